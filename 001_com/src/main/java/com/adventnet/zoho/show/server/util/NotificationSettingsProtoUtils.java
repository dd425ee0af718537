/*
 * Reads and writes each user's comment notification preferences inside a protobuf DocumentSetting
 * builder. The write path finds or appends the user's UserSetting by zuid, then finds or appends
 * the EDIT entry among the project-level granular settings, and replaces its comment level with
 * one built from a JSON array of operation/unmute pairs. The read path walks the same chain and
 * returns the comment level only when at least one entry carries an operation type. Both index
 * lookups return -1 on no match, and the write path uses that to decide when to create an entry.
 * getMutedOperationTypes turns granular entries into the names of muted operations.
 */
package com.adventnet.zoho.show.server.util;

import com.zoho.common.DocumentSettingProtos;
import com.zoho.common.DocumentSettingProtos.DocumentSetting.UserSetting;
import com.zoho.common.NotificationSettingsProtos.NotificationSettings;
import com.zoho.common.NotificationSettingsProtos.ProjectLevelSettings;
import com.zoho.common.NotificationSettingsProtos.ProjectLevelSettings.GranularProjectLevelSetting;
import com.zoho.common.NotificationSettingsProtos.ProjectLevelSettings.GranularProjectLevelSetting.EditLevelSetting;
import com.zoho.common.NotificationSettingsProtos.ProjectLevelSettings.GranularProjectLevelSetting.EditLevelSetting.CommentLevelSetting;
import com.zoho.common.NotificationSettingsProtos.ProjectLevelSettings.GranularProjectLevelSetting.EditLevelSetting.CommentLevelSetting.GranularCommentLevel;
import com.zoho.common.NotificationSettingsProtos.SettingLevelType;
import com.zoho.common.OperationFieldsProtos.OperationFields.CommentOperationType;
import com.zoho.common.OperationFieldsProtos.OperationFields.OperationFieldType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationSettingsProtoUtils {

	/**
	 * Changes the given builder in place and returns that same builder. A null commentInfo leaves
	 * it untouched. The comment level is replaced, not merged, so operation types missing from
	 * commentInfo are dropped. Each nested builder is written back into its parent in
	 * child-to-parent order, so a builder created fresh with newBuilder (not a child view) still
	 * reaches the document.
	 */
	public static DocumentSettingProtos.DocumentSetting.Builder addOrUpdateCommentSettings(DocumentSettingProtos.DocumentSetting.Builder documentSetting, String userId, JSONArray commentInfo){
		if(commentInfo != null){
			int settingIndex = getUserSettingIndex(userId, documentSetting);
			if(settingIndex == -1){
				DocumentSettingProtos.DocumentSetting.UserSetting.Builder userSetting = DocumentSettingProtos.DocumentSetting.UserSetting.newBuilder();
				userSetting.setZuid(userId);
				documentSetting.addUserSetting(userSetting);
				// The appended entry is last, so its index is count - 1; the builder at that index
				// is fetched below.
				settingIndex = documentSetting.getUserSettingCount() - 1;
			}
			UserSetting.Builder userSetting = documentSetting.getUserSettingBuilder(settingIndex);
			// An existing notification setting is edited through its child builder. Otherwise this
			// is a detached builder that only reaches userSetting through setNotificationSetting
			// further down.
			NotificationSettings.Builder notifSetting = userSetting.hasNotificationSetting() ? userSetting.getNotificationSettingBuilder() : NotificationSettings.newBuilder();
			ProjectLevelSettings.Builder projectSetting = notifSetting.getProjectSettingsBuilder();
			if(projectSetting == null)
				projectSetting = ProjectLevelSettings.newBuilder().setProjectLevel(SettingLevelType.GRANULAR);
			// Comment levels live only under the granular entry whose opType is EDIT; if none
			// exists, one is appended with that opType.
			int granularSettingIdx = getGranularProjectLevelSettingIndex(projectSetting, OperationFieldType.EDIT);
			if(granularSettingIdx == -1){
				GranularProjectLevelSetting.Builder granularSetting = GranularProjectLevelSetting.newBuilder();
				granularSetting.setOpType(OperationFieldType.EDIT);
				projectSetting.addGranularProjectLevelSetting(granularSetting);
				granularSettingIdx = projectSetting.getGranularProjectLevelSettingCount() - 1;
			}
			GranularProjectLevelSetting.Builder  granularSetting = projectSetting.getGranularProjectLevelSettingBuilder(granularSettingIdx);
			EditLevelSetting.Builder editSetting = granularSetting.hasEditLevel() ? granularSetting.getEditLevelBuilder() : EditLevelSetting.newBuilder();
			// Built entirely from the JSON, so any comment level already on this edit setting is
			// overwritten rather than merged.
			CommentLevelSetting.Builder commentSetting = populateCommentLevelSetting(commentInfo);
			editSetting.setCommentLevel(commentSetting);
			granularSetting.setEditLevel(editSetting);
			projectSetting.setGranularProjectLevelSetting(granularSettingIdx, granularSetting);
			notifSetting.setProjectSettings(projectSetting);
			userSetting.setNotificationSetting(notifSetting);
			documentSetting.setUserSetting(settingIndex, userSetting);
		}

		return documentSetting;
	}

	/**
	 * Returns null when the user has no entry, has no EDIT granular setting, has no edit level, or
	 * has a comment level in which no entry sets an operation type; otherwise returns the stored
	 * comment level. An unset protobuf message field reads as its default instance, so a user
	 * without notification settings gets empty project settings and index -1. The builder is only
	 * read, never changed.
	 */
	public static CommentLevelSetting getCommentSettings(DocumentSettingProtos.DocumentSetting.Builder setting, String userId){
		int settingIndex = getUserSettingIndex(userId, setting);
		CommentLevelSetting commentprops = null;
		if(settingIndex != -1){
			UserSetting userSetting = setting.getUserSetting(settingIndex);
			ProjectLevelSettings projectSetting = userSetting.getNotificationSetting().getProjectSettings();
			int granularSettingIdx = getGranularProjectLevelSettingIndex(projectSetting.toBuilder(), OperationFieldType.EDIT);
			if(granularSettingIdx != -1){
				GranularProjectLevelSetting.Builder granularSetting= projectSetting.getGranularProjectLevelSetting(granularSettingIdx).toBuilder();
				if(granularSetting.hasEditLevel()){
					CommentLevelSetting commentLevel = granularSetting.getEditLevelBuilder().getCommentLevel();
					if( commentLevel != null && hasGranularCommentLevel(commentLevel))
						commentprops = commentLevel;
				}
			}
		}
		return commentprops;
	}

	/**
	 * Returns true at the first entry whose operation type is set. An empty list, or entries
	 * holding only unmute, give false.
	 */
	public static boolean hasGranularCommentLevel(CommentLevelSetting commentLevel){
		for(GranularCommentLevel granular : commentLevel.getCommentGranularList()){
			if(granular.hasCommentOperationType())
				return true;
		}
		return false;
	}

	/**
	 * Linear scan that returns the position of the first entry with the given opType, so a later
	 * duplicate is never found; -1 when there is no match.
	 */
	public static int getGranularProjectLevelSettingIndex(ProjectLevelSettings.Builder projectSetting, OperationFieldType opType){
		List<ProjectLevelSettings.GranularProjectLevelSetting> granularProjectLevelSettingList = projectSetting.getGranularProjectLevelSettingList();
		int index = 0;
		for(ProjectLevelSettings.GranularProjectLevelSetting granularProjectLevelSetting : granularProjectLevelSettingList){
			if(granularProjectLevelSetting.getOpType()==opType){
				return index;
			}
			index ++;
		}
		return -1;
	}

	/**
	 * Compares each stored zuid with equals and returns the first matching position, or -1. A null
	 * userId matches nothing.
	 */
	private static int getUserSettingIndex(String userId, DocumentSettingProtos.DocumentSetting.Builder documentSetting) {
		List<DocumentSettingProtos.DocumentSetting.UserSetting> userSettingList = documentSetting.getUserSettingList();
		int index = 0;
		for(DocumentSettingProtos.DocumentSetting.UserSetting userSetting : userSettingList){
			if(userSetting.getZuid().equals(userId)){
				return index;
			}
			index ++;
		}
		return -1;
	}

	/**
	 * Each element must be an object with a string "commentOperationType" that names a
	 * CommentOperationType constant exactly, and a boolean "unmute". A missing key or a wrong type
	 * throws JSONException, and an unknown name makes valueOf throw IllegalArgumentException.
	 * Entries keep the array order, so an array of two objects yields two granular entries. An
	 * empty array yields a GRANULAR comment level with no entries, which getCommentSettings then
	 * treats as absent.
	 */
	public static CommentLevelSetting.Builder populateCommentLevelSetting(JSONArray commentInfo) {
		CommentLevelSetting.Builder commentSetting = CommentLevelSetting.newBuilder();
		commentSetting.setCommentLevelType(SettingLevelType.GRANULAR);
		for(int i = 0 ; i < commentInfo.length() ; i++){
			JSONObject jsonObject = commentInfo.getJSONObject(i);
			String commentOperationType = jsonObject.getString("commentOperationType");
			boolean unMuted = jsonObject.getBoolean("unmute");
			GranularCommentLevel.Builder commentBuilder = GranularCommentLevel.newBuilder();
			commentBuilder.setCommentOperationType(CommentOperationType.valueOf(commentOperationType));
			commentBuilder.setUnmute(unMuted);
			commentSetting.addCommentGranular(commentBuilder);
		}
		return commentSetting;
	}

	/**
	 * An entry counts as muted when unmute is set to false, or when unmute is unset but an
	 * operation type is set. Entries with neither field set are skipped. Names come from
	 * String.valueOf, which gives the enum constant's name. Duplicates are kept in input order.
	 */
	public static List<String> getMutedOperationTypes(List<GranularCommentLevel> commentOperationTypes) {
		List<String> mutedOperationTypes = new ArrayList<>();
		for(GranularCommentLevel commentOperationType : commentOperationTypes){
			boolean hasUnMutedOption = commentOperationType.hasUnmute();
			if(hasUnMutedOption){
				if(!commentOperationType.getUnmute())
					mutedOperationTypes.add(String.valueOf(commentOperationType.getCommentOperationType()));
			}else if(commentOperationType.hasCommentOperationType()){
				mutedOperationTypes.add(String.valueOf(commentOperationType.getCommentOperationType()));
			}
		}
		return mutedOperationTypes;
	}

}
