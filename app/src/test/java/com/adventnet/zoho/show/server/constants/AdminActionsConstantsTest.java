package com.adventnet.zoho.show.server.constants;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Each admin action has its own code, so a code names one action. */
class AdminActionsConstantsTest {

	@Test
	void everyActionCodeNamesItsOwnAction() {
		for (Map.Entry<String, Integer> action : AdminActionsConstants.actionStringMap.entrySet()) {
			assertEquals(action.getKey(), AdminActionsConstants.actionMaping.get(action.getValue()), "code " + action.getValue());
		}
	}
}
