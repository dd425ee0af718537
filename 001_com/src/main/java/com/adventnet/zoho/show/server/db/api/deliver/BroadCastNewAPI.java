/*
 * Declares the broadcast storage operations obtained as the BroadCastNewAPI bean per database
 * space from ShowDeliverAPI. The methods largely mirror BroadCastDBFlowAPI with different
 * signatures: users are added by name and a single userId string, per-user updates take no user
 * id, and the filter lookups take only a Map. The interface also adds getBroadcastInfos, which is
 * keyed by collaboration id and presentation id. Every method declares throws Exception.
 */
package com.adventnet.zoho.show.server.db.api.deliver;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public interface BroadCastNewAPI {

	public long addBroadcast(UserInfo userInfo, long docId, int sessionType)throws Exception;

	public long addIntegrationBroadcast(UserInfo userInfo, long docId, String integrationId)throws Exception;

	/**
	 * A user is added by display name, one userId string and a status, rather than by zuid, email
	 * and guest id as in BroadCastDBFlowAPI.
	 */
	public long addBroadcastUser(UserInfo userInfo, long broadcastId,String userName, String userId, int status)throws Exception;

	public List<Map<String, Object>> addBroadcastUsers(UserInfo userInfo, long broadcastId, JSONArray users,int status )throws Exception;

	/**
	 * Spelled addCopresenter, so it does not share a name with addCoPresenter in
	 * BroadCastDBFlowAPI and BroadcastAPI; a class implementing both interfaces needs both
	 * methods.
	 */
	public void addCopresenter(UserInfo userInfo, long broadcastId, long userID)throws Exception;

	public void addInvitedUsers(UserInfo userInfo, long broadcastId,Set<String> invitedUserList)throws Exception;

	public void updatePresenter(UserInfo userInfo, long broadcastId,String remoteId)throws Exception;

	public void updateCurrentSlide(UserInfo userInfo, long broadcastId,int slideNo)throws Exception;

	public void updateBroadcastStatus(UserInfo userInfo,long broadcastId, int status)throws Exception;

	public void updateLastSavedVersion(UserInfo userInfo, long broadcastId,int version)throws Exception;

	public void updateAllowDownload(UserInfo userInfo, long broadcastId,boolean allowDownload)throws Exception;

	public void updateInvitationMessage(UserInfo userInfo, long broadcastId,String inviteMessage)throws Exception;

	public void updateCleanUpTaskId(UserInfo userInfo, long broadcastId,Long taskId)throws Exception;

	/**
	 * The status and name updates take only the broadcast id and the new value, without the
	 * per-user id that BroadCastDBFlowAPI's versions require.
	 */
	public void updateBroadcastUserStatus(UserInfo userInfo, long broadcastId, int userStatus)throws Exception;

	public void updateBroadcastUserName(UserInfo userInfo, long broadcastId, String userName)throws Exception;

	public boolean deleteBroadcastUser(UserInfo userInfo,long broadcastId, String userIds)throws Exception;

	public void deleteBroadcastUsers(UserInfo userInfo, long broadcastId)throws Exception;

	public void deleteCoPresenters(UserInfo userInfo, long broadcastId)throws Exception;

	public Map<String, Object> getBroadcastInfo(UserInfo userInfo,Long broadcastId)throws Exception;

	/**
	 * Returns a raw List of Map for a collaboration id and presentation id, with no UserInfo, next
	 * to the single-map getBroadcastInfo.
	 */
	public List<Map> getBroadcastInfos(String collabId, long presentationId)throws Exception;

	public String getInvitationCode(UserInfo userInfo, long broadcastId)throws Exception;

	public String getHost(UserInfo userInfo, long broadcastId)throws Exception;

	public String getPresenter(UserInfo userInfo, long broadcastId)throws Exception;

	public int getSessionType(UserInfo userInfo, long broadcastId)throws Exception;

	public int getSessionStatus(UserInfo userInfo, long broadcastId)throws Exception;

	public int getCurrentSlide(UserInfo userInfo,long broadcastId)throws Exception;

	public String getInviteMessage(UserInfo userInfo, long broadcastId)throws Exception;

	/**
	 * These filter lookups take only the Map, with no UserInfo or broadcast id, so any scoping has
	 * to come from the filter entries.
	 */
	public long getBroadcastId(Map filter)throws Exception;

	/**
	 * Returns a boxed Long, so a null result can be represented, unlike the primitive long version
	 * in BroadCastDBFlowAPI.
	 */
	public Long getBroadcastIdFromCollabId(String collabId, long presentationId)throws Exception;

	public Long getDocId(UserInfo userInfo, long broadcastId)throws Exception;

	public long getCollabId(UserInfo userInfo, long broadcastId)throws Exception;

	public Long getCleanUpTaskId(UserInfo userInfo, long broadcastId)throws Exception;

	public boolean isHost(UserInfo userInfo, long broadcastId, String userId)throws Exception;

	public boolean isPresenter(UserInfo userInfo, long broadcastId, String presenter)throws Exception;

	public boolean isValidSession(UserInfo userInfo, long broadcastId)throws Exception;

	public boolean isDownloadAllowed(UserInfo userInfo, long broadcastId)throws Exception;

	public long getSessionTotalTime(Map filter)throws Exception;

	public long getHost(Map filter)throws Exception;

	public long getCollabId(Map filter)throws Exception;

	/**
	 * Takes no user id, only the broadcast id, unlike the BroadCastDBFlowAPI form.
	 */
	public Map getBroadcastUserInfo(UserInfo userInfo,long broadcastId )throws Exception;



	public List<Map<String, Object>> getBroadCastUsers(UserInfo userInfo, long broadcastId)throws Exception;


	/**
	 * getBroadcastUserName is overloaded: by broadcast id and user id string here, or by filter
	 * Map alone further down.
	 */
	public String getBroadcastUserName(UserInfo userInfo, long broadcastId, String userId)	throws Exception;

	public long getBroadcastUserId(UserInfo userInfo, long broadcastId,	String zuid)	throws Exception;

	public int getBroadcastUsersCount(UserInfo userInfo, long broadcastId)	throws Exception;

	public String getBroadcastUserName(Map filter)	throws Exception;

	public String getUserId(Map filter)	throws Exception;

	public long getBroadcastUserId(Map filter)	throws Exception;

	public int getBroadcastUserStatus(Map filter)	throws Exception;

	public boolean isValidUser(UserInfo userInfo, long broadcastId, String userId)	throws Exception;

	public List<Long> getCoPresenters(UserInfo userInfo, long broadcastId)	throws Exception;

	public boolean isCoPresenter(UserInfo userInfo, long broadcastId, String userId)	throws Exception;

	public boolean isCoPresenterLimitExceeded(UserInfo userInfo, long broadcastId)	throws Exception;

	public List<String> getInvitedUsers(UserInfo userInfo, long broadcastId)	throws Exception;

}
