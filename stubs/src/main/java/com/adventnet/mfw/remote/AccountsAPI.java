/* Stand-in for the accounts server's OAuth token endpoint (POST https://<accounts.internal.domain>
 * /oauth/v2/token, served by RemoteServices), a plain sign-in stand-in: a refresh_token grant whose
 * client_id, client_secret and refresh_token match a client of conf/account.properties
 * (oauth.client.<id>.secret, oauth.client.<id>.refresh_token) gets a new access token, which the
 * other stand-ins accept (isIssued); anything else gets invalid_client. */
package com.adventnet.mfw.remote;

import com.adventnet.iam.AccountStore;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

class AccountsAPI implements RemoteServices.Handler {

	private static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();

	static boolean isIssued(String token) {
		return token != null && ISSUED.contains(token);
	}

	public void serve(HttpExchange ex) throws Exception {
		Map<String, String> form = RemoteServices.params(RemoteServices.body(ex));
		String client = "oauth.client." + form.get("client_id");
		// Any failed check answers invalid_client, where OAuth 2.0 uses invalid_grant for a bad
		// refresh token and unsupported_grant_type for another grant type.
		if (!"refresh_token".equals(form.get("grant_type")) || AccountStore.get(client + ".secret") == null
				|| !AccountStore.get(client + ".secret").equals(form.get("client_secret")) || !AccountStore.get(client + ".refresh_token", "").equals(form.get("refresh_token"))) {
			RemoteServices.sendJson(ex, 400, new JSONObject().put("error", "invalid_client"));
			return;
		}
		String token = UUID.randomUUID().toString();
		ISSUED.add(token);
		RemoteServices.sendJson(ex, 200, new JSONObject().put("access_token", token).put("token_type", "Bearer").put("expires_in", 3600));
	}
}
