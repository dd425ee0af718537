/* Stand-in for the team-drive SDK's list query: paging, sorting and filters. */
package com.zoho.teamdrive.sdk.queryparams;

import java.util.List;

public class QueryCriteria {

	private int offset;
	private int limit;
	private String sortType;
	private String sortOrder;
	private List<String> filterType;
	private List<String> filterValue;

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setFilterType(List<String> filterType) {
		this.filterType = filterType;
	}

	public void setFilterValue(List<String> filterValue) {
		this.filterValue = filterValue;
	}

	@Override
	public String toString() {
		return "offset=" + offset + "&limit=" + limit + "&sort=" + sortType + "&order=" + sortOrder + "&filter=" + filterType + ":" + filterValue;
	}
}
