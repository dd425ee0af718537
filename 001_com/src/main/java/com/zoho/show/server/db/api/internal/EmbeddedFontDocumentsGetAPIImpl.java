/*
 * Looks up the library fonts embedded in a presentation from the EmbeddedFontDocuments table of
 * the owner's space. The lookups differ only in their criteria: by document and document type, by
 * the row's own id, or by document and font resource id. All of them use the same table and take
 * the space from userId.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.show.server.db.api.EmbeddedFontDocumentsGetAPI;
import com.zoho.show.server.db.info.EmbeddedFontDocumentsInfo;

import java.util.Collection;
import java.util.Map;

/**
 * Bean "EmbeddedFontDocumentsGetAPI": the library fonts a document embeds are EmbeddedFontDocuments
 * rows of the owner's space (SHOW_DOCUMENT_ID, SHOW_DOCUMENT_TYPE, FONT_DOCUMENT_RESOURCE_ID,
 * LIBRARY_ID, LIBRARY_SID); userId is the space.
 */
public class EmbeddedFontDocumentsGetAPIImpl implements EmbeddedFontDocumentsGetAPI {

	@Override
	public Collection<EmbeddedFontDocumentsInfo> getAllEmbeddedFonts(String userId, Long documentId, int requestType) throws Exception {
		// SHOW_DOCUMENT_ID and SHOW_DOCUMENT_TYPE must both match, so the same id used with
		// another document type returns none of these rows.
		Criteria cri = new Criteria(Column.getColumn("EmbeddedFontDocuments", "SHOW_DOCUMENT_ID"), documentId, 0);
		cri = cri.and(new Criteria(Column.getColumn("EmbeddedFontDocuments", "SHOW_DOCUMENT_TYPE"), requestType, 0));
		// Every matching row is returned as a column map, one per embedded font.
		return QueryUtil.getRowsAsListOfMaps("EmbeddedFontDocuments", cri, userId);
	}

	@Override
	public Collection<String> getAllEmbeddedFontsInLibrary(String userId, Long documentId, int requestType, Long libraryId, String fontName) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public EmbeddedFontDocumentsInfo getEmbeddedFont(String userId, Long documentId, int requestType, String themeName) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * The row of the embedded font id, null when there is none.
	 */
	@Override
	public Map getEmbeddedFont(String userId, Long embeddedFontId) throws Exception {
		// Returns the raw column map of the row, not an EmbeddedFontDocumentsInfo.
		return QueryUtil.getRowAsMap("EmbeddedFontDocuments", new Criteria(Column.getColumn("EmbeddedFontDocuments", "EMBEDDED_FONT_DOCUMENT_ID"), embeddedFontId, 0), userId);
	}

	/**
	 * Called as (space, document id, font resource id) by LibraryAuthUtil.authorizeEmbeddedFontByRID:
	 * the document's row embedding that font, null when there is none.
	 */
	@Override
	public EmbeddedFontDocumentsInfo getEmbeddedFont(String userId, Long documentId, String fontResourceId) throws Exception {
		Criteria cri = new Criteria(Column.getColumn("EmbeddedFontDocuments", "SHOW_DOCUMENT_ID"), documentId, 0);
		// Unlike getAllEmbeddedFonts, SHOW_DOCUMENT_TYPE is not part of this match; the document
		// id and the font resource id alone pick the row.
		cri = cri.and(new Criteria(Column.getColumn("EmbeddedFontDocuments", "FONT_DOCUMENT_RESOURCE_ID"), fontResourceId, 0));
		return (EmbeddedFontDocumentsInfo) QueryUtil.getRowAsMap("EmbeddedFontDocuments", cri, userId);
	}

	@Override
	public EmbeddedFontDocumentsInfo getEmbeddedFont(String userId, Long documentId, Long fontId) throws Exception {
		throw new UnsupportedOperationException();
	}
}
