/*
 * Contract for reading a saved document protobuf by id, with an isDocumentInfo flag, or a specific
 * version of it by a Long version id.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;

public interface DocumentDataAPI {

  public DocumentProtos.Document getSavedDocument(UserInfo userInfo, long documentId, boolean isDocumentInfo) throws Exception;

  DocumentProtos.Document getVersionedDocument(UserInfo userInfo, Long documentId, Long versionId) throws Exception;

}
