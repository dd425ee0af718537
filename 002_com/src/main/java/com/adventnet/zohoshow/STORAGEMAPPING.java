package com.adventnet.zohoshow;

/**
 * This table stores the details of all the files imported
 * from other third party cloud storages.
 */
public final class STORAGEMAPPING
{
    /**
     * Constant holder only; the private constructor keeps it from being instantiated.
     */
    private STORAGEMAPPING()
    {
        //This class cannot be instantiated
    }
    /**
     * Eleven columns follow, at positions 1 to 11 in declaration order. The three subscription
     * columns sit together at 9 to 11. A column inserted after FORMAT at 6 would move AUTH_ZUID
     * from 7 to 8 and SUBSCRIPTION_EXPIRY_TIME from 11 to 12. The user column is named AUTH_ZUID
     * here, not ZUID as in other tables. The save date is ADDED_DATE rather than CREATED_DATE.
     * VERSION and FORMAT are plain words that may clash with other tables' columns in a join.
     */
    public static final String TABLE = "StorageMapping";

    /**
    * This field stores the primary key of the table.
    **/
    public static final String STORAGE_MAPPING_ID = "STORAGE_MAPPING_ID";

    /**
    * The index position of the column STORAGE_MAPPING_ID in the table.
    */
    public static final int STORAGE_MAPPING_ID_IDX = 1;

    /**
    * This field stores the storage details of the third party cloud storage.
    **/
    public static final String STORAGE_TYPE = "STORAGE_TYPE";

    /**
    * The index position of the column STORAGE_TYPE in the table.
    */
    public static final int STORAGE_TYPE_IDX = 2;

    /**
    * This is a reference field which refers to the Id of Resource table.
    **/
    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    /**
    * The index position of the column DOCUMENT_ID in the table.
    */
    public static final int DOCUMENT_ID_IDX = 3;

    /**
    * This field stores the uniq storage id of the file.
    **/
    public static final String STORAGE_ID = "STORAGE_ID";

    /**
    * The index position of the column STORAGE_ID in the table.
    */
    public static final int STORAGE_ID_IDX = 4;

    /**
    * This is a reference field that refers to the versionId of the ResourceVersion
    * table.
    **/
    public static final String VERSION = "VERSION";

    /**
    * The index position of the column VERSION in the table.
    */
    public static final int VERSION_IDX = 5;

    /**
    * This field stores the format of the file.
    **/
    public static final String FORMAT = "FORMAT";

    /**
    * The index position of the column FORMAT in the table.
    */
    public static final int FORMAT_IDX = 6;

    /**
    * This field stores the uniq zuid of the user.
    **/
    public static final String AUTH_ZUID = "AUTH_ZUID";

    /**
    * The index position of the column AUTH_ZUID in the table.
    */
    public static final int AUTH_ZUID_IDX = 7;

    /**
    * This field stores the date at which the file was saved.
    **/
    public static final String ADDED_DATE = "ADDED_DATE";

    /**
    * The index position of the column ADDED_DATE in the table.
    */
    public static final int ADDED_DATE_IDX = 8;

    /**
    * This field stores the subscription Id with which the subscription has been established.
    **/
    public static final String SUBSCRIPTION_ID = "SUBSCRIPTION_ID";

    /**
    * The index position of the column SUBSCRIPTION_ID in the table.
    */
    public static final int SUBSCRIPTION_ID_IDX = 9;

    /**
    * This field stores the resource details of the file from which the notification
    *  will be sent from third party.
    **/
    public static final String SUBSCRIPTION_RESOURCE_ID = "SUBSCRIPTION_RESOURCE_ID";

    /**
    * The index position of the column SUBSCRIPTION_RESOURCE_ID in the table.
    */
    public static final int SUBSCRIPTION_RESOURCE_ID_IDX = 10;

    /**
    * This field stores the subscription expiry time
    **/
    public static final String SUBSCRIPTION_EXPIRY_TIME = "SUBSCRIPTION_EXPIRY_TIME";

    /**
    * The index position of the column SUBSCRIPTION_EXPIRY_TIME in the table.
    */
    public static final int SUBSCRIPTION_EXPIRY_TIME_IDX = 11;

}
