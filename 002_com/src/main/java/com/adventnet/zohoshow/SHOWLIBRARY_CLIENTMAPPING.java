/*
 * Names the table ShowLibrary_ClientMapping and its five columns. Each is a name string with an
 * _IDX int from 1 to 5 in declaration order.
 */
package com.adventnet.zohoshow;

public final class SHOWLIBRARY_CLIENTMAPPING
{
	/**
	 * The constructor is private, so the class is only a holder of static constants.
	 */
	private SHOWLIBRARY_CLIENTMAPPING()
	{
	}
	public static final String TABLE = "ShowLibrary_ClientMapping";

	public static final String SHOWLIBRARY_CLIENT_MAPPING_ID = "SHOWLIBRARY_CLIENT_MAPPING_ID";

	public static final int SHOWLIBRARY_CLIENT_MAPPING_ID_IDX = 1;

	public static final String CLIENT_ZSOID = "CLIENT_ZSOID";

	public static final int CLIENT_ZSOID_IDX = 2;

	public static final String SHOWLIBRARY_ZSOID = "SHOWLIBRARY_ZSOID";

	public static final int SHOWLIBRARY_ZSOID_IDX = 3;

	public static final String CLIENT_TYPE = "CLIENT_TYPE";

	public static final int CLIENT_TYPE_IDX = 4;

	public static final String CREATED_DATE = "CREATED_DATE";

	public static final int CREATED_DATE_IDX = 5;

}
