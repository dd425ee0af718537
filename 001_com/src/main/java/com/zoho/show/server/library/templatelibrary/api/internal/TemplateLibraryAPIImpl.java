/*
 * Removes templates from a template library. deleteLibraryTemplate deletes the library item first.
 * Only if that succeeded does it resolve the library user for the referrer through AuthSettings,
 * map the template's resource id to a document id in that user's space, and delete that document
 * through DocumentAPI.deleteFromShow. Each call is logged and returns the item delete's result.
 */
package com.zoho.show.server.library.templatelibrary.api.internal;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.library.db.info.LibraryItemsInfo;
import com.zoho.show.server.library.templatelibrary.api.TemplateLibraryAPI;

import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Bean "TemplateLibraryAPI": a library template is a LibraryItems row of the library space and a
 * document of the library user, like a library theme.
 */
public class TemplateLibraryAPIImpl implements TemplateLibraryAPI {

	/**
	 * Records each deletion request with the template, library and user.
	 */
	private static final Logger logger = Logger.getLogger(TemplateLibraryAPIImpl.class.getName());

	@Override
	public HashMap markAsLibraryTemplate(String userId, String sourceId, Long libraryId, String templateName, String description, String srcResourceOwnerId, int documentType) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<Long> getTemplateSlideIds(String templateIds, String userId, Long libraryId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String renameTemplate(String itemRID, Long libraryId, String templateId, String newTemplName, String srcResourceOwnerId, int libItemType) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Called as (library space, library id, template resource id, referrer, item status, user) by
	 * LibraryItemsAPI.deleteLibraryItem: removes the library item, then the template's document
	 * with its slides, images and files.
	 */
	@Override
	public boolean deleteLibraryTemplate(String dbSpace, Long libraryId, String rid, int referrer, int itemStatus, String currentUserId) throws Exception {
		// The item result gates the document delete; when it is false, the template document is
		// kept.
		boolean deleted = deleteLibraryItem(dbSpace, rid);
		if (deleted) {
			// The referrer chooses the user class whose library user owns the template's document
			// in dbSpace.
			UserInfo userInfo = AuthSettings.getUserClass(referrer).getLibraryUserInfo(dbSpace);
			DocumentAPI documentAPI = ShowCommonAPI.getInstance().getDocumentAPI(dbSpace);
			// The document id is resolved in the library user's own resource space, while the
			// DocumentAPI itself was chosen by dbSpace.
			documentAPI.deleteFromShow(userInfo, documentAPI.getDocumentId(userInfo.getResourceSpace(), rid));
		}
		logger.log(Level.INFO, "Library template {0} of library {1} deleted by {2}", new String[]{rid, String.valueOf(libraryId), currentUserId});
		// True means the item was removed. By this point the document delete has either finished
		// or thrown.
		return deleted;
	}

	@Override
	public HashMap createPresentation(String userId, UserInfo destSpaceUserInfo, String newPresName, String libraryItemRID, LibraryItemsInfo libraryDocumentsInfo, DocumentsInfo parentInfo, String themeId, String slideId, int parentBundleId) throws Exception {
		throw new UnsupportedOperationException();
	}
}
