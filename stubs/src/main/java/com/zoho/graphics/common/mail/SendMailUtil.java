/*
 * Stand-in for the graphics library's mail sender. Mail goes to the local mail drop: each
 * message is written as an RFC 822 file (MIME, attachments in base64) into
 * SERVER_HOME/mail/outbox, named <time>-<n>.eml. The sender is the given address or the setting
 * "NotificationSender_MailID"; addReplyTo records the address a user's replies go to.
 */
package com.zoho.graphics.common.mail;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.util.ConfigurationUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SendMailUtil {

	private static final Logger LOGGER = Logger.getLogger(SendMailUtil.class.getName());
	private static final AtomicLong COUNTER = new AtomicLong();
	private static final Map<String, String> REPLY_TO = new ConcurrentHashMap<>();

	public void addReplyTo(String email, String zuid) {
		if (email != null && zuid != null) {
			REPLY_TO.put(zuid, email);
		}
	}

	public void despatch(String subject, String to, String replyTo, String content, String contentType) {
		despatch(subject, to, replyTo, content, contentType, null, null, null);
	}

	public void despatch(String subject, String to, String replyTo, String content, String contentType, String from, String langCode, ArrayList<UploadedFileItem> attachments) {
		try {
			String sender = (from != null && from.contains("@")) ? from : ConfigurationUtil.getProperty("NotificationSender_MailID");
			String boundary = "=_part_" + System.nanoTime();
			StringBuilder mail = new StringBuilder();
			header(mail, "Date", new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date()));
			header(mail, "From", (from != null && !from.contains("@") && sender != null) ? encode(from) + " <" + sender + ">" : sender);
			header(mail, "To", to);
			if (replyTo != null) {
				header(mail, "Reply-To", replyTo);
			}
			header(mail, "Subject", encode(subject == null ? "" : subject));
			if (langCode != null) {
				header(mail, "Content-Language", langCode);
			}
			header(mail, "MIME-Version", "1.0");
			String type = (contentType == null ? "text/plain" : contentType) + "; charset=UTF-8";
			String body = Base64.getMimeEncoder().encodeToString((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
			if (attachments == null || attachments.isEmpty()) {
				header(mail, "Content-Type", type);
				header(mail, "Content-Transfer-Encoding", "base64");
				mail.append("\r\n").append(body).append("\r\n");
			} else {
				header(mail, "Content-Type", "multipart/mixed; boundary=\"" + boundary + "\"");
				mail.append("\r\n--").append(boundary).append("\r\n");
				header(mail, "Content-Type", type);
				header(mail, "Content-Transfer-Encoding", "base64");
				mail.append("\r\n").append(body).append("\r\n");
				for (UploadedFileItem item : attachments) {
					File f = item.getUploadedFile();
					mail.append("--").append(boundary).append("\r\n");
					String name = f.getName();
					String mime = Files.probeContentType(f.toPath());
					header(mail, "Content-Type", (mime == null ? "application/octet-stream" : mime) + "; name=\"" + name + "\"");
					header(mail, "Content-Disposition", "attachment; filename=\"" + name + "\"");
					header(mail, "Content-Transfer-Encoding", "base64");
					mail.append("\r\n").append(Base64.getMimeEncoder().encodeToString(Files.readAllBytes(f.toPath()))).append("\r\n");
				}
				mail.append("--").append(boundary).append("--\r\n");
			}
			File outbox = new File(BuildConstants.SERVER_HOME, "mail/outbox");
			if (!outbox.isDirectory() && !outbox.mkdirs()) {
				throw new IOException("Cannot create " + outbox);
			}
			File file = new File(outbox, System.currentTimeMillis() + "-" + COUNTER.incrementAndGet() + ".eml");
			Files.write(file.toPath(), mail.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Mail to " + to + " could not be written", e);
		}
	}

	private static void header(StringBuilder mail, String name, String value) {
		mail.append(name).append(": ").append(value == null ? "" : value.replaceAll("[\r\n]+", " ")).append("\r\n");
	}

	private static String encode(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) > 126) {
				return "=?UTF-8?B?" + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "?=";
			}
		}
		return text;
	}
}
