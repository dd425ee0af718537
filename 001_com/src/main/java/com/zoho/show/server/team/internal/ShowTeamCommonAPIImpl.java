/*
 * Fetches a team's meta info: one Team_Details row of the current data space, found by comparing
 * its ZSOID column to the org id written as text, and returned as a JSON object built from the row
 * map.
 */
package com.zoho.show.server.team.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.show.server.team.ShowTeamCommonAPI;

import java.util.Map;

import org.json.JSONObject;

/**
 * Bean "ShowTeamCommonAPI", looked up with the team's data space: a team's meta info is its
 * Team_Details row (TEAM_ID, ZSOID, OWNER_ID, CREATED_TIME) in that space.
 */
public class ShowTeamCommonAPIImpl implements ShowTeamCommonAPI {

    /**
     * The row of the org orgId, or null when the space has none. The row is found by the org alone;
     * the presentation (null from SlackFSApiImpl.renameResource) does not narrow it.
     */
    @Override
    public JSONObject getTeamMetaInfo(Long orgId, String presentationId) throws Exception {
        Map row = QueryUtil.getRowAsMap("Team_Details", new Criteria(Column.getColumn("Team_Details", "ZSOID"), String.valueOf(orgId), 0), null);
        // A missing row gives null rather than an empty object, so callers must check for null.
        return row == null ? null : new JSONObject(row);
    }
}
