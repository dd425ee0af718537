package com.adventnet.zohoshow;

/**
 * This field stores the user settings given by users
 */
public final class SHOW_USERSETTINGS
{
    /**
     * Constant holder only; the private constructor keeps it from being instantiated.
     */
    private SHOW_USERSETTINGS()
    {
        //This class cannot be instantiated
    }
    /**
     * Positions run 1 to 3 with no gaps and follow declaration order.
     */
    public static final String TABLE = "Show_UserSettings";

    public static final String SETTING_ID = "SETTING_ID";

    /**
    * The index position of the column SETTING_ID in the table.
    */
    public static final int SETTING_ID_IDX = 1;

    /**
     * ZUID is also a column name in other tables here.
     */
    public static final String ZUID = "ZUID";

    /**
    * The index position of the column ZUID in the table.
    */
    public static final int ZUID_IDX = 2;

    public static final String DEFAULT_TEAM_ID = "DEFAULT_TEAM_ID";

    /**
    * The index position of the column DEFAULT_TEAM_ID in the table.
    */
    public static final int DEFAULT_TEAM_ID_IDX = 3;

}
