/* Stand-in for the sign-in service's org record (org.<zoid>.* in the account settings). */
package com.adventnet.iam;

public class Org {

	private final long zoid;

	Org(long zoid) {
		this.zoid = zoid;
	}

	public String getOrgName() {
		return AccountStore.get("org." + zoid + ".name");
	}

	public String getDisplayName() {
		return AccountStore.get("org." + zoid + ".displayname", getOrgName());
	}
}
