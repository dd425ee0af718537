package com.adventnet.zohoshow;

/** 
 * Description of the Table DocumentsDFSStore.
 * */
public final class DOCUMENTSDFSSTORE
{
    /**
     * Private so no instance is made; the class is used only for its constants.
     */
    private DOCUMENTSDFSSTORE()
    {
    }

    /**
     * Table name in mixed case. There are ten columns at positions 1 to 10. DOCUMENT_ID is at 5
     * here but at 1 in Documents. BLOCK_ID, DFS_RESOURCE_ID and DFS_SUB_PATH take 2 to 4 here
     * against 6 to 8 in CustomFiles and EARException. So an index is valid only with the table of
     * its own class.
     */
    public static final String TABLE = "DocumentsDFSStore";

    /**
     * <p>/** <code>/** DOCUMENTS_DFSSTORE_ID</code> Field.
     * <p>/**Unique key to identify the file.</p>
     */
    public static final String DOCUMENTS_DFSSTORE_ID = "DOCUMENTS_DFSSTORE_ID";

    /**
     * The index position of the column DOCUMENTS_DFSSTORE_ID in the table.
     */
    public static final int DOCUMENTS_DFSSTORE_ID_IDX = 1;

    /**
     * <p>/** <code>/** BLOCK_ID</code> Field.
     */
    public static final String BLOCK_ID = "BLOCK_ID";

    /**
     * The index position of the column BLOCK_ID in the table.
     */
    public static final int BLOCK_ID_IDX = 2;

    /**
     * <p>/** <code>/** DFS_RESOURCE_ID</code> Field.
     */
    public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

    /**
     * The index position of the column DFS_RESOURCE_ID in the table.
     */
    public static final int DFS_RESOURCE_ID_IDX = 3;

    /**
     * <p>/** <code>/** DFS_SUB_PATH</code> Field.
     */
    public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

    /**
     * The index position of the column DFS_SUB_PATH in the table.
     */
    public static final int DFS_SUB_PATH_IDX = 4;

    /**
     * <p>/** <code>/** DOCUMENT_ID</code> Field.
     */
    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    /**
     * The index position of the column DOCUMENT_ID in the table.
     */
    public static final int DOCUMENT_ID_IDX = 5;

    /**
     * <p>/** <code>/** FILE_TYPE</code> Field.
     * <p>/**Content type of the file</p>
     */
    public static final String FILE_TYPE = "FILE_TYPE";

    /**
     * The index position of the column FILE_TYPE in the table.
     */
    public static final int FILE_TYPE_IDX = 6;

    /**
     * <p>/** <code>/** FILE_EXTN</code> Field.
     */
    public static final String FILE_EXTN = "FILE_EXTN";

    /**
     * The index position of the column FILE_EXTN in the table.
     */
    public static final int FILE_EXTN_IDX = 7;

    /**
     * <p>/** <code>/** DEL_TIME</code> Field.
     * <p>/**Deleted date</p>
     */
    public static final String DEL_TIME = "DEL_TIME";

    /**
     * The index position of the column DEL_TIME in the table.
     */
    public static final int DEL_TIME_IDX = 8;

    /**
     * <p>/** <code>/** ENCRYPTED_FILE_SIZE</code> Field.
     */
    public static final String ENCRYPTED_FILE_SIZE = "ENCRYPTED_FILE_SIZE";

    /**
     * The index position of the column ENCRYPTED_FILE_SIZE in the table.
     */
    public static final int ENCRYPTED_FILE_SIZE_IDX = 9;

    /**
     * <p>/** <code>/** FILE_LAST_MODIFIED_TIME</code> Field.
     * <p>/**File Modified time.</p>
     */
    public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";

    /**
     * The index position of the column FILE_LAST_MODIFIED_TIME in the table.
     */
    public static final int FILE_LAST_MODIFIED_TIME_IDX = 10;

}
