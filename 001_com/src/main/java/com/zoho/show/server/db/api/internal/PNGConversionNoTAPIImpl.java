/*
 * Provides the two steps that follow the queue row. writeImageFile puts the source image in the
 * PNG conversion store, keyed by the conversion id and extension. addToSchedule submits a one-time
 * job carrying that id, with no delay. The image should be written first, because the job reads it
 * by id.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.zoho.show.server.scheduler.JobsUtil;
import com.adventnet.zoho.show.server.util.SchedulerConstants;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.PNGConversionNoTAPI;
import com.zoho.show.server.vo.PNGConversionVO;

/**
 * Bean "PNGConversionNoTAPI": stores the source image of a conversion in the PNG conversion store
 * and puts the PNGConversionJobHandler job on the Scheduler_PNGConversionJobs pool.
 */
public class PNGConversionNoTAPIImpl implements PNGConversionNoTAPI {

	@Override
	public void writeImageFile(UserInfo userInfo, Long conversionId, PNGConversionVO conversionVO) throws Exception {
		StoreFactory.getInstance().getPNGConversionStore(userInfo, conversionId).write(conversionId, conversionVO.getFileExtn(), conversionVO.getImageFile(), conversionId.toString());
	}

	@Override
	public void addToSchedule(Long conversionId, PNGConversionVO conversionVO) throws Exception {
		JobsUtil.submitOneTimeJob(ConfigurationUtil.getProperty("Scheduler_PNGConversionJobs"), SchedulerConstants.PNG_CONVERSION_HANDLER_CLASS, conversionId, 0L);
	}

}
