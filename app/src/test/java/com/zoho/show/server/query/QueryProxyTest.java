/*
 * Checks the query cache on the Documents table. A document created through DocumentAPI is read
 * once, then its row is changed directly through persistence, and the next read must still show
 * the old name. The document is then renamed through the API, after which the new name must be
 * read. The three reads depend on the cache lasting across calls, so they must stay in this order.
 */
package com.zoho.show.server.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.Starter;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.theme.ThemeVO;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With Documents in CACHE_TABLES, a document's row is read once from the data space and then answered from the query cache until the document changes. */
class QueryProxyTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		TestServer.home(home);
		// The property is set before Starter.start, so the server starts with Images and Documents
		// as cached tables.
		System.setProperty("CACHE_TABLES", "Images,Documents");
		Starter.start();
	}

	@Test
	void answersACachedQueryUntilTheDocumentChanges() throws Exception {
		// A hand-built owner whose space, creator and login are all cache-a, the same name given
		// to getDocumentAPI and getPersistence.
		UserInfo owner = new UserInfo();
		owner.setResourceSpace("cache-a");
		owner.setCreatorId("cache-a");
		owner.setLoginName("cache-a");
		DocumentAPI documents = ShowCommonAPI.getInstance().getDocumentAPI("cache-a");
		Long docId = (Long) documents.create(owner, "rsrc-1", "Plan", new ThemeVO("plain"), null, null, null, false, 0, DocumentAPI.PRESENTATION, DocumentAPI.ACTIVE).get("DOCUMENT_ID");
		// This first read fills the cache with the row named Plan.
		assertEquals("Plan", documents.getDocumentInfo("cache-a", null, docId).get("ENCRYPTED_DOCUMENT_NAME"));

		// changed behind the API's back: the cached row still answers
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence("cache-a");
		DataObject data = persistence.get("Documents", new Criteria(Column.getColumn("Documents", "DOCUMENT_ID"), docId, 0));
		Row row = data.getFirstRow("Documents");
		row.set("ENCRYPTED_DOCUMENT_NAME", "Draft");
		data.updateRow(row);
		// The update goes to the database directly, not through DocumentAPI, so nothing tells the
		// cache and the next read still returns Plan.
		persistence.update(data);
		assertEquals("Plan", documents.getDocumentInfo("cache-a", null, docId).get("ENCRYPTED_DOCUMENT_NAME"));

		// a change through the API drops the cache
		documents.updateDocumentName(owner, docId, "Plan B");
		assertEquals("Plan B", documents.getDocumentInfo("cache-a", null, docId).get("ENCRYPTED_DOCUMENT_NAME"));
	}
}
