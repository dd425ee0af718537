/*
 * Declares asset storage operations. Assets are created under an account and user, and are then
 * addressed by a resource id together with an AssetType for lookup, update, status change,
 * renaming and deletion.
 */
package com.zoho.show.asset.db.api;

import com.adventnet.zoho.show.server.db.info.AssetsInfo;
import com.zoho.show.asset.theme.enums.AssetStatus;
import com.zoho.show.server.db.info.AssetType;

import java.util.List;
import java.util.Map;

public interface AssetAPI {

    /**
     * This overload takes a title, description and category ids and returns a Long. The other
     * overload takes a rid and id and returns a map.
     */
    Long addAsset(Long accountId,String userUUID,String title,String description,AssetType assetType, AssetStatus assetStatus,List<Long> categoryIds) throws Exception;

    Map<String,Object> addAsset(Long accountId,String userUUID,String rid,String id,AssetType assetType, AssetStatus assetStatus) throws Exception;

    Map<String,Object> getAssetInfo(String assetRid,AssetType assetType) throws Exception;

    /**
     * chunkSize and page select one slice of the assets that match the type and status.
     */
    List<AssetsInfo> getAssetDetails(AssetType assetType, AssetStatus status, int chunkSize,int page,boolean order) throws Exception;

    Long getAssetDocIdFromUniqueRid(String rid,AssetType assetType) throws Exception;

    Map<String,Object> updateAsset(Long accountId,String userUUID,String rid,String id,AssetType assetType,AssetStatus assetStatus) throws Exception;

    void changeStatus(String assetRid,AssetStatus status,AssetType assetType) throws Exception;

    void renameAsset(String assetRid,String newTitle,AssetType assetType) throws Exception;

    void deleteAsset(String assetrid,AssetType assetType) throws Exception;




}
