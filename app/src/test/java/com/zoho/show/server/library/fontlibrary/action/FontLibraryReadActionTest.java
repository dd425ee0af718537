package com.zoho.show.server.library.fontlibrary.action;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.library.enums.LibraryClient;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.enums.LibraryType;
import com.zoho.show.server.library.exception.LibraryAuthException;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.vo.EmbeddedFontsVO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A font added to a library and embedded in a presentation is served by the action, the file of the asked weight and style. */
class FontLibraryReadActionTest {

	static final File FONTS = new File("/usr/share/fonts/truetype/dejavu");

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start(home);
	}

	/** What the sign-in filter and the conversion filter leave on the request, as the action reads it. */
	static HttpServletRequest request(Map<String, String> params, Map<String, Object> attributes) {
		return (HttpServletRequest) Proxy.newProxyInstance(FontLibraryReadActionTest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
			switch (m.getName()) {
				case "getParameter": return params.get(a[0]);
				case "getAttribute": return attributes.get(a[0]);
				case "setAttribute": attributes.put((String) a[0], a[1]); return null;
				default: return null;
			}
		});
	}

	static HttpServletResponse response(ByteArrayOutputStream body, Map<String, String> headers) {
		ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) { body.write(b); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener listener) { }
		};
		return (HttpServletResponse) Proxy.newProxyInstance(FontLibraryReadActionTest.class.getClassLoader(), new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
			switch (m.getName()) {
				case "getOutputStream": return out;
				case "setHeader": case "addHeader": headers.put((String) a[0], String.valueOf(a[1])); return null;
				case "setContentType": headers.put("Content-Type", (String) a[0]); return null;
				case "containsHeader": return headers.containsKey(a[0]);
				default: return null;
			}
		});
	}

	@Test
	void servesTheEmbeddedLibraryFontFile() throws Exception {
		String librarySID = "2000001";
		LibraryFactory libraries = LibraryFactory.getInstance();
		Long libraryId = libraries.getLibraryAPI(librarySID).createLibrary("client-org", Long.valueOf(librarySID), LibraryType.ORG_LIBRARY.getLibraryTypeInt(), LibraryClient.WORKDRIVE.getClientType());
		HashMap<String, UploadedFileItem> uploaded = new HashMap<>();
		for (String name : new String[] {"DejaVuSerif.ttf", "DejaVuSerif-Bold.ttf", "DejaVuSerif-Italic.ttf"}) {
			uploaded.put(name, new UploadedFileItem(new File(FONTS, name)));
		}
		HashMap added = libraries.getFontLibraryAPI(librarySID).markAsLibraryFont(librarySID, libraryId, "1000001", LibraryMemberRole.ADMIN.getMemberRole(), uploaded, "DejaVu Serif", "serif");
		String fontRID = (String) added.get("destResourceId");

		UserInfo owner = AuthSettings.getUserClass(14).getUserInfo("1000001");
		String space = owner.getResourceSpace();
		ShowCommonAPI.getInstance().getEmbeddedFontDocumentsAPI(space).addEmbeddedFont(space, new EmbeddedFontsVO(1L, 2, fontRID, libraryId, librarySID));
		Long embeddedFontId = (Long) ShowCommonAPI.getInstance().getEmbeddedFontDocumentsGetAPI(space).getAllEmbeddedFonts(space, 1L, 2).iterator().next().get("EMBEDDED_FONT_DOCUMENT_ID");

		Map<String, String> params = new HashMap<>();
		params.put("rid", "deck");
		params.put("embeddedFontId", String.valueOf(embeddedFontId));
		params.put("fontWeight", "BOLD");
		params.put("italic", "false");
		Map<String, Object> attributes = new HashMap<>();
		attributes.put("OWNER", owner);
		attributes.put("referrer", 1);
		attributes.put("INTERNAL_API", "true");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		Map<String, String> headers = new HashMap<>();
		FontLibraryReadAction action = new FontLibraryReadAction();
		action.withServletRequest(request(params, attributes));
		action.withServletResponse(response(body, headers));
		action.execute();

		assertArrayEquals(Files.readAllBytes(new File(FONTS, "DejaVuSerif-Bold.ttf").toPath()), body.toByteArray());
		assertEquals("application/font/ttf", headers.get("Content-Type"));

		// a variant the font lacks (bold italic) is refused
		params.put("italic", "true");
		action.withServletRequest(request(params, attributes));
		assertThrows(LibraryAuthException.class, action::execute);
	}
}
