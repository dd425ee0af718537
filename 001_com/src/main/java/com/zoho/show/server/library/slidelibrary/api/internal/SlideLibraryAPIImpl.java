/*
 * Removes slides from a slide library. deleteLibrarySlide first deletes the library item through
 * deleteLibraryItem, then resolves the slide document id from the resource id through the
 * SlideDocumentAPI of the same space. Only when the item delete succeeded and an id was found does
 * it remove the image mapping rows and then the SlideDocuments row. The caller gets back the item
 * delete's result, and every call is logged at INFO whether or not anything was removed.
 */
package com.zoho.show.server.library.slidelibrary.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Persistence;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.collaboration.DeltaResponseProtos;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.info.SlideDocumentsInfo;
import com.zoho.show.server.library.slidelibrary.api.SlideLibraryAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Bean "SlideLibraryAPI": a library slide is a LibraryItems row of the library space and a
 * SlideDocuments row there (SlideDocumentAPI), its images mapped by ImagesSlideDocMapping.
 */
public class SlideLibraryAPIImpl implements SlideLibraryAPI {

	/**
	 * Records each deletion request with the slide, library and user.
	 */
	private static final Logger logger = Logger.getLogger(SlideLibraryAPIImpl.class.getName());

	@Override
	public HashMap addToLibrary(String rid, String userId, String name, String description, Long libId, String srcResourceOwnerId, int docType) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String renameLibrarySlide(String rid, Long itemId, String itemName, String newName, String itemCreator, int libItemType) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Called as (library space, library id, slide resource id, referrer, user, item status) by
	 * LibraryItemsAPI.deleteLibraryItem: removes the library item, the slide document's image
	 * mappings and its SlideDocuments row.
	 */
	@Override
	public boolean deleteLibrarySlide(String dbSpace, Long libraryId, String rid, int referrer, String currentUserId, int itemStatus) throws Exception {
		// The item goes first, and its result gates the rest: a failed item delete leaves the
		// slide document and its mappings in place.
		boolean deleted = deleteLibraryItem(dbSpace, rid);
		// Looked up even when the item delete failed. A null id means this space has no slide
		// document for the rid, and only the item delete applies.
		Long slideDocId = ShowCommonAPI.getInstance().getSlideDocumentAPI(dbSpace).getSlideDocId(dbSpace, rid);
		if (deleted && slideDocId != null) {
			Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpace);
			// Mapping rows go before the document row they refer to, both selected by the same
			// SLIDE_DOCUMENT_ID.
			persistence.delete(new Criteria(Column.getColumn("ImagesSlideDocMapping", "SLIDE_DOCUMENT_ID"), slideDocId, 0));
			persistence.delete(new Criteria(Column.getColumn("SlideDocuments", "SLIDE_DOCUMENT_ID"), slideDocId, 0));
		}
		// The library id is converted with String.valueOf because the placeholder arguments are a
		// String array.
		logger.log(Level.INFO, "Library slide {0} of library {1} deleted by {2}", new String[]{rid, String.valueOf(libraryId), currentUserId});
		// Reports only the item delete, so it is true even when no slide document was found to
		// remove.
		return deleted;
	}

	@Override
	public HashMap getLibrarySlide(String librarySID, UserInfo userInfo, String libItemRID, SlideDocumentsInfo slideDocumentsInfo, String itemName) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, Object> copyLibrarySlides(UserInfo userInfo, DocumentsInfo documentsInfo, Map librarySpaceInfo, String[] slideRIDs, String srcCreatorId, String destCreatorId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public HashMap<String, Object> createNewPresentation(String userId, UserInfo destSpaceUserInfo, String[] slideRIDs, String newPresName, String srcCreatorId, String srcLibrarySID, String themeRID, boolean isTemplateRID) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public DeltaResponseProtos.DeltaResponse insertSlideIntoDocument(UserInfo userInfo, DocumentsInfo documentsInfo, Map librarySpaceInfo, String[] slideRIDs, String srcCreatorId, String destCreatorId, String presentationName, String insertionIndex, int processId) throws Exception {
		throw new UnsupportedOperationException();
	}
}
