/* Stand-in for the sign-in service's org policies; values come from org.<zoid>.policy.<NAME> in
 * the account settings (see IAMUtil.checkOrgPolicy). */
package com.adventnet.iam;

public class OrgPolicy {

	public enum Policy {
		SHARE_DOCUMENT_EXTERNALLY, PUBLISH_DOCUMENT, EXPORT_DOCUMENT, ACCEPT_SHARING_FROM_NONORGUSERS;

		public String getName() {
			return name();
		}
	}
}
