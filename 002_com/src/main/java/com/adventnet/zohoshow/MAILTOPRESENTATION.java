package com.adventnet.zohoshow;

/**
 * MailToPresentation table name and its four columns, numbered 1 to 4. ZUID and RESOURCE_ID are at
 * positions 2 and 3.
 */
public final class MAILTOPRESENTATION
{
private MAILTOPRESENTATION(){}

public static final String TABLE="MailToPresentation";

/* column constants */
public static final String MESSAGE_ID = "MESSAGE_ID";

/* column index */
public static final int MESSAGE_ID_IDX = 1;

/* column constants */
public static final String ZUID = "ZUID";

/* column index */
public static final int ZUID_IDX = 2;

/* column constants */
public static final String RESOURCE_ID = "RESOURCE_ID";

/* column index */
public static final int RESOURCE_ID_IDX = 3;

/* column constants */
public static final String R_TIME = "R_TIME";

/* column index */
public static final int R_TIME_IDX = 4;
}
