/*
 * Names the RemoteImports table and its nineteen columns, each paired with an _IDX position from 1
 * to 19 in declaration order. REMOTE_ID is its first column. FILE_FORMAT, SAVE_URL and
 * ENCRYPTED_SAVE_URL also appear in REMOTEIMPORTADDITIONALINFO, at different positions.
 */
package com.adventnet.zohoshow;

public final class REMOTEIMPORTS 
{ 
	private REMOTEIMPORTS()
	{
	}
	public static final String TABLE = "RemoteImports";

	public static final String REMOTE_ID= "REMOTE_ID";
	public static final int REMOTE_ID_IDX = 1;

	public static final String DOCUMENT_ID= "DOCUMENT_ID";
	public static final int DOCUMENT_ID_IDX = 2;

	/**
	 * API_KEY_ID at 3 has the same name as the column REMOTEAPIUSERDETAILS declares at 2, while
	 * USER_API_KEY at 17 is a separate column.
	 */
	public static final String API_KEY_ID= "API_KEY_ID";
	public static final int API_KEY_ID_IDX = 3;

	public static final String HANDBACK_ID= "HANDBACK_ID";
	public static final int HANDBACK_ID_IDX = 4;

	public static final String PERSISTENCE= "PERSISTENCE";
	public static final int PERSISTENCE_IDX = 5;

	public static final String FILE_NAME= "FILE_NAME";
	public static final int FILE_NAME_IDX = 6;

	public static final String FILE_FORMAT= "FILE_FORMAT";
	public static final int FILE_FORMAT_IDX = 7;

	/**
	 * SAVE_URL and SAVE_AS_URL are each followed by their ENCRYPTED_ form, filling positions 8 to
	 * 11.
	 */
	public static final String SAVE_URL= "SAVE_URL";
	public static final int SAVE_URL_IDX = 8;

	public static final String ENCRYPTED_SAVE_URL= "ENCRYPTED_SAVE_URL";
	public static final int ENCRYPTED_SAVE_URL_IDX = 9;

	public static final String SAVE_AS_URL= "SAVE_AS_URL";
	public static final int SAVE_AS_URL_IDX = 10;

	public static final String ENCRYPTED_SAVE_AS_URL= "ENCRYPTED_SAVE_AS_URL";
	public static final int ENCRYPTED_SAVE_AS_URL_IDX = 11;

	public static final String USER_DOC_ID= "USER_DOC_ID";
	public static final int USER_DOC_ID_IDX = 12;

	public static final String DOC_STATUS= "DOC_STATUS";
	public static final int DOC_STATUS_IDX = 13;

	public static final String LAST_STATUS_TIME= "LAST_STATUS_TIME";
	public static final int LAST_STATUS_TIME_IDX = 14;

	public static final String IS_WMS_SAVE_MODE= "IS_WMS_SAVE_MODE";
	public static final int IS_WMS_SAVE_MODE_IDX = 15;

	public static final String CREATED_TIME= "CREATED_TIME";
	public static final int CREATED_TIME_IDX = 16;

	public static final String USER_API_KEY= "USER_API_KEY";
	public static final int USER_API_KEY_IDX = 17;

	public static final String EXPIRY_TIME= "EXPIRY_TIME";
	public static final int EXPIRY_TIME_IDX = 18;

	/**
	 * IS_PASSWORD_PROTECTED is the last column, so 19 is the highest index; a column added after
	 * it would take 20.
	 */
	public static final String IS_PASSWORD_PROTECTED= "IS_PASSWORD_PROTECTED";
	public static final int IS_PASSWORD_PROTECTED_IDX = 19;

}
