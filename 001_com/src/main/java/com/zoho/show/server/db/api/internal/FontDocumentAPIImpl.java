/*
 * Creates, fills and removes library fonts. addFontDocument inserts the FontDocuments row and
 * returns its generated id. formFontDocument stores each uploaded file through FontFilesAPI and
 * collects one FontFile entry per file. writeFontDocument saves the built message in the font
 * document store under that id. The calls must run in that order, because the file rows take the
 * document id as PARENT_ID and the message needs the file ids. deleteFontDocumentAndFontFiles
 * undoes all three: stored files first, the document row last.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.util.FontUtil;
import com.zoho.common.FontDocumentProtos;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.FontDocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.library.enums.LibraryItemType;
import com.zoho.show.server.vo.FontFileVO;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Bean "FontDocumentAPI": a library font is a FontDocuments row of the library space; its content,
 * a FontDocument message (for each font file its id, key, weight and italic flag), is kept in the
 * font document store, the files themselves through FontFilesAPI.
 */
public class FontDocumentAPIImpl implements FontDocumentAPI {

	/**
	 * Arguments as FontLibraryAPIImpl.markAsLibraryFont passes them: space, author, creator,
	 * resource id, description, font name.
	 */
	@Override
	public Long addFontDocument(String dbSpaceId, String authorName, String creatorId, String resourceId, String description, String fontName) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);
		// One timestamp is used for both CREATED_DATE and LAST_MODIFIED_TIME, so the two are equal
		// on a new document.
		long now = System.currentTimeMillis();
		Row row = new Row("FontDocuments");
		row.set("RESOURCE_ID", resourceId);
		row.set("FONT_DOCUMENT_NAME", fontName);
		row.set("DESCRIPTION", description);
		row.set("REFERRER", 14);
		row.set("AUTHOR_NAME", authorName);
		// The last author is set from creatorId, while AUTHOR_NAME keeps the authorName argument.
		row.set("LAST_AUTHOR_NAME", creatorId);
		row.set("CREATED_DATE", now);
		row.set("LAST_MODIFIED_TIME", now);
		DataObject data = persistence.constructDataObject();
		data.addRow(row);
		persistence.add(data);
		// FONT_FILE_ID is not set above, and neither is FONT_DOCUMENT_ID; the id is read back from
		// this Row after persistence.add, relying on add to fill in the generated key.
		return (Long) row.get("FONT_DOCUMENT_ID");
	}

	/**
	 * uploadedFiles maps each uploaded file's name (its extension is the font format) to its
	 * UploadedFileItem. Weight, italic and key are read from the font as FontUtil gives them.
	 */
	@Override
	public FontDocumentProtos.FontDocument formFontDocument(String dbSpaceId, Long fontDocId, HashMap uploadedFiles, String creatorId) throws Exception {
		// Class 14 is the same value addFontDocument stores as REFERRER. The creator id is set on
		// the user info because FontFilesAPIImpl.addFontFile writes it as the file row's
		// AUTHOR_NAME.
		UserInfo ownerInfo = AuthSettings.getUserClass(14).getLibraryUserInfo(dbSpaceId);
		ownerInfo.setCreatorId(creatorId);
		FontDocumentProtos.FontDocument.Builder fontDocument = FontDocumentProtos.FontDocument.newBuilder();
		// The map is raw, so each entry is cast to a String name and an UploadedFileItem. FontFile
		// entries follow the map's iteration order, which a HashMap does not fix.
		for (Object o : uploadedFiles.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String fileName = (String) entry.getKey();
			File file = ((UploadedFileItem) entry.getValue()).getUploadedFile();
			// The extension is the text after the last dot, lowercased: "Sans-Bold.TTF" gives
			// "ttf". A name with no dot gives the whole name lowercased, since lastIndexOf returns
			// -1 and substring starts at 0.
			String extn = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
			// Every file is parsed as TrueType whatever its extension. Font.createFont throws
			// FontFormatException for a file it cannot read, which ends the loop; files handled in
			// earlier rounds have already been stored by then.
			Font font = Font.createFont(Font.TRUETYPE_FONT, file);
			Map fontFileInfo;
			// The stream is opened only for the store write inside addFontFile, and
			// try-with-resources closes it right after.
			try (InputStream is = new FileInputStream(file)) {
				// The parent id is the document id as a string. It is the same
				// String.valueOf(fontDocId) that deleteFontDocumentAndFontFiles uses to find the
				// FontFiles rows.
				FontFileVO fontFileVO = new FontFileVO("font", fileName, extn, file.length(), String.valueOf(fontDocId), LibraryItemType.FONT.getLibraryItemType(), is);
				// The returned map is the new FontFiles row. Its FONT_FILE_ID links the message
				// entry to the stored file.
				fontFileInfo = ShowCommonAPI.getInstance().getFontFilesAPI(dbSpaceId).addFontFile(ownerInfo, fontFileVO, fontDocId, false);
			}
			// Key, weight and italic come from the parsed Font, and they are the fields
			// FontFilesAPIImpl.getFontFileId matches on later. The key is built with the extension
			// plus a leading dot.
			fontDocument.addFontFile(FontDocumentProtos.FontDocument.FontFile.newBuilder()
					.setKey(FontUtil.getFontFileKey(font, "." + extn))
					.setFontFileId((Long) fontFileInfo.get("FONT_FILE_ID"))
					.setFontWeight(FontUtil.getFontWeightFromFont(font))
					.setItalic(FontUtil.checkItalicFromFont(font)));
		}
		// Only the message is built here; nothing about the document content is stored until
		// writeFontDocument is called with it.
		return fontDocument.build();
	}

	@Override
	public void writeFontDocument(UserInfo userInfo, Long fontId, FontDocumentProtos.FontDocument fontDoc) throws Exception {
		// The write uses the font id, "dat" and String.valueOf(fontId), the same arguments
		// FontDocumentGetAPIImpl.getFontDocument reads with.
		StoreFactory.getInstance().getFontDocumentStore(userInfo, fontId).write(fontId, "dat", fontDoc, String.valueOf(fontId));
	}

	/**
	 * Called as (library space, font resource id, referrer) by FontLibraryAPIImpl.deleteLibraryFont:
	 * removes the font's files and FontFiles rows, its stored FontDocument and its FontDocuments
	 * row; false when the space has no such font.
	 */
	@Override
	public boolean deleteFontDocumentAndFontFiles(String dbSpaceId, String resourceId, int referrer) throws Exception {
		// The resource id is resolved to the document id first, and every later step works on that
		// id.
		Long fontDocId = ShowCommonAPI.getInstance().getFontDocumentGetAPI(dbSpaceId).getFontDocumentId(dbSpaceId, resourceId);
		if (fontDocId == null) {
			return false;
		}
		// The referrer picks the user class whose library user the stores are opened for;
		// formFontDocument stored the files under class 14.
		UserInfo ownerInfo = AuthSettings.getUserClass(referrer).getLibraryUserInfo(dbSpaceId);
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);
		// PARENT_ID holds the document id as a string (FontFileVO receives
		// String.valueOf(fontDocId)), so the criteria compares the string form.
		Criteria filesCri = new Criteria(Column.getColumn("FontFiles", "PARENT_ID"), String.valueOf(fontDocId), 0);
		// Stored files are removed before their rows, because their ids come only from these rows.
		// Deleting the rows first would leave no way to find the files.
		for (Object fontFileId : QueryUtil.getColumnValues("FontFiles", filesCri, "FONT_FILE_ID", dbSpaceId)) {
			StoreFactory.getInstance().getFontFilesStore(ownerInfo, fontDocId, (Long) fontFileId).deleteResource((Long) fontFileId);
		}
		// The same criteria removes all of the document's FontFiles rows in one delete.
		persistence.delete(filesCri);
		// The FontDocuments row is removed last. If an earlier step throws, the row remains, and a
		// later call can still resolve the id and go on.
		StoreFactory.getInstance().getFontDocumentStore(ownerInfo, fontDocId).deleteResource(fontDocId);
		persistence.delete(new Criteria(Column.getColumn("FontDocuments", "FONT_DOCUMENT_ID"), fontDocId, 0));
		return true;
	}

	@Override
	public void writeFontDocPdfOrImage(UserInfo userInfo, Long fontId, InputStream result, String type, String fontName) throws Exception {
		throw new UnsupportedOperationException();
	}
}
