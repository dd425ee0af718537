/*
 * Declares read access to exported content, returned as an InputStream or a byte array and keyed
 * by an ExportInfoVO, a Long id or both, along with a download permission check.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.vo.ExportInfoVO;

import java.io.InputStream;

public interface ExportNTAPI {
	
	public InputStream getExportedContent(UserInfo userInfo,ExportInfoVO exportInfoVO) throws Exception;
	
	/**
	 * Deprecated, so callers get a compiler warning; a byte[] result holds the whole content in
	 * memory at once.
	 */
	@Deprecated
	public byte[] getExportedContent(UserInfo userInfo,Long exportId) throws Exception;
	
	public InputStream getExportedContentAsStream(UserInfo userInfo,Long exportId,ExportInfoVO exportInfoVO) throws Exception;
	
	public InputStream getExportContentAsStream(UserInfo userInfo, Long conversionId, boolean isOnDemand,String documentId) throws Exception;
	
	public byte[] getExportedContent(UserInfo userInfo,Long exportId,boolean expectResponse,String uniqueKey) throws Exception;
	
	/**
	 * The only method here without a throws clause, so implementations cannot throw checked
	 * exceptions from it.
	 */
	public boolean isDownloadAllowed(String userName, String docId, int requestType);

}
