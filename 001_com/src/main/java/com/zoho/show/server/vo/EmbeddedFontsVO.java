/*
 * Links one font document, by its RID, to a show document of a given type and to a library, given
 * as an id and a SID, and records whether the font has been embedded. The constructor fixes the
 * five identifying values, and they have no setters. isEmbedded starts false and embeddedFontId
 * stays null until their setters fill them.
 */
package com.zoho.show.server.vo;

public class EmbeddedFontsVO {
    Long showDocumentId;
    int showDocumentType;
    String fontDocumentRID;
    Long libraryId;
    String librarySID;
    boolean isEmbedded = false;
    /**
     * Stays null until setEmbeddedFontId is called. That setter does not touch isEmbedded, so the
     * two must be set separately.
     */
    Long embeddedFontId;

    public EmbeddedFontsVO(Long showDocId, int showDocType,String rid, Long libId, String libSID) {
        this.showDocumentId = showDocId;
        this.showDocumentType = showDocType;
        this.fontDocumentRID = rid;
        this.libraryId = libId;
        this.librarySID = libSID;
    }

    public int getShowDocumentType() {
        return showDocumentType;
    }

    public Long getLibraryId() {
        return libraryId;
    }

    public Long getShowDocumentId() {
        return showDocumentId;
    }

    public String getFontDocumentRID() {
        return fontDocumentRID;
    }

    public String getLibrarySID() {
        return librarySID;
    }

    public boolean isEmbedded() {
        return isEmbedded;
    }

    public void setEmbedded(boolean embedded) {
        isEmbedded = embedded;
    }

    public Long getEmbeddedFontId() {
        return embeddedFontId;
    }

    public void setEmbeddedFontId(Long embeddedFontId) {
        this.embeddedFontId = embeddedFontId;
    }
}
