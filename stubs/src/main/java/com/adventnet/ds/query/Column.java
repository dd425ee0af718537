/* Stand-in for the container's query API: a column of a table (or table alias) in a query; the column name "*" stands for all columns. */
package com.adventnet.ds.query;

public class Column {
	private final String tableAlias;
	private final String columnName;
	private final String columnAlias;

	public Column(String tableAlias, String columnName) {
		this(tableAlias, columnName, null);
	}

	public Column(String tableAlias, String columnName, String columnAlias) {
		this.tableAlias = tableAlias;
		this.columnName = columnName;
		this.columnAlias = columnAlias;
	}

	public static Column getColumn(String tableAlias, String columnName) {
		return new Column(tableAlias, columnName);
	}

	public static Column getColumn(String tableAlias, String columnName, String columnAlias) {
		return new Column(tableAlias, columnName, columnAlias);
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getColumnAlias() {
		return columnAlias;
	}

	public String toString() {
		return tableAlias + "." + columnName;
	}
}
