/*
 * Names the RemoteApiUserDetails table and its three columns at _IDX positions 1 to 3.
 */
package com.adventnet.zohoshow;

public final class REMOTEAPIUSERDETAILS 
{ 
	private REMOTEAPIUSERDETAILS()
	{
	}
	public static final String TABLE = "RemoteApiUserDetails";

	public static final String USER_ID= "USER_ID";
	public static final int USER_ID_IDX = 1;

	public static final String API_KEY_ID= "API_KEY_ID";
	public static final int API_KEY_ID_IDX = 2;

    /**
    *  --ZSLIDE SPECIFIC--
    */
	public static final String ZSLIDE_ENABLED= "ZSLIDE_ENABLED";
	/**
	 * ZSLIDE_ENABLED is the last column, so 3 is the table's highest index.
	 */
	public static final int ZSLIDE_ENABLED_IDX = 3;

}
