package com.adventnet.zohoshow;

/** 
 * Description of the Table CONSUMER_CONNECTIONS.
 * */
public final class CONSUMER_CONNECTIONS
{
    /**
     * Private so the class is never instantiated; it only holds the table name, column names and
     * column positions as constants.
     */
    private CONSUMER_CONNECTIONS()
    {
    }

    /**
     * Name of the table as stored; the column constants below belong to it. Positions run from 1
     * to 9 in declaration order with no gaps. APIKEY at 5 and REFRESH_TOKEN at 7 each sit right
     * before their ENCRYPTED_ counterpart, so inserting a column means renumbering every later
     * _IDX. All values are compile-time constants and are copied into calling classes, so callers
     * keep the old value until they are recompiled.
     */
    public static final String TABLE = "CONSUMER_CONNECTIONS";

    /**
     * <p>/** <code>/** CONSUMER_CONNECTION_ID</code> Field.
     * <p>/** CONSUMER_CONNECTION_ID is the unique identifier of the connection resource
     */
    public static final String CONSUMER_CONNECTION_ID = "CONSUMER_CONNECTION_ID";

    /**
     * The index position of the column CONSUMER_CONNECTION_ID in the table.
     */
    public static final int CONSUMER_CONNECTION_ID_IDX = 1;

    /**
     * <p>/** <code>/** CONNECTION_NAME</code> Field.
     * <p>/** CONNECTION_NAME is the name to be given for the connection
     */
    public static final String CONNECTION_NAME = "CONNECTION_NAME";

    /**
     * The index position of the column CONNECTION_NAME in the table.
     */
    public static final int CONNECTION_NAME_IDX = 2;

    /**
     * <p>/** <code>/** OWNER_ZUID</code> Field.
     * <p>/** OWNER_ZUID is the owner of the connection
     */
    public static final String OWNER_ZUID = "OWNER_ZUID";

    /**
     * The index position of the column OWNER_ZUID in the table.
     */
    public static final int OWNER_ZUID_IDX = 3;

    /**
     * <p>/** <code>/** CONSUMER_ZUID</code> Field.
     */
    public static final String CONSUMER_ZUID = "CONSUMER_ZUID";

    /**
     * The index position of the column CONSUMER_ZUID in the table.
     */
    public static final int CONSUMER_ZUID_IDX = 4;

    /**
     * <p>/** <code>/** APIKEY</code> Field.
     */
    public static final String APIKEY = "APIKEY";

    /**
     * The index position of the column APIKEY in the table.
     */
    public static final int APIKEY_IDX = 5;

    /**
     * <p>/** <code>/** ENCRYPTED_APIKEY</code> Field.
     */
    public static final String ENCRYPTED_APIKEY = "ENCRYPTED_APIKEY";

    /**
     * The index position of the column ENCRYPTED_APIKEY in the table.
     */
    public static final int ENCRYPTED_APIKEY_IDX = 6;

    /**
     * <p>/** <code>/** REFRESH_TOKEN</code> Field.
     */
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";

    /**
     * The index position of the column REFRESH_TOKEN in the table.
     */
    public static final int REFRESH_TOKEN_IDX = 7;

    /**
     * <p>/** <code>/** ENCRYPTED_REFRESH_TOKEN</code> Field.
     */
    public static final String ENCRYPTED_REFRESH_TOKEN = "ENCRYPTED_REFRESH_TOKEN";

    /**
     * The index position of the column ENCRYPTED_REFRESH_TOKEN in the table.
     */
    public static final int ENCRYPTED_REFRESH_TOKEN_IDX = 8;

    /**
     * <p>/** <code>/** CONNECTOR_TYPE</code> Field.
     */
    public static final String CONNECTOR_TYPE = "CONNECTOR_TYPE";

    /**
     * The index position of the column CONNECTOR_TYPE in the table.
     */
    public static final int CONNECTOR_TYPE_IDX = 9;

}
