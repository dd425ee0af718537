package com.adventnet.zoho.show.server.db.api.user;

import com.zoho.clipboard.ClipBoardProtos;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.List;

import org.json.JSONArray;

/**
 * Each method takes the UserInfo of the user whose data it touches. The preference setters take
 * their value already serialized, mostly as a JSON string; only comment notifications take a
 * JSONArray.
 */
public interface UserDataAPI{
  /**
   * Returns a unique ID that can be used to uniquely identify a user 
   * @param userInfo
   * @return userDataId
   * @throws Exception
   */
  public Long getUserDataId(UserInfo userInfo) throws Exception;
  
  /**
   * return a UserData Id.
   * @param userInfo
   * @return userDataId
   * @throws Exception
   */
  public Long createUserDataID(UserInfo userInfo) throws Exception;
  
  /**
   * Deletes the clip resource with the given id.
   * @param resourceId unique resource id.
   * @throws java.lang.Exception
   */
  public void deleteClipResource(UserInfo userInfo,Long resourceId) throws Exception;
  
  /**
   * Deletes list of clip resources with the given id list.
   * @param resourceId contains list of unique resource id's.
   * @throws java.lang.Exception
   */
  public void deleteClipResources(UserInfo userInfo,Long[] resourceId) throws Exception;
  
  /**
   * This API deletes list of clip dependencies.
   * @param dependences
   * @throws java.lang.Exception
   */
  public void deleteClipDependence(UserInfo userInfo,List<ClipBoardProtos.ClipBoard.ClipData.Dependence> dependences) throws Exception;
  
  /**
   * This API sets the view preferences as JSON string.
   * @param viewPropsString
   * @throws java.lang.Exception
   */
  public void setViewProps(UserInfo userInfo,String viewPropsString) throws Exception;
  
  /**
   * This API sets the text setting preferences as JSON string.
   * @param textSettingPropsString
   * @throws java.lang.Exception
   */
  public void setTextSettingProps(UserInfo userInfo,String textSettingPropsString) throws Exception;
  
  /**
   * This API sets the comment Notification preferences.
   * @param commentNotification
   * @throws java.lang.Exception
   */
  public void setCommentNotificationProps(UserInfo userInfo,JSONArray commentNotification) throws Exception;
  
  /**
   * This API sets the project level settings as JSON string.
   * @param projectSettingsString
   * @throws java.lang.Exception
   */
  public void setProjectLevelSettingsProps(UserInfo userInfo,String projectSettingsString) throws Exception;
  
  /**
   * This API sets  the slideshow settings as JSON string.
   * @param slideshowSettings
   * @throws java.lang.Exception
   */
  public void setSlideshowSettings(UserInfo userInfo,String slideshowSettings) throws Exception;
  
}
