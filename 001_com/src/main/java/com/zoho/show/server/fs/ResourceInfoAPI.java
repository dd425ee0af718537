/*
 * Declares one batch lookup that returns resource details for a user's listed resource ids.
 */
package com.zoho.show.server.fs;

import com.zoho.show.server.vo.ZSResourceInfo;

import java.util.List;

public interface ResourceInfoAPI {

    public List<ZSResourceInfo> getResourceInfo( String userId, List<String> resourceIds ) throws Exception;

}
