/*
 * Constants for the meeting integration: the org-name prefix, the resource-id code, action names,
 * the authorize path with its rid parameter name, and response and header keys. It also holds the
 * names of two digest keys and a login key, plus a fixed list of broadcast API names.
 * BROADCAST_APIS is filled once in a static block and cannot be changed afterwards.
 */
package com.zoho.show.integration.zmeeting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZMeetingConstants {

    public static final String MEETING_SERVICE_ORG_NAME_PREFIX = "MEETING_";

    public static final String UNIQUE_CODE_FOR_RID = "MTG";

    public static final String MEETING_SETUP = "Meeting_Setup";

    public static final String MEETING_IMPORT = "Meeting_Import";

    public static final String MEETING_OPEN_PRESENTATION = "Meeting_Open_Presentation";

    public static final String MEETING_PRESENTATION_EDIT = "Meeting_Presentation_Edit";

    public static final String MEETING_DELETE_PRESENTATION = "Meeting_Delete_Presentation";

    public static final String AUTHORIZE_REQUEST = "/show/viewer/authorize";

    public static final String RID_PARAM = "rid";

    /**
     * The string value is spelled isAuthorized, while the constant name uses the spelling
     * AUTHORISED. Matching is done on the value.
     */
    public static final String RESP_ISAUTHORISED = "isAuthorized";

    public static final String HEADER_CUSTOM_DOMAIN = "domain";

    public static final String IS_VALID_MEETING_DOMAIN = "isValidDomain";

    public static final String MEETING_SLIDESHOW_VIEW = "Meeting_Slideshow_View";

    public static final String IS_MEETING_RES = "isMeetingRes";

    public static final String TOKEN_DIGEST = "tokenDigest";

    public static final String ZUID_DIGEST = "zuidDigest";

    public static final String LOGIN_ZUID = "login_zuid";

    public static final List<String> BROADCAST_APIS;

    static {
        // All four names end in isc, as the INTERNAL_APIS paths do. Wrapping the list in
        // unmodifiableList makes any change attempt throw UnsupportedOperationException.
        List<String> broadcastApis = new ArrayList<>();
        broadcastApis.add("i_startbroadcastisc");
        broadcastApis.add("i_stopbroadcastisc");
        broadcastApis.add("i_addmembertobroadcastisc");
        broadcastApis.add("i_quitmemberfrombroadcastisc");
        BROADCAST_APIS = Collections.unmodifiableList(broadcastApis);
    }
}
