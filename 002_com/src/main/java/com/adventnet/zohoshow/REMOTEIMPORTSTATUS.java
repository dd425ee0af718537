/*
 * Names the RemoteImportStatus table and its eleven columns, each paired with an _IDX position
 * from 1 to 11. Its first column, REMOTE_STATUS_ID, has the name REMOTEIMPORTADDITIONALINFO
 * declares at index 2. REMOTE_ID and HANDBACK_ID also appear in REMOTEIMPORTS, at 1 and 4 there
 * rather than 2 and 11.
 */
package com.adventnet.zohoshow;

public final class REMOTEIMPORTSTATUS 
{ 
	private REMOTEIMPORTSTATUS()
	{
	}
	public static final String TABLE = "RemoteImportStatus";

	public static final String REMOTE_STATUS_ID= "REMOTE_STATUS_ID";
	public static final int REMOTE_STATUS_ID_IDX = 1;

	public static final String REMOTE_ID= "REMOTE_ID";
	public static final int REMOTE_ID_IDX = 2;

	public static final String MODE= "MODE";
	public static final int MODE_IDX = 3;

	public static final String DOC_USER_STATUS= "DOC_USER_STATUS";
	public static final int DOC_USER_STATUS_IDX = 4;

	/**
	 * LAST_STATUS_TIME is also a column of REMOTEIMPORTS, at 14 there rather than 5.
	 */
	public static final String LAST_STATUS_TIME= "LAST_STATUS_TIME";
	public static final int LAST_STATUS_TIME_IDX = 5;

	/**
	 * DISPLAY_USER_NAME and COLLABORATION_USER_NAME are each followed by their ENCRYPTED_ form,
	 * filling positions 6 to 9.
	 */
	public static final String DISPLAY_USER_NAME= "DISPLAY_USER_NAME";
	public static final int DISPLAY_USER_NAME_IDX = 6;

	public static final String ENCRYPTED_DISPLAY_USER_NAME= "ENCRYPTED_DISPLAY_USER_NAME";
	public static final int ENCRYPTED_DISPLAY_USER_NAME_IDX = 7;

	public static final String COLLABORATION_USER_NAME= "COLLABORATION_USER_NAME";
	public static final int COLLABORATION_USER_NAME_IDX = 8;

	public static final String ENCRYPTED_COLLABORATION_USER_NAME= "ENCRYPTED_COLLABORATION_USER_NAME";
	public static final int ENCRYPTED_COLLABORATION_USER_NAME_IDX = 9;

	public static final String LAST_ACCESSED_TIME= "LAST_ACCESSED_TIME";
	public static final int LAST_ACCESSED_TIME_IDX = 10;

	public static final String HANDBACK_ID= "HANDBACK_ID";
	public static final int HANDBACK_ID_IDX = 11;

}
