package com.zoho.show.server.media.api;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;

import java.util.Map;

/**
 * Media copies between presentations. The source user and document always come before the
 * destination user and document.
 */
public interface ShowMediaFilesAPI {

    /**
     * This method is to copy a media document proto
     *
     * @param sourceUser             {@link UserInfo} of original Owner of Presentation
     * @param sourceSpaceId          Id of original Presentation
     * @param sourceDocumentBuilder  {@link DocumentProtos.Document.Builder} of original Presentation
     * @param destinationUser        {@link UserInfo} of Owner of destination Presentation
     * @param destinationSpaceId     Id of destination Presentation
     * @param destinationDocBuilder  {@link DocumentProtos.Document.Builder} of destination Presentation
     * @return {@code Map} of document builders keyed by name
     */
    Map<String, DocumentProtos.Document.Builder> copyMediaDocProto(UserInfo sourceUser, Long sourceSpaceId, DocumentProtos.Document.Builder sourceDocumentBuilder,
                                                                   UserInfo destinationUser, Long destinationSpaceId, DocumentProtos.Document.Builder destinationDocBuilder) throws Exception;

    /**
     * Same source-then-destination order as copyMediaDocProto; chapterCount is passed through as
     * given.
     */
    void scheduleCopyMediaFile(UserInfo userInfo, Long docId, UserInfo toUserInfo, Long toDocId, int chapterCount) throws Exception;

    /**
     * Copies the media of documentId, owned by sourceUserInfo, to destinationFilePath.
     */
    void copyMediaFiles(String destinationFilePath, Long documentId, UserInfo sourceUserInfo) throws Exception;
}
