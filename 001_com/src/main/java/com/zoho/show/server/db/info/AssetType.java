/*
 * Fixed set of three asset kinds, each pairing an int code with a name. Lookups work in both
 * directions through static maps built once at class load, and a linear scan returns the constant
 * itself.
 */
package com.zoho.show.server.db.info;

import java.util.HashMap;
import java.util.Map;

public enum AssetType {
    
    THEME(3, "THEME"), 
    PRESENTATION_TEMPLATE(4, "PRESENTATION_TEMPLATE"), 
    SLIDE_TEMPLATE(5, "SLIDE_TEMPLATE");
    
    private int assetTypeInt;
    private String assetTypeName;
    
    private static Map<Integer, String> assetTypeIntVsName = new HashMap<Integer, String>();
    private static Map<String, Integer> assetTypeNameVsInt = new HashMap<String, Integer>();
    
    static {
        for (AssetType assetType : values()) {
            assetTypeIntVsName.put(assetType.assetTypeInt, assetType.assetTypeName);
            assetTypeNameVsInt.put(assetType.assetTypeName, assetType.assetTypeInt);
        }
    }
    
    AssetType(int assetTypeInt, String assetTypeName) {
        this.assetTypeInt = assetTypeInt;
        this.assetTypeName = assetTypeName;
    }
    
    /**
     * Returns null for a code with no constant; for example, 4 gives PRESENTATION_TEMPLATE and 1
     * gives null.
     */
    public static String getAssetTypeNameForInt(int assetType) {
        return assetTypeIntVsName.get(assetType);
    }
    
    /**
     * Returns null for an unknown name; unboxing that into an int throws NullPointerException.
     */
    public static Integer getAssetTypeIntForName(String assetName) {
        return assetTypeNameVsInt.get(assetName);
    }
    
    public static AssetType getAssetType (int assetTypeInt) {
        for(AssetType assetType : values()) {
            if(assetType.assetTypeInt == assetTypeInt) {
                return assetType;
            }
        }
        return null;
    }
    
    public int getAssetTypeInt() {
        return assetTypeInt;
    }
    
    public String getAssetTypeName() {
        return assetTypeName;
    }
}
