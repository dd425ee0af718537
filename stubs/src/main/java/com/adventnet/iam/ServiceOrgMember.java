/* Stand-in for the sign-in service's service-org member. */
package com.adventnet.iam;

public class ServiceOrgMember {

	private long zuid;
	private int userRole;
	private int active = 1;

	public ServiceOrgMember() {
	}

	public ServiceOrgMember(Long zuid, int userRole) {
		this.zuid = zuid;
		this.userRole = userRole;
	}

	public long getZUID() {
		return zuid;
	}

	public void setZUID(Long zuid) {
		this.zuid = zuid;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public boolean isAdmin() {
		return userRole == AppServiceMember.UserRole.ADMIN.getRoleInt();
	}
}
