package com.adventnet.zohoshow;

/**
 * This Table maps the theme which is created in Local 
 * to a particular category in the Show Themes Repository.
 */
public final class THEMECATEGORYMAPPING
{
    /**
     * Constant holder only; the private constructor keeps it from being instantiated.
     */
    private THEMECATEGORYMAPPING()
    {
        //This class cannot be instantiated
    }
    /**
     * Three columns follow, at positions 1 to 3. THEME_CATEGORY_ID sits at 2 here but at 1 in
     * THEMECATEGORIES, so each table's own index constant must be used.
     */
    public static final String TABLE = "ThemeCategoryMapping";

    /**
    * This field stores the id of the theme category mapping table
    **/
    public static final String THEME_CATEGORY_MAPPING_ID = "THEME_CATEGORY_MAPPING_ID";

    /**
    * The index position of the column THEME_CATEGORY_MAPPING_ID in the table.
    */
    public static final int THEME_CATEGORY_MAPPING_ID_IDX = 1;

    /**
    * This is a reference field which refers to the THEMECATEGORIES table
    **/
    public static final String THEME_CATEGORY_ID = "THEME_CATEGORY_ID";

    /**
    * The index position of the column THEME_CATEGORY_ID in the table.
    */
    public static final int THEME_CATEGORY_ID_IDX = 2;

    /**
    * This is a reference field which refers to the assetId on SHOWASSETS table
    **/
    public static final String ASSET_ID = "ASSET_ID";

    /**
    * The index position of the column ASSET_ID in the table.
    */
    public static final int ASSET_ID_IDX = 3;

}
