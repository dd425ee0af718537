/*
 * Starts the test server once and asks FSFactory for the file system of referrers 7 and 13,
 * checking which implementation each gets. Referrer 7 stores bytes and returns them unchanged.
 * Referrer 13 registers a resource that a document created under the same referrer is then tied
 * to.
 */
package com.zoho.show.server.fs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.wfh.WFHFsImpl;
import com.zoho.show.server.fs.zfs.ZFSApiImpl;
import com.zoho.show.theme.ThemeVO;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** FSFactory hands out the connector filesystem.xml names for a referrer; resources are added and read back through it. */
class FSFactoryTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start(home);
	}

	@Test
	void teamDriveKeepsAddedContent() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		// Referrer 7 must map to ZFSApiImpl, and the content below is read back through this same
		// object.
		FileSystemAPI fs = FSFactory.getInstance().getFileSystem(7);
		assertInstanceOf(ZFSApiImpl.class, fs);
		byte[] deck = "deck bytes".getBytes();
		String rid = fs.addResource(owner, "Deck", "pptx", deck);
		assertEquals("Deck", fs.getResourceInfo(rid).getName());
		// The try block closes the stream, and readAllBytes must return exactly the added bytes.
		try (InputStream in = fs.getResourceContent(owner.getResourceSpace(), rid, null, "pptx", new HashMap())) {
			assertArrayEquals(deck, in.readAllBytes());
		}
	}

	@Test
	void localDocumentIsReadThroughItsConnector() throws Exception {
		// User class and referrer are both 13 here, so the document is created under the same
		// referrer as the resource.
		UserInfo owner = AuthSettings.getUserClass(13).getUserInfo("1000001");
		String space = owner.getResourceSpace();
		FileSystemAPI fs = FSFactory.getInstance().getFileSystem(13);
		assertInstanceOf(WFHFsImpl.class, fs);
		String rid = fs.addResource(space, "Notes", 2201);
		DocumentAPI docs = ShowCommonAPI.getInstance().getDocumentAPI(space);
		Long docId = (Long) docs.create(owner, rid, "Notes", new ThemeVO("plain"), null, null, null, false, 13, DocumentAPI.PRESENTATION, DocumentAPI.ACTIVE).get("DOCUMENT_ID");
		assertEquals("Notes", fs.getResourceInfo(rid).getName());
		assertEquals(space, fs.getResourceInfo(rid).getOwner());
		// getDocumentId maps the connector's resource id back to the document just created.
		assertEquals(docId, docs.getDocumentId(rid));
	}
}
