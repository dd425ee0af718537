/*
 * Names the RemoteImportSaveHeaders table and its four columns at _IDX positions 1 to 4. Each row
 * holds a HEADER_NAME and a HEADER_VALUE under a REMOTE_ADDITIONAL_INFO_ID, the name
 * REMOTEIMPORTADDITIONALINFO uses for its first column.
 */
package com.adventnet.zohoshow;

public final class REMOTEIMPORTSAVEHEADERS 
{ 
	private REMOTEIMPORTSAVEHEADERS()
	{
	}
	public static final String TABLE = "RemoteImportSaveHeaders";

	public static final String REMOTE_SAVE_HEADER_ID= "REMOTE_SAVE_HEADER_ID";
	public static final int REMOTE_SAVE_HEADER_ID_IDX = 1;

	public static final String REMOTE_ADDITIONAL_INFO_ID= "REMOTE_ADDITIONAL_INFO_ID";
	public static final int REMOTE_ADDITIONAL_INFO_ID_IDX = 2;

	public static final String HEADER_NAME= "HEADER_NAME";
	public static final int HEADER_NAME_IDX = 3;

	public static final String HEADER_VALUE= "HEADER_VALUE";
	public static final int HEADER_VALUE_IDX = 4;

}
