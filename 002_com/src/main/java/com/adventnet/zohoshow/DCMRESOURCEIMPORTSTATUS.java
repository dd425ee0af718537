package com.adventnet.zohoshow;

/** 
 * Description of the Table DCMResourceImportStatus.
 * */
public final class DCMRESOURCEIMPORTSTATUS
{
    /**
     * Private so no instance is made; only the constants are used.
     */
    private DCMRESOURCEIMPORTSTATUS()
    {
    }

    /**
     * Table name in mixed case. There are seven columns at positions 1 to 7 in declaration order.
     * RESOURCE_DB_KEY and OLD_RESOURCE_DB_KEY are separate columns at 3 and 4, so swapping their
     * order here would swap which value each index reads. The values are inlined into callers at
     * compile time.
     */
    public static final String TABLE = "DCMResourceImportStatus";

    /**
     * <p>/** <code>/** FILE_IMPORT_STATUS_ID</code> Field.
     * <p>/**Unique key to identify status details</p>
     */
    public static final String FILE_IMPORT_STATUS_ID = "FILE_IMPORT_STATUS_ID";

    /**
     * The index position of the column FILE_IMPORT_STATUS_ID in the table.
     */
    public static final int FILE_IMPORT_STATUS_ID_IDX = 1;

    /**
     * <p>/** <code>/** DCM_REQUEST_ID</code> Field.
     * <p>/**Request Id of the Request</p>
     */
    public static final String DCM_REQUEST_ID = "DCM_REQUEST_ID";

    /**
     * The index position of the column DCM_REQUEST_ID in the table.
     */
    public static final int DCM_REQUEST_ID_IDX = 2;

    /**
     * <p>/** <code>/** RESOURCE_DB_KEY</code> Field.
     */
    public static final String RESOURCE_DB_KEY = "RESOURCE_DB_KEY";

    /**
     * The index position of the column RESOURCE_DB_KEY in the table.
     */
    public static final int RESOURCE_DB_KEY_IDX = 3;

    /**
     * <p>/** <code>/** OLD_RESOURCE_DB_KEY</code> Field.
     */
    public static final String OLD_RESOURCE_DB_KEY = "OLD_RESOURCE_DB_KEY";

    /**
     * The index position of the column OLD_RESOURCE_DB_KEY in the table.
     */
    public static final int OLD_RESOURCE_DB_KEY_IDX = 4;

    /**
     * <p>/** <code>/** RESOURCE_TYPE</code> Field.
     */
    public static final String RESOURCE_TYPE = "RESOURCE_TYPE";

    /**
     * The index position of the column RESOURCE_TYPE in the table.
     */
    public static final int RESOURCE_TYPE_IDX = 5;

    /**
     * <p>/** <code>/** STATUS</code> Field.
     */
    public static final String STATUS = "STATUS";

    /**
     * The index position of the column STATUS in the table.
     */
    public static final int STATUS_IDX = 6;

    /**
     * <p>/** <code>/** STATUS_UPDATE_TIME</code> Field.
     * <p>/**Epochtime of the status update</p>
     */
    public static final String STATUS_UPDATE_TIME = "STATUS_UPDATE_TIME";

    /**
     * The index position of the column STATUS_UPDATE_TIME in the table.
     */
    public static final int STATUS_UPDATE_TIME_IDX = 7;

}
