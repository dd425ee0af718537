/*
 * Names the table ShowcastDetails and its twelve columns. Each column string is paired with an
 * _IDX int numbered 1 to 12 in declaration order.
 */
package com.adventnet.zohoshow;

public final class SHOWCASTDETAILS
{
	/**
	 * The constructor is private, so only the static constants are used.
	 */
	private SHOWCASTDETAILS()
	{
	}
	public static final String TABLE = "ShowcastDetails";

	/**
	 * SHOWCAST_ID also appears as a column name in SHOWCASTVIDEOMAPPING, at position 2 there
	 * instead of 1.
	 */
	public static final String SHOWCAST_ID = "SHOWCAST_ID";

	public static final int SHOWCAST_ID_IDX = 1;

	public static final String DOCUMENT_ID = "DOCUMENT_ID";

	public static final int DOCUMENT_ID_IDX = 2;

	public static final String VERSION_ID = "VERSION_ID";

	public static final int VERSION_ID_IDX = 3;

	public static final String ZUID = "ZUID";

	public static final int ZUID_IDX = 4;

	public static final String IS_PUBLIC = "IS_PUBLIC";

	public static final int IS_PUBLIC_IDX = 5;

	public static final String DELETE_TIME = "DELETE_TIME";

	public static final int DELETE_TIME_IDX = 6;

	public static final String FILE_EXTN = "FILE_EXTN";

	public static final int FILE_EXTN_IDX = 7;

	/**
	 * BLOCK_ID, DFS_RESOURCE_ID and DFS_SUB_PATH take positions 8 to 10 here, unlike their places
	 * in RESIZEDIMAGES and RESOURCEVERSIONDFSSTORE.
	 */
	public static final String BLOCK_ID = "BLOCK_ID";

	public static final int BLOCK_ID_IDX = 8;

	public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

	public static final int DFS_RESOURCE_ID_IDX = 9;

	public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

	public static final int DFS_SUB_PATH_IDX = 10;

	public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

	public static final int UNIQUE_KEY_ID_IDX = 11;

	public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";

	public static final int FILE_LAST_MODIFIED_TIME_IDX = 12;

}
