package com.adventnet.zoho.show.server.db.api.user;

import com.adventnet.mfw.bean.BeanUtil;

/**
 * Hands out the user-level DB APIs, each looked up by bean name with the given db name; a bean of
 * another type fails the cast.
 */
public class ShowUserAPI {
  
  private static ShowUserAPI showUserAPI = null;
  
  /**
   * @return An instance of Show User API.
   */
  public static ShowUserAPI getInstance(){
    if(showUserAPI == null){
      showUserAPI = new ShowUserAPI();
    }
    return showUserAPI;
  }
  
  /**
   * Gets an instance of SettingsAPI.
   * @return SettingsAPI
   */
  public SettingsAPI getSettingsAPI(String dbName) throws Exception {
    return (SettingsAPI) BeanUtil.lookup("SettingsAPI",dbName);
  }
  
  /**
   * Gets an instance of UserDataAPI.
   * @return UserDataAPI
   */
  public UserDataAPI getUserDataAPI(String dbName) throws Exception {
    return (UserDataAPI) BeanUtil.lookup("UserDataAPI",dbName);
  }
  
  public UserDataNTAPI getUserDataNTAPI(String dbName) throws Exception {
    return (UserDataNTAPI) BeanUtil.lookup("UserDataNTAPI",dbName);
  }
  
  /**
   * Gets an instance of UsersAPI.
   * @return UsersAPI
   */
  public UsersAPI getShowUsersAPI(String dbName) throws Exception {
    // Looked up as ShowUsersAPI, not by the interface name.
    return (UsersAPI) BeanUtil.lookup("ShowUsersAPI",dbName);
  }
}
