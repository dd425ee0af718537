package com.adventnet.zohoshow;

/** 
 * Description of the Table CustomerPlans.
 * */
public final class CUSTOMERPLANS
{
    /**
     * Private so the class cannot be instantiated; it exists only for its constants.
     */
    private CUSTOMERPLANS()
    {
    }

    /**
     * Table name in mixed case. Columns are numbered 1 to 9 in the order declared. STATUS and TIME
     * share their names with columns in other tables here, so only the class prefix tells them
     * apart. Changing a value needs every caller recompiled, because the constants are inlined.
     */
    public static final String TABLE = "CustomerPlans";

    /**
     * <p>/** <code>/** CUSTOMER_PLAN_ID</code> Field.
     */
    public static final String CUSTOMER_PLAN_ID = "CUSTOMER_PLAN_ID";

    /**
     * The index position of the column CUSTOMER_PLAN_ID in the table.
     */
    public static final int CUSTOMER_PLAN_ID_IDX = 1;

    /**
     * <p>/** <code>/** ORG_ID</code> Field.
     */
    public static final String ORG_ID = "ORG_ID";

    /**
     * The index position of the column ORG_ID in the table.
     */
    public static final int ORG_ID_IDX = 2;

    /**
     * <p>/** <code>/** MEMBER_COUNT</code> Field.
     */
    public static final String MEMBER_COUNT = "MEMBER_COUNT";

    /**
     * The index position of the column MEMBER_COUNT in the table.
     */
    public static final int MEMBER_COUNT_IDX = 3;

    /**
     * <p>/** <code>/** PLAN_ID</code> Field.
     */
    public static final String PLAN_ID = "PLAN_ID";

    /**
     * The index position of the column PLAN_ID in the table.
     */
    public static final int PLAN_ID_IDX = 4;

    /**
     * <p>/** <code>/** FREQUENCY</code> Field.
     */
    public static final String FREQUENCY = "FREQUENCY";

    /**
     * The index position of the column FREQUENCY in the table.
     */
    public static final int FREQUENCY_IDX = 5;

    /**
     * <p>/** <code>/** EXPIRY_DATE</code> Field.
     */
    public static final String EXPIRY_DATE = "EXPIRY_DATE";

    /**
     * The index position of the column EXPIRY_DATE in the table.
     */
    public static final int EXPIRY_DATE_IDX = 6;

    /**
     * <p>/** <code>/** STATUS</code> Field.
     */
    public static final String STATUS = "STATUS";

    /**
     * The index position of the column STATUS in the table.
     */
    public static final int STATUS_IDX = 7;

    /**
     * <p>/** <code>/** TIME</code> Field.
     */
    public static final String TIME = "TIME";

    /**
     * The index position of the column TIME in the table.
     */
    public static final int TIME_IDX = 8;

    /**
     * <p>/** <code>/** PRIVILEGE</code> Field.
     */
    public static final String PRIVILEGE = "PRIVILEGE";

    /**
     * The index position of the column PRIVILEGE in the table.
     */
    public static final int PRIVILEGE_IDX = 9;

}
