/* Stand-in for the container's query API: the comparators of Criteria (the numbers the code passes: 0 equal, 1 not equal, 5 greater, 6 less or equal, 7 less, 8 in) and the join types of Join (1 left, 2 inner). */
package com.adventnet.ds.query;

public final class QueryConstants {
	public static final int EQUAL = 0;
	public static final int NOT_EQUAL = 1;
	public static final int GREATER_THAN = 5;
	public static final int LESS_EQUAL = 6;
	public static final int LESS_THAN = 7;
	public static final int IN = 8;

	public static final int LEFT_JOIN = 1;
	public static final int INNER_JOIN = 2;

	private QueryConstants() {
	}
}
