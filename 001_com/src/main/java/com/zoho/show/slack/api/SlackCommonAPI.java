/*
 * Declares two operations: fetching a bot token for a team ID, and updating a remote file from an
 * input stream, which yields a JSONObject.
 */
package com.zoho.show.slack.api;

import java.io.InputStream;

import org.json.JSONObject;

public interface SlackCommonAPI {

    public String getBotToken(String teamID) throws Exception;
    public JSONObject remoteFileUpate(String appToken, String remoteFileId, String fileUniqueId, InputStream inputData, String serviceUrl) throws Exception;
}
