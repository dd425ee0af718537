/*
 * Builds and sends localized HTML notification mails about library items and library membership.
 * Each sendMail overload looks up the recipient, and the acting admin where needed, through
 * AuthSettings. It then picks the recipient's locale, loads the "librarymail" message bundle for
 * that locale and builds a listing-page link to the relevant library or item. Finally it fills the
 * subject and body templates for the mail type and sends them from the configured no-reply
 * address. Display and document names are passed through escapeHtml for the body templates, and
 * the link is wrapped in a styled anchor by getLibraryNavigationLinkHTML.
 */
package com.zoho.show.server.library.util;

import com.adventnet.zoho.show.server.mail.MailUtil;
import com.zoho.components.server.util.I18NUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.locale.util.LocaleUtil;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.library.enums.LibraryItemMailingEnum;
import com.zoho.show.server.library.enums.LibraryItemType;
import com.zoho.show.server.library.enums.LibraryMemberMailingEnum;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.vo.librarymail.LibraryItemMail;
import com.zoho.show.server.library.vo.librarymail.LibraryMemberMail;
import com.zoho.show.server.util.InternalEndpointsUtil;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

public class LibraryMailUtil {
	/**
	 * Used as the last template argument of every mail body; it is read once at class load from
	 * configuration, with a built-in default when the key is absent.
	 */
	private static String productName = Configuration.getString("PRODUCT_FULL_NAME","Zoho Show");

	/**
	 * Mails the submitter of a library item the outcome of a review. Only the
	 * LIBRARY_ITEM_APPROVED and LIBRARY_ITEM_REJECTED mail types fill subject and content; any
	 * other type leaves both null before the send call.
	 */
	public static void sendMail(LibraryItemMail libraryItemMailVO) throws Exception {
		
		int libraryType = libraryItemMailVO.getLibraryType();
		String libraryName = libraryItemMailVO.getLibraryName();
		// quoteReplacement puts a backslash before every backslash and dollar sign, so the name
		// reads literally if used as regex replacement text; for example "Q$1" becomes "Q\$1".
		libraryName = Matcher.quoteReplacement(libraryName);
		
		Long libraryId = libraryItemMailVO.getLibraryId();
		
		
		int libraryItemType = libraryItemMailVO.getLibraryItemType();
		String libItemName = LibraryItemType.getLibraryNameForItemType(libraryItemType);
		
		int libraryItemStatus = libraryItemMailVO.getLibraryItemStatus();
		
		String resourceId = libraryItemMailVO.getLibraryItemResourceId();
		
		// The selection id joins five values with underscores in this fixed order: library type,
		// library id, item type, item status, resource id. For example 1, 42, 3, 2 and "r9" give
		// "1_42_3_2_r9", and the link becomes the listing-page URL plus "?ls_rid=1_42_3_2_r9".
		StringBuilder sb = new StringBuilder();
		sb.append(libraryType);
		sb.append("_");
		sb.append(libraryId);
		sb.append("_");
		sb.append(libraryItemType);
		sb.append("_");
		sb.append(libraryItemStatus);
		sb.append("_");
		sb.append(resourceId);
		
		String librarySelectionRid = sb.toString();
		
		// A fresh builder is needed because sb still holds the selection id, which is appended
		// below as the query value.
		sb = new StringBuilder();
		String domain = InternalEndpointsUtil.getShowListingPageUrl();
		sb.append(domain);
		String urlParam = "?ls_rid=";
		sb.append(urlParam);
		sb.append(librarySelectionRid);
		
		
		Long adminZuid = libraryItemMailVO.getAdminZuid();
		UserInfo adminInfo = AuthSettings.getUserClass(14).getUserInfo(adminZuid);
		String adminName = adminInfo.getDisplayName();
		
		String documentName = libraryItemMailVO.getLibraryItemName();
		
		int libraryMailConstant = libraryItemMailVO.getLibraryItemMailingEnum();
		
		Long recipientZuid = libraryItemMailVO.getRecipientZuid();
		UserInfo recipientInfo = AuthSettings.getUserClass(14).getUserInfo(recipientZuid);
		String recipientEmail = recipientInfo.getPrimaryEmail();
		String recipientName = recipientInfo.getDisplayName();

		// The locale is taken from the recipient's email, so both the message bundle and the
		// language code handed to the mailer follow the recipient, not the admin.
		Locale msgLocale = LocaleUtil.getUserLocale(recipientEmail);
		String langCode = msgLocale.getLanguage();
		ConcurrentHashMap<String,ConcurrentHashMap<String,String>> serverKeys = I18NUtil.getModuleProperties(msgLocale,"librarymail",false);
		
		String library_navigation_url = sb.toString();
		
		String subject = null,content=null;
		
		// The two branches differ only in button text and template keys; both bodies take the same
		// six arguments in the same order, so the placeholders in both templates must follow that
		// order.
		if(libraryMailConstant == LibraryItemMailingEnum.LIBRARY_ITEM_APPROVED.getMailType()) {
			String navigationText = I18NUtil.getString(serverKeys, "show.librarymail.navigationbutton.gotolibrary");
			String navigationHTML = LibraryMailUtil.getLibraryNavigationLinkHTML(library_navigation_url, navigationText);
			
			subject = I18NUtil.getString(serverKeys, "show.librarymail.approvedstatus.subject", new String[]{adminName,libraryName});
			content = I18NUtil.getString(serverKeys, "show.librarymail.approvedstatus.content", new String[]{escapeHtml(recipientName),escapeHtml(documentName),libItemName,escapeHtml(adminName),navigationHTML,productName});
		} else if(libraryMailConstant == LibraryItemMailingEnum.LIBRARY_ITEM_REJECTED.getMailType()) {
			String navigationText = I18NUtil.getString(serverKeys, "show.librarymail.navigationbutton.checkstatus");
			String navigationHTML = LibraryMailUtil.getLibraryNavigationLinkHTML(library_navigation_url, navigationText);
			
			subject = I18NUtil.getString(serverKeys, "show.librarymail.rejectedstatus.subject", new String[]{adminName,libraryName});
			content = I18NUtil.getString(serverKeys, "show.librarymail.rejectedstatus.content",new String[]{escapeHtml(recipientName),escapeHtml(documentName),libItemName,escapeHtml(adminName),navigationHTML,productName});
		}
		
		String fromMail = ConfigurationUtil.getProperty("NoReply_MailID");
		MailUtil.sendMailAsHtml(subject, recipientEmail, null, content, fromMail, langCode);
	}
	
	/**
	 * Mails a library member about membership events. The link here uses "?ls_id=" with only type
	 * and id, so type 1 and id 42 give "?ls_id=1_42". The admin is looked up only in the update
	 * and remove branches, the ones whose body templates take the admin name.
	 */
	public static void sendMail(LibraryMemberMail libraryMemberMailVO) throws Exception {
		
		int libraryMailConstant = libraryMemberMailVO.getLibraryMemberMailingEnum();
		
		String libraryName = libraryMemberMailVO.getLibraryName();
		libraryName = Matcher.quoteReplacement(libraryName);
		
		int currentRole = libraryMemberMailVO.getCurrentRole();
		String currentLibraryRole = LibraryMemberRole.memberRoleNameForRoleType(currentRole);
		
		
		Long recipientZuid = libraryMemberMailVO.getRecipientZuid();
		UserInfo recipientInfo = AuthSettings.getUserClass(14).getUserInfo(recipientZuid);
		String recipientEmail = recipientInfo.getPrimaryEmail();
		String recipientName = recipientInfo.getDisplayName();
		
		Long libraryId = libraryMemberMailVO.getLibraryId();
		int libraryType = libraryMemberMailVO.getLibraryType();
		
		StringBuilder sb = new StringBuilder();
		String domain = InternalEndpointsUtil.getShowListingPageUrl();
		sb.append(domain);
		String urlParam = "?ls_id=";
		sb.append(urlParam);
		sb.append(libraryType);
		sb.append("_");
		sb.append(libraryId);
		String library_navigation_url = sb.toString();
		
		Locale msgLocale = LocaleUtil.getUserLocale(recipientEmail);
		String langCode = msgLocale.getLanguage();
		ConcurrentHashMap<String,ConcurrentHashMap<String,String>> serverKeys = I18NUtil.getModuleProperties(msgLocale,"librarymail",false);
		
		// The button always uses the go-to-library label, whereas the item rejection mail uses a
		// check-status label.
		String navigationText = I18NUtil.getString(serverKeys, "show.librarymail.navigationbutton.gotolibrary");
		String navigationHTML = LibraryMailUtil.getLibraryNavigationLinkHTML(library_navigation_url, navigationText);
		
		String subject = null,content=null;
		
		
		if(libraryMailConstant == LibraryMemberMailingEnum.ADD_LIBRARY_MEMBER.getLibraryMemberMailingInt()) {
			subject = I18NUtil.getString(serverKeys, "show.librarymail.addmember.subject", new String[]{currentLibraryRole,libraryName});
			content = I18NUtil.getString(serverKeys, "show.librarymail.addmember.content", new String[]{escapeHtml(recipientName),currentLibraryRole,escapeHtml(libraryName),navigationHTML,productName});
		} else if(libraryMailConstant == LibraryMemberMailingEnum.UPDATE_LIBRARY_MEMBER_ROLE.getLibraryMemberMailingInt()) {
			// Update mails name both the previous and the current role, each resolved through
			// LibraryMemberRole.
			int prevRole = libraryMemberMailVO.getPrevRole();
			String prevLibraryRole = LibraryMemberRole.memberRoleNameForRoleType(prevRole);
			
			Long adminZuid = libraryMemberMailVO.getAdminZuid();
			UserInfo adminUserInfo = AuthSettings.getUserClass(14).getUserInfo(adminZuid);
			String adminName = adminUserInfo.getDisplayName();
			
			subject = I18NUtil.getString(serverKeys, "show.librarymail.updatemember.subject", new String[]{libraryName});
			content = I18NUtil.getString(serverKeys, "show.librarymail.updatemember.content", new String[]{escapeHtml(recipientName),escapeHtml(libraryName),prevLibraryRole,currentLibraryRole,escapeHtml(adminName),navigationHTML,productName});
		} else if(libraryMailConstant == LibraryMemberMailingEnum.REMOVE_LIBRARY_MEMBER.getLibraryMemberMailingInt()) {
			Long adminZuid = libraryMemberMailVO.getAdminZuid();
			UserInfo adminUserInfo = AuthSettings.getUserClass(14).getUserInfo(adminZuid);
			String adminName = adminUserInfo.getDisplayName();
			
			// Any role other than ADMIN yields the "edit" wording; both words go into the template
			// as fixed strings, not from the bundle.
			currentRole = libraryMemberMailVO.getCurrentRole();
			String accessText = "edit";
			if(currentRole == LibraryMemberRole.ADMIN.getMemberRole()) {
				accessText = "administrator";
			}
			
			subject = I18NUtil.getString(serverKeys, "show.librarymail.removemember.subject", new String[]{libraryName});
			content = I18NUtil.getString(serverKeys, "show.librarymail.removemember.content", new String[]{escapeHtml(recipientName),accessText,escapeHtml(libraryName),escapeHtml(adminName),navigationHTML,productName});
		} else if(libraryMailConstant == LibraryMemberMailingEnum.ORG_LIBRARY_CREATION.getLibraryMemberMailingInt()) {
			subject = I18NUtil.getString(serverKeys, "show.librarymail.orglibcreation.subject", new String[]{libraryName});
			content = I18NUtil.getString(serverKeys, "show.librarymail.orglibcreation.content", new String[]{escapeHtml(recipientName),escapeHtml(libraryName),navigationHTML,productName});
		} else if(libraryMailConstant == LibraryMemberMailingEnum.PERSONAL_LIBRARY_CREATION.getLibraryMemberMailingInt()) {
			// Personal libraries are titled with the localized label from the separate "library"
			// bundle in place of the stored library name.
			ConcurrentHashMap<String,ConcurrentHashMap<String,String>> libserverKeys = I18NUtil.getModuleProperties(msgLocale,"library",false);
			libraryName = I18NUtil.getString(libserverKeys, "show.library.mylibrary");
			subject = I18NUtil.getString(serverKeys, "show.librarymail.personallibcreation.subject", new String[]{libraryName});
			content = I18NUtil.getString(serverKeys, "show.librarymail.personallibcreation.content", new String[]{escapeHtml(recipientName),escapeHtml(libraryName),navigationHTML,productName});
		}
		
		// Both library-creation types build a subject and body but reach no send call; every other
		// type, including an unmatched one, goes to the mailer.
		if(libraryMailConstant != LibraryMemberMailingEnum.PERSONAL_LIBRARY_CREATION.getLibraryMemberMailingInt() && libraryMailConstant != LibraryMemberMailingEnum.ORG_LIBRARY_CREATION.getLibraryMemberMailingInt()) {
			String fromMail = ConfigurationUtil.getProperty("NoReply_MailID");
			MailUtil.sendMailAsHtml(subject, recipientEmail, null, content, fromMail, langCode);
		}
	}
	
	/**
	 * Escapes the five HTML special characters one char at a time, so an entity it produces is
	 * never escaped again: "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". Null returns null.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// Initial capacity is the input length; the builder grows as entities longer than one
		// character are appended.
		StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Returns a single anchor styled inline as a button that opens in a new tab, with
	 * navigationLink as its single-quoted href and the button text as its label.
	 */
	private static String getLibraryNavigationLinkHTML(String navigationLink, String navigationButtonText) {
		StringBuffer sb = new StringBuffer();
		sb.append("<a style='color: #fff;text-decoration: none;background: #e7690d;"
				+ "padding: 8px 12px;font-size: 14px;border-radius: 2px;' target='_blank' href='");
		sb.append(navigationLink);
		sb.append("'>");
		sb.append(navigationButtonText);
		sb.append("</a>");
		
		return sb.toString();
	}
}
