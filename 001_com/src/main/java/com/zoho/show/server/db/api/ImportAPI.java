/*
 * Declares the import contract. Scheduling methods take a source as an InputStream, a byte array
 * or a String, together with an extension and an options map, and return a Long id. Lookup,
 * update, delete and status methods work by a Long id or by a String document or source id. Every
 * method is declared to throw Exception. Many overloads share long runs of positional Strings and
 * booleans, so the compiler checks argument order only by type.
 */
package com.zoho.show.server.db.api;

import com.adventnet.persistence.Row;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.vo.ImportInfoVO;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

public interface ImportAPI {
	
	public Map<String, Object> getImportDocumentInfo(UserInfo userInfo, Long importId) throws Exception;
	
	/**
	 * Overloads the Long form above with a different return type, so
	 * getImportDocumentInfo(userInfo, null) is ambiguous and does not compile without a cast.
	 */
	public ImportInfoVO getImportDocumentInfo(UserInfo userInfo, String docId) throws Exception;
	
	public void update(UserInfo userInfo, Long importId, Map<String, Object> props) throws Exception;
	
	public void delete(UserInfo userInfo, Long importId) throws Exception;
	
	/**
	 * As with getImportDocumentInfo, a bare null second argument is ambiguous between these two
	 * delete overloads.
	 */
	public void delete(UserInfo userInfo, String documentId) throws Exception;
	
	public Long getImportJobId(UserInfo userInfo, String sourceAddrInfo) throws Exception;
	
	public int getStatus(UserInfo userInfo, String sourceAddrInfo) throws Exception;
	
	public Long getImportedDocument(UserInfo userInfo, Long importId) throws Exception;
	
	/**
	 * Receives the whole upload as a byte array, unlike the stream-based scheduleImport overloads.
	 */
	public Long scheduleRemoteAPIImport(UserInfo userInfo,String documentName,byte[] uploadContents,String extn,String fontFamily,String lang,Map<String, Object> importOptions,boolean isOnDemandImport,String remoteApiCallbackUrl,int requestType) throws Exception;
	
	public Long scheduleImport(UserInfo userInfo,Long documentId, String srcDocSource, String name, String srcDocFormat, Map<String, Object> importOptions,int requestType) throws Exception;
	
	public Long scheduleImport(UserInfo userInfo,Long documentId, String srcDocSource, String name, String srcDocFormat, Map<String, Object> importOptions,int requestType, boolean isForcedImport) throws Exception;
	
	public JSONObject findRealExtn(InputStream input, boolean isRemoteApiImport,int requestType) throws Exception;
	
	public Long scheduleImport(UserInfo userInfo, String sourceAddrInfo, InputStream sourceInputStream, String sourceInputFilePath, String extn, Map<String, Object> importOptions,int sourceType, long fileSize) throws Exception;
	
	/**
	 * Adds a Long documentId after the UserInfo and a trailing password to the overload above; the
	 * other parameters keep their order.
	 */
	public Long scheduleImport(UserInfo userInfo,Long documentId, String sourceAddrInfo, InputStream sourceInputStream, String sourceInputFilePath, String extn, Map<String, Object> importOptions,int sourceType, long fileSize, String password) throws Exception;
	
	/**
	 * The four addToDB overloads share these ten leading parameters. If the eleventh argument is
	 * null, only the overload with String lastViewedDocVersion applies, because null cannot
	 * convert to the primitive boolean isForcedImport.
	 */
	public Long addToDB(UserInfo userInfo, Long documentId, String sourceAddrInfo, String extn, String fontFamily, int sourceType, String lang, String filePath, boolean isManualImport, int mediaSource) throws Exception;
	
	public Long addToDB(UserInfo userInfo, Long documentId, String sourceAddrInfo, String extn, String fontFamily, int sourceType, String lang, String filePath, boolean isManualImport, int mediaSource, String lastViewedDocVersion) throws Exception;
	
	public Long addToDB(UserInfo userInfo, Long documentId, String sourceAddrInfo, String extn, String fontFamily, int sourceType, String lang, String filePath, boolean isManualImport, int mediaSource, String lastViewedDocVersion, JSONObject sdkRequestJson) throws Exception;
	
	public Long addToDB(UserInfo userInfo, Long documentId, String sourceAddrInfo, String extn, String fontFamily, int sourceType, String lang, String filePath, boolean isManualImport, int mediaSource, boolean isForcedImport) throws Exception;
	
	public void addToSchedule(Long importId, String sourceInputFilePath) throws Exception;
	
	public void addToSchedule(Long importId, String sourceInputFilePath, int mediaSource) throws Exception;
	
	public String addResource(UserInfo userInfo, String sourceAddrInfo, String extn, int sourceType) throws Exception;
	
	/**
	 * Takes documentId as a String and resourceType as a primitive long, unlike the Long document
	 * ids in scheduleImport and addToDB.
	 */
	public void write(UserInfo userInfo, InputStream sourceInputStream, Long userId, String documentId, long resourceType) throws Exception;
	
	/**
	 * Of the three getImportInfoVO overloads, the one-argument Long and Row forms make
	 * getImportInfoVO(null) ambiguous at compile time.
	 */
	public ImportInfoVO getImportInfoVO(Long importId) throws Exception;
	
	public ImportInfoVO getImportInfoVO(UserInfo userInfo, Long importId) throws Exception;
	
	public ImportInfoVO getImportInfoVO(Row importDOList) throws Exception;
	
	/**
	 * Returns a Map, while the two importPresentation overloads below return void. sourceAddrInfo,
	 * extn, fontFamily, lang, filePath and password are all positional Strings, so swapping two of
	 * them still compiles.
	 */
	public Map importPresentation(UserInfo userInfo, InputStream sourceInputStream, String sourceAddrInfo, int sourceType, int mediaSource, String extn, String fontFamily, String lang, String filePath, Long documentIdObj, String password, boolean isForcedImport) throws Exception;
	
	public Map importSdkPresentation(UserInfo userInfo, InputStream sourceInputStream, String sourceAddrInfo, int sourceType, int mediaSource, String extn) throws Exception;
	
	
	public void importPresentation(UserInfo userInfo, String sourceAddrInfo, String extn, String path) throws Exception;
	
	/**
	 * Adds a raw Map of user details to the four-argument form above.
	 */
	public void importPresentation(UserInfo userInfo, String sourceAddrInfo, String extn, String path, Map userDetails) throws Exception;
	
	public String validateExtn(JSONObject userDetails, int sourceType) throws Exception;
	
	public InputStream getResourceStream(UserInfo userInfo,Long userId,Long id,String resourceName, String path, String extn, int type, Map remoteApiCallbackEntry) throws Exception;
	
	public InputStream read(UserInfo userInfo,Long docId,String id) throws Exception;
	
	public InputStream validatePassword(InputStream sourceInputStream, String password) throws Exception;
	
}
