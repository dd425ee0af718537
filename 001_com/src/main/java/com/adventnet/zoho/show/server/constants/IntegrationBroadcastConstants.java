/*
 * Holds string keys whose names refer to URL schemes, domains, static content servers, image URLs
 * and font data. Every value repeats its constant name exactly, except BROADCAST_ID.
 */
package com.adventnet.zoho.show.server.constants;

public class IntegrationBroadcastConstants {

	
	public final static String URL_SCHEME = "URL_SCHEME";
	public final static String SHOW_CONTEXT_PATH = "SHOW_CONTEXT_PATH";
	public final static String SERVER_URL = "SERVER_URL";
	public final static String ZS_DOMAIN = "ZS_DOMAIN";
	public final static String ZS_PUBLIC_DOMAIN = "ZS_PUBLIC_DOMAIN";
	public final static String SHOWPUBLIC_DOWNLOAD_DOMAIN = "SHOWPUBLIC_DOWNLOAD_DOMAIN";
	public final static String JS_STATIC_SERVER = "JS_STATIC_SERVER";
	public final static String CSS_STATIC_SERVER = "CSS_STATIC_SERVER";
	public final static String IMG_STATIC_SERVER = "IMG_STATIC_SERVER";
	public final static String ZOHO_FONTS_STATIC_SERVER = "ZOHO_FONTS_STATIC_SERVER";
	public final static String WEB_FONTS_STATIC_SERVER = "WEB_FONTS_STATIC_SERVER";
	public final static String IMAGE_URL_RANGE = "IMAGE_URL_RANGE";
	public final static String ZS_IMAGE_URL = "ZS_IMAGE_URL";
	public final static String ZS_PUBLIC_IMAGE_URL = "ZS_PUBLIC_IMAGE_URL";
	public final static String NEW_IMAGE_SERVER = "NEW_IMAGE_SERVER";
	public final static String PUBLIC_NEW_IMAGE_SERVER = "PUBLIC_NEW_IMAGE_SERVER";
	public final static String SHOW_DOWNLOAD_DOMAIN = "SHOW_DOWNLOAD_DOMAIN";
	public final static String STATIC_CONTEXT = "STATIC_CONTEXT";
	public final static String SHOW_STATIC_VERSION = "SHOW_STATIC_VERSION";
	public final static String EXTERNAL_IMAGE_URL = "EXTERNAL_IMAGE_URL";
	public final static String WEB_FONT_ARRAY = "WEB_FONT_ARRAY";
	public final static String WEB_FONTS_DATA = "WEB_FONTS_DATA";
	public final static String ZOHO_FONTS_DATA = "ZOHO_FONTS_DATA";
	public final static String ZOHO_FONT_LIST_ARRAY = "ZOHO_FONT_LIST_ARRAY";
	/**
	 * The only lower-case value here; it equals ParameterConstants.BROADCASTID but differs in case
	 * from ParameterConstants.BROADCAST_ID, which is "broadcastId", so those two never match under
	 * String.equals.
	 */
	public final static String BROADCAST_ID = "broadcastid";

}
