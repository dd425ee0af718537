package com.adventnet.zohoshow;

/**
 * Like MIGRATIONEXCEPTION, this is a constants holder, not an exception type. It has seven columns
 * numbered 1 to 7, with the EXCEPTION column at 6 and TIME at 7.
 */
public final class PARENTIMAGEMIGRATIONEXCEPTION
{
private PARENTIMAGEMIGRATIONEXCEPTION(){}

public static final String TABLE="ParentImageMigrationException";

/* column constants */
public static final String MIGRATION_ID = "MIGRATION_ID";

/* column index */
public static final int MIGRATION_ID_IDX = 1;

/* column constants */
public static final String IMAGE_ID = "IMAGE_ID";

/* column index */
public static final int IMAGE_ID_IDX = 2;

/* column constants */
public static final String AUTHOR_NAME = "AUTHOR_NAME";

/* column index */
public static final int AUTHOR_NAME_IDX = 3;

/* column constants */
public static final String PARENT_IMAGE_ID = "PARENT_IMAGE_ID";

/* column index */
public static final int PARENT_IMAGE_ID_IDX = 4;

/* column constants */
public static final String PARENT_AUTHOR_NAME = "PARENT_AUTHOR_NAME";

/* column index */
public static final int PARENT_AUTHOR_NAME_IDX = 5;

/* column constants */
public static final String EXCEPTION = "EXCEPTION";

/* column index */
public static final int EXCEPTION_IDX = 6;

/* column constants */
public static final String TIME = "TIME";

/* column index */
public static final int TIME_IDX = 7;
}
