/*
 * Names the "ZuidMigratedUsers" table, its three columns and positions 1 to 3, as constants in a
 * class that cannot be instantiated.
 */
package com.adventnet.zohoshow;

public final class ZUIDMIGRATEDUSERS 
{
	private ZUIDMIGRATEDUSERS(){}
	public static final String TABLE = "ZuidMigratedUsers";

	/* column names */

	public static final String MIGRATE_ID = "MIGRATE_ID" ;
	public static final String LOGINNAME = "LOGINNAME" ;
	public static final String MIGRATED_TIME = "MIGRATED_TIME" ;

	/* index positions */

	public static final int MIGRATE_ID_IDX = 1 ;
	public static final int LOGINNAME_IDX = 2 ;
	public static final int MIGRATED_TIME_IDX = 3 ;

}
