/* Stand-in for Slack's remote-file API (https://<slack.api.domain>/api/files.remote.add, .update
 * and .info, served by RemoteServices): a remote file is kept (data/remote/slack/files.json) with
 * its external_id, title and external_url under the token that added it, and only that token finds
 * it again. The token comes from the Authorization header (Bearer) or the token parameter; the
 * parameters from the query or a form body. */
package com.adventnet.mfw.remote;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class SlackFilesAPI implements RemoteServices.Handler {

	public void serve(HttpExchange ex) throws Exception {
		String method = ex.getRequestURI().getPath().substring("/api/files.remote.".length());
		Map<String, String> params = RemoteServices.query(ex);
		params.putAll(RemoteServices.params(RemoteServices.body(ex)));
		String token = RemoteServices.token(ex) != null ? RemoteServices.token(ex) : params.get("token");
		if (token == null || token.isEmpty()) {
			RemoteServices.sendJson(ex, 200, new JSONObject().put("ok", false).put("error", "not_authed"));
			return;
		}
		JSONArray files = RemoteServices.read("slack/files");
		JSONObject file = null;
		for (int i = 0; i < files.length(); i++) {
			JSONObject f = files.getJSONObject(i);
			if (f.getString("_token").equals(token) && (f.getString("external_id").equals(params.get("external_id")) || f.getString("id").equals(params.get("file")))) {
				file = f;
			}
		}
		if (method.equals("add") && file == null) {
			file = new JSONObject().put("id", "F" + UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase()).put("_token", token)
					.put("external_id", params.get("external_id")).put("title", params.get("title")).put("external_url", params.get("external_url"))
					.put("created", System.currentTimeMillis() / 1000);
			RemoteServices.write("slack/files", files.put(file));
		} else if (method.equals("update") && file != null) {
			for (String key : new String[] { "title", "external_url" }) {
				if (params.containsKey(key)) {
					file.put(key, params.get(key));
				}
			}
			file.put("updated", System.currentTimeMillis() / 1000);
			RemoteServices.write("slack/files", files);
		} else if (!method.equals("info") || file == null) {
			RemoteServices.sendJson(ex, 200, new JSONObject().put("ok", false).put("error", file == null ? "file_not_found" : "already_exists"));
			return;
		}
		JSONObject answer = new JSONObject(file.toString());
		answer.remove("_token");
		RemoteServices.sendJson(ex, 200, new JSONObject().put("ok", true).put("file", answer));
	}
}
