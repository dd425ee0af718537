/*
 * Supplies a preview view framework with the request locale, where resource files and language
 * lists live, the path of a third-party view config, and a yes/no on whether each page element may
 * be shown. The first four getters build fresh maps from fixed values or shared utilities.
 * checkRole first applies request-parameter restrictions through
 * isActionThirdPartyActionsRestricted. Only then does it resolve the user's role. That role is
 * cached on the request as the USER_ROLE attribute, so later checks for other elements on the same
 * request reuse it instead of looking it up again.
 */
package com.zoho.show.server.view;

import com.zoho.components.server.view.ViewFactory;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.locale.info.LocaleInformation;
import com.zoho.graphics.common.locale.util.LocaleUtil;
import com.zoho.graphics.common.vo.UserRole;
import com.zoho.sas.container.AppResources;
import com.zoho.show.server.filter.PermissionUtil;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PreviewViewFactoryImpl implements ViewFactory {

	public static Logger logger = Logger.getLogger(PreviewViewFactoryImpl.class.getName());
	
	@Override
	public HashMap<String, String> getLocaleMap(HttpServletRequest request) throws Exception {
		
		// Holds exactly two keys, LANGUAGE and COUNTRY, filled from the locale info LocaleUtil
		// derives from this request.
		HashMap<String, String> info = new HashMap<String, String>();
		LocaleInformation localeinfo = LocaleUtil.getLocaleInfo(request);
		info.put("LANGUAGE", localeinfo.getLanguage());
		info.put("COUNTRY", localeinfo.getCountry());
		return info;
	}

	@Override
	public String getResourcesPath() {

     	// The resources root is one directory above the configured context path; for a context
     	// path of /x the result is /x/.. .
     	return AppResources.getProperty("app.contextPath")+"/..";
     	
	}
    
	@Override
	public HashMap<String, String[]> getResourcesDirectories() {
		
		// Client code gets only the common directory, while the server also gets the resources
		// directory; all paths are relative to the resources root.
		HashMap<String, String[]> resourcesDirectories = new HashMap<String, String[]>();
		String[] client = {"ROOT/WEB-INF/classes/common"};
		String[] server = {"ROOT/WEB-INF/classes/resources", "ROOT/WEB-INF/classes/common"};
		resourcesDirectories.put("client", client);
		resourcesDirectories.put("server", server);
		return resourcesDirectories;
	}

	@Override
	public HashMap<String, String[][]> getLanguageOptions() {
	
		HashMap<String, String[][]> languageOptions = new HashMap<String, String[][]>();
		// The LocaleUtil array itself is stored, not a copy, so callers share it with every other
		// user of languageSupported.
		languageOptions.put("LANGUAGES", LocaleUtil.languageSupported);
		return languageOptions;
	}

	@Override
	public String getThirdPartyViewPath() {

		return BuildConstants.SERVER_HOME+"/conf/zohoshow/view.json";
	}
	
	/**
	 * Each rule matches a different element id, so for any one id at most one rule can decide the
	 * result. nologo and nopdf are compared ignoring case, while top and the save-as ids must
	 * match exactly. For example, nopdf=TRUE with id exportaspdf gives true, but top=FALSE with id
	 * branding gives false.
	 */
	public boolean isActionThirdPartyActionsRestricted(HashMap elementRoleInfo, HttpServletRequest request){
		boolean isRestricted = false;
		String id = (String) elementRoleInfo.get("id");
		String nologo = request.getParameter("nologo");
		if (id != null && nologo != null && nologo.equalsIgnoreCase("true") && id.equalsIgnoreCase("remoteapi_zohologo"))
		{
			isRestricted = true; 
		}
		
		String nopdf = request.getParameter("nopdf");
		if (id != null && nopdf != null &&  nopdf.equalsIgnoreCase("true") && id.equalsIgnoreCase("exportaspdf"))
		{
			isRestricted = true; 
		}
		// Save-as actions are restricted when the ENABLE_SAVE_AS attribute is "false"
		if (id != null && request.getAttribute("ENABLE_SAVE_AS") != null && (id.equals("saveas") || id.equals("saveasfile"))){
			String enableSaveAs = (String)request.getAttribute("ENABLE_SAVE_AS");
			// The attribute must hold a String; any value other than exactly "false" leaves
			// save-as allowed.
			isRestricted = enableSaveAs.equals("false") ? true : false;
		}
		// With top=false, screen view and branding actions are restricted
		String noTop = request.getParameter("top");
		if (id != null && noTop != null && noTop.equals("false") && (id.equals("customscreenview") || id.equals("branding"))){
			isRestricted = true;
		}
		return isRestricted;
	}
	@Override
	public boolean checkRole(HashMap elementRoleInfo, HttpServletRequest request) throws Exception {
	    String[] roles = (String[])elementRoleInfo.get("ROLES");
	    String plan = (String)elementRoleInfo.get("PLAN");
	    
	    // A restricted element is refused before any role lookup happens.
	    boolean isActionRestricted = isActionThirdPartyActionsRestricted(elementRoleInfo, request);
	    if(isActionRestricted)
	    {
	    	return false;
	    }
	    
	    // A role stored by an earlier call on the same request is reused here.
	    UserRole userRole = (UserRole)request.getAttribute("USER_ROLE");

		if(userRole == null){
			try{
				userRole = PermissionUtil.getUserRole(request);
				request.setAttribute("USER_ROLE",userRole);
			}
			catch(Exception e){
				// Failing to resolve the role hides the element instead of failing the whole
				// request.
				return false;
			}
		}
		
		return PermissionUtil.isViewAllowed(userRole, roles, plan);
	}
}
