package com.adventnet.zohoshow;

/**
 * This table Stores information about user actions performed 
 * individual social status.
 */
public final class SOCIALSTATUS
{
    /**
     * Constant holder only; the private constructor keeps it from being instantiated.
     */
    private SOCIALSTATUS()
    {
        //This class cannot be instantiated
    }
    /**
     * Five columns follow, at positions 1 to 5. USER_ID here is described as the user who
     * performed the action. SLACK_USERDETAILS also has a USER_ID column, as its primary key, so
     * the same name carries different meanings in the two tables.
     */
    public static final String TABLE = "SocialStatus";

    /**
    * This field stores the primary key of the table.
    **/
    public static final String SOCIAL_ID = "SOCIAL_ID";

    /**
    * The index position of the column SOCIAL_ID in the table.
    */
    public static final int SOCIAL_ID_IDX = 1;

    /**
    * This field stores the resourceId
    **/
    public static final String RESOURCE_ID = "RESOURCE_ID";

    /**
    * The index position of the column RESOURCE_ID in the table.
    */
    public static final int RESOURCE_ID_IDX = 2;

    /**
    * This field stores the action type performed on a social file as comment,discard
    **/
    public static final String ACTION_TYPE = "ACTION_TYPE";

    /**
    * The index position of the column ACTION_TYPE in the table.
    */
    public static final int ACTION_TYPE_IDX = 3;

    /**
    * This field stores the document type
    **/
    public static final String DOC_TYPE = "DOC_TYPE";

    /**
    * The index position of the column DOC_TYPE in the table.
    */
    public static final int DOC_TYPE_IDX = 4;

    /**
    * This field stores the authorId who has performed the action
    **/
    public static final String USER_ID = "USER_ID";

    /**
    * The index position of the column USER_ID in the table.
    */
    public static final int USER_ID_IDX = 5;

}
