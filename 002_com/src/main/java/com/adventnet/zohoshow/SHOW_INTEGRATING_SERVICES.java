/*
 * Names the table Show_Integrating_Services and its seven columns. Each name string is paired with
 * an _IDX int from 1 to 7 in declaration order.
 */
package com.adventnet.zohoshow;

public final class SHOW_INTEGRATING_SERVICES
{
	/**
	 * The constructor is private, so the class offers only its static constants.
	 */
	private SHOW_INTEGRATING_SERVICES()
	{
	}
	public static final String TABLE = "Show_Integrating_Services";

	public static final String SHOW_INTEGRATING_SERVICES_ID = "SHOW_INTEGRATING_SERVICES_ID";

	public static final int SHOW_INTEGRATING_SERVICES_ID_IDX = 1;

	public static final String INTEGRATED_SERVICE_TYPE = "INTEGRATED_SERVICE_TYPE";

	public static final int INTEGRATED_SERVICE_TYPE_IDX = 2;

	/**
	 * INTEGRATION_TYPE also appears in SDK_USERS, at position 5 there rather than 3. Indexes
	 * belong to each table and are not shared between classes.
	 */
	public static final String INTEGRATION_TYPE = "INTEGRATION_TYPE";

	public static final int INTEGRATION_TYPE_IDX = 3;

	public static final String INTEGRATING_SERVICE_NAME = "INTEGRATING_SERVICE_NAME";

	public static final int INTEGRATING_SERVICE_NAME_IDX = 4;

	public static final String INTEGRATING_SERVICE_ADMIN_EMAILID = "INTEGRATING_SERVICE_ADMIN_EMAILID";

	public static final int INTEGRATING_SERVICE_ADMIN_EMAILID_IDX = 5;

	public static final String INTEGRATING_SERVICE_ADMIN_ZUID = "INTEGRATING_SERVICE_ADMIN_ZUID";

	public static final int INTEGRATING_SERVICE_ADMIN_ZUID_IDX = 6;

	public static final String INTEGRATION_STATUS = "INTEGRATION_STATUS";

	public static final int INTEGRATION_STATUS_IDX = 7;

}
