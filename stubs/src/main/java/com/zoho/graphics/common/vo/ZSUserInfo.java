/* Stand-in for the graphics library's signed-in user value object: a UserInfo with the user's own id, kind and org. */
package com.zoho.graphics.common.vo;

public class ZSUserInfo extends UserInfo {

	public enum UserType { USER, ANONYMOUS }

	private String userId;
	private UserType userType;
	private String userOrgId;
	private boolean confirmedUser;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public UserType getUserType() { return userType; }
	public void setUserType(UserType userType) { this.userType = userType; }
	public String getUserOrgId() { return userOrgId; }
	public void setUserOrgId(String userOrgId) { this.userOrgId = userOrgId; }
	public boolean isConfirmedUser() { return confirmedUser; }
	public void setConfirmedUser(boolean confirmedUser) { this.confirmedUser = confirmedUser; }
}
