/*
 * Looks up whether org or personal libraries exist and returns their ids. Each lookup is scoped by
 * a zsoid and client zsoid pair, and personal lookups also take a member id.
 */
package com.zoho.show.server.library.api;

public interface LibraryReadAPI {
    public Long getOrgLibraryId(String zsoid, String clientZsoid) throws Exception;
    public boolean isOrgLibraryPresent(String zsoid, String clientZsoid) throws Exception;
    public boolean isPersonalLibraryPresent(String zsoid, String clientZsoid, String libMemberId) throws Exception;
    public Long getPersonalLibraryId(String zsoid, String clientZsoid, String libMemberId) throws Exception;

}
