/*
 * Declares the storage operations a conversion run uses to save and read back a presentation: the
 * document itself, its slides, layouts and masters as protobuf messages, media, chart sheets and
 * styles, custom files, and saved-version data. The factory picks the implementing class by
 * storage type, so callers such as the import job depend only on this contract. Most methods take
 * the acting user and a record id first, and all declare a bare Exception, so storage failures
 * reach the caller unchanged.
 */
package com.zoho.show.conversion.storage;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.google.protobuf.Message;
import com.zoho.graphics.common.vo.MediaFilesInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.datahandler.DocumentDataProtos;

import java.io.InputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public interface ShowConverterStorage {
	
	/**
	 * Takes the document as a protobuf builder rather than a built message, like the zslides
	 * variant below.
	 */
	public void addDocument(UserInfo createrInfo, Long recordId, DocumentProtos.Document.Builder updatedDocument) throws Exception;

	/**
	 * Saves a zslides document.
	 *
	 * @param createrInfo whose resource creating and exporting
	 * @param recordId resource id(docId)
	 * @param docData DocumentData builder.
	 * @throws Exception
	 */
	public void addZslidesDocument(UserInfo createrInfo, Long recordId, DocumentDataProtos.DocumentData.Builder docData) throws Exception;

	/**
	 * Reads the media bytes from the caller's stream and returns a Long; the path argument is the
	 * key the media is filed under.
	 */
	public Long addMultiMedia(UserInfo createrInfo,Long recordId,String imagePath,InputStream inputStream) throws Exception;
	
	public Long addCustomFile(UserInfo createrInfo,Long recordId,String customPath, int type,InputStream inputStream) throws Exception;
	
	@Deprecated
	public String addXLSXFile(UserInfo createrInfo, Long recordId, String fileName, int length, String description, InputStream in) throws Exception;
	
	/**
	 * The deprecated single-message writers below handle one master, layout or slide per call; the
	 * map-based writers further down cover many per call.
	 */
	@Deprecated
	public Long writeSlideMaster(UserInfo createrInfo,Long recordId,MasterProtos.Master.Builder updatedMaster) throws Exception;
	
	@Deprecated
	public Long writeSlideLayout(UserInfo createrInfo, Long recordId,SlideProtos.Slide.Builder updatedLayout) throws Exception;
	
	@Deprecated
	public Long writeSlide(UserInfo createrInfo, Long recordId,SlideProtos.Slide.Builder updatedSlide) throws Exception;
	
	/**
	 * Overload of writeSlide that also takes an explicit slide id.
	 */
	@Deprecated
	public Long writeSlide(UserInfo createrInfo, Long recordId,Long slideId,SlideProtos.Slide.Builder updatedSlide) throws Exception;
	
	/**
	 * Unlike the deprecated addXLSXFile, this overload takes a type string and a URL instead of a
	 * record id and stream.
	 */
	public String addXLSXFile(UserInfo createrInfo,String type, int length,String url) throws Exception;
	
	public boolean updateXLSXFile(UserInfo createrInfo, Long recordId, String name, int type, InputStream in) throws Exception;
	
	/**
	 * Takes a list of resource id strings and returns a map keyed by String with Long values.
	 */
	public Map<String,Long> createChartResources(UserInfo createrInfo,Long recordId,int type,List<String> resourceIds) throws Exception;

	public Long addChartStyleAndColor(UserInfo createrInfo, Long recordId, String type, String name, InputStream in) throws Exception;

	public List<Long> createResources(UserInfo createrInfo,Long recordId,int type)throws Exception;

	/**
	 * The bulk writers take maps from Long keys to generic protobuf Message values, so one call
	 * can carry many slides, layouts or masters.
	 */
	public void writeSlides(UserInfo createrInfo, Long recordId,Map<Long,Message> slidesMap) throws Exception;

	public void writeLayouts(UserInfo createrInfo, Long recordId,Map<Long,Message> layoutsMap) throws Exception;

	public void writeMasters(UserInfo createrInfo, Long recordId,Map<Long,Message> mastersMap) throws Exception;

	public InputStream getMediaFile(UserInfo createrInfo,Long recordId,Long mediaId,String extension,String  subFolder) throws Exception ;
	
	public Map<String,Object> getMediaInfo(UserInfo createrInfo, Long recordId, Long mediaId) throws Exception;

	/**
	 * Gets the media info of a resource.
	 *
	 * @param createrInfo UserInfo object
	 * @param recordId resource id
	 * @return returns List of MediaFilesInfo object
	 * @throws Exception
	 */
	public Collection<MediaFilesInfo> getAllMediaInfo(UserInfo createrInfo, Long recordId) throws Exception;

	/**
	 * Keyed by a plain user id string and a raw Hashtable rather than UserInfo; the import job
	 * passes the creator id and a table with module, status, rsrcId, importId, fileName, referrer
	 * and, when found, ukey entries.
	 */
	public void sendImportMessage(String userId,Hashtable msg) throws Exception;
	
	public Map<String,Object> getImageInfo(UserInfo createrInfo,Long  recordId,Long imageId) throws Exception;
	
	public InputStream getImageStream(UserInfo createrInfo, Long recordId,Long saveId) throws Exception;
	
	public InputStream getChartSheet(UserInfo createrInfo,Long recordId,String extension,int type) throws Exception;
	
	public InputStream getChartStyleAndColor(UserInfo createrInfo, Long recordId, Long id, int fileType) throws Exception;
	
	public Map<String,Object> getCustomFileInfo(UserInfo createrInfo,Long recordId,Long id) throws Exception;

	public List<Map<String, Object>> getCustomFiles(UserInfo createrInfo, Long recordId, int fileType) throws Exception;

	public InputStream getCustomXmlFileStream(UserInfo createrInfo, Long recordId, Long id, int fileType) throws Exception;
	/**
	 * Gets the documents info
	 * @param createrInfo user info Object
	 * @param identifier document identifier 
	 * @return {@link DocumentsInfo} Object
	 */
	public DocumentsInfo getDocumentInfo(UserInfo createrInfo, Long identifier) throws Exception;
	/**
	 * Takes the DocumentsInfo that getDocumentInfo returns, so the two calls can be chained for
	 * one record and version.
	 */
	public Map getSavedPresentationInfo(UserInfo upInfo,Long recordId,String versionId,DocumentsInfo documentsInfo) throws Exception;

	/**
	 * Has no record id; files are described by two maps keyed by String, one to Long ids and one
	 * to input streams, plus a creation time.
	 */
	public void writeAtomicFiles(UserInfo createrInfo,String resourceType,String versionId, Map<String, Long> podFileIds , Map<String, InputStream> inputStreamForPodFiles , Long createdTime)throws Exception;

	/**
	 * Declared without public, but interface methods are implicitly public and abstract.
	 */
	InputStream getWebpConvertedImage(UserInfo userInfo, Long docId, Long saveId) throws Exception;



}
