/* Stand-in for the encryption-at-rest library's error. */
package com.zoho.ear.common.util;

public class EARException extends Exception {

	public EARException(String message, Throwable cause) {
		super(message, cause);
	}
}
