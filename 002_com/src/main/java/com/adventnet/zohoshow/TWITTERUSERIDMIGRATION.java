/*
 * Names the "TwitterUserIdMigration" table and its five columns, whose strings match their
 * constant names, with positions 1 to 5 in the order the names are declared.
 */
package com.adventnet.zohoshow;

public final class TWITTERUSERIDMIGRATION 
{
	private TWITTERUSERIDMIGRATION(){}
	public static final String TABLE = "TwitterUserIdMigration";

	/* column names */

	public static final String MIGRATION_ID = "MIGRATION_ID" ;
	public static final String USER_ZUID = "USER_ZUID" ;
	public static final String USER_ZSOID = "USER_ZSOID" ;
	public static final String NO_OF_FAILED_DOCUMENTS = "NO_OF_FAILED_DOCUMENTS" ;
	/**
	 * The string "STATUS" is also a column name in USERDATAMIGRATIONMAPPING, so pair it with TABLE
	 * to know which table is meant.
	 */
	public static final String STATUS = "STATUS" ;

	/* index positions */

	public static final int MIGRATION_ID_IDX = 1 ;
	public static final int USER_ZUID_IDX = 2 ;
	public static final int USER_ZSOID_IDX = 3 ;
	public static final int NO_OF_FAILED_DOCUMENTS_IDX = 4 ;
	public static final int STATUS_IDX = 5 ;

}
