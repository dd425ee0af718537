/*
 * Names the table RestoreFailedDocuments and its six columns. Each name string is paired with an
 * _IDX int from 1 to 6 in declaration order.
 */
package com.adventnet.zohoshow;

public final class RESTOREFAILEDDOCUMENTS
{
	private RESTOREFAILEDDOCUMENTS()
	{
	}
	public static final String TABLE = "RestoreFailedDocuments";

	public static final String RESTORE_FAIL_ID = "RESTORE_FAIL_ID";

	public static final int RESTORE_FAIL_ID_IDX = 1;

	public static final String DOCUMENT_ID = "DOCUMENT_ID";

	public static final int DOCUMENT_ID_IDX = 2;

	public static final String RESOURCE_ID = "RESOURCE_ID";

	public static final int RESOURCE_ID_IDX = 3;

	public static final String USER_ID = "USER_ID";

	public static final int USER_ID_IDX = 4;

	public static final String AUTHOR_NAME = "AUTHOR_NAME";

	public static final int AUTHOR_NAME_IDX = 5;

	/**
	 * The constant's value matches its identifier character for character, so the column name
	 * string is EXCPETION as well.
	 */
	public static final String EXCPETION = "EXCPETION";

	public static final int EXCPETION_IDX = 6;

}
