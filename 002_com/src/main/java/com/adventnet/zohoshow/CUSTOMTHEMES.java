package com.adventnet.zohoshow;

/** 
 * Description of the Table CustomThemes.
 * */
public final class CUSTOMTHEMES
{
    /**
     * Private so the class holds constants only and is never instantiated.
     */
    private CUSTOMTHEMES()
    {
    }

    /**
     * Table name in mixed case. There are six columns at positions 1 to 6 in declaration order.
     * THEME_NAME is at 3 here but at 2 in Documents, so positions belong to each table.
     */
    public static final String TABLE = "CustomThemes";

    /**
     * <p>/** <code>/** THEME_ID</code> Field.
     * <p>/**Unique key to refer the Theme.</p>
     */
    public static final String THEME_ID = "THEME_ID";

    /**
     * The index position of the column THEME_ID in the table.
     */
    public static final int THEME_ID_IDX = 1;

    /**
     * <p>/** <code>/** AUTHOR_NAME</code> Field.
     */
    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    /**
     * The index position of the column AUTHOR_NAME in the table.
     */
    public static final int AUTHOR_NAME_IDX = 2;

    /**
     * <p>/** <code>/** THEME_NAME</code> Field.
     * <p>/**Name of the theme</p>
     */
    public static final String THEME_NAME = "THEME_NAME";

    /**
     * The index position of the column THEME_NAME in the table.
     */
    public static final int THEME_NAME_IDX = 3;

    /**
     * <p>/** <code>/** CREATED_DATE</code> Field.
     */
    public static final String CREATED_DATE = "CREATED_DATE";

    /**
     * The index position of the column CREATED_DATE in the table.
     */
    public static final int CREATED_DATE_IDX = 4;

    /**
     * <p>/** <code>/** TYPE</code> Field.
     * <p>/**Type of the theme</p>
     */
    public static final String TYPE = "TYPE";

    /**
     * The index position of the column TYPE in the table.
     */
    public static final int TYPE_IDX = 5;

    /**
     * <p>/** <code>/** IS_PUBLIC</code> Field.
     */
    public static final String IS_PUBLIC = "IS_PUBLIC";

    /**
     * The index position of the column IS_PUBLIC in the table.
     */
    public static final int IS_PUBLIC_IDX = 6;

}
