package com.adventnet.zohoshow;

/**
 * Three columns of MastersDocumentMapping, at positions 1 to 3. The mapping id comes first,
 * followed by DOCUMENT_ID and then SLIDE_ID.
 */
public final class MASTERSDOCUMENTMAPPING
{
private MASTERSDOCUMENTMAPPING(){}

public static final String TABLE="MastersDocumentMapping";

/* column constants */
public static final String MASTERS_DOCUMENT_MAPPING_ID = "MASTERS_DOCUMENT_MAPPING_ID";

/* column index */
public static final int MASTERS_DOCUMENT_MAPPING_ID_IDX = 1;

/* column constants */
public static final String DOCUMENT_ID = "DOCUMENT_ID";

/* column index */
public static final int DOCUMENT_ID_IDX = 2;

/* column constants */
public static final String SLIDE_ID = "SLIDE_ID";

/* column index */
public static final int SLIDE_ID_IDX = 3;
}
