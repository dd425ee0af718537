/*
 * Two independent calls on Slack workspaces: getBotToken reads a team's token column from
 * Workspace_Details, and remoteFileUpate posts a form-encoded files.remote.update request and
 * parses Slack's reply. They share only the logger; the value getBotToken returns is the kind of
 * token the update's last argument carries.
 */
package com.zoho.show.slack.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.zoho.show.server.util.WPHTTPClient;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.show.slack.api.SlackCommonAPI;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Bean "SlackCommonAPI", looked up with the space that keeps the Slack workspaces
 * (Workspace_Details): a Slack team's bot token, and the update of a remote file through Slack's
 * file API at https://<slack.api.domain>/api/.
 */
public class SlackCommonAPIImpl implements SlackCommonAPI {

    private static Logger logger = Logger.getLogger(SlackCommonAPIImpl.class.getName());

    /**
     * The bot token kept for the Slack team, or null when the space has no workspace of that team.
     */
    @Override
    public String getBotToken(String teamID) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("Workspace_Details", "SLACK_TEAM_ID"), teamID, QueryConstants.EQUAL);
        // The column value is returned exactly as read; nothing here decodes it.
        return (String) QueryUtil.getValue("Workspace_Details", criteria, "ENCRYPTED_BOT_ACCESS_TOKEN", null);
    }

    /**
     * Sends files.remote.update for the remote file whose external id is remoteFileId, with the
     * title fileUniqueId, made with the token the caller passes last (SlackFSApiImpl.renameResource:
     * the team's bot token), and returns Slack's answer. appToken and inputData (null from that
     * caller) are not sent.
     */
    @Override
    public JSONObject remoteFileUpate(String appToken, String remoteFileId, String fileUniqueId, InputStream inputData, String serviceUrl) throws Exception {
        // Both values are URL-encoded in UTF-8 so that an & or = inside them cannot split the
        // body; a title of a&b is sent as a%26b.
        String params = "external_id=" + URLEncoder.encode(remoteFileId, StandardCharsets.UTF_8) + "&title=" + URLEncoder.encode(fileUniqueId, StandardCharsets.UTF_8);
        JSONObject reqParams = new JSONObject();
        // The token travels in the request options under accessToken, not in the form body.
        reqParams.put("accessToken", serviceUrl);
        String response = WPHTTPClient.executePost("https://" + Configuration.getString("slack.api.domain") + "/api/files.remote.update", params, reqParams);
        logger.log(Level.INFO, "Slack remote file update of {0} : {1}", new String[]{remoteFileId, response});
        // A reply that is not a JSON object, such as an empty body, makes this throw instead of
        // returning.
        return new JSONObject(response);
    }
}
