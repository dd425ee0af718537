package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields;
import com.zoho.chart.BarChartDetailsProtos;
import com.zoho.chart.BarChartProtos;
import com.zoho.chart.ChartAxisProtos;
import com.zoho.chart.ChartLayoutProtos;
import com.zoho.chart.ChartLineProtos;
import com.zoho.chart.ChartStyleProtos;
import com.zoho.chart.ChartTextProtos;
import com.zoho.chart.DataLabelsProtos;
import com.zoho.chart.ManualLayoutProtos;
import com.zoho.chart.PlotAreaProtos;
import com.zoho.chart.SeriesDetailsProtos;
import com.zoho.chart.SeriesTextProtos;
import com.zoho.chart.SeriesValueProtos;
import com.zoho.chart.TitleElementProtos;
import com.zoho.common.CompositeValueProtos;
import com.zoho.shapes.CategoryProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.NumberReferenceProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes chart elements in the c: namespace into a DOM document from chart protos. Cross-call
 * state such as axis id maps, grouping, per-axis limits and the current column is shared through
 * the string-keyed presProps map.
 */
public class PPTXChartExporter {

    private Logger logger = Logger.getLogger(PPTXChartExporter.class.getName());

    private void addDateAxis(Document doc, Node parentNode, ChartAxisProtos.ChartAxis.DateAxis dateAxisObj, Map<String, ChartLayoutProtos.ChartLayout.AxisLayoutData> axisLayoutMap, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<String, String>();
        ChartAxisProtos.ChartAxis.AxisDetails detailObj = dateAxisObj.getDetails();
        // An axis that fails validation is logged and produces no c:dateAx at all. presProps must
        // contain axIdMap, or the log call itself throws.
        if (!checkIsValidAxis(detailObj, presProps)) {
            logger.log(Level.WARNING, "Not a valid Value axis {0} axid map is {1}", new String[] { detailObj.getAxisId(), presProps.get("axIdMap").toString()});
            return;
        }
        Node dateAxisNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:dateAx", null);
        // Stored before addAxisDetails so it can see the units. When unset, the proto getters
        // yield their defaults.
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

    private void addSeriesAxis(Document doc, Node parentNode, ChartAxisProtos.ChartAxis.SeriesAxis seriesAxisObj, Map<String, ChartLayoutProtos.ChartLayout.AxisLayoutData> axisLayoutMap, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<String, String>();
        ChartAxisProtos.ChartAxis.AxisDetails detailObj = seriesAxisObj.getDetails();
        // Same validation as the date axis: an invalid axis writes no c:serAx.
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
     * Writes the content of a display-units label: text, manual layout, shape props and, for
     * non-title text, text props.
     */
    private void addDisplayUnitLable(Document doc, Node parentNode, TitleElementProtos.TitleElement titleEleObj, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<String, String>();

        boolean isTitleTx = true;
        if (titleEleObj.hasTx()) {
            ChartTextProtos.ChartText chartTextObj = titleEleObj.getTx();
            // A non-title text is not written as c:tx here. It is emitted later as c:txPr, after
            // c:layout and c:spPr, which keeps the element order of c:dispUnitsLbl.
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
            // Slot 2 of the shared runIndex array is set to 0 only while the text body is written,
            // then reset to null. The array is changed in place, so every holder of it sees both
            // updates.
            Integer[] runIndex = (Integer[]) presProps.get("runIndex");
            runIndex[2] = 0;
            presProps.put("runIndex", runIndex);
            addChartTextBody(doc, parentNode, chartTx.getRich(), titleEleObj.getProps(), "c:txPr", true, presProps);
            runIndex[2] = null;
            presProps.put("runIndex", runIndex);
        }
    }

    private void addBarChart(Document doc, Node parentNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData chartLayoutData, Map<String, Object> presProps) throws Exception {
        BarChartProtos.BarChart barChartObj = chartDetails.getBar();
        boolean showSeriesLine = false;
        if (chartLayoutData.hasBar()) {
            // Layout data for the bar chart is merged over the stored bar chart before any element
            // is written.
            barChartObj = mergeBarChartLayout(barChartObj.toBuilder(), chartLayoutData.getBar());
            // showSeriesLine ends true only when the layout asks for series lines.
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
            // The gap is truncated toward zero, so 150.7 becomes 150.
            int gapVal = Float.valueOf(barChartDetails.getGap()).intValue();
            attrMap.put("val", Integer.toString(gapVal));
            XMLNodeUtil.addChildNode(doc, barChartNode, "c:gapWidth", attrMap);
            attrMap.clear();
        }
        if (barChartObj.hasOverlap()) {
            int overlap = Float.valueOf(barChartObj.getOverlap()).intValue();
            attrMap.put("val", Integer.toString(overlap));
            XMLNodeUtil.addChildNode(doc, barChartNode, "c:overlap", attrMap);
            attrMap.clear();
        }

        List<ChartLineProtos.ChartLine> chartLineList = barChartObj.getSeriesLinesList();
        // Explicit series lines take precedence. A default c:serLines is added only when none
        // exist and the layout requests them.
        if (chartLineList.size() > 0) {
            addSeriesLine(doc, barChartNode, chartLineList, presProps);
        }
        else if (showSeriesLine) {
            Node seriesLineNode = XMLNodeUtil.addChildNode(doc, barChartNode, "c:serLines", null);
            PropertiesProtos.Properties props = getDefaultSeriesLineProps();
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, seriesLineNode, props, false, "c:spPr", presProps);
        }

        // Axis ids go last, after the series and series lines, as the c:barChart sequence
        // requires.
        addAxisIds(doc, chartDetails, barChartNode, presProps);
    }

    private void addAxisIds(Document doc, PlotAreaProtos.PlotArea.ChartDetails chartDetails, Node parentNode, Map<String, Object> presProps) {
        Map<String, String> attrMap = new HashMap<String, String>();
        Map<String, String> axIdMap = (Map<String, String>) presProps.get("axIdMap");
        List<String> axIdsList = chartDetails.getAxisIdList();
        for (String axisId : axIdsList) {
            String axId = axIdMap.get(axisId);
            // Ids missing from axIdMap, or mapped to an empty string, are skipped, so fewer c:axId
            // elements than listed ids may be written.
            if(axId != null && !axId.equals("")) {
                attrMap.put("val", axId);
                XMLNodeUtil.addChildNode(doc, parentNode, "c:axId", attrMap);
                attrMap.clear();
            }
        }
    }

    private void addBarChartDetails(Document doc, Node parentNode, PlotAreaProtos.PlotArea.ChartDetails chartDetails, BarChartDetailsProtos.BarChartDetails barChartDetails, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<String, String>();
        if (chartDetails.hasGrouping()) {
            Fields.ChartField.Grouping groupobj = chartDetails.getGrouping();
            // Grouping must be stored before the series loop, because getMinMax reads it when each
            // series' values are added.
            presProps.put("grouping", groupobj);
            String type = PPTXChartConstants.revBarGroupTypeMap.get(groupobj);
            attrMap.put("val", type);
            XMLNodeUtil.addChildNode(doc, parentNode, "c:grouping", attrMap);
            attrMap.clear();
        }
        // c:varyColors is always written, defaulting to 0 when the flag is off.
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
            // Every series gets a c:ser with index and order, even one without details. Only
            // series with details get content.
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
                // Cleared after every series so a stale column index never reaches the next series
                // or another chart.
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
     * Element order within the series follows the calls: common details, invertIfNegative, data
     * points, labels, then category and values.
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
        // Axis ids are consumed in order. The category takes the first id and the values take the
        // next. Without a category, the values take the first. axIdList must hold at least as many
        // ids as there are cat/val parts, or get throws.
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
     * Writes c:tx and c:spPr for a series. Returns the details with the props that were actually
     * written.
     */
    private SeriesDetailsProtos.SeriesDetails addSeriesCommonDetails(Document doc, Node parentNode, int serIndex, SeriesDetailsProtos.SeriesDetails serDetailsObj, int seriesCount, List<String> axIdList, Map<String, Object> presProps) throws Exception {
        List<Fields.ChartField.ChartType> chartTypes = (List<Fields.ChartField.ChartType>) presProps.get("chartTypes");
        Fields.ChartField.ChartType chartType = chartTypes.get(0);
        if (serDetailsObj.hasTx()) {
            SeriesTextProtos.SeriesText seriesText = serDetailsObj.getTx();
            Node textNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:tx", null);
            if (presProps.containsKey("hasExternalField") && presProps.containsKey("curr_col")) {
                /* series start at index 1 */
                if(presProps.containsKey("dataFieldMatrix")) {
                    // curr_col exists only when hasExternalField was true for this series. Series
                    // i reads its name from matrix column i + 1.
                    int col_num = (int) presProps.get("curr_col") + 1;
                    String ser_name = ((CompositeValueProtos.CompositeValue.Matrix)presProps.get("dataFieldMatrix")).getValues(col_num).getStringValue();
                    presProps.put("ser_name", ser_name);
                }
            }

            addStrRef(doc, textNode, seriesText.getStrRef(), presProps);
            // Removed right after use so a later series without an external name cannot pick up
            // this one.
            if(presProps.containsKey("ser_name")) {
                presProps.remove("ser_name");
            }
        }
        ChartStyleProtos.ChartStyle overWrite = (ChartStyleProtos.ChartStyle) presProps.get("chartStyle");
        // Only six style slots exist, so series 7 reuses the style of series 1.
        ChartStyleProtos.ChartStyle.StyleData dataPointStyle = overWrite.getDataPoint(serIndex % 6);
        
        if (serDetailsObj.hasProps()) {
            PropertiesProtos.Properties props = serDetailsObj.getProps();
            PropertiesProtos.Properties.Builder serProps = props.toBuilder();
            
            // The series' own fill and stroke always win. The chart style only fills in what the
            // series leaves out.
            if (!props.hasFill() && dataPointStyle.hasFill()) {
                FillProtos.Fill.Builder fill = getFadingFill(dataPointStyle, serIndex, seriesCount);
                serProps.setFill(fill);
            }

            if (!props.hasStroke() && dataPointStyle.hasStroke()) {
                serProps.setStroke(dataPointStyle.getStroke());
            }
            
            props = serProps.build();
            // The returned details carry the merged props, so addDataPoints works from the same
            // fill and stroke that went into c:spPr.
            serDetailsObj = serDetailsObj.toBuilder().setProps(props).build();
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, parentNode, props, false, "c:spPr", presProps);
        }
        else {
            boolean addProps = false;
            PropertiesProtos.Properties.Builder serProps = PropertiesProtos.Properties.newBuilder();
            if (dataPointStyle.hasFill()) {
                FillProtos.Fill.Builder fill = dataPointStyle.getFill().toBuilder();
                // Only NONE and FADE patterns set a fill here.
                if (dataPointStyle.getFillPattern() == ChartStyleProtos.ChartStyle.StyleData.PatternType.NONE) {
                    serProps.setFill(fill);                    
                }
                else if (dataPointStyle.getFillPattern() == ChartStyleProtos.ChartStyle.StyleData.PatternType.FADE) {
                    // tweak spreads from -70% to +70% across the series
                    float highestIndex = seriesCount + 1;
                    // Fade tweak for series serIndex of seriesCount. Dividing by seriesCount + 1
                    // keeps every series strictly inside -70%..+70%. With 3 series: index 0 gives
                    // -70 + 140*(1/4) = -35, so -0.35; index 1 gives 0; index 2 gives +0.35.
                    float percent = (-70 + (140 * ((serIndex + 1) / highestIndex)));
                    percent = percent / 100;
                    fill = updateTweaks(fill, percent);
                    serProps.setFill(fill);
                }
                addProps = true;
            }
            // From here the stroke comes from the data-point line style, not the fill style. The
            // hasProps branch above takes its stroke from the fill style instead.
            dataPointStyle = overWrite.getDataPointLine(serIndex % 6);
            if (dataPointStyle.hasStroke()) {
                StrokeProtos.Stroke stroke = dataPointStyle.getStroke();
                serProps.setStroke(stroke);
                addProps = true;
            }
            if (addProps) {
                PropertiesProtos.Properties props = serProps.build();
                PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, parentNode, props, false, "c:spPr", presProps);
                serDetailsObj = serDetailsObj.toBuilder().setProps(props).build();
            }
        }

        return serDetailsObj;
    }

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
     * Only numeric references feed the axis limits. A value without numRef writes an empty
     * element.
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
     * keyName is an axis id. presProps must already map it to a float[2] of {min, max}. The array
     * is updated in place and put back. With no grouping, or a grouping not listed here, the
     * limits stay unchanged.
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
     * Widens {min, max} by each value. For {4, -1, 9} with limits {0, 5} the result is {-1, 9}.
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
     * Sums the positive and the negative values of one series separately and widens the limits
     * with those sums. For {3, -2, 5} with limits {0, 6}: psum = 8 and nsum = -2, giving {-2, 8}.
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
}
