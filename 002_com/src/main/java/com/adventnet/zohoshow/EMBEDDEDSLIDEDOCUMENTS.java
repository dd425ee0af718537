/*
 * Holds, as compile-time constants, the table name "EmbeddedSlideDocuments" and its six column
 * names, each paired with a 1-based position numbered 1 to 6 in declaration order.
 */
package com.adventnet.zohoshow;

public final class EMBEDDEDSLIDEDOCUMENTS {

    /**
     * The private constructor keeps the class from being instantiated, since it carries only
     * static constants.
     */
    private EMBEDDEDSLIDEDOCUMENTS(){

    }

    public static final String TABLE = "EmbeddedSlideDocuments";

    public static final String EMBEDDED_SLIDE_DOCUMENT_ID = "EMBEDDED_SLIDE_DOCUMENT_ID";

    public static final int EMBEDDED_SLIDE_DOCUMENT_ID_IDX = 1;

    public static final String SHOW_DOCUMENT_ID = "SHOW_DOCUMENT_ID";

    public static final int SHOW_DOCUMENT_ID_IDX = 2;

    public static final String SLIDE_DOCUMENT_RESOURCE_ID = "SLIDE_DOCUMENT_RESOURCE_ID";

    public static final int SLIDE_DOCUMENT_RESOURCE_ID_IDX = 3;

    public static final String LIBRARY_ID = "LIBRARY_ID";

    public static final int LIBRARY_ID_IDX = 4;

    public static final String LIBRARY_SID = "LIBRARY_SID";

    public static final int LIBRARY_SID_IDX = 5;

    public static final String ADDED_TIME = "ADDED_TIME";

    public static final int ADDED_TIME_IDX = 6;

}
