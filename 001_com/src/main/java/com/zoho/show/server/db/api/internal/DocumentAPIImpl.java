/*
 * Manages presentation document records in a per-owner Documents table and keeps them in step with
 * an external file-system resource, the saved document proto in a Store, and the slides, images
 * and jobs held by sibling APIs. Creation inserts a row and may notify listeners. createDocument
 * then activates the resource and, when no saved document exists, builds one from a theme by
 * copying masters, layouts, a first slide and images in that order. Deletion runs the other way:
 * slides, images and jobs, then stored files, then rows, then the file-system resource. Reads go
 * either straight to persistence or through a cached query path named DocumentCachePersistence,
 * which updateValues and updateDeleteTime invalidate unless only frequently changing columns were
 * written. The remaining methods copy images and layouts between protos, extract text and links,
 * and call a remote gdrive endpoint and WMS for notifications.
 */
package com.zoho.show.server.db.api.internal;

import Show.Fields;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.wms.common.WmsService;
import com.adventnet.zoho.show.officeapi.util.RemoteAPIConstants;
import com.adventnet.zoho.show.server.db.events.EventHandlerLookup;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.db.info.ImagesInfo;
import com.adventnet.zoho.show.server.exception.AccessControlException;
import com.adventnet.zoho.show.server.util.AuditUtil;
import com.adventnet.zoho.show.server.util.GeneralUtils;
import com.adventnet.zoho.show.server.util.PresentationConstants;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.adventnet.zoho.show.server.util.WPHTTPClient;
import com.zoho.common.PicPropertiesProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.collaboration.container.CollaborationUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.cache.api.SASCacheAPI;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.locale.util.LocaleUtil;
import com.zoho.graphics.common.lookup.CommonAPILookUp;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.store.StoreUtil;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.UserRequestVO;
import com.zoho.graphics.common.vo.VersionsInfo;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.DocumentDataAPI;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ImageNTAPI;
import com.zoho.show.server.db.api.PdfSchedulerAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideAPI;
import com.zoho.show.server.db.api.SlideDataAPI;
import com.zoho.show.server.db.api.ThumbImageAPI;
import com.zoho.show.server.db.api.VersionsAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.query.QueryAPI;
import com.zoho.show.server.query.QueryFactory;
import com.zoho.show.server.util.CacheUtil;
import com.zoho.show.server.util.InternalEndpointsUtil;
import com.zoho.show.server.util.ShowDocumentUtil;
import com.zoho.show.server.wms.WMSUtil;
import com.zoho.show.theme.ShowThemesAPIImpl;
import com.zoho.show.theme.ThemeData;
import com.zoho.show.theme.ThemeUtil;
import com.zoho.show.theme.ThemeVO;
import com.zoho.show.util.DocumentUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Holds no instance state apart from the static logger; every call looks up persistence,
 * file-system and API helpers for the resource space it is given, so one instance can serve any
 * owner.
 */
public class DocumentAPIImpl implements DocumentAPI {

    public static Logger logger = Logger.getLogger(DocumentAPIImpl.class.getName());

    public DocumentAPIImpl()
    {

    }

    //with theme name and docType
    @Override
    public DocumentsInfo create(UserInfo ownerInfo, String resourceId, String docName, String themeName,
    		             String description, String tags, String folderId, boolean createDefaultSlides, int referrer, int docType) throws Exception {
        // Wraps the theme name in a ThemeVO and fills the defaults the full overload needs:
        // docState 0 and docSize 0, which in turn stamps both timestamps with one current time.
        ThemeVO themeObj = new ThemeVO(themeName);
        return create(ownerInfo, resourceId, docName, themeObj, description, tags, folderId, createDefaultSlides, referrer, docType, 0, 0);
    }

    //with docType
    @Override
    public DocumentsInfo create(UserInfo ownerInfo, String resourceId, String docName, ThemeVO themeObj,
                                String description, String tags, String folderId, boolean createDefaultSlides, int referrer, int docType) throws Exception {
    	// Same defaulting as the name-based overload, state 0 and size 0, for a caller that
    	// already holds a ThemeVO.
    	return create(ownerInfo, resourceId, docName, themeObj, description, tags, folderId, createDefaultSlides, referrer, docType, 0, 0);
    }

    //with theme name, docType and docState
    @Override
    public DocumentsInfo create(UserInfo ownerInfo, String resourceId, String docName, String themeName,
    		             String description, String tags, String folderId, boolean createDefaultSlides, int referrer, int docType, int docState) throws Exception {
    	// A docState of -1 passed here reaches the full overload and leaves the STATE column
    	// unset; createTheme relies on that.
    	ThemeVO themeObj = new ThemeVO(themeName);
    	return create(ownerInfo, resourceId, docName, themeObj, description, tags, folderId, createDefaultSlides, referrer, docType, docState, 0);
    }

    //with docType and docState
    @Override
    public DocumentsInfo create(UserInfo ownerInfo, String resourceId, String docName, ThemeVO themeObj,
                                String description, String tags, String folderId, boolean createDefaultSlides, int referrer, int docType, int docState) throws Exception {
    	return create(ownerInfo, resourceId, docName, themeObj, description, tags, folderId, createDefaultSlides, referrer, docType, docState, 0);
    }

    // with docType , docState, docSize
    @Override
    public DocumentsInfo create(UserInfo ownerInfo, String resourceId, String docName, ThemeVO themeObj,
    		    String description, String tags, String folderId, boolean createDefaultSlides, int referrer, int docType, int docState, long docSize) throws Exception
    {
        // One clock reading feeds both CREATED_DATE and LAST_MODIFIED_TIME, so a fresh row starts
        // with equal timestamps.
        long modTime = System.currentTimeMillis();
        return create(ownerInfo, resourceId, docName, themeObj, description, tags, folderId, createDefaultSlides, referrer, docType, docState, docSize, modTime, modTime);
    }

    // with docType , docState, docSize, created time, modified time
    @Override
    public DocumentsInfo create(UserInfo ownerInfo, String resourceId, String docName, ThemeVO themeObj,
                                String description, String tags, String folderId, boolean createDefaultSlides,
                                int referrer, int docType, int docState, long docSize, long createdTime, long lastModifiedTime) throws Exception {
        // The theme's id, not a display name, is what ends up in the THEME_NAME column.
        String themeId = themeObj.getThemeId();
        Row docRow = new Row("Documents");
        // A null name becomes the fixed English title; an empty string is kept as it is.
        if(docName == null){
            docName = "Untitled Document";
        }
        // The plain name, description and URL-name columns are stored as empty strings while the
        // given values go into the matching ENCRYPTED_* columns; updateDocumentName follows the
        // same pattern, and getMetaData reads the ENCRYPTED_* columns.
        docRow.set("DOCUMENT_NAME", "");
        docRow.set("ENCRYPTED_DOCUMENT_NAME",docName);
        // AUTHOR_NAME holds the resource space, whereas LAST_AUTHOR_NAME and ZS_CREATOR hold the
        // creator id; getLastAuthorDisplayName compares the first two to decide whether a second
        // user lookup is needed.
        docRow.set("AUTHOR_NAME", ownerInfo.getResourceSpace());
        docRow.set("LAST_AUTHOR_NAME", ownerInfo.getCreatorId());
        docRow.set("ZS_CREATOR", ownerInfo.getCreatorId());
        docRow.set("DESCRIPTION", "");
        docRow.set("ENCRYPTED_DESCRIPTION", description);
        docRow.set("DOCUMENT_TYPE", docType);
        // Without a resource id the column stays unset; createPlainDocument creates its rows this
        // way.
        if(resourceId != null){
            docRow.set("RESOURCE_ID", resourceId);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // activateResource later overwrites both timestamps with its own current time, so for
        // documents made through createDocument these values are replaced right after the insert.
        docRow.set("CREATED_DATE", createdTime);
        docRow.set("LAST_MODIFIED_TIME", lastModifiedTime);
        docRow.set("DOCUMENT_NAME_URL", "");
        docRow.set("ENCRYPTED_DOCUMENT_NAME_URL", docName);
        docRow.set("THEME_NAME", themeId);
        // New rows start at VERSION_ID 0; getContentForSpamCheck takes the current saved-document
        // path when it finds 0 here.
        docRow.set("VERSION_ID", Long.valueOf(0));
        docRow.set("MIGRATION_STATUS", Integer.valueOf(1));

        // -1 means "not given" for both referrer and state: the column is left unset rather than
        // written with -1.
        if(referrer != -1) {
            docRow.set("REFERRER", Integer.valueOf(referrer));
        }
        if(docState != -1) {
            docRow.set("STATE", Integer.valueOf(docState));
        }
        if(folderId != null){
       	    docRow.set("FILE_PATH", folderId);
        }
       	// The unique key id is derived from the owner's resource space by StoreUtil and stored
       	// with the row.
       	Long ukId = StoreUtil.getUniqueKeyId(ownerInfo.getResourceSpace());
        docRow.set("UNIQUE_KEY_ID", ukId);

        docRow.set("FILE_SIZE", docSize);
        // The row goes to the persistence bound to the owner's resource space; every owner space
        // is addressed separately throughout this class.
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
        DataObject dataObj = persistence.constructDataObject();
        dataObj.addRow(docRow);
        persistence.add(dataObj);
        
        // docInfoData carries request context that is not part of the row; listeners receive it
        // together with the row, and it is merged into the returned map as well.
        Map<String, Object> docInfoData = new HashMap<>();
        docInfoData.put("ACTION", "create");
        docInfoData.put("TAGS", tags);
        docInfoData.put("FOLDER_ID", folderId);
        docInfoData.put("CREATE_DEFAULT_SLIDES", createDefaultSlides);
        docInfoData.put("themeInfo", themeObj);
        // Listeners for event 1 hear about the new row only when default slides are requested;
        // createTheme passes false, so theme rows get no such notification.
        if(createDefaultSlides) {
            EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace())
                    .notifyListeners(1, ownerInfo, docRow, docInfoData);
        }

        // Row columns are put after the context entries, so a key clash would resolve in favour of
        // the stored row; callers such as createDocument read DOCUMENT_ID from this map after the
        // add.
        DocumentsInfo docInfo = new DocumentsInfo();
        Map docData = QueryUtil.getRowAsMap(docRow);
        docInfo.putAll(docInfoData);
        docInfo.putAll(docData);
        return docInfo;
    }

    @Override
    public DocumentsInfo createTheme(UserInfo ownerInfo, String resourceId, String docName, String themeName,
                                     String description, String tags, String folderId, int docType) throws Exception {
        // Theme rows are created without default slides and with -1 for both referrer and state,
        // so neither of those columns is set.
        return create(ownerInfo, resourceId, docName, themeName, description, tags, folderId, false, -1, docType, -1);
    }

    @Override
    public void activateResource(UserInfo ownerInfo, Long docId, String resourceId, DocumentsInfo docInfo) throws Exception {
    	// The public entry point passes a null state, which the private overload turns into 1.
    	activateResource(ownerInfo, docId, resourceId, docInfo, null);
    }

    /**
     * Activates the file-system resource first, then stamps STATE and both timestamps on the row
     * through updateValues, which also drops the document cache because STATE is not a frequently
     * updated column. Example: createDocument passes 2; a null state here becomes 1. The audit
     * event receives the state that was written.
     */
    private void activateResource(UserInfo ownerInfo, Long docId, String resourceId, DocumentsInfo docInfo, Integer state) throws Exception {
    	Integer referrer = GeneralUtils.getReferrer(docInfo);
    	FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
    	fsApi.activateResource(ownerInfo.getOwnerId(), resourceId);

    	Map<String, Object> docVals = new HashMap<>();
    	if(state == null) {
    		state = 1;
    	}
    	long currentTime = System.currentTimeMillis();
    	docVals.put("STATE", state);
        docVals.put("CREATED_DATE", currentTime);
        docVals.put("LAST_MODIFIED_TIME", currentTime);
    	updateValues(ownerInfo, docId, docVals);

    	AuditUtil.activateEvent(ownerInfo, docInfo, state);
    }

    private Criteria getDocCriteria(Long docId){
        // Single-row criterion on DOCUMENT_ID, shared by updateValues and updateMigrationStatus.
        Criteria criteria = new Criteria(Column.getColumn("Documents", "DOCUMENT_ID"), docId, 0);
        return criteria;
    }

    /**
     * Matches rows owned under either identity, resource space or login name, then narrows to the
     * given URL name: the or is built first, so the and applies to the whole alternative.
     */
    private Criteria getDocCriteria(UserInfo userInfo, String docNameUrl){
        Criteria criteria = new Criteria(Column.getColumn("Documents", "AUTHOR_NAME"), userInfo.getResourceSpace(), 0);
        criteria = criteria.or(new Criteria(Column.getColumn("Documents", "AUTHOR_NAME"), userInfo.getLoginName(), 0));
        criteria = criteria.and(Column.getColumn("Documents", "ENCRYPTED_DOCUMENT_NAME_URL"), docNameUrl, 0);
        return criteria;
    }

    /**
     * Returns true when the owner's resource space equals ownerId, or when the login name equals
     * that resource space; String.valueOf turns null fields into the text "null" instead of
     * throwing.
     */
    private boolean checkIsOwner(UserInfo ownerInfo, String ownerId) {
        String zid = String.valueOf(ownerInfo.getResourceSpace());
        String loginName = String.valueOf(ownerInfo.getLoginName());
        if((zid.equals(ownerId)) || loginName.equals(zid)) {
            return true;
        }
        return false;
    }

    @Override
    public void deleteFromShow(UserInfo ownerInfo, Long docId) throws Exception{
        // The two-argument form always includes theme cleanup.
        deleteFromShow(ownerInfo, docId, true);
    }

    /**
     * Removes a document from this application's own storage without touching the file-system
     * resource; delete adds that last step. A loaded collaboration container is removed first so
     * no in-memory copy outlives the data, and event 12 listeners are notified before the metadata
     * check, so they hear about the delete even when no row is found.
     */
    public void deleteFromShow(UserInfo ownerInfo, Long docId, boolean isThemeDelete) throws Exception {
    	String dbSpaceId=ownerInfo.getResourceSpace();
    	logger.log(Level.INFO," About to delete from our table  - docId : {0} for user {1}",new String[]{docId.toString(),dbSpaceId});
    	if(CollaborationUtil.isDocumentLoaded(ownerInfo, docId)) {
    		logger.log(Level.INFO, "Removing document container before deleting it from show. docId : {0} for resourceSpace: {1}", new String [] {docId.toString(),dbSpaceId});
    		CollaborationUtil.removeDocContainer(docId);
    	}
    	EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace()).notifyListeners(12,
      			ownerInfo, docId);
        // A missing row ends the delete here, after the notification but before anything is
        // removed.
        DocumentsInfo docInfo = getMetaDataInfo(dbSpaceId, docId, null);
        if(docInfo == null) {
            logger.log(Level.INFO," DocInfo null here while called for delete : {0}", new String[] {docId.toString()});
            return;
        }

    	logger.log(Level.INFO, "ResourceId : {0} - for the the deleting doc from show. docId : {1}, user space : {2}", new String[] {(String)docInfo.get("RESOURCE_ID"), docId.toString(), dbSpaceId });
        ArrayList<Long> docIdsToDelete = new ArrayList<>();
        docIdsToDelete.add(docId);
        ShowCommonAPI api = ShowCommonAPI.getInstance();
    	SlideDataAPI slideDataAPI = api.getSlideDataAPI(dbSpaceId);
    	DocumentDataAPI documentDataAPI = api.getDocumentDataAPI(dbSpaceId);

        // With theme cleanup on, theme documents referenced by this document's masters are deleted
        // too, except those present in the shared theme catalogue returned by getAllThemesInfo.
        if(isThemeDelete) {
	    	// A document that was never saved yields null here, and then no theme cleanup happens.
	    	DocumentProtos.Document doc = documentDataAPI.getSavedDocument(ownerInfo, docId, false);

	    	if(doc != null) {
	    		Map<Long, MasterProtos.Master> mastersMap = slideDataAPI.getSavedMasterSlidesMap(ownerInfo, docId, doc);
	    		Collection<MasterProtos.Master> masters = mastersMap.values();
	    		Map<Long, String> themeDocIds = ProtoUtil.getAllThemeDocIds(masters);
	    		// The catalogue is keyed by string ids, hence the toString on each Long before the
	    		// lookup.
	    		Map themes = ShowThemesAPIImpl.getInstance().getAllThemesInfo();
	    		for(Long themeDocId : themeDocIds.keySet()) {
	    			boolean themedocIdinThemes = themes.containsKey(themeDocId.toString());
	    			if(!themedocIdinThemes) {
	    				deleteThemeDoc(ownerInfo, themeDocId);
	    				// deleteThemeDoc leaves the theme's Documents row in place; adding its id
	    				// here lets the single bulk delete below remove both rows together.
	    				docIdsToDelete.add(themeDocId);
	    			}
	    		}
	    	}
        }
        // Child data goes before the rows: slides and their images, document images, then
        // image-generation jobs.
        deleteResources(ownerInfo, docId);
        // Store files are removed only for rows whose STATE is not 0; state-0 rows, such as those
        // createPlainDocument creates, skip this step.
        if(((Integer)docInfo.get("STATE")).intValue() != 0) {
            Store store = StoreFactory.getInstance().getDocumentStore(ownerInfo, docId);
            store.deleteAllResources();
        }
        // Ids are unboxed into a primitive array for the multi-value criterion on DOCUMENT_ID.
        // Example: deleting document 5 that references custom theme 9 gives {5, 9}.
        long[] docIdsToDeleteArray = docIdsToDelete.stream().mapToLong(Long::longValue).toArray();
        Criteria cri = new Criteria(Column.getColumn("Documents", "DOCUMENT_ID"), (long[])docIdsToDeleteArray, 8);

        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
        persistence.delete(cri);

        Map<String, Object> data = new HashMap<>();
        data.put("ACTION", "delete");

        logger.log(Level.INFO, " Documents deleted from our DB  - docIds : {0} for user {1}", new String[]{docIdsToDelete.toString(), ownerInfo.getResourceSpace()});

    }

    /**
     * Clears a theme document's slides, images, jobs, store files and file-system resource, but
     * not its Documents row; deleteFromShow removes that row in its bulk delete. The file-system
     * step runs only when the row carries a resource id, using the file system chosen by the row's
     * REFERRER.
     */
    public void deleteThemeDoc(UserInfo ownerInfo, Long docId) throws Exception {
    	String dbSpaceId=ownerInfo.getResourceSpace();
    	logger.log(Level.INFO," About to delete - ThemedocId : {0} for user {1}",new String[]{docId.toString(),dbSpaceId});
        DocumentsInfo docInfo = getMetaDataInfo(dbSpaceId, docId, null);
        if(docInfo == null) {
            logger.log(Level.INFO," DocInfo null here while called for delete : {0}", new String[] {docId.toString()});
            return;
        }

    	logger.log(Level.INFO, "ResourceId : {0} - for the the deleting doc from show. docId : {1}, user space : {2}", new String[] {(String)docInfo.get("RESOURCE_ID"), docId.toString(), dbSpaceId });

        deleteResources(ownerInfo, docId);
        if(((Integer)docInfo.get("STATE")).intValue() != 0) {
            Store store = StoreFactory.getInstance().getDocumentStore(ownerInfo, docId);
            store.deleteAllResources();
        }
        if(docInfo != null) {
	        String resourceId = (String) docInfo.get("RESOURCE_ID");
	        if(resourceId != null) {
	            // REFERRER is cast straight to int, so a row with a resource id is expected to
	            // carry a referrer as well.
	            int referrer = (int) docInfo.get("REFERRER");
	            FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
	            fsApi.deleteResource(dbSpaceId, resourceId);
	
	        }

        }
    }

    private void deleteResources(UserInfo ownerInfo, Long docId) throws Exception {
    	deleteSlides(ownerInfo, docId);
        deleteImages(ownerInfo, docId);
        deleteSlideImageGenerationJobs(ownerInfo, docId);
    }

    private void deleteSlides(UserInfo ownerInfo, long docId) throws Exception{
        String dbSpaceId=ownerInfo.getResourceSpace();
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        SlideAPI slideAPI = api.getSlideAPI(dbSpaceId);
        slideAPI.deleteAllSlideImages(ownerInfo, docId);
        slideAPI.deleteAllSlides(ownerInfo, docId);
    }

    private void deleteImages(UserInfo ownerInfo, long docId) throws Exception{
        String dbSpaceId=ownerInfo.getResourceSpace();
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        ImageAPI imageAPI = api.getImageAPI(dbSpaceId);
        imageAPI.deleteImages(ownerInfo, docId);
    }

    private void deleteSlideImageGenerationJobs(UserInfo ownerInfo, long docId) throws Exception{
        String dbSpaceId=ownerInfo.getResourceSpace();
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        PdfSchedulerAPI pdfApi = api.getPdfSchedulerAPI(dbSpaceId);
        pdfApi.deleteAllRowsForDocId(ownerInfo, docId);
    }

    /**
     * Reads the metadata before deleteFromShow because that call deletes the row; the resource id
     * and referrer used for the final file-system delete come from this snapshot. A missing row
     * returns at once, without even the listener notification inside deleteFromShow.
     */
    @Override
    public void delete(UserInfo ownerInfo, Long docId, boolean isThemeDelete) throws Exception{
        String dbSpaceId=ownerInfo.getResourceSpace();
        logger.log(Level.INFO," About to delete from ZFS  - docId : {0} for user {1}",new String[]{docId.toString(),dbSpaceId});
        DocumentsInfo docInfo=getMetaDataInfo(dbSpaceId, docId, null);
        if(docInfo == null) {
            return;
        }
        logger.log(Level.INFO, "ResourceId : {0} - for the the deleting doc from ZFS. docId : {1}, user space : {2}", new String[] {(String)docInfo.get("RESOURCE_ID"), docId.toString(), ownerInfo.getResourceSpace() });

        deleteFromShow(ownerInfo, docId, isThemeDelete) ;
        if(docInfo != null) {
            String resourceId = (String) docInfo.get("RESOURCE_ID");
            if(resourceId != null) {
                int referrer = (int) docInfo.get("REFERRER");
                FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
                fsApi.deleteResource(dbSpaceId, resourceId);

            }
        }

        logger.log(Level.INFO, " Document deleted from ZFS  - docId : {0} for user {1}",new String[]{docId.toString(), ownerInfo.getOwnerId()});
    }

    @Override
    public void delete(UserInfo ownerInfo, Long docId) throws Exception{
        // Includes theme cleanup by default.
        delete(ownerInfo, docId, true);	
    }

    /**
     * Returns the resource id of the owner's most recently created document of type 2 whose STATE
     * is 1 or 2, or null when there is none; a range of one row with the descending CREATED_DATE
     * sort picks the newest.
     */
    @Override
    public String getLatestResourceID(UserInfo userInfo) throws Exception {
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
        SelectQuery query = new SelectQueryImpl(Table.getTable("Documents"));
        ArrayList<Column> cols = new ArrayList();

        cols.add(Column.getColumn("Documents", "DOCUMENT_ID"));
        cols.add(Column.getColumn("Documents", "RESOURCE_ID"));
        query.addSelectColumns(cols);
        Criteria criteria = new Criteria(Column.getColumn("Documents", "AUTHOR_NAME"), userInfo.getResourceSpace(), 0);
        criteria = criteria.or(new Criteria(Column.getColumn("Documents", "AUTHOR_NAME"), userInfo.getLoginName(), 0));
        // Author alternatives are combined first, then type and the state alternatives are added,
        // giving (author A or B) and type and (state 2 or 1).
        criteria = criteria.and(new Criteria(Column.getColumn("Documents", "DOCUMENT_TYPE"), 2, 0));
        Criteria stateCriteria = new Criteria(Column.getColumn("Documents", "STATE"), 2, 0);
        stateCriteria = stateCriteria.or(new Criteria(Column.getColumn("Documents", "STATE"), 1, 0));
        criteria = criteria.and(stateCriteria);

        query.setRange(new Range(0, 1));
        query.setCriteria(criteria);
        boolean isAscending = false;
        query.addSortColumn(new SortColumn(Column.getColumn("Documents", "CREATED_DATE"), isAscending));
        DataObject data = persistence.get(query);
        if(data.isEmpty()) {
            return null;
        }
        Row row = data.getFirstRow("Documents");
        return row.get("RESOURCE_ID").toString();

    }

    @Override
    public DocumentsInfo getMetaDataInfo(String dbSpaceId, Long docId, String resourceId) throws Exception {
        DocumentsInfo docInfo = null;
        Criteria criteria = getCriteria(docId, resourceId);
        if(criteria != null) {
            docInfo = (DocumentsInfo) QueryUtil.getRowAsMap("Documents", criteria, dbSpaceId);
        }
        return docInfo;
    }

    /**
     * docId takes priority: when both are given, resourceId is ignored.
     */
    private Criteria getCriteria(Long docId, String resourceId) {
        Criteria criteria = null;
        if (docId != null) {
            criteria = new Criteria(Column.getColumn("Documents", "DOCUMENT_ID"), docId, 0);
        } else if (resourceId != null) {
            criteria = new Criteria(Column.getColumn("Documents", "RESOURCE_ID"), resourceId, 0);
        }

        return criteria;
    }

    @Override
    public DocumentsInfo getMetaData(UserInfo ownerInfo, Long docId, String resourceId) throws Exception{
        DocumentsInfo docInfo = getMetaDataInfo(ownerInfo.getResourceSpace(), docId, resourceId);
        docInfo = updateFileSystemResourceInfo(ownerInfo, docInfo);
        return docInfo;
    }

    @Override
    public DocumentsInfo getMetaData(UserInfo userInfo, Long docId, String resourceId, ShowResourceInfo showResourceInfo) throws Exception{
        DocumentsInfo docInfo = getDocumentInfo(userInfo.getResourceSpace(), resourceId, docId);
        if(docInfo == null){
            return docInfo;
        }
        // Stored names and description are unescaped in place; null and empty values are left as
        // they are.
        String docName = (String) docInfo.get("ENCRYPTED_DOCUMENT_NAME");
        if((docName != null) && !docName.isEmpty() && docName.length() > 0) {
            docName = EncodingUtil.removeEscapeSequences(docName);
            docInfo.put("ENCRYPTED_DOCUMENT_NAME", docName);
        }
        String docNameURL = (String) docInfo.get("ENCRYPTED_DOCUMENT_NAME_URL");
        if((docNameURL != null) && !docNameURL.isEmpty() && docNameURL.length() > 0) {
            docNameURL = EncodingUtil.removeEscapeSequences(docNameURL);
            docInfo.put("ENCRYPTED_DOCUMENT_NAME_URL", docNameURL);
        }
        String description = (String) docInfo.get("ENCRYPTED_DESCRIPTION");
        if((description != null) && !description.isEmpty() && description.length() > 0) {
            description = EncodingUtil.removeEscapeSequences(description);
            docInfo.put("ENCRYPTED_DESCRIPTION", description);
        }
        Integer docType = (Integer) docInfo.get("DOCUMENT_TYPE");
        // NAME is set from the unescaped stored name before the remote check, so the early return
        // carries it too.
        docInfo.put("NAME", docName);

        // Remote-API users and documents of type 3 get only the unescaped row, with no display
        // names and no resource data.
        boolean isRemoteApi = userInfo.isRemoteApi() || (docType.intValue() == 3);
        if(isRemoteApi){
            return docInfo; // return unmodified data
        }
        String authorDisplayName = userInfo.getDisplayName();
        // Display names are unescaped and then HTML-escaped; a null name becomes an empty string.
        docInfo.put("AUTHOR_DISPLAY_NAME", authorDisplayName == null ? ""
                : EncodingUtil.escapeHTMLContent(EncodingUtil.removeEscapeSequences(authorDisplayName)));
        String lastAuthorDisplayName = getLastAuthorDisplayName(userInfo, docInfo, authorDisplayName);
        docInfo.put("LAST_AUTHOR_DISPLAY_NAME", lastAuthorDisplayName == null ? ""
                : EncodingUtil.escapeHTMLContent(EncodingUtil.removeEscapeSequences(lastAuthorDisplayName)));

        // Resource info is put last, so its keys overwrite row values of the same name, and
        // CREATED_DATE is always taken from the resource here, even when it is 0.
        docInfo.putAll(showResourceInfo.getData());
        docInfo.put("CREATED_DATE", showResourceInfo.getCreatedTime());
        return docInfo;
    }

    /**
     * Resolves the display name of LAST_AUTHOR_NAME in up to three steps: reuse the author's name
     * when the two stored ids match, else look the id up as a registered user, else ask the
     * document's file system for guest user names. Returns null when the guest lookup has no entry
     * for the id.
     */
    private String getLastAuthorDisplayName(UserInfo ownerInfo, DocumentsInfo docInfo, String authorDisplayName)
                                                                        throws Exception {
        String lastAuthor = (String) docInfo.get("LAST_AUTHOR_NAME");
        String resourceId = (String) docInfo.get("RESOURCE_ID");
        String author = (String) docInfo.get("AUTHOR_NAME");
        String lastAuthorDisplayName;
        // create writes AUTHOR_NAME as the resource space and LAST_AUTHOR_NAME as the creator id,
        // so this shortcut applies only when those two values coincide.
        if (author.equals(lastAuthor)) {
            lastAuthorDisplayName = authorDisplayName;
        }
        else{
            UserInfo lastUserInfo = AuthSettings.getUserClass().getUserInfo(lastAuthor);
            if(lastUserInfo != null) {
                lastAuthorDisplayName = lastUserInfo.getDisplayName();
            }
            else {
                // The guest lookup is a batch call; a one-element set is passed and the single
                // answer read back.
                Set<String> guestUsers = new HashSet<String>();
                guestUsers.add(lastAuthor);
                Integer referrer = GeneralUtils.getReferrer(docInfo);
                FSFactory fs = FSFactory.getInstance();
                com.zoho.show.server.fs.FileSystemAPI fsApi = fs.getFileSystem(referrer);
                Map<String, String> usersMap = fsApi.getGuestUserNames(ownerInfo.getOwnerId(), guestUsers);
                lastAuthorDisplayName = usersMap.get(lastAuthor);
            }
        }
        return lastAuthorDisplayName;
    }

    @Override
    public DocumentsInfo updateFileSystemResourceInfo(UserInfo ownerInfo, DocumentsInfo docInfo) throws Exception {
        if(docInfo != null) {
            Integer docType = (Integer) docInfo.get("DOCUMENT_TYPE");
            String resourceId = (String) docInfo.get("RESOURCE_ID");
            Integer referrer = GeneralUtils.getReferrer(docInfo);
            Integer docStatus = (Integer) docInfo.get("STATE");
            
            // Remote-API users and type 3 documents use file system 0 instead of the row's
            // referrer, and return right after the names are unescaped.
            boolean isRemoteApi = ownerInfo.isRemoteApi() || (docType.intValue() == 3);
            Integer fsReferrer = isRemoteApi ? 0 : referrer.intValue();
            FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(fsReferrer);
            String docName = (String) docInfo.get("ENCRYPTED_DOCUMENT_NAME");
            if((docName != null) && !docName.isEmpty() && docName.length() > 0) {
                docName = EncodingUtil.removeEscapeSequences(docName);
                docInfo.put("ENCRYPTED_DOCUMENT_NAME", docName);
            }
            String docNameURL = (String) docInfo.get("ENCRYPTED_DOCUMENT_NAME_URL");
            if((docNameURL != null) && !docNameURL.isEmpty() && docNameURL.length() > 0) {
                docNameURL = EncodingUtil.removeEscapeSequences(docNameURL);
                docInfo.put("ENCRYPTED_DOCUMENT_NAME_URL", docNameURL);
            }

            if(isRemoteApi) {
                docInfo.put("NAME", docName);
                return docInfo;
            }
            // Resource data, sharing status and created time are read only when there is a
            // resource id and STATE is 1 or 2; other rows keep their database values for these
            // keys.
            if (resourceId != null && (docStatus.intValue() == 1 || docStatus.intValue() == 2)) {
                ShowResourceInfo showResourceInfo = fsApi.getResourceInfo(resourceId);
                if(showResourceInfo != null) {
                    // Resource data is merged before the sharing checks, so DOCUMENT_STATUS,
                    // IS_PUBLIC and VERSION_ID set below win over any same-named keys from it.
                    docInfo.putAll(showResourceInfo.getData());
                }
                // Sharing is not looked up for referrer 3 rows, so IS_PUBLIC is absent from their
                // map.
                if(referrer.intValue() != 3) {
                    Boolean isPublished = false;
                    String orgSpace = ownerInfo.getOwnerOrgId();
                    // Public sharing is checked before org sharing, so a resource shared both ways
                    // reports DOCUMENT_STATUS 2; a resource shared neither way gets IS_PUBLIC
                    // false and no DOCUMENT_STATUS.
                    if(fsApi.isPublicShared(resourceId)) {
                        docInfo.put("DOCUMENT_STATUS", 2);
                        isPublished = true;
                    }
                    else if(fsApi.isSharedToOrg(resourceId)){
                        docInfo.put("DOCUMENT_STATUS", 1);
                        isPublished = true;
                    }
                    docInfo.put("IS_PUBLIC", isPublished);
                    if(isPublished) {
                        // For published resources VERSION_ID is replaced by the file system's
                        // published version id when one exists; otherwise the stored VERSION_ID
                        // remains.
                        String versionId = fsApi.getPublishedVersionId(ownerInfo.getOwnerId(), resourceId, orgSpace);
                        if(versionId != null) {
                            docInfo.put("VERSION_ID", versionId);
                        }
                    }
                }
                // Unlike the four-argument getMetaData, a created time of 0 from the resource does
                // not overwrite the row's CREATED_DATE.
                if(showResourceInfo != null && showResourceInfo.getCreatedTime() != 0) {
                    docInfo.put("CREATED_DATE", showResourceInfo.getCreatedTime());
                }
            }
            // The file system's description is preferred and the stored one is the fallback;
            // either is unescaped and then HTML-escaped before being stored back.
            String description = fsApi.getDescription(ownerInfo.getResourceSpace(), resourceId);
            if(description == null) {
                description = (String)docInfo.get("ENCRYPTED_DESCRIPTION");
            }
            if((description != null) && !description.isEmpty() && description.length() > 0) {
                description = EncodingUtil.escapeHTMLContent(EncodingUtil.removeEscapeSequences(description));
                docInfo.put("ENCRYPTED_DESCRIPTION", description);
            }

            // NAME comes from the resource data merged above when present, and falls back to the
            // stored document name.
            String zfsDocName = (String) docInfo.get("NAME");
            if((zfsDocName != null) && !zfsDocName.isEmpty() && zfsDocName.length() > 0) {
                zfsDocName = EncodingUtil.removeEscapeSequences(zfsDocName);
                docInfo.put("NAME", zfsDocName);
            }
            if(docInfo.get("NAME") == null) {
                docInfo.put("NAME", docInfo.get("ENCRYPTED_DOCUMENT_NAME"));
            }
            // Display names get the same unescape-then-HTML-escape treatment as in getMetaData.
            String authorDisplayName = ownerInfo.getDisplayName();
            docInfo.put("AUTHOR_DISPLAY_NAME", authorDisplayName == null ? ""
                                        : EncodingUtil.escapeHTMLContent(EncodingUtil.removeEscapeSequences(authorDisplayName)));
            String lastAuthorDisplayName = getLastAuthorDisplayName(ownerInfo, docInfo, authorDisplayName);
            docInfo.put("LAST_AUTHOR_DISPLAY_NAME", lastAuthorDisplayName == null ? ""
                    : EncodingUtil.escapeHTMLContent(EncodingUtil.removeEscapeSequences(lastAuthorDisplayName)));

        }

        return docInfo;
    }

    @Override
    public DocumentsInfo getDocumentsInfo(UserInfo userInfo, String docNameUrl) throws Exception {
        Criteria criteria = getDocCriteria(userInfo, docNameUrl);
        DocumentsInfo docInfo = (DocumentsInfo) QueryUtil.getRowAsMap("Documents", criteria, userInfo.getResourceSpace());
        return docInfo;
    }

    /**
     * Builds a listing filter: owner by either identity, last author equal to the creator id,
     * optional id list and type (-1 skips the type), REFERRER against 1, and the given STATE.
     * DEL_TIME is compared with -1, the value restoreResources writes and deleteResources replaces
     * with a timestamp; the trashed flag chooses which comparison against -1 applies.
     */
    private Criteria getDocsCriteria(UserInfo ownerInfo, Collection docIdList, boolean trashed, int docType, int state){
        Criteria criteria = new Criteria(new Column("Documents", "AUTHOR_NAME"), ownerInfo.getResourceSpace(), 0);
        criteria = criteria.or(new Criteria(new Column("Documents", "AUTHOR_NAME"), ownerInfo.getLoginName(), 0));
        criteria = criteria.and(new Criteria(new Column("Documents", "LAST_AUTHOR_NAME"), ownerInfo.getCreatorId(), 0));

        if(docIdList != null) {
            // The collection must hold Longs; toArray into a Long[] throws ArrayStoreException
            // otherwise.
            Long[] docIds = (Long[]) docIdList.toArray(new Long[0]);
            criteria = criteria.and(new Criteria(new Column("Documents", "DOCUMENT_ID"), docIds, 8));
        }
        if(docType != -1) {
            criteria = criteria.and(new Criteria(new Column("Documents", "DOCUMENT_TYPE"), docType, 0));
        }
        if(trashed){
            criteria = criteria.and(new Criteria(new Column("Documents", "DEL_TIME"), Integer.valueOf(-1), 5));
        }
        else{
            criteria = criteria.and(new Criteria(new Column("Documents", "DEL_TIME"), Integer.valueOf(-1), 0));
        }
        criteria = criteria.and(new Criteria(new Column("Documents", "REFERRER"), Integer.valueOf(1), 6));
        criteria = criteria.and(new Criteria(new Column("Documents", "STATE"), Integer.valueOf(state), 0));

        return criteria;
    }

    @Override
    public Long createDefaultDocument(Long themeDocId, UserInfo destUser, Long newDocId) throws Exception{
    	ThemeVO themeObj = new ThemeVO(themeDocId.toString());
    	return createDefaultDocument(themeObj, destUser, newDocId);
    }
    
    @Override
    public Long createDefaultDocument(ThemeVO themeObj, UserInfo destUser, Long newDocId) throws Exception{
        String themeDocId = themeObj.getThemeId();
        ThemeData themeData = ShowThemesAPIImpl.getInstance().getThemeData(String.valueOf(themeDocId));
        DocumentDataProtos.DocumentData themeDocumentData = themeData.getDocumentData();
        DocumentProtos.Document doc = themeDocumentData.getDoc();
        DocumentProtos.Document.Builder docProto = DocumentProtos.Document.newBuilder();
        docProto.mergeFrom(doc);        
        copySrcThemeData(destUser, docProto, newDocId, themeObj, themeData);
        return newDocId;
    }

    @Override
    public void createPresentationFromCustomTheme(UserInfo owner, ThemeData themeData, ThemeVO themeObj, Long newDocId) throws Exception {
        logger.log(Level.INFO, "@@@@@ createPresentationFromCustomTheme called for owner : {0} and docId : {1}  ", new String[]{owner.getResourceSpace(), String.valueOf(newDocId)});
        DocumentProtos.Document.Builder docProto = DocumentProtos.Document.newBuilder();
        DocumentDataProtos.DocumentData themeDocumentData = themeData.getDocumentData();
        DocumentProtos.Document doc = themeDocumentData.getDoc();
        docProto.mergeFrom(doc);
        copySrcThemeData(owner, docProto, newDocId, themeObj, themeData);
    }


    /**
     * The order matters: createPresentationSlides reads the master and its layouts back from
     * storage under newDocId, so masters and layouts are copied first; images are copied last and
     * the finished proto is written once, bypassing the cache through the skipCache flag.
     */
    private void copySrcThemeData(UserInfo owner, DocumentProtos.Document.Builder docProto, Long newDocId, ThemeVO themeObj, ThemeData themeData) throws Exception {
        DocumentDataProtos.DocumentData themeDocumentData = themeData.getDocumentData();

        docProto = ThemeUtil.copyMastersFromThemeToNewDocument(owner, docProto, newDocId, themeObj, themeDocumentData);

        docProto = ThemeUtil.copyLayoutsFromThemeToNewDocument(owner, docProto, newDocId, themeDocumentData);

        docProto=createPresentationSlides(owner, newDocId, docProto, false);

        //add images
        docProto = ThemeUtil.copyImagesFromThemeToNewDocument(owner, docProto, newDocId, themeData.getPictures());

        DocumentProtos.Document document = docProto.build();
        saveDocument(owner, newDocId, document, true);
        logger.log(Level.INFO, "@@ createPresentationFromCustomTheme successful !! Document saved @@");
    }

    @Override
    public void createPlainDocument(UserInfo ownerInfo, int referrer) throws Exception {
        String docName = "Untitled Presentation";
        if(!ownerInfo.isRemoteApi()) {
            docName = LocaleUtil.getDefaultDocumentName(AuthSettings.getUserClass().getUserInfo(ownerInfo.getCreatorId()), 2);
        }

        boolean isValidTheme = ShowThemesAPIImpl.getInstance().isValidTheme(PresentationConstants.plainThemeDocId);
        if(isValidTheme) {
            create(ownerInfo, null, docName, PresentationConstants.plainThemeDocId, "", "", null,
                    true, referrer, 2, 0);
        }
        else {
            throw new GraphicsSecurityException(3865, new String[]{PresentationConstants.plainThemeDocId});
        }
    }

    @Override
    public String addXLSXFile(UserInfo ownerInfo, Long docId, String resourceId, int referrer, String fileName, InputStream is, String fileFormat, Boolean isNonNative) throws Exception {
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
        String xlsxResourceId = fsApi.addChartWorkBook(ownerInfo, docId, resourceId, fileName, fileFormat, is);

        if(isNonNative) {
            boolean isMinor = false;
            String notes = "xlsximport";
            List<String> authors = new ArrayList<>();
            authors.add(ownerInfo.getOwnerId());
            fsApi.makeVersion(ownerInfo.getOwnerId(), xlsxResourceId, authors, System.currentTimeMillis(), isMinor, notes);
        }

        return xlsxResourceId;
    }
    
    /**
     * Recreates every layout relationship of the proto under docId: each key is looked up in the
     * given source layouts map, saved anew through slideAPI.create, and rewritten with the new
     * slide key while keeping its relationship id. A failure on one key, including a key missing
     * from the map, is logged and that layout is left out.
     */
    private DocumentProtos.Document.Builder copyLayouts(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder proto, UserInfo srcOwnerInfo, Long oldDocId, Map<Long, SlideProtos.Slide> layouts) throws Exception {
        List<DocumentProtos.Document.Layouts> layoutlist = proto.getLayoutsList();
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        SlideAPI slideAPI = api.getSlideAPI(ownerInfo.getResourceSpace());
        Boolean added = Boolean.valueOf(false);
        // The old list was captured above before clearing, so the loop reads the previous
        // relationships while the builder is refilled.
        proto.clearLayouts();
        for(int j=0; j<layoutlist.size(); j++) {
            DocumentProtos.Document.Layouts oldLayoutsBuilder = layoutlist.get(j);
            List<RelationshipProtos.Relationship> keys = oldLayoutsBuilder.getKeysList();
            DocumentProtos.Document.Layouts.Builder layoutsBuilder = DocumentProtos.Document.Layouts.newBuilder();
            for(int k=0; k<keys.size(); k++) {
                try {
                    RelationshipProtos.Relationship key = keys.get(k);
                    Long lKey = Long.valueOf(key.getKey());
                    String lId = key.getId();
                    // Map.get returns null for an unknown key and toBuilder then throws
                    // NullPointerException; the catch below turns that into a skipped layout.
                    SlideProtos.Slide.Builder layoutBuilder = layouts.get(lKey).toBuilder();
                    SlideDataProtos.SlideData.Builder data = layoutBuilder.getData().toBuilder();
                    data.setId(lId);
                    layoutBuilder.setData(data);
                    SlideProtos.Slide layout = layoutBuilder.build();
                    Long layoutKey = slideAPI.create(ownerInfo, docId, layout);
                    RelationshipProtos.Relationship.Builder layoutsRel = RelationshipProtos.Relationship.newBuilder();
                    layoutsRel.setKey(Long.toString(layoutKey.longValue()));
                    layoutsRel.setId(lId);
                    layoutsBuilder.addKeys(layoutsRel);
                    added = true;
                }  catch(Exception le) {
                    logger.log(Level.INFO, "Exception: {0} ", IOUtil.getExceptionAsString(le));
                }
            }

            if(added) {
                proto.addLayouts(layoutsBuilder);
            }
        }
        return proto;
    }
    
    /**
     * Returns the first layout whose type prints as TITLE, or null; which one is first follows the
     * collection's iteration order.
     */
    private SlideProtos.Slide getTitleLayoutSlide (Collection<SlideProtos.Slide> layouts) {
    	for(SlideProtos.Slide slide : layouts) {
    		String type = slide.getData().getLayout().getType().toString();
    		if(type.equals("TITLE")) {
    			return slide;
    		}
    	}
    	return null;
    }

    @Override
    public DocumentProtos.Document.Builder copyPresentationLayouts(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder proto, String masUID , Collection<SlideProtos.Slide> layouts) {
        proto.clearLayouts();
        DocumentProtos.Document.Layouts.Builder layoutsBuilder = DocumentProtos.Document.Layouts.newBuilder();
        for(SlideProtos.Slide layout : layouts) {
            try {
                RelationshipProtos.Relationship layoutRel = changeIdsAndAddSlide(ownerInfo, docId, layout, masUID);
                layoutsBuilder.addKeys(layoutRel);
            }  catch(Exception le) {
                logger.log(Level.INFO, "Exception while creating layouts for theme : {0} ", IOUtil.getExceptionAsString(le));
            }
        }
            proto.addLayouts(layoutsBuilder.build());
            return proto;
    }

    
    /**
     * Gives a copy of the slide a new UUID id and the parent relId, saves it, and returns a
     * relationship pairing the new database key with that UUID; the input slide is untouched since
     * the changes happen on builders.
     */
    private RelationshipProtos.Relationship changeIdsAndAddSlide(UserInfo ownerInfo, Long docId, SlideProtos.Slide slide, String relId) throws Exception {
        SlideProtos.Slide.Builder slideBuilder = slide.toBuilder();
        SlideDataProtos.SlideData.Builder slideData = slideBuilder.getData().toBuilder();
        slideData.setRelId(relId);
        String slideId = UUID.randomUUID().toString();
        slideData.setId(slideId);
        slideBuilder.setData(slideData);
        
        SlideAPI slideAPI = ShowCommonAPI.getInstance().getSlideAPI(ownerInfo.getResourceSpace());
        Long slideKey = slideAPI.create(ownerInfo, docId, slideBuilder.build());
        RelationshipProtos.Relationship rel = ProtoUtil.createRelationship(String.valueOf(slideKey), slideId);
        return rel;
    }

    
    @Override
    public DocumentProtos.Document.Builder createPresentationSlides(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder proto, boolean themeDoc) throws Exception {
        SlideAPI slideAPI = ShowCommonAPI.getInstance().getSlideAPI(ownerInfo.getResourceSpace());
        SlideDataAPI slideDataAPI = ShowCommonAPI.getInstance().getSlideDataAPI(ownerInfo.getResourceSpace());
        List<RelationshipProtos.Relationship> masterList = proto.getMastersList();
        RelationshipProtos.Relationship master = masterList.get(0);
        String mKey = master.getKey();
        Long masterKey = Long.parseLong(mKey);
        MasterProtos.Master masterData = slideDataAPI.getSavedMaster(ownerInfo, docId, masterKey);
        SlideProtos.Slide masterSlide = masterData.getSlide();
        // Layout ids are taken from a partial build of a clone, so the caller's builder is neither
        // consumed nor validated.
        Collection<Long> lKeys = ProtoUtil.getLayoutSlideIdList(proto.clone().buildPartial(), masterKey);
        Long[] layoutIds = lKeys.toArray(new Long[0]);
        Map<Long, SlideProtos.Slide> layoutsMap = slideDataAPI.getSavedSlidesMap(ownerInfo, docId, layoutIds);
        Collection<SlideProtos.Slide> layouts = layoutsMap.values();
        // Layout choice: the TITLE layout if any, otherwise whichever layout the map yields first;
        // with no layouts at all the proto is returned unchanged and no slide is created.
        SlideProtos.Slide firstLayout = getTitleLayoutSlide(layouts);
        if(firstLayout == null) {
        	if(layouts.size() == 0) {
        		return proto;
        	}
        	Iterator<SlideProtos.Slide> iter = layouts.iterator();
        	firstLayout= iter.next();
        }
        String layoutId = firstLayout.getData().getId();

        if(firstLayout != null) {

	        SlideProtos.Slide.Builder slideBuilder = SlideProtos.Slide.newBuilder();
	        SlideDataProtos.SlideData.Builder dataBuilder = SlideDataProtos.SlideData.newBuilder();
	        // The slide gets a fresh UUID, a relId pointing at the chosen layout's id, the name
	        // slide1 and type SLIDE.
	        String slideId = UUID.randomUUID().toString();
	        dataBuilder.setRelId(layoutId);
	        dataBuilder.setName("slide1");
	        dataBuilder.setId(slideId);
	        dataBuilder.setType(SlideTypeProtos.SlideType.SLIDE);
	        slideBuilder.setData(dataBuilder);

	        // Only shapes of type SHAPE that carry a placeholder are copied into the new slide;
	        // other shapes and non-shape objects of the layout are not.
	        List<ShapeObjectProtos.ShapeObject> shapes = firstLayout.getShapesList();
	        for(int j=0; j<shapes.size(); j++) {
	            ShapeObjectProtos.ShapeObject shapeObj = shapes.get(j);
	            ShapeNodeTypeProtos.ShapeNodeType shapeType = shapeObj.getType();
	            if(shapeType.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
	                ShapeProtos.Shape shape = shapeObj.getShape();
	                NonVisualShapePropsProtos.NonVisualShapeProps nvOProps = shape.getNvOProps();
	                NonVisualPropsProtos.NonVisualProps nvProps = nvOProps.getNvProps();
	                NonVisualDrawingPropsProtos.NonVisualDrawingProps nvdProps = nvOProps.getNvDProps();
	                if(nvProps != null && nvProps.hasPlaceHolder()) {
	                    PlaceHolderProtos.PlaceHolder pH = nvProps.getPlaceHolder();
	                    Boolean hidden = nvdProps.getHidden();
	
	                    if(!(pH == null && hidden == null)){
	                        // The placeholder's non-visual props are rebuilt through ProtoUtil
	                        // before the shape copy takes them.
	                        NonVisualShapePropsProtos.NonVisualShapeProps.Builder newNvOProps = ProtoUtil.updateNvOProps(nvOProps);
	
	                        Fields.ShapeField.PlaceHolderType pHType = pH.getType();
	
	                        ShapeProtos.Shape.Builder newShape = ShapeProtos.Shape.newBuilder();
	                        newShape.mergeFrom(shape);
	                        newShape.setNvOProps(newNvOProps);
	
	                        // DATETIME, FOOTER and SLIDENUM placeholders are dropped when
	                        // headerFooterStatus returns true for them or when updateHeaderFooter
	                        // returns null; every other placeholder has its props cleared and its
	                        // text set by updateShapeText, which is told whether this is a theme
	                        // document.
	                        if(pHType == Fields.ShapeField.PlaceHolderType.DATETIME || pHType == Fields.ShapeField.PlaceHolderType.FOOTER
	                                || pHType == Fields.ShapeField.PlaceHolderType.SLIDENUM) {
	                            //skip header-footer placeholders that are not to be shown
	                            if(ProtoUtil.headerFooterStatus(masterSlide, firstLayout, pHType)) {
	                                continue;
	                            }
	                            //create header-footer
	                            newShape = ProtoUtil.updateHeaderFooter(masterSlide, firstLayout, pHType, newShape);
	                            if(newShape == null) {
	                            	continue;
	                            }
	
	                        }
	                        else {
	                            newShape.clearProps();
	                            newShape = ProtoUtil.updateShapeText(newShape, firstLayout, pHType, themeDoc);
	                        }
	
	                        ShapeObjectProtos.ShapeObject.Builder newShapeObject = ShapeObjectProtos.ShapeObject.newBuilder();
	                        newShapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
	                        newShapeObject.setShape(newShape);
	                        ShapeObjectProtos.ShapeObject newSh = newShapeObject.build();
	                        slideBuilder.addShapes(newSh);
	                    }
	                }
	
	            }
	
	        }
	
	        // Marks the new slide as already spell-checked before it is saved.
	        updateSpellCheckStatus(slideBuilder);
	        
	        SlideProtos.Slide slide = slideBuilder.build();
	        Long slideKey = slideAPI.create(ownerInfo, docId, slide);
	        RelationshipProtos.Relationship.Builder slideRel = RelationshipProtos.Relationship.newBuilder();
	        slideRel.setId(slideId);
	        slideRel.setKey(Long.toString(slideKey.longValue()));
	        // Any slides copied in from the theme document are dropped, leaving only the new one.
	        proto.clearSlides();
	        proto.addSlides(slideRel.build());
        }
        return proto;
    }

    /**
     * Protobuf messages are immutable, so the slide data is copied to a builder, flagged, and set
     * back on the slide builder.
     */
    private void updateSpellCheckStatus(SlideProtos.Slide.Builder slide) {
        SlideDataProtos.SlideData.Builder data = slide.getData().toBuilder();
        data.setSpellCheckProcessed(true);
        slide.setData(data);
    }

    @Override
    public DocumentProtos.Document.Builder copyThemeImages(UserInfo destOwnerInfo, Long docId, DocumentProtos.Document.Builder proto,
                            UserInfo srcOwnerInfo, Long oldDocId, MasterProtos.Master masterProto, Collection<SlideProtos.Slide> layouts) throws Exception {
        Set<String> imageIds = new HashSet<>();
        SlideProtos.Slide masterSlide = masterProto.getSlide();
        imageIds = ProtoUtil.getPictureIds(imageIds, masterSlide.getShapesList());
        for(SlideProtos.Slide slide : layouts) {
            imageIds = ProtoUtil.getPictureIds(imageIds, slide.getShapesList());
        }
    	List<RelationshipProtos.Relationship> pictures = proto.getPicturesList();
        int len = pictures.size();
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        ImageAPI imageAPI = api.getImageAPI(destOwnerInfo.getResourceSpace());
        ImageAPI srcImageAPI = api.getImageAPI(srcOwnerInfo.getResourceSpace());
        ImageNTAPI srcImageNTAPI = api.getImageNTAPI(srcOwnerInfo.getResourceSpace());
        proto.clearPictures();
        for(int j=0; j<len; j++) {
            RelationshipProtos.Relationship picture = pictures.get(j);
            String picId = picture.getId();
            if(imageIds.contains(picId)) {
                // Errors in the key parse, info lookup or stream fetch before the try propagate to
                // the caller; only failures while adding the image are logged and skipped.
                Long picKey = Long.parseLong(picture.getKey());
                ImagesInfo imgInfo = (ImagesInfo)srcImageAPI.getImageInfo(srcOwnerInfo, oldDocId, picKey);
                InputStream picData = srcImageNTAPI.getImageAsStream(srcOwnerInfo, oldDocId, imgInfo);
                String extn = (String)imgInfo.get("IMAGE_EXTENSION");
                try {
                    if(picData != null) {
                        // The name is built from the current time and the source extension; the
                        // returned IMAGE_ID, not the name, is what the relationship stores.
                        String imageName = "Image" + System.currentTimeMillis() + "." + extn;
                        ImagesInfo imageInfo = imageAPI.addImage(destOwnerInfo, docId, imageName, extn, picData);
                        Long pictureKey = (Long)imageInfo.get("IMAGE_ID");
                        RelationshipProtos.Relationship.Builder picturesRel = RelationshipProtos.Relationship.newBuilder();
                        picturesRel.setKey(Long.toString(pictureKey.longValue()));
                        picturesRel.setId(picId);
                        proto.addPictures(picturesRel);
                    }
                } catch (Exception ie) {
                    logger.log(Level.INFO, "Exception: {0} ", IOUtil.getExceptionAsString(ie));
                }finally {
                    // The source stream is closed whether or not the add succeeded.
                    if(picData != null) {
                        picData.close();
                    }
                }
            }
        }
        return proto;
    }

    @Override
    public DocumentProtos.Document.Builder copyDocImages(UserInfo destOwnerInfo, Long destDocId, DocumentProtos.Document.Builder destDoc,
                                                    UserInfo srcOwnerInfo, Long oldDocId, DocumentProtos.Document oldDoc) throws Exception {
        List<RelationshipProtos.Relationship> pictures = oldDoc.getPicturesList();
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        ImageAPI imageAPI = api.getImageAPI(destOwnerInfo.getResourceSpace());
        ImageAPI srcImageAPI = api.getImageAPI(srcOwnerInfo.getResourceSpace());
        ImageNTAPI srcImageNTAPI = api.getImageNTAPI(srcOwnerInfo.getResourceSpace());

        for(int l=0; l<pictures.size(); l++) {
            RelationshipProtos.Relationship picture = pictures.get(l);


            Long picKey = Long.parseLong(picture.getKey());
            String picId = picture.getId();
            ImagesInfo imgInfo = (ImagesInfo)srcImageAPI.getImageInfo(srcOwnerInfo, oldDocId, picKey);
            InputStream picData = srcImageNTAPI.getImageAsStream(srcOwnerInfo, oldDocId, imgInfo);
            String extn = (String)imgInfo.get("IMAGE_EXTENSION");
            try {
                if(picData != null) {
                    String imageName = "Image" + System.currentTimeMillis() + "." + extn;
                    ImagesInfo imageInfo = imageAPI.addImage(destOwnerInfo, destDocId, imageName, extn, picData);
                    Long pictureKey = (Long)imageInfo.get("IMAGE_ID");
                    RelationshipProtos.Relationship.Builder picturesRel = RelationshipProtos.Relationship.newBuilder();
                    picturesRel.setKey(Long.toString(pictureKey.longValue()));
                    picturesRel.setId(picId);
                    destDoc.addPictures(l, picturesRel);
                }
            } catch (Exception ie) {
                logger.log(Level.INFO, "Exception: {0} ", IOUtil.getExceptionAsString(ie));
            }finally {
                if(picData != null) {
                    picData.close();
                }
            }

        }

        return destDoc;
    }

    @Override
    public Map<String, DocumentProtos.Document.Builder> copyImagesWithSrcDocUniqueIdAndBlockId(UserInfo destUserInfo, Long descDocId, DocumentProtos.Document.Builder destDocProto,
                    UserInfo srcUserInfo, Long srcDocId, DocumentProtos.Document.Builder srcDocProto) throws Exception {
        List<RelationshipProtos.Relationship> picturesList = destDocProto.getPicturesList();
        List<PicPropertiesProtos.PicProperties> picPropertiesList = destDocProto.getPicPropsList();
        HashMap pictureMap = new HashMap();
        
        List<RelationshipProtos.Relationship> srcPicturesList = new ArrayList<>();
        List<RelationshipProtos.Relationship> destPicturesList = new ArrayList<>();
        
        ImageAPI imageAPI = ShowCommonAPI.getInstance().getImageAPI(destUserInfo.getResourceSpace());

        // A null source user means the copy stays within the destination user's space.
        if(srcUserInfo == null) {
            srcUserInfo = destUserInfo;
        }

        // Duplicate keys collapse in this set, so each source image is copied once.
        Set<Long> sourceImageIds = getSourceImageIds(picturesList);
        
        Map<Long, Long> sourceDestImageIdMap = imageAPI.copySourceImages(srcUserInfo, sourceImageIds.toArray(new Long[0]), destUserInfo, descDocId);
        
        for (int i = 0; i < picturesList.size(); i++) {
            RelationshipProtos.Relationship picture = picturesList.get(i);
            String srcImageId = picture.getKey();
            String picId = picture.getId();
            
            // pictureMap, keyed by the source id string, remembers the first successful copy so
            // later pictures sharing that image reuse its destination id.
            if(!pictureMap.containsKey(srcImageId)){
                Long destImageId = sourceDestImageIdMap.get(Long.parseLong(srcImageId));
                if(destImageId != null) {
	                RelationshipProtos.Relationship.Builder destPicturesRel = RelationshipProtos.Relationship.newBuilder();
	            	destPicturesRel.setKey(Long.toString(destImageId.longValue()));
	                destPicturesRel.setId(picId);
	                destPicturesList.add(destPicturesRel.build());
	                
	                RelationshipProtos.Relationship.Builder srcPicturesRel = RelationshipProtos.Relationship.newBuilder();
	                srcPicturesRel.setKey(srcImageId);
	                srcPicturesRel.setId(picId);
	                srcPicturesList.add(srcPicturesRel.build());
	                pictureMap.put(srcImageId, destImageId);
                }
                else {
                	logger.log(Level.INFO, "destImageId is null for srcImageId : {0}", new String[] {srcImageId});
                }
            }
            else {
            	RelationshipProtos.Relationship.Builder destPicturesRel=RelationshipProtos.Relationship.newBuilder();
            	destPicturesRel.setKey(String.valueOf((pictureMap.get(srcImageId))));
                destPicturesRel.setId(picId);
                destPicturesList.add(destPicturesRel.build());
                srcPicturesList.add(picture);
            }

        }
        
        // Picture properties are remapped through the same map; properties whose key was not
        // copied are dropped.
        List destPicPropertiesList = copyPicProperties(picPropertiesList, pictureMap);
        
        srcDocProto.clearPictures();
        srcDocProto.addAllPictures(srcPicturesList);
        
        destDocProto.clearPictures();
        destDocProto.addAllPictures(destPicturesList);
        
        destDocProto.clearPicProps();
        destDocProto.addAllPicProps(destPicPropertiesList);

        // The result holds the very builders that were passed in, now modified, under the keys
        // srcDocProto and destDocProto.
        Map<String, DocumentProtos.Document.Builder>  protoMap = new HashMap<>();
        protoMap.put("srcDocProto", srcDocProto);
        protoMap.put("destDocProto", destDocProto);

        return protoMap;
    }

    /**
     * Parses each key as a Long; a non-numeric key throws NumberFormatException.
     */
    private Set<Long> getSourceImageIds(List<RelationshipProtos.Relationship> picturesList){
        Set<Long> imageIds = new HashSet<>();
        for (RelationshipProtos.Relationship picture : picturesList){
            imageIds.add(Long.valueOf(picture.getKey()));
        }

        return imageIds;
    }

    /**
     * Returns the properties whose key maps to a copied image, with the key replaced by the
     * destination id; an exception stops the loop, is logged, and the properties gathered so far
     * are returned.
     */
    private List copyPicProperties(List<PicPropertiesProtos.PicProperties> picPropertiesList, Map pictureMap){
        List destPicPropertiesList = new ArrayList();
        try {
            for (com.zoho.common.PicPropertiesProtos.PicProperties picProperties : picPropertiesList) {
                String srcPictureKey = picProperties.getKey();

                Long destPictureKey = (Long) pictureMap.get(srcPictureKey);
                if (destPictureKey != null) {
                    PicPropertiesProtos.PicProperties.Builder newpicPropsBuilder = picProperties.toBuilder().clone();
                    newpicPropsBuilder.setKey(destPictureKey.toString());
                    destPicPropertiesList.add(newpicPropsBuilder.build());
                }
            }
        }catch (Exception e){
            logger.log(Level.SEVERE, "Exception while setting pictureProps {0},   ", IOUtil.getExceptionAsString(e));
        }
        return destPicPropertiesList;
    }

    @Override
    public boolean isDocumentTrashed(UserInfo ownerInfo, Long docId) throws Exception{

        if(ownerInfo.isRemoteApi()){ //Remote API documents are not treated as trashed
            return false;
        }
        Map docInfo = getDocumentInfo(ownerInfo.getResourceSpace(), null, docId);
        if(docInfo != null) {
            Integer docType = (Integer) docInfo.get("DOCUMENT_TYPE");
            Integer referrer = (Integer) docInfo.get("REFERRER");
            if((docType.intValue() == 3) || (referrer.intValue() == 3)) {
                return false;
            }
            String resourceId = (String) docInfo.get("RESOURCE_ID");
            if (resourceId != null) {
                FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
                return fsApi.isResourceTrashed(resourceId);

            }
        }
        return true;
    }

    @Override
    public void saveDocument(UserInfo ownerInfo, Long docId, DocumentProtos.Document document) throws Exception{
    	// Writes through the cache; only copySrcThemeData takes the skipCache path.
    	saveDocument(ownerInfo, docId, document, false);
    }
    /**
     * The proto is written as document.dat in the document's store, keyed by the document id
     * string.
     */
    private void saveDocument(UserInfo ownerInfo, Long docId, DocumentProtos.Document document, boolean skipCache) throws Exception{
        Store store = StoreFactory.getInstance().getDocumentStore(ownerInfo, docId, skipCache);
        store.write(docId, "document", "dat", document, docId.toString());      
    }

    @Override
    public UserInfo getDocumentOwnerInfo(String dbSpace, Long docId) throws Exception{
        DocumentsInfo docInfo = getDocumentInfo(dbSpace, null, docId);
        return getDocumentOwnerInfo(docInfo);
    }

    @Override
    public UserInfo getDocumentOwnerInfo(DocumentsInfo docInfo) throws Exception{
        UserInfo userInfo = null;
        Integer referrer = GeneralUtils.getReferrer(docInfo);
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
        String resourceId = (String)docInfo.get("RESOURCE_ID");
        ShowResourceInfo resourceInfo = fsApi.getResourceInfo(resourceId);
        if(resourceInfo != null) {
           userInfo = AuthSettings.getUserClass().getLibraryUserInfo(resourceInfo);
        }
        return userInfo;
    }

    @Override
    public void addDeltaException(UserInfo ownerInfo, Long docId, String lastModifiedBy, String docOps, String exception, int type) throws Exception{
        Row deltaExceptionRow = new Row("DeltaException");
        deltaExceptionRow.set("AUTHOR_NAME", ownerInfo.getResourceSpace());
        deltaExceptionRow.set("DOCUMENT_ID", docId);
        deltaExceptionRow.set("MODIFIED_BY", "");
        deltaExceptionRow.set("ENCRYPTED_MODIFIED_BY", lastModifiedBy);
        deltaExceptionRow.set("DOCUMENT_OPERATIONS", docOps);
        deltaExceptionRow.set("EXCEPTION", exception);
        deltaExceptionRow.set("TYPE", type);

        long time = System.currentTimeMillis();
        deltaExceptionRow.set("TIME", time);

        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(RemoteAPIConstants.getPublicAuthorName());
        DataObject dataObj = persistence.constructDataObject();
        dataObj.addRow(deltaExceptionRow);
        persistence.add(dataObj);
    }

    @Override
    public Long getLastShowTime(UserInfo ownerInfo, Long docId, String presenter) throws Exception{
        Criteria cri = new Criteria(new Column("ShowMote", "DOCUMENT_ID"), docId, 0);
        cri = cri.and(new Criteria(new Column("ShowMote", "ENCRYPTED_PRESENTED_BY"), presenter, 0));
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
        SelectQuery query = QueryConstructor.get("ShowMote", cri);
        Column col = new Column("ShowMote", "TIME");
        SortColumn sortColumn = new SortColumn(col, false);
        query.addSortColumn(sortColumn);
        DataObject data = persistence.get(query);
        Long lastShowTime = -1l;
        if(!data.isEmpty()) {
            Row rw = data.getFirstRow("ShowMote");
            lastShowTime = Long.valueOf(rw.get("TIME").toString() );
        }
        return lastShowTime;
    }

    @Override
    public void addShowMoteDetails(UserInfo ownerInfo, HashMap<String, Object> values) throws Exception{
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
        DataObject data = persistence.constructDataObject();
        Row rw = QueryUtil.getRowForMap("ShowMote", values);
        data.addRow(rw);
        persistence.add(data);
    }

    /**
     * Stores the third-party id and parent folder against the resource in the file system selected
     * by referrer; the StorageMapping table is not written here.
     */
    private void addStorageMapping(UserInfo ownerInfo, String resourceId, String thirdPartyId,int storageType, String parentId, int referrer) throws Exception{
    	FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
    	fsApi.addThirdpartyInfo(ownerInfo.getOwnerId(), resourceId, thirdPartyId, parentId);

    }

    /**
     * Reads one StorageMapping row for the owner; AUTH_ZUID is compared as a number, so a
     * non-numeric owner id throws NumberFormatException. The document id and storage id filters
     * are added only when given.
     */
    public Map getStorageMapping(UserInfo ownerInfo,Long docId, String gDocId) throws Exception{
        Criteria cri = new Criteria(new Column("StorageMapping", "AUTH_ZUID"), Long.parseLong(ownerInfo.getOwnerId()), 0);
        if(docId != null) {
            cri = cri.and(new Criteria(new Column("StorageMapping", "DOCUMENT_ID"), docId, 0));
        }
        if(gDocId != null){
            cri = cri.and(new Criteria(new Column("StorageMapping", "STORAGE_ID"), gDocId, 0));
        }
        Map map = QueryUtil.getRowAsMap("StorageMapping",  cri, ownerInfo.getResourceSpace());
        return map;

    }

    @Override
    public String writeGDriveFile(UserInfo ownerInfo,String resourceId, String fileName, String parentId, String fromAuthor, String ticket) throws Exception{
        fileName = com.zoho.graphics.common.util.EncodingUtil.getEncodedFileName(fileName);
    	fileName = fileName+".zslides";
		String zohoGadgetServer = InternalEndpointsUtil.getGadgetsDomain("https://");
		String fromAuth = ownerInfo.getResourceSpace();
		String content="", _parentId="";
		if(parentId != null && !parentId.equals("")){
			_parentId = "&parentId="+parentId;
		}
		String writeUrl = zohoGadgetServer + "/gdrive?mode=writeDoc&ticket="+ ticket +"&zservice=show"+_parentId;
		String[] names = {"fname"};
		String[] values = { fileName };

        // When a request context exists, the user's remote IP and user agent are forwarded as
        // headers, plus the MDM token when one is set.
        UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
        Map<String, String> headers = new HashMap<String, String>();
        if (userRequestVO != null) {
            headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
            headers.put("Z-UserAgent", userRequestVO.getUserAgent());
        }
        String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
        if((mdmToken != null) && !mdmToken.isEmpty()) {
            headers.put("X-MDM-Token", mdmToken);
        }
		WPHTTPClient obj = new WPHTTPClient();
        @SuppressWarnings("unchecked")
		HashMap<String, Object> resp = obj.remoteUpload(writeUrl,"test.zslides", content.getBytes(), names,
                values, headers);
        // The JSON in responseText must contain gdocId; JSONObject.get throws JSONException
        // otherwise.
        if(resp.get("status").equals(true)) {
        	JSONObject respObj = new JSONObject((String)resp.get("responseText"));
        	String newGDocId = (String)respObj.get("gdocId");
        	// Referrer 3 selects the file system that keeps this mapping.
        	int referrer = 3;
            addStorageMapping(ownerInfo, resourceId, newGDocId, 1, parentId, referrer);
            return newGDocId;
        }
        return null;
    }

    @Override
    public boolean updateGDriveFile(UserInfo ownerInfo, Long docId, String ticket, String docName, String parentId, DocumentsInfo docInfo) throws Exception{
    	String resourceId = (String)docInfo.get("RESOURCE_ID");
    	int referrer = (int)docInfo.get("REFERRER");
    	String fromAuth = ownerInfo.getResourceSpace();
    	String gDocId = getThirdPartyStorageId(ownerInfo, resourceId, parentId, referrer);
    	if(gDocId == null) {
            logger.log(Level.INFO, " GDrive file backward compatibility - gDocId {0} not present in resource Info", new String[]{gDocId});
            Map storeMap = getStorageMapping(ownerInfo, docId, null);
            gDocId = (String)storeMap.get("STORAGE_ID");
        }
		String zohoGadgetServer = InternalEndpointsUtil.getGadgetsDomain("https://");
		String content="", _parentId="";
		if(parentId != null && !parentId.equals("")){
			_parentId = "&parentId="+parentId;
		}
		String updateUrl = zohoGadgetServer + "/gdrive?mode=updateDoc&gdocId="+gDocId+"&ticket="+ticket+"&zservice=show"+_parentId;

		String[] names = {"fname"};
		String[] values = null;
		if(docName != null){
			values = new String[] { docName+".zslides"}; 
		}

        UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
        Map<String, String> headers = new HashMap<String, String>();
        if (userRequestVO != null) {
            headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
            headers.put("Z-UserAgent", userRequestVO.getUserAgent());
        }
        String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
        if((mdmToken != null) && !mdmToken.isEmpty()) {
            headers.put("X-MDM-Token", mdmToken);
        }

        WPHTTPClient obj = new WPHTTPClient();

        @SuppressWarnings("unchecked")
		HashMap<String, Object> resp = obj.remoteUpload(updateUrl,"test.zslides", content.getBytes(), names,
                    values, headers);
		logger.log(Level.INFO, "updateGDriveFile: {0} ", resp+"");
        if(resp.get("status") != null && resp.get("status").equals(true)) {
            return true;
        }
        return false;
    }

    @Override
    public DocumentsInfo getResourceInfoForGDriveId(UserInfo ownerInfo, String gdocId) throws Exception{
        SelectQuery query = new SelectQueryImpl(new Table("Documents"));
        query.addSelectColumn(new Column("Documents", "*"));
        query.addSelectColumn(new Column("StorageMapping", "*"));
        Criteria cri = new Criteria(new Column("StorageMapping", "STORAGE_ID"), gdocId, 0);

        query.setCriteria(cri);
        Join join= new Join("Documents","StorageMapping",new String[] {"DOCUMENT_ID"},new String[] {"DOCUMENT_ID"},2);
        query.addJoin(join);
        Row rw = QueryUtil.getRow(query, "Documents", ownerInfo.getResourceSpace());
        return (DocumentsInfo)QueryUtil.getRowAsMap(rw);
    }

    @Override
    public String getThirdPartyStorageId(UserInfo ownerInfo, String resourceId, String parentId, int referrer) throws Exception{
    	FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
    	String storageId=fsApi.getThirdpartyId(ownerInfo.getOwnerId(), resourceId);

        if(storageId == null) {
            SelectQuery query = new SelectQueryImpl(new Table("StorageMapping"));
            query.addSelectColumn(new Column("StorageMapping", "STORAGE_ID"));
            query.addSelectColumn(new Column("StorageMapping", "STORAGE_MAPPING_ID"));
            query.addSelectColumn(new Column("Documents", "DOCUMENT_ID"));
            Criteria cri = new Criteria(new Column("Documents", "RESOURCE_ID"), resourceId, 0);

            query.setCriteria(cri);
            Criteria joinCri = new Criteria(new Column("StorageMapping", "DOCUMENT_ID"), new Column("Documents", "DOCUMENT_ID"), 0);
            Join join= new Join("StorageMapping", "Documents", joinCri, 2);
            query.addJoin(join);
            storageId = (String)QueryUtil.getValue(query, "StorageMapping", "STORAGE_ID", ownerInfo.getResourceSpace());
            if(parentId == null){
                Map resourceMap = fsApi.getResourceAdditionalInfo(ownerInfo.getOwnerId(), resourceId);
                parentId = (String)resourceMap.get("GDOC_FOLDER_ID");
            }
            fsApi.addThirdpartyInfo(ownerInfo.getOwnerId(), resourceId, storageId, parentId);

        }

        return storageId;
    }

    @Override
    public Map<Object, Collection<?>> getDocumentInfo(UserInfo ownerInfo, Set<String> resourceIdList) throws Exception {
        String[] resourceIds = resourceIdList.toArray(new String[0]);
        Criteria cri = new Criteria(Column.getColumn("Documents", "RESOURCE_ID"), resourceIds, 8);
        Map<Object, Collection<?>> docsInfo =  QueryUtil.getRowsAsMapOfListOfMaps("Documents", cri, "RESOURCE_ID", ownerInfo.getResourceSpace());
        return docsInfo;
    }

    @Override
    public Map<Object, Collection<?>> getDocumentInfo(String dbSpace, List<Long> docIdLists) throws Exception {
        Long[] docIds = docIdLists.toArray(new Long[0]);
        Criteria cri = new Criteria(Column.getColumn("Documents", "DOCUMENT_ID"), docIds, 8);
        Map<Object, Collection<?>> docsInfo =  QueryUtil.getRowsAsMapOfListOfMaps("Documents", cri, "DOCUMENT_ID", dbSpace);
        return docsInfo;
    }

    @Override
    public Map<Object, Collection<?>> getDocumentInfo(UserInfo ownerInfo, long time) throws Exception {
        Criteria cri=new Criteria(Column.getColumn("Documents", "CREATED_DATE"),time,5);
        Map<Object,Collection<?>> docsInfo=QueryUtil.getRowsAsMapOfListOfMaps("Documents",cri,"CREATED_DATE",ownerInfo.getResourceSpace());
        return docsInfo;
    }

    @Override
    public void addMigrationException(UserInfo ownerInfo, Long docId) throws Exception {
        Row rw = new Row("MigrationException");
        String author = ownerInfo.getResourceSpace();
        rw.set("AUTHOR_NAME", author);
        rw.set("DOCUMENT_ID", docId);
        long time = System.currentTimeMillis();
        rw.set("TIME", time);

        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(RemoteAPIConstants.getPublicAuthorName());
        DataObject dataObj = persistence.constructDataObject();
        dataObj.addRow(rw);
        persistence.add(dataObj);
    }

    /**
     * Writes the given columns through updateValues, so the document cache is dropped unless only
     * frequently updated columns are in the map.
     */
    public void updateMigrationStatus(UserInfo ownerInfo, Long docId, Map<String, Object> values) throws Exception {
        Criteria cri = getDocCriteria(docId);
        updateValues(ownerInfo, docId, values);
    }

    @Override
    public Map<Object, Collection<?>> getActiveDocumentInfo(UserInfo ownerInfo, Set<String> resourceIdList) throws Exception {
        String[] resourceIds = resourceIdList.toArray(new String[0]);
        Criteria criteria = new Criteria(Column.getColumn("Documents", "RESOURCE_ID"), resourceIds, 8);

        Criteria criteria1 = new Criteria(Column.getColumn("Documents", "STATE"), 1, 0);
        criteria1 = criteria1.or(new Criteria(Column.getColumn("Documents", "STATE"), 2, 0));
        criteria = criteria.and(criteria1);

        Map<Object, Collection<?>> docsInfo =  QueryUtil.getRowsAsMapOfListOfMaps("Documents", criteria, "RESOURCE_ID", ownerInfo.getResourceSpace());
        return docsInfo;
    }

    @Override
    public Long createSlideWithDefaultValue(UserInfo ownerInfo, Long docId, Fields.SlideField.LayoutType layoutType, int layoutIndex, int position) throws Exception {
        DocumentProtos.Document doc =  ShowCommonAPI.getInstance().getDocumentDataAPI(ownerInfo.getResourceSpace()).getSavedDocument(ownerInfo, docId, false);

        DocumentProtos.Document.Builder document = doc.toBuilder();

        SlideAPI slideAPI = ShowCommonAPI.getInstance().getSlideAPI(ownerInfo.getResourceSpace());
        SlideDataAPI slideDataAPI = ShowCommonAPI.getInstance().getSlideDataAPI(ownerInfo.getResourceSpace());
        List<RelationshipProtos.Relationship> masterList = document.getMastersList();
        RelationshipProtos.Relationship master = masterList.get(0);
        String mKey = master.getKey();
        Long masterKey = Long.parseLong(mKey);
        MasterProtos.Master masterData = slideDataAPI.getSavedMaster(ownerInfo, docId, masterKey);
        SlideProtos.Slide masterSlide = masterData.getSlide();
        // Layout ids come from a partial build of a clone so the working builder stays untouched.
        Collection<Long> lKeys = ProtoUtil.getLayoutSlideIdList(document.clone().buildPartial(), masterKey);
        Long[] layoutIds = lKeys.toArray(new Long[0]);
        Map<Long, SlideProtos.Slide> layoutsMap = slideDataAPI.getSavedSlidesMap(ownerInfo, docId, layoutIds);
        Collection<SlideProtos.Slide> layouts = layoutsMap.values();
        SlideProtos.Slide layout = null;
        //fallback layout of type OBJ
        SlideProtos.Slide txtLayout = null;
        // layoutIndex counts within the first layout group's keys; an out-of-range index is caught
        // and logged, leaving layout null so the type search runs. The loaded layout whose data id
        // equals the relationship id is taken.
        if(layoutType == null && layoutIndex != -1){
           DocumentProtos.Document.Layouts dlayout = doc.getLayouts(0);
           List<RelationshipProtos.Relationship> keys = dlayout.getKeysList();
           try {
               RelationshipProtos.Relationship rel = keys.get(layoutIndex);
               String relId = rel.getId();
               for (SlideProtos.Slide _layout : layouts){
                   if(relId.equals(_layout.getData().getId())){
                       layout = _layout;
                   }
               }
           }
           catch (Exception e){
               logger.log(Level.INFO, "Exception: {0} ", IOUtil.getExceptionAsString(e));
           }
        }

        if(layout == null) {
            // The loop does not stop at a match, so with several layouts of the same type the last
            // one iterated wins; the same holds for the OBJ fallback.
            for (SlideProtos.Slide _layout : layouts) {
                Fields.SlideField.LayoutType type = _layout.getData().getLayout().getType();
                if (type == layoutType)
                    layout = _layout;
                if (type == Fields.SlideField.LayoutType.OBJ)
                    txtLayout = _layout;
            }
        }

        if(layout == null){
            layout = txtLayout;
        }

        // createSlideForLayout sets the slide's id, which is read back for the relationship.
        SlideProtos.Slide slide = ProtoUtil.createSlideForLayout(layout, masterSlide);
        String slideId = slide.getData().getId();
        Long slideKey = slideAPI.create(ownerInfo, docId, slide);
        RelationshipProtos.Relationship.Builder slideRel = RelationshipProtos.Relationship.newBuilder();
        slideRel.setId(slideId);
        slideRel.setKey(Long.toString(slideKey.longValue()));
        // position is 1-based. Example: with 3 slides, position 2 inserts at index 1 and position
        // 4 at index 3, the end; -1 or anything above count + 1 appends. Values below 1 other than
        // -1 make List.add throw IndexOutOfBoundsException.
        if(position!=-1 && position <= (document.getSlidesCount() + 1)){
            logger.log(Level.INFO, "Adding this slide " + slideId + " for this resourceId " + docId);
            List list = document.getSlidesList();
            List newList = new ArrayList();
            newList.addAll(list);
            newList.add(position-1, slideRel.build());
            document.clearSlides();
            document.addAllSlides((Iterable)newList);
        }
        else {
            document.addSlides(slideRel.build());
        }
        DocumentProtos.Document docProto = document.build();
        // The updated proto is saved through the cache via the public saveDocument.
        saveDocument(ownerInfo, docId, docProto);

        return slideKey;

    }

    @Override
    public boolean checkIsUserAllowToComment(UserInfo ownerInfo, String resourceId, int referrer) throws Exception {
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
        UserInfo userInfo = AuthSettings.getUserClass().getCurrentUserInfo();
        String orgSpace = ownerInfo.getOwnerOrgId();
        boolean allowEmbedComments = fsApi.isPublicCommentAllowed(ownerInfo.getOwnerId(), resourceId, orgSpace, userInfo.getOwnerOrgId());
        return allowEmbedComments;
    }

    @Override
    public boolean checkShowExplainer(UserInfo ownerInfo, String resourceId, int referrer, ShowResourceInfo showResourceInfo) throws Exception {
        String ownerId = ownerInfo.getOwnerId();
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
        return fsApi.getShowExplainer(ownerId, resourceId, showResourceInfo);
    }

    @Override
    public Collection<DocumentsInfo> getMetaDocInfo(UserInfo owner, Set<Long> docIds) throws Exception{
        Long[] docIdArr = docIds.toArray(new Long[0]);
        Criteria cri = new Criteria(new Column("Documents", "DOCUMENT_ID"), docIdArr, 8);
        return (Collection<DocumentsInfo>) QueryUtil.getRowsAsListOfMaps("Documents", cri, owner.getResourceSpace());
    }

    @Override
    public Long getDocumentId(String rsrcId) throws Exception {
        int fsReferrer = 7;
        if(ShowDocumentUtil.isShowAsset(rsrcId)){
            fsReferrer = 15;
        }
        else if(ShowDocumentUtil.isLibraryResource(rsrcId)){
            fsReferrer = 14;
        }
        else if(ShowDocumentUtil.isWFHResource(rsrcId)){
            fsReferrer = 13;
        }
        else if(ShowDocumentUtil.isSlackResource(rsrcId)){
            fsReferrer = 12;
        }
        else if(ShowDocumentUtil.isAnalyticsResource(rsrcId)){
            fsReferrer = 18;
        }
        else if(ShowDocumentUtil.isCrmResource(rsrcId)){
            fsReferrer = 19;
        }
        else if(ShowDocumentUtil.isMeetingResource(rsrcId)){
            fsReferrer = 20;
        }
        else if(ShowDocumentUtil.isAnalyticsPlusResource(rsrcId)){
            fsReferrer = 21;
        }
        else if(ShowDocumentUtil.isTrainerCentralResource(rsrcId)){
            fsReferrer = 22;
        }
        else if(ShowDocumentUtil.isWebinarResource(rsrcId)){
            fsReferrer = 23;
        }
        // Base64.getDecoder is the basic decoder and throws IllegalArgumentException on input
        // outside its alphabet; a decoded id without a colon throws ArrayIndexOutOfBoundsException
        // at arr[1].
        byte[] rid = Base64.getDecoder().decode(rsrcId);
        String resourceId = new String(rid);
        String[] arr = resourceId.split(":");
        String zsoid = arr[1];
        UserInfo userInfo = AuthSettings.getUserClass(fsReferrer).getUserInfo(zsoid);
        Long docId = getDocumentId(userInfo.getResourceSpace(), rsrcId);

        if(docId != null){
            return docId;
        }
        return -1L;
    }

    @Override
    public DocumentsInfo getDocInfo(String rsrcId) throws Exception {
        byte [] rid = Base64.getDecoder().decode(rsrcId);
        String resourceId = new String(rid);
        String[] arr = resourceId.split(":");
        String zsoid = arr[1];
        UserInfo ownerInfo = AuthSettings.getUserClass(7).getUserInfo(zsoid);
        DocumentsInfo docInfo = ShowCommonAPI.getInstance().getDocumentAPI(zsoid).getDocumentInfo(ownerInfo.getResourceSpace(), rsrcId, null);

        return docInfo;
    }

    @Override
    public Map restoreResources(UserInfo userInfo, UserInfo currentUserInfo, Set<String> resourceIds) throws Exception {
        Map respMap = new HashMap();
        Set<String> restoredResources = new HashSet();
        Set<String> failedResources = new HashSet();
        updateDeleteTime(userInfo, resourceIds, -1L);
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(ApplicationContext.getDocumentContext());
        for (String resourceId : resourceIds) {
            try {
                fsApi.restoreResource(userInfo.getOwnerId(), resourceId);
                restoredResources.add(resourceId);

            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception While Restoring Resource, RID : {0} Exception : {1}",
                        new String[]{String.valueOf(resourceId), IOUtil.getExceptionAsString(ex)});
                failedResources.add(resourceId);
            }
        }

        // One Hashtable is refilled for every resource; all four keys are overwritten each time,
        // so no value carries over from the previous resource.
        Hashtable table = new Hashtable();
        for (String resourceId : restoredResources) {
            try {
                table.put("module", "restore_resource");
                table.put("rsrcId", resourceId);
                table.put("product_type", fsApi.getResourceProductType(resourceId));
                table.put("owner", userInfo.getResourceSpace());

                WMSUtil.sendCustomMessage(currentUserInfo.getWmsUname(), table);

                Long collabId = fsApi.getCollabId(userInfo, resourceId);
                WMSUtil.sendMessage(collabId.toString(), userInfo.getWmsUname(), table);

            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception while sending wms for restored resource, RID : {0} Exception : {1}",
                        new String[]{String.valueOf(resourceId), IOUtil.getExceptionAsString(ex)});

            }
        }

        if(!failedResources.isEmpty() && failedResources.size() > 0){
            updateDeleteTime(userInfo, failedResources, System.currentTimeMillis());
        }

        respMap.put("RESTORED_RESOURCES", restoredResources);
        respMap.put("FAILED_RESOURCES", failedResources);
        return respMap;
    }

    @Override
    public Map deleteResources(UserInfo userInfo, UserInfo currentUserInfo, Set<String> resourceIds) throws Exception {
        Map respMap = new HashMap();
        Set<String> deletedResources = new HashSet();
        Set<String> failedResources = new HashSet();

        updateDeleteTime(userInfo, resourceIds, System.currentTimeMillis());
        
        ThumbImageAPI thumbImageAPI = ShowCommonAPI.getInstance().getThumbImageAPI(userInfo.getResourceSpace());

        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(ApplicationContext.getDocumentContext());
        for (String resourceId : resourceIds) {
            try {
                fsApi.deleteResource(userInfo.getOwnerId(), resourceId);
                deletedResources.add(resourceId);
                Long docId = getDocumentId(userInfo.getResourceSpace(), resourceId);
                thumbImageAPI.deleteThumbImageJobs(userInfo.getResourceSpace(), docId);

            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception While Deleting Resource, RID : {0} Exception : {1}",
                        new String[]{String.valueOf(resourceId), IOUtil.getExceptionAsString(ex)});
                failedResources.add(resourceId);
            }
        }

        Hashtable table = new Hashtable();
        for (String resourceId : deletedResources) {
            try {
                table.put("module", "delete_resource");
                table.put("rsrcId", resourceId);
                table.put("product_type", fsApi.getResourceProductType(resourceId));
                table.put("owner", userInfo.getResourceSpace());

                WMSUtil.sendCustomMessage(currentUserInfo.getWmsUname(), table);

                Long collabId = fsApi.getCollabId(userInfo, resourceId);
                WMSUtil.sendMessage(collabId.toString(), userInfo.getWmsUname(), table);

            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception while sending wms for deleted resource, RID : {0} Exception : {1}",
                        new String[]{String.valueOf(resourceId), IOUtil.getExceptionAsString(ex)});
            }
        }

        if(!failedResources.isEmpty() && failedResources.size() > 0){
            updateDeleteTime(userInfo, failedResources, -1l);
        }

        respMap.put("DELETED_RESOURCES", deletedResources);
        respMap.put("FAILED_RESOURCES", failedResources);
        return respMap;
    }

    /**
     * Collects RESOURCE_ID from each map in iteration order, nulls included.
     */
    private List<String> getResourceIds(Collection<DocumentsInfo> docsInfo){
        List resourceIdList = new ArrayList();
        Iterator iter = docsInfo.iterator();
        while(iter.hasNext()) {
            DocumentsInfo docInfo = (DocumentsInfo) iter.next();
            String resourceId = (String) docInfo.get("RESOURCE_ID");
            resourceIdList.add(resourceId);
        }

        return resourceIdList;
    }

    @Override
    public Set<Long> updateDeleteTime(UserInfo userInfo, Set<String> resourceIdSet, Long time) throws Exception {
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
        String[] resourceIds = resourceIdSet.toArray(new String[0]);
        Criteria cri = new Criteria(Column.getColumn("Documents", "RESOURCE_ID"), resourceIds, 8);
        UpdateQueryImpl updateQuery = new UpdateQueryImpl("Documents");
        updateQuery.setUpdateColumn("DEL_TIME", time);
        updateQuery.setCriteria(cri);
        persistence.update(updateQuery);

        Map values = new HashMap();
        values.put("DEL_TIME", time);
        dropCache(userInfo, values);

        DataObject data = persistence.get("Documents", cri);

        return getDocIdList(data);
    }

    /**
     * Unboxes DOCUMENT_ID from each Documents row into a set.
     */
    private Set<Long> getDocIdList(DataObject data) throws Exception {
        Set<Long> ids = new HashSet<Long>();
        Iterator rowsIter = data.getRows("Documents");
        while(rowsIter.hasNext()) {
            Row rw = (Row)rowsIter.next();
            long sldId = (Long) rw.get("DOCUMENT_ID");
            ids.add(sldId);
        }
        return ids;
    }

    @Override
    public String getContent(UserInfo userInfo, long docId, String rsrcVersionId) throws Exception {
        StringBuilder buff = new StringBuilder();
        Map textMap=getText(userInfo, docId,rsrcVersionId);
        Set<Long> slideIds = textMap.keySet();
        for(Long slideId : slideIds){
            String text = (String) textMap.get(slideId);
            if(text.length()>0) {
                buff.append(text);
            }
        }
        return buff.toString();
    }

    @Override
    public Map getContentForSpamCheck(UserInfo userInfo, Long docId,long versionId) throws Exception {
    	String dbSpaceId=userInfo.getResourceSpace();
        DocumentsInfo docInfo = getDocumentInfo(dbSpaceId, null, docId);
        long versionIdFromDocInfo=(long) docInfo.get("VERSION_ID");
        boolean autoRepublish=false;

        Map<Long, SlideProtos.Slide> slidesMap;
        Map<Long, SlideProtos.Slide> layoutsMap;
        Map<Long, MasterProtos.Master> mastersMap;

    	if(versionIdFromDocInfo == 0) {
        	autoRepublish=true;
        }

    	if(!autoRepublish){
            VersionsAPI versionAPI = ShowCommonAPI.getInstance().getVersionsAPI(dbSpaceId);
            VersionsInfo verInfo = versionAPI.getMetaDataInfo(userInfo, docId,versionId);
            String rsrcVersionId = (String)verInfo.get("RESOURCE_VERSION_ID");
            Map versionInfo = versionAPI.getVersionInfoMap(userInfo, docId, rsrcVersionId);
            slidesMap = (Map<Long, SlideProtos.Slide>) versionInfo.get("slides");
            layoutsMap = (Map<Long, SlideProtos.Slide>) versionInfo.get("layouts");
            mastersMap = (Map<Long, MasterProtos.Master>) versionInfo.get("masters");
        } else{
            DocumentProtos.Document doc=ShowCommonAPI.getInstance().getDocumentDataAPI(userInfo.getResourceSpace()).getSavedDocument(userInfo, docId, true);
            SlideDataAPI slideDataAPI = ShowCommonAPI.getInstance().getSlideDataAPI(dbSpaceId);
            slidesMap = slideDataAPI.getSavedSlidesMap(userInfo, docId, doc);
            layoutsMap = slideDataAPI.getAllSavedLayoutsMap(userInfo, docId, doc);
            mastersMap = slideDataAPI.getSavedMasterSlidesMap(userInfo, docId, doc);
        }
    	return DocumentUtil.getContent(slidesMap, layoutsMap, mastersMap, docId);
    }

    @Override
    public String getHyperLinks(UserInfo ownerInfo, Long docId) throws Exception {
        StringBuilder buff = new StringBuilder();
        Map hyperLinkMap = getHyperLinkMap(ownerInfo, docId);
        Set<Long> slideIds = hyperLinkMap.keySet();
        for(Long slideId : slideIds){
            String text = (String) hyperLinkMap.get(slideId);
            if(text.length()>0) {
                buff.append(text);
                buff.append(" ");
            }
        }
        return buff.toString();
    }

    @Override
    public Map getText(UserInfo userInfo,long docId, String rsrcVersionId) throws Exception{
        HashMap textMap = new HashMap();
        Map<Long, SlideProtos.Slide> slidesMap = new HashMap<Long, SlideProtos.Slide>();
    	Map<Long, SlideProtos.Slide> layoutsMap = new HashMap<Long, SlideProtos.Slide>();
    	Map<Long, MasterProtos.Master> mastersMap = new HashMap<Long, MasterProtos.Master>();

        SlideDataAPI slideDataAPI = ShowCommonAPI.getInstance().getSlideDataAPI(userInfo.getResourceSpace());
        VersionsAPI versionAPI = ShowCommonAPI.getInstance().getVersionsAPI(userInfo.getResourceSpace());
    	if(rsrcVersionId != null) {
    		Map  contentMap = versionAPI.getVersionInfoMap(userInfo, docId, rsrcVersionId);
        	slidesMap = (Map<Long, SlideProtos.Slide>) contentMap.get("slides");
        	layoutsMap = (Map<Long, SlideProtos.Slide>) contentMap.get("layouts");
        	mastersMap = (Map<Long, MasterProtos.Master>) contentMap.get("masters");
        }
    	else {
    		DocumentProtos.Document doc=ShowCommonAPI.getInstance().getDocumentDataAPI(userInfo.getResourceSpace()).getSavedDocument(userInfo, docId, true);
    		slidesMap = slideDataAPI.getSavedSlidesMap(userInfo, Long.valueOf(docId), doc);
        	layoutsMap = slideDataAPI.getAllSavedLayoutsMap(userInfo, docId, doc);
        	mastersMap = slideDataAPI.getSavedMasterSlidesMap(userInfo, Long.valueOf(docId), doc);
    	}

        Set<Long> slideIds = slidesMap.keySet();
        for(Long slideId : slideIds) {
            SlideProtos.Slide slide = slidesMap.get(slideId);
            String txt = getTextOfSlide(slide, false);
            textMap.put(slideId,txt);
        }

        Set<Long> layoutIds = layoutsMap.keySet();
        for(Long layoutId : layoutIds  ){
            SlideProtos.Slide slide = layoutsMap.get(layoutId);
            String txt  = getTextOfSlide(slide, true );
            textMap.put(layoutId , txt);
        }

        Set<Long> masterIds = mastersMap.keySet();
        for(Long masterId : masterIds  ){
            MasterProtos.Master master = mastersMap.get(masterId);
            SlideProtos.Slide slide= master.getSlide();
            String txt  = getTextOfSlide(slide, true );
            textMap.put(masterId , txt);
        }
        return textMap;
    }

    /**
     * Same walk as getText over the current saved document, collecting link strings instead of
     * text.
     */
    private Map getHyperLinkMap(UserInfo ownerInfo, Long docId) throws Exception{
        HashMap hyperLinksMap = new HashMap();
        DocumentProtos.Document doc = ShowCommonAPI.getInstance().getDocumentDataAPI(ownerInfo.getResourceSpace()).getSavedDocument(ownerInfo, docId, true);
        SlideDataAPI slideDataAPI = ShowCommonAPI.getInstance().getSlideDataAPI(ownerInfo.getResourceSpace());
        Map<Long, SlideProtos.Slide> slidesMap = slideDataAPI.getSavedSlidesMap(ownerInfo, docId, doc);
        Set<Long> slideIds = slidesMap.keySet();
        for(Long slideId : slideIds) {
            SlideProtos.Slide slide = slidesMap.get(slideId);
            String hyperLinks = getSlideHyperLinks(slide, false);
            hyperLinksMap.put(slideId,hyperLinks);
        }
        Map<Long, SlideProtos.Slide> layoutsMap = slideDataAPI.getAllSavedLayoutsMap(ownerInfo, docId, doc);
        Set<Long> layoutIds = layoutsMap.keySet();
        for(Long layoutId : layoutIds  ){
            SlideProtos.Slide slide = layoutsMap.get(layoutId);
            String hyperLinks  = getSlideHyperLinks(slide, true );
            hyperLinksMap.put(layoutId , hyperLinks);
        }

        Map<Long, MasterProtos.Master> mastersMap = slideDataAPI.getSavedMasterSlidesMap(ownerInfo, docId, doc);
        Set<Long> masterIds = mastersMap.keySet();
        for(Long masterId : masterIds  ){
            MasterProtos.Master master = mastersMap.get(masterId);
            SlideProtos.Slide slide= master.getSlide();
            String hyperLinks  = getSlideHyperLinks(slide, true );
            hyperLinksMap.put(masterId , hyperLinks);
        }
        return hyperLinksMap;
    }

    @Override
    public Map getText(UserInfo ownerInfo, Long docId, String resourceVersionId, DocumentsInfo docInfo) throws Exception{
        Map textMap = new HashMap();
        VersionsAPI versionAPI = ShowCommonAPI.getInstance().getVersionsAPI(ownerInfo.getResourceSpace());
        Map versionMap = versionAPI.getVersionInfoMap(ownerInfo, docId, resourceVersionId);
        if(versionMap != null) {
            StringBuffer buff = new StringBuffer();
            Map<Long, SlideProtos.Slide> slidesMap = (Map<Long, SlideProtos.Slide>) versionMap.get("slides");
            Set<Long> slideIds = slidesMap.keySet();
            for (Long slideId : slideIds) {
                SlideProtos.Slide slide = slidesMap.get(slideId);
                String txt = getTextOfSlide(slide, false);
                textMap.put(slideId, txt);
            }
            Map<Long, SlideProtos.Slide> layoutsMap = (Map<Long, SlideProtos.Slide>) versionMap.get("layouts");
            Set<Long> layoutIds = layoutsMap.keySet();
            for (Long layoutId : layoutIds) {
                SlideProtos.Slide slide = layoutsMap.get(layoutId);
                String txt  = getTextOfSlide(slide, true );
                textMap.put(layoutId , txt);
            }
            Map<Long, MasterProtos.Master> mastersMap = (Map<Long, MasterProtos.Master>) versionMap.get("masters");
            Set<Long> masterIds = mastersMap.keySet();
            for (Long masterId : masterIds) {
                MasterProtos.Master master = mastersMap.get(masterId);
                SlideProtos.Slide slide= master.getSlide();
                String txt  = getTextOfSlide(slide, true );
                textMap.put(masterId , txt);
            }
        }
        return textMap;
    }

    /**
     * Builds one string: the notes followed by a space, then the text of each SHAPE and of each
     * TABLE graphic frame in shape order. The masterSlide flag drops shapes that carry a
     * placeholder; other graphic frames and node types contribute nothing.
     */
    private String getTextOfSlide(SlideProtos.Slide slide, boolean masterSlide){
        StringBuffer strBuf = new StringBuffer();
        String notes = slide.getNotes();
        if(notes != null){
            strBuf.append(notes);
            strBuf.append(" ");
        }
        List<ShapeObjectProtos.ShapeObject> shapeObjList = slide.getShapesList();
        int size = shapeObjList.size();
        for (int j = 0; j < size; j++) {
            ShapeObjectProtos.ShapeObject shapeObj = shapeObjList.get(j);
            ShapeNodeTypeProtos.ShapeNodeType shapeType = shapeObj.getType();
            if (shapeType == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
                ShapeProtos.Shape shape = shapeObj.getShape();
                TextBodyProtos.TextBody textBody = shape.getTextBody();
                boolean skip = false;
                NonVisualShapePropsProtos.NonVisualShapeProps nvOProps = shape.getNvOProps();
                //For master slide, exlude place holder text.
                if(masterSlide && nvOProps.hasNvProps()) {
                    NonVisualPropsProtos.NonVisualProps nvProps = nvOProps.getNvProps();
                    if(nvProps.hasPlaceHolder()) {
                        skip = true;
                    }
                }
                if(!skip) {
                    DocumentUtil.getText(textBody, strBuf);
                }
            } else if (shapeType == ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME) {
                GraphicFrameProtos.GraphicFrame graphicFrame = shapeObj.getGraphicframe();
                GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType frameType = graphicFrame.getObj().getType();
                if(frameType == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE) {
                    DocumentUtil.getGraphicFrameText(graphicFrame, strBuf);
                }
            }
        }
        return strBuf.toString();
    }

    /**
     * Collects distinct links from shape text and tables into a HashSet and joins them with
     * spaces, so order is unspecified and a slide without links yields an empty string.
     */
    private String getSlideHyperLinks(SlideProtos.Slide slide, boolean masterSlide){
        Set<String> hyperLinkSet = new HashSet<>();
        List<ShapeObjectProtos.ShapeObject> shapeObjList = slide.getShapesList();
        int size = shapeObjList.size();
        for (int j = 0; j < size; j++) {
            ShapeObjectProtos.ShapeObject shapeObj = shapeObjList.get(j);
            ShapeNodeTypeProtos.ShapeNodeType shapeType = shapeObj.getType();
            if (shapeType == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
                ShapeProtos.Shape shape = shapeObj.getShape();
                TextBodyProtos.TextBody textBody = shape.getTextBody();
                boolean skip = false;
                NonVisualShapePropsProtos.NonVisualShapeProps nvOProps = shape.getNvOProps();
                //For master slide, exlude place holder text.
                if(masterSlide && nvOProps.hasNvProps()) {
                    NonVisualPropsProtos.NonVisualProps nvProps = nvOProps.getNvProps();
                    if(nvProps.hasPlaceHolder()) {
                        skip = true;
                    }
                }
                if(!skip) {
                    DocumentUtil.getTextHyperLink(textBody, hyperLinkSet);
                }
            } else if (shapeType == ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME) {
                GraphicFrameProtos.GraphicFrame graphicFrame = shapeObj.getGraphicframe();
                GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType frameType = graphicFrame.getObj().getType();
                if(frameType == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE) {
                    DocumentUtil.getGraphicFrameHyperLink(graphicFrame, hyperLinkSet);
                }
            }
        }
        return String.join(" ", hyperLinkSet);
    }

    @Override
    public Map<String, Object> populateResourceToMap(String ownerId, JSONObject resourceJsonObj,
                                                    Map<String, UserInfo> ownerInfoMap, int referrer) throws Exception{
        Map<String, Object> syncMap = null;
        if(resourceJsonObj != null) {
            syncMap = new HashMap<>();
            String docAuthorId = (String) resourceJsonObj.get("creator");
            syncMap.put("OWNER", docAuthorId);

            // Display names come from ownerInfoMap, unescaped and single-quote escaped; a user
            // absent from the map is stored under the raw id instead.
            UserInfo creator = ownerInfoMap.get(docAuthorId);
            if(creator != null){
                String creatorName = creator.getDisplayName();
                creatorName = EncodingUtil.escapeSingleQuote(EncodingUtil.removeEscapeSequences(creatorName));
                syncMap.put("AUTHOR_DISPLAY_NAME", creatorName);
            }
            else {
                logger.log(Level.INFO, "User object NULL for the User : {0} ", new String[]{docAuthorId});
                syncMap.put("AUTHOR_DISPLAY_NAME", docAuthorId);
            }

            if(resourceJsonObj.has("modified_by")) {
                String modifiedAuthor = (String) resourceJsonObj.get("modified_by");
                UserInfo modifier = ownerInfoMap.get(modifiedAuthor);
                if(modifier != null){
                    String modifierName = modifier.getDisplayName();
                    modifierName = EncodingUtil.escapeSingleQuote(EncodingUtil.removeEscapeSequences(modifierName));
                    syncMap.put("LAST_AUTHOR_NAME", modifierName);
                }
                else{
                    logger.log(Level.INFO, "User object NULL for the User : {0} ", new String[]{modifiedAuthor});
                    syncMap.put("LAST_AUTHOR_NAME", modifiedAuthor);
                }
            }

            String docName = resourceJsonObj.get("name").toString();
            docName = EncodingUtil.escapeSingleQuote(EncodingUtil.removeEscapeSequences(docName));
            syncMap.put("ENCRYPTED_DOCUMENT_NAME", docName);
            String docNameUrl = (String) syncMap.get("ENCRYPTED_DOCUMENT_NAME_URL");
            if((docNameUrl != null) && !docNameUrl.isEmpty() && docNameUrl.length() > 0) {
                docNameUrl = EncodingUtil.removeEscapeSequences(docNameUrl);
                syncMap.put("ENCRYPTED_DOCUMENT_NAME_URL", docNameUrl);
            }
            String resourceId = resourceJsonObj.get("resource_id").toString();
            syncMap.put("RESOURCE_ID",  resourceId);
            long lastOpenedTime = resourceJsonObj.getLong("last_opened_time");
            syncMap.put("LAST_OPENED_TIME", lastOpenedTime);
            long createdTime = resourceJsonObj.getLong("created_time");
            syncMap.put("CREATED_DATE", createdTime);
            long statusChangedTime = resourceJsonObj.getLong("status_change_time");
            syncMap.put("STATUS_CHANGE_TIME", statusChangedTime);
            int status = -1;
            if(resourceJsonObj.has("status")) {
                status = resourceJsonObj.getInt("status");
            }
            syncMap.put("STATUS", status);
            FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
            // The description comes from the file system's resource info rather than the JSON;
            // null or empty descriptions are not put in the map.
            ShowResourceInfo resourceInfo = fsApi.getResourceInfo(resourceId);
            String description = (String) resourceInfo.getData().get("DESCRIPTION");
            if((description != null) && !description.isEmpty() && description.length() > 0) {
                description = EncodingUtil.removeEscapeSequences(description);
                syncMap.put("ENCRYPTED_DESCRIPTION", description);
            }
            String extn = (String) resourceJsonObj.get("extension");
            syncMap.put("EXTENSION", extn);
            int scope = -1;
            if(resourceJsonObj.has("scope")) {
                scope = resourceJsonObj.getInt("scope");
            }
            syncMap.put("SCOPE", scope);
        }
        return syncMap;
    }

    @Override
    public DocumentsInfo createNewDocument(UserInfo userInfo, String docName, ThemeVO themeObj, String folderId, int referrer) throws Exception {
        String themeDocId = themeObj.getThemeId();
        validateTheme(themeDocId);
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
        String resourceId = fsApi.addResource(userInfo.getOwnerId(), userInfo.getCreatorId(), docName, folderId, 2201);
        return createDocument(userInfo, resourceId, docName, themeObj, folderId, referrer, 2);
    }

    @Override
    public DocumentsInfo createNewDocument(UserInfo userInfo, String docName, Long themeDocId, String folderId, int referrer) throws Exception {
        validateTheme(themeDocId.toString());
    	ThemeVO themeObj = new ThemeVO(themeDocId.toString());

        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
        String resourceId = fsApi.addResource(userInfo.getOwnerId(), userInfo.getCreatorId(), docName, folderId, 2201);
        return createDocument(userInfo, resourceId, docName, themeObj, folderId, referrer, 2);
    }

    @Override
    public DocumentsInfo createNewDocument(UserInfo userInfo, String resourceId, String docName, Long themeDocId, String folderId, int referrer) throws Exception{
    	validateTheme(themeDocId.toString());
    	ThemeVO themeObj = new ThemeVO(themeDocId.toString());
        return createDocument(userInfo, resourceId, docName, themeObj, folderId, referrer, 2);
    }
    
    @Override
    public DocumentsInfo createNewDocument(UserInfo userInfo, String resourceId, String docName, ThemeVO themeObj, String folderId, int referrer) throws Exception{
        return createDocument(userInfo, resourceId, docName, themeObj, folderId, referrer, 2);
    }

    @Override
    public DocumentsInfo createNewDocument(UserInfo userInfo, String resourceId, String docName, Long themeDocId, String folderId, int referrer, int docType) throws Exception{
    	validateTheme(themeDocId.toString());
    	ThemeVO themeObj = new ThemeVO(themeDocId.toString());
        return createDocument(userInfo, resourceId, docName, themeObj, folderId, referrer, docType);
    }

    /**
     * Shared path of the createNewDocument overloads: makes sure a file-system resource exists,
     * inserts the row with default slides requested, activates it with state 2, builds the saved
     * proto from the theme if none exists yet, then sends event 30. The returned map also carries
     * NAME set to the unescaped name.
     */
    private DocumentsInfo createDocument(UserInfo userInfo, String resourceId, String docName, ThemeVO themeObj, String folderId, int referrer, int docType) throws Exception {
        String description = "";
        String tags = "";
        boolean createDefaultSlides = true;
        docName = EncodingUtil.removeEscapeSequences(docName);
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
        ShowResourceInfo resourceInfo = fsApi.getResourceInfo(resourceId);
        // When the file system does not know the given resource id, a new resource is created, so
        // the row and the returned map carry that new id, not the one passed in.
        if(resourceInfo == null) {
        	logger.log(Level.WARNING, "[createNewDocument] for resourceId {0} there is no ResourceInfo available, hence going to create new resource", new String[] {resourceId});
        	resourceId = fsApi.addResource(userInfo.getOwnerId(), userInfo.getCreatorId(), docName, folderId, 2201);
        	resourceInfo = fsApi.getResourceInfo(resourceId);
        }
        // A null folder falls back to the resource's parent id.
        folderId = folderId == null ? resourceInfo.getParentId() : folderId;
        DocumentsInfo docInfo = create(userInfo, resourceId, docName, themeObj, description, tags, folderId, createDefaultSlides, referrer, docType);
        docInfo.put("NAME", docName);
        Long docId = (Long)docInfo.get("DOCUMENT_ID");
        // activateResource overwrites the STATE 0 written by create with 2 and both timestamps
        // with the current time.
        activateResource(userInfo, docId, resourceId, docInfo, Integer.valueOf(2));
        
        //Create and save plain theme document
    	DocumentProtos.Document doc = ShowCommonAPI.getInstance().getDocumentDataAPI(userInfo.getResourceSpace()).getSavedDocument(userInfo, docId, false);
        // The saved-document check decides whether the theme copy runs, so a proto already saved
        // for this id is left alone.
        if(doc == null) {
        	createDefaultDocument(themeObj, userInfo, docId);
        }

        Hashtable msg = new Hashtable();
        msg.put("resourceId", resourceId);
        msg.put("action", "CREATE_NEW_DOCUMENT");
        msg.put("themeInfo", themeObj);
        Hashtable eventData = new Hashtable();
        // The event is addressed to WmsService.EXPLORER with the user's WMS name as recipient.
        eventData.put("crossProduct", WmsService.EXPLORER);
        eventData.put("recipients", userInfo.getWmsUname());
        eventData.put("msg", msg);

        EventHandlerLookup.getEventHandler(userInfo.getResourceSpace()).notifyListeners(30,
                userInfo, eventData);

        return docInfo;
    }

    @Override
    public Collection getAllDocs(UserInfo userInfo, int count) throws Exception {
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
        SelectQuery query = new SelectQueryImpl(Table.getTable("Documents"));
        ArrayList<Column> cols = new ArrayList();
        cols.add(Column.getColumn("Documents", "DOCUMENT_ID"));
        query.addSelectColumns(cols);
        Criteria criteria = new Criteria(Column.getColumn("Documents", "AUTHOR_NAME"), userInfo.getResourceSpace(), 0);
        String loginName = userInfo.getLoginName();
        if(loginName != null) {
        	criteria = criteria.or(new Criteria(Column.getColumn("Documents", "AUTHOR_NAME"), loginName, 0));
        }

        query.setRange(new Range(0, count));
        query.setCriteria(criteria);
        DataObject data = persistence.get(query);
        logger.log(Level.INFO, "AllDocIds : {0}, Query : {1}", new String[]{String.valueOf(data), String.valueOf(query)});
        if(!data.isEmpty()) {
            return QueryUtil.getColumnValues(data.getRows("Documents"), "DOCUMENT_ID");
        }
        return null;
    }

    @Override
    public Collection<?> getDocumentsInfo(UserInfo userInfo, int from, int count, int type) throws Exception {
        return getDocumentsInfo(userInfo, null, type, from, count);
    }


    @Override
    public Collection<?> getDocumentsInfo(UserInfo userInfo, List<Long> docIds, int type, int from, int count) throws Exception {
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
        SelectQuery query = new SelectQueryImpl(Table.getTable("Documents"));
        query.addSelectColumn(Column.getColumn("Documents", "*"));
        Criteria criteria = new Criteria(Column.getColumn("Documents", "AUTHOR_NAME"), userInfo.getResourceSpace(), 0);
        criteria = criteria.or(new Criteria(Column.getColumn("Documents", "AUTHOR_NAME"), userInfo.getLoginName(), 0));
        criteria = criteria.and(new Criteria(Column.getColumn("Documents", "DOCUMENT_TYPE"), type, 0));
        if(docIds != null && docIds.size() > 0) {
            criteria = criteria.and(new Criteria(Column.getColumn("Documents", "DOCUMENT_ID"), docIds.toArray(), 8));
        }
        criteria = criteria.and(new Criteria(Column.getColumn("Documents", "DEL_TIME"), -1, 0));
        if(from!=-1 && count !=-1 ) {
            query.setRange(new Range(from, count));
        }
        query.setCriteria(criteria);
        DataObject data = persistence.get(query);
        if(!data.isEmpty()) {
            return QueryUtil.getRowsAsListOfMaps("Documents", data);
        }
        return null;
    }

    @Override
    public void rename(UserInfo owner, Long docId, String newName, UserInfo renameBy) throws Exception {
        DocumentsInfo docInfo = getDocumentInfo(owner.getResourceSpace(), null, docId);
        String rsrcId = (String) docInfo.get("RESOURCE_ID");
        newName = EncodingUtil.removeEscapeSequences(newName);
        Integer referrer = GeneralUtils.getReferrer(docInfo);
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
        fsApi.renameResource(owner.getResourceSpace(), rsrcId, newName, renameBy.getCreatorId());
        updateDocumentName(owner, docId, newName);
    }

    /**
     * Rejects a theme id unknown to ShowThemesAPIImpl with AccessControlException code 3865.
     */
    private void validateTheme(String themeDocId) throws AccessControlException {
        if (!ShowThemesAPIImpl.getInstance().isValidTheme(themeDocId)) {
            logger.log(Level.INFO, "Theme does not exists {0}", new String[] { themeDocId });
            throw new AccessControlException(3865,String.valueOf(themeDocId));
        }
    }

    @Override
    public void updateDocumentName(UserInfo owner, Long docId, String newName) throws Exception {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("DOCUMENT_NAME_URL", "");
        values.put("ENCRYPTED_DOCUMENT_NAME_URL", newName);
        values.put("DOCUMENT_NAME", "");
        values.put("ENCRYPTED_DOCUMENT_NAME", newName);
        updateValues(owner, docId, values);
    }

    @Override
    public Collection getDocumentsInfo(UserInfo ownerInfo, String[] resourceIds, String sortByStr, boolean isAscending) throws Exception {
        Iterator rowIter = getDocInfoItr(ownerInfo, resourceIds);
        return QueryUtil.getRowsAsSortedListOfMaps(rowIter, sortByStr, isAscending, Boolean.TRUE.booleanValue());
    }

    @Override
    public Collection getDocumentsInfo(UserInfo ownerInfo, String[] resourceIds, String sortByStr, boolean isAscending, int fromIndex, int limit) throws Exception {
        Iterator rowIter = getDocInfoItr(ownerInfo, resourceIds);
        return QueryUtil.getRowsAsSortedListOfMaps(rowIter, sortByStr, isAscending, Boolean.TRUE.booleanValue(), fromIndex, limit);
    }

    /**
     * Selects every row with any of the resource ids in the owner's space, with no author or
     * deletion filter.
     */
    private Iterator getDocInfoItr(UserInfo ownerInfo, String[] resourceIds) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("Documents", "RESOURCE_ID"), resourceIds, 8);
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
        SelectQuery query = QueryConstructor.get("Documents", criteria);
        DataObject data = persistence.get(query);
        return data.getRows("Documents");
    }

    @Override
    public int getPresentationCount(UserInfo currUser) throws Exception {
        List<Integer> resourceTypes = new ArrayList<>();
        resourceTypes.add(Integer.valueOf(2201));
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(1);
        Integer totalCount = 0;
        totalCount = fsApi.getResourceCount(currUser.getOwnerId(), resourceTypes, Integer.valueOf(1), Integer.valueOf(0));
        
        return totalCount;
    }

    @Override
    public Map getResourceAdditionalInfo(int referrer,String ownerId,String resourceId) throws Exception {

        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
        return fsApi.getResourceAdditionalInfo(ownerId, resourceId);
        
    }

	@Override
	public Map<Object, Collection<?>> getActiveDocumentInfo(String dbSpace, String[] rsrcIdArr) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("Documents", "RESOURCE_ID"), rsrcIdArr, 8);

		Criteria criteria1 = new Criteria(Column.getColumn("Documents", "STATE"), 1, 0);
		criteria1 = criteria1.or(new Criteria(Column.getColumn("Documents", "STATE"), 2, 0));
		criteria = criteria.and(criteria1);

		Map<Object, Collection<?>> docsInfo =  QueryUtil.getRowsAsMapOfListOfMaps("Documents", criteria, "RESOURCE_ID", dbSpace);
		return docsInfo;
	}
	
	@Override
    public Collection getModifiedDocumentInfo(UserInfo ownerInfo, long fromTime, long toTime, int from, int limit) throws Exception {
        Criteria cri=new Criteria(Column.getColumn("Documents", "LAST_MODIFIED_TIME"), fromTime, 5);
        cri = cri.and(new Criteria(Column.getColumn("Documents", "LAST_MODIFIED_TIME"), Long.valueOf(toTime), 7));
        cri = cri.and(new Criteria(Column.getColumn("Documents", "DOCUMENT_TYPE"), Integer.valueOf(2), 0));
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
        SelectQuery query = QueryConstructor.get("Documents", cri);
        DataObject dObj = persistence.get(query);
        Iterator rowIter = dObj.getRows("Documents");
        return QueryUtil.getRowsAsSortedListOfMaps(rowIter, "CREATED_DATE", true, Boolean.TRUE.booleanValue(), from , limit);
    }

	@Override
	public int getModifiedDocumentsCount(UserInfo ownerInfo, long fromTime, long toTime) throws Exception {
		Criteria cri=new Criteria(new Column("Documents", "LAST_MODIFIED_TIME"), fromTime, 5);
        cri = cri.and(new Criteria(new Column("Documents", "LAST_MODIFIED_TIME"), Long.valueOf(toTime), 7));
        cri = cri.and(new Criteria(new Column("Documents", "DOCUMENT_TYPE"), Integer.valueOf(2), 0));
        return QueryUtil.getCount("Documents", cri, ownerInfo.getResourceSpace());
	}

    @Override
    public Collection<DocumentsInfo> getSelectedDocInfo(UserInfo ownerInfo, int from, int count, int type, List columns) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("Documents", "AUTHOR_NAME"), ownerInfo.getResourceSpace(), 0);
        criteria = criteria.and(new Criteria(Column.getColumn("Documents", "DOCUMENT_TYPE"), type, 0));
        criteria = criteria.and(new Criteria(Column.getColumn("Documents", "DEL_TIME"), -1, 0));
        return getSelectedColumns(ownerInfo, columns, from, count, criteria);
    }

    @Override
    public Collection<DocumentsInfo> getSelectedDocInfo(UserInfo ownerInfo, List columns, String[] resourceIds) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("Documents", "AUTHOR_NAME"), ownerInfo.getResourceSpace(), 0);
        criteria = criteria.and(new Criteria(Column.getColumn("Documents", "DEL_TIME"), -1, 0));
        criteria = criteria.and(new Criteria(Column.getColumn("Documents", "RESOURCE_ID"), resourceIds, 8));
        return getSelectedColumns(ownerInfo, columns, -1, -1, criteria);
    }

    /**
     * DOCUMENT_ID is always selected first and skipped in the list so it is not added twice;
     * column names must be Strings. Paging applies only when both from and count are not -1, and
     * null is returned when nothing matches.
     */
    private Collection<DocumentsInfo> getSelectedColumns(UserInfo ownerInfo, List columns, int from, int count, Criteria criteria) throws Exception {
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
        SelectQuery query = new SelectQueryImpl(Table.getTable("Documents"));
        query.addSelectColumn(Column.getColumn("Documents", "DOCUMENT_ID"));
        Iterator colItr = columns.iterator();
        while(colItr.hasNext()) {
            String col = (String)colItr.next();
            if(!col.equals("DOCUMENT_ID")) {
                query.addSelectColumn(Column.getColumn("Documents", col));
            }
        }
        if(from!=-1 && count !=-1 ) {
            query.setRange(new Range(from, count));
        }
        query.setCriteria(criteria);
        DataObject data = persistence.get(query);
        if(!data.isEmpty()) {
            return QueryUtil.getRowsAsListOfMaps("Documents", data);
        }
        return null;
    }

    @Override
    public Long getFirstLayoutKey(UserInfo ownerInfo, Long docId) throws Exception {
        ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
        DocumentDataAPI documentDataAPI = showCommonAPI.getDocumentDataAPI(ownerInfo.getResourceSpace());
        DocumentProtos.Document doc=documentDataAPI.getSavedDocument(ownerInfo, docId, false);
        Long[] allLayoutIds = ProtoUtil.getAllLayoutIds(doc);
        return allLayoutIds[0];
    }

    @Override
    public Map<Object,Map<String,Object>> getDocumentsInfoMap(UserInfo ownerInfo, String[] resourceIds, String columnKey) throws Exception{
        Iterator docInfoItr = getDocInfoItr(ownerInfo, resourceIds);
        return QueryUtil.getRowsAsMapOfMap(docInfoItr, columnKey);
    }

    @Override
    public DocumentsInfo getSelectedDocInfo(String dbSpaceId, Long docId, List<Column> columnList) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("Documents", "DOCUMENT_ID"), docId, 0);
        return getSelectedColumns(dbSpaceId, columnList, criteria);
    }

    /**
     * Adds DOCUMENT_ID when the list does not already contain it, then reads the first matching
     * row and returns it as a map.
     */
    private DocumentsInfo getSelectedColumns(String dbSpaceId, List<Column> columns, Criteria criteria) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Documents"));

        Column documentIdColumn = Column.getColumn("Documents", "DOCUMENT_ID");
        if (!columns.contains(documentIdColumn)) {
            selectQuery.addSelectColumn(documentIdColumn);
        }

        selectQuery.addSelectColumns(columns);
        selectQuery.setCriteria(criteria);

        Row row = QueryUtil.getRow(selectQuery, "Documents", dbSpaceId);
        return (DocumentsInfo) QueryUtil.getRowAsMap(row);
    }

    @Override
    public DocumentsInfo getSelectedDocInfo(String dbSpaceId, String resourceId, List<Column> columnList) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("Documents", "RESOURCE_ID"), resourceId, 0);
        return getSelectedColumns(dbSpaceId, columnList, criteria);
    }

    @Override
    public DocumentProtos.Document getVersionedDocument(UserInfo userInfo, Long docId, Long versionId) throws Exception {
        VersionsAPI versionsAPI = ShowCommonAPI.getInstance().getVersionsAPI(userInfo.getResourceSpace());
        VersionsInfo versionsInfo = versionsAPI.getMetaDataInfo(userInfo, docId, versionId);
        String resourceVersionId = (String) versionsInfo.get("RESOURCE_VERSION_ID");
        Map versionInfoMap = versionsAPI.getVersionInfoMap(userInfo, docId, resourceVersionId);
        DocumentProtos.Document document = (DocumentProtos.Document) versionInfoMap.get("doc");

        return document;
    }

    @Override
    public DocumentsInfo getDocumentInfo(String dbSpace, String resourceId, Long docId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Documents"));
        selectQuery.addSelectColumn(Column.getColumn("Documents", "*"));

        if (resourceId != null) {
            selectQuery.setCriteria(new Criteria(Column.getColumn("Documents", "RESOURCE_ID"), resourceId, 0));
        }
        if (docId != null) {
            selectQuery.setCriteria(new Criteria(Column.getColumn("Documents", "DOCUMENT_ID"), docId, 0));
        }
        String documentCachePersistence = "DocumentCachePersistence";
        QueryAPI queryAPI = QueryFactory.getInstance().getQueryAPI(dbSpace, "Documents", selectQuery, documentCachePersistence);
        DataObject dataObject = queryAPI.getDataObject(dbSpace,selectQuery, documentCachePersistence);
        if (dataObject != null && !dataObject.isEmpty()) {
            return (DocumentsInfo) QueryUtil.getRowAsMap(dataObject.getRow("Documents"));
        }

        return null;
    }

    @Override
    public String getResourceId(String dbSpace, Long docId) throws Exception {
        DocumentsInfo documentsInfo = getDocumentInfo(dbSpace, null, docId);
        if (documentsInfo == null) {
            return null;
        }
        return (String) documentsInfo.get("RESOURCE_ID");
    }

    @Override
    public Long getDocumentId(String dbSpace, String resourceId) throws Exception {
        DocumentsInfo documentsInfo = getDocumentInfo(dbSpace, resourceId, null);
        if (documentsInfo == null) {
            return null;
        }
        return (Long) documentsInfo.get("DOCUMENT_ID");
    }

    @Override
    public void updateValues(UserInfo userInfo,Long docId, Map<String,Object> values) throws Exception{
        Criteria cri = getDocCriteria(docId);
        QueryUtil.update("Documents", cri, values, userInfo.getResourceSpace());
        dropCache(userInfo, values);
    }

    @Override
    public void updateValues(String resourceSpace,Long docId, Map<String,Object> values) throws Exception{
        Criteria cri = getDocCriteria(docId);
        QueryUtil.update("Documents", cri, values, resourceSpace);
        dropCache(resourceSpace, values);
    }

    /**
     * Invalidates the whole DocumentCachePersistence cache of the resource space, not just this
     * row, and only when caching is enabled for Documents.
     */
    private void dropCache(String resourceSpace, Map<String,Object> values) throws Exception{
        if (CacheUtil.cacheEnabled("Documents") && dropCache(values)) {
            String documentCachePersistence = "DocumentCachePersistence";
            CommonAPILookUp commonAPILookUp = CommonAPILookUp.getInstance();
            SASCacheAPI sasCacheAPI = commonAPILookUp.getSASCacheAPI(resourceSpace);
            sasCacheAPI.invalidate(documentCachePersistence);
        }
    }

    /**
     * Same as the String overload, taking the resource space from userInfo.
     */
    private void dropCache(UserInfo userInfo, Map<String,Object> values) throws Exception{
        if (CacheUtil.cacheEnabled("Documents") && dropCache(values)) {
            String documentCachePersistence = "DocumentCachePersistence";
            CommonAPILookUp commonAPILookUp = CommonAPILookUp.getInstance();
            SASCacheAPI sasCacheAPI = commonAPILookUp.getSASCacheAPI(userInfo.getResourceSpace());
            sasCacheAPI.invalidate(documentCachePersistence);
        }
    }

    // Cache is dropped only when a column other than the frequently updated ones changes
    private boolean dropCache(Map values) {

        // Example: {LAST_MODIFIED_TIME: t} keeps the cache, {STATE: 2, LAST_MODIFIED_TIME: t}
        // drops it, and an empty map keeps it because the loop finds no key.
        Iterator iterator = values.keySet().iterator();
        List<String> arr = new ArrayList<>(Arrays.asList("LAST_AUTHOR_NAME", "LAST_MODIFIED_TIME", "LAST_SAVED_VERSION"));
        boolean dropCache = false;
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (!arr.contains(key)) {
                dropCache = true;
                break;
            }
        }
        return dropCache;
    }

    @Override
    public Collection<DocumentsInfo> getDocumentIdListCreatedBefore(String dbSpace, String creator, long createdTime, int from, int limit) throws Exception {
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpace);
        SelectQuery query = new SelectQueryImpl(Table.getTable("Documents"));
        query.addSelectColumn(Column.getColumn("Documents", "*"));
        Criteria criteria = new Criteria(Column.getColumn("Documents", "AUTHOR_NAME"), dbSpace, 0);
        criteria = criteria.and(new Criteria(Column.getColumn("Documents", "DOCUMENT_TYPE"), Integer.valueOf(2), 0));
        criteria = criteria.and(new Criteria(Column.getColumn("Documents", "STATE"), Integer.valueOf(1), 0));
        criteria = criteria.and(new Criteria(Column.getColumn("Documents", "DEL_TIME"), -1, 0));
        criteria = criteria.and(new Criteria(Column.getColumn("Documents", "ZS_CREATOR"), creator, 0));
        criteria = criteria.and(new Criteria(Column.getColumn("Documents", "CREATED_DATE"), createdTime, 6));

        query.setRange(new Range(from, limit));
        query.setCriteria(criteria);
        DataObject data = persistence.get(query);
        if (!data.isEmpty()) {
            return QueryUtil.getRowsAsListOfMaps("Documents", data);
        }
        return null;
    }

    @Override
    public Map<Long,String> getDocumentIdsMap(String resourceSpace, Set<String> resourceIds) throws Exception{
        Map<Long, String> documentResourceMap=new HashMap<>();
        String[] resourceIdArr = resourceIds.toArray(new String[resourceIds.size()]);
        List<String> columnsNames=new ArrayList<>();
        columnsNames.add("DOCUMENT_ID");
        columnsNames.add("RESOURCE_ID");
        DataObject dataObject =getDocumentDataObject(resourceSpace, resourceIdArr , null,columnsNames);
        if (dataObject != null && !dataObject.isEmpty()) {
            Iterator iter = dataObject.getRows("Documents");
            while(iter.hasNext()) {
                Row rw = (Row) iter.next();
                String resourceId= (String)rw.get("RESOURCE_ID");
                Long docId= (Long)rw.get("DOCUMENT_ID");
                documentResourceMap.put(docId,resourceId);
            }
        }
        else {
            logger.log(Level.INFO, "DataObject Found empty while getDocumentIdsMap having resourceSpace:{0} and resourceIds:{1}", new String[]{resourceSpace, resourceIds.toString()});
        }
        return documentResourceMap;
    }

    /**
     * Filter choice: when both arrays are non-empty both are used, otherwise the non-empty one;
     * with neither, the criteria stays null and is passed to setCriteria as null. Only the listed
     * column names are selected.
     */
    private DataObject getDocumentDataObject(String resourceSpace, String[] resourceIdArr, Long[] documentIdArr,List<String> columnsNames) throws Exception {
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(resourceSpace);
        Criteria cri = null;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Documents"));

        if(resourceIdArr!=null && documentIdArr!=null  && resourceIdArr.length!=0 && documentIdArr.length!=0){
            cri = new Criteria(new Column("Documents", "RESOURCE_ID"), resourceIdArr, 8);
            cri = cri.and(new Criteria(new Column("Documents", "DOCUMENT_ID"), documentIdArr, 8));
        }else if(resourceIdArr!=null &&  resourceIdArr.length!=0){
            cri = new Criteria(new Column("Documents", "RESOURCE_ID"), resourceIdArr, 8);
        }
        else if(documentIdArr!=null &&  documentIdArr.length!=0){
            cri = new Criteria(new Column("Documents", "DOCUMENT_ID"), documentIdArr, 8);
        }

        for (String columnName:columnsNames) {
            selectQuery.addSelectColumn(Column.getColumn("Documents", columnName));
        }
        selectQuery.setCriteria(cri);
        DataObject data = persistence.get(selectQuery);
        return data;
    }




    @Override
    public int getLastAppliedVersion(String resourceSpace, long docId) throws Exception {
        Row row = QueryUtil.getRow("Documents", getCriteria(docId, null), resourceSpace);
        return row != null ? (int) row.get("LAST_APPLIED_VERSION") : -1;
    }

    @Override
    public void updateLastAppliedVersion(String resourceSpace, long docId, int lastAppliedVersion) throws Exception {
        Criteria criteria = getCriteria(docId, null);
        Row row = QueryUtil.getRow("Documents", criteria, resourceSpace);
        if (row != null) {
            updateLastAppliedVersion(resourceSpace, criteria, lastAppliedVersion);
        }
    }

    /**
     * criteria.getValue returns the document id set by getCriteria; it is logged with the number
     * of rows updated.
     */
    private void updateLastAppliedVersion(String resourceSpace, Criteria criteria, int lastAppliedVersion) throws Exception {
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(String.valueOf(resourceSpace));
        UpdateQueryImpl updateQuery = new UpdateQueryImpl("Documents");
        updateQuery.setUpdateColumn("LAST_APPLIED_VERSION", lastAppliedVersion);
        updateQuery.setCriteria(criteria);
        int noOfRowsUpdated = persistence.update(updateQuery);

        logger.log(Level.INFO, "Updated LAV in DB for DocId - {0}, resourceSpace - {1}, LAV - {2}, No. of rows updated - {3}"
                , new String[]{String.valueOf((Object) criteria.getValue()), resourceSpace, String.valueOf(lastAppliedVersion), String.valueOf(noOfRowsUpdated)});
    }

    @Override
    public Collection<?> getDocumentsInfoForMigration(UserInfo ownerInfo, List<Long> docIds) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("Documents"));
        query.addSelectColumn(Column.getColumn("Documents", "DOCUMENT_ID"));
        query.addSelectColumn(Column.getColumn("Documents", "RESOURCE_ID"));
        query.addSelectColumn(Column.getColumn("Documents", "LAST_MODIFIED_TIME"));
        query.addSelectColumn(Column.getColumn("Documents", "LAST_AUTHOR_NAME"));
        query.addSelectColumn(Column.getColumn("Documents", "ZS_CREATOR"));


        Criteria criteria = new Criteria(Column.getColumn("Documents", "DOCUMENT_ID"), docIds.toArray(), 8);
        query.setCriteria(criteria);
        Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
        DataObject data = persistence.get(query);
        if(!data.isEmpty()) {
            return QueryUtil.getRowsAsListOfMaps("Documents", data);
        }
        return null;
    }
}
