/*
 * Looks up library fonts: FontDocuments rows by id or by resource id, the stored FontDocument
 * message, and single font file streams. getFontDocumentId and doesFontExist both go through the
 * resource-id lookup. getFontFile reads the row's FILE_EXTN first, because files are stored by id
 * and extension.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.common.FontDocumentProtos;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.FontDocumentGetAPI;
import com.zoho.show.server.db.info.FontDocumentsInfo;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Bean "FontDocumentGetAPI": reads the FontDocuments rows of a library space, the FontDocument
 * message that FontDocumentAPIImpl writes and the font files that FontFilesAPIImpl stores.
 */
public class FontDocumentGetAPIImpl implements FontDocumentGetAPI {

	/**
	 * By font document id in the space; null when there is no row.
	 */
	@Override
	public FontDocumentsInfo getFontDocumentInfo(String dbSpaceId, Long fontDocId) throws Exception {
		return (FontDocumentsInfo) QueryUtil.getRowAsMap("FontDocuments", new Criteria(Column.getColumn("FontDocuments", "FONT_DOCUMENT_ID"), fontDocId, 0), dbSpaceId);
	}

	/**
	 * By resource id in the space; null when there is no row.
	 */
	@Override
	public FontDocumentsInfo getFontDocumentInfo(String dbSpaceId, String resourceId) throws Exception {
		return (FontDocumentsInfo) QueryUtil.getRowAsMap("FontDocuments", new Criteria(Column.getColumn("FontDocuments", "RESOURCE_ID"), resourceId, 0), dbSpaceId);
	}

	@Override
	public Long getFontDocumentId(String dbSpaceId, String resourceId) throws Exception {
		// A missing row gives a null id, which deleteFontDocumentAndFontFiles treats as no such
		// font in the space.
		FontDocumentsInfo info = getFontDocumentInfo(dbSpaceId, resourceId);
		return (info == null) ? null : (Long) info.get("FONT_DOCUMENT_ID");
	}

	@Override
	public FontDocumentProtos.FontDocument getFontDocument(UserInfo userInfo, String fontDocName) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Null when no font document is stored for the id.
	 */
	@Override
	public FontDocumentProtos.FontDocument getFontDocument(UserInfo userInfo, Long fontDocId) throws Exception {
		// Reads back what FontDocumentAPIImpl.writeFontDocument wrote, using the same id, "dat"
		// and String.valueOf(id) arguments.
		InputStream is = StoreFactory.getInstance().getFontDocumentStore(userInfo, fontDocId).read(fontDocId, "dat", String.valueOf(fontDocId));
		if (is == null) {
			return null;
		}
		// The stream is closed in finally, so it is released whether parseFrom succeeds or throws
		// on bad bytes.
		try {
			return FontDocumentProtos.FontDocument.parseFrom(is);
		} finally {
			is.close();
		}
	}

	@Override
	public Map<Object, Map<String, Object>> getFontDocumentInfoMap(String fontName, String[] coloumnNames, String shardName) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * The file of the FontFiles row (its extension) of the user's space; null when none is stored.
	 */
	@Override
	public InputStream getFontFile(UserInfo userInfo, Long documentId, Long fontId) throws Exception {
		// The row is looked up in the user's resource space, not in a space passed in. A missing
		// row gives a null extension, and so a null stream.
		Object extn = QueryUtil.getValue("FontFiles", new Criteria(Column.getColumn("FontFiles", "FONT_FILE_ID"), fontId, 0), "FILE_EXTN", userInfo.getResourceSpace());
		if (extn == null) {
			return null;
		}
		// documentId has to be the font document the file belongs to, because addFontFile stored
		// the bytes with String.valueOf(fontDocId); fontId is the FontFiles id.
		return StoreFactory.getInstance().getFontFilesStore(userInfo, documentId, fontId).read(fontId, (String) extn, String.valueOf(documentId));
	}

	@Override
	public FontDocumentsInfo getSelectedFontDocumentInfo(String fontDocNames, String condition, List<Column> columnList) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Called as (library space, font resource id) by LibraryAuthUtil: whether the space has the
	 * font document.
	 */
	@Override
	public boolean doesFontExist(String dbSpaceId, String resourceId) throws Exception {
		// Existence is judged by the FontDocuments row alone; the stored message and files are not
		// checked.
		return getFontDocumentInfo(dbSpaceId, resourceId) != null;
	}
}
