package com.adventnet.zohoshow;

/**
 * This table stores the team member mapping details
 * and their roles.
 */
public final class TEAM_MEMBERDETAILS
{
    /**
     * Constant holder only; the private constructor keeps it from being instantiated.
     */
    private TEAM_MEMBERDETAILS()
    {
        //This class cannot be instantiated
    }
    /**
     * Five columns follow, at positions 1 to 5. ZUID is at 3 here, at 2 in SHOW_USERSETTINGS and
     * at 3 in SLACK_USERDETAILS. ROLE and STATUS are the last two, at 4 and 5. STATUS is also a
     * column name in THEMECATEGORIES.
     */
    public static final String TABLE = "Team_MemberDetails";

    /**
    * This field stores the primary key of the table
    **/
    public static final String DETAIL_ID = "DETAIL_ID";

    /**
    * The index position of the column DETAIL_ID in the table.
    */
    public static final int DETAIL_ID_IDX = 1;

    /**
    * This field stores the team id of the team
    **/
    public static final String TEAM_ID = "TEAM_ID";

    /**
    * The index position of the column TEAM_ID in the table.
    */
    public static final int TEAM_ID_IDX = 2;

    /**
    * This field stores the Zuid of the user
    **/
    public static final String ZUID = "ZUID";

    /**
    * The index position of the column ZUID in the table.
    */
    public static final int ZUID_IDX = 3;

    /**
    * This field stores the team member role
    (Owner/Admin/Member)
    **/
    public static final String ROLE = "ROLE";

    /**
    * The index position of the column ROLE in the table.
    */
    public static final int ROLE_IDX = 4;

    /**
    * This field stores the member's status(Admin/Pending)
    **/
    public static final String STATUS = "STATUS";

    /**
    * The index position of the column STATUS in the table.
    */
    public static final int STATUS_IDX = 5;

}
