package com.zoho.show.server.db.api.editor;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;

import java.io.InputStream;
import java.util.List;

public interface SheetResourceAPI {
		
		/**
		 * Takes both docId and a DocumentsInfo; the range comes back as a list of strings.
		 */
		public List<String> getSheetRange(UserInfo userInfo, Long docId, String sheetId, DocumentsInfo documentsInfo) throws Exception ;

		public String addSheetResource(UserInfo userInfo, Long docId, String resourceId, InputStream inputStream) throws Exception;

}
