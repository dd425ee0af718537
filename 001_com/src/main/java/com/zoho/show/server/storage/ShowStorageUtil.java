/*
 * Loads the storage type map from a file of type=className lines and publishes it, unmodifiable,
 * in StorageConstants.storages. ShowStorageFactory reads that map, so this must run before any
 * getShowStorage call.
 */
package com.zoho.show.server.storage;

import com.zoho.graphics.common.util.IOStreamUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class ShowStorageUtil {
    
private static Logger logger = Logger.getLogger(ShowStorageUtil.class.getName());
    
    public static void parseStoragesXml(String storagesPath) throws Exception {
        Map<Integer, Class> map = new HashMap<>();
        String storagesStr = IOStreamUtils.readFile(storagesPath);
        String[] storagesArr = storagesStr.split("\n");
        int len = storagesArr.length;
        for (int j = 0; j < len; j++) {
            String storageStr = storagesArr[j];
            // Lines without '=' are skipped, and a repeated type keeps the last class: 0=a.B
            // followed by 0=c.D maps 0 to c.D.
            if(storageStr.indexOf("=") >= 0) {
                String[] convArr = storageStr.split("=");
                Integer type = Integer.parseInt(convArr[0]);
                Class clazz = Class.forName(convArr[1]);
                map.put(type, clazz);
            }
        }
        StorageConstants.storages = Collections.unmodifiableMap (map);
    }
    
}
