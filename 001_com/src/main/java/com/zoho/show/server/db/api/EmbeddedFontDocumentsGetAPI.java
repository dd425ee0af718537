/*
 * Read-only counterpart to the font add and delete contract. It looks up embedded fonts for a user
 * and document by request type, theme name, font name or font id.
 */
package com.zoho.show.server.db.api;

import com.zoho.show.server.db.info.EmbeddedFontDocumentsInfo;

import java.util.Collection;
import java.util.Map;

public interface EmbeddedFontDocumentsGetAPI {

  public Collection<EmbeddedFontDocumentsInfo> getAllEmbeddedFonts(String userId, Long documentId, int requestType) throws Exception;

  /**
   * Returns String values rather than info records, filtered by libraryId and fontName.
   */
  public Collection<String> getAllEmbeddedFontsInLibrary(String userId, Long documentId, int requestType, Long libraryId, String fontName) throws Exception;

  public EmbeddedFontDocumentsInfo getEmbeddedFont(String userId, Long documentId, int requestType, String themeName) throws Exception;
  
  /**
   * The only lookup without a document id; it returns a raw Map instead of an info record.
   */
  public Map getEmbeddedFont(String userId,Long embeddedFontId) throws Exception;

  public EmbeddedFontDocumentsInfo getEmbeddedFont(String userId, Long documentId, String embeddedFontName) throws Exception;
  
  public EmbeddedFontDocumentsInfo getEmbeddedFont(String userId, Long documentId,Long fontId) throws Exception;
}
