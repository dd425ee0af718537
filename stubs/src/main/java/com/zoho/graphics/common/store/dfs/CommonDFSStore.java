/* Stand-in for the graphics library's file-store hooks interface; the program's ShowDFSStore implements it. */
package com.zoho.graphics.common.store.dfs;

public interface CommonDFSStore {

	String getUserLatestBlockId(String resourceSpace, String creatorId) throws Exception;
}
