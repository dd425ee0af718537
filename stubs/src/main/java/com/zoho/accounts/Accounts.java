/* Stand-in for the accounts service's REST client: an org policy value comes from
 * org.<zoid>.policy.<KEY> of the local account settings (SERVER_HOME/conf/account.properties). */
package com.zoho.accounts;

import com.adventnet.iam.AccountStore;

public class Accounts {

	public static class PolicyURI {

		private final Long zoid;
		private final String policyKey;

		PolicyURI(Long zoid, String policyKey) {
			this.zoid = zoid;
			this.policyKey = policyKey;
		}

		/** The policy, or null when the org does not set it. */
		public AccountsProto.Account.Policy GET() {
			String value = AccountStore.get("org." + zoid + ".policy." + policyKey);
			return value == null ? null : AccountsProto.Account.Policy.newBuilder().setPolicyValue(value).build();
		}
	}

	public static PolicyURI getPolicyURI(Long zoid, String policyKey) {
		return new PolicyURI(zoid, policyKey);
	}
}
