/*
 * Names the table ResourceVersionTable and its nine columns. Each is a name string with an _IDX
 * int, running from 1 to 9 in declaration order.
 */
package com.adventnet.zohoshow;

public final class RESOURCEVERSIONTABLE
{
	/**
	 * The constructor is private, so no instance is created from outside and only the static
	 * members are used.
	 */
	private RESOURCEVERSIONTABLE()
	{
	}
	public static final String TABLE = "ResourceVersionTable";

	public static final String RESOURCE_VERSION_ID = "RESOURCE_VERSION_ID";

	public static final int RESOURCE_VERSION_ID_IDX = 1;

	public static final String RESOURCE_ID = "RESOURCE_ID";

	public static final int RESOURCE_ID_IDX = 2;

	public static final String RESOURCE_TYPE = "RESOURCE_TYPE";

	public static final int RESOURCE_TYPE_IDX = 3;

	public static final String MODIFIED_BY = "MODIFIED_BY";

	public static final int MODIFIED_BY_IDX = 4;

	public static final String VERSION_TYPE = "VERSION_TYPE";

	public static final int VERSION_TYPE_IDX = 5;

	public static final String VERSION_TIME = "VERSION_TIME";

	public static final int VERSION_TIME_IDX = 6;

	public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

	public static final int UNIQUE_KEY_ID_IDX = 7;

	/**
	 * PARENT_ID and PARENT_VERSION_ID hold the last two positions, 8 and 9, so a column added
	 * after them would take index 10.
	 */
	public static final String PARENT_ID = "PARENT_ID";

	public static final int PARENT_ID_IDX = 8;

	public static final String PARENT_VERSION_ID = "PARENT_VERSION_ID";

	public static final int PARENT_VERSION_ID_IDX = 9;

}
