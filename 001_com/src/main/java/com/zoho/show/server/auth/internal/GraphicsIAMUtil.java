/*
 * Wraps the identity service's service-org and org APIs: resolving a user's service orgs, creating
 * an org with its creator as admin, listing and checking members, reading org names, and reporting
 * close-account results. Both API handles are obtained once when the class loads and are shared by
 * every static method. Most methods use the fixed type in SERVICE_ORG_TYPE, though several take
 * the org type as an argument. Most calls let exceptions propagate, but
 * updateCloseAccountHandlerResponse and isServiceOrgLogoExists log failures instead.
 */
package com.zoho.show.server.auth.internal;

import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgMember;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.CloseAccountUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.sas.container.AppResources;
import com.zoho.show.util.ShowCommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphicsIAMUtil {

	private static Logger logger = Logger.getLogger(GraphicsIAMUtil.class.getName());
	/**
	 * These handles are fetched in static initialization, so a failure here prevents the class
	 * from loading at all.
	 */
	private static ServiceOrgAPI serviceOrgAPI = IAMProxy.getInstance().getServiceOrgAPI();
	private static OrgAPI orgApi = IAMProxy.getInstance().getOrgAPI();
	/**
	 * Org type used by the methods that take no type argument.
	 */
	private static final int SERVICE_ORG_TYPE = AccountsConstants.OrgType.SHOW.getType();

	private static final int IS_ACTIVE = 1;

    public static ServiceOrg getServiceOrgObj(Long soid) throws Exception {
        return serviceOrgAPI.getServiceOrg(SERVICE_ORG_TYPE, soid);
    }
	
	/**
	 * Filters the API result again by org type and keeps every matching ZSOID in the order the API
	 * returns them. Returns an empty list, not null, when there are no orgs or none match.
	 */
	public static List<Long> getServiceOrg(Long zuid, int serviceOrgType) throws Exception {
		List<ServiceOrg> servOrgs = serviceOrgAPI.getServiceOrgs(serviceOrgType, zuid);
		List<Long> zsoidList = new ArrayList<>();
		if (servOrgs != null && servOrgs.size() > 0) {
			for (ServiceOrg servOrg : servOrgs) {
				if (servOrg.getOrgType() == serviceOrgType) {
					Long zsoid = servOrg.getZSOID();
					zsoidList.add(zsoid);
				}
			}
		}
		return zsoidList;
	}	

    /**
     * Uses getAllServiceOrgs and keeps only the first ZSOID whose type matches. Returns null when
     * nothing matches.
     */
    public static Long getServiceOrg(Long ownerId) throws Exception {
        List<ServiceOrg> servOrgs = serviceOrgAPI.getAllServiceOrgs(SERVICE_ORG_TYPE, ownerId);
        Long zsoid = null;
        if (servOrgs != null && servOrgs.size() > 0) {
            for (ServiceOrg servOrg : servOrgs) {
                if (servOrg.getOrgType() == SERVICE_ORG_TYPE) {
                    zsoid = servOrg.getZSOID();
                    break;
                }
            }
        }
        return zsoid;
    }

	/**
	 * ownerId becomes both the creator and the single ADMIN member of the new org, and the
	 * IsCRMPushNeeded flag is set to false. The method returns the id the API assigns.
	 */
	public static Long addServiceOrg(String serviceOrgName, Long ownerId) throws Exception
	{
		Long soid = null;
		ServiceOrgMember orgMember = new ServiceOrgMember(ownerId, AppServiceMember.UserRole.ADMIN.getRoleInt());
		List<ServiceOrgMember> orgMembers = new ArrayList<ServiceOrgMember>();
		orgMembers.add(orgMember);
        ServiceOrg serviceOrg = new ServiceOrg();
        serviceOrg.setOrgName(serviceOrgName);
        serviceOrg.setCreatedBy(ownerId);
        serviceOrg.setIsCRMPushNeeded(false);
		soid = serviceOrgAPI.addServiceOrg(SERVICE_ORG_TYPE, serviceOrg, orgMembers);
		return soid;
	}

	public static String getContactsServerUrl(boolean isSecure) {
		return IAMProxy.getContactsServerURL(isSecure);
	}
	/**
	 * Copies the API iterator into a list so callers can walk the members more than once.
	 * getServiceOrgAdminIds builds on this method.
	 */
	public static List<ServiceOrgMember> getServiceOrgMembers(Long soid) throws Exception
	{
		List<ServiceOrgMember> members = new ArrayList<ServiceOrgMember>();
		Iterator<ServiceOrgMember> membersIterator = serviceOrgAPI.getMembersIterator(SERVICE_ORG_TYPE, soid);
		while (membersIterator.hasNext()) 
		{
			ServiceOrgMember member = membersIterator.next();
			members.add(member);
		}
		return members;
	}
	
	/**
	 * Same walk as getServiceOrgMembers, but keeps only each member's ZUID.
	 */
	public static List<Long> getServiceOrgMemberIds(Long soid) throws Exception
	{
		List<Long> orgMembers = new ArrayList<>();
		Iterator<ServiceOrgMember> membersIterator = serviceOrgAPI.getMembersIterator(SERVICE_ORG_TYPE, soid);
		while (membersIterator.hasNext()) 
		{
			ServiceOrgMember member = membersIterator.next();
			orgMembers.add(member.getZUID());
		}
		return orgMembers;
	}	

	/**
	 * Keeps only members whose isAdmin() is true. An org with no admins gives an empty JSONArray.
	 */
	public static JSONArray getServiceOrgAdminIds(Long soid) throws Exception
	{
		JSONArray zuids = new JSONArray();
		List<ServiceOrgMember> serviceOrgMembers = getServiceOrgMembers(soid);
		for (Iterator<ServiceOrgMember> itr = serviceOrgMembers.iterator(); itr.hasNext();) 
		{
			ServiceOrgMember member = itr.next();
			if(member.isAdmin())
			{
				zuids.put(member.getZUID());
			}
		}
		return zuids;
	}

	/**
	 * The member is always sent with the NORMAL role and marked active with IS_ACTIVE. The API's
	 * boolean result is returned unchanged.
	 */
	public static boolean addMember(Long zsoid, Long zuid, String roleId) throws Exception
	{
		boolean isadded = false;
		int role = AppServiceMember.UserRole.NORMAL.getRoleInt();
		List<ServiceOrgMember> members = new ArrayList<>();
		ServiceOrgMember serviceOrgMember = new ServiceOrgMember();
		serviceOrgMember.setZUID(zuid);
		serviceOrgMember.setUserRole(role);
		serviceOrgMember.setActive(IS_ACTIVE);
		members.add(serviceOrgMember);
		isadded = serviceOrgAPI.addMembers(SERVICE_ORG_TYPE, zsoid, members);
		return isadded;
	}
	
	/**
	 * Checks whether given zuid is an org member
	 */
	public static boolean isOrgMember(Long zsoid, Long zuid) throws Exception{
		//return true if zuid is an org member, otherwise false
		boolean isOrgMember = false;
		Iterator<ServiceOrgMember> membersIterator = serviceOrgAPI.getMembersIterator(SERVICE_ORG_TYPE, zsoid);
		while (membersIterator.hasNext()) {
			ServiceOrgMember member = membersIterator.next();
			if (member.getZUID() == zuid) {
				isOrgMember = true;
				break;
			}
		}
		return isOrgMember;
	}
	
	/**
	 * Reads the name of an org of the fixed type. getServiceOrgName does the same for a type given
	 * by the caller.
	 */
	public static String getOrgName(Long zsoid) throws Exception {
		ServiceOrgAPI serviceOrgAPI = IAMProxy.getInstance().getServiceOrgAPI();
		ServiceOrg serviceOrg = serviceOrgAPI.getServiceOrg(SERVICE_ORG_TYPE, zsoid);
		String orgName = serviceOrg.getOrgName();
		return orgName;
	}


	/**
	 * Asks the API directly instead of iterating members as isOrgMember does, and takes the org
	 * type as an argument.
	 */
	public static boolean isServiceOrgMember(int serviceOrgType, Long zsoid, Long zuid) throws Exception
	{
		return serviceOrgAPI.isMember(serviceOrgType, zsoid, zuid);
	}

	/**
	 * get organization name of the given org id
	 */
	public static String getOrganizationName(Long orgid) throws Exception {
		// Uses OrgAPI rather than the service-org API, so orgid here is a plain org id.
		Org org = orgApi.getOrg(orgid);
		return org.getOrgName();
	}
	
	public static String getServiceOrgName(int orgType, Long orgid) throws Exception {
		ServiceOrg serviceOrg = serviceOrgAPI.getServiceOrg(orgType, orgid);
		return serviceOrg.getOrgName();
	}

    /**
     * Logs every argument first and then forwards the call to the API. A failure is logged at
     * SEVERE and swallowed, so callers cannot tell whether the update was applied.
     */
    public static void updateCloseAccountHandlerResponse(String requestID, int orgType, CloseAccountUtil.HandlerType handlerType, String zsoidOrZaaid, JSONObject response)  {
        logger.log(Level.INFO, " Calling Method updateCloseAccountHandlerResponse :  requestId : {0}, orgType : {1}, handlerType : {2}, zsoidOrZaaid : {3}, response : {4}", new String[]{requestID, String.valueOf(orgType), handlerType.name(), zsoidOrZaaid, String.valueOf(response)});
        try {
            serviceOrgAPI.updateCloseAccountHandlerResponse(handlerType, requestID, orgType, zsoidOrZaaid, response);
        } catch (Exception e) {
            logger.log(Level.SEVERE, " Exception while updating close account handler response : {0}", new String[]{IOUtil.getExceptionAsString(e) });
        }
    }

    /**
     * Returns false both when the logo is absent and when the API call throws.
     */
    public static boolean isServiceOrgLogoExists(int orgType, Long zsoid) {
        boolean serviceOrgLogoExists = false;
        try {
            serviceOrgLogoExists = serviceOrgAPI.isServiceOrgLogoExist(orgType, zsoid);
        } catch(Exception e) {
            logger.log(Level.SEVERE, " Exception while fetching org logo exists : {0}", new String[]{IOUtil.getExceptionAsString(e) });
        }
        return serviceOrgLogoExists;
    }

	/**
	 * Chooses one of three logo URLs. When SHOW_LOGO_IN_MAIL is true, it uses the styles_4_0 image
	 * under the static CDN domain and ZS_StaticVersion. Otherwise, on an enterprise setup, it uses
	 * the org thumbnail from the secure contacts server. In every other case it keeps the older
	 * styles image.
	 */
	public static String getMailLogo(){
		boolean showLogoInMail= Configuration.getBoolean("SHOW_LOGO_IN_MAIL","false");
		String cdnDomain = ShowCommonUtil.getStaticCDNDomain(null);
		// This default is computed first and then overwritten by whichever branch below applies.
		String mailLogo = "https://" + cdnDomain + "/show/" + AppResources.getProperty("ZS_StaticVersion") + "/styles/images/showlogo.png";
		if(showLogoInMail){
			mailLogo = "https://" + cdnDomain + "/show/" + AppResources.getProperty("ZS_StaticVersion") + "/styles_4_0/images/show-logo.png";
		}else{
			boolean isEnterpriseSetup = Configuration.getBoolean("IS_ENTERPRISE_SETUP");
			if (isEnterpriseSetup) {
				String contactServer = GraphicsIAMUtil.getContactsServerUrl(true);
				mailLogo = contactServer + "/file?t=org&fs=thumb";
			}
		}
		return mailLogo;
	 }

    /**
     * Logs the zuid, then sends the custom fields to the identity service for the potentials
     * module under a fixed service name. Returns the service's boolean result.
     */
    public static boolean updateFieldsToCRMSignupPotential( long zuid, JSONObject customFields) throws Exception {
		logger.log(Level.INFO, "Sending data to IAM for new user signup. Zuid :: {0}",new String[]{String.valueOf(zuid)});
        boolean response = serviceOrgAPI.updateFieldsToCRMSignupPotential("ZohoShow", zuid, AccountsConstants.CRMASalesAccountModule.POTENTIALS.dbValue(), customFields);
        return response;
    }
}
