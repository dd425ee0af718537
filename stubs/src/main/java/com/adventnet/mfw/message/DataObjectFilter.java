/* Stand-in for the container's data object filter: the tables whose changes a listener wants. */
package com.adventnet.mfw.message;

import java.util.ArrayList;
import java.util.List;

public class DataObjectFilter {
	private List tableList = new ArrayList();

	public void setTableList(List tableList) {
		this.tableList = tableList;
	}

	public List getTableList() {
		return tableList;
	}
}
