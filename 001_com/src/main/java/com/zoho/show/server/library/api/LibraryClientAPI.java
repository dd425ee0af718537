/*
 * Checks on client orgs and their users, and fetches of org lists, org details and user lists.
 */
package com.zoho.show.server.library.api;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public interface LibraryClientAPI {
    public boolean isValidClientZSOID(String zsoid) throws Exception;

    public boolean isValidOrgUser(String currentUserId) throws Exception;

    /**
     * Returns raw HashMaps, so callers read each user's fields by key.
     */
    public List<HashMap> getUserList(String searchKey, String zsoid, String status)throws Exception;

    public String getActiveOrgsForUser() throws Exception;

    public JSONObject getOrgInfo(String orgId) throws Exception;

    public String getOrgUsers(String orgId, String type) throws Exception;

    public boolean isMemberOfClientOrg(String clientZsoid, String userId, String libUserId) throws Exception;
}
