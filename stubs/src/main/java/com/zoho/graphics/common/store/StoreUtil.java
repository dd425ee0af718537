/* Stand-in for the graphics library's store helper: reserves rows of the UniqueKeys table, whose generated UNIQUE_KEY_ID identifies a stored resource. */
package com.zoho.graphics.common.store;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.vo.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoreUtil {

	public static Long getUniqueKeyId(String space) throws Exception {
		return addUniqueKeys(space, 1).keySet().iterator().next();
	}

	/** count new UniqueKeys rows of the owner's space, by their ids, in order. */
	public static Map<Long, Row> addUniqueKeys(UserInfo ownerInfo, int count) throws Exception {
		return addUniqueKeys(ownerInfo.getResourceSpace(), count);
	}

	private static Map<Long, Row> addUniqueKeys(String space, int count) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(space);
		DataObject data = persistence.constructDataObject();
		List<Row> rows = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			Row row = new Row("UniqueKeys");
			data.addRow(row);
			rows.add(row);
		}
		persistence.add(data);
		Map<Long, Row> keys = new LinkedHashMap<>();
		for (Row row : rows) {
			keys.put((Long) row.get("UNIQUE_KEY_ID"), row);
		}
		return keys;
	}
}
