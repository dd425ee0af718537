/*
 * Checks that action codes name a single action: within each group that has an entry in
 * actionTypesTableItoS, every action's code must map back to its own name, and neither
 * teamActionTypes nor slackActionTypes may give two actions one code.
 */
package com.adventnet.zoho.show.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Inside a group each action has its own code, so a code names one action. */
class ActionTypesTest {

	@Test
	void everyCodeOfAGroupNamesItsOwnAction() {
		for (Map.Entry<String, Map> group : ActionTypes.getActionTypes().entrySet()) {
			// Other groups have no reverse table to look codes up in, so they are skipped.
			if (!ActionTypes.actionTypesTableItoS.containsKey(group.getKey())) {
				continue;
			}
			for (Map.Entry<String, Integer> action : ((Map<String, Integer>) group.getValue()).entrySet()) {
				assertEquals(action.getKey(), ActionTypes.getActionTypeAsString(Integer.parseInt(group.getKey()), action.getValue()), "group " + group.getKey());
			}
		}
	}

	@Test
	void noTwoTeamOrSlackActionsShareACode() {
		for (Map<String, Integer> group : List.of(ActionTypes.teamActionTypes, ActionTypes.slackActionTypes)) {
			Map<Integer, String> named = new HashMap<>();
			for (Map.Entry<String, Integer> action : group.entrySet()) {
				// Map.put returns the name already stored under this code, so a non-null result
				// means two actions share it.
				String other = named.put(action.getValue(), action.getKey());
				assertNull(other, action.getKey() + " has the code of " + other);
			}
		}
	}
}
