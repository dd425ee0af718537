/*
 * Declares creating a version for a slide from a list of collaboration DocumentDelta messages,
 * listing versions by resourceId, and fetching one version's content by slide and version id.
 */
package com.zoho.show.server.db.api;

import com.zoho.collaboration.CollaborationProtos;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ResourceVersionAPI {

    public static final String FILE_TYPE_SLIDE_VERSION = "slide_version";

    /**
     * The listing and content-fetch action codes differ, 1 and 2.
     */
    public static final int ACTION_TYPE_LIST = 1;

    public static final int ACTION_TYPE_GET_CONTENT = 2;


    public void createResourceVersion(UserInfo userInfo, Long slideId, List<CollaborationProtos.DocumentDelta> docDeltaList) throws Exception;

    public Collection getVersionList(UserInfo userInfo, String resourceId) throws Exception;

    public Map getVersionContent(UserInfo userInfo, Long slideId, Long versionId) throws Exception;
}
