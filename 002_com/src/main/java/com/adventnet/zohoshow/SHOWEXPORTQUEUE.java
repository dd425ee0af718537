/*
 * Names the table ShowExportQueue and its ten columns. Each column string is paired with an _IDX
 * int numbered 1 to 10 in declaration order.
 */
package com.adventnet.zohoshow;

public final class SHOWEXPORTQUEUE
{
	/**
	 * The constructor is private and empty, so the class cannot be instantiated from outside.
	 */
	private SHOWEXPORTQUEUE()
	{
	}
	public static final String TABLE = "ShowExportQueue";

	public static final String EXPORT_ID = "EXPORT_ID";

	public static final int EXPORT_ID_IDX = 1;

	public static final String DOCUMENT_ID = "DOCUMENT_ID";

	public static final int DOCUMENT_ID_IDX = 2;

	public static final String RESOURCE_VERSION_ID = "RESOURCE_VERSION_ID";

	public static final int RESOURCE_VERSION_ID_IDX = 3;

	public static final String FILE_EXTN = "FILE_EXTN";

	public static final int FILE_EXTN_IDX = 4;

	public static final String RESOURCE_SPACE = "RESOURCE_SPACE";

	public static final int RESOURCE_SPACE_IDX = 5;

	public static final String EXPORT_INFO = "EXPORT_INFO";

	public static final int EXPORT_INFO_IDX = 6;

	public static final String REFERRER = "REFERRER";

	public static final int REFERRER_IDX = 7;

	/**
	 * SCHEDULED_TIME, STATUS and RETRIED fill positions 8 to 10. RESIZEDIMAGES also has STATUS and
	 * RETRIED, but at 14 and 15.
	 */
	public static final String SCHEDULED_TIME = "SCHEDULED_TIME";

	public static final int SCHEDULED_TIME_IDX = 8;

	public static final String STATUS = "STATUS";

	public static final int STATUS_IDX = 9;

	public static final String RETRIED = "RETRIED";

	public static final int RETRIED_IDX = 10;

}
