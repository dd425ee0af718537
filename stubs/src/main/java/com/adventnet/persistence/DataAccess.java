/* Stand-in for the container's persistence entry point: an empty data object to fill with rows. */
package com.adventnet.persistence;

public final class DataAccess {
	private DataAccess() {
	}

	public static DataObject constructDataObject() throws DataAccessException {
		return new DataObjectImpl();
	}
}
