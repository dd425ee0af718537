/*
 * Writes UserDetails rows into the public user's data space and checks which rows the
 * "ShowUsersAPI" bean returns for zuid, referrer and new-user queries over windows of days or
 * weeks. It also checks that the "SettingsAPI" bean keeps account settings apart per data space.
 * Each row's DATE is set relative to the moment of the test, so the expected windows hold whenever
 * the test runs.
 */
package com.adventnet.zoho.show.server.db.api.user.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.officeapi.util.RemoteAPIConstants;
import com.adventnet.zoho.show.server.db.api.user.SettingsAPI;
import com.adventnet.zoho.show.server.db.api.user.ShowUserAPI;
import com.adventnet.zoho.show.server.db.api.user.UsersAPI;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.show.TestServer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Account settings, and the bean "ShowUsersAPI", which reads user stats (UserDetails rows of the public user's space) for a window of days or weeks. */
class UsersAPIImplTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start(home);
	}

	/**
	 * Adds one UserDetails row whose DATE lies daysAgo whole days before now, and returns its
	 * USER_ID.
	 */
	private static Long add(Persistence persistence, String zuid, int daysAgo, boolean newUser, String referrer) throws Exception {
		DataObject data = persistence.constructDataObject();
		Row row = new Row("UserDetails");
		row.set("ZUID", zuid);
		// The factor is a long, so the product does not overflow: 40 * 86400000 = 3,456,000,000,
		// which is more than int's 2,147,483,647.
		row.set("DATE", System.currentTimeMillis() - daysAgo * 86400000L);
		row.set("NEW_USER", newUser);
		row.set("REFERRER", referrer);
		data.addRow(row);
		persistence.add(data);
		// USER_ID is read from the row only after persistence.add has stored it.
		return (Long) row.get("USER_ID");
	}

	/**
	 * Collects USER_ID from each map in iteration order, so the assertions also check the order
	 * the API returns.
	 */
	private static List<Object> ids(Collection rows) {
		List<Object> ids = new ArrayList<Object>();
		for (Object row : rows) {
			ids.add(((Map) row).get("USER_ID"));
		}
		return ids;
	}

	@Test
	void readsUserStatsForAWindow() throws Exception {
		String space = RemoteAPIConstants.getPublicAuthorName();
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(space);
		// The rows are 1, 2, 3, 40 and 5 days old. The 40-day row for 5003 lies outside every
		// window queried below.
		Long first = add(persistence, "5001", 1, true, "web");
		Long second = add(persistence, "5001", 2, false, "web");
		Long mail = add(persistence, "5002", 3, true, "mail");
		add(persistence, "5003", 40, true, "web");
		Long fifth = add(persistence, "5004", 5, true, "web");

		UsersAPI users = ShowUserAPI.getInstance().getShowUsersAPI(space);
		// Of 5001's rows, 1 and 2 days old, only the 2-day-old one is expected for this call.
		assertEquals(List.of(second), ids(users.getUserData(5001L, -1, -1, "days", 3)));
		// The web rows are 1, 2, 5 and 40 days old; only the new-user rows at 1 and 5 days are
		// expected, in that order.
		assertEquals(List.of(first, fifth), ids(users.getUserDataByReferrer("web", -1, -1, "week", 1)));
		assertEquals(List.of(fifth), ids(users.getUserDataByReferrer("web", 1, 1, "weeks", 9)));
		assertEquals(List.of(mail), ids(users.getReferrerDataOfNewUser("mail", -1, -1, "days", 7)));
		// The zuid lookup has no window, so both of 5001's rows come back.
		assertEquals(2, users.getUserDataUsingZuid(5001L).size());
		// This mail row, 4 days old, is added after the first mail query. It is the only one the
		// later call with arguments 1, 1 returns.
		Long older = add(persistence, "5005", 4, true, "mail");
		assertEquals(List.of(older), ids(users.getReferrerDataOfNewUser("mail", 1, 1, "days", 7)));
	}

	/** Account settings (bean "SettingsAPI"): a setting is replaced, kept per data space and deleted. */
	@Test
	void keepsAccountSettingsPerSpace() throws Exception {
		// The bean is looked up by name for data space "space-a".
		SettingsAPI settings = (SettingsAPI) BeanUtil.lookup("SettingsAPI", "space-a");
		settings.setSetting("space-a", "theme", "dark");
		// The second call replaces the first value, so getSettings holds a single "theme" entry.
		settings.setSetting("space-a", "theme", "light");
		assertEquals(Map.of("theme", "light"), settings.getSettings("space-a"));
		// A setting stored for space-a is not visible when reading space-b.
		assertNull(settings.getSetting("space-b", "theme"));
		settings.deleteSetting("space-a", "theme");
		assertNull(settings.getSetting("space-a", "theme"));
	}
}
