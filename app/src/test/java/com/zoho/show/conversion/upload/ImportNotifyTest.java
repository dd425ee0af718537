package com.zoho.show.conversion.upload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.image.ImageVO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.poi.sl.usermodel.PictureData;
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
			// a picture large enough (2000 x 1000 px) for resized copies
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "png", png);
			points.createPicture(ppt.addPicture(png.toByteArray(), PictureData.PictureType.PNG));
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

		// the ImageProcessListener job stores a copy of the picture for each factor, fitting 1600, 1120 and 640 px
		Long imageId = ProtoUtil.getPictureIds(saved)[0];
		ImageAPI imageAPI = api.getImageAPI(space);
		for (int i = 0; i < 60 && imageAPI.getResizedImageInfo(owner, imageId, 3, 7) == null; i++) {
			Thread.sleep(500);
		}
		float[] widths = {1600f, 1120f, 640f};
		for (int factor = 1; factor <= 3; factor++) {
			Map<String, Object> resized = imageAPI.getResizedImageInfo(owner, imageId, factor, 7);
			assertEquals(widths[factor - 1], resized.get("WIDTH"));
			assertEquals(widths[factor - 1] / 2, resized.get("HEIGHT"));
			BufferedImage copy = ImageIO.read(StoreFactory.getInstance().getImageStore(owner, docId, imageId).read(imageId, String.valueOf(factor), "png", String.valueOf(docId)));
			assertEquals((int) widths[factor - 1], copy.getWidth());
		}
		// with its copies made, a new resize of the picture schedules no task
		ImageVO picture = new ImageVO();
		picture.setImageId(imageId);
		picture.setDocId(docId);
		imageAPI.scheduleImageResize(owner, picture, 0, 7, Set.of(1, 2, 3));
		assertEquals(0, QueryUtil.getCount("ImageProcessTask", new Criteria(Column.getColumn("ImageProcessTask", "PARENT_ID"), String.valueOf(imageId), 0)));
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
