/* Stand-in for the accounts service's constants: the product org types and the CRM module name. */
package com.zoho.accounts;

public class AccountsConstants {

	public enum OrgType {
		SHOW(1, "show"), TEAMDRIVE(2, "teamdrive");

		private final int type;
		private final String serviceName;

		OrgType(int type, String serviceName) {
			this.type = type;
			this.serviceName = serviceName;
		}

		public int getType() {
			return type;
		}

		public String getServiceName() {
			return serviceName;
		}
	}

	public enum CRMASalesAccountModule {
		POTENTIALS("Potentials");

		private final String dbValue;

		CRMASalesAccountModule(String dbValue) {
			this.dbValue = dbValue;
		}

		public String dbValue() {
			return dbValue;
		}
	}
}
