/*
 * Declares per-document and per-slide operations on scheduled rows: deleting one slide's row, all
 * rows of a document or of a user, queueing creation for a slide, and looking up an image id
 * already added.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;

/**
 * Bean for scheduling slide PDF and image creation
 *
 */
public interface PdfSchedulerAPI {

    public void deleteRow(UserInfo userInfo,Long docId, Long slideId) throws Exception;

    public void deleteAllRowsForDocId(UserInfo userInfo,Long docId) throws Exception;

    public void createSlidePdfAndImage(UserInfo userInfo, Long docId, Long slideId, String slideDataStr, int slideIndex, Integer slideHeight) throws Exception;

    public void createSlidePdfAndImage(UserInfo userInfo, Long docId, Long slideId, String slideDataStr, int slideIndex, Integer slideHeight, boolean overrideUUID) throws Exception;

    /**
     * This overload narrows the lookup by uuId; the one below takes only the document and slide
     * ids.
     */
    public Long getAlreadyAddedImageId(UserInfo userInfo, Long docId, Long slideId, String uuId) throws Exception;

    public Long getAlreadyAddedImageId(UserInfo userInfo, Long docId, Long slideId) throws Exception;

    public void delete(UserInfo userInfo, Long docId) throws Exception;

    public void deleteAllRowsForUser(UserInfo userInfo) throws Exception;
}
