/*
 * Holds shared string keys for authorization and resource state, such as sharing, publishing,
 * guest identity, lock status, maximum permission, custom domain, client portal and workflow
 * details. Every member is a public static final String literal, so the compiler copies each value
 * into the classes that use it, and changing a value means recompiling those callers as well.
 */
package com.zoho.show.server.fs;

public class AuthorizationConstants {

	public static final String IS_SHARED = "IS_SHARED";

	public static final String IS_PUBLISHED = "IS_PUBLISHED";

	public static final String GUEST_USER_ID = "GUEST_USER_ID";

	public static final String GUEST_USER_NICKNAME = "GUEST_USER_NICKNAME";

	public static final String GUEST_USER_EMAIL_ID = "GUEST_USER_EMAIL_ID";

	public static final String MAXPERMISSION = "MAXPERMISSION";

	public static final String LOCKED_BY = "LOCKED_BY";
	
	public static final String PRODUCT_INFO = "PRODUCT_INFO";

	public static final String LOCK_STATUS = "LOCK_STATUS";

	public static final String IS_TEAMRESOURCE = "IS_TEAMRESOURCE";
	
	public static final String  CAPABILITIES = "CAPABILITIES";
	
	public static final String  LIBTYPE = "LIBTYPE";
	
	public static final String CRM_LIB_TYPE ="CRM_LIB_TYPE";
	
	public static final String TD_EXT_SHARE ="TD_EXT_SHARE";

	public static final String ISONLY_SHARED_PUBLIC ="ISONLY_SHARED_PUBLIC";
	
	public static final String IS_PASSWORD_PROTECTED ="IS_PASSWORD_PROTECTED";
	
	public static final String IS_APPENTITY_SHARE ="IS_APPENTITY_SHARE";
	public static final String IS_CUSTOM_DOMAIN_ENABLED = "IS_CUSTOM_DOMAIN_ENABLED";
	
	public static final String CUSTOM_DOMAIN_NAME = "CUSTOM_DOMAIN_NAME";

	public static final String ZAID = "ZAID";

				/**
				 * Unlike the upper-case keys above, whose values repeat their constant names, this
				 * constant and the four after it hold lower-case or camel-case strings. They must
				 * be matched exactly as written, so a lookup spelled like the constant name will
				 * not find them.
				 */
				public static final String IS_CLIENT = "isclient";
	
	public static final String CLIENT_PORTAL_DETAIL = "clientPortalDetail";
	
	public static final String CLIENT_PORTAL_ID = "clientPortalId";
	
	public static final String CRM_PLATFORM_RESPONSE = "response";

	public static final String CRM_PLATFORM_ZAID = "zaid";

	public static final String IS_EXTERNAL_SHARE = "IS_EXTERNAL_SHARE";

	public static final String IS_NON_ZOHO_USER = "IS_NON_ZOHO_USER";

	public static final String IS_EXTERNAL_USER = "IS_EXTERNAL_USER";

	/**
	 * This constant and the next one do not repeat their names: one holds an id string and the
	 * other a readable name.
	 */
	public static final String OFFLINE_GUEST_ZUID = "offlineGuest";

	public static final String OFFLINE_GUEST_NAME = "Guest User";

    public static final String HAS_ACTIVE_WORKFLOW_INSTANCE = "HAS_ACTIVE_WORKFLOW_INSTANCE";

	public static final String ACTIVE_WORKFLOW_INSTANCE_ID = "ACTIVE_WORKFLOW_INSTANCE_ID";

}
