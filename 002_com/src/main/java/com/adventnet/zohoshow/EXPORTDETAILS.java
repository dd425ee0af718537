/*
 * Supplies the "ExportDetails" table name plus seven column-name constants, each followed by an
 * index constant; indices run 1 through 7 with no gaps, in the order the columns are declared.
 */
package com.adventnet.zohoshow;

public final class EXPORTDETAILS {

    private EXPORTDETAILS(){

    }

    public static final String TABLE = "ExportDetails";

    public static final String EXPORT_ID = "EXPORT_ID";

    public static final int EXPORT_ID_IDX = 1;

    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    public static final int DOCUMENT_ID_IDX = 2;

    public static final String RESOURCE_VERSION_ID = "RESOURCE_VERSION_ID";

    public static final int RESOURCE_VERSION_ID_IDX = 3;

    public static final String USER_ACCESS_TYPE = "USER_ACCESS_TYPE";

    public static final int USER_ACCESS_TYPE_IDX = 4;

    public static final String EXPORT_TIME = "EXPORT_TIME";

    public static final int EXPORT_TIME_IDX = 5;

    public static final String FORMAT = "FORMAT";

    public static final int FORMAT_IDX = 6;

    /**
     * SIZE is the last column, so a column appended after it would take index 8.
     */
    public static final String SIZE = "SIZE";

    public static final int SIZE_IDX = 7;

}
