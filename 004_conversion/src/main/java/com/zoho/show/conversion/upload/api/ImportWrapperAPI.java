/*
 * Contract for importing a queued upload by import ID and extension, returning the resulting
 * document ID.
 */
package com.zoho.show.conversion.upload.api;

import com.zoho.graphics.common.vo.UserInfo;

public interface ImportWrapperAPI {
    
    public Long importFile (UserInfo ownerInfo, Long importId, String extension) throws Exception;
    
}
