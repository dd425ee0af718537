/*
 * Gives each admin console action its own int code and, at class load, builds two read-only lookup
 * tables by reflection: one from action name to code and one from code to action name. The tables
 * come from a scan of the class's public fields, so a new public static int declared here shows up
 * in both maps. The codes are grouped by purpose rather than in ascending order, so a new code has
 * to be checked against every value already used.
 */
package com.adventnet.zoho.show.server.constants;

import com.zoho.components.server.util.IOUtil;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AdminActionsConstants {

    /**
     * The reflection scan also visits this field because it is public and static, but its value is
     * a Logger, not an Integer, so it is skipped.
     */
    public static Logger logger = Logger.getLogger(AdminActionsConstants.class.getName());

    public static final int ADMIN_CONSOLE = 0;
    public static final int USER_INFO = 1;
    public static final int DOC_INFO = 2;
    public static final int DOCUMENT_DATA = 3;
    public static final int REMOTEAPI_INFO = 4;
    public static final int COLLAB_USERS = 5;
    public static final int SUPPORTED_BROWSER = 6;
    public static final int DELTA_ACTIONS = 7;
    public static final int DELTA_DIFF = 8;
    public static final int DELTA_EXCEPTION = 9;
    public static final int DOCUMENT_COLLAB_INFO = 10;
    public static final int EMAILID = 11;
    public static final int INITIATED_DOCUMENTS = 12;
    public static final int PUBLISHED_DOCUMENTS = 13;
    public static final int HAZELCAST_INFO = 14;
    public static final int HAZELCAST_DOC_INFO = 15;
    public static final int PDF_JOBS = 16;
    public static final int REDIS_INFO = 17;
    public static final int DOC_REDIS_KEYS = 18;
    public static final int REPETITION_INFO = 19;
    public static final int WORKSPACE_INFO = 20;
    public static final int USER_SETTINGS = 21;
    /**
     * The numbering jumps from 21 to 61 here. A new code that repeats an existing one would clash
     * in actionMaping.
     */
    public static final int DOWNLOAD_FILE = 61;
    public static final int WORKDRIVE_LICENSE_INFO = 62;
    public static final int ZUID = 76;

    public static final int AUTHORNAME_MIGRATION = 22;
    public static final int CLEAR_DOC = 23;
    public static final int LINK_DBSPACE = 24;
    public static final int ENCRYPTION_INFO = 25;
    public static final int FLUSH_REDIS = 26;
    public static final int UI_VERSION = 27;
    public static final int KILL_JOB = 28;
    public static final int ADD_NOTIFY_SERVICE_DETAILS = 29;
    public static final int MIGRATE_DOCUMENT = 30;
    public static final int UPDATE_USER_SETTINGS = 31;
    public static final int UPDATE_USER_PRODUCT = 32;
    public static final int PERFORMANCE_CHECK = 33;
    public static final int SCHEDULE_REMOTEAPI_CLEANUP = 34;
    public static final int ENABLE_ZOHOPUBLIC = 35;
    public static final int UPLOAD_SLIDE_THUMBNAILS = 36;
    public static final int CREATE_MAJOR_VERSION = 37;
    public static final int DELETE_REDISKEY = 38;
    public static final int DELETE_EXPORT_DETAILS = 39;

    public static final int ENABLE_ENCRYPTION = 63;
    public static final int RESERVE_SPACE = 64;


    public static final int ADD_COPY_DOC_IMAGE_THREADPOOL = 72;
    public static final int GENERATE_JWT_TOKEN = 73;
    public static final int DFS_ADMIN = 74;
    public static final int NOTIFY_SERVICE = 75;



    // Show Specific Admin Actions
    public static final int COPY_DOC_SLIDE_IMAGES = 113;
    public static final int DELETE_CUSTOM_FILES = 40;
    public static final int FLUSH_HAZELCAST = 41;
    public static final int REMOVE_SLIDE_IMAGES = 42;
    public static final int UPDATE_DB = 43;
    public static final int ACTIVATE_RESOURCE = 44;

	public static final int DELINK_USER = 66;
    
    // WorkDrive specific actions
    public static final int REVIEW_EXTERNAL_PRESENTATIONS  = 45;
    public static final int PUBLISH_EXTERNALLY = 46;
    public static final int REVIEW_PUBLISHED   = 47;
    public static final int REVIEW_HISTORY = 48;
    public static final int REMOVE_REVIEW_HISTORY = 49;
    public static final int REMOVE_PUBLISH = 50;

    //Slack 
    public static final int SLACK_RESOURCE_INFO = 51;
    public static final int SLACK_TEAM_INFO = 52;
    public static final int SLACK_INFO = 53;
    public static final int SLACK_CLEANUP = 114;
   
    // Micros specific actions
    public static final int MICS_DOMAIN_UPDATE = 77;
    public static final int REFERRER_UPDATE = 78;

    public static final int CLEAR_ADDON_MANIFEST = 54;
    public static final int DELETE_CONNECTOR = 55;
    public static final int DELETE_CONSUMER_CONNECTION = 56;
    public static final int REMOVE_ADDON = 57;
    public static final int UNINSTALL_ADDON = 58;
    public static final int ADD_OAUTH2_CONNECTOR = 59;
    public static final int ADD_API_CONNECTOR = 60;
    public static final int ADD_API_CONSUMER_CONNECTION = 65;
    
    public static final int LIBRARY_CREATION = 67;
    public static final int LIBRARY_CLEANUP = 68;
    public static final int USER_LIBRARIES = 69;
    public static final int DELETE_LIBRARY = 70;
    public static final int MIGRATE_LIBRARY_TO_WORKDRIVE = 71;

    public static final int DELETE_LIBRARY_SLIDE = 79;
    public static final int DELETE_LIBRARY_TEMPLATE = 80;

    // DFS Migration
    public static final int SLIDE_DOCUMENT_DFS_MIGRATION = 81;
    public static final int SLIDE_DOCUMENT_FILETYPE_MIGRATION = 82;
    public static final int SLIDE_DOCUMENT_VERSIONID_MIGRATION = 83;

    public static final int FEATURE_PUBLISHED = 84;
    public static final int REMOVE_FEATURED = 85;
    public static final int FEATURED_LIST = 86;
    public static final int UPDATE_REPETITION_INFO = 87;

    public static final int AUDIT_CONSOLE = 88;

    public static final int DELETE_PLAIN_FILE = 89;
    public static final int PLAIN_DOCUMENTS_COUNT = 90;
    public static final int REMOTE_API_USER_DETAILS = 91;
    
    public static final int UPDATE_IMAGE_RESIZE_RETRY = 93;
    public static final int AUDIT_ACTION_INFO = 94;
    public static final int USER_PII_ACCESSED = 95;
	public static final int HAZELCAST_MAP_STATS = 96;
	public static final int HBASE_DELTA_INFO = 97;
	public static final int BROADCAST_INFO = 98;
	public static final int RESTORE_LSV_TO_STORE = 99;
	public static final int GET_DELTAS=100;
	public static final int HAZELCAST_LONG_ALIVE_DOC_INFO=101;
	public static final int COMPOSE_AND_PREVIEW = 102;
	public static final int APPLY_MISSED_DELTAS = 103; 
	public static final int HAZELCAST_ENTRY_REMOVAL = 104; 
	public static final int HAZELCAST_FORCE_UNLOCK = 105;
	public static final int SAVE_ERROR_DELTA_VIEW = 106;
	public static final int SAVE_ERROR_DELTA_COMPOSE_VIEW = 107;
	public static final int RECOVER_SAVE_ERROR_DELTA = 108;
	public static final int DUPLICATE_LAST_VERSION = 110;
    public static final int TRUNCATED_LOG_VIEW = 109;
    public static final int GENERATE_PREVIEW = 111;
    public static final int PLATFORM_AI_MIGRATION = 112;
    
    /**
     * The reflection scan also reaches public String constants, but leaves them out of both maps
     * because only Integer values are kept.
     */
    public static final String PII_MASK_MESSAGE = "{Removed Temporarily}";
    public static final String IS_ALLOWED_TO_VIEW_PII = "HAS_ALLOWED_TO_VIEW_PII";
    
    /**
     * Both maps start as empty mutable HashMaps from these initializers, which run before the
     * static block below. populateActionStringMap then replaces them with unmodifiable views, so
     * code that reads them after class loading cannot change them.
     */
    public static Map<String, Integer> actionStringMap = new HashMap<String, Integer>();
    public static Map<Integer, String> actionMaping = new HashMap<Integer, String>();

    static {
        // This block must stay after the map initializers. Static initialization runs in textual
        // order, so placed earlier, the initializers would later overwrite the filled tables with
        // empty HashMaps.
        populateActionStringMap();
    }

    /**
     * Walks every public field returned by getFields, keeps those whose value is an Integer and
     * records each one in both directions, e.g. DELETE_LIBRARY gives "DELETE_LIBRARY" → 70 and 70
     * → "DELETE_LIBRARY".
     */
    private static void populateActionStringMap() {
        Field[] fields = AdminActionsConstants.class.getFields();
        Map<String, Integer> _actionStringMap =  new HashMap<String, Integer>();
        Map<Integer, String> _actionMapping = new HashMap<Integer, String>();
        for (Field field : fields) {
            String fieldName = field.getName();
            try {
                // For a static field the argument is ignored and the class's value is read. Int
                // fields come back boxed as Integer, which is why the instanceof check below
                // matches them.
                Object fieldValueObj = field.get(fieldName);
                if (fieldValueObj instanceof Integer) {
                    _actionStringMap.put(fieldName, ((Integer) fieldValueObj).intValue());
                    // If two fields shared a code, this put would keep whichever name came last in
                    // getFields order, and the reflection API does not fix that order, so codes
                    // must stay distinct.
                    _actionMapping.put(((Integer) fieldValueObj).intValue(), fieldName);
                }
            } catch (Exception e) {
                // A field that cannot be read is logged and skipped; the loop goes on and the maps
                // are still published without it.
                logger.log(Level.SEVERE, "Exception : {0}", IOUtil.getExceptionAsString(e));
            }
        }
        // The public fields are reassigned only after every field has been visited.
        actionMaping = Collections.unmodifiableMap(_actionMapping);
        actionStringMap = Collections.unmodifiableMap(_actionStringMap);
    }
}
