package com.adventnet.zohoshow;

/**
 * Four columns of MigrateDocumentMapping, numbered 1 to 4. OLD_KEY and NEW_KEY are at 2 and 3, and
 * TYPE is last at 4.
 */
public final class MIGRATEDOCUMENTMAPPING
{
private MIGRATEDOCUMENTMAPPING(){}

public static final String TABLE="MigrateDocumentMapping";

/* column constants */
public static final String DOCUMENT_MAPPING_ID = "DOCUMENT_MAPPING_ID";

/* column index */
public static final int DOCUMENT_MAPPING_ID_IDX = 1;

/* column constants */
public static final String OLD_KEY = "OLD_KEY";

/* column index */
public static final int OLD_KEY_IDX = 2;

/* column constants */
public static final String NEW_KEY = "NEW_KEY";

/* column index */
public static final int NEW_KEY_IDX = 3;

/* column constants */
public static final String TYPE = "TYPE";

/* column index */
public static final int TYPE_IDX = 4;
}
