/* Stand-in for the graphics library's API lookup: the query cache, media files and video APIs of a data space (one of each per space). */
package com.zoho.graphics.common.lookup;

import com.zoho.graphics.common.cache.api.SASCacheAPI;
import com.zoho.graphics.common.media.api.MediaFilesAPI;
import com.zoho.graphics.common.previewengine.api.VideoWrapperAPI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonAPILookUp {

	private static final CommonAPILookUp INSTANCE = new CommonAPILookUp();

	private final Map<String, SASCacheAPI> caches = new ConcurrentHashMap<>();

	public static CommonAPILookUp getInstance() {
		return INSTANCE;
	}

	public SASCacheAPI getSASCacheAPI(String space) {
		return caches.computeIfAbsent(String.valueOf(space), s -> new SASCacheAPI());
	}

	public MediaFilesAPI getMediaFilesAPI(String space) {
		return new MediaFilesAPI(space);
	}

	public VideoWrapperAPI getVideoWrapperAPI(String space) {
		return new VideoWrapperAPI(space);
	}
}
