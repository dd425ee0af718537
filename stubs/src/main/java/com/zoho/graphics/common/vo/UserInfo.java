/* Stand-in for the graphics library's user value object: the owner, creator and space a request acts for. */
package com.zoho.graphics.common.vo;

public class UserInfo {

	/** Ids of the fixed accounts, set at start-up from the settings. */
	public static String publicUserOwnerId;
	public static String remoteAPIUserOwnerId;
	public static String themeOwnerId;

	private String resourceSpace;
	private int ownerType;
	private String ownerId;
	private String creatorId;
	private String ownerOrgId;
	private String primaryEmail;
	private String displayName;
	private String loginName;
	private String country;
	private String language;
	private String languageVariant;
	private String timeZone;
	private String mobile;
	private boolean isOrgUser;
	private boolean isConfirmedUser;
	private boolean hasVerifiedEmail;
	private boolean isNewsLetterEnabled;
	private boolean corpUser;
	private String dfsOwnerSpace;
	private String wmsUname;
	private String userProfileImgUrl;
	private int userStatus;

	public String getResourceSpace() { return resourceSpace; }
	public void setResourceSpace(String resourceSpace) { this.resourceSpace = resourceSpace; }
	public int getOwnerType() { return ownerType; }
	public void setOwnerType(int ownerType) { this.ownerType = ownerType; }
	public String getOwnerId() { return ownerId; }
	public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
	public String getCreatorId() { return creatorId; }
	public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
	public String getOwnerOrgId() { return ownerOrgId; }
	public void setOwnerOrgId(String ownerOrgId) { this.ownerOrgId = ownerOrgId; }
	public String getPrimaryEmail() { return primaryEmail; }
	public void setPrimaryEmail(String primaryEmail) { this.primaryEmail = primaryEmail; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	public String getLanguageVariant() { return languageVariant; }
	public void setLanguageVariant(String languageVariant) { this.languageVariant = languageVariant; }
	public String getTimeZone() { return timeZone; }
	public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public boolean getIsOrgUser() { return isOrgUser; }
	public void setIsOrgUser(boolean isOrgUser) { this.isOrgUser = isOrgUser; }
	public boolean getIsConfirmedUser() { return isConfirmedUser; }
	public void setIsConfirmedUser(boolean isConfirmedUser) { this.isConfirmedUser = isConfirmedUser; }
	public boolean getHasVerifiedEmail() { return hasVerifiedEmail; }
	public void setHasVerifiedEmail(boolean hasVerifiedEmail) { this.hasVerifiedEmail = hasVerifiedEmail; }
	public boolean getIsNewsLetterEnabled() { return isNewsLetterEnabled; }
	public void setIsNewsLetterEnabled(boolean isNewsLetterEnabled) { this.isNewsLetterEnabled = isNewsLetterEnabled; }
	public boolean isCorpUser() { return corpUser; }
	public void setCorpUser(boolean corpUser) { this.corpUser = corpUser; }
	public String getDFSOwnerSpace() { return dfsOwnerSpace; }
	public void setDFSOwnerSpace(String dfsOwnerSpace) { this.dfsOwnerSpace = dfsOwnerSpace; }
	public String getWmsUname() { return wmsUname; }
	public void setWmsUname(String wmsUname) { this.wmsUname = wmsUname; }
	public String getUserProfileImgUrl() { return userProfileImgUrl; }
	public void setUserProfileImgUrl(String userProfileImgUrl) { this.userProfileImgUrl = userProfileImgUrl; }
	public int getUserStatus() { return userStatus; }
	public void setUserStatus(int userStatus) { this.userStatus = userStatus; }

	/** True when this info acts for the remote-API account. */
	public boolean isRemoteApi() {
		return ownerId != null && ownerId.equals(remoteAPIUserOwnerId);
	}

	/** True when this info acts for the theme account. */
	public boolean isThemeUser() {
		return ownerId != null && ownerId.equals(themeOwnerId);
	}

	@Override
	public String toString() {
		return "UserInfo[resourceSpace=" + resourceSpace + ", ownerType=" + ownerType + ", ownerId=" + ownerId
				+ ", creatorId=" + creatorId + ", ownerOrgId=" + ownerOrgId + ", dfsOwnerSpace=" + dfsOwnerSpace
				+ ", wmsUname=" + wmsUname + "]";
	}
}
