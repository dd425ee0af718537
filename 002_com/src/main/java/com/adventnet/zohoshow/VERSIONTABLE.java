/*
 * Collects the "VersionTable" table name, its twenty column names and their positions 1 to 20.
 * Names and positions are declared in the same order, so the n-th name matches position n; for
 * example, DOCUMENT_ID is third and DOCUMENT_ID_IDX is 3. Each string constant equals its own
 * identifier, and every value is a compile-time constant inlined into the classes that use it.
 */
package com.adventnet.zohoshow;

public final class VERSIONTABLE 
{
	private VERSIONTABLE(){}
	public static final String TABLE = "VersionTable";

	/* column names */

	public static final String VERSION_ID = "VERSION_ID" ;
	/**
	 * VERSION and VERSION_ID are separate columns. VERSION_IDX is 2 and VERSION_ID_IDX is 1, so
	 * the two are easy to swap by mistake.
	 */
	public static final String VERSION = "VERSION" ;
	public static final String DOCUMENT_ID = "DOCUMENT_ID" ;
	public static final String DOCUMENT_TYPE = "DOCUMENT_TYPE" ;
	public static final String MODIFIED_BY = "MODIFIED_BY" ;
	public static final String VERSION_TIME = "VERSION_TIME" ;
	public static final String THEME_NAME = "THEME_NAME" ;
	public static final String VERSION_TYPE = "VERSION_TYPE" ;
	public static final String BLOCK_ID = "BLOCK_ID" ;
	public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID" ;
	public static final String DFS_SUB_PATH = "DFS_SUB_PATH" ;
	public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID" ;
	public static final String FILE_EXTN = "FILE_EXTN" ;
	/**
	 * DESCRIPTION and ENCRYPTED_DESCRIPTION are two distinct columns at positions 14 and 15, and
	 * each has its own constant.
	 */
	public static final String DESCRIPTION = "DESCRIPTION" ;
	public static final String ENCRYPTED_DESCRIPTION = "ENCRYPTED_DESCRIPTION" ;
	public static final String DEL_TIME = "DEL_TIME" ;
	public static final String RESOURCE_VERSION_ID = "RESOURCE_VERSION_ID" ;
	public static final String LAST_SAVED_VERSION = "LAST_SAVED_VERSION" ;
	public static final String ENCRYPTED_FILE_SIZE = "ENCRYPTED_FILE_SIZE" ;
	public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME" ;

	/* index positions */

	public static final int VERSION_ID_IDX = 1 ;
	public static final int VERSION_IDX = 2 ;
	public static final int DOCUMENT_ID_IDX = 3 ;
	public static final int DOCUMENT_TYPE_IDX = 4 ;
	public static final int MODIFIED_BY_IDX = 5 ;
	public static final int VERSION_TIME_IDX = 6 ;
	public static final int THEME_NAME_IDX = 7 ;
	public static final int VERSION_TYPE_IDX = 8 ;
	public static final int BLOCK_ID_IDX = 9 ;
	public static final int DFS_RESOURCE_ID_IDX = 10 ;
	public static final int DFS_SUB_PATH_IDX = 11 ;
	public static final int UNIQUE_KEY_ID_IDX = 12 ;
	public static final int FILE_EXTN_IDX = 13 ;
	public static final int DESCRIPTION_IDX = 14 ;
	public static final int ENCRYPTED_DESCRIPTION_IDX = 15 ;
	public static final int DEL_TIME_IDX = 16 ;
	public static final int RESOURCE_VERSION_ID_IDX = 17 ;
	public static final int LAST_SAVED_VERSION_IDX = 18 ;
	public static final int ENCRYPTED_FILE_SIZE_IDX = 19 ;
	public static final int FILE_LAST_MODIFIED_TIME_IDX = 20 ;

}
