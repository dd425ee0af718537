/*
 * Reads the category mapping of one product asset from the AssetCategoryMappingDetails table. The
 * lookup is keyed by ASSET_ID and always runs in the fixed ShowAsset space, whoever calls it. The
 * result is the raw row as a column map rather than an AssetCategoryMappingInfo.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.show.server.db.api.AssetCategoryMappingAPI;
import com.zoho.show.server.db.info.AssetCategoryMappingInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Bean "AssetCategoryMappingAPI": the category of each product asset (a document of the space
 * "ShowAsset", ASSET_ID its DOCUMENT_ID) is an AssetCategoryMappingDetails row of that space, with
 * IS_PUBLISHED telling whether the asset is public.
 */
public class AssetCategoryMappingAPIImpl implements AssetCategoryMappingAPI {

	/**
	 * Every query in this class goes to this one space, not to the calling user's space, because
	 * assets belong to the product rather than to a user.
	 */
	private static final String SPACE = "ShowAsset";

	@Override
	public AssetCategoryMappingInfo addAssetCategoryMapping(Long assetId, int categoryId, boolean isCreator, int ranking) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean updateAssetCategoryMapping(Long assetId, HashMap keyValueMap) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean deleteAssetCategoryMapping(Long assetId) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * The asset's row, null when it has none.
	 */
	@Override
	public Map getAssetCategoryMapping(Long assetId) throws Exception {
		// Matches ASSET_ID against the id as given and returns the raw column map of the single
		// row found, with IS_PUBLISHED among its entries.
		return QueryUtil.getRowAsMap("AssetCategoryMappingDetails", new Criteria(Column.getColumn("AssetCategoryMappingDetails", "ASSET_ID"), assetId, 0), SPACE);
	}

	@Override
	public Collection<AssetCategoryMappingInfo> getAssetCategoryMapping(Long[] assetId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<AssetCategoryMappingInfo> getAssetCategoryMapping(int categoryId, boolean isCreator, Integer startIndex, Integer endIndex) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public AssetCategoryMappingInfo getPublishedAssetCategoryMapping(Long assetId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<AssetCategoryMappingInfo> getPublishedAssetCategoryMapping(Long[] assetIds) throws Exception {
		throw new UnsupportedOperationException();
	}
}
