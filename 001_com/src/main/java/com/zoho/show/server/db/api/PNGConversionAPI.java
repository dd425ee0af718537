/*
 * Declares stored PNG conversion records: addToDB takes a PNGConversionVO and returns a Long, the
 * other methods address one record by Long conversionId, and delete takes only the user.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.vo.PNGConversionVO;

import java.util.Map;

public interface PNGConversionAPI {
    public Long addToDB(UserInfo userInfo, PNGConversionVO pngConversionVO) throws Exception;
    public PNGConversionVO getConversionVO(Long conversionId) throws Exception;
    public void deleteConversionMetaData(UserInfo userInfo, Long conversionId) throws Exception;
    public void delete(UserInfo userInfo) throws Exception;
    public void updateMetaValues(UserInfo userInfo, Long conversionId, Map metaValues)throws Exception;
}
