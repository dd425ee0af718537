/*
 * Manages the membership rows of the LibraryUsers table for a library inside a given database
 * space. It adds and removes members, changes their roles, answers role checks and lists user ids
 * by role. Every method takes a dbSpaceId, which selects the persistence store, and compares roles
 * against LibraryMemberRole values. Methods that change data write the row first and only then
 * send the supplied LibraryMemberMail; a mail failure is logged and swallowed, so the stored
 * change stands. The client-aware add and remove overloads first ask the LibraryClientAPI chosen
 * by clientType about the user's client organisation, then delegate to the plain overloads.
 */
package com.zoho.show.server.library.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.show.server.library.api.LibraryClientAPI;
import com.zoho.show.server.library.api.LibraryUsersAPI;
import com.zoho.show.server.library.api.LibraryUsersReadAPI;
import com.zoho.show.server.library.db.info.LibraryUsersInfo;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.exception.LibraryAuthException;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.util.LibraryMailUtil;
import com.zoho.show.server.library.util.LibraryReadUtil;
import com.zoho.show.server.library.vo.librarymail.LibraryMemberMail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LibraryUsersAPIImpl implements LibraryUsersAPI {

    /**
     * Shared static logger; log calls pass String arrays so the {0}, {1} placeholders in each
     * message are filled positionally.
     */
    private static Logger logger = Logger.getLogger(LibraryUsersAPIImpl.class.getName());

    @Override
    public Collection<LibraryUsersInfo> getAllMembersInLibrary(String dbSpaceId, Long libraryId) throws Exception {
        // Returns every LibraryUsers row whose LIBRARY_ID criterion matches, whatever the role, as
        // the list of maps QueryUtil builds.
        Criteria criteria = new Criteria(Column.getColumn("LibraryUsers", "LIBRARY_ID"), libraryId, 0);
        return QueryUtil.getRowsAsListOfMaps("LibraryUsers", criteria, dbSpaceId);
    }

    @Override
    public Long addMemberToLibrary(String dbSpaceId, Long libraryId, String zuid, int role, LibraryMemberMail libraryMemberMailVO, int clientType, String clientZsoid, String teamId) throws Exception {
        // The client API implementation depends on clientType, so the organisation check below is
        // specific to that client.
        LibraryClientAPI libraryClientAPI = LibraryFactory.getInstance().getLibraryClientAPI(clientType);
        boolean isMemberOfClientOrg = libraryClientAPI.isMemberOfClientOrg(clientZsoid, teamId, zuid);
        if(isMemberOfClientOrg) {
            // Only users the client reports as members of its organisation reach the plain add;
            // any other user gets a LibraryAuthException.
            return addMemberToLibrary(dbSpaceId, libraryId, zuid, role, libraryMemberMailVO);
        }
        throw new LibraryAuthException(4);
    }

    @Override
    public Long addMemberToLibrary(String dbSpaceId, Long libraryId, String zuid, int role, LibraryMemberMail libraryMemberMailVO) throws Exception {
        // Starts at 0 and is replaced by the LIBRARY_USERS_ID of either the new row or the
        // existing one.
        Long userId = 0L;

        //get Criteria if the user is the library member
        Criteria criteria = new Criteria(Column.getColumn("LibraryUsers", "LIBRARY_ID"), libraryId, 0)
                                .and(new Criteria(Column.getColumn("LibraryUsers", "USER_ID"), zuid, 0));
        // Looks up the row for this library and user so that a repeated add is detected instead of
        // inserting a second row.
        Row libUsersRow = QueryUtil.getRow("LibraryUsers", criteria, dbSpaceId);

        //if none of the LibUsers rows present. add the user into library with the given role
        if(libUsersRow == null ) {
            try {
                Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);
                // The new row carries only library, user and role; LIBRARY_USERS_ID is read back
                // from the same Row object after persistence.add returns.
                Row row = new Row("LibraryUsers");
                row.set("LIBRARY_ID",libraryId);
                row.set("USER_ID",zuid);
                row.set("ROLE", role);
                DataObject dataObj = persistence.constructDataObject();
                dataObj.addRow(row);
                persistence.add(dataObj);
                userId = (Long) row.get("LIBRARY_USERS_ID");
                logger.log(Level.INFO, "Member added to library. User id : {0} of member with zuid : {1} added in library : {2}", new String[]{userId.toString(), zuid, libraryId.toString()});
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception caught while adding a member to the library : {0}", IOUtil.getExceptionAsString(e));
                // An insert failure is rethrown after logging, so no mail is sent for a member
                // that was not stored.
                throw e;
            }

            // Mail is sent only after a successful insert. A mail exception is logged and not
            // rethrown, so the caller still receives the new id.
            try {
                LibraryMailUtil.sendMail(libraryMemberMailVO);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception thrown while sending library mail for addMemberToLibrary for librarySID : {0}, user with zuid : {1} ::: {2}", new String[]{dbSpaceId, zuid, IOUtil.getExceptionAsString(e)});
            }
        }
        else {
            // Adding a user who is already present changes nothing: the existing role is kept, no
            // mail is sent, and the existing row id is returned.
            userId = (Long) libUsersRow.get("LIBRARY_USERS_ID");
            logger.log(Level.INFO, "Member already present in library. User id : {0} of member with zuid : {1} added in library : {2}", new String[]{String.valueOf(userId), zuid, libraryId.toString()});
        }

        return userId;
    }

    @Override
    public boolean removeMemberFromLibrary(String dbSpaceId, Long libraryId, String zuid, LibraryMemberMail libraryMemberMailVO, int clientType, String clientZsoid, String teamId) throws Exception {
        LibraryClientAPI libraryClientAPI = LibraryFactory.getInstance().getLibraryClientAPI(clientType);
        // Unlike the add path, a failed organisation check is not final here, because the fallback
        // below may still allow the removal.
        boolean isMemberOfClientOrg = libraryClientAPI.isMemberOfClientOrg(clientZsoid, teamId, zuid);
        if(isMemberOfClientOrg) {
            return removeMemberFromLibrary(dbSpaceId, libraryId, zuid, libraryMemberMailVO);
        }

        // Allow deletion even if the member is not part of client org, when a library role is found for the user.
        LibraryUsersReadAPI libraryUsersReadAPI = LibraryReadFactory.getInstance().getLibraryUsersReadAPI(dbSpaceId);
        // A non-null role means the user still has a LibraryUsers row, so a user who has left the
        // client organisation can still be removed. Only a user with neither organisation
        // membership nor a role reaches the exception.
        String libraryMemberUserRole = libraryUsersReadAPI.getUserRole(dbSpaceId, libraryId, zuid);
        if(libraryMemberUserRole != null) {
            logger.log(Level.INFO, " Member is not part of client Org, but added in library. dbspace ID : {0}, library ID : {1}, zuid : {2}, clientzsoid : {3}, clienttype : {4}, teamId : {5}",
                        new String[]{dbSpaceId, String.valueOf(libraryId), zuid, clientZsoid, String.valueOf(clientType), teamId});
            return removeMemberFromLibrary(dbSpaceId, libraryId, zuid, libraryMemberMailVO);
        }

        throw new LibraryAuthException(4);
    }

    @Override
    public boolean removeMemberFromLibrary(String dbSpaceId, Long libraryId, String zuid, LibraryMemberMail libraryMemberMailVO) throws Exception {

        // The same library-and-user criteria drive both the existence check and the delete, so
        // exactly the rows that were found are the ones removed.
        Criteria cri = LibraryReadUtil.getLibraryUserCri(libraryId.toString(), zuid);
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);

        //check if user is a member of that library
        DataObject dataObj = persistence.get("LibraryUsers", cri);

        // When no row exists, nothing is deleted and no mail is sent, yet the method still returns
        // true, so callers cannot tell an actual removal from a no-op.
        if(!dataObj.isEmpty()) {
            persistence.delete(cri);

            try {
                LibraryMailUtil.sendMail(libraryMemberMailVO);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception caught while sending library mail for removeMemberFromLibrary for librarySID : {0}, user with zuid : {1} ::: {2}", new String[]{dbSpaceId, zuid, IOUtil.getExceptionAsString(e)});
            }
        }

        return true;
    }

    @Override
    public boolean updateMemberRole(String dbSpaceId, Long libraryId, String zuid, int role, LibraryMemberMail libraryMemberMailVO) throws Exception {

        // The update is not preceded by an existence check. If the user has no row, nothing
        // changes, but the mail below is still attempted and true is returned.
        Criteria cri = LibraryReadUtil.getLibraryUserCri(libraryId.toString(), zuid);

        // Only the ROLE column is written; the library, user and row id stay as they were.
        HashMap values = new HashMap();
        values.put("ROLE",role);

        QueryUtil.update("LibraryUsers", cri, values, dbSpaceId);

        try {
            LibraryMailUtil.sendMail(libraryMemberMailVO);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception thrown while sending library mail for updateMemberRole for librarySID : {0}, user with zuid : {1} ::: {2}", new String[]{dbSpaceId, zuid, IOUtil.getExceptionAsString(e)});
        }

        return true;
    }

    @Override
    public boolean isLibraryMember(String dbSpaceId,Long libraryId,String zuid) throws Exception {
        // Reads the stored role, which is null when the user has no row. Comparing an Integer with
        // an int unboxes it, so the checks compare numeric values.
        Integer role = (Integer) QueryUtil.getValue("LibraryUsers", LibraryReadUtil.getLibraryUserCri(libraryId.toString(), zuid), "ROLE", dbSpaceId);
        // Only SUPER_ADMIN, ADMIN and EDITOR count as members. A VIEWER role or a missing row both
        // return false, matching the roles listed by getAllLibraryMembers.
        if(role == null || (role != LibraryMemberRole.SUPER_ADMIN.getMemberRole() && role != LibraryMemberRole.ADMIN.getMemberRole() && role != LibraryMemberRole.EDITOR.getMemberRole())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isLibraryAdmin(String dbSpaceId,Long libraryId,String zuid) throws Exception {
        Integer role = (Integer) QueryUtil.getValue("LibraryUsers",LibraryReadUtil.getLibraryUserCri(libraryId.toString(), zuid),"ROLE",dbSpaceId);

        // True for ADMIN or SUPER_ADMIN. A super admin is therefore also an admin, which matches
        // getAllLibraryAdmins.
        if (role == null || (role != LibraryMemberRole.ADMIN.getMemberRole() && role != LibraryMemberRole.SUPER_ADMIN.getMemberRole())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isLibrarySuperAdmin(String dbSpaceId,Long libraryId,String zuid) throws Exception {
        Integer role = (Integer) QueryUtil.getValue("LibraryUsers",LibraryReadUtil.getLibraryUserCri(libraryId.toString(),zuid),"ROLE",dbSpaceId);

        // True only for the exact SUPER_ADMIN role.
        if (role == null || role != LibraryMemberRole.SUPER_ADMIN.getMemberRole()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isLibraryEditor(String dbSpaceId,Long libraryId,String zuid) throws Exception {
        Integer role = (Integer) QueryUtil.getValue("LibraryUsers",LibraryReadUtil.getLibraryUserCri(libraryId.toString(),zuid),"ROLE",dbSpaceId);

        // An exact match, so a super admin or admin returns false here even though isLibraryMember
        // returns true for them.
        if (role == null || role != LibraryMemberRole.EDITOR.getMemberRole()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isLibraryViewer(String dbSpaceId,Long libraryId,String zuid) throws Exception {
        Integer role = (Integer) QueryUtil.getValue("LibraryUsers",LibraryReadUtil.getLibraryUserCri(libraryId.toString(),zuid),"ROLE",dbSpaceId);

        // users without a role in the library are treated as viewers
        if (role != null && role != LibraryMemberRole.VIEWER.getMemberRole()) {
            return false;
        }
        return true;
    }

    @Override
    public Collection<String> getAllLibraryAdmins(String dbSpaceId, Long libraryId) throws Exception {

        Criteria cri1 = new Criteria(Column.getColumn("LibraryUsers", "LIBRARY_ID"), libraryId, 0);
        Criteria cri2 = new Criteria(Column.getColumn("LibraryUsers", "ROLE"), LibraryMemberRole.SUPER_ADMIN.getMemberRole(), 0);
        Criteria cri3 = new Criteria(Column.getColumn("LibraryUsers", "ROLE"), LibraryMemberRole.ADMIN.getMemberRole(), 0);

        // The two role criteria are OR-ed together before being AND-ed with the library criterion,
        // giving library AND (SUPER_ADMIN OR ADMIN).
        cri2 = cri2.or(cri3);
        Criteria criteria = cri1.and(cri2);

        // USER_ID values come back as Long and are converted to String. A null result from
        // QueryUtil yields an empty list rather than null.
        Collection<Long> columnValues = QueryUtil.getColumnValues("LibraryUsers", criteria, "USER_ID", dbSpaceId);
        Collection<String> result = new ArrayList();
        if(columnValues != null) {
            columnValues.forEach(columnVal -> {
                result.add(String.valueOf(columnVal));
            });
        }
        return result;
    }

    @Override
    public Collection<String> getAllLibraryMembers(String dbSpaceId, Long libraryId) throws Exception {

        Criteria cri1 = new Criteria(Column.getColumn("LibraryUsers", "LIBRARY_ID"), libraryId, 0);
        Criteria cri2 = new Criteria(Column.getColumn("LibraryUsers", "ROLE"), LibraryMemberRole.SUPER_ADMIN.getMemberRole(), 0);
        Criteria cri3 = new Criteria(Column.getColumn("LibraryUsers", "ROLE"), LibraryMemberRole.ADMIN.getMemberRole(), 0);
        Criteria cri4 = new Criteria(Column.getColumn("LibraryUsers", "ROLE"), LibraryMemberRole.EDITOR.getMemberRole(), 0);

        // Builds library AND (SUPER_ADMIN OR ADMIN OR EDITOR); viewers are left out, in line with
        // isLibraryMember.
        cri2 = cri2.or(cri3).or(cri4);
        Criteria criteria = cri1.and(cri2);

        Collection<Long> columnValues = QueryUtil.getColumnValues("LibraryUsers", criteria, "USER_ID", dbSpaceId);
        Collection<String> result = new ArrayList();
        if(columnValues != null) {
            columnValues.forEach(columnVal -> {
                result.add(String.valueOf(columnVal));
            });
        }
        return result;
    }


    @Override
    public Collection<String> getAllLibraryEditors(String dbSpaceId, Long libraryId) throws Exception {

        Criteria cri1 = new Criteria(Column.getColumn("LibraryUsers", "LIBRARY_ID"), libraryId, 0);
        // Matches only the EDITOR role, so admins and the super admin are not listed.
        Criteria cri2 = new Criteria(Column.getColumn("LibraryUsers", "ROLE"), LibraryMemberRole.EDITOR.getMemberRole(), 0);

        Criteria criteria = cri1.and(cri2);

        Collection<Long> columnValues = QueryUtil.getColumnValues("LibraryUsers", criteria, "USER_ID", dbSpaceId);
        Collection<String> result = new ArrayList();
        if(columnValues != null) {
            columnValues.forEach(columnVal -> {
                result.add(String.valueOf(columnVal));
            });
        }
        return result;
    }

    @Override
    public Long getLibrarySuperAdmin(String dbSpaceId,Long libraryId) throws Exception {

        Criteria cri1 = new Criteria(Column.getColumn("LibraryUsers","LIBRARY_ID"),libraryId, 0);
        Criteria cri2 = new Criteria(Column.getColumn("LibraryUsers","ROLE"),LibraryMemberRole.SUPER_ADMIN.getMemberRole(), 0);

        Criteria criteria = cri1.and(cri2);

        // Returns the single USER_ID value QueryUtil.getValue yields for the super admin row of
        // this library.
        return (Long) QueryUtil.getValue("LibraryUsers", criteria, "USER_ID", dbSpaceId);
    }

    @Override
    public boolean replaceSuperAdminOfLibrary(String dbSpaceId, Long libraryId, Long zuid) throws Exception {

        try {
            // The current super admin is fetched before any change, because the next step demotes
            // that user by id.
            Long superAdminZUID = getLibrarySuperAdmin(dbSpaceId,libraryId);

            //change Superadmin to Admin
            Criteria criteria = LibraryReadUtil.getLibraryUserCri(libraryId.toString(),String.valueOf(superAdminZUID));

            HashMap values = new HashMap();
            values.put("ROLE", LibraryMemberRole.ADMIN.getMemberRole());

            // Demotion happens before promotion. If zuid is already the super admin, that user is
            // first demoted to ADMIN and then promoted back, ending with the same role.
            QueryUtil.update("LibraryUsers", criteria, values, dbSpaceId);

            // Each update is a separate call, so an exception after this point leaves the old
            // super admin demoted to ADMIN while the new one has not been promoted.
            logger.log(Level.INFO, "Library role superadmin-->admin changed successfully; for user ZUID = {0} Library ID = {1}", new String[]{String.valueOf(superAdminZUID), String.valueOf(libraryId)});

            //change the new member to superadmin
            LibraryUsersInfo libraryMember = LibraryReadUtil.getLibraryMember(dbSpaceId,libraryId,String.valueOf(zuid));

            Long libraryUserId;
            // Example: in library 7 with super admin 100, passing zuid 200 who is an editor makes
            // 100 an ADMIN, updates 200's row to SUPER_ADMIN, and takes the id from 200's existing
            // row.
            if(libraryMember != null){
                libraryUserId = (Long) libraryMember.get("LIBRARY_USERS_ID");
                criteria = LibraryReadUtil.getLibraryUserCri(libraryId.toString(),String.valueOf(zuid));

                values = new HashMap();
                values.put("ROLE", LibraryMemberRole.SUPER_ADMIN.getMemberRole());

                QueryUtil.update("LibraryUsers", criteria, values, dbSpaceId);
            }
            else {
                // A user with no membership row is inserted directly as SUPER_ADMIN, using the
                // same row-building steps as addMemberToLibrary but without sending any mail.
                Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);
                Row row = new Row("LibraryUsers");
                row.set("LIBRARY_ID",libraryId);
                row.set("USER_ID",zuid);
                row.set("ROLE", LibraryMemberRole.SUPER_ADMIN.getMemberRole());
                DataObject dataObj = persistence.constructDataObject();
                dataObj.addRow(row);
                persistence.add(dataObj);
                libraryUserId = (Long) row.get("LIBRARY_USERS_ID");
            }

            logger.log(Level.INFO, "User ZUID = {0} is made superadmin for Library ID = {1} successfully.", new String[]{String.valueOf(zuid), String.valueOf(libraryId)});


            // Reports success by whether a LIBRARY_USERS_ID was obtained from either branch.
            return libraryUserId  != null;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception caught while replacing super admin of library for librarySID : {0}, libraryId : {1} and zuid : {2}, ex :{3}", new String[]{dbSpaceId, String.valueOf(libraryId), String.valueOf(zuid),IOUtil.getExceptionAsString(e)});
            // Every failure is logged with the library and user details and then rethrown
            // unchanged.
            throw e;
        }
    }

}
