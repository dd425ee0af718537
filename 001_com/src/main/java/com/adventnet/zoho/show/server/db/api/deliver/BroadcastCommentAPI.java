/*
 * Declares two lookups and one update, each keyed by the caller's UserInfo and a Long comment id;
 * metadata is passed as a String-keyed Map.
 */
package com.adventnet.zoho.show.server.db.api.deliver;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

public interface BroadcastCommentAPI {

  public Map getCommentData(UserInfo userInfo, Long commentId, Long docId) throws Exception;

  public void updateCommentMetaValues(UserInfo userInfo, Long commentId, Map<String, Object> metaInfo) throws Exception;

  public Map getCommentDocumentInfo(UserInfo userInfo, Long commentId) throws Exception;

}
