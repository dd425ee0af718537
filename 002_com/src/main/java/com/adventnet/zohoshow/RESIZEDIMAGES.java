/*
 * Names the table ResizedImages and its sixteen columns, each as a name string plus an _IDX int.
 * The indexes run without gaps from 1 to 16 in declaration order.
 */
package com.adventnet.zohoshow;

public final class RESIZEDIMAGES
{
	/**
	 * The constructor is private, so this constant holder cannot be instantiated from outside.
	 */
	private RESIZEDIMAGES()
	{
	}
	public static final String TABLE = "ResizedImages";

	public static final String RESIZED_IMAGE_ID = "RESIZED_IMAGE_ID";

	public static final int RESIZED_IMAGE_ID_IDX = 1;

	public static final String PARENT_IMAGE_ID = "PARENT_IMAGE_ID";

	public static final int PARENT_IMAGE_ID_IDX = 2;

	public static final String IMAGE_EXTENSION = "IMAGE_EXTENSION";

	public static final int IMAGE_EXTENSION_IDX = 3;

	public static final String RESIZED_TIME = "RESIZED_TIME";

	public static final int RESIZED_TIME_IDX = 4;

	public static final String AUTHOR_NAME = "AUTHOR_NAME";

	public static final int AUTHOR_NAME_IDX = 5;

	/**
	 * BLOCK_ID, DFS_RESOURCE_ID and DFS_SUB_PATH sit at positions 6 to 8 here.
	 * RESOURCEVERSIONDFSSTORE places the same three names at 3 to 5 and SHOWCASTDETAILS at 8 to
	 * 10, so an index from one class must not be used for another table.
	 */
	public static final String BLOCK_ID = "BLOCK_ID";

	public static final int BLOCK_ID_IDX = 6;

	public static final String DFS_RESOURCE_ID = "DFS_RESOURCE_ID";

	public static final int DFS_RESOURCE_ID_IDX = 7;

	public static final String DFS_SUB_PATH = "DFS_SUB_PATH";

	public static final int DFS_SUB_PATH_IDX = 8;

	public static final String UNIQUE_KEY_ID = "UNIQUE_KEY_ID";

	public static final int UNIQUE_KEY_ID_IDX = 9;

	public static final String DELETED_TIME = "DELETED_TIME";

	public static final int DELETED_TIME_IDX = 10;

	public static final String WIDTH = "WIDTH";

	public static final int WIDTH_IDX = 11;

	public static final String HEIGHT = "HEIGHT";

	public static final int HEIGHT_IDX = 12;

	public static final String RESIZE_FACTOR = "RESIZE_FACTOR";

	public static final int RESIZE_FACTOR_IDX = 13;

	public static final String STATUS = "STATUS";

	public static final int STATUS_IDX = 14;

	public static final String RETRIED = "RETRIED";

	public static final int RETRIED_IDX = 15;

	public static final String FILE_LAST_MODIFIED_TIME = "FILE_LAST_MODIFIED_TIME";

	public static final int FILE_LAST_MODIFIED_TIME_IDX = 16;

}
