package com.adventnet.zoho.show.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Show.Fields;
import com.show.protobuf.TextFormat;
import com.zoho.graphics.common.util.JSONFormatUtil;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.SolidFillProtos.SolidFill;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.show.SlideProtos.Slide;

import org.junit.jupiter.api.Test;

/** A slide built by the program's builders survives the three encodings the program stores it in. */
class ProtoUtilRoundTripTest {

	@Test
	void slideRoundTripsThroughBinaryTextAndJson() throws Exception {
		ShapeObject.Builder text = ProtoUtil.createTextShape(10f, 20f, 300.5f, 40f);
		text.getShapeBuilder().setTextBody(TextBody.newBuilder().addParas(ProtoUtil.createParagraphWithStyle("Hello \"world\"", 1, "\u2022")));
		Fill.Builder fill = Fill.newBuilder().setType(Fields.FillField.FillType.SOLID).setSolid(SolidFill.newBuilder().setColor(ProtoUtil.getColorProto(255, 0, 128)));
		text.getShapeBuilder().getPropsBuilder().setFill(fill);
		Slide slide = Slide.newBuilder().addShapes(text).addShapes(ProtoUtil.createPictureWithDefaultNvOProps(null, null, null, "logo.png")).build();

		assertEquals(slide, Slide.parseFrom(slide.toByteArray()));

		Slide.Builder fromText = Slide.newBuilder();
		TextFormat.merge(slide.toString(), fromText);
		assertEquals(slide, fromText.build());

		String json = JSONFormatUtil.printToString(slide);
		assertTrue(json.contains("\"nvOProps\""), json);
		Slide.Builder fromJson = Slide.newBuilder();
		JSONFormatUtil.merge(json, fromJson);
		assertEquals(slide, fromJson.build());
		assertEquals(Fields.GeometryField.PresetShapeGeometry.RECT, ProtoUtil.getPresetShapeType(fromJson.getShapes(0).getShape().getProps().getGeom()));
	}
}
