/* Stand-in for the team-drive client's checked error, carrying an error code (e.g. F904 for a
 * resource that does not exist). */
package com.zoho.zfsng.exception;

public class ZFSException extends Exception {

	private final String errorCode;

	public ZFSException(String errorCode, String message) {
		super(errorCode + ": " + message);
		this.errorCode = errorCode;
	}

	public ZFSException(String errorCode, String message, Throwable cause) {
		super(errorCode + ": " + message, cause);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
