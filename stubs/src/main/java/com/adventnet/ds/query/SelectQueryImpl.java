/* Stand-in for the container's query API: a SELECT over a table and its joins. With no select column, all columns of every table are read. */
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {
	private final Table table;
	private final List<Column> selectColumns = new ArrayList<>();
	private final List<SortColumn> sortColumns = new ArrayList<>();
	private final List<Join> joins = new ArrayList<>();
	private Criteria criteria;
	private Range range;

	public SelectQueryImpl(Table table) {
		this.table = table;
	}

	public void addSelectColumn(Column column) {
		selectColumns.add(column);
	}

	public void addSelectColumns(List<Column> columns) {
		selectColumns.addAll(columns);
	}

	public void addSortColumn(SortColumn sortColumn) {
		sortColumns.add(sortColumn);
	}

	public void addJoin(Join join) {
		joins.add(join);
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	public Criteria getCriteria() {
		return criteria;
	}

	public void setRange(Range range) {
		this.range = range;
	}

	public Table getTable() {
		return table;
	}

	public List<Column> getSelectColumns() {
		return selectColumns;
	}

	public List<SortColumn> getSortColumns() {
		return sortColumns;
	}

	public List<Join> getJoins() {
		return joins;
	}

	public Range getRange() {
		return range;
	}

	public String toString() {
		return "SELECT " + selectColumns + " FROM " + table + " JOINS " + joins.size() + " WHERE " + criteria;
	}
}
