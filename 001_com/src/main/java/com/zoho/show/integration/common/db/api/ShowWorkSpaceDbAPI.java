package com.zoho.show.integration.common.db.api;

import com.zoho.show.integration.common.ShowWorkspaceVO;
import com.zoho.show.integration.common.WorkspaceMappingReferrer;

/**
 *	SDK side API used for dealing with workspace mapping.
 * 
 */
public interface ShowWorkSpaceDbAPI {
	
	/**
	 * This method will take all the details necessary and create a workspaces and workspace mapping entry in the database.
	 * 
	 * @param showZsoid Zsoid from Show, a workspace entry will be created for this zsoid
	 * @param integServiceZsoid Zsoid from Integrated service, a workspace mapping entry will be created for this zsoid and the Show zsoid
	 * @param wsReferrer referrer for the workspace mapping entry
	 * @return workspace zsoid of the workspace mapping entry
	 * @throws Exception
	 */
	public Long addWorkSpaceMapping(Long showZsoid, Long integServiceZsoid, WorkspaceMappingReferrer wsReferrer) throws Exception;
	
	/**
	 *  This method takes the integrated service zsoid and workspace referrer and returns the details of that workspace
	 *  
	 *  @param integServiceZsoid The Zsoid of integrated service
	 *  @param wsReferrer workspace referrer in which the mapping exists
	 * 
	 * @return The details VO of the workspace that has the given integrated service zsoid and mapping in the given workspace.
	 * @throws Exception
	 */
	public ShowWorkspaceVO getWSDetailsForIntegServiceZSOID(Long integServiceZsoid, WorkspaceMappingReferrer wsReferrer) throws Exception;
	
	/**
	 * This method takes the show zsoid and workspace referrer and returns the details of that workspace
	 * 
	 * @param showZsoid The Zsoid from Show
	 * @param wsReferrer workspace referrer in which the mapping exists
	 * 
	 * @return The details VO of the workspace that has the given show zsoid and mapping in the given workspace
	 * @throws Exception
	 */
	public ShowWorkspaceVO getWSDetailsForShowZSOID(Long showZsoid, WorkspaceMappingReferrer wsReferrer) throws Exception;
	
	
	/**
	 * Deletes corresponding workspace entry based on deleteType. If deleteType is 1 normal delete else permanant delete the whole workspace resource data.  
	 * @param showZsoid Zsoid from Show
	 * @param integServiceZsoid Zsoid from integrated service
	 * @param wsReferrer Workspace Mapping referrer for this workspace service
	 * @param deleteType Specifies the delete type
	 * @return whether the mapping was deleted
	 * @throws Exception
	 */
	public Boolean deleteWorkspaceMapping(Long showZsoid, Long integServiceZsoid, WorkspaceMappingReferrer wsReferrer, int deleteType) throws Exception;
	
    /**
     * Looks up a workspace by resource id rather than by zsoid alone. Instances come from
     * ShowWorkSpacesAPI.getShowWorkSpaceDbAPI for a given space. ShowWorkspaceUtil passes either
     * UserInfo.publicUserOwnerId or a user's resource space, so the result depends on the space
     * the instance was obtained for. The last parameter is named serviceName but is a
     * WorkspaceMappingReferrer, not a string. A null from the ShowZSOID lookup is read by
     * ShowWorkspaceUtil as no mapping.
     */
    public ShowWorkspaceVO getWsDetailsFromDb(String resourceId, Long serviceZsoid, WorkspaceMappingReferrer serviceName) throws Exception;
	
}
