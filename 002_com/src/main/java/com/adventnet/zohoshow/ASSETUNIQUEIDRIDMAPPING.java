package com.adventnet.zohoshow;

/**
 *
 *  table which will maintain the uniqueId for any asset and the RID of the uploaded file
 *
 */
public final class ASSETUNIQUEIDRIDMAPPING
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private ASSETUNIQUEIDRIDMAPPING(){}
  public static final String TABLE="AssetUniqueIdRidMapping";

  /**
   *  Unique id for the mapping
   */
  public static final String ASSET_UNIQUEID_RID_MAPPING_ID="ASSET_UNIQUEID_RID_MAPPING_ID";
  public static final int ASSET_UNIQUEID_RID_MAPPING_ID_IDX = 1;


  /**
   *  Unique id of the asset
   */
  public static final String ASSET_UNIQUE_ID="ASSET_UNIQUE_ID";
  /**
   * ASSET_UNIQUE_ID at 2 and RID at 3 are the two sides of the mapping, and ASSET_CATEGORY_ID
   * follows at 4.
   */
  public static final int ASSET_UNIQUE_ID_IDX = 2;


  /**
   *  unique resource Id of the uploaded file
   */
  public static final String RID="RID";
  public static final int RID_IDX = 3;


  /**
   *  Category Id of the asset
   */
  public static final String ASSET_CATEGORY_ID="ASSET_CATEGORY_ID";
  public static final int ASSET_CATEGORY_ID_IDX = 4;


}
