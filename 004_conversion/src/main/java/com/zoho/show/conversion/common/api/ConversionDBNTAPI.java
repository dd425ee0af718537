/*
 * Declares four update operations for conversion records: import queue, conversion queue, document
 * store and PNG conversion queue. Each takes the owner's user info, a row id or criteria, and a
 * map of column values to write.
 */
package com.zoho.show.conversion.common.api;

import com.adventnet.ds.query.Criteria;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Map;

public interface ConversionDBNTAPI {


    public void updateImportQueue(UserInfo ownerInfo, Long importId, Map<String, Object> metaValues) throws Exception;

    public void updateConversionQueue(UserInfo ownerInfo, Long jobId, Map<String, Object> metaValues) throws Exception;

    public void updateDocumentStore(UserInfo ownerInfo, Criteria criteria, Map<String, Object> metaValues) throws Exception;

    public void updatePNGConversionQueue(UserInfo ownerInfo, Long jobId, Map<String, Object> metaValues) throws Exception;

}
