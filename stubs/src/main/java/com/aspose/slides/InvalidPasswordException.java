/* Stand-in for the presentation library's error for a missing or wrong password. */
package com.aspose.slides;

public class InvalidPasswordException extends RuntimeException {

	public InvalidPasswordException(String message) {
		super(message);
	}
}
