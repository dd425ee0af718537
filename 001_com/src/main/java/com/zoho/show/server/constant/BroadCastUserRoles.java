/*
 * Integer codes for the three broadcast user roles, numbered one to three.
 */
package com.zoho.show.server.constant;

public class BroadCastUserRoles {

	public static final int HOST = 1;
	public static final int CO_PRESENTER = 2;
	public static final int PARTICIPANT = 3;
}
