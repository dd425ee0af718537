/*
 * Supplies the "ImageProcessTask" table name and eight column constants, each with a consecutive
 * 1-based index from 1 to 8.
 */
package com.adventnet.zohoshow;

public final class IMAGEPROCESSTASK {

    private IMAGEPROCESSTASK(){

    }

    public static final String TABLE = "ImageProcessTask";

    public static final String TASK_ID = "TASK_ID";

    public static final int TASK_ID_IDX = 1;

    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    public static final int AUTHOR_NAME_IDX = 2;

    public static final String ACTION = "ACTION";

    public static final int ACTION_IDX = 3;

    public static final String TASK_INFO = "TASK_INFO";

    public static final int TASK_INFO_IDX = 4;

    /**
     * ADDED_TIME comes before DOCUMENT_ID, PARENT_ID and STATUS, so its index is 5 and those three
     * follow as 6, 7 and 8; appending a column would make it 9.
     */
    public static final String ADDED_TIME = "ADDED_TIME";

    public static final int ADDED_TIME_IDX = 5;

    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    public static final int DOCUMENT_ID_IDX = 6;

    public static final String PARENT_ID = "PARENT_ID";

    public static final int PARENT_ID_IDX = 7;

    public static final String STATUS = "STATUS";

    public static final int STATUS_IDX = 8;

}
