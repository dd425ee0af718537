/*
 * Declares translation and language detection over lists of strings; no method declares a checked
 * exception.
 */
package com.zoho.show.server.db.api;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface TranslateAPI {
	
	String getTranslateSupportedLanguages();
	String translateContentList(List<String> contentList, Map options);
	JSONObject detectLanguage(List<String> contentList);
	
}
