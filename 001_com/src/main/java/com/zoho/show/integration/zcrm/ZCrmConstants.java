/*
 * Constants for the CRM integration: the org-name prefix, the resource-id code, and action names
 * for setup, import, open, edit, delete and slideshow view. It also holds a resource flag key and
 * a request path used for authorization.
 */
package com.zoho.show.integration.zcrm;

public class ZCrmConstants {

    public static final String CRM_SERVICE_ORG_NAME_PREFIX = "CRM_";

    public static final String UNIQUE_CODE_FOR_RID = "CRM";

    public static final String CRM_SETUP = "CRM_Setup";

    public static final String CRM_IMPORT = "CRM_Import";

    public static final String CRM_OPEN_PRESENTATION = "CRM_Open_Presentation";

    public static final String CRM_PRESENTATION_EDIT = "CRM_Presentation_Edit";

    public static final String CRM_DELETE_PRESENTATION = "CRM_Delete_Presentation";

    public static final String CRM_SLIDESHOW_VIEW = "CRM_Slideshow_View";

    public static final String IS_CRM_RES = "isCrmRes";

    public static final String AUTHORIZE_REQUESTS = "/crm/v7/__internal/zia/presentation/show_permission";

}
