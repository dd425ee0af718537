/*
 * Names the table ShowMote and its five columns. Each name string is paired with an _IDX int
 * counting from 1 to 5.
 */
package com.adventnet.zohoshow;

public final class SHOWMOTE
{
	private SHOWMOTE()
	{
	}
	public static final String TABLE = "ShowMote";

	public static final String SHOW_MOTE_ID = "SHOW_MOTE_ID";

	public static final int SHOW_MOTE_ID_IDX = 1;

	public static final String DOCUMENT_ID = "DOCUMENT_ID";

	public static final int DOCUMENT_ID_IDX = 2;

	public static final String PRESENTED_BY = "PRESENTED_BY";

	public static final int PRESENTED_BY_IDX = 3;

	/**
	 * ENCRYPTED_PRESENTED_BY is a separate column at position 4, right after PRESENTED_BY at 3.
	 */
	public static final String ENCRYPTED_PRESENTED_BY = "ENCRYPTED_PRESENTED_BY";

	public static final int ENCRYPTED_PRESENTED_BY_IDX = 4;

	public static final String TIME = "TIME";

	public static final int TIME_IDX = 5;

}
