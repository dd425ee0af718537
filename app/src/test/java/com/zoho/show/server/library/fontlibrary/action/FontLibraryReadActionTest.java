/*
 * Checks that the font-serving action returns the right library font file and refuses requests it
 * should not serve. An org library gets three DejaVu Serif files saved as one font, and the font
 * is embedded in one of two new decks. The action is then driven through TestServer's request and
 * response objects, whose body and headers are captured. One action object serves three requests:
 * the bold file is returned, a bold italic variant is refused, and the same font asked for by the
 * other deck is refused.
 */
package com.zoho.show.server.library.fontlibrary.action;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.library.enums.LibraryClient;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.enums.LibraryType;
import com.zoho.show.server.library.exception.LibraryAuthException;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.vo.EmbeddedFontsVO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A font added to a library and embedded in a presentation is served by the action, the file of the asked weight and style. */
class FontLibraryReadActionTest {

	/**
	 * The test reads these files from the machine, so it needs the DejaVu fonts installed at this
	 * path.
	 */
	static final File FONTS = new File("/usr/share/fonts/truetype/dejavu");

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start(home);
	}

	@Test
	void servesTheEmbeddedLibraryFontFile() throws Exception {
		String librarySID = "2000001";
		LibraryFactory libraries = LibraryFactory.getInstance();
		// The same SID is used both as the library's key and, as a Long, as its owner id.
		Long libraryId = libraries.getLibraryAPI(librarySID).createLibrary("client-org", Long.valueOf(librarySID), LibraryType.ORG_LIBRARY.getLibraryTypeInt(), LibraryClient.WORKDRIVE.getClientType());
		HashMap<String, UploadedFileItem> uploaded = new HashMap<>();
		for (String name : new String[] {"DejaVuSerif.ttf", "DejaVuSerif-Bold.ttf", "DejaVuSerif-Italic.ttf"}) {
			uploaded.put(name, new UploadedFileItem(new File(FONTS, name)));
		}
		// The three files come in as upload items under their file names. The call returns the new
		// font's resource id under "destResourceId".
		HashMap added = libraries.getFontLibraryAPI(librarySID).markAsLibraryFont(librarySID, libraryId, "1000001", LibraryMemberRole.ADMIN.getMemberRole(), uploaded, "DejaVu Serif", "serif");
		String fontRID = (String) added.get("destResourceId");

		UserInfo owner = AuthSettings.getUserClass(14).getUserInfo("1000001");
		String space = owner.getResourceSpace();
		DocumentAPI docs = ShowCommonAPI.getInstance().getDocumentAPI(space);
		Long docId = (Long) docs.create(owner, "deck", "Deck", "plain", "", "", "0", false, 7, 2).get("DOCUMENT_ID");
		// This second deck embeds nothing, so the last check can ask for the font from a deck that
		// does not hold it.
		docs.create(owner, "other-deck", "Other deck", "plain", "", "", "0", false, 7, 2);
		// The same 2 is passed here and to the lookup below, so the lookup finds this row.
		ShowCommonAPI.getInstance().getEmbeddedFontDocumentsAPI(space).addEmbeddedFont(space, new EmbeddedFontsVO(docId, 2, fontRID, libraryId, librarySID));
		// The deck embeds only this one font, so the first row is the one just added.
		Long embeddedFontId = (Long) ShowCommonAPI.getInstance().getEmbeddedFontDocumentsGetAPI(space).getAllEmbeddedFonts(space, docId, 2).iterator().next().get("EMBEDDED_FONT_DOCUMENT_ID");

		Map<String, String> params = new HashMap<>();
		params.put("rid", "deck");
		params.put("embeddedFontId", String.valueOf(embeddedFontId));
		// With BOLD and no italic, the request matches the DejaVuSerif-Bold file.
		params.put("fontWeight", "BOLD");
		params.put("italic", "false");
		Map<String, Object> attributes = new HashMap<>();
		attributes.put("OWNER", owner);
		attributes.put("referrer", 1);
		attributes.put("INTERNAL_API", "true");
		// The action writes its output to this stream and map, which the assertions then check.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		Map<String, String> headers = new HashMap<>();
		FontLibraryReadAction action = new FontLibraryReadAction();
		action.withServletRequest(TestServer.request(null, params, attributes));
		action.withServletResponse(TestServer.response(body, headers));
		action.execute();

		// The file is served byte for byte with no changes.
		assertArrayEquals(Files.readAllBytes(new File(FONTS, "DejaVuSerif-Bold.ttf").toPath()), body.toByteArray());
		assertEquals("application/font/ttf", headers.get("Content-Type"));

		// a variant the font lacks (bold italic) is refused
		params.put("italic", "true");
		// Each request is built anew from the changed params, while the action object is reused.
		action.withServletRequest(TestServer.request(null, params, attributes));
		assertThrows(LibraryAuthException.class, action::execute);

		// the font embedded in "deck" is not served as a font of another presentation
		params.put("italic", "false");
		params.put("rid", "other-deck");
		action.withServletRequest(TestServer.request(null, params, attributes));
		assertThrows(LibraryAuthException.class, action::execute);
	}
}
