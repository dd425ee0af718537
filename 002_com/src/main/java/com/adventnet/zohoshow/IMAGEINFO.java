/*
 * Names the "ImageInfo" table and three columns at indices 1 to 3; IMAGE_ID here is index 2, while
 * in IMAGES it is index 1.
 */
package com.adventnet.zohoshow;

public final class IMAGEINFO {

    private IMAGEINFO(){

    }

    public static final String TABLE = "ImageInfo";

    public static final String IMAGE_INFO_ID = "IMAGE_INFO_ID";

    public static final int IMAGE_INFO_ID_IDX = 1;

    public static final String IMAGE_ID = "IMAGE_ID";

    public static final int IMAGE_ID_IDX = 2;

    public static final String IMAGE_INFO = "IMAGE_INFO";

    public static final int IMAGE_INFO_IDX = 3;

}
