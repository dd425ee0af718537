/*
 * Lists the "FeaturedDocs" table and its six columns as string constants, each with a 1-based
 * index from 1 to 6 matching declaration order.
 */
package com.adventnet.zohoshow;

public final class FEATUREDDOCS {

    private FEATUREDDOCS(){

    }

    public static final String TABLE = "FeaturedDocs";

    public static final String FEATURED_ID = "FEATURED_ID";

    public static final int FEATURED_ID_IDX = 1;

    public static final String RESOURCE_ID = "RESOURCE_ID";

    public static final int RESOURCE_ID_IDX = 2;

    public static final String DOCUMENT_NAME = "DOCUMENT_NAME";

    public static final int DOCUMENT_NAME_IDX = 3;

    /**
     * DOCUMENT_NAME and ENCRYPTED_DOCUMENT_NAME are declared as two separate columns, at indices 3
     * and 4.
     */
    public static final String ENCRYPTED_DOCUMENT_NAME = "ENCRYPTED_DOCUMENT_NAME";

    public static final int ENCRYPTED_DOCUMENT_NAME_IDX = 4;

    public static final String OWNER_ID = "OWNER_ID";

    public static final int OWNER_ID_IDX = 5;

    public static final String FEATURED_TIME = "FEATURED_TIME";

    public static final int FEATURED_TIME_IDX = 6;

}
