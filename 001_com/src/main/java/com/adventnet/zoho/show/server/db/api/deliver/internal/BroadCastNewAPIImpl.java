package com.adventnet.zoho.show.server.db.api.deliver.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.constants.ParameterConstants;
import com.adventnet.zoho.show.server.db.api.deliver.BroadCastNewAPI;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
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
 * Bean "BroadCastNewAPI", the new broadcast store of a data space: a broadcast is a BroadCast row
 * (STATUS 1 while it runs, 2 once stopped) and its audience the BroadCastUsers rows of its id.
 * The invitation code is the encrypted "broadcastId;space;START_TIME".
 */
public class BroadCastNewAPIImpl implements BroadCastNewAPI {

	private static Logger logger = Logger.getLogger(BroadCastNewAPIImpl.class.getName());

	/**
	 * An integration broadcast (session type 3) has no collaboration; its host is the given id.
	 */
	@Override
	public long addIntegrationBroadcast(UserInfo userInfo, long docId, String integrationId) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row row = new Row("BroadCast");
		row.set("DOCUMENT_ID", docId);
		row.set("SESSION_TYPE", 3);
		row.set("STATUS", 1);
		row.set("HOST", integrationId);
		row.set("PRESENTER", integrationId);
		row.set("START_TIME", System.currentTimeMillis());
		data.addRow(row);
		persistence.add(data);
		Long broadcastId = (Long) data.getRow("BroadCast").get("BROADCAST_ID");
		logger.log(Level.INFO, "Broadcast {0} added for document {1}", new Object[]{broadcastId, docId});
		return broadcastId;
	}

	/**
	 * The BroadCast row as a map, or null.
	 */
	@Override
	public Map<String, Object> getBroadcastInfo(UserInfo userInfo, Long broadcastId) throws Exception {
		return QueryUtil.getRowAsMap("BroadCast", getBroadcastCriteria(broadcastId), userInfo.getResourceSpace());
	}

	@Override
	public String getInvitationCode(UserInfo userInfo, long broadcastId) throws Exception {
		Long startTime = (Long) QueryUtil.getValue("BroadCast", getBroadcastCriteria(broadcastId), "START_TIME", userInfo.getResourceSpace());
		return BroadCastUtil.encryptInviteCode(userInfo, broadcastId, startTime);
	}

	@Override
	public int getSessionStatus(UserInfo userInfo, long broadcastId) throws Exception {
		return (Integer) QueryUtil.getValue("BroadCast", getBroadcastCriteria(broadcastId), "STATUS", userInfo.getResourceSpace());
	}

	/**
	 * Stopping (status 2) also sets END_TIME.
	 */
	@Override
	public void updateBroadcastStatus(UserInfo userInfo, long broadcastId, int status) throws Exception {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("STATUS", status);
		if (status == 2) {
			values.put("END_TIME", System.currentTimeMillis());
		}
		QueryUtil.update("BroadCast", getBroadcastCriteria(broadcastId), values, userInfo.getResourceSpace());
	}

	/**
	 * Adds a BroadCastUsers row with the user's role; returns its BROADCAST_USER_ID.
	 */
	@Override
	public long addBroadcastUser(UserInfo userInfo, long broadcastId, String userName, String userId, int userRole) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row row = new Row("BroadCastUsers");
		row.set("BROADCAST_ID", broadcastId);
		row.set("USER_ID", Long.valueOf(userId));
		row.set("NAME", userName);
		row.set("ROLE", userRole);
		data.addRow(row);
		persistence.add(data);
		return (Long) data.getRow("BroadCastUsers").get("BROADCAST_USER_ID");
	}

	/**
	 * Each entry holds remoteusername and remoteuseruniqueid; returns the added BroadCastUsers rows
	 * as maps.
	 */
	@Override
	public List<Map<String, Object>> addBroadcastUsers(UserInfo userInfo, long broadcastId, JSONArray users, int userRole) throws Exception {
		List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			String userId = String.valueOf(user.get(ParameterConstants.REMOTE_USER_UNIQUE_ID));
			long broadcastUserId = addBroadcastUser(userInfo, broadcastId, user.getString(ParameterConstants.REMOTE_USER_NAME), userId, userRole);
			added.add(QueryUtil.getRowAsMap("BroadCastUsers", new Criteria(Column.getColumn("BroadCastUsers", "BROADCAST_USER_ID"), broadcastUserId, 0), userInfo.getResourceSpace()));
		}
		return added;
	}

	@Override
	public long getBroadcastUserId(Map filter) throws Exception {
		return (Long) filter.get("BROADCAST_USER_ID");
	}

	@Override
	public String getUserId(Map filter) throws Exception {
		return String.valueOf(filter.get("USER_ID"));
	}

	/**
	 * True when a user of that id was removed.
	 */
	@Override
	public boolean deleteBroadcastUser(UserInfo userInfo, long broadcastId, String userIds) throws Exception {
		Criteria cri = getUsersCriteria(broadcastId).and(new Criteria(Column.getColumn("BroadCastUsers", "USER_ID"), Long.valueOf(userIds), 0));
		return GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace()).delete(cri) > 0;
	}

	@Override
	public void deleteBroadcastUsers(UserInfo userInfo, long broadcastId) throws Exception {
		GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace()).delete(getUsersCriteria(broadcastId));
	}

	static Criteria getBroadcastCriteria(Long broadcastId) {
		return new Criteria(Column.getColumn("BroadCast", "BROADCAST_ID"), broadcastId, 0);
	}

	static Criteria getUsersCriteria(long broadcastId) {
		return new Criteria(Column.getColumn("BroadCastUsers", "BROADCAST_ID"), broadcastId, 0);
	}

	@Override public long addBroadcast(UserInfo userInfo, long docId, int sessionType) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void addCopresenter(UserInfo userInfo, long broadcastId, long userID) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void addInvitedUsers(UserInfo userInfo, long broadcastId,Set<String> invitedUserList) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updatePresenter(UserInfo userInfo, long broadcastId,String remoteId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateCurrentSlide(UserInfo userInfo, long broadcastId,int slideNo) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateLastSavedVersion(UserInfo userInfo, long broadcastId,int version) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateAllowDownload(UserInfo userInfo, long broadcastId,boolean allowDownload) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateInvitationMessage(UserInfo userInfo, long broadcastId,String inviteMessage) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateCleanUpTaskId(UserInfo userInfo, long broadcastId,Long taskId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateBroadcastUserStatus(UserInfo userInfo, long broadcastId, int userStatus) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateBroadcastUserName(UserInfo userInfo, long broadcastId, String userName) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void deleteCoPresenters(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public List<Map> getBroadcastInfos(String collabId, long presentationId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getHost(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getPresenter(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public int getSessionType(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public int getCurrentSlide(UserInfo userInfo,long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getInviteMessage(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long getBroadcastId(Map filter) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Long getBroadcastIdFromCollabId(String collabId, long presentationId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Long getDocId(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long getCollabId(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Long getCleanUpTaskId(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isHost(UserInfo userInfo, long broadcastId, String userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isPresenter(UserInfo userInfo, long broadcastId, String presenter) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isValidSession(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isDownloadAllowed(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long getSessionTotalTime(Map filter) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long getHost(Map filter) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long getCollabId(Map filter) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Map getBroadcastUserInfo(UserInfo userInfo,long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public List<Map<String, Object>> getBroadCastUsers(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getBroadcastUserName(UserInfo userInfo, long broadcastId, String userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long getBroadcastUserId(UserInfo userInfo, long broadcastId, String zuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public int getBroadcastUsersCount(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getBroadcastUserName(Map filter) throws Exception { throw new UnsupportedOperationException(); }
	@Override public int getBroadcastUserStatus(Map filter) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isValidUser(UserInfo userInfo, long broadcastId, String userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public List<Long> getCoPresenters(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isCoPresenter(UserInfo userInfo, long broadcastId, String userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isCoPresenterLimitExceeded(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public List<String> getInvitedUsers(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
}
