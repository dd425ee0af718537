/*
 * Names the PublishInvitations table and its four columns at _IDX positions 1 to 4. These include
 * PUBLISHED_DOC_ID, the name PUBLISHEDDOCUMENTS uses for its first column, and both a plain and an
 * ENCRYPTED_ invitee email column.
 */
package com.adventnet.zohoshow;

public final class PUBLISHINVITATIONS 
{ 
	private PUBLISHINVITATIONS()
	{
	}
	public static final String TABLE = "PublishInvitations";

	public static final String PUBLISH_INVITATION_ID= "PUBLISH_INVITATION_ID";
	public static final int PUBLISH_INVITATION_ID_IDX = 1;

	public static final String PUBLISHED_DOC_ID= "PUBLISHED_DOC_ID";
	public static final int PUBLISHED_DOC_ID_IDX = 2;

	public static final String INVITEE_EMAIL_ID= "INVITEE_EMAIL_ID";
	public static final int INVITEE_EMAIL_ID_IDX = 3;

	public static final String ENCRYPTED_INVITEE_EMAIL_ID= "ENCRYPTED_INVITEE_EMAIL_ID";
	public static final int ENCRYPTED_INVITEE_EMAIL_ID_IDX = 4;

}
