/*
 * Decides whether the signed-in user may see a resource's list of shared users, by searching that
 * list for the user's own id.
 */
package com.zoho.show.server.db.api.internal;

import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.db.api.AuthorizationAPI;

import java.util.List;

import org.json.JSONObject;

/**
 * Bean "AuthorizationAPI": who may read a resource's share list.
 */
public class AuthorizationAPIImpl implements AuthorizationAPI {

	/**
	 * The share list of a resource (its creator and collaborators under "user_id", as
	 * ZFSApiImpl.getSharedUserList gives it) may be read by the signed-in user only when that user
	 * is one of them.
	 */
	@Override
	public boolean authorizeSharedUsersList(List<JSONObject> sharedUsers) throws Exception {
		// With no signed-in user nobody can be matched, so the answer is false rather than an
		// exception.
		ZSUserInfo currentUser = AuthSettings.getUserInfoAPI().getCurrentUser();
		if (currentUser == null) {
			return false;
		}
		for (JSONObject sharedUser : sharedUsers) {
			// The user id is turned into a string before comparing. optString's null default makes
			// entries without "user_id" never match, and an empty list falls through to false.
			if (String.valueOf(currentUser.getUserId()).equals(sharedUser.optString("user_id", null))) {
				return true;
			}
		}
		return false;
	}
}
