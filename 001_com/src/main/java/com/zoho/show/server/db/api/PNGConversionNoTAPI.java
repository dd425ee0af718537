/*
 * Declares writing a conversion's image file for a user and scheduling a conversion, each given
 * its id and PNGConversionVO; scheduling takes no UserInfo.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.vo.PNGConversionVO;

public interface PNGConversionNoTAPI {
    public void writeImageFile(UserInfo userInfo, Long conversionId, PNGConversionVO conversionVO) throws Exception;
    public void addToSchedule(Long conversionId, PNGConversionVO conversionVO) throws Exception;
}
