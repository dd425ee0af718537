/*
 * Declares lookups for font documents by name, id or system-font string. They return info objects,
 * protobuf documents, a nested map of column values or a font file stream, and one method checks
 * whether a font exists.
 */
package com.zoho.show.server.db.api;

import com.adventnet.ds.query.Column;
import com.zoho.common.FontDocumentProtos;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.info.FontDocumentsInfo;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface FontDocumentGetAPI {
	
	public FontDocumentsInfo getFontDocumentInfo(String name, Long userid) throws Exception;
	
	/**
	 * Overloads the method above by the type of the second parameter, so passing a null literal
	 * there does not compile without a cast.
	 */
	public FontDocumentsInfo getFontDocumentInfo(String fontDocName, String systemFonts) throws Exception;
	
	/**
	 * Takes systemFonts first, the reverse of getFontDocumentInfo(String, String) above; both
	 * parameters are Strings, so swapped arguments still compile.
	 */
	public Long getFontDocumentId(String systemFonts, String fontDocName) throws Exception;
	
	public FontDocumentProtos.FontDocument getFontDocument(UserInfo userInfo, String fontDocName) throws Exception;
	
	public FontDocumentProtos.FontDocument getFontDocument(UserInfo userInfo, Long fontDocId) throws Exception;
	
	public Map<Object,Map<String,Object>> getFontDocumentInfoMap(String fontName,String[] coloumnNames,String shardName) throws Exception;
	
	public InputStream getFontFile(UserInfo userInfo, Long documentId, Long fontId) throws Exception;
	
	public FontDocumentsInfo getSelectedFontDocumentInfo(String fontDocNames, String condition, List<Column> columnList) throws Exception;
	
	public boolean doesFontExist(String fontDocumentName, String systemFonts) throws Exception;
}
