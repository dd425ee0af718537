/*
 * Adds display names to a library item status map in place: the requestor's name goes under
 * REQUESTED_BY and, when an approver id is present, the approver's name goes under
 * STATUS_UPDATED_BY.
 */
package com.zoho.show.server.library.util;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LibraryItemStatusUtil {
    public static Logger logger = Logger.getLogger(LibraryItemStatusUtil.class.getName());

    /**
     * Any exception is logged and swallowed, so the caller gets back the same map, possibly with
     * only some names added.
     */
    public static Map getAdditionalLibraryStatusInfo(Map libraryItemStatusInfo) {
        try {
            String requestor_zuid = (String) libraryItemStatusInfo.get("REQUESTOR");
            UserInfo requestorInfo = AuthSettings.getUserClass(14).getUserInfo(requestor_zuid);
            String requestor_display_name = requestorInfo.getDisplayName();
            libraryItemStatusInfo.put("REQUESTED_BY", EncodingUtil.removeEscapeSequences(requestor_display_name));
            String approver_zuid = (String) libraryItemStatusInfo.get("APPROVER");
            // An absent or empty approver id skips the approver lookup and leaves
            // STATUS_UPDATED_BY unset.
            if(approver_zuid != null && ! approver_zuid.isEmpty() && ! approver_zuid.equals("")) {
                UserInfo approverInfo = AuthSettings.getUserClass(14).getUserInfo(approver_zuid);
                String approver_display_name = approverInfo.getDisplayName();
                // Stores again the id already read from APPROVER.
                libraryItemStatusInfo.put("APPROVER", approver_zuid);
                libraryItemStatusInfo.put("STATUS_UPDATED_BY", EncodingUtil.removeEscapeSequences(approver_display_name));
            }
        } catch(Exception ex) {
            logger.log(Level.SEVERE,"Exception caught while getting additional library info : {0}", IOUtil.getExceptionAsString(ex));
        }
        return libraryItemStatusInfo;
    }
}
