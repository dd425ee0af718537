package com.adventnet.zohoshow;

/**
 *  This field stores the slide documents among the resources
 * created by users.
 */
public final class SLIDEDOCUMENTS
{
    /**
     * Only static constants live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private SLIDEDOCUMENTS()
    {
        //This class cannot be instantiated
    }
    /**
     * Sixteen columns follow, with 1-based positions in declaration order, from SLIDE_DOCUMENT_ID
     * at 1 to LAST_SAVED_VERSION at 16. Inserting a column in the middle shifts every later
     * position by one. For example, a new column before DESCRIPTION would move it from 5 to 6 and
     * LAST_SAVED_VERSION from 16 to 17. Name and description each have a plain and an encrypted
     * column, at 3 and 4 and at 5 and 6. UNIQUE_KEY_ID, DEL_TIME, LAST_MODIFIED_TIME, AUTHOR_NAME
     * and REFERRER also appear as column names in other tables here. A query joining those tables
     * needs the table name to tell them apart.
     */
    public static final String TABLE = "SlideDocuments";

    /**
    * This field stores the primary key.
    **/
    public static final String SLIDE_DOCUMENT_ID = "SLIDE_DOCUMENT_ID";

    /**
    * The index position of the column SLIDE_DOCUMENT_ID in the table.
    */
    public static final int SLIDE_DOCUMENT_ID_IDX = 1;

    /**
    * This is a reference field which refers the
    * resourceId of resources table.
    **/
    public static final String RESOURCE_ID = "RESOURCE_ID";

    /**
    * The index position of the column RESOURCE_ID in the table.
    */
    public static final int RESOURCE_ID_IDX = 2;

    /**
    * This field stores the name of the document.
    **/
    public static final String SLIDE_DOCUMENT_NAME = "SLIDE_DOCUMENT_NAME";

    /**
    * The index position of the column SLIDE_DOCUMENT_NAME in the table.
    */
    public static final int SLIDE_DOCUMENT_NAME_IDX = 3;

    /**
    * This field stores the encrypted slide document name
    **/
    public static final String ENCRYPTED_SLIDE_DOCUMENT_NAME = "ENCRYPTED_SLIDE_DOCUMENT_NAME";

    /**
    * The index position of the column ENCRYPTED_SLIDE_DOCUMENT_NAME in the table.
    */
    public static final int ENCRYPTED_SLIDE_DOCUMENT_NAME_IDX = 4;

    /**
    * This is the description field of the slide document
    **/
    public static final String DESCRIPTION = "DESCRIPTION";

    /**
    * The index position of the column DESCRIPTION in the table.
    */
    public static final int DESCRIPTION_IDX = 5;

    /**
    * This field stores the encrypted slide document description
    **/
    public static final String ENCRYPTED_DESCRIPTION = "ENCRYPTED_DESCRIPTION";

    /**
    * The index position of the column ENCRYPTED_DESCRIPTION in the table.
    */
    public static final int ENCRYPTED_DESCRIPTION_IDX = 6;

    /**
    * This field stores the referrer of the slide document
    **/
    public static final String REFERRER = "REFERRER";

    /**
    * The index position of the column REFERRER in the table.
    */
    public static final int REFERRER_IDX = 7;

    /**
    * This field stores the search id of collaborator.
    **/
    public static final String COLLABORATION_ID = "COLLABORATION_ID";

    /**
    * The index position of the column COLLABORATION_ID in the table.
    */
    public static final int COLLABORATION_ID_IDX = 8;

    /**
    * This field stores the document
    * created user's authorName
    **/
    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    /**
    * The index position of the column AUTHOR_NAME in the table.
    */
    public static final int AUTHOR_NAME_IDX = 9;

    /**
    * This field is used to store the DB space identification of where the resource is stored
    **/
    public static final String DB_SPACE_ID = "DB_SPACE_ID";

    /**
    * The index position of the column DB_SPACE_ID in the table.
    */
    public static final int DB_SPACE_ID_IDX = 10;

    /**
    * This field denotes last editor name
    **/
    public static final String LAST_AUTHOR_NAME = "LAST_AUTHOR_NAME";

    /**
    * The index position of the column LAST_AUTHOR_NAME in the table.
    */
    public static final int LAST_AUTHOR_NAME_IDX = 11;

    /**
    * This field stores created date
    **/
    public static final String CREATED_DATE = "CREATED_DATE";

    /**
    * The index position of the column CREATED_DATE in the table.
    */
    public static final int CREATED_DATE_IDX = 12;

    /**
    * This field stores last modified time of the document
    **/
    public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";

    /**
    * The index position of the column LAST_MODIFIED_TIME in the table.
    */
    public static final int LAST_MODIFIED_TIME_IDX = 13;

    /**
    * This field stores the deletion time of the resource slide document
    **/
    public static final String DEL_TIME = "DEL_TIME";

    /**
    * The index position of the column DEL_TIME in the table.
    */
    public static final int DEL_TIME_IDX = 14;

    /**
    * This field stores Unique Key Id
    **/
    public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

    /**
    * The index position of the column UNIQUE_KEY_ID in the table.
    */
    public static final int UNIQUE_KEY_ID_IDX = 15;

    /**
    * This field stores last saved version
    **/
    public static final String LAST_SAVED_VERSION = "LAST_SAVED_VERSION";

    /**
    * The index position of the column LAST_SAVED_VERSION in the table.
    */
    public static final int LAST_SAVED_VERSION_IDX = 16;

}
