/* Stand-in for the presentation library's error for a file that cannot be read as a presentation. */
package com.aspose.slides;

public class PptReadException extends RuntimeException {

	public PptReadException(String message) {
		super(message);
	}

	public PptReadException(String message, Throwable cause) {
		super(message, cause);
	}
}
