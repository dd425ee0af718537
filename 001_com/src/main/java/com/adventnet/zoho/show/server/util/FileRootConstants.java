package com.adventnet.zoho.show.server.util;

/**
 * 
 * To maintain the constants for all possible root folders mentioned in the package.
 *
 */
public class FileRootConstants {

	/**
	 * Root codes run from 1 to 10 with no repeats, and 0 is not assigned.
	 */
	public static final int SLIDE = 1;
	public static final int MASTER = 2;
	public static final int DOCUMENT = 3;
	public static final int DOCUMENT_RELATIONSHIP = 4;
	public static final int ASSOCIATE_COMMENTS = 5;
	public static final int SLIDE_COMMENTS = 6;
	public static final int SLIDE_DOCUMENT = 7;
	public static final int FONT_DOCUMENT = 8;
	public static final int BROADCAST_COMMENT = 9;
	public static final int BROADCAST = 10;
}
