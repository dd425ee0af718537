/*
 * Stand-in for the container's query builder: a SELECT of all columns of one table, or of tables
 * joined one after the other on the foreign keys the schema declares between them (a left outer
 * join where isLeftJoins[i] is true for the i-th table, else an inner join).
 */
package com.adventnet.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

import java.util.ArrayList;
import java.util.List;

public final class QueryConstructor {
	private QueryConstructor() {
	}

	public static SelectQuery get(String tableName, Criteria criteria) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table(tableName));
		query.addSelectColumn(new Column(tableName, "*"));
		query.setCriteria(criteria);
		return query;
	}

	public static SelectQuery get(List tableNames, boolean[] isLeftJoins, Criteria criteria) throws DataAccessException {
		Database.get();
		for (Object t : tableNames) {
			if (Database.definition((String) t) == null) {
				throw new DataAccessException("Unknown table " + t);
			}
		}
		List<String> joined = new ArrayList<>();
		String first = (String) tableNames.get(0);
		SelectQuery query = new SelectQueryImpl(new Table(first));
		query.addSelectColumn(new Column(first, "*"));
		joined.add(first);
		for (int i = 1; i < tableNames.size(); i++) {
			String table = (String) tableNames.get(i);
			Join join = null;
			for (int j = joined.size() - 1; j >= 0 && join == null; j--) {
				join = join(joined.get(j), table, isLeftJoins != null && i < isLeftJoins.length && isLeftJoins[i]);
			}
			if (join == null) {
				throw new DataAccessException("No foreign key relates " + table + " to " + joined);
			}
			query.addJoin(join);
			query.addSelectColumn(new Column(table, "*"));
			joined.add(table);
		}
		query.setCriteria(criteria);
		return query;
	}

	private static Join join(String existing, String table, boolean left) {
		List<String> existingColumns = new ArrayList<>();
		List<String> tableColumns = new ArrayList<>();
		for (String[] fk : Database.definition(table).foreignKeys) {
			if (fk[1].equals(existing)) {
				tableColumns.add(fk[0]);
				existingColumns.add(fk[2]);
			}
		}
		if (existingColumns.isEmpty()) {
			for (String[] fk : Database.definition(existing).foreignKeys) {
				if (fk[1].equals(table)) {
					existingColumns.add(fk[0]);
					tableColumns.add(fk[2]);
				}
			}
		}
		if (existingColumns.isEmpty()) {
			return null;
		}
		return new Join(existing, table, existingColumns.toArray(new String[0]), tableColumns.toArray(new String[0]),
				left ? QueryConstants.LEFT_JOIN : QueryConstants.INNER_JOIN);
	}
}
