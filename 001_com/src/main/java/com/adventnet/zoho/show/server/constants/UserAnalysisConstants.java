/*
 * Holds referer label strings and a form-type name; NO_REFERER is hyphenated and
 * NEWUSERSTATS_FORMTYPE names a form type rather than a referer.
 */
package com.adventnet.zoho.show.server.constants;

public class UserAnalysisConstants {
    public static final String ZOHOSHOW_REFERER = "ZohoShow";
    public static final String SHOW_ANDROID_REFERER = "ShowAndroid";
    public static final String SHOW_ANDROID_BROWSER_REFERER = "ShowAndroidBrowser";
    public static final String SHOW_IOS_REFERER = "ShowIOS";
    public static final String NO_REFERER = "No-Referer";
    public static final String NEWUSERSTATS_FORMTYPE = "NewUserStats";
}
