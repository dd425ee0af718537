/*
 * Declares publish state checks and per-setting updates for presentations. The checks cover
 * whether a resource is published, which version is published, and whether org publishing is
 * allowed. The updates toggle download, translate, logo, explainer and SMShare settings. It is
 * looked up apart from PublishAPI, through ShowPublishAPI.getPublishNTAPI with the same database
 * space argument.
 */
package com.adventnet.zoho.show.server.db.api.publish;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

public interface PublishNTAPI {
	/**
	 * One form takes a UserInfo and DocumentsInfo. The other takes a user context, a user id, a
	 * service id and an object identifier string.
	 */
	public boolean isPublished(UserInfo aUserInfo, DocumentsInfo aDocInfo) throws Exception;
	public boolean isPublished(String aUserContext, String aProdFullUserId, int aServiceId, String aObjectIdentifier) throws Exception;//No I18N
	public boolean validateResource(ShowResourceInfo aResourceInfo);//No I18N
	public boolean serveFromZohoPublicDomain(UserInfo aUserInfo) throws Exception;//No I18N
	public String fetchVersionIdForResource(DocumentsInfo aDocInfo) throws Exception;//No I18N
	public String getPublishedVersionId(String aUserContext, String aObjectIdentifier, String aSharedPresentationOwner, int aServiceId) throws Exception;//No I18N
	/**
	 * Each update method takes UserInfo, DocumentsInfo, secret key and shared presentation owner,
	 * followed by a Long object id. The one exception is updateAdditionalInfo, which takes an
	 * additional info string in that last slot.
	 */
	public void updateAllowSMShare(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, String aSharedPresentationOwner, Long aObjectIdForWebAPI) throws Exception;//No I18N
	public void updateAdditionalInfo(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, String aSharedPresentationOwner, String aAdditionalInfo) throws Exception;//No I18N
	public void updateShowExplainer(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, String aSharedPresentationOwner, Long aObjectIdForWebAPI) throws Exception;//No I18N
	public void updateShowLogo(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, String aSharedPresentationOwner, Long aObjectIdForWebAPI) throws Exception;//No I18N
	public void updateAllowTranslate(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, String aSharedPresentationOwner, Long aObjectIdForWebAPI) throws Exception;//No I18N
	public Map getSavedPresentationInfo(UserInfo aUserInfo, Long aDocId, String aSecretKey, DocumentsInfo aDocInfo) throws Exception;
	public boolean isOrgPublishAllowed(UserInfo aUserInfo) throws Exception;//No I18N
	public String getVersionNumber(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSharedPresentationOwner) throws Exception;
	/**
	 * Returns String-to-Boolean flags, addressed by user context, object identifier and service id
	 * in the same way as the second isPublished.
	 */
	public Map<String, Boolean> getAdditionalInfo(String aUserContext, String aObjectIdentifier, int aServiceId) throws Exception;
	public void updateAllowDownload(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, String aSharedPresentationOwner, Long aObjectIdForWebAPI) throws Exception;//No I18N
}
