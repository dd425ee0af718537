/* Stand-in for the graphics library's user role: a numeric role code. */
package com.zoho.graphics.common.vo;

public class UserRole {

	private final int role;

	public UserRole(int role) {
		this.role = role;
	}

	public int getRole() {
		return role;
	}

	public String getRoleAsString() {
		return String.valueOf(role);
	}

	@Override
	public String toString() {
		return getRoleAsString();
	}
}
