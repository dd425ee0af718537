/* Stand-in for the sign-in service's account directory: users, orgs and the signed-in user come
 * from SERVER_HOME/conf/account.properties; changes made through the API (locale) are kept in
 * SERVER_HOME/data/iam/account.properties, which overrides the conf file. */
package com.adventnet.iam;

import com.zoho.sas.container.AppResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountStore {

	private static final Logger LOGGER = Logger.getLogger(AccountStore.class.getName());

	private static Properties props;

	public static File getServerHome() {
		return new File(AppResources.getProperty("server.home"));
	}

	public static File getDataDir() {
		File dir = new File(getServerHome(), "data/iam");
		dir.mkdirs();
		return dir;
	}

	private static File getOverlayFile() {
		return new File(getDataDir(), "account.properties");
	}

	public static synchronized Properties getProperties() {
		if (props == null) {
			Properties p = new Properties();
			load(p, new File(getServerHome(), "conf/account.properties"));
			load(p, getOverlayFile());
			props = p;
		}
		return props;
	}

	/** Drops the loaded settings so the next read sees the files again. */
	public static synchronized void reload() {
		props = null;
	}

	private static void load(Properties p, File f) {
		if (!f.isFile()) {
			return;
		}
		try (InputStream in = new FileInputStream(f)) {
			p.load(in);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Cannot read account settings {0}: {1}", new Object[] { f, e });
		}
	}

	public static String get(String key) {
		String value = getProperties().getProperty(key);
		return (value == null || value.trim().isEmpty()) ? null : value.trim();
	}

	public static String get(String key, String def) {
		String value = get(key);
		return value == null ? def : value;
	}

	/** Writes a changed value to the data overlay and applies it at once. */
	public static synchronized void update(String key, String value) throws IOException {
		Properties overlay = new Properties();
		File f = getOverlayFile();
		load(overlay, f);
		overlay.setProperty(key, value == null ? "" : value);
		try (OutputStream out = new FileOutputStream(f)) {
			overlay.store(out, "Account changes made through the sign-in stand-in");
		}
		getProperties().setProperty(key, value == null ? "" : value);
	}

	/** All user ids (ZUIDs) defined by user.<zuid>.loginname entries. */
	public static List<Long> getUserIds() {
		List<Long> ids = new ArrayList<>();
		for (String key : getProperties().stringPropertyNames()) {
			if (key.startsWith("user.") && key.endsWith(".loginname")) {
				ids.add(Long.valueOf(key.substring(5, key.length() - 10)));
			}
		}
		return ids;
	}

	public static User findUser(long zuid) {
		if (get("user." + zuid + ".loginname") == null) {
			return null;
		}
		return new User(zuid);
	}

	/** Finds a user by ZUID, login name or email. */
	public static User findUser(String name) {
		if (name == null) {
			return null;
		}
		for (Long zuid : getUserIds()) {
			if (String.valueOf(zuid).equals(name) || name.equalsIgnoreCase(get("user." + zuid + ".loginname"))
					|| name.equalsIgnoreCase(get("user." + zuid + ".email"))) {
				return new User(zuid);
			}
		}
		return null;
	}

	/** The signed-in user configured by signin.user, or null when nobody is signed in. */
	public static User getSignedInUser() {
		String zuid = get("signin.user");
		return zuid == null ? null : findUser(Long.parseLong(zuid));
	}
}
