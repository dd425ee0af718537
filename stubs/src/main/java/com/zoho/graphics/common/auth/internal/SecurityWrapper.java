/* Stand-in for the graphics library's request-security helper handed out by AuthSettings. */
package com.zoho.graphics.common.auth.internal;

import com.adventnet.iam.security.SecurityUtil;

import javax.servlet.http.HttpServletRequest;

public class SecurityWrapper {

	/** The device-management token the client sent with the current request (header X-MDM-Token), or null. */
	public String getMdmToken() {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		return (request == null) ? null : request.getHeader("X-MDM-Token");
	}

	/** A signature for calls to the product's own services. */
	public String getServiceSignature() throws Exception {
		return SecurityUtil.sign();
	}
}
