/*
 * Names the five cache persistence stores, one each for documents, images, resized images,
 * broadcasts and broadcast users. Each value is the store name in camel case.
 */
package com.adventnet.zoho.show.server.constants;

public class CachePersistenceConstants {
	public static final String DOCUMENT_CACHE_PERSISTENCE 				= "DocumentCachePersistence";
	public static final String IMAGE_CACHE_PERSISTENCE 					= "ImageCachePersistence";
	public static final String IMAGERESIZE_CACHE_PERSISTENCE 			= "ImageResizeCachePersistence";
	public static final String BROADCAST_CACHE_PERSISTENCE 				= "BroadcastCachePersistence";
	public static final String BROADCASTUSER_CACHE_PERSISTENCE 			= "BroadcastUserCachePersistence";
	
	
	
}
