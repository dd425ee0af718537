/*
 * Declares saving a notification keyed by uuId and notifying with an action type; both take a
 * parameter map.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

public interface NotificationNTAPI {
    public void saveNotification(UserInfo userInfo, String uuId, Map<String, Object> params);

    public void notifyUser(UserInfo userInfo, UserInfo longName, String actionType, Map<String, Object> params);
}
