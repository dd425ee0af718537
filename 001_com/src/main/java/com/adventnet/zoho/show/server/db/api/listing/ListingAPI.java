/*
 * Declares the listing contract for presentations: paged queries for owned, shared, trashed,
 * custom template and favourite documents, queries bounded by a time span, change lists since a
 * timestamp, workspace and product setup per user, and asset listings for admin, web and mobile
 * views. Callers get an implementation by name through ShowListingAPI rather than building one.
 * Most queries take a user id, a start and end index pair for paging, a sort key with an ascending
 * flag, a library id and a search string. They return DocumentsInfo collections or untyped maps.
 */
package com.adventnet.zoho.show.server.db.api.listing;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.zfsng.client.ProductInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ListingAPI {	
	/**
	 * The owned, shared and trashed groups each come in two forms, ...Presentations and
	 * ...PresentationList. Within a group the two signatures are identical, so a caller picks
	 * between them by name alone.
	 */
	public Collection<DocumentsInfo> getOwnedPresentations(String aUserId, int aStartIndex, int aEndIndex, String aSort, boolean aAsc, int aLibraryId, String aSearchStr) throws Exception;
	public Collection<DocumentsInfo> getOwnedPresentationList(String aUserId, int aStartIndex, int aEndIndex, String aSort, boolean aAsc, int aLibraryId, String aSearchStr) throws Exception;
	public Collection<DocumentsInfo> getSharedPresentations(String aUserId, int aStartIndex, int aEndIndex, String aSort, boolean aAsc, int aLibraryId, String aSearchStr) throws Exception;
	public Collection<DocumentsInfo> getSharedPresentationList(String aUserId, int aStartIndex, int aEndIndex, String aSort, boolean aAsc, int aLibraryId, String aSearchStr) throws Exception;
	/**
	 * Unlike the other paged queries, this one puts the library id before the sort key, so
	 * positional arguments must be matched per method and not copied from a neighbour.
	 */
	public Collection<DocumentsInfo> getCustomTemplates(String aUserId, int aStartIndex, int aEndIndex, int aLibraryId, String aSort, boolean aAsc) throws Exception;
	public Collection<DocumentsInfo> getTrashedPresentations(String aUserId, int aStartIndex, int aEndIndex, String aSort, boolean aAsc, int aLibraryId, String aSearchStr) throws Exception;
	public Collection<DocumentsInfo> getTrashedPresentationList(String aUserId, int aStartIndex, int aEndIndex, String aSort, boolean aAsc, int aLibraryId, String aSearchStr) throws Exception;
	/**
	 * There are four overloads. The second adds an Integer org id between the sort key and the
	 * ascending flag, and the third also appends a search string. The fourth adds a type string
	 * after the user id and a ProductInfo at the end, with no org id.
	 */
	public Map getResourceWithTimeSpan(String aUserId, int aStartIndex, int aEndIndex, int aTimeSpan, int aResourceType, long aCurrentTime, String aSort, boolean aAscOrder) throws Exception;
	/**
	 * The org id is declared as Integer rather than int, so the type admits null here.
	 */
	public Map getResourceWithTimeSpan(String aUserId, int aStartIndex, int aEndIndex, int aTimeSpan, int aResourceType, long aCurrentTime, String aSort, Integer aOrgId, boolean aAscOrder) throws Exception;
	public Map getResourceWithTimeSpan(String aUserId, int aStartIndex, int aEndIndex, int aTimeSpan, int aResourceType, long aCurrentTime, String aSort, Integer aOrgId, boolean aAscOrder, String aSearchStr) throws Exception;
	/**
	 * The time is a boxed Long, so the signature admits null, while the count comes back as a
	 * primitive int.
	 */
	public int getRecentPresentationsCount(String aUserId, int aLibraryId, Long aTimeInMillis) throws Exception;
	public Map getResourceWithTimeSpan(String aUserId, String aType, int aStartIndex, int aEndIndex, int aTimeSpan, int aResourceType, long aCurrentTime, String aSort, boolean aAscOrder, ProductInfo productInfo) throws Exception;
	/**
	 * Returns a String rather than a Map, unlike the overloads above. It takes the scope in
	 * several forms at once: an idType, a list of ids, a JSONObject of extra params and a domain
	 * id.
	 */
	public String getResourcesWithTimeSpanFromZFS(String aUserContext, String aProdFullUserId, int aTimeSpan, int aStartIndex, int aEndIndex, int idType, long aCurrentTime, String aSort, boolean aAscOrder, ProductInfo productInfo, JSONObject params, List<Integer> ids, int domainId, String aSearchStr) throws Exception;
	public String getLibraryId( String aUserContext, int aProductId, String libraryName ) throws Exception;
	/**
	 * Takes a list of library ids where the paged queries above take a single one, plus a fields
	 * string and separate data filter and org id ints.
	 */
	public String getResourceListFromZFS( String aUserContext, List<Integer> libraryIds, int aStartIndex, int aEndIndex, String fields, String aSort, String aSearchStr, boolean aAscOrder, int idType, int dataFilter, int orgId ) throws Exception;
	/**
	 * The three ...Since methods return String-keyed maps of DocumentsInfo collections and take a
	 * boxed Long time. Only this one takes a full UserInfo and a subscription id instead of a bare
	 * user id.
	 */
	public Map<String,Collection<DocumentsInfo>> getModifiedPresentationsSince( UserInfo aUserInfo, String aSubscriptionId, Long aTime ) throws Exception;
	public Map<String,Collection<DocumentsInfo>> getSharedPresentationsSince( String aUserId, Long aTime ) throws Exception;
	public Map<String,Collection<DocumentsInfo>> getTrashedPresentationsSince( String aUserId, Long aTime ) throws Exception;
	public String getProductDomain(String aUserContext);
	public List<Map> getAllWorkspaces(String aUserId) throws Exception;
	public Map getCurrentWorkspace(String aUserId) throws Exception;
	/**
	 * Same as the one-argument form but with an added product id; both return a raw Map.
	 */
	public Map getCurrentWorkspace(String aUserId, int aProdId) throws Exception;
	public Map updateUserProduct(String aProductType, int aReset, String aUserId) throws Exception;
	public void setupPersonalEdition(String aUserName, boolean aTrigger) throws Exception;
	public List<Integer> getUserProductTypes(String aUserName) throws Exception;
	public ProductInfo getProductInfo(String aUserName, int aServiceId)	throws Exception;

    /**
     * This is the only method here that takes the user as a ZSUserInfo. The count comes back boxed
     * as an Integer.
     */
    public Integer getResourceCount(ZSUserInfo zsUserInfo, Integer idType, List<Integer> libraryIds) throws Exception;

    /**
     * Favourites are paged by a start index and a limit, which is a count, unlike the start and
     * end index pairs above. The matching count method below takes the same library id and search
     * string.
     */
    public Collection<DocumentsInfo> getFavouritesDocInfo( String aUserContext, String aUserId, String aSortKey, boolean asc, int startIndex, int limit, int aLibraryId, String aSearchStr ) throws Exception;//No I18N
	public Integer getFavouritePresListCount(String userId, int aLibraryId, String aSearchStr) throws Exception;//No I18N
	/**
	 * Add and remove order their arguments differently: the id array comes first in add but after
	 * the UserInfo in remove. Both take idType and limit and return a String-keyed result map.
	 */
	public Map<String,Object> addFavouritePresentations(String[] aDocumentIdList, UserInfo aUserInfo, int idType, int limit) throws Exception;//No I18N
	public Map<String,Object> removeFavouritePresentations( UserInfo aUserInfo, String[] aDocIdList, int idType, int limit ) throws Exception;//No I18N

	/**
	 * The asset listing methods declare no checked exceptions, unlike the rest of this interface.
	 * The web listing groups lists under Integer keys, while each mobile listing maps an Integer
	 * key to a single map.
	 */
	public List<Map<String,Object>> getAssetsInfoForAdminListing( int aAssetType, boolean verified, boolean includeDraft );//No I18N
	public Map<Integer,List<Map<String,Object>>> getPresAssetsInfoForWebListing( boolean verified, boolean includeDraft );//No I18N
	public Map<Integer,Map<String,Object>> getPresAssetsForMobileListing( boolean verified, boolean includeDraft );//No I18N
	public Map<Integer,Map<String,Object>> getPresAssetsForMobileListingRanked( boolean verified, boolean includeDraft );//No I18N
	public Map<Integer,Map<String,Object>> getSlideAssetsForMobileListing( boolean verified, boolean includeDraft );//No I18N
}
