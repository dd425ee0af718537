/*
 * Constant names for the "UserData" table and its three columns, with positions 1 to 3; the class
 * cannot be instantiated because its only constructor is private.
 */
package com.adventnet.zohoshow;

public final class USERDATA 
{
	private USERDATA(){}
	public static final String TABLE = "UserData";

	/* column names */

	public static final String UD_ID = "UD_ID" ;
	public static final String AUTHOR_NAME = "AUTHOR_NAME" ;
	public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID" ;

	/* index positions */

	public static final int UD_ID_IDX = 1 ;
	public static final int AUTHOR_NAME_IDX = 2 ;
	public static final int UNIQUE_KEY_ID_IDX = 3 ;

}
