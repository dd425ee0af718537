/*
 * Names of scheduler repetitions, such as the one initCopyDocImageRepetition registers.
 */
package com.adventnet.zoho.show.server.scheduler.constants;

public class RepetitionName {
    public static final String COPY_DOC_IMAGE_NAME = "CopyDocImageScheduler";
    public static final String REMOTE_DOC_CLEANUP = "RemoteDocsCleanUpSchedule";
    public static final String DATA_CLEAN_UP = "DataCleanUp";
}
