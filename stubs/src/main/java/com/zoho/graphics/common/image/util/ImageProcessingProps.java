/* Stand-in for the graphics library's image-processing settings interface; the program's ShowImageProcessingProps implements it. */
package com.zoho.graphics.common.image.util;

public interface ImageProcessingProps {

	String getImageProcessingDomain() throws Exception;
}
