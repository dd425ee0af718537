package com.zoho.show.server.db.api.editor;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public interface DocumentOperationNTAPI {

    // unlockResource has the same signature, so a caller can release a lock with the lockType and
    // userId it used here.
    public Map<String, String> lockResource(UserInfo userInfo, DocumentsInfo documentsInfo, int lockType,
                                   String userId) throws Exception;

    public Map<String, String> unlockResource(UserInfo userInfo, DocumentsInfo documentsInfo, int lockType,
                                     String userId) throws Exception;
}
