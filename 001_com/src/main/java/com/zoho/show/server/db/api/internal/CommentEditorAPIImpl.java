/*
 * Strips every comment from a saved presentation or from a saved library slide document. For a
 * presentation, the saved document proto lists the slide and layout ids. Those parts are loaded
 * into one map and rewritten one by one through a single slide store, each without its comment
 * fields. For a slide document, the whole proto is read, cleaned and saved back through
 * SlideDocumentAPI. Both methods catch and log any failure, so callers never see an exception.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.SlideDocumentProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideDocumentAPI;
import com.zoho.show.server.db.api.editor.CommentEditorAPI;
import com.zoho.show.server.db.info.SlideDocumentsInfo;
import com.zoho.show.server.util.CommentsUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Bean "CommentEditorAPI": comments live in the comment fields of the saved slides, layouts and
 * masters (see CommentsUtil); deleting them all rewrites each saved part without those fields.
 */
public class CommentEditorAPIImpl implements CommentEditorAPI {

	private static final Logger LOGGER = Logger.getLogger(CommentEditorAPIImpl.class.getName());

	@Override
	public void deleteAllCommentsFromDocument(UserInfo userInfo, DocumentsInfo documentInfo, String fidString) {
		Long docId = (Long) documentInfo.get("DOCUMENT_ID");
		try {
			ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
			// The saved document proto is read only for its slide and layout ids.
			DocumentProtos.Document document = showCommonAPI.getDocumentDataAPI(userInfo.getResourceSpace()).getSavedDocument(userInfo, docId, false);
			Long[] ids = ProtoUtil.getSlideIds(document);
			Long[] layoutIds = ProtoUtil.getAllLayoutIds(document);
			Map<Long, SlideProtos.Slide> parts = showCommonAPI.getSlideDataAPI(userInfo.getResourceSpace()).getSavedSlidesMap(userInfo, docId, ids);
			// Layout parts are merged into the same map as the slides, keyed by id, so a single
			// loop and a single store cover both kinds of part.
			parts.putAll(showCommonAPI.getSlideDataAPI(userInfo.getResourceSpace()).getSavedSlidesMap(userInfo, docId, layoutIds));
			// One store is opened for every part id in the map, and each write below goes through
			// it.
			Store store = StoreFactory.getInstance().getSlideStore(userInfo, docId, parts.keySet().toArray(new Long[0]));
			for (Map.Entry<Long, SlideProtos.Slide> part : parts.entrySet()) {
				// Each part is written back under its own id with extension "dat", in the
				// document's resource. If a write fails midway, earlier parts are already
				// rewritten and later parts keep their comments.
				store.write(part.getKey(), "dat", CommentsUtil.removeCommentsFromMsgBuilder(part.getValue().toBuilder()).build(), docId.toString());
			}
		} catch (Exception e) {
			// Any failure is logged with the document id and the fid string and then swallowed, so
			// callers cannot tell whether comments were removed.
			LOGGER.log(Level.SEVERE, "Exception while deleting the comments of document {0} in {1} :: {2}", new Object[]{docId, fidString, IOUtil.getExceptionAsString(e)});
		}
	}

	@Override
	public void deleteAllCommentsFromSlideDocument(UserInfo userInfo, SlideDocumentsInfo slideDocumentsInfo, String documentId) {
		Long slideDocId = (Long) slideDocumentsInfo.get("SLIDE_DOCUMENT_ID");
		try {
			SlideDocumentAPI slideDocumentAPI = ShowCommonAPI.getInstance().getSlideDocumentAPI(userInfo.getResourceSpace());
			SlideDocumentProtos.SlideDocument slideDocument = slideDocumentAPI.getSavedSlideDocument(userInfo, slideDocId);
			// The slide document is rebuilt from its own builder with comments removed and saved
			// back whole; the cast restores the SlideDocument type from the cleaned builder's
			// build result.
			slideDocumentAPI.saveSlideDocument(userInfo, slideDocId, (SlideDocumentProtos.SlideDocument) CommentsUtil.removeCommentsFromMsgBuilder(slideDocument.toBuilder()).build());
		} catch (Exception e) {
			// Failures here are logged and swallowed in the same way as for documents.
			LOGGER.log(Level.SEVERE, "Exception while deleting the comments of slide document {0} in {1} :: {2}", new Object[]{slideDocId, documentId, IOUtil.getExceptionAsString(e)});
		}
	}
}
