/*
 * Looks up which integrated-service org a presentation org is mapped to, and the reverse, in the
 * ShowWorkspaces table of the default space. Both lookups build one column criterion and hand it
 * to getWorkspace. getWorkspace narrows the match to the given referrer and to active rows, then
 * builds a ShowWorkspaceVO from the matching row. The two zsoid columns have different types, so
 * each public method passes its value in the form its column holds.
 */
package com.zoho.show.integration.common.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.show.integration.common.ShowWorkspaceVO;
import com.zoho.show.integration.common.WorkspaceMappingReferrer;
import com.zoho.show.integration.common.constants.ShowWorkSpaceConstants;
import com.zoho.show.integration.common.db.api.ShowWorkSpaceDbAPI;

/**
 * Bean "ShowWorkSpaceDbAPI": the mapping of a Show org to the org of an integrated service is a
 * ShowWorkspaces row of the default space, the same for every space the bean is asked for:
 * SHOW_WORKSPACE_ZSOID the Show zsoid, WORKSPACE_MAPPING_ID the service's zsoid,
 * WORKSPACE_MAPPING_REFERRER the ws referrer number, STATUS 1 while active.
 */
public class ShowWorkSpaceDbAPIImpl implements ShowWorkSpaceDbAPI {

	/**
	 * Every criterion and the row lookup name this table, so they all refer to the same
	 * ShowWorkspaces rows.
	 */
	private static final String TABLE = "ShowWorkspaces";

	@Override
	public Long addWorkSpaceMapping(Long showZsoid, Long integServiceZsoid, WorkspaceMappingReferrer wsReferrer) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * The active mapping of the service's zsoid in that service, null when there is none.
	 */
	@Override
	public ShowWorkspaceVO getWSDetailsForIntegServiceZSOID(Long integServiceZsoid, WorkspaceMappingReferrer wsReferrer) throws Exception {
		// WORKSPACE_MAPPING_ID is compared with the Long as given.
		return getWorkspace(new Criteria(Column.getColumn(TABLE, "WORKSPACE_MAPPING_ID"), integServiceZsoid, QueryConstants.EQUAL), wsReferrer);
	}

	/**
	 * The active mapping of the Show zsoid in that service, null when there is none.
	 */
	@Override
	public ShowWorkspaceVO getWSDetailsForShowZSOID(Long showZsoid, WorkspaceMappingReferrer wsReferrer) throws Exception {
		// SHOW_WORKSPACE_ZSOID holds strings (see the parse in getWorkspace), so the Long is
		// turned into text. A zsoid of 42 is matched as "42".
		return getWorkspace(new Criteria(Column.getColumn(TABLE, "SHOW_WORKSPACE_ZSOID"), String.valueOf(showZsoid), QueryConstants.EQUAL), wsReferrer);
	}

	private static ShowWorkspaceVO getWorkspace(Criteria criteria, WorkspaceMappingReferrer wsReferrer) throws Exception {
		// The referrer number is also compared as text. This keeps a zsoid mapped in one
		// integrated service from answering for another.
		criteria = criteria.and(new Criteria(Column.getColumn(TABLE, "WORKSPACE_MAPPING_REFERRER"), String.valueOf(wsReferrer.getWsReferrer()), QueryConstants.EQUAL));
		// Inactive mappings are filtered out, so a deactivated row reads the same as no row.
		criteria = criteria.and(new Criteria(Column.getColumn(TABLE, "STATUS"), ShowWorkSpaceConstants.STATUS_ACTIVE, QueryConstants.EQUAL));
		// No space is passed, so the default space is queried whichever space the caller works in.
		Row row = QueryUtil.getRow(TABLE, criteria);
		if (row == null) {
			return null;
		}
		// Argument order is the service's zsoid, the SHOW_WORKSPACE_ZSOID parsed back to a Long,
		// and the referrer number.
		return new ShowWorkspaceVO((Long) row.get("WORKSPACE_MAPPING_ID"), Long.valueOf((String) row.get("SHOW_WORKSPACE_ZSOID")), wsReferrer.getWsReferrer());
	}

	@Override
	public Boolean deleteWorkspaceMapping(Long showZsoid, Long integServiceZsoid, WorkspaceMappingReferrer wsReferrer, int deleteType) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public ShowWorkspaceVO getWsDetailsFromDb(String resourceId, Long serviceZsoid, WorkspaceMappingReferrer serviceName) throws Exception {
		throw new UnsupportedOperationException();
	}
}
