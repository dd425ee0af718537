/*
 * Creates org and personal libraries, either after a check or directly for a given id and client
 * mapping.
 */
package com.zoho.show.server.library.api;

import java.util.Map;

public interface LibraryCreatorAPI {

    /**
     * The result nests one string map under each key; ShowLibraryCreator copies it into its own
     * result both flat and nested.
     */
    public Map<String, Map<String, String>> checkAndCreateOrgLibrary(int clientType) throws Exception ;
    public Map<String, String> createOrgLibrary(String zsoid, String clientName, int clientType, Long libClientMappingId) throws Exception;
    public Map checkAndCreatePersonalLibrary(int clientType) throws Exception ;
    public void createPersonalLibrary(String userId, String clientName, int clientType, Long libClientMappingId) throws Exception;


}
