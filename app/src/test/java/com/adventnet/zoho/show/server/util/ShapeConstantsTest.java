/*
 * Checks that the off-page connector name maps to its own preset geometry in shapeTypes and is not
 * taken for the plain flowchart connector.
 */
package com.adventnet.zoho.show.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Show.Fields.GeometryField.PresetShapeGeometry;

import org.junit.jupiter.api.Test;

/** Shape names and the geometry each one gets. */
class ShapeConstantsTest {

	@Test
	void offPageConnectorGetsItsGeometry() {
		assertEquals(PresetShapeGeometry.OFFPAGE_CONNECTOR, ShapeConstants.shapeTypes.get(ShapeConstants.OFFPAGE_CONNECTOR_NAME));
		assertEquals(PresetShapeGeometry.FLOWCHART_CONNECTOR, ShapeConstants.shapeTypes.get(ShapeConstants.CONNECTOR_NAME));
	}
}
