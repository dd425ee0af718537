/*
 * Defines three library kinds, each pairing a numeric code with a string name, and keeps two
 * static maps so callers can turn a code into its name or a name back into its code.
 */
package com.zoho.show.server.library.enums;

import java.util.HashMap;
import java.util.Map;

public enum LibraryType {
	
	ORG_LIBRARY(1,"ORG_LIBRARY"),		//NO I18N
	TEAM_LIBRARY(2,"TEAM_LIBRARY"),		//NO I18N
	PERSONAL_LIBRARY(3,"MY_LIBRARY");		//NO I18N
	
	private int libraryTypeInt;
	
	private String libraryTypeString;
	
	private static Map<Integer,String> libraryTypeStringForInt = new HashMap<>();
	
    private static Map<String, Integer> libraryTypeIntForString = new HashMap<>();
	
	static {
        // Runs after every constant has been built, so values() holds all three and each map gets
        // one entry per kind; for example 2 maps to TEAM_LIBRARY and back.
        LibraryType[] libraryTypes = values();
        for (int i = 0; i < libraryTypes.length; i++) {
        	libraryTypeStringForInt.put(libraryTypes[i].getLibraryTypeInt(), libraryTypes[i].getLibraryTypeString());
        	libraryTypeIntForString.put(libraryTypes[i].getLibraryTypeString(), libraryTypes[i].getLibraryTypeInt());
        }
    }
	
	LibraryType(int library_type,String library_type_name) {
        this.libraryTypeInt = library_type;
        this.libraryTypeString = library_type_name;
    }
	
	public int getLibraryTypeInt() {
        return libraryTypeInt;
    }
	
	public String getLibraryTypeString() {
        return libraryTypeString;
    }
	
	public static String getLibraryTypeStringForInt(int  libraryTypeInt) {
        return libraryTypeStringForInt.get(libraryTypeInt);
    }
	
	public static int getLibraryTypeIntForString(String libraryTypeString) {
        // The map gives an Integer that is unboxed to int, so an unmapped name such as
        // PERSONAL_LIBRARY (its string is MY_LIBRARY) throws NullPointerException.
        return libraryTypeIntForString.get(libraryTypeString);
    }
	
}
