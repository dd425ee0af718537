/*
 * Decides whether a DataObject read for a given table holds a complete enough row to be used.
 * isValid dispatches on the table name to one checker per table. Each checker returns false when
 * the DataObject is null or empty, when it has no row for that table, when a required column is
 * null, or when any exception occurs; exceptions are logged, not thrown.
 */
package com.zoho.show.cache.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.components.server.util.IOUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DBCacheValidation {
    private static Logger logger = Logger.getLogger(DBCacheValidation.class.getName());
    /**
     * Matching is exact and case-sensitive. Any table name other than the five listed returns
     * false.
     */
    public static boolean isValid(String tableName, DataObject dataObject){
        switch (tableName){
            case "Images" : return isValidImageInfo(dataObject);
            case "ImageResize" : return isValidImageResizeInfo(dataObject);
            case "Documents" : return isValidDocumentInfo(dataObject);
            case "RemoteDocuments" : return isValidRemoteDocumentInfo(dataObject);
            case "RemoteUsers" : return isValidRemoteUserInfo(dataObject);
        }
        return false;
    }

    /**
     * An image row is accepted only if BLOCK_ID, UNIQUE_KEY_ID, WIDTH, HEIGHT and
     * ENCRYPTED_FILE_SIZE are all set and neither PARENT_IMAGE_ID nor PARENT_IMAGE_OWNER_ID is
     * set.
     */
    public static boolean isValidImageInfo(DataObject dataObject){
        try{
            if(dataObject == null || dataObject.isEmpty()){
                return false;
            }
            Row row = dataObject.getRow("Images");
            if(row == null){
                return false;
            }
            if(row.get("BLOCK_ID") == null || row.get("UNIQUE_KEY_ID") == null){
                return false;
            }else if(row.get("WIDTH") == null || row.get("HEIGHT") == null || row.get("ENCRYPTED_FILE_SIZE") == null){
                return false;
            }else if(row.get("PARENT_IMAGE_ID") != null || row.get("PARENT_IMAGE_OWNER_ID") != null){
                return false;
            }else {
                return true;
            }
        }catch (Exception e){
            // The exception is logged as text in the message parameter, and the method then falls
            // through to return false.
            logger.log(Level.SEVERE,"Exception : {0}", new String[] { IOUtil.getExceptionAsString(e) });
        }
        return false;
    }

    public static boolean isValidImageResizeInfo(DataObject dataObject){
        try{
            if(dataObject == null || dataObject.isEmpty()){
                return false;
            }
            Row row = dataObject.getRow("ImageResize");
            if(row == null){
                return false;
            }
            // Only STATUS 2 passes. A null STATUS fails while unboxing, and a non-Integer value
            // fails the cast; both exceptions are caught, so the method returns false.
            if((Integer)row.get("STATUS") == 2){
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            logger.log(Level.SEVERE,"Exception : {0}", new String[] { IOUtil.getExceptionAsString(e) });
        }
        return false;
    }

    public static boolean isValidDocumentInfo(DataObject dataObject){
        try{
            if(dataObject == null || dataObject.isEmpty()){
                return false;
            }
            Row row = dataObject.getRow("Documents");
            if(row == null){
                return false;
            }
            // DOCUMENT_ID and RESOURCE_ID must both be set before REFERRER is checked.
            if(row.get("DOCUMENT_ID") == null || row.get("RESOURCE_ID") == null){
                return false;
            }else if(row.get("REFERRER") == null || (Integer)row.get("REFERRER") == -1) {
                return false;
            }else{
                return true;
            }
        }catch (Exception e){
            logger.log(Level.SEVERE,"Exception : {0}", new String[]{IOUtil.getExceptionAsString(e)});
        }
        return false;
    }

    public static boolean isValidRemoteDocumentInfo(DataObject dataObject){
        try{
            if(dataObject == null || dataObject.isEmpty()){
                return false;
            }
            Row row = dataObject.getRow("RemoteDocuments");
            if(row == null){
                return false;
            }
            // The required pairs are checked in order: ids, then session type and shared date,
            // then starter and presenter. The first null found returns false.
            if(row.get("DOCUMENT_ID") == null || row.get("INVITATION_CODE") == null){
                return false;
            }else if(row.get("SESSION_TYPE") == null || row.get("SHARED_DATE") == null){
                return false;
            }else if(row.get("STARTER") == null || row.get("PRESENTER") == null){
                return false;
            }else if((Integer)row.get("SESSION_TYPE") != 3 && row.get("COLLABORATION_ID") == null) {
                return false;
            }
            return true;
        }catch (Exception e){
            logger.log(Level.SEVERE,"Exception : {0}", new String[]{IOUtil.getExceptionAsString(e)});
        }
        return false;
    }

    public static boolean isValidRemoteUserInfo(DataObject dataObject){
        try{
            if(dataObject == null || dataObject.isEmpty()){
                return false;
            }
            Row row = dataObject.getRow("RemoteUsers");
            if(row == null){
                return false;
            }
            // A remote user row needs only INVITATION_CODE and USER_UNIQUE_ID.
            if(row.get("INVITATION_CODE") == null || row.get("USER_UNIQUE_ID") == null){
                return false;
            }
            return true;
        }catch (Exception e){
            logger.log(Level.SEVERE,"Exception : {0}", new String[]{IOUtil.getExceptionAsString(e)});
        }
        return false;
    }
}
