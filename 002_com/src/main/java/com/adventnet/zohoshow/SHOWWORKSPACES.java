/*
 * Names the table ShowWorkspaces and its eight columns. Each is a name string with an _IDX int,
 * and the indexes run 1 to 8 in declaration order.
 */
package com.adventnet.zohoshow;

public final class SHOWWORKSPACES
{
	/**
	 * The constructor is private, so no instance can be created outside the class.
	 */
	private SHOWWORKSPACES()
	{
	}
	public static final String TABLE = "ShowWorkspaces";

	public static final String SHOW_WORKSPACE_ID = "SHOW_WORKSPACE_ID";

	public static final int SHOW_WORKSPACE_ID_IDX = 1;

	public static final String WORKSPACE_MAPPING_ID = "WORKSPACE_MAPPING_ID";

	public static final int WORKSPACE_MAPPING_ID_IDX = 2;

	public static final String SHOW_WORKSPACE_ZSOID = "SHOW_WORKSPACE_ZSOID";

	public static final int SHOW_WORKSPACE_ZSOID_IDX = 3;

	public static final String WORKSPACE_ADMIN_USER_ID = "WORKSPACE_ADMIN_USER_ID";

	public static final int WORKSPACE_ADMIN_USER_ID_IDX = 4;

	public static final String WORKSPACE_MAPPING_REFERRER = "WORKSPACE_MAPPING_REFERRER";

	public static final int WORKSPACE_MAPPING_REFERRER_IDX = 5;

	public static final String CREATED_DATE = "CREATED_DATE";

	public static final int CREATED_DATE_IDX = 6;

	public static final String STATUS = "STATUS";

	public static final int STATUS_IDX = 7;

	/**
	 * DELETED_TIME closes the list at position 8, while RESIZEDIMAGES uses the same column name at
	 * position 10.
	 */
	public static final String DELETED_TIME = "DELETED_TIME";

	public static final int DELETED_TIME_IDX = 8;

}
