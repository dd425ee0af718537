/*
 * Sends an import to one of two converters, chosen by file extension, and logs the start time,
 * completion time and elapsed milliseconds around the call. A new converter instance is created
 * for every call.
 */
package com.zoho.show.conversion.upload.api.internal;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.conversion.upload.PPTConverter;
import com.zoho.show.conversion.upload.api.ImportWrapperAPI;
import com.zoho.show.conversion.zslides.DocDataConverter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ImportWrapperAPIImpl implements ImportWrapperAPI {
    private final Logger LOGGER = Logger.getLogger(ImportWrapperAPIImpl.class.getName());
    @Override
    public Long importFile (UserInfo ownerInfo, Long importId, String extension) throws Exception {       
        Long startTime = System.currentTimeMillis();
        LOGGER.log(Level.INFO, "OwnerId : {0}, Import Id : {1}, Import startTime {2}, Extn : {3}", new String[]{ownerInfo.getCreatorId(), String.valueOf(importId), startTime.toString(), extension});
        Long docId;
        // Only "zip" is matched in any case; "zslides" and "zshow" must be lower case. So "ZIP"
        // goes to DocDataConverter, while "ZSHOW" and every other extension go to PPTConverter. A
        // null extension throws NullPointerException here.
        if(extension.equalsIgnoreCase("zip") || extension.equals("zslides") || extension.equals("zshow")) { 
            DocDataConverter conv = new DocDataConverter();
            docId = conv.convertDocData(ownerInfo, importId);
        } else {
            PPTConverter pptConvert = new PPTConverter();
            docId = pptConvert.convertPPTToCustomFormat(ownerInfo, importId);
        }
        Long impCompleteTime = System.currentTimeMillis();
        // Elapsed time in milliseconds, logged only on success, because a converter exception
        // propagates past this point without a completion log.
        Long diffTime = impCompleteTime - startTime;
        LOGGER.log(Level.INFO,"Import id ,Import completed time and diff in start time and completed time {0}:{1}:{2} , Extn = {3}", new String[]{importId.toString(),impCompleteTime.toString(),diffTime.toString(),extension});
        return docId;
    }
}
