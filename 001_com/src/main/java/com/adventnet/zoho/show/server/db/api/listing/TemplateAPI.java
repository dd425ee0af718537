/*
 * Declares template listing: templates grouped into sets under String category keys, paged by
 * start index and count, with a tag filter and a switch for hidden templates.
 */
package com.adventnet.zoho.show.server.db.api.listing;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface TemplateAPI {
	Map<String, Set<DocumentsInfo>> getAllShowTemplatesWithCategory(int startIndex, int count, String tag, boolean includeHidden);
	public Map<String, List<Map<String,Object>>> getPresentationTemplatesForListing();
}
