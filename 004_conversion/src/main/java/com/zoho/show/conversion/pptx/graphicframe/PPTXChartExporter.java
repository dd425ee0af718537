/*
 * Turns a chart model into DrawingML chart XML under a chart-space node, and writes the chart's
 * style, color and theme-override parts into the output zip. exportChart is the entry point. It
 * stores the chart style and text body in presProps, then writes c:chart (title, plot area,
 * legend, visibility and blank handling), then the chart-space shape and text properties, then the
 * companion parts and an optional external-data link. In the plot-area pass each chart group's
 * writer emits its series through shared helpers for series text, fills, data points, labels and
 * category or value data, and these helpers record per-axis data limits in presProps under the
 * model axis id. Axes are written after all groups so that their major units can use those limits.
 * presProps must already hold runIndex, chartRelId, chartStylesCount, chartThemesCount, zipout,
 * ctDoc, ctNode, fileRelsMap and frameId, which the code reads and casts with no defaults.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields.ChartField.ChartType;

import com.zoho.chart.AreaChartDetailsProtos.AreaChartDetails;
import com.zoho.chart.ChartAxisProtos.ChartAxis;
import com.zoho.chart.ChartAxisProtos.ChartAxis.ValueAxis;
import com.zoho.chart.ChartLayoutProtos.ChartLayout;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.AxisLayoutData;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.ChartTypeSpecificData;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.AreaChartSpecific;
import com.zoho.chart.ChartProtos.Chart;
import com.zoho.chart.ChartProtos.Chart.ChartObj;
import com.zoho.chart.ChartProtos.Chart.ChartObj.DisplayBlank;
import com.zoho.chart.ChartProtos.Chart.ChartObj.Legend;
import com.zoho.chart.ChartStyleProtos.ChartStyle;
import com.zoho.chart.ChartTextProtos.ChartText;
import com.zoho.chart.Line3DChartProtos.Line3DChart;
import com.zoho.chart.LineChartProtos.LineChart;
import com.zoho.chart.ManualLayoutProtos.ManualLayout;
import com.zoho.chart.PlotAreaProtos.PlotArea;
import com.zoho.chart.PlotAreaProtos.PlotArea.ChartDetails;
import com.zoho.chart.PlotAreaProtos.PlotArea.DataTable;
import com.zoho.chart.TitleElementProtos.TitleElement;
import com.zoho.shapes.ColorMapProtos.ColorMap;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.show.conversion.exception.ConversionException;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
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
import com.zoho.chart.ChartProtos;
import com.zoho.chart.ChartStyleProtos;
import com.zoho.chart.DataMarkerProtos;
import com.zoho.chart.LineChartDetailsProtos;
import com.zoho.chart.LineChartProtos;
import com.zoho.chart.ManualLayoutProtos;
import com.zoho.chart.ChartAxisProtos;
import com.zoho.chart.ChartTextProtos;
import com.zoho.common.CompositeValueProtos;
import com.zoho.common.DataFieldProtos;
import com.zoho.common.DataLinkProtos;
import com.zoho.common.HorizontalAlignTypeProtos;
import com.zoho.common.ValueProtos;
import com.zoho.shapes.StringReferenceProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import java.util.logging.Level;
import Show.Fields.ChartField.Grouping;
import Show.Fields.ChartField.LabelPos;
import Show.Fields.ChartField.PositionElement;
import Show.Fields.ChartField.TickMarkType;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails.Cross;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails.Cross.CrossType;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails.Scaling;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails.Scaling.Orientation;
import com.zoho.chart.ChartAxisProtos.ChartAxis.ValueAxis.CrossBetween;
import com.zoho.chart.ChartAxisProtos.ChartAxis.ValueAxis.DisplayUnit;
import com.zoho.chart.ChartAxisProtos.ChartAxis.ValueAxis.DisplayUnit.DisplayUnitType;
import com.zoho.chart.ChartStyleProtos.ChartStyle.StyleData;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps.TextWritingMode;
import java.text.DecimalFormat;
import com.zoho.chart.BarChartDetailsProtos;
import com.zoho.chart.BarChartProtos;
import com.zoho.chart.SeriesTextProtos;
import com.zoho.chart.TitleElementProtos;
import com.zoho.shapes.CategoryProtos;
import com.zoho.chart.DataLabelDetailsProtos;
import com.zoho.chart.DataPointProtos;
import com.zoho.shapes.GradientFillProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.chart.Bar3DChartProtos;
import com.zoho.common.NumberFormatProtos;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.show.conversion.pptx.PPTXThemeExporter;
import com.zoho.theme.ThemeSupercedeProtos;
import java.io.File;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.xml.transform.dom.DOMSource;

/**
 * Writes the DrawingML chart part of a graphic frame. Shared state passes between steps through
 * presProps, so the order of puts and removes below matters.
 *
 * Writes chart plot-area content from the chart model as chart XML elements under a given plot
 * area node. Shared export flags travel between steps through the presProps map.
 *
 * Writes chart elements in the c: namespace into a DOM document from chart protos. Cross-call
 * state such as axis id maps, grouping, per-axis limits and the current column is shared through
 * the string-keyed presProps map.
 *
 * Writes chart series parts into OOXML chart XML: data points, markers, data labels and
 * style-based fills. presProps carries shared state between calls, including "chartTypes",
 * "chartStyle", "chartTextBody", "percent_max" and "percent_min".
 */
public class PPTXChartExporter {
	
	/**
	 * Used only to warn when an axis's model id is missing from the axis id map; such an axis is
	 * skipped and writes no element.
	 */
	private Logger logger	=	Logger.getLogger(PPTXChartExporter.class.getName());
	
	/**
	 * OOXML boolean elements take these strings as their val attribute.
	 */
	private static final String TRUE_VAL             		         =   "1";    
	private static final String FALSE_VAL            		         =   "0";
	
	private static final String Y_TAG                		         =   "c:y";
	private static final String X_TAG                		         =   "c:x";
	private static final String W_TAG                		         =   "c:w";
	private static final String H_TAG                		         =   "c:h";
	private static final String VAL_STR              		         =   "val";
	private static final String INDEX_STR            		         =   "idx";
	private static final String INDEX_TAG            		         =   "c:idx";
	private static final String ORDER_TAG            		         =   "c:order";
	private static final String AXISID_TAG           		         =   "c:axId";
	private static final String CAT_TAG              		         =   "c:cat";
	private static final String VAL_TAG              		         =   "c:val";
	private static final String SER_TAG              		         =   "c:ser";
	private static final String YVAL_STR             		         =   "c:yVal";
	private static final String XVAL_STR             		         =   "c:xVal";
	private static final String SP_PR_TAG            		         =   "c:spPr";
	private static final String TX_PR_TAG            		         =   "c:txPr";
	private static final String RICH_TEXT_TAG        		         =   "c:rich";
	private static final String CROSSES_TAG          		         =   "c:crosses";
	private static final String MAJOR_TICKMARK_TAG   		         =   "c:majorTickMark";
	private static final String MINOR_TICKMARK_TAG   		         =   "c:minorTickMark";
	private static final String MAJOR_GRIDLINES_TAG  		         =   "c:majorGridlines";
	private static final String MINOR_GRIDLINES_TAG  		         =   "c:minorGridlines";
	private static final String MAJOR_UNIT_TAG       		         =   "c:majorUnit";
	private static final String MINOR_UNIT_TAG       		         =   "c:minorUnit";
	
	/**
	 * Keys into presProps. exportChart sets CHARTSTYLE and CHARTTXTBODY, and addPlotArea sets
	 * AXIDMAP before any series or axis is written.
	 */
	private static final String CHARTSTYLE           		         =   "chartStyle";
	private static final String CHARTTXTBODY         		         =   "chartTextBody";
	private static final String AXIDMAP       		            	 =   "axIdMap";
	private static final int    MAX_SERIES           		         =   6;

	/**
	 * presProps key for the running series counter kept by addSeriesIndexAndOrder. exportChart
	 * removes it after each chart so the next chart starts numbering at 0.
	 */
	private static final String SER_INDEX       		             =   "serIndex";
	private static final float  NTICK       		                 =   7;
	
	/**
	 * Writes one chart and returns the relationships its chart part needs: style, colors, theme
	 * override and, when an embedded sheet is known, the package link. The order of steps matters.
	 * The style and text body go into presProps before addChartNode so every nested writer can
	 * read them. When the chart has no props, a style is required, because the spPr fallback reads
	 * chartStyle from presProps.
	 */
	List<RelationshipObject> exportChart(Document doc, Node chartSpaceNode, Chart chart, GraphicFrame graphFrame, Map<String, Object> presProps) throws Exception {

		List<RelationshipObject>	chartRels		= new ArrayList<RelationshipObject>();
		Map<String, String>			attrMap			= new HashMap<String, String>();
		
		ChartObj						chartObj			= chart.getObj();
		ChartLayout					chartLayout			= chart.getLayout();
		
		// The style is stored before any XML is written because series fills, axis lines,
		// gridlines, up/down bars and every text body export read it back from presProps.
		if(chart.hasStyle()) {
			presProps.put(CHARTSTYLE, chart.getStyle());
		}
		
		// Kept for addDoughNutDataLabels, which builds doughnut label text properties from this
		// chart-wide body.
		if(chart.hasTextBody()) {
			presProps.put(CHARTTXTBODY, chart.getTextBody());
		}

        
		// The chart-space children are added in the order clrMapOvr, c:chart, c:spPr, c:txPr and
		// c:externalData, which is the order the chart-space schema lists them. The override color
		// map therefore has to come before c:chart.
		if(chart.hasColorMap()) {
			
	        Node	clrMapOvrNode	=	XMLNodeUtil.addChildNode(doc,chartSpaceNode,"p:clrMapOvr", null);
	        ColorMap	colorMap		=	chart.getColorMap();
	        // attrMap now refers to the map that PPTXUtil built from the color map, and its
	        // entries become the attributes of a:overrideClrMapping.
	        attrMap	= PPTXUtil.getColorMap(colorMap);
	        XMLNodeUtil.addChildNode(doc, clrMapOvrNode, "a:overrideClrMapping" ,attrMap);
			
		}
		
		// Writes the title, plot area, legend, plotVisOnly and dispBlanksAs. The plot-area pass
		// also assigns the numeric axis ids stored under AXIDMAP, which later steps of this method
		// do not need.
		addChartNode(doc,chartObj,chartLayout,chartSpaceNode, presProps);
		
		// Explicit chart props win. Otherwise the chart-area entry of the chart style is exported
		// as the contents of an empty c:spPr.
		if(chart.hasProps()) {
			Properties	props	=	chart.getProps();
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, chartSpaceNode, props, false, SP_PR_TAG, presProps);
		}
		else {
			Map<String,String>	attribs	=	new HashMap<String, String>();
			Node spPrNode	=	XMLNodeUtil.addChildNode(doc,chartSpaceNode,SP_PR_TAG, attribs);
			attribs.clear();
			ChartStyle	overWrite = (ChartStyle) presProps.get(CHARTSTYLE);
			ChartStyle.StyleData	chartAreaStyle	= overWrite.getChartArea();
  			// serIndex -1 with count 1 means getFadingFill changes the fill only for a FADE
  			// pattern. For FADE the percent is (-70 + 140*(0/2))/100 = -0.7, so shade 0.3. Any
  			// other pattern keeps the fill as it is, because the accent swap needs an index of 0
  			// or more.
  			addDataPointStyle(doc,spPrNode,chartAreaStyle,-1, 1, presProps);
		}
		
		// The text body goes in as c:txPr after c:spPr, with end-paragraph run properties.
		if(chart.hasTextBody()) {
			TextBody			textBody	=	chart.getTextBody();
			addChartTextBody(doc, chartSpaceNode, textBody, chart.getProps(), TX_PR_TAG, true, presProps);
		}
		
		// Writes the style, colors and theme-override parts, and c:externalData when the frame has
		// an embedded sheet. This step must come last so that c:externalData follows c:txPr.
		addChartStyleColorParts(doc, chart, graphFrame, chartSpaceNode, chartRels, presProps);
		
		// Clears per-chart state, so the next chart in the same presProps starts series numbering
		// at 0 and builds a fresh axis id map.
		presProps.remove(SER_INDEX);
		presProps.remove(CHARTSTYLE);
		presProps.remove(AXIDMAP);
		
		return chartRels;
	}

	/**
	 * Links the chart to its embedded workbook through the relationship id rId, and sets
	 * c:autoUpdate to 1.
	 */
	private void addExternalDataNode(Document doc,Node chartSpaceNode,String rId) throws Exception {
		
		Map<String,String>	attrMap	=	new HashMap<String, String>();
		attrMap.put("r:id", rId);
		Node  externalDataNode = XMLNodeUtil.addChildNode(doc,chartSpaceNode,"c:externalData",attrMap);
		attrMap.clear();
		attrMap.put(VAL_STR,TRUE_VAL);
		XMLNodeUtil.addChildNode(doc,externalDataNode,"c:autoUpdate",attrMap);
		attrMap.clear();
	}
	
	/**
	 * Builds c:chart. Layout data overrides the overlay, manual layout and position of the title
	 * and the legend. A title is written only when both the chart object and the layout have one.
	 * A legend is written when either of them has one.
	 */
	private void addChartNode(Document doc,ChartObj chartObj,ChartLayout chartLayout,
							  Node parentNode, Map<String, Object> presProps) throws Exception {
		
		Map<String,String> attrMap = new HashMap<String,String>();
		Node chartNode	= XMLNodeUtil.addChildNode(doc,parentNode,"c:chart",null);
		
		TitleElement	title;
		// Both sources are needed. mergeTitleElement copies only overlay and manual layout from
		// the layout onto the object's title, so the text and props come from the object.
		if(chartLayout.hasTitle() && chartObj.hasTitle()) {
			title = chartObj.getTitle();
			title	= mergeTitleElement(title.toBuilder(), chartLayout.getTitle());
			addTitleElementNode(doc,chartNode,title, presProps);
		}
		
		PlotArea plotArea;
		if(chartObj.hasPlotArea()) {
			plotArea =	chartObj.getPlotArea();
			addPlotArea(doc,chartNode,plotArea,chartLayout, presProps);
		}
		
		// The object's legend is merged with the layout's overlay, layout and position when the
		// layout has a legend entry.
		if(chartObj.hasLegend()) {
			Legend	legend = chartObj.getLegend();
			if(chartLayout.hasLegend()) {
				legend	=	mergeLegend(legend.toBuilder(), chartLayout.getLegend());
				
			}
			addLegend(doc,chartNode,legend, presProps);
		}
		else if(chartLayout.hasLegend()) {
			Legend.Builder	legend = Legend.newBuilder();
			Legend	_legend	=	mergeLegend(legend, chartLayout.getLegend());
			addLegend(doc,chartNode,_legend, presProps);
		}
		
		// c:plotVisOnly is always written, and it is 0 unless the object asks for visible-only
		// plotting.
		attrMap.put(VAL_STR,FALSE_VAL);			// plotVisibleOnly attribute
		if(chartObj.getPlotVisible()) {
			attrMap.put(VAL_STR,TRUE_VAL);
		}
		XMLNodeUtil.addChildNode(doc,chartNode,"c:plotVisOnly",attrMap);
		
		// attrMap still holds the plotVisOnly val here, and the blank-display text replaces it
		// under the same key.
		if(chartObj.hasDispBlankAs()) {
			DisplayBlank	dispBlankAs	=	chartObj.getDispBlankAs();
			String			blankAs		=	PPTXChartConstants.revDisplayBlankType.get(dispBlankAs);
			attrMap.put(VAL_STR, blankAs);
			XMLNodeUtil.addChildNode(doc, chartNode, "c:dispBlanksAs", attrMap);
		}
	}
	
	/**
	 * Writes c:title. The text goes one of two ways. When checkIsChartTitle is true, the text is
	 * written as c:tx/c:rich ahead of the layout. When it is false, the same rich body is written
	 * later as c:txPr, so only its formatting carries over. c:overlay is always written and
	 * defaults to 0.
	 */
	private void addTitleElementNode(Document doc,Node parentNode,TitleElement titleEleObj,
										   Map<String, Object> presProps) throws Exception {
		
		Node	titleNode	= XMLNodeUtil.addChildNode(doc,parentNode,"c:title",null);
		Map<String,String>	attrMap	=	new HashMap<String, String>();
		// Starts true so that a title with no tx at all skips the c:txPr branch below.
		boolean isTitleTx	=	true;
		
		if(titleEleObj.hasTx()) {
			ChartText	chartTextObj = titleEleObj.getTx();
			isTitleTx	=	checkIsChartTitle(chartTextObj);
			
			if(isTitleTx) {
				addChartText(doc, titleNode, chartTextObj, presProps);
			}
		}
		if(titleEleObj.hasLayout()) {	
			Node layout	=	XMLNodeUtil.addChildNode(doc ,titleNode,"c:layout",null);
			ManualLayout	layoutObj	=	titleEleObj.getLayout();
			addManualLayoutNode(doc,layout, layoutObj);
		}
		// The layout's overlay has already been merged in by the caller, so this reflects the
		// layout when it sets one.
		if(titleEleObj.hasOverlay()) {
			String	overlay;
			if(titleEleObj.getOverlay()) {
				overlay = TRUE_VAL;
			}
			else {
				overlay = FALSE_VAL;
			}
			attrMap.put(VAL_STR, overlay);			
		}
		else {
			attrMap.put(VAL_STR, FALSE_VAL);
		}
		XMLNodeUtil.addChildNode(doc, titleNode, "c:overlay", attrMap);
		attrMap.clear();
		if(titleEleObj.hasProps()) {
			Properties	props	=	titleEleObj.getProps();
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, titleNode, props, false, SP_PR_TAG, presProps);
		}
		
		// runIndex slot 2 is set to 0 for the text-properties export and reset to null afterwards.
		// The Integer array is one shared object in presProps, so the reset is visible to later
		// callers. presProps must hold runIndex whenever a title without visible text reaches this
		// point.
		if(!isTitleTx) {
			ChartText	chartTx	=	titleEleObj.getTx();
			Integer[]	runIndex	=	(Integer[]) presProps.get("runIndex");
			runIndex[2]	=	0;
			presProps.put("runIndex", runIndex);
			addChartTextBody(doc, titleNode, chartTx.getRich(), titleEleObj.getProps(), TX_PR_TAG, true, presProps);
			runIndex[2]	=	null;
			presProps.put("runIndex", runIndex);
		}
	}
	
	/**
	 * Writes c:plotArea: an optional layout, one chart-group element per ChartDetails, then the
	 * axes, an optional data table and the plot-area spPr. Groups go before axes so that the
	 * per-axis limits the series writers store in presProps are complete when addValueAxis
	 * computes a major unit. An empty chart list throws ConversionException after the layout
	 * element has already been added.
	 */
	private void addPlotArea(Document doc,Node chartNode,PlotArea plotAreaObj,
									ChartLayout chartLayout, Map<String, Object> presProps) throws Exception {
		Map<String,String> attrMap = new HashMap<String, String>();
		Node plotAreaNode = XMLNodeUtil.addChildNode(doc,chartNode,"c:plotArea",null);
		
		// Layout data keyed by chart type. With duplicate types, the later entry replaces the
		// earlier one.
		Map<ChartType, ChartTypeSpecificData> chartLayoutMap = populateChartTypeSpecificData(chartLayout);
		
		List<ChartDetails> chartDetails = plotAreaObj.getChartList();
		
		// Gives every model axis id a random numeric id and resets its [min, max] limits to zeros
		// before any series is written.
		presProps.put(AXIDMAP, getAxIdMap(chartDetails, presProps));
		
		Node  layout;
		if(plotAreaObj.hasLayout()) {
			layout	=	XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:layout", null);
			ManualLayout	layoutObj	= plotAreaObj.getLayout();
			addManualLayoutNode(doc, layout, layoutObj);
		}
		if(chartDetails.size() == 0) {
			throw new ConversionException("Invalid chart");
		}
		
		// chartTypes holds only the current group's type. Writers down the call chain read element
		// 0 to choose tag names, style lookups, label rules and bubble column offsets.
		for(ChartDetails chartDetail : chartDetails) {
			
			ChartType chartType = chartDetail.getType();
			List<ChartType> chartTypes = new ArrayList<ChartType>();
			chartTypes.add(chartType);
			presProps.put("chartTypes", chartTypes);
			ChartTypeSpecificData chartLayoutData = chartLayoutMap.get(chartType);
			
			// For example, a BUBBLE group with no bubble entry but a SCATTER entry uses the
			// scatter data, while a BAR group with no entry gets an empty instance.
			if(chartLayoutData == null) {
				// A bubble group without its own layout data falls back to the scatter layout
				// data. Other types, and bubble groups with no scatter data either, get an empty
				// instance, so every has-check on it is false.
				if(chartType == ChartType.BUBBLE) {
					chartLayoutData = chartLayoutMap.get(ChartType.SCATTER);
				}
				if(chartLayoutData == null) {
					chartLayoutData = ChartTypeSpecificData.newBuilder().build();				
				}
			}
			// Layout data-label details replace the group's data-label details, but only when the
			// group already has data labels (see mergeDataLable).
			if(chartLayoutData.hasDatalabel()) {
				chartDetail = mergeDataLable(chartDetail.toBuilder(), chartLayoutData.getDatalabel());
			}
			// Group-level label details become the fallback that addDataLabelDetails uses for any
			// setting that a series or point label leaves unset.
			if(chartDetail.hasDataLabel() && chartDetail.getDataLabel().hasDetails()) {
				presProps.put("parentDataLabelDetails", chartDetail.getDataLabel().getDetails());
			}

			// Exactly one writer runs, chosen by the first chart kind present in this order. A
			// group with none of them writes nothing, but its axis ids were still mapped.
			if(chartDetail.hasArea()) {
				addAreaChart(doc, plotAreaNode, chartDetail, chartLayoutData, presProps);
			}
			else if(chartDetail.hasLine()) {
				addLineChart(doc, plotAreaNode, chartDetail, chartLayoutData, presProps);
			}
			else if(chartDetail.hasLine3D()) {
				addLine3DChart(doc, plotAreaNode, chartDetail, presProps);
			}
			else if(chartDetail.hasScatter()) {
				addScatterChart(doc, plotAreaNode, chartDetail, presProps);
			}
			else if(chartDetail.hasPie()) {
				addPieChart(doc, plotAreaNode, chartDetail, chartLayoutData, presProps);
			}
			else if(chartDetail.hasPie3D()) {
				addPie3DChart(doc, plotAreaNode, chartDetail, presProps);
			}
			else if(chartDetail.hasDoughnut()) {
				addDoughNutChart(doc, plotAreaNode, chartDetail, chartLayoutData, presProps);
			}
			else if(chartDetail.hasBar()) {
				addBarChart(doc, plotAreaNode, chartDetail, chartLayoutData, presProps);
			}
			else if(chartDetail.hasBar3D()) {
				addBar3dChart(doc, plotAreaNode, chartDetail, presProps);
			}
			else if(chartDetail.hasReppie()) {
				addRepresentivePieChart(doc, plotAreaNode, chartDetail, chartLayoutData, presProps);
			}
			else if(chartDetail.hasBubble()) {
				addBubbleChart(doc, plotAreaNode, chartDetail, chartLayoutData, presProps);
			}
			
			// Removed after each group so a later group never falls back to this group's label
			// details.
			presProps.remove("parentDataLabelDetails");
		}
		
		// Axis layout data keyed by axis id. addAxisDetails uses an empty instance for ids that
		// are not in this map.
		Map<String, AxisLayoutData> axisLayoutMap = populateAxisLayoutData(chartLayout);
		List<ChartAxis> chartAxisList	= plotAreaObj.getAxisList();
		int tickCount	=	chartAxisList.size();
		// First pass: every value axis's display unit is stored under valDisplayUnit_ plus its id.
		// This lets addCross scale a manual crossing value even when the crossed axis is written
		// after the crossing axis.
		for(ChartAxis axis : chartAxisList) {
			if(axis.hasValue()) {
				ValueAxis valAxis	=	axis.getValue();
				if(valAxis.hasDisplayUnit()) {
					String axisId			=	valAxis.getDetails().getAxisId();
					presProps.put("valDisplayUnit_"+axisId, valAxis.getDisplayUnit());
				}
			}
		}

		// Second pass writes the axes in model order. chartTypes still holds the last group's
		// type, and addValueAxis and addCross read it.
		for(ChartAxis chartAxis : chartAxisList) {
			addChartAxis(doc,plotAreaNode,chartAxis,axisLayoutMap, presProps);
		}
		axisLayoutMap.clear();
		
		// Grouping and the percent extremes from the series pass are dropped after the axes have
		// used them, so they do not carry into the data table or the next chart.
		presProps.remove("grouping");
		presProps.remove("percent_max");
		presProps.remove("percent_min");
		
		if(plotAreaObj.hasDataTable()) {
            DataTable	dataTableObj	=	plotAreaObj.getDataTable();
            addDataTable(doc, plotAreaNode, dataTableObj, presProps);
		}
		// As for the chart space, explicit props win. Otherwise the style's plot-area entry is
		// exported with the same serIndex -1 fill handling.
		if(plotAreaObj.hasProps()) {
			Properties	props	=	plotAreaObj.getProps();
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, plotAreaNode, props, false, SP_PR_TAG, presProps);
		}
		else {
			Map<String,String>	attribs	=	new HashMap<String, String>();
			Node spPrNode	=	XMLNodeUtil.addChildNode(doc,plotAreaNode,SP_PR_TAG,attribs);
			attribs.clear();
			ChartStyle overWrite		=	(ChartStyle) presProps.get(CHARTSTYLE);
			ChartStyle.StyleData	plotAreaStyle	=	overWrite.getPlotArea();
			addDataPointStyle(doc,spPrNode,plotAreaStyle,-1, 1, presProps);
		}
	}
	
	/**
	 * Writes c:areaChart. Layout data can only switch drop lines on or off (see
	 * mergeAreaChartLayout).
	 */
	private void addAreaChart(Document doc, Node plotAreaNode, ChartDetails chartDetails, ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
		
		Map<String,String> attrMap = new HashMap<String, String>();
		Node areaChartNode	=	XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:areaChart", null);
		AreaChartDetails areaChartDetails	=	chartDetails.getArea().getDetails();
		
		if(chartLayoutData.hasArea()) {
			AreaChartSpecific	areaLayout	=	chartLayoutData.getArea();
			areaChartDetails	=	mergeAreaChartLayout(areaChartDetails.toBuilder(), areaLayout);
		}
		addAreaChartDetails(doc, areaChartNode, areaChartDetails, chartDetails, presProps);
	}
	
	/**
	 * Writes c:lineChart. Children are added in the order grouping, varyColors, series, dLbls,
	 * dropLines, hiLowLines, upDownBars, smooth and axis ids, which matches the line chart schema
	 * order.
	 */
	private void addLineChart(Document doc,Node plotAreaNode,ChartDetails chartDetails,
			ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
		
		Map<String,String> attrMap = new HashMap<String, String>();
		Node lineChartNode	=	XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:lineChart", null);
		LineChart lineChart	= chartDetails.getLine();
		// Layout data may override up/down bars, high-low lines, marker, smooth and drop-line
		// visibility.
		if(chartLayoutData.hasLine()) {
			lineChart	=	mergeLineChartLayout(lineChart.toBuilder(), chartLayoutData.getLine());
		}
		
		addLineChartDetails(doc,lineChartNode,lineChart.getDetails(),chartDetails, presProps);

		// Explicit high-low line props are used as given. Otherwise the default series line is
		// recolored with the fill and stroke of the style's first hiLowLine entry.
		if(lineChart.getShowHighLowLines()) {
			
			Node	hiLowLineNode = XMLNodeUtil.addChildNode(doc,lineChartNode, "c:hiLowLines",null);
			if(lineChart.hasHighLowLines()) {
				PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, hiLowLineNode, lineChart.getHighLowLines(), false, SP_PR_TAG, presProps);
			}
			else {
				Properties props = getDefaultSeriesLineProps();
				ChartStyle overWrite = (ChartStyle) presProps.get(CHARTSTYLE);
				
				if(overWrite.getHiLowLineCount() > 0) {
					
					props.toBuilder();
					ChartStyle.StyleData	styData	= overWrite.getHiLowLine(0);
					// getPropsFromStyleData replaces fill and stroke only where the style entry
					// has them, so the default 0.5-width text-color line stays for any part the
					// entry lacks.
					props	= getPropsFromStyleData(props, styData);
				}
				PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, hiLowLineNode, props, false, SP_PR_TAG, presProps);
			}
			
		}
		// The bars use explicit props when the chart has them. Otherwise they use the style's
		// upBars and downBars entries.
		if(lineChart.getShowUpDownBars()) {
			addUpDownBars(doc,lineChartNode,lineChart,chartLayoutData.getLine(), presProps);
		}
		
		// The chart-level smooth flag is always written after the series and bars, and is 0 unless
		// set.
		attrMap.put(VAL_STR,FALSE_VAL);	//  smooth attribute
		if(lineChart.getSmooth()) {
			attrMap.put(VAL_STR,TRUE_VAL);
		}
		XMLNodeUtil.addChildNode(doc,lineChartNode,"c:smooth", attrMap);
		attrMap.clear();
		
		// Axis ids go last, after c:smooth.
		addAxisIds(doc, chartDetails, lineChartNode, presProps);
		
	}
	
	/**
	 * Returns a copy of props with fill and/or stroke replaced by the style entry's. Other
	 * properties are kept, and an entry with neither fill nor stroke returns an equal copy.
	 */
	private Properties getPropsFromStyleData(Properties props, ChartStyle.StyleData styData) {

		Properties.Builder	propsObj	=	props.toBuilder();
		
		if(styData.hasFill()) {
			propsObj.setFill(styData.getFill());
		}
		if(styData.hasStroke()) {
			propsObj.setStroke(styData.getStroke());
		}
		
		return propsObj.build();
	}
	
	/**
	 * Writes c:line3DChart with the shared line details, then c:gapDepth and the axis ids.
	 */
	private void addLine3DChart(Document doc,Node plotAreaNode,ChartDetails chartDetails,
			Map<String, Object> presProps) throws Exception {
		
		Map<String,String> attrMap = new HashMap<String, String>();
		Line3DChart line3DChart	=	chartDetails.getLine3D();
		Node	line3DChartNode = XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:line3DChart", null);
		
		addLineChartDetails(doc, line3DChartNode, line3DChart.getDetails(), chartDetails, presProps);
		if(line3DChart.hasDepth()) {
			// The depth float is truncated toward zero, so 150.9 becomes 150.
			int depth = ((Float)line3DChart.getDepth()).intValue();
			attrMap.put(VAL_STR, String.valueOf(depth));
			XMLNodeUtil.addChildNode(doc,line3DChartNode,"c:gapDepth",attrMap);
			attrMap.clear();
		}
		addAxisIds(doc, chartDetails, line3DChartNode, presProps);
	}


	/**
	 * Writes c:pieChart. Layout data may override the first slice angle and give every series the
	 * same explosion. The angle is written after the series and labels.
	 */
	private void addPieChart(Document doc, Node plotAreaNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		PieChartProtos.PieChart pieChart = chartDetails.getPie();
		if (chartLayoutData.hasPie()) {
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

	/**
	 * Writes c:pie3DChart with the shared pie details only. No layout merge or angle is applied
	 * for this type.
	 */
	private void addPie3DChart(Document doc, Node plotAreaNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Pie3DChartProtos.Pie3DChart pie3DChart = chartDetails.getPie3D();
		Node pie3DChartNode = XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:pie3DChart", null);
		PieChartDetailsProtos.PieChartDetails pieDetails = pie3DChart.getDetails();
		addPieChartDetails(doc, pie3DChartNode, pieDetails, chartDetails, presProps);
	}

	/**
	 * Writes c:ofPieChart: the of-pie type first, then series and labels, gap width, the
	 * second-plot split and size, and series lines. Layout data can set the gap, the second plot
	 * size and a shared explosion.
	 */
	private void addRepresentivePieChart(Document doc, Node plotAreaNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		RepresentivePieChartProtos.RepresentivePieChart repPieChart = chartDetails.getReppie();
		Node repPieNode = XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:ofPieChart", null);
		if (chartLayoutData.hasReppie()) {
			repPieChart = mergeReppieLayout(repPieChart.toBuilder(), chartLayoutData.getReppie());
		}
		String typeStr = PPTXChartConstants.revRepresentiveTypeMap.get(repPieChart.getSecond().getType());
		if (!typeStr.equals("")) {
			attrMap.put("val", typeStr);
			XMLNodeUtil.addChildNode(doc, repPieNode, "c:ofPieType", attrMap);
			attrMap.clear();
		}
		PieChartDetailsProtos.PieChartDetails pieDetails = repPieChart.getDetails();
		addPieChartDetails(doc, repPieNode, pieDetails, chartDetails, presProps);
		if (repPieChart.hasGap()) {
			// The gap is truncated to an int, so 100.7 writes 100.
			int gap = Float.valueOf(repPieChart.getGap()).intValue();
			attrMap.put("val", String.valueOf(gap));
			XMLNodeUtil.addChildNode(doc, repPieNode, "c:gapWidth", attrMap);
			attrMap.clear();
		}
		// The second plot holds both the split settings and the second pie size, and the layout
		// may have replaced its size above.
		if (repPieChart.hasSecond()) {
			RepresentivePieChartProtos.RepresentivePieChart.SecondPlot secondPlot = repPieChart.getSecond();
			addSecontPlotData(doc, repPieNode, secondPlot, presProps);
		}
		// Each entry becomes its own c:serLines element after the second-plot settings.
		List<ChartLineProtos.ChartLine> chartLineList = repPieChart.getSeriesLinesList();
		if (chartLineList.size() > 0) {
			addSeriesLine(doc, repPieNode, chartLineList, presProps);
		}
	}

	/**
	 * Builds the fallback line used for series lines, drop lines and high-low lines, and as the
	 * base for style-driven up/down bars. It is a 0.5-width flat-capped stroke with a solid TX1
	 * reference fill and two luminance tweaks, modify 0.35 and offset 0.65. A new object is built
	 * on each call, so callers may change it freely.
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
	 * Returns the builder rather than a built tweak, which addLuminance accepts directly.
	 */
	private TweakProtos.Tweak.Builder getTweak(TweakProtos.Tweak.TweakMode mode, float val) {
		TweakProtos.Tweak.Builder twk = TweakProtos.Tweak.newBuilder();
		twk.setMode(mode);
		twk.setValue(val);
		return twk;
	}

	/**
	 * Writes c:doughnutChart: varyColors, series and labels, then the first slice angle and the
	 * hole size. Layout data may override the angle and hole size and apply a shared explosion.
	 */
	private void addDoughNutChart(Document doc, Node plotAreaNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		DoughnutChartProtos.DoughnutChart doughnutChart = chartDetails.getDoughnut();
		if (chartLayoutData.hasDoughnut()) {
			doughnutChart = mergeDoughnutLayout(doughnutChart.toBuilder(), chartLayoutData.getDoughnut());
		}
		Node doughnutNode = XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:doughnutChart", null);
		PieChartDetailsProtos.PieChartDetails pieDetails = doughnutChart.getDetails();
		// The doughnut's chart details are stored in the shared presProps before its details are
		// written, so code reached from addPieChartDetails can read them. The entry is removed
		// once all series are written.
		presProps.put("doughnutChartDetails", chartDetails);
		addPieChartDetails(doc, doughnutNode, pieDetails, chartDetails, presProps);
		presProps.remove("doughnutChartDetails");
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

	/**
	 * Writes c:scatterChart. c:scatterStyle comes first and only when the type is set, followed by
	 * the line-series details that scatter charts share with line charts.
	 */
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

	/**
	 * Writes c:bubbleChart and hands everything inside it to addBubbleChartDetails.
	 */
	private void addBubbleChart(Document doc, Node plotAreaNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		BubbleChartProtos.BubbleChart bubbleChart = chartDetails.getBubble();
		Node bubbleNode = XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:bubbleChart", null);
		addBubbleChartDetails(doc, bubbleNode, bubbleChart.getDetails(), chartDetails, presProps);
	}

	/**
	 * Writes varyColors, one c:ser for each series that has details, group labels, bubble scale,
	 * showNegBubbles and sizeRepresents, then the axis ids. Series without details are skipped
	 * entirely and do not advance the shared series counter, so idx and order stay consecutive
	 * across the series that are written.
	 */
	private void addBubbleChartDetails(Document doc, Node bubbleNode, BubbleChartProtos.BubbleChart.BubbleChartDetails bubbleChartDetails, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		List<String> axIdsList = chartDetails.getAxisIdList();
		attrMap.put("val", "0");
		if (chartDetails.getVaryColors()) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, bubbleNode, "c:varyColors", attrMap);
		attrMap.clear();
		List<BubbleChartProtos.BubbleChart.BubbleChartDetails.BubbleChartSeries> bubbleChartSerLst = bubbleChartDetails.getSeriesList();
		int serLen = bubbleChartSerLst.size();
		for (int i = 0; i < serLen; i++) {
			BubbleChartProtos.BubbleChart.BubbleChartDetails.BubbleChartSeries bubbleChartSer = bubbleChartSerLst.get(i);
			if (bubbleChartSer.hasDetails()) {
				Node serNode = XMLNodeUtil.addChildNode(doc, bubbleNode, "c:ser", null);
				addSeriesIndexAndOrder(doc, serNode, presProps);
				// With an external data field, curr_col tells the number readers which matrix
				// columns belong to this series. It is removed right after so that the next series
				// or group starts clean.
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
			// The scale is truncated to an int before it is written, so 100.5 gives "100".
			String scale = String.valueOf(Float.valueOf(bubbleChartDetails.getScale()).intValue());
			attrMap.put("val", scale);
			XMLNodeUtil.addChildNode(doc, bubbleNode, "c:bubbleScale", attrMap);
			attrMap.clear();
		}
		// c:showNegBubbles is always written, 0 unless negative bubbles are shown.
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
		addAxisIds(doc, chartDetails, bubbleNode, presProps);
	}

	/**
	 * Writes one bubble series: common text and fill, invertIfNegative as the literal "false",
	 * then points, labels, xVal, yVal and bubbleSize. With external data, the flags isXValNode and
	 * isBubbleSize steer addValuesFromNumberCache to the matrix column for x values or bubble
	 * sizes. Both flags are cleared right after use.
	 */
	private void addBubbleSeries(Document doc, Node parentNode, int serIndex, SeriesDetailsProtos.SeriesDetails serDetailsObj, int seriesCount, List<String> axIdList, Map<String, Object> presProps) throws Exception {
		// The returned details carry any style-derived props, and addDataPoints reads them from
		// this reassigned value.
		serDetailsObj = addSeriesCommonDetails(doc, parentNode, serIndex, serDetailsObj, seriesCount, axIdList, presProps);
		String invertIfNegative = "false";
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("val", invertIfNegative);
		XMLNodeUtil.addChildNode(doc, parentNode, "c:invertIfNegative", attrMap);
		attrMap.clear();
		addDataPoints(doc, parentNode, serIndex, serDetailsObj, presProps);
		if (serDetailsObj.hasDataLabel()) {
			DataLabelsProtos.DataLabels dataLbl = serDetailsObj.getDataLabel();
			addDataLabels(doc, parentNode, dataLbl, presProps);
		}
		// Category data goes into c:xVal and is measured against the first axis id. A missing or
		// empty axis list leaves that id null.
		if (serDetailsObj.hasCat()) {
			String catAxId = null;
			if (axIdList != null && axIdList.size() > 0) {
				catAxId = axIdList.get(0);
			}
			if (presProps.containsKey("hasExternalField") && (Boolean) presProps.get("hasExternalField")) {
				presProps.put("isXValNode", true);
			}
			addCategoryValueAxis(doc, parentNode, "c:xVal", serDetailsObj.getCat(), catAxId, presProps);
			if (presProps.containsKey("isXValNode")) {
				presProps.remove("isXValNode");
			}
		}
		// Values go into c:yVal and are measured against the second axis id when there is one.
		if (serDetailsObj.hasVal()) {
			String valAxId = null;
			if (axIdList != null && axIdList.size() > 1) {
				valAxId = axIdList.get(1);
			}
			addSeriesValueAxis(doc, parentNode, "c:yVal", serDetailsObj.getVal(), valAxId, presProps);
		}
		// Bubble sizes are written only from a number reference, and the values returned for them
		// are not folded into any axis limits.
		if (serDetailsObj.hasBubbleSize()) {
			SeriesValueProtos.SeriesValue seriesVal = serDetailsObj.getBubbleSize();
			Node bubbleSizeNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:bubbleSize", null);
			if (seriesVal.hasNumRef()) {
				NumberReferenceProtos.NumberReference numberRef = seriesVal.getNumRef();
				if (presProps.containsKey("hasExternalField") && (Boolean) presProps.get("hasExternalField")) {
					presProps.put("isBubbleSize", true);
				}
				addNumberRef(doc, bubbleSizeNode, numberRef, presProps);
				if (presProps.containsKey("isBubbleSize")) {
					presProps.remove("isBubbleSize");
				}
			}
		}
	}

	/**
	 * Writes grouping, varyColors, series, group labels, drop lines and axis ids. The grouping is
	 * also stored in presProps before the series are written, so getMinMax can choose stacked,
	 * percent-stacked or standard limits for each series.
	 */
	private void addAreaChartDetails(Document doc, Node areaChartNode, AreaChartDetailsProtos.AreaChartDetails details, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		List<String> axIdsList = chartDetails.getAxisIdList();
		if (chartDetails.hasGrouping()) {
			Fields.ChartField.Grouping groupobj = chartDetails.getGrouping();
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
		// Unlike bubble series, each area series gets a c:ser with idx and order even when it has
		// no details, and such an element holds only those two children.
		for (int i = 0; i < size; i++) {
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
		// Drop lines fall back to the default series line when the details carry no explicit props
		// for them.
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

	/**
	 * Writes one area series: common details, points, labels, c:cat against axis id 0 and c:val
	 * against axis id 1. The axis list must hold two ids whenever values are present, because
	 * get(1) is called directly.
	 */
	private void addAreaSeries(Document doc, Node parentNode, int serIndex, SeriesDetailsProtos.SeriesDetails serDetailsObj, int seriesCount, List<String> axIdList, Map<String, Object> presProps) throws Exception {
		serDetailsObj = addSeriesCommonDetails(doc, parentNode, serIndex, serDetailsObj, seriesCount, axIdList, presProps);
		addDataPoints(doc, parentNode, serIndex, serDetailsObj, presProps);
		if (serDetailsObj.hasDataLabel()) {
			DataLabelsProtos.DataLabels dataLbl = serDetailsObj.getDataLabel();
			addDataLabels(doc, parentNode, dataLbl, presProps);
		}
		if (serDetailsObj.hasCat()) {
			addCategoryValueAxis(doc, parentNode, "c:cat", serDetailsObj.getCat(), axIdList.get(0), presProps);
		}
		if (serDetailsObj.hasVal()) {
			String axId = axIdList.get(1);
			addSeriesValueAxis(doc, parentNode, "c:val", serDetailsObj.getVal(), axId, presProps);
		}
	}

	/**
	 * Scatter series reuse addLineSeries, which switches to c:xVal and c:yVal because chartTypes
	 * holds SCATTER while this group is written.
	 */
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
		// Every series gets a c:ser with idx and order, including one whose details are empty.
		for (int i = 0; i < serLen; i++) {
			LineChartSeriesProtos.LineChartSeries lnChartSer = lnChartSerLst.get(i);
			Node serNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:ser", null);
			addSeriesIndexAndOrder(doc, serNode, presProps);
			if (presProps.containsKey("hasExternalField") && (Boolean) presProps.get("hasExternalField")) {
				presProps.put("curr_col", i);
			}
			addLineSeries(doc, serNode, i, serLen, lnChartSer, axIdsList, presProps);
		}
		if (chartDetails.hasDataLabel()) {
			DataLabelsProtos.DataLabels dataLbl = chartDetails.getDataLabel();
			addDataLabels(doc, parentNode, dataLbl, presProps);
		}
		addAxisIds(doc, chartDetails, parentNode, presProps);
	}


	/**
	 * Writes the split settings first and then c:secondPieSize. Both are optional.
	 */
	private void addSecontPlotData(Document doc, Node parentNode, RepresentivePieChartProtos.RepresentivePieChart.SecondPlot secondPlot, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		if (secondPlot.hasData()) {
			RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData data = secondPlot.getData();
			addSplitData(doc, parentNode, data, presProps);
		}
		if (secondPlot.hasSize()) {
			int size = secondPlot.getSize();
			attrMap.put("val", String.valueOf(size));
			XMLNodeUtil.addChildNode(doc, parentNode, "c:secondPieSize", attrMap);
			attrMap.clear();
		}
	}

	/**
	 * Writes c:splitType, then either c:splitPos or, for CUSTOM, a c:custSplit list. POS writes an
	 * integer. PERCENT and VALUE write a float through String.valueOf, so 25 is written as "25.0".
	 */
	private void addSplitData(Document doc, Node parentNode, RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData splitData, Map<String, Object> presProps) {
		Map<String, String> attrMap = new HashMap<>();
		if (splitData.hasType()) {
			RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData.SplitType type = splitData.getType();
			String splitStr = PPTXChartConstants.revSplitTypeMap.get(type);
			attrMap.put("val", splitStr);
			XMLNodeUtil.addChildNode(doc, parentNode, "c:splitType", attrMap);
			attrMap.clear();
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
				for (int i = 0; i < len; i++) {
					attrMap.put("val", String.valueOf(custLst.get(i)));
					XMLNodeUtil.addChildNode(doc, custSplitNode, "c:secondPiePt", attrMap);
					attrMap.clear();
				}
			}
		}
	}

	/**
	 * Writes one c:serLines element per entry. Custom props are used when present and the default
	 * series line for STD. Any other type gives an element with no spPr.
	 */
	private void addSeriesLine(Document doc, Node parentNode, List<ChartLineProtos.ChartLine> chartLineList, Map<String, Object> presProps) throws Exception {
		int chartLineSize = chartLineList.size();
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

	/**
	 * Shared by pie, 3D pie, of-pie and doughnut groups. Every series gets a c:ser with idx and
	 * order, but one without details gets nothing else. The explosion is read per series and cast
	 * to int, which drops any fraction.
	 */
	private void addPieChartDetails(Document doc, Node parentNode, PieChartDetailsProtos.PieChartDetails pieChartDetail, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("val", "0");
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
			Integer explosion = null;
			if (pieSer.hasExplosion()) {
				explosion = (int)pieSer.getExplosion();
			}
			if (pieSer.hasDetails()) {
				ser = pieSer.getDetails().toBuilder();
				// Merge the chart-level data label settings with the series' own
				if (chartDetails.hasDataLabel()) {
					// mergeFrom lets fields set on the series override the group's. Repeated label
					// lists are appended, so the group's per-point labels come first, followed by
					// the series' own.
					DataLabelsProtos.DataLabels.Builder dlbl = chartDetails.getDataLabel().toBuilder();
					dlbl.mergeFrom(ser.getDataLabel());
					ser.setDataLabel(dlbl);
				}

				if (presProps.containsKey("hasExternalField") && (boolean) presProps.get("hasExternalField")) {
					presProps.put("curr_col", i);
				}
				addPieSeries(doc, pieSerNode, i, ser.build(), len, explosion, axIdsList, presProps);
				if (presProps.containsKey("curr_col")) {
					presProps.remove("curr_col");
				}
			}
		}
		// After all series, the group labels are written again at group level, in addition to the
		// merged copy inside each series.
		if (chartDetails.hasDataLabel()) {
			DataLabelsProtos.DataLabels dataLbl = chartDetails.getDataLabel();
			addDataLabels(doc, parentNode, dataLbl, presProps);
		}
	}

	/**
	 * Writes one pie series: common details, explosion, points and labels, then categories and
	 * values. When the series has no labels and the group is a doughnut, the group's labels are
	 * written through addDoughNutDataLabels. That path reads doughnutChartDetails, which
	 * addDoughNutChart stores only while its series are written.
	 */
	private void addPieSeries(Document doc, Node parentNode, int serIndex, SeriesDetailsProtos.SeriesDetails serDetailsObj, int seriesCount, Integer explosion, List<String> axIdList, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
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
			List<Fields.ChartField.ChartType> chartTypes = (List) presProps.get("chartTypes");
			Fields.ChartField.ChartType chartType = chartTypes.get(0);
			if (chartType == Fields.ChartField.ChartType.DOUGHNUT){
				PlotAreaProtos.PlotArea.ChartDetails chartDetails = (PlotAreaProtos.PlotArea.ChartDetails) presProps.get("doughnutChartDetails");
				if (chartDetails.hasDataLabel()){
					addDoughNutDataLabels(doc, parentNode, chartDetails.getDataLabel(), presProps);
				}
			}
		}
		// Axis ids are optional for pie types, and a short list leaves the id null.
		if (serDetailsObj.hasCat()) {
			String catAxId = null;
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

	/**
	 * Shared by 2D and 3D line groups. Writes grouping, varyColors, every series (each gets a
	 * c:ser even without details), group labels and drop lines. The caller writes the axis ids and
	 * the line-only children after this.
	 */
	private void addLineChartDetails(Document doc, Node lineChartNode, LineChartDetailsProtos.LineChartDetails lineChartDetails, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		if (chartDetails.hasGrouping()) {
			Fields.ChartField.Grouping groupobj = chartDetails.getGrouping();
			// Stored before the series so that getMinMax applies this group's grouping to every
			// value it measures.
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
		// Drop lines fall back to the default series line when the details give no props for them.
		if (lineChartDetails.getShowDropLines()){
			PropertiesProtos.Properties props = getDefaultSeriesLineProps();
			if (lineChartDetails.hasDropLines()){
				props = lineChartDetails.getDropLines();
			}
			Node dropLinesNode = XMLNodeUtil.addChildNode(doc, lineChartNode, "c:dropLines", null);
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, dropLinesNode, props, false, "c:spPr", presProps);
		}
	}

	/**
	 * Used by line, 3D line and scatter groups. Element order is tx, spPr, marker, dPt, dLbls,
	 * category and value data, then c:smooth. For SCATTER and BUBBLE the data tags become c:xVal
	 * and c:yVal. With external data, isXValNode makes the x values read from matrix column 0.
	 */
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
			// axIdList.get(0) and get(1) are called directly, so a line or scatter group needs two
			// axis ids whenever its series carry data.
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
			axId = axIdList.get(1);
			addSeriesValueAxis(doc, parentNode, tagName, serDetailsObj.getVal(), axId, presProps);
		}
		// Per-series smooth is always written, 0 when unset.
		String smooth = lineChartser.getSmooth() ? "1" : "0";
		attrMap.put("val", smooth);
		XMLNodeUtil.addChildNode(doc, parentNode, "c:smooth", attrMap);
		attrMap.clear();

	}

	/**
	 * Writes c:upDownBars. When the line chart carries its own up/down bars, only the gap and the
	 * bar props it sets are written. Otherwise each bar kind comes from the chart style, starting
	 * from the default series line with fill and stroke replaced from the style entry.
	 */
	private void addUpDownBars(Document doc, Node parentNode, LineChartProtos.LineChart lineChart, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.LineChartSpecific lineLayout, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		Node upDownBarNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:upDownBars", null);
		if (lineChart.hasUpDownBars()){
			LineChartProtos.LineChart.UpDownBars upDownBars = lineChart.getUpDownBars();
			if (upDownBars.hasGap()){
				// The gap is cast to int, so 150.9 becomes 150.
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
			// The style must be in presProps here, and a style with neither entry leaves
			// c:upDownBars with no children.
			ChartStyleProtos.ChartStyle style = (ChartStyleProtos.ChartStyle) presProps.get("chartStyle");
			if (style.hasUpBars()) {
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

	/**
	 * Writes c:legend: position, optional manual layout, overlay (0 unless set true), props, then
	 * text. A MANUAL position writes no c:legendPos and leaves placement to the layout. Legend
	 * text is written without end-paragraph run properties.
	 */
	private void addLegend(Document doc, Node chartNode, ChartProtos.Chart.ChartObj.Legend legendObj, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		Node legendNode = XMLNodeUtil.addChildNode(doc, chartNode, "c:legend", null);
		if (legendObj.hasPos() && legendObj.getPos() != Fields.ChartField.PositionElement.MANUAL) {
			addPositionElement(doc, legendNode, legendObj.getPos(), "c:legendPos", presProps);
		}
		if (legendObj.hasLayout()) {
			Node layout = XMLNodeUtil.addChildNode(doc, legendNode, "c:layout", null);
			ManualLayoutProtos.ManualLayout layoutObj = legendObj.getLayout();
			addManualLayoutNode(doc, layout, layoutObj);
		}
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

	/**
	 * Writes c:manualLayout only when at least one of left, top, width or height is present, so a
	 * layout with only a target leaves c:layout empty. All mode and target elements are written
	 * before any x, y, w or h value.
	 */
	private void addManualLayoutNode(Document doc, Node layoutNode, ManualLayoutProtos.ManualLayout layoutObj) {
		Map<String, String> attrMap = new HashMap<>();
		if (layoutObj.hasLeft() || layoutObj.hasTop() || layoutObj.hasWidth() || layoutObj.hasHeight()){
			Node manualLayoutNode = XMLNodeUtil.addChildNode(doc, layoutNode, "c:manualLayout", null);
			addManualLayoutMode(doc, manualLayoutNode, layoutObj);
			addManualLayoutModeValue(doc, manualLayoutNode, layoutObj);
		}
	}

	/**
	 * Adds xMode, yMode, layoutTarget, wMode and hMode in that order. A side whose value has no
	 * mode, or a target that is neither INNER nor OUTER, adds nothing.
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

    /**
     * Adds x, y, w and h for each side that has a value.
     */
    private void addManualLayoutModeValue(Document doc, Node manualLayoutNode, ManualLayoutProtos.ManualLayout layoutObj) {
		if(layoutObj.hasLeft()) {
			ManualLayoutProtos.ManualLayout.LayoutValue layoutVal = layoutObj.getLeft();
			if(layoutVal.hasVal()) {
				setVal(doc, manualLayoutNode, "c:x", layoutVal);
			}
		}
		if(layoutObj.hasTop()) {
			ManualLayoutProtos.ManualLayout.LayoutValue layoutVal = layoutObj.getTop();
			if(layoutVal.hasVal()) {
				setVal(doc, manualLayoutNode, "c:y", layoutVal);
			}
		}
		if(layoutObj.hasWidth()) {
			ManualLayoutProtos.ManualLayout.LayoutValue layoutVal = layoutObj.getWidth();
			if(layoutVal.hasVal()) {
				setVal(doc, manualLayoutNode, "c:w", layoutVal);
			}
		}
		if(layoutObj.hasHeight()) {
			ManualLayoutProtos.ManualLayout.LayoutValue layoutVal = layoutObj.getHeight();
			if(layoutVal.hasVal()) {
				setVal(doc, manualLayoutNode, "c:h", layoutVal);
			}
		}
		
	}
    
    /**
     * Only EDGE and FACTOR produce an element. Any other mode writes nothing.
     */
    private void setMode(Document doc, Node manualLayoutNode, String tagName, ManualLayoutProtos.ManualLayout.LayoutValue layoutVal) {
		Map<String, String> attrMap = new HashMap<>();
		ManualLayoutProtos.ManualLayout.LayoutValue.LayoutMode mode = layoutVal.getMode();
		if(mode == ManualLayoutProtos.ManualLayout.LayoutValue.LayoutMode.EDGE) {
			attrMap.put("val", "edge");
			XMLNodeUtil.addChildNode(doc, manualLayoutNode, tagName, attrMap);
			attrMap.clear();
		} else if(mode== ManualLayoutProtos.ManualLayout.LayoutValue.LayoutMode.FACTOR) {
			attrMap.put("val", "factor");
			XMLNodeUtil.addChildNode(doc, manualLayoutNode, tagName, attrMap);
			attrMap.clear();
		}
    }
    
    /**
     * Float.toString formats the value the way Java does, so 0.25 writes "0.25" while 0.0001
     * writes "1.0E-4".
     */
    private void setVal(Document doc, Node manualLayoutNode, String tagName, ManualLayoutProtos.ManualLayout.LayoutValue layoutVal) {
		Map<String, String> attrMap = new HashMap<>();
		float val = Float.valueOf(layoutVal.getVal());
		attrMap.put("val", Float.toString(val));
		XMLNodeUtil.addChildNode(doc, manualLayoutNode, tagName, attrMap);
		attrMap.clear();
    }

	/**
	 * Writes c:tx holding rich text (with empty shape props and no end-paragraph run props) and/or
	 * a string reference. If both are set, both are added.
	 */
	private void addChartText(Document doc, Node titleNode, ChartTextProtos.ChartText chartTextObj, Map<String, Object> presProps) throws Exception {
		Node textNode = XMLNodeUtil.addChildNode(doc, titleNode, "c:tx", null);
		if(chartTextObj.hasRich()){
			addChartTextBody(doc, textNode, chartTextObj.getRich(), PropertiesProtos.Properties.newBuilder().build(), "c:rich", false, presProps);
		}
		if(chartTextObj.hasStrRef()) {
			addStrRef(doc, textNode, chartTextObj.getStrRef(), presProps);
		}
	}
	
	/**
	 * Writes c:strRef with an optional formula and a string cache. The cache comes from the
	 * per-point cache list when it is non-empty, otherwise from the strCache text list. Each
	 * point's text comes from, in order: a series name prepared by addSeriesCommonDetails, the
	 * external data matrix, or the literal text. A point keyed by a data field id reads a direct
	 * basic string from the datalinks list.
	 */
	private void addStrRef(Document doc, Node textNode, StringReferenceProtos.StringReference strRefObj, Map<String, Object> presProps) {
		Map<String, String> attrMap = new HashMap<>();
		Node strRefNode = XMLNodeUtil.addChildNode(doc, textNode, "c:strRef", null);
		if(strRefObj.hasFormula()){
			String formula = strRefObj.getFormula();
			Node formulaNode = XMLNodeUtil.addChildNode(doc, strRefNode, "c:f", null);
			formulaNode.setTextContent(formula);
		}
		if(strRefObj.getStringCacheCount() > 0) {
			Node strCacheNode = XMLNodeUtil.addChildNode(doc, strRefNode, "c:strCache", null);
			int tSize = strRefObj.getStringCacheCount();
			// ptCount equals the number of cache entries. Every entry gets a c:pt, even one whose
			// text could not be found.
			attrMap.put("val", Integer.toString(tSize));
			XMLNodeUtil.addChildNode(doc, strCacheNode, "c:ptCount", attrMap);
			attrMap.clear();
			for(int i = 0; i < tSize; i++) {
				attrMap.put("idx", Integer.toString(i));
				Node pointNode = XMLNodeUtil.addChildNode(doc, strCacheNode, "c:pt", attrMap);
				Node valueNode = XMLNodeUtil.addChildNode(doc, pointNode, "c:v", null);
				StringReferenceProtos.StringReference.StringCache strCache = strRefObj.getStringCache(i);
				if (strCache.hasT()) {
					// ser_name is present only while a series title is written, so every point of
					// that reference takes the same name.
					if(presProps.containsKey("ser_name")) {
						valueNode.setTextContent((String)presProps.get("ser_name"));
					} else if(presProps.containsKey("hasExternalField") && (boolean)presProps.get("hasExternalField")) {
						// The matrix is read row by row with col entries per row. The text for
						// point i is taken from row i + 1, column 0, at index col*(i+1). With col
						// 4 and i 0 that is index 4, the first cell of the second row. A
						// non-string cell leaves c:v empty.
						CompositeValueProtos.CompositeValue.Matrix mat = (CompositeValueProtos.CompositeValue.Matrix)presProps.get("dataFieldMatrix");
						int curr_row = i + 1;
						int curr_col = 0;
						int col = mat.getColumn();
						Fields.CommonField.ValueType valType = mat.getValuesList().get(col * curr_row + curr_col).getValueType();
						if(valType.equals(Fields.CommonField.ValueType.STRING)) {
							valueNode.setTextContent(mat.getValuesList().get(col * curr_row + curr_col).getStringValue());
						}
						
					} else {
						valueNode.setTextContent(strCache.getT());
					}

				} else if (strCache.hasDatafieldId()){
					String dataFieldId = strCache.getDatafieldId();
					// A point that names a data field takes its text only when the field is
					// DIRECT, BASIC and STRING. Otherwise c:v stays empty. Every matching link is
					// applied, so with duplicate ids the last match wins.
					List<DataLinkProtos.DataLink> dataLinks = presProps.get("datalinks") != null ? (List<DataLinkProtos.DataLink>) presProps.get("datalinks") : null; 
					if(dataLinks != null) {
						for(DataLinkProtos.DataLink dataLink : dataLinks) {
							DataFieldProtos.DataField dataField = dataLink.getDataField();
							String fieldId = dataField.getId();
							if(fieldId.equals(dataFieldId)) {
								DataFieldProtos.DataField.DataFieldType dataFieldType = dataField.getFieldType();
								if (dataFieldType.equals(DataFieldProtos.DataField.DataFieldType.DIRECT)) {
									CompositeValueProtos.CompositeValue dataFieldValue = dataField.getFieldValue();
									if(dataFieldValue.getType().equals(Fields.CommonField.CompositeValueType.BASIC)) {
										ValueProtos.Value value = dataFieldValue.getBasic();
										if(value.getValueType().equals(Fields.CommonField.ValueType.STRING)) {
											String txt = value.getStringValue();
											valueNode.setTextContent(txt);
										}		
									}									
								}			
							}
						}
					}
				}
				attrMap.clear();
			}
		}else if(strRefObj.hasStrCache()) {
			// Fallback cache: each text in the list becomes a point at its list index.
			Node strCacheNode = XMLNodeUtil.addChildNode(doc, strRefNode, "c:strCache", null);
			List<String> tList = strRefObj.getStrCache().getTList();
			int tSize = tList.size();
			attrMap.put("val", Integer.toString(tSize));
			XMLNodeUtil.addChildNode(doc, strCacheNode, "c:ptCount", attrMap);
			attrMap.clear();
			for(int i = 0; i < tSize; i++) {
				attrMap.put("idx", Integer.toString(i));
				Node pointNode = XMLNodeUtil.addChildNode(doc, strCacheNode, "c:pt", attrMap);
				Node valueNode = XMLNodeUtil.addChildNode(doc, pointNode, "c:v", null);
				valueNode.setTextContent(tList.get(i));
				attrMap.clear();
			} 
		}
	}
	
	/**
	 * Writes c:numRef (a formula plus numCache) when a formula exists, or c:numLit otherwise.
	 * Returns the float values that were read, for use in axis limits, or null when neither cache
	 * form has data.
	 */
	private float[] addNumberRef(Document doc, Node parentNode, NumberReferenceProtos.NumberReference numRef, Map<String, Object> presProps) {
		Map<String, String> attrMap = new HashMap<>();
		String tagName = numRef.hasFormula() ? "c:numRef" : "c:numLit" ;
		Node numRefNode = XMLNodeUtil.addChildNode(doc, parentNode, tagName, null);
		if(numRef.hasFormula()) {
			Node formulaNode = XMLNodeUtil.addChildNode(doc, numRefNode, "c:f", attrMap);
			formulaNode.setTextContent(numRef.getFormula());
		}
		// Points go directly under numLit, but inside c:numCache under numRef.
		Node numCacheNode = numRefNode;
		if(numRef.hasFormula()) {
			numCacheNode = XMLNodeUtil.addChildNode(doc, numRefNode, "c:numCache", null);
		}
		// The per-point cache list is preferred, and its format code comes from the reference
		// itself. The packed numCache is used only when that list is empty.
		if(numRef.getNumberCacheCount() > 0) {
			String code = null;
			if(numRef.hasCode()) {
				code = numRef.getCode();
			}
			return addValuesFromNumberCache(doc, numCacheNode, numRef.getNumberCacheList(), code, presProps);
		} else if(numRef.hasNumCache()){
			return addValuesFromNumCache(doc, numCacheNode, numRef.getNumCache());
		}
		return null;
	}

	/**
	 * Writes formatCode, ptCount and one c:pt per resolved point, and returns every point value in
	 * cache order. A value comes from the external data matrix when dataFieldMatrix and curr_col
	 * are in presProps, otherwise from the cached number, or, for a data-field point, from a
	 * matching DIRECT, BASIC, FLOAT link. Points with neither a number nor a field id keep 0 in
	 * the array and write no c:pt.
	 */
	private float[] addValuesFromNumberCache(Document doc, Node numCacheNode, List<NumberReferenceProtos.NumberReference.NumberCache> numCaches, String code, Map<String, Object> presProps) {
		Map<String, String> attrMap = new HashMap<>();
		if(code != null) {
			Node formateCode = XMLNodeUtil.addChildNode(doc, numCacheNode, "c:formatCode", attrMap);
			formateCode.setTextContent(code);
		}
		int pointSize = numCaches.size();
		if(pointSize>0) {
			attrMap.put("val", Integer.toString(pointSize));
			XMLNodeUtil.addChildNode(doc, numCacheNode, "c:ptCount", attrMap);
			attrMap.clear();
		}
		float[] values = new float[pointSize]; 
		for(int i = 0; i <  pointSize; i++) {
			NumberReferenceProtos.NumberReference.NumberCache numCache = numCaches.get(i);
			if(numCache.hasN() || numCache.hasDatafieldId()){
				// Stays 0 when no source supplies a value, so an unresolved point still counts as
				// 0 in axis limits.
				float point = 0;
		        if(numCache.hasN()) {
		        	// Matrix lookup: the row is i + 1 and the column is derived from the series
		        	// column curr_col. For a normal series the column is curr_col + 1, and x
		        	// values use column 0. Bubbles double curr_col first, so bubble series 1 reads
		        	// y from column 3 and size from column 4, while series 0 reads them from
		        	// columns 1 and 2.
		        	if(presProps.containsKey("dataFieldMatrix") && presProps.containsKey("curr_col")) {
		        		CompositeValueProtos.CompositeValue.Matrix mat = (CompositeValueProtos.CompositeValue.Matrix)presProps.get("dataFieldMatrix");
		        		if(mat != null) {
		        			int col = mat.getColumn();
		        			int curr_col =  presProps.containsKey("curr_col") ? (int)presProps.get("curr_col") : -1;
		        			int curr_row = i+1;
		        			List chartTypes = (List)presProps.get("chartTypes");
		        			Fields.ChartField.ChartType chartType = (Fields.ChartField.ChartType)chartTypes.get(0);
		        			
		        			/* For Bubble chart only - start */
							if(chartType == Fields.ChartField.ChartType.BUBBLE) {
								curr_col = curr_col * 2; // for each series x,y, size
							} 
							/* For Bubble chart only- end */
							
		        			if(curr_col >= 0) {
		        				if(presProps.containsKey("isXValNode") && (boolean)presProps.get("isXValNode")) {
			        				curr_col = 0;
			        			}else if(presProps.containsKey("isBubbleSize") && (boolean)presProps.get("isBubbleSize")) {
			        				curr_col = curr_col + 2;  // for each series x,y, size
			        			}else {
			        				curr_col = curr_col + 1;
			        			}
			        			// The index is col * row + column in the row-major list. For
			        			// example, col 3, point 0 and column 1 give 3*1 + 1 = 4.
			        			ValueProtos.Value p = mat.getValuesList().get(col * curr_row + curr_col);
			        			if(p.hasStringValue()) {
			        				// String cells are parsed with Float.valueOf. A blank cell
			        				// reads as 0, and non-numeric text throws
			        				// NumberFormatException.
			        				point = Float.valueOf(p.getStringValue().length() == 0 ? "0" : p.getStringValue());
			        			}else {
			        				point = p.getFloatValue();
			        			}
		        			}	        			
		        		}
		        		
		        	}else {
		        		point = numCache.getN();
		        	}
		        } else {
		        		// A data-field point takes a float only from a DIRECT field holding a
		        		// BASIC FLOAT value. With several matching links, the last one wins.
		        		String dataFieldId = numCache.getDatafieldId();
		        		List<DataLinkProtos.DataLink> dataLinks = presProps.get("datalinks") != null ? (List<DataLinkProtos.DataLink>) presProps.get("datalinks") : null; 
		        		if(dataLinks != null) {
		        			for(DataLinkProtos.DataLink dataLink : dataLinks) {
		        				DataFieldProtos.DataField dataField = dataLink.getDataField();
		        				String fieldId = dataField.getId();
		        				if(fieldId.equals(dataFieldId)) {
		        					DataFieldProtos.DataField.DataFieldType dataFieldType = dataField.getFieldType();
		        					if (dataFieldType.equals(DataFieldProtos.DataField.DataFieldType.DIRECT)) {
		        						CompositeValueProtos.CompositeValue dataFieldValue = dataField.getFieldValue();
		        						if(dataFieldValue.getType().equals(Fields.CommonField.CompositeValueType.BASIC)) {
		        							ValueProtos.Value value = dataFieldValue.getBasic();
		        							if(value.getValueType().equals(Fields.CommonField.ValueType.FLOAT)) {
		        								point = value.getFloatValue();
		        							}		
		        						}									
		        					}			
		        				}
		        			}
		        		}
		        	}
		        	
				// The value is stored even when it is skipped below, so the returned array keeps
				// one slot per cache entry.
				values[i] = point;
				// Values listed in invalidFloatValues, and Float.MIN_VALUE, write no c:pt, which
				// leaves a gap at that index in the output.
				if(PPTXChartConstants.invalidFloatValues.contains(point) || point == Float.MIN_VALUE) {
					continue;
				}
				attrMap.put("idx", Integer.toString(i));
				Node pointNode = XMLNodeUtil.addChildNode(doc, numCacheNode, "c:pt", attrMap);
				Node valNode = XMLNodeUtil.addChildNode(doc, pointNode, "c:v", null);
				// Float.toString writes 12.5 as "12.5" and 3 as "3.0".
				valNode.setTextContent(Float.toString(point));
				attrMap.clear();
			}
		}
		return values;
	}

	/**
	 * Produces the same output as the per-point path, but from the packed numCache list and its
	 * own format code, with no matrix or data-field lookups.
	 */
	private float[] addValuesFromNumCache(Document doc, Node numCacheNode, NumberReferenceProtos.NumberReference.NumCache numCache) {
		Map<String, String> attrMap = new HashMap<>();
		if(numCache.hasCode()) {
			Node formateCode = XMLNodeUtil.addChildNode(doc, numCacheNode, "c:formatCode", attrMap);
			formateCode.setTextContent(numCache.getCode());
		}
		List<Float> pointList = numCache.getNList();
		int pointSize = pointList.size();
		if(pointSize>0) {
			attrMap.put("val", Integer.toString(pointSize));
			XMLNodeUtil.addChildNode(doc, numCacheNode, "c:ptCount", attrMap);
			attrMap.clear();
		}
		float[] values = new float[pointSize]; 
		for(int i = 0; i < pointSize; i++) {
			float point = pointList.get(i);
			values[i] = point;
			if(PPTXChartConstants.invalidFloatValues.contains(point) || point == Float.MIN_VALUE) {
				continue;
			}
			attrMap.put("idx", Integer.toString(i));
			Node pointNode = XMLNodeUtil.addChildNode(doc, numCacheNode, "c:pt", attrMap);
			Node valNode = XMLNodeUtil.addChildNode(doc, pointNode, "c:v", null);
			valNode.setTextContent(Float.toString(point));
			attrMap.clear();
		}
		return values;
	}

	
	/**
	 * legendPosRevMap converts the position enum for both c:legendPos and c:axPos.
	 */
	private void addPositionElement(Document doc, Node parentNode, Fields.ChartField.PositionElement posEleObj, String nodeName,
			Map<String, Object> presProps) {
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("val", PPTXChartConstants.legendPosRevMap.get(posEleObj));
		XMLNodeUtil.addChildNode(doc, parentNode, nodeName, attrMap);
	}

	/**
	 * Writes c:dTable with the horizontal border, vertical border, outline and legend key flags,
	 * each 0 unless set, followed by props and text properties with end-paragraph run props.
	 */
	private void addDataTable(Document doc, Node parentNode, PlotAreaProtos.PlotArea.DataTable dataTableObj, Map<String, Object> presProps)
			throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		Node dataTableNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:dTable", null);
		attrMap.put("val", "0");
		if(dataTableObj.getHorizontalBorder()) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, dataTableNode, "c:showHorzBorder", attrMap);
		attrMap.put("val", "0");
		if(dataTableObj.getVerticalBorder()) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, dataTableNode, "c:showVertBorder", attrMap);
		attrMap.put("val", "0");
		if(dataTableObj.getOutline()) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, dataTableNode, "c:showOutline", attrMap);
		attrMap.put("val", "0");
		if(dataTableObj.getLegendKeys()) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, dataTableNode, "c:showKeys", attrMap);
		attrMap.put("val", "0");
		if(dataTableObj.hasProps()) {
			PropertiesProtos.Properties props = dataTableObj.getProps();
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, dataTableNode, props, false, "c:spPr", presProps);
		}
		if(dataTableObj.hasTextBody()) {
			boolean addEndParaRunProps = true;
			addChartTextBody(doc, dataTableNode, dataTableObj.getTextBody(), dataTableObj.getProps(), "c:txPr", addEndParaRunProps, presProps);
		}		
	}

	/**
	 * Dispatches on the first axis kind present, in the order value, category, date, series. An
	 * axis with none of them writes nothing.
	 */
	private void addChartAxis(Document doc, Node parentNode, ChartAxisProtos.ChartAxis chartAxisObj, Map<String, ChartLayoutProtos.ChartLayout.AxisLayoutData> axisLayoutMap, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		if(chartAxisObj.hasValue()){
			ChartAxisProtos.ChartAxis.ValueAxis valAxisObj = chartAxisObj.getValue();
			addValueAxis(doc, parentNode, valAxisObj, axisLayoutMap, presProps);
		}else if(chartAxisObj.hasCategory()){
			ChartAxisProtos.ChartAxis.CategoryAxis catAxisObj = chartAxisObj.getCategory();
			addCategoryAxis(doc, parentNode, catAxisObj, axisLayoutMap, presProps);
		}else if(chartAxisObj.hasDate()){
			ChartAxisProtos.ChartAxis.DateAxis dateAxisObj = chartAxisObj.getDate();
			addDateAxis(doc, parentNode, dateAxisObj, axisLayoutMap, presProps);
		}else if(chartAxisObj.hasSeries()){
			ChartAxisProtos.ChartAxis.SeriesAxis serAxisObj = chartAxisObj.getSeries();
			addSeriesAxis(doc, parentNode, serAxisObj, axisLayoutMap, presProps);
		}
	}

	/**
	 * Writes c:catAx: the shared details, then label alignment, label offset, and tick label and
	 * tick mark skips. An axis whose id is not in axIdMap is logged and skipped, so no element is
	 * written for it.
	 */
	private void addCategoryAxis(Document doc, Node parentNode, ChartAxisProtos.ChartAxis.CategoryAxis categoryAxisObj,Map<String, ChartLayoutProtos.ChartLayout.AxisLayoutData> axisLayoutMap, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		ChartAxisProtos.ChartAxis.AxisDetails detailObj = categoryAxisObj.getDetails();
		if(!checkIsValidAxis(detailObj, presProps)) {
			logger.log(Level.WARNING, "Not a valid Value axis {0} axid map is {1}", new String[] {detailObj.getAxisId(), presProps.get("axIdMap").toString()});
			return;
		}
		Node catAxisNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:catAx", null);
		addAxisDetails(doc, catAxisNode, detailObj, axisLayoutMap, presProps);
		if(categoryAxisObj.hasLblAlign()) {
			HorizontalAlignTypeProtos.HorizontalAlignType hAlgnType = categoryAxisObj.getLblAlign();
			String lblAlign = PPTXConstants.getHAlignStr(hAlgnType);
			attrMap.put("val", lblAlign);
			XMLNodeUtil.addChildNode(doc, catAxisNode, "c:lblAlgn", attrMap);
			attrMap.clear();
		}
		if(categoryAxisObj.hasLblOffset()) {
			// The label offset float is truncated to an int, so 100.9 writes 100.
			int lblOffset = Float.valueOf(categoryAxisObj.getLblOffset()).intValue();
			attrMap.put("val", Integer.toString(lblOffset));
			XMLNodeUtil.addChildNode(doc, catAxisNode, "c:lblOffset", attrMap);
			attrMap.clear();
		}
		if(categoryAxisObj.hasSkipTickLabel()) {
			int skipTickLabel = categoryAxisObj.getSkipTickLabel();
			attrMap.put("val", Integer.toString(skipTickLabel));
			XMLNodeUtil.addChildNode(doc, catAxisNode, "c:tickLblSkip", attrMap);
			attrMap.clear();
		}
		if(categoryAxisObj.hasSkipTickMark()) {
			int skipTickMark = categoryAxisObj.getSkipTickMark();
			attrMap.put("val", Integer.toString(skipTickMark));
			XMLNodeUtil.addChildNode(doc, catAxisNode, "c:tickMarkSkip", attrMap);
			attrMap.clear();
		}
	}
    /**
     * Writes the children shared by all axis kinds. Layout data for the axis id is merged in
     * first. Gridlines, the title and tick marks then appear only when the layout has the matching
     * field, and a title or tick mark also needs the merged details to carry it.
     */
    private void addAxisDetails(Document doc, Node parentNode, AxisDetails detailObj, Map<String, AxisLayoutData> axisLayoutMap, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<>();
        Map<String, String> axIdMap = (Map<String, String>) presProps.get("axIdMap");

        String axId = detailObj.getAxisId();
        // An axis with no layout data gets an empty instance, so every layout has-check below is
        // false and no gridlines, title or tick marks are written for it.
        AxisLayoutData axisLayout = axisLayoutMap.containsKey(axId) ? axisLayoutMap.get(axId) : AxisLayoutData.newBuilder().build();

        // Set layout fields override position, title overlay and layout, tick marks, label
        // position and the hidden flag.
        if (axisLayout != null) {
            //merge Axis info
            detailObj = mergeAxisDetails(detailObj.toBuilder(), axisLayout);
        }

        if (axIdMap != null) {
            // The numeric id is looked up by the model id, falling back to the layout's own axis
            // id.
            String axisId = axIdMap.get(axId);
            if (axisId == null) {
                axisId = axIdMap.get(axisLayout.getAxisId());
            }
            attrMap.put("val", axisId);
            XMLNodeUtil.addChildNode(doc, parentNode, "c:axId", attrMap);
            attrMap.clear();
        }

        if (detailObj.hasScaling()) {
            Scaling scaling = detailObj.getScaling();
            addScaling(doc, parentNode, scaling);
        }

        // c:delete is always written, and it is 1 for a hidden axis.
        String del = detailObj.getHidden() ? "1" : "0";
        attrMap.put("val", del);
        XMLNodeUtil.addChildNode(doc, parentNode, "c:delete", attrMap);

        PositionElement posEleObj = detailObj.getAxPos();
        addPositionElement(doc, parentNode, posEleObj, "c:axPos", presProps);

        // Major gridlines appear only when the layout turns them on. Their props come from the
        // axis, otherwise from the style's majorGridlines entry.
        if (axisLayout.hasMajorGrid() && axisLayout.getMajorGrid()) {
            Properties props = null;
            if (detailObj.hasMajorGrid()) {
                props = detailObj.getMajorGrid();
            } else {
                ChartStyle style = (ChartStyle) presProps.get("chartStyle");
                if (style.hasMajorGridlines()) {
                    props = getDefaultChartStyleProps(style.getMajorGridlines());
                }
            }
            Node majorGridlinesNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:majorGridlines", null);
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, majorGridlinesNode, props, false, "c:spPr", presProps);
        }

        // Minor gridlines start from empty props, so with no axis or style props the element gets
        // an spPr with no settings.
        if (axisLayout.hasMinorGrid() && axisLayout.getMinorGrid()) {
            Properties props = Properties.newBuilder().build();
            if (detailObj.hasMinorGrid()) {
                props = detailObj.getMinorGrid();
            } else {
                ChartStyle style = (ChartStyle) presProps.get("chartStyle");
                if (style.hasMinorGridlines()) {
                    props = getDefaultChartStyleProps(style.getMinorGridlines());
                }
            }
            Node minorGridlinesNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:minorGridlines", null);
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, minorGridlinesNode, props, false, "c:spPr", presProps);
        }

        // A title needs both a layout title and an axis title. On a left or right axis its rich
        // text is made vertical and rotated 270 degrees.
        if (axisLayout.hasTitle() && detailObj.hasTitle()) {
            TitleElement titleEleObj = detailObj.getTitle();
            if ((posEleObj == PositionElement.L) || (posEleObj == PositionElement.R)) {
                titleEleObj = rotateTextForVerticalAxis(titleEleObj);
            }
            addTitleElementNode(doc, parentNode, titleEleObj, presProps);
        }

        if (axisLayout.hasMajorTickMark() && detailObj.hasMajorTickMark()) {
            TickMarkType tickMarkTypeObj = detailObj.getMajorTickMark();
            addTickMark(doc, parentNode, "c:majorTickMark", tickMarkTypeObj);
        }

        if (axisLayout.hasMinorTickMark() && detailObj.hasMinorTickMark()) {
            TickMarkType tickMarkTypeObj = detailObj.getMinorTickMark();
            addTickMark(doc, parentNode, "c:minorTickMark", tickMarkTypeObj);
        }

        // The tick label position is written when either source has it, and the value is read from
        // the merged details.
        if (axisLayout.hasLabelPos() || detailObj.hasLabelPos()) {
            addTickLablePosition(doc, parentNode, detailObj.getLabelPos());
        }
        // Axis line props come from the explicit axis props, else the style's axis entry, else
        // empty props.
        Properties props = Properties.newBuilder().build();
        if (detailObj.hasProps()) {
            props = detailObj.getProps();
        } else {
            ChartStyle style = (ChartStyle) presProps.get("chartStyle");
            if (style.hasAxis()) {
                props = getDefaultChartStyleProps(style.getAxis());
            }
        }
        if (detailObj.hasNumberFormat()) {
            addNumberFormat(doc, parentNode, detailObj.getNumberFormat());
        }
        PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, parentNode, props, false, "c:spPr", presProps);

        if (detailObj.hasTextBody()) {
            TextBody textBodyObj = detailObj.getTextBody();
            addChartTextBody(doc, parentNode, textBodyObj, detailObj.getProps(), "c:txPr", true, presProps);
        }

        // c:crossAx maps the crossing axis's model id through axIdMap.
        String crosId = detailObj.getCrossAxisId();
        String crosAxisId = axIdMap.get(crosId);
        attrMap.put("val", crosAxisId);
        XMLNodeUtil.addChildNode(doc, parentNode, "c:crossAx", attrMap);
        attrMap.clear();

        if (detailObj.hasCross()) {
            Cross cross = detailObj.getCross();
            // isCatAxis is true for every axis element other than c:catAx. addCross adds 1 to a
            // manual crossing value only in that case, and only for chart types in
            // catAxisChartTypes.
            boolean isCatAxis = false;
            if (!parentNode.getNodeName().equals("c:catAx")) {
                isCatAxis = true;
            }
            addCross(doc, parentNode, cross, crosId, isCatAxis, presProps);
        }
    }

    /**
     * Returns a copy of the title whose rich text body has vertical writing mode and rotation 270.
     * Other title parts are kept.
     */
    private TitleElement rotateTextForVerticalAxis(TitleElement titleEleObj) {
        TitleElement.Builder title = titleEleObj.toBuilder();
        ChartText.Builder chartTx = title.getTx().toBuilder();
        TextBody.Builder txBody = chartTx.getRich().toBuilder();
        TextBoxProps.Builder txBodyProps = txBody.getProps().toBuilder();
        txBodyProps.setWritingMode(TextWritingMode.VERTICAL);
        txBodyProps.setRotate(270f);
        txBody.setProps(txBodyProps);
        chartTx.setRich(txBody);
        title.setTx(chartTx);

        return title.build();
    }

    /**
     * Builds props holding only the style entry's stroke and fill, each only if the entry has it.
     */
    private Properties getDefaultChartStyleProps(StyleData data) {

        Properties.Builder props = Properties.newBuilder();
        if (data.hasStroke()) {
            props.setStroke(data.getStroke());
        }
        if (data.hasFill()) {
            props.setFill(data.getFill());
        }
        return props.build();
    }

    /**
     * Writes c:scaling with orientation, max and min as present, with values formatted by
     * Float.toString, so 0.5 gives "0.5".
     */
    private void addScaling(Document doc, Node parentNode, Scaling scalingObj) {
        Map<String, String> attrMap = new HashMap<>();

        Node scalingNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:scaling", null);
        if (scalingObj.hasOrient()) {
            Orientation orient = scalingObj.getOrient();
            if (orient == Orientation.MINMAX) {
                attrMap.put("val", "minMax");
            } else if (orient == Orientation.MAXMIN) {
                attrMap.put("val", "maxMin");
            }
            XMLNodeUtil.addChildNode(doc, scalingNode, "c:orientation", attrMap);
            attrMap.clear();
        }
        if (scalingObj.hasMax()) {
            float max = scalingObj.getMax();
            attrMap.put("val", Float.toString(max));
            XMLNodeUtil.addChildNode(doc, scalingNode, "c:max", attrMap);
            attrMap.clear();
        }
        if (scalingObj.hasMin()) {
            float min = scalingObj.getMin();
            attrMap.put("val", Float.toString(min));
            XMLNodeUtil.addChildNode(doc, scalingNode, "c:min", attrMap);
            attrMap.clear();
        }
    }

    /**
     * Picks a major unit for an axis from its [min, max]. The range is first rounded up to 1, 2, 5
     * or 10 times a power of ten. A requested unit is kept when it splits that range into fewer
     * than 50 steps. Otherwise, or when no unit is given, range/6 is rounded to the nearest such
     * value. For example, min 0 and max 37 give a range of 50, and 50/6 = 8.33 rounds to 10.
     */
    private List<Double> getNiceNum(float min, float max, float majorVal, float minorVal) {

        List<Double> val = new ArrayList<>();

        double d = 1;
        // When min equals max the range is 0. Math.log(0) is negative infinity, so the result is
        // 0. In that case a given major unit is kept, and with no unit d becomes 0.
        double range = niceNumberForRange(max - min, false);

        if (majorVal > 0) {
            float xrange = Double.valueOf(range / majorVal).floatValue();
            d = (xrange < 50) ? majorVal : niceNumberForRange((range / 6), true);
        } else {
            d = niceNumberForRange((range / 6), true);
        }

        // The list always holds this single entry.
        val.add(d);

        return val;
    }

    /**
     * Splits x into f * 10^exp with f from 1 up to 10, and replaces f with 1, 2, 5 or 10. With
     * round, f goes to the nearest value using the thresholds 1.5, 3 and 7. Without round, f goes
     * to the smallest value not below it. For x = 2.5, round gives 2 and the other mode gives 5.
     */
    private double niceNumberForRange(double x, boolean round) {
        double exp = Math.floor(Math.log(x) / Math.log(10));
        double f = x / Math.pow(10, exp);
        double nf;
        if (round) {
            if (f < 1.5) {
                nf = 1;
            } else
                if (f < 3) {
                nf = 2;
            } else
                    if (f < 7) {
                nf = 5;
            } else {
                nf = 10;
            }
        } else {
            if (f <= 1) {
                nf = 1;
            } else
                    if (f <= 2) {
                nf = 2;
            } else
                        if (f <= 5) {
                nf = 5;
            } else {
                nf = 10;
            }
        }
        double toret = nf * Math.pow(10, exp);
        return toret;
    }

    /**
     * Writes c:crosses for AUTOZERO, MIN and MAX, or c:crossesAt for MANUAL. Other types write
     * nothing.
     */
    private void addCross(Document doc, Node parentNode, Cross crossObj, String crossAxId, boolean isCatAxis, Map<String, Object> presProps) {
        Map<String, String> attrMap = new HashMap<>();
        CrossType crosstype = crossObj.getType();
        if (crosstype == CrossType.AUTOZERO) {
            attrMap.put("val", "autoZero");
            XMLNodeUtil.addChildNode(doc, parentNode, "c:crosses", attrMap);
            attrMap.clear();
        } else if (crosstype == CrossType.MIN) {
            attrMap.put("val", "min");
            XMLNodeUtil.addChildNode(doc, parentNode, "c:crosses", attrMap);
            attrMap.clear();
        } else if (crosstype == CrossType.MAX) {
            attrMap.put("val", "max");
            XMLNodeUtil.addChildNode(doc, parentNode, "c:crosses", attrMap);
            attrMap.clear();
        } else if (crosstype == CrossType.MANUAL) {
            float val = crossObj.getValue();

            // A manual value is divided by the display-unit factor of the crossed value axis. Enum
            // number 9 gives 10^12, and any other number n gives 10^(n+1). For example, n = 2
            // turns 5000 into 5.
            if (presProps.get("valDisplayUnit_" + crossAxId) != null) {
                DisplayUnitType dispUnitType = ((DisplayUnit) presProps.get("valDisplayUnit_" + crossAxId)).getType();
                int dispEnum = dispUnitType.getNumber();
                float factor = 1;
                if (dispEnum == 9) {
                    factor = Double.valueOf(Math.pow(10, 12)).floatValue();
                } else {
                    factor = Double.valueOf(Math.pow(10, dispEnum + 1)).floatValue();
                }

                val = val / factor;
            }

            List<ChartType> chartTypes = (List<ChartType>) presProps.get("chartTypes");
            ChartType chartType = chartTypes.get(0);
            // The shift of 1 applies only off a c:catAx element and only for chart types in
            // catAxisChartTypes. chartTypes here holds the last group's type.
            if (isCatAxis && PPTXChartConstants.catAxisChartTypes.contains(chartType)) {
                val += 1;
            }

            attrMap.put("val", Float.toString(val));
            XMLNodeUtil.addChildNode(doc, parentNode, "c:crossesAt", attrMap);
            attrMap.clear();
        }
    }

    private void addTickMark(Document doc, Node parentNode, String tagName, TickMarkType tickMarkTypeObj) {
        Map<String, String> attrMap = new HashMap<>();

        // The tick mark enum is converted through revTickMarkTypeMap for both major and minor
        // marks.
        String valStr = PPTXChartConstants.revTickMarkTypeMap.get(tickMarkTypeObj);
        attrMap.put("val", valStr);
        XMLNodeUtil.addChildNode(doc, parentNode, tagName, attrMap);
    }

    private void addTickLablePosition(Document doc, Node parentNode, LabelPos lblPosObj) {
        Map<String, String> attrMap = new HashMap<>();

        attrMap.put("val", PPTXChartConstants.revLabelPosMap.get(lblPosObj));
        XMLNodeUtil.addChildNode(doc, parentNode, "c:tickLblPos", attrMap);
    }

    /**
     * Writes c:valAx. For PERCENTSTACKED groupings the scale bounds and units are divided by 100
     * and rounded to four decimals, and the max defaults to 1 when unset. For example, a max of 80
     * becomes 0.8 and a major unit of 25 becomes 0.25. After the shared details come crossBetween
     * (MIDCAT only), majorUnit, minorUnit and display units.
     */
    private void addValueAxis(Document doc, Node parentNode, ValueAxis valAxis, Map<String, AxisLayoutData> axisLayoutMap, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<>();

        AxisDetails detailObj = valAxis.getDetails();
        if (!checkIsValidAxis(detailObj, presProps)) {
            logger.log(Level.WARNING, "Not a valid Value axis {0} axid map is {1}", new String[]{detailObj.getAxisId(), presProps.get("axIdMap").toString()});
            return;
        }
        List<ChartType> chartTypes = (List<ChartType>) presProps.get("chartTypes");
        ChartType chartType = chartTypes.get(0);

        Node valAxisNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:valAx", null);

        Scaling.Builder scaling = Scaling.newBuilder();
        if (detailObj.hasScaling()) {
            scaling = detailObj.getScaling().toBuilder();
        }

        // grouping is the value that the last grouped chart group stored. It is still in presProps
        // because addPlotArea removes it only after all axes are written.
        Grouping grouping = (Grouping) presProps.get("grouping");
        DecimalFormat dFormat = null;
        if (grouping == Grouping.PERCENTSTACKED) {
            // Keeps at most four decimals, so 0.33333 becomes 0.3333.
            dFormat = new DecimalFormat("#.####");
            if (scaling.hasMax()) {
                float max = scaling.getMax() / 100;
                max = Float.valueOf(dFormat.format(max));
                scaling.setMax(max);
            } else {
                scaling.setMax(1f);
            }

            if (scaling.hasMin()) {
                float min = scaling.getMin() / 100;
                min = Float.valueOf(dFormat.format(min));
                scaling.setMin(min);
            }

            // The scaled copy is what addAxisDetails writes as c:scaling and what the limit reads
            // below use.
            detailObj = detailObj.toBuilder().setScaling(scaling).build();
        }

        addAxisDetails(doc, valAxisNode, detailObj, axisLayoutMap, presProps);

        if (valAxis.hasCrossBetween()) {
            CrossBetween crsBtwn = valAxis.getCrossBetween();
            if (crsBtwn == CrossBetween.MIDCAT) {
                attrMap.put("val", "midCat");
                XMLNodeUtil.addChildNode(doc, valAxisNode, "c:crossBetween", attrMap);
                attrMap.clear();
            }
        }

        // A set major value is passed to getNiceNum as a hint. Without one, the unit comes from
        // the data range alone.
        float majorVal = 0;
        if (valAxis.hasMajor()) {
            majorVal = valAxis.getMajor();
        }
        float minorVal = 0;
        if (valAxis.hasMinor()) {
            minorVal = valAxis.getMinor();
        }
        // minor value not being used as of now.
        String axisId = valAxis.getDetails().getAxisId();
        // The [min, max] collected by getMinMax from this axis's series. The array is present
        // because getAxIdMap created one for every mapped id and unmapped axes returned above.
        // Scale bounds, when set, take precedence.
        float[] values = (float[]) presProps.get(axisId);
        float min = 0;
        float max = 0;
        if (detailObj.getScaling().hasMin()) {
            min = detailObj.getScaling().getMin();
        } else {
            min = values[0];
        }
        if (detailObj.getScaling().hasMax()) {
            max = detailObj.getScaling().getMax();
        } else {
            max = values[1];
        }
        List<Double> unitValues = getNiceNum(min, max, majorVal, minorVal);
        String majorUnitStr = null;
        // A positive explicit major unit wins over the computed one. A computed unit is used only
        // when it is above 0.
        if (valAxis.hasMajor()) {
            Float majorUnit = valAxis.getMajor();
            if (grouping == Grouping.PERCENTSTACKED) {
                majorUnit = majorUnit / 100;
                majorUnit = Float.valueOf(dFormat.format(majorUnit));
            }
            if (majorUnit > 0) {
                majorUnitStr = String.valueOf(majorUnit);
            }
        }
        if ((majorUnitStr != null) || (unitValues.get(0) > 0)) {
            if (majorUnitStr == null) {
                majorUnitStr = Double.toString(unitValues.get(0));
            }
            attrMap.put("val", majorUnitStr);
            XMLNodeUtil.addChildNode(doc, valAxisNode, "c:majorUnit", attrMap);
            attrMap.clear();
        }

        // getNiceNum returns one entry, so c:minorUnit is written only for a positive explicit
        // minor value.
        String minorUnitStr = null;
        if (unitValues.size() > 1) {
            minorUnitStr = Double.toString(unitValues.get(1));
        }
        if (valAxis.hasMinor()) {
            Float minorUnit = valAxis.getMinor();
            if (grouping == Grouping.PERCENTSTACKED) {
                minorUnit = minorUnit / 100;
                minorUnit = Float.valueOf(dFormat.format(minorUnit));
            }
            if (minorUnit > 0) {
                minorUnitStr = String.valueOf(minorUnit);
            }
        }
        if (minorUnitStr != null) {
            attrMap.put("val", minorUnitStr);
            XMLNodeUtil.addChildNode(doc, valAxisNode, "c:minorUnit", attrMap);
            attrMap.clear();
        }
        // A NONE display unit writes nothing.
        if (valAxis.hasDisplayUnit() && (!(valAxis.getDisplayUnit().getType() == DisplayUnitType.NONE))) {
            DisplayUnit displayUnit = valAxis.getDisplayUnit();
            Node displayUnitNode = XMLNodeUtil.addChildNode(doc, valAxisNode, "c:dispUnits", null);
            addDisplayUnit(doc, displayUnitNode, displayUnit, presProps);
        }
    }

    /**
     * Writes c:builtInUnit from the type or c:custUnit from a custom value, and the type wins when
     * both are set. An optional label follows in c:dispUnitsLbl.
     */
    private void addDisplayUnit(Document doc, Node parentNode, DisplayUnit dispUnitObj, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<>();

        if (dispUnitObj.hasType()) {
            DisplayUnitType dispUnitType = dispUnitObj.getType();
            String type = PPTXChartConstants.revDisplayUnitTypeMap.get(dispUnitType);
            attrMap.put("val", type);
            Node buildInUnitNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:builtInUnit", attrMap);
            attrMap.clear();
        } else if (dispUnitObj.hasCustom()) {
            float customVal = dispUnitObj.getCustom();
            attrMap.put("val", Float.toString(customVal));
            XMLNodeUtil.addChildNode(doc, parentNode, "c:custUnit", attrMap);
            attrMap.clear();
        }
        if (dispUnitObj.hasLabel()) {
            TitleElement titleEleObj = dispUnitObj.getLabel();
            Node dispUnitsLbl = XMLNodeUtil.addChildNode(doc, parentNode, "c:dispUnitsLbl", null);
            addDisplayUnitLable(doc, dispUnitsLbl, titleEleObj, presProps);
        }
    }

    /**
     * Writes c:dateAx: shared details, label offset as a float string, base time unit, then the
     * major unit and major time unit, then the minor ones. The major and minor values are also
     * stored in presProps as axisMajorVal and axisMinorVal before the details are written.
     */
    private void addDateAxis(Document doc, Node parentNode, ChartAxisProtos.ChartAxis.DateAxis dateAxisObj, Map<String, ChartLayoutProtos.ChartLayout.AxisLayoutData> axisLayoutMap, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<String, String>();
        ChartAxisProtos.ChartAxis.AxisDetails detailObj = dateAxisObj.getDetails();
        if (!checkIsValidAxis(detailObj, presProps)) {
            logger.log(Level.WARNING, "Not a valid Value axis {0} axid map is {1}", new String[] { detailObj.getAxisId(), presProps.get("axIdMap").toString()});
            return;
        }
        Node dateAxisNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:dateAx", null);
        presProps.put("axisMajorVal", dateAxisObj.getMajor());
        presProps.put("axisMinorVal", dateAxisObj.getMinor());
        addAxisDetails(doc, dateAxisNode, detailObj, axisLayoutMap, presProps);
        if (dateAxisObj.hasLblOffset()) {
            float offsetVal = dateAxisObj.getLblOffset();
            attrMap.put("val", Float.toString(offsetVal));
            XMLNodeUtil.addChildNode(doc, dateAxisNode, "c:lblOffset", attrMap);
            attrMap.clear();
        }
        if (dateAxisObj.hasBaseTimeUnit()) {
            ChartAxisProtos.ChartAxis.DateAxis.TimeUnit baseTimeUnit = dateAxisObj.getBaseTimeUnit();
            String type = PPTXChartConstants.revTimeUnitMap.get(baseTimeUnit);
            attrMap.put("val", type);
            XMLNodeUtil.addChildNode(doc, dateAxisNode, "c:baseTimeUnit", attrMap);
            attrMap.clear();
        }
        if (dateAxisObj.hasMajor()) {
            float majorVal = dateAxisObj.getMajor();
            attrMap.put("val", Float.toString(majorVal));
            XMLNodeUtil.addChildNode(doc, dateAxisNode, "c:majorUnit", attrMap);
            attrMap.clear();
        }
        if (dateAxisObj.hasMajorTimeUnit()) {
            ChartAxisProtos.ChartAxis.DateAxis.TimeUnit majorTimeUnit = dateAxisObj.getMajorTimeUnit();
            String type = PPTXChartConstants.revTimeUnitMap.get(majorTimeUnit);
            attrMap.put("val", type);
            XMLNodeUtil.addChildNode(doc, dateAxisNode, "c:majorTimeUnit", attrMap);
            attrMap.clear();
        }
        if (dateAxisObj.hasMinor()) {
            float minorVal = dateAxisObj.getMinor();
            attrMap.put("val", Float.toString(minorVal));
            XMLNodeUtil.addChildNode(doc, dateAxisNode, "c:minorUnit", attrMap);
            attrMap.clear();
        }
        if (dateAxisObj.hasMinorTimeUnit()) {
            ChartAxisProtos.ChartAxis.DateAxis.TimeUnit minorTimeUnit = dateAxisObj.getMinorTimeUnit();
            String type = PPTXChartConstants.revTimeUnitMap.get(minorTimeUnit);
            attrMap.put("val", type);
            XMLNodeUtil.addChildNode(doc, dateAxisNode, "c:minorTimeUnit", attrMap);
            attrMap.clear();
        }
    }

    /**
     * Writes c:serAx: the shared details, then tick label and tick mark skips.
     */
    private void addSeriesAxis(Document doc, Node parentNode, ChartAxisProtos.ChartAxis.SeriesAxis seriesAxisObj, Map<String, ChartLayoutProtos.ChartLayout.AxisLayoutData> axisLayoutMap, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<String, String>();
        ChartAxisProtos.ChartAxis.AxisDetails detailObj = seriesAxisObj.getDetails();
        if (!checkIsValidAxis(detailObj, presProps)) {
            logger.log(Level.WARNING, "Not a valid Value axis {0} axid map is {1}", new String[] { detailObj.getAxisId(), presProps.get("axIdMap").toString()});
            return;
        }
        Node serAxisNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:serAx", null);
        addAxisDetails(doc, serAxisNode, detailObj, axisLayoutMap, presProps);
        if (seriesAxisObj.hasSkipTickLabel()) {
            int skipTickLbl = seriesAxisObj.getSkipTickLabel();
            attrMap.put("val", Integer.toString(skipTickLbl));
            XMLNodeUtil.addChildNode(doc, serAxisNode, "c:tickLblSkip", attrMap);
            attrMap.clear();
        }
        if (seriesAxisObj.hasSkipTickMark()) {
            int skipTickMark = seriesAxisObj.getSkipTickMark();
            attrMap.put("val", Integer.toString(skipTickMark));
            XMLNodeUtil.addChildNode(doc, serAxisNode, "c:tickMarkSkip", attrMap);
            attrMap.clear();
        }
    }

    /**
     * Handles text the same way as addTitleElementNode, but writes into c:dispUnitsLbl and adds no
     * overlay element.
     */
    private void addDisplayUnitLable(Document doc, Node parentNode, TitleElementProtos.TitleElement titleEleObj, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<String, String>();

        boolean isTitleTx = true;
        if (titleEleObj.hasTx()) {
            ChartTextProtos.ChartText chartTextObj = titleEleObj.getTx();
            isTitleTx = checkIsChartTitle(chartTextObj);
            if (isTitleTx) {
                addChartText(doc, parentNode, chartTextObj, presProps);
            }
        }
        if (titleEleObj.hasLayout()) {
            Node layout = XMLNodeUtil.addChildNode(doc, parentNode, "c:layout", null);
            ManualLayoutProtos.ManualLayout layoutObj = titleEleObj.getLayout();
            addManualLayoutNode(doc, layout, layoutObj);
        }
        if (titleEleObj.hasProps()) {
            PropertiesProtos.Properties props = titleEleObj.getProps();
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, parentNode, props, false, "c:spPr", presProps);
        }
        
        if (!isTitleTx) {
            ChartTextProtos.ChartText chartTx = titleEleObj.getTx();
            Integer[] runIndex = (Integer[]) presProps.get("runIndex");
            runIndex[2] = 0;
            presProps.put("runIndex", runIndex);
            addChartTextBody(doc, parentNode, chartTx.getRich(), titleEleObj.getProps(), "c:txPr", true, presProps);
            runIndex[2] = null;
            presProps.put("runIndex", runIndex);
        }
    }

    /**
     * Writes c:barChart: bar direction, shared bar details, gap width, overlap, series lines and
     * axis ids. Layout data can override overlap and gap and can switch on default series lines.
     * Explicit series lines take precedence over the default.
     */
    private void addBarChart(Document doc, Node parentNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
        BarChartProtos.BarChart barChartObj = chartDetails.getBar();
        boolean showSeriesLine = false;
        if (chartLayoutData.hasBar()) {
            barChartObj = mergeBarChartLayout(barChartObj.toBuilder(), chartLayoutData.getBar());
            // showSeriesLine ends up true only when the layout sets it true.
            if (chartLayoutData.getBar().hasShowSeriesLine()) {
                showSeriesLine = chartLayoutData.getBar().getShowSeriesLine();
            }
            if (chartLayoutData.getBar().getShowSeriesLine()) {
                showSeriesLine = true;
            }
        }
        Map<String, String> attrMap = new HashMap<String, String>();
        Node barChartNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:barChart", null);
        if (barChartObj.hasType()) {
            Fields.ChartField.BarChartField.BarType type = barChartObj.getType();
            String barDir = PPTXChartConstants.revBarTypeMap.get(type);
            attrMap.put("val", barDir);
            XMLNodeUtil.addChildNode(doc, barChartNode, "c:barDir", attrMap);
            attrMap.clear();
        }
        BarChartDetailsProtos.BarChartDetails barChartDetails = barChartObj.getDetails();
        addBarChartDetails(doc, barChartNode, chartDetails, barChartDetails, presProps);
        if (barChartDetails.hasGap()) {
            // The gap is truncated to an int, so 150.6 writes 150.
            int gapVal = Float.valueOf(barChartDetails.getGap()).intValue();
            attrMap.put("val", Integer.toString(gapVal));
            XMLNodeUtil.addChildNode(doc, barChartNode, "c:gapWidth", attrMap);
            attrMap.clear();
        }
        if (barChartObj.hasOverlap()) {
            // intValue truncates toward zero, so an overlap of -27.5 writes -27.
            int overlap = Float.valueOf(barChartObj.getOverlap()).intValue();
            attrMap.put("val", Integer.toString(overlap));
            XMLNodeUtil.addChildNode(doc, barChartNode, "c:overlap", attrMap);
            attrMap.clear();
        }

        List<ChartLineProtos.ChartLine> chartLineList = barChartObj.getSeriesLinesList();
        if (chartLineList.size() > 0) {
            addSeriesLine(doc, barChartNode, chartLineList, presProps);
        }
        else if (showSeriesLine) {
            Node seriesLineNode = XMLNodeUtil.addChildNode(doc, barChartNode, "c:serLines", null);
            PropertiesProtos.Properties props = getDefaultSeriesLineProps();
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, seriesLineNode, props, false, "c:spPr", presProps);
        }

        addAxisIds(doc, chartDetails, barChartNode, presProps);
    }

    /**
     * Adds a c:axId for each of the group's axis ids that maps to a numeric id in axIdMap, in list
     * order.
     */
    private void addAxisIds(Document doc, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Node parentNode, Map<String, Object> presProps) {
        Map<String, String> attrMap = new HashMap<String, String>();
        Map<String, String> axIdMap = (Map<String, String>) presProps.get("axIdMap");
        List<String> axIdsList = chartDetails.getAxisIdList();
        for (String axisId : axIdsList) {
            String axId = axIdMap.get(axisId);
            if(axId != null && !axId.equals("")) {
                attrMap.put("val", axId);
                XMLNodeUtil.addChildNode(doc, parentNode, "c:axId", attrMap);
                attrMap.clear();
            }
        }
    }

    /**
     * Shared by 2D and 3D bar groups. Stores and writes the grouping, writes varyColors, one c:ser
     * per series (each gets idx and order even without details) and the group labels. Each series'
     * invertIfNegative flag is passed down as "1" or "0".
     */
    private void addBarChartDetails(Document doc, Node parentNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, BarChartDetailsProtos.BarChartDetails barChartDetails, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<String, String>();
        if (chartDetails.hasGrouping()) {
            Fields.ChartField.Grouping groupobj = chartDetails.getGrouping();
            presProps.put("grouping", groupobj);
            String type = PPTXChartConstants.revBarGroupTypeMap.get(groupobj);
            attrMap.put("val", type);
            XMLNodeUtil.addChildNode(doc, parentNode, "c:grouping", attrMap);
            attrMap.clear();
        }
        attrMap.put("val", "0");
        if(chartDetails.getVaryColors()) {
            attrMap.put("val", "1");
        }
        XMLNodeUtil.addChildNode(doc, parentNode, "c:varyColors", attrMap);
        attrMap.clear();

        List<BarChartDetailsProtos.BarChartDetails.BarChartSeries> barSerList = barChartDetails.getSeriesList();
        int size = barSerList.size();
        List<String> axIdList = chartDetails.getAxisIdList();
        for (int i = 0; i < size; i++) {
            Node serNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:ser", null);
            addSeriesIndexAndOrder(doc, serNode, presProps);
            BarChartDetailsProtos.BarChartDetails.BarChartSeries chartSer = barSerList.get(i);
            String val = chartSer.getInvertColorIfNegative() ? "1" : "0";
            if (chartSer.hasDetails()) {
                SeriesDetailsProtos.SeriesDetails serDetails = chartSer.getDetails();
                if(presProps.containsKey("hasExternalField") && (Boolean)presProps.get("hasExternalField")) {
                    presProps.put("curr_col", i);
                }

                addBarSeries(doc, serNode, serDetails, i, size, val, axIdList, presProps);
                if(presProps.containsKey("curr_col")) {
                    presProps.remove("curr_col");
                }
            }
        }
        if (chartDetails.hasDataLabel()) {
            DataLabelsProtos.DataLabels dataLbl = chartDetails.getDataLabel();
            addDataLabels(doc, parentNode, dataLbl, presProps);
        }
    }

    /**
     * Writes one bar series. Axis ids are used in order: the category takes the first id and the
     * values take the next. A series with values but no category therefore measures its values
     * against the first id.
     */
    private void addBarSeries(Document doc, Node parentNode, SeriesDetailsProtos.SeriesDetails serDetailsObj, int serIndex, int seriesCount, String invertIfNegative, List<String> axIdList, Map<String, Object> presProps) throws Exception {
        serDetailsObj = addSeriesCommonDetails(doc, parentNode, serIndex, serDetailsObj, seriesCount, axIdList, presProps);
        Map<String, String> attrMap = new HashMap<String, String>();
        attrMap.put("val", invertIfNegative);
        XMLNodeUtil.addChildNode(doc, parentNode, "c:invertIfNegative", attrMap);
        attrMap.clear();
        
        addDataPoints(doc, parentNode, serIndex, serDetailsObj, presProps);
        if (serDetailsObj.hasDataLabel()) {
            DataLabelsProtos.DataLabels dataLbl = serDetailsObj.getDataLabel();
            addDataLabels(doc, parentNode, dataLbl, presProps);
        }
        int index = -1;
         if (serDetailsObj.hasCat()) {
            index++;
            String axId = axIdList.get(index);
            addCategoryValueAxis(doc, parentNode, "c:cat", serDetailsObj.getCat(), axId, presProps);
        }
        if (serDetailsObj.hasVal()) {
            index++;
            String axId = axIdList.get(index);
            addSeriesValueAxis(doc, parentNode, "c:val", serDetailsObj.getVal(), axId, presProps);
        }
    }

    /**
     * Writes c:tx and c:spPr for a series and returns the details with the props actually written,
     * so later data-point code can fall back to them. Fill and stroke missing from the series
     * props are taken from the style's dataPoint entry for this index. A series with no props at
     * all gets its fill from dataPoint and its stroke from dataPointLine.
     */
    private SeriesDetailsProtos.SeriesDetails addSeriesCommonDetails(Document doc, Node parentNode, int serIndex, SeriesDetailsProtos.SeriesDetails serDetailsObj, int seriesCount, List<String> axIdList, Map<String, Object> presProps) throws Exception {
        List<Fields.ChartField.ChartType> chartTypes = (List<Fields.ChartField.ChartType>) presProps.get("chartTypes");
        Fields.ChartField.ChartType chartType = chartTypes.get(0);
        if (serDetailsObj.hasTx()) {
            SeriesTextProtos.SeriesText seriesText = serDetailsObj.getTx();
            Node textNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:tx", null);
            // With external data, the series name is read from the matrix's first row at column
            // curr_col + 1, so series 0 reads value 1 of the flat list.
            if (presProps.containsKey("hasExternalField") && presProps.containsKey("curr_col")) {
                /* series start at index 1 */
                if(presProps.containsKey("dataFieldMatrix")) {
                    int col_num = (int) presProps.get("curr_col") + 1;
                    String ser_name = ((CompositeValueProtos.CompositeValue.Matrix)presProps.get("dataFieldMatrix")).getValues(col_num).getStringValue();
                    presProps.put("ser_name", ser_name);
                }
            }

            // addStrRef uses ser_name for every cached point. It is removed right after, so
            // category names written later are not replaced.
            addStrRef(doc, textNode, seriesText.getStrRef(), presProps);
            if(presProps.containsKey("ser_name")) {
                presProps.remove("ser_name");
            }
        }
        ChartStyleProtos.ChartStyle overWrite = (ChartStyleProtos.ChartStyle) presProps.get("chartStyle");
        // getStyleEntry cycles the style list by the index modulo 6 and then modulo the list's
        // length.
        ChartStyleProtos.ChartStyle.StyleData dataPointStyle = getStyleEntry(overWrite.getDataPointList(), serIndex);
        
        if (serDetailsObj.hasProps()) {
            PropertiesProtos.Properties props = serDetailsObj.getProps();
            PropertiesProtos.Properties.Builder serProps = props.toBuilder();
            
            // getFadingFill either applies shade or tint (FADE) or, for other patterns, swaps in
            // the accent color for serIndex % 6.
            if (!props.hasFill() && dataPointStyle.hasFill()) {
                FillProtos.Fill.Builder fill = getFadingFill(dataPointStyle, serIndex, seriesCount);
                serProps.setFill(fill);
            }

            if (!props.hasStroke() && dataPointStyle.hasStroke()) {
                serProps.setStroke(dataPointStyle.getStroke());
            }
            
            props = serProps.build();
            serDetailsObj = serDetailsObj.toBuilder().setProps(props).build();
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, parentNode, props, false, "c:spPr", presProps);
        }
        else {
            boolean addProps = false;
            PropertiesProtos.Properties.Builder serProps = PropertiesProtos.Properties.newBuilder();
            if (dataPointStyle.hasFill()) {
                FillProtos.Fill.Builder fill = dataPointStyle.getFill().toBuilder();
                // Here a NONE pattern copies the style fill unchanged, while getFadingFill would
                // swap in an accent color.
                if (dataPointStyle.getFillPattern() == ChartStyleProtos.ChartStyle.StyleData.PatternType.NONE) {
                    serProps.setFill(fill);                    
                }
                else if (dataPointStyle.getFillPattern() == ChartStyleProtos.ChartStyle.StyleData.PatternType.FADE) {
                    // tweak spreads from -70% to +70% across the series
                    float highestIndex = seriesCount + 1;
                    // With 3 series, highestIndex is 4. Series 0 gets -70 + 140*0.25 = -35, so
                    // -0.35 and shade 0.65. Series 1 gets 0, so no tweak. Series 2 gets 35, so
                    // tint 0.65.
                    float percent = (-70 + (140 * ((serIndex + 1) / highestIndex)));
                    percent = percent / 100;
                    fill = updateTweaks(fill, percent);
                    serProps.setFill(fill);
                }
                addProps = true;
            }
            // The stroke comes from a separate list, dataPointLine, indexed the same way.
            dataPointStyle = getStyleEntry(overWrite.getDataPointLineList(), serIndex);
            if (dataPointStyle.hasStroke()) {
                StrokeProtos.Stroke stroke = dataPointStyle.getStroke();
                serProps.setStroke(stroke);
                addProps = true;
            }
            if (addProps) {
                PropertiesProtos.Properties props = serProps.build();
                PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, parentNode, props, false, "c:spPr", presProps);
                // The returned details carry the style-derived props so that addDataPoints can
                // reuse them for points without their own.
                serDetailsObj = serDetailsObj.toBuilder().setProps(props).build();
            }
        }

        return serDetailsObj;
    }

    /**
     * Writes category data under tagName from a string reference and/or a number reference. Only
     * numeric categories update the axis limits stored for axId.
     */
    private void addCategoryValueAxis(Document doc, Node parentNode, String tagName, CategoryProtos.Category catObj, String axId, Map<String, Object> presProps){
        Node xValNode = XMLNodeUtil.addChildNode(doc, parentNode, tagName, null);
        if (catObj.hasStrRef()) {
            addStrRef(doc, xValNode, catObj.getStrRef(), presProps);
        }
        if (catObj.hasNumRef()) {
            float[] serValues = addNumberRef(doc, xValNode, catObj.getNumRef(), presProps);
            getMinMax(serValues, axId, presProps);
        }
    }

    /**
     * Writes numeric series values under tagName and folds them into the limits kept under axId. A
     * value with only a string reference writes an empty element.
     */
    private void addSeriesValueAxis(Document doc, Node parentNode, String tagName, SeriesValueProtos.SeriesValue serVal, String axId, Map<String, Object> presProps){
        Node yValNode = XMLNodeUtil.addChildNode(doc, parentNode, tagName, null);
        if (serVal.hasNumRef()) {
            NumberReferenceProtos.NumberReference numRef = serVal.getNumRef();
            float[] serValues = addNumberRef(doc, yValNode, numRef, presProps);
            getMinMax(serValues, axId, presProps);
        }
    }

    /**
     * Updates the [min, max] array stored under keyName in presProps according to the current
     * grouping. With no grouping set, the array is stored back unchanged. Limits start at [0, 0]
     * in getAxIdMap, so for standard and stacked groupings the range always includes 0.
     */
    private void getMinMax(float[] serValues, String keyName, Map<String, Object> presProps) {
        float[] values = (float[]) presProps.get(keyName);
        Fields.ChartField.Grouping grouping = (Fields.ChartField.Grouping) presProps.get("grouping");
        if (grouping == Fields.ChartField.Grouping.STACKED) {
            values = getStackedGroupingLimits(serValues, values);
        }
        else if (grouping == Fields.ChartField.Grouping.PERCENTSTACKED) {
            values = getPercentStackedGroupingLimits(serValues, values, presProps);
        }
        else if (grouping == Fields.ChartField.Grouping.STANDARD || grouping == Fields.ChartField.Grouping.CLUSTERED) {
            values = getStandardGroupingLimits(serValues, values);
        }
        presProps.put(keyName, values);
    }

    /**
     * Widens [min, max] in place to the smallest and largest series values. For example, [0, 0]
     * with values 3, -2 and 7 becomes [-2, 7].
     */
    private float[] getStandardGroupingLimits(float[] serValues, float[] values) {
        float min = values[0];
        float max = values[1];
        for(float val: serValues) {
            if(val > max) {
                max = val;
            }
            if(val < min) {
                min = val;
            }
        }
        values[0] = min;
        values[1] = max;
        return values;
    }

    /**
     * Compares the positive and negative sums of one series with the limits. Values 3, -2 and 7
     * give sums 10 and -2, so [0, 0] becomes [-2, 10]. The sums are taken per series, not per
     * category across series.
     */
    private float[] getStackedGroupingLimits(float[] serValues, float[] values) {
        float min = values[0];
        float max = values[1];
        float psum = 0;
        float nsum = 0;
        for(float val: serValues) {
            if(val > 0) {
                psum = psum + val;
            }
            if(val < 0) {
                nsum = nsum + val;
            }
        }
        if(psum > max) {
            max = psum;
        }
        if(nsum < min) {
            min = nsum;
        }
        values[0] = min;
        values[1] = max;
        return values;
    }


    // Updates the [min, max] limits for percent stacked grouping; the running extremes are kept in presProps
    private float[] getPercentStackedGroupingLimits(float[] serValues, float[] values, Map<String, Object> presProps) {
        // With limits [0, 0] and values 30, 50 and -10, psum 80 becomes max and percent_max, so
        // max is 80*100/80 = 100 and then 0.1 after the division by 1000. nsum -10 becomes min and
        // percent_min. catmin is negative, so min stays -10 and then becomes -0.01.
        float min = values[0];
        float max = values[1];
        float psum = 0f;
        float nsum = 0f;
        for(float val: serValues) {
            if(val > 0) {
                psum += val;
            }
            if(val < 0) {
                nsum += val;
            }
        }
        if(psum > max) {
            max = psum;
            presProps.put("percent_max", psum);
        }
        float catmax = max;
        if(presProps.get("percent_max") != null) {
            catmax = (Float) presProps.get("percent_max");
        }
        max = max*100f/catmax;
        max /= 1000f;
        if(nsum < min) {
            min = nsum;
            presProps.put("percent_min", nsum);
        }
        float catmin = min;
        if(presProps.get("percent_min") != null) {
            catmin = (Float) presProps.get("percent_min");
        }
        if(catmin > 0) {
            min = min*100f/catmin;
        }
        min /= 1000f;
        values[0] = min;
        values[1] = max;
        return values;
    }

    /**
     * For a FADE pattern, returns the fill shaded or tinted by series position, using the same
     * formula as addSeriesCommonDetails. Otherwise, for an index of 0 or more, returns the fill
     * with its color reference set by the index. A negative index returns the fill unchanged.
     */
    private FillProtos.Fill.Builder getFadingFill(ChartStyleProtos.ChartStyle.StyleData dataPointStyle, int serIndex, int seriesCount) {
        FillProtos.Fill.Builder fill = dataPointStyle.getFill().toBuilder();
        if(dataPointStyle.hasFillPattern() && dataPointStyle.getFillPattern() == ChartStyleProtos.ChartStyle.StyleData.PatternType.FADE) {
            float highestIndex = seriesCount + 1f;
            float percent = (-70 + (140f*((serIndex+1)/highestIndex)))/100f;
            fill = updateTweaks(fill, percent);
        }else if(serIndex >= 0) {
            // Accent color picked by series index
            fill = updateAccentColorForIndex(fill, serIndex%6);
        }
        return fill;
    }

    /**
     * Writes one c:dPt per stored data point, with c:idx equal to its list position, followed by
     * invertIfNegative, marker, explosion and props. For pie-family types, a point without its own
     * fill or stroke takes it from the style's dataPoint or dataPointLine entry for the point
     * index, so slices differ. For other types the series props are used instead.
     */
    private void addDataPoints(Document doc, Node parentNode, int serIndex, SeriesDetailsProtos.SeriesDetails serDetailsObj,Map<String, Object> presProps) throws Exception {

        List<DataPointProtos.DataPoint> dataPoints = serDetailsObj.getDataPointList();
        // seriesCount here counts data points, and the FADE formula below divides by it. Series 0
        // with 4 points gives (-70 + 140*1/5)/100 = -0.42.
        int seriesCount = dataPoints.size();
        for (int index = 0; index < seriesCount; index++) {
            DataPointProtos.DataPoint dataPoint = dataPoints.get(index);
            Map<String, String> attrMap = new HashMap<String, String>();
            Node dataPointNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:dPt", null);
            attrMap.put("val", Integer.toString(index));
            XMLNodeUtil.addChildNode(doc, dataPointNode, "c:idx", attrMap);
            attrMap.clear();
            String invertNeg = dataPoint.getInvertColorIfNegative() ? "1" : "0";
            attrMap.put("val", invertNeg);
            XMLNodeUtil.addChildNode(doc, dataPointNode, "c:invertIfNegative", attrMap);
            attrMap.clear();
            if (dataPoint.hasMarker()) {
                DataMarkerProtos.DataMarker marker = dataPoint.getMarker();
                addMarker(doc, dataPointNode, marker,presProps);
            }
            if (dataPoint.hasExplosion()) {
                // The explosion is truncated to an int, so 12.8 writes 12.
                int explosion = Float.valueOf(dataPoint.getExplosion())
                        .intValue();
                attrMap.put("val", String.valueOf(explosion));
                XMLNodeUtil.addChildNode(doc, dataPointNode, "c:explosion",
                        attrMap);
                attrMap.clear();
            }
            if (dataPoint.hasProps()) {
                PropertiesProtos.Properties.Builder props = dataPoint.getProps().toBuilder();
                if(!props.hasFill()) {
                    // Pie charts take the data point fill from the chart style
                    @SuppressWarnings("unchecked")
                    List<Fields.ChartField.ChartType> chartTypes = (List<Fields.ChartField.ChartType>) presProps
                            .get("chartTypes");
                    Fields.ChartField.ChartType chartType = chartTypes.get(0);
                    if (PPTXChartConstants.pieCharts.contains(chartType)) {
                        // clone copies the builder, so the style fill is set on the copy and props
                        // is swapped for it afterward.
                        PropertiesProtos.Properties.Builder propsObj = props.clone();
                        ChartStyleProtos.ChartStyle overWrite = (ChartStyleProtos.ChartStyle) presProps
                                .get("chartStyle");

                        ChartStyleProtos.ChartStyle.StyleData dataPointStyle = getStyleEntry(overWrite.getDataPointList(), index);
                        if (dataPointStyle.hasFill()) {
                            FillProtos.Fill.Builder fill = dataPointStyle.getFill().toBuilder();
                            if(dataPointStyle.getFillPattern() == ChartStyleProtos.ChartStyle.StyleData.PatternType.NONE) {
                                propsObj.setFill(fill);
                            }else if(dataPointStyle.getFillPattern() == ChartStyleProtos.ChartStyle.StyleData.PatternType.FADE) {
                                float highestIndex = seriesCount + 1f;
                                float percent = (-70 + (140f*((serIndex+1)/highestIndex)))/100f;
                                fill = updateTweaks(fill, percent);
                                propsObj.setFill(fill);
                            }
                        }
                        props = propsObj;
                    }else if(serDetailsObj.hasProps()){
                        props = serDetailsObj.getProps().toBuilder();
                    }
                }
                // props may already be the builder chosen in the fill step, so a pie point ends up
                // with both style fill and style stroke.
                if(!props.hasStroke()) {
                    // Pie charts take the data point stroke from the chart style
                    PropertiesProtos.Properties.Builder propsObj = props.clone();
                    @SuppressWarnings("unchecked")
                    List<Fields.ChartField.ChartType> chartTypes = (List<Fields.ChartField.ChartType>) presProps
                            .get("chartTypes");
                    Fields.ChartField.ChartType chartType = chartTypes.get(0);
                    if (PPTXChartConstants.pieCharts.contains(chartType)) {
                        ChartStyleProtos.ChartStyle overWrite = (ChartStyleProtos.ChartStyle) presProps
                                .get("chartStyle");

                        ChartStyleProtos.ChartStyle.StyleData dataPointStyle = getStyleEntry(overWrite.getDataPointLineList(), index);
                        if (dataPointStyle.hasStroke()) {
                            propsObj.setStroke(dataPointStyle.getStroke());
                        }
                        props = propsObj;
                    }else if(serDetailsObj.hasProps()){
                        props = serDetailsObj.getProps().toBuilder();
                    }
                }
                PPTXConverterFactory.getInstance().getShapePropsExporter()
                        .addShapeProps(doc, dataPointNode, props.build(), false,
                                "c:spPr", presProps);
            }else if(serDetailsObj.hasProps()){
                    @SuppressWarnings("unchecked")
                    List<Fields.ChartField.ChartType> chartTypes = (List<Fields.ChartField.ChartType>) presProps
                            .get("chartTypes");
                    Fields.ChartField.ChartType chartType = chartTypes.get(0);
                    if (PPTXChartConstants.pieCharts.contains(chartType)) {
                        PropertiesProtos.Properties.Builder propsObj = PropertiesProtos.Properties.newBuilder();
                        ChartStyleProtos.ChartStyle overWrite = (ChartStyleProtos.ChartStyle) presProps
                                .get("chartStyle");
                        ChartStyleProtos.ChartStyle.StyleData dataPointStyle = getStyleEntry(overWrite.getDataPointList(), index);
                        if (dataPointStyle.hasFill()) {
                            FillProtos.Fill.Builder fill = dataPointStyle.getFill().toBuilder();
                            if(dataPointStyle.getFillPattern() == ChartStyleProtos.ChartStyle.StyleData.PatternType.NONE) {
                                propsObj.setFill(fill);
                            }else if(dataPointStyle.getFillPattern() == ChartStyleProtos.ChartStyle.StyleData.PatternType.FADE) {
                                float highestIndex = seriesCount + 1f;
                                float percent = (-70 + (140f*((serIndex+1)/highestIndex)))/100f;
                                fill = updateTweaks(fill, percent);
                                propsObj.setFill(fill);
                            }
                        }
                        dataPointStyle = getStyleEntry(overWrite.getDataPointLineList(), index);
                        if (dataPointStyle.hasStroke()) {
                            propsObj.setStroke(dataPointStyle.getStroke());
                        }
                        PropertiesProtos.Properties props = propsObj.build();
                        PPTXConverterFactory
                                .getInstance()
                                .getShapePropsExporter()
                                .addShapeProps(doc, dataPointNode, props, false,
                                        "c:spPr", presProps);
                    }
            }

        }
    }

    /**
     * Exports a style entry's fill (through getFadingFill) and stroke straight into an existing
     * spPr node with the fill and stroke exporters, rather than through addShapeProps.
     */
    private void addDataPointStyle(Document doc, Node spPrNode, ChartStyleProtos.ChartStyle.StyleData dataPointStyle, int serIndex, int seriesCount, Map<String, Object> presProps) throws Exception {
        if (dataPointStyle.hasFill()) {
            FillProtos.Fill.Builder fill = getFadingFill(dataPointStyle, serIndex, seriesCount);
            PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, spPrNode, fill.build(), presProps);
        }
        if(dataPointStyle.hasStroke()) {
            StrokeProtos.Stroke stroke = dataPointStyle.getStroke();
            PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, spPrNode, stroke, presProps);
        }
    }

    /**
     * Applies shade or tint to a solid fill's color or to every gradient stop's color. Other fill
     * types, and a percent of 0, leave the colors unchanged.
     */
    private FillProtos.Fill.Builder updateTweaks(FillProtos.Fill.Builder fill, float percent) {
        if(fill.getType()==Fields.FillField.FillType.SOLID) {
            SolidFillProtos.SolidFill.Builder solid = fill.getSolid().toBuilder();
            ColorProtos.Color.Builder color = solid.getColor().toBuilder();
            if(percent != 0) {
                color = updateTweaks(color, percent);
            }
            solid.setColor(color);
            fill.setSolid(solid);
        }else if(fill.getType()==Fields.FillField.FillType.GRADIENT) {
            GradientFillProtos.GradientFill.Builder grad = fill.getGradient().toBuilder();
            List<GradientFillProtos.GradientFill.Stop> stops = grad.getStopsList();
            // Stops are cleared and added back so that each one carries its tweaked color in the
            // original order.
            grad.clearStops();
            for(GradientFillProtos.GradientFill.Stop _stop: stops) {
                GradientFillProtos.GradientFill.Stop.Builder stop = _stop.toBuilder();
                ColorProtos.Color.Builder color = stop.getColor().toBuilder();
                if(percent != 0) {
                    color = updateTweaks(color, percent);
                }
                stop.setColor(color);
                grad.addStops(stop);
            }
            fill.setGradient(grad);
        }
        return fill;
    }

    /**
     * A negative percent sets shade to 1 + percent, and a positive one sets tint to 1 - percent,
     * keeping any other existing tweaks. For example, -0.35 gives shade 0.65. An existing shade or
     * tint is overwritten.
     */
    private ColorProtos.Color.Builder updateTweaks(ColorProtos.Color.Builder color, float percent) {
        ColorTweaksProtos.ColorTweaks.Builder tweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
        if(color.hasTweaks()) {
            tweaks = color.getTweaks().toBuilder();
        }
        if(percent < 0) {
            tweaks.setShade(1+percent);
        }else if(percent > 0) {
            tweaks.setTint(1-percent);
        }
        color.setTweaks(tweaks);
        return color;
    }

    /**
     * Sets the color reference to the enum with number index + 5, on a solid color or on every
     * gradient stop. Callers pass index % 6, so numbers 5 to 10 are used.
     */
    private FillProtos.Fill.Builder updateAccentColorForIndex(FillProtos.Fill.Builder fill, int index) {
        ColorProtos.Color.ColorReference type = ColorProtos.Color.ColorReference.valueOf(index+5);
        if(fill.getType()==Fields.FillField.FillType.SOLID) {
            SolidFillProtos.SolidFill.Builder solid = fill.getSolid().toBuilder();
            ColorProtos.Color.Builder color = solid.getColor().toBuilder();
            color.setType(type);
            solid.setColor(color);
            fill.setSolid(solid);
        }else if(fill.getType()==Fields.FillField.FillType.GRADIENT) {
            GradientFillProtos.GradientFill.Builder grad = fill.getGradient().toBuilder();
            List<GradientFillProtos.GradientFill.Stop> stops = grad.getStopsList();
            grad.clearStops();
            for(GradientFillProtos.GradientFill.Stop _stop: stops) {
                GradientFillProtos.GradientFill.Stop.Builder stop = _stop.toBuilder();
                ColorProtos.Color.Builder color = stop.getColor().toBuilder();
                color.setType(type);
                stop.setColor(color);
                grad.addStops(stop);
            }
            fill.setGradient(grad);
        }
        return fill;
    }

    /**
     * Writes c:marker with symbol, size and props when each is present. The size is written as the
     * String.valueOf text of the stored number.
     */
    private void addMarker(Document doc, Node parentNode, DataMarkerProtos.DataMarker marker,Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<String, String>();
        Node markerNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:marker",
                null);
        if (marker.hasType()) {
            String markerStr = PPTXChartConstants.dataMarkerStrMap
                    .get(marker.getType());
            attrMap.put("val", markerStr);
            XMLNodeUtil.addChildNode(doc, markerNode, "c:symbol", attrMap);
            attrMap.clear();
        }
        if (marker.hasSize()) {
            String size = String.valueOf(marker.getSize());
            attrMap.put("val", size);
            XMLNodeUtil.addChildNode(doc, markerNode, "c:size", attrMap);
            attrMap.clear();
        }
        if (marker.hasProps()) {
            PropertiesProtos.Properties props = marker.getProps();
            PPTXConverterFactory.getInstance().getShapePropsExporter()
                    .addShapeProps(doc, markerNode, props, false, "c:spPr",presProps);
        }

    }

    /**
     * Writes a group-level c:dLbls for a doughnut series. The text properties start from the
     * chart-wide text body, which exportChart stores only when the chart has one. If that body has
     * no paragraphs and the style defines default run props for data labels, one paragraph
     * carrying them is added. That paragraph and the vertical anchor reach the output only when
     * the position maps to a text anchor, because txBody is rebuilt from the builder only in that
     * branch.
     */
    private void addDoughNutDataLabels(Document doc, Node parentNode,
                                       DataLabelsProtos.DataLabels dataLablesObj,Map<String, Object> presProps) throws Exception {
        DataLabelDetailsProtos.DataLabelDetails dLblDetails = dataLablesObj.getDetails();
        Fields.ChartField.DataLabelPosition dLblPos = dLblDetails.getPos();
        String pos = PPTXChartConstants.revDataLabelPosMap.get(dLblPos);
        Map<String, String> attrMap = new HashMap<String, String>();
        Node dLblsNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:dLbls",
                null);
        boolean addEndParaRunProps = true;
        PropertiesProtos.Properties props = PropertiesProtos.Properties.newBuilder().build();
        TextBodyProtos.TextBody txBody = (TextBodyProtos.TextBody) presProps.get("chartTextBody");
        TextBodyProtos.TextBody.Builder textBody = txBody.toBuilder();
        ChartStyleProtos.ChartStyle overWrite = (ChartStyleProtos.ChartStyle) presProps.get("chartStyle");
        if(overWrite.hasDataLabels()) {
            ChartStyleProtos.ChartStyle.StyleData dlbls = overWrite.getDataLabels();
            if(dlbls.hasDefPrProps()) {
                PortionPropsProtos.PortionProps defPr = dlbls.getDefPrProps();
                if(textBody.getParasCount() == 0) {
                    //adding paras with defpr props
                    ParagraphProtos.Paragraph.Builder para = ParagraphProtos.Paragraph.newBuilder();
                    ParaStyleProtos.ParaStyle.Builder paraStyle = ParaStyleProtos.ParaStyle.newBuilder();
                    paraStyle.setDefPrProps(defPr);
                    para.setStyle(paraStyle);
                    textBody.addParas(para);
                }
            }
        }
        if(PPTXConstants.textAnchorMap.containsKey(pos)) {
            TextBoxPropsProtos.TextBoxProps.Builder boxProp = txBody.getProps().toBuilder();
            boxProp.setValign(PPTXConstants.textAnchorMap.get(pos));
            textBody.setProps(boxProp);
            txBody = textBody.build();
        }
        // Label text uses empty shape props and keeps end-paragraph run props, and the label flags
        // follow in addDataLabelDetails.
        addChartTextBody(doc, dLblsNode, txBody, props,
                "c:txPr", addEndParaRunProps,presProps);
        addDataLabelDetails(doc, dLblsNode, dLblDetails,presProps);
    }

    /**
     * Writes c:dLbls: one c:dLbl for each label that has details, layout or text, with c:idx equal
     * to its list position. Then come the group details, and custom leader lines last.
     */
    private void addDataLabels(Document doc, Node parentNode,
                               DataLabelsProtos.DataLabels dataLablesObj, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<String, String>();
        Node dLabelsNode = XMLNodeUtil.addChildNode(doc, parentNode,
                "c:dLbls", null);
        List<DataLabelsProtos.DataLabels.DataLabel> dlblLst = dataLablesObj.getLabelsList();
        int dLblsize = dlblLst.size();
        for (int i = 0; i < dLblsize; i++) {
            DataLabelsProtos.DataLabels.DataLabel dLabel = dlblLst.get(i);
            if (dLabel.hasDetails() || dLabel.hasLayout() || dLabel.hasTx()) {
                Node dLabelNode = XMLNodeUtil.addChildNode(doc, dLabelsNode,
                        "c:dLbl", null);
                attrMap.put("val", String.valueOf(i));
                XMLNodeUtil.addChildNode(doc, dLabelNode, "c:idx", attrMap);
                if (dLabel.hasLayout()) {
                    Node layout = XMLNodeUtil.addChildNode(doc, dLabelNode,
                            "c:layout", null);
                    addManualLayoutNode(doc, layout, dLabel.getLayout());
                }
                if (dLabel.hasTx()) {
                    addChartText(doc, dLabelNode, dLabel.getTx(),presProps);
                }
                if (dLabel.hasDetails()) {
                    addDataLabelDetails(doc, dLabelNode,
                            dLabel.getDetails(),presProps);
                }
            }
        }
        if (dataLablesObj.hasDetails()) {
            DataLabelDetailsProtos.DataLabelDetails dLbelDetails = dataLablesObj
                    .getDetails();
            addDataLabelDetails(doc, dLabelsNode, dLbelDetails,presProps);
        }else if(dataLablesObj.getLabelsCount() > 0){
            addDataLabelDetails(doc, dLabelsNode, DataLabelDetailsProtos.DataLabelDetails.newBuilder().build() ,presProps);
        }
        // Leader lines are written only when they have custom props.
        if (dataLablesObj.hasLeaderLine()) {
            ChartLineProtos.ChartLine leaderLine = dataLablesObj.getLeaderLine();
            if(leaderLine.hasCustom()) {
                Node leaderLineNode = XMLNodeUtil.addChildNode(doc, dLabelsNode,
                        "c:leaderLines", null);
                PropertiesProtos.Properties custom = leaderLine.getCustom();
                PPTXConverterFactory.getInstance().getShapePropsExporter()
                        .addShapeProps(doc, leaderLineNode, custom, false,
                                "c:spPr",presProps);
            }
        }

    }

		
	/**
	 * Writes label settings. Each setting comes from this label's details if set, else from
	 * parentDataLabelDetails that addPlotArea stored for the group, else the default. Six show
	 * flags are always written as 0 or 1. numFmt, spPr, txPr, dLblPos and separator appear only
	 * when either source has them. For doughnuts, dLblPos is never written and showLeaderLines is
	 * forced to 1.
	 */
	private void addDataLabelDetails(Document doc, Node parentNode, DataLabelDetailsProtos.DataLabelDetails dLabelDetailsObj, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<String, String>();
		List<Fields.ChartField.ChartType> chartTypes = (List<Fields.ChartField.ChartType>)presProps.get("chartTypes");
		Fields.ChartField.ChartType chartType = chartTypes.get(0);
		boolean isDoughNut = chartType == Fields.ChartField.ChartType.DOUGHNUT ? true : false;
		
		DataLabelDetailsProtos.DataLabelDetails parentDataLabelDetail = presProps.get("parentDataLabelDetails") != null ? (DataLabelDetailsProtos.DataLabelDetails)presProps.get("parentDataLabelDetails") : DataLabelDetailsProtos.DataLabelDetails.newBuilder().build();
		
		if(dLabelDetailsObj.hasNumberFormat() || parentDataLabelDetail.hasNumberFormat()) {
			NumberFormatProtos.NumberFormat numberFormat = dLabelDetailsObj.hasNumberFormat() ? dLabelDetailsObj.getNumberFormat() : parentDataLabelDetail.getNumberFormat();
			addNumberFormat(doc, parentNode, numberFormat);
		}
		
		if(dLabelDetailsObj.hasProps() || parentDataLabelDetail.hasProps()) {
			PropertiesProtos.Properties props = dLabelDetailsObj.hasProps() ? dLabelDetailsObj.getProps() : parentDataLabelDetail.getProps();
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, parentNode, props, false, "c:spPr", presProps);
		}
		
		if (dLabelDetailsObj.hasTextBody() || parentDataLabelDetail.hasTextBody()) {
			boolean addEndParaRunProps = false;
			TextBodyProtos.TextBody textBody = dLabelDetailsObj.hasTextBody() ? dLabelDetailsObj.getTextBody() : parentDataLabelDetail.getTextBody();
			addChartTextBody(doc, parentNode, textBody, dLabelDetailsObj.getProps(), "c:txPr", addEndParaRunProps, presProps);
		}
		
		if (dLabelDetailsObj.hasPos() || parentDataLabelDetail.hasPos()) {
			Fields.ChartField.DataLabelPosition dLblPos = dLabelDetailsObj.hasPos() ? dLabelDetailsObj.getPos() : parentDataLabelDetail.getPos();
			String position = PPTXChartConstants.revDataLabelPosMap.get(dLblPos);
			
			if(!isDoughNut){
				attrMap.put("val", position);
				XMLNodeUtil.addChildNode(doc, parentNode, "c:dLblPos", attrMap);
				attrMap.clear();
			}
		}
		
		attrMap.put("val", "0");
		// Each flag prefers this label's own value when it is set, even when that value is false,
		// and uses the group's value otherwise.
		boolean isDataLabelPresent = dLabelDetailsObj.hasLegendKey() ? dLabelDetailsObj.getLegendKey() : parentDataLabelDetail.getLegendKey();
		if(isDataLabelPresent) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, parentNode, "c:showLegendKey", attrMap);
		
		attrMap.put("val", "0");
		isDataLabelPresent = dLabelDetailsObj.hasValue() ? dLabelDetailsObj.getValue() : parentDataLabelDetail.getValue();
		if(isDataLabelPresent) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, parentNode, "c:showVal", attrMap);
		
		attrMap.put("val", "0");
		isDataLabelPresent = dLabelDetailsObj.hasCategoryName() ? dLabelDetailsObj.getCategoryName() : parentDataLabelDetail.getCategoryName();
		if(isDataLabelPresent) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, parentNode, "c:showCatName", attrMap);
		
		attrMap.put("val", "0");
		isDataLabelPresent = dLabelDetailsObj.hasSeriesName() ? dLabelDetailsObj.getSeriesName() : parentDataLabelDetail.getSeriesName();
		if(isDataLabelPresent) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, parentNode, "c:showSerName", attrMap);
		
		attrMap.put("val", "0");
		isDataLabelPresent = dLabelDetailsObj.hasPercent() ? dLabelDetailsObj.getPercent() : parentDataLabelDetail.getPercent();
		if(isDataLabelPresent) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, parentNode, "c:showPercent", attrMap);
		
		attrMap.put("val", "0");
		isDataLabelPresent = dLabelDetailsObj.hasBubbleSize() ? dLabelDetailsObj.getBubbleSize() : parentDataLabelDetail.getBubbleSize();
		if(isDataLabelPresent) {
			attrMap.put("val", "1");
		}
		XMLNodeUtil.addChildNode(doc, parentNode, "c:showBubbleSize", attrMap);
		
		if (dLabelDetailsObj.hasSep() || parentDataLabelDetail.hasSep()) {
			DataLabelDetailsProtos.DataLabelDetails.Separator sep = dLabelDetailsObj.hasSep() ? dLabelDetailsObj.getSep() : parentDataLabelDetail.getSep();
			DataLabelDetailsProtos.DataLabelDetails.Separator.SeparatorType type = sep.getType();
			String separator = "";
			// ANY takes the custom separator text. Other types map to fixed text through
			// revLabelSeparatorMap.
			if(type == DataLabelDetailsProtos.DataLabelDetails.Separator.SeparatorType.ANY) {
				separator = sep.getT();
			}
			else {
				separator = PPTXChartConstants.revLabelSeparatorMap.get(type);
			}
			Node sepNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:separator", null);
			sepNode.setTextContent(separator);
		}
		
		attrMap.put("val", "0");
		// Outside doughnuts, showLeaderLines appears only when it is set true.
		isDataLabelPresent = dLabelDetailsObj.hasLeaderLine() ? dLabelDetailsObj.getLeaderLine() : parentDataLabelDetail.getLeaderLine();
		if(isDataLabelPresent || isDoughNut) {
			attrMap.put("val", "1");
			XMLNodeUtil.addChildNode(doc, parentNode, "c:showLeaderLines", attrMap);
		}
	}
	
	/**
	 * Writes c:bar3DChart: shared bar details, gap width, gap depth and bar shape, with each float
	 * truncated to an int, followed by the axis ids.
	 */
	private void addBar3dChart(Document doc, Node parentNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Bar3DChartProtos.Bar3DChart bar3dChart = chartDetails.getBar3D();
		Map<String, String> attrMap = new HashMap<String, String>();
		
		Map<String, String> axIdMap = (Map<String, String>)presProps.get("axIdMap");
		List<String> axIdList = chartDetails.getAxisIdList();
		
		Node bar3dChartNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:bar3DChart", null);
		
		BarChartDetailsProtos.BarChartDetails barChartDetails = bar3dChart.getDetails();
		addBarChartDetails(doc, bar3dChartNode, chartDetails, barChartDetails, presProps);
		
		if (barChartDetails.hasGap()) {
			int gapVal = Float.valueOf(barChartDetails.getGap()).intValue();
			attrMap.put("val", Integer.toString(gapVal));
			XMLNodeUtil.addChildNode(doc, bar3dChartNode, "c:gapWidth", attrMap);
			attrMap.clear();
		}

		if (bar3dChart.hasDepth()) {
			int depth = Float.valueOf(bar3dChart.getDepth()).intValue();
			attrMap.put("val", Integer.toString(depth));
			XMLNodeUtil.addChildNode(doc, bar3dChartNode, "c:gapDepth", attrMap);
			attrMap.clear();
		}
		
		if(bar3dChart.hasShape()) {
			Bar3DChartProtos.Bar3DChart.BarShapeType shape = bar3dChart.getShape();
			String shapeStr = PPTXChartConstants.revBarShapeType.get(shape);
			attrMap.put("val", shapeStr);
			XMLNodeUtil.addChildNode(doc, bar3dChartNode, "c:shape", attrMap);
			attrMap.clear();
		}
		
		addAxisIds(doc, chartDetails, bar3dChartNode, presProps);
	}
	
	/**
	 * Gives each written series the next number from the serIndex counter in presProps, used for
	 * both c:idx and c:order. The counter runs across all chart groups of one chart. A bar group
	 * with 2 series followed by a line group with 3 gives 0, 1, then 2, 3 and 4.
	 */
	private void addSeriesIndexAndOrder(Document doc, Node serNode, Map<String, Object> presProps) {
		Map<String, String> attrMap = new HashMap<String, String>();
		int serIndex = -1;
		if(presProps.get("serIndex") != null) {
			serIndex = (int)presProps.get("serIndex");
		}
		serIndex = serIndex + 1;
		attrMap.put("val", Integer.toString(serIndex));
		XMLNodeUtil.addChildNode(doc, serNode, "c:idx", attrMap);
		XMLNodeUtil.addChildNode(doc, serNode, "c:order", attrMap);
		attrMap.clear();
		presProps.put("serIndex", serIndex);
	}
	
	/**
	 * Maps each model axis id to a random nine-digit decimal string (100000000 to 999999999). It
	 * also puts a zeroed [min, max] array in presProps under the model id. An id repeated across
	 * groups draws a new number each time, and the last one is kept.
	 */
	private Map<String, String> getAxIdMap(List<PlotAreaProtos.PlotArea.ChartDetails> chartDetails, Map<String, Object> presProps){
		Map<String, String> axIdMap = new HashMap<String, String>();
		SecureRandom random = new SecureRandom();
		for(int i = 0, len = chartDetails.size(); i < len; i++){
			PlotAreaProtos.PlotArea.ChartDetails detail = chartDetails.get(i);
			List<String> axisIdList = detail.getAxisIdList();
			for(int j = 0, size = axisIdList.size(); j < size; j++){
				String axisId = axisIdList.get(j);
				String axId = Long.toString(random.nextInt(900000000) + 100000000L);
				axIdMap.put(axisId, axId);
				presProps.put(axisId, new float[2]);
			}
		}
		return axIdMap;
	}
	
	/**
	 * Writes the chart's style and color parts, numbered chartStylesCount + 1, and its theme
	 * override part. When fileRelsMap has a sheet part for this frame, it adds an external data
	 * link as well. Relationship ids continue from chartRelId, which each part writer increments
	 * and stores back.
	 */
	private void addChartStyleColorParts(Document doc, ChartProtos.Chart chart, GraphicFrameProtos.GraphicFrame graphFrame, Node chartSpaceNode, List<RelationshipObject> chartRels, Map<String, Object> presProps) throws Exception{
		chart.getStyleNumber();
		String id = (String)presProps.get("frameId");
		Map<String, String> fileRels = (Map<String, String>)presProps.get("fileRelsMap");
		
		Integer chartStylesCount = (Integer)presProps.get("chartStylesCount");
		int index = chartStylesCount.intValue() + 1;
		addShowChartStyle(chart.getStyle(), chartRels, index, presProps);
		
		addShowChartColor(chartRels, index, presProps);
		
		addSuperThemeCede(graphFrame.getTheme(), chartRels, presProps);
		
		//add External data node
		int chartRelId = (int)presProps.get("chartRelId");
		
		String partName = fileRels.get(id + "_sheet");
		if(partName != null){
			String fileName = new File(partName).getName();
			// The number is read back from the embedded part's file name, between the fixed prefix
			// and the .xlsx extension, so the relationship points at that same embedding. A name
			// ending in prefix, 3 and .xlsx gives 3, and a non-numeric middle throws
			// NumberFormatException.
			index = Integer.parseInt(fileName.substring("Microsoft_Excel_Worksheet".length(), fileName.lastIndexOf(".xlsx")));
			RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package", "../embeddings/"+"Microsoft_Excel_Worksheet"+index+".xlsx");
			chartRelId++;
			String relId = "rId"+chartRelId;
			r.setId(relId);
			chartRels.add(r);
			
			addExternalDataNode(doc, chartSpaceNode, relId);
		}
	}
	
	/**
	 * Serializes the chart style into ppt/charts/style plus index .xml inside the shared zip. It
	 * then adds a chart style relationship with the next rId, stores the rId counter back and
	 * registers the part's content type as an Override.
	 */
	private void addShowChartStyle(ChartStyleProtos.ChartStyle style,List<RelationshipObject> chartRels , int index,Map<String, Object> presProps) throws Exception{
		int chartRelId = (int)presProps.get("chartRelId");
		
		RelationshipObject r = null;
		String relId = null;
		String chartStylePartName = "ppt/charts/style"+index+".xml";
		
		String rootName = "cs:chartStyle";
		Node chartStyleNode = XMLNodeUtil.addRootNode(rootName, false);
		Document styleDoc = chartStyleNode.getOwnerDocument();
		PPTXChartStyleExporter styleConv = PPTXConverterFactory.getInstance().getChartStyleExporter();
		styleConv.exportChartStyle(styleDoc, chartStyleNode, style, presProps);
		DOMSource docSrc = new DOMSource(styleDoc);
		InputStream is = PPTXUtil.getInputStream(docSrc);
		ZipOutputStream out = (ZipOutputStream)presProps.get("zipout");
		out.putNextEntry(new ZipEntry(chartStylePartName));
		byte[] barr = IOStreamUtils.getBytes(is);
		out.write(barr, 0, barr.length);
		
		r = new RelationshipObject("http://schemas.microsoft.com/office/2011/relationships/chartStyle", "style"+index+".xml");
		chartRelId++;
		relId = "rId"+chartRelId;
		r.setId(relId);
		
		chartRels.add(r);
		
		presProps.put("chartRelId", chartRelId);
		
		Document contTypesDoc = (Document)presProps.get("ctDoc");
		Node contTypesNode = (Node)presProps.get("ctNode");
		
		Map<String, String> attribs = new HashMap<String, String>();
		attribs.put("PartName", "/"+chartStylePartName);
		attribs.put("ContentType", "application/vnd.ms-office.chartstyle+xml");
		String tagName = "Override";
		XMLNodeUtil.addChildNode(contTypesDoc, contTypesNode, tagName, attribs);
		attribs.clear();
	}
	
	
	/**
	 * Follows the same steps for the color part, colors plus index .xml. It also records index as
	 * chartStylesCount, so the next chart uses index + 1 for both its style part and its color
	 * part.
	 */
	private void addShowChartColor(List<RelationshipObject> chartRels , int index,Map<String, Object> presProps) throws Exception{
		int chartRelId = (int)presProps.get("chartRelId");
		
		RelationshipObject r = null;
		String relId = null;
		String chartColorPartName = "ppt/charts/colors"+index+".xml";
		
		String rootName = "cs:colorStyle";
		Node chartColorNode = XMLNodeUtil.addRootNode(rootName, false);
		Document colorDoc = chartColorNode.getOwnerDocument();
		PPTXChartColorExporter colorConv = PPTXConverterFactory.getInstance().getChartColorExporter();
		colorConv.exportChartColor(colorDoc, chartColorNode, presProps);
		DOMSource docSrc = new DOMSource(colorDoc);
		InputStream is = PPTXUtil.getInputStream(docSrc);
		ZipOutputStream out = (ZipOutputStream)presProps.get("zipout");
		out.putNextEntry(new ZipEntry(chartColorPartName));
		byte[] barr = IOStreamUtils.getBytes(is);
		out.write(barr, 0, barr.length);
		
		r = new RelationshipObject("http://schemas.microsoft.com/office/2011/relationships/chartColorStyle", "colors"+index+".xml");
		chartRelId++;
		relId = "rId"+chartRelId;
		r.setId(relId);
		
		chartRels.add(r);
		presProps.put("chartRelId", chartRelId);
		Document contTypesDoc = (Document)presProps.get("ctDoc");
		Node contTypesNode = (Node)presProps.get("ctNode");
		
		Map<String, String> attribs = new HashMap<String, String>();
		attribs.put("PartName", "/"+chartColorPartName);
		attribs.put("ContentType", "application/vnd.ms-office.chartcolorstyle+xml");
		String tagName = "Override";
		XMLNodeUtil.addChildNode(contTypesDoc, contTypesNode, tagName, attribs);
		attribs.clear();
		presProps.put("chartStylesCount", index);
	}
	
	/**
	 * Follows the same steps for the theme override part, numbered by its own chartThemesCount
	 * counter and exported from the frame's theme data. The relationship target is relative to the
	 * charts folder.
	 */
	private void addSuperThemeCede(ThemeSupercedeProtos.ThemeSupercede themeSupercede,List<RelationshipObject> chartRels , Map<String, Object> presProps) throws Exception{
		int index = ((Integer)presProps.get("chartThemesCount")).intValue() + 1;
		int chartRelId = (int)presProps.get("chartRelId");
		
		RelationshipObject r = null;
		String relId = null;
		String chartColorPartName = "ppt/theme/themeOverride"+index+".xml";
		
		String rootName = "a:themeOverride";
		Node themeSuperCedeNode = XMLNodeUtil.addRootNode(rootName, false);
		Document superCedeDoc = themeSuperCedeNode.getOwnerDocument();
		PPTXThemeExporter themeExporter = PPTXConverterFactory.getInstance().getThemeExporter();
		themeExporter.exportThemeSupercede(superCedeDoc, themeSuperCedeNode, themeSupercede , presProps);
		DOMSource docSrc = new DOMSource(superCedeDoc);
		InputStream is = PPTXUtil.getInputStream(docSrc);
		ZipOutputStream out = (ZipOutputStream)presProps.get("zipout");
		out.putNextEntry(new ZipEntry(chartColorPartName));
		byte[] barr = IOStreamUtils.getBytes(is);
		out.write(barr, 0, barr.length);
		
		r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride", "../theme/themeOverride"+index+".xml");
		chartRelId++;
		relId = "rId"+chartRelId;
		r.setId(relId);
		
		chartRels.add(r);
		presProps.put("chartRelId", chartRelId);
		Document contTypesDoc = (Document)presProps.get("ctDoc");
		Node contTypesNode = (Node)presProps.get("ctNode");
		
		Map<String, String> attribs = new HashMap<String, String>();
		attribs.put("PartName", "/"+chartColorPartName);
		attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.themeOverride+xml");
		String tagName = "Override";
		XMLNodeUtil.addChildNode(contTypesDoc, contTypesNode, tagName, attribs);
		attribs.clear();
		presProps.put("chartThemesCount", index);
		
	}	
	
	/**
	 * Wraps the shared text-body export. isChartPara is set, and chartDefRPr is set when the style
	 * has default run props, for the duration of the call; both are then removed. chartStyle must
	 * be in presProps.
	 */
	private void addChartTextBody(Document doc, Node parentNode, TextBodyProtos.TextBody textBody, PropertiesProtos.Properties props, String tagName, boolean addEndParaRunProps, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<String, String>();
		presProps.put("isChartPara", true);
		
		// pass the chart style's default run properties on to the text body export
		ChartStyleProtos.ChartStyle overWrite = (ChartStyleProtos.ChartStyle)presProps.get("chartStyle");
		
		if(overWrite.hasDefPrProps())
			presProps.put("chartDefRPr", overWrite.getDefPrProps());
		
		PPTXConverterFactory.getInstance().getShapeExporter().addTextBody(doc, parentNode, textBody, props, tagName, addEndParaRunProps, presProps);
		
		presProps.remove("isChartPara");
		presProps.remove("chartDefRPr");
	}
	
	/**
	 * Decides whether a rich text has visible content. More than one paragraph, or any portion
	 * with text or a line break, returns true. An empty or absent rich body returns false, and
	 * callers then write only its formatting, as c:txPr.
	 */
	private boolean checkIsChartTitle(ChartTextProtos.ChartText chartTx) {
		boolean isTitle = false;
		
		if(chartTx.hasRich()){
			TextBodyProtos.TextBody textBody = chartTx.getRich();
			List<ParagraphProtos.Paragraph> paras = textBody.getParasList();
			int parasLen = paras.size();
			
			if(parasLen > 1)
				return true;
			
			for(ParagraphProtos.Paragraph para : paras){
				List<PortionProtos.Portion> portions = para.getPortionsList();
				int portionsLen = portions.size();
				
				for(PortionProtos.Portion portion : portions){
					isTitle = portion.hasT();
					if(portion.hasT()){
						isTitle = true;
						break;
					}else if(portion.getType() != null && portion.getType() == PortionProtos.Portion.PortionType.LINEBREAK){
						isTitle = true;
						break;
					}
				}
			}
		}
		
		return isTitle;
	}
	
	/**
	 * An axis is written only if its model id appears in some chart group's axis list.
	 */
	private boolean checkIsValidAxis(ChartAxisProtos.ChartAxis.AxisDetails detail, Map<String, Object> presProps){
		Map<String, String> axIdMap = (Map<String, String>)presProps.get("axIdMap");
		String axisId = detail.getAxisId();
		
		return axIdMap.containsKey(axisId) ? true : false;
	}
	
	/**
	 * Later entries of the same type replace earlier ones.
	 */
	private Map<Fields.ChartField.ChartType, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData> populateChartTypeSpecificData(ChartLayoutProtos.ChartLayout layout){
		Map<Fields.ChartField.ChartType, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData> populatedMap  = new HashMap<Fields.ChartField.ChartType, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData>();
		List<ChartLayoutProtos.ChartLayout.ChartTypeSpecificData> charts = layout.getChartList();
		
		for(ChartLayoutProtos.ChartLayout.ChartTypeSpecificData data : charts){
			populatedMap.put(data.getType(), data);
		}
		
		return populatedMap;
	}


    /**
     * Keyed by axis id, with later duplicates replacing earlier ones.
     */
    private Map<String, ChartLayoutProtos.ChartLayout.AxisLayoutData> populateAxisLayoutData(ChartLayoutProtos.ChartLayout chartLayout) {
        Map<String, ChartLayoutProtos.ChartLayout.AxisLayoutData> axisLayoutMap = new HashMap<>();
        List<ChartLayoutProtos.ChartLayout.AxisLayoutData> axisList = chartLayout.getAxisList();
        for(ChartLayoutProtos.ChartLayout.AxisLayoutData axisLayout : axisList) {
            axisLayoutMap.put(axisLayout.getAxisId(), axisLayout);
        }
        return axisLayoutMap;
    }

    /**
     * Copies overlay and manual layout from the layout position onto the title. Text and props
     * stay as they are.
     */
    private TitleElementProtos.TitleElement mergeTitleElement(TitleElementProtos.TitleElement.Builder title, ChartLayoutProtos.ChartLayout.ChartLayoutPosition titleLayout) {
        if(titleLayout.hasOverlay()) {
            title.setOverlay(titleLayout.getOverlay());
        }
        if(titleLayout.hasLayout()) {
            title.setLayout(titleLayout.getLayout());
        }
        return title.build();
    }

    /**
     * Copies overlay, manual layout and position from the layout onto the legend.
     */
    private ChartProtos.Chart.ChartObj.Legend mergeLegend(ChartProtos.Chart.ChartObj.Legend.Builder legend, ChartLayoutProtos.ChartLayout.ChartLayoutPosition titleLayout) {
        if(titleLayout.hasOverlay()) {
            legend.setOverlay(titleLayout.getOverlay());
        }
        if(titleLayout.hasLayout()) {
            legend.setLayout(titleLayout.getLayout());
        }
        if(titleLayout.hasPos()) {
            legend.setPos(titleLayout.getPos());
        }
        return legend.build();
    }

    /**
     * Entry index % 6, cycled over a shorter list; an empty list gives the empty style.
     */
    private StyleData getStyleEntry(List<StyleData> styles, int index) {
        // Index 8 with 4 entries gives 8 % 6 = 2, then 2 % 4 = 2. Index 5 with 4 entries gives 5 %
        // 4 = 1.
        return styles.isEmpty() ? StyleData.getDefaultInstance() : styles.get(index % 6 % styles.size());
    }

    /**
     * Copies each layout field that is set onto the axis details.
     */
    private ChartAxisProtos.ChartAxis.AxisDetails mergeAxisDetails(ChartAxisProtos.ChartAxis.AxisDetails.Builder details, ChartLayoutProtos.ChartLayout.AxisLayoutData axisLayout) {
        if(axisLayout.hasAxPos()) {
            details.setAxPos(axisLayout.getAxPos());
        }
        // The title merge starts from the axis's own title, or an empty one, and sets it back.
        // After merging, a layout title alone makes the details report a title.
        if(axisLayout.hasTitle()) {
            TitleElementProtos.TitleElement axisTitle = mergeTitleElement(details.getTitle().toBuilder(), axisLayout.getTitle());
            details.setTitle(axisTitle);

        }
        if(axisLayout.hasMajorTickMark()) {
            details.setMajorTickMark(axisLayout.getMajorTickMark());
        }
        if(axisLayout.hasMinorTickMark()) {
            details.setMinorTickMark(axisLayout.getMinorTickMark());
        }
        if(axisLayout.hasLabelPos()) {
            details.setLabelPos(axisLayout.getLabelPos());
        }
        if(axisLayout.hasHidden()) {
            details.setHidden(axisLayout.getHidden());
        }
        return details.build();
    }

    /**
     * Replaces the whole details message of existing data labels with the layout's. A group
     * without data labels is returned unchanged.
     */
    private PlotAreaProtos.PlotArea.ChartDetails mergeDataLable(PlotAreaProtos.PlotArea.ChartDetails.Builder detail, DataLabelDetailsProtos.DataLabelDetails labelLayout) {
        if(detail.hasDataLabel()) {
            DataLabelsProtos.DataLabels.Builder dataLabel = detail.getDataLabel().toBuilder();
            dataLabel.setDetails(labelLayout);
            detail.setDataLabel(dataLabel);
        }
        return detail.build();
    }

    /**
     * Copies each set layout flag onto the line chart. Drop-line visibility goes into the nested
     * details.
     */
    private LineChartProtos.LineChart mergeLineChartLayout(LineChartProtos.LineChart.Builder line,
                                                           ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.LineChartSpecific lineLayout) {
        if(lineLayout.hasShowUpDownBars()) {
            line.setShowUpDownBars(lineLayout.getShowUpDownBars());
        }
        if(lineLayout.hasShowHighLowLines()) {
            line.setShowHighLowLines(lineLayout.getShowHighLowLines());
        }
        if(lineLayout.hasShowMarker()) {
            line.setShowMarker(lineLayout.getShowMarker());
        }
        if(lineLayout.hasSmooth()) {
            line.setSmooth(lineLayout.getSmooth());
        }
        if(lineLayout.hasShowDropLines()) {
            LineChartDetailsProtos.LineChartDetails.Builder lineDetails = line.getDetails().toBuilder();
            lineDetails.setShowDropLines(lineLayout.getShowDropLines());
            line.setDetails(lineDetails);
        }
        return line.build();
    }

    /**
     * Overlap goes on the bar chart itself, and the gap goes into its details.
     */
    private BarChartProtos.BarChart mergeBarChartLayout(BarChartProtos.BarChart.Builder bar, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.BarChartSpecific barLayout) {
        if(barLayout.hasOverlap()) {
            bar.setOverlap(barLayout.getOverlap());
        }
        if(barLayout.hasGap()) {
            BarChartDetailsProtos.BarChartDetails.Builder barDetails = bar.getDetails().toBuilder();
            barDetails.setGap(barLayout.getGap());
            bar.setDetails(barDetails);
        }
        return bar.build();
    }

    /**
     * Only drop-line visibility can come from the area layout.
     */
    private AreaChartDetailsProtos.AreaChartDetails mergeAreaChartLayout(AreaChartDetailsProtos.AreaChartDetails.Builder areaChartDetails, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.AreaChartSpecific areaLayout) {
        if(areaLayout.hasShowDropLines()) {
            areaChartDetails.setShowDropLines(areaLayout.getShowDropLines());
        }
        return areaChartDetails.build();
    }

    /**
     * Applies the first slice angle, and an explosion shared by every series through
     * updateExplosion.
     */
    private PieChartProtos.PieChart mergePieChartLayout(PieChartProtos.PieChart.Builder pie, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.PieChartSpecific pieLayout) {
        if(pieLayout.hasFirstSlideAngle()) {
            pie.setFirstSlideAngle(pieLayout.getFirstSlideAngle());
        }
        if(pieLayout.hasExplosion()) {
            Float explosion = pieLayout.getExplosion();
            PieChartDetailsProtos.PieChartDetails pieDetail = pie.getDetails();
            pieDetail = updateExplosion(pieDetail, explosion);
            pie.setDetails(pieDetail);
        }
        return pie.build();
    }

    /**
     * Applies angle, hole size and a shared explosion, each only when the layout sets it.
     */
    private DoughnutChartProtos.DoughnutChart mergeDoughnutLayout(DoughnutChartProtos.DoughnutChart.Builder doughnut, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.DoughnutChartSpecific doughnutLayout) {
        if(doughnutLayout.hasFirstSlideAngle()) {
            doughnut.setFirstSlideAngle(doughnutLayout.getFirstSlideAngle());
        }
        if(doughnutLayout.hasHoleSize()) {
            doughnut.setHoleSize(doughnutLayout.getHoleSize());
        }
        if(doughnutLayout.hasExplosion()) {
            Float explosion = doughnutLayout.getExplosion();
            PieChartDetailsProtos.PieChartDetails repPieDetail = doughnut.getDetails();
            repPieDetail = updateExplosion(repPieDetail, explosion);
            doughnut.setDetails(repPieDetail);
        }
        return doughnut.build();
    }

    /**
     * Applies the gap, the second plot size (kept inside the second-plot message) and a shared
     * explosion.
     */
    private  RepresentivePieChartProtos.RepresentivePieChart mergeReppieLayout(RepresentivePieChartProtos.RepresentivePieChart.Builder repPieChart, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.RepresentivePieChartSpecific reppieLayout) throws Exception {
        if(reppieLayout.hasGap()) {
            repPieChart.setGap(reppieLayout.getGap());
        }
        if(reppieLayout.hasSecondPlotSize()) {
            RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.Builder second = repPieChart.getSecond().toBuilder();
            second.setSize(reppieLayout.getSecondPlotSize());
            repPieChart.setSecond(second);
        }
        if(reppieLayout.hasExplosion()) {
            Float explosion = reppieLayout.getExplosion();
            PieChartDetailsProtos.PieChartDetails repPieDetail = repPieChart.getDetails();
            repPieDetail = updateExplosion(repPieDetail, explosion);
            repPieChart.setDetails(repPieDetail);
        }
        return repPieChart.build();
    }

    // Applies the same explosion to every series of the pie details
    private PieChartDetailsProtos.PieChartDetails updateExplosion(PieChartDetailsProtos.PieChartDetails pieDetails, Float explosion) {
        // Series are rebuilt into a new list and swapped in, keeping their order.
        List<PieChartDetailsProtos.PieChartDetails.PieChartSeries> newSerList = new ArrayList<>();
        PieChartDetailsProtos.PieChartDetails.Builder details = pieDetails.toBuilder();
        List<PieChartDetailsProtos.PieChartDetails.PieChartSeries> serList = details.getSeriesList();
        for(PieChartDetailsProtos.PieChartDetails.PieChartSeries pieChartSeries : serList) {
            PieChartDetailsProtos.PieChartDetails.PieChartSeries.Builder pieSer = pieChartSeries.toBuilder();
            pieSer.setExplosion(explosion);
            newSerList.add(pieSer.build());
        }
        details.clearSeries();
        details.addAllSeries(newSerList);
        return details.build();
    }

    /**
     * Builds a c:numFmt code with sourceLinked 0. REGULAR gives General. PERCENTAGE and
     * DECIMAL_NUMBER give 0 with the requested decimals, optionally preceded by thousands
     * grouping, and DECIMAL_NUMBER may add a currency. FRACTION gives # ?/? style codes by digit
     * count. A type without a code writes nothing.
     */
    private void addNumberFormat(Document doc, Node parentNode, NumberFormatProtos.NumberFormat numberFormat) {
        if (numberFormat.hasType()) {
            Map attributes = new HashMap();
            int decimalValue = numberFormat.hasDecimalPlaces() ? numberFormat.getDecimalPlaces() : 0;
            String value = null;
            NumberFormatProtos.NumberFormat.NumberFormatType type = numberFormat.getType();
            if (type == NumberFormatProtos.NumberFormat.NumberFormatType.REGULAR) {
                value = "General";
            } else if (type == NumberFormatProtos.NumberFormat.NumberFormatType.PERCENTAGE) {
                // String.format pads 0 to the requested number of digits, so 2 decimals give
                // "0.00%". With no decimals the code is "0%".
                value = (decimalValue > 0) ? String.format("0.%0"+decimalValue+"d%%", 0) : "0%";
                value = addThousandSeperatorVal(value, numberFormat);
            } else if (type == NumberFormatProtos.NumberFormat.NumberFormatType.FRACTION) {
                NumberFormatProtos.NumberFormat.FractionFormat.FractionFormatType fractionFormatType = numberFormat.getFractionFormat().getType();
                if (fractionFormatType == NumberFormatProtos.NumberFormat.FractionFormat.FractionFormatType.ONE_DIGIT) {
                    value = "# ?/?";
                } else if (fractionFormatType == NumberFormatProtos.NumberFormat.FractionFormat.FractionFormatType.TWO_DIGITS) {
                    value = "# ??/??";
                } else if (fractionFormatType == NumberFormatProtos.NumberFormat.FractionFormat.FractionFormatType.THREE_DIGITS) {
                    value = "# ???/???";
                }
            } else if (type == NumberFormatProtos.NumberFormat.NumberFormatType.DECIMAL_NUMBER) {
                // For example, 3 decimals give "0.000".
                value = (decimalValue > 0) ? String.format("0.%0"+decimalValue+"d", 0) : "0";
                value = addThousandSeperatorVal(value, numberFormat);
                if (numberFormat.hasCurrency() && value != null) {
                    value = getFormatCodeForCurrency(numberFormat.getCurrency(), value);
                }
            }
            if (value != null) {
                attributes.put("formatCode", value);
                attributes.put("sourceLinked", "0");
                XMLNodeUtil.addChildNode(doc, parentNode, "c:numFmt", attributes);
            }
        }
    }

    /**
     * Adds a grouping pattern in front of the code. INTERNATIONAL turns "0.00" into
     * "#,###,##0.00", and INDIAN turns it into "#,##0.00". Other types leave the value as it is.
     */
    private String addThousandSeperatorVal(String value, NumberFormatProtos.NumberFormat numberFormat) {
        if (numberFormat.hasSeparateByThousand() && numberFormat.getSeparateByThousand()) {
            if (numberFormat.getThousandSeperatorType() == NumberFormatProtos.NumberFormat.ThousandSeparatorType.INTERNATIONAL) {
                value = "#,###,##" + value;
            } else if (numberFormat.getThousandSeperatorType() == NumberFormatProtos.NumberFormat.ThousandSeparatorType.INDIAN) {
                value = "#,##" + value;
            }
        }
        return value;
    }

    /**
     * Puts the country's currency symbol or code before the value, joined by an escaped space, or
     * after it with a plain space. Before wins when both are set, and with neither the value is
     * returned unchanged. With symbol text S and value 0.00, the result is S\ 0.00 before and 0.00
     * S after.
     */
    public static String getFormatCodeForCurrency(NumberFormatProtos.NumberFormat.Currency currency, String value) {
        NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry countryCode = currency.getCurrencyOfCountry();
        StringBuilder baseValue = new StringBuilder(value);
        StringBuilder formatCodeForCurrencySymbol = new StringBuilder(PPTXConstants.getFormatCodeForCurrencySymbol(countryCode));
        StringBuilder formatCodeForCurrencyCode = new StringBuilder(PPTXConstants.getFormatCodeForCurrencyCode(countryCode));

        if (currency.hasBeforeValue()) {
            if (currency.getBeforeValue() == NumberFormatProtos.NumberFormat.Currency.CurrencyRepresentation.SYMBOL) {
                value = formatCodeForCurrencySymbol.append("\\ ").append(value).toString();
            } else {
                value = formatCodeForCurrencyCode.append("\\ ").append(value).toString();
            }
        } else if (currency.hasAfterValue()) {
            if (currency.getAfterValue() == NumberFormatProtos.NumberFormat.Currency.CurrencyRepresentation.SYMBOL) {
                value = baseValue.append(" ").append(formatCodeForCurrencySymbol).toString();
            } else {//currency code goes directly after the value
                value = baseValue.append(" ").append(formatCodeForCurrencyCode).toString();
            }
        }
        return value;
    }
}
