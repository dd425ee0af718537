/*
 * Names the "ImagesDocumentMapping" table and its four columns at 1-based indices 1 to 4: its own
 * ID, then IMAGE_ID, DOCUMENT_ID and ENCRYPTED_IMAGE_ID, the last three using the same strings as
 * columns declared in other classes here.
 */
package com.adventnet.zohoshow;

public final class IMAGESDOCUMENTMAPPING {

    private IMAGESDOCUMENTMAPPING(){

    }

    public static final String TABLE = "ImagesDocumentMapping";

    public static final String IMAGE_DOCUMENT_MAPPING_ID = "IMAGE_DOCUMENT_MAPPING_ID";

    public static final int IMAGE_DOCUMENT_MAPPING_ID_IDX = 1;

    public static final String IMAGE_ID = "IMAGE_ID";

    public static final int IMAGE_ID_IDX = 2;

    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    public static final int DOCUMENT_ID_IDX = 3;

    public static final String ENCRYPTED_IMAGE_ID = "ENCRYPTED_IMAGE_ID";

    public static final int ENCRYPTED_IMAGE_ID_IDX = 4;

}
