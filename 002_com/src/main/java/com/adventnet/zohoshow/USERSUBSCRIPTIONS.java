/*
 * Names the "UserSubscriptions" table, its four columns and positions 1 to 4; like the other table
 * classes here, it only holds constants and has a private constructor.
 */
package com.adventnet.zohoshow;

public final class USERSUBSCRIPTIONS 
{
	private USERSUBSCRIPTIONS(){}
	public static final String TABLE = "UserSubscriptions";

	/* column names */

	public static final String SUBSCRIPTION_ID = "SUBSCRIPTION_ID" ;
	public static final String ZUID = "ZUID" ;
	public static final String TEAM_ID = "TEAM_ID" ;
	public static final String ADDED_DATE = "ADDED_DATE" ;

	/* index positions */

	public static final int SUBSCRIPTION_ID_IDX = 1 ;
	public static final int ZUID_IDX = 2 ;
	public static final int TEAM_ID_IDX = 3 ;
	public static final int ADDED_DATE_IDX = 4 ;

}
