/* Stand-in for the container's data dictionary: one table's columns (in schema order), types, primary key and foreign keys, as the database reports them. */
package com.adventnet.persistence;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TableDefinition {
	final String name;
	final List<String> columns = new ArrayList<>();
	final List<String> primaryKey = new ArrayList<>();
	/** {column, referenced table, referenced column} */
	final List<String[]> foreignKeys = new ArrayList<>();
	private final Map<String, Integer> types = new HashMap<>();
	private final Map<String, String> byUpperName = new HashMap<>();

	TableDefinition(String name) {
		this.name = name;
	}

	void addColumn(String column, int sqlType) {
		columns.add(column);
		types.put(column, sqlType);
		byUpperName.put(column.toUpperCase(Locale.ROOT), column);
	}

	boolean hasColumn(String column) {
		return types.containsKey(column);
	}

	/** The schema's spelling of a column name given in any case; the name itself when unknown. */
	String columnName(String column) {
		if (types.containsKey(column)) {
			return column;
		}
		String name = byUpperName.get(column.toUpperCase(Locale.ROOT));
		return name == null ? column : name;
	}

	String columnAt(int index) {
		if (index < 1 || index > columns.size()) {
			throw new IllegalArgumentException("No column at position " + index + " in table " + name);
		}
		return columns.get(index - 1);
	}

	Object convert(String column, Object value) {
		Integer type = types.get(column);
		if (value == null || type == null) {
			return value;
		}
		switch (type) {
		case Types.BIGINT:
			return value instanceof Long ? value : value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
			return value instanceof Integer ? value : value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
		case Types.BOOLEAN:
			return value instanceof Boolean ? value : value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.valueOf(value.toString().trim());
		case Types.DOUBLE:
		case Types.FLOAT:
			return value instanceof Double ? value : value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
		case Types.REAL:
			return value instanceof Float ? value : value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString().trim());
		case Types.VARCHAR:
		case Types.CHAR:
		case Types.LONGVARCHAR:
			return value instanceof String ? value : value.toString();
		default:
			return value;
		}
	}
}
