/*
 * Declares the slide document operations. It registers documents and reads saved or published
 * SlideDocument protobufs. It maps between a Long database id and a String RID, writes PDF or
 * image streams, renames and deletes. It also copies masters, layouts, slides and images from a
 * slide document into a destination deck. Most lookups come in pairs overloaded on Long versus
 * String identifiers, and several results are raw HashMap types whose entries callers must cast.
 * Every method declares throws Exception.
 */
package com.zoho.show.server.db.api;

import com.zoho.clipboard.DependentProtos;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDocumentProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.server.db.info.SlideDocumentsInfo;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SlideDocumentAPI {
	/**
	 * The two overloads differ only by the trailing extra2 String, and both return a primitive
	 * long.
	 */
	public long addSlideDocumentResource(String showIdentifier, String slideDocType, String slideDocName, String extra, String extra1) throws Exception ;
	public long addSlideDocumentResource(String showIdentifier, String slideDocType, String slideDocName, String extra, String extra1, String extra2) throws Exception ;
	public Collection<Long> getAllSlideDocumentIds(String showIdentifier) throws Exception;
	public Long copyMedia(UserInfo currentUserInfo, UserInfo destinationUserInfo, Long showId, Long destinationShowId, Long resourceId) throws Exception;
	public HashMap getSlideDocuments(UserInfo userInfo, Long[] slideDocIds) throws Exception;
	public HashMap getSlideDocuments(UserInfo userInfo, String[] slideDocIds) throws Exception;
	/**
	 * Unlike the Long[] overload below, which returns a raw HashMap, this String[] form returns a
	 * typed Map<String, SlideDocument>, so only this one is type-checked by the compiler.
	 */
	public Map<String, SlideDocumentProtos.SlideDocument> getPublishedSlideDocuments(UserInfo userInfo, String[] slideDocIds, HashMap<Long, String> publishedSlideDocVersions) throws Exception;
	public HashMap getPublishedSlideDocuments(UserInfo userInfo, Long[] slideDocIds, HashMap<Long, String> publishedSlideDocVersions) throws Exception;
	public SlideDocumentProtos.SlideDocument getSavedSlideDocument(UserInfo userInfo, Long slideDocId) throws Exception;
	public SlideDocumentProtos.SlideDocument getPublishedSlideDocument(UserInfo userInfo, Long slideDocId, String version) throws Exception;
	public SlideDocumentProtos.SlideDocument getSavedSlideDocument(UserInfo userInfo, String slideDocId) throws Exception;
	public SlideDocumentProtos.SlideDocument getPublishedSlideDocument(UserInfo userInfo, String slideDocId, String version) throws Exception;
	/**
	 * getSlideDocRID takes a Long idInDb and returns a String, and getSlideDocId takes a String
	 * RID and returns a Long. Many overloads below accept either form.
	 */
	public String getSlideDocRID(String showIdentifier, Long idInDb) throws Exception;
	public Long getSlideDocId(String showIdentifier, String slideDocRID) throws Exception;
	public SlideDocumentsInfo getSlideDocumentsInfo(String showIdentifier, Long idInDb) throws Exception;
	/**
	 * With a null second argument, all four two-argument getSlideDocumentsInfo overloads (Long,
	 * String, String[], Long[]) match, so the call won't compile without a cast.
	 */
	public SlideDocumentsInfo getSlideDocumentsInfo(String showIdentifier, String slideDocRID) throws Exception;
	public Collection<SlideDocumentsInfo> getSlideDocumentsInfo(String showIdentifier, String[] criteria, String name, boolean idfromMySQL) throws Exception;
	/**
	 * Adds int start and count to the four-argument form above.
	 */
	public Collection<SlideDocumentsInfo> getSlideDocumentsInfo(String showIdentifier, String[] criteria, String name, boolean idfromMySQL, int start, int count) throws Exception;
	public Collection<SlideDocumentsInfo> getSlideDocumentsInfo(String showIdentifier, String[] criteria) throws Exception;
	public Collection<SlideDocumentsInfo> getSlideDocumentsInfo(String showIdentifier, Long[] criteria) throws Exception;
	/**
	 * There are three overloads by arity: the shortest omits type and the longest adds fileName.
	 * The InputStream is handed in, and these signatures do not say who closes it.
	 */
	public void writeSlideDocPdfOrImage( UserInfo userInfo, Long slideDocId, InputStream inputStream, String extension)throws Exception;
	public void writeSlideDocPdfOrImage( UserInfo userInfo, Long slideDocId, String type, InputStream inputStream, String extension )throws Exception;
	public void writeSlideDocPdfOrImage( UserInfo userInfo, Long slideDocId, String type, String fileName, InputStream inputStream, String extension ) throws Exception;
	public boolean renameSlideDocument(String showIdentifier, String slideDocName, String currentSlideRID) throws Exception;
	/**
	 * Overloaded on String RID versus Long id with the same int flag, so a null second argument
	 * needs a cast.
	 */
	public boolean deleteSlideDocument(String showIdentifier, String slideDocRID, int flag) throws Exception;
	public boolean deleteSlideDocument(String showIdentifier, Long slideDocId, int flag) throws Exception;
	/**
	 * values is a raw HashMap, so its keys and values are unchecked at compile time.
	 */
	public void updateValues(String showIdentifier, Long masterSlideDocId, HashMap values) throws Exception;
	public InputStream getSlideDocThumbnail(UserInfo userInfo, Long show_resource_id, String imageName) throws Exception;
	public SlideDocumentsInfo getSelectedSlideDocInfo(String showIdentifier, Long slideDocId, List<String> colsToBeFetched) throws Exception;
	public SlideDocumentsInfo getSelectedSlideDocInfo(String showIdentifier, String slideDocId, List<String> colsToBeFetched) throws Exception;
	public void generateSlideDocPdfAndImg(String showIdentifier, List<HashMap> slideDocInfo) throws Exception;
	public void generateSlideDocPdfAndImg(UserInfo userInfo, Long slideDocId) throws Exception ;
	public boolean updateFileTypeForSlideDoc(String showIdentifier, String fileName, String fileType) throws Exception;
	public HashMap getSlideDocDFSStoreInfo(String showIdentifier, Long show_resource_id, String activeClipId, String scaleRatio) throws Exception;
	public Map<Object, Map<String, Object>> getSlideDocumentsInfoMap(String showIdentifier, String[] criteria, String status) throws Exception;
	public void saveSlideDocument(UserInfo userInfo, Long slideDocId, SlideDocumentProtos.SlideDocument slideDoc) throws Exception;
	/**
	 * Takes builders for the destination slide, slide document and document, so the call receives
	 * objects it can change in place rather than immutable built messages.
	 */
	public HashMap copyImagesFromSlideDocToSlide(UserInfo userInfo, UserInfo destinationUserInfo,Long showId, Long  destinationShowId, DependentProtos.Dependent.Builder slidesInfoBuilder,  SlideProtos.Slide.Builder destinationSlide
			, SlideDocumentProtos.SlideDocument.Builder slideDocumentBuilder, DocumentProtos.Document.Builder destinationDocument) throws Exception;
	/**
	 * copyMasterFromSlideDocToDoc, copyLayoutFromSlideDocToDoc and copySlideFromSlideDocToDoc
	 * share one shape: a source SlideDocument, a destination Document.Builder, a directoryPath, a
	 * caller-supplied HashMap keyed by Long and a List of original protos. Each returns a raw
	 * HashMap.
	 */
	public HashMap copyMasterFromSlideDocToDoc(UserInfo userInfo, UserInfo destinationUserInfo,Long showId, Long  destinationShowId, SlideDocumentProtos.SlideDocument slideDocument
			, DocumentProtos.Document.Builder destinationDocument, HashMap<Long, MasterProtos.Master> destmasterIdMap, List<MasterProtos.Master> orginalMasterSlide, String directoryPath) throws Exception;
	public HashMap copyLayoutFromSlideDocToDoc(UserInfo userInfo, UserInfo destinationUserInfo,Long showId, Long  destinationShowId, SlideDocumentProtos.SlideDocument slideDocument
			, DocumentProtos.Document.Builder destinationDocument, String directoryPath, int sourceDocVersion, HashMap<Long, SlideProtos.Slide> destslideInfoMap, List<SlideProtos.Slide> orginalDeckLayouts, String origCanId) throws Exception;
	/**
	 * Beyond the shared parameters, this form also takes previousSlide and destActiveSlideId as
	 * Strings.
	 */
	public HashMap copySlideFromSlideDocToDoc(UserInfo userInfo, UserInfo destinationUserInfo, Long showId, Long  destinationShowId, SlideDocumentProtos.SlideDocument slideDocument
			, DocumentProtos.Document.Builder destinationDocument, String directoryPath, HashMap<Long, SlideProtos.Slide> destSlidesInfoMap, List<SlideProtos.Slide> orginalDeckSlides, String origCanId, String previousSlide, String destActiveSlideId) throws Exception;
	public boolean doesSlideDocumentExist(String showIdentifier, String slideDocRID)throws Exception;
	public Map<String, SlideDocumentsInfo> getSlideDocumentsInfoWithApprovedVersion(String imageRefBy, Set<String> imgRefVal) throws Exception;
}
