/*
 * Declares tag operations: creating, looking up, renaming and deleting tags by name or id, and
 * mapping tags to resources. Every method but getMappingsFromPresentation takes a database source
 * naming where the data lives. Results come back as maps of column-like values.
 */
package com.zoho.show.server.tags.api;

import com.zoho.graphics.common.vo.UserInfo;

import java.util.Collection;
import java.util.Map;

public interface TagAPI {
	
	public Map<String,Object> addTag(String dbSource, String tagName, Long ownerId) throws Exception;
	
	public Map<String,Object> getTagInfo(String dbSource, String tagName, Long ownerId) throws Exception;
	
	/**
	 * Takes a batch of resource ids for one tag and one numeric mapping type.
	 */
	public Collection<Map<String,Object>> getResourceTagMappingInfo(String dbSource, Long tagId, Long[] resourceIds, int mappingType) throws Exception;
	
	public Collection<Map<String,Object>> addTagMapping(String dbSource, Long tagId, Long[] resourceIds, int mappingType) throws Exception;
	
	public void deleteTag(String dbSource, Long tagId) throws Exception;
	
	public void deleteTagMapping(String dbSource, Long tagId, Long resourceId) throws Exception;
	
	public Collection<Map<String,Object>> searchTag(String dbSource, String searchStr) throws Exception;

	public Map<String,Object> renameTag(String dbSource, Long tagId, String newName) throws Exception;

	/**
	 * Takes user information and a presentation id instead of a database source.
	 */
	public Collection<Map<String, Object>> getMappingsFromPresentation(UserInfo userInfo, String presentationId) throws Exception;

}
