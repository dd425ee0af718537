/*
 * Builds a small pptx in memory, drives it through the import job, then polls the database and
 * stores until the background work has landed. pptx() makes two slides that carry a hand-built
 * WMF, a 2000 x 1000 PNG and a raw WebP part. The first test imports it and checks the document,
 * the WMF's PNG size, the AsyncTasks cleanup, the resized copies and the WebP's jpeg. The other
 * tests import the same bytes through the remote API under a ppt name, and drop a queued row
 * already at status 3. All tests share one server started once in a temporary home.
 */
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
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.util.ShowResourceInfoUtil;
import com.zoho.show.server.image.ImageVO;
import com.zoho.show.server.storage.StorageConstants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.sl.usermodel.PictureData.PictureType;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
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

	/**
	 * The pictures are added in the order WMF, PNG, WebP, and importsAPptxIntoADocument reads them
	 * back as getPictures(0), (1) and (2), so reordering these calls breaks its lookups.
	 */
	static byte[] pptx() throws Exception {
		try (XMLSlideShow ppt = new XMLSlideShow(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			XSLFSlideMaster master = ppt.getSlideMasters().get(0);
			// Master 0 is the default master of a new XMLSlideShow. Placeholder 0 is the title on
			// both layouts and 1 is the content body, and the test later finds the title text in
			// the first slide.
			XSLFSlide title = ppt.createSlide(master.getLayout(SlideLayout.TITLE));
			title.getPlaceholder(0).setText("Quarterly plan");
			XSLFSlide points = ppt.createSlide(master.getLayout(SlideLayout.TITLE_AND_CONTENT));
			points.getPlaceholder(0).setText("Points");
			points.getPlaceholder(1).setText("First point");
			title.createPicture(ppt.addPicture(wmf(), PictureType.WMF));
			// a picture large enough (2000 x 1000 px) for resized copies
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "png", png);
			points.createPicture(ppt.addPicture(png.toByteArray(), PictureType.PNG));
			// a WebP picture (POI has no WebP type) large enough for resized copies: a lossless 1700 x 800 px
			// one of one colour, every prefix code of one symbol, with 8 bytes after the bitstream for the reader
			PackagePart webp = ppt.getPackage().createPart(PackagingURIHelper.createPartName("/ppt/media/image3.webp"), "image/webp");
			try (OutputStream os = webp.getOutputStream()) {
				os.write(Base64.getDecoder().decode("UklGRiIAAABXRUJQVlA4TBUAAAAvo8bHAKhZZ5rZ/wIAAAAAAAAAAAAA"));
			}
			// The part was created directly in the package rather than through addPicture, so it
			// is wrapped by hand before createPicture links it to the slide like the other two.
			points.createPicture(new XSLFPictureData(webp));
			ppt.write(out);
			return out.toByteArray();
		}
	}

	/** A placeable WMF of 3000 x 1500 units at 1440 an inch (200 x 100 px): one rectangle. */
	static byte[] wmf() {
		// The 80 bytes are exactly what the puts below fill: a 20-byte header, a 2-byte checksum,
		// then 58 bytes of records. Any extra put throws BufferOverflowException, and
		// little-endian order matches WMF byte order.
		ByteBuffer b = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
		// The long packs four 16-bit bounds: the low two are 0 and 0, then 3000 and 1500 fill the
		// next two slots. At 1440 units an inch that gives 3000 / 1440 × 96 = 200 px by 100 px.
		b.putInt(0x9AC6CDD7).putShort((short) 0).putLong(3000L << 32 | 1500L << 48).putShort((short) 1440).putInt(0);
		// The checksum XORs the ten 16-bit words written so far, bytes 0 to 19. getShort(i) is an
		// absolute read, so the write position stays at 20 and the sum is written right after
		// them.
		short sum = 0;
		for (int i = 0; i < 20; i += 2) {
			sum ^= b.getShort(i);
		}
		b.putShort(sum).putShort((short) 1).putShort((short) 9).putShort((short) 0x300).putInt(29).putShort((short) 0).putInt(7).putShort((short) 0);
		b.putInt(5).putShort((short) 0x20B).putInt(0).putInt(5).putShort((short) 0x20C).putShort((short) 1500).putShort((short) 3000);
		b.putInt(7).putShort((short) 0x41B).putShort((short) 1500).putShort((short) 3000).putInt(0).putInt(3).putShort((short) 0);
		return b.array();
	}

	@Test
	void importsAPptxIntoADocument() throws Exception {
		// User class 7 and login 1000001 give the same owner in every test here, so all imports
		// land in one resource space.
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		String space = owner.getResourceSpace();
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		// TestServer.imported returns the queue row once the job is done. STATUS 2 is the only
		// value these tests accept as success.
		Map<String, Object> row = TestServer.imported(owner, pptx(), "plan.pptx", 7);
		assertEquals(2, row.get("STATUS"));

		Long docId = (Long) row.get("DOCUMENT_ID");
		Map doc = api.getDocumentAPI(space).getMetaDataInfo(space, docId, null);
		// The document takes the file name without its extension, so "plan.pptx" gives "plan".
		assertEquals("plan", doc.get("ENCRYPTED_DOCUMENT_NAME"));
		assertEquals(1, doc.get("STATE"));
		DocumentProtos.Document saved = api.getDocumentDataAPI(space).getSavedDocument(owner, docId, false);
		Long[] slideIds = ProtoUtil.getSlideIds(saved);
		assertEquals(2, slideIds.length);
		// Slide ids follow the slide order of pptx(), so the first id is the title slide and its
		// saved data must carry the title text.
		assertTrue(api.getSlideDataAPI(space).getSavedSlidesMap(owner, docId, slideIds).get(slideIds[0]).toString().contains("Quarterly plan"));

		// the WMF picture becomes a PNG of its own size (LibreOffice, soffice on the PATH)
		Long imageId = Long.valueOf(saved.getPictures(0).getKey());
		Map image = api.getImageAPI(space).getImageInfo(owner, docId, imageId);
		// WIDTH stays null until the WMF conversion writes it. 120 tries of 500 ms give up after
		// about 60 s, and the intValue calls below then throw a NullPointerException.
		for (int i = 0; i < 120 && image.get("WIDTH") == null; i++) {
			Thread.sleep(500);
			image = api.getImageAPI(space).getImageInfo(owner, docId, imageId);
		}
		assertEquals(200, ((Number) image.get("WIDTH")).intValue());
		assertEquals(100, ((Number) image.get("HEIGHT")).intValue());

		// once the conversion is reported done (10), the import's follow-up tasks (0 imported theme, 13
		// document imported) run and remove their AsyncTasks rows; the queue row's removal (14) waits a minute
		String rsrcId = (String) row.get("RESOURCE_ID");
		// Polls for up to 60 s for status 10. The loop itself never fails on timeout; the
		// AsyncTasks count below does.
		for (int i = 0; i < 120 && ShowResourceInfoUtil.getConversionStatus(owner.getCreatorId(), rsrcId) != 10; i++) {
			Thread.sleep(500);
		}
		// Counts this document's AsyncTasks rows, with the second criterion leaving out action 14.
		// That way the minute-long wait before the queue row is removed does not hold up the test.
		Criteria tasks = new Criteria(Column.getColumn("AsyncTasks", "DOCUMENT_ID"), docId, 0).and(new Criteria(Column.getColumn("AsyncTasks", "ACTION"), 14, 1));
		// Starting at -1 makes the loop run at least once. Each pass sleeps before counting, for
		// at most 20 × 500 ms = 10 s.
		int left = -1;
		for (int i = 0; i < 20 && left != 0; i++) {
			Thread.sleep(500);
			left = QueryUtil.getCount("AsyncTasks", tasks);
		}
		assertEquals(0, left);

		// the ImageProcessListener job stores a copy of the picture for each factor, fitting 1600, 1120 and 640 px
		imageId = Long.valueOf(saved.getPictures(1).getKey());
		ImageAPI imageAPI = api.getImageAPI(space);
		// Factor 3 is polled as the sign that the copies are stored, for up to 30 s, and then all
		// three factors are read.
		for (int i = 0; i < 60 && imageAPI.getResizedImageInfo(owner, imageId, 3, 7) == null; i++) {
			Thread.sleep(500);
		}
		// The PNG is 2000 × 1000, so each copy keeps the 2:1 ratio: 1600 × 800, 1120 × 560 and 640
		// × 320.
		float[] widths = {1600f, 1120f, 640f};
		for (int factor = 1; factor <= 3; factor++) {
			Map<String, Object> resized = imageAPI.getResizedImageInfo(owner, imageId, factor, 7);
			// The expected values box to Float, so the stored WIDTH and HEIGHT must come back as
			// Float; an Integer or Double of the same size would not be equal.
			assertEquals(widths[factor - 1], resized.get("WIDTH"));
			assertEquals(widths[factor - 1] / 2, resized.get("HEIGHT"));
			// Reads the stored file for that factor and checks its real pixel width, not just the
			// row.
			BufferedImage copy = ImageIO.read(StoreFactory.getInstance().getImageStore(owner, docId, imageId).read(imageId, String.valueOf(factor), "png", String.valueOf(docId)));
			assertEquals((int) widths[factor - 1], copy.getWidth());
		}
		// with its copies made, a new resize of the picture schedules no task
		ImageVO picture = new ImageVO();
		picture.setImageId(imageId);
		picture.setDocId(docId);
		imageAPI.scheduleImageResize(owner, picture, 0, 7, Set.of(1, 2, 3));
		// PARENT_ID is matched as a string, hence String.valueOf(imageId). Zero rows means no task
		// was queued for factors 1 to 3.
		assertEquals(0, QueryUtil.getCount("ImageProcessTask", new Criteria(Column.getColumn("ImageProcessTask", "PARENT_ID"), String.valueOf(imageId), 0)));

		// the WebP picture is in the document, and the ImageProcessListener job writes its jpeg conversion
		// and its resized copies in jpeg
		imageId = Long.valueOf(saved.getPictures(2).getKey());
		// The image info keeps the WebP's own 1700 px width, while the jpeg conversion checked
		// below must be 800 px high.
		assertEquals(1700, ((Number) imageAPI.getImageInfo(owner, docId, imageId).get("WIDTH")).intValue());
		ShowConverterStorage storage = ConverterStorageFactory.getInstance().getShowConverterStorage(StorageConstants.storageType);
		InputStream jpeg = storage.getWebpConvertedImage(owner, docId, imageId);
		// If the jpeg does not appear within 30 s, jpeg stays null and ImageIO.read below throws
		// IllegalArgumentException.
		for (int i = 0; i < 60 && jpeg == null; i++) {
			Thread.sleep(500);
			jpeg = storage.getWebpConvertedImage(owner, docId, imageId);
		}
		assertEquals(800, ImageIO.read(jpeg).getHeight());
		for (int i = 0; i < 60 && imageAPI.getResizedImageInfo(owner, imageId, 3, 7) == null; i++) {
			Thread.sleep(500);
		}
		// Heights scale 800 by width / 1700 and round to nearest: 800 × 1600 / 1700 = 752.9 gives
		// 753, 800 × 1120 / 1700 = 527.1 gives 527, and 800 × 640 / 1700 = 301.2 gives 301.
		float[][] sizes = {{1600f, 753f}, {1120f, 527f}, {640f, 301f}};
		for (int factor = 1; factor <= 3; factor++) {
			Map<String, Object> resized = imageAPI.getResizedImageInfo(owner, imageId, factor, 7);
			assertEquals("jpeg", resized.get("IMAGE_EXTENSION"));
			assertEquals(sizes[factor - 1][1], resized.get("HEIGHT"));
			// The extension comes from the row just checked as "jpeg", so the read asks the store
			// for the jpeg copy.
			BufferedImage copy = ImageIO.read(StoreFactory.getInstance().getImageStore(owner, docId, imageId).read(imageId, String.valueOf(factor), (String) resized.get("IMAGE_EXTENSION"), String.valueOf(docId)));
			assertEquals((int) sizes[factor - 1][0], copy.getWidth());
		}
	}

	@Test
	void importsThroughTheRemoteAPIAFileOfAnotherFormatThanNamed() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		ImportAPI importAPI = ShowCommonAPI.getInstance().getImportAPI(owner.getResourceSpace());
		String rsrcId = importAPI.addResource(owner, "remote", null, 7);
		// The bytes are a pptx, while the name says .ppt and the format argument is "ppt". The
		// test passes only if the import still reaches status 2.
		Long importId = importAPI.scheduleRemoteAPIImport(owner, rsrcId, pptx(), "remote.ppt", null, "", new HashMap<String, Object>(), false, "ppt", 7);
		Map<String, Object> row = importAPI.getImportDocumentInfo(owner, importId);
		// Both 2 and 3 end the wait, so an import that stops at 3 fails the assertion at once
		// instead of polling for the full 60 s.
		for (int i = 0; i < 120 && (Integer) row.get("STATUS") != 2 && (Integer) row.get("STATUS") != 3; i++) {
			Thread.sleep(500);
			row = importAPI.getImportDocumentInfo(owner, importId);
		}
		assertEquals(2, row.get("STATUS"));
	}

	@Test
	void dropsAQueuedImportThatHasFailed() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		ImportAPI importAPI = ShowCommonAPI.getInstance().getImportAPI(owner.getResourceSpace());
		String rsrcId = importAPI.addResource(owner, "failed", null, 7);
		// The row goes straight into the queue at status 3, the state the test name calls failed,
		// so no upload or conversion comes before run.
		Long importId = importAPI.addToDB(owner, null, rsrcId, "", "{}", 3, "failed", "pptx", false, 7);
		// run is called on this thread, so the row must be gone when it returns and no polling is
		// needed.
		new ImportNotify().run(importId);
		assertNull(importAPI.getImportDocumentInfo(owner, importId));
	}
}
