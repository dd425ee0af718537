/*
 * Lists each integrated service with a WS referrer code and an FS referrer code, and builds lookup
 * maps between the two codes and the constants.
 */
package com.zoho.show.integration.common;

import java.util.HashMap;
import java.util.Map;

public enum WorkspaceMappingReferrer
{
	ANALYTICS(1, 18),
	CRM(2, 19),
	MEETING(3, 20),
	ANALYTICSPLUS(4, 21),
	TRAINERCENTRAL(5, 22),
	WEBINAR(6, 23);
	
	private Integer wsReferrer;
	
	private Integer fsReferrer;
	
	private static Map<Integer, WorkspaceMappingReferrer> wsReferrerVsEnum = new HashMap();
	
	private static Map<Integer, Integer> wsVsFsReferrerMap = new HashMap<>();
	
	private static Map<Integer, WorkspaceMappingReferrer> fsReferrerVsEnum = new HashMap();
	
	static {
        for(WorkspaceMappingReferrer referrer: values()){
        	wsReferrerVsEnum.put(referrer.wsReferrer,referrer);
        	wsVsFsReferrerMap.put(referrer.wsReferrer,referrer.fsReferrer);
        	fsReferrerVsEnum.put(referrer.fsReferrer,referrer);
        }
   }
	
   WorkspaceMappingReferrer(int wsReferrer, int fsReferrer)
	{
		this.wsReferrer = wsReferrer;
		this.fsReferrer = fsReferrer;
	}
	
	public int getWsReferrer()
	{
		return this.wsReferrer;
	}
	
	public int getFsReferrer()
	{
		return this.fsReferrer;
	}
	
	public static Map getWsReferrerVsEnum()
	{
		return wsReferrerVsEnum;
	}
	
	public static WorkspaceMappingReferrer getEnumForFsReferrer(int fsReferrer)
	{
		return fsReferrerVsEnum.get(fsReferrer);
	}
	
	/**
	 * Example: 2 maps to CRM's FS code 19. An unknown code returns null, which throws if the
	 * caller unboxes it to int.
	 */
	public static Integer getFsReferrerForWsReferrer(int wsReferrer)
	{
		return wsVsFsReferrerMap.get(wsReferrer);
	}
	
	/**
	 * Returns null for a code that no constant uses, for example 7.
	 */
	public static WorkspaceMappingReferrer getEnumForWsReferrer(int wsReferrer)
	{
		return wsReferrerVsEnum.get(wsReferrer);
	}
	
	@Override
	public String toString()
	{
		String result = String.format("[WS Referrer = %s; FS Referrer = %s]", this.wsReferrer, this.fsReferrer);
		return result;
	}
}
