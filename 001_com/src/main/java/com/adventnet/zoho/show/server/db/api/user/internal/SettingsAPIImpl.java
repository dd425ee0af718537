/*
 * Stores, reads and deletes name-value settings as rows of the AccountSettings table in the
 * persistence chosen by dbName, with NAME as the key and VALUE as the text. The multi-setting
 * methods loop over the single-setting ones. getPresenterCollaborationId and getProductType build
 * on getSetting and setSetting, so a value is computed once and then read back on later calls.
 * getProductType also keeps a Redis copy under the same name as its newer setting, so a lookup
 * checks Redis first, then the newer setting, then an older setting named only by the zuid.
 */
package com.adventnet.zoho.show.server.db.api.user.internal;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.wms.api.WebMessanger;
import com.adventnet.wms.api.WmsApi;
import com.adventnet.zoho.show.server.db.api.user.SettingsAPI;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.util.RedisUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsAPIImpl implements SettingsAPI{
  private static Logger logger = Logger.getLogger(SettingsAPIImpl.class.getName()); 
  /**
   * This API stores setting to a table called AccountSettings.
   * @param settingName Key of the setting.
   * @param settingValue Value of the setting.
   */
  public void setSetting(final String dbName, final String settingName, final String settingValue) throws Exception{
    logger.log(Level.INFO,"SettingsAPIImpl.setSetting called for dbSpace {0}, settingName {1} , settingValue : {2}",new String[]{dbName , settingName, settingValue});
    // Looking up by NAME lets one call either insert or overwrite; when several rows share the
    // name, only the first row returned is changed.
    Criteria cri = QueryUtil.getCriteria("AccountSettings", "NAME", settingName, 0);
    Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbName);
    DataObject data = persistence.get("AccountSettings" , cri);
    
    // With no row yet, a fresh data object is built to carry the new row; otherwise the fetched
    // row keeps its identity and only VALUE changes.
    if(data.isEmpty()){
      data = persistence.constructDataObject();
      Row rw = new Row("AccountSettings");
      rw.set("NAME", settingName);
      rw.set("VALUE", settingValue);
      data.addRow(rw);
      persistence.add(data);
    }else{
      Row rw = data.getFirstRow("AccountSettings");
      rw.set("NAME", settingName);
      rw.set("VALUE", settingValue);
      data.updateRow(rw);
      persistence.update(data);
    }
  }
  
  /**
   * API to return all user settings as Key-value pair of strings
   * @return setting names and it's corresponding values as Map.
   */
  public Map<String, Object> getSettings(final String dbName) throws Exception{
    // Passes no criteria and maps each row's NAME to its VALUE.
    return QueryUtil.getRowsAsNameValuePair("AccountSettings", null, "NAME","VALUE", dbName);
  }
  
  /**
   * Deletes multiple settings
   * @param settingsName Array of settingName
   */
  public void deleteSettings(final String dbName, final String[] settingsName) throws Exception{
    Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbName);
    // Each name costs two calls: one finds its NAME_ID, the other deletes by that id. An empty
    // array does nothing, and an exception ends the loop without this method undoing earlier
    // deletes.
    for(int i=0;i< settingsName.length;i++){
      Criteria cri = QueryUtil.getCriteria("AccountSettings", "NAME", settingsName[i], 0);
      Long nameId =  (Long)QueryUtil.getValue("AccountSettings", cri, "NAME_ID", dbName);
      
      cri = QueryUtil.getCriteria("AccountSettings", "NAME_ID", nameId, 0);
      persistence.delete(cri);
    }
  }
  
  /**
   * This API deletes the setting from the table
   * @param settingName Key of the setting
   */
  public void deleteSetting(final String dbName, final String settingName) throws Exception{
    Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbName);
    Criteria cri = QueryUtil.getCriteria("AccountSettings", "NAME", settingName, 0);
    Long nameId =  (Long)QueryUtil.getValue("AccountSettings", cri, "NAME_ID", dbName);
   cri = QueryUtil.getCriteria("AccountSettings", "NAME_ID", nameId, 0);
   persistence.delete(cri);
  }
  
  /**
   * This API stores multiple settings to Settings table.
   * @param settings Map of settingName and settingValue pairs
   */
  public void setSettings(final String dbName, final Map<String, String> settings) throws Exception{
    Set<String> keySet = settings.keySet();
    Iterator<String> keys = keySet.iterator();
    // Each entry goes through its own setSetting lookup and write, so a failure stops the loop and
    // leaves the entries already written by this method in place.
    while(keys.hasNext()){
      String settingName = keys.next();
      String settingValue = settings.get(settingName);
      setSetting(dbName,settingName, settingValue);
    }
  }
  
  /**
   * This API fetches the value of the setting given the key
   * @param columnValue name of the setting
   * @return setting value for the settingName
   */
  public String getSetting(final String dbName, final String columnValue) throws Exception{
    Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbName);
    Criteria cri = QueryUtil.getCriteria("AccountSettings", "NAME", columnValue, 0);
    DataObject dataObj = persistence.get("AccountSettings", cri);
    // Null means no row has that name; otherwise the VALUE of the first matching row is returned.
    if(dataObj.isEmpty()){
      return null;
    }
    return (String) dataObj.getFirstValue("AccountSettings","VALUE");
  }

  public Long getPresenterCollaborationId(String dbName) throws Exception{
    // A stored id is reused on later calls; a new collaboration is created only when none is
    // stored yet.
    String collabId = getSetting(dbName,"OWNER_SHOWMOTE_COLLAB_ID");
    if(collabId == null){
      // dbName serves as the login name, both for creating the collaboration and for granting
      // guest access.
      String loginName = dbName;
      Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbName);
      DataObject data = persistence.constructDataObject();
      collabId = WmsApi.createCollaboration(loginName,loginName);
      Hashtable<String,String> table = new Hashtable<String,String>();
      table.put("chid",collabId);
      table.put("uname",loginName);
      table.put("allow", "true");
      // Guest access on the new channel is set before its id is saved.
      WebMessanger.setGuestAccess(table);
      Row rw = new Row("AccountSettings");
      rw.set("NAME", "OWNER_SHOWMOTE_COLLAB_ID");
      rw.set("VALUE", collabId);
      data.addRow(rw);
      persistence.add(data);
    }
    // Ids are stored as text, so a non-numeric stored value makes new Long throw
    // NumberFormatException.
    return new Long(collabId);
  }

  /**
   * zuid names both the dbSpace and the settings that are read and written.
   */
  public JSONObject getProductType(String zuid) throws Exception {
    String redisKey = new StringBuilder(zuid).append("_productDetails").toString();
    String dbSpace = zuid;
    JSONObject productDetails = new JSONObject();
    int productType = -1;
    String redisCacheStr = null;
    redisCacheStr = RedisUtil.readString(redisKey);
    if(redisCacheStr != null) {
      try {
        productDetails = new JSONObject(redisCacheStr);
        logger.log(Level.INFO, "productDetail available in redis, key : {0}, value : {1}",new String[]{ redisKey, redisCacheStr});
        return productDetails;
      }catch (JSONException jsonException) {
        // cached value in the old format holds only the product type
        logger.log(Level.INFO, "Exception occurred while parsing redis key : {0}, value : {1}",new String[]{ redisKey, redisCacheStr});
        // Fallback for a cached plain integer: new JSONObject rejects text that does not start
        // with a brace, so "3" lands here and returns {"type":3} without rewriting the cache. Text
        // that is neither JSON nor an integer makes parseInt throw.
        productType = Integer.parseInt(redisCacheStr);
        productDetails.put("type", productType);
        return productDetails;
      }
    }
    // The newer key is tried before the older setting named only by the zuid.
    String productStringValue = getSetting(dbSpace,zuid+"_productDetails");
    if (productStringValue == null) {
      String oldProductStrValue = getSetting(dbSpace,zuid);
      String settingName = zuid+"_productDetails";
      logger.log(Level.INFO, "productStringValue is null for key : {0} , productStringValue for old key : {1} is : {2}",new String[]{settingName, zuid, oldProductStrValue});
      // With neither setting present, type -1 is returned. Because that object is not empty it is
      // still cached below, though nothing is written to the database.
      if(oldProductStrValue == null) {
        productDetails.put("type", -1);
      }
      else {
        int productTypeInt = Integer.parseInt(oldProductStrValue);

        productDetails.put("type", productTypeInt);

        logger.log(Level.INFO, "oldProductStrValue is NOT NULL, setSetting to be called for zuid {0} with productDetails : {1}",new String[]{zuid,productDetails.toString()});

        // Migrates the old value. For example, zuid 123 with setting "123" = "2" stores {"type":2}
        // under "123_productDetails", so later reads never reach the old key.
        setSetting(dbSpace, zuid+"_productDetails", productDetails.toString());
      }
    } else {
      logger.log(Level.INFO,"@@@@@@@@@@ availble in {0}_productDetails key  in db {1} @@@@@@@@@@@@",new String[] {zuid,productStringValue});
      productDetails = new JSONObject(productStringValue);
    }
    if (productDetails != null && productDetails.length() > 0) {

      logger.log(Level.INFO,"@@@@@@@@@@ about to write in redis {0} @@@@@@@@@@@@",new String[] {productDetails.toString()});
      // Every result reaching here is cached, including the -1 default, with 43200 passed as
      // RedisUtil's third argument.
      RedisUtil.writeString(redisKey, productDetails.toString(), 43200);
    }
    return productDetails;
  }
}
