package com.adventnet.zohoshow;

/**
 * This field stores the all the meta related to the 
 * corresponding slide in different versions.
 */
public final class SLIDEMETASTORE
{
    /**
     * Only static constants live here; the private constructor keeps the class from being
     * instantiated.
     */
    private SLIDEMETASTORE()
    {
        //This class cannot be instantiated
    }
    /**
     * Seven columns follow, at positions 1 to 7. BLOCK_ID, DFS_RESOURCE_ID and DFS_SUB_PATH sit at
     * 4, 5 and 6 here, against 2, 3 and 4 in the DFS store tables. FILE_LAST_MODIFIED_TIME is at 7
     * rather than 10. Index values must therefore come from this class and not be copied from
     * those tables. This table has no DEL_TIME or FILE_TYPE column.
     */
    public static final String TABLE = "SlideMetaStore";

    /**
    * This field stores the store id of the meta.
    **/
    public static final String SLIDE_META_STORE_ID = "SLIDE_META_STORE_ID";

    /**
    * The index position of the column SLIDE_META_STORE_ID in the table.
    */
    public static final int SLIDE_META_STORE_ID_IDX = 1;

    /**
    * This field the slide meta id
    **/
    public static final String SLIDE_META_ID = "SLIDE_META_ID";

    /**
    * The index position of the column SLIDE_META_ID in the table.
    */
    public static final int SLIDE_META_ID_IDX = 2;

    /**
    * This field stores the file extension
    **/
    public static final String FILE_EXTN = "FILE_EXTN";

    /**
    * The index position of the column FILE_EXTN in the table.
    */
    public static final int FILE_EXTN_IDX = 3;

    /**
    * This field stores the block id of the slide resource version
    **/
    public static final String BLOCK_ID = "BLOCK_ID";

    /**
    * The index position of the column BLOCK_ID in the table.
    */
    public static final int BLOCK_ID_IDX = 4;

    /**
    * This field stores the DFS resource id of the slide that is being 
    * referred by the document.
    **/
    public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

    /**
    * The index position of the column DFS_RESOURCE_ID in the table.
    */
    public static final int DFS_RESOURCE_ID_IDX = 5;

    /**
    * This field stores the sub path in DFS.
    **/
    public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

    /**
    * The index position of the column DFS_SUB_PATH in the table.
    */
    public static final int DFS_SUB_PATH_IDX = 6;

    /**
    * This field stores the last modified time of the meta store attached to the file
    **/
    public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";

    /**
    * The index position of the column FILE_LAST_MODIFIED_TIME in the table.
    */
    public static final int FILE_LAST_MODIFIED_TIME_IDX = 7;

}
