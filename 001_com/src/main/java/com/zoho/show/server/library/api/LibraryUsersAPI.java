/*
 * Manages library membership within a database space: listing members, adding and removing them,
 * changing their roles, checking roles and handling the super admin. Member ids are Strings
 * throughout, except for the super admin, which is read and replaced as a Long.
 */
package com.zoho.show.server.library.api;

import com.zoho.show.server.library.db.info.LibraryUsersInfo;
import com.zoho.show.server.library.vo.librarymail.LibraryMemberMail;

import java.util.Collection;

public interface LibraryUsersAPI {

    public Collection<LibraryUsersInfo> getAllMembersInLibrary(String dbspaceId, Long libraryId)throws Exception;
    public Long addMemberToLibrary(String dbspaceId, Long libraryId, String libMemberId, int role, LibraryMemberMail mailData)throws Exception;
    /**
     * The longer overload adds an invitation type and the zsoid pair. removeMemberFromLibrary has
     * matching short and long forms.
     */
    public Long addMemberToLibrary(String dbspaceId, Long libraryId, String libMemberId, int role, LibraryMemberMail mailData, int memberInvitationType, String zsoid, String clientZsoid)throws Exception;
    public boolean removeMemberFromLibrary(String dbspaceId, Long libraryId, String libMemberId,LibraryMemberMail mailData, int memberInvitationType, String zsoid, String clientZsoid)throws Exception;
    public boolean removeMemberFromLibrary(String dbspaceId, Long libraryId, String libMemberId,LibraryMemberMail mailData)throws Exception;
    /**
     * Takes the new role as an int, like the role argument of addMemberToLibrary.
     */
    public boolean updateMemberRole(String dbspaceId, Long libraryId, String libMemberId, int rolestatus, LibraryMemberMail mailData)throws Exception;
    public boolean isLibraryMember(String dbspaceId, Long libraryId, String libMemberId)throws Exception;
    public boolean isLibraryAdmin(String dbspaceId, Long libraryId, String libMemberId)throws Exception;
    public boolean isLibrarySuperAdmin(String dbspaceId, Long libraryId, String libMemberId)throws Exception;
    public boolean isLibraryEditor(String dbspaceId, Long libraryId, String libMemberId)throws Exception;
    public boolean isLibraryViewer(String dbspaceId, Long libraryId, String libMemberId)throws Exception;

    /**
     * These return member ids as Strings, the same form the role checks above take as libMemberId.
     */
    public Collection<String> getAllLibraryAdmins(String dbspaceId, Long libraryId)throws Exception;
    public Collection<String> getAllLibraryMembers(String dbspaceId, Long libraryId)throws Exception;
    public Collection<String> getAllLibraryEditors(String dbspaceId, Long libraryId)throws Exception;

    public Long getLibrarySuperAdmin(String dbspaceId, Long libraryId)throws Exception;
    /**
     * Takes a Long, the same type that getLibrarySuperAdmin returns, not a String member id.
     */
    public boolean replaceSuperAdminOfLibrary(String dbspaceId, Long libraryId, Long superAdminRowId)throws Exception;

}
