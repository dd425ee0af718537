/*
 * Builds mail header identifiers from document and user ids plus the configured TransmailDomain
 * property, turns a rich-text proto body into HTML paragraphs, and sends an HTML mail about API
 * deprecation to a document's creator. The id builders and the HTML renderer share no state, and
 * each call reads configuration or looks up users afresh. The renderer passes plain text and
 * tagged users' display names through escapeHtml before inserting them, while the localized tag
 * wrapper around a name goes in as returned.
 */
package com.zoho.show.mail;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.mail.MailUtil;
import com.zoho.common.UserFieldProtos;
import com.zoho.components.server.util.I18NUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.locale.util.LocaleUtil;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextFieldProtos;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class NotificationMailUtil {
	
	private static Logger logger = Logger.getLogger(NotificationMailUtil.class.getName());
	
	/**
	 * Joins document id, "d", user id, "u", "@" and the domain, so docId 12 and userId 34 give
	 * "12d34u@" followed by the domain. getReturnToId puts the same two ids in the opposite order.
	 */
	public static String getReferenceId(Long docId, Long userId) {
		return docId+"d"+userId+"u"+"@"+ConfigurationUtil.getProperty("TransmailDomain");
	}
	
	/**
	 * The current epoch milliseconds make ids for one user differ across calls, but two calls in
	 * the same millisecond return the same value.
	 */
	public static String getMessageId(Long userId) {
		return userId+"u"+System.currentTimeMillis()+"t"+"@"+ConfigurationUtil.getProperty("TransmailDomain");
	}
	
	public static String getReturnToId(Long userId,Long docId) {
		return userId+"u"+docId+"d"+"@"+ConfigurationUtil.getProperty("TransmailDomain");
	}
	
	public static void updateNotificationData(UserInfo ownerInfo, String zuid, String referenceId, String messageId, Long docId) {
		
	}

	public static void updateNotificationTime(UserInfo ownerInfo, Long docId) {
		
	}

	public static void sendNotificationMail(String consolidatedMailContent, UserInfo ownerInfo, Long docId, Long addresseeId) {
		
	}
	
	/**
	 * Every paragraph becomes one <p>...</p> pair, including one with no portions. Portions
	 * without text are skipped entirely, even when they carry a field. For example, a paragraph
	 * holding the text "Hi " and a user field yields "<p>Hi " plus the localized tag and then
	 * "</p>".
	 */
	public static String parseTextProtoToFormattedText(TextBodyProtos.TextBody textBodyObject) throws Exception {
		List<ParagraphProtos.Paragraph> paragraphs = textBodyObject.getParasList();
		String htmlText = "";
		for (ParagraphProtos.Paragraph para : paragraphs) {
			htmlText = htmlText + "<p>";
			List<PortionProtos.Portion> portions = para.getPortionsList();
			for (PortionProtos.Portion portion : portions) {
				boolean isTag = false;
				if (portion.hasT()) {
					// A field portion adds output only when the field type is USER. Its own text
					// is never added, and other field types add nothing.
					if (portion.hasField()) {
						TextFieldProtos.TextField protoTextField = portion.getField();
						TextFieldProtos.TextField.FieldType protoTextFieldType = protoTextField.getType();
						if (protoTextFieldType.equals(TextFieldProtos.TextField.FieldType.USER)) {
							isTag = true;
							UserFieldProtos.UserField userData = protoTextField.getUser();
							String taggedUserId = userData.getZuid();
							// The zuid string is parsed with Long.valueOf, so a non-numeric value
							// throws NumberFormatException and ends the whole render.
							UserInfo userInfoObj = AuthSettings.getUserClass().getUserInfo(Long.valueOf(taggedUserId));
							String displayName = userInfoObj.getDisplayName();
							// The tag is worded in the tagged user's locale, found from their
							// primary email, not in the mail recipient's locale.
							Locale msgLocale = LocaleUtil.getUserLocale(userInfoObj.getPrimaryEmail());
							ConcurrentHashMap<String, ConcurrentHashMap<String, String>> serverKeys = I18NUtil.getModuleProperties(msgLocale, "commentmail", false);
							htmlText = htmlText + I18NUtil.getString(serverKeys, "show.commentmail.usertag", new String[]{ "@"+escapeHtml(displayName) });
						}
					}
					else {
						htmlText = htmlText + escapeHtml(portion.getT());
					}
				}
			}
			htmlText = htmlText + "</p>";
		}
		return htmlText;
	}
	
	/**
	 * Returns null for null. Works in a single pass per character, so text that is already escaped
	 * gets escaped again ("&amp;" becomes "&amp;amp;").
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * The user is looked up by ZS_CREATOR, falling back to AUTHOR_NAME when that is null. Mail is
	 * sent only when a user is found and its owner type is 0; otherwise the method only logs.
	 */
	public static void mailNotificationForOldAPIDeprecation(HttpServletRequest request, DocumentsInfo docInfo) throws Exception {
		String rsrcId = (String) docInfo.get("RESOURCE_ID");
		String userId = (String) docInfo.get("ZS_CREATOR");
		if(userId == null) {
			userId = (String) docInfo.get("AUTHOR_NAME");
		}
		UserInfo userinfo = AuthSettings.getUserClass(7).getUserInfo(userId);
		if(userinfo != null && userinfo.getOwnerType() == 0) {
			String primaryEmail = userinfo.getPrimaryEmail();
			Map<String, String> reqValue = new HashMap< String, String>();
			// The mail template receives the ENCRYPTED_DOCUMENT_NAME value under the key fileName.
			reqValue.put("fileName", (String) docInfo.get("ENCRYPTED_DOCUMENT_NAME"));
			logger.log(Level.INFO, "Sending mail to notify user on api deprecation. UserId {0}, rsrcId {1}", new String[] {userId,rsrcId});
			// The returned map supplies the Subject, Content and MailLangCode used below. Its
			// wording follows the user's language and country, and the request scheme is passed
			// along with them.
			Map mailMsg = MailUtil.getMsg("notifyapideprecation", userinfo.getDisplayName(), reqValue, userinfo.getLanguage(), userinfo.getCountry(), request.getScheme());
			String replyTo = ConfigurationUtil.getProperty("Support_MailID");
			// Replies go to the Support_MailID address, and NotificationSender_MailID is used as
			// the sender.
			MailUtil.sendMailAsHtml((String) mailMsg.get("Subject"), primaryEmail, replyTo, (String) mailMsg.get("Content"), ConfigurationUtil.getProperty("NotificationSender_MailID"), (String) mailMsg.get("MailLangCode"));
		} else {
			logger.log(Level.INFO, "Aborting user mail notification since userInfo is null. rsrcId {0}", new String[] {rsrcId});
		}
	}
}
