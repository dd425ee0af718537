package com.adventnet.zohoshow;

/** 
 * Description of the Table DFSDataMigration.
 * */
public final class DFSDATAMIGRATION
{
    /**
     * Private so the class is only a holder of constants.
     */
    private DFSDATAMIGRATION()
    {
    }

    /**
     * Table name in mixed case. There are five columns at positions 1 to 5. TYPE is 5 here and 9
     * in DeltaException, so each index holds only for its own table.
     */
    public static final String TABLE = "DFSDataMigration";

    /**
     * <p>/** <code>/** MIGRATE_ID</code> Field.
     */
    public static final String MIGRATE_ID = "MIGRATE_ID";

    /**
     * The index position of the column MIGRATE_ID in the table.
     */
    public static final int MIGRATE_ID_IDX = 1;

    /**
     * <p>/** <code>/** AUTHOR_NAME</code> Field.
     */
    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    /**
     * The index position of the column AUTHOR_NAME in the table.
     */
    public static final int AUTHOR_NAME_IDX = 2;

    /**
     * <p>/** <code>/** STATUS</code> Field.
     */
    public static final String STATUS = "STATUS";

    /**
     * The index position of the column STATUS in the table.
     */
    public static final int STATUS_IDX = 3;

    /**
     * <p>/** <code>/** MIGRATED_TIME</code> Field.
     */
    public static final String MIGRATED_TIME = "MIGRATED_TIME";

    /**
     * The index position of the column MIGRATED_TIME in the table.
     */
    public static final int MIGRATED_TIME_IDX = 4;

    /**
     * <p>/** <code>/** TYPE</code> Field.
     */
    public static final String TYPE = "TYPE";

    /**
     * The index position of the column TYPE in the table.
     */
    public static final int TYPE_IDX = 5;

}
