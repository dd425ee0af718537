package com.zoho.show.theme;

import com.zoho.show.datahandler.DocumentDataProtos;

import java.util.List;

/**
 * Pairs a theme's document data with its pictures. documentData is null when a theme zip had no
 * matching .dat entry.
 */
public class ThemeData {

    private DocumentDataProtos.DocumentData documentData;
    private List<PictureData> pictures;

    public ThemeData(DocumentDataProtos.DocumentData documentData, List<PictureData> pictures) {
        this.documentData = documentData;
        this.pictures = pictures;
    }

    public DocumentDataProtos.DocumentData getDocumentData() {
        return documentData;
    }

    public List<PictureData> getPictures() {
        return pictures;
    }
}
