/* Stand-in for the graphics library's stored-file details (the columns of its file-store row, by name). */
package com.zoho.graphics.common.store.dfs;

import java.util.HashMap;

public class DFSFileInfo extends HashMap<String, Object> {
}
