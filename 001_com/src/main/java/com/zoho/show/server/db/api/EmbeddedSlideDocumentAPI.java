/*
 * Contract for library slides embedded in documents. Slides are added from a VO, looked up by
 * library slide id or by their own id, listed per document or by a set of unique slide ids, and
 * copied to another document.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.info.EmbeddedSlideDocumentsInfo;
import com.zoho.show.server.vo.EmbeddedSlideDocumentVO;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface EmbeddedSlideDocumentAPI {
  
  /**
   * Availability status codes 1 to 3.
   */
  public static final int SLIDE_DOCUMENT_INFO_AVAILABLE = 1;
  public static final int LIBRARY_SLIDE_NOT_AVAILABLE = 2;
  public static final int SLIDE_DOCUMENT_INFO_NOT_AVAILABLE = 3;

  public EmbeddedSlideDocumentsInfo addEmbeddedSlideDocument(String userId, EmbeddedSlideDocumentVO slideDocumentVO) throws Exception;

  public EmbeddedSlideDocumentsInfo getEmbeddedSlideDocument(String userId, Long documentId, String librarySlideId) throws Exception;

  public Map getEmbeddedSlideDocument(String userId,Long embeddedSlideId) throws Exception;

  public Collection<EmbeddedSlideDocumentsInfo> getEmbeddedSlideDocuments(String userId, Long documentId, Set<Long> uniqueSlideIds) throws Exception;
  
  public Collection<EmbeddedSlideDocumentsInfo> getAllEmbeddedSlideDocuments(String userId, Long documentId) throws Exception;
  
  /**
   * Takes source and target users and document ids plus the old slide ids, and returns info
   * records keyed by Long.
   */
  public Map<Long, EmbeddedSlideDocumentsInfo> copyEmbeddedLibrarySlides(UserInfo userInfo, Long documentId, Set<Long> oldSlideIds, UserInfo sharedUser, Long newDocumentId) throws Exception;

}
