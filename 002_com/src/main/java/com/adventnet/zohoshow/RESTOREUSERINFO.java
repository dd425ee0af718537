/*
 * Names the table RestoreUserInfo and its five columns. Each is a name string followed by an _IDX
 * int, counting from 1 to 5.
 */
package com.adventnet.zohoshow;

public final class RESTOREUSERINFO
{
	/**
	 * The private, empty constructor blocks instantiation of this constants class from outside.
	 */
	private RESTOREUSERINFO()
	{
	}
	public static final String TABLE = "RestoreUserInfo";

	public static final String USER_ID = "USER_ID";

	public static final int USER_ID_IDX = 1;

	public static final String USER_NAME = "USER_NAME";

	public static final int USER_NAME_IDX = 2;

	public static final String SCHEMA_NAME = "SCHEMA_NAME";

	public static final int SCHEMA_NAME_IDX = 3;

	public static final String DOCUMENT_COUNT = "DOCUMENT_COUNT";

	public static final int DOCUMENT_COUNT_IDX = 4;

	public static final String RESTORE_STATUS = "RESTORE_STATUS";

	public static final int RESTORE_STATUS_IDX = 5;

}
