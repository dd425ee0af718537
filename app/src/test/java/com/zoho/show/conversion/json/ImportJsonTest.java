/*
 * Runs the import service end to end against a started test server. A JSON draft, given either as
 * plain bytes or inside a .zshow archive, goes through TestServer.imported, while plain text goes
 * straight to ImportText.addDocument on a freshly created document. Each test then reads the saved
 * document and its slides back through ShowCommonAPI. It checks masters, layout keys, slide counts
 * and the texts or picture placement that ended up in the slides. The server is started once in
 * start, before any test, and every test works as the same owner.
 */
package com.zoho.show.conversion.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.mfw.Starter;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.show.DocumentProtos;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FSFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A first-draft text (JSON) given to the import API becomes a document on the plain theme (docthemes/1); a plain
 * text becomes a document of slides on the default master and layouts (ImportText).
 */
class ImportJsonTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		// The server home is set to the JUnit temporary folder before Starter.start, so the
		// started server uses it; app.contextPath is set to the absolute path of the home folder
		// under the working directory.
		TestServer.home(home);
		System.setProperty("app.contextPath", new File("home").getAbsolutePath());
		Starter.start();
	}

	@Test
	void importsATextDraftIntoADocument() throws Exception {
		// Every test loads this same owner, so all imports and saved documents below belong to
		// that owner's resource space.
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		String space = owner.getResourceSpace();
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		// The draft is JSON under a .txt name: one slide whose slideTitle is the text searched for
		// later in the saved slide.
		byte[] txt = "{\"slides\":[{\"slideTitle\":\"Quarterly plan\",\"slideContent\":[\"First point\"]}]}".getBytes(StandardCharsets.UTF_8);
		// TestServer.imported returns the import's row; STATUS 2 is the value each successful
		// import in this class expects, and DOCUMENT_ID names the new document.
		Map<String, Object> row = TestServer.imported(owner, txt, "plan.txt", 4);
		assertEquals(2, row.get("STATUS"));

		Long docId = (Long) row.get("DOCUMENT_ID");
		DocumentProtos.Document saved = api.getDocumentDataAPI(space).getSavedDocument(owner, docId, false);
		// The plain theme gives one master, and its first layout holds 9 keys; the same count is
		// checked again after the plain-text import below.
		assertEquals(1, saved.getMastersCount());
		assertEquals(9, saved.getLayouts(0).getKeysCount());
		Long[] slideIds = ProtoUtil.getSlideIds(saved);
		assertEquals(1, slideIds.length);
		// The saved slide's text form must contain the title, showing that slideTitle reached a
		// shape on the slide.
		assertTrue(api.getSlideDataAPI(space).getSavedSlidesMap(owner, docId, slideIds).get(slideIds[0]).toString().contains("Quarterly plan"));
	}

	@Test
	void aDraftArchiveThatCannotBeReadFailsTheImport() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("slides/showDraft.JSON"));
			// Only an opening bracket is written, so the archive's draft is JSON cut short that
			// cannot be parsed.
			out.write("{\"slides\":[".getBytes(StandardCharsets.UTF_8));
		}
		// The unreadable draft must give STATUS 3 instead of the 2 returned by the completed
		// imports.
		assertEquals(3, TestServer.imported(owner, zip.toByteArray(), "plan.zshow", 4).get("STATUS"));
	}

	@Test
	void aDraftSlideOfALayoutTypeWithNoLayoutIsStillImported() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("slides/showDraft.JSON"));
			// TABLE is a slide-draft type for which, going by the test name, the theme has no
			// layout; the slide must still be created and keep its text.
			out.write("{\"slideDrafts\":[{\"type\":\"TABLE\",\"textDrafts\":[{\"texts\":[\"Quarterly plan\"]}]}]}".getBytes(StandardCharsets.UTF_8));
		}
		Map<String, Object> row = TestServer.imported(owner, zip.toByteArray(), "plan.zshow", 4);
		assertEquals(2, row.get("STATUS"));

		Long docId = (Long) row.get("DOCUMENT_ID");
		DocumentProtos.Document saved = api.getDocumentDataAPI(owner.getResourceSpace()).getSavedDocument(owner, docId, false);
		Long[] slideIds = ProtoUtil.getSlideIds(saved);
		assertEquals(1, slideIds.length);
		assertTrue(api.getSlideDataAPI(owner.getResourceSpace()).getSavedSlidesMap(owner, docId, slideIds).get(slideIds[0]).toString().contains("Quarterly plan"));
	}

	@Test
	void placesATextDraftsPictureCentredAtItsSize() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 400 by 300 PNG is stored as a resource, and the id that addResource returns is
		// spliced into the draft's picture.resourceId.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
		String picture = FSFactory.getInstance().getFileSystem(1).addResource(owner, "Pic", "png", png.toByteArray());
		byte[] txt = ("{\"slides\":[{\"slideTitle\":\"Photo\",\"picture\":{\"resourceId\":\"" + picture + "\"}}]}").getBytes(StandardCharsets.UTF_8);
		Map<String, Object> row = TestServer.imported(owner, txt, "photo.txt", 4);
		assertEquals(2, row.get("STATUS"));

		Long docId = (Long) row.get("DOCUMENT_ID");
		DocumentProtos.Document saved = api.getDocumentDataAPI(owner.getResourceSpace()).getSavedDocument(owner, docId, false);
		Long[] slideIds = ProtoUtil.getSlideIds(saved);
		// The first PICTURE shape of the only slide is taken; orElseThrow fails the test if the
		// picture was dropped.
		ShapeObject shape = api.getSlideDataAPI(owner.getResourceSpace()).getSavedSlidesMap(owner, docId, slideIds).get(slideIds[0]).getShapesList().stream()
				.filter(s -> s.getType() == ShapeNodeType.PICTURE).findFirst().orElseThrow();
		// a 400 x 300 picture keeps its size on the 960 x 540 slide, centred
		Transform xfrm = shape.getPicture().getProps().getTransform();
		// Centring gives left (960 − 400) / 2 = 280 and top (540 − 300) / 2 = 120, while width and
		// height stay unchanged.
		assertEquals(List.of(400f, 300f, 280f, 120f), List.of(xfrm.getDim().getWidth(), xfrm.getDim().getHeight(), xfrm.getPos().getLeft(), xfrm.getPos().getTop()));
	}

	@Test
	void importsPlainTextIntoADocument() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		String space = owner.getResourceSpace();
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		// ImportText fills an existing document, so one is created first; the text puts 'draft#'
		// before the content, '~bullet~' between a slide's title and its bullet, and '|' between
		// slides.
		Long docId = newDocument(owner);
		new ImportText().addDocument(owner, docId, "draft#Quarterly plan~bullet~Grow sales|Next steps~bullet~Hire two people");

		DocumentProtos.Document saved = api.getDocumentDataAPI(space).getSavedDocument(owner, docId, false);
		assertEquals(9, saved.getLayouts(0).getKeysCount());
		Long[] slideIds = ProtoUtil.getSlideIds(saved);
		// The '|' splits the text into two slides, and the last slide must hold the second title
		// and its bullet.
		assertEquals(2, slideIds.length);
		String last = api.getSlideDataAPI(space).getSavedSlidesMap(owner, docId, slideIds).get(slideIds[1]).toString();
		assertTrue(last.contains("Next steps") && last.contains("Hire two people"));
	}

	@Test
	void importsPlainTextWithoutAMetadataSeparatorOrWithASecondOne() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		Long noSeparator = newDocument(owner);
		// With no '#', the whole string is slide content, so the first slide's texts are just its
		// title and bullet.
		new ImportText().addDocument(owner, noSeparator, "Quarterly plan~bullet~Grow sales|Next steps~bullet~Hire two people");
		assertEquals(List.of("Quarterly plan", "Grow sales"), firstSlideTexts(owner, noSeparator));
		Long secondSeparator = newDocument(owner);
		// Only the first '#' ends the metadata; the second stays inside the title, giving 'Issue
		// #2'.
		new ImportText().addDocument(owner, secondSeparator, "draft#Issue #2~bullet~Fix the login");
		assertEquals(List.of("Issue #2", "Fix the login"), firstSlideTexts(owner, secondSeparator));
	}

	@Test
	void keepsTheLineBreaksOfAPlainTextStream() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		Long docId = newDocument(owner);
		// When the text is read from a stream, the line break inside the bullet is kept and the
		// trailing one is dropped: 'Grow sales\nin two regions\n' yields 'Grow sales\nin two
		// regions'.
		new ImportText().addDocument(owner, docId, new ByteArrayInputStream("draft#Quarterly plan~bullet~Grow sales\nin two regions\n".getBytes(StandardCharsets.UTF_8)));
		assertEquals(List.of("Quarterly plan", "Grow sales\nin two regions"), firstSlideTexts(owner, docId));
	}

	private static Long newDocument(UserInfo owner) throws Exception {
		// Creates an empty document for the owner and returns the DOCUMENT_ID from the map that
		// create gives back.
		return (Long) ShowCommonAPI.getInstance().getDocumentAPI(owner.getResourceSpace()).create(owner, null, "notes", "plain", "", "", "0", false, 7, 2).get("DOCUMENT_ID");
	}

	private static List<String> firstSlideTexts(UserInfo owner, Long docId) throws Exception {
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		Long[] slideIds = ProtoUtil.getSlideIds(api.getDocumentDataAPI(owner.getResourceSpace()).getSavedDocument(owner, docId, false));
		// Flattens the portion texts of the first slide, shape by shape and paragraph by
		// paragraph; a shape without a text body adds nothing.
		return api.getSlideDataAPI(owner.getResourceSpace()).getSavedSlidesMap(owner, docId, slideIds).get(slideIds[0]).getShapesList().stream()
				.flatMap(s -> s.getShape().getTextBody().getParasList().stream()).flatMap(p -> p.getPortionsList().stream()).map(p -> p.getT()).toList();
	}
}
