/*
 * Holds the string names of request parameters, HTTP headers and payload fields, grouped loosely
 * by area such as documents, media, libraries, assets, apps and slides. Many names exist in more
 * than one spelling or case, for example versionId and versionid, and since String.equals is
 * case-sensitive each variant is a separate key; the right constant is the one whose value matches
 * what the sender writes.
 */
package com.adventnet.zoho.show.server.constants;

public class ParameterConstants {
    public static final String PARAM_FROM = "from";
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_SORTBY = "sortby";
    public static final String PARAM_WITH_MASTERS = "withmasters";
    public static final String PARAM_SLIDE_KEYS = "slidekeys";
    public static final String PARAM_CURR_SLIDE_KEY = "currSlidekey";

    public static final String PARAM_SKIP = "skip";

    public static final String PARAM_IS_EDIT = "isEdit";
    public static final String PARAM_CUSTOMSHOW_ID = "customshow_id";

    public static final String PARAM_COUNT = "count";

    /**
     * Same "rid" value as DocumentConstants.RID.
     */
    public static final String PARAM_RID = "rid";
    /**
     * Same value as DocumentConstants.DOCID, so either constant reads the same key.
     */
    public static final String PARAM_DOCID = "docId";
    public static final String PARAM_DOCTYPE = "doctype";
    public static final String PARAM_RESOURCE_SID = "resourceSID";
    public static final String PARAM_RID_LIST = "ridList";
    public static final String PARAM_VID = "v_id";
    public static final String PARAM_VERSION_ID = "versionId";
    /**
     * Differs from PARAM_VERSION_ID only in case; PARAM_VID, "v_id", is a third, separate
     * spelling.
     */
    public static final String PARAM_VERSIONID = "versionid";
    public static final String PARAM_RESOURCE_ID = "resourceid";
    /**
     * This value is all lower case, while DocumentConstants.RSRCID is "rsrcId"; the two do not
     * match each other.
     */
    public static final String PARAM_RSRCID = "rsrcid";
    public static final String PARAM_RSRCIDS = "rsrcids";
    public static final String PARAM_REFERRER = "referrer";
    public static final String PARAM_DOCNAME = "docName";
    /**
     * Lower-case twin of PARAM_DOCNAME, "docName"; likewise PARAM_NEW_NAME and PARAM_NEWNAME
     * differ only in case.
     */
    public static final String PARAM_DOC_NAME = "docname";
    public static final String PARAM_NEW_NAME= "newName";
    public static final String PARAM_FOLDERID = "folderid";
    public static final String PARAM_DOCDATA = "docdata";
    public static final String PARAM_DEST_RID = "destRid";
    public static final String PARAM_SIBLING_ID = "siblingId";
    public static final String PARAM_SIBLING_RID = "siblingRID";
    public static final String PARAM_ZUID = "zuid";
    public static final String PARAM_ZUID_ARR = "zuidArr";
    public static final String PARAM_ROLE = "role";
    public static final String PARAM_AUTHOR = "author";
    public static final String PARAM_MEDIA_TYPE = "mediatype";
    public static final String PARAM_PRODUCT_TYPE = "ptype";
    public static final String PARAM_ORDER_BY = "orderby";
    /**
     * PARAM_ASC and PARAM_ASCENDING are distinct keys, not aliases; a lookup must use the exact
     * one the sender wrote.
     */
    public static final String PARAM_ASC = "asc";
    public static final String PARAM_ASCENDING = "ascending";
    public static final String PARAM_SEARCH = "search";
    public static final String PARAM_ORG_ID = "orgId";
    public static final String PARAM_MEDIA_ID = "mediaId";
    public static final String PARAM_MEDIA_NAME = "mediaName";
    public static final String PARAM_MEDIA_INFO = "mediainfo";
    public static final String PARAM_MEDIA_REF_ID = "mediaRefId";
    public static final String PARAM_UPLOAD_TO_DOCS = "uploadToDocs";
    /**
     * Same value as DocumentConstants.PARENT_ID.
     */
    public static final String PARAM_PARENT_ID = "parentid";
    public static final String PARAM_NEWNAME = "newname";
    public static final String PARAM_DESC = "desc";
    public static final String DB_SPACE = "dbSpace";
    public static final String TABLE_NAME = "tableName";
    public static final String COLUMN_INFO = "columnInfo";
    public static final String ROW_INFO = "rowInfo";
    public static final String ACTION_TYPE = "a_t";
    public static final String ACTION = "action";
    public static final String THEME_ID = "themeId";
    public static final String TEMPLATE_NAME = "templateName";
    public static final String COLUMN_NAME = "columnName";
    public static final String PARAM_RESOURCE_VERSION_ID = "rsrcVersionId";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_IS_PUBLISH = "isPublish";
    public static final String PARAM_TYPE = "type";
    /**
     * HTTP header name in its standard spelling; USER_AGENT_LC is not its lower-case form but a
     * separate key with no hyphen.
     */
    public static final String USER_AGENT = "User-Agent";
    public static final String USER_AGENT_LC = "useragent";
    public static final String IP_ADDRESS = "ipAddress";
    /**
     * Spelled with one r, as in the standard HTTP Referer header, while PARAM_REFERRER and
     * DocumentConstants.REFERRER use the two-r "referrer"; REFERRER_LC is the one-r form in lower
     * case.
     */
    public static final String REFERRER = "Referer";
    public static final String REFERRER_LC = "referer";
    public static final String NOTIFY_DATA = "notifyData";
    public static final String SERVICE_DOMAIN = "ServiceDomain";
    public static final String CREATOR_EMAIL = "CreatorEmail";
    /**
     * Hyphenated, unlike the camel-case names around it.
     */
    public static final String CLIMSG = "cli-msg";
    public static final String SLIDE_DATA = "slidedata";
    public static final String SLIDE_ID = "slideid";
    public static final String SLIDE_POS = "slidepos";
    /**
     * SLIDE_ID holds "slideid" and SLIDEID holds "slideId", so the constant names and the casing
     * of the values do not line up; check the value, not the name.
     */
    public static final String SLIDEID = "slideId";
    public static final String SHAPE_ID = "shapeId";
    public static final String EMBED_URL = "embedUrl";
    public static final String IMPORT_ID = "importid";
    public static final String WS_REFERRER = "wsreferrer";
    public static final String MODE_VIEWCOMMENT = "mode_viewcomment";
    public static final String GET_LATEST_VERSION = "getlatestversion";
    public static final String FILE_ID = "fileId";
    /**
     * Capitalised value, unlike most keys in this class.
     */
    public static final String HEADERS = "Headers";
    public static final String PARAM_EXTRA_PARAMS = "extra_params";
    public static final String EXTRA_PARAM_DELTA_4_0 = "delta_4_0";
    public static final String EXTRA_PARAM_OFFLINE_DELTA = "offlineDelta";
    public static final String STATUS = "status";
    public static final String FONT_JSON = "fontJSON";
    /**
     * Holds the same string as EMBEDDED_FONT_ID further down, so the two constants are
     * interchangeable.
     */
    public static final String PARAM_EMBEDDED_FONT_ID = "embeddedFontId";
    public static final String LIBRARY_SID = "librarySID";
    public static final String LIBRARY_ID = "libraryId";
    //Team Drive params
    public static final String TEAM_ID = "teamId";
    public static final String SHOW_LIBRARY_ZSOID = "showLibraryZSOID";
    public static final String CLIENT_ZSOID = "clientZSOID";
    public static final String CLIENT_TYPE = "clientType";
    public static final String CLIENT_OWNER_ZUID = "clientOwnerZuid";
    public static final String LIBRARY_TYPE = "libraryType";
    public static final String LIBRARY_REFERRER = "libraryReferrer";
    /**
     * Three search keys exist: this single-letter q, SEARCH_STRING with "searchStr" and
     * PARAM_SEARCH with "search", each a different name.
     */
    public static final String SEARCH_STRING_Q = "q";
    public static final String SEARCH_STRING = "searchStr";
    public static final String LIBRARY_ITEM_TYPE = "libraryItemType";
    public static final String EMBEDDED_FONT_ID = "embeddedFontId";
    public static final String FONT_WEIGHT = "fontWeight";
    public static final String ITALIC = "italic";
    public static final String FONT_FILE_KEY = "fontFileKey";
    public static final String OLD_VERSIONID = "old_versionid";
    public static final String NEW_VERSIONID = "new_versionid";
    public static final String IS_BROADCAST = "isBroadcast";
    public static final String BROADCAST_ID = "broadcastId";
    /**
     * Same value as IntegrationBroadcastConstants.BROADCAST_ID, and differs from BROADCAST_ID
     * above only in case.
     */
    public static final String BROADCASTID = "broadcastid";
    public static final String AUD_ID = "audId";

    /**
     * These three remote-user keys are all lower case with no separators.
     */
    public static final String REMOTE_USER_UNIQUE_ID ="remoteuseruniqueid";
    public static final String REMOTE_USER_NAME ="remoteusername";
    public static final String REMOTE_USERS_INFO ="remoteusersinfo";
    
    /**
     * Declared final static rather than static final; the modifier order changes nothing.
     */
    public final static String ASSET_ID = "assetId";
    public final static String ASSET_TYPE = "assetType";
    public final static String ASSET_UNIQUE_ID = "assetUniqueId";
    public final static String NEW_ASSET_UNIQUE_ID = "newAssetUniqueId";
    public static final String NEW_ASSET_UNIQUE_IDS = "newAssetUniqueIds";
    public final static String CATEGORY = "category";
    public static final String LIVE_ASSET = "liveasset";
	public static final String FETCH_LIVE = "fetchlive";
	public static final String PARAMS = "params";
	public static final String PARAM = "param";
    
    public static final String APP_IDS = "appIds";
	public static final String ZAPPID = "zappid" ;
	public static final String PATH = "path";
	public static final String VERSION = "version";
	public static final String DOMAIN = "domain";
	public static final String FORCE_UNINSTALL = "forceuninstall";
	public static final String APP_DETAILS = "appDetails";
	public static final String DEV_MODE = "devMode";
	
	//Audit Properties
	public static final String AUDIT_WD_OPEN_ACTION = "auditWdOpenAction";
	
	//Zoho Showtime
	public static final String SLIDE_START_INDEX = "slidestartindex";
		/**
		 * Paired with SLIDE_START_INDEX; both values are all lower case.
		 */
		public static final String SLIDE_END_INDEX = "slideendindex";
		public static final String SHOWTIME_PROPERTIES = "showTimeProperties";
		
		public static final String PRESENTATION_NAME = "presentationname";
		/**
		 * PRESENTATION_NAME and OWNER_ID use lower-case values, unlike DocumentConstants.OWNER,
		 * which is "OWNER".
		 */
		public static final String OWNER_ID = "ownerid";
		
	public static final String BLOCK_ID = "blockid";
	public static final String ZFS_SERVICE_NAME = "zfsservicename";
	public static final String ZFS_PATH = "zfspath";
	public static final String FORMAT = "format";
	public static final String UKEY = "ukey";
	public static final String THUMBNAIL_SIZE = "thumbnailsize";
	public static final String NOTE = "note";
	public static final String IMAGE_ID = "imageid";
	
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";
	public static final String URL = "url";

		
}
