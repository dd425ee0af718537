/*
 * Serves stored image bytes. Every read ends in the ImagesInfo overload of getImageAsStream, which
 * names the stored file by IMAGE_ID and an extension. The resourceId overload loads the row first,
 * getResizeImage first finds the image's document, and the batch and dimension methods call the
 * single-image read. addImage forwards to ImageAPI in the user's resource space.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.zoho.show.server.db.info.ImagesInfo;
import com.adventnet.zoho.show.server.util.ImageUtil;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ImageNTAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.image.ImageVO;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bean "ImageNTAPI": reads the image files that ImageAPIImpl.writeImage puts in the image store
 * (under the image id with the extension of the image name, else IMAGE_EXTENSION, in the folder of
 * the document id) and adds images through ImageAPIImpl.
 */
public class ImageNTAPIImpl implements ImageNTAPI {

	@Override
	public ImagesInfo addImage(UserInfo userInfo, ImageVO imageVO) throws Exception {
		// false and null are passed for ImageAPI.addImage's last two parameters.
		return ShowCommonAPI.getInstance().getImageAPI(userInfo.getResourceSpace()).addImage(userInfo, imageVO, false, null);
	}

	@Override
	public String addImageToLibrary(String fontFamily, String style, int size, String lang, String query, InputStream inputStream) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public ImagesInfo addImageFromLibrary(UserInfo userInfo, ImageVO imageVO, String linkUrl) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public InputStream getImageStreamFromGadgets(String imageId) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Null when the image has no row.
	 */
	@Override
	public InputStream getImageAsStream(UserInfo userInfo, Long documentId, long resourceId) throws Exception {
		// The ImageAPI is taken for the user's resource space, where the image rows are looked up.
		ImageAPI imageAPI = ShowCommonAPI.getInstance().getImageAPI(userInfo.getResourceSpace());
		// A missing row ends the read with null before any store access.
		ImagesInfo info = imageAPI.getImageInfo(userInfo, resourceId);
		return info == null ? null : getImageAsStream(userInfo, documentId, info);
	}

	@Override
	public InputStream getImageAsStream(UserInfo userInfo, Long documentId, ImagesInfo imagesInfo) throws Exception {
		Long imageId = (Long) imagesInfo.get("IMAGE_ID");
		// The extension is taken from IMAGE_NAME; IMAGE_EXTENSION is used only when the name
		// yields null.
		String extn = IOStreamUtils.getFileExtn((String) imagesInfo.get("IMAGE_NAME"));
		extn = extn == null ? (String) imagesInfo.get("IMAGE_EXTENSION") : extn;
		Store store = StoreFactory.getInstance().getImageStore(userInfo, documentId, imageId);
		// documentId must be non-null, because toString() would throw NullPointerException.
		// getResizeImage checks for null before calling here.
		return store.read(imageId, extn, documentId.toString());
	}

	@Override
	public Map<Long, InputStream> getImageAsStream(UserInfo userInfo, long docId, Long[] imageRequestIds) throws Exception {
		// LinkedHashMap keeps the order of imageRequestIds. An id with no row maps to null, and a
		// repeated id keeps a single entry.
		Map<Long, InputStream> streams = new LinkedHashMap<Long, InputStream>();
		for(Long imageId : imageRequestIds) {
			// Streams for all ids are opened before the map is returned, and each one is left for
			// the caller to close.
			streams.put(imageId, getImageAsStream(userInfo, docId, imageId.longValue()));
		}
		return streams;
	}

	@Override
	public InputStream getFontDocThumbImg(UserInfo userInfo, String systemFont, String fontName) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public InputStream getSlideDocThumbImg(UserInfo userInfo, String name, Long id, String width, String height) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public ImagesInfo isImageAvailable(UserInfo userInfo, long imageId, String type, String extn, Long docId, String reqType) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Only the stored original is kept, so every width is served from it, read from the document
	 * the image is mapped to.
	 */
	@Override
	public InputStream getResizeImage(UserInfo userInfo, long imgId, int width) throws Exception {
		// The document is looked up for each image, because the store read needs it. width plays
		// no part in the read.
		Long docId = ShowCommonAPI.getInstance().getImageAPI(userInfo.getResourceSpace()).getImageDocId(userInfo, imgId);
		// With no mapped document the result is null; otherwise the stored original from that
		// document is streamed.
		return docId == null ? null : getImageAsStream(userInfo, docId, imgId);
	}

	/**
	 * Width and height of the stored image; null when nothing is stored.
	 */
	@Override
	public Map<String, Float> getImageDimension(UserInfo userInfo, long docId, long imgId) throws Exception {
		// Nothing stored or no row gives null here, before any decoding; otherwise the stream goes
		// to ImageUtil.getImageDimension with true.
		InputStream is = getImageAsStream(userInfo, docId, imgId);
		return is == null ? null : ImageUtil.getImageDimension(is, true);
	}

	@Override
	public Map<Long, Map<String, Float>> getImageDimension(UserInfo userInfo, long docId, String[] imgId) throws Exception {
		throw new UnsupportedOperationException();
	}

}
