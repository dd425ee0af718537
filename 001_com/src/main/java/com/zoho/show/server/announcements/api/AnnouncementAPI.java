/*
 * Declares fetching all announcements for a user as a raw Collection, and recording a set of
 * announcement ids as visited together with ip text. The recording call reports its outcome as a
 * boolean.
 */
package com.zoho.show.server.announcements.api;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.Collection;

public interface AnnouncementAPI {
    public Collection getAllAnnouncements(UserInfo userInfo) throws Exception;
    public boolean updateUserVisited(UserInfo userInfo, String visitedIps, String[] uniqueAnnouncementIds);
}
