/*
 * Supplies the view framework with locale, resource-location, language and view-config values, and
 * decides per request whether a given UI element is flagged. The locale map comes from
 * LocaleUtil's reading of the request. The resource directories are relative paths meant to sit
 * under the base path from getResourcesPath. The flag check combines request parameters and one
 * request attribute against the element's id, and the static logger is the only shared state.
 */
package com.zoho.show.conversion.locale;

import com.zoho.components.server.view.ViewFactory;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.locale.info.LocaleInformation;
import com.zoho.graphics.common.locale.util.LocaleUtil;
import com.zoho.sas.container.AppResources;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ConversionViewFactoryImpl implements ViewFactory {
	public static Logger logger = Logger.getLogger(ConversionViewFactoryImpl.class.getName());
	public HashMap<String,String> getLocaleMap(HttpServletRequest request) throws Exception {
		HashMap<String,String> info = new HashMap<String,String>();
		LocaleInformation localeInfo = LocaleUtil.getLocaleInfo(request);
		info.put("LANGUAGE", localeInfo.getLanguage());
		info.put("COUNTRY", localeInfo.getCountry());
		return info;
	}
	
	/**
	 * Returns false for every element and request, whatever the role info holds.
	 */
	public boolean checkRole(HashMap elementRoleInfo,HttpServletRequest request) throws Exception {
		return false;
	}

	public String getResourcesPath() {
		// The base is the parent of the configured application context path, so the "ROOT/..."
		// directories below resolve from there.
		return AppResources.getProperty("app.contextPath") + "/..";
	}

	public HashMap<String, String[]> getResourcesDirectories() {
		HashMap<String,String[]> resourcesDirectories = new HashMap<String,String[]>();
		String[] client = {"ROOT/WEB-INF/classes/common"};
		String[] server = {"ROOT/WEB-INF/classes/resources","ROOT/WEB-INF/classes/common"};
		resourcesDirectories.put("client", client);
		resourcesDirectories.put("server", server);
		return resourcesDirectories;
	}

	@Override
	public HashMap<String, String[][]> getLanguageOptions() {
		HashMap<String, String[][]> languageOptions = new HashMap<>();
		languageOptions.put("LANGUAGES", LocaleUtil.languageSupported);
		return languageOptions;
	}

	@Override
	public String getThirdPartyViewPath() {
		return BuildConstants.SERVER_HOME+"/conf/zohoshow/view.json";
	}

	public boolean isActionThirdPartyActionsRestricted(HashMap elementRoleInfo,
			HttpServletRequest request) {
		
		// Checks run in order against the same variable, so a later matching check decides the
		// result.
		boolean isAllowed = false;
		String id = (String) elementRoleInfo.get("id");
		
		String nologo = request.getParameter("nologo");
		// Both "nologo" and "nopdf" are compared ignoring case, so "TRUE" also counts.
		if(id != null && nologo != null && nologo.equalsIgnoreCase("true")) {
			if(id.equalsIgnoreCase("remoteapi_zohologo")) {
				isAllowed = true;
			}
		}
		
		String nopdf = request.getParameter("nopdf");
		if(id != null && nopdf != null && nopdf.equalsIgnoreCase("true")) {
			if(id.equalsIgnoreCase("exportaspdf")) {
				isAllowed = true;
			}
		}
		
		// Unlike the other checks, this one assigns rather than only setting true. For id "saveas"
		// with attribute "true", the result is false even if an earlier check set it. The
		// attribute is cast to String, and the match against "false" is case-sensitive.
		if(id != null && request.getAttribute("ENABLE_SAVE_AS")!=null && (id.equals("saveas")||id.equals("saveasfile"))) {// removing save as options
			String enableSaveAs = (String) request.getAttribute("ENABLE_SAVE_AS");
			isAllowed = enableSaveAs.equals("false");
		}
		
		String noTop = request.getParameter("top");
		// "top" must be exactly "false"; "False" does not match.
		if(id != null && noTop != null && noTop.equals("false") && (id.equals("customscreenview") || id.equals("branding"))) {// removing custom view and branding
			isAllowed = true;
		}

		return isAllowed;
	}

}
