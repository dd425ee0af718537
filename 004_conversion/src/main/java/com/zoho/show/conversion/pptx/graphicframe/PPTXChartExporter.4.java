package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields;
import com.zoho.chart.ChartAxisProtos;
import com.zoho.chart.ChartLayoutProtos;
import com.zoho.chart.ChartTextProtos;
import com.zoho.chart.ManualLayoutProtos;
import com.zoho.chart.PlotAreaProtos;
import com.zoho.common.CompositeValueProtos;
import com.zoho.common.DataFieldProtos;
import com.zoho.common.DataLinkProtos;
import com.zoho.common.HorizontalAlignTypeProtos;
import com.zoho.common.ValueProtos;
import com.zoho.shapes.NumberReferenceProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.StringReferenceProtos;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXChartExporter {
	private Logger logger = Logger.getLogger(PPTXChartExporter.class.getName());

    /**
     * Children are always written in x, y, w, h order, and a side without a value is skipped. Only
     * values are written here, no mode elements.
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
    
    private void setMode(Document doc, Node manualLayoutNode, String tagName, ManualLayoutProtos.ManualLayout.LayoutValue layoutVal) {
		Map<String, String> attrMap = new HashMap<>();
		ManualLayoutProtos.ManualLayout.LayoutValue.LayoutMode mode = layoutVal.getMode();
		// Only EDGE and FACTOR produce an element. Any other mode adds nothing.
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
    
    private void setVal(Document doc, Node manualLayoutNode, String tagName, ManualLayoutProtos.ManualLayout.LayoutValue layoutVal) {
		Map<String, String> attrMap = new HashMap<>();
		// The value is written through Float.toString. Example: 0.25 gives "0.25".
		float val = Float.valueOf(layoutVal.getVal());
		attrMap.put("val", Float.toString(val));
		XMLNodeUtil.addChildNode(doc, manualLayoutNode, tagName, attrMap);
		attrMap.clear();
    }

	private void addChartText(Document doc, Node titleNode, ChartTextProtos.ChartText chartTextObj, Map<String, Object> presProps) throws Exception {
		// c:tx is created even when the text has neither rich text nor a reference. If both are
		// set, both are written in rich, strRef order.
		Node textNode = XMLNodeUtil.addChildNode(doc, titleNode, "c:tx", null);
		if(chartTextObj.hasRich()){
			// Rich titles get empty shape properties, since the title carries none of its own
			// here.
			addChartTextBody(doc, textNode, chartTextObj.getRich(), PropertiesProtos.Properties.newBuilder().build(), "c:rich", false, presProps);
		}
		if(chartTextObj.hasStrRef()) {
			addStrRef(doc, textNode, chartTextObj.getStrRef(), presProps);
		}
	}
	
	private void addStrRef(Document doc, Node textNode, StringReferenceProtos.StringReference strRefObj, Map<String, Object> presProps) {
		Map<String, String> attrMap = new HashMap<>();
		Node strRefNode = XMLNodeUtil.addChildNode(doc, textNode, "c:strRef", null);
		if(strRefObj.hasFormula()){
			String formula = strRefObj.getFormula();
			Node formulaNode = XMLNodeUtil.addChildNode(doc, strRefNode, "c:f", null);
			formulaNode.setTextContent(formula);
		}
		// The per-point StringCache list takes precedence over the older StrCache list. With
		// neither, c:strRef holds at most the formula.
		if(strRefObj.getStringCacheCount() > 0) {
			Node strCacheNode = XMLNodeUtil.addChildNode(doc, strRefNode, "c:strCache", null);
			int tSize = strRefObj.getStringCacheCount();
			attrMap.put("val", Integer.toString(tSize));
			XMLNodeUtil.addChildNode(doc, strCacheNode, "c:ptCount", attrMap);
			attrMap.clear();
			for(int i = 0; i < tSize; i++) {
				attrMap.put("idx", Integer.toString(i));
				Node pointNode = XMLNodeUtil.addChildNode(doc, strCacheNode, "c:pt", attrMap);
				Node valueNode = XMLNodeUtil.addChildNode(doc, pointNode, "c:v", null);
				StringReferenceProtos.StringReference.StringCache strCache = strRefObj.getStringCache(i);
				if (strCache.hasT()) {
					// A series name in presProps replaces the text of every cached point. It takes
					// precedence over the external field matrix and the cached text.
					if(presProps.containsKey("ser_name")) {
						valueNode.setTextContent((String)presProps.get("ser_name"));
					} else if(presProps.containsKey("hasExternalField") && (boolean)presProps.get("hasExternalField")) {
						CompositeValueProtos.CompositeValue.Matrix mat = (CompositeValueProtos.CompositeValue.Matrix)presProps.get("dataFieldMatrix");
						// External field text comes from column 0 of row i + 1, skipping the
						// header row. A non-string cell leaves c:v empty.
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
					List<DataLinkProtos.DataLink> dataLinks = presProps.get("datalinks") != null ? (List<DataLinkProtos.DataLink>) presProps.get("datalinks") : null; 
					if(dataLinks != null) {
						// The last matching DIRECT, BASIC, STRING field sets the text. If nothing
						// matches, the c:v element stays empty.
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
	
	private float[] addNumberRef(Document doc, Node parentNode, NumberReferenceProtos.NumberReference numRef, Map<String, Object> presProps) {
		Map<String, String> attrMap = new HashMap<>();
		// With a formula, points go into c:numRef/c:numCache after c:f. Without one, they go
		// straight into c:numLit.
		String tagName = numRef.hasFormula() ? "c:numRef" : "c:numLit" ;
		Node numRefNode = XMLNodeUtil.addChildNode(doc, parentNode, tagName, null);
		if(numRef.hasFormula()) {
			Node formulaNode = XMLNodeUtil.addChildNode(doc, numRefNode, "c:f", attrMap);
			formulaNode.setTextContent(numRef.getFormula());
		}
		Node numCacheNode = numRefNode;
		if(numRef.hasFormula()) {
			numCacheNode = XMLNodeUtil.addChildNode(doc, numRefNode, "c:numCache", null);
		}
		// The NumberCache list wins over NumCache. The method returns null when neither has data,
		// so callers must handle a missing values array.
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

	private float[] addValuesFromNumberCache(Document doc, Node numCacheNode, List<NumberReferenceProtos.NumberReference.NumberCache> numCaches, String code, Map<String, Object> presProps) {
		Map<String, String> attrMap = new HashMap<>();
		if(code != null) {
			Node formateCode = XMLNodeUtil.addChildNode(doc, numCacheNode, "c:formatCode", attrMap);
			formateCode.setTextContent(code);
		}
		int pointSize = numCaches.size();
		// c:ptCount is written only for a non-empty cache. An empty cache gives a zero-length
		// array.
		if(pointSize>0) {
			attrMap.put("val", Integer.toString(pointSize));
			XMLNodeUtil.addChildNode(doc, numCacheNode, "c:ptCount", attrMap);
			attrMap.clear();
		}
		float[] values = new float[pointSize]; 
		for(int i = 0; i <  pointSize; i++) {
			NumberReferenceProtos.NumberReference.NumberCache numCache = numCaches.get(i);
			// A cache entry with neither a number nor a data field id leaves values[i] at 0 and
			// writes no c:pt.
			if(numCache.hasN() || numCache.hasDatafieldId()){
				float point = 0;
		        if(numCache.hasN()) {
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
			        			// The matrix is read row-major with one header row, so point i is
			        			// row i + 1. Example: col = 4, curr_col = 1, plain series: column
			        			// becomes 2 and the index is 4 * 1 + 2 = 6. X values always come
			        			// from column 0.
			        			ValueProtos.Value p = (ValueProtos.Value)mat.getValuesList().get(col * curr_row + curr_col);
			        			if(p.hasStringValue()) {
			        				// An empty string cell counts as 0. Any other non-numeric text
			        				// makes Float.valueOf throw.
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
		        		String dataFieldId = numCache.getDatafieldId();
		        		List<DataLinkProtos.DataLink> dataLinks = presProps.get("datalinks") != null ? (List<DataLinkProtos.DataLink>) presProps.get("datalinks") : null; 
		        		if(dataLinks != null) {
		        			// The loop does not stop at the first match, so the last matching
		        			// DIRECT, BASIC, FLOAT field wins. With no match the point stays 0.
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
		        	
				// Every index is stored in the returned array, including skipped values, so
				// callers see one entry per cache point. Only the XML drops invalid points, and
				// the idx attribute keeps the gaps in place.
				values[i] = point;
				// Invalid markers and Float.MIN_VALUE mean no value, so no c:pt is written for
				// them.
				if(PPTXChartConstants.invalidFloatValues.contains(point) || point == Float.MIN_VALUE) {
					continue;
				}
				attrMap.put("idx", Integer.toString(i));
				Node pointNode = XMLNodeUtil.addChildNode(doc, numCacheNode, "c:pt", attrMap);
				Node valNode = XMLNodeUtil.addChildNode(doc, pointNode, "c:v", null);
				valNode.setTextContent(Float.toString(point));
				attrMap.clear();
			}
		}
		return values;
	}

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

	
	private void addPositionElement(Document doc, Node parentNode, Fields.ChartField.PositionElement posEleObj, String nodeName,
			Map<String, Object> presProps) {
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("val", PPTXChartConstants.legendPosRevMap.get(posEleObj));
		XMLNodeUtil.addChildNode(doc, parentNode, nodeName, attrMap);
	}

	private void addDataTable(Document doc, Node parentNode, PlotAreaProtos.PlotArea.DataTable dataTableObj, Map<String, Object> presProps)
			throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		Node dataTableNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:dTable", null);
		// Each flag is reset to "0" before its check because one attribute map is reused for all
		// four elements. The border, outline and keys elements come first, then c:spPr, then
		// c:txPr.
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
			// getProps() is passed even when no props are set. In that case the protobuf default
			// instance is used.
			addChartTextBody(doc, dataTableNode, dataTableObj.getTextBody(), dataTableObj.getProps(), "c:txPr", addEndParaRunProps, presProps);
		}		
	}

	private void addChartAxis(Document doc, Node parentNode, ChartAxisProtos.ChartAxis chartAxisObj, Map<String, ChartLayoutProtos.ChartLayout.AxisLayoutData> axisLayoutMap, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		// Only the first axis kind present is exported, checked as value, category, date, then
		// series.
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

	private void addCategoryAxis(Document doc, Node parentNode, ChartAxisProtos.ChartAxis.CategoryAxis categoryAxisObj,Map<String, ChartLayoutProtos.ChartLayout.AxisLayoutData> axisLayoutMap, Map<String, Object> presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<>();
		ChartAxisProtos.ChartAxis.AxisDetails detailObj = categoryAxisObj.getDetails();
		// An axis that fails validation is logged and no c:catAx element is added.
		if(!checkIsValidAxis(detailObj, presProps)) {
			logger.log(Level.WARNING, "Not a valid Value axis {0} axid map is {1}", new String[] {detailObj.getAxisId(), presProps.get("axIdMap").toString()});
			return;
		}
		Node catAxisNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:catAx", null);
		// The shared axis details must come before the category-specific elements that follow.
		addAxisDetails(doc, catAxisNode, detailObj, axisLayoutMap, presProps);
		if(categoryAxisObj.hasLblAlign()) {
			HorizontalAlignTypeProtos.HorizontalAlignType hAlgnType = categoryAxisObj.getLblAlign();
			String lblAlign = PPTXConstants.getHAlignStr(hAlgnType);
			attrMap.put("val", lblAlign);
			XMLNodeUtil.addChildNode(doc, catAxisNode, "c:lblAlgn", attrMap);
			attrMap.clear();
		}
		if(categoryAxisObj.hasLblOffset()) {
			// The fractional part of the label offset is dropped. Example: 100.7 gives 100.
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

}
