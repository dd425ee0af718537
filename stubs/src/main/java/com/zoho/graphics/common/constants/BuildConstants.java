/* Stand-in for the graphics library's build constants: the server home (from the container's "server.home" property) and the application's home and context path, set at start-up. */
package com.zoho.graphics.common.constants;

import com.zoho.sas.container.AppResources;

public class BuildConstants {

	public static final String SERVER_HOME = AppResources.getProperty("server.home");

	public static String appContextPath;

	public static String appHome;
}
