/*
 * Names the RemoteImportSaveParameter table and its four columns at _IDX positions 1 to 4, pairing
 * PARAM_KEY with PARAM_VALUE in each row. Its layout matches REMOTEIMPORTSAVEHEADERS, with
 * REMOTE_ADDITIONAL_INFO_ID at index 2 in both.
 */
package com.adventnet.zohoshow;

public final class REMOTEIMPORTSAVEPARAMETER 
{ 
	private REMOTEIMPORTSAVEPARAMETER()
	{
	}
	public static final String TABLE = "RemoteImportSaveParameter";

	public static final String REMOTE_SAVE_PARAM_ID= "REMOTE_SAVE_PARAM_ID";
	public static final int REMOTE_SAVE_PARAM_ID_IDX = 1;

	public static final String REMOTE_ADDITIONAL_INFO_ID= "REMOTE_ADDITIONAL_INFO_ID";
	public static final int REMOTE_ADDITIONAL_INFO_ID_IDX = 2;

	public static final String PARAM_KEY= "PARAM_KEY";
	public static final int PARAM_KEY_IDX = 3;

	public static final String PARAM_VALUE= "PARAM_VALUE";
	public static final int PARAM_VALUE_IDX = 4;

}
