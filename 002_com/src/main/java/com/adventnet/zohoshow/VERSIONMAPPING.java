/*
 * Holds the "VersionMapping" table name with three column names and their positions 1 to 3, which
 * callers read as constants rather than typing the strings.
 */
package com.adventnet.zohoshow;

public final class VERSIONMAPPING 
{
	private VERSIONMAPPING(){}
	public static final String TABLE = "VersionMapping";

	/* column names */

	public static final String VERSION_MAPPING_ID = "VERSION_MAPPING_ID" ;
	public static final String VERSION_ID = "VERSION_ID" ;
	public static final String MAJOR_VERSION_ID = "MAJOR_VERSION_ID" ;

	/* index positions */

	public static final int VERSION_MAPPING_ID_IDX = 1 ;
	public static final int VERSION_ID_IDX = 2 ;
	public static final int MAJOR_VERSION_ID_IDX = 3 ;

}
