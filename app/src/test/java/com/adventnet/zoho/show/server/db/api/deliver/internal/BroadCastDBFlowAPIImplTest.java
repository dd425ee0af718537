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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Broadcasts of both stores in one data space (a legacy one first, then a new one), reached through the storage
 * router in the store that holds each.
 */
class BroadCastDBFlowAPIImplTest {

	@TempDir
	static Path home;

	static UserInfo owner = new UserInfo();

	static BroadCastDBFlowAPI router = ShowDeliverAPI.getInstance().getBroadcastDBFlowAPI();

	@BeforeAll
	static void serverHome() throws Exception {
		TestServer.start(home);
		System.setProperty("BROADCAST_COPRESENTERS_LIMIT", "1");
		owner.setResourceSpace("bc");
		owner.setCreatorId("1000001");
		owner.setWmsUname("1000001");
		owner.setLoginName("bc");
	}

	/** A broadcast of document 42 in each store (id -> its id column), the legacy one first. */
	private static Map<Long, String> broadcasts() throws Exception {
		Map<Long, String> ids = new LinkedHashMap<>();
		System.setProperty("IS_BROADCAST_NEW_TABLE_ENABLED", "false");
		ids.put(router.addBroadcast(owner, 42L, 0), "REMOTE_ID");
		System.setProperty("IS_BROADCAST_NEW_TABLE_ENABLED", "true");
		ids.put(router.addBroadcast(owner, 42L, 0), "BROADCAST_ID");
		return ids;
	}

	/** Each store's broadcast is found by the router under either flag; the co-presenter limit (1 here) holds in both. */
	@Test
	void storesAndCoPresenterLimit() throws Exception {
		Map<Long, String> ids = broadcasts();
		for (String newTable : new String[] {"false", "true"}) {
			System.setProperty("IS_BROADCAST_NEW_TABLE_ENABLED", newTable);
			for (Map.Entry<Long, String> broadcast : ids.entrySet()) {
				assertEquals(broadcast.getKey(), router.getBroadcastInfo(owner, broadcast.getKey()).get(broadcast.getValue()));
			}
		}
		for (long id : ids.keySet()) {
			router.addBroadcastUser(owner, id, router.getInvitationCode(owner, id), "2000002", "Ann", 3);
			assertFalse(router.isCoPresenterLimitExceeded(owner, id));
			router.addCoPresenter(owner, id, 2000002L);
			assertTrue(router.isCoPresenterLimitExceeded(owner, id));
		}
	}

	/** A document's broadcast, which has no collaboration, started with a member, a viewer added and removed, the broadcast stopped. */
	@Test
	void members() throws Exception {
		ShowIntegrationBroadcastAPI broadcasts = ShowIntegrationAPI.getInstance().getShowIntegrationBroadcastAPI();
		for (String newTable : new String[] {"false", "true"}) {
			System.setProperty("IS_BROADCAST_NEW_TABLE_ENABLED", newTable);
			Map<String, Object> started = broadcasts.startWdPresBroadcastWithMembers(owner, 42L, "rid-1", "owner", "[{\"remoteusername\":\"Ann\",\"remoteuseruniqueid\":2000002}]");
			long broadcastId = (Long) started.get("broadcastid");
			assertEquals(broadcastId, router.getBroadcastInfo(owner, broadcastId).get(newTable.equals("true") ? "BROADCAST_ID" : "REMOTE_ID"));
			assertEquals(1, router.getSessionStatus(owner, broadcastId));
			assertEquals(-1, router.getCollabId(owner, broadcastId));
			assertEquals(-1, router.getCollabId(owner, router.getBroadcastInfo(owner, broadcastId)));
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

	/** An integration broadcast's members: an entry without a name is skipped, the members after it are still added. */
	@Test
	void integrationMembersAfterABadEntry() throws Exception {
		ShowIntegrationBroadcastAPI broadcasts = ShowIntegrationAPI.getInstance().getShowIntegrationBroadcastAPI();
		List<Map<String, String>> added = broadcasts.addIntegPresBroadcastMembers(7L, "rid-2", "isc", new JSONArray("[{\"remoteuseruniqueid\":2000002},{\"remoteusername\":\"Bob\",\"remoteuseruniqueid\":3000003}]"));
		assertEquals(2, added.size());
		assertEquals("skipped", added.get(0).get("status"));
		assertEquals("added", added.get(1).get("status"));
		assertEquals("Bob", added.get(1).get("remoteUserName"));
	}
}
