/*
 * Converts one chart style XML element into a ChartStyle protobuf builder, one StyleData entry per
 * styled chart element. getChartStyeBuilder looks up each known child element of the style node
 * and passes every match to getStyleData. getStyleData reads the element's shape properties
 * through getFill and the shared stroke, shape and portion importers from PPTXImportFactory. The
 * XPath expressions are compiled once in the constructor and reused by every later call, so the
 * constructor must run before either method. A single data point, data point line or marker entry
 * can be expanded into six copies, one per scheme colour.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields;

import com.zoho.chart.ChartStyleProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.ReferenceProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.ThemeReferenceProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.Map;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An instance holds compiled XPathExpression objects as mutable fields; JAXP does not make those
 * thread-safe, so one instance should not be shared across threads evaluating at once.
 */
public class PPTXChartStyleImporter {

  public static Logger logger = Logger.getLogger(PPTXTableStyleImporter.class.getName());

  /**
   * Comes from XMLNodeUtil.getXPath; the cs and a prefixes in the paths below only match if that
   * XPath's namespace context binds them.
   */
  XPath xpath = null;

  String styleIdPath = "@styleId";
  /**
   * Each element path is a single relative child step, so it only matches direct children of the
   * node it is evaluated against.
   */
  String axisPath = "cs:axis";
  String axisTitlePath = "cs:axisTitle";
  String chartAreaPath = "cs:chartArea";
  String catAxisPath = "cs:categoryAxis";
  String valAxisPath = "cs:valueAxis";
  String serAxisPath = "cs:seriesAxis";

  String dropLinePath = "cs:dropLine";
  String hiLowLinePath = "cs:hiLoLine";
  String leaderLinePath = "cs:leaderLine";

  String dataLabelPath = "cs:dataLabel";
  String dataTablePath = "cs:dataTable";
  String downBarPath = "cs:downBar";
  String floorPath = "cs:floor";
  String legendPath = "cs:legend";

  String majorGridPath = "cs:gridlineMajor";
  String minorGridPath = "cs:gridlineMinor";
  String otherLinePath = "cs:otherLines";
  String serLinePath = "cs:seriesLine";
  String plotAreaPath = "cs:plotArea";
  String upBarPath = "cs:upBar";
  String wallPath = "cs:wall";
  String titlePath = "cs:title";

  /**
   * These three can occur more than once and are evaluated as node sets; every other element path
   * is read as a single node.
   */
  String dataPointsPath = "cs:dataPoint";
  String dataPointLinesPath = "cs:dataPointLine";
  String dataPointMarkerPath = "cs:dataPointMarker";

  String spPrPath = "cs:spPr";
  /**
   * Selects an attribute rather than an element; getStyleData reads it as a boolean, so only its
   * presence matters.
   */
  String fillFadePath = "a:fillFade/@val";
  String strokFadePath = "a:lnFade/@val";
  /**
   * Matches any child whose qualified name contains "Fill", such as a:solidFill or a:noFill, and
   * the NODE evaluation takes the first one in document order.
   */
  String fillNodePath = "./*[contains(name(),'Fill')]";
  String lineNodePath = "a:ln";
  /**
   * Picks the first child of a fill whose qualified name contains "Clr" as the colour node passed
   * to the colour importer.
   */
  String colorPath = "./*[contains(name(),'Clr')]";
  String lnRefPath = "cs:lnRef";
  String defPrPath = "cs:defRPr";

  XPathExpression axisExpr = null;
  XPathExpression axisTitleExpr = null;
  XPathExpression dataPointMarkerExpr = null;
  XPathExpression dataPointLinesExpr = null;
  XPathExpression dataPointsExpr = null;
  XPathExpression titleExpr = null;
  XPathExpression wallExpr = null;
  XPathExpression upBarExpr = null;
  XPathExpression plotAreaExpr = null;
  XPathExpression otherLineExpr = null;
  XPathExpression serLineExpr = null;
  XPathExpression minorGridExpr = null;
  XPathExpression majorGridExpr = null;
  XPathExpression legendExpr = null;
  XPathExpression floorExpr = null;
  XPathExpression downBarExpr = null;
  XPathExpression dataTableExpr = null;
  XPathExpression dataLabelExpr = null;
  XPathExpression chartAreaExpr = null;
  XPathExpression catAxisExpr = null;
  XPathExpression valAxisExpr = null;
  XPathExpression serAxisExpr = null;
  XPathExpression dropLineExpr = null;
  XPathExpression hiLowLnExpr = null;
  XPathExpression leaderLineExpr = null;

  XPathExpression styleIdExpr = null;

  XPathExpression spPrExpr          = null;
  XPathExpression fillExpr          = null;
  XPathExpression fillFadeExpr      = null;
  XPathExpression strokFadeExpr     = null;

  XPathExpression lineExpr          = null;
  XPathExpression colorExpr         = null;
  XPathExpression lnRefExpr         = null;
  XPathExpression defPrExpr         = null;

  /**
   * Compiles every path into its expression field; an exception thrown during this is caught and
   * dropped, so the expressions compiled before it keep their values and the rest stay null.
   */
  public PPTXChartStyleImporter() {
    try {
      xpath = XMLNodeUtil.getXPath();

      axisTitleExpr = xpath.compile(axisTitlePath);
      dataPointMarkerExpr = xpath.compile(dataPointMarkerPath);
      dataPointLinesExpr = xpath.compile(dataPointLinesPath);
      dataPointsExpr = xpath.compile(dataPointsPath);
      titleExpr = xpath.compile(titlePath);
      axisExpr  = xpath.compile(axisPath);

      wallExpr = xpath.compile(wallPath);
      upBarExpr = xpath.compile(upBarPath);
      plotAreaExpr = xpath.compile(plotAreaPath);
      otherLineExpr = xpath.compile(otherLinePath);
      serLineExpr = xpath.compile(serLinePath);
      minorGridExpr = xpath.compile(minorGridPath);
      majorGridExpr = xpath.compile(majorGridPath);
      legendExpr = xpath.compile(legendPath);
      floorExpr = xpath.compile(floorPath);
      downBarExpr = xpath.compile(downBarPath);

      dataTableExpr = xpath.compile(dataTablePath);
      dataLabelExpr = xpath.compile(dataLabelPath);
      chartAreaExpr = xpath.compile(chartAreaPath);

      catAxisExpr = xpath.compile(catAxisPath);
      valAxisExpr = xpath.compile(valAxisPath);
      serAxisExpr = xpath.compile(serAxisPath);
      dropLineExpr = xpath.compile(dropLinePath);
      hiLowLnExpr = xpath.compile(hiLowLinePath);
      leaderLineExpr = xpath.compile(leaderLinePath);

      styleIdExpr = xpath.compile(styleIdPath);

      spPrExpr            = xpath.compile(spPrPath);
      fillExpr            = xpath.compile(fillNodePath);
      fillFadeExpr            = xpath.compile(fillFadePath);
      strokFadeExpr            = xpath.compile(strokFadePath);

      lineExpr            = xpath.compile(lineNodePath);
      colorExpr           = xpath.compile(colorPath);
      lnRefExpr           = xpath.compile(lnRefPath);
      defPrExpr           = xpath.compile(defPrPath);
    } catch (Exception ex) {

    }
  }

  /**
   * Fills a builder for every element found under styleNode and returns it unbuilt, so the caller
   * can still change it. Elements that are absent leave their field unset, and presProps is passed
   * unchanged to every importer call.
   */
  public ChartStyleProtos.ChartStyle.Builder getChartStyeBuilder(Node styleNode, Map presProps) throws Exception {
    ChartStyleProtos.ChartStyle.Builder chartStylObj = ChartStyleProtos.ChartStyle.newBuilder();

    // NODE evaluation returns only the first matching child, so a repeated element contributes a
    // single entry.
    Node axisNode = (Node) axisExpr.evaluate(styleNode, XPathConstants.NODE);
    if(axisNode != null) {
      chartStylObj.setAxis(getStyleData(axisNode, presProps));
    }

    Node axTitleNode = (Node) axisTitleExpr.evaluate(styleNode, XPathConstants.NODE);
    if(axTitleNode != null) {
      chartStylObj.setAxisTitle(getStyleData(axTitleNode, presProps));
    }

    Node chartAreaNode = (Node) chartAreaExpr.evaluate(styleNode, XPathConstants.NODE);
    if(chartAreaNode != null) {
      chartStylObj.setChartArea(getStyleData(chartAreaNode, presProps));
    }

    Node dLblNode = (Node) dataLabelExpr.evaluate(styleNode, XPathConstants.NODE);
    if(dLblNode != null) {
      chartStylObj.setDataLabels(getStyleData(dLblNode, presProps));
    }

    Node dTblNode = (Node) dataTableExpr.evaluate(styleNode, XPathConstants.NODE);
    if(dTblNode != null) {
      chartStylObj.setDataTable(getStyleData(dTblNode, presProps));
    }

    Node dwnBarNode = (Node) downBarExpr.evaluate(styleNode, XPathConstants.NODE);
    if(dwnBarNode != null) {
      chartStylObj.setDownBars(getStyleData(dwnBarNode, presProps));
    }

    Node floorNode = (Node) floorExpr.evaluate(styleNode, XPathConstants.NODE);
    if(floorNode != null) {
      chartStylObj.setFloor(getStyleData(floorNode, presProps));
    }

    Node legendNode = (Node) legendExpr.evaluate(styleNode, XPathConstants.NODE);
    if(legendNode != null) {
      chartStylObj.setLegend(getStyleData(legendNode, presProps));
    }

    Node majrGridNode = (Node) majorGridExpr.evaluate(styleNode, XPathConstants.NODE);
    if(majrGridNode != null) {
      chartStylObj.setMajorGridlines(getStyleData(majrGridNode, presProps));
    }

    Node minrGridNode = (Node) minorGridExpr.evaluate(styleNode, XPathConstants.NODE);
    if(minrGridNode != null) {
      chartStylObj.setMinorGridlines(getStyleData(minrGridNode, presProps));
    }

    // seriesLine is consulted only when otherLines is absent, and both go into the same otherLines
    // field; when both exist, seriesLine is ignored.
    Node othrLineNode = (Node) otherLineExpr.evaluate(styleNode, XPathConstants.NODE);
    if(othrLineNode != null) {
      chartStylObj.setOtherLines(getStyleData(othrLineNode, presProps));
    } else {
      Node serLineNode = (Node) serLineExpr.evaluate(styleNode, XPathConstants.NODE);
      if(serLineNode != null) {
        chartStylObj.setOtherLines(getStyleData(serLineNode, presProps));
      }
    }

    Node plotAreaNode = (Node) plotAreaExpr.evaluate(styleNode, XPathConstants.NODE);
    if(plotAreaNode != null) {
      chartStylObj.setPlotArea(getStyleData(plotAreaNode, presProps));
    }

    Node upBarNode = (Node) upBarExpr.evaluate(styleNode, XPathConstants.NODE);
    if(upBarNode != null) {
      chartStylObj.setUpBars(getStyleData(upBarNode, presProps));
    }

    Node wallNode = (Node) wallExpr.evaluate(styleNode, XPathConstants.NODE);
    if(wallNode != null) {
      chartStylObj.setWalls(getStyleData(wallNode, presProps));
    }

    Node titleNode = (Node) titleExpr.evaluate(styleNode, XPathConstants.NODE);
    if(titleNode != null) {
      chartStylObj.setChartTitle(getStyleData(titleNode, presProps));
    }

    // Axes, drop lines, hi-lo lines and leader lines are repeated fields, but each receives at
    // most one entry here because only the first matching node is read.
    Node catAxisNode = (Node) catAxisExpr.evaluate(styleNode, XPathConstants.NODE);
    if(catAxisNode != null) {
      chartStylObj.addCategoryAxis(getStyleData(catAxisNode, presProps));
    }

    Node valAxisNode = (Node) valAxisExpr.evaluate(styleNode, XPathConstants.NODE);
    if(valAxisNode != null) {
      chartStylObj.addValueAxis(getStyleData(valAxisNode, presProps));
    }

    Node serAxisNode = (Node) serAxisExpr.evaluate(styleNode, XPathConstants.NODE);
    if(serAxisNode != null) {
      chartStylObj.addSeriesAxis(getStyleData(serAxisNode, presProps));
    }


    Node dropLnNode = (Node) dropLineExpr.evaluate(styleNode, XPathConstants.NODE);
    if(dropLnNode != null) {
      chartStylObj.addDropLines(getStyleData(dropLnNode, presProps));
    }

    Node hiLoLnNode = (Node) hiLowLnExpr.evaluate(styleNode, XPathConstants.NODE);
    if(hiLoLnNode != null) {
      chartStylObj.addHiLowLine(getStyleData(hiLoLnNode, presProps));
    }

    Node leaderLineNode = (Node) leaderLineExpr.evaluate(styleNode, XPathConstants.NODE);
    if(leaderLineNode != null) {
      chartStylObj.addLeaderLine(getStyleData(leaderLineNode, presProps));
    }

    // With two or more dataPoint nodes each is added as it is; only a single node can be expanded
    // into per-colour copies. Zero nodes adds nothing.
    NodeList dtPtNodes = (NodeList) dataPointsExpr.evaluate(styleNode, XPathConstants.NODESET);
    int ptLen = dtPtNodes.getLength();
    if(ptLen > 1) {
      for(int i = 0; i < ptLen; i++) {
        Node dtPtNode = dtPtNodes.item(i);
        chartStylObj.addDataPoint(getStyleData(dtPtNode, presProps));
      }
    } else if(ptLen == 1){

      Node dtPtNode = dtPtNodes.item(0);
      if(dtPtNode != null) {


        ChartStyleProtos.ChartStyle.StyleData.Builder styleData = getStyleData(dtPtNode, presProps);
        if(styleData.hasThemeRef()) {
          ThemeReferenceProtos.ThemeReference.Builder themeRef = styleData.getThemeRef().toBuilder();
          if(themeRef.hasFillRef()) {
            ReferenceProtos.Reference.Builder ref = themeRef.getFillRef().toBuilder();
            // With exactly one data point and a fill colour that has no RGB values or is of type
            // A1, that one style becomes six entries, each given its own scheme colour. If the
            // theme reference has no fill reference, or its colour is already set, the style is
            // added once as it is.
            if(ref.getColor().getRgbCount() == 0 || ref.getColor().getType() == ColorProtos.Color.ColorReference.A1) {
              // A single style without a fixed colour is expanded into one entry per scheme colour
              for(int j = 0; j < 6; j++) {
                // Each copy starts from a clone of the single style, so fill, stroke, patterns and
                // default text props carry over and only the fill reference colour differs.
                ChartStyleProtos.ChartStyle.StyleData.Builder dtPtStyleData = styleData.clone();
                ThemeReferenceProtos.ThemeReference.Builder dtPtThemeRef = dtPtStyleData.getThemeRef().toBuilder();
                ReferenceProtos.Reference.Builder dtPtRef = themeRef.getFillRef().toBuilder();
                // The loop passes the numbers 5 through 10 to valueOf: j = 0 gives valueOf(5) and
                // j = 5 gives valueOf(10), and each enum value is turned into a scheme colour.
                ColorProtos.Color.ColorReference clrRef = ColorProtos.Color.ColorReference.valueOf(j+5);
                ColorProtos.Color.Builder color = ConversionProtoUtil.getSchemeColor(clrRef);
                dtPtRef.setColor(color);
                dtPtThemeRef.setFillRef(dtPtRef);
                dtPtStyleData.setThemeRef(dtPtThemeRef);
                chartStylObj.addDataPoint(dtPtStyleData);
              }
            } else {
              chartStylObj.addDataPoint(styleData);
            }
          } else {
            chartStylObj.addDataPoint(styleData);
          }
        } else {
          chartStylObj.addDataPoint(styleData);
        }

      }
    }

    // Same one-versus-many handling as data points, but added to the data point line list.
    NodeList dtPtLineNodes = (NodeList) dataPointLinesExpr.evaluate(styleNode, XPathConstants.NODESET);
    int ptLnLen = dtPtLineNodes.getLength();
    if(ptLnLen > 1) {
      for(int j = 0; j < ptLnLen; j++) {
        Node dtPtLnNode = dtPtLineNodes.item(j);
        chartStylObj.addDataPointLine(getStyleData(dtPtLnNode, presProps));
      }
    } else if(ptLnLen == 1){
      Node dtPtLnNode = dtPtLineNodes.item(0);
      ChartStyleProtos.ChartStyle.StyleData.Builder styleData = getStyleData(dtPtLnNode, presProps);
      if(styleData.hasThemeRef()) {
        ThemeReferenceProtos.ThemeReference.Builder themeRef = styleData.getThemeRef().toBuilder();
        if(themeRef.hasFillRef()) {
          // The guard checks for a fill reference, while the colour test and the replaced value
          // both use the stroke reference.
          ReferenceProtos.Reference.Builder ref = themeRef.getStrokeRef().toBuilder();
          if(ref.getColor().getRgbCount() == 0 || ref.getColor().getType() == ColorProtos.Color.ColorReference.A1) {
            for(int j = 0; j < 6; j++) {
              ChartStyleProtos.ChartStyle.StyleData.Builder dtPtStyleData = styleData.clone();
              ThemeReferenceProtos.ThemeReference.Builder dtPtThemeRef = dtPtStyleData.getThemeRef().toBuilder();
              ReferenceProtos.Reference.Builder dtPtRef = themeRef.getStrokeRef().toBuilder();
              ColorProtos.Color.ColorReference clrRef = ColorProtos.Color.ColorReference.valueOf(j+5);
              ColorProtos.Color.Builder color = ConversionProtoUtil.getSchemeColor(clrRef);
              dtPtRef.setColor(color);
              // Each of the six copies gets the stroke reference with one scheme colour, and the
              // fill reference is left as cloned.
              dtPtThemeRef.setStrokeRef(dtPtRef);
              dtPtStyleData.setThemeRef(dtPtThemeRef);
              chartStylObj.addDataPointLine(dtPtStyleData);
            }
          } else {
            chartStylObj.addDataPointLine(styleData);
          }
        } else {
          chartStylObj.addDataPointLine(styleData);
        }
      } else {
        chartStylObj.addDataPointLine(styleData);
      }
    }

    // Same one-versus-many handling again, now for data point markers.
    NodeList dtPtMarkerNodes = (NodeList) dataPointMarkerExpr.evaluate(styleNode, XPathConstants.NODESET);
    int ptMkrLen = dtPtMarkerNodes.getLength();
    if(ptMkrLen > 1) {
      for(int i = 0; i < ptMkrLen; i++) {
        Node dtPtMkrNode = dtPtMarkerNodes.item(i);

        chartStylObj.addDataPointMarker(getStyleData(dtPtMkrNode, presProps));
      }
    } else if(ptMkrLen == 1){
      Node dtPtMkrNode = dtPtMarkerNodes.item(0);

      ChartStyleProtos.ChartStyle.StyleData.Builder styleData = getStyleData(dtPtMkrNode, presProps);
      if(styleData.hasThemeRef()) {
        ThemeReferenceProtos.ThemeReference.Builder themeRef = styleData.getThemeRef().toBuilder();
        if(themeRef.hasFillRef()) {
          // The colour test reads the stroke reference, while each copy below rebuilds and
          // replaces the fill reference, starting from the original theme reference.
          ReferenceProtos.Reference.Builder ref = themeRef.getStrokeRef().toBuilder();
          if(ref.getColor().getRgbCount() == 0 || ref.getColor().getType() == ColorProtos.Color.ColorReference.A1) {
            for(int j = 0; j < 6; j++) {
              ChartStyleProtos.ChartStyle.StyleData.Builder dtPtStyleData = styleData.clone();
              ThemeReferenceProtos.ThemeReference.Builder dtPtThemeRef = dtPtStyleData.getThemeRef().toBuilder();
              ReferenceProtos.Reference.Builder dtPtRef = themeRef.getFillRef().toBuilder();
              ColorProtos.Color.ColorReference clrRef = ColorProtos.Color.ColorReference.valueOf(j+5);
              ColorProtos.Color.Builder color = ConversionProtoUtil.getSchemeColor(clrRef);
              dtPtRef.setColor(color);
              dtPtThemeRef.setFillRef(dtPtRef);
              dtPtStyleData.setThemeRef(dtPtThemeRef);
              chartStylObj.addDataPointMarker(dtPtStyleData);
            }
          } else {
            chartStylObj.addDataPointMarker(styleData);
          }
        } else {
          chartStylObj.addDataPointMarker(styleData);
        }
      } else {
        chartStylObj.addDataPointMarker(styleData);
      }
    }

    // When nothing matched, the builder is still returned, empty.
    return chartStylObj;
  }

  /**
   * Builds the StyleData for one chart element from up to four sources: the fill and line inside
   * its cs:spPr, fade flags from that same spPr, its theme references, and its cs:defRPr text
   * properties. Each piece is set only when found and not null, so an element without these
   * children yields an empty StyleData.
   */
  private ChartStyleProtos.ChartStyle.StyleData.Builder getStyleData(Node chartEleNode, Map presProps) throws Exception {
    ChartStyleProtos.ChartStyle.StyleData.Builder styleDataObj = ChartStyleProtos.ChartStyle.StyleData.newBuilder();

    Node spPrNode = (Node) spPrExpr.evaluate(chartEleNode, XPathConstants.NODE);
    if(spPrNode != null) {

      // A fill that getFill does not convert comes back as null, and then the fill field stays
      // unset.
      Node fillNode = (Node) fillExpr.evaluate(spPrNode, XPathConstants.NODE);
      if(fillNode != null) {
        FillProtos.Fill.Builder fill = getFill(fillNode, presProps);
        if(fill != null) {
          styleDataObj.setFill(fill);
        }
      }

      Node lineNode = (Node) lineExpr.evaluate(spPrNode, XPathConstants.NODE);
      if(lineNode != null) {
        // An a:ln with no child nodes at all is skipped; any child node, even a whitespace text
        // node, sends it to the stroke importer.
        NodeList chNodes = lineNode.getChildNodes();
        if(chNodes.getLength() > 0) {
          StrokeProtos.Stroke.Builder stroke = PPTXImportFactory.getInstance().getStrokeImporter().getStrokeProp(lineNode, presProps);
          if(stroke != null) {
            styleDataObj.setStroke(stroke);
          }
        }
      }

      // A node set converted to boolean under XPath rules is true when it is not empty, so any
      // a:fillFade with a val attribute gives FADE, whatever the attribute's value. Without spPr
      // neither pattern field is set.
      Boolean fillFade = (Boolean) fillFadeExpr.evaluate(spPrNode, XPathConstants.BOOLEAN);
      ChartStyleProtos.ChartStyle.StyleData.PatternType fillPatern = (fillFade == true) ? ChartStyleProtos.ChartStyle.StyleData.PatternType.FADE : ChartStyleProtos.ChartStyle.StyleData.PatternType.NONE;
      styleDataObj.setFillPattern(fillPatern);

      // Same presence rule as the fill fade, applied to a:lnFade for the stroke pattern.
      Boolean strokFade = (Boolean) strokFadeExpr.evaluate(spPrNode, XPathConstants.BOOLEAN);
      ChartStyleProtos.ChartStyle.StyleData.PatternType strokPatern = (strokFade == true) ? ChartStyleProtos.ChartStyle.StyleData.PatternType.FADE : ChartStyleProtos.ChartStyle.StyleData.PatternType.NONE;
      styleDataObj.setStrokePatern(strokPatern);
    }

    // Theme references are read from the chart element itself, not from its spPr, so they are set
    // even when spPr is missing.
    ThemeReferenceProtos.ThemeReference.Builder themeRef = PPTXImportFactory.getInstance().getShapeImporter().getShapeThemeRef(chartEleNode, presProps);
    if(themeRef != null) {
      styleDataObj.setThemeRef(themeRef);
    }

    // Default run properties are converted by the portion importer and stored as defPrProps.
    Node defPrNode = (Node) defPrExpr.evaluate(chartEleNode, XPathConstants.NODE);
    if(defPrNode != null) {
      PortionPropsProtos.PortionProps.Builder defPr = PPTXImportFactory.getInstance().getPortionImporter().getRunProps(defPrNode, presProps);
      if(defPr != null) {
        styleDataObj.setDefPrProps(defPr);
      }
    }

    return styleDataObj;
  }

  /**
   * Converts only two fill kinds, chosen by the element's local name. solidFill with a colour
   * child becomes a SOLID fill holding the converted colour, and noFill becomes a fill of type
   * NONE with no colour.
   */
  private FillProtos.Fill.Builder getFill(Node fillNode, Map presProps) throws Exception {
    FillProtos.Fill.Builder fill = null;
    String nodeName = fillNode.getLocalName();
    if(nodeName.equals("solidFill")) {
      Node colorNode = (Node) colorExpr.evaluate(fillNode, XPathConstants.NODE);
      // A solidFill without any child whose name contains "Clr" produces no fill at all rather
      // than a colourless solid fill.
      if(colorNode != null){
        ColorProtos.Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(colorNode, presProps);
        fill = FillProtos.Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.SOLID);
        SolidFillProtos.SolidFill.Builder solidFill = SolidFillProtos.SolidFill.newBuilder();
        solidFill.setColor(color);
        fill.setSolid(solidFill);
      }
    } else if(nodeName.equals("noFill")) {
      fill = FillProtos.Fill.newBuilder();
      fill.setType(Fields.FillField.FillType.NONE);
    }

    // Returns null for any other fill name, for example a gradient fill, and for a solidFill
    // without a colour, and the caller then leaves the fill unset.
    return fill;
  }
}
