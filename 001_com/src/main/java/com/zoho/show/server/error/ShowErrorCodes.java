/*
 * Integer error codes for the server, grouped by feature as plain constants; all values declared
 * here are distinct.
 */
package com.zoho.show.server.error;

public class ShowErrorCodes {
	public static final int IMAGE_NOT_FOUND = 10001;
	public static final int UNSUPPORTED_FONT = 10002;
	public static final int INTERNAL_SERVER_ERROR = 10003;
	
	/**
	 * Broadcast codes run consecutively from 3414 to 3420, one per kind of invalid participant or
	 * session.
	 */
	public static final int INVALID_BROADCAST_USER = 3414;
	public static final int INVALID_BROADCAST_HOST = 3415;
	public static final int INVALID_BROADCAST_PRESENTER = 3416;
	public static final int INVALID_BROADCAST_COPRESENTER = 3417;
	public static final int INVALID_BROADCAST_HOST_AND_PRESENTER = 3418;
	public static final int INVALID_BROADCAST_SESSION = 3419;
	public static final int NO_SUCH_BROADCAST_SESSION = 3420;
	/**
	 * The analytics, CRM, meeting and integration groups each take their own thousand block, 6xxx
	 * to 9xxx, with 1 for permission denied and 2 for portal setup errors.
	 */
	public static final int ANALYTICS_PERMISSION_DENIED = 6001;
	public static final int ANALYTICS_PORTAL_SETUP_ERROR = 6002;
	
	//CRM
	public static final int CRM_PERMISSION_DENIED = 7001;
	public static final int CRM_PORTAL_SETUP_ERROR = 7002;

    //MEETING
    public static final int MEETING_PERMISSION_DENIED = 8001;
    public static final int MEETING_PORTAL_SETUP_ERROR = 8002;

	//SHOWINTEGRATION
	public static final int SHOWINTEGRATION_PERMISSION_DENIED = 9001;
	public static final int SHOWINTEGRATION_PORTAL_SETUP_ERROR = 9002;


    /**
     * API key and URI codes run from 3890 to 3894; the domain and extension codes below sit at
     * 3957, 3958 and 3960, outside that run.
     */
    public static final int WRONG_API_KEY = 3890;
    public static final int BAD_URI = 3891;
    public static final int URL_RULE_NOT_CONFIGURED = 3892;
    public static final int KEY_USAGE_EXCEEDED = 3893;
    public static final int DEPRECATED_API_USAGE = 3894;
    
    public static final int ADMIN_ACTION_CONFIGURATION_MISSING = 2000;

	public static final int INVALID_ORIGIN_DOMAIN = 3960;

	public static final int INVALID_DOMAIN = 3957;

	public static final int INVALID_EXTN = 3958;


}
