package com.adventnet.zohoshow;

/**
 * Thirteen columns of PNGConversionQueue, numbered 1 to 13 in declaration order. STATUS and
 * RETRIED are at 5 and 6 here, but at 9 and 11 in IMPORTQUEUE. Shared column names never imply
 * shared positions.
 */
public final class PNGCONVERSIONQUEUE
{
/**
 * The private constructor means the class only holds constants and is never instantiated.
 */
private PNGCONVERSIONQUEUE(){}

/**
 * The table name keeps the uppercase PNG prefix. Match this string exactly rather than deriving it
 * from the class name.
 */
public static final String TABLE="PNGConversionQueue";

/* column constants */
public static final String CONVERSION_ID = "CONVERSION_ID";

/* column index */
public static final int CONVERSION_ID_IDX = 1;

/* column constants */
public static final String IMAGE_ID = "IMAGE_ID";

/* column index */
public static final int IMAGE_ID_IDX = 2;

/* column constants */
public static final String AUTHOR_NAME = "AUTHOR_NAME";

/* column index */
public static final int AUTHOR_NAME_IDX = 3;

/* column constants */
public static final String FILE_EXTN = "FILE_EXTN";

/* column index */
public static final int FILE_EXTN_IDX = 4;

  
/* column constants */
public static final String STATUS = "STATUS";

/* column index */
public static final int STATUS_IDX = 5;
  
/* column constants */
public static final String RETRIED = "RETRIED";

/* column index */
public static final int RETRIED_IDX = 6;
  
/* column constants */
public static final String SCHEDULED_TIME = "SCHEDULED_TIME";

/* column index */
public static final int SCHEDULED_TIME_IDX = 7;

/* column constants */
public static final String BLOCK_ID = "BLOCK_ID";

/* column index */
public static final int BLOCK_ID_IDX = 8;
  
/* column constants */
public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

/* column index */
public static final int DFS_RESOURCE_ID_IDX = 9;

/* column constants */
public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

/* column index */
public static final int DFS_SUB_PATH_IDX = 10;

/* column constants */
public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

/* column index */
public static final int UNIQUE_KEY_ID_IDX = 11;
    
/* column constants */
public static final String ADDITIONAL_INFO = "ADDITIONAL_INFO";

/* column index */
public static final int ADDITIONAL_INFO_IDX = 12;    

/* column constants */
public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";
 
/* column index */
public static final int FILE_LAST_MODIFIED_TIME_IDX = 13;

}
