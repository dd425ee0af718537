/*
 * Builds the subject and body of the product's outgoing mails and hands them to SendMailUtil for
 * delivery. getMsg is the hub: it picks a locale, loads the "mail" message bundle for it, and
 * switches on a message-type constant to fill a template, either as a localized HTML mail or as a
 * plain diagnostic text for internal alerts. It returns a map with the keys Subject, Content and
 * MailLangCode, which callers pass on to sendMail (plain text) or sendMailAsHtml (HTML). The
 * feedback helpers, the invite-limit check and the static settings read at class load all feed
 * that same path.
 */
package com.adventnet.zoho.show.server.mail;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.components.server.util.I18NUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.locale.util.LocaleUtil;
import com.zoho.graphics.common.mail.SendMailUtil;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.NetworkUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.UserRole;
import com.zoho.show.server.auth.internal.GraphicsIAMUtil;
import com.zoho.show.server.common.vo.OrgVO;
import com.zoho.show.server.fs.zfs.ZFSApiUtil;
import com.zoho.show.server.util.InternalEndpointsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

/**
 * Everything except sendInvitationMessage is static. The only shared state is the
 * configuration-derived fields set once when the class loads, so the methods can be called from
 * any thread without setup.
 */
public class MailUtil {

  public static Logger logger = Logger.getLogger(MailUtil.class.getName());

  /**
   * Each of these values is a case label in getMsg's switch. A type string that matches none of
   * them reaches the default branch, which returns the fixed default subject with empty content.
   */
  public static final String IMPORT_SUCCESS = "importsuccess";
  public static final String IMPORT_FAIL_TO_USER = "importfailtouser";
  public static final String IMPORT_FAIL_TO_ZOHO = "importfailtozoho";
  public static final String SLIDE_EXPORT_FAIL_TO_ZOHO = "slideexportfailtozoho";
  public static final String PUBLICIMPORT_FAIL_TO_ZOHO = "pubimportfailtozoho";
  public static final String REMOTE_INVITATION = "remoteinvite";
  public static final String SEND_PUBLIC_URL = "sendpublicurl";
  public static final String SHARE_NONUSER_MSG = "sharenonusermsg";
  public static final String SHARE_MSG = "shareusermsg";
  public static final String NOTIFY_SHARE_MSG = "notifyshareduser";
  public static final String SHARE_GROUP_MSG = "sharegroupmsg";
  public static final String SHARE_NOTITY_CHANGES = "notifychanges";
  public static final String APPLY_DELTA_INVALID_VERSION = "applydeltaerror";
  public static final String SEND_ALLOWED_DOMAINS_ERROR = "alloweddomainserror";
  public static final String MAX_HAZELCAST_DOCS = "maxhazeldocs";
  public static final String DELTA_VERSION_MISMATCH = "deltaVersionMismatch";
  public static final String FILE_SHARED_MAIL = "fileshared";
  public static final String SHOWTEAMS_INVITE_MAIL = "showforteamsinvite";
  public static final String PUBLISH_REVIEW_NOTIFICATION = "publishreviewnotif";
  public static final String NOTIFY_API_DEPRECATION = "notifyapideprecation";
  public static final String USER_FEEDBACK = "userfeedback";
  /**
   * Map keys for the entries that getEmojiData fills and getFeedBackHTMLContent reads back. Both
   * methods must use the same constants for the image URL, alt text and greeting text to line up.
   */
  public static final String EMOJI_IMGSRC_KEY = "emojiImgsrc";
  public static final String EMOJI_CONTENT_KEY = "emojiContent";
  public static final String EMOJI_ALT_CONTENT = "emojiAltContent";
  /**
   * Configuration keys looked up in validateInviteMails. When they are absent the limits fall back
   * to 50 invites for paid organisations and 5 for unpaid ones.
   */
  public static final String INVITE_MAIL_PAID_USER_COUNT = "INVITE_MAIL_PAID_USER_COUNT";
  public static final String INVITE_MAIL_UNPAID_USER_COUNT = "INVITE_MAIL_UNPAID_USER_COUNT";

  private static String productName = null;
  private static String showProductname = null;
  private static String abuseMail = null;
  private static String learnMorePage = null;
  private static String contactAddress = null;
  /**
   * Read once when the class is initialised. Later changes to this setting do not affect the
   * default subject chosen in getMsg.
   */
  private static boolean isEnterpriseSetup = Configuration.getBoolean("IS_ENTERPRISE_SETUP");
  private static String contactServer = GraphicsIAMUtil.getContactsServerUrl(true);

  static {
    productName = Configuration.getString("PRODUCT_FULL_NAME", "Zoho Show");
    contactAddress = Configuration.getString("CONTACT_ADDRESS", "");
    abuseMail = Configuration.getString("ABUSE_MAIL_ID");
    showProductname = Configuration.getString("SHOW_PRODUCT_NAME", "Show");
    learnMorePage = Configuration.getString("LEARN_MORE_PAGE");
  }

  /**
   * Each of these one-line wrappers fixes the message type and delegates to getMsg without a
   * language code. The locale therefore comes from reqValues' "emailId" when userName is non-null,
   * and otherwise stays en_US.
   */
  public static Map getImportSuccMessage(String userName, Map reqValues) throws Exception {
    return getMsg(IMPORT_SUCCESS, userName, reqValues);
  }

  public static Map getImportFailMsgToZoho(String userName, Map reqValues) throws Exception {
    return getMsg(IMPORT_FAIL_TO_ZOHO, userName, reqValues);
  }

  public static Map getApplyDeltaErrorMsgToZoho(String userName, Map reqValues) throws Exception {
    return getMsg(APPLY_DELTA_INVALID_VERSION, userName, reqValues);
  }

  public static Map getImportFailMsgToUser(String userName, Map reqValues) throws Exception {
    return getMsg(IMPORT_FAIL_TO_USER, userName, reqValues);
  }

  public static Map getSlideExportFailMsgToZoho(String userName, Map reqValues) throws Exception {
    return getMsg(SLIDE_EXPORT_FAIL_TO_ZOHO, userName, reqValues);
  }

  public static Map getPublicImportFailToZ(String userName, Map reqValues) throws Exception {
    return getMsg(PUBLICIMPORT_FAIL_TO_ZOHO, userName, reqValues);
  }

  public static Map getMaxHazelcastDocsMail(String userName, Map reqValues) throws Exception {
    return getMsg(MAX_HAZELCAST_DOCS, userName, reqValues);
  }

  public static Map getDeltaVersionMisMatchMail(String userName, Map reqValues) throws Exception {
    return getMsg(DELTA_VERSION_MISMATCH, userName, reqValues);
  }

  public static Map getShowTeamsInviteMail(String userName, Map reqValues) throws Exception {
    return getMsg(SHOWTEAMS_INVITE_MAIL, userName, reqValues);
  }

  /**
   * This method is used to get the mail component If the locale is not known
   * then it will take the message properties of default locale.
   */
  public static Map getMsg(String msgType, String userName, Map reqValues) throws Exception {
    // Passes null language and country, so getMsg resolves the locale from the recipient's email
    // id. It also passes a null URL scheme, which makes this overload unusable for the types that
    // build links from the scheme.
    return getMsg(msgType, userName, reqValues, null, null);
  }

  public static Map getMsg(String msgType, String userName, Map reqValues, String langCode, String countryCode) throws Exception {
    // A null urlScheme is passed on. Only the six-argument overload can serve FILE_SHARED_MAIL,
    // SHARE_MSG, SHARE_NONUSER_MSG and NOTIFY_API_DEPRECATION, because those cases start a
    // StringBuilder from the scheme, and a null scheme throws a NullPointerException there.
    return getMsg(msgType, userName, reqValues, langCode, countryCode, null);
  }

  public static Map getFeedbackContent(String userName, Map reqValues, String langCode, String countryCode) throws Exception {
    // userName is null here, so unless a langCode is given the feedback mail is rendered with the
    // en_US bundle.
    return getMsg(USER_FEEDBACK, userName, reqValues, langCode, countryCode, null);
  }

  /**
   * Resolves the locale, picks the template for msgType, and returns the Subject, Content and
   * MailLangCode entries. reqValues must carry the keys each case reads; most missing values are
   * appended as the text "null" or passed as null template arguments, while the unboxed ones
   * throw.
   */
  public static Map getMsg(String msgType, String userName, Map reqValues, String langCode, String countryCode, String urlScheme) throws Exception {
    // Locale order: en_US by default. When no langCode is given but a userName is, the locale is
    // looked up from reqValues' "emailId". An explicit langCode always wins. For example, userName
    // "ann" with langCode null uses the locale stored for ann's email id, whereas userName null
    // with langCode null, as for internal alerts, keeps en_US.
    Locale msgLocale = new Locale("en", "US");
    if (langCode == null && userName != null) {
      String emailId = (String) reqValues.get("emailId");
      msgLocale = LocaleUtil.getUserLocale(emailId);
    }
    if (langCode != null) {
      msgLocale = LocaleUtil.getUserLocale(langCode, countryCode);
    }
    // Loads the "mail" module bundle for the chosen locale. Every I18NUtil.getString call below
    // resolves its key against this map.
    ConcurrentHashMap<String, ConcurrentHashMap<String, String>> serverKeys = I18NUtil.getModuleProperties(msgLocale, "mail", false);
    Map message = new HashMap();
    StringBuffer content = new StringBuffer();
    // Fallback subject, kept only by cases that never assign one, including the default case. The
    // enterprise flag swaps it for the configured product name.
    String subject = "Zoho Show";
    if (isEnterpriseSetup) {
      subject = productName;
    }

    switch (msgType) {

      case IMPORT_SUCCESS:
        // The seven placeholders are filled in order: user name, document name, feedback address,
        // support address, and the product name three times. The key's text must expect exactly
        // that order.
        subject = I18NUtil.getString(serverKeys, "show.mail.successfullyimported_subject", new String[]{productName, (String) reqValues.get("docName")});
        content.append(I18NUtil.getString(serverKeys, "show.mail.importsuccessmail", new String[]{userName, (String) reqValues.get("docName"), ConfigurationUtil.getProperty("FeedBack_MailID"), ConfigurationUtil.getProperty("Support_MailID"), productName, productName, productName}));
        break;

      case IMPORT_FAIL_TO_USER:
        // Locals declared inside one case label, such as supportMailAddress, sharedMsg and
        // docName, stay in scope for the later cases of the switch but are not initialised there.
        // Every later case must assign them before reading them.
        subject = I18NUtil.getString(serverKeys, "show.mail.importfailed_subject", new String[]{productName, (String) reqValues.get("docName")});
        String supportMailAddress;
        // A per-language support address is preferred. For a German locale the key becomes
        // "SupportMailAddress_de", and if that property returns null the generic Support_MailID is
        // used instead.
        String supportMailAddr = ConfigurationUtil.getProperty("SupportMailAddress_" + msgLocale.getLanguage());
        if (supportMailAddr != null) {
          supportMailAddress = supportMailAddr;
        } else {
          supportMailAddress = ConfigurationUtil.getProperty("Support_MailID");
        }
        // The user name and document name are HTML-escaped because this text is embedded in the
        // HTML wrapper built by getAutoGeneratedMailContent.
        String failCon = I18NUtil.getString(serverKeys, "show.mail.importfailmail", new String[]{escapeHTMLContent(userName), escapeHTMLContent((String) reqValues.get("docName")), supportMailAddress});
        String emailGeneratedMessage = I18NUtil.getString(serverKeys, "show.mail.emailgeneratedfromzohoshowbysender", new String[]{productName, abuseMail, contactAddress});
        // The flag is false because emailGeneratedMessage is already the resolved footer text;
        // passing true would make the wrapper treat that text as a bundle key and look it up
        // again.
        String mailContent = getAutoGeneratedMailContent(failCon, emailGeneratedMessage, serverKeys, msgLocale, false);
        content.append(mailContent);
        break;
      case FILE_SHARED_MAIL:
        String sender = (String) reqValues.get("sender");
        String fileName = (String) reqValues.get("fileName");
        String rsrcId = (String) reqValues.get("rsrcId");
        // The subject is a fixed English phrase, not a bundle key, so it stays in English whatever
        // locale the body uses.
        subject = sender + " has shared a file with you";
        supportMailAddr = ConfigurationUtil.getProperty("SupportMailAddress_" + msgLocale.getLanguage());
        if (supportMailAddr != null) {
          supportMailAddress = supportMailAddr;
        } else {
          supportMailAddress = ConfigurationUtil.getProperty("Support_MailID");
        }
        String fileURL = new StringBuilder(urlScheme).append("://").append(InternalEndpointsUtil.getShowInternalDomain("")).append("/open/").append(rsrcId).toString();
        String sharedMsg = I18NUtil.getString(serverKeys, "show.mail.file_shared_msg", new String[]{escapeHTMLContent(sender), escapeHTMLContent(fileName), fileURL, supportMailAddress});
        emailGeneratedMessage = I18NUtil.getString(serverKeys, "show.mail.emailgeneratedfromzohoshowbysender", new String[]{productName, abuseMail, contactAddress});
        mailContent = getAutoGeneratedMailContent(sharedMsg, emailGeneratedMessage, serverKeys, msgLocale, false);
        content.append(mailContent);
        break;
      case IMPORT_FAIL_TO_ZOHO:
        // Internal alert in plain text: getSubject picks the subject from errMsg and errStr, and
        // the body lists the document, user, server IP, server path and the raw error trace,
        // separated by newlines.
        subject = getSubject(reqValues);

        content.append("Exception while importing ");
        content.append(reqValues.get("docName"));
        content.append(" for the user ");
        content.append(userName);
        content.append(", ");
        content.append(reqValues.get("emailId"));
        content.append("\n Server IP : ");
        content.append(NetworkUtils.getServerIPAddress());
        content.append("\n ServerName : ");
        content.append(InternalEndpointsUtil.getZohoShowUrlPath(""));
        content.append("\n\nException Trace\n");
        content.append(reqValues.get("errMsg"));
        break;
      case APPLY_DELTA_INVALID_VERSION:
        // Plain-text alert. reqValues needs only "errMsg", which is appended directly after the
        // server IP.
        subject = "Invalid version in apply delta";

        content.append("Exception while applying delta ");
        content.append(", ");
        content.append("\n Server IP : ");
        content.append(NetworkUtils.getServerIPAddress());
        content.append(reqValues.get("errMsg"));
        break;

      case SLIDE_EXPORT_FAIL_TO_ZOHO:
        // Subject example: slideId "7" and errStr "Timeout" give "Exception while exporting 7 is
        // Timeout".
        subject = new StringBuffer("Exception while exporting ").append(reqValues.get("slideId")).append(" is ").append((String) reqValues.get("errStr")).toString();
        content.append("Exception while exporting slide ");
        content.append(reqValues.get("slideId"));
        content.append(" in document ");
        content.append(reqValues.get("docId"));
        content.append(" for the user ");
        content.append(userName);
        content.append(", ");
        content.append(reqValues.get("emailId"));
        content.append("\n Server IP : ");
        content.append(NetworkUtils.getServerIPAddress());
        content.append("\n ServerName : ");
        content.append(InternalEndpointsUtil.getZohoShowUrlPath(""));
        content.append("\n\nException Trace\n");
        content.append(reqValues.get("errMsg"));
        break;

      case PUBLICIMPORT_FAIL_TO_ZOHO:
        // Unlike the other import alerts, this one names the requester from reqValues' "authName"
        // rather than from userName.
        subject = "Exception in Public Import";
        content.append("Exception while importing public presentation from url \n \"");
        content.append(reqValues.get("docName"));
        content.append("\" for the user ");
        content.append(reqValues.get("authName"));
        content.append("\n\nException Trace\n");
        content.append(reqValues.get("errMsg"));
        break;

      case REMOTE_INVITATION:
        // Remote-presentation invitation: a localized greeting, the sender's custom note (escaped,
        // on a new line), then the invitation text wrapped in the HTML layout.
        subject = I18NUtil.getString(serverKeys, "show.mail.remotepresentationinvitation", new String[]{productName});
        String userEditedMsg = I18NUtil.getString(serverKeys, "show.mail.hi") + ",";
        if (reqValues.get("custom_msg") != null) {
          userEditedMsg = userEditedMsg + "\n" + escapeHTMLContent(String.valueOf(reqValues.get("custom_msg")));
        }
        // The join link is the plain concatenation of "serverUrl" and "remoteUrl". The document
        // name goes through getDocName so that it is escaped exactly once.
        String remCon = I18NUtil.getString(serverKeys, "show.mail.remotepresentation_invitation", new String[]{(String) reqValues.get("emailId"), getDocName(reqValues), reqValues.get("serverUrl") + (String) reqValues.get("remoteUrl"), productName, learnMorePage, ConfigurationUtil.getProperty("Support_MailID")});
        remCon = userEditedMsg + " " + remCon;
        emailGeneratedMessage = I18NUtil.getString(serverKeys, "show.mail.emailgeneratedfromzohoshowbysender", new String[]{productName, abuseMail, contactAddress});
        mailContent = getAutoGeneratedMailContent(remCon, emailGeneratedMessage, serverKeys, msgLocale, false);

        content.append(mailContent);
        break;
      case SEND_PUBLIC_URL:
        // The recipient and sender names are escaped here, while the link is passed as given, so
        // it must already be a valid URL.
        String presName = getDocName(reqValues);
        String pubCon = I18NUtil.getString(serverKeys, "show.mail.publishpresentation_invitation", new String[]{escapeHTMLContent((String) reqValues.get("name")), escapeHTMLContent((String) reqValues.get("fromName")), presName, (String) reqValues.get("link"), productName, learnMorePage, ConfigurationUtil.getProperty("Support_MailID")});
        emailGeneratedMessage = I18NUtil.getString(serverKeys, "show.mail.emailgeneratedfromzohoshowbysender", new String[]{productName, abuseMail, contactAddress});
        mailContent = getAutoGeneratedMailContent(pubCon, emailGeneratedMessage, serverKeys, msgLocale, false);

        content.append(mailContent);
        break;

      case SEND_ALLOWED_DOMAINS_ERROR:
        // Alert for failures while building the list of domains allowed to embed. The domains
        // value and the error trace are appended raw.
        subject = "Exception in getting allowed domains to embed";
        content.append("\n Server IP : ");
        content.append(NetworkUtils.getServerIPAddress());
        content.append("Exception while creating allowed domains to embed \n \"");
        content.append(reqValues.get("domains"));
        content.append("\n\nException Trace\n");
        content.append(reqValues.get("errMsg"));
        break;

      case MAX_HAZELCAST_DOCS:
        // Alert raised when the count of documents held in hazelcast passes its limit. The body is
        // just the server IP followed by "errMsg".
        subject = "The number of hazelcast docs exceeded the limit";

        content.append("Number of docs in hazelcast exceeded limit ");
        content.append(", ");
        content.append("\n Server IP : ");
        content.append(NetworkUtils.getServerIPAddress());
        content.append(reqValues.get("errMsg"));
        break;

      case DELTA_VERSION_MISMATCH:
        // Alert whose body is the server IP and errMsg on separate lines.
        subject = "Delta version mismatch";

        content.append("\n Server IP : ");
        content.append(NetworkUtils.getServerIPAddress());
        content.append("\n");
        content.append(reqValues.get("errMsg"));
        break;

      case PUBLISH_REVIEW_NOTIFICATION:
        // This body uses HTML line breaks rather than newlines because sendPublishReviewNotifMail
        // sends it with sendMailAsHtml. The "data" value is appended without escaping.
        subject = "New request to review presentation for external publish";
        content.append("New request to review presentation for external publish");
        content.append(", <br/>");
        content.append("<br/> Details ::");
        content.append(reqValues.get("data"));
        break;

      case SHOWTEAMS_INVITE_MAIL:
        // Team invite: reqValues must supply teamName, teamId, admin, toEmail and role; a null
        // teamId throws when the StringBuilder below is created from it.
        String teamName = (String) reqValues.get("teamName");
        String teamId = (String) reqValues.get("teamId");
        String admin = (String) reqValues.get("admin");
        String toEmail = (String) reqValues.get("toEmail");
        String role = (String) reqValues.get("role");
        subject = I18NUtil.getString(serverKeys, "show.mail.showteammemberinvitation", new String[]{showProductname});

        userEditedMsg = (I18NUtil.getString(serverKeys, "show.mail.hi") + ",");
        // The invite token joins teamId, admin, toEmail, role and the current ticket with colons,
        // for example "T1:adm@x:new@y:member:<ticket>". It is then encrypted and placed in the
        // "id" query parameter of the join URL, so the join handler must split on the same
        // separator in the same order.
        String urlStr = new StringBuilder(teamId).append(":").append(admin).append(":").append(toEmail).append(":").append(role).append(":").append(AuthSettings.getUserClass(16).getCurrentTicket()).toString();
        String joinUrl = new StringBuilder(InternalEndpointsUtil.getShowInternalDomain("https://")).append("/team/").append(teamId).append("/joinmember").append("?a_t=JOIN_MEMBER&").append("id=").append(AuthSettings.getCryptoClass().encryptString(urlStr)).toString();
        // Logged only at FINE because the URL carries the encrypted invite token.
        logger.log(Level.FINE, "The join url is : {0}", joinUrl);
        // teamName is unescaped before it is escaped, so a stored "R&amp;D" becomes "R&D" and then
        // "R&amp;D" again rather than the double-escaped "R&amp;amp;D".
        remCon = (I18NUtil.getString(serverKeys, "show.mail.showteammember_invitation", new String[]{admin, escapeHTMLContent(unescapeHTMLContent(teamName)), joinUrl, productName, learnMorePage, ConfigurationUtil.getProperty("Support_MailID")}));
        remCon = userEditedMsg + " " + remCon;
        emailGeneratedMessage = I18NUtil.getString(serverKeys, "show.mail.emailgeneratedfromzohoshowbysender", new String[]{productName, abuseMail, contactAddress});
        mailContent = getAutoGeneratedMailContent(remCon, emailGeneratedMessage, serverKeys, msgLocale, false);

        content.append(mailContent);
        break;
      case SHARE_MSG:
      case SHARE_NONUSER_MSG:
        // Registered and non-registered recipients share this branch and the same body template.
        // reqValues must supply recipient, shareByName, fileName, sharedByMailId and rsrcId.
        String recipient = (String) reqValues.get("recipient");
        String senderName = (String) reqValues.get("shareByName");
        String docName = (String) reqValues.get("fileName");
        String senderMail = (String) reqValues.get("sharedByMailId");
        rsrcId = (String) reqValues.get("rsrcId");
        subject = senderName + " has shared a file with you";
        supportMailAddr = ConfigurationUtil.getProperty("SupportMailAddress_" + msgLocale.getLanguage());
        if (supportMailAddr != null) {
          supportMailAddress = supportMailAddr;
        } else {
          supportMailAddress = ConfigurationUtil.getProperty("Support_MailID");
        }
        fileURL = new StringBuilder(urlScheme).append("://").append(InternalEndpointsUtil.getShowInternalDomain("")).append("/show/open/").append(rsrcId).toString();
        String fullKey = msgType == SHARE_MSG ? "show.mail.zoho_user_sharedmail_msg" : "show.mail.zoho_user_sharedmail_msg";
        // Placeholder order: recipient, sender name, sender mail, document name, product name,
        // file URL, support address. Only the free-text names are escaped.
        sharedMsg = I18NUtil.getString(serverKeys, fullKey, new String[]{escapeHTMLContent(recipient), escapeHTMLContent(senderName), senderMail, escapeHTMLContent(docName), productName, fileURL, supportMailAddress});
        emailGeneratedMessage = I18NUtil.getString(serverKeys, "show.mail.emailgeneratedfromzohoshowbysender", new String[]{productName, abuseMail, contactAddress});
        mailContent = getAutoGeneratedMailContent(sharedMsg, emailGeneratedMessage, serverKeys, msgLocale, false);
        content.append(mailContent);
        break;
      // The braces give this case its own block; docName, supportMailAddress and sharedMsg are the
      // switch-wide locals declared in earlier cases, reassigned here.
      case NOTIFY_API_DEPRECATION: {
        subject = I18NUtil.getString(serverKeys, "show.mail.notifyapideprecation_sub", new String[]{productName});
        docName = (String) reqValues.get("fileName");
        supportMailAddr = ConfigurationUtil.getProperty("SupportMailAddress_" + msgLocale.getLanguage());
        if (supportMailAddr != null) {
          supportMailAddress = supportMailAddr;
        } else {
          supportMailAddress = ConfigurationUtil.getProperty("Support_MailID");
        }
        // The help link is urlScheme followed by "://" and the host and path returned by
        // getPublishHelpPageUrl, so that value must not carry its own scheme.
        String helpPageURL = new StringBuilder(urlScheme).append("://").append(InternalEndpointsUtil.getPublishHelpPageUrl()).toString();
        sharedMsg = I18NUtil.getString(serverKeys, "show.mail.notifyapideprecation", new String[]{escapeHTMLContent(userName), escapeHTMLContent(docName), helpPageURL, supportMailAddress});
        emailGeneratedMessage = I18NUtil.getString(serverKeys, "show.mail.emailgeneratedfromzohoshowbysender", new String[]{productName, abuseMail, contactAddress});
        mailContent = getAutoGeneratedMailContent(sharedMsg, emailGeneratedMessage, serverKeys, msgLocale, false);
        content.append(mailContent);
        break;
      }
      case USER_FEEDBACK: {
        // The subject is taken verbatim from reqValues. "emojiType" must be present, because
        // casting it to int unboxes it and a missing value throws a NullPointerException.
        // "hasTestimonial" must be non-null for the same reason inside getFeedBackHTMLContent.
        subject = (String) reqValues.get("subject");
        String userMailId = (String) reqValues.get("userMailId");
        String feedBackContent = (String) reqValues.get("feedBackContent");
        int emojiType = (Integer) reqValues.get("emojiType");
        String userDetails = (String) reqValues.get("userDetails");
        Boolean feedBackThroughHB = (Boolean) reqValues.get("hasTestimonial");
        String feedBackHTML = getFeedBackHTMLContent(userMailId, feedBackContent, emojiType, userDetails, feedBackThroughHB);
        content.append(feedBackHTML);
        break;
      }
      default:
        break;
    }
    // Callers such as logFeedBack and sendPublishReviewNotifMail read these exact keys back, so
    // renaming any of them breaks those callers.
    message.put("Subject", subject);
    message.put("Content", content.toString());
    message.put("MailLangCode", msgLocale.getLanguage());
    return message;
  }

  /**
   * Plain-text delivery with no explicit sender and no attachments.
   */
  public static void sendMail(String subj, String toEmail, String replyTo, String content, String langCode) {
    sendMail(subj, toEmail, replyTo, content, null, langCode, null);
  }

  public static void sendMail(String subj, String toEmail, String replyTo, String content, String fromEmail, String langCode) {
    sendMail(subj, toEmail, replyTo, content, fromEmail, langCode, null);
  }

  /**
   * Every overload ends here. Failures from SendMailUtil are caught and logged at SEVERE with the
   * full trace, so callers never see a delivery error and carry on as if the mail was sent.
   */
  public static void sendMail(String subj, String toEmail, String replyTo, String content, String fromEmail, String langCode, ArrayList<UploadedFileItem> uploadedFiles) {
    try {
      SendMailUtil sendMailUtil = new SendMailUtil();
      sendMailUtil.despatch(subj, toEmail, replyTo, content, "text/plain", fromEmail, langCode, uploadedFiles);
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Exception in mail sending : :{0} for User {1}, Exception : {2}", new Object[]{langCode, fromEmail, IOUtil.getExceptionAsString(e)});
    }
  }

  /**
   * Uses a fixed display string as the fromEmail argument instead of a mail address, and sends no
   * attachments.
   */
  public static void sendMailAsHtml(String subj, String toEmail, String replyTo, String content, String langCode) {
    sendMailAsHtml(subj, toEmail, replyTo, content, "Zoho Show - Administrator", langCode, null);
  }

  public static void sendMailAsHtml(String subj, String toEmail, String replyTo, String content, String fromEmail, String langCode) {
    sendMailAsHtml(subj, toEmail, replyTo, content, fromEmail, langCode, null);
  }

  /**
   * Same as the plain-text variant but with the "text/html" content type. The catch logs only the
   * language code and sender, without the exception.
   */
  public static void sendMailAsHtml(String subj, String toEmail, String replyTo, String content, String fromEmail, String langCode, ArrayList<UploadedFileItem> uploadedFiles) {
    try {
      SendMailUtil sendMailUtil = new SendMailUtil();
      sendMailUtil.despatch(subj, toEmail, replyTo, content, "text/html", fromEmail, langCode, uploadedFiles);
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Exception in sending mail : {0} for user {1}", new String[]{langCode, fromEmail});
    }
  }

  /**
   * Wraps msgContent in the shared HTML layout: a grey background, a bordered card, the logo from
   * GraphicsIAMUtil.getMailLogo, the body followed by the localized sign-off, then a divider and
   * the footer. This variant always treats emailMsg as a bundle key and resolves it against
   * serverKeys.
   */
  public static String getAutoGeneratedMailContent(String msgContent, String emailMsg, ConcurrentHashMap<String, ConcurrentHashMap<String, String>> serverKeys, Locale msgLocale) {
    // The "common" module bundle supplies the product label used as the logo's title and alt text.
    ConcurrentHashMap<String, ConcurrentHashMap<String, String>> commonKeys = I18NUtil.getModuleProperties(msgLocale, "common", false);
    String zohoShowTeam = I18NUtil.getString(serverKeys, "show.mail.regardszohoshowteam", new String[]{productName});
    String zohoshow = I18NUtil.getString(commonKeys, "show.common.zohoshow");
    String emailGenerationMsg = I18NUtil.getString(serverKeys, emailMsg);
    String zohoShowMailImageUrl = GraphicsIAMUtil.getMailLogo();

    String mailContent = "<div style='background-color: #ececec; padding:20px 0; font-family: Lucida Grande, Segoe UI, Arial, sans-serif;font-size: 12px;'>" + "<div style='width:740px; min-height:220px; margin:30px auto; -webkit-box-shadow:0px 0px 8px #d5d5d5; -moz-box-shadow:0px 0px 8px #d5d5d5; -ms-box-shadow:0px 0px 8px #d5d5d5; box-shadow:0px 0px 8px #d5d5d5; -ms-filter: progid:DXImageTransform.Microsoft.Shadow(Strength=8, Direction=135, Color=#d5d5d5); filter: progid:DXImageTransform.Microsoft.Shadow(Strength=5, Direction=135, Color=#d5d5d5); padding-top:1px; background-color:#E38D25;'>" + "<div style='min-height:400px;margin-left:8px;width:732px;background-color:#fff;'>" + "<div style='height:85px;'>" + "<img style='float: right; margin: 28px 55px 0 0;'  height='24' src='" + zohoShowMailImageUrl + "' title='" + zohoshow + "' alt='" + zohoshow + "' />" + "</div>" + "<div style='min-height: 50px; padding: 0 55px;margin: 0; line-height: 1.5em;'>" + msgContent + zohoShowTeam + "</div>" + "<div style='margin: 0 auto;padding: 50px 0 5px 0;'>" + "<div style='margin: 0 auto; margin-bottom:10px; width:440px; height:1px; border-top:1px solid #f5f5f5; border-bottom: 1px solid #f5f5f5;'>" + "</div>" + emailGenerationMsg + "</div>" + "</div>" + "</div>" + "</div>";
    return mailContent;
  }

  /**
   * Builds the same layout as the four-argument version. The flag decides whether emailMsg is a
   * key to resolve (true) or finished footer text used as is (false); every call in getMsg passes
   * false with text it has already resolved.
   */
  public static String getAutoGeneratedMailContent(String msgContent, String emailMsg, ConcurrentHashMap<String, ConcurrentHashMap<String, String>> serverKeys, Locale msgLocale, boolean isemailMsgNeeded) {
    ConcurrentHashMap<String, ConcurrentHashMap<String, String>> commonKeys = I18NUtil.getModuleProperties(msgLocale, "common", false);
    String zohoShowTeam = I18NUtil.getString(serverKeys, "show.mail.regardszohoshowteam", new String[]{productName});
    String zohoshow = I18NUtil.getString(commonKeys, "show.common.zohoshow");
    String emailGenerationMsg = null;
    if (isemailMsgNeeded) {
      emailGenerationMsg = I18NUtil.getString(serverKeys, emailMsg);
    } else {
      emailGenerationMsg = emailMsg;
    }
    String zohoShowMailImageUrl = GraphicsIAMUtil.getMailLogo();
    String mailContent = "<div style='background-color: #ececec; padding:20px 0; font-family: Lucida Grande, Segoe UI, Arial, sans-serif;font-size: 12px;'>" + "<div style='width:740px; min-height:220px; margin:30px auto; -webkit-box-shadow:0px 0px 8px #d5d5d5; -moz-box-shadow:0px 0px 8px #d5d5d5; -ms-box-shadow:0px 0px 8px #d5d5d5; box-shadow:0px 0px 8px #d5d5d5; -ms-filter: progid:DXImageTransform.Microsoft.Shadow(Strength=8, Direction=135, Color=#d5d5d5); filter: progid:DXImageTransform.Microsoft.Shadow(Strength=5, Direction=135, Color=#d5d5d5); padding-top:1px; background-color:#E38D25;'>" + "<div style='min-height:400px;margin-left:8px;width:732px;background-color:#fff;'>" + "<div style='height:85px;'>" + "<img style='float: right; margin: 28px 55px 0 0;'  height='24' src='" + zohoShowMailImageUrl + "' title='" + zohoshow + "' alt='" + zohoshow + "' />" + "</div>" + "<div style='min-height: 50px; padding: 0 55px;margin: 0; line-height: 1.5em;'>" + msgContent + zohoShowTeam + "</div>" + "<div style='margin: 0 auto;padding: 50px 0 5px 0;'>" + "<div style='margin: 0 auto; margin-bottom:10px; width:440px; height:1px; border-top:1px solid #f5f5f5; border-bottom: 1px solid #f5f5f5;'>" + "</div>" + emailGenerationMsg + "</div>" + "</div>" + "</div>" + "</div>";
    return mailContent;
  }

  /**
   * Builds the subject for the import-failure alert. Both branches return errStr, so any errMsg
   * containing "Exception" (which includes "PptReadException") uses errStr, and anything else
   * keeps "Exception while importing <docName>". errMsg must be non-null, since contains is called
   * on it.
   */
  private static String getSubject(Map reqValues) {
    String sub = "Exception while importing " + reqValues.get("docName");
    String errMsg = (String) reqValues.get("errMsg");
    if (errMsg.contains("PptReadException")) {
      sub = (String) reqValues.get("errStr");
    } else if (errMsg.contains("Exception")) {
      sub = (String) reqValues.get("errStr");
    }
    return sub;
  }

  /**
   * Reverses escapeHTMLContent one level. "&amp;" is replaced last so that "&amp;lt;" becomes
   * "&lt;" and not "<". The patterns hold no regex metacharacters, so replaceAll matches them
   * literally. str must be non-null.
   */
  public static String unescapeHTMLContent(String str) {
    str = str.replaceAll("&lt;", "<");
    str = str.replaceAll("&gt;", ">");
    str = str.replaceAll("&quot;", "\"");
    str = str.replaceAll("&#39;", "'");
    str = str.replaceAll("&amp;", "&");
    return str;
  }

  /**
   * Normalises the document name to exactly one level of escaping. Matcher.quoteReplacement then
   * backslash-escapes any "\" and "$" in the result. The "docName" value must be present, because
   * unescapeHTMLContent dereferences it.
   */
  private static String getDocName(Map reqValues) {
    return Matcher.quoteReplacement(escapeHTMLContent(unescapeHTMLContent((String) reqValues.get("docName"))));
  }

  /**
   * "&" is replaced first so the ampersands of the entities added afterwards are not escaped
   * again. For example, "<a&b>" becomes "&lt;a&amp;b&gt;". null passes through as null.
   */
  private static String escapeHTMLContent(String str) {
    if (str == null) {
      return null;
    }
    return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * Renders the feedback mail as table-based HTML, always with en_US bundles whatever the user's
   * locale. The emoji image, alt text and greeting come from getEmojiData; the optional message
   * block, the testimonial row and userDetails are then placed in fixed positions.
   */
  private static String getFeedBackHTMLContent(String mailId, String feedBackContent, int emojiType, String userDetails, Boolean hasTestimonial) {
    Map emojiData = getEmojiData(mailId, emojiType, feedBackContent);
    Locale msgLocale = new Locale("en", "US");
    ConcurrentHashMap<String, ConcurrentHashMap<String, String>> serverKeys = I18NUtil.getModuleProperties(msgLocale, "mail", false);
    String emojiCont = (String) emojiData.get(EMOJI_CONTENT_KEY);
    String imgSrc = (String) emojiData.get(EMOJI_IMGSRC_KEY);
    String emojiAltContent = (String) emojiData.get(EMOJI_ALT_CONTENT);
    String mailBodyContent = "";
    String testimonialContent = "show.mail.feedback.testimonial";
    String checkBoxAltContent = "show.mail.feedback.checkboxAlt";
    String mailHiContent = "show.mail.feedback.hiteam";
    String separator = "";
    // Only the user's free text is escaped here. userDetails is inserted into the template
    // unchanged, so it must already be safe HTML.
    if (feedBackContent != null) {
      mailBodyContent = "<tr><td><p style='font-size: 15px;color: #111111;line-height: 22px;margin: 40px 0 30px 0;padding: 0 20px;border-left: 2px solid #c94038;'>" + escapeHTMLContent(feedBackContent) + "</p></td></tr>";
    }
    // Unboxes hasTestimonial, so a null value throws a NullPointerException. When true, the
    // testimonial row with its localized checkbox text is appended after the message block.
    if (hasTestimonial) {
      mailBodyContent += "<tr><td align='left' style='padding: 10px 0;display: flex;align-items: flex-start;'><img style='width:14px;font-size: 8px;' src='https://cdn.example/sites/default/files/show/mail/zs-check-box.png' alt='" + I18NUtil.getString(serverKeys, checkBoxAltContent) + "' border='0'>" + "<span style='font-size: 14px;color: rgb(26 26 26);margin: 0px 0 0;display: inline-block;position: relative;top: -1px;left: 5px;'>" + I18NUtil.getString(serverKeys, testimonialContent) + "</span></td></tr>";
    }
    if (mailBodyContent == "") {
      separator = "<tr> <td align='center'> <div style='border-top: 1px solid #f4f4f4;width: 85%;margin: 0 auto 10px; max-height: 0;'></div> </td> </tr>";
    }
    String htmlTemplate = "<div style='word-wrap: break-word; word-break: break-word; font-family: Open Sans, Lucida Grande, Lucida Sans, Lucida Sans Unicode, sans-serif; font-size: 13px'> <table style='background-color: #fafafa;max-width: 800px;margin: 0 auto;font-size: 16px;font-family: Open Sans, Lucida Grande, Lucida Sans, Lucida Sans Unicode, sans-serif;padding: 0 50px 0;'; width='100%' cellspacing='0' cellpadding='0' border='0'><tbody><tr><td style='padding: 4% 0;position: relative;width: 100px;' valign='top' align='right'><a href='https://www.product.example/show/' target='_blank' rel='noopener noreferrer' style='outline: none;cursor: pointer;text-decoration: none;display: flex;justify-content: right;align-items: center;'><img style='width: 30px;font-size: 12px;' src='https://cdn.example/sites/default/files/show/show-logo-256.png' alt='Zoho' border='0'><span style='margin: 0 0 0 8px;color: #000;display: block;'>Show</span></a></td></tr>" + "<tr><td style='padding: 0 0;' align='center'><table style='width: 100%;color: rgb(1, 1, 1);font-size: 100%;border-collapse: collapse !important;background: #fff;padding: 30px;' cellspacing='0' cellpadding='0' border='0'><tbody><tr><td style='padding: 3% 4% 0;' valign='top'><table style='width: 100%' cellspacing='0' cellpadding='0' border='0'><tbody><tr><td><table cellspacing='0' cellpadding='0' border='0' align='left'><tbody><tr><td style='padding: 2% 8%;position: relative;" + "width: 370px;' valign='top'>" + "<h1 style='font-size: 16px;font-weight: 600;'>" + I18NUtil.getString(serverKeys, mailHiContent) + ", </h1>" + "<p style='font-size: 14px;color: #222222;line-height: 22px;'>" + emojiCont + "</p></td></tr></tbody></table></td>" + "<td><table cellspacing='0' cellpadding='0' border='0' align='right'><tbody><tr><td style='width: 230px;' valign='middle' align='left'><img style='width: 100%' src='" + imgSrc + "' alt='" + emojiAltContent + "' border='0'></td></tr></tbody></table></td></tr></tbody></table></td></tr>" + "<tr><td><table style='width: 85%;margin: 0 auto 4%;border-radius: 6px 6px 0 0;' cellspacing='0' cellpadding='0' border='0'><tbody>" + mailBodyContent + "</tbody></table></td></tr>" + "<tr><td align='center'><div style='border-top: 1px solid #f4f4f4;width: 85%;margin: 0 auto 10px; max-height: 0;'></div></td></tr>" + "<tr><td align='center'><p style='font-size: 11px;color: #444444;line-height: 19px;width: 85%;padding-bottom: 20px;'>" + userDetails + "</p></td></tr></tbody></table></td></tr></tbody></table></div>\n";
    return htmlTemplate;
  }

  /**
   * Maps emojiType 0 to 3 to the great, could-be-better, idea and need-help image and label. Any
   * other value, including negatives, falls to the neutral image and the message-only text, which
   * takes only the mail id.
   */
  private static Map getEmojiData(String mailId, int emojiType, String feedBackContent) {
    Locale msgLocale = new Locale("en", "US");
    ConcurrentHashMap<String, ConcurrentHashMap<String, String>> mailServerKeys = I18NUtil.getModuleProperties(msgLocale, "mail", false);
    ConcurrentHashMap<String, ConcurrentHashMap<String, String>> commonServerKeys = I18NUtil.getModuleProperties(msgLocale, "common", false);
    ConcurrentHashMap<String, ConcurrentHashMap<String, String>> feedbackServerKeys = I18NUtil.getModuleProperties(msgLocale, "feedback", false);
    String emojiGreatImg = "https://cdn.example/sites/zweb/images/show/zs-great.webp";
    String emojiBetterImg = "https://cdn.example/sites/zweb/images/show/zs-could-be-better.webp";
    String emojiIdeaImg = "https://cdn.example/sites/zweb/images/show/zs-idea.webp";
    String emojiHelpImg = "https://cdn.example/sites/zweb/images/show/zs-help.webp";
    String emojiNeutralImg = "https://cdn.example/sites/zweb/images/show/zs-empty.webp";
    String reactAndMsgCon = "show.mail.feedback.reactandmsg";
    String onlyMsgCon = "show.mail.feedback.onlymsg";
    String onlyReactCon = "show.mail.feedback.onlyreact";
    String emojiGreatCon = "show.common.great";
    String emojiBetterCon = "show.common.coubldbebetter";
    String emojiIdeaCon = "show.common.ihaveanidea";
    String emojiHelpCon = "show.common.needhelp";
    String emojiNeutralCon = "show.feedback.neutral";
    // Null and empty content are treated alike. For example, emojiType 2 with empty content uses
    // the "onlyreact" key with the mail id and the idea label, while the same type with text uses
    // "reactandmsg".
    Boolean isOnlyReact = (feedBackContent == null || feedBackContent.isEmpty());
    String feedbackContent = isOnlyReact ? onlyReactCon : reactAndMsgCon;
    Map emojiData = new HashMap();
    switch (emojiType) {
      case 0:
        emojiData.put(EMOJI_IMGSRC_KEY, emojiGreatImg);
        emojiData.put(EMOJI_ALT_CONTENT, I18NUtil.getString(commonServerKeys, emojiGreatCon));
        emojiData.put(EMOJI_CONTENT_KEY, I18NUtil.getString(mailServerKeys, feedbackContent, new String[]{mailId, I18NUtil.getString(commonServerKeys, emojiGreatCon)}));
        break;
      case 1:
        emojiData.put(EMOJI_IMGSRC_KEY, emojiBetterImg);
        emojiData.put(EMOJI_ALT_CONTENT, I18NUtil.getString(commonServerKeys, emojiBetterCon));
        emojiData.put(EMOJI_CONTENT_KEY, I18NUtil.getString(mailServerKeys, feedbackContent, new String[]{mailId, I18NUtil.getString(commonServerKeys, emojiBetterCon)}));
        break;
      case 2:
        emojiData.put(EMOJI_IMGSRC_KEY, emojiIdeaImg);
        emojiData.put(EMOJI_ALT_CONTENT, I18NUtil.getString(commonServerKeys, emojiIdeaCon));
        emojiData.put(EMOJI_CONTENT_KEY, I18NUtil.getString(mailServerKeys, feedbackContent, new String[]{mailId, I18NUtil.getString(commonServerKeys, emojiIdeaCon)}));
        break;
      case 3:
        emojiData.put(EMOJI_IMGSRC_KEY, emojiHelpImg);
        emojiData.put(EMOJI_ALT_CONTENT, I18NUtil.getString(commonServerKeys, emojiHelpCon));
        emojiData.put(EMOJI_CONTENT_KEY, I18NUtil.getString(mailServerKeys, feedbackContent, new String[]{mailId, I18NUtil.getString(commonServerKeys, emojiHelpCon)}));
        break;
      default:
        emojiData.put(EMOJI_IMGSRC_KEY, emojiNeutralImg);
        emojiData.put(EMOJI_ALT_CONTENT, I18NUtil.getString(feedbackServerKeys, emojiNeutralCon));
        emojiData.put(EMOJI_CONTENT_KEY, I18NUtil.getString(mailServerKeys, onlyMsgCon, new String[]{mailId}));
        break;
    }
    return emojiData;
  }

  /**
   * Produces the localized user-details line, always in en_US. When resourceId is null the
   * role-and-resource part is an empty string. head is escaped, while userId and userRole are
   * passed as given.
   */
  public static String getUserDetails(String resourceId, String userRole, String userId, String head) {
    String showDomainName = InternalEndpointsUtil.getShowInternalDomain("");
    Locale msgLocale = new Locale("en", "US");
    ConcurrentHashMap<String, ConcurrentHashMap<String, String>> serverKeys = I18NUtil.getModuleProperties(msgLocale, "mail", false);
    String userRoleWithResourceId = "";
    if (resourceId != null) {
      userRoleWithResourceId = I18NUtil.getString(serverKeys, "show.mail.feedback.userrolewithresourceid", new String[]{userRole, resourceId});
    }
    return I18NUtil.getString(serverKeys, "show.mail.feedback.userdetails", new String[]{userId, userRoleWithResourceId, escapeHTMLContent(head), showDomainName});
  }

  /**
   * Sends user feedback to toMail. When emojiType is non-null it builds the HTML feedback mail
   * through getFeedbackContent and sends it as HTML with the user's address as sender. Otherwise
   * it sends the raw content as plain text in the user's language. It returns "mailsent" even when
   * delivery fails, because the send methods swallow their errors.
   */
  public static String logFeedBack(String mailSubject, String emailid, String toMail, String content, String zuid, Integer emojiType, String userDetails, boolean hasTestimonial, ArrayList<UploadedFileItem> uploadedFiles) throws Exception {
    logger.log(Level.INFO, "Processing request to log (send mail) feedback from user ( ID = {0})", zuid);
    SendMailUtil mailUtil = new SendMailUtil();
    mailUtil.addReplyTo(emailid, zuid);
    // The language looked up here is used only by the plain-text branch; the HTML branch passes a
    // null language code.
    Locale msgLocale = LocaleUtil.getUserLocale(emailid);
    String langCode = msgLocale.getLanguage();
    if (emojiType != null) {
      Map<String, Object> reqValues = new HashMap();
      reqValues.put("subject", mailSubject);
      reqValues.put("userMailId", emailid);
      reqValues.put("feedBackContent", content);
      reqValues.put("emojiType", emojiType);
      reqValues.put("userDetails", userDetails);
      reqValues.put("hasTestimonial", hasTestimonial);
      // A null userName and a null langCode make getMsg render the feedback in en_US.
      Map msgMap = getFeedbackContent(null, reqValues, null, null);
      String mailSub = (String) msgMap.get("Subject");
      String feedBackContent = (String) msgMap.get("Content");
      sendMailAsHtml(mailSub, toMail, null, feedBackContent, emailid, null, uploadedFiles);
    } else {
      sendMail(mailSubject, toMail, null, content, emailid, langCode, uploadedFiles);
    }
    return "mailsent";
  }

  /**
   * Sends two mails: the discussion content to the forum address, with userName as the sender, and
   * the full content to the configured support address through the plain five-argument sendMail,
   * with no language code. Both sends swallow errors, so "mailsent" is always returned once they
   * run.
   */
  public static String sendFeedBackToDiscussions(String emailid, String content, String subject, String discussionContent, String userName, String zuid, ArrayList<UploadedFileItem> uploadedFiles) throws Exception {
    logger.log(Level.INFO, "Processing request to send feedback to discussions by user {0}; ( ID = {1})", new Object[]{userName, zuid});
    SendMailUtil mailUtil = new SendMailUtil();
    mailUtil.addReplyTo(emailid, zuid);
    sendMail(subject, "forum-posts@discussions.example", null, discussionContent, userName, null, null);
    String supportMailAddress = ConfigurationUtil.getProperty("Support_MailID");
    sendMail(subject, supportMailAddress, null, content, null);
    return "mailsent";
  }

  /**
   * Builds the publish-review notice through getMsg with a null userName, which means en_US, and
   * sends it as HTML from and to addresses read from configuration. Any exception is logged at
   * INFO and not rethrown.
   */
  public static void sendPublishReviewNotifMail(String spamPresentationDetails) {
    Map reqValue = new HashMap<>();
    reqValue.put("data", spamPresentationDetails);
    try {
      Map mailMsg = MailUtil.getMsg(MailUtil.PUBLISH_REVIEW_NOTIFICATION, null, reqValue);
      String subject = (String) mailMsg.get("Subject");
      String content = (String) mailMsg.get("Content");
      String langCode = (String) mailMsg.get("MailLangCode");
      String toEmail = ConfigurationUtil.getProperty("NotifSpamReview_MailID");
      String from = ConfigurationUtil.getProperty("NotificationSender_MailID");
      MailUtil.sendMailAsHtml(subject, toEmail, null, content, from, langCode);
    } catch (Exception e) {
      logger.log(Level.INFO, "Exception while sending mail to notify about new publish review request: " + " {0}", new String[]{IOUtil.getExceptionAsString(e)});
    }
  }

  /**
   * Instance method that sends the same content to each comma-separated address, with the support
   * address as reply-to. The parts are not trimmed, so "a@x, b@y" sends to "a@x" and " b@y". It
   * always returns "SUCCESS".
   */
  public String sendInvitationMessage(String emailIds, String content) {
    String[] emailId = emailIds.split(",");
    String supportMailAddress = ConfigurationUtil.getProperty("Support_MailID");
    SendMailUtil sendMailUtil = new SendMailUtil();
    if (emailId.length > 0) {
      for (int i = 0; i < emailId.length; i++) {
        sendMailUtil.despatch("ZohoShow Remote Presentation Invitation", emailId[i], supportMailAddress, content, null);
      }

    }
    return "SUCCESS";
  }

  /**
   * Assembles the plain-text feedback body: the feedback, then the optional resource id and role,
   * the subject (left out when posting to the forum), the user and the browser, each followed by a
   * blank line. A null rsrcId or userRole skips that line, while a null userId or userAgent prints
   * "null".
   */
  public static String populateFeedBackContent(String feedback, String subject, String rsrcId, String userId, String userAgent, UserRole userRole, boolean postToForum) {
    StringBuffer mailContent = new StringBuffer();
    mailContent.append(feedback).append("\n\n");
    if (rsrcId != null) {
      mailContent.append("Resource ID: ").append(rsrcId).append("\n\n");
    }
    if (userRole != null) {
      mailContent.append("Role: ").append(userRole.getRoleAsString()).append("\n\n");
    }
    if (!postToForum) {
      mailContent.append("Subject : ").append(subject).append("\n\n");
    }
    mailContent.append("User : ").append(userId).append("\n\n");
    mailContent.append("Browser : ").append(userAgent).append("\n\n");
    return mailContent.toString();
  }

  /**
   * This method is used to validate Invite MailIds by sorting it into allowed and unallowed
   * allowed details are stored in allowedMailIds set
   * unallowed details are stored in unAllowedMailIds set
   */
  public static void validateInviteMails(UserInfo userInfo, String rid, int referrer, LinkedHashSet<String> emailIdsSet, Set<String> allowedMailIds, Set<String> unAllowedMailIds) {
    // The organisation's paid status sets the limit. Addresses are taken in the set's insertion
    // order, and the first inviteCount go to allowedMailIds and the rest to unAllowedMailIds. For
    // example, an unpaid organisation with the default limit 5 and 7 addresses gets the first 5
    // allowed and the last 2 refused.
    OrgVO orgDetails = ZFSApiUtil.getOrgDetails(rid, referrer, userInfo);
    boolean isPaidUser = orgDetails.isPaidOrg();
    int inviteCount = isPaidUser ? Configuration.getInteger(INVITE_MAIL_PAID_USER_COUNT, 50) : Configuration.getInteger(INVITE_MAIL_UNPAID_USER_COUNT, 5);
    int count = 0;
    // The output sets are only added to, never cleared, so entries already in them stay. A
    // non-empty unAllowedMailIds on entry also triggers the log below.
    for (String inviteEmailId : emailIdsSet) {
      if (count < inviteCount) {
        allowedMailIds.add(inviteEmailId);
      } else {
        unAllowedMailIds.add(inviteEmailId);
      }
      count++;
    }
    // Logged at SEVERE with the refused count, the paid flag and the creator id, to trace who hit
    // the invite limit.
    if (unAllowedMailIds.size() > 0) {
      logger.log(Level.SEVERE, "No of Invites Exceeded by : {0} for isPaidUser : {1} zuid : {2}", new String[]{String.valueOf(unAllowedMailIds.size()), String.valueOf(isPaidUser), userInfo.getCreatorId()});
    }
  }

}
