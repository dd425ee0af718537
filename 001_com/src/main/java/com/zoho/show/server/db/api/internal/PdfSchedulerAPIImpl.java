/*
 * Queues slide rendering work in ThumbImageGeneratorQueue and submits a one-time scheduler job
 * keyed by each new row's generated id. Owner-scoped lookups and deletions go through
 * getQueueCriteria, which matches AUTHOR_NAME against the user's resource space together with
 * DOCUMENT_ID. SLIDE_ID is added where a single slide is meant. The row is written before the job
 * is submitted, so it exists by the time the job is queued.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.scheduler.JobsUtil;
import com.adventnet.zoho.show.server.util.SchedulerConstants;
import com.adventnet.zoho.show.server.util.SchedulerUtil;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.PdfSchedulerAPI;
import com.zoho.show.server.db.api.ThumbImageAPI;

import java.util.Map;

/**
 * Bean "PdfSchedulerAPI": each slide waiting for its PDF and images is a ThumbImageGeneratorQueue
 * row of the shared space (DOCUMENT_ID, SLIDE_ID, AUTHOR_NAME the owner's space, QUEUED_TIME, TYPE,
 * RESOURCE_VERSION_ID the name prefix of the images); the SlideImageGeneratorScheduler job of the
 * same id renders it and removes the row. Removing the row first cancels the job. Also bean
 * "ThumbImageAPI", for the thumbnail jobs of those rows.
 */
public class PdfSchedulerAPIImpl implements PdfSchedulerAPI, ThumbImageAPI {

	@Override
	public void deleteRow(UserInfo userInfo,Long docId, Long slideId) throws Exception {
		// Deletes nothing when no row matches the owner, document and slide together.
		GraphicsPersistence.getInstance().getPersistence().delete(getQueueCriteria(userInfo, docId).and(new Criteria(Column.getColumn("ThumbImageGeneratorQueue", "SLIDE_ID"), slideId, 0)));
	}

	@Override
	public void deleteAllRowsForDocId(UserInfo userInfo,Long docId) throws Exception {
		// Covers every slide of the document queued under the user's resource space, PDF rows and
		// thumbnail rows alike.
		GraphicsPersistence.getInstance().getPersistence().delete(getQueueCriteria(userInfo, docId));
	}

	@Override
	public void createSlidePdfAndImage(UserInfo userInfo, Long docId, Long slideId, String slideDataStr, int slideIndex, Integer slideHeight) throws Exception {
		createSlidePdfAndImage(userInfo, docId, slideId, slideDataStr, slideIndex, slideHeight, false);
	}

	/**
	 * slideDataStr is the name prefix of the images (null for none), slideIndex the delay in ms
	 * before the job runs, slideHeight the thumbnail type (null for the slide PDF and images).
	 */
	@Override
	public void createSlidePdfAndImage(UserInfo userInfo, Long docId, Long slideId, String slideDataStr, int slideIndex, Integer slideHeight, boolean overrideUUID) throws Exception {
		// The row is added first because the job id is the THUMBIMAGEGENERATOR_ID produced for it,
		// and that id is read back from the data object only after persistence.add.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence();
		DataObject data = persistence.constructDataObject();
		Row row = new Row("ThumbImageGeneratorQueue");
		row.set("DOCUMENT_ID", docId);
		row.set("SLIDE_ID", slideId);
		row.set("AUTHOR_NAME", userInfo.getResourceSpace());
		row.set("QUEUED_TIME", System.currentTimeMillis());
		row.set("TYPE", slideHeight);
		row.set("RESOURCE_VERSION_ID", slideDataStr);
		data.addRow(row);
		persistence.add(data);
		Long jobId = (Long) data.getRow("ThumbImageGeneratorQueue").get("THUMBIMAGEGENERATOR_ID");
		// Only whether slideHeight is present picks the pool. A null slideHeight gives
		// getPdfSchedulerPoolName(false, false, false, false), and any value, such as 120, gives
		// (false, false, true, false). The other three flags are fixed.
		String poolName = SchedulerUtil.getPdfSchedulerPoolName(false, false, slideHeight != null, false);
		JobsUtil.submitOneTimeJob(poolName, SchedulerConstants.SLIDE_IMG_GEN_CLASS, jobId, slideIndex);
	}

	@Override
	public Long getAlreadyAddedImageId(UserInfo userInfo, Long docId, Long slideId, String uuId) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * The id of a queued job for the slide, 0 when there is none.
	 */
	@Override
	public Long getAlreadyAddedImageId(UserInfo userInfo, Long docId, Long slideId) throws Exception {
		// Uses the same owner and document criterion as deleteRow, narrowed to the one slide.
		Criteria cri = getQueueCriteria(userInfo, docId).and(new Criteria(Column.getColumn("ThumbImageGeneratorQueue", "SLIDE_ID"), slideId, 0));
		Long jobId = (Long) QueryUtil.getValue("ThumbImageGeneratorQueue", cri, "THUMBIMAGEGENERATOR_ID", null);
		// A missing row becomes 0L, so the result is never null.
		return jobId == null ? 0L : jobId;
	}

	@Override
	public void delete(UserInfo userInfo, Long docId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteAllRowsForUser(UserInfo userInfo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, Object> getThumbImageInfo(Long thumbId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, Object> getThumbImageInfo(UserInfo currentUser, Long thumbId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteThumbImage(UserInfo currentUser, Long thumbId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateThumbImage(UserInfo currentUser, Long thumbId, Map<String, Object> imgInfoMap) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Called as (owner's space, document id) by DocumentAPIImpl.deleteResources: removes the
	 * document's queued rows, which cancels their jobs.
	 */
	@Override
	public void deleteThumbImageJobs(String space, Long deckId) throws Exception {
		// The space is matched exactly as given rather than taken from a UserInfo. Passing the
		// owner's resource space therefore removes the same rows that deleteAllRowsForDocId would
		// remove for that owner.
		Criteria cri = new Criteria(Column.getColumn("ThumbImageGeneratorQueue", "AUTHOR_NAME"), space, 0);
		GraphicsPersistence.getInstance().getPersistence().delete(cri.and(new Criteria(Column.getColumn("ThumbImageGeneratorQueue", "DOCUMENT_ID"), deckId, 0)));
	}

	private static Criteria getQueueCriteria(UserInfo userInfo, Long docId) {
		// AUTHOR_NAME holds the resource space that createSlidePdfAndImage wrote. Rows are found
		// only through a UserInfo whose resource space equals the one that queued them.
		Criteria cri = new Criteria(Column.getColumn("ThumbImageGeneratorQueue", "AUTHOR_NAME"), userInfo.getResourceSpace(), 0);
		return cri.and(new Criteria(Column.getColumn("ThumbImageGeneratorQueue", "DOCUMENT_ID"), docId, 0));
	}

}
