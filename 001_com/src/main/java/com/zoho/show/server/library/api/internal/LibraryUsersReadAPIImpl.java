/*
 * Read-only lookups on the LibraryUsers table: listing a library's rows for one stored role, and
 * naming a user's role in a library. An absent user or a missing row both read as the viewer role.
 */
package com.zoho.show.server.library.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.show.server.library.api.LibraryUsersReadAPI;
import com.zoho.show.server.library.db.info.LibraryUsersInfo;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.util.LibraryReadUtil;

import java.util.Collection;

public class LibraryUsersReadAPIImpl implements LibraryUsersReadAPI{

    /**
     *  Get user based upon member type
     * @param librarySID - dbspace ID
     * @param libraryId - library ID
     * @param role - member role
     * @return Collection of LibraryUsersInfo
     */
    @Override
    public Collection<LibraryUsersInfo> getMembersByType(String librarySID, Long libraryId, int role) throws Exception {

        Criteria cri1 = new Criteria(Column.getColumn("LibraryUsers", "LIBRARY_ID"),libraryId, 0);
        // Both conditions must hold, so only rows of this library with exactly this role are
        // returned.
        cri1 = cri1.and(new Criteria(Column.getColumn("LibraryUsers", "ROLE"),Integer.valueOf(role), 0));

        return QueryUtil.getRowsAsListOfMaps("LibraryUsers",cri1,librarySID);
    }

    @Override
    public String getUserRole(String dbSpaceId, Long libraryId, String zuid) throws Exception {
        // A null zuid is answered without any query.
        if(zuid == null){
            return LibraryMemberRole.VIEWER.getMemberRoleName();
        }

        LibraryUsersInfo libraryMember = LibraryReadUtil.getLibraryMember(dbSpaceId,libraryId,zuid);
        if (libraryMember != null) {
            Integer userRoleInt = (Integer) libraryMember.get("ROLE");

            // The stored ROLE number is mapped to its name, so callers get a name string rather
            // than the number.
            return LibraryMemberRole.memberRoleNameForRoleType(userRoleInt);
        }
        return LibraryMemberRole.VIEWER.getMemberRoleName();
    }
}
