/*
 * Implements one path of document copying. copyDocumentData creates an empty document for the
 * destination owner, then rebuilds it from the source's saved proto. The proto builder passes
 * through the ResourceUtil copy steps in turn, and the result is saved as the new document's data.
 * The caller's id map is updated last, relating the source document id to the id of its copy.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.google.protobuf.Message;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ResourceAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.theme.ThemeVO;
import com.zoho.show.util.ResourceUtil;

import java.util.Map;

import org.json.JSONArray;

/**
 * Bean "ResourceAPI": copies of documents between owners.
 */
public class ResourceAPIImpl implements ResourceAPI {

	@Override
	public DocumentsInfo duplicateDocument(UserInfo userInfo, Long docId, UserInfo targetUserInfo, String title, String createdBy, String groupId, int groupStatus, String password, boolean encrypted, int permission, String createdSource, int version, String extension, boolean duplicate, boolean updatePublishInfo, boolean copySearchEngine) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocumentsInfo saveAsDocument(UserInfo userInfo, Long docId, String title, UserInfo targetUserInfo, String createdBy, String groupId, boolean encrypted, int permission, int status, String createdSource, boolean updatePublishInfo, boolean updateComments, boolean publishData) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Called as (source owner, source document, null, destination owner, name, resource id or null,
	 * id map, document type, referrer, null, remove comments, false, false) by
	 * ResourceUtil.copyThemeData: a new document of that type for the destination owner holding
	 * copies of the source's masters (their themes copied too), layouts, slides and pictures; the
	 * id map gets the source id against the new one.
	 */
	@Override
	public DocumentsInfo copyDocumentData(UserInfo userInfo, Long docId, String title, UserInfo targetUserInfo, String name, String resourceId, Map<Long, Long> idMapping, int docType, int referrer, String createdSource, boolean removeComments, boolean updateComments, boolean publishData) throws Exception {
		// The destination document API comes from the target owner's resource space and the source
		// data API from the source owner's, so the two owners may be in different spaces.
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		DocumentAPI destDocAPI = api.getDocumentAPI(targetUserInfo.getResourceSpace());
		// The theme is named by the source document id as a string; for example, document 1001
		// gives ThemeVO("1001"). The new document is created with status ACTIVE.
		DocumentsInfo created = destDocAPI.create(targetUserInfo, resourceId, name, new ThemeVO(String.valueOf(docId)), null, null, null, false, referrer, docType, DocumentAPI.ACTIVE);
		Long destDocId = (Long) created.get("DOCUMENT_ID");
		// The saved source document is loaded once and turned into a builder, so each copy step
		// can change it.
		DocumentProtos.Document.Builder proto = api.getDocumentDataAPI(userInfo.getResourceSpace()).getSavedDocument(userInfo, docId, false).toBuilder();
		// Each step receives the builder returned by the one before. Changes made while copying
		// masters are therefore present when layouts, then slides, then images are copied.
		proto = ResourceUtil.copyMasters(targetUserInfo, destDocId, proto, userInfo, docId, true, referrer, null, removeComments);
		proto = ResourceUtil.copyLayouts(targetUserInfo, destDocId, proto, userInfo, docId, null, removeComments);
		proto = ResourceUtil.copyPresentationSlides(targetUserInfo, destDocId, proto, userInfo, docId, null, removeComments);
		proto = ResourceUtil.copyImages(targetUserInfo, destDocId, proto, userInfo, docId);
		// Nothing is saved to the new document until all four steps succeed. If one throws, this
		// method does not remove the document created above, and idMapping is not updated.
		destDocAPI.saveDocument(targetUserInfo, destDocId, proto.build());
		idMapping.put(docId, destDocId);
		return created;
	}

	@Override
	public DocumentsInfo copyDocumentData(UserInfo userInfo, Long docId, String title, UserInfo targetUserInfo, String createdBy, String groupId, Map<Long, Long> idMapping, int permission, int status, String createdSource, boolean updatePublishInfo, boolean updateComments, boolean publishData, Map<String, Message> protoMessageMap) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map getSrcDocProtoData(UserInfo srcUserInfo, String srcDocId, Long newDocId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void scheduleDocumentImageCopy(UserInfo userInfo, Long documentId, UserInfo targetUserInfo, Long newDocId, int copyMode) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void handleImageCopy(String resourceId, Long documentId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public UserInfo getShowDocumentOwnerInfo(String resourceId, Long documentId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void copyImages(UserInfo userInfoForImageCopy, Long documentIdForImageCopy) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void scheduleImageCopy(UserInfo userInfo, Long documentId, int copyMode) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void migratePublishInfos(String resourceId, JSONArray publishInfos, String userName) throws Exception {
		throw new UnsupportedOperationException();
	}
}
