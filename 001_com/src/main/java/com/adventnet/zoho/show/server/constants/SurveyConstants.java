/*
 * Holds survey status labels, a separator string and a three-day millisecond span.
 */
package com.adventnet.zoho.show.server.constants;

public class SurveyConstants {

    public static final String SURVEY_STATUS_NAME = "SURVEY_STATUS";
    public static final String SEPARATOR = "_";
    /**
     * 3*24*60*60*1000 gives 259200000, computed in int arithmetic, which stays below
     * Integer.MAX_VALUE, and is then widened to long.
     */
    public static long threeDaysInMilli = 3*24*60*60*1000;
    public static final String DONOTSHOW = "DONOTSHOW";
    public static final String LATER = "LATER";
    public static final String FINISHED = "FINISHED";
    public static final String TWEET_ABOUT_US = "TWEET_ABOUT_US";
}
