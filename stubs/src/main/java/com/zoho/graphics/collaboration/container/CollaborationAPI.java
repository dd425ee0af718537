/*
 * Stand-in for the graphics collaboration library's document container: the loaded content of
 * one document (messages by sub-document id) and the versions made of it, recorded as rows of
 * the owner's VersionTable.
 */
package com.zoho.graphics.collaboration.container;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.protobuf.Message;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.VersionsInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CollaborationAPI {

	private final UserInfo userInfo;
	private final Long docId;
	private final Long collabId;
	private final Map<String, Message> contents = new ConcurrentHashMap<>();

	CollaborationAPI(UserInfo userInfo, Long docId, Long collabId) {
		this.userInfo = userInfo;
		this.docId = docId;
		this.collabId = collabId;
	}

	public Long getCollabId() {
		return collabId;
	}

	/** The loaded content of the sub-document, or null when none is loaded. */
	public Message getContent(String mDocId) {
		return contents.get(mDocId);
	}

	/**
	 * Records a new version of the document and returns its row. Unless forced, a version is made
	 * only when the document was saved since the last version; otherwise the result is empty.
	 */
	public synchronized VersionsInfo createVersion(String description, boolean isForced) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		Row docRow = persistence.get("Documents", new Criteria(Column.getColumn("Documents", "DOCUMENT_ID"), docId, 0)).getRow("Documents");
		int savedVersion = (docRow != null && docRow.get("LAST_SAVED_VERSION") instanceof Number) ? ((Number) docRow.get("LAST_SAVED_VERSION")).intValue() : 0;
		long lastVersion = 0;
		int lastSaved = -1;
		Iterator<Row> versions = persistence.get("VersionTable", new Criteria(Column.getColumn("VersionTable", "DOCUMENT_ID"), docId, 0)).getRows("VersionTable");
		while (versions.hasNext()) {
			Row v = versions.next();
			long number = (v.get("VERSION") instanceof Number) ? ((Number) v.get("VERSION")).longValue() : 0;
			if (number >= lastVersion) {
				lastVersion = number;
				lastSaved = (v.get("LAST_SAVED_VERSION") instanceof Number) ? ((Number) v.get("LAST_SAVED_VERSION")).intValue() : -1;
			}
		}
		VersionsInfo info = new VersionsInfo();
		if (!isForced && lastSaved >= savedVersion) {
			return info;
		}
		Row row = new Row("VersionTable");
		row.set("VERSION", lastVersion + 1);
		row.set("DOCUMENT_ID", docId);
		if (docRow != null) {
			row.set("DOCUMENT_TYPE", docRow.get("DOCUMENT_TYPE"));
		}
		row.set("MODIFIED_BY", userInfo.getCreatorId());
		row.set("VERSION_TIME", System.currentTimeMillis());
		row.set("DESCRIPTION", description);
		row.set("LAST_SAVED_VERSION", savedVersion);
		row.set("DEL_TIME", -1L);
		DataObject data = persistence.constructDataObject();
		data.addRow(row);
		persistence.add(data);
		if (row.get("RESOURCE_VERSION_ID") == null && row.get("VERSION_ID") != null) {
			row.set("RESOURCE_VERSION_ID", String.valueOf(row.get("VERSION_ID")));
			DataObject update = persistence.constructDataObject();
			update.updateRow(row);
			persistence.update(update);
		}
		for (String column : row.getColumns()) {
			info.put(column, row.get(column));
		}
		return info;
	}
}
