package com.adventnet.zohoshow;

/**
 * Column names and positions for ImageUrlMapping, numbered from 1. OLD_IMAGE_URL and NEW_IMAGE_URL
 * sit at 3 and 4, after the two id columns.
 */
public final class IMAGEURLMAPPING
{
private IMAGEURLMAPPING(){}

public static final String TABLE="ImageUrlMapping";

/* column constants */
public static final String MAPPING_ID = "MAPPING_ID";

/* column index */
public static final int MAPPING_ID_IDX = 1;

/* column constants */
public static final String DOCUMENT_ID = "DOCUMENT_ID";

/* column index */
public static final int DOCUMENT_ID_IDX = 2;

/* column constants */
public static final String OLD_IMAGE_URL = "OLD_IMAGE_URL";

/* column index */
public static final int OLD_IMAGE_URL_IDX = 3;

/* column constants */
public static final String NEW_IMAGE_URL = "NEW_IMAGE_URL";

/* column index */
public static final int NEW_IMAGE_URL_IDX = 4;
}
