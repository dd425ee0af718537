/*
 * Feeds chart XML, built in memory from string pieces, to PPTXChartAsPicture.getChart and inspects
 * the JFreeChart objects it returns. The helpers nest: series gives one series over two
 * categories, chart wraps a plot area in a chartSpace root node, and columnChart, plot and
 * lineRenderer build particular chart kinds on top of these. onlyChart runs a new converter with
 * the theme from presProps and requires exactly one chart back. The tests check how theme colours,
 * pie angles, hole size, axis ticks and line strokes become JFreeChart settings, and that some
 * inputs draw without throwing.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.zoho.shapes.ColorProtos.Color;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.RingPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

/** A chart part drawn as a picture by JFreeChart, for charts the model cannot hold. */
class PPTXChartAsPictureTest {

	/**
	 * Declares the chart and drawing namespaces on the root, so the c: and a: prefixes of every
	 * fragment resolve.
	 */
	private static final String NS = " xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\""
			+ " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";

	/** One series over two categories, valued 1 and 2. */
	private static String series(String seriesProps) {
		// seriesProps goes right after idx and order, before the categories a and b and the values
		// 1 and 2.
		return "<c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>" + seriesProps
				+ "<c:cat><c:strRef><c:f>Sheet1!$A$2:$A$3</c:f><c:strCache><c:ptCount val=\"2\"/><c:pt idx=\"0\"><c:v>a</c:v></c:pt><c:pt idx=\"1\"><c:v>b</c:v></c:pt></c:strCache></c:strRef></c:cat>"
				+ "<c:val><c:numRef><c:f>Sheet1!$B$2:$B$3</c:f><c:numCache><c:formatCode>General</c:formatCode><c:ptCount val=\"2\"/><c:pt idx=\"0\"><c:v>1</c:v></c:pt><c:pt idx=\"1\"><c:v>2</c:v></c:pt></c:numCache></c:numRef></c:val>"
				+ "</c:ser>";
	}

	private static Node chart(String plotArea) throws Exception {
		String xml = "<c:chartSpace" + NS + "><c:chart><c:plotArea>" + plotArea + "</c:plotArea></c:chart></c:chartSpace>";
		return XMLNodeUtil.getRootNode(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/** A clustered column chart with its two axes. */
	private static Node columnChart(String seriesProps, String labels, String valueAxisProps) throws Exception {
		// The category axis has id 1 at the bottom and the value axis id 2 at the left;
		// valueAxisProps is appended inside the value axis.
		return chart("<c:barChart><c:barDir val=\"col\"/><c:grouping val=\"clustered\"/>" + series(seriesProps) + labels + "</c:barChart>"
				+ "<c:catAx><c:axId val=\"1\"/><c:axPos val=\"b\"/></c:catAx><c:valAx><c:axId val=\"2\"/><c:axPos val=\"l\"/>" + valueAxisProps + "</c:valAx>");
	}

	private static Plot plot(String chartType, String chartProps) throws Exception {
		// Each chart made here varies colours by point and holds the one shared series; chartProps
		// follows the series inside the chart element.
		return onlyChart(chart("<c:" + chartType + "><c:varyColors val=\"1\"/>" + series("") + chartProps + "</c:" + chartType + ">")).getPlot();
	}

	/** The one chart a new converter draws of the part. */
	private static JFreeChart onlyChart(Node chart) throws Exception {
		List<JFreeChart> charts = new PPTXChartAsPicture().getChart(chart, presProps());
		assertEquals(1, charts.size());
		return charts.get(0);
	}

	private static Color.Builder rgb(int r, int g, int b) {
		return Color.newBuilder().setType(Color.ColorReference.CUSTOM).addRgb(r).addRgb(g).addRgb(b);
	}

	/** A theme whose dark colours are black and dark blue, its light ones white and light grey. */
	private static Map<String, Object> presProps() {
		Map<String, Color.Builder> clrMap = new HashMap<>();
		// Accent j is (10j, 20j, 30j), so accent3 is (30, 60, 90).
		for (int j = 1; j <= 6; j++) {
			clrMap.put("accent" + j, rgb(j * 10, j * 20, j * 30));
		}
		clrMap.put("dk1", rgb(0, 0, 0));
		clrMap.put("lt1", rgb(255, 255, 255));
		clrMap.put("dk2", rgb(0, 0, 128));
		clrMap.put("lt2", rgb(230, 230, 230));
		Map<String, Map<String, Color.Builder>> themeColorMap = new HashMap<>();
		// The outer map holds only theme1, the same name that is set as themeName below.
		themeColorMap.put("theme1", clrMap);
		Map<String, Object> presProps = new HashMap<>();
		presProps.put("themeName", "theme1");
		presProps.put("themeColorMap", themeColorMap);
		return presProps;
	}

	private static java.awt.Color seriesPaint(String schemeColour) throws Exception {
		// The series fill names a scheme colour, and the renderer's paint for series 0 is the
		// colour that the theme resolved it to.
		Node chart = columnChart("<c:spPr><a:solidFill><a:schemeClr val=\"" + schemeColour + "\"/></a:solidFill></c:spPr>", "", "");
		return (java.awt.Color) ((CategoryPlot) onlyChart(chart).getPlot()).getRenderer().getSeriesPaint(0);
	}

	@Test
	void backgroundAndTextColoursAreTheLightAndDarkOfTheTheme() throws Exception {
		// bg1 and tx1 resolve to lt1 and dk1, and bg2 and tx2 resolve to lt2 and dk2.
		assertEquals(java.awt.Color.WHITE, seriesPaint("bg1"));
		assertEquals(java.awt.Color.BLACK, seriesPaint("tx1"));
		assertEquals(new java.awt.Color(230, 230, 230), seriesPaint("bg2"));
		assertEquals(new java.awt.Color(0, 0, 128), seriesPaint("tx2"));
	}

	@Test
	void labelPositionIsKnownToEveryConverter() throws Exception {
		// A first converter is built and dropped, so the chart below is drawn by a second
		// instance; the test passes when drawing the outEnd labels throws nothing.
		new PPTXChartAsPicture();
		Node chart = columnChart("", "<c:dLbls><c:dLblPos val=\"outEnd\"/><c:showVal val=\"1\"/></c:dLbls>", "");
		onlyChart(chart);
	}

	/** Without a first-slice angle the first slice starts at twelve, as with an angle of 0. */
	@Test
	void firstSliceAngleTurnsThePieClockwiseFromTwelve() throws Exception {
		String angle = "<c:firstSliceAng val=\"90\"/>";
		// JFreeChart measures the start angle anticlockwise from three o'clock, so a first-slice
		// angle of 90, measured clockwise from twelve, gives 90 − 90 = 0.
		assertEquals(0.0, ((PiePlot) plot("pieChart", angle)).getStartAngle());
		assertEquals(0.0, ((PiePlot) plot("doughnutChart", angle + "<c:holeSize val=\"50\"/>")).getStartAngle());
		// With no angle the start stays at 90, which is twelve o'clock.
		assertEquals(90.0, ((PiePlot) plot("pieChart", "")).getStartAngle());
	}

	@Test
	void holeSizeLeavesTheRestOfTheRadiusToTheRing() throws Exception {
		// A hole of 75 percent leaves 1 − 0.75 = 0.25 of the radius as the ring's depth.
		assertEquals(0.25, ((RingPlot) plot("doughnutChart", "<c:firstSliceAng val=\"0\"/><c:holeSize val=\"75\"/>")).getSectionDepth());
		// Without holeSize the depth must still be a number, not NaN.
		assertFalse(Double.isNaN(((RingPlot) plot("doughnutChart", "<c:firstSliceAng val=\"0\"/>")).getSectionDepth()));
	}

	private static NumberAxis valueAxis(String valueAxisProps) throws Exception {
		return (NumberAxis) ((CategoryPlot) onlyChart(columnChart("", "", valueAxisProps)).getPlot()).getRangeAxis();
	}

	/** Ticks follow the major unit, fractions kept; the minor unit only divides it; with no unit a fifth of the range is rounded to its first digit. */
	@Test
	void valueAxisTicksKeepTheMajorUnit() throws Exception {
		// A major unit of 0.5 divided by a minor unit of 0.25 gives 2 minor ticks per major tick.
		NumberAxis axis = valueAxis("<c:majorGridlines/><c:minorGridlines/><c:majorUnit val=\"0.5\"/><c:minorUnit val=\"0.25\"/>");
		assertEquals(0.5, axis.getTickUnit().getSize());
		assertEquals(2, axis.getMinorTickCount());
		// The tick label keeps the fraction, so 1.5 is shown as '1.5'.
		assertEquals("1.5", axis.getTickUnit().valueToString(1.5));
		// With gridlines but no unit, the values 1 and 2 must give a tick of 0.4, within 1e-9.
		assertEquals(0.4, valueAxis("<c:majorGridlines/>").getTickUnit().getSize(), 1e-9);
	}

	private static XYLineAndShapeRenderer lineRenderer(String stroke) throws Exception {
		// A standard line chart with category and value axes; the stroke XML goes into the series'
		// spPr.
		Node chart = chart("<c:lineChart><c:grouping val=\"standard\"/>" + series("<c:spPr>" + stroke + "</c:spPr>") + "</c:lineChart>"
				+ "<c:catAx><c:axId val=\"1\"/><c:axPos val=\"b\"/></c:catAx><c:valAx><c:axId val=\"2\"/><c:axPos val=\"l\"/></c:valAx>");
		// The cast requires the line chart to be drawn on an XYPlot with an
		// XYLineAndShapeRenderer.
		return (XYLineAndShapeRenderer) ((XYPlot) onlyChart(chart).getPlot()).getRenderer();
	}

	/** A line series with a stroke and no fill keeps its line, unless the stroke has no fill. */
	@Test
	void lineSeriesIsDrawnByItsStroke() throws Exception {
		// A solid-filled stroke 28575 EMU wide must not turn the series line off; either null or
		// TRUE passes.
		assertNotEquals(Boolean.FALSE, lineRenderer("<a:ln w=\"28575\"><a:solidFill><a:srgbClr val=\"C00000\"/></a:solidFill></a:ln>").getSeriesLinesVisible(0));
		// A stroke with noFill must hide the series line.
		assertEquals(Boolean.FALSE, lineRenderer("<a:ln><a:noFill/></a:ln>").getSeriesLinesVisible(0));
	}

	@Test
	void stacked3DLineChartIsDrawn() throws Exception {
		// Passes when a stacked 3-D line chart yields exactly one chart.
		onlyChart(chart("<c:line3DChart><c:grouping val=\"stacked\"/>" + series("") + "</c:line3DChart>"));
	}
}
