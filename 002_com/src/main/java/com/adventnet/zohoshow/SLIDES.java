package com.adventnet.zohoshow;

/**
 * This table stores the details of all the slides that are 
 * created under the slide resource.
 */
public final class SLIDES
{
    /**
     * Constant holder only; the private constructor keeps it from being instantiated.
     */
    private SLIDES()
    {
        //This class cannot be instantiated
    }
    /**
     * Twelve columns follow, at positions 1 to 12 in declaration order. The deletion column here
     * is spelled DELETE_TIME, while SLIDEDOCUMENTS and both DFS store tables use DEL_TIME. Code
     * that filters deleted rows by column name needs the right spelling for each table. Shared
     * names also sit at different positions. LAST_MODIFIED_TIME is at 5 here and 13 in
     * SLIDEDOCUMENTS, and UNIQUE_KEY_ID is at 11 here and 15 there. The version column is
     * LAST_SAVED_DELTA_VERSION here, not LAST_SAVED_VERSION.
     */
    public static final String TABLE = "Slides";

    /**
    * This field stores the primary of the slides
    **/
    public static final String SLIDE_ID = "SLIDE_ID";

    /**
    * The index position of the column SLIDE_ID in the table.
    */
    public static final int SLIDE_ID_IDX = 1;

    /**
    * This is a reference field which refers the documentId.
    **/
    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    /**
    * The index position of the column DOCUMENT_ID in the table.
    */
    public static final int DOCUMENT_ID_IDX = 2;

    /**
    * This is a reference field which refers the id of SLIDETYPES Table
    * related to the slide.
    **/
    public static final String SLIDE_TYPE_ID = "SLIDE_TYPE_ID";

    /**
    * The index position of the column SLIDE_TYPE_ID in the table.
    */
    public static final int SLIDE_TYPE_ID_IDX = 3;

    /**
    * This field stores the sequence of the slide in the document.
    **/
    public static final String SLIDE_SEQUENCE = "SLIDE_SEQUENCE";

    /**
    * The index position of the column SLIDE_SEQUENCE in the table.
    */
    public static final int SLIDE_SEQUENCE_IDX = 4;

    /**
    * This field stores the last modified time of the slides.
    **/
    public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";

    /**
    * The index position of the column LAST_MODIFIED_TIME in the table.
    */
    public static final int LAST_MODIFIED_TIME_IDX = 5;

    /**
    * This field stores the path were this slides file is
    * stored
    **/
    public static final String FILE_PATH = "FILE_PATH";

    /**
    * The index position of the column FILE_PATH in the table.
    */
    public static final int FILE_PATH_IDX = 6;

    /**
    * This field stores the slides delete time
    **/
    public static final String DELETE_TIME = "DELETE_TIME";

    /**
    * The index position of the column DELETE_TIME in the table.
    */
    public static final int DELETE_TIME_IDX = 7;

    /**
    * This field stores the transition type of the slide
    **/
    public static final String TRANSITION_TYPE = "TRANSITION_TYPE";

    /**
    * The index position of the column TRANSITION_TYPE in the table.
    */
    public static final int TRANSITION_TYPE_IDX = 8;

    /**
    * This field stores the transition speed defined by the the slide
    **/
    public static final String TRANSITION_SPEED = "TRANSITION_SPEED";

    /**
    * The index position of the column TRANSITION_SPEED in the table.
    */
    public static final int TRANSITION_SPEED_IDX = 9;

    /**
    * This field stores the slide master layout type
    **/
    public static final String MASTER_LAYOUT_TYPE = "MASTER_LAYOUT_TYPE";

    /**
    * The index position of the column MASTER_LAYOUT_TYPE in the table.
    */
    public static final int MASTER_LAYOUT_TYPE_IDX = 10;

    /**
    * This field stores the unique key id of the slide.
    **/
    public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

    /**
    * The index position of the column UNIQUE_KEY_ID in the table.
    */
    public static final int UNIQUE_KEY_ID_IDX = 11;

    /**
    * This field stores the delta version of the file last save operation
    **/
    public static final String LAST_SAVED_DELTA_VERSION = "LAST_SAVED_DELTA_VERSION";

    /**
    * The index position of the column LAST_SAVED_DELTA_VERSION in the table.
    */
    public static final int LAST_SAVED_DELTA_VERSION_IDX = 12;

}
