/* Stand-in for the team-drive SDK's client set-up: binds an authorization header value to the
 * service domain (a URL on this machine, from the caller's settings). */
package com.zoho.teamdrive.sdk.client;

public class ZTeamDriveRequestConfig {

	public static ZTeamDriveRestClient initialize(String authorization, String domain) throws Exception {
		return new ZTeamDriveRestClient(authorization, domain);
	}
}
