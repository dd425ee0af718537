/*
 * Holds the string keys, names, paths and numeric codes that server code matches by value, along
 * with a few timing values and one filesystem path built from BuildConstants.SERVER_HOME. Every
 * member is public static final and the class has no methods, so nothing here changes at run time
 * and no call order applies. Each String or int member set from a literal is a compile-time
 * constant, which Java copies into every class that reads it, so a changed value reaches only
 * callers that are recompiled. Several names share one value, so a map or switch keyed on these
 * strings cannot tell such pairs apart.
 */
package server.constants.com.adventnet.zoho.show.server.constants;

import com.zoho.graphics.common.constants.BuildConstants;

/**
 * Holds no instance state because every member is static, although the implicit public constructor
 * still allows an instance to be created.
 */
public class ShowServerConstants {

    /**
     * Keys from here to ATTRIBUTE_USER_ROLE mix lower-case, camelCase and upper-case spellings.
     * String lookups are case-sensitive, so each key must be used exactly as written. For example,
     * "docInfo" and "DOCINFO" address different entries.
     */
    public static final String ATTRIBUTE_PID = "p_id";

    /**
     * Has the same text as KEY_OWNER, so both constants reach the same entry in any map they
     * share. It differs from OWNER further down, which is lower-case "owner".
     */
    public static final String ATTRIBUTE_OWNER = "OWNER";
    public static final String ATTRIBUTE_REFERRER = "REFERRER";
    public static final String INTERNAL_API = "INTERNAL_API";

    /**
     * Has the same text as DOCINFO near the end of the class, so either constant finds the same
     * entry.
     */
    public static final String ATTRIBUTE_DOCINFO = "docInfo";

    public static final String ATTRIBUTE_RID = "rid";
    public static final String ATTRIBUTE_ACTION_TYPE = "a_t";

    public static final String HAS_ADMIN_ALLOWED_DOWNLOAD = "hasAdminAllowedDownload";
    public static final String ATTRIBUTE_ALLOW_DOWNLOAD = "allowDownload";
    public static final String ATTRIBUTE_ALLOW_SM_SHARE = "allowSMShare";

    public static final String ATTRIBUTE_SHOW_EXPLAINER = "SHOW_EXPLAINER";
    public static final String ATTRIBUTE_SHOW_USERPIC = "SHOW_USERPIC";
    public static final String ATTRIBUTE_SHOW_LOGO = "SHOW_LOGO";
    public static final String ATTRIBUTE_SHOW_TRANSLATE = "SHOW_TRANSLATE";
    public static final String ATTRIBUTE_RESOURCE_INFO = "rsrcInfo";

    public static final String SHOW_DOCUMENT_INFO = "SHOW_DOCUMENT_INFO";
    public static final String ATTRIBUTE_CURRENT_USER = "CURRENT_USER";
    public static final String ATTRIBUTE_CURRENT_USER_INFO = "CURRENT_USER_INFO";
    public static final String ATTRIBUTE_CAN_SHOW_LOGO = "canShowLogo";
    public static final String ATTRIBUTE_IS_EDIT = "isEdit";
    public static final String ATTRIBUTE_USER_ROLE = "USER_ROLE";

    public static final String CUSTOM_LOGO_ENABLED = "custom_logo_enabled";

    public static final String ORG_ID = "org_id";

    public static final String IS_WORKFLOW_ENABLED = "IS_WORKFLOW_ENABLED";

    public static final String ATTRIBUTE_ORG_INFO = "org_info";

    public static final String IS_PAID_USER = "is_paid_user";

    public static final String ATTRIBUTE_IS_WD_EXTERNAL_PUBLISH = "isWDExternalPublish";

    public static final String ATTRIBUTE_CONVERSION_STATUS = "CONVERSIONSTATUS";

    /**
     * Names a class only as text. The compiler does not check the string, so renaming or moving
     * that class breaks only at the point where this name is resolved at run time.
     */
    public static final String WARMUP_NOTIFY_CLASSNAME = "com.adventnet.zoho.show.server.scheduler.WarmUpJobNotify";

    /**
     * Is an int rather than a String, so it is compared with a numeric status code and not with
     * status text.
     */
    public static final int HTTP_STATUS_400                = 400;

    public static final String MAIL_SCOPE = "VirtualOffice/MailAPI";

    public static final String OUTPUT = "viewurl";

    /**
     * Has the same value as SHOW_CRM_SERVICE_NAME. Likewise, SERVICE_NAME_SHOW and ZS_CONTEXT_PATH
     * below both hold "show".
     */
    public static final String ZS_SERVICE_NAME_WITHOUT_SPACE = "ZohoShow";
    public static final String SERVICE_NAME_SHOW = "show";
    public static final String ZS_CONTEXT_PATH = "show";
    /**
     * HOME_URL_PATH holds only "/home", while LISTING_URL_PATH already starts with the "/show"
     * context segment. A caller that prefixes ZS_CONTEXT_PATH to the first must not also prefix it
     * to the second, or the segment would appear twice.
     */
    public static final String HOME_URL_PATH = "/home";
    public static final String LISTING_URL_PATH = "/show/presentations";
    /**
     * Each pair below is an application name in lower case followed by a matching form name in
     * mixed case. NEW_UI_FORM_NAME has no application name of its own here.
     */
    public static final String UA_APPNAME="showuseranalysis";
    public static final String UA_FORM_NAME="ShowUserAnalysis";
    public static final String NEW_USER_APPNAME="newshowusers";
    public static final String NEW_USER_FORM_NAME="NewShowUsers";
    public static final String REMOTE_API_APPNAME="remoteapistats";
    public static final String REMOTEAPI_FORM_NAME="RemoteAPIStats";
    public static final String NEW_UI_FORM_NAME="NewUIShowUsers";
    /**
     * Holds the same "zfs" value as ZDOCS_SERVICE_NAME, so the two names cannot be told apart by
     * value.
     */
    public static final String DFS_SERVICE_NAME="zfs";

    public static final String EUA_APPNAME = "exploreuseranalysis";
    public static final String EUA_FORM_NAME = "ExploreUserAnalysis";


 public static final String ZDOCS_SERVICE_NAME="zfs";

 public static final String FEEDBACK_SUBJECT = "Feedback for Zoho Show";
 public static final String FEEDBACK_SUBJECT_NEWUI = "Feedback for Zoho Show - New UI";
 public static final String FEEDBACK_BROADCAST = "Feedback for Zoho Show - Broadcast";

    public static final int IMPORT_SCHEDULE_OFFSET = 1000;
    /**
     * Holds the name of a setting, not the delay itself. The actual time comes from wherever this
     * key is looked up.
     */
    public static final String SYNC_IMPORT_DELAY_TIME               = "SYNC_IMPORT_DELAY_TIME";

    /**
     * Is 2 × 60 × 1000 = 120000 milliseconds, computed in int arithmetic. The product fits well
     * inside the int range.
     */
    public static final int IMAGE_GEN_DELAY = 2 * 60 * 1000;

    /**
     * The L suffix makes the product 5 × 60 × 1000 = 300000 a long, which is then boxed to Long.
     * This makes it the one timing value here that is not a compile-time constant. Compare it with
     * equals or after unboxing, since == on two Long objects compares identity.
     */
    public static final Long COMMENT_MAIL_NOTIFY_TIME = 5 * 60 * 1000L;

    /**
     * Is 10 × 60 × 1000 = 600000 milliseconds in int arithmetic.
     */
    public static final int BROADCAST_CLIENT_CLEANUP_TIME = 10 * 60 * 1000;

    /**
     * Names a cache entry and a relative request path. The path starts with "/" so it can be
     * appended to a host with no slash in between.
     */
    public static final String ANTIFRAUD_ACCESS_TOKEN_REDIS_KEY = "ANTIFRAUD_ACCESS_TOKEN";
    public static final String ANTIFRAUD_ACTIVITY_INTERNAL_API_PATH = "/activity/internal";

    public static final String FILE_EXTN_ZIP = "zip";
    public static final String FILE_EXTN_DAT = "dat";

    /**
     * Text forms of the first three int product codes below. For example,
     * Integer.parseInt(STRING_PRODUCT_SLACK) equals PRODUCT_SLACK. Codes 3 to 8 have no string
     * form here.
     */
    public static final String STRING_PRODUCT_DOCS = "0";

    public static final String STRING_PRODUCT_TEAM_DRIVE = "1";
    public static final String STRING_PRODUCT_SLACK = "2";

    /**
     * Nine distinct, consecutive product codes from 0 to 8. A caller that stores or switches on
     * these relies on each value staying unique.
     */
    public static final int PRODUCT_DOCS = 0;
    public static final int PRODUCT_TEAM_DRIVE = 1;
    public static final int PRODUCT_SLACK = 2;
    public static final int PRODUCT_ANALYTICS = 3;
    public static final int PRODUCT_CRM = 4;
    public static final int PRODUCT_MEETING = 5;
    public static final int PRODUCT_ANALYTICSPLUS = 6;
    public static final int PRODUCT_TRAINERCENTRAL = 7;
    public static final int PRODUCT_WEBINAR = 8;

    /**
     * Holds "product_type", which differs from PRODUCT_TYPE ("type") and PRODUCTTYPE
     * ("producttype"). These are three separate keys despite their similar names.
     */
    public static final String STRING_PRODUCT_TYPE = "product_type";
    public static final String STRING_PRODUCT = "product";
    public static final String STRING_PRODUCT_DOMAIN = "product_domain";
    public static final String DOCS_EXTENDED_INFO = "docs_extended_info";

    public static final String SLACK_NEW_FILE = "Slack_New_File";
    public static final String SLACK_REMOTE_SHARE = "Slack_Remote_Share";
    public static final String SLACK_NOTIFY_COLLABORATORS = "Slack_Notify_Collaborators";

    public static final String SHOW_ASSET_SPACE = "ShowAsset";

    public static final String PRODUCT_INFO = "PRODUCT_INFO";


    //EOL implementation
    public static final String IS_EXTENDED_ORG_USER = "IS_EXTENDED_ORG_USER";
    /**
     * Each constant here is a key name matched exactly. ZID and ZUID are different keys, so one
     * cannot stand in for the other.
     */
    public static final String CAN_USER_EXTEND_DOCS = "CAN_USER_EXTEND_DOCS";
    public static final String IS_MIGRATION_SCHEDULED_ORG = "IS_MIGRATION_SCHEDULED_ORG";
    public static final String IS_EXTENSION_PERIOD_CROSSED = "IS_EXTENSION_PERIOD_CROSSED";
    public static final String ZID = "ZID";
    public static final String DOCS_SERVICE_EOL_STARTED_DATE = "DOCS_SERVICE_EOL_STARTED_DATE";
    public static final String ZUID = "ZUID";
    public static final String IS_DOCS_EOL_STARTED = "IS_DOCS_EOL_STARTED";
    public static final String DOCS_SERVICE_EXTENSION_DATE = "DOCS_SERVICE_EXTENSION_DATE";
    public static final String CAN_USER_ACCESS_DOCS = "CAN_USER_ACCESS_DOCS";

    //slide document image generation delay constant
    public static final int SLIDE_DOCUMENT_IMAGE_GENERATION_DELAY = 45 * 1000;//delay in ms

    /**
     * The strings from here to LIBRARY_IMAGE_VIEW are feature labels, several with a separate
     * Mobile variant. Counting one feature across both web and mobile therefore needs both
     * strings.
     */
    public static final String CREATE_NEW_PRESENTATION = "NewPresentation";
    public static final String MOBILE_CREATE_NEW_PRESENTATION = "MobileNewPresentation";
    public static final String CREATE_NEW_FROM_SLIDETEMPLATES = "New_presentation_From_SlideTemplates";
    public static final String CREATE_NEW_FROM_TEMPLATES = "New_presentation_From_Templates";

    public static final String MOBILE_CREATE_NEW_FROM_TEMPLATES = "Mobile_New_presentation_From_Templates";
    public static final String EXPORT = "Export";

    public static final String EXPORT_API = "Export_API_Call";
    public static final String DUPLICATE = "DuplicateDocument";
    public static final String MOBILE_DUPLICATE = "MobileDuplicateDocument";

    public static final String MICS_KEY_BROADCAST = "Broadcast";
    public static final String MICS_KEY_EXTERNAL_BROADCAST = "EXTERNAL_BROADCAST";
    public static final String MICS_KEY_INTERNAL_BROADCAST = "INTERNAL_BROADCAST";
    public static final String MICS_KEY_MOBILE = "Mobile";
    public static final String MICS_KEY_WEB = "Web";
    public static final String MICS_KEY_PUBLISH = "Publish";
    public static final String OPEN_PUBLISHED_PRESENTATION = "Open_Published_Presentation";
    public static final String MICS_KEY_EDITOR = "Editor";
    public static final String MICS_KEY_WORKDRIVE = "Workdrive";

    public static final String IMPORT = "Import";
    /**
     * Holds the same "ShowAsset" text as SHOW_ASSET_SPACE.
     */
    public static final String MICS_KEY_SHOWASSET = "ShowAsset";
    public static final String MOBILE_IMPORT = "Mobile_Import";

    public static final String MICS_KEY_PUBLISH_WITHIN_ORG = "PUBLISH_WITHIN_ORG";
    public static final String MICS_KEY_PUBLISH_TO_EXTERNAL_WORLD = "PUBLISH_TO_EXTERNAL_WORLD";
    public static final String MICS_KEY_PUBLISH_VIEWTYPE = "Publish_Viewtype";

    public static final String IMAGE_UPLOAD = "Image_Upload";
    public static final String MOBILE_IMAGE_UPLOAD = "Mobile_Image_Upload";
    public static final String AUDIO_UPLOAD = "Audio_Upload";
    public static final String MOBILE_AUDIO_UPLOAD = "Mobile_Audio_Upload";
    public static final String VIDEO_UPLOAD = "Video_Upload";
    public static final String MOBILE_VIDEO_UPLOAD = "Mobile_Video_Upload";

    public static final String IMAGE_INSERT = "Image_Insert";
    public static final String MOBILE_IMAGE_INSERT = "Mobile_Image_Insert";
    public static final String MEDIA_INSERT = "Media_Insert";

    public static final String IMAGE_VIEW = "Image_View";
    public static final String LIBRARY_IMAGE_VIEW = "Library_Image_View";

    /**
     * Field names inside a tracking payload, in camelCase. They differ in case from the upper-case
     * labels above, so each must be used as written.
     */
    public static final String MICS_KEY_FEATURENAME = "micsFeatureName";
    public static final String MICS_KEY_TRACKOBJ = "trackObj";
    public static final String MICS_KEY_FORMAT = "format";
    public static final String MICS_KEY_FROM = "from";
    public static final String MICS_KEY_THEMEID = "themeId";
    public static final String MICS_KEY_TYPE = "type";
    public static final String MICS_KEY_TEMPLATE_NAME = "templateName";

    public static final String ADD_SLIDE_TO_LIBRARY = "Add_To_SlideLibrary";
    public static final String ADD_TEMPLATE_TO_LIBRARY = "Add_To_TemplateLibrary";

    public static final String ADD_THEME_TO_LIBRARY = "Add_To_ThemeLibrary";
    public static final String UPDATE_GALLERY_THEME = "Update_Gallery_Theme";
    public static final String UPDATE_EMBED_URL = "Update_Embed_Url";
    public static final String APPLY_DELTA = "Apply_Delta";
    public static final String MICS_KEY_SLIDES = "Slides";

    public static final String CREATE_FROM_LIBRARY_TEMPLATE = "Create_From_TemplateLibrary";
    public static final String INSERT_LIBRARY_SLIDE = "Insert_Library_Slide";

    /**
     * MICS_KEY_RID and MICS_KEY_REFERER hold the same text as KEY_RID and KEY_REFERER further
     * down. "REFERER" has one R in the middle, unlike ATTRIBUTE_REFERRER's "REFERRER", so those
     * two are different keys.
     */
    public static final String MICS_KEY_SHOW_ZSOID = "SHOW_ZSOID";
    public static final String MICS_KEY_RID = "RID";
    public static final String MICS_KEY_USER_ZUID = "USER_ZUID";
    public static final String MICS_KEY_USERAGENT = "USERAGENT";
    public static final String MICS_KEY_REFERER = "REFERER";
    public static final String MICS_KEY_REMOTEADD = "REMOTEADD";
    public static final String MICS_KEY_CURRENT_USER_ZUID = "CURRENT_USER_ZUID";

    /**
     * TICKET is lower-case "ticket" and STRING_TICKET is upper-case "TICKET". They are distinct
     * keys under case-sensitive matching.
     */
    public static final String TICKET = "ticket";
    public static final String STRING_TICKET = "TICKET";
    public static final String STRING_OAUTHTOKEN = "OAUTHTOKEN";
    public static final String STRING_ZOHODOCS = "ZOHODOCS";
    public static final String STRING_TEAMDRIVE = "TEAMDRIVE";
    public static final String STRING_SLACK = "SLACK";


    public static final String PRODUCT_TYPE = "type";
    public static final String WD_TEAM_SPACE_UID = "teamUID";
    public static final String WD_TEAM_ZSOID = "teamId";

    /**
     * These hold the names under which credentials are looked up, not the credentials themselves.
     */
    public static final String CREATOR_CLIENT_ID = "CREATOR_CLIENT_ID";
    public static final String CREATOR_CLIENT_SECRET = "CREATOR_CLIENT_SECRET";
    public static final String CREATOR_REFRESH_TOKEN = "CREATOR_REFRESH_TOKEN";

    /**
     * Feature ids 0 and 1 are ints and are separate from the int product codes above, which also
     * start at 0.
     */
    public static final int IMPORT_FEATURE_ID = 0;
    public static final int EXPORT_FEATURE_ID = 1;

    public static final String CALLBACK_PARAM = "CALLBACK_PARAM";

    public static final String DEFAULT_SLIDE_DOC_NAME = "Untitled Slide";

    /**
     * Both are relative API paths starting with "/". The host is joined on elsewhere.
     */
    public static final String ZLAB_TRANSLATE_URL = "/api/v2/nlp/translation/translate";
    public static final String ZLAB_TRANSLATE_SUPPORT_LANG_URL = "/api/v2/nlp/translation/languages";

    //resources specific
    public static final String EDIT = "PERMISSION_EDIT";
    public static final String SHARE = "PERMISSION_SHARE";
    public static final String CREATE = "PERMISSION_CREATE";
    public static final String DELETE = "PERMISSION_DELETE";
    public static final String WADMIN = "PERMISSION_WADMIN";
    /**
     * SLIDESHOW lacks the "PERMISSION_" prefix shared by the constants just above it. A test such
     * as startsWith("PERMISSION_") would therefore not select it.
     */
    public static final String SLIDESHOW = "SLIDESHOW";
    public static final String EXTERNAL_THUMBNAIL_IMAGE_URL = "EXTERNAL_THUMBNAIL_IMAGE_URL";
    public static final String THUMBNAIL_IMAGE_DOMAIN_RANGE = "THUMBNAIL_IMAGE_DOMAIN_RANGE";

    // response types
    public static final String RESPONSE_TYPE_JSON = "json";
    /**
     * Together with RESPONSE_TYPE_RAW further down, these are the three lower-case response-type
     * strings defined here.
     */
    public static final String RESPONSE_TYPE_BINARY = "binary";

    public static final String IS_FAMILY_PREMIUM_EDITION = "is_family_premium_edition";

    /**
     * Favorite state is kept as the strings "1" and "0", not as ints or booleans. Compare with
     * equals: Boolean.parseBoolean("1") returns false.
     */
    public static final String FAVORITE = "1";
    public static final String NOT_FAVORITE = "0";

    /**
     * Another class name held as text, so a rename is not caught by the compiler.
     */
    public static final String ASYNC_LISTENER_CLASS = "com.adventnet.zoho.show.server.db.listeners.AsyncListener";

    public static final String FONT_FAMILY = "FONT_FAMILY";
    public static final String FONT_STYLE = "FONT_STYLE";
    public static final String FONT_WEIGHT = "FONT_WEIGHT";
    public static final String IS_ITALIC = "IS_ITALIC";
    public static final String FONT_FILE_KEY = "FONT_FILE_KEY";
    public static final String FONT_THUMB_LARGE = "FONT_THUMBNAIL_LARGE";
    public static final String FONT_THUMB_SMALL = "FONT_THUMBNAIL_SMALL";

    public static final String WRITER_SERVICE_NAME = "writer";
    public static final String SHEET_SERVICE_NAME = "ZohoSheet";
    public static final String AUTHORIZATION_CALLBACK_API = "/showeditorauthorize";
    public static final String IP_LOCATION_API = "/getipinfo";
    /**
     * HTTP_STATUS_200 and HTTP_STATUS_400 are the only status codes defined here, both as ints.
     */
    public static final int HTTP_STATUS_200                = 200;
    /**
     * Five result-bucket keys for per-resource operations. Each resource outcome can be grouped
     * under one of these names.
     */
    public static final String AUTHORIZED_RESOURCES = "AUTHORIZED_RESOURCES";
    public static final String UNAUTHORIZED_RESOURCES = "UNAUTHORIZED_RESOURCES";
    public static final String RESTORED_RESOURCES = "RESTORED_RESOURCES";
    public static final String DELETED_RESOURCES = "DELETED_RESOURCES";
    public static final String FAILED_RESOURCES = "FAILED_RESOURCES";
    /**
     * Listing-type names in upper case. They are distinct from the sort keys
     * SORTBY_LAST_OPENED_TIME and SORTBY_RECENT_ACCESSED further down.
     */
    public static final String TYPE_OWNED = "OWNED";
    public static final String TYPE_SHARED = "SHARED";
    public static final String TYPE_TRASHED = "TRASHED";
    public static final String TYPE_RECENT = "RECENT";
    /**
     * GADGETS_YOUTUBE_VIDEO_API extends GADGETS_YOUTUBE_API with "/videos/info". A prefix test
     * against the shorter path therefore also matches the longer one, so any such check should
     * test the longer path first.
     */
    public static final String GADGETS_YOUTUBE_API = "/api/gadgets/v1/videos/youtube" ;
    public static final String GADGETS_VIMEO_API = "/api/gadgets/v1/videos/vimeo" ;
    public static final String GADGETS_DAILYMOTION_API = "/api/gadgets/v1/videos/dailymotion" ;
    public static final String GADGETS_YOUTUBE_VIDEO_API = "/api/gadgets/v1/videos/youtube/videos/info" ;
    public static final String GADGETS_GOOGLE_IMAGE_SEARCH_API = "/api/google/v1/cse/search" ;

    public static final String EMAIL_ID = "email_id";
    public static final String FULL_NAME = "fullname";
    public static final String USER_ID = "user_id";
    public static final String SHARED_TYPE = "shared_type";
    public static final String SHARED_STATUS = "shared_status";
    public static final String USER_STATUS = "user_status";
    /**
     * Holds the same "type" text as PRODUCT_TYPE and MICS_KEY_TYPE.
     */
    public static final String TYPE = "type";
    public static final String WEBINAR_DETAILS = "WEBINAR_DETAILS";
    public static final String WEBINAR_DATE = "WEBINAR_DATE";



    public static final String IMAGE_PROCESS_ENABLED = "IMAGE_PROCESS_ENABLED";
    public static final String IMAGE_PROCESS_ENABLED_USERS = "IMAGE_PROCESS_ENABLED_USERS";

    /**
     * Header names mixing hyphen and underscore, written exactly as given. HTTP header names are
     * case-insensitive, but Java String.equals is not, so comparisons need equalsIgnoreCase or a
     * header API that ignores case.
     */
    public static final String Z_SIGNED_REMOTE_USER_IP  = "Z-SIGNED_REMOTE_USER_IP";
    public static final String Z_USERAGENT = "Z-UserAgent";


    public static final String MESSAGE  = "MESSAGE";

    public static final String UNAUTHORIZED = "unauthorized";
    public static final String INVALID = "invalid";

    public static final String MEDIA = "Media";
    public static final String MEDIA_ID = "MediaId";
    public static final String IMAGE = "Image";
    public static final String IMAGE_ID = "ImageId";
    
    public static final String SORTBY_LAST_OPENED_TIME = "LAST_OPENED_TIME";
    public static final String SORTBY_RECENT_ACCESSED = "RECENT_ACCESSED";

    /**
     * Three distinct int status codes. Code should compare against these constants rather than
     * against the literals.
     */
    public static final int ACTIVE_STATUS = 1;
    public static final int TRASHED_STATUS = 51;
    public static final int DELETED_STATUS = 61;

    public static final String COPY_RESIZED_IMAGES = "COPY_RESIZED_IMAGES";
    public static final String PEXELS_ADDON_OWNER_ID = "PexelsAddonOwnerId";
    public static final String GET_LIST = "GET_LIST";
    public static final String GET_SEARCH = "GET_SEARCH";
    public static final String PER_PAGE = "per_page";
    public static final String PAGE = "page";
    public static final String QUERY = "query";
    public static final String PEXELS_MOBILE = "pexels_mobile";
    public static final String PEXELS_CURATEDLIST_API = "/v1/curated";
    public static final String PEXELS_SEARCH_API = "/v1/search";
    public static final String PEXELS_POPULARVIDEOS_API = "/videos/popular";
    public static final String PEXEL_SEARCHVIDEOS_API = "/videos/search";
    public static final String PEXEL_IMAGE = "image";
    public static final String PEXEL_VIDEO = "video";
    public static final String WEBP_SUPPORTED_BROWSER_VERSION = "WEBP_SUPPORTED_BROWSER_VERSION";
    public static final String INTEGRATION_ALLOWED_DOMAINS = "INTEGRATION_ALLOWED_DOMAINS";
    public static final String ENABLE_CLOSE_ACCOUNT = "ENABLE_CLOSE_ACCOUNT";

    /**
     * 60 × 60 = 3600. This is one hour if the caller passes it as seconds, and the unit is set by
     * that caller.
     */
    public static final int DOCUMENT_TYPE_REDIS_EXPIRY = 60 * 60;
    /**
     * The suffix begins with an underscore, so it appends cleanly to an id. For example, "abc" +
     * DOCUMENT_TYPE_SUFFIX gives "abc_DOCUMENT_TYPE".
     */
    public static final String DOCUMENT_TYPE_SUFFIX = "_DOCUMENT_TYPE";

    public static final String IMAGE_RESIZE_MIGRATION_SPACE = "IMAGE_RESIZE_MIGRATION_SPACE";


 //Http Header related constants
    public static final String HEADER_USER_AGENT = "User-Agent";
    /**
     * The value uses the one-R HTTP spelling "referer", in lower case, even though the constant
     * name spells REFERRER.
     */
    public static final String HEADER_REFERRER = "referer";
    public static final String HEADER_X_CLI_MSG = "x-cli-msg";
    /**
     * The prefix ends with a space, so concatenating a ticket value directly after it gives the
     * header value with exactly one separating space.
     */
    public static final String HEADER_USER_TICKET_PREFIX = "Zoho-ticket ";


    //generic Http Key Param related constants
    public static final String KEY_RID              = "RID";
    /**
     * These upper-case keys partly overlap the MICS keys: KEY_RID and MICS_KEY_RID are both "RID",
     * and KEY_REFERER and MICS_KEY_REFERER are both "REFERER".
     */
    public static final String KEY_USER_AGENT       = "USER_AGENT";
    public static final String KEY_REFERER          = "REFERER";
    public static final String KEY_REMOTE_ADDRESS   = "REMOTE_ADDRESS";
    public static final String KEY_DOC_REFERER      = "DOC_REFERER";
    public static final String KEY_IS_PUBLIC        = "IS_PUBLIC";
    public static final String KEY_CURRENT_USER_ID  = "CURRENT_USER_ID";
    public static final String KEY_OWNER            = "OWNER";

    public static final String TEAM_NAME = "TEAM_NAME";
    public static final String APP_GROUP_PUBLIC = "ShowPublic";

    /**
     * The video file name ends in "mp4", matching PEXELS_VIDEO_FILE_EXTENSION, which carries no
     * leading dot. The image name uses "jpeg".
     */
    public static final String PEXELS_VIDEO_DEFAULT_FILENAME = "pexels_video.mp4";
    public static final String PEXELS_IMAGE_DEFAULT_FILENAME = "pexelimage.jpeg";
    public static final String PEXELS_VIDEO_FILE_EXTENSION = "mp4";

    public static final String ASSET_UNIQUEID_BLOOMFILTER               = "ASSET_UNIQUEID_BLOOMFILTER";
    
    /**
     * Three setting names: one general switch plus separate user and organisation lists. Each
     * holds only the key under which that setting is read.
     */
    public static final String IS_SLIDE_VERSION_ENABLED                 = "IS_SLIDE_VERSION_ENABLED";
    public static final String IS_SLIDE_VERSION_ENABLED_USERS           = "IS_SLIDE_VERSION_ENABLED_USERS";
    public static final String IS_SLIDE_VERSION_ENABLED_ORGS            = "IS_SLIDE_VERSION_ENABLED_ORGS";

    public static final String IS_FAVORITE              = "IS_FAVORITE";

    public static final String WMS_MODULE = "module";
    public static final String ACTION_BY = "actionby";
    public static final String OWNER = "owner";
    public static final String PRODUCTTYPE = "producttype";
    
    /**
     * Relative resource paths with no leading slash, so they resolve against whatever base
     * directory the reader supplies.
     */
    public static final String TWEMOJI_INFO_FILEPATH = "addonassets/twemoji/twemojis.json";
    public static final String TWEMOJI_DATA_FILEPATH =  "addonassets/twemoji/twemojis.svg";
    public static final String TWEMOJI_VERSIONS = "TWEMOJI_VERSIONS";

    /**
     * Maps permission names to role code strings. The number in each code does not follow the
     * order of the constants, so compare whole strings, never their numeric parts.
     */
    public static final String ROLE_SHARE = "ROLE10";
    public static final String ROLE_EDIT = "ROLE9";
    public static final String ROLE_VIEW_AND_COMMENT  = "ROLE4";
    public static final String ROLE_FOLDER_EDIT = "ROLE3";
    public static final String ROLE_VIEW = "ROLE17";
    public static final String ROLE_ADMIN = "ROLE1";
    public static final String ROLE_ORGANIZER = "ROLE2" ;
    
    public static final String IMAGE_HEIGHT = "IMAGE_HEIGHT" ;
    public static final String IMAGE_NAME = "IMAGE_NAME" ;
    public static final String IMAGE_WIDTH = "IMAGE_WIDTH" ;
    public static final String IMAGE_URL = "IMAGE_URL" ;
    public static final String THUMBNAIL_IMAGE_URL = "THUMBNAIL_IMAGE_URL";
    
    public static final String RESPONSE_TYPE_RAW  = "raw";
    
    public static final String GET_IMAGES_HASH = "GET_IMAGES_HASH";
    
    public static final String NIMBUS_INFO_ENABLED_INTEG = "NIMBUS_INFO_ENABLED_INTEG";

    public static final String SHOW_CRM_SERVICE_NAME="ZohoShow";

    /**
     * Marketing field names in Title_Case with underscores, matched exactly. COOKIE_UID is the one
     * hyphenated lower-case name among them.
     */
    public static final String ZOHO_MARK_SRC = "ZohoMarkSrc";
    public static final String COOKIE_UID = "cookie-uid";
    public static final String ZOHOMARK_REF   = "ZohoMarkRef";
    public static final String SIGNUP_URL    =  "Signup_URL";
    public static final String MARKETING_SOURCE      =  "Marketing_Source";
    public static final String MARKETING_LEAD_SOURCE = "Marketing_Lead_Source";
    public static final String MARKETING_LAST_SOURCE = "Marketing_Last_Source";
    public static final String MARKETING_REFERRAL_URL = "Marketing_Referral_URL";
    public static final String REGISTRATION_SOURCE = "Registration_Source";
    public static final String REFERRAL_URL = "Referral_Url";
    public static final String MARKETING_AND_NEWSLETTER_CONSENT = "Marketing_and_Newsletter_Consent";
    
    public static final String MODULE             = "module";
    public static final String MODULE_NEW_PRESENTATION = "new_presentation";
    
    /**
     * STATUS is the key, and SUCCESS, PARTIAL_SUCCESS and FAILURE are its three lower-case values.
     */
    public static final String STATUS             = "status";
    public static final String SUCCESS            = "success";
    public static final String PARTIAL_SUCCESS    = "partial_success";
    public static final String FAILURE            = "failure";
    
  public static final String CDN_DC = "CDN_DC";







    public static final String VIEWPROPS = "VIEWPROPS";
    public static final String TEXTSETTINGPROPS = "TEXTSETTINGPROPS";
    public static final String SLIDESHOWSETTINGS = "SLIDESHOWSETTINGS";
    public static final String CLIP = "CLIP";
    public static final String PROJECTLEVELSETTINGS = "PROJECTLEVELSETTINGS";

    /**
     * Is built by concatenating BuildConstants.SERVER_HOME with a relative suffix. It is a
     * compile-time constant only if SERVER_HOME is one; otherwise it is evaluated when this class
     * initializes. The trailing "/" lets a file name be appended directly, giving
     * ".../offlinelist/show.json" with OFFLINE_LIST_SHOW_JSON.
     */
    public static final String OFFLINE_LIST_PATH = BuildConstants.SERVER_HOME +"/../show/offlinelist/";
    public static final String OFFLINE_LIST_SHOW_JSON = "show.json";
    public static final String OFFLINE_LIST_SHAPEEDITOR_JSON = "shapeeditor.json";

    /**
     * Placeholder keys for asset locations in upper case with "_PATH" endings. SHOW_APICONTEXT and
     * the two OFFLINE_LIST params are the exceptions.
     */
    public static final String JS_KEY="JS_PATH";
    public static final String CSS_KEY="CSS_PATH";
    public static final String IMG_KEY="IMG_PATH";
    public static final String WASM_KEY="WASM_PATH";
    public static final String SHOWFILE_KEY="SHOWFILE_PATH";
    public static final String FONT_KEY="FONT_PATH";
    public static final String SHOW_APICONTEXT_KEY="SHOW_APICONTEXT";
    public static final String I18N_JS_KEY="I18N_JS_PATH";
    public static final String OFFLINE_LIST_SHOW_PARAM = "SHOW";
    public static final String OFFLINE_LIST_SHAPEEDITOR_PARAM = "SHAPEEDITOR";

    /**
     * ZL_PROCESS_ID and ZL_TIME_STAMP begin with "_zl_" but ZL_THREAD_ID is plain "thread_id", so
     * a prefix filter on "_zl_" would miss the thread id.
     */
    public static final String ZL_PROCESS_ID = "_zl_process_id";
    public static final String ZL_THREAD_ID = "thread_id";
    public static final String ZL_TIME_STAMP = "_zl_timestamp";

    /**
     * The prefix ends with an underscore so a key can be appended directly, for example
     * "TRUNCATED_LOG_" + "x" gives "TRUNCATED_LOG_x".
     */
    public static final String TRUNCATED_LOG_PREFIX   = "TRUNCATED_LOG_";
    public static final String TRUNCATED_LOG_MESSAGE  = "message_params";

    public static final String VERSION_INFO = "VERSION_INFO";
    public static final String DOCUMENT_DATA = "DOCUMENT_DATA";

    public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";

    /**
     * Setting names for daily and monthly limits, split into free-user, paid-user and organisation
     * tiers. Each is a key, not a number.
     */
    public static final String MAIL_MERGE_FREE_USER_MONTHLY_LIMIT = "MAIL_MERGE_FREE_USER_MONTHLY_LIMIT";
    public static final String MAIL_MERGE_FREE_USER_DAILY_LIMIT = "MAIL_MERGE_FREE_USER_DAILY_LIMIT";
    public static final String MAIL_MERGE_PAID_USER_MONTHLY_LIMIT = "MAIL_MERGE_PAID_USER_MONTHLY_LIMIT";
    public static final String MAIL_MERGE_PAID_USER_DAILY_LIMIT = "MAIL_MERGE_PAID_USER_DAILY_LIMIT";
    public static final String MAIL_MERGE_ORG_DAILY_LIMIT = "MAIL_MERGE_ORG_DAILY_LIMIT";
    public static final String MAIL_MERGE_ORG_MONTHLY_LIMIT  = "MAIL_MERGE_ORG_MONTHLY_LIMIT";

    public static final String MAIL_MERGE_DAILY_LIMIT="MAIL_MERGE_DAILY_LIMIT";
    public static final String MAIL_MERGE_MONTHLY_LIMIT="MAIL_MERGE_MONTHLY_LIMIT";
    public static final String MAIL_MERGE_DATA = "MAIL_MERGE_DATA";
    /**
     * The two count keys are camelCase, while the usage-count keys just below are upper case.
     * These are separate names, so the value stored under one is not visible under the other.
     */
    public static final String MAIL_MERGE_MONTHLY_COUNT="mailMergeMonthlyCount";
    public static final String MAIL_MERGE_DAILY_COUNT="mailMergeDailyCount";

    public static final String MAIL_MERGE_MONTHLY_USAGE_COUNT = "MAIL_MERGE_MONTHLY_USAGE_COUNT";
    public static final String MAIL_MERGE_DAILY_USAGE_COUNT = "MAIL_MERGE_DAILY_USAGE_COUNT";
    public static final String ORGS_TO_CHECK_MAIL_MERGE_LIMIT = "ORGS_TO_CHECK_MAIL_MERGE_LIMIT";
    public static final String DATA_RETENTION_INFO = "data_retention_info";

    public static final String CLIENT_PORTAL_ID = "client_portal_id";
    public static final String CLIENT_PORTAL_SERVICE_TYPE = "client_portal_service_type";

    public static final String PARAM_AUTH_ID = "authId";

    /**
     * Lower-case section names. DOCINFO keeps the camelCase "docInfo" and equals
     * ATTRIBUTE_DOCINFO.
     */
    public static final String MASTERS = "masters";
    public static final String LAYOUTS = "layouts";
    public static final String SLIDES = "slides";
    public static final String DOC = "doc";
    public static final String DOCINFO = "docInfo";
    public static final String KEYWORD_SEARCH = "KEYWORD_SEARCH";
    public static final String HYBRID_SEARCH = "HYBRID_SEARCH";
    
    //regex for 37-character alphanumeric resource ids
    public static final String WD_RID_PATTERN = "^[a-zA-Z0-9]{37}$";

    public static final String SHOW_SURVEY_LINK_VALUE="/zs/YnCsN0";

    /**
     * A comma-separated list with no spaces that splits into 16 lower-case extensions. A
     * case-sensitive contains check would reject "MP4", so extensions must be lower-cased before
     * lookup.
     */
    public static final String SUPPORTED_VIDEO_FORMATS_VALUE="mov,wmv,flv,mpeg,mpg,3gp,3gpp,mp4,m4v,ogv,webm,webmv,avi,vob,mkv,3g2";

    /**
     * Absolute https origins with no trailing slash. Appending a path that starts with "/" yields
     * a single slash between the two parts.
     */
    public static final String PEXELS_VIDEO_DOMAIN_VALUE="https://videos.pexels.com";
    public static final String PEXELS_IMAGE_DOMAIN_VALUE="https://images.pexels.com";
    public static final String PEXELS_DOMAIN_VALUE="https://api.pexels.com";

    /**
     * A JSON array of three objects, each with a "source" name and an "actions" map from action
     * name to an identifier string. The first two sources list three actions and the third lists
     * one. The identifiers are matched as opaque text, and the inner quotes are escaped so the
     * whole value stays one Java literal.
     */
    public static final String DATA_SOURCE_INFO = "[{\"source\":\"Zoho Sheet\",\"actions\":{\"getcellcontent\":\"a4bd3077-9360-44b7-be42-a3707c2b1dbb\",\"getrangecontent\":\"72F03EC5-D546-431C-B0F3-20108315EF15\",\"getnamedrangecontent\":\"30A786B2-F079-4B1E-A8C8-5F77353BE7A0\"}},{\"source\":\"Zoho CRM\",\"actions\":{\"getrecordsbyfieldname\":\"C82883F5-50D1-4487-953B-14049F7A26D9\",\"getrecordbyrecordid\":\"E2912ACD-C71A-484D-A5C9-5F32CC3EC8D4\", \"getrecordsbyrecordids\":\"CA5C07A7-872F-49FD-AE4D-7DA97A8A03FD\"}},{\"source\" : \"Zoho Survey\", \"actions\" : {\"getresponsesbyquestionid\" : \"CF65F9E1-C6F2-4954-88A3-99906D1042B1\"}}]";
}
