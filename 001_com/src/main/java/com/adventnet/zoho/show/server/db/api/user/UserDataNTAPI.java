package com.adventnet.zoho.show.server.db.api.user;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.settings.SlideshowSettingPropsProto;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Reads per-user props; results come back as raw HashMap or Hashtable, so callers cast the values
 * they take out.
 */
public interface UserDataNTAPI {
  
  /**
   * get All the props as hashmap
   * @param userInfo
   * @return clientPreferencesProps
   * @throws Exception
   */

  public HashMap getAllProps(UserInfo userInfo)throws Exception;
  
  /**
   * API get all the Properties from the DB for migration
   * @param userInfo
   * @return JSONObject containing all the properties values
   * @throws Exception
   */
  public JSONObject getAllPropsForMigration(UserInfo userInfo)throws Exception;
  /**
   * Returns a HashMap, which allows null keys and values; getCommentNotificationProps returns a
   * Hashtable, which rejects them.
   */
  public HashMap readCommentNotificationProps(UserInfo userInfo) throws Exception;
  
  /**
   * get CommentNotification props as hashtable
   * @param userInfo
   * @return hashtable containing CommentNotifcation Props.
   * @throws Exception
   */
  public Hashtable getCommentNotificationProps(UserInfo userInfo) throws Exception;
  
  public SlideshowSettingPropsProto.SlideshowSettingProps readSlideshowSettings(UserInfo userInfo,Long userDataId) throws Exception;
  
}
