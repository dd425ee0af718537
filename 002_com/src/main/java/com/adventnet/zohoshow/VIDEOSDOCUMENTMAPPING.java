/*
 * Holds the "VideosDocumentMapping" table name, thirteen column names and positions 1 to 13.
 * Several names, such as DOCUMENT_ID, VERSION_ID, VIDEO_ID and ZUID, use the same strings as
 * columns in VERSIONTABLE, VIDEOS and USERDETAILS, so a name alone does not say which table it
 * belongs to.
 */
package com.adventnet.zohoshow;

public final class VIDEOSDOCUMENTMAPPING 
{
	private VIDEOSDOCUMENTMAPPING(){}
	public static final String TABLE = "VideosDocumentMapping";

	/* column names */

	public static final String VIDEO_DOC_ID = "VIDEO_DOC_ID" ;
	public static final String DOCUMENT_ID = "DOCUMENT_ID" ;
	public static final String VERSION_ID = "VERSION_ID" ;
	public static final String VIDEO_ID = "VIDEO_ID" ;
	public static final String ZUID = "ZUID" ;
	public static final String IS_PUBLIC = "IS_PUBLIC" ;
	public static final String DELETE_TIME = "DELETE_TIME" ;
	public static final String FILE_EXTN = "FILE_EXTN" ;
	public static final String BLOCK_ID = "BLOCK_ID" ;
	public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID" ;
	public static final String DFS_SUB_PATH = "DFS_SUB_PATH" ;
	public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID" ;
	public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME" ;

	/* index positions */

	public static final int VIDEO_DOC_ID_IDX = 1 ;
	public static final int DOCUMENT_ID_IDX = 2 ;
	public static final int VERSION_ID_IDX = 3 ;
	public static final int VIDEO_ID_IDX = 4 ;
	public static final int ZUID_IDX = 5 ;
	public static final int IS_PUBLIC_IDX = 6 ;
	public static final int DELETE_TIME_IDX = 7 ;
	public static final int FILE_EXTN_IDX = 8 ;
	public static final int BLOCK_ID_IDX = 9 ;
	public static final int DFS_RESOURCE_ID_IDX = 10 ;
	public static final int DFS_SUB_PATH_IDX = 11 ;
	public static final int UNIQUE_KEY_ID_IDX = 12 ;
	public static final int FILE_LAST_MODIFIED_TIME_IDX = 13 ;

}
