/* Stand-in for the container's query API: an UPDATE of one table's rows that meet a criteria. */
package com.adventnet.ds.query;

import java.util.Map;

public interface UpdateQuery {
	void setUpdateColumn(String columnName, Object value);

	void setCriteria(Criteria criteria);

	Criteria getCriteria();

	String getTableName();

	Map<String, Object> getUpdateColumns();
}
