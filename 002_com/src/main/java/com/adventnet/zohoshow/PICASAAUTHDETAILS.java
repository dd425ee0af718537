package com.adventnet.zohoshow;

/**
 * Three columns, numbered 1 to 3, with SESSION_TOKEN last.
 */
public final class PICASAAUTHDETAILS
{
private PICASAAUTHDETAILS(){}

public static final String TABLE="PicasaAuthDetails";

/* column constants */
public static final String PICASA_AUTH_ID = "PICASA_AUTH_ID";

/* column index */
public static final int PICASA_AUTH_ID_IDX = 1;

/* column constants */
public static final String AUTHOR_NAME = "AUTHOR_NAME";

/* column index */
public static final int AUTHOR_NAME_IDX = 2;

/* column constants */
public static final String SESSION_TOKEN = "SESSION_TOKEN";

/* column index */
public static final int SESSION_TOKEN_IDX = 3;
}
