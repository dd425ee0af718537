package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields;
import com.zoho.chart.Bar3DChartProtos;
import com.zoho.chart.BarChartDetailsProtos;
import com.zoho.chart.ChartAxisProtos;
import com.zoho.chart.ChartLayoutProtos;
import com.zoho.chart.ChartProtos;
import com.zoho.chart.ChartStyleProtos;
import com.zoho.chart.ChartTextProtos;
import com.zoho.chart.DataLabelDetailsProtos;
import com.zoho.chart.PlotAreaProtos;
import com.zoho.common.NumberFormatProtos;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.show.conversion.pptx.PPTXThemeExporter;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import com.zoho.theme.ThemeSupercedeProtos;

import java.io.File;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXChartExporter{
		
	/**
	 * Writes the data-label children in the sequence the chart XML schema expects: numFmt, spPr,
	 * txPr, dLblPos, the show flags, separator, then leader lines. Reordering these steps yields
	 * an invalid part.
	 */
	private void addDataLabelDetails(Document doc, Node parentNode, DataLabelDetailsProtos.DataLabelDetails dLabelDetailsObj, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<String, String>();
		// Only the first chart type decides doughnut handling. An empty list throws here.
		List<Fields.ChartField.ChartType> chartTypes = (List<Fields.ChartField.ChartType>)presProps.get("chartTypes");
		Fields.ChartField.ChartType chartType = chartTypes.get(0);
		boolean isDoughNut = chartType == Fields.ChartField.ChartType.DOUGHNUT ? true : false;
		
		// Each field below uses the label's own value when set, else the parent's value. If
		// neither is set, the field falls back to the default of an empty instance, which for the
		// boolean flags means 0.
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
			
			// Doughnut charts get no dLblPos element at all.
			if(!isDoughNut){
				attrMap.put("val", position);
				XMLNodeUtil.addChildNode(doc, parentNode, "c:dLblPos", attrMap);
				attrMap.clear();
			}
		}
		
		// put replaces "val", so attrMap needs no clearing between flags. Every show flag is
		// always written, as either 0 or 1.
		attrMap.put("val", "0");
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
			// ANY carries its own literal text in t. Every other type maps to a fixed separator
			// string.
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
		isDataLabelPresent = dLabelDetailsObj.hasLeaderLine() ? dLabelDetailsObj.getLeaderLine() : parentDataLabelDetail.getLeaderLine();
		// Leader lines are written only when on, and they are always on for doughnut charts. When
		// off, the element is omitted rather than written as 0.
		if(isDataLabelPresent || isDoughNut) {
			attrMap.put("val", "1");
			XMLNodeUtil.addChildNode(doc, parentNode, "c:showLeaderLines", attrMap);
		}
	}
	
	private void addBar3dChart(Document doc, Node parentNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Map<String, Object> presProps) throws Exception {
		Bar3DChartProtos.Bar3DChart bar3dChart = chartDetails.getBar3D();
		Map<String, String> attrMap = new HashMap<String, String>();
		
		Map<String, String> axIdMap = (Map<String, String>)presProps.get("axIdMap");
		List<String> axIdList = chartDetails.getAxisIdList();
		
		Node bar3dChartNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:bar3DChart", null);
		
		BarChartDetailsProtos.BarChartDetails barChartDetails = bar3dChart.getDetails();
		addBarChartDetails(doc, bar3dChartNode, chartDetails, barChartDetails, presProps);
		
		if (barChartDetails.hasGap()) {
			// Gap and depth are truncated toward zero, so 150.7 becomes 150.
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
		
		// Axis ids are the last children of bar3DChart, after shape.
		addAxisIds(doc, chartDetails, bar3dChartNode, presProps);
	}
	
	private void addSeriesIndexAndOrder(Document doc, Node serNode, Map<String, Object> presProps) {
		Map<String, String> attrMap = new HashMap<String, String>();
		// The series counter lives in presProps across calls. With no prior value it starts at -1,
		// so the first series gets 0, and each call stores the new value for the next one.
		int serIndex = -1;
		if(presProps.get("serIndex") != null) {
			serIndex = (int)presProps.get("serIndex");
		}
		serIndex = serIndex + 1;
		attrMap.put("val", Integer.toString(serIndex));
		XMLNodeUtil.addChildNode(doc, serNode, "c:idx", attrMap);
		// idx and order always receive the same number.
		XMLNodeUtil.addChildNode(doc, serNode, "c:order", attrMap);
		attrMap.clear();
		presProps.put("serIndex", serIndex);
	}
	
	private Map<String, String> getAxIdMap(List<PlotAreaProtos.PlotArea.ChartDetails> chartDetails, Map<String, Object> presProps){
		Map<String, String> axIdMap = new HashMap<String, String>();
		SecureRandom random = new SecureRandom();
		for(int i = 0, len = chartDetails.size(); i < len; i++){
			PlotAreaProtos.PlotArea.ChartDetails detail = chartDetails.get(i);
			List<String> axisIdList = detail.getAxisIdList();
			for(int j = 0, size = axisIdList.size(); j < size; j++){
				String axisId = axisIdList.get(j);
				// nextInt(900000000) yields 0..899999999, so adding 100000000 gives a nine-digit
				// id in 100000000..999999999. If more than one chart details lists the same source
				// axis id, each gets a new value and the later one replaces the earlier.
				String axId = Long.toString(random.nextInt(900000000) + 100000000L);
				axIdMap.put(axisId, axId);
				// Each source axis id also gets a fresh two-float slot in presProps under its own
				// id. A repeated id resets that slot.
				presProps.put(axisId, new float[2]);
			}
		}
		return axIdMap;
	}
	
	private void addChartStyleColorParts(Document doc, ChartProtos.Chart chart, GraphicFrameProtos.GraphicFrame graphFrame, Node chartSpaceNode, List<RelationshipObject> chartRels, Map<String, Object> presProps) throws Exception{
		chart.getStyleNumber();
		String id = (String)presProps.get("frameId");
		Map<String, String> fileRels = (Map<String, String>)presProps.get("fileRelsMap");
		
		Integer chartStylesCount = (Integer)presProps.get("chartStylesCount");
		// The style and colors parts share one index, one past chartStylesCount. A count of 2
		// produces style3.xml and colors3.xml.
		int index = chartStylesCount.intValue() + 1;
		// Style, colors and theme override each take the next rId in turn, so changing the order
		// of these calls renumbers their relationships.
		addShowChartStyle(chart.getStyle(), chartRels, index, presProps);
		
		addShowChartColor(chartRels, index, presProps);
		
		addSuperThemeCede(graphFrame.getTheme(), chartRels, presProps);
		
		//add External data node
		int chartRelId = (int)presProps.get("chartRelId");
		
		// The style, colors and theme-override helpers each advance the chartRelId counter in
		// presProps, so the counter must be read after all three have run. This embedding then
		// takes the next number: a counter of 3 gives rId4.
		String partName = fileRels.get(id + "_sheet");
		if(partName != null){
			String fileName = new File(partName).getName();
			// The file name must have the form "Microsoft_Excel_Worksheet<N>.xlsx". N is the text
			// between that prefix and the extension, so "Microsoft_Excel_Worksheet3.xlsx" gives 3.
			// Any other name throws here.
			index = Integer.parseInt(fileName.substring("Microsoft_Excel_Worksheet".length(), fileName.lastIndexOf(".xlsx")));
			RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package", "../embeddings/"+"Microsoft_Excel_Worksheet"+index+".xlsx");
			chartRelId++;
			String relId = "rId"+chartRelId;
			r.setId(relId);
			chartRels.add(r);
			
			addExternalDataNode(doc, chartSpaceNode, relId);
		}
	}
	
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
		// Each part is serialized in full and written as its own zip entry. Its name must match
		// the PartName of the content-type Override added below.
		out.putNextEntry(new ZipEntry(chartStylePartName));
		byte[] barr = IOStreamUtils.getBytes(is);
		out.write(barr, 0, barr.length);
		
		r = new RelationshipObject("http://schemas.microsoft.com/office/2011/relationships/chartStyle", "style"+index+".xml");
		// The counter is advanced and stored back so the next part gets the following rId: 2
		// becomes rId3.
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
		// Storing the index here is what moves the style and colors numbering on for the next
		// chart.
		presProps.put("chartStylesCount", index);
	}
	
	private void addSuperThemeCede(ThemeSupercedeProtos.ThemeSupercede themeSupercede,List<RelationshipObject> chartRels , Map<String, Object> presProps) throws Exception{
		// Theme overrides are numbered by their own counter, independent of chartStylesCount.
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
	
	private void addChartTextBody(Document doc, Node parentNode, TextBodyProtos.TextBody textBody, PropertiesProtos.Properties props, String tagName, boolean addEndParaRunProps, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<String, String>();
		// These keys are meant only for addTextBody during this call. They are removed afterwards
		// so later text bodies are not exported as chart text.
		presProps.put("isChartPara", true);
		
		// pass the chart style's default run properties on to the text body export
		ChartStyleProtos.ChartStyle overWrite = (ChartStyleProtos.ChartStyle)presProps.get("chartStyle");
		
		// presProps must hold "chartStyle", or this throws.
		if(overWrite.hasDefPrProps())
			presProps.put("chartDefRPr", overWrite.getDefPrProps());
		
		PPTXConverterFactory.getInstance().getShapeExporter().addTextBody(doc, parentNode, textBody, props, tagName, addEndParaRunProps, presProps);
		
		presProps.remove("isChartPara");
		presProps.remove("chartDefRPr");
	}
	
	private boolean checkIsChartTitle(ChartTextProtos.ChartText chartTx) {
		boolean isTitle = false;
		
		if(chartTx.hasRich()){
			TextBodyProtos.TextBody textBody = chartTx.getRich();
			List<ParagraphProtos.Paragraph> paras = textBody.getParasList();
			int parasLen = paras.size();
			
			// More than one paragraph always counts as a title. Otherwise the text needs a portion
			// with text or a line break. No rich text, or no paragraphs, gives false.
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
	
	private boolean checkIsValidAxis(ChartAxisProtos.ChartAxis.AxisDetails detail, Map<String, Object> presProps){
		Map<String, String> axIdMap = (Map<String, String>)presProps.get("axIdMap");
		String axisId = detail.getAxisId();
		
		// An axis is valid only if getAxIdMap collected its id from the chart details.
		return axIdMap.containsKey(axisId) ? true : false;
	}
	
	private Map<Fields.ChartField.ChartType, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData> populateChartTypeSpecificData(ChartLayoutProtos.ChartLayout layout){
		Map<Fields.ChartField.ChartType, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData> populatedMap  = new HashMap<Fields.ChartField.ChartType, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData>();
		List<ChartLayoutProtos.ChartLayout.ChartTypeSpecificData> charts = layout.getChartList();
		
		for(ChartLayoutProtos.ChartLayout.ChartTypeSpecificData data : charts){
			// There is one entry per chart type. If a type repeats, the last entry wins.
			populatedMap.put(data.getType(), data);
		}
		
		return populatedMap;
	}
	
	
}
