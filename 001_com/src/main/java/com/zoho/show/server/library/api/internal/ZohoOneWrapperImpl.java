/*
 * Issues plain GET requests to ZohoOne for the current user's orgs, one org's details, and an
 * org's users, and returns the raw response text without parsing or caching. The user-scoped calls
 * add the current ticket, while the org-users call authenticates with the service signature.
 */
package com.zoho.show.server.library.api.internal;

import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.util.NetworkUtils;
import com.zoho.graphics.common.vo.UserRequestVO;
import com.zoho.show.server.library.api.ZohoOneWrapper;
import com.zoho.zohoone.ZohoOneAPIUtil;

import java.util.HashMap;
import java.util.Map;

public class ZohoOneWrapperImpl implements ZohoOneWrapper {

	/**
	 * The base URL is resolved once when the class initializes, and every request in this class
	 * reuses it.
	 */
	private static String zohoOneAPIURL = ZohoOneAPIUtil.getZohoOneAPIBaseURL();

	@Override
	public String getActiveOrgsForUser() throws Exception {
		Map<String, String> headers = new HashMap<String, String>();
		UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
		if (userRequestVO != null) {
			headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
			headers.put("Z-UserAgent", userRequestVO.getUserAgent());
		}
		String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
		if (mdmToken != null && !mdmToken.isEmpty()) {
			headers.put("X-MDM-Token", mdmToken);
		}
		// Unlike the cached lookup in ZohoOneLibraryClientAPIImpl, this calls the service on every
		// invocation and filters on the zohoone account type only.
		return NetworkUtils.executeGet(zohoOneAPIURL + "/orgs", "filter_account_type=zohoone&filter_user_status=active&filter_status=active&ticket=" + AuthSettings.getUserClass().getCurrentTicket(), headers);
	}

	@Override
	public String getOrgInfo(String zohoOneZSOID) throws Exception {
		return NetworkUtils.executeGet(zohoOneAPIURL + "/orgs/" + zohoOneZSOID, "&include=owner,portal" + "&ticket=" + AuthSettings.getUserClass().getCurrentTicket());
	}

	@Override
	public String getOrgUsers(String zohoOneZSOID) throws Exception {
		// Requests the confirmed, active users of the org for the show app, under the /api/v1 path
		// prefix.
		return NetworkUtils.executeGet(zohoOneAPIURL + "/api/v1/internal/serviceinteg/orgs/" + zohoOneZSOID + "/users", "filter_usertype=confirmed&filter_status=active&iscsignature=" + AuthSettings.getSecurityWrapper().getServiceSignature() + "&filter_appname=show");
	}

}
