package com.adventnet.zohoshow;

/**
 * This table stores the resource DFS Store documents among the slide resource
 * created by users.
 */
public final class SLIDESDFSSTORE
{
    /**
     * Only static constants live here; the private constructor keeps the class from being
     * instantiated.
     */
    private SLIDESDFSSTORE()
    {
        //This class cannot be instantiated
    }
    /**
     * Ten columns follow, at positions 1 to 10. The layout runs parallel to
     * SLIDEDOCUMENTSDFSSTORE, and only the primary key name and position 5 differ. Position 5
     * holds SLIDE_ID here, the same name as the key column of SLIDES. A column added or moved here
     * without the same change there breaks the shared positions 2 to 4 and 6 to 10.
     */
    public static final String TABLE = "SlidesDFSStore";

    /**
    * This field stores the primary key of the SLIDES DFS store table
    **/
    public static final String SLIDES_DFSSTORE_ID = "SLIDES_DFSSTORE_ID";

    /**
    * The index position of the column SLIDES_DFSSTORE_ID in the table.
    */
    public static final int SLIDES_DFSSTORE_ID_IDX = 1;

    /**
    * This field stores block id
    **/
    public static final String BLOCK_ID = "BLOCK_ID";

    /**
    * The index position of the column BLOCK_ID in the table.
    */
    public static final int BLOCK_ID_IDX = 2;

    /**
    * This field stores the DFS Resource Id where this slide is stored.
    **/
    public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

    /**
    * The index position of the column DFS_RESOURCE_ID in the table.
    */
    public static final int DFS_RESOURCE_ID_IDX = 3;

    /**
    * This field stores the information on DFS sub path where the file is stored.
    **/
    public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

    /**
    * The index position of the column DFS_SUB_PATH in the table.
    */
    public static final int DFS_SUB_PATH_IDX = 4;

    /**
    * This is a reference field which refers the
    * slideId of the slides table.
    **/
    public static final String SLIDE_ID = "SLIDE_ID";

    /**
    * The index position of the column SLIDE_ID in the table.
    */
    public static final int SLIDE_ID_IDX = 5;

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
