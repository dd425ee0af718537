/*
 * Starts the test server, creates a referrer-12 resource and a document for it, then writes the
 * team and bot rows a Slack install would leave. It registers the document as a remote file
 * through Slack's API, renames it through DocumentAPI, and checks the new name both in the
 * document row and in the remote file's title. add() writes the raw rows and slack() makes the
 * remote-file calls.
 */
package com.zoho.show.server.fs.slack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.theme.ThemeVO;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A Slack document renamed through DocumentAPI has its new name in the program and in Slack (the local stand-in). */
class SlackFSApiImplTest {

	@TempDir
	static Path home;

	/**
	 * Builds one row from the map, setting each column by its key, and persists it in the given
	 * space through a fresh DataObject.
	 */
	static void add(String space, String table, Map<String, Object> values) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(space);
		DataObject data = persistence.constructDataObject();
		Row row = new Row(table);
		values.forEach(row::set);
		data.addRow(row);
		persistence.add(data);
	}

	/** A call of Slack's remote-file API as the team's bot. */
	static JSONObject slack(String method, String params) throws Exception {
		// The method name is appended to files.remote., so "add" and "info" call files.remote.add
		// and files.remote.info on the configured domain.
		HttpURLConnection c = (HttpURLConnection) new URL("https://" + Configuration.getString("slack.api.domain") + "/api/files.remote." + method).openConnection();
		// This token is the same value the test stores as ENCRYPTED_BOT_ACCESS_TOKEN for team T1.
		c.setRequestProperty("Authorization", "Bearer xoxb-bot");
		// Writing to the output stream turns the request into a POST. The params go in the body
		// unencoded, and the values used here, "Plan" and a numeric id, need no encoding.
		c.setDoOutput(true);
		c.getOutputStream().write(params.getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	void renamesTheDocumentAndItsSlackFile() throws Exception {
		// The server starts inside the only test, so no other test in the class shares it.
		TestServer.start(home);
		String rid = FSFactory.getInstance().getFileSystem(12).addResource("1000001", "Plan", 0);
		UserInfo owner = AuthSettings.getUserClass(12).getUserInfo("1000001");
		String space = owner.getResourceSpace();
		DocumentAPI docs = ShowCommonAPI.getInstance().getDocumentAPI(space);
		Long docId = (Long) docs.create(owner, rid, "Plan", new ThemeVO("plain"), "", null, null, false, 12, DocumentAPI.PRESENTATION, DocumentAPI.ACTIVE).get("DOCUMENT_ID");
		// the Slack team of the org and its bot, as the Slack app's install leaves them; the bot shared the document
		add(space, "Team_Details", Map.of("TEAM_ID", "T1", "ZSOID", space, "OWNER_ID", "1000001", "CREATED_TIME", 0L));
		add(AuthSettings.getUserClass(12).getPublicUserInfo().getResourceSpace(), "Workspace_Details", Map.of("SLACK_TEAM_ID", "T1", "ENCRYPTED_BOT_ACCESS_TOKEN", "xoxb-bot"));
		// The remote file is added with the document id as its external_id, the key that the info
		// call below also uses.
		slack("add", "external_id=" + docId + "&title=Plan");

		docs.rename(owner, docId, "Plan 2025", owner);
		assertEquals("Plan 2025", docs.getMetaDataInfo(space, docId, null).get("ENCRYPTED_DOCUMENT_NAME"));
		// The new name is read from the title field of the file object in Slack's reply.
		assertEquals("Plan 2025", slack("info", "external_id=" + docId).getJSONObject("file").getString("title"));
	}
}
