package com.adventnet.zohoshow;

/**
 * Four columns of LibraryUsers, at positions 1 to 4. LIBRARY_ID is at position 2 here, the same as
 * in LIBRARYITEMS.
 */
public final class LIBRARYUSERS
{
private LIBRARYUSERS(){}

public static final String TABLE="LibraryUsers";

/* column constants */
public static final String LIBRARY_USERS_ID = "LIBRARY_USERS_ID";

/* column index */
public static final int LIBRARY_USERS_ID_IDX = 1;

/* column constants */
public static final String LIBRARY_ID = "LIBRARY_ID";

/* column index */
public static final int LIBRARY_ID_IDX = 2;

/* column constants */
public static final String USER_ID = "USER_ID";

/* column index */
public static final int USER_ID_IDX = 3;

/* column constants */
public static final String ROLE = "ROLE";

/* column index */
public static final int ROLE_IDX = 4;
}
