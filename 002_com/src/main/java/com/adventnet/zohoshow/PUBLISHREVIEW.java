/*
 * Names the PublishReview table and its ten columns, each paired with an _IDX position from 1 to
 * 10 in declaration order.
 */
package com.adventnet.zohoshow;

public final class PUBLISHREVIEW 
{ 
	private PUBLISHREVIEW()
	{
	}
	public static final String TABLE = "PublishReview";

	public static final String PUBLISHREVIEW_ID= "PUBLISHREVIEW_ID";
	public static final int PUBLISHREVIEW_ID_IDX = 1;

	public static final String ADDED_TIME= "ADDED_TIME";
	public static final int ADDED_TIME_IDX = 2;

	/**
	 * OWNER_ZUID at 3 and REVIEWED_BY_ZUID at 10 are two distinct ZUID columns in the same row, so
	 * code that reads by position must not swap them.
	 */
	public static final String OWNER_ZUID= "OWNER_ZUID";
	public static final int OWNER_ZUID_IDX = 3;

	public static final String DOCUMENT_ID= "DOCUMENT_ID";
	public static final int DOCUMENT_ID_IDX = 4;

	public static final String RESOURCE_ID= "RESOURCE_ID";
	public static final int RESOURCE_ID_IDX = 5;

	/**
	 * IS_PUBLISHED and IS_REVIEWED are separate flag columns at 6 and 7. They are followed by
	 * REVIEW_COMMENT, REVIEWED_TIME and REVIEWED_BY_ZUID at 8 to 10.
	 */
	public static final String IS_PUBLISHED= "IS_PUBLISHED";
	public static final int IS_PUBLISHED_IDX = 6;

	public static final String IS_REVIEWED= "IS_REVIEWED";
	public static final int IS_REVIEWED_IDX = 7;

	public static final String REVIEW_COMMENT= "REVIEW_COMMENT";
	public static final int REVIEW_COMMENT_IDX = 8;

	public static final String REVIEWED_TIME= "REVIEWED_TIME";
	public static final int REVIEWED_TIME_IDX = 9;

	public static final String REVIEWED_BY_ZUID= "REVIEWED_BY_ZUID";
	public static final int REVIEWED_BY_ZUID_IDX = 10;

}
