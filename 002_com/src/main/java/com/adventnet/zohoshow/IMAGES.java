/*
 * Holds the "Images" table name and twenty column constants, each followed by an int index; the
 * indices count up from 1 to 20 with no gaps and in the same order as the declarations. Several of
 * its column strings, including IMAGE_ID, PARENT_IMAGE_ID and ENCRYPTED_IMAGE_ID, also appear in
 * the mapping and resize classes, where they take other positions.
 */
package com.adventnet.zohoshow;

public final class IMAGES {

    /**
     * The private, empty constructor keeps this constants-only class from being instantiated.
     */
    private IMAGES(){

    }

    public static final String TABLE = "Images";

    public static final String IMAGE_ID = "IMAGE_ID";

    public static final int IMAGE_ID_IDX = 1;

    public static final String IMAGE_NAME = "IMAGE_NAME";

    public static final int IMAGE_NAME_IDX = 2;

    public static final String IMAGE_TYPE = "IMAGE_TYPE";

    public static final int IMAGE_TYPE_IDX = 3;

    public static final String IMAGE_EXTENSION = "IMAGE_EXTENSION";

    public static final int IMAGE_EXTENSION_IDX = 4;

    public static final String UPLOADED_DATE = "UPLOADED_DATE";

    public static final int UPLOADED_DATE_IDX = 5;

    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    public static final int AUTHOR_NAME_IDX = 6;

    public static final String BLOCK_ID = "BLOCK_ID";

    public static final int BLOCK_ID_IDX = 7;

    public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

    public static final int DFS_RESOURCE_ID_IDX = 8;

    public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

    public static final int DFS_SUB_PATH_IDX = 9;

    public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

    public static final int UNIQUE_KEY_ID_IDX = 10;

    public static final String RESOURCE_ID = "RESOURCE_ID";

    public static final int RESOURCE_ID_IDX = 11;

    /**
     * ENCRYPTED_IMAGE_ID is index 12 here and index 4 in IMAGESDOCUMENTMAPPING under the same
     * string.
     */
    public static final String ENCRYPTED_IMAGE_ID = "ENCRYPTED_IMAGE_ID";

    public static final int ENCRYPTED_IMAGE_ID_IDX = 12;

    public static final String PARENT_IMAGE_ID = "PARENT_IMAGE_ID";

    public static final int PARENT_IMAGE_ID_IDX = 13;

    public static final String PARENT_IMAGE_OWNER_ID = "PARENT_IMAGE_OWNER_ID";

    public static final int PARENT_IMAGE_OWNER_ID_IDX = 14;

    public static final String WIDTH = "WIDTH";

    public static final int WIDTH_IDX = 15;

    public static final String HEIGHT = "HEIGHT";

    public static final int HEIGHT_IDX = 16;

    /**
     * SIZE and ENCRYPTED_FILE_SIZE are separate adjacent columns, 17 and 18, as they are at 12 and
     * 13 in FONTFILES.
     */
    public static final String SIZE = "SIZE";

    public static final int SIZE_IDX = 17;

    public static final String ENCRYPTED_FILE_SIZE = "ENCRYPTED_FILE_SIZE";

    public static final int ENCRYPTED_FILE_SIZE_IDX = 18;

    public static final String IMAGE_HASH = "IMAGE_HASH";

    public static final int IMAGE_HASH_IDX = 19;

    /**
     * FILE_LAST_MODIFIED_TIME is the final column at 20; it is also last in FONTDOCUMENTSDFSSTORE,
     * FONTFILES and IMAGERESIZE.
     */
    public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";

    public static final int FILE_LAST_MODIFIED_TIME_IDX = 20;

}
