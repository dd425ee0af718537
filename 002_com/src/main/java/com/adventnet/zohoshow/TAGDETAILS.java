package com.adventnet.zohoshow;

/**
 * This table Stores details of each tag along with its
 * corresponding tag name, tagId.
 */
public final class TAGDETAILS
{
    /**
     * Only static constants live here; the private constructor keeps the class from being
     * instantiated.
     */
    private TAGDETAILS()
    {
        //This class cannot be instantiated
    }
    /**
     * Four columns follow, at positions 1 to 4. TAG_ID is at 1 here but at 2 in
     * TAGRESOURCEMAPPING. CREATED_TIME is at 4 here and at 5 in TEAM_DETAILS.
     */
    public static final String TABLE = "TagDetails";

    /**
    * This field stores the primary key of tagdetails.
    **/
    public static final String TAG_ID = "TAG_ID";

    /**
    * The index position of the column TAG_ID in the table.
    */
    public static final int TAG_ID_IDX = 1;

    /**
    * This field stores the name of each tag.
    **/
    public static final String TAG_NAME = "TAG_NAME";

    /**
    * The index position of the column TAG_NAME in the table.
    */
    public static final int TAG_NAME_IDX = 2;

    /**
    * This field stores the identity of creator who has created the tag.
    **/
    public static final String CREATOR = "CREATOR";

    /**
    * The index position of the column CREATOR in the table.
    */
    public static final int CREATOR_IDX = 3;

    /**
    * This field stores the time at which the tag was created.
    **/
    public static final String CREATED_TIME = "CREATED_TIME";

    /**
    * The index position of the column CREATED_TIME in the table.
    */
    public static final int CREATED_TIME_IDX = 4;

}
