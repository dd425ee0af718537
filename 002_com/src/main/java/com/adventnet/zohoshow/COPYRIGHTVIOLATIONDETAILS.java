package com.adventnet.zohoshow;

/** 
 * Description of the Table CopyrightViolationDetails.
 * */
public final class COPYRIGHTVIOLATIONDETAILS
{
    /**
     * Private so no instance is ever made; the class is a holder of constants only.
     */
    private COPYRIGHTVIOLATIONDETAILS()
    {
    }

    /**
     * The stored table name is in mixed case, unlike the class name, so this string is what names
     * the table. Positions run from 1 to 16 with no gaps. SOURCE_MATERIAL_URL, REPORTED_USER_NAME
     * and REPORTED_USER_MAIL_ID each have an ENCRYPTED_ column right after them, for example
     * REPORTED_USER_NAME at 8 and ENCRYPTED_REPORTED_USER_NAME at 9. Moving one column shifts
     * every later index. These are compile-time constants that Java copies into calling classes,
     * so a renamed column or changed index takes effect there only after those classes are
     * recompiled.
     */
    public static final String TABLE = "CopyrightViolationDetails";

    /**
     * <p>/** <code>/** COPYRIGHT_VIOLATION_DETAILS_ID</code> Field.
     * <p>/** COPYRIGHT_VIOLATION_DETAILS_ID is the unique identifier of the copyright violation details table
     */
    public static final String COPYRIGHT_VIOLATION_DETAILS_ID = "COPYRIGHT_VIOLATION_DETAILS_ID";

    /**
     * The index position of the column COPYRIGHT_VIOLATION_DETAILS_ID in the table.
     */
    public static final int COPYRIGHT_VIOLATION_DETAILS_ID_IDX = 1;

    /**
     * <p>/** <code>/** PUBLISH_REVIEW_ID</code> Field.
     */
    public static final String PUBLISH_REVIEW_ID = "PUBLISH_REVIEW_ID";

    /**
     * The index position of the column PUBLISH_REVIEW_ID in the table.
     */
    public static final int PUBLISH_REVIEW_ID_IDX = 2;

    /**
     * <p>/** <code>/** REPORTED_VERSION_ID</code> Field.
     */
    public static final String REPORTED_VERSION_ID = "REPORTED_VERSION_ID";

    /**
     * The index position of the column REPORTED_VERSION_ID in the table.
     */
    public static final int REPORTED_VERSION_ID_IDX = 3;

    /**
     * <p>/** <code>/** REPORTED_BY_ZUID</code> Field.
     * <p>/** REPORTED_BY_ZUID is the zuid of the user who reported
     */
    public static final String REPORTED_BY_ZUID = "REPORTED_BY_ZUID";

    /**
     * The index position of the column REPORTED_BY_ZUID in the table.
     */
    public static final int REPORTED_BY_ZUID_IDX = 4;

    /**
     * <p>/** <code>/** ADDED_TIME</code> Field.
     */
    public static final String ADDED_TIME = "ADDED_TIME";

    /**
     * The index position of the column ADDED_TIME in the table.
     */
    public static final int ADDED_TIME_IDX = 5;

    /**
     * <p>/** <code>/** SOURCE_MATERIAL_URL</code> Field.
     * <p>/** SOURCE_MATERIAL_URL is the source url
     */
    public static final String SOURCE_MATERIAL_URL = "SOURCE_MATERIAL_URL";

    /**
     * The index position of the column SOURCE_MATERIAL_URL in the table.
     */
    public static final int SOURCE_MATERIAL_URL_IDX = 6;

    /**
     * <p>/** <code>/** ENCRYPTED_SOURCE_MATERIAL_URL</code> Field.
     */
    public static final String ENCRYPTED_SOURCE_MATERIAL_URL = "ENCRYPTED_SOURCE_MATERIAL_URL";

    /**
     * The index position of the column ENCRYPTED_SOURCE_MATERIAL_URL in the table.
     */
    public static final int ENCRYPTED_SOURCE_MATERIAL_URL_IDX = 7;

    /**
     * <p>/** <code>/** REPORTED_USER_NAME</code> Field.
     */
    public static final String REPORTED_USER_NAME = "REPORTED_USER_NAME";

    /**
     * The index position of the column REPORTED_USER_NAME in the table.
     */
    public static final int REPORTED_USER_NAME_IDX = 8;

    /**
     * <p>/** <code>/** ENCRYPTED_REPORTED_USER_NAME</code> Field.
     */
    public static final String ENCRYPTED_REPORTED_USER_NAME = "ENCRYPTED_REPORTED_USER_NAME";

    /**
     * The index position of the column ENCRYPTED_REPORTED_USER_NAME in the table.
     */
    public static final int ENCRYPTED_REPORTED_USER_NAME_IDX = 9;

    /**
     * <p>/** <code>/** REPORTED_USER_MAIL_ID</code> Field.
     * <p>/** REPORTED_USER_MAIL_ID is the mail id of the reported user
     */
    public static final String REPORTED_USER_MAIL_ID = "REPORTED_USER_MAIL_ID";

    /**
     * The index position of the column REPORTED_USER_MAIL_ID in the table.
     */
    public static final int REPORTED_USER_MAIL_ID_IDX = 10;

    /**
     * <p>/** <code>/** ENCRYPTED_REPORTED_USER_MAIL_ID</code> Field.
     */
    public static final String ENCRYPTED_REPORTED_USER_MAIL_ID = "ENCRYPTED_REPORTED_USER_MAIL_ID";

    /**
     * The index position of the column ENCRYPTED_REPORTED_USER_MAIL_ID in the table.
     */
    public static final int ENCRYPTED_REPORTED_USER_MAIL_ID_IDX = 11;

    /**
     * <p>/** <code>/** COPYRIGHT_VIOLATION_DESCRIPTION</code> Field.
     * <p>/** COPYRIGHT_VIOLATION_DESCRIPTION is the copyright violation description
     */
    public static final String COPYRIGHT_VIOLATION_DESCRIPTION = "COPYRIGHT_VIOLATION_DESCRIPTION";

    /**
     * The index position of the column COPYRIGHT_VIOLATION_DESCRIPTION in the table.
     */
    public static final int COPYRIGHT_VIOLATION_DESCRIPTION_IDX = 12;

    /**
     * <p>/** <code>/** IS_REVIEWED</code> Field.
     */
    public static final String IS_REVIEWED = "IS_REVIEWED";

    /**
     * The index position of the column IS_REVIEWED in the table.
     */
    public static final int IS_REVIEWED_IDX = 13;

    /**
     * <p>/** <code>/** REVIEW_COMMENT</code> Field.
     */
    public static final String REVIEW_COMMENT = "REVIEW_COMMENT";

    /**
     * The index position of the column REVIEW_COMMENT in the table.
     */
    public static final int REVIEW_COMMENT_IDX = 14;

    /**
     * <p>/** <code>/** REVIEWED_TIME</code> Field.
     * <p>/** REVIEWED_TIME is the date & time in which the review has been done on the copyright violation
     */
    public static final String REVIEWED_TIME = "REVIEWED_TIME";

    /**
     * The index position of the column REVIEWED_TIME in the table.
     */
    public static final int REVIEWED_TIME_IDX = 15;

    /**
     * <p>/** <code>/** REVIEWED_BY_ZUID</code> Field.
     */
    public static final String REVIEWED_BY_ZUID = "REVIEWED_BY_ZUID";

    /**
     * The index position of the column REVIEWED_BY_ZUID in the table.
     */
    public static final int REVIEWED_BY_ZUID_IDX = 16;

}
