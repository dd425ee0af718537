/*
 * Holds numeric status codes, duration limits and class-name strings for import, export and
 * conversion scheduling. Several codes share a value: 0 for PROCESS_NOT_STARTED and
 * IMPORT_PPT_UPLOADED, 4 for PROCESS_INTERRUPTED and IMPORT_PPT_READ_EXCEPTION, 5 for
 * PROCESS_SCHEDULED and IMPORT_INVALID_PASSWORD, and 7 for DOCDATA_FILE_UPLOADING and
 * FILE_UPLOADING. A stored status can therefore be read only together with the kind of process
 * that wrote it.
 */
package com.adventnet.zoho.show.server.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class contains the key value used for scheduler operations
 *
 */
public class SchedulerConstants {

	private static Logger logger = Logger.getLogger(SchedulerConstants.class.getName());

	public static final int IMPORT_PASSWORD_PROTECTED = -2;
	public static final int IMPORT_PPT_UPLOADED = 0;
	public static final int PROCESS_NOT_STARTED = 0;
	public static final int PROCESS_STARTED = 1;
	public static final int PROCESS_SUCCESS = 2;
	public static final int PROCESS_FAILED = 3;
	public static final int PROCESS_INTERRUPTED = 4;
	public static final int PROCESS_SCHEDULED = 5;
	public static final int IMPORT_PPT_READ_EXCEPTION = 4;
	public static final int IMPORT_INVALID_PASSWORD = 5;
	public static final int DOCDATA_FILE_UPLOADED = 6;
	public static final int DOCDATA_FILE_UPLOADING = 7;
	public static final int FILE_UPLOADING = 7 ;
	/**
	 * Unlike the codes, these two limits are not final, so any code can reassign them at run time.
	 * Both start at 900000.
	 */
	public static  Long importDurationLimit = 900000L;
	public static  Long exportDurationLimit = 900000L;
	public static final int CONVERSION_NOT_REQUIRED = 8;
	public static final int CONVERSION_NOTHAPPENED = 9;
	public static final int CONVERSION_SUCCESS = 10;
	public static final int CONVERSION_FAILURE = 11;
	public static final int CONVERSION_FAILURE_PASS_PROTECTED = 12;
	public static final int CONVERSION_IN_PROGRESS = 13;
	public static final int IMPORT_ID_NOT_AVAILABLE = 14;

	/**
	 * Held as fully qualified class-name strings rather than Class references, so renaming or
	 * moving those classes is not caught at compile time.
	 */
	public static final String EXPORT_NOTIFY_CLASS = "com.zoho.show.conversion.download.ExportNotify";
	public static final String IMPORT_NOTIFY_CLASS = "com.zoho.show.conversion.upload.ImportNotify";
	public static final String SLIDE_IMG_GEN_CLASS = "com.adventnet.zoho.show.server.api.SlideImageGeneratorScheduler";
	public static final String ASYNC_TASKS_CLASS = "com.adventnet.zoho.show.server.api.AsyncTasks";
	public static final String IMG_PROCESS_LISTENER_CLASS = "com.adventnet.zoho.show.server.db.listeners.ImageProcessListener";
	public static final String PNG_CONVERSION_HANDLER_CLASS = "com.zoho.show.conversion.image.handler.PNGConversionJobHandler";
	
	public static final String IS_PASSWORD_PROTECTED = "isPasswordProtected";
	public static final int RESIZE_MAX_RETRY = 3;

	public static Map<String , String> schedulerMap;

	static {

		Map<String , String>  _schedulerMap = new HashMap<String,String>();

		// Wraps an empty map, so schedulerMap stays empty and any put on it throws
		// UnsupportedOperationException.
		schedulerMap = Collections.unmodifiableMap(_schedulerMap);
	}
}
