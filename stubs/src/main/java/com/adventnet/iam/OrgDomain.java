/* Stand-in for the sign-in service's org domain (org.<zoid>.domain / .parentdomain). */
package com.adventnet.iam;

public class OrgDomain {

	private final String domainName;
	private final String parentDomainName;

	OrgDomain(String domainName, String parentDomainName) {
		this.domainName = domainName;
		this.parentDomainName = parentDomainName;
	}

	public String getDomainName() {
		return domainName;
	}

	public String getParentDomainName() {
		return parentDomainName;
	}
}
