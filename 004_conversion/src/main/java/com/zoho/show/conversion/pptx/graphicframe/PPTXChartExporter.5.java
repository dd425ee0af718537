package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields.ChartField.ChartType;
import Show.Fields.ChartField.Grouping;
import Show.Fields.ChartField.LabelPos;
import Show.Fields.ChartField.PositionElement;
import Show.Fields.ChartField.TickMarkType;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails.Cross;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails.Cross.CrossType;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails.Scaling;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails.Scaling.Orientation;
import com.zoho.chart.ChartAxisProtos.ChartAxis.ValueAxis;
import com.zoho.chart.ChartAxisProtos.ChartAxis.ValueAxis.CrossBetween;
import com.zoho.chart.ChartAxisProtos.ChartAxis.ValueAxis.DisplayUnit;
import com.zoho.chart.ChartAxisProtos.ChartAxis.ValueAxis.DisplayUnit.DisplayUnitType;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.AxisLayoutData;
import com.zoho.chart.ChartStyleProtos.ChartStyle;
import com.zoho.chart.ChartStyleProtos.ChartStyle.StyleData;
import com.zoho.chart.ChartTextProtos.ChartText;
import com.zoho.chart.TitleElementProtos.TitleElement;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps.TextWritingMode;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import java.text.DecimalFormat;
import java.util.ArrayList;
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
     * Writes the children shared by every axis type. The schema fixes their sequence, so moving a
     * block changes the element order in the output. c:crossAx must come before c:crosses or
     * c:crossesAt.
     */
    private void addAxisDetails(Document doc, Node parentNode, AxisDetails detailObj, Map<String, AxisLayoutData> axisLayoutMap, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<>();
        Map<String, String> axIdMap = (Map<String, String>) presProps.get("axIdMap");

        String axId = detailObj.getAxisId();
        AxisLayoutData axisLayout = axisLayoutMap.get(axId);

        // Layout data is merged in before anything is read, so every later check of detailObj sees
        // the merged values.
        if (axisLayout != null) {
            //merge Axis info
            detailObj = mergeAxisDetails(detailObj.toBuilder(), axisLayout);
        }

        // Translates the source axis id into the id written in the chart XML. If the id has no
        // entry, the layout's axis id is tried instead.
        if (axIdMap != null) {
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

        String del = detailObj.getHidden() ? "1" : "0";
        attrMap.put("val", del);
        XMLNodeUtil.addChildNode(doc, parentNode, "c:delete", attrMap);

        PositionElement posEleObj = detailObj.getAxPos();
        addPositionElement(doc, parentNode, posEleObj, "c:axPos", presProps);

        // Gridlines appear only when the layout switches them on. Their line and fill come from
        // the axis, or else from the chart style defaults.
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

        if (axisLayout.hasTitle() && detailObj.hasTitle()) {
            TitleElement titleEleObj = detailObj.getTitle();
            // Titles on left or right axes are turned to vertical text rotated 270 degrees.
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

        if (axisLayout.hasLabelPos() || detailObj.hasLabelPos()) {
            addTickLablePosition(doc, parentNode, detailObj.getLabelPos());
        }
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
            // The text body is paired with the axis's own props, not the style fallback used for
            // c:spPr above.
            addChartTextBody(doc, parentNode, textBodyObj, detailObj.getProps(), "c:txPr", true, presProps);
        }

        String crosId = detailObj.getCrossAxisId();
        // The crossing axis id goes through the same id translation as c:axId.
        String crosAxisId = axIdMap.get(crosId);
        attrMap.put("val", crosAxisId);
        XMLNodeUtil.addChildNode(doc, parentNode, "c:crossAx", attrMap);
        attrMap.clear();

        if (detailObj.hasCross()) {
            Cross cross = detailObj.getCross();
            boolean isCatAxis = false;
            if (!parentNode.getNodeName().equals("c:catAx")) {
                isCatAxis = true;
            }
            addCross(doc, parentNode, cross, crosId, isCatAxis, presProps);
        }
    }

    /**
     * Returns a modified copy and leaves the other text properties of the title as they were.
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
     * Only stroke and fill are taken from the style data.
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
     * Children are written as orientation, max, min, the order the schema requires inside
     * c:scaling.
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
            // Float.toString switches to E notation at 10^7 and above, for example "1.0E7".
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
     * Gives a one-element list holding the major unit. Example: min 0, max 37 gives range 50. With
     * majorVal 5, 50/5=10 is below 50, so 5 is kept. With majorVal 0 or 0.5, the unit is
     * nice(50/6=8.33, rounded) = 10.
     */
    private List<Double> getNiceNum(float min, float max, float majorVal, float minorVal) {

        List<Double> val = new ArrayList<>();

        double d = 1;
        double range = niceNumberForRange(max - min, false);

        if (majorVal > 0) {
            float xrange = Double.valueOf(range / majorVal).floatValue();
            // A requested unit that would draw 50 or more intervals over the rounded range is
            // replaced by the computed one.
            d = (xrange < 50) ? majorVal : niceNumberForRange((range / 6), true);
        } else {
            d = niceNumberForRange((range / 6), true);
        }

        val.add(d);

        return val;
    }

    /**
     * Rounds x to 1, 2, 5 or 10 times its power of ten. With round=false it takes the next such
     * step at or above x: 37 gives exp=1, f=3.7, result 50. With round=true it takes the nearest
     * step: 8.33 gives exp=0, f=8.33, result 10. At x=0, f is NaN and the result is 0; a negative
     * x gives NaN.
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

            if (presProps.get("valDisplayUnit_" + crossAxId) != null) {
                DisplayUnitType dispUnitType = ((DisplayUnit) presProps.get("valDisplayUnit_" + crossAxId)).getType();
                int dispEnum = dispUnitType.getNumber();
                float factor = 1;
                // Scales the crossing value into the units the crossed value axis displays. An
                // enum number n gives a divisor of 10^(n+1), so n=2 turns 5000 into 5. Number 9 is
                // fixed at 10^12.
                if (dispEnum == 9) {
                    factor = Double.valueOf(Math.pow(10, 12)).floatValue();
                } else {
                    factor = Double.valueOf(Math.pow(10, dispEnum + 1)).floatValue();
                }

                val = val / factor;
            }

            // Only the first chart type decides whether the crossing value is shifted by one.
            List<ChartType> chartTypes = (List<ChartType>) presProps.get("chartTypes");
            ChartType chartType = chartTypes.get(0);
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

        String valStr = PPTXChartConstants.revTickMarkTypeMap.get(tickMarkTypeObj);
        attrMap.put("val", valStr);
        XMLNodeUtil.addChildNode(doc, parentNode, tagName, attrMap);
    }

    private void addTickLablePosition(Document doc, Node parentNode, LabelPos lblPosObj) {
        Map<String, String> attrMap = new HashMap<>();

        attrMap.put("val", PPTXChartConstants.revLabelPosMap.get(lblPosObj));
        XMLNodeUtil.addChildNode(doc, parentNode, "c:tickLblPos", attrMap);
    }

    private void addValueAxis(Document doc, Node parentNode, ValueAxis valAxis, Map<String, AxisLayoutData> axisLayoutMap, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<>();

        AxisDetails detailObj = valAxis.getDetails();
        if (!checkIsValidAxis(detailObj, presProps)) {
            // An axis that fails the check produces no c:valAx node at all.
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

        Grouping grouping = (Grouping) presProps.get("grouping");
        DecimalFormat dFormat = null;
        // Percent-stacked scaling is held as percentages but written as fractions. 80 becomes 0.8,
        // rounded to four decimals. A missing max defaults to 1, so the range below always has a
        // max here.
        if (grouping == Grouping.PERCENTSTACKED) {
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

            detailObj = detailObj.toBuilder().setScaling(scaling).build();
        }

        // The shared axis children go first. crossBetween, majorUnit, minorUnit and dispUnits must
        // follow them inside c:valAx, in this order.
        addAxisDetails(doc, valAxisNode, detailObj, axisLayoutMap, presProps);

        // Only MIDCAT is written. Any other value leaves c:crossBetween out.
        if (valAxis.hasCrossBetween()) {
            CrossBetween crsBtwn = valAxis.getCrossBetween();
            if (crsBtwn == CrossBetween.MIDCAT) {
                attrMap.put("val", "midCat");
                XMLNodeUtil.addChildNode(doc, valAxisNode, "c:crossBetween", attrMap);
                attrMap.clear();
            }
        }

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
        // The float pair stored under the axis id is used as {min, max} when scaling gives no
        // bound. The computed unit depends on it.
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
        // A positive major from the axis wins over the computed unit. It is divided by 100 for
        // percent-stacked, so 25 becomes 0.25. dFormat is set only in that case.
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
        // When min equals max, or min is above max, the computed unit is 0 or NaN. In that case
        // c:majorUnit is written only if the axis has its own positive major.
        if ((majorUnitStr != null) || (unitValues.get(0) > 0)) {
            if (majorUnitStr == null) {
                majorUnitStr = Double.toString(unitValues.get(0));
            }
            attrMap.put("val", majorUnitStr);
            XMLNodeUtil.addChildNode(doc, valAxisNode, "c:majorUnit", attrMap);
            attrMap.clear();
        }

        String minorUnitStr = null;
        if (unitValues.size() > 1) {
            minorUnitStr = Double.toString(unitValues.get(1));
        }
        // A positive minor from the axis overrides any computed minor unit. Otherwise no
        // c:minorUnit is written.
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
        // A NONE type writes no c:dispUnits element.
        if (valAxis.hasDisplayUnit() && (!(valAxis.getDisplayUnit().getType() == DisplayUnitType.NONE))) {
            DisplayUnit displayUnit = valAxis.getDisplayUnit();
            Node displayUnitNode = XMLNodeUtil.addChildNode(doc, valAxisNode, "c:dispUnits", null);
            addDisplayUnit(doc, displayUnitNode, displayUnit, presProps);
        }
    }

    private void addDisplayUnit(Document doc, Node parentNode, DisplayUnit dispUnitObj, Map<String, Object> presProps) throws Exception {
        Map<String, String> attrMap = new HashMap<>();

        // A built-in type takes precedence, and c:custUnit is written only when there is no type.
        if (dispUnitObj.hasType()) {
            DisplayUnitType dispUnitType = dispUnitObj.getType();
            String type = PPTXChartConstants.revDisplayUnitTypeMap.get(dispUnitType);
            attrMap.put("val", type);
            Node buildInUnitNode = XMLNodeUtil.addChildNode(doc, parentNode, "c:builtInUnit", attrMap);
            XMLNodeUtil.addChildNode(doc, buildInUnitNode, "c:dispUnitsLbl", attrMap);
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


}
