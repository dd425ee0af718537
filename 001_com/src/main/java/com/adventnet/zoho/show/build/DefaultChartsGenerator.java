/*
 * Builds a fixed set of default chart protobuf messages, one per preset name such as
 * "COL_STACKED", and returns them keyed by that name. Each name is split on underscores. The first
 * token chooses the chart type (and, for bars, column versus bar), and the second chooses the
 * grouping, the scatter style or the second-plot kind. getDefaultCharts walks the preset list and,
 * for each name, nests a Chart around a ChartObj around a PlotArea. The PlotArea holds the axes,
 * an empty manual layout and one ChartDetails with the type-specific sub-builder. The helpers keep
 * no state and each re-derives what it needs from the name, so call order does not matter.
 */
package com.adventnet.zoho.show.build;

import com.zoho.chart.AreaChartDetailsProtos;
import com.zoho.chart.AreaChartProtos;
import com.zoho.chart.AreaChartSeriesProtos;
import com.zoho.chart.BarChartDetailsProtos;
import com.zoho.chart.BarChartProtos;
import com.zoho.chart.BubbleChartProtos;
import com.zoho.chart.ChartAxisProtos;
import com.zoho.chart.ChartLineProtos;
import com.zoho.chart.ChartProtos;
import com.zoho.chart.DataLabelDetailsProtos;
import com.zoho.chart.DataLabelsProtos;
import com.zoho.chart.DoughnutChartProtos;
import com.zoho.chart.LineChartDetailsProtos;
import com.zoho.chart.LineChartProtos;
import com.zoho.chart.LineChartSeriesProtos;
import com.zoho.chart.ManualLayoutProtos;
import com.zoho.chart.PieChartDetailsProtos;
import com.zoho.chart.PieChartProtos;
import com.zoho.chart.PlotAreaProtos;
import com.zoho.chart.RepresentivePieChartProtos;
import com.zoho.chart.ScatterChartDetailsProtos;
import com.zoho.chart.ScatterChartProtos;
import com.zoho.chart.TitleElementProtos;
import com.zoho.common.HorizontalAlignTypeProtos;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class DefaultChartsGenerator {

    private static Logger logger = Logger.getLogger(DefaultChartsGenerator.class.getName());

    /**
     * Axis kinds are passed as Integer objects and compared with == in getChartAxis and
     * getAxisDetails, so callers pass these two constants themselves. CAT_AXIS leads to a bottom
     * category axis and VAL_AXIS to a left value axis.
     */
    private static final Integer CAT_AXIS = 1;
    private static final Integer VAL_AXIS = 2;

    /**
     * Calls getChartObject once per preset name, so the 27 unique names give 27 entries and none
     * is overwritten. The result is a HashMap, so its iteration order does not follow the preset
     * list. A failure while building any chart propagates as the declared Exception, and no
     * partial map is returned.
     */
    public static Map<String , ChartProtos.Chart> getDefaultCharts() throws Exception {
        Map<String , ChartProtos.Chart> stylesMap = new HashMap<String , ChartProtos.Chart>();
        List<String> chartNames = getChartNames();
        Iterator iter = chartNames.iterator();
        while (iter.hasNext()) {
            // The raw Iterator needs this cast; every element of the preset list is a String.
            String name = (String) iter.next();
            ChartProtos.Chart chart = getChartObject(name);
            stylesMap.put(name , chart);
        }
        return stylesMap;
    }

    /**
     * Builds the message at once, so callers get an immutable Chart whose only populated part is
     * the chart object from getChartBuilder.
     */
    private static ChartProtos.Chart getChartObject(String name) throws Exception {
        ChartProtos.Chart.Builder chart = ChartProtos.Chart.newBuilder();
        ChartProtos.Chart.ChartObj.Builder chartObj = getChartBuilder(name);
        chart.setObj(chartObj);
        return chart.build();
    }

    /**
     * Only the plot area is filled in; the title and legend fields of the chart object are left
     * unset.
     */
    private static ChartProtos.Chart.ChartObj.Builder getChartBuilder(String name) throws Exception {
        ChartProtos.Chart.ChartObj.Builder chartObj = ChartProtos.Chart.ChartObj.newBuilder();
        chartObj.setPlotArea(getPlotArea(name));
        return chartObj;
    }

    private static TitleElementProtos.TitleElement.Builder getTitleElement() throws Exception {
        TitleElementProtos.TitleElement.Builder title = TitleElementProtos.TitleElement.newBuilder();

        return title;
    }

    /**
     * Places the legend at the bottom (B) for every type except PIE, which gets the right side
     * (R). REPPIE and DOUGHNUT keep the bottom default because only the exact PIE type is checked.
     */
    private static ChartProtos.Chart.ChartObj.Legend.Builder getLegend(String name) throws Exception {
        Show.Fields.ChartField.ChartType type = getChartType(name);
        ChartProtos.Chart.ChartObj.Legend.Builder legend = ChartProtos.Chart.ChartObj.Legend.newBuilder();
        Show.Fields.ChartField.PositionElement pos = Show.Fields.ChartField.PositionElement.B;
        if (type == Show.Fields.ChartField.ChartType.PIE) {
            pos = Show.Fields.ChartField.PositionElement.R;
        }
        legend.setPos(pos);
        return legend;
    }

    /**
     * Axes are added value first, then category, so for axis-bearing types the axis list is
     * [value, category]. For example, "LINE_STACKED" yields a left value axis at index 0 and a
     * bottom category axis at index 1.
     */
    private static PlotAreaProtos.PlotArea.Builder getPlotArea(String name) throws Exception {
        PlotAreaProtos.PlotArea.Builder plotArea = PlotAreaProtos.PlotArea.newBuilder();
        Show.Fields.ChartField.ChartType type = getChartType(name);
        // pie-like charts have no axes
        if (type != Show.Fields.ChartField.ChartType.PIE && type != Show.Fields.ChartField.ChartType.REPPIE && type != Show.Fields.ChartField.ChartType.DOUGHNUT) {
            plotArea.addAxis(getChartAxis(name, VAL_AXIS));
            plotArea.addAxis(getChartAxis(name, CAT_AXIS));

        }
        // Sets an empty layout message, so the layout field is present but carries no manual
        // sizes.
        plotArea.setLayout(ManualLayoutProtos.ManualLayout.newBuilder());
        // Exactly one ChartDetails is added per plot area, whatever the type.
        plotArea.addChart(getChartDetail(name));

        return plotArea;
    }

    /**
     * Resolves the type from the first token and the grouping from the second, then attaches
     * exactly one type-specific sub-builder; each of the eight types getChartType can return has a
     * branch. Vary-colors starts false and is switched on only for the three pie-like types.
     */
    private static PlotAreaProtos.PlotArea.ChartDetails.Builder getChartDetail(String name) throws Exception {
        PlotAreaProtos.PlotArea.ChartDetails.Builder chartDetail = PlotAreaProtos.PlotArea.ChartDetails.newBuilder();
        Show.Fields.ChartField.ChartType type = getChartType(name);
        Show.Fields.ChartField.Grouping grouping = getGrouping(name);
        chartDetail.setType(type);
        // The same literal axis id is added for every type, including the pie-like charts that get
        // no axes.
        chartDetail.addAxisId("axisid");
        chartDetail.setVaryColors(false);
        chartDetail.setDataLabel(getDataLable(name));
        if (type == Show.Fields.ChartField.ChartType.BAR) {
            chartDetail.setBar(getBarChart(name));
        } else if (type == Show.Fields.ChartField.ChartType.LINE) {
            chartDetail.setLine(getLineChart(name));
        } else if (type == Show.Fields.ChartField.ChartType.AREA) {
            chartDetail.setArea(getAreaChart(name));
        } else if (type == Show.Fields.ChartField.ChartType.PIE) {
            chartDetail.setVaryColors(true);
            chartDetail.setPie(getPieChart(name));
        } else if (type == Show.Fields.ChartField.ChartType.REPPIE) {
            chartDetail.setVaryColors(true);
            chartDetail.setReppie(getRepPieChart(name));
        } else if (type == Show.Fields.ChartField.ChartType.DOUGHNUT) {
            chartDetail.setVaryColors(true);
            chartDetail.setDoughnut(getDoughnutChart(name));
        } else if (type == Show.Fields.ChartField.ChartType.SCATTER) {
            chartDetail.setScatter(getScatterChart(name));
        } else if (type == Show.Fields.ChartField.ChartType.BUBBLE) {
            chartDetail.setBubble(getBubbleChart(name));
        }
        // Grouping is set only when the second token is one of the four known groupings.
        // "AREA_STACKED" sets STACKED, while "PIE_EXPLOSION", "REPPIE_BAR", "SCATTER_LINE" and a
        // plain "BUBBLE" leave the field unset.
        if (grouping != null) {
            chartDetail.setGrouping(grouping);
        }
        return chartDetail;
    }

    /**
     * Bubble defaults are size represented by area, a scale of 100 and negative bubbles shown; the
     * name has no effect on the result.
     */
    private static BubbleChartProtos.BubbleChart.Builder getBubbleChart(String name) throws Exception {
        BubbleChartProtos.BubbleChart.Builder bubble = BubbleChartProtos.BubbleChart.newBuilder();
        BubbleChartProtos.BubbleChart.BubbleChartDetails.Builder detail = BubbleChartProtos.BubbleChart.BubbleChartDetails.newBuilder();
        detail.setRepresentSize(BubbleChartProtos.BubbleChart.BubbleChartDetails.RepresentBubbleSize.AREA);
        detail.setScale(100f);
        detail.setShowNegative(true);
        bubble.setDetails(detail);
        return bubble;
    }

    /**
     * The scatter style comes from the second token, so "SCATTER_SMOOTHMARKER" gives SMOOTHMARKER.
     * A bare "SCATTER" or an unknown token makes getScatterType return null, and protobuf builder
     * setters reject null with a NullPointerException. Every scatter preset therefore needs a
     * recognised second token.
     */
    private static ScatterChartProtos.ScatterChart.Builder getScatterChart(String name) throws Exception {
        ScatterChartProtos.ScatterChart.Builder scatter = ScatterChartProtos.ScatterChart.newBuilder();
        ScatterChartProtos.ScatterChart.ScatterType type = getScatterType(name);
        scatter.setType(type);
        ScatterChartDetailsProtos.ScatterChartDetails.Builder detail = ScatterChartDetailsProtos.ScatterChartDetails.newBuilder();
        // Scatter details hold a single placeholder series of the line-series message type.
        detail.addSeries(LineChartSeriesProtos.LineChartSeries.newBuilder());
        scatter.setDetails(detail);
        return scatter;
    }

    /**
     * Doughnut reuses the pie details message with one empty series, so "DOUGHNUT_EXPLOSION"
     * builds the same content as "DOUGHNUT" here.
     */
    private static DoughnutChartProtos.DoughnutChart.Builder getDoughnutChart(String name) throws Exception {
        DoughnutChartProtos.DoughnutChart.Builder doughnut = DoughnutChartProtos.DoughnutChart.newBuilder();
        PieChartDetailsProtos.PieChartDetails.Builder detail = PieChartDetailsProtos.PieChartDetails.newBuilder();
        detail.addSeries(PieChartDetailsProtos.PieChartDetails.PieChartSeries.newBuilder());
        doughnut.setDetails(detail);
        return doughnut;
    }

    private static RepresentivePieChartProtos.RepresentivePieChart.Builder getRepPieChart(String name) throws Exception {
        RepresentivePieChartProtos.RepresentivePieChart.Builder repPie = RepresentivePieChartProtos.RepresentivePieChart.newBuilder();
        // Indexes the second token directly, so a REPPIE name without an underscore throws
        // ArrayIndexOutOfBoundsException; both REPPIE presets have one.
        String repPieType = name.split("_")[1];
        RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.Builder second = RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.newBuilder();
        // "REPPIE_PIE" gives a pie second plot and "REPPIE_BAR" gives a bar second plot; any other
        // token leaves the second-plot type unset.
        if (repPieType.equals("PIE")) {
            second.setType(RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.RepresentiveType.PIE);
        } else if (repPieType.equals("BAR")) {
            second.setType(RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.RepresentiveType.BAR);
        }
        // An empty split-data message is attached to the second plot.
        second.setData(RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.SplitData.newBuilder());
        repPie.setSecond(second);
        // One standard series line is added here, and a single empty pie series is added to the
        // details below.
        ChartLineProtos.ChartLine.Builder serLine = ChartLineProtos.ChartLine.newBuilder();
        serLine.setType(ChartLineProtos.ChartLine.ChartLinePropsType.STD);
        repPie.addSeriesLines(serLine);
        PieChartDetailsProtos.PieChartDetails.Builder detail = PieChartDetailsProtos.PieChartDetails.newBuilder();
        detail.addSeries(PieChartDetailsProtos.PieChartDetails.PieChartSeries.newBuilder());
        repPie.setDetails(detail);
        return repPie;
    }

    /**
     * Pie content does not depend on the name: it is always one empty pie series, so "PIE" and
     * "PIE_EXPLOSION" yield the same message.
     */
    private static PieChartProtos.PieChart.Builder getPieChart(String name) throws Exception {
        PieChartProtos.PieChart.Builder pie = PieChartProtos.PieChart.newBuilder();
        PieChartDetailsProtos.PieChartDetails.Builder detail = PieChartDetailsProtos.PieChartDetails.newBuilder();
        PieChartDetailsProtos.PieChartDetails.PieChartSeries.Builder pieSer = PieChartDetailsProtos.PieChartDetails.PieChartSeries.newBuilder();
        detail.addSeries(pieSer);
        pie.setDetails(detail);
        return pie;
    }

    /**
     * Area charts get one empty area series; their grouping is applied separately in
     * getChartDetail.
     */
    private static AreaChartProtos.AreaChart.Builder getAreaChart(String name) throws Exception {
        AreaChartProtos.AreaChart.Builder chart = AreaChartProtos.AreaChart.newBuilder();
        AreaChartDetailsProtos.AreaChartDetails.Builder detail = AreaChartDetailsProtos.AreaChartDetails.newBuilder();
        detail.addSeries(AreaChartSeriesProtos.AreaChartSeries.newBuilder());
        chart.setDetails(detail);
        return chart;
    }

    /**
     * Line content comes entirely from getLineDetails and ignores the name, so the LINE presets
     * differ only in the grouping set by getChartDetail.
     */
    private static LineChartProtos.LineChart.Builder getLineChart(String name) throws Exception {
        LineChartProtos.LineChart.Builder lineChart = LineChartProtos.LineChart.newBuilder();
        lineChart.setDetails(getLineDetails(name));
        return lineChart;
    }

    /**
     * One empty line series serves as the placeholder.
     */
    private static LineChartDetailsProtos.LineChartDetails.Builder getLineDetails(String name) throws Exception {
        LineChartDetailsProtos.LineChartDetails.Builder lineDetails = LineChartDetailsProtos.LineChartDetails.newBuilder();
        lineDetails.addSeries(LineChartSeriesProtos.LineChartSeries.newBuilder());
        return lineDetails;
    }

    /**
     * Bar details hold one empty series, and the bar direction comes from the first token; the
     * grouping for bars is set by getChartDetail, not here.
     */
    private static BarChartProtos.BarChart.Builder getBarChart(String name) throws Exception {
        getGrouping(name);
        BarChartProtos.BarChart.Builder barChart = BarChartProtos.BarChart.newBuilder();
        barChart.setDetails(getBarChartDetails());

        Show.Fields.ChartField.BarChartField.BarType barType = getBarType(name);
        barChart.setType(barType);
        return barChart;
    }

    private static BarChartDetailsProtos.BarChartDetails.Builder getBarChartDetails() throws Exception {
        BarChartDetailsProtos.BarChartDetails.Builder details = BarChartDetailsProtos.BarChartDetails.newBuilder();
        details.addSeries(BarChartDetailsProtos.BarChartDetails.BarChartSeries.newBuilder());
        return details;
    }

    /**
     * Every label element is switched off, so the default charts carry no visible data label
     * parts.
     */
    private static DataLabelsProtos.DataLabels.Builder getDataLable(String name) throws Exception {
        DataLabelsProtos.DataLabels.Builder lable = DataLabelsProtos.DataLabels.newBuilder();
        DataLabelDetailsProtos.DataLabelDetails.Builder lablDetail = DataLabelDetailsProtos.DataLabelDetails.newBuilder();
        lablDetail.setBubbleSize(false);
        lablDetail.setCategoryName(false);
        lablDetail.setLegendKey(false);
        lablDetail.setValue(false);
        lablDetail.setPercent(false);
        lablDetail.setSeriesName(false);
        lablDetail.setLeaderLine(false);
        lable.setDetails(lablDetail);
        return lable;
    }

    /**
     * Builds a category axis for CAT_AXIS and a value axis for VAL_AXIS; any other value returns
     * an axis with neither field set.
     */
    private static ChartAxisProtos.ChartAxis.Builder getChartAxis(String name, Integer axisType) throws Exception {
        ChartAxisProtos.ChartAxis.Builder axis = ChartAxisProtos.ChartAxis.newBuilder();
        if (axisType == CAT_AXIS) {
            axis.setCategory(getCatAxis(name, axisType));
        } else if (axisType == VAL_AXIS) {
            axis.setValue(getValueAxis(name, axisType));
        }
        return axis;
    }

    /**
     * Value axes share the common axis details (left position) and use the DEFAULT cross-between
     * setting.
     */
    private static ChartAxisProtos.ChartAxis.ValueAxis.Builder getValueAxis(String name, Integer axisType) throws Exception {
        ChartAxisProtos.ChartAxis.ValueAxis.Builder valAx = ChartAxisProtos.ChartAxis.ValueAxis.newBuilder();
        valAx.setDetails(getAxisDetails(name, axisType));
        valAx.setCrossBetween(ChartAxisProtos.ChartAxis.ValueAxis.CrossBetween.DEFAULT);
        return valAx;
    }

    /**
     * Category axis labels are centred, with a label offset of 100.
     */
    private static ChartAxisProtos.ChartAxis.CategoryAxis.Builder getCatAxis(String name, Integer axisType) throws Exception {
        ChartAxisProtos.ChartAxis.CategoryAxis.Builder catAx = ChartAxisProtos.ChartAxis.CategoryAxis.newBuilder();
        catAx.setDetails(getAxisDetails(name, axisType));
        catAx.setLblAlign(HorizontalAlignTypeProtos.HorizontalAlignType.CENTER);
        catAx.setLblOffset(100f);
        return catAx;
    }

    /**
     * Both axis kinds get the same fixed id and cross id strings; only the position differs,
     * bottom (B) for category and left (L) for value. Scaling runs from min to max, and the axis
     * crosses automatically at zero.
     */
    private static ChartAxisProtos.ChartAxis.AxisDetails.Builder getAxisDetails(String name, Integer axisType) throws Exception {
        ChartAxisProtos.ChartAxis.AxisDetails.Builder axisDetail = ChartAxisProtos.ChartAxis.AxisDetails.newBuilder();
        axisDetail.setAxisId("chartaxisid");
        axisDetail.setCrossAxisId("crossaxisid");
        Show.Fields.ChartField.PositionElement pos = Show.Fields.ChartField.PositionElement.B;
        if (axisType == VAL_AXIS) {
            pos = Show.Fields.ChartField.PositionElement.L;
        }
        axisDetail.setAxPos(pos);

        ChartAxisProtos.ChartAxis.AxisDetails.Scaling.Builder scale = ChartAxisProtos.ChartAxis.AxisDetails.Scaling.newBuilder();
        scale.setOrient(ChartAxisProtos.ChartAxis.AxisDetails.Scaling.Orientation.MINMAX);
        axisDetail.setScaling(scale);

        ChartAxisProtos.ChartAxis.AxisDetails.Cross.Builder cross = ChartAxisProtos.ChartAxis.AxisDetails.Cross.newBuilder();
        cross.setType(ChartAxisProtos.ChartAxis.AxisDetails.Cross.CrossType.AUTOZERO);
        axisDetail.setCross(cross);

        getChartType(name);

        return axisDetail;
    }

    /**
     * Only the literal first token "COL" selects a column chart, and "BAR" or anything else keeps
     * the BAR default. For example, "COL_PERCENTSTACKED" gives COL and "BAR_STACKED" gives BAR.
     */
    private static Show.Fields.ChartField.BarChartField.BarType getBarType(String chartName) throws Exception {
        String name = chartName.split("_")[0];
        Show.Fields.ChartField.BarChartField.BarType type = Show.Fields.ChartField.BarChartField.BarType.BAR;
        if (name.equals("COL")) {
            type = Show.Fields.ChartField.BarChartField.BarType.COL;
        }
        return type;
    }

    // chart names have the form TYPE[_VARIANT...]; unknown types fall back to BAR
    private static Show.Fields.ChartField.ChartType getChartType(String chartName) throws Exception {
        // With no underscore, split returns the whole name, so "PIE" and "BUBBLE" still match.
        // "COL" has no case and resolves to BAR, which is how column presets become bar charts
        // whose direction getBarType then sets.
        String name = chartName.split("_")[0];
        Show.Fields.ChartField.ChartType type = Show.Fields.ChartField.ChartType.BAR;
        switch (name) {

            case "LINE":
                type = Show.Fields.ChartField.ChartType.LINE;
                break;

            case "SCATTER":
                type = Show.Fields.ChartField.ChartType.SCATTER;
                break;

            case "PIE":
                type = Show.Fields.ChartField.ChartType.PIE;
                break;

            case "AREA":
                type = Show.Fields.ChartField.ChartType.AREA;
                break;

            case "DOUGHNUT":
                type = Show.Fields.ChartField.ChartType.DOUGHNUT;
                break;

            case "BUBBLE":
                type = Show.Fields.ChartField.ChartType.BUBBLE;
                break;

            case "REPPIE":
                type = Show.Fields.ChartField.ChartType.REPPIE;
                break;

        }
        return type;
    }

    /**
     * Returns null when there is no second token or when it is not one of the four groupings, and
     * getChartDetail relies on that null to skip the field. For example,
     * "LINE_PERCENTSTACKED_MARKED" splits into three tokens and yields PERCENTSTACKED.
     */
    private static Show.Fields.ChartField.Grouping getGrouping(String chartName) throws Exception {
        Show.Fields.ChartField.Grouping grouping = null;
        String[] namesArr = chartName.split("_");
        if (namesArr.length >= 2) {
            String group = namesArr[1];
            switch (group) {

                case "CLUSTERED":
                    grouping = Show.Fields.ChartField.Grouping.CLUSTERED;
                    break;

                case "STANDARD":
                    grouping = Show.Fields.ChartField.Grouping.STANDARD;
                    break;

                case "STACKED":
                    grouping = Show.Fields.ChartField.Grouping.STACKED;
                    break;

                case "PERCENTSTACKED":
                    grouping = Show.Fields.ChartField.Grouping.PERCENTSTACKED;
                    break;
            }
        }
        return grouping;
    }

    /**
     * Returns null for a bare "SCATTER" or an unrecognised second token; otherwise the token maps
     * one-to-one onto the scatter style of the same name.
     */
    private static ScatterChartProtos.ScatterChart.ScatterType getScatterType(String chartName) throws Exception {
        ScatterChartProtos.ScatterChart.ScatterType type = null;
        String[] namesArr = chartName.split("_");
        if (namesArr.length >= 2) {
            String scatterType = namesArr[1];
            switch (scatterType) {

                case "LINE":
                    type = ScatterChartProtos.ScatterChart.ScatterType.LINE;
                    break;

                case "MARKER":
                    type = ScatterChartProtos.ScatterChart.ScatterType.MARKER;
                    break;

                case "SMOOTH":
                    type = ScatterChartProtos.ScatterChart.ScatterType.SMOOTH;
                    break;

                case "LINEMARKER":
                    type = ScatterChartProtos.ScatterChart.ScatterType.LINEMARKER;
                    break;

                case "SMOOTHMARKER":
                    type = ScatterChartProtos.ScatterChart.ScatterType.SMOOTHMARKER;
                    break;

                case "NONE":
                    type = ScatterChartProtos.ScatterChart.ScatterType.NONE;
                    break;
            }
        }
        return type;
    }

    /**
     * These presets are the exact keys of the map from getDefaultCharts, and Arrays.asList gives a
     * fixed-size list, so presets are added or removed by editing this literal. The parsers read
     * only the first two tokens, and the pie and doughnut builders ignore the second. As a result,
     * "LINE_STANDARD_MARKED" and "PIE_EXPLOSION" produce the same content as "LINE_STANDARD" and
     * "PIE" and differ only in their keys.
     */
    private static List<String> getChartNames() throws Exception {
        List<String> chartName = Arrays.asList(
                "COL_CLUSTERED",
                "COL_STACKED",
                "COL_PERCENTSTACKED",
                "BAR_CLUSTERED",
                "BAR_STACKED",
                "BAR_PERCENTSTACKED",
                "LINE_STANDARD",
                "LINE_STACKED",
                "LINE_PERCENTSTACKED",
                "LINE_STANDARD_MARKED",
                "LINE_STACKED_MARKED",
                "LINE_PERCENTSTACKED_MARKED",
                "SCATTER_MARKER",
                "SCATTER_SMOOTHMARKER",
                "SCATTER_SMOOTH",
                "SCATTER_LINEMARKER",
                "SCATTER_LINE",
                "PIE",
                "PIE_EXPLOSION",
                "REPPIE_PIE",
                "REPPIE_BAR",
                "AREA_STANDARD",
                "AREA_STACKED",
                "AREA_PERCENTSTACKED",
                "DOUGHNUT",
                "DOUGHNUT_EXPLOSION",
                "BUBBLE"
                );
        return chartName;
    }

}
