package com.adventnet.zohoshow;

/**
 *
 *   table will store the broadcast document chunk details
 *
 */
public final class BROADCASTDFSSTORE
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private BROADCASTDFSSTORE(){}
  /**
   * "BroadCast" is spelled with a capital C here, unlike "BroadcastCommentsDFSStore".
   */
  public static final String TABLE="BroadCastDFSStore";

  /**
   *  Table row id for the uploaded document
   */
  public static final String BROADCAST_DFSSTORE_ID="BROADCAST_DFSSTORE_ID";
  public static final int BROADCAST_DFSSTORE_ID_IDX = 1;


  /**
   *  BroadCast Id of the document
   */
  public static final String BROADCAST_ID="BROADCAST_ID";
  /**
   * BROADCAST_ID at position 2 shifts the DFS columns to 3 through 5, one place later than in the
   * comments store.
   */
  public static final int BROADCAST_ID_IDX = 2;


  /**
   *  Block Id of the chunk
   */
  public static final String BLOCK_ID="BLOCK_ID";
  public static final int BLOCK_ID_IDX = 3;


  /**
   *  file Id that maintained the uploaded document in DFS
   */
  public static final String DFS_RESOURCE_ID="DFS_RESOURCE_ID";
  public static final int DFS_RESOURCE_ID_IDX = 4;


  /**
   *  key in which uploaded document is maintained as chunks
   */
  public static final String DFS_SUB_PATH="DFS_SUB_PATH";
  public static final int DFS_SUB_PATH_IDX = 5;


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
  /**
   * Positions 6 to 9 match BroadcastCommentsDFSStore, and position 9 is the last one used.
   */
  public static final int FILE_LAST_MODIFIED_TIME_IDX = 9;


}
