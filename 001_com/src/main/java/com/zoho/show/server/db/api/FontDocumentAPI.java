/*
 * Declares write operations on font documents. addFontDocument builds a record from plain strings
 * and returns a Long, and the other write methods take a Long fontId. Deletion is keyed by names
 * and an int type, and it reports a boolean.
 */
package com.zoho.show.server.db.api;

import com.zoho.common.FontDocumentProtos;
import com.zoho.graphics.common.vo.UserInfo;

import java.io.InputStream;
import java.util.HashMap;

public interface FontDocumentAPI {

	public Long addFontDocument(String name, String format, String extension, String status, String scalingFactor, String systemFontName) throws Exception;
	
	/**
	 * Takes a raw HashMap, so the key and value types of fontKeys are unchecked at compile time.
	 */
	public FontDocumentProtos.FontDocument formFontDocument(String name, Long fontId, HashMap fontKeys, String fontInfo) throws Exception;
	
	public void writeFontDocument(UserInfo userInfo, Long fontId, FontDocumentProtos.FontDocument fontDoc) throws Exception;
	
	public boolean deleteFontDocumentAndFontFiles(String systemFonts, String fontName, int fontDocumentType) throws Exception;
	
	public void writeFontDocPdfOrImage(UserInfo userInfo, Long fontId, InputStream result, String type, String fontName) throws Exception;
	
}
