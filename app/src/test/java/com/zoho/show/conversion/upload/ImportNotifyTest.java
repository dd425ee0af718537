package com.zoho.show.conversion.upload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.util.ShowResourceInfoUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.Map;

import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFSlideMaster;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A presentation given to the import API is queued and turned into a document by the ImportNotify job. */
class ImportNotifyTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start(home);
	}

	static byte[] pptx() throws Exception {
		try (XMLSlideShow ppt = new XMLSlideShow(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			XSLFSlideMaster master = ppt.getSlideMasters().get(0);
			XSLFSlide title = ppt.createSlide(master.getLayout(SlideLayout.TITLE));
			title.getPlaceholder(0).setText("Quarterly plan");
			XSLFSlide points = ppt.createSlide(master.getLayout(SlideLayout.TITLE_AND_CONTENT));
			points.getPlaceholder(0).setText("Points");
			points.getPlaceholder(1).setText("First point");
			ppt.write(out);
			return out.toByteArray();
		}
	}

	@Test
	void importsAPptxIntoADocument() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		String space = owner.getResourceSpace();
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		ImportAPI importAPI = api.getImportAPI(space);
		byte[] pptx = pptx();
		Map queued = importAPI.importPresentation(owner, new ByteArrayInputStream(pptx), "plan.pptx", pptx.length, 7, null, null, null, null, (long) pptx.length, null, false);
		Long importId = (Long) queued.get("importid");
		Map<String, Object> row = importAPI.getImportDocumentInfo(owner, importId);
		// 6 queued, 1 running, then 2 done or 3 failed
		for (int i = 0; i < 120 && (Integer) row.get("STATUS") != 2 && (Integer) row.get("STATUS") != 3; i++) {
			Thread.sleep(500);
			row = importAPI.getImportDocumentInfo(owner, importId);
		}
		assertEquals(2, row.get("STATUS"));

		Long docId = (Long) row.get("DOCUMENT_ID");
		Map doc = api.getDocumentAPI(space).getMetaDataInfo(space, docId, null);
		assertEquals("plan", doc.get("ENCRYPTED_DOCUMENT_NAME"));
		assertEquals(1, doc.get("STATE"));
		DocumentProtos.Document saved = api.getDocumentDataAPI(space).getSavedDocument(owner, docId, false);
		Long[] slideIds = ProtoUtil.getSlideIds(saved);
		assertEquals(2, slideIds.length);
		assertTrue(api.getSlideDataAPI(space).getSavedSlidesMap(owner, docId, slideIds).get(slideIds[0]).toString().contains("Quarterly plan"));

		// once the conversion is reported done (10), the import's follow-up tasks (0 imported theme, 13
		// document imported) run and remove their AsyncTasks rows; the queue row's removal (14) waits a minute
		String rsrcId = (String) queued.get("rsrcid");
		for (int i = 0; i < 120 && ShowResourceInfoUtil.getConversionStatus(owner.getCreatorId(), rsrcId) != 10; i++) {
			Thread.sleep(500);
		}
		Criteria tasks = new Criteria(Column.getColumn("AsyncTasks", "DOCUMENT_ID"), docId, 0).and(new Criteria(Column.getColumn("AsyncTasks", "ACTION"), 14, 1));
		int left = -1;
		for (int i = 0; i < 20 && left != 0; i++) {
			Thread.sleep(500);
			left = QueryUtil.getCount("AsyncTasks", tasks);
		}
		assertEquals(0, left);
	}

	@Test
	void dropsAQueuedImportThatHasFailed() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		ImportAPI importAPI = ShowCommonAPI.getInstance().getImportAPI(owner.getResourceSpace());
		String rsrcId = importAPI.addResource(owner, "failed", null, 7);
		Long importId = importAPI.addToDB(owner, null, rsrcId, "", "{}", 3, "failed", "pptx", false, 7);
		new ImportNotify().run(importId);
		assertNull(importAPI.getImportDocumentInfo(owner, importId));
	}
}
