package com.adventnet.zohoshow;

/** 
 * Description of the Table EmbeddedFontDocuments.
 * */
public final class EMBEDDEDFONTDOCUMENTS
{
    /**
     * Private so the class holds constants only and is never instantiated.
     */
    private EMBEDDEDFONTDOCUMENTS()
    {
    }

    /**
     * Table name in mixed case. There are seven columns at positions 1 to 7. The document key here
     * is named SHOW_DOCUMENT_ID, not DOCUMENT_ID as in Documents, so code reading this table must
     * use that name. DEL_TIME is 7 here, 13 in Documents and 8 in DocumentsDFSStore.
     */
    public static final String TABLE = "EmbeddedFontDocuments";

    /**
     * <p>/** <code>/** EMBEDDED_FONT_DOCUMENT_ID</code> Field.
     * <p>/** Unique key to identify embedded fonts used in a document.</p>
     */
    public static final String EMBEDDED_FONT_DOCUMENT_ID = "EMBEDDED_FONT_DOCUMENT_ID";

    /**
     * The index position of the column EMBEDDED_FONT_DOCUMENT_ID in the table.
     */
    public static final int EMBEDDED_FONT_DOCUMENT_ID_IDX = 1;

    /**
     * <p>/** <code>/** SHOW_DOCUMENT_ID</code> Field.
     * <p>/** Document Id for which the embedded font is used</p>
     */
    public static final String SHOW_DOCUMENT_ID = "SHOW_DOCUMENT_ID";

    /**
     * The index position of the column SHOW_DOCUMENT_ID in the table.
     */
    public static final int SHOW_DOCUMENT_ID_IDX = 2;

    /**
     * <p>/** <code>/** SHOW_DOCUMENT_TYPE</code> Field.
     * <p>/** Type of the Document.</p>
     */
    public static final String SHOW_DOCUMENT_TYPE = "SHOW_DOCUMENT_TYPE";

    /**
     * The index position of the column SHOW_DOCUMENT_TYPE in the table.
     */
    public static final int SHOW_DOCUMENT_TYPE_IDX = 3;

    /**
     * <p>/** <code>/** FONT_DOCUMENT_RESOURCE_ID</code> Field.
     * <p>/** Resource id of the embedded font</p>
     */
    public static final String FONT_DOCUMENT_RESOURCE_ID = "FONT_DOCUMENT_RESOURCE_ID";

    /**
     * The index position of the column FONT_DOCUMENT_RESOURCE_ID in the table.
     */
    public static final int FONT_DOCUMENT_RESOURCE_ID_IDX = 4;

    /**
     * <p>/** <code>/** LIBRARY_ID</code> Field.
     * <p>/** Library UID of the Resource</p>
     */
    public static final String LIBRARY_ID = "LIBRARY_ID";

    /**
     * The index position of the column LIBRARY_ID in the table.
     */
    public static final int LIBRARY_ID_IDX = 5;

    /**
     * <p>/** <code>/** LIBRARY_SID</code> Field.
     * <p>/** Library SID of the Resource</p>
     */
    public static final String LIBRARY_SID = "LIBRARY_SID";

    /**
     * The index position of the column LIBRARY_SID in the table.
     */
    public static final int LIBRARY_SID_IDX = 6;

    /**
     * <p>/** <code>/** DEL_TIME</code> Field.
     * <p>/** Deletion time of embedded font</p>
     */
    public static final String DEL_TIME = "DEL_TIME";

    /**
     * The index position of the column DEL_TIME in the table.
     */
    public static final int DEL_TIME_IDX = 7;

}
