package com.adventnet.zohoshow;

/**
 * This is meta information about each slide image.
 */
public final class SLIDEMETA
{
    /**
     * Constant holder only; the private constructor keeps it from being instantiated.
     */
    private SLIDEMETA()
    {
        //This class cannot be instantiated
    }
    /**
     * Three columns follow, at positions 1 to 3. SLIDE_META_ID is also the name of position 2 in
     * SLIDEMETASTORE. UNIQUE_KEY_ID also appears in SLIDEDOCUMENTS and SLIDES.
     */
    public static final String TABLE = "SlideMeta";

    /**
    * This field store the unique id for the slide meta
    **/
    public static final String SLIDE_META_ID = "SLIDE_META_ID";

    /**
    * The index position of the column SLIDE_META_ID in the table.
    */
    public static final int SLIDE_META_ID_IDX = 1;

    /**
    * This field stores the type of the slide
    **/
    public static final String SLIDE_TYPE = "SLIDE_TYPE";

    /**
    * The index position of the column SLIDE_TYPE in the table.
    */
    public static final int SLIDE_TYPE_IDX = 2;

    /**
    * This field stores the unique id for the slide document
    **/
    public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

    /**
    * The index position of the column UNIQUE_KEY_ID in the table.
    */
    public static final int UNIQUE_KEY_ID_IDX = 3;

}
