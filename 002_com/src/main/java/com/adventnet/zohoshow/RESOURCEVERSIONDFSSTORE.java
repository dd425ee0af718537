/*
 * Names the table ResourceVersionDFSStore and its eight columns. Each column string is paired with
 * an _IDX int numbered 1 to 8 in declaration order.
 */
package com.adventnet.zohoshow;

public final class RESOURCEVERSIONDFSSTORE
{
	/**
	 * The constructor is private, so the class is only a holder for static constants.
	 */
	private RESOURCEVERSIONDFSSTORE()
	{
	}
	public static final String TABLE = "ResourceVersionDFSStore";

	public static final String RESOURCE_VERSION_STORE_ID = "RESOURCE_VERSION_STORE_ID";

	public static final int RESOURCE_VERSION_STORE_ID_IDX = 1;

	/**
	 * RESOURCE_VERSION_ID is also a column name in RESOURCEVERSIONTABLE, where it sits at position
	 * 1 rather than 2.
	 */
	public static final String RESOURCE_VERSION_ID = "RESOURCE_VERSION_ID";

	public static final int RESOURCE_VERSION_ID_IDX = 2;

	public static final String BLOCK_ID = "BLOCK_ID";

	public static final int BLOCK_ID_IDX = 3;

	public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

	public static final int DFS_RESOURCE_ID_IDX = 4;

	public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

	public static final int DFS_SUB_PATH_IDX = 5;

	public static final String FILE_TYPE = "FILE_TYPE";

	public static final int FILE_TYPE_IDX = 6;

	public static final String FILE_EXTN = "FILE_EXTN";

	public static final int FILE_EXTN_IDX = 7;

	public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";

	public static final int FILE_LAST_MODIFIED_TIME_IDX = 8;

}
