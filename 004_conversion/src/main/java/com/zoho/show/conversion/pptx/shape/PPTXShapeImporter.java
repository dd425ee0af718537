/*
 * Turns one PPTX shape element into a shape protobuf builder. importShape walks the element's
 * children in document order: it passes the non-visual block to getNonVisualShapeProp, and hands
 * the shape properties, style and text body to importers from the factory. The shared presProps
 * map carries state across calls, including the placeholder id lists for master and layout, the
 * current shape ids and a JSON record of shape errors. Layout and slide shapes check lists that
 * master and layout imports fill in, so those imports need to run first.
 */
package com.zoho.show.conversion.pptx.shape;

import Show.Fields;

import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.EditorCompatibleProtos;
import com.zoho.shapes.FontReferenceProtos;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.NonVisualShapeDrawingPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ReferenceProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.ThemeReferenceProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.pptx.PPTXGeneralPropsImporter;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXShapeImporter {

	public static Logger logger = Logger.getLogger(PPTXShapeImporter.class.getName());

	/**
	 * Evaluated against the nvSpPr element, and true when its p:nvPr child contains a p:ph
	 * element.
	 */
	String isPh = "boolean(p:nvPr/p:ph)";
	@SuppressWarnings("unused")
	String phTypePath = "p:nvSpPr/p:nvPr/p:ph/@type";
	@SuppressWarnings("unused")
	String phIndexPath = "@idx";
	String custDataLstPath = "p:nvPr/p:custDataLst";
	String nvPrPath = "./p:nvPr";
	String spIdPath = "@id";

	private static final String NONVISUAL_SHAPE_PROPS = "nvSpPr";
	private static final String SHAPE_PROPS = "spPr";
	private static final String SHAPE_STYLE = "style";
	private static final String TEXTBODY = "txBody";

	private static final String FILL_REF = "fillRef";
	private static final String FONT_REF = "fontRef";
	private static final String LINE_REF = "lnRef";
	@SuppressWarnings("unused")
	private static final String EFFECT_REF = "effectRef";

	XPath xpath = null;
	XPathExpression isPhExpr = null;
	XPathExpression custDataLstExpr = null;
	XPathExpression nvPrExpr = null;
	XPathExpression spIdExpr = null;

	/**
	 * Compiles the XPath expressions once for reuse on every shape. A compile failure is only
	 * logged, and the matching expression stays null.
	 */
	public PPTXShapeImporter(){
		try {
			xpath = XMLNodeUtil.getXPath();
			isPhExpr = xpath.compile(isPh);
			custDataLstExpr = xpath.compile(custDataLstPath);
			nvPrExpr = xpath.compile(nvPrPath);
			spIdExpr = xpath.compile(spIdPath);
		} catch (Exception e) {
			logger.log(Level.INFO,"Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
		}
	}

	/**
	 * The spPr and txBody branches read nvSpProps, which is set only when nvSpPr has already been
	 * seen. If txBody comes without it, the id lookup throws inside the try, and the error is
	 * recorded in shapeErrors instead of failing the import.
	 */
	public ShapeProtos.Shape.Builder importShape(Node shapeNode, String layout, SlideTypeProtos.SlideType slideType, Map presProps)
	throws Exception {

		ShapeProtos.Shape.Builder shape = ShapeProtos.Shape.newBuilder();

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

		NodeList chNodes = shapeNode.getChildNodes();
		int len = chNodes.getLength();
		NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvSpProps = null;

		for (int j = 0; j < len; j++) {
			// Each child is deep-cloned, so the importers receive a parentless copy rather than
			// the node in the document.
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			// Skips text, whitespace and comment nodes, which have no element local name.
			if(chNode.getNodeType() != Node.ELEMENT_NODE || nodeName == null)
				continue;
			if(nodeName.equals(NONVISUAL_SHAPE_PROPS)) {
				// non-visual shape properties 
				nvSpProps = getNonVisualShapeProp(shape, chNode, layout, slideType, presProps);
				shape.setNvOProps(nvSpProps);

			} else if(nodeName.equals(SHAPE_PROPS)) {

				// shape properties
				PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(chNode, presProps);
				// Any master shape without geometry gets a plain rectangle.
				if(slideType == SlideTypeProtos.SlideType.MASTER  && !props.hasGeom())
					props.setGeom(getDefaultGeom());

				else if(slideType == SlideTypeProtos.SlideType.LAYOUT && !props.hasGeom()) {
					// Default geometry unless the placeholder is already defined on the master
					if(nvSpProps != null && nvSpProps.hasNvProps()) 
					{
						if( nvSpProps.getNvProps().hasPlaceHolder() )
						{
							// The list must already be in presProps, or contains throws a
							// NullPointerException.
							List<String> masterPlaceHolders  =(List<String>) presProps.get("masterPlaceHolders");
							if(!masterPlaceHolders.contains(nvSpProps.getNvProps().getPlaceHolder().getRelId()))
								props.setGeom(getDefaultGeom());
						}
						else
							props.setGeom(getDefaultGeom());
					
					
					}
				}
				else if(slideType == SlideTypeProtos.SlideType.SLIDE && !props.hasGeom()) {
					// Same rule as for layouts, checked against the layout placeholder list.
					if(nvSpProps != null && nvSpProps.hasNvProps()) 
					{
						if( nvSpProps.getNvProps().hasPlaceHolder() )
						{
							List<String> layoutPlaceHolders  =(List<String>) presProps.get("layoutPlaceHolders");
							if(!layoutPlaceHolders.contains(nvSpProps.getNvProps().getPlaceHolder().getRelId()))
								props.setGeom(getDefaultGeom());
						}
						else
							props.setGeom(getDefaultGeom());
					
					
					}
				}

				shape.setProps(props);

			} else if(nodeName.equals(SHAPE_STYLE)) {
				// The style element becomes the shape's theme references.
				shape.setThemeRef(getShapeThemeRef(chNode, presProps));

			} else if(nodeName.equals(TEXTBODY)) {
				TextBodyProtos.TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(chNode, presProps);
				if(txBody != null) {
					try {
						// Adding comments to text if any
						PPTXUtil.setCommentToPortion(txBody, nvSpProps.getNvDProps().getId(), presProps, false);
					} catch (Exception e) {
						// Expects presProps to hold a JSONObject under shapeErrors, where this
						// failure is marked as text comments not imported.
						JSONObject shapeErrors = (JSONObject) presProps.get("shapeErrors");
						shapeErrors.put("text_comments", "not_imported");
						logger.log(Level.SEVERE, "Exception while adding comments to the text :: Exception - {0}", new String[] { IOUtil.getExceptionAsString(e) });
					}
					shape.setTextBody(txBody);
				}
			}
		}

		// Runs after the children so that useBgFill is merged into the theme reference built from
		// the style element. With no style, it starts from a default reference. Only "1" and
		// "true" count as true, and any other value stores false.
		NamedNodeMap map = shapeNode.getAttributes();
		if(map != null) {
			Node attrNode = map.getNamedItem("useBgFill");
			if(attrNode != null) {
				String boolVal = attrNode.getNodeValue();
				boolean isBgFill = boolVal.equals("1") || boolVal.equals("true");
				ThemeReferenceProtos.ThemeReference.Builder themeRef = shape.getThemeRef().toBuilder();
				themeRef.setUseBGFill(isBgFill);
				shape.setThemeRef(themeRef);
			}
		}
		return shape;
	}

	/**
	 * Builds a preset rectangle geometry, used when a shape would otherwise have no geometry.
	 */
	private ShapeGeometryProtos.ShapeGeometry.Builder getDefaultGeom()
	{
		PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();
		preset.setType(Fields.GeometryField.PresetShapeGeometry.RECT);
		ShapeGeometryProtos.ShapeGeometry.Builder shapeGeom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
		shapeGeom.setType(Fields.GeometryField.ShapeGeometryType.PRESET);
		shapeGeom.setPreset(preset);
		return shapeGeom;
	}
	/**
	 * Returns null when nvSpPr has no child nodes. Inside the loop, cNvPr has to come before nvPr,
	 * because the nvPr case writes the unique id onto the drawing props that cNvPr creates. Leaves
	 * shapeNvDrawId and shapeId in presProps for later importers.
	 */
	public NonVisualShapePropsProtos.NonVisualShapeProps.Builder getNonVisualShapeProp(ShapeProtos.Shape.Builder shape, Node nvSpPrNode, String layout,
			SlideTypeProtos.SlideType slideType, Map presProps) throws Exception {
		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

		NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvSpProps= null;

		NodeList chNodes = nvSpPrNode.getChildNodes();
		int len = chNodes.getLength();

		if(len > 0){
			nvSpProps = NonVisualShapePropsProtos.NonVisualShapeProps.newBuilder();
			// Custom data is handed to the props importer, which stores it through presProps. The
			// result is not attached to the builder here.
			Node custDataLstNode = (Node) custDataLstExpr.evaluate(nvSpPrNode, XPathConstants.NODE);
			if(custDataLstNode != null){
				spPropsImporter.populateCustomDatas(custDataLstNode, presProps);
			}
		}

		NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawPr = null;
		String spId = null;

		//Adding special attribute if it is style inherited from Master through place holder
		boolean isPlaceHolder = (Boolean) isPhExpr.evaluate(nvSpPrNode, XPathConstants.BOOLEAN);
		if(isPlaceHolder)
		{
			EditorCompatibleProtos.EditorCompatible.Builder edCompat= EditorCompatibleProtos.EditorCompatible.newBuilder();
			edCompat.setHtmlbox(true);
			shape.setEdit(edCompat);
		}

		for(int j=0; j < len; j++) {
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			if(nodeName == null)
				continue;

			switch (nodeName) {
			case "cNvPr":
				// non-visual drawing properties
				spId = (String) spIdExpr.evaluate(chNode,XPathConstants.STRING);
				nvDrawPr = spPropsImporter.getNonVisualDrawingProps(chNode, presProps);
				break;

			case "cNvSpPr" :
				// non-visual drawing props for the shape
				NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvSpDrawProps = getNonVisualShapeDrawingProp(shape, chNode, presProps);
				if(nvSpDrawProps != null)
					nvSpProps.setNvODProps(nvSpDrawProps);
				break;

			case "nvPr" :
				// non-visual properties for the shape
				String uniqueID = spPropsImporter.getShapeId(chNode, layout, slideType, spId, presProps);
				nvDrawPr.setId(uniqueID);
				presProps.put("shapeNvDrawId", uniqueID);
				NonVisualPropsProtos.NonVisualProps.Builder nvProps = spPropsImporter.getNonVisualProps(chNode, layout, slideType, presProps);
				nvSpProps.setNvProps(nvProps);

				// Adding comments to shape
				PPTXUtil.setCommentToShape(nvProps, uniqueID, spId, presProps);
				break;
			}
		}

		// Records the unique ids of master and layout placeholders. For example, a master
		// placeholder with unique id X adds X to masterPlaceHolders. A later layout placeholder
		// whose relId is X then keeps no geometry in importShape.
		if(nvDrawPr != null)
		{
			// Adding place_holder text id to master
			if(slideType == SlideTypeProtos.SlideType.MASTER && isPlaceHolder){
				List<String> masterPlaceholders = (List<String>) presProps.get("masterPlaceHolders");
				masterPlaceholders.add(nvDrawPr.getId());
			} 

			// Adding place_holder text id to layout
			if(slideType == SlideTypeProtos.SlideType.LAYOUT && isPlaceHolder){
				List<String> layoutPlaceHolders = (List<String>) presProps.get("layoutPlaceHolders");
				layoutPlaceHolders.add(nvDrawPr.getId());
			}	
			nvSpProps.setNvDProps(nvDrawPr);	
		}
		// Stored even when no cNvPr was seen, in which case the value is null.
		presProps.put("shapeId", spId);
		return nvSpProps;
	}

	/**
	 * Always returns a builder, even when the element has no attributes or children. A txBox value
	 * of "1" or "true" marks the shape as a text box and an HTML box. Of the children, only
	 * spLocks is read.
	 */
	private NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder getNonVisualShapeDrawingProp(ShapeProtos.Shape.Builder shape, Node cNvSpPrNode, Map presProps) {
		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

		NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvspDrawProps = NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.newBuilder();
		NamedNodeMap map = cNvSpPrNode.getAttributes();
		if(map != null) {
			Node attrNode = map.getNamedItem("txBox");
			if(attrNode != null) {
				String val = attrNode.getNodeValue();
				boolean isTextBox = val.equals("1") || val.equals("true");
				if(isTextBox){
					// Adding special attribute 
					EditorCompatibleProtos.EditorCompatible.Builder edCompat= EditorCompatibleProtos.EditorCompatible.newBuilder();
					edCompat.setHtmlbox(true);
					shape.setEdit(edCompat);
				}
				nvspDrawProps.setTextbox(isTextBox);
			}
		}

		NodeList chNodes = cNvSpPrNode.getChildNodes();
		int len = chNodes.getLength();

		for(int j=0; j< len; j++) {
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			if(nodeName == null)
				continue;
			if(nodeName.equals("spLocks")) {
				LocksProtos.Locks.Builder locks = spPropsImporter.getShapeLocks(chNode, presProps);
				if(locks != null)
					nvspDrawProps.setLocks(locks);
			}
		}

		return nvspDrawProps;
	}

	/**
	 * Reads fillRef, fontRef and lnRef into fill, font and stroke references. Other children,
	 * effectRef among them, are ignored, and a null result from the importer leaves that reference
	 * unset.
	 */
	public ThemeReferenceProtos.ThemeReference.Builder getShapeThemeRef(Node styleNode, Map presProps) {

		ThemeReferenceProtos.ThemeReference.Builder themeRef = ThemeReferenceProtos.ThemeReference.newBuilder();
		PPTXGeneralPropsImporter genPropsImporter = PPTXImportFactory.getInstance().getGeneralPropsImporter();

		NodeList chNodes = styleNode.getChildNodes();
		int len = chNodes.getLength();

		for(int j=0; j < len; j++) {
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			if(nodeName == null)
				continue;

			switch (nodeName) {
			case FILL_REF :
				ReferenceProtos.Reference.Builder ref = genPropsImporter.getFillRefStyle(chNode, presProps);
				if(ref != null)
					themeRef.setFillRef(ref);
				break;
			case FONT_REF :
				FontReferenceProtos.FontReference.Builder fontRef = genPropsImporter.getFontRefStyle(chNode, presProps);
				if(fontRef != null)
					themeRef.setFontRef(fontRef);
				break;
			case LINE_REF :
				ReferenceProtos.Reference.Builder sRef = genPropsImporter.getStrokeRefStyle(chNode, presProps);
                if (null != sRef) {
				    themeRef.setStrokeRef(sRef);
                }
			}
		}

		return themeRef;
	}
}
