/*
 * Three org lookups that return plain strings, two of them keyed by a client zsoid.
 */
package com.zoho.show.server.library.api;

public interface ZohoOneWrapper {
    public String getActiveOrgsForUser() throws Exception;
    public String getOrgInfo(String clientZsoid) throws Exception;
    public String getOrgUsers(String clientZsoid) throws Exception;
}
