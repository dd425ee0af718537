package com.adventnet.zohoshow;

/**
 * Despite its name, this is a final class of constants, not a Throwable subtype. It can never be
 * thrown or caught.
 */
public final class MIGRATIONEXCEPTION
{
private MIGRATIONEXCEPTION(){}

public static final String TABLE="MigrationException";

/* column constants */
public static final String EXCEPTION_ID = "EXCEPTION_ID";

/* column index */
public static final int EXCEPTION_ID_IDX = 1;

/* column constants */
public static final String AUTHOR_NAME = "AUTHOR_NAME";

/* column index */
public static final int AUTHOR_NAME_IDX = 2;

/* column constants */
public static final String DOCUMENT_ID = "DOCUMENT_ID";

/* column index */
public static final int DOCUMENT_ID_IDX = 3;

/* column constants */
public static final String TIME = "TIME";

/* column index */
public static final int TIME_IDX = 4;
}
