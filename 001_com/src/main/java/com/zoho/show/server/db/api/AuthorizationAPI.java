/*
 * Contract with one method that takes a list of shared-user JSON objects and returns a boolean.
 */
package com.zoho.show.server.db.api;

import java.util.List;

import org.json.JSONObject;

public interface AuthorizationAPI {

  public boolean authorizeSharedUsersList(List<JSONObject> sharedUsers) throws Exception;

}
