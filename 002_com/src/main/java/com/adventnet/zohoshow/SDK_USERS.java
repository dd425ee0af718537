/*
 * Names the table SDK_Users and its six columns. Each name string is paired with an _IDX int
 * numbered 1 to 6 in declaration order.
 */
package com.adventnet.zohoshow;

public final class SDK_USERS
{
	private SDK_USERS()
	{
	}
	public static final String TABLE = "SDK_Users";

	public static final String SDK_USER_ID = "SDK_USER_ID";

	public static final int SDK_USER_ID_IDX = 1;

	public static final String SERVICE_DOMAIN = "SERVICE_DOMAIN";

	public static final int SERVICE_DOMAIN_IDX = 2;

	public static final String CREATOR_EMAIL = "CREATOR_EMAIL";

	public static final int CREATOR_EMAIL_IDX = 3;

	/**
	 * The plain and ENCRYPTED_ creator email columns are separate entries, each with its own
	 * position, 3 and 4.
	 */
	public static final String ENCRYPTED_CREATOR_EMAIL = "ENCRYPTED_CREATOR_EMAIL";

	public static final int ENCRYPTED_CREATOR_EMAIL_IDX = 4;

	public static final String INTEGRATION_TYPE = "INTEGRATION_TYPE";

	public static final int INTEGRATION_TYPE_IDX = 5;

	public static final String ZUID = "ZUID";

	public static final int ZUID_IDX = 6;

}
