/*
 * Declares theme operations keyed by a UserInfo and a Long theme or show id: loading a theme as a
 * Document, saving, changing a show's theme, listing, validating, finding the owner and renaming.
 */
package com.zoho.show.server.db.api;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ThemeAPI {

	public DocumentProtos.Document getThemePresentation( UserInfo userContext, Long themeId ) throws Exception;
 	public Collection<DocumentsInfo> saveTheme( UserInfo userContext, Long showId ) throws Exception;
	/**
	 * String themeId[] is the C-style spelling of String[], so callers pass an array.
	 */
	public void modifyThemeForShow( UserInfo userContext, Long showId, String themeId[] ) throws Exception;
	public Map getUserThemes( UserInfo userContext, int start, int end, String preference, boolean filterCustom, List<Integer> themeTypeList, boolean filterOthers ) throws Exception;
	public boolean isValidTheme( UserInfo userContext, Long themeId ) throws Exception; 
	public UserInfo getThemeOwner( UserInfo userContext, UserInfo currentContext, Long themeId ) throws Exception;
	public void updateThemeName( UserInfo userContext, Long themeId, String name ) throws Exception;
	
}
