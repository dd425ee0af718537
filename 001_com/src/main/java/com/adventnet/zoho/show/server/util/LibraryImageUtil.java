/*
 * Turns a resource property map into an image info map. The id, name, extension and owner are
 * copied under upper-case keys. Thumbnail and full image URLs are built from the resource id, the
 * product type and a conversion engine type read from the resource's extra_prop JSON. productType
 * 1 selects one set of URL paths and any other value another. getTicket separately reports the
 * current ticket and which login type applies.
 */
package com.adventnet.zoho.show.server.util;

import com.zoho.graphics.common.auth.internal.AuthSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import webclient.action.com.zoho.show.webclient.action.image.ImageConstants;

public class LibraryImageUtil {

	public static final String ORDER_BY_DOC_NAME = "docorder";
	public static final String ORDER_BY_CREATED_TIME = "dateorder";

	public static Logger logger = Logger.getLogger(LibraryImageUtil.class.getName());


	/**
	 * Any exception, such as a null or non-String name, is logged and the partly filled map is
	 * returned, so keys put before the failure stay set.
	 */
	public static Map<String,Object> constructImagesInfo(Map<String, Object> rsrcMap, int productType)
	{
		Map<String,Object> imagesInfo = new HashMap<String,Object>();
		try
		{
			String rsrcId = (String) rsrcMap.get("resource_id");
			imagesInfo.put("RESOURCE_ID", rsrcId);

			String imageName = (String) rsrcMap.get("name");

			imagesInfo.put("IMAGE_NAME", escapeSingleQuote(imageName));
			imagesInfo.put("IMAGE_EXTENSION", rsrcMap.get("extension"));

			imagesInfo.put("AUTHOR_ID", rsrcMap.get("owner"));
			int convEngineType = getPreviewStatus(rsrcMap);
			String thumbnailUrl = getThumbImageUrl(rsrcId,productType, convEngineType);
			imagesInfo.put("THUMBNAIL_IMAGE_URL",thumbnailUrl);

			String imageUrl = getImageUrl(rsrcId, productType);
			imagesInfo.put("IMAGE_URL", imageUrl);
		}catch(Exception e){
			logger.log(Level.INFO, "Exception while constructing ImageInfo :  ",e);
		}
		return imagesInfo;
	}

	public static String getThumbImageUrl(String rsrcId, int productType, int previewEngineImage)
	{
		StringBuffer thumbUrl = new StringBuffer();

		// productType 1 is the team drive
		if(productType == 1)
		{
			// Only with productType 1 and engine type 1 does the thumbnail come from the preview
			// engine host; any other engine type uses the download server's thumbnail path.
			if(previewEngineImage == 1)
			{
				thumbUrl.append(ImageConstants.TEAMDRIVE_PREVIEWENGINE_HOSTNAME).append("/thumbnail/WD/").append(rsrcId).append("?size=m");
			}
			else
			{
				thumbUrl.append(ImageConstants.DOWNLOAD_SERVER_URL).append("/v1/workdrive/thumbnail/").append(rsrcId).append("?size=m");
			}
		}
		else
		{
			thumbUrl.append(ImageConstants.DOWNLOAD_SERVER_URL).append("/v1/docs/th/").append(rsrcId);
		}
		return thumbUrl.toString();

	}

	public static String getImageUrl(String rsrcId, int productType)
	{
		StringBuffer imageURL = new StringBuffer();

		if(productType == 1)
		{
			imageURL.append(ImageConstants.DOWNLOAD_SERVER_URL).append("/v1/workdrive/previewdata/").append(rsrcId).append("?orig=true");
		}
		else
		{
			imageURL.append(ImageConstants.DOWNLOAD_SERVER_URL).append("/v1/docs/download/").append(rsrcId);
		}
		return imageURL.toString();
	}

	/**
	 * loginType is "authtoken" when an ISC ticket hash exists and "ticket" otherwise. The "ticket"
	 * entry holds getCurrentTicket() in both cases, not the hash.
	 */
	public static Map<String, String> getTicket() throws Exception
	{

		String ticket = AuthSettings.getUserClass().getCurrentTicket();
		String iscTicket=AuthSettings.getUserClass().getCurrentISCTicketHash();
		String loginType = iscTicket != null?"authtoken":"ticket";
		Map<String,String> ticketParam = new HashMap<String,String>();
		ticketParam.put("loginType", loginType);
		ticketParam.put("ticket", ticket);

		return ticketParam;
	}

	private static String escapeSingleQuote(String str)
	{
		// replaceAll takes a regex, but a lone quote has no special meaning there, so each '
		// becomes &#39;.
		str = str.replaceAll("'", "&#39;");
		return str;
	}

	private static int getPreviewStatus(Map<String, Object> rsrcMap){
		// A missing extra_prop gives 0, the same result as JSON without CONV_ENGINE_TYPE.
		if(rsrcMap.containsKey("extra_prop"))
		{
			String extraProp = (String) rsrcMap.get("extra_prop");
			return getPreviewStatus(extraProp); 
		}
		return 0;
	}

	/**
	 * Returns 0 for null, empty or unparsable JSON and when CONV_ENGINE_TYPE is absent; a parse
	 * failure is logged at SEVERE.
	 */
	public static int getPreviewStatus(String extraProp){
		int convType = 0;
		try{
			if(extraProp != null && !extraProp.isEmpty()){
				JSONObject extraPropObj = new JSONObject(extraProp);
				convType = extraPropObj.optInt("CONV_ENGINE_TYPE", 0);
			}
		}
		catch (JSONException jsonEx)
		{
			logger.log(Level.SEVERE, "JSONException while populating extra props : {0} ", extraProp);
		}

		return convType;
	}
}
