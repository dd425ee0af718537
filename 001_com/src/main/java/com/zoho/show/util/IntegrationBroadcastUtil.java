/*
 * Builds Redis keys and writes broadcast session status for integration and other resources. It
 * also wraps the database calls that start and stop an integration broadcast. The status writes
 * log their failures and swallow them, while the database operations log their failures and
 * rethrow them.
 */
package com.zoho.show.util;

import com.adventnet.zoho.show.server.db.api.deliver.BroadCastDBFlowAPI;
import com.adventnet.zoho.show.server.db.api.deliver.ShowDeliverAPI;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.RedisUtil;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

public class IntegrationBroadcastUtil {
    
    public static Logger logger = Logger.getLogger(IntegrationBroadcastUtil.class.getName()); 
    
    /**
     * Joins the parts with '_' and adds an "_auth" suffix. For example, "zc", "r1", 7 and "u9"
     * give "zc_r1_7_u9_auth"; a null part appears as the text "null".
     */
    public static String getUserAuthRedisKey(String integServiceUniqueCode, String rid, Long broadcastId, String userUniqueId) {
        StringBuilder redisKey = new StringBuilder();
        redisKey.append(integServiceUniqueCode).append("_").append(rid).append("_").append(broadcastId).append("_").append(userUniqueId).append("_auth");
        return String.valueOf(redisKey);
    }
    
    /**
     * Uses the same layout without the user id. For example, "zc", "r1" and 7 give
     * "zc_r1_7_status".
     */
    public static String getSessionStatusRedisKey(String integServiceUniqueCode, String rid, Long broadcastId) {
        StringBuilder redisKey = new StringBuilder();
        redisKey.append(integServiceUniqueCode).append("_").append(rid).append("_").append(broadcastId).append("_status");
        return String.valueOf(redisKey);
    }
    
    public static void setIntegPresBroadcastSessionStatus(String integServiceUniqueCode, String rid, Long broadcastId, String sessionStatus) {
        // A failed write is only logged, so the caller carries on without knowing the status was
        // not stored.
        try {
            String redisKey = getSessionStatusRedisKey(integServiceUniqueCode, rid, broadcastId);
            RedisUtil.writeString(redisKey, sessionStatus, 10800);
        } catch(Exception ex) {
            logger.log(Level.SEVERE, "Exception caught while setting broadcast session status for rid = {0}, broadcastId = {1}: {2}", new String[] { rid, String.valueOf(broadcastId), IOUtil.getExceptionAsString(ex) });
        }
    }
    
    public static void setWdPresBroadcastSessionStatus(String rid, Long broadcastId, String sessionStatus) {
        try {
            // The key uses only the broadcast id, so 7 gives "7_SESSION_STATUS". Here rid appears
            // only in the log message.
            RedisUtil.writeString(broadcastId+"_SESSION_STATUS", sessionStatus, 10800);
        } catch(Exception ex) {
            logger.log(Level.SEVERE, "Exception caught while setting broadcast session status for rid = {0}, broadcastId = {1}: {2}", new String[] { rid, String.valueOf(broadcastId), IOUtil.getExceptionAsString(ex) });
        }
    }

    /**
     * Picks the integration key layout or the id-only key layout. Both paths write the status with
     * the same third argument.
     */
    public static void setBroadcastSessionStatus(boolean isIntegServiceResource, String integServiceUniqueCode, String rid, Long broadcastId, String sessionStatus) {
        if(isIntegServiceResource) {
            setIntegPresBroadcastSessionStatus(integServiceUniqueCode, rid, broadcastId, sessionStatus);
        } else {
            setWdPresBroadcastSessionStatus(rid, broadcastId, sessionStatus);
        }
    }
    
    public static Long startBroadcastDbOperation(UserInfo userInfo, Long docId) throws Exception {
        try {
            BroadCastDBFlowAPI broadcastDBFlowAPI = ShowDeliverAPI.getInstance().getBroadcastDBFlowAPI();
            // Returns the id produced by addIntegrationBroadcast, passing the user's creator id as
            // the third argument.
            return broadcastDBFlowAPI.addIntegrationBroadcast(userInfo, docId, userInfo.getCreatorId());
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occurred while starting broadcast for docId = {0} : {1}", 
                new String[]{String.valueOf(docId), IOUtil.getExceptionAsString(ex)});
            // Rethrows the same exception after logging, so the caller still sees the failure.
            throw ex;
        }
    }

    public static void stopBroadcastDbOperation(UserInfo userInfo, Long broadcastId) throws Exception {
        try {
            BroadCastDBFlowAPI broadcastDBFlowAPI = ShowDeliverAPI.getInstance().getBroadcastDBFlowAPI();
            // Users are deleted before the status is set to 2. If the deletion throws, the status
            // update never runs.
            broadcastDBFlowAPI.deleteBroadcastUsers(userInfo, broadcastId);
            broadcastDBFlowAPI.updateBroadcastStatus(userInfo, broadcastId, 2);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occurred while stopping broadcast for broadcastID = {0} : {1}",
                new String[]{String.valueOf(broadcastId), IOUtil.getExceptionAsString(ex)});
            throw ex;
        }
    }

}
