/*
 * Stores broadcasts of one data space as BroadCast rows, with their audience as BroadCastUsers
 * rows and their invited mail addresses as BroadCastInvitedUsers rows. addBroadcast inserts the
 * row and returns the generated BROADCAST_ID. Later calls key on that id through the shared
 * criteria builders at the end of the class, and a user is keyed either by broadcast id plus user
 * id or by its own BROADCAST_USER_ID. Most calls open the persistence of the caller's resource
 * space, so the UserInfo passed in decides which space is read or written. The Map-taking getters
 * read column names out of maps from getBroadcastInfo, getBroadcastUserInfo or getBroadCastUsers.
 */
package com.adventnet.zoho.show.server.db.api.deliver.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.constants.BroadCastConstants;
import com.adventnet.zoho.show.server.constants.ParameterConstants;
import com.adventnet.zoho.show.server.db.api.deliver.BroadCastNewAPI;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.constant.BroadCastUserRoles;
import com.zoho.show.server.util.ShowDocumentUtil;
import com.zoho.show.util.BroadCastUtil;

import java.util.ArrayList;
import java.util.Collections;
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
 * (STATUS 1 while it runs, 2 once stopped; its id and the legacy store's come from the space's
 * one series of ids, so they never meet) and its audience the BroadCastUsers rows of its id,
 * co-presenters by their ROLE; the invited mail addresses are its BroadCastInvitedUsers rows.
 * The invitation code is the encrypted "broadcastId;space;START_TIME".
 */
public class BroadCastNewAPIImpl implements BroadCastNewAPI {

	/**
	 * Shared by every instance; in this class only addBroadcast logs through it.
	 */
	private static Logger logger = Logger.getLogger(BroadCastNewAPIImpl.class.getName());

	/**
	 * A broadcast of the session type, hosted and presented by the user, with a new collaboration
	 * for its messages.
	 */
	@Override
	public long addBroadcast(UserInfo userInfo, long docId, int sessionType) throws Exception {
		// A new collaboration id is created on every call, before the broadcast row exists, and
		// the creator id passed on becomes both HOST and PRESENTER.
		Long collabId = ShowDocumentUtil.createCollabIDForShowDocuments(userInfo.getWmsUname(), userInfo.getCreatorId());
		return addBroadcast(userInfo, docId, sessionType, userInfo.getCreatorId(), collabId);
	}

	/**
	 * An integration broadcast (session type 3) has no collaboration; its host is the given id.
	 */
	@Override
	public long addIntegrationBroadcast(UserInfo userInfo, long docId, String integrationId) throws Exception {
		// The null collaboration id is stored as is, and getCollabId later turns it into -1.
		return addBroadcast(userInfo, docId, 3, integrationId, null);
	}

	/**
	 * A running broadcast (STATUS 1) on slide 0, download not allowed.
	 */
	private long addBroadcast(UserInfo userInfo, long docId, int sessionType, String host, Long collabId) throws Exception {
		// Each insert builds a fresh DataObject, so only the rows added to it here are written by
		// the add below.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row row = new Row("BroadCast");
		row.set("DOCUMENT_ID", docId);
		row.set("COLLABORATION_ID", collabId);
		row.set("SESSION_TYPE", sessionType);
		row.set("STATUS", 1);
		row.set("HOST", host);
		row.set("PRESENTER", host);
		row.set("CURRENT_SLIDE", 0);
		row.set("IS_DOWNLOAD_ALLOWED", false);
		// START_TIME is the only stored input to the invitation code besides the id and space, and
		// getSessionTotalTime measures from it.
		row.set("START_TIME", System.currentTimeMillis());
		data.addRow(row);
		persistence.add(data);
		// The BROADCAST_ID assigned by the store is read back from the DataObject's BroadCast row
		// after the add.
		Long broadcastId = (Long) data.getRow("BroadCast").get("BROADCAST_ID");
		logger.log(Level.INFO, "Broadcast {0} added for document {1}", new Object[]{broadcastId, docId});
		return broadcastId;
	}

	/**
	 * The BroadCast row as a map, or null.
	 */
	@Override
	public Map<String, Object> getBroadcastInfo(UserInfo userInfo, Long broadcastId) throws Exception {
		// The map's keys are BroadCast column names, which getBroadcastId, getHost, getCollabId
		// and getSessionTotalTime in their Map forms read.
		return QueryUtil.getRowAsMap("BroadCast", getBroadcastCriteria(broadcastId), userInfo.getResourceSpace());
	}

	/**
	 * The code is not stored: each call reads START_TIME and passes it with the id to
	 * BroadCastUtil.encryptInviteCode, so the inputs stay the same as long as the row's START_TIME
	 * does.
	 */
	@Override
	public String getInvitationCode(UserInfo userInfo, long broadcastId) throws Exception {
		Long startTime = (Long) QueryUtil.getValue("BroadCast", getBroadcastCriteria(broadcastId), "START_TIME", userInfo.getResourceSpace());
		return BroadCastUtil.encryptInviteCode(userInfo, broadcastId, startTime);
	}

	@Override
	public int getSessionStatus(UserInfo userInfo, long broadcastId) throws Exception {
		// The stored STATUS is unboxed to int; addBroadcast writes 1 and updateBroadcastStatus
		// writes whatever value it is given.
		return (Integer) QueryUtil.getValue("BroadCast", getBroadcastCriteria(broadcastId), "STATUS", userInfo.getResourceSpace());
	}

	/**
	 * Stopping (status 2) also sets END_TIME.
	 */
	@Override
	public void updateBroadcastStatus(UserInfo userInfo, long broadcastId, int status) throws Exception {
		// A map is used because the set of columns depends on the status: one column, or two when
		// stopping.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("STATUS", status);
		// Only status 2 stamps END_TIME; setting any other status leaves an earlier END_TIME in
		// place, and stopping twice overwrites it with the later time.
		if (status == 2) {
			values.put("END_TIME", System.currentTimeMillis());
		}
		QueryUtil.update("BroadCast", getBroadcastCriteria(broadcastId), values, userInfo.getResourceSpace());
	}

	/**
	 * Adds a BroadCastUsers row with the user's role, inactive; returns its BROADCAST_USER_ID.
	 */
	@Override
	public long addBroadcastUser(UserInfo userInfo, long broadcastId, String userName, String userId, int userRole) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row row = new Row("BroadCastUsers");
		row.set("BROADCAST_ID", broadcastId);
		// The id arrives as text and is parsed here, so a non-numeric id throws
		// NumberFormatException before anything is written.
		row.set("USER_ID", Long.valueOf(userId));
		row.set("NAME", userName);
		row.set("ROLE", userRole);
		// Every new user starts inactive; updateBroadcastUserStatus changes it later through the
		// returned id.
		row.set("STATUS", BroadCastConstants.USER_INACTIVE);
		data.addRow(row);
		persistence.add(data);
		// The BROADCAST_USER_ID generated on add is read back from the DataObject, as in
		// addBroadcast.
		return (Long) data.getRow("BroadCastUsers").get("BROADCAST_USER_ID");
	}

	/**
	 * Each entry holds remoteusername and remoteuseruniqueid; returns the added BroadCastUsers rows
	 * as maps.
	 */
	@Override
	public List<Map<String, Object>> addBroadcastUsers(UserInfo userInfo, long broadcastId, JSONArray users, int userRole) throws Exception {
		List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
		// Each user is written by its own add, so when one entry fails the users before it stay
		// stored; an empty array adds nothing and returns an empty list.
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			// The id is read with get and turned to text, so it may be a JSON number or string,
			// but it must still parse as a long in addBroadcastUser.
			String userId = String.valueOf(user.get(ParameterConstants.REMOTE_USER_UNIQUE_ID));
			long broadcastUserId = addBroadcastUser(userInfo, broadcastId, user.getString(ParameterConstants.REMOTE_USER_NAME), userId, userRole);
			// The new row is read again by its own id, so each returned map holds the values as
			// stored, including the generated id and status.
			added.add(QueryUtil.getRowAsMap("BroadCastUsers", new Criteria(Column.getColumn("BroadCastUsers", "BROADCAST_USER_ID"), broadcastUserId, 0), userInfo.getResourceSpace()));
		}
		return added;
	}

	@Override
	public long getBroadcastUserId(Map filter) throws Exception {
		// Reads a map produced from a BroadCastUsers row; the Long is unboxed.
		return (Long) filter.get("BROADCAST_USER_ID");
	}

	@Override
	public String getUserId(Map filter) throws Exception {
		// USER_ID is stored as a Long and returned as its decimal text; a map without the key
		// gives the text "null".
		return String.valueOf(filter.get("USER_ID"));
	}

	/**
	 * True when a user of that id was removed.
	 */
	@Override
	public boolean deleteBroadcastUser(UserInfo userInfo, long broadcastId, String userIds) throws Exception {
		// The whole string is parsed as one long and matched together with the broadcast id, so a
		// user with the same id in another broadcast is not touched.
		Criteria cri = getUsersCriteria(broadcastId).and(new Criteria(Column.getColumn("BroadCastUsers", "USER_ID"), Long.valueOf(userIds), 0));
		// The delete reports how many rows matched; any count above zero gives true.
		return GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace()).delete(cri) > 0;
	}

	@Override
	public void deleteBroadcastUsers(UserInfo userInfo, long broadcastId) throws Exception {
		// Removes every user row of the broadcast whatever its role; the BroadCast row and the
		// invited addresses stay.
		GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace()).delete(getUsersCriteria(broadcastId));
	}

	/**
	 * The user's row takes the co-presenter role.
	 */
	@Override
	public void addCopresenter(UserInfo userInfo, long broadcastId, long userID) throws Exception {
		// This changes the ROLE of a row the user already has in this broadcast and adds no row.
		QueryUtil.update("BroadCastUsers", getUserCriteria(broadcastId, userID), Collections.singletonMap("ROLE", BroadCastUserRoles.CO_PRESENTER), userInfo.getResourceSpace());
	}

	/**
	 * Co-presenters become participants again.
	 */
	@Override
	public void deleteCoPresenters(UserInfo userInfo, long broadcastId) throws Exception {
		// One update turns every co-presenter row of the broadcast back to participant; PRESENTER
		// in BroadCast is left as it is.
		QueryUtil.update("BroadCastUsers", getCoPresentersCriteria(broadcastId), Collections.singletonMap("ROLE", BroadCastUserRoles.PARTICIPANT), userInfo.getResourceSpace());
	}

	@Override
	public List<Long> getCoPresenters(UserInfo userInfo, long broadcastId) throws Exception {
		// Co-presenters are found by ROLE, so this list follows addCopresenter and
		// deleteCoPresenters.
		return QueryUtil.getColumnValues("BroadCastUsers", getCoPresentersCriteria(broadcastId), "USER_ID", userInfo.getResourceSpace());
	}

	/**
	 * True once the broadcast has as many co-presenters as the setting BROADCAST_COPRESENTERS_LIMIT
	 * allows, so that no more may be added.
	 */
	@Override
	public boolean isCoPresenterLimitExceeded(UserInfo userInfo, long broadcastId) throws Exception {
		// With a configured limit of 3, three co-presenter rows give 3 >= 3, true; two give false.
		return getCoPresenters(userInfo, broadcastId).size() >= Configuration.getInteger(BroadCastConstants.BROADCAST_COPRESENTERS_LIMIT);
	}

	/**
	 * One BroadCastInvitedUsers row for each mail address.
	 */
	@Override
	public void addInvitedUsers(UserInfo userInfo, long broadcastId, Set<String> invitedUserList) throws Exception {
		// All addresses go into one DataObject and are written by a single add below.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		// The Set keeps one call free of repeated addresses; addresses stored by earlier calls are
		// not checked here.
		for (String emailId : invitedUserList) {
			Row row = new Row("BroadCastInvitedUsers");
			row.set("BROADCAST_ID", broadcastId);
			row.set("EMAIL_ID", emailId);
			data.addRow(row);
		}
		persistence.add(data);
	}

	@Override
	public List<String> getInvitedUsers(UserInfo userInfo, long broadcastId) throws Exception {
		// Only the addresses are returned, one per BroadCastInvitedUsers row of the broadcast.
		return QueryUtil.getColumnValues("BroadCastInvitedUsers", new Criteria(Column.getColumn("BroadCastInvitedUsers", "BROADCAST_ID"), broadcastId, 0), "EMAIL_ID", userInfo.getResourceSpace());
	}

	@Override
	public void updatePresenter(UserInfo userInfo, long broadcastId, String remoteId) throws Exception {
		// PRESENTER holds the id text as given, and getPresenter returns that same text.
		setValue(userInfo, broadcastId, "PRESENTER", remoteId);
	}

	@Override
	public void updateCurrentSlide(UserInfo userInfo, long broadcastId, int slideNo) throws Exception {
		// CURRENT_SLIDE starts at 0 from addBroadcast; the number is stored without range checks.
		setValue(userInfo, broadcastId, "CURRENT_SLIDE", slideNo);
	}

	@Override
	public void updateLastSavedVersion(UserInfo userInfo, long broadcastId, int version) throws Exception {
		// LAST_SAVED_VERSION is written here but no getter in this class reads it.
		setValue(userInfo, broadcastId, "LAST_SAVED_VERSION", version);
	}

	@Override
	public void updateAllowDownload(UserInfo userInfo, long broadcastId, boolean allowDownload) throws Exception {
		// isDownloadAllowed reads back this flag, which addBroadcast sets to false.
		setValue(userInfo, broadcastId, "IS_DOWNLOAD_ALLOWED", allowDownload);
	}

	@Override
	public void updateInvitationMessage(UserInfo userInfo, long broadcastId, String inviteMessage) throws Exception {
		setValue(userInfo, broadcastId, "INVITE_MESSAGE", inviteMessage);
	}

	@Override
	public void updateCleanUpTaskId(UserInfo userInfo, long broadcastId, Long taskId) throws Exception {
		// A null task id is stored as null, and getCleanUpTaskId then returns null.
		setValue(userInfo, broadcastId, "CLEANUP_TASK_ID", taskId);
	}

	@Override
	public String getHost(UserInfo userInfo, long broadcastId) throws Exception {
		return (String) getValue(userInfo, broadcastId, "HOST");
	}

	@Override
	public String getPresenter(UserInfo userInfo, long broadcastId) throws Exception {
		return (String) getValue(userInfo, broadcastId, "PRESENTER");
	}

	@Override
	public int getSessionType(UserInfo userInfo, long broadcastId) throws Exception {
		// SESSION_TYPE is unboxed; integration broadcasts hold 3.
		return (Integer) getValue(userInfo, broadcastId, "SESSION_TYPE");
	}

	@Override
	public int getCurrentSlide(UserInfo userInfo, long broadcastId) throws Exception {
		return (Integer) getValue(userInfo, broadcastId, "CURRENT_SLIDE");
	}

	@Override
	public String getInviteMessage(UserInfo userInfo, long broadcastId) throws Exception {
		return (String) getValue(userInfo, broadcastId, "INVITE_MESSAGE");
	}

	@Override
	public Long getDocId(UserInfo userInfo, long broadcastId) throws Exception {
		// Returned boxed, so a row without a document id gives null here.
		return (Long) getValue(userInfo, broadcastId, "DOCUMENT_ID");
	}

	@Override
	public long getCollabId(UserInfo userInfo, long broadcastId) throws Exception {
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
		return (Boolean) getValue(userInfo, broadcastId, "IS_DOWNLOAD_ALLOWED");
	}

	/**
	 * As the router calls it: the broadcast of the collaboration in the data space, or null.
	 */
	@Override
	public Long getBroadcastIdFromCollabId(String dbSpace, long collabId) throws Exception {
		// The data space name is passed directly, without a UserInfo, and the lookup runs on
		// COLLABORATION_ID.
		return (Long) QueryUtil.getValue("BroadCast", new Criteria(Column.getColumn("BroadCast", "COLLABORATION_ID"), collabId, 0), "BROADCAST_ID", dbSpace);
	}

	@Override
	public long getBroadcastId(Map filter) throws Exception {
		// Reads a map from getBroadcastInfo; the Long is unboxed.
		return (Long) filter.get("BROADCAST_ID");
	}

	@Override
	public long getHost(Map filter) throws Exception {
		// HOST is stored as text and parsed here, so a host id that is not numeric throws
		// NumberFormatException.
		return Long.parseLong((String) filter.get("HOST"));
	}

	@Override
	public long getCollabId(Map filter) throws Exception {
		Long collabId = (Long) filter.get("COLLABORATION_ID");
		// The same -1 rule as getCollabId with a broadcast id.
		return collabId != null ? collabId : -1L;
	}

	/**
	 * Milliseconds from the start to the end, or to now while the broadcast runs.
	 */
	@Override
	public long getSessionTotalTime(Map filter) throws Exception {
		Long endTime = (Long) filter.get("END_TIME");
		// With START_TIME 1000 and END_TIME 61000 this gives 60000; with no END_TIME the current
		// clock is used, so the value grows on each call.
		return (endTime != null ? endTime : System.currentTimeMillis()) - (Long) filter.get("START_TIME");
	}

	@Override
	public void updateBroadcastUserStatus(UserInfo userInfo, long broadcastUserId, int userStatus) throws Exception {
		// Users are updated by their own BROADCAST_USER_ID, not by broadcast and user id.
		QueryUtil.update("BroadCastUsers", getBroadcastUserCriteria(broadcastUserId), Collections.singletonMap("STATUS", userStatus), userInfo.getResourceSpace());
	}

	@Override
	public void updateBroadcastUserName(UserInfo userInfo, long broadcastUserId, String userName) throws Exception {
		QueryUtil.update("BroadCastUsers", getBroadcastUserCriteria(broadcastUserId), Collections.singletonMap("NAME", userName), userInfo.getResourceSpace());
	}

	@Override
	public Map getBroadcastUserInfo(UserInfo userInfo, long broadcastUserId) throws Exception {
		// The map's keys are BroadCastUsers columns, read by the Map forms of getBroadcastUserId,
		// getUserId, getBroadcastUserName and getBroadcastUserStatus.
		return QueryUtil.getRowAsMap("BroadCastUsers", getBroadcastUserCriteria(broadcastUserId), userInfo.getResourceSpace());
	}

	@Override
	public List<Map<String, Object>> getBroadCastUsers(UserInfo userInfo, long broadcastId) throws Exception {
		// Every user row of the broadcast is returned, co-presenters included.
		return QueryUtil.getRowsAsListOfMaps("BroadCastUsers", getUsersCriteria(broadcastId), userInfo.getResourceSpace());
	}

	@Override
	public int getBroadcastUsersCount(UserInfo userInfo, long broadcastId) throws Exception {
		// The count covers every role, co-presenters included.
		return QueryUtil.getCount("BroadCastUsers", getUsersCriteria(broadcastId), userInfo.getResourceSpace());
	}

	@Override
	public String getBroadcastUserName(UserInfo userInfo, long broadcastId, String userId) throws Exception {
		// The user id text is parsed as a long and matched within the broadcast.
		return (String) QueryUtil.getValue("BroadCastUsers", getUserCriteria(broadcastId, Long.valueOf(userId)), "NAME", userInfo.getResourceSpace());
	}

	@Override
	public long getBroadcastUserId(UserInfo userInfo, long broadcastId, String zuid) throws Exception {
		// Same match as getBroadcastUserName; the returned Long is unboxed.
		return (Long) QueryUtil.getValue("BroadCastUsers", getUserCriteria(broadcastId, Long.valueOf(zuid)), "BROADCAST_USER_ID", userInfo.getResourceSpace());
	}

	@Override
	public String getBroadcastUserName(Map filter) throws Exception {
		return (String) filter.get("NAME");
	}

	@Override
	public int getBroadcastUserStatus(Map filter) throws Exception {
		// STATUS is unboxed, as written by addBroadcastUser or updateBroadcastUserStatus.
		return (Integer) filter.get("STATUS");
	}

	/**
	 * Every single-column read of BroadCast goes through here, one query per call.
	 */
	private static Object getValue(UserInfo userInfo, long broadcastId, String column) throws Exception {
		return QueryUtil.getValue("BroadCast", getBroadcastCriteria(broadcastId), column, userInfo.getResourceSpace());
	}

	/**
	 * Every single-column write of BroadCast goes through here; each setter is its own update, so
	 * two setters are not applied together.
	 */
	private static void setValue(UserInfo userInfo, long broadcastId, String column, Object value) throws Exception {
		QueryUtil.update("BroadCast", getBroadcastCriteria(broadcastId), Collections.singletonMap(column, value), userInfo.getResourceSpace());
	}

	/**
	 * Takes a boxed id so that getBroadcastInfo can pass its Long directly; the long callers are
	 * boxed.
	 */
	static Criteria getBroadcastCriteria(Long broadcastId) {
		return new Criteria(Column.getColumn("BroadCast", "BROADCAST_ID"), broadcastId, 0);
	}

	static Criteria getUsersCriteria(long broadcastId) {
		return new Criteria(Column.getColumn("BroadCastUsers", "BROADCAST_ID"), broadcastId, 0);
	}

	/**
	 * Narrows the broadcast's users to the one with the given user id.
	 */
	static Criteria getUserCriteria(long broadcastId, long userId) {
		return getUsersCriteria(broadcastId).and(new Criteria(Column.getColumn("BroadCastUsers", "USER_ID"), userId, 0));
	}

	/**
	 * Narrows the broadcast's users to those holding the co-presenter role.
	 */
	static Criteria getCoPresentersCriteria(long broadcastId) {
		return getUsersCriteria(broadcastId).and(new Criteria(Column.getColumn("BroadCastUsers", "ROLE"), BroadCastUserRoles.CO_PRESENTER, 0));
	}

	/**
	 * Private, as only the per-user updates and getBroadcastUserInfo key on BROADCAST_USER_ID.
	 */
	private static Criteria getBroadcastUserCriteria(long broadcastUserId) {
		return new Criteria(Column.getColumn("BroadCastUsers", "BROADCAST_USER_ID"), broadcastUserId, 0);
	}

	@Override public List<Map> getBroadcastInfos(String collabId, long presentationId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isHost(UserInfo userInfo, long broadcastId, String userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isPresenter(UserInfo userInfo, long broadcastId, String presenter) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isValidUser(UserInfo userInfo, long broadcastId, String userId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public boolean isCoPresenter(UserInfo userInfo, long broadcastId, String userId) throws Exception { throw new UnsupportedOperationException(); }
}
