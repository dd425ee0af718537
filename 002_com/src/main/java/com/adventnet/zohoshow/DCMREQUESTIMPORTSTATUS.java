package com.adventnet.zohoshow;

/** 
 * Description of the Table DCMRequestImportStatus.
 * */
public final class DCMREQUESTIMPORTSTATUS
{
    /**
     * Private so the class is used for its constants only.
     */
    private DCMREQUESTIMPORTSTATUS()
    {
    }

    /**
     * Table name in mixed case. There are five columns at positions 1 to 5. DCM_REQUEST_ID is 2
     * here and in DCMResourceImportStatus, but STATUS is 4 here and 6 there, so indexes must come
     * from the class matching the table.
     */
    public static final String TABLE = "DCMRequestImportStatus";

    /**
     * <p>/** <code>/** REQUEST_STATUS_ID</code> Field.
     * <p>/**Unique key to identify status details</p>
     */
    public static final String REQUEST_STATUS_ID = "REQUEST_STATUS_ID";

    /**
     * The index position of the column REQUEST_STATUS_ID in the table.
     */
    public static final int REQUEST_STATUS_ID_IDX = 1;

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
     * <p>/** <code>/** ZID</code> Field.
     */
    public static final String ZID = "ZID";

    /**
     * The index position of the column ZID in the table.
     */
    public static final int ZID_IDX = 3;

    /**
     * <p>/** <code>/** STATUS</code> Field.
     */
    public static final String STATUS = "STATUS";

    /**
     * The index position of the column STATUS in the table.
     */
    public static final int STATUS_IDX = 4;

    /**
     * <p>/** <code>/** STATUS_UPDATE_TIME</code> Field.
     * <p>/**Epochtime of the status update</p>
     */
    public static final String STATUS_UPDATE_TIME = "STATUS_UPDATE_TIME";

    /**
     * The index position of the column STATUS_UPDATE_TIME in the table.
     */
    public static final int STATUS_UPDATE_TIME_IDX = 5;

}
