/*
 * Static helpers for request-handling code. They turn file names into hyphenated text and escape
 * strings for JavaScript or JSP output. They parse booleans, ints, longs and inline style strings,
 * and read cookies, parameters and attributes from a servlet request. The only shared state is the
 * logger, the public spChars table that both hyphen-replacing methods read, and the compiled style
 * pattern. getSecurityUrlsMap also fills a cache field on PresentationConstants on its first call
 * and returns that same map on later calls.
 */
package com.adventnet.zoho.show.server.util;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.URLRule;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.show.server.util.InternalEndpointsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class GeneralUtils{

	public static Logger logger = Logger.getLogger(GeneralUtils.class.getName());

	/**
	 * Runs the same replacement as replaceSpecialCharacters and then lower-cases the result, so
	 * "My File.PNG" becomes "My-File-PNG" and then "my-file-png".
	 */
	public static String replaceSpecialCharactersWithHyphen(String str) throws Exception
	{
		int len = spChars.length;
		for(int i=0; i < len; i++)
		{
			str = str.replace(spChars[i], "-");
		}
		return str.toLowerCase();
	}

	/**
	 * Order matters: "&apos;" comes before "'" and "&", so the whole entity becomes one hyphen. If
	 * "&" ran first, it would leave "-apos;". Entries are matched literally, not as regex, so ".",
	 * "?", "$", "+" and "*" need no escaping.
	 */
	public static String[] spChars = { 
			"/"
			,"?"
			,"&apos;"
			,"@"
			,"."
			,"$"
			,"_"
			,"+"
			,"*"
			," "
			,"'"
			,"#"
			,"%"
			,"&"
	};

	
	/**
	 * This method is to replace the special characters available in the given file with "-"
	 * these spChars will be ignored from the input String of file name. 
	 * @param file name as string
	 * @return replaced string  
	 */
	public static String replaceSpecialCharacters(String file)
	{
		int len = spChars.length;
		for(int i=0; i < len; i++)
		{
			// Each pass replaces every literal occurrence of one entry, so "a_b.c" ends as
			// "a-b-c"; unlike replaceSpecialCharactersWithHyphen, letter case is kept.
			file= file.replace(spChars[i], "-");
		}
		return file;
	}
	
	/**
	 * Method to validate String as boolean value.
	 * @param value
	 * @return boolean
	 */
	public static boolean validateBoolean(String value)
	{
		// Only "true" and "false" in any case and exactly "1" and "0" are accepted; anything else,
		// including null or " true" with a space, reaches the throw.
		if("true".equalsIgnoreCase(value) || "1".equals(value))
		{
			return true;
		}
		else if("false".equalsIgnoreCase(value) || "0".equals(value))
		{
			return false;
		}
		throw new IllegalArgumentException();
	}

	public static String decode(String input) {
		try {
			// Turns percent escapes into characters and "+" into a space, so "a%20b+c" gives "a b
			// c". UTF-8 is always supported by the Java platform, so the null branch is not
			// reached in practice. A malformed escape such as "%zz" raises
			// IllegalArgumentException, which is not caught here.
			return URLDecoder.decode(input, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			logger.log(Level.INFO,"Exception: {0} ", new Object []{IOUtil.getExceptionAsString(e)});
			return null;
		}
	}

	/**
	 * This method is for escaping a string which will be passed as an argument into the javascript methods.
	 * Use this method only when string is passed as a javascript method argument in jsp files.
	 * @param str
	 * @return escaped String
	 */
	public static String escape(String str)
	{
		// Works one char at a time: a newline and a carriage return become the two-character text
		// \n and \r, and a backslash is doubled, so a line break cannot end a JavaScript string
		// literal early. An empty string starts at DONE and gives "".
		StringBuffer result = new StringBuffer();
		StringCharacterIterator iterator = new StringCharacterIterator(str);
		char character =  iterator.current();
		while (character != StringCharacterIterator.DONE )
		{
			if(character == '\n')
			{
				result.append("\\n");
			}
			else if(character == '\r')
			{
				result.append("\\r");
			}
			else if(character == '\\')
			{
				result.append("\\\\");
			}
			else if (character == '\'') 
			{
				result.append("\\&apos;");
			}
			else {
				result.append(character);
			}
			character = iterator.next();
		}
		return result.toString();
	}

	/**
	 * This method is for escaping back slashes and double quotes in passed String.
	 * Use only for strings which get processed directly in JSP or in some intermediate JS file.
	 * @param docName
	 * @return Escaped String
	 */
	public static String escapeForJsp(String docName)
	{
		// Single pass that doubles each backslash and puts a backslash before each double quote,
		// so a"b\c becomes a\"b\\c; single quotes and newlines pass through unchanged.
		StringBuffer result = new StringBuffer();
		StringCharacterIterator iterator = new StringCharacterIterator(docName);
		char character =  iterator.current();

		while (character != StringCharacterIterator.DONE )
		{
			if(character == '\\')
			{
				result.append("\\\\");
			}
			else if(character == '"')
			{
				result.append("\\\"");
			}
			else 
			{
				result.append(character);
			}
			character = iterator.next();
		}
		return result.toString();
	}

	/**
	 * Repairs text whose UTF-8 bytes were read as ISO-8859-1: each char maps back to one byte and
	 * the bytes are read again as UTF-8, so "Ã©" (bytes C3 A9) becomes "é".
	 */
	public static String isoToUtf8(String isoString){
		return convertCharacterSet("ISO-8859-1", "UTF-8", isoString);
	}

	public static String convertCharacterSet(String from,String to,String isoString){

		String utf8String = null;
		// Null and empty input are returned as they came, without conversion.
		if(isoString != null && !isoString.equals("")){
			try {
				byte[] stringBytesISO = isoString.getBytes("ISO-8859-1");
				utf8String = new String(stringBytesISO, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				logger.log(Level.INFO, "UnsupportedEncodingException is: "+e.getMessage());
				utf8String = isoString;
			}
		}else{
			utf8String = isoString;
		}
		return utf8String;
	}


	/**
	 * Stores each parameter under its name as given, lower-cased and upper-cased, so "docId" can
	 * be looked up as "docId", "docid" or "DOCID". Only the first value of a multi-valued
	 * parameter is kept.
	 */
	public static Map<String, String> getParameterHash(HttpServletRequest request){
		Map<String, String> requestHash = new HashMap<String, String>();
		Enumeration<?> e = request.getParameterNames();
		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
			String val = request.getParameter(key);
			requestHash.put(key, val);
			requestHash.put(key.toLowerCase(), val);
			requestHash.put(key.toUpperCase(), val);
		}

		// Attributes are added after parameters, so an attribute overwrites a parameter with the
		// same name or case variant.
		e = request.getAttributeNames();
		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
			String val = request.getAttribute(key).toString();
			requestHash.put(key, val);
			requestHash.put(key.toLowerCase(), val);
			requestHash.put(key.toUpperCase(), val);
		}
		return requestHash;
	}

	/**
	 * Keeps names exactly as sent and only the first value of each parameter; attributes are not
	 * included.
	 */
	public static Map<String, String> getParameterAsMap(HttpServletRequest request){
		Map<String, String> requestHash = new HashMap<String, String>();
		Enumeration<String> e = request.getParameterNames();
		while (e.hasMoreElements()){
			String key = e.nextElement();
			String val = request.getParameter(key);
			requestHash.put(key, val);
		}
		return requestHash;
	}
	
	public static String getServerUrl(HttpServletRequest httpReq){
		StringBuffer serverDet = new StringBuffer();
		serverDet.append(httpReq.getScheme());
		serverDet.append("://");
		serverDet.append(InternalEndpointsUtil.getShowInternalDomain("")+ "/show");
		return serverDet.toString();
	}

	/**
	 * Matches one property name: an optional leading semicolon, then characters other than ':' and
	 * ';', then a colon.
	 */
	public static Pattern htmlStylePattern = Pattern.compile(";?([^:;]+):");

	/**
	 * Each match closes the previous property: its value is the text between the end of its match
	 * and the start of the next match. For "color: red; width:5px" the matches are "color:" and ";
	 * width:", so color maps to " red" and width to "5px". Keys are trimmed but values keep their
	 * spaces, and a string with no colon gives an empty map.
	 */
	public static Map parseStyle(String styleAttr){
		Map map = new HashMap();
		Matcher matcher = htmlStylePattern.matcher(styleAttr);
		int end = 0;
		String key = null;
		while(matcher.find()){
			if (key != null) {
				key = key.trim();
				map.put(key,styleAttr.substring(end,matcher.start()));
			}
			key = matcher.group(1);
			end = matcher.end();
		}
		if (key != null) {
			key = key.trim();
			map.put(key,styleAttr.substring(end));
		}
		return map;
	}

	/**
	 * Returns the value of the first cookie whose name matches exactly, case included. It returns
	 * null when the request has no cookies or none match.
	 */
	public static String getCookie(HttpServletRequest request, String name){
		Cookie[] cookies = request.getCookies();
		String ticket = null;
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (cookies[i].getName().equals(name)) {
					ticket = cookies[i].getValue();
					break;
				}
			}
		}
		return ticket;
	}


	/**
	 * Same search as getCookie, over a cookie array the caller already holds.
	 */
	public static String getCookieValue(Cookie[] cookies, String name)
	{
		String value = null;
			if (cookies != null) {
				for (int i = 0; i < cookies.length; i++) {
					if (cookies[i].getName().equals(name)) {
						value = cookies[i].getValue();
						break;
					}
				}
			}
			return value;
	}
	
	public static void printAttributes(HttpServletRequest request){
		logger.info("============ Attributes =============");
		Enumeration<String> e = request.getAttributeNames();
		while (e.hasMoreElements()) {
			String name = e.nextElement();
			String value = request.getAttribute(name).toString();
			logger.info(name+" ----- "+value);
		}
	}

	/**
	 * Logs the name of each parameter and then every one of its values on its own INFO line.
	 */
	public static void printParameters(HttpServletRequest request){
		Enumeration<String> e = request.getParameterNames();
		while (e.hasMoreElements()) {
			String name = e.nextElement();
			logger.info("@@@@@@@@ Param name is @@@@@@@@ "+name);
			String[] values = request.getParameterValues(name);
			if(values != null){
				for(String value : values){
					logger.info(" ----- "+value);
				}
			}
		}
	}

	/**
	 * Rebuilds a query string from the first value of each parameter. Each value is HTML-unescaped
	 * and then URI-encoded, pairs are joined with "&", and names are left unencoded. A request
	 * with no parameters gives "".
	 */
	public static String getRequestParam(HttpServletRequest request){
		String params= "";
		Enumeration<?> e = request.getParameterNames();
		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
			String val = request.getParameter(key);
			val = EncodingUtil.unescapeHTMLContent(val);
			val = EncodingUtil.encodeURIComponent(val);
			if(!params.equals("")){
				params = params + "&";
			}
			params = params+ key+"="+val;
		}

		return params;
	}

	/**
	 * Built from the "ROOT" security filter rules and stored in
	 * PresentationConstants.securityUrlMap; later calls return that unmodifiable map. Keys drop
	 * the first character of each rule URL, so "/open" is stored as "open". Each value holds one
	 * map per action rule, with the operation parameter name mapped to its value plus an
	 * "apiscope" entry. If two rules share a URL, the one iterated later replaces the earlier
	 * list.
	 */
	public static Map<String, List<Map<String,String>>> getSecurityUrlsMap()
	{
		if(PresentationConstants.securityUrlMap == null){
			Collection<URLRule> urlRules = SecurityFilterProperties.getInstance("ROOT").getAllURLRule();
			Iterator<URLRule> urlsIter = urlRules.iterator();
			Map<String, List<Map<String, String>>> urlsMap = new HashMap<String, List<Map<String, String>>>();

			while(urlsIter.hasNext()) {
				URLRule uRule = urlsIter.next();
				String _url = uRule.getUrl();
				String url = _url.substring(1);
				Collection<ActionRule> aRules = uRule.getAllActionRule();
				Iterator<ActionRule> aRulesIter = aRules.iterator();
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();

				while(aRulesIter.hasNext())
				{
					ActionRule aRule = aRulesIter.next();
					Map<String, String> map = new HashMap<String, String>();
					String operationParamName = aRule.getOperationParam();
					String operationParamValue = aRule.getOperationValue();
					String apiScope = aRule.getAPIScope();
					map.put(operationParamName, operationParamValue);
					map.put("apiscope", apiScope);
					list.add(map);
				}

				urlsMap.put(url, list);

			}
			PresentationConstants.securityUrlMap = Collections.unmodifiableMap(urlsMap);
		}

		return PresentationConstants.securityUrlMap; 
	}

	public static boolean isFromDocReferrer(HttpServletRequest httpReq)
	{
		// Returns true only when a Referer header is present and contains this path anywhere in
		// it; a missing header gives false.
		String docReferrer = InternalEndpointsUtil.getZohoShowUrlPath("");
		String referrer = httpReq.getHeader("Referer");
		if(referrer != null)
		{
			return referrer.contains(docReferrer);
		}
		return false;
	}

	/**
	 * this method will return the array of long values, without duplicates.
	 * if duplicate ids are passed, then duplicate entries will be neglected.
	 * The first and last character of each string are stripped before parsing.
	 * @param stringArray
	 * @return long array
	 */
	public static Long[] toLongUniqueArray(String[] stringArray)
	{
		// The returned order follows HashSet iteration, not input order.
		return toLongSet(stringArray).toArray(new Long[0]);
	}	
	
	
	/**
	 * convert the Strings in the argument array to the set of long numbers
	 * @param stringArray
	 * @return set of parsed long values; unparsable entries are skipped
	 */
	public static Set<Long> toLongSet(String[] stringArray)
	{
		Set<Long> longSet = new HashSet<Long>();
		for(String string : stringArray)
		{
			try
			{
				// Expects wrapped ids such as "[5]", which gives 5. A null entry or one shorter
				// than two chars throws inside the try and is logged and skipped, like a number
				// that does not parse.
				longSet.add(Long.parseLong(string.substring(1, string.length()-1 )));
			}
			catch(Exception e)
			{
				logger.log(Level.INFO, "Exception: for : {0} is {1}: ", new String[]{string,IOUtil.getExceptionAsString(e)});
			}
		}
		return longSet;
	}

	/**
	 * Unlike toLongSet, this keeps input order and duplicates while stripping the same first and
	 * last char. A bad entry throws out of the method instead of being skipped.
	 */
	public static Long[] toLongArray(String[] strArr){
		Long[] longArr = new Long[strArr.length];
		int sIndex = 0;
		for(String str : strArr){
			longArr[sIndex++] = Long.parseLong(str.substring(1, str.length()-1 ));
		}
		return longArr;
	}

	public static int getReferrer(DocumentsInfo docInfo) {
		int referrer;
		// Uses the REFERRER value from docInfo when set, and it must be an Integer for the cast;
		// otherwise the application's document context is used and logged.
		if(docInfo != null && docInfo.get("REFERRER") != null) {
			referrer = (Integer)docInfo.get("REFERRER");
		}else {
			referrer = ApplicationContext.getDocumentContext();
			logger.log(Level.INFO, "Doc info is null. So assigning referrer to {0}", new String[] {String.valueOf(referrer)});
		}
		return referrer;
	}

	 /**
	  * Calls equals on each element in turn, so every element before a match must be non-null; an
	  * empty array gives false.
	  */
	 public static boolean containedInArray(Object[] array, Object obj){
        for(Object o : array){
            if(o.equals(obj)){
                return true;
            }
        }
        return false;
    }
	 
	 /**
	  * Returns defaultVal when value is null or not a base-10 int, so getInt("12a", 5) gives 5
	  * while getInt("-7", 5) gives -7; the failure is logged.
	  */
	 public static int getInt(String value, int defaultVal){
		 int result = defaultVal;
		 try {
			result = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			logger.log(Level.INFO, "Number Format Exception {0}", new String[] {value});
		}
		 return result;
	 }
}
