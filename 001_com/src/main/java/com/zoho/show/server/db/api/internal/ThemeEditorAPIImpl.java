/*
 * Builds theme documents and theme-change diffs. saveAsTheme creates an empty theme record in the
 * destination owner's space, loads the source's saved proto, strips its slides, and runs it
 * through ResourceUtil's copy steps for masters, layouts and images before saving it under the new
 * id. generateNewPicRels copies a theme's pictures into a document and appends each picture
 * relationship to a ChangeTheme diff with its key rewritten to the new image id.
 * getThemeDiffForThemeChange sets the theme id on the diff. The diff builders are changed in place
 * and returned, so callers can chain them.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.collaboration.CustomProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.editor.ThemeEditorAPI;
import com.zoho.show.theme.ThemeData;
import com.zoho.show.theme.ThemeVO;
import com.zoho.show.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Bean "ThemeEditorAPI": a document saved as a theme is a new theme document in the destination
 * owner's space holding copies of the source's masters, layouts and pictures, without slides.
 */
public class ThemeEditorAPIImpl implements ThemeEditorAPI {

	@Override
	public Map<String, CustomProtos.Custom.ChangeTheme> initChangeTheme(UserInfo userInfo, Long documentId, Long newThemeId, Long oldThemeId, String userId) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * imageUserInfo owns the source document docId; the theme is created for userInfo under the
	 * resource id given as preview, with provideFlag as the referrer.
	 */
	@Override
	public Long saveAsTheme(UserInfo imageUserInfo, Long docId, UserInfo userInfo, String themeName, String preview, int provideFlag) throws Exception {
		ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
		DocumentAPI destDocAPI = showCommonAPI.getDocumentAPI(userInfo.getResourceSpace());
		// The record is created first because its DOCUMENT_ID is the target every later copy
		// writes under. The ThemeVO carries the source id as a string, so docId 123 becomes "123".
		DocumentsInfo created = destDocAPI.create(userInfo, preview, themeName, new ThemeVO(String.valueOf(docId)), null, null, null, false, provideFlag, DocumentAPI.THEME, DocumentAPI.ACTIVE);
		Long destDocId = (Long) created.get("DOCUMENT_ID");
		// The source is read from imageUserInfo's space, not the destination's, since the two
		// users can differ. toBuilder gives a separate builder, so the loaded proto itself is not
		// altered.
		DocumentProtos.Document.Builder proto = showCommonAPI.getDocumentDataAPI(imageUserInfo.getResourceSpace()).getSavedDocument(imageUserInfo, docId, false).toBuilder();
		// Slides are cleared before any copying, so only masters, layouts and pictures carry over
		// into the theme.
		proto.clearSlides();
		// Each copy step returns the builder it produced, and the next step takes that output.
		// Masters come first, then layouts, then images, so keep the reassignments.
		proto = ResourceUtil.copyMasters(userInfo, destDocId, proto, imageUserInfo, docId, true, provideFlag, null, true);
		proto = ResourceUtil.copyLayouts(userInfo, destDocId, proto, imageUserInfo, docId, null, true);
		proto = ResourceUtil.copyImages(userInfo, destDocId, proto, imageUserInfo, docId);
		// Saving comes after all three copies, so the stored proto is the one returned by the last
		// copy step.
		destDocAPI.saveDocument(userInfo, destDocId, proto.build());
		// The caller gets the new theme's document id, not the source's.
		return destDocId;
	}

	/**
	 * Called as (destination owner, diff, the theme's picture relationships, the theme's data and
	 * pictures, destination document id): copies the theme's pictures into the destination
	 * document and adds a relationship for each, its id kept and its key the new image's id.
	 */
	@Override
	public CustomProtos.Custom.ChangeTheme.Builder generateNewPicRels(UserInfo destOwnerInfo, CustomProtos.Custom.ChangeTheme.Builder changeThemeDiff, Collection<RelationshipProtos.Relationship> picRelationship, ThemeData themeData, Long destDocId) throws Exception {
		// The collection is copied into a List for copyThemeImage. The same list is then walked,
		// so relationships are added in its iteration order.
		List<RelationshipProtos.Relationship> pictures = new ArrayList<RelationshipProtos.Relationship>(picRelationship);
		// The loop below reads the result as old image id to new image id: a relationship keyed
		// "17" is looked up as 17L.
		Map<Long, Long> newImageIds = ShowCommonAPI.getInstance().getImageAPI(destOwnerInfo.getResourceSpace()).copyThemeImage(destOwnerInfo, destDocId, pictures, themeData.getPictures());
		for (RelationshipProtos.Relationship picture : pictures) {
			// Example: key "17" with newImageIds {17=905} adds a copy keyed "905". An id with no
			// entry yields null, and the key becomes the string "null". A key that is not numeric
			// makes Long.valueOf throw NumberFormatException.
			changeThemeDiff.addRels(picture.toBuilder().setKey(String.valueOf(newImageIds.get(Long.valueOf(picture.getKey())))));
		}
		return changeThemeDiff;
	}

	/**
	 * The diff that restores the master's present theme: its theme id (the picture relationships
	 * are added by the caller).
	 */
	@Override
	public CustomProtos.Custom.ChangeTheme.Builder getThemeDiffForThemeChange(CustomProtos.Custom.ChangeTheme.Builder changeThemeDiff, DocumentDataProtos.DocumentData oldDocumentData, Long masterId, MasterProtos.Master oldMaster, Map<Long, SlideProtos.Slide> slideMap, String themeId) throws Exception {
		// Sets the id on the caller's builder and returns that same builder, so the change shows
		// through the caller's reference too.
		return changeThemeDiff.setId(themeId);
	}
}
