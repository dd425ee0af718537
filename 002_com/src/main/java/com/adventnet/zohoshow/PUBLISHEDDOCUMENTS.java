/*
 * Names the PublishedDocuments table and its nine columns, each paired with an _IDX position from
 * 1 to 9. Its first column, PUBLISHED_DOC_ID, has the same name PUBLISHINVITATIONS declares at
 * index 2. DOCUMENT_ID appears here as it does in PUBLICDOCS and PUBLISHDOWNLOADDETAILS, though at
 * a different position in each.
 */
package com.adventnet.zohoshow;

public final class PUBLISHEDDOCUMENTS 
{ 
	private PUBLISHEDDOCUMENTS()
	{
	}
	public static final String TABLE = "PublishedDocuments";

	public static final String PUBLISHED_DOC_ID= "PUBLISHED_DOC_ID";
	public static final int PUBLISHED_DOC_ID_IDX = 1;

	public static final String DOCUMENT_ID= "DOCUMENT_ID";
	public static final int DOCUMENT_ID_IDX = 2;

	public static final String PUBLISH_TYPE= "PUBLISH_TYPE";
	public static final int PUBLISH_TYPE_IDX = 3;

	public static final String IS_CURRENTLY_PUBLISHED= "IS_CURRENTLY_PUBLISHED";
	public static final int IS_CURRENTLY_PUBLISHED_IDX = 4;

	public static final String IS_SPAM_FREE= "IS_SPAM_FREE";
	public static final int IS_SPAM_FREE_IDX = 5;

	public static final String VERSION_ID_CHECKED_FOR_SPAM= "VERSION_ID_CHECKED_FOR_SPAM";
	public static final int VERSION_ID_CHECKED_FOR_SPAM_IDX = 6;

	public static final String IS_NEW_PUBLISH= "IS_NEW_PUBLISH";
	public static final int IS_NEW_PUBLISH_IDX = 7;

	/**
	 * IS_PASSWORD_PROTECTION_ENABLED and PASSWORD are separate columns at 8 and 9, so the flag and
	 * the stored value are each read by their own name or position.
	 */
	public static final String IS_PASSWORD_PROTECTION_ENABLED= "IS_PASSWORD_PROTECTION_ENABLED";
	public static final int IS_PASSWORD_PROTECTION_ENABLED_IDX = 8;

	public static final String PASSWORD= "PASSWORD";
	public static final int PASSWORD_IDX = 9;

}
