package com.adventnet.zohoshow;

/**
 *
 *  table to hold all the details of different type of assets
 *
 */
public final class ASSETDETAILS
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private ASSETDETAILS(){}
  public static final String TABLE="AssetDetails";

  /**
   *  Unique id of the asset
   */
  public static final String ASSET_ID="ASSET_ID";
  public static final int ASSET_ID_IDX = 1;


  /**
   *  RID of the uploaded asset
   */
  public static final String ASSET_UNIQUE_RID="ASSET_UNIQUE_RID";
  public static final int ASSET_UNIQUE_RID_IDX = 2;


  /**
   *  name of the asset
   */
  public static final String ASSET_NAME="ASSET_NAME";
  public static final int ASSET_NAME_IDX = 3;


  /**
   *  docId of the document
   */
  public static final String ASSET_DOC_ID="ASSET_DOC_ID";
  public static final int ASSET_DOC_ID_IDX = 4;


  /**
   *  Type of the asset
   */
  public static final String ASSET_TYPE="ASSET_TYPE";
  /**
   * ASSET_TYPE sits at position 5 here but at 3 in AssetCategoryMappingDetails, so a position from
   * one table does not carry over.
   */
  public static final int ASSET_TYPE_IDX = 5;


  /**
   *  status of the asset
   */
  public static final String ASSET_STATUS="ASSET_STATUS";
  public static final int ASSET_STATUS_IDX = 6;


  /**
   *  creator of the asset
   */
  public static final String CREATOR="CREATOR";
  public static final int CREATOR_IDX = 7;


  /**
   *  create time of the asset
   */
  public static final String CREATED_TIME="CREATED_TIME";
  /**
   * CREATED_TIME at 8 and DELETED_TIME at 9 are the last two columns, so a new column would take
   * position 10.
   */
  public static final int CREATED_TIME_IDX = 8;


  /**
   *  delete time of the asset
   */
  public static final String DELETED_TIME="DELETED_TIME";
  public static final int DELETED_TIME_IDX = 9;


}
