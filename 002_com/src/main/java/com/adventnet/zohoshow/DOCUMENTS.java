package com.adventnet.zohoshow;

/** 
 * Description of the Table Documents.
 * */
public final class DOCUMENTS
{
    /**
     * Private so the class is never instantiated; all its members are constants.
     */
    private DOCUMENTS()
    {
    }

    /**
     * Table name in mixed case. The table has 29 columns at positions 1 to 29 in declaration
     * order, with no gaps. Three values each have an ENCRYPTED_ column right after them:
     * DOCUMENT_NAME at 4 and 5, DOCUMENT_NAME_URL at 6 and 7, and DESCRIPTION at 14 and 15.
     * VERSION_NUMBER at 16 and VERSION_ID at 17 are separate columns. So are LAST_SAVED_VERSION at
     * 21, LAST_DOWNLOADED_VERSION_ID at 22 and LAST_APPLIED_VERSION at 29. Adding a column
     * anywhere but the end means renumbering every later index. For example, a new column after
     * FILE_PATH would push DEL_TIME from 13 to 14 and LAST_APPLIED_VERSION from 29 to 30. Since
     * the constants are inlined at compile time, every class using them must be recompiled after
     * such a change.
     */
    public static final String TABLE = "Documents";

    /**
     * <p>/** <code>/** DOCUMENT_ID</code> Field.
     */
    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    /**
     * The index position of the column DOCUMENT_ID in the table.
     */
    public static final int DOCUMENT_ID_IDX = 1;

    /**
     * <p>/** <code>/** THEME_NAME</code> Field.
     * <p>/**Name of the theme used by the document.</p>
     */
    public static final String THEME_NAME = "THEME_NAME";

    /**
     * The index position of the column THEME_NAME in the table.
     */
    public static final int THEME_NAME_IDX = 2;

    /**
     * <p>/** <code>/** DOCUMENT_TYPE</code> Field.
     * <p>/**Type of the document.</p>
     */
    public static final String DOCUMENT_TYPE = "DOCUMENT_TYPE";

    /**
     * The index position of the column DOCUMENT_TYPE in the table.
     */
    public static final int DOCUMENT_TYPE_IDX = 3;

    /**
     * <p>/** <code>/** DOCUMENT_NAME</code> Field.
     */
    public static final String DOCUMENT_NAME = "DOCUMENT_NAME";

    /**
     * The index position of the column DOCUMENT_NAME in the table.
     */
    public static final int DOCUMENT_NAME_IDX = 4;

    /**
     * <p>/** <code>/** ENCRYPTED_DOCUMENT_NAME</code> Field.
     */
    public static final String ENCRYPTED_DOCUMENT_NAME = "ENCRYPTED_DOCUMENT_NAME";

    /**
     * The index position of the column ENCRYPTED_DOCUMENT_NAME in the table.
     */
    public static final int ENCRYPTED_DOCUMENT_NAME_IDX = 5;

    /**
     * <p>/** <code>/** DOCUMENT_NAME_URL</code> Field.
     * <p>/**Document Name URL.</p>
     */
    public static final String DOCUMENT_NAME_URL = "DOCUMENT_NAME_URL";

    /**
     * The index position of the column DOCUMENT_NAME_URL in the table.
     */
    public static final int DOCUMENT_NAME_URL_IDX = 6;

    /**
     * <p>/** <code>/** ENCRYPTED_DOCUMENT_NAME_URL</code> Field.
     */
    public static final String ENCRYPTED_DOCUMENT_NAME_URL = "ENCRYPTED_DOCUMENT_NAME_URL";

    /**
     * The index position of the column ENCRYPTED_DOCUMENT_NAME_URL in the table.
     */
    public static final int ENCRYPTED_DOCUMENT_NAME_URL_IDX = 7;

    /**
     * <p>/** <code>/** AUTHOR_NAME</code> Field.
     */
    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    /**
     * The index position of the column AUTHOR_NAME in the table.
     */
    public static final int AUTHOR_NAME_IDX = 8;

    /**
     * <p>/** <code>/** LAST_AUTHOR_NAME</code> Field.
     * <p>/**Last Author name for the document.</p>
     */
    public static final String LAST_AUTHOR_NAME = "LAST_AUTHOR_NAME";

    /**
     * The index position of the column LAST_AUTHOR_NAME in the table.
     */
    public static final int LAST_AUTHOR_NAME_IDX = 9;

    /**
     * <p>/** <code>/** CREATED_DATE</code> Field.
     * <p>/**Created date of Document</p>
     */
    public static final String CREATED_DATE = "CREATED_DATE";

    /**
     * The index position of the column CREATED_DATE in the table.
     */
    public static final int CREATED_DATE_IDX = 10;

    /**
     * <p>/** <code>/** LAST_MODIFIED_TIME</code> Field.
     * <p>/**Last modified date of Document</p>
     */
    public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";

    /**
     * The index position of the column LAST_MODIFIED_TIME in the table.
     */
    public static final int LAST_MODIFIED_TIME_IDX = 11;

    /**
     * <p>/** <code>/** FILE_PATH</code> Field.
     */
    public static final String FILE_PATH = "FILE_PATH";

    /**
     * The index position of the column FILE_PATH in the table.
     */
    public static final int FILE_PATH_IDX = 12;

    /**
     * <p>/** <code>/** DEL_TIME</code> Field.
     * <p>/**Deleted date of Document..</p>
     */
    public static final String DEL_TIME = "DEL_TIME";

    /**
     * The index position of the column DEL_TIME in the table.
     */
    public static final int DEL_TIME_IDX = 13;

    /**
     * <p>/** <code>/** DESCRIPTION</code> Field.
     */
    public static final String DESCRIPTION = "DESCRIPTION";

    /**
     * The index position of the column DESCRIPTION in the table.
     */
    public static final int DESCRIPTION_IDX = 14;

    /**
     * <p>/** <code>/** ENCRYPTED_DESCRIPTION</code> Field.
     */
    public static final String ENCRYPTED_DESCRIPTION = "ENCRYPTED_DESCRIPTION";

    /**
     * The index position of the column ENCRYPTED_DESCRIPTION in the table.
     */
    public static final int ENCRYPTED_DESCRIPTION_IDX = 15;

    /**
     * <p>/** <code>/** VERSION_NUMBER</code> Field.
     */
    public static final String VERSION_NUMBER = "VERSION_NUMBER";

    /**
     * The index position of the column VERSION_NUMBER in the table.
     */
    public static final int VERSION_NUMBER_IDX = 16;

    /**
     * <p>/** <code>/** VERSION_ID</code> Field.
     * <p>/**Version ID of document.</p>
     */
    public static final String VERSION_ID = "VERSION_ID";

    /**
     * The index position of the column VERSION_ID in the table.
     */
    public static final int VERSION_ID_IDX = 17;

    /**
     * <p>/** <code>/** UNIQUE_KEY_ID</code> Field.
     * <p>/**It is the unique key for each file.</p>
     */
    public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

    /**
     * The index position of the column UNIQUE_KEY_ID in the table.
     */
    public static final int UNIQUE_KEY_ID_IDX = 18;

    /**
     * <p>/** <code>/** REFERRER</code> Field.
     */
    public static final String REFERRER = "REFERRER";

    /**
     * The index position of the column REFERRER in the table.
     */
    public static final int REFERRER_IDX = 19;

    /**
     * <p>/** <code>/** MIGRATION_STATUS</code> Field.
     */
    public static final String MIGRATION_STATUS = "MIGRATION_STATUS";

    /**
     * The index position of the column MIGRATION_STATUS in the table.
     */
    public static final int MIGRATION_STATUS_IDX = 20;

    /**
     * <p>/** <code>/** LAST_SAVED_VERSION</code> Field.
     * <p>/**Last Saved Version of the show.</p>
     */
    public static final String LAST_SAVED_VERSION = "LAST_SAVED_VERSION";

    /**
     * The index position of the column LAST_SAVED_VERSION in the table.
     */
    public static final int LAST_SAVED_VERSION_IDX = 21;

    /**
     * <p>/** <code>/** LAST_DOWNLOADED_VERSION_ID</code> Field.
     */
    public static final String LAST_DOWNLOADED_VERSION_ID = "LAST_DOWNLOADED_VERSION_ID";

    /**
     * The index position of the column LAST_DOWNLOADED_VERSION_ID in the table.
     */
    public static final int LAST_DOWNLOADED_VERSION_ID_IDX = 22;

    /**
     * <p>/** <code>/** STATE</code> Field.
     */
    public static final String STATE = "STATE";

    /**
     * The index position of the column STATE in the table.
     */
    public static final int STATE_IDX = 23;

    /**
     * <p>/** <code>/** RESOURCE_ID</code> Field.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";

    /**
     * The index position of the column RESOURCE_ID in the table.
     */
    public static final int RESOURCE_ID_IDX = 24;

    /**
     * <p>/** <code>/** DOWNLOAD_COUNT</code> Field.
     * <p>/**Download Count of the show.</p>
     */
    public static final String DOWNLOAD_COUNT = "DOWNLOAD_COUNT";

    /**
     * The index position of the column DOWNLOAD_COUNT in the table.
     */
    public static final int DOWNLOAD_COUNT_IDX = 25;

    /**
     * <p>/** <code>/** IS_NEW_PUBLISH</code> Field.
     */
    public static final String IS_NEW_PUBLISH = "IS_NEW_PUBLISH";

    /**
     * The index position of the column IS_NEW_PUBLISH in the table.
     */
    public static final int IS_NEW_PUBLISH_IDX = 26;

    /**
     * <p>/** <code>/** ZS_CREATOR</code> Field.
     */
    public static final String ZS_CREATOR = "ZS_CREATOR";

    /**
     * The index position of the column ZS_CREATOR in the table.
     */
    public static final int ZS_CREATOR_IDX = 27;

    /**
     * <p>/** <code>/** FILE_SIZE</code> Field.
     */
    public static final String FILE_SIZE = "FILE_SIZE";

    /**
     * The index position of the column FILE_SIZE in the table.
     */
    public static final int FILE_SIZE_IDX = 28;

    /**
     * <p>/** <code>/** LAST_APPLIED_VERSION</code> Field.
     * <p>/**Last Applied Version of the show.</p>
     */
    public static final String LAST_APPLIED_VERSION = "LAST_APPLIED_VERSION";

    /**
     * The index position of the column LAST_APPLIED_VERSION in the table.
     */
    public static final int LAST_APPLIED_VERSION_IDX = 29;

}
