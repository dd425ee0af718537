/*
 * Stand-in for the graphics library's query helpers over the container's persistence (the
 * "Persistence" bean of a data space). Rows come back as maps of column name to value; the map
 * class for a table is named in SERVER_HOME/conf/zohoshow/rowinfoclasses.properties
 * ("<Table>=<class extending HashMap>"), a plain HashMap otherwise.
 */
package com.zoho.graphics.common.db.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.util.IOStreamUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QueryUtil {

	private static final Logger LOGGER = Logger.getLogger(QueryUtil.class.getName());

	private static volatile Properties infoClasses;

	private static Persistence persistence(String space) throws Exception {
		return (space == null) ? GraphicsPersistence.getInstance().getPersistence() : GraphicsPersistence.getInstance().getPersistence(space);
	}

	public static Criteria getCriteria(String tableName, String columnName, Object value, int comparator) {
		return new Criteria(Column.getColumn(tableName, columnName), value, comparator);
	}

	public static DataObject getDataObject(String tableName, Criteria criteria, String space) throws Exception {
		return persistence(space).get(tableName, criteria);
	}

	public static DataObject getDataObject(SelectQuery query, String space) throws Exception {
		return persistence(space).get(query);
	}

	/** The first row of the table meeting the criteria in the default space, or null. */
	public static Row getRow(String tableName, Criteria criteria) throws Exception {
		return getRow(tableName, criteria, null);
	}

	public static Row getRow(String tableName, Criteria criteria, String space) throws Exception {
		return getDataObject(tableName, criteria, space).getRow(tableName);
	}

	public static Row getRow(SelectQuery query, String tableName, String space) throws Exception {
		return getDataObject(query, space).getRow(tableName);
	}

	public static Object getValue(String tableName, Criteria criteria, String columnName, String space) throws Exception {
		Row row = getRow(tableName, criteria, space);
		return (row == null) ? null : row.get(columnName);
	}

	public static Object getValue(SelectQuery query, String tableName, String columnName, String space) throws Exception {
		Row row = getRow(query, tableName, space);
		return (row == null) ? null : row.get(columnName);
	}

	/** The row's columns as a map of the table's map class. */
	public static Map getRowAsMap(Row row) throws Exception {
		if (row == null) {
			return null;
		}
		Map map = newMap(row.getOriginalTableName());
		for (String column : row.getColumns()) {
			map.put(column, row.get(column));
		}
		return map;
	}

	public static Map getRowAsMap(String tableName, Criteria criteria, String space) throws Exception {
		return getRowAsMap(getRow(tableName, criteria, space));
	}

	/** A new row of the table holding the map's values. */
	public static Row getRowForMap(String tableName, Map<String, Object> values) {
		Row row = new Row(tableName);
		for (Map.Entry<String, Object> e : values.entrySet()) {
			row.set(e.getKey(), e.getValue());
		}
		return row;
	}

	public static List getRowsAsListOfMaps(Iterator rows) throws Exception {
		List list = new ArrayList();
		while (rows.hasNext()) {
			list.add(getRowAsMap((Row) rows.next()));
		}
		return list;
	}

	public static List getRowsAsListOfMaps(String tableName, DataObject data) throws Exception {
		return getRowsAsListOfMaps(data.getRows(tableName));
	}

	public static List getRowsAsListOfMaps(String tableName, Criteria criteria, String space) throws Exception {
		return getRowsAsListOfMaps(tableName, getDataObject(tableName, criteria, space));
	}

	public static List getRowsAsListOfMaps(SelectQuery query, String tableName, String space) throws Exception {
		return getRowsAsListOfMaps(tableName, getDataObject(query, space));
	}

	/**
	 * Rows of the table (those meeting criteria when given), each with the columns of the joined
	 * table's row that shares its common column values added: under "<joinTable>.<COLUMN>" with
	 * prefixJoinedColumns, else under the bare name unless the main row has that column.
	 */
	public static List getRowsAsListOfMaps(String tableName, String joinTable, DataObject data, Criteria criteria, boolean prefixJoinedColumns) throws Exception {
		List list = new ArrayList();
		Iterator rows = (criteria == null) ? data.getRows(tableName) : data.getRows(tableName, criteria);
		while (rows.hasNext()) {
			Row row = (Row) rows.next();
			Map map = getRowAsMap(row);
			Row joined = findJoined(row, data.getRows(joinTable));
			if (joined != null) {
				for (String column : joined.getColumns()) {
					if (prefixJoinedColumns) {
						map.put(joinTable + "." + column, joined.get(column));
					} else if (!map.containsKey(column)) {
						map.put(column, joined.get(column));
					}
				}
			}
			list.add(map);
		}
		return list;
	}

	private static Row findJoined(Row row, Iterator candidates) {
		while (candidates.hasNext()) {
			Row other = (Row) candidates.next();
			boolean shared = false;
			boolean equal = true;
			for (String column : other.getColumns()) {
				if (row.getColumns().contains(column) && row.get(column) != null) {
					shared = true;
					if (!row.get(column).equals(other.get(column))) {
						equal = false;
						break;
					}
				}
			}
			if (shared && equal) {
				return other;
			}
		}
		return null;
	}

	public static List getRowsAsSortedListOfMaps(Iterator rows, String sortBy, boolean ascending, boolean ignoreCase) throws Exception {
		List<Map> list = getRowsAsListOfMaps(rows);
		Comparator<Map> cmp = (a, b) -> compare(a.get(sortBy), b.get(sortBy), ignoreCase);
		list.sort(ascending ? cmp : cmp.reversed());
		return list;
	}

	/** The sorted rows from position fromIndex, at most limit of them (all when limit is negative). */
	public static List getRowsAsSortedListOfMaps(Iterator rows, String sortBy, boolean ascending, boolean ignoreCase, int fromIndex, int limit) throws Exception {
		List sorted = getRowsAsSortedListOfMaps(rows, sortBy, ascending, ignoreCase);
		int from = Math.max(0, Math.min(fromIndex, sorted.size()));
		int to = (limit < 0) ? sorted.size() : Math.min(sorted.size(), from + limit);
		return new ArrayList(sorted.subList(from, to));
	}

	private static int compare(Object a, Object b, boolean ignoreCase) {
		if (a == null || b == null) {
			return (a == null) ? ((b == null) ? 0 : 1) : -1;
		}
		if (ignoreCase && a instanceof String && b instanceof String) {
			return ((String) a).compareToIgnoreCase((String) b);
		}
		if (a instanceof Comparable && a.getClass().isInstance(b)) {
			return ((Comparable) a).compareTo(b);
		}
		return String.valueOf(a).compareTo(String.valueOf(b));
	}

	/** Rows grouped by the value of keyColumn, in the order read. */
	public static Map getRowsAsMapOfListOfMaps(String tableName, Criteria criteria, String keyColumn, String space) throws Exception {
		Map<Object, List> grouped = new LinkedHashMap<>();
		for (Object o : getRowsAsListOfMaps(tableName, criteria, space)) {
			Map map = (Map) o;
			grouped.computeIfAbsent(map.get(keyColumn), k -> new ArrayList()).add(map);
		}
		return grouped;
	}

	/** Rows keyed by the value of keyColumn (a later row wins on equal keys). */
	public static Map getRowsAsMapOfMap(Iterator rows, String keyColumn) throws Exception {
		Map<Object, Map> keyed = new LinkedHashMap<>();
		for (Object o : getRowsAsListOfMaps(rows)) {
			Map map = (Map) o;
			keyed.put(map.get(keyColumn), map);
		}
		return keyed;
	}

	/** The value of valueColumn keyed by the value of nameColumn, for the rows meeting criteria (all rows when null). */
	public static Map<String, Object> getRowsAsNameValuePair(String tableName, Criteria criteria, String nameColumn, String valueColumn, String space) throws Exception {
		Map<String, Object> pairs = new LinkedHashMap<>();
		Iterator rows = getDataObject(tableName, criteria, space).getRows(tableName);
		while (rows.hasNext()) {
			Row row = (Row) rows.next();
			pairs.put(String.valueOf(row.get(nameColumn)), row.get(valueColumn));
		}
		return pairs;
	}

	public static List getColumnValues(Iterator rows, String columnName) {
		List values = new ArrayList();
		while (rows.hasNext()) {
			values.add(((Row) rows.next()).get(columnName));
		}
		return values;
	}

	public static List getColumnValues(String tableName, Criteria criteria, String columnName, String space) throws Exception {
		return getColumnValues(getDataObject(tableName, criteria, space).getRows(tableName), columnName);
	}

	public static List getColumnValues(SelectQuery query, String tableName, String columnName, String space) throws Exception {
		return getColumnValues(getDataObject(query, space).getRows(tableName), columnName);
	}

	/** The rows whose primary key column holds one of the ids (the column asked for among their values). */
	public static DataObject getColumnUsingPrimaryKeys(String tableName, String pkColumn, Long[] ids, String columnName, String space) throws Exception {
		return getDataObject(tableName, new Criteria(Column.getColumn(tableName, pkColumn), ids, 8), space);
	}

	/** The sum of the column over the table's rows; empty values count as 0. */
	public static long getTotalSize(String tableName, DataObject data, String columnName) throws Exception {
		long total = 0;
		Iterator rows = data.getRows(tableName);
		while (rows.hasNext()) {
			Object value = ((Row) rows.next()).get(columnName);
			if (value instanceof Number) {
				total += ((Number) value).longValue();
			}
		}
		return total;
	}

	/** The number of rows of the table meeting the criteria, in the default space. */
	public static int getCount(String tableName, Criteria criteria) throws Exception {
		return getCount(tableName, criteria, null);
	}

	public static int getCount(String tableName, Criteria criteria, String space) throws Exception {
		return getDataObject(tableName, criteria, space).size(tableName);
	}

	public static int getCount(String space, String tableName, SelectQuery query) throws Exception {
		return getDataObject(query, space).size(tableName);
	}

	/** Sets the columns of the map on the table's rows meeting the criteria. */
	public static void update(String tableName, Criteria criteria, Map values, String space) throws Exception {
		UpdateQuery query = new UpdateQueryImpl(tableName);
		for (Object o : values.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			query.setUpdateColumn((String) e.getKey(), e.getValue());
		}
		query.setCriteria(criteria);
		persistence(space).update(query);
	}

	/** Deletes the rows of the row's table whose values equal all the row's non-empty values. */
	public static void delete(String space, Row row) throws Exception {
		if (row == null) {
			return;
		}
		String table = row.getOriginalTableName();
		Criteria criteria = null;
		for (String column : row.getColumns()) {
			Object value = row.get(column);
			if (value != null) {
				Criteria c = new Criteria(Column.getColumn(table, column), value, 0);
				criteria = (criteria == null) ? c : criteria.and(c);
			}
		}
		if (criteria != null) {
			persistence(space).delete(criteria);
		}
	}

	private static Map newMap(String tableName) {
		Properties classes = infoClasses;
		if (classes == null) {
			classes = new Properties();
			String path = BuildConstants.SERVER_HOME + "/conf/zohoshow/rowinfoclasses.properties";
			try {
				if (new File(path).isFile()) {
					classes = IOStreamUtils.getPropertiesFromFile(path);
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Row map classes in " + path + " could not be read", e);
			}
			infoClasses = classes;
		}
		String className = classes.getProperty(tableName);
		if (className != null) {
			try {
				return (Map) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				LOGGER.log(Level.WARNING, "Cannot create " + className, e);
			}
		}
		return new HashMap();
	}
}
