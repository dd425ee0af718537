/* Stand-in for the sign-in service's checked error. */
package com.adventnet.iam;

public class IAMException extends Exception {

	public IAMException(String message) {
		super(message);
	}

	public IAMException(String message, Throwable cause) {
		super(message, cause);
	}
}
