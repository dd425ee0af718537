/*
 * Names the table ShowcastVideoMapping and its three columns. Each is a name string with an _IDX
 * int numbered 1 to 3 in declaration order.
 */
package com.adventnet.zohoshow;

public final class SHOWCASTVIDEOMAPPING
{
	private SHOWCASTVIDEOMAPPING()
	{
	}
	public static final String TABLE = "ShowcastVideoMapping";

	public static final String SHOWCAST_VIDEO_ID = "SHOWCAST_VIDEO_ID";

	public static final int SHOWCAST_VIDEO_ID_IDX = 1;

	public static final String SHOWCAST_ID = "SHOWCAST_ID";

	public static final int SHOWCAST_ID_IDX = 2;

	public static final String VIDEO_ID = "VIDEO_ID";

	public static final int VIDEO_ID_IDX = 3;

}
