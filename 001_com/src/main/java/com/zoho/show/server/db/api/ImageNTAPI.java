/*
 * Declares image operations that return streams, dimensions or ImagesInfo records. They add images
 * from a value object or a library, fetch image streams one at a time or in batches, fetch
 * thumbnail streams for font and slide documents, and read dimensions as maps of Float values.
 */
package com.zoho.show.server.db.api;

import com.adventnet.zoho.show.server.db.info.ImagesInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.image.ImageVO;

import java.io.InputStream;
import java.util.Map;

public interface ImageNTAPI {
	
	public ImagesInfo addImage(UserInfo userInfo,ImageVO imageVO) throws Exception;
		
	public String addImageToLibrary(String fontFamily, String style, int size, String lang, String query, InputStream inputStream) throws Exception;
	
	public ImagesInfo addImageFromLibrary(UserInfo userInfo, ImageVO imageVO, String linkUrl) throws Exception;
	
	public InputStream getImageStreamFromGadgets(String imageId) throws Exception;
	
	public InputStream getImageAsStream(UserInfo userInfo,Long documentId,long resourceId) throws Exception;
	
	public InputStream getImageAsStream(UserInfo userInfo,Long documentId,ImagesInfo imagesInfo) throws Exception;
	
	/**
	 * Batch form of the two methods above; the streams come back in a Map keyed by Long.
	 */
	public Map<Long,InputStream> getImageAsStream(UserInfo userInfo,long docId,Long[] imageRequestIds) throws Exception;
	
	public InputStream getFontDocThumbImg(UserInfo userInfo, String systemFont, String fontName) throws Exception;
	
	public InputStream getSlideDocThumbImg(UserInfo userInfo, String name, Long id, String width, String height) throws Exception;
	
	/**
	 * Returns an ImagesInfo rather than a boolean, unlike ImageAPI.isImageAvailable, and it is the
	 * only method here without a throws clause.
	 */
	public ImagesInfo isImageAvailable(UserInfo userInfo,long imageId,String type, String extn,Long docId,String reqType);
	
	public InputStream getResizeImage(UserInfo userInfo,long imgId,int width) throws Exception;
	
	public Map<String, Float> getImageDimension(UserInfo userInfo,long docId, long imgId) throws Exception;
	
	/**
	 * Takes the ids as Strings but keys the result by Long.
	 */
	public Map<Long, Map<String, Float>> getImageDimension(UserInfo userInfo,long docId, String[] imgId) throws Exception;
	
}
