/*
 * Declares operations on image process task rows. Adding a row returns a Long id, and the get,
 * status update and delete methods each take a Long id. getUnscheduledFactors filters a given set
 * of int factors for one image.
 */
package com.zoho.show.server.db.api;

import com.adventnet.persistence.Row;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.Set;

public interface ImageProcessSchedulerAPI {
	
	public Long addImageProcessTaskRow(UserInfo userInfo,Long imageId,Long documentId,String imageName, int type) throws Exception;
	
	public Row getImageProcessTaskInfo(Long id) throws Exception;
	
	public Set<Integer> getUnscheduledFactors(UserInfo userInfo, Long imageId, Set<Integer> allFactorsSet) throws Exception;
	
	public void updateProcessTaskStatus(UserInfo userInfo,Long id,int status) throws Exception;
	
	public void deleteImageProcessTask(UserInfo userInfo,Long id) throws Exception;
	
	/**
	 * Overloads the delete above but takes no id; what it removes is decided by the
	 * implementation.
	 */
	public void deleteImageProcessTask(UserInfo userInfo) throws Exception;
}
