package com.adventnet.zohoshow;

/**
 *
 *  table which will maintain the category of any asset and the types of the categories
 *
 */
public final class ASSETCATEGORYMAPPINGDETAILS
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private ASSETCATEGORYMAPPINGDETAILS(){}
  public static final String TABLE="AssetCategoryMappingDetails";

  /**
   *  Unique id for the mapping
   */
  public static final String ASSET_CATEGORY_MAPPING_DETAILS_ID="ASSET_CATEGORY_MAPPING_DETAILS_ID";
  public static final int ASSET_CATEGORY_MAPPING_DETAILS_ID_IDX = 1;


  /**
   *  Unique id for the asset
   */
  public static final String ASSET_ID="ASSET_ID";
  /**
   * ASSET_ID has the same column name as the first column of AssetDetails, but here it sits at
   * position 2.
   */
  public static final int ASSET_ID_IDX = 2;


  /**
   *  Type of the asset
   */
  public static final String ASSET_TYPE="ASSET_TYPE";
  public static final int ASSET_TYPE_IDX = 3;


  /**
   *  name of the category
   */
  public static final String CATEGORY="CATEGORY";
  /**
   * Per its description, CATEGORY holds a category name, unlike ASSET_CATEGORY_ID in
   * AssetUniqueIdRidMapping.
   */
  public static final int CATEGORY_IDX = 4;


  /**
   *  TRUE - if it is a published asset
   * FALSE -otherwise
   */
  public static final String IS_PUBLISHED="IS_PUBLISHED";
  public static final int IS_PUBLISHED_IDX = 5;


}
