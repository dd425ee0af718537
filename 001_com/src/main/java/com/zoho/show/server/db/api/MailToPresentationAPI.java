/*
 * Declares per-user operations that store an email with document, resource and version ids, check
 * or look up those entries, and remove public presentations by document id.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;

public interface MailToPresentationAPI {

    public void removePublicPresentations(UserInfo userInfo, long documentId) throws Exception;

    public void insertValues(UserInfo userInfo, String email,Long docId , String resourceId,Long versionId) throws Exception ;

    public boolean checkIfExist(UserInfo userInfo, String resourceId, String docId) throws Exception;

    public String getResourceId(UserInfo userInfo, String email) throws Exception;
}
