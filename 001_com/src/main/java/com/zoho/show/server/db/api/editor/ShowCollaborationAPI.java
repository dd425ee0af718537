package com.zoho.show.server.db.api.editor;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.google.protobuf.Message;
import com.zoho.collaboration.CollaborationProtos;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.VersionsInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDocumentProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.datahandler.DocumentDataProtos;

import java.util.Collection;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public interface ShowCollaborationAPI {

	public DocumentProtos.Document getDocument(UserInfo userInfo, DocumentsInfo documentsInfo) throws Exception;

	// Deltas arrive as a List, so their order is kept, and messages as a string-keyed map; the
	// result has the same key and value types.
	public Map<String, Message> composeDeltas(UserInfo userInfo, Long docId, List<CollaborationProtos.DocumentDelta> deltas, Map<String, Message> messages) throws Exception;

	// documentType and presentationStatus are primitive ints and tryCount a primitive boolean, so
	// none of them can be null.
	public boolean canOverwriteExistingDocument(UserInfo userInfo, String fidStr, String fileName, Long originalFid,int documentType, boolean tryCount, UserInfo copyUserInfo, int presentationStatus) throws Exception;
	
	public MasterProtos.Master getMaster(UserInfo userInfo, Long documentId, Long masterId, DocumentsInfo documentsInfo) throws Exception;
	
	public Map<Long, SlideProtos.Slide> getSlidesMap(UserInfo userInfo, Long presentationId, Long[] slideIds, DocumentsInfo documentsInfo) throws Exception;

	public Map<Long, MasterProtos.Master> getMasterSlidesMap(UserInfo userInfo, Long documentId, DocumentProtos.Document document, DocumentsInfo documentsInfo) throws Exception;
	
	public Map<Long, MasterProtos.Master> getMasterSlidesMap(UserInfo userInfo, Long documentId, Long[] masterIds, DocumentsInfo documentsInfo) throws Exception;

	public SlideProtos.Slide getSlide(UserInfo userInfo, Long documentId, Long slideId) throws Exception;

	public Collection<SlideProtos.Slide> getSlides(UserInfo userInfo, Long documentId, DocumentProtos.Document document) throws Exception;

	public VersionsInfo createVersionIfNeeded(UserInfo userInfo, Long documentId, String userId) throws Exception;

	public VersionsInfo createOrGetVersion(UserInfo userInfo, Long documentId, String versionName,  DocumentsInfo documentsInfo) throws Exception;

	// The getSlides overloads differ in their trailing arguments. For example, getSlides(u, id,
	// doc, 0, 10) binds to this int, int form, while getSlides(u, id, doc, 5L, 10) binds to the
	// Long key form below.
	public Collection<SlideProtos.Slide> getSlides(UserInfo userInfo, Long documentId, DocumentProtos.Document document, int startIndex, int count) throws Exception;

	public Collection<SlideProtos.Slide> getSlides(UserInfo userInfo, Long documentId, DocumentProtos.Document document, Long key, int newSlideIndex) throws Exception;

	public Collection<SlideProtos.Slide> getSlides(UserInfo userInfo, Long documentId, Long[] slideIds) throws Exception;

	public Map<Long, SlideProtos.Slide> getSlidesMap(UserInfo userInfo, Long documentId, DocumentProtos.Document document) throws Exception;
	
	public Map<Long, SlideProtos.Slide> getSlidesMap(UserInfo userInfo, Long documentId, DocumentProtos.Document document, int startIndex, int count) throws Exception;

	public Map<Long, SlideProtos.Slide> getSlidesMap(UserInfo userInfo, Long documentId, DocumentsInfo documentsInfo, DocumentProtos.Document document, int startIndex, int count) throws Exception;
	
	public Long getSlideKey(UserInfo userInfo, String slideIndex, Long documentId) throws Exception;

	public Long getFirstSlideKey(UserInfo userInfo, Long documentId) throws Exception;

	public DocumentDataProtos.DocumentData.Builder getModifiedContent(UserInfo userInfo, Long documentId, Long docHead, DocumentsInfo documentsInfo) throws Exception;
	
	// The revision argument is an Integer, while the overload above takes a Long. An int literal
	// such as 3 boxes to Integer and selects this overload, and a bare null in that slot makes the
	// call ambiguous so it fails to compile.
	public DocumentDataProtos.DocumentData.Builder getModifiedContent(UserInfo userInfo, Long documentId, Integer revisionIndex, DocumentsInfo documentsInfo) throws Exception;
	
	// Unlike its sibling overloads, this one returns a Map of String to Object rather than a
	// DocumentData builder.
	public Map<String,Object> getModifiedContent(UserInfo userInfo, Long documentId, String revisionValue, Long daHead, DocumentsInfo documentsInfo) throws Exception;
	
	public DocumentDataProtos.DocumentData.Builder getModifiedContent(UserInfo userInfo, Long documentId, String revisionValue, Integer daIndex) throws Exception;
	
	public DocumentDataProtos.DocumentData.Builder getPublicModifiedContent(UserInfo userInfo, Long documentId, Long daHeadId, Long docHead) throws Exception;

	public Map getSlidesData(UserInfo userInfo, Long documentId, Long[] slideKeyList, int templateThumbnailSize, DocumentsInfo documentsInfo)throws Exception;
	
	// Takes a raw Map and a boxed Integer size, and returns a built DocumentData, whereas the
	// getModifiedContent variants return builders.
	public DocumentDataProtos.DocumentData populateSlidesDataMap(Map slidesDataMap, Integer templateThumbnailSize) throws Exception;
	
	public String getResourceVersionId(UserInfo userInfo,  DocumentsInfo documentsInfo);

	public SlideDocumentProtos.SlideDocument getSlideDocument(UserInfo userInfo, Long docId, Long presentationId) throws Exception;

	// Receives a delta builder rather than a built delta, and returns a raw Map.
	public Map applyDelta(UserInfo userInfo,DocumentsInfo documentsInfo, Long presentationId, CollaborationProtos.DocumentDelta.Builder deltaBuilder) throws Exception;
}
