package com.adventnet.zohoshow;

/**
 * Columns of the Library table, numbered 1 to 5. CLIENT_ZSOID and SHOWLIBRARY_ZSOID are two
 * separate columns, at positions 3 and 4.
 */
public final class LIBRARY
{
private LIBRARY(){}

public static final String TABLE="Library";

/* column constants */
public static final String LIBRARY_ID = "LIBRARY_ID";

/* column index */
public static final int LIBRARY_ID_IDX = 1;

/* column constants */
public static final String LIBRARY_TYPE = "LIBRARY_TYPE";

/* column index */
public static final int LIBRARY_TYPE_IDX = 2;

/* column constants */
public static final String CLIENT_ZSOID = "CLIENT_ZSOID";

/* column index */
public static final int CLIENT_ZSOID_IDX = 3;

/* column constants */
public static final String SHOWLIBRARY_ZSOID = "SHOWLIBRARY_ZSOID";

/* column index */
public static final int SHOWLIBRARY_ZSOID_IDX = 4;

/* column constants */
public static final String REFERRER = "REFERRER";

/* column index */
public static final int REFERRER_IDX = 5;
}
