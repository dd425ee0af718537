/*
 * Names the RemoteParticipants table and its four columns at _IDX positions 1 to 4. They are
 * PARTICIPANT_ID, the REMOTE_ID column also found in REMOTEDOCUMENTS, and a plain and an
 * ENCRYPTED_ email column.
 */
package com.adventnet.zohoshow;

public final class REMOTEPARTICIPANTS 
{ 
	private REMOTEPARTICIPANTS()
	{
	}
	public static final String TABLE = "RemoteParticipants";

	public static final String PARTICIPANT_ID= "PARTICIPANT_ID";
	public static final int PARTICIPANT_ID_IDX = 1;

	public static final String REMOTE_ID= "REMOTE_ID";
	public static final int REMOTE_ID_IDX = 2;

	public static final String EMAIL_ID= "EMAIL_ID";
	public static final int EMAIL_ID_IDX = 3;

	public static final String ENCRYPTED_EMAIL_ID= "ENCRYPTED_EMAIL_ID";
	public static final int ENCRYPTED_EMAIL_ID_IDX = 4;

}
