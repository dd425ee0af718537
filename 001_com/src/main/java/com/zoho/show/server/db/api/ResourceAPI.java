/*
 * Declares document and image copy operations across users. duplicateDocument, saveAsDocument and
 * copyDocumentData each take a source user and docId plus a target UserInfo and return a
 * DocumentsInfo. scheduleDocumentImageCopy and scheduleImageCopy take an int copyMode, while
 * handleImageCopy and getShowDocumentOwnerInfo work from a resourceId and a document id.
 * migratePublishInfos takes publish data as a JSONArray.
 */
package com.zoho.show.server.db.api;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.google.protobuf.Message;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

import org.json.JSONArray;

public interface ResourceAPI {

    public DocumentsInfo duplicateDocument(UserInfo userInfo, Long docId, UserInfo targetUserInfo, String title, String createdBy, String groupId, int groupStatus, String password, boolean encrypted, int permission, String createdSource, int version, String extension, boolean duplicate, boolean updatePublishInfo, boolean copySearchEngine) throws Exception;

    public DocumentsInfo saveAsDocument(UserInfo userInfo, Long docId, String title, UserInfo targetUserInfo, String createdBy, String groupId, boolean encrypted, int permission, int status, String createdSource, boolean updatePublishInfo, boolean updateComments, boolean publishData) throws Exception;

    /**
     * idMapping is a Map from Long to Long supplied by the caller; the overload below adds a map
     * of protobuf Message values keyed by String.
     */
    public DocumentsInfo copyDocumentData(UserInfo userInfo, Long docId, String title, UserInfo targetUserInfo, String createdBy, String groupId, Map<Long, Long> idMapping, int permission, int status, String createdSource, boolean updatePublishInfo, boolean updateComments, boolean publishData) throws Exception;

    public DocumentsInfo copyDocumentData(UserInfo userInfo, Long docId, String title, UserInfo targetUserInfo, String createdBy, String groupId, Map<Long, Long> idMapping, int permission, int status, String createdSource, boolean updatePublishInfo, boolean updateComments, boolean publishData, Map< String, Message > protoMessageMap) throws Exception;

    /**
     * The source document id is a String here while newDocId is a Long, and the result is a raw
     * Map.
     */
    public Map getSrcDocProtoData(UserInfo srcUserInfo, String srcDocId, Long newDocId);

    public void scheduleDocumentImageCopy(UserInfo userInfo, Long documentId, UserInfo targetUserInfo, Long newDocId, int copyMode) throws Exception;

    public void handleImageCopy(String resourceId, Long documentId) throws Exception;

    public UserInfo getShowDocumentOwnerInfo(String resourceId, Long documentId) throws Exception;

    public void copyImages(UserInfo userInfoForImageCopy, Long documentIdForImageCopy) throws Exception;

    public void scheduleImageCopy(UserInfo userInfo, Long documentId, int copyMode) throws Exception;

    public void migratePublishInfos(String resourceId, JSONArray publishInfos, String userName) throws Exception;
}
