/*
 * Contract to add an embedded font for a user from an EmbeddedFontsVO and to delete fonts by
 * document id.
 */
package com.zoho.show.server.db.api;

import com.zoho.show.server.db.info.EmbeddedFontDocumentsInfo;
import com.zoho.show.server.vo.EmbeddedFontsVO;

public interface EmbeddedFontDocumentsAPI {

  public EmbeddedFontDocumentsInfo addEmbeddedFont(String userId, EmbeddedFontsVO embeddedFontVO) throws Exception;

  public void deleteEmbeddedFont(String userId,Long documentId)throws Exception;

  
}
