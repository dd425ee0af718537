/*
 * Gives each action its own single-bit int flag and keeps a read-only table from action name to
 * flag. Because the flags are separate bits, several of them can be OR-ed into one int mask and
 * each one tested on its own.
 */
package com.adventnet.zoho.show.server.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Actions {
	
	/**
	 * Each constant sets exactly one bit; for example SHARE | EXPORT is 2 + 8 = 10.
	 */
	public static final int DOCUMENT = 1;
	public static final int SHARE = 1 << 1;
	public static final int PUBLISH = 1 << 2;
	public static final int EXPORT = 1 << 3;
	public static final int REMOTE = 1 << 5;
	public static final int VERSION = 1 << 8;
	public static final int IMAGE = 1 << 11;
	public static final int DELTA = 1 << 12;
	public static final int RESOURCE = 1 << 14; //16384
	public static final int EMBED_COMMENT = 1 << 15; //32768
	public static final int COMMENT = 1 << 16;
	public static final int SURVEY = 1 << 17; // 131072
	
	/**
	 * The static block replaces this with an unmodifiable view, so a put on the map from
	 * getActions throws UnsupportedOperationException.
	 */
	public static Map<String, Integer> actionsTable = new HashMap<String, Integer>();
	
	static{
		Map<String, Integer> _actionsTable = new HashMap<String, Integer>();
		_actionsTable.put("DOCUMENT", new Integer(DOCUMENT));
		_actionsTable.put("SHARE", new Integer(SHARE));
		_actionsTable.put("PUBLISH", new Integer(PUBLISH));
		// EXPORT is registered under the key EXPORT_TYPE, not EXPORT.
		_actionsTable.put("EXPORT_TYPE", new Integer(EXPORT));
		_actionsTable.put("REMOTE", new Integer(REMOTE));
		_actionsTable.put("VERSION", new Integer(VERSION));
		_actionsTable.put("IMAGE", new Integer(IMAGE));
		_actionsTable.put("DELTA", new Integer(DELTA));
		_actionsTable.put("ROPEN", new Integer(RESOURCE));
		_actionsTable.put("EMBED_COMMENT", new Integer(EMBED_COMMENT));
		_actionsTable.put("COMMENT", new Integer(COMMENT));
		_actionsTable.put("SURVEY", new Integer(SURVEY));
		
		actionsTable = Collections.unmodifiableMap(_actionsTable);
	}
	
	public static Map<String, Integer> getActions(){
		return actionsTable;
	}
	
	/**
	 * The lookup ignores case because the name is upper-cased first. action must be non-null and a
	 * table key, since an absent key unboxes null and throws NullPointerException. ROPEN is
	 * redirected, so "ropen" gives DOCUMENT (1), not the table's 16384.
	 */
	public static int getActionAsInt(String action){
		action = action.toUpperCase();
		if(action.equals("ROPEN")){
			action = "DOCUMENT";
		}
		return actionsTable.get(action).intValue();
	}
}
