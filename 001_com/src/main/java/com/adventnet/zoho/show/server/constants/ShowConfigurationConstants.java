package com.adventnet.zoho.show.server.constants;

import com.zoho.graphics.common.constants.BuildConstants;

/**
 * Paths of the configuration files under the server home.
 */
public class ShowConfigurationConstants {

	/**
	 * Folder of the product's configuration files.
	 */
	public static final String CONF_FILES_PATH										= BuildConstants.SERVER_HOME + "/conf/zohoshow";

	/**
	 * Folder of the application property files.
	 */
	public static final String APP_PROP_FILE_PATH									= BuildConstants.SERVER_HOME + "/conf/showpreview/";

	/**
	 * Theme categories and their theme ids.
	 */
	public static final String THEMESID_JSON_FILE_PATH								= CONF_FILES_PATH + "/themesid.json";
}
