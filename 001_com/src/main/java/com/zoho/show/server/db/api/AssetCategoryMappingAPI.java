/*
 * Contract for storing and querying links between assets, identified by Long ids, and int category
 * ids. Each link carries a creator flag and a ranking. Lookups work by one asset, by an array of
 * assets, or by category with a range, with separate lookups for published mappings.
 */
package com.zoho.show.server.db.api;

import com.zoho.show.server.db.info.AssetCategoryMappingInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public interface AssetCategoryMappingAPI {

  public AssetCategoryMappingInfo addAssetCategoryMapping(Long assetId, int categoryId, boolean isCreator, int ranking) throws Exception;

  /**
   * keyValueMap is a raw HashMap, so its key and value types are left to the implementation.
   */
  public boolean updateAssetCategoryMapping(Long assetId, HashMap keyValueMap) throws Exception;

  public boolean deleteAssetCategoryMapping(Long assetId) throws Exception;

  public Map getAssetCategoryMapping(Long assetId) throws Exception;

  public Collection<AssetCategoryMappingInfo> getAssetCategoryMapping(Long[] assetId) throws Exception;

  /**
   * startIndex and endIndex are boxed Integers, so callers can pass null; how null is treated is
   * up to the implementation.
   */
  public Collection<AssetCategoryMappingInfo> getAssetCategoryMapping(int categoryId, boolean isCreator, Integer startIndex, Integer endIndex)
      throws Exception;

  public AssetCategoryMappingInfo getPublishedAssetCategoryMapping(Long assetId) throws Exception;

  /**
   * Batch form of the single-asset published lookup, taking an array of ids and returning one
   * collection.
   */
  public Collection<AssetCategoryMappingInfo> getPublishedAssetCategoryMapping(Long[] assetIds) throws Exception;
}
