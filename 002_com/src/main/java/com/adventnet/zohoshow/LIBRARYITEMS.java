package com.adventnet.zohoshow;

/**
 * Columns of LibraryItems, indexed 1 to 7. LIBRARY_ID is at position 2 here but position 1 in
 * LIBRARY. An index constant is therefore valid only with the table of its own class.
 */
public final class LIBRARYITEMS
{
private LIBRARYITEMS(){}

public static final String TABLE="LibraryItems";

/* column constants */
public static final String LIBRARY_ITEM_ID = "LIBRARY_ITEM_ID";

/* column index */
public static final int LIBRARY_ITEM_ID_IDX = 1;

/* column constants */
public static final String LIBRARY_ID = "LIBRARY_ID";

/* column index */
public static final int LIBRARY_ID_IDX = 2;

/* column constants */
public static final String LIBRARY_ITEM_TYPE = "LIBRARY_ITEM_TYPE";

/* column index */
public static final int LIBRARY_ITEM_TYPE_IDX = 3;

/* column constants */
public static final String LIBRARY_ITEM_MAPPING_ID = "LIBRARY_ITEM_MAPPING_ID";

/* column index */
public static final int LIBRARY_ITEM_MAPPING_ID_IDX = 4;

/* column constants */
public static final String RESOURCE_ID = "RESOURCE_ID";

/* column index */
public static final int RESOURCE_ID_IDX = 5;

/* column constants */
public static final String COUNT = "COUNT";

/* column index */
public static final int COUNT_IDX = 6;

/* column constants */
public static final String APPROVED_VERSION_ID = "APPROVED_VERSION_ID";

/* column index */
public static final int APPROVED_VERSION_ID_IDX = 7;
}
