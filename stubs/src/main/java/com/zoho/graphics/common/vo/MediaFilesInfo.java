/* Stand-in for the graphics library's media file details (MEDIA_FILE_ID, MEDIA_FILE_NAME, FILE_TYPE, FILE_EXTN, SIZE, ...), by name. */
package com.zoho.graphics.common.vo;

import java.util.HashMap;

public class MediaFilesInfo extends HashMap<String, Object> {
}
