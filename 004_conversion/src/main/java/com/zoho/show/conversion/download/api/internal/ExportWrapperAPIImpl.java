/*
 * Implements the export contract by handing every request to a new ShowExporter and logging the
 * start, end and elapsed time around it. No state is kept between calls.
 */
package com.zoho.show.conversion.download.api.internal;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.conversion.download.api.ExportWrapperAPI;
import com.zoho.show.conversion.zslides.ShowExporter;
import com.zoho.show.server.vo.ExportInfoVO;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ExportWrapperAPIImpl implements ExportWrapperAPI {

    private final Logger LOGGER = Logger.getLogger(ExportWrapperAPIImpl.class.getName());

    @Override
    public void exportFile(UserInfo ownerInfo, ExportInfoVO exportInfo,
                           long convId, DocumentsInfo showDoc) throws Exception {
        // Timing uses wall-clock milliseconds. If export throws, the exception propagates and the
        // completion line is never logged.
        Long startTime = System.currentTimeMillis();
        LOGGER.log(Level.INFO, "Export Started. OwnerId = {0} startTime = {1}  ExportDetails = {2} ", new String[]{ownerInfo.getResourceSpace(),startTime.toString(), exportInfo.toString()});
        ShowExporter exporter = new ShowExporter();
        exporter.export(ownerInfo, showDoc, exportInfo, convId);
        Long endTime = System.currentTimeMillis();
        // Elapsed milliseconds: a start of 1000 and an end of 3500 give 2500 in the Time Taken
        // field.
        var diffTime = endTime - startTime;
        LOGGER.log(Level.INFO, "Export Doc Id = {0}, Export completed time = {1} Time Taken = {2} , ExportDetails = {3}", new String[]{String.valueOf(exportInfo.getDocId()), endTime.toString(), Long.toString(diffTime), exportInfo.toString()});
    }
}
