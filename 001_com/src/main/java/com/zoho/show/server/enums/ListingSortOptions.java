/*
 * Maps listing sort choices between numeric codes and name strings, using two static maps built at
 * class load; the codes are 0, 1, 2 and 4, so 3 has no entry.
 */
package com.zoho.show.server.enums;

import java.util.HashMap;
import java.util.Map;

public enum ListingSortOptions {

	CREATED_TIME(0, "CREATED_TIME"), 
	STATUS_CHANGE_TIME(1, "STATUS_CHANGE_TIME"), 
	LAST_OPENED_TIME(2, "LAST_OPENED_TIME"), 
	NAME(4, "NAME");

	private int sortByType;

	private String sortBy;

	private static Map<String,Integer> sortByTypeMap = new HashMap<String,Integer>();

	private static Map<Integer,String> sortByMap = new HashMap<Integer,String>();
	
	ListingSortOptions(int sortByType, String sortBy){
		this.sortBy=sortBy;
		this.sortByType=sortByType;
	}
	
	public int getSortByType() {
		return sortByType;
	}

	public String getSortBy() {
		return sortBy;
	}
	
	/**
	 * Returns int, so for a name with no entry the null lookup result is unboxed and throws
	 * NullPointerException.
	 */
	public static int getSortByTypeForName(String sortBy) {
		return sortByTypeMap.get(sortBy);
	}

	/**
	 * Code 3, or any other unlisted number, returns null.
	 */
	public static String getSortByForType(int sortByType) {
		return sortByMap.get(sortByType);
	}

	static {
		for(ListingSortOptions listingSortOptions : ListingSortOptions.values()){
			sortByMap.put(listingSortOptions.sortByType, listingSortOptions.sortBy);
			sortByTypeMap.put(listingSortOptions.sortBy, listingSortOptions.sortByType);
		}
	}

}
