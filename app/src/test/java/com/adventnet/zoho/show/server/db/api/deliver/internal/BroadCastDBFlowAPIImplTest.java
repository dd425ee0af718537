package com.adventnet.zoho.show.server.db.api.deliver.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.zoho.show.server.db.api.deliver.BroadCastDBFlowAPI;
import com.adventnet.zoho.show.server.db.api.deliver.ShowDeliverAPI;
import com.adventnet.zoho.show.server.db.api.deliver.ShowIntegrationBroadcastAPI;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.integration.common.api.ShowIntegrationAPI;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A document's broadcast, started, joined, left and stopped, read back through the storage router in both stores. */
class BroadCastDBFlowAPIImplTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void serverHome() throws Exception {
		TestServer.start(home);
	}

	@Test
	void legacyStore() throws Exception {
		System.setProperty("IS_BROADCAST_NEW_TABLE_ENABLED", "false");
		broadcast("bc-legacy", "REMOTE_ID");
	}

	@Test
	void newStore() throws Exception {
		System.setProperty("IS_BROADCAST_NEW_TABLE_ENABLED", "true");
		broadcast("bc-new", "BROADCAST_ID");
	}

	private void broadcast(String space, String idColumn) throws Exception {
		UserInfo owner = new UserInfo();
		owner.setResourceSpace(space);
		owner.setCreatorId("1000001");
		owner.setLoginName(space);
		ShowIntegrationBroadcastAPI broadcasts = ShowIntegrationAPI.getInstance().getShowIntegrationBroadcastAPI();
		BroadCastDBFlowAPI router = ShowDeliverAPI.getInstance().getBroadcastDBFlowAPI();

		Map<String, Object> started = broadcasts.startWdPresBroadcastWithMembers(owner, 42L, "rid-1", "owner", "[{\"remoteusername\":\"Ann\",\"remoteuseruniqueid\":2000002}]");
		long broadcastId = (Long) started.get("broadcastid");
		Map<String, Object> info = router.getBroadcastInfo(owner, broadcastId);
		assertEquals(broadcastId, info.get(idColumn));
		assertEquals(42L, info.get("DOCUMENT_ID"));
		assertEquals(1, router.getSessionStatus(owner, broadcastId));
		assertTrue(router.isValidUser(owner, broadcastId, "1000001"));
		assertTrue(router.isValidUser(owner, broadcastId, "2000002"));
		assertFalse(router.isValidUser(owner, broadcastId, "3000003"));

		broadcasts.addWdPresBroadcastMember(owner, broadcastId, "3000003", "Bob", 3);
		assertTrue(router.isValidUser(owner, broadcastId, "3000003"));
		assertTrue(broadcasts.removeWDBroadcastMember(owner, broadcastId, "3000003"));
		assertFalse(router.isValidUser(owner, broadcastId, "3000003"));

		assertTrue(broadcasts.stopWdPresBroadcast(owner, broadcastId));
		assertEquals(2, router.getSessionStatus(owner, broadcastId));
		assertFalse(router.isValidUser(owner, broadcastId, "2000002"));
	}
}
