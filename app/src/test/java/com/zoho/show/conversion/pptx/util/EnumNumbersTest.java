/*
 * Checks values the pptx import derives from enum names and positions.
 * ConversionBuildUtil.getChartStyles either expands or keeps data point styles.
 * PPTXUtil.populateFootersIfMissing names the footer placeholders it copies from the default
 * master. The font importer splits a weight suffix off a typeface. xml turns each snippet into the
 * root Node that the parsing tests pass in.
 */
package com.zoho.show.conversion.pptx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Show.Fields;
import Show.Fields.ShapeField.PlaceHolderType;
import com.zoho.shapes.ColorProtos.Color.ColorReference;
import com.zoho.shapes.FontProtos.Font;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.PlaceHolderProtos.PlaceHolder;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.show.MasterProtos.Master;
import com.zoho.show.SlideDataProtos.SlideData;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.chart.ChartStyleProtos.ChartStyle;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.pptx.PPTXImportFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

/** Enum numbers and positions the import code computes with. */
class EnumNumbersTest {

	private static Node xml(String text) throws Exception {
		return XMLNodeUtil.getRootNode(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void singleDataPointStyleExpandsToAccentsOneToSix() throws Exception {
		Node styles = xml("<styles xmlns:cs='http://schemas.microsoft.com/office/drawing/2012/chartStyle'>"
				+ "<cs:chartStyle styleId='201'><cs:dataPoint><cs:fillRef idx='1'/></cs:dataPoint></cs:chartStyle></styles>");
		// getChartStyles returns builders keyed by the styleId attribute.
		ChartStyle.Builder style = ConversionBuildUtil.getChartStyles(styles).get("201");
		// A lone dataPoint with a fillRef and no colour of its own is repeated six times, one per
		// accent.
		assertEquals(6, style.getDataPointCount());
		for (int j = 0; j < 6; j++) {
			// Data point j refers to accent j + 1, found by enum name, so the second point uses
			// A2.
			assertEquals(ColorReference.valueOf("A" + (j + 1)), style.getDataPoint(j).getThemeRef().getFillRef().getColor().getType());
		}
	}

	@Test
	void singleDataPointStyleWithAFixedColourIsKeptOnce() throws Exception {
		Node styles = xml("<styles xmlns:cs='http://schemas.microsoft.com/office/drawing/2012/chartStyle' xmlns:a='http://schemas.openxmlformats.org/drawingml/2006/main'>"
				+ "<cs:chartStyle styleId='202'><cs:dataPoint><cs:fillRef idx='1'><a:srgbClr val='FF0000'/></cs:fillRef></cs:dataPoint></cs:chartStyle></styles>");
		ChartStyle.Builder style = ConversionBuildUtil.getChartStyles(styles).get("202");
		// Once the fillRef names its own colour the style is not expanded: one data point remains,
		// with FF0000 read as 255, 0, 0.
		assertEquals(1, style.getDataPointCount());
		assertEquals(List.of(255, 0, 0), style.getDataPoint(0).getThemeRef().getFillRef().getColor().getRgbList());
	}

	@Test
	void missingFooterPlaceholdersAreNamedByType() {
		Slide.Builder master = Slide.newBuilder();
		// The master holds one placeholder shape each for footer, slide number and date, in that
		// order.
		for (PlaceHolderType type : new PlaceHolderType[] {PlaceHolderType.FOOTER, PlaceHolderType.SLIDENUM, PlaceHolderType.DATETIME}) {
			PlaceHolder.Builder ph = PlaceHolder.newBuilder().setType(type);
			Shape.Builder sp = Shape.newBuilder().setNvOProps(NonVisualShapeProps.newBuilder().setNvProps(NonVisualProps.newBuilder().setPlaceHolder(ph)));
			master.addShapes(ShapeObject.newBuilder().setType(ShapeNodeType.SHAPE).setShape(sp));
		}
		// defaultMasterProto is a shared static, so it is swapped for this master and put back in
		// finally, where other tests see the original again.
		Master.Builder saved = ConversionBuildUtil.defaultMasterProto;
		ConversionBuildUtil.defaultMasterProto = Master.newBuilder().setSlide(master);
		try {
			Slide.Builder slide = Slide.newBuilder().setData(SlideData.newBuilder().setType(SlideType.SLIDE));
			Map<String, Boolean> details = new HashMap<>();
			// All three flags are false, so every placeholder counts as missing on the slide and
			// is copied from the master.
			details.put("hasFooter", false);
			details.put("hasSlideNum", false);
			details.put("hasDate", false);
			Map<String, Object> presProps = new HashMap<>();
			presProps.put("footerDetails", details);
			PPTXUtil.populateFootersIfMissing(slide, presProps);
			// Copies keep the master's order, but each name's number comes from its placeholder
			// type rather than its position: the date at index 2 is numbered 3.
			assertEquals("Footer Placeholder 4", slide.getShapes(0).getShape().getNvOProps().getNvDProps().getName());
			assertEquals("Slide Number Placeholder 5", slide.getShapes(1).getShape().getNvOProps().getNvDProps().getName());
			assertEquals("Date Placeholder 3", slide.getShapes(2).getShape().getNvOProps().getNvDProps().getName());
		} finally {
			ConversionBuildUtil.defaultMasterProto = saved;
		}
	}

	@Test
	void fontWeightSuffixIsReadFromTheFourthPortionEnum() throws Exception {
		Set<String> weights = new HashSet<>();
		weights.add("Arial-bold");
		Map<String, Object> presProps = new HashMap<>();
		presProps.put("webFonts", new HashSet<String>());
		presProps.put("webFontWeights", weights);
		Font font = PPTXImportFactory.getInstance().getFontImporter()
				.getFontFamilyProp(xml("<a:latin xmlns:a='http://schemas.openxmlformats.org/drawingml/2006/main' typeface='Arial-bold'/>"), presProps).build();
		// The suffix is cut from the family name and becomes BOLD on the font's first style entry.
		assertEquals("Arial", font.getFontFamily().getName());
		assertEquals(Fields.PortionField.FontWeight.BOLD, font.getStyles(0).getFontweight());
	}
}
