/*
 * Constants for the analytics integration: an org-name prefix, a resource-id code, the permission
 * API path, the keys of the permission response, action names and a fixed list of internal API
 * paths. INTERNAL_APIS is built once in a static block and exposed as a read-only list.
 */
package com.zoho.show.integration.zanalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsConstants {

    /**
     * Prefix for the service org names of this integration. The CRM and meeting constants use CRM_
     * and MEETING_ in the same role.
     */
    public static final String ANALYTICS_SERVICE_ORG_NAME_PREFIX = "ANALYTICS_";

    /**
     * Three-letter code for resource ids, alongside CRM and MTG in the other integrations.
     */
    public static final String UNIQUE_CODE_FOR_RID = "ZAN";

    public static final String HAS_PERMISSION_API = "/integapi";

    /**
     * The keys follow the same grouping as ShowIntegrationPermissionVO: access first, then
     * capabilities, then modes.
     */
    public static final String HAS_PERMISSION = "hasPermission";
    public static final String IS_OWNER = "isOwner";
    public static final String IS_PUBLIC = "isPublic";
    public static final String MODE = "mode";

    public static final String CAPABILITIES = "capabilities";
    public static final String ALLOW_DOWNLOAD = "allowDownload";
    public static final String ALLOW_DUPLICATE = "allowDuplicate";

    public static final String READ_ONLY = "readOnly";
    public static final String READ_COMMENT = "readComment";
    public static final String READ_EDIT = "readEdit";

    public static final String IS_ANALYTICS_RES = "isAnalyticsRes";
    public static final String IS_ANALYTICS_PUBLIC_RES = "isAnalyticsPublicRes";
    public static final String ANALYTICS_PUBLIC_REDIRECT = "publicRedirect";

    public static final String ANALYTICS_SETUP = "Analytics_Setup";
    public static final String ANALYTICS_IMPORT = "Analytics_Import";
    public static final String ANALYTICS_PUBLISH_VIEW = "Analytics_Publish_View";
    public static final String ANALYTICS_DELETE_PRESENTATION = "Analytics_Delete_Presentation";
    public static final String ANALYTICS_OPEN_PRESENTATION = "Analytics_Open_Presentation";
    public static final String ANALYTICS_PRESENTATION_EDIT = "Analytics_Presentation_Edit";
    public static final String VIEW_ANALYTICS_PUBLIC = "viewAnalyticsPublic";
    public static final String ANALYTICS_SLIDESHOW_VIEW = "Analytics_Slideshow_View";

    public static final List<String> INTERNAL_APIS;

    static {
        // Filled inside a static block so the final field is assigned exactly once. Wrapping the
        // list in unmodifiableList makes any add or remove on INTERNAL_APIS throw
        // UnsupportedOperationException.
        List<String> internalApis = new ArrayList<>();
        internalApis.add("show/dcm/exportisc");
        internalApis.add("show/dcm/importisc");
        INTERNAL_APIS = Collections.unmodifiableList(internalApis);
    }
}
