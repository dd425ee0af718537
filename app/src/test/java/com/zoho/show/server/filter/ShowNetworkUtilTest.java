/*
 * Checks that ShowNetworkUtil.urlParser yields null for a path that ends before any resource
 * segment.
 */
package com.zoho.show.server.filter;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The authorization filters take the resource of a request from its path through ShowNetworkUtil.urlParser. */
class ShowNetworkUtilTest {

	@Test
	void pathWithoutItsResourceGivesNoResource() throws Exception {
		assertNull(ShowNetworkUtil.urlParser("/present/"));
	}
}
