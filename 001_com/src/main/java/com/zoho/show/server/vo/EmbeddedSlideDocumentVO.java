/*
 * Links a slide document, by its RID, to a show document and a library, with the time it was added
 * and an embedded flag. The constructor fixes those five values, and they have no setters.
 * embeddedSlideDocumentId stays null and isEmbedded stays false until their setters run.
 */
package com.zoho.show.server.vo;

import com.adventnet.zoho.show.webclient.util.VOUtil;

public class EmbeddedSlideDocumentVO {
    Long embeddedSlideDocumentId;
    Long showDocumentId;
    String slideDocumentRID;
    Long libraryId;
    Long librarySID;
    Long addedTime;
    boolean isEmbedded = false;

    public EmbeddedSlideDocumentVO(Long showDocumentId, String slideDocumentRID, Long libraryId, Long librarySID,Long addedTime) {
        this.showDocumentId = showDocumentId;
        this.slideDocumentRID = slideDocumentRID;
        this.libraryId = libraryId;
        this.librarySID = librarySID;
        this.addedTime = addedTime;
    }

    public Long getShowDocumentId() {
        return showDocumentId;
    }

    public String getSlideDocumentRID() {
        return slideDocumentRID;
    }

    public Long getLibraryId() {
        return libraryId;
    }

    public Long getLibrarySID() {
        return librarySID;
    }

    public Long getAddedTime() {
        return addedTime;
    }

    public boolean isEmbedded() {
        return isEmbedded;
    }

    public void setEmbedded(boolean embedded) {
        isEmbedded = embedded;
    }

    public Long getEmbeddedSlideDocumentId() {
        return embeddedSlideDocumentId;
    }

    public void setEmbeddedSlideDocumentId(Long embeddedSlideDocumentId) {
        this.embeddedSlideDocumentId = embeddedSlideDocumentId;
    }

    /**
     * Delegates to VOUtil.voToJson, so the text form is whatever that utility produces for this
     * object rather than a hand-built list of fields.
     */
    @Override
    public String toString() {
        return VOUtil.voToJson(this);
    }
}
