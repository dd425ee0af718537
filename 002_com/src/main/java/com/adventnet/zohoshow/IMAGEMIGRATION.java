/*
 * Holds the "ImageMigration" table name and five column constants with 1-based indices 1 to 5.
 * MIGRATE_ID, ZUID and STATUS share their strings with IMAGEMIGRATIONEXCEPTION, where STATUS moves
 * from index 4 to 3.
 */
package com.adventnet.zohoshow;

public final class IMAGEMIGRATION {

    private IMAGEMIGRATION(){

    }

    public static final String TABLE = "ImageMigration";

    public static final String MIGRATE_ID = "MIGRATE_ID";

    public static final int MIGRATE_ID_IDX = 1;

    public static final String ZUID = "ZUID";

    public static final int ZUID_IDX = 2;

    public static final String IMAGES_TO_BE_MIGRATED = "IMAGES_TO_BE_MIGRATED";

    public static final int IMAGES_TO_BE_MIGRATED_IDX = 3;

    public static final String STATUS = "STATUS";

    public static final int STATUS_IDX = 4;

    public static final String MIGRATED_TIME = "MIGRATED_TIME";

    public static final int MIGRATED_TIME_IDX = 5;

}
