/* Stand-in for the graphics library's version details: the columns of one document version, by name. */
package com.zoho.graphics.common.vo;

import java.util.HashMap;

public class VersionsInfo extends HashMap<String, Object> {
}
