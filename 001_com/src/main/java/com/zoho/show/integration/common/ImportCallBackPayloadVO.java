/*
 * Builds the JSON body for an import notification. Each add stamps a client object with a resource
 * id and a status and appends it to an array. getPayloadJSON puts that array under the
 * show_import_notification key.
 */
package com.zoho.show.integration.common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImportCallBackPayloadVO
{
	private JSONObject payload = new JSONObject();
	private JSONArray payloadArray = new JSONArray();

	public ImportCallBackPayloadVO(String rid, String status, JSONObject clientPayload)
	{
		add(rid, status, clientPayload);
	}

	public void add(String rid, String status, JSONObject clientPayload)
	{
		Map<String, String> ridmap = new HashMap();
		ridmap.put("id", rid);
		// Changes the caller's clientPayload object itself rather than a copy of it.
		clientPayload.put("resource", ridmap);
		clientPayload.put("status", status);
		payloadArray.put(clientPayload);
	}
	
	public JSONObject getPayloadJSON()
	{
		payload.put("show_import_notification", payloadArray);
		return payload;
	}
}
