/*
 * Holds one workspace mapping: a service zsoid, the Show zsoid it maps to, and the referrer
 * constant resolved from its numeric WS referrer code.
 */
package com.zoho.show.integration.common;

public class ShowWorkspaceVO
{
	 Long integServiceZsoid;

	 Long mappedShowZsoid;
	 
	 WorkspaceMappingReferrer workspaceMappingReferrer;
	 
	 public ShowWorkspaceVO(Long integServiceZsoid, Long mappedShowZsoid, int wsReferrer)
	 {
		 this.integServiceZsoid = integServiceZsoid;
		 this.mappedShowZsoid = mappedShowZsoid;
		 // An unknown code leaves the referrer null, and toString reads it, so building the string
		 // then throws NullPointerException.
		 workspaceMappingReferrer = WorkspaceMappingReferrer.getEnumForWsReferrer(wsReferrer);
	 }
	 
	 public Long getIntegServiceZsoid()
	 {
		 return integServiceZsoid;
	 }
	 
	 public Long getMappedShowZsoid()
	 {
		 return mappedShowZsoid;
	 }

	 public WorkspaceMappingReferrer getWorkspaceMappingReferrer()
	 {
		 return workspaceMappingReferrer;
	 }

	 public void setIntegServiceZsoid(Long integServiceZsoid)
	 {
		 this.integServiceZsoid = integServiceZsoid;
	 }
	 
	 public void setMappedShowZsoid(Long mappedShowZsoid)
	 {
		 this.mappedShowZsoid = mappedShowZsoid;
	 }
	 
	 public void setWorkspaceMappingReferrer(WorkspaceMappingReferrer workspaceMappingReferrer)
	 {
		 this.workspaceMappingReferrer = workspaceMappingReferrer;
	 }
	 
	 @Override
	 public String toString()
	 {
		 return "ShowWorkspaceVO{" +
                 "integServiceZsoid=" + integServiceZsoid +
                 ", mappedShowZsoid=" + mappedShowZsoid +
                 ", wsReferrer=" + workspaceMappingReferrer.getWsReferrer() +
                 '}';
	 }
}
