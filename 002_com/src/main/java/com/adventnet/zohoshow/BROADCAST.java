package com.adventnet.zohoshow;

/**
 *
 *  Broadcast table
 *
 */
public final class BROADCAST
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private BROADCAST(){}
  /**
   * The table name is spelled "BroadCast" with a capital C, unlike "BroadcastComments", so use the
   * literal exactly as written.
   */
  public static final String TABLE="BroadCast";

  /**
   *  ID of broadcast session
   */
  public static final String BROADCAST_ID="BROADCAST_ID";
  public static final int BROADCAST_ID_IDX = 1;


  /**
   *  Id of the presentation
   */
  public static final String DOCUMENT_ID="DOCUMENT_ID";
  public static final int DOCUMENT_ID_IDX = 2;


  /**
   *  Collaboration ID
   */
  public static final String COLLABORATION_ID="COLLABORATION_ID";
  public static final int COLLABORATION_ID_IDX = 3;


  /**
   *  Type of broadcast
   */
  public static final String SESSION_TYPE="SESSION_TYPE";
  public static final int SESSION_TYPE_IDX = 4;


  /**
   *  Status of the broadcast
   */
  public static final String STATUS="STATUS";
  public static final int STATUS_IDX = 5;


  /**
   *  zuid of host
   */
  public static final String HOST="HOST";
  /**
   * HOST and PRESENTER both hold zuids and sit at positions 6 and 7.
   */
  public static final int HOST_IDX = 6;


  /**
   *  zuid of the presenter
   */
  public static final String PRESENTER="PRESENTER";
  public static final int PRESENTER_IDX = 7;


  /**
   *  Slide index currently in focus
   */
  public static final String CURRENT_SLIDE="CURRENT_SLIDE";
  /**
   * Per its description, CURRENT_SLIDE holds a slide index, not a slide id.
   */
  public static final int CURRENT_SLIDE_IDX = 8;


  /**
   *  Denotes whether session can be downloaded or not
   */
  public static final String IS_DOWNLOAD_ALLOWED="IS_DOWNLOAD_ALLOWED";
  public static final int IS_DOWNLOAD_ALLOWED_IDX = 9;


  /**
   *  Invite Message
   */
  public static final String INVITE_MESSAGE="INVITE_MESSAGE";
  public static final int INVITE_MESSAGE_IDX = 10;


  /**
   *  Task ID of the file cleanup task
   */
  public static final String CLEANUP_TASK_ID="CLEANUP_TASK_ID";
  public static final int CLEANUP_TASK_ID_IDX = 11;


  /**
   *  Id of last saved version
   */
  public static final String LAST_SAVED_VERSION="LAST_SAVED_VERSION";
  public static final int LAST_SAVED_VERSION_IDX = 12;


  /**
   *  Unique key id of the broadcast
   */
  public static final String UNIQUE_KEY_ID="UNIQUE_KEY_ID";
  public static final int UNIQUE_KEY_ID_IDX = 13;


  /**
   *  start time of broadcast
   */
  public static final String START_TIME="START_TIME";
  public static final int START_TIME_IDX = 14;


  /**
   *  end time of broadcast
   */
  public static final String END_TIME="END_TIME";
  /**
   * START_TIME at 14 and END_TIME at 15 are the last two columns, so a new column would take
   * position 16.
   */
  public static final int END_TIME_IDX = 15;


}
