/*
 * Declares starting, member management and stopping for two kinds of broadcast. The Wd methods
 * take the caller's UserInfo and zuids. The Integ methods carry an integration id and a zuid, and
 * two of them take no UserInfo. Each start has a plain form returning a long and a WithMembers
 * form that also takes a string of user email ids and returns a map.
 */
package com.adventnet.zoho.show.server.db.api.deliver;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public interface ShowIntegrationBroadcastAPI {

    public long startWdPresBroadcast(UserInfo userInfo,Long presentationId, String presenterZuid, String telementryId) throws Exception ;

    public long startIntegPresBroadcast(UserInfo userInfo,Long presentationId, String integrationId,String username,String telementryId) throws Exception ;

    public Map<String, Object> startWdPresBroadcastWithMembers(UserInfo userInfo,Long presentationId, String presenterZuid, String telementryId, String userEmailIds) throws Exception ;

    public Map<String, Object> startIntegPresBroadcastWithMembers(UserInfo userInfo,Long presentationId, String integrationId , String username, String telementryId, String userEmailIds) throws Exception ;

    public Long addWdPresBroadcastMember(UserInfo userInfo,Long broadcastId, String userZuid, String emailId, int userType) throws Exception ;

    public Map<String, Object> addWdPresBroadcastMembers(UserInfo userInfo,Long broadcastId, JSONArray users, int userType) throws Exception ;

    /**
     * Returns a list of String-to-String maps, while the Wd batch form returns a single map.
     */
    public List<Map<String, String>> addIntegPresBroadcastMembers(Long broadcastId,String integrationId, String zuid, JSONArray users) throws Exception ;

    /**
     * The Wd removal takes the zuids as one String, while the Integ removal identifies the member
     * by zuid and email id.
     */
    public boolean removeWDBroadcastMember(UserInfo userInfo,Long broadcastId, String userZuids ) throws Exception ;

    public boolean removeIntegBroadcastMember(Long broadcastId,String integrationId, String zuid, String emailId) throws Exception ;

    /**
     * This is the only method taking a resource URI and an auth token.
     */
    public boolean isIntegBroadcastSessionActive(UserInfo userInfo,String resourceURI,Long broadcastId,String authToken) throws Exception ;

    public boolean stopWdPresBroadcast(UserInfo userInfo,Long broadcastId) throws Exception ;

    public boolean stopIntegPresBroadcast(UserInfo userInfo,String integrationId,String zuid, Long broadcastId) throws Exception ;


}
