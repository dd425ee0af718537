/*
 * Turns a parsed chart-space XML part (elements in the c: chart namespace) into chart protobuf
 * builders for the presentation model. The constructor compiles a fixed set of XPath expressions
 * into static fields once. getChart then walks the chart space and fills a ChartObj with title,
 * legend and plot area. Alongside it, it fills a parallel ChartLayout with positions, axis layout
 * and per-chart-type display options. getChartFrame wraps a finished chart in a graphic frame with
 * its transform and non-visual properties, and the presProps map is passed down unchanged to the
 * shape, text-body and frame importers and also supplies parsed chart styles.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields.ChartField;

import com.zoho.chart.Area3DChartProtos.Area3DChart;
import com.zoho.chart.AreaChartDetailsProtos.AreaChartDetails;
import com.zoho.chart.AreaChartProtos.AreaChart;
import com.zoho.chart.AreaChartSeriesProtos.AreaChartSeries;
import com.zoho.chart.Bar3DChartProtos.Bar3DChart;
import com.zoho.chart.BarChartDetailsProtos.BarChartDetails;
import com.zoho.chart.BarChartDetailsProtos.BarChartDetails.BarChartSeries;
import com.zoho.chart.BarChartProtos.BarChart;
import com.zoho.chart.BubbleChartProtos.BubbleChart;
import com.zoho.chart.BubbleChartProtos.BubbleChart.BubbleChartDetails;
import com.zoho.chart.ChartAxisProtos.ChartAxis;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails;
import com.zoho.chart.ChartLayoutProtos.ChartLayout;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.AxisLayoutData;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.ChartTypeSpecificData;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.AreaChartSpecific;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.BarChartSpecific;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.DoughnutChartSpecific;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.LineChartSpecific;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.PieChartSpecific;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.RepresentivePieChartSpecific;
import com.zoho.chart.ChartLineProtos.ChartLine;
import com.zoho.chart.ChartProtos;
import com.zoho.chart.ChartProtos.Chart.ChartObj;
import com.zoho.chart.ChartProtos.Chart.ChartObj.Legend;
import com.zoho.chart.ChartStyleProtos.ChartStyle;
import com.zoho.chart.ChartTextProtos.ChartText;
import com.zoho.chart.DataLabelDetailsProtos.DataLabelDetails;
import com.zoho.chart.DataLabelDetailsProtos.DataLabelDetails.Separator;
import com.zoho.chart.DataLabelsProtos.DataLabels;
import com.zoho.chart.DataLabelsProtos.DataLabels.DataLabel;
import com.zoho.chart.DataMarkerProtos.DataMarker;
import com.zoho.chart.DataPointProtos.DataPoint;
import com.zoho.chart.DoughnutChartProtos.DoughnutChart;
import com.zoho.chart.Line3DChartProtos.Line3DChart;
import com.zoho.chart.LineChartDetailsProtos.LineChartDetails;
import com.zoho.chart.LineChartProtos.LineChart;
import com.zoho.chart.LineChartSeriesProtos.LineChartSeries;
import com.zoho.chart.ManualLayoutProtos.ManualLayout;
import com.zoho.chart.Pie3DChartProtos.Pie3DChart;
import com.zoho.chart.PieChartDetailsProtos.PieChartDetails;
import com.zoho.chart.PieChartDetailsProtos.PieChartDetails.PieChartSeries;
import com.zoho.chart.PieChartProtos.PieChart;
import com.zoho.chart.PlotAreaProtos;
import com.zoho.chart.PlotAreaProtos.PlotArea;
import com.zoho.chart.PlotAreaProtos.PlotArea.ChartDetails;
import com.zoho.chart.PlotAreaProtos.PlotArea.DataTable;
import com.zoho.chart.RepresentivePieChartProtos.RepresentivePieChart;
import com.zoho.chart.RepresentivePieChartProtos.RepresentivePieChart.SecondPlot;
import com.zoho.chart.RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.RepresentiveType;
import com.zoho.chart.RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData;
import com.zoho.chart.RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData.SplitType;
import com.zoho.chart.ScatterChartDetailsProtos.ScatterChartDetails;
import com.zoho.chart.ScatterChartProtos.ScatterChart;
import com.zoho.chart.ScatterChartProtos.ScatterChart.ScatterType;
import com.zoho.chart.SeriesDetailsProtos.SeriesDetails;
import com.zoho.chart.SeriesTextProtos.SeriesText;
import com.zoho.chart.SeriesValueProtos.SeriesValue;
import com.zoho.chart.TitleElementProtos.TitleElement;
import com.zoho.common.NumberFormatProtos.NumberFormat;
import com.zoho.common.NumberFormatProtos.NumberFormat.Currency;
import com.zoho.common.NumberFormatProtos.NumberFormat.FractionFormat;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.CategoryProtos.Category;
import com.zoho.shapes.CategoryProtos.Category.ElementType;
import com.zoho.shapes.ColorMapProtos.ColorMap;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.GraphicFrameProps;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.GraphicObject;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType;
import com.zoho.shapes.NumberReferenceProtos.NumberReference;
import com.zoho.shapes.NumberReferenceProtos.NumberReference.NumberCache;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.StringReferenceProtos.StringReference;
import com.zoho.shapes.StringReferenceProtos.StringReference.StringCache;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.shape.PPTXShapePropsImporter;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no per-chart state: the only instance field is the logger, and every method works from its
 * arguments plus the shared compiled expressions, so one instance can import any number of charts
 * in turn.
 */
public class PPTXChartImporter {
	public Logger logger = Logger.getLogger(PPTXChartImporter.class.getName());

	/**
	 * Shared by every instance; it is set in the constructor and used there only to compile the
	 * expressions below.
	 */
	private static XPath xpath = null;

	/**
	 * Evaluated against the chart-space root; reads the style number from the fallback branch of
	 * the alternate-content block. When the path matches nothing the STRING result is an empty
	 * string, which getChart replaces with style 2.
	 */
	private static String styleIdPath = "mc:AlternateContent/mc:Fallback/c:style/@val";
	private static String titlePath = "c:chart/c:title";
	private static String colorMapPath = "c:clrMapOvr/c:overrideClrMapping";
	private static String chartRichText = "c:tx/c:rich";
	private static String strRef = "c:strRef";
	private static String strRefVal = "c:strCache/c:pt/c:v";
	private static String numRef = "c:numRef";
	private static String strLit = "c:strLit";
	private static String manualLayout = "c:layout/c:manualLayout";
	private static String dataTable = "c:dTable";

	// Chart Space
	private static String dispBlankAs = "c:chart/c:dispBlanksAs/@val";
	/**
	 * Both chart-space paths start from the root element and go through c:chart, unlike most paths
	 * here, which are relative to the element passed in.
	 */
	private static String plotVisOnly = "c:chart/c:plotVisOnly/@val";

	/**
	 * The four ptCount paths are tried in this order by getSeries: referenced values, referenced Y
	 * values, literal Y values, literal values. The first non-empty match fixes how many points,
	 * categories, data points and labels a series gets.
	 */
	private static String ptCountValPath = "c:val/c:numRef/c:numCache/c:ptCount/@val";
	private static String ptCountYValRefPath = "c:yVal/c:numRef/c:numCache/c:ptCount/@val";
	private static String ptCountYValLitPath = "c:yVal/c:numLit/c:ptCount/@val";
	private static String numLitCountValPath = "c:val/c:numLit/c:ptCount/@val";
	private static String strLitValsPath = "c:strLit/c:pt/c:v/text()";
	private static String valPath = "@val";
	private static String axisIdPath = "c:axId";
	/**
	 * Matches c:pt children by qualified name, so it finds only points written with the c prefix;
	 * it is evaluated against a c:strLit element and returns the text nodes of each point's value
	 * in document order.
	 */
	private static String values = "./*[name()='c:pt']/c:v/text()";
	private static String valFormatPath = "c:formatCode";
	private static String axisPosPath = "c:axPos/@val";
	private static String crossAxPath = "c:crossAx/@val";
	private static String scallingPath = "c:scaling";
	private static String crossesPath = "c:crosses";
	private static String crossesAtPath = "c:crossesAt";
	private static String majorGridPath = "c:majorGridlines";
	private static String minorGridPath = "c:minorGridlines";
	private static String majorTickMarkPath = "c:majorTickMark";
	private static String minorTickMarkPath = "c:minorTickMark";
	private static String tickLblPosPath = "c:tickLblPos";
	private static String deletePath = "c:delete";
	private static String titleOnlyPath = "c:title";
	private static String chartTextPath = "c:tx";
	private static String legendNodePath = "c:chart/c:legend";
	private static String legendPos = "c:legendPos/@val";
	private static String legendOverlay = "c:overlay/@val";
	private static String shapeProps = "c:spPr";
	private static String textPrPath = "c:txPr";
	private static String seriesFormula = "c:f";
	private static String cacheStr = "c:strCache/c:pt";
	private static String catSer = "c:cat";
	private static String dLabels = "c:dLbls";
	private static String txPath = "c:tx";
	private static String valSer = "c:val";
	private static String leaderLineProp = "c:leaderLines/a:spPr";
	private static String labelsPath = "c:dLbl";
	private static String dataLabelPos = "c:dLblPos/@val";
	private static String plotAreaPath = "c:chart/c:plotArea";
	/**
	 * Selects every child whose qualified name contains Chart, which is how getPlotArea finds the
	 * chart-type elements such as c:barChart or c:ofPieChart inside the plot area; each match must
	 * be one of the types getPlotArea handles or the import of the whole chart fails.
	 */
	private static String chartTypeStr = "*[contains(name(),'Chart')]";
	private static String isMarkerPath = "c:marker/@val";
	private static String grpTypePath = "c:grouping/@val";
	private static String scatterTypePath = "c:scatterStyle/@val";
	private static String overlapPath = "c:overlap/@val";
	private static String markSymbol = "c:symbol/@val";
	private static String showMarkerPath = "c:marker/@val";
	private static String markerPath = "c:marker";
	private static String dropeLinePath = "c:dropLines";
	private static String smoothValPath = "c:smooth/@val";
	private static String serListPath = "c:ser";
	private static String upDownBarsPath = "c:upDownBars";
	private static String downBarsProps = "c:downBars/c:spPr";
	private static String upBarsProps = "c:upBars/c:spPr";
	private static String hiLowLines = "c:hiLowLines";
	private static String depthPath = "c:gapDepth/@val";
	private static String bubleScalePath = "c:bubbleScale/@val";
	private static String sizeRepPath = "c:sizeRepresents/@val";
	private static String showNegBublePath = "c:showNegBubbles/@val";
	private static String bubleSizePath = "c:bubbleSize";

	private static String numLitPath = "c:numLit";
	private static String dataPointPath = "c:dPt";
	private static String invertIfNegativePath = "c:invertIfNegative/@val";
	private static String gapWidthPath = "c:gapWidth/@val";
	private static String serLinePath = "c:serLines";
	private static String xValPath = "c:xVal";
	private static String yValPath = "c:yVal";
	private static String explodedPathStr = "c:explosion";
	private static String sectionIdxPath = "c:idx/@val";

	private static String pieSplitTypePath = "c:splitType/@val";
	private static String pieSplitValuePath = "c:splitPos/@val";
	private static String custSplitValuePath = "c:custSplit/c:secondPiePt";
	private static String secondPieSizePath = "c:secondPieSize/@val";
	private static String startAngle = "c:firstSliceAng/@val";
	private static String dough_HoleSize = "c:holeSize/@val";
	private static String pieTypePath = "c:ofPieType/@val";

	private static String markerSizePath = "c:size/@val";
	private static String numFormatPath = "c:formatCode";
	private static String numCache = "c:numCache";
	private static String pointPath = "./*[name()='c:pt']";
	private static String ptValue = "c:v";
	private static String ptIdxVal = "@idx";

	private static String seriesIndex = "c:idx/@val";
	/**
	 * Uses local-name so axes are found whatever namespace prefix they carry; the result is in
	 * document order, which is the order axes are added to the plot area and to the layout.
	 */
	private static String axesPath = "./*[local-name()='catAx' or local-name()='valAx' or local-name()='dateAx' or local-name()='serAx']";
	/**
	 * Collects the val attribute of every axis's own c:axId, used to build the id map before any
	 * axis or chart type is read.
	 */
	private static String axesIdPath = "./*[local-name()='catAx' or local-name()='valAx' or local-name()='dateAx' or local-name()='serAx']/*[local-name()='axId']/@val";
	private static String axisText = "c:title/c:tx/c:rich";

	private static String majorGridProps = "c:majorGridlines/c:spPr";
	private static String minorGridProps = "c:minorGridlines/c:spPr";

	private static String numFmtPath = "c:numFmt";

	/**
	 * All expressions stay null until the first constructor run compiles them; every method
	 * evaluates them without a null check, so they rely on the constructor having finished
	 * compiling.
	 */
	private static XPathExpression ptCountValExpr = null;
	private static XPathExpression ptCountYValRefExpr = null;
	private static XPathExpression ptCountYValLitExpr = null;
	private static XPathExpression numLitCountValExpr = null;
	private static XPathExpression valExpr = null;
	private static XPathExpression axisIdExpr = null;
	private static XPathExpression styleIdExpr = null;
	private static XPathExpression titleExpr = null;
	private static XPathExpression colorMapExpr = null;
	private static XPathExpression dispBlankAsExpr = null;
	private static XPathExpression plotVisOnlyExpr = null;
	private static XPathExpression chartRichTextExpr = null;
	private static XPathExpression chartTextExpr = null;
	private static XPathExpression titleOnlyExpr = null;
	private static XPathExpression manualLayoutExpr = null;
	private static XPathExpression plotAreaExpr = null;
	private static XPathExpression seriesFormulaExpr = null;
	private static XPathExpression cacheStrListExpr = null;
	private static XPathExpression strRefExpr = null;
	private static XPathExpression strRefValExpr = null;
	private static XPathExpression numRefExpr = null;
	private static XPathExpression strLitExpr = null;
	private static XPathExpression catSerExpr = null;
	private static XPathExpression dLabelsExpr = null;
	private static XPathExpression valSerExpr = null;
	private static XPathExpression txEleExpr = null;
	private static XPathExpression leaderLinePropExpr = null;
	private static XPathExpression labelsExpr = null;
	private static XPathExpression dataLabelPosExpr = null;
	private static XPathExpression markerSizeExpr = null;
	private static XPathExpression axesExpr = null;
	private static XPathExpression axesIdExpr = null;
	private static XPathExpression axisTextExpr = null;
	private static XPathExpression majorGridPropsExpr = null;
	private static XPathExpression minorGridPropsExpr = null;

	private static XPathExpression grpTypeExpr = null;
	private static XPathExpression isMarkerExpr = null;
	private static XPathExpression showMarkerExpr = null;
	private static XPathExpression markerExpr = null;
	private static XPathExpression markerSymbolExpr = null;
	private static XPathExpression dropeLineExpr = null;
	private static XPathExpression smoothValExpr = null;
	private static XPathExpression serListExpr = null;
	private static XPathExpression upDownBarsExpr = null;
	private static XPathExpression upBarsPropsExpr = null;
	private static XPathExpression downBarsPropsExpr = null;
	private static XPathExpression hiLowLinesExpr = null;
	private static XPathExpression depthValExpr = null;
	private static XPathExpression bubleScaleExpr = null;
	private static XPathExpression sizeRepExpr = null;
	private static XPathExpression showNegBubleExpr = null;
	private static XPathExpression bubleSizeExpr = null;

	private static XPathExpression numLitExpr = null;
	private static XPathExpression scatterTypeExpr = null;
	private static XPathExpression overlapExpr = null;

	private static XPathExpression seriesIndexExpr = null;
	private static XPathExpression numFormatExpr = null;
	private static XPathExpression numCacheExpr = null;
	private static XPathExpression pointExpr = null;
	private static XPathExpression ptValueExpr = null;
	private static XPathExpression ptIdxValExpr = null;

	private static XPathExpression valFormatExpr = null;
	private static XPathExpression valuesExpr = null;
	private static XPathExpression axisPosExpr = null;
	private static XPathExpression crossAxExpr = null;
	private static XPathExpression scallingExpr = null;
	private static XPathExpression crossesExpr = null;
	private static XPathExpression crossesAtExpr = null;
	private static XPathExpression majorGridExpr = null;
	private static XPathExpression minorGridExpr = null;
	private static XPathExpression majorTickMarkExpr = null;
	private static XPathExpression minorTickMarkExpr = null;
	private static XPathExpression tickLblPosExpr = null;
	private static XPathExpression deletePathExpr = null;
	private static XPathExpression chartTypeExpr = null;
	private static XPathExpression pieTypeExpr = null;
	private static XPathExpression explosionValExpr = null;
	private static XPathExpression sectionIdxExpr = null;

	private static XPathExpression pieSplitTypeExpr = null;
	private static XPathExpression pieSplitValueExpr = null;
	private static XPathExpression custSplitValueExpr = null;
	private static XPathExpression gapWidthExpr = null;
	private static XPathExpression serLineExpr = null;
	private static XPathExpression xValExpr = null;
	private static XPathExpression yValExpr = null;
	private static XPathExpression secondPieSizeExpr = null;

	private static XPathExpression startAngleExpr = null;
	private static XPathExpression dataPointExpr = null;
	private static XPathExpression invertIfNegativeExpr = null;
	private static XPathExpression dough_HoleSizeExpr = null;

	private static XPathExpression legendNodeExpr = null;
	private static XPathExpression legendPosExpr = null;
	private static XPathExpression legendOverlayExpr = null;
	private static XPathExpression shapePropsExpr = null;
	private static XPathExpression textPrExpr = null;

	private static XPathExpression dTableExpr = null;
	private static XPathExpression numFmtExpr = null;

	/**
	 * Set only after every expression has compiled; because it is static, later constructions skip
	 * compilation, while a failed compile leaves it false so the next construction tries again.
	 */
	private static boolean initialized = false;

	public PPTXChartImporter() {
		try {
			if (initialized)
				return;

			xpath = XMLNodeUtil.getXPath();

			ptCountValExpr = xpath.compile(ptCountValPath);
			ptCountYValRefExpr = xpath.compile(ptCountYValRefPath);
			ptCountYValLitExpr = xpath.compile(ptCountYValLitPath);
			numLitCountValExpr = xpath.compile(numLitCountValPath);
			valExpr = xpath.compile(valPath);
			axisIdExpr = xpath.compile(axisIdPath);
			styleIdExpr = xpath.compile(styleIdPath);
			titleExpr = xpath.compile(titlePath);
			colorMapExpr = xpath.compile(colorMapPath);
			dispBlankAsExpr = xpath.compile(dispBlankAs);
			plotVisOnlyExpr = xpath.compile(plotVisOnly);
			chartRichTextExpr = xpath.compile(chartRichText);
			chartTextExpr = xpath.compile(chartTextPath);
			titleOnlyExpr = xpath.compile(titleOnlyPath);
			seriesFormulaExpr = xpath.compile(seriesFormula);
			manualLayoutExpr = xpath.compile(manualLayout);
			plotAreaExpr = xpath.compile(plotAreaPath);
			dTableExpr = xpath.compile(dataTable);

			cacheStrListExpr = xpath.compile(cacheStr);
			chartTypeExpr = xpath.compile(chartTypeStr);

			legendNodeExpr = xpath.compile(legendNodePath);
			legendPosExpr = xpath.compile(legendPos);
			legendOverlayExpr = xpath.compile(legendOverlay);
			textPrExpr = xpath.compile(textPrPath);
			numFmtExpr = xpath.compile(numFmtPath);
			shapePropsExpr = xpath.compile(shapeProps);
			strRefExpr = xpath.compile(strRef);
			strRefValExpr = xpath.compile(strRefVal);
			numRefExpr = xpath.compile(numRef);
			strLitExpr = xpath.compile(strLit);
			catSerExpr = xpath.compile(catSer);
			dLabelsExpr = xpath.compile(dLabels);
			valSerExpr = xpath.compile(valSer);
			txEleExpr = xpath.compile(txPath);
			leaderLinePropExpr = xpath.compile(leaderLineProp);
			labelsExpr = xpath.compile(labelsPath);
			dataLabelPosExpr = xpath.compile(dataLabelPos);
			isMarkerExpr = xpath.compile(isMarkerPath);

			showMarkerExpr = xpath.compile(showMarkerPath);
			markerExpr = xpath.compile(markerPath);
			markerSymbolExpr = xpath.compile(markSymbol);
			dropeLineExpr = xpath.compile(dropeLinePath);
			smoothValExpr = xpath.compile(smoothValPath);
			upDownBarsExpr = xpath.compile(upDownBarsPath);
			downBarsPropsExpr = xpath.compile(downBarsProps);
			upBarsPropsExpr = xpath.compile(upBarsProps);
			hiLowLinesExpr = xpath.compile(hiLowLines);
			depthValExpr = xpath.compile(depthPath);

			bubleScaleExpr = xpath.compile(bubleScalePath);
			sizeRepExpr = xpath.compile(sizeRepPath);
			showNegBubleExpr = xpath.compile(showNegBublePath);
			bubleSizeExpr = xpath.compile(bubleSizePath);
			numLitExpr = xpath.compile(numLitPath);

			valFormatExpr = xpath.compile(valFormatPath);
			valuesExpr = xpath.compile(values);
			axisPosExpr = xpath.compile(axisPosPath);
			crossAxExpr = xpath.compile(crossAxPath);
			scallingExpr = xpath.compile(scallingPath);
			crossesExpr = xpath.compile(crossesPath);
			crossesAtExpr = xpath.compile(crossesAtPath);
			majorGridExpr = xpath.compile(majorGridPath);
			minorGridExpr = xpath.compile(minorGridPath);
			majorTickMarkExpr = xpath.compile(majorTickMarkPath);
			minorTickMarkExpr = xpath.compile(minorTickMarkPath);
			tickLblPosExpr = xpath.compile(tickLblPosPath);
			deletePathExpr = xpath.compile(deletePath);

			serListExpr = xpath.compile(serListPath);
			grpTypeExpr = xpath.compile(grpTypePath);
			scatterTypeExpr = xpath.compile(scatterTypePath);
			overlapExpr = xpath.compile(overlapPath);

			markerSizeExpr = xpath.compile(markerSizePath);
			numFormatExpr = xpath.compile(numFormatPath);
			numCacheExpr = xpath.compile(numCache);
			pointExpr = xpath.compile(pointPath);
			ptValueExpr = xpath.compile(ptValue);
			ptIdxValExpr = xpath.compile(ptIdxVal);
			seriesIndexExpr = xpath.compile(seriesIndex);

			axesExpr = xpath.compile(axesPath);
			axesIdExpr = xpath.compile(axesIdPath);
			axisTextExpr = xpath.compile(axisText);
			majorGridPropsExpr = xpath.compile(majorGridProps);
			minorGridPropsExpr = xpath.compile(minorGridProps);

			startAngleExpr = xpath.compile(startAngle);
			dataPointExpr = xpath.compile(dataPointPath);
			invertIfNegativeExpr = xpath.compile(invertIfNegativePath);

			dough_HoleSizeExpr = xpath.compile(dough_HoleSize);
			pieTypeExpr = xpath.compile(pieTypePath);
			explosionValExpr = xpath.compile(explodedPathStr);
			sectionIdxExpr = xpath.compile(sectionIdxPath);

			pieSplitTypeExpr = xpath.compile(pieSplitTypePath);
			pieSplitValueExpr = xpath.compile(pieSplitValuePath);
			custSplitValueExpr = xpath.compile(custSplitValuePath);

			gapWidthExpr = xpath.compile(gapWidthPath);
			serLineExpr = xpath.compile(serLinePath);
			xValExpr = xpath.compile(xValPath);
			yValExpr = xpath.compile(yValPath);

			secondPieSizeExpr = xpath.compile(secondPieSizePath);

			initialized = true;

		} catch (Exception e) {
			// A compile failure is only logged, so construction still returns normally; the
			// expression fields compiled before the failure stay set and the rest stay null.
			logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
		}

	}

	/**
	 * Builds the graphic-frame wrapper for a chart already produced by getChart: non-visual
	 * properties and the transform come from the frame node's children through the frame importer,
	 * and the object is marked as a chart carrying the given builder. layout and slideType are
	 * only forwarded for the non-visual properties.
	 */
	public GraphicFrame.Builder getChartFrame(Node grFrameNode, String layout, SlideType slideType,
			ChartProtos.Chart.Builder chart, Map presProps) throws Exception {
		GraphicFrame.Builder grFrame = GraphicFrame.newBuilder();
		GraphicFrameProps.Builder graphFramProps = GraphicFrameProps.newBuilder();
		NodeList chNodes = grFrameNode.getChildNodes();
		int len = chNodes.getLength();
		for (int j = 0; j < len; j++) {
			// Each child is deep-copied before use, so the importers read a detached copy and
			// cannot change the source tree; the same pattern recurs throughout this class.
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			if (nodeName.equals("nvGraphicFramePr")) {
				grFrame.setNvOProps(PPTXImportFactory.getInstance().getGraphicFrameImporter()
						.getNonVisualGraphicFrameProps(chNode, layout, slideType, presProps));
			} else if (nodeName.equals("xfrm")) {
				// The transform is read from the whole frame node, not from the xfrm child, and
				// the props are attached only in this branch, so a frame without xfrm gets no
				// props at all.
				TransformProtos.Transform.Builder xfrm = PPTXImportFactory.getInstance().getGraphicFrameImporter()
						.getFrameTransforms(grFrameNode, presProps);
				graphFramProps.setTransform(xfrm);
				grFrame.setProps(graphFramProps);
			}
		}
		GraphicObject.Builder obj = GraphicObject.newBuilder();
		obj.setType(GraphicObjectType.CHART);
		obj.setChart(chart);
		grFrame.setObj(obj);
		return grFrame;
	}

	/**
	 * Entry point for one chart part, where chartSpaceNode is the root of the chart XML. The
	 * layout builder is created here and filled as a side effect by getChartObj and the methods it
	 * calls, so it is attached only at the end, once title, legend, axes and chart types have all
	 * added to it.
	 */
	public ChartProtos.Chart.Builder getChart(Node chartSpaceNode, Map presProps) throws Exception {
		ChartProtos.Chart.Builder chart = ChartProtos.Chart.newBuilder();
		ChartLayout.Builder chartLayout = ChartLayout.newBuilder();
		chart.setObj(getChartObj(chartSpaceNode, chartLayout, presProps));
		// Only an overriding colour map is taken; PPTXUtil may still return null, in which case
		// the chart keeps no colour map.
		Node colorMapNode = (Node) colorMapExpr.evaluate(chartSpaceNode, XPathConstants.NODE);
		if (colorMapNode != null) {
			ColorMap.Builder clrMap = PPTXUtil.getColorMapProto(colorMapNode);

			if (clrMap != null) {
				chart.setColorMap(clrMap);
			}
		}
		Node spPrNode = (Node) shapePropsExpr.evaluate(chartSpaceNode, XPathConstants.NODE);
		Properties.Builder props = Properties.newBuilder();
		if (spPrNode != null) {
			PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
			props = spPropsImporter.getShapeProp(spPrNode, presProps);
		}

		// Missing fill or stroke is made explicit as no fill and no stroke, both when c:spPr is
		// absent and when it lacks that property.
		if (!props.hasFill()) {
			props.setFill(ConversionProtoUtil.getNoFill());
		}

		if (!props.hasStroke()) {
			props.setStroke(ConversionProtoUtil.getNoStroke());
		}

		chart.setProps(props);

		Node txPrNode = (Node) textPrExpr.evaluate(chartSpaceNode, XPathConstants.NODE);
		if (txPrNode != null) {

			TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(txPrNode,
					presProps);

			chart.setTextBody(txBody);
		}

		// A fallback style value of 7 becomes style number 7 and is also the key for the built-in
		// style lookup; an absent value becomes 2. A non-numeric value makes parseInt throw.
		String styleId = (String) styleIdExpr.evaluate(chartSpaceNode, XPathConstants.STRING);

		if (styleId.equals("")) {
			styleId = "2";
		}
		chart.setStyleNumber(Integer.parseInt(styleId));

		ChartStyle chartStyle = getChartStyle(styleId, presProps);
		chart.setStyle(chartStyle);

		chart.setLayout(chartLayout);

		return chart;
	}

	/**
	 * Resolves the chart's style: a style part parsed for this chart takes precedence, otherwise
	 * the built-in style for styleId, otherwise built-in style 2. When chartStyles is present in
	 * presProps, chartName must be present too.
	 */
	private ChartStyle getChartStyle(String styleId, Map presProps) {
		// Prefer the style part parsed for this chart part, if any
		if (presProps.get("chartStyles") != null) {
			Map<String, ChartStyle> chartStyles = (Map) presProps.get("chartStyles");
			String chartName = (String) presProps.get("chartName");
			// For a chartName of chart3.xml the key is ppt/charts/style3.xml; replace changes
			// every occurrence of chart in the name.
			String partName = "ppt/charts/" + chartName.replace("chart", "style");
			ChartStyle style = chartStyles.get(partName);
			if (style != null) {
				return style;
			}
			logger.log(Level.WARNING, "The chart style not present for part {0} keys are {1}",
					new String[] { partName, chartStyles.keySet().toString() });
		}

		ChartStyle.Builder chartStyle = ConversionBuildUtil.chartStyleMap.get(styleId);
		if (chartStyle == null) {
			chartStyle = ConversionBuildUtil.chartStyleMap.get("2");
		}
		// The shared map entry is cloned before building, so the stored builder is not handed out
		// to this chart.
		return chartStyle.clone().build();
	}

	/**
	 * Fills the chart object and, through the same calls, the layout: the title and legend each
	 * produce content for the object and a position entry for the layout, and the plot area adds
	 * axis and chart-type layout entries.
	 */
	private ChartObj.Builder getChartObj(Node chartSpaceNode, ChartLayout.Builder chartLayout, Map presProps)
			throws Exception {
		ChartObj.Builder chartObj = ChartObj.newBuilder();

		Node titleNode = (Node) titleExpr.evaluate(chartSpaceNode, XPathConstants.NODE);
		if (titleNode != null) {
			chartObj.setTitle(getTitleElementProps(titleNode, presProps));
			chartLayout.setTitle(getChartLayoutPosition(titleNode, presProps));
		}
		Node legendNode = (Node) legendNodeExpr.evaluate(chartSpaceNode, XPathConstants.NODE);

		if (legendNode != null) {
			chartObj.setLegend(getLegend(legendNode, presProps));
			chartLayout.setLegend(getChartLayoutPosition(legendNode, presProps));
		}

		Node plotNode = (Node) plotAreaExpr.evaluate(chartSpaceNode, XPathConstants.NODE);
		if (plotNode != null)
			chartObj.setPlotArea(getPlotArea(plotNode, chartLayout, presProps));

		Node dispBlankAsNode = (Node) dispBlankAsExpr.evaluate(chartSpaceNode, XPathConstants.NODE);
		if (dispBlankAsNode != null) {
			chartObj.setDispBlankAs(PPTXChartConstants.displayBlankType.get(dispBlankAsNode.getNodeValue()));
		}

		Node plotVisOnlyNode = (Node) plotVisOnlyExpr.evaluate(chartSpaceNode, XPathConstants.NODE);
		if (plotVisOnlyNode != null) {
			chartObj.setPlotVisible(PPTXUtil.getBooleanValue(plotVisOnlyNode));
		}

		return chartObj;
	}

	/**
	 * Reads only appearance, meaning shape properties and text body. The legend's position and
	 * overlay are read separately by getChartLayoutPosition into the layout.
	 */
	private Legend.Builder getLegend(Node legendNode, Map presProps) throws Exception {
		Legend.Builder legend = Legend.newBuilder();

		Node legendPropNode = (Node) shapePropsExpr.evaluate(legendNode, XPathConstants.NODE);

		if (legendPropNode != null) {
			PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
			Properties.Builder props = spPropsImporter.getShapeProp(legendPropNode, presProps);
			legend.setProps(props);
		}

		Node txPrNode = (Node) textPrExpr.evaluate(legendNode, XPathConstants.NODE);
		if (txPrNode != null) {

			TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(txPrNode,
					presProps);

			legend.setTextBody(txBody);
		}

		return legend;
	}

	/**
	 * Builds the plot area in a fixed order: manual layout, shape properties, axes, data table,
	 * then one ChartDetails per chart-type element. Axes must come before chart types because a
	 * percent-stacked grouping rescales the value axes already stored in plotArea.
	 */
	private PlotArea.Builder getPlotArea(Node plotNode, ChartLayout.Builder chartLayout, Map presProps)
			throws Exception {
		PlotArea.Builder plotArea = PlotArea.newBuilder();
		ManualLayout.Builder layout = getManualLayout(plotNode);
		if (layout != null) {
			plotArea.setLayout(layout);
		}

		Node propNode = (Node) shapePropsExpr.evaluate(plotNode, XPathConstants.NODE);
		if (propNode != null) {
			PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
			Properties.Builder props = spPropsImporter.getShapeProp(propNode, presProps);
			plotArea.setProps(props);
		}

		NodeList axesList = (NodeList) axesExpr.evaluate(plotNode, XPathConstants.NODESET);
		int axesLen = axesList.getLength();

		// Maps each axis id in the XML to a fresh random UUID, so charts, axes and cross-axis
		// references are linked by the same new id. Two axes declaring the same XML id share one
		// UUID, the later put overwriting the earlier.
		Map<String, String> axisIdMap = new HashMap<String, String>();
		NodeList axesIdList = (NodeList) axesIdExpr.evaluate(plotNode, XPathConstants.NODESET);
		int axesIdLen = axesIdList.getLength();
		for (int j = 0; j < axesIdLen; j++) {
			Node axisIdNode = axesIdList.item(j).cloneNode(true);
			String axId = axisIdNode.getNodeValue();
			// A new UUID is drawn on every import, so importing the same file twice gives
			// different ids.
			String axisId = UUID.randomUUID().toString();
			axisIdMap.put(axId, axisId);
		}

		for (int j = 0; j < axesLen; j++) {
			plotArea.addAxis(getAxis(axesList.item(j).cloneNode(true), axisIdMap, chartLayout, presProps));
		}

		Node dTableNode = (Node) dTableExpr.evaluate(plotNode, XPathConstants.NODE);
		if (dTableNode != null) {
			plotArea.setDataTable(getDataTable(dTableNode, presProps));
		}

		NodeList chartTypesList = (NodeList) chartTypeExpr.evaluate(plotNode, XPathConstants.NODESET);
		int chartLen = chartTypesList.getLength();

		for (int j = 0; j < chartLen; j++) {
			try {
				ChartDetails.Builder chartDetails = ChartDetails.newBuilder();

				ChartTypeSpecificData.Builder specificData = ChartTypeSpecificData.newBuilder();

				Node chartTypeNode = chartTypesList.item(j).cloneNode(true);
				String chartType = chartTypeNode.getLocalName();

				// The chart type's own c:axId children, resolved later through the id map to tell
				// which axes this chart type uses.
				NodeList axIdsList = (NodeList) axisIdExpr.evaluate(chartTypeNode, XPathConstants.NODESET);

				// Grouping and the marker flag are read here only for the log line; the values
				// actually stored come from addChartDetailsFromChartNode and getLineChart.
				String grpType = (String) grpTypeExpr.evaluate(chartTypeNode, XPathConstants.STRING);
				boolean isMarker = (boolean) isMarkerExpr.evaluate(chartTypeNode, XPathConstants.BOOLEAN);
				logger.log(Level.INFO, "The chart Type is {0} grpType is {1} isMarker {2}",
						new String[] { chartType, grpType, String.valueOf(isMarker) });
				// Runs before the type switch for every type. It sets grouping, vary-colours and
				// chart-level data labels, and for percent-stacked grouping rewrites the value
				// axes already in plotArea.
				addChartDetailsFromChartNode(chartTypeNode, chartDetails, specificData, plotArea, presProps);
				addAxisIdList(chartDetails, axisIdMap, axIdsList);

				// Each branch sets the same type on the details and on the layout data. Line and
				// area builders write their layout options into specificData themselves, while
				// bar, pie, of-pie and doughnut get them from a separate getter.
				if (chartType.equals("barChart")) {
					chartDetails.setType(ChartField.ChartType.BAR);
					chartDetails.setBar(getBarChart(chartTypeNode, chartDetails, presProps));
					specificData.setType(ChartField.ChartType.BAR);
					specificData.setBar(getBarChartSpecific(chartTypeNode));
				} else if (chartType.equals("bar3DChart")) {
					specificData.setType(ChartField.ChartType.BAR3D);
					chartDetails.setType(ChartField.ChartType.BAR3D);
					chartDetails.setBar3D(getBar3DChart(chartTypeNode, chartDetails, presProps));
				} else if (chartType.equals("lineChart")) {
					specificData.setType(ChartField.ChartType.LINE);
					chartDetails.setType(ChartField.ChartType.LINE);
					chartDetails.setLine(getLineChart(chartTypeNode, chartDetails, specificData, presProps));
				} else if (chartType.equals("areaChart")) {
					specificData.setType(ChartField.ChartType.AREA);
					chartDetails.setType(ChartField.ChartType.AREA);
					chartDetails.setArea(getAreaChart(chartTypeNode, chartDetails, specificData, presProps));
				} else if (chartType.equals("line3DChart")) {
					specificData.setType(ChartField.ChartType.LINE3D);
					chartDetails.setType(ChartField.ChartType.LINE3D);
					chartDetails.setLine3D(getLine3DChart(chartTypeNode, chartDetails, presProps));
				} else if (chartType.equals("area3DChart")) {
					specificData.setType(ChartField.ChartType.AREA3D);
					chartDetails.setType(ChartField.ChartType.AREA3D);
				} else if (chartType.equals("pieChart")) {
					chartDetails.setType(ChartField.ChartType.PIE);
					chartDetails.setPie(getPieChart(chartTypeNode, chartDetails, presProps));
					specificData.setType(ChartField.ChartType.PIE);
					specificData.setPie(getPieChartSpecific(chartTypeNode));

				} else if (chartType.equals("pie3DChart")) {
					specificData.setType(ChartField.ChartType.PIE3D);
					chartDetails.setType(ChartField.ChartType.PIE3D);
					chartDetails.setPie3D(getPie3dChart(chartTypeNode, chartDetails, presProps));
				} else if (chartType.equals("ofPieChart")) {
					specificData.setType(ChartField.ChartType.REPPIE);
					chartDetails.setType(ChartField.ChartType.REPPIE);
					chartDetails.setReppie(getRepresentivePieChart(chartTypeNode, chartDetails, presProps));
					specificData.setReppie(getRepPieChartSpecific(chartTypeNode));
				} else if (chartType.equals("doughnutChart")) {
					chartDetails.setType(ChartField.ChartType.DOUGHNUT);
					chartDetails.setDoughnut(getDoughnutChart(chartTypeNode, chartDetails, presProps));
					specificData.setType(ChartField.ChartType.DOUGHNUT);
					specificData.setDoughnut(getDoughnutChartSpecific(chartTypeNode));
				} else if (chartType.equals("scatterChart")) {
					specificData.setType(ChartField.ChartType.SCATTER);
					chartDetails.setType(ChartField.ChartType.SCATTER);
					chartDetails.setScatter(getScatterChart(chartTypeNode, chartDetails, presProps));
				} else if (chartType.equals("bubbleChart")) {
					specificData.setType(ChartField.ChartType.BUBBLE);
					chartDetails.setType(ChartField.ChartType.BUBBLE);
					chartDetails.setBubble(getBubbleChart(chartTypeNode, chartDetails, presProps));
				} else {

					// Any other chart-type element stops the import: the exception is logged by
					// the catch below and rethrown to the caller.
					throw new Exception("UnSupported Chart : " + chartType);
				}

				// Details and layout data are appended together, so index i in the plot area's
				// chart list matches index i in the layout's chart list.
				plotArea.addChart(chartDetails);
				chartLayout.addChart(specificData);
			} catch (Exception e) {
				logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });

				throw e;
			}
		}

		return plotArea;
	}

	/**
	 * Line and 3D line charts share getLineChartDetail for series and drop lines; the 3D variant
	 * adds only the gap depth.
	 */
	private Line3DChart.Builder getLine3DChart(Node line3dChartNode, ChartDetails.Builder chartDetails, Map presProps)
			throws Exception {
		Line3DChart.Builder line3dChart = Line3DChart.newBuilder();

		line3dChart.setDetails(getLineChartDetail(line3dChartNode, presProps));

		String depthVal = (String) depthValExpr.evaluate(line3dChartNode, XPathConstants.STRING);
		// An absent gapDepth leaves depth unset; the value is parsed as a double and then
		// narrowed, so 150 becomes 150.0f.
		if (!depthVal.equals("")) {
			float depth = new Double(depthVal).floatValue();
			line3dChart.setDepth(depth);
		}
		return line3dChart;
	}

	private Area3DChart.Builder getArea3DChart(Node area3dChartNode, ChartDetails.Builder chartDetails, Map presProps)
			throws Exception {
		Area3DChart.Builder area3dChart = Area3DChart.newBuilder();

		AreaChartDetails.Builder area3dChartDetail = AreaChartDetails.newBuilder();
		NodeList serList = (NodeList) serListExpr.evaluate(area3dChartNode, XPathConstants.NODESET);
		int serSize = serList.getLength();
		for (int i = 0; i < serSize; i++) {
			AreaChartSeries.Builder chartSeries = AreaChartSeries.newBuilder();
			Node serNode = serList.item(i).cloneNode(true);
			chartSeries.setDetails(getSeries(serNode, presProps));
			area3dChartDetail.addSeries(chartSeries);
		}

		area3dChart.setDetails(area3dChartDetail);

		String depthVal = (String) depthValExpr.evaluate(area3dChartNode, XPathConstants.STRING);
		if (!depthVal.equals("")) {
			float depth = new Double(depthVal).floatValue();
			area3dChart.setDepth(depth);
		}

		return area3dChart;
	}

	/**
	 * Builds the area chart's series, each through getSeries, and its drop lines, and records in
	 * the layout data whether drop lines exist.
	 */
	private AreaChart.Builder getAreaChart(Node areaChartNode, ChartDetails.Builder chartDetails,
			ChartTypeSpecificData.Builder chartSpecific, Map presProps) throws Exception {
		AreaChart.Builder areaChart = AreaChart.newBuilder();
		AreaChartDetails.Builder areaChartDetails = AreaChartDetails.newBuilder();
		NodeList serList = (NodeList) serListExpr.evaluate(areaChartNode, XPathConstants.NODESET);
		int serSize = serList.getLength();
		for (int i = 0; i < serSize; i++) {
			AreaChartSeries.Builder chartSeries = AreaChartSeries.newBuilder();
			Node serNode = serList.item(i).cloneNode(true);
			chartSeries.setDetails(getSeries(serNode, presProps));
			areaChartDetails.addSeries(chartSeries);
		}

		// Drop lines count as shown whenever the element exists, even without c:spPr, in which
		// case no drop-line properties are stored.
		boolean showDropLines = false;
		Node dropLineNode = (Node) dropeLineExpr.evaluate(areaChartNode, XPathConstants.NODE);
		if (dropLineNode != null) {
			showDropLines = true;
			Node shapPrNode = (Node) shapePropsExpr.evaluate(dropLineNode, XPathConstants.NODE);
			if (shapPrNode != null) {
				PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
				areaChartDetails.setDropLines(spPropsImporter.getShapeProp(shapPrNode, presProps));
			}
		}
		areaChart.setDetails(areaChartDetails);
		AreaChartSpecific.Builder areaSpecific = AreaChartSpecific.newBuilder();
		areaSpecific.setShowDropLines(showDropLines);
		chartSpecific.setArea(areaSpecific);

		return areaChart;
	}

	/**
	 * Pie, 3D pie, of-pie and doughnut charts all build their series through getPieChartDetails.
	 */
	private PieChart.Builder getPieChart(Node pieChartNode, ChartDetails.Builder chartDetails, Map presProps)
			throws Exception {
		PieChart.Builder pieChartBuilder = PieChart.newBuilder();

		pieChartBuilder.setDetails(getPieChartDetails(pieChartNode, presProps));
		return pieChartBuilder;
	}

	/**
	 * Collects the pie's layout options: the first slice angle and the explosion of the first
	 * series.
	 */
	private PieChartSpecific.Builder getPieChartSpecific(Node pieChartNode) throws Exception {
		PieChartSpecific.Builder pieSpecific = PieChartSpecific.newBuilder();
		// A NUMBER evaluation of a missing attribute gives NaN, and NaN converted to int is 0, so
		// an absent firstSliceAng yields angle 0; a value of 45.7 yields 45.
		int stAngle = ((Double) startAngleExpr.evaluate(pieChartNode, XPathConstants.NUMBER)).intValue();
		pieSpecific.setFirstSlideAngle(stAngle);
		NodeList serList = (NodeList) serListExpr.evaluate(pieChartNode, XPathConstants.NODESET);
		// Only the first c:ser is consulted, and at least one must exist, since item(0) of an
		// empty list is null.
		Node serNode = serList.item(0).cloneNode(true);
		Node explodeNode = (Node) explosionValExpr.evaluate(serNode, XPathConstants.NODE);
		if (explodeNode != null) {
			int explodeVal = ((Double) valExpr.evaluate(explodeNode, XPathConstants.NUMBER)).intValue();
			pieSpecific.setExplosion(explodeVal);
		}

		return pieSpecific;
	}

	private Pie3DChart.Builder getPie3dChart(Node pie3DChartNode, ChartDetails.Builder chartDetails, Map presProps)
			throws Exception {
		Pie3DChart.Builder pie3DChart = Pie3DChart.newBuilder();
		pie3DChart.setDetails(getPieChartDetails(pie3DChartNode, presProps));
		return pie3DChart;
	}

	/**
	 * An of-pie chart is the pie details plus the second plot's type and split rule, plus one
	 * chart line per c:serLines element for the connector lines.
	 */
	private RepresentivePieChart.Builder getRepresentivePieChart(Node ofPieChartNode,
			PlotAreaProtos.PlotArea.ChartDetails.Builder chartDetails, Map presProps) throws Exception {
		RepresentivePieChart.Builder repPieChart = RepresentivePieChart.newBuilder();
		repPieChart.setDetails(getPieChartDetails(ofPieChartNode, presProps));
		repPieChart.setSecond(getSecondPlot(ofPieChartNode, presProps));
		NodeList serNodeList = (NodeList) serLineExpr.evaluate(ofPieChartNode, XPathConstants.NODESET);
		int serLen = serNodeList.getLength();
		for (int i = 0; i < serLen; i++) {
			Node serNode = serNodeList.item(i).cloneNode(true);
			repPieChart.addSeriesLines(getChartLines(serNode, presProps));
		}
		return repPieChart;
	}

	/**
	 * Layout options for an of-pie chart: the first series' explosion, gap width and second plot
	 * size, each left unset when absent.
	 */
	private RepresentivePieChartSpecific.Builder getRepPieChartSpecific(Node ofPieChartNode) throws Exception {
		RepresentivePieChartSpecific.Builder ofPieSpecific = RepresentivePieChartSpecific.newBuilder();
		NodeList serList = (NodeList) serListExpr.evaluate(ofPieChartNode, XPathConstants.NODESET);
		Node serNode = serList.item(0).cloneNode(true);
		Node explodeNode = (Node) explosionValExpr.evaluate(serNode, XPathConstants.NODE);
		if (explodeNode != null) {
			int explodeVal = ((Double) valExpr.evaluate(explodeNode, XPathConstants.NUMBER)).intValue();
			ofPieSpecific.setExplosion(explodeVal);
		}
		
		String gapWidth = (String) gapWidthExpr.evaluate(ofPieChartNode, XPathConstants.STRING);
		if (!gapWidth.equals("")) {
			ofPieSpecific.setGap(Float.valueOf(gapWidth));
		}
		
		String size = (String) secondPieSizeExpr.evaluate(ofPieChartNode, XPathConstants.STRING);
		if (!size.equals("")) {
			// secondPieSize must be an integer string here; a value such as 75.5 makes
			// Integer.valueOf throw NumberFormatException.
			ofPieSpecific.setSecondPlotSize(Integer.valueOf(size));
		}
		
		
		return ofPieSpecific;
	}

	private DoughnutChart.Builder getDoughnutChart(Node doughnutChartNode, ChartDetails.Builder chartDetails,
			Map presProps) throws Exception {
		DoughnutChart.Builder doughnutChart = DoughnutChart.newBuilder();
		doughnutChart.setDetails(getPieChartDetails(doughnutChartNode, presProps));
		return doughnutChart;
	}

	/**
	 * Layout options for a doughnut; like the pie version it reads only the first series'
	 * explosion and needs at least one c:ser.
	 */
	private DoughnutChartSpecific.Builder getDoughnutChartSpecific(Node doughnutChartNode) throws Exception {
		DoughnutChartSpecific.Builder doughnutSpecific = DoughnutChartSpecific.newBuilder();

		int stAngle = ((Double) startAngleExpr.evaluate(doughnutChartNode, XPathConstants.NUMBER)).intValue();
		doughnutSpecific.setFirstSlideAngle(stAngle);

		// An absent holeSize evaluates to NaN and so becomes 0 rather than staying unset.
		int holeSize = ((Double) dough_HoleSizeExpr.evaluate(doughnutChartNode, XPathConstants.NUMBER)).intValue();
		doughnutSpecific.setHoleSize(holeSize);

		NodeList serList = (NodeList) serListExpr.evaluate(doughnutChartNode, XPathConstants.NODESET);
		Node serNode = serList.item(0).cloneNode(true);
		Node explodeNode = (Node) explosionValExpr.evaluate(serNode, XPathConstants.NODE);
		if (explodeNode != null) {
			int explodeVal = ((Double) valExpr.evaluate(explodeNode, XPathConstants.NUMBER)).intValue();
			doughnutSpecific.setExplosion(explodeVal);
		}

		return doughnutSpecific;
	}

	private ScatterChart.Builder getScatterChart(Node scatterChartNode, ChartDetails.Builder chartDetails, Map presProps)
			throws Exception {
		ScatterChart.Builder scatterChart = ScatterChart.newBuilder();

		String scaterTypeStr = (String) scatterTypeExpr.evaluate(scatterChartNode, XPathConstants.STRING);
		// The scatter style is mapped through a lookup table; an unknown or absent style leaves
		// the type unset.
		ScatterType scaterType = PPTXChartConstants.scatterTypeMap.get(scaterTypeStr);
		if (scaterType != null) {
			scatterChart.setType(scaterType);
		}

		scatterChart.setDetails(getScatterChartDetails(scatterChartNode, presProps));

		return scatterChart;
	}

	/**
	 * Bubble charts keep scale, size meaning and negative-bubble display on the details, and build
	 * each series through the generic getSeries, which also reads the series' c:bubbleSize.
	 */
	private BubbleChart.Builder getBubbleChart(Node bubbleChartNode, ChartDetails.Builder chartDetails, Map presProps)
			throws Exception {
		BubbleChart.Builder bubleChartObj = BubbleChart.newBuilder();
		BubbleChartDetails.Builder bubleDetail = BubbleChartDetails.newBuilder();

		String scaleValStr = (String) bubleScaleExpr.evaluate(bubbleChartNode, XPathConstants.STRING);
		if (!scaleValStr.equals("")) {
			bubleDetail.setScale(Float.valueOf(scaleValStr));
		}

		String sizeRepStr = (String) sizeRepExpr.evaluate(bubbleChartNode, XPathConstants.STRING);
		// An absent or unknown sizeRepresents falls back to AREA.
		BubbleChartDetails.RepresentBubbleSize sizeRep = PPTXChartConstants.sizeRepresentMap.get(sizeRepStr);
		if (sizeRep == null) {
			sizeRep = BubbleChartDetails.RepresentBubbleSize.AREA;
		}
		bubleDetail.setRepresentSize(sizeRep);

		// Negative bubbles are hidden unless the attribute is exactly 1; true or any other
		// spelling leaves it false.
		bubleDetail.setShowNegative(false);
		String showNegBuble = (String) showNegBubleExpr.evaluate(bubbleChartNode, XPathConstants.STRING);
		if (showNegBuble.equals("1")) {
			bubleDetail.setShowNegative(true);
		}

		NodeList serList = (NodeList) serListExpr.evaluate(bubbleChartNode, XPathConstants.NODESET);
		int serLen = serList.getLength();
		for (int i = 0; i < serLen; i++) {
			Node serNode = serList.item(i).cloneNode(true);
			BubbleChartDetails.BubbleChartSeries.Builder series = BubbleChartDetails.BubbleChartSeries.newBuilder();
			series.setDetails(getSeries(serNode, presProps));
			bubleDetail.addSeries(series);
		}
		bubleChartObj.setDetails(bubleDetail);

		return bubleChartObj;
	}

	/**
	 * Scatter series are imported as line series, so each keeps its marker and smooth flag;
	 * getSeries maps c:xVal into categories and c:yVal into values.
	 */
	private ScatterChartDetails.Builder getScatterChartDetails(Node scatterChartNode, Map presProps) throws Exception {
		ScatterChartDetails.Builder scatterChartDetail = ScatterChartDetails.newBuilder();
		NodeList serList = (NodeList) serListExpr.evaluate(scatterChartNode, XPathConstants.NODESET);
		int serSize = serList.getLength();
		for (int i = 0; i < serSize; i++) {
			Node serNode = serList.item(i).cloneNode(true);
			scatterChartDetail.addSeries(getLineChartSeries(serNode, presProps));
		}
		return scatterChartDetail;
	}

	/**
	 * Builds the second plot of an of-pie chart: the ofPieType value picks its kind through a
	 * lookup table, left unset when unknown, and getSplitData decides which points move there.
	 */
	private SecondPlot.Builder getSecondPlot(Node ofPieChartNode, Map presProps) throws Exception {
		SecondPlot.Builder secontPlot = SecondPlot.newBuilder();

		String grpType = (String) pieTypeExpr.evaluate(ofPieChartNode, XPathConstants.STRING);
		RepresentiveType repType = PPTXChartConstants.representiveTypeMap.get(grpType);
		if (repType != null)
			secontPlot.setType(repType);
		secontPlot.setData(getSplitData(ofPieChartNode, presProps));
		return secontPlot;
	}

	/**
	 * Reads how points are split into the second plot. The split type picks which single field is
	 * filled: POS takes splitPos as an int count, PERCENT and VALUE take it as a float, and CUSTOM
	 * lists the val of each c:secondPiePt. For example, split type pos with splitPos 3 gives POS
	 * and 3.
	 */
	private SplitData.Builder getSplitData(Node ofPieChartNode, Map presProps) throws Exception {
		SplitData.Builder splitData = SplitData.newBuilder();

		String splitTypeStr = (String) pieSplitTypeExpr.evaluate(ofPieChartNode, XPathConstants.STRING);
		SplitType type = PPTXChartConstants.splitTypeMap.get(splitTypeStr);
		// An unknown or absent split type returns an empty SplitData without a type.
		if (type == null)
			return splitData;

		splitData.setType(type);
		if (type == SplitType.POS) {
			// A missing splitPos evaluates to NaN, which becomes 0 for POS but stays NaN as a
			// float for PERCENT and VALUE.
			int splitVal = ((Double) pieSplitValueExpr.evaluate(ofPieChartNode, XPathConstants.NUMBER)).intValue();
			splitData.setPos(splitVal);
		} else if (type == SplitType.PERCENT) {
			float splitVal = ((Double) pieSplitValueExpr.evaluate(ofPieChartNode, XPathConstants.NUMBER)).floatValue();
			splitData.setPercent(splitVal);
		} else if (type == SplitType.VALUE) {
			float splitVal = ((Double) pieSplitValueExpr.evaluate(ofPieChartNode, XPathConstants.NUMBER)).floatValue();
			splitData.setValue(splitVal);
		} else if (type == SplitType.CUSTOM) {
			NodeList custNodeList = (NodeList) custSplitValueExpr.evaluate(ofPieChartNode, XPathConstants.NODESET);
			int len = custNodeList.getLength();
			for (int i = 0; i < len; i++) {
				Node custNode = custNodeList.item(i).cloneNode(true);
				int val = ((Double) valExpr.evaluate(custNode, XPathConstants.NUMBER)).intValue();
				splitData.addCustom(val);
			}
		}
		return splitData;
	}

	/**
	 * Each c:ser becomes a pie series carrying only the generic series details from getSeries.
	 */
	private PieChartDetails.Builder getPieChartDetails(Node chartNode, Map presProps) throws Exception {
		PieChartDetails.Builder details = PieChartDetails.newBuilder();
		NodeList serList = (NodeList) serListExpr.evaluate(chartNode, XPathConstants.NODESET);
		int len = serList.getLength();
		for (int i = 0; i < len; i++) {
			PieChartSeries.Builder series = PieChartSeries.newBuilder();
			series.setDetails(getSeries(serList.item(i).cloneNode(true), presProps));
			details.addSeries(series);
		}
		return details;
	}

	/**
	 * Reads the chart-type element's direct children that all types share: grouping, varyColors
	 * and chart-level data labels. Other children are ignored here and handled by the
	 * type-specific builders.
	 */
	private void addChartDetailsFromChartNode(Node chartNode, ChartDetails.Builder chartDetails,
			ChartLayout.ChartTypeSpecificData.Builder specificData, PlotArea.Builder plotArea, Map presProps)
			throws Exception {
		NodeList nodeList = chartNode.getChildNodes();
		int size = nodeList.getLength();
		for (int i = 0; i < size; i++) {
			Node childeNode = nodeList.item(i).cloneNode(true);
			String nodeName = childeNode.getLocalName();
			String nodeVal = null;
			// Every child's attributes are read, so each child is expected to be an element;
			// nodeVal stays null when the child has no val attribute.
			Node attrNode = childeNode.getAttributes().getNamedItem("val");
			if (attrNode != null)
				nodeVal = attrNode.getNodeValue();

			if (nodeName.equals("grouping")) {
				// The grouping value is mapped through barGroupTypeMap for every chart type, not
				// only bars.
				chartDetails.setGrouping(PPTXChartConstants.barGroupTypeMap.get(nodeVal));

				// Display the percentage values in the value axis of percent stacked charts;
				// by default only the fractional value is present
				if (chartDetails.getGrouping() == ChartField.Grouping.PERCENTSTACKED) {

					List<ChartAxis> chartAxisList = plotArea.getAxisList();
					// Rescales fractions to percentages rounded to two decimals: a major unit of
					// 0.1 becomes 10, a maximum of 1 becomes 100, and 0.3333 becomes 33.33. Only
					// value axes are changed; category, date and series axes are skipped.
					DecimalFormat dFormat = new DecimalFormat("#.##");
					for (int p = 0; p < chartAxisList.size(); p++) {

						// Each axis is copied out of the plot area as a builder, changed, and
						// written back with setAxis at the same index, because getAxisList returns
						// built messages.
						ChartAxis.Builder chartAxis = chartAxisList.get(p).toBuilder();
						if (chartAxis.hasValue()) {
							ChartAxis.ValueAxis.Builder valueAxis = chartAxis.getValue().toBuilder();
							if (valueAxis.hasMajor()) {
								float major = valueAxis.getMajor() * 100;
								major = Float.valueOf(dFormat.format(major));
								valueAxis.setMajor(major);
							}

							if (valueAxis.hasMinor()) {
								float minor = valueAxis.getMinor() * 100;
								minor = Float.valueOf(dFormat.format(minor));
								valueAxis.setMinor(minor);
							}

							if (valueAxis.hasDetails() && valueAxis.getDetails().hasScaling()) {

								AxisDetails.Scaling.Builder scaling = valueAxis.getDetails().getScaling().toBuilder();
								if (scaling.hasMax()) {

									float max = scaling.getMax() * 100;
									max = Float.valueOf(dFormat.format(max));
									scaling.setMax(max);

								}

								if (scaling.hasMin()) {
									float min = scaling.getMin() * 100;
									min = Float.valueOf(dFormat.format(min));
									scaling.setMin(min);

								}

								AxisDetails.Builder axisDetails = valueAxis.getDetails().toBuilder();
								axisDetails.setScaling(scaling);
								valueAxis.setDetails(axisDetails);

							}

							chartAxis.setValue(valueAxis);
							plotArea.setAxis(p, chartAxis);
						}
					}
				}
			} else if (nodeName.equals("varyColors")) {
				// Only the exact value 1 enables varying colours.
				boolean val = nodeVal.equals("1");
				chartDetails.setVaryColors(val);
			} else if (nodeName.equals("dLbls")) {
				// The chart-level c:dLbls is read with a point count of 1, so it yields a single
				// label slot, filled from a c:dLbl with idx 0 if one exists.
				int ptCount = 1;
				DataLabels.Builder dataLabels = getDataLabels(childeNode, ptCount, presProps);

				// The label details are split in two: shape properties and text body stay with the
				// chart details, while the remaining settings such as show flags, position,
				// separator and number format go into the layout data.
				DataLabelDetails.Builder removedLabelDatails = DataLabelDetails.newBuilder();
				DataLabelDetails.Builder dataLabelLayout = dataLabels.getDetails().toBuilder();

				if (dataLabelLayout.hasProps()) {
					removedLabelDatails.setProps(dataLabelLayout.getProps());

					dataLabelLayout.clearProps();

				}

				if (dataLabelLayout.hasTextBody()) {
					removedLabelDatails.setTextBody(dataLabelLayout.getTextBody());

					dataLabelLayout.clearTextBody();

				}

				specificData.setDatalabel(dataLabelLayout);

				dataLabels.setDetails(removedLabelDatails);

				chartDetails.setDataLabel(dataLabels);

			}
		}
	}

	/**
	 * Besides the line details, records in the layout data which optional parts exist. Up-down
	 * bars, high-low lines and drop lines each count as shown whenever their element is present,
	 * and the marker and smooth flags are true only for the value 1.
	 */
	private LineChart.Builder getLineChart(Node lineChartNode, ChartDetails.Builder chartDetails,
			ChartTypeSpecificData.Builder chartSpecific, Map presProps) throws Exception {
		LineChart.Builder lineChart = LineChart.newBuilder();
		LineChartSpecific.Builder lineSpecific = LineChartSpecific.newBuilder();

		boolean showUpDownBars = false;
		boolean showHiLowLines = false;
		boolean showDropLines = false;

		lineChart.setDetails(getLineChartDetail(lineChartNode, presProps));

		Node upDownBarNode = (Node) upDownBarsExpr.evaluate(lineChartNode, XPathConstants.NODE);
		if (upDownBarNode != null) {
			showUpDownBars = true;
			lineChart.setUpDownBars(getUpDownBars(upDownBarNode, presProps));
		}

		Node hiLowLinesNode = (Node) hiLowLinesExpr.evaluate(lineChartNode, XPathConstants.NODE);
		if (hiLowLinesNode != null) {
			showHiLowLines = true;
			// High-low lines present without c:spPr still get an empty property set, so their
			// presence is recorded on the chart as well as in the layout.
			Properties.Builder hiLowLine = Properties.newBuilder();

			Node shapPrNode = (Node) shapePropsExpr.evaluate(hiLowLinesNode, XPathConstants.NODE);
			if (shapPrNode != null) {
				PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
				hiLowLine = spPropsImporter.getShapeProp(shapPrNode, presProps);
			}

			lineChart.setHighLowLines(hiLowLine);
		}

		// Reads the chart-level c:marker, not a series marker; an absent element gives an empty
		// string and so false.
		String showMarkerVal = (String) showMarkerExpr.evaluate(lineChartNode, XPathConstants.STRING);
		boolean showMarker = showMarkerVal.equals("1");
		lineSpecific.setShowMarker(showMarker);

		String smoothVal = (String) smoothValExpr.evaluate(lineChartNode, XPathConstants.STRING);
		boolean isSmooth = smoothVal.equals("1");
		lineSpecific.setSmooth(isSmooth);

		Node dropLineNode = (Node) dropeLineExpr.evaluate(lineChartNode, XPathConstants.NODE);
		if (dropLineNode != null)
			showDropLines = true;

		lineSpecific.setShowUpDownBars(showUpDownBars);
		lineSpecific.setShowHighLowLines(showHiLowLines);
		lineSpecific.setShowDropLines(showDropLines);
		chartSpecific.setLine(lineSpecific);

		return lineChart;
	}

	/**
	 * Up and down bar appearance each come from their own c:spPr; the gap width is stored only
	 * when present.
	 */
	private LineChart.UpDownBars.Builder getUpDownBars(Node upDownBarsNode, Map presProps) throws Exception {
		LineChart.UpDownBars.Builder upDwnBar = LineChart.UpDownBars.newBuilder();

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

		Node upBarNode = (Node) upBarsPropsExpr.evaluate(upDownBarsNode, XPathConstants.NODE);
		if (upBarNode != null) {
			upDwnBar.setUpBar(spPropsImporter.getShapeProp(upBarNode, presProps));
		}

		Node downBarNode = (Node) downBarsPropsExpr.evaluate(upDownBarsNode, XPathConstants.NODE);
		if (downBarNode != null) {
			upDwnBar.setDownBar(spPropsImporter.getShapeProp(downBarNode, presProps));
		}
		String gapWidth = (String) gapWidthExpr.evaluate(upDownBarsNode, XPathConstants.STRING);
		if (!gapWidth.equals("")) {
			upDwnBar.setGap(new Double(gapWidth).floatValue());
		}

		return upDwnBar;
	}

	/**
	 * Shared by line and 3D line charts: drop-line properties when c:dropLines has c:spPr, then
	 * one line series per c:ser in document order.
	 */
	private LineChartDetails.Builder getLineChartDetail(Node lineChartNode, Map presProps) throws Exception {
		LineChartDetails.Builder lineChartDetail = LineChartDetails.newBuilder();

		Node dropLineNode = (Node) dropeLineExpr.evaluate(lineChartNode, XPathConstants.NODE);
		if (dropLineNode != null) {
			Node shapPrNode = (Node) shapePropsExpr.evaluate(dropLineNode, XPathConstants.NODE);
			if (shapPrNode != null) {
				PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
				lineChartDetail.setDropLines(spPropsImporter.getShapeProp(shapPrNode, presProps));
			}
		}

		NodeList serList = (NodeList) serListExpr.evaluate(lineChartNode, XPathConstants.NODESET);
		int size = serList.getLength();

		for (int i = 0; i < size; i++) {
			Node serNode = serList.item(i).cloneNode(true);
			lineChartDetail.addSeries(getLineChartSeries(serNode, presProps));
		}

		return lineChartDetail;
	}

	/**
	 * Adds marker and smooth settings on top of the generic series details; smooth is true only
	 * for val 1, so an absent element gives false.
	 */
	private LineChartSeries.Builder getLineChartSeries(Node serNode, Map presProps) throws Exception {
		LineChartSeries.Builder lnChartSer = LineChartSeries.newBuilder();

		lnChartSer.setDetails(getSeries(serNode, presProps));

		Node markerNode = (Node) markerExpr.evaluate(serNode, XPathConstants.NODE);
		if (markerNode != null) {
			lnChartSer.setMarker(getDataMarker(markerNode, presProps));
		}

		String smoothVal = (String) smoothValExpr.evaluate(serNode, XPathConstants.STRING);
		boolean isSmooth = smoothVal.equals("1");
		lnChartSer.setSmooth(isSmooth);

		return lnChartSer;
	}

	/**
	 * Builds a marker from c:symbol, c:size and c:spPr, each optional. The symbol is trimmed and
	 * mapped through a lookup table, and the size must be an integer string.
	 */
	private DataMarker.Builder getDataMarker(Node markerNode, Map presProps) throws Exception {
		DataMarker.Builder dataMarker = DataMarker.newBuilder();

		String symbol = ((String) markerSymbolExpr.evaluate(markerNode, XPathConstants.STRING)).trim();
		if (symbol.length() != 0) {
			dataMarker.setType(PPTXChartConstants.dataMarkerMap.get(symbol));
		}

		String markSize = (String) markerSizeExpr.evaluate(markerNode, XPathConstants.STRING);
		if (!markSize.equals("")) {
			dataMarker.setSize(Integer.parseInt(markSize));
		}

		Node markPropsNode = (Node) shapePropsExpr.evaluate(markerNode, XPathConstants.NODE);
		if (markPropsNode != null) {
			PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
			dataMarker.setProps(spPropsImporter.getShapeProp(markPropsNode, presProps));
		}

		return dataMarker;
	}

	/**
	 * Builds one axis and, as a side effect, appends its layout entry to chartLayout. Id, number
	 * format, title, cross settings, scaling, gridline properties, text and shape properties go
	 * into the details. Position, gridline presence, tick marks, label position and hidden state
	 * go into the layout, and the element's local name picks which axis kind wraps the details.
	 */
	private ChartAxis.Builder getAxis(Node axisNode, Map<String, String> axisIdMap, ChartLayout.Builder chartLayout,
			Map presProps) throws Exception {
		ChartAxis.Builder axis = ChartAxis.newBuilder();
		String axisType = axisNode.getLocalName();
		AxisDetails.Builder axisDetails = AxisDetails.newBuilder();
		AxisLayoutData.Builder axisLayout = AxisLayoutData.newBuilder();

		Node axIdsNode = (Node) axisIdExpr.evaluate(axisNode, XPathConstants.NODE);
		if (axIdsNode != null) {
			Node attrNode = axIdsNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				String axId = attrNode.getNodeValue();
				// The XML id is swapped for the UUID assigned in getPlotArea, and the same UUID
				// goes on both the details and the layout so the two can be matched.
				String axisId = axisIdMap.get(axId);
				axisDetails.setAxisId(axisId);
				axisLayout.setAxisId(axisId);
			}
		}

		Node numFmt = (Node) numFmtExpr.evaluate(axisNode, XPathConstants.NODE);
		if (numFmt != null) {
			NumberFormat numberFormat = getNumberFormat(numFmt);
			if (numberFormat != null) {
				axisDetails.setNumberFormat(numberFormat);
			}
		}

		Node titleNode = (Node) titleOnlyExpr.evaluate(axisNode, XPathConstants.NODE);
		if (titleNode != null) {
			axisDetails.setTitle(getTitleElementProps(titleNode, presProps));
			axisLayout.setTitle(getChartLayoutPosition(titleNode, presProps));
		}

		String crossAx = (String) crossAxExpr.evaluate(axisNode, XPathConstants.STRING);
		if (crossAx != null && !crossAx.equals("")) {
			// The crossing axis is also resolved through the id map, so it refers to the other
			// axis's new UUID.
			axisDetails.setCrossAxisId(axisIdMap.get(crossAx));
		}

		Node scallingNode = (Node) scallingExpr.evaluate(axisNode, XPathConstants.NODE);
		if (scallingNode != null) {
			axisDetails.setScaling(getScaling(scallingNode));

		}

		// c:crosses names a standard crossing point, which is mapped through a lookup table.
		Node crossesNode = (Node) crossesExpr.evaluate(axisNode, XPathConstants.NODE);
		if (crossesNode != null) {
			Node attrNode = crossesNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				String crossAt = attrNode.getNodeValue();
				AxisDetails.Cross.Builder cross = AxisDetails.Cross.newBuilder();
				cross.setType(PPTXChartConstants.axisCrossAtMap.get(crossAt));
				axisDetails.setCross(cross);
			}
		}

		// Read after c:crosses, so when both are present the numeric crossesAt replaces the named
		// crossing with a MANUAL one.
		Node crossesAtNode = (Node) crossesAtExpr.evaluate(axisNode, XPathConstants.NODE);
		if (crossesAtNode != null) {
			Node attrNode = crossesAtNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				float crossAt = new Double(attrNode.getNodeValue()).floatValue();
				// On axes other than a category axis, a positive value is lowered by one:
				// crossesAt 3 on a value axis stores 2, while 3 on a category axis stays 3, and
				// zero or negative values stay as they are.
				if (!axisType.equals("catAx") && crossAt > 0) {
					crossAt = crossAt - 1;
				}
				AxisDetails.Cross.Builder cross = AxisDetails.Cross.newBuilder();
				cross.setType(AxisDetails.Cross.CrossType.MANUAL);
				cross.setValue(crossAt);
				axisDetails.setCross(cross);
			}
		}

		String axPos = (String) axisPosExpr.evaluate(axisNode, XPathConstants.STRING);
		if (axPos != null && !axPos.equals("")) {
			// The axis position uses the same lookup table as legend positions and is stored on
			// both the layout and the details.
			axisLayout.setAxPos(PPTXChartConstants.legendPosMap.get(axPos));
			axisDetails.setAxPos(PPTXChartConstants.legendPosMap.get(axPos));
		}

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		Node majorGridNode = (Node) majorGridExpr.evaluate(axisNode, XPathConstants.NODE);
		if (majorGridNode != null) {
			// The gridline properties path starts from the axis, so it finds c:spPr inside the
			// gridline element; a gridline element without c:spPr still gets an empty property set
			// and is marked present in the layout.
			Node spPrNode = (Node) majorGridPropsExpr.evaluate(axisNode, XPathConstants.NODE);
			Properties.Builder props = Properties.newBuilder();
			if (spPrNode != null) {
				props = spPropsImporter.getShapeProp(spPrNode, presProps);
			}
			axisDetails.setMajorGrid(props);
			axisLayout.setMajorGrid(true);
		}

		Node minorGridNode = (Node) minorGridExpr.evaluate(axisNode, XPathConstants.NODE);
		if (minorGridNode != null) {
			Node spPrNode = (Node) minorGridPropsExpr.evaluate(axisNode, XPathConstants.NODE);
			Properties.Builder props = Properties.newBuilder();
			if (spPrNode != null) {
				props = spPropsImporter.getShapeProp(spPrNode, presProps);
			}

			axisDetails.setMinorGrid(props);
			axisLayout.setMinorGrid(true);
		}

		Node majorTickNode = (Node) majorTickMarkExpr.evaluate(axisNode, XPathConstants.NODE);
		if (majorTickNode != null) {
			Node attrNode = majorTickNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				String tickMark = attrNode.getNodeValue();
				axisLayout.setMajorTickMark(PPTXChartConstants.tickMarkTypeMap.get(tickMark));
			}
		}

		Node minorTickNode = (Node) minorTickMarkExpr.evaluate(axisNode, XPathConstants.NODE);
		if (minorTickNode != null) {
			Node attrNode = minorTickNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				String tickMark = attrNode.getNodeValue();
				axisLayout.setMinorTickMark(PPTXChartConstants.tickMarkTypeMap.get(tickMark));
			}
		}

		Node tickLblPosNode = (Node) tickLblPosExpr.evaluate(axisNode, XPathConstants.NODE);
		// Label position defaults to LOW and is replaced only when c:tickLblPos has a val.
		axisLayout.setLabelPos(ChartField.LabelPos.LOW);
		if (tickLblPosNode != null) {
			Node attrNode = tickLblPosNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				axisLayout.setLabelPos(PPTXChartConstants.labelPosMap.get(attrNode.getNodeValue()));
			}
		}

		Node deleteNode = (Node) deletePathExpr.evaluate(axisNode, XPathConstants.NODE);
		if (deleteNode != null) {
			Node attrNode = deleteNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				// Only the value 1 hides the axis; without c:delete the hidden flag stays unset.
				boolean del = attrNode.getNodeValue().equals("1");
				axisLayout.setHidden(del);
			}
		}

		// Appended in the order axes are read, so layout axis i matches plot-area axis i.
		chartLayout.addAxis(axisLayout);

		Node txPrNode = (Node) textPrExpr.evaluate(axisNode, XPathConstants.NODE);
		if (txPrNode != null) {

			TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(txPrNode,
					presProps);

			axisDetails.setTextBody(txBody);
		}

		Node spPrNode = (Node) shapePropsExpr.evaluate(axisNode, XPathConstants.NODE);
		if (spPrNode != null) {
			Properties.Builder props = spPropsImporter.getShapeProp(spPrNode, presProps);
			axisDetails.setProps(props);

		}

		// axesPath selects only these four kinds, so one branch always applies; the category and
		// value kinds also read kind-specific children.
		if (axisType.equals("catAx")) {
			ChartAxis.CategoryAxis.Builder catAx = ChartAxis.CategoryAxis.newBuilder();
			catAx.setDetails(axisDetails);
			populateCategoryAxisProps(catAx, axisNode);
			axis.setCategory(catAx);
		} else if (axisType.equals("valAx")) {
			ChartAxis.ValueAxis.Builder valAx = ChartAxis.ValueAxis.newBuilder();
			valAx.setDetails(axisDetails);

			populateValueAxisProps(valAx, axisNode, presProps);
			axis.setValue(valAx);
		} else if (axisType.equals("dateAx")) {
			ChartAxis.DateAxis.Builder dateAx = ChartAxis.DateAxis.newBuilder();
			dateAx.setDetails(axisDetails);
			axis.setDate(dateAx);
		} else if (axisType.equals("serAx")) {
			ChartAxis.SeriesAxis.Builder serAx = ChartAxis.SeriesAxis.newBuilder();
			serAx.setDetails(axisDetails);
			axis.setSeries(serAx);
		}

		return axis;
	}

	/**
	 * Reads settings that only category axes have, from direct children with a val attribute:
	 * label alignment through the horizontal alignment table, label offset as a float, and tick
	 * label and tick mark skip counts as integers.
	 */
	private void populateCategoryAxisProps(ChartAxis.CategoryAxis.Builder catAx, Node axisNode) throws Exception {
		NodeList chNodes = axisNode.getChildNodes();
		int len = chNodes.getLength();
		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			Node attrNode = chNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				String nodeVal = attrNode.getNodeValue();

				if (nodeName.equals("lblAlgn")) {
					catAx.setLblAlign(PPTXConstants.halignMap.get(nodeVal));
				} else if (nodeName.equals("lblOffset")) {
					catAx.setLblOffset(Float.parseFloat(nodeVal));
				} else if (nodeName.equals("tickLblSkip")) {
					catAx.setSkipTickLabel(Integer.parseInt(nodeVal));
				} else if (nodeName.equals("tickMarkSkip")) {
					catAx.setSkipTickMark(Integer.parseInt(nodeVal));
				}
			}
		}
	}

	/**
	 * Reads settings that only value axes have: crossBetween through a lookup table, majorUnit and
	 * minorUnit as floats, and display units. These raw units are later multiplied by 100 if a
	 * chart type in the plot area has percent-stacked grouping.
	 */
	private void populateValueAxisProps(ChartAxis.ValueAxis.Builder valAx, Node axisNode, Map presProps)
			throws Exception {
		NodeList chNodes = axisNode.getChildNodes();
		int len = chNodes.getLength();
		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			Node attrNode = chNode.getAttributes().getNamedItem("val");
			String nodeVal = null;
			if (attrNode != null) {
				nodeVal = attrNode.getNodeValue();
			}
			if (nodeVal != null) {
				if (nodeName.equals("crossBetween")) {
					valAx.setCrossBetween(PPTXChartConstants.valAxCrossBetweenMap.get(nodeVal));
				} else if (nodeName.equals("majorUnit")) {
					valAx.setMajor(new Double(nodeVal).floatValue());
				} else if (nodeName.equals("minorUnit")) {
					valAx.setMinor(new Double(nodeVal).floatValue());
				} else if (nodeName.equals("dispUnits")) {
					valAx.setDisplayUnit(getDisplayUnits(chNode, presProps));
				}
			}
		}
	}

	/**
	 * A built-in unit maps through a table, a custom unit sets type CUSTOM with its numeric
	 * factor, and c:dispUnitsLbl supplies the label title. If both unit children appear, the later
	 * one in document order sets the type.
	 */
	private ChartAxis.ValueAxis.DisplayUnit.Builder getDisplayUnits(Node displayUnitNode, Map presProps)
			throws Exception{
		ChartAxis.ValueAxis.DisplayUnit.Builder dispUnit = ChartAxis.ValueAxis.DisplayUnit.newBuilder();
		NodeList chNodes = displayUnitNode.getChildNodes();

		int len = chNodes.getLength();
		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();

			if (nodeName.equals("dispUnitsLbl")) {
				dispUnit.setLabel(getDisplayUnitTitle(chNode, presProps));
			}

			Node attrNode = chNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				String nodeVal = attrNode.getNodeValue();
				if (nodeName.equals("builtInUnit")) {
					dispUnit.setType(PPTXChartConstants.displayUnitTypeMap.get(nodeVal));
				} else if (nodeName.equals("custUnit")) {
					dispUnit.setType(ChartAxis.ValueAxis.DisplayUnit.DisplayUnitType.CUSTOM);
					dispUnit.setCustom(Float.parseFloat(nodeVal));
				}
			}
		}

		return dispUnit;
	}

	/**
	 * Reads orientation, max and min from the children of c:scaling, using each child's val
	 * attribute; an element's own node value is null, so a child without val passes null on.
	 */
	private AxisDetails.Scaling.Builder getScaling(Node scalingNode) throws Exception {
		AxisDetails.Scaling.Builder scaling = AxisDetails.Scaling.newBuilder();
		NodeList chNodes = scalingNode.getChildNodes();
		int len = chNodes.getLength();
		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			String nodeVal = chNode.getNodeValue();

			Node attrNode = chNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				nodeVal = attrNode.getNodeValue();
			}

			if (nodeName.equals("orientation")) {
				scaling.setOrient(PPTXChartConstants.chartAxisOrientationMap.get(nodeVal));
			} else if (nodeName.equals("max")) {
				scaling.setMax(new Double(nodeVal).floatValue());
			} else if (nodeName.equals("min")) {
				scaling.setMin(new Double(nodeVal).floatValue());
			}
		}
		return scaling;
	}

	/**
	 * Copies the data table's appearance plus four border and key flags; each flag is true only
	 * for val 1, and a flag element without val is stored as false.
	 */
	private DataTable.Builder getDataTable(Node dTableNode, Map presProps) throws Exception {
		DataTable.Builder dTable = DataTable.newBuilder();

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		Node propNode = (Node) shapePropsExpr.evaluate(dTableNode, XPathConstants.NODE);
		if (propNode != null) {
			Properties.Builder props = spPropsImporter.getShapeProp(propNode, presProps);
			dTable.setProps(props);
		}

		Node txPrNode = (Node) textPrExpr.evaluate(dTableNode, XPathConstants.NODE);
		if (txPrNode != null) {

			TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(txPrNode,
					presProps);

			dTable.setTextBody(txBody);
		}

		NodeList chNodes = dTableNode.getChildNodes();

		int len = chNodes.getLength();

		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			boolean nodeVal = false;
			Node attrNode = chNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				String val = attrNode.getNodeValue();
				nodeVal = val.equals("1");
			}

			if (nodeName.equals("showHorzBorder")) {
				dTable.setHorizontalBorder(nodeVal);
			} else if (nodeName.equals("showVertBorder")) {
				dTable.setVerticalBorder(nodeVal);
			} else if (nodeName.equals("showOutline")) {
				dTable.setOutline(nodeVal);
			} else if (nodeName.equals("showKeys")) {
				dTable.setLegendKeys(nodeVal);
			}
		}

		return dTable;

	}

	private void addAxisId(ChartDetails.Builder chartDetails, Map<String, String> axisIdMap) {
		for (String axisId : axisIdMap.keySet()) {
			chartDetails.addAxisId(axisIdMap.get(axisId));
		}
	}

	/**
	 * Records which axes a chart type uses by looking up each c:axId val in the id map. Ids with
	 * no mapped axis are skipped, so a chart type can end up with fewer axis ids than it lists.
	 */
	private void addAxisIdList(ChartDetails.Builder chartDetails, Map<String, String> axisIdMap, NodeList axIdList)
			throws Exception {
		int len = axIdList.getLength();
		for (int i = 0; i < len; i++) {
			Node axIdNode = axIdList.item(i).cloneNode(true);
			String axId = (String) valExpr.evaluate(axIdNode, XPathConstants.STRING);

			String axisId = axisIdMap.get(axId);
			if (axisId != null) {
				chartDetails.addAxisId(axisId);
			}
		}
	}

	/**
	 * Reads the bar direction through barTypeMap and one chart line per c:serLines child, then
	 * builds the series details. Grouping was already set on chartDetails by
	 * addChartDetailsFromChartNode.
	 */
	private BarChart.Builder getBarChart(Node barChartNode, ChartDetails.Builder chartDetails, Map presProps)
			throws Exception {
		BarChart.Builder barChart = BarChart.newBuilder();

		NodeList chNodes = barChartNode.getChildNodes();
		int len = chNodes.getLength();
		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			String nodeVal = null;
			Node attrNode = chNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				nodeVal = attrNode.getNodeValue();
			}
			if (nodeName.equals("barDir")) {
				barChart.setType(PPTXChartConstants.barTypeMap.get(nodeVal));
			} else if (nodeName.equals("serLines")) {
				barChart.addSeriesLines(getChartLines(chNode, presProps));
			}

		}

		barChart.setDetails(getBarChartDetails(barChartNode, presProps));

		return barChart;
	}

	/**
	 * Layout options for a bar chart: gap width and overlap as floats when present, and a
	 * series-line flag that is true when at least one c:serLines exists.
	 */
	private BarChartSpecific.Builder getBarChartSpecific(Node barChartNode) throws Exception {
		BarChartSpecific.Builder barSpecific = BarChartSpecific.newBuilder();

		String gapWidth = (String) gapWidthExpr.evaluate(barChartNode, XPathConstants.STRING);
		if (gapWidth != null && !gapWidth.equals("")) {
			barSpecific.setGap(Float.valueOf(gapWidth));
		}

		NodeList serNodeList = (NodeList) serLineExpr.evaluate(barChartNode, XPathConstants.NODESET);

		if (serNodeList.getLength() > 0) {
			barSpecific.setShowSeriesLine(true);
		}

		String overlap = (String) overlapExpr.evaluate(barChartNode, XPathConstants.STRING);

		if (overlap != null && !overlap.equals(""))
			barSpecific.setOverlap(Float.valueOf(overlap));

		return barSpecific;
	}

	/**
	 * 3D bars reuse the bar series builder, then read gap depth as a float and the bar shape
	 * through a lookup table from direct children.
	 */
	private Bar3DChart.Builder getBar3DChart(Node bar3dChartNode, ChartDetails.Builder chartDetails, Map presProps)
			throws Exception {
		Bar3DChart.Builder bar3DChart = Bar3DChart.newBuilder();

		bar3DChart.setDetails(getBarChartDetails(bar3dChartNode, presProps));

		NodeList chNodes = bar3dChartNode.getChildNodes();
		int len = chNodes.getLength();
		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			String nodeVal = null;
			Node attrNode = chNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				nodeVal = attrNode.getNodeValue();
			}

			if (nodeName.equals("gapDepth")) {
				bar3DChart.setDepth(Float.parseFloat(nodeVal));
			} else if (nodeName.equals("shape")) {
				bar3DChart.setShape(PPTXChartConstants.barShapeType.get(nodeVal));
			}
		}

		return bar3DChart;
	}

	private BarChartDetails.Builder getBarChartDetails(Node barChartNode, Map presProps) throws Exception {
		BarChartDetails.Builder barDetails = BarChartDetails.newBuilder();
		NodeList serList = (NodeList) serListExpr.evaluate(barChartNode, XPathConstants.NODESET);
		int len = serList.getLength();
		for (int j = 0; j < len; j++) {
			Node serNode = serList.item(j).cloneNode(true);
			barDetails.addSeries(getBarSeries(serNode, presProps));
		}
		return barDetails;
	}

	/**
	 * Wraps the generic series details with the series-level invertIfNegative flag, which is true
	 * only for val 1.
	 */
	private BarChartSeries.Builder getBarSeries(Node serNode, Map presProps) throws Exception {
		BarChartSeries.Builder barSer = BarChartSeries.newBuilder();
		SeriesDetails.Builder series = getSeries(serNode, presProps);
		NodeList chNodes = serNode.getChildNodes();
		int len = chNodes.getLength();
		String val = (String) invertIfNegativeExpr.evaluate(serNode, XPathConstants.STRING);
		boolean invertIfNegative = val.equals("1");
		barSer.setInvertColorIfNegative(invertIfNegative);
		barSer.setDetails(series);
		return barSer;
	}

	/**
	 * Builds the details every chart type shares for one c:ser: name, categories, values, shape
	 * properties, bubble sizes, per-point overrides and data labels. The point count read first
	 * sizes the category, value, data-point and label lists, so all of them line up by index.
	 */
	private SeriesDetails.Builder getSeries(Node serNode, Map presProps) throws Exception {

		String ptCountVal = (String) ptCountValExpr.evaluate(serNode, XPathConstants.STRING);
		if (ptCountVal.equals("")) {
			ptCountVal = (String) ptCountYValRefExpr.evaluate(serNode, XPathConstants.STRING);
			if (ptCountVal.equals("")) {
				ptCountVal = (String) ptCountYValLitExpr.evaluate(serNode, XPathConstants.STRING);
				if (ptCountVal.equals("")) {
					ptCountVal = (String) numLitCountValExpr.evaluate(serNode, XPathConstants.STRING);
					if (ptCountVal.equals("")) {
						logger.log(Level.INFO, "@@@@@@@ ptCount of series node is empty ");

						// A series with no point count in any of the four places aborts the chart,
						// because every list below needs a length.
						throw new Exception("ptCount of series node is empty");
					}
				}
			}
		}
		int ptCount = Integer.parseInt(ptCountVal);

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

		SeriesDetails.Builder series = SeriesDetails.newBuilder();

		Node txNode = (Node) txEleExpr.evaluate(serNode, XPathConstants.NODE);
		if (txNode != null) {
			series.setTx(getSeriesText(txNode));
		}

		Node catNode = (Node) catSerExpr.evaluate(serNode, XPathConstants.NODE);

		if (catNode != null) {
			series.setCat(getCategory(catNode, ptCount));
		} else {
			// Without c:cat the categories default to the point indexes 0, 1, 2 and so on, one per
			// point.
			series.setCat(getLineCategoryWithIndex(ptCount));
		}

		Node valNode = (Node) valSerExpr.evaluate(serNode, XPathConstants.NODE);
		if (valNode != null) {
			series.setVal(getSeriesValue(valNode, ptCount));

		}

		Node spPrNode = (Node) shapePropsExpr.evaluate(serNode, XPathConstants.NODE);
		if (spPrNode != null) {
			Properties.Builder props = spPropsImporter.getShapeProp(spPrNode, presProps);
			series.setProps(props);
		}

		// Scatter and bubble series carry c:xVal and c:yVal instead; when present they replace
		// whatever categories and values were set above.
		Node xValNode = (Node) xValExpr.evaluate(serNode, XPathConstants.NODE);

		if (xValNode != null) {
			series.setCat(getCategory(xValNode, ptCount));
		}

		Node yValNode = (Node) yValExpr.evaluate(serNode, XPathConstants.NODE);
		if (yValNode != null) {
			series.setVal(getSeriesValue(yValNode, ptCount));
		}

		Node bubleSizeNode = (Node) bubleSizeExpr.evaluate(serNode, XPathConstants.NODE);

		if (bubleSizeNode != null) {
			series.setBubbleSize(getBubbleSize(bubleSizeNode, ptCount, presProps));
		}

		NodeList dPtNodeList = (NodeList) dataPointExpr.evaluate(serNode, XPathConstants.NODESET);
		// The data-point list is as long as the larger of ptCount and the number of c:dPt entries.
		// With ptCount 4 and c:dPt entries for idx 0 and 3, the list is built, empty, empty,
		// built. With ptCount 3 and five c:dPt entries it has five slots, and any entry whose idx
		// falls outside the slots is dropped.
		int dataPointLength = dPtNodeList.getLength() > ptCount ? dPtNodeList.getLength() : ptCount;

		if (dPtNodeList.getLength() > 0) {
			Map<Integer, DataPoint.Builder> dataPointMap = populateDataPointMap(dPtNodeList, presProps);

			for (int i = 0; i < dataPointLength; i++) {

				DataPoint.Builder dataPointObj = dataPointMap.get(i);
				if (dataPointObj != null) {
					series.addDataPoint(dataPointObj);
				} else {
					series.addDataPoint(getEmptyDataPoint());
				}

			}
		} else {
			for (int j = 0; j < dataPointLength; j++) {
				series.addDataPoint(getEmptyDataPoint());
			}
		}

		// Series labels get one slot per data point, using the same length as the data-point list.
		Node dLabelsNode = (Node) dLabelsExpr.evaluate(serNode, XPathConstants.NODE);
		if (dLabelsNode != null) {
			series.setDataLabel(getDataLabels(dLabelsNode, dataPointLength, presProps));
		}

		return series;
	}

	/**
	 * An empty placeholder keeps every later point at its own index.
	 */
	private DataPoint.Builder getEmptyDataPoint() {
		return DataPoint.newBuilder();
	}

	/**
	 * Bubble sizes come from c:numLit when present, else from getSeriesValue, which tries
	 * c:numRef; either way ptCount entries are produced.
	 */
	private SeriesValue.Builder getBubbleSize(Node bubleSizeNode, int ptCount, Map presProps) throws Exception {
		SeriesValue.Builder val = SeriesValue.newBuilder();

		Node numLitNode = (Node) numLitExpr.evaluate(bubleSizeNode, XPathConstants.NODE);

		if (numLitNode != null) {
			NumberReference.Builder numRef = NumberReference.newBuilder();
			val.setNumRef(getNumberReference(numLitNode, ptCount));
			return val;
		}

		return getSeriesValue(bubleSizeNode, ptCount);
	}

	/**
	 * Builds one point override from its c:dPt: invert-if-negative (true only for val 1), marker,
	 * shape properties and an explosion truncated to an int.
	 */
	private DataPoint.Builder getDataPoint(Node dataPointNode, Map presProps) throws Exception {
		DataPoint.Builder dataPointObj = DataPoint.newBuilder();
		String val = (String) invertIfNegativeExpr.evaluate(dataPointNode, XPathConstants.STRING);
		boolean invertIfNegative = val.equals("1");

		dataPointObj.setInvertColorIfNegative(invertIfNegative);

		Node markerNode = (Node) markerExpr.evaluate(dataPointNode, XPathConstants.NODE);
		if (markerNode != null) {
			dataPointObj.setMarker(getDataMarker(markerNode, presProps));
		}

		Node spPrNode = (Node) shapePropsExpr.evaluate(dataPointNode, XPathConstants.NODE);
		if (spPrNode != null) {
			PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
			Properties.Builder props = spPropsImporter.getShapeProp(spPrNode, presProps);
			dataPointObj.setProps(props);
		}
		Node explodeNode = (Node) explosionValExpr.evaluate(dataPointNode, XPathConstants.NODE);
		if (explodeNode != null) {
			int explodeVal = ((Double) valExpr.evaluate(explodeNode, XPathConstants.NUMBER)).intValue();
			dataPointObj.setExplosion(explodeVal);
		}

		return dataPointObj;
	}

	/**
	 * A series name comes either from c:strRef, keeping the formula and only the first cached
	 * value, or from a literal c:v directly under c:tx. The literal branch expects that c:v to
	 * exist.
	 */
	private SeriesText.Builder getSeriesText(Node textNode) throws Exception {
		SeriesText.Builder tx = SeriesText.newBuilder();
		Node strRefNode = (Node) strRefExpr.evaluate(textNode, XPathConstants.NODE);
		if (strRefNode != null) {
			StringReference.Builder strRef = StringReference.newBuilder();
			Node formulaNode = (Node) seriesFormulaExpr.evaluate(strRefNode, XPathConstants.NODE);
			Node valNode = (Node) strRefValExpr.evaluate(strRefNode, XPathConstants.NODE);
			if (formulaNode != null) {
				strRef.setFormula(formulaNode.getTextContent());
			}
			if (valNode != null) {
				StringCache.Builder strCache = StringCache.newBuilder();
				strCache.setT(valNode.getTextContent());
				strRef.addStringCache(strCache);
			}
			tx.setStrRef(strRef);
		} else {
			StringReference.Builder strRef = StringReference.newBuilder();
			Node ptValNode = (Node) ptValueExpr.evaluate(textNode, XPathConstants.NODE);
			String val = ptValNode.getTextContent();
			StringCache.Builder strCache = StringCache.newBuilder();
			strCache.setT(val);
			strRef.addStringCache(strCache);
			tx.setStrRef(strRef);
		}
		return tx;
	}

	/**
	 * Connector, series or leader lines: with c:spPr the line is CUSTOM and carries those
	 * properties, otherwise it is STD with no properties.
	 */
	private ChartLine.Builder getChartLines(Node parentNode, Map presProps) throws Exception {
		ChartLine.Builder chartLine = ChartLine.newBuilder();
		Node propNode = (Node) shapePropsExpr.evaluate(parentNode, XPathConstants.NODE);
		if (propNode != null) {
			PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
			Properties.Builder props = spPropsImporter.getShapeProp(propNode, presProps);
			chartLine.setCustom(props);
			chartLine.setType(ChartLine.ChartLinePropsType.CUSTOM);
		} else {
			chartLine.setType(ChartLine.ChartLinePropsType.STD);
		}

		return chartLine;
	}

	/**
	 * Numeric categories equal to the point indexes: for count 3 the cache is 0, 1, 2, and for 0
	 * it is empty but still typed NUM.
	 */
	private Category.Builder getLineCategoryWithIndex(int count) {
		Category.Builder cat = Category.newBuilder();
		cat.setType(ElementType.NUM);
		NumberReference.Builder numRef = NumberReference.newBuilder();
		for (int j = 0; j < count; j++) {
			NumberCache.Builder numCache = NumberCache.newBuilder();
			numCache.setN(j);
			numRef.addNumberCache(numCache);
		}
		cat.setNumRef(numRef);
		return cat;
	}

	/**
	 * Tries the category sources in a fixed order (string reference, number reference, string
	 * literal, number literal) and uses the first found. If none exists, the category is returned
	 * without a type or data.
	 */
	private Category.Builder getCategory(Node catNode, int ptCount) throws Exception {
		Category.Builder cat = Category.newBuilder();

		Node strRefNode = (Node) strRefExpr.evaluate(catNode, XPathConstants.NODE);
		if (strRefNode != null) {
			cat.setType(ElementType.STR);
			cat.setStrRef(getStringReference(strRefNode, ptCount));
		} else {
			Node numRefNode = (Node) numRefExpr.evaluate(catNode, XPathConstants.NODE);
			if (numRefNode != null) {
				cat.setType(ElementType.NUM);
				cat.setNumRef(getNumberReference(numRefNode, ptCount));
			} else {
				// String literals ignore ptCount and the points' idx attributes: values are taken
				// in document order, so a sparse literal list is packed together.
				Node strLitNode = (Node) strLitExpr.evaluate(catNode, XPathConstants.NODE);
				if (strLitNode != null) {
					StringReference.Builder strRef = StringReference.newBuilder();
					String[] vals = getStringLiterals(strLitNode);
					int count = vals.length;
					for (int j = 0; j < count; j++) {
						StringCache.Builder strCache = StringCache.newBuilder();
						strCache.setT(vals[j]);
						strRef.addStringCache(strCache);
					}
					cat.setType(ElementType.STR);
					cat.setStrRef(strRef);
				} else {
					Node numLitNode = (Node) numLitExpr.evaluate(catNode, XPathConstants.NODE);
					if (numLitNode != null) {
						NumberReference.Builder numRef = NumberReference.newBuilder();
						cat.setType(ElementType.NUM);
						cat.setNumRef(getNumberReference(numLitNode, ptCount));
					}
				}
			}
		}

		return cat;
	}

	/**
	 * Values come from c:numRef or else c:numLit, both through getNumberReference, so missing
	 * points are filled the same way; with neither, an empty value is returned.
	 */
	private SeriesValue.Builder getSeriesValue(Node valNode, int ptCount) throws Exception {
		SeriesValue.Builder val = SeriesValue.newBuilder();
		Node numRefNode = (Node) numRefExpr.evaluate(valNode, XPathConstants.NODE);
		if (numRefNode != null) {
			val.setNumRef(getNumberReference(numRefNode, ptCount));
		} else {
			Node numLitNode = (Node) numLitExpr.evaluate(valNode, XPathConstants.NODE);
			if (numLitNode != null) {
				val.setNumRef(getNumberReference(numLitNode, ptCount));
			}
		}
		return val;
	}

	/**
	 * Builds the labels of a c:dLbls element: an optional custom leader line, exactly ptCount
	 * label slots, and the shared label details. Slot i holds the c:dLbl whose idx is i, or an
	 * empty label; a c:dLbl with idx at or above ptCount is left out.
	 */
	private DataLabels.Builder getDataLabels(Node dLblsNode, int ptCount, Map presProps) throws Exception {
		DataLabels.Builder dataLabels = DataLabels.newBuilder();
		Node chartLinePropNode = (Node) leaderLinePropExpr.evaluate(dLblsNode, XPathConstants.NODE);

		if (chartLinePropNode != null) {
			PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
			ChartLine.Builder chartline = ChartLine.newBuilder();
			chartline.setType(ChartLine.ChartLinePropsType.CUSTOM);
			chartline.setCustom(spPropsImporter.getShapeProp(chartLinePropNode, presProps));
			dataLabels.setLeaderLine(chartline);
		}
	
		Map<Integer, DataLabel.Builder> lableMap = getDataLable(dLblsNode, presProps);
		for (int i = 0; i < ptCount; i++) {
			DataLabel.Builder lbl = lableMap.get(i);
			if (lbl == null) {
				lbl = DataLabel.newBuilder();
			}
			dataLabels.addLabels(lbl);
		}
		dataLabels.setDetails(getDataLabelDetails(dLblsNode, presProps));
		return dataLabels;
	}

	/**
	 * Keys each c:dLbl by its idx; a missing idx evaluates to NaN and so becomes 0, and a repeated
	 * idx keeps the last label.
	 */
	private Map<Integer, DataLabel.Builder> getDataLable(Node lablesNode, Map presProps) throws Exception {
		Map<Integer, DataLabel.Builder> lableMap = new HashMap<Integer, DataLabel.Builder>();
		NodeList labels = (NodeList) labelsExpr.evaluate(lablesNode, XPathConstants.NODESET);
		int labelsLen = labels.getLength();
		for (int j = 0; j < labelsLen; j++) {
			Node labelNode = labels.item(j).cloneNode(true);
			int idx = ((Double) sectionIdxExpr.evaluate(labelNode, XPathConstants.NUMBER)).intValue();
			lableMap.put(idx, getDataLabel(labelNode, presProps));
		}
		return lableMap;
	}

	/**
	 * Reads display settings shared by c:dLbls and c:dLbl: appearance, text body, position, the
	 * show flags, separator and number format. Each show flag is true only for val 1; a show
	 * element without val is stored as false, and an absent one stays unset.
	 */
	private DataLabelDetails.Builder getDataLabelDetails(Node dLblsNode, Map presProps) throws Exception {
		DataLabelDetails.Builder details = DataLabelDetails.newBuilder();

		Node propNode = (Node) shapePropsExpr.evaluate(dLblsNode, XPathConstants.NODE);
		if (propNode != null) {
			PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
			Properties.Builder props = spPropsImporter.getShapeProp(propNode, presProps);
			details.setProps(props);
		}

		Node txPrNode = (Node) textPrExpr.evaluate(dLblsNode, XPathConstants.NODE);

		if (txPrNode != null) {

			TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(txPrNode,
					presProps);

			details.setTextBody(txBody);
		}
		// The position is set only when c:dLblPos has a non-empty val, mapped through a lookup
		// table.
		String labelPos = (String) dataLabelPosExpr.evaluate(dLblsNode, XPathConstants.STRING);
		if (labelPos != null && labelPos.length() > 0) {
			details.setPos(PPTXChartConstants.dataLabelPosMap.get(labelPos));
		}

		NodeList chNodes = dLblsNode.getChildNodes();
		int len = chNodes.getLength();
		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			boolean nodeVal = false;
			Node attrNode = chNode.getAttributes().getNamedItem("val");
			if (attrNode != null) {
				String val = attrNode.getNodeValue();
				nodeVal = val.equals("1");
			}

			if (nodeName.equals("showLegendKey")) {
				details.setLegendKey(nodeVal);
			} else if (nodeName.equals("showVal")) {
				details.setValue(nodeVal);
			} else if (nodeName.equals("showCatName")) {
				details.setCategoryName(nodeVal);
			} else if (nodeName.equals("showSerName")) {
				details.setSeriesName(nodeVal);
			} else if (nodeName.equals("showPercent")) {
				details.setPercent(nodeVal);
			} else if (nodeName.equals("showBubbleSize")) {
				details.setBubbleSize(nodeVal);
			} else if (nodeName.equals("showLeaderLines")) {
				details.setLeaderLine(nodeVal);
			} else if (nodeName.equals("separator")) {
				// The separator comes from the element's text content, not from a val attribute.
				details.setSep(getSeparator(chNode.getTextContent()));

			}else if (nodeName.equals("numFmt")) {
				
				NumberFormat numberFormat = getNumberFormat(chNode);
				if (numberFormat != null) {
					details.setNumberFormat(numberFormat);
				}
				
			}
		}

		return details;
	}

	/**
	 * Trims one space from the start, or failing that from the end, but never reduces a string to
	 * empty: ", " becomes ",", " ; " becomes "; " and a single space stays a space. The trimmed
	 * text is mapped to a known type, else ANY, and is kept either way.
	 */
	private Separator.Builder getSeparator(String separator) throws Exception {
		String sepStr = separator;
		if (sepStr.startsWith(" ") && sepStr.length() > 1) {
			sepStr = sepStr.substring(1);
		} else if (sepStr.endsWith(" ") && sepStr.length() > 1) {
			sepStr = sepStr.substring(0, sepStr.length() - 1);
		}

		Separator.Builder separ = Separator.newBuilder();
		Separator.SeparatorType type = PPTXChartConstants.labelSeparatorMap.get(sepStr);
		if (type == null) {
			type = Separator.SeparatorType.ANY;
		}
		separ.setType(type);
		separ.setT(sepStr);
		return separ;
	}

	/**
	 * Holds a single label's details, manual position and custom text; the text is read only when
	 * c:tx exists, from its rich body or string reference.
	 */
	private DataLabel.Builder getDataLabel(Node labelNode, Map presProps) throws Exception {
		DataLabel.Builder label = DataLabel.newBuilder();
		label.setDetails(getDataLabelDetails(labelNode, presProps));
		ManualLayout.Builder layout = getManualLayout(labelNode);
		if (layout != null) {
			label.setLayout(layout);
		}
		Node txNode = (Node) chartTextExpr.evaluate(labelNode, XPathConstants.NODE);
		if (txNode != null) {
			ChartText.Builder chartTx = getChartText(labelNode, presProps);
			if (chartTx != null) {
				label.setTx(chartTx);
			}
		}
		return label;
	}

	/**
	 * A display-unit label is a title element plus its own manual layout and overlay flag, with
	 * overlay true for 1 or true. getManualLayout never returns null, so a layout is always set,
	 * and it is empty when there is no c:manualLayout.
	 */
	private TitleElement.Builder getDisplayUnitTitle(Node  titleNode, Map presProps)throws Exception {
		TitleElement.Builder title = getTitleElementProps(titleNode,presProps);
		ManualLayout.Builder layout = getManualLayout(titleNode);
		if (layout != null) {
			title.setLayout(layout);
		}

		String valStr = (String) legendOverlayExpr.evaluate(titleNode, XPathConstants.STRING);
		boolean isOverlay = (valStr.equals("1") || valStr.equals("true"));
		title.setOverlay(isOverlay);
		
		
		return title;
	}
	
	
	/**
	 * Title appearance and text: explicit text from c:tx wins; otherwise a c:txPr alone still
	 * yields a RICH text carrying only its formatting body.
	 */
	private TitleElement.Builder getTitleElementProps(Node titleNode, Map presProps) throws Exception {
		TitleElement.Builder title = TitleElement.newBuilder();

		Node propNode = (Node) shapePropsExpr.evaluate(titleNode, XPathConstants.NODE);
		if (propNode != null) {
			PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
			Properties.Builder props = spPropsImporter.getShapeProp(propNode, presProps);
			title.setProps(props);
		}

		Node txNode = (Node) chartTextExpr.evaluate(titleNode, XPathConstants.NODE);
		if (txNode != null) {
			ChartText.Builder chartTx = getChartText(titleNode, presProps);
			if (chartTx != null)
				title.setTx(chartTx);
		} else {
			Node txPrNode = (Node) textPrExpr.evaluate(titleNode, XPathConstants.NODE);
			if (txPrNode != null) {
				ChartText.Builder chartTx = ChartText.newBuilder();
				TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter()
						.getTextBody(txPrNode, presProps);
				chartTx.setType(ChartText.TextType.RICH);
				chartTx.setRich(txBody);
				title.setTx(chartTx);
			}
		}
		return title;
	}

	/**
	 * Shared by the title and legend: a legendPos wins over an axPos, overlay is true for val 1 or
	 * true, and the manual layout is attached whether or not one exists.
	 */
	private ChartLayout.ChartLayoutPosition.Builder getChartLayoutPosition(Node titleNode, Map presProps)
			throws Exception {
		ChartLayout.ChartLayoutPosition.Builder layoutPos = ChartLayout.ChartLayoutPosition.newBuilder();
		String legendPos = (String) legendPosExpr.evaluate(titleNode, XPathConstants.STRING);
		String axPos = (String) axisPosExpr.evaluate(titleNode, XPathConstants.STRING);
		if (legendPos != null && !legendPos.equals("")) {
			layoutPos.setPos(PPTXChartConstants.legendPosMap.get(legendPos));
		}else if (axPos != null && !axPos.equals("")) {
			layoutPos.setPos(PPTXChartConstants.legendPosMap.get(axPos));
		}

		String valStr = (String) legendOverlayExpr.evaluate(titleNode, XPathConstants.STRING);
		boolean isOverlay = (valStr.equals("1") || valStr.equals("true"));
		layoutPos.setOverlay(isOverlay);
		ManualLayout.Builder layout = getManualLayout(titleNode);
		if (layout != null)
			layoutPos.setLayout(layout);

		return layoutPos;
	}

	/**
	 * Converts c:layout/c:manualLayout into left, top, width and height values, each with its own
	 * mode, plus the layout target. It always returns a builder: with no manual layout it is
	 * empty, and otherwise all four values are set even when their children are absent.
	 */
	private ManualLayout.Builder getManualLayout(Node parentNode) throws Exception {
		ManualLayout.Builder layout = ManualLayout.newBuilder();
		Node manualLayoutNode = (Node) manualLayoutExpr.evaluate(parentNode, XPathConstants.NODE);
		if (manualLayoutNode != null) {
			NodeList chNodes = manualLayoutNode.getChildNodes();
			int len = chNodes.getLength();
			ManualLayout.LayoutValue.Builder xVal = ManualLayout.LayoutValue.newBuilder();
			ManualLayout.LayoutValue.Builder yVal = ManualLayout.LayoutValue.newBuilder();
			ManualLayout.LayoutValue.Builder wVal = ManualLayout.LayoutValue.newBuilder();
			ManualLayout.LayoutValue.Builder hVal = ManualLayout.LayoutValue.newBuilder();
			for (int j = 0; j < len; j++) {
				Node chNode = chNodes.item(j).cloneNode(true);
				String nodeName = chNode.getLocalName();
				String nodeVal = null;
				Node attrNode = chNode.getAttributes().getNamedItem("val");
				if (attrNode != null) {
					nodeVal = attrNode.getNodeValue();
				}

				if (nodeName.equals("xMode")) {
					xVal.setMode(PPTXChartConstants.chartLayoutModeMap.get(nodeVal));
				} else if (nodeName.equals("yMode")) {
					yVal.setMode(PPTXChartConstants.chartLayoutModeMap.get(nodeVal));
				} else if (nodeName.equals("wMode")) {
					wVal.setMode(PPTXChartConstants.chartLayoutModeMap.get(nodeVal));
				} else if (nodeName.equals("hMode")) {
					hVal.setMode(PPTXChartConstants.chartLayoutModeMap.get(nodeVal));
				} else if (nodeName.equals("x")) {
					// x, y, w and h are parsed as doubles and then narrowed to float.
					xVal.setVal(new Double(nodeVal).floatValue());
				} else if (nodeName.equals("y")) {
					yVal.setVal(new Double(nodeVal).floatValue());
				} else if (nodeName.equals("w")) {
					wVal.setVal(new Double(nodeVal).floatValue());
				} else if (nodeName.equals("h")) {
					hVal.setVal(new Double(nodeVal).floatValue());
				} else if (nodeName.equals("layoutTarget")) {
					layout.setTarget(PPTXChartConstants.chartLayoutTargetMap.get(nodeVal));
				}

			}
			layout.setLeft(xVal);
			layout.setTop(yVal);
			layout.setWidth(wVal);
			layout.setHeight(hVal);
		}
		return layout;
	}

	/**
	 * Rich text under c:tx/c:rich is preferred; otherwise a c:tx/c:strRef yields a string
	 * reference. With neither, the returned text has no type or content.
	 */
	private ChartText.Builder getChartText(Node parentNode, Map presProps) throws Exception {
		ChartText.Builder chartTx = ChartText.newBuilder();

		Node richTxNode = (Node) chartRichTextExpr.evaluate(parentNode, XPathConstants.NODE);
		if (richTxNode != null) {
			TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(richTxNode,
					presProps);

			chartTx.setType(ChartText.TextType.RICH);
			chartTx.setRich(txBody);
		} else {
			Node strRefNode = (Node) strRefExpr.evaluate(parentNode, XPathConstants.NODE);
			if (strRefNode != null) {
				// Called with the parent and a count of 1, so the reference always has exactly one
				// cache entry.
				StringReference.Builder strRef = getStringReference(parentNode, 1);
				chartTx.setStrRef(strRef);
			}
		}
		return chartTx;
	}

	/**
	 * Copies the formula and produces exactly ptCount cached strings, placing each c:pt by its
	 * idx. Missing indexes become empty strings and indexes at or beyond ptCount are dropped: with
	 * ptCount 3 and points at idx 0 and 2, the cache is first, empty, third.
	 */
	private StringReference.Builder getStringReference(Node strRefNode, int ptCount) throws Exception {
		StringReference.Builder strRef = StringReference.newBuilder();
		Node formulaNode = (Node) seriesFormulaExpr.evaluate(strRefNode, XPathConstants.NODE);
		if (formulaNode != null) {
			strRef.setFormula(formulaNode.getTextContent());
		}
		NodeList strListNodes = (NodeList) cacheStrListExpr.evaluate(strRefNode, XPathConstants.NODESET);
		int len = strListNodes.getLength();

		Map<Integer, String> idxValMap = populatePointIndexAndValue(strListNodes);

		for (int j = 0; j < ptCount; j++) {
			String text = "";
			if (idxValMap.get(j) != null)
				text = idxValMap.get(j);
			StringCache.Builder strCache = StringCache.newBuilder();
			strCache.setT(text);
			strRef.addStringCache(strCache);
		}
		return strRef;
	}

	/**
	 * Returns the text of each point in document order; a literal with no points gives an empty
	 * array.
	 */
	private String[] getStringLiterals(Node rowTypeNode) throws Exception {
		NodeList nodeList = (NodeList) valuesExpr.evaluate(rowTypeNode, XPathConstants.NODESET);
		int len = nodeList.getLength();
		String[] values = new String[len];
		for (int j = 0; j < len; j++) {
			Node n = nodeList.item(j).cloneNode(true);
			values[j] = n.getNodeValue();
		}
		return values;
	}

	/**
	 * Copies the formula and format code, then produces exactly ptCount numbers placed by each
	 * c:pt's idx; indexes at or beyond ptCount are dropped.
	 */
	private NumberReference.Builder getNumberReference(Node numRefNode, int ptCount) throws Exception {
		NumberReference.Builder numRef = NumberReference.newBuilder();
		Node formulaNode = (Node) seriesFormulaExpr.evaluate(numRefNode, XPathConstants.NODE);
		if (formulaNode != null) {
			numRef.setFormula(formulaNode.getTextContent());
		}
		Node numCacheNode = (Node) numCacheExpr.evaluate(numRefNode, XPathConstants.NODE);
		// A c:numLit has no c:numCache; its format code and points are its own children, so the
		// literal node itself is read instead.
		if (numCacheNode == null) {
			numCacheNode = numRefNode;
		}
		Node formatCode = (Node) numFormatExpr.evaluate(numCacheNode, XPathConstants.NODE);
		if (formatCode != null) {
			numRef.setCode(formatCode.getTextContent());
		}

		NodeList numPtListNodes = (NodeList) pointExpr.evaluate(numCacheNode, XPathConstants.NODESET);

		Map<Integer, String> idxValMap = populatePointIndexAndValue(numPtListNodes);

		for (int i = 0; i < ptCount; i++) {
			Float mapVal = Float.MIN_VALUE;
			// Missing indexes keep Float.MIN_VALUE, the smallest positive float, not zero or a
			// negative number. With ptCount 3 and points at idx 0 and 1, the third entry is
			// Float.MIN_VALUE, and a non-numeric cached value makes Float.valueOf throw.
			if (idxValMap.get(i) != null)
				mapVal = Float.valueOf(idxValMap.get(i));

			NumberCache.Builder numCache = NumberCache.newBuilder();
			numCache.setN(mapVal);
			numRef.addNumberCache(numCache);
		}

		return numRef;
	}

	/**
	 * Maps each point's idx to its c:v text; a repeated idx keeps the last value, and a point
	 * without idx or without c:v throws.
	 */
	private Map<Integer, String> populatePointIndexAndValue(NodeList numPtNodes) throws Exception {
		Map<Integer, String> idxValMap = new HashMap<Integer, String>();

		int len = numPtNodes.getLength();

		for (int i = 0; i < len; i++) {
			Node pointNode = numPtNodes.item(i).cloneNode(true);
			String ptValIdxStr = (String) ptIdxValExpr.evaluate(pointNode, XPathConstants.STRING);

			int ptValIdx = Integer.parseInt(ptValIdxStr);
			Node ptValNode = (Node) ptValueExpr.evaluate(pointNode, XPathConstants.NODE);
			String val = ptValNode.getTextContent();
			idxValMap.put(ptValIdx, val);
		}
		return idxValMap;
	}

	/**
	 * Keys each built point override by the val of its c:idx; a repeated idx keeps the last, and a
	 * missing idx makes parseInt throw.
	 */
	private Map<Integer, DataPoint.Builder> populateDataPointMap(NodeList dPtNodeList, Map presProps) throws Exception {
		Map<Integer, DataPoint.Builder> dataPointMap = new HashMap<Integer, DataPoint.Builder>();

		int len = dPtNodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node dPtNode = dPtNodeList.item(i).cloneNode(true);
			String idxStr = (String) seriesIndexExpr.evaluate(dPtNode, XPathConstants.STRING);
			int idxVal = Integer.parseInt(idxStr);
			dataPointMap.put(idxVal, getDataPoint(dPtNode, presProps));
		}

		return dataPointMap;
	}

	private String getAxisText(Node axisNode, Map presProps) throws Exception {
		Node txBodyNode = (Node) axisTextExpr.evaluate(axisNode, XPathConstants.NODE);
		if (txBodyNode == null) {
			return null;
		}
		TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(txBodyNode,
				presProps);
		String text = ConversionProtoUtil.getTextBodyText(txBody);
		return text;
	}
	
	/**
	 * Translates a spreadsheet-style format code from its formatCode attribute into the structured
	 * number format. General becomes REGULAR; otherwise only the part before the first semicolon
	 * is inspected, trying thousands grouping, a percent suffix, a fraction slash and then a
	 * currency. For example 0.00% gives PERCENTAGE with 2 decimals, #,##0.0 gives DECIMAL_NUMBER
	 * with 1 decimal and grouping, and # ??/?? gives a two-digit fraction.
	 */
	private NumberFormat getNumberFormat(Node numFmtNode) {
		NumberFormat.Builder numberFormat = NumberFormat.newBuilder();
		String value = numFmtNode.getAttributes().getNamedItem("formatCode").getNodeValue();

		if (value.equalsIgnoreCase("General")) {
			numberFormat.setType(NumberFormat.NumberFormatType.REGULAR);
			return numberFormat.build();
		}

		// positive and negative values need to be separated by ;
		String positiveVal = value;
		String negativeVal = value;
		int sepIndex = value.indexOf(";");
		if (sepIndex >= 0) {
			positiveVal = value.substring(0, sepIndex);
			negativeVal = value.substring(sepIndex + 1);
		}
		int decimalvalue = getDecimalPlaceValue(positiveVal);

		if (positiveVal.contains("#,###,##0")) {
			numberFormat.setSeparateByThousand(true);
			numberFormat.setThousandSeperatorType(NumberFormat.ThousandSeparatorType.INTERNATIONAL);
		} else if (positiveVal.contains("#,##0")) {
			numberFormat.setSeparateByThousand(true);
			numberFormat.setThousandSeperatorType(NumberFormat.ThousandSeparatorType.INTERNATIONAL);
		}

		if (positiveVal.endsWith("%")) {
			numberFormat.setType(NumberFormat.NumberFormatType.PERCENTAGE);
			numberFormat.setDecimalPlaces(decimalvalue);
			return numberFormat.build();
		}

		// A fraction code that getFractionNumberFormat cannot classify returns null here, and both
		// callers then store no number format.
		if (positiveVal.contains("/")) {
			return getFractionNumberFormat(positiveVal, numberFormat);
		}

		numberFormat.setType(NumberFormat.NumberFormatType.DECIMAL_NUMBER);
		numberFormat.setDecimalPlaces(decimalvalue);

		// The currency text is handed to PPTXConstants, which reports whether it is supported and
		// where and how it appears; only a supported currency is attached.
		String currency = getCurrency(positiveVal);
		HashMap currencyInfo = PPTXConstants.getCurrencyInfo(currency, positiveVal);

		if ((boolean) currencyInfo.get("isSupported")) {
			numberFormat.setCurrency(getCurrencyBuilder(currency, currencyInfo));
		}
		return numberFormat.build();
	}

	/**
	 * Extracts the currency marker from a format code. Without $ or ], it looks only for the
	 * symbol PPTXConstants gives for India. Otherwise it takes the text after $ up to ] (or the
	 * end), and if that contains a hyphen only the single character after $ is kept: [$EUR]0.00
	 * gives EUR and [$A-B]0 gives A. When only ] exists, the text from the start up to ] is taken.
	 */
	private String getCurrency(String value) {
		int s_idx = value.indexOf('$');
		int e_idx = value.indexOf(']');

		String currency = "";
		if (s_idx == -1 && e_idx == -1) {	
			String indian_currency = PPTXConstants.getCurrencySymbol(Currency.CurrencyOfCountry.INDIA);
			if(value.contains(indian_currency)) {
				return indian_currency;
				
			}
		}else {
			e_idx = (e_idx!=-1)?e_idx:value.length();
			currency = value.substring(s_idx+1, e_idx);
			if (currency.contains("-")) {
				currency = String.valueOf(value.charAt(s_idx + 1));
	
			}
		}
		return currency;
	}

	/**
	 * Placement and form come from the info map: isFirst puts the currency before the value,
	 * otherwise after, and isSymbol chooses a symbol over a currency code. The country is looked
	 * up from the extracted currency text.
	 */
	private Currency.Builder getCurrencyBuilder(String curr, HashMap currencyInfo) {
		Currency.Builder currency = Currency.newBuilder();

		if ((boolean) currencyInfo.get("isFirst")) {
			if (!(boolean) currencyInfo.get("isSymbol"))
				currency.setBeforeValue(Currency.CurrencyRepresentation.CURRENCY_CODE);

			else
				currency.setBeforeValue(Currency.CurrencyRepresentation.SYMBOL);

		}

		else {
			if (!(boolean) currencyInfo.get("isSymbol"))
				currency.setAfterValue(Currency.CurrencyRepresentation.CURRENCY_CODE);

			else
				currency.setAfterValue(Currency.CurrencyRepresentation.SYMBOL);

		}

		currency.setCurrencyOfCountry(PPTXConstants.getCountryForCurrency(curr));
		return currency;
	}

	/**
	 * Counts the question marks right after and right before the last slash. Equal counts from 1
	 * to 3 give a one-, two- or three-digit fraction; anything else, such as ?/?? or # 0/4,
	 * returns null.
	 */
	private NumberFormat getFractionNumberFormat(String value, NumberFormat.Builder numberFormat) {
		int countBefore = 0;
		int countAfter = 0;
		for (int i = value.lastIndexOf("/") + 1; i < value.length(); i++) {
			if (value.charAt(i) == '?') {
				countAfter++;
			} else {
				break;
			}
		}

		for (int i = value.lastIndexOf("/") - 1; i >= 0; i--) {
			if (value.charAt(i) == '?') {
				countBefore++;
			} else {
				break;
			}
		}
		
		if (countAfter > 0 && countAfter <= 3 && countBefore == countAfter) {
			NumberFormat.FractionFormat.Builder fractionFormat = NumberFormat.FractionFormat.newBuilder();

			if (countAfter == 1) {
				fractionFormat.setType(FractionFormat.FractionFormatType.ONE_DIGIT);

			} else if (countAfter  == 2) {
				fractionFormat.setType(FractionFormat.FractionFormatType.TWO_DIGITS);

			} else if (countAfter  == 3) {
				fractionFormat.setType(FractionFormat.FractionFormatType.THREE_DIGITS);

			}

			numberFormat.setType(NumberFormat.NumberFormatType.FRACTION);
			numberFormat.setFractionFormat(fractionFormat.build());
			return numberFormat.build();

		}
		return null;
	}

	/**
	 * Counts the zeros directly after the last dot, stopping at the first other character: 0.000
	 * gives 3, 0.0# gives 1, and a code without a dot gives 0.
	 */
	private int getDecimalPlaceValue(String value) {
		int dotIndex = value.lastIndexOf('.');
		int count = 0;
		if (dotIndex >= 0) {
			for (int i = dotIndex + 1; i < value.length(); i++) {
				if (value.charAt(i) == '0') {
					count++;
				} else {
					break;
				}
			}
		}
		return count;
	}


}
