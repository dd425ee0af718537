/*
 * Holds two int timing constants; their units are not given here.
 */
package com.adventnet.zoho.show.server.constants;

public class OauthConstants {

	public static final int EXPIRYTIME = 3300;
	public static final int BUFFERTIME = 300;

}
