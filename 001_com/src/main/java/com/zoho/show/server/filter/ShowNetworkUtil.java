/*
 * Maps a request path to the id segment it carries, using fixed sets of recognised path segments,
 * and fetches location information for an IP address from an internal endpoint. The three sets are
 * built once in the static initializer, wrapped unmodifiable, and only read by urlParser
 * afterwards. getRegionInfo calls getIPLocationInfo and parses its text reply as JSON. That call
 * forwards request headers from the application context's current user request when one exists.
 */
package com.zoho.show.server.filter;

import com.zoho.accounts.AccountsConstants;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.util.NetworkUtils;
import com.zoho.graphics.common.vo.UserRequestVO;
import com.zoho.show.server.util.InternalEndpointsUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ShowNetworkUtil {
	public static Logger	logger		=Logger.getLogger(ShowNetworkUtil.class.getName());
    private static Set<String> nice_url_list;
    private static Set<String> showapi_domains_list;
    private static Set<String> showapi_nice_url_list;
    static{
        // Top-level segments for the API host paths; for these, urlParser returns an id only when
        // the next segment is in showapi_nice_url_list.
        Set<String> _showapi_domains_list = new HashSet<String>();

        _showapi_domains_list.add("showapi");
        _showapi_domains_list.add("showapitest");
        _showapi_domains_list.add("showapiinteg");
        _showapi_domains_list.add("showapilt");
        _showapi_domains_list.add("showapiidc");

        showapi_domains_list = Collections.unmodifiableSet(_showapi_domains_list);

        // First segments, or the segment after "external", whose paths carry an id; the branches
        // in urlParser choose which segment holds it.
        Set<String> _nice_url_list = new HashSet<String>();
        
        _nice_url_list.add("open");
        _nice_url_list.add("openslide");
        _nice_url_list.add("present");
        _nice_url_list.add("mobilepresent");
        _nice_url_list.add("nativeslideshow");
        _nice_url_list.add("nativeeditor");
        _nice_url_list.add("print");
        _nice_url_list.add("r_print");
        _nice_url_list.add("broadcast");
        _nice_url_list.add("dualscreen");
        _nice_url_list.add("publish");
        _nice_url_list.add("published");
        _nice_url_list.add("customthumbnail");
        _nice_url_list.add("preview");
        _nice_url_list.add("libraryitempreview");
        _nice_url_list.add("mobilepreview");
        _nice_url_list.add("dcm");
        _nice_url_list.add("export");
        _nice_url_list.add("getexportstatus");
        _nice_url_list.add("exportschedule");
        _nice_url_list.add("officeapi");
        _nice_url_list.add("r_export");

        _nice_url_list.add("i_getdocumentinfo");
        _nice_url_list.add("i_slideimage");
        _nice_url_list.add("i_imagedata");
        _nice_url_list.add("i_renderimage");
        _nice_url_list.add("i_getdocument");
        _nice_url_list.add("i_getslidescount");
        _nice_url_list.add("i_getcontent");
        _nice_url_list.add("i_createverinfo");
        _nice_url_list.add("i_export");
        _nice_url_list.add("i_getversioninfo");
        _nice_url_list.add("i_updatenote");
        _nice_url_list.add("i_createverinfousingauthscope");
        _nice_url_list.add("i_startbroadcast");
        _nice_url_list.add("i_startbroadcastisc");
        _nice_url_list.add("i_stopbroadcast");
        _nice_url_list.add("i_stopbroadcastisc");
        _nice_url_list.add("i_addmembertobroadcast");
        _nice_url_list.add("i_addmembertobroadcastisc");
        _nice_url_list.add("i_quitmemberfrombroadcast");
        _nice_url_list.add("i_quitmemberfrombroadcastisc");
        _nice_url_list.add("slideshowpresent");
        _nice_url_list.add("slideshowproject");
        _nice_url_list.add("mediapreview");
        _nice_url_list.add("backup");
        
        _nice_url_list.add("v1");
        
        nice_url_list = Collections.unmodifiableSet(_nice_url_list);

        Set<String> _showapi_nice_url_list = new HashSet<String>();

        // showapi nice url list
        _showapi_nice_url_list.add("i_getdocumentinfo");

        showapi_nice_url_list = Collections.unmodifiableSet(_showapi_nice_url_list);

    }
    
    /**
     * Returns the id segment of a path that starts with "/", or null when the path is not
     * recognised. Splitting gives an empty first element, so index 1 is the action. Example:
     * "/open/abc" splits to ["", "open", "abc"], is padded to five slots and returns "abc". A path
     * without the leading slash shifts every index by one.
     */
    public static String urlParser(String url) throws Exception {
        String[] splitstring = url.split("/");
        // Only a string of slashes alone, such as "/", splits to zero elements, because
        // String.split drops trailing empty strings.
        if(splitstring.length==0 ) {
            return null;
        }
        // Missing segments read as null, so a short path gives null instead of an exception.
        splitstring = Arrays.copyOf(splitstring, Math.max(splitstring.length, 5));

        String var = null;

        String action = splitstring[1];
        if(action != null) {
            // Example: "/showapi/i_getdocumentinfo/rid" returns "rid"; any other API action gives
            // null.
            if(showapi_domains_list.contains(action)) {
                String apiAction = splitstring[2];
                if(apiAction != null && showapi_nice_url_list.contains(apiAction)) {
                    var = splitstring[3];
                } 
            } else if(action.equals("external")) {
                String path = splitstring[2];
                if(nice_url_list.contains(path)) {
                    var = splitstring[3];
                }
            } else if(nice_url_list.contains(action)) {
                // officeapi and dcm paths yield an id only for save and export calls; the test is
                // a substring match on the whole url, not on one segment.
                if(action.equals("officeapi")) {
                    if(url.contains("save")) {
                        var = splitstring[3];
                    }
                } else if(action.equals("backup") || action.equals("v1")) {
                    var = splitstring[4];
                } else if(action.equals("dcm")) {
                    if(url.contains("export")) {
                        var = splitstring[3];
                    }
                } else {
                    var = splitstring[2]; 
                }        
            }
        }

        return var;
    }
    /**
     * Passes -1 so includeip is left out and asks for the json type; a reply that is not a JSON
     * object makes the constructor throw.
     */
    public static JSONObject getRegionInfo(String ipAddress) throws Exception{
        return new JSONObject(getIPLocationInfo(-1,"json",ipAddress));
    }
    /**
     * Sends a GET to the internal /getipinfo endpoint and returns the raw body unparsed. The query
     * always has type, ip and service_name; includeIp 1, for example, adds "&includeip=1".
     */
    public static String getIPLocationInfo(int includeIp, String respType, String ipAddress) throws Exception {

        String getIpInfoAPIUrl = InternalEndpointsUtil.getInternalIPLocationDomain("https://") + "/getipinfo";
        StringBuilder params = new StringBuilder().append("type=").append(respType).append("&ip=").append(ipAddress).append("&service_name=")
                	.append(AccountsConstants.OrgType.SHOW.getServiceName());
        if(includeIp != -1) {
        	params.append("&includeip=").append(includeIp);
        }
                
        logger.log(Level.INFO," ipUrl : {0}, params : {1}" , new Object[]{getIpInfoAPIUrl, params});

        // Remote IP and user agent headers are sent only when the context holds user request
        // details.
        UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
        Map<String,String> headers = new HashMap<>();

        if (userRequestVO != null) {
            headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
            headers.put("Z-UserAgent", userRequestVO.getUserAgent());
        }
        
        String mdmToken = null;
        // Assignment inside the condition: the header is added only for a non-null, non-empty
        // token.
        if ((mdmToken = AuthSettings.getSecurityWrapper().getMdmToken()) != null && !mdmToken.isEmpty()) {
        	headers.put("X-MDM-Token", mdmToken);
        }

        String ipInfo = NetworkUtils.executeGet(getIpInfoAPIUrl,params.toString(),headers);
        logger.log(Level.INFO, "ipInfo : {0}" , new Object[]{ipInfo});
        return ipInfo;
    }
}
