/*
 * Gives the image-processing library its conversion domain by asking InternalEndpointsUtil on
 * every call, with nothing cached.
 */
package com.zoho.show.server.image;

import com.zoho.graphics.common.image.util.ImageProcessingProps;
import com.zoho.show.server.util.InternalEndpointsUtil;

/**
 * image-processing-common dependent services
 *
 */
public class ShowImageProcessingProps implements ImageProcessingProps {

	@Override
	public String getImageProcessingDomain() throws Exception {
		return InternalEndpointsUtil.getImageConversionDomain();
	}

}
