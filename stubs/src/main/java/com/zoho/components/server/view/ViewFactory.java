/* Stand-in for the shared components' view factory interface; the program's PreviewViewFactoryImpl and ConversionViewFactoryImpl implement it. */
package com.zoho.components.server.view;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public interface ViewFactory {

	HashMap<String, String> getLocaleMap(HttpServletRequest request) throws Exception;

	String getResourcesPath();

	/** "client" and "server" to resource folders (relative to getResourcesPath) holding MessageResources files. */
	HashMap<String, String[]> getResourcesDirectories();

	HashMap<String, String[][]> getLanguageOptions();

	String getThirdPartyViewPath();

	boolean checkRole(HashMap elementRoleInfo, HttpServletRequest request) throws Exception;
}
