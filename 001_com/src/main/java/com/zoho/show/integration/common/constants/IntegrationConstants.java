/*
 * Holds the shared string constants used by the integration layer: error messages, keys for values
 * passed between steps, response field names and status values, request header names, per-service
 * keys and resource-id codes, and request paths and parameter names for permission and viewer
 * authorization checks. Every field is a public static final String, so the class carries no state
 * and no behaviour. ShowWorkspaceUtil reads the AnalyticsPlus, TrainerCentral and Webinar
 * resource-id codes from here.
 */
package com.zoho.show.integration.common.constants;

/**
 * This is the class where constants having following convention : 
 * generic constants:                 All in UPPERCASE, example STATUS_SUCCESS
 * Error constants :                  in  _ERR, example SERVICE_NOT_REG_ERR
 * Headers :                          in HEADER_, example HEADER_SERVICE_NAME
 * Service Related constants vary, example MICS_KEY_ANALYTICS_ZSOID
 * Response related constants(to be returned by the client api)  vary, example RESP_STATUS
 * 
 * 
  */


public class IntegrationConstants {
	// Constants For errors
	public static final String SERVICE_NOT_REG_ERR = "Service not registered";
	/**
	 * Human-readable error texts, meant to be returned as the message of a failed response rather
	 * than matched as codes, so changing their wording changes what callers see.
	 */
	public static final String REGISTRATION_ERROR="Something went wrong with the Registration";
	public static final String HEADERS_NOT_FOUND_ERR = "Service configuration headers not found";
	public static final String INVALID_REGKEY = "Invalid Service Registration Key";
	public static final String SOMETHING_WENT_WRONG = "Something Went Wrong";
	public static final String UNAUTHORIZED_EMAILID="Unauthorized Email ID";
	public static final String CURRENTUSER_NOTFOUND="Current User information not found";
	public static final String SERVICE_ORG_NOT_REG_ERR = "Service org not registered with Zoho Show";
	public static final String NO_ACTIVE_DB_SPACE_MAPPING = "No active DB space mapping";
	public static final String IMPORT_FAILURE = "Unable to import the presentation";
	public static final String INVALID_SERVICENAME = "Service Name passed is null/invalid";
	public static final String REQNOTFROM_SDK_OR_INTEG = "Request is not from SDK/ Integrated Service";
	public static final String RESOURCE_INFO_NOT_FOUND = "Couldn't get resource info of integrated-service resource";
	public static final String INVALID_RID = "Invalid Integrated Resource RID"; 
	public static final String RID_WSREFERRER_MISMATCH = "Mismatch in RID and WSReferrer";
	public static final String CONVERSION_FAILURE_ERROR = "Conversion failed";
	public static final String INVALID_SLIDE_ID = "Invalid slideId";
	public static final String SINGLE_SLIDE_ERROR = "Only one slide exists.";
	public static final String INVALID_SHAPE_ID = "Invalid shapeId";
	public static final String NO_EMBED_IN_SHAPE = "Shape does not have an embed";
	public static final String NO_SHAPE_IN_SHAPEOBJ = "ShapeObject does not have a shape";
	public static final String INVALID_EMBED_DOMAIN = "Invalid or unsupported embed domain";
	public static final String INVALID_DATAFIELD_ID = "Invalid dataFieldId";
	public static final String INVALID_DATAFIELD_VALUE = "Invalid dataFieldValue";

	// Constants For Keys related to Integration
	public static final String KEY_INTEG_RESOURCE_INFO = "INTEG_RESOURCE_INFO";
	/**
	 * Key names under which integration resource information and a permission value object are
	 * stored and looked up; writer and reader must use the same constant.
	 */
	public static final String KEY_INTEG_PERMISSIONVO = "INTEG_PERMISSIONVO";

	// Response Attributes related to a response
	public static final String RESP_STATUS = "status";
	/**
	 * Field names used in response maps; RESP_STATUS is paired with the STATUS_SUCCESS or
	 * STATUS_FAILURE values declared below.
	 */
	public static final String RESP_ERRMSG = "Error message";
	public static final String MSG = "msg";
	public static final String MESSAGE = "message";
	public static final String RESPONSE = "response";
	public static final String REASON = "reason";
	
	

	// Status values for a response
	public static final String STATUS_SUCCESS = "success";
	public static final String STATUS_FAILURE = "failure";

	//Constants for Test
	public static final String TEST_SETUP_SERVICE_NAME = "ZohoShow";
	
	// Request headers
	public static final String HEADER_SERVICE_NAME = "service-name";
	/**
	 * Header names are exact strings, so a client that sends a different spelling will not be
	 * matched by code that reads these constants.
	 */
	public static final String HEADER_UPLOAD_FROM = "upload-from";
	public static final String HEADER_ZUID = "zuid";

	public static final String HEADER_SPACE_ID = "space-id";
	public static final String HEADER_SERVICE_DOMAIN = "SERVICE_DOMAIN";
	public static final String HEADER_INTEG_KEY = "INTEG_KEY";
	/**
	 * Lower-case counterparts of SERVICE_DOMAIN and INTEG_KEY, so the same two values can be read
	 * under either spelling.
	 */
	public static final String HEADER_SERVICE_DOMAIN_LC = "service_domain";
	public static final String HEADER_INTEG_KEY_LC = "integ_key";
	
	/**
	 * Labels distinguishing an SDK import from a Show integration or SDK flow.
	 */
	public static final String SDK_IMPORT = "SDK_IMPORT";
	public static final String SHOW_INTEGRATION = "SHOW_INTEGRATION";
	public static final String SHOW_SDK = "SHOW_SDK";

	// Integration service specific constants
	public static final String MICS_KEY_ANALYTICS_ZSOID = "ANALYTICS_ZSOID";
	public static final String MICS_KEY_CRM_ZSOID = "CRM_ZSOID";
	public static final String MICS_KEY_IMPORT_ID = "IMPORT_ID";
	public static final String MICS_KEY_EXPORT_ID = "EXPORT_ID";

	// Constants related to Integration DB transactions
	public static final String RESP_DELETED_RIDS = "deletedRids";
	public static final String RESP_SKIPPED_RIDS = "skippedRids";

	// Constants related to TrainerCentral
	public static final String TRAINERCENTRAL_RID_UNIQUECODE = "TCL";
	public static final String TRAINERCENTRAL_SLIDESHOW_VIEW = "TrainerCentral_Slideshow_View";
	public static final String TRAINERCENTRAL_PRESENTATION_EDIT = "TrainerCentral_Presentation_Edit";
	public static final String TRAINERCENTRAL_SERVICE_ORG_NAME_PREFIX = "TRAINERCENTRAL_";

	//Constants related to AnalyticsPlus

	public static final String ANALYTICSPLUS_RID_UNIQUECODE = "ANP";
	public static final String IS_ANALYTICSPLUS_PUBLIC_RES = "isAnalyticsPlusPublicRes";
	public static final String ANALYTICSPLUS_PUBLISH_VIEW = "AnalyticsPlus_Publish_View";
	public static final String VIEW_ANALYTICSPLUS_PUBLIC = "viewAnalyticsPlusPublic";
	public static final String ANALYTICSPLUS_PUBLIC_REDIRECT = "publicRedirect";
	public static final String ANALYTICSPLUS_OPEN_PRESENTATION = "Analytics_Open_Presentation";

	// HasPermission Constants
	public static final String HAS_PERMISSION_API = "/show/integ/authorize";
	/**
	 * Field names of the permission answer: whether access is granted, ownership, public
	 * visibility, the mode, and the download and duplicate allowances.
	 */
	public static final String HAS_PERMISSION = "hasPermission";
	public static final String IS_OWNER = "isOwner";
	public static final String IS_PUBLIC = "isPublic";
	public static final String MODE = "mode";
	public static final String READ_ONLY = "readOnly";
	public static final String SHARE = "share";
	public static final String READ_COMMENT = "readComment";
	public static final String READ_EDIT = "readEdit";
	public static final String ALLOW_DOWNLOAD = "allowDownload";
	public static final String ALLOW_DUPLICATE = "allowDuplicate";
	public static final String IS_ANALYTICSPLUS_RES = "isAnalyticsPlusRes";

	//Webinar Constants
	public static final String WEBINAR_RID_UNIQUECODE = "WBR";
	public static final String IS_WEBINAR_RES = "isAnalyticsPlusRes";

	//Presentation Authorization settings for external domains
	public static final String AUTHORIZE_REQUEST = "/show/viewer/authorize";
	/**
	 * Request parameter, header and response field names used by the viewer authorization path
	 * declared on the line above.
	 */
	public static final String RID_PARAM = "rid";
	public static final String RESP_ISAUTHORISED = "isAuthorized";
	public static final String HEADER_CUSTOM_DOMAIN = "domain";
	public static final String IS_VALID_CUSTOM_DOMAIN = "isValidCustomDomain";
	public static final String ZDCM_SERVICE_NAME="ServiceName";
	public static final String ZPP_SERVICENAME="ZPP";
	public static final String STATUS_SESSION_STARTED = "SESSION_STARTED";
	public static final String INTEG_SERVICE_ZSOID = "integServiceZsoid";
}
