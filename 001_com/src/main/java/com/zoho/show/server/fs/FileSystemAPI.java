/*
 * Declares the storage back-end contract for presentations: creating, reading, versioning,
 * sharing, publishing, trashing and permission checks on resources, plus lookups for users, teams,
 * folders and libraries. FSFactory picks an implementation by referrer and builds it with
 * Class.newInstance from the class name registered in FileSystemUtil, so every implementation
 * needs an accessible no-argument constructor. Most ids are passed as plain strings, and several
 * overloads put the user and resource ids in different orders, so callers must match the exact
 * signature. Most methods declare Exception; implementations of the ones that do not cannot let
 * checked exceptions escape.
 */
package com.zoho.show.server.fs;

import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public interface FileSystemAPI {

    /**
     * As an interface field this is implicitly public static final, so every implementation and
     * caller shares this single string.
     */
    public static final String CAN_READ = "canRead";

    /**
     * This two-string form takes the owner id first; the overload at 152 differs only by its
     * trailing int productType.
     */
    public String addResource( String ownerId, String resourceName ) throws Exception;

    public String addPresentationTemplate( String userId, String resourceName, byte[] bytes ) throws Exception;

    /**
     * This is the only addResource form that takes both an explicit content type and an int
     * referrer, the same kind of value FSFactory uses to choose a file system.
     */
    public String addResource( String userId, String folderPath, String resourceName, String contenttype, byte[] content, int referrer ) throws Exception;

    public String addResource(UserInfo userInfo, String folderPath, String resourceName, byte[] bytes) throws Exception;

    /**
     * The stream form needs contentLength passed in separately, while the byte-array form at 148
     * carries its length in the array itself.
     */
    public String addResource(UserInfo userInfo, String folderPath, String resourceName, InputStream inputStream, long contentLength) throws Exception;

    public String addResource(String userId, String resourceName, int productType) throws Exception;

    /**
     * Takes the same inputs as the stream addResource at 150, plus an isBlankResource flag.
     */
    public String addResourceAndImport (UserInfo userInfo, String folderPath, String resourceName, InputStream inputStream,
                                        long contentLength, boolean isBlankResource) throws Exception;

    /**
     * This overload takes the user id as a Long and supplies content through the extension and
     * stream. The overload at 159 takes the user id as a String, adds a folder id and carries no
     * content.
     */
    public String addChartWorkBook (UserInfo userInfo, Long userId, String resourceId, String libraryId, String extension, InputStream inputStream) throws Exception;
    
    public String addChartWorkBook (UserInfo userInfo, String resourceId, String userId, String folderId) throws Exception;

    /**
     * The copyResource flag and the boolean result are the only clues the signature gives about
     * whether content is replaced in place or copied.
     */
    public boolean updateContent(String resourceId, String userId, String versionId, String contentType, InputStream resourceContent, boolean copyResource) throws Exception;

    public InputStream getChartSheetAsStream (UserInfo userInfo, Long resourceId, String versionId) throws Exception;
    
    public boolean activateResource( String resourceId, String ownerId ) throws Exception;

    /**
     * There are three getResourceInfo overloads: one takes a single resource id, one takes two
     * Strings (userId, viewerId), and one takes a viewer id with a list. Swapping the two Strings
     * in the middle form still compiles.
     */
    public ShowResourceInfo getResourceInfo(String resourceId) throws Exception;

    public ShowResourceInfo getResourceInfo(String userId, String viewerId) throws Exception;

    public ShowResourceInfo getResourceDetail(String viewerId) throws Exception;

    public List<ShowResourceInfo> getResourceInfo(String viewerId, List<String> resourceIds ) throws Exception;

    public String getLibraryInfo(String resourceId, String userId) throws Exception;

    public boolean isZohoLibraryDocument( String versionId, String userId ) throws Exception;

    public String getTopVersionId( String resourceId, String ownerId ) throws Exception;
    
    /**
     * assumeTransaction is a boxed Boolean, so callers may pass null, which the two-argument form
     * at 179 cannot express.
     */
    public String getTopVersionId( String resourceId, String ownerId, Boolean assumeTransaction ) throws Exception;

    public String getVersionIDForEditor ( String resourceId, String userId, String contxt) throws Exception;

    /**
     * The two getAllResources overloads differ only in the trailing additionalInfoFlag; both take
     * the sort column as an int and return the listing as a String.
     */
    public String getAllResources(
            String userId, List<Integer> productTypes, int documentContext, int sortColumn, String searchString, boolean order, int startIndex,
            int limit, int additionalInfoFlag) throws Exception;

    public String getAllResources(
            String userId, List<Integer> productTypes, int documentContext, int sortColumn, String searchString, boolean order, int startIndex,
            int limit) throws Exception;

    /**
     * The owned and shared listings take orderBy as a String, unlike the int sortColumn used by
     * getAllResources.
     */
    public String getAllOwnedResources(String userId, List<Integer> docTypes, String orderBy, boolean order, int start, int limit) throws Exception;

    public String getAllSharedResources(String userId, List<Integer> docTypes, String orderBy, boolean order, int start, int limit) throws Exception;

    public String getSharedResources( String userId ) throws Exception;

    /**
     * metaData is a raw Map, so its key and value types are not checked at compile time.
     */
    public InputStream getResourceContent( String resourceId, String userId, String versionId, String filename, Map metaData ) throws Exception;

    public int getConversionStatus( String resourceId, String userId ) throws Exception;

    /**
     * The two updateConversionStatus overloads differ only in the message argument. Here referrer
     * is a String, unlike the int referrer used at 146 and by FSFactory.
     */
    public boolean updateConversionStatus( String resourceID, String versionID, String referrer, String status, String message,
            int currentStage, String stageStatus ) throws Exception;

    public boolean updateConversionStatus( String resourceId, String versionId, String referrer, String status, int currentStage,
            String stageStatus ) throws Exception;

    public boolean isRenameAllowed(String resourceId, String userId) throws Exception;

    /**
     * renameResource has three overloads. This one puts resourceId first; the one at 213 adds a
     * folder id, an extension and an update flag and declares no exception; the one at 358 puts
     * userId first and resourceId third.
     */
    public void renameResource(String resourceId, String userId, String resourceName) throws Exception;

    public void renameResource( String resourceId, String ownerId, String resourceName, String folderId, String extn, int updateFlag ) ;

    public void updateDescription(String resourceId, String userId, String description) throws Exception;

    public String getDescription(String resourceId, String userId) throws Exception;

    public boolean publishExternally( String resourceId, String userId, String requestId ) throws Exception;

    public boolean publishWithinOrg( String resourceId, String userId, String requestId ) throws Exception;

    public boolean removeOrgPublish( String resourceId, String userId ) throws Exception;

    public boolean removeExternalPublish( String resourceId, String userId ) throws Exception;

    public boolean rePublishOrg( String resourceId, String userId, String requestId, String versionId ) throws Exception;

    public boolean rePublishExternal( String resourceId, String userId, String requestId ) throws Exception;

    public Map getResourceAdditionalInfo(String resourceId, String userId) throws Exception;

    public boolean updateAdditionalInfo(String resourceId, String userId, String key, String value) throws Exception;

    /**
     * shapeIds and the boxed fileSize may be passed together with tempVersion, and the method
     * returns a String.
     */
    public String makeVersion(String resourceId, String userId, List<String> shapeIds, Long fileSize, boolean tempVersion, String comment) throws Exception;

    public void updateVersionNotes(String resourceId, String versionId, String comment, String customDomainUser) ;

    /**
     * The two storeVersion overloads order their ids differently: the byte-array form is
     * (resourceId, userId, versionId), while the stream form at 241 is (resourceId, versionId,
     * ownerId).
     */
    public boolean storeVersion( String resourceId, String userId, String versionId, byte[] bytes, String contextType, int openedIn ) throws Exception;

    public boolean storeVersion( String resourceId, String versionId, String ownerId, InputStream is, String contextType, int oepnedIn ) throws Exception;

    public InputStream getVersionZipStream( String resourceId, String userId, String versionId ) throws Exception;

    public String getVersionsFromStorage( String resourceId, String userId ) throws Exception;

    public String getPublishedVersionId( String resourceId, String userId, String requestId ) throws Exception;

    public boolean getAllowDownload( String resourceId, String userId ) throws Exception;

    public boolean getAllowSMShare( String resourceId, String userId ) throws Exception;

    /**
     * The explainer, user picture, logo and translate getters also receive an already loaded
     * ShowResourceInfo, alongside the ids.
     */
    public boolean getShowExplainer( String resourceId, String userId, ShowResourceInfo showResourceInfo ) throws Exception;

    public boolean getShowUserPic( String resourceId, String userId, ShowResourceInfo showResourceInfo ) throws Exception;

    public String getShowLogo( String resourceId, String userId, ShowResourceInfo showResourceInfo ) throws Exception;

    public boolean getAllowTranslate( String resourceId, String userId, ShowResourceInfo showResourceInfo) throws Exception;

    public boolean isResourceShared(String resourceId, String userId) throws Exception;

    public boolean isPublicShared(String resourceId) throws Exception;
    
    public boolean isSharedToOrg ( String resourceId ) throws Exception;

    public boolean isResourceTrashed (String resourceId) throws Exception;

    public boolean isResourceDeleted(String resourceId) throws Exception;

    /**
     * Returns user ids as Longs, even though resource and folder ids are passed as Strings.
     */
    public Set<Long> getSharedUsers(String resourceId, String folderId) throws Exception;

    public List<JSONObject> getSharedUserList(UserInfo userInfo, String resourceId) throws Exception;
    
    public List<JSONObject> getAuthorizedSharedUserList (UserInfo userInfo, String resourceId) throws Exception;

    public void deleteResource(String resourceId, String ownerId) throws Exception;

    public void resourceSaved(String resourceId, String userA, String docCxt) throws Exception;

    public void resourceCopied( String resourceId, String userId, String sourceResourceId, String resourceName,
            String cxt ) throws Exception;

    /**
     * This six-argument audit declares Exception, but the four-argument overload at 286, which
     * takes a host and an IP address, does not.
     */
    public void auditResourceOpenActivity( String resourceId, String rAccessUserId, String requestId, String cxt, String docContext, String referer) throws Exception;
    
    public void auditResourceOpenActivity(String resourceId, String userId, String host, String ipAdddess);

    public void auditResourceDownloadActivity( String resourceId, String viewerId, String requestId, String cxt, String docContext, boolean fromCRM);

    public void deleteVersion (String resourceId, String userId, String versionId) throws Exception;
    
    public void addTags (String versionId, String tags) throws Exception;

    public boolean lockResource(String userId, String resourceId) throws Exception;

    public boolean unlockResource(String userId, String resourceId) throws Exception;

    /**
     * Takes a set of guest ids and returns a map of Strings, so each guest id can be resolved in
     * one call.
     */
    public Map<String, String> getGuestUserNames(String resourceId, Set<String> guestIds) throws Exception;

    public String getGuestUserDetails(String resourceId, String guestId) throws Exception;

    public void logPasswordDocAccess(String resourceId, String password, String host);

    public String getZohoDocsComponentsStaticVersion() throws Exception;

    public boolean addThirdpartyInfo(String resourceId, String thirdpartyOwnerId, String zohodocsFileId,
            String thirdpartyFolderId) throws Exception;

    public String getResourceIdOfThirdpartyId(String thirdpartyFileId, String thirdpartyOwnerId) throws Exception;

    public String getThirdpartyId(String thirdpartyFileId, String thirdpartyOwnerId) throws Exception;

    public boolean removeDocCache(String versionId) throws Exception;

    public InputStream getImageResourceContentAsStream(String userId, String imageId) throws Exception;

    public boolean moveResources(String currentUserId, List<String> resources, String nextFolderId) throws Exception;

    public String getPublishedResources(int start, int end) throws Exception;

    public boolean isPublishedFromDocs(String requestId, String ownerId) throws Exception;

    public void trashResource(String userId, List<String> resourceIds, String folderId) throws Exception;

    public void trashResource(String userId, List<String> resourceIds) throws Exception;

    public void restoreResource(String userId, String resourceId) throws Exception;

    public boolean emptyTrash(String userId, String trashDetails) throws Exception;

    /**
     * assumeTransaction, startValue and length are boxed, so callers may pass null for any of
     * them.
     */
    public Map<String, Object> getLibraryImages(String teamId, String userId, int resourceType, String teamDetails,
            Boolean assumeTransaction, Integer startValue, Integer length) throws Exception;

    public List<String> getUserWorkSpaces(String userId) throws Exception;

    public List<String> getLibraryIds(String userId, String workspaces) throws Exception;

    public List<String> getSharedToMeFolderIdList(String currentUserId) throws Exception;

    public Map<String, String> getResourceIdMap(List<String> libraryIds) throws Exception;

    /**
     * The two getResourceCount overloads differ in return type: this one returns a boxed Integer,
     * and the one at 344 returns an int. The productType index and value here are boxed as well.
     */
    public Integer getResourceCount(String zuid, List<Integer> librarySet, Integer productTypeIndex, Integer productTypeValue) throws Exception;

    public int getResourceCount(String userId, int productType, Long teamId, String domainId) throws Exception;

    public String addResource(String userId, String resourceName, String folderId, String fileName, int productType) throws Exception;

    public String getMyFolderIdFromTeamId(String userId, String teamId) throws Exception;

    /**
     * There are three getMyFolderId overloads. Passing a String second argument selects the
     * traceId form at 352, and passing an int selects the restrictionType form at 383.
     */
    public String getMyFolderId(String currentUserId) throws Exception;

    public String getMyFolderId(String currentUserId, String traceId) throws Exception;

    public String getDefaultLibraryId( String userId ) throws Exception;

    public String getFolderOwnerId(String libraryId) throws Exception;

    public void renameResource(String userId, String printName, String resourceId, String traceId) throws Exception;

    public boolean isPublicCommentAllowed(String userId, String host, String resourceId, String requestId) throws Exception;

    public Long getCollabId(UserInfo userInfo, Long ownerId) throws Exception;
    
    public Long getCollabId(UserInfo userInfo, String resourceId) throws Exception;

    public String getLockedByUser(String resourceId, String userId) throws Exception;

    public Map<String, Object> getLockedDetails(String resourceId, String userId) throws Exception;

    /**
     * The two getShowUserRole overloads differ in kind: this one takes int and Integer conditions,
     * a boolean and a user id, and the one at 395 takes a resource id and a specific user id.
     */
    public int getShowUserRole(int condition, Integer condition2, boolean isRAccessUserId, String userId)
            throws Exception;

    /**
     * The two hasPermission overloads reverse the id order: this one is (userId, resourceId, int
     * permission), and the one at 393 is (resourceId, currentUserId, specificUserId).
     */
    public boolean hasPermission(String userId, String resourceId, int permission) throws Exception;

    /**
     * hasCreatePermission and hasReadPermission take the resource id first, unlike
     * hasSharePermission, hasRestorePermission and hasDeletePermission, which take the user id
     * first.
     */
    public boolean hasCreatePermission (String resourceId, String userId) throws Exception;

    public boolean hasReadPermission (String resourceId, String userId) throws Exception;

    /**
     * condition2 is typed Object, so any value compiles here, with no type check until run time.
     */
    public int getGuestUserRole(int condition1, Object condition2, boolean isEditorTrace) throws Exception;

    public Map<String, String> getMyFolderInfo( String userId ) throws Exception;

    public String getMyFolderId( String userId, int restrictionType ) throws Exception;

    public String getProductInfoStr( String resourceId ) throws Exception;

    public boolean isWorkdriveResource( String resourceId ) ;

    public boolean markAsComplete( String versionId, String requestId, String scopeType ) ;

    public boolean hasTrashPermission( String currentUserId, String resourceId ) throws Exception;

    public boolean hasPermission( String resourceId, String currentUserId, String specificUserId ) throws Exception;

    public int getShowUserRole( String resourceId, String specificUserId ) throws Exception;

    /**
     * share returns a List of Strings and declares no checked exception, so failures must be
     * handled inside the implementation.
     */
    public List<String> share(String userId, String resourceId, List<String> shareEmails, int role, String message);

    public boolean removeShare(String resourceId, String userId, String owner, int removeReason) throws Exception;

    public List<Map<String,Object>> getShareUsers(String resourceId, String userId) throws Exception;

    public boolean updateSharePermission(String userId, String resourceId, String path, int role, String caller) throws Exception;
    
    public boolean hasSharePermission (String userId, String resourceId) throws Exception;

    /**
     * Neither this method nor hasDeletePermission declares an exception, unlike hasTrashPermission
     * and hasSharePermission.
     */
    public boolean hasRestorePermission(String userId, String resourceId);

    public boolean hasDeletePermission(String userId, String resourceId);
    
    public String getOwnerZID (String libraryName) throws Exception;
    
    public String getCapabalitiy (String fileName, String folderId) throws Exception;

    public JSONObject getCapabilities(String resourceId, String userId) throws Exception;

    public String getCapabilityFromExternalSharelink (String shareLinkId, String accountId) throws Exception;

    public boolean canCreatePresentationInFolder(String folderId, String myFolderId) throws Exception;

    public int getMaxPermission(String userId) throws Exception;

    public int getResourceProductType(String resourceId) throws Exception;
    
    public void sendSlideImage(String id, String traceAppObject, InputStream image, String scopeDetail, String azurePath) throws Exception;
    
    public boolean getChangeOwnerResponse (String resourceId, String newOwnerId, String oldOwnerId) throws Exception;
    
    public boolean isExternalPublish( String resourceId ) throws Exception;
    
    public String getPaymentPlanType(String userId) throws Exception;

    /**
     * Takes the capability as a String name and declares no checked exception.
     */
    public boolean hasCapability(String resourceId, String userId, String capabilityName) ;

    public List<JSONObject> getUserTeams(String userId, int isTeamResource) ;

    public JSONObject getLicenseDetails(String userId, Long sourceId) throws Exception;

    public String getTeamIdFromLicenseDetails(String userId, String resourceId) ;

    public String getOrgId(String userId, String resourceId) throws Exception;

    public String getTeamOrEnterpriseId(String userId) throws Exception;

    public String getCustomDomain(String currentUserId);
    
    public String getCustomDomainForUser(String userId);
    
    public boolean isCustomDomain(String customDomainName, String userId);
    
    public String addResourceToLibrary(String userId, String resourceName, String contentType, InputStream inputStream, String mediaId, String teamId) throws Exception;

    public String getMyMediaFolderId(String userId, String teamId) throws Exception;
    
    public String getMyMediaFolderId(Map params, String teamId) throws Exception;
    
    /**
     * Takes a configuration id and a source resource id in addition to the resource id.
     */
    public InputStream getContentStrem(String resourceId, String configurationId, String sourceResourceId) throws Exception;
    
    public Map<String, ShowResourceInfo> getResourceInfoWithDescription(String userId, List<String> resourceIdList) throws Exception;
    
    public List<JSONObject> getAllSharedUsers(String resourceId, String userId) throws Exception;
    
    /**
     * Takes the media ids as an array together with a separate count.
     */
    public String deleteLibraryFiles(String[] arrMediaIds, int mediaCount) throws Exception;

    public void markPresentationAsFavourite(String resId, String zuid) throws Exception;

    public void removePresentationFromFavourite(String resId, String zuid) throws Exception;

    /**
     * Declares no checked exception and takes a ZSUserInfo rather than the UserInfo used elsewhere
     * in this interface.
     */
    public boolean isPaidUser(ZSUserInfo userInfo, JSONObject userDoc, String referer);

    public boolean isExternalShareUser(String userId, String productInfoStr, String sHosted) throws Exception;

    public boolean isDocsUser(String userId) throws Exception;

    public Map getLastViewedTeamDetails(String userId) throws Exception;

    public String getTeamName(UserInfo userInfo, String teamId) throws Exception;

    public int convertWorkdriveRoleToShowRole(String workdriveRole) throws Exception;

    public boolean isFavouritesPresentation(String userId, String resId);

    public String getGuestName(String guestId, String resourceId);

    /**
     * The time argument is a primitive long, so it cannot be null.
     */
    public boolean updateLastModifiedTime(String userId, String id, String scopeType, long time) throws Exception;

}
