package com.adventnet.zohoshow;

/**
 * Five columns, at positions 1 to 5. CALLBACK_URL at 4 is followed directly by
 * ENCRYPTED_CALLBACK_URL at 5, and the two are separate columns.
 */
public final class NOTIFYSERVICEDETAILS
{
private NOTIFYSERVICEDETAILS(){}

public static final String TABLE="NotifyServiceDetails";

/* column constants */
public static final String NOTIFY_ID = "NOTIFY_ID";

/* column index */
public static final int NOTIFY_ID_IDX = 1;

/* column constants */
public static final String SERVICE_NAME = "SERVICE_NAME";

/* column index */
public static final int SERVICE_NAME_IDX = 2;

/* column constants */
public static final String FEATURE_ID = "FEATURE_ID";

/* column index */
public static final int FEATURE_ID_IDX = 3;

/* column constants */
public static final String CALLBACK_URL = "CALLBACK_URL";

/* column index */
public static final int CALLBACK_URL_IDX = 4;

/* column constants */
public static final String ENCRYPTED_CALLBACK_URL = "ENCRYPTED_CALLBACK_URL";

/* column index */
public static final int ENCRYPTED_CALLBACK_URL_IDX = 5;
}
