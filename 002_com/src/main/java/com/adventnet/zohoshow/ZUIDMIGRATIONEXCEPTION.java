/*
 * Holds the "ZuidMigrationException" table name, four column names and positions 1 to 4; it is not
 * an exception type, only a constant holder. MIGRATE_ID and LOGINNAME repeat the first two names
 * and positions of ZUIDMIGRATEDUSERS.
 */
package com.adventnet.zohoshow;

public final class ZUIDMIGRATIONEXCEPTION 
{
	private ZUIDMIGRATIONEXCEPTION(){}
	public static final String TABLE = "ZuidMigrationException";

	/* column names */

	public static final String MIGRATE_ID = "MIGRATE_ID" ;
	public static final String LOGINNAME = "LOGINNAME" ;
	public static final String STACK_TRACE = "STACK_TRACE" ;
	public static final String TIME = "TIME" ;

	/* index positions */

	public static final int MIGRATE_ID_IDX = 1 ;
	public static final int LOGINNAME_IDX = 2 ;
	public static final int STACK_TRACE_IDX = 3 ;
	public static final int TIME_IDX = 4 ;

}
