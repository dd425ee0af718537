package com.adventnet.zohoshow;

/**
 * Holds the ImportQueue table name and its 25 columns. Each column string equals its constant
 * name. Each _IDX value is a position numbered from 1, running 1 to 25 in declaration order with
 * no gaps, so a new column takes 26 rather than shifting the others. Renumbering here changes
 * which column every index-based lookup reaches.
 */
public final class IMPORTQUEUE
{
/**
 * The private constructor means the class is never instantiated. It serves only as a namespace for
 * the constants.
 */
private IMPORTQUEUE(){}

/**
 * This is the exact table name, mixed case included, and it is a separate string from the class
 * name. Match it as written rather than deriving it from IMPORTQUEUE.
 */
public static final String TABLE="ImportQueue";

/* column constants */
public static final String IMPORT_ID = "IMPORT_ID";

/* column index */
public static final int IMPORT_ID_IDX = 1;

/* column constants */
public static final String FILEPATH = "FILEPATH";

/* column index */
public static final int FILEPATH_IDX = 2;

/* column constants */
public static final String AUTHOR_NAME = "AUTHOR_NAME";

/* column index */
public static final int AUTHOR_NAME_IDX = 3;

/* column constants */
public static final String IMPORT_MODE = "IMPORT_MODE";

/* column index */
public static final int IMPORT_MODE_IDX = 4;

/* column constants */
public static final String DESCRIPTION = "DESCRIPTION";

/* column index */
public static final int DESCRIPTION_IDX = 5;

/* column constants */
public static final String ENCRYPTED_DESCRIPTION = "ENCRYPTED_DESCRIPTION";

/* column index */
public static final int ENCRYPTED_DESCRIPTION_IDX = 6;

/* column constants */
public static final String TAGS = "TAGS";

/* column index */
public static final int TAGS_IDX = 7;

/* column constants */
public static final String ENCRYPTED_TAGS = "ENCRYPTED_TAGS";

/* column index */
public static final int ENCRYPTED_TAGS_IDX = 8;

/* column constants */
public static final String STATUS = "STATUS";

/* column index */
public static final int STATUS_IDX = 9;

/* column constants */
public static final String SERVER_ID = "SERVER_ID";

/* column index */
public static final int SERVER_ID_IDX = 10;

/* column constants */
public static final String RETRIED = "RETRIED";

/* column index */
public static final int RETRIED_IDX = 11;

/* column constants */
public static final String RESOURCE_ID = "RESOURCE_ID";

/* column index */
public static final int RESOURCE_ID_IDX = 12;

/* column constants */
public static final String DOCUMENT_ID = "DOCUMENT_ID";

/* column index */
public static final int DOCUMENT_ID_IDX = 13;

/* column constants */
public static final String NOTIFY = "NOTIFY";

/* column index */
public static final int NOTIFY_IDX = 14;

/* column constants */
public static final String SAVE_IMPORTED_THEME = "SAVE_IMPORTED_THEME";

/* column index */
public static final int SAVE_IMPORTED_THEME_IDX = 15;

/* column constants */
public static final String BLOCK_ID = "BLOCK_ID";

/* column index */
public static final int BLOCK_ID_IDX = 16;

/* column constants */
public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

/* column index */
public static final int DFS_RESOURCE_ID_IDX = 17;

/* column constants */
public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

/* column index */
public static final int DFS_SUB_PATH_IDX = 18;

/* column constants */
public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

/* column index */
public static final int UNIQUE_KEY_ID_IDX = 19;

/* column constants */
public static final String FILE_EXTN = "FILE_EXTN";

/* column index */
public static final int FILE_EXTN_IDX = 20;
  
/* column constants */
public static final String REFERRER = "REFERRER";

/* column index */
public static final int REFERRER_IDX = 21;   

/* column constants */
public static final String UPLOADED_TIME = "UPLOADED_TIME";

/* column index */
public static final int UPLOADED_TIME_IDX = 22;

/* column constants */
public static final String IMPORT_INFO = "IMPORT_INFO";

/* column index */
public static final int IMPORT_INFO_IDX = 23;

/* column constants */
public static final String ENCRYPTED_PASSWORD = "ENCRYPTED_PASSWORD";

/* column index */
public static final int ENCRYPTED_PASSWORD_IDX = 24;

/* column constants */
public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";
 
/* column index */
public static final int FILE_LAST_MODIFIED_TIME_IDX = 25;

}
