/*
 * Helpers for document versions: creating a version through the collaboration API, and reading
 * VersionTable to pick the later of two resource versions, fill in saved counts, and find each
 * document's latest version. A separate pair of methods expands a zipped version into a map from
 * entry name to bytes. Database methods take the db space to query, and no method shares state
 * other than the logger.
 */
package com.zoho.show.webclient.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.collaboration.container.CollaborationAPI;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.VersionsInfo;
import com.zoho.show.server.collaboration.ShowCollaborationUtil;
import com.zoho.show.server.enums.ShowDocumentType;
import com.zoho.show.server.vo.VersionVO;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class VersionUtil {

	private static Logger logger = Logger.getLogger(VersionUtil.class.getName());

	/**
	 * showDocumentInfo must hold a docInfo map and an Integer DOCUMENT_TYPE. Slide documents get
	 * their collaboration handle from docId plus the COLLABORATION_ID in docInfo, while any other
	 * type needs docInfo to be a DocumentsInfo.
	 */
	public static Map<String, Object> makeVersion(UserInfo userInfo, Long docId, String desc, boolean isForced, HashMap showDocumentInfo) throws Exception{
		HashMap docInfo = (HashMap) showDocumentInfo.get("docInfo");
		int docType = (Integer) showDocumentInfo.get("DOCUMENT_TYPE");
		
		CollaborationAPI collaborationAPI;
		
		if(docType == ShowDocumentType.SLIDE_DOCUMENT.getResourceType()) {
			Long collabId = (Long) docInfo.get("COLLABORATION_ID");
			collaborationAPI = ShowCollaborationUtil.getCollabAPI(userInfo, docId, collabId);
		} else {
			collaborationAPI = ShowCollaborationUtil.getCollabAPI(userInfo, (DocumentsInfo) docInfo);
		}
		
		logger.log(Level.INFO, "Make version called for docId - {0}, UserId - {1}, ResourceSpace - {2}", new String[]{String.valueOf(docId), userInfo.getCreatorId(), userInfo.getResourceSpace()});
		VersionsInfo versionInfo = collaborationAPI.createVersion(desc, isForced);
        // VERSION_CREATED is added only to a non-empty result, so callers can tell a new version
        // from an empty map, which is returned as is.
        if (!versionInfo.isEmpty())
        {
            versionInfo.put("VERSION_CREATED", true);
        }
        return versionInfo;
	}
	
    /**
     * Returns whichever of the two resource version ids has the later VERSION_TIME for the
     * document; any failure during the query or the first-row read is logged with the ids and
     * rethrown.
     */
    public static String getHigherVersion(String dbSpace, Long docId, String resVersionId1, String resVersionId2) throws Exception
	{
		String higherResVersionId = null;
		logger.log(Level.INFO, "Comparing resVersionIds {0} and {1} of docId = {2}", new String[]{resVersionId1, resVersionId2, String.valueOf(docId)});
		try
		{
			Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpace);
			SelectQuery query = new SelectQueryImpl(Table.getTable("VersionTable"));
			query.addSelectColumn(Column.getColumn("VersionTable", "VERSION_ID"));
			query.addSelectColumn(Column.getColumn("VersionTable", "RESOURCE_VERSION_ID"));
			Criteria criteria1 = new Criteria(Column.getColumn("VersionTable", "DOCUMENT_ID"), docId, QueryConstants.EQUAL);
			Criteria criteria2 = new Criteria(Column.getColumn("VersionTable", "RESOURCE_VERSION_ID"), new String[]{resVersionId1, resVersionId2}, QueryConstants.IN);
			query.setCriteria(criteria1.and(criteria2));
			// The ascending flag is false, so rows come newest first and the first row holds the
			// later version; passing the same id twice just returns it.
			query.addSortColumn(new SortColumn("VersionTable", "VERSION_TIME", false));

			DataObject data = persistence.get(query);
			higherResVersionId = (String)data.getFirstRow("VersionTable").get("RESOURCE_VERSION_ID");
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Exception occurred while comparing resVersionIds {0} and {1} of docId = {2} :: {3}", new String[]{resVersionId1, resVersionId2, String.valueOf(docId), IOUtil.getExceptionAsString(ex)});
			throw ex;
		}
		return higherResVersionId;
	}
	
	/**
	 * Sets lastSavedVersion in place on the map's VersionVOs and returns the same map. Rows are
	 * matched back by DOCUMENT_ID, not by version id, so each row's document id must be a key of
	 * the map; otherwise get returns null and the call throws NullPointerException.
	 */
	public static Map<Long, VersionVO> addVersionToDocIdVsVersionInfo(Map<Long, VersionVO> docIdVsVersionInfo, String dbSpace) throws Exception
	{
		int index = 0;
		List<VersionVO> versionVO = new ArrayList<>();
		for(VersionVO versionInfo : docIdVsVersionInfo.values())
		{
			versionVO.add(versionInfo);
		}
		// One slot per map entry, filled in the map's iteration order through the intermediate
		// list.
		Long approvedVersionIdsArr[] = new Long[docIdVsVersionInfo.size()];
		for(VersionVO versionInfo : versionVO)
		{
			approvedVersionIdsArr[index++] = versionInfo.getVersionId();
		}
		Criteria criteria = new Criteria(Column.getColumn("VersionTable", "VERSION_ID"), approvedVersionIdsArr, QueryConstants.IN);
		// Only rows whose DEL_TIME equals -1 are read; a VersionVO whose version fails this filter
		// keeps its lastSavedVersion unchanged.
		criteria = criteria.and(new Criteria(Column.getColumn("VersionTable", "DEL_TIME"), -1, QueryConstants.EQUAL));
		List<Map<String, Object>> rows = (List) QueryUtil.getRowsAsListOfMaps("VersionTable", criteria, dbSpace);
		for(Map<String, Object> row : rows)
		{
			Long docId = (Long) row.get("DOCUMENT_ID");
			Integer lastSavedVersion = (Integer) row.get("LAST_SAVED_VERSION");
			docIdVsVersionInfo.get(docId).setLastSavedVersion(lastSavedVersion);
		}
		return docIdVsVersionInfo;
	}
	
	@SuppressWarnings("resource")
	public static Map<Long, VersionVO> fetchLatestVersionIdsForDocIds(Long[] docIds, String dbSpaceId)
	{
		Map<Long, VersionVO> docIdVsLatestVersionId = new HashMap<>();
		
		Table vt1 = Table.getTable("VersionTable", "vt1");
		Table vt2 = Table.getTable("VersionTable", "vt2");

		Column vt1_VERSION_ID = Column.getColumn(vt1.getTableAlias(), "VERSION_ID", "vt1_VERSION_ID");
		Column vt1_DOCUMENT_ID = Column.getColumn(vt1.getTableAlias(), "DOCUMENT_ID", "vt1_DOCUMENT_ID");
		Column vt1_VERSION_TIME = Column.getColumn(vt1.getTableAlias(), "VERSION_TIME", "vt1_VERSION_TIME");
		Column vt1_LAST_SAVED_VERSION = Column.getColumn(vt1.getTableAlias(), "LAST_SAVED_VERSION", "vt1_LAST_SAVED_VERSION");
		
		Column vt2_DOCUMENT_ID = Column.getColumn(vt2.getTableAlias(), "DOCUMENT_ID", "vt2_DOCUMENT_ID");
		Column vt2_VERSION_TIME = Column.getColumn(vt2.getTableAlias(), "VERSION_TIME", "vt2_VERSION_TIME");
		
		SelectQuery selectQuery = new SelectQueryImpl(vt1);
		selectQuery.addSelectColumn(vt1_VERSION_ID);
		selectQuery.addSelectColumn(vt1_DOCUMENT_ID);
		selectQuery.addSelectColumn(vt1_VERSION_TIME);
		selectQuery.addSelectColumn(vt1_LAST_SAVED_VERSION);
		
		// Self-join each version to later versions of the same document; rows with no later version are the latest
		Criteria joinCriteria = new Criteria(vt1_DOCUMENT_ID, vt2_DOCUMENT_ID, QueryConstants.EQUAL);
		joinCriteria = joinCriteria.and(new Criteria(vt1_VERSION_TIME, vt2_VERSION_TIME, QueryConstants.LESS_THAN));
		
		Join join = new Join(vt1, vt2, joinCriteria, QueryConstants.LEFT_JOIN);
		selectQuery.addJoin(join);
		
		Criteria queryCriteria = new Criteria(vt1_DOCUMENT_ID, docIds, QueryConstants.IN);
		// A null vt2 id keeps only rows where the left join found no later version. For versions
		// of one document at times 10, 20 and 30, 10 matches 20 and 30, 20 matches 30, and 30
		// matches nothing, so only 30 is selected. Two versions tied at the latest time both pass,
		// and the per-document map below keeps one.
		queryCriteria = queryCriteria.and(new Criteria(vt2_DOCUMENT_ID, null, QueryConstants.EQUAL));
		selectQuery.setCriteria(queryCriteria);
		
		try
		{
			Persistence persistence = GraphicsPersistence.getInstance().getPersistence(dbSpaceId);
			DataObject data = persistence.get(selectQuery);

			logger.log(Level.FINE, "Latest version info fetched = {0}", new String[]{data.toString()});
			
			Iterator<Row> rowIterator = data.getRows(vt1.getTableAlias());
			Map<Object,Map<String,Object>> docIdVsInfo = QueryUtil.getRowsAsMapOfMap(rowIterator, "DOCUMENT_ID");
			
			for(Map.Entry<Object,Map<String,Object>> entry : docIdVsInfo.entrySet())
			{
				Long docId = (Long) entry.getKey();
				Map<String,Object> info = entry.getValue();
				Long latestVersionId = (Long) info.get("VERSION_ID");
				// The int cast unboxes, so a null LAST_SAVED_VERSION throws and ends the loop
				// through the catch below, leaving a partial map.
				int deltasAtLatestVersion = (int) info.get("LAST_SAVED_VERSION");
				VersionVO versionVO = new VersionVO(latestVersionId, deltasAtLatestVersion);
				docIdVsLatestVersionId.put(docId, versionVO);
			}
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Exception occurred while fetching latest version details for library items: " + IOUtil.getExceptionAsString(ex));
		}
		return docIdVsLatestVersionId;
	}

	/**
	 * Reads every zip entry into a map from entry name to its bytes; a repeated name replaces the
	 * earlier entry. The caller's stream is closed here on success and on failure, and a failure
	 * is logged with the version, document and creator id, then rethrown.
	 */
	public static Map unzipContent(UserInfo userInfo, Long docId, Long versionId, InputStream is) throws Exception {

		ZipInputStream zin = null;
		CheckedInputStream cis = null;
		BufferedInputStream bis = null;
		Map fileContentMap = new HashMap();
		try{
			bis = new BufferedInputStream(is);
			cis = new CheckedInputStream(is, new Adler32());
			zin = new ZipInputStream(cis);

			ZipEntry ze = null;
			while((ze = zin.getNextEntry()) != null){
				String entryName = ze.getName();
				byte[] content = unzipContent(zin);
				fileContentMap.put(entryName,content);
			}
		} catch(Exception e){
			logger.log(Level.INFO, "Exception: {0} " , new Object[] { IOUtil.getExceptionAsString(e) });
			logger.log(Level.SEVERE, "Problem while unzipping version {0} for document {1} owned by user {2}", new String[]{String.valueOf(versionId),docId.toString(),userInfo.getCreatorId()});
			throw e;
		} finally{
			if(bis!= null){
				bis.close();
			}
			if(cis!= null){
				cis.close();
			}
			if(zin!= null){
				zin.close();
			}

			if(is != null){
				is.close();
			}
		}
		return fileContentMap;
	}

	/**
	 * Reads the current entry until ZipInputStream returns -1 at the entry's end. A read failure
	 * is logged, not thrown, so the caller stores null for that name.
	 */
	private static byte[] unzipContent(ZipInputStream zin) {
		byte content[] = null;
		ByteArrayOutputStream bout = null;
		try{
			int BUF_LEN = 1024;
			byte bufr[] = new byte[BUF_LEN];
			int c = 0;
			bout = new ByteArrayOutputStream();

			while((c = zin.read(bufr, 0, BUF_LEN)) != -1){
				bout.write(bufr, 0, c);
			}

			content = bout.toByteArray();
		}catch(Exception eee){
			logger.log(Level.INFO, "Exception: {0} " , new Object[] { IOUtil.getExceptionAsString(eee) });
		}finally{

			if(bout!= null){
				try{
					bout.close();

				}catch(Exception e){
					logger.log(Level.INFO, "Exception: {0} " , new Object[] { IOUtil.getExceptionAsString(e) });
				}
			}
			try
			{
				// closeEntry skips any unread bytes, so the next getNextEntry starts at the
				// following entry even after a failed read.
				zin.closeEntry();
			}
			catch(Exception e){
				logger.log(Level.INFO, "Exception: {0} " , new Object[] { IOUtil.getExceptionAsString(e) });
			}
		}
		return content;
	}
}
