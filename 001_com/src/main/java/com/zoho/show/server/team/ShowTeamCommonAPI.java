/*
 * Declares a lookup of team metadata for an organization and presentation.
 */
package com.zoho.show.server.team;

import org.json.JSONObject;

public interface ShowTeamCommonAPI {

    public JSONObject getTeamMetaInfo(Long orgId, String presentationId) throws Exception;

}
