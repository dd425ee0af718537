package com.adventnet.zohoshow;

/**
 * This Table stores the mapping details of resources to their corresponding
 * tag details Store the individual mapping details of each resource
 * along with its details.
 */
public final class TAGRESOURCEMAPPING
{
    /**
     * Constant holder only; the private constructor keeps it from being instantiated.
     */
    private TAGRESOURCEMAPPING()
    {
        //This class cannot be instantiated
    }
    /**
     * Five columns follow, at positions 1 to 5. TAG_ID sits at 2 here and at 1 in TAGDETAILS.
     * RESOURCE_ID sits at 3 here but at 2 in SLIDEDOCUMENTS and SOCIALSTATUS. Reading a row by
     * position therefore needs this class's index values, not those of the joined table.
     */
    public static final String TABLE = "TagResourceMapping";

    /**
    * This field stores the primary ket of tagresourcemapping table
    **/
    public static final String TAG_RESOURCE_MAPPING_ID = "TAG_RESOURCE_MAPPING_ID";

    /**
    * The index position of the column TAG_RESOURCE_MAPPING_ID in the table.
    */
    public static final int TAG_RESOURCE_MAPPING_ID_IDX = 1;

    /**
    * This is a reference field which refers to the TAG_DETAILS table.
    **/
    public static final String TAG_ID = "TAG_ID";

    /**
    * The index position of the column TAG_ID in the table.
    */
    public static final int TAG_ID_IDX = 2;

    /**
    * This field stores the resource.
    **/
    public static final String RESOURCE_ID = "RESOURCE_ID";

    /**
    * The index position of the column RESOURCE_ID in the table.
    */
    public static final int RESOURCE_ID_IDX = 3;

    /**
    * This field stores the resource type of the resource.
    **/
    public static final String RESOURCE_TYPE = "RESOURCE_TYPE";

    /**
    * The index position of the column RESOURCE_TYPE in the table.
    */
    public static final int RESOURCE_TYPE_IDX = 4;

    /**
    * This field stores the time at which the particular resource is mapped to a tag.
    **/
    public static final String MAPPED_TIME = "MAPPED_TIME";

    /**
    * The index position of the column MAPPED_TIME in the table.
    */
    public static final int MAPPED_TIME_IDX = 5;

}
