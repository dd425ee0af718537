/*
 * Runs deferred work recorded in AsyncTasks rows, one row per scheduler job. The scheduler calls
 * run with a job id, and the row with that TASK_ID supplies the space, an action code and a JSON
 * info map. The action picks one handler: delete an import or export queue entry, or announce a
 * theme or document event through the space's event handler. The owner's UserInfo is resolved
 * once, before the switch, and every handler acts as that owner. The row is removed last, so it is
 * only removed when the handler returned without throwing.
 */
package com.adventnet.zoho.show.server.db.listeners;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.events.EventHandler;
import com.adventnet.zoho.show.server.db.events.EventHandlerLookup;
import com.adventnet.zoho.show.server.db.events.ShowEventConstants;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.scheduler.RunnableJob;
import com.zoho.show.server.db.api.ShowCommonAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Scheduler job that EventHandler submits for an AsyncTasks row (the job id is its TASK_ID): runs
 * the row's ACTION with its ASYNC_INFO for the owner named in AUTHOR_NAME, then removes the row.
 * Actions without a handler here are logged and their row is kept.
 */
public class AsyncListener implements RunnableJob {

	private static Logger logger = Logger.getLogger(AsyncListener.class.getName());

	@Override
	public void run(long jobId) throws Exception {
		// The job id is the task's key, so a missing row means the task was already removed or
		// never stored; the job just logs and ends.
		Row row = QueryUtil.getRow("AsyncTasks", new Criteria(Column.getColumn("AsyncTasks", "TASK_ID"), jobId, 0));
		if (row == null) {
			logger.log(Level.INFO, "No async task for job {0}", String.valueOf(jobId));
			return;
		}
		String space = (String) row.get("AUTHOR_NAME");
		// A cast-and-unbox, so a null ACTION fails here with a NullPointerException before any
		// handler runs.
		int action = (Integer) row.get("ACTION");
		Map info = JSONUtil.toMap((String) row.get("ASYNC_INFO"));
		// A "referrer" entry selects the user class by number; without one the default user class
		// is used. String.valueOf lets the JSON value be a number or a string, for example 3 or
		// "3" both parse to 3.
		UserInfo ownerInfo = (info.containsKey("referrer") ? AuthSettings.getUserClass(Integer.parseInt(String.valueOf(info.get("referrer")))) : AuthSettings.getUserClass()).getUserInfo(space);
		ShowCommonAPI api = ShowCommonAPI.getInstance();
		switch (action) {
			case ShowEventConstants.ASYNC_TYPE_IMPORTQUEUE_DELETE_HANDLER:
				// If "importId" is absent, String.valueOf gives "null" and Long.valueOf throws
				// NumberFormatException, which leaves the row in place.
				Long importId = Long.valueOf(String.valueOf(info.get("importId")));
				// The import record goes first and its stored resource second, both keyed by the
				// same importId.
				api.getImportAPI(space).delete(ownerInfo, importId);
				StoreFactory.getInstance().getImportStore(ownerInfo, importId).deleteResource(importId, true);
				break;
			case ShowEventConstants.ASYNC_TYPE_IMPORT_THEME:
				// An imported document is its owner's imported theme (ShowThemesAPIImpl.isImportedTheme): the
				// saved-theme event goes out with the document and its first layout, as for a library theme.
				Long themeId = Long.valueOf(String.valueOf(info.get("docId")));
				// The creator id is set on the shared ownerInfo before the event, so listeners see
				// the "zuid" from the task info as the creator.
				ownerInfo.setCreatorId(String.valueOf(info.get("zuid")));
				HashMap theme = new HashMap();
				theme.put("docId", themeId);
				// The layout id sent with the theme is the document's first layout key, looked up
				// now rather than stored in the task.
				theme.put("layoutId", api.getDocumentAPI(space).getFirstLayoutKey(ownerInfo, themeId));
				EventHandlerLookup.getEventHandler(space).notifyListeners(ShowEventConstants.SAVE_THEME, ownerInfo, theme);
				break;
			case ShowEventConstants.ASYNC_TYPE_DOCUMENT_IMPORTED:
				// The uploaded (or overwritten) document's event with its row, as Mail2Presentation sends it.
				ownerInfo.setCreatorId(String.valueOf(info.get("userId")));
				// A missing "isOverwrite" becomes the string "null", which parseBoolean reads as
				// false, so the event is DOCUMENT_UPLOADED unless the info holds true.
				int event = Boolean.parseBoolean(String.valueOf(info.get("isOverwrite"))) ? ShowEventConstants.DOCUMENT_OVERWRITTEN : ShowEventConstants.DOCUMENT_UPLOADED;
				// The event payload is the document's metadata fetched at run time for the "docId"
				// in the info.
				EventHandlerLookup.getEventHandler(space).notifyListeners(event, ownerInfo, api.getDocumentAPI(space).getMetaData(ownerInfo, Long.valueOf(String.valueOf(info.get("docId"))), null));
				break;
			case ShowEventConstants.ASYNC_TYPE_CONVERSIONQUEUE_DELETE_HANDLER:
				// Deletes the ShowExportQueue row whose EXPORT_ID is "convId" (see
				// ExportAPIImpl.delete).
				api.getExportAPI(space).delete(ownerInfo, Long.valueOf(String.valueOf(info.get("convId"))));
				break;
			default:
				logger.log(Level.WARNING, "No handler for async action {0}, task {1}", new String[]{String.valueOf(action), String.valueOf(jobId)});
				// Returning here skips the removal below, so the row of an unknown action stays in
				// AsyncTasks.
				return;
		}
		// Reached only after a handler finished without an exception; a handler that throws leaves
		// the row for the exception to propagate to the scheduler.
		new EventHandler().removeAsyncJob(space, jobId);
		logger.log(Level.INFO, "Async task {0} of action {1} done for space {2}", new String[]{String.valueOf(jobId), String.valueOf(action), space});
	}
}
