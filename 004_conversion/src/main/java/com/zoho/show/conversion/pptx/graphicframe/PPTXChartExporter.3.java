package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields;
import com.zoho.chart.ChartLayoutProtos;
import com.zoho.chart.ChartLineProtos;
import com.zoho.chart.ChartProtos;
import com.zoho.chart.ChartStyleProtos;
import com.zoho.chart.DataLabelsProtos;
import com.zoho.chart.DataMarkerProtos;
import com.zoho.chart.LineChartDetailsProtos;
import com.zoho.chart.LineChartProtos;
import com.zoho.chart.LineChartSeriesProtos;
import com.zoho.chart.ManualLayoutProtos;
import com.zoho.chart.PieChartDetailsProtos;
import com.zoho.chart.PlotAreaProtos;
import com.zoho.chart.RepresentivePieChartProtos;
import com.zoho.chart.SeriesDetailsProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXChartExporter {

	private void addSecontPlotData(Document doc, Node parentNode, RepresentivePieChartProtos.RepresentivePieChart.SecondPlot secondPlot, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		if (secondPlot.hasData()) {
			RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData data = secondPlot.getData();
			addSplitData(doc, parentNode, data, presProps);
		}
		// c:secondPieSize is written after the split elements, which is the order the chart schema
		// expects.
		if (secondPlot.hasSize()) {
			int size = secondPlot.getSize();
			attrMap.put("val", String.valueOf(size));
			XMLNodeUtil.addChildNode(doc, parentNode, "c:secondPieSize", attrMap);
			// The same attribute map is reused for every node, so it is cleared after each one to
			// keep a stale "val" off the next node.
			attrMap.clear();
		}
	}

	private void addSplitData(Document doc, Node parentNode, RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData splitData, Map<String, Object> presProps) {
		Map<String, String> attrMap = new HashMap<>();
		if (splitData.hasType()) {
			RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData.SplitType type = splitData.getType();
			String splitStr = PPTXChartConstants.revSplitTypeMap.get(type);
			attrMap.put("val", splitStr);
			XMLNodeUtil.addChildNode(doc, parentNode, "c:splitType", attrMap);
			attrMap.clear();
			// Each of POS, PERCENT and VALUE writes one c:splitPos with its own field as "val".
			// CUSTOM instead lists the points by index.
			if (type != RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData.SplitType.CUSTOM) {
				if (type == RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData.SplitType.POS) {
					int pos = splitData.getPos();
					attrMap.put("val", String.valueOf(pos));
				} else if (type == RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData.SplitType.PERCENT) {
					float percent = splitData.getPercent();
					attrMap.put("val", String.valueOf(percent));
				} else if (type == RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData.SplitType.VALUE) {
					float value = splitData.getValue();
					attrMap.put("val", String.valueOf(value));
				}
				XMLNodeUtil.addChildNode(doc, parentNode, "c:splitPos", attrMap);
				attrMap.clear();
			}
			else {
				// Custom split: list the points that go to the second pie
				Node custSplitNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:custSplit", null);
				List<Integer> custLst = splitData.getCustomList();
				int len = custLst.size();
				// One c:secondPiePt is written per index in the custom list. An empty list leaves
				// c:custSplit with no children.
				for (int i = 0; i < len; i++) {
					attrMap.put("val", String.valueOf(custLst.get(i)));
					XMLNodeUtil.addChildNode(doc, custSplitNode, "c:secondPiePt", attrMap);
					attrMap.clear();
				}
			}
		}
	}

	private void addSeriesLine(Document doc, Node parentNode, List<ChartLineProtos.ChartLine> chartLineList, Map<String, Object> presProps) throws Exception {
		int chartLineSize = chartLineList.size();
		// One c:serLines is written per entry. Custom props take precedence over STD defaults, and
		// any other type leaves the node without c:spPr.
		for (int j = 0; j < chartLineSize; j++) {
			Node seriesLineNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:serLines", null);
			ChartLineProtos.ChartLine chartline = chartLineList.get(j);
			if (chartline.hasCustom()) {
				PropertiesProtos.Properties props = chartline.getCustom();
				PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, seriesLineNode, props, false, "c:spPr", presProps);
			}
			else if (chartline.getType() == ChartLineProtos.ChartLine.ChartLinePropsType.STD) {
				PropertiesProtos.Properties props = getDefaultSeriesLineProps();
				PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, seriesLineNode, props, false, "c:spPr", presProps);
			}
		}
	}

	private void addPieChartDetails(Document doc, Node parentNode, PieChartDetailsProtos.PieChartDetails pieChartDetail, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("val", "0");
		// c:varyColors is always written and is "0" unless the chart asks for varied colors.
		if (chartDetails.getVaryColors()) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, parentNode, "c:varyColors", attrMap);
		attrMap.clear();

		List<PieChartDetailsProtos.PieChartDetails.PieChartSeries> pieSeriesLst = pieChartDetail.getSeriesList();
		int len = pieSeriesLst.size();
		List<String>  axIdsList = chartDetails.getAxisIdList();
		Node pieSerNode = null;

		for (int i = 0; i < len; i++) {
			PieChartDetailsProtos.PieChartDetails.PieChartSeries pieSer = pieSeriesLst.get(i);
			pieSerNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:ser", null);
			addSeriesIndexAndOrder(doc, pieSerNode, presProps);
			SeriesDetailsProtos.SeriesDetails.Builder ser;
			// Stays null when the series has no explosion, so c:explosion is omitted. A fractional
			// value is truncated by the int cast.
			Integer explosion = null;
			if (pieSer.hasExplosion()) {
				explosion = (int)pieSer.getExplosion();
			}
			if (pieSer.hasDetails()) {
				ser = pieSer.getDetails().toBuilder();
				// Merge the chart-level data label settings with the series' own
				if (chartDetails.hasDataLabel()) {
					// The chart-level labels are the base and the series' own labels are merged
					// over them, so any field the series sets wins. Repeated fields are appended,
					// as protobuf mergeFrom does. Once the chart has labels, the series always
					// carries a data label, even if it had none of its own.
					DataLabelsProtos.DataLabels.Builder dlbl = chartDetails.getDataLabel().toBuilder();
					dlbl.mergeFrom(ser.getDataLabel());
					ser.setDataLabel(dlbl);
				}

				// curr_col is set only for charts with an external field. It is removed after each
				// series, so no later series or sibling call sees a stale column index.
				if (presProps.containsKey("hasExternalField") && (boolean) presProps.get("hasExternalField")) {
					presProps.put("curr_col", i);
				}
				addPieSeries(doc, pieSerNode, i, ser.build(), len, explosion, axIdsList, presProps);
				if (presProps.containsKey("curr_col")) {
					presProps.remove("curr_col");
				}
			}
		}
		// Chart-level labels are written once, after all c:ser nodes.
		if (chartDetails.hasDataLabel()) {
			DataLabelsProtos.DataLabels dataLbl = chartDetails.getDataLabel();
			addDataLabels(doc, parentNode, dataLbl, presProps);
		}
	}

	private void addPieSeries(Document doc, Node parentNode, int serIndex, SeriesDetailsProtos.SeriesDetails serDetailsObj, int seriesCount, Integer explosion, List<String> axIdList, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		// Continue with the returned details rather than the argument. Every later step here reads
		// the object that addSeriesCommonDetails hands back.
		serDetailsObj = addSeriesCommonDetails(doc, parentNode, serIndex, serDetailsObj, seriesCount, axIdList, presProps);
		if (explosion != null){
			attrMap.put("val", String.valueOf(explosion));
			XMLNodeUtil.addChildNode(doc, parentNode, "c:explosion", attrMap);
			attrMap.clear();
		}
		addDataPoints(doc, parentNode, serIndex, serDetailsObj, presProps);
		if (serDetailsObj.hasDataLabel()) {
			DataLabelsProtos.DataLabels dataLbl = serDetailsObj.getDataLabel();
			addDataLabels(doc, parentNode, dataLbl, presProps);
		}
		else{
			// Needs presProps to hold a non-empty "chartTypes" list, and only its first entry
			// decides the chart type. For a doughnut, "doughnutChartDetails" must also be present,
			// because its labels stand in for the missing series labels.
			List<Fields.ChartField.ChartType> chartTypes = (List) presProps.get("chartTypes");
			Fields.ChartField.ChartType chartType = chartTypes.get(0);
			if (chartType == Fields.ChartField.ChartType.DOUGHNUT){
				PlotAreaProtos.PlotArea.ChartDetails chartDetails = (PlotAreaProtos.PlotArea.ChartDetails) presProps.get("doughnutChartDetails");
				if (chartDetails.hasDataLabel()){
					addDoughNutDataLabels(doc, parentNode, chartDetails.getDataLabel(), presProps);
				}
				presProps.remove("doughnutChartDetails");
			}
		}
		if (serDetailsObj.hasCat()) {
			String catAxId = null;
			// The category axis id is the first entry and the value axis id the second. Either one
			// stays null when the list is too short.
			if (axIdList !=null && axIdList.size() > 0) {
				catAxId = axIdList.get(0);
			}
			addCategoryValueAxis(doc, parentNode, "c:cat", serDetailsObj.getCat(), catAxId, presProps);
		}
		if (serDetailsObj.hasVal()) {
			String valAxId = null;
			if (axIdList !=null && axIdList.size() > 1) {
				valAxId = axIdList.get(1);
			}
			addSeriesValueAxis(doc, parentNode, "c:val", serDetailsObj.getVal(), valAxId, presProps);
		}
	}

	private void addLineChartDetails(Document doc, Node lineChartNode, LineChartDetailsProtos.LineChartDetails lineChartDetails, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		if (chartDetails.hasGrouping()) {
			Fields.ChartField.Grouping groupobj = chartDetails.getGrouping();
			// The grouping is kept in presProps so later steps of this chart can read it. The text
			// comes from the bar grouping map.
			presProps.put("grouping", groupobj);
			String type = PPTXChartConstants.revBarGroupTypeMap.get(groupobj);
			attrMap.put("val", type);
			XMLNodeUtil.addChildNode(doc, lineChartNode, "c:grouping", attrMap);
			attrMap.clear();
		}
		attrMap.put("val", "0");
		if (chartDetails.getVaryColors()) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, lineChartNode, "c:varyColors", attrMap);
		attrMap.clear();

		List<String> axIdList = chartDetails.getAxisIdList();
		List<LineChartSeriesProtos.LineChartSeries> lnChartSerLst = lineChartDetails.getSeriesList();
		int i = 0, serSize = lnChartSerLst.size();
		while (i < serSize){
			LineChartSeriesProtos.LineChartSeries lineChartser = lnChartSerLst.get(i);
			Node lnChartSerNode = XMLNodeUtil.addChildNode(doc, lineChartNode, "c:ser", null);
			addSeriesIndexAndOrder(doc, lnChartSerNode, presProps);
			if (presProps.containsKey("hasExternalField") && (boolean) presProps.get("hasExternalField")) {
				presProps.put("curr_col", i);
			}
			addLineSeries(doc, lnChartSerNode, i, serSize, lineChartser, axIdList, presProps);
			if (presProps.containsKey("curr_col")) {
				presProps.remove("curr_col");
			}
			i++;
		}
		if (chartDetails.hasDataLabel()){
			DataLabelsProtos.DataLabels dataLbl = chartDetails.getDataLabel();
			addDataLabels(doc, lineChartNode, dataLbl, presProps);
		}
		// Drop lines use the default line props unless the chart gives its own.
		if (lineChartDetails.getShowDropLines()){
			PropertiesProtos.Properties props = getDefaultSeriesLineProps();
			if (lineChartDetails.hasDropLines()){
				props = lineChartDetails.getDropLines();
			}
			Node dropLinesNode = XMLNodeUtil.addChildNode(doc, lineChartNode, "c:dropLines", null);
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, dropLinesNode, props, false, "c:spPr", presProps);
		}
	}

	private void addLineSeries(Document doc, Node parentNode, int serIndex, int seriesCount, LineChartSeriesProtos.LineChartSeries lineChartser, List<String> axIdList, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		SeriesDetailsProtos.SeriesDetails serDetailsObj = lineChartser.getDetails();
		serDetailsObj = addSeriesCommonDetails(doc, parentNode, serIndex, serDetailsObj, seriesCount, axIdList, presProps);
		if (lineChartser.hasMarker()) {
			DataMarkerProtos.DataMarker dataMarker = lineChartser.getMarker();
			addMarker(doc, parentNode, dataMarker, presProps);
		}
		addDataPoints(doc, parentNode, serIndex, serDetailsObj, presProps);
		if (serDetailsObj.hasDataLabel()){
			DataLabelsProtos.DataLabels dataLbl = serDetailsObj.getDataLabel();
			addDataLabels(doc, parentNode, dataLbl, presProps);
		}
		List<Fields.ChartField.ChartType> chartTypes = (List) presProps.get("chartTypes");
		Fields.ChartField.ChartType chartType = chartTypes.get(0);
		if (serDetailsObj.hasCat()){
			String tagName = "c:cat";
			if (chartType == Fields.ChartField.ChartType.SCATTER ||chartType == Fields.ChartField.ChartType.BUBBLE){
				tagName = "c:xVal";
				if (presProps.containsKey("hasExternalField") && (boolean) presProps.get("hasExternalField")) {
					presProps.put("isXValNode", true);
				}
			}
			// Scatter and bubble charts write c:xVal and c:yVal instead of c:cat and c:val.
			// isXValNode is set only for external fields and is removed straight after the call so
			// it cannot leak into the value axis.
			addCategoryValueAxis(doc, parentNode, tagName, serDetailsObj.getCat(), axIdList.get(0), presProps);
			if (presProps.containsKey("isXValNode")) {
				presProps.remove("isXValNode");
			}
		}
		if (serDetailsObj.hasVal()){
			String tagName = "c:val";
			if (chartType == Fields.ChartField.ChartType.SCATTER ||chartType == Fields.ChartField.ChartType.BUBBLE){
				tagName = "c:yVal";
			}
			String axId = null;
			// Requires axIdList to hold at least two ids, since get throws otherwise. The category
			// branch above likewise needs at least one.
			axId = axIdList.get(1);
			addSeriesValueAxis(doc, parentNode, tagName, serDetailsObj.getVal(), axId, presProps);
		}
		// c:smooth is always written, as "0" when smoothing is off.
		String smooth = lineChartser.getSmooth() ? "1" : "0";
		attrMap.put("val", smooth);
		XMLNodeUtil.addChildNode(doc, parentNode, "c:smooth", attrMap);
		attrMap.clear();

	}

	/**
	 * c:upDownBars is always created, even when neither the chart nor the style supplies a gap or
	 * bars. Without chart data, presProps must hold a "chartStyle" entry.
	 */
	private void addUpDownBars(Document doc, Node parentNode, LineChartProtos.LineChart lineChart, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.LineChartSpecific lineLayout, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		Node upDownBarNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:upDownBars", null);
		if (lineChart.hasUpDownBars()){
			LineChartProtos.LineChart.UpDownBars upDownBars = lineChart.getUpDownBars();
			if (upDownBars.hasGap()){
				int gap = (int)upDownBars.getGap();
				attrMap.put("val", String.valueOf(gap));
				XMLNodeUtil.addChildNode(doc, upDownBarNode, "c:gapWidth", attrMap);
				attrMap.clear();
			}
			if (upDownBars.hasUpBar()){
				Node upBarNode = XMLNodeUtil.addChildNode(doc, upDownBarNode, "c:upBars", null);
				PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, upBarNode, upDownBars.getUpBar(), false, "c:spPr", presProps);
			}
			if (upDownBars.hasDownBar()){
				Node downBarNode = XMLNodeUtil.addChildNode(doc, upDownBarNode, "c:downBars", null);
				PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, downBarNode, upDownBars.getDownBar(), false, "c:spPr", presProps);
			}
		}
		else {
			ChartStyleProtos.ChartStyle style = (ChartStyleProtos.ChartStyle) presProps.get("chartStyle");
			if (style.hasUpBars()) {
				// Start from the default line props and overlay the style data. Any field the
				// style leaves out keeps its default.
				PropertiesProtos.Properties props = getDefaultSeriesLineProps();
				ChartStyleProtos.ChartStyle.StyleData data = style.getUpBars();
				props = getPropsFromStyleData(props, data);
				Node upBarNode = XMLNodeUtil.addChildNode(doc, upDownBarNode, "c:upBars", null);
				PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, upBarNode, props, false, "c:spPr", presProps);
			}
			if (style.hasDownBars()){
				PropertiesProtos.Properties props = getDefaultSeriesLineProps();
				ChartStyleProtos.ChartStyle.StyleData data = style.getDownBars();
				props = getPropsFromStyleData(props, data);
				Node downBarNode = XMLNodeUtil.addChildNode(doc, upDownBarNode, "c:downBars", null);
				PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, downBarNode, props, false, "c:spPr", presProps);
			}
		}
	}

	private void addLegend(Document doc, Node chartNode, ChartProtos.Chart.ChartObj.Legend legendObj, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		Node legendNode = XMLNodeUtil.addChildNode(doc, chartNode, "c:legend", null);
		// A MANUAL position has no c:legendPos value, so the placement comes from the layout
		// below.
		if (legendObj.hasPos() && legendObj.getPos() != Fields.ChartField.PositionElement.MANUAL) {
			addPositionElement(doc, legendNode, legendObj.getPos(), "c:legendPos", presProps);
		}
		if (legendObj.hasLayout()) {
			Node layout = XMLNodeUtil.addChildNode(doc, legendNode, "c:layout", null);
			ManualLayoutProtos.ManualLayout layoutObj = legendObj.getLayout();
			addManualLayoutNode(doc, layout, layoutObj);
		}
		// c:overlay is always written and defaults to "0" when overlay is unset.
		attrMap.put("val", "0");
		if (legendObj.hasOverlay()) {
			if (legendObj.getOverlay()) {
				attrMap.put("val", "1");
			} else {
				attrMap.put("val", "0");
			}
		}
		XMLNodeUtil.addChildNode(doc, legendNode, "c:overlay", attrMap);
		attrMap.clear();

		if (legendObj.hasProps()) {
			PropertiesProtos.Properties props = legendObj.getProps();
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, legendNode, props, false, "c:spPr", presProps);
		}
		if (legendObj.hasTextBody()) {
			boolean addEndParaRunProps = false;
			addChartTextBody(doc, legendNode, legendObj.getTextBody(), legendObj.getProps(), "c:txPr", addEndParaRunProps, presProps);
		}
	}

	private void addManualLayoutNode(Document doc, Node layoutNode, ManualLayoutProtos.ManualLayout layoutObj) {
		Map<String, String> attrMap = new HashMap<>();
		// c:manualLayout is created only if at least one of left, top, width or height is set. A
		// target alone writes nothing.
		if (layoutObj.hasLeft() || layoutObj.hasTop() || layoutObj.hasWidth() || layoutObj.hasHeight()){
			Node manualLayoutNode = XMLNodeUtil.addChildNode(doc, layoutNode, "c:manualLayout", null);
			addManualLayoutMode(doc, manualLayoutNode, layoutObj);
			addManualLayoutModeValue(doc, manualLayoutNode, layoutObj);
		}
	}

	/**
	 * Each mode is written only when its value carries a mode. Targets other than INNER and OUTER
	 * add no c:layoutTarget.
	 */
	private void addManualLayoutMode(Document doc, Node manualLayoutNode, ManualLayoutProtos.ManualLayout layoutObj) {
		if (layoutObj.hasLeft()) {
			ManualLayoutProtos.ManualLayout.LayoutValue layoutVal = layoutObj.getLeft();
			if (layoutVal.hasMode()) {
				setMode(doc, manualLayoutNode, "c:xMode", layoutVal);
			}
		}
		if (layoutObj.hasTop()) {
			ManualLayoutProtos.ManualLayout.LayoutValue layoutVal = layoutObj.getTop();
			if (layoutVal.hasMode()) {
				setMode(doc, manualLayoutNode, "c:yMode", layoutVal);
			}
		}
		if (layoutObj.hasTarget()) {
			ManualLayoutProtos.ManualLayout.LayoutTarget layoutTarget = layoutObj.getTarget();
			if (layoutTarget == ManualLayoutProtos.ManualLayout.LayoutTarget.INNER) {
				Map<String, String> attrMap = new HashMap<>();
				attrMap.put("val", "inner");
				XMLNodeUtil.addChildNode(doc, manualLayoutNode, "c:layoutTarget", attrMap);
				attrMap.clear();
			} else if (layoutTarget == ManualLayoutProtos.ManualLayout.LayoutTarget.OUTER) {
				Map<String, String> attrMap = new HashMap<>();
				attrMap.put("val", "outer");
				XMLNodeUtil.addChildNode(doc, manualLayoutNode, "c:layoutTarget", attrMap);
				attrMap.clear();
			}
		}
		if (layoutObj.hasWidth()) {
			ManualLayoutProtos.ManualLayout.LayoutValue layoutVal = layoutObj.getWidth();
			if (layoutVal.hasMode()) {
				setMode(doc, manualLayoutNode, "c:wMode", layoutVal);
			}
		}
		if (layoutObj.hasHeight()) {
			ManualLayoutProtos.ManualLayout.LayoutValue layoutVal = layoutObj.getHeight();
			if (layoutVal.hasMode()) {
				setMode(doc, manualLayoutNode, "c:hMode", layoutVal);
			}
		}
	}

}
