package com.adventnet.zoho.show.server.db.api.deliver.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.constants.ParameterConstants;
import com.adventnet.zoho.show.server.db.api.deliver.BroadcastAPI;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.vo.BroadCastInfoVO;
import com.zoho.show.util.BroadCastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bean "BroadcastAPI", the legacy broadcast store of a data space: a broadcast is a RemoteDocuments
 * row (REMOTE_ID is the broadcast id; STATUS 1 while it runs, 2 once stopped) whose encrypted
 * invitation code names its audience, the RemoteUsers rows of that code.
 */
public class BroadcastAPIImpl implements BroadcastAPI {

	private static Logger logger = Logger.getLogger(BroadcastAPIImpl.class.getName());

	/**
	 * An integration broadcast (session type 3) has no collaboration; its host is the given id.
	 */
	@Override
	public long addIntegrationBroadcast(UserInfo userInfo, Long presentationId, String integrationId) throws Exception {
		long time = System.currentTimeMillis();
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row row = new Row("RemoteDocuments");
		row.set("DOCUMENT_ID", presentationId);
		row.set("STATUS", 1);
		row.set("SHARED_DATE", time);
		row.set("STARTER", integrationId);
		row.set("PRESENTER", integrationId);
		row.set("SESSION_TYPE", 3);
		data.addRow(row);
		persistence.add(data);
		Long remoteId = (Long) data.getRow("RemoteDocuments").get("REMOTE_ID");
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("INVITATION_CODE", BroadCastUtil.encryptInviteCode(userInfo, remoteId, time));
		QueryUtil.update("RemoteDocuments", getBroadcastCriteria(remoteId), values, userInfo.getResourceSpace());
		logger.log(Level.INFO, "Broadcast {0} added for document {1}", new Object[]{remoteId, presentationId});
		return remoteId;
	}

	/**
	 * The RemoteDocuments row as a map, or null.
	 */
	@Override
	public Map<String, Object> getBroadcastInfo(UserInfo userInfo, Long broadcastId) throws Exception {
		return QueryUtil.getRowAsMap("RemoteDocuments", getBroadcastCriteria(broadcastId), userInfo.getResourceSpace());
	}

	@Override
	public String getInvitationCode(UserInfo userInfo, long broadcastId) throws Exception {
		return (String) QueryUtil.getValue("RemoteDocuments", getBroadcastCriteria(broadcastId), "INVITATION_CODE", userInfo.getResourceSpace());
	}

	@Override
	public int getSessionStatus(UserInfo userInfo, long broadcastId) throws Exception {
		return (Integer) QueryUtil.getValue("RemoteDocuments", getBroadcastCriteria(broadcastId), "STATUS", userInfo.getResourceSpace());
	}

	@Override
	public void updateBroadcastStatus(UserInfo userInfo, long broadcastId, int userStatus) throws Exception {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("STATUS", userStatus);
		QueryUtil.update("RemoteDocuments", getBroadcastCriteria(broadcastId), values, userInfo.getResourceSpace());
	}

	/**
	 * Adds a RemoteUsers row for the invitation code; email is the user's unique id. Returns its
	 * REMOTE_USER_ID.
	 */
	@Override
	public long addBroadcastUser(UserInfo userInfo, String joinID, String userName, String email) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row row = new Row("RemoteUsers");
		row.set("INVITATION_CODE", joinID);
		row.set("USER_NAME", userName);
		row.set("USER_UNIQUE_ID", email);
		data.addRow(row);
		persistence.add(data);
		return (Long) data.getRow("RemoteUsers").get("REMOTE_USER_ID");
	}

	/**
	 * Each entry holds remoteusername and remoteuseruniqueid; returns the added RemoteUsers rows as
	 * maps.
	 */
	@Override
	public List<Map<String, Object>> addBroadcastUsers(UserInfo userInfo, String joinID, JSONArray users) throws Exception {
		List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			String uniqueId = String.valueOf(user.get(ParameterConstants.REMOTE_USER_UNIQUE_ID));
			long remoteUserId = addBroadcastUser(userInfo, joinID, user.getString(ParameterConstants.REMOTE_USER_NAME), uniqueId);
			added.add(QueryUtil.getRowAsMap("RemoteUsers", new Criteria(Column.getColumn("RemoteUsers", "REMOTE_USER_ID"), remoteUserId, 0), userInfo.getResourceSpace()));
		}
		return added;
	}

	@Override
	public long getBroadcastUserId(Map filter) throws Exception {
		return (Long) filter.get("REMOTE_USER_ID");
	}

	@Override
	public String getUserId(Map filter) throws Exception {
		return (String) filter.get("USER_UNIQUE_ID");
	}

	/**
	 * True when a user of that unique id was removed.
	 */
	@Override
	public boolean deleteBroadcastUser(UserInfo userInfo, String joinID, String zuid) throws Exception {
		Criteria cri = getUsersCriteria(joinID).and(new Criteria(Column.getColumn("RemoteUsers", "USER_UNIQUE_ID"), zuid, 0));
		return GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace()).delete(cri) > 0;
	}

	@Override
	public void deleteBroadcastUsers(UserInfo userInfo, long broadcastId) throws Exception {
		String inviteCode = getInvitationCode(userInfo, broadcastId);
		GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace()).delete(getUsersCriteria(inviteCode));
	}

	/**
	 * The broadcast's host (STARTER) or one of its users.
	 */
	@Override
	public boolean isValidUser(UserInfo userInfo, Long broadcastId, String zuid) throws Exception {
		Map<String, Object> broadcastInfo = getBroadcastInfo(userInfo, broadcastId);
		if (broadcastInfo == null || zuid == null) {
			return false;
		}
		if (zuid.equals(broadcastInfo.get("STARTER"))) {
			return true;
		}
		Criteria cri = getUsersCriteria((String) broadcastInfo.get("INVITATION_CODE")).and(new Criteria(Column.getColumn("RemoteUsers", "USER_UNIQUE_ID"), zuid, 0));
		return QueryUtil.getRow("RemoteUsers", cri, userInfo.getResourceSpace()) != null;
	}

	private static Criteria getBroadcastCriteria(Long broadcastId) {
		return new Criteria(Column.getColumn("RemoteDocuments", "REMOTE_ID"), broadcastId, 0);
	}

	private static Criteria getUsersCriteria(String inviteCode) {
		return new Criteria(Column.getColumn("RemoteUsers", "INVITATION_CODE"), inviteCode, 0);
	}

	@Override public void removeCleanUpTaskIfPresent(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void addInvitedUsers(UserInfo userInfo, long broadcastId, Set<String> invitedUserList) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getInviteMessage(UserInfo userInfo, Long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public List<String> getInvitedUsers(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateInvitationMessage(UserInfo userInfo, long broadcastId,String inviteMessage) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateAllowDownload(UserInfo userInfo, Long presentationId, boolean allowDownload) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getStarterPresenter(UserInfo userInfo, Long presentationId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long shareAsRemoteDocument(String collabId, Long dbId, String documentServerId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isRemoteDoc(String collaborationId, Long docId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateCleanUpTaskId(UserInfo userInfo, long broadcastId, Long taskId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Long getCleanUpTaskId(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Map getBroadcastUserInfo(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getBroadcastUserName(UserInfo userInfo, String joinID, String zuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long getBroadcastUserId(UserInfo userInfo, String joinID, String zuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public List<Map<String, Object>> getBroadCastUsers(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long addBroadcast(UserInfo userInfo, Long presentationId,int sessionType) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateBroadcastUserStatus(UserInfo userInfo, long broadcastId, int userStatus) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateCurrentSlide(UserInfo userInfo, long broadcastId, int currentSlide) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isDownloadAllowed(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isValidSession(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Long getDocId(UserInfo userInfo, Long joinID) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void saveCollaborationDetails(String collaborationId,Long docId, Long dbID,int status) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean hasCollaboration(String collabId, Long presentationId, int documentType) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getRemotePresId(String collabId, String email) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getPresenter(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Map sendInvititationToUsers(UserInfo userInfo, int sessionType, String emails, String username, String zuid, String collabId, String[] invitation_message, String from, String portal, String usrnwithnick, String appUrl,String displayURLMobile) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String submitBroadCastAction(UserInfo userInfo, Long broadcastId, BroadCastInfoVO broadcastVO) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Map joinBroadcast(UserInfo userInfo, String broadcastID, String userId, long streamType, boolean needStreamId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Map getInvitedUsersList(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Map saveInvitationMessage(UserInfo userInfo, long broadcastId, String inviteMessage) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void leaveBroadCast(UserInfo userInfo, BroadCastInfoVO broadcastVO) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void startBroadCast(UserInfo userInfo, BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void stopBroadCast(UserInfo userInfo, BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void zoomClicked(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void minimizeZoom(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void blackOut(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void unCover(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void slideNavigation(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void highlight(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void removeShape(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void showAllDrawn(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void hideAllDrawn(BroadCastInfoVO broadcastVO, String userZuid, boolean isClient) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void allowDownload(UserInfo userInfo, String broadcastVO, String userZuid, String userName) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void joinCollaboration(UserInfo userInfo, BroadCastInfoVO broadcastVO) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void startBroadCast(UserInfo userInfo, long broadcastID, String userZuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void removeUser(UserInfo userInfo, long broadcastId, long docId, long userId,String userZuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Map addCopresenters(UserInfo userInfo, String broadcastId, long docId, long sourceUserId, Long[] zuids) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void addCoPresenter(UserInfo userInfo, long broadcastID, long userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isCoPresenterLimitExceeded(UserInfo userInfo, Long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public List<Long> getCoPresenters(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void deleteCoPresenters(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void requestCopresenterPermission(UserInfo userInfo, long broadcastId, long userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void cancelCopresenterPermission(UserInfo userInfo, long broadcastId, long userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Map allowCopresenterPermission(UserInfo userInfo, String broadcastId, long docId, long targetId, long sourceId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void denyCopresenterPermission(UserInfo userInfo, long broadcastId, long targetId, long sourceId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void requestControl(UserInfo userInfo, long broadcastId, long userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void cancelControl(UserInfo userInfo, long broadcastId, long userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void assignControl(UserInfo userInfo, long broadcastId, long sourceId, long targetId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void cancelAssignControl(UserInfo userInfo, long broadcastId, long sourceId, long targetId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void requestAssignControl(UserInfo userInfo, long broadcastId, long userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void rejectAssignControl(UserInfo userInfo, long broadcastId, long userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void allowControl(UserInfo userInfo, long broadcastId, long sourceId, long targetId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void denyControl(UserInfo userInfo, long broadcastId, long sourceId, long targetId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void performRevokeOrReturnControl(UserInfo userInfo, long broadcastId, String action, String userZuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isHost(UserInfo userInfo, long broadcastId, String zuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isPresenter(UserInfo userInfo, long broadcastId, String zuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isCoPresenter(UserInfo userInfo, long broadcastId, String zuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Map getUserDetails(UserInfo userInfo, String broadcastId, long docId, String userZuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void guestRename(UserInfo userInfo, long broadcastId, String userZuid, String userName, long userId, String guestId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateBroadcastUserName(UserInfo userInfo, long broadcastId, String userID) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void addReaction(String collabId, String reactionType, Long sentHostTime) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isBroadcastConferenceEnabled(UserInfo userInfo) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Map getSessionDetails(UserInfo userInfo,String broadcastId,long docId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long getBroadcastCollabId(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public int getSessionType(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getHost(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public int getCurrentSlide(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void leaveBroadcast(UserInfo userInfo, long broadcastId, long docId, long userId, String userZuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void endBroadcast(UserInfo userInfo, long broadcastId, long docId, String userZuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updatePresenter(UserInfo userInfo, Long broadcastId, String remoteId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public int getBroadcastUsersCount(UserInfo userInfo, Long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public List<Map> getBroadcastInfos(String collabId, long presentationId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void handleBroadcastTransaction(UserInfo userInfo, long broadcastId, String uName, String action) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void broadcastCleanUp(UserInfo userInfo, String collabId, long presentationId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long getBroadcastId(Map filter) { throw new UnsupportedOperationException(); }
	@Override public Long getBroadcastIdFromCollabId(String collabId, long presentationId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateLastSavedVersion(UserInfo userInfo, long broadcastId, int broadcastSaveVersion) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long getSessionTotalTime(Map filter) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long getHost(Map filter) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long getCollabId(Map filter) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getBroadcastUserName(Map filter) throws Exception { throw new UnsupportedOperationException(); }
	@Override public int getBroadcastUserStatus(Map filter) throws Exception { throw new UnsupportedOperationException(); }
}
