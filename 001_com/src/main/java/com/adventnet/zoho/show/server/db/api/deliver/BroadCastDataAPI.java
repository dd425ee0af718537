/*
 * Declares broadcast queries looked up per database space through
 * ShowDeliverAPI.getBroadcastDataAPI. They return a BroadcastProtos.Broadcast for a presentation
 * and server time, a current version for a presentation, and four boolean role checks keyed by
 * broadcast id.
 */
package com.adventnet.zoho.show.server.db.api.deliver;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.BroadcastProtos;

public interface BroadCastDataAPI {
	public BroadcastProtos.Broadcast getBroadcast(UserInfo userInfo, long presentationId, long serverTime) throws Exception;
	public int getCurrentVersion(UserInfo userInfo, long presentationId,long currentVersion) throws Exception;
	public boolean isHost(UserInfo userInfo,long broadcastId, String userId) throws Exception;
	public boolean isPresenter(UserInfo userInfo, long broadcastId, String presenter) throws Exception;
	public boolean isCoPresenter(UserInfo userInfo, long broadcastId, String zuid) throws Exception;
	public boolean isValidUser(UserInfo userInfo, long broadcastId, String userZUId) throws Exception;

}
