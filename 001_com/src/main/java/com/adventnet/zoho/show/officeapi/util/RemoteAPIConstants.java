/*
 * Supplies the remote API's account names from configuration. AUTH_NAME is read once, when the
 * class loads; the public and demo user names are looked up again on every call, so they are not
 * cached here.
 */
package com.adventnet.zoho.show.officeapi.util;

import com.zoho.graphics.common.util.ConfigurationUtil;

/**
 * Names of the accounts the remote API works with, read from the configuration.
 */
public class RemoteAPIConstants {

	/**
	 * Auth name of the remote API user (property RemoteUser).
	 */
	public static final String AUTH_NAME = ConfigurationUtil.getProperty("RemoteUser");

	/**
	 * The public user, whose space holds the shared tables (property ZPublic_User).
	 */
	public static String getPublicAuthorName() {
		return ConfigurationUtil.getProperty("ZPublic_User");
	}

	/**
	 * The demo user (property DemoUser); null when none is configured.
	 */
	public static String getDemoUserName() {
		return ConfigurationUtil.getProperty("DemoUser");
	}
}
