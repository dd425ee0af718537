package com.adventnet.zohoshow;

/**
 * Columns of OauthMapping, numbered 1 to 5. REFRESH_TOKEN and ENCRYPTED_REFRESH_TOKEN are distinct
 * columns, at 4 and 5.
 */
public final class OAUTHMAPPING
{
private OAUTHMAPPING(){}

/**
 * The table name is spelled OauthMapping, which is not the casing of the class name.
 */
public static final String TABLE="OauthMapping";

/* column constants */
public static final String OAUTH_ID = "OAUTH_ID";

/* column index */
public static final int OAUTH_ID_IDX = 1;

/* column constants */
public static final String ZUID = "ZUID";

/* column index */
public static final int ZUID_IDX = 2;

/* column constants */
public static final String SERVICE_TYPE = "SERVICE_TYPE";

/* column index */
public static final int SERVICE_TYPE_IDX = 3;

/* column constants */
public static final String REFRESH_TOKEN = "REFRESH_TOKEN";

/* column index */
public static final int REFRESH_TOKEN_IDX = 4;

/* column constants */
public static final String ENCRYPTED_REFRESH_TOKEN = "ENCRYPTED_REFRESH_TOKEN";

/* column index */
public static final int ENCRYPTED_REFRESH_TOKEN_IDX = 5;
}
