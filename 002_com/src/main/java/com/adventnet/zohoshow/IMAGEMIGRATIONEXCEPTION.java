/*
 * Defines the "ImageMigrationException" table and six columns, numbered 1 to 6 in declaration
 * order.
 */
package com.adventnet.zohoshow;

public final class IMAGEMIGRATIONEXCEPTION {

    private IMAGEMIGRATIONEXCEPTION(){

    }

    public static final String TABLE = "ImageMigrationException";

    /**
     * MIGRATE_ID and ZUID keep the same indices, 1 and 2, as in IMAGEMIGRATION, but STATUS is 3
     * here and IMAGE_ID, STACK_TRACE and TIME follow at 4 to 6.
     */
    public static final String MIGRATE_ID = "MIGRATE_ID";

    public static final int MIGRATE_ID_IDX = 1;

    public static final String ZUID = "ZUID";

    public static final int ZUID_IDX = 2;

    public static final String STATUS = "STATUS";

    public static final int STATUS_IDX = 3;

    public static final String IMAGE_ID = "IMAGE_ID";

    public static final int IMAGE_ID_IDX = 4;

    public static final String STACK_TRACE = "STACK_TRACE";

    public static final int STACK_TRACE_IDX = 5;

    public static final String TIME = "TIME";

    public static final int TIME_IDX = 6;

}
