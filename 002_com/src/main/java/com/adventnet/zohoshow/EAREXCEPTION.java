package com.adventnet.zohoshow;

/** 
 * Description of the Table EARException.
 * */
public final class EAREXCEPTION
{
    /**
     * Private so the class is never instantiated; it exists to hold constants.
     */
    private EAREXCEPTION()
    {
    }

    /**
     * Table name in mixed case. There are twelve columns at positions 1 to 12 in declaration
     * order. FILE_ID is at 4 here and at 1 in CustomFiles. BLOCK_ID, DFS_RESOURCE_ID and
     * DFS_SUB_PATH sit at 6 to 8, the same positions as in CustomFiles, but DFS_PATH at 5 has no
     * match there. Inserting a column means renumbering every later index, and the inlined values
     * in callers change only when those callers are recompiled.
     */
    public static final String TABLE = "EARException";

    /**
     * <p>/** <code>/** EXCEPTION_ID</code> Field.
     * <p>/**Unique key to refer the Exception</p>
     */
    public static final String EXCEPTION_ID = "EXCEPTION_ID";

    /**
     * The index position of the column EXCEPTION_ID in the table.
     */
    public static final int EXCEPTION_ID_IDX = 1;

    /**
     * <p>/** <code>/** AUTHOR_NAME</code> Field.
     */
    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    /**
     * The index position of the column AUTHOR_NAME in the table.
     */
    public static final int AUTHOR_NAME_IDX = 2;

    /**
     * <p>/** <code>/** DOCUMENT_ID</code> Field.
     * <p>/**Document id of the EAR Exception</p>
     */
    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    /**
     * The index position of the column DOCUMENT_ID in the table.
     */
    public static final int DOCUMENT_ID_IDX = 3;

    /**
     * <p>/** <code>/** FILE_ID</code> Field.
     * <p>/**Unique key to identify the file.</p>
     */
    public static final String FILE_ID = "FILE_ID";

    /**
     * The index position of the column FILE_ID in the table.
     */
    public static final int FILE_ID_IDX = 4;

    /**
     * <p>/** <code>/** DFS_PATH</code> Field.
     * <p>/**DFS PATH</p>
     */
    public static final String DFS_PATH = "DFS_PATH";

    /**
     * The index position of the column DFS_PATH in the table.
     */
    public static final int DFS_PATH_IDX = 5;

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
     * <p>/** <code>/** ENCRYPT_STATE</code> Field.
     */
    public static final String ENCRYPT_STATE = "ENCRYPT_STATE";

    /**
     * The index position of the column ENCRYPT_STATE in the table.
     */
    public static final int ENCRYPT_STATE_IDX = 9;

    /**
     * <p>/** <code>/** ERROR_CODE</code> Field.
     */
    public static final String ERROR_CODE = "ERROR_CODE";

    /**
     * The index position of the column ERROR_CODE in the table.
     */
    public static final int ERROR_CODE_IDX = 10;

    /**
     * <p>/** <code>/** TIME</code> Field.
     */
    public static final String TIME = "TIME";

    /**
     * The index position of the column TIME in the table.
     */
    public static final int TIME_IDX = 11;

    /**
     * <p>/** <code>/** FILE_LAST_MODIFIED_TIME</code> Field.
     * <p>/**File Last modified time of exception.</p>
     */
    public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";

    /**
     * The index position of the column FILE_LAST_MODIFIED_TIME in the table.
     */
    public static final int FILE_LAST_MODIFIED_TIME_IDX = 12;

}
