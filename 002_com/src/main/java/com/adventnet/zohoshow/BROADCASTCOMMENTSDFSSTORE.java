package com.adventnet.zohoshow;

/**
 *
 *  Table will store the comment document chunk details
 *
 */
public final class BROADCASTCOMMENTSDFSSTORE
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private BROADCASTCOMMENTSDFSSTORE(){}
  public static final String TABLE="BroadcastCommentsDFSStore";

  /**
   *  Unique rowId identifying each record
   */
  public static final String BROADCAST_COMMENT_STORE_ID="BROADCAST_COMMENT_STORE_ID";
  public static final int BROADCAST_COMMENT_STORE_ID_IDX = 1;


  /**
   *  Block Id of the chunk
   */
  public static final String BLOCK_ID="BLOCK_ID";
  /**
   * The DFS columns take positions 2 to 4 here but 3 to 5 in BroadCastDFSStore, because this table
   * has no BROADCAST_ID column.
   */
  public static final int BLOCK_ID_IDX = 2;


  /**
   *  file Id that maintained the uploaded document in DFS
   */
  public static final String DFS_RESOURCE_ID="DFS_RESOURCE_ID";
  public static final int DFS_RESOURCE_ID_IDX = 3;


  /**
   *  key in which uploaded document is maintained as chunks
   */
  public static final String DFS_SUB_PATH="DFS_SUB_PATH";
  public static final int DFS_SUB_PATH_IDX = 4;


  /**
   *  comment id of the the document
   */
  public static final String COMMENT_ID="COMMENT_ID";
  /**
   * COMMENT_ID sits at position 5, while FILE_TYPE through FILE_LAST_MODIFIED_TIME at 6 to 9 match
   * BroadCastDFSStore.
   */
  public static final int COMMENT_ID_IDX = 5;


  /**
   *  FILE Type of the Document
   */
  public static final String FILE_TYPE="FILE_TYPE";
  public static final int FILE_TYPE_IDX = 6;


  /**
   *  File Extension of the document file.
   */
  public static final String FILE_EXTN="FILE_EXTN";
  public static final int FILE_EXTN_IDX = 7;


  /**
   *  Deletion time of the chunk
   */
  public static final String DEL_TIME="DEL_TIME";
  public static final int DEL_TIME_IDX = 8;


  /**
   *  Last chunk updation time
   */
  public static final String FILE_LAST_MODIFIED_TIME="FILE_LAST_MODIFIED_TIME";
  public static final int FILE_LAST_MODIFIED_TIME_IDX = 9;


}
