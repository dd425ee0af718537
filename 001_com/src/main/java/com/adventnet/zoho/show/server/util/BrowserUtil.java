/*
 * Classifies requests by their User-Agent header. init reads browser rules from browsers.json and
 * ui-browsers.json, compiles each browser's name and version regexes, and keeps the results in
 * static maps. getBrowserDetailsFromUserAgent matches a user agent against those rules and returns
 * a name, a version and a supported flag, and the ES6, WebAssembly, WebP and content-disposition
 * checks build on that result. init must run first: until then browsersMap is empty, so every user
 * agent comes back unnamed and unsupported. The device and social-network checks use substring or
 * configured-pattern tests instead.
 */
package com.adventnet.zoho.show.server.util;

import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.util.JSONUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class BrowserUtil {

	public static Logger logger = Logger.getLogger(BrowserUtil.class.getName());
	private static JSONObject browser_object = null;
	/**
	 * Maps each browser name to its browsers.json entry plus the compiled browserPattern and
	 * browserVersionPattern.
	 */
	private static Map<String, Map> browsersMap = new HashMap<String, Map>();

	private static JSONObject ui_browser_object = null;
	/**
	 * Holds the ui-browsers.json entries merged with the browsersMap entries; where both share a
	 * key, the browsersMap entry wins.
	 */
	private static Map<String, Map> ui_browsersMap = new HashMap<String, Map>();
	/**
	 * Null when SOCIAL_NETWORK_UA_PATTERN is not configured, which makes isFromSocialNetWork
	 * return false for every request.
	 */
	private static Pattern socialNetworkUARegex = null;
	/**
	 * Minimum WebP versions used when WEBP_SUPPORTED_BROWSER_VERSION is not configured. Keys must
	 * equal browser names exactly as they appear in browsersMap.
	 */
	public static final Map<String, String> WEBP_SUPPORTED_BROWSER_VERSION_DEFAULT = Map.of(
			"Firefox", "101.0",
			"Chrome", "101.0",
			"CriOS", "101.0",
			"Edge", "101.0",
			"Safari", "16.0"
	);

	public static void init(){

		String browsers_path = BuildConstants.SERVER_HOME + "/conf/zohoshow/browsers.json";
		Map _browsersMap = new HashMap<String, Map>();


		String ui_browsers_path = BuildConstants.SERVER_HOME + "/conf/zohoshow/ui-browsers.json";
		// Get the user agent user alternative patterns from Configuration. If this is changed please make sure 
		// the usages of this config are taken care
		if(Configuration.getString("SOCIAL_NETWORK_UA_PATTERN")!=null) {
			// The pattern is compiled case-insensitively, so it matches whatever case the
			// configured pattern uses.
			socialNetworkUARegex = Pattern.compile(Configuration.getString("SOCIAL_NETWORK_UA_PATTERN"), Pattern.CASE_INSENSITIVE);
		}
		Map _ui_browsersMap = new HashMap<String, Map>();


		try {

			//BROWSERS.JSON LOAD

			if(browsers_path != null) {
				browser_object = new JSONObject(IOUtil.readFile(browsers_path));
				_browsersMap = JSONUtil.JSONToMap(browser_object, null);
				Iterator itr = _browsersMap.entrySet().iterator();

				Map browserDetails = null;
				while (itr.hasNext()) {
					Map.Entry e = (Map.Entry)itr.next();
					String browser = e.getKey().toString();
					// Each entry needs browserRegEx and regEx here, and version later. A missing
					// key or an invalid regex throws, which aborts init and leaves both maps
					// unchanged.
					browserDetails = (Map)_browsersMap.get(browser);
					String browserRegEx = browserDetails.get("browserRegEx").toString();
					String versionRegEx = browserDetails.get("regEx").toString();
					Pattern browserPattern = getPattern(browserRegEx);
					Pattern versionPattern = getPattern(versionRegEx);
					Map patternsMap = new HashMap<String, Object>(browserDetails);
					patternsMap.put("browserPattern", browserPattern);
					patternsMap.put("browserVersionPattern", versionPattern);
					_browsersMap.put(browser, patternsMap);
				}
				// browsersMap is published before ui-browsers.json is read. A failure in that
				// second file therefore still installs the new browser rules, while ui_browsersMap
				// keeps its old value.
				browsersMap = (Map<String, Map>) Collections.unmodifiableMap(_browsersMap);
			}

			//UI-BROWSERS.JSON LOAD

			ui_browser_object = new JSONObject(IOUtil.readFile(ui_browsers_path));

			_ui_browsersMap = JSONUtil.JSONToMap(ui_browser_object, null);

			//DATA FROM BOTH ARE LOADED IN UI_BROWSERS_MAP

			_ui_browsersMap.putAll(_browsersMap);
			ui_browsersMap = (Map<String, Map>) Collections.unmodifiableMap(_ui_browsersMap);
		}
		catch (Exception e) {
			logger.log(Level.INFO, "Exception browser_object: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
		}

	}

	public static Map getUiBrowserMap() {
		return ui_browsersMap;
	}

	public static Map getBrowserDetails(HttpServletRequest httpReq) {
		String userAgent = httpReq.getHeader("User-Agent");
		return getBrowserDetailsFromUserAgent(userAgent);
	}

	/**
	 * Tries browsers in the map's iteration order and stops at the first whose browserPattern is
	 * found in the user agent. A user agent matching several patterns is therefore classified by
	 * whichever entry comes first. A null user agent yields a null name, a null version and
	 * browserSupported false.
	 */
	public static Map getBrowserDetailsFromUserAgent(String userAgent) {
		
		Iterator itr = browsersMap.entrySet().iterator();
		String browserName = null;
		String browserVersion = null;
		boolean browserSupported = false;
		while (itr.hasNext()) {
			Map.Entry e = (Map.Entry)itr.next();
			String browser = e.getKey().toString();
			Map values = browsersMap.get(browser);
			Pattern browserPattern = (Pattern) values.get("browserPattern");
			if (userAgent != null) {
				Matcher m = getMatcher(userAgent, browserPattern);
				if (m.find()) {
					browserName = browser;
					browserSupported = true;
					Pattern versionPattern = (Pattern) values.get("browserVersionPattern");
					// The entry's version is a minimum. For example, with a minimum of 16.0 and a
					// captured "15.6", 15.6 < 16.0, so the browser is unsupported even though its
					// name is returned. Both values must parse as floats, or NumberFormatException
					// is thrown.
					float minVersion = Float.valueOf(values.get("version").toString());
					browserVersion = getBrowserVersion(userAgent, versionPattern);
					if (browserVersion != null) {
						float currentVersion = Float.valueOf(browserVersion);
						if (currentVersion < minVersion) {
							browserSupported = false;
						}
					}
					else {
						// A name match whose version regex finds nothing counts as unsupported.
						browserSupported = false;
					}
					break;
				}
			}
		}
		Map browserDetails = new HashMap<String, Object>();
		browserDetails.put("name", browserName);
		browserDetails.put("version", browserVersion);
		browserDetails.put("browserSupported", browserSupported);

		return browserDetails;
	}

	public static Map<String, Map> getBrowserMap() {
		return browsersMap;
	}
	
	/**
	 *  Returns false, If browser is not currently supported
	 *  Pattern values are taken from browsersMap parsed from browsers.json
	 */

	public static boolean isBrowserSupported(HttpServletRequest httpReq) {

		Map browserDetails = getBrowserDetails(httpReq);
		boolean browserSupported = (Boolean) browserDetails.get("browserSupported");
		if (!browserSupported) {
			// Only when the browser is unsupported is the whole rules map stored as the request
			// attribute browsersMap.
			httpReq.setAttribute("browsersMap", browsersMap); 
		}
		return browserSupported;
	}

	/**
	* returns true, If MAC user is using presentation
	*/

	public static boolean isMac(HttpServletRequest httpReq) {
		String userAgent = httpReq.getHeader("User-Agent");
		if( userAgent == null) {
			return false;
		}
		// Any occurrence of "mac" in the lower-cased user agent counts, for example inside
		// "Macintosh".
		boolean isMac = userAgent.toLowerCase().contains("mac");
		return isMac;
	}
	
	/**
	* returns true, If Mobile device is using presentation
	*/
	public static boolean isMobileDevice(HttpServletRequest httpReq) {
		String userAgent = httpReq.getHeader("User-Agent");
		if (userAgent==null) {
			return false;
		}
		userAgent=userAgent.toLowerCase();
		boolean isMobile= userAgent.contains("iphone") || userAgent.contains("ipad") || userAgent.contains("android");
		return isMobile;
	}

	public static boolean isIOSDevice(HttpServletRequest httpReq) {
		String userAgent = httpReq.getHeader("User-Agent");
		if (userAgent==null) {
			return false;
		}
		userAgent=userAgent.toLowerCase();
		boolean isIOS= userAgent.contains("iphone") || userAgent.contains("ipad");
		return isIOS;
	}

	public static boolean isAndroidDevice(HttpServletRequest httpReq) {
		String userAgent = httpReq.getHeader("User-Agent");
		if (userAgent==null) {
			return false;
		}
		userAgent=userAgent.toLowerCase();
		boolean isAndroid= userAgent.contains("android");
		return isAndroid;
	}

	public static String getDeviceType(HttpServletRequest httpReq) {
		String deviceType = null;
		// iOS is checked first. The result is null when the user agent matches neither iOS nor
		// Android, or when there is no user agent.
		deviceType  = isIOSDevice(httpReq) ? "ios" : (isAndroidDevice(httpReq) ? "android" : deviceType);
		return deviceType;
	}

	private static String getBrowserVersion(String userAgent, Pattern pattern) {
		Matcher m = getMatcher(userAgent, pattern);
		String _browserVersion = null;
		if (m.find()) {
			// The version is group 1 of the first match, so every configured regEx needs a
			// capturing group.
			_browserVersion = m.group(1);	
		}
		return _browserVersion;
	}
	
	private static Matcher getMatcher(String userAgent, Pattern pattern) {
		return pattern.matcher(userAgent);
	}
	
	private static Pattern getPattern(String patternStr) {
		return Pattern.compile(patternStr);
	}

	private static Pattern getPattern(String patternStr, int flags){
		return Pattern.compile(patternStr, flags); 
	}

	public static boolean isFromSocialNetWork(HttpServletRequest httpReq){

		String userAgent = httpReq.getHeader("User-Agent");
		if(userAgent == null || socialNetworkUARegex == null){
			return false;
		}
		boolean isSocialNetwork = false;
		userAgent = userAgent.toLowerCase();

		Matcher m = socialNetworkUARegex.matcher(userAgent);
		if(m.find()){
			isSocialNetwork = true;
		}
		return isSocialNetwork;
	}

	/**
	 *  Returns true if the request has a user agent and comes from a supported browser.
	 */
	public static boolean isSlideShowSupported(HttpServletRequest httpReq){
		boolean browserSupported = isBrowserSupported(httpReq);
		String userAgent = httpReq.getHeader("User-Agent");
		if(userAgent != null && browserSupported){
			return true;
		}
		return false;
	}

	public static boolean isES6SupportedBrowser(HttpServletRequest httpReq){
		boolean isES6Supported = false;
		Map browserDetails = getBrowserDetails(httpReq);
		String browserName = (String) browserDetails.get("name");
		String browserVersion = (String) browserDetails.get("version");
		boolean browserSupported = (Boolean) browserDetails.get("browserSupported");
		// Continues only for a browser that matched and met its browsers.json minimum. Chrome's
		// threshold is fixed at 50; Firefox, Safari and the MSIE/Trident/Edge group use configured
		// integer minimums, compared with the float version.
		if(browserSupported && (browserVersion!=null) && (browserName!=null)){
			float currentVersion = Float.valueOf(browserVersion);
			boolean supportedChrome = browserName.equals("Chrome") && currentVersion>=50.0;
			boolean supportedFirefox =  browserName.equals("Firefox") && currentVersion>=Configuration.getInteger("FIREFOX_VERSION_DEPENDENCY_SUPPORT");
			boolean supportedSafari =  browserName.equals("Safari") && currentVersion>=Configuration.getInteger("SAFARI_VERSION_DEPENDENCY_SUPPORT");
			boolean supportedEdge = (browserName.equals("MSIE") || browserName.equals("Trident") || browserName.equals("Edge")) && currentVersion>=Configuration.getInteger("EDGE_VERSION_DEPENDENCY_SUPPORT");
			if(supportedChrome || supportedFirefox || supportedSafari || supportedEdge){
				isES6Supported = true;
			}
		}
		return isES6Supported;
	}

	/**
	 * Same checks as isES6SupportedBrowser, except that Chrome's minimum comes from
	 * CHROME_VERSION_DEPENDENCY_SUPPORT.
	 */
	public static boolean isWasmSupported(HttpServletRequest httpReq) {
		boolean isWasmSupported = false;
		Map browserDetails = getBrowserDetails(httpReq);
		String browserName = (String) browserDetails.get("name");
		String browserVersion = (String) browserDetails.get("version");
		boolean browserSupported = (Boolean) browserDetails.get("browserSupported");
		if(browserSupported && (browserVersion!=null) && (browserName!=null)){
			float currentVersion = Float.valueOf(browserVersion);
			boolean supportedChrome = browserName.equals("Chrome") && currentVersion>=Configuration.getInteger("CHROME_VERSION_DEPENDENCY_SUPPORT");
			boolean supportedFirefox =  browserName.equals("Firefox") && currentVersion>=Configuration.getInteger("FIREFOX_VERSION_DEPENDENCY_SUPPORT");
			boolean supportedSafari =  browserName.equals("Safari") && currentVersion>=Configuration.getInteger("SAFARI_VERSION_DEPENDENCY_SUPPORT");
			boolean supportedEdge = (browserName.equals("MSIE") || browserName.equals("Trident") || browserName.equals("Edge")) && currentVersion>=Configuration.getInteger("EDGE_VERSION_DEPENDENCY_SUPPORT");
			if(supportedChrome || supportedFirefox || supportedSafari || supportedEdge){
				isWasmSupported = true;
			}
		}
		return isWasmSupported;
	}

	public static String getContentDispositionValue(HttpServletRequest request){
		Map browserDetails = getBrowserDetails(request);
		String browserName = (String) browserDetails.get("name");
		if(browserName==null){
			String userAgent = (request.getHeader("User-Agent")!=null)? request.getHeader("User-Agent") : "UNKNOWN";
			logger.log(Level.INFO, "Browser name is getting as null :: user-agent - {0}, browser details - {1}", new String[]{userAgent,browserDetails.toString()});
		}
		// Returns only the header prefix, and the caller appends the file name. Safari and Firefox
		// get the extended filename*=UTF-8'' form, which expects a percent-encoded name. Every
		// other browser, including an unrecognised one, gets plain filename=.
		String dispositonStr = "attachment; filename=";
		if(browserName!=null && 
				(browserName.equals("Safari") 
						|| browserName.equals("Firefox")
						)
				)
			dispositonStr = "attachment; filename*=UTF-8''";
		return dispositonStr;
	}

	public static boolean isMobileAppRequest(HttpServletRequest request){
		String userAgent = request.getHeader("User-Agent");
		// The user agent is logged at INFO on every call.
		logger.log(Level.INFO, " user-Agent : {0}" ,new String[]{userAgent});
		Boolean isMobile = Boolean.FALSE;
		if(userAgent!=null) {
			// True for the show_android or show_ios markers, and also for any user agent that
			// isAndroidDevice or isIOSDevice accepts.
			isMobile = userAgent.toLowerCase().contains("show_android") || userAgent.toLowerCase().contains("show_ios") || isAndroidDevice(request) || isIOSDevice(request); 
		}
		return isMobile;
	}

	public static boolean isWebPSupportedBrowser(HttpServletRequest httpReq){
		boolean isWebPSupported = false;
		try {
			Map browserDetails = getBrowserDetails(httpReq);
			String currentBrowserName = (String) browserDetails.get("name");
			String currentBrowserVersionStr = (String) browserDetails.get("version");
			boolean isSupportedBrowser = (Boolean) browserDetails.get("browserSupported");
			if(isSupportedBrowser && (currentBrowserName!=null) && (currentBrowserVersionStr!=null)){
				float currentVersion = Float.valueOf(currentBrowserVersionStr);
				String webpBrowserSupportedProps = Configuration.getString("WEBP_SUPPORTED_BROWSER_VERSION");
				// A configured JSON map replaces the defaults entirely; the two are not merged.
				Map webpBrowserSupportedDetails = (webpBrowserSupportedProps != null) ? JSONUtil.toMap(webpBrowserSupportedProps) : WEBP_SUPPORTED_BROWSER_VERSION_DEFAULT;
				Iterator<String> iterator = webpBrowserSupportedDetails.keySet().iterator(); 
				while(iterator.hasNext()) {
					String browserName = iterator.next();
					// Names must match exactly, including case. For example, Safari at 15.6
					// against the default 16.0 gives false, and Chrome at 110 against 101.0 gives
					// true.
					if(currentBrowserName.equals(browserName)) {
						float supportedVersion = Float.valueOf(webpBrowserSupportedDetails.get(browserName).toString());
						if(currentVersion >= supportedVersion) {
							isWebPSupported = true;
							break;
						}
					}
				}
			}

		}catch (Exception e) {
			// Invalid configured JSON or a version that cannot be parsed ends up here, and WebP is
			// then reported as unsupported.
			logger.log(Level.INFO, "Exception while checking webp supported browser check. Exception : {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
		}
		return isWebPSupported;
	}
}
