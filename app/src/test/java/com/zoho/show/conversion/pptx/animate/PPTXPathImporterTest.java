/*
 * Parses one animMotion element and runs PPTXPathImporter.getPathAnimation on it with a 960 x 540
 * slide in presProps, then checks the scaled path segments.
 */
package com.zoho.show.conversion.pptx.animate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.shapes.PathAnimationProtos.PathAnimation;
import com.zoho.shapes.PathObjectProtos.PathObject;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The motion path of a pptx animation becomes path segments in slide pixels. */
class PPTXPathImporterTest {

	@Test
	void readsPointsRunTogetherByMinusSigns() throws Exception {
		String xml = "<p:animMotion xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\" origin=\"layout\" pathEditMode=\"relative\""
				+ " path=\"M 0 0 L 0.25-0.5 Z M 0.5-0.25 E\"/>";
		Map<String, Object> presProps = new HashMap<>();
		presProps.put("slideWidth", 960f);
		presProps.put("slideHeight", 540f);
		ShapeObject.Builder shape = ShapeObject.newBuilder().setType(ShapeNodeType.SHAPE).setShape(Shape.newBuilder().setProps(Properties.newBuilder()));
		PathAnimation path = new PPTXPathImporter().getPathAnimation(XMLNodeUtil.getRootNode(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), shape, presProps).build();
		assertEquals(4, path.getListCount());
		PathObject line = path.getList(1);
		// x is scaled by slide width and y by slide height: 0.25 x 960 = 240 and -0.5 x 540 =
		// -270.
		assertEquals(240f, line.getL().getX());
		assertEquals(-270f, line.getL().getY());
		PathObject move = path.getList(3);
		// The second move scales the same way: 0.5 x 960 = 480 and -0.25 x 540 = -135.
		assertEquals(480f, move.getM().getX());
		assertEquals(-135f, move.getM().getY());
	}
}
