/*
 * Names the PublishDownloadDetails table and its seven columns, each paired with an _IDX position
 * running from 1 to 7 in declaration order.
 */
package com.adventnet.zohoshow;

public final class PUBLISHDOWNLOADDETAILS 
{ 
	private PUBLISHDOWNLOADDETAILS()
	{
	}
	public static final String TABLE = "PublishDownloadDetails";

	public static final String PUBLISH_DOWNLOAD_ID= "PUBLISH_DOWNLOAD_ID";
	public static final int PUBLISH_DOWNLOAD_ID_IDX = 1;

	public static final String DOCUMENT_ID= "DOCUMENT_ID";
	public static final int DOCUMENT_ID_IDX = 2;

	public static final String ZUID= "ZUID";
	public static final int ZUID_IDX = 3;

	public static final String DOWNLOAD_TYPE= "DOWNLOAD_TYPE";
	public static final int DOWNLOAD_TYPE_IDX = 4;

	public static final String TIME= "TIME";
	public static final int TIME_IDX = 5;

	/**
	 * IP_ADDRESS at 6 and ENCRYPTED_IP_ADDRESS at 7 keep a plain and an ENCRYPTED_ form of the
	 * same value as separate columns.
	 */
	public static final String IP_ADDRESS= "IP_ADDRESS";
	public static final int IP_ADDRESS_IDX = 6;

	public static final String ENCRYPTED_IP_ADDRESS= "ENCRYPTED_IP_ADDRESS";
	public static final int ENCRYPTED_IP_ADDRESS_IDX = 7;

}
