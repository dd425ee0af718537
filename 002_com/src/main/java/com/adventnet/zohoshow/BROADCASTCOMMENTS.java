package com.adventnet.zohoshow;

/**
 *
 *  Holds the comments made on a broadcast
 *
 */
public final class BROADCASTCOMMENTS
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private BROADCASTCOMMENTS(){}
  /**
   * "Broadcast" is spelled with a lowercase c here, unlike the BroadCast table names.
   */
  public static final String TABLE="BroadcastComments";

  /**
   *   Unique rowId identifying each comment
   */
  public static final String COMMENT_ID="COMMENT_ID";
  public static final int COMMENT_ID_IDX = 1;


  /**
   *  Remote id of the comment document
   */
  public static final String REMOTE_ID="REMOTE_ID";
  public static final int REMOTE_ID_IDX = 2;


  /**
   *  ID of the broadcast to which comment is associated.
   */
  public static final String BROADCAST_ID="BROADCAST_ID";
  public static final int BROADCAST_ID_IDX = 3;


  /**
   *  Indicates the last modified time of document.
   */
  public static final String LAST_MODIFIED_TIME="LAST_MODIFIED_TIME";
  public static final int LAST_MODIFIED_TIME_IDX = 4;


  /**
   *  Indicates the last updated person zuid.
   */
  public static final String LAST_AUTHOR_ZUID="LAST_AUTHOR_ZUID";
  public static final int LAST_AUTHOR_ZUID_IDX = 5;


  /**
   *  Indicates the last saved version of document
   */
  public static final String LAST_SAVED_VERSION="LAST_SAVED_VERSION";
  public static final int LAST_SAVED_VERSION_IDX = 6;


  /**
   *  Indicates the deleted time of the document
   */
  public static final String DELETE_TIME="DELETE_TIME";
  /**
   * DELETE_TIME in this table differs from DEL_TIME in the DFS store tables, so the column names
   * are not interchangeable.
   */
  public static final int DELETE_TIME_IDX = 7;


  /**
   *  Key Id of the document
   */
  public static final String UNIQUE_KEY_ID="UNIQUE_KEY_ID";
  public static final int UNIQUE_KEY_ID_IDX = 8;


}
