/*
 * Imports a two-slide pptx with a font and an old-style slide comment, and waits until the
 * conversion reports done. It then queues ShowExportQueue rows and runs the ExportNotify job on
 * the scheduler. The stored pptx must keep its slides and comment and embed the font's file; a row
 * without a resource space must end failed; a pdf export must merge one slide PDF per slide. The
 * owner, document and version are set once in importADocument and shared by all tests.
 */
package com.zoho.show.conversion.download;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlideMaster;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/**
 * The ExportNotify job turns a queued export (a ShowExportQueue row; its submitter is not in the
 * program) of an imported document into a stored pptx, with the web font its text uses as the font
 * server (the local stand-in) serves it, or pdf.
 */
class ExportNotifyTest {

	@TempDir
	static Path home;
	/**
	 * Set once by importADocument and read by every test and by export.
	 */
	static UserInfo owner;
	static Long docId;
	static String versionId;

	@BeforeAll
	static void importADocument() throws Exception {
		// Only the home is prepared, because the notes master and font lists must be in place
		// before Starter.start.
		TestServer.home(home);
		// The notes master the conversion server's start (PostIAMFilter.init) reads from the app home
		File notesMaster = home.resolve("show/docdata/notesmaster/notesmaster1.xml").toFile();
		// The notes master comes from the presentation library's own resources.
		try (InputStream in = XMLSlideShow.class.getResourceAsStream("notesMaster.xml")) {
			FileUtils.copyInputStreamToFile(in, notesMaster);
		}
		// the web fonts' lists
		for (String list : new String[] {"fonts.db", "fontdetails.txt"}) {
			FileUtils.copyFile(new File("home/show", list), home.resolve("show").resolve(list).toFile());
		}
		Starter.start();
		// Read after the start, from the file copied above.
		ConversionBuildUtil.getNotesMaster();

		owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		byte[] pptx;
		try (XMLSlideShow ppt = new XMLSlideShow(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			XSLFSlideMaster master = ppt.getSlideMasters().get(0);
			// The title's font is set to DejaVu Sans, which is the font exportsAPptx expects to
			// find embedded.
			ppt.createSlide(master.getLayout(SlideLayout.TITLE)).getPlaceholder(0).setText("Quarterly plan").setFontFamily("DejaVu Sans");
			ppt.createSlide(master.getLayout(SlideLayout.TITLE_ONLY)).getPlaceholder(0).setText("Points");
			// a slide comment, in the older comments part
			String p = "<p:cmAuthorLst xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\">";
			PackagePart authors = ppt.getPackage().createPart(PackagingURIHelper.createPartName("/ppt/commentAuthors.xml"), "application/vnd.openxmlformats-officedocument.presentationml.commentAuthors+xml");
			try (OutputStream part = authors.getOutputStream()) {
				part.write((p + "<p:cmAuthor id=\"0\" name=\"Ann\" initials=\"A\" lastIdx=\"1\" clrIdx=\"0\"/></p:cmAuthorLst>").getBytes(StandardCharsets.UTF_8));
			}
			PackagePart comments = ppt.getPackage().createPart(PackagingURIHelper.createPartName("/ppt/comments/comment1.xml"), "application/vnd.openxmlformats-officedocument.presentationml.comments+xml");
			try (OutputStream part = comments.getOutputStream()) {
				// The text holds an escaped ampersand, which must come back as one "&" after
				// export.
				part.write((p.replace("cmAuthorLst", "cmLst") + "<p:cm authorId=\"0\" dt=\"2024-05-06T07:08:09.000\" idx=\"1\"><p:pos x=\"10\" y=\"10\"/><p:text>Q1 &amp; Q2</p:text></p:cm></p:cmLst>").getBytes(StandardCharsets.UTF_8));
			}
			// Without this relationship from slide 1, nothing links the comments part to a slide.
			ppt.getSlides().get(0).getPackagePart().addRelationship(comments.getPartName(), TargetMode.INTERNAL, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
			ppt.write(out);
			pptx = out.toByteArray();
		}
		ImportAPI importAPI = ShowCommonAPI.getInstance().getImportAPI(owner.getResourceSpace());
		Long importId = (Long) importAPI.importPresentation(owner, new ByteArrayInputStream(pptx), "plan.pptx", pptx.length, 7, null, null, null, null, (long) pptx.length, null, false).get("importid");
		// The resource id is known as soon as the import is queued, before the conversion ends.
		String rsrcId = (String) importAPI.getImportDocumentInfo(owner, importId).get("RESOURCE_ID");
		// the import job reports the conversion done (10) once the imported version and its copies are written
		for (int i = 0; i < 120 && ShowResourceInfoUtil.getConversionStatus(owner.getCreatorId(), rsrcId) != 10; i++) {
			Thread.sleep(500);
		}
		docId = (Long) importAPI.getImportDocumentInfo(owner, importId).get("DOCUMENT_ID");
		// The version whose DOCUMENT_ID matches is the one each queued export names.
		versionId = (String) QueryUtil.getValue("VersionTable", new Criteria(Column.getColumn("VersionTable", "DOCUMENT_ID"), docId, 0), "RESOURCE_VERSION_ID", owner.getResourceSpace());
	}

	/** Queues the export as its submitter would, runs the job on the scheduler and returns the row's final status. */
	static int export(String format) throws Exception {
		return export(format, owner.getResourceSpace());
	}

	/** The same, with the row's RESOURCE_SPACE (the owner's space) given. */
	static int export(String format, String space) throws Exception {
		// The row is always written in the owner's space, while RESOURCE_SPACE may be given as
		// something else, or null.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(owner.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row row = new Row("ShowExportQueue");
		row.set("DOCUMENT_ID", docId);
		row.set("RESOURCE_VERSION_ID", versionId);
		row.set("FILE_EXTN", format);
		row.set("RESOURCE_SPACE", space);
		row.set("EXPORT_INFO", "{\"zfsContentType\":0}");
		row.set("REFERRER", 7);
		// STATUS 0 for a new row; the wait below ends once the job sets it to 2 or more.
		row.set("STATUS", 0);
		row.set("RETRIED", 0);
		data.addRow(row);
		persistence.add(data);
		// EXPORT_ID is read from the stored row and becomes the job's argument.
		Long exportId = (Long) data.getRow("ShowExportQueue").get("EXPORT_ID");
		JobsUtil.submitOneTimeJob("ExportTest", SchedulerConstants.EXPORT_NOTIFY_CLASS, exportId, 0L);
		Criteria cri = new Criteria(Column.getColumn("ShowExportQueue", "EXPORT_ID"), exportId, 0);
		int status = 0;
		// Up to 120 polls, 500 ms apart. If the job has not finished by then, the last status,
		// below 2, is returned.
		for (int i = 0; i < 120 && status < 2; i++) {
			Thread.sleep(500);
			status = (Integer) QueryUtil.getValue("ShowExportQueue", cri, "STATUS", null);
		}
		return status;
	}

	@Test
	void exportsAPptx() throws Exception {
		// Status 2 is a finished export; the stored pptx is then read back below.
		assertEquals(2, export("pptx"));
		try (XMLSlideShow ppt = new XMLSlideShow(DFSUtil.getFileStream(owner, docId, false, "pptx"))) {
			assertEquals(2, ppt.getSlides().size());
			assertEquals("Quarterly plan", ((XSLFTextShape) ppt.getSlides().get(0).getShapes().get(0)).getText());
			// The embedded font is the package's first font data part.
			byte[] font = ppt.getPackage().getPart(PackagingURIHelper.createPartName("/ppt/fonts/font1.fntdata")).getInputStream().readAllBytes();
			// The bytes must match the system DejaVu Sans file exactly.
			assertArrayEquals(Files.readAllBytes(Path.of("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")), font);
			// the slide comment keeps its date and its text
			Element cm = (Element) ((Element) XMLNodeUtil.getRootNode(ppt.getPackage().getPart(PackagingURIHelper.createPartName("/ppt/comments/comment1.xml")).getInputStream(), false)).getElementsByTagName("p:cm").item(0);
			// The stored timestamp keeps its value but drops the trailing milliseconds.
			assertEquals("2024-05-06T07:08:09", cm.getAttribute("dt"));
			assertEquals("Q1 & Q2", cm.getElementsByTagName("p:text").item(0).getTextContent());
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
		// One blank one-page PDF is written for each slide of the saved document.
		for (Long slideId : slideIds) {
			try (PDDocument page = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
				page.addPage(new PDPage());
				page.save(out);
				ShowCommonAPI.getInstance().getSlideAPI(owner.getResourceSpace()).writePdf(owner, docId, slideId, null, new ByteArrayInputStream(out.toByteArray()));
			}
		}
		// The pdf export finishes only after merging the pages written above.
		assertEquals(2, export("pdf"));
		try (PDDocument pdf = PDDocument.load(DFSUtil.getFileStream(owner, docId, false, "pdf"))) {
			// One page per slide shows that every slide's PDF was merged in.
			assertEquals(slideIds.length, pdf.getNumberOfPages());
		}
	}
}
