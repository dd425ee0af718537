/*
 * Renders the images of one queued slide. The job id picks a ThumbImageGeneratorQueue row, and
 * that row's author, document, slide and resource version go to the slide API of the author's
 * resource space. The row is deleted whether the render succeeds or throws. A job whose row is
 * already gone only logs and returns.
 */
package com.adventnet.zoho.show.server.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.scheduler.RunnableJob;
import com.zoho.show.server.db.api.ShowCommonAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Scheduler job that PdfSchedulerAPIImpl submits: renders the PDF and images of the slide queued
 * under the job id in ThumbImageGeneratorQueue, then removes the row. A removed row means the job
 * was cancelled.
 */
public class SlideImageGeneratorScheduler implements RunnableJob {

	private static Logger logger = Logger.getLogger(SlideImageGeneratorScheduler.class.getName());

	@Override
	public void run(long jobId) throws Exception {
		// One criteria serves both the lookup and the final delete, so only this job's row is ever
		// removed.
		Criteria cri = new Criteria(Column.getColumn("ThumbImageGeneratorQueue", "THUMBIMAGEGENERATOR_ID"), jobId, 0);
		Row row = QueryUtil.getRow("ThumbImageGeneratorQueue", cri);
		if (row == null) {
			logger.log(Level.INFO, "Slide image job {0} is no longer queued", String.valueOf(jobId));
			return;
		}
		try {
			UserInfo ownerInfo = AuthSettings.getUserClass().getUserInfo((String) row.get("AUTHOR_NAME"));
			Long docId = (Long) row.get("DOCUMENT_ID");
			Long slideId = (Long) row.get("SLIDE_ID");
			ShowCommonAPI.getInstance().getSlideAPI(ownerInfo.getResourceSpace()).createSlideImages(ownerInfo, docId, slideId, null, (String) row.get("RESOURCE_VERSION_ID"));
		} finally {
			// This runs in finally, so a failed render still dequeues the row while its exception
			// still reaches the scheduler; a later run with the same id then finds nothing and
			// only logs.
			GraphicsPersistence.getInstance().getPersistence().delete(cri);
		}
	}
}
