/* Stand-in for the container's query API: a SELECT over a table and its joins; the getters serve the persistence stand-in. */
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery {
	void addSelectColumn(Column column);

	void addSelectColumns(List<Column> columns);

	void addSortColumn(SortColumn sortColumn);

	void addJoin(Join join);

	void setCriteria(Criteria criteria);

	Criteria getCriteria();

	void setRange(Range range);

	Table getTable();

	List<Column> getSelectColumns();

	List<SortColumn> getSortColumns();

	List<Join> getJoins();

	Range getRange();
}
