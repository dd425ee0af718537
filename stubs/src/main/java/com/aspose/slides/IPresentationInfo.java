/* Stand-in for the presentation library's file details: its load format (1 ppt, 2 pps, 3 pptx, 4 ppsx, 5 odp, 6 potx, 7 pptm, 8 ppsm, 9 potm, 255 unknown) and protection. */
package com.aspose.slides;

public interface IPresentationInfo {

	int getLoadFormat();

	boolean isEncrypted();

	boolean isPasswordProtected();
}
