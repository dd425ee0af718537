/*
 * Central persistence contract for presentation documents. It covers creating documents through
 * many create and createNewDocument overloads, reading metadata as DocumentsInfo, and saving and
 * reading DocumentProtos.Document protobufs. It also covers copying images, layouts and slides
 * between document builders, deleting, renaming, listing and paging, calls keyed by a GDrive id,
 * and tracking the last applied delta version. Lookups are keyed either by a UserInfo or by a
 * String owner id, together with a Long document id or a String resource id, and several methods
 * convert between these id forms. The int constants below are the status, access, kind and error
 * codes the methods exchange.
 */
package com.zoho.show.server.db.api;

import Show.Fields;

import com.adventnet.ds.query.Column;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.theme.ThemeData;
import com.zoho.show.theme.ThemeVO;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public interface DocumentAPI {
  /**
   * Migration states, which match the int migrationStatus of the create overloads; those overloads
   * also take a separate isMigrated boolean.
   */
  public static final int NOT_MIGRATED = 0;
  public static final int MIGRATED = 1;
  public static final int MIGRATION_IN_PROGRESS = 2;
  public static final int MIGRATION_FAILED = 3;

  /**
   * String keys whose value equals the constant's own name.
   */
  public static final String THEME_XML = "THEME_XML";
  public static final String THEME_CSS = "THEME_CSS";
  public static final String DOCUMENT_NAME_URL = "DOCUMENT_NAME_URL";
  public static final String SLIDESHOW_TIME = "SLIDESHOW_TIME";

  /**
   * Another status scale starting at zero. Its values 0 to 2 overlap the migration codes above and
   * the access codes below, so only the context of a call tells which scale an int belongs to.
   */
  public static final int INITIATED = 0;
  public static final int ACTIVE = 1;
  public static final int ACTIVE_WITHOUT_DELTA = 2;

  /**
   * Access scope codes 0 to 2, overlapping numerically with the two scales above.
   */
  public static final int PRIVATE = 0;
  public static final int ORG_PUBLIC = 1;
  public static final int EXT_PUBLIC = 2;

  /**
   * Document kind codes start at 2; no constant in this group is 0 or 1.
   */
  public static final int PRESENTATION = 2;
  public static final int THEME = 3;
  public static final int TEMPLATE = 4;
  public static final int SLIDE_TEMPLATE = 5;

  /**
   * Error kind codes 1 to 3, named in the same style as the int exceptionType of
   * addDeltaException.
   */
  public static final int JS_EXCEPTION = 1;
  public static final int MAX_BUFFER_LIMIT = 2;
  public static final int SLOW_RESPONSE_FROM_SERVER = 3;

  /**
   * The only storage provider code here; numerically it equals JS_EXCEPTION, ORG_PUBLIC and
   * ACTIVE.
   */
  public static final int GDRIVE = 1;

  /**
   * Base creation overload taking a ThemeVO. The kind is passed as a String type, although the
   * kind constants above are ints.
   */
  public DocumentsInfo create(UserInfo info, String name, String title, ThemeVO theme, String accessString, String appId, String type,
      boolean isMigrated, int migrationStatus, int versionNo) throws Exception;

  /**
   * Same as the base overload plus one more int, existingSlideName.
   */
  public DocumentsInfo create(UserInfo userInfo, String name, String title, ThemeVO theme, String accessString, String appId, String type,
      boolean isMigrated, int migrationStatus, int versionNo, int existingSlideName) throws Exception;

  /**
   * Takes the theme by name as a String instead of as a ThemeVO.
   */
  public DocumentsInfo create(UserInfo info, String name, String title, String themeName, String accessString, String appId, String type,
      boolean isMigrated, int migrationStatus, int versionNo) throws Exception;

  /**
   * Widest overload, adding the long values zsdid, zsid and zid; as primitives they cannot be
   * null.
   */
  public DocumentsInfo create(UserInfo info, String name, String title, ThemeVO theme, String accessString, String appId, String type,
      boolean isMigrated, int migrationStatus, int versionNo, int existingSlideName, long zsdid, long zsid, long zid) throws Exception;

  /**
   * Creates from a filePath instead of a ThemeVO and takes no migration arguments.
   */
  public DocumentsInfo createTheme(UserInfo info, String name, String title, String accessString, String appId, String type, String filePath,
      int versionNo) throws Exception;

  /**
   * Argument order differs from the other create overloads: accessString is second, appID third
   * and the theme fourth as a String, followed by a url and a base64 string.
   */
  public DocumentsInfo create(UserInfo userInfo, String accessString, String appID, String theme, String type, String url, String base64,
      boolean isMigrated, int migrationStatus, int versionNo, int existingSlideName) throws Exception;

  /**
   * Lets the caller supply createdTime as a primitive long.
   */
  public DocumentsInfo create(UserInfo info, String name, String title, ThemeVO theme, String accessString, String appId, String type,
      boolean isMigrated, int migrationStatus, int versionNo, int existingSlideName, long createdTime) throws Exception;

  /**
   * The createNewDocument overloads all take the access type second and the version number last.
   * They differ by a ThemeVO, a Long resourceid, a resources String and, in the last one, an extra
   * int.
   */
  public DocumentsInfo createNewDocument(UserInfo userInfo, String accessType, ThemeVO theme, String type, int versionNumber) throws Exception;

  public DocumentsInfo createNewDocument(UserInfo userInfo, String accessType, Long resourceid, String type, int versionNumber) throws Exception;

  public DocumentsInfo createNewDocument(UserInfo userInfo, String accessType, String resources, Long resourceid, String type, int versionNumber)
      throws Exception;

  public DocumentsInfo createNewDocument(UserInfo userInfo, String accessType, String resources, ThemeVO theme, String type, int versionNumber)
      throws Exception;

  public DocumentsInfo createNewDocument(UserInfo userInfo, String accessType, String resources, Long resourceid, String type, int versionNumber, int extra)
      throws Exception;

  /**
   * Reads metadata by String owner id, whereas the getMetaData overloads take a UserInfo.
   */
  public DocumentsInfo getMetaDataInfo(String ownerId, Long documentId, String accessString) throws Exception;

  public DocumentsInfo getMetaData(UserInfo userInfo, Long documentId, String accessString) throws Exception;

  /**
   * Variant that also receives a ShowResourceInfo.
   */
  public DocumentsInfo getMetaData(UserInfo userInfo, Long documentId, String accessString, ShowResourceInfo showResourceInfo) throws Exception;

  public DocumentsInfo updateFileSystemResourceInfo(UserInfo userInfo, DocumentsInfo docInfo) throws Exception;

  /**
   * Two overloads write a map of String-keyed values for one document, addressed by UserInfo or by
   * owner id.
   */
  public void updateValues(UserInfo userInfo, Long documentId, Map<String, Object> values) throws Exception;

  public void updateValues(String ownerId, Long documentId, Map<String, Object> values) throws Exception;

  /**
   * Takes both a builder and a built Document, plus a second user, sharedBy, and a theme id, and
   * returns a builder.
   */
  public DocumentProtos.Document.Builder copyDocImages(UserInfo userInfo, Long documentId, DocumentProtos.Document.Builder docBuilder, UserInfo sharedBy, Long themeId,
      DocumentProtos.Document document) throws Exception;

  /**
   * Two overloads take the theme as a ThemeVO or as a Long theme id, and both return a Long.
   */
  public Long createDefaultDocument(ThemeVO theme, UserInfo info, Long documentId) throws Exception;

  public Long createDefaultDocument(Long themeId, UserInfo info, Long documentId) throws Exception;

  public void activateResource(UserInfo userInfo, Long documentId, String rid, DocumentsInfo documentsInfo) throws Exception;

  /**
   * Persists a whole built DocumentProtos.Document under the given document id.
   */
  public void saveDocument(UserInfo info, Long documentId, DocumentProtos.Document document) throws Exception;

  /**
   * Resolves the owner as a UserInfo, either from an access string and id or from an existing
   * DocumentsInfo.
   */
  public UserInfo getDocumentOwnerInfo(String accessString, Long show_resource_id) throws Exception;

  public UserInfo getDocumentOwnerInfo(DocumentsInfo docInfo) throws Exception;

  /**
   * Three delete entry points; only the last one takes a flag for expired resources.
   */
  public void deleteFromShow(UserInfo info, Long documentId) throws Exception;

  public void delete(UserInfo info, Long documentId) throws Exception;

  public void delete(UserInfo info, Long documentId, boolean isExpiredResource) throws Exception;

  /**
   * copyPresentationLayouts, createPresentationSlides and copyThemeImages each take a
   * DocumentProtos builder and return one, so callers can pass one result on to the next.
   */
  public DocumentProtos.Document.Builder copyPresentationLayouts(UserInfo info, Long documentId, DocumentProtos.Document.Builder docBuilder, String slideId,
      Collection<SlideProtos.Slide> slides) throws Exception;

  public DocumentProtos.Document.Builder createPresentationSlides(UserInfo info, Long documentId, DocumentProtos.Document.Builder docBuilder, boolean isBroadcasted) throws Exception;

  public DocumentProtos.Document.Builder copyThemeImages(UserInfo info, Long documentId, DocumentProtos.Document.Builder docBuilder, UserInfo sharedBy, Long themeId,
      MasterProtos.Master master, Collection<SlideProtos.Slide> slides) throws Exception;

  /**
   * Batch lookups return Map<Object, Collection<?>>, which leaves the key type and the element
   * type to the implementation.
   */
  public Map<Object, Collection<?>> getDocumentInfo(UserInfo userInfo, Set<String> show_resource_ids) throws Exception;
  
  public Map<Object, Collection<?>> getDocumentInfo(UserInfo userInfo, long resource_ID) throws Exception;

  /**
   * Returns a String; exceedLimit is a boxed Boolean, so null can be passed.
   */
  public String addXLSXFile(UserInfo userInfo, Long show_resource_id, String id, int type, String subType, InputStream stream, String accessName,
      Boolean exceedLimit) throws Exception;

  public DocumentsInfo getDocumentsInfo(UserInfo userInfo, String show_resource_id) throws Exception;

  public void addDeltaException(UserInfo userInfo, Long documentId, String uuid, String message, String type, int exceptionType) throws Exception;

  /**
   * GDrive pair: the update takes a document id and a DocumentsInfo and returns a boolean, while
   * the write takes raw data, a title, a mimetype and a URL and returns a String.
   */
  public boolean updateGDriveFile(UserInfo userInfo, Long documentId, String accessName, String gdriveId, String title, DocumentsInfo documentsInfo)
      throws Exception;

  public String writeGDriveFile(UserInfo userInfo, String gdriveId, String data, String title, String mimetype, String thirdPartyUrl) throws Exception;

  public DocumentsInfo getResourceInfoForGDriveId(UserInfo userInfo, String gdriveId) throws Exception;

  public String getThirdPartyStorageId(UserInfo userInfo, String requestType, String resourceName, int type) throws Exception;

  /**
   * This function is used to get last show time of a document
   *
   * @param userInfo
   * @param documentId
   * @param resourceName
   * @return last show time
   * @throws Exception
   */
  public Long getLastShowTime(UserInfo userInfo, Long documentId, String resourceName) throws Exception;

  /**
   *
   * @return latest resource id
   * @throws Exception
   */
  public String getLatestResourceID(UserInfo userInfo) throws Exception;

  public void addShowMoteDetails(UserInfo userInfo, HashMap<String, Object> attributes) throws Exception;

  public void createPlainDocument(UserInfo userInfo, int docCount) throws Exception;

  public void addMigrationException(UserInfo userInfo, Long documentId) throws Exception;

  public boolean checkIsUserAllowToComment(UserInfo userInfo, String resourceAccessName, int resourceOwnerId) throws Exception;

  public boolean checkShowExplainer(UserInfo userInfo, String credential, int scope, ShowResourceInfo info) throws Exception;

  /**
   * The layout is given as the Show.Fields.SlideField.LayoutType enum, with index and startIndex
   * as ints.
   */
  public Long createSlideWithDefaultValue(UserInfo userInfo, Long slideId, Fields.SlideField.LayoutType layoutName, int index, int startIndex) throws Exception;
  
  public boolean isDocumentTrashed(UserInfo userInfo, Long documentId) throws Exception;
  
  /**
   * Unlike the other copy methods, this one returns a map from String to builder instead of a
   * single builder.
   */
  public Map<String, DocumentProtos.Document.Builder> copyImagesWithSrcDocUniqueIdAndBlockId(UserInfo userInfo, Long documentId, DocumentProtos.Document.Builder docBuilder, UserInfo sharedBy, Long themeId, DocumentProtos.Document.Builder document)
      throws Exception;
  
  /**
   * restoreResources and deleteResources share one signature: a second UserInfo named imageKey and
   * a set of String values, returning a raw Map.
   */
  public Map restoreResources(UserInfo userInfo, UserInfo imageKey, Set<String> valueSet) throws Exception;
  
  public Map deleteResources(UserInfo userInfo, UserInfo imageKey, Set<String> valueSet) throws Exception;
  
  public Map<Object, Collection<?>> getActiveDocumentInfo(UserInfo userInfo, Set<String> show_resource_ids) throws Exception;

  public String getContent(UserInfo userInfo, long id, String name) throws Exception;

  /**
   * Takes the version as a primitive long, whereas the second getText overload takes a String
   * version.
   */
  public Map getContentForSpamCheck(UserInfo userInfo, Long documentId, long version) throws Exception;

  public String getHyperLinks(UserInfo userInfo, Long documentId) throws Exception;

  /**
   * Two getText overloads: one by primitive long id and a name, the other by Long id with a String
   * version and an existing DocumentsInfo.
   */
  public Map getText(UserInfo userInfo, long id, String name) throws Exception;

  public Map getText(UserInfo userInfo, Long documentId, String version, DocumentsInfo info) throws Exception;
  
  /**
   * Takes no UserInfo of its own; users are supplied through userInfoMap, keyed by String.
   */
  public Map<String,Object> populateResourceToMap(String showResourceId, JSONObject info,Map<String, UserInfo> userInfoMap, int requestType) throws Exception;
  
  public Collection getAllDocs(UserInfo userInfo, int requestType) throws Exception;
  
  /**
   * Paging overloads: int start and page indexes here, then an explicit list of Long ids with a
   * sorting criterion and start and end indexes.
   */
  public Collection<?> getDocumentsInfo(UserInfo userInfo,int startIndex,int pageIndex,int requestType) throws Exception;
    
  public Collection<?> getDocumentsInfo(UserInfo userInfo,List<Long> show_resource_ids,int sortingCriteria,int pageStartingIndex,int pageEndingIndex) throws Exception;
  
  public Collection<?> getDocumentsInfoForMigration(UserInfo userInfo, List<Long> show_resource_ids) throws Exception;
  
  /**
   * modifiedUser is passed separately from the owner userInfo.
   */
  public void rename(UserInfo userInfo, Long documentId, String newName, UserInfo modifiedUser) throws Exception;
  
  /**
   * Takes a set of String ids and returns a set of Long ids.
   */
  public Set<Long> updateDeleteTime(UserInfo userInfo, Set<String> idSet, Long deleteTime) throws Exception;
  
  public Collection<DocumentsInfo> getMetaDocInfo(UserInfo userInfo, Set<Long> documentIds) throws Exception;
  
  /**
   * Two lookups from a String resource id with no owner: one returns only the Long id, the other
   * the full DocumentsInfo.
   */
  public Long getDocumentId(String resourceId) throws Exception;
  
  public DocumentsInfo getDocInfo(String resourceId) throws Exception;

  public void updateDocumentName(UserInfo userInfo, Long docId, String docName) throws Exception;

  public Collection getDocumentsInfo(UserInfo userInfo, String[] documentOwners, String documentType, boolean isPublish) throws Exception;
  
  /**
   * Same query as the previous overload, with int startIndex and maxCount added for paging.
   */
  public Collection getDocumentsInfo(UserInfo userInfo, String[] documentOwners, String documentType, boolean isPublish,int startIndex,int maxCount) throws Exception;
  
  public int getPresentationCount( UserInfo userInfo) throws Exception;

  public Map getResourceAdditionalInfo(int requestType, String resourceId, String ownerId) throws Exception;

  public Map<Object, Collection<?>> getActiveDocumentInfo(String ownerId, String[] ridList) throws Exception;

  /**
   * The time range bounds are primitive longs. getModifiedDocumentsCount takes the same range
   * without paging arguments.
   */
  public Collection getModifiedDocumentInfo(UserInfo userInfo, long startTime, long endTime, int startIndex, int pageSize) throws Exception;

  public int getModifiedDocumentsCount(UserInfo userInfo, long startTime, long endTime) throws Exception;
  
  public void createPresentationFromCustomTheme(UserInfo userInfo, ThemeData themeData, ThemeVO themeVO, Long documentId) throws Exception;
  
  /**
   * Column selection uses a raw List here; the owner-id overloads below take a typed List<Column>.
   */
  public Collection<DocumentsInfo> getSelectedDocInfo(UserInfo userInfo, int requestFrom, int startIndex, int pageIndex, List columnList) throws Exception;
  
  public Collection<DocumentsInfo> getSelectedDocInfo(UserInfo userInfo, List columnList, String[] ridList) throws Exception;
  
  public Long getFirstLayoutKey(UserInfo userInfo, Long documentId) throws Exception;
  
  /**
   * Keyed by Object, with each value a String-keyed map.
   */
  public Map<Object, Map<String, Object>> getDocumentsInfoMap(UserInfo userInfo, String[] ridList, String accessString) throws Exception;

  public DocumentsInfo getSelectedDocInfo(String ownerId, Long documentId, List<Column> columnList) throws Exception;

  public DocumentsInfo getSelectedDocInfo(String ownerId, String docid, List<Column> columnList) throws Exception;

  /**
   * Same signature as getVersionedDocument in DocumentDataAPI.
   */
  public DocumentProtos.Document getVersionedDocument(UserInfo userInfo, Long documentId, Long versionId) throws Exception;

  /**
   *
   * @param ownerId
   * @param ridValue
   * @return the document id
   * @throws Exception
   */
  public Long getDocumentId(String ownerId, String ridValue) throws Exception;

  public String getResourceId(String ownerId, Long documentId) throws Exception;

  public DocumentsInfo getDocumentInfo(String ownerId, String resourceId, Long documentId) throws Exception;

  public Map<Object, Collection<?>> getDocumentInfo(String ownerId, List<Long> documentIds) throws Exception;

  /**
   * Batched scan: maxTime is a long bound, and batchSize together with startIndex page through the
   * result.
   */
  public Collection<DocumentsInfo> getDocumentIdListCreatedBefore(String ownerId, String accessString, long maxTime, int batchSize, int startIndex)
      throws Exception;

  public Map<Long, String> getDocumentIdsMap(String ownerId, Set<String> resourceIds) throws Exception;

  /**
   * Returns the last delta-based version applied to the document
   * 
   * @param ownerId
   * @param documentId
   * @return last applied version
   * @throws Exception
   */
  public int getLastAppliedVersion(String ownerId, long documentId) throws Exception;

  /**
   * Update last applied delta-based version
   * 
   * @param ownerId
   * @param documentId
   * @param version
   *          new version to update to
   * @throws Exception
   */
  public void updateLastAppliedVersion(String ownerId, long documentId, int version) throws Exception;
  
}
