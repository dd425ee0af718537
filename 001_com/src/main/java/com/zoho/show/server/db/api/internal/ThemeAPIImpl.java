/*
 * Resolves which user a theme belongs to by looking the theme id up as a document in the
 * requesting user's own resource space. That user is returned when the lookup finds the document,
 * otherwise the fallback context passed in. The lookup goes through the ShowCommonAPI singleton,
 * which supplies the DocumentAPI for that space, so the answer depends only on what that space's
 * documents hold.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.ThemeAPI;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Bean "ThemeAPI": a theme belongs to the user whose space holds its document, else to the theme
 * account.
 */
public class ThemeAPIImpl implements ThemeAPI {

	@Override
	public DocumentProtos.Document getThemePresentation( UserInfo userContext, Long themeId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<DocumentsInfo> saveTheme( UserInfo userContext, Long showId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void modifyThemeForShow( UserInfo userContext, Long showId, String themeId[] ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map getUserThemes( UserInfo userContext, int start, int end, String preference, boolean filterCustom, List<Integer> themeTypeList, boolean filterOthers ) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isValidTheme( UserInfo userContext, Long themeId ) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * userContext when his space has the theme's document, else currentContext (the theme account).
	 */
	@Override
	public UserInfo getThemeOwner( UserInfo userContext, UserInfo currentContext, Long themeId ) throws Exception {
		// The space is read once and serves both to choose the DocumentAPI and as the space
		// argument, so the search stays inside the user's own space.
		String space = userContext.getResourceSpace();
		DocumentsInfo themeInfo = ShowCommonAPI.getInstance().getDocumentAPI(space).getDocumentInfo(space, null, themeId);
		// Only presence matters, and nothing in themeInfo is read. Example: theme 42 found in the
		// user's space gives userContext; not found gives currentContext, as passed, even when
		// that is null.
		return themeInfo != null ? userContext : currentContext;
	}

	@Override
	public void updateThemeName( UserInfo userContext, Long themeId, String name ) throws Exception {
		throw new UnsupportedOperationException();
	}

}
