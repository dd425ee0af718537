/*
 * Names the table Shared_Details and its eight columns. Each is a name string with an _IDX int,
 * and the indexes run from 1 to 8 without gaps.
 */
package com.adventnet.zohoshow;

public final class SHARED_DETAILS
{
	/**
	 * The constructor is private, so the class stays a static holder and cannot be instantiated
	 * from outside.
	 */
	private SHARED_DETAILS()
	{
	}
	public static final String TABLE = "Shared_Details";

	public static final String DETAIL_ID = "DETAIL_ID";

	public static final int DETAIL_ID_IDX = 1;

	public static final String DOCUMENT_ID = "DOCUMENT_ID";

	public static final int DOCUMENT_ID_IDX = 2;

	public static final String SLACK_FILE_ID = "SLACK_FILE_ID";

	public static final int SLACK_FILE_ID_IDX = 3;

	public static final String SHARED_BY = "SHARED_BY";

	public static final int SHARED_BY_IDX = 4;

	public static final String SHARED_TO = "SHARED_TO";

	public static final int SHARED_TO_IDX = 5;

	public static final String SHARED_TYPE = "SHARED_TYPE";

	public static final int SHARED_TYPE_IDX = 6;

	public static final String PERMISSION_TYPE = "PERMISSION_TYPE";

	public static final int PERMISSION_TYPE_IDX = 7;

	/**
	 * SHARED_TIME holds the last position, 8, so a new column appended after it would be 9.
	 */
	public static final String SHARED_TIME = "SHARED_TIME";

	public static final int SHARED_TIME_IDX = 8;

}
