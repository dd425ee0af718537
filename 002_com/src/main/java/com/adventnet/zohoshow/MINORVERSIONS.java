package com.adventnet.zohoshow;

/**
 * Eleven columns of MinorVersions, numbered 1 to 11. Positions 6 to 11, BLOCK_ID through
 * FILE_LAST_MODIFIED_TIME, share names with IMPORTQUEUE. There the same columns sit at 16 to 20
 * and 25, so the indexes of the two classes are not interchangeable.
 */
public final class MINORVERSIONS
{
private MINORVERSIONS(){}

public static final String TABLE="MinorVersions";

/* column constants */
public static final String VERSION_ID = "VERSION_ID";

/* column index */
public static final int VERSION_ID_IDX = 1;

/* column constants */
public static final String VERSION = "VERSION";

/* column index */
public static final int VERSION_IDX = 2;

/* column constants */
public static final String DOCUMENT_ID = "DOCUMENT_ID";

/* column index */
public static final int DOCUMENT_ID_IDX = 3;

/* column constants */
public static final String MODIFIED_BY = "MODIFIED_BY";

/* column index */
public static final int MODIFIED_BY_IDX = 4;

/* column constants */
public static final String VERSION_TIME = "VERSION_TIME";

/* column index */
public static final int VERSION_TIME_IDX = 5;

/* column constants */
public static final String BLOCK_ID = "BLOCK_ID";

/* column index */
public static final int BLOCK_ID_IDX = 6;

/* column constants */
public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

/* column index */
public static final int DFS_RESOURCE_ID_IDX = 7;

/* column constants */
public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

/* column index */
public static final int DFS_SUB_PATH_IDX = 8;

/* column constants */
public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

/* column index */
public static final int UNIQUE_KEY_ID_IDX = 9;

/* column constants */
public static final String FILE_EXTN = "FILE_EXTN";

/* column index */
public static final int FILE_EXTN_IDX = 10;

/* column constants */
public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";

/* column index */
public static final int FILE_LAST_MODIFIED_TIME_IDX = 11;
}
