/*
 * Routes each broadcast persistence call to one of two back ends: a BroadCastNewAPI (or, for the
 * host, presenter, co-presenter and user-validity checks, a BroadCastDataAPI) when BroadCastUtil
 * reports the new table is enabled, and a BroadcastAPI otherwise. Both back ends are fetched on
 * each call from the ShowDeliverAPI singleton for the caller's resource space. The flag is asked
 * about the user alone before a broadcast exists, about the user and broadcast id once one does,
 * and about the record map itself for methods that read from a map already fetched. Several legacy
 * operations are keyed by invitation code instead of broadcast id, so those paths first resolve
 * the code through getInvitationCode. getBroadcastIdFromCollabId is the exception: it has no user
 * to ask about, so it tries the new store first and falls back to the legacy one.
 */
package com.adventnet.zoho.show.server.db.api.deliver.internal;

import com.adventnet.zoho.show.server.db.api.deliver.BroadCastDBFlowAPI;
import com.adventnet.zoho.show.server.db.api.deliver.BroadCastDataAPI;
import com.adventnet.zoho.show.server.db.api.deliver.BroadCastNewAPI;
import com.adventnet.zoho.show.server.db.api.deliver.BroadcastAPI;
import com.adventnet.zoho.show.server.db.api.deliver.ShowDeliverAPI;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.util.BroadCastUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * Holds no fields and caches nothing: every method asks the flag and fetches its back end again on
 * each call, so two calls for the same broadcast each make their own routing decision.
 */
public class BroadCastDBFlowAPIImpl implements BroadCastDBFlowAPI {

	/**
	 * Routes on the user only, because no broadcast id exists yet; the returned id comes from
	 * whichever store created the record, and later calls with that id rely on the per-broadcast
	 * check picking the same store.
	 */
	@Override
	public long addBroadcast(UserInfo userInfo, long docId, int sessionType) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.addBroadcast(userInfo,docId,sessionType);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.addBroadcast(userInfo, docId, sessionType);
	}

	/**
	 * Like addBroadcast, decides on the user alone since the broadcast does not exist yet; both
	 * stores receive the same three arguments in the same order.
	 */
	@Override
	public long addIntegrationBroadcast(UserInfo userInfo, long docId, String currentUserId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.addIntegrationBroadcast(userInfo,docId,currentUserId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.addIntegrationBroadcast(userInfo, docId, currentUserId);
	}

	/**
	 * The two stores key the new row differently: the new one takes broadcastId and userRole and
	 * ignores inviteCode, while the legacy one takes only inviteCode and ignores the role, so
	 * callers must supply both a real id for routing and the invite code. Both targets take
	 * userName before userId, the reverse of this method's own parameter order.
	 */
	@Override
	public long addBroadcastUser(UserInfo userInfo, long broadcastId, String inviteCode, String userId, String userName, int userRole) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.addBroadcastUser(userInfo, broadcastId, userName, userId, userRole);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.addBroadcastUser(userInfo, inviteCode, userName, userId);
	}

	/**
	 * On the legacy path userRole is dropped and the invitation code is looked up first, because
	 * the legacy store adds users by code; that lookup repeats the routing check inside
	 * getInvitationCode. Example: for a broadcast whose flag is false this method makes two flag
	 * checks and two legacy store calls.
	 */
	@Override
	public List<Map<String, Object>> addBroadcastUsers(UserInfo userInfo, long broadcastId, JSONArray usersData, int userRole) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.addBroadcastUsers(userInfo, broadcastId, usersData, userRole);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		String inviteCode = getInvitationCode(userInfo, broadcastId);
		return broadcastAPI.addBroadcastUsers(userInfo, inviteCode, usersData);
	}
	
	/**
	 * Void operations use if/else rather than an early return, but the routing is the same:
	 * exactly one store receives the change per call, and nothing here mirrors it into the other
	 * store.
	 */
	@Override
	public void addCoPresenter(UserInfo userInfo, long broadcastId, long userId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadcastNewAPI.addCopresenter(userInfo, broadcastId, userId);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.addCoPresenter(userInfo, broadcastId, userId);
		}
	}

	/**
	 * emailIds arrives as a Set, so exact duplicate strings are already collapsed before either
	 * store sees them; strings differing only in case stay separate.
	 */
	@Override
	public void addInvitedUsers(UserInfo userInfo, long broadcastId, Set<String> emailIds) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadcastNewAPI.addInvitedUsers(userInfo,broadcastId, emailIds);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.addInvitedUsers(userInfo,broadcastId, emailIds);
		}
	}

	/**
	 * presenter is passed as a String, whereas addCoPresenter takes a long user id; either store
	 * receives the value unchanged.
	 */
	@Override
	public void updatePresenter(UserInfo userInfo, long broadcastId, String presenter) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadcastNewAPI.updatePresenter(userInfo,broadcastId,presenter);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.updatePresenter(userInfo,broadcastId,presenter);
		}
	}

	/**
	 * No bounds are checked here; the slide number reaches the chosen store exactly as passed, and
	 * getCurrentSlide reads it back through the same check.
	 */
	@Override
	public void updateCurrentSlide(UserInfo userInfo, long broadcastId, int currentSlide) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadcastNewAPI.updateCurrentSlide(userInfo,broadcastId,currentSlide);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.updateCurrentSlide(userInfo,broadcastId,currentSlide);
		}
	}

	/**
	 * The int status code is forwarded without translation, so the same number goes to either
	 * store; getSessionStatus reads it back through the same per-broadcast check.
	 */
	@Override
	public void updateBroadcastStatus(UserInfo userInfo, long broadcastId, int status) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadcastNewAPI.updateBroadcastStatus(userInfo,broadcastId,status);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.updateBroadcastStatus(userInfo,broadcastId,status);
		}
	}

	/**
	 * Routing per broadcast keeps the saved version with the rest of that broadcast's record in
	 * the same store; the int is forwarded unchanged.
	 */
	@Override
	public void updateLastSavedVersion(UserInfo userInfo, long broadcastId, int lastSavedVersion) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadCastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadCastNewAPI.updateLastSavedVersion(userInfo,broadcastId,lastSavedVersion);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.updateLastSavedVersion(userInfo,broadcastId,lastSavedVersion);
		}
	}
	
	/**
	 * inviteMessage is not checked here, so null or empty text reaches the store as given;
	 * getInviteMessage reads it back through the same check.
	 */
	@Override
	public void updateInvitationMessage(UserInfo userInfo, long broadcastId, String inviteMessage) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadcastNewAPI.updateInvitationMessage(userInfo,broadcastId,inviteMessage);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.updateInvitationMessage(userInfo,broadcastId,inviteMessage);
		}
	}

	/**
	 * Writes the setting that isDownloadAllowed reads; both go through the same per-broadcast
	 * check and so address the same store.
	 */
	@Override
	public void updateAllowDownload(UserInfo userInfo, long broadcastId, boolean isAllowed) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadcastNewAPI.updateAllowDownload(userInfo, broadcastId, isAllowed);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.updateAllowDownload(userInfo, broadcastId, isAllowed);
		}
	}
	
	/**
	 * taskId is a boxed Long, so null passes through to the store untouched; getCleanUpTaskId
	 * likewise returns a boxed Long.
	 */
	@Override
	public void updateCleanUpTaskId(UserInfo userInfo, long broadcastId, Long taskId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadcastNewAPI.updateCleanUpTaskId(userInfo, broadcastId, taskId);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.updateCleanUpTaskId(userInfo, broadcastId, taskId);
		}
	}

	/**
	 * broadcastId is used only to pick the store; the update itself is keyed by broadcastUserId,
	 * so the two must belong to the same broadcast or the change is sent to whatever store the
	 * broadcast id selects.
	 */
	@Override
	public void updateBroadcastUserStatus(UserInfo userInfo, long broadcastId, long broadcastUserId, int status) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadcastNewAPI.updateBroadcastUserStatus(userInfo, broadcastUserId, status);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.updateBroadcastUserStatus(userInfo, broadcastUserId, status);
		}
	}
	
	/**
	 * Same shape as updateBroadcastUserStatus: broadcastId only routes, broadcastUserId identifies
	 * the row to rename.
	 */
	@Override
	public void updateBroadcastUserName(UserInfo userInfo, long broadcastId, long broadcastUserId, String userName) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadcastNewAPI.updateBroadcastUserName(userInfo, broadcastUserId, userName);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.updateBroadcastUserName(userInfo, broadcastUserId, userName);
		}
	}

	/**
	 * The new store deletes by broadcast id and user id, the legacy one by invitation code and
	 * user id, which getInvitationCode resolves first; the boolean comes straight from the chosen
	 * store.
	 */
	@Override
	public boolean deleteBroadcastUser(UserInfo userInfo, long broadcastId, String userId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.deleteBroadcastUser(userInfo, broadcastId, userId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		String inviteCode = getInvitationCode(userInfo, broadcastId);
		return broadcastAPI.deleteBroadcastUser(userInfo, inviteCode, userId);
	}

	/**
	 * Both stores accept the broadcast id directly here, so unlike deleteBroadcastUser no
	 * invitation code lookup is needed.
	 */
	@Override
	public void deleteBroadcastUsers(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadcastNewAPI.deleteBroadcastUsers(userInfo, broadcastId);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.deleteBroadcastUsers(userInfo, broadcastId);
		}
	}

	/**
	 * Pairs with addCoPresenter, which writes through the same per-broadcast check, so the delete
	 * targets the store the co-presenters were added to.
	 */
	@Override
	public void deleteCoPresenters(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			broadcastNewAPI.deleteCoPresenters(userInfo, broadcastId);
		} else {
			BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
			broadcastAPI.deleteCoPresenters(userInfo, broadcastId);
		}
	}

	/**
	 * Returns a map of the broadcast from the chosen store; the overloads below that take a
	 * broadcast map decide their store from the map's contents instead of from an id.
	 */
	@Override
	public Map<String, Object> getBroadcastInfo(UserInfo userInfo, Long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getBroadcastInfo(userInfo, broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getBroadcastInfo(userInfo, broadcastId);
	}

	/**
	 * Used internally by addBroadcastUsers, deleteBroadcastUser and getBroadcastUserName to turn
	 * an id into the code the legacy store is keyed by; it is also public, and on the new path it
	 * returns the new store's code.
	 */
	@Override
	public String getInvitationCode(UserInfo userInfo, Long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getInvitationCode(userInfo,broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getInvitationCode(userInfo,broadcastId);
	}

	/**
	 * Returns the host as a String looked up by id; the overload taking a broadcast map returns it
	 * as a long.
	 */
	@Override
	public String getHost(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadCastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadCastNewAPI.getHost(userInfo, broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getHost(userInfo, broadcastId);
	}
	
	/**
	 * Reads the value written by updatePresenter, from the store the same per-broadcast check
	 * selects.
	 */
	@Override
	public String getPresenter(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadCastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadCastNewAPI.getPresenter(userInfo, broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getPresenter(userInfo, broadcastId);
	}

	/**
	 * Reads back the sessionType given to addBroadcast, from whichever store the per-broadcast
	 * check picks now.
	 */
	@Override
	public int getSessionType(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getSessionType(userInfo,broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getSessionType(userInfo,broadcastId);
	}

	/**
	 * Returns the int status stored by updateBroadcastStatus, unchanged.
	 */
	@Override
	public int getSessionStatus(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo, broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getSessionStatus(userInfo, broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getSessionStatus(userInfo, broadcastId);
	}

	@Override
	public int getCurrentSlide(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getCurrentSlide(userInfo,broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getCurrentSlide(userInfo,broadcastId);
	}

	@Override
	public String getInviteMessage(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getInviteMessage(userInfo, broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getInviteMessage(userInfo, broadcastId);
	}

	/**
	 * Routes on the map, not on the user or an id, so the map is read by the accessor of the store
	 * the flag assigns to it; userInfo only supplies the resource space.
	 */
	@Override
	public long getBroadcastId(UserInfo userInfo, Map broadcastInfo) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(broadcastInfo)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getBroadcastId(broadcastInfo);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getBroadcastId(broadcastInfo);
	}

	/**
	 * Has no UserInfo, so no flag is consulted; the new store is always asked first and the legacy
	 * store only when it finds nothing. If both stores held the collab id, the new store's
	 * broadcast id would win.
	 */
	@Override
	public long getBroadcastIdFromCollabId(String dbSpace, long collabId) throws Exception {
		// Kept boxed so a null from the new store can be tested before the value is unboxed for
		// the long return.
		Long broadcastId = null;
		BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(dbSpace);
		broadcastId = broadcastNewAPI.getBroadcastIdFromCollabId(dbSpace,collabId);
		if(broadcastId != null) {
			return broadcastId;
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(dbSpace);
		return broadcastAPI.getBroadcastIdFromCollabId(dbSpace, collabId);
	}

	/**
	 * The boxed Long result lets either store return null, which callers that unbox it must
	 * handle.
	 */
	@Override
	public Long getDocId(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getDocId(userInfo, broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getDocId(userInfo, broadcastId);
	}

	/**
	 * The two stores name this accessor differently, getCollabId versus getBroadcastCollabId;
	 * either way the result is returned as a primitive long.
	 */
	@Override
	public long getCollabId(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getCollabId(userInfo, broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getBroadcastCollabId(userInfo, broadcastId);
	}

	/**
	 * Reads the task id set by updateCleanUpTaskId, possibly null since the result stays boxed.
	 */
	@Override
	public Long getCleanUpTaskId(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getCleanUpTaskId(userInfo, broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getCleanUpTaskId(userInfo, broadcastId);
	}

	/**
	 * Role checks on the new path go to BroadCastDataAPI rather than BroadCastNewAPI; isPresenter,
	 * isValidUser and isCoPresenter do the same, while getHost and getPresenter still read through
	 * BroadCastNewAPI.
	 */
	@Override
	public boolean isHost(UserInfo userInfo, long broadcastId, String userId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastDataAPI broadcastDataAPI = ShowDeliverAPI.getInstance().getBroadcastDataAPI(userInfo.getResourceSpace());
			return broadcastDataAPI.isHost(userInfo, broadcastId, userId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.isHost(userInfo, broadcastId, userId);
	}

	@Override
	public boolean isPresenter(UserInfo userInfo, long broadcastId, String userId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastDataAPI broadcastDataAPI = ShowDeliverAPI.getInstance().getBroadcastDataAPI(userInfo.getResourceSpace());
			return broadcastDataAPI.isPresenter(userInfo, broadcastId, userId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.isPresenter(userInfo, broadcastId, userId);
	}

	/**
	 * Unlike the role checks above, session validity on the new path is answered by
	 * BroadCastNewAPI, not BroadCastDataAPI.
	 */
	@Override
	public boolean isValidSession(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.isValidSession(userInfo, broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.isValidSession(userInfo, broadcastId);
	}

	/**
	 * Reads the setting written by updateAllowDownload from the same store.
	 */
	@Override
	public boolean isDownloadAllowed(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.isDownloadAllowed(userInfo, broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.isDownloadAllowed(userInfo, broadcastId);
	}

	/**
	 * Routes on the map's contents; userInfo is used only to pick the resource space for the store
	 * lookup.
	 */
	@Override
	public long getSessionTotalTime(UserInfo userInfo, Map broadCastInfo) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(broadCastInfo)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getSessionTotalTime(broadCastInfo);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getSessionTotalTime(broadCastInfo);
	}

	/**
	 * Unlike getHost by id, which returns a String, this reads the host out of the map as a long.
	 */
	@Override
	public long getHost(UserInfo userInfo, Map broadCastInfo) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(broadCastInfo)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getHost(broadCastInfo);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getHost(broadCastInfo);
	}

	/**
	 * The legacy store's map accessor here is getCollabId, whereas the id-based overload above
	 * calls getBroadcastCollabId.
	 */
	@Override
	public long getCollabId(UserInfo userInfo, Map broadCastInfo) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(broadCastInfo)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getCollabId(broadCastInfo);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getCollabId(broadCastInfo);
	}

	/**
	 * broadcastId only routes; both stores look the user up by broadcastUserId alone.
	 */
	@Override
	public Map getBroadcastUserInfo(UserInfo userInfo, long broadcastId, long broadcastUserId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getBroadcastUserInfo(userInfo, broadcastUserId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getBroadcastUserInfo(userInfo, broadcastUserId);
	}

	@Override
	public List<Map<String, Object>> getBroadCastUsers(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getBroadCastUsers(userInfo, broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getBroadCastUsers(userInfo, broadcastId);
	}

	/**
	 * The new store resolves the name by broadcast id and user id; the legacy one needs the
	 * invitation code, fetched first through getInvitationCode.
	 */
	@Override
	public String getBroadcastUserName(UserInfo userInfo, long broadcastId, String userId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadCastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadCastNewAPI.getBroadcastUserName(userInfo, broadcastId, userId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		String inviteCode = getInvitationCode(userInfo, broadcastId);
		return broadcastAPI.getBroadcastUserName(userInfo, inviteCode, userId);
	}

	/**
	 * Here the caller supplies inviteCode directly: the new store ignores it and uses broadcastId,
	 * while the legacy store uses the code and sees broadcastId only through routing.
	 */
	@Override
	public long getBroadcastUserId(UserInfo userInfo, long broadcastId, String inviteCode, String userId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getBroadcastUserId(userInfo, broadcastId, userId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getBroadcastUserId(userInfo, inviteCode, userId);
	}

	/**
	 * The count is taken from the chosen store only, so users kept in the other store are not
	 * included.
	 */
	@Override
	public int getBroadcastUsersCount(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadcastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadcastNewAPI.getBroadcastUsersCount(userInfo, broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getBroadcastUsersCount(userInfo, broadcastId);
	}

	/**
	 * This and the following map accessors read fields from a user map but route on userInfo and
	 * broadcastId, not on the map, so broadcastId must be the broadcast the map came from for the
	 * matching accessor to be used.
	 */
	@Override
	public String getBroadcastUserName(UserInfo userInfo, long broadcastId, Map broadCastUserInfo) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadCastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadCastNewAPI.getBroadcastUserName(broadCastUserInfo);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getBroadcastUserName(broadCastUserInfo);
	}

	/**
	 * Same routing rule as the map-based getBroadcastUserName: the map is read by the accessor the
	 * broadcast id selects.
	 */
	@Override
	public String getUserId(UserInfo userInfo, long broadcastId, Map broadCastUserInfo) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadCastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadCastNewAPI.getUserId(broadCastUserInfo);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getUserId(broadCastUserInfo);
	}

	/**
	 * Returns the user's row id from the map as a long; this is the id that
	 * updateBroadcastUserStatus and getBroadcastUserInfo take.
	 */
	@Override
	public long getBroadcastUserId(UserInfo userInfo, long broadcastId, Map broadCastUserInfo) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadCastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadCastNewAPI.getBroadcastUserId(broadCastUserInfo);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getBroadcastUserId(broadCastUserInfo);
	}

	/**
	 * Reads the int status from the map, the same code that updateBroadcastUserStatus writes.
	 */
	@Override
	public int getBroadcastUserStatus(UserInfo userInfo, long broadcastId, Map broadCastUserInfo) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadCastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadCastNewAPI.getBroadcastUserStatus(broadCastUserInfo);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getBroadcastUserStatus(broadCastUserInfo);
	}

	/**
	 * On the new path membership is checked by BroadCastDataAPI, like the other role checks.
	 */
	@Override
	public boolean isValidUser(UserInfo userInfo, long broadcastId, String userId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastDataAPI broadcastDataAPI = ShowDeliverAPI.getInstance().getBroadcastDataAPI(userInfo.getResourceSpace());
			return broadcastDataAPI.isValidUser(userInfo,broadcastId,userId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.isValidUser(userInfo,broadcastId,userId);
	}

	/**
	 * Returns co-presenter ids as Long, matching the long user id that addCoPresenter takes.
	 */
	@Override
	public List<Long> getCoPresenters(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadCastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadCastNewAPI.getCoPresenters(userInfo,broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getCoPresenters(userInfo,broadcastId);
	}

	/**
	 * Takes userId as a String although getCoPresenters returns Long ids; the chosen store does
	 * the comparison.
	 */
	@Override
	public boolean isCoPresenter(UserInfo userInfo, long broadcastId, String userId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastDataAPI broadcastDataAPI = ShowDeliverAPI.getInstance().getBroadcastDataAPI(userInfo.getResourceSpace());
			return broadcastDataAPI.isCoPresenter(userInfo,broadcastId,userId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.isCoPresenter(userInfo,broadcastId,userId);
	}

	/**
	 * The limit itself is applied inside the chosen store; this method only routes and returns its
	 * answer.
	 */
	@Override
	public boolean isCoPresenterLimitExceeded(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadCastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadCastNewAPI.isCoPresenterLimitExceeded(userInfo,broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.isCoPresenterLimitExceeded(userInfo,broadcastId);
	}

	/**
	 * Returns the invited entries as a List, in whatever order the store gives, although
	 * addInvitedUsers takes them as a Set.
	 */
	@Override
	public List<String> getInvitedUsers(UserInfo userInfo, long broadcastId) throws Exception {
		if(BroadCastUtil.isBroadcastNewTableEnabled(userInfo,broadcastId)) {
			BroadCastNewAPI broadCastNewAPI = ShowDeliverAPI.getInstance().getBroadcastNewAPI(userInfo.getResourceSpace());
			return broadCastNewAPI.getInvitedUsers(userInfo,broadcastId);
		}
		BroadcastAPI broadcastAPI = ShowDeliverAPI.getInstance().getBroadcastAPI(userInfo.getResourceSpace());
		return broadcastAPI.getInvitedUsers(userInfo,broadcastId);
	}
}
