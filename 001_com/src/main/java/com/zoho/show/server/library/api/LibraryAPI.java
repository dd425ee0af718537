/*
 * Contract for creating, instantiating, reading and deleting the libraries of a team identified by
 * zsoid.
 */
package com.zoho.show.server.library.api;

import com.zoho.show.server.library.db.info.LibraryInfo;
import com.zoho.show.server.library.vo.response.LibraryCreateResponse;

import java.util.HashMap;

public interface LibraryAPI {

    public LibraryCreateResponse instantiateLibrary(String libspaceId, Long libraryId, String libraryName, int libraryType, int clientType) throws Exception;

    public Long createLibrary(String zsoid, Long mappingId, int libraryType, int clientType) throws Exception;
    public LibraryInfo getAllLibrariesOfTeam(String zsoid)throws Exception;
    public LibraryInfo getAllLibrariesOfTeam(String zsoid, String cursor)throws Exception;
    /**
     * The three getShowLibraryInfo overloads pick one library by user id, client type or library
     * id. The overload is chosen at compile time by the type of the second argument, so a literal
     * null there does not compile, because both String and Long match.
     */
    public LibraryInfo getShowLibraryInfo(String zsoid, String userId)throws Exception;
    public LibraryInfo getShowLibraryInfo(String zsoid, int clientType)throws Exception;
    public LibraryInfo getShowLibraryInfo(String zsoid, Long libraryId)throws Exception;
    public boolean doesAnyLibraryExist(String zsoid)throws Exception;
    public void updateLibraryClientDetails(String zsoid, HashMap details) throws Exception;
    public void deleteLibrary(String userId, Long libraryId) throws Exception;
}
