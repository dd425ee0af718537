/* Stand-in for the org-suite service's client helper: the API base URL is orgsuite.api.url of
 * SERVER_HOME/conf/account.properties, a URL on this machine. */
package com.zoho.zohoone;

import com.adventnet.iam.AccountStore;

public class ZohoOneAPIUtil {

	public static String getZohoOneAPIBaseURL() {
		return AccountStore.get("orgsuite.api.url");
	}
}
