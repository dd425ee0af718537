/*
 * Builds a fixed catalogue of default chart layouts, grouped by chart type and then by layout key.
 * The one public method calls ten private helpers in turn, and each helper returns its own map of
 * built ChartLayout messages keyed "layout1", "layout2" and so on. Every helper repeats the same
 * recipe for each layout: create fresh builders for the legend position, axes, data labels and
 * chart-type-specific data, set a few fields, attach them to a ChartLayout builder, build it and
 * store it under its key. No state is shared between methods, so each call rebuilds every map and
 * message from scratch.
 */
package com.adventnet.zoho.show.build;

import Show.Fields.ChartField;
import Show.Fields.ChartField.ChartType;
import Show.Fields.ChartField.DataLabelPosition;
import Show.Fields.ChartField.LabelPos;
import Show.Fields.ChartField.PositionElement;
import Show.Fields.ChartField.TickMarkType;

import com.zoho.chart.ChartLayoutProtos;
import com.zoho.chart.ChartLayoutProtos.ChartLayout;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.AxisLayoutData;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.ChartLayoutPosition;
import com.zoho.chart.ChartLayoutProtos.ChartLayout.ChartTypeSpecificData;
import com.zoho.chart.DataLabelDetailsProtos.DataLabelDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields and only static methods, so it keeps no state between calls; every layout comes
 * from local builders made inside the helper that returns it.
 */
public class DefaultChartsLayoutGenerator {
    // Default layouts per chart type, keyed by chart name and then by layout name.
    public static Map<String, Map> getAllDefaultCharts() throws Exception {
        // The outer map uses the raw Map type for its values, and each value is the Map<String,
        // ChartLayout> one helper returns. Callers must cast when they read a value. Because this
        // is a HashMap, iterating it does not follow the order of the put calls below.
        Map<String, Map> layoutMap = new HashMap<String, Map>();
        // The chart name is reassigned before every put and only serves as the outer key. Keys are
        // case-sensitive literals, so get("PIE") finds the pie group but get("pie") returns null.
        String chartName = new String();

        // The bar-based groups, COLUMN_CLUSTER and COLUMN_STACKED, both use ChartType.BAR inside
        // their layouts. The outer key is the only thing that tells the two groups apart at this
        // level.
        chartName = "COLUMN_CLUSTER";
        layoutMap.put(chartName, getColumnClusterChartLayouts());

        chartName = "COLUMN_STACKED";
        layoutMap.put(chartName, getColumnStackedChartLayouts());

        chartName = "LINE";
        layoutMap.put(chartName, getLineChartLayouts());

        // PIE and PIE_EXPLOSION are built by two nearly identical helpers. For example, layout2
        // under PIE stores explosion 2, while layout2 under PIE_EXPLOSION stores explosion 25, and
        // every other field matches.
        chartName = "PIE";
        layoutMap.put(chartName, getPieChartLayouts());

        chartName = "PIE_EXPLOSION";
        layoutMap.put(chartName, getExplodedPieChartLayouts());

        // REPPIE layouts follow the same legend and data-label pattern, key for key, as the pie
        // and doughnut groups. Only their type-specific sub-message differs.
        chartName = "REPPIE";
        layoutMap.put(chartName, getReppieChartLayouts());

        chartName = "AREA";
        layoutMap.put(chartName, getAreaChartLayouts());

        chartName = "SCATTER";
        layoutMap.put(chartName, getScatterChartLayouts());

        // DOUGHNUT_EXPLOSION layouts match the DOUGHNUT ones key for key, except that each one
        // also sets a doughnut explosion of 25.
        chartName = "DOUGHNUT";
        layoutMap.put(chartName, getDoughnutChartLayouts());

        chartName = "DOUGHNUT_EXPLOSION";
        layoutMap.put(chartName, getExplodedDoughnutChartLayouts());

        // The result holds ten groups. COLUMN_CLUSTER has seven layouts (layout1 to layout7), LINE
        // has five (layout1 to layout5), and each of the other eight groups has six (layout1 to
        // layout6).
        return layoutMap;

    }

    /**
     * Produces seven clustered-bar layouts. Every one is ChartType.BAR with an xAxis category axis
     * followed by a yAxis value axis. They differ in legend position, tick marks, grids, gap and
     * overlap, and in whether value labels replace the value axis. The blocks are built in the
     * order layout2 to layout7 and then layout1. Since the result is a HashMap, that build order
     * has no effect on the map.
     */
    private static Map<String, ChartLayout> getColumnClusterChartLayouts() throws Exception {
        Map<String, ChartLayout> layoutMap = new HashMap<String, ChartLayout>();
        // Each local variable holds a builder, and each block reassigns them all to new builders
        // before use. If a block reused the previous block's builders, settings such as the hidden
        // value axis would leak into the next layout.
        ChartLayout.Builder layout = ChartLayout.newBuilder();
        ChartLayoutPosition.Builder legend = ChartLayoutPosition.newBuilder();
        // PositionElement T is set on the legend's position builder. The legend is attached to the
        // layout only when setLegend is called further down. Blocks that never call setLegend
        // leave the legend field unset.
        PositionElement pos = ChartField.PositionElement.T;
        legend.setPos(pos);
        // The category axis always carries the literal id "xAxis" and the value axis "yAxis".
        // Every axis-based helper in this class uses these same two literals and adds them in that
        // order.
        ChartLayout.AxisLayoutData.Builder categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        // LabelPos.LOW is set on the category axis in every clustered layout. Tick marks are set
        // to NONE explicitly, rather than left at the builder default.
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        ChartLayout.AxisLayoutData.Builder valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        // Layout2 and layout7 are the only clustered layouts that hide the value axis, and they
        // are also the only ones with value data labels. The numbers therefore appear on the
        // labels rather than on the axis.
        valueAxis.setHidden(true);
        // An empty position builder is attached as the axis title. The title entry exists, but no
        // position field of its own is set here.
        ChartLayoutPosition.Builder titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        // Only the value flag is set, and no DataLabelPosition is given. Placement is left to
        // whatever consumes the layout. Stacked and pie-family labels, by contrast, always set a
        // position.
        DataLabelDetails.Builder datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        ChartTypeSpecificData.Builder chartData = ChartTypeSpecificData.newBuilder();
        ChartTypeSpecificData.BarChartSpecific.Builder barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        // A gap of 150 is used by every clustered layout except layout5, which sets 0. Layout2
        // sets no overlap, so the overlap is left unset.
        barChartData.setGap(150f);
        // The chart entry stores the type tag BAR next to its bar-specific sub-message. Each
        // layout in this class gets exactly one addChart call, so chart lists always hold a single
        // entry.
        chartData.setType(ChartType.BAR);
        chartData.setBar(barChartData);
        chartData.setDatalabel(datalabel);

        // Attaching is done only after all sub-builders are filled. Setting the legend and adding
        // the chart are independent fields, but the two addAxis calls fix the axis order: x first,
        // then y.
        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        // build() turns the accumulated builder into a message before it is stored. The map
        // therefore holds messages, not builders that later lines could still change.
        layoutMap.put("layout2", layout.build());
// layout3
        layout = ChartLayout.newBuilder();

        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        // The only value-axis setting here besides the id is a major grid. There is no title, no
        // hidden flag and no tick marks, unlike layout2.
        valueAxis.setMajorGrid(true);

        chartData = ChartTypeSpecificData.newBuilder();
        barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        barChartData.setGap(150f);
        chartData.setType(ChartType.BAR);
        chartData.setBar(barChartData);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout3", layout.build());
// layout4
        layout = ChartLayout.newBuilder();
        // Layout4 matches layout1 except for the extra overlap of 30 set below. Both use a bottom
        // legend, a gap of 150 and a titled value axis with no ticks.
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);

        chartData = ChartTypeSpecificData.newBuilder();
        barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        barChartData.setGap(150f);
        // Overlap varies across the clustered layouts. It is 30 here and -20 in layout7, and the
        // stacked helper sets 100 on every one of its layouts.
        barChartData.setOverlap(30f);
        chartData.setType(ChartType.BAR);
        chartData.setBar(barChartData);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout4", layout.build());
// layout5
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        // Layout5 is the only clustered layout whose category axis shows OUT major tick marks. All
        // the other clustered layouts set NONE.
        categoryAxis.setMajorTickMark(TickMarkType.OUT);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);

        chartData = ChartTypeSpecificData.newBuilder();
        barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        // A gap of 0 is set here, against 150 in every other clustered layout; no other clustered
        // layout sets a gap below 150. No overlap is set.
        barChartData.setGap(0f);
        // setBar is called before setType here, while other blocks reverse the two calls. The
        // calls set separate fields, so their order has no effect on the built message.
        chartData.setBar(barChartData);
        chartData.setType(ChartType.BAR);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout5", layout.build());
// layout6
        layout = ChartLayout.newBuilder();
        // Layout6 keeps the right-hand legend of layout3 but adds titles on both axes, minor grid
        // lines and tick marks set to NONE.
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        // This block attaches a title to the category axis, which only layout6 and layout7 do
        // among the clustered layouts. titlePos is then reassigned to a new builder, so each axis
        // receives its own empty title position.
        titlePos = ChartLayoutPosition.newBuilder();
        categoryAxis.setTitle(titlePos);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        valueAxis.setMajorGrid(true);
        // The value axis turns on both major and minor grids. Layout3 turns on only the major
        // grid.
        valueAxis.setMinorGrid(true);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);

        chartData = ChartTypeSpecificData.newBuilder();
        barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        barChartData.setGap(150f);
        chartData.setType(ChartType.BAR);
        chartData.setBar(barChartData);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout6", layout.build());
// layout7
        layout = ChartLayout.newBuilder();
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);
        titlePos = ChartLayoutPosition.newBuilder();
        categoryAxis.setTitle(titlePos);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        valueAxis.setHidden(true);
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        chartData = ChartTypeSpecificData.newBuilder();
        barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        barChartData.setGap(150f);
        // A negative overlap of -20 is stored as given. Layout7 also pairs its hidden value axis
        // with value labels, as layout2 does.
        barChartData.setOverlap(-20f);
        chartData.setType(ChartType.BAR);
        chartData.setBar(barChartData);
        chartData.setDatalabel(datalabel);

        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout7", layout.build());
// layout1
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        chartData = ChartTypeSpecificData.newBuilder();
        barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        barChartData.setGap(150f);
        chartData.setType(ChartType.BAR);
        chartData.setBar(barChartData);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);

        // After this put the map holds all seven keys. Reusing a key in any block would silently
        // replace the layout stored before it.
        layoutMap.put("layout1", layout.build());

        return layoutMap;
    }

    /**
     * Produces six stacked-bar layouts. Each sets ChartType.BAR with an overlap of 100, which is
     * what sets them apart from the clustered group under the same BAR type. The keys run layout1
     * to layout6. Only layout4 turns on series lines, and only layout5 labels bars with series
     * names rather than values.
     */
    private static Map<String, ChartLayout> getColumnStackedChartLayouts() throws Exception {
        Map<String, ChartLayout> layoutMap = new HashMap<String, ChartLayout>();
        ChartLayout.Builder layout = ChartLayout.newBuilder();
        ChartLayoutPosition.Builder legend = ChartLayoutPosition.newBuilder();
        PositionElement pos = ChartField.PositionElement.T;
        legend.setPos(pos);
        ChartLayout.AxisLayoutData.Builder categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        ChartLayout.AxisLayoutData.Builder valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        // As in the clustered group, the hidden value axis goes together with value labels. Here
        // that pairing holds for layout2, layout3 and layout4.
        valueAxis.setHidden(true);
        ChartLayoutPosition.Builder titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        DataLabelDetails.Builder datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        // INBASE is set for layout2 and layout4. Layout3 and layout5 use CENTER instead.
        datalabel.setPos(DataLabelPosition.INBASE);
        ChartTypeSpecificData.Builder chartData = ChartTypeSpecificData.newBuilder();
        ChartTypeSpecificData.BarChartSpecific.Builder barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        barChartData.setGap(150f);
        // Gap 150 and overlap 100 are used by every stacked layout except layout3. Layout3 sets
        // gap 100 and overlap 100.
        barChartData.setOverlap(100f);
        chartData.setType(ChartType.BAR);
        chartData.setBar(barChartData);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout2", layout.build());
// layout3
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        // Layout3 is the only stacked layout with OUT major ticks on the category axis. It also
        // sets the bottom legend here.
        categoryAxis.setMajorTickMark(TickMarkType.OUT);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        valueAxis.setHidden(true);
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        chartData = ChartTypeSpecificData.newBuilder();
        barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        // These integer literals are passed to the same setters that take 150f elsewhere. Java
        // widens them, so gap 100 and overlap 100 are stored as floating-point values.
        barChartData.setGap(100);
        barChartData.setOverlap(100);
        chartData.setType(ChartType.BAR);
        chartData.setBar(barChartData);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout3", layout.build());
// layout4
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        // Layout4 reuses layout2's axis and label settings but puts the legend on the right (R).
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        valueAxis.setHidden(true);
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.INBASE);

        chartData = ChartTypeSpecificData.newBuilder();
        barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        barChartData.setGap(150f);
        barChartData.setOverlap(100f);
        // Layout4 is the only layout in the class that sets the bar series-line flag. All other
        // bar layouts leave it unset.
        barChartData.setShowSeriesLine(true);
        chartData.setType(ChartType.BAR);
        chartData.setBar(barChartData);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout4", layout.build());
// layout5
        layout = ChartLayout.newBuilder();
        // Layout5 calls no setLegend, so it has no legend. Its value axis stays visible with LOW
        // labels instead of being hidden.
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);
        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        valueAxis.setLabelPos(LabelPos.LOW);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        datalabel = DataLabelDetails.newBuilder();
        // The series-name flag is set instead of the value flag, at CENTER. This is the only
        // series-name label in the class.
        datalabel.setSeriesName(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        chartData = ChartTypeSpecificData.newBuilder();
        barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        barChartData.setGap(150f);
        barChartData.setOverlap(100f);
        chartData.setType(ChartType.BAR);
        chartData.setBar(barChartData);
        chartData.setDatalabel(datalabel);

        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout5", layout.build());
// layout6
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        // Layout6 titles both axes, each with its own new empty position builder. It turns on both
        // grids and sets no data labels.
        titlePos = ChartLayoutPosition.newBuilder();
        categoryAxis.setTitle(titlePos);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        valueAxis.setLabelPos(LabelPos.LOW);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);

        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorGrid(true);
        valueAxis.setMinorGrid(true);

        chartData = ChartTypeSpecificData.newBuilder();
        barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        barChartData.setGap(150f);
        barChartData.setOverlap(100f);
        chartData.setType(ChartType.BAR);
        chartData.setBar(barChartData);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout6", layout.build());
// layout1
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        chartData = ChartTypeSpecificData.newBuilder();
        barChartData = ChartTypeSpecificData.BarChartSpecific.newBuilder();
        barChartData.setGap(150f);
        barChartData.setOverlap(100f);
        chartData.setType(ChartType.BAR);
        chartData.setBar(barChartData);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);

        layoutMap.put("layout1", layout.build());
        return layoutMap;
    }

    /**
     * Produces five line layouts, layout1 to layout5. Each sets ChartType.LINE with a
     * line-specific sub-message in which every flag is set explicitly. Layout4 turns on high-low
     * lines, and every other flag in every layout is false. Layouts 2 to 5 show value labels, and
     * layout1 has none.
     */
    private static Map<String, ChartLayout> getLineChartLayouts() throws Exception {
        Map<String, ChartLayout> layoutMap = new HashMap<String, ChartLayout>();
        ChartLayout.Builder layout = ChartLayout.newBuilder();
        ChartLayoutPosition.Builder legend = ChartLayoutPosition.newBuilder();
        PositionElement pos = ChartField.PositionElement.T;
        legend.setPos(pos);

        ChartLayout.AxisLayoutData.Builder categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.OUT);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        ChartLayout.AxisLayoutData.Builder valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        // The title is attached as an inline empty builder rather than through a named variable.
        // The effect is the same as the titlePos pattern used elsewhere.
        valueAxis.setTitle(ChartLayoutPosition.newBuilder());
        // The value axis is hidden but still requests major and minor grids. The grid flags are
        // stored regardless of the hidden flag, and how the two interact is up to the consumer of
        // the layout.
        valueAxis.setHidden(true);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        valueAxis.setMajorGrid(true);
        valueAxis.setMinorGrid(true);
        DataLabelDetails.Builder datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        // Layout2 centres its value labels. Layouts 3, 4 and 5 use LEFT instead.
        datalabel.setPos(DataLabelPosition.CENTER);

        ChartLayout.ChartTypeSpecificData.Builder chartData = ChartLayout.ChartTypeSpecificData.newBuilder();
        chartData.setType(ChartType.LINE);
        ChartLayout.ChartTypeSpecificData.LineChartSpecific.Builder lineChartData = ChartLayout.ChartTypeSpecificData.LineChartSpecific.newBuilder();
        // All five line flags are written as false, not left unset. A consumer that checks whether
        // a field was set will see them as present.
        lineChartData.setShowHighLowLines(false);
        lineChartData.setShowUpDownBars(false);
        lineChartData.setShowMarker(false);
        lineChartData.setSmooth(false);
        lineChartData.setShowDropLines(false);
        chartData.setLine(lineChartData);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout2", layout.build());

//layout3
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        // Layout3 differs from layout2 in the right-hand legend, the LEFT label position and the
        // lack of a minor grid.
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);

        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.OUT);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        ChartLayoutPosition.Builder titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setHidden(true);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        valueAxis.setMajorGrid(true);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.LEFT);

        // This fully qualified name is the same nested type as the imported ChartTypeSpecificData,
        // so mixing the two spellings creates builders of a single type.
        chartData = ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.newBuilder();
        chartData.setType(ChartType.LINE);
        lineChartData = ChartLayout.ChartTypeSpecificData.LineChartSpecific.newBuilder();
        lineChartData.setShowHighLowLines(false);
        lineChartData.setShowUpDownBars(false);
        lineChartData.setShowMarker(false);
        lineChartData.setSmooth(false);
        lineChartData.setShowDropLines(false);
        chartData.setLine(lineChartData);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout3", layout.build());
// layout4
        layout = ChartLayoutProtos.ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);

        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.OUT);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        valueAxis.setHidden(true);
        valueAxis.setMajorGrid(true);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.LEFT);

        chartData = ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.newBuilder();
        lineChartData = ChartLayout.ChartTypeSpecificData.LineChartSpecific.newBuilder();
        lineChartData.setShowUpDownBars(false);
        lineChartData.setShowMarker(false);
        lineChartData.setSmooth(false);
        // Layout4 is the only line layout that turns on high-low lines. It otherwise mirrors
        // layout3 with a bottom legend.
        lineChartData.setShowHighLowLines(true);
        lineChartData.setShowDropLines(false);
        chartData.setType(ChartType.LINE);
        chartData.setLine(lineChartData);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout4", layout.build());
// layout5
        layout = ChartLayoutProtos.ChartLayout.newBuilder();
        // Layout5 never sets a legend.
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.OUT);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        // LabelPos.NIL is given to the yAxis, and the axis is not hidden. This is the only use of
        // NIL in the class.
        valueAxis.setLabelPos(LabelPos.NIL);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.LEFT);

        chartData = ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.newBuilder();
        lineChartData = ChartLayout.ChartTypeSpecificData.LineChartSpecific.newBuilder();
        lineChartData.setShowHighLowLines(false);
        lineChartData.setShowUpDownBars(false);
        lineChartData.setShowMarker(false);
        lineChartData.setSmooth(false);
        lineChartData.setShowDropLines(false);
        chartData.setLine(lineChartData);
        chartData.setType(ChartType.LINE);
        chartData.setDatalabel(datalabel);

        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout5", layout.build());
// layout1
        layout = ChartLayoutProtos.ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);
        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        valueAxis.setMajorGrid(true);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        chartData = ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.newBuilder();
        lineChartData = ChartLayout.ChartTypeSpecificData.LineChartSpecific.newBuilder();
        lineChartData.setShowHighLowLines(false);
        lineChartData.setShowUpDownBars(false);
        lineChartData.setShowMarker(false);
        lineChartData.setSmooth(false);
        lineChartData.setShowDropLines(false);
        chartData.setLine(lineChartData);
        chartData.setType(ChartType.LINE);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        // The legend is set after the axes here. Only the addAxis order affects the result, and it
        // still adds xAxis before yAxis.
        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout1", layout.build());
        return layoutMap;

    }

    /**
     * Produces six pie layouts with no axes. Each sets explosion 2 and a first-slice angle of 0.
     * The legend and data-label choices follow one pattern that the exploded pie, reppie, doughnut
     * and exploded-doughnut helpers repeat key for key. Layout2 has a top legend and centred
     * values. Layout3 has a right legend and no labels. Layout4 has no legend and centred category
     * names. Layout5 has no legend, with category and value at OUTEND. Layout6 has a right legend
     * and values at OUTEND. Layout1 has a right legend and centred percents.
     */
    private static Map<String, ChartLayout> getPieChartLayouts() throws Exception {
        Map<String, ChartLayout> layoutMap = new HashMap<String, ChartLayout>();
        ChartLayout.Builder layout = ChartLayout.newBuilder();
        ChartLayoutPosition.Builder legend = ChartLayoutPosition.newBuilder();
        PositionElement pos = ChartField.PositionElement.T;
        legend.setPos(pos);
        DataLabelDetails.Builder datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        // A pie chart entry holds only the type tag, the pie sub-message and an optional data
        // label. No addAxis call is made in any pie-family layout.
        ChartTypeSpecificData.Builder chartData = ChartTypeSpecificData.newBuilder();
        ChartTypeSpecificData.PieChartSpecific.Builder pieChartData = ChartTypeSpecificData.PieChartSpecific.newBuilder();
        // The same explosion value is written into all six pie layouts. Changing the pie default
        // means editing every block, and the separate exploded helper that uses 25.
        pieChartData.setExplosion(2);
        pieChartData.setFirstSlideAngle(0);
        chartData.setPie(pieChartData);
        chartData.setType(ChartType.PIE);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout2", layout.build());
// layout3
        layout = ChartLayout.newBuilder();
        // Layout3 never creates a data-label builder, so its chart entry has no data label at all.
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        chartData = ChartTypeSpecificData.newBuilder();
        pieChartData = ChartTypeSpecificData.PieChartSpecific.newBuilder();
        pieChartData.setExplosion(2);
        pieChartData.setFirstSlideAngle(0);
        chartData.setPie(pieChartData);
        chartData.setType(ChartType.PIE);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout3", layout.build());
// layout4
        layout = ChartLayout.newBuilder();
        // Layouts 4 and 5 call no setLegend, so their layouts carry no legend. Layout4 shows
        // category names only, at CENTER.
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setCategoryName(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        chartData = ChartTypeSpecificData.newBuilder();
        pieChartData = ChartTypeSpecificData.PieChartSpecific.newBuilder();
        pieChartData.setExplosion(2);
        pieChartData.setFirstSlideAngle(0);
        chartData.setPie(pieChartData);
        chartData.setType(ChartType.PIE);
        chartData.setDatalabel(datalabel);

        layout.addChart(chartData);
        layoutMap.put("layout4", layout.build());
// layout5
        layout = ChartLayout.newBuilder();
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setCategoryName(true);
        datalabel.setValue(true);
        // OUTEND is set for the combined category-and-value labels of layout5, and for the
        // value-only labels of layout6.
        datalabel.setPos(DataLabelPosition.OUTEND);
        chartData = ChartTypeSpecificData.newBuilder();
        pieChartData = ChartTypeSpecificData.PieChartSpecific.newBuilder();
        pieChartData.setExplosion(2);
        pieChartData.setFirstSlideAngle(0);
        chartData.setPie(pieChartData);
        chartData.setType(ChartType.PIE);
        chartData.setDatalabel(datalabel);

        layout.addChart(chartData);
        layoutMap.put("layout5", layout.build());
// layout6
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.OUTEND);
        chartData = ChartTypeSpecificData.newBuilder();
        pieChartData = ChartTypeSpecificData.PieChartSpecific.newBuilder();
        pieChartData.setExplosion(2);
        pieChartData.setFirstSlideAngle(0);
        chartData.setPie(pieChartData);
        chartData.setType(ChartType.PIE);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout6", layout.build());
// layout1
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        datalabel = DataLabelDetails.newBuilder();
        // Percent is set only in layout1 of each pie-family helper, and always at CENTER.
        datalabel.setPercent(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        chartData = ChartTypeSpecificData.newBuilder();
        pieChartData = ChartTypeSpecificData.PieChartSpecific.newBuilder();
        pieChartData.setExplosion(2);
        pieChartData.setFirstSlideAngle(0);
        chartData.setPie(pieChartData);
        chartData.setType(ChartType.PIE);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout1", layout.build());

        return layoutMap;

    }

    /**
     * Produces the exploded-pie variants of the six pie layouts. Every block matches the block
     * with the same key in the pie helper, except that the explosion is 25 instead of 2.
     */
    private static Map<String, ChartLayout> getExplodedPieChartLayouts() throws Exception {
        Map<String, ChartLayout> layoutMap = new HashMap<String, ChartLayout>();
        ChartLayout.Builder layout = ChartLayout.newBuilder();
        ChartLayoutPosition.Builder legend = ChartLayoutPosition.newBuilder();
        PositionElement pos = ChartField.PositionElement.T;
        legend.setPos(pos);
        DataLabelDetails.Builder datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        ChartTypeSpecificData.Builder chartData = ChartTypeSpecificData.newBuilder();
        ChartTypeSpecificData.PieChartSpecific.Builder pieChartData = ChartTypeSpecificData.PieChartSpecific.newBuilder();
        // Explosion 25 is set in all six exploded layouts. The first-slice angle stays at 0, as in
        // the plain pie.
        pieChartData.setExplosion(25);
        pieChartData.setFirstSlideAngle(0);
        chartData.setPie(pieChartData);
        chartData.setType(ChartType.PIE);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout2", layout.build());
// layout3
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        chartData = ChartTypeSpecificData.newBuilder();
        pieChartData = ChartTypeSpecificData.PieChartSpecific.newBuilder();
        pieChartData.setExplosion(25);
        pieChartData.setFirstSlideAngle(0);
        chartData.setPie(pieChartData);
        chartData.setType(ChartType.PIE);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout3", layout.build());
// layout4
        layout = ChartLayout.newBuilder();
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setCategoryName(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        chartData = ChartTypeSpecificData.newBuilder();
        pieChartData = ChartTypeSpecificData.PieChartSpecific.newBuilder();
        pieChartData.setExplosion(25);
        pieChartData.setFirstSlideAngle(0);
        chartData.setPie(pieChartData);
        chartData.setType(ChartType.PIE);
        chartData.setDatalabel(datalabel);

        layout.addChart(chartData);
        layoutMap.put("layout4", layout.build());
// layout5
        layout = ChartLayout.newBuilder();
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setCategoryName(true);
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.OUTEND);
        chartData = ChartTypeSpecificData.newBuilder();
        pieChartData = ChartTypeSpecificData.PieChartSpecific.newBuilder();
        pieChartData.setExplosion(25);
        pieChartData.setFirstSlideAngle(0);
        chartData.setPie(pieChartData);
        chartData.setType(ChartType.PIE);
        chartData.setDatalabel(datalabel);

        layout.addChart(chartData);
        layoutMap.put("layout5", layout.build());
// layout6
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.OUTEND);
        chartData = ChartTypeSpecificData.newBuilder();
        pieChartData = ChartTypeSpecificData.PieChartSpecific.newBuilder();
        pieChartData.setExplosion(25);
        pieChartData.setFirstSlideAngle(0);
        chartData.setPie(pieChartData);
        chartData.setType(ChartType.PIE);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout6", layout.build());
// layout1
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setPercent(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        chartData = ChartTypeSpecificData.newBuilder();
        pieChartData = ChartTypeSpecificData.PieChartSpecific.newBuilder();
        pieChartData.setExplosion(25);
        pieChartData.setFirstSlideAngle(0);
        chartData.setPie(pieChartData);
        chartData.setType(ChartType.PIE);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout1", layout.build());

        return layoutMap;

    }

    /**
     * Produces six REPPIE layouts using the shared pie-family legend and label pattern. Every one
     * sets a reppie sub-message with gap 100 and second plot size 75, and adds no axes.
     */
    private static Map<String, ChartLayout> getReppieChartLayouts() throws Exception {
        Map<String, ChartLayout> layoutMap = new HashMap<String, ChartLayout>();
        ChartLayout.Builder layout = ChartLayout.newBuilder();
        ChartLayoutPosition.Builder legend = ChartLayoutPosition.newBuilder();
        PositionElement pos = ChartField.PositionElement.T;
        legend.setPos(pos);
        DataLabelDetails.Builder datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        ChartTypeSpecificData.Builder chartData = ChartTypeSpecificData.newBuilder();
        // The type-specific sub-message is set through setReppie and paired with ChartType.REPPIE.
        // No pie or doughnut sub-message is set on these entries.
        ChartTypeSpecificData.RepresentivePieChartSpecific.Builder reppieChartData = ChartTypeSpecificData.RepresentivePieChartSpecific.newBuilder();
        // Gap 100 and second plot size 75 are repeated unchanged in every reppie block, so
        // changing a default means editing all six.
        reppieChartData.setGap(100);
        reppieChartData.setSecondPlotSize(75);
        chartData.setReppie(reppieChartData);
        chartData.setType(ChartType.REPPIE);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout2", layout.build());
// layout3
        layout = ChartLayout.newBuilder();
        // Layout3 again has a right legend and no data labels, matching layout3 of the other
        // pie-family groups.
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        chartData = ChartTypeSpecificData.newBuilder();
        reppieChartData = ChartTypeSpecificData.RepresentivePieChartSpecific.newBuilder();
        reppieChartData.setGap(100);
        reppieChartData.setSecondPlotSize(75);
        chartData.setReppie(reppieChartData);
        chartData.setType(ChartType.REPPIE);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout3", layout.build());
// layout4
        layout = ChartLayout.newBuilder();
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setCategoryName(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        chartData = ChartTypeSpecificData.newBuilder();
        reppieChartData = ChartTypeSpecificData.RepresentivePieChartSpecific.newBuilder();
        reppieChartData.setGap(100);
        reppieChartData.setSecondPlotSize(75);
        chartData.setReppie(reppieChartData);
        chartData.setType(ChartType.REPPIE);
        chartData.setDatalabel(datalabel);

        layout.addChart(chartData);
        layoutMap.put("layout4", layout.build());
// layout5
        layout = ChartLayout.newBuilder();
        // Layout5 has no legend, and its labels combine category name and value at OUTEND.
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setCategoryName(true);
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.OUTEND);
        chartData = ChartTypeSpecificData.newBuilder();
        reppieChartData = ChartTypeSpecificData.RepresentivePieChartSpecific.newBuilder();
        reppieChartData.setGap(100);
        reppieChartData.setSecondPlotSize(75);
        chartData.setReppie(reppieChartData);
        chartData.setType(ChartType.REPPIE);
        chartData.setDatalabel(datalabel);

        layout.addChart(chartData);
        layoutMap.put("layout5", layout.build());
// layout6
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.OUTEND);
        chartData = ChartTypeSpecificData.newBuilder();
        reppieChartData = ChartTypeSpecificData.RepresentivePieChartSpecific.newBuilder();
        reppieChartData.setGap(100);
        reppieChartData.setSecondPlotSize(75);
        chartData.setReppie(reppieChartData);
        chartData.setType(ChartType.REPPIE);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout6", layout.build());
// layout1
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        // Layout1 shows centred percent labels with a right legend, which completes the pie-family
        // pattern for this group.
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setPercent(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        chartData = ChartTypeSpecificData.newBuilder();
        reppieChartData = ChartTypeSpecificData.RepresentivePieChartSpecific.newBuilder();
        reppieChartData.setGap(100);
        reppieChartData.setSecondPlotSize(75);
        chartData.setReppie(reppieChartData);
        chartData.setType(ChartType.REPPIE);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout1", layout.build());

        return layoutMap;

    }

    /**
     * Produces six area layouts. Each has an xAxis category axis and a titled yAxis value axis,
     * and none sets data labels. The area sub-message sets drop lines to false, except in layout6.
     */
    private static Map<String, ChartLayout> getAreaChartLayouts() throws Exception {
        Map<String, ChartLayout> layoutMap = new HashMap<String, ChartLayout>();
        ChartLayout.Builder layout = ChartLayout.newBuilder();
        ChartLayoutPosition.Builder legend = ChartLayoutPosition.newBuilder();
        // The area group starts layout2 with a right legend (R), whereas the bar, line and
        // pie-family groups start layout2 with a top legend (T).
        PositionElement pos = ChartField.PositionElement.R;
        legend.setPos(pos);

        ChartLayout.AxisLayoutData.Builder categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.OUT);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        ChartLayout.AxisLayoutData.Builder valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        // The value axis gets an inline empty title. The axis is never hidden in any area layout.
        valueAxis.setTitle(ChartLayoutPosition.newBuilder());
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        ChartLayout.ChartTypeSpecificData.Builder chartData = ChartLayout.ChartTypeSpecificData.newBuilder();
        chartData.setType(ChartType.AREA);
        ChartLayout.ChartTypeSpecificData.AreaChartSpecific.Builder areaChartData = ChartLayout.ChartTypeSpecificData.AreaChartSpecific.newBuilder();
        // Drop lines are written as false here and in layouts 3, 4, 5 and 1. Only layout6 sets
        // them true.
        areaChartData.setShowDropLines(false);
        chartData.setArea(areaChartData);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout2", layout.build());
// layout3
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        // Layout3 uses the top legend and adds a major grid on the value axis.
        pos = ChartField.PositionElement.T;
        legend.setPos(pos);

        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.OUT);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        ChartLayoutPosition.Builder titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        valueAxis.setMajorGrid(true);
        chartData = ChartLayout.ChartTypeSpecificData.newBuilder();
        chartData.setType(ChartType.AREA);
        areaChartData = ChartLayout.ChartTypeSpecificData.AreaChartSpecific.newBuilder();
        areaChartData.setShowDropLines(false);
        chartData.setArea(areaChartData);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout3", layout.build());
// layout4
        layout = ChartLayoutProtos.ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);

        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.OUT);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);
        // Layout4 is the only area layout that turns on a grid on the category axis. It also
        // enables both grids on the value axis.
        categoryAxis.setMajorGrid(true);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        valueAxis.setMajorGrid(true);
        valueAxis.setMinorGrid(true);
        chartData = ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.newBuilder();
        chartData.setType(ChartType.AREA);
        areaChartData = ChartLayout.ChartTypeSpecificData.AreaChartSpecific.newBuilder();
        areaChartData.setShowDropLines(false);
        chartData.setArea(areaChartData);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout4", layout.build());
// layout5
        layout = ChartLayoutProtos.ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        // Layout5 keeps both value-axis grids but switches the category axis to NONE ticks and
        // moves the legend to the right (R).
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);

        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        valueAxis.setMajorGrid(true);
        valueAxis.setMinorGrid(true);
        chartData = ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.newBuilder();
        chartData.setType(ChartType.AREA);
        areaChartData = ChartLayout.ChartTypeSpecificData.AreaChartSpecific.newBuilder();
        areaChartData.setShowDropLines(false);
        chartData.setArea(areaChartData);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout5", layout.build());
// layout6
        layout = ChartLayoutProtos.ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);

        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        chartData = ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.newBuilder();
        areaChartData = ChartLayout.ChartTypeSpecificData.AreaChartSpecific.newBuilder();
        // Layout6 is the only area layout with drop lines on. Its axes otherwise match layout1.
        areaChartData.setShowDropLines(true);
        chartData.setArea(areaChartData);
        chartData.setType(ChartType.AREA);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout6", layout.build());
// layout1
        layout = ChartLayoutProtos.ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);

        categoryAxis = AxisLayoutData.newBuilder();
        categoryAxis.setAxisId("xAxis");
        categoryAxis.setLabelPos(LabelPos.LOW);
        categoryAxis.setMajorTickMark(TickMarkType.NONE);
        categoryAxis.setMinorTickMark(TickMarkType.NONE);

        valueAxis = AxisLayoutData.newBuilder();
        valueAxis.setAxisId("yAxis");
        titlePos = ChartLayoutPosition.newBuilder();
        valueAxis.setTitle(titlePos);
        valueAxis.setMajorTickMark(TickMarkType.NONE);
        valueAxis.setMinorTickMark(TickMarkType.NONE);
        chartData = ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.newBuilder();
        chartData.setType(ChartType.AREA);
        areaChartData = ChartLayout.ChartTypeSpecificData.AreaChartSpecific.newBuilder();
        areaChartData.setShowDropLines(false);
        chartData.setArea(areaChartData);

        layout.setLegend(legend);
        layout.addAxis(categoryAxis);
        layout.addAxis(valueAxis);
        layout.addChart(chartData);
        layoutMap.put("layout1", layout.build());
        return layoutMap;
    }

    /**
     * Produces six scatter layouts. In each, two axes are added in order, with ids "xAxis" then
     * "yAxis", both held in value-axis builders. The chart entry sets only ChartType.SCATTER and,
     * in layouts 2 to 6, a value data label at LEFT. No scatter-specific sub-message is set
     * anywhere.
     */
    private static Map<String, ChartLayout> getScatterChartLayouts() throws Exception {
        Map<String, ChartLayout> layoutMap = new HashMap<String, ChartLayout>();
        ChartLayout.Builder layout = ChartLayout.newBuilder();
        ChartLayoutPosition.Builder legend = ChartLayoutPosition.newBuilder();
        PositionElement pos = ChartField.PositionElement.R;
        legend.setPos(pos);

        // Both scatter axes are built as value axes but keep the same id literals as the
        // category/value pairs elsewhere. Code that looks up an axis by id will find both here.
        ChartLayout.AxisLayoutData.Builder valueAxis1 = AxisLayoutData.newBuilder();
        valueAxis1.setAxisId("xAxis");
        valueAxis1.setTitle(ChartLayoutPosition.newBuilder());
        // The xAxis gets a major grid in layouts 2, 3 and 5. It gets none in layouts 4, 6 and 1.
        valueAxis1.setMajorGrid(true);
        valueAxis1.setLabelPos(LabelPos.LOW);
        valueAxis1.setMajorTickMark(TickMarkType.NONE);
        valueAxis1.setMinorTickMark(TickMarkType.NONE);

        ChartLayout.AxisLayoutData.Builder valueAxis2 = AxisLayoutData.newBuilder();
        valueAxis2.setAxisId("yAxis");

        valueAxis2.setTitle(ChartLayoutPosition.newBuilder());
        valueAxis2.setMajorTickMark(TickMarkType.NONE);
        valueAxis2.setMinorTickMark(TickMarkType.NONE);
        // The yAxis has both grids in layouts 2, 3 and 4, no grid in layouts 5 and 6, and only the
        // major grid in layout1.
        valueAxis2.setMajorGrid(true);
        valueAxis2.setMinorGrid(true);
        DataLabelDetails.Builder datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.LEFT);

        ChartLayout.ChartTypeSpecificData.Builder chartData = ChartLayout.ChartTypeSpecificData.newBuilder();
        // Only the type tag and label are set on this chart entry. A scatter layout therefore
        // carries no type-specific sub-message.
        chartData.setType(ChartType.SCATTER);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addAxis(valueAxis1);
        layout.addAxis(valueAxis2);
        layout.addChart(chartData);
        layoutMap.put("layout2", layout.build());
// layout3
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.T;
        legend.setPos(pos);

        valueAxis1 = AxisLayoutData.newBuilder();
        valueAxis1.setAxisId("xAxis");
        valueAxis1.setTitle(ChartLayoutPosition.newBuilder());
        valueAxis1.setMajorGrid(true);
        valueAxis1.setLabelPos(LabelPos.LOW);
        valueAxis1.setMajorTickMark(TickMarkType.NONE);
        valueAxis1.setMinorTickMark(TickMarkType.NONE);

        valueAxis2 = AxisLayoutData.newBuilder();
        valueAxis2.setAxisId("yAxis");
        valueAxis2.setTitle(ChartLayoutPosition.newBuilder());
        valueAxis2.setMajorTickMark(TickMarkType.NONE);
        valueAxis2.setMinorTickMark(TickMarkType.NONE);
        valueAxis2.setMajorGrid(true);
        valueAxis2.setMinorGrid(true);
        // Layout3 is the only scatter layout that sets a label position on the yAxis, using
        // NEXTTO.
        valueAxis2.setLabelPos(LabelPos.NEXTTO);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.LEFT);

        chartData = ChartLayout.ChartTypeSpecificData.newBuilder();
        chartData.setType(ChartType.SCATTER);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addAxis(valueAxis1);
        layout.addAxis(valueAxis2);
        layout.addChart(chartData);
        layoutMap.put("layout3", layout.build());
// layout4
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);

        // Layout4's xAxis sets neither a label position nor a grid, only a title and NONE ticks.
        valueAxis1 = AxisLayoutData.newBuilder();
        valueAxis1.setAxisId("xAxis");

        valueAxis1.setTitle(ChartLayoutPosition.newBuilder());
        valueAxis1.setMajorTickMark(TickMarkType.NONE);
        valueAxis1.setMinorTickMark(TickMarkType.NONE);
        valueAxis2 = AxisLayoutData.newBuilder();
        valueAxis2.setAxisId("yAxis");
        valueAxis2.setTitle(ChartLayoutPosition.newBuilder());
        valueAxis2.setMajorTickMark(TickMarkType.NONE);
        valueAxis2.setMinorTickMark(TickMarkType.NONE);
        valueAxis2.setMajorGrid(true);
        valueAxis2.setMinorGrid(true);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.LEFT);

        chartData = ChartLayout.ChartTypeSpecificData.newBuilder();
        chartData.setType(ChartType.SCATTER);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addAxis(valueAxis1);
        layout.addAxis(valueAxis2);
        layout.addChart(chartData);
        layoutMap.put("layout4", layout.build());

// layout5
        layout = ChartLayout.newBuilder();

        valueAxis1 = AxisLayoutData.newBuilder();
        valueAxis1.setAxisId("xAxis");
        valueAxis1.setTitle(ChartLayoutPosition.newBuilder());
        valueAxis1.setMajorGrid(true);
        valueAxis1.setMajorTickMark(TickMarkType.OUT);
        valueAxis1.setMinorTickMark(TickMarkType.NONE);
        valueAxis1.setLabelPos(LabelPos.LOW);

        valueAxis2 = AxisLayoutData.newBuilder();
        valueAxis2.setAxisId("yAxis");
        valueAxis2.setTitle(ChartLayoutPosition.newBuilder());
        valueAxis2.setMajorTickMark(TickMarkType.NONE);
        valueAxis2.setMinorTickMark(TickMarkType.NONE);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.LEFT);

        chartData = ChartLayout.ChartTypeSpecificData.newBuilder();
        chartData.setType(ChartType.SCATTER);
        chartData.setDatalabel(datalabel);

        layout.addAxis(valueAxis1);
        layout.addAxis(valueAxis2);
        layout.addChart(chartData);
        layoutMap.put("layout5", layout.build());
// layout6
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);

        valueAxis1 = AxisLayoutData.newBuilder();
        valueAxis1.setAxisId("xAxis");
        valueAxis1.setTitle(ChartLayoutPosition.newBuilder());
        valueAxis1.setMinorTickMark(TickMarkType.NONE);
        // Layout6 sets the minor tick mark before the major one. The calls set separate fields, so
        // the order does not matter.
        valueAxis1.setMajorTickMark(TickMarkType.OUT);
        valueAxis1.setLabelPos(LabelPos.LOW);

        valueAxis2 = AxisLayoutData.newBuilder();
        valueAxis2.setAxisId("yAxis");
        valueAxis2.setTitle(ChartLayoutPosition.newBuilder());
        valueAxis2.setMajorTickMark(TickMarkType.NONE);
        valueAxis2.setMinorTickMark(TickMarkType.NONE);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.LEFT);

        chartData = ChartLayout.ChartTypeSpecificData.newBuilder();
        chartData.setType(ChartType.SCATTER);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addAxis(valueAxis1);
        layout.addAxis(valueAxis2);
        layout.addChart(chartData);
        layoutMap.put("layout6", layout.build());
// layout1
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.B;
        legend.setPos(pos);

        // Layout1 has no data label and sets no label position on the xAxis. Among the scatter
        // layouts, it alone keeps a major grid on the yAxis while leaving the xAxis without one.
        valueAxis1 = AxisLayoutData.newBuilder();
        valueAxis1.setAxisId("xAxis");
        valueAxis1.setTitle(ChartLayoutPosition.newBuilder());
        valueAxis1.setMinorTickMark(TickMarkType.NONE);
        valueAxis1.setMajorTickMark(TickMarkType.OUT);

        valueAxis2 = AxisLayoutData.newBuilder();
        valueAxis2.setAxisId("yAxis");
        valueAxis2.setTitle(ChartLayoutPosition.newBuilder());
        valueAxis2.setMajorTickMark(TickMarkType.NONE);
        valueAxis2.setMinorTickMark(TickMarkType.NONE);
        valueAxis2.setMajorGrid(true);
        chartData = ChartLayout.ChartTypeSpecificData.newBuilder();
        chartData.setType(ChartType.SCATTER);

        layout.addAxis(valueAxis1);
        layout.addAxis(valueAxis2);
        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout1", layout.build());
        return layoutMap;
    }

    /**
     * Produces six doughnut layouts using the shared pie-family legend and label pattern. Every
     * one sets hole size 50 and first-slice angle 0. No explosion is set, which is what separates
     * this group from the exploded doughnut group.
     */
    private static Map<String, ChartLayout> getDoughnutChartLayouts() throws Exception {
        Map<String, ChartLayout> layoutMap = new HashMap<String, ChartLayout>();
        ChartLayout.Builder layout = ChartLayout.newBuilder();
        ChartLayoutPosition.Builder legend = ChartLayoutPosition.newBuilder();
        PositionElement pos = ChartField.PositionElement.T;
        legend.setPos(pos);
        DataLabelDetails.Builder datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        ChartTypeSpecificData.Builder chartData = ChartTypeSpecificData.newBuilder();
        // The doughnut sub-message is attached with setDoughnut and paired with
        // ChartType.DOUGHNUT. No axes are added.
        ChartTypeSpecificData.DoughnutChartSpecific.Builder doughnutChartData = ChartTypeSpecificData.DoughnutChartSpecific.newBuilder();
        // Hole size 50 and angle 0 are repeated unchanged in all six blocks.
        doughnutChartData.setHoleSize(50);
        doughnutChartData.setFirstSlideAngle(0);
        chartData.setDoughnut(doughnutChartData);
        chartData.setType(ChartType.DOUGHNUT);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout2", layout.build());
// layout3
        layout = ChartLayout.newBuilder();
        // Layout3 has a right legend and no data-label builder, matching layout3 of the pie
        // groups.
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        chartData = ChartTypeSpecificData.newBuilder();
        doughnutChartData = ChartTypeSpecificData.DoughnutChartSpecific.newBuilder();
        doughnutChartData.setHoleSize(50);
        doughnutChartData.setFirstSlideAngle(0);
        chartData.setDoughnut(doughnutChartData);
        chartData.setType(ChartType.DOUGHNUT);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout3", layout.build());
// layout4
        layout = ChartLayout.newBuilder();
        // Layout4 has no legend and shows category names at CENTER. Layout5 below likewise has no
        // legend.
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setCategoryName(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        chartData = ChartTypeSpecificData.newBuilder();
        doughnutChartData = ChartTypeSpecificData.DoughnutChartSpecific.newBuilder();
        doughnutChartData.setHoleSize(50);
        doughnutChartData.setFirstSlideAngle(0);
        chartData.setDoughnut(doughnutChartData);
        chartData.setType(ChartType.DOUGHNUT);
        chartData.setDatalabel(datalabel);

        layout.addChart(chartData);
        layoutMap.put("layout4", layout.build());
// layout5
        layout = ChartLayout.newBuilder();
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setCategoryName(true);
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.OUTEND);
        chartData = ChartTypeSpecificData.newBuilder();
        doughnutChartData = ChartTypeSpecificData.DoughnutChartSpecific.newBuilder();
        doughnutChartData.setHoleSize(50);
        doughnutChartData.setFirstSlideAngle(0);
        chartData.setDoughnut(doughnutChartData);
        chartData.setType(ChartType.DOUGHNUT);
        chartData.setDatalabel(datalabel);

        layout.addChart(chartData);
        layoutMap.put("layout5", layout.build());
// layout6
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.OUTEND);
        chartData = ChartTypeSpecificData.newBuilder();
        doughnutChartData = ChartTypeSpecificData.DoughnutChartSpecific.newBuilder();
        doughnutChartData.setHoleSize(50);
        doughnutChartData.setFirstSlideAngle(0);
        chartData.setDoughnut(doughnutChartData);
        chartData.setType(ChartType.DOUGHNUT);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout6", layout.build());
// layout1
        layout = ChartLayout.newBuilder();
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        datalabel = DataLabelDetails.newBuilder();
        // Layout1 shows centred percent labels with a right legend.
        datalabel.setPercent(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        chartData = ChartTypeSpecificData.newBuilder();
        doughnutChartData = ChartTypeSpecificData.DoughnutChartSpecific.newBuilder();
        doughnutChartData.setHoleSize(50);
        doughnutChartData.setFirstSlideAngle(0);
        chartData.setDoughnut(doughnutChartData);
        chartData.setType(ChartType.DOUGHNUT);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout1", layout.build());

        return layoutMap;

    }

    /**
     * Produces the exploded doughnut variants. Every block matches the doughnut block with the
     * same key, and each also sets an explosion of 25 on the doughnut sub-message.
     */
    private static Map<String, ChartLayout> getExplodedDoughnutChartLayouts() throws Exception {
        Map<String, ChartLayout> layoutMap = new HashMap<String, ChartLayout>();
        ChartLayout.Builder layout = ChartLayout.newBuilder();
        ChartLayoutPosition.Builder legend = ChartLayoutPosition.newBuilder();
        PositionElement pos = ChartField.PositionElement.T;
        legend.setPos(pos);
        DataLabelDetails.Builder datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        ChartTypeSpecificData.Builder chartData = ChartTypeSpecificData.newBuilder();
        ChartTypeSpecificData.DoughnutChartSpecific.Builder doughnutChartData = ChartTypeSpecificData.DoughnutChartSpecific.newBuilder();
        doughnutChartData.setHoleSize(50);
        // Explosion here is set on the doughnut sub-message, whereas the pie groups set it on the
        // pie sub-message. Hole size 50 is kept alongside it.
        doughnutChartData.setExplosion(25f);
        doughnutChartData.setFirstSlideAngle(0);
        chartData.setDoughnut(doughnutChartData);
        chartData.setType(ChartType.DOUGHNUT);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout2", layout.build());
// layout3
        layout = ChartLayout.newBuilder();
        // Layout3 keeps the right legend and omits data labels, as in every pie-family group.
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        chartData = ChartTypeSpecificData.newBuilder();
        doughnutChartData = ChartTypeSpecificData.DoughnutChartSpecific.newBuilder();
        doughnutChartData.setHoleSize(50);
        doughnutChartData.setExplosion(25f);
        doughnutChartData.setFirstSlideAngle(0);
        chartData.setDoughnut(doughnutChartData);
        chartData.setType(ChartType.DOUGHNUT);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout3", layout.build());
// layout4
        layout = ChartLayout.newBuilder();
        // Layout4 has no legend, with centred category-name labels.
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setCategoryName(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        chartData = ChartTypeSpecificData.newBuilder();
        doughnutChartData = ChartTypeSpecificData.DoughnutChartSpecific.newBuilder();
        doughnutChartData.setHoleSize(50);
        doughnutChartData.setExplosion(25f);
        doughnutChartData.setFirstSlideAngle(0);
        chartData.setDoughnut(doughnutChartData);
        chartData.setType(ChartType.DOUGHNUT);
        chartData.setDatalabel(datalabel);

        layout.addChart(chartData);
        layoutMap.put("layout4", layout.build());
// layout5
        layout = ChartLayout.newBuilder();
        // Layout5 has no legend, with category and value labels at OUTEND.
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setCategoryName(true);
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.OUTEND);
        chartData = ChartTypeSpecificData.newBuilder();
        doughnutChartData = ChartTypeSpecificData.DoughnutChartSpecific.newBuilder();
        doughnutChartData.setHoleSize(50);
        doughnutChartData.setExplosion(25f);
        doughnutChartData.setFirstSlideAngle(0);
        chartData.setDoughnut(doughnutChartData);
        chartData.setType(ChartType.DOUGHNUT);
        chartData.setDatalabel(datalabel);

        layout.addChart(chartData);
        layoutMap.put("layout5", layout.build());
// layout6
        layout = ChartLayout.newBuilder();
        // Layout6 has a right legend and value labels at OUTEND.
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setValue(true);
        datalabel.setPos(DataLabelPosition.OUTEND);
        chartData = ChartTypeSpecificData.newBuilder();
        doughnutChartData = ChartTypeSpecificData.DoughnutChartSpecific.newBuilder();
        doughnutChartData.setHoleSize(50);
        doughnutChartData.setExplosion(25f);
        doughnutChartData.setFirstSlideAngle(0);
        chartData.setDoughnut(doughnutChartData);
        chartData.setType(ChartType.DOUGHNUT);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout6", layout.build());
// layout1
        layout = ChartLayout.newBuilder();
        // Layout1 has a right legend and centred percent labels, completing the six keys this
        // group shares with the other pie-family groups.
        legend = ChartLayoutPosition.newBuilder();
        pos = ChartField.PositionElement.R;
        legend.setPos(pos);
        datalabel = DataLabelDetails.newBuilder();
        datalabel.setPercent(true);
        datalabel.setPos(DataLabelPosition.CENTER);
        chartData = ChartTypeSpecificData.newBuilder();
        doughnutChartData = ChartTypeSpecificData.DoughnutChartSpecific.newBuilder();
        doughnutChartData.setHoleSize(50);
        doughnutChartData.setExplosion(25f);
        doughnutChartData.setFirstSlideAngle(0);
        chartData.setDoughnut(doughnutChartData);
        chartData.setType(ChartType.DOUGHNUT);
        chartData.setDatalabel(datalabel);

        layout.setLegend(legend);
        layout.addChart(chartData);
        layoutMap.put("layout1", layout.build());

        return layoutMap;

    }
}
