/* Stand-in for the team drive's REST API (https://<team-drive domain>/api/v1/..., served by
 * com.adventnet.mfw.remote.RemoteServices): a user's organizations, an organization's info, users
 * (filter[user] or search[all]) and current user, a team's licence and settings, a file's info, a
 * folder's files and a file's breadcrumbs, and the organization patch (is_last_viewed), in JSON:API
 * form. Teams, their admins and members are team.<zsoid>.* of conf/zfs.properties (the first admin
 * is the super admin), users come from the sign-in stand-in, files from the team-drive stand-in's
 * store. The caller is the user whose ticket (signin.ticket) the Authorization header carries. The
 * licence is a free plan (display_plan_type and display_status FREE: neither active nor trial), so
 * the program's paid checks answer unpaid; only a test's own call of setLicence changes it. A team's
 * settings are team.<zsoid>.setting.<name>; its organization_type is the setting of that name, else 2 (a team). */
package com.zoho.zfsng.client;

import com.adventnet.iam.AccountStore;
import com.adventnet.iam.User;
import com.adventnet.mfw.remote.RemoteServices;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamDriveRestAPI implements RemoteServices.Handler {

	private static final Map<String, JSONObject> LICENCES = new ConcurrentHashMap<>();

	/** For a test's own call: the team's licence has these attributes over the free plan. */
	public static void setLicence(String team, JSONObject attributes) {
		LICENCES.put(team, attributes);
	}

	public void serve(HttpExchange ex) throws Exception {
		String[] path = ex.getRequestURI().getPath().substring("/api/v1/".length()).split("/");
		String caller = AccountStore.get("signin.ticket").equals(RemoteServices.token(ex)) ? AccountStore.get("signin.user") : null;
		if (caller == null) {
			RemoteServices.sendJson(ex, 401, error("F401", "Not signed in"));
			return;
		}
		Map<String, String> query = RemoteServices.query(ex);
		String kind = path[0] + (path.length > 2 ? "/" + path[2] : "");
		String id = path.length > 1 ? path[1] : "";
		boolean team = LocalDrive.isTeam(id);
		if (kind.equals("users/organization")) {
			JSONArray orgs = new JSONArray();
			for (String zsoid : LocalDrive.teamsOf(id)) {
				orgs.put(resource(zsoid, "organization", org(zsoid, id)));
			}
			RemoteServices.sendJson(ex, 200, new JSONObject().put("data", orgs));
		} else if (kind.equals("organization") && team) {
			if (ex.getRequestMethod().equals("PATCH")) {
				JSONObject attributes = new JSONObject(RemoteServices.body(ex)).getJSONObject("data").getJSONObject("attributes");
				if (attributes.optBoolean("is_last_viewed")) {
					JSONArray viewed = RemoteServices.read("teamdrive/lastviewed");
					for (int i = viewed.length() - 1; i >= 0; i--) {
						if (viewed.getJSONObject(i).getString("zuid").equals(caller)) {
							viewed.remove(i);
						}
					}
					RemoteServices.write("teamdrive/lastviewed", viewed.put(new JSONObject().put("zuid", caller).put("team", id)));
				}
			}
			RemoteServices.sendJson(ex, 200, new JSONObject().put("data", resource(id, "organization", org(id, caller))));
		} else if (kind.equals("organization/users") && team) {
			String zuid = query.get("filter[user]");
			String search = query.getOrDefault("search[all]", "").toLowerCase();
			JSONArray users = new JSONArray();
			for (String member : members(id)) {
				JSONObject user = user(member);
				if (user != null && (zuid != null ? zuid.equals(member) : (user.getString("display_name") + " " + user.getString("email_id")).toLowerCase().contains(search))) {
					users.put(resource(member, "users", user));
				}
			}
			RemoteServices.sendJson(ex, 200, new JSONObject().put("data", users));
		} else if (kind.equals("organization/currentuser") && team && LocalDrive.isTeamMember(id, caller)) {
			RemoteServices.sendJson(ex, 200, new JSONObject().put("data", resource(caller, "users", user(caller))));
		} else if (kind.equals("teams/license") && team) {
			JSONObject licence = new JSONObject().put("resource_id", id).put("purchased_for", Long.parseLong(id)).put("purchased_by", Long.parseLong(members(id).get(0)))
					.put("billing_date", -1L).put("display_plan_type", "FREE").put("display_status", "FREE").put("display_service_type", "TEAMDRIVE");
			LICENCES.getOrDefault(id, new JSONObject()).toMap().forEach(licence::put);
			RemoteServices.sendJson(ex, 200, new JSONObject().put("data", resource(id, "license", licence)));
		} else if (kind.equals("teams/settings") && team) {
			JSONObject settings = new JSONObject();
			String prefix = "team." + id + ".setting.";
			for (String key : LocalDrive.getSettings().stringPropertyNames()) {
				if (key.startsWith(prefix)) {
					settings.put(key.substring(prefix.length()), LocalDrive.setting(key));
				}
			}
			RemoteServices.sendJson(ex, 200, new JSONObject().put("data", resource(id, "settings", settings)));
		} else if (path[0].equals("files") && LocalDrive.get(id) != null && (LocalDrive.permissions(caller, LocalDrive.get(id)) & LocalDrive.READ) != 0) {
			JSONObject rec = LocalDrive.get(id);
			if (kind.equals("files")) {
				RemoteServices.sendJson(ex, 200, new JSONObject().put("data", resource(id, "files", file(rec))));
			} else if (kind.equals("files/files")) {
				List<JSONObject> children = new ArrayList<>();
				for (JSONObject child : LocalDrive.all()) {
					if (id.equals(child.optString("PARENT_ID")) && child.getInt("STATUS") == LocalDrive.STATUS_ACTIVE
							&& file(child).getString("type").equals(query.getOrDefault("filter[type]", file(child).getString("type")))) {
						children.add(child);
					}
				}
				children.sort((a, b) -> a.getString("NAME").compareToIgnoreCase(b.getString("NAME")));
				int from = Integer.parseInt(query.getOrDefault("page[offset]", "0"));
				int to = Math.min(children.size(), from + Integer.parseInt(query.getOrDefault("page[limit]", "50")));
				JSONArray files = new JSONArray();
				for (JSONObject child : children.subList(Math.min(from, to), to)) {
					files.put(resource(child.getString("RESOURCE_ID"), "files", file(child)));
				}
				RemoteServices.sendJson(ex, 200, new JSONObject().put("data", files));
			} else if (kind.equals("files/breadcrumbs")) {
				JSONObject parent = LocalDrive.require(rec.getString("PARENT_ID"));
				JSONObject crumb = new JSONObject().put("parentName", parent.getString("NAME"))
						.put("viewUrl", "https://" + ex.getRequestHeaders().getFirst("Host") + "/folder/" + parent.getString("RESOURCE_ID"));
				RemoteServices.sendJson(ex, 200, new JSONObject().put("meta", new JSONObject().put("resource_bread_crumbs_info", new JSONArray().put(crumb))));
			} else {
				RemoteServices.sendJson(ex, 404, error("F404", "No such path"));
			}
		} else {
			RemoteServices.sendJson(ex, 404, error("F404", "No such resource"));
		}
	}

	private static JSONObject error(String id, String title) {
		return new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("id", id).put("title", title)));
	}

	private static JSONObject resource(String id, String type, JSONObject attributes) {
		return new JSONObject().put("id", id).put("type", type).put("attributes", attributes);
	}

	/** The team's admins (the first the super admin), then its other members. */
	private static List<String> members(String team) {
		List<String> members = new ArrayList<>();
		for (String list : new String[] { "admins", "members" }) {
			String value = LocalDrive.setting("team." + team + "." + list);
			for (String zuid : value == null ? new String[0] : value.split(",")) {
				if (!members.contains(zuid.trim())) {
					members.add(zuid.trim());
				}
			}
		}
		return members;
	}

	private static JSONObject org(String team, String zuid) throws Exception {
		String superAdmin = members(team).get(0);
		String type = LocalDrive.setting("team." + team + ".setting.organization_type");
		String lastViewed = null;
		JSONArray viewed = RemoteServices.read("teamdrive/lastviewed");
		for (int i = 0; i < viewed.length(); i++) {
			if (viewed.getJSONObject(i).getString("zuid").equals(zuid)) {
				lastViewed = viewed.getJSONObject(i).getString("team");
			}
		}
		return new JSONObject().put("name", LocalDrive.setting("team." + team + ".name")).put("owner", team).put("organization_type", type == null ? 2 : Integer.valueOf(type)).put("product_type", 1)
				.put("is_current_user_admin", LocalDrive.isTeamAdmin(team, zuid)).put("is_current_user_super_admin", superAdmin.equals(zuid))
				.put("superadmin_contact", superAdmin).put("is_last_viewed", team.equals(lastViewed)).put("is_preferred", false);
	}

	private static JSONObject user(String zuid) {
		User user = LocalDrive.user(zuid);
		return user == null ? null : new JSONObject().put("zuid", user.getZUID()).put("display_name", user.getDisplayName()).put("email_id", user.getPrimaryEmail())
				.put("status", user.getUserStatus() == 1 ? "ACTIVE" : "INACTIVE");
	}

	private static JSONObject file(JSONObject rec) {
		String extension = rec.optString("EXTENSION").toLowerCase();
		String type = rec.getInt("RESOURCE_TYPE") == LocalDrive.TYPE_FOLDER ? "folder"
				: Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "svg", "webp", "tif", "tiff").contains(extension) ? "image"
				: Arrays.asList("mp4", "mov", "webm", "avi", "mp3", "wav", "ogg", "m4a").contains(extension) ? "media" : "file";
		return new JSONObject().put("name", rec.getString("NAME")).put("extn", extension).put("type", type).put("parent_id", rec.optString("PARENT_ID"))
				.put("created_time_in_millisecond", rec.getLong("CREATED_TIME")).put("modified_time_in_millisecond", rec.getLong("MODIFIED_TIME"));
	}
}
