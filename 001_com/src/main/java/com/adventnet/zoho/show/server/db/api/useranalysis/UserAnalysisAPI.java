/*
 * Declares two ways to schedule user-analysis data for a document: a full form with session,
 * client, time and address details, and a short form.
 */
package com.adventnet.zoho.show.server.db.api.useranalysis;

import com.zoho.graphics.common.vo.UserInfo;

public interface UserAnalysisAPI {

	public void scheduleUserAnalysisData(UserInfo userInfo, String ownerId, String resourceSpace, String docId, String sessionId, String clientInfo, long createdTime, String ip_addr) throws Exception;
	public void scheduleUserAnalysisData(UserInfo userInfo, String ownerId, String resourceSpace, String docId) throws Exception;

}
