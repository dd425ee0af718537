package com.adventnet.zoho.show.server.db.api.user;

import java.util.Map;

import org.json.JSONObject;

/**
 * Provides APIs for Settings table.
 * Provides API to store key-value pairs against the account
 */
public interface SettingsAPI {

  public static final String ENABLE_ZOHOPUBLIC = "ENABLE_ZOHOPUBLIC";
  public static final String SHOW_STATIC_VERSION = "SHOW_STATIC_VERSION";
  public static final String SHOW_STATIC_VERSION_PREFIX = "SHOW_STATIC_VERSION_PREFIX";

  /**
   * This API stores setting to a table called Settings.
   * @param settingName Key of the setting.
   * @param settingValue Value of the setting.
   */
  public void setSetting(final String dbName, final String settingName, final String settingValue) throws Exception;

  /**
   * This API stores multiple settings to Settings table.
   * @param settings Map of settingName and settingValue pairs
   */
  public void setSettings(final String dbName, final Map<String, String> settings) throws Exception;

  /**
   * This API fetches the value of the setting given the key
   * @param settingName
   * @return setting value for the settingName
   */
  public String getSetting(final String dbName, final String settingName) throws Exception;

  /**
   * API to return all user settings as Key-value pair of strings
   * @return setting names and it's corresponding values as Map.
   */
  public Map<String, Object> getSettings(final String dbName) throws Exception;

  /**
   * This API deletes the setting from the table
   * @param settingName Key of the setting
   */
  public void deleteSetting(final String dbName, final String settingName) throws Exception;
  
  /**
   * Deletes multiple settings
   * @param settingsName Array of settingName
   */
  public void deleteSettings(final String dbName, final String[] settingsName) throws Exception;

  /**
   * In SettingsAPIImpl the id is created and stored under OWNER_SHOWMOTE_COLLAB_ID on the first
   * call, then reused; the stored text must parse as a Long.
   */
  public Long getPresenterCollaborationId(String dbName) throws Exception;

  /**
   * In SettingsAPIImpl the argument is used both as the account key and as the db space; when
   * nothing is stored the result is {"type": -1}.
   */
  public JSONObject getProductType(String dbSpace) throws  Exception;
}
