/*
 * Defines codes and lookup tables for add-on connections: authentication types, the space a
 * connection belongs to, column names for connection parameters, and a table that turns
 * edit-request field names into those column names. Each table is filled in a static block and
 * then wrapped read-only.
 */
package com.adventnet.zoho.show.server.constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * ConnectionConstants.java All the constants related to connections and add-ons are present here.
 *  
 */
public class ConnectionConstants {
	
	
	//Authentication Type
	public static final int OAUTH2 = 0;
	public static final int API = 1;
	/**
	 * Maps "OAUTH2" to 0 and "API" to 1. The space constants below reuse 0 and 1, so a bare number
	 * doesn't reveal which group it comes from.
	 */
	public static Map<String, Integer> authTypes = null;
	static {
		Map<String, Integer> _authTypes = new HashMap<String, Integer>();
		_authTypes.put("OAUTH2", new Integer(OAUTH2));
		_authTypes.put("API", new Integer(API));
		authTypes = Collections.unmodifiableMap(_authTypes);
	}
	
	// Space
	public static final int USER = 0;
	public static final int ORG = 1;
	public static final int PUBLIC = 2;

	public static final String PUBLICSPACE = "Public";

	//Connection Parameters
	public static final String CONNECTION_NAME = "CONNECTION_NAME";
	public static final String TYPE = "TYPE";
	public static final String ACCESSTOKENURL = "ACCESSTOKEN_URL";
	public static final String AUTHORIZEURL = "AUTHORIZE_URL"; 
	public static final String REVOKETOKENURL = "REVOKETOKEN_URL";
	public static final String AUTHTYPE = "AUTH_TYPE";
	public static final String OWNER_ZUID = "OWNER_ZUID";
	public static final String SCOPES = "SCOPES";
	public static final String SCOPE = "scope";
	public static final String RESPONSE_OBJ = "responseObj";
	public static final String DISPLAY_NAME = "DISPLAY_NAME"; 	
	
	//Edit Params
	public static final String[] EDIT_PARAM_NAMES = { "displayName", "clientId", "clientSecret", "authorizeUrl", "accessTokenUrl", "revokeTokenUrl", "scopes"};
	public static Map<String, String> connectionTableMapping = null;
	static {
		Map<String, String> _connectionTableMapping = new HashMap<String, String>();
		_connectionTableMapping.put("displayName", DISPLAY_NAME);
		// Two column names are given as literals here rather than as constants, e.g. "clientId"
		// becomes "CLIENT_ID".
		_connectionTableMapping.put("clientId", "CLIENT_ID");
		_connectionTableMapping.put("clientSecret", "CLIENT_SECRET");
		_connectionTableMapping.put("authorizeUrl", AUTHORIZEURL);
		_connectionTableMapping.put("accessTokenUrl",ACCESSTOKENURL);
		_connectionTableMapping.put("revokeTokenUrl", REVOKETOKENURL);
		_connectionTableMapping.put("scopes",SCOPES);
		connectionTableMapping = Collections.unmodifiableMap(_connectionTableMapping);
	}
	
	//DB space	
	public static final String SPACE = "space";
	/**
	 * Maps the upper-case names "USER", "ORG" and "PUBLIC" to 0, 1 and 2. PUBLICSPACE holds a
	 * different, title-case spelling, "Public".
	 */
	public static Map<String, Integer> connectionDBSpace = null;
	static {
		Map<String, Integer> _connectionDBSpace = new HashMap<String, Integer>();
		_connectionDBSpace.put("USER", USER);
		_connectionDBSpace.put("ORG", ORG);
		_connectionDBSpace.put("PUBLIC", PUBLIC);
		connectionDBSpace=Collections.unmodifiableMap(_connectionDBSpace);
	}
}
