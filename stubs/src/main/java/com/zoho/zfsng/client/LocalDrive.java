/* Stand-in for the team-drive service's storage: resources (libraries, folders, files) are JSON
 * records in <store>/meta/<id>.json and their content in <store>/files/<id>/, where <store> is
 * store.dir of SERVER_HOME/conf/zfs.properties (default data/zfs under the server home). Teams come
 * from team.<zsoid>.* of the same settings; users and orgs from the sign-in stand-in. */
package com.zoho.zfsng.client;

import com.adventnet.iam.AccountStore;
import com.adventnet.iam.User;
import com.zoho.sas.container.AppResources;
import com.zoho.zfsng.exception.ZFSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

final class LocalDrive {

	static final int TYPE_LIBRARY = 1000;
	static final int TYPE_FOLDER = 1001;

	/** Permission bits. */
	static final int READ = 1, EDIT = 2, SHARE = 4, CREATE = 8, DELETE = 16, ADMIN = 32, COMMENT = 64;
	static final int ALL = READ | EDIT | SHARE | CREATE | DELETE | ADMIN | COMMENT;

	static final int STATUS_INACTIVE = 0, STATUS_ACTIVE = 1, STATUS_DRAFT = 4, STATUS_TRASHED = 51, STATUS_DELETED = 61;

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String ID_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

	private static Properties settings;
	private static File root;
	private static Map<String, JSONObject> records;

	private LocalDrive() {
	}

	static synchronized Properties getSettings() {
		if (settings == null) {
			Properties p = new Properties();
			File f = new File(AppResources.getProperty("server.home"), "conf/zfs.properties");
			if (f.isFile()) {
				try (InputStream in = new FileInputStream(f)) {
					p.load(in);
				} catch (IOException e) {
					throw new IllegalStateException("Cannot read " + f, e);
				}
			}
			settings = p;
		}
		return settings;
	}

	static String setting(String key) {
		String value = getSettings().getProperty(key);
		return value == null || value.trim().isEmpty() ? null : value.trim();
	}

	static synchronized File getRoot() {
		if (root == null) {
			String dir = setting("store.dir");
			File f = new File(dir == null ? "data/zfs" : dir);
			root = f.isAbsolute() ? f : new File(AppResources.getProperty("server.home"), f.getPath());
			new File(root, "meta").mkdirs();
			new File(root, "files").mkdirs();
		}
		return root;
	}

	private static synchronized Map<String, JSONObject> getRecords() throws ZFSException {
		if (records == null) {
			Map<String, JSONObject> all = new HashMap<>();
			File[] files = new File(getRoot(), "meta").listFiles((d, n) -> n.endsWith(".json"));
			for (File f : files == null ? new File[0] : files) {
				try {
					JSONObject rec = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
					all.put(rec.getString("RESOURCE_ID"), rec);
				} catch (IOException e) {
					throw new ZFSException("F900", "Cannot read " + f, e);
				}
			}
			records = all;
		}
		return records;
	}

	static synchronized List<JSONObject> all() throws ZFSException {
		return new ArrayList<>(getRecords().values());
	}

	static synchronized JSONObject get(String rid) throws ZFSException {
		return rid == null ? null : getRecords().get(rid);
	}

	static JSONObject require(String rid) throws ZFSException {
		JSONObject rec = get(rid);
		if (rec == null) {
			throw new ZFSException("F904", "No resource " + rid);
		}
		return rec;
	}

	static synchronized void save(JSONObject rec) throws ZFSException {
		String rid = rec.getString("RESOURCE_ID");
		File f = new File(new File(getRoot(), "meta"), rid + ".json");
		try {
			File tmp = new File(f.getPath() + ".tmp");
			Files.write(tmp.toPath(), rec.toString().getBytes(StandardCharsets.UTF_8));
			Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new ZFSException("F900", "Cannot write " + f, e);
		}
		getRecords().put(rid, rec);
	}

	static synchronized String newId() throws ZFSException {
		while (true) {
			StringBuilder sb = new StringBuilder(32);
			for (int i = 0; i < 32; i++) {
				sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
			}
			if (!getRecords().containsKey(sb.toString())) {
				return sb.toString();
			}
		}
	}

	/** A new record with the common fields; not yet saved. */
	static JSONObject newRecord(String rid, String name, String owner, String creator, int type, int status) {
		long now = System.currentTimeMillis();
		JSONObject rec = new JSONObject();
		rec.put("RESOURCE_ID", rid);
		rec.put("NAME", name);
		rec.put("OWNER", owner);
		rec.put("CREATOR", creator);
		rec.put("RESOURCE_TYPE", type);
		rec.put("STATUS", status);
		rec.put("CREATED_TIME", now);
		rec.put("MODIFIED_TIME", now);
		rec.put("MODIFIED_BY", creator);
		rec.put("STATUS_CHANGE_TIME", now);
		rec.put("LAST_OPENED_TIME", -1L);
		rec.put("SCOPE", 0);
		rec.put("EXTRA_PROP", "NA");
		return rec;
	}

	/** The record without the store's own keys (those starting with "_"). */
	static Map<String, Object> publicData(JSONObject rec) {
		Map<String, Object> data = new HashMap<>();
		for (String key : rec.keySet()) {
			if (!key.startsWith("_")) {
				data.put(key, rec.get(key));
			}
		}
		return data;
	}

	static JSONObject publicJson(JSONObject rec) {
		return new JSONObject(publicData(rec));
	}

	// ---- content files

	static String format(String format) {
		return format == null ? "bin" : format.replaceAll("[^A-Za-z0-9]", "").toLowerCase();
	}

	static File contentFile(String rid, String name) {
		File dir = new File(new File(getRoot(), "files"), rid);
		dir.mkdirs();
		return new File(dir, name);
	}

	static void write(File f, InputStream in) throws ZFSException {
		try {
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new ZFSException("F900", "Cannot write " + f, e);
		}
	}

	static InputStream open(File f) throws ZFSException {
		try {
			return new FileInputStream(f);
		} catch (IOException e) {
			throw new ZFSException("F904", "No content " + f.getName(), e);
		}
	}

	static void deleteContent(String rid) {
		File[] files = new File(new File(getRoot(), "files"), rid).listFiles();
		for (File f : files == null ? new File[0] : files) {
			f.delete();
		}
	}

	static void audit(JSONObject entry) {
		entry.put("time", System.currentTimeMillis());
		try {
			Files.write(new File(getRoot(), "audit.log").toPath(), (entry.toString() + "\n").getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write the audit log", e);
		}
	}

	// ---- teams, libraries and folders

	static List<String> teamsOf(String zuid) {
		List<String> teams = new ArrayList<>();
		for (String key : getSettings().stringPropertyNames()) {
			if (key.startsWith("team.") && key.endsWith(".name")) {
				String zsoid = key.substring(5, key.length() - 5);
				if (isTeamMember(zsoid, zuid)) {
					teams.add(zsoid);
				}
			}
		}
		teams.sort(null);
		return teams;
	}

	static boolean isTeam(String zsoid) {
		return setting("team." + zsoid + ".name") != null;
	}

	private static boolean listed(String key, String zuid) {
		String list = setting(key);
		if (list == null || zuid == null) {
			return false;
		}
		for (String member : list.split(",")) {
			if (member.trim().equals(zuid)) {
				return true;
			}
		}
		return false;
	}

	static boolean isTeamAdmin(String zsoid, String zuid) {
		return listed("team." + zsoid + ".admins", zuid);
	}

	static boolean isTeamMember(String zsoid, String zuid) {
		return listed("team." + zsoid + ".members", zuid) || isTeamAdmin(zsoid, zuid);
	}

	/** The library of a product space (0: a user's own space, 1: a team), created on first use. */
	static synchronized JSONObject library(int productType, String space) throws ZFSException {
		for (JSONObject rec : getRecords().values()) {
			if (rec.getInt("RESOURCE_TYPE") == TYPE_LIBRARY && rec.getInt("PRODUCT_TYPE") == productType && rec.getString("SPACE_ID").equals(space)) {
				return rec;
			}
		}
		String rid = newId();
		String name = productType == 1 ? setting("team." + space + ".name") : "My Library";
		JSONObject lib = newRecord(rid, name, space, space, TYPE_LIBRARY, STATUS_ACTIVE);
		lib.put("PRODUCT_TYPE", productType);
		lib.put("LIBRARY_TYPE", productType == 1 ? 2 : 1);
		lib.put("SPACE_ID", space);
		lib.put("LIBRARY_ID", rid);
		lib.put("PARENT_ID", "0");
		save(lib);
		return lib;
	}

	/** The user's folder of a kind (MYFOLDER, PICTURES, MEDIA) in a library, created on first use. */
	static synchronized JSONObject folder(JSONObject lib, String kind, String user) throws ZFSException {
		String libId = lib.getString("RESOURCE_ID");
		for (JSONObject rec : getRecords().values()) {
			if (kind.equals(rec.optString("_folder")) && user.equals(rec.optString("_folderUser")) && libId.equals(rec.optString("LIBRARY_ID"))) {
				return rec;
			}
		}
		String parent = kind.equals("MYFOLDER") ? libId : folder(lib, "MYFOLDER", user).getString("RESOURCE_ID");
		String name = kind.equals("MYFOLDER") ? "My Folder" : kind.equals("PICTURES") ? "Pictures" : "Media";
		JSONObject folder = newRecord(newId(), name, lib.getString("SPACE_ID"), user, TYPE_FOLDER, STATUS_ACTIVE);
		folder.put("PARENT_ID", parent);
		folder.put("LIBRARY_ID", libId);
		folder.put("SPACE_ID", lib.getString("SPACE_ID"));
		folder.put("SERVICE_TYPE", 0);
		folder.put("_folder", kind);
		folder.put("_folderUser", user);
		save(folder);
		return folder;
	}

	static JSONObject libraryOf(JSONObject rec) throws ZFSException {
		return rec.getInt("RESOURCE_TYPE") == TYPE_LIBRARY ? rec : require(rec.getString("LIBRARY_ID"));
	}

	// ---- users and permissions

	static User user(String zuidOrName) {
		if (zuidOrName == null) {
			return null;
		}
		try {
			return AccountStore.findUser(Long.parseLong(zuidOrName));
		} catch (NumberFormatException e) {
			return AccountStore.findUser(zuidOrName);
		}
	}

	/** Whether a permission row is meant for this user (null: nobody signed in). */
	static boolean isFor(JSONObject row, String zuid) {
		String to = row.getString("shared_to");
		int type = row.getInt("shared_type");
		if ("public".equals(to) || type == 2048) {
			return true;
		}
		if (zuid == null) {
			return false;
		}
		if (to.equals(zuid)) {
			return true;
		}
		User user = user(zuid);
		if (user == null) {
			return false;
		}
		return to.equalsIgnoreCase(String.valueOf(user.getPrimaryEmail())) || to.equalsIgnoreCase(String.valueOf(user.getLoginName()))
				|| (user.getZOID() != -1 && to.equals(String.valueOf(user.getZOID())));
	}

	static JSONArray perms(JSONObject rec) {
		JSONArray perms = rec.optJSONArray("_perms");
		if (perms == null) {
			perms = new JSONArray();
			rec.put("_perms", perms);
		}
		return perms;
	}

	/** The permission bits of a user on a resource: ownership, team membership and shares on the
	 * resource or any folder above it. */
	static int permissions(String zuid, JSONObject rec) throws ZFSException {
		int bits = 0;
		JSONObject lib = libraryOf(rec);
		String space = lib.getString("SPACE_ID");
		if (zuid != null) {
			if (zuid.equals(rec.optString("OWNER")) || zuid.equals(rec.optString("CREATOR"))) {
				bits |= ALL;
			}
			if (lib.getInt("PRODUCT_TYPE") == 0 && zuid.equals(space)) {
				bits |= ALL;
			}
			if (lib.getInt("PRODUCT_TYPE") == 1 && isTeamMember(space, zuid)) {
				bits |= isTeamAdmin(space, zuid) ? ALL : READ | EDIT | SHARE | CREATE | COMMENT;
			}
		}
		for (JSONObject r = rec; r != null; r = get(r.optString("PARENT_ID", null))) {
			JSONArray perms = perms(r);
			for (int i = 0; i < perms.length(); i++) {
				if (isFor(perms.getJSONObject(i), zuid)) {
					bits |= perms.getJSONObject(i).getInt("permission");
				}
			}
			if (r.getInt("RESOURCE_TYPE") == TYPE_LIBRARY) {
				break;
			}
		}
		return bits;
	}

	static int roleValue(String role) {
		if (role == null) {
			return 0;
		}
		switch (role) {
		case "ROLE1":
			return ALL;
		case "ROLE2":
			return READ | EDIT | SHARE | CREATE | DELETE | COMMENT;
		case "ROLE10":
			return READ | EDIT | SHARE | CREATE | COMMENT;
		case "ROLE3":
		case "ROLE9":
		case "EDITOR":
			return READ | EDIT | COMMENT;
		case "ROLE4":
		case "COMMENTER":
			return READ | COMMENT;
		case "ROLE17":
		case "VIEWER":
			return READ;
		default:
			return 0;
		}
	}

	static JSONObject capabilities(int bits, int status) {
		boolean read = (bits & READ) != 0, edit = (bits & EDIT) != 0, share = (bits & SHARE) != 0, create = (bits & CREATE) != 0;
		boolean delete = (bits & DELETE) != 0, admin = (bits & ADMIN) != 0, comment = (bits & (COMMENT | EDIT)) != 0;
		boolean trashed = status == STATUS_TRASHED || status == 52, deleted = status == STATUS_DELETED || status == 62;
		read = read && !deleted;
		JSONObject c = new JSONObject();
		for (String key : new String[] { "canRead", "canDownload", "canCopy", "canReadComment", "canEmailattach", "canZip", "canReadFill" }) {
			c.put(key, read);
		}
		c.put("canFavourite", read && !trashed);
		c.put("canCreateComment", comment && !trashed);
		c.put("canReplytoComment", comment && !trashed);
		for (String key : new String[] { "canEdit", "canRename", "canCheckout", "canCheckin", "canCancelCheckout", "canDiscardCheckout", "canEditComment" }) {
			c.put(key, edit && !trashed && !deleted);
		}
		c.put("canCreateFiles", create && !trashed);
		c.put("canUploadFiles", create && !trashed);
		for (String key : new String[] { "canShare", "canShareFiles", "canRemoveShare", "canAddMembers", "canPublish", "canOrgPublish", "canPublishFiles" }) {
			c.put(key, share && !trashed && !deleted);
		}
		c.put("canMove", delete && !trashed);
		c.put("canTrash", delete && !trashed && !deleted);
		c.put("canTrashFiles", delete && !deleted);
		c.put("canDelete", delete && !deleted);
		c.put("canDeleteComment", delete);
		c.put("canRestore", delete && trashed);
		c.put("canManage", admin);
		c.put("isAdmin", admin);
		c.put("canJoin", false);
		c.put("canLeave", false);
		return c;
	}
}
