package com.adventnet.zohoshow;

/**
 * Ten columns of LibraryItemStatus, numbered 1 to 10 in declaration order. LIBRARY_ITEM_TYPE,
 * LIBRARY_ITEM_ID, RESOURCE_ID and STATUS also appear in other tables at different positions.
 * Always pair a name with the _IDX from this class.
 */
public final class LIBRARYITEMSTATUS
{
private LIBRARYITEMSTATUS(){}

public static final String TABLE="LibraryItemStatus";

/* column constants */
public static final String LIBRARY_ITEM_STATUS_ID = "LIBRARY_ITEM_STATUS_ID";

/* column index */
public static final int LIBRARY_ITEM_STATUS_ID_IDX = 1;

/* column constants */
public static final String LIBRARY_ITEM_TYPE = "LIBRARY_ITEM_TYPE";

/* column index */
public static final int LIBRARY_ITEM_TYPE_IDX = 2;

/* column constants */
public static final String LIBRARY_ITEM_ID = "LIBRARY_ITEM_ID";

/* column index */
public static final int LIBRARY_ITEM_ID_IDX = 3;

/* column constants */
public static final String RESOURCE_ID = "RESOURCE_ID";

/* column index */
public static final int RESOURCE_ID_IDX = 4;

/* column constants */
public static final String DESTINATION_LIBRARY_ID = "DESTINATION_LIBRARY_ID";

/* column index */
public static final int DESTINATION_LIBRARY_ID_IDX = 5;

/* column constants */
public static final String REQUESTOR = "REQUESTOR";

/* column index */
public static final int REQUESTOR_IDX = 6;

/* column constants */
public static final String APPROVER = "APPROVER";

/* column index */
public static final int APPROVER_IDX = 7;

/* column constants */
public static final String REQUESTED_TIME = "REQUESTED_TIME";

/* column index */
public static final int REQUESTED_TIME_IDX = 8;

/* column constants */
public static final String STATUS_CHANGE_TIME = "STATUS_CHANGE_TIME";

/* column index */
public static final int STATUS_CHANGE_TIME_IDX = 9;

/* column constants */
public static final String STATUS = "STATUS";

/* column index */
public static final int STATUS_IDX = 10;
}
