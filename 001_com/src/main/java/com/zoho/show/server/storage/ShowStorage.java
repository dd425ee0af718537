/*
 * Operations a storage implementation provides for presentations: storing a document proto,
 * sending an import message, and reading saved or current presentation info. It also creates minor
 * versions from document deltas and named major versions, and reads the deltas between two version
 * numbers. ShowStorageFactory creates implementations from classes listed in
 * StorageConstants.storages.
 */
package com.zoho.show.server.storage;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.collaboration.CollaborationProtos;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.VersionsInfo;
import com.zoho.show.DocumentProtos;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public interface ShowStorage {
	 void addDocument(UserInfo userInfo, Long documentId, DocumentProtos.Document.Builder builder) throws Exception;
	 void sendImportMessage(String docId, Hashtable mapForMessage) throws Exception;
	 Map getSavedPresentationInfo(UserInfo userInfo, Long docId, String zuid, DocumentsInfo docInfo) throws Exception;
	 Map getPresentationInfo(UserInfo userInfo, Long documentId, String userName, String zuid, String action, Long[] versionIds, boolean isTemplate, DocumentsInfo docInfo) throws Exception;
	 Map createMinorVersion(UserInfo userInfo, Long docId, CollaborationProtos.DocumentDeltas docDelta, String userId) throws Exception;
	 VersionsInfo createMajorVersion(UserInfo userInfo, Long documentId, String zuid, String versionName) throws Exception;
	 List<CollaborationProtos.DocumentDelta> getVersionDeltas(UserInfo userInfo, Long documentId, int startVersion, int endVersion) throws Exception;
}
