/*
 * Test helpers around a running container. home copies the shipped server home into a test folder
 * and sets the properties the container reads; start also runs Starter. team appends a team, a
 * user and a flag to the copied conf files, and paid swaps in a licence and drops the cached one.
 * imported polls the import until it finishes. request and response are proxies that record what
 * an action reads and writes.
 */
package com.zoho.show;

import com.adventnet.mfw.Starter;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.util.RedisUtil;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.zfsng.client.TeamDriveRestAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/** The server the tests run on: a copy of the shipped server home (home/server) in a test folder, on an in-memory database. */
public final class TestServer {

	/**
	 * Only static helpers; no instances.
	 */
	private TestServer() {
	}

	/** Copies home/server to folder/server and points the container at it (app home: the folder); returns the copy. */
	public static Path home(Path folder) throws Exception {
		Path server = folder.resolve("server");
		// A copy, so that team and append change only the test's files and never the shipped home.
		FileUtils.copyDirectory(new File("home/server"), server.toFile());
		System.setProperty("server.home", server.toString());
		System.setProperty("db.inmemory", "true");
		System.setProperty("app.contextPath", folder.toString());
		return server;
	}

	/** Copies the server home and starts the container on it, as the web server's start does. */
	public static Path start(Path folder) throws Exception {
		Path server = home(folder);
		Starter.start();
		return server;
	}

	/** A team 5000 (admin 1000001, member 1000002, the editor) with personal libraries on, written into the copied home. */
	public static void team(Path server) throws Exception {
		// Writes into the copy's conf files; the editor user 1000002 gets login, mail, name, zoid
		// and status entries.
		append(server.resolve("conf/zfs.properties"), "team.5000.name=Design", "team.5000.admins=1000001", "team.5000.members=1000002");
		append(server.resolve("conf/account.properties"), "user.1000002.loginname=editor", "user.1000002.email=editor@localhost", "user.1000002.displayname=Editor", "user.1000002.zoid=-1", "user.1000002.status=1");
		append(server.resolve("conf/configuration.properties"), "EnablePersonalLibrary=true");
	}

	/** From this call on, the team-drive stand-in answers team 5000's licence as an active paid plan (the licence cached before goes). */
	public static void paid() {
		// Replaces the licence for team 5000 with a plan of type TEAM, status ACTIVE and bundle
		// 7000.
		TeamDriveRestAPI.setLicence("5000", new JSONObject().put("display_plan_type", "TEAM").put("display_status", "ACTIVE").put("bundle_id", 7000));
		// Drops the cached licence so the next read gets the new one rather than the old value.
		RedisUtil.delete("5000_licenseDetails");
	}

	/** Gives the file to the import API as an upload does and waits for the ImportNotify job: the ImportQueue row once done (2) or failed (3). */
	public static Map<String, Object> imported(UserInfo owner, byte[] file, String name, int referrer) throws Exception {
		ImportAPI importAPI = ShowCommonAPI.getInstance().getImportAPI(owner.getResourceSpace());
		Long importId = (Long) importAPI.importPresentation(owner, new ByteArrayInputStream(file), name, file.length, referrer, null, null, null, null, (long) file.length, null, false).get("importid");
		// The row is read once before polling, so an import that finished at once needs no sleep.
		Map<String, Object> row = importAPI.getImportDocumentInfo(owner, importId);
		// 6 queued, 1 running, then 2 done or 3 failed
		for (int i = 0; i < 120 && (Integer) row.get("STATUS") != 2 && (Integer) row.get("STATUS") != 3; i++) {
			Thread.sleep(500);
			row = importAPI.getImportDocumentInfo(owner, importId);
		}
		return row;
	}

	public static void append(Path file, String... lines) throws Exception {
		// Opens with APPEND only, so the file must already exist. Each line gets a line separator,
		// but the first one is joined to the file's last line if that line has no ending.
		Files.write(file, List.of(lines), StandardCharsets.UTF_8, StandardOpenOption.APPEND);
	}

	/** A request as the sign-in and conversion filters leave it for an action: its URI, parameters and attributes. */
	public static HttpServletRequest request(String uri, Map<String, String> params, Map<String, Object> attributes) {
		// Only these four methods are answered; every other call returns null.
		return (HttpServletRequest) Proxy.newProxyInstance(TestServer.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
			switch (m.getName()) {
				case "getParameter": return params.get(a[0]);
				case "getAttribute": return attributes.get(a[0]);
				// Writes into the caller's map, so the test can read the attributes the action
				// sets.
				case "setAttribute": attributes.put((String) a[0], a[1]); return null;
				case "getRequestURI": return uri;
				default: return null;
			}
		});
	}

	/** A response that keeps what the action writes into body and its headers (Content-Type among them). */
	public static HttpServletResponse response(ByteArrayOutputStream body, Map<String, String> headers) {
		// Each byte written goes into body. isReady is always true, so writers never wait.
		ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) { body.write(b); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener listener) { }
		};
		return (HttpServletResponse) Proxy.newProxyInstance(TestServer.class.getClassLoader(), new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
			switch (m.getName()) {
				case "getOutputStream": return out;
				// Headers are kept one per name. A later set or add of the same name replaces the
				// earlier value.
				case "setHeader": case "addHeader": headers.put((String) a[0], String.valueOf(a[1])); return null;
				case "setContentType": headers.put("Content-Type", (String) a[0]); return null;
				// The lookup is by exact key, so the check is case-sensitive.
				case "containsHeader": return headers.containsKey(a[0]);
				default: return null;
			}
		});
	}
}
