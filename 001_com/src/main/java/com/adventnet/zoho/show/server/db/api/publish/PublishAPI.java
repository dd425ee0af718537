package com.adventnet.zoho.show.server.db.api.publish;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.db.info.PublicDocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface PublishAPI 
{	
	/**
	 * In Java, interface methods without a body are implicitly abstract, so the abstract modifier
	 * used on some methods here changes nothing.
	 */
	public abstract PublicDocumentsInfo getPublishedDocInfo(String userContext , String publicurl) throws Exception;
	public abstract boolean publishInDocs(UserInfo aUserInfo, int service, Long documentId, String docName, int aPublishType, String aPublicationKey) throws Exception;
	public abstract boolean removePublishFromDocs(String aUserContext, UserInfo aUserObj, Long documentID,String publicurl,int aPublishType) throws Exception;
	public abstract boolean isNewPublishedPresentation(UserInfo aUserInfo, String docName, Long docId, String publicurl, Long versionNo, String copyrightText, String aPublicationKey,boolean aIsNewPublish)throws Exception;
	/**
	 * Declares no checked exception, so an implementation cannot throw a checked one from this
	 * method.
	 */
	public void savePublishDocDetails( UserInfo aUserInfo, Long aDocId, Long aVersionNo, boolean aAllowTranslate, boolean aShowLogo, int aPublishType, boolean aIsNewPublish);
	public void sendPublicUrl(UserInfo aUserInfo, long aDocId,  String domain, String url, Set<String> receipents, String subject, String body, String userAgent, String currentTime, String remoteAddr) throws Exception;
	/**
	 * removePublish, publishPresentation, updatePublishType and rePublish return a String, while
	 * rePublishExternal and rePublishOrg return nothing.
	 */
	public abstract String removePublish(UserInfo aUserInfo, DocumentsInfo aDocInfo, int aServiceId, String aSecretKey, Long aObjectId) throws Exception;
	public abstract String publishPresentation(UserInfo aUserInfo, DocumentsInfo aDocInfo, int aServiceId, boolean aIsNewPublish, String aCopyrightText, Long aFlags, String aSharedPresentationOwner, String aSecretKey, Long aObjectIdForWebAPI) throws Exception;
	public abstract String updatePublishType(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, Long aObjectIdForWebAPI, int aServiceId, boolean aAllowDownload, String aCopyrightText, String aSharedPresentationOwner) throws Exception;
	public abstract void rePublishExternal(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aUrl, long aDocId, int aServiceId, String aCopyrightText, String aSharedPresentationOwner, String aSecretKey) throws Exception;
	public abstract void rePublishOrg(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aString, int aServiceId, String aSharedPresentationOwner) throws Exception;
	public abstract String rePublish(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aSecretKey, Long aObjectIdForWebAPI, int aServiceId, boolean aIsNewPublish, String aCopyrightText, String aSharedPresentationOwner) throws Exception;
	/**
	 * The four fetch methods take no arguments, return rows as lists of String-keyed maps and
	 * declare no checked exceptions.
	 */
	public List<Map<String,Object>> fetchPresentationsToReview();
	public List<Map<String,Object>> fetchReviewedPresentations();
	public List<Map<String,Object>> fetchCopyrightViolationDetailsToReview();
	public List<Map<String,Object>> fetchReviewedCopyrightViolationDetails();
	public String getContentForCrawl(UserInfo aUserInfo, DocumentsInfo aDocInfo, String aContentType);//No I18N
	public void updatePublishDetails(String aCopyrightText, String aSharedPresentationOwner, Long aObjectIdForWebAPI, boolean aAllowDownload, boolean aAllowTranslate, boolean aShowLogo, int aServiceId);//No I18N
	public boolean isLatestVersionSpamFree(UserInfo aUserInfo, Long aDocId, String aSharedPresentationOwner) throws Exception;//No I18N
	public Map getPublishedDocumentInfo(UserInfo aUserInfo, Long aDocId) throws Exception;
	public Map getPublishReviewInfo(Long aDocId) throws Exception;
	public boolean canMakePublic(UserInfo aUserInfo, Long aDocumentId, Long aVersionNo) throws Exception;//No I18N
	public boolean isVersionSpamFree(UserInfo aUserInfo, Long aDocId, Long aVersionNo) throws Exception;//No I18N
	/**
	 * This method takes the current time and the publish type as Strings, whereas the rest of this
	 * interface passes the publish type as an int.
	 */
	public void scheduleSpamCheck(UserInfo aUserInfo, String aCurrentTime, Long aFlags, String aCopyrightText, Long aObjectIdForWebAPI, boolean aAllowDownload, String aPublishType, String aSharedPresentationOwner, boolean aAllowTranslate) ;
	/**
	 * The password methods take the document id as a primitive long, so a null id cannot be passed
	 * to them.
	 */
	public void updatePasswordProtection(UserInfo aUserInfo, long aDocId, boolean aEnabled, String aNTUserToken)throws Exception;
	public boolean validatePassword(UserInfo aUserInfo, long aDocId, String aPassword)throws Exception;
	public boolean isPasswordProtectionEnabled(UserInfo aUserInfo, long aDocId)throws Exception;
	public int getPublishType(UserInfo aUserInfo, Long aDocId) throws Exception;
	public List<Map<String, Object>> getPublishedDocInfos(UserInfo aUserInfo, int aType, int aLibraryId) throws Exception;
}
