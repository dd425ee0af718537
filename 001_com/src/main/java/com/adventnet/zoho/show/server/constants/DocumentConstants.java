/*
 * Holds string keys for document and resource attributes in two styles: upper-case names with
 * underscores, and lower or camel case names such as docId and rsrcInfo. Several concepts have a
 * key in each style, and String.equals is case-sensitive, so a caller must pick the variant whose
 * exact value matches its source.
 */
package com.adventnet.zoho.show.server.constants;

public class DocumentConstants {

	public final static String REFERRER = "referrer";
	public static final String RESOURCE_INFO = "rsrcInfo";
	public static final String DOCUMENT_INFO = "docInfo";
	public static final String DOCID = "docId";
	public static final String DOC = "doc";
	public static final String RID = "rid";
	public static final String RSRCID = "rsrcId";
	public static final String ENCODE_DOC_NAME = "encodedDocName";
	public final static String NAME = "NAME";
	public static final String IS_REMOTE_API = "isRemoteApi";
	public static final String CRM_LIBRARY = "crmLibrary";
	public static final String LOCKED_VERSION = "LOCKED_VERSION";
	/**
	 * Unlike LOCKED_VERSION and LOCKED_USER, this value ends in an underscore and so does not
	 * equal its constant name; any match must include that underscore.
	 */
	public static final String LOCKED_BY = "LOCKED_BY_";
	public static final String LOCKED_USER = "LOCKED_USER";
	public static final String LOCK_STATUS = "lock_status";
	public static final String COLLAB_ID = "COLLAB_ID";
	public static final String USER_ROLE = "USER_ROLE";
	public static final String OWNER = "OWNER";
	public static final String AUTHOR_DISPLAY_NAME = "AUTHOR_DISPLAY_NAME";
	public static final String LAST_AUTHOR_DISPLAY_NAME = "LAST_AUTHOR_DISPLAY_NAME";
	public static final String CURRENT_VERSION = "CURRENT_VERSION";
	/**
	 * Camel-case counterpart of CURRENT_VERSION; the two strings are distinct keys, not
	 * interchangeable.
	 */
	public static final String CURRENT_VERSION_LC = "currentVersion";
	public static final String COMMENT_SERVER_TIME = "COMMENT_SERVER_TIME";
	public static final String ENCRYPTED_USER_ID = "ENCRYPTED_USER_ID";
	public static final String SPACE_ID = "SPACE_ID";
	public static final String CREATOR = "CREATOR";
	public static final String RESOURCE_TYPE = "RESOURCE_TYPE";
	public static final String SERVICE_TYPE = "SERVICE_TYPE";
	public static final String DOCUMENT_TYPE = "DOCUMENT_TYPE";
	public static final String RESOURCE_ID = "RESOURCE_ID";
	/**
	 * Upper-case twin of REFERRER, which holds "referrer"; use whichever case the source data
	 * carries.
	 */
	public static final String REFERRER_UPPER_CASE = "REFERRER";
	public static final String LAST_SAVED_VERSION = "LAST_SAVED_VERSION";
	public static final String LAST_AUTHOR_NAME = "LAST_AUTHOR_NAME";
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final String DOCUMENT_NAME = "DOCUMENT_NAME";
	public static final String DOCUMENT_ID = "DOCUMENT_ID";

	public static final String ENCODED_DOCUMENT_NAME = "ENCODED_DOCUMENT_NAME";
	public static final String ENCODED_DESCRIPTION = "ENCODED_DESCRIPTION";

	public static final String ENCRYPTED_DESCRIPTION = "ENCRYPTED_DESCRIPTION";

	public static final String ENCODED_SLIDE_DOCUMENT_NAME = "ENCODED_SLIDE_DOCUMENT_NAME";

	/**
	 * Same value as ParameterConstants.PARAM_PARENT_ID, all lower case, unlike the camel-case keys
	 * here.
	 */
	public static final String PARENT_ID = "parentid";
}
