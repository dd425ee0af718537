package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields;

import com.zoho.chart.AreaChartDetailsProtos;
import com.zoho.chart.AreaChartSeriesProtos;
import com.zoho.chart.BubbleChartProtos;
import com.zoho.chart.ChartLayoutProtos;
import com.zoho.chart.ChartLineProtos;
import com.zoho.chart.DataLabelsProtos;
import com.zoho.chart.DoughnutChartProtos;
import com.zoho.chart.LineChartSeriesProtos;
import com.zoho.chart.Pie3DChartProtos;
import com.zoho.chart.PieChartDetailsProtos;
import com.zoho.chart.PieChartProtos;
import com.zoho.chart.PlotAreaProtos;
import com.zoho.chart.RepresentivePieChartProtos;
import com.zoho.chart.ScatterChartDetailsProtos;
import com.zoho.chart.ScatterChartProtos;
import com.zoho.chart.SeriesDetailsProtos;
import com.zoho.chart.SeriesValueProtos;
import com.zoho.common.TweakProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.HSLTweakProtos;
import com.zoho.shapes.NumberReferenceProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes chart plot-area content from the chart model as chart XML elements under a given plot
 * area node. Shared export flags travel between steps through the presProps map.
 */
public class PPTXChartExporter {

	private void addPieChart(Document doc, Node plotAreaNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		PieChartProtos.PieChart pieChart = chartDetails.getPie();
		if (chartLayoutData.hasPie()) {
			// pieChart is replaced by the result of merging the layout data. Everything below,
			// including c:firstSliceAng, reads the merged chart.
			pieChart = mergePieChartLayout(pieChart.toBuilder(), chartLayoutData.getPie());
		}
		Node pieChartNode = XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:pieChart", null);
		PieChartDetailsProtos.PieChartDetails pieDetails = pieChart.getDetails();
		addPieChartDetails(doc, pieChartNode, pieDetails, chartDetails, presProps);
		if (pieChart.hasFirstSlideAngle()) {
			int firstAngle = pieChart.getFirstSlideAngle();
			attrMap.put("val", String.valueOf(firstAngle));
			XMLNodeUtil.addChildNode(doc, pieChartNode, "c:firstSliceAng", attrMap);
			attrMap.clear();
		}
	}

	private void addPie3DChart(Document doc, Node plotAreaNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Pie3DChartProtos.Pie3DChart pie3DChart = chartDetails.getPie3D();
		Node pie3DChartNode = XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:pie3DChart", null);
		PieChartDetailsProtos.PieChartDetails pieDetails = pie3DChart.getDetails();
		addPieChartDetails(doc, pie3DChartNode, pieDetails, chartDetails, presProps);
	}

	private void addRepresentivePieChart(Document doc, Node plotAreaNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		RepresentivePieChartProtos.RepresentivePieChart repPieChart = chartDetails.getReppie();
		Node repPieNode = XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:ofPieChart", null);
		if (chartLayoutData.hasReppie()) {
			// The merge runs before the type lookup, so c:ofPieType uses the merged second plot
			// type. The node itself was already added above.
			repPieChart = mergeReppieLayout(repPieChart.toBuilder(), chartLayoutData.getReppie());
		}
		String typeStr = PPTXChartConstants.revRepresentiveTypeMap.get(repPieChart.getSecond().getType());
		// A type that maps to an empty string writes no c:ofPieType element.
		if (!typeStr.equals("")) {
			attrMap.put("val", typeStr);
			XMLNodeUtil.addChildNode(doc, repPieNode, "c:ofPieType", attrMap);
			attrMap.clear();
		}
		// The children of c:ofPieChart are added in the sequence the chart XML schema expects:
		// ofPieType, then the shared pie details, gapWidth, second plot data and series lines.
		// Moving a step changes the element order.
		PieChartDetailsProtos.PieChartDetails pieDetails = repPieChart.getDetails();
		addPieChartDetails(doc, repPieNode, pieDetails, chartDetails, presProps);
		if (repPieChart.hasGap()) {
			// The float gap is truncated toward zero, so 150.7 is written as 150.
			int gap = Float.valueOf(repPieChart.getGap()).intValue();
			attrMap.put("val", String.valueOf(gap));
			XMLNodeUtil.addChildNode(doc, repPieNode, "c:gapWidth", attrMap);
			attrMap.clear();
		}
		if (repPieChart.hasSecond()) {
			RepresentivePieChartProtos.RepresentivePieChart.SecondPlot secondPlot = repPieChart.getSecond();
			addSecontPlotData(doc, repPieNode, secondPlot, presProps);
		}
		List<ChartLineProtos.ChartLine> chartLineList = repPieChart.getSeriesLinesList();
		// Series lines are written only when at least one is present.
		if (chartLineList.size() > 0) {
			addSeriesLine(doc, repPieNode, chartLineList, presProps);
		}
	}

	/**
	 * These are the default line properties: a 0.5 wide, flat-capped, solid TX1 stroke with a
	 * luminance modify tweak of 0.35 followed by an offset tweak of 0.65. They are used for drop
	 * lines when none are given.
	 */
	private PropertiesProtos.Properties getDefaultSeriesLineProps() {
		PropertiesProtos.Properties.Builder props = PropertiesProtos.Properties.newBuilder();
		StrokeProtos.Stroke.Builder ln = StrokeProtos.Stroke.newBuilder();
		ln.setWidth(0.5f);
		ln.setCaptype(Fields.StrokeField.CapType.FLAT);
		FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
		fill.setType(Fields.FillField.FillType.SOLID);
		SolidFillProtos.SolidFill.Builder solid = SolidFillProtos.SolidFill.newBuilder();
		ColorProtos.Color.Builder clr = ColorProtos.Color.newBuilder();
		clr.setType(ColorProtos.Color.ColorReference.TX1);
		ColorTweaksProtos.ColorTweaks.Builder tweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
		HSLTweakProtos.HSLTweak.Builder hslTwk = HSLTweakProtos.HSLTweak.newBuilder();
		hslTwk.addLuminance(getTweak(TweakProtos.Tweak.TweakMode.MODIFY, 0.35f));
		hslTwk.addLuminance(getTweak(TweakProtos.Tweak.TweakMode.OFFSET, 0.65F));
		tweaks.setHsl(hslTwk);
		clr.setTweaks(tweaks);
		solid.setColor(clr);
		fill.setSolid(solid);
		ln.setFill(fill);
		props.setStroke(ln);
		return props.build();
	}

	/**
	 * This returns the builder, not a built Tweak, and addLuminance takes it in that form.
	 */
	private TweakProtos.Tweak.Builder getTweak(TweakProtos.Tweak.TweakMode mode, float val) {
		TweakProtos.Tweak.Builder twk = TweakProtos.Tweak.newBuilder();
		twk.setMode(mode);
		twk.setValue(val);
		return twk;
	}

	private void addDoughNutChart(Document doc, Node plotAreaNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		DoughnutChartProtos.DoughnutChart doughnutChart = chartDetails.getDoughnut();
		if (chartLayoutData.hasDoughnut()) {
			doughnutChart = mergeDoughnutLayout(doughnutChart.toBuilder(), chartLayoutData.getDoughnut());
		}
		Node doughnutNode = XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:doughnutChart", null);
		PieChartDetailsProtos.PieChartDetails pieDetails = doughnutChart.getDetails();
		// The doughnut's chart details are stored in the shared presProps before its details are
		// written, so code reached from addPieChartDetails can read them. The entry is not removed
		// afterwards, so later exports that use the same map still see it.
		presProps.put("doughnutChartDetails", chartDetails);
		addPieChartDetails(doc, doughnutNode, pieDetails, chartDetails, presProps);
		if (doughnutChart.hasFirstSlideAngle()) {
			int firstAngle = doughnutChart.getFirstSlideAngle();
			attrMap.put("val", String.valueOf(firstAngle));
			XMLNodeUtil.addChildNode(doc, doughnutNode, "c:firstSliceAng", attrMap);
			attrMap.clear();
		}
		if (doughnutChart.hasHoleSize()) {
			int holeSize = doughnutChart.getHoleSize();
			attrMap.put("val", String.valueOf(holeSize));
			XMLNodeUtil.addChildNode(doc, doughnutNode, "c:holeSize", attrMap);
			attrMap.clear();
		}
	}

	private void addScatterChart(Document doc, Node plotAreaNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		ScatterChartProtos.ScatterChart scatterChart = chartDetails.getScatter();
		Node scatterNode = XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:scatterChart", null);
		if (scatterChart.hasType()) {
			String scatterType = PPTXChartConstants.revScatterTypeMap.get(scatterChart.getType());
			attrMap.put("val", scatterType);
			XMLNodeUtil.addChildNode(doc, scatterNode, "c:scatterStyle", attrMap);
		}
		ScatterChartDetailsProtos.ScatterChartDetails details = scatterChart.getDetails();
		addScatterChartDetails(doc, scatterNode, details, chartDetails, presProps);
	}

	private void addBubbleChart(Document doc, Node plotAreaNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		BubbleChartProtos.BubbleChart bubbleChart = chartDetails.getBubble();
		Node bubbleNode = XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:bubbleChart", null);
		addBubbleChartDetails(doc, bubbleNode, bubbleChart.getDetails(), chartDetails, presProps);
	}

	private void addBubbleChartDetails(Document doc, Node bubbleNode, BubbleChartProtos.BubbleChart.BubbleChartDetails bubbleChartDetails, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		List<String> axIdsList = chartDetails.getAxisIdList();
		attrMap.put("val", "0");
		// varyColors is always written, defaulting to 0.
		if (chartDetails.getVaryColors()) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, bubbleNode, "c:varyColors", attrMap);
		attrMap.clear();
		List<BubbleChartProtos.BubbleChart.BubbleChartDetails.BubbleChartSeries> bubbleChartSerLst = bubbleChartDetails.getSeriesList();
		int serLen = bubbleChartSerLst.size();
		for (int i = 0; i < serLen; i++) {
			BubbleChartProtos.BubbleChart.BubbleChartDetails.BubbleChartSeries bubbleChartSer = bubbleChartSerLst.get(i);
			// Series without details write no c:ser at all, but i still counts them. So curr_col
			// and the series index passed on are positions in the full list, not among the series
			// actually written.
			if (bubbleChartSer.hasDetails()) {
				Node serNode = XMLNodeUtil.addChildNode(doc, bubbleNode, "c:ser", null);
				addSeriesIndexAndOrder(doc, serNode, presProps);
				// curr_col is set only for external-field charts and removed after each series, so
				// the value never carries over to the next series.
				if (presProps.containsKey("hasExternalField") && (Boolean) presProps.get("hasExternalField")) {
					presProps.put("curr_col", i);
				}
				addBubbleSeries(doc, serNode, i, bubbleChartSer.getDetails(), serLen, axIdsList, presProps);
				if (presProps.containsKey("curr_col")) {
					presProps.remove("curr_col");
				}
			}
		}
		if (chartDetails.hasDataLabel()) {
			DataLabelsProtos.DataLabels dataLbl = chartDetails.getDataLabel();
			addDataLabels(doc, bubbleNode, dataLbl, presProps);
		}
		if (bubbleChartDetails.hasScale()) {
			// The bubble scale is truncated to a whole number in the same way, so 99.9 becomes 99.
			String scale = String.valueOf(Float.valueOf(bubbleChartDetails.getScale()).intValue());
			attrMap.put("val", scale);
			XMLNodeUtil.addChildNode(doc, bubbleNode, "c:bubbleScale", attrMap);
			attrMap.clear();
		}
		// c:showNegBubbles is always written, with 0 when the flag is unset.
		String showNeg =  bubbleChartDetails.getShowNegative() ? "1" : "0";
		attrMap.put("val", showNeg);
		XMLNodeUtil.addChildNode(doc, bubbleNode, "c:showNegBubbles", attrMap);
		attrMap.clear();
		if (bubbleChartDetails.hasRepresentSize()) {
			String sizeRep = PPTXChartConstants.sizeRepresentStrMap.get(bubbleChartDetails.getRepresentSize());
			attrMap.put("val", sizeRep);
			XMLNodeUtil.addChildNode(doc, bubbleNode, "c:sizeRepresents", attrMap);
			attrMap.clear();
		}
		// Axis ids are added last, after the series and chart-level settings.
		addAxisIds(doc, chartDetails, bubbleNode, presProps);
	}

	private void addBubbleSeries(Document doc, Node parentNode, int serIndex, SeriesDetailsProtos.SeriesDetails serDetailsObj, int seriesCount, List<String> axIdList, Map<String, Object> presProps) throws Exception {
		// The rest of the method uses the details returned by addSeriesCommonDetails, not the ones
		// passed in.
		serDetailsObj = addSeriesCommonDetails(doc, parentNode, serIndex, serDetailsObj, seriesCount, axIdList, presProps);
		String invertIfNegative = "false";
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("val", invertIfNegative);
		// Bubble series always write invertIfNegative with the text value false.
		XMLNodeUtil.addChildNode(doc, parentNode, "c:invertIfNegative", attrMap);
		attrMap.clear();
		addDataPoints(doc, parentNode, serIndex, serDetailsObj, presProps);
		if (serDetailsObj.hasDataLabel()) {
			DataLabelsProtos.DataLabels dataLbl = serDetailsObj.getDataLabel();
			addDataLabels(doc, parentNode, dataLbl, presProps);
		}
		if (serDetailsObj.hasCat()) {
			String catAxId = null;
			// With no axis ids, catAxId stays null and c:xVal is written without an axis id.
			// c:yVal needs a second id for the same reason.
			if (axIdList != null && axIdList.size() > 0) {
				catAxId = axIdList.get(0);
			}
			if (presProps.containsKey("hasExternalField") && (Boolean) presProps.get("hasExternalField")) {
				// isXValNode is set only while c:xVal is written, so helpers further down can tell
				// x values apart from other references. It is removed straight away so it cannot
				// affect c:yVal.
				presProps.put("isXValNode", true);
			}
			addCategoryValueAxis(doc, parentNode, "c:xVal", serDetailsObj.getCat(), catAxId, presProps);
			if (presProps.containsKey("isXValNode")) {
				presProps.remove("isXValNode");
			}
		}
		if (serDetailsObj.hasVal()) {
			String valAxId = null;
			if (axIdList != null && axIdList.size() > 1) {
				valAxId = axIdList.get(1);
			}
			addSeriesValueAxis(doc, parentNode, "c:yVal", serDetailsObj.getVal(), valAxId, presProps);
		}
		if (serDetailsObj.hasBubbleSize()) {
			SeriesValueProtos.SeriesValue seriesVal = serDetailsObj.getBubbleSize();
			Node bubbleSizeNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:bubbleSize", null);
			if (seriesVal.hasNumRef()) {
				NumberReferenceProtos.NumberReference numberRef = seriesVal.getNumRef();
				if (presProps.containsKey("hasExternalField") && (Boolean) presProps.get("hasExternalField")) {
					// isBubbleSize marks only the c:bubbleSize number reference and is removed
					// right after. The c:bubbleSize element itself is written even when there is
					// no numRef.
					presProps.put("isBubbleSize", true);
				}
				addNumberRef(doc, bubbleSizeNode, numberRef, presProps);
				if (presProps.containsKey("isBubbleSize")) {
					presProps.remove("isBubbleSize");
				}
			}
		}
	}

	private void addAreaChartDetails(Document doc, Node areaChartNode, AreaChartDetailsProtos.AreaChartDetails details, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		List<String> axIdsList = chartDetails.getAxisIdList();
		if (chartDetails.hasGrouping()) {
			Fields.ChartField.Grouping groupobj = chartDetails.getGrouping();
			// The grouping is also stored in presProps for later steps and is not removed.
			presProps.put("grouping", groupobj);
			String type = PPTXChartConstants.revBarGroupTypeMap.get(groupobj);
			attrMap.put("val", type);
			XMLNodeUtil.addChildNode(doc, areaChartNode, "c:grouping", attrMap);
			attrMap.clear();
		}
		attrMap.put("val", "0");
		if (chartDetails.getVaryColors()) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, areaChartNode, "c:varyColors", attrMap);
		attrMap.clear();
		List<AreaChartSeriesProtos.AreaChartSeries> areaSerList = details.getSeriesList();
		int size = areaSerList.size();
		for (int i = 0; i < size; i++) {
			// Unlike bubble series, every area list entry gets a c:ser with index and order, even
			// when it has no details. Such an entry ends up holding only those two children.
			Node serNode = XMLNodeUtil.addChildNode(doc, areaChartNode, "c:ser", null);
			addSeriesIndexAndOrder(doc, serNode, presProps);
			AreaChartSeriesProtos.AreaChartSeries chartSer = areaSerList.get(i);
			if (chartSer.hasDetails()) {
				if (presProps.containsKey("hasExternalField") && (Boolean) presProps.get("hasExternalField")) {
					presProps.put("curr_col", i);
				}
				SeriesDetailsProtos.SeriesDetails serDetails = chartSer.getDetails();
				addAreaSeries(doc, serNode, i, serDetails, size, axIdsList, presProps);
				if (presProps.containsKey("curr_col")) {
					presProps.remove("curr_col");
				}
			}
		}
		if (chartDetails.hasDataLabel()) {
			DataLabelsProtos.DataLabels dataLbl = chartDetails.getDataLabel();
			addDataLabels(doc, areaChartNode, dataLbl, presProps);
		}
		// Drop lines are written only when showDropLines is set. Explicit dropLines properties
		// replace the defaults completely.
		if (details.getShowDropLines()) {
			PropertiesProtos.Properties props = getDefaultSeriesLineProps();
			if (details.hasDropLines()) {
				props = details.getDropLines();
			}
			Node dropLineNode = XMLNodeUtil.addChildNode(doc, areaChartNode, "c:dropLines", null);
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, dropLineNode, props, false, "c:spPr", presProps);
		}
		addAxisIds(doc, chartDetails, areaChartNode, presProps);
	}

	private void addAreaSeries(Document doc, Node parentNode, int serIndex, SeriesDetailsProtos.SeriesDetails serDetailsObj, int seriesCount, List<String> axIdList, Map<String, Object> presProps) throws Exception {
		serDetailsObj = addSeriesCommonDetails(doc, parentNode, serIndex, serDetailsObj, seriesCount, axIdList, presProps);
		addDataPoints(doc, parentNode, serIndex, serDetailsObj, presProps);
		if (serDetailsObj.hasDataLabel()) {
			DataLabelsProtos.DataLabels dataLbl = serDetailsObj.getDataLabel();
			addDataLabels(doc, parentNode, dataLbl, presProps);
		}
		if (serDetailsObj.hasCat()) {
			// When cat or val is present, axIdList must hold at least two ids, or get(0)/get(1)
			// throws IndexOutOfBoundsException. The bubble path checks the list size instead.
			addCategoryValueAxis(doc, parentNode, "c:cat", serDetailsObj.getCat(), axIdList.get(0), presProps);
		}
		if (serDetailsObj.hasVal()) {
			String axId = axIdList.get(1);
			addSeriesValueAxis(doc, parentNode, "c:val", serDetailsObj.getVal(), axId, presProps);
		}
	}

	private void addScatterChartDetails(Document doc, Node parentNode, ScatterChartDetailsProtos.ScatterChartDetails details, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		List<String> axIdsList = chartDetails.getAxisIdList();
		attrMap.put("val", "0");
		if (chartDetails.getVaryColors()) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, parentNode, "c:varyColors", attrMap);
		attrMap.clear();
		List<LineChartSeriesProtos.LineChartSeries> lnChartSerLst = details.getSeriesList();
		int serLen = lnChartSerLst.size();
		for (int i = 0; i < serLen; i++) {
			LineChartSeriesProtos.LineChartSeries lnChartSer = lnChartSerLst.get(i);
			Node serNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:ser", null);
			addSeriesIndexAndOrder(doc, serNode, presProps);
			if (presProps.containsKey("hasExternalField") && (Boolean) presProps.get("hasExternalField")) {
				presProps.put("curr_col", i);
			}
			// Scatter series are held as line chart series and written through addLineSeries.
			addLineSeries(doc, serNode, i, serLen, lnChartSer, axIdsList, presProps);
		}
		if (chartDetails.hasDataLabel()) {
			DataLabelsProtos.DataLabels dataLbl = chartDetails.getDataLabel();
			addDataLabels(doc, parentNode, dataLbl, presProps);
		}
		addAxisIds(doc, chartDetails, parentNode, presProps);
	}
}
