package com.adventnet.zohoshow;

/** 
 * Description of the Table CustomerPlans_Addons.
 * */
public final class CUSTOMERPLANS_ADDONS
{
    /**
     * Private so the class is used only for its constants and is never instantiated.
     */
    private CUSTOMERPLANS_ADDONS()
    {
    }

    /**
     * Table name as stored, in mixed case with an underscore. Its five columns take positions 1 to
     * 5 in declaration order.
     */
    public static final String TABLE = "CustomerPlans_Addons";

    /**
     * <p>/** <code>/** ADDON_ID</code> Field.
     */
    public static final String ADDON_ID = "ADDON_ID";

    /**
     * The index position of the column ADDON_ID in the table.
     */
    public static final int ADDON_ID_IDX = 1;

    /**
     * <p>/** <code>/** ZSOID</code> Field.
     */
    public static final String ZSOID = "ZSOID";

    /**
     * The index position of the column ZSOID in the table.
     */
    public static final int ZSOID_IDX = 2;

    /**
     * <p>/** <code>/** BASEPLAN_ID</code> Field.
     */
    public static final String BASEPLAN_ID = "BASEPLAN_ID";

    /**
     * The index position of the column BASEPLAN_ID in the table.
     */
    public static final int BASEPLAN_ID_IDX = 3;

    /**
     * <p>/** <code>/** ADDON_PLAN_ID</code> Field.
     */
    public static final String ADDON_PLAN_ID = "ADDON_PLAN_ID";

    /**
     * The index position of the column ADDON_PLAN_ID in the table.
     */
    public static final int ADDON_PLAN_ID_IDX = 4;

    /**
     * <p>/** <code>/** NO_OF_USERS</code> Field.
     */
    public static final String NO_OF_USERS = "NO_OF_USERS";

    /**
     * The index position of the column NO_OF_USERS in the table.
     */
    public static final int NO_OF_USERS_IDX = 5;

}
