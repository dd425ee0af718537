/*
 * Reads a broadcast comment's BroadcastComments row by COMMENT_ID from the caller's resource
 * space; the other two operations of this bean throw UnsupportedOperationException for any input.
 */
package com.adventnet.zoho.show.server.db.api.deliver.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.zoho.show.server.db.api.deliver.BroadcastCommentAPI;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

/**
 * Bean "BroadcastCommentAPI": the comment documents of broadcasts, BroadcastComments rows of a data
 * space.
 */
public class BroadcastCommentAPIImpl implements BroadcastCommentAPI {

	/**
	 * The BroadcastComments row as a map, or null.
	 */
	@Override
	public Map getCommentDocumentInfo(UserInfo userInfo, Long commentId) throws Exception {
		// The comment id alone selects the row, and userInfo must be non-null because its resource
		// space is read for every lookup.
		return QueryUtil.getRowAsMap("BroadcastComments", new Criteria(Column.getColumn("BroadcastComments", "COMMENT_ID"), commentId, 0), userInfo.getResourceSpace());
	}

	/**
	 * Comment data and meta updates are not served by this bean.
	 */
	@Override public Map getCommentData(UserInfo userInfo, Long commentId, Long docId) throws Exception { throw new UnsupportedOperationException(); }
	@Override public void updateCommentMetaValues(UserInfo userInfo, Long commentId, Map<String, Object> metaInfo) throws Exception { throw new UnsupportedOperationException(); }
}
