package com.adventnet.zohoshow;

/**
 *
 *  table which will hold the uuid for the audio files of the respective collaboration
 *
 */
public final class AUDIOFILES
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private AUDIOFILES(){}
  public static final String TABLE="AudioFiles";

  /**
   *  ROWID of AudioFile Table
   */
  public static final String AUDIO_ID="AUDIO_ID";
  public static final int AUDIO_ID_IDX = 1;


  /**
   *  collaboration document Id for the uploaded audio file
   */
  public static final String DOCUMENT_ID="DOCUMENT_ID";
  public static final int DOCUMENT_ID_IDX = 2;


  /**
   *  Name of the Document author
   */
  public static final String AUTHOR_NAME="AUTHOR_NAME";
  public static final int AUTHOR_NAME_IDX = 3;


  /**
   *  Audio name to be displayed
   */
  public static final String AUDIO_NAME="AUDIO_NAME";
  public static final int AUDIO_NAME_IDX = 4;


  /**
   *  extension of the uploaded Audio file
   */
  public static final String FILE_EXTN="FILE_EXTN";
  public static final int FILE_EXTN_IDX = 5;


  /**
   *  dfs block id of the audio
   */
  public static final String BLOCK_ID="BLOCK_ID";
  /**
   * BLOCK_ID, DFS_RESOURCE_ID and DFS_SUB_PATH sit at positions 6 to 8 here but at 3 to 5 in
   * Clipboard, so their positions differ by table.
   */
  public static final int BLOCK_ID_IDX = 6;


  /**
   *  dfs resource id of the audio
   */
  public static final String DFS_RESOURCE_ID="DFS_RESOURCE_ID";
  public static final int DFS_RESOURCE_ID_IDX = 7;


  /**
   *  dfs subpath id of the audio
   */
  public static final String DFS_SUB_PATH="DFS_SUB_PATH";
  public static final int DFS_SUB_PATH_IDX = 8;


  /**
   *  uniquekey id for this audio
   */
  public static final String UNIQUE_KEY_ID="UNIQUE_KEY_ID";
  public static final int UNIQUE_KEY_ID_IDX = 9;


  /**
   *  AudioId of the parent audio file
   */
  public static final String PARENT_AUDIO_ID="PARENT_AUDIO_ID";
  /**
   * Per its description, PARENT_AUDIO_ID holds the AUDIO_ID of another row in this same table.
   */
  public static final int PARENT_AUDIO_ID_IDX = 10;


  /**
   *  Audio Owner Id of the ParentAudio file
   */
  public static final String PARENT_AUDIO_OWNER_ID="PARENT_AUDIO_OWNER_ID";
  public static final int PARENT_AUDIO_OWNER_ID_IDX = 11;


  /**
   *  size of the audio file
   */
  public static final String SIZE="SIZE";
  public static final int SIZE_IDX = 12;


  /**
   *  audio uploaded time
   */
  public static final String UPLOADED_DATE="UPLOADED_DATE";
  public static final int UPLOADED_DATE_IDX = 13;


  /**
   *  last modified time
   */
  public static final String FILE_LAST_MODIFIED_TIME="FILE_LAST_MODIFIED_TIME";
  /**
   * FILE_LAST_MODIFIED_TIME is the last column at position 14, so a new column would take 15.
   */
  public static final int FILE_LAST_MODIFIED_TIME_IDX = 14;


}
