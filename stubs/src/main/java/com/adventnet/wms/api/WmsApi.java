/* Stand-in for the messaging service's API: collaborations (members, guest access, sessions and
 * online state) are kept in this process, and every message is handed to the registered listeners
 * (see WmsMessageListener). */
package com.adventnet.wms.api;

import com.adventnet.wms.common.WmsService;
import com.zoho.sas.container.AppResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WmsApi {

	private static final Logger LOGGER = Logger.getLogger(WmsApi.class.getName());

	static class Collab {
		final String owner;
		volatile boolean guestAccess;
		final Set<String> members = ConcurrentHashMap.newKeySet();
		final Map<String, Set<String>> sessions = new ConcurrentHashMap<>();

		Collab(String owner) {
			this.owner = owner;
			members.add(owner);
		}
	}

	static final Map<String, Collab> COLLABS = new ConcurrentHashMap<>();
	private static final Map<String, String> DISPLAY_NAMES = new ConcurrentHashMap<>();
	private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());
	private static List<WmsMessageListener> listeners;

	private static synchronized List<WmsMessageListener> getListeners() {
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<>();
			Properties p = new Properties();
			File f = new File(AppResources.getProperty("server.home"), "conf/wms.properties");
			if (f.isFile()) {
				try (InputStream in = new FileInputStream(f)) {
					p.load(in);
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "Cannot read {0}: {1}", new Object[] { f, e });
				}
			}
			for (String name : p.getProperty("listeners", "").split(",")) {
				if (!name.trim().isEmpty()) {
					try {
						listeners.add((WmsMessageListener) Class.forName(name.trim()).getDeclaredConstructor().newInstance());
					} catch (ReflectiveOperationException e) {
						LOGGER.log(Level.SEVERE, "Cannot create message listener {0}: {1}", new Object[] { name, e });
					}
				}
			}
		}
		return listeners;
	}

	public static void addListener(WmsMessageListener listener) {
		getListeners().add(listener);
	}

	private static void deliver(String kind, String channel, String recipient, Map<?, ?> message) {
		LOGGER.log(Level.FINE, "Message {0} channel {1} to {2}: {3}", new Object[] { kind, channel, recipient, message });
		for (WmsMessageListener listener : getListeners()) {
			try {
				listener.onMessage(kind, channel, recipient, message);
			} catch (RuntimeException e) {
				LOGGER.log(Level.SEVERE, "Message listener " + listener + " failed", e);
			}
		}
	}

	public static String createCollaboration(String owner, String user) {
		String id = String.valueOf(NEXT_ID.incrementAndGet());
		createCollaboration(owner, user, id);
		return id;
	}

	public static String createCollaboration(String owner, String user, String collabId) {
		Collab collab = COLLABS.computeIfAbsent(collabId, id -> new Collab(owner));
		collab.members.add(user);
		return collabId;
	}

	public static String createGuestEnabledCollaboration(String owner, String user, String collabId) {
		createCollaboration(owner, user, collabId);
		COLLABS.get(collabId).guestAccess = true;
		return collabId;
	}

	static void setGuestAccess(String collabId, boolean allow) {
		Collab collab = COLLABS.get(collabId);
		if (collab != null) {
			collab.guestAccess = allow;
		}
	}

	public static void enableGuestAccess(String collabId, String user) {
		setGuestAccess(collabId, true);
	}

	/** False when there is no such collaboration. */
	public static boolean addMember(String collabId, String owner, String user) {
		Collab collab = COLLABS.get(collabId);
		if (collab == null) {
			return false;
		}
		collab.members.add(user);
		return true;
	}

	public static boolean deleteMember(String collabId, String owner, String user) {
		Collab collab = COLLABS.get(collabId);
		if (collab == null || !collab.members.remove(user)) {
			return false;
		}
		collab.sessions.remove(user);
		return true;
	}

	public static boolean joinCollaboration(String collabId, String user) {
		return joinCollaboration(collabId, user, "");
	}

	/** Members may join; anyone may join a collaboration open to guests. False otherwise. */
	public static boolean joinCollaboration(String collabId, String user, String sessionId) {
		Collab collab = COLLABS.get(collabId);
		if (collab == null || !(collab.members.contains(user) || collab.guestAccess)) {
			return false;
		}
		collab.sessions.computeIfAbsent(user, u -> ConcurrentHashMap.newKeySet()).add(sessionId == null ? "" : sessionId);
		return true;
	}

	public static void quitCollaboration(String collabId, String user) {
		Collab collab = COLLABS.get(collabId);
		if (collab != null) {
			collab.sessions.remove(user);
		}
	}

	public static void quitCollaboration(String collabId, String user, String sessionId) {
		Collab collab = COLLABS.get(collabId);
		Set<String> sessions = collab == null ? null : collab.sessions.get(user);
		if (sessions != null) {
			sessions.remove(sessionId == null ? "" : sessionId);
			if (sessions.isEmpty()) {
				collab.sessions.remove(user);
			}
		}
	}

	/** {"users": {member: "1" online / "0" offline}}, or null when there is no such collaboration. */
	public static Hashtable<String, Hashtable> getUserStatus(String collabId) {
		Collab collab = COLLABS.get(collabId);
		if (collab == null) {
			return null;
		}
		Hashtable<String, String> users = new Hashtable<>();
		for (String member : collab.members) {
			users.put(member, "0");
		}
		for (String user : collab.sessions.keySet()) {
			users.put(user, "1");
		}
		Hashtable<String, Hashtable> status = new Hashtable<>();
		status.put("users", users);
		return status;
	}

	public static void setDisplayName(String user, String name) {
		DISPLAY_NAMES.put(user, name);
	}

	public static String getDisplayName(String user) {
		return DISPLAY_NAMES.get(user);
	}

	public static void sendMessage(String collabId, String user, Hashtable message) {
		deliver("collaboration", collabId, null, message);
	}

	public static void sendMessage(String collabId, String user, Hashtable message, String displayName) {
		Hashtable withName = new Hashtable(message);
		withName.put("dname", displayName);
		deliver("collaboration", collabId, null, withName);
	}

	/** Recipients are comma-separated user names. */
	public static void sendCustomMessage(String recipients, Hashtable message) {
		for (String recipient : recipients.split(",")) {
			if (!recipient.trim().isEmpty()) {
				deliver("custom", null, recipient.trim(), message);
			}
		}
	}

	public static void sendCrossProductMessage(String user, Hashtable message, WmsService service) {
		deliver("crossproduct:" + service.getName(), null, user, message);
	}

	public static void sendCrossProductMessage(String user, Hashtable message, List services) {
		for (Object service : services) {
			sendCrossProductMessage(user, message, (WmsService) service);
		}
	}

	public static void sendZohoMessage(String user, String message) {
		Hashtable<String, Object> feed = new Hashtable<>();
		feed.put("message", message);
		deliver("feed", null, user, feed);
	}

	public static void sendZohoMessage(String user, String message, String url, String title, String type, String sender, Hashtable data) {
		Hashtable<String, Object> feed = new Hashtable<>();
		feed.put("message", message);
		feed.put("url", url);
		feed.put("title", title);
		feed.put("type", type);
		feed.put("sender", sender);
		feed.put("data", data);
		deliver("feed", null, user, feed);
	}
}
