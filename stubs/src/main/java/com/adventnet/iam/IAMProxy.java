/* Stand-in for the sign-in service's API entry point. The contacts server URL comes from
 * contacts.server.url in the account settings (a URL on this machine). */
package com.adventnet.iam;

public class IAMProxy {

	private static final IAMProxy INSTANCE = new IAMProxy();

	private final UserAPI userAPI = new UserAPI();
	private final BulkUserAPI bulkUserAPI = new BulkUserAPI();
	private final OrgAPI orgAPI = new OrgAPI();
	private final ServiceOrgAPI serviceOrgAPI = new ServiceOrgAPI();

	public static IAMProxy getInstance() {
		return INSTANCE;
	}

	public UserAPI getUserAPI() {
		return userAPI;
	}

	public BulkUserAPI getBulkUserAPI() {
		return bulkUserAPI;
	}

	public OrgAPI getOrgAPI() {
		return orgAPI;
	}

	public ServiceOrgAPI getServiceOrgAPI() {
		return serviceOrgAPI;
	}

	public static String getContactsServerURL(boolean isSecure) {
		return AccountStore.get("contacts.server.url");
	}
}
