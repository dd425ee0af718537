/*
 * Holds the "UserDataMigrationMapping" table name, five column names and their positions 1 to 5,
 * all as static final constants that Java inlines into the classes that read them, so changing one
 * means rebuilding those classes.
 */
package com.adventnet.zohoshow;

public final class USERDATAMIGRATIONMAPPING 
{
	private USERDATAMIGRATIONMAPPING(){}
	public static final String TABLE = "UserDataMigrationMapping";

	/* column names */

	public static final String USERDATA_MAPPING_ID = "USERDATA_MAPPING_ID" ;
	public static final String OLD_KEY = "OLD_KEY" ;
	public static final String NEW_KEY = "NEW_KEY" ;
	public static final String STATUS = "STATUS" ;
	public static final String TYPE = "TYPE" ;

	/* index positions */

	public static final int USERDATA_MAPPING_ID_IDX = 1 ;
	public static final int OLD_KEY_IDX = 2 ;
	public static final int NEW_KEY_IDX = 3 ;
	public static final int STATUS_IDX = 4 ;
	public static final int TYPE_IDX = 5 ;

}
