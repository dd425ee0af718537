/*
 * Names the "Events" table and four columns, each column string matching its constant's name and
 * paired with a consecutive 1-based index from 1 to 4.
 */
package com.adventnet.zohoshow;

public final class EVENTS {

    private EVENTS(){

    }

    public static final String TABLE = "Events";

    public static final String EVENT_ID = "EVENT_ID";

    public static final int EVENT_ID_IDX = 1;

    public static final String USER_ID = "USER_ID";

    public static final int USER_ID_IDX = 2;

    public static final String USER_TYPE = "USER_TYPE";

    public static final int USER_TYPE_IDX = 3;

    public static final String EVENT_TYPE = "EVENT_TYPE";

    public static final int EVENT_TYPE_IDX = 4;

}
