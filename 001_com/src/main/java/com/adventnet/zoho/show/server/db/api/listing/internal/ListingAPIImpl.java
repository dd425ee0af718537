/*
 * Supplies the caller's current workspace, chosen from the products the ZohoFS file system lists
 * for a user id. Every other listing, favourite, asset and product method in the bean throws
 * UnsupportedOperationException, so getCurrentWorkspace is its one working entry point. The
 * workspace is picked in one pass: a team-drive product wins over any other, and otherwise the
 * first product is used. The result is a plain map built from that product's fields. For a team
 * drive it is then merged with the matching team's details from TeamDriveUtil. No state is kept
 * between calls, so each call reads the product list afresh.
 */
package com.adventnet.zoho.show.server.db.api.listing.internal;

import com.adventnet.zoho.show.server.db.api.listing.ListingAPI;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.teams.TeamDriveUtil;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.zfsng.client.ProductInfo;
import com.zoho.zfsng.client.ZohoFS;
import com.zoho.zfsng.constants.ProductType;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bean "ListingAPI": the user's workspace comes from the products the file system lists for him.
 */
public class ListingAPIImpl implements ListingAPI {

	/**
	 * Like the other listing queries below, this one is not served by this bean and raises
	 * UnsupportedOperationException for every argument, including a valid user id and range.
	 */
	@Override
	public Collection<DocumentsInfo> getOwnedPresentations(String aUserId, int aStartIndex, int aEndIndex, String aSort, boolean aAsc, int aLibraryId, String aSearchStr) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<DocumentsInfo> getOwnedPresentationList(String aUserId, int aStartIndex, int aEndIndex, String aSort, boolean aAsc, int aLibraryId, String aSearchStr) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<DocumentsInfo> getSharedPresentations(String aUserId, int aStartIndex, int aEndIndex, String aSort, boolean aAsc, int aLibraryId, String aSearchStr) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<DocumentsInfo> getSharedPresentationList(String aUserId, int aStartIndex, int aEndIndex, String aSort, boolean aAsc, int aLibraryId, String aSearchStr) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<DocumentsInfo> getCustomTemplates(String aUserId, int aStartIndex, int aEndIndex, int aLibraryId, String aSort, boolean aAsc) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<DocumentsInfo> getTrashedPresentations(String aUserId, int aStartIndex, int aEndIndex, String aSort, boolean aAsc, int aLibraryId, String aSearchStr) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<DocumentsInfo> getTrashedPresentationList(String aUserId, int aStartIndex, int aEndIndex, String aSort, boolean aAsc, int aLibraryId, String aSearchStr) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map getResourceWithTimeSpan(String aUserId, int aStartIndex, int aEndIndex, int aTimeSpan, int aResourceType, long aCurrentTime, String aSort, boolean aAscOrder) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map getResourceWithTimeSpan(String aUserId, int aStartIndex, int aEndIndex, int aTimeSpan, int aResourceType, long aCurrentTime, String aSort, Integer aOrgId, boolean aAscOrder) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map getResourceWithTimeSpan(String aUserId, int aStartIndex, int aEndIndex, int aTimeSpan, int aResourceType, long aCurrentTime, String aSort, Integer aOrgId, boolean aAscOrder, String aSearchStr) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getRecentPresentationsCount(String aUserId, int aLibraryId, Long aTimeInMillis) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map getResourceWithTimeSpan(String aUserId, String aType, int aStartIndex, int aEndIndex, int aTimeSpan, int aResourceType, long aCurrentTime, String aSort, boolean aAscOrder, ProductInfo productInfo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getResourcesWithTimeSpanFromZFS(String aUserContext, String aProdFullUserId, int aTimeSpan, int aStartIndex, int aEndIndex, int idType, long aCurrentTime, String aSort, boolean aAscOrder, ProductInfo productInfo, JSONObject params, List<Integer> ids, int domainId, String aSearchStr) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getLibraryId( String aUserContext, int aProductId, String libraryName ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getResourceListFromZFS( String aUserContext, List<Integer> libraryIds, int aStartIndex, int aEndIndex, String fields, String aSort, String aSearchStr, boolean aAscOrder, int idType, int dataFilter, int orgId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String,Collection<DocumentsInfo>> getModifiedPresentationsSince( UserInfo aUserInfo, String aSubscriptionId, Long aTime ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String,Collection<DocumentsInfo>> getSharedPresentationsSince( String aUserId, Long aTime ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String,Collection<DocumentsInfo>> getTrashedPresentationsSince( String aUserId, Long aTime ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getProductDomain(String aUserContext) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Listing all workspaces is not supported here; the single current one comes from
	 * getCurrentWorkspace below.
	 */
	@Override
	public List<Map> getAllWorkspaces(String aUserId) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * product_type, teamId (the owner of the product) and teamUID (the team, for a team product) of
	 * the user's team product, else of his first product; error 3431 when he has none. A team
	 * product also gets the fields of the team's entry in TeamDriveUtil.getAllTeamDetailsforWDCurrentUser.
	 */
	@Override
	public Map getCurrentWorkspace(String aUserId) throws Exception {
		// The product list is fetched anew on every call, and its order decides which product is
		// taken when the user has no team drive.
		List<ProductInfo> products = ZohoFS.getUserProducts(aUserId);
		// A null list and an empty one both mean the user has no product at all, so no workspace
		// can be picked.
		if (products == null || products.isEmpty()) {
			// Error code 3431 carries the user id as its only argument, so the message can name
			// the user who had no product.
			throw new GraphicsSecurityException(3431, new String[]{aUserId});
		}
		// This is the default choice: the first listed product, kept when the loop finds no team
		// drive.
		ProductInfo current = products.get(0);
		// The break stops at the first team drive, so products [personal, team A, team B] give
		// team A, and [personal, other] keeps personal.
		for (ProductInfo product : products) {
			if (product.getProductType() == ProductType.TEAMDRIVE.getType()) {
				current = product;
				break;
			}
		}
		// This is a raw map because its values mix Integer, String and null, and the team details
		// merged below may add further keys of any type.
		Map workspace = new HashMap();
		workspace.put("product_type", current.getProductType());
		// teamId holds the product's owner id whatever the product type, so a personal product
		// also gets a value here.
		workspace.put("teamId", current.getOwnerId());
		// teamUID is null for a non-team product, which lets callers tell the two kinds apart
		// without reading product_type.
		workspace.put("teamUID", current.getProductType() == ProductType.TEAMDRIVE.getType() ? current.getTeamId() : null);
		// Only a team product is enriched; a personal workspace returns just the three keys set
		// above.
		if (current.getProductType() == ProductType.TEAMDRIVE.getType()) {
			// The team's entry as TeamDriveUtil lists it: only an active licence lists the team, and
			// only a plan that is neither essentials nor personal brings the integration and client fields.
			for (Map team : TeamDriveUtil.getAllTeamDetailsforWDCurrentUser()) {
				// The product's team id is compared with each team's teamUID entry; a team missing
				// from the list leaves the workspace with only the three base keys.
				if (current.getTeamId().equals(team.get("teamUID"))) {
					// putAll copies every field of the team map, so any key it shares with the
					// base map, such as teamUID, replaces the earlier value; if several entries
					// match, the last one wins.
					workspace.putAll(team);
				}
			}
		}
		// A new map is built for each call.
		return workspace;
	}

	/**
	 * The overload that names a product id is not served; only the user-id form picks a workspace.
	 */
	@Override
	public Map getCurrentWorkspace(String aUserId, int aProdId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map updateUserProduct(String aProductType, int aReset, String aUserId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setupPersonalEdition(String aUserName, boolean aTrigger) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Integer> getUserProductTypes(String aUserName) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public ProductInfo getProductInfo(String aUserName, int aServiceId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Integer getResourceCount(ZSUserInfo zsUserInfo, Integer idType, List<Integer> libraryIds) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<DocumentsInfo> getFavouritesDocInfo( String aUserContext, String aUserId, String aSortKey, boolean asc, int startIndex, int limit, int aLibraryId, String aSearchStr ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Integer getFavouritePresListCount(String userId, int aLibraryId, String aSearchStr) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String,Object> addFavouritePresentations(String[] aDocumentIdList, UserInfo aUserInfo, int idType, int limit) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String,Object> removeFavouritePresentations( UserInfo aUserInfo, String[] aDocIdList, int idType, int limit ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Map<String,Object>> getAssetsInfoForAdminListing( int aAssetType, boolean verified, boolean includeDraft ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<Integer,List<Map<String,Object>>> getPresAssetsInfoForWebListing( boolean verified, boolean includeDraft ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<Integer,Map<String,Object>> getPresAssetsForMobileListing( boolean verified, boolean includeDraft ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<Integer,Map<String,Object>> getPresAssetsForMobileListingRanked( boolean verified, boolean includeDraft ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<Integer,Map<String,Object>> getSlideAssetsForMobileListing( boolean verified, boolean includeDraft ) {
		throw new UnsupportedOperationException();
	}

}
