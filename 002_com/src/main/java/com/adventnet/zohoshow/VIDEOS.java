/*
 * Holds the "Videos" table name, thirteen column names and positions 1 to 13, each name paired
 * with the position that has the same place in the order.
 */
package com.adventnet.zohoshow;

public final class VIDEOS 
{
	private VIDEOS(){}
	public static final String TABLE = "Videos";

	/* column names */

	public static final String VIDEO_ID = "VIDEO_ID" ;
	public static final String VIDEO_NAME = "VIDEO_NAME" ;
	/**
	 * FILE_EXTN, BLOCK_ID, DFS_RESOURCE_ID and DFS_SUB_PATH use the same strings as columns of
	 * VIDEOSDOCUMENTMAPPING but at other positions. For example, BLOCK_ID is 5 here and 9 there.
	 */
	public static final String FILE_EXTN = "FILE_EXTN" ;
	public static final String UPLOADED_TIME = "UPLOADED_TIME" ;
	public static final String BLOCK_ID = "BLOCK_ID" ;
	public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID" ;
	public static final String DFS_SUB_PATH = "DFS_SUB_PATH" ;
	public static final String SIZE = "SIZE" ;
	public static final String VIDEO_TYPE = "VIDEO_TYPE" ;
	public static final String TP_ID = "TP_ID" ;
	public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID" ;
	public static final String DELETE_TIME = "DELETE_TIME" ;
	public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME" ;

	/* index positions */

	public static final int VIDEO_ID_IDX = 1 ;
	public static final int VIDEO_NAME_IDX = 2 ;
	public static final int FILE_EXTN_IDX = 3 ;
	public static final int UPLOADED_TIME_IDX = 4 ;
	public static final int BLOCK_ID_IDX = 5 ;
	public static final int DFS_RESOURCE_ID_IDX = 6 ;
	public static final int DFS_SUB_PATH_IDX = 7 ;
	public static final int SIZE_IDX = 8 ;
	public static final int VIDEO_TYPE_IDX = 9 ;
	public static final int TP_ID_IDX = 10 ;
	public static final int UNIQUE_KEY_ID_IDX = 11 ;
	public static final int DELETE_TIME_IDX = 12 ;
	public static final int FILE_LAST_MODIFIED_TIME_IDX = 13 ;

}
