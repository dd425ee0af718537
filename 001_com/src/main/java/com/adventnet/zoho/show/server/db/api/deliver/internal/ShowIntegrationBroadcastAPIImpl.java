/*
 * Starts, stops and manages members of presentation broadcasts for two kinds of caller: web
 * document agents (Wd methods) and integration agents (Integ methods). Web document flows keep the
 * broadcast and its members in the database through the BroadCastDBFlowAPI from ShowDeliverAPI.
 * Integration flows create the broadcast through IntegrationBroadcastUtil and keep member
 * authorization and session status as Redis strings that live 10800 seconds. Each WithMembers
 * method first starts the broadcast, then adds the JSON member list under the new broadcast id and
 * returns both in a map. The status check reads the cached status first and falls back to the
 * database, and both stop methods update the database before deleting the cached status.
 */
package com.adventnet.zoho.show.server.db.api.deliver.internal;

import com.adventnet.zoho.show.server.db.api.deliver.BroadCastDBFlowAPI;
import com.adventnet.zoho.show.server.db.api.deliver.ShowDeliverAPI;
import com.adventnet.zoho.show.server.db.api.deliver.ShowIntegrationBroadcastAPI;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.RedisUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.util.IntegrationBroadcastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class contains the methods used by Presentation broadcast flow for web document and integration agents.
 */
public class ShowIntegrationBroadcastAPIImpl implements ShowIntegrationBroadcastAPI {

    /**
     * Shared by every method; parameters are passed as String arrays built with String.valueOf, so
     * a null id or list is logged as the text "null" instead of failing.
     */
    Logger logger = Logger.getLogger(ShowIntegrationBroadcastAPIImpl.class.getName());

    /**
     * This method handles start broadcast request for WD
     */
    @Override
    public long startWdPresBroadcast(UserInfo ownerInfo, Long docId, String rid, String authorName) throws Exception {
        logger.log(Level.INFO, "Starting Broadcast for presentation (Doc ID = {0}, RID= {1}), user = {2}", new String[]{String.valueOf(docId), rid, authorName});
        BroadCastDBFlowAPI broadcastDBFlowAPI = ShowDeliverAPI.getInstance().getBroadcastDBFlowAPI();
        // Creates the broadcast record with the owner's creator id as creator; the returned id
        // keys the session status below and is what callers get back.
        Long broadcastId = broadcastDBFlowAPI.addIntegrationBroadcast(ownerInfo, docId, ownerInfo.getCreatorId());
        // Must run after the record exists, because the status entry is keyed by the new broadcast
        // id together with rid.
        IntegrationBroadcastUtil.setWdPresBroadcastSessionStatus(rid,broadcastId,"SESSION_STARTED");
        logger.log(Level.INFO, "Initiated Broadcast :: (Doc ID = {0} , RID= {1}), BroadcastID = {2}", new String[]{String.valueOf(docId), rid, String.valueOf(broadcastId)});
        return broadcastId;
    }

    /**
     * This method  performs initial broadcast operations for integration agent
     */
    @Override
    public long startIntegPresBroadcast(UserInfo ownerInfo, Long docId, String rid, String authorName, String integServiceUniqueCode) throws Exception {
        logger.log(Level.INFO, "Initiating Broadcast for presentation (Doc ID = {0} , RID= {1}), user = {2}, integServiceUniqueCode = {3}", new String[]{String.valueOf(docId), rid, authorName, integServiceUniqueCode});
        // Unlike the Wd path, the database work for integration agents goes through
        // IntegrationBroadcastUtil instead of calling BroadCastDBFlowAPI directly here.
        Long broadcastId = IntegrationBroadcastUtil.startBroadcastDbOperation(ownerInfo, docId);
        // The status is keyed by service code, rid and broadcast id; isIntegBroadcastSessionActive
        // and stopIntegPresBroadcast build their key from the same three values.
        IntegrationBroadcastUtil.setIntegPresBroadcastSessionStatus(integServiceUniqueCode, rid, broadcastId, "SESSION_STARTED");
        logger.log(Level.INFO, "Initiated Integration Broadcast :: (Doc ID = {0} , RID= {1}), BroadcastID = {2}", new String[]{String.valueOf(docId), rid, String.valueOf(broadcastId)});
        return broadcastId;
    }

    /**
     * This method handles start broadcast request from web document agent
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> startWdPresBroadcastWithMembers(UserInfo userInfo, Long docId, String rid, String authorName, String broadcastUsersInfo) throws Exception {
        // Raw HashMap, hence the suppressed unchecked warning; values mix a long broadcast id and
        // String summaries.
        Map<String, Object> resultMap = new HashMap();
        logger.log(Level.INFO, "Starting broadcast for document (DOC ID = {0}, RID = {1}), with members = {2}", new String[]{String.valueOf(docId), rid, broadcastUsersInfo});

        // The broadcast is started before the member JSON is parsed, so malformed member text
        // throws after the broadcast already exists.
        long broadcastId = startWdPresBroadcast(userInfo, docId, rid, authorName);
        resultMap.put("broadcastid", broadcastId);
        // With no member text the result holds only "broadcastid".
        if (broadcastUsersInfo != null) {
            JSONArray broadcastUsersJsonArray = new JSONArray(broadcastUsersInfo);
            // Every member passed in this request gets role value 3.
            Map<String, Object> memberIdMap = addWdPresBroadcastMembers(userInfo, broadcastId, broadcastUsersJsonArray, 3);
            // Stored as the map's toString text, for example {u1=42, u2=43}, not as a nested map.
            resultMap.put("addedUsers", memberIdMap.toString());
        }
        logger.log(Level.INFO, "Start broadcast for document (DOC ID = {0}, RID = {1}), with members = {2}; status = {3}", new String[]{String.valueOf(docId), rid,  broadcastUsersInfo, String.valueOf(resultMap)});
        return resultMap;
    }

    /**
     * This method handles start brodcast request from integration agent
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> startIntegPresBroadcastWithMembers(UserInfo userInfo, Long docId, String rid, String authorName, String broadcastUsersInfo, String integServiceUniqueCode) throws Exception {
        Map<String, Object> resultMap = new HashMap();
        logger.log(Level.INFO, "Starting broadcast for document (DOC ID = {0}, RID = {1}), with members = {2}", new String[]{String.valueOf(docId), rid, broadcastUsersInfo});
        // Same order as the Wd flow: broadcast first, then members under the returned id.
        long broadcastId = startIntegPresBroadcast(userInfo, docId, rid, authorName, integServiceUniqueCode);
        resultMap.put("broadcastid", broadcastId);
        if (broadcastUsersInfo != null) {
            JSONArray broadcastUsersJsonArray = new JSONArray(broadcastUsersInfo);
            // Per-member failures come back as "skipped" entries in this list and do not throw, so
            // the call succeeds even when some members were not added.
            List<Map<String, String>> addedMembersStatus = addIntegPresBroadcastMembers(broadcastId, rid, integServiceUniqueCode, broadcastUsersJsonArray);
            resultMap.put("addUsersStatus", addedMembersStatus.toString());
        }
        logger.log(Level.INFO, "Start broadcast for document (DOC ID = {0}, RID = {1}), with members = {2}; status = {3}", new String[]{String.valueOf(docId), rid, broadcastUsersInfo, String.valueOf(resultMap)});
        return resultMap;
    }

    /**
     * This method adds a single member to broadcast session
     */
    @Override
    public Long addWdPresBroadcastMember(UserInfo userInfo, Long broadcastId, String broadcastUserUniqueId, String broadcastUserName, int userRole) throws Exception {
        BroadCastDBFlowAPI broadcastDBFlowAPI = ShowDeliverAPI.getInstance().getBroadcastDBFlowAPI();
        try {
            // The broadcast's invitation code is fetched first because addBroadcastUser needs it;
            // any failure in either call is logged with its stack trace and rethrown unchanged.
            String inviteCode = broadcastDBFlowAPI.getInvitationCode(userInfo, broadcastId);
            return broadcastDBFlowAPI.addBroadcastUser(userInfo, broadcastId, inviteCode, broadcastUserUniqueId, broadcastUserName, userRole);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occurred while adding user (broadcastUserUniqueId = {0}, broadcastUserName = {1}) to broadcast session BroadcastId = {2} : {3}", new String[]{broadcastUserUniqueId, broadcastUserName, String.valueOf(broadcastId), IOUtil.getExceptionAsString(ex)});
            throw ex;
        }
    }
    /**
     * This method adds multiple members to broadcast session
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> addWdPresBroadcastMembers(UserInfo userInfo, Long broadcastId, JSONArray broadcastUsersJsonArray, int userRole) throws Exception {
        Map<String, Object> memberIdMap = new HashMap();
        BroadCastDBFlowAPI broadcastDBFlowAPI = ShowDeliverAPI.getInstance().getBroadcastDBFlowAPI();

        try {
            // The bulk insert returns one map per added member; each is then resolved to its
            // database member id and its unique id.
            List<Map<String, Object>> addedMembersList = broadcastDBFlowAPI.addBroadcastUsers(userInfo, broadcastId, broadcastUsersJsonArray, userRole);
            for (Map<String, Object> addedMember : addedMembersList) {
                Long memberId = broadcastDBFlowAPI.getBroadcastUserId(userInfo, broadcastId.longValue(), addedMember);
                String memberUniqueId = broadcastDBFlowAPI.getUserId(userInfo, broadcastId, addedMember);
                // Keyed by unique id, so if two added members share a unique id only the later
                // member id is kept.
                memberIdMap.put(memberUniqueId, memberId);
            }
            logger.log(Level.INFO, "Added users {0} to broadcast (BroadcastID = {1}) successfully", new String[]{String.valueOf(addedMembersList), String.valueOf(broadcastId)});
            return memberIdMap;
        } catch (Exception ex) {
            // Rethrown unchanged to the caller; nothing is rolled back here.
            throw ex;
        }
    }

    /**
     * This method performs the add members to broadcast session for integration agent
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> addIntegPresBroadcastMembers(Long broadcastId, String rid, String integServiceCode, JSONArray broadcastUsersJsonArray) {
        logger.log(Level.INFO, "Adding members {0} to broadcast session remoteID = {1}", new String[]{String.valueOf(broadcastUsersJsonArray), String.valueOf(broadcastId)});
        // Declared outside the loop so the catch block can report whichever values were read
        // before the failure.
        String broadcastUserName = null, broadcastUserUniqueId = null;
        List<Map<String, String>> addUsersResult = new ArrayList<Map<String, String>>();
        if (broadcastUsersJsonArray != null) {
            for (int i = 0; i < broadcastUsersJsonArray.length(); i++) {
                try {
                    // Each entry has its own try, so an entry that throws gets a single
                    // "skipped" entry with the message, and later entries are still processed.
                    broadcastUserName = null;
                    broadcastUserUniqueId = null;
                    // A non-object entry makes this cast throw, and a missing key makes get throw;
                    // either way the entry is reported as skipped.
                    JSONObject _remoteUserData = (JSONObject) broadcastUsersJsonArray.get(i);
                    broadcastUserName = (String) _remoteUserData.get("remoteusername");
                    // String.valueOf lets numeric ids work too, for example 1234 becomes "1234".
                    broadcastUserUniqueId = String.valueOf(_remoteUserData.get("remoteuseruniqueid"));
                    if(broadcastUserUniqueId != null){
                        String redisKey = IntegrationBroadcastUtil.getUserAuthRedisKey(integServiceCode, rid, broadcastId, broadcastUserUniqueId);
                        // The stored value is the JSON text {"isAuthorized":true}, and 10800
                        // seconds keeps it for three hours.
                        String authVal = (new JSONObject()).put("isAuthorized", true).toString();
                        RedisUtil.writeString(redisKey, authVal, 10800);
                    }

                    // Reached only when the Redis write did not throw.
                    Map<String, String> addUserResult = new HashMap();
                    addUserResult.put("remoteUserName", broadcastUserName);
                    addUserResult.put("remoteUserUniqueId", broadcastUserUniqueId);
                    addUserResult.put("status", "added");
                    addUsersResult.add(addUserResult);
                } catch (Exception ex) {
                    // Names read before the failure are kept, so a failed entry may still show its
                    // user name or id; values not yet read stay null.
                    Map<String, String> addUserResult = new HashMap();
                    addUserResult.put("remoteUserName", broadcastUserName);
                    addUserResult.put("remoteUserUniqueId", broadcastUserUniqueId);
                    addUserResult.put("status", "skipped");
                    addUserResult.put("errorMsg", ex.getMessage());
                    addUsersResult.add(addUserResult);
                    logger.log(Level.SEVERE, "Exception caught while adding member (userName = {0}, uniqueId = {1}) to broadcast session (broadcastID = {2}) : {3}", new String[]{broadcastUserName, broadcastUserUniqueId, String.valueOf(broadcastId), IOUtil.getExceptionAsString(ex)});
                }
            }
        }
        // Returns an empty list when the array is null or empty.
        logger.log(Level.INFO, "Result for adding members {0} to broadcast session (broadcastID = {1}) : {2}", new String[]{String.valueOf(broadcastUsersJsonArray), String.valueOf(broadcastId), String.valueOf(addUsersResult)});
        return addUsersResult;
    }

    /**
     * This method handles remove member from broadcast session for WD
     */
    @Override
    public boolean removeWDBroadcastMember(UserInfo userInfo, Long broadcastId, String broadcastUserUniqueId) throws Exception {
        BroadCastDBFlowAPI broadcastDBFlowAPI = ShowDeliverAPI.getInstance().getBroadcastDBFlowAPI();
        logger.log(Level.INFO, "Removing user (UniqueId = {0}) from broadcast (BroadcastID = {1})", new String[]{broadcastUserUniqueId, String.valueOf(broadcastId)});
        // Deletion is done by unique id and its boolean result is returned as is, with no cache
        // update.
        return broadcastDBFlowAPI.deleteBroadcastUser(userInfo, broadcastId, broadcastUserUniqueId);
    }

    /**
     * This method handles remove member from broadcast session for integration agent
     */
    @Override
    public boolean removeIntegBroadcastMember(Long broadcastId, String rid, String broadcastUserUniqueId, String integServiceUniqueCode) throws Exception {
        try {
            // A null unique id skips the Redis delete and the method still reports success.
            if (broadcastUserUniqueId != null) {
                String redisKey = IntegrationBroadcastUtil.getUserAuthRedisKey(integServiceUniqueCode, rid, broadcastId, broadcastUserUniqueId);
                RedisUtil.delete(String.valueOf(redisKey));
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occurred while removing member uniqueId = {0} from broadcast (broadcastID = {1}, RID = {2}) : {3}", new String[]{broadcastUserUniqueId, String.valueOf(broadcastId), rid, IOUtil.getExceptionAsString(ex)});
            throw ex;
        }
        // True whenever the delete did not throw; it does not check whether an authorization entry
        // existed.
        boolean isMemberRemoved = true;
        return isMemberRemoved;
    }

    /**
     * This method checks the broadcast status in cache for a RID. If key is not present then broadcast status is queried in DB
     */
    @Override
    public boolean isIntegBroadcastSessionActive(UserInfo userInfo, String rid, Long broadcastId, String integServiceUniqueCode) throws Exception {
        boolean isSessionActive = false;
        logger.log(Level.INFO, "Checking broadcast status for RID = {0} , remoteID = {1} ", new String[]{rid, String.valueOf(broadcastId)});
        try {
            String redisKey = IntegrationBroadcastUtil.getSessionStatusRedisKey(integServiceUniqueCode, rid, broadcastId);
            // Only the exact text SESSION_STARTED counts as active; any other cached value returns
            // false without consulting the database.
            String sessionStatus = RedisUtil.readString(redisKey);
            if (sessionStatus != null) {
                if (sessionStatus.equals("SESSION_STARTED")) {
                    isSessionActive = true;
                }
            } else {
                BroadCastDBFlowAPI broadcastDBFlowAPI = ShowDeliverAPI.getInstance().getBroadcastDBFlowAPI();
                // Database status 1 is treated as active; any other code returns false and is not
                // cached.
                int sessionStatusFromDb = broadcastDBFlowAPI.getSessionStatus(userInfo, broadcastId);
                if (sessionStatusFromDb == 1) {
                    isSessionActive = true;
                    logger.log(Level.INFO, "Resetting cached broadcast status for RID = {0}, broadcastId = {1}", new String[]{rid, String.valueOf(broadcastId)});
                    // Rewritten for another 10800 seconds, so later checks are answered from Redis
                    // until it expires or a stop deletes it.
                    RedisUtil.writeString(redisKey, "SESSION_STARTED", 10800); // Resets the previously removed session status in cache.
                }
            }
            return isSessionActive;

        } catch (Exception ex) {
            // Logged and rethrown, so a Redis or database failure is never reported as an inactive
            // session.
            logger.log(Level.SEVERE, "Exception occurred while checking broadcast status for RID = {0} , broadcastID = {1} : {2} ", new String[]{rid, String.valueOf(broadcastId), IOUtil.getExceptionAsString(ex)});
            throw ex;
        }
    }

    /**
     * This method stops broadcast session for Web doc
     */
    @Override
    public boolean stopWdPresBroadcast(UserInfo userInfo, Long broadcastId) throws Exception {
        try {
            // The database is updated first; if it throws, the cached status below is left in
            // place.
            IntegrationBroadcastUtil.stopBroadcastDbOperation(userInfo, broadcastId);
            // The key is the broadcast id plus a suffix, for example id 57 gives
            // "57_SESSION_STATUS"; it is built here directly instead of through
            // IntegrationBroadcastUtil.
            RedisUtil.delete(broadcastId + "_SESSION_STATUS"); // invalidates cached session status
            boolean isBroadcastStopped = true;
            logger.log(Level.INFO, "Removed users and stopped broadcast (BroadcastID = {0})", new String[]{String.valueOf(broadcastId)});
            return isBroadcastStopped;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occurred while stopping broadcast for BroadcastID = {0} : {1}", new String[]{String.valueOf(broadcastId), IOUtil.getExceptionAsString(ex)});
            throw ex;
        }
    }

    /**
     * This method stops broadcast session for integration agents
     */
    @Override
    public boolean stopIntegPresBroadcast(UserInfo userInfo, String integServiceUniqueCode, String rid, Long broadcastId) throws Exception {
        // Same order as the Wd stop: a database failure skips the Redis delete and is logged and
        // rethrown.
        try {
            // updates db
            IntegrationBroadcastUtil.stopBroadcastDbOperation(userInfo, broadcastId);
            // invalidates redis entry for broadcast status
            String redisKey = IntegrationBroadcastUtil.getSessionStatusRedisKey(integServiceUniqueCode, rid, broadcastId);
            // Once this entry is gone, isIntegBroadcastSessionActive falls back to the database
            // status.
            RedisUtil.delete(redisKey);

            // True only when both steps completed; any failure throws instead of returning false.
            boolean isBroadcastStopped = true;
            return isBroadcastStopped;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occurred while stopping broadcast session broadcastID = {0} for RID = {1} : {2} ", new String[]{String.valueOf(broadcastId), rid, IOUtil.getExceptionAsString(ex)});
            throw ex;
        }
    }
}
