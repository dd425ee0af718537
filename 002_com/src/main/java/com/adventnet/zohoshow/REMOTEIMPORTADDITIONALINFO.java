/*
 * Names the RemoteImportAdditionalInfo table and its eleven columns, each paired with an _IDX
 * position from 1 to 11. Its first column, REMOTE_ADDITIONAL_INFO_ID, has the name that
 * REMOTEIMPORTSAVEHEADERS and REMOTEIMPORTSAVEPARAMETER declare at index 2. REMOTE_STATUS_ID at
 * index 2 here is the first column of REMOTEIMPORTSTATUS.
 */
package com.adventnet.zohoshow;

public final class REMOTEIMPORTADDITIONALINFO 
{ 
	private REMOTEIMPORTADDITIONALINFO()
	{
	}
	public static final String TABLE = "RemoteImportAdditionalInfo";

	public static final String REMOTE_ADDITIONAL_INFO_ID= "REMOTE_ADDITIONAL_INFO_ID";
	public static final int REMOTE_ADDITIONAL_INFO_ID_IDX = 1;

	public static final String REMOTE_STATUS_ID= "REMOTE_STATUS_ID";
	public static final int REMOTE_STATUS_ID_IDX = 2;

	public static final String FILE_FORMAT= "FILE_FORMAT";
	public static final int FILE_FORMAT_IDX = 3;

	/**
	 * SAVE_URL and ENCRYPTED_SAVE_URL sit at 4 and 5 here, but the same column names sit at 8 and
	 * 9 in REMOTEIMPORTS. An index taken from one class therefore cannot be used with the other.
	 */
	public static final String SAVE_URL= "SAVE_URL";
	public static final int SAVE_URL_IDX = 4;

	public static final String ENCRYPTED_SAVE_URL= "ENCRYPTED_SAVE_URL";
	public static final int ENCRYPTED_SAVE_URL_IDX = 5;

	public static final String PERMISSION_INFO= "PERMISSION_INFO";
	public static final int PERMISSION_INFO_IDX = 6;

	public static final String CONTEXT_INFO= "CONTEXT_INFO";
	public static final int CONTEXT_INFO_IDX = 7;

	public static final String LANGUAGE= "LANGUAGE";
	public static final int LANGUAGE_IDX = 8;

	public static final String HTTP_METHOD= "HTTP_METHOD";
	public static final int HTTP_METHOD_IDX = 9;

	public static final String RETIRES= "RETIRES";
	public static final int RETIRES_IDX = 10;

	public static final String TIMEOUT= "TIMEOUT";
	public static final int TIMEOUT_IDX = 11;

}
