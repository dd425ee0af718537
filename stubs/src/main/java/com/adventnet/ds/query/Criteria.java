/*
 * Stand-in for the container's query API: a WHERE condition, either one column compared with a
 * value (or another column) or two conditions joined by AND/OR. and/or return a new Criteria and
 * leave this one as it is. The persistence stand-in turns it into SQL with parameters (toSQL) or
 * checks rows held in memory against it (matches).
 */
package com.adventnet.ds.query;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public class Criteria {
	private final Column column;
	private final Object value;
	private final int comparator;
	private final Criteria left;
	private final Criteria right;
	private final String operator;

	public Criteria(Column column, Object value, int comparator) {
		this.column = column;
		this.value = value;
		this.comparator = comparator;
		this.left = null;
		this.right = null;
		this.operator = null;
	}

	private Criteria(Criteria left, String operator, Criteria right) {
		this.column = null;
		this.value = null;
		this.comparator = -1;
		this.left = left;
		this.right = right;
		this.operator = operator;
	}

	public Criteria and(Criteria criteria) {
		return new Criteria(this, "AND", criteria);
	}

	public Criteria and(Column column, Object value, int comparator) {
		return and(new Criteria(column, value, comparator));
	}

	public Criteria or(Criteria criteria) {
		return new Criteria(this, "OR", criteria);
	}

	/** The compared value of a single condition; null for an AND/OR of two. */
	public Object getValue() {
		return value;
	}

	/** The column of a single condition, or the first column of an AND/OR. */
	public Column getColumn() {
		return column != null ? column : left.getColumn();
	}

	public int getComparator() {
		return comparator;
	}

	/**
	 * SQL text of this condition; values, as valueOf converts them for their column, are appended
	 * to params in the order of their ? marks.
	 */
	public String toSQL(Function<Column, String> columnSQL, BiFunction<Column, Object, Object> valueOf, List<Object> params) {
		if (operator != null) {
			return "(" + left.toSQL(columnSQL, valueOf, params) + " " + operator + " " + right.toSQL(columnSQL, valueOf, params) + ")";
		}
		String col = columnSQL.apply(column);
		if (value instanceof Column) {
			return col + " " + sqlOperator() + " " + columnSQL.apply((Column) value);
		}
		if (comparator == QueryConstants.IN) {
			List<Object> values = values(value);
			if (values.isEmpty()) {
				return "1=0";
			}
			StringBuilder sb = new StringBuilder(col).append(" IN (");
			for (int i = 0; i < values.size(); i++) {
				sb.append(i == 0 ? "?" : ", ?");
				params.add(valueOf.apply(column, values.get(i)));
			}
			return sb.append(")").toString();
		}
		if (value == null) {
			if (comparator == QueryConstants.EQUAL) {
				return col + " IS NULL";
			}
			if (comparator == QueryConstants.NOT_EQUAL) {
				return col + " IS NOT NULL";
			}
		}
		params.add(valueOf.apply(column, value));
		return col + " " + sqlOperator() + " ?";
	}

	private String sqlOperator() {
		switch (comparator) {
		case QueryConstants.EQUAL: return "=";
		case QueryConstants.NOT_EQUAL: return "<>";
		case QueryConstants.GREATER_THAN: return ">";
		case QueryConstants.LESS_EQUAL: return "<=";
		case QueryConstants.LESS_THAN: return "<";
		default: throw new IllegalArgumentException("Unknown comparator " + comparator + " for " + column);
		}
	}

	/** Whether a row whose column values valueOf gives meets this condition. */
	public boolean matches(Function<Column, Object> valueOf) {
		if (operator != null) {
			boolean l = left.matches(valueOf);
			return "AND".equals(operator) ? l && right.matches(valueOf) : l || right.matches(valueOf);
		}
		Object actual = valueOf.apply(column);
		Object expected = value instanceof Column ? valueOf.apply((Column) value) : value;
		if (comparator == QueryConstants.IN) {
			for (Object v : values(expected)) {
				if (actual != null && compare(actual, v) == 0) {
					return true;
				}
			}
			return false;
		}
		if (actual == null || expected == null) {
			boolean bothNull = actual == null && expected == null;
			if (comparator == QueryConstants.EQUAL) {
				return bothNull;
			}
			if (comparator == QueryConstants.NOT_EQUAL) {
				return !bothNull && !(value instanceof Column);
			}
			return false;
		}
		int c = compare(actual, expected);
		switch (comparator) {
		case QueryConstants.EQUAL: return c == 0;
		case QueryConstants.NOT_EQUAL: return c != 0;
		case QueryConstants.GREATER_THAN: return c > 0;
		case QueryConstants.LESS_EQUAL: return c <= 0;
		case QueryConstants.LESS_THAN: return c < 0;
		default: throw new IllegalArgumentException("Unknown comparator " + comparator + " for " + column);
		}
	}

	private static int compare(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
		}
		if (a instanceof Boolean && b instanceof Boolean) {
			return ((Boolean) a).compareTo((Boolean) b);
		}
		return a.toString().compareTo(b.toString());
	}

	private static List<Object> values(Object value) {
		List<Object> list = new ArrayList<>();
		if (value instanceof Collection) {
			list.addAll((Collection<?>) value);
		} else if (value != null && value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				list.add(Array.get(value, i));
			}
		} else {
			list.add(value);
		}
		return list;
	}

	public String toString() {
		if (operator != null) {
			return "(" + left + " " + operator + " " + right + ")";
		}
		Object v = value != null && value.getClass().isArray() ? values(value) : value;
		String op = comparator == QueryConstants.IN ? "IN" : (value == null && comparator <= QueryConstants.NOT_EQUAL ? (comparator == QueryConstants.EQUAL ? "IS" : "IS NOT") : sqlOperator());
		return column + " " + op + " " + v;
	}
}
