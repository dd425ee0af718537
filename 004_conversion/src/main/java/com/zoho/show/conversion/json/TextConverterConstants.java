/*
 * Markers for the plain-text import; SLIDE_SEPARATOR is an escaped regex so that split matches a
 * literal "|".
 */
package com.zoho.show.conversion.json;

public interface TextConverterConstants {
	String PARA_SEPARATOR = "\\\\n";
	String BULLET_SEPARATOR = "~bullet~";	
	String SHAPE_SEPARATOR = "~";
	String NO_BULLET_SEPARATOR = "~none~";
	String EMPTY_TITLE_PATTERN = "^none";
	String EMPTY_CONTENT_PATTERN = "none$";
	String SLIDE_SEPARATOR = "\\|";
	String METADATA_SEPARATOR = "#";
}
