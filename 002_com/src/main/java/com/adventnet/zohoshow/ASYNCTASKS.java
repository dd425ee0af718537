package com.adventnet.zohoshow;

public final class ASYNCTASKS
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private ASYNCTASKS(){}
  public static final String TABLE="AsyncTasks";

  /**
   *  Id of the task
   */
  public static final String TASK_ID="TASK_ID";
  public static final int TASK_ID_IDX = 1;


  /**
   *  Name of the author
   */
  public static final String AUTHOR_NAME="AUTHOR_NAME";
  public static final int AUTHOR_NAME_IDX = 2;


  /**
   *  Action that is done
   */
  public static final String ACTION="ACTION";
  public static final int ACTION_IDX = 3;


  /**
   *  Holds info related to the task
   */
  public static final String ASYNC_INFO="ASYNC_INFO";
  /**
   * ASYNC_INFO sits at position 4, ahead of ZUID at 5, even though ZUID is a plain id.
   */
  public static final int ASYNC_INFO_IDX = 4;


  /**
   *  zuid of the user
   */
  public static final String ZUID="ZUID";
  public static final int ZUID_IDX = 5;


  /**
   *  Time of adding task
   */
  public static final String ADDED_TIME="ADDED_TIME";
  public static final int ADDED_TIME_IDX = 6;


  /**
   *  Id of the document
   */
  public static final String DOCUMENT_ID="DOCUMENT_ID";
  public static final int DOCUMENT_ID_IDX = 7;


  /**
   *  Status of the task
   */
  public static final String STATUS="STATUS";
  /**
   * STATUS is the last column at position 8, so a new column would take 9.
   */
  public static final int STATUS_IDX = 8;


}
