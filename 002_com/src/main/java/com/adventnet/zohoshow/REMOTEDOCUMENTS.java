/*
 * Names the RemoteDocuments table and its sixteen columns, each paired with an _IDX position from
 * 1 to 16 in declaration order. Its first column, REMOTE_ID, is also declared by
 * REMOTEAPIPASSWORDINFO, REMOTECOPRESENTERS, REMOTEDOCSCLEANER, REMOTEIMPORTS, REMOTEIMPORTSTATUS
 * and REMOTEPARTICIPANTS. That name sits at index 1 or 2 in those classes, so an _IDX value from
 * one class cannot be used for another.
 */
package com.adventnet.zohoshow;

public final class REMOTEDOCUMENTS 
{ 
	private REMOTEDOCUMENTS()
	{
	}
	public static final String TABLE = "RemoteDocuments";

	public static final String REMOTE_ID= "REMOTE_ID";
	public static final int REMOTE_ID_IDX = 1;

	public static final String DOCUMENT_ID= "DOCUMENT_ID";
	public static final int DOCUMENT_ID_IDX = 2;

	public static final String COLLABORATION_ID= "COLLABORATION_ID";
	public static final int COLLABORATION_ID_IDX = 3;

	public static final String INVITATION_CODE= "INVITATION_CODE";
	public static final int INVITATION_CODE_IDX = 4;

	public static final String EMAIL_ID= "EMAIL_ID";
	public static final int EMAIL_ID_IDX = 5;

	public static final String STATUS= "STATUS";
	public static final int STATUS_IDX = 6;

	public static final String RUNNING_SLIDE= "RUNNING_SLIDE";
	public static final int RUNNING_SLIDE_IDX = 7;

	public static final String VALID_DAYS= "VALID_DAYS";
	public static final int VALID_DAYS_IDX = 8;

	public static final String SHARED_DATE= "SHARED_DATE";
	public static final int SHARED_DATE_IDX = 9;

	public static final String STARTER= "STARTER";
	public static final int STARTER_IDX = 10;

	public static final String PRESENTER= "PRESENTER";
	public static final int PRESENTER_IDX = 11;

	/**
	 * INVITE_CUSTOM_MSG at 12 is followed by its ENCRYPTED_ counterpart at 13, the same plain and
	 * ENCRYPTED_ pairing used for other text columns across these tables.
	 */
	public static final String INVITE_CUSTOM_MSG= "INVITE_CUSTOM_MSG";
	public static final int INVITE_CUSTOM_MSG_IDX = 12;

	public static final String ENCRYPTED_INVITE_CUSTOM_MSG= "ENCRYPTED_INVITE_CUSTOM_MSG";
	public static final int ENCRYPTED_INVITE_CUSTOM_MSG_IDX = 13;

	/**
	 * CLEANUP_TASK_ID is a column of this table, while REMOTEDOCSCLEANER is a separate table whose
	 * only column is REMOTE_ID.
	 */
	public static final String CLEANUP_TASK_ID= "CLEANUP_TASK_ID";
	public static final int CLEANUP_TASK_ID_IDX = 14;

	public static final String IS_SAVE_DOWNLOAD_ALLOWED= "IS_SAVE_DOWNLOAD_ALLOWED";
	public static final int IS_SAVE_DOWNLOAD_ALLOWED_IDX = 15;

	public static final String SESSION_TYPE= "SESSION_TYPE";
	public static final int SESSION_TYPE_IDX = 16;

}
