/*
 * Keeps the slide records of a presentation document in the Slides table of the owner's resource
 * space, and stores each slide's proto, PDF and PNG payloads through Store objects from
 * StoreFactory. Creating a slide takes two steps: a Slides row is added, which yields SLIDE_ID,
 * and then write stores the message under that id. Row creation also fires one usage event per
 * slide through addMics. Slide lists are read either from Slides rows or from the relationship
 * list of the saved document proto, whose keys hold slide ids as text. Most payloads are addressed
 * by slide id, a prefix or type, an extension and docId as a string.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.api.SlideToPdfCreator;
import com.adventnet.zoho.show.server.db.info.SlidesInfo;
import com.adventnet.zoho.show.server.util.ImageUtil;
import com.google.protobuf.Message;
import com.zoho.accounts.AccountsConstants;
import com.zoho.common.PageSizeProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.store.StoreUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.server.db.api.DocumentDataAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.util.ShowDocumentUtil;
import com.zoho.show.util.ShowCommonUtil;
import com.zoho.show.util.WorkspaceUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Holds no state of its own; every call resolves the persistence or store again from the UserInfo
 * resource space, so one instance can be shared.
 */
public class SlideAPIImpl implements SlideAPI {

	private static Logger logger = Logger.getLogger(SlideAPIImpl.class.getName());
	
	/**
	 * Adds a Slides row to get an id for the master, then stores the master proto through the
	 * master-slide store rather than the slide store.
	 */
	@Override
	public Long create(UserInfo ownerInfo,Long docId,MasterProtos.Master master) throws Exception {
		Long masterId = createResource(ownerInfo, docId);
		if(masterId == null){
			throw new Exception("Slide resource could not be created for docId " + docId);
		}
		return writeMaster(ownerInfo, docId, masterId, master);
	}

	@Override
	public Long create(UserInfo ownerInfo,Long docId,SlideProtos.Slide slide) throws Exception {
		return this.create(ownerInfo, docId,(Long) null,(Message) slide);
	}

	@Override
	public Long create(UserInfo ownerInfo,Long docId,Long slideId,SlideProtos.Slide slide) throws Exception {
		return this.create(ownerInfo, docId, slideId,(Message) slide);
	}
	
	/**
	 * A null slideId means a new row is made first; a given slideId is written without checking
	 * that its row exists.
	 */
	private Long create(UserInfo ownerInfo,Long docId,Long slideId,Message message) throws Exception{
		if(slideId == null){
			slideId = createResource(ownerInfo, docId);
			if(slideId == null){
				throw new Exception("Slide resource could not be created for docId " + docId);
			}
		}
		return write(ownerInfo, docId, slideId, message);
	}

	/**
	 * Any failure is logged and yields null, so every caller must check for null. The create
	 * methods turn null into an exception.
	 */
	@Override
	public Long createResource(UserInfo ownerInfo,Long docId) {
		Long slideId = null;
		try{
			Persistence per = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
			DataObject d = per.constructDataObject(); 
			// Column 2 takes docId; columns 2 and 3 are set by index while the rest are set by
			// name.
			Row rw = new Row("Slides"); 
			rw.set(2, docId); 

			long modTime = System.currentTimeMillis();
			rw.set("LAST_MODIFIED_TIME", modTime);

			Long ukId = StoreUtil.getUniqueKeyId(ownerInfo.getResourceSpace());
			rw.set("UNIQUE_KEY_ID", ukId);
			rw.set(3, (long) 1);
			rw.set("SLIDE_SEQUENCE", 1l);
			d.addRow(rw); 
			per.add(d); 
			// SLIDE_ID is read back from the same row after add, so it holds whatever value the
			// persistence layer set during the insert.
			slideId =(Long) rw.get("SLIDE_ID");
			// Counts one slide; with a null rid, addMics takes the workspace-based event path.
			addMics(ownerInfo, 1, null, null);
			logger.log(Level.INFO, " Slide db creation done :: Info - resourceSpace - {0}, creatorId {1}, docId {2}, slideId {3} ", new String[]{ownerInfo.getResourceSpace(), ownerInfo.getCreatorId(), String.valueOf(docId), String.valueOf(slideId)});
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while adding slide to DB :: {0} " , new String[]{IOUtil.getExceptionAsString(e)});
		}
		return slideId;
	} 

	/**
	 * Stores the message under the name slideId with extension "dat", in the store picked for this
	 * slide; the returned id is the one passed in.
	 */
	@Override
	public Long write(UserInfo ownerInfo,Long docId,Long slideId, Message message) throws Exception {
		StoreFactory factory = StoreFactory.getInstance();
		Store store = factory.getSlideStore(ownerInfo, docId, slideId);
		store.write(slideId, "dat", message, docId.toString());
		logger.log(Level.INFO, "Slide proto written was done and info :: creatorId {0}, docId {1}, slideId {2}", new String[]{ownerInfo.getCreatorId(), String.valueOf(docId), String.valueOf(slideId)});

		return slideId;
	}

	@Override
	public Long writeMaster(UserInfo ownerInfo,Long docId,Long masterId, Message message) throws Exception {
		StoreFactory factory = StoreFactory.getInstance();
		Store store = factory.getMasterSlideStore(ownerInfo, docId, masterId);
		store.write(masterId, "dat", message, docId.toString());
		return masterId;
	}

	@Override
	public Long writePdf(UserInfo ownerInfo,Long docId,Long slideId,String prefix,InputStream is) throws Exception {
		StoreFactory factory = StoreFactory.getInstance();
		Store store = factory.getSlideStore(ownerInfo, docId, slideId);
		if(prefix != null){
			store.write(slideId, prefix,"pdf",is, docId.toString());
		}else{
			store.write(slideId, "two", "pdf",is, docId.toString());
		}

		return slideId;
	}

	@Override
	public InputStream getPdfStream(UserInfo ownerInfo,Long docId,Long slideId,String prefix) throws Exception{
		StoreFactory factory = StoreFactory.getInstance();
		Store store = factory.getSlideStore(ownerInfo, docId, slideId);
		InputStream is = null;
		if(prefix != null){
			is = store.read(slideId, prefix,"pdf", docId.toString());
		}else{
			is = store.read(slideId, "two", "pdf", docId.toString());
		}

		return is;
	}
	
	@Override
	public Long writeSlideImage(UserInfo ownerInfo,Long docId,Long slideId,String prefix,String type,InputStream is) throws Exception{
		StoreFactory factory = StoreFactory.getInstance();
		Store store = factory.getSlideStore(ownerInfo, docId, slideId);
		prefix = prefix == null ? "" : prefix;
		logger.log(Level.INFO, "Writing PDF/Img of document: docId = {0}, slideId = {1}, prefix = {2}, type={3}", new Object[]{String.valueOf(docId),String.valueOf(slideId),prefix,type});
		store.write(slideId,prefix+type,"png",is, docId.toString());
		return slideId;
	}
	
	public InputStream getSmallSlideThumbnail(UserInfo ownerInfo,Long docId,Long slideId) throws Exception{
		StoreFactory factory = StoreFactory.getInstance();
		Store store = factory.getSlideStore(ownerInfo, docId, slideId);
		return  store.read(slideId, "300x170","png", docId.toString());
	}
	
	/**
	 * Same as createClipId(ownerInfo, false), so FILE_EXTN is left unset.
	 */
	public Long createClipId(UserInfo ownerInfo) throws Exception{
		return createClipId(ownerInfo, false);
	}
	
	@Override
	public Long createClipId(UserInfo ownerInfo,boolean isSheet) throws Exception{

		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		DataObject d = persistence.constructDataObject();
		Row rw = new Row("Clipboard"); 
		
		Long ukId = StoreUtil.getUniqueKeyId(ownerInfo.getResourceSpace());
		rw.set("UNIQUE_KEY_ID", ukId);
		rw.set("AUTHOR_NAME",ownerInfo.getResourceSpace());
		if(isSheet) {
			rw.set("FILE_EXTN", "sheet");
		} 
		d.addRow(rw);
		persistence.add(d);
		
		return (Long) rw.get("CLIP_ID");
	}

	@Override
	public Collection<SlidesInfo> getSlidesMetaData(UserInfo ownerInfo, Long docId,
			Collection slideIds) throws Exception {
		
		DataObject data = getAllSlides(ownerInfo,docId,slideIds);
		
		return QueryUtil.getRowsAsListOfMaps("Slides","UniqueKeys",data,null,false);
	}

	/**
	 * Queries Slides together with UniqueKeys, using the join flags false and true and the
	 * document criteria, and sorts the result on SLIDE_SEQUENCE.
	 */
	private DataObject getAllSlides(UserInfo ownerInfo,Long docId,Collection slideIds) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		List tableNames = Arrays.asList(new String[]{"Slides","UniqueKeys"});
		boolean[] isLeftJoins = {false,true};
		SelectQuery query = QueryConstructor.get(tableNames, isLeftJoins, getSlideDocCriteria(docId,slideIds));
		SortColumn sortColumn = new SortColumn("Slides", "SLIDE_SEQUENCE",true); 
		query.addSortColumn(sortColumn);
		DataObject data = persistence.get(query);
		return data;
	}
	
	/**
	 * Returns only those of the given slide ids that have an entry in SlidesDFSStore.
	 */
	@Override
	public Set<Long> getActiveSlideIds(String resourceSpace,Set<Long> slideIds) throws Exception {
		// An empty input gives an empty id array; a query that finds nothing is logged and returns
		// an empty set, never null.
		Long[] sldIds = slideIds.toArray(new Long[0]);
		Criteria cri = new Criteria(new Column("SlidesDFSStore" ,"SLIDE_ID"),sldIds,8);
		DataObject dataObject =  QueryUtil.getDataObject("SlidesDFSStore",cri,resourceSpace);
		Set<Long> ids=new HashSet<Long>();
		if(dataObject != null && !dataObject.isEmpty()) {
			Collection<?> slideDfsInfo = QueryUtil.getRowsAsListOfMaps("SlidesDFSStore", dataObject);
			for(Iterator iterator = slideDfsInfo.iterator(); iterator.hasNext();) {
				Map info = (Map) iterator.next();
				Long slideId = (Long) info.get("SLIDE_ID");
				ids.add(slideId);
			}			
			return ids;
		}
		logger.log(Level.SEVERE,"DataObject Found empty while getDocumentResourceIds having resourceSpace:{0} and slideIds:{1}",new Object[] {resourceSpace,slideIds.toString()});
		return ids;
	}

	/**
	 * A null slideIds leaves only the DOCUMENT_ID condition, which matches every slide of the
	 * document. Otherwise the SLIDE_ID list is ANDed in.
	 */
	private Criteria getSlideDocCriteria(Long docId,
			Collection slideIds) throws Exception{
		Criteria cri = new Criteria(Column.getColumn("Slides", "DOCUMENT_ID"), docId, 0); 
		if(slideIds !=null){
			Object[] slides = slideIds.toArray();
			cri = cri.and(new Criteria(Column.getColumn("Slides", "SLIDE_ID"), slides, 8));
		}
		return cri;
	}

	@Override
	public void deleteAllSlideImages(UserInfo ownerInfo,Long docId) throws Exception{
		List<Long> slideIds = getAllSlideIds(ownerInfo,docId);
		StoreFactory factory = StoreFactory.getInstance();
		Store store =  null;
		for(Long slideId : slideIds){
			store = factory.getSlideStore(ownerInfo, docId, slideId);
			store.delete(slideId,"png");
			store.delete(slideId, "pdf");
			store.delete(slideId, "two", "pdf");
			store.delete(slideId, "published", "pdf");

			for(String type: ImageUtil.thumbTypesArr){
				store.delete(slideId,type,"png");
				store.delete(slideId,"published_"+type,"png");
			}
			
		}
	}
	/**
	 * Resolves the document from rid, then matches the given ids against SLIDE_ID, DELETE_TIME
	 * compared with -1, and that DOCUMENT_ID.
	 */
	private List<Map<String,Object>> getSlideRows(UserInfo userInfo,String rid,Long[] slideIds) throws Exception {
		Long docId = ShowDocumentUtil.getDocumentId(userInfo.getResourceSpace(), rid);
		Criteria cri = new Criteria(Column.getColumn("Slides", "SLIDE_ID"), slideIds, 8)
                   .and(new Criteria(Column.getColumn("Slides", "DELETE_TIME"), Integer.valueOf(-1), 0))
                   .and(new Column("Slides", "DOCUMENT_ID"), docId, 0);
	   return (List<Map<String, Object>>) QueryUtil.getRowsAsListOfMaps("Slides", cri, userInfo.getResourceSpace());

	}

	@Override
	public Long[] getInValidSlideIds(UserInfo userInfo, String rid,Long[] slideIds) throws Exception{
		List<Map<String, Object>> rows = getSlideRows(userInfo, rid,slideIds);
		Set<Long> existingSlideIds = rows.stream()
			    .map(row -> (Long) row.get("SLIDE_ID"))
			    .collect(Collectors.toSet());

			Long[] missingSlideIds = Arrays.stream(slideIds)
			    .filter(slideId -> !existingSlideIds.contains(slideId))
			    .toArray(Long[]::new);
		return missingSlideIds;
    }


	@Override
	public List<Long> getAllSlideIds(UserInfo ownerInfo,Long docId) throws Exception {
		Criteria cri = new Criteria(Column.getColumn("Slides","DOCUMENT_ID"),docId,0);
		List<Long> slideIds = (List<Long>) QueryUtil.getColumnValues("Slides",cri,"SLIDE_ID",ownerInfo.getResourceSpace());
		if(slideIds == null){
			slideIds = new ArrayList<Long>();
		}
		return slideIds;
	}
	
	@Override
    public List<Long> getAllSlideIds(UserInfo userInfo,String rid) throws Exception {
		Long docId = ShowDocumentUtil.getDocumentId(userInfo.getResourceSpace(), rid);
		List<RelationshipProtos.Relationship> relationships = getRelationshipProto(userInfo,docId);
		List<Long> slideIds = new ArrayList<Long>();
		for(RelationshipProtos.Relationship relationship : relationships){
			slideIds.add(Long.parseLong(relationship.getKey()));
		}
		return slideIds;
	}

	@Override
	public void deleteAllSlides(UserInfo ownerInfo,Long docId) throws Exception {
		StoreFactory factory = StoreFactory.getInstance();
		Store store = factory.getSlideStore(ownerInfo, docId);
		store.deleteResources();
	}

	@Override
	public void createSlideImages(UserInfo ownerInfo,Long docId,Long slideId,String rsrcVersionId,String prefix) throws Exception {
		InputStream is = null;
        try{
        	ShowCommonAPI api = ShowCommonAPI.getInstance();
			DocumentDataAPI documentDataAPI = api.getDocumentDataAPI(ownerInfo.getResourceSpace());
			DocumentProtos.Document doc = documentDataAPI.getSavedDocument(ownerInfo,docId,false);
			PageSizeProtos.PageSize pgSize = doc.getSlideSetup().getSize();
        	SlideToPdfCreator pdfCreator = new SlideToPdfCreator();
        	Long[] slideIds = new Long[]{
            			slideId
            			};
            pdfCreator.generateSlidePdfs(ownerInfo,docId,slideIds,rsrcVersionId,prefix,null,pgSize.getWidth(),pgSize.getHeight());
        }catch(Exception e){
        	logger.log(Level.INFO,"Exception in creating slide images: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
        }
	}

	@Override
	public Collection<Long> getModifiedSlideIds(UserInfo ownerInfo,Long docId,Long modifiedTime) throws Exception {
		Criteria cri = new Criteria(new Column("Slides","DOCUMENT_ID"),docId,0);
		cri = cri.and(new Column("Slides","LAST_MODIFIED_TIME"),modifiedTime,5);
		return (Collection<Long>) QueryUtil.getColumnValues("Slides",cri,"SLIDE_ID", ownerInfo.getResourceSpace());
	}

	@Override
	public Collection<Long> getModifiedSlideIds(UserInfo ownerInfo,Long docId,Integer deltaVersion) throws Exception {
		Criteria cri = new Criteria(new Column("Slides","DOCUMENT_ID"),docId,0);
		cri = cri.and(new Column("Slides","LAST_SAVED_DELTA_VERSION"),deltaVersion,5);
		return (Collection<Long>) QueryUtil.getColumnValues("Slides",cri,"SLIDE_ID", ownerInfo.getResourceSpace());
	}

	@Override
	public List<Long> createResources(UserInfo ownerInfo, Long docId,int noOfSlides,Integer referrer) throws Exception {
		return createResources(ownerInfo, docId, noOfSlides, null, referrer);
	}
	@Override
	public List<Long> createResources(UserInfo ownerInfo,Long docId,int noOfSlides,String rid,Integer referrer) throws Exception{
		Map<Long,Row> uKeys = StoreUtil.addUniqueKeys(ownerInfo,noOfSlides);
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		for(Map.Entry<Long,Row> entry : uKeys.entrySet()) {
			Long ukId = entry.getKey();
			Row rw = new Row("Slides");
			rw.set(2, docId);
			long modTime = System.currentTimeMillis();
			rw.set("LAST_MODIFIED_TIME", modTime);
			rw.set("UNIQUE_KEY_ID", ukId);
			rw.set(3, 1);			
			rw.set("SLIDE_SEQUENCE", 1);				
			try{
				data.addRow(rw);
				logger.log(Level.INFO, " Slide db creation done :: Info - resourceSpace - {0}, creatorId {1}, docId {2}", new String[]{ownerInfo.getResourceSpace(), ownerInfo.getCreatorId(), String.valueOf(docId)});
			}catch(DataAccessException e){
				String msg = e.getMessage();
				// A rollback-marked failure (the marker text found past the start of the message)
				// is rethrown, because the transaction can no longer commit. Any other addRow
				// failure is logged and that row is skipped.
				if(msg.indexOf("STATUS_MARKED_ROLLBACK") > 0){
					throw e;
				}else{
					logger.log(Level.INFO,"Error while adding rw to Slides table in docId {0} is {1}", new Object[]{String.valueOf(docId), IOUtil.getExceptionAsString(e)});
				}
			}
		}
		persistence.add(data);
		addMics(ownerInfo,noOfSlides,rid,referrer);
		// The ids come from the rows of the DataObject after add, so they are the SLIDE_ID values
		// set on insert.
		return getSlideIdList(data);
	}
	
	/**
	 * Casting to long unboxes, so a row without SLIDE_ID throws NullPointerException.
	 */
	private static List<Long> getSlideIdList(DataObject data) throws Exception{
		List<Long> ids = new ArrayList<Long>();
		Iterator rowsIter = data.getRows("Slides");
		while(rowsIter.hasNext()) {
			Row rw = (Row) rowsIter.next();            	        
			long sldId = (long) rw.get("SLIDE_ID");
			ids.add(sldId);
		}
		return ids;
	}
	
	@Override
	public void updateModifiedInfo(UserInfo ownerInfo,Long docId,List<Long> slideIds,Map<String,Object> infoMap) throws Exception{
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		Long[] sldIds = slideIds.toArray(new Long[0]);
		Criteria cri = new Criteria(new Column("Slides" ,"SLIDE_ID"),sldIds,8);
		DataObject data =  QueryUtil.getDataObject("Slides",cri,ownerInfo.getResourceSpace());
		Long modfiedTime = (Long) infoMap.get("LAST_MODIFIED_TIME");
		data.set("Slides", "LAST_MODIFIED_TIME", modfiedTime);
		Integer deltaVersion = (Integer) infoMap.get("LAST_SAVED_DELTA_VERSION");
		data.set("Slides", "LAST_SAVED_DELTA_VERSION", deltaVersion);
		persistence.update(data);			
	}
	
	@Override
	public SlidesInfo getSlidesInfo(UserInfo ownerInfo,Long docId,Long slideId) throws Exception {
		return (SlidesInfo) QueryUtil.getRowAsMap("Slides", getSlideDocCriteria(docId, Collections.singletonList(slideId)), ownerInfo.getResourceSpace());
	}
	
	@Override
	public RelationshipProtos.Relationship.Builder createSlideRels(UserInfo ownerInfo,Long docId,String slideUUID) throws Exception{
		RelationshipProtos.Relationship.Builder slideRel = RelationshipProtos.Relationship.newBuilder();
		try {
			Long slideKey = ShowCommonAPI.getInstance().getSlideAPI(ownerInfo.getResourceSpace()).createResource(ownerInfo, docId);
			slideRel.setId(slideUUID);
			slideRel.setKey(Long.toString(slideKey));	
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception caught while adding slide resource to document :",e);
			throw e;
		}
		return slideRel;
	}

	/**
	 * Creates the given number of slide rows for the document
	 * @param ownerInfo
	 * @param docId
	 * @param count
	 * @return list of created slide rows
	 * @throws Exception
	 */
	@Override
	public List<Row> createSlideResource(UserInfo ownerInfo,Long docId,int count) throws Exception {
		// Same as the four-argument form with a null referrer.
		return createSlideResource(ownerInfo, docId, count, null);
	}

	/**
	 * Creates the given number of slide rows for the document
	 * @param ownerInfo
	 * @param docId
	 * @param count
	 * @param referrer
	 * @return list of created slide rows
	 * @throws Exception
	 */
	@Override
	public List<Row> createSlideResource(UserInfo ownerInfo,Long docId,int count,Integer referrer) throws Exception {
		DataObject dataObject = DataAccess.constructDataObject();
		Map<Long,Row> uniqueKeysMap = StoreUtil.addUniqueKeys(ownerInfo,count);
		Iterator<Long> keyset = uniqueKeysMap.keySet().iterator();
		for(int i = 0; i < count; i++) {
			Row rw = new Row("Slides");
			rw.set(2, docId);
			long modTime = System.currentTimeMillis();
			rw.set("LAST_MODIFIED_TIME", modTime);
			Row uniqueRow = uniqueKeysMap.get(keyset.next());
			Long ukId = (Long) uniqueRow.get("UNIQUE_KEY_ID");
			rw.set("UNIQUE_KEY_ID", ukId);
			rw.set(3, 1l);			
			rw.set("SLIDE_SEQUENCE", 1l);	
			dataObject.addRow(rw);
			logger.log(Level.INFO, " Slide db creation done :: Info - resourceSpace - {0}, creatorId {1}, docId {2}", new String[]{ownerInfo.getResourceSpace(), ownerInfo.getCreatorId(), String.valueOf(docId)});
		}
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		// The DataObject returned by add replaces the local one, and the created rows, now holding
		// their ids, are read from it filtered by DOCUMENT_ID.
		dataObject = persistence.add(dataObject);
		Criteria criteria = new Criteria(Column.getColumn("Slides", "DOCUMENT_ID"), docId, 0);
		Iterator<Row> rows = dataObject.getRows("Slides", criteria);
		List<Row> result = new ArrayList<Row>();
		rows.forEachRemaining(result::add);
		// A null rid is passed, so events always take the workspace path here, whatever the
		// referrer.
		addMics(ownerInfo,count,null, referrer);
		logger.log(Level.INFO,"Created slides size: {0}, DocId : {1}", new String[]{String.valueOf(result.size()), String.valueOf(docId)});
		return result;
	}

	/**
	 * Fires noOfSlides usage events, none when noOfSlides is zero. Without rid, the current user's
	 * creatorId is preferred over the owner's. With rid, the event carries license details from
	 * the file system picked by referrer.
	 */
	private void addMics(UserInfo userInfo,int noOfSlides,String rid, Integer referrer) throws Exception {
		String zuid =  userInfo.getCreatorId();
		if(rid == null){
			UserInfo currentUserInfo = AuthSettings.getUserClass().getCurrentUserInfo();
			zuid =  currentUserInfo != null ? currentUserInfo.getCreatorId():zuid;
			Map workSpaceInfo = null;
			try{
				// A failed workspace lookup only leaves workSpaceInfo null; events are still sent.
				workSpaceInfo = WorkspaceUtil.getCurrentWorkspace(zuid);
			}catch(Exception e){
				logger.log(Level.INFO,"Exception while getting workspaceInfo. zuid - {0}, Exception - {1}", new String[]{zuid, IOUtil.getExceptionAsString(e)});
			}
			for(int i = 0; i < noOfSlides; i++){
				ShowCommonUtil.addMicsEvent(zuid, "Slides", new JSONObject(), workSpaceInfo);
			}
		}
		else{
			// A null referrer defaults to 7 before the file system is chosen.
			referrer = referrer == null ? 7 : referrer.intValue();
			FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
			long zid = -1;
			JSONObject object = null;
			try{
				// If zuid is not numeric, or the license lookup fails, object stays null and the
				// events are still sent without it.
				zid = Long.parseLong(zuid);
				object = fsApi.getLicenseDetails(rid, zid);
			} catch (Exception e) {
				logger.log(Level.INFO, "Exception while getting license details in slide mics tracking. Zuid - {0}, Rid - {1}, Exception - {2}", new String[]{zuid, rid, IOUtil.getExceptionAsString(e)});
			}
			for(int i = 0; i < noOfSlides; i++){
				ShowCommonUtil.addMicsEvent(userInfo, zuid,rid,"Slides", new JSONObject(),object,ApplicationContext.getDocumentContext(),AccountsConstants.OrgType.TEAMDRIVE.getType());
			}
		}
	}
	
	
	/**
	 * Selects SLIDE_ID and DOCUMENT_ID from Slides for the given ids, joined on DOCUMENT_ID to
	 * Documents for RESOURCE_ID, using join type 2.
	 */
	private static SelectQuery createDocumentSlideQuery(Long[] sldIds) {		
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Slides"));
        selectQuery.addSelectColumn(Column.getColumn("Slides", "SLIDE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Slides", "DOCUMENT_ID"));
        Criteria cri = new Criteria(new Column("Slides" ,"SLIDE_ID"),sldIds,8);
		selectQuery.setCriteria(cri);
        selectQuery.addSelectColumn(Column.getColumn("Documents", "DOCUMENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Documents", "RESOURCE_ID"));
        Join join = new Join("Slides", "Documents", new String[] { "DOCUMENT_ID" }, new String[]{ "DOCUMENT_ID" }, 2);
        selectQuery.addJoin(join);

        return selectQuery;
    }

	@Override
	public Map<String,Set<Long>> getSlidesResourceId(String resourceSpace,List<Long> slideIds) throws Exception {
		Long[] sldIds = slideIds.toArray(new Long[0]);
		Map<String,Set<Long>> resourceSlidesMap = new HashMap<String,Set<Long>>();
		SelectQuery selectQuery = createDocumentSlideQuery(sldIds);
		DataObject dataObject = QueryUtil.getDataObject(selectQuery,resourceSpace);
		if((dataObject == null) || (dataObject.isEmpty())) {
			logger.log(Level.SEVERE,"DataObject Found empty while getDocumentResourceIds having resourceSpace:{0} and slideIds:{1}",new Object[] {resourceSpace,slideIds.toString()});
			return resourceSlidesMap;
		}
		resourceSlidesMap = getSlidesResourceId(dataObject);		
		return resourceSlidesMap;
	}

	/**
	 * Groups slide ids by the RESOURCE_ID of their document, which is looked up in the same
	 * DataObject. For example, slides 5 and 6 in a document with resource "r1" give {"r1": {5,
	 * 6}}.
	 */
	private static Map<String, Set<Long>> getSlidesResourceId(DataObject dataObject) throws Exception {
		Map<String, Set<Long>> resourceSlidesMap = new HashMap<>();
		Collection<?> slideInfo = QueryUtil.getRowsAsListOfMaps("Slides", dataObject);
		for(Iterator iterator = slideInfo.iterator(); iterator.hasNext();) {
			Map info = (Map) iterator.next();
			Long slideId = (Long) info.get("SLIDE_ID");
			Long documentId = (Long) info.get("DOCUMENT_ID");
			Criteria criteria = new Criteria(new Column("Documents", "DOCUMENT_ID"), documentId, 0);
			Row rw = dataObject.getRow("Documents", criteria);
			String resourceId = (String) rw.get("RESOURCE_ID");
			if(resourceSlidesMap.containsKey(resourceId)) {
				resourceSlidesMap.get(resourceId).add(slideId);
			} else {
				Set<Long> slideIds = new HashSet<>();
				slideIds.add(slideId);
				resourceSlidesMap.put(resourceId, slideIds);
			}
		}
		return resourceSlidesMap;
	}

	@Override
	public HashMap<String,String> getSlideIdList(UserInfo ownerInfo,long docId) throws Exception {
		List<RelationshipProtos.Relationship> relationships = getRelationshipProto(ownerInfo,docId);
		HashMap<String, String> slideIds = new HashMap<String, String>();
		for(RelationshipProtos.Relationship relationship : relationships){
			slideIds.put(relationship.getId(), relationship.getKey());
		}
		return slideIds;
	}
	
	/**
	 * Loads the saved document proto; its slides list is the relationship source both for
	 * getAllSlideIds(rid) and for getSlideIdList.
	 */
	private List<RelationshipProtos.Relationship> getRelationshipProto(UserInfo ownerInfo,long docId) throws Exception{
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		DocumentDataAPI documentDataAPI = api.getDocumentDataAPI(ownerInfo.getResourceSpace());
		DocumentProtos.Document doc = documentDataAPI.getSavedDocument(ownerInfo,docId,false);
		return doc.getSlidesList();
	}
}
