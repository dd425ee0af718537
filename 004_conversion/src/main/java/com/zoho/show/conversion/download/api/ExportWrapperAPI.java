/*
 * Contract for running one document export from the owner, the export settings, a conversion id
 * and the stored document.
 */
package com.zoho.show.conversion.download.api;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.vo.ExportInfoVO;

public interface ExportWrapperAPI {
    public void exportFile(UserInfo ownerInfo, ExportInfoVO exportInfo, long convId, DocumentsInfo showDoc) throws Exception;
}
