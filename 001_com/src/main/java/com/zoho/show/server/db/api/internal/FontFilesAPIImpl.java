/*
 * Records and finds the single files of library fonts. addFontFile inserts the FontFiles row first
 * to obtain its generated id, then writes the bytes under that id, so the row always exists before
 * the file. getFontFileId picks a file id out of a FontDocument message and never touches the
 * database.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.common.FontDocumentProtos;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.FontFilesAPI;
import com.zoho.show.server.vo.FontFileVO;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Bean "FontFilesAPI": a font file is a FontFiles row of the library space (PARENT_ID the font
 * document id); its bytes are in the font files store under the font document id, named by the
 * row's id and extension.
 */
public class FontFilesAPIImpl implements FontFilesAPI {

	/**
	 * Stores the file as the user's creator, returns the new FontFiles row as a map.
	 */
	@Override
	public Map addFontFile(UserInfo userInfo, FontFileVO fontFile, Long fontDocId, boolean isThumbnailId) throws Exception {
		// The space comes from the user info, so callers pass the library user of the target
		// space; formFontDocument does this.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		Row row = new Row("FontFiles");
		// AUTHOR_NAME takes the creator id set on the user info, not a name.
		row.set("AUTHOR_NAME", userInfo.getCreatorId());
		row.set("FONT_FILE_NAME", fontFile.getFontFileName());
		row.set("FILE_TYPE", fontFile.getFileType());
		row.set("FILE_EXTN", fontFile.getFontFileExtn());
		row.set("UPLOADED_DATE", System.currentTimeMillis());
		row.set("SIZE", fontFile.getFontFileSize());
		// Parent id and type come from the VO, but the store write below uses the fontDocId
		// argument. Callers pass the same document in both.
		row.set("PARENT_ID", fontFile.getParentId());
		row.set("PARENT_TYPE", fontFile.getParentType());
		DataObject data = persistence.constructDataObject();
		data.addRow(row);
		persistence.add(data);
		// The id is read back after add, which fills the generated key into this Row.
		Long fontFileId = (Long) row.get("FONT_FILE_ID");
		// The VO's stream is read here but not closed here; formFontDocument closes it with
		// try-with-resources after this call returns.
		StoreFactory.getInstance().getFontFilesStore(userInfo, fontDocId, fontFileId).write(fontFileId, fontFile.getFontFileExtn(), fontFile.getFontFile(), String.valueOf(fontDocId));
		// The map is built from the inserted row, so it carries the FONT_FILE_ID that callers
		// read.
		return QueryUtil.getRowAsMap(row);
	}

	/**
	 * Called as (space, font file id): the FontFiles row as a map, null when there is none.
	 */
	@Override
	public Map getFontFileInfo(String dbSpaceId, Long fontFileId) throws Exception {
		return QueryUtil.getRowAsMap("FontFiles", new Criteria(Column.getColumn("FontFiles", "FONT_FILE_ID"), fontFileId, 0), dbSpaceId);
	}

	@Override
	public InputStream readFontFile(UserInfo userInfo, Long fontFileId, String name, String family, String style) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean deleteFontFilesOfFontDocument(String condition, Long fontDocumentId) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Called as (font document, font file key, font weight, italic): the first file of the document
	 * with that italic flag whose weight (a PortionField.FontWeight name or number) and key match
	 * where they are given; null when none does.
	 */
	@Override
	public Long getFontFileId(FontDocumentProtos.FontDocument fontDocument, String fontFileKey, String fontWeight, boolean italic) {
		// The first match in message order wins: if two files share weight, key and italic flag,
		// the earlier one is returned.
		for (FontDocumentProtos.FontDocument.FontFile fontFile : fontDocument.getFontFileList()) {
			// A null weight matches any file. Otherwise both the weight enum's name and its number
			// are accepted, so "700" matches a file whose weight has number 700, and so does that
			// constant's name.
			boolean weightMatches = fontWeight == null || fontWeight.equals(fontFile.getFontWeight().name()) || fontWeight.equals(String.valueOf(fontFile.getFontWeight().getNumber()));
			// A null key matches any key.
			boolean keyMatches = fontFileKey == null || fontFileKey.equals(fontFile.getKey());
			// The italic flag is always compared; there is no wildcard for it.
			if (weightMatches && keyMatches && fontFile.getItalic() == italic) {
				return fontFile.getFontFileId();
			}
		}
		return null;
	}

	@Override
	public List<Long> getFontFileIdsOfFontDocument(String condition, Long fontDocumentId) throws Exception {
		throw new UnsupportedOperationException();
	}
}
