/* Stand-in for the presentation library's slide collection. */
package com.aspose.slides;

public interface ISlideCollection {

	int size();
}
