/* Stand-in for the sign-in service's org API over the local account settings. An org logo exists
 * when SERVER_HOME/data/iam/logos/org_<zoid>.png is present. */
package com.adventnet.iam;

import java.io.File;

public class OrgAPI {

	public Org getOrg(Long zoid) throws IAMException {
		if (zoid == null || AccountStore.get("org." + zoid + ".name") == null) {
			return null;
		}
		return new Org(zoid);
	}

	public OrgDomain getPrimaryOrgDomain(Long zoid) throws IAMException {
		String domain = AccountStore.get("org." + zoid + ".domain");
		if (domain == null) {
			return null;
		}
		return new OrgDomain(domain, AccountStore.get("org." + zoid + ".parentdomain", domain));
	}

	public boolean isOrgLogoExist(long zoid) throws IAMException {
		return new File(AccountStore.getDataDir(), "logos/org_" + zoid + ".png").isFile();
	}
}
