/*
 * Describes library item kinds. Each constant has an integer type, an uppercase type name, a
 * plural search name and a display name. A static block fills six maps from values(), so any of
 * these values can be looked up from the integer type or the reverse. ALL, type 0, stands for
 * every kind and is left out of getAllLibraryItemTypes.
 */
package com.zoho.show.server.library.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum LibraryItemType {
    /**
     * ALL must stay first, because getAllLibraryItemTypes skips array index 0 rather than checking
     * for ALL.
     */
    ALL(0, "ALL", "ALL", "All"), SLIDE_DOCUMENT(1, "SLIDE_DOCUMENT", "SLIDES", "Slide"), TEMPLATE(2, "TEMPLATE", "TEMPLATES", "Template"), THEME(3, "THEME", "THEMES", "Theme"), FONT(4, "FONT", "FONTS", "Font"), SHAPE_OBJECT(5, "SHAPE_OBJECT", "SHAPES", "Shape");

    private int libraryItemType;
    private String libraryTypeName;
    /**
     * libraryItemTypeName holds the uppercase name such as "SHAPE_OBJECT", while libraryTypeName
     * holds the display form such as "Shape".
     */
    private String libraryItemTypeName;
    /**
     * The search name is the plural form, for example "SLIDES" for SLIDE_DOCUMENT.
     */
    private String libraryItemSearchName;
    private static Map<String,Integer> libraryItemTypeForName = new HashMap<String, Integer>();
    private static Map<Integer,String> libraryItemNameForItemType = new HashMap<Integer, String>();
    private static Map<String,Integer> libraryItemTypeForSearchName = new HashMap<String, Integer>();
    private static Map<Integer,String> searchNameForLibraryItemType = new HashMap<Integer, String>();
    private static Map<Integer,String> libraryNameForLibraryItemType = new HashMap<Integer, String>();
    private static Map<Integer,LibraryItemType> libraryItemTypeEnumForTypeInt = new HashMap<Integer, LibraryItemType>();
    static {
        for (LibraryItemType ac : LibraryItemType.values()) {
            libraryItemNameForItemType.put(ac.getLibraryItemType(), ac.getLibraryItemTypeName());
            libraryItemTypeForName.put(ac.getLibraryItemTypeName(), ac.getLibraryItemType());
            libraryItemTypeForSearchName.put(ac.getLibraryItemSearchName(),ac.getLibraryItemType());
            searchNameForLibraryItemType.put(ac.getLibraryItemType(),ac.getLibraryItemSearchName());
            libraryNameForLibraryItemType.put(ac.getLibraryItemType(),ac.getLibraryName());
            libraryItemTypeEnumForTypeInt.put(ac.getLibraryItemType(),ac);
        }
    }

    public int getLibraryItemType() {
        return libraryItemType;
    }

    public String getLibraryItemTypeName() {
        return libraryItemTypeName;
    }

    public String getLibraryItemSearchName() {
        return libraryItemSearchName;
    }

    LibraryItemType(int libraryItemType, String libraryItemTypeName, String searchName, String libraryName) {
        this.libraryItemType = libraryItemType;
        this.libraryItemTypeName = libraryItemTypeName;
        this.libraryItemSearchName = searchName;
        this.libraryTypeName = libraryName;
    }

    /**
     * Looks up the uppercase type name for an integer type: 5 gives "SHAPE_OBJECT", and an unknown
     * value gives null.
     */
    public static String libraryItemNameForItemType(int clientType) {
        return libraryItemNameForItemType.get(clientType);
    }

    public static Integer libraryItemTypeForName(String clientName) {
        return libraryItemTypeForName.get(clientName);
    }
    /**
     * Accepts only the plural search names: "FONTS" gives 4, while "FONT" gives null.
     */
    public static Integer libraryItemTypeForSearchName(String searchName) {
        return libraryItemTypeForSearchName.get(searchName);
    }
    public static String getSearchNameForLibraryItemType(int libraryItemType) {
        return searchNameForLibraryItemType.get(libraryItemType);
    }
    public static LibraryItemType getLibraryItemTypeEnumForTypeInt(int libraryItemType){
        return libraryItemTypeEnumForTypeInt.get(libraryItemType);
    }
    public String getLibraryName(){
        return  this.libraryTypeName;
    }
    /**
     * Looks up the display name for an integer type: 1 gives "Slide", and an unknown value gives
     * null.
     */
    public static String getLibraryNameForItemType(int libraryItemType){
        return libraryNameForLibraryItemType.get(libraryItemType);
    }

    /**
     * Builds a new list on each call, in declaration order without ALL, which here is [1, 2, 3, 4,
     * 5].
     */
    public static List<Integer> getAllLibraryItemTypes() {
        List<Integer> libItemTypesList = new ArrayList<Integer>();
        LibraryItemType[] libraryItemTypes = LibraryItemType.values();
        for (int i=1; i<libraryItemTypes.length; i++) {
            libItemTypesList.add(libraryItemTypes[i].getLibraryItemType());
        }
        return libItemTypesList;
    }
}
