/*
 * Names the RemoteApiPasswordInfo table and its three columns at _IDX positions 1 to 3. Its
 * REMOTE_ID column has the same name as the first column of REMOTEDOCUMENTS.
 */
package com.adventnet.zohoshow;

public final class REMOTEAPIPASSWORDINFO 
{ 
	private REMOTEAPIPASSWORDINFO()
	{
	}
	public static final String TABLE = "RemoteApiPasswordInfo";

	public static final String PASSWORD_ID= "PASSWORD_ID";
	public static final int PASSWORD_ID_IDX = 1;

	public static final String REMOTE_ID= "REMOTE_ID";
	public static final int REMOTE_ID_IDX = 2;

	public static final String PASSWORD= "PASSWORD";
	public static final int PASSWORD_IDX = 3;

}
