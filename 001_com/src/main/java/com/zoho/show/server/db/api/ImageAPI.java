/*
 * Declares the image contract: adding images from streams, value objects or rows; looking up image
 * records and copying them between documents; writing image streams; rendering images to an
 * HttpServletResponse; and scheduling resize, conversion and hash work. Most methods take the
 * caller's UserInfo and a Long document id. The int constants below can supply the int type
 * parameters. Many names are overloaded, some with differing return types, so the static argument
 * types decide at compile time which method runs.
 */
package com.zoho.show.server.db.api;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.info.ImagesInfo;
import com.zoho.common.RelationshipProtos;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.server.image.ImageVO;
import com.zoho.show.theme.PictureData;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

public interface ImageAPI {
	/**
	 * Implicitly public static final; referencing these names rather than repeating the literals
	 * keeps callers and implementations in step.
	 */
	public static final String IMAGE_URL = "IMAGE_URL";
	public static final String THUMBNAIL_IMAGE_URL = "THUMBNAIL_IMAGE_URL";
	public static final String THUMBNAIL_IMAGE_ID = "THUMBNAIL_IMAGE_ID";
	public static final String EXTERNAL_LINK = "external_link";
	
	/**
	 * Distinct int image type codes, suited to the int imageType or requiredType parameters of
	 * addImage, addImageToDB, getThumbNailImageInfo, createImages, getImagesWithParentId and
	 * getImagesInfo.
	 */
	public final static int UPLOADED_IMAGE = 0;
	public final static int IMPORTED_IMAGE = 1;
	public final static int THUMBNAIL_IMAGE = 2;
	public final static int SLIDE_THUMBNAIL = 3;
	public final static int SLIDE_SMALL_THUMBNAIL = 4;
	public final static int SHARED_IMAGE = 5;
	public final static int IMPORTED_THEME_IMAGE = 6;
	public final static int CUSTOM_THEME_IMAGE = 7;
	public final static int THEME_IMAGE = 9;
	public final static int CLIPART_IMAGE = 10;
	public final static int SLIDE_IMAGE = 11;
	public final static int URL_UPLOADED_IMAGE = 12;
	/**
	 * The small-thumbnail pair below holds the same values, 102 and 76, so the two thumbnail kinds
	 * cannot be told apart by these dimensions.
	 */
	public static final int SLIDE_THUMBNAIL_WIDTH = 102;
	public static final int SLIDE_THUMBNAIL_HEIGHT = 76;
	public static final int SLIDE_SMALL_THUMBNAIL_WIDTH =  102;
	public static final int SLIDE_SMALL_THUMBNAIL_HEIGHT = 76;
	
	
	/**
	 * First of six addImage overloads; five of them return ImagesInfo, and the one taking a List
	 * of Rows returns a DataObject.
	 */
	public ImagesInfo addImage(UserInfo userInfo,Long documentId,String name,String extension,InputStream stream) throws Exception;
	
	public ImagesInfo addImage(UserInfo userInfo,ImageVO imageVo,boolean isSync,String linkUrl) throws Exception;
	
	/**
	 * Has seven arguments, like the overload two below. That one has an int type before the
	 * extension, where this one has a Long parentId after it, so argument types alone pick between
	 * them.
	 */
	public ImagesInfo addImage(UserInfo userInfo,Long documentId,String name,String extension,Long parentId,InputStream stream,boolean isExportedPresentation) throws Exception;
	
	public ImagesInfo addImage(UserInfo userInfo,boolean isExportedPresentation,String convertedPresentationPathFromNonTempArea,ImageVO imageVO) throws Exception;
	
	public ImagesInfo addImage(UserInfo userInfo,Long documentId,String name,int imageType,String extension,InputStream stream,boolean isImportedTheme) throws Exception;
	
	public ImagesInfo getImageInfo(UserInfo userInfo,Long documentId, Long id) throws Exception;
	
	public ImagesInfo getImageInfoFromSlideDoc(UserInfo userInfo,Long documentId, String imageId, Long imageDocId) throws Exception;
	
	public ImagesInfo copyImage(UserInfo lockedUserInfo,Long targetDocumentId,ImagesInfo sourceImageInfo) throws Exception;
	
	/**
	 * Takes the size as a primitive long, so a caller passing a null Long gets a
	 * NullPointerException on unboxing before the call is made.
	 */
	public ImagesInfo addImageToDB(UserInfo userInfo,Long documentId, String imageName, int imageType, String imageExt, long imageSize) throws Exception;
	
	public ImagesInfo copyImageWithSameUniqueIdAndBlockId(UserInfo sourceUserInfo,Long sourceId,UserInfo targetUserInfo,Long targetId) throws Exception;
	
	/**
	 * Returns a raw Map, so callers must cast its keys and values.
	 */
	public Map copySourceImages(UserInfo sourceUserInfo,Long[] imageIds,UserInfo targetUserInfo,Long targetDocumentId) throws Exception;
	
	public void deleteImages(UserInfo userInfo,Long docId) throws Exception;
	
	public void deleteImageFromDB(UserInfo userInfo, Long imageId) throws Exception;
	
	/**
	 * The render methods write to the given HttpServletResponse instead of returning data;
	 * renderLocalImage below is the only one that takes an int id and no UserInfo.
	 */
	public void renderImageFromDFS(UserInfo userInfo,Long imageId,Long docId,HttpServletResponse response) throws Exception;
	
	public ImagesInfo getThumbNailImageInfo(UserInfo userInfo,Long imageId,int imageType) throws Exception;
	
	/**
	 * The builder is passed by reference, so any field the implementation sets on it is visible to
	 * the caller after the call returns.
	 */
	public void addImageDimensions(UserInfo userInfo,Long documentId,DocumentProtos.Document.Builder documentBuilder,Collection<Long> imageIds) throws Exception;
	
	public void updateImageProperties(UserInfo userInfo, Long documentId, Long imageId, LinkedHashMap<String, Object> propMap) throws Exception;
	
	public void scheduleImageResize(UserInfo userInfo, ImageVO imageVO, int factor, int widthInPx, Set<Integer> coverWidths) throws Exception;
	
	public void renderLocalImage(HttpServletResponse response,int imageId) throws Exception;
	
	public void renderImage(UserInfo sourceUserInfo,Long documentId, Long imageId, HttpServletResponse response) throws Exception;
	
	public Collection<ImagesInfo> getImages(UserInfo sourceUserInfo, Long documentId) throws Exception;
	
	public Collection<ImagesInfo> getImages(UserInfo sourceUserInfo, Long documentId, Long[] imageIdf) throws Exception;
	
	public List<ImagesInfo> createImages(UserInfo sourceUserInfo, Long documentId, int imageType, int imageCount) throws Exception;
	
	public Collection<ImagesInfo> getImagesWithParentId(UserInfo userInfo,Long imageId,int imageType) throws Exception;
	
	/**
	 * Shares its name with the overload above but returns a DataObject, and it takes a document id
	 * where that one takes an image id and a type.
	 */
	public DataObject getImagesWithParentId(UserInfo userInfo,Long docId) throws Exception;
	
	public Collection<ImagesInfo> getImagesInfo(Long sourceImageId,int requiredType,DataObject docImagesDO) throws Exception;
	
	public boolean isDocImageCopied(UserInfo userInfo,long imageId) throws Exception;
	
	/**
	 * Together with getResizableFactors, these are the only methods here without a throws clause.
	 * Their final parameter modifiers are not part of the signature and do not bind implementing
	 * classes.
	 */
	public Long copyImageRows(final Long sourceDocId,final UserInfo sourceUserInfo,final UserInfo targetUserInfo,final Long targetImageId,final Long targetId);
	
	public Long copyImageRows(final Long sourceDocId,final UserInfo sourceUserInfo,final UserInfo targetUserInfo,final Long targetImageId,final Long targetId,final int copyTarget);
	
	/**
	 * Returns an ImagesInfo, while the two writeImage overloads further down return a primitive
	 * long.
	 */
	public ImagesInfo writeImage(UserInfo sourceUserInfo, Long sourceDocId, Long targetDocId, InputStream imgInputStream) throws Exception;
	
	public void addImageInfo(UserInfo userInfo, Long documentId, String inputStr) throws Exception;
	
	public Map<String, Object> getResizedImageInfo(UserInfo userInfo, Long documentId, Integer sourceImageId, int coverWidth) throws Exception;
	
	public Map getUniqueKeysTableRow(UserInfo userInfo,Long documentId) throws Exception;
	
	public SelectQuery getImageQuery(UserInfo userInfo,Long documentId) throws Exception;
	
	/**
	 * The Long form returns a single Long, and the array form below returns a raw Map.
	 */
	public Long getImageDocId(UserInfo userInfo,Long imageId) throws Exception;
	
	public Map getImageDocId(UserInfo userInfo,Long[] imageIds) throws Exception;
	
	public DataObject getImagesInfoWithUniqueKeys(UserInfo userInfo,Set<Long> imageIds) throws Exception;
	
	public void addImageDocumentMappingInfo(UserInfo userInfo, Long docId, Long imageId,int type) throws Exception;
	
	public ImagesInfo getImageInfo(UserInfo userInfo, Long documentId) throws Exception;
	
	/**
	 * Keyed by a String unique key rather than by a UserInfo and document id, and returns a
	 * primitive long.
	 */
	public long getImagesSize(String docUniqueKey,Long[] imageIds) throws Exception;
	
	public ImageVO getParentImageInfo(UserInfo userInfo, Long parentId, ImagesInfo imagesInfo) throws Exception;
	
	public boolean isImageAvailable(UserInfo userInfo,ImagesInfo imageInfo,Long documentId) throws Exception;
	
	public String getImageExtnFromStream(InputStream imageinputStream, String fileName) throws Exception;
	
	public Set<Integer> getResizableFactors(Float originalImageWidth, Float originalImageHeight);
	
	public void scheduleImageConversion(UserInfo userInfo,ImageVO imageVO,String linkUrl, int sourceId, int type) throws Exception;
	
	/**
	 * Differs from the next method only in the type of the stream. An argument whose static type
	 * is BufferedInputStream picks this one, while a BufferedInputStream held in an InputStream
	 * variable picks the next, because Java resolves overloads at compile time.
	 */
	public long writeImage(UserInfo userInfo,Long documentId, Long id, String path, BufferedInputStream stream, boolean isExportedPresentation) throws Exception;
	
	public long writeImage(UserInfo userInfo,Long docId,Long id, String path, InputStream inputStream,boolean isExportedPresentation) throws Exception;
	
	public void addImageDocumentMapping(UserInfo userInfo, Long documentId, Set<Long> imageIds) throws Exception;
	
	public Map<Long, Long> copyThemeImage(UserInfo userInfo,Long documentId,  List<RelationshipProtos.Relationship> relationships, List<PictureData> imageKey) throws Exception;
	
	public Row constructImageRow(UserInfo userInfo,String documentId, int factor, String path, Row row) throws Exception;
	
	public DataObject addImage(UserInfo userInfo, List<Row> imagesDOList) throws Exception;
	
	public void scheduleGetImagesHash(UserInfo userInfo, int type, int loadPriority, Long documentId, ArrayList<String> imageNames) throws Exception;
	
	public Map<String, Map> prepareImageListSpaceWise(UserInfo userInfo, Long documentId,Collection<ImagesInfo> imageInfo) throws Exception;
	
	/**
	 * Takes a primitive long document id, so passing a null Long throws a NullPointerException on
	 * unboxing at the call site.
	 */
	public List<Long> getImageIds(UserInfo userInfo, long documentId) throws Exception;
	
	public Map<Long,ImagesInfo> getImagesInfoMap(UserInfo userInfo,Long documentId,Long[] imageIds) throws Exception;	

}
