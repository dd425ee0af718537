/*
 * Holds the keys, status values and numeric codes used when handling team drive REST calls, plus
 * lookup maps that translate request values into SDK roles, status names, sort fields, sort orders
 * and permission numbers. The six maps start as empty mutable HashMaps and become unmodifiable
 * only when initialize() runs, so it must be called before they are read. wdSubscriptionMap is
 * different: a static initializer fills it from WDSubscription when the class loads. The
 * FilePermission enum and permissionMap encode the same owner-to-view numbering.
 */
package com.adventnet.zoho.show.server.teams;

import com.zoho.teamdrive.sdk.constants.ZTeamDriveRoles;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Constants for processing REST calls from Teams
 */
@SuppressWarnings("javadoc")
public class TeamDriveConstants
{
    public static Logger logger = Logger.getLogger(TeamDriveConstants.class.getName());

    /**
     * Values naming which list of files a request asks for.
     */
    public static final String FILES_TRASHED = "trashed";
    public static final String FILES_SHARED_TO_ME = "sharedtome";
    public static final String FILES_RECENT = "recent";
    public static final String FILES_ALL = "all";
    public static final String FILES_FAVORITES = "favorites";
    /**
     * Field and JSON key names exchanged with the team drive side. Some differ only by case, such
     * as TEAM_ID against CAP_TEAM_ID, so use the one matching the payload.
     */
    public static final String FIELD_TEXT = "TEXT";
    public static final String FIELD_NAME = "Name";
    public static final String FIELD_PHONE = "Phone";
    public static final String EMAIL = "Email";
    public static final String LINK_URL = "link";
    public static final String LINK_STATUS = "status";
    public static final String LINK_ID = "linkId";
    public static final String LINK_CREATOR = "creator";
    public static final String LINK_EXPIRES = "expires";
    public static final String LINK_PASSWORD = "password";
    public static final String LINK_ALLOW_DOWNLOAD = "allowDownload";
    public static final String ROLE_ID = "roleId";
    public static final String ROLE = "role";
    public static final String LINK_FIELD_ID = "field_id";
    public static final String LINK_FIELD_NAME = "field_name";
    public static final String LINK_FIELD_TYPE = "field_type";
    public static final String AVATAR_URL = "avatarUrl";
    public static final String PERMALINK = "permaLink";
    public static final String USER_DATA = "userdata";
    public static final String PERMISSION_ID = "permissionId";
    public static final String SHARED_STATUS = "sharedStatus";
    public static final String ZUID = "zuid";
    public static final String IS_PAID_USER = "isPaidUser";
    public static final String NAME = "name";
    public static final String TEAM_ID = "teamId";
    public static final String WORKDRIVE_INDIVIDUAL = "WorkDrive Individual";
    public static final String ORGANIZATION_TYPE = "organization_type";
    public static final String IS_CURRENT_USER_ADMIN = "is_current_user_admin";
    public static final String IS_CURRENT_SUPER_USER_ADMIN = "is_current_user_super_admin";
    public static final String TEAM_UID = "teamUID";
    public static final String CAP_TEAM_ID = "TEAM_ID";
    public static final String CAP_TEAM_UID = "TEAM_UID";
    public static final String PURCHASED_FOR = "purchased_for";
    public static final String PURCHASED_BY = "purchased_by";
    public static final String DISPLAY_STATUS = "display_status";
    public static final String DISPLAY_LICENSE_STATUS = "DISPLAY_LICENSE_STATUS";

    /**
     * License status strings, all uppercase.
     */
    public static final String WD_LICENSE_STATUS_ACTIVE = "ACTIVE";
    public static final String WD_LICENSE_STATUS_EXTEND = "EXTEND";
    public static final String WD_LICENSE_STATUS_SUSPEND = "SUSPEND";
    public static final String WD_LICENSE_STATUS_TRIAL = "TRIAL";
    public static final String WD_LICENSE_STATUS_ESSENTIALS = "ESSENTIALS";
    public static final String WD_EDITION = "edition";
    public static final String BILLING_DATE = "billing_date";
    public static final String DISPLAY_PLAN_TYPE = "display_plan_type";
    public static final String IS_LAST_VIEWED = "is_last_viewed";
    public static final String IS_PREFERRED = "is_preferred";
    public static final String ROLEID = "role_id";
    public static final String SUPER_ADMIN_CONTACT = "superadmin_contact";
    public static final String PLAN_TYPE = "plan_type";
    public static final String DELETE_TO_PURGE_DAYS = "delete_to_purge_days";
    public static final String TRASH_TO_RETENTION_DAYS = "trash_to_retention_days";
    public static final String CAN_VIEW_DATA_RETENTION = "can_view_data_retention";
    /**
     * A numeric plan type value, unlike PLAN_TYPE, which is only the key "plan_type" under which
     * such a value is read.
     */
    public static final int PLAN_TYPE_FAMILY_EDITION = 21;
    public static final String STRING_PRODUCT_TYPE = "product_type";
    
    /**
     * Uppercase names used for file and folder attributes.
     */
    public static final String FILE_NAME = "DOCUMENT_NAME";
    public static final String FILE_INFO = "fileinfo";
    public static final String STATUS = "STATUS";
    public static final String FILE_TYPE = "type";
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String AUTHOR_NAME = "AUTHOR_NAME";
    public static final String CREATOR = "CREATOR";
    public static final String CREATED_DATE = "CREATED_DATE";
    public static final String LAST_AUTHOR_NAME = "LAST_AUTHOR_NAME";
    public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";
    public static final String LAST_OPENED_TIME = "LAST_OPENED_TIME";
    public static final String RECENT_TIME = "time";
    public static final String SHARED_TIME = "SHARED_TIME";
    public static final String IS_FOLDER = "IS_FOLDER";
    public static final String FOLDER_NAME = "FOLDER_NAME";
    public static final String FOLDER_TYPE = "FOLDER_TYPE";
    public static final String DISPLAY_NAME = "DISPLAY_NAME";
    public static final String CAN_SHARE="CAN_SHARE";
    public static final String CAN_MOVE="CAN_MOVE";

    /**
     * MEMBER_ID and MEMBER_TYPE share the text "id" and "type" with ORG_ID and FILE_TYPE, so these
     * keys collide if both sets are written into one object.
     */
    public static final String MEMBER_ID="id";
    public static final String MEMBER_TYPE="type";
    public static final String IS_CHANNEL_MEMBER = "IS_CHANNEL_MEMBER";
    public static final String STATUS_ACTIVE = "ACTIVE";
    public static final String STATUS_DELETED = "DELETED";
    public static final String NOT_MEMBER = "NOT_MEMBER";
    public static final String STATUS_INVITED = "INVITED";
    public static final String STATUS_ALREADY_INVITED = "ALREADY_INVITED";
    public static final String COMMA_SEPARATOR = ",";
    /**
     * PRODUCT_TYPE is a value, the string "3", while STRING_PRODUCT_TYPE is the key "product_type"
     * that carries such a value.
     */
    public static final String PRODUCT_TYPE = "3";
  
    public static final String CAN_ACCESS = "canAccess";
    public static final String DESCRIPTION = "desc";
    public static final String FAILURE = "failure";
    public static final String SUCCESS = "success";
    public static final String PERMISSION = "permission";
    public static final String IS_CHANNEL = "is_channel";

    public static final String WORKDRIVE_ONBOARDING_REDIRECTION = "workdriveOnboardingRedirection";
    
    //Sharetypes
	public static final int SHARETYPE_EXTERNAL_ORG_USER = 1;
	/**
	 * Same-org sharing is 0 and external-org sharing is 1.
	 */
	public static final int SHARETYPE_SAME_ORG_USER = 0;
	
	public static final int RESOURCE_STATUS_ACTIVE = 1;
	/**
	 * Trashed status is 51, distinct from active status 1.
	 */
	public static final int RESOURCE_STATUS_TRASHED = 51;
	public static final int RESOURCE_SCOPE_OWNED = 0;
	public static final int RESOURCE_SCOPE_SHARED = 1;
	/**
	 * -1000 lies outside the owned (0) and shared (1) scope values, so a request for all scopes
	 * cannot be taken for either.
	 */
	public static final int RESOURCE_SCOPE_ALL = -1000;
	

	/**
	 * These role names are the keys of permissionMap, so once initialize() has run,
	 * permissionMap.get(OWNER) gives 1 and permissionMap.get(VIEW) gives 5.
	 */
	public static final String OWNER = "owner";
	public static final String COOWNER = "coowner";
	public static final String EDIT = "edit";
	public static final String VIEW = "view";
	public static final String COMMENT = "comment";
	
	public static final int SHAREDTYPE_PERSONAL = 2;
	public static final int SHAREDTYPE_PERSONALLY_SHARED = 3;
	public static final int ORGTYPE_PERSONAL = 1;
    
	/**
	 * The pattern gives a four-digit year with zero-padded month and day, joined by hyphens.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Default folder id, held as a string rather than a number.
	 */
	public static final String DEFAULT_FOLDER_ID = "0";
	public static final String ORG_ID = "id";
    
	// Lookup maps, filled by initialize()
    public static Map<Integer, ZTeamDriveSDKConstants.TeamRoles> teamRoleMap = new HashMap<>();
    public static Map<String, String> userTypeMap = new HashMap<>();
    /**
     * The identity mapping acts as a whitelist: an unknown sort key looks up to null.
     */
    public static Map<String, String> sortByMap = new HashMap<>();
    public static Map<String, String> sortOrderMap = new HashMap<>();
    public static Map<String, Integer> permissionMap = new HashMap<>();
    public static Map<String, ZTeamDriveRoles> shareRolesMap = new HashMap<>();
    
	/**
	 * Each helper builds its own map and assigns it to its field, so call order does not matter.
	 * Calling again replaces the maps with fresh copies of the same contents.
	 */
	public static void initialize() {
		getTeamRoleMap();
		getShareRolesMap();
		getUserTypeMap();
		getSortByMap();
		getSortOrderMap();
		getPermissionMap();
	}
    
	private static void getTeamRoleMap() {
		Map<Integer, ZTeamDriveSDKConstants.TeamRoles> _teamRoleMap = new HashMap<>();
		_teamRoleMap.put(ZTeamDriveSDKConstants.TeamRoles.SUPER_ADMIN.getRoleId(), ZTeamDriveSDKConstants.TeamRoles.SUPER_ADMIN);
		_teamRoleMap.put(ZTeamDriveSDKConstants.TeamRoles.TEAM_ADMIN.getRoleId(), ZTeamDriveSDKConstants.TeamRoles.TEAM_ADMIN);
		_teamRoleMap.put(ZTeamDriveSDKConstants.TeamRoles.TEAM_MEMBER.getRoleId(), ZTeamDriveSDKConstants.TeamRoles.TEAM_MEMBER);
		// Once wrapped, any put on teamRoleMap throws UnsupportedOperationException; the same
		// holds for each map built below.
		teamRoleMap = Collections.unmodifiableMap(_teamRoleMap);
	}
	
	private static void getUserTypeMap() {
		Map<String, String> _userTypeMap = new HashMap<>();
		// Lowercase request values map to uppercase forms; "active", "invited" and "deleted" give
		// the same text as STATUS_ACTIVE, STATUS_INVITED and STATUS_DELETED.
		_userTypeMap.put("active", "ACTIVE");
		_userTypeMap.put("invited", "INVITED");
		_userTypeMap.put("suspended", "SUSPENDED");
		_userTypeMap.put("deleted", "DELETED");
		userTypeMap = Collections.unmodifiableMap(_userTypeMap);
	}
	
	private static void getSortByMap() {
		Map<String, String> _sortByMap = new HashMap<>();
		_sortByMap.put("name", "name");
		_sortByMap.put("last_modified", "last_modified");
		_sortByMap.put("created_time", "created_time");
		sortByMap = Collections.unmodifiableMap(_sortByMap);
	}
	
	private static void getSortOrderMap() {
		Map<String, String> _sortOrderMap = new HashMap<>();
		// Turns the full words into the short "asc" and "desc" forms.
		_sortOrderMap.put("ascending", "asc");
		_sortOrderMap.put("descending", "desc");
		sortOrderMap = Collections.unmodifiableMap(_sortOrderMap);
	}
	
	private static void getShareRolesMap() {
		// Three folder roles and the file role SHARE are stored together under their common
		// ZTeamDriveRoles type.
		Map<String, ZTeamDriveRoles> _shareRolesMap = new HashMap<>();
		_shareRolesMap.put("view", ZTeamDriveSDKConstants.FolderRoles.VIEW);
		_shareRolesMap.put("edit", ZTeamDriveSDKConstants.FolderRoles.EDIT);
		_shareRolesMap.put("organize", ZTeamDriveSDKConstants.FolderRoles.ORGANIZE);
		_shareRolesMap.put("share", ZTeamDriveSDKConstants.FileRoles.SHARE);
		shareRolesMap = Collections.unmodifiableMap(_shareRolesMap);
	}
	
	private static void getPermissionMap() {
		Map<String, Integer> _permissionMap = new HashMap<>();
		// Numbers rise as rights shrink, from owner at 1 to view at 5, matching FilePermission's
		// role ids.
		_permissionMap.put("owner", 1);
		_permissionMap.put("coowner", 2);
		_permissionMap.put("edit", 3);
		_permissionMap.put("comment", 4);
		_permissionMap.put("view", 5);
		permissionMap = Collections.unmodifiableMap(_permissionMap);
	}
    
	/**
	 * Uses the same numbering as permissionMap; change both together or lookups by name and by
	 * enum will disagree.
	 */
	public static enum FilePermission {
		OWNER(1),
		COOWNER(2),
		EDIT(3),
		COMMENT(4),
		VIEW(5);
		
		int roleId;
		
		private FilePermission(int roleId) {
			this.roleId = roleId;
		}
		
		public int getRoleId() {
			return roleId;
		}
	}
	
	
	/**
	 * Subscription types run from 0 for a guest user to 3 for enterprise.
	 */
	public static enum WDSubscription {
		GUEST_USER(0),
        PERSONAL(1),
        TEAM(2),
        ENTERPRISE(3);
		
		int type;
		
		private WDSubscription(int type) {
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
	}
	
	/**
	 * Maps each subscription type to its enum constant name, so 2 gives "TEAM". It is filled at
	 * class load and stays a mutable HashMap.
	 */
	public static Map<Integer, String> wdSubscriptionMap = new HashMap<>();
	
	static {
		WDSubscription[] wdSubscriptionsList = WDSubscription.values();
		for (WDSubscription wdSubscription : wdSubscriptionsList) {
			wdSubscriptionMap.put(wdSubscription.getType(), wdSubscription.toString());
		}
	}
}
