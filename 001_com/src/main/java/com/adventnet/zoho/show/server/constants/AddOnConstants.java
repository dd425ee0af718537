/*
 * Holds the action names for add-on requests, a table from three request keys to relative service
 * paths, and a table from action names to numeric codes. The static block builds both tables once
 * and then wraps them read-only.
 */
package com.adventnet.zoho.show.server.constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AddOnConstants {
    public static final String INSTALL_ADDON = "INSTALL_ADDON";
    public static final String GET_USER_ADDON_DETAILS = "GET_USER_ADDON_DETAILS";
    public static final String UNINSTALL_ADDON = "UNINSTALL_ADDON";
    public static final String GET_ALL_ADDONS = "GET_ALL_ADDONS";
    public static final String GET_REQUEST = "GET_REQUEST";
    public static final String GET_INDIVIDUAL_ADDONS = "GET_INDIVIDUAL_ADDONS";
    public static final String GET_USER_ADDON_MANIFESTS = "GET_USER_ADDON_MANIFESTS";
    public static final String GET_ALL_MANIFESTS = "GET_ALL_MANIFESTS";
    public static final String UPDATE_ADDON = "UPDATE_ADDON";
    public static final String ZAPPS_GET_EXTENSIONS = "ZAPPS_GET_EXTENSIONS";
    public static final String ZAPPS_INTERNAL_URL = "ZAPPS_INTERNAL_URL";
    public static final String ZAPPS_GET_UUIDS = "ZAPPS_GET_UUIDS";
    /**
     * Stays null until the static block runs; after that, any put on it throws
     * UnsupportedOperationException.
     */
    public static Map<String, String> zappsUrlMap = null;

    public static final int NOTIFY_PUBLISH = 1;

    public static Map<String, Integer> addonActionParams = null;

    static {
	// The entries go into a local map first, so the public field only ever holds the unmodifiable
	// view.
	Map<String, String> _zappsUrlMap = new HashMap<String, String>();
	_zappsUrlMap.put(ZAPPS_GET_UUIDS, "zapps/v2/api/appuuids");
	_zappsUrlMap.put(ZAPPS_INTERNAL_URL, "zapps/v2/api/internal");
	_zappsUrlMap.put(ZAPPS_GET_EXTENSIONS, "api/v2/public/getextensions");
	zappsUrlMap = Collections.unmodifiableMap(_zappsUrlMap);

	Map<String, Integer> _addonActionParams = new HashMap<String, Integer>();
	_addonActionParams.put("NOTIFY_PUBLISH", NOTIFY_PUBLISH);
	addonActionParams = Collections.unmodifiableMap(_addonActionParams);
    }

    /**
     * Joins the two parts with an underscore, e.g. ("Quiz", "INSTALL_ADDON") gives
     * "Quiz_INSTALL_ADDON"; a null part is written as the text "null".
     */
    public static String getAddonStatsConstants(String addonName, String actionType) {
	return addonName + "_" + actionType;
    }

}
