/*
 * Creates, reads, updates and deletes rows of the Library table, each held in a database space
 * chosen by a show library ZSOID passed as a string. instantiateLibrary drives creation in order.
 * It maps the client to the show library, then creates or reuses the library row through the
 * factory's LibraryAPI, then adds a super admin member along with a creation mail. The other
 * methods each filter Library on one or more columns and pass a space ID string that selects the
 * persistence to use.
 */
package com.zoho.show.server.library.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.library.api.LibraryAPI;
import com.zoho.show.server.library.api.LibraryClientAPI;
import com.zoho.show.server.library.db.info.LibraryInfo;
import com.zoho.show.server.library.enums.LibraryMemberMailingEnum;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.enums.LibraryType;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.vo.librarymail.LibraryMemberMail;
import com.zoho.show.server.library.vo.response.LibraryCreateResponse;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Serves as the LibraryAPI used by callers and is also reached again through LibraryFactory when
 * instantiateLibrary creates the row.
 */
public class LibraryAPIImpl implements LibraryAPI {
	
	private static Logger logger = Logger.getLogger(LibraryAPIImpl.class.getName());

	/**
	 * Never lets an exception escape despite the throws clause: each failure is logged and turned
	 * into an ERROR response. SUCCESS is returned only for org or personal types whose member add
	 * completes.
	 */
	@Override
	public LibraryCreateResponse instantiateLibrary(String clientZSOID, Long showLibraryZSOID,
			String clientOrgAdminUserId, int clientType, int libraryType) throws Exception {

		try {
			// Returns before the mapping or any library row is written, so a disabled personal
			// request leaves the database untouched.
			if(libraryType == LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt() && !Configuration.getBoolean("EnablePersonalLibrary", "false")) {
				return new LibraryCreateResponse(LibraryCreateResponse.STATUS.ERROR, "Personal library creation not enabled");
			}
			// Runs for every type that passes the check above, before the type is checked against
			// the org and personal branches.
			Long showLibraryMappingId = new ShowLibraryAPIImpl().createShowClientLibraryMapping(clientZSOID,
					showLibraryZSOID, clientType);
			logger.log(Level.INFO, "Creating library (library type = {0}) for clientZSOID = {1}, showLibraryZSOID = {2}, clientOrgAdminUserId = {3}, showLibraryMappingId = {4}",
					new String[]{String.valueOf(libraryType), clientZSOID, String.valueOf(showLibraryZSOID), clientOrgAdminUserId, String.valueOf(showLibraryMappingId)});
			LibraryFactory libraryFactory = LibraryFactory.getInstance();
			// The show library ZSOID picks the LibraryAPI and is also passed as createLibrary's
			// dbSpaceId. Creating an org library twice for the same client therefore returns the
			// first row's ID rather than inserting a second row.
			Long libraryId = libraryFactory.getLibraryAPI(String.valueOf(showLibraryZSOID)).createLibrary(clientZSOID, showLibraryZSOID, libraryType, clientType);
			if(libraryType == LibraryType.ORG_LIBRARY.getLibraryTypeInt()) {
				// clientOrgAdminUserId must parse as a Long here; a NumberFormatException falls
				// through to the outer catch and yields the generic creation error.
				LibraryMemberMail libraryMemberMailVO = new LibraryMemberMail(LibraryMemberMailingEnum.ORG_LIBRARY_CREATION.getLibraryMemberMailingInt(), Long.valueOf(clientOrgAdminUserId));
				LibraryClientAPI libraryClientAPI = libraryFactory.getLibraryClientAPI(clientType);
				JSONObject orgInfo = libraryClientAPI.getOrgInfo(clientZSOID);
				// The organisation's name becomes the library name in the mail; JSONObject.get
				// throws when the "name" key is absent, which also lands in the outer catch.
				String libraryName = (String) orgInfo.get("name");
				libraryMemberMailVO.setLibraryName(libraryName);
				libraryMemberMailVO.setLibraryType(libraryType);
				libraryMemberMailVO.setLibraryId(libraryId);
				
				// This inner try gives member-add failures their own error message, distinct from
				// failures while creating the library.
				try {
					Long libraryMemberId = libraryFactory.getLibraryUsersAPI(String.valueOf(showLibraryZSOID)).addMemberToLibrary(String.valueOf(showLibraryZSOID),
							libraryId, clientOrgAdminUserId, LibraryMemberRole.SUPER_ADMIN.getMemberRole(),
							libraryMemberMailVO);
					logger.log(Level.INFO, "@@@@@@@@@@@@@@@@@@@@ Org library created in Show {0} with super admin :: {1} @@@@@@@@@@@", new String[]{libraryId.toString(), libraryMemberId.toString()});
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception caught while adding library member for clientZSOID = {0}, showLibraryZSOID = {1}, clientOrgAdminUserId = {2} :: {3}", 
							new String[]{clientZSOID, String.valueOf(showLibraryZSOID), clientOrgAdminUserId, IOUtil.getExceptionAsString(e)});
					return new LibraryCreateResponse(LibraryCreateResponse.STATUS.ERROR, "Exception while adding member to library");
				}
			} else if (libraryType == LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt()) {
				// The flag defaults to false. It is also checked before the mapping and library row
				// are created.
				if(!Configuration.getBoolean("EnablePersonalLibrary", "false")) {
					return new LibraryCreateResponse(LibraryCreateResponse.STATUS.ERROR, "Personal library creation not enabled");
				}

				// The member comes from the current session user, not from clientOrgAdminUserId,
				// which on this path is only logged.
				ZSUserInfo currentUser = AuthSettings.getUserInfoAPI(14).getCurrentUser();
				Long currentUserId = Long.valueOf(currentUser.getUserId());

				LibraryMemberMail libraryMemberMailVO = new LibraryMemberMail(LibraryMemberMailingEnum.PERSONAL_LIBRARY_CREATION.getLibraryMemberMailingInt(), currentUserId); 
				libraryMemberMailVO.setLibraryType(libraryType);
				libraryMemberMailVO.setLibraryId(libraryId);

				Long libraryMemberId = libraryFactory.getLibraryUsersAPI(String.valueOf(showLibraryZSOID)).addMemberToLibrary(String.valueOf(showLibraryZSOID),
							libraryId, String.valueOf(currentUserId), LibraryMemberRole.SUPER_ADMIN.getMemberRole(),
							libraryMemberMailVO);
				logger.log(Level.INFO, "@@@@@@@@@@@@@@@@@@@@ Personal library created in Show {0} with super admin :: {1} @@@@@@@@@@@", new String[]{libraryId.toString(), libraryMemberId.toString()});
			} else {
				logger.log(Level.SEVERE, "Stopped attempt to create Presonal Library for clientZSOID = {0}, showLibraryZSOID = {1}, clientOrgAdminUserId = {2}, showLibraryMappingId = {3}",
						new String[]{clientZSOID, String.valueOf(showLibraryZSOID), clientOrgAdminUserId, String.valueOf(showLibraryMappingId)});
				return new LibraryCreateResponse(LibraryCreateResponse.STATUS.ERROR, "Exception while creating library");
			}
		}	catch (Exception e) {
			logger.log(Level.SEVERE, "Exception caught while creating library for clientZSOID = {0}, showLibraryZSOID = {1}, clientOrgAdminUserId = {2} :: {3}",
					new String[]{clientZSOID, String.valueOf(showLibraryZSOID), clientOrgAdminUserId, IOUtil.getExceptionAsString(e)});
			return new LibraryCreateResponse(LibraryCreateResponse.STATUS.ERROR, "Exception while creating library");
		}
		return new LibraryCreateResponse(LibraryCreateResponse.STATUS.SUCCESS, "library created successfully");
	}

	/**
	 * For a non-personal type, an existing row with the same CLIENT_ZSOID and LIBRARY_TYPE is
	 * reused. Two calls for client "A" with the team type return one ID, while two personal calls
	 * insert two rows. Errors are logged and rethrown unchanged.
	 */
	@Override
	public Long createLibrary(String clientZSOID, Long dbSpaceId, int libraryType, int libraryReferrer) throws Exception {
		Long libraryId = null;
		try {
			if (libraryType != LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt()) {
				Criteria criteria = new Criteria(Column.getColumn("Library", "CLIENT_ZSOID"), clientZSOID, 0)
						.and(new Criteria(Column.getColumn("Library", "LIBRARY_TYPE"), libraryType, 0));
				// Yields null when no row matches, which sends control into the insert below.
				libraryId = (Long) QueryUtil.getValue("Library", criteria, "LIBRARY_ID", String.valueOf(dbSpaceId));
			}

			if (libraryId == null) {
				// The dbSpaceId both selects the persistence and is stored as SHOWLIBRARY_ZSOID,
				// tying the row to the space it lives in.
				Persistence persistence = GraphicsPersistence.getInstance().getPersistence(String.valueOf(dbSpaceId));
				Row row = new Row("Library");
				row.set("LIBRARY_TYPE", libraryType);
				row.set("CLIENT_ZSOID", clientZSOID);
				row.set("SHOWLIBRARY_ZSOID", dbSpaceId);
				row.set("REFERRER", libraryReferrer);

				DataObject dataObj = persistence.constructDataObject();
				dataObj.addRow(row);
				persistence.add(dataObj);

				// The ID is read back from the same Row object after persistence.add, so it must
				// be taken after the add, not before.
				libraryId = (Long) row.get("LIBRARY_ID");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception caught while creating a library: {0}", IOUtil.getExceptionAsString(e));
			throw e;
		}

		return libraryId;
	}

	@Override
	public LibraryInfo getAllLibrariesOfTeam(String dbSpaceId) throws Exception {
		// Filters on SHOWLIBRARY_ZSOID equal to the same string that selects the space, and casts
		// QueryUtil's result to a single LibraryInfo.
		logger.log(Level.INFO, "@@@@@@@@@@@@@@@@@@@@@ getAllLibrariesOfTeam {0} @@@@@@@@@@@@@@", new String[]{dbSpaceId});
		return (LibraryInfo) QueryUtil.getRowAsMap("Library", new Criteria(Column.getColumn("Library", "SHOWLIBRARY_ZSOID"), dbSpaceId, 0), dbSpaceId);
	}

	@Override
	public LibraryInfo getAllLibrariesOfTeam(String dbSpaceId, String clientZSOID) throws Exception {
		// Filters only on CLIENT_ZSOID, so any library type for that client can match; dbSpaceId
		// only picks the space.
		Criteria criteria = new Criteria(Column.getColumn("Library", "CLIENT_ZSOID"), clientZSOID, 0);
		return (LibraryInfo) QueryUtil.getRowAsMap("Library", criteria, dbSpaceId);
	}

	@Override
	public LibraryInfo getShowLibraryInfo(String dbSpaceId, Long libraryId) throws Exception {
		return (LibraryInfo) QueryUtil.getRowAsMap("Library", new Criteria(Column.getColumn("Library", "LIBRARY_ID"), libraryId, 0), dbSpaceId);
	}

	@Override
	public LibraryInfo getShowLibraryInfo(String dbSpace, String showlibraryZSOID) throws Exception {
		return (LibraryInfo) QueryUtil.getRowAsMap("Library", new Criteria(Column.getColumn("Library", "SHOWLIBRARY_ZSOID"), showlibraryZSOID, 0), dbSpace);
	}

	@Override
	public LibraryInfo getShowLibraryInfo(String dbSpaceId, int libraryType) throws Exception {
		// Matches on library type alone within the space, with no client filter.
		return (LibraryInfo) QueryUtil.getRowAsMap("Library", new Criteria(Column.getColumn("Library", "LIBRARY_TYPE"), libraryType, 0), dbSpaceId);
	}

	@Override
	public boolean doesAnyLibraryExist(String librarySID) throws Exception {
		// The three criteria are joined with OR, so any row of a personal, team or org type
		// counts; rows of other type values are ignored.
		Criteria criteria1 = new Criteria(Column.getColumn("Library", "LIBRARY_TYPE"), LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt(), 0);
		Criteria criteria2 = new Criteria(Column.getColumn("Library", "LIBRARY_TYPE"), LibraryType.TEAM_LIBRARY.getLibraryTypeInt(), 0);
		Criteria criteria3 = new Criteria(Column.getColumn("Library", "LIBRARY_TYPE"), LibraryType.ORG_LIBRARY.getLibraryTypeInt(), 0);
		Criteria criteria = criteria1.or(criteria2).or(criteria3);
		Row row = QueryUtil.getRow("Library", criteria, librarySID);
		return (row != null);
	}

	@Override
	public void updateLibraryClientDetails(String showLibraryZSOID, HashMap values) throws Exception {
		// The ZSOID serves both as the row filter and as the space selector, and the keys of
		// values name the columns to overwrite on each matching row.
		Criteria criteria = new Criteria(Column.getColumn("Library", "SHOWLIBRARY_ZSOID"), showLibraryZSOID, 0);
		QueryUtil.update("Library", criteria, values, showLibraryZSOID);
	}

	@Override
	public void deleteLibrary(String showLibraryZSOID, Long libraryId) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("Library", "LIBRARY_ID"), libraryId, 0);
		// The row is fetched first because QueryUtil.delete takes a Row rather than a Criteria.
		Row row = QueryUtil.getRow("Library", criteria, showLibraryZSOID);
		QueryUtil.delete(showLibraryZSOID, row);
	}
}
