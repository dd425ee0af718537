/*
 * Holds the "FontDocuments" table name and twelve column constants, each paired with an index; the
 * indices count from 1 to 12 without gaps in declaration order. Every column string is identical
 * to the name of its constant, but the two are separate, so renaming a constant does not change
 * the column string it holds.
 */
package com.adventnet.zohoshow;

public final class FONTDOCUMENTS {

    /**
     * The private constructor stops instantiation of this constants-only class.
     */
    private FONTDOCUMENTS(){

    }

    public static final String TABLE = "FontDocuments";

    public static final String FONT_DOCUMENT_ID = "FONT_DOCUMENT_ID";

    public static final int FONT_DOCUMENT_ID_IDX = 1;

    public static final String RESOURCE_ID = "RESOURCE_ID";

    public static final int RESOURCE_ID_IDX = 2;

    public static final String FONT_DOCUMENT_NAME = "FONT_DOCUMENT_NAME";

    public static final int FONT_DOCUMENT_NAME_IDX = 3;

    public static final String DESCRIPTION = "DESCRIPTION";

    public static final int DESCRIPTION_IDX = 4;

    public static final String REFERRER = "REFERRER";

    public static final int REFERRER_IDX = 5;

    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    public static final int AUTHOR_NAME_IDX = 6;

    public static final String LAST_AUTHOR_NAME = "LAST_AUTHOR_NAME";

    public static final int LAST_AUTHOR_NAME_IDX = 7;

    public static final String CREATED_DATE = "CREATED_DATE";

    public static final int CREATED_DATE_IDX = 8;

    public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";

    public static final int LAST_MODIFIED_TIME_IDX = 9;

    /**
     * DEL_TIME, index 10, shares its column string with the same-named constant in
     * FONTDOCUMENTSDFSSTORE and FONTFILES.
     */
    public static final String DEL_TIME = "DEL_TIME";

    public static final int DEL_TIME_IDX = 10;

    public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

    public static final int UNIQUE_KEY_ID_IDX = 11;

    public static final String LAST_SAVED_VERSION = "LAST_SAVED_VERSION";

    public static final int LAST_SAVED_VERSION_IDX = 12;

}
