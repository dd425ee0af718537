/*
 * Declares two delete operations, each taking an owner and a document id and allowed to throw any
 * Exception.
 */
package com.zoho.show.server.delete;

import com.zoho.graphics.common.vo.UserInfo;

public interface DocumentDeleteAPI {
    
    void deleteDocument(UserInfo ownerInfo, Long documentId)throws Exception;
    
    void deleteSlideDocument(UserInfo ownerInfo, Long documentId)throws Exception;
}
