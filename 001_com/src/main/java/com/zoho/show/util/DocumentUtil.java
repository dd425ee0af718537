/*
 * Static helpers that build and adjust document metadata maps (DocumentsInfo and plain Maps) for
 * presentation pages, and create new resources in a folder chosen from a given folder, a sibling
 * resource or user defaults. Other helpers resolve document info from a resource id or a numeric
 * document id while writing HTML messages to a JspWriter, rewrite the data links of a document
 * proto builder, and walk slide, layout and master shapes to collect text and hyperlinks into a
 * content map. Many methods fetch a FileSystemAPI from FSFactory on each call, usually selected by
 * a referrer number, and the class holds no state beyond its static logger. Several methods log
 * and swallow exceptions, so callers can receive partly filled maps instead of errors.
 */
package com.zoho.show.util;

import Show.Fields;

import com.adventnet.collaboration.Collaboration;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.zoho.show.server.db.api.publish.PublishNTAPI;
import com.adventnet.zoho.show.server.db.api.publish.ShowPublishAPI;
import com.adventnet.zoho.show.server.db.api.user.ShowUserAPI;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.exception.ErrorCode;
import com.adventnet.zoho.show.server.teams.TeamDriveUtil;
import com.zoho.common.CompositeValueProtos;
import com.zoho.common.DataFieldProtos;
import com.zoho.common.DataLinkProtos;
import com.zoho.common.ValueProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.collaboration.container.CollaborationUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.locale.util.LocaleUtil;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.user.UserInfoAPI;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.UserRole;
import com.zoho.graphics.common.vo.ZSUserInfo;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.HyperLinkProtos;
import com.zoho.shapes.NonVisualPicturePropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.editor.DocumentOperationAPI;
import com.zoho.show.server.db.api.editor.ShowEditorAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.fs.util.ShowResourceInfoUtil;
import com.zoho.show.server.library.util.LibraryInfoUtil;
import com.zoho.show.server.util.InternalEndpointsUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import org.json.JSONObject;

import server.constants.com.adventnet.zoho.show.server.constants.ShowServerConstants;

public class DocumentUtil {

  /**
   * Shared by every method; messages use {0}-style placeholders filled from the String arrays
   * passed alongside.
   */
  private static Logger logger = Logger.getLogger(DocumentUtil.class.getName());

  /**
   * Fills destDocInfo with the resource data that file system 7 holds for destRid, adds an
   * HTML-attribute-encoded copy of NAME, and sets the comment, explainer and draft flags to false
   * and CURRENT_VERSION to 0. Any failure is logged at SEVERE and the map is returned in whatever
   * state it reached, so a caller cannot tell a failed lookup from a success. destOwnerInfo and
   * desDocId appear only in that log message.
   */
  public static DocumentsInfo getDefaultDocInfo(UserInfo destOwnerInfo, DocumentsInfo destDocInfo, Long desDocId, String destRid) { 
    try {
      FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(7);
      ShowResourceInfo showResourceInfo = fileSystemAPI.getResourceInfo(destRid);
      // putAll lets resource data overwrite keys already in destDocInfo; the fixed flags are
      // written afterwards, so they win over any same-named resource values.
      destDocInfo.putAll(showResourceInfo.getData());
      destDocInfo.put("encodedDocName", IAMEncoder.encodeHTMLAttribute((String)destDocInfo.get("NAME")));
      destDocInfo.put("IS_COMMENT_ALLOWED", false);
      destDocInfo.put("SHOW_EXPLAINER", false);
      destDocInfo.put("CURRENT_VERSION",0);
      destDocInfo.put("IS_DRAFT", false);
    } catch(Exception e) {
      logger.log(Level.SEVERE, "exception caught while getting updated doc info for docId {0} and user {1} throws exception {2}" , new String[]{desDocId.toString(), destOwnerInfo.getCreatorId(), IOUtil.getExceptionAsString(e)});
    }
    return destDocInfo;
  }

  /**
   * Copies the "docInfo" entry of presoInfo into docInfo, then adds view keys taken from the
   * request attributes OWNER, rsrcInfo, USER_ROLE and, when editing, COLLAB_ID. Those attributes
   * must be present; a missing one ends in a NullPointerException or ClassCastException reaching
   * the caller. The inner REFERRER value selects both the file system and the user-info API used
   * throughout. The same docInfo object that was passed in is returned.
   */
  @SuppressWarnings("rawtypes")
  public static DocumentsInfo getUpdatedDocInfo(HttpServletRequest request, Map presoInfo, DocumentsInfo docInfo, boolean isEdit, String currentUserId) throws Exception {
    DocumentsInfo _docInfo = (DocumentsInfo) presoInfo.get("docInfo");
    // The (int) cast unboxes the stored value, so a missing REFERRER throws NullPointerException
    // before any other work is done.
    int referrer = (int) _docInfo.get("REFERRER");
    docInfo.putAll(_docInfo);
    UserInfo ownerInfo = (UserInfo) request.getAttribute("OWNER");
    ShowResourceInfo rsrcInfo = (ShowResourceInfo)request.getAttribute("rsrcInfo");
    FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(referrer);
    
    boolean isDraft = false;
    // Only a resource status of 4 counts as a draft; every other status leaves IS_DRAFT false.
    if(rsrcInfo.getStatus() == 4) isDraft = true;
    docInfo.put("IS_DRAFT", isDraft);

    String rsrcId = rsrcInfo.getResourceId();

    DocumentAPI docAPI = ShowCommonAPI.getInstance().getDocumentAPI(ownerInfo.getResourceSpace());

    // The collaboration id is resolved only for edit views. A COLLAB_ID request attribute takes
    // precedence over a file-system lookup. If the lookup throws, the error is logged at INFO and
    // COLLABORATION_ID keeps whatever value was copied from presoInfo.
    if(isEdit) {
      try{
        Long collabId = (Long) request.getAttribute("COLLAB_ID");
        if(collabId==null){
          collabId = fileSystemAPI.getCollabId(ownerInfo, rsrcId);
        }
        docInfo.put("COLLABORATION_ID", collabId);  
      }catch(Exception e) {
        logger.log(Level.INFO, "Error in getting collabId for rsrcId {0}", new String[]{rsrcInfo.getResourceId()});
      }
    }
    // Comments are turned off here whatever the document's earlier value was.
    docInfo.put("IS_COMMENT_ALLOWED", false);

    boolean isPublished = false;
    boolean isAllowed = false;
    PublishNTAPI pubNTAPI = ShowPublishAPI.getInstance().getPublishNTAPI(ownerInfo.getResourceSpace());

    // checkShowExplainer runs only for published documents, so an unpublished one always gets
    // SHOW_EXPLAINER false without that call.
    isPublished = pubNTAPI.isPublished(ownerInfo, _docInfo);
    if(isPublished) {
      isAllowed = docAPI.checkShowExplainer(ownerInfo, rsrcId, referrer, rsrcInfo);
    }
    docInfo.put("SHOW_EXPLAINER", isAllowed);

    String docName = (String) docInfo.get("NAME");									
    // ENCRYPTED_DOCUMENT_NAME receives the NAME value unchanged; the HTML-escaped form goes into
    // ENCODED_DOCUMENT_NAME below.
    docInfo.put("ENCRYPTED_DOCUMENT_NAME", docName);

    // updating roles in docInfo
    UserRole userRole = (UserRole) request.getAttribute("USER_ROLE");
    int roleInt = userRole.getRole();

    docInfo.put("USER_ROLE", roleInt);

    //setting author name in docInfo using user api
    String creatorId = rsrcInfo.getCreator();
    ZSUserInfo creatorUserInfo = null;

    // A ZS_CREATOR entry in the document overrides the resource's creator id; both paths ask the
    // same referrer-specific user-info API for the display name.
    String zsCreator = (String) docInfo.get("ZS_CREATOR");
    if(zsCreator != null) {
      UserInfoAPI userInfoAPI = AuthSettings.getUserInfoAPI(referrer);
      creatorUserInfo = userInfoAPI.getZSUserInfo(zsCreator);
    } else {
      creatorUserInfo = AuthSettings.getUserInfoAPI(referrer).getZSUserInfo(creatorId);
    }
    String creatorDisplayName = creatorUserInfo != null ? creatorUserInfo.getDisplayName() : null;

    // Escape sequences are removed before HTML escaping; a missing user or display name becomes an
    // empty string rather than null.
    docInfo.put("AUTHOR_DISPLAY_NAME", creatorDisplayName == null ? "" : EncodingUtil.escapeHTMLContent(EncodingUtil.removeEscapeSequences(creatorDisplayName)));
    docInfo.put("ENCODED_DOCUMENT_NAME", EncodingUtil.escapeHTMLContent(docName));

    String description = (String) docInfo.get("ENCRYPTED_DESCRIPTION");
    // A null description stays null; otherwise the cleaned text replaces ENCRYPTED_DESCRIPTION and
    // its HTML-escaped form is stored as ENCODED_DESCRIPTION.
    description = description != null ? EncodingUtil.removeEscapeSequences(description) : description;
    docInfo.put("ENCRYPTED_DESCRIPTION", description);
    docInfo.put("ENCODED_DESCRIPTION", EncodingUtil.escapeHTMLContent(description));

    // The favourite flag is looked up for currentUserId, not for the owner taken from the request.
    docInfo.put("IS_FAVORITE", fileSystemAPI.isFavouritesPresentation(currentUserId, rsrcId));

    return docInfo;
  }

  /**
   * Adds PARENT_NAME and PARENT_PERMA_LINK to the "docInfo" entry of presoInfo, modifying that
   * object in place, and returns the same presoInfo. Values are computed only for referrers 1 and
   * 7 and the two product types handled below; any other combination stores null for both keys.
   * Lookup errors inside the try are logged at INFO and leave whatever had been set so far.
   */
  @SuppressWarnings("rawtypes")
  public static Map updateParentInfo(Map presoInfo) throws Exception {

    DocumentsInfo docInfo=(DocumentsInfo) presoInfo.get("docInfo");
    int referrer = (int)docInfo.get("REFERRER");
    String rsrcId = (String)docInfo.get("RESOURCE_ID");
    FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(referrer);
    // This product-type lookup sits outside the try, so its failure propagates to the caller
    // instead of being logged.
    int productType = fileSystemAPI.getResourceProductType(rsrcId);
    String parentName=null;
    String parentPermaLink=null;

    try {
      if ((referrer == 1) || (referrer == 7)) {
        if (productType == ShowServerConstants.PRODUCT_TEAM_DRIVE) {
          // A missing map or missing key leaves the corresponding value null.
          Map map = TeamDriveUtil.getParentMetaInfo(rsrcId);

          if( (map!= null) && map.containsKey("PARENT_NAME")){
            parentName =  (String)map.get("PARENT_NAME");
          }
			  
          if((map != null) && map.containsKey("PARENT_PERMA_LINK")) {
            parentPermaLink =  (String)map.get("PARENT_PERMA_LINK");
          }
			  
        } else if (productType == ShowServerConstants.PRODUCT_DOCS) {
          // The current user's creator id is parsed to a Long before the membership test, so
          // sharedUsers must hold Long values; a non-numeric id throws NumberFormatException,
          // which the catch below logs.
          Set sharedUsers = fileSystemAPI.getSharedUsers((String)docInfo.get("AUTHOR_NAME"), rsrcId);
          String currentUserId = AuthSettings.getUserClass().getCurrentUserInfo().getCreatorId();
          boolean isShared = sharedUsers.contains(Long.valueOf(currentUserId));
          // Base link; the branches append a fragment, for example parentId "f1" in an ordinary
          // folder gives ".../home#folder/f1".
          String permalink = InternalEndpointsUtil.getDocsDomain("https://") + "/home";

          String parentId = (String)docInfo.get("PARENT_ID");
          ShowResourceInfo parentResourceInfo = fileSystemAPI.getResourceInfo(parentId);
			  
          if(parentResourceInfo != null) {
			  
            // Shared status is checked first, so a document shared with the current user is
            // labelled "Shared with Me" even when its parent folder is known. Nothing is set when
            // the parent resource cannot be found.
            if(isShared) {
              parentName = "Shared with Me";
              parentPermaLink = permalink + "#sharedtome";
            } else if(parentResourceInfo.getName().equals("My Folders")) {		
              parentName = parentResourceInfo.getName();
              parentPermaLink = permalink + "#allfiles";
            } else {
              parentName = parentResourceInfo.getName();
              parentPermaLink = permalink + "#folder/" + parentId;
            }
			  
          }
        }
      }

    } catch (Exception ex){
      logger.log(Level.INFO, " Exception while getting parentInfo. Rid : {0}, Exception : {1}", new String[]{rsrcId,IOUtil.getExceptionAsString(ex)});
    }
	
    // Same cleaning order as the author name: escape sequences removed first, then HTML-escaped;
    // null stays null. The perma link is stored without escaping.
    parentName = parentName != null ? EncodingUtil.removeEscapeSequences(parentName) : parentName;
    parentName = parentName != null ? EncodingUtil.escapeHTMLContent(parentName) : parentName;
    docInfo.put("PARENT_NAME", parentName);
    docInfo.put("PARENT_PERMA_LINK", parentPermaLink);
    presoInfo.put("docInfo",docInfo);
    return presoInfo;

  }


  /**
   * Delegates to the six-argument overload, using the locale-based default document name for this
   * user (requested with argument 2) as the name.
   */
  @SuppressWarnings("rawtypes")
  public static HashMap addResource(UserInfo userInfo, String folderId, String siblingId, int referrer, boolean reserveSpace) throws Exception {
    // if folderId not present then add to default one !...
    return addResource(userInfo,folderId,siblingId,referrer,reserveSpace,LocaleUtil.getDefaultDocumentName(userInfo,2));
  }

  /**
   * Optionally reserves the owner's data space, strips escape sequences from docName, resolves the
   * target folder, creates the resource (passing 2201 as the last argument) and returns a map with
   * RESOURCE_ID and COLLABORATION_ID. Only a GraphicsSecurityException carrying PRODUCTS_EMPTY is
   * rethrown; every other failure is logged at SEVERE and the map is returned as far as it got,
   * for example with RESOURCE_ID alone if the collaboration-id lookup fails, or empty if creation
   * fails. Callers must therefore check for the keys.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static HashMap addResource(UserInfo userInfo, String folderId, String siblingId, int referrer, boolean reserveSpace ,String docName ) throws GraphicsSecurityException{
    HashMap rsrcInfoMap = new HashMap();
    FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(referrer);
    try {
      //reserve space..
      if(reserveSpace) {
        Collaboration c = GraphicsPersistence.getInstance().getCollaborationBean();
        // Space is reserved only when none exists for the owner, so repeated calls do not reserve
        // it again.
        if(!c.dataSpaceExists(userInfo.getOwnerId())){
          c.reserveDataSpace(userInfo.getOwnerId());
        }
      } 
      //creating resource
      docName = EncodingUtil.removeEscapeSequences(docName);
      folderId = getMyfolderId(userInfo, folderId, siblingId, referrer);
      String resourceId = fileSystemAPI.addResource(userInfo.getOwnerId(), userInfo.getCreatorId(), docName, folderId,2201);
			
      rsrcInfoMap.put("RESOURCE_ID", resourceId);
      rsrcInfoMap.put("COLLABORATION_ID", fileSystemAPI.getCollabId(userInfo,resourceId));
    }
    catch(Exception e) {	
      // Other error codes and other exception types drop through to the general log line below and
      // are not rethrown.
      if(e instanceof GraphicsSecurityException){
        GraphicsSecurityException ex = (GraphicsSecurityException)e;
        int errorCode = ex.getErrorCode();
        if(errorCode == ErrorCode.PRODUCTS_EMPTY){
          logger.log(Level.INFO, " Products is empty!!, Exception : {0} ", new String[]{IOUtil.getExceptionAsString(ex)});
          throw ex;
        }
      }
      logger.log(Level.SEVERE, "Exception caught while adding a resouce : ", e);
    }
    return rsrcInfoMap;
  }

  /**
   * Returns folderId unchanged when it is given. Otherwise, with a sibling, the user's own folder
   * is used if the user is an external share user of the sibling's owner, else the sibling-aware
   * getMyFolderId(zuid, siblingId) decides; with no sibling, the user's default library is used.
   * Example: folderId null and siblingId "s1", where the user is external to s1's owner, gives
   * getMyFolderId(zuid). Lookup exceptions propagate.
   */
  private static String getMyfolderId(UserInfo userInfo, String folderId, String siblingId, int referrer) throws Exception {
    FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(referrer);
    String zuid = userInfo.getCreatorId();
    if(folderId == null) {

      if(siblingId != null) {
        ShowResourceInfo resourceInfo = fileSystemAPI.getResourceInfo(siblingId);
        if(fileSystemAPI.isExternalShareUser(resourceInfo.getOwner(), zuid, siblingId)) {
            folderId = fileSystemAPI.getMyFolderId(zuid);
        } else {
           folderId = fileSystemAPI.getMyFolderId(zuid, siblingId);	
        }
	} else {
          folderId = fileSystemAPI.getDefaultLibraryId(zuid);
	}
    }
    return folderId;
  }

  /**
   * Delegates without a preferred product type, so only the stored product setting decides.
   */
  public static String getMyFolderIdForShowProductSwitch(String zuid, int referrer) throws Exception {
    return getMyFolderIdForShowProductSwitch(zuid, null, referrer);
  }

  /**
   * Chooses the user's folder from the product setting in the user's settings. A null or empty
   * setting falls back to getMyFolderId(zuid). A given defPrdType that differs from the stored
   * type returns that product's folder at once. Otherwise type 0 uses getMyFolderId(zuid), type 1
   * uses the stored teamId, and any other type logs and returns null. Example: stored
   * {"type":1,"teamId":42} with defPrdType null gives getMyFolderIdFromTeamId(zuid, "42").
   */
  public static String getMyFolderIdForShowProductSwitch(String zuid, Integer defPrdType, int referrer) throws Exception {
    FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(referrer);
    JSONObject userProduct =  ShowUserAPI.getInstance().getSettingsAPI(zuid).getProductType(zuid);
    String folderId = null;
    if( userProduct!=null && userProduct.length() > 0){
      // A setting without "type" yields -1, which matches neither 0 nor 1; a non-null defPrdType
      // other than -1 still takes the early return above.
      int type = userProduct.has("type")? (int)userProduct.get("type") : -1;
      // defPrdType is unboxed for this test, so values are compared, not Integer references.
      if(defPrdType != null && defPrdType != type) {
	return fileSystemAPI.getMyFolderId(zuid, (int) (defPrdType));
      } else if( type == 0  ){
        folderId = fileSystemAPI.getMyFolderId(zuid);
      } else if( type == 1 ) {
        try{
          // toString accepts a numeric or a string teamId; a type-1 setting without teamId, or a
          // failing team lookup, leaves folderId null.
          String teamZSOID = userProduct.has("teamId") ? userProduct.get("teamId").toString() : null ;
          if( teamZSOID!=null ) {
            folderId = fileSystemAPI.getMyFolderIdFromTeamId(zuid, teamZSOID);
          }
        }catch(Exception e) {
          logger.log(Level.SEVERE, " Exception while getting teamId from userProduct {0}", new String[]{userProduct.toString()});
        }
      }  else {
        logger.log(Level.INFO, "No valid product found for zuid : {0}, referrer : {1}", new String[]{zuid, String.valueOf(referrer)});
      }
    } else {
      folderId = fileSystemAPI.getMyFolderId(zuid);
    }  
    return folderId;
  }

  /**
   * Resolves the target folder the same way as addResource, finds the owner id of that folder, and
   * asks the user class to apply that owner to userInfo, returning the result. On any failure the
   * error is logged at SEVERE and the userInfo passed in is returned unchanged, so the caller
   * keeps its original owner.
   */
  @SuppressWarnings("unchecked")
  public static UserInfo getModifiedUserInfo(UserInfo userInfo, int referrer, String folderId, String siblingId) {
    FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(referrer);
    try{
      folderId = getMyfolderId(userInfo, folderId,siblingId, referrer);
      String dbSpaceId = fileSystemAPI.getOwnerZID(folderId);
      userInfo = AuthSettings.getUserClass().setOwnerInfo(dbSpaceId, userInfo);
    } catch( Exception e ) {
      logger.log(Level.SEVERE, "Exception caught ::: {0} while setting userInfo using getOwnerZid for user {1} with referrer {2} with folderId : {3} and siblingId : {4} " , new String[]{IOUtil.getExceptionAsString(e), userInfo.toString(), String.valueOf(referrer), folderId, siblingId});
    }
    return userInfo;
  }

  /**
   * Adds library info (when present), the current user's CAPABILITIES and a PRODUCT_INFO JSON
   * object to presInfo and returns the same map. Product info, library info and capabilities come
   * from file system 7, while the resource and its library type are read through the referrer's
   * file system. PRODUCT_INFO gains teamId for resources that isWorkdriveResource accepts, and an
   * isDocsResource flag that is true only when productType is 0 and LIBRARY_TYPE is 1; for
   * example, productType 0 with library type 2 gives false.
   */
  @SuppressWarnings({ "deprecation", "rawtypes" })
  public static Map setExtraKeysForNewDocumentInfo(String currentUserId, String rid,Map presInfo, ShowResourceInfo resourceInfo, int referrer) throws Exception {
    FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(7);	
    Map libraryInfo = LibraryInfoUtil.getLibraryInfoForResource(currentUserId, rid);
    if(libraryInfo!=null) {
      presInfo.put("libraryInfo", libraryInfo);
    }
    presInfo.put("CAPABILITIES",FSFactory.getInstance().getFileSystem(7).getCapabalitiy(currentUserId, rid));
    String pInfoStr = fsApi.getProductInfoStr(rid);
    // The JSON parse is outside the try, so a null or malformed product-info string throws to the
    // caller.
    JSONObject pInfo = new JSONObject(pInfoStr);
    if(fsApi.isWorkdriveResource(rid)) {
      pInfo.put("teamId", fsApi.getTeamIdFromLicenseDetails(rid, currentUserId));
    }
    boolean isDocsResource = false;
    // A missing productType becomes -1, which always yields isDocsResource false.
    int productType = pInfo.optInt("productType", -1); 
    // A resource that still cannot be found leaves libraryType at -1.
    if(resourceInfo == null){
      resourceInfo = FSFactory.getInstance().getFileSystem(referrer).getResourceInfo(rid);
    }
    try {
      int libraryType = -1;
      if(resourceInfo!=null){
        String docLibraryInfo = FSFactory.getInstance().getFileSystem(referrer).getLibraryInfo(resourceInfo.getOwner(), resourceInfo.getResourceId());
        JSONObject docLibInfo = new JSONObject(docLibraryInfo);
        libraryType = docLibInfo.has("LIBRARY_TYPE") ? (int) docLibInfo.get("LIBRARY_TYPE") : -1;
      }
      logger.log(Level.INFO, " libraryType : {0}, producttype : {1}", new String[]{String.valueOf(libraryType), String.valueOf(productType)});
      isDocsResource = productType == 0 && libraryType == 1;
      pInfo.put("isDocsResource", isDocsResource);
    } catch(Exception e) {
      logger.log(Level.SEVERE, " Exception while getting doclibrary Info : rid : {0}, curretuserID : {1}, {2}", new String[]{rid, currentUserId, IOUtil.getExceptionAsString(e)});
    } 
    presInfo.put("PRODUCT_INFO", pInfo);
    return presInfo;
  }

  /**
   * Returns false for a null id without any lookup. Otherwise finds the owner of the resource's
   * space and asks that space's document API for a document record for the resource; a record
   * means the document already exists, which is logged at SEVERE before returning true.
   */
  public static boolean  doesDocumentExist(String resourceId, int referrer) throws Exception {
    if(resourceId == null) {
      return false;
    }

    FileSystemAPI fileSystemAPI = FSFactory.getInstance().getFileSystem(referrer);
    ShowResourceInfo resourceInfo = fileSystemAPI.getResourceInfo(resourceId);
    ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
    UserInfo destOwnerInfo = AuthSettings.getUserClass().getUserInfo(resourceInfo.getSpaceId());  
    
    DocumentsInfo destDocInfo = showCommonAPI.getDocumentAPI(resourceInfo.getSpaceId()).getDocumentInfo(destOwnerInfo.getResourceSpace(), resourceId, null);  
    boolean doesDocExist = destDocInfo!=null;
    if(doesDocExist) {
      logger.log(Level.SEVERE, "This resource already exists in show with rid :{0} in spaceId : {1} ", new String[]{resourceId, resourceInfo.getSpaceId()});
    }
    return doesDocExist; 
  }

  /**
   * Returns a modified capability JSON string with canOrgPublish set to false only when REFERRER
   * is present, the resource is PRODUCT_TEAM_DRIVE, capabilityStr is non-null and the team's
   * organization_type is 1. Every other path returns null rather than the input string, so callers
   * must read null as "no change". Example: {"canEdit":true} with organization type 1 becomes
   * {"canEdit":true,"canOrgPublish":false}, with key order not guaranteed.
   */
  public static String checkForOrgPublish(String capabilityStr, DocumentsInfo docInfo) throws Exception {
    String zuid = (String)docInfo.get("CREATOR");
    String orgId = (String)docInfo.get("OWNER");
    Integer referrer = (Integer) docInfo.get("REFERRER");
    String rsrcId =  (String)docInfo.get("RESOURCE_ID");
    
	if(referrer != null) {
	  FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
      int productType  = fsApi.getResourceProductType(rsrcId);
	
	  if(productType == ShowServerConstants.PRODUCT_TEAM_DRIVE) {
	    if(capabilityStr != null) {
		  // The team is found from the document's CREATOR and OWNER values, not from the current
		  // user.
		  String currentTeamUID = TeamDriveUtil.getTeamUID(zuid, orgId);
          JSONObject attributes = TeamDriveUtil.getTeamDriveOrgInfo(currentTeamUID);
	      if(attributes != null && attributes.has("organization_type")) {
		    int orgType = (int) attributes.get("organization_type");
		    if(orgType == 1) {
		      Map capability = JSONUtil.toMap(capabilityStr);
			  capability.put("canOrgPublish" , false);
		      capabilityStr = JSONUtil.toJSONString(capability);
		      return capabilityStr;
		    }
		  }
		}
      }

	  return null;
	} else {
	  return null;
    }
  }

  /**
   * Replaces the value of every data link in the builder with a blank value of the same shape and
   * removes each link's data source. BASIC becomes one blank of the same value type, ARRAY gets
   * one blank per element, MATRIX collapses to a single BASIC STRING blank, and any other type
   * leaves an empty CompositeValue with no type set. Example: ARRAY [FLOAT, STRING] becomes [FLOAT
   * Float.MIN_VALUE, STRING ""].
   */
  public static void emptyDataLinkValue(DocumentProtos.Document.Builder destDocProto) {
    List<DataLinkProtos.DataLink> datalinkList = destDocProto.getDataLinkList();
    // Each link is replaced at its own index, so the number and order of data links stay the same.
    for(int i=0;i<datalinkList.size();i++){
      DataLinkProtos.DataLink.Builder newDatalink = datalinkList.get(i).toBuilder();
      // newDataField is the builder nested in newDatalink; it is edited and then written back
      // before the link is stored.
      DataFieldProtos.DataField.Builder newDataField = newDatalink.getDataFieldBuilder();
      CompositeValueProtos.CompositeValue.Builder newDataFieldValue = CompositeValueProtos.CompositeValue.newBuilder();

      DataLinkProtos.DataLink datalink = datalinkList.get(i);
      DataFieldProtos.DataField dataField = datalink.getDataField();
      CompositeValueProtos.CompositeValue dataFieldValue = dataField.getFieldValue();
      Fields.CommonField.CompositeValueType dataFieldValueType = dataFieldValue.getType();
      String datafieldViewType = dataFieldValueType.toString();
      // The composite type is matched by its enum name.
      if(datafieldViewType.equals("BASIC")){
        ValueProtos.Value value = dataFieldValue.getBasic();
        Fields.CommonField.ValueType valueType = value.getValueType();
        String valuetype = valueType.toString();
        ValueProtos.Value.Builder newValue = getNewValue(valuetype);
        newDataFieldValue.setBasic(newValue);
        newDataFieldValue.setType(Fields.CommonField.CompositeValueType.BASIC);
      }
      else if(datafieldViewType.equals("ARRAY")){
        List values = dataFieldValue.getArrayList();
        for(int j=0;j<values.size();j++){
          ValueProtos.Value arrValue = dataFieldValue.getArray(j);
          Fields.CommonField.ValueType valueType = arrValue.getValueType();
          String valuetype = valueType.toString();
          ValueProtos.Value.Builder newValue = getNewValue(valuetype);
          // Inserting at index j on a fresh builder, with j rising from 0, appends the blanks in
          // the original element order.
          newDataFieldValue.addArray(j, newValue);
        }
        newDataFieldValue.setType(Fields.CommonField.CompositeValueType.ARRAY);
      }
      else if(datafieldViewType.equals("MATRIX")){
        ValueProtos.Value.Builder newValue = getNewValue("STRING");
        newDataFieldValue.setBasic(newValue);
        newDataFieldValue.setType(Fields.CommonField.CompositeValueType.BASIC);
      }
      newDataField.setFieldValue(newDataFieldValue);
      // Passing false means any data source is removed and the field switched to DIRECT, whoever
      // the caller is.
      removeDataSource(newDatalink, newDataField, false);
      newDatalink.setDataField(newDataField);
      destDocProto.setDataLink(i, newDatalink);
    }
  }

  /**
   * Same per-link pass as above but only handles data sources: owners keep them, everyone else has
   * them removed. Field values are left untouched.
   */
  public static void checkForDataSource(DocumentProtos.Document.Builder destDocProto, Boolean isOwner) {
    List<DataLinkProtos.DataLink> datalinkList = destDocProto.getDataLinkList();
     for(int i=0;i<datalinkList.size();i++){
        DataLinkProtos.DataLink.Builder newDatalink = datalinkList.get(i).toBuilder();
        DataFieldProtos.DataField.Builder newDataField = newDatalink.getDataFieldBuilder();

        removeDataSource(newDatalink, newDataField, isOwner);
        newDatalink.setDataField(newDataField);
        destDocProto.setDataLink(i, newDatalink);
     }
  }

  /**
   * Applies only when the link has a data source: for a non-owner the field type becomes DIRECT
   * and the source is cleared. isOwner is unboxed only when a source exists, so a null isOwner
   * throws NullPointerException only in that case.
   */
  public static void removeDataSource(DataLinkProtos.DataLink.Builder datalink, DataFieldProtos.DataField.Builder dataField, Boolean isOwner) {
     if(datalink.hasDataSource() && !isOwner){
        dataField.setFieldType(DataFieldProtos.DataField.DataFieldType.DIRECT);
        datalink.clearDataSource();
     }
  }

  /**
   * Builds a blank value for a value-type name: STRING gives "", FLOAT gives Float.MIN_VALUE (the
   * smallest positive float, not zero) and BOOLEAN gives true. Any other name returns a builder
   * with no value type set.
   */
  public static ValueProtos.Value.Builder getNewValue(String valuetype) {
    ValueProtos.Value.Builder newValue = ValueProtos.Value.newBuilder();
    switch(valuetype){
      case "STRING":
           newValue.setValueType(Fields.CommonField.ValueType.STRING);
           newValue.setStringValue("");
           break;
      case "FLOAT":
           newValue.setValueType(Fields.CommonField.ValueType.FLOAT);
           newValue.setFloatValue(Float.MIN_VALUE);
           break;
      case "BOOLEAN":
           newValue.setValueType(Fields.CommonField.ValueType.BOOLEAN);
           newValue.setBooleanValue(true);
    }
    return newValue;
  }

  /**
   * Groups resource ids by the space id of each resource; for example {r1, r2, r3} with r1 and r3
   * in space A and r2 in space B gives {A=[r1, r3], B=[r2]}. An empty set gives an empty map, and
   * a failed lookup propagates.
   */
  public static Map getSpaceIdResourceIdMap(Set<String> resourceIds) throws Exception {

    Map<String, Set<String>> rsrcIdMap = new HashMap<>();

    for(String resourceId : resourceIds) {

      ShowResourceInfo resourceInfo = ShowResourceInfoUtil.getResourceInfo(resourceId);
      String spaceId = resourceInfo.getSpaceId();
      Set<String> rsrcIdSet = rsrcIdMap.get(spaceId);
      if(rsrcIdSet == null) {
        rsrcIdSet = new HashSet<>();
        rsrcIdMap.put(spaceId, rsrcIdSet);
      }
      rsrcIdSet.add(resourceId);
    }
    return rsrcIdMap;
  }

  /**
   * Puts every resource id into exactly one of AUTHORIZED_RESOURCES or UNAUTHORIZED_RESOURCES,
   * according to whether the current user has the action's capability on it. The file system comes
   * from the current document context. A check that throws is logged and counted as unauthorized,
   * so one bad id does not stop the rest; an empty input yields two empty sets.
   */
  public static Map checkResourcePermission(UserInfo currentUserInfo, Set<String> resourceIds, String action) throws Exception {
    Map respMap = new HashMap();
    Set<String> authorizedResources = new HashSet();
    Set<String> unAuthorizedResources = new HashSet();
    FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(ApplicationContext.getDocumentContext());
    for(String resourceId : resourceIds){
      try {
        if(!fsApi.hasCapability(currentUserInfo.getCreatorId(), resourceId, action)){
          logger.log(Level.INFO, "UN-Authorized Action, User : {0} rsrcid : {1} action : {2}", new String[]{currentUserInfo.getCreatorId(), resourceId, action});
          unAuthorizedResources.add(resourceId);
          continue;
        }
        authorizedResources.add(resourceId);
      } catch(Exception ex) {
        logger.log(Level.SEVERE, "Exception While checking resource permission, RID : {0} UserId : {1} action : {2} Exception : {3}",new String[]{String.valueOf(resourceId), currentUserInfo.getCreatorId(), action, IOUtil.getExceptionAsString(ex)});
        unAuthorizedResources.add(resourceId);
      } 

    }
    respMap.put("AUTHORIZED_RESOURCES", authorizedResources);
    respMap.put("UNAUTHORIZED_RESOURCES", unAuthorizedResources);
    return respMap;
  }

  /**
   * Looks for the document first in the space of the user given by zuid, then in the space of each
   * team returned for that user, in list order, and returns the first match or null. zuid must be
   * numeric or parseLong throws, and each team's "zsoid" must be stored as a Long for the cast to
   * succeed.
   */
  private static DocumentsInfo getDocumentsInfoUsingZuid(String zuid, Long docId)  throws Exception {
    UserInfo ownerInfoObj = AuthSettings.getUserClass().getUserInfo(Long.valueOf(Long.parseLong(zuid)));
    String dbSpaceId = ownerInfoObj.getResourceSpace();
    ShowCommonAPI api  = ShowCommonAPI.getInstance();
    DocumentAPI docAPI = api.getDocumentAPI(dbSpaceId);
    DocumentsInfo docInfo = docAPI.getMetaDataInfo(dbSpaceId, docId, null);
	
    if(docInfo == null) {
      // iterate through all the team Ids
      List<JSONObject> userTeams = FSFactory.getInstance().getFileSystem(7).getUserTeams(zuid, 1);
      if(userTeams != null && userTeams.size() > 0) {
        for(JSONObject teamInfo : userTeams) {
          ownerInfoObj = AuthSettings.getUserClass().getUserInfo((Long) teamInfo.get("zsoid"));
          dbSpaceId = ownerInfoObj.getResourceSpace();
          docAPI = api.getDocumentAPI(dbSpaceId);
          docInfo = docAPI.getMetaDataInfo(dbSpaceId, docId, null);
          if(docInfo != null) {
            return docInfo;
	  }
        }
      }
    }
    return docInfo;
  }

  /**
   * Resolves document metadata from a resource id through file system 1, choosing the database
   * space from the library owner of the resource. For an id that fails the pattern, an unknown
   * resource or a missing document, it writes a short message to out and returns null; lookup
   * exceptions propagate.
   */
  public static DocumentsInfo  getDocInfoUsingRsrcId(String rsrcIdOrDocId, JspWriter out) throws Exception{
    // resource ids are 37 alphanumeric characters
    Pattern ridPattern = Pattern.compile("^[a-zA-Z0-9]{37}$");
    if(ridPattern.matcher(rsrcIdOrDocId).matches()){
      FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(1);
      ShowResourceInfo resrcInfo = fsApi.getResourceInfo(rsrcIdOrDocId);
      if(resrcInfo == null) {
        out.println("<p>Resource Info is Null</p>");
        return null;
      }
      ShowCommonAPI api  = ShowCommonAPI.getInstance();
      UserInfo ownerInfoObj = AuthSettings.getUserClass().getLibraryUserInfo(resrcInfo);
      String dbSpaceId = ownerInfoObj.getResourceSpace();
      DocumentAPI docAPI = api.getDocumentAPI(dbSpaceId);
      DocumentsInfo docInfo = docAPI.getMetaDataInfo(dbSpaceId, null, rsrcIdOrDocId);
      if(docInfo == null) {
        out.println("<p>Document Info is Null</p>");
        return null;
      }
      return docInfo;
    } else {
      out.println("Invalid Resource Id.");
    }
    return null;
  }

  /**
   * Parses the input as a numeric document id, finds its metadata through the user's own space and
   * teams, and confirms that its RESOURCE_ID exists in file system 1. A missing document or
   * resource writes a message and returns null. Any exception, including NumberFormatException for
   * non-numeric input, is caught, written to out with the exception text HTML-escaped, and also
   * returns null.
   */
  public static DocumentsInfo getDocInfoUsingDocId(String rsrcIdOrDocId, String zuid, JspWriter out) throws Exception {

    try {
      Long docId = Long.parseLong(rsrcIdOrDocId);
      DocumentsInfo docInfo = getDocumentsInfoUsingZuid(zuid,docId);
      if(docInfo==null){
        out.println("<p>Document Info is Null. Please enter appropriate DocumentId or Zuid</p>");
        return null;
      }
      FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(1);
      ShowResourceInfo resrcInfo = fsApi.getResourceInfo(String.valueOf(docInfo.get("RESOURCE_ID")));
      if(resrcInfo == null) {
        out.println("<p>Resource Info is Null</p>");
        return null;
      }
      return docInfo;
    }catch(Exception e) {
      out.println("<p>Please Enter the valid Document Id.</p> " + EncodingUtil.escapeHTMLContent(String.valueOf(e)));
      return null;
    }
  }

  /**
   * Collects text and hyperlinks from the top-level shapes of every slide, recursing into groups
   * and tables. Text is appended in the iteration order of the map's key set, so it follows the
   * slide order only if the map keeps one.
   */
  public static Map getContent(Map<Long, SlideProtos.Slide> slidesMap, Long docId) throws Exception { 
    StringBuffer text = new StringBuffer();
    Set<String> layoutIds = new HashSet<>();
    Set<String> hyperLinkSet = new HashSet<>();
    for (Long slideId : slidesMap.keySet()) {
      SlideProtos.Slide slide = slidesMap.get(slideId);
      layoutIds.add(slide.getData().getRelId());
      for(ShapeObjectProtos.ShapeObject shapeObj : slide.getShapesList()) {
        getText(shapeObj, text);
        getHyperLinks(shapeObj, hyperLinkSet);
      }
    }
    return getContentMap(text, hyperLinkSet, docId);
  }
  
  /**
   * Like the slides-only version, but also reads layouts whose data id matches a slide's relId,
   * plus every master whether or not it is used. Example: if the slides reference only layout L1,
   * layout L2 is skipped but all masters are still included.
   */
  public static Map getContent(Map<Long, SlideProtos.Slide> slidesMap, Map<Long, SlideProtos.Slide> layoutsMap, Map<Long, MasterProtos.Master> mastersMap, Long docId) throws Exception { 
    StringBuffer text = new StringBuffer();
    Set<String> layoutIds = new HashSet<>();
    Set<String> hyperLinkSet = new HashSet<>();
    for (Long slideId : slidesMap.keySet()) {
      SlideProtos.Slide slide = slidesMap.get(slideId);
      layoutIds.add(slide.getData().getRelId());
      for(ShapeObjectProtos.ShapeObject shapeObj : slide.getShapesList()) {
        getText(shapeObj, text);
        getHyperLinks(shapeObj, hyperLinkSet);
      }
    }
    
    for (Long layoutId : layoutsMap.keySet()) {
      SlideProtos.Slide layout = layoutsMap.get(layoutId);
      if(layoutIds.contains(layout.getData().getId())) {   // only layouts used by the slides
        for(ShapeObjectProtos.ShapeObject shapeObj : layout.getShapesList()) {
          getText(shapeObj, text);
          getHyperLinks(shapeObj, hyperLinkSet);
        }
      }
    }
    
    for (Long masterId : mastersMap.keySet()) {
      MasterProtos.Master master = mastersMap.get(masterId);
      SlideProtos.Slide slide = master.getSlide();
      for (ShapeObjectProtos.ShapeObject shapeObj : slide.getShapesList()) {
        getText(shapeObj, text);
        getHyperLinks(shapeObj, hyperLinkSet);
      }
    }
    return getContentMap(text, hyperLinkSet, docId);
  }
  
  /**
   * Adds TEXT only for non-empty text and LINKS only for a non-empty set, so empty inputs give an
   * empty map. The map holds the same StringBuffer and Set objects that were passed in, not
   * copies. Text is logged at FINE and links at INFO.
   */
  public static Map getContentMap(StringBuffer text, Set<String> hyperLinkSet, Long docId) throws Exception {
    Map presentationContent = new HashMap();
    if(text.length() > 0) {
      logger.log(Level.FINE, "Text : {0} in docId : {1}", new String[]{String.valueOf(text), String.valueOf(docId)});
      presentationContent.put("TEXT", text);
    }
    if(hyperLinkSet.size() > 0) {
      logger.log(Level.INFO, "HyperLinks : {0} in docId : {1}", new String[]{String.valueOf(hyperLinkSet), String.valueOf(docId)});
      presentationContent.put("LINKS", hyperLinkSet);
    }
    return presentationContent;
  }
  
  /**
   * Appends text from plain shapes, from every member of a group (recursively) and from table
   * graphic frames; pictures, non-table frames and other node types add nothing. A shape without a
   * text body reads the proto's default instance, which has no paragraphs and adds no text.
   */
  private static void getText(ShapeObjectProtos.ShapeObject shapeObject, StringBuffer strBuf) throws Exception {
    ShapeNodeTypeProtos.ShapeNodeType shapeType = shapeObject.getType();
    if(shapeType == ShapeNodeTypeProtos.ShapeNodeType.SHAPE ) {

      ShapeProtos.Shape shape = shapeObject.getShape();
      TextBodyProtos.TextBody textBody  = shape.getTextBody();
      getText(textBody, strBuf);
    }
    else if( shapeType == ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE) {
      ShapeObjectProtos.ShapeObject.GroupShape groupShape = shapeObject.getGroupshape();
      for(ShapeObjectProtos.ShapeObject  shapeObj : groupShape.getShapesList()) {
        getText( shapeObj,  strBuf);
      }
    }
    else if(shapeType == ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME) {
      GraphicFrameProtos.GraphicFrame graphicFrame = shapeObject.getGraphicframe();
      GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType frameType = graphicFrame.getObj().getType();
      if(frameType == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE) {
        getGraphicFrameText(graphicFrame, strBuf);
      }
    }
  }
  
  /**
   * Collects link-type hyperlinks: a plain shape contributes its own click link and then the links
   * in its text, groups are walked recursively, pictures contribute their click link and only
   * table frames are scanned. The set removes duplicate links.
   */
  private static void getHyperLinks(ShapeObjectProtos.ShapeObject shapeObject, Set<String> hyperLinkSet) throws Exception {
    ShapeNodeTypeProtos.ShapeNodeType shapeType = shapeObject.getType();
    if(shapeType == ShapeNodeTypeProtos.ShapeNodeType.SHAPE ) {
      ShapeProtos.Shape shape = shapeObject.getShape();
      getShapeHyperLinks(shape, hyperLinkSet);
      TextBodyProtos.TextBody textBody  = shape.getTextBody();
      getTextHyperLink(textBody, hyperLinkSet);
    } else if( shapeType == ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE ) {
      ShapeObjectProtos.ShapeObject.GroupShape groupShape = shapeObject.getGroupshape();
      for(ShapeObjectProtos.ShapeObject shapeObj : groupShape.getShapesList()) {
        getHyperLinks(shapeObj,  hyperLinkSet);
      }
    } else if ( shapeType == ShapeNodeTypeProtos.ShapeNodeType.PICTURE ) {
      PictureProtos.Picture picture = shapeObject.getPicture();  
      getPictureHyperLinks(picture, hyperLinkSet);
    }   else if(shapeType == ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME) {
      GraphicFrameProtos.GraphicFrame graphicFrame = shapeObject.getGraphicframe();
      GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType frameType = graphicFrame.getObj().getType();
      if(frameType == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE) {
        getGraphicFrameHyperLink(graphicFrame, hyperLinkSet);
      }
    }
  }
  
  /**
   * Only clicks of type LINK are added; any other click type is ignored.
   */
  private static void getShapeHyperLinks(ShapeProtos.Shape shape, Set hyperLinkSet) {
    NonVisualShapePropsProtos.NonVisualShapeProps nvOProps = shape.getNvOProps();
    HyperLinkProtos.HyperLink click = nvOProps.getNvDProps().getClick();
    if(click.getType() == HyperLinkProtos.HyperLink.LinkType.LINK) {
      String link = click.getLink();
      logger.log(Level.FINE, "Shape HyperLink : {0} ", link);
      hyperLinkSet.add(link);
    }
  } 

  /**
   * Visits every cell row by row and collects text hyperlinks from cells that have a text body;
   * cells without one are skipped.
   */
  public static void getGraphicFrameHyperLink(GraphicFrameProtos.GraphicFrame graphicFrame, Set hyperLinkSet) {
    TableProtos.Table table = graphicFrame.getObj().getTable();
    List<TableProtos.Table.TableRow> rowList = table.getRowList();
    int rowLen = rowList.size();
    for(int i=0; i<rowLen; i++) {
      TableProtos.Table.TableRow row = rowList.get(i);
      List<TableProtos.Table.TableRow.TableCell> celList = row.getCellList();
      int celLen = celList.size();
      for(int k=0;k<celLen;k++) {
        TableProtos.Table.TableRow.TableCell cell = celList.get(k);
        if(cell.hasTextBody()) {
          TextBodyProtos.TextBody txBody = cell.getTextBody();
          getTextHyperLink(txBody, hyperLinkSet);
        }
      }
    }
  }
  
  /**
   * Checks every portion of every paragraph and adds the link of each click of type LINK to the
   * set.
   */
  public static void getTextHyperLink(TextBodyProtos.TextBody txBody, Set hyperLinkSet) {
    List<ParagraphProtos.Paragraph> paraList = txBody.getParasList();
    Iterator iter = paraList.iterator();
    while (iter.hasNext()) {
      ParagraphProtos.Paragraph para = (ParagraphProtos.Paragraph) iter.next();
      List<PortionProtos.Portion> portionList = para.getPortionsList();
      Iterator pIter = portionList.iterator();
      while (pIter.hasNext()){
        PortionProtos.Portion portion = (PortionProtos.Portion)pIter.next();
        HyperLinkProtos.HyperLink click = portion.getProps().getClick();
        if(click.getType() == HyperLinkProtos.HyperLink.LinkType.LINK) {
          String link = click.getLink();
          logger.log(Level.FINE, "Text HyperLink : {0} ", link);
          hyperLinkSet.add(link);
        }
      }
    }
  }
 
  private static void getPictureHyperLinks(PictureProtos.Picture picture, Set hyperLinkSet) {
    NonVisualPicturePropsProtos.NonVisualPictureProps nvOProps = picture.getNvOProps();
    HyperLinkProtos.HyperLink click = nvOProps.getNvDProps().getClick();
    if(click.getType() == HyperLinkProtos.HyperLink.LinkType.LINK) {
      String link = click.getLink();
      logger.log(Level.FINE, "Picture HyperLink : {0} ", link);
      hyperLinkSet.add(link);
    }
  } 
  
  /**
   * Appends the text of each cell that has a text body, row by row and cell by cell, through the
   * text-body overload of getText.
   */
  public static void getGraphicFrameText(GraphicFrameProtos.GraphicFrame graphicFrame, StringBuffer strBuf) {
    TableProtos.Table table = graphicFrame.getObj().getTable();
    List<TableProtos.Table.TableRow> rowList = table.getRowList();
    int rowLen = rowList.size();
    for(int i=0; i<rowLen; i++) {
      TableProtos.Table.TableRow row = rowList.get(i);
      List<TableProtos.Table.TableRow.TableCell> celList = row.getCellList();
      int celLen = celList.size();
      for(int k=0;k<celLen;k++) {
        TableProtos.Table.TableRow.TableCell cell = celList.get(k);
        if(cell.hasTextBody()) {
          TextBodyProtos.TextBody txBody = cell.getTextBody();
          getText(txBody, strBuf);
        }
      }
    }
  }

  /**
   * Joins the portions of a paragraph with no separator and appends one space after every
   * paragraph, including empty ones. Example: a paragraph with portions "Hel" and "lo" followed by
   * a paragraph "World" appends "Hello World ".
   */
  public static void getText(TextBodyProtos.TextBody txBody, StringBuffer strBuf) {
    List<ParagraphProtos.Paragraph> paraList = txBody.getParasList();
    Iterator iter = paraList.iterator();
    while (iter.hasNext()) {
      ParagraphProtos.Paragraph para = (ParagraphProtos.Paragraph) iter.next();
      List<PortionProtos.Portion> portionList = para.getPortionsList();
      Iterator pIter = portionList.iterator();
      while (pIter.hasNext()){
        PortionProtos.Portion portion = (PortionProtos.Portion)pIter.next();
        String text = portion.getT();
        strBuf.append(text);
      }
      strBuf.append(" ");	
    }
  }

  /**
   * Trashes the resources in the user's resource space, then removes collaboration containers for
   * the trashed documents. A failure in container removal is logged at INFO and does not undo the
   * trash, so the returned set still lists the trashed documents. When nothing was trashed,
   * removal is skipped; exceptions from the trash call itself propagate.
   */
  public static Set<DocumentsInfo> trashDocuments(UserInfo userInfo, Set<String> resourceIds) throws Exception {
    DocumentOperationAPI documentOperationAPI = ShowEditorAPI.getInstance().getDocumentOperationAPI(userInfo.getResourceSpace());

    Set<DocumentsInfo> docsInfos = documentOperationAPI.trash(userInfo, resourceIds);

    if(!docsInfos.isEmpty()) {
      // Each DOCUMENT_ID must be stored as a Long for the cast; collecting into a set collapses
      // duplicates.
      Set<Long> docIds = docsInfos
	      .stream()
	      .map(docInfo -> (Long) docInfo.get("DOCUMENT_ID"))
	      .collect(Collectors.toSet());

      try {
        CollaborationUtil.removeDocContainers(docIds);
      } catch (Exception e) {
        logger.log(Level.INFO, "Error occurred while trying to remove doc containers, Exception: {0}"
          , new String[]{IOUtil.getExceptionAsString(e)});
      }
    }

    return docsInfos;
  }
}
