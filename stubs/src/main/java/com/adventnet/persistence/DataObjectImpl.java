/* Stand-in for the container's persistence data object: rows grouped by table (or query alias) in the order they were added or read. */
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataObjectImpl implements DataObject, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private final Map<String, List<Row>> rowsByTable = new LinkedHashMap<>();
	final List<Row> allRows = new ArrayList<>();

	public void addRow(Row row) throws DataAccessException {
		if (row == null) {
			throw new DataAccessException("Cannot add a null row");
		}
		rowsByTable.computeIfAbsent(row.getTableName(), t -> new ArrayList<>()).add(row);
		allRows.add(row);
	}

	public void updateRow(Row row) throws DataAccessException {
		List<Row> rows = rowsByTable.get(row.getTableName());
		if (rows == null || !rows.contains(row)) {
			addRow(row);
		}
	}

	public boolean isEmpty() {
		return allRows.isEmpty();
	}

	public Row getRow(String tableName) {
		List<Row> rows = rowsByTable.get(tableName);
		return rows == null || rows.isEmpty() ? null : rows.get(0);
	}

	public Row getRow(String tableName, Criteria criteria) {
		Iterator<Row> it = getRows(tableName, criteria);
		return it.hasNext() ? it.next() : null;
	}

	public Iterator<Row> getRows(String tableName) {
		List<Row> rows = rowsByTable.get(tableName);
		return rows == null ? new ArrayList<Row>().iterator() : new ArrayList<>(rows).iterator();
	}

	public Iterator<Row> getRows(String tableName, Criteria criteria) {
		List<Row> matching = new ArrayList<>();
		List<Row> rows = rowsByTable.get(tableName);
		if (rows != null) {
			for (Row row : rows) {
				if (criteria == null || criteria.matches(column -> row.get(column.getColumnName()))) {
					matching.add(row);
				}
			}
		}
		return matching.iterator();
	}

	public Row getFirstRow(String tableName) throws DataAccessException {
		Row row = getRow(tableName);
		if (row == null) {
			throw new DataAccessException("No rows found for the table " + tableName + " in this DataObject");
		}
		return row;
	}

	public Object getFirstValue(String tableName, String columnName) throws DataAccessException {
		return getFirstRow(tableName).get(columnName);
	}

	public void set(String tableName, String columnName, Object value) throws DataAccessException {
		List<Row> rows = rowsByTable.get(tableName);
		if (rows == null || rows.isEmpty()) {
			throw new DataAccessException("No rows found for the table " + tableName + " in this DataObject");
		}
		for (Row row : rows) {
			row.set(columnName, value);
		}
	}

	public List<String> getTableNames() {
		return new ArrayList<>(rowsByTable.keySet());
	}

	public int size(String tableName) {
		List<Row> rows = rowsByTable.get(tableName);
		return rows == null ? 0 : rows.size();
	}

	public String toString() {
		return "DataObject" + rowsByTable;
	}
}
