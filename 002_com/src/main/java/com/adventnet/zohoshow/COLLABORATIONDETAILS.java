package com.adventnet.zohoshow;

public final class COLLABORATIONDETAILS
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private COLLABORATIONDETAILS(){}
  public static final String TABLE="CollaborationDetails";

  /**
   *  ROWID of the record
   */
  public static final String COLLABORATIONDETAILS_ID="COLLABORATIONDETAILS_ID";
  public static final int COLLABORATIONDETAILS_ID_IDX = 1;


  /**
   *  Id of the document that collaborates
   */
  public static final String DOCUMENT_ID="DOCUMENT_ID";
  public static final int DOCUMENT_ID_IDX = 2;


  /**
   *  Collaboration Id of the document
   */
  public static final String COLLABORATION_ID="COLLABORATION_ID";
  /**
   * COLLABORATION_ID sits at position 3, the same as in BroadCast, but the surrounding columns
   * differ.
   */
  public static final int COLLABORATION_ID_IDX = 3;


  /**
   *  created time of the document
   */
  public static final String CREATED_DATE="CREATED_DATE";
  public static final int CREATED_DATE_IDX = 4;


  /**
   *  Holds collaboration type of document
   */
  public static final String COLLABORATION_TYPE="COLLABORATION_TYPE";
  public static final int COLLABORATION_TYPE_IDX = 5;


  /**
   *  creator of the document
   */
  public static final String CREATOR="CREATOR";
  /**
   * CREATOR is the last column at position 6, so a new column would take 7.
   */
  public static final int CREATOR_IDX = 6;


}
