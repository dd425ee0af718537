/*
 * Reads the members of a library filtered by an int role, and returns one user's role as a String.
 */
package com.zoho.show.server.library.api;

import com.zoho.show.server.library.db.info.LibraryUsersInfo;

import java.util.Collection;

public interface LibraryUsersReadAPI {
    
    public Collection<LibraryUsersInfo> getMembersByType(String dbspaceId, Long libraryId, int libraryMembersRole)throws Exception;
    public String getUserRole(String dbspaceId, Long libraryId, String userId)throws Exception;
}
