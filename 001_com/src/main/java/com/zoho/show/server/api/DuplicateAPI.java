/*
 * Declares copying a presentation into a new DocumentsInfo and transferring a document's
 * ownership. A separate owner-change call for non-native files also takes the file category. Each
 * call receives the existing DocumentsInfo and the UserInfo objects involved as arguments.
 */
package com.zoho.show.server.api;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;

public interface DuplicateAPI {

    public DocumentsInfo createPresentation(UserInfo dupCurrentUserInfo, UserInfo dupPresentationOwnerInfo, Long docId, DocumentsInfo existingDocInfo, String fileName2, String docSourceType, String codeAccComp, boolean dupIsriphtml, boolean ownerHasTextifier) throws Exception;

    public void changeOwner(UserInfo createdNewAS, DocumentsInfo existingDocInfo, UserInfo newUserUserInfo, String codeAccComp) throws Exception;

    public void changeOwnerForNonNative(UserInfo createdNewAS, DocumentsInfo existingDocInfo, UserInfo newUserUserInfo, String codeAccComp, Integer file_category) throws Exception;	
}
