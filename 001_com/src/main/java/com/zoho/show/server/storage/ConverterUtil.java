/*
 * Reads a text file of type=className lines into an unmodifiable map from integer type to loaded
 * class, published in the static converters field, which stays null until this runs.
 */
package com.zoho.show.server.storage;

import com.zoho.graphics.common.util.IOStreamUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class ConverterUtil {
    
    private static Logger logger = Logger.getLogger(ConverterUtil.class.getName());
    public static Map<Integer, Class> converters = null;
    
    public static void parseConvertersXml(String converterPath) throws Exception {
        Map<Integer, Class> map = new HashMap<>();
        String convertersStr = IOStreamUtils.readFile(converterPath);
        String[] convertersArr = convertersStr.split("\n");
        int len = convertersArr.length;
        for (int j = 0; j < len; j++) {
            String converterStr = convertersArr[j];
            // Lines without '=' are skipped, and a repeated type keeps its last class. A bad
            // number or an unknown class aborts the parse and leaves the previous map in place.
            if(converterStr.indexOf("=") >= 0) {
                String[] convArr = converterStr.split("=");
                Integer type = Integer.parseInt(convArr[0]);
                Class clazz = Class.forName(convArr[1]);
                map.put(type, clazz);
            }
        }
        converters = Collections.unmodifiableMap (map);
    }
}
