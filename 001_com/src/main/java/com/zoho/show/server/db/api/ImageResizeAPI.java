/*
 * Declares image resize bookkeeping: creating resize entries per integer factor, running resizes,
 * reading resized image info and streams, and updating status and retry counts by resize id, by
 * image id or in bulk.
 */
package com.zoho.show.server.db.api;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.vo.UserInfo;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ImageResizeAPI {	
		
	public void resizeImage(UserInfo userInfo,Long documentId, Long processTaskId, Map<Integer, Map> resizedFactorInfo) throws Exception;

	/**
	 * Returns Map<Integer, Map>, the same type that resizeImage above accepts as
	 * resizedFactorInfo; it is declared without a throws clause.
	 */
	public Map<Integer, Map> addImageResize(UserInfo userInfo,Long id, Map<String, Float> dimension, Set<Integer> factor, String docName);

	public Map<String, Object> getResizedImageInfo(UserInfo userInfo, Long imageId, Integer factor) throws Exception;
	
	public Collection<Map<String,Object>> getResizedImagesInfo(UserInfo userInfo, Long imageId) throws Exception;
	
	/**
	 * Status is a String here but an int in updateRetryCountAndStatus and updateImageResizeInfo
	 * below.
	 */
	public void updateImageResizeDetails(UserInfo userInfo,Long resizeId, Set<Long> resizeIds, Set<Integer> factors, String status, int retryCount, String docName) throws Exception;
	
	public InputStream getResizedImage(UserInfo userInfo, Long documentId, Long imageId, String status) throws Exception;
	
	public Collection<Map<String, Object>> getResizedImagesInfo(UserInfo userInfo, Long[] imageIds) throws Exception;
	
	/**
	 * Overloaded further down by a Long array form; this one has no throws clause, while that one
	 * declares Exception.
	 */
	public void updateRetryCountAndStatus(UserInfo userInfo, Long ImageId, Long resizeImageId, int repeatCount, int status);
	
	/**
	 * These two checks take a Map of resize info and declare no exception.
	 */
	public boolean isImageResizeNeeded(Map<String, Object> imageResizeInfo);
	
	public boolean isResizedImageAvailable(Map<String,Object> imageResizeInfo);
	
	public DataObject getResizedImageDataObj(UserInfo userInfo,Long[] imageIds) throws Exception;
	
	public Row copyImageResizeRow(UserInfo userInfo,Long imageId,Row resizeDetailRow) throws Exception;
	
	public Map<Long, Map> addImageResizeRows(UserInfo userInfo,List<Row> rows) throws Exception;
	
	public DataObject getResizedImageInfoWithUniqueKeys(UserInfo userInfo,Set<Long> imageIds) throws Exception;
	
	public void updateRetryCount(UserInfo userInfo);
	
	public void updateImageResizeInfo(String uniqueKey, long resizeId, long imageId, int status, int retryCount) throws Exception;
	
	public void updateRetryCountAndStatus(UserInfo userInfo,Long[] imageIds) throws Exception;
}
