/*
 * Declares a log of restore runs, keyed by old user id, and of documents that failed to restore.
 * The list methods page by start index and count. The four int constants are the status values
 * passed to addRestoreUserInfo and updateRestoreStatus.
 */
package com.zoho.show.migration.bean;

import java.util.List;
import java.util.Map;

public interface RestoreExceptionLogAPI {
	
	int RESTORE_NOT_HAPPENED = 0;
	int RESTORE_STARTED = 1;
	int RESTORE_SUCCESS = 2;
	int RESTORE_FAILED = 3;
	
	/**
	 * Returns a Long id that addFailedDocumentInfo and updateRestoreStatus take as restoreUserId.
	 * getRestoreFailedDocument takes the same id as a String.
	 */
	public Long addRestoreUserInfo(String oldZuid, String zsoid, int restoreStatus, int restoreType) throws Exception;
	public void addFailedDocumentInfo(Long restoreUserId, Long newZuId, String resourceId, String errorCode, String exception);
	public boolean updateRestoreStatus(Long restoreUserId, int restoreStatus);
	public List<Map<String, Object>> getRestoreUserInfoList(int startIndex, int count);
	public Map<String, Object> getRestoreUserInfo(String oldZuid) throws Exception;
	public List<Map<String, Object>> getRestoreFailedDocument(String restoreUserId, int startIndex, int count) throws Exception;

}
