/*
 * Static helpers that open, read and write a document's file in the document store, using the
 * published copy when the flag is set. getOutputStream works on a Store the caller passes in.
 * getFileStream and writePresentation look up the store themselves through StoreFactory for the
 * owner and document id. Every call passes the document id as text for the file name, together
 * with the format. In getOutputStream and getFileStream, a failure is logged with the resource
 * space, id, format and flag, and the same exception is rethrown.
 */
package com.zoho.show.conversion.common.util;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DFSUtil {
	
	public static Logger logger = Logger.getLogger(DFSUtil.class.getName());
	public static String output_stream = "OUTPUT_STREAM";
	public static String dfs_client = "DFS_CLIENT";
	public static String file_info = "FILE_INFO";
	
	/**
	 * Type argument handed to the store for the published copy. Non-published calls pass null
	 * instead or use the store overload that takes no type.
	 */
	public static String  published_document_type = "published";
	/**
	 * Returns whatever stream the store opens for this id, type and format; isForceOverwrite is
	 * passed straight to the store. ownerInfo is dereferenced before the try, so a null owner
	 * throws without the SEVERE log.
	 */
	public static OutputStream getOutputStream(UserInfo ownerInfo, Store store, Long docId, Boolean isPublishedVersion , String format, boolean isForceOverwrite) throws Exception {
		OutputStream baos = null;
		logger.log(Level.INFO," ExportINFO VO Before write  ResourceSpace : {0}, DocId : {1}, Format : {2}, IsPublishedVersion : {3}", new String[] {ownerInfo.getResourceSpace(), String.valueOf(docId), format, String.valueOf(isPublishedVersion)});
		try {
			// Unboxing the Boolean here means a null flag throws NullPointerException inside the
			// try, so it is logged and rethrown like a store error.
			String publishFileType = isPublishedVersion?published_document_type:null;
			baos = store.getOutputStream(docId , publishFileType , format, docId.toString(), isForceOverwrite);	
		} catch (Exception e) {
			logger.log(Level.SEVERE," Exception while getting OutPutStream.  ResourceSpace : {0}, DocId : {1}, Format : {2}, IsPublishedVersion : {3}, Exception : {4}",new String[] {ownerInfo.getResourceSpace(), String.valueOf(docId), format, String.valueOf(isPublishedVersion), IOUtil.getExceptionAsString(e)});
			throw e;
		}
		return baos;
	}
	/**
	 * Opens the stored file for reading and returns the stream still open, so closing it is left
	 * to the caller.
	 */
	public static InputStream getFileStream(UserInfo ownerInfo, Long docId, Boolean isPublishedVersion , String format) throws Exception {
		InputStream is = null;
		logger.log(Level.FINE," ExportINFO VO Before read. ResourceSpace : {0}, DocId : {1}, Format : {2}, IsPublishedVersion : {3}", new String[] {ownerInfo.getResourceSpace() , String.valueOf(docId), format, String.valueOf(isPublishedVersion)});
		try {
			StoreFactory factory = StoreFactory.getInstance();
			Store store = factory.getDocumentStore(ownerInfo, docId);
			// A published read uses the four-argument read with the "published" type; otherwise
			// the three-argument overload is used. A null flag fails here on unboxing.
			if(isPublishedVersion) {
				is = store.read(docId , published_document_type , format, docId.toString());
			}
			else {
				is = store.read(docId , format, docId.toString());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE," Exception occurred while reading exported data.  ResourceSpace : {0}, DocId : {1}, Format : {2}, IsPublishedVersion : {3}, Exception : {4}",new String[] {ownerInfo.getResourceSpace(), String.valueOf(docId), format, String.valueOf(isPublishedVersion), IOUtil.getExceptionAsString(e)});
			throw e;
		}
		return is;
	}
	/**
	 * Has no try/catch, so store errors reach the caller unlogged. The input stream is consumed by
	 * store.write.
	 */
	public static void writePresentation(UserInfo ownerInfo,Long documentId, Boolean isPublishedVersion, String format, InputStream is) throws Exception {
		StoreFactory factory = StoreFactory.getInstance();
		Store store = factory.getDocumentStore(ownerInfo, documentId);
		if(!isPublishedVersion) {
			store.write(documentId,format, is, documentId.toString());
		} else {
			store.write(documentId, published_document_type, format, is, documentId.toString());
		}
	}
}
