/*
 * Names the table ShowMoteSessionId and its four columns. Each is a name string with a 1-based
 * _IDX int from 1 to 4.
 */
package com.adventnet.zohoshow;

public final class SHOWMOTESESSIONID
{
	/**
	 * The constructor is private, so the class cannot be instantiated from outside.
	 */
	private SHOWMOTESESSIONID()
	{
	}
	public static final String TABLE = "ShowMoteSessionId";

	public static final String SHOW_MOTE_SESSION_ID = "SHOW_MOTE_SESSION_ID";

	public static final int SHOW_MOTE_SESSION_ID_IDX = 1;

	public static final String ZUID = "ZUID";

	public static final int ZUID_IDX = 2;

	public static final String SESSION_ID = "SESSION_ID";

	public static final int SESSION_ID_IDX = 3;

	public static final String TIME = "TIME";

	public static final int TIME_IDX = 4;

}
