/* Stand-in for the container's query API: joins a table (or alias) already in a query to a new one, on a criteria or on pairs of columns; type 1 is a left outer join, 2 an inner join. */
package com.adventnet.ds.query;

public class Join {
	private final Table baseTable;
	private final Table referencedTable;
	private final Criteria criteria;
	private final int joinType;

	public Join(Table baseTable, Table referencedTable, Criteria criteria, int joinType) {
		this.baseTable = baseTable;
		this.referencedTable = referencedTable;
		this.criteria = criteria;
		this.joinType = joinType;
	}

	public Join(String baseTable, String referencedTable, Criteria criteria, int joinType) {
		this(new Table(baseTable), new Table(referencedTable), criteria, joinType);
	}

	public Join(String baseTable, String referencedTable, String[] baseColumns, String[] referencedColumns, int joinType) {
		this(new Table(baseTable), new Table(referencedTable), onColumns(baseTable, referencedTable, baseColumns, referencedColumns), joinType);
	}

	private static Criteria onColumns(String baseTable, String referencedTable, String[] baseColumns, String[] referencedColumns) {
		Criteria cri = null;
		for (int i = 0; i < baseColumns.length; i++) {
			Criteria c = new Criteria(new Column(baseTable, baseColumns[i]), new Column(referencedTable, referencedColumns[i]), QueryConstants.EQUAL);
			cri = cri == null ? c : cri.and(c);
		}
		return cri;
	}

	public Table getBaseTable() {
		return baseTable;
	}

	public Table getReferencedTable() {
		return referencedTable;
	}

	public Criteria getCriteria() {
		return criteria;
	}

	public int getJoinType() {
		return joinType;
	}
}
