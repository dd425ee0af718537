/*
 * Holds the shared constants for the library feature: API name strings, integer codes for library
 * types, map and request key names, action names, role names, numeric limits and durations, and
 * keys for reporting a library creation result. The class has no methods, and other code reads its
 * static fields directly. Every field is static final, and all but one are compile-time constants.
 * The Zoho One base URL is the exception: it is fetched through ZohoOneAPIUtil when the class is
 * initialized.
 */
package com.zoho.show.server.library.util;

import com.zoho.zohoone.ZohoOneAPIUtil;

public class LibraryConstants {
	
	/**
	 * These are literal String constants, so Java copies their values into each class that
	 * references them. A changed value reaches that code only after it is recompiled too.
	 */
	public static final String LIBRARY_API = "LibraryAPI";
	public static final String LIBRARY_USERS_API = "LibraryUsersAPI";
	public static final String LIBRARYITEMSTATUS_API = "LibraryItemStatusAPI";
	public static final String SHOWLIBRARY_CLIENT_MAPPING_API = "ShowLibraryAPI";
	public static final String LIBRARY_ITEMS_API = "LibraryItemsAPI";
	public static final String THEME_LIBRARY_API = "ThemeLibraryAPI";
	public static final String SLIDE_LIBRARY_API = "SlideLibraryAPI";
	public static final String TEMPLATE_LIBRARY_API = "TemplateLibraryAPI";
	public static final String SLIDE_LIBRARY_OPERATIONS_API = "SlideLibraryOperationsAPI";
	public static final String LIBRARY_LISTING_API = "LibraryListingAPI";
	public static final String LIBRARY_CREATOR_API = "LibraryCreatorAPI";
	public static final String FONT_LIBRARY_API = "FontLibraryAPI";
    /**
     * These read-only names pair with the general names above, one each for library, items, font
     * library and users.
     */
    public static final String LIBRARY_READ_API = "LibraryReadAPI";
    public static final String LIBRARY_ITEMS_READ_API = "LibraryItemsReadAPI";
    public static final String FONT_LIBRARY_READ_API = "FontLibraryReadAPI";
    public static final String LIBRARY_USERS_READ_API = "LibraryUsersReadAPI";
	
	/**
	 * These codes are declared in the order 2, 1, 3, 4, but only the values count. They must stay
	 * distinct, or code that compares or switches on them could not tell the library types apart.
	 */
	public static final int TEAM_LIBRARY = 2;
	public static final int ORG_LIBRARY = 1;
	public static final int USER_TEAM_SUBMISSIONS = 3;
	public static final int USER_ORG_SUBMISSIONS = 4;
	
	/**
	 * Each key's string is the same as its constant name, so renaming the constant can leave a
	 * stale-looking value unless both are changed together.
	 */
	public static final String LIBRARY_INFO = "LIBRARY_INFO";
    public static final String LIBRARY_USERS_INFO = "LIBRARY_USERS_INFO";
    public static final String LIBRARY_ITEMS_INFO = "LIBRARY_ITEMS_INFO";
    public static final String LIBRARY_ITEM_STATUS_INFO = "LIBRARY_ITEM_STATUS_INFO";
	
	/**
	 * This value differs from each of the library type codes 1 to 4 declared above.
	 */
	public static final int NO_ACCESS = 100001;
		
	public static final String APPROVED_LIBRARY_ID = "APPROVED_LIBRARY_ID";
	public static final String APPROVED_THUMBNAIL_PREFIX = "aprv_";
	public static final String SHOW_LIBRARY_RESOURCE_CONSTANT = "SHOWLIB";
	
	public static final String SHOWLIBRARY_CLIENT_TYPE = "SHOWLIBRARY_CLIENT_TYPE";
	public static final String LIBRARY_DBSPACE_ID = "LIBRARY_DBSPACE_ID";
	public static final String USER_LIBRARY_ZSOIDS = "USER_LIBRARY_ZSOIDS";
	
	/**
	 * These action names each spell out their own identifier. Any code that stores or compares
	 * them relies on the exact upper-case spelling.
	 */
	public static final String MARK_AS_LIBRARY_TEMPLATE = "MARK_AS_LIBRARY_TEMPLATE";
	public static final String MARK_AS_LIBRARY_SLIDE = "MARK_AS_LIBRARY_SLIDE";
	public static final String MARK_AS_LIBRARY_THEME = "MARK_AS_LIBRARY_THEME";
	public static final String MARK_AS_LIBRARY_FONT = "MARK_AS_LIBRARY_FONT";
	public static final String COPY_LIBRARY_SLIDE = "COPY_LIBRARY_SLIDE";
	public static final String UPDATE_LIBRARY_MEMBER_ROLE = "UPDATE_LIBRARY_MEMBER_ROLE";
	public static final String ADD_LIBRARY_MEMBER = "ADD_LIBRARY_MEMBER";
	public static final String REMOVE_LIBRARY_MEMBER = "REMOVE_LIBRARY_MEMBER";
	public static final String CREATE_PRESENTATION_USING_TEMPLATE = "CREATE_PRESENTATION_USING_TEMPLATE";
	public static final String CREATE_PRESENTATION_USING_LIBRARY_THEME = "CREATE_PRESENTATION_USING_LIBRARY_THEME";
	public static final String RENAME_LIBRARY_TEMPLATE = "RENAME_LIBRARY_TEMPLATE";
	public static final String RENAME_LIBRARY_SLIDE = "RENAME_LIBRARY_SLIDE";
	public static final String RENAME_LIBRARY_THEME = "RENAME_LIBRARY_THEME";
	public static final String DELETE_LIBRARY_TEMPLATE = "DELETE_LIBRARY_TEMPLATE";
	public static final String DELETE_LIBRARY_SLIDE = "DELETE_LIBRARY_SLIDE";
	public static final String DELETE_LIBRARY_THEME = "DELETE_LIBRARY_THEME";
	public static final String DELETE_LIBRARY_FONT = "DELETE_LIBRARY_FONT";
	public static final String CREATE_LIBRARY = "CREATE_LIBRARY";
	public static final String GET_ALL_LIBRARIES = "GET_ALL_LIBRARIES";
	public static final String UPDATE_LIBRARY_ITEM_STATUS = "UPDATE_LIBRARY_ITEM_STATUS";
	public static final String LIBRARY_ROLE_FOR_CURRENT_USER = "LIBRARY_ROLE_FOR_CURRENT_USER";
	public static final String IS_CURRENT_USER_LIBRARY_SUPERADMIN = "IS_CURRENT_USER_LIBRARY_SUPERADMIN";
	
	/**
	 * These are field or ordering key names. String comparison in Java is case-sensitive, so
	 * "CREATED_DATE" and "created_date" are different keys.
	 */
	public static final String MOST_FREQUENTLY_USED = "MOST_FREQUENTLY_USED";
	public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";
	public static final String CREATED_DATE = "CREATED_DATE";
    public static final String THUMBNAIL_URL = "THUMBNAIL_URL";
    public static final String LIBRARY_CAPABILITIES = "LIBRARY_CAPABILITIES";
	
	public static final String LIBRARY_ITEM_STATUS = "LIBRARY_ITEM_STATUS";
	public static final String REQUESTED_BY = "REQUESTED_BY";
	public static final String STATUS_UPDATED_BY = "STATUS_UPDATED_BY";
	public static final String APPROVER = "APPROVER";
	
	public static final String PREV_LIBRARY_ROLE = "PREV_LIBRARY_ROLE";
	public static final String CURRENT_LIBRARY_ROLE = "CURRENT_LIBRARY_ROLE";
	public static final String LIBRARY_NAME = "LIBRARY_NAME";
	
	/**
	 * The role names are plain upper-case strings with no ordering between them. Any ranking of
	 * roles has to come from the code that uses them.
	 */
	public static final String SUPER_ADMIN = "SUPER_ADMIN";
	public static final String ADMIN = "ADMIN";
	public static final String EDITOR = "EDITOR";
    public static final String VIEWER = "VIEWER";
    

    /**
     * Unlike the upper-case keys above, these mix camelCase ("librarySID") and snake_case
     * ("bundle_id"), so each must be copied exactly as written.
     */
    public static final String HAS_LIBRARY = "hasLibrary";
    public static final String INTEGRATION = "integration";
    public static final String CLIENT_ZSOID = "clientZSOID";
    public static final String BUNDLE_ID = "bundle_id";
    public static final String LIBRARY_SID = "librarySID";
    public static final String LIBRARY_TYPE = "libraryType";
    public static final String LIBRARY_ID = "libraryId";
    public static final String CURRENT_LIBRARY_ID = "currentLibraryId";
    public static final String CLIENT_DISPLAY_NAME = "client_display_name";
    public static final String SUPER_ADMIN_ZUID = "superadmin_zuid";
    public static final String SUPER_ADMIN_NAME = "superadmin_name";
    public static final String SUPER_ADMIN_EMAIL = "superadmin_email";
    public static final String SUPER_ADMIN_CONTACT = "superadmin_contact";
    public static final String SUPPORTED_LIBRARIES = "supported_libraries";
    public static final String LIBRARY_CLIENT_TYPE = "clientType";
    public static final String IS_FONT_LIBRARY_ENABLED = "isFontLibraryEnabled";
    public static final String IS_CURRENT_USER_WD_ADMIN = "is_current_user_admin";
    public static final String IS_LIBRARY_SUPER_ADMIN = "isSuperAdmin";
    public static final String CLIENT_ORG_DISPLAY_NAME = "display_name";
    public static final String CLIENT_ORG_MEMBER_ZUID = "zuid";
    public static final String ENABLE_FONT_LIBRARY = "ENABLE_FONT_LIBRARY";
    /**
     * These are the two thumbnail size values, "large" and "small".
     */
    public final static String FONT_THUMB_SIZE_LARGE = "large";
    public final static String FONT_THUMB_SIZE_SMALL = "small";
    
    /**
     * This is the only field computed at run time, once, when the class is first initialized. If
     * getZohoOneAPIBaseURL throws, initialization fails and later uses of this class fail as well.
     * Because it is not a compile-time constant, reading it triggers that initialization.
     */
    public final static String ZOHO_ONE_API_URL = ZohoOneAPIUtil.getZohoOneAPIBaseURL();
    /**
     * The expression folds to 900 at compile time.
     */
    public final static int ZOHO_ONE_REST_API_CACHE_EXPIRY = 15*60;
    
    /**
     * This fixed limit is 100.
     */
    public final static int MAX_SLIDES_COUNT = 100;
    
    /**
     * This folds to 3 × 60 × 60 = 10800, well within int range.
     */
    public final static int LIBRARY_SUPERADMIN_CACHE_DURATION = 3 * 60 * 60;
    
    /**
     * STATUS_SUCCESS and STATUS_ERROR are the two status values declared here to go with the
     * STATUS and MESSAGE keys.
     */
    public static final String LIBRARY_CREATION_RESULT = "LIBRARY_CREATION_RESULT";
    public static final String STATUS = "STATUS";
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_ERROR = "ERROR";
    public static final String MESSAGE = "MESSAGE";
    
    public static final String IS_LIBRARY_CREATED = "IS_LIBRARY_CREATED";
	
}
