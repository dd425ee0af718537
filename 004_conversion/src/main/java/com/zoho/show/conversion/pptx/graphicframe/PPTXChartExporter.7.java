package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields;
import com.zoho.chart.ChartLineProtos;
import com.zoho.chart.ChartStyleProtos;
import com.zoho.chart.DataLabelDetailsProtos;
import com.zoho.chart.DataLabelsProtos;
import com.zoho.chart.DataMarkerProtos;
import com.zoho.chart.DataPointProtos;
import com.zoho.chart.SeriesDetailsProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.GradientFillProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes chart series parts into OOXML chart XML: data points, markers, data labels and
 * style-based fills. presProps carries shared state between calls, including "chartTypes",
 * "chartStyle", "chartTextBody", "percent_max" and "percent_min".
 */
public class PPTXChartExporter {

    // Updates the [min, max] limits for percent stacked grouping; the running extremes are kept in presProps
    private float[] getPercentStackedGroupingLimits(float[] serValues, float[] values, Map<String, Object> presProps) {
        // values holds [min, max] and is updated in place and returned. Example: serValues {2, 3,
        // -1} with values {0, 4} and no stored extremes gives max 5, scaled to 100 and then 0.1,
        // and min -1, left at -1 and then -0.001.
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
        // A larger percent_max stored by an earlier call takes precedence, so max is scaled
        // against the biggest positive sum seen so far rather than this series alone.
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
        // min is rescaled only when catmin is positive. A negative catmin leaves min in value
        // units before the divide by 1000.
        if(catmin > 0) {
            min = min*100f/catmin;
        }
        min /= 1000f;
        values[0] = min;
        values[1] = max;
        return values;
    }

    private FillProtos.Fill.Builder getFadingFill(ChartStyleProtos.ChartStyle.StyleData dataPointStyle, int serIndex, int seriesCount) {
        FillProtos.Fill.Builder fill = dataPointStyle.getFill().toBuilder();
        if(dataPointStyle.hasFillPattern() && dataPointStyle.getFillPattern() == ChartStyleProtos.ChartStyle.StyleData.PatternType.FADE) {
            // Fade spreads series over the open range (-0.7, 0.7) as (-70 +
            // 140*(serIndex+1)/(seriesCount+1))/100. With 3 series, index 0 gives -0.35 (shade),
            // index 1 gives 0 (unchanged) and index 2 gives 0.35 (tint).
            float highestIndex = seriesCount + 1f;
            float percent = (-70 + (140f*((serIndex+1)/highestIndex)))/100f;
            fill = updateTweaks(fill, percent);
        }else if(serIndex >= 0) {
            // Accent color picked by series index
            fill = updateAccentColorForIndex(fill, serIndex%6);
        }
        return fill;
    }

    private void addDataPoints(Document doc, Node parentNode, int serIndex, SeriesDetailsProtos.SeriesDetails serDetailsObj,Map<String, Object> presProps) throws Exception {

        List<DataPointProtos.DataPoint> dataPoints = serDetailsObj.getDataPointList();
        // This is the number of data points in the series, not the number of series. It is the
        // divisor in the fade formula below.
        int seriesCount = dataPoints.size();
        for (int index = 0; index < seriesCount; index++) {
            DataPointProtos.DataPoint dataPoint = dataPoints.get(index);
            Map<String, String> attrMap = new HashMap<String, String>();
            // Children are added as idx, invertIfNegative, marker, explosion, spPr, the order the
            // OOXML schema requires inside c:dPt.
            Node dataPointNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:dPt", null);
            // idx is the position in the data point list.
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
                // intValue truncates toward zero, so 12.7 is written as 12.
                int explosion = Float.valueOf(dataPoint.getExplosion())
                        .intValue();
                attrMap.put("val", String.valueOf(explosion));
                XMLNodeUtil.addChildNode(doc, dataPointNode, "c:explosion",
                        attrMap);
                attrMap.clear();
            }
            if (dataPoint.hasProps()) {
                PropertiesProtos.Properties.Builder props = dataPoint.getProps().toBuilder();
                // A data point without its own fill takes one from the chart style for pie charts,
                // or otherwise from the series properties. In the second case the series props
                // replace the data point props as a whole.
                if(!props.hasFill()) {
                    // Pie charts take the data point fill from the chart style
                    @SuppressWarnings("unchecked")
                    List<Fields.ChartField.ChartType> chartTypes = (List<Fields.ChartField.ChartType>) presProps
                            .get("chartTypes");
                    // Only the first chart type decides the pie handling. presProps must hold
                    // "chartTypes" and "chartStyle" here.
                    Fields.ChartField.ChartType chartType = chartTypes.get(0);
                    if (PPTXChartConstants.pieCharts.contains(chartType)) {
                        PropertiesProtos.Properties.Builder propsObj = props.clone();
                        ChartStyleProtos.ChartStyle overWrite = (ChartStyleProtos.ChartStyle) presProps
                                .get("chartStyle");

                        // Style entries cycle every six data points, so index 7 uses entry 1.
                        ChartStyleProtos.ChartStyle.StyleData dataPointStyle = overWrite.getDataPoint(index%6);
                        if (dataPointStyle.hasFill()) {
                            FillProtos.Fill.Builder fill = dataPointStyle.getFill().toBuilder();
                            // Patterns other than NONE and FADE leave the data point without a
                            // fill.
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
                // props may already be the series props at this point, so a stroke inherited from
                // the series skips this branch.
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

                        ChartStyleProtos.ChartStyle.StyleData dataPointStyle = overWrite.getDataPointLine(index%6);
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
                    // A data point without props writes c:spPr only for pie charts. Other chart
                    // types emit no c:spPr for it.
                    @SuppressWarnings("unchecked")
                    List<Fields.ChartField.ChartType> chartTypes = (List<Fields.ChartField.ChartType>) presProps
                            .get("chartTypes");
                    Fields.ChartField.ChartType chartType = chartTypes.get(0);
                    if (PPTXChartConstants.pieCharts.contains(chartType)) {
                        PropertiesProtos.Properties.Builder propsObj = PropertiesProtos.Properties.newBuilder();
                        ChartStyleProtos.ChartStyle overWrite = (ChartStyleProtos.ChartStyle) presProps
                                .get("chartStyle");
                        ChartStyleProtos.ChartStyle.StyleData dataPointStyle = overWrite.getDataPoint(index%6);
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
                        dataPointStyle = overWrite.getDataPointLine(index%6);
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
     * The fill goes through getFadingFill, while the stroke is exported as stored.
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
     * Only solid and gradient fills are changed; other fill types come back as given. Callers
     * never pass percent 0 through to the colors.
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
            // Stops are read before clearStops and re-added in their original order, each with its
            // adjusted color.
            List<GradientFillProtos.GradientFill.Stop> stops = grad.getStopsList();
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
     * A negative percent darkens with shade = 1 + percent, and a positive one lightens with tint =
     * 1 - percent, so -0.35 gives shade 0.65. Existing tweaks are kept and only the matching field
     * is overwritten. Zero sets neither.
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

    private FillProtos.Fill.Builder updateAccentColorForIndex(FillProtos.Fill.Builder fill, int index) {
        // The index is offset by 5 into the ColorReference numbers, so the 0..5 range that callers
        // pass (serIndex%6) lands on 5..10. A number with no enum constant makes valueOf return
        // null.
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

    private void addMarker(Document doc, Node parentNode, DataMarkerProtos.DataMarker marker,Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<String, String>();
        // Children are written as c:symbol, c:size, c:spPr, the order the schema requires inside
        // c:marker.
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
     * Needs "chartTextBody" and "chartStyle" in presProps. The text body is written as c:txPr
     * before the label details.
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
                // Style default run properties are added only when the chart text body has no
                // paragraphs, so existing paragraphs keep their own.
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
        // The label position sets the vertical anchor of the text box only when textAnchorMap has
        // an entry for it.
        if(PPTXConstants.textAnchorMap.containsKey(pos)) {
            TextBoxPropsProtos.TextBoxProps.Builder boxProp = txBody.getProps().toBuilder();
            boxProp.setValign(PPTXConstants.textAnchorMap.get(pos));
            textBody.setProps(boxProp);
            txBody = textBody.build();
        }
        addChartTextBody(doc, dLblsNode, txBody, props,
                "c:txPr", addEndParaRunProps,presProps);
        addDataLabelDetails(doc, dLblsNode, dLblDetails,presProps);
    }

    private void addDataLabels(Document doc, Node parentNode,
                               DataLabelsProtos.DataLabels dataLablesObj, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<String, String>();
        Node dLabelsNode = XMLNodeUtil.addChildNode(doc, parentNode,
                "c:dLbls", null);
        List<DataLabelsProtos.DataLabels.DataLabel> dlblLst = dataLablesObj.getLabelsList();
        int dLblsize = dlblLst.size();
        for (int i = 0; i < dLblsize; i++) {
            DataLabelsProtos.DataLabels.DataLabel dLabel = dlblLst.get(i);
            // A c:dLbl is written only for labels with details, layout or text. Its idx is the
            // list position, so skipped labels leave gaps in the idx sequence.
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
        // Group-level details must follow the c:dLbl entries in the schema. When labels exist but
        // no details are set, empty details are still written.
        if (dataLablesObj.hasDetails()) {
            DataLabelDetailsProtos.DataLabelDetails dLbelDetails = dataLablesObj
                    .getDetails();
            addDataLabelDetails(doc, dLabelsNode, dLbelDetails,presProps);
        }else if(dataLablesObj.getLabelsCount() > 0){
            addDataLabelDetails(doc, dLabelsNode, DataLabelDetailsProtos.DataLabelDetails.newBuilder().build() ,presProps);
        }
        // c:leaderLines is written only when the leader line has custom properties.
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
}
