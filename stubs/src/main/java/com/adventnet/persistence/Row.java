/*
 * Stand-in for the container's persistence row: the values of one row of a table, by column name
 * or by the 1-based column position of the schema. Values are converted to the column's type
 * when set (BIGINT Long, INTEGER Integer, BOOLEAN Boolean, VARCHAR String ...). A row read from
 * or written to the database remembers its primary key, so an update finds it again.
 */
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Row implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private final String tableName;
	private final String originalTableName;
	private final Map<String, Object> values = new LinkedHashMap<>();
	final Set<String> changedColumns = new LinkedHashSet<>();
	Map<String, Object> keyValues;

	public Row(String tableName) {
		this(tableName, tableName);
	}

	Row(String originalTableName, String tableName) {
		this.originalTableName = originalTableName;
		this.tableName = tableName;
	}

	/** The name this row is grouped under in a DataObject: the table name or the query's alias. */
	public String getTableName() {
		return tableName;
	}

	public String getOriginalTableName() {
		return originalTableName;
	}

	/** The columns that hold a value in this row, in the table's order of setting or reading. */
	public List<String> getColumns() {
		return new ArrayList<>(values.keySet());
	}

	public Object get(String columnName) {
		return values.get(columnName(columnName));
	}

	public void set(String columnName, Object value) {
		TableDefinition def = Database.definition(originalTableName);
		String name = columnName(columnName);
		if (def != null) {
			if (!def.hasColumn(name)) {
				throw new IllegalArgumentException("No column " + columnName + " in table " + originalTableName);
			}
			value = def.convert(name, value);
		}
		values.put(name, value);
		changedColumns.add(name);
	}

	public void set(int columnIndex, Object value) {
		TableDefinition def = Database.definition(originalTableName);
		if (def == null) {
			throw new IllegalArgumentException("Unknown table " + originalTableName);
		}
		set(def.columnAt(columnIndex), value);
	}

	public void setAll(Map values) {
		for (Object entry : values.entrySet()) {
			Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
			set(String.valueOf(e.getKey()), e.getValue());
		}
	}

	private String columnName(String columnName) {
		TableDefinition def = Database.definition(originalTableName);
		return def == null ? columnName : def.columnName(columnName);
	}

	/** Puts a value read from the database, without marking it changed. */
	void load(String columnName, Object value) {
		values.put(columnName, value);
	}

	public String toString() {
		return tableName + values;
	}
}
