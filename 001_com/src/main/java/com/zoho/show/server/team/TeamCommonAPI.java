/*
 * Gives a shared entry point that fetches team and Slack service beans for a given database space.
 */
package com.zoho.show.server.team;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.show.slack.api.SlackCommonAPI;

public class TeamCommonAPI {

    private static TeamCommonAPI api = null;

    public static TeamCommonAPI getInstance() {
        if (api == null) {
            api = new TeamCommonAPI();
        }
        return api;
    }

    /**
     * The bean is found by its registered name within dbSpace; a bean of another type would fail
     * the cast with ClassCastException.
     */
    public ShowTeamCommonAPI getShowTeamCommonAPI(String dbSpace) throws Exception {
        return (ShowTeamCommonAPI) BeanUtil.lookup("ShowTeamCommonAPI", dbSpace);
    }

    public SlackCommonAPI getSlackCommonAPI(String dbSpace) throws Exception {
        return (SlackCommonAPI)BeanUtil.lookup("SlackCommonAPI", dbSpace);
    }
}
