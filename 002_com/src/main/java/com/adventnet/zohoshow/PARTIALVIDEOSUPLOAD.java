package com.adventnet.zohoshow;

/**
 * Eleven columns of PartialVideosUpload, numbered 1 to 11 with no gaps. FILE_EXTN is at 4 here,
 * but at 10 in MINORVERSIONS and 20 in IMPORTQUEUE. Read each index from the class of the table
 * being accessed. A new column would take 12.
 */
public final class PARTIALVIDEOSUPLOAD
{
private PARTIALVIDEOSUPLOAD(){}

public static final String TABLE="PartialVideosUpload";

/* column constants */
public static final String PARTIAL_VIDEO_ID = "PARTIAL_VIDEO_ID";

/* column index */
public static final int PARTIAL_VIDEO_ID_IDX = 1;

/* column constants */
public static final String VIDEO_ID = "VIDEO_ID";

/* column index */
public static final int VIDEO_ID_IDX = 2;

/* column constants */
public static final String UPLOADED_TIME = "UPLOADED_TIME";

/* column index */
public static final int UPLOADED_TIME_IDX = 3;
  
/* column constants */
public static final String FILE_EXTN = "FILE_EXTN";

/* column index */
public static final int FILE_EXTN_IDX = 4;
  
/* column constants */
public static final String PARTIAL_VIDEO_SIZE = "PARTIAL_VIDEO_SIZE";

/* column index */
public static final int PARTIAL_VIDEO_SIZE_IDX = 5;

/* column constants */
public static final String BLOCK_ID = "BLOCK_ID";

/* column index */
public static final int BLOCK_ID_IDX = 6;
  
/* column constants */
public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

/* column index */
public static final int DFS_RESOURCE_ID_IDX = 7;
  
/* column constants */
public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

/* column index */
public static final int DFS_SUB_PATH_IDX = 8;
  
/* column constants */
public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

/* column index */
public static final int UNIQUE_KEY_ID_IDX = 9; 
    
/* column constants */
public static final String PROCESS_STATUS = "PROCESS_STATUS";

/* column index */
public static final int PROCESS_STATUS_IDX = 10;
    
/* column constants */
public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";
 
/* column index */
public static final int FILE_LAST_MODIFIED_TIME_IDX = 11;
    
}
