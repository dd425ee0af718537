/*
 * Contract for a generic row read: it takes a table name, a user and a JSON criteria object, and
 * returns the rows as a wildcard collection.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.Collection;

import org.json.JSONObject;

public interface DBAccessAPI {

  public Collection<?> getRowAsMap(String tableName, UserInfo userInfo, JSONObject criteria) throws Exception;

}
