/* Stand-in for the team-drive client's share constants: the share type of an external publish. */
package com.zoho.zfsng.constants;

import java.util.Collections;
import java.util.List;

public class ShareConstants {

	public static final List<Integer> EXTERNAL_PUBLISH_TYPES = Collections.singletonList(32);
}
