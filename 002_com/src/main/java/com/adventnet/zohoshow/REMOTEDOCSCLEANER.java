/*
 * Names the RemoteDocsCleaner table, whose only column, REMOTE_ID, sits at index 1.
 */
package com.adventnet.zohoshow;

public final class REMOTEDOCSCLEANER 
{ 
	private REMOTEDOCSCLEANER()
	{
	}
	public static final String TABLE = "RemoteDocsCleaner";

	public static final String REMOTE_ID= "REMOTE_ID";
	public static final int REMOTE_ID_IDX = 1;

}
