/*
 * Holds the "UserDetails" table name, seven column names whose strings equal their constant names,
 * and positions 1 to 7, so a column can be addressed either by name or by index.
 */
package com.adventnet.zohoshow;

public final class USERDETAILS 
{
	private USERDETAILS(){}
	public static final String TABLE = "UserDetails";

	/* column names */

	public static final String USER_ID = "USER_ID" ;
	/**
	 * "ZUID" is at position 2 here and in USERSUBSCRIPTIONS, but at 5 in VIDEOSDOCUMENTMAPPING, so
	 * always use the ZUID_IDX of the class for the table being read.
	 */
	public static final String ZUID = "ZUID" ;
	public static final String FULL_NAME = "FULL_NAME" ;
	public static final String EMAIL = "EMAIL" ;
	public static final String DATE = "DATE" ;
	public static final String NEW_USER = "NEW_USER" ;
	public static final String REFERRER = "REFERRER" ;

	/* index positions */

	public static final int USER_ID_IDX = 1 ;
	public static final int ZUID_IDX = 2 ;
	public static final int FULL_NAME_IDX = 3 ;
	public static final int EMAIL_IDX = 4 ;
	public static final int DATE_IDX = 5 ;
	public static final int NEW_USER_IDX = 6 ;
	public static final int REFERRER_IDX = 7 ;

}
