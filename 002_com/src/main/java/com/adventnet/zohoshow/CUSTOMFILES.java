package com.adventnet.zohoshow;

/** 
 * Description of the Table CustomFiles.
 * */
public final class CUSTOMFILES
{
    /**
     * Private so no instance is made; only the constants are used.
     */
    private CUSTOMFILES()
    {
    }

    /**
     * Table name in mixed case. The 13 column positions run from 1 in declaration order with no
     * gaps, so FILE_LAST_MODIFIED_TIME is 13. BLOCK_ID, DFS_RESOURCE_ID and DFS_SUB_PATH sit at 6
     * to 8 here but at 2 to 4 in DocumentsDFSStore, so an index from one class must not be used
     * with another table.
     */
    public static final String TABLE = "CustomFiles";

    /**
     * <p>/** <code>/** FILE_ID</code> Field.
     * <p>/**Unique key to identify the file.</p>
     */
    public static final String FILE_ID = "FILE_ID";

    /**
     * The index position of the column FILE_ID in the table.
     */
    public static final int FILE_ID_IDX = 1;

    /**
     * <p>/** <code>/** FILE_NAME</code> Field.
     * <p>/**File name</p>
     */
    public static final String FILE_NAME = "FILE_NAME";

    /**
     * The index position of the column FILE_NAME in the table.
     */
    public static final int FILE_NAME_IDX = 2;

    /**
     * <p>/** <code>/** FILE_TYPE</code> Field.
     * <p>/**Content type of the file</p>
     */
    public static final String FILE_TYPE = "FILE_TYPE";

    /**
     * The index position of the column FILE_TYPE in the table.
     */
    public static final int FILE_TYPE_IDX = 3;

    /**
     * <p>/** <code>/** FILE_EXTN</code> Field.
     * <p>/**Extension of the File.</p>
     */
    public static final String FILE_EXTN = "FILE_EXTN";

    /**
     * The index position of the column FILE_EXTN in the table.
     */
    public static final int FILE_EXTN_IDX = 4;

    /**
     * <p>/** <code>/** UPLOADED_DATE</code> Field.
     * <p>/**Uploaded Date of the File.</p>
     */
    public static final String UPLOADED_DATE = "UPLOADED_DATE";

    /**
     * The index position of the column UPLOADED_DATE in the table.
     */
    public static final int UPLOADED_DATE_IDX = 5;

    /**
     * <p>/** <code>/** BLOCK_ID</code> Field.
     * <p>/**DFS Blockstore Key</p>
     */
    public static final String BLOCK_ID = "BLOCK_ID";

    /**
     * The index position of the column BLOCK_ID in the table.
     */
    public static final int BLOCK_ID_IDX = 6;

    /**
     * <p>/** <code>/** DFS_RESOURCE_ID</code> Field.
     * <p>/**DFS Resource ID</p>
     */
    public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

    /**
     * The index position of the column DFS_RESOURCE_ID in the table.
     */
    public static final int DFS_RESOURCE_ID_IDX = 7;

    /**
     * <p>/** <code>/** DFS_SUB_PATH</code> Field.
     */
    public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

    /**
     * The index position of the column DFS_SUB_PATH in the table.
     */
    public static final int DFS_SUB_PATH_IDX = 8;

    /**
     * <p>/** <code>/** UNIQUE_KEY_ID</code> Field.
     * <p>/**It is the unique key for each file.</p>
     */
    public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

    /**
     * The index position of the column UNIQUE_KEY_ID in the table.
     */
    public static final int UNIQUE_KEY_ID_IDX = 9;

    /**
     * <p>/** <code>/** PARENT_TYPE</code> Field.
     * <p>/**Parent Type</p>
     */
    public static final String PARENT_TYPE = "PARENT_TYPE";

    /**
     * The index position of the column PARENT_TYPE in the table.
     */
    public static final int PARENT_TYPE_IDX = 10;

    /**
     * <p>/** <code>/** PARENT_ID</code> Field.
     * <p>/**Parent ID</p>
     */
    public static final String PARENT_ID = "PARENT_ID";

    /**
     * The index position of the column PARENT_ID in the table.
     */
    public static final int PARENT_ID_IDX = 11;

    /**
     * <p>/** <code>/** ENCRYPTED_FILE_SIZE</code> Field.
     */
    public static final String ENCRYPTED_FILE_SIZE = "ENCRYPTED_FILE_SIZE";

    /**
     * The index position of the column ENCRYPTED_FILE_SIZE in the table.
     */
    public static final int ENCRYPTED_FILE_SIZE_IDX = 12;

    /**
     * <p>/** <code>/** FILE_LAST_MODIFIED_TIME</code> Field.
     * <p>/**File Modified time.</p>
     */
    public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";

    /**
     * The index position of the column FILE_LAST_MODIFIED_TIME in the table.
     */
    public static final int FILE_LAST_MODIFIED_TIME_IDX = 13;

}
