/* Stand-in for the team-drive SDK's REST client: the authorization and domain it was set up with. */
package com.zoho.teamdrive.sdk.client;

public class ZTeamDriveRestClient {

	private final String authorization;
	private final String domain;

	ZTeamDriveRestClient(String authorization, String domain) {
		this.authorization = authorization;
		this.domain = domain;
	}

	@Override
	public String toString() {
		return "ZTeamDriveRestClient[" + domain + ", " + (authorization == null ? "no" : "with") + " authorization]";
	}
}
