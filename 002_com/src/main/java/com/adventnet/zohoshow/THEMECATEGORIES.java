package com.adventnet.zohoshow;

/**
 * This Table stores all the theme categories that 
 * are created.
 */
public final class THEMECATEGORIES
{
    /**
     * Only static constants live here; the private constructor keeps the class from being
     * instantiated.
     */
    private THEMECATEGORIES()
    {
        //This class cannot be instantiated
    }
    /**
     * Seven columns follow, at positions 1 to 7. THEME_CATEGORY_ID is at 1 here and at 2 in
     * THEMECATEGORYMAPPING. The column at 7 is literally named INDEX, a keyword in SQL, so
     * hand-written SQL may have to quote it. STATUS shares its name with a column in
     * TEAM_MEMBERDETAILS.
     */
    public static final String TABLE = "ThemeCategories";

    /**
    * This field stores the categoryId of the theme
    **/
    public static final String THEME_CATEGORY_ID = "THEME_CATEGORY_ID";

    /**
    * The index position of the column THEME_CATEGORY_ID in the table.
    */
    public static final int THEME_CATEGORY_ID_IDX = 1;

    /**
    * This field stores the category name of the theme
    **/
    public static final String CATEGORY_NAME = "CATEGORY_NAME";

    /**
    * The index position of the column CATEGORY_NAME in the table.
    */
    public static final int CATEGORY_NAME_IDX = 2;

    /**
    * This field stores the status of the category
    **/
    public static final String STATUS = "STATUS";

    /**
    * The index position of the column STATUS in the table.
    */
    public static final int STATUS_IDX = 3;

    /**
    * This field stores whether the category is a new category
    **/
    public static final String IS_NEW = "IS_NEW";

    /**
    * The index position of the column IS_NEW in the table.
    */
    public static final int IS_NEW_IDX = 4;

    /**
    * This field stores the category type
    **/
    public static final String CATEGORY_TYPE = "CATEGORY_TYPE";

    /**
    * The index position of the column CATEGORY_TYPE in the table.
    */
    public static final int CATEGORY_TYPE_IDX = 5;

    /**
    * This is a reference field which refers to the categoryId on CATEGORY table
    **/
    public static final String PARENT_CATEGORY_ID = "PARENT_CATEGORY_ID";

    /**
    * The index position of the column PARENT_CATEGORY_ID in the table.
    */
    public static final int PARENT_CATEGORY_ID_IDX = 6;

    /**
    * This field stores the display sequence of the category in the category panel
    **/
    public static final String INDEX = "INDEX";

    /**
    * The index position of the column INDEX in the table.
    */
    public static final int INDEX_IDX = 7;

}
