/*
 * Names the table ReportedSpamDetails and its seven columns. Each column string equals its own
 * identifier and is followed by an _IDX int, counting positions from 1 to 7.
 */
package com.adventnet.zohoshow;

public final class REPORTEDSPAMDETAILS
{
	/**
	 * No instance can be made from outside, so callers read the constants statically.
	 */
	private REPORTEDSPAMDETAILS()
	{
	}
	/**
	 * The table string uses mixed case, while the column strings are all upper case.
	 */
	public static final String TABLE = "ReportedSpamDetails";

	public static final String REPORTED_SPAM_DETAILS_ID = "REPORTED_SPAM_DETAILS_ID";

	public static final int REPORTED_SPAM_DETAILS_ID_IDX = 1;

	public static final String PUBLISH_REVIEW_ID = "PUBLISH_REVIEW_ID";

	public static final int PUBLISH_REVIEW_ID_IDX = 2;

	public static final String REPORTED_VERSION_ID = "REPORTED_VERSION_ID";

	public static final int REPORTED_VERSION_ID_IDX = 3;

	public static final String REPORTED_BY_ZUID = "REPORTED_BY_ZUID";

	public static final int REPORTED_BY_ZUID_IDX = 4;

	public static final String ADDED_TIME = "ADDED_TIME";

	public static final int ADDED_TIME_IDX = 5;

	public static final String REPORTED_CATEGORY = "REPORTED_CATEGORY";

	public static final int REPORTED_CATEGORY_IDX = 6;

	public static final String COMMENTS = "COMMENTS";

	public static final int COMMENTS_IDX = 7;

}
