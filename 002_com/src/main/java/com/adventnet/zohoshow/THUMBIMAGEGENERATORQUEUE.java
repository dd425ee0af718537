package com.adventnet.zohoshow;

/** 
 * This table stores the details of all the slide thumbnail images which are used 
 * to generated thumbnail images of the corresponding slide.
 * 
 */
public final class THUMBIMAGEGENERATORQUEUE
{
    /**
     * Only static constants live here; the private constructor keeps the class from being
     * instantiated.
     */
    private THUMBIMAGEGENERATORQUEUE()
    {
        //This class cannot be instantiated
    }
    /**
     * Eight columns follow, at positions 1 to 8. DOCUMENT_ID is at 2, as in
     * SLIDEIMAGEGENERATORQUEUE. SLIDE_ID at 3 pushes AUTHOR_NAME, QUEUED_TIME and TYPE one place
     * later than there, to 4, 5 and 6 instead of 3, 4 and 5. RESOURCE_VERSION_ID and REFERRER at 7
     * and 8 have no counterpart in that table.
     */
    public static final String TABLE = "ThumbImageGeneratorQueue";

    /**
     * Primary key column, at position 1.
     */
    public static final String THUMBIMAGEGENERATOR_ID = "THUMBIMAGEGENERATOR_ID";

    /**
    * The index position of the column THUMBIMAGEGENERATOR_ID in the table.
    */
    public static final int THUMBIMAGEGENERATOR_ID_IDX = 1;

    /**
    * This field stores the documentId.
    **/
    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    /**
    * The index position of the column DOCUMENT_ID in the table.
    */
    public static final int DOCUMENT_ID_IDX = 2;

    /**
    * This field stores the slideId.
    **/
    public static final String SLIDE_ID = "SLIDE_ID";

    /**
    * The index position of the column SLIDE_ID in the table.
    */
    public static final int SLIDE_ID_IDX = 3;

    /**
    * Author name denotes the user that is been responsible
    * for changes made in the documents based on this the
    * thumbnail should be generated
    **/
    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    /**
    * The index position of the column AUTHOR_NAME in the table.
    */
    public static final int AUTHOR_NAME_IDX = 4;

    /**
    * This field stores the time at which the image generator is queued
    * which is to generate slide image.
    **/
    public static final String QUEUED_TIME = "QUEUED_TIME";

    /**
    * The index position of the column QUEUED_TIME in the table.
    */
    public static final int QUEUED_TIME_IDX = 5;

    /**
    * This field type of the slides image.
    **/
    public static final String TYPE = "TYPE";

    /**
    * The index position of the column TYPE in the table.
    */
    public static final int TYPE_IDX = 6;

    /**
    * This column stores the id of the resource version against which the slide image is to be generated
    **/
    public static final String RESOURCE_VERSION_ID = "RESOURCE_VERSION_ID";

    /**
    * The index position of the column RESOURCE_VERSION_ID in the table.
    */
    public static final int RESOURCE_VERSION_ID_IDX = 7;

    /**
    * This field stores the referrer of the slide document
    **/
    public static final String REFERRER = "REFERRER";

    /**
    * The index position of the column REFERRER in the table.
    */
    public static final int REFERRER_IDX = 8;

}
