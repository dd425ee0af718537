/*
 * Declares slide template operations: paged template info keyed by string, creating a document
 * from chosen template ids, reading those templates as input streams, and building a
 * DocumentDataSet iterator builder from template ids.
 */
package com.adventnet.zoho.show.server.db.api.listing;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.datahandler.DocumentDataSetProtos;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;

public interface SlideTemplateAPI {

	Map<String, Map<String, Object>> getSlideTemplateInfo(int startIndex, int count) throws Exception;
	
	/**
	 * Template ids arrive as a JSONArray here and in getSlideTemplateDocument, but as a Long array
	 * in getSlideTemplateDataWithImageKeys.
	 */
	DocumentsInfo createDocument(UserInfo userInfo, String filePath, String title, String description, JSONArray slideTemplateIdArray) throws Exception;
	
	Map<Object, InputStream> getSlideTemplateDocument(JSONArray slideTemplateIdArray) throws Exception;

	Map<String, Map<String, Object>> getSlideTemplatesIdMapping() throws Exception;

	DocumentDataSetProtos.DocumentDataSet.DocumentDataIterator.Builder getSlideTemplateDataWithImageKeys(UserInfo userInfo, String filePath, Long[] slideTemplateIds) throws Exception;

}
