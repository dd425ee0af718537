/*
 * Stand-in for the container's persistence of one data space (the bean "Persistence", looked up
 * with the space): SQL with parameters over JDBC to the space's schema of the H2 database (the
 * default schema for a shared table, see Database).
 */
package com.adventnet.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PersistenceImpl implements Persistence {
	private static final Logger LOGGER = Logger.getLogger(PersistenceImpl.class.getName());
	private final String space;

	public PersistenceImpl() {
		this(null);
	}

	public PersistenceImpl(String space) {
		this.space = space;
	}

	public String getSpace() {
		return space;
	}

	public DataObject constructDataObject() throws DataAccessException {
		return new DataObjectImpl();
	}

	public DataObject get(String tableName, Criteria criteria) throws DataAccessException {
		return get(QueryConstructor.get(tableName, criteria));
	}

	public DataObject get(SelectQuery query) throws DataAccessException {
		Map<String, TableDefinition> aliases = new LinkedHashMap<>();
		Table base = query.getTable();
		aliases.put(base.getTableAlias(), table(base.getTableName()));
		StringBuilder sql = new StringBuilder();
		StringBuilder from = new StringBuilder(tableSQL(base.getTableName())).append(' ').append(Database.quote(base.getTableAlias()));
		List<Object> params = new ArrayList<>();
		Function<Column, String> columnSQL = c -> columnSQL(aliases, c);
		BiFunction<Column, Object, Object> valueOf = (c, v) -> convert(aliases, c, v);
		for (Join join : query.getJoins()) {
			Table t = join.getReferencedTable();
			aliases.put(t.getTableAlias(), table(t.getTableName()));
			from.append(join.getJoinType() == QueryConstants.LEFT_JOIN ? " LEFT OUTER JOIN " : " INNER JOIN ")
				.append(tableSQL(t.getTableName())).append(' ').append(Database.quote(t.getTableAlias()))
				.append(" ON ").append(join.getCriteria().toSQL(columnSQL, valueOf, params));
		}
		// selected[i] = {alias, column} of the i-th result column
		List<String[]> selected = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		List<Column> columns = query.getSelectColumns();
		if (columns.isEmpty()) {
			columns = new ArrayList<>();
			for (String alias : aliases.keySet()) {
				columns.add(new Column(alias, "*"));
			}
		}
		for (Column c : columns) {
			TableDefinition def = aliasTable(aliases, c.getTableAlias());
			List<String> names = "*".equals(c.getColumnName()) ? def.columns : java.util.Collections.singletonList(def.columnName(c.getColumnName()));
			for (String name : names) {
				if (seen.add(c.getTableAlias() + "." + name)) {
					selected.add(new String[]{c.getTableAlias(), name});
				}
			}
		}
		sql.append("SELECT ");
		for (int i = 0; i < selected.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append(Database.quote(selected.get(i)[0])).append('.').append(Database.quote(selected.get(i)[1]));
		}
		sql.append(" FROM ").append(from);
		if (query.getCriteria() != null) {
			sql.append(" WHERE ").append(query.getCriteria().toSQL(columnSQL, valueOf, params));
		}
		List<SortColumn> sorts = query.getSortColumns();
		for (int i = 0; i < sorts.size(); i++) {
			sql.append(i == 0 ? " ORDER BY " : ", ").append(columnSQL.apply(sorts.get(i).getColumn())).append(sorts.get(i).isAscending() ? " ASC" : " DESC");
		}
		Range range = query.getRange();
		if (range != null) {
			if (range.getNumOfObjects() > 0) {
				sql.append(" LIMIT ?");
				params.add(range.getNumOfObjects());
			}
			if (range.getStartIndex() > 0) {
				sql.append(" OFFSET ?");
				params.add(range.getStartIndex());
			}
		}
		DataObjectImpl data = new DataObjectImpl();
		try (Connection c = Database.get().connection(space); PreparedStatement ps = prepare(c, sql.toString(), params)) {
			try (ResultSet rs = ps.executeQuery()) {
				Map<String, Set<List<Object>>> keys = new LinkedHashMap<>();
				while (rs.next()) {
					for (Map.Entry<String, TableDefinition> a : aliases.entrySet()) {
						Row row = new Row(a.getValue().name, a.getKey());
						boolean any = false;
						for (int i = 0; i < selected.size(); i++) {
							if (selected.get(i)[0].equals(a.getKey())) {
								Object v = rs.getObject(i + 1);
								row.load(selected.get(i)[1], v);
								any |= v != null;
							}
						}
						if (row.getColumns().isEmpty() || (!any && !a.getKey().equals(base.getTableAlias()))) {
							continue;
						}
						List<Object> key = primaryKey(a.getValue(), row);
						if (key != null) {
							if (key.contains(null) || !keys.computeIfAbsent(a.getKey(), k -> new HashSet<>()).add(key)) {
								continue;
							}
							row.keyValues = keyMap(a.getValue(), row);
						}
						data.addRow(row);
					}
				}
			}
		} catch (SQLException | RuntimeException e) {
			throw error(sql.toString(), e);
		}
		return data;
	}

	public DataObject add(DataObject data) throws DataAccessException {
		return write(data, false);
	}

	public DataObject update(DataObject data) throws DataAccessException {
		return write(data, true);
	}

	private DataObject write(DataObject data, boolean updateChanged) throws DataAccessException {
		List<Row> rows = ((DataObjectImpl) data).allRows;
		List<Row> inserted = new ArrayList<>();
		String sql = null;
		try (Connection c = Database.get().connection(space)) {
			c.setAutoCommit(false);
			try {
				for (Row row : rows) {
					if (row.keyValues == null) {
						sql = insert(c, row);
						inserted.add(row);
					} else if (updateChanged && !row.changedColumns.isEmpty()) {
						sql = update(c, row);
					}
				}
				c.commit();
			} catch (SQLException | RuntimeException | DataAccessException e) {
				c.rollback();
				for (Row row : inserted) {
					row.keyValues = null;
				}
				throw e;
			} finally {
				c.setAutoCommit(true);
			}
		} catch (SQLException | RuntimeException e) {
			throw error(sql, e);
		}
		return data;
	}

	private String insert(Connection c, Row row) throws SQLException, DataAccessException {
		TableDefinition def = table(row.getOriginalTableName());
		List<String> cols = row.getColumns();
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(tableSQL(def.name));
		List<Object> params = new ArrayList<>();
		if (cols.isEmpty()) {
			sql.append(" DEFAULT VALUES");
		} else {
			StringBuilder marks = new StringBuilder();
			for (int i = 0; i < cols.size(); i++) {
				sql.append(i == 0 ? " (" : ", ").append(Database.quote(cols.get(i)));
				marks.append(i == 0 ? "?" : ", ?");
				params.add(row.get(cols.get(i)));
			}
			sql.append(") VALUES (").append(marks).append(')');
		}
		try (PreparedStatement ps = prepare(c, sql.toString(), params, def.columns.toArray(new String[0]))) {
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				if (rs.next()) {
					for (int i = 0; i < def.columns.size(); i++) {
						String col = def.columns.get(i);
						if (row.get(col) == null) {
							row.load(col, rs.getObject(i + 1));
						}
					}
				}
			}
		}
		row.changedColumns.clear();
		row.keyValues = keyMap(def, row);
		return sql.toString();
	}

	private String update(Connection c, Row row) throws SQLException, DataAccessException {
		TableDefinition def = table(row.getOriginalTableName());
		StringBuilder sql = new StringBuilder("UPDATE ").append(tableSQL(def.name)).append(" SET ");
		List<Object> params = new ArrayList<>();
		int i = 0;
		for (String col : row.changedColumns) {
			sql.append(i++ == 0 ? "" : ", ").append(Database.quote(col)).append(" = ?");
			params.add(row.get(col));
		}
		i = 0;
		for (Map.Entry<String, Object> k : row.keyValues.entrySet()) {
			sql.append(i++ == 0 ? " WHERE " : " AND ").append(Database.quote(k.getKey())).append(" = ?");
			params.add(k.getValue());
		}
		try (PreparedStatement ps = prepare(c, sql.toString(), params)) {
			ps.executeUpdate();
		}
		row.changedColumns.clear();
		row.keyValues = keyMap(def, row);
		return sql.toString();
	}

	public int update(UpdateQuery query) throws DataAccessException {
		TableDefinition def = table(query.getTableName());
		Map<String, TableDefinition> aliases = new LinkedHashMap<>();
		aliases.put(def.name, def);
		StringBuilder sql = new StringBuilder("UPDATE ").append(tableSQL(def.name)).append(' ').append(Database.quote(def.name)).append(" SET ");
		List<Object> params = new ArrayList<>();
		int i = 0;
		for (Map.Entry<String, Object> e : query.getUpdateColumns().entrySet()) {
			String col = def.columnName(e.getKey());
			sql.append(i++ == 0 ? "" : ", ").append(Database.quote(col)).append(" = ?");
			params.add(def.convert(col, e.getValue()));
		}
		return execute(sql, aliases, query.getCriteria(), params);
	}

	public int delete(Criteria criteria) throws DataAccessException {
		TableDefinition def = table(criteria.getColumn().getTableAlias());
		Map<String, TableDefinition> aliases = new LinkedHashMap<>();
		aliases.put(criteria.getColumn().getTableAlias(), def);
		StringBuilder sql = new StringBuilder("DELETE FROM ").append(tableSQL(def.name)).append(' ').append(Database.quote(criteria.getColumn().getTableAlias()));
		return execute(sql, aliases, criteria, new ArrayList<>());
	}

	private int execute(StringBuilder sql, Map<String, TableDefinition> aliases, Criteria criteria, List<Object> params) throws DataAccessException {
		try {
			if (criteria != null) {
				sql.append(" WHERE ").append(criteria.toSQL(c -> columnSQL(aliases, c), (c, v) -> convert(aliases, c, v), params));
			}
			try (Connection c = Database.get().connection(space); PreparedStatement ps = prepare(c, sql.toString(), params)) {
				return ps.executeUpdate();
			}
		} catch (SQLException | RuntimeException e) {
			throw error(sql.toString(), e);
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, List<Object> params, String... generatedColumns) throws SQLException {
		LOGGER.log(Level.FINE, "SQL {0} {1}", new Object[]{sql, params});
		PreparedStatement ps = generatedColumns.length > 0 ? c.prepareStatement(sql, generatedColumns) : c.prepareStatement(sql);
		for (int i = 0; i < params.size(); i++) {
			ps.setObject(i + 1, params.get(i));
		}
		return ps;
	}

	private String tableSQL(String tableName) {
		return Database.quote(Database.schemaName(space, tableName)) + "." + Database.quote(tableName);
	}

	private static TableDefinition table(String tableName) throws DataAccessException {
		Database.get();
		TableDefinition def = Database.definition(tableName);
		if (def == null) {
			throw new DataAccessException("Unknown table " + tableName);
		}
		return def;
	}

	private static TableDefinition aliasTable(Map<String, TableDefinition> aliases, String alias) {
		TableDefinition def = aliases.get(alias);
		if (def == null) {
			throw new IllegalArgumentException("Table " + alias + " is not in the query");
		}
		return def;
	}

	private static String columnSQL(Map<String, TableDefinition> aliases, Column c) {
		return Database.quote(c.getTableAlias()) + "." + Database.quote(aliasTable(aliases, c.getTableAlias()).columnName(c.getColumnName()));
	}

	private static Object convert(Map<String, TableDefinition> aliases, Column c, Object value) {
		TableDefinition def = aliasTable(aliases, c.getTableAlias());
		return def.convert(def.columnName(c.getColumnName()), value);
	}

	/** The row's primary key values, or null when a key column was not read. */
	private static List<Object> primaryKey(TableDefinition def, Row row) {
		if (def.primaryKey.isEmpty() || !row.getColumns().containsAll(def.primaryKey)) {
			return null;
		}
		List<Object> key = new ArrayList<>();
		for (String col : def.primaryKey) {
			key.add(row.get(col));
		}
		return key;
	}

	private static Map<String, Object> keyMap(TableDefinition def, Row row) {
		if (primaryKey(def, row) == null) {
			return null;
		}
		Map<String, Object> key = new LinkedHashMap<>();
		for (String col : def.primaryKey) {
			key.put(col, row.get(col));
		}
		return key;
	}

	private DataAccessException error(String sql, Exception e) {
		if (e instanceof DataAccessException) {
			return (DataAccessException) e;
		}
		LOGGER.log(Level.FINE, "SQL failed in space " + space + ": " + sql, e);
		return new DataAccessException(e.getMessage() + (sql == null ? "" : " [" + sql + "]"), e);
	}
}
