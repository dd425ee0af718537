package com.adventnet.zoho.show.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Inside a group each action has its own code, so a code names one action. */
class ActionTypesTest {

	@Test
	void everyCodeOfAGroupNamesItsOwnAction() {
		for (Map.Entry<String, Map> group : ActionTypes.getActionTypes().entrySet()) {
			if (!ActionTypes.actionTypesTableItoS.containsKey(group.getKey())) {
				continue;
			}
			for (Map.Entry<String, Integer> action : ((Map<String, Integer>) group.getValue()).entrySet()) {
				assertEquals(action.getKey(), ActionTypes.getActionTypeAsString(Integer.parseInt(group.getKey()), action.getValue()), "group " + group.getKey());
			}
		}
	}
}
