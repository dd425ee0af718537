package com.adventnet.zohoshow;

/**
 * This field stores the various integration keys used for communication across
 * various services
 */
public final class SHOW_INTEGRATION_KEYS
{
    /**
     * Holds only static constants, so the private constructor keeps the class from being
     * instantiated.
     */
    private SHOW_INTEGRATION_KEYS()
    {
        //This class cannot be instantiated
    }
    /**
     * Three columns follow, at positions 1 to 3 in declaration order; a new column would take
     * position 4.
     */
    public static final String TABLE = "Show_Integration_Keys";

    /**
     * Each column string matches its constant name exactly.
     */
    public static final String SHOW_INTEGRATION_KEYS_ID = "SHOW_INTEGRATION_KEYS_ID";

    /**
    * The index position of the column SHOW_INTEGRATION_KEYS_ID in the table.
    */
    public static final int SHOW_INTEGRATION_KEYS_ID_IDX = 1;

    public static final String INTEGRATING_SERVICE_ID = "INTEGRATING_SERVICE_ID";

    /**
    * The index position of the column INTEGRATING_SERVICE_ID in the table.
    */
    public static final int INTEGRATING_SERVICE_ID_IDX = 2;

    public static final String INTEGRATION_KEY = "INTEGRATION_KEY";

    /**
    * The index position of the column INTEGRATION_KEY in the table.
    */
    public static final int INTEGRATION_KEY_IDX = 3;

}
