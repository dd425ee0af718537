/*
 * Maps client zsoids to library mapping ids and library spaces. It covers creating a mapping,
 * reading mappings by id or by several org ids, listing clients and libraries, updating client
 * details and deleting.
 */
package com.zoho.show.server.library.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.show.server.library.db.info.ShowLibraryClientMappingInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public interface ShowLibraryAPI {
    public Long createShowClientLibraryMapping(String clientZsoid, Long libClientMappingId, int clientType) throws Exception;
    /**
     * Overloaded with the String[] form below: the single-id form returns one info, the array form
     * a collection.
     */
    public ShowLibraryClientMappingInfo getShowLibraryClientMappingInfo(Long mappingId) throws Exception;
    public String getClientZSOID(Long libraryId) throws Exception;
    public Long getShowLibraryZSOID(String clientZsoid) throws Exception;
    public Collection<ShowLibraryClientMappingInfo> getShowLibraryClientMappingInfo(String[] orgId) throws Exception;
    public boolean isLibrarySpaceCreatedForClientZSOID(String clientZsoid) throws Exception;
    public List<Long> getAllLibrariesCreated() throws Exception;
    public Long createLibrarySpaceForClientZSOID(String clientZsoid, Long libClientMappingId) throws Exception;
    public Collection<ShowLibraryClientMappingInfo> getAllLibraryClients(List<Column> columnList, Criteria criteria) throws Exception;
    public void updateLibraryClientDetails(String clientZsoid, HashMap details) throws Exception;
    /**
     * Takes a primitive long, so a Long argument unboxes into this overload while a String picks
     * the one above. A null Long throws NullPointerException when it is unboxed.
     */
    public void updateLibraryClientDetails(long libClientMappingId, HashMap details) throws Exception;
    public void deleteLibrary(String sourceId) throws Exception;
}
