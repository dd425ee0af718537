package com.adventnet.zoho.show.server.constants;

/**
 * Holds account-level setting keys.
 */
public class AccountSettingsConstants {
	
	/**
	 * key to identify whether the user is a beta user or not.
	 */
	public static final String IS_BETA_ENABLED	 									= "IS_BETA_ENABLED";
}
