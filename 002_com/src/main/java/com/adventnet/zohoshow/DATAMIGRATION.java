package com.adventnet.zohoshow;

/** 
 * Description of the Table DataMigration.
 * */
public final class DATAMIGRATION
{
    /**
     * Private so the class is never instantiated; it only carries constants.
     */
    private DATAMIGRATION()
    {
    }

    /**
     * Table name in mixed case, separate from DFSDataMigration. Its five columns take positions 1
     * to 5. STATUS is 4 here but 3 in DFSDataMigration.
     */
    public static final String TABLE = "DataMigration";

    /**
     * <p>/** <code>/** DATA_MIGRATION_ID</code> Field.
     * <p>/**Unique key to identify the row</p>
     */
    public static final String DATA_MIGRATION_ID = "DATA_MIGRATION_ID";

    /**
     * The index position of the column DATA_MIGRATION_ID in the table.
     */
    public static final int DATA_MIGRATION_ID_IDX = 1;

    /**
     * <p>/** <code>/** MIGRATION_TYPE</code> Field.
     * <p>/**Migration type text</p>
     */
    public static final String MIGRATION_TYPE = "MIGRATION_TYPE";

    /**
     * The index position of the column MIGRATION_TYPE in the table.
     */
    public static final int MIGRATION_TYPE_IDX = 2;

    /**
     * <p>/** <code>/** DBSPACE</code> Field.
     */
    public static final String DBSPACE = "DBSPACE";

    /**
     * The index position of the column DBSPACE in the table.
     */
    public static final int DBSPACE_IDX = 3;

    /**
     * <p>/** <code>/** STATUS</code> Field.
     */
    public static final String STATUS = "STATUS";

    /**
     * The index position of the column STATUS in the table.
     */
    public static final int STATUS_IDX = 4;

    /**
     * <p>/** <code>/** TOTAL_ROWS</code> Field.
     * <p>/**Total No Of Rows</p>
     */
    public static final String TOTAL_ROWS = "TOTAL_ROWS";

    /**
     * The index position of the column TOTAL_ROWS in the table.
     */
    public static final int TOTAL_ROWS_IDX = 5;

}
