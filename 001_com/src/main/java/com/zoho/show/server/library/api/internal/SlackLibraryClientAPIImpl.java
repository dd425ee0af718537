/*
 * Implements LibraryClientAPI with fixed answers. Each check returns false, getUserList returns a
 * new empty list, and the remaining lookups return null, so no client, org or user is ever
 * accepted. Callers must therefore handle null strings and null JSON objects.
 */
package com.zoho.show.server.library.api.internal;

import com.zoho.show.server.library.api.LibraryClientAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SlackLibraryClientAPIImpl implements LibraryClientAPI {
    @Override
    public boolean isValidClientZSOID(String clientZSOID) throws Exception {
        return false;
    }

    @Override
    public boolean isValidOrgUser(String clientZSOID) throws Exception {
        return false;
    }

    @Override
    public List<HashMap> getUserList(String clientIdentifier, String teamId, String searchStr) throws Exception {
        // A fresh ArrayList is returned on each call, so a caller that adds to it does not change
        // later results.
        return new ArrayList<>();
    }

    @Override
    public String getActiveOrgsForUser() throws Exception {
        return null;
    }

    @Override
    public JSONObject getOrgInfo(String zohoOneZSOID) throws Exception {
        return null;
    }

    @Override
    public String getOrgUsers(String clientOrgId, String searchStr) throws Exception {
        return null;
    }

    @Override
    public boolean isMemberOfClientOrg(String clientIdentifier, String teamId, String zuid) throws Exception {
        return false;
    }
}
