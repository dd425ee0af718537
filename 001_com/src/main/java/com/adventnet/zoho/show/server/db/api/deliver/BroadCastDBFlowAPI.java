/*
 * Declares the broadcast operations that ShowDeliverAPI hands out as a new BroadCastDBFlowAPIImpl.
 * They cover creating a broadcast and its users, updating single fields, deleting, and a set of
 * lookups and boolean checks. Most methods are keyed by the caller's UserInfo and a broadcast id.
 * The Map filter overloads and getBroadcastIdFromCollabId look values up by other keys instead.
 * Every method declares throws Exception, so callers must handle or pass on checked failures.
 */
package com.adventnet.zoho.show.server.db.api.deliver;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public interface BroadCastDBFlowAPI {

	/**
	 * Takes a document id and an int session type and returns a long; addIntegrationBroadcast is
	 * the variant keyed by an integration id string instead of a session type.
	 */
	public long addBroadcast(UserInfo userInfo, long docId, int sessionType) throws Exception;

	public long addIntegrationBroadcast(UserInfo userInfo, long docId, String integrationId) throws Exception;

	/**
	 * A user can be given by zuid, email or guest id, together with a user type; addBroadcastUsers
	 * is the batch form, taking a JSONArray and returning a list of maps.
	 */
	public long addBroadcastUser(UserInfo userInfo, long broadcastId, String zuid, String emailId, String guestID, int userType) throws Exception;

	public List<Map<String, Object>> addBroadcastUsers(UserInfo userInfo, long broadcastId, JSONArray users,int userType) throws Exception;

	/**
	 * Co-presenters are added here by numeric user id, whereas isCoPresenter checks by zuid
	 * string.
	 */
	public void addCoPresenter(UserInfo userInfo, long broadcastId, long userID) throws Exception;

	/**
	 * Takes a Set, so duplicate invitee strings are already collapsed before the call reaches any
	 * implementation.
	 */
	public void addInvitedUsers(UserInfo userInfo, long broadcastId, Set<String> invitedUserList) throws Exception;

	public void updatePresenter(UserInfo userInfo, long broadcastId, String remoteId) throws Exception;

	public void updateCurrentSlide(UserInfo userInfo, long broadcastId, int slideNo) throws Exception;

	public void updateBroadcastStatus(UserInfo userInfo, long broadcastId, int status) throws Exception;

	public void updateLastSavedVersion(UserInfo userInfo, long broadcastId, int version) throws Exception;

	public void updateAllowDownload(UserInfo userInfo, long broadcastId, boolean allowDownload) throws Exception;

	public void updateInvitationMessage(UserInfo userInfo, long broadcastId, String inviteMessage) throws Exception;

	/**
	 * taskId is a boxed Long, so null compiles here, unlike the primitive ids elsewhere;
	 * getCleanUpTaskId likewise returns a Long.
	 */
	public void updateCleanUpTaskId(UserInfo userInfo, long broadcastId, Long taskId) throws Exception;

	/**
	 * The status and name updates address one user by numeric user id within the broadcast.
	 */
	public void updateBroadcastUserStatus(UserInfo userInfo, long broadcastId, long userID, int userStatus) throws Exception;

	public void updateBroadcastUserName(UserInfo userInfo, long broadcastId, long userID, String userName) throws Exception;

	/**
	 * Removing one user is keyed by zuid and reports a boolean, while deleteBroadcastUsers and
	 * deleteCoPresenters take only the broadcast id and return nothing.
	 */
	public boolean deleteBroadcastUser(UserInfo userInfo, long broadcastId, String zuid) throws Exception;

	public void deleteBroadcastUsers(UserInfo userInfo, long broadcastId) throws Exception;

	public void deleteCoPresenters(UserInfo userInfo, long broadcastId) throws Exception;

	/**
	 * The broadcast id is a boxed Long here and in getInvitationCode, while the other getters take
	 * a primitive long.
	 */
	public Map<String, Object> getBroadcastInfo(UserInfo userInfo, Long broadcastId) throws Exception;

	public String getInvitationCode(UserInfo userInfo, Long broadcastId) throws Exception;

	public String getHost(UserInfo userInfo, long broadcastId) throws Exception;

	public String getPresenter(UserInfo userInfo, long broadcastId) throws Exception;

	public int getSessionType(UserInfo userInfo, long broadcastId) throws Exception;

	public int getSessionStatus(UserInfo userInfo, long broadcastId) throws Exception;

	public int getCurrentSlide(UserInfo userInfo, long broadcastId) throws Exception;

	public String getInviteMessage(UserInfo userInfo, long broadcastId) throws Exception;

	/**
	 * The Map filter methods (getBroadcastId, getSessionTotalTime, getHost, getCollabId and the
	 * user lookups below) take a raw Map whose expected keys this interface does not fix.
	 */
	public long getBroadcastId(UserInfo userInfo, Map filter) throws Exception;

	/**
	 * This is the only method without a UserInfo, and it returns a primitive long where
	 * BroadCastNewAPI returns a Long for the same arguments.
	 */
	public long getBroadcastIdFromCollabId(String collabId, long presentationId) throws Exception;

	public Long getDocId(UserInfo userInfo, long broadcastId) throws Exception;

	public long getCollabId(UserInfo userInfo, long broadcastId) throws Exception;

	public Long getCleanUpTaskId(UserInfo userInfo, long broadcastId) throws Exception;

	public boolean isHost(UserInfo userInfo,long broadcastId, String userId) throws Exception;

	public boolean isPresenter(UserInfo userInfo, long broadcastId, String presenter) throws Exception;

	public boolean isValidSession(UserInfo userInfo, long broadcastId) throws Exception;

	public boolean isDownloadAllowed(UserInfo userInfo, long broadcastId) throws Exception;

	public long getSessionTotalTime(UserInfo userInfo, Map filter) throws Exception;

	/**
	 * getHost is overloaded: by broadcast id it returns a String, and by filter it returns a long.
	 */
	public long getHost(UserInfo userInfo, Map filter) throws Exception;

	public long getCollabId(UserInfo userInfo, Map filter) throws Exception;

	public Map getBroadcastUserInfo(UserInfo userInfo, long broadcastId, long userID) throws Exception;

	public List<Map<String, Object>> getBroadCastUsers(UserInfo userInfo, long broadcastId) throws Exception;

	public String getBroadcastUserName(UserInfo userInfo, long broadcastId, String zuid) throws Exception;

	/**
	 * Accepts both a zuid and a guest id, matching the identifiers that addBroadcastUser takes.
	 */
	public long getBroadcastUserId(UserInfo userInfo, long broadcastId, String zuid, String guestId) throws Exception;

	public int getBroadcastUsersCount(UserInfo userInfo, long broadcastId) throws Exception;

	/**
	 * These filter overloads take a broadcast id as well as the Map, unlike the Map-only forms in
	 * BroadCastNewAPI.
	 */
	public String getBroadcastUserName(UserInfo userInfo, long broadcastId, Map filter) throws Exception;

	public String getUserId(UserInfo userInfo, long broadcastId, Map filter) throws Exception;

	public long getBroadcastUserId(UserInfo userInfo, long broadcastId, Map filter) throws Exception;

	public int getBroadcastUserStatus(UserInfo userInfo, long broadcastId, Map filter) throws Exception;

	public boolean isValidUser(UserInfo userInfo, long broadcastId, String zuid) throws Exception;

	public List<Long> getCoPresenters(UserInfo userInfo, long broadcastId) throws Exception;

	public boolean isCoPresenter(UserInfo userInfo, long broadcastId, String zuid) throws Exception;

	public boolean isCoPresenterLimitExceeded(UserInfo userInfo, long broadcastId) throws Exception;

	public List<String> getInvitedUsers(UserInfo userInfo, long broadcastId) throws Exception;


}
