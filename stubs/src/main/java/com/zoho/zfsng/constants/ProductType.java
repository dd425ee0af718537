/* Stand-in for the team-drive client's product types: the type number of each product and its
 * domain, read from the setting of configuration.properties that points at it. */
package com.zoho.zfsng.constants;

import com.zoho.conf.Configuration;

public enum ProductType {

	ZOHODOCS(0, "docs.internal.domain"), TEAMDRIVE(1, "workdrive.docs.internal.domain");

	private final Integer type;

	private final String domainKey;

	ProductType(int type, String domainKey) {
		this.type = type;
		this.domainKey = domainKey;
	}

	public Integer getType() {
		return type;
	}

	public String getDomain() {
		return Configuration.getString(domainKey);
	}
}
