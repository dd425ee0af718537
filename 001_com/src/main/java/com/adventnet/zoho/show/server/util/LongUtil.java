/*
 * Parses each whole string into a Long in input order; an unparsable entry throws
 * NumberFormatException.
 */
package com.adventnet.zoho.show.server.util;

public class LongUtil {

    public static Long[] toLongArray(String[] values) {
        Long[] valuesArr = new Long[values.length];
        for (int index = 0; index < values.length; index++) {
            valuesArr[index] = Long.parseLong(values[index]);
        }
        return valuesArr;
    }
}
