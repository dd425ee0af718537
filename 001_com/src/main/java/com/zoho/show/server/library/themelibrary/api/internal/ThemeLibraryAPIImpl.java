/*
 * Manages presentation themes stored in a library data space. It can turn a user's presentation
 * into a library theme item, build a new presentation or a theme change from the published copy of
 * a library theme, and rename or delete library themes. Database access goes through per-space
 * APIs obtained from ShowCommonAPI on each call. The published copy comes from the version named
 * by the item's APPROVED_VERSION_ID, while getLibraryThemeDocData reads the currently saved
 * document instead. Each write ends by sending a WmsApi custom message to a comma-joined recipient
 * list; a failed send is logged and swallowed so the main result still returns.
 */
package com.zoho.show.server.library.themelibrary.api.internal;

import com.adventnet.wms.api.WmsApi;
import com.adventnet.zoho.show.server.db.events.EventHandlerLookup;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.db.info.ImagesInfo;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.collaboration.CustomProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.VersionsInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.DocumentDataAPI;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ImageNTAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideDataAPI;
import com.zoho.show.server.db.api.VersionsAPI;
import com.zoho.show.server.db.api.editor.ShowEditorAPI;
import com.zoho.show.server.db.api.editor.ThemeEditorAPI;
import com.zoho.show.server.library.api.LibraryItemStatusAPI;
import com.zoho.show.server.library.api.LibraryItemsAPI;
import com.zoho.show.server.library.api.LibraryUsersAPI;
import com.zoho.show.server.library.db.info.LibraryItemsInfo;
import com.zoho.show.server.library.enums.LibraryItemStatus;
import com.zoho.show.server.library.enums.LibraryItemType;
import com.zoho.show.server.library.enums.LibraryMemberRole;
import com.zoho.show.server.library.factory.LibraryFactory;
import com.zoho.show.server.library.factory.LibraryReadFactory;
import com.zoho.show.server.library.themelibrary.api.ThemeLibraryAPI;
import com.zoho.show.server.library.util.LibraryUtil;
import com.zoho.show.theme.PictureData;
import com.zoho.show.theme.ThemeData;
import com.zoho.show.theme.ThemeEditorUtil;
import com.zoho.show.theme.ThemeVO;
import com.zoho.show.util.DocumentUtil;
import com.zoho.theme.ColorSchemeProtos;
import com.zoho.theme.FontSchemeProtos;
import com.zoho.theme.ThemeProtos;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.pdfbox.io.IOUtils;
import org.json.JSONObject;

/**
 * Holds no instance fields, only static constants and a logger; every method gets its API objects
 * from singletons when it is called.
 */
public class ThemeLibraryAPIImpl implements ThemeLibraryAPI{

	/**
	 * Suffix used when no theme name is given, so a source document named "Sales" yields the theme
	 * name "Sales Theme".
	 */
	private static String default_theme = "Theme";
	/**
	 * Suffix used when no presentation name is given, so a library theme named "Sales" yields
	 * "Sales Presentation".
	 */
	private static String default_document = "Presentation";
	private static Logger logger = Logger.getLogger(ThemeLibraryAPIImpl.class.getName());
	
	/**
	 * Copies the source presentation as a new theme document in the library space and registers it
	 * as a library item with a status row. It then labels the new version and points the item's
	 * approved version at it. The returned map has the keys THEME_INFO, LIBRARY_ITEM_INFO,
	 * destResourceId, owner, library_item_status and libraryItemsCount. A caller with role ADMIN
	 * or SUPER_ADMIN gets APPROVED status with itself as approver; any other role gets PENDING
	 * with a null approver.
	 */
	@Override
	public HashMap markAsLibraryTheme(String dbSpaceId, UserInfo srcOwnerInfo, String themeName, Long libraryId, String srcResourceId, String currentUserId, String desc, int currentUserLibRole) throws Exception {
		
		LibraryFactory libraryFactory = LibraryFactory.getInstance();
		LibraryReadFactory libraryReadFactory = LibraryReadFactory.getInstance();
		ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
		
		HashMap responseMap = new HashMap();
		
		// Get source document details which is about to be moved to library
		DocumentAPI srcDocAPI = ShowCommonAPI.getInstance().getDocumentAPI(srcOwnerInfo.getResourceSpace());
		DocumentsInfo srcDocInfo = srcDocAPI.getDocumentInfo(srcOwnerInfo.getResourceSpace(), srcResourceId, null);
		// The numeric id, not the resource id, is what the version label and saveAsTheme need.
		Long srcDocId = (Long) srcDocInfo.get("DOCUMENT_ID");
		
		// Create a version label on the source document
		VersionsAPI versionsApi = showCommonAPI.getVersionsAPI(srcOwnerInfo.getResourceSpace());
		// Records the source document's current state under a named version label before the copy
		// is taken.
		versionsApi.createLabel(srcOwnerInfo, srcDocId, "moved_theme_to_library", null);
		
		// Create destination library-owner info from library id and data space id
		UserInfo destOwnerInfo = AuthSettings.getUserClass(ApplicationContext.getUserContext()).getLibraryUserInfo(dbSpaceId);
		// The library user info describes the library space; the creator is set so the new theme
		// document is attributed to the calling user.
		destOwnerInfo.setCreatorId(currentUserId);
		
		// Both null and empty names fall back to the source name plus default_theme.
		themeName = themeName != null && themeName.length() != 0 ? themeName : srcDocInfo.get("ENCRYPTED_DOCUMENT_NAME") + " " + default_theme;
		// The resource id is allocated first because saveAsTheme must be given the destination
		// resource id it writes into.
		String destResourceId = libraryFactory.getLibraryItemAPI(dbSpaceId, LibraryItemType.THEME.getLibraryItemType()).createLibraryItem(dbSpaceId, LibraryItemType.THEME.getLibraryItemType());
		
		// save source document as a theme in the destination location (library)
		ThemeEditorAPI themeEditorAPI = ShowEditorAPI.getInstance().getThemeEditorAPI(srcOwnerInfo.getResourceSpace());
		// Returns the id of the new document in the library space, which every later step uses.
		Long destDocId = themeEditorAPI.saveAsTheme(srcOwnerInfo, srcDocId, destOwnerInfo, themeName, destResourceId, 14);
		
		logger.log(Level.INFO, "AddToLibrary saveAsTheme successful for theme with docId :: {0} , rid :: {1} , in dbSpace :: {2} ", new String[] { String.valueOf(destDocId), destResourceId, dbSpaceId });
		
		Map<String, Object> docVals = new HashMap<String, Object>();
		
		// Only the ENCRYPTED_DESCRIPTION column carries the text and the plain DESCRIPTION column
		// is blanked; renameTheme stores names with the same pairing.
		docVals.put("DESCRIPTION", "");
		docVals.put("ENCRYPTED_DESCRIPTION", desc);
		
		DocumentAPI destDocAPI = showCommonAPI.getDocumentAPI(dbSpaceId);
		destDocAPI.updateValues(destOwnerInfo, destDocId, docVals);
		
		logger.log(Level.INFO, "AddToLibrary update description for theme successful for theme with docId :: {0} , rid :: {1} in dbSpace :: {2} , desc :: {3} ", new String[] { String.valueOf(destDocId), destResourceId, dbSpaceId,  desc });
		
		//getting destination document details from db
		DocumentsInfo destDocInfo = destDocAPI.getMetaDataInfo(destOwnerInfo.getResourceSpace(), destDocId,null);
		
		//Creating collaboration id to support collaboration for non-ZFS users
		LibraryUtil.createCollabIDForNonZFSDocuments(currentUserId, dbSpaceId, (Long) destDocInfo.get("DOCUMENT_ID"));

		String approver = null;
		LibraryUsersAPI libraryUsersAPI =  libraryFactory.getLibraryUsersAPI(dbSpaceId);
		// Starts as the admin list and is later extended in place with editors and the current
		// user; it becomes the WMS recipient list.
		Collection<String> allLibraryMembers = libraryUsersAPI.getAllLibraryAdmins(dbSpaceId, libraryId);
		// PENDING is the default, replaced only for admin roles below.
		int libraryItemStatus = LibraryItemStatus.PENDING.getLibraryItemStatusInt();

		if( (currentUserLibRole == LibraryMemberRole.ADMIN.getMemberRole()) || (currentUserLibRole == LibraryMemberRole.SUPER_ADMIN.getMemberRole()) ) {
			libraryItemStatus = LibraryItemStatus.APPROVED.getLibraryItemStatusInt();
			approver = currentUserId;

			// Failing to load editors does not stop the approval; the message just reaches fewer
			// members.
			try {
				Collection<String> allEditors = libraryUsersAPI.getAllLibraryEditors(dbSpaceId, libraryId);
				if( allEditors != null ) {
					allLibraryMembers.addAll(allEditors);
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception caught while getting all editors in the library data space {0}, libraryId {1} : {2}",
						new String[] {
								dbSpaceId, 
								String.valueOf(libraryId),
								IOUtil.getExceptionAsString(e)
						});
			}
		}
		// The status name is reused in the status log, the version label, the response and the WMS
		// message.
		String libraryItemStatusName = LibraryItemStatus.getLibraryItemStatusNameForInt(libraryItemStatus);
		// The returned library item id links the status row and the approved-version update to
		// this item.
		Long libraryItemId = addItemToLibrary(dbSpaceId, libraryId, LibraryItemType.THEME.getLibraryItemType(), destDocId, destResourceId);
		logger.log(Level.INFO, "AddToLibrary addItemToLibrary successful for theme with rid :: {0} in dbSpace :: {1} , libraryItemId :: {2} ", new String[] { destResourceId, dbSpaceId, String.valueOf(libraryItemId) });

		//record the library item status, with createdBy as current user
		LibraryItemStatusAPI libraryItemStatusAPI =  libraryReadFactory.getLibraryItemStatusAPI(dbSpaceId);
		// currentUserId must parse as a long, or Long.valueOf throws before any status row is
		// written.
		HashMap<String, Object> libraryItemStatusValues = libraryItemStatusAPI.createLibraryItemStatusObj(dbSpaceId, libraryId, Long.valueOf(currentUserId), libraryItemId, destResourceId, LibraryItemType.THEME.getLibraryItemType(),libraryItemStatus, approver);
		libraryItemStatusAPI.submitLibraryResourceWithStatus(dbSpaceId, libraryItemStatusValues);

		logger.log(Level.INFO, "AddToLibrary submitLibraryResourceWithStatus successful for theme with rid :: {0} in dbSpace :{1} with status : {2}", new String[]{destResourceId, dbSpaceId, libraryItemStatusName});

		//create label for the newly added library item
		VersionsInfo versionInfo = createLabelForNewLibraryItem(destOwnerInfo, destDocId, libraryItemStatusName);

		//update approved version id
		updateApprovedVersion(destOwnerInfo.getResourceSpace(), libraryItemId, (Long) versionInfo.get("VERSION_ID"));
		logger.log(Level.INFO, "AddToLibrary updateApprovedVersion successful for theme with rid :: {0} in dbSpace :{1}", new String[]{destResourceId, dbSpaceId});

		responseMap.put("THEME_INFO", destDocInfo);
		responseMap.put("LIBRARY_ITEM_INFO", libraryItemId);
		responseMap.put("destResourceId", destResourceId);
		responseMap.put("owner", destDocInfo.get("AUTHOR_NAME"));
		responseMap.put("library_item_status", libraryItemStatusName);
		HashMap feedbackLibraryItemCount = new HashMap();
		// On failure the response keeps the empty map created above instead of a count.
		try {
			feedbackLibraryItemCount = libraryFactory.getLibraryItemAPI(dbSpaceId).getApprovedLibraryItemsCount(dbSpaceId, libraryId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception caught while getting library items count from db for librarySID  : {0}, libraryID : {1} :: {2}", 
					new String[] { 
							dbSpaceId, 
							String.valueOf(libraryId),
							IOUtil.getExceptionAsString(e)
					});
		}
		
		responseMap.put("libraryItemsCount", feedbackLibraryItemCount);
		logger.log(Level.INFO, "Theme created with the following docInfo: ", destDocInfo);
		
		HashMap thumbnailImgMap = new HashMap();
		thumbnailImgMap.put("docId", destDocId);
		// The event handler is given the new document id and its first layout id.
		Long firstLayoutId = destDocAPI.getFirstLayoutKey(destOwnerInfo, destDocId);
		thumbnailImgMap.put("layoutId", firstLayoutId);
		EventHandlerLookup.getEventHandler(destOwnerInfo.getResourceSpace()).notifyListeners(35, destOwnerInfo, thumbnailImgMap);

		String recipients = null;
		Hashtable wmsMsgTable = new Hashtable();

		try
		{
			wmsMsgTable.put("module", "new_library_theme");
			wmsMsgTable.put("status", "success");
			wmsMsgTable.put("referrer", 14);
			wmsMsgTable.put("rsrcId", destResourceId);
			wmsMsgTable.put("owner", destDocInfo.get("AUTHOR_NAME"));
			wmsMsgTable.put("library_item_status", libraryItemStatusName);
			wmsMsgTable.put("library_id", String.valueOf(libraryId));

			// The caller is added last so the sender also receives the notification.
			allLibraryMembers.add(currentUserId);
			// For example, members ["11","12"] and caller "13" give "11,12,13".
			recipients = String.join(",", allLibraryMembers);

			WmsApi.sendCustomMessage(recipients, wmsMsgTable);
		}
		catch(Exception e)
		{
			// recipients is still null in this log when the failure happened before the join.
			logger.log(Level.SEVERE, "Exception caught while sending wms message for markAsLibraryTheme in dbSpaceId {0} to recipient list {1} , wmsMessageObject {2} :: {3} ", new String[]{dbSpaceId, recipients, String.valueOf(wmsMsgTable), IOUtil.getExceptionAsString(e)});
		}
		
		return responseMap;
	}

	/**
	 * Builds a new presentation in the destination user's space from the published version of a
	 * library theme, optionally replacing its font and color schemes with those of other themes
	 * named in themeInfo. Afterwards it bumps the library item's usage count and returns the new
	 * document's info.
	 */
	@Override
	public DocumentsInfo createPresentationFromLibraryTheme(UserInfo srcOwnerInfo, UserInfo destOwnerInfo, String docName, String destFolderId, String srcResourceId, JSONObject themeInfo, Long libraryId,LibraryItemsInfo libraryItemsInfo,String destResourceId) throws Exception {
		ShowCommonAPI showCommonAPI= ShowCommonAPI.getInstance();
		
		// Get library theme details
		DocumentAPI srcDocAPI = showCommonAPI.getDocumentAPI(srcOwnerInfo.getResourceSpace());
		DocumentsInfo srcDocInfo = srcDocAPI.getDocInfo(srcResourceId);
		// Only a null name is replaced; an empty string is kept as the name, unlike the fallback
		// in markAsLibraryTheme.
		docName = docName == null ? srcDocInfo.get("ENCRYPTED_DOCUMENT_NAME") + " " + default_document : docName;
		
		Long srcDocId = (Long)srcDocInfo.get("DOCUMENT_ID");
		// Passing libraryItemsInfo saves a lookup; when it is null the callee reads
		// APPROVED_VERSION_ID itself.
		DocumentDataProtos.DocumentData.Builder docDataBuilder = getPublishedLibraryThemeDocData(srcOwnerInfo, srcDocId, libraryItemsInfo).toBuilder();
				
		// Picture bytes are read from the library theme's own document, using the picture ids in
		// the published document.
		List<PictureData> pictures = formPictureDataList(srcOwnerInfo, srcDocId, docDataBuilder.getDoc());
		HashMap schemeMap = new HashMap();
		String librarySID = srcOwnerInfo.getResourceSpace();

		// An empty JSON object skips all scheme lookups, leaving schemeMap empty and the theme's
		// own schemes in effect.
		if(themeInfo.length() > 0){
			schemeMap = parseThemeInfoJSON(destOwnerInfo, themeInfo, libraryId, librarySID);
		}
		
		logger.log(Level.INFO, "@@@@@ createPresentationFromLibraryTheme called for rid :: {0} in dbSpaceId {1} with themeInfo {2}", new String[]{destResourceId, srcOwnerInfo.getResourceSpace(), themeInfo.toString()}); 
		
		// The value object is keyed by the library theme's document id as a string.
		ThemeVO themeVO = new ThemeVO(srcDocId.toString());

		// Each scheme is overridden only if parseThemeInfoJSON found theme data for it; a missing
		// key keeps the library theme's scheme.
		if(schemeMap.size() > 0){
			if(schemeMap.containsKey("fontScheme")){
				FontSchemeProtos.FontScheme fontScheme = (FontSchemeProtos.FontScheme) schemeMap.get("fontScheme");
				themeVO.setFontScheme(fontScheme);
			}

			if(schemeMap.containsKey("colorScheme")){
				ColorSchemeProtos.ColorScheme colorScheme = (ColorSchemeProtos.ColorScheme) schemeMap.get("colorScheme");
				themeVO.setColorScheme(colorScheme);
			}
		}

		// Combines the published document data with the picture bytes into the payload applied to
		// the new document.
		ThemeData themeData = new ThemeData(docDataBuilder.build(), pictures);
		
		
		// A caller may pass a pre-created resource id; only when it is null is a new resource
		// added under destFolderId with docName.
		if(destResourceId == null){
			HashMap rsrcInfoMap = DocumentUtil.addResource(destOwnerInfo, destFolderId, null, 7, false, docName);
		    destResourceId = (String) rsrcInfoMap.get("RESOURCE_ID");
		}
		DocumentAPI destDocAPI = showCommonAPI.getDocumentAPI(destOwnerInfo.getResourceSpace());
		// The new presentation keeps the library theme's recorded theme name.
		String themeName = (String) srcDocInfo.get("THEME_NAME");
		
		DocumentsInfo destDocInfo = destDocAPI.create(destOwnerInfo, destResourceId, docName, themeName, "", "", destFolderId, false, 7, 2);
		Long desDocId = (Long)destDocInfo.get("DOCUMENT_ID");
		logger.log(Level.INFO, "@@@@@ createPresentationFromLibraryTheme destDocInfo :: {0} for rid :: {1} in dbSpaceId {2}", new String[]{ JSONUtil.toJSONString(destDocInfo) , destResourceId, destOwnerInfo.getResourceSpace()});

		// Theme content is written into the empty document created above, so create must come
		// first.
		destDocAPI.createPresentationFromCustomTheme(destOwnerInfo, themeData, themeVO, desDocId);
		
		// Activation happens only after the content is in place.
		destDocAPI.activateResource(destOwnerInfo, desDocId, destResourceId, destDocInfo);

		LibraryFactory libraryFactory = LibraryFactory.getInstance();
		LibraryItemsAPI libraryItemsAPI = libraryFactory.getLibraryItemAPI(destOwnerInfo.getResourceSpace());
		// The usage count is keyed by the library theme's resource id and uses the source owner
		// info.
		libraryItemsAPI.incrementLibraryItemUsageCount(srcOwnerInfo, new String[]{srcResourceId});
		logger.log(Level.INFO, "@@@@@ createPresentationFromLibraryTheme successful"); 
		
		return destDocInfo;
	}

	/**
	 * Looks up the theme named under each of the keys fontScheme and colorScheme and returns a map
	 * holding the matching scheme from that theme's first master. A themeId of digits only, such
	 * as "123", is looked up as a document id with the owner info; any other string is looked up
	 * by id alone in the library. When no theme data is found, the key is left out of the returned
	 * map.
	 */
	private HashMap parseThemeInfoJSON(UserInfo ownerInfo, JSONObject themeInfo, Long libraryId, String librarySID) throws Exception {
		HashMap respMap = new HashMap();
		DocumentDataProtos.DocumentData themeDocumentData;

		if(themeInfo.has("fontScheme")){
			String themeId = (String) themeInfo.getJSONObject("fontScheme").get("themeId");
			if(themeId.matches("\\d*"))
				themeDocumentData = ThemeEditorUtil.getThemeDocumentData(ownerInfo, Long.valueOf(themeId), libraryId, librarySID);
			else
				themeDocumentData = ThemeEditorUtil.getThemeDocumentData(themeId, libraryId, librarySID);

			// Only the first master's theme is read, so a theme whose masters differ contributes
			// just its first scheme.
			if(themeDocumentData != null)
				respMap.put("fontScheme", themeDocumentData.getMasters(0).getThemeInfo().getTheme().getFontScheme());
		}

		if(themeInfo.has("colorScheme")){
			String themeId = themeInfo.getJSONObject("colorScheme").getString("themeId");
			if(themeId.matches("\\d*"))
				themeDocumentData = ThemeEditorUtil.getThemeDocumentData(ownerInfo, Long.valueOf(themeId), libraryId, librarySID);
			else
				themeDocumentData = ThemeEditorUtil.getThemeDocumentData(themeId, libraryId, librarySID);

			if(themeDocumentData != null)
				respMap.put("colorScheme", themeDocumentData.getMasters(0).getThemeInfo().getTheme().getColorScheme());
		}

		return respMap;
	}

	/**
	 * Rebuilds the approved snapshot of a library theme rather than its live state. The chain runs
	 * from the item's APPROVED_VERSION_ID to a version row, then to its RESOURCE_VERSION_ID, then
	 * to a version map holding the document, masters, layouts and slides. Each part is copied into
	 * a DocumentData message.
	 */
	@Override
	public DocumentDataProtos.DocumentData getPublishedLibraryThemeDocData(UserInfo userInfo, Long libraryThemeId, LibraryItemsInfo libraryItemsInfo) throws Exception {
		String dbSpace = userInfo.getResourceSpace();
		DocumentDataProtos.DocumentData.Builder docDataBuilder = DocumentDataProtos.DocumentData.newBuilder();
		ShowCommonAPI showCommonAPI= ShowCommonAPI.getInstance();
		showCommonAPI.getDocumentAPI(dbSpace);
		if(libraryItemsInfo == null){
			LibraryFactory libraryFactory = LibraryFactory.getInstance();
			LibraryItemsAPI libraryItemAPI = libraryFactory.getLibraryItemAPI(dbSpace);
			// Only the APPROVED_VERSION_ID column is requested, since nothing else from the item
			// row is needed here.
			libraryItemsInfo = libraryItemAPI.getSelectedLibraryItem(dbSpace, libraryThemeId, Collections.singletonList("APPROVED_VERSION_ID"));
		}
		Long approvedVersionId = (Long) libraryItemsInfo.get("APPROVED_VERSION_ID");
		VersionsAPI versionsAPI = showCommonAPI.getVersionsAPI(dbSpace);
		VersionsInfo versionInfo = versionsAPI.getVersionInfoUsingShowId(dbSpace, libraryThemeId, approvedVersionId);
		String rsrcVersionId = (String) versionInfo.get("RESOURCE_VERSION_ID");
		// The version map is expected to hold the keys doc, masters, layouts and slides, each map
		// keyed by id.
		Map versionInfoMap = versionsAPI.getVersionInfoMap(userInfo, libraryThemeId, rsrcVersionId);
		

		DocumentProtos.Document doc = (DocumentProtos.Document) versionInfoMap.get("doc");
		docDataBuilder.setDoc(doc);
		// Masters, layouts and slides are added in the iteration order of the version maps'
		// values.
		Collection<MasterProtos.Master> allMasters = ((Map<Long, MasterProtos.Master>) versionInfoMap.get("masters")).values();
		docDataBuilder.addAllMasters(allMasters);
		Collection<SlideProtos.Slide> allLayouts = ((Map<Long, SlideProtos.Slide>) versionInfoMap.get("layouts")).values();
		docDataBuilder.addAllLayouts(allLayouts);
		Collection<SlideProtos.Slide> allSlides = ((Map<Long, SlideProtos.Slide>) versionInfoMap.get("slides")).values();
		docDataBuilder.addAllSlides(allSlides);
		return docDataBuilder.build();
	}
	
	/**
	 * Resolves the resource id to a document id and delegates to the id-based overload.
	 */
	@Override
	public DocumentDataProtos.DocumentData getPublishedLibraryThemeDocData(UserInfo userInfo, String libraryThemeRID, LibraryItemsInfo libraryItemsInfo) throws Exception {
			
		DocumentAPI docAPI = ShowCommonAPI.getInstance().getDocumentAPI(userInfo.getResourceSpace());
		Long libraryThemeId = docAPI.getDocumentId(libraryThemeRID);
		return getPublishedLibraryThemeDocData(userInfo, libraryThemeId, libraryItemsInfo);
	}
	
	/**
	 * Resolves the resource id and delegates; unlike the published variant this returns the
	 * current saved state.
	 */
	@Override
	public DocumentDataProtos.DocumentData getLibraryThemeDocData(UserInfo userInfo, String libThemeRID) throws Exception {
		
		DocumentAPI docAPI = ShowCommonAPI.getInstance().getDocumentAPI(userInfo.getResourceSpace());
		Long libraryThemeId = docAPI.getDocumentId(libThemeRID);
		return getLibraryThemeDocData(userInfo, libraryThemeId);
	}
	
	/**
	 * Assembles the theme's currently saved document, its masters, and the layouts and slides
	 * whose ids are listed in that document. No version lookup is involved.
	 */
	@Override
	public DocumentDataProtos.DocumentData getLibraryThemeDocData(UserInfo userInfo, Long libraryThemeId) throws Exception {

		DocumentDataProtos.DocumentData.Builder docDataBuilder = DocumentDataProtos.DocumentData.newBuilder();
		DocumentDataAPI documentDataAPI = ShowCommonAPI.getInstance().getDocumentDataAPI(userInfo.getResourceSpace());
		DocumentProtos.Document doc = documentDataAPI.getSavedDocument(userInfo, libraryThemeId, false);
		docDataBuilder.setDoc(doc);
		
		SlideDataAPI slideDataAPI = ShowCommonAPI.getInstance().getSlideDataAPI(userInfo.getResourceSpace());
		Map<Long, MasterProtos.Master> masterSlidesMap = slideDataAPI.getSavedMasterSlidesMap(userInfo, libraryThemeId, doc);
		Collection<MasterProtos.Master> allMasters = masterSlidesMap.values();
		docDataBuilder.addAllMasters(allMasters);
		
		// Layout ids and slide ids are both taken from the saved document, so only entries it
		// references are loaded.
		Long[] layoutIds = ProtoUtil.getAllLayoutIds(doc);
		Map<Long, SlideProtos.Slide> layoutsMap = slideDataAPI.getSavedSlidesMap(userInfo, libraryThemeId, layoutIds);
		Collection<SlideProtos.Slide> allLayouts = layoutsMap.values();
		docDataBuilder.addAllLayouts(allLayouts);
		
		Long[] slideIds = ProtoUtil.getSlideIds(doc);
		Map<Long, SlideProtos.Slide> slidesMap = slideDataAPI.getSavedSlidesMap(userInfo, libraryThemeId, slideIds);
		Collection<SlideProtos.Slide> allSlides = slidesMap.values();
		docDataBuilder.addAllSlides(allSlides);
		
		return docDataBuilder.build();
	}

	/**
	 * Loads the image rows for the picture ids referenced by the document and reads each image
	 * fully into memory as bytes. The result holds one PictureData per image row returned.
	 */
	private List<PictureData> formPictureDataList(UserInfo userInfo, Long docId, DocumentProtos.Document document) throws Exception {
		List<PictureData> pictures = new ArrayList<PictureData>();
		Long[] pictureIds = ProtoUtil.getPictureIds(document);
		ImageAPI imgAPI =  ShowCommonAPI.getInstance().getImageAPI(userInfo.getResourceSpace());
		ImageNTAPI imageNTAPI = ShowCommonAPI.getInstance().getImageNTAPI(userInfo.getResourceSpace());

		Collection<ImagesInfo> images = imgAPI.getImages(userInfo, docId, pictureIds);
		for(ImagesInfo imgInfo : images)
		{
			Long imgId = (Long) imgInfo.get("IMAGE_ID");
			String imgName = (String) imgInfo.get("IMAGE_NAME");
			String imgExtn = (String) imgInfo.get("IMAGE_EXTENSION");
			byte[] picData;
			// try-with-resources closes the stream even when reading fails; the exception then
			// propagates and aborts the whole list.
			try (InputStream imgStream = imageNTAPI.getImageAsStream(userInfo, docId, imgId)) {
				picData = IOUtils.toByteArray(imgStream);
			}
			// The image id as a string becomes the picture's key.
			PictureData pictureDataVO = new PictureData(imgId.toString(), picData, imgName, imgExtn);
			pictures.add(pictureDataVO);
		}
		return pictures;
	}

	/**
	 * Prepares the data for switching destination masters to a library theme. The new-theme data
	 * is built from the published version of the library theme. For each destination master that
	 * has old theme data, a diff of its current theme is recorded. The result maps each such
	 * master id, as a string, to a map holding newThemeData and oldThemeData, plus themeInfo for
	 * the library theme document.
	 */
	@Override
	public HashMap changeThemeUsingLibraryTheme(UserInfo srcOwnerInfo, UserInfo destOwnerInfo, String libraryThemeResourceId, Long[] destMasterIds, String destResourceId, DocumentsInfo destDocInfo, String action) throws Exception {
		HashMap respMap = new HashMap();
        HashMap themeDataMap = new HashMap();
		DocumentAPI srcDocAPI = ShowCommonAPI.getInstance().getDocumentAPI(srcOwnerInfo.getResourceSpace());
		DocumentsInfo libraryThemeDocInfo = srcDocAPI.getDocInfo(libraryThemeResourceId);
		Long libraryThemeDocId = (Long)libraryThemeDocInfo.get("DOCUMENT_ID");

		Long destDocId = (Long) destDocInfo.get("DOCUMENT_ID");
		DocumentDataProtos.DocumentData.Builder docDataBuilder = getPublishedLibraryThemeDocData(srcOwnerInfo, libraryThemeDocId,null).toBuilder();
		
		List<PictureData> pictures = formPictureDataList(srcOwnerInfo, libraryThemeDocId, docDataBuilder.getDoc());
		ThemeData themeData = new ThemeData(docDataBuilder.build(), pictures);

		DocumentProtos.Document themeDoc = docDataBuilder.getDoc();
		Collection<RelationshipProtos.Relationship> themeDocPicturesList = themeDoc.getPicturesList();
		CustomProtos.Custom.ChangeTheme.Builder newThemeBuilder = CustomProtos.Custom.ChangeTheme.newBuilder();

		newThemeBuilder.setId(libraryThemeDocId.toString());
		ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
	 	ShowEditorAPI showEditorAPI = ShowEditorAPI.getInstance();
		ThemeEditorAPI themeEditorAPI = showEditorAPI.getThemeEditorAPI(srcOwnerInfo.getResourceSpace());

		// picture relationships are regenerated only for a fresh theme change, not for undo/redo
		if(action == null || (!action.equals("undo") && !action.equals("redo"))){
			newThemeBuilder = themeEditorAPI.generateNewPicRels(destOwnerInfo, newThemeBuilder, themeDocPicturesList, themeData, destDocId );
		}

		// handling Theme change in destination doc
		DocumentProtos.Document destDocument = showCommonAPI.getDocumentDataAPI(destOwnerInfo.getResourceSpace()).getSavedDocument(destOwnerInfo, destDocId, false);
		
		CustomProtos.Custom.ChangeTheme.Builder oldThemeBuilder  = CustomProtos.Custom.ChangeTheme.newBuilder();
		for (int i = 0; i < destMasterIds.length; i++) {
			themeDataMap.put("newThemeData", newThemeBuilder.build());
			SlideDataAPI slideDataAPI = showCommonAPI.getSlideDataAPI(destOwnerInfo.getResourceSpace());
			MasterProtos.Master destPresMaster = slideDataAPI.getSavedMaster(destOwnerInfo, destDocId, destMasterIds[i]);

			ThemeProtos.Theme destPresTheme = destPresMaster.getThemeInfo().getTheme();
			String destPresThemeId = destPresTheme.getThemeId();
			// Only the layouts belonging to this master are loaded for the diff.
			Long[] destLayoutIds = ProtoUtil.getLayoutSlideIds(destDocument, destMasterIds[i]);
			Map<Long, SlideProtos.Slide> layouts = slideDataAPI.getSavedSlidesMap(destOwnerInfo, destDocId, destLayoutIds);
			// The master's current theme id must be numeric, since it is parsed with Long.valueOf.
			DocumentDataProtos.DocumentData oldThemeDocumentData = ThemeEditorUtil.getThemeDocumentData(destOwnerInfo, Long.valueOf(destPresThemeId), destDocId);

			// A master whose old theme data cannot be found gets no entry in the response.
			if (oldThemeDocumentData != null) {
				oldThemeBuilder = themeEditorAPI.getThemeDiffForThemeChange(oldThemeBuilder, oldThemeDocumentData, destMasterIds[i], destPresMaster, layouts, destPresThemeId);
				Collection<RelationshipProtos.Relationship> themePictureRels = ProtoUtil.getThemePictureRels(destDocument, destPresMaster, layouts);
				oldThemeBuilder.addAllRels(themePictureRels);
                themeDataMap.put("oldThemeData", oldThemeBuilder.build());
				respMap.put(destMasterIds[i].toString(), themeDataMap);
			}
		}

		// The library theme document lets the caller know which theme was applied.
		respMap.put("themeInfo", themeDoc);
		return respMap;
	}
	
	/**
	 * Stores a new name for a library theme in the name, URL-name and THEME_NAME columns, then
	 * notifies library users and returns the cleaned name. Recipients are the caller plus all
	 * members for APPROVED items, the caller plus admins for PENDING items, and only the caller
	 * for any other status. Notification failures are logged without failing the rename, while
	 * database failures are logged and rethrown.
	 */
	@Override
	public String renameTheme(String dbSpace, Long libraryId, String rid, String themeName, int itemStatus, String currentUserId) throws Exception {
		
		// Escape sequences are stripped before storing, so the returned name may differ from the
		// one passed in.
		themeName = EncodingUtil.removeEscapeSequences(themeName);
		Map<String, Object> values = new HashMap<String, Object>();
		// The plain columns are blanked and the ENCRYPTED_ columns carry the name, matching how
		// descriptions are stored.
		values.put("DOCUMENT_NAME_URL", "");
		values.put("ENCRYPTED_DOCUMENT_NAME_URL", themeName);
		values.put("DOCUMENT_NAME", "");
		values.put("ENCRYPTED_DOCUMENT_NAME", themeName);
		values.put("THEME_NAME", themeName);
		
		try {
			DocumentAPI documentAPI = ShowCommonAPI.getInstance().getDocumentAPI(dbSpace);
			UserInfo userInfo = AuthSettings.getUserClass().getLibraryUserInfo(dbSpace);
			Long docId = documentAPI.getDocumentId(rid);
			documentAPI.updateValues(userInfo, docId, values);
			
			String recipients = null;
			Hashtable wmsMsgTable = new Hashtable();

			try
			{
				wmsMsgTable.put("module", "rename_library_item");
				wmsMsgTable.put("status", "success");
				wmsMsgTable.put("referrer", 14);
				wmsMsgTable.put("rsrcId", rid);
				wmsMsgTable.put("owner", dbSpace);
				wmsMsgTable.put("done_by", currentUserId);
				wmsMsgTable.put("document_name", themeName);
				// The key is sent as "encoded_document_name" and holds the HTML-escaped form next
				// to the raw name.
				wmsMsgTable.put("ENCODED_DOCUMENT_NAME".toLowerCase(), EncodingUtil.escapeHTMLContent(themeName));
				wmsMsgTable.put("library_item_status", LibraryItemStatus.getLibraryItemStatusNameForInt(itemStatus));
				wmsMsgTable.put("library_item_type", LibraryItemType.getSearchNameForLibraryItemType(LibraryItemType.THEME.getLibraryItemType()));
				wmsMsgTable.put("library_id", String.valueOf(libraryId));

				LibraryUsersAPI libraryUsersAPI = LibraryFactory.getInstance().getLibraryUsersAPI(dbSpace);

				Collection<String> recipientList = new ArrayList<String>();
				recipientList.add(currentUserId);

				if(itemStatus == LibraryItemStatus.APPROVED.getLibraryItemStatusInt())
				{
					Collection<String> allMembers = libraryUsersAPI.getAllLibraryMembers(dbSpace, libraryId);
					recipientList.addAll(allMembers);
				}

				else if(itemStatus == LibraryItemStatus.PENDING.getLibraryItemStatusInt())
				{
					Collection<String> allAdmins = libraryUsersAPI.getAllLibraryAdmins(dbSpace, libraryId);
					recipientList.addAll(allAdmins);
				}

				recipients = String.join(",", recipientList);

				WmsApi.sendCustomMessage(recipients, wmsMsgTable);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception caught while sending wms message for renameTheme in dbSpaceId {0} to recipient list {1} , wmsMessageObj {2} :: {3} ", new String[]{dbSpace, recipients, String.valueOf(wmsMsgTable), IOUtil.getExceptionAsString(e)});
			}
			
			return themeName;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while renaming theme resource : {0}", IOUtil.getExceptionAsString(e));
			throw e;
		}

	}

	/**
	 * Deletes the library item and, only if that succeeds, the theme document in the library
	 * space. Either way it sends a notification whose status is success or error, with recipients
	 * chosen by item status as in renameTheme, and returns whether the item was deleted.
	 */
	@Override
	public boolean deleteLibraryTheme(String dbSpace, Long libraryId, String rid, int referrer, int itemStatus, String currentUserId ) throws Exception {
		try {
			boolean deletedFromDBSpace = deleteLibraryItem(dbSpace, rid);
			if (deletedFromDBSpace) {
				// The user class is chosen by the referrer argument, which can differ from the
				// referrer value sent in the message.
				UserInfo userInfo = AuthSettings.getUserClass(referrer).getLibraryUserInfo(dbSpace);
				DocumentAPI documentAPI = ShowCommonAPI.getInstance().getDocumentAPI(dbSpace);
				Long docId = documentAPI.getDocumentId(userInfo.getResourceSpace(), rid);
				documentAPI.deleteFromShow(userInfo, docId);
			}

			String recipients = null;
			Hashtable wmsMsgTable = new Hashtable();

			try
			{
				wmsMsgTable.put("module", "delete_library_item");
				// The message is sent even when the item deletion failed, so clients learn of the
				// error.
				wmsMsgTable.put("status", deletedFromDBSpace ? "success" : "error");
				wmsMsgTable.put("referrer", 14);
				wmsMsgTable.put("rsrcId", rid);
				wmsMsgTable.put("owner", dbSpace);
				wmsMsgTable.put("done_by", currentUserId);
				wmsMsgTable.put("library_item_status", LibraryItemStatus.getLibraryItemStatusNameForInt(itemStatus));
				wmsMsgTable.put("library_item_type", LibraryItemType.getSearchNameForLibraryItemType(LibraryItemType.THEME.getLibraryItemType()));
				wmsMsgTable.put("library_id", String.valueOf(libraryId));

				LibraryUsersAPI libraryUsersAPI = LibraryFactory.getInstance().getLibraryUsersAPI(dbSpace);

				Collection<String> recipientList = new ArrayList<String>();
				recipientList.add(currentUserId);

				if(itemStatus == LibraryItemStatus.APPROVED.getLibraryItemStatusInt())
				{
					Collection<String> allMembers = libraryUsersAPI.getAllLibraryMembers(dbSpace, libraryId);
					recipientList.addAll(allMembers);
				}

				else if(itemStatus == LibraryItemStatus.PENDING.getLibraryItemStatusInt())
				{
					Collection<String> allAdmins = libraryUsersAPI.getAllLibraryAdmins(dbSpace, libraryId);
					recipientList.addAll(allAdmins);
				}

				recipients = String.join(",", recipientList);

				WmsApi.sendCustomMessage(recipients, wmsMsgTable);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception caught while sending wms message for deleteLibraryTheme in dbSpaceId {0} to recipient list {1} wmsMessageObject {2} :: {3} ", new String[]{dbSpace, recipients, String.valueOf(wmsMsgTable), IOUtil.getExceptionAsString(e)});
			}

			// Reports only the library item deletion result; a failed notification does not change
			// it.
			return deletedFromDBSpace;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception caught while deleting library theme :: {0} ", IOUtil.getExceptionAsString(e));
			throw e;
		}
	}


}
