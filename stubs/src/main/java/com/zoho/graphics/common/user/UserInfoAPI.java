/* Stand-in for the graphics library's signed-in user interface; the program's WFHIamImpl implements it. */
package com.zoho.graphics.common.user;

import com.zoho.graphics.common.vo.ZSUserInfo;

public interface UserInfoAPI {

	ZSUserInfo getCurrentUser() throws Exception;

	ZSUserInfo getZSUserInfo(String userId) throws Exception;
}
