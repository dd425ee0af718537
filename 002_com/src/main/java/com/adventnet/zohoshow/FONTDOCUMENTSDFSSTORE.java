/*
 * Names the "FontDocumentsDFSStore" table and ten columns, each with a 1-based index from 1 to 10
 * in declaration order.
 */
package com.adventnet.zohoshow;

public final class FONTDOCUMENTSDFSSTORE {

    private FONTDOCUMENTSDFSSTORE(){

    }

    public static final String TABLE = "FontDocumentsDFSStore";

    public static final String FONT_DOCUMENTS_DFSSTORE_ID = "FONT_DOCUMENTS_DFSSTORE_ID";

    public static final int FONT_DOCUMENTS_DFSSTORE_ID_IDX = 1;

    /**
     * BLOCK_ID, DFS_RESOURCE_ID and DFS_SUB_PATH use the same column strings as in FONTFILES,
     * IMAGES and IMAGERESIZE, though here they sit at indices 2 to 4.
     */
    public static final String BLOCK_ID = "BLOCK_ID";

    public static final int BLOCK_ID_IDX = 2;

    public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

    public static final int DFS_RESOURCE_ID_IDX = 3;

    public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

    public static final int DFS_SUB_PATH_IDX = 4;

    /**
     * FONT_DOCUMENT_ID carries the same column string as the first column of FONTDOCUMENTS, but
     * here it is index 5 rather than 1.
     */
    public static final String FONT_DOCUMENT_ID = "FONT_DOCUMENT_ID";

    public static final int FONT_DOCUMENT_ID_IDX = 5;

    public static final String FILE_TYPE = "FILE_TYPE";

    public static final int FILE_TYPE_IDX = 6;

    public static final String FILE_EXTN = "FILE_EXTN";

    public static final int FILE_EXTN_IDX = 7;

    public static final String ENCRYPTED_FILE_SIZE = "ENCRYPTED_FILE_SIZE";

    public static final int ENCRYPTED_FILE_SIZE_IDX = 8;

    public static final String DEL_TIME = "DEL_TIME";

    public static final int DEL_TIME_IDX = 9;

    public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";

    public static final int FILE_LAST_MODIFIED_TIME_IDX = 10;

}
