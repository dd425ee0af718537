/*
 * Imports a pptx whose presentation part cannot be parsed and waits until two mail files appear in
 * the outbox folder of the copied server home. The first, in file-name order, is the report naming
 * the import id; the second is the owner's notice. A second test composes each mail type through
 * MailUtil.getMsg, plus the feedback mail. It checks that no text is left as a raw bundle key and
 * that the caller's value appears in each one.
 */
package com.adventnet.zoho.show.server.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.IAMUtil;
import com.adventnet.mfw.Starter;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.TestServer;
import com.zoho.show.server.db.api.ImportAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A failed import mails its report and the owner through MailUtil into the mail drop SERVER_HOME/mail/outbox. */
class MailUtilTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void start() throws Exception {
		// Only the home is prepared here, not started. ROOT must be copied and app.contextPath
		// pointed at a new "home" folder, replacing the value home() set, before Starter.start
		// runs.
		TestServer.home(home);
		FileUtils.copyDirectory(new File("ROOT"), home.resolve("ROOT").toFile());
		System.setProperty("app.contextPath", Files.createDirectory(home.resolve("home")).toString());
		Starter.start();
	}

	/** A pptx whose presentation part is broken. */
	static byte[] brokenPptx() throws Exception {
		// A valid one-slide pptx is written first, so that every other part of the package is well
		// formed.
		ByteArrayOutputStream good = new ByteArrayOutputStream();
		try (XMLSlideShow ppt = new XMLSlideShow()) {
			ppt.createSlide();
			ppt.write(good);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(good.toByteArray())); ZipOutputStream zip = new ZipOutputStream(out)) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				// A fresh entry carries only the name, so the old entry's sizes and checksum are
				// not reused for content that differs.
				zip.putNextEntry(new ZipEntry(e.getName()));
				// presentation.xml is replaced by an unclosed opening tag; every other entry's
				// bytes are copied unchanged, because readAllBytes reads only the current entry.
				zip.write(e.getName().equals("ppt/presentation.xml") ? "<p:presentation".getBytes() : in.readAllBytes());
			}
		}
		return out.toByteArray();
	}

	@Test
	void failedImportIsMailed() throws Exception {
		UserInfo owner = AuthSettings.getUserClass(7).getUserInfo("1000001");
		ImportAPI importAPI = ShowCommonAPI.getInstance().getImportAPI(owner.getResourceSpace());
		byte[] deck = brokenPptx();
		// The whole deck is passed as both the stream and its length. The returned map's
		// "importid" is the id the report must contain.
		Long importId = (Long) importAPI.importPresentation(owner, new ByteArrayInputStream(deck), "broken.pptx", deck.length, 7, null, null, null, null, (long) deck.length, null, false).get("importid");
		File outbox = home.resolve("server/mail/outbox").toFile();
		// Polls every 500 ms, up to 120 times (60 seconds), until there are two files. list() is
		// null while the outbox folder does not yet exist.
		for (int i = 0; i < 120 && (outbox.list() == null || outbox.list().length < 2); i++) {
			Thread.sleep(500);
		}
		File[] mails = outbox.listFiles();
		assertEquals(2, mails.length);
		// Sorting by path fixes the order, so the report comes before the notice.
		Arrays.sort(mails);
		String report = Files.readString(mails[0].toPath(), StandardCharsets.UTF_8);
		assertTrue(report.contains("To: importissues@localhost"), report);
		// The import id appears after a comma and ends a CRLF line of the report.
		assertTrue(report.contains("," + importId + "\r\n"), report);
		String notice = Files.readString(mails[1].toPath(), StandardCharsets.UTF_8);
		assertTrue(notice.contains("To: " + owner.getPrimaryEmail()));
		// The notice names the file without its ".pptx" extension.
		assertTrue(notice.contains("\r\nSubject: ") && notice.contains("the import of broken failed\r\n"), notice);
	}

	/** Each mail type's subject and body (and the feedback mail's) are English texts of the server message bundle with the caller's values in place. */
	@Test
	void composesEachMailFromTheBundle() throws Exception {
		String name = "Roadmap 2025";
		Map<String, Object> values = new HashMap<>(Map.of("emailId", "localuser@localhost", "docName", name, "fileName", name, "teamName", name, "rsrcId", "abc123",
				"serverUrl", "https://localhost", "remoteUrl", "/remote/abc123", "link", "https://localhost/public/abc123", "name", "Bob", "fromName", "Ann"));
		values.putAll(Map.of("sender", "Ann", "recipient", "Bob", "shareByName", "Ann", "sharedByMailId", "ann@localhost", "teamId", "5000", "admin", "Ann", "toEmail", "bob@localhost", "role", "member"));
		// each mail's subject and body, with the value given that should stand in it
		List<Map.Entry<String, String>> mails = new ArrayList<>();
		// getMsg runs while signed in. signOut is in finally, so a failing type does not leave the
		// thread signed in.
		IAMUtil.signIn();
		try {
			for (String type : List.of("importsuccess", "remoteinvite", "sendpublicurl", "shareusermsg", "sharenonusermsg", "fileshared", "showforteamsinvite", "notifyapideprecation")) {
				Map msg = MailUtil.getMsg(type, "Local User", values, null, null, "https");
				// Each of these types must contain the document name, which is also used for every
				// name-like value.
				mails.add(Map.entry(msg.get("Subject") + "\n" + msg.get("Content"), name));
			}
		} finally {
			IAMUtil.signOut();
		}
		Map<String, Object> feedback = new HashMap<>(Map.of("subject", "Feedback", "userMailId", "localuser@localhost", "feedBackContent", "Clear slides", "emojiType", 0,
				"userDetails", MailUtil.getUserDetails("abc123", "Editor", "1000001", "Firefox"), "hasTestimonial", true));
		// The feedback mail is checked for the sender's mail id rather than the document name.
		Map msg = MailUtil.getFeedbackContent(null, feedback, null, null);
		mails.add(Map.entry(msg.get("Subject") + "\n" + msg.get("Content"), "localuser@localhost"));
		for (Map.Entry<String, String> mail : mails) {
			// A match such as show.x.y means a bundle key was left in place of its text.
			assertFalse(Pattern.compile("show\\.\\w+\\.\\w+").matcher(mail.getKey()).find(), mail.getKey());
			assertTrue(mail.getKey().contains(mail.getValue()), mail.getKey());
		}
	}
}
