/*
 * Keeps broadcasts of one data space as RemoteDocuments rows, ties their users to each broadcast
 * through its invitation code in RemoteUsers, and records co-presenters as RemoteCopresenters rows
 * keyed by the broadcast id. addBroadcast inserts the row, then encrypts the new id and the share
 * time into an invitation code and writes that code back. User calls that take a broadcast id
 * first read that code and then query RemoteUsers by it, so users must be added with the same code
 * text the broadcast row holds. Invited mail addresses are joined into one comma-separated
 * EMAIL_ID column of the broadcast row. Most calls open the persistence of the caller's resource
 * space.
 */
package com.adventnet.zoho.show.server.db.api.deliver.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.constants.BroadCastConstants;
import com.adventnet.zoho.show.server.constants.ParameterConstants;
import com.adventnet.zoho.show.server.db.api.deliver.BroadcastAPI;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.util.ShowDocumentUtil;
import com.zoho.show.server.vo.BroadCastInfoVO;
import com.zoho.show.util.BroadCastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bean "BroadcastAPI", the legacy broadcast store of a data space: a broadcast is a RemoteDocuments
 * row (REMOTE_ID is the broadcast id, from the space's one series of ids like the new store's, so
 * the two never meet; STATUS 1 while it runs, 2 once stopped) whose encrypted invitation code
 * names its audience, the RemoteUsers rows of that code; its co-presenters are
 * RemoteCopresenters rows.
 */
public class BroadcastAPIImpl implements BroadcastAPI {

	/**
	 * Shared by every instance; it logs new broadcasts and the saved versions this table does not
	 * keep.
	 */
	private static Logger logger = Logger.getLogger(BroadcastAPIImpl.class.getName());

	/**
	 * A broadcast of the session type, started and presented by the user, with a new
	 * collaboration for its messages.
	 */
	@Override
	public long addBroadcast(UserInfo userInfo, Long presentationId, int sessionType) throws Exception {
		// A new collaboration id is created on every call, and the creator id becomes both STARTER
		// and PRESENTER.
		Long collabId = ShowDocumentUtil.createCollabIDForShowDocuments(userInfo.getWmsUname(), userInfo.getCreatorId());
		return addBroadcast(userInfo, presentationId, sessionType, userInfo.getCreatorId(), collabId);
	}

	/**
	 * An integration broadcast (session type 3) has no collaboration; its host is the given id.
	 */
	@Override
	public long addIntegrationBroadcast(UserInfo userInfo, Long presentationId, String integrationId) throws Exception {
		// The null collaboration id is stored as is, and the collaboration getters later turn it
		// into -1.
		return addBroadcast(userInfo, presentationId, 3, integrationId, null);
	}

	/**
	 * A running broadcast (STATUS 1) on slide 0, download not allowed.
	 */
	private long addBroadcast(UserInfo userInfo, Long presentationId, int sessionType, String starter, Long collabId) throws Exception {
		// One timestamp feeds both SHARED_DATE and the invitation code, so the code is built from
		// the stored share time.
		long time = System.currentTimeMillis();
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row row = new Row("RemoteDocuments");
		row.set("DOCUMENT_ID", presentationId);
		row.set("COLLABORATION_ID", collabId);
		row.set("STATUS", 1);
		row.set("RUNNING_SLIDE", 0);
		row.set("SHARED_DATE", time);
		row.set("STARTER", starter);
		row.set("PRESENTER", starter);
		row.set("IS_SAVE_DOWNLOAD_ALLOWED", false);
		row.set("SESSION_TYPE", sessionType);
		data.addRow(row);
		persistence.add(data);
		// The REMOTE_ID assigned by the store is read back from the DataObject after the add.
		Long remoteId = (Long) data.getRow("RemoteDocuments").get("REMOTE_ID");
		// The code needs the generated id, so it is written in a second update after the insert;
		// until this update runs the row has no INVITATION_CODE, and no user can yet be tied to
		// it.
		setValue(userInfo, remoteId, "INVITATION_CODE", BroadCastUtil.encryptInviteCode(userInfo, remoteId, time));
		logger.log(Level.INFO, "Broadcast {0} added for document {1}", new Object[]{remoteId, presentationId});
		return remoteId;
	}

	/**
	 * The RemoteDocuments row as a map, or null.
	 */
	@Override
	public Map<String, Object> getBroadcastInfo(UserInfo userInfo, Long broadcastId) throws Exception {
		// The map's keys are RemoteDocuments columns, read by the Map forms of getBroadcastId,
		// getHost, getCollabId and getSessionTotalTime.
		return QueryUtil.getRowAsMap("RemoteDocuments", getBroadcastCriteria(broadcastId), userInfo.getResourceSpace());
	}

	@Override
	public String getInvitationCode(UserInfo userInfo, long broadcastId) throws Exception {
		// Unlike the BroadCast store, the code here is read as stored, not built again on each
		// call.
		return (String) QueryUtil.getValue("RemoteDocuments", getBroadcastCriteria(broadcastId), "INVITATION_CODE", userInfo.getResourceSpace());
	}

	@Override
	public int getSessionStatus(UserInfo userInfo, long broadcastId) throws Exception {
		// The stored STATUS is unboxed; addBroadcast writes 1.
		return (Integer) QueryUtil.getValue("RemoteDocuments", getBroadcastCriteria(broadcastId), "STATUS", userInfo.getResourceSpace());
	}

	@Override
	public void updateBroadcastStatus(UserInfo userInfo, long broadcastId, int userStatus) throws Exception {
		// Only STATUS is written; RemoteDocuments keeps no end time, so stopping leaves
		// SHARED_DATE as the only time on the row.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("STATUS", userStatus);
		QueryUtil.update("RemoteDocuments", getBroadcastCriteria(broadcastId), values, userInfo.getResourceSpace());
	}

	/**
	 * Adds a RemoteUsers row for the invitation code, inactive; email is the user's unique id.
	 * Returns its REMOTE_USER_ID.
	 */
	@Override
	public long addBroadcastUser(UserInfo userInfo, String joinID, String userName, String email) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row row = new Row("RemoteUsers");
		// joinID is the invitation code text, and it must equal the broadcast row's
		// INVITATION_CODE for the user to appear in getBroadCastUsers, getBroadcastUsersCount or
		// isValidUser.
		row.set("INVITATION_CODE", joinID);
		row.set("USER_NAME", userName);
		// The unique id is stored as text, without parsing, so any string is accepted here.
		row.set("USER_UNIQUE_ID", email);
		// Every new user starts inactive; updateBroadcastUserStatus changes it through the
		// returned id.
		row.set("STATUS", BroadCastConstants.USER_INACTIVE);
		data.addRow(row);
		persistence.add(data);
		// The REMOTE_USER_ID generated on add is read back from the DataObject.
		return (Long) data.getRow("RemoteUsers").get("REMOTE_USER_ID");
	}

	/**
	 * Each entry holds remoteusername and remoteuseruniqueid; returns the added RemoteUsers rows as
	 * maps.
	 */
	@Override
	public List<Map<String, Object>> addBroadcastUsers(UserInfo userInfo, String joinID, JSONArray users) throws Exception {
		List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
		// Each user is written by its own add, so when one entry fails the users before it stay
		// stored; an empty array returns an empty list.
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			// The id may be a JSON number or string; either way it is stored as its text.
			String uniqueId = String.valueOf(user.get(ParameterConstants.REMOTE_USER_UNIQUE_ID));
			long remoteUserId = addBroadcastUser(userInfo, joinID, user.getString(ParameterConstants.REMOTE_USER_NAME), uniqueId);
			// The new row is read again by its own id, so each returned map holds the stored
			// values, including the generated id and status.
			added.add(QueryUtil.getRowAsMap("RemoteUsers", new Criteria(Column.getColumn("RemoteUsers", "REMOTE_USER_ID"), remoteUserId, 0), userInfo.getResourceSpace()));
		}
		return added;
	}

	@Override
	public long getBroadcastUserId(Map filter) throws Exception {
		// Reads a map produced from a RemoteUsers row; the Long is unboxed.
		return (Long) filter.get("REMOTE_USER_ID");
	}

	@Override
	public String getUserId(Map filter) throws Exception {
		// USER_UNIQUE_ID is already text, so it is returned as stored, and a map without it gives
		// null.
		return (String) filter.get("USER_UNIQUE_ID");
	}

	/**
	 * True when a user of that unique id was removed.
	 */
	@Override
	public boolean deleteBroadcastUser(UserInfo userInfo, String joinID, String zuid) throws Exception {
		// The user is matched by invitation code and unique id text together, so the same id under
		// another code is not touched.
		Criteria cri = getUsersCriteria(joinID).and(new Criteria(Column.getColumn("RemoteUsers", "USER_UNIQUE_ID"), zuid, 0));
		// Any deleted row gives true.
		return GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace()).delete(cri) > 0;
	}

	@Override
	public void deleteBroadcastUsers(UserInfo userInfo, long broadcastId) throws Exception {
		// Two steps: the broadcast's code is read first, and the delete then removes every
		// RemoteUsers row carrying that code.
		String inviteCode = getInvitationCode(userInfo, broadcastId);
		GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace()).delete(getUsersCriteria(inviteCode));
	}

	/**
	 * The broadcast's host (STARTER) or one of its users.
	 */
	@Override
	public boolean isValidUser(UserInfo userInfo, Long broadcastId, String zuid) throws Exception {
		// One read of the broadcast row gives both the starter and the code used below.
		Map<String, Object> broadcastInfo = getBroadcastInfo(userInfo, broadcastId);
		// A missing broadcast or a null id gives false before any comparison.
		if (broadcastInfo == null || zuid == null) {
			return false;
		}
		// The starter counts as a user without a RemoteUsers row; for example id 5 with STARTER 5
		// returns true after this single read.
		if (zuid.equals(broadcastInfo.get("STARTER"))) {
			return true;
		}
		// Otherwise the id must have a RemoteUsers row under this broadcast's code.
		Criteria cri = getUsersCriteria((String) broadcastInfo.get("INVITATION_CODE")).and(new Criteria(Column.getColumn("RemoteUsers", "USER_UNIQUE_ID"), zuid, 0));
		return QueryUtil.getRow("RemoteUsers", cri, userInfo.getResourceSpace()) != null;
	}

	@Override
	public void addCoPresenter(UserInfo userInfo, long broadcastID, long userId) throws Exception {
		// Each call inserts a row; nothing here checks for an existing row of the same user or for
		// the co-presenter limit.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row row = new Row("RemoteCopresenters");
		row.set("REMOTE_ID", broadcastID);
		// The id is stored as its decimal text, which getCoPresenters parses back into a Long.
		row.set("ZUID", String.valueOf(userId));
		data.addRow(row);
		persistence.add(data);
	}

	@Override
	public void deleteCoPresenters(UserInfo userInfo, long broadcastId) throws Exception {
		// Removes every co-presenter row of the broadcast; the users themselves stay in
		// RemoteUsers.
		GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace()).delete(getCoPresentersCriteria(broadcastId));
	}

	@Override
	public List<Long> getCoPresenters(UserInfo userInfo, long broadcastId) throws Exception {
		List<Long> coPresenters = new ArrayList<Long>();
		// Each stored ZUID text is parsed back into a Long, so the list holds numbers like the
		// BroadCast store's.
		for (Object zuid : QueryUtil.getColumnValues("RemoteCopresenters", getCoPresentersCriteria(broadcastId), "ZUID", userInfo.getResourceSpace())) {
			coPresenters.add(Long.valueOf((String) zuid));
		}
		return coPresenters;
	}

	@Override
	public boolean isCoPresenter(UserInfo userInfo, long broadcastId, String zuid) throws Exception {
		// The id is matched as text, as addCoPresenter wrote it.
		Criteria cri = getCoPresentersCriteria(broadcastId).and(new Criteria(Column.getColumn("RemoteCopresenters", "ZUID"), zuid, 0));
		return QueryUtil.getRow("RemoteCopresenters", cri, userInfo.getResourceSpace()) != null;
	}

	/**
	 * True once the broadcast has as many co-presenters as the setting BROADCAST_COPRESENTERS_LIMIT
	 * allows, so that no more may be added.
	 */
	@Override
	public boolean isCoPresenterLimitExceeded(UserInfo userInfo, Long broadcastId) throws Exception {
		// With a configured limit of 2 and two co-presenter rows, 2 >= 2 gives true; the boxed id
		// is unboxed when passed on.
		return getCoPresenters(userInfo, broadcastId).size() >= Configuration.getInteger(BroadCastConstants.BROADCAST_COPRESENTERS_LIMIT);
	}

	/**
	 * The invited mail addresses are kept in EMAIL_ID, comma-separated.
	 */
	@Override
	public void addInvitedUsers(UserInfo userInfo, long broadcastId, Set<String> invitedUserList) throws Exception {
		// Addresses already stored come first in their stored order, then the new ones; the
		// LinkedHashSet drops repeats, so stored a,b plus {b, c} writes a,b,c.
		Set<String> invited = new LinkedHashSet<String>(getInvitedUsers(userInfo, broadcastId));
		invited.addAll(invitedUserList);
		// The whole list is rewritten into the single column on each call.
		setValue(userInfo, broadcastId, "EMAIL_ID", String.join(",", invited));
	}

	@Override
	public List<String> getInvitedUsers(UserInfo userInfo, long broadcastId) throws Exception {
		String invited = (String) getValue(userInfo, broadcastId, "EMAIL_ID");
		// A null column gives an empty list; otherwise the column is split on commas, and the
		// result is a new ArrayList the caller may change.
		return invited == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(invited.split(",")));
	}

	@Override
	public void updatePresenter(UserInfo userInfo, Long broadcastId, String remoteId) throws Exception {
		// PRESENTER holds the id text as given; isPresenter compares against it.
		setValue(userInfo, broadcastId, "PRESENTER", remoteId);
	}

	@Override
	public void updateCurrentSlide(UserInfo userInfo, long broadcastId, int currentSlide) throws Exception {
		// This table keeps the slide as RUNNING_SLIDE, which starts at 0.
		setValue(userInfo, broadcastId, "RUNNING_SLIDE", currentSlide);
	}

	/**
	 * RemoteDocuments keeps no saved version: the version is only logged.
	 */
	@Override
	public void updateLastSavedVersion(UserInfo userInfo, long broadcastId, int broadcastSaveVersion) throws Exception {
		// Nothing is written, so the version cannot be read back from this table.
		logger.log(Level.INFO, "Broadcast {0} saved version {1} (not kept by the legacy store)", new Object[]{broadcastId, broadcastSaveVersion});
	}

	@Override
	public void updateAllowDownload(UserInfo userInfo, Long broadcastId, boolean allowDownload) throws Exception {
		// This table keeps the download flag as IS_SAVE_DOWNLOAD_ALLOWED, which addBroadcast sets
		// to false.
		setValue(userInfo, broadcastId, "IS_SAVE_DOWNLOAD_ALLOWED", allowDownload);
	}

	@Override
	public void updateInvitationMessage(UserInfo userInfo, long broadcastId, String inviteMessage) throws Exception {
		// This table keeps the message as INVITE_CUSTOM_MSG.
		setValue(userInfo, broadcastId, "INVITE_CUSTOM_MSG", inviteMessage);
	}

	@Override
	public void updateCleanUpTaskId(UserInfo userInfo, long broadcastId, Long taskId) throws Exception {
		// A null task id is stored as null, and getCleanUpTaskId then returns null.
		setValue(userInfo, broadcastId, "CLEANUP_TASK_ID", taskId);
	}

	@Override
	public String getHost(UserInfo userInfo, long broadcastId) throws Exception {
		// STARTER plays the host role in this table.
		return (String) getValue(userInfo, broadcastId, "STARTER");
	}

	@Override
	public String getPresenter(UserInfo userInfo, long broadcastId) throws Exception {
		return (String) getValue(userInfo, broadcastId, "PRESENTER");
	}

	@Override
	public boolean isHost(UserInfo userInfo, long broadcastId, String zuid) throws Exception {
		// The given id is compared as exact text with the stored STARTER.
		return zuid.equals(getHost(userInfo, broadcastId));
	}

	@Override
	public boolean isPresenter(UserInfo userInfo, long broadcastId, String zuid) throws Exception {
		// The given id is compared as exact text with the stored PRESENTER.
		return zuid.equals(getPresenter(userInfo, broadcastId));
	}

	@Override
	public int getSessionType(UserInfo userInfo, long broadcastId) throws Exception {
		// SESSION_TYPE is unboxed; integration broadcasts hold 3.
		return (Integer) getValue(userInfo, broadcastId, "SESSION_TYPE");
	}

	@Override
	public int getCurrentSlide(UserInfo userInfo, long broadcastId) throws Exception {
		// RUNNING_SLIDE is unboxed.
		return (Integer) getValue(userInfo, broadcastId, "RUNNING_SLIDE");
	}

	@Override
	public String getInviteMessage(UserInfo userInfo, Long broadcastId) throws Exception {
		// Reads INVITE_CUSTOM_MSG, as written by updateInvitationMessage.
		return (String) getValue(userInfo, broadcastId, "INVITE_CUSTOM_MSG");
	}

	@Override
	public Long getDocId(UserInfo userInfo, Long broadcastId) throws Exception {
		// Returned boxed, so a row without a document id gives null here.
		return (Long) getValue(userInfo, broadcastId, "DOCUMENT_ID");
	}

	@Override
	public long getBroadcastCollabId(UserInfo userInfo, long broadcastId) throws Exception {
		Long collabId = (Long) getValue(userInfo, broadcastId, "COLLABORATION_ID");
		// An integration broadcast stores no collaboration, so it reads as -1.
		return collabId != null ? collabId : -1L;
	}

	@Override
	public Long getCleanUpTaskId(UserInfo userInfo, long broadcastId) throws Exception {
		return (Long) getValue(userInfo, broadcastId, "CLEANUP_TASK_ID");
	}

	@Override
	public boolean isValidSession(UserInfo userInfo, long broadcastId) throws Exception {
		// Comparing through Integer.equals gives false, not an exception, when STATUS comes back
		// null.
		return Integer.valueOf(BroadCastConstants.SESSION_STARTED).equals(getValue(userInfo, broadcastId, "STATUS"));
	}

	@Override
	public boolean isDownloadAllowed(UserInfo userInfo, long broadcastId) throws Exception {
		// The stored Boolean is unboxed.
		return (Boolean) getValue(userInfo, broadcastId, "IS_SAVE_DOWNLOAD_ALLOWED");
	}

	/**
	 * As the router calls it: the broadcast of the collaboration in the data space, or null.
	 */
	@Override
	public Long getBroadcastIdFromCollabId(String dbSpace, long collabId) throws Exception {
		// The data space name is passed directly, without a UserInfo, and the lookup runs on
		// COLLABORATION_ID.
		return (Long) QueryUtil.getValue("RemoteDocuments", new Criteria(Column.getColumn("RemoteDocuments", "COLLABORATION_ID"), collabId, 0), "REMOTE_ID", dbSpace);
	}

	@Override
	public long getBroadcastId(Map filter) {
		// Reads a map from getBroadcastInfo; the REMOTE_ID Long is unboxed.
		return (Long) filter.get("REMOTE_ID");
	}

	@Override
	public long getHost(Map filter) throws Exception {
		// STARTER is stored as text and parsed here, so a starter id that is not numeric throws
		// NumberFormatException.
		return Long.parseLong((String) filter.get("STARTER"));
	}

	@Override
	public long getCollabId(Map filter) throws Exception {
		Long collabId = (Long) filter.get("COLLABORATION_ID");
		// The same -1 rule as getBroadcastCollabId.
		return collabId != null ? collabId : -1L;
	}

	/**
	 * Milliseconds since the broadcast was shared (RemoteDocuments keeps no end time).
	 */
	@Override
	public long getSessionTotalTime(Map filter) throws Exception {
		// With SHARED_DATE 1000 and the clock at 61000 this gives 60000, and it keeps growing
		// after the broadcast is stopped, as no end time is kept.
		return System.currentTimeMillis() - (Long) filter.get("SHARED_DATE");
	}

	@Override
	public void updateBroadcastUserStatus(UserInfo userInfo, long broadcastUserId, int userStatus) throws Exception {
		// Users are updated by their own REMOTE_USER_ID, not by code and unique id.
		QueryUtil.update("RemoteUsers", getRemoteUserCriteria(broadcastUserId), Collections.singletonMap("STATUS", userStatus), userInfo.getResourceSpace());
	}

	@Override
	public void updateBroadcastUserName(UserInfo userInfo, long broadcastUserId, String userName) throws Exception {
		// This table keeps the name as USER_NAME.
		QueryUtil.update("RemoteUsers", getRemoteUserCriteria(broadcastUserId), Collections.singletonMap("USER_NAME", userName), userInfo.getResourceSpace());
	}

	@Override
	public Map getBroadcastUserInfo(UserInfo userInfo, long broadcastUserId) throws Exception {
		// The map's keys are RemoteUsers columns, read by the Map forms of getBroadcastUserId,
		// getUserId, getBroadcastUserName and getBroadcastUserStatus.
		return QueryUtil.getRowAsMap("RemoteUsers", getRemoteUserCriteria(broadcastUserId), userInfo.getResourceSpace());
	}

	@Override
	public List<Map<String, Object>> getBroadCastUsers(UserInfo userInfo, long broadcastId) throws Exception {
		// Two queries: the broadcast's code first, then every RemoteUsers row carrying it.
		return QueryUtil.getRowsAsListOfMaps("RemoteUsers", getUsersCriteria(getInvitationCode(userInfo, broadcastId)), userInfo.getResourceSpace());
	}

	@Override
	public int getBroadcastUsersCount(UserInfo userInfo, Long broadcastId) throws Exception {
		// Counted through the code as well, so users added under another code are not included.
		return QueryUtil.getCount("RemoteUsers", getUsersCriteria(getInvitationCode(userInfo, broadcastId)), userInfo.getResourceSpace());
	}

	@Override
	public String getBroadcastUserName(UserInfo userInfo, String joinID, String zuid) throws Exception {
		// joinID is the invitation code, not the broadcast id; the user is matched by code and
		// unique id text.
		return (String) QueryUtil.getValue("RemoteUsers", getUserCriteria(joinID, zuid), "USER_NAME", userInfo.getResourceSpace());
	}

	@Override
	public long getBroadcastUserId(UserInfo userInfo, String joinID, String zuid) throws Exception {
		// Same match as getBroadcastUserName; the returned Long is unboxed.
		return (Long) QueryUtil.getValue("RemoteUsers", getUserCriteria(joinID, zuid), "REMOTE_USER_ID", userInfo.getResourceSpace());
	}

	@Override
	public String getBroadcastUserName(Map filter) throws Exception {
		// This table keeps the name as USER_NAME.
		return (String) filter.get("USER_NAME");
	}

	@Override
	public int getBroadcastUserStatus(Map filter) throws Exception {
		// STATUS is unboxed, as written by addBroadcastUser or updateBroadcastUserStatus.
		return (Integer) filter.get("STATUS");
	}

	private static Object getValue(UserInfo userInfo, long broadcastId, String column) throws Exception {
		// Every single-column read of RemoteDocuments goes through here, one query per call.
		return QueryUtil.getValue("RemoteDocuments", getBroadcastCriteria(broadcastId), column, userInfo.getResourceSpace());
	}

	private static void setValue(UserInfo userInfo, long broadcastId, String column, Object value) throws Exception {
		// Every single-column write of RemoteDocuments goes through here, including the invitation
		// code and the joined address list; each call is its own update.
		QueryUtil.update("RemoteDocuments", getBroadcastCriteria(broadcastId), Collections.singletonMap(column, value), userInfo.getResourceSpace());
	}

	private static Criteria getBroadcastCriteria(Long broadcastId) {
		// Takes a boxed id so that the Long-taking methods can pass their id directly.
		return new Criteria(Column.getColumn("RemoteDocuments", "REMOTE_ID"), broadcastId, 0);
	}

	private static Criteria getUsersCriteria(String inviteCode) {
		// Users belong to a broadcast only through the code text, so this is the link between
		// RemoteDocuments and RemoteUsers.
		return new Criteria(Column.getColumn("RemoteUsers", "INVITATION_CODE"), inviteCode, 0);
	}

	private static Criteria getUserCriteria(String inviteCode, String zuid) {
		// Narrows the code's users to the one with the given unique id text.
		return getUsersCriteria(inviteCode).and(new Criteria(Column.getColumn("RemoteUsers", "USER_UNIQUE_ID"), zuid, 0));
	}

	private static Criteria getRemoteUserCriteria(long remoteUserId) {
		// Keys a single RemoteUsers row by its generated id.
		return new Criteria(Column.getColumn("RemoteUsers", "REMOTE_USER_ID"), remoteUserId, 0);
	}

	private static Criteria getCoPresentersCriteria(long broadcastId) {
		// Co-presenter rows are keyed by the broadcast id itself, not by the invitation code.
		return new Criteria(Column.getColumn("RemoteCopresenters", "REMOTE_ID"), broadcastId, 0);
	}

	@Override public void removeCleanUpTaskIfPresent(UserInfo userInfo, long broadcastId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getStarterPresenter(UserInfo userInfo, Long presentationId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public long shareAsRemoteDocument(String collabId, Long dbId, String documentServerId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isRemoteDoc(String collaborationId, Long docId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void saveCollaborationDetails(String collaborationId,Long docId, Long dbID,int status) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean hasCollaboration(String collabId, Long presentationId, int documentType) throws Exception { throw new UnsupportedOperationException(); }
	@Override public String getRemotePresId(String collabId, String email) throws Exception { throw new UnsupportedOperationException(); }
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
	@Override public Map getUserDetails(UserInfo userInfo, String broadcastId, long docId, String userZuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void guestRename(UserInfo userInfo, long broadcastId, String userZuid, String userName, long userId, String guestId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void addReaction(String collabId, String reactionType, Long sentHostTime) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isBroadcastConferenceEnabled(UserInfo userInfo) throws Exception { throw new UnsupportedOperationException(); }
	@Override public Map getSessionDetails(UserInfo userInfo,String broadcastId,long docId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void leaveBroadcast(UserInfo userInfo, long broadcastId, long docId, long userId, String userZuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void endBroadcast(UserInfo userInfo, long broadcastId, long docId, String userZuid) throws Exception { throw new UnsupportedOperationException(); }
	@Override public List<Map> getBroadcastInfos(String collabId, long presentationId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void handleBroadcastTransaction(UserInfo userInfo, long broadcastId, String uName, String action) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void broadcastCleanUp(UserInfo userInfo, String collabId, long presentationId) throws Exception { throw new UnsupportedOperationException(); }
}
