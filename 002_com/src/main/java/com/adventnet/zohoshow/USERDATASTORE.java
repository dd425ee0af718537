/*
 * Gives the "UserDataStore" table name, nine column names and their 1-based positions; each
 * position follows the declaration order of the names, so FILE_ID is 1 and FILE_LAST_MODIFIED_TIME
 * is 9.
 */
package com.adventnet.zohoshow;

public final class USERDATASTORE 
{
	private USERDATASTORE(){}
	public static final String TABLE = "UserDataStore";

	/* column names */

	public static final String FILE_ID = "FILE_ID" ;
	public static final String FILE_TYPE = "FILE_TYPE" ;
	public static final String FILE_EXTN = "FILE_EXTN" ;
	public static final String BLOCK_ID = "BLOCK_ID" ;
	public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID" ;
	public static final String DFS_SUB_PATH = "DFS_SUB_PATH" ;
	/**
	 * UD_ID uses the same string as the UD_ID column in USERDATA, but sits at position 7 here and
	 * 1 there.
	 */
	public static final String UD_ID = "UD_ID" ;
	public static final String ENCRYPTED_FILE_SIZE = "ENCRYPTED_FILE_SIZE" ;
	public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME" ;

	/* index positions */

	public static final int FILE_ID_IDX = 1 ;
	public static final int FILE_TYPE_IDX = 2 ;
	public static final int FILE_EXTN_IDX = 3 ;
	public static final int BLOCK_ID_IDX = 4 ;
	public static final int DFS_RESOURCE_ID_IDX = 5 ;
	public static final int DFS_SUB_PATH_IDX = 6 ;
	public static final int UD_ID_IDX = 7 ;
	public static final int ENCRYPTED_FILE_SIZE_IDX = 8 ;
	public static final int FILE_LAST_MODIFIED_TIME_IDX = 9 ;

}
