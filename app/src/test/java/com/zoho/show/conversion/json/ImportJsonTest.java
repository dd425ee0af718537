package com.zoho.show.conversion.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.mfw.Starter;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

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
		TestServer.home(home);
		System.setProperty("app.contextPath", new File("home").getAbsolutePath());
		Starter.start();
	}

	@Test
	void importsATextDraftIntoADocument() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		String space = owner.getResourceSpace();
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		ImportAPI importAPI = api.getImportAPI(space);
		byte[] txt = "{\"slides\":[{\"slideTitle\":\"Quarterly plan\",\"slideContent\":[\"First point\"]}]}".getBytes(StandardCharsets.UTF_8);
		Map queued = importAPI.importPresentation(owner, new ByteArrayInputStream(txt), "plan.txt", txt.length, 4, null, null, null, null, (long) txt.length, null, false);
		Long importId = (Long) queued.get("importid");
		Map<String, Object> row = importAPI.getImportDocumentInfo(owner, importId);
		// 6 queued, 1 running, then 2 done or 3 failed
		for (int i = 0; i < 120 && (Integer) row.get("STATUS") != 2 && (Integer) row.get("STATUS") != 3; i++) {
			Thread.sleep(500);
			row = importAPI.getImportDocumentInfo(owner, importId);
		}
		assertEquals(2, row.get("STATUS"));

		Long docId = (Long) row.get("DOCUMENT_ID");
		DocumentProtos.Document saved = api.getDocumentDataAPI(space).getSavedDocument(owner, docId, false);
		assertEquals(1, saved.getMastersCount());
		assertEquals(9, saved.getLayouts(0).getKeysCount());
		Long[] slideIds = ProtoUtil.getSlideIds(saved);
		assertEquals(1, slideIds.length);
		assertTrue(api.getSlideDataAPI(space).getSavedSlidesMap(owner, docId, slideIds).get(slideIds[0]).toString().contains("Quarterly plan"));
	}

	@Test
	void importsPlainTextIntoADocument() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		String space = owner.getResourceSpace();
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		Long docId = (Long) api.getDocumentAPI(space).create(owner, null, "notes", "plain", "", "", "0", false, 7, 2).get("DOCUMENT_ID");
		new ImportText().addDocument(owner, docId, "draft#Quarterly plan~bullet~Grow sales|Next steps~bullet~Hire two people");

		DocumentProtos.Document saved = api.getDocumentDataAPI(space).getSavedDocument(owner, docId, false);
		assertEquals(9, saved.getLayouts(0).getKeysCount());
		Long[] slideIds = ProtoUtil.getSlideIds(saved);
		assertEquals(2, slideIds.length);
		String last = api.getSlideDataAPI(space).getSavedSlidesMap(owner, docId, slideIds).get(slideIds[1]).toString();
		assertTrue(last.contains("Next steps") && last.contains("Hire two people"));
	}
}
