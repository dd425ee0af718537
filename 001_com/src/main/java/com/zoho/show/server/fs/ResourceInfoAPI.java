package com.zoho.show.server.fs;

import com.zoho.graphics.common.vo.ShowResourceInfo;

import java.util.List;

public interface ResourceInfoAPI {

    /**
     * Returns the same ShowResourceInfo as FileSystemAPI.
     */
    public List<ShowResourceInfo> getResourceInfo( String userId, List<String> resourceIds ) throws Exception;

}
