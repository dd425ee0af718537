/*
 * Names the PublicDocs table and its 27 columns as string constants. Each column name is paired
 * with an _IDX integer giving its position, numbered from 1 in declaration order with no gaps.
 * Each column string is spelled exactly like its constant name. All fields are static final and
 * set from literals, so the compiler inlines them into any class that reads them. A changed value
 * takes effect in those classes only after they are recompiled.
 */
package com.adventnet.zohoshow;

public final class PUBLICDOCS 
{ 
	/**
	 * The private constructor stops the class from being instantiated, since it holds nothing but
	 * static constants.
	 */
	private PUBLICDOCS()
	{
	}
	/**
	 * The table name is written in mixed case, unlike the class name and the column strings.
	 */
	public static final String TABLE = "PublicDocs";

	public static final String PUBLIC_ID= "PUBLIC_ID";
	public static final int PUBLIC_ID_IDX = 1;

	public static final String DOCUMENT_ID= "DOCUMENT_ID";
	public static final int DOCUMENT_ID_IDX = 2;

	public static final String DOCUMENT_NAME= "DOCUMENT_NAME";
	public static final int DOCUMENT_NAME_IDX = 3;

	/**
	 * ENCRYPTED_DOCUMENT_NAME and ENCRYPTED_DOCUMENT_NAME_URL each come right after their plain
	 * counterpart, so the table holds a plain and an ENCRYPTED_ form of both the name and the name
	 * URL.
	 */
	public static final String ENCRYPTED_DOCUMENT_NAME= "ENCRYPTED_DOCUMENT_NAME";
	public static final int ENCRYPTED_DOCUMENT_NAME_IDX = 4;

	public static final String DOCUMENT_NAME_URL= "DOCUMENT_NAME_URL";
	public static final int DOCUMENT_NAME_URL_IDX = 5;

	public static final String ENCRYPTED_DOCUMENT_NAME_URL= "ENCRYPTED_DOCUMENT_NAME_URL";
	public static final int ENCRYPTED_DOCUMENT_NAME_URL_IDX = 6;

	public static final String AUTHOR_NAME= "AUTHOR_NAME";
	public static final int AUTHOR_NAME_IDX = 7;

	public static final String SHARE_DATE= "SHARE_DATE";
	public static final int SHARE_DATE_IDX = 8;

	public static final String DEL_TIME= "DEL_TIME";
	public static final int DEL_TIME_IDX = 9;

	public static final String APPROVED= "APPROVED";
	public static final int APPROVED_IDX = 10;

	public static final String LISTINPUBLIC= "LISTINPUBLIC";
	public static final int LISTINPUBLIC_IDX = 11;

	public static final String FEATURED= "FEATURED";
	public static final int FEATURED_IDX = 12;

	public static final String VIEWED= "VIEWED";
	public static final int VIEWED_IDX = 13;

	public static final String RATING= "RATING";
	public static final int RATING_IDX = 14;

	public static final String RATINGSUM= "RATINGSUM";
	public static final int RATINGSUM_IDX = 15;

	public static final String RATINGCOUNT= "RATINGCOUNT";
	public static final int RATINGCOUNT_IDX = 16;

	public static final String DOWNLOADCOUNT= "DOWNLOADCOUNT";
	public static final int DOWNLOADCOUNT_IDX = 17;

	public static final String SPAMCOUNT= "SPAMCOUNT";
	public static final int SPAMCOUNT_IDX = 18;

	public static final String COMMENTSCOUNT= "COMMENTSCOUNT";
	public static final int COMMENTSCOUNT_IDX = 19;

	public static final String FILE_PATH= "FILE_PATH";
	public static final int FILE_PATH_IDX = 20;

	public static final String THEME_NAME= "THEME_NAME";
	public static final int THEME_NAME_IDX = 21;

	public static final String PUBLISH_TYPE= "PUBLISH_TYPE";
	public static final int PUBLISH_TYPE_IDX = 22;

	public static final String LAST_ACCESSED_TIME= "LAST_ACCESSED_TIME";
	public static final int LAST_ACCESSED_TIME_IDX = 23;

	public static final String LICENSE_ID= "LICENSE_ID";
	public static final int LICENSE_ID_IDX = 24;

	public static final String ADMIN_VERIFIED= "ADMIN_VERIFIED";
	public static final int ADMIN_VERIFIED_IDX = 25;

	public static final String LICENSE_TYPE= "LICENSE_TYPE";
	public static final int LICENSE_TYPE_IDX = 26;

	/**
	 * NO_OF_SLIDES is the last column, so 27 is the highest index; a column appended after it
	 * would take 28 to keep the sequence unbroken.
	 */
	public static final String NO_OF_SLIDES= "NO_OF_SLIDES";
	public static final int NO_OF_SLIDES_IDX = 27;

}
