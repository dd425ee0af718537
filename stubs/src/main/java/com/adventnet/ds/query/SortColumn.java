/* Stand-in for the container's query API: an ORDER BY column of a query. */
package com.adventnet.ds.query;

public class SortColumn {
	private final Column column;
	private final boolean ascending;

	public SortColumn(Column column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	public SortColumn(String tableAlias, String columnName, boolean ascending) {
		this(new Column(tableAlias, columnName), ascending);
	}

	public Column getColumn() {
		return column;
	}

	public boolean isAscending() {
		return ascending;
	}
}
