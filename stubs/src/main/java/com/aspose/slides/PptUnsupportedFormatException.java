/* Stand-in for the presentation library's error for a file format it does not handle. */
package com.aspose.slides;

public class PptUnsupportedFormatException extends RuntimeException {

	public PptUnsupportedFormatException(String message) {
		super(message);
	}
}
