/*
 * Names the table RemoteUsers and its seven columns. Each column-name string is paired with an
 * _IDX int that gives its 1-based position, numbered 1 through 7 in declaration order.
 */
package com.adventnet.zohoshow;

public final class REMOTEUSERS
{
	/**
	 * The constructor is private and empty, so the class can only serve its static constants.
	 */
	private REMOTEUSERS()
	{
	}
	public static final String TABLE = "RemoteUsers";

	public static final String REMOTE_USER_ID = "REMOTE_USER_ID";

	public static final int REMOTE_USER_ID_IDX = 1;

	public static final String INVITATION_CODE = "INVITATION_CODE";

	public static final int INVITATION_CODE_IDX = 2;

	public static final String USER_NAME = "USER_NAME";

	public static final int USER_NAME_IDX = 3;

	public static final String ENCRYPTED_USER_NAME = "ENCRYPTED_USER_NAME";

	public static final int ENCRYPTED_USER_NAME_IDX = 4;

	public static final String USER_SKYPE_ID = "USER_SKYPE_ID";

	public static final int USER_SKYPE_ID_IDX = 5;

	public static final String USER_UNIQUE_ID = "USER_UNIQUE_ID";

	public static final int USER_UNIQUE_ID_IDX = 6;

	public static final String STATUS = "STATUS";

	public static final int STATUS_IDX = 7;

}
