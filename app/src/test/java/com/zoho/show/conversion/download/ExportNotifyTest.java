/*
 * Builds a two-slide presentation in memory with POI, imports it once into a freshly started
 * server, then queues exports of that document and reads back what the export job stores. The
 * first slide's title uses DejaVu Sans, which the exported pptx must embed; the second slide holds
 * a picture with colour and brightness effects and a bulleted and a numbered item with their own
 * bullet formatting, and the first slide carries a comment in the older comments part. owner,
 * docId and versionId are set once in the @BeforeAll method and shared by every test.
 */
package com.zoho.show.conversion.download;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.Starter;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.scheduler.JobsUtil;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.adventnet.zoho.show.server.util.SchedulerConstants;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.common.util.DFSUtil;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import com.zoho.show.server.fs.util.ShowResourceInfoUtil;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.sl.usermodel.AutoNumberingScheme;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFSlideMaster;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlip;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;
import org.w3c.dom.Element;

/**
 * The ExportNotify job turns a queued export (a ShowExportQueue row; its submitter is not in the
 * program) of an imported document into a stored pptx, with the web font its text uses as the font
 * server (the local stand-in) serves it, or pdf.
 */
class ExportNotifyTest {

	@TempDir
	static Path home;
	static UserInfo owner;
	static Long docId;
	static String versionId;

	@BeforeAll
	static void importADocument() throws Exception {
		// The home must be in place before the files below are copied into it and before
		// Starter.start reads them.
		TestServer.home(home);
		// The notes master the conversion server's start (PostIAMFilter.init) reads from the app home
		File notesMaster = home.resolve("show/docdata/notesmaster/notesmaster1.xml").toFile();
		// A relative resource name is resolved against XMLSlideShow's package, so this copies the
		// notes master bundled with POI.
		try (InputStream in = XMLSlideShow.class.getResourceAsStream("notesMaster.xml")) {
			FileUtils.copyInputStreamToFile(in, notesMaster);
		}
		// the web fonts' lists
		for (String list : new String[] {"fonts.db", "fontdetails.txt"}) {
			// Relative to the working directory, so the tests must run from the directory that
			// holds home/show.
			FileUtils.copyFile(new File("home/show", list), home.resolve("show").resolve(list).toFile());
		}
		Starter.start();
		ConversionBuildUtil.getNotesMaster();

		owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		byte[] pptx;
		try (XMLSlideShow ppt = new XMLSlideShow(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			// A new XMLSlideShow comes with one master, whose layouts both slides use.
			XSLFSlideMaster master = ppt.getSlideMasters().get(0);
			// Placeholder 0 of the title layout is the title; the font set here is what
			// exportsAPptx expects to find embedded.
			ppt.createSlide(master.getLayout(SlideLayout.TITLE)).getPlaceholder(0).setText("Quarterly plan").setFontFamily("DejaVu Sans");
			XSLFSlide points = ppt.createSlide(master.getLayout(SlideLayout.TITLE_ONLY));
			points.getPlaceholder(0).setText("Points");
			// a picture made brighter with one colour changed
			BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			XSLFPictureShape picture = points.createPicture(ppt.addPicture(png.toByteArray(), PictureData.PictureType.PNG));
			CTBlip blip = ((CTPicture) picture.getXmlObject()).getBlipFill().getBlip();
			// The effects wrapper only carries the namespace; its children are what gets copied.
			XmlObject effects = XmlObject.Factory.parse("<effects xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"><a:clrChange><a:clrFrom><a:srgbClr val=\"000000\"/></a:clrFrom><a:clrTo><a:srgbClr val=\"FF0000\"/></a:clrTo></a:clrChange><a:lum bright=\"20000\" contrast=\"10000\"/></effects>");
			try (XmlCursor from = effects.newCursor(); XmlCursor to = blip.newCursor()) {
				// Moves from the document start onto the wrapper element, and copyXmlContents
				// copies its children, not the wrapper itself.
				from.toFirstChild();
				// At the end of the blip, so the effects are added as its last children.
				to.toEndToken();
				from.copyXmlContents(to);
			}
			// a bulleted and a numbered item whose bullets have their own colour, size and font
			XSLFTextBox list = points.createTextBox();
			// Anchor values are in points.
			list.setAnchor(new Rectangle2D.Double(50, 300, 400, 100));
			// Removes any paragraphs already in the box, so it holds only the two items added
			// below.
			list.clearText();
			XSLFTextParagraph item = list.addNewTextParagraph();
			item.addNewTextRun().setText("Hire");
			item.setBulletCharacter("\u2022");
			item.setBulletFontColor(Color.RED);
			// POI takes a positive size as a percentage of the text size, stored as buSzPct.
			item.setBulletFontSize(80);
			item.setBulletFont("Arial");
			item = list.addNewTextParagraph();
			item.addNewTextRun().setText("Ship");
			// Auto-numbered instead of a bullet character, starting at 1.
			item.setBulletAutoNumber(AutoNumberingScheme.arabicPeriod, 1);
			item.setBulletFontColor(Color.BLUE);
			item.setBulletFontSize(90);
			item.setBulletFont("Arial");
			// a slide comment, in the older comments part
			String p = "<p:cmAuthorLst xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\">";
			PackagePart authors = ppt.getPackage().createPart(PackagingURIHelper.createPartName("/ppt/commentAuthors.xml"), "application/vnd.openxmlformats-officedocument.presentationml.commentAuthors+xml");
			try (OutputStream part = authors.getOutputStream()) {
				part.write((p + "<p:cmAuthor id=\"0\" name=\"Ann\" initials=\"A\" lastIdx=\"1\" clrIdx=\"0\"/></p:cmAuthorLst>").getBytes(StandardCharsets.UTF_8));
			}
			PackagePart comments = ppt.getPackage().createPart(PackagingURIHelper.createPartName("/ppt/comments/comment1.xml"), "application/vnd.openxmlformats-officedocument.presentationml.comments+xml");
			try (OutputStream part = comments.getOutputStream()) {
				// dt carries milliseconds and the text an escaped ampersand; exportsAPptx checks
				// both come back, the milliseconds dropped and the ampersand unescaped.
				part.write((p.replace("cmAuthorLst", "cmLst") + "<p:cm authorId=\"0\" dt=\"2024-05-06T07:08:09.000\" idx=\"1\"><p:pos x=\"10\" y=\"10\"/><p:text>Q1 &amp; Q2</p:text></p:cm></p:cmLst>").getBytes(StandardCharsets.UTF_8));
			}
			// Links the comments part to the first slide by the comments relationship type;
			// without it the part belongs to no slide.
			ppt.getSlides().get(0).getPackagePart().addRelationship(comments.getPartName(), TargetMode.INTERNAL, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
			ppt.write(out);
			pptx = out.toByteArray();
		}
		ImportAPI importAPI = ShowCommonAPI.getInstance().getImportAPI(owner.getResourceSpace());
		// The returned map gives the import's id, used below to look up the resource and then the
		// document.
		Long importId = (Long) importAPI.importPresentation(owner, new ByteArrayInputStream(pptx), "plan.pptx", pptx.length, 7, null, null, null, null, (long) pptx.length, null, false).get("importid");
		String rsrcId = (String) importAPI.getImportDocumentInfo(owner, importId).get("RESOURCE_ID");
		// the import job reports the conversion done (10) once the imported version and its copies are written
		for (int i = 0; i < 120 && ShowResourceInfoUtil.getConversionStatus(owner.getCreatorId(), rsrcId) != 10; i++) {
			Thread.sleep(500);
		}
		docId = (Long) importAPI.getImportDocumentInfo(owner, importId).get("DOCUMENT_ID");
		// The version the export rows below name, read from the document's VersionTable row.
		versionId = (String) QueryUtil.getValue("VersionTable", new Criteria(Column.getColumn("VersionTable", "DOCUMENT_ID"), docId, 0), "RESOURCE_VERSION_ID", owner.getResourceSpace());
	}

	/** Queues the export as its submitter would, runs the job on the scheduler and returns the row's final status. */
	static int export(String format) throws Exception {
		return export(format, owner.getResourceSpace());
	}

	/** The same, with the row's RESOURCE_SPACE (the owner's space) given. */
	static int export(String format, String space) throws Exception {
		// The row is always written to the owner's store, even when space is null, so the job can
		// still be handed its id.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(owner.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row row = new Row("ShowExportQueue");
		row.set("DOCUMENT_ID", docId);
		row.set("RESOURCE_VERSION_ID", versionId);
		row.set("FILE_EXTN", format);
		row.set("RESOURCE_SPACE", space);
		row.set("EXPORT_INFO", "{\"zfsContentType\":0}");
		row.set("REFERRER", 7);
		row.set("STATUS", 0);
		row.set("RETRIED", 0);
		data.addRow(row);
		// add fills in the generated EXPORT_ID on the data object's row, which is read back below.
		persistence.add(data);
		Long exportId = (Long) data.getRow("ShowExportQueue").get("EXPORT_ID");
		// Hands the row's id to the export job class on the scheduler; this method only watches
		// STATUS afterwards.
		JobsUtil.submitOneTimeJob("ExportTest", SchedulerConstants.EXPORT_NOTIFY_CLASS, exportId, 0L);
		Criteria cri = new Criteria(Column.getColumn("ShowExportQueue", "EXPORT_ID"), exportId, 0);
		int status = 0;
		// Waits up to about a minute until STATUS reaches 2 or more; a row still below 2 is
		// returned as is, which fails the callers' asserts.
		for (int i = 0; i < 120 && status < 2; i++) {
			Thread.sleep(500);
			status = (Integer) QueryUtil.getValue("ShowExportQueue", cri, "STATUS", null);
		}
		return status;
	}

	@Test
	void exportsAPptx() throws Exception {
		// 2 is the status a finished export leaves.
		assertEquals(2, export("pptx"));
		try (XMLSlideShow ppt = new XMLSlideShow(DFSUtil.getFileStream(owner, docId, false, "pptx"))) {
			assertEquals(2, ppt.getSlides().size());
			assertEquals("Quarterly plan", ((XSLFTextShape) ppt.getSlides().get(0).getShapes().get(0)).getText());
			// The first embedded font part must hold the same bytes as the installed DejaVu Sans
			// file, so the test needs that file on the machine.
			byte[] font = ppt.getPackage().getPart(PackagingURIHelper.createPartName("/ppt/fonts/font1.fntdata")).getInputStream().readAllBytes();
			assertArrayEquals(Files.readAllBytes(Path.of("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")), font);
			// the slide comment keeps its date and its text
			Element cm = (Element) ((Element) XMLNodeUtil.getRootNode(ppt.getPackage().getPart(PackagingURIHelper.createPartName("/ppt/comments/comment1.xml")).getInputStream(), false)).getElementsByTagName("p:cm").item(0);
			// The stored date is the one written in the comment, without its milliseconds.
			assertEquals("2024-05-06T07:08:09", cm.getAttribute("dt"));
			assertEquals("Q1 & Q2", cm.getElementsByTagName("p:text").item(0).getTextContent());
		}
	}

	@Test
	void writesPictureEffectsAndBulletsInSchemaOrder() throws Exception {
		assertEquals(2, export("pptx"));
		try (XMLSlideShow ppt = new XMLSlideShow(DFSUtil.getFileStream(owner, docId, false, "pptx"))) {
			// Slide 1 is the Points slide with the picture and the list.
			XmlObject slide = ppt.getSlides().get(1).getXmlObject();
			String a = "http://schemas.openxmlformats.org/drawingml/2006/main";
			List<XmlError> errors = new ArrayList<>();
			// The listener collects each validation error so the asserts can print or filter them.
			XmlOptions options = new XmlOptions().setErrorListener(errors);
			// the effects come before the extension list in the blip
			XmlObject[] blips = slide.selectPath("declare namespace a='" + a + "' .//a:blip");
			assertEquals(1, blips.length);
			assertEquals(1, blips[0].selectChildren(a, "clrChange").length);
			// Validation against POI's schema fails if the effects sit after the extension list;
			// the message lists the collected errors.
			assertTrue(blips[0].validate(options), errors.toString());
			// the bullet's colour, size and font come before the bullet itself; only the order is
			// checked, as buSzPct keeps the first edition's thousandths (80000) where the schema POI
			// carries wants "80%"
			int bullets = 0;
			for (XmlObject pPr : slide.selectPath("declare namespace a='" + a + "' .//a:pPr")) {
				if (pPr.selectChildren(a, "buClr").length > 0) {
					bullets++;
					// The result is ignored here; the errors are judged together below, after the
					// filter.
					pPr.validate(options);
				}
			}
			// Both list items set a bullet colour, so both paragraph properties are checked.
			assertEquals(2, bullets);
			// Only errors whose code starts with cvc-complex-type, the XML Schema codes for
			// element content and order, are kept.
			errors.removeIf(error -> !error.getErrorCode().startsWith("cvc-complex-type"));
			assertEquals(List.of(), errors);
		}
	}

	@Test
	void marksAnExportWithoutAnOwnerFailed() throws Exception {
		// no resource space: no owner is found, and the failure path marks the row failed (3)
		assertEquals(3, export("pptx", null));
	}

	@Test
	void mergesTheSlidePdfsIntoOnePdf() throws Exception {
		// the slide PDFs as the slide image job leaves them
		Long[] slideIds = ProtoUtil.getSlideIds(ShowCommonAPI.getInstance().getDocumentDataAPI(owner.getResourceSpace()).getSavedDocument(owner, docId, false));
		for (Long slideId : slideIds) {
			// A one-page blank PDF per slide, written where writePdf keeps each slide's PDF.
			try (PDDocument page = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
				page.addPage(new PDPage());
				page.save(out);
				ShowCommonAPI.getInstance().getSlideAPI(owner.getResourceSpace()).writePdf(owner, docId, slideId, null, new ByteArrayInputStream(out.toByteArray()));
			}
		}
		assertEquals(2, export("pdf"));
		try (PDDocument pdf = PDDocument.load(DFSUtil.getFileStream(owner, docId, false, "pdf"))) {
			// One page per slide: the merged PDF holds every slide's page.
			assertEquals(slideIds.length, pdf.getNumberOfPages());
		}
	}
}
