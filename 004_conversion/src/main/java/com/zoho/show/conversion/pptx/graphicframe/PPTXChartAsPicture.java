/*
 * Converts the chart XML of a presentation graphic frame into JFreeChart charts, then draws the
 * first chart as a PNG picture shape. getChart finds each chart-type element in the plot area and
 * dispatches on its local name to a builder. Each builder fills a JFreeChart dataset from the
 * cached series values, then applies theme colours, axes, gridlines, data labels, title, legend,
 * floor and walls. getChartPicture renders the first chart at the frame's size, stores the image
 * through the converter storage, and returns a picture builder tied to it by a new relationship.
 * The XPath expressions live in static fields that the first constructor call fills, so at least
 * one instance must be constructed before any chart is built. Theme colours come from presProps on
 * each getChart call as a list of ten colours: six accents, then dk1, lt1, dk2 and lt2.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields;

import com.adventnet.zoho.show.server.util.DateUtil;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.GradientFillProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.shape.PPTXShapePropsImporter;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.server.storage.StorageConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.CharacterIterator;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.Axis;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockFrame;
import org.jfree.chart.block.LineBorder;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PieLabelLinkStyle;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.chart.plot.RingPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.AbstractRenderer;
import org.jfree.chart.renderer.AreaRendererEndType;
import org.jfree.chart.renderer.ConeRenderer;
import org.jfree.chart.renderer.CylinderRenderer;
import org.jfree.chart.renderer.DefaultPolarItemRenderer;
import org.jfree.chart.renderer.PolarItemShapeRenderer;
import org.jfree.chart.renderer.PyramidRenderer;
import org.jfree.chart.renderer.StackedConeRenderer;
import org.jfree.chart.renderer.StackedCylinderRenderer;
import org.jfree.chart.renderer.StackedPyramidRenderer;
import org.jfree.chart.renderer.category.AreaRenderer;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.ColumnRenderer3D;
import org.jfree.chart.renderer.category.ConeRenderer3D;
import org.jfree.chart.renderer.category.CylinderRenderer3D;
import org.jfree.chart.renderer.category.PyramidRenderer3D;
import org.jfree.chart.renderer.category.ShowBarRenderer3D;
import org.jfree.chart.renderer.category.StackedAreaRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer3D;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.renderer.xy.CandlestickRenderer;
import org.jfree.chart.renderer.xy.HighLowRenderer;
import org.jfree.chart.renderer.xy.XYBubble3dRenderer;
import org.jfree.chart.renderer.xy.XYBubbleRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYSmoothLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.DefaultHighLowDataset;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.OHLCDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.XYZDataset;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXChartAsPicture {

    /**
     * Instance logger. Failures in the constructor, in each chart branch of getChart, in the floor
     * styling and in the image store are logged at INFO and swallowed, not rethrown.
     */
    public Logger                   logger                      = Logger.getLogger(PPTXChartAsPicture.class.getName());

    /**
     * Shared XPath taken from XMLNodeUtil by the first constructor call. Every path below uses the
     * c:, a: and r: prefixes through it. addItemLabels also compiles per-series paths with it
     * while charts are built, so it must be set before then.
     */
    private static XPath            xpath                       = null;

    /**
     * Relationship id of the chart part that a graphic frame refers to, read relative to the frame
     * node; compiled into relIdExpr.
     */
    private static String           relIdStr                    = "a:graphic/a:graphicData/c:chart/@r:id";

    /**
     * Legend element, evaluated against the chartSpace node. legendPos and legendOverlay are then
     * read relative to the legend node it returns.
     */
    private static String           legendNodePath              = "c:chart/c:legend";

    private static String           legendPos                   = "c:legendPos/@val";

    private static String           legendOverlay               = "c:overlay/@val";

    /**
     * Relative shape-properties child. It is evaluated against many nodes in turn (plot area,
     * series, legend, floor, walls and pie data labels), which is why it is not anchored to one
     * parent.
     */
    private static String           shapeProps                  = "c:spPr";

    /**
     * Title shape properties, evaluated against the c:chart node that chartTitleExpr returns
     * rather than against a c:title node.
     */
    private static String           titleProps                  = "c:title/c:spPr";

    /**
     * Chart-level data-label switches, read against the chart-type node. addItemLabels builds the
     * matching per-series paths itself, one per series index.
     */
    private static String           showValuePath               = "c:dLbls/c:showVal/@val";

    private static String           showSeriesPath              = "c:dLbls/c:showSerName/@val";

    /**
     * Selects every child of c:plotArea whose qualified name contains "Chart", such as c:barChart
     * or c:pie3DChart. A combined chart yields several nodes, and getChart handles each in
     * document order.
     */
    private static String           chartTypeStr                = "c:chart/c:plotArea/*[contains(name(),'Chart')]";

    private static String           isMarkerPath                = "c:marker/@val";

    /**
     * Bar direction, "col" or "bar". For chart types without it, a STRING evaluation of the
     * missing attribute gives an empty string, which no bar branch matches.
     */
    private static String           barDirStr                   = "c:barDir/@val";

    /**
     * Grouping such as standard, clustered, stacked or percentStacked. Before dispatch, getChart
     * replaces it with radarStyle, scatterStyle or ofPieType for those chart types.
     */
    private static String           grpTypePath                 = "c:grouping/@val";

    private static String           radarTypePath               = "c:radarStyle/@val";

    private static String           scatterTypePath             = "c:scatterStyle/@val";

    /**
     * Evaluated as a number, so the value comes from the first matching series in document order.
     * It is NaN when no series has c:explosion.
     */
    private static String           explodedPath                = "c:ser/c:explosion/@val";

    /**
     * Data-point overrides under any series. Each carries its own index and explosion value, read
     * through sectionIdxPath and sectionExplodeValPath.
     */
    private static String           secExplodePath              = "c:ser/*[name()='c:dPt']";

    private static String           sectionIdxPath              = "c:idx/@val";

    private static String           sectionExplodeValPath       = "c:explosion/@val";

    private static String           pieSplitTypePath            = "c:splitType/@val";

    private static String           pieSplitValuePath           = "c:splitPos/@val";

    private static String           gapWidthPath                = "c:gapWidth/@val";

    private static String           secondPieSizePath           = "c:secondPieSize/@val";

    /**
     * First slice angle in degrees. The pie and doughnut builders turn it into a JFreeChart start
     * angle as 90 minus this value.
     */
    private static String           startAngle                  = "c:firstSliceAng/@val";

    /**
     * Doughnut hole size as a whole percentage, e.g. 50, which getDoughnutChart divides by 100.
     */
    private static String           dough_HoleSize              = "c:holeSize/@val";

    private static String           pieTypePath                 = "c:ofPieType/@val";

    private static String           varyColorsPath              = "c:varyColors/@val";

    private static String           pieLabelsPath               = "c:ser/c:dLbls";

    private static String           showPieLabelLines           = "c:showLeaderLines/@val";

    private static String           wireFramePath               = "c:wireframe/@val";

    /**
     * Read from the first series only; it decides the bubble renderer for every series of the
     * chart.
     */
    private static String           bubble3dPath                = "c:ser[1]/c:bubble3D/@val";

    /**
     * Evaluated against chartSpace. A bar chart in the same plot area marks a stock chart as one
     * with volume, and getStockVolumeData reads those bars from the node just before the
     * stock-chart node.
     */
    private static String           isStockVolPath              = "boolean(c:chart/c:plotArea/c:barChart)";

    /**
     * Presence of up/down bars on the stock-chart node selects the candlestick form when there are
     * no volume bars.
     */
    private static String           isStockOpenPath             = "c:upDownBars";

    private static String           scatterRowTypeStr           = "c:ser[1]/c:xVal/*";

    /**
     * All c:ser children of a chart-type node in document order. That position, not c:idx, is the
     * series index used for colours, shapes, properties and the per-series label paths.
     */
    private static String           seriesList                  = "./*[name()='c:ser']";

    private static String           bubbleSizeRangePath         = "c:bubbleSize/c:numRef/c:f/text()";

    /**
     * Markers of every series under the chart-type node. getMarkerShapes pairs the k-th marker
     * found with the k-th series.
     */
    private static String           markerNodePath              = "./*[name()='c:ser']/c:marker";

    private static String           markerTypePath              = "c:symbol/@val";

    private static String           markerSizePath              = "c:size/@val";

    private static String           persAngPath                 = "c:chart/c:view3D/c:perspective/@val";

    private static String           thirdDimDepthPath           = "c:chart/c:view3D/c:depthPercent/@val";

    private static String           thirdDimHeightPath          = "c:chart/c:view3D/c:hPercent/@val";

    private static String           thirdDimGapDepthPath        = "c:chart/c:plotArea/c:area3DChart/c:gapDepth/@val";

    private static String           shapePath                   = "c:shape/@val";

    /**
     * Category, x-value or value sources of the first series. getCategoryNames takes item 0 in
     * document order, so a series with no c:cat or c:xVal supplies its c:val source as the
     * category labels.
     */
    private static String           rowTypeStr                  = "c:ser[1]/*[name()='c:cat' or name()='c:xVal' or name()='c:val']/*";

    /**
     * Format code of a number cache. getNumberFormat uses it to decide whether cached numbers are
     * turned into formatted date text.
     */
    private static String           numFormatPath               = "c:numCache/c:formatCode";

    /**
     * Text of each cached numeric point under a numRef, in document order.
     */
    private static String           numValues                   = "c:numCache/*[name()='c:pt']/c:v/text()";

    /**
     * Text of each cached string point under a strRef, in document order.
     */
    private static String           strValues                   = "c:strCache/*[name()='c:pt']/c:v/text()";

    /**
     * Format code placed directly under a numLit, which has no cache wrapper.
     */
    private static String           valFormatPath               = "c:formatCode";

    /**
     * Points placed directly under a literal element (numLit or strLit), again without a cache
     * wrapper.
     */
    private static String           values                      = "./*[name()='c:pt']/c:v/text()";

    /**
     * Value source of a series: c:val for category charts and c:yVal for scatter and bubble
     * charts. getSeries uses the first match.
     */
    private static String           colTypePath                 = "./*[name()='c:val' or name()='c:yVal']/*";

    /**
     * Source element of a bubble series' sizes; getBubbleSizeValues reads it only when it is a
     * numRef.
     */
    private static String           bubbleSizePath              = "./c:bubbleSize/*";

    private static String           seriesIndex                 = "c:idx/@val";

    private static String           seriesOrder                 = "c:order/@val";

    /**
     * Series name from the cached string reference. A missing name or a name given as a literal
     * yields an empty string, and equal names collide as keys in the category dataset.
     */
    private static String           colHead                     = "c:tx/c:strRef/c:strCache/c:pt/c:v";

    /**
     * Cell formula text for the first series' categories, and below for a series' values or sizes.
     * The cell-name helpers near the end read these; literal data has no formula and gives an
     * empty string.
     */
    private static String           rowValuesStr                = "c:ser[1]/*[name()='c:cat' or name()='c:xVal']/*[name()='c:numRef' or name()='c:strRef']/c:f/text()";

    private static String           colValuesStr                = "./*[name()='c:val' or name()='c:yVal']/*[name()='c:numRef' or name()='c:strRef']/c:f/text()";

    private static String           bubbleSzStr                 = "./c:bubbleSize/*[name()='c:numRef' or name()='c:strRef']/c:f/text()";

    private static String           categoryRangeStr            = "c:ser[1]/*[name()='c:cat' or name()='c:xVal']/*[name()='c:numRef' or name()='c:strRef']/c:f/text()";

    private static String           seriesRangeStr              = "./*[name()='c:val' or name()='c:yVal']/*[name()='c:numRef' or name()='c:strRef']/c:f/text()";

    /**
     * Goes two levels up from a chart-type node, past c:plotArea to c:chart. addChartTitle treats
     * that node as its title context and looks for c:title beneath it.
     */
    private static String           titleText                   = "../..";

    /**
     * Axis siblings of the chart-type node inside c:plotArea. A NODE evaluation returns the first
     * axis of that element type.
     */
    private static String           catAxisNodePath             = "../c:catAx";

    private static String           valAxisNodePath             = "../c:valAx";

    private static String           serAxisNodePath             = "../c:serAx";

    private static String           datAxisNodePath             = "../c:dateAx";

    /**
     * Any axis whose c:axPos is bottom or top, whatever its element name. XY plots use it as the
     * horizontal axis because scatter and bubble charts hold two c:valAx elements that differ only
     * by position.
     */
    private static String           xyCatAxisNodePath           = "../*[contains(name(), 'Ax')]/c:axPos[@val='b' or @val='t']/..";

    /**
     * Axis positioned left or right, used as the vertical axis of XY plots.
     */
    private static String           xyValAxisNodePath           = "../*[contains(name(), 'Ax')]/c:axPos[@val='l' or @val='r']/..";

    /**
     * Rich text of an axis or chart title. A title taken from a cell reference has no c:rich, so
     * no text is found for it.
     */
    private static String           axisText                    = "c:title/c:tx/c:rich";

    /**
     * Boolean of an element path, true only when the gridline element exists; the same holds for
     * the minor gridline and unit tests below.
     */
    private static String           isMajorGridPath             = "boolean(c:majorGridlines)";

    private static String           isMinorGridPath             = "boolean(c:minorGridlines)";

    private static String           majorGridProps              = "c:majorGridlines/c:spPr";

    private static String           minorGridProps              = "c:minorGridlines/c:spPr";

    /**
     * Presence of a fixed major unit. Without it, the category value axis derives tick spacing
     * from its range.
     */
    private static String           isMajorUnitPath             = "boolean(c:majorUnit)";

    private static String           isMinorUnitPath             = "boolean(c:minorUnit)";

    private static String           majorGridUnitPath           = "c:majorUnit/@val";

    private static String           minorGridUnitPath           = "c:minorUnit/@val";

    private static String           isScalePath                 = "boolean(c:scaling)";

    /**
     * Explicit axis bounds from c:scaling. A NUMBER evaluation gives NaN when a bound is absent,
     * and addAxisRange skips NaN.
     */
    private static String           gridMaxValPath              = "c:scaling/c:max/@val";

    private static String           gridMinValPath              = "c:scaling/c:min/@val";

    private static String           axisOrientPath              = "c:scaling/c:orientation/@val";

    private static String           axisLabelPos                = "c:tickLblPos/@val";

    private static String           valAxisCrossBetween         = "c:crossBetween/@val";

    /**
     * Chart-level label position, used as a key into itemLabelPosMap.
     */
    private static String           lblPosPath                  = "c:dLbls/c:dLblPos/@val";

    /**
     * Floor and wall elements, evaluated against chartSpace. Their fills apply only to category
     * plots whose renderer has a matching setter.
     */
    private static String           floorPath                   = "c:chart/c:floor";

    private static String           backWallPath                = "c:chart/c:backWall";

    private static String           sideWallPath                = "c:chart/c:sideWall";

    /**
     * Compiled forms of the paths above. All are static, null until the first constructor call and
     * then shared by every instance, so no builder method can run before an instance has been
     * constructed.
     */
    private static XPathExpression  lblPosExpr                  = null;

    private static XPathExpression  perspectAngExpr             = null;

    private static XPathExpression  thirdDimDepthExpr           = null;

    private static XPathExpression  thirdDimHeightExpr          = null;

    private static XPathExpression  thirdDimGapDepthExpr        = null;

    private static XPathExpression  shapeTypeExpr               = null;

    private static XPathExpression  bubbleSizeRangeExpr         = null;

    private static XPathExpression  markerNodeExpr              = null;

    private static XPathExpression  markerTypeExpr              = null;

    private static XPathExpression  markerSizeExpr              = null;

    private static XPathExpression  chartTitleExpr              = null;

    private static XPathExpression  catAxisExpr                 = null;

    private static XPathExpression  valAxisExpr                 = null;

    private static XPathExpression  serAxisExpr                 = null;

    private static XPathExpression  datAxisExpr                 = null;

    private static XPathExpression  xyCatAxisExpr               = null;

    private static XPathExpression  xyValAxisExpr               = null;

    private static XPathExpression  axisTextExpr                = null;

    private static XPathExpression  isMajorGridExpr             = null;

    private static XPathExpression  isMinorGridExpr             = null;

    private static XPathExpression  majorGridPropsExpr          = null;

    private static XPathExpression  minorGridPropsExpr          = null;

    private static XPathExpression  isMajorUnitExpr             = null;

    private static XPathExpression  isMinorUnitExpr             = null;

    private static XPathExpression  majorGridUnitExpr           = null;

    private static XPathExpression  minorGridUnitExpr           = null;

    private static XPathExpression  isScaleExpr                 = null;

    private static XPathExpression  gridMaxValExpr              = null;

    private static XPathExpression  gridMinValExpr              = null;

    private static XPathExpression  axisOrientExpr              = null;

    private static XPathExpression  axisLabelPosExpr            = null;

    private static XPathExpression  axisCrossBwExpr             = null;

    private static XPathExpression  barDirExpr                  = null;

    private static XPathExpression  grpTypeExpr                 = null;

    private static XPathExpression  isMarkerExpr                = null;

    private static XPathExpression  radarTypeExpr               = null;

    private static XPathExpression  scatterTypeExpr             = null;

    private static XPathExpression  varyColorExpr               = null;

    private static XPathExpression  seriesIndexExpr             = null;

    private static XPathExpression  seriesOrderExpr             = null;

    private static XPathExpression  colHeadExpr                 = null;

    private static XPathExpression  rowValuesExpr               = null;

    private static XPathExpression  colValuesExpr               = null;

    private static XPathExpression  seriesRangeExpr             = null;

    private static XPathExpression  categoryRangeExpr           = null;

    private static XPathExpression  bubbleSzExpr                = null;

    private static XPathExpression  rowTypeExpr                 = null;

    private static XPathExpression  numFormatExpr               = null;

    private static XPathExpression  valFormatExpr               = null;

    private static XPathExpression  valuesExpr                  = null;

    private static XPathExpression  numValuesExpr               = null;

    private static XPathExpression  strValuesExpr               = null;

    private static XPathExpression  colTypeExpr                 = null;

    private static XPathExpression  bubbleSizeExpr              = null;

    private static XPathExpression  seriesListExpr              = null;

    private static XPathExpression  chartTypeExpr               = null;

    private static XPathExpression  relIdExpr                   = null;

    private static XPathExpression  pieTypeExpr                 = null;

    private static XPathExpression  explosionExpr               = null;

    private static XPathExpression  secExplodeListExpr          = null;

    private static XPathExpression  sectionIdxExpr              = null;

    private static XPathExpression  sectionExplodeValExpr       = null;

    private static XPathExpression  pieSplitTypeExpr            = null;

    private static XPathExpression  pieSplitValueExpr           = null;

    private static XPathExpression  gapWidthExpr                = null;

    private static XPathExpression  pieLabelsExpr               = null;

    private static XPathExpression  showPieLabelLinesExpr       = null;

    private static XPathExpression  secondPieSizeExpr           = null;

    private static XPathExpression  startAngleExpr              = null;

    private static XPathExpression  dough_HoleSizeExpr          = null;

    private static XPathExpression  wireFrameExpr               = null;

    private static XPathExpression  bubble3dExpr                = null;

    private static XPathExpression  isStockVolExpr              = null;

    private static XPathExpression  isStockOpenExpr             = null;

    private static XPathExpression  showValueExpr               = null;

    private static XPathExpression  showSerNameExpr             = null;

    private static XPathExpression  legendNodeExpr              = null;

    private static XPathExpression  legendPosExpr               = null;

    private static XPathExpression  legendOverlayExpr           = null;

    private static XPathExpression  shapePropsExpr              = null;

    private static XPathExpression  titlePropsExpr              = null;

    private static XPathExpression  floorNodeExpr               = null;

    private static XPathExpression  sideWallNodeExpr            = null;

    private static XPathExpression  backWallNodeExpr            = null;

    /**
     * Runs of 'd' in a date format code. getDateFormat turns the first run longer than two into
     * day-of-week letters.
     */
    private static Pattern          datePattern                 = Pattern.compile("d+");

    private static Pattern          monthPattern                = Pattern.compile("M+");

    /**
     * Runs of lowercase 'm', which format codes use for both months and minutes. getDateFormat
     * decides which by looking at the character before the run.
     */
    private static Pattern          m_p                         = Pattern.compile("m+");

    /**
     * Maps a c:dLblPos value to a label position for category renderers. initItemLabelPosition
     * fills it once; any value without an entry, e.g. "bestFit", gets null from get.
     */
    static Map<String, ItemLabelPosition>  itemLabelPosMap             = new HashMap<String, ItemLabelPosition>();

    /**
     * Title and axis labels handed as null to every ChartFactory call. The chart title and axis
     * labels are set afterwards from the chart XML.
     */
    private static String           title                       = null;

    private static String           rowLabel                    = null;

    private static String           colLabel                    = null;

    private static boolean          legend                      = true;                  // all the charts will have legend view

    /**
     * Tooltip and URL generators are off; in this class the charts are only drawn into an image by
     * getChartPicture.
     */
    private static boolean          tooltips                    = false;

    private static boolean          urls                        = false;

    /**
     * Orientation given to every factory call. It stays vertical; horizontal bars come from
     * changing the plot orientation afterwards in getBarChart and getShape.
     */
    PlotOrientation                 dir                         = PlotOrientation.VERTICAL;

    /**
     * Set only after every expression has compiled and the label map is filled. A construction
     * that throws part way leaves it false, and the next construction compiles everything again.
     */
    private static boolean          initialized                 = false;

    /**
     * Compiles every path into the static expression fields on the first successful call and
     * returns at once on later calls. Exceptions are logged, not thrown, so a failed construction
     * still hands back an object whose builder calls then fail on the null expressions.
     */
    public PPTXChartAsPicture() {
        try {
            if (initialized) {
                return;
            }

            xpath = XMLNodeUtil.getXPath();

            chartTypeExpr = xpath.compile(chartTypeStr);

            // chart parameters
            legendNodeExpr = xpath.compile(legendNodePath);
            legendPosExpr = xpath.compile(legendPos);
            legendOverlayExpr = xpath.compile(legendOverlay);
            shapePropsExpr = xpath.compile(shapeProps);
            titlePropsExpr = xpath.compile(titleProps);

            isMarkerExpr = xpath.compile(isMarkerPath);
            barDirExpr = xpath.compile(barDirStr);
            grpTypeExpr = xpath.compile(grpTypePath);
            radarTypeExpr = xpath.compile(radarTypePath);
            scatterTypeExpr = xpath.compile(scatterTypePath);
            bubbleSizeRangeExpr = xpath.compile(bubbleSizeRangePath);
            varyColorExpr = xpath.compile(varyColorsPath);
            markerNodeExpr = xpath.compile(markerNodePath);
            markerTypeExpr = xpath.compile(markerTypePath);
            markerSizeExpr = xpath.compile(markerSizePath);
            seriesListExpr = xpath.compile(seriesList);
            rowTypeExpr = xpath.compile(rowTypeStr);
            numFormatExpr = xpath.compile(numFormatPath);
            valFormatExpr = xpath.compile(valFormatPath);
            valuesExpr = xpath.compile(values);
            numValuesExpr = xpath.compile(numValues);
            strValuesExpr = xpath.compile(strValues);
            colTypeExpr = xpath.compile(colTypePath);
            bubbleSizeExpr = xpath.compile(bubbleSizePath);
            seriesIndexExpr = xpath.compile(seriesIndex);
            seriesOrderExpr = xpath.compile(seriesOrder);
            colHeadExpr = xpath.compile(colHead);
            rowValuesExpr = xpath.compile(rowValuesStr);
            colValuesExpr = xpath.compile(colValuesStr);
            seriesRangeExpr = xpath.compile(seriesRangeStr);
            categoryRangeExpr = xpath.compile(categoryRangeStr);
            bubbleSzExpr = xpath.compile(bubbleSzStr);

            // chart axis labels
            chartTitleExpr = xpath.compile(titleText);
            catAxisExpr = xpath.compile(catAxisNodePath);
            valAxisExpr = xpath.compile(valAxisNodePath);
            serAxisExpr = xpath.compile(serAxisNodePath);
            datAxisExpr = xpath.compile(datAxisNodePath);
            xyCatAxisExpr = xpath.compile(xyCatAxisNodePath);
            xyValAxisExpr = xpath.compile(xyValAxisNodePath);
            axisTextExpr = xpath.compile(axisText);
            isMajorGridExpr = xpath.compile(isMajorGridPath);
            isMinorGridExpr = xpath.compile(isMinorGridPath);
            majorGridPropsExpr = xpath.compile(majorGridProps);
            minorGridPropsExpr = xpath.compile(minorGridProps);
            isMajorUnitExpr = xpath.compile(isMajorUnitPath);
            isMinorUnitExpr = xpath.compile(isMinorUnitPath);
            majorGridUnitExpr = xpath.compile(majorGridUnitPath);
            minorGridUnitExpr = xpath.compile(minorGridUnitPath);
            isScaleExpr = xpath.compile(isScalePath);
            gridMaxValExpr = xpath.compile(gridMaxValPath);
            gridMinValExpr = xpath.compile(gridMinValPath);
            axisOrientExpr = xpath.compile(axisOrientPath);
            axisLabelPosExpr = xpath.compile(axisLabelPos);
            axisCrossBwExpr = xpath.compile(valAxisCrossBetween);

            relIdExpr = xpath.compile(relIdStr);
            startAngleExpr = xpath.compile(startAngle);
            dough_HoleSizeExpr = xpath.compile(dough_HoleSize);
            pieTypeExpr = xpath.compile(pieTypePath);
            explosionExpr = xpath.compile(explodedPath);
            secExplodeListExpr = xpath.compile(secExplodePath);
            sectionIdxExpr = xpath.compile(sectionIdxPath);
            sectionExplodeValExpr = xpath.compile(sectionExplodeValPath);
            pieSplitTypeExpr = xpath.compile(pieSplitTypePath);
            pieSplitValueExpr = xpath.compile(pieSplitValuePath);
            gapWidthExpr = xpath.compile(gapWidthPath);
            secondPieSizeExpr = xpath.compile(secondPieSizePath);
            pieLabelsExpr = xpath.compile(pieLabelsPath);
            showPieLabelLinesExpr = xpath.compile(showPieLabelLines);
            wireFrameExpr = xpath.compile(wireFramePath);
            bubble3dExpr = xpath.compile(bubble3dPath);
            isStockVolExpr = xpath.compile(isStockVolPath);
            isStockOpenExpr = xpath.compile(isStockOpenPath);

            perspectAngExpr = xpath.compile(persAngPath);
            thirdDimDepthExpr = xpath.compile(thirdDimDepthPath);
            thirdDimHeightExpr = xpath.compile(thirdDimHeightPath);
            thirdDimGapDepthExpr = xpath.compile(thirdDimGapDepthPath);

            shapeTypeExpr = xpath.compile(shapePath);
            showValueExpr = xpath.compile(showValuePath);
            showSerNameExpr = xpath.compile(showSeriesPath);
            lblPosExpr = xpath.compile(lblPosPath);
            floorNodeExpr = xpath.compile(floorPath);
            sideWallNodeExpr = xpath.compile(sideWallPath);
            backWallNodeExpr = xpath.compile(backWallPath);
            initItemLabelPosition();
            initialized = true;
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
        }
    }

    /**
     * Fills positions for four c:dLblPos values: ctr, inEnd, inBase and outEnd. Each pairs an
     * outside item-label anchor with a text anchor; values such as t, b, l and r get no entry.
     */
    private void initItemLabelPosition() {

        itemLabelPosMap.put("ctr", new ItemLabelPosition(ItemLabelAnchor.OUTSIDE6, TextAnchor.BOTTOM_CENTER));
        itemLabelPosMap.put("inEnd", new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_RIGHT));
        itemLabelPosMap.put("inBase", new ItemLabelPosition(ItemLabelAnchor.OUTSIDE8, TextAnchor.BOTTOM_LEFT));
        itemLabelPosMap.put("outEnd", new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3, TextAnchor.BOTTOM_LEFT));
    }

    /**
     * Walks the frame's children. nvGraphicFramePr gives the non-visual properties, and xfrm gives
     * the size at which the first chart is drawn, PNG-encoded and stored. presProps must supply
     * "picRels", "owner" and "docId". The result carries a user-defined picture value, a rectangle
     * geometry and the frame transform. It is null when no image was stored.
     */
    public PictureProtos.Picture.Builder getChartPicture(Node grFrameNode, String layout, SlideTypeProtos.SlideType slideType, List<JFreeChart> jFreeCharts, Map presProps) throws Exception {

        // The new relationship is appended to this caller-owned list at the end, so the list must
        // be mutable.
        List<RelationshipProtos.Relationship.Builder> picRels = (List<RelationshipProtos.Relationship.Builder>) presProps.get("picRels");
        // Only the first chart is drawn; an empty list throws IndexOutOfBoundsException here.
        JFreeChart chart = jFreeCharts.get(0);

        // One random id serves as both the relationship id and the picture value id, which links
        // the picture to the stored image key.
        String imageUID = UUID.randomUUID().toString();
        Long picKey = null;

        PropertiesProtos.Properties.Builder props = PropertiesProtos.Properties.newBuilder();

        PictureProtos.Picture.Builder pic = PictureProtos.Picture.newBuilder();
        NodeList chNodes = grFrameNode.getChildNodes();
        int len = chNodes.getLength();
        for (int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();

            if (nodeName.equals("nvGraphicFramePr")) {

                // The graphic frame importer builds the picture's non-visual properties from this
                // child, with layout and slide type as context.
                pic.setNvOProps(PPTXImportFactory.getInstance().getGraphicFrameImporter().getNonVisualPicProps(chNode, layout, slideType, presProps));
            }
            else if (nodeName.equals("xfrm")) {
                // The transform is read from the whole frame node, not from the xfrm child.
                TransformProtos.Transform.Builder xfrm = PPTXImportFactory.getInstance().getGraphicFrameImporter().getFrameTransforms(grFrameNode);
                // Width and height are cast to int and used as the image size in pixels. For
                // example, 320.7 by 240.2 gives a 320 by 240 image; a zero size makes
                // createBufferedImage fail.
                int width = (int) xfrm.getDim().getWidth();
                int height = (int) xfrm.getDim().getHeight();

                BufferedImage img = chart.createBufferedImage(width, height);

                UserInfo ownerInfo = (UserInfo) presProps.get("owner");
                Long docId = (Long) presProps.get("docId");

                String format = "png";
                ByteArrayInputStream bis = null;
                try {
                    long st = System.currentTimeMillis();
                    ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
                    ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    // Turns off the ImageIO disk cache so the PNG is encoded wholly in memory.
                    // This setting is global to ImageIO, not local to this call.
                    ImageIO.setUseCache(false);
                    ImageIO.write(img, format, baos);

                    baos.flush();
                    byte[] barr = baos.toByteArray();
                    bis = new ByteArrayInputStream(barr);

                    // Storage returns the key of the stored image, which becomes the relationship
                    // key below.
                    picKey = store.addMultiMedia(ownerInfo, docId, format, bis);
                    barr = null;
                }
                catch (Exception e) {
                    logger.log(Level.INFO, "Exception: {0} ", new String[] { IOUtil.getExceptionAsString(e) });
                }
                finally {
                    if (bis != null) {
                        try {
                            bis.close();
                        }
                        catch (Exception exp) {
                            logger.log(Level.INFO, "Exception: {0} ", new String[] { IOUtil.getExceptionAsString(exp) });
                        }
                    }
                }
                props.setTransform(xfrm);
            }
        }

        // No picture is built without a stored image, e.g. when the frame has no xfrm child or
        // storage failed.
        if (picKey == null) {
            return null;
        }

        RelationshipProtos.Relationship.Builder picRel = RelationshipProtos.Relationship.newBuilder();
        picRel.setKey(String.valueOf(picKey));
        picRel.setId(imageUID);

        picRels.add(picRel);

        PictureValueProtos.PictureValue.Builder picVal = PictureValueProtos.PictureValue.newBuilder();

        picVal.setId(imageUID);
        // Marks the value as user-defined and gives it the same id as the relationship added
        // above.
        picVal.setType(PictureValueProtos.PictureValue.PictureType.USERDEFINED);

        pic.setValue(picVal);

        // The picture always gets a plain rectangle preset geometry.
        ShapeGeometryProtos.ShapeGeometry.Builder geom = ShapeGeometryProtos.ShapeGeometry.newBuilder();

        geom.setType(Fields.GeometryField.ShapeGeometryType.PRESET);

        PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();

        preset.setType(Fields.GeometryField.PresetShapeGeometry.RECT);

        geom.setPreset(preset);

        props.setGeom(geom);

        pic.setProps(props);

        return pic;
    }

    /**
     * Builds one JFreeChart per chart-type element of the plot area. Unknown types are skipped, as
     * are those whose builder returns null or throws. Each built chart gets a white plot
     * background, then plot-area styling, legend, floor, side wall and back wall in that order.
     * The returned list may be empty.
     */
    public List<JFreeChart> getChart(Node chartSpaceNode, Map presProps) throws Exception {

        NodeList chartTypesList = (NodeList) chartTypeExpr.evaluate(chartSpaceNode, XPathConstants.NODESET);
        int chartLen = chartTypesList.getLength();
        List<JFreeChart> charts = new ArrayList<JFreeChart>();

        // Theme colours are resolved once per call. Indices 0 to 5 hold the accents and 6 to 9 the
        // dark and light colours, which is what getColorValues expects.
        List<Color> themeColors = getThemeColors(presProps);

        for (int j = 0; j < chartLen; j++) {
            try {
                Node chartTypeNode = chartTypesList.item(j);
                String chartType = chartTypeNode.getLocalName();
                // Bar direction, grouping and marker flag are read for every chart type. Types
                // that lack them get empty strings or false.
                String barDir = (String) barDirExpr.evaluate(chartTypeNode, XPathConstants.STRING);
                String grpType = (String) grpTypeExpr.evaluate(chartTypeNode, XPathConstants.STRING);
                boolean isMarker = (boolean) isMarkerExpr.evaluate(chartTypeNode, XPathConstants.BOOLEAN);

                JFreeChart chart = null;

                logger.info("The chart Type is " + chartType + " grpType is " + grpType + " isMarker " + isMarker + " barDir " + barDir);
                boolean is3d = false;

                if (chartType.equals("barChart")) {
                    if (barDir.equals("col")) {
                        // In a plot area with more than one chart type, vertical bar charts are
                        // not built. For a stock chart with volume, getStockVolumeData reads those
                        // bars instead.
                        if (chartLen > 1) {
                            continue;
                        }
                        chart = getColumnChart(chartTypeNode, grpType, themeColors, presProps);

                    }
                    else if (barDir.equals("bar")) {
                        chart = getBarChart(chartTypeNode, grpType, themeColors, barDir, presProps);

                    }
                }
                else if (chartType.equals("bar3DChart")) {
                    if (barDir.equals("col")) {
                        chart = get3DColumnChart(chartTypeNode, grpType, themeColors, barDir, presProps);
                    }
                    else if (barDir.equals("bar")) {
                        chart = get3DBarChart(chartTypeNode, grpType, themeColors, barDir, presProps);
                    }
                    is3d = true;
                }
                else if (chartType.equals("areaChart")) {
                    chart = getAreaChart(chartTypeNode, grpType, themeColors, presProps);
                }
                else if (chartType.equals("area3DChart")) {

                    // area3DChart goes through the same flat area builder as areaChart.
                    chart = getAreaChart(chartTypeNode, grpType, themeColors, presProps);
                    is3d = true;
                }
                else if (chartType.equals("lineChart")) {
                    chart = getLineChart(chartTypeNode, grpType, themeColors, presProps, isMarker);
                }
                else if (chartType.equals("line3DChart")) {
                    chart = get3DLineChart(chartTypeNode, grpType, themeColors);
                    is3d = true;
                }
                else if (chartType.equals("stockChart")) {

                    // isVol is tested on the whole chartSpace, isOpen on the stock-chart node
                    // itself.
                    boolean isVol = (boolean) isStockVolExpr.evaluate(chartSpaceNode, XPathConstants.BOOLEAN);
                    boolean isOpen = (boolean) isStockOpenExpr.evaluate(chartTypeNode, XPathConstants.BOOLEAN);
                    chart = getStockChart(chartTypeNode, isVol, isOpen, themeColors);
                }
                else if (chartType.equals("radarChart")) {
                    // Radar, scatter and pie-of-pie charts replace the grouping with their own
                    // style attribute before dispatch.
                    grpType = (String) radarTypeExpr.evaluate(chartTypeNode, XPathConstants.STRING);
                    chart = getRadarChart(chartTypeNode, grpType, themeColors, presProps);
                }
                else if (chartType.equals("scatterChart")) {

                    grpType = (String) scatterTypeExpr.evaluate(chartTypeNode, XPathConstants.STRING);
                    chart = getScatterChart(chartTypeNode, grpType, themeColors, presProps);
                }
                else if (chartType.equals("pieChart")) {
                    chart = getPieChart(chartTypeNode, themeColors, presProps);

                }
                else if (chartType.equals("pie3DChart")) {
                    chart = get3DPieChart(chartTypeNode, themeColors, presProps);
                    is3d = true;
                }
                else if (chartType.equals("ofPieChart")) {

                    grpType = (String) pieTypeExpr.evaluate(chartTypeNode, XPathConstants.STRING);
                    chart = getPieOfPieChart(chartTypeNode, grpType, themeColors, presProps);

                }
                else if (chartType.equals("doughnutChart")) {
                    chart = getDoughnutChart(chartTypeNode, themeColors, presProps);
                }
                else if (chartType.equals("surfaceChart")) {
                    boolean isWireFrame = (boolean) wireFrameExpr.evaluate(chartTypeNode, XPathConstants.BOOLEAN);
                    chart = getSurfaceChart(chartTypeNode, isWireFrame);
                }
                else if (chartType.equals("surface3DChart")) {
                    boolean isWireFrame = (boolean) wireFrameExpr.evaluate(chartTypeNode, XPathConstants.BOOLEAN);
                    chart = get3DSurfaceChart(chartTypeNode, isWireFrame);
                    is3d = true;
                }
                else if (chartType.equals("bubbleChart")) {
                    chart = getBubbleChart(chartTypeNode, themeColors, presProps);
                }

                if (chart != null) {
                    // White is set first so a plot area without a fill still gets a white
                    // background. addChartArea replaces it when the plot area's c:spPr has a fill.
                    chart.getPlot().setBackgroundPaint(Color.WHITE);
                    // The parent of a chart-type node is c:plotArea, whose shape properties style
                    // the plot background and outline.
                    addChartArea(chart, chartTypeNode.getParentNode(), themeColors, presProps);

                    // Legend, floor and walls are looked up from chartSpace, so every chart built
                    // from one plot area receives the same ones.
                    Node legendNode = (Node) legendNodeExpr.evaluate(chartSpaceNode, XPathConstants.NODE);

                    if (legendNode != null) {
                        addLegend(chart, legendNode, themeColors, presProps);
                    }

                    Node floorNode = (Node) floorNodeExpr.evaluate(chartSpaceNode, XPathConstants.NODE);

                    if (floorNode != null) {
                        addChartFloor(chart, floorNode, themeColors, presProps);
                    }

                    Node sideWallNode = (Node) sideWallNodeExpr.evaluate(chartSpaceNode, XPathConstants.NODE);

                    if (sideWallNode != null) {
                        addChartSideWall(chart, sideWallNode, themeColors, presProps);
                    }

                    Node backWallNode = (Node) backWallNodeExpr.evaluate(chartSpaceNode, XPathConstants.NODE);

                    if (backWallNode != null) {
                        addChartBackWall(chart, backWallNode, themeColors, presProps);
                    }

                    charts.add(chart);
                }
            }
            catch (Exception e) {
                // A failure in one chart type, including one thrown from the side or back wall
                // styling, is logged and that chart is dropped while the loop goes on.
                logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
            }
        }
        return charts;
    }

    /**
     * Horizontal 2D bars. percentStacked and stacked groupings use the stacked factory, while
     * clustered and standard use the plain one. Any other grouping leaves chart null, so the
     * getPlot call throws and getChart logs it.
     */
    private JFreeChart getBarChart(Node chartTypeNode, String grpType, List<Color> themeColors, String barDir, Map presProps) throws Exception {
        JFreeChart chart = null;
        CategoryDataset data = getCategoryDataSet(chartTypeNode, grpType);

        boolean percentStacked = false;
        // The percentage flag is applied later on the renderer, so the factory still receives raw
        // values.
        if (grpType.equals("percentStacked")) {
            chart = ChartFactory.createStackedBarChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
            percentStacked = true;
        }
        else if (grpType.equals("clustered")) {
            chart = ChartFactory.createBarChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        else if (grpType.equals("standard")) {
            chart = ChartFactory.createBarChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        else if (grpType.equals("stacked")) {
            chart = ChartFactory.createStackedBarChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        CategoryPlot plot = (CategoryPlot) chart.getPlot();

        if (barDir.equals("bar")) {
            // The factory builds with the vertical dir; switching orientation here turns the
            // columns into bars.
            plot.setOrientation(PlotOrientation.HORIZONTAL);
        }

        // With horizontal orientation, this places the value axis along the bottom edge.
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

        boolean is3d = false;
        addCategoryPlotParameters(chart, data.getRowCount(), themeColors, percentStacked, is3d, chartTypeNode, presProps);

        return chart;
    }

    /**
     * Vertical 2D columns with the same grouping rules as getBarChart. Orientation stays vertical
     * from dir, and no getShape step follows.
     */
    private JFreeChart getColumnChart(Node chartTypeNode, String grpType, List<Color> themeColors, Map presProps) throws Exception {
        JFreeChart chart = null;
        CategoryDataset data = getCategoryDataSet(chartTypeNode, grpType);

        boolean percentStacked = false;
        if (grpType.equals("percentStacked")) {
            chart = ChartFactory.createStackedBarChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
            percentStacked = true;
        }
        else if (grpType.equals("clustered")) {
            chart = ChartFactory.createBarChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        else if (grpType.equals("standard")) {
            chart = ChartFactory.createBarChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        else if (grpType.equals("stacked")) {
            chart = ChartFactory.createStackedBarChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        boolean is3d = false;
        addCategoryPlotParameters(chart, data.getRowCount(), themeColors, percentStacked, is3d, chartTypeNode, presProps);

        return chart;
    }

    /**
     * 3D horizontal bars. The factory chart comes from the grouping; getShape then sets the
     * horizontal orientation and may install a cone, cylinder, pyramid or box renderer before the
     * plot parameters are applied.
     */
    private JFreeChart get3DBarChart(Node chartTypeNode, String grpType, List<Color> themeColors, String barDir, Map presProps) throws Exception {
        JFreeChart chart = null;
        CategoryDataset data = getCategoryDataSet(chartTypeNode, grpType);

        boolean percentStacked = false;
        if (grpType.equals("percentStacked")) {
            chart = ChartFactory.createStackedBarChart3D(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
            percentStacked = true;
        }
        else if (grpType.equals("clustered")) {
            chart = ChartFactory.createBarChart3D(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        else if (grpType.equals("standard")) {
            chart = ChartFactory.createBarChart3D(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        else if (grpType.equals("stacked")) {
            chart = ChartFactory.createStackedBarChart3D(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }

        getShape(chart, chartTypeNode, grpType, barDir);
        boolean is3d = true;
        addCategoryPlotParameters(chart, data.getRowCount(), themeColors, percentStacked, is3d, chartTypeNode, presProps);

        return chart;
    }

    /**
     * 3D columns. The clustered grouping installs the custom 3D bar renderer that the floor and
     * wall methods test for; getShape may still replace it for cone, cylinder or pyramid shapes.
     */
    private JFreeChart get3DColumnChart(Node chartTypeNode, String grpType, List<Color> themeColors, String barDir, Map presProps) throws Exception {
        JFreeChart chart = null;
        CategoryDataset data = getCategoryDataSet(chartTypeNode, grpType);

        boolean percentStacked = false;
        if (grpType.equals("percentStacked")) {
            chart = ChartFactory.createStackedBarChart3D(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
            percentStacked = true;
        }
        else if (grpType.equals("clustered")) {
            chart = ChartFactory.createBarChart3D(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
            ((CategoryPlot) chart.getPlot()).setRenderer(new ShowBarRenderer3D());

        }
        else if (grpType.equals("standard")) {
            chart = ChartFactory.createBarChart3D(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        else if (grpType.equals("stacked")) {
            chart = ChartFactory.createStackedBarChart3D(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }

        // getShape runs before addCategoryPlotParameters, so the parameters style whichever
        // renderer is finally on the plot.
        getShape(chart, chartTypeNode, grpType, barDir);
        boolean is3d = true;
        addCategoryPlotParameters(chart, data.getRowCount(), themeColors, percentStacked, is3d, chartTypeNode, presProps);
        return chart;
    }

    /**
     * Chooses a renderer from c:shape and the grouping. box replaces the renderer only for
     * standard columns. For cone, cylinder and pyramid: percentStacked gives a stacked renderer
     * drawing percentages, stacked a stacked renderer, standard a 3D renderer, and any other
     * grouping (such as clustered) the plain renderer of that shape.
     */
    private void getShape(JFreeChart chart, Node chartTypeNode, String grpType, String barDir) throws Exception {

        CategoryPlot plot = (CategoryPlot) chart.getPlot();

        if (barDir.equals("bar")) {
            plot.setOrientation(PlotOrientation.HORIZONTAL);
        }
        // A missing c:shape yields an empty string rather than null, so no branch matches and the
        // factory renderer is kept.
        String shapeType = (String) shapeTypeExpr.evaluate(chartTypeNode, XPathConstants.STRING);

        if (shapeType != null) {
            if (shapeType.equals("box") && grpType.equals("standard")) {
                if (barDir.equals("col")) {

                    ColumnRenderer3D renderer = new ColumnRenderer3D(12.0, 8.0);

                    plot.setRenderer(renderer);
                }

            }
            else if (shapeType.equals("cone")) {
                if (grpType.equals("percentStacked")) {
                    StackedConeRenderer renderer = new StackedConeRenderer();
                    renderer.setRenderAsPercentages(true);
                    plot.setRenderer(renderer);

                }
                else if (grpType.equals("stacked")) {
                    StackedConeRenderer renderer = new StackedConeRenderer();
                    plot.setRenderer(renderer);

                }
                else if (grpType.equals("standard")) {
                    ConeRenderer3D renderer = new ConeRenderer3D();
                    plot.setRenderer(renderer);

                }
                else {
                    ConeRenderer renderer = new ConeRenderer();
                    plot.setRenderer(renderer);
                }

            }
            else if (shapeType.equals("cylinder")) {
                if (grpType.equals("percentStacked")) {
                    StackedCylinderRenderer renderer = new StackedCylinderRenderer();
                    renderer.setRenderAsPercentages(true);
                    plot.setRenderer(renderer);

                }
                else if (grpType.equals("stacked")) {
                    StackedCylinderRenderer renderer = new StackedCylinderRenderer();
                    plot.setRenderer(renderer);
                }
                else if (grpType.equals("standard")) {
                    CylinderRenderer3D renderer = new CylinderRenderer3D();
                    plot.setRenderer(renderer);
                }
                else {
                    CylinderRenderer renderer = new CylinderRenderer();
                    plot.setRenderer(renderer);
                }
            }
            else if (shapeType.equals("pyramid")) {
                if (grpType.equals("percentStacked")) {
                    StackedPyramidRenderer renderer = new StackedPyramidRenderer();
                    renderer.setRenderAsPercentages(true);
                    plot.setRenderer(renderer);

                }
                else if (grpType.equals("stacked")) {
                    StackedPyramidRenderer renderer = new StackedPyramidRenderer();
                    plot.setRenderer(renderer);
                }
                else if (grpType.equals("standard")) {
                    PyramidRenderer3D renderer = new PyramidRenderer3D();
                    plot.setRenderer(renderer);
                }
                else {
                    PyramidRenderer renderer = new PyramidRenderer();
                    plot.setRenderer(renderer);
                }
            }
        }
    }

    /**
     * Builds both flat and 3D area charts: percentStacked and stacked use the stacked factory,
     * standard the plain one. Any other grouping leaves chart null, and addAreaPlotParameters then
     * throws on it.
     */
    private JFreeChart getAreaChart(Node chartTypeNode, String grpType, List<Color> themeColors, Map presProps) throws Exception {
        JFreeChart chart = null;
        CategoryDataset data = getCategoryDataSet(chartTypeNode, grpType);

        boolean percentStacked = false;
        if (grpType.equals("percentStacked")) {
            chart = ChartFactory.createStackedAreaChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
            percentStacked = true;
        }
        else if (grpType.equals("standard")) {
            chart = ChartFactory.createAreaChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        else if (grpType.equals("stacked")) {
            chart = ChartFactory.createStackedAreaChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }

        addAreaPlotParameters(chart, data.getRowCount(), themeColors, percentStacked, chartTypeNode, presProps);

        return chart;
    }

    /**
     * The renderer must be an AreaRenderer. For percentStacked, the stacked factory's
     * StackedAreaRenderer, a subclass of it, switches to percentages. Theme colours, title, axis
     * labels and ranges, and category axis gridlines follow.
     */
    private void addAreaPlotParameters(JFreeChart chart, int rows, List<Color> themeColors, boolean percentStacked, Node chartTypeNode, Map presProps) throws Exception {
        boolean is3d = false;
        CategoryPlot plot = (CategoryPlot) chart.getPlot();

        AreaRenderer renderer = (AreaRenderer) plot.getRenderer();

        // TRUNCATE ends each area at the first and last category instead of tapering it to the
        // axis.
        renderer.setEndType(AreaRendererEndType.TRUNCATE);

        if (percentStacked) {
            StackedAreaRenderer stackRender = (StackedAreaRenderer) renderer;
            stackRender.setRenderAsPercentages(true);
        }
        // Series colours cycle through the six accents: series index 6 reuses accent 1 and index 7
        // reuses accent 2.
        for (int j = 0; j < rows; j++) {
            renderer.setSeriesPaint(j, themeColors.get(j % 6));

        }

        addChartTitle(chart, chartTypeNode, themeColors, presProps);
        addAxisLabels(chartTypeNode, plot.getDomainAxis(), catAxisExpr, plot.getRangeAxis(), valAxisExpr, presProps);
        addCategoryAxisProps(chartTypeNode, plot, themeColors, presProps);
    }

    private JFreeChart get3DAreaChart(Node chartTypeNode, String grpType, List<Color> themeColors, Map presProps) throws Exception {
        JFreeChart chart = null;
        return chart;
    }

    /**
     * Draws every line grouping as an XY line chart. Stacking and percentages are precomputed by
     * getLinearXYDataset, not done by the renderer. Any grouping other than the three shown leaves
     * chart null, and getPlot then throws.
     */
    private JFreeChart getLineChart(Node chartTypeNode, String grpType, List<Color> themeColors, Map presProps, boolean isMarker) throws Exception {
        JFreeChart chart = null;
        XYDataset data = getLinearXYDataset(chartTypeNode, grpType);
        if (grpType.equals("percentStacked")) {
            chart = ChartFactory.createXYLineChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        else if (grpType.equals("standard")) {
            chart = ChartFactory.createXYLineChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        else if (grpType.equals("stacked")) {
            chart = ChartFactory.createXYLineChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }

        XYPlot plot = (XYPlot) chart.getPlot();
        // createXYLineChart installs an XYLineAndShapeRenderer, so this cast holds for the three
        // factory branches.
        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();

        // Theme colours and markers come first. The series c:spPr then overrides paint, stroke and
        // line visibility, and the axis and gridline setup runs last.
        setLineProperties(chartTypeNode, data, plot, renderer, themeColors, presProps, isMarker);

        populateSeriesProps(renderer, chartTypeNode, themeColors, presProps);

        addXYBubblePlotParameters(chart, data.getSeriesCount(), themeColors, chartTypeNode, presProps);

        plot.setRenderer(renderer);
        return chart;
    }

    /**
     * Scatter plot. A smooth or smoothMarker style installs a smoothing line renderer; otherwise
     * the factory renderer is kept. Markers are always applied, and the none style hides the
     * connecting lines.
     */
    private JFreeChart getScatterChart(Node chartTypeNode, String grpType, List<Color> themeColors, Map presProps) throws Exception {
        JFreeChart chart = null;
        XYDataset data = getLinearXYDataset(chartTypeNode, grpType);

        chart = ChartFactory.createScatterPlot(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);

        boolean isMarker = true;
        XYPlot plot = (XYPlot) chart.getPlot();

        XYLineAndShapeRenderer renderer = null;

        if (grpType.equals("smooth") || grpType.equals("smoothMarker")) {
            // The new renderer starts with no series paints, which is why setLineProperties runs
            // after it is installed.
            renderer = new XYSmoothLineAndShapeRenderer();

            plot.setRenderer(renderer);
        }
        else {

            renderer = (XYLineAndShapeRenderer) plot.getRenderer();
        }

        setLineProperties(chartTypeNode, data, plot, renderer, themeColors, presProps, isMarker);

        boolean showLines = true;

        // Any style other than none, e.g. lineMarker, keeps the lines visible before the series
        // properties apply.
        if (grpType.equals("none")) {
            showLines = false;
        }

        int rows = data.getSeriesCount();
        for (int r = 0; r < rows; r++) {
            renderer.setSeriesLinesVisible(r, showLines);
        }

        // Series properties run after the visibility loop, so a series whose spPr has no fill and
        // no visible stroke hides its line again even for line styles.
        populateSeriesProps(renderer, chartTypeNode, themeColors, presProps);

        plot.setRenderer(renderer);
        return chart;
    }

    /**
     * Gives series j accent colour j mod 6, then installs marker shapes when isMarker is set. The
     * series count comes from the dataset, not from the XML.
     */
    private void setLineProperties(Node chartTypeNode, XYDataset data, XYPlot plot, XYLineAndShapeRenderer renderer, List<Color> themeColors, Map presProps, boolean isMarker) throws Exception {

        int rows = data.getSeriesCount();
        for (int j = 0; j < rows; j++) {
            renderer.setSeriesPaint(j, themeColors.get(j % 6));
        }

        if (isMarker) {
            addMarkerShapes(plot, renderer, chartTypeNode, rows, themeColors, presProps);
        }

    }

    /**
     * Polar chart whose categories sit at equal angles around the circle. The radial tick unit is
     * fixed at 10, so values from 0 to 50 give five rings whatever the data. The filled style
     * fills each series, and the marker style installs a shape renderer with per-series markers.
     */
    private JFreeChart getRadarChart(Node chartTypeNode, String grpType, List<Color> themeColors, Map presProps) throws Exception {
        JFreeChart chart = null;
        XYDataset data = getPolarXYDataSet(chartTypeNode);
        chart = ChartFactory.createPolarChart(title, data, legend, tooltips, urls);
        PolarPlot plot = (PolarPlot) chart.getPlot();

        DefaultPolarItemRenderer renderer = (DefaultPolarItemRenderer) plot.getRenderer();

        NumberAxis axis = (NumberAxis) plot.getAxis();

        // The fixed unit of 10 ignores the data's scale, so very small or very large values give
        // few or very many rings.
        axis.setTickUnit(new NumberTickUnit(10));

        plot.setRadiusGridlinePaint(Color.DARK_GRAY);
        plot.setAngleGridlinePaint(Color.DARK_GRAY);

        ValueAxis axis1 = plot.getAxis();
        axis1.getStandardTickUnits();

        plot.getAngleTickUnit();

        int rows = data.getSeriesCount();
        for (int j = 0; j < rows; j++) {
            renderer.setSeriesPaint(j, themeColors.get(j % 6));
            if (grpType.equals("filled")) {

                renderer.setSeriesFilled(j, true);

            }
        }
        if (grpType.equals("marker")) {
            PolarItemShapeRenderer rr = new PolarItemShapeRenderer();
            addMarkerShapes(plot, rr, chartTypeNode, rows, themeColors, presProps);
            plot.setRenderer(rr);
        }
        else {
            plot.setRenderer(renderer);
        }

        return chart;
    }

    /**
     * Puts one shape per series on the renderer. A null entry hides that series' markers on line
     * renderers and clears the shape on the polar shape renderer. DefaultPolarItemRenderer gets no
     * shapes; only a log line is written.
     */
    private void addMarkerShapes(Plot plot, AbstractRenderer renderer, Node chartTypeNode, int rows, List<Color> themeColors, Map presProps) throws Exception {

        Shape[] shapes = getMarkerShapes(chartTypeNode, plot, renderer, rows, themeColors, presProps);

        int shapesSize = shapes.length;

        // With auto-population on, any series left without an explicit shape takes one from the
        // plot's drawing supplier.
        renderer.setAutoPopulateSeriesShape(true);

        if (renderer instanceof XYSmoothLineAndShapeRenderer) {
            XYSmoothLineAndShapeRenderer rr = (XYSmoothLineAndShapeRenderer) renderer;

            for (int j = 0; j < shapesSize; j++) {
                if (shapes[j] == null) {
                    renderer.setSeriesShape(j, null);
                    rr.setSeriesShapesVisible(j, false);
                }
                else {
                    renderer.setSeriesShape(j, shapes[j]);
                    rr.setSeriesShapesVisible(j, true);
                }
            }
        }
        else if (renderer instanceof XYLineAndShapeRenderer) {
            XYLineAndShapeRenderer rr = (XYLineAndShapeRenderer) renderer;

            for (int j = 0; j < shapesSize; j++) {
                if (shapes[j] == null) {
                    renderer.setSeriesShape(j, null);
                    rr.setSeriesShapesVisible(j, false);
                }
                else {
                    renderer.setSeriesShape(j, shapes[j]);
                    rr.setSeriesShapesVisible(j, true);
                }
            }
        }
        else if (renderer instanceof PolarItemShapeRenderer) {

            PolarItemShapeRenderer rr = (PolarItemShapeRenderer) renderer;
            for (int j = 0; j < shapesSize; j++) {
                if (shapes[j] == null) {
                    rr.setSeriesShape(j, null);
                }
                else {
                    rr.setSeriesShape(j, shapes[j]);
                }
            }
        }
        else if (renderer instanceof DefaultPolarItemRenderer) {

            logger.info("Default Polar Item Renderer");
        }
    }

    /**
     * Reads one c:marker per series. When there are fewer markers than series, including none at
     * all, it returns the default shapes from ChartUtil. Otherwise it returns an array sized to
     * the marker count, with entries filled only for the first rows series.
     */
    private Shape[] getMarkerShapes(Node chartTypeNode, Plot plot, AbstractRenderer renderer, int rows, List<Color> themeColors, Map presProps) throws Exception {
        NodeList markersList = (NodeList) markerNodeExpr.evaluate(chartTypeNode, XPathConstants.NODESET);
        int markLen = markersList.getLength();

        // For example, three series with two c:marker elements get the default shapes, not two
        // styled and one default.
        if (markLen == 0 || markLen < rows) {
            return ChartUtil.getDefaultMarkerShapes();
        }

        Shape[] shapes = new Shape[markLen];
        for (int k = 0; k < rows; k++) {
            Node markerNode = markersList.item(k);

            String markerType = (String) markerTypeExpr.evaluate(markerNode, XPathConstants.STRING);
            int markerSize = ((Double) markerSizeExpr.evaluate(markerNode, XPathConstants.NUMBER)).intValue();

            // A missing size evaluates to NaN, whose int value is 0, so an absent c:size falls
            // back to 5.
            if (markerSize == 0) {
                markerSize = 5;
            }

            Shape sh = ChartUtil.getMarkerShape(markerType, markerSize);

            // When ChartUtil has no shape for the symbol, the slot stays null, and addMarkerShapes
            // then hides that series' markers.
            if (sh != null) {
                shapes[k] = sh;
            }
        }
        return shapes;
    }

    private void applyMarkerProperties(int series, Plot plot, AbstractRenderer renderer, PropertiesProtos.Properties.Builder props, List<Color> themeColors, Map presProps) {
        XYItemRenderer rr = null;

        if (renderer instanceof XYItemRenderer) {
            rr = (XYItemRenderer) renderer;
        }

        if (props.hasFill()) {
            FillProtos.Fill fill = props.getFill();
            Paint paint = getPaint(fill, themeColors);
            rr.setSeriesOutlinePaint(series, paint);
        }

        if (props.hasStroke()) {
            StrokeProtos.Stroke stroke = props.getStroke();
            Stroke str = getStroke(stroke);
            rr.setSeriesOutlineStroke(series, str);
        }
    }

    /**
     * Scales the width down by 1.333 for gridlines, e.g. a width of 4 gives a stroke about 3.0
     * wide. This differs from getStroke, which uses the width unscaled.
     */
    private Stroke getJavaStroke(StrokeProtos.Stroke strokeProto) {
        float w = strokeProto.getWidth() / 1.333f;
        Stroke stroke = new BasicStroke(w);
        return stroke;
    }

    /**
     * A plain one-unit stroke used when a gridline has no shape properties.
     */
    private Stroke getDefaultGridLineStroke() {

        float w = 1.0f;

        Stroke stroke = new BasicStroke(w);
        return stroke;
    }

    /**
     * Uses the width as given, e.g. 2 gives a 2.0 stroke, and falls back to 5.0 when the stroke
     * has no width. Dash and cap settings are not carried over.
     */
    private Stroke getStroke(StrokeProtos.Stroke stroke) {

        float w = 5.0f;

        if (stroke.hasWidth()) {
            w = stroke.getWidth();
        }
        Stroke str = new BasicStroke(w);

        return str;
    }

    /**
     * Solid fills resolve to one colour; linear and radial gradients to gradient paints. A fill of
     * any other type, or a gradient without a type, becomes fully transparent white, so such
     * elements draw nothing visible rather than a default colour.
     */
    private Paint getPaint(FillProtos.Fill fill, List<Color> themeColors) {
        Fields.FillField.FillType type = fill.getType();

        if (type == Fields.FillField.FillType.SOLID) {
            ColorProtos.Color color = fill.getSolid().getColor();
            Color clr = getColorValues(color, themeColors);

            return clr;
        }
        else if (type == Fields.FillField.FillType.GRADIENT) {
            GradientFillProtos.GradientFill gradFill = fill.getGradient();

            if (gradFill.hasType()) {
                Fields.FillField.GradientFillType gradType = gradFill.getType();

                if (gradType == Fields.FillField.GradientFillType.LINEAR) {
                    return getLinearGradient(gradFill, themeColors);
                }
                else if (gradType == Fields.FillField.GradientFillType.RADIAL) {
                    return getRadialGradient(gradFill, themeColors);
                }
            }
        }
        Color clr = new Color(255, 255, 255, 0);
        return clr;
    }

    /**
     * A vertical gradient from (50, 0) to (50, 50) in the plot's coordinate space, whatever the
     * fill's angle or the element's size. Beyond y = 50 the last stop colour continues.
     * LinearGradientPaint throws IllegalArgumentException for fewer than two stops or positions
     * that do not strictly increase.
     */
    private LinearGradientPaint getLinearGradient(GradientFillProtos.GradientFill gradFill, List<Color> themeColors) {

        int rectWidth = 100, rectHeight = 50;

        Point2D start = new Point2D.Float(rectWidth / 2, 0);
        Point2D end = new Point2D.Float(rectWidth / 2, rectHeight);

        float[] dist = getStopPositions(gradFill.getStopsList());
        Color[] colors = getStopColors(gradFill.getStopsList(), themeColors);

        LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);

        return p;
    }

    /**
     * A radial gradient centred at (50, 50) with radius 50, independent of the painted element's
     * bounds; the same stop rules as the linear case apply.
     */
    private RadialGradientPaint getRadialGradient(GradientFillProtos.GradientFill gradFill, List<Color> themeColors) {

        int rectWidth = 100, rectHeight = 50;
        Point2D center = new Point2D.Float(rectWidth / 2, rectWidth / 2);
        float radius = rectWidth / 2;
        float[] dist = getStopPositions(gradFill.getStopsList());
        Color[] colors = getStopColors(gradFill.getStopsList(), themeColors);

        RadialGradientPaint p = new RadialGradientPaint(center, radius, dist, colors);

        return p;
    }

    /**
     * Copies stop positions in list order. They are used directly as gradient fractions, so they
     * must already lie in 0 to 1 and rise strictly.
     */
    private float[] getStopPositions(List<GradientFillProtos.GradientFill.Stop> stops) {
        int stopLen = stops.size();
        float[] dist = new float[stopLen];

        int j = 0;
        for (GradientFillProtos.GradientFill.Stop stop : stops) {
            float stPos = stop.getPosition();
            dist[j++] = stPos;
        }
        return dist;
    }

    /**
     * Resolves each stop colour, including theme references and tweaks, in the same order as
     * getStopPositions, so colours and fractions stay aligned.
     */
    private Color[] getStopColors(List<GradientFillProtos.GradientFill.Stop> stops, List<Color> themeColors) {
        int stopLen = stops.size();
        Color[] colors = new Color[stopLen];

        int j = 0;
        for (GradientFillProtos.GradientFill.Stop stop : stops) {
            ColorProtos.Color color = stop.getColor();
            Color clr = getColorValues(color, themeColors);
            colors[j++] = clr;
        }
        return colors;
    }

    /**
     * XY version of the series styling. Series k in document order is paired with dataset series
     * k, which holds because getLinearXYDataset adds series in that same order.
     */
    private void populateSeriesProps(XYLineAndShapeRenderer rr, Node chartTypeNode, List<Color> themeColors, Map presProps) throws Exception {

        NodeList serList = (NodeList) seriesListExpr.evaluate(chartTypeNode, XPathConstants.NODESET);

        PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
        int colLen = serList.getLength();
        for (int k = 0; k < colLen; k++) {
            Node serNode = serList.item(k);
            Node serPropNode = (Node) shapePropsExpr.evaluate(serNode, XPathConstants.NODE);

            if (serPropNode != null) {
                PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(serPropNode, presProps);

                applyProperties(k, rr, props, themeColors, presProps);
            }
        }
    }

    /**
     * A fill sets the series paint. With no fill, the line is hidden when there is no stroke or
     * its fill type is NONE. A stroke then sets the series width through getStroke, e.g. 2.0, or
     * 5.0 when the width is unset.
     */
    private void applyProperties(int series, XYLineAndShapeRenderer rr, PropertiesProtos.Properties.Builder props, List<Color> themeColors, Map presProps) {
        if (props.hasFill()) {
            FillProtos.Fill fill = props.getFill();
            Paint paint = getPaint(fill, themeColors);

            if (paint == null) {

                rr.setSeriesLinesVisible(series, false);
            }
            else {
                rr.setSeriesPaint(series, paint);
            }
        }
        else if (!props.hasStroke() || (props.getStroke().hasFill() && props.getStroke().getFill().getType() == Fields.FillField.FillType.NONE)) {
            rr.setSeriesLinesVisible(series, false);

        }
        if (props.hasStroke()) {
            StrokeProtos.Stroke stroke = props.getStroke();
            Stroke str = getStroke(stroke);
            rr.setSeriesStroke(series, str);
        }
    }

    /**
     * 3D lines from a category dataset. Standard, stacked and percentStacked all give the same
     * unstacked 3D line chart, with theme colours only. Title, axes and series properties are not
     * applied, since presProps is not passed here.
     */
    private JFreeChart get3DLineChart(Node chartTypeNode, String grpType, List<Color> themeColors) throws Exception {
        JFreeChart chart = null;
        CategoryDataset data = getCategoryDataSet(chartTypeNode, grpType);
        if (grpType.equals("standard") || grpType.equals("stacked") || grpType.equals("percentStacked")) {
            chart = ChartFactory.createLineChart3D(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);
        }
        CategoryPlot plot = chart.getCategoryPlot();
        CategoryItemRenderer renderer = plot.getRenderer();
        int size = data.getRowCount();
        for (int j = 0; j < size; j++) {

            renderer.setSeriesPaint(j, themeColors.get(j % 6));
        }

        plot.setRenderer(renderer);

        return chart;
    }

    /**
     * Returns null when the dates cannot be read, and getChart then adds no chart. With volume or
     * up/down bars a candlestick chart is drawn, otherwise a high-low chart; the single dataset
     * series takes accent 1.
     */
    private JFreeChart getStockChart(Node chartTypeNode, boolean isVol, boolean isOpen, List<Color> themeColors) throws Exception {

        JFreeChart chart = null;
        OHLCDataset data = getStockDataSet(chartTypeNode, isVol);

        if (data == null) {
            return chart;
        }

        if (isVol) {
            chart = ChartFactory.createCandlestickChart(title, rowLabel, colLabel, data, legend);
        }
        else if (isOpen) {
            chart = ChartFactory.createCandlestickChart(title, rowLabel, colLabel, data, legend);
        }
        else {
            chart = ChartFactory.createHighLowChart(title, rowLabel, colLabel, data, legend);
        }

        XYPlot plot = (XYPlot) chart.getPlot();

        if (isVol) {
            CandlestickRenderer renderer = (CandlestickRenderer) plot.getRenderer();
            // Volume bars use accent 1 as well; the volume values come from the neighbouring bar
            // chart through getStockDataSet.
            renderer.setVolumePaint(themeColors.get(0));
            renderer.setDrawVolume(true);
            int size = data.getSeriesCount();

            for (int j = 0; j < size; j++) {
                renderer.setSeriesPaint(j, themeColors.get(j % 6));

            }
        }
        else if (isOpen) {
            CandlestickRenderer renderer = (CandlestickRenderer) plot.getRenderer();
            renderer.setVolumePaint(themeColors.get(0));
            renderer.setCandleWidth(0.0);

            int size = data.getSeriesCount();

            for (int j = 0; j < size; j++) {
                renderer.setSeriesPaint(j, themeColors.get(j % 6));

            }
        }
        else {
            HighLowRenderer renderer = (HighLowRenderer) plot.getRenderer();
            int size = data.getSeriesCount();

            for (int j = 0; j < size; j++) {
                renderer.setSeriesPaint(j, themeColors.get(j % 6));

            }
        }
        return chart;
    }

    /**
     * An inner, non-static subclass that adds nothing to DefaultPolarItemRenderer; creating one
     * needs an enclosing instance.
     */
    public class MyDefaultPolarItemRenderer extends DefaultPolarItemRenderer {

        public MyDefaultPolarItemRenderer() {
            super();
        }

    }

    /**
     * Flat pie chart. Colours, explosion and labels come from addPiePlotParameters; the start
     * angle and title follow.
     */
    private JFreeChart getPieChart(Node chartTypeNode, List<Color> themeColors, Map presProps) throws Exception {
        JFreeChart chart = null;
        PieDataset data = getPieDataSet(chartTypeNode);
        chart = ChartFactory.createPieChart(title, data, legend, tooltips, urls);
        PiePlot plot = (PiePlot) chart.getPlot();
        int size = data.getItemCount();

        addPiePlotParameters(plot, size, chartTypeNode, themeColors, presProps);
        // Converts a clockwise angle from twelve o'clock into JFreeChart's anticlockwise angle
        // from three o'clock. For example, firstSliceAng 30 gives 60. A missing attribute gives
        // NaN, so the default start angle is kept.
        double stAngle = 90 - ((double) startAngleExpr.evaluate(chartTypeNode, XPathConstants.NUMBER));
        if (!Double.isNaN(stAngle)) {
            plot.setStartAngle(stAngle);
        }

        addChartTitle(chart, chartTypeNode, themeColors, presProps);

        return chart;
    }

    /**
     * 3D pie chart with the same colours, explosion, labels and title as the flat pie.
     */
    private JFreeChart get3DPieChart(Node chartTypeNode, List<Color> themeColors, Map presProps) throws Exception {
        JFreeChart chart = null;
        PieDataset data = getPieDataSet(chartTypeNode);
        chart = ChartFactory.createPieChart3D(title, data, legend, tooltips, urls);
        PiePlot3D plot = (PiePlot3D) chart.getPlot();
        int size = data.getItemCount();

        addPiePlotParameters(plot, size, chartTypeNode, themeColors, presProps);

        double stAngle = ((double) startAngleExpr.evaluate(chartTypeNode, XPathConstants.NUMBER)) + 90;

        addChartTitle(chart, chartTypeNode, themeColors, presProps);
        return chart;
    }

    /**
     * Ring chart. The hole size sets the section depth as a share of the radius, then the pie
     * parameters, start angle and title follow as for getPieChart.
     */
    private JFreeChart getDoughnutChart(Node chartTypeNode, List<Color> themeColors, Map presProps) throws Exception {
        JFreeChart chart = null;
        PieDataset data = getPieDataSet(chartTypeNode);
        chart = ChartFactory.createRingChart(title, data, legend, tooltips, urls);
        RingPlot plot = (RingPlot) chart.getPlot();

        double holeSize = ((double) dough_HoleSizeExpr.evaluate(chartTypeNode, XPathConstants.NUMBER)) / 100.0;

        if (!Double.isNaN(holeSize)) {
            // For example, holeSize 50 gives a depth of 1.0 - 0.5 = 0.5, so the ring is half the
            // radius thick; a missing hole size keeps the default depth.
            plot.setSectionDepth(1.0 - holeSize);
        }

        int size = data.getItemCount();
        addPiePlotParameters(plot, size, chartTypeNode, themeColors, presProps);

        double stAngle = 90 - ((double) startAngleExpr.evaluate(chartTypeNode, XPathConstants.NUMBER));

        if (!Double.isNaN(stAngle)) {
            plot.setStartAngle(stAngle);
        }

        addChartTitle(chart, chartTypeNode, themeColors, presProps);

        return chart;
    }

    /**
     * Pie-of-pie charts are drawn as one ordinary pie of every data point, with the same colours,
     * explosion, labels and title.
     */
    private JFreeChart getPieOfPieChart(Node chartTypeNode, String grpType, List<Color> themeColors, Map presProps) throws Exception {
        JFreeChart chart = null;
        PieDataset data = getPieDataSet(chartTypeNode);
        chart = ChartFactory.createPieChart(title, data, legend, tooltips, urls);
        PiePlot plot = (PiePlot) chart.getPlot();
        int size = data.getItemCount();
        addPiePlotParameters(plot, size, chartTypeNode, themeColors, presProps);
        addChartTitle(chart, chartTypeNode, themeColors, presProps);
        return chart;
    }

    /**
     * Colours sections by accent, j mod 6. The first series' explosion percentage is applied to
     * every section, and then the c:dPt overrides are applied by index. For example, explosion 25
     * with a c:dPt of idx 2 and explosion 10 gives 0.25 everywhere except 0.10 on section 2.
     */
    private void addPiePlotParameters(PiePlot plot, int size, Node chartTypeNode, List<Color> themeColors, Map presProps) throws Exception {
        for (int j = 0; j < size; j++) {
            plot.setSectionPaint(j, themeColors.get(j % 6));
        }
        double explodeVal = ((double) explosionExpr.evaluate(chartTypeNode, XPathConstants.NUMBER)) / 100.0;

        // Per-point overrides are read only when a series-level explosion above 0 exists; with NaN
        // or 0 no section is exploded.
        if (explodeVal > 0) {
            for (int j = 0; j < size; j++) {
                plot.setExplodePercent(j, explodeVal);
            }

            NodeList explodeList = (NodeList) secExplodeListExpr.evaluate(chartTypeNode, XPathConstants.NODESET);

            int colLen = explodeList.getLength();

            for (int k = 0; k < colLen; k++) {
                Node secExplodeNode = explodeList.item(k);
                int idx = ((Double) sectionIdxExpr.evaluate(secExplodeNode, XPathConstants.NUMBER)).intValue();
                double secExplode = ((double) sectionExplodeValExpr.evaluate(secExplodeNode, XPathConstants.NUMBER)) / 100.0;
                plot.setExplodePercent(idx, secExplode);
            }
        }

        // Labels come from the first series' c:dLbls; without them, label link lines are turned
        // off.
        Node pieLabelsNode = (Node) pieLabelsExpr.evaluate(chartTypeNode, XPathConstants.NODE);

        if (pieLabelsNode != null) {
            addPieLabels(plot, pieLabelsNode, themeColors, presProps);
        }
        else {
            plot.setLabelLinksVisible(false);
        }
    }

    /**
     * Draws labels as simple labels on the sections. A fill sets the label background, and a
     * stroke sets the label outline and turns link lines on. The leader-line switch is read last,
     * so it decides the final link visibility.
     */
    private void addPieLabels(PiePlot plot, Node pieLabelsNode, List<Color> themeColors, Map presProps) throws Exception {

        plot.setSimpleLabels(true);

        PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

        Node spPrNode = (Node) shapePropsExpr.evaluate(pieLabelsNode, XPathConstants.NODE);

        if (spPrNode != null) {
            PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(spPrNode, presProps);

            if (props.hasFill()) {
                FillProtos.Fill fill = props.getFill();

                Paint paint = getPaint(fill, themeColors);

                plot.setLabelBackgroundPaint(paint);

            }

            if (props.hasStroke()) {
                StrokeProtos.Stroke stroke = props.getStroke();
                Stroke str = getStroke(stroke);
                Paint paint = null;

                if (stroke.hasFill()) {
                    paint = getPaint(stroke.getFill(), themeColors);
                    plot.setLabelOutlinePaint(paint);
                }
                plot.setLabelOutlineStroke(str);

                plot.setLabelLinksVisible(true);
            }
        }

        Boolean showLeaderLines = (boolean) showPieLabelLinesExpr.evaluate(pieLabelsNode, XPathConstants.BOOLEAN);

        if (showLeaderLines) {
            plot.setLabelLinksVisible(true);
            plot.setLabelLinkStyle(PieLabelLinkStyle.STANDARD);
        }
        else {
            plot.setLabelLinksVisible(false);

        }

    }

    private JFreeChart getSurfaceChart(Node chartTypeNode, boolean isWireFrame) throws Exception {
        JFreeChart chart = null;
        return chart;
    }

    private JFreeChart get3DSurfaceChart(Node chartTypeNode, boolean isWireFrame) throws Exception {

        JFreeChart chart = null;

        return chart;
    }

    /**
     * Bubble chart. The first series' bubble3D flag installs a 3D bubble renderer in place of the
     * factory one. Series take accent colours, and titles, axes and gridlines come from
     * addXYBubblePlotParameters. A null dataset makes getSeriesCount throw, which getChart logs.
     */
    private JFreeChart getBubbleChart(Node chartTypeNode, List<Color> themeColors, Map presProps) throws Exception {

        boolean is3dBubble = (boolean) bubble3dExpr.evaluate(chartTypeNode, XPathConstants.BOOLEAN);

        XYZDataset data = getBubbleDataSet(chartTypeNode);

        JFreeChart chart = ChartFactory.createBubbleChart(title, rowLabel, colLabel, data, dir, legend, tooltips, urls);

        int rows = data.getSeriesCount();

        XYPlot plot = (XYPlot) chart.getPlot();

        if (is3dBubble) {
            XYBubbleRenderer renderer = new XYBubble3dRenderer();

            for (int j = 0; j < rows; j++) {
                renderer.setSeriesPaint(j, themeColors.get(j % 6));
            }
            plot.setRenderer(renderer);
        }
        else {
            XYBubbleRenderer renderer = (XYBubbleRenderer) plot.getRenderer();

            for (int j = 0; j < rows; j++) {
                renderer.setSeriesPaint(j, themeColors.get(j % 6));
            }
        }

        addXYBubblePlotParameters(chart, rows, themeColors, chartTypeNode, presProps);

        return chart;
    }

    /**
     * Styles the plot from c:plotArea/c:spPr. A fill becomes the background, replacing the white
     * set in getChart. A stroke sets the outline stroke (default width 5.0) and makes the outline
     * visible, with its colour only when the stroke has a fill.
     */
    private void addChartArea(JFreeChart chart, Node plotAreaNode, List<Color> themeColors, Map presProps) throws Exception {

        Plot plot = chart.getPlot();

        PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

        Node plotAreaPropNode = (Node) shapePropsExpr.evaluate(plotAreaNode, XPathConstants.NODE);

        if (plotAreaPropNode != null) {
            PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(plotAreaPropNode, presProps);

            if (props.hasFill()) {
                FillProtos.Fill fill = props.getFill();

                Paint paint = getPaint(fill, themeColors);

                plot.setBackgroundPaint(paint);

            }

            if (props.hasStroke()) {
                StrokeProtos.Stroke stroke = props.getStroke();
                Stroke str = getStroke(stroke);
                Paint paint = null;

                if (stroke.hasFill()) {
                    paint = getPaint(stroke.getFill(), themeColors);
                    plot.setOutlinePaint(paint);
                }
                plot.setOutlineStroke(str);

                plot.setOutlineVisible(true);
            }
        }

    }

    /**
     * Positions the legend through JFreeChartConstants.legendPosMap and applies the legend's
     * c:spPr. A fill sets the background; a stroke becomes a LineBorder frame whose paint stays
     * null when the stroke has no fill.
     */
    private void addLegend(JFreeChart chart, Node legendNode, List<Color> themeColors, Map presProps) throws Exception {

        String position = (String) legendPosExpr.evaluate(legendNode, XPathConstants.STRING);

        LegendTitle leg = chart.getLegend();

        leg.setPosition(JFreeChartConstants.legendPosMap.get(position));

        boolean overlay = (boolean) legendOverlayExpr.evaluate(legendNode, XPathConstants.BOOLEAN);

        PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

        Node legendPropNode = (Node) shapePropsExpr.evaluate(legendNode, XPathConstants.NODE);

        if (legendPropNode != null) {
            PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(legendPropNode, presProps);

            if (props.hasFill()) {
                FillProtos.Fill fill = props.getFill();

                Paint paint = getPaint(fill, themeColors);

                leg.setBackgroundPaint(paint);

            }

            if (props.hasStroke()) {
                StrokeProtos.Stroke stroke = props.getStroke();
                Stroke str = getStroke(stroke);
                Paint paint = null;

                if (stroke.hasFill()) {
                    paint = getPaint(stroke.getFill(), themeColors);

                }

                // A RectangleInsets built with no arguments gives insets of 1.0 on every side
                // between the frame and the legend.
                RectangleInsets insets = new RectangleInsets();

                BlockFrame frame = new LineBorder(paint, str, insets);

                leg.setFrame(frame);
            }
        }
    }

    /**
     * Colours the floor for category plots whose renderer is one of five 3D, cone or pyramid
     * types; other renderers only log. Unlike the wall methods, it catches its own exceptions, so
     * a floor failure never drops the chart.
     */
    private void addChartFloor(JFreeChart chart, Node floorNode, List<Color> themeColors, Map presProps) throws Exception {

        try {
            PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

            Node propNode = (Node) shapePropsExpr.evaluate(floorNode, XPathConstants.NODE);

            if (propNode != null) {
                PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(propNode, presProps);

                if (props.hasFill()) {
                    FillProtos.Fill fill = props.getFill();

                    Paint paint = getPaint(fill, themeColors);
                    Plot plot = chart.getPlot();

                    if (plot instanceof CategoryPlot) {
                        CategoryPlot catPlot = (CategoryPlot) chart.getPlot();

                        CategoryItemRenderer rr = catPlot.getRenderer();

                        if (rr instanceof ShowBarRenderer3D) {

                            ShowBarRenderer3D renderer = (ShowBarRenderer3D) rr;
                            renderer.setFloorPaint(paint);

                        }
                        else if (rr instanceof ConeRenderer3D) {

                            ConeRenderer3D renderer = (ConeRenderer3D) rr;
                            renderer.setFloorPaint(paint);

                        }
                        else if (rr instanceof ConeRenderer) {

                            ConeRenderer renderer = (ConeRenderer) rr;
                            renderer.setFloorPaint(paint);

                        }
                        else if (rr instanceof PyramidRenderer3D) {

                            PyramidRenderer3D renderer = (PyramidRenderer3D) rr;
                            renderer.setFloorPaint(paint);

                        }
                        else if (rr instanceof PyramidRenderer) {

                            PyramidRenderer renderer = (PyramidRenderer) rr;
                            renderer.setFloorPaint(paint);

                        }

                        else {
                            logger.info("Could not get Render type");
                        }

                    }
                }
            }
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
        }
    }

    /**
     * Sets the left wall paint from the side wall fill for the same renderer types as the floor.
     * Exceptions are not caught here, so one reaching getChart drops the whole chart.
     */
    private void addChartSideWall(JFreeChart chart, Node sideWallNode, List<Color> themeColors, Map presProps) throws Exception {

        Node propNode = (Node) shapePropsExpr.evaluate(sideWallNode, XPathConstants.NODE);

        if (propNode != null) {
            PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
            PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(propNode, presProps);

            if (props.hasFill()) {
                FillProtos.Fill fill = props.getFill();

                Paint paint = getPaint(fill, themeColors);
                Plot plot = chart.getPlot();
                if (plot instanceof CategoryPlot) {
                    CategoryPlot catPlot = (CategoryPlot) chart.getPlot();

                    CategoryItemRenderer rr = catPlot.getRenderer();

                    if (rr instanceof ShowBarRenderer3D) {

                        ShowBarRenderer3D renderer = (ShowBarRenderer3D) rr;
                        renderer.setLeftWallPaint(paint);

                    }
                    else if (rr instanceof ConeRenderer) {
                        ConeRenderer renderer = (ConeRenderer) rr;
                        renderer.setLeftWallPaint(paint);
                    }
                    else if (rr instanceof ConeRenderer3D) {
                        ConeRenderer3D renderer = (ConeRenderer3D) rr;
                        renderer.setLeftWallPaint(paint);
                    }
                    else if (rr instanceof PyramidRenderer3D) {
                        PyramidRenderer3D renderer = (PyramidRenderer3D) rr;
                        renderer.setLeftWallPaint(paint);
                    }
                    else if (rr instanceof PyramidRenderer) {
                        PyramidRenderer renderer = (PyramidRenderer) rr;
                        renderer.setLeftWallPaint(paint);
                    }

                }

            }
            if (props.hasStroke()) {
                StrokeProtos.Stroke stroke = props.getStroke();
                Stroke str = getStroke(stroke);
                Paint paint = null;

                if (stroke.hasFill()) {
                    paint = getPaint(stroke.getFill(), themeColors);

                }
            }
        }
    }

    /**
     * Sets the back wall paint from the back wall fill for the same renderer types. Exceptions
     * pass to getChart as with the side wall.
     */
    private void addChartBackWall(JFreeChart chart, Node backWallNode, List<Color> themeColors, Map presProps) throws Exception {

        Node propNode = (Node) shapePropsExpr.evaluate(backWallNode, XPathConstants.NODE);

        if (propNode != null) {
            PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
            PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(propNode, presProps);

            if (props.hasFill()) {
                FillProtos.Fill fill = props.getFill();

                Paint paint = getPaint(fill, themeColors);
                Plot plot = chart.getPlot();

                if (plot instanceof CategoryPlot) {
                    CategoryPlot catPlot = (CategoryPlot) chart.getPlot();

                    CategoryItemRenderer rr = catPlot.getRenderer();

                    if (rr instanceof ShowBarRenderer3D) {

                        ShowBarRenderer3D renderer = (ShowBarRenderer3D) rr;
                        renderer.setBackWallPaint(paint);

                    }
                    else if (rr instanceof ConeRenderer) {
                        ConeRenderer renderer = (ConeRenderer) rr;
                        renderer.setBackWallPaint(paint);
                    }
                    else if (rr instanceof ConeRenderer3D) {
                        ConeRenderer3D renderer = (ConeRenderer3D) rr;
                        renderer.setBackWallPaint(paint);
                    }
                    else if (rr instanceof PyramidRenderer3D) {
                        PyramidRenderer3D renderer = (PyramidRenderer3D) rr;
                        renderer.setBackWallPaint(paint);
                    }
                    else if (rr instanceof PyramidRenderer) {
                        PyramidRenderer renderer = (PyramidRenderer) rr;
                        renderer.setBackWallPaint(paint);
                    }

                }

            }
            if (props.hasStroke()) {
                StrokeProtos.Stroke stroke = props.getStroke();
                Stroke str = getStroke(stroke);
                Paint paint = null;

                if (stroke.hasFill()) {
                    paint = getPaint(stroke.getFill(), themeColors);

                }
            }
        }
    }

    /**
     * The title context is the c:chart node two levels above the chart-type node. Whenever that
     * node exists, a TextTitle is attached, even without a c:title child. Its text stays empty
     * unless rich title text is found, and c:title/c:spPr supplies its background and frame.
     */
    private void addChartTitle(JFreeChart chart, Node chartTypeNode, List<Color> themeColors, Map presProps) throws Exception {
        TextTitle title = chart.getTitle();

        Node titleNode = (Node) chartTitleExpr.evaluate(chartTypeNode, XPathConstants.NODE);

        if (titleNode != null) {

            if (title == null) {

                title = new TextTitle();
                chart.setTitle(title);
            }

            Node propNode = (Node) titlePropsExpr.evaluate(titleNode, XPathConstants.NODE);

            if (propNode != null) {
                PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
                PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(propNode, presProps);

                if (props.hasFill()) {
                    FillProtos.Fill fill = props.getFill();

                    Paint paint = getPaint(fill, themeColors);

                    title.setBackgroundPaint(paint);

                }

                if (props.hasStroke()) {
                    StrokeProtos.Stroke stroke = props.getStroke();
                    Stroke str = getStroke(stroke);
                    Paint paint = null;

                    if (stroke.hasFill()) {
                        paint = getPaint(stroke.getFill(), themeColors);

                    }

                    RectangleInsets insets = new RectangleInsets();

                    BlockFrame frame = new LineBorder(paint, str, insets);

                    title.setFrame(frame);
                }
            }

            // getAxisText reads c:title/c:tx/c:rich relative to the c:chart node here, just as it
            // does relative to an axis node for axis titles.
            String chartTitle = getAxisText(titleNode, presProps);

            if (chartTitle != null) {
                title.setText(chartTitle);
            }
        }
    }

    /**
     * Returns the plain text of an axis or chart title by importing the rich text body and
     * flattening it with ConversionProtoUtil. It returns null when there is no rich text, e.g.
     * when the title comes from a cell reference.
     */
    private String getAxisText(Node axisNode, Map presProps) throws Exception {

        Node txBodyNode = (Node) axisTextExpr.evaluate(axisNode, XPathConstants.NODE);

        if (txBodyNode == null) {
            return null;
        }

        TextBodyProtos.TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(txBodyNode, presProps);
        return ConversionProtoUtil.getTextBodyText(txBody);
    }

    /**
     * Labels each axis that has a node in the XML. The vertical axis then takes any explicit
     * c:scaling bounds, so the range is set before addCategoryAxisProps reads it for tick spacing.
     */
    private void addAxisLabels(Node chartTypeNode, Axis xAxis, XPathExpression xAxisExpr, Axis yAxis, XPathExpression yAxisExpr, Map presProps) throws Exception {
        Node xAxisNode = (Node) xAxisExpr.evaluate(chartTypeNode, XPathConstants.NODE);

        if (xAxisNode != null) {
            setAxisLabel(xAxis, xAxisNode, presProps);
        }

        Node yAxisNode = (Node) yAxisExpr.evaluate(chartTypeNode, XPathConstants.NODE);

        if (yAxisNode != null) {
            setAxisLabel(yAxis, yAxisNode, presProps);
        }

        addAxisRange(yAxisNode, (ValueAxis) yAxis);

    }

    /**
     * Sets the label even when no text was found; a null text clears any label the axis had.
     */
    private void setAxisLabel(Axis axis, Node axisNode, Map presProps) throws Exception {
        String title = getAxisText(axisNode, presProps);
        axis.setLabel(title);
    }

    /**
     * Applies explicit bounds only where c:scaling gives them. For example, max 100 with no min
     * keeps the current lower bound and sets the upper to 100. A set bound also turns off the axis
     * auto-range.
     */
    private void addAxisRange(Node valAxisNode, ValueAxis valAxis) throws Exception {

        Double maxVal = (double) gridMaxValExpr.evaluate(valAxisNode, XPathConstants.NUMBER);
        Double minVal = (double) gridMinValExpr.evaluate(valAxisNode, XPathConstants.NUMBER);

        if (!Double.isNaN(maxVal)) {

            valAxis.setUpperBound(maxVal);
        }

        if (!Double.isNaN(minVal)) {
            valAxis.setLowerBound(minVal);
        }
    }

    /**
     * Shared setup for 2D and 3D bar and column charts. The renderer must be a BarRenderer. It
     * gets flat painting, no shadow and no gap between bars in a cluster, percent stacking when
     * asked, and accent colours. Value labels, title, axis labels and ranges, and gridlines
     * follow. Series spPr is applied last, so it overrides the theme colours.
     */
    private void addCategoryPlotParameters(JFreeChart chart, int rows, List<Color> themeColors, boolean percentStacked, boolean is3d, Node chartTypeNode, Map presProps) throws Exception {
        CategoryPlot plot = (CategoryPlot) chart.getPlot();

        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        // StandardBarPainter fills bars with a flat colour instead of the gradient bar painter.
        renderer.setBarPainter(new StandardBarPainter());

        renderer.setShadowVisible(false);
        // An item margin of 0 lets the bars of one category touch each other.
        renderer.setItemMargin(0.0);

        // Only the two stacked bar renderer types support the percentage flag; other renderers
        // ignore it.
        if (percentStacked) {
            if (renderer instanceof StackedBarRenderer) {
                StackedBarRenderer stackRender = (StackedBarRenderer) renderer;
                stackRender.setRenderAsPercentages(true);
            }
            else if (renderer instanceof StackedBarRenderer3D) {
                StackedBarRenderer3D stackRender = (StackedBarRenderer3D) renderer;
                stackRender.setRenderAsPercentages(true);
            }
        }

        for (int j = 0; j < rows; j++) {
            renderer.setSeriesPaint(j, themeColors.get(j % 6));
        }

        CategoryItemLabelGenerator lblGenerator = new StandardCategoryItemLabelGenerator();

        renderer.setItemLabelGenerator(lblGenerator);

        // Labels are set up before the title and axes; their order does not affect each other.
        addItemLabels(chartTypeNode, rows, renderer);
        addChartTitle(chart, chartTypeNode, themeColors, presProps);
        addAxisLabels(chartTypeNode, plot.getDomainAxis(), catAxisExpr, plot.getRangeAxis(), valAxisExpr, presProps);
        addCategoryAxisProps(chartTypeNode, plot, themeColors, presProps);
        // With a BarRenderer argument, Java resolves this call to the AbstractRenderer overload
        // rather than the XY one.
        populateSeriesProps(renderer, chartTypeNode, themeColors, presProps);

    }

    private void addThirdDimProps() {
    }

    /**
     * Chart-level c:dLbls sets a renderer-wide label position and turns labels on. Then each
     * series with showVal sets the same renderer-wide position and a per-series font. Because the
     * position is renderer-wide, the last series with showVal decides it for all: a series 1 set
     * to outEnd and a series 2 set to ctr gives every label the ctr position.
     */
    private void addItemLabels(Node chartTypeNode, int rows, AbstractRenderer renderer) throws Exception {
        boolean showSerName = (boolean) showSerNameExpr.evaluate(chartTypeNode, XPathConstants.BOOLEAN);
        boolean showValue = (boolean) showValueExpr.evaluate(chartTypeNode, XPathConstants.BOOLEAN);

        if (showValue) {
            String lblPos = (String) lblPosExpr.evaluate(chartTypeNode, XPathConstants.STRING);

            renderer.setItemLabelsVisible(true);
            // A negative offset of 2 places labels slightly toward the bar rather than away from
            // its anchor.
            renderer.setItemLabelAnchorOffset(-2);

            if (lblPos != null && lblPos.length() > 0) {
                // A value with no entry in itemLabelPosMap, such as "bestFit", sets a null
                // position.
                renderer.setBasePositiveItemLabelPosition(itemLabelPosMap.get(lblPos));
            }
            else {
                renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE6, TextAnchor.BOTTOM_CENTER));

            }
        }

        for (int j = 0; j < rows; j++) {

            // XPath positions start at 1, so series index j becomes c:ser[j + 1]; the path is
            // compiled anew for each series.
            String showValPath = "c:ser[" + (j + 1) + "]/c:dLbls/c:showVal/@val";

            XPathExpression showValExpr = xpath.compile(showValPath);

            Boolean showVal = (boolean) showValExpr.evaluate(chartTypeNode, XPathConstants.BOOLEAN);

            String lblPosPath = "c:ser[" + (j + 1) + "]/c:dLbls/c:dLblPos/@val";

            XPathExpression lblPosExpr = xpath.compile(lblPosPath);

            String lblPos = (String) lblPosExpr.evaluate(chartTypeNode, XPathConstants.STRING);

            if (showVal) {

                if (lblPos != null && lblPos.length() > 0) {
                    renderer.setBasePositiveItemLabelPosition(itemLabelPosMap.get(lblPos));
                }
                else {
                    renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE6, TextAnchor.BOTTOM_CENTER));
                }

                renderer.setItemLabelsVisible(true);
                // The label font is a fixed plain 18-point face set for each series shown,
                // whatever the XML's text properties.
                renderer.setSeriesItemLabelFont(j, new Font("Calibri", Font.PLAIN, 18));
                renderer.setItemLabelAnchorOffset(-2);
            }
        }
    }

    /**
     * Applies gridlines from the category, value and date axes found beside the chart-type node.
     * The category and date axes both style the domain gridlines, and the date axis runs last, so
     * its settings win when both exist.
     */
    private void addCategoryAxisProps(Node chartTypeNode, CategoryPlot plot, List<Color> themeColors, Map presProps) throws Exception {

        Node catAxisNode = (Node) catAxisExpr.evaluate(chartTypeNode, XPathConstants.NODE);
        Node valAxisNode = (Node) valAxisExpr.evaluate(chartTypeNode, XPathConstants.NODE);
        Node datAxisNode = (Node) datAxisExpr.evaluate(chartTypeNode, XPathConstants.NODE);

        if (catAxisNode != null) {
            addCategoryAxis(catAxisNode, plot, themeColors, presProps);
        }

        if (valAxisNode != null) {
            addCategoryValueAxis(valAxisNode, plot, themeColors, presProps);
        }

        if (datAxisNode != null) {
            addCategoryAxis(datAxisNode, plot, themeColors, presProps);
        }
    }

    /**
     * Generic series styling used for bar, column and area renderers. Series k in document order
     * receives the properties of the k-th c:ser.
     */
    private void populateSeriesProps(AbstractRenderer rr, Node chartTypeNode, List<Color> themeColors, Map presProps) throws Exception {

        PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
        NodeList serList = (NodeList) seriesListExpr.evaluate(chartTypeNode, XPathConstants.NODESET);

        int serLen = serList.getLength();
        for (int k = 0; k < serLen; k++) {
            Node serNode = serList.item(k);
            Node serPropNode = (Node) shapePropsExpr.evaluate(serNode, XPathConstants.NODE);

            if (serPropNode != null) {
                PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(serPropNode, presProps);

                applyProperties(k, rr, props, themeColors);
            }
        }
    }

    /**
     * A fill sets the series paint. A stroke sets the series stroke through getStroke, which is
     * 5.0 wide when no width is given, and the stroke's fill becomes the series outline paint.
     */
    private void applyProperties(int series, AbstractRenderer rr, PropertiesProtos.Properties.Builder props, List<Color> themeColors) {
        if (props.hasFill()) {
            FillProtos.Fill fill = props.getFill();
            Paint paint = getPaint(fill, themeColors);

            if (paint != null) {
                rr.setSeriesPaint(series, paint);
            }
        }

        if (props.hasStroke()) {
            StrokeProtos.Stroke stroke = props.getStroke();
            Stroke str = getStroke(stroke);
            rr.setSeriesStroke(series, str);

            Paint paint = null;

            if (stroke.hasFill()) {
                paint = getPaint(stroke.getFill(), themeColors);
                rr.setSeriesOutlinePaint(series, paint);
            }
        }
    }

    /**
     * Shared by line and bubble charts. Horizontal and vertical axes are picked by c:axPos, not by
     * element type; titles and labels are set, then domain and range gridlines. The horizontal
     * axis also takes c:scaling bounds, which the category path does not do.
     */
    private void addXYBubblePlotParameters(JFreeChart chart, int rows, List<Color> themeColors, Node chartTypeNode, Map presProps) throws Exception {

        XYPlot plot = (XYPlot) chart.getPlot();

        Axis range = plot.getRangeAxis();

        addChartTitle(chart, chartTypeNode, themeColors, presProps);
        addAxisLabels(chartTypeNode, plot.getDomainAxis(), xyCatAxisExpr, plot.getRangeAxis(), xyValAxisExpr, presProps);

        Node catAxisNode = (Node) xyCatAxisExpr.evaluate(chartTypeNode, XPathConstants.NODE);

        addXYDomainGridLines(catAxisNode, plot, themeColors, presProps);

        Node valAxisNode = (Node) xyValAxisExpr.evaluate(chartTypeNode, XPathConstants.NODE);
        addXYRangeGridLines(valAxisNode, plot, themeColors, presProps);

        addAxisRange(catAxisNode, plot.getDomainAxis());
    }

    /**
     * Major gridlines only. A fill sets the gridline paint and a stroke sets the width through
     * getJavaStroke; the stroke's fill then overrides the paint from the fill.
     */
    private void addXYDomainGridLines(Node catAxisNode, XYPlot plot, List<Color> themeColors, Map presProps) throws Exception {
        Boolean isMajorGrid = (boolean) isMajorGridExpr.evaluate(catAxisNode, XPathConstants.BOOLEAN);
        Boolean isMinorGrid = (boolean) isMinorGridExpr.evaluate(catAxisNode, XPathConstants.BOOLEAN);

        if (isMajorGrid) {
            plot.setDomainGridlinesVisible(true);

            Node majorGridNode = (Node) majorGridPropsExpr.evaluate(catAxisNode, XPathConstants.NODE);

            if (majorGridNode != null) {
                PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
                PropertiesProtos.Properties.Builder majorProps = spPropsImporter.getShapeProp(majorGridNode, presProps);

                if (majorProps.hasFill()) {
                    plot.setDomainGridlinePaint(getPaint(majorProps.getFill(), themeColors));
                }

                if (majorProps.hasStroke()) {
                    StrokeProtos.Stroke stroke = majorProps.getStroke();
                    plot.setDomainGridlineStroke(getJavaStroke(stroke));
                    Paint paint = null;

                    if (stroke.hasFill()) {
                        paint = getPaint(stroke.getFill(), themeColors);
                        plot.setDomainGridlinePaint(paint);
                    }
                }
            }
        }

    }

    /**
     * Major gridlines of the vertical XY axis. A fixed major unit replaces the tick unit, which
     * needs the range axis to be a NumberAxis. Without spPr the lines are black and one unit wide.
     */
    private void addXYRangeGridLines(Node valAxisNode, XYPlot plot, List<Color> themeColors, Map presProps) throws Exception {
        Boolean isMajorGrid = (boolean) isMajorGridExpr.evaluate(valAxisNode, XPathConstants.BOOLEAN);
        Boolean isMinorGrid = (boolean) isMinorGridExpr.evaluate(valAxisNode, XPathConstants.BOOLEAN);

        if (isMajorGrid) {
            plot.setRangeGridlinesVisible(true);

            Boolean isMajorUnit = (boolean) isMajorUnitExpr.evaluate(valAxisNode, XPathConstants.BOOLEAN);

            if (isMajorUnit) {
                double majUnit = (double) majorGridUnitExpr.evaluate(valAxisNode, XPathConstants.NUMBER);
                NumberTickUnit unit = new NumberTickUnit(majUnit);
                NumberAxis valAxis = (NumberAxis) plot.getRangeAxis();
                valAxis.setTickUnit(unit);
            }

            Node majorGridNode = (Node) majorGridPropsExpr.evaluate(valAxisNode, XPathConstants.NODE);

            if (majorGridNode != null) {
                PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
                PropertiesProtos.Properties.Builder majorProps = spPropsImporter.getShapeProp(majorGridNode, presProps);

                if (majorProps.hasFill()) {
                    plot.setRangeGridlinePaint(getPaint(majorProps.getFill(), themeColors));
                }

                if (majorProps.hasStroke()) {
                    // The stroke's fill sets the gridline paint, replacing any paint set from the
                    // fill just above.
                    plot.setRangeGridlinePaint(getPaint(majorProps.getStroke().getFill(), themeColors));
                    plot.setRangeGridlineStroke(getJavaStroke(majorProps.getStroke()));
                }
            }

            else {
                plot.setRangeGridlinePaint(Color.BLACK);
                plot.setRangeGridlineStroke(getDefaultGridLineStroke());
            }
        }
    }

    /**
     * Domain gridlines of a category or date axis. A fill sets the paint, a stroke sets the width
     * and then the paint again from its fill, so the stroke colour wins when both exist.
     */
    private void addCategoryAxis(Node axisNode, CategoryPlot plot, List<Color> themeColors, Map presProps) throws Exception {

        Boolean isMajorGrid = (boolean) isMajorGridExpr.evaluate(axisNode, XPathConstants.BOOLEAN);
        Boolean isMinorGrid = (boolean) isMinorGridExpr.evaluate(axisNode, XPathConstants.BOOLEAN);

        if (isMajorGrid) {
            plot.setDomainGridlinesVisible(true);

            Node majorGridNode = (Node) majorGridPropsExpr.evaluate(axisNode, XPathConstants.NODE);

            if (majorGridNode != null) {
                PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
                PropertiesProtos.Properties.Builder majorProps = spPropsImporter.getShapeProp(majorGridNode, presProps);

                if (majorProps.hasFill()) {
                    plot.setDomainGridlinePaint(getPaint(majorProps.getFill(), themeColors));
                }

                if (majorProps.hasStroke()) {
                    StrokeProtos.Stroke stroke = majorProps.getStroke();
                    plot.setDomainGridlineStroke(getJavaStroke(stroke));
                    Paint paint = null;

                    if (stroke.hasFill()) {
                        paint = getPaint(stroke.getFill(), themeColors);
                        plot.setDomainGridlinePaint(paint);
                    }
                }
            }

        }
    }

    /**
     * Configures the value axis of a category plot. With major gridlines, a fixed major unit is
     * used, or else a rounded fifth of the current range. With minor gridlines, the minor unit
     * becomes a minor tick count when major gridlines exist, or else the tick unit itself. Each
     * kind of gridline takes its paint and width from its spPr, or black one-unit lines by
     * default.
     */
    private void addCategoryValueAxis(Node valAxisNode, CategoryPlot plot, List<Color> themeColors, Map presProps) throws Exception {
        Boolean isMajorGrid = (boolean) isMajorGridExpr.evaluate(valAxisNode, XPathConstants.BOOLEAN);
        Boolean isMinorGrid = (boolean) isMinorGridExpr.evaluate(valAxisNode, XPathConstants.BOOLEAN);

        PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

        NumberAxis valAxis = (NumberAxis) plot.getRangeAxis();

        if (isMajorGrid) {
            plot.setRangeGridlinesVisible(true);

            Boolean isMajorUnit = (boolean) isMajorUnitExpr.evaluate(valAxisNode, XPathConstants.BOOLEAN);

            if (isMajorUnit) {
                double majUnit = (double) majorGridUnitExpr.evaluate(valAxisNode, XPathConstants.NUMBER);
                int minUnit = 5;
                // Tick labels show up to three decimals, e.g. 2.5 as "2.5" and 0.12345 as "0.123",
                // with five minor ticks per major unit unless changed below.
                NumberTickUnit unit = new NumberTickUnit(majUnit, new DecimalFormat("0.###"), minUnit);
                valAxis.setTickUnit(unit);
            }
            else {
                CategoryDataset data = plot.getDataset();
                Range r = valAxis.getRange();
                // The range is read as it stands now, after any c:scaling bounds from
                // addAxisLabels. For example, 0 to 87 gives 17.4, which getRoundedInterval turns
                // into 20.
                double interval = (r.getUpperBound() - r.getLowerBound()) / 5.0;

                interval = getRoundedInterval(interval);

                NumberTickUnit unit = new NumberTickUnit(interval);
                valAxis.setTickUnit(unit);
            }

            Node majorGridNode = (Node) majorGridPropsExpr.evaluate(valAxisNode, XPathConstants.NODE);

            if (majorGridNode != null) {

                PropertiesProtos.Properties.Builder majorProps = spPropsImporter.getShapeProp(majorGridNode, presProps);

                if (majorProps.hasFill()) {
                    plot.setRangeGridlinePaint(getPaint(majorProps.getFill(), themeColors));
                }

                if (majorProps.hasStroke()) {
                    plot.setRangeGridlinePaint(getPaint(majorProps.getStroke().getFill(), themeColors));
                    plot.setRangeGridlineStroke(getJavaStroke(majorProps.getStroke()));
                }
            }
            else {
                plot.setRangeGridlinePaint(Color.BLACK);
                plot.setRangeGridlineStroke(getDefaultGridLineStroke());
            }
        }
        if (isMinorGrid) {

            plot.setRangeMinorGridlinesVisible(true);
            Boolean isMinorUnit = (boolean) isMinorUnitExpr.evaluate(valAxisNode, XPathConstants.BOOLEAN);
            if (isMinorUnit) {
                double minUnit = (double) minorGridUnitExpr.evaluate(valAxisNode, XPathConstants.NUMBER);
                if (isMajorGrid) {
                    // The minor count is the major unit divided by the minor unit and rounded,
                    // e.g. 20 / 5 gives 4 minor ticks between major ticks.
                    valAxis.setMinorTickCount((int) Math.round(valAxis.getTickUnit().getSize() / minUnit));
                }
                else {
                    // Without major gridlines, the minor unit itself becomes the tick spacing.
                    NumberTickUnit unit = new NumberTickUnit(minUnit);
                    valAxis.setTickUnit(unit);
                }
            }
            else if (!isMajorGrid) {
                CategoryDataset data = plot.getDataset();
                Range r = valAxis.getRange();
                double interval = (r.getUpperBound() - r.getLowerBound()) / 5.0;
                interval = getRoundedInterval(interval);
                NumberTickUnit unit = new NumberTickUnit(interval);
                valAxis.setTickUnit(unit);
            }

            Node minorGridNode = (Node) minorGridPropsExpr.evaluate(valAxisNode, XPathConstants.NODE);

            if (minorGridNode != null) {
                PropertiesProtos.Properties.Builder minorProps = spPropsImporter.getShapeProp(minorGridNode, presProps);

                if (minorProps.hasFill()) {
                    plot.setRangeMinorGridlinePaint(getPaint(minorProps.getFill(), themeColors));
                }

                if (minorProps.hasStroke()) {
                    plot.setRangeMinorGridlinePaint(getPaint(minorProps.getStroke().getFill(), themeColors));
                    plot.setRangeMinorGridlineStroke(getJavaStroke(minorProps.getStroke()));
                }
            }
            else {
                plot.setRangeMinorGridlinePaint(Color.BLACK);
                plot.setRangeMinorGridlineStroke(getDefaultGridLineStroke());
            }
        }
    }

    /**
     * Rounds to one significant digit at the interval's own power of ten. For 17.4: floor(log10)
     * is 1, the factor is 10, and round(1.74) * 10 gives 20. For 0.034: the factor is 0.01, giving
     * 3 * 0.01 = 0.03. A zero interval comes out as 0.
     */
    private double getRoundedInterval(double interval) {
        double len = Math.floor(Math.log10(interval));
        double fact = Math.pow(10, len * 1.0);
        interval = Math.round(interval / fact) * fact;
        return interval;
    }

    /**
     * Category dataset with series names as row keys and the first series' category labels as
     * column keys. A series whose value count differs from the category count is skipped. Values
     * are parsed with Double.parseDouble, so non-numeric text throws NumberFormatException.
     */
    private CategoryDataset getCategoryDataSet(Node chartTypeNode, String grpType) throws Exception {
        DefaultCategoryDataset data = new DefaultCategoryDataset();
        String[] rowValues = getCategoryNames(chartTypeNode);

        int rowValsLen = rowValues.length;
        NodeList serList = (NodeList) seriesListExpr.evaluate(chartTypeNode, XPathConstants.NODESET);
        int colLen = serList.getLength();

        for (int k = 0; k < colLen; k++) {
            Node serNode = serList.item(k);
            String[] valArr = getSeries(serNode);
            String colHeadValue = (String) colHeadExpr.evaluate(serNode, XPathConstants.STRING);

            int valsLen = valArr.length;
            if (valsLen != rowValsLen) {
                continue;
            }
            for (int m = 0; m < valsLen; m++) {

                // Equal series names or category labels share a key, so a later value replaces an
                // earlier one; two series without names collapse into one row.
                data.addValue(Double.parseDouble(valArr[m]), colHeadValue, rowValues[m]);
            }
        }
        return data;
    }

    /**
     * XY dataset where the x of each point is its position j (0, 1, 2, ...); only the count of
     * category labels is used. For stacked data, each series holds running totals. For
     * percentStacked, each holds running totals as a percentage of the full column total. With
     * series [2, 4] and [6, 4], stacked gives [2, 4] then [8, 8], and percentStacked gives [25,
     * 50] then [100, 100].
     */
    private XYDataset getLinearXYDataset(Node chartTypeNode, String grpType) throws Exception {
        XYSeriesCollection dataset = new XYSeriesCollection();
        String[] xValues = getCategoryNames(chartTypeNode);

        int rows = xValues.length;

        NodeList serList = (NodeList) seriesListExpr.evaluate(chartTypeNode, XPathConstants.NODESET);
        int colLen = serList.getLength();

        double[] stacked = new double[rows];

        double[] fullValue = new double[rows];
        // Column totals for percentages are summed over every series before any series is built.
        if (grpType.equals("percentStacked")) {
            for (int k = 0; k < colLen; k++) {
                Node serNode = serList.item(k);
                String[] yValues = getSeries(serNode);
                for (int j = 0; j < rows; j++) {
                    fullValue[j] += Double.parseDouble(yValues[j]);
                }
            }
        }

        for (int k = 0; k < colLen; k++) {
            Node serNode = serList.item(k);
            String[] yValues = getSeries(serNode);
            // The point count shrinks to the shortest series seen so far. With series lengths 5, 3
            // and 5, the third series also gets only 3 points.
            rows = (yValues.length < rows) ? yValues.length : rows;

            String colHeadValue = (String) colHeadExpr.evaluate(serNode, XPathConstants.STRING);

            XYSeries series = new XYSeries(colHeadValue);

            for (int j = 0; j < rows; j++) {
                double value = 0;
                if (grpType.equals("stacked")) {
                    stacked[j] += Double.parseDouble(yValues[j]);
                    value = stacked[j];
                }
                else if (grpType.equals("percentStacked")) {
                    stacked[j] += Double.parseDouble(yValues[j]);
                    value = (stacked[j] * 100) / fullValue[j];
                }
                else {
                    value = Double.parseDouble(yValues[j]);
                }
                series.add(j, value);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    /**
     * Places category j at angle j times 360 divided by the category count. Five categories give
     * 0, 72, 144, 216 and 288 degrees, and each series adds its value at those angles.
     */
    private XYDataset getPolarXYDataSet(Node chartTypeNode) throws Exception {
        XYSeriesCollection dataset = new XYSeriesCollection();
        String[] xValues = getCategoryNames(chartTypeNode);

        int rows = xValues.length;
        double angleInc = (360.0) / rows;

        NodeList serList = (NodeList) seriesListExpr.evaluate(chartTypeNode, XPathConstants.NODESET);
        int colLen = serList.getLength();

        for (int k = 0; k < colLen; k++) {
            Node serNode = serList.item(k);
            String[] yValues = getSeries(serNode);
            String colHeadValue = (String) colHeadExpr.evaluate(serNode, XPathConstants.STRING);

            XYSeries series = new XYSeries(colHeadValue);

            for (int j = 0; j < rows; j++) {
                series.add(j * angleInc, Double.parseDouble(yValues[j]));
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    /**
     * Pie dataset keyed by category label. Every series writes to the same keys, so the last
     * series' values remain. For example, series [1, 2] then [3, 4] over categories A and B gives
     * A = 3 and B = 4.
     */
    private PieDataset getPieDataSet(Node chartTypeNode) throws Exception {
        DefaultPieDataset dataset = new DefaultPieDataset();
        String[] catValues = getCategoryNames(chartTypeNode);

        int rows = catValues.length;

        NodeList serList = (NodeList) seriesListExpr.evaluate(chartTypeNode, XPathConstants.NODESET);
        int colLen = serList.getLength();

        for (int k = 0; k < colLen; k++) {
            Node serNode = serList.item(k);
            String[] percentArr = getSeries(serNode);
            String colHeadValue = (String) colHeadExpr.evaluate(serNode, XPathConstants.STRING);

            for (int j = 0; j < rows; j++) {
                dataset.setValue(catValues[j], Double.parseDouble(percentArr[j]));
            }
        }
        return dataset;
    }

    /**
     * Categories must still be plain numbers after getNumberReferences; if one does not parse as a
     * float, null is returned. Each number is turned into a Date through DateUtil. Series are
     * matched by the exact names Open, High, Low and Close, and any of those absent stay zero.
     * Volume comes from the neighbouring bar chart when isVol is set.
     */
    private OHLCDataset getStockDataSet(Node chartTypeNode, boolean isVol) throws Exception {
        String[] xValues = getCategoryNames(chartTypeNode);

        int rows = xValues.length;

        Date[] date = new Date[rows];
        double[] high = new double[rows];
        double[] low = new double[rows];
        double[] open = new double[rows];
        double[] close = new double[rows];
        double[] volume = new double[rows];
        for (int j = 0; j < rows; j++) {
            try {
                Float.parseFloat(xValues[j]);
            }
            catch (NumberFormatException nfe) {
                logger.log(Level.SEVERE, "Error with getting stock dataset due to {0} ", new String[] { xValues[j] });
                return null;
            }
            date[j] = DateUtil.getDateValue(xValues[j]);
        }

        NodeList serList = (NodeList) seriesListExpr.evaluate(chartTypeNode, XPathConstants.NODESET);

        int colLen = serList.getLength();

        for (int k = 0; k < colLen; k++) {
            Node serNode = serList.item(k);
            String[] yValues = getSeries(serNode);
            String colHeadValue = (String) colHeadExpr.evaluate(serNode, XPathConstants.STRING);
            if (colHeadValue.equals("Open")) {
                for (int j = 0; j < rows; j++) {
                    open[j] = Double.parseDouble(yValues[j]);
                }
            }
            else if (colHeadValue.equals("High")) {
                for (int j = 0; j < rows; j++) {
                    high[j] = Double.parseDouble(yValues[j]);
                }
            }
            else if (colHeadValue.equals("Low")) {
                for (int j = 0; j < rows; j++) {
                    low[j] = Double.parseDouble(yValues[j]);
                }
            }
            else if (colHeadValue.equals("Close")) {
                for (int j = 0; j < rows; j++) {
                    close[j] = Double.parseDouble(yValues[j]);
                }
            }
        }

        if (isVol) {
            volume = getStockVolumeData(chartTypeNode);
        }

        // The dataset has a single series with an empty key.
        OHLCDataset data = new DefaultHighLowDataset("", date, high, low, open, close, volume);
        return data;
    }

    /**
     * Reads the sibling just before the stock-chart node as a clustered category dataset. It
     * flattens that dataset series by series, category by category. For example, one volume series
     * over three categories gives [v1, v2, v3], and a second series would append three more.
     */
    private double[] getStockVolumeData(Node chartTypeNode) throws Exception {
        Node stockVolChartNode = chartTypeNode.getPreviousSibling();

        String grpType = "clustered";

        CategoryDataset data = getCategoryDataSet(stockVolChartNode, grpType);
        int j = 0;
        int rows = data.getRowCount();
        int cols = data.getColumnCount();
        double[] volume = new double[rows * cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                volume[j++] = data.getValue(r, c).doubleValue();
            }
        }
        return volume;
    }

    /**
     * Each series becomes x from the first series' x values, y from its own values, and size from
     * c:bubbleSize divided by 10, e.g. size 40 gives 4.0. The first value that fails to parse
     * discards the whole dataset and returns null.
     */
    private DefaultXYZDataset getBubbleDataSet(Node chartTypeNode) throws Exception {
        Node serNode = null;
        String colHeadValue = null;

        String[] xValArr = getCategoryNames(chartTypeNode);
        NodeList serList = (NodeList) seriesListExpr.evaluate(chartTypeNode, XPathConstants.NODESET);
        int colLen = serList.getLength();

        DefaultXYZDataset dataset = new DefaultXYZDataset();

        for (int k = 0; k < colLen; k++) {
            serNode = serList.item(k);
            String[] yValArr = getSeries(serNode);
            colHeadValue = (String) colHeadExpr.evaluate(serNode, XPathConstants.STRING);
            String[] szArr = getBubbleSizeValues(serNode);

            int seriesLen = yValArr.length;
            double[][] data = new double[3][seriesLen];
            for (int j = 0; j < seriesLen;) {
                try {
                    data[0][j] = Double.parseDouble(xValArr[j]);
                    data[1][j] = Double.parseDouble(yValArr[j]);
                    data[2][j] = Double.parseDouble(szArr[j]) / 10;
                    j++;
                }
                catch (NumberFormatException nfe) {
                    logger.log(Level.SEVERE, "Error with getting bubble dataset due to {0} ", new String[] { xValArr[j] });
                    return null;
                }

            }
            dataset.addSeries(colHeadValue, data);

        }
        return dataset;
    }

    /**
     * Reads bubble sizes only from a numRef source; any other source type leaves the result null.
     */
    private String[] getBubbleSizeValues(Node serNode) throws Exception {

        Node colTypeNode = (Node) bubbleSizeExpr.evaluate(serNode, XPathConstants.NODE);
        String colType = colTypeNode.getLocalName();
        String[] values = null;

        if (colType.equals("numRef")) {
            values = getNumberReferences(colTypeNode);
        }
        return values;
    }

    /**
     * Reads category labels from the first series' category source, or from its value source when
     * there is none. Number sources pass through getNumberFormat, so date-coded numbers come back
     * as formatted text. Any other source type gives null. With no source at all, item(0) is null
     * and getLocalName throws.
     */
    @SuppressWarnings("unused")
    private String[] getCategoryNames(Node typeNode) throws Exception {

        NodeList rowTypeList = (NodeList) rowTypeExpr.evaluate(typeNode, XPathConstants.NODESET);

        int rowsLen = rowTypeList.getLength();
        Node rowTypeNode = rowTypeList.item(0);
        String rowType = rowTypeNode.getLocalName();

        String[] rowNames = null;

        switch (rowType) {

            case "numRef":
                rowNames = getNumberReferences(rowTypeNode);
                break;

            case "strRef":
                rowNames = getStringReferences(rowTypeNode);
                break;

            case "strLit":
                rowNames = getStringLiterals(rowTypeNode);
                break;

            case "numLit":
                rowNames = getNumberLiteral(rowTypeNode);
                break;
        }

        return rowNames;
    }

    private String getCategoryRange(Node chartTypeNode) throws Exception {
        String formula = (String) categoryRangeExpr.evaluate(chartTypeNode, XPathConstants.STRING);
        return getCellsRange(formula);
    }

    private String getSeriesRange(Node serNode) throws Exception {
        String formula = (String) seriesRangeExpr.evaluate(serNode, XPathConstants.STRING);
        return getCellsRange(formula);
    }

    /**
     * Removes "Sheet" plus digits plus "!" and every dollar sign from a formula. For example,
     * "Sheet1!$A$2:$A$5" becomes "A2:A5".
     */
    private String getCellsRange(String input) {
        Pattern p = Pattern.compile("(Sheet)\\d+!|\\$");
        Matcher m = p.matcher(input);
        StringBuffer sb = new StringBuffer();
        boolean available = m.find();
        while (available) {
            input = m.replaceAll("");

            m = p.matcher(input);
            available = m.find();
        }
        return input;
    }

    private String[] getCategoryCellNames(Node chartTypeNode) throws Exception {
        String formula = (String) rowValuesExpr.evaluate(chartTypeNode, XPathConstants.STRING);
        return getCellsName(formula);
    }

    private String[] getSeriesCellNames(Node serNode) throws Exception {
        String formula = (String) colValuesExpr.evaluate(serNode, XPathConstants.STRING);
        return getCellsName(formula);
    }

    private String[] getBubbleSizeNames(Node serNode) throws Exception {
        String formula = (String) bubbleSzExpr.evaluate(serNode, XPathConstants.STRING);
        return getCellsName(formula);
    }

    /**
     * Expands a single-column formula into cell names. Each "$" followed by one word character is
     * taken in turn. For "Sheet1!$A$2:$A$5", this gives A, 2, A and 5, and the result is A2, A3,
     * A4 and A5.
     */
    private String[] getCellsName(String formula) {
        String input = formula;
        Pattern p = Pattern.compile("\\$\\w");
        Matcher m = p.matcher(input);
        String x1 = null, x2 = null;
        int y1 = 0, y2 = 0;
        boolean available = m.find();

        String[] cells = new String[4];
        int k = -1;
        while (available) {
            MatchResult res = m.toMatchResult();
            cells[++k] = (res.group()).substring(1);

            input = m.replaceFirst("");

            m = p.matcher(input);
            available = m.find();
        }

        x1 = cells[0];
        x2 = cells[2];
        y1 = Integer.parseInt(cells[1]);
        y2 = Integer.parseInt(cells[3]);

        int len = y2 - y1 + 1;
        String[] res = new String[len];
        int i = 0;
        for (int j = y1; j <= y2; j++) {
            res[i++] = x1 + j;
        }
        return res;
    }

    /**
     * Returns a series' values from its c:val or c:yVal source when it is a numRef or numLit, and
     * null for any other source type.
     */
    private String[] getSeries(Node serNode) throws Exception {
        int indx = ((Double) seriesIndexExpr.evaluate(serNode, XPathConstants.NUMBER)).intValue();
        int ordr = ((Double) seriesOrderExpr.evaluate(serNode, XPathConstants.NUMBER)).intValue();
        Node colTypeNode = (Node) colTypeExpr.evaluate(serNode, XPathConstants.NODE);
        String colType = colTypeNode.getLocalName();

        String[] values = null;

        if (colType.equals("numRef")) {
            values = getNumberReferences(colTypeNode);
        }
        else if (colType.equals("numLit")) {
            values = getNumberLiteral(colTypeNode);
        }
        return values;
    }

    /**
     * Collects cached string points in document order. Their c:idx attributes are not read, so the
     * array has one entry per c:pt present.
     */
    private String[] getStringReferences(Node rowTypeNode) throws Exception {

        NodeList nodeList = (NodeList) strValuesExpr.evaluate(rowTypeNode, XPathConstants.NODESET);

        int len = nodeList.getLength();

        String[] values = new String[len];

        for (int j = 0; j < len; j++) {
            Node n = nodeList.item(j);
            values[j] = n.getNodeValue();
        }
        return values;
    }

    /**
     * Same collection for literal points, which sit directly under the literal element.
     */
    private String[] getStringLiterals(Node rowTypeNode) throws Exception {

        NodeList nodeList = (NodeList) valuesExpr.evaluate(rowTypeNode, XPathConstants.NODESET);

        int len = nodeList.getLength();

        String[] values = new String[len];

        for (int j = 0; j < len; j++) {
            Node n = nodeList.item(j);
            values[j] = n.getNodeValue();
        }
        return values;
    }

    /**
     * Cached numbers are passed through getNumberFormat with the cache's format code. A missing
     * code evaluates to an empty string and leaves each value unchanged.
     */
    private String[] getNumberReferences(Node rowTypeNode) throws Exception {

        String numFormat = (String) numFormatExpr.evaluate(rowTypeNode, XPathConstants.STRING);

        NodeList nodeList = (NodeList) numValuesExpr.evaluate(rowTypeNode, XPathConstants.NODESET);

        int len = nodeList.getLength();

        String[] values = new String[len];

        for (int j = 0; j < len; j++) {
            Node n = nodeList.item(j);
            values[j] = getNumberFormat(n.getNodeValue(), numFormat);
        }
        return values;
    }

    /**
     * Literal numbers use the format code placed directly under c:numLit in the same way.
     */
    private String[] getNumberLiteral(Node rowTypeNode) throws Exception {

        String valFormat = (String) valFormatExpr.evaluate(rowTypeNode, XPathConstants.STRING);
        NodeList nodeList = (NodeList) valuesExpr.evaluate(rowTypeNode, XPathConstants.NODESET);

        int len = nodeList.getLength();

        String[] values = new String[len];

        for (int j = 0; j < len; j++) {
            Node n = nodeList.item(j);
            values[j] = getNumberFormat(n.getNodeValue(), valFormat);
        }
        return values;
    }

    /**
     * A code starting with "[$-", or containing "/" after its first character, is treated as a
     * date: the number is converted by DateUtil and formatted with getDateFormat. For example,
     * "m/d/yyyy" is formatted as a date, while "0.00" and "General" return the value unchanged.
     */
    private String getNumberFormat(String value, String format) throws Exception {
        if (format.startsWith("[$-")) {
            Date date = DateUtil.getDateValue(value);
            Format form = getDateFormat(format);
            value = form.format(date);

        }
        else if (format.indexOf("/") > 0) {
            Date date = DateUtil.getDateValue(value);
            Format form = getDateFormat(format);
            value = form.format(date);
        }

        return value;
    }

    /**
     * Converts a format code into a SimpleDateFormat pattern. It strips bracket sections and ";@",
     * turns the first d-run longer than two into E, and the first m-run into M unless a colon
     * precedes it. It then drops backslashes. For example, "m/d/yyyy;@" becomes "M/d/yyyy", "dddd,
     * mmmm d, yyyy" becomes "EEEE, MMMM d, yyyy", and "h:mm" stays "h:mm" because its m-run
     * follows a colon.
     */
    private Format getDateFormat(String input) throws Exception {
        input = getDatePattern(input);
        Matcher m = datePattern.matcher(input);
        boolean available = m.find();
        String group = null;
        if (available) {
            group = m.group();
            int len = group.length();

            if (len > 2) {
                input = replaceMatch(m, "E");
            }
        }
        m = m_p.matcher(input);
        available = m.find();

        if (available) {
            int start = m.start();

            // Only the first m-run is examined. In "dd/mm/yyyy hh:mm", the first "mm" becomes "MM"
            // and the later "mm" stays as minutes.
            if (start > 0) {
                char c = input.charAt(start - 1);
                if (c == ':') {
                    input = replaceMatch(m, "m");
                }
                else {
                    input = replaceMatch(m, "M");
                }
            }
            else {
                input = replaceMatch(m, "M");
            }
        }

        // SimpleDateFormat throws IllegalArgumentException for any letter it does not know, so
        // unusual codes fail here.
        input = removeEscapeToStr(input);
        Format formatter = new SimpleDateFormat(input);
        return formatter;
    }

    /**
     * Removes every bracketed section and every ";@" from a format code. For example, "[h]:mm;@"
     * becomes ":mm".
     */
    private String getDatePattern(String input) {
        Pattern p = Pattern.compile("\\[([^\\]]*)\\]|\\;@");
        Matcher m = p.matcher(input);
        StringBuffer sb = new StringBuffer();
        boolean available = m.find();
        while (available) {
            input = m.replaceAll("");

            m = p.matcher(input);
            available = m.find();
        }
        return input;
    }

    /**
     * Replaces the match already found with the same number of copies of replaceChar, e.g. "dddd"
     * with "E" gives "EEEE". replaceFirst resets the matcher and rewrites the first match in the
     * input, which is the one found by the single find that came before.
     */
    public static String replaceMatch(Matcher m, String replaceChar) {
        String group = m.group();

        int len = group.length();

        StringBuilder buf = new StringBuilder();

        for (int j = 0; j < len; j++) {
            buf.append(replaceChar);
        }
        String input = m.replaceFirst(buf.toString());
        return input;
    }

    /**
     * Builds the ten-colour list from presProps "themeName" and "themeColorMap": accent1 to
     * accent6 at indices 0 to 5, then dk1, lt1, dk2 and lt2 at 6 to 9. Each colour builder must
     * hold at least three RGB values, and all entries come out opaque.
     */
    private List<Color> getThemeColors(Map presProps) {
        List<Color> themeColors = new ArrayList<Color>();
        String themeName = (String) presProps.get("themeName");

        Map<String, Map<String, ColorProtos.Color.Builder>> themeClrMap = (Map<String, Map<String, ColorProtos.Color.Builder>>) presProps.get("themeColorMap");
        Map<String, ColorProtos.Color.Builder> clrMap = themeClrMap.get(themeName);

        for (int j = 0; j < 6; j++) {
            String clr = "accent" + (j + 1);
            ColorProtos.Color.Builder clrBuilder = clrMap.get(clr).clone();
            if (clrBuilder != null) {
                List<Integer> rgb = clrBuilder.getRgbList();
                themeColors.add(new Color(rgb.get(0), rgb.get(1), rgb.get(2), 255));
            }
        }

        ColorProtos.Color.Builder clrBuilder = clrMap.get("dk1").clone();
        if (clrBuilder != null) {
            List<Integer> rgb = clrBuilder.getRgbList();
            themeColors.add(new Color(rgb.get(0), rgb.get(1), rgb.get(2)));
        }
        clrBuilder = clrMap.get("lt1").clone();
        if (clrBuilder != null) {
            List<Integer> rgb = clrBuilder.getRgbList();
            themeColors.add(new Color(rgb.get(0), rgb.get(1), rgb.get(2)));
        }
        clrBuilder = clrMap.get("dk2").clone();
        if (clrBuilder != null) {
            List<Integer> rgb = clrBuilder.getRgbList();
            themeColors.add(new Color(rgb.get(0), rgb.get(1), rgb.get(2)));
        }
        clrBuilder = clrMap.get("lt2").clone();
        if (clrBuilder != null) {
            List<Integer> rgb = clrBuilder.getRgbList();
            themeColors.add(new Color(rgb.get(0), rgb.get(1), rgb.get(2)));
        }
        return themeColors;
    }

    /**
     * Maps theme references to list indices: BG1 to 7 (lt1), TX1 to 6 (dk1), BG2 to 9 (lt2), TX2
     * to 8 (dk2), A1 to A6 to 0 to 5, and CUSTOM to its own RGB. Any other reference, or a custom
     * colour without three components, falls back to accent 1. Tweaks are then applied, and any
     * alpha of the resolved colour is replaced.
     */
    private Color getColorValues(ColorProtos.Color color, List<Color> themeColors) {
        ColorProtos.Color.ColorReference type = color.getType();
        Color clr = null;
        if (type == ColorProtos.Color.ColorReference.BG1) {
            clr = themeColors.get(7);
        }
        else if (type == ColorProtos.Color.ColorReference.TX1) {
            clr = themeColors.get(6);
        }
        else if (type == ColorProtos.Color.ColorReference.BG2) {
            clr = themeColors.get(9);
        }
        else if (type == ColorProtos.Color.ColorReference.TX2) {
            clr = themeColors.get(8);
        }
        else if (type == ColorProtos.Color.ColorReference.A1) {
            clr = themeColors.get(0);
        }
        else if (type == ColorProtos.Color.ColorReference.A2) {
            clr = themeColors.get(1);
        }
        else if (type == ColorProtos.Color.ColorReference.A3) {
            clr = themeColors.get(2);
        }
        else if (type == ColorProtos.Color.ColorReference.A4) {
            clr = themeColors.get(3);
        }
        else if (type == ColorProtos.Color.ColorReference.A5) {
            clr = themeColors.get(4);
        }
        else if (type == ColorProtos.Color.ColorReference.A6) {
            clr = themeColors.get(5);
        }
        else if (type == ColorProtos.Color.ColorReference.CUSTOM) {
            clr = getCustomColor(color);
        }
        if (clr == null) {
            clr = themeColors.get(0);
        }

        int[] arr = new int[] { clr.getRed(), clr.getGreen(), clr.getBlue() };

        clr = applyColorTweaks(arr, color);

        return clr;
    }

    /**
     * Only exactly three RGB components give a colour; any other count returns null, so
     * getColorValues falls back to accent 1.
     */
    private Color getCustomColor(ColorProtos.Color color) {
        Color clr = null;
        List<Integer> rgb = color.getRgbList();
        if (rgb != null && rgb.size() == 3) {
            clr = new Color(rgb.get(0), rgb.get(1), rgb.get(2));
        }
        return clr;
    }

    /**
     * Applies shade, tint, HSL and RGB tweaks in that order, each on the previous result. The
     * alpha tweak becomes round((1 - alpha) * 255), e.g. 0.25 gives 191; without tweaks the colour
     * is opaque. The Color constructor throws IllegalArgumentException if a tweak pushes a
     * component outside 0 to 255.
     */
    private Color applyColorTweaks(int[] arr, ColorProtos.Color color) {
        int alpha = 255;
        if (color.hasTweaks()) {
            ColorTweaksProtos.ColorTweaks tweaks = color.getTweaks();
            if (tweaks.hasAlpha()) {
                alpha = Math.round((1.0f - tweaks.getAlpha()) * 255.0f);
            }
            if (tweaks.hasShade()) {
                arr = ConversionProtoUtil.applyShade(arr, tweaks.getShade());
            }
            if (tweaks.hasTint()) {
                arr = ConversionProtoUtil.applyTint(arr, tweaks.getTint());
            }
            if (tweaks.hasHsl()) {
                arr = ConversionProtoUtil.getHslTweaks(arr, tweaks.getHsl());
            }
            if (tweaks.hasRgb()) {
                arr = ConversionProtoUtil.getRgbTweaks(arr, tweaks.getRgb());
            }
        }
        Color clr = new Color(arr[0], arr[1], arr[2], alpha);
        return clr;
    }

    /**
     * Copies the pattern without backslashes, e.g. "d\-MMM" becomes "d-MMM".
     */
    private String removeEscapeToStr(String str) throws Exception {
        StringBuffer result = new StringBuffer();
        StringCharacterIterator iterator = new StringCharacterIterator(str);
        char character = iterator.current();
        while (character != CharacterIterator.DONE) {
            if (character == '\\') {
                result.append("");
            }
            else {
                result.append(character);
            }
            character = iterator.next();
        }
        return result.toString();
    }

}
