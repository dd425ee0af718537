/*
 * Queues image tasks and works out which resize factors still need scheduling.
 * addImageProcessTaskRow writes to the shared space, so every owner's tasks sit in one table, told
 * apart by AUTHOR_NAME. getUnscheduledFactors checks the owner's ImageResize rows against those
 * shared task rows to find the factors that are neither done nor waiting.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.ImageProcessSchedulerAPI;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bean "ImageProcessSchedulerAPI": each image task waiting for its ImageProcessListener job is an
 * ImageProcessTask row of the shared space (the job reads it by its TASK_ID): AUTHOR_NAME the
 * owner's space, ACTION the event type (0 resize, 1 conversion), TASK_INFO the payload,
 * DOCUMENT_ID, PARENT_ID the image id. The job removes the row when it is done.
 */
public class ImageProcessSchedulerAPIImpl implements ImageProcessSchedulerAPI {

	/**
	 * Called as (owner, document id, image id, payload, event type) by
	 * EventHandler.notifyImageProcessListener.
	 */
	@Override
	public Long addImageProcessTaskRow(UserInfo userInfo, Long documentId, Long imageId, String taskInfo, int type) throws Exception {
		// No space is given, so the row goes to the shared persistence rather than a per-user
		// space.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence();
		Row row = new Row("ImageProcessTask");
		// The owner's resource space is stored in AUTHOR_NAME, and getUnscheduledFactors filters
		// tasks by it.
		row.set("AUTHOR_NAME", userInfo.getResourceSpace());
		row.set("ACTION", type);
		row.set("TASK_INFO", taskInfo);
		row.set("ADDED_TIME", System.currentTimeMillis());
		row.set("DOCUMENT_ID", documentId);
		// PARENT_ID holds the image id as text, which is why lookups compare against
		// String.valueOf(imageId).
		row.set("PARENT_ID", String.valueOf(imageId));
		DataObject data = persistence.constructDataObject();
		data.addRow(row);
		persistence.add(data);
		// TASK_ID is the generated key, read back from the Row after add.
		return (Long) row.get("TASK_ID");
	}

	@Override
	public Row getImageProcessTaskInfo(Long id) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * The factors of allFactorsSet that the image has neither a resized copy (ImageResize row)
	 * nor a waiting resize task for.
	 */
	@Override
	public Set<Integer> getUnscheduledFactors(UserInfo userInfo, Long imageId, Set<Integer> allFactorsSet) throws Exception {
		// The caller's set is copied and never changed; factors are removed from the copy only.
		Set<Integer> factors = new HashSet<Integer>(allFactorsSet);
		Criteria resized = new Criteria(Column.getColumn("ImageResize", "PARENT_IMAGE_ID"), imageId, 0);
		for (Object factor : QueryUtil.getColumnValues("ImageResize", resized, "RESIZE_FACTOR", userInfo.getResourceSpace())) {
			// RESIZE_FACTOR values are cast to String and parsed, so a stored "2" removes Integer
			// 2. A value that is not a number throws NumberFormatException.
			factors.remove(Integer.valueOf((String) factor));
		}
		// Only resize tasks (ACTION 0) of this owner for this image count as waiting.
		Criteria tasks = new Criteria(Column.getColumn("ImageProcessTask", "PARENT_ID"), String.valueOf(imageId), 0);
		tasks = tasks.and(new Criteria(Column.getColumn("ImageProcessTask", "AUTHOR_NAME"), userInfo.getResourceSpace(), 0));
		tasks = tasks.and(new Criteria(Column.getColumn("ImageProcessTask", "ACTION"), 0, 0));
		// The space argument is null here, unlike the ImageResize query above, because the task
		// rows were written without a space.
		for (Object taskInfo : QueryUtil.getColumnValues("ImageProcessTask", tasks, "TASK_INFO", null)) {
			Map info = JSONUtil.toMap((String) taskInfo);
			// Each element goes through String.valueOf and then Integer.valueOf, so both 2 and "2"
			// in the payload remove factor 2.
			for (Object factor : (List) info.get("factors")) {
				factors.remove(Integer.valueOf(String.valueOf(factor)));
			}
		}
		// Example: allFactorsSet {1, 2, 3}, an ImageResize row with factor "1", and a waiting task
		// whose payload lists factors [2] give {3}.
		return factors;
	}

	@Override
	public void updateProcessTaskStatus(UserInfo userInfo, Long id, int status) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteImageProcessTask(UserInfo userInfo, Long id) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteImageProcessTask(UserInfo userInfo) throws Exception {
		throw new UnsupportedOperationException();
	}
}
