/* Stand-in for the sign-in service's service-org member roles. */
package com.adventnet.iam;

public class AppServiceMember {

	public enum UserRole {
		ADMIN(1), NORMAL(2);

		private final int role;

		UserRole(int role) {
			this.role = role;
		}

		public int getRoleInt() {
			return role;
		}
	}
}
