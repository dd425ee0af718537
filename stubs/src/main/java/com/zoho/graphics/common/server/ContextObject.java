/* Stand-in for the graphics library's per-request context: the referrer whose users (user context) and whose documents (document context) the request works with. */
package com.zoho.graphics.common.server;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.graphics.common.vo.UserRequestVO;

import javax.servlet.http.HttpServletRequest;

public class ContextObject {

	private int userContext;
	private int documentContext;

	public ContextObject(int userContext, int documentContext) {
		this.userContext = userContext;
		this.documentContext = documentContext;
	}

	public int getUserContext() {
		return userContext;
	}

	public void setUserContext(int userContext) {
		this.userContext = userContext;
	}

	public int getDocumentContext() {
		return documentContext;
	}

	public void setDocumentContext(int documentContext) {
		this.documentContext = documentContext;
	}

	/** The client's address and agent of the current request, or null when the work does not come from a request. */
	public UserRequestVO getUserRequestDetails() {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		return (request == null) ? null : new UserRequestVO(request.getRemoteAddr(), request.getHeader("User-Agent"));
	}
}
