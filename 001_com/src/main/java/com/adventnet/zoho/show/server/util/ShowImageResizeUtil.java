/*
 * Defines three resize factor ids, each with the largest dimension it allows. At class load it
 * builds read-only lookups from id to maximum and from text id to int id, plus the set of valid
 * ids.
 */
package com.adventnet.zoho.show.server.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class ShowImageResizeUtil {
    private static Logger logger = java.util.logging.Logger.getLogger(ShowImageResizeUtil.class.getName());

    public static final int SLIDE_FACTOR = 1;
    public static final int SEVENTY_PERCENT_FACTOR = 2;
    public static final int FORTY_PERCENT_FACTOR = 3;
    /**
     * The maximums are 100, 70 and 40 percent of 1600, which gives 1600, 1120 and 640.
     */
    public static final float SLIDE_FACTOR_MAX = 1600.0f;
    public static final float SEVENTY_PERCENT_FACTOR_MAX = 1120.0f;
    public static final float FORTY_PERCENT_FACTOR_MAX = 640.0f;
    /**
     * 2 * 1024 * 1024 is 2,097,152 bytes.
     */
    public static final long MAX_SIZE_IN_BYTE = 2 * 1024 *1024;
    
    public static Map<Integer, Float> maxResizeMap = new HashMap<Integer, Float>();
    /**
     * The text forms "1", "2" and "3" map to the same ids, so a value read as a string is checked
     * and converted in one lookup, and unknown text gives null.
     */
    public static Map<String, Integer> resizeFactor = new HashMap<String, Integer>();
    public static Set<Integer> factorSet = new HashSet<Integer>();

    static
    {
        Map<Integer, Float> _maxResizeMap = new HashMap<Integer, Float>();
        _maxResizeMap.put(SLIDE_FACTOR, SLIDE_FACTOR_MAX);
        _maxResizeMap.put(SEVENTY_PERCENT_FACTOR, SEVENTY_PERCENT_FACTOR_MAX);
        _maxResizeMap.put(FORTY_PERCENT_FACTOR, FORTY_PERCENT_FACTOR_MAX);
        // Once wrapped, any put or remove on the table throws UnsupportedOperationException.
        maxResizeMap = Collections.unmodifiableMap(_maxResizeMap);
        populateFactorSet();
        poplateResizeFactorMap();
        
    }
    
    private static void poplateResizeFactorMap()
    {
        Map<String, Integer> _resizeFactor = new HashMap<String, Integer>();
        _resizeFactor.put("1", SLIDE_FACTOR);        
        _resizeFactor.put("2", SEVENTY_PERCENT_FACTOR);        
        _resizeFactor.put("3", FORTY_PERCENT_FACTOR);
        resizeFactor = Collections.unmodifiableMap(_resizeFactor);
    }
    
    private static void populateFactorSet()
    {
        Set<Integer> _factorSet = new HashSet<Integer>();
        _factorSet.add(SLIDE_FACTOR);
        _factorSet.add(SEVENTY_PERCENT_FACTOR);
        _factorSet.add(FORTY_PERCENT_FACTOR);
        factorSet = Collections.unmodifiableSet(_factorSet);
    }
}
