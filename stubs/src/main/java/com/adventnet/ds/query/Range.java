/* Stand-in for the container's query API: a page of a query's rows, from a 0-based start index, at most numOfObjects rows. */
package com.adventnet.ds.query;

public class Range {
	private final int startIndex;
	private final int numOfObjects;

	public Range(int startIndex, int numOfObjects) {
		this.startIndex = startIndex;
		this.numOfObjects = numOfObjects;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getNumOfObjects() {
		return numOfObjects;
	}
}
