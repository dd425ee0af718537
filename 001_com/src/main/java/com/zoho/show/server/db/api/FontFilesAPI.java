/*
 * Declares operations on the font files of a font document: adding them, querying them by a
 * condition string, reading one as a stream, deleting them, and resolving a file id from family
 * and style.
 */
package com.zoho.show.server.db.api;

import com.zoho.common.FontDocumentProtos;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.vo.FontFileVO;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface FontFilesAPI {

	/**
	 * Returns a raw Map, so callers must cast its entries.
	 */
	public Map addFontFile(UserInfo userInfo, FontFileVO fontFile, Long fontDocId, boolean isThumbnailId) throws Exception;
	
	public Map getFontFileInfo(String condndition, Long fontDocId) throws Exception;
	
	public InputStream readFontFile(UserInfo userInfo, Long fontFileId, String name, String family, String style) throws Exception;
	
	public boolean deleteFontFilesOfFontDocument(String condition, Long fontDocumentId) throws Exception;
	
	/**
	 * The only method here without a throws clause.
	 */
	public Long getFontFileId(FontDocumentProtos.FontDocument fontDocument, String family, String style, boolean isDefaultDoc);
	
	public List<Long> getFontFileIdsOfFontDocument(String condition, Long fontDocumentId) throws Exception;
}
