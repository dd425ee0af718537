/*
 * Pairs the two SDK integration kinds with integer codes and keeps a code-to-constant map for
 * reverse lookup.
 */
package com.zoho.show.integration.common;

import java.util.HashMap;
import java.util.Map;

public enum SDKIntegrationType
{
	INTERNAL(0),
	EXTERNAL(1);
	
	private int integrationType;
	private static Map map = new HashMap<>();
	
	private SDKIntegrationType(int integrationType) {
		this.integrationType = integrationType;
	}

    public int getIntegrationType() {
		return integrationType;
	}

	static {
        for (SDKIntegrationType integType : SDKIntegrationType.values()) {
            map.put(integType.integrationType, integType);
        }
    }
    
    public static Map getMap() {
        return map;
    }

    /**
     * Overloads the built-in valueOf(String) to look up by code instead; a code with no constant
     * gives null.
     */
    public static SDKIntegrationType valueOf(int integType) {
        return (SDKIntegrationType) map.get(integType);
    }
}
