/* Stand-in for the graphics library's query cache of a data space: query results kept per cache name (a "cache persistence") until that name is invalidated. */
package com.zoho.graphics.common.cache.api;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SASCacheAPI {

	private final Map<String, Map<String, DataObject>> caches = new ConcurrentHashMap<>();

	public void put(String persistenceName, SelectQuery query, DataObject result) {
		caches.computeIfAbsent(persistenceName, n -> new ConcurrentHashMap<>()).put(String.valueOf(query), result);
	}

	/** The cached result of the query, or null. */
	public DataObject get(String persistenceName, SelectQuery query) {
		Map<String, DataObject> cache = caches.get(persistenceName);
		return (cache == null) ? null : cache.get(String.valueOf(query));
	}

	/** Drops every result cached under the name. */
	public void invalidate(String persistenceName) {
		caches.remove(persistenceName);
	}
}
