/*
 * Translates the attribute strings found in PPTX chart XML (such as "minMax", "percentStacked" or
 * "ptInSeries") into the chart, axis and animation enum values of the Show model. It also holds
 * reverse tables that turn those enums back into the same strings. Each table is built once by the
 * static initializer in a private local collection and then published in its public static field
 * as an unmodifiable view. Every reverse table is computed by iterating its forward table, so the
 * initializer must call each forward populate method before the matching reverse method. The same
 * initializer compiles the XPath expression that checkIsSupportedChart uses to find a chart's type
 * element and test it against the supported list.
 */
package com.zoho.show.conversion.pptx.util;

import Show.Fields.ChartField.BarChartField.BarType;
import Show.Fields.ChartField.ChartType;
import Show.Fields.ChartField.DataLabelPosition;
import Show.Fields.ChartField.Grouping;
import Show.Fields.ChartField.LabelPos;
import Show.Fields.ChartField.PositionElement;
import Show.Fields.ChartField.TickMarkType;

import com.zoho.chart.Bar3DChartProtos.Bar3DChart.BarShapeType;
import com.zoho.chart.BubbleChartProtos.BubbleChart.BubbleChartDetails.RepresentBubbleSize;
import com.zoho.chart.ChartAxisProtos.ChartAxis;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails.Cross.CrossType;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails.Scaling.Orientation;
import com.zoho.chart.ChartAxisProtos.ChartAxis.DateAxis.TimeUnit;
import com.zoho.chart.ChartAxisProtos.ChartAxis.ValueAxis.CrossBetween;
import com.zoho.chart.ChartAxisProtos.ChartAxis.ValueAxis.DisplayUnit.DisplayUnitType;
import com.zoho.chart.ChartProtos.Chart.ChartObj.DisplayBlank;
import com.zoho.chart.DataLabelDetailsProtos.DataLabelDetails.Separator.SeparatorType;
import com.zoho.chart.DataMarkerProtos.DataMarker.DataMarkerType;
import com.zoho.chart.ManualLayoutProtos.ManualLayout;
import com.zoho.chart.RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.RepresentiveType;
import com.zoho.chart.RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData.SplitType;
import com.zoho.chart.ScatterChartProtos.ScatterChart.ScatterType;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel;
import com.zoho.show.AnimationListProtos.AnimationList.AnimationTarget.AnimationNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static state and static methods; callers read the tables directly and call
 * checkIsSupportedChart, and the class has no instance fields.
 */
public class PPTXChartConstants {
    /**
     * Both failure paths log at SEVERE through this logger: compiling the XPath in the static
     * block, and evaluating it in checkIsSupportedChart. Each passes the exception's string form
     * as the {0} parameter of the message.
     */
    public static Logger logger = Logger.getLogger(PPTXChartConstants.class.getName());

    /**
     * Public integer codes offered to callers; nothing in this class reads them.
     */
    public static final int TYPE_CHARTSHEET = 2;
    public static final int TYPE_CHARTSTYLE = 5;
    public static final int TYPE_CHARTCOLOR = 6;
    public static final int TYPE_THEME_SUPERCEDE = 7;

    /**
     * Build-step codes 2 to 5 link the animation tables: chartAnimNodeIntegerMap maps each
     * AnimationNode to one of these Integers, and buildStepString maps the same Integer to its
     * step string. They must stay distinct from each other and from GRID_LEGEND, or one step
     * string would overwrite another in buildStepString.
     */
    private static final Integer CATEGORY = Integer.valueOf(2);

    private static final Integer SERIES_VALUE = Integer.valueOf(3);

    private static final Integer PER_SERIES_VALUE = Integer.valueOf(4);

    private static final Integer PER_CATEGORY = Integer.valueOf(5);

    /**
     * Used only as a key of buildStepString; no AnimationNode maps to 6 in
     * chartAnimNodeIntegerMap, so the gridLegend string is reachable only by looking up this code
     * directly.
     */
    public static final Integer GRID_LEGEND = Integer.valueOf(6);

    /**
     * The *_STR values are what buildStepString returns. PER_SERIES_VALUE_STR and PER_CATEGORY_STR
     * match the keys of chartbldStepTypeMap ("ptInSeries", "ptInCategory"), not the "seriesEl" and
     * "categoryEl" keys of chartbldSubTypeMap.
     */
    private static final String CATEGORY_STR = "category";

    private static final String SERIES_VALUE_STR = "series";

    private static final String PER_SERIES_VALUE_STR = "ptInSeries";

    private static final String PER_CATEGORY_STR = "ptInCategory";

    private static final String GRID_LEGEND_STR = "gridLegend";

    /**
     * Each map and list field from here on starts as an empty mutable collection, which the static
     * initializer replaces with an unmodifiable view. After class initialization, calling put or
     * add on any of them throws UnsupportedOperationException, and a lookup of an unknown key
     * returns null.
     */
    public static Map<String, ManualLayout.LayoutValue.LayoutMode> chartLayoutModeMap = new HashMap<String, ManualLayout.LayoutValue.LayoutMode>();

    public static Map<String, ManualLayout.LayoutTarget> chartLayoutTargetMap = new HashMap<String, ManualLayout.LayoutTarget>();

    public static Map<String, Orientation> chartAxisOrientationMap = new HashMap<String, ChartAxis.AxisDetails.Scaling.Orientation>();

    /**
     * legendPosMap and legendPosRevMap form a pair. The reverse map is derived from the forward
     * one, so a new legend code needs only a put in populateLegendPosition.
     */
    public static Map<String, PositionElement> legendPosMap = new HashMap<String, PositionElement>();

    public static Map<PositionElement, String> legendPosRevMap = new HashMap<PositionElement, String>();

    public static Map<String, CrossType> axisCrossAtMap = new HashMap<String, ChartAxis.AxisDetails.Cross.CrossType>();

    public static Map<String, TickMarkType> tickMarkTypeMap = new HashMap<String, TickMarkType>();

    public static Map<TickMarkType, String> revTickMarkTypeMap = new HashMap<TickMarkType, String>();

    /**
     * labelPosMap maps the string "none" to LabelPos.NIL, so the reverse map turns NIL back into
     * "none".
     */
    public static Map<String, LabelPos> labelPosMap = new HashMap<String, LabelPos>();

    public static Map<LabelPos, String> revLabelPosMap = new HashMap<LabelPos, String>();

    /**
     * Has no reverse table, so CrossBetween values cannot be turned back into strings through this
     * class.
     */
    public static Map<String, CrossBetween> valAxCrossBetweenMap = new HashMap<String, CrossBetween>();

    public static Map<String, DisplayUnitType> displayUnitTypeMap = new HashMap<String, DisplayUnitType>();

    public static Map<String, BarType> barTypeMap = new HashMap<String, BarType>();

    public static Map<String, Grouping> barGroupTypeMap = new HashMap<String, Grouping>();

    public static Map<String, DataLabelPosition> dataLabelPosMap = new HashMap<String, DataLabelPosition>();

    public static Map<String, SeparatorType> labelSeparatorMap = new HashMap<String, SeparatorType>();

    public static Map<String, TimeUnit> timeUnitMap = new HashMap<String, TimeUnit>();

    public static Map<String, BarShapeType> barShapeType = new HashMap<String, BarShapeType>();

    public static Map<String, DisplayBlank> displayBlankType = new HashMap<String, DisplayBlank>();

    public static Map<String, DataMarkerType> dataMarkerMap = new HashMap<String, DataMarkerType>();

    public static Map<String, RepresentiveType> representiveTypeMap = new HashMap<String, RepresentiveType>();

    public static Map<String, SplitType> splitTypeMap = new HashMap<String, SplitType>();

    public static Map<String, ScatterType> scatterTypeMap = new HashMap<String, ScatterType>();

    /**
     * Each value is an ordered array of axis element local names for one chart type. Types that
     * were never put, such as REPPIE3D if it exists, return null.
     */
    public static Map<ChartType, String[]> axIdOrderMap = new HashMap<ChartType, String[]>();

    public static Map<String, RepresentBubbleSize> sizeRepresentMap = new HashMap<String, RepresentBubbleSize>();

    /**
     * Holds the local names (no prefix) that checkIsSupportedChart compares against, matched
     * exactly and case-sensitively.
     */
    public static List<String> supportedChartList = new ArrayList<String>();

    public static List<ChartType> pieCharts = new ArrayList<ChartType>();

    /**
     * Keys are upper-case type names. Only four types are present, so for example get("LINE")
     * returns null.
     */
    public static Map<String, ChartType> chartTypeMap = new HashMap<String, ChartType>();

    /**
     * The chart types treated as having a category axis; SCATTER and BUBBLE are left out, although
     * both have entries in axIdOrderMap.
     */
    public static List<ChartType> catAxisChartTypes = new ArrayList<ChartType>();

    /**
     * chartbldSubTypeMap and chartbldStepTypeMap map two string vocabularies to the same four
     * delivery models. Only the sub-type vocabulary is reversed, into revChartbldSubTypeMap.
     */
    public static Map<String, ChartAnimationDeliveryModel> chartbldSubTypeMap = new HashMap<String, ChartAnimationDeliveryModel>();

    public static Map<ChartAnimationDeliveryModel, String> revChartbldSubTypeMap = new HashMap<ChartAnimationDeliveryModel, String>();

    public static Map<String, ChartAnimationDeliveryModel> chartbldStepTypeMap = new HashMap<String, ChartAnimationDeliveryModel>();

    /**
     * chartAnimNodeMap, chartAnimNodeIntegerMap and buildStepString chain together: delivery model
     * to AnimationNode, then to Integer code, then to step string.
     */
    public static Map<ChartAnimationDeliveryModel, AnimationNode> chartAnimNodeMap = new HashMap<ChartAnimationDeliveryModel, AnimationNode>();

    public static Map<AnimationNode, Integer> chartAnimNodeIntegerMap = new HashMap<AnimationNode, Integer>();

    public static Map<Integer, String> buildStepString = new HashMap<Integer, String>();

    public static Map<DisplayUnitType, String> revDisplayUnitTypeMap = new HashMap<DisplayUnitType, String>();

    public static Map<TimeUnit, String> revTimeUnitMap = new HashMap<TimeUnit, String>();

    public static Map<Grouping, String> revBarGroupTypeMap = new HashMap<Grouping, String>();

    public static Map<DataLabelPosition, String> revDataLabelPosMap = new HashMap<DataLabelPosition, String>();

    public static Map<SeparatorType, String> revLabelSeparatorMap = new HashMap<SeparatorType, String>();

    public static Map<BarType, String> revBarTypeMap = new HashMap<BarType, String>();

    public static Map<BarShapeType, String> revBarShapeType = new HashMap<BarShapeType, String>();

    public static Map<DisplayBlank, String> revDisplayBlankType = new HashMap<DisplayBlank, String>();

    public static Map<RepresentiveType, String> revRepresentiveTypeMap = new HashMap<RepresentiveType, String>();

    public static Map<SplitType, String> revSplitTypeMap = new HashMap<SplitType, String>();

    public static Map<ScatterType, String> revScatterTypeMap = new HashMap<ScatterType, String>();

    public static Map<RepresentBubbleSize, String> sizeRepresentStrMap = new HashMap<RepresentBubbleSize, String>();

    public static Map<DataMarkerType, String> dataMarkerStrMap = new HashMap<DataMarkerType, String>();

    /**
     * Float.NaN and the two infinities. Callers can test a value with contains instead of
     * comparing floats by hand.
     */
    public static List<Float> invalidFloatValues = new ArrayList<Float>();

    /**
     * Holds the compiled form of chartTypePath. It stays null if compilation throws in the static
     * block; checkIsSupportedChart then hits a NullPointerException inside its try and returns
     * false for every node.
     */
    private static XPathExpression chartTypeExpr = null;
    // Selects the chart-type element (e.g. c:barChart) under the plot area
    private static String chartTypePath = "c:chart/c:plotArea/*[contains(name(),'Chart')]";
    /**
     * Set from XMLNodeUtil.getXPath at the start of the static block. Whether the c: prefix in
     * chartTypePath resolves depends on the namespace context of the XPath that call returns.
     */
    private static XPath xpath = null;

    static {
        // Must run before the compile call at the end of this block, which dereferences xpath.
        xpath = XMLNodeUtil.getXPath();
        populateInvalidFloatValues();
        populateCatAxisChartTypes();
        populateChartLayout();
        populateChartLayoutTarget();
        populateLegendPosition();
        populateChartAxisOrientation();
        populateCrossAt();
        populateTickMarkType();
        populateLabelPosition();
        // Placed right after populateLabelPosition because it iterates labelPosMap. Called any
        // earlier, it would read the empty HashMap from the field initializer and publish an empty
        // reverse table.
        reverseLabelPosition();
        populateValueAxisCrossBetween();
        populateDisplayUnitTypes();
        // Must precede populateMarkerStringMap further down, which reverses dataMarkerMap.
        initDataMarkerMap();
        initRepresentiveTypeMap();
        initSupportedChartList();
        initPieChartList();
        populateBarTypes();
        // Forward bar grouping, data label, separator, time unit, bar shape, blank display, split
        // and scatter tables are all built here, ahead of the reverse section below that reads
        // them.
        populateBarGrouping();
        populateDataLabelPositions();
        populateSeparatorTypes();
        populateTimeUnit();
        populateBarShapeType();
        populateDisplayBlankType();
        populateSplitType();
        populateScatterType();
        populateSizeRepresentMap();
        // populateAxIdOrder and populateChartTypeMap depend on no other table, so their position
        // only matters relative to the compile step, which they do not use.
        populateAxIdOrder();
        populateChartTypeMap();
        // Builds both chartbldSubTypeMap and chartbldStepTypeMap; populateRevChartbldSubTypeMap
        // near the end reverses the first of them and so must stay after this call.
        populateChartAnimType();
        populateChartAnimNode();
        // These two read the private Integer and String constants. Those are set by field
        // initializers that appear above this block in the source, so they are non-null by the
        // time the block runs.
        populateChartAnimNodeInteger();
        populateBuildStepString();
        // From here each call reverses a forward table built above. Moving one of them above its
        // forward populate call would iterate the initial empty HashMap and leave the reverse
        // table empty without any error.
        revPopulateDisplayUnitTypes();
        revPopulateTimeUnit();
        revPopulateBarGrouping();
        RevPopulateDataLabelPositions();
        revPopulateSeparatorTypes();
        revPopulateBarTypes();
        revPopulateBarShapeType();
        populateRevDisplayBlankType();
        populateRevRepresentiveType();
        populateRevSplitType();
        populateRevScatterType();
        // Reverses sizeRepresentMap, filled by populateSizeRepresentMap earlier in this block.
        populaterevSizeRepMap();
        populateMarkerStringMap();
        populateRevChartbldSubTypeMap();
        // The legend and tick mark reversals come last. Their forward tables were filled by
        // populateLegendPosition and populateTickMarkType near the top, so the order still holds.
        reverseLegendPosition();
        reverseTickMarkType();

        // A compile failure is caught and logged rather than rethrown. Class loading therefore
        // succeeds, and all the tables above stay usable even when chart type detection cannot
        // work.
        try {
            chartTypeExpr = xpath.compile(chartTypePath);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error with chart type xpath {0}", new String[] {IOUtil.getExceptionAsString(e)});
        }

    }

    /**
     * Float.equals compares bit patterns, so invalidFloatValues.contains(Float.NaN) returns true
     * even though NaN == NaN is false for primitives. Negative zero is not listed and is treated
     * as valid.
     */
    private static void populateInvalidFloatValues() {
        List<Float> _invalidFloatValues = new ArrayList<Float>();
        _invalidFloatValues.add(Float.NaN);
        _invalidFloatValues.add(Float.NEGATIVE_INFINITY);
        _invalidFloatValues.add(Float.POSITIVE_INFINITY);
        invalidFloatValues = Collections.unmodifiableList(_invalidFloatValues);
    }

    /**
     * Lists ten types in insertion order. Because the list is read through contains, that order
     * has no effect on lookups.
     */
    private static void populateCatAxisChartTypes() {
        List<ChartType> _catAxisChartTypes = new ArrayList<ChartType>();
        _catAxisChartTypes.add(ChartType.BAR);
        _catAxisChartTypes.add(ChartType.LINE);
        _catAxisChartTypes.add(ChartType.PIE);
        _catAxisChartTypes.add(ChartType.REPPIE);
        _catAxisChartTypes.add(ChartType.AREA);
        _catAxisChartTypes.add(ChartType.DOUGHNUT);
        _catAxisChartTypes.add(ChartType.AREA3D);
        _catAxisChartTypes.add(ChartType.BAR3D);
        _catAxisChartTypes.add(ChartType.LINE3D);
        _catAxisChartTypes.add(ChartType.PIE3D);
        catAxisChartTypes = Collections.unmodifiableList(_catAxisChartTypes);
    }

    /**
     * Keys are the layout mode strings "edge" and "factor". Lookups are case-sensitive, so "Edge"
     * returns null.
     */
    private static void populateChartLayout() {
        Map<String, ManualLayout.LayoutValue.LayoutMode> _chartLayoutModeMap = new HashMap<String, ManualLayout.LayoutValue.LayoutMode>();
        _chartLayoutModeMap.put("edge", ManualLayout.LayoutValue.LayoutMode.EDGE);
        _chartLayoutModeMap.put("factor", ManualLayout.LayoutValue.LayoutMode.FACTOR);
        chartLayoutModeMap = Collections.unmodifiableMap(_chartLayoutModeMap);
    }

    /**
     * Maps the layout target strings "inner" and "outer".
     */
    private static void populateChartLayoutTarget() {
        Map<String, ManualLayout.LayoutTarget> _chartLayoutTargetMap = new HashMap<String, ManualLayout.LayoutTarget>();
        _chartLayoutTargetMap.put("inner", ManualLayout.LayoutTarget.INNER);
        _chartLayoutTargetMap.put("outer", ManualLayout.LayoutTarget.OUTER);
        chartLayoutTargetMap = Collections.unmodifiableMap(_chartLayoutTargetMap);
    }

    /**
     * Keys use mixed case exactly as written. For example "maxMin" maps to MAXMIN, while "maxmin"
     * returns null.
     */
    private static void populateChartAxisOrientation() {
        Map<String, ChartAxis.AxisDetails.Scaling.Orientation> _chartAxisOrientationMap = new HashMap<String, ChartAxis.AxisDetails.Scaling.Orientation>();
        _chartAxisOrientationMap.put("minMax", ChartAxis.AxisDetails.Scaling.Orientation.MINMAX);
        _chartAxisOrientationMap.put("maxMin", ChartAxis.AxisDetails.Scaling.Orientation.MAXMIN);
        chartAxisOrientationMap = Collections.unmodifiableMap(_chartAxisOrientationMap);
    }

    /**
     * The single letter "x" maps to XMARK; every other key is the lower-case marker name. Values
     * are all distinct, so populateMarkerStringMap can reverse the table one-to-one.
     */
    private static void initDataMarkerMap() {
        Map<String, DataMarkerType> _dataMarkerMap = new HashMap<String, DataMarkerType>();
        _dataMarkerMap.put("triangle", DataMarkerType.TRIANGLE);
        _dataMarkerMap.put("none", DataMarkerType.NONE);
        _dataMarkerMap.put("circle", DataMarkerType.CIRCLE);
        _dataMarkerMap.put("dash", DataMarkerType.DASH);
        _dataMarkerMap.put("diamond", DataMarkerType.DIAMOND);
        _dataMarkerMap.put("dot", DataMarkerType.DOT);
        _dataMarkerMap.put("picture", DataMarkerType.PICTURE);
        _dataMarkerMap.put("plus", DataMarkerType.PLUS);
        _dataMarkerMap.put("square", DataMarkerType.SQUARE);
        _dataMarkerMap.put("star", DataMarkerType.STAR);
        _dataMarkerMap.put("x", DataMarkerType.XMARK);
        dataMarkerMap = Collections.unmodifiableMap(_dataMarkerMap);
    }

    /**
     * Only "pie" and "bar" are mapped; any other second-plot type string returns null.
     */
    private static void initRepresentiveTypeMap() {
        Map<String, RepresentiveType> _representiveTypeMap = new HashMap<String, RepresentiveType>();
        _representiveTypeMap.put("pie", RepresentiveType.PIE);
        _representiveTypeMap.put("bar", RepresentiveType.BAR);
        representiveTypeMap = Collections.unmodifiableMap(_representiveTypeMap);
    }

    /**
     * Holds prefix-free local names compared exactly. For example "bar3DChart" or "pie3DChart" is
     * not listed, so checkIsSupportedChart returns false for those charts.
     */
    private static void initSupportedChartList() {
        List<String> _supportedChartList = new ArrayList<String>();
        _supportedChartList.add("lineChart");
        _supportedChartList.add("barChart");
        _supportedChartList.add("areaChart");
        _supportedChartList.add("pieChart");
        _supportedChartList.add("ofPieChart");
        _supportedChartList.add("doughnutChart");
        _supportedChartList.add("scatterChart");
        _supportedChartList.add("bubbleChart");
        supportedChartList = Collections.unmodifiableList(_supportedChartList);
    }

    /**
     * The pie-like types, doughnut included, kept as a list read through contains.
     */
    private static void initPieChartList() {
        List<ChartType> _pieCharts = new ArrayList<ChartType>();
        _pieCharts.add(ChartType.DOUGHNUT);
        _pieCharts.add(ChartType.PIE);
        _pieCharts.add(ChartType.PIE3D);
        _pieCharts.add(ChartType.REPPIE);
        pieCharts = Collections.unmodifiableList(_pieCharts);
    }

    /**
     * Keys are the short position codes "b", "l", "r", "t" and "tr", each mapped to the
     * PositionElement constant of the same letters.
     */
    private static void populateLegendPosition() {
        Map<String, PositionElement> _legendPosMap = new HashMap<String, PositionElement>();
        _legendPosMap.put("b", PositionElement.B);
        _legendPosMap.put("l", PositionElement.L);
        _legendPosMap.put("r", PositionElement.R);
        _legendPosMap.put("t", PositionElement.T);
        _legendPosMap.put("tr", PositionElement.TR);
        legendPosMap = Collections.unmodifiableMap(_legendPosMap);
    }

    /**
     * Swaps each key and value. The forward values are all distinct, so every PositionElement gets
     * exactly one string. If two keys ever shared a value, the key iterated last would win, and
     * HashMap iteration order is unspecified.
     */
    private static void reverseLegendPosition() {
        Map<PositionElement, String> _legPosStrMap = new HashMap<PositionElement, String>();
        Set<Entry<String, PositionElement>> set = legendPosMap.entrySet();
        Iterator<Entry<String, PositionElement>> iter = set.iterator();
        while(iter.hasNext()) {
            Entry<String, PositionElement> entry = iter.next();
            _legPosStrMap.put(entry.getValue(), entry.getKey());
        }
        legendPosRevMap = Collections.unmodifiableMap(_legPosStrMap);
    }

    /**
     * Maps the three keyword crossing points; no reverse table is built for CrossType.
     */
    private static void populateCrossAt() {
        Map<String, ChartAxis.AxisDetails.Cross.CrossType> _axisCrossAtMap = new HashMap<String, ChartAxis.AxisDetails.Cross.CrossType>();
        _axisCrossAtMap.put("autoZero", ChartAxis.AxisDetails.Cross.CrossType.AUTOZERO);
        _axisCrossAtMap.put("max", ChartAxis.AxisDetails.Cross.CrossType.MAX);
        _axisCrossAtMap.put("min", ChartAxis.AxisDetails.Cross.CrossType.MIN);
        axisCrossAtMap = Collections.unmodifiableMap(_axisCrossAtMap);
    }

    /**
     * "none" maps to TickMarkType.NONE; the reverse at reverseTickMarkType gives back the same
     * four strings.
     */
    private static void populateTickMarkType() {
        Map<String, TickMarkType> _tickMarkTypeMap = new HashMap<String, TickMarkType>();
        _tickMarkTypeMap.put("in", TickMarkType.IN);
        _tickMarkTypeMap.put("out", TickMarkType.OUT);
        _tickMarkTypeMap.put("cross", TickMarkType.CROSS);
        _tickMarkTypeMap.put("none", TickMarkType.NONE);
        tickMarkTypeMap = Collections.unmodifiableMap(_tickMarkTypeMap);
    }

    /**
     * Same key/value swap as reverseLegendPosition. It runs last in the static block, well after
     * populateTickMarkType.
     */
    private static void reverseTickMarkType() {
        Map<TickMarkType, String> _revTickMarkTypeMap = new HashMap<TickMarkType, String>();
        Set<Entry<String, TickMarkType>> set = tickMarkTypeMap.entrySet();
        Iterator<Entry<String, TickMarkType>> iter = set.iterator();
        while(iter.hasNext()) {
            Entry<String, TickMarkType> entry = iter.next();
            _revTickMarkTypeMap.put(entry.getValue(), entry.getKey());
        }
        revTickMarkTypeMap = Collections.unmodifiableMap(_revTickMarkTypeMap);
    }

    /**
     * Note that "none" maps to LabelPos.NIL, not to a constant named NONE.
     */
    private static void populateLabelPosition() {
        Map<String, LabelPos> _labelPosMap = new HashMap<String, LabelPos>();
        _labelPosMap.put("high", LabelPos.HIGH);
        _labelPosMap.put("low", LabelPos.LOW);
        _labelPosMap.put("nextTo", LabelPos.NEXTTO);
        _labelPosMap.put("none", LabelPos.NIL);
        labelPosMap = Collections.unmodifiableMap(_labelPosMap);
    }

    /**
     * Uses an enhanced for loop instead of an explicit iterator; the outcome is the same swap, one
     * string per LabelPos.
     */
    private static void reverseLabelPosition() {
        Map<LabelPos, String> _revLabelPosMap = new HashMap<LabelPos, String>();
        Set<Entry<String, LabelPos>> set = labelPosMap.entrySet();
        for(Entry<String, LabelPos> entry : set) {
            _revLabelPosMap.put(entry.getValue(), entry.getKey());
        }
        revLabelPosMap = Collections.unmodifiableMap(_revLabelPosMap);
    }

    /**
     * "between" maps to CrossBetween.DEFAULT and "midCat" to MIDCAT; any other string returns
     * null.
     */
    private static void populateValueAxisCrossBetween() {
        Map<String, CrossBetween> _valAxCrossBetweenMap = new HashMap<String, CrossBetween>();
        _valAxCrossBetweenMap.put("between", CrossBetween.DEFAULT);
        _valAxCrossBetweenMap.put("midCat", CrossBetween.MIDCAT);
        valAxCrossBetweenMap = Collections.unmodifiableMap(_valAxCrossBetweenMap);
    }

    /**
     * Nine scaling unit names in camel case, such as "tenThousands" mapping to TENTHOUSANDS;
     * revPopulateDisplayUnitTypes reverses them.
     */
    private static void populateDisplayUnitTypes() {
        Map<String, DisplayUnitType> _displayUnitTypeMap = new HashMap<String, DisplayUnitType>();
        _displayUnitTypeMap.put("hundreds", DisplayUnitType.HUNDREDS);
        _displayUnitTypeMap.put("thousands", DisplayUnitType.THOUSANDS);
        _displayUnitTypeMap.put("tenThousands", DisplayUnitType.TENTHOUSANDS);
        _displayUnitTypeMap.put("hundredThousands", DisplayUnitType.HUNDREDTHOUSANDS);
        _displayUnitTypeMap.put("millions", DisplayUnitType.MILLIONS);
        _displayUnitTypeMap.put("tenMillions", DisplayUnitType.TENMILLIONS);
        _displayUnitTypeMap.put("hundredMillions", DisplayUnitType.HUNDREDMILLIONS);
        _displayUnitTypeMap.put("billions", DisplayUnitType.BILLIONS);
        _displayUnitTypeMap.put("trillions", DisplayUnitType.TRILLIONS);
        displayUnitTypeMap = Collections.unmodifiableMap(_displayUnitTypeMap);
    }

    /**
     * Bar direction strings "bar" and "col"; reversed by revPopulateBarTypes.
     */
    private static void populateBarTypes() {
        Map<String, BarType> _barTypeMap = new HashMap<String, BarType>();
        _barTypeMap.put("bar", BarType.BAR);
        _barTypeMap.put("col", BarType.COL);
        barTypeMap = Collections.unmodifiableMap(_barTypeMap);
    }

    /**
     * Four grouping strings, including the camel-case "percentStacked".
     */
    private static void populateBarGrouping() {
        Map<String, Grouping> _barGroupTypeMap = new HashMap<String, Grouping>();
        _barGroupTypeMap.put("standard", Grouping.STANDARD);
        _barGroupTypeMap.put("clustered", Grouping.CLUSTERED);
        _barGroupTypeMap.put("stacked", Grouping.STACKED);
        _barGroupTypeMap.put("percentStacked", Grouping.PERCENTSTACKED);
        barGroupTypeMap = Collections.unmodifiableMap(_barGroupTypeMap);
    }

    /**
     * The single letters "b", "l", "r" and "t" map to BOTTOM, LEFT, RIGHT and TOP, and "ctr" maps
     * to CENTER. The other keys are camel-case words such as "bestFit".
     */
    private static void populateDataLabelPositions() {
        Map<String, DataLabelPosition> _dataLabelPosMap = new HashMap<String, DataLabelPosition>();
        _dataLabelPosMap.put("bestFit", DataLabelPosition.BESTFIT);
        _dataLabelPosMap.put("b", DataLabelPosition.BOTTOM);
        _dataLabelPosMap.put("ctr", DataLabelPosition.CENTER);
        _dataLabelPosMap.put("inBase", DataLabelPosition.INBASE);
        _dataLabelPosMap.put("inEnd", DataLabelPosition.INEND);
        _dataLabelPosMap.put("l", DataLabelPosition.LEFT);
        _dataLabelPosMap.put("outEnd", DataLabelPosition.OUTEND);
        _dataLabelPosMap.put("r", DataLabelPosition.RIGHT);
        _dataLabelPosMap.put("t", DataLabelPosition.TOP);
        dataLabelPosMap = Collections.unmodifiableMap(_dataLabelPosMap);
    }

    /**
     * Keys are the separator characters themselves, such as "\n" for NEWLINE and a single space
     * for SPACE. The reverse table therefore yields the literal character to write out.
     */
    private static void populateSeparatorTypes() {
        Map<String, SeparatorType> _labelSeparatorMap = new HashMap<String, SeparatorType>();
        _labelSeparatorMap.put(",", SeparatorType.COMMA);
        _labelSeparatorMap.put(";", SeparatorType.SEMICOLON);
        _labelSeparatorMap.put(".", SeparatorType.PERIOD);
        _labelSeparatorMap.put("\n", SeparatorType.NEWLINE);
        _labelSeparatorMap.put(" ", SeparatorType.SPACE);
        labelSeparatorMap = Collections.unmodifiableMap(_labelSeparatorMap);
    }

    /**
     * Date-axis base units "days", "months" and "years".
     */
    private static void populateTimeUnit() {
        Map<String, TimeUnit> _timeUnitMap = new HashMap<String, TimeUnit>();
        _timeUnitMap.put("days", TimeUnit.DAYS);
        _timeUnitMap.put("months", TimeUnit.MONTHS);
        _timeUnitMap.put("years", TimeUnit.YEARS);
        timeUnitMap = Collections.unmodifiableMap(_timeUnitMap);
    }

    /**
     * Four 3D bar shapes; reversed by revPopulateBarShapeType.
     */
    private static void populateBarShapeType() {
        Map<String, BarShapeType> _barShapeType = new HashMap<String, BarShapeType>();
        _barShapeType.put("box", BarShapeType.BOX);
        _barShapeType.put("cone", BarShapeType.CONE);
        _barShapeType.put("cylinder", BarShapeType.CYLINDER);
        _barShapeType.put("pyramid", BarShapeType.PYRAMID);
        barShapeType = Collections.unmodifiableMap(_barShapeType);
    }

    /**
     * Blank-cell display modes "span", "gap" and "zero".
     */
    private static void populateDisplayBlankType() {
        Map<String, DisplayBlank> _displayBlankType = new HashMap<String, DisplayBlank>();
        _displayBlankType.put("span", DisplayBlank.SPAN);
        _displayBlankType.put("gap", DisplayBlank.GAP);
        _displayBlankType.put("zero", DisplayBlank.ZERO);
        displayBlankType = Collections.unmodifiableMap(_displayBlankType);
    }

    /**
     * Abbreviated keys: "val" maps to VALUE and "cust" to CUSTOM, so revSplitTypeMap returns "val"
     * and "cust", not the enum names.
     */
    private static void populateSplitType() {
        Map<String, SplitType> _splitTypeMap = new HashMap<String, SplitType>();
        _splitTypeMap.put("pos", SplitType.POS);
        _splitTypeMap.put("val", SplitType.VALUE);
        _splitTypeMap.put("percent", SplitType.PERCENT);
        _splitTypeMap.put("cust", SplitType.CUSTOM);
        splitTypeMap = Collections.unmodifiableMap(_splitTypeMap);
    }

    /**
     * Six scatter styles, including the camel-case "lineMarker" and "smoothMarker".
     */
    private static void populateScatterType() {
        Map<String, ScatterType> _scatterTypeMap = new HashMap<String, ScatterType>();
        _scatterTypeMap.put("none", ScatterType.NONE);
        _scatterTypeMap.put("line", ScatterType.LINE);
        _scatterTypeMap.put("marker", ScatterType.MARKER);
        _scatterTypeMap.put("smooth", ScatterType.SMOOTH);
        _scatterTypeMap.put("lineMarker", ScatterType.LINEMARKER);
        _scatterTypeMap.put("smoothMarker", ScatterType.SMOOTHMARKER);
        scatterTypeMap = Collections.unmodifiableMap(_scatterTypeMap);
    }

    /**
     * For example, get(ChartType.LINE) returns three names with "serAx" last, and AREA starts with
     * "dateAx" rather than "catAx". Pie and doughnut types still receive "catAx" and "valAx".
     */
    private static void populateAxIdOrder() {
        Map<ChartType, String[]> _axIdOrderMap = new HashMap<ChartType, String[]>();
        _axIdOrderMap.put(ChartType.BAR, new String[] {"catAx", "valAx"});
        _axIdOrderMap.put(ChartType.BAR3D, new String[] {"catAx", "valAx"});
        _axIdOrderMap.put(ChartType.LINE, new String[] {"catAx", "valAx", "serAx"});
        _axIdOrderMap.put(ChartType.LINE3D, new String[] {"catAx", "valAx", "serAx"});
        _axIdOrderMap.put(ChartType.AREA, new String[] {"dateAx", "valAx"});
        _axIdOrderMap.put(ChartType.AREA3D, new String[] {"dateAx", "valAx"});
        _axIdOrderMap.put(ChartType.PIE, new String[] {"catAx", "valAx"});
        _axIdOrderMap.put(ChartType.PIE3D, new String[] {"catAx", "valAx"});
        _axIdOrderMap.put(ChartType.REPPIE, new String[] {"catAx", "valAx"});
        _axIdOrderMap.put(ChartType.DOUGHNUT, new String[] {"catAx", "valAx"});
        _axIdOrderMap.put(ChartType.SCATTER, new String[] {"catAx", "valAx"});
        _axIdOrderMap.put(ChartType.BUBBLE, new String[] {"catAx", "valAx"});
        axIdOrderMap = Collections.unmodifiableMap(_axIdOrderMap);
    }

    /**
     * Only the upper-case names BAR, PIE, SCATTER and BUBBLE are mapped.
     */
    private static void populateChartTypeMap() {
        Map<String, ChartType> _chartTypeMap = new HashMap<String, ChartType>();
        _chartTypeMap.put("BAR", ChartType.BAR);
        _chartTypeMap.put("PIE", ChartType.PIE);
        _chartTypeMap.put("SCATTER", ChartType.SCATTER);
        _chartTypeMap.put("BUBBLE", ChartType.BUBBLE);
        chartTypeMap = Collections.unmodifiableMap(_chartTypeMap);
    }

    /**
     * Fills two tables that share "category" and "series" but differ for the per-element models.
     * PER_CATEGORY is "categoryEl" in the sub-type table and "ptInCategory" in the step-type
     * table, and the same split applies to PER_SERIES_VALUE.
     */
    private static void populateChartAnimType() {
        Map<String, ChartAnimationDeliveryModel> _chartbldSubTypeMap = new HashMap<String, ChartAnimationDeliveryModel>();
        _chartbldSubTypeMap.put("category", ChartAnimationDeliveryModel.CATEGORY);
        _chartbldSubTypeMap.put("series", ChartAnimationDeliveryModel.SERIES_VALUE);
        _chartbldSubTypeMap.put("categoryEl", ChartAnimationDeliveryModel.PER_CATEGORY);
        _chartbldSubTypeMap.put("seriesEl", ChartAnimationDeliveryModel.PER_SERIES_VALUE);
        Map<String, ChartAnimationDeliveryModel> _chartbldStepTypeMap = new HashMap<String, ChartAnimationDeliveryModel>();
        _chartbldStepTypeMap.put("category", ChartAnimationDeliveryModel.CATEGORY);
        _chartbldStepTypeMap.put("series", ChartAnimationDeliveryModel.SERIES_VALUE);
        _chartbldStepTypeMap.put("ptInSeries", ChartAnimationDeliveryModel.PER_SERIES_VALUE);
        _chartbldStepTypeMap.put("ptInCategory", ChartAnimationDeliveryModel.PER_CATEGORY);
        chartbldSubTypeMap = Collections.unmodifiableMap(_chartbldSubTypeMap);
        chartbldStepTypeMap = Collections.unmodifiableMap(_chartbldStepTypeMap);
    }

    /**
     * Pairs each delivery model with the AnimationNode of the same name, one to one.
     */
    private static void populateChartAnimNode() {
        Map<ChartAnimationDeliveryModel, AnimationNode> _chartAnimNodeMap = new HashMap<ChartAnimationDeliveryModel, AnimationNode>();
        _chartAnimNodeMap.put(ChartAnimationDeliveryModel.CATEGORY, AnimationNode.CATEGORY);
        _chartAnimNodeMap.put(ChartAnimationDeliveryModel.SERIES_VALUE, AnimationNode.SERIES_VALUE);
        _chartAnimNodeMap.put(ChartAnimationDeliveryModel.PER_SERIES_VALUE, AnimationNode.PER_SERIES_VALUE);
        _chartAnimNodeMap.put(ChartAnimationDeliveryModel.PER_CATEGORY, AnimationNode.PER_CATEGORY);
        chartAnimNodeMap = Collections.unmodifiableMap(_chartAnimNodeMap);
    }

    /**
     * Worked trace through the chain: AnimationNode.PER_SERIES_VALUE maps to 4 here, and
     * buildStepString.get(4) returns "ptInSeries".
     */
    private static void populateChartAnimNodeInteger() {
        Map<AnimationNode, Integer> _chartAnimNodeIntegerMap = new HashMap<AnimationNode, Integer>();
        _chartAnimNodeIntegerMap.put(AnimationNode.CATEGORY, CATEGORY);
        _chartAnimNodeIntegerMap.put(AnimationNode.SERIES_VALUE, SERIES_VALUE);
        _chartAnimNodeIntegerMap.put(AnimationNode.PER_SERIES_VALUE, PER_SERIES_VALUE);
        _chartAnimNodeIntegerMap.put(AnimationNode.PER_CATEGORY, PER_CATEGORY);
        chartAnimNodeIntegerMap = Collections.unmodifiableMap(_chartAnimNodeIntegerMap);
    }

    /**
     * Adds GRID_LEGEND (6) on top of the four animation codes, so this table has five entries
     * while chartAnimNodeIntegerMap has four.
     */
    private static void populateBuildStepString() {
        Map<Integer, String> _buildStepString = new HashMap<Integer, String>();
        _buildStepString.put(CATEGORY, CATEGORY_STR);
        _buildStepString.put(SERIES_VALUE, SERIES_VALUE_STR);
        _buildStepString.put(PER_SERIES_VALUE, PER_SERIES_VALUE_STR);
        _buildStepString.put(PER_CATEGORY, PER_CATEGORY_STR);
        _buildStepString.put(GRID_LEGEND, GRID_LEGEND_STR);
        buildStepString = Collections.unmodifiableMap(_buildStepString);
    }

    /**
     * "w" maps to WIDTH and "area" to AREA.
     */
    private static void populateSizeRepresentMap() {
        Map<String, RepresentBubbleSize> _sizeRepresentMap = new HashMap<String, RepresentBubbleSize>();
        _sizeRepresentMap.put("w", RepresentBubbleSize.WIDTH);
        _sizeRepresentMap.put("area", RepresentBubbleSize.AREA);
        sizeRepresentMap = Collections.unmodifiableMap(_sizeRepresentMap);
    }

    /**
     * Uses raw Set and Iterator types with casts. The casts always succeed because
     * sizeRepresentMap is declared with RepresentBubbleSize values and String keys.
     */
    private static void populaterevSizeRepMap() {
        Map<RepresentBubbleSize, String> _sizeRepresentStrMap = new HashMap<RepresentBubbleSize, String>();
        Set set = sizeRepresentMap.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _sizeRepresentStrMap.put((RepresentBubbleSize) entry.getValue(), (String) entry.getKey());
        }
        sizeRepresentStrMap = Collections.unmodifiableMap(_sizeRepresentStrMap);
    }

    /**
     * Reverses only the sub-type vocabulary. For example PER_CATEGORY becomes "categoryEl", never
     * "ptInCategory", so writing step-type strings needs buildStepString instead.
     */
    private static void populateRevChartbldSubTypeMap() {
        Map<ChartAnimationDeliveryModel, String> _revChartbldSubTypeMap = new HashMap<ChartAnimationDeliveryModel, String>();
        Set set = chartbldSubTypeMap.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _revChartbldSubTypeMap.put((ChartAnimationDeliveryModel) entry.getValue(), (String) entry.getKey());
        }
        revChartbldSubTypeMap = Collections.unmodifiableMap(_revChartbldSubTypeMap);
    }

    /**
     * Reverses dataMarkerMap. For example XMARK becomes "x" and NONE becomes "none".
     */
    private static void populateMarkerStringMap() {
        Map<DataMarkerType, String> _dataMarkerStrMap = new HashMap<DataMarkerType, String>();
        Set set = dataMarkerMap.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _dataMarkerStrMap.put((DataMarkerType) entry.getValue(), (String) entry.getKey());
        }
        dataMarkerStrMap = Collections.unmodifiableMap(_dataMarkerStrMap);
    }

    /**
     * Reverses displayUnitTypeMap; each of the nine units gets back its camel-case string.
     */
    private static void revPopulateDisplayUnitTypes() {
        Map<DisplayUnitType, String> _revDisplayUnitTypeMap = new HashMap<DisplayUnitType, String>();
        Set set = displayUnitTypeMap.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _revDisplayUnitTypeMap.put((DisplayUnitType) entry.getValue(), (String) entry.getKey());
        }
        revDisplayUnitTypeMap = Collections.unmodifiableMap(_revDisplayUnitTypeMap);
    }

    /**
     * Reverses timeUnitMap into three entries.
     */
    private static void revPopulateTimeUnit() {
        Map<TimeUnit, String> _revTimeUnitMap = new HashMap<TimeUnit, String>();
        Set set = timeUnitMap.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _revTimeUnitMap.put((TimeUnit) entry.getValue(), (String) entry.getKey());
        }
        revTimeUnitMap = Collections.unmodifiableMap(_revTimeUnitMap);
    }

    /**
     * Reverses barGroupTypeMap. For example PERCENTSTACKED becomes "percentStacked".
     */
    private static void revPopulateBarGrouping() {
        Map<Grouping, String> _revBarGroupTypeMap = new HashMap<Grouping, String>();
        Set set = barGroupTypeMap.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _revBarGroupTypeMap.put((Grouping) entry.getValue(), (String) entry.getKey());
        }
        revBarGroupTypeMap = Collections.unmodifiableMap(_revBarGroupTypeMap);
    }

    /**
     * Reverses dataLabelPosMap. For example CENTER becomes "ctr" and BOTTOM becomes "b".
     */
    private static void RevPopulateDataLabelPositions() {
        Map<DataLabelPosition, String> _revDataLabelPosMap = new HashMap<DataLabelPosition, String>();
        Set set = dataLabelPosMap.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _revDataLabelPosMap.put((DataLabelPosition) entry.getValue(), (String) entry.getKey());
        }
        revDataLabelPosMap = Collections.unmodifiableMap(_revDataLabelPosMap);
    }

    /**
     * Reverses labelSeparatorMap. For example NEWLINE becomes the one-character string "\n".
     */
    private static void revPopulateSeparatorTypes() {
        Map<SeparatorType, String> _revLabelSeparatorMap = new HashMap<SeparatorType, String>();
        Set set = labelSeparatorMap.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _revLabelSeparatorMap.put((SeparatorType) entry.getValue(), (String) entry.getKey());
        }
        revLabelSeparatorMap = Collections.unmodifiableMap(_revLabelSeparatorMap);
    }

    /**
     * Reverses barTypeMap into "bar" and "col".
     */
    private static void revPopulateBarTypes() {
        Map<BarType, String> _revBarTypeMap = new HashMap<BarType, String>();
        Set set = barTypeMap.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _revBarTypeMap.put((BarType) entry.getValue(), (String) entry.getKey());
        }
        revBarTypeMap = Collections.unmodifiableMap(_revBarTypeMap);
    }

    /**
     * Reverses barShapeType into its four shape strings.
     */
    private static void revPopulateBarShapeType() {
        Map<BarShapeType, String> _revBarShapeType = new HashMap<BarShapeType, String>();
        Set set = barShapeType.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _revBarShapeType.put((BarShapeType) entry.getValue(), (String) entry.getKey());
        }
        revBarShapeType = Collections.unmodifiableMap(_revBarShapeType);
    }

    /**
     * Reverses displayBlankType into "span", "gap" and "zero".
     */
    private static void populateRevDisplayBlankType() {
        Map<DisplayBlank, String> _revDisplayBlankType = new HashMap<DisplayBlank, String>();
        Set set = displayBlankType.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _revDisplayBlankType.put((DisplayBlank) entry.getValue(), (String) entry.getKey());
        }
        revDisplayBlankType = Collections.unmodifiableMap(_revDisplayBlankType);
    }

    /**
     * Reverses representiveTypeMap into "pie" and "bar".
     */
    private static void populateRevRepresentiveType() {
        Map<RepresentiveType, String> _revRepresentiveTypeMap = new HashMap<RepresentiveType, String>();
        Set set = representiveTypeMap.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _revRepresentiveTypeMap.put((RepresentiveType) entry.getValue(), (String) entry.getKey());
        }
        revRepresentiveTypeMap = Collections.unmodifiableMap(_revRepresentiveTypeMap);
    }

    /**
     * Reverses splitTypeMap. For example VALUE becomes "val".
     */
    private static void populateRevSplitType() {
        Map<SplitType, String> _revSplitTypeMap = new HashMap<SplitType, String>();
        Set set = splitTypeMap.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _revSplitTypeMap.put((SplitType) entry.getValue(), (String) entry.getKey());
        }
        revSplitTypeMap = Collections.unmodifiableMap(_revSplitTypeMap);
    }

    /**
     * Reverses scatterTypeMap into its six style strings.
     */
    private static void populateRevScatterType() {
        Map<ScatterType, String> _revScatterTypeMap = new HashMap<ScatterType, String>();
        Set set = scatterTypeMap.entrySet();
        java.util.Iterator itr = set.iterator();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            _revScatterTypeMap.put((ScatterType) entry.getValue(), (String) entry.getKey());
        }
        revScatterTypeMap = Collections.unmodifiableMap(_revScatterTypeMap);
    }

    /**
     * Returns true only when the first plot-area child whose qualified name contains "Chart" has a
     * local name in supportedChartList. Any exception, such as no match or a null compiled
     * expression, is logged and yields false. For example, a plotArea holding c:layout, c:barChart
     * and c:catAx matches barChart and returns true, while one holding c:bar3DChart returns false.
     */
    public static boolean checkIsSupportedChart(Node chartNode) {
        boolean isSupported = false;
        try {
            // The path is relative and begins with c:chart, so chartNode must be the element that
            // directly contains c:chart, not c:chart itself.
            NodeList chartList = (NodeList) chartTypeExpr.evaluate(chartNode, XPathConstants.NODESET);
            // Only the first match is checked. item(0) returns null when nothing matched, and the
            // resulting NullPointerException is caught below. getLocalName drops the prefix but
            // returns null on a DOM built without namespace awareness, in which case contains
            // yields false.
            String chartType = chartList.item(0).getLocalName();
            // Exact, case-sensitive list lookup, so "BarChart" would not match "barChart".
            isSupported = supportedChartList.contains(chartType);
        } catch (Exception e) {
            // Logs the failure and leaves isSupported false, so a caller cannot tell a broken or
            // unmatched document from an unsupported chart type.
            logger.log(Level.SEVERE, "Error in getting chart type {0}", new String[] {IOUtil.getExceptionAsString(e)});
        }

        return isSupported;
    }
}
