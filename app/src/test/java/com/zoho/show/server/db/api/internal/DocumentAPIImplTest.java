/*
 * Runs DocumentAPI against an in-memory database under a copied server home, without starting
 * TestServer. Each test uses its own space, so rows from one cannot match the other. The first
 * test checks create, read by id or by resource, rename, and isolation between spaces; the second
 * checks which resource getLatestResourceID picks.
 */
package com.zoho.show.server.db.api.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.theme.ThemeVO;

import java.io.File;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The bean "DocumentAPI" keeps document rows in the data space of their owner. */
class DocumentAPIImplTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void serverHome() throws Exception {
		// These properties are set in @BeforeAll, so they are in place before the first
		// ShowCommonAPI call in any test.
		FileUtils.copyDirectory(new File("home/server"), home.toFile());
		System.setProperty("server.home", home.toString());
		System.setProperty("db.inmemory", "true");
	}

	/**
	 * Space, creator id and login are all the same string, so an author condition on either space
	 * or login matches the rows this owner creates.
	 */
	private static UserInfo owner(String space) {
		UserInfo owner = new UserInfo();
		owner.setResourceSpace(space);
		owner.setCreatorId(space);
		owner.setLoginName(space);
		return owner;
	}

	@Test
	void createsReadsAndRenamesADocument() throws Exception {
		UserInfo owner = owner("docs-a");
		DocumentAPI api = ShowCommonAPI.getInstance().getDocumentAPI("docs-a");
		DocumentsInfo created = api.create(owner, "rsrc-1", "Plan", new ThemeVO("plain"), "about", null, null, false, 0, DocumentAPI.PRESENTATION, DocumentAPI.ACTIVE);
		Long docId = (Long) created.get("DOCUMENT_ID");

		DocumentsInfo read = api.getMetaDataInfo("docs-a", docId, null);
		assertEquals("rsrc-1", read.get("RESOURCE_ID"));
		assertEquals("Plan", read.get("ENCRYPTED_DOCUMENT_NAME"));

		api.updateDocumentName(owner, docId, "Plan B");
		// Reads back by resource id with a null document id, showing that both keys reach the same
		// renamed row.
		assertEquals("Plan B", api.getMetaDataInfo("docs-a", null, "rsrc-1").get("ENCRYPTED_DOCUMENT_NAME"));
		// The same document id under another space gives null.
		assertNull(api.getMetaDataInfo("docs-b", docId, null));
	}

	@Test
	void latestResourceFollowsCreationTimeAndCriteria() throws Exception {
		UserInfo owner = owner("docs-c");
		DocumentAPI api = ShowCommonAPI.getInstance().getDocumentAPI("docs-c");
		assertNull(api.getLatestResourceID(owner));
		// (author = space or login) and type 2 and (state 2 or state 1)
		api.create(owner, "old", "A", new ThemeVO("plain"), null, null, null, false, 0, DocumentAPI.PRESENTATION, 2, 0, 100, 100);
		api.create(owner, "theme", "B", new ThemeVO("plain"), null, null, null, false, 0, DocumentAPI.THEME, 2, 0, 300, 300);
		api.create(owner, "new", "C", new ThemeVO("plain"), null, null, null, false, 0, DocumentAPI.THEME, 1, 0, 200, 200);
		assertEquals("old", api.getLatestResourceID(owner));
	}
}
