/* Stand-in for the container's query API: a table of a query, by name and alias (the alias is the name when none is given). */
package com.adventnet.ds.query;

public class Table {
	private final String tableName;
	private final String tableAlias;

	public Table(String tableName) {
		this(tableName, tableName);
	}

	public Table(String tableName, String tableAlias) {
		this.tableName = tableName;
		this.tableAlias = tableAlias == null ? tableName : tableAlias;
	}

	public static Table getTable(String tableName) {
		return new Table(tableName);
	}

	public static Table getTable(String tableName, String tableAlias) {
		return new Table(tableName, tableAlias);
	}

	public String getTableName() {
		return tableName;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public String toString() {
		return tableName.equals(tableAlias) ? tableName : tableName + " " + tableAlias;
	}
}
