/*
 * Holds the "VersionsSlideMapping" table name, ten column names and positions 1 to 10 in
 * declaration order. The table name is spelled with "Versions" while the VERSION_SLIDE_MAPPING_ID
 * prefix is singular, so copy the strings from here rather than retyping them.
 */
package com.adventnet.zohoshow;

public final class VERSIONSSLIDEMAPPING 
{
	private VERSIONSSLIDEMAPPING(){}
	public static final String TABLE = "VersionsSlideMapping";

	/* column names */

	public static final String VERSION_SLIDE_MAPPING_ID = "VERSION_SLIDE_MAPPING_ID" ;
	public static final String VERSION_ID = "VERSION_ID" ;
	public static final String SLIDE_ID = "SLIDE_ID" ;
	public static final String MASTER_LAYOUT_TYPE = "MASTER_LAYOUT_TYPE" ;
	public static final String SLIDE_TYPE_ID = "SLIDE_TYPE_ID" ;
	public static final String SLIDE_SEQUENCE = "SLIDE_SEQUENCE" ;
	public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME" ;
	public static final String TRANSITION_TYPE = "TRANSITION_TYPE" ;
	public static final String TRANSITION_SPEED = "TRANSITION_SPEED" ;
	public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID" ;

	/* index positions */

	public static final int VERSION_SLIDE_MAPPING_ID_IDX = 1 ;
	/**
	 * VERSION_ID sits at position 2 here but at 1 in VERSIONTABLE, so each index constant is valid
	 * only with its own class's table.
	 */
	public static final int VERSION_ID_IDX = 2 ;
	public static final int SLIDE_ID_IDX = 3 ;
	public static final int MASTER_LAYOUT_TYPE_IDX = 4 ;
	public static final int SLIDE_TYPE_ID_IDX = 5 ;
	public static final int SLIDE_SEQUENCE_IDX = 6 ;
	public static final int LAST_MODIFIED_TIME_IDX = 7 ;
	public static final int TRANSITION_TYPE_IDX = 8 ;
	public static final int TRANSITION_SPEED_IDX = 9 ;
	public static final int UNIQUE_KEY_ID_IDX = 10 ;

}
