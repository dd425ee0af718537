package com.zoho.show.server.db.api.editor;

import com.zoho.collaboration.CustomProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.theme.ThemeData;

import java.util.Collection;
import java.util.Map;

public interface ThemeEditorAPI {

	public Map<String, CustomProtos.Custom.ChangeTheme> initChangeTheme(UserInfo userInfo, Long documentId, Long newThemeId, Long oldThemeId, String userId) throws Exception;

	/**
	 * Takes two UserInfo values, one before the docId for images and one after it for the user, so
	 * argument order matters.
	 */
	public Long saveAsTheme(UserInfo imageUserInfo, Long docId, UserInfo userInfo, String themeName, String preview, int provideFlag) throws Exception;

	/**
	 * Takes and returns a ChangeTheme builder, so callers can pass the same builder on to
	 * getThemeDiffForThemeChange.
	 */
	public CustomProtos.Custom.ChangeTheme.Builder generateNewPicRels(UserInfo source, CustomProtos.Custom.ChangeTheme.Builder changeThemeDiff, Collection<RelationshipProtos.Relationship> picRelationship, ThemeData oldThemeData, Long fid) throws Exception;

    public CustomProtos.Custom.ChangeTheme.Builder getThemeDiffForThemeChange(CustomProtos.Custom.ChangeTheme.Builder changeThemeDiff, DocumentDataProtos.DocumentData oldDocumentData, Long masterId, MasterProtos.Master oldMaster, Map<Long, SlideProtos.Slide> slideMap, String themeId) throws Exception;
    
}
