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
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Broadcasts of both stores in one data space (a legacy one first, then a new one), each call read back through the
 * storage router from the store that holds the broadcast.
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

	@Test
	void sessionAndPresenter() throws Exception {
		for (Map.Entry<Long, String> broadcast : broadcasts().entrySet()) {
			long id = broadcast.getKey();
			Map<String, Object> info = router.getBroadcastInfo(owner, id);
			assertEquals(id, info.get(broadcast.getValue()));
			assertEquals(id, router.getBroadcastId(owner, info));
			assertEquals(42L, router.getDocId(owner, id));
			assertEquals(0, router.getSessionType(owner, id));
			assertEquals("1000001", router.getHost(owner, id));
			assertEquals(1000001L, router.getHost(owner, info));
			assertTrue(router.isHost(owner, id, "1000001"));
			assertEquals(id, router.getBroadcastIdFromCollabId("bc", router.getCollabId(owner, id)));
			assertEquals(router.getCollabId(owner, id), router.getCollabId(owner, info));

			router.updatePresenter(owner, id, "2000002");
			router.updateCurrentSlide(owner, id, 4);
			router.updateCleanUpTaskId(owner, id, 7L);
			router.updateLastSavedVersion(owner, id, 3);
			assertEquals("2000002", router.getPresenter(owner, id));
			assertTrue(router.isPresenter(owner, id, "2000002"));
			assertFalse(router.isPresenter(owner, id, "1000001"));
			assertEquals(4, router.getCurrentSlide(owner, id));
			assertEquals(7L, router.getCleanUpTaskId(owner, id));

			assertTrue(router.isValidSession(owner, id));
			router.updateBroadcastStatus(owner, id, 2);
			assertFalse(router.isValidSession(owner, id));
			assertTrue(router.getSessionTotalTime(owner, router.getBroadcastInfo(owner, id)) >= 0);
		}
	}

	@Test
	void coPresenters() throws Exception {
		for (long id : broadcasts().keySet()) {
			router.addBroadcastUser(owner, id, router.getInvitationCode(owner, id), "2000002", "Ann", 3);
			assertFalse(router.isCoPresenterLimitExceeded(owner, id));
			router.addCoPresenter(owner, id, 2000002L);
			assertEquals(List.of(2000002L), router.getCoPresenters(owner, id));
			assertTrue(router.isCoPresenter(owner, id, "2000002"));
			assertTrue(router.isCoPresenterLimitExceeded(owner, id));
			router.deleteCoPresenters(owner, id);
			assertFalse(router.isCoPresenter(owner, id, "2000002"));
			assertEquals(List.of(), router.getCoPresenters(owner, id));
		}
	}

	@Test
	void invitedUsersAndStatus() throws Exception {
		for (long id : broadcasts().keySet()) {
			router.addInvitedUsers(owner, id, Set.of("ann@localhost"));
			router.addInvitedUsers(owner, id, Set.of("bob@localhost"));
			assertEquals(List.of("ann@localhost", "bob@localhost"), router.getInvitedUsers(owner, id));

			String inviteCode = router.getInvitationCode(owner, id);
			long userId = router.addBroadcastUser(owner, id, inviteCode, "2000002", "Ann", 3);
			assertEquals(userId, router.getBroadcastUserId(owner, id, inviteCode, "2000002"));
			assertEquals("Ann", router.getBroadcastUserName(owner, id, "2000002"));
			router.updateBroadcastUserName(owner, id, userId, "Anna");
			router.updateBroadcastUserStatus(owner, id, userId, 1);
			Map user = router.getBroadcastUserInfo(owner, id, userId);
			assertEquals("Anna", router.getBroadcastUserName(owner, id, user));
			assertEquals(1, router.getBroadcastUserStatus(owner, id, user));
			assertEquals("2000002", router.getUserId(owner, id, user));
			assertEquals(userId, router.getBroadcastUserId(owner, id, router.getBroadCastUsers(owner, id).get(0)));
			assertEquals(1, router.getBroadcastUsersCount(owner, id));
		}
	}

	@Test
	void downloadAndInvitationMessage() throws Exception {
		for (long id : broadcasts().keySet()) {
			assertFalse(router.isDownloadAllowed(owner, id));
			router.updateAllowDownload(owner, id, true);
			router.updateInvitationMessage(owner, id, "Join us");
			assertTrue(router.isDownloadAllowed(owner, id));
			assertEquals("Join us", router.getInviteMessage(owner, id));
		}
	}

	/** A document's broadcast started with a member, a viewer added and removed, the broadcast stopped. */
	@Test
	void members() throws Exception {
		ShowIntegrationBroadcastAPI broadcasts = ShowIntegrationAPI.getInstance().getShowIntegrationBroadcastAPI();
		for (String newTable : new String[] {"false", "true"}) {
			System.setProperty("IS_BROADCAST_NEW_TABLE_ENABLED", newTable);
			Map<String, Object> started = broadcasts.startWdPresBroadcastWithMembers(owner, 42L, "rid-1", "owner", "[{\"remoteusername\":\"Ann\",\"remoteuseruniqueid\":2000002}]");
			long broadcastId = (Long) started.get("broadcastid");
			assertEquals(broadcastId, router.getBroadcastInfo(owner, broadcastId).get(newTable.equals("true") ? "BROADCAST_ID" : "REMOTE_ID"));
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
}
