/* Stand-in for the container's persistence: reads and writes the tables of one data space. */
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;

public interface Persistence {
	DataObject constructDataObject() throws DataAccessException;

	DataObject get(SelectQuery query) throws DataAccessException;

	/** All columns of the table's rows that meet the criteria (all rows when it is null). */
	DataObject get(String tableName, Criteria criteria) throws DataAccessException;

	/** Inserts the data object's rows; generated keys and column defaults are put back into the rows. */
	DataObject add(DataObject data) throws DataAccessException;

	/** Writes the changed columns of rows read before, and inserts rows that are new. */
	DataObject update(DataObject data) throws DataAccessException;

	/** Returns the number of rows updated. */
	int update(UpdateQuery query) throws DataAccessException;

	/** Deletes the rows of the criteria's table that meet it; returns their number. */
	int delete(Criteria criteria) throws DataAccessException;
}
