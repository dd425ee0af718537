/*
 * Defines integer codes for document listing types and maps the text names of two of them to their
 * codes.
 */
package com.adventnet.zoho.show.server.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DocsListConstants {
	
	public static final int LIST_OWNED=0;
	public static final String LIST_OWNED_STR="OWNED";
	
	public static final int LIST_SHARED_TO_ME=1;
	public static final String LIST_SHARED_TO_ME_STR="SHARED_TO_ME";
	public static final int LIST_TRASHED=2;
	
	public static final int LIST_FEATURED=3;
	public static final int LIST_CREATED=4;
	public static final int LIST_MODIFIED=5;
	
	/**
	 * The static block swaps this for an unmodifiable view of a fresh map, so put calls after
	 * class load throw UnsupportedOperationException.
	 */
	private static Map<String, Integer> listingTypeStrMap = new HashMap<String, Integer>();
	
	static{
		populateListingTypeStrMap();
	}
	
	private static void populateListingTypeStrMap(){
		Map<String, Integer> _listingTypeStrMap=new HashMap<String, Integer>();
		_listingTypeStrMap.put(LIST_OWNED_STR, LIST_OWNED);
		_listingTypeStrMap.put(LIST_SHARED_TO_ME_STR, LIST_SHARED_TO_ME);
		listingTypeStrMap=Collections.unmodifiableMap(_listingTypeStrMap);
	}
	
	/**
	 * Exact, case-sensitive lookup; any name other than OWNED or SHARED_TO_ME, null included,
	 * returns null rather than a code.
	 */
	public static Integer getTypeInteger(String typeString){
		return listingTypeStrMap.get(typeString);
	}

}
