/*
 * Holds the "Workspace_Details" table name, seven column names and positions 1 to 7. Each token
 * column is followed by a matching ENCRYPTED_ column: ACCESS_TOKEN is 4 and ENCRYPTED_ACCESS_TOKEN
 * is 5, while BOT_ACCESS_TOKEN is 6 and ENCRYPTED_BOT_ACCESS_TOKEN is 7.
 */
package com.adventnet.zohoshow;

public final class WORKSPACE_DETAILS 
{
	private WORKSPACE_DETAILS(){}
	public static final String TABLE = "Workspace_Details";

	/* column names */

	public static final String DETAIL_ID = "DETAIL_ID" ;
	public static final String SLACK_TEAM_ID = "SLACK_TEAM_ID" ;
	public static final String BOT_ID = "BOT_ID" ;
	public static final String ACCESS_TOKEN = "ACCESS_TOKEN" ;
	public static final String ENCRYPTED_ACCESS_TOKEN = "ENCRYPTED_ACCESS_TOKEN" ;
	public static final String BOT_ACCESS_TOKEN = "BOT_ACCESS_TOKEN" ;
	public static final String ENCRYPTED_BOT_ACCESS_TOKEN = "ENCRYPTED_BOT_ACCESS_TOKEN" ;

	/* index positions */

	public static final int DETAIL_ID_IDX = 1 ;
	public static final int SLACK_TEAM_ID_IDX = 2 ;
	public static final int BOT_ID_IDX = 3 ;
	public static final int ACCESS_TOKEN_IDX = 4 ;
	public static final int ENCRYPTED_ACCESS_TOKEN_IDX = 5 ;
	public static final int BOT_ACCESS_TOKEN_IDX = 6 ;
	public static final int ENCRYPTED_BOT_ACCESS_TOKEN_IDX = 7 ;

}
