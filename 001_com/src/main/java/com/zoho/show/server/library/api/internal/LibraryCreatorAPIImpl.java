/*
 * Finds or creates a shared library space for the current user's client org, then makes sure an
 * org library or a personal library exists in it. Both check methods read a license details map
 * first and work only for three LibraryClient types. They take the space owner from the super
 * admin named in that map, look up or reserve the space through the public mapping API, and then
 * call the matching create method. Each create method caches a presence flag through RedisUtil
 * with one shared expiry. When the org library is found under the bundle id instead of the client
 * org id, the org path moves it to the client org id first.
 */
package com.zoho.show.server.library.api.internal;

import com.adventnet.collaboration.Collaboration;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.RedisUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.server.library.api.LibraryCreatorAPI;
import com.zoho.show.server.library.api.ShowLibraryAPI;
import com.zoho.show.server.library.enums.LibraryClient;
import com.zoho.show.server.library.enums.LibraryType;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.util.LibraryUtil;
import com.zoho.show.server.library.vo.response.LibraryCreateResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no instance state; the only shared values are the static logger and the cache expiry, so
 * any instance behaves the same.
 */
public class LibraryCreatorAPIImpl implements LibraryCreatorAPI {

	private static Logger logger = Logger.getLogger(LibraryCreatorAPIImpl.class.getName());
	
	/**
	 * 12*60*60 = 43200, passed as the expiry of both presence flags this class writes.
	 */
	private static int dbApiCacheExpiry = 12*60*60;
	
	/**
	 * Returns a map that mixes value kinds: LIBRARY_CREATION_RESULT holds the create details map,
	 * isSuperAdmin holds a Boolean, and the superadmin_* entries hold strings. The map stays empty
	 * when the client type is not accepted, when the license details are null or empty, or when an
	 * org library already exists and the current user is the super admin.
	 */
	@Override
	public Map<String, Map<String, String>> checkAndCreateOrgLibrary(int libraryClientType) throws Exception {

		logger.log(Level.INFO, " Inside CheckAndCreateLibrary with clientType {0}", new String[] {String.valueOf(libraryClientType)});

		LibraryReadFactory libraryReadFactory = LibraryReadFactory.getInstance();

		Map libraryCreationResult = new HashMap<String, Map<String, String>>();

		// The argument only decides whether to go on; the type used afterwards is replaced from
		// the license details.
		if (libraryClientType == LibraryClient.ZOHOONE.getClientType() || libraryClientType == LibraryClient.REMOTELY.getClientType() || libraryClientType == LibraryClient.WORKDRIVE.getClientType()) {
			
			Map<String, Object> wdLicenseDetails = LibraryUtil.getWDLicenseDetailsForCurrentUser();
			
			// A null or empty license map skips all lookups, so the method returns the empty
			// result map.
			if (wdLicenseDetails != null && wdLicenseDetails.size() != 0) {
			
				String clientZSOID = String.valueOf(wdLicenseDetails.get("clientZSOID"));
				String bundle_id   = String.valueOf(wdLicenseDetails.get("bundle_id"));
				// From here on the client type comes from the license details, not from the
				// caller.
				libraryClientType  = (Integer)wdLicenseDetails.get("clientType");
				
				ShowLibraryAPI showLibraryAPI = libraryReadFactory.getShowLibraryMappingAPI(UserInfo.publicUserOwnerId);

				String zohoOneWDSuperAdmin = (String) wdLicenseDetails.get("superadmin_contact");
				
				UserInfo wdSuperAdminUserInfo = AuthSettings.getUserClass().getUserInfo(zohoOneWDSuperAdmin);
				
				// The super admin's creator id becomes the owner of any new space and the admin id
				// given to createOrgLibrary.
				String zohoOneZSOIDOwner = wdSuperAdminUserInfo.getCreatorId();

				boolean isLibrarySpaceCreatedForClientZSOID = showLibraryAPI.isLibrarySpaceCreatedForClientZSOID(clientZSOID);
				
				// The bundle id is checked through the same client-id lookup, so a space may be
				// mapped under either id.
				boolean isLibrarySpaceCreatedForBundleId = showLibraryAPI.isLibrarySpaceCreatedForClientZSOID(bundle_id);
				
				logger.log(Level.INFO, "@@@@@@@@@@@@@@ isLibrarySpaceCreatedForClientZSOID {0},  isLibrarySpaceCreatedForBundleId {1} @@@@@@@@@@@@@@@@", new String[] {String.valueOf(isLibrarySpaceCreatedForClientZSOID),String.valueOf(isLibrarySpaceCreatedForBundleId)});

				Long showLibraryZSOID = null;

				// A new space is created only when neither id has one; otherwise the client org
				// id's space wins over the bundle id's. For example, if only the bundle id has a
				// space, showLibraryZSOID is read for bundle_id.
				if(!isLibrarySpaceCreatedForClientZSOID && !isLibrarySpaceCreatedForBundleId) {
					showLibraryZSOID = showLibraryAPI.createLibrarySpaceForClientZSOID(clientZSOID, Long.valueOf(zohoOneZSOIDOwner));
					logger.log(Level.INFO, "@@@@@@@@@ space created for showLibraryZSOID {0} @@@@@@", new String[] {showLibraryZSOID.toString()});
				}
				else {
					if(isLibrarySpaceCreatedForClientZSOID) {
						showLibraryZSOID = showLibraryAPI.getShowLibraryZSOID(clientZSOID);
					}
					else {
						showLibraryZSOID = showLibraryAPI.getShowLibraryZSOID(bundle_id);
					}
				}
				
				String librarySID = String.valueOf(showLibraryZSOID);
				
				boolean isOrgLibraryPresentForClientZSOID = false;
				boolean isOrgLibraryPresentForBundleID = false;
				
				// Library presence is read only for ids whose space already existed, and both
				// reads use the one chosen librarySID. For a space created just above, both flags
				// stay false, so creation follows.
				if(isLibrarySpaceCreatedForClientZSOID) {
					isOrgLibraryPresentForClientZSOID = libraryReadFactory.getLibraryReadAPI(librarySID).isOrgLibraryPresent(librarySID, clientZSOID);
				}
				
				if(isLibrarySpaceCreatedForBundleId) {
					isOrgLibraryPresentForBundleID = libraryReadFactory.getLibraryReadAPI(librarySID).isOrgLibraryPresent(librarySID, bundle_id);
				}
				
				logger.log(Level.INFO, "@@@@@@@@@@@@@@ isOrgLibraryPresentForClientZSOID {0},  isOrgLibraryPresentForBundleID {1} @@@@@@@@@@@@@@@@", new String[] {String.valueOf(isOrgLibraryPresentForClientZSOID),String.valueOf(isOrgLibraryPresentForBundleID)});
				
				// An org library found under the bundle id is moved to the client org id before
				// the result is built. Because the bundle flag is true, no new library is created
				// in that case.
				if(isOrgLibraryPresentForBundleID) {
					migrateZohoOneOrgLibraryToWDOrgLibrary(clientZSOID, libraryClientType, librarySID, bundle_id);
				}
				
				boolean isCurrentUserSuperAdmin = (boolean)wdLicenseDetails.get("is_current_user_admin");
				
				// Creation runs only when neither id has an org library. For a user who is not the
				// admin, the super admin's id, name and email are added either way. Name and email
				// pass through removeEscapeSequences, then removeDoubleQuote, then
				// escapeHTMLContent.
				if(!isOrgLibraryPresentForClientZSOID && !isOrgLibraryPresentForBundleID) {
					logger.log(Level.INFO, " Attempting to create library for clientZSOID {0} in WD team owner {1} is current user admin of WD {2}", new String[] {clientZSOID, zohoOneZSOIDOwner,String.valueOf(isCurrentUserSuperAdmin)});
					
					Map<String, String> libraryCreateResult = createOrgLibrary(clientZSOID, zohoOneZSOIDOwner, libraryClientType, showLibraryZSOID);
					
					libraryCreationResult.put("LIBRARY_CREATION_RESULT", libraryCreateResult);
					if(isCurrentUserSuperAdmin) {
						libraryCreationResult.put("isSuperAdmin", true);
					}
					else {
						libraryCreationResult.put("isSuperAdmin", false);
						libraryCreationResult.put("superadmin_zuid", zohoOneZSOIDOwner);
						libraryCreationResult.put("superadmin_name", EncodingUtil.escapeHTMLContent(EncodingUtil.removeDoubleQuote(EncodingUtil.removeEscapeSequences(wdSuperAdminUserInfo.getDisplayName()))));
						libraryCreationResult.put("superadmin_email", EncodingUtil.escapeHTMLContent(EncodingUtil.removeDoubleQuote(EncodingUtil.removeEscapeSequences(wdSuperAdminUserInfo.getPrimaryEmail()))));
					}
				}
				else if(!isCurrentUserSuperAdmin){
					// The library exists and the user is not the super admin, so only the admin
					// details are returned and no create result is added.
					libraryCreationResult.put("isSuperAdmin", false);
					libraryCreationResult.put("superadmin_zuid", zohoOneZSOIDOwner);
					libraryCreationResult.put("superadmin_name", EncodingUtil.escapeHTMLContent(EncodingUtil.removeDoubleQuote(EncodingUtil.removeEscapeSequences(wdSuperAdminUserInfo.getDisplayName()))));
					libraryCreationResult.put("superadmin_email", EncodingUtil.escapeHTMLContent(EncodingUtil.removeDoubleQuote(EncodingUtil.removeEscapeSequences(wdSuperAdminUserInfo.getPrimaryEmail()))));
				}
			}

		}

		logger.log(Level.INFO, "@@@@@@@@@@@@@@ libraryCreationResult : {0} @@@@@@@@@@@@@@@@@", new Object[] {libraryCreationResult});

		return libraryCreationResult;
	}

	/**
	 * Writes the client org id and client type onto the space mapping, then the client org id and
	 * type (as REFERRER) onto the library itself. Failures are logged and noted in the success
	 * flag, not thrown. The bundle-keyed cache flag is deleted in every case.
	 */
	private void migrateZohoOneOrgLibraryToWDOrgLibrary(String clientZSOID, int libraryClientType, String librarySID, String bundle_id) throws Exception {
		ZSUserInfo userInfo = AuthSettings.getUserInfoAPI().getCurrentUser();
		
		String currentUserId = userInfo.getUserId();
		
		HashMap<String,Object> values = new HashMap<String, Object>();
		values.put("CLIENT_ZSOID", clientZSOID);
		values.put("CLIENT_TYPE", libraryClientType);
		
		ShowLibraryAPI showLibraryAPI = LibraryReadFactory.getInstance().getShowLibraryMappingAPI(UserInfo.publicUserOwnerId);
		
		boolean success = true;
		try {
			showLibraryAPI.updateLibraryClientDetails(librarySID, values);
			
			// Clearing the map makes the second update receive only CLIENT_ZSOID and REFERRER, not
			// the CLIENT_TYPE key meant for the mapping update.
			values.clear();
			
			values.put("CLIENT_ZSOID", clientZSOID);
			values.put("REFERRER", libraryClientType);
			
			LibraryFactory.getInstance().getLibraryAPI(librarySID).updateLibraryClientDetails(librarySID, values);
		}
		catch(Exception e) {
			// The migration error is logged without its stack trace, and the caller goes on as if
			// the move had run.
			success = false;
			logger.log(Level.SEVERE,"Exception caught while migration zohoone/remotely client to WD for currentuser : {0} librarySID {1}, bundleId : {2} wdTeamID : {3} ", new Object[] {currentUserId, librarySID, bundle_id, clientZSOID});
		}
		
		StringBuilder redisKey = new StringBuilder(librarySID);
		redisKey.append("_");
		redisKey.append(bundle_id);
		redisKey.append("_isOrgLibraryPresent");
		
		// Deleting the flag keyed by librarySID and bundle_id means a later presence check for
		// that pair cannot be answered from the cache.
		RedisUtil.delete(redisKey.toString());
		
		logger.log(Level.INFO,"Library Client Migration done from user zuid : {0} for org library zsoid : {1} , bundle_id {2} , new clientzsoid : {3} , new libraryclientType : {4} , migration_success : {5}", new Object[] {currentUserId, librarySID, bundle_id, clientZSOID, String.valueOf(libraryClientType), String.valueOf(success)});
	}

	/**
	 * Reserves the data space if it is missing, then instantiates an ORG_LIBRARY and returns its
	 * create details. A null showLibraryZSOID returns an empty map and changes nothing.
	 */
	@Override
	public Map<String, String> createOrgLibrary(String libraryClientZSOID, String clientOrgAdminUserId, int libraryClientType, Long showLibraryZSOID) throws Exception {

		logger.log(Level.INFO, "@@@@@@@@@@@@@@@@@@@ createShowClientLibraryMapping clientZSOID {0} currentUserId {1} clientType {2} @@@@@@@@@@@@@", new Object[] { libraryClientZSOID, clientOrgAdminUserId, String.valueOf(libraryClientType) });

		Map<String, String> libraryResult = new HashMap<String, String>();

		try {

			if (showLibraryZSOID != null) {

				try {
					
					Collaboration c = GraphicsPersistence.getInstance().getCollaborationBean();
					
					// instantiateLibrary runs only after the data space exists, so it is reserved
					// first when missing.
					if(!c.dataSpaceExists(String.valueOf(showLibraryZSOID))) {
						c.reserveDataSpace(String.valueOf(showLibraryZSOID));
						logger.log(Level.INFO, "@@@@@@@@@ space not present so space created for showLibraryZSOID {0} @@@@@@", new String[] {showLibraryZSOID.toString()});						
					}

					logger.log(Level.INFO, "@@@@@@@@@ space created for showLibraryZSOID {0} @@@@@@", new String[] {showLibraryZSOID.toString()});
					
					libraryResult = LibraryFactory.getInstance().getLibraryAPI(showLibraryZSOID.toString()).instantiateLibrary(libraryClientZSOID, showLibraryZSOID, clientOrgAdminUserId, libraryClientType, LibraryType.ORG_LIBRARY.getLibraryTypeInt()).getLibraryCreateDetails();

					// Only a STATUS of exactly "SUCCESS" counts as created; any other status
					// caches "false".
					boolean isLibraryCreated = libraryResult.get("STATUS").equals("SUCCESS") ? true : false;

					// The flag is keyed per space and client org, for example "5001_42_isOrgLibraryPresent", and
					// stores "true" or "false".
					String redisKey = showLibraryZSOID.toString().concat("_").concat(libraryClientZSOID).concat("_isOrgLibraryPresent");

					// The flag is written after every create attempt that returns, so a failed
					// create caches "false" for 43200.
					RedisUtil.writeString(redisKey, String.valueOf(isLibraryCreated), dbApiCacheExpiry);

					logger.log(Level.INFO, " Library creation result {0}", new String[] { String.valueOf(isLibraryCreated) });

				} 
				catch (Exception ex) {
					// Errors are reported through STATUS ERROR instead of being thrown. If the
					// failure comes after the create call, the create details already in the map
					// are returned along with it.
					libraryResult.put("STATUS", "ERROR");
					logger.log(Level.SEVERE, " Exception while creating ZSOID for show library and client mapping :: {0}", IOUtil.getExceptionAsString(ex));
				}
			}
			
		} catch (Exception ex) {
			logger.log(Level.SEVERE, " Exception while creating ZSOID for show library and client mapping :: {0}", IOUtil.getExceptionAsString(ex));

			throw new GraphicsSecurityException(3500, new String[] { "Exception while creating ZSOID for library for client zsoid " + libraryClientZSOID });
		}

		logger.log(Level.INFO, "@@@@@@@@@@ showLibraryZSOID {0} @@@@@@@@@@", new String[] { String.valueOf(showLibraryZSOID) });

		return libraryResult;
	}

	/**
	 * Follows the same space lookup as the org path but uses only the client org id and no bundle
	 * id. It checks for a personal library for the current user and returns isSuperAdmin set to
	 * true once that branch finishes.
	 */
	@Override
	public Map checkAndCreatePersonalLibrary(int libraryClientType) throws Exception {

		ZSUserInfo zsUserInfo = AuthSettings.getUserInfoAPI(14).getCurrentUser();
		
		logger.log(Level.INFO, " Inside CheckAndCreateLibrary with clientType {0}", new String[] {String.valueOf(libraryClientType)});

		LibraryReadFactory libraryReadFactory = LibraryReadFactory.getInstance();

		Map libraryCreationResult = new HashMap<String, Map>();

		if (libraryClientType == LibraryClient.ZOHOONE.getClientType() || libraryClientType == LibraryClient.REMOTELY.getClientType() || libraryClientType == LibraryClient.WORKDRIVE.getClientType()) {
			
			Map<String, Object> wdLicenseDetails = LibraryUtil.getWDLicenseDetailsForCurrentUser();
			
			// Returns the empty map early, before any space lookup, when no license details are
			// found.
			if (wdLicenseDetails == null || wdLicenseDetails.size() == 0) {
				return libraryCreationResult;
			}
			
			String clientZSOID = String.valueOf(wdLicenseDetails.get("clientZSOID"));
			
			libraryClientType  = (Integer)wdLicenseDetails.get("clientType");
			
			ShowLibraryAPI showLibraryAPI = libraryReadFactory.getShowLibraryMappingAPI(UserInfo.publicUserOwnerId);

			String zohoOneWDSuperAdmin = (String) wdLicenseDetails.get("superadmin_contact");
			
			UserInfo wdSuperAdminUserInfo = AuthSettings.getUserClass().getUserInfo(zohoOneWDSuperAdmin);
			
			String zohoOneZSOIDOwner = wdSuperAdminUserInfo.getCreatorId();

			// Only the client org id is checked here, so a space mapped only under the bundle id
			// is not found and a new space is created.
			boolean isLibrarySpaceCreatedForClientZSOID = showLibraryAPI.isLibrarySpaceCreatedForClientZSOID(clientZSOID);
			
			logger.log(Level.INFO, "@@@@@@@@@@@@@@ isLibrarySpaceCreatedForClientZSOID {0} @@@@@@@@@@@@@@@@", new String[] {String.valueOf(isLibrarySpaceCreatedForClientZSOID)});

			Long showLibraryZSOID = null;
			
			if(!isLibrarySpaceCreatedForClientZSOID) {
				showLibraryZSOID = showLibraryAPI.createLibrarySpaceForClientZSOID(clientZSOID, Long.valueOf(zohoOneZSOIDOwner));
				logger.log(Level.INFO, "@@@@@@@@@ space created for showLibraryZSOID {0} @@@@@@", new String[] {showLibraryZSOID.toString()});
			}
			else {
				showLibraryZSOID = showLibraryAPI.getShowLibraryZSOID(clientZSOID);
			}
			
			String librarySID = String.valueOf(showLibraryZSOID);
			
			boolean isPersonalLibraryPresent = false;
			
			// Presence is checked per space, client org and current user id, which matches the
			// parts of the cache key written by createPersonalLibrary.
			isPersonalLibraryPresent = libraryReadFactory.getLibraryReadAPI(librarySID).isPersonalLibraryPresent(librarySID,clientZSOID,zsUserInfo.getUserId());
			
			logger.log(Level.INFO, "@@@@@@@@@ is Personal library present {0} @@@@@@", new String[] {String.valueOf(isPersonalLibraryPresent)});
			
			if(!isPersonalLibraryPresent) {
				// The super admin's creator id is passed as the admin id; the current user's id is
				// read again inside createPersonalLibrary for the cache key.
				createPersonalLibrary(clientZSOID, zohoOneZSOIDOwner, libraryClientType, showLibraryZSOID);
			}
			 
			// Set to true whenever this branch completes, without reading is_current_user_admin
			// from the license details.
			libraryCreationResult.put("isSuperAdmin",true);
		}

		return libraryCreationResult;
	}

	/**
	 * Unlike createOrgLibrary, any failure is thrown. A null showLibraryZSOID only logs and
	 * returns.
	 */
	@Override
	public void createPersonalLibrary(String libraryClientZSOID, String clientOrgAdminUserId, int libraryClientType, Long showLibraryZSOID) throws Exception {
		try {

			if (showLibraryZSOID != null) {

				try {
					
					Collaboration c = GraphicsPersistence.getInstance().getCollaborationBean();
					
					if(!c.dataSpaceExists(String.valueOf(showLibraryZSOID))) {
						c.reserveDataSpace(String.valueOf(showLibraryZSOID));
						logger.log(Level.INFO, "@@@@@@@@@ space not present so space created for showLibraryZSOID {0} @@@@@@", new String[] {showLibraryZSOID.toString()});						
					}

					// The library is created as PERSONAL_LIBRARY, with clientOrgAdminUserId passed
					// as its admin id.
					LibraryCreateResponse libraryResult = LibraryFactory.getInstance().getLibraryAPI(showLibraryZSOID.toString()).instantiateLibrary(libraryClientZSOID, showLibraryZSOID, clientOrgAdminUserId, libraryClientType, LibraryType.PERSONAL_LIBRARY.getLibraryTypeInt());
					
					boolean isLibraryCreated = libraryResult.getStatus().equals(LibraryCreateResponse.STATUS.SUCCESS) ? true : false;

					// The cache key uses the current user, not clientOrgAdminUserId, so each user
					// gets a separate flag.
					String currentUserId = AuthSettings.getUserInfoAPI(14).getCurrentUser().getUserId();
					
					// The flag is per client org and user, for example "5001_42_u42_isPersonalLibraryPresent".
					String redisKey = showLibraryZSOID.toString().concat("_").concat(libraryClientZSOID).concat("_").concat(currentUserId).concat("_isPersonalLibraryPresent");

					RedisUtil.writeString(redisKey, String.valueOf(isLibraryCreated), dbApiCacheExpiry);

					logger.log(Level.INFO, " Library creation result {0} :: redis key :: {1}", new String[] { String.valueOf(isLibraryCreated), redisKey});

				} 
				catch (Exception ex) {
					logger.log(Level.SEVERE, " Exception while creating ZSOID for show library and client mapping :: {0}",
							IOUtil.getExceptionAsString(ex));

					// This exception is caught by the outer catch and wrapped again, so callers
					// see the client-zsoid message below, not this one.
					throw new GraphicsSecurityException(3500,
							new String[] { "Exception while adding showLibraryZSOID " + showLibraryZSOID
									+ " in ShowLibrary_ClientMapping table in public space by user "
									+ clientOrgAdminUserId + " in client type " + libraryClientType });
				}
			}

		} catch (Exception ex) {
			logger.log(Level.SEVERE, " Exception while creating ZSOID for show library and client mapping :: {0}",
					IOUtil.getExceptionAsString(ex));

			// Every failure inside the method ends here as a GraphicsSecurityException with code
			// 3500.
			throw new GraphicsSecurityException(3500, new String[] { "Exception while creating ZSOID for library for client zsoid " + libraryClientZSOID });
		}

		logger.log(Level.INFO, "@@@@@@@@@@ showLibraryZSOID {0} @@@@@@@@@@", new String[] { String.valueOf(showLibraryZSOID) });
	}

	
}
