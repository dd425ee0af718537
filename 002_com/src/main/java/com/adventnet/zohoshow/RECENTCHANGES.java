/*
 * Names the RecentChanges table and its seven columns, each paired with an _IDX position from 1 to
 * 7 in declaration order.
 */
package com.adventnet.zohoshow;

public final class RECENTCHANGES 
{ 
	private RECENTCHANGES()
	{
	}
	public static final String TABLE = "RecentChanges";

	public static final String CHANGE_ID= "CHANGE_ID";
	public static final int CHANGE_ID_IDX = 1;

	public static final String AUTHOR= "AUTHOR";
	public static final int AUTHOR_IDX = 2;

	/**
	 * RESOURCE_TYPE comes before RESOURCE_ID, at 3 and 4, so code that reads by position must use
	 * 3 for the type and 4 for the id.
	 */
	public static final String RESOURCE_TYPE= "RESOURCE_TYPE";
	public static final int RESOURCE_TYPE_IDX = 3;

	public static final String RESOURCE_ID= "RESOURCE_ID";
	public static final int RESOURCE_ID_IDX = 4;

	public static final String SERVICE= "SERVICE";
	public static final int SERVICE_IDX = 5;

	public static final String ACTION= "ACTION";
	public static final int ACTION_IDX = 6;

	public static final String CHANGE_TIME= "CHANGE_TIME";
	public static final int CHANGE_TIME_IDX = 7;

}
