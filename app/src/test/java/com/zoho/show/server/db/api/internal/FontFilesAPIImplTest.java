package com.zoho.show.server.db.api.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import Show.Fields;
import com.zoho.common.FontDocumentProtos.FontDocument;

import org.junit.jupiter.api.Test;

/** The font file served for a weight and style: the first of the font document that matches them (and the key when given). */
class FontFilesAPIImplTest {

	static FontDocument.FontFile file(long id, String key, Fields.PortionField.FontWeight weight, boolean italic) {
		return FontDocument.FontFile.newBuilder().setFontFileId(id).setKey(key).setFontWeight(weight).setItalic(italic).build();
	}

	@Test
	void picksTheFileByWeightItalicAndKey() {
		FontDocument doc = FontDocument.newBuilder()
				.addFontFile(file(1, "serif.ttf", Fields.PortionField.FontWeight.NORMAL, false))
				.addFontFile(file(2, "serif.ttf", Fields.PortionField.FontWeight.BOLD, false))
				.addFontFile(file(3, "serif.ttf", Fields.PortionField.FontWeight.NORMAL, true))
				.addFontFile(file(4, "serif.woff", Fields.PortionField.FontWeight.BOLD, false))
				.build();
		FontFilesAPIImpl api = new FontFilesAPIImpl();
		assertEquals(2L, api.getFontFileId(doc, null, "BOLD", false));
		assertEquals(2L, api.getFontFileId(doc, null, "7", false));
		assertEquals(4L, api.getFontFileId(doc, "serif.woff", "BOLD", false));
		assertEquals(3L, api.getFontFileId(doc, "serif.ttf", "NORMAL", true));
		assertNull(api.getFontFileId(doc, null, "BOLD", true));
	}
}
