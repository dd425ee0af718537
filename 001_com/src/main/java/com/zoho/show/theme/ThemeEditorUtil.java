/*
 * Resolves a theme id or resource id to theme document data, then picks font and color schemes out
 * of it. Numeric ids are first checked as built-in or user-imported themes and loaded directly.
 * Otherwise the theme is fetched as a published library theme, but only after it is confirmed as a
 * library resource and authorized for the given library and space. The library id and space come
 * from the caller or are looked up from a document's resource id and the current user. The library
 * lookup returns null when these checks fail.
 */
package com.zoho.show.theme;

import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.themelibrary.api.ThemeLibraryAPI;
import com.zoho.show.server.library.util.LibraryAuthUtil;
import com.zoho.show.server.library.util.LibraryInfoUtil;
import com.zoho.show.server.util.ShowDocumentUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ThemeEditorUtil {
	public static Logger logger = Logger.getLogger(ThemeEditorUtil.class.getName());

	/**
	 * Turns docId into its resource id in the caller's resource space. It then reads "libraryId"
	 * and "librarySID" from the current user's library info for that resource and passes them to
	 * the resource-id overload.
	 */
	public static DocumentDataProtos.DocumentData getThemeDocumentData(UserInfo userInfo, String themeRID, Long docId) throws Exception {
		String rid = ShowCommonAPI.getInstance().getDocumentAPI(userInfo.getResourceSpace()).getResourceId(userInfo.getResourceSpace(), docId);
		ZSUserInfo userInfoVO = AuthSettings.getUserInfoAPI().getCurrentUser();
		Map libraryInfoForResource = LibraryInfoUtil.getLibraryInfoForResource(userInfoVO.getUserId(), rid);
		String librarySID = (String) libraryInfoForResource.get("librarySID");
		Long libraryId = (Long) libraryInfoForResource.get("libraryId");
		return getThemeDocumentData(themeRID, libraryId, librarySID);

	}
	/**
	 * Built-in or imported themes are loaded without any library lookup. Otherwise the library is
	 * derived from the document, as in the overload above, and the four-argument overload is
	 * called, which repeats the same two theme checks before using the library.
	 */
	public static DocumentDataProtos.DocumentData getThemeDocumentData(UserInfo userInfo, Long themeId, Long docId) throws Exception {
		DocumentDataProtos.DocumentData themeDocumentData = null;
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		ShowThemesAPI showThemesAPI = ShowThemesAPIImpl.getInstance();
		if(showThemesAPI.isValidTheme(themeId.toString()) || showThemesAPI.isImportedTheme(userInfo, themeId)) {
			themeDocumentData = showThemesAPI.getThemeDocumentData(themeId.toString(), userInfo);
		} else {
			String rid = api.getDocumentAPI(userInfo.getResourceSpace()).getResourceId(userInfo.getResourceSpace(), docId);
			ZSUserInfo userInfoVO = AuthSettings.getUserInfoAPI(7).getCurrentUser();
            Map libraryInfoForResource = LibraryInfoUtil.getLibraryInfoForResource(userInfoVO.getUserId(), rid);
			String librarySID = (String) libraryInfoForResource.get("librarySID");
			Long libraryId = (Long) libraryInfoForResource.get("libraryId");
			themeDocumentData =  getThemeDocumentData(userInfo, themeId , libraryId, librarySID);
		}
		return themeDocumentData;
	}

	/**
	 * The library owner is resolved from dbSpaceId before the checks run. The result stays null
	 * unless themeRID is a library resource and passes authorization for libraryId and dbSpaceId.
	 */
	public static DocumentDataProtos.DocumentData getThemeDocumentData(String themeRID, Long libraryId, String dbSpaceId) throws Exception {
		DocumentDataProtos.DocumentData themeDocumentData = null;
		UserInfo libraryOwner = AuthSettings.getUserClass().getLibraryUserInfo(dbSpaceId);
		if (ShowDocumentUtil.isLibraryResource(themeRID) && LibraryAuthUtil.authorizeLibraryResource(themeRID, libraryId, dbSpaceId)) {
			ThemeLibraryAPI themeLibraryAPI = LibraryFactory.getInstance().getThemeLibraryAPI(dbSpaceId);
			themeDocumentData = themeLibraryAPI.getPublishedLibraryThemeDocData(libraryOwner, themeRID, null);
		}
		return themeDocumentData;
	}

	public static DocumentDataProtos.DocumentData getThemeDocumentData(UserInfo userInfo, Long themeId, Long libraryId, String dbSpaceId) throws Exception {
		DocumentDataProtos.DocumentData themeDocumentData = null;
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		ShowThemesAPI showThemesAPI = ShowThemesAPIImpl.getInstance();
		boolean isShowTheme = showThemesAPI.isValidTheme(themeId.toString());
		boolean isImportedTheme = false;
		// A NumberFormatException here is logged and treated as "not imported", so control falls
		// through to the library path. Any other exception propagates to the caller.
		try {
			isImportedTheme = showThemesAPI.isImportedTheme(userInfo, themeId);
		}
		catch(NumberFormatException nfm) {
			logger.log(Level.WARNING, "Exception thrown while parsing a string as long:: ", nfm);
		}
		if(isShowTheme || isImportedTheme) {
			themeDocumentData = showThemesAPI.getThemeDocumentData(themeId.toString(), userInfo);
		} else {
            UserInfo libraryOwner = AuthSettings.getUserClass().getLibraryUserInfo(dbSpaceId);
			// The numeric id is resolved in the library owner's resource space, not the caller's.
			String themeRID = api.getDocumentAPI(userInfo.getResourceSpace()).getResourceId(libraryOwner.getResourceSpace(), themeId);
			if (ShowDocumentUtil.isLibraryResource(themeRID) && LibraryAuthUtil.authorizeLibraryResource(themeRID, libraryId, dbSpaceId)) {
				ThemeLibraryAPI themeLibraryAPI = LibraryFactory.getInstance().getThemeLibraryAPI(dbSpaceId);
				themeDocumentData =  themeLibraryAPI.getPublishedLibraryThemeDocData(libraryOwner, themeRID, null);
			}
		}
		return themeDocumentData;
	}

	/**
	 * Each optional "fontScheme" or "colorScheme" section names its own themeId, so the two
	 * schemes may come from different themes. A key is left out of the map when its section is
	 * missing or no theme data is found. An all-digit id such as "123" goes to the numeric
	 * overload, while an id like "abc" is treated as a resource id.
	 */
	public static HashMap<String, Object> parseThemeInfoJSON(UserInfo ownerInfo, JSONObject themeInfo, Long libraryId, String librarySID) throws Exception {
		HashMap<String, Object> respMap = new HashMap<String, Object>();
		if (themeInfo.has("fontScheme")) {
			String themeId = (String) themeInfo.getJSONObject("fontScheme").get("themeId");
			DocumentDataProtos.DocumentData themeDocumentData;
			if(themeId.matches("\\d*")) {
				themeDocumentData = ThemeEditorUtil.getThemeDocumentData(ownerInfo, Long.valueOf(themeId), libraryId, librarySID);
			} else {
					themeDocumentData = getThemeDocumentData(themeId, libraryId, librarySID);
			}
			if (themeDocumentData != null) {
				// Only the theme of the first master is read, so the returned document data is
				// expected to hold at least one master.
				respMap.put("fontScheme", themeDocumentData.getMasters(0).getThemeInfo().getTheme().getFontScheme());
			}
		}
		if (themeInfo.has("colorScheme")) {
			String themeId = themeInfo.getJSONObject("colorScheme").getString("themeId");
			DocumentDataProtos.DocumentData themeDocumentData;
			if (themeId.matches("\\d*")) {
				themeDocumentData =  getThemeDocumentData(ownerInfo, Long.valueOf(themeId), libraryId, librarySID);
			} else {
				themeDocumentData = getThemeDocumentData(themeId, libraryId, librarySID);
			}
			if (themeDocumentData != null) {
				respMap.put("colorScheme", themeDocumentData.getMasters(0).getThemeInfo().getTheme().getColorScheme());
			}
		}
		return respMap;
	}
}
