/*
 * Holds app-wide presentation constants and static lookup tables that are filled once when the
 * class loads. The static initializers run in textual order. First the MIME-to-extension map is
 * filled, frozen and reversed into an extension-to-MIME map. Next the permission-code lists are
 * frozen. Last, the app context path is set on BuildConstants and two files are read to fill
 * allowedWebSites and supportedLanguages. Read failures are only logged and leave those fields
 * null.
 */
package com.adventnet.zoho.show.server.util;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.sas.container.AppResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresentationConstants {

	public static Logger logger = Logger.getLogger(PresentationConstants.class.getName());

	public static final String PRODUCT_UNIQUE_CODE = "SW";

    public static final int IMAGE = 0;

    public static final int THEME_IMAGE = 9;  // Theme Image
    public static final int CLIPART_IMAGE = 10;  // Clipart Image

    public static final int SLIDE_THUMBNAIL = 3;
    public static final int SLIDE_SMALL_THUMBNAIL = 4;

    public static final int TITLE_SLIDE = 0;           //Title Slide
    public static final int BLANK_SLIDE = 1;           //Blank Slide
    public static final int TITLE_WITH_TEXT = 2;       //Title with Text
    public static final int TITLE_WITH_TWO_TEXTBLOCKS = 3;  //Title with two Text Blocks
    public static final int TITLE_WITH_POINTS = 4;      //Title with bullet Points
    public static final int MEETING_SLIDE = 5;      // Meeting Slide
	public static final int TITLE_MASTER = 500;
	public static final int SLIDE_MASTER = 501;

	public static final int MASTER_LAYOUT = 0;
	public static final int SLIDE_LAYOUT = 1;

	public static String importUserName = null;
	public static String plainThemeDocId = null;

	/**
	 * Declared as a Hashtable, then replaced in the static block below by an unmodifiable view, so
	 * any later put throws UnsupportedOperationException. Keys are MIME types and values are file
	 * extensions.
	 */
	public static Map<String,String> presentationContentType  = new Hashtable<String,String>();

	/**
	 * Replaced by reverseContentTypeMap with an unmodifiable extension-to-MIME map; the empty
	 * HashMap here is never used after class loading.
	 */
	public static Map<String, String> revContentTypeMap = new HashMap<String ,String>();

	static {

		presentationContentType.put("application/vnd.ms-powerpoint",
		"ppt");
		presentationContentType.put("application/vnd.openxmlformats-officedocument.presentationml.presentation",
		"pptx");
		presentationContentType.put("application/vnd.openxmlformats-officedocument.presentationml.slideshow",
		"ppsx");
		presentationContentType.put("application/vnd.oasis.opendocument.presentation",
		"odp");
		presentationContentType.put("application/vnd.sun.xml.impress",
		"sxi");
		presentationContentType.put("text/plain",
		"txt");

		presentationContentType = Collections.unmodifiableMap(presentationContentType);
		// Must run after the puts above, because it builds its map from the current contents of
		// presentationContentType.
		reverseContentTypeMap();
	}
	/**
	 * These stay modifiable, unlike the lookup maps and lists that are wrapped after filling.
	 */
	public static List<String>  noWmsMsgUsers = new ArrayList<String>();
	public static Map<String, String> noAccountsWmsIds = new HashMap<String , String>();
	public static UserInfo remoteAPIUserOwnerInfo = null;

	/**
	 * Inverts the forward map; each extension appears there only once, so no reversed key
	 * collides. Three extra extensions that have no forward entry are then mapped to the legacy
	 * PowerPoint MIME type. For example, get("pptx") returns the OOXML presentation type and
	 * get("pot") returns application/vnd.ms-powerpoint.
	 */
	private static void reverseContentTypeMap(){

		Map<String, String> _revContentTypeMap = new HashMap<String, String>();
		Set<String> _fileExntns = presentationContentType.keySet();
		for(String fExntn : _fileExntns){
			_revContentTypeMap.put(presentationContentType.get(fExntn), fExntn);
		}
		// handling special case pps/pot/ppa
		_revContentTypeMap.put("pps","application/vnd.ms-powerpoint");
		_revContentTypeMap.put("pot", "application/vnd.ms-powerpoint");
		_revContentTypeMap.put("ppa", "application/vnd.ms-powerpoint");
		revContentTypeMap = Collections.unmodifiableMap(_revContentTypeMap);
	}

    public static List<Integer> editPermissionList = new ArrayList<Integer>();
    public static List<Integer> editorViewPermissionList = new ArrayList<Integer>();
    static {
        // Copied into a new ArrayList and then wrapped, so the public fields reject add and remove
        // with UnsupportedOperationException.
        List<Integer> _editPermissionList = new ArrayList<Integer>(Arrays.asList(new Integer[]{1, 128, 4,
                                    64, 512, 8192}));
        editPermissionList = Collections.unmodifiableList(_editPermissionList);

        List<Integer> _editorViewPermissionList = new ArrayList<Integer>(Arrays.asList(new Integer[]{2, 1024}));
        editorViewPermissionList = Collections.unmodifiableList(_editorViewPermissionList);
    }

    /**
     * Both stay null unless the matching file read in the static block below succeeds.
     */
    public static JSONArray supportedLanguages = null;
    public static String[] allowedWebSites = null;

	public static Map<String, List<Map<String, String>>> securityUrlMap = null;

    static {
        try
        {
            // The shared static on BuildConstants is set before appHome is built from it, so
            // appHome becomes the app.contextPath property followed by "/show/". If the property
            // lookup throws, appContextPath is already set but appHome keeps its earlier value.
            BuildConstants.appContextPath = "/show/";
            String appContextPath = AppResources.getProperty("app.contextPath");
            BuildConstants.appHome = appContextPath + BuildConstants.appContextPath;
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Error while setting appContextPath");
        }		
		
		String allowedSitesPath = BuildConstants.SERVER_HOME + "/allow.txt";
		// Depends on appHome from the block above, so it resolves against whatever appHome holds
		// if that block failed.
		String languagesListPath = BuildConstants.appHome + "supportedlanguages.txt";
		try {
			String allowedSites = IOStreamUtils.readFile(allowedSitesPath);
			// Split on "\n" only, so each entry is one line of the file, and files with CRLF line
			// endings leave a trailing "\r" on each entry.
			allowedWebSites = allowedSites.split("\n");
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception in getting allowed sites : {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
		}

		try {
	        String languagesList = IOStreamUtils.readFile(languagesListPath);
			JSONObject languages = new JSONObject(languagesList);
	        // The file must hold a JSON object with a "supportedLanguages" array. Otherwise the
	        // field stays null, and the failure is logged at INFO.
	        supportedLanguages = languages.getJSONArray("supportedLanguages");
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception in getting supported languages : {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
		}
		
    }
}
