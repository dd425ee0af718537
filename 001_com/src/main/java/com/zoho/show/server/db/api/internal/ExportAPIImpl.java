/*
 * Keeps the record of presentation exports in the owner's space. Queue entries in ShowExportQueue
 * are updated or deleted by EXPORT_ID. Finished exports are ExportDetails rows addressed by
 * document, resource version, user access type and format. updateExportVersionDetails,
 * isExportedPresentationAvailable and deleteExportDetailsRow all build their criterion through
 * getExportDetailsCriteria, so they always address the same row for the same ExportInfoVO.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.store.dfs.DFSFileInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.server.db.api.ExportAPI;
import com.zoho.show.server.vo.ExportInfoVO;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Bean "ExportAPI": the export queue is ShowExportQueue and the exported files on record are
 * ExportDetails rows (document, resource version, access type, format, size, time), both in the
 * owner's space; the files themselves are in the document store (DFSUtil).
 */
public class ExportAPIImpl implements ExportAPI {

	@Override
	public Long scheduleExport(UserInfo userInfo, ExportInfoVO exportInfoVO, int exportType) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Long scheduleExport(UserInfo userInfo, ExportInfoVO exportInfoVO, int exportType, boolean isSync, int requestType) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isExportCompleted(UserInfo userInfo, Long conversionId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void delete(UserInfo userInfo,Long conversionId) throws Exception {
		// Also reached from AsyncListener for a conversion-queue delete task, with "convId" as the
		// id.
		Criteria cri = new Criteria(Column.getColumn("ShowExportQueue", "EXPORT_ID"), conversionId, 0);
		// Deletes by criterion in the owner's space; an id with no row is a no-op delete.
		GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace()).delete(cri);
	}

	@Override
	public void delete(UserInfo userInfo,String documentId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void update(UserInfo userInfo, Long exportId, Map<String, Object> props) throws Exception {
		Criteria cri = new Criteria(Column.getColumn("ShowExportQueue", "EXPORT_ID"), exportId, 0);
		// props maps column names to new values for the queue row with that EXPORT_ID.
		QueryUtil.update("ShowExportQueue", cri, props, userInfo.getResourceSpace());
	}

	@Override
	public Row getConversionDocumentInfo(UserInfo userInfo, Long exportId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public DFSFileInfo getPresentationInfo(UserInfo userInfo, ExportInfoVO exportInfoVO) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Records the exported file of the version and format: the ExportDetails row gets the size and
	 * the time, and is added when there is none.
	 */
	@Override
	public void updateExportVersionDetails(UserInfo userInfo, ExportInfoVO exportInfoVO, long version) throws Exception {
		String space = userInfo.getResourceSpace();
		// The four key columns pick out one export of one version in one format for one access
		// type.
		Criteria cri = getExportDetailsCriteria(exportInfoVO);
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("SIZE", version);
		values.put("EXPORT_TIME", System.currentTimeMillis());
		// An existing row only gets new SIZE and EXPORT_TIME values, and its key columns stay as
		// they were.
		if (QueryUtil.getRow("ExportDetails", cri, space) != null) {
			QueryUtil.update("ExportDetails", cri, values, space);
			return;
		}
		// A new row needs all four key columns filled, or the same criterion would not find it on
		// the next call.
		values.put("DOCUMENT_ID", exportInfoVO.getDocId());
		values.put("RESOURCE_VERSION_ID", exportInfoVO.getRsrcVersionId());
		values.put("USER_ACCESS_TYPE", exportInfoVO.getUserAccessType());
		values.put("FORMAT", exportInfoVO.getFormat());
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(space);
		DataObject data = persistence.constructDataObject();
		// The value map, holding both the key columns and SIZE and EXPORT_TIME, becomes a single
		// ExportDetails row.
		data.addRow(QueryUtil.getRowForMap("ExportDetails", values));
		persistence.add(data);
	}

	@Override
	public ExportInfoVO getExportDetails(UserInfo userInfo, ExportInfoVO exportInfoVO) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void checkAndScheduleExport(UserInfo userInfo, Long conversionId, String htmlToPdfURL, boolean isOnDemandConvert, DocumentProtos.Document document, int requestType) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isExportedPresentationAvailable(UserInfo userInfo, ExportInfoVO exportInfoVO) throws Exception {
		// True when a row exists for all four keys; a different format or version of the same
		// document counts as absent.
		return QueryUtil.getRow("ExportDetails", getExportDetailsCriteria(exportInfoVO), userInfo.getResourceSpace()) != null;
	}

	@Override
	public Long getConversionId(UserInfo userInfo, ExportInfoVO exportInfoVO) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearExportPresentation(UserInfo userInfo, ExportInfoVO exportInfoVO, DocumentProtos.Document document) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public DFSFileInfo exportPresentationInfo (UserInfo userInfo, ExportInfoVO exportInfoVO) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String checkAndSchedulePresentation(UserInfo userInfo, boolean isOnDemandConvert, String htmlToPdfURL, String localeInfo, DocumentsInfo documentsInfo, boolean openDocInWB, JSONObject userDetails) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String checkAndSchedulePresentation(UserInfo userInfo, boolean isOnDemandConvert, String htmlToPdfURL, String localeInfo, DocumentsInfo documentsInfo, boolean openDocInWB, boolean isExportPdf, boolean isShowPreviewRequest, JSONObject userDetails, String exportImgSize) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public String checkAndSchedulePresentation(UserInfo userInfo, boolean isOnDemandConvert, String htmlToPdfURL, String localeInfo, DocumentsInfo documentsInfo, boolean openDocInWB, boolean isExportPdf, boolean isShowPreviewRequest, JSONObject userDetails) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public JSONObject fetchExportStatus(UserInfo userInfo, String remoteApiCallbackUrl, Long conversionId, boolean isOnDemandConvert, boolean isUserSubscription, boolean isDocOwnerSubscription)throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public JSONObject fetchExportStatus(UserInfo userInfo, String remoteApiCallbackUrl, Long conversionId, boolean isOnDemandConvert)throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * documentId is the db space.
	 */
	@Override
	public void deleteExportDetailsRow(String documentId,ExportInfoVO exportInfoVO) throws Exception {
		// Removes every ExportDetails row matching all four keys of the VO in that space.
		GraphicsPersistence.getInstance().getPersistence(documentId).delete(getExportDetailsCriteria(exportInfoVO));
	}

	@Override
	public void deleteExportDetailByFormat(String documentId,ExportInfoVO exportInfoVO) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isExportDetailsAvailableByFormat(String documentId, ExportInfoVO exportInfoVO) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * All four conditions are joined with and. For example, two exports of the same document and
	 * version that differ only in FORMAT are separate rows, and each is found, updated or deleted
	 * on its own.
	 */
	private static Criteria getExportDetailsCriteria(ExportInfoVO exportInfoVO) {
		Criteria cri = new Criteria(Column.getColumn("ExportDetails", "DOCUMENT_ID"), exportInfoVO.getDocId(), 0);
		cri = cri.and(new Criteria(Column.getColumn("ExportDetails", "RESOURCE_VERSION_ID"), exportInfoVO.getRsrcVersionId(), 0));
		cri = cri.and(new Criteria(Column.getColumn("ExportDetails", "USER_ACCESS_TYPE"), exportInfoVO.getUserAccessType(), 0));
		return cri.and(new Criteria(Column.getColumn("ExportDetails", "FORMAT"), exportInfoVO.getFormat(), 0));
	}

}
