/*
 * Names the "ImagesSchedulingQueue" table and three columns at 1-based indices 1 to 3; its
 * DOCUMENT_ID string matches the one in IMAGESDOCUMENTMAPPING, at index 2 rather than 3.
 */
package com.adventnet.zohoshow;

public final class IMAGESSCHEDULINGQUEUE {

    private IMAGESSCHEDULINGQUEUE(){

    }

    public static final String TABLE = "ImagesSchedulingQueue";

    public static final String SCHEDULE_ID = "SCHEDULE_ID";

    public static final int SCHEDULE_ID_IDX = 1;

    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    public static final int DOCUMENT_ID_IDX = 2;

    public static final String ACTIONTYPE = "ACTIONTYPE";

    public static final int ACTIONTYPE_IDX = 3;

}
