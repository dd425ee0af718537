/*
 * Provides the "FontFiles" table name and sixteen column constants, each followed by a position
 * constant; positions run from 1 to 16 in the order declared, so inserting a column anywhere but
 * the end would require renumbering every index after it.
 */
package com.adventnet.zohoshow;

public final class FONTFILES {

    private FONTFILES(){

    }

    public static final String TABLE = "FontFiles";

    public static final String FONT_FILE_ID = "FONT_FILE_ID";

    public static final int FONT_FILE_ID_IDX = 1;

    /**
     * The same column name can sit at different positions in different tables, as AUTHOR_NAME does
     * here at 2 and in IMAGES at 6, so an index is only meaningful together with its own class.
     */
    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    public static final int AUTHOR_NAME_IDX = 2;

    public static final String FONT_FILE_NAME = "FONT_FILE_NAME";

    public static final int FONT_FILE_NAME_IDX = 3;

    public static final String FILE_TYPE = "FILE_TYPE";

    public static final int FILE_TYPE_IDX = 4;

    public static final String FILE_EXTN = "FILE_EXTN";

    public static final int FILE_EXTN_IDX = 5;

    public static final String DEL_TIME = "DEL_TIME";

    public static final int DEL_TIME_IDX = 6;

    public static final String UPLOADED_DATE = "UPLOADED_DATE";

    public static final int UPLOADED_DATE_IDX = 7;

    public static final String BLOCK_ID = "BLOCK_ID";

    public static final int BLOCK_ID_IDX = 8;

    public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

    public static final int DFS_RESOURCE_ID_IDX = 9;

    public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

    public static final int DFS_SUB_PATH_IDX = 10;

    public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

    public static final int UNIQUE_KEY_ID_IDX = 11;

    public static final String SIZE = "SIZE";

    public static final int SIZE_IDX = 12;

    public static final String ENCRYPTED_FILE_SIZE = "ENCRYPTED_FILE_SIZE";

    public static final int ENCRYPTED_FILE_SIZE_IDX = 13;

    /**
     * PARENT_ID and PARENT_TYPE are a pair of adjacent columns at indices 14 and 15.
     */
    public static final String PARENT_ID = "PARENT_ID";

    public static final int PARENT_ID_IDX = 14;

    public static final String PARENT_TYPE = "PARENT_TYPE";

    public static final int PARENT_TYPE_IDX = 15;

    public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";

    public static final int FILE_LAST_MODIFIED_TIME_IDX = 16;

}
