package com.adventnet.zohoshow;

/**
 * This table is used to store team details
 */
public final class TEAM_DETAILS
{
    /**
     * Only static constants live here; the private constructor keeps the class from being
     * instantiated.
     */
    private TEAM_DETAILS()
    {
        //This class cannot be instantiated
    }
    /**
     * Five columns follow, at positions 1 to 5. TEAM_DETAILS_ID is the row key and is kept apart
     * from TEAM_ID. TEAM_ID sits at 2 both here and in TEAM_MEMBERDETAILS. CREATED_TIME is at 5
     * here and 4 in TAGDETAILS.
     */
    public static final String TABLE = "Team_Details";

    /**
    * This field filed denotes primary key
    **/
    public static final String TEAM_DETAILS_ID = "TEAM_DETAILS_ID";

    /**
    * The index position of the column TEAM_DETAILS_ID in the table.
    */
    public static final int TEAM_DETAILS_ID_IDX = 1;

    /**
    * This field stores the team id of the team
    **/
    public static final String TEAM_ID = "TEAM_ID";

    /**
    * The index position of the column TEAM_ID in the table.
    */
    public static final int TEAM_ID_IDX = 2;

    /**
    * This field stores the organization id of the team
    **/
    public static final String ZSOID = "ZSOID";

    /**
    * The index position of the column ZSOID in the table.
    */
    public static final int ZSOID_IDX = 3;

    /**
    * This field stores the team owner id
    **/
    public static final String OWNER_ID = "OWNER_ID";

    /**
    * The index position of the column OWNER_ID in the table.
    */
    public static final int OWNER_ID_IDX = 4;

    /**
    * This field stores the time when the team was created
    **/
    public static final String CREATED_TIME = "CREATED_TIME";

    /**
    * The index position of the column CREATED_TIME in the table.
    */
    public static final int CREATED_TIME_IDX = 5;

}
