/* Stand-in for the graphics library's persistence lookup: the container's "Persistence" bean of a data space and its "Collaboration" (data space) bean. */
package com.zoho.graphics.common.db.api;

import com.adventnet.collaboration.Collaboration;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.graphics.common.cache.api.SASCacheAPI;
import com.zoho.graphics.common.lookup.CommonAPILookUp;

public class GraphicsPersistence {

	private static final GraphicsPersistence INSTANCE = new GraphicsPersistence();

	public static GraphicsPersistence getInstance() {
		return INSTANCE;
	}

	public Persistence getPersistence(String space) throws Exception {
		return (Persistence) BeanUtil.lookup("Persistence", space);
	}

	/** The persistence of the data space of the bean the call is made in, else of the default (shared) space. */
	public Persistence getPersistence() throws Exception {
		return (Persistence) BeanUtil.lookup("Persistence", BeanUtil.getBoundSpace());
	}

	/**
	 * The cache persistence of that name for the space: queries are answered from the space's
	 * query cache (an empty result when the query is not cached); writes go to the space.
	 */
	public Persistence getPersistence(String persistenceName, String space) throws Exception {
		Persistence db = getPersistence(space);
		SASCacheAPI cache = CommonAPILookUp.getInstance().getSASCacheAPI(space);
		return new Persistence() {
			public DataObject constructDataObject() throws DataAccessException {
				return db.constructDataObject();
			}

			public DataObject get(SelectQuery query) throws DataAccessException {
				DataObject cached = cache.get(persistenceName, query);
				return (cached != null) ? cached : db.constructDataObject();
			}

			public DataObject get(String tableName, Criteria criteria) throws DataAccessException {
				return db.get(tableName, criteria);
			}

			public DataObject add(DataObject data) throws DataAccessException {
				return db.add(data);
			}

			public DataObject update(DataObject data) throws DataAccessException {
				return db.update(data);
			}

			public int update(UpdateQuery query) throws DataAccessException {
				return db.update(query);
			}

			public int delete(Criteria criteria) throws DataAccessException {
				return db.delete(criteria);
			}
		};
	}

	public Collaboration getCollaborationBean() throws Exception {
		return (Collaboration) BeanUtil.lookup("Collaboration");
	}
}
