/* Stand-in for the graphics library's store factory: hands out the file store of each kind of resource (see Store); files live under SERVER_HOME/store. */
package com.zoho.graphics.common.store;

import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.vo.UserInfo;

import java.io.File;

public class StoreFactory {

	private static final StoreFactory INSTANCE = new StoreFactory();

	public static StoreFactory getInstance() {
		return INSTANCE;
	}

	static File getStoreRoot() {
		return new File(BuildConstants.SERVER_HOME, "store");
	}

	private static Long[] ids(Long id) {
		return (id == null) ? new Long[0] : new Long[] {id};
	}

	public Store getDocumentStore(UserInfo ownerInfo, Long docId) {
		return new Store(ownerInfo, "documents", docId, ids(docId), "DocumentsDFSStore", "DOCUMENT_ID");
	}

	/** Files are read from disk each time, so there is no cache to skip. */
	public Store getDocumentStore(UserInfo ownerInfo, Long docId, boolean skipCache) {
		return getDocumentStore(ownerInfo, docId);
	}

	public Store getSlideStore(UserInfo ownerInfo, Long docId) {
		return new Store(ownerInfo, "slides", docId, new Long[0], "SlidesDFSStore", "SLIDE_ID");
	}

	public Store getSlideStore(UserInfo ownerInfo, Long docId, Long slideId) {
		return getSlideStore(ownerInfo, docId, ids(slideId));
	}

	public Store getSlideStore(UserInfo ownerInfo, Long docId, Long[] slideIds) {
		return new Store(ownerInfo, "slides", docId, slideIds, "SlidesDFSStore", "SLIDE_ID");
	}

	public Store getMasterSlideStore(UserInfo ownerInfo, Long docId, Long masterId) {
		return getMasterSlideStore(ownerInfo, docId, ids(masterId));
	}

	public Store getMasterSlideStore(UserInfo ownerInfo, Long docId, Long[] masterIds) {
		return new Store(ownerInfo, "masters", docId, masterIds, "SlidesDFSStore", "SLIDE_ID");
	}

	public Store getImageStore(UserInfo ownerInfo, Long docId, Long imageId) {
		return new ImagesStore(ownerInfo, docId, ids(imageId));
	}

	public Store getImageStore(UserInfo ownerInfo, Long docId, Long[] imageIds) {
		return new ImagesStore(ownerInfo, docId, imageIds);
	}

	public Store getConvertedImageStore(UserInfo ownerInfo, Long docId, Long imageId) {
		return new Store(ownerInfo, "convertedimages", docId, ids(imageId), null, null);
	}

	public Store getImportStore(UserInfo ownerInfo, Long importId) {
		return new Store(ownerInfo, "import", importId, ids(importId), null, null);
	}

	public Store getCustomFilesStore(UserInfo ownerInfo, Long docId, Long fileId) {
		return getCustomFilesStore(ownerInfo, docId, ids(fileId));
	}

	public Store getCustomFilesStore(UserInfo ownerInfo, Long docId, Long[] fileIds) {
		return new Store(ownerInfo, "customfiles", docId, fileIds, null, null);
	}

	/** Media files go under the document passed to each write. */
	public Store getMediaFileStore(UserInfo ownerInfo, Long[] mediaIds) {
		return new Store(ownerInfo, "mediafiles", null, mediaIds, null, null);
	}

	/** Font documents (<id>.dat, recorded in FontDocumentsDFSStore) and their font files, under the font document id. */
	public Store getFontDocumentStore(UserInfo ownerInfo, Long fontDocId) {
		return new Store(ownerInfo, "fontdocuments", fontDocId, ids(fontDocId), "FontDocumentsDFSStore", "FONT_DOCUMENT_ID");
	}

	public Store getFontFilesStore(UserInfo ownerInfo, Long fontDocId, Long fontFileId) {
		return new Store(ownerInfo, "fontfiles", fontDocId, ids(fontFileId), null, null);
	}

	public Store getPNGConversionStore(UserInfo ownerInfo, Long conversionId) {
		return new Store(ownerInfo, "pngconversion", conversionId, ids(conversionId), null, null);
	}
}
