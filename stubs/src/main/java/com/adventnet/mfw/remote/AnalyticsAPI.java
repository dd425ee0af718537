/* Stand-in for the analytics app's form API (https://<creator.internal.domain>/api/v2/<account>/<app>
 * /form/<form>, served by RemoteServices): with an access token of the accounts stand-in
 * (Authorization "Bearer <token>"), POST adds the record of {"data":{...}} with a new ID and GET reads
 * the form's records back. They are kept in data/remote/analytics/<account>/<app>/<form>.json. */
package com.adventnet.mfw.remote;

import com.sun.net.httpserver.HttpExchange;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

class AnalyticsAPI implements RemoteServices.Handler {

	private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() * 1000);

	public void serve(HttpExchange ex) throws Exception {
		String[] path = ex.getRequestURI().getPath().split("/");
		if (!AccountsAPI.isIssued(RemoteServices.token(ex))) {
			RemoteServices.sendJson(ex, 401, new JSONObject().put("code", 1030).put("message", "Authorization Failure"));
			return;
		}
		if (path.length != 7 || !path[5].equals("form")) {
			RemoteServices.sendJson(ex, 404, new JSONObject().put("code", 2892).put("message", "No such form"));
			return;
		}
		String form = "analytics/" + path[3] + "/" + path[4] + "/" + path[6];
		JSONArray records = RemoteServices.read(form);
		if (ex.getRequestMethod().equals("POST")) {
			String id = String.valueOf(IDS.incrementAndGet());
			RemoteServices.write(form, records.put(new JSONObject(RemoteServices.body(ex)).getJSONObject("data").put("ID", id)));
			RemoteServices.sendJson(ex, 200, new JSONObject().put("code", 3000).put("data", new JSONObject().put("ID", id)).put("message", "Data Added Successfully"));
		} else {
			RemoteServices.sendJson(ex, 200, new JSONObject().put("code", 3000).put("data", records));
		}
	}
}
