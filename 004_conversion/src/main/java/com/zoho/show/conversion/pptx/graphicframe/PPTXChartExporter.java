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

/**
 * Writes the DrawingML chart part of a graphic frame. Shared state passes between steps through
 * presProps, so the order of puts and removes below matters.
 */
public class PPTXChartExporter {
	
	private Logger logger	=	Logger.getLogger(PPTXChartExporter.class.getName());
	
	/**
	 * Boolean attributes in the chart XML are written as "1" and "0", not "true" and "false".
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
	
	private static final String CHARTSTYLE           		         =   "chartStyle";
	private static final String CHARTTXTBODY         		         =   "chartTextBody";
	private static final String AXIDMAP       		            	 =   "axIdMap";
	private static final int    MAX_SERIES           		         =   6;

	private static final String SER_INDEX       		             =   "serIndex";
	private static final float  NTICK       		                 =   7;
	
	/**
	 * presProps must already hold an Integer[] of length three or more under "runIndex" if a
	 * title's text is written as txPr. The keys this method adds are removed before it returns, so
	 * they do not carry into the next chart.
	 */
	List<RelationshipObject> exportChart(Document doc, Node chartSpaceNode, Chart chart, GraphicFrame graphFrame, Map<String, Object> presProps) throws Exception {

		List<RelationshipObject>	chartRels		= new ArrayList<RelationshipObject>();
		Map<String, String>			attrMap			= new HashMap<String, String>();
		
		ChartObj						chartObj			= chart.getObj();
		ChartLayout					chartLayout			= chart.getLayout();
		
		// Stored first because nested steps read the style back from presProps, for example the
		// default chart-area and plot-area look and the hi-low line look.
		if(chart.hasStyle()) {
			presProps.put(CHARTSTYLE, chart.getStyle());
		}
		
		if(chart.hasTextBody()) {
			presProps.put(CHARTTXTBODY, chart.getTextBody());
		}

        
		// The chart schema fixes the child order of chartSpace: clrMapOvr, then chart, spPr, txPr.
		// These steps must stay in this order.
		if(chart.hasColorMap()) {
			
	        Node	clrMapOvrNode	=	XMLNodeUtil.addChildNode(doc,chartSpaceNode,"p:clrMapOvr", null);
	        ColorMap	colorMap		=	chart.getColorMap();
	        attrMap	= PPTXUtil.getColorMap(colorMap);
	        XMLNodeUtil.addChildNode(doc, clrMapOvrNode, "a:overrideClrMapping" ,attrMap);
			
		}
		
		addChartNode(doc,chartObj,chartLayout,chartSpaceNode, presProps);
		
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
  			addDataPointStyle(doc,spPrNode,chartAreaStyle,-1, 1, presProps);
		}
		
		if(chart.hasTextBody()) {
			TextBody			textBody	=	chart.getTextBody();
			addChartTextBody(doc, chartSpaceNode, textBody, chart.getProps(), TX_PR_TAG, true, presProps);
		}
		
		addChartStyleColorParts(doc, chart, graphFrame, chartSpaceNode, chartRels, presProps);
		
		// Cleared so the series index, style and axis-id map of this chart do not leak into the
		// next export that shares presProps.
		presProps.remove(SER_INDEX);
		presProps.remove(CHARTSTYLE);
		presProps.remove(AXIDMAP);
		
		return chartRels;
	}

	private void addExternalDataNode(Document doc,Node chartSpaceNode,String rId) throws Exception {
		
		Map<String,String>	attrMap	=	new HashMap<String, String>();
		attrMap.put("r:id", rId);
		Node  externalDataNode = XMLNodeUtil.addChildNode(doc,chartSpaceNode,"c:externalData",attrMap);
		attrMap.clear();
		attrMap.put(VAL_STR,TRUE_VAL);
		// autoUpdate is always written as "1" for the linked data.
		XMLNodeUtil.addChildNode(doc,externalDataNode,"c:autoUpdate",attrMap);
		attrMap.clear();
	}
	
	private void addChartNode(Document doc,ChartObj chartObj,ChartLayout chartLayout,
							  Node parentNode, Map<String, Object> presProps) throws Exception {
		
		Map<String,String> attrMap = new HashMap<String,String>();
		Node chartNode	= XMLNodeUtil.addChildNode(doc,parentNode,"c:chart",null);
		
		TitleElement	title;
		// A title is written only when both the object and the layout carry one. The layout's
		// values are merged over the object's.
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
		
		// plotVisOnly defaults to "0" when the flag is unset.
		attrMap.put(VAL_STR,FALSE_VAL);			// plotVisibleOnly attribute
		if(chartObj.getPlotVisible()) {
			attrMap.put(VAL_STR,TRUE_VAL);
		}
		XMLNodeUtil.addChildNode(doc,chartNode,"c:plotVisOnly",attrMap);
		
		if(chartObj.hasDispBlankAs()) {
			DisplayBlank	dispBlankAs	=	chartObj.getDispBlankAs();
			String			blankAs		=	PPTXChartConstants.revDisplayBlankType.get(dispBlankAs);
			attrMap.put(VAL_STR, blankAs);
			XMLNodeUtil.addChildNode(doc, chartNode, "c:dispBlanksAs", attrMap);
		}
	}
	
	private void addTitleElementNode(Document doc,Node parentNode,TitleElement titleEleObj,
										   Map<String, Object> presProps) throws Exception {
		
		Node	titleNode	= XMLNodeUtil.addChildNode(doc,parentNode,"c:title",null);
		Map<String,String>	attrMap	=	new HashMap<String, String>();
		// Stays true when there is no tx. It turns false only when checkIsChartTitle rejects the
		// text, which is then written as txPr further down.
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
			// overlay is always written and defaults to "0".
			attrMap.put(VAL_STR, FALSE_VAL);
		}
		XMLNodeUtil.addChildNode(doc, titleNode, "c:overlay", attrMap);
		attrMap.clear();
		if(titleEleObj.hasProps()) {
			Properties	props	=	titleEleObj.getProps();
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, titleNode, props, false, SP_PR_TAG, presProps);
		}
		
		if(!isTitleTx) {
			ChartText	chartTx	=	titleEleObj.getTx();
			Integer[]	runIndex	=	(Integer[]) presProps.get("runIndex");
			// Slot 2 is set to 0 only while this title's text body is written, then reset to null
			// so later text is not affected.
			runIndex[2]	=	0;
			presProps.put("runIndex", runIndex);
			addChartTextBody(doc, titleNode, chartTx.getRich(), titleEleObj.getProps(), TX_PR_TAG, true, presProps);
			runIndex[2]	=	null;
			presProps.put("runIndex", runIndex);
		}
	}
	
	private void addPlotArea(Document doc,Node chartNode,PlotArea plotAreaObj,
									ChartLayout chartLayout, Map<String, Object> presProps) throws Exception {
		Map<String,String> attrMap = new HashMap<String, String>();
		Node plotAreaNode = XMLNodeUtil.addChildNode(doc,chartNode,"c:plotArea",null);
		
		// Layout data keyed by chart type. Each group below looks up its own overrides here.
		Map<ChartType, ChartTypeSpecificData> chartLayoutMap = populateChartTypeSpecificData(chartLayout);
		
		List<ChartDetails> chartDetails = plotAreaObj.getChartList();
		
		// Built before any group is written so the group writers can find their axis ids.
		presProps.put(AXIDMAP, getAxIdMap(chartDetails, presProps));
		
		Node  layout;
		if(plotAreaObj.hasLayout()) {
			layout	=	XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:layout", null);
			ManualLayout	layoutObj	= plotAreaObj.getLayout();
			addManualLayoutNode(doc, layout, layoutObj);
		}
		// A plot area with no chart groups is rejected. The layout node above is already in the
		// document at that point.
		if(chartDetails.size() == 0) {
			throw new ConversionException("Invalid chart");
		}
		
		for(ChartDetails chartDetail : chartDetails) {
			
			ChartType chartType = chartDetail.getType();
			List<ChartType> chartTypes = new ArrayList<ChartType>();
			chartTypes.add(chartType);
			// Holds only the current group's type and is replaced on every pass.
			presProps.put("chartTypes", chartTypes);
			ChartTypeSpecificData chartLayoutData = chartLayoutMap.get(chartType);
			
			if(chartLayoutData == null) {
				// A bubble group without its own layout data falls back to the scatter layout
				// data. Other types get an empty instance, so every has-check on it is false.
				if(chartType == ChartType.BUBBLE) {
					chartLayoutData = chartLayoutMap.get(ChartType.SCATTER);
				}
				else {
					chartLayoutData = ChartTypeSpecificData.newBuilder().build();				
				}
			}
			if(chartLayoutData.hasDatalabel()) {
				chartDetail = mergeDataLable(chartDetail.toBuilder(), chartLayoutData.getDatalabel());
			}
			// Set for one group only and removed after it, so one group's data label details never
			// reach the next.
			if(chartDetail.hasDataLabel() && chartDetail.getDataLabel().hasDetails()) {
				presProps.put("parentDataLabelDetails", chartDetail.getDataLabel().getDetails());
			}

			// Only the first matching kind is written. A group with none of these kinds adds
			// nothing to the plot area.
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
			
			presProps.remove("parentDataLabelDetails");
		}
		
		Map<String, AxisLayoutData> axisLayoutMap = populateAxisLayoutData(chartLayout);
		List<ChartAxis> chartAxisList	= plotAreaObj.getAxisList();
		int tickCount	=	chartAxisList.size();
		// A first pass stores every value axis display unit under its axis id before any axis is
		// written, so each axis can read it whatever the axis order.
		for(ChartAxis axis : chartAxisList) {
			if(axis.hasValue()) {
				ValueAxis valAxis	=	axis.getValue();
				if(valAxis.hasDisplayUnit()) {
					String axisId			=	valAxis.getDetails().getAxisId();
					presProps.put("valDisplayUnit_"+axisId, valAxis.getDisplayUnit());
				}
			}
		}

		for(ChartAxis chartAxis : chartAxisList) {
			addChartAxis(doc,plotAreaNode,chartAxis,axisLayoutMap, presProps);
		}
		axisLayoutMap.clear();
		
		// Cleared once the axes are written, so these values do not carry into the next chart.
		presProps.remove("grouping");
		presProps.remove("percent_max");
		presProps.remove("percent_min");
		
		// The schema order inside plotArea is layout, chart groups, axes, dTable, spPr. The data
		// table and shape properties must come after the axes.
		if(plotAreaObj.hasDataTable()) {
            DataTable	dataTableObj	=	plotAreaObj.getDataTable();
            addDataTable(doc, plotAreaNode, dataTableObj, presProps);
		}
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
	
	private void addAreaChart(Document doc, Node plotAreaNode, ChartDetails chartDetails, ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
		
		Map<String,String> attrMap = new HashMap<String, String>();
		Node areaChartNode	=	XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:areaChart", null);
		AreaChartDetails areaChartDetails	=	chartDetails.getArea().getDetails();
		
		// Area layout overrides are merged over the chart's own area details before writing.
		if(chartLayoutData.hasArea()) {
			AreaChartSpecific	areaLayout	=	chartLayoutData.getArea();
			areaChartDetails	=	mergeAreaChartLayout(areaChartDetails.toBuilder(), areaLayout);
		}
		addAreaChartDetails(doc, areaChartNode, areaChartDetails, chartDetails, presProps);
	}
	
	private void addLineChart(Document doc,Node plotAreaNode,ChartDetails chartDetails,
			ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
		
		Map<String,String> attrMap = new HashMap<String, String>();
		Node lineChartNode	=	XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:lineChart", null);
		LineChart lineChart	= chartDetails.getLine();
		if(chartLayoutData.hasLine()) {
			lineChart	=	mergeLineChartLayout(lineChart.toBuilder(), chartLayoutData.getLine());
		}
		
		// Series and details come first because lineChart requires hiLowLines, upDownBars, smooth
		// and axId after them, in that order.
		addLineChartDetails(doc,lineChartNode,lineChart.getDetails(),chartDetails, presProps);

		if(lineChart.getShowHighLowLines()) {
			
			Node	hiLowLineNode = XMLNodeUtil.addChildNode(doc,lineChartNode, "c:hiLowLines",null);
			if(lineChart.hasHighLowLines()) {
				PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, hiLowLineNode, lineChart.getHighLowLines(), false, SP_PR_TAG, presProps);
			}
			else {
				// Without explicit hi-low line properties, the default series line is used. Only
				// the first hi-low style entry overrides its fill and stroke.
				Properties props = getDefaultSeriesLineProps();
				ChartStyle overWrite = (ChartStyle) presProps.get(CHARTSTYLE);
				
				if(overWrite.getHiLowLineCount() > 0) {
					
					props.toBuilder();
					ChartStyle.StyleData	styData	= overWrite.getHiLowLine(0);
					props	= getPropsFromStyleData(props, styData);
				}
				PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, hiLowLineNode, props, false, SP_PR_TAG, presProps);
			}
			
		}
		if(lineChart.getShowUpDownBars()) {
			addUpDownBars(doc,lineChartNode,lineChart,chartLayoutData.getLine(), presProps);
		}
		
		attrMap.put(VAL_STR,FALSE_VAL);	//  smooth attribute
		if(lineChart.getSmooth()) {
			attrMap.put(VAL_STR,TRUE_VAL);
		}
		XMLNodeUtil.addChildNode(doc,lineChartNode,"c:smooth", attrMap);
		attrMap.clear();
		
		addAxisIds(doc, chartDetails, lineChartNode, presProps);
		
	}
	
	/**
	 * Only fill and stroke are replaced, and only when present in the style data. All other fields
	 * keep their values from props, and the props passed in stay unchanged.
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
	
	private void addLine3DChart(Document doc,Node plotAreaNode,ChartDetails chartDetails,
			Map<String, Object> presProps) throws Exception {
		
		Map<String,String> attrMap = new HashMap<String, String>();
		Line3DChart line3DChart	=	chartDetails.getLine3D();
		Node	line3DChartNode = XMLNodeUtil.addChildNode(doc, plotAreaNode, "c:line3DChart", null);
		
		addLineChartDetails(doc, line3DChartNode, line3DChart.getDetails(), chartDetails, presProps);
		if(line3DChart.hasDepth()) {
			// The float depth is truncated toward zero, so 150.9 is written as "150".
			int depth = ((Float)line3DChart.getDepth()).intValue();
			attrMap.put(VAL_STR, String.valueOf(depth));
			XMLNodeUtil.addChildNode(doc,line3DChartNode,"c:gapDepth",attrMap);
			attrMap.clear();
		}
		addAxisIds(doc, chartDetails, line3DChartNode, presProps);
	}
	
}
