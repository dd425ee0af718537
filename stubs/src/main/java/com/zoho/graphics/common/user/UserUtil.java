/* Stand-in for the graphics library's user lookup interface; the program's ShowUserUtils and WFHIamImpl implement it. */
package com.zoho.graphics.common.user;

import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

public interface UserUtil {

	UserInfo getUserInfo(String userName) throws Exception;

	UserInfo getUserInfo(Long zuid) throws Exception;

	UserInfo getCurrentUserInfo() throws Exception;

	UserInfo getLibraryUserInfo(ShowResourceInfo showRsrcInfo);

	UserInfo getLibraryUserInfo(String zsoid);

	UserInfo getRemoteAPIUserInfo() throws Exception;

	UserInfo getThemeAccountUserInfo() throws Exception;

	UserInfo getPublicUserInfo();

	Map<String, String> getOrgInfo(Long zoid) throws Exception;

	String getCurrentTicket() throws Exception;

	String getCurrentTokenType();

	String getCurrentISCTicketHash() throws Exception;

	UserInfo setOwnerInfo(String rsrcOwnerId, UserInfo userInfo) throws Exception;

	String createAnonUser(String uname) throws Exception;

	void reserveSpaceForUser(UserInfo ownerInfo) throws Exception;
}
