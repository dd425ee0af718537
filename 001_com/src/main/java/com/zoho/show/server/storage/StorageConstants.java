/*
 * Shared storage settings: three storage type codes, the current type, which defaults to online,
 * and the map from type to class.
 */
package com.zoho.show.server.storage;

import java.util.Map;

public class StorageConstants {
    
    public static final int STORAGE_ONLINE = 0;
    public static final int STORAGE_OFFLINE = 1;
    public static final int STORAGE_MOBILE = 2;
    public static int storageType = STORAGE_ONLINE;
    
    public static Map<Integer, Class> storages = null;
    
}
