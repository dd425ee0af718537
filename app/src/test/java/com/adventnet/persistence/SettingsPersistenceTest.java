package com.adventnet.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.show.server.db.api.user.SettingsAPI;

import java.io.File;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The bean "SettingsAPI" stores account settings in the H2 schema of each data space. */
public class SettingsPersistenceTest {

	@BeforeAll
	static void serverHome() {
		System.setProperty("server.home", new File("home/server").getAbsolutePath());
		System.setProperty("db.inmemory", "true");
	}

	@Test
	void storesAndReadsASettingInItsSpace() throws Exception {
		SettingsAPI settings = (SettingsAPI) BeanUtil.lookup("SettingsAPI", "space-a");
		settings.setSetting("space-a", "theme", "dark");
		assertEquals("dark", settings.getSetting("space-a", "theme"));

		settings.setSetting("space-a", "theme", "light");
		assertEquals("light", settings.getSetting("space-a", "theme"));
		Map<String, Object> all = settings.getSettings("space-a");
		assertEquals(1, all.size());
		assertEquals("light", all.get("theme"));

		assertNull(settings.getSetting("space-b", "theme"));

		settings.deleteSetting("space-a", "theme");
		assertNull(settings.getSetting("space-a", "theme"));
	}
}
