package com.zoho.show.integration.common.api;

import com.zoho.show.integration.common.SDKIntegrationType;
import com.zoho.show.integration.common.WorkspaceMappingReferrer;

/**
 * Implementations are looked up per DB space by ShowIntegrationAPI.getSDKAPI as the "SDKAPI" bean.
 * The deleteType passed to deleteServiceOrgSetup takes the ShowWorkSpaceConstants values
 * DELETE_NORMAL (1) or DELETE_PERMANENT (2).
 */
public interface SDKAPI {
	
	/**
	 * This method is used to register SDK Services to the show database
	 * 
	 * @param serviceOrgId
	 * @param serviceName
	 * @param registrationKey
	 * @param integrationType
	 * @return registration result of the service
	 * @throws Exception
	 */
    public String registerServiceForSdk(String serviceOrgId, String serviceName, String registrationKey, SDKIntegrationType integrationType) throws Exception;
    
    /**
     * This method is to setup the structure which is neccessary for running sdk service
     * 
     * @param showZsoid
     * @param integServiceZsoid
     * @param wsReferrer
     * @return integServiceZsoid
     * @throws Exception
     */
    public Long setupServiceOrgForSdk(Long showZsoid, Long integServiceZsoid, WorkspaceMappingReferrer wsReferrer) throws Exception;
    
    /**
     * This method is used to delete the service setup for sdk
     * 
     * @param showZsoid
     * @param integServiceZsoid
     * @param wsReferrer
     * @param deleteType
     * @return Returns true if the service org is deleted properly, else false.
     * @throws Exception
     */
    public Boolean deleteServiceOrgSetup(Long showZsoid, Long integServiceZsoid, WorkspaceMappingReferrer wsReferrer, int deleteType) throws Exception;

}
