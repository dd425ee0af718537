package com.adventnet.zohoshow;

/** 
 * This table stores the details of all the slide images which are used 
 * to generate the slide thumbnail images of the corresponding slide.
 * 
 */
public final class SLIDEIMAGEGENERATORQUEUE
{
    /**
     * Only static constants live here; the private constructor keeps the class from being
     * instantiated.
     */
    private SLIDEIMAGEGENERATORQUEUE()
    {
        //This class cannot be instantiated
    }
    /**
     * Five columns follow, at positions 1 to 5. AUTHOR_NAME, QUEUED_TIME and TYPE sit at 3, 4 and
     * 5 here. THUMBIMAGEGENERATORQUEUE has SLIDE_ID at 3, which puts them at 4, 5 and 6 there, so
     * indexes from one table do not fit the other.
     */
    public static final String TABLE = "SlideImageGeneratorQueue";

    /**
     * Primary key column, at position 1.
     */
    public static final String IMAGEGENERATOR_ID = "IMAGEGENERATOR_ID";

    /**
    * The index position of the column IMAGEGENERATOR_ID in the table.
    */
    public static final int IMAGEGENERATOR_ID_IDX = 1;

    /**
    * This field stores the documentId.
    **/
    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    /**
    * The index position of the column DOCUMENT_ID in the table.
    */
    public static final int DOCUMENT_ID_IDX = 2;

    /**
    * This field stores the authorName.
    **/
    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    /**
    * The index position of the column AUTHOR_NAME in the table.
    */
    public static final int AUTHOR_NAME_IDX = 3;

    /**
    * This field stores the time at which the image generator is queued
    * which is to generate slide image.
    **/
    public static final String QUEUED_TIME = "QUEUED_TIME";

    /**
    * The index position of the column QUEUED_TIME in the table.
    */
    public static final int QUEUED_TIME_IDX = 4;

    /**
    * This field type of the slides image.
    **/
    public static final String TYPE = "TYPE";

    /**
    * The index position of the column TYPE in the table.
    */
    public static final int TYPE_IDX = 5;

}
