/*
 * Declares one operation that deletes library data by owner and library id.
 */
package com.zoho.show.server.delete;

import com.zoho.graphics.common.vo.UserInfo;

public interface LibraryDeleteAPI {
    
    void deleteLibraryData(UserInfo ownerInfo, Long libraryId) throws Exception;
}
