/* Stand-in for the team-drive security provider's refusal: an unchecked error whose message is the
 * error code (F900 generic, F904 no such resource, F401 no permission...). */
package com.zoho.zfsng.exception;

public class ZFSAuthException extends RuntimeException {

	private final String errorCode;

	public ZFSAuthException(String errorCode) {
		super(errorCode);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
