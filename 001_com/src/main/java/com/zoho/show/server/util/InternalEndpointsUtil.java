package com.zoho.show.server.util;

import com.zoho.conf.Configuration;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.show.server.enums.InternalEndpoints;

public class InternalEndpointsUtil {
	
	/**
	 * Selector values for getInternalEndpoint. Only a value equal to TYPE_EXTERNAL_KEY changes the
	 * lookup; this value, or any other int, leaves the internal key in use.
	 */
	private static final int TYPE_INTERNAL_KEY = 0;
	private static final int TYPE_EXTERNAL_KEY = 1;
	
	/**
	 * Starts from the internal key and swaps to the external key only when type equals
	 * TYPE_EXTERNAL_KEY, then looks it up with Configuration.getString. The value is returned as
	 * stored, with no scheme or path added.
	 */
	private static String getInternalEndpoint(InternalEndpoints endpoint, int type) {
		String domainKey = endpoint.getInternalKey();
		if(type == InternalEndpointsUtil.TYPE_EXTERNAL_KEY) {
			domainKey = endpoint.getExternalKey();
		}
		return Configuration.getString(domainKey);
	}
	
	public static String getShowPublicDownloadDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.SHOW_PUBLIC_DOWNLOAD ,TYPE_INTERNAL_KEY);
	}
	
	public static String getShowDownloadDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.SHOW_DOWNLOAD ,TYPE_INTERNAL_KEY);
	}
	/**
	 * Uses the same endpoint as getShowDownloadDomain but reads it through its external key, so
	 * the two can return different hosts.
	 */
	public static String getExternalDownloadDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.SHOW_DOWNLOAD ,TYPE_EXTERNAL_KEY);
	}
	
	public static String getApiDocsDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.API_DOCS ,TYPE_INTERNAL_KEY);
	}
	
	/**
	 * Prefers the accelerated upload host and falls back to the plain upload host only when the
	 * first lookup returns null.
	 */
	public static String getUDUploadDomain() {
		String udUploadDomain = getInternalEndpoint(InternalEndpoints.SHOW_UD_UPLOAD_ACCL ,TYPE_INTERNAL_KEY);
		if(udUploadDomain == null) {
			udUploadDomain = getInternalEndpoint(InternalEndpoints.SHOW_UD_UPLOAD ,TYPE_INTERNAL_KEY);
		}
		return udUploadDomain;
	}
	
	public static String getUDUploadStatusUrl() {
		return "https://" + getUDUploadDomain() +"/api/upload/status";
	}
	
	public static String getUDUploadUrl() {
		return "https://" + getUDUploadDomain() + "/upload";
	}
	
	public static String getUDWebUploadUrl() {
		return "https://" + getUDUploadDomain() +"/webupload";
	}
	
	/**
	 * Unlike getUDDownloadDomain, this reads the plain download key directly with no accelerated
	 * fallback. The caller supplies the scheme.
	 */
	public static String getDownloadDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.SHOW_UD_DOWNLOAD ,TYPE_INTERNAL_KEY);
	}
	
	/**
	 * Same fallback as getUDUploadDomain, but for downloads: the accelerated download host first,
	 * then the plain one when that lookup gives null.
	 */
	public static String getUDDownloadDomain() {
		String udUploadDomain = getInternalEndpoint(InternalEndpoints.SHOW_UD_DOWNLOAD_ACCL ,TYPE_INTERNAL_KEY);
		if(udUploadDomain == null) {
			udUploadDomain = getInternalEndpoint(InternalEndpoints.SHOW_UD_DOWNLOAD ,TYPE_INTERNAL_KEY);
		}
		return udUploadDomain;
	}
	
	public static String getUDWebDownloadUrl() {
		return "https://" + getUDDownloadDomain() +"/webdownload";
	}
	
	/**
	 * Reads the plain upload host directly and skips the accelerated host that getUDWebUploadUrl
	 * prefers, so the two can point at different servers for the same "/webupload" path.
	 */
	public static String getUploadServerUrl() {
		return "https://" + getInternalEndpoint(InternalEndpoints.SHOW_UD_UPLOAD ,TYPE_INTERNAL_KEY) + "/webupload";
	}
	
	/**
	 * Likewise reads the plain download host, while getUDWebDownloadUrl prefers the accelerated
	 * one.
	 */
	public static String getDownloadServerUrl() {
		return "https://" + getInternalEndpoint(InternalEndpoints.SHOW_UD_DOWNLOAD ,TYPE_INTERNAL_KEY) + "/webdownload";
	}
	
	public static String getUploadUrl() {
		return "https://" + getInternalEndpoint(InternalEndpoints.SHOW_UPLOAD ,TYPE_INTERNAL_KEY) + "/show/upload";
	}
	
	public static String getDocsDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.DOCS ,TYPE_INTERNAL_KEY);
	}
	
	public static String getMigrateToWDUrl() {
		return getDocsDomain("https://") + "/migratetowd";
	}
	
	public static String getSheetRemoteDocUrl() {
		return getDocsDomain("https://")+"/sheet/remotedoc.im";
	}
	
	/**
	 * Passes "" as the scheme, so the result is a bare host followed by the configured path. That
	 * path is appended as is, so any separating "/" has to be part of the configured value.
	 */
	public static String getKeyboardShortcutsUrl() {
		return getDocsDomain("") + ConfigurationUtil.getProperty("KEYBOARD_SHORTCUTS_URL");
	}

	/**
	 * Reads the images endpoint through its external key and adds no scheme, so any scheme in the
	 * result comes from the configured value itself.
	 */
	public static String getExternalImagesUrlPath() {
		return getInternalEndpoint(InternalEndpoints.SHOW_IMAGES ,TYPE_EXTERNAL_KEY) + "/show";
	}
	
	public static String getNimbusDomainUrlPath() {
		return "https://" + getInternalEndpoint(InternalEndpoints.SHOW_NIMBUS_IMAGES ,TYPE_INTERNAL_KEY) + "/show";
	}

	public static String getNimbusPublicDomainUrlPath() {
		String nimbusPublicDomainUrlPath = null;
		String nimbusPublicDomain = getInternalEndpoint(InternalEndpoints.SHOW_NIMBUS_PUBLIC_IMAGES ,TYPE_INTERNAL_KEY);
		if (nimbusPublicDomain != null) {
			nimbusPublicDomainUrlPath = "https://" + nimbusPublicDomain + "/show";
		}
		return nimbusPublicDomainUrlPath;
	}

	public static String getAntispamApiUrl() {
		return "https://" + getInternalEndpoint(InternalEndpoints.DELIVCENTRAL ,TYPE_INTERNAL_KEY) + "/dc/zohoshow/rest/spam-check/content/internal"; 
	}
	
	public static String getPlatformAIUrlPath() {
		return "https://" + getInternalEndpoint(InternalEndpoints.PLATFORMAI ,TYPE_INTERNAL_KEY) + "/v1/";
	}

	/**
	 * When isOldUrl is true, the main host key is used instead of the images host. Both branches
	 * append "/show" and add no scheme.
	 */
	public static String getImageUrl(boolean isOldUrl) {
		if (isOldUrl) {
			return getInternalEndpoint(InternalEndpoints.SHOW ,TYPE_INTERNAL_KEY) + "/show";
		}
		return getInternalEndpoint(InternalEndpoints.SHOW_IMAGES ,TYPE_INTERNAL_KEY) + "/show";
	}

	public static String getMediaCommonUploadDomain() {
		return "https://" + getInternalEndpoint(InternalEndpoints.SHOW_COMMON_MEDIA_UPLOAD ,TYPE_INTERNAL_KEY);
	}

	/**
	 * Same choice as getImageUrl, applied to the public hosts.
	 */
	public static String getPublicImageUrl(boolean isOldUrl) {
		if (isOldUrl) {
			return getInternalEndpoint(InternalEndpoints.SHOW_PUBLIC ,TYPE_INTERNAL_KEY) + "/show";
		}
		return getInternalEndpoint(InternalEndpoints.SHOW_PUBLIC_IMAGES ,TYPE_INTERNAL_KEY) + "/show";
	}
	 
	 /**
	  * Base for the page URL methods below. Passing "" gives a host-relative result such as
	  * "host/offline".
	  */
	 public static String getShowInternalDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.SHOW ,TYPE_INTERNAL_KEY);
	}
	 
	 public static String getShowPublicDomain() {
		return getInternalEndpoint(InternalEndpoints.SHOW_PUBLIC ,TYPE_INTERNAL_KEY);
	}

	public static String getShowListingPageUrl() {
		return getShowInternalDomain("https://")+"/home";
	}
	
	public static String getShowOfflineListingPageUrl() {
		return getShowInternalDomain("https://") + "/offline";
	}
	
	/**
	 * Same path as getShowOfflineListingPageUrl, but scheme-less.
	 */
	public static String getShowOfflineListingPageUrlWithoutScheme() {
		return getShowInternalDomain("") + "/offline";
	}
	
	public static String getShowOfflineGuestListingPageUrl() {
		return getShowInternalDomain("https://") + "/offlineguestmode";
	}

	/**
	 * Passes "" as the scheme, so the result has no scheme.
	 */
	public static String getZLoginPageUrl() {
		return getShowInternalDomain("") + "/show/signup";
	}
	
	public static String getConnectionsRedirectionUrl() {
		return getShowInternalDomain("https://")+"/show/connections/oauthcallback";
	}
	
	public static String getSdkRegisterPageUrl() {
		return getShowInternalDomain("https://")+"/show/sdk/registerpage";
	}
	
	public static String getSlackSetupUrl() {
		return getShowInternalDomain("https://")+"/show/slacksetup";
	}
	
	public static String getSlackInvitedMembersUrl() {
		return getShowInternalDomain("") + "/home/manageteam/invited";
	}
	
	public static String getSlackHomePageUrl() {
		return getShowInternalDomain("https://") + "/home";
	}
	
	public static String getSlackTeamFolderUrl() {
		return getShowInternalDomain("https://") + "/home/channels/opened/grid/folder";
	}
	
	public static String getSlackSharedFileUrl() {
        return getShowInternalDomain("https://") + "/home/presentations/shared/opened/grid";
    }
	
	public static String getSlackViewallPageUrl() {
        // Also scheme-less.
        return getShowInternalDomain("") + "/slack/viewall";
    }

	public static String getImageConversionDomain() {
		return getInternalEndpoint(InternalEndpoints.IMAGE_CONVERSION ,TYPE_INTERNAL_KEY);
	}
	
	public static String getStoreDomain() {
		return getInternalEndpoint(InternalEndpoints.PAYMENTS ,TYPE_INTERNAL_KEY);
	}

	public static String getGadgetsDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.GADGETS ,TYPE_INTERNAL_KEY);
	}
	
	public static String getCreatorDomain() {
		return getInternalEndpoint(InternalEndpoints.CREATOR ,TYPE_INTERNAL_KEY);
	}
	
	public static String getBluePencilDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.BLUEPENCIL_WRITER ,TYPE_INTERNAL_KEY);
	}

	public static String getMeetingDomain() {
		return getInternalEndpoint(InternalEndpoints.MEETING ,TYPE_INTERNAL_KEY);
	}
	public static String getWorkdriveDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.WORKDRIVE_DOCS ,TYPE_INTERNAL_KEY);
	}
	public static String getPlatformDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.PLATFORM ,TYPE_INTERNAL_KEY);
	}
	
	public static String getSigmaDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.SIGMA_ZAPPS ,TYPE_INTERNAL_KEY);
	}
	
	public static String getMarketplaceDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.MARKETPLACE ,TYPE_INTERNAL_KEY);
	}

	public static String getChatDomain() {
		return getInternalEndpoint(InternalEndpoints.CHAT_SHOW ,TYPE_INTERNAL_KEY);
	}
	
	/**
	 * The part after "#" is a fragment, so browsers do not send it to the server; it is read only
	 * on the client side.
	 */
	public static String getUnreadChatsLink() {
		return "https://" + getChatDomain() + "/officechat/index.do#unreadchats";
	}
	
	public static String getTeamDriveDomain() {
		return getInternalEndpoint(InternalEndpoints.TEAMDRIVE ,TYPE_INTERNAL_KEY);
	}
	 
	public static String getMailDomain(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.MAIL_SHOW ,TYPE_INTERNAL_KEY);
	}
	
	/**
	 * Ends in "/", so a relative path the caller appends needs no leading slash.
	 */
	public static String getMailNotificationServerUrlPath() {
		return getMailDomain("https://") + "/mail/";
	}
	
	/**
	 * Reads the same DOCS key as getDocsDomain and appends "/show".
	 */
	public static String getZohoShowUrlPath(String urlScheme) {
		return urlScheme + getInternalEndpoint(InternalEndpoints.DOCS ,TYPE_INTERNAL_KEY) + "/show";
	} 
 
	public static String getAntiFraudApiUrl() {
		return "https://" + getInternalEndpoint(InternalEndpoints.SU_SHOW ,TYPE_INTERNAL_KEY) + "/api/v1/project-apps/"; 
	}
	
	/**
	 * No scheme is added, so the result is absolute only if the configured accounts value already
	 * carries one. The same holds for the other ACCOUNTS methods.
	 */
	public static String getZAccountsLoginUrl() {
		return getInternalEndpoint(InternalEndpoints.ACCOUNTS, TYPE_INTERNAL_KEY) + "/signin";
	}
	
	public static String getZAccountsSignUpUrl() {
		return getInternalEndpoint(InternalEndpoints.ACCOUNTS, TYPE_INTERNAL_KEY) + "/register";
	}
	
	public static String getZAccountsUrl() {
		return getInternalEndpoint(InternalEndpoints.ACCOUNTS, TYPE_INTERNAL_KEY);
	}
	
	/**
	 * Already contains a fixed query string, so any further parameters must be joined with "&"
	 * rather than "?".
	 */
	public static String getSlackAccountsUrl() {
		return getInternalEndpoint(InternalEndpoints.ACCOUNTS, TYPE_INTERNAL_KEY) + "/accounts/fsr?provider=SLACK&hideDC=true";
	}
	
	public static String getHomeDomain(String urlScheme) {
    	return urlScheme + getInternalEndpoint(InternalEndpoints.HOME, TYPE_INTERNAL_KEY);
    }
    
	public static String getZohoOneMigrationUrl() {
		return "https://" + getInternalEndpoint(InternalEndpoints.ZOHOONE_ADMIN, TYPE_INTERNAL_KEY) + "/jsp/internal/mig.jsp";
	}
	
	/**
	 * No scheme is added here, so the result is absolute only if the stored HELP value includes
	 * one.
	 */
	public static String getPublishHelpPageUrl() {
		return getInternalEndpoint(InternalEndpoints.HELP, TYPE_INTERNAL_KEY) 
				+ "/portal/en/kb/show/web-app/publish-and-broadcast/articles/publish-and-presentation-online-zohoshow#Publish_a_Presentation_Online";
	}
	
	public static String getDataRetentionPolicyKBUrl() {
		return "https://" + getInternalEndpoint(InternalEndpoints.HELP, TYPE_INTERNAL_KEY) + "/portal/en/kb/workdrive/teams/admin-console/settings/articles/data-retention-policy";
	}
    
	/**
	 * Unlike getLibrarySurveyLink, the path is read from the SHOW_SURVEY_LINK key, with a literal
	 * path given as the second argument to getString.
	 */
	public static String getShowSurveyLink() {
		return "https://" + getInternalEndpoint(InternalEndpoints.SURVEY_PUBLIC, TYPE_INTERNAL_KEY) + 
				Configuration.getString("SHOW_SURVEY_LINK", "/zs/YnCsN0");
	}
	
	public static String getLibrarySurveyLink() {
        return "https://" + getInternalEndpoint(InternalEndpoints.SURVEY_PUBLIC, TYPE_INTERNAL_KEY) + "/zs/zohocorp/kVCCer";
    }
	
	public static String getPublicDownloadServer() {
		return "https://" + getInternalEndpoint(InternalEndpoints.UD_DOWNLOAD_PUBLIC, TYPE_INTERNAL_KEY) + "/public";
	}
	
	/**
	 * The path comes from configuration and is concatenated with no separator added, so any
	 * leading "/" must be in the stored value.
	 */
	public static String getSupportedWebsitesLink() {
		return "https://" + getInternalEndpoint(InternalEndpoints.CREATOR_PUBLIC, TYPE_INTERNAL_KEY) +
				Configuration.getString("SUPPORTED_WEBSITES_LINK");
	}

	/**
	 * Built the same way as getSupportedWebsitesLink, but from a different configured path key.
	 */
	public static String getWebsitesToAddLink() {
		return "https://" + getInternalEndpoint(InternalEndpoints.CREATOR_PUBLIC, TYPE_INTERNAL_KEY) +
				Configuration.getString("WEBSITES_TO_BE_ADDED_LINK");
	}
	
	public static String getCRMDomain(){
		return getInternalEndpoint(InternalEndpoints.CRM, TYPE_INTERNAL_KEY);
	}
	
	/**
	 * Return PreviewEngine external domain URL.
	 * @return previewEngineExternalDomainURL
	 */
	public static String getShowPEExternalDomain() {
		// No scheme is added. This reads the external key of SHOW_PREVIEWENGINE, while
		// getPEMediaDomain reads that of the separate PREVIEWENGINE constant.
		return getInternalEndpoint(InternalEndpoints.SHOW_PREVIEWENGINE, TYPE_EXTERNAL_KEY);
	}
	
	/**
     * Returns the external PreviewEngine domain prefixed with the given scheme.
     * @param scheme URL scheme to prepend, may be empty
     * @return peDomain
     */
	public static String getPEMediaDomain(String scheme) {
		return scheme + getInternalEndpoint(InternalEndpoints.PREVIEWENGINE, TYPE_EXTERNAL_KEY);
	}
	
	public static String getSlackCommunityPageUrl() {
        // No scheme is added; the community path is appended to the stored HELP value as is.
        return getInternalEndpoint(InternalEndpoints.HELP, TYPE_INTERNAL_KEY)+"/portal/community/zoho-show";
    }
	
	public static String getInternalIPLocationDomain(String urlScheme) {
    	return urlScheme + getInternalEndpoint(InternalEndpoints.INTERNALIPLOCATION, TYPE_INTERNAL_KEY);
    }
	
	/**
	 * Reads the same JS_STATIC key as getJSStaticDomain, so the two always return the same value.
	 * getWmsCSSStaticDomain and getCSSStaticDomain match in the same way.
	 */
	public static String getWmsJSStaticDomain() {
		return getInternalEndpoint(InternalEndpoints.JS_STATIC, TYPE_INTERNAL_KEY);
	}
	
	public static String getWmsCSSStaticDomain() {
		return getInternalEndpoint(InternalEndpoints.CSS_STATIC, TYPE_INTERNAL_KEY);
	}
	
	public static String getJSStaticDomain() {
		return getInternalEndpoint(InternalEndpoints.JS_STATIC, TYPE_INTERNAL_KEY);
	}
	
	public static String getCSSStaticDomain() {
		return getInternalEndpoint(InternalEndpoints.CSS_STATIC, TYPE_INTERNAL_KEY);
	}
	
	public static String getImgStaticDomain() {
		return getInternalEndpoint(InternalEndpoints.IMG_STATIC, TYPE_INTERNAL_KEY);
	}
	
	/**
	 * Returns the CDN value unchanged; the two methods below build their paths on it.
	 */
	public static String getStaticCdnDomain() {
		return getInternalEndpoint(InternalEndpoints.STATIC_CDN, TYPE_INTERNAL_KEY);
	}

	/**
	 * Appends "/webfonts" to the CDN value with no scheme added.
	 */
	public static String getWebFontsStaticServerPath() {
		return getStaticCdnDomain()+"/webfonts";
	}
	
	public static String getZohoFontsStaticServerPath(){
		// The path is read from ZOHOFONTS_STATIC_PATH and appended directly, so the stored value
		// must start with its own separator.
		return getStaticCdnDomain()+Configuration.getString("ZOHOFONTS_STATIC_PATH");
	}
}
