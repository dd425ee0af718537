/*
 * Static helpers that call the ZFS client and the user settings API and turn the results into
 * local value objects: ProductInfo, LicenseVO, OrgVO, maps and JSON. Many helpers catch
 * exceptions, log them and return a fixed fallback (null, false, true or an empty object), so
 * callers must handle those defaults; the thin wrappers pass exceptions straight through. Org,
 * logo and paid checks all go through getOrgDetails. It first fetches license details via
 * LicenseUtil, then resolves a custom domain through the file system for the referer. Trashing
 * groups resources by owner so the client is called once per owner.
 */
package com.zoho.show.server.fs.zfs;

import com.adventnet.zoho.show.server.db.api.user.ShowUserAPI;
import com.adventnet.zoho.show.server.teams.TeamDriveConstants;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.common.util.LicenseUtil;
import com.zoho.show.server.common.vo.LicenseVO;
import com.zoho.show.server.common.vo.OrgVO;
import com.zoho.show.server.common.vo.RebrandingVO;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.zfsng.client.ResourceInfo;
import com.zoho.zfsng.client.ZohoFS;
import com.zoho.zfsng.constants.ProductType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZFSApiUtil {

    private static final Logger LOGGER = Logger.getLogger(ZFSApiUtil.class.getName());

    /**
     * Defaults to true. A null resource ID skips the check, and if the client call throws, the
     * default is returned after logging.
     */
    public static boolean canSetupWorkdrivePersonalEdition(String resourceId) {
        Boolean canSetupWDPersonalEdition = true;
        try {
            if(resourceId != null) {
                canSetupWDPersonalEdition = ZohoFS.canSetupPersonalEdition(resourceId);
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, " Exception while checking personal edition setup : {0}", IOUtil.getExceptionAsString(e));
        }
        return canSetupWDPersonalEdition;
    }

	/**
	 * Checks the stored settings first, where a "type" value other than -1 counts as having
	 * products. Only when that gives false, including after a logged failure, does it fall back to
	 * the ZFS client's product list. There any non-empty list means true, and a failure forces
	 * false.
	 */
	public static boolean hasProducts(String zuid) {
		JSONObject productDetails = null;
		boolean hasProducts = false;
		try {
		    productDetails = ShowUserAPI.getInstance().getSettingsAPI(zuid).getProductType(zuid);
            hasProducts = productDetails.has("type") && productDetails.getInt("type") != -1;
		}
		catch(Exception ex)
		{
            LOGGER.log(Level.SEVERE, "Exception while getting product type : {0}, {1}", new String[] {zuid, IOUtil.getExceptionAsString(ex)});
		}
		try {
		    if (!hasProducts) {
				    List<com.zoho.zfsng.client.ProductInfo> productInfoList = ZohoFS.getUserProducts(zuid);
					hasProducts = productInfoList!=null && !productInfoList.isEmpty();
					 LOGGER.log(Level.INFO, " user products : {0}", new String[]{String.valueOf(hasProducts)});
	            }
        }
		catch(Exception ex)
		{
			hasProducts = false;
            LOGGER.log(Level.SEVERE, " Exception while getting User products : {0}", new String[]{IOUtil.getExceptionAsString(ex)});
		}
		return hasProducts;
	}

	/**
	 * Returns the distinct product types in first-seen order, e.g. entries of types 3, 5, 3 give
	 * [3, 5]. Returns null, not an empty list, when the client gives no products or the call
	 * fails.
	 */
	public static List<Integer> getAllSubscription(String zuid) {
		try {
 			List<com.zoho.zfsng.client.ProductInfo> productInfoList = ZohoFS.getUserProducts(zuid);
	 			if (productInfoList!=null && productInfoList.size() > 0)
	 			{
	 				List<Integer> productTypeList = new ArrayList<>();
	 				for (com.zoho.zfsng.client.ProductInfo productInfo : productInfoList) {
	 					int productType = productInfo.getProductType();
	 					if (!productTypeList.contains(productType)) {
	 						productTypeList.add(productType);
	 					}
	 				}
	                 LOGGER.log(Level.INFO, " user products count : {0}", new String[] { String.valueOf(productTypeList.size()) });
	 				return productTypeList;
	 			}
		}

	 		catch(Exception e)
	 		{
	             LOGGER.log(Level.SEVERE, " Exception while getting User products : {0}", new String[] { IOUtil.getExceptionAsString(e) });
	 		}
	 		return null;
	}

	/**
	 * A null argument yields a LicenseVO with no fields set. Most keys are read in upper case
	 * (e.g. DISPLAY_PLAN_TYPE), but "edition" is read in lower case, and org.json
	 * getString/getLong throw if any of these keys is missing.
	 */
	public static LicenseVO populateLicenseDetails(JSONObject licenseDetails) {
	    LicenseVO licenseVO = new LicenseVO();
		if (licenseDetails != null)
		{
		    // The plan type is upper-cased so the TRIAL and ESSENTIALS substring checks ignore
		    // case. The status comparisons below are exact and case-sensitive.
		    String displayPlanType = licenseDetails.getString("display_plan_type".toUpperCase()).toUpperCase();
		    String licenseStatus = licenseDetails.getString("DISPLAY_LICENSE_STATUS");
			String subscriptionType = licenseDetails.getString("edition");
			// Both ACTIVE and EXTEND count as an active license.
			boolean isActiveLicense = licenseStatus.equals("ACTIVE") || licenseStatus.equals("EXTEND");
			boolean isSuspendedLicense = licenseStatus.equals("SUSPEND");
			boolean isTrialLicense = displayPlanType.contains("TRIAL");
			boolean isEssentialsPlan = displayPlanType.contains("ESSENTIALS");
			boolean isPersonalEdition = subscriptionType.contains(TeamDriveConstants.WDSubscription.PERSONAL.toString());
			licenseVO.setPersonalEdition(isPersonalEdition);
			// The logo flag is set when any one of the four conditions holds. For example, an
			// unsuspended plan that is not essentials, trial or personal gives false.
			boolean logoEnabled = isSuspendedLicense || isTrialLicense || isEssentialsPlan || isPersonalEdition;
            LOGGER.log(Level.INFO, "isEssentialsPlan : {0}, isPersonalEdition : {1}, isSuspendedLicense : {2}", new String[] { String.valueOf(isEssentialsPlan),
					String.valueOf(isPersonalEdition), String.valueOf(isSuspendedLicense) });
			licenseVO.setTeamUID(licenseDetails.getString("RESOURCE_ID"));
			licenseVO.setOwnerzuid(licenseDetails.getLong("purchased_by".toUpperCase()));
			licenseVO.setZsoid(licenseDetails.getLong("purchased_for".toUpperCase()));
			licenseVO.setExpiryDate(licenseDetails.getLong("billing_date".toUpperCase()));
			licenseVO.setActive(isActiveLicense);
			licenseVO.setSubscriptionType(subscriptionType);
			licenseVO.setTrialLicense(isTrialLicense);
			licenseVO.setLogoEnabled(logoEnabled);
			licenseVO.setEssentialsPlan(isEssentialsPlan);
			licenseVO.setSuspendedLicense(isSuspendedLicense);
			// LicenseUtil is given the populated LicenseVO, so this runs only after the fields
			// above are set.
			boolean paidLicense = LicenseUtil.isPaidLicense(licenseVO);
			licenseVO.setPaidLicense(paidLicense);
			
		}
		return licenseVO;
	}
	
	/**
	 * Copies the client's type and owner ID into the local ProductInfo, and returns null after
	 * logging if the lookup fails. The client takes the user ID first, then the resource ID.
	 */
	public static ProductInfo getProductInfo(String rsrcId, String zuid) {
	    ProductInfo prdInfo = null;
	    try {
	        com.zoho.zfsng.client.ProductInfo zfsPrdInfo = ZohoFS.getProductInfo(zuid, rsrcId);
	        prdInfo = new ProductInfo(zfsPrdInfo.getProductType(), zfsPrdInfo.getOwnerId());
	    }
	    catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception on fetching ZFS Product info for User : {0}, resourceId : {1} and Exception : {2}",
                    new String[] { zuid, rsrcId, IOUtil.getExceptionAsString(e) });
	    }
	    return prdInfo;
	}

    /**
     * "dateorder" maps to CREATED_TIME and "docorder" to NAME. Any other value also gives
     * CREATED_TIME.
     */
    public static String getZFSNGOrderString(String orderByStr) {
        String orderBy = "CREATED_TIME";
        if (orderByStr.equals("dateorder")) {
            orderBy = "CREATED_TIME";
        }
        else if (orderByStr.equals("docorder")) {
            orderBy = "NAME";
        }
        return orderBy;
    }

	/**
	 * Passes null for both the rebranding name and the WorkDrive flag, so the custom domain is
	 * looked up from the file system.
	 */
	public static OrgVO getOrgDetails(String resourceId, int referer, UserInfo userInfo) {
	    return getOrgDetails(resourceId, referer, userInfo, null, null);
	}

	/**
	 * The zoid is set only for org users, and a non-numeric owner org ID throws
	 * NumberFormatException. When no rebranding name is passed, the file system for the referer is
	 * asked for the resource's custom domain, and rebranding is enabled only if a name results.
	 * The logo and paid flags are copied straight from the fetched license details.
	 */
	public static OrgVO getOrgDetails(String resourceId, int referer, UserInfo userInfo, String rebrandingName, Boolean isWorkdriveRsrc) {
	    LicenseVO licenseDetails = LicenseUtil.getLicenseDetails(resourceId, referer, userInfo, isWorkdriveRsrc);
	    OrgVO orgDetails = new OrgVO();
	    if (userInfo.getIsOrgUser()) {
	    	String zoid = userInfo.getOwnerOrgId();
	    	orgDetails.setZoid(Long.parseLong(zoid));
	    }
	    rebrandingName = rebrandingName == null ? FSFactory.getInstance().getFileSystem(referer).getCustomDomain(resourceId) : rebrandingName;
	    if(rebrandingName!=null) {
	    	RebrandingVO rebrandingDetails = new RebrandingVO();
	    	rebrandingDetails.setDomainName(rebrandingName);
	    	orgDetails.setRebrandingEnabled(true);
	    	orgDetails.setRebrandingDetails(rebrandingDetails);
	    }
	    orgDetails.setLogoEnabled(licenseDetails.isLogoEnabled());
	    orgDetails.setLicenseDetails(licenseDetails);
	    orgDetails.setPaidOrg(licenseDetails.isPaidLicense());
		LOGGER.log(Level.INFO, " Org details for resource : {0}, orgDetails : {1}", new String[] { resourceId, String.valueOf(orgDetails) });
		return orgDetails;
	}

	public static boolean isLogoEnabled(String resourceId, int referer, UserInfo userInfo) {
	    return isLogoEnabled(resourceId, referer, userInfo, null, null);
	}

	/**
	 * Falls back to false when fetching org details throws. That failure is logged at INFO, not
	 * SEVERE.
	 */
	public static boolean isLogoEnabled(String resourceId, int referer, UserInfo userInfo, String customDomainName, Boolean isWorkdriveRsrc) {
	    LOGGER.log(Level.INFO, " isCorpUser : {0}", new String[]{String.valueOf(userInfo.isCorpUser())});
	    boolean canShowLogo = false;
	    try {
	        OrgVO orgDetails = getOrgDetails(resourceId, referer, userInfo, customDomainName, isWorkdriveRsrc);
	        canShowLogo = orgDetails.isLogoEnabled();
	    }
	    catch(Exception e) {
	     LOGGER.log(Level.INFO, "Exception while fetching org detail for user : {0}, rid : {1}, referer : {2} and Exception : {3}",
	                    new String[] { userInfo.getCreatorId(), resourceId, String.valueOf(referer), IOUtil.getExceptionAsString(e) });
	    }
		return canShowLogo;
	}

    /**
     * Returns null if the client call throws.
     */
    public static String getUserSpecificFolderId(String zuid) {
        String folderId = null;
        LOGGER.log(Level.INFO, " getMyFolderofZUIDSpace called : zuid : {0}", new String[]{zuid});
        try {
            folderId = ZohoFS.getMyFolderofZUIDSpace(zuid);
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, " Exception while getting folder Id : {0}", new String[]{IOUtil.getExceptionAsString(e)});
        }
        return folderId;
    }

    /**
     * No catch here, so any exception from the client reaches the caller.
     */
    public static boolean isCustomDomain(String zuid, String domain) {
        return ZohoFS.isCustomDomainForUser(zuid, domain);
    }

    /**
     * Same check as isCustomDomain, but keyed by resource ID instead of user ID.
     */
    public static boolean isResourceCustomDomain(String resourceId, String domain) {
        return ZohoFS.isCustomDomain(resourceId, domain);
    }

    public static String getSpaceId(String rsrcId) throws Exception {
        return ZohoFS.getResourceSpaceZID(rsrcId);
    }

    /**
     * Scans the user's products and stops at the first one of the docs product type. If none
     * matches, the last entry's type is returned, and an empty list keeps the docs default. For
     * example, types [3, 7], neither being the docs type, return 7.
     */
    public static int getDefaultProductType(String zuid) throws Exception {
        List<com.zoho.zfsng.client.ProductInfo> zfsPrdInfoList = ZohoFS.getUserProducts(zuid);
        int pType = ProductType.ZOHODOCS.getType();
        Iterator<com.zoho.zfsng.client.ProductInfo> iter = zfsPrdInfoList.iterator();
        while(iter.hasNext()) {
            com.zoho.zfsng.client.ProductInfo pInfo = iter.next();
            pType = pInfo.getProductType();
            if(pType == ProductType.ZOHODOCS.getType().intValue()) {
                break;
            }
        }

        return pType;
    }

    /**
     * Unlike isLogoEnabled, the fallback here is true, so a failure to fetch org details treats
     * the user as paid.
     */
    public static boolean isPaidUser(String resourceId, int referrer, UserInfo userInfo, String customDomainName, Boolean isWorkdriveRsrc) {
        LOGGER.log(Level.INFO, " isCorpUser : {0}", new String[]{String.valueOf(userInfo.isCorpUser())});
        boolean isPaidUser = true;
        try {
            OrgVO orgDetails = getOrgDetails(resourceId, referrer, userInfo, customDomainName, isWorkdriveRsrc);
            isPaidUser = orgDetails.isPaidOrg();
        }
        catch(Exception e) {
         LOGGER.log(Level.INFO, "Exception while fetching org detail for user : {0}, rid : {1}, referer : {2} and Exception : {3}",
                        new String[] { userInfo.getCreatorId(), resourceId, String.valueOf(referrer), IOUtil.getExceptionAsString(e) });
        }
        return isPaidUser;
    }

    /**
     * Only resources whose status is 1 and that the user may trash are included. They are grouped
     * by owner, so the client's trash call runs once per owner. For example, a and c owned by X
     * and b owned by Y give two calls; if X's succeeds and Y's returns false, the result is [a,
     * c].
     */
    public static List<String> trashResource(String[] resourceIds, String zuid, String resourceType) throws Exception {
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(7);
        List<String> trashedIds = new ArrayList<String>();
        Map<String, List<String>> resourceOwnerMap = new HashMap<String, List<String>>();
        for (String resourceId : resourceIds) {
            // This lookup is outside any try, so its exception aborts the whole call before
            // anything is trashed.
            ResourceInfo resourceInfo = ZohoFS.getResourceInfo(resourceId);
            if (resourceInfo != null && resourceInfo.getStatus() == 1) {
                try {
                    if (fsApi.hasTrashPermission(zuid, resourceId)) {
                        String resourceOwner = resourceInfo.getOwner();
                        List<String> rids = resourceOwnerMap.containsKey(resourceOwner) ? resourceOwnerMap.get(resourceOwner) : new ArrayList<String>();
                        rids.add(resourceId);
                        resourceOwnerMap.put(resourceOwner, rids);
                    }
                }
                catch (Exception e) {
                    // A failing permission check skips only this resource; the others are still
                    // processed.
                    LOGGER.log(Level.SEVERE, "Exception occurred while check trash permission for user - {0}. ResourceId - {1}", new String[] { zuid, resourceId });
                }
            }
        }
        if (!resourceOwnerMap.isEmpty()) {
            // HashMap iteration order is unspecified. An exception stops the remaining owners but
            // keeps the IDs already added to the result.
            try {
                for (String owner : resourceOwnerMap.keySet()) {
                    List<String> resourceList = resourceOwnerMap.get(owner);
                    boolean isTrashed = ZohoFS.trashResource(owner, resourceList, zuid);
                    if (isTrashed) {
                        trashedIds.addAll(resourceList);
                    }
                    else {
                        LOGGER.log(Level.SEVERE, "Unable to trash resources - {0} for owner - {1}", new String[] { String.valueOf(resourceList), owner });
                    }
                }
            }
            catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "Exception occurred while trashing {0}. resourceIds - {1} Exception - {2}", new String[] { resourceType, String.valueOf(resourceOwnerMap), IOUtil.getExceptionAsString(exception) });
            }
        }
        // Logged even when nothing was trashed.
        LOGGER.log(Level.INFO , "{0} trashed successfully. userId - {1}, resourceIds - {2}", new String[] {resourceType, zuid, String.valueOf(trashedIds)});

        return trashedIds;
    }
    
    /**
     * Returns null when the client gives null or an empty string, or throws; otherwise it returns
     * the parsed map.
     */
    public static Map<String,Object> getDocsExtendedInfo(String zuid) {
        Map<String,Object> docsExtendedInfoMap = null;
        try {
            String docsExtendedDetails = ZohoFS.getDocsExtendedDetails(zuid);
            if(docsExtendedDetails!=null && !docsExtendedDetails.isEmpty()) {
                docsExtendedInfoMap = populateExtendedDocInfo(docsExtendedDetails);
            }
            LOGGER.log(Level.INFO, " docs Extension info : {0}, zuid : {1}", new String[] { docsExtendedDetails, zuid });
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, " Exception while getting docs extended details, zuid : {0}, {1}", new String[] { zuid, IOUtil.getExceptionAsString(e) });
        }
        return docsExtendedInfoMap;
    }

    public static String getOrganizedSpaceId(String ownerId, String resourceId, String userZuid) throws Exception {
        return ZohoFS.getOrganizedSpaceid(ownerId, resourceId, userZuid, true);
    }
    
    /**
     * Missing boolean keys become false and missing ZID/ZUID become null, so those eight keys are
     * always present. The two date keys are added only when the JSON has them, so callers must
     * check for them. A date value that is not a number throws from getLong.
     */
    private static Map<String,Object> populateExtendedDocInfo(String docsExtendedInfo) {
        Map<String,Object> docsExtendedInfoMap = new HashMap<String,Object>();
        JSONObject docsExtendedInfoJSON = new JSONObject(docsExtendedInfo);
        docsExtendedInfoMap.put("IS_EXTENDED_ORG_USER",docsExtendedInfoJSON.optBoolean("IS_EXTENDED_ORG_USER"));
        docsExtendedInfoMap.put("CAN_USER_EXTEND_DOCS",docsExtendedInfoJSON.optBoolean("CAN_USER_EXTEND_DOCS"));
        docsExtendedInfoMap.put("IS_MIGRATION_SCHEDULED_ORG",docsExtendedInfoJSON.optBoolean("IS_MIGRATION_SCHEDULED_ORG"));
        docsExtendedInfoMap.put("IS_EXTENSION_PERIOD_CROSSED",docsExtendedInfoJSON.optBoolean("IS_EXTENSION_PERIOD_CROSSED"));
        docsExtendedInfoMap.put("IS_DOCS_EOL_STARTED",docsExtendedInfoJSON.optBoolean("IS_DOCS_EOL_STARTED"));
        docsExtendedInfoMap.put("CAN_USER_ACCESS_DOCS",docsExtendedInfoJSON.optBoolean("CAN_USER_ACCESS_DOCS"));
        docsExtendedInfoMap.put("ZID",docsExtendedInfoJSON.optString("ZID",null));
        docsExtendedInfoMap.put("ZUID",docsExtendedInfoJSON.optString("ZUID",null));
        if(docsExtendedInfoJSON.has("DOCS_SERVICE_EOL_STARTED_DATE")) {
            docsExtendedInfoMap.put("DOCS_SERVICE_EOL_STARTED_DATE",docsExtendedInfoJSON.getLong("DOCS_SERVICE_EOL_STARTED_DATE"));
        }
        if(docsExtendedInfoJSON.has("DOCS_SERVICE_EXTENSION_DATE")) {
            docsExtendedInfoMap.put("DOCS_SERVICE_EXTENSION_DATE",docsExtendedInfoJSON.getLong("DOCS_SERVICE_EXTENSION_DATE"));
        }

        return docsExtendedInfoMap;
    }
    
    /**
     * Returns an empty JSONObject, not null, when the lookup or the parse fails.
     */
    public static JSONObject getOrgDetailsByZsoid(String zsoid) {
        JSONObject orgDetailsJson = new JSONObject();
        try {
            String orgDetailsStr = ZohoFS.getOrgDetailsByZsoid(zsoid);
            orgDetailsJson = new JSONObject(orgDetailsStr);
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting org details by zsoid : {0}, {1}", 
                new String[] {zsoid, IOUtil.getExceptionAsString(e)});
        }
        return orgDetailsJson;
    }

    public static String getDFSClientType(String resourceSpace) {
        return ZohoFS.getDFSClientType(resourceSpace);
    }
}
