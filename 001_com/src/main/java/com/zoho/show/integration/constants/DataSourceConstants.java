/*
 * Shared string constants for data-source handling: a source name, an action name, request and
 * response field keys, two setting names and an organization key. The class holds no state.
 */
package com.zoho.show.integration.constants;

public class DataSourceConstants {

    public static final String ZOHO_CRM = "Zoho CRM";

    public static final String GET_RECORDS_BY_RECORD_IDS = "getrecordsbyrecordids";

    public static final String FIELD = "field";

    public static final String FIELDS = "fields";

    public static final String ACTIONS = "actions";

    public static final String SOURCE = "source";

    public static final String MAIL_MERGE_ENABLED = "MAIL_MERGE_ENABLED";

    public static final String MAIL_MERGE_DOC_CREATION_LIMIT = "MAIL_MERGE_DOC_CREATION_LIMIT";

    public static final String MODULE_NAME = "moduleName";

    public static final String ORG_ID = "orgId";

    public static final String SOURCE_ID = "sourceId";

    public static final String DATA = "data";

    public static final String ID = "id";

    public static final String IDS = "ids";

    public static final String X_CRM_ORG = "X-CRM-ORG";

    /**
     * RECORD_IDS is all lowercase and differs from IDS. String matching is case-sensitive, so the
     * exact spelling matters wherever these keys are compared.
     */
    public static final String RECORD_IDS = "recordids";

    public static final String WORKBOOKID = "workBookId";
}
