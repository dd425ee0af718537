/*
 * Works out the settings Show needs for a resource that belongs to an integrated service. The rid
 * constructor URL-safe-Base64-decodes the id and requires exactly three colon-separated parts. It
 * picks the service from the first part and the mapped Show zsoid from the second, and only this
 * path marks the object valid. The name constructor picks the same per-service settings from a
 * service name and leaves the ids unset. The two zsoid getters fill each other lazily through
 * ShowWorkspaceUtil using the service's WS referrer, so one of the two zsoids must be known first.
 */
package com.zoho.show.integration.common;

import com.zoho.conf.Configuration;
import com.zoho.show.integration.common.util.ShowWorkspaceUtil;
import com.zoho.show.server.util.InternalEndpointsUtil;

import java.util.Base64;

public class IntegResourceInfo 
{
	/**
	 * Becomes true only in the rid constructor, after decoding, splitting and prefix matching all
	 * succeed; the name constructor never sets it.
	 */
	boolean isValidIntegResource;

	String rid;

	String integServiceName;

	WorkspaceMappingReferrer wsMappingReferrer;

	Long showZsoid;

	Long integServiceZsoid;

	String integServiceDomain;

	String integServiceRidPrefix;

	int productType;

	/**
	 * Request path on the service's domain; it is null for TrainerCentral.
	 */
	String serviceAuthorisationAPI;


	/**
	 * A null rid gives an invalid object with every field unset. Passing true for
	 * setIntegServiceZsoid does the service-zsoid lookup now instead of leaving it to
	 * getIntegServiceZsoid.
	 */
	public IntegResourceInfo(String rid, boolean setIntegServiceZsoid)
	{
		isValidIntegResource = false;

		if (rid != null)
		{
			String decodedRid = null;
			try
			{
				byte[] decodedRidBytes = Base64.getUrlDecoder().decode(rid);
				decodedRid = new String(decodedRidBytes);
			}
			catch (Exception ex) 
			{
				// An undecodable RID leaves the resource marked invalid
				return;
			}
			if(decodedRid != null && decodedRid.contains(":"))
			{
				// Example: decoded "CRM:123:x" splits into three parts, giving prefix CRM and Show
				// zsoid 123. "CRM:123:" gives only two parts because split drops trailing empty
				// strings, so it is rejected.
				String[] decodedRidSplit = decodedRid.split(":");
				if(decodedRidSplit.length != 3)
				{
					return;
				}
				String ridPrefix = decodedRidSplit[0];

				// Each known prefix fills in the service name, referrer, domain, product type and
				// authorisation path; any other prefix returns and leaves the object invalid.
				switch(ridPrefix)
				{
				case "ZAN" :
					setAnalyticsAttributes();
					break;
				case "CRM" :
					setCrmAttributes();
					break;
				case "MTG" :
					setMeetingAttributes();
					break;
				case "ANP" :
					setAnalyticsPlusAttributes();
					break;
				case "TCL" :
					setTrainerCentralAttributes();
					break;
				case "WBR" :
					setWebinarAttributes();
					break;
				default :
				return;
				}
				// Reached only after a known prefix, so wsMappingReferrer is already set when the
				// eager lookup below reads it.
				this.rid = rid;
				isValidIntegResource = true;
				this.integServiceRidPrefix = ridPrefix;
				// A non-numeric middle part throws NumberFormatException out of the constructor.
				this.showZsoid = Long.valueOf(decodedRidSplit[1]);
				if(setIntegServiceZsoid)
				{
					this.integServiceZsoid = ShowWorkspaceUtil.getIntegServiceZsoid(showZsoid, wsMappingReferrer.getWsReferrer());
				}
			}
			else
			{
				return;
			}
		}
	}

	/**
	 * An unrecognised name leaves every field unset, and a null name throws NullPointerException
	 * from the string switch. Validity stays false in every case.
	 */
	public IntegResourceInfo(String integServiceName)
	{
		switch(integServiceName)
		{
		case "ZohoAnalytics" :	setAnalyticsAttributes();
		break;
		case "ZohoCRM" :		setCrmAttributes();
		break;
		case "ZohoMeeting" : 	setMeetingAttributes();
		break;
		case "AnalyticsPlus" : 	setAnalyticsPlusAttributes();
		break;
		case "TrainerCentral" : setTrainerCentralAttributes();
		break;
		case "ZohoWebinar" :	setWebinarAttributes();
		break;
		}
	}
	
	private void setAnalyticsAttributes()
	{
		this.integServiceName = "ZohoAnalytics";
		this.integServiceRidPrefix = "ZAN";
		wsMappingReferrer = WorkspaceMappingReferrer.ANALYTICS;
		this.integServiceDomain = Configuration.getString("analytics.internal.domain");
		this.productType = 3;
		this.serviceAuthorisationAPI = "/integapi";
	}

	private void setCrmAttributes()
	{
		this.integServiceName = "ZohoCRM";
		this.integServiceRidPrefix = "CRM";
		this.wsMappingReferrer = WorkspaceMappingReferrer.CRM;
		this.integServiceDomain = Configuration.getString("crm.internal.domain");
		this.productType = 4;
		this.serviceAuthorisationAPI = "/crm/v7/__internal/zia/presentation/show_permission";				
	}

	private void setMeetingAttributes()
	{
		this.integServiceName = "ZohoMeeting";
		this.integServiceRidPrefix = "MTG";
		this.wsMappingReferrer = WorkspaceMappingReferrer.MEETING;
		this.integServiceDomain = InternalEndpointsUtil.getMeetingDomain();
		this.productType = 5;
		this.serviceAuthorisationAPI = "/show/viewer/authorize";				
	}

	private void setAnalyticsPlusAttributes()
	{
		this.wsMappingReferrer = WorkspaceMappingReferrer.ANALYTICSPLUS;
		this.integServiceName = "AnalyticsPlus";
		this.integServiceRidPrefix = "ANP";
		this.integServiceDomain = Configuration.getString("meanalyticsplus.internal.domain");
		this.productType = 6;
		this.serviceAuthorisationAPI = "/integapi";				
	}

	private void setTrainerCentralAttributes()
	{
		this.wsMappingReferrer = WorkspaceMappingReferrer.TRAINERCENTRAL;
		this.integServiceName = "TrainerCentral";
		this.integServiceRidPrefix = "TCL";
		this.integServiceDomain = Configuration.getString("ZOHO_TRAINERCENTRAL_DOMAIN");
		this.productType = 7;
		// TrainerCentral has no authorisation path, so getServiceAuthorisationAPI returns null for
		// it.
		this.serviceAuthorisationAPI = null;				
	}

	private void setWebinarAttributes()
	{
		this.wsMappingReferrer = WorkspaceMappingReferrer.WEBINAR;
		this.integServiceName = "ZohoWebinar";
		this.integServiceRidPrefix = "WBR";
		this.integServiceDomain = Configuration.getString("webinar.meeting.internal.domain");
		this.productType = 8;
		this.serviceAuthorisationAPI = "/show/viewer/authorize";				
	}
	
	/**
	 * Reads both referrer codes, so it needs wsMappingReferrer to be set; an object built from a
	 * rejected rid has none.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("RID = ").append(this.rid);
		sb.append("; Integrated Service Name = ").append(this.integServiceName);
		sb.append("; Integrated Service Zsoid = ").append(this.integServiceZsoid);
		sb.append("; Mapped Show Zsoid = ").append(this.showZsoid);
		sb.append("; WS Referrer = ").append(this.wsMappingReferrer.getWsReferrer());
		sb.append("; FS Referrer = ").append(this.wsMappingReferrer.getFsReferrer());
		
		return sb.toString();
	}
	
	
	/*
	 * Setters & Getters
	 */
	public String getRid()
	{
		return rid;
	}
	public void setRid(String rid)
	{
		this.rid = rid;
	}
	public String getIntegServiceName()
	{
		return integServiceName;
	}
	public void setIntegServiceName(String integServiceName)
	{
		this.integServiceName = integServiceName;
	}
	public WorkspaceMappingReferrer getWsMappingReferrer()
	{
		return this.wsMappingReferrer;
	}
	public void setWsMappingReferrer(WorkspaceMappingReferrer wsMappingReferrer)
	{
		this.wsMappingReferrer = wsMappingReferrer;
	}
	/**
	 * When only the service zsoid is known, looks up the mapped Show zsoid once and caches it in
	 * the field.
	 */
	public Long getShowZsoid() throws Exception
	{
		if(showZsoid == null)
		{
			showZsoid = ShowWorkspaceUtil.getMappedShowZsoid(this.integServiceZsoid, wsMappingReferrer.getWsReferrer());
		}
		return showZsoid;
	}
	public void setShowZsoid(Long showZsoid)
	{
		this.showZsoid = showZsoid;
	}
	/**
	 * The reverse of getShowZsoid: when the field is still null, it derives the service zsoid from
	 * showZsoid and caches it.
	 */
	public Long getIntegServiceZsoid()
	{
		if(integServiceZsoid == null)
		{
			integServiceZsoid = ShowWorkspaceUtil.getIntegServiceZsoid(showZsoid, wsMappingReferrer.getWsReferrer());
		}
		return integServiceZsoid;
	}
	public void setIntegServiceZsoid(Long integServiceZsoid)
	{
		this.integServiceZsoid = integServiceZsoid;
	}
	public String getIntegServiceDomain()
	{
		return integServiceDomain;
	}
	public void setIntegServiceDomain(String integServiceDomain)
	{
		this.integServiceDomain = integServiceDomain;
	}
	public String getIntegServiceRidPrefix()
	{
		return integServiceRidPrefix;
	}
	public void setIntegServiceRidPrefix(String integServiceRidPrefix)
	{
		this.integServiceRidPrefix = integServiceRidPrefix;
	}
	public int getProductType()
	{
		return productType;
	}
	public void setProductType(int productType)
	{
		this.productType = productType;
	}
	public boolean isValidIntegResource()
	{
		return this.isValidIntegResource;
	}
	public String getServiceAuthorisationAPI()
	{
		return serviceAuthorisationAPI;
	}
	
	public void setServiceAuthorisationAPI(String serviceAuthorisationAPI)
	{
		this.serviceAuthorisationAPI = serviceAuthorisationAPI;
	}
}
