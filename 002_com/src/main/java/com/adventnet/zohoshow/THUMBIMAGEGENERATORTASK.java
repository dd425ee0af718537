/*
 * Holds the "ThumbImageGeneratorTask" table name with its three column names and their 1-based
 * positions, as compile-time constants that callers use instead of writing the strings and numbers
 * themselves.
 */
package com.adventnet.zohoshow;

public final class THUMBIMAGEGENERATORTASK 
{
	private THUMBIMAGEGENERATORTASK(){}
	public static final String TABLE = "ThumbImageGeneratorTask";

	/* column names */

	public static final String THUMBIMAGEGENERATORTASKID = "THUMBIMAGEGENERATORTASKID" ;
	public static final String THUMBIMAGEGENERATORINST_ID = "THUMBIMAGEGENERATORINST_ID" ;
	public static final String THUMBIMAGEGENERATOR_ID = "THUMBIMAGEGENERATOR_ID" ;

	/* index positions */

	public static final int THUMBIMAGEGENERATORTASKID_IDX = 1 ;
	public static final int THUMBIMAGEGENERATORINST_ID_IDX = 2 ;
	public static final int THUMBIMAGEGENERATOR_ID_IDX = 3 ;

}
