/*
 * Looks up the resized copies of an image, kept as ImageResize rows in the user's resource space.
 * getResizedImageInfo narrows those rows by parent image and by factor and returns one row as a
 * column map. The factor is stored as text, the same form getUnscheduledFactors parses back into
 * integers, so both sides must keep the string form.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.ImageResizeAPI;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bean "ImageResizeAPI": each resized copy of an image is an ImageResize row of the owner's space
 * (PARENT_IMAGE_ID the image, RESIZE_FACTOR the factor of ShowImageResizeUtil, WIDTH, HEIGHT,
 * IMAGE_EXTENSION, DFS_RESOURCE_ID the document whose image store holds the copy as
 * <image id>_<factor>.<extension>), written by the ImageProcessListener job.
 */
public class ImageResizeAPIImpl implements ImageResizeAPI {

	@Override
	public void resizeImage(UserInfo userInfo, Long documentId, Long processTaskId, Map<Integer, Map> resizedFactorInfo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<Integer, Map> addImageResize(UserInfo userInfo, Long id, Map<String, Float> dimension, Set<Integer> factor, String docName) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The ImageResize row of the image's copy for the factor, null when there is none.
	 */
	@Override
	public Map<String, Object> getResizedImageInfo(UserInfo userInfo, Long imageId, Integer factor) throws Exception {
		// The two conditions are joined with and, so a row must belong to this image and carry
		// this factor.
		Criteria cri = new Criteria(Column.getColumn("ImageResize", "PARENT_IMAGE_ID"), imageId, 0);
		// The factor is compared as a string, so factor 2 is looked up as "2". A null factor
		// becomes the text "null" and matches only a row holding that text.
		cri = cri.and(new Criteria(Column.getColumn("ImageResize", "RESIZE_FACTOR"), String.valueOf(factor), 0));
		// The row is read from the user's resource space, the same space getUnscheduledFactors
		// reads ImageResize rows from.
		return QueryUtil.getRowAsMap("ImageResize", cri, userInfo.getResourceSpace());
	}

	@Override
	public Collection<Map<String, Object>> getResizedImagesInfo(UserInfo userInfo, Long imageId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateImageResizeDetails(UserInfo userInfo, Long resizeId, Set<Long> resizeIds, Set<Integer> factors, String status, int retryCount, String docName) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public InputStream getResizedImage(UserInfo userInfo, Long documentId, Long imageId, String status) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<Map<String, Object>> getResizedImagesInfo(UserInfo userInfo, Long[] imageIds) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateRetryCountAndStatus(UserInfo userInfo, Long ImageId, Long resizeImageId, int repeatCount, int status) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isImageResizeNeeded(Map<String, Object> imageResizeInfo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isResizedImageAvailable(Map<String, Object> imageResizeInfo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DataObject getResizedImageDataObj(UserInfo userInfo, Long[] imageIds) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Row copyImageResizeRow(UserInfo userInfo, Long imageId, Row resizeDetailRow) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<Long, Map> addImageResizeRows(UserInfo userInfo, List<Row> rows) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public DataObject getResizedImageInfoWithUniqueKeys(UserInfo userInfo, Set<Long> imageIds) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateRetryCount(UserInfo userInfo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateImageResizeInfo(String uniqueKey, long resizeId, long imageId, int status, int retryCount) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateRetryCountAndStatus(UserInfo userInfo, Long[] imageIds) throws Exception {
		throw new UnsupportedOperationException();
	}
}
