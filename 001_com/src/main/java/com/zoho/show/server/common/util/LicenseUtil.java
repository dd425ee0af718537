/*
 * Builds LicenseVO records that describe the licensing of the current user or of a single
 * resource. getLicenseDetails tries three sources in turn: a Slack resource or an
 * integration-mapped resource returns a fixed free record; otherwise the file system chosen by
 * referrer decides between a fetched workdrive license and a built record with product type 0.
 * getAllLicenseInfoForCurrentUser turns the user's subscription codes into a list of records.
 * isFamilyPremiumEdition and isPaidLicense answer yes/no questions, one from a fresh fetch and one
 * from flags already set on a LicenseVO.
 */
package com.zoho.show.server.common.util;

import com.adventnet.zoho.show.server.teams.TeamDriveUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.integration.common.IntegResourceInfo;
import com.zoho.show.server.common.vo.LicenseVO;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.fs.zfs.ZFSApiUtil;
import com.zoho.show.server.util.ShowDocumentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class LicenseUtil {

    private static final Logger LOGGER = Logger.getLogger(LicenseUtil.class.getName());

    /**
     * Returns null when no subscription list comes back or when any step throws, and an empty list
     * when the subscriptions contain neither 0 nor 1.
     */
    public static List<LicenseVO> getAllLicenseInfoForCurrentUser() {
        List<LicenseVO> licenseDetailsList = null;
        try {
            UserInfo userInfo = AuthSettings.getUserClass().getCurrentUserInfo();
            List<Integer> allSubscription = ZFSApiUtil.getAllSubscription(userInfo.getCreatorId());
            if (allSubscription != null) {
                licenseDetailsList = new ArrayList<>();
                // Code 1 replaces the list with the team drive records, so the code 0 entry must
                // be added after this step or it would be lost; for subscriptions [0, 1] the
                // result is the team drive records followed by one product type 0 record.
                if (allSubscription.contains(1)) {
                    licenseDetailsList = TeamDriveUtil.getWDLicenseInfoForCurrentUser();
                }
                if (allSubscription.contains(0)) {
                    LicenseVO licenseVO = new LicenseVO();
                    licenseVO.setProductType(0);
                    licenseDetailsList.add(licenseVO);
                }
            }

        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, " Exception while populating license details : {0}", new String[] {IOUtil.getExceptionAsString(e)});
        }
        return licenseDetailsList;
    }

    /**
     * A null isWorkdriveRsrc means "not known yet" and is resolved through the file system; a
     * failure in the Slack or integration checks is only logged, and the method goes on to the
     * file system path.
     */
    public static LicenseVO getLicenseDetails(String resourceId, int referrer, UserInfo userInfo, Boolean isWorkdriveRsrc) {
        LicenseVO licenseDetailsObj = new LicenseVO();
        try {
            boolean isSlackRsrc = ShowDocumentUtil.isSlackResource(resourceId);
            if(isSlackRsrc) {
                licenseDetailsObj.setProductType(2);
                licenseDetailsObj.setPaidLicense(false);
                licenseDetailsObj.setLogoEnabled(true);
                return licenseDetailsObj;
            }
            IntegResourceInfo integResourceInfo = new IntegResourceInfo(resourceId, false);
            // A non-null mapping referrer marks the resource as integration-owned, and its own
            // product type is copied in place of the fixed 2 used for Slack.
            if(integResourceInfo.getWsMappingReferrer() != null) {
                licenseDetailsObj.setProductType(integResourceInfo.getProductType());
                licenseDetailsObj.setPaidLicense(false);
                licenseDetailsObj.setLogoEnabled(true);
                return licenseDetailsObj;
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, " Exception while checking for integrated resource : {0}", IOUtil.getExceptionAsString(e));
        }
        FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(referrer);
        // An explicit Boolean from the caller skips the file system lookup.
        isWorkdriveRsrc = isWorkdriveRsrc == null ? fileSystemAPI.isWorkdriveResource(resourceId) : isWorkdriveRsrc.booleanValue();
        if(isWorkdriveRsrc) {
            JSONObject licenseDetails = null;
            try {
                licenseDetails = fileSystemAPI.getLicenseDetails(resourceId, Long.valueOf(userInfo.getCreatorId()));
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, " Exception while getting license details : {0}", IOUtil.getExceptionAsString(e));
            }
            // A failed fetch is logged, and licenseDetails is still passed on, as null.
            licenseDetailsObj = ZFSApiUtil.populateLicenseDetails(licenseDetails);
            // Set after populateLicenseDetails, so product type 1 holds whatever that call filled
            // in.
            licenseDetailsObj.setProductType(1);
        } else {
            licenseDetailsObj.setProductType(0);
            licenseDetailsObj.setOwnerzuid(Long.valueOf(userInfo.getCreatorId()));
            String rsrcSpace = userInfo.getResourceSpace();
            // A resource space equal to the creator id leaves zsoid at its -1 default; with
            // creator "100" and space "200" zsoid becomes 200, while a space of "abc" or null also
            // leaves it at -1 through isLong.
            if(!userInfo.getCreatorId().equals(rsrcSpace)){  // privateSpace check
                if (isLong(rsrcSpace)){
                    licenseDetailsObj.setZsoid(Long.valueOf(userInfo.getResourceSpace()));
                }
            }
            licenseDetailsObj.setPaidLicense(false);
            licenseDetailsObj.setLogoEnabled(true);
        }
        return licenseDetailsObj;
    }

    /**
     * True only when Long.valueOf accepts the text: "-5" is true, while "12x" and null both throw
     * and give false.
     */
    private static boolean isLong(String rsrcSpace) {
        boolean isLongValue = true;
        try{
            Long.valueOf(rsrcSpace); 
        } catch(Exception e) {
            isLongValue = false;
        }
        return isLongValue;
    }

    /**
     * Unlike getLicenseDetails, a null isWorkdriveRsrc is not resolved here and counts as false,
     * with no fetch made.
     */
    public static boolean isFamilyPremiumEdition(String rsrcId, Boolean isWorkdriveRsrc, UserInfo ownerInfo, int referrer) {
        boolean isFamilyEdition = false;
        if(isWorkdriveRsrc != null && isWorkdriveRsrc) {
            try {
                FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(referrer);
                JSONObject licenseDetails = fileSystemAPI.getLicenseDetails(rsrcId, Long.valueOf(ownerInfo.getCreatorId()));
                // The cast needs an Integer under PLAN_TYPE; any other type throws
                // ClassCastException, which is caught, and the method returns false.
                isFamilyEdition = licenseDetails.has("PLAN_TYPE") && (int) licenseDetails.get("PLAN_TYPE") == 21; 
            } 
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, " Exception while getting license details : {0}", new String[] {IOUtil.getExceptionAsString(e)});
            }
        }
        return isFamilyEdition;
    }

    /**
     * Worked from flags only, not from the stored paidLicense field: active with no other flag set
     * gives true, while active plus essentials, personal edition or suspension gives false.
     */
    public static boolean isPaidLicense(LicenseVO licenseVO) {
        return (licenseVO.isActive() || licenseVO.isTrialLicense()) && !(licenseVO.isEssentialsPlan() || licenseVO.isPersonalEdition()) 
                && !licenseVO.isSuspendedLicense();
    }
}
