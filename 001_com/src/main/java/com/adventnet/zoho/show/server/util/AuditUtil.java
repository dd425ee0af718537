/*
 * Turns document activity into audit events. Each method gathers request and user details into a
 * payload and passes it, with the owner, to the event handler found for the owner's resource
 * space. Every method catches any exception and logs it at SEVERE, so an auditing failure never
 * reaches the request that triggered it.
 */
package com.adventnet.zoho.show.server.util;

import com.adventnet.zoho.show.server.db.events.EventHandlerLookup;
import com.adventnet.zoho.show.server.db.events.ShowEventConstants;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuditUtil {

    private static Logger logger = Logger.getLogger(AuditUtil.class.getName());

    /**
     * download activity
     */
    public static void downloadEvent(Boolean isPublishedVersion, UserInfo ownerInfo, Long docId, String rid, String userAgent, String referrer, String remoteAddr) {
        try{
            Map<String, Object> data = new HashMap<String, Object>();
            // The current user comes from the user info API. When no user is returned,
            // CURRENT_USER_ID is still put into the map, with a null value.
            ZSUserInfo currentUser = AuthSettings.getUserInfoAPI().getCurrentUser();
            String currentUserId = currentUser != null ? currentUser.getUserId() : null;
            data.put("CURRENT_USER_ID", currentUserId);
            data.put("RID", rid);
            data.put("USER_AGENT", userAgent);
            data.put("REFERER", referrer);
            data.put("REMOTE_ADDRESS", remoteAddr);
            data.put("IS_PUBLIC", isPublishedVersion);
            // The event is sent as DOCUMENT_DOWNLOADED. docId is not part of the payload; it
            // appears only in the failure log.
            EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace()).notifyListeners(ShowEventConstants.DOCUMENT_DOWNLOADED, ownerInfo, data);
        } catch (Exception ex){

            logger.log(Level.SEVERE, "Exception occurred auditing the presentation for downloads. ownerId : {0}, DocId : {1},  Exception : {2}", new String[]{ownerInfo.getResourceSpace(), String.valueOf(docId), IOUtil.getExceptionAsString(ex)});
        }

    }

    /**
     * open activity
     */
    public static void openEvent(UserInfo ownerInfo, String rid, String userAgent, String referrer, String remoteAddr, Integer docReferrer){
        try{
            Map<String, Object> data = new HashMap<String, Object>();
            // Unlike downloadEvent, this looks up the current user through the user class and
            // records a creator id. OWNER is also a creator id, so both users in the payload are
            // identified the same way.
            UserInfo currentUser = AuthSettings.getUserClass().getCurrentUserInfo();
            String currentUserId = currentUser != null ? currentUser.getCreatorId() : null;
            data.put("OWNER", ownerInfo.getCreatorId());
            data.put("CURRENT_USER_ID", currentUserId);
            data.put("RID", rid);
            data.put("USER_AGENT", userAgent);
            data.put("REFERER", referrer);
            data.put("REMOTE_ADDRESS", remoteAddr);
            data.put("DOC_REFERER", docReferrer);
            EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace()).notifyListeners(ShowEventConstants.DOCUMENT_OPENED, ownerInfo, data);
        } catch (Exception ex){
            logger.log(Level.SEVERE, "Exception occurred auditing the presentation for open activity. ownerId : {0}, Resource Id : {1},  Exception : {2}", new String[]{ownerInfo.getResourceSpace(), rid, IOUtil.getExceptionAsString(ex)});
        }

    }

    /**
     * activate event
     */
    public static void activateEvent(UserInfo ownerInfo, DocumentsInfo docInfo,Integer state){

        try{
            long currentTime = System.currentTimeMillis();
            // The passed docInfo itself receives the state and one millisecond timestamp, used for
            // both CREATED_DATE and LAST_MODIFIED_TIME. That same object is then sent as the
            // DOCUMENT_ACTIVATED payload.
            docInfo.put("STATE", state);
            docInfo.put("CREATED_DATE", currentTime);
            docInfo.put("LAST_MODIFIED_TIME", currentTime);
            EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace()).notifyListeners(ShowEventConstants.DOCUMENT_ACTIVATED, ownerInfo, docInfo);
        } catch (Exception ex){
            logger.log(Level.SEVERE, "Exception occurred auditing the presentation for Activate. ownerId : {0}, Document Info: {1},  Exception : {2}", new String[]{ownerInfo.getResourceSpace(), docInfo.toString(), IOUtil.getExceptionAsString(ex)});
        }


    }
}
