/*
 * Converts one PPTX graphic-frame DOM element into a ShapeObject builder. Depending on XPath tests
 * of its graphicData, the result is a native chart frame, a chart rendered as a picture, a table,
 * a SmartArt, or the fallback picture of an OLE object. The constructor compiles the XPath
 * expressions once, and every method reuses them. The presProps map is shared by all methods and
 * the importers they call: it supplies lookups such as chart maps, id maps and removed-shape
 * counters. It also carries per-frame state such as "chartName", which is set before delegating
 * and removed afterwards so it cannot leak into the next frame.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import com.zoho.chart.ChartProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPictureDrawingPropsProtos;
import com.zoho.shapes.NonVisualPicturePropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.PPTXSlideImporter;
import com.zoho.show.conversion.pptx.shape.PPTXShapePropsImporter;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import com.zoho.theme.ThemeSupercedeProtos;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.jfree.chart.JFreeChart;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds compiled XPath expressions as instance state, so one instance can be reused across many
 * frames.
 */
public class PPTXGraphicFrameImporter {

	/**
	 * The logger takes the slide importer's class name, so these messages appear under that logger
	 * rather than one named for this class.
	 */
	public static Logger logger = Logger.getLogger(PPTXSlideImporter.class.getName());

	XPath xpath = null;

	String xfrmStr = "p:xfrm";

	/**
	 * Each boolean() test is evaluated against the graphicFrame element and is true when the path
	 * matches at least one node.
	 */
	String isTableStr = "boolean(a:graphic/a:graphicData/a:tbl)";
	String isChartStr = "boolean(a:graphic/a:graphicData/c:chart)";
	String chartTypePath = "c:chart/c:plotArea/*[contains(name(),'Chart')]";
	String isSmartArtStr = "boolean(a:graphic/a:graphicData/dgm:relIds)";
	String chartIdPath = "a:graphic/a:graphicData/c:chart/@r:id";
	/**
	 * Picture inside the mc:Fallback branch of an OLE object, used only when the frame is none of
	 * chart, table or SmartArt.
	 */
	String grFramePicPath = "a:graphic/a:graphicData/mc:AlternateContent/mc:Fallback/p:oleObj/p:pic";
	String spIdPath = "@id";
	String custDataLstPath = "p:nvPr/p:custDataLst";
	XPathExpression xfrmExpr = null;
	XPathExpression isTableExpr = null;
	XPathExpression isChartExpr = null;
	XPathExpression chartIdExpr = null;
	XPathExpression chartTypeExpr = null;
	XPathExpression isSmartArtExpr = null;
	XPathExpression grFramePicExpr = null;
	XPathExpression spIdExpr = null;
	XPathExpression custDataLstExpr = null;

	/**
	 * The prefixed expressions (p:, a:, c:, dgm:, mc:, r:) depend on the XPath returned by
	 * XMLNodeUtil.getXPath to resolve their namespaces.
	 */
	public PPTXGraphicFrameImporter() {
		try {
			xpath = XMLNodeUtil.getXPath();
			isTableExpr = xpath.compile(isTableStr);
			isChartExpr = xpath.compile(isChartStr);
			chartTypeExpr = xpath.compile(chartTypePath);
			chartIdExpr = xpath.compile(chartIdPath);
			isSmartArtExpr = xpath.compile(isSmartArtStr);
			xfrmExpr = xpath.compile(xfrmStr);
			grFramePicExpr = xpath.compile(grFramePicPath);
			spIdExpr = xpath.compile(spIdPath);
			custDataLstExpr = xpath.compile(custDataLstPath);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds non-visual frame properties from the cNvPr, cNvGraphicFramePr and nvPr children, and
	 * assigns the frame a unique string id. It needs presProps to hold "grFrameIds" and
	 * "shapeIdMap" maps, and cNvPr to carry a numeric id attribute. When "chartName" is set in
	 * presProps, the id registered for that chart takes priority over the numeric shape id.
	 */
	protected GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps.Builder getNonVisualGraphicFrameProps(Node nvGraphicFramePrNode, String layout, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception {
		NodeList chNodes = nvGraphicFramePrNode.getChildNodes();
		int len = chNodes.getLength();

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps.Builder nvGrFrameProps = GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps.newBuilder();

		// Custom data is read from nvPr/p:custDataLst into presProps before the child loop runs.
		Node custDataLstNode = (Node) custDataLstExpr.evaluate(nvGraphicFramePrNode, XPathConstants.NODE);
		if (custDataLstNode != null) {
			spPropsImporter.populateCustomDatas(custDataLstNode, presProps);
		}

		NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawPr = null;
		String spId = null;
		NonVisualPropsProtos.NonVisualProps.Builder nvProps = null;
		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if (nodeName.equals("cNvPr")) {
				spId = (String) spIdExpr.evaluate(chNode, XPathConstants.STRING);
				nvDrawPr = spPropsImporter.getNonVisualDrawingProps(chNode, presProps);
			} else if (nodeName.equals("cNvGraphicFramePr")) {
				GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps.NonVisualGraphicFrameDrawingProps.Builder grFrameDrawProps = getNonVisualGraphicDrawingProps(chNode, presProps);
				if (grFrameDrawProps != null) {
					nvGrFrameProps.setNvODProps(grFrameDrawProps);
				}
			} else if (nodeName.equals("nvPr")) {
				nvProps = spPropsImporter.getNonVisualProps(chNode, layout, slideType, presProps);
			}
		}

		Map<String, String> grFrameIdsMap = (Map<String, String>) presProps.get("grFrameIds");

		String chartName = (String) presProps.get("chartName");
		String uniqueID = grFrameIdsMap.get(chartName);

		// The numeric id attribute, e.g. id="5" becomes 5, is the key into shapeIdMap. A
		// non-numeric or empty value makes parseInt throw.
		int id = Integer.parseInt(spId);

		// Reuse the id already assigned to this chart or shape, otherwise create a new one
		Map<Integer, String> shapeIdMap = (Map<Integer, String>) presProps.get("shapeIdMap");
		// Example: if grFrameIds maps the chart name to "abc", shapeIdMap[5] is overwritten with
		// "abc". Otherwise an existing shapeIdMap[5] is reused. Failing both, a fresh UUID is
		// stored under 5, so later lookups for that id get the same value.
		if (uniqueID == null) {
			uniqueID = shapeIdMap.get(id);
			if (uniqueID == null) {
				uniqueID = UUID.randomUUID().toString();
				shapeIdMap.put(id, uniqueID);
			}
		} else {
			shapeIdMap.put(id, uniqueID);
		}
		// Comment attachment runs after the id is resolved because it is keyed on uniqueID.
		if (nvProps != null) {
			PPTXUtil.setCommentToShape(nvProps, uniqueID, spId, presProps);
			nvGrFrameProps.setNvProps(nvProps);
		}

		nvDrawPr.setId(uniqueID);
		nvGrFrameProps.setNvDProps(nvDrawPr);
		// The resolved id and the raw id attribute are published in presProps for steps that run
		// after this method.
		presProps.put("shapeNvDrawId", uniqueID);
		presProps.put("shapeId", spId);
		return nvGrFrameProps;
	}

	/**
	 * A builder is created only when cNvGraphicFramePr has child nodes, counting whitespace text
	 * nodes. With no children it returns null, and the caller then skips setNvODProps. Only
	 * graphicFrameLocks children are read; any others are ignored.
	 */
	private GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps.NonVisualGraphicFrameDrawingProps.Builder getNonVisualGraphicDrawingProps(Node cNvGraphicFramePrNode, Map presProps) {
		GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps.NonVisualGraphicFrameDrawingProps.Builder grFrameDrawProps = null;

		NodeList chNodes = cNvGraphicFramePrNode.getChildNodes();
		int len = chNodes.getLength();
		if(len > 0) {
			grFrameDrawProps = GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps.NonVisualGraphicFrameDrawingProps.newBuilder();
		}
		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if (nodeName.equals("graphicFrameLocks")) {
				LocksProtos.Locks.Builder locks = spPropsImporter.getShapeLocks(chNode, presProps);
				if (locks != null) {
					grFrameDrawProps.setLocks(locks);
				}
			}
		}

		return grFrameDrawProps;
	}

	/**
	 * Passing null presProps means no group properties are applied to the transform.
	 */
	public TransformProtos.Transform.Builder getFrameTransforms(Node nvGraphicFramePrNode) throws Exception{
		return getFrameTransforms(nvGraphicFramePrNode, null);
	}

	public TransformProtos.Transform.Builder getFrameTransforms(Node nvGraphicFramePrNode, Map presProps) throws Exception {
		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		// Takes the first p:xfrm child of the given node. It may be null when absent, and is
		// handed on as is.
		Node xfrmNode = (Node) xfrmExpr.evaluate(nvGraphicFramePrNode, XPathConstants.NODE);
		// Group properties are passed to getTransforms only when presProps has a "grpSpPr" entry.
		PropertiesProtos.Properties.Builder grpProps =  (presProps != null && presProps.containsKey("grpSpPr")) ? (PropertiesProtos.Properties.Builder)presProps.get("grpSpPr"): null;
		TransformProtos.Transform.Builder xfrm = spPropsImporter.getTransforms(xfrmNode, grpProps);
		return xfrm;
	}

	/**
	 * Builds picture-style non-visual properties for a frame that is emitted as a picture. Unlike
	 * the frame variant, the id comes from getShapeId rather than the grFrameIds and shapeIdMap
	 * maps. The nvPr branch uses spId and nvDrawPr set in the cNvPr branch, so it relies on cNvPr
	 * preceding nvPr in document order.
	 */
	protected NonVisualPicturePropsProtos.NonVisualPictureProps.Builder getNonVisualPicProps(Node nvGraphicFramePrNode, String layout, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception {
		NodeList chNodes = nvGraphicFramePrNode.getChildNodes();
		int len = chNodes.getLength();

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		NonVisualPicturePropsProtos.NonVisualPictureProps.Builder nvPicProps = NonVisualPicturePropsProtos.NonVisualPictureProps.newBuilder();
		NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawPr = null;
		String spId = null;

		Node custDataLstNode = (Node) custDataLstExpr.evaluate(nvGraphicFramePrNode, XPathConstants.NODE);
		if (custDataLstNode != null) {
			spPropsImporter.populateCustomDatas(custDataLstNode, presProps);
		}

		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if (nodeName.equals("cNvPr")) {
				spId = (String) spIdExpr.evaluate(chNode, XPathConstants.STRING);
				nvDrawPr = spPropsImporter.getNonVisualDrawingProps(chNode, presProps);

				// The description is replaced by the name from getChartPictureName, derived from
				// presProps.
				String name = PPTXUtil.getChartPictureName(presProps);
				nvDrawPr.setDescr(name);
			} else if (nodeName.equals("cNvGraphicFramePr")) {
				NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.Builder picDrawProps = getNonVisualPicDrawingProps(chNode, presProps);
				if (picDrawProps != null) {
					nvPicProps.setNvODProps(picDrawProps);
				}
			} else if (nodeName.equals("nvPr")) {
				String uniqueID = spPropsImporter.getShapeId(chNode, layout, slideType, spId, presProps);
				nvDrawPr.setId(uniqueID);
				nvPicProps.setNvProps(spPropsImporter.getNonVisualProps(chNode, layout, slideType, presProps));
			}
		}

		nvPicProps.setNvDProps(nvDrawPr);

		return nvPicProps;
	}

	/**
	 * Picture counterpart of getNonVisualGraphicDrawingProps, with the same rule: it returns null
	 * when cNvGraphicFramePr has no child nodes.
	 */
	private NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.Builder getNonVisualPicDrawingProps(Node cNvGraphicFramePrNode, Map presProps) {
		NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.Builder nvPicDrawProps = null;

		NodeList chNodes = cNvGraphicFramePrNode.getChildNodes();
		int len = chNodes.getLength();
		if(len > 0){
			nvPicDrawProps	= NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.newBuilder();
		}
		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if (nodeName.equals("graphicFrameLocks")) {
				LocksProtos.Locks.Builder locks = spPropsImporter.getShapeLocks(chNode, presProps);
				if (locks != null) {
					nvPicDrawProps.setLocks(locks);
				}
			}
		}

		return nvPicDrawProps;
	}

	/**
	 * Dispatches on content type in a fixed order: chart first, then table, then SmartArt, then
	 * OLE fallback picture. The first true test wins. Returns null when no branch produces an
	 * object. Failures inside a branch are logged and counted in removedShapes rather than
	 * rethrown, so only an XPathExpressionException from the initial tests escapes.
	 */
	public ShapeObjectProtos.ShapeObject.Builder getGraphicFrameShapeObject(Node chNode, String layout, SlideTypeProtos.SlideType slideType, Map presProps) throws XPathExpressionException {
		ShapeObjectProtos.ShapeObject.Builder shapeObject = null;

		boolean isChart = (Boolean) isChartExpr.evaluate(chNode, XPathConstants.BOOLEAN);
		boolean isTable = (Boolean) isTableExpr.evaluate(chNode, XPathConstants.BOOLEAN);
		boolean isSmartArt = (Boolean) isSmartArtExpr.evaluate(chNode, XPathConstants.BOOLEAN);
		// Failures inside a group are counted in "groupshapeRemovedShapes" when "isGroupShape" is
		// true; otherwise they go to "removedShapes".
		JSONObject removedShapes = (presProps.containsKey("isGroupShape") && presProps.get("isGroupShape") != null && (Boolean) presProps.get("isGroupShape")) ? (JSONObject) presProps.get("groupshapeRemovedShapes"): (JSONObject) presProps.get("removedShapes");
		Map<String, ChartProtos.Chart> slideCharts = (Map<String, ChartProtos.Chart>) presProps.get("slideCharts");
		Map<String, List<JFreeChart>> slideJFreeCharts = (Map<String, List<JFreeChart>>) presProps.get("slideJFreeCharts");

		if (isChart) {
			try {
				String chartId = (String) chartIdExpr.evaluate(chNode, XPathConstants.STRING);
				// Maps the chart's relationship id (r:id) to its chart name via "chartNameIdMap",
				// the key used by slideCharts and slideJFreeCharts.
				String chartName = ((Map<String,String>)presProps.get("chartNameIdMap")).get(chartId);

				// A parsed chart in slideCharts yields a native chart frame. Failing that, a
				// non-empty JFreeChart list yields a rendered picture. Otherwise shapeObject stays
				// null and nothing is counted as removed.
				boolean isSupportedChart = slideCharts.get(chartName) != null;

				List<JFreeChart> jFreeCharts = slideJFreeCharts.get(chartName);

				if (isSupportedChart) {
					ChartProtos.Chart.Builder chart = slideCharts.get(chartName).toBuilder();
					// Exposes the chart name to the chart importer's calls for the duration of
					// this frame; the finally block removes it.
					presProps.put("chartName", chartName);

					GraphicFrameProtos.GraphicFrame.Builder chartFrame = PPTXImportFactory.getInstance().getChartImporter().getChartFrame(chNode, layout, slideType, chart, presProps);
					Map<String, ThemeSupercedeProtos.ThemeSupercede.Builder> themeSuperCedes = (Map<String, ThemeSupercedeProtos.ThemeSupercede.Builder>) presProps.get("themeSuperCedes");
					// A theme override for the chart is looked up under "ppt/charts/" followed by
					// the chart name.
					ThemeSupercedeProtos.ThemeSupercede.Builder themeBuiler = themeSuperCedes.get("ppt/charts/" + chartName);
					if(themeBuiler != null) {
						chartFrame.setTheme(themeBuiler);
					}
					if (chartFrame != null) {
						shapeObject = ShapeObjectProtos.ShapeObject.newBuilder();
						shapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME);
						shapeObject.setGraphicframe(chartFrame);
					}

				} else if (jFreeCharts != null && jFreeCharts.size() > 0) {

					PictureProtos.Picture.Builder pic = PPTXImportFactory.getInstance().getChartAsPictureConvertor().getChartPicture(chNode, layout, slideType, jFreeCharts, presProps);

					if (pic != null) {
						shapeObject = ShapeObjectProtos.ShapeObject.newBuilder();
						shapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.PICTURE);
						shapeObject.setPicture(pic);
					}
				}

			} catch (Exception e) {
				// The counter starts at 1 and adds any existing count, e.g. a stored "chart" of 2
				// becomes 3.
				int shapeCount = 1;
				if (removedShapes != null) {
					if(removedShapes.has("chart")) {
						shapeCount += removedShapes.getInt("chart");
					}
					removedShapes.put("chart", shapeCount);
				}
				logger.log(Level.SEVERE, "Exception while parsing the Chart : {0} ", new Object[] {IOUtil.getExceptionAsString(e)});
			} finally {
				// Cleared even on failure, so a later frame cannot pick up this chart's name.
				presProps.remove("chartName");
			}
		} else if (isTable) {
			try {
				// Any exception from the table importer is counted under "table" and leaves
				// shapeObject null.
				shapeObject = PPTXImportFactory.getInstance().getTableImporter().getTable(chNode, layout, slideType, presProps);
			} catch (Exception e) {
				int shapeCount = 1;
				if(removedShapes.has("table")) {
					shapeCount += removedShapes.getInt("table");
				}
				removedShapes.put("table", shapeCount);
				logger.log(Level.SEVERE, "Exception while parsing the Table : {0} ", new Object[] {IOUtil.getExceptionAsString(e)});
			}

		} else if (isSmartArt) {
			try {
				shapeObject = PPTXImportFactory.getInstance().getSmartArtImporter().getSmartArt(chNode, presProps);
			} catch (Exception e) {
				int shapeCount = 1;
				if(removedShapes.has("smartart")) {
					shapeCount+=removedShapes.getInt("smartart");
				}
				removedShapes.put("smartart", shapeCount);
				logger.log(Level.SEVERE, "Exception while parsing the Smart Art : {0} ", new Object[] {IOUtil.getExceptionAsString(e)});
			} finally {
				// Clears any "smartArtName" entry in presProps so it does not carry over to the
				// next frame.
				presProps.remove("smartArtName");
			}
		} else {
			// Neither chart, table nor SmartArt: the frame is imported as the OLE object's
			// fallback picture, if one exists.
			Node picNode = (Node) grFramePicExpr.evaluate(chNode, XPathConstants.NODE);
			if (picNode != null) {
				try {
					PictureProtos.Picture.Builder pic = PPTXImportFactory.getInstance().getPictureImporter().importPicture(picNode, layout, slideType, presProps);
					shapeObject = ShapeObjectProtos.ShapeObject.newBuilder();
					shapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.PICTURE);
					shapeObject.setPicture(pic);
				} catch (Exception e) {
					// Failures here are counted under the "chart" key, the same key used by chart
					// failures.
					int shapeCount = 1;
					if(removedShapes.has("chart")) {
						shapeCount += removedShapes.getInt("chart");
					}
					removedShapes.put("chart", shapeCount);
					logger.log(Level.SEVERE, "Exception while importing the graphic-frame as picture :: {0}", new String[] {IOUtil.getExceptionAsString(e)});
				}
			}
		}

		return shapeObject;
	}

}
