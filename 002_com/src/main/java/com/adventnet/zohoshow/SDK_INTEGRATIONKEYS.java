/*
 * Names the table SDK_IntegrationKeys and its four columns. Each is a name string with a 1-based
 * _IDX position from 1 to 4.
 */
package com.adventnet.zohoshow;

public final class SDK_INTEGRATIONKEYS
{
	private SDK_INTEGRATIONKEYS()
	{
	}
	public static final String TABLE = "SDK_IntegrationKeys";

	public static final String INTEGRATION_KEY_ID = "INTEGRATION_KEY_ID";

	public static final int INTEGRATION_KEY_ID_IDX = 1;

	/**
	 * SDK_USER_ID is also the first column of SDK_USERS, at position 1 there.
	 */
	public static final String SDK_USER_ID = "SDK_USER_ID";

	public static final int SDK_USER_ID_IDX = 2;

	public static final String INTEGRATION_KEY = "INTEGRATION_KEY";

	public static final int INTEGRATION_KEY_IDX = 3;

	public static final String ENCRYPTED_INTEGRATION_KEY = "ENCRYPTED_INTEGRATION_KEY";

	public static final int ENCRYPTED_INTEGRATION_KEY_IDX = 4;

}
