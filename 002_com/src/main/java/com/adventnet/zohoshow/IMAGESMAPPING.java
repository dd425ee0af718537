/*
 * Defines the "ImagesMapping" table with three columns at indices 1 to 3, where IMAGE_ID and
 * PARENT_IMAGE_ID reuse strings that IMAGES declares at 1 and 13.
 */
package com.adventnet.zohoshow;

public final class IMAGESMAPPING {

    private IMAGESMAPPING(){

    }

    public static final String TABLE = "ImagesMapping";

    public static final String IMAGE_MAPPING_ID = "IMAGE_MAPPING_ID";

    public static final int IMAGE_MAPPING_ID_IDX = 1;

    public static final String IMAGE_ID = "IMAGE_ID";

    public static final int IMAGE_ID_IDX = 2;

    public static final String PARENT_IMAGE_ID = "PARENT_IMAGE_ID";

    public static final int PARENT_IMAGE_ID_IDX = 3;

}
