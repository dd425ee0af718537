/*
 * Declares the export contract: scheduleExport returns a Long id, and the completion check,
 * update, lookup and delete methods accept a Long id or a String document id. Every method is
 * declared to throw Exception, so each caller must catch or propagate it. Three methods act only
 * on a String document id and an ExportInfoVO; all the others take the caller's UserInfo first.
 * The interface keeps no state beyond one int constant.
 */
package com.zoho.show.server.db.api;

import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.store.dfs.DFSFileInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.server.vo.ExportInfoVO;

import java.util.Map;

import org.json.JSONObject;

public interface ExportAPI {
	
	/**
	 * Implicitly public static final, and Java inlines such constants into the classes that read
	 * them, so a change to the value also needs those classes rebuilt.
	 */
	public final static int EXPORT = 0;
	
	public Long scheduleExport(UserInfo userInfo, ExportInfoVO exportInfoVO, int exportType) throws Exception;
	
	/**
	 * Adds isSync and requestType to the three-argument form; how the shorter overload supplies
	 * those two values is left to each implementation.
	 */
	public Long scheduleExport(UserInfo userInfo, ExportInfoVO exportInfoVO, int exportType, boolean isSync, int requestType) throws Exception;
	
	public boolean isExportCompleted(UserInfo userInfo, Long conversionId) throws Exception;
	
	public void delete(UserInfo userInfo,Long conversionId) throws Exception;
	
	/**
	 * Overloads delete(UserInfo, Long) by the type of the second parameter, so delete(userInfo,
	 * null) does not compile as ambiguous unless the null is cast to Long or String.
	 */
	public void delete(UserInfo userInfo,String documentId) throws Exception;
	
	/**
	 * Property values are typed Object, so the type of each value is checked only inside the
	 * implementation and never at compile time.
	 */
	public void update(UserInfo userInfo, Long exportId, Map<String, Object> props) throws Exception;
	
	public Row getConversionDocumentInfo(UserInfo userInfo, Long exportId) throws Exception;
	
	public DFSFileInfo getPresentationInfo(UserInfo userInfo, ExportInfoVO exportInfoVO) throws Exception;
	
	public void updateExportVersionDetails(UserInfo userInfo, ExportInfoVO exportInfoVO, long version) throws Exception;
	
	public ExportInfoVO getExportDetails(UserInfo userInfo, ExportInfoVO exportInfoVO) throws Exception;
	
	public void checkAndScheduleExport(UserInfo userInfo, Long conversionId, String htmlToPdfURL, boolean isOnDemandConvert, DocumentProtos.Document document, int requestType) throws Exception;
	
	public boolean isExportedPresentationAvailable(UserInfo userInfo, ExportInfoVO exportInfoVO) throws Exception;
	
	public Long getConversionId(UserInfo userInfo, ExportInfoVO exportInfoVO) throws Exception;
	
	public void clearExportPresentation(UserInfo userInfo, ExportInfoVO exportInfoVO, DocumentProtos.Document document) throws Exception;
	
	public DFSFileInfo exportPresentationInfo (UserInfo userInfo, ExportInfoVO exportInfoVO) throws Exception;
	
	public String checkAndSchedulePresentation(UserInfo userInfo, boolean isOnDemandConvert, String htmlToPdfURL, String localeInfo, DocumentsInfo documentsInfo, boolean openDocInWB, JSONObject userDetails) throws Exception;
	
	/**
	 * The three overloads share their first six parameters and differ only after openDocInWB. The
	 * booleans isOnDemandConvert, openDocInWB, isExportPdf and isShowPreviewRequest are told apart
	 * only by position, so swapping two of them still compiles.
	 */
	public String checkAndSchedulePresentation(UserInfo userInfo, boolean isOnDemandConvert, String htmlToPdfURL, String localeInfo, DocumentsInfo documentsInfo, boolean openDocInWB, boolean isExportPdf, boolean isShowPreviewRequest, JSONObject userDetails, String exportImgSize) throws Exception;
	
	public String checkAndSchedulePresentation(UserInfo userInfo, boolean isOnDemandConvert, String htmlToPdfURL, String localeInfo, DocumentsInfo documentsInfo, boolean openDocInWB, boolean isExportPdf, boolean isShowPreviewRequest, JSONObject userDetails) throws Exception;
	
	public JSONObject fetchExportStatus(UserInfo userInfo, String remoteApiCallbackUrl, Long conversionId, boolean isOnDemandConvert, boolean isUserSubscription, boolean isDocOwnerSubscription)throws Exception;
	
	/**
	 * Omits the two subscription flags of the six-argument overload above; how they are filled in
	 * is up to the implementation.
	 */
	public JSONObject fetchExportStatus(UserInfo userInfo, String remoteApiCallbackUrl, Long conversionId, boolean isOnDemandConvert)throws Exception;
	
	public void deleteExportDetailsRow(String documentId,ExportInfoVO exportInfoVO) throws Exception;
	
	public void deleteExportDetailByFormat(String documentId,ExportInfoVO exportInfoVO) throws Exception;

	public boolean isExportDetailsAvailableByFormat(String documentId, ExportInfoVO exportInfoVO) throws Exception;

	

}
