/*
 * Holds workspace-level constants: the names of the integrated services, integer active and
 * inactive status flags, a default deleted-time value, and the two delete modes.
 */
package com.zoho.show.integration.common.constants;

/**
 * This is the class where constants specific to show workspace(workbook) storage and table will be present
 * 
 */
public class ShowWorkSpaceConstants {
	
	public static final String SERVICE_ZOHO_ANALYTICS = "ZohoAnalytics";
	public static final String SERVICE_ZOHO_CRM = "ZohoCRM";
	public static final String SERVICE_ZOHO_MEETING = "ZohoMeeting";
	public static final String SERVICE_ANALYTICSPLUS = "AnalyticsPlus";
	public static final String SERVICE_TRAINER_CENTRAL = "TrainerCentral";
	public static final String SERVICE_ZOHO_WEBINAR = "ZohoWebinar";
	public static final String SERVICE_ZOHO_CHAT = "ZohoChat";
	
	public static final int STATUS_INACTIVE = 0;
	public static final int STATUS_ACTIVE = 1;
	
	public static final Long DELETED_TIME_DEFAULT = -1L;
	
	/**
	 * Values for the deleteType argument of the workspace-mapping delete methods, where 1 selects
	 * a normal delete and 2 a permanent one.
	 */
	public static final int DELETE_NORMAL = 1;
	public static final int DELETE_PERMANENT = 2;

}
