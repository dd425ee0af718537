/*
 * Names the table ShowTeam_InvitedUsers and its eight columns. Each name string is paired with an
 * _IDX int numbered 1 to 8 in declaration order.
 */
package com.adventnet.zohoshow;

public final class SHOWTEAM_INVITEDUSERS
{
	/**
	 * The private constructor blocks instances from outside the class.
	 */
	private SHOWTEAM_INVITEDUSERS()
	{
	}
	public static final String TABLE = "ShowTeam_InvitedUsers";

	public static final String MEMBER_ID = "MEMBER_ID";

	public static final int MEMBER_ID_IDX = 1;

	public static final String TEAM_ID = "TEAM_ID";

	public static final int TEAM_ID_IDX = 2;

	public static final String EMAIL_ID = "EMAIL_ID";

	public static final int EMAIL_ID_IDX = 3;

	/**
	 * Each ENCRYPTED_ column directly follows its plain counterpart: email at 3 and 4, display
	 * name at 5 and 6.
	 */
	public static final String ENCRYPTED_EMAIL_ID = "ENCRYPTED_EMAIL_ID";

	public static final int ENCRYPTED_EMAIL_ID_IDX = 4;

	public static final String DISPLAY_NAME = "DISPLAY_NAME";

	public static final int DISPLAY_NAME_IDX = 5;

	public static final String ENCRYPTED_DISPLAY_NAME = "ENCRYPTED_DISPLAY_NAME";

	public static final int ENCRYPTED_DISPLAY_NAME_IDX = 6;

	public static final String INVITED_TIME = "INVITED_TIME";

	public static final int INVITED_TIME_IDX = 7;

	public static final String ROLE = "ROLE";

	public static final int ROLE_IDX = 8;

}
