/*
 * Defines the "FlickrKeys" table and three column constants, KEY_ID, API_KEY and SECRET_KEY, at
 * 1-based indices 1, 2 and 3.
 */
package com.adventnet.zohoshow;

public final class FLICKRKEYS {

    private FLICKRKEYS(){

    }

    public static final String TABLE = "FlickrKeys";

    public static final String KEY_ID = "KEY_ID";

    public static final int KEY_ID_IDX = 1;

    public static final String API_KEY = "API_KEY";

    public static final int API_KEY_IDX = 2;

    public static final String SECRET_KEY = "SECRET_KEY";

    public static final int SECRET_KEY_IDX = 3;

}
