/*
 * Answers role questions about a broadcast of the new store by reading its BroadCast row and its
 * BroadCastUsers rows in the caller's resource space. The criteria come from BroadCastNewAPIImpl's
 * package-level helpers, so both classes always match the same rows for a broadcast.
 */
package com.adventnet.zoho.show.server.db.api.deliver.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.zoho.show.server.db.api.deliver.BroadCastDataAPI;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.BroadcastProtos;

import java.util.Map;

/**
 * Bean "BroadCastDataAPI": role checks over the new broadcast store (BroadCastNewAPIImpl's tables).
 */
public class BroadCastDataAPIImpl implements BroadCastDataAPI {

	/**
	 * The broadcast's host or one of its users; a user id that is not a number is none of them.
	 */
	@Override
	public boolean isValidUser(UserInfo userInfo, long broadcastId, String userZUId) throws Exception {
		Map broadcastInfo = QueryUtil.getRowAsMap("BroadCast", BroadCastNewAPIImpl.getBroadcastCriteria(broadcastId), userInfo.getResourceSpace());
		if (broadcastInfo == null || userZUId == null) {
			return false;
		}
		// The host is checked first, as plain text: for an integration broadcast HOST holds the
		// integration id, which need not be numeric and could not pass the digit check below.
		if (userZUId.equals(broadcastInfo.get("HOST"))) {
			return true;
		}
		// USER_ID is numeric, so text that is not all digits stops here: "guest1" or "-5" give
		// false. A digit string longer than a long can hold still makes Long.valueOf throw.
		if (!userZUId.matches("\\d+")) {
			return false;
		}
		Criteria cri = BroadCastNewAPIImpl.getUsersCriteria(broadcastId).and(new Criteria(Column.getColumn("BroadCastUsers", "USER_ID"), Long.valueOf(userZUId), 0));
		return QueryUtil.getRow("BroadCastUsers", cri, userInfo.getResourceSpace()) != null;
	}

	@Override
	public boolean isHost(UserInfo userInfo, long broadcastId, String userId) throws Exception {
		// userId must not be null, since equals is called on it; the stored HOST is compared as
		// text, so "42" matches only a HOST of exactly "42".
		return userId.equals(QueryUtil.getValue("BroadCast", BroadCastNewAPIImpl.getBroadcastCriteria(broadcastId), "HOST", userInfo.getResourceSpace()));
	}

	@Override
	public boolean isPresenter(UserInfo userInfo, long broadcastId, String presenter) throws Exception {
		return presenter.equals(QueryUtil.getValue("BroadCast", BroadCastNewAPIImpl.getBroadcastCriteria(broadcastId), "PRESENTER", userInfo.getResourceSpace()));
	}

	/**
	 * A user of the broadcast in the co-presenter role.
	 */
	@Override
	public boolean isCoPresenter(UserInfo userInfo, long broadcastId, String zuid) throws Exception {
		// Unlike isValidUser there is no digit check here, so zuid must be a plain decimal number
		// or Long.valueOf throws before any query runs.
		Criteria cri = BroadCastNewAPIImpl.getCoPresentersCriteria(broadcastId).and(new Criteria(Column.getColumn("BroadCastUsers", "USER_ID"), Long.valueOf(zuid), 0));
		return QueryUtil.getRow("BroadCastUsers", cri, userInfo.getResourceSpace()) != null;
	}

	@Override public BroadcastProtos.Broadcast getBroadcast(UserInfo userInfo, long presentationId, long serverTime) throws Exception { throw new UnsupportedOperationException(); }
	@Override public int getCurrentVersion(UserInfo userInfo, long presentationId,long currentVersion) throws Exception { throw new UnsupportedOperationException(); }
}
