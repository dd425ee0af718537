package com.adventnet.zohoshow;

/**
 * This table stores the resource DFS Store documents among the resources
 * created by users.
 */
public final class SLIDEDOCUMENTSDFSSTORE
{
    /**
     * Constant holder only; the private constructor keeps it from being instantiated.
     */
    private SLIDEDOCUMENTSDFSSTORE()
    {
        //This class cannot be instantiated
    }
    /**
     * Ten columns follow, at positions 1 to 10. Apart from the primary key name, this layout
     * matches SLIDESDFSSTORE column for column. The one difference is position 5, which holds
     * SLIDE_DOCUMENT_ID here and SLIDE_ID there. Positions 2 to 4 and 6 to 10 are the same in both
     * tables. Reordering one table without the other breaks that match.
     */
    public static final String TABLE = "SlideDocumentsDFSStore";

    /**
    * This field stores the primary key.
    **/
    public static final String SLIDE_DOCUMENTS_DFSSTORE_ID = "SLIDE_DOCUMENTS_DFSSTORE_ID";

    /**
    * The index position of the column SLIDE_DOCUMENTS_DFSSTORE_ID in the table.
    */
    public static final int SLIDE_DOCUMENTS_DFSSTORE_ID_IDX = 1;

    /**
    * This field stores the blockid of the resource
    **/
    public static final String BLOCK_ID = "BLOCK_ID";

    /**
    * The index position of the column BLOCK_ID in the table.
    */
    public static final int BLOCK_ID_IDX = 2;

    /**
    * This field stores the dfs resource id
    **/
    public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

    /**
    * The index position of the column DFS_RESOURCE_ID in the table.
    */
    public static final int DFS_RESOURCE_ID_IDX = 3;

    /**
    * This field stores the dfs subpath
    **/
    public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

    /**
    * The index position of the column DFS_SUB_PATH in the table.
    */
    public static final int DFS_SUB_PATH_IDX = 4;

    /**
    * This is a reference field which refers to the
    * slide document id.
    **/
    public static final String SLIDE_DOCUMENT_ID = "SLIDE_DOCUMENT_ID";

    /**
    * The index position of the column SLIDE_DOCUMENT_ID in the table.
    */
    public static final int SLIDE_DOCUMENT_ID_IDX = 5;

    /**
    * This field stores the file type(Image or Chart)
    **/
    public static final String FILE_TYPE = "FILE_TYPE";

    /**
    * The index position of the column FILE_TYPE in the table.
    */
    public static final int FILE_TYPE_IDX = 6;

    /**
    * This field stores the file extension
    **/
    public static final String FILE_EXTN = "FILE_EXTN";

    /**
    * The index position of the column FILE_EXTN in the table.
    */
    public static final int FILE_EXTN_IDX = 7;

    /**
    * This field stores the deletion time of the resource DFSStore version document
    **/
    public static final String DEL_TIME = "DEL_TIME";

    /**
    * The index position of the column DEL_TIME in the table.
    */
    public static final int DEL_TIME_IDX = 8;

    /**
    * This field stores the encrypted file size
    **/
    public static final String ENCRYPTED_FILE_SIZE = "ENCRYPTED_FILE_SIZE";

    /**
    * The index position of the column ENCRYPTED_FILE_SIZE in the table.
    */
    public static final int ENCRYPTED_FILE_SIZE_IDX = 9;

    /**
    * This field stores the File Last Modified Time
    **/
    public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";

    /**
    * The index position of the column FILE_LAST_MODIFIED_TIME in the table.
    */
    public static final int FILE_LAST_MODIFIED_TIME_IDX = 10;

}
