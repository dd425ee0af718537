/* Stand-in for the container's persistence data object: rows of one or more tables, read together or to be written together. */
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;

import java.util.Iterator;
import java.util.List;

public interface DataObject {
	void addRow(Row row) throws DataAccessException;

	void updateRow(Row row) throws DataAccessException;

	boolean isEmpty();

	/** The first row of the table (or alias), or null. */
	Row getRow(String tableName) throws DataAccessException;

	/** The first row of the table that meets the criteria, or null. */
	Row getRow(String tableName, Criteria criteria) throws DataAccessException;

	Iterator<Row> getRows(String tableName) throws DataAccessException;

	Iterator<Row> getRows(String tableName, Criteria criteria) throws DataAccessException;

	/** The first row of the table; throws when the table has none. */
	Row getFirstRow(String tableName) throws DataAccessException;

	Object getFirstValue(String tableName, String columnName) throws DataAccessException;

	/** Sets the column on every row of the table. */
	void set(String tableName, String columnName, Object value) throws DataAccessException;

	List<String> getTableNames();

	int size(String tableName);
}
