/*
 * Translates short position and direction codes into JFreeChart enums for plot orientation,
 * data-label text anchors and legend edges. The static block fills the three maps once, when the
 * class loads. The label and legend maps are then replaced by unmodifiable views. The orientation
 * map stays private and is read only through getChartOrientation. The RECT_ALIGN and CHART_ORIENT
 * strings are plain constants and no lookup here uses them.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.plot.PlotOrientation;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

public class JFreeChartConstants {

    public static final String RECT_ALIGN_TOP_LEFT = "tl";
    public static final String RECT_ALIGN_TOP = "t";
    public static final String RECT_ALIGN_TOP_RIGHT = "tr";
    public static final String RECT_ALIGN_LEFT = "l";
    public static final String RECT_ALIGN_CENTER = "ctr";
    public static final String RECT_ALIGN_RIGHT = "r";
    public static final String RECT_ALIGN_BOTTOM_LEFT = "bl";
    public static final String RECT_ALIGN_BOTTOM = "b";
    public static final String RECT_ALIGN_BOTTOM_RIGHT = "br";

    public static final String CHART_ORIENT_VERT = "col";
    public static final String CHART_ORIENT_HORZ = "bar";

    /**
     * Field initializers come before the static block in the text, so this map already exists when
     * initChartOrientMap fills it in place.
     */
    private static Map<String, PlotOrientation> chartOrientMap = new HashMap<String, PlotOrientation>();
    public static Map<String, TextAnchor> chartLblPosMap = new HashMap<String, TextAnchor>();
    public static Map<String, RectangleEdge> legendPosMap = new HashMap<String, RectangleEdge>();

    static {
        initChartOrientMap();
        initChartLabelPositionMap();
        initChartLegendPositionMap();
    }

    /**
     * Several codes share an anchor: "bestFit" and "inBase" both give BASELINE_CENTER, and "l" and
     * "outEnd" both give CENTER_LEFT.
     */
    private static void initChartLabelPositionMap() {

        Map<String, TextAnchor> _chartLblPosMap = new HashMap<String, TextAnchor>();
        _chartLblPosMap.put("bestFit", TextAnchor.BASELINE_CENTER);
        _chartLblPosMap.put("b", TextAnchor.BOTTOM_CENTER);
        _chartLblPosMap.put("ctr", TextAnchor.CENTER);
        _chartLblPosMap.put("inBase", TextAnchor.BASELINE_CENTER);
        _chartLblPosMap.put("inEnd", TextAnchor.CENTER_RIGHT);
        _chartLblPosMap.put("l", TextAnchor.CENTER_LEFT);
        _chartLblPosMap.put("outEnd", TextAnchor.CENTER_LEFT);
        _chartLblPosMap.put("r", TextAnchor.TOP_RIGHT);
        _chartLblPosMap.put("t", TextAnchor.TOP_CENTER);
        chartLblPosMap = Collections.unmodifiableMap(_chartLblPosMap);

    }

    private static void initChartLegendPositionMap() {

        Map<String, RectangleEdge> _legendPosMap = new HashMap<String, RectangleEdge>();
        _legendPosMap.put("b", RectangleEdge.BOTTOM);
        // "tr" maps to the same TOP edge as "t", because RectangleEdge has only four sides. Codes
        // that are not listed, such as "tl", get null from the map.
        _legendPosMap.put("tr", RectangleEdge.TOP);
        _legendPosMap.put("l", RectangleEdge.LEFT);
        _legendPosMap.put("r", RectangleEdge.RIGHT);
        _legendPosMap.put("t", RectangleEdge.TOP);
        legendPosMap = Collections.unmodifiableMap(_legendPosMap);
    }

    private static void initChartOrientMap() {

        chartOrientMap.put("bar", PlotOrientation.HORIZONTAL); // NOI18N
        chartOrientMap.put("col", PlotOrientation.VERTICAL); // NOI18N

    }

    /**
     * The keys match CHART_ORIENT_HORZ and CHART_ORIENT_VERT, so "bar" gives HORIZONTAL and "col"
     * gives VERTICAL. Any other string, or null, returns null.
     */
    public static PlotOrientation getChartOrientation(String dir) {
        return chartOrientMap.get(dir);
    }

}
