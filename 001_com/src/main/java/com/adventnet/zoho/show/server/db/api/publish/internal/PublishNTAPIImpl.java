/*
 * Answers whether a document is currently published by looking in the user's resource space for a
 * PublishedDocuments row that matches the document's DOCUMENT_ID and has IS_CURRENTLY_PUBLISHED
 * set to true. Only the isPublished overload that takes a UserInfo and a DocumentsInfo does any
 * work. Every other method of the bean, including the isPublished overload keyed by context and
 * object identifier, throws UnsupportedOperationException.
 */
package com.adventnet.zoho.show.server.db.api.publish.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.zoho.show.server.db.api.publish.PublishNTAPI;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

/**
 * Bean "PublishNTAPI": a document is published while its PublishedDocuments row in the owner's
 * space is marked IS_CURRENTLY_PUBLISHED.
 */
public class PublishNTAPIImpl implements PublishNTAPI {

	@Override
	public boolean isPublished(UserInfo aUserInfo, DocumentsInfo aDocInfo) throws Exception {
		// The id is read from the DocumentsInfo under the DOCUMENT_ID key, so the document info
		// must carry that key for the lookup to find the document's row.
		Criteria cri = new Criteria(Column.getColumn("PublishedDocuments", "DOCUMENT_ID"), aDocInfo.get("DOCUMENT_ID"), 0);
		// Both conditions must hold together, so a row that exists but whose flag is not true does
		// not count as published.
		cri = cri.and(new Criteria(Column.getColumn("PublishedDocuments", "IS_CURRENTLY_PUBLISHED"), Boolean.TRUE, 0));
		// Only the presence of a matching row is checked, not its other columns: a row for
		// document 42 with the flag true gives true, and the same row with the flag false gives
		// false.
		return QueryUtil.getRow("PublishedDocuments", cri, aUserInfo.getResourceSpace()) != null;
	}

	/**
	 * This overload, keyed by user context, product user id, service id and object identifier, is
	 * not served here and throws for any input.
	 */
	@Override
	public boolean isPublished(String aUserContext, String aProdFullUserId, int aServiceId, String aObjectIdentifier) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean validateResource(ShowResourceInfo aResourceInfo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean serveFromZohoPublicDomain(UserInfo aUserInfo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String fetchVersionIdForResource(DocumentsInfo aDocInfo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getPublishedVersionId(String aUserContext, String aObjectIdentifier, String aSharedPresentationOwner, int aServiceId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateAllowSMShare(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, String aSharedPresentationOwner, Long aObjectIdForWebAPI) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateAdditionalInfo(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, String aSharedPresentationOwner, String aAdditionalInfo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateShowExplainer(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, String aSharedPresentationOwner, Long aObjectIdForWebAPI) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateShowLogo(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, String aSharedPresentationOwner, Long aObjectIdForWebAPI) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateAllowTranslate(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, String aSharedPresentationOwner, Long aObjectIdForWebAPI) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map getSavedPresentationInfo(UserInfo aUserInfo, Long aDocId, String aSecretKey, DocumentsInfo aDocInfo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isOrgPublishAllowed(UserInfo aUserInfo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getVersionNumber(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSharedPresentationOwner) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, Boolean> getAdditionalInfo(String aUserContext, String aObjectIdentifier, int aServiceId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateAllowDownload(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, String aSharedPresentationOwner, Long aObjectIdForWebAPI) throws Exception {
		throw new UnsupportedOperationException();
	}

}
