/*
 * Returns a saved presentation's information as JSON for preview. The owner, document id and
 * document info come from request attributes set earlier in the request. The storage backend named
 * by StorageConstants.storageType is asked for the saved presentation map, which is serialized and
 * written straight to the response.
 */
package com.zoho.show.webclient.action;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.util.ResponseUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.server.storage.StorageConstants;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GetPreviewDocumentAction extends Struts2UrlAction
{
    public static Logger logger = Logger.getLogger(GetPreviewDocumentAction.class.getName());
    
    public String execute() throws Exception {
        UserInfo ownerInfo = (UserInfo)request.getAttribute("OWNER");
        String rsrcId = (String)request.getAttribute("rid");
        Long docId = (Long) request.getAttribute("p_id");
        DocumentsInfo docInfo =(DocumentsInfo) request.getAttribute("docInfo");
        ShowConverterStorage store = ConverterStorageFactory.getInstance().getShowConverterStorage(StorageConstants.storageType);
        try {
            // No other variant is selected here, so the call is made with null as the third
            // argument.
            Map documentMap = store.getSavedPresentationInfo(ownerInfo, docId, null, docInfo);
            String jsStr = JSONUtil.toJSONString(documentMap);
            ResponseUtil.writeResponse(response, jsStr);  
        }
        catch (Exception e) {
            // Failures are only logged; nothing is rethrown, so the client gets no JSON and no
            // error status from this action.
            logger.log(Level.SEVERE, "Get document {0}" , new String[]{IOUtil.getExceptionAsString(e)});
        }
        // Returning null means no Struts result is rendered, because the response has already been
        // written directly.
        return null;
    }
}
