package com.adventnet.zohoshow;

/**
 * Constants for the ImagesSlideDocMapping table. Each column name comes with a position index,
 * numbered 1 to 4 in declaration order.
 */
public final class IMAGESSLIDEDOCMAPPING
{
private IMAGESSLIDEDOCMAPPING(){}

public static final String TABLE="ImagesSlideDocMapping";

/* column constants */
public static final String IMAGE_SLIDE_DOC_MAPPING_ID = "IMAGE_SLIDE_DOC_MAPPING_ID";

/* column index */
public static final int IMAGE_SLIDE_DOC_MAPPING_ID_IDX = 1;

/* column constants */
public static final String IMAGE_ID = "IMAGE_ID";

/* column index */
public static final int IMAGE_ID_IDX = 2;

/* column constants */
public static final String SLIDE_DOCUMENT_ID = "SLIDE_DOCUMENT_ID";

/* column index */
public static final int SLIDE_DOCUMENT_ID_IDX = 3;

/* column constants */
public static final String ENCRYPTED_IMAGE_ID = "ENCRYPTED_IMAGE_ID";

/* column index */
public static final int ENCRYPTED_IMAGE_ID_IDX = 4;
}
