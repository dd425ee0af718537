/*
 * Reads a PresentationML p:grpSp element into a GROUPSHAPE ShapeObject. addGroupShape first checks
 * for a smartElement custom property, and if it finds one it rebuilds the group from the stored
 * JSON. Otherwise it collects the root and every nested p:grpSp and processes them innermost
 * first. Each finished GroupShape builder and its error JSON are stored on the DOM node as user
 * data, where the enclosing group picks them up. Child sp, pic, cxnSp and graphicFrame elements go
 * to the factory importers, and a child that fails is dropped and counted under removed. The
 * presProps map carries shared state: shapeErrors, shapeNvDrawId and groupshapeRemovedShapes are
 * set for the child importers, and on return shapeErrors holds the root group's error JSON.
 */
package com.zoho.show.conversion.pptx.groupshape;

import com.zoho.common.PositionProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.JSONFormatUtil;
import com.zoho.shapes.ConnectorProtos;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualGroupShapeDrawingPropsProtos;
import com.zoho.shapes.NonVisualGroupShapePropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.shape.PPTXShapeImporter;
import com.zoho.show.conversion.pptx.shape.PPTXShapePropsImporter;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXGroupShapeImporter {

	private static Logger logger = Logger.getLogger(PPTXGroupShapeImporter.class.getName());
	XPath xpath = null;
	private static String shapeIdPath = ".//p:cNvPr/@id";
	private static String custDataLstPath = "p:nvPr/p:custDataLst";
	String spIdPath = "@id";
	
	private static final String  DATA_STR = "data";
	private static final String  NONVISUAL_GROUPSHAPE_PROPS = "nvGrpSpPr";
	private static final String  GROUPSHAPE_PROPS = "grpSpPr";
	private static final String  GROUPSHAPE = "grpSp";
	private static final String  SHAPE = "sp";
	private static final String  PICTURE = "pic";
	private static final String  CONNECTOR = "cxnSp";
	private static final String  GRAPHIC_FRAME = "graphicFrame";
	private static String smartElementPath = "p:nvGrpSpPr/p:nvPr/p:custDataLst";
	//grpSpsPath = [p:grpSp | .] -> include self node to handle nested groups
	private static String grpSpsPath = ".//p:grpSp|.";
	
	XPathExpression custDataLstExpr = null;
	XPathExpression shapeIdExpr = null;
	XPathExpression spIdExpr = null;
	XPathExpression smartElementExpr = null;
	XPathExpression grpSpsExpr = null;
	
	/**
	 * Compiles each XPath once, so every addGroupShape call on this instance reuses the same
	 * expressions.
	 */
	public PPTXGroupShapeImporter() {
		try {
			xpath = XMLNodeUtil.getXPath();
			shapeIdExpr = xpath.compile(shapeIdPath);
			custDataLstExpr = xpath.compile(custDataLstPath);
			spIdExpr = xpath.compile(spIdPath);
			smartElementExpr = xpath.compile(smartElementPath);
			grpSpsExpr = xpath.compile(grpSpsPath);
		}catch(Exception e){
			
		}
	}

	
	/**
	 * Nested groups are handled by the loop below, not by recursion; only the root's own
	 * p:nvGrpSpPr/p:nvPr/p:custDataLst is checked for a smart element.
	 */
	public ShapeObjectProtos.ShapeObject.Builder addGroupShape(Node rootNode, String layout, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception {

		//grpSp
		ShapeObjectProtos.ShapeObject.Builder groupShapeObject = ShapeObjectProtos.ShapeObject.newBuilder();
		groupShapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE);

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		PPTXShapeImporter spImporter = PPTXImportFactory.getInstance().getShapeImporter();
		
		Node custDataLstNode = (Node) smartElementExpr.evaluate(rootNode, XPathConstants.NODE);
		if (custDataLstNode != null) {
			// populate all custom properties
			spPropsImporter.populateCustomDatas(custDataLstNode, presProps);
			// populateCustomDatas puts the custom data entries into presProps. A smartElement
			// entry holds the JSON written by PPTXGroupShapeExporter, so the group is merged from
			// it and returned without parsing any children. The entry is then removed so it cannot
			// apply to a later shape.
			Object eleObj = presProps.get("smartElement");
			if(eleObj != null){
				String smartStr = (String)eleObj;
				ShapeObjectProtos.ShapeObject.GroupShape.Builder groupShape = ShapeObjectProtos.ShapeObject.GroupShape.newBuilder();
				JSONFormatUtil.merge(smartStr, groupShape);
				presProps.remove("smartElement");
				groupShapeObject.setGroupshape(groupShape);
				return groupShapeObject;
			}			
		}
		
		//mark that the shapes imported below belong to a group shape
		presProps.put("isGroupShape", true);
		
		NodeList grpSpsList = (NodeList) grpSpsExpr.evaluate(rootNode, XPathConstants.NODESET);
		int grpSpsLen = grpSpsList.getLength();
		
		// GroupShape and Basic Shape operations are traverse from child to parent. Get child node and then return to its parent for further operation 
		for(int j = grpSpsLen - 1; j >= 0; j--){
			// Each group gets its own error JSON: errors collects prop and child-shape errors, and
			// removedShapes counts dropped children by kind; removedShapes is also exposed to
			// child importers as groupshapeRemovedShapes.
			JSONObject groupShapeErrors = new JSONObject();
			JSONObject errorShapes = new JSONObject();
			JSONObject errors = ConversionUtil.createJSONIfNeeded(groupShapeErrors, "errors");
			JSONObject removedShapes = ConversionUtil.createJSONIfNeeded(groupShapeErrors, "removed");
			presProps.put("groupshapeRemovedShapes", removedShapes);
			Node grpSpNode = grpSpsList.item(j);
			ShapeObjectProtos.ShapeObject.GroupShape.Builder groupShape = ShapeObjectProtos.ShapeObject.GroupShape.newBuilder();
			NodeList chNodes = grpSpNode.getChildNodes();
			int len = chNodes.getLength();
			for (int k = 0; k < len; k++) {

				Node chNode = chNodes.item(k);
				String nodeName = chNode.getLocalName();
				if (nodeName == null) {
					continue;
				}
				if (nodeName.equals(NONVISUAL_GROUPSHAPE_PROPS)) {
					// nvGrpSpPr
					NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvGrpSpPr = getNonVisualGroupShapeProp(chNode, layout, slideType, presProps);
					if (nvGrpSpPr != null) {
						// The error filing after each child uses whatever shapeNvDrawId holds at
						// that point, starting with this group's drawing id.
						presProps.put("shapeNvDrawId", nvGrpSpPr.getNvDProps().getId());
						groupShape.setNvOProps(nvGrpSpPr);
					}
				} else if (nodeName.equals(GROUPSHAPE_PROPS)) {
					// grpSpPr
					presProps.put("shapeErrors", errors);
					PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(chNode, presProps);
					// When no child offset is given, chPos is set equal to pos, so pos (100, 200)
					// gives chPos (100, 200) and the child coordinate origin sits at the group
					// position.
					if(props.hasTransform() && !props.getTransform().hasChPos()){
						PositionProtos.Position.Builder posBuilder = props.getTransformBuilder().getPosBuilder();
						props.getTransformBuilder().setChPos(posBuilder);
					}
					groupShape.setProps(props);
					presProps.remove("shapeErrors");
				} else if (nodeName.equals(SHAPE)) {
					// sp
					try{
						// A fresh shapeErrors object for each child keeps one child's errors apart
						// from the next.
						presProps.put("shapeErrors", new JSONObject());
						ShapeProtos.Shape.Builder shape = spImporter.importShape(chNode, layout, slideType, presProps);
						ShapeObjectProtos.ShapeObject.Builder shapeObject = ShapeObjectProtos.ShapeObject.newBuilder();
						shapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
						shapeObject.setShape(shape);
						groupShape.addShapes(shapeObject);
					}catch(Exception e){
						// A child that throws is left out of the group and counted by kind, so a
						// second failing shape makes removed.shape 2; the picture, connector and
						// graphicframe branches count the same way under their own keys.
						String key = "shape";
						int shapeCount = 1;
						if(removedShapes.has(key)){
							shapeCount = shapeCount + removedShapes.getInt(key);
						}
						removedShapes.put(key, shapeCount);
						logger.log(Level.SEVERE, "Exception while parsing the Shape in Groupshape :: {0}  - Exception - {1}", new Object[]{key, IOUtil.getExceptionAsString(e)});
				
					}
			
				} else if (nodeName.equals(PICTURE)) {
					try{
						presProps.put("shapeErrors", new JSONObject());
						PictureProtos.Picture.Builder pic = PPTXImportFactory.getInstance().getPictureImporter().importPicture(chNode, layout, slideType, presProps);
						ShapeObjectProtos.ShapeObject.Builder shapeObject = ShapeObjectProtos.ShapeObject.newBuilder();
						shapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.PICTURE);
						shapeObject.setPicture(pic);
						groupShape.addShapes(shapeObject);
					}catch(Exception e){
						String shapeKey = "picture";
						int shapeCount = 1;
						if(removedShapes.has(shapeKey)){
							shapeCount = shapeCount + removedShapes.getInt(shapeKey);
						}
						removedShapes.put(shapeKey, shapeCount);
						logger.log(Level.SEVERE, "Exception while parsing the Picture in Groupshape: {0} ", new Object[]{ IOUtil.getExceptionAsString(e)});
				
					}
				} else if (nodeName.equals(CONNECTOR)) {
					// cxnSp
					try{
						presProps.put("shapeErrors", new JSONObject());
						ConnectorProtos.Connector.Builder cxn = PPTXImportFactory.getInstance().getShapeConnectorImporter().importConnector(chNode, layout, slideType, presProps);
						ShapeObjectProtos.ShapeObject.Builder shapeObject = ShapeObjectProtos.ShapeObject.newBuilder();
						shapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR);
						shapeObject.setConnector(cxn);					
						groupShape.addShapes(shapeObject);
					}catch(Exception e){	
						int shapeCount = 1;
						if(removedShapes.has("connector")){
							shapeCount = shapeCount + removedShapes.getInt("connector");
						}
						removedShapes.put("connector", shapeCount);
						logger.log(Level.SEVERE, "Exception while importing the connector shape in Groupshape :: {0}", new String[]{IOUtil.getExceptionAsString(e)});	
					}
				} else if (nodeName.equals(GRAPHIC_FRAME)) {
					try{
						presProps.put("shapeErrors", new JSONObject());
						ShapeObjectProtos.ShapeObject.Builder shapeObject = PPTXImportFactory.getInstance().getGraphicFrameImporter().getGraphicFrameShapeObject(chNode, layout, slideType,
								presProps);
						// A null result adds nothing and is not counted as removed.
						if(shapeObject != null)
							groupShape.addShapes(shapeObject);
					}catch(Exception e){
						int shapeCount = 1;
						if(removedShapes.has("graphicframe")){
							shapeCount = shapeCount + removedShapes.getInt("graphicframe");
						}
						removedShapes.put("graphicframe", shapeCount);
						logger.log(Level.SEVERE, "Exception while parsing the graphicframe in Groupshape :: {0}", new String[]{IOUtil.getExceptionAsString(e)});
					}
				}else if (nodeName.equals(GROUPSHAPE)) {
					// grpSp

					ShapeObjectProtos.ShapeObject.GroupShape.Builder grpShape = (ShapeObjectProtos.ShapeObject.GroupShape.Builder) chNode
							.getUserData(DATA_STR);
					// The nested group was handled earlier in the reverse loop, so its finished
					// builder is already on this child node; its data and error user data are then
					// cleared from the node.
					ShapeObjectProtos.ShapeObject.Builder shapeObject = ShapeObjectProtos.ShapeObject
							.newBuilder();
					shapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE);
					shapeObject.setGroupshape(grpShape);
					groupShape.addShapes(shapeObject);					
					//remove groupshape child nodes UserData
					chNode.setUserData(DATA_STR, null, null);
					
					//collecting nested grpshape imported errors 
					JSONObject grpShapeErrors = (JSONObject) chNode.getUserData("grpShapeErrors");
					
					// A nested group's non-empty error JSON, with its own errors and removed
					// parts, is filed under its drawing id in this group's shapes map.
					if(!grpShapeErrors.isEmpty()){
						errorShapes.put(grpShape.getNvOProps().getNvDProps().getId(), grpShapeErrors);
					}
					//remove groupshape child errors nodes UserData
					chNode.setUserData("grpShapeErrors", null, null);
				}				
				// Runs after every child element: a non-empty shapeErrors is filed under
				// shapeNvDrawId, then removed so the next child starts without one.
				JSONObject shapeErrors = (presProps.containsKey("shapeErrors"))?(JSONObject)presProps.get("shapeErrors"):null;				
				if(shapeErrors != null && !shapeErrors.isEmpty()){
					String shapeNvId = (String)presProps.get("shapeNvDrawId");
					errorShapes.put(shapeNvId, shapeErrors);
				}
				presProps.remove("shapeErrors");
				
			}
			// Stores the finished builder for the enclosing group, or, for the root, for the final
			// read after the loop.
			grpSpNode.setUserData(DATA_STR, groupShape, null);
			if(!errorShapes.isEmpty()){
				errors.put("shapes", errorShapes);
			}
			
			if(!errors.isEmpty()){
				groupShapeErrors.put("errors", errors);	
			}

			if(!removedShapes.isEmpty()){
				groupShapeErrors.put("removed", removedShapes);	
			}
			// Always stored, even when empty, because the enclosing group reads it and calls
			// isEmpty on it.
			grpSpNode.setUserData("grpShapeErrors", groupShapeErrors, null);
			
		}
		
		//Update the shape data of output 
		ShapeObjectProtos.ShapeObject.GroupShape.Builder finalGrpShape = (ShapeObjectProtos.ShapeObject.GroupShape.Builder) rootNode.getUserData(DATA_STR);
		// The root is index 0 and is processed last, so its user data holds the whole tree;
		// shapeNvDrawId and shapeErrors are left pointing at the root group for the caller.
		groupShapeObject.setGroupshape(finalGrpShape);
		presProps.put("shapeNvDrawId", finalGrpShape.getNvOProps().getNvDProps().getId());
		JSONObject errorShapes = (JSONObject) rootNode.getUserData("grpShapeErrors");
		presProps.put("shapeErrors", errorShapes);
		
		return groupShapeObject;
	}

	/**
	 * Returns null when nvGrpSpPr has no child nodes; otherwise custom data is loaded into
	 * presProps before any child is read.
	 */
	private NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder getNonVisualGroupShapeProp(Node nvGrpSpPrNode, String layout, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception {

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvGrpSpProps = null;
		NodeList chNodes = nvGrpSpPrNode.getChildNodes();
		int len = chNodes.getLength();
		if(len > 0){
			nvGrpSpProps = NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.newBuilder();
			Node custDataLstNode = (Node) custDataLstExpr.evaluate(nvGrpSpPrNode, XPathConstants.NODE);
			if (custDataLstNode != null) {
				// populate all custom properties
				spPropsImporter.populateCustomDatas(custDataLstNode, presProps);
			}
		}
		NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawPr = null;
		String spId = null;
		for (int j = 0; j < len; j++) {

			// Each child is deep-cloned, and the XPath and importers read the clone.
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			if (nodeName == null) {
				continue;
			}
			if (nodeName.equals("cNvPr")) {
				spId = (String) spIdExpr.evaluate(chNode, XPathConstants.STRING);
				nvDrawPr = spPropsImporter.getNonVisualDrawingProps(chNode, presProps);
			} else if (nodeName.equals("cNvGrpSpPr")) {
				NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps.Builder nvGrpSpDrawProps = getNonVisualGroupShapeDrawingProps(chNode, presProps);
				if (nvGrpSpDrawProps != null) {
					nvGrpSpProps.setNvODProps(nvGrpSpDrawProps);
				}
			} else if (nodeName.equals("nvPr")) {
				// Relies on cNvPr coming before nvPr, as the schema orders them, because spId and
				// nvDrawPr are set from cNvPr. getShapeId turns spId into the unique id that is
				// stored on the drawing props and passed on for comments.
				String uniqueID = spPropsImporter.getShapeId(chNode, layout, slideType, spId, presProps);
				nvDrawPr.setId(uniqueID);
				NonVisualPropsProtos.NonVisualProps.Builder nvProps = spPropsImporter.getNonVisualProps(chNode, layout, slideType, presProps);
				nvGrpSpProps.setNvProps(nvProps);
				PPTXUtil.setCommentToShape(nvProps, uniqueID, spId, presProps);
			}

		}
		if (nvDrawPr != null) {
			nvGrpSpProps.setNvDProps(nvDrawPr);
		}

		return nvGrpSpProps;
	}

	/**
	 * Always returns a builder, empty when there are no locks; only the first grpSpLocks child is
	 * read, and the loop stops there.
	 */
	private NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps.Builder getNonVisualGroupShapeDrawingProps(Node cNvGrpSpPrNode, Map presProps) {

		NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps.Builder nvGrpSpDrawProps = NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps.newBuilder();
		NodeList chNodes = cNvGrpSpPrNode.getChildNodes();
		int len = chNodes.getLength();
		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		for (int j = 0; j < len; j++) {

			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if (nodeName == null) {
				continue;
			}
			if (nodeName.equals("grpSpLocks")) {
				LocksProtos.Locks.Builder locks = spPropsImporter.getShapeLocks(chNode, presProps);
				if (locks != null) {
					nvGrpSpDrawProps.setLocks(locks);
				}
				
				break;
			}

		}

		return nvGrpSpDrawProps;
	}

}
