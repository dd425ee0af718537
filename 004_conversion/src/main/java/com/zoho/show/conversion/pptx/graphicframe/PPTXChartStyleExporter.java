/*
 * Writes a chart style document. exportChartStyle walks the style parts of a ChartStyle message in
 * a fixed order and passes each one to addStyleData. addStyleData appends a cs: element that holds
 * a theme reference, a cs:spPr with fill and stroke, and default run properties. Optional single
 * parts are written only when present. List parts and data-point parts always produce an element
 * and fall back to a default style that refers to a placeholder colour. Data-point fills, line
 * fills and marker fills first have their colour types switched to the placeholder type. Every
 * element is appended, so the order of calls is the order of children in the output.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields.FillField;

import com.zoho.chart.ChartStyleProtos.ChartStyle;
import com.zoho.chart.ChartStyleProtos.ChartStyle.StyleData;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.FontRefProtos.FontRef;
import com.zoho.shapes.FontReferenceProtos.FontReference;
import com.zoho.shapes.GradientFillProtos.GradientFill;
import com.zoho.shapes.GradientFillProtos.GradientFill.Stop;
import com.zoho.shapes.ReferenceProtos.Reference;
import com.zoho.shapes.SolidFillProtos.SolidFill;
import com.zoho.shapes.StrokeProtos.Stroke;
import com.zoho.shapes.ThemeReferenceProtos.ThemeReference;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXChartStyleExporter {

  public Logger logger = Logger.getLogger(PPTXChartStyleExporter.class.getName());

  /**
   * Several tags reuse another part's style. The callout, marker layout, wireframe and error bar
   * elements depend on the data labels, plotArea3D on the plot area, and the trendline elements on
   * the first leader line.
   */
  public void exportChartStyle(Document doc, Node chartStyleNode, ChartStyle styleObj, Map presProps) throws Exception {

    if (styleObj.hasAxisTitle()) {
      addStyleData(doc, chartStyleNode, "cs:axisTitle", styleObj.getAxisTitle(), presProps);
    }
    List<StyleData> catAxes = styleObj.getCategoryAxisList();
    // An empty list still yields an element built from the default style. Otherwise only the first
    // entry is written, because the loop breaks after one pass.
    if (catAxes.size() == 0) {
      StyleData catAxis = getDefaultStyleData();
      addStyleData(doc, chartStyleNode, "cs:categoryAxis", catAxis, presProps);
    } else {
      for (StyleData catAxis : catAxes) {
        addStyleData(doc, chartStyleNode, "cs:categoryAxis", catAxis, presProps);
        break;
      }
    }

    if (styleObj.hasChartArea()) {
      addStyleData(doc, chartStyleNode, "cs:chartArea", styleObj.getChartArea(), presProps);
    }

    if (styleObj.hasDataLabels()) {
      addStyleData(doc, chartStyleNode, "cs:dataLabel", styleObj.getDataLabels(), presProps);
    }

    if (styleObj.hasDataLabels()) {
      addStyleData(doc, chartStyleNode, "cs:dataLabelCallout", styleObj.getDataLabels(), presProps);
    }

    // Uses the first data point or the default style. The default carries no fill, so only an
    // explicit data point has its fill colour rewritten here.
    StyleData dtPtFill = styleObj.getDataPointCount() > 0 ? styleObj.getDataPoint(0) : getDefaultStyleData();
    if (dtPtFill != null) {

      if (dtPtFill.hasFill()) {
        StyleData.Builder styleData = dtPtFill.toBuilder();
        Fill.Builder fill = dtPtFill.getFill().toBuilder();
        // For example, a solid fill whose colour has some other reference type comes back with
        // type HOLDER and its other colour fields kept. It is then put back into a rebuilt
        // StyleData.
        fill = updateFillColorToPlaceholderColor(fill);
        styleData.setFill(fill);
        dtPtFill = styleData.build();
      }
      addStyleData(doc, chartStyleNode, "cs:dataPoint", dtPtFill, presProps);
    }

    // This is read again from styleObj rather than from dtPtFill, so the 3D entry keeps the data
    // point's original fill colours.
    StyleData dtPt3DFill = styleObj.getDataPointCount() > 0 ? styleObj.getDataPoint(0) : getDefaultStyleData();
    if (dtPt3DFill != null) {
      addStyleData(doc, chartStyleNode, "cs:dataPoint3D", dtPt3DFill, presProps);
    }

    StyleData dtPtLine = styleObj.getDataPointLineCount() > 0 ? styleObj.getDataPointLine(0) : getDefaultStyleData();
    if (dtPtLine != null) {

      // Only a stroke that has a fill is rebuilt. A stroke without a fill, or a line style without
      // a stroke, is written as it stands.
      if (dtPtLine.hasStroke()) {
        Stroke.Builder dtPtStroke = dtPtLine.getStroke().toBuilder();
        if (dtPtStroke.hasFill()) {
          Fill.Builder fill = dtPtStroke.getFill().toBuilder();
          fill = updateFillColorToPlaceholderColor(fill);
          dtPtStroke.setFill(fill);
          StyleData.Builder styleData = dtPtLine.toBuilder();
          styleData.setStroke(dtPtStroke);
          dtPtLine = styleData.build();
        }
      }
      addStyleData(doc, chartStyleNode, "cs:dataPointLine", dtPtLine, presProps);
    }

    // Uses the same first-entry-or-default choice and fill rewrite as the data point, applied to
    // the marker style.
    StyleData dtPtMarker = styleObj.getDataPointMarkerCount() > 0 ? styleObj.getDataPointMarker(0) : getDefaultStyleData();
    if (dtPtMarker != null) {

      if (dtPtMarker.hasFill()) {
        StyleData.Builder styleData = dtPtMarker.toBuilder();
        Fill.Builder fill = dtPtMarker.getFill().toBuilder();
        fill = updateFillColorToPlaceholderColor(fill);
        styleData.setFill(fill);
        dtPtMarker = styleData.build();
      }
      addStyleData(doc, chartStyleNode, "cs:dataPointMarker", dtPtMarker, presProps);
    }

    // Only the presence of data labels decides whether this element is written. addStyleData
    // ignores the style data for this tag and writes fixed marker attributes.
    if (styleObj.hasDataLabels()) {
      addStyleData(doc, chartStyleNode, "cs:dataPointMarkerLayout", styleObj.getDataLabels(), presProps);
    }

    if (styleObj.hasDataLabels()) {
      addStyleData(doc, chartStyleNode, "cs:dataPointWireframe", styleObj.getDataLabels(), presProps);
    }

    if (styleObj.hasDataTable()) {
      addStyleData(doc, chartStyleNode, "cs:dataTable", styleObj.getDataTable(), presProps);
    }

    if (styleObj.hasDownBars()) {
      addStyleData(doc, chartStyleNode, "cs:downBar", styleObj.getDownBars(), presProps);
    }

    List<StyleData> dropLines = styleObj.getDropLinesList();
    if (dropLines.size() == 0) {
      StyleData dropLine = getDefaultStyleData();
      addStyleData(doc, chartStyleNode, "cs:dropLine", dropLine, presProps);
    } else {
      for (StyleData dropLine : dropLines) {
        addStyleData(doc, chartStyleNode, "cs:dropLine", dropLine, presProps);
        break;
      }
    }

    if (styleObj.hasDataLabels()) {
      addStyleData(doc, chartStyleNode, "cs:errorBar", styleObj.getDataLabels(), presProps);
    }

    if (styleObj.hasFloor()) {
      addStyleData(doc, chartStyleNode, "cs:floor", styleObj.getFloor(), presProps);
    }

    if (styleObj.hasMajorGridlines()) {
      addStyleData(doc, chartStyleNode, "cs:gridlineMajor", styleObj.getMajorGridlines(), presProps);
    }

    if (styleObj.hasMinorGridlines()) {
      addStyleData(doc, chartStyleNode, "cs:gridlineMinor", styleObj.getMinorGridlines(), presProps);
    }

    List<StyleData> hiLoLines = styleObj.getHiLowLineList();
    if (hiLoLines.size() == 0) {
      StyleData hiLoLine = getDefaultStyleData();
      addStyleData(doc, chartStyleNode, "cs:hiLoLine", hiLoLine, presProps);
    } else {
      for (StyleData hiLoLine : hiLoLines) {
        addStyleData(doc, chartStyleNode, "cs:hiLoLine", hiLoLine, presProps);
        break;
      }
    }

    List<StyleData> leaderLines = styleObj.getLeaderLineList();
    if (leaderLines.size() == 0) {
      StyleData leaderLine = getDefaultStyleData();
      addStyleData(doc, chartStyleNode, "cs:leaderLine", leaderLine, presProps);
    } else {
      for (StyleData leaderLine : leaderLines) {
        addStyleData(doc, chartStyleNode, "cs:leaderLine", leaderLine, presProps);
        break;
      }
    }

    if (styleObj.hasLegend()) {
      addStyleData(doc, chartStyleNode, "cs:legend", styleObj.getLegend(), presProps);
    }

    if (styleObj.hasPlotArea()) {
      addStyleData(doc, chartStyleNode, "cs:plotArea", styleObj.getPlotArea(), presProps);
    }

    if (styleObj.hasPlotArea()) {
      addStyleData(doc, chartStyleNode, "cs:plotArea3D", styleObj.getPlotArea(), presProps);
    }

    List<StyleData> serAxes = styleObj.getSeriesAxisList();
    if (serAxes.size() == 0) {
      StyleData serAxis = getDefaultStyleData();
      addStyleData(doc, chartStyleNode, "cs:seriesAxis", serAxis, presProps);
    } else {
      for (StyleData serAxis : serAxes) {
        addStyleData(doc, chartStyleNode, "cs:seriesAxis", serAxis, presProps);
        break;
      }
    }

    if (styleObj.hasOtherLines()) {
      addStyleData(doc, chartStyleNode, "cs:seriesLine", styleObj.getOtherLines(), presProps);
    }

    if (styleObj.hasChartTitle()) {
      addStyleData(doc, chartStyleNode, "cs:title", styleObj.getChartTitle(), presProps);
    }

    // Both trendline elements take the first leader line, or the default style when there is none,
    // with colours left unchanged.
    StyleData trendLine = styleObj.getLeaderLineCount() > 0 ? styleObj.getLeaderLine(0) : getDefaultStyleData();
    if (trendLine != null) {
      addStyleData(doc, chartStyleNode, "cs:trendline", trendLine, presProps);
    }

    StyleData trendLineLbl = styleObj.getLeaderLineCount() > 0 ? styleObj.getLeaderLine(0) : getDefaultStyleData();
    if (trendLineLbl != null) {
      addStyleData(doc, chartStyleNode, "cs:trendlineLabel", trendLineLbl, presProps);
    }

    if (styleObj.hasUpBars()) {
      addStyleData(doc, chartStyleNode, "cs:upBar", styleObj.getUpBars(), presProps);
    }

    List<StyleData> valAxes = styleObj.getValueAxisList();
    if (valAxes.size() == 0) {
      StyleData valAxis = getDefaultStyleData();
      addStyleData(doc, chartStyleNode, "cs:valueAxis", valAxis, presProps);
    } else {
      for (StyleData valAxis : valAxes) {
        addStyleData(doc, chartStyleNode, "cs:valueAxis", valAxis, presProps);
        break;
      }
    }
    if (styleObj.hasWalls()) {
      addStyleData(doc, chartStyleNode, "cs:wall", styleObj.getWalls(), presProps);
    }
  }

  /**
   * Builds the fallback style. It has fill and stroke references of type THEME and a MINOR font
   * reference, each coloured with a HOLDER colour reference, and no fill or stroke of its own.
   */
  private StyleData getDefaultStyleData() {

    StyleData.Builder styleData = StyleData.newBuilder();
    ThemeReference.Builder themeRef = ThemeReference.newBuilder();

    Reference.Builder ref = Reference.newBuilder();
    ref.setRef(Reference.Ref.THEME);

    ColorProtos.Color.Builder clr = ColorProtos.Color.newBuilder();
    clr.setType(ColorProtos.Color.ColorReference.HOLDER);

    ref.setColor(clr.clone().build());
    themeRef.setFillRef(ref.clone().build());
    themeRef.setStrokeRef(ref.clone().build());

    FontReference.Builder fontRef = FontReference.newBuilder();

    fontRef.setRef(FontRef.MINOR);
    fontRef.setColor(clr.clone().build());

    themeRef.setFontRef(fontRef);

    styleData.setThemeRef(themeRef);

    return styleData.build();
  }

  /**
   * Changes only the colour reference type. A solid fill's colour, or each gradient stop's colour,
   * becomes HOLDER. The stops are re-added in their original order with their other fields kept.
   * Any other fill type passes through unchanged. The same builder is updated and returned.
   */
  private Fill.Builder updateFillColorToPlaceholderColor(Fill.Builder fill) {

    if (fill.getType() == FillField.FillType.SOLID) {
      SolidFill.Builder solid = fill.getSolid().toBuilder();
      Color.Builder color = solid.getColor().toBuilder();
      color.setType(Color.ColorReference.HOLDER);
      solid.setColor(color);
      fill.setSolid(solid);
    } else if (fill.getType() == FillField.FillType.GRADIENT) {
      GradientFill.Builder grad = fill.getGradient().toBuilder();

      List<Stop> stops = grad.getStopsList();
      grad.clearStops();

      for (Stop _stop : stops) {

        Stop.Builder stop = _stop.toBuilder();
        ColorProtos.Color.Builder color = stop.getColor().toBuilder();

        color.setType(ColorProtos.Color.ColorReference.HOLDER);
        stop.setColor(color);
        grad.addStops(stop);
      }
      fill.setGradient(grad);

    }

    return fill;

  }

  /**
   * Writes one style element. cs:dataPointMarkerLayout is a special case: it gets a circle symbol
   * of size 4 and no children, whatever styleData holds. Any other tag gets, in this order, a
   * theme reference when one is set, a cs:spPr, and a cs:defRPr when default run properties exist.
   */
  private void addStyleData(Document doc, Node parentNode, String tagName, StyleData styleData, Map presProps) throws Exception {

    Map<String, String> attrMap = null;
    if (tagName.equals("cs:dataPointMarkerLayout")) {

      attrMap = new HashMap<>();
      attrMap.put("symbol", "circle");
      attrMap.put("size", "4");
      XMLNodeUtil.addChildNode(doc, parentNode, tagName, attrMap);

    } else {

      Node tagNode = XMLNodeUtil.addChildNode(doc, parentNode, tagName, attrMap);

      if (styleData.hasThemeRef()) {
        ThemeReference themeRef = styleData.getThemeRef();
        // A theme reference that is set but has no fill, stroke or font reference is swapped for
        // the chart default, which sets all three.
        if (!(themeRef.hasFillRef() || themeRef.hasStrokeRef() || themeRef.hasFontRef())) {
          themeRef = getDefaultThemeRefForChart();
        }
        PPTXConverterFactory.getInstance().getShapeExporter().addThemeReference(doc, tagNode, themeRef, presProps);

      }

      addStyleProps(doc, tagNode, styleData, presProps);

      if (styleData.hasDefPrProps()) {
        PPTXConverterFactory.getInstance().getPortionExporter().addPortionProperties(doc, tagNode, "cs:defRPr", styleData.getDefPrProps(), presProps);
      }
    }
  }

  /**
   *
   * this method will be called when the theme ref of an element in
   * chartstyle has no fill, stroke or font reference
   *
   */
  private ThemeReference getDefaultThemeRefForChart() {

    // Unlike getDefaultStyleData, the fill and stroke here refer to theme index -1 instead of a
    // colour, and no reference has a colour set.
    ThemeReference.Builder themeRefBuilder = ThemeReference.newBuilder();

    Reference.Builder ref = Reference.newBuilder();
    ref.setRef(Reference.Ref.THEMEINDEX);
    ref.setIndex(-1);

    // buildPartial skips the initialization check that build performs, so missing required fields
    // in these messages do not throw.
    themeRefBuilder.setFillRef(ref.clone().buildPartial());
    themeRefBuilder.setStrokeRef(ref.clone().buildPartial());

    FontReference.Builder fontRef = FontReference.newBuilder();

    fontRef.setRef(FontRef.MINOR);

    themeRefBuilder.setFontRef(fontRef.buildPartial());

    return themeRefBuilder.buildPartial();

  }

  /**
   * cs:spPr is always added, and it stays empty when the style has neither fill nor stroke. The
   * fill exporter runs before the stroke exporter.
   */
  private void addStyleProps(Document doc, Node parentNode, StyleData styleData, Map presProps) throws Exception {

    Node spPrNode = XMLNodeUtil.addChildNode(doc, parentNode, "cs:spPr", null);

    if (styleData.hasFill()) {
      Fill fill = styleData.getFill();
      PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, spPrNode, fill, presProps);
    }

    if (styleData.hasStroke()) {
      Stroke stroke = styleData.getStroke();
      PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, spPrNode, stroke, presProps);
    }

  }
}
