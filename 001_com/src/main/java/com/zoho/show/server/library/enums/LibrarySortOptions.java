/*
 * Sort orders for library listings, each with an integer and a name. Two static maps filled from
 * values() convert between the integer and the name.
 */
package com.zoho.show.server.library.enums;

import java.util.HashMap;
import java.util.Map;

public enum LibrarySortOptions {
    LAST_MODIFIED_TIME(1, "LAST_MODIFIED_TIME"), CREATED_DATE(2, "CREATED_DATE"), NAME(3, "NAME"), MOST_FREQUENTLY_USED(4, "MOST_FREQUENTLY_USED"), REQUESTED_TIME(5, "REQUESTED_TIME");

    private int sortByInt;
    private String sortByString;

    private static Map<String, Integer> sortByIntForString = new HashMap<String, Integer>();
    private static Map<Integer, String> sortByStringForInt = new HashMap<Integer, String>();

    static {
        LibrarySortOptions[] sortOptions = LibrarySortOptions.values();
        int size = sortOptions.length;
        for(int i=0; i < size; i++) {
            LibrarySortOptions sortOption = sortOptions[i];
            sortByIntForString.put(sortOption.getSortByString(), sortOption.getSortByInt());
            sortByStringForInt.put(sortOption.getSortByInt(), sortOption.getSortByString());
        }
    }

    LibrarySortOptions (int sortByType, String sortByStr) {
        sortByInt = sortByType;
        sortByString = sortByStr;
    }

    public int getSortByInt() {
        return sortByInt;
    }

    public String getSortByString() {
        return sortByString;
    }

    /**
     * Returns the sort name for an integer: 4 gives "MOST_FREQUENTLY_USED", and an unknown integer
     * gives null.
     */
    public static String getSortByStringForInt(int sortByInt) {
        return sortByStringForInt.get(sortByInt);
    }

    /**
     * Returns a primitive int, so an unknown string such as "SIZE" throws NullPointerException
     * when the null from the map is unboxed.
     */
    public static int getSortByIntForString(String sortByString) {
        return sortByIntForString.get(sortByString);
    }
}
