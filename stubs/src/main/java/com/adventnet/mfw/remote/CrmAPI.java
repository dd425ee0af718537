/* Stand-in for the CRM's REST API (https://<crm.internal.domain>/crm/..., served by RemoteServices):
 * the token request (path CRMOauthTokenURL, signature = hex HMAC-SHA1 of SalesAccountNotifierKey with
 * the key SalesAccountZGID) answers a new token as plain text; with that token (Authorization
 * "Zoho-oauthtoken <token>") POST /crm/v2/<Module> adds the records of {"data":[...]} and GET
 * /crm/v2/<Module>/search?criteria=((Field:equals:value) and ...) reads them back. The records are
 * kept in data/remote/crm/<Module>.json. */
package com.adventnet.mfw.remote;

import com.sun.net.httpserver.HttpExchange;
import com.zoho.graphics.common.util.ConfigurationUtil;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONObject;

class CrmAPI implements RemoteServices.Handler {

	private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
	private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() * 1000);
	private static final Pattern EQUALS = Pattern.compile("\\(([^():]+):equals:([^()]*)\\)");

	public void serve(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		if (path.equals(ConfigurationUtil.getProperty("CRMOauthTokenURL"))) {
			Mac hmac = Mac.getInstance("HmacSHA1");
			hmac.init(new SecretKeySpec(ConfigurationUtil.getProperty("SalesAccountZGID").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			String sign = Hex.encodeHexString(hmac.doFinal(ConfigurationUtil.getProperty("SalesAccountNotifierKey").getBytes(StandardCharsets.UTF_8)));
			if (!sign.equals(RemoteServices.query(ex).get("signature"))) {
				RemoteServices.sendJson(ex, 401, new JSONObject().put("status", "error").put("code", "INVALID_SIGNATURE"));
				return;
			}
			String token = UUID.randomUUID().toString();
			TOKENS.add(token);
			RemoteServices.send(ex, 200, "text/plain", token.getBytes(StandardCharsets.UTF_8));
			return;
		}
		String[] parts = path.split("/");
		if (!TOKENS.contains(String.valueOf(RemoteServices.token(ex))) || parts.length < 4) {
			RemoteServices.sendJson(ex, 401, new JSONObject().put("status", "error").put("code", "INVALID_TOKEN"));
			return;
		}
		String module = "crm/" + parts[3].replaceAll("[^A-Za-z0-9_]", "");
		JSONArray records = RemoteServices.read(module);
		if (ex.getRequestMethod().equals("POST")) {
			JSONArray added = new JSONObject(RemoteServices.body(ex)).getJSONArray("data");
			JSONArray answers = new JSONArray();
			for (int i = 0; i < added.length(); i++) {
				String id = String.valueOf(IDS.incrementAndGet());
				records.put(added.getJSONObject(i).put("id", id).put("Created_Time", System.currentTimeMillis()));
				answers.put(new JSONObject().put("code", "SUCCESS").put("status", "success").put("message", "record added").put("details", new JSONObject().put("id", id)));
			}
			RemoteServices.write(module, records);
			RemoteServices.sendJson(ex, 201, new JSONObject().put("data", answers));
			return;
		}
		JSONArray found = new JSONArray();
		String criteria = String.valueOf(RemoteServices.query(ex).get("criteria"));
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			boolean match = true;
			Matcher m = EQUALS.matcher(criteria);
			// Every equals clause must hold whatever joins them, so an or acts as an and and
			// clauses with other operators are skipped, whereas the CRM's search criteria honour
			// or and operators such as starts_with.
			while (m.find()) {
				Object value = record.opt(m.group(1));
				match &= value instanceof JSONArray ? ((JSONArray) value).toList().contains(m.group(2)) : m.group(2).equals(String.valueOf(value));
			}
			if (match) {
				found.put(record);
			}
		}
		RemoteServices.sendJson(ex, 200, found.isEmpty() ? new JSONObject().put("info", new JSONObject().put("count", 0)) : new JSONObject().put("data", found));
	}
}
