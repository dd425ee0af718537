/*
 * Builds fixed tables of chart style presets as protobuf ChartStyle messages. Each of the six
 * numbered-table methods gets one builder from getDefaultStyle and runs a numbered loop. In each
 * pass, the switch case's edits go to that same builder, and a built snapshot is stored under the
 * loop index. So every numbered style carries all edits made at lower numbers unless a later case
 * overwrites or clears them. The private helpers return StyleData, Fill, Stroke or Color builders,
 * or lists of them, made from theme color references, custom RGB arrays, gradients and pattern
 * fills. _getChartStyles gathers five of these tables under string keys.
 */
package com.adventnet.zoho.show.build;

import Show.Fields;
import Show.Fields.FillField.FillType;
import Show.Fields.FillField.GradientFillType;
import Show.Fields.GeometryField;
import Show.Fields.StrokeField;
import Show.Fields.StrokeField.JoinType;
import Show.Fields.StrokeField.StrokeType;

import com.zoho.chart.ChartStyleProtos.ChartStyle;
import com.zoho.common.DimensionProtos.Dimension;
import com.zoho.common.TweakProtos.Tweak;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.ColorProtos.Color.ColorReference;
import com.zoho.shapes.ColorTweaksProtos.ColorTweaks;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.GradientFillProtos.GradientFill;
import com.zoho.shapes.GradientFillProtos.GradientFill.GradientProperties;
import com.zoho.shapes.HSLTweakProtos.HSLTweak;
import com.zoho.shapes.OffsetProtos.Offset;
import com.zoho.shapes.PatternFillProtos.PatternFill;
import com.zoho.shapes.PortionPropsProtos.PortionProps;
import com.zoho.shapes.PresetProtos.Preset;
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.StrokeProtos.Stroke;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Only static methods; the shared static data are the logger and the DPT_COLORS palette, and no
 * method here writes to either.
 */
public class ChartStylesGenerator {

  private static Logger logger = Logger.getLogger(ChartStylesGenerator.class.getName());
  /**
   * Six theme accent references in fixed order. Each per-series list that iterates over this array
   * has six entries, and entry k uses the k-th accent. The fade lists loop six times by index to
   * produce the same count.
   */
  private static final ColorReference[] DPT_COLORS = new ColorReference[] { ColorReference.A1, ColorReference.A2, ColorReference.A3, ColorReference.A4,
      ColorReference.A5, ColorReference.A6 };

  /**
   * Returns styles keyed 1 to 8. Key 1 is the default with solid accent series lines. Key 2 adds
   * linear gradient points at angle 90. Key 3 swaps in no-fill points. Key 4 brings back accent
   * points with no-fill lines, a BG1 axis and a DK1 chart area. Keys 5 to 8 restore the default
   * axis and chart area and give all six points one faded accent, A1 to A4 in turn.
   */
  public static Map<Integer, ChartStyle> getChartStyles() throws Exception {
    Map<Integer, ChartStyle> stylesMap = new HashMap<Integer, ChartStyle>();
    // One builder is shared by every iteration and the cases only edit it, so changes pile up. For
    // example, key 6 still has the no-fill lines set at key 4 and the axis restored at key 5; only
    // its points differ from key 5.
    ChartStyle.Builder defaultChartStyle = getDefaultStyle();
    // The switch has a case for every key from 1 to 8, so no entry in this table is the bare
    // default.
    for (int i = 1; i <= 8; i++) {
      switch (i) {
        case 1:
          // Clearing before addAll matters, because adding to a repeated field appends. Without
          // the clear, the six default line entries would be followed by six more, giving twelve.
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFill());
          break;
        case 2:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          // Angle 90 is passed as the gradient rotation; these points last only until key 3
          // replaces them.
          defaultChartStyle.addAllDataPoint(getDataPointsWithGradientFill(90));
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFill());
          break;
        case 3:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPoint(getDataPointsWithNoneFill());
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFill());
          break;
        case 4:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          // Key 4 swaps in the BG1-colored axis and the DK1 chart area; both last only until key 5
          // sets them back.
          defaultChartStyle.setAxis(getAxisWithLightColor());
          defaultChartStyle.setChartArea(getChartAreaWithSolidFill());
          defaultChartStyle.addAllDataPoint(getDataPointsWithDefaultColors());
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithNoneFill());
          break;
        case 5:
          defaultChartStyle.setAxis(getAxis());
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.setChartArea(getChartArea());
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A1));
          break;
        case 6:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A2));
          break;
        case 7:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A3));
          break;
        case 8:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A4));
          break;
      }
      // build() turns the builder's current state into an immutable message. Edits made in later
      // passes therefore do not reach the style already stored under i.
      stylesMap.put(i, defaultChartStyle.build());
    }
    return stylesMap;
  }

  /**
   * Groups the five numbered tables under the keys StyleType_1 to StyleType_5. Each table comes
   * from its own call with its own default builder, so the tables share no builder state. The
   * value type is the raw Map, so callers get no generic type for the inner Integer-to-ChartStyle
   * maps.
   */
  public static Map<String, Map> _getChartStyles() throws Exception {
    Map<String, Map> stylesMap = new HashMap<String, Map>();
    // The empty string is overwritten at once; only the five literal keys ever reach the map.
    String styleType = new String();
    styleType = "StyleType_1";
    stylesMap.put(styleType, getFirstChartStyles());
    styleType = "StyleType_2";
    stylesMap.put(styleType, getSecondChartStyles());
    styleType = "StyleType_3";
    stylesMap.put(styleType, getThirdChartStyles());
    styleType = "StyleType_4";
    stylesMap.put(styleType, getFourthChartStyles());
    styleType = "StyleType_5";
    stylesMap.put(styleType, getFifthChartStyles());
    return stylesMap;
  }

  /**
   * Returns twelve styles. There is no case 1, so key 1 is the unchanged default. Keys 2 to 8 vary
   * the series: linear gradient at 90, no-fill points with solid lines, pattern over BG1, accent
   * points with a patterned plot area, a DK1 chart area with a custom portion fill, no-fill again,
   * then pattern over TX1. Keys 9 to 12 reset the chart area, drop the portion override and use
   * faded accents A1 to A4.
   */
  public static Map<Integer, ChartStyle> getFirstChartStyles() throws Exception {
    Map<Integer, ChartStyle> stylesMap = new HashMap<Integer, ChartStyle>();
    ChartStyle.Builder defaultChartStyle = getDefaultStyle();
    for (int i = 1; i <= 12; i++) {
      switch (i) {
        // Only the points change here; the lines stay no-fill from the default.
        case 2:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithGradientFill(90));
          break;
        case 3:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPoint(getDataPointsWithNoneFill());
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFill());
          break;
        case 4:
          defaultChartStyle.clearDataPoint();
          // Each point's accent becomes the foreground stripe color and BG1 the background, as
          // laid out by getPatternFill.
          defaultChartStyle.addAllDataPoint(getDataPointsWithPatternFill(getColor(ColorReference.BG1, null)));
          break;
        case 5:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPoint(getDataPointsWithDefaultColors());
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithNoneFill());
          // This patterned plot area carries over into key 6, which puts the no-fill plot area
          // back.
          defaultChartStyle.setPlotArea(getPlotAreaWithPatternFill());
          break;
        case 6:
          defaultChartStyle.setPlotArea(getPlotArea());
          defaultChartStyle.setChartArea(getChartAreaWithSolidFill());
          // Size 0 makes getDefPrProps skip setSize, so only the 255,255,255 custom fill is
          // stored. This override stays through keys 7 and 8 and is cleared at key 9.
          defaultChartStyle.setDefPrProps(getDefPrProps(getSolidCustomFill(new int[] { 255, 255, 255 }), 0f));
          break;
        case 7:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPoint(getDataPointsWithNoneFill());
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFill());
          break;
        case 8:
          defaultChartStyle.clearDataPoint();
          // Same pattern points as key 4 but with TX1 as the background color; the solid lines
          // from key 7 are kept.
          defaultChartStyle.addAllDataPoint(getDataPointsWithPatternFill(getColor(ColorReference.TX1, null)));
          break;
        case 9:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          // Restores the BG1 chart area, with its no-fill stroke, that key 6 replaced with DK1.
          defaultChartStyle.setChartArea(getChartArea());
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A1));
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithNoneFill());
          defaultChartStyle.clearDefPrProps();
          break;
        case 10:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A2));
          break;
        case 11:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A3));
          break;
        case 12:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A4));
          break;
      }
      stylesMap.put(i, defaultChartStyle.build());
    }
    return stylesMap;
  }

  /**
   * Returns nine styles that vary series lines and markers. Keys 1 to 5 combine no-fill points
   * with solid or dashed accent lines, and switch a patterned plot area and a DK1 chart area on
   * and off. Keys 6 to 9 give every line and marker one accent, A1 to A4. The line strokes use the
   * fade pattern, and so do the marker fills.
   */
  public static Map<Integer, ChartStyle> getSecondChartStyles() throws Exception {
    Map<Integer, ChartStyle> stylesMap = new HashMap<Integer, ChartStyle>();
    ChartStyle.Builder defaultChartStyle = getDefaultStyle();
    for (int i = 1; i <= 9; i++) {
      switch (i) {
        // Unlike the other tables, case 1 edits the default, so no key here is the plain default.
        // No later case touches the points, so they stay no-fill for all nine keys.
        case 1:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithNoneFill());
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFill());
          break;
        case 2:
          defaultChartStyle.clearDataPointLine();
          // Dashed lines replace the solid ones from key 1; key 3 switches them back to solid.
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithDashFill());
          break;
        case 3:
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFill());
          defaultChartStyle.setPlotArea(getPlotAreaWithPatternFill());
          break;
        case 4:
          defaultChartStyle.setPlotArea(getPlotArea());
          defaultChartStyle.setChartArea(getChartAreaWithSolidFill());
          // Key 4 drops key 3's patterned plot area and adds the DK1 chart area with the custom
          // portion fill; key 5 keeps both and only swaps the lines to dashed again.
          defaultChartStyle.setDefPrProps(getDefPrProps(getSolidCustomFill(new int[] { 255, 255, 255 }), 0f));
          break;
        case 5:
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithDashFill());
          break;
        case 6:
          // The chart area is reset before the lines, so keys 6 to 9 all share the BG1 area. Lines
          // and markers change together at each of these keys.
          defaultChartStyle.setChartArea(getChartArea());
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFillWithFade(ColorReference.A1));
          defaultChartStyle.clearDataPointMarker();
          defaultChartStyle.addAllDataPointMarker(getDataPointMarkersWithFade(ColorReference.A1));
          defaultChartStyle.clearDefPrProps();
          break;
        case 7:
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFillWithFade(ColorReference.A2));
          defaultChartStyle.clearDataPointMarker();
          defaultChartStyle.addAllDataPointMarker(getDataPointMarkersWithFade(ColorReference.A2));
          break;
        case 8:
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFillWithFade(ColorReference.A3));
          defaultChartStyle.clearDataPointMarker();
          defaultChartStyle.addAllDataPointMarker(getDataPointMarkersWithFade(ColorReference.A3));
          break;
        case 9:
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFillWithFade(ColorReference.A4));
          defaultChartStyle.clearDataPointMarker();
          defaultChartStyle.addAllDataPointMarker(getDataPointMarkersWithFade(ColorReference.A4));
          break;
      }
      stylesMap.put(i, defaultChartStyle.build());
    }
    return stylesMap;
  }

  /**
   * Returns seven styles that never touch points or lines, so all seven keep the default accent
   * points and no-fill lines. Key 1 is the default and key 2 patterns the plot area. Key 3 removes
   * that pattern and adds the DK1 chart area with the portion fill. Keys 4 to 7 restore the chart
   * area and fade the markers in A1 to A4.
   */
  public static Map<Integer, ChartStyle> getThirdChartStyles() throws Exception {
    Map<Integer, ChartStyle> stylesMap = new HashMap<Integer, ChartStyle>();
    ChartStyle.Builder defaultChartStyle = getDefaultStyle();
    for (int i = 1; i <= 7; i++) {
      switch (i) {
        case 2:
          defaultChartStyle.setPlotArea(getPlotAreaWithPatternFill());
          break;
        case 3:
          defaultChartStyle.setPlotArea(getPlotArea());
          defaultChartStyle.setChartArea(getChartAreaWithSolidFill());
          defaultChartStyle.setDefPrProps(getDefPrProps(getSolidCustomFill(new int[] { 255, 255, 255 }), 0f));
          break;
        case 4:
          defaultChartStyle.setChartArea(getChartArea());
          defaultChartStyle.clearDataPointMarker();
          defaultChartStyle.addAllDataPointMarker(getDataPointMarkersWithFade(ColorReference.A1));
          defaultChartStyle.clearDefPrProps();
          break;
        case 5:
          defaultChartStyle.clearDataPointMarker();
          defaultChartStyle.addAllDataPointMarker(getDataPointMarkersWithFade(ColorReference.A2));
          break;
        case 6:
          defaultChartStyle.clearDataPointMarker();
          defaultChartStyle.addAllDataPointMarker(getDataPointMarkersWithFade(ColorReference.A3));
          break;
        case 7:
          defaultChartStyle.clearDataPointMarker();
          defaultChartStyle.addAllDataPointMarker(getDataPointMarkersWithFade(ColorReference.A4));
          break;
      }
      stylesMap.put(i, defaultChartStyle.build());
    }
    return stylesMap;
  }

  /**
   * Follows the twelve-step sequence of getFirstChartStyles, with two differences. Key 2 uses
   * radial gradient points, and key 5 patterns the chart area instead of the plot area.
   */
  public static Map<Integer, ChartStyle> getFourthChartStyles() throws Exception {
    Map<Integer, ChartStyle> stylesMap = new HashMap<Integer, ChartStyle>();
    ChartStyle.Builder defaultChartStyle = getDefaultStyle();
    for (int i = 1; i <= 12; i++) {
      switch (i) {
        case 2:
          defaultChartStyle.clearDataPoint();
          // Radial gradient points appear only here, from getDataPointsWithRadialGradientFill.
          defaultChartStyle.addAllDataPoint(getDataPointsWithRadialGradientFill());
          break;
        case 3:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPoint(getDataPointsWithNoneFill());
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFill());
          break;
        case 4:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithPatternFill(getColor(ColorReference.BG1, null)));
          break;
        case 5:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPoint(getDataPointsWithDefaultColors());
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithNoneFill());
          // The pattern goes on the chart area here, and the plot area keeps its default no-fill.
          // Key 6 then replaces this chart area with the DK1 one.
          defaultChartStyle.setChartArea(getChartAreaWithPatternFill());
          break;
        case 6:
          defaultChartStyle.setPlotArea(getPlotArea());
          defaultChartStyle.setChartArea(getChartAreaWithSolidFill());
          defaultChartStyle.setDefPrProps(getDefPrProps(getSolidCustomFill(new int[] { 255, 255, 255 }), 0f));
          break;
        case 7:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPoint(getDataPointsWithNoneFill());
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFill());
          break;
        case 8:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithPatternFill(getColor(ColorReference.TX1, null)));
          break;
        case 9:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.setChartArea(getChartArea());
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A1));
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithNoneFill());
          defaultChartStyle.clearDefPrProps();
          break;
        case 10:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A2));
          break;
        case 11:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A3));
          break;
        case 12:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A4));
          break;
      }
      stylesMap.put(i, defaultChartStyle.build());
    }
    return stylesMap;
  }

  /**
   * Same sequence as getFirstChartStyles, except that key 2's linear gradient uses angle 180
   * instead of 90.
   */
  public static Map<Integer, ChartStyle> getFifthChartStyles() throws Exception {
    Map<Integer, ChartStyle> stylesMap = new HashMap<Integer, ChartStyle>();
    ChartStyle.Builder defaultChartStyle = getDefaultStyle();
    for (int i = 1; i <= 12; i++) {
      switch (i) {
        case 2:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithGradientFill(180));
          break;
        case 3:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPoint(getDataPointsWithNoneFill());
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFill());
          break;
        case 4:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithPatternFill(getColor(ColorReference.BG1, null)));
          break;
        case 5:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPoint(getDataPointsWithDefaultColors());
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithNoneFill());
          defaultChartStyle.setPlotArea(getPlotAreaWithPatternFill());
          break;
        case 6:
          defaultChartStyle.setPlotArea(getPlotArea());
          defaultChartStyle.setChartArea(getChartAreaWithSolidFill());
          defaultChartStyle.setDefPrProps(getDefPrProps(getSolidCustomFill(new int[] { 255, 255, 255 }), 0f));
          break;
        case 7:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.addAllDataPoint(getDataPointsWithNoneFill());
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithSolidFill());
          break;
        case 8:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithPatternFill(getColor(ColorReference.TX1, null)));
          break;
        case 9:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.clearDataPointLine();
          defaultChartStyle.setChartArea(getChartArea());
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A1));
          defaultChartStyle.addAllDataPointLine(getDataPointLinesWithNoneFill());
          defaultChartStyle.clearDefPrProps();
          break;
        case 10:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A2));
          break;
        case 11:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A3));
          break;
        case 12:
          defaultChartStyle.clearDataPoint();
          defaultChartStyle.addAllDataPoint(getDataPointsWithSolideFillWithFade(ColorReference.A4));
          break;
      }
      stylesMap.put(i, defaultChartStyle.build());
    }
    return stylesMap;
  }

  /**
   * Builds the base that every table starts from. Each chart part gets one StyleData with an empty
   * theme reference. It also adds six accent points, six no-fill series lines and six accent
   * markers, plus single entries for the category axis, value axis, drop lines, high-low lines and
   * leader lines. It returns the builder rather than a message so that callers can keep editing
   * it.
   */
  private static ChartStyle.Builder getDefaultStyle() throws Exception {
    ChartStyle.Builder style;
    style = ChartStyle.newBuilder();
    style.setAxis(getAxis());
    // Portion sizes differ by part: 13 for the chart title, 11 for axis titles, 10 for both axis
    // lists, and 9 for data labels and the legend. The fill is null each time, so only the size is
    // set.
    style.setAxisTitle(getAxisTitle(getDefPrProps(null, 11f)));
    style.setChartArea(getChartArea());
    style.setChartTitle(getChartTitle(getDefPrProps(null, 13f)));
    style.setDataLabels(getDataLabels(getDefPrProps(null, 9f)));
    style.setDataTable(getDataTable());
    style.setDownBars(getDownBars());
    style.setFloor(getFloor());
    style.setLegend(getLegend(getDefPrProps(null, 9f)));
    style.setMajorGridlines(getMajorGridLine());
    style.setMinorGridlines(getMinorGridLine());
    style.setOtherLines(getMinorOtherLine());
    style.setPlotArea(getPlotArea());
    style.setUpBars(getUpBars());
    style.setWalls(getWalls());
    style.addAllDataPoint(getDataPointsWithDefaultColors());
    style.addAllDataPointLine(getDataPointLinesWithNoneFill());
    style.addAllDataPointMarker(getDataPointMarkers());
    style.addAllCategoryAxis(getCatAxis(getDefPrProps(null, 10f)));
    style.addAllValueAxis(getValueAxis(getDefPrProps(null, 10f)));
    style.addAllDropLines(getDroplines());
    style.addAllHiLowLine(getHiLowlines());
    style.addAllLeaderLine(getLeaderlines());
    return style;
  }

  /**
   * Axis stroke: flat cap, width 1.0, solid fill with three equal RGB components of 178. The null
   * join and stroke types fall back to ROUND and SOLID in getStroke.
   */
  private static ChartStyle.StyleData.Builder getAxis() throws Exception {
    ChartStyle.StyleData.Builder axis = ChartStyle.StyleData.newBuilder();
    // Each StyleData here receives a fresh ThemeReference builder, so the field is present but
    // carries only default values.
    axis.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    setPatternType(axis, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    FillProtos.Fill.Builder fill = getSolidCustomFill(new int[] { 178, 178, 178 });
    axis.setStroke(getStroke(Fields.StrokeField.CapType.FLAT, fill, 1.0f, null, null));
    return axis;
  }
  
  /**
   * Same as getAxis except that the stroke color is the BG1 theme reference; only key 4 of
   * getChartStyles uses it.
   */
  private static ChartStyle.StyleData.Builder getAxisWithLightColor() throws Exception {
    ChartStyle.StyleData.Builder axis = ChartStyle.StyleData.newBuilder();
    axis.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    setPatternType(axis, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    FillProtos.Fill.Builder fill = getSolidFill(ColorProtos.Color.ColorReference.BG1, null);
    axis.setStroke(getStroke(Fields.StrokeField.CapType.FLAT, fill, 1.0f, null, null));
    return axis;
  }
  

  /**
   * Holds only a theme reference and, when one is given, the portion properties; a null argument
   * leaves them unset. getChartTitle, getDataLabels and getLegend are built the same way.
   */
  private static ChartStyle.StyleData.Builder getAxisTitle(PortionProps.Builder defPrProps) throws Exception {
    ChartStyle.StyleData.Builder axTitle = ChartStyle.StyleData.newBuilder();
    axTitle.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    if (defPrProps != null) {
      axTitle.setDefPrProps(defPrProps);
    }
    return axTitle;
  }

  /**
   * BG1 solid background plus a stroke whose only content is a NONE fill. The stroke gets no cap,
   * width or type, unlike strokes made by getStroke.
   */
  private static ChartStyle.StyleData.Builder getChartArea() throws Exception {
    ChartStyle.StyleData.Builder chartArea = ChartStyle.StyleData.newBuilder();
    chartArea.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    Fill.Builder bgFill = getSolidFill(ColorProtos.Color.ColorReference.BG1, null);
    chartArea.setFill(bgFill);

    StrokeProtos.Stroke.Builder stroke = StrokeProtos.Stroke.newBuilder();
    Fill.Builder strokeFill = Fill.newBuilder();
    strokeFill.setType(FillType.NONE);
    stroke.setFill(strokeFill);
    chartArea.setStroke(stroke);
    setPatternType(chartArea, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    return chartArea;
  }

  private static ChartStyle.StyleData.Builder getChartTitle(PortionProps.Builder defPrProps) throws Exception {
    ChartStyle.StyleData.Builder chartTitle = ChartStyle.StyleData.newBuilder();
    chartTitle.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    if (defPrProps != null) {
      chartTitle.setDefPrProps(defPrProps);
    }
    return chartTitle;
  }

  private static ChartStyle.StyleData.Builder getDataLabels(PortionProps.Builder defPrProps) throws Exception {
    ChartStyle.StyleData.Builder dataLabels = ChartStyle.StyleData.newBuilder();
    dataLabels.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    if (defPrProps != null) {
      dataLabels.setDefPrProps(defPrProps);
    }
    return dataLabels;
  }

  /**
   * Data table: TX1 solid stroke of width 1 with flat cap, an explicit ROUND join and the default
   * SOLID type; no fill is set.
   */
  private static ChartStyle.StyleData.Builder getDataTable() throws Exception {
    ChartStyle.StyleData.Builder dataTable = ChartStyle.StyleData.newBuilder();
    dataTable.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    Fill.Builder strokeFill = getSolidFill(ColorProtos.Color.ColorReference.TX1, null);
    dataTable.setStroke(getStroke(Fields.StrokeField.CapType.FLAT, strokeFill, 1f, JoinType.ROUND, null));
    setPatternType(dataTable, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    return dataTable;
  }

  /**
   * DK1 fill tinted by 0.95 through getColorTweaks, with a TX1 width-1 outline. getUpBars is
   * identical except for a tint of 0.05.
   */
  private static ChartStyle.StyleData.Builder getDownBars() throws Exception {
    ChartStyle.StyleData.Builder downBar = ChartStyle.StyleData.newBuilder();
    downBar.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    ColorTweaks.Builder tweaks = getColorTweaks(0.95f);
    Fill.Builder bgFill = getSolidFill(ColorProtos.Color.ColorReference.DK1, tweaks);
    downBar.setFill(bgFill);
    Fill.Builder strokeFill = getSolidFill(ColorProtos.Color.ColorReference.TX1, null);
    downBar.setStroke(getStroke(Fields.StrokeField.CapType.FLAT, strokeFill, 1f, JoinType.ROUND, null));
    setPatternType(downBar, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    return downBar;
  }

  /**
   * Only the theme reference is set; the floor has no fill, stroke or pattern types.
   */
  private static ChartStyle.StyleData.Builder getFloor() throws Exception {
    ChartStyle.StyleData.Builder floor = ChartStyle.StyleData.newBuilder();
    floor.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    return floor;
  }

  private static ChartStyle.StyleData.Builder getLegend(PortionProps.Builder defPrProps) throws Exception {
    ChartStyle.StyleData.Builder legend = ChartStyle.StyleData.newBuilder();
    legend.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    if (defPrProps != null) {
      legend.setDefPrProps(defPrProps);
    }
    return legend;
  }

  /**
   * Major grid lines use a stroke with three equal RGB components of 216. getMinorGridLine is the
   * same with 204.
   */
  private static ChartStyle.StyleData.Builder getMajorGridLine() throws Exception {
    ChartStyle.StyleData.Builder major = ChartStyle.StyleData.newBuilder();
    major.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    Fill.Builder strokeFill = getSolidCustomFill(new int[] { 216, 216, 216 });
    major.setStroke(getStroke(Fields.StrokeField.CapType.FLAT, strokeFill, 1f, JoinType.ROUND, null));
    setPatternType(major, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    return major;
  }

  private static ChartStyle.StyleData.Builder getMinorGridLine() throws Exception {
    ChartStyle.StyleData.Builder minor = ChartStyle.StyleData.newBuilder();
    minor.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    Fill.Builder strokeFill = getSolidCustomFill(new int[] { 204, 204, 204 });
    minor.setStroke(getStroke(Fields.StrokeField.CapType.FLAT, strokeFill, 1f, JoinType.ROUND, null));
    setPatternType(minor, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    return minor;
  }

  /**
   * Stroke for the other-lines slot: TX1 theme color, width 1, flat cap, ROUND join.
   */
  private static ChartStyle.StyleData.Builder getMinorOtherLine() throws Exception {
    ChartStyle.StyleData.Builder other = ChartStyle.StyleData.newBuilder();
    other.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    Fill.Builder strokeFill = getSolidFill(ColorProtos.Color.ColorReference.TX1, null);
    other.setStroke(getStroke(Fields.StrokeField.CapType.FLAT, strokeFill, 1f, JoinType.ROUND, null));
    setPatternType(other, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    return other;
  }

  /**
   * No-fill plot area, used both in the default and to undo a patterned plot area.
   */
  private static ChartStyle.StyleData.Builder getPlotArea() throws Exception {
    ChartStyle.StyleData.Builder plotArea = ChartStyle.StyleData.newBuilder();
    plotArea.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    plotArea.setFill(getNoneFill());
    setPatternType(plotArea, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    return plotArea;
  }

  /**
   * Foreground with three equal RGB components of 211 over a BG1 background.
   * getChartAreaWithPatternFill builds the same fill for the chart area.
   */
  private static ChartStyle.StyleData.Builder getPlotAreaWithPatternFill() throws Exception {
    ChartStyle.StyleData.Builder plotArea = ChartStyle.StyleData.newBuilder();
    plotArea.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    plotArea.setFill(getPatternFill(getColor(new int[] { 211, 211, 211 }), getColor(ColorReference.BG1, null)));
    setPatternType(plotArea, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    return plotArea;
  }
  
  /**
   * DK1 solid chart area with no stroke at all. setChartArea replaces the whole StyleData, so
   * going back needs getChartArea to restore its no-fill stroke.
   */
  private static ChartStyle.StyleData.Builder getChartAreaWithSolidFill() throws Exception {
    ChartStyle.StyleData.Builder chartArea = ChartStyle.StyleData.newBuilder();
    chartArea.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    chartArea.setFill(getSolidFill(ColorReference.DK1, null));
    setPatternType(chartArea, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    return chartArea;
  }

  /**
   * Null and zero mean "not given": a null fill leaves the fill unset, and size 0 leaves the size
   * unset. So getDefPrProps(null, 11f) yields size 11 only, and getDefPrProps(fill, 0f) yields
   * fill only. A size of exactly 0 cannot be stored through this method.
   */
  private static PortionProps.Builder getDefPrProps(Fill.Builder fill, float size) throws Exception {
    PortionProps.Builder defPrProps = PortionProps.newBuilder();
    if (fill != null) {
      defPrProps.setFill(fill);
    }
    if (size != 0) {
      defPrProps.setSize(size);
    }
    return defPrProps;
  }

  private static ChartStyle.StyleData.Builder getChartAreaWithPatternFill() throws Exception {
    ChartStyle.StyleData.Builder chartArea = ChartStyle.StyleData.newBuilder();
    chartArea.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    chartArea.setFill(getPatternFill(getColor(new int[] { 211, 211, 211 }), getColor(ColorReference.BG1, null)));
    setPatternType(chartArea, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    return chartArea;
  }

  /**
   * Mirror of getDownBars with tint 0.05 instead of 0.95.
   */
  private static ChartStyle.StyleData.Builder getUpBars() throws Exception {
    ChartStyle.StyleData.Builder upBar = ChartStyle.StyleData.newBuilder();
    upBar.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    ColorTweaks.Builder tweaks = getColorTweaks(0.05f);
    Fill.Builder bgFill = getSolidFill(ColorProtos.Color.ColorReference.DK1, tweaks);
    upBar.setFill(bgFill);
    Fill.Builder strokeFill = getSolidFill(ColorProtos.Color.ColorReference.TX1, null);
    upBar.setStroke(getStroke(Fields.StrokeField.CapType.FLAT, strokeFill, 1f, JoinType.ROUND, null));
    setPatternType(upBar, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    return upBar;
  }

  /**
   * BG1 solid fill with no stroke.
   */
  private static ChartStyle.StyleData.Builder getWalls() throws Exception {
    ChartStyle.StyleData.Builder walls = ChartStyle.StyleData.newBuilder();
    walls.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    Fill.Builder bgFill = getSolidFill(ColorProtos.Color.ColorReference.BG1, null);
    walls.setFill(bgFill);
    setPatternType(walls, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
    return walls;
  }

  /**
   * Walks DPT_COLORS and gives each point a solid fill of its accent, so for example the first
   * entry is A1. The messages are built here so the list can go straight to addAllDataPoint.
   */
  private static List<ChartStyle.StyleData> getDataPointsWithDefaultColors() throws Exception {
    List<ChartStyle.StyleData> points = new ArrayList<ChartStyle.StyleData>();
    for (ColorReference clrRef : DPT_COLORS) {
      ChartStyle.StyleData.Builder dpnt = ChartStyle.StyleData.newBuilder();
      dpnt.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      dpnt.setFill(getSolidFill(clrRef, null));
      setPatternType(dpnt, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
      points.add(dpnt.build());
    }
    return points;
  }

  /**
   * The argument is the background for all six points, while each point's own accent is the
   * foreground. Passing BG1 gives A1 over BG1 for the first point and A6 over BG1 for the sixth.
   */
  private static List<ChartStyle.StyleData> getDataPointsWithPatternFill(Color.Builder color) throws Exception {
    List<ChartStyle.StyleData> points = new ArrayList<ChartStyle.StyleData>();
    for (ColorReference clrRef : DPT_COLORS) {
      ChartStyle.StyleData.Builder dpnt = ChartStyle.StyleData.newBuilder();
      dpnt.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      dpnt.setFill(getPatternFill(getColor(clrRef, null), color));
      setPatternType(dpnt, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
      points.add(dpnt.build());
    }
    return points;
  }

  /**
   * Six points, each a two-stop linear gradient of its own accent rotated by angle;
   * getGradientLinearFill sets the stops.
   */
  private static List<ChartStyle.StyleData> getDataPointsWithGradientFill(Integer angle) throws Exception {

    List<ChartStyle.StyleData> points = new ArrayList<ChartStyle.StyleData>();
    for (ColorReference clrRef : DPT_COLORS) {
      ChartStyle.StyleData.Builder dpnt = ChartStyle.StyleData.newBuilder();
      dpnt.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      dpnt.setFill(getGradientLinearFill(clrRef, angle));
      setPatternType(dpnt, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
      points.add(dpnt.build());
    }
    return points;
  }

  /**
   * Six points, each a radial gradient of its own accent; this method takes no angle, since
   * getGradientRadialFill fixes the rotation at 0.
   */
  private static List<ChartStyle.StyleData> getDataPointsWithRadialGradientFill() throws Exception {

    List<ChartStyle.StyleData> points = new ArrayList<ChartStyle.StyleData>();
    for (ColorReference clrRef : DPT_COLORS) {
      ChartStyle.StyleData.Builder dpnt = ChartStyle.StyleData.newBuilder();
      dpnt.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      dpnt.setFill(getGradientRadialFill(clrRef));
      setPatternType(dpnt, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
      points.add(dpnt.build());
    }
    return points;
  }

  /**
   * Loops six times over a single color instead of the palette, so all six entries are identical.
   * Each has a solid clrRef fill with fill pattern FADE and stroke pattern NONE.
   */
  private static List<ChartStyle.StyleData> getDataPointsWithSolideFillWithFade(ColorReference clrRef) throws Exception {
    List<ChartStyle.StyleData> points = new ArrayList<ChartStyle.StyleData>();
    for (int i = 0; i < 6; i++) {
      ChartStyle.StyleData.Builder dpnt = ChartStyle.StyleData.newBuilder();
      dpnt.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      dpnt.setFill(getSolidFill(clrRef, null));
      setPatternType(dpnt, ChartStyle.StyleData.PatternType.FADE, ChartStyle.StyleData.PatternType.NONE);
      points.add(dpnt.build());
    }
    return points;
  }

  /**
   * The accent from the loop goes unread; only the length of DPT_COLORS sets the count of six
   * NONE-fill points.
   */
  private static List<ChartStyle.StyleData> getDataPointsWithNoneFill() throws Exception {
    List<ChartStyle.StyleData> points = new ArrayList<ChartStyle.StyleData>();
    for (ColorReference clrRef : DPT_COLORS) {
      ChartStyle.StyleData.Builder dpnt = ChartStyle.StyleData.newBuilder();
      dpnt.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      dpnt.setFill(getNoneFill());
      setPatternType(dpnt, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
      points.add(dpnt.build());
    }
    return points;
  }

  /**
   * Series lines: a round-capped stroke of width 2.3333333 in each accent, with type SOLID and
   * join ROUND from getStroke's defaults.
   */
  private static List<ChartStyle.StyleData> getDataPointLinesWithSolidFill() throws Exception {
    List<ChartStyle.StyleData> dptLines = new ArrayList<ChartStyle.StyleData>();
    for (ColorReference clrRef : DPT_COLORS) {
      ChartStyle.StyleData.Builder line = ChartStyle.StyleData.newBuilder();
      line.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      Fill.Builder strokFill = getSolidFill(clrRef, null);
      line.setStroke(getStroke(Fields.StrokeField.CapType.CAPROUND, strokFill, 2.3333333f, null, null));

      setPatternType(line, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
      dptLines.add(line.build());
      strokFill = null;
    }
    return dptLines;
  }

  /**
   * Six identical lines in one accent. Here the stroke pattern is FADE and the fill pattern NONE,
   * the reverse of the point and marker fade lists.
   */
  private static List<ChartStyle.StyleData> getDataPointLinesWithSolidFillWithFade(ColorReference clrRef) throws Exception {
    List<ChartStyle.StyleData> dptLines = new ArrayList<ChartStyle.StyleData>();
    for (int i = 0; i < 6; i++) {
      ChartStyle.StyleData.Builder line = ChartStyle.StyleData.newBuilder();
      line.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      Fill.Builder strokFill = getSolidFill(clrRef, null);
      line.setStroke(getStroke(Fields.StrokeField.CapType.CAPROUND, strokFill, 2.3333333f, null, null));
      setPatternType(line, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.FADE);
      dptLines.add(line.build());
      strokFill = null;
    }
    return dptLines;
  }

  /**
   * Same as getDataPointLinesWithSolidFill except that the stroke type is DASH instead of the
   * SOLID default.
   */
  private static List<ChartStyle.StyleData> getDataPointLinesWithDashFill() throws Exception {
    List<ChartStyle.StyleData> dptLines = new ArrayList<ChartStyle.StyleData>();
    for (ColorReference clrRef : DPT_COLORS) {
      ChartStyle.StyleData.Builder line = ChartStyle.StyleData.newBuilder();
      line.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      Fill.Builder strokFill = getSolidFill(clrRef, null);
      line.setStroke(getStroke(Fields.StrokeField.CapType.CAPROUND, strokFill, 2.3333333f, null, StrokeType.DASH));
      setPatternType(line, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
      dptLines.add(line.build());
      strokFill = null;
    }
    return dptLines;
  }

  /**
   * Six lines whose stroke holds only a NONE fill, with no width, cap or type; the accent goes
   * unread.
   */
  private static List<ChartStyle.StyleData> getDataPointLinesWithNoneFill() throws Exception {
    List<ChartStyle.StyleData> dptLines = new ArrayList<ChartStyle.StyleData>();
    for (ColorReference clrRef : DPT_COLORS) {
      ChartStyle.StyleData.Builder line = ChartStyle.StyleData.newBuilder();
      line.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      Fill.Builder strokFill = getNoneFill();
      StrokeProtos.Stroke.Builder stroke = StrokeProtos.Stroke.newBuilder();
      stroke.setFill(strokFill);
      line.setStroke(stroke);
      setPatternType(line, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
      dptLines.add(line.build());
      strokFill = null;
    }
    return dptLines;
  }

  /**
   * Default markers: a solid accent fill per palette entry and no stroke.
   */
  private static List<ChartStyle.StyleData> getDataPointMarkers() throws Exception {
    List<ChartStyle.StyleData> markers = new ArrayList<ChartStyle.StyleData>();
    for (ColorReference clrRef : DPT_COLORS) {
      ChartStyle.StyleData.Builder marker = ChartStyle.StyleData.newBuilder();
      marker.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      Fill.Builder fill = getSolidFill(clrRef, null);
      marker.setFill(fill);
      setPatternType(marker, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
      markers.add(marker.build());
      fill = null;
    }
    return markers;
  }

  /**
   * Marker variant with a NONE fill and a round-capped 2.3333333-wide accent stroke. The fill
   * variable is set on the marker first, then reassigned to the accent fill passed to getStroke.
   */
  private static List<ChartStyle.StyleData> getDataPointMarkersWithStroke() throws Exception {
    List<ChartStyle.StyleData> markers = new ArrayList<ChartStyle.StyleData>();

    for (ColorReference clrRef : DPT_COLORS) {
      ChartStyle.StyleData.Builder marker = ChartStyle.StyleData.newBuilder();
      marker.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      Fill.Builder fill = Fill.newBuilder();
      fill.setType(FillType.NONE);
      marker.setFill(fill);
      fill = getSolidFill(clrRef, null);
      marker.setStroke(getStroke(StrokeField.CapType.CAPROUND, fill, 2.3333333f, null, null));
      setPatternType(marker, ChartStyle.StyleData.PatternType.NONE, ChartStyle.StyleData.PatternType.NONE);
      markers.add(marker.build());
      fill = null;
    }
    return markers;
  }

  /**
   * Six identical markers with a solid clrRef fill, fill pattern FADE and stroke pattern NONE.
   */
  private static List<ChartStyle.StyleData> getDataPointMarkersWithFade(ColorReference clrRef) throws Exception {
    List<ChartStyle.StyleData> markers = new ArrayList<ChartStyle.StyleData>();
    for (int i = 0; i < 6; i++) {
      ChartStyle.StyleData.Builder marker = ChartStyle.StyleData.newBuilder();
      marker.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
      Fill.Builder fill = getSolidFill(clrRef, null);
      marker.setFill(fill);
      setPatternType(marker, ChartStyle.StyleData.PatternType.FADE, ChartStyle.StyleData.PatternType.NONE);
      markers.add(marker.build());
      fill = null;
    }
    return markers;
  }

  /**
   * Wraps one entry in a list to suit addAllCategoryAxis. The entry holds a theme reference and,
   * when given, the size-10 portion properties. getValueAxis does the same for the value axis.
   */
  private static List<ChartStyle.StyleData> getCatAxis(PortionProps.Builder defPrProps) throws Exception {
    List<ChartStyle.StyleData> catAxis = new ArrayList<ChartStyle.StyleData>();
    ChartStyle.StyleData.Builder axis = ChartStyle.StyleData.newBuilder();
    axis.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    if (defPrProps != null) {
      axis.setDefPrProps(defPrProps);
    }
    catAxis.add(axis.build());
    return catAxis;
  }

  private static List<ChartStyle.StyleData> getValueAxis(PortionProps.Builder defPrProps) throws Exception {
    List<ChartStyle.StyleData> valAxis = new ArrayList<ChartStyle.StyleData>();
    ChartStyle.StyleData.Builder axis = ChartStyle.StyleData.newBuilder();
    axis.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    if (defPrProps != null) {
      axis.setDefPrProps(defPrProps);
    }
    valAxis.add(axis.build());
    return valAxis;
  }

  /**
   * Drop lines, high-low lines and leader lines each get a one-entry list holding only a theme
   * reference.
   */
  private static List<ChartStyle.StyleData> getDroplines() throws Exception {
    List<ChartStyle.StyleData> dropLines = new ArrayList<ChartStyle.StyleData>();
    ChartStyle.StyleData.Builder line = ChartStyle.StyleData.newBuilder();
    line.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    dropLines.add(line.build());
    return dropLines;
  }

  private static List<ChartStyle.StyleData> getHiLowlines() throws Exception {
    List<ChartStyle.StyleData> hiLowLines = new ArrayList<ChartStyle.StyleData>();
    ChartStyle.StyleData.Builder line = ChartStyle.StyleData.newBuilder();
    line.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    hiLowLines.add(line.build());
    return hiLowLines;
  }

  private static List<ChartStyle.StyleData> getLeaderlines() throws Exception {
    List<ChartStyle.StyleData> leaderLines = new ArrayList<ChartStyle.StyleData>();
    ChartStyle.StyleData.Builder line = ChartStyle.StyleData.newBuilder();
    line.setThemeRef(com.zoho.shapes.ThemeReferenceProtos.ThemeReference.newBuilder());
    leaderLines.add(line.build());
    return leaderLines;
  }

  /**
   * Sets both pattern markers together. The title, label, legend, floor, axis-list and extra-line
   * entries never call it, so their pattern fields stay unset.
   */
  private static void setPatternType(ChartStyle.StyleData.Builder styleData, ChartStyle.StyleData.PatternType fillPattern, ChartStyle.StyleData.PatternType strokePattern)
      throws Exception {
    styleData.setFillPattern(fillPattern);
    styleData.setStrokePatern(strokePattern);
  }

  /**
   * Solid fill of a theme color; the tweaks go through to getColor and are attached only when
   * non-null.
   */
  private static Fill.Builder getSolidFill(ColorProtos.Color.ColorReference clrRef, ColorTweaks.Builder tweaks) throws Exception {
    Fill.Builder fill = Fill.newBuilder();
    fill.setType(FillType.SOLID);
    SolidFillProtos.SolidFill.Builder solid = SolidFillProtos.SolidFill.newBuilder();
    Color.Builder color = getColor(clrRef, tweaks);
    solid.setColor(color);
    fill.setSolid(solid);
    return fill;
  }

  /**
   * Builds a PATTERN fill with one foreground shape. The shape is a preset LINE geometry, width 0
   * and height 100, with a solid fill of color1 and a SOLID stroke of width 4 that has no fill of
   * its own. It sits over a solid color2 background, spaced 6 left and 100 top, with rotation 315
   * and the given preset name. One SolidFill builder serves both layers: its color is set to
   * color1 before the foreground's setSolid call and to color2 before the background's.
   */
  private static Fill.Builder getPatternFill(Color.Builder color1, Color.Builder color2) throws Exception {
    PatternFill.Builder pattern = PatternFill.newBuilder();
    PatternFill.DistanceBetweenShapes.Builder distance = PatternFill.DistanceBetweenShapes.newBuilder();
    distance.setLeft(6f);
    distance.setTop(100f);
    PatternFill.ForegroundShape.Builder foreground = PatternFill.ForegroundShape.newBuilder();
    Dimension.Builder dim = Dimension.newBuilder();
    dim.setWidth(0);
    dim.setHeight(100);
    PatternFill.FillValue.Builder fill = PatternFill.FillValue.newBuilder();
    fill.setType(FillType.SOLID);
    SolidFillProtos.SolidFill.Builder solid = SolidFillProtos.SolidFill.newBuilder();
    solid.setColor(color1);
    fill.setSolid(solid);
    ShapeGeometry.Builder geom = ShapeGeometry.newBuilder();
    geom.setType(GeometryField.ShapeGeometryType.PRESET);
    Preset.Builder preset = Preset.newBuilder();
    preset.setType(Fields.GeometryField.PresetShapeGeometry.LINE);
    geom.setPreset(preset);
    PatternFill.StrokeValue.Builder stroke = PatternFill.StrokeValue.newBuilder();
    stroke.setType(Fields.StrokeField.StrokeType.SOLID);
    stroke.setWidth(4f);
    foreground.setFill(fill);
    foreground.setDim(dim);
    foreground.setGeom(geom);
    foreground.setStroke(stroke);
    PatternFill.FillValue.Builder background = PatternFill.FillValue.newBuilder();
    background.setType(FillType.SOLID);
    solid.setColor(color2);
    background.setSolid(solid);
    pattern.setBackground(background);
    pattern.setDistance(distance);
    pattern.addForeground(foreground);
    pattern.setPreset("wdDnDiag");
    pattern.setRotate(315);
    Fill.Builder shapeFill = Fill.newBuilder();
    shapeFill.setType(FillType.PATTERN);
    shapeFill.setPattern(pattern);
    return shapeFill;
  }

  /**
   * Solid fill from a custom RGB array, built through the public getColor(int[]).
   */
  private static Fill.Builder getSolidCustomFill(int[] rgb) throws Exception {
    Fill.Builder fill = Fill.newBuilder();
    fill.setType(FillType.SOLID);
    SolidFillProtos.SolidFill.Builder solid = SolidFillProtos.SolidFill.newBuilder();
    Color.Builder color = getColor(rgb);
    solid.setColor(color);
    fill.setSolid(solid);
    return fill;
  }

  /**
   * Makes a CUSTOM color and adds one rgb entry per array element, in order, so {216, 216, 216}
   * becomes three equal entries. The length is not checked, so an empty array gives a CUSTOM color
   * with no components.
   */
  public static Color.Builder getColor(int[] rgb) {
    Color.Builder color = Color.newBuilder();
    color.setType(Color.ColorReference.CUSTOM);
    for (int i = 0; i < rgb.length; i++) {
      // Values are stored unclamped.
      int val = rgb[i];
      color.addRgb(val);
    }
    return color;
  }

  private static Fill.Builder getNoneFill() throws Exception {
    Fill.Builder fill = Fill.newBuilder();
    fill.setType(FillType.NONE);
    return fill;
  }

  /**
   * Linear gradient of one theme color with two stops. The stop at position 0 gets luminance
   * tweaks from saturation 0.6, and the stop at position 1 is the plain color. The angle goes
   * straight into the rotation; the tables pass 90 or 180.
   */
  public static Fill.Builder getGradientLinearFill(ColorProtos.Color.ColorReference refType, Integer angle) {

    Fill.Builder fill = Fill.newBuilder();
    fill.setType(FillType.GRADIENT);
    GradientFill.Builder gradientFill = GradientFill.newBuilder();
    gradientFill.setType(GradientFillType.LINEAR);
    gradientFill.setRotate(angle);
    GradientFill.Stop stop1 = getGradientStop(refType, .6f, 0f, 0.0f);
    gradientFill.addStops(stop1);
    GradientFill.Stop stop2 = getGradientStop(refType, 0f, 0f, 1.0f);
    gradientFill.addStops(stop2);
    fill.setGradient(gradientFill);
    return fill;
  }

  /**
   * Radial gradient of one theme color with rotation 0. The stop at position 0 has a 0.65 tint and
   * no luminance tweak, and the stop at position 1 is untweaked. fillToRect is 0.5 on every side
   * and tileRect is 0 on every side.
   */
  public static Fill.Builder getGradientRadialFill(ColorProtos.Color.ColorReference refType) {

    Fill.Builder fill = Fill.newBuilder();
    fill.setType(FillType.GRADIENT);
    GradientFill.Builder gradientFill = GradientFill.newBuilder();
    gradientFill.setType(GradientFillType.RADIAL);
    gradientFill.setRotate(0);
    GradientFill.Stop stop1 = getGradientStop(refType, 0f, .65f, 0.0f);
    gradientFill.addStops(stop1);
    GradientFill.Stop stop2 = getGradientStop(refType, 0f, 0f, 1.0f);
    gradientFill.addStops(stop2);
    GradientProperties.Builder radial = GradientProperties.newBuilder();
    Offset fillToRect = getGradientOffset(0.5f, 0.5f, 0.5f, 0.5f);
    radial.setFillToRect(fillToRect);
    Offset tileRect = getGradientOffset(0.0f, 0.0f, 0.0f, 0.0f);
    radial.setTileRect(tileRect);
    gradientFill.setRadial(radial);
    fill.setGradient(gradientFill);
    return fill;
  }

  /**
   * Builds an immutable Offset from the four edges in left, top, right, bottom order.
   */
  public static Offset getGradientOffset(float left, float top, float right, float bottom) {
    Offset.Builder offset = Offset.newBuilder();
    offset.setLeft(left);
    offset.setTop(top);
    offset.setRight(right);
    offset.setBottom(bottom);
    return offset.build();
  }

  /**
   * A zero saturationValue and a zero tint both mean "skip". When both are 0, as for every
   * position-1 stop here, the color gets no tweaks at all. A nonzero saturationValue adds two
   * luminance entries: MODIFY by the value, then OFFSET by one minus it. So 0.6 gives MODIFY 0.6
   * then OFFSET of about 0.4. A nonzero tint is stored as given.
   */
  public static GradientFill.Stop getGradientStop(ColorProtos.Color.ColorReference refType, float saturationValue, float tint, float stopPosition) {

    GradientFill.Stop.Builder stop = GradientFill.Stop.newBuilder();
    Color.Builder color = Color.newBuilder();
    color.setType(refType);
    if (saturationValue != 0 || tint != 0) {
      ColorTweaks.Builder tweaks = ColorTweaks.newBuilder();
      if (saturationValue != 0) {
        HSLTweak.Builder tweak = HSLTweak.newBuilder();
        Tweak.Builder luminance = Tweak.newBuilder();
        luminance.setMode(Tweak.TweakMode.MODIFY);
        luminance.setValue(saturationValue);
        tweak.addLuminance(luminance);
        luminance.setMode(Tweak.TweakMode.OFFSET);
        luminance.setValue(1 - saturationValue);
        tweak.addLuminance(luminance);
        tweaks.setHsl(tweak);
      }
      if (tint != 0) {
        tweaks.setTint(tint);
      }
      color.setTweaks(tweaks);
    }
    stop.setColor(color);
    stop.setPosition(stopPosition);
    return stop.build();
  }

  /**
   * Wraps a single tint in a new ColorTweaks; the bar styles pass 0.95 and 0.05.
   */
  private static ColorTweaks.Builder getColorTweaks(Float tint) throws Exception {
    ColorTweaks.Builder tweaks = ColorTweaks.newBuilder();
    tweaks.setTint(tint);
    return tweaks;
  }

  /**
   * Theme color by reference, with tweaks attached only when non-null. It overloads the public
   * getColor(int[]), which makes CUSTOM colors instead.
   */
  private static Color.Builder getColor(ColorProtos.Color.ColorReference clrRef, ColorTweaks.Builder tweaks) throws Exception {
    Color.Builder color = Color.newBuilder();
    color.setType(clrRef);
    if (tweaks != null) {
      color.setTweaks(tweaks);
    }
    return color;
  }

  /**
   * Cap, fill and width are always set. A null strokeType falls back to SOLID and a null joinType
   * to ROUND, so getStroke(FLAT, fill, 1f, null, null) and the same call with JoinType.ROUND give
   * the same stroke.
   */
  private static Stroke.Builder getStroke(StrokeField.CapType capType, Fill.Builder fill, float width, JoinType joinType, StrokeType strokeType) throws Exception {
    Stroke.Builder stroke = Stroke.newBuilder();
    stroke.setCaptype(capType);
    stroke.setFill(fill);
    stroke.setWidth(width);
    if(strokeType != null) {
      stroke.setType(strokeType);
    }else {
      stroke.setType(StrokeType.SOLID);
    }
    if(joinType != null) {
      stroke.setJointype(joinType);
    }else {
      stroke.setJointype(JoinType.ROUND);
    }
    return stroke;
  }
}
