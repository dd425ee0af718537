/*
 * Reports whether image processing is on for the current request by combining a configuration flag
 * with a per-user allow list. Any exception during the check is logged, and false is returned.
 */
package com.zoho.show.util;

import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ImageProcessUtil {

    private static Logger logger = Logger.getLogger(ImageProcessUtil.class.getName());

    public static boolean isImageProcessEnabled() {

        boolean isImageProcessEnabled = false;

        try {

            // Defaults to true when the key is absent, so the user list only matters when this
            // flag is configured false.
            boolean isImageProcessEnabledDC = Configuration.getBoolean("IMAGE_PROCESS_ENABLED", true);

            boolean isImageProcessEnabledUser = false;

            String imageprocessEnabledUsers = Configuration.getString("IMAGE_PROCESS_ENABLED_USERS");
            if (imageprocessEnabledUsers != null) {
                UserInfo currentUserInfo = AuthSettings.getUserClass().getCurrentUserInfo();
                if (currentUserInfo != null) {
                    // This is a substring test on the raw list, not a split. For example, creator
                    // id "12" matches the list "3,123".
                    isImageProcessEnabledUser = imageprocessEnabledUsers.contains(currentUserInfo.getCreatorId());
                }
            }

            isImageProcessEnabled = isImageProcessEnabledDC || isImageProcessEnabledUser;

            logger.log(Level.FINE, "isImageProcessEnabledDC : {0} isImageProcessEnabledUser : {1}",
                                                    new String[] {String.valueOf(isImageProcessEnabledDC), String.valueOf(isImageProcessEnabledUser)});
        } catch (Exception e) {
            // The result is still false here even if the configuration flag was true, because the
            // combined value is assigned only after both reads succeed.
            logger.log(Level.SEVERE, "Exception while checking isImageProcessEnabled, Exception : {0}",
                                                       new String[] {IOUtil.getExceptionAsString(e)});
        }

        return isImageProcessEnabled;
    }
}
