/*
 * Names the RemoteCopresenters table and its three columns at _IDX positions 1 to 3. REMOTE_ID and
 * ZUID have the same names as columns declared by other tables here.
 */
package com.adventnet.zohoshow;

public final class REMOTECOPRESENTERS 
{ 
	private REMOTECOPRESENTERS()
	{
	}
	public static final String TABLE = "RemoteCopresenters";

	public static final String COPRESENTER_ID= "COPRESENTER_ID";
	public static final int COPRESENTER_ID_IDX = 1;

	public static final String REMOTE_ID= "REMOTE_ID";
	public static final int REMOTE_ID_IDX = 2;

	public static final String ZUID= "ZUID";
	public static final int ZUID_IDX = 3;

}
