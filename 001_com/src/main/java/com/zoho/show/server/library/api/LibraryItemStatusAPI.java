/*
 * Reads, creates, updates and deletes the status records of library items, keyed by resource id
 * and a database space id.
 */
package com.zoho.show.server.library.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.show.server.library.db.info.LibraryItemStatusInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface LibraryItemStatusAPI {

    /**
     * Takes the user id first, while getLibraryItemStatusInfo takes the resource id first. Both
     * arguments are Strings, so swapping them still compiles.
     */
    public int getLibraryItemStatus(String userId, String resourceId) throws Exception;

    public LibraryItemStatusInfo getLibraryItemStatusInfo(String resourceId, String userId) throws Exception;

    public boolean updateLibraryItemStatus(String rid, String dbSpaceId, HashMap<String, Object> values) throws Exception ;

    public boolean submitLibraryResourceWithStatus(String dbSpaceId, HashMap<String, Object> values) throws Exception;

    /**
     * Returns a raw HashMap, the same type that updateLibraryItemStatus and
     * submitLibraryResourceWithStatus take as their values argument.
     */
    public HashMap createLibraryItemStatusObj(String resourceId, Long currentUserId, Long currentUserParentId,
                                              Long orgLibraryId, String libUserId, int status, int previousStatus, String activePresentationId) throws Exception;

    /**
     * Paged by fromRange and limit and sorted by a column and direction. It applies a Criteria
     * built by the caller and a list of table names.
     */
    public Collection<LibraryItemStatusInfo> getSelectedLibItems(String userId, Long libraryId,
                                                                 Criteria itemStatusCriteria, boolean isAscending, String sortColumnName, int fromRange, int limit, List<String> tables) throws Exception ;
    public LibraryItemStatusInfo getSelectedLibraryItemStatusInfo(String rid, String dbspaceId, List<Column> columns)throws Exception ;
    public void deleteLibraryItemStatusInfo(String dbspaceId, Long libraryId, Long presentationId, String rid)throws Exception;

    public boolean updateValues(String resourceId, Long libraryId, Map<String, Object> valueHashMap) throws Exception;
}
