/*
 * Records that a library font is embedded in a presentation. It writes one EmbeddedFontDocuments
 * row in the owner's space, copies the new row's id back into the caller's EmbeddedFontsVO, and
 * returns the row as an info map.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.show.server.db.api.EmbeddedFontDocumentsAPI;
import com.zoho.show.server.db.info.EmbeddedFontDocumentsInfo;
import com.zoho.show.server.vo.EmbeddedFontsVO;

/**
 * Bean "EmbeddedFontDocumentsAPI": a library font embedded in a document is an
 * EmbeddedFontDocuments row of the document owner's space; userId is the space.
 */
public class EmbeddedFontDocumentsAPIImpl implements EmbeddedFontDocumentsAPI {

	/**
	 * Adds the row and marks the VO embedded with the new row's id.
	 */
	@Override
	public EmbeddedFontDocumentsInfo addEmbeddedFont(String userId, EmbeddedFontsVO embeddedFontVO) throws Exception {
		// userId names the persistence space, so the row lands in the document owner's data.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userId);
		Row row = new Row("EmbeddedFontDocuments");
		row.set("SHOW_DOCUMENT_ID", embeddedFontVO.getShowDocumentId());
		row.set("SHOW_DOCUMENT_TYPE", embeddedFontVO.getShowDocumentType());
		row.set("FONT_DOCUMENT_RESOURCE_ID", embeddedFontVO.getFontDocumentRID());
		row.set("LIBRARY_ID", embeddedFontVO.getLibraryId());
		// LIBRARY_SID is converted to a Long before it is stored.
		row.set("LIBRARY_SID", Long.valueOf(embeddedFontVO.getLibrarySID()));
		DataObject data = persistence.constructDataObject();
		data.addRow(row);
		// The row is added in its own data object, alone.
		persistence.add(data);
		// The id is read from the same Row object after the add, and the VO is flagged embedded
		// only then, so a failed add leaves the VO unchanged.
		embeddedFontVO.setEmbeddedFontId((Long) row.get("EMBEDDED_FONT_DOCUMENT_ID"));
		embeddedFontVO.setEmbedded(true);
		// The return value is built from the added Row, so it carries the same values the VO was
		// given.
		return (EmbeddedFontDocumentsInfo) QueryUtil.getRowAsMap(row);
	}

	@Override
	public void deleteEmbeddedFont(String userId, Long documentId) throws Exception {
		throw new UnsupportedOperationException();
	}
}
