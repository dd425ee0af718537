package com.adventnet.zohoshow;

/**
 * This table is used for storing the user mapping
 * details of Slack and Show documents.
 */
public final class SLACK_USERDETAILS
{
    /**
     * Holds only column names and their 1-based positions, from USER_ID at 1 to
     * ENCRYPTED_USER_ACCESS_TOKEN at 5. The plain and encrypted token columns sit next to each
     * other at 4 and 5. The private constructor keeps the class from being instantiated.
     */
    private SLACK_USERDETAILS()
    {
        //This class cannot be instantiated
    }
    /** 
     * The user-mapping of slack and show documents.
     */
    public static final String TABLE = "Slack_UserDetails";

    /**
    * This field stores the primary key.
    **/
    public static final String USER_ID = "USER_ID";

    /**
    * The index position of the column USER_ID in the table.
    */
    public static final int USER_ID_IDX = 1;

    /**
    * This field stores the linked slack
    * user's identification.
    **/
    public static final String SLACK_ID = "SLACK_ID";

    /**
    * The index position of the column SLACK_ID in the table.
    */
    public static final int SLACK_ID_IDX = 2;

    /**
    * This field stores show user's identification.
    **/
    public static final String ZUID = "ZUID";

    /**
    * The index position of the column ZUID in the table.
    */
    public static final int ZUID_IDX = 3;

    /**
    * This field stores user access token
    **/
    public static final String USER_ACCESS_TOKEN = "USER_ACCESS_TOKEN";

    /**
    * The index position of the column USER_ACCESS_TOKEN in the table.
    */
    public static final int USER_ACCESS_TOKEN_IDX = 4;

    /**
    * This field stores encrypted slack user's access token
    **/
    public static final String ENCRYPTED_USER_ACCESS_TOKEN = "ENCRYPTED_USER_ACCESS_TOKEN";

    /**
    * The index position of the column ENCRYPTED_USER_ACCESS_TOKEN in the table.
    */
    public static final int ENCRYPTED_USER_ACCESS_TOKEN_IDX = 5;

}
