/* Stand-in for the graphics library's request details (client address and agent) kept in the thread's context. */
package com.zoho.graphics.common.vo;

public class UserRequestVO {

	private final String remoteIp;
	private final String userAgent;

	public UserRequestVO(String remoteIp, String userAgent) {
		this.remoteIp = remoteIp;
		this.userAgent = userAgent;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public String getUserAgent() {
		return userAgent;
	}
}
