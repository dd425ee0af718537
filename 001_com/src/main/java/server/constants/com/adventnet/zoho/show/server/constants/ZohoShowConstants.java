/*
 * Declares five public string constants; FROM_ZPP, IS_JIRA and IS_CONFLUENCE hold their own names
 * exactly.
 */
package server.constants.com.adventnet.zoho.show.server.constants;

public class ZohoShowConstants {

    public static final String KEY_DEFAULT_MEDIA_TAB = "DefaultMediaTab";
    public static final String NEED_WMS_LITE = "Need_WmsLite";
	// ZPP related constants
    public static final String FROM_ZPP = "FROM_ZPP";
    public static final String IS_JIRA = "IS_JIRA";
    public static final String IS_CONFLUENCE = "IS_CONFLUENCE";
}
