package com.adventnet.zohoshow;

public final class CLIPBOARD
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private CLIPBOARD(){}
  public static final String TABLE="Clipboard";

  /**
   *  Clip ID
   */
  public static final String CLIP_ID="CLIP_ID";
  public static final int CLIP_ID_IDX = 1;


  /**
   *  Author name of the clip
   */
  public static final String AUTHOR_NAME="AUTHOR_NAME";
  public static final int AUTHOR_NAME_IDX = 2;


  /**
   *  DFS block Id
   */
  public static final String BLOCK_ID="BLOCK_ID";
  /**
   * The DFS columns sit at positions 3 to 5 here but at 6 to 8 in AudioFiles, so positions do not
   * carry over between tables.
   */
  public static final int BLOCK_ID_IDX = 3;


  /**
   *  DFS resource Id
   */
  public static final String DFS_RESOURCE_ID="DFS_RESOURCE_ID";
  public static final int DFS_RESOURCE_ID_IDX = 4;


  /**
   *  DFS sub path Id
   */
  public static final String DFS_SUB_PATH="DFS_SUB_PATH";
  public static final int DFS_SUB_PATH_IDX = 5;


  /**
   *  Unique key Id of clip
   */
  public static final String UNIQUE_KEY_ID="UNIQUE_KEY_ID";
  public static final int UNIQUE_KEY_ID_IDX = 6;


  /**
   *  file extension of clip
   */
  public static final String FILE_EXTN="FILE_EXTN";
  public static final int FILE_EXTN_IDX = 7;


  /**
   *  time at which file was last modified
   */
  public static final String FILE_LAST_MODIFIED_TIME="FILE_LAST_MODIFIED_TIME";
  /**
   * FILE_LAST_MODIFIED_TIME is the last column at position 8, so a new column would take 9.
   */
  public static final int FILE_LAST_MODIFIED_TIME_IDX = 8;


}
