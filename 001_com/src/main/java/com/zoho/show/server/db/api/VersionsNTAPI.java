/*
 * Declares one method returning a raw Map for a Long slide id and a Long client version.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

/**
 * API for versions NT.
 */
public interface VersionsNTAPI {

    public Map getVersionInfoMap(UserInfo currentContext, Long slideId, Long clientVersion) throws Exception;

}
