/*
 * Converts the DrawingML parts of a PPTX shape (spPr, cNvPr, nvPr, spLocks and custDataLst) into
 * protobuf builders for transform, geometry, fill, stroke, effects, non-visual, placeholder, embed
 * and lock data. The entry points walk the attributes or children of one DOM node, dispatch on
 * local names, and hand fills, strokes, effects, links and custom paths to importers from
 * PPTXImportFactory. All calls share the raw presProps map, which holds lookup tables and one-shot
 * tag values. Call populateCustomDatas before getShapeProp, getShapeLocks and getNonVisualProps,
 * because those methods read and remove the tag values it copies. Process layout shapes through
 * getShapeId before slide shapes, because slide placeholders resolve their relId from the
 * layoutPhIdMap that layouts fill.
 */
package com.zoho.show.conversion.pptx.shape;

import Show.Fields.CommonField.ValueType;
import Show.Fields.GeometryField.PresetShapeGeometry;
import Show.Fields.GeometryField.ShapeGeometryType;
import Show.Fields.ShapeField.PlaceHolderType;

import com.google.protobuf.TextFormat;
import com.zoho.common.DimensionProtos.Dimension;
import com.zoho.common.MediaObjectProtos.MediaObject;
import com.zoho.common.PositionProtos.Position;
import com.zoho.common.RelationshipProtos.Relationship;
import com.zoho.common.URLProtos;
import com.zoho.common.URLProtos.URL.DomainName;
import com.zoho.common.URLProtos.URL.DomainName.AllowedDomains;
import com.zoho.common.URLProtos.URL.DomainName.DomainType;
import com.zoho.common.URLProtos.URL.ProtocolScheme;
import com.zoho.common.ValueProtos.Value;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.CustomGeometryProtos.CustomGeometry;
import com.zoho.shapes.EffectsProtos.Effects;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.HyperLinkProtos.HyperLink;
import com.zoho.shapes.LocksProtos.Locks;
import com.zoho.shapes.LocksProtos.Locks.LockedBy;
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps.EmbedFile;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbedObject;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbedObject.EmbedObjectType;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbedObject.VariableMap;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbedType;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbeddedSite;
import com.zoho.shapes.PlaceHolderProtos.PlaceHolder;
import com.zoho.shapes.PresetProtos.Preset;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry;
import com.zoho.shapes.StrokeProtos.Stroke;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.pptx.PPTXGeneralPropsImporter;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for extracting the shape properties from the pptx file
 *
 */
public class PPTXShapePropsImporter {

    /**
     * Shared by all methods to log parse failures that are absorbed instead of rethrown; most
     * failure paths log here and carry on with a fallback value.
     */
    public Logger                  logger             = Logger.getLogger(PPTXShapePropsImporter.class.getName());
    
    /**
     * Keyword that starts a literal guide formula such as "val 25000"; getModifierValue converts
     * only formulas that begin with it.
     */
    private static final String VAL_STR = "val";
    /**
     * Separator between the formula keyword and its operand in a guide formula.
     */
    private static final String EMPTY_SPACE = " ";
    /**
     * Separates the modifier values in a tag-supplied preset string.
     */
    private static final String COMMA = ",";
    /**
     * Splits a tag-supplied preset string into the geometry name and its modifier list.
     */
    private static final String COLON = ":";
    
    /**
     * Obtained in the constructor and used only there to compile the expressions below; the p: and
     * r: prefixes in the paths depend on the namespace setup this XPath carries.
     */
    XPath                     xpath    = null;

    /**
     * True when the evaluated node has a p:ph child, which marks the shape as a placeholder.
     */
    String isPh = "boolean(./p:ph)";
    /**
     * Evaluated against the nvPr node, not the ph element; an absent type attribute yields an
     * empty string.
     */
    String phTypePath = "./p:ph/@type";
    /**
     * Evaluated as a number against the nvPr node; an absent idx gives NaN, which intValue turns
     * into 0.
     */
    String phIndexPath = "./p:ph/@idx";
    String isUserDrawn = "@userDrawn";
    String fillNodePath = "./*[contains(name(), 'Fill')]";
    /**
     * Relationship id of linked media such as audioFile or videoFile; evaluated as a string, so a
     * missing attribute gives an empty string, not null.
     */
    String linkIdPath = "@r:link";
    /**
     * Relationship id of the media element inside the media extension entry of nvPr.
     */
    String linkEmbedPath = "@r:embed";

    /**
     * Compiled once per instance so that every shape processed by this importer reuses them.
     */
    private XPathExpression phTypeExpr = null;
    private XPathExpression phIndexExpr = null;
    private XPathExpression isUserDrawnExpr = null;
    private XPathExpression isPhExpr = null;
    private XPathExpression linkIdExpr = null;
    private XPathExpression linkEmbedExpr = null;

    /**
     * Compiles all six expressions in one try block, so a failure part way through leaves the
     * remaining expressions null and is only logged.
     */
    public PPTXShapePropsImporter() {
        super();
        try {
            xpath = XMLNodeUtil.getXPath();
            phTypeExpr = xpath.compile(phTypePath);
            phIndexExpr = xpath.compile(phIndexPath);
            isUserDrawnExpr = xpath.compile(isUserDrawn);
            isPhExpr = xpath.compile(isPh);
            linkIdExpr = xpath.compile(linkIdPath);
            linkEmbedExpr = xpath.compile(linkEmbedPath);
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
        }
    }

    /**
     * This method returns the transform, geometry, fill, stroke and effects of a shape
     * 
     * @param spPrNode
     * @param presProps
     * @throws Exception 
     */

    public Properties.Builder getShapeProp(Node spPrNode, Map presProps) throws Exception {
        Properties.Builder props = Properties.newBuilder();
        PPTXGeneralPropsImporter genPropsImporter = PPTXImportFactory.getInstance().getGeneralPropsImporter();
        NodeList chNodes = spPrNode.getChildNodes();
        int len = chNodes.getLength();

        for (int j = 0; j < len; j++) {
            // Each child is deep-cloned before use. Whitespace text nodes have no local name and
            // are skipped next.
            Node chNode = chNodes.item(j).cloneNode(true);
            String nodeName = chNode.getLocalName();
            if (nodeName == null) {
                continue;
            }

            if (nodeName.equals("xfrm")) {
                Transform.Builder xfrm = null;
                // A group shape's own properties arrive under grpSpPr; when they are present,
                // child offsets and extents are mapped into the group's outer coordinate space.
                Properties.Builder grpProps = (presProps.containsKey("grpSpPr")) ? (Properties.Builder) presProps.get("grpSpPr") : null;
                if (grpProps != null) {
                    xfrm = getTransforms(chNode, grpProps);
                }
                else {
                    xfrm = getTransforms(chNode);
                }
                props.setTransform(xfrm);
            }
            else if (nodeName.equals("prstGeom")) {
                Preset.Builder preset = getPresetShape(chNode);
                // Preset geometry from prstGeom; the preset is built entirely from the node's prst
                // attribute and avLst guides.
                ShapeGeometry.Builder shapeGeom = ShapeGeometry.newBuilder();
                shapeGeom.setType(ShapeGeometryType.PRESET);
                shapeGeom.setPreset(preset);
                props.setGeom(shapeGeom);
            }
            else if (nodeName.equals("custGeom")) {
                // A presetShape tag value, copied in by populateTagsData, replaces the custom
                // geometry with a preset. The value is then removed, so it applies to this one
                // shape only.
                Object presetObj = presProps.get("presetShape");
                if (presetObj != null) {
                    String typeStr = (String) presetObj;
                    Preset.Builder preset = getPresetShape(typeStr);
                    ShapeGeometry.Builder shapeGeom = ShapeGeometry.newBuilder();
                    shapeGeom.setType(ShapeGeometryType.PRESET);
                    shapeGeom.setPreset(preset);
                    props.setGeom(shapeGeom);
                    presProps.remove("presetShape");
                }
                else {
                	try{
                		// props is passed along so the custom-shape importer can read what earlier
                		// children already set, such as the transform, because xfrm precedes
                		// custGeom in spPr.
                		CustomGeometry.Builder customShape = PPTXImportFactory.getInstance().getCustomShapeImporter().getCustomShape(chNode, props);
                        // A custom geometry without paths leaves geom unset.
                        if (customShape.getPathListCount() > 0) { // Only shapes with at least one path are used
                            ShapeGeometry.Builder shapeGeom = ShapeGeometry.newBuilder();
                            shapeGeom.setType(ShapeGeometryType.CUSTOM);
                            shapeGeom.setCustom(customShape);
                            props.setGeom(shapeGeom);
                        }
                    } catch(Exception e) {
                    	// The custom geometry is dropped and recorded under custom_shape in the
                    	// shapeErrors JSON; presProps must hold that object for this handler to
                    	// complete.
                    	JSONObject shapeErrors = (JSONObject) presProps.get("shapeErrors");
                   	 	shapeErrors.put("custom_shape", "not_imported");
                    	logger.log(Level.INFO, "Exception while parsing the Custom Shape : {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
                    }
                }
            }
            else if (nodeName.endsWith("Fill")) {
                Fill.Builder fill = PPTXImportFactory.getInstance().getFillImporter().getFill(chNode, presProps);
                if (fill != null) {
                    props.setFill(fill);
                }
            }
            else if (nodeName.equals("ln")) {
                // Outline properties come from the ln child and are stored as the stroke.
                Stroke.Builder stroke = PPTXImportFactory.getInstance().getStrokeImporter().getStrokeProp(chNode, presProps);
                props.setStroke(stroke);
            }
            else if (nodeName.equals("effectLst")) {
                // A null effects list leaves effects unset, so an empty effectLst may produce no
                // effects at all.
                Effects.Builder effects = genPropsImporter.getEffectsList(chNode , presProps);
                if (effects != null) {
                    props.setEffects(effects);
                }
            }
        }
        return props;
    }

    /**
     * This method returns the shape x, y, width, height, offx, offy, chWidth, chHeight and so on
     * 
     * @param xfrmNode
     */

    public Transform.Builder getTransforms(Node xfrmNode) {
        return getTransforms(xfrmNode, null);
    }

    /**
     * Rotation and flips come from the xfrm attributes. The off, ext, chOff and chExt children
     * give position, size, child position and child size, each scaled through grpSpPr when it is
     * given. Rotation starts at zero, so a transform without rot is still explicitly unrotated.
     */
    public Transform.Builder getTransforms(Node xfrmNode, Properties.Builder grpSpPr) {
        Transform.Builder xfrm = Transform.newBuilder();
        xfrm.setRotate(0);
        xfrm.setRotAngle(0f);
        populateShapeTransforms(xfrm, xfrmNode.getAttributes());
        
        NodeList chNodes = xfrmNode.getChildNodes();
        int len = chNodes.getLength();
        Dimension.Builder dim = null;
        for (int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j).cloneNode(true);
            String nodeName = chNode.getLocalName();
            if (nodeName == null) {
                continue;
            }
            if (nodeName.equals("off")) {
                Position.Builder pos = getPosition(chNode, grpSpPr);
                xfrm.setPos(pos);
            }
            else if (nodeName.equals("ext")) {
                // dim is held until the loop ends and is set only if an ext child exists, so a
                // transform without ext carries no dimension.
                dim = getDimension(chNode, grpSpPr);
            }
            else if (nodeName.equals("chOff")) {
                Position.Builder pos = getPosition(chNode, grpSpPr);
                xfrm.setChPos(pos);
            }
            else if (nodeName.equals("chExt")) {
                // Child extent is recorded only for group transforms that carry chExt; later
                // children of that group read it through getGroupRatio.
                Dimension.Builder chDim = getChDimension(chNode, dim, grpSpPr);
                xfrm.setChDim(chDim);
            }
        }
        if (dim != null) {
            xfrm.setDim(dim);
        }
        return xfrm;
    }
    
    /**
     * Reads x and y, divides each by PPTXConstants.COORDINATE_FACTOR and multiplies by 96. Inside
     * a group it maps the point from the group's child space to outer space as group left + (left
     * − chOff left) × rx. Example: with group width 200, child width 100, group left 50 and chOff
     * left 100, a child at 150 lands at 50 + 50 × 2 = 150.
     */
    private Position.Builder getPosition(Node chNode, Properties.Builder grpSpPr) {
        
        Position.Builder pos = Position.newBuilder();
        
        NamedNodeMap map = chNode.getAttributes();
        // A missing x or y attribute fails here, because getNamedItem returns null; non-numeric
        // text throws NumberFormatException.
        float left = (Float.parseFloat(map.getNamedItem("x").getNodeValue()) / PPTXConstants.COORDINATE_FACTOR) * 96;
        float top = (Float.parseFloat(map.getNamedItem("y").getNodeValue()) / PPTXConstants.COORDINATE_FACTOR) * 96;
        
        if (grpSpPr != null) {
            // The group transform must already carry dim and chDim in pixels. A zero chExt on an
            // axis gives a ratio of 1 on that axis.
            float ry = getGroupRatio(grpSpPr.getTransform().getDim().getHeight(), grpSpPr.getTransform().getChDim().getHeight());
            float rx = getGroupRatio(grpSpPr.getTransform().getDim().getWidth(), grpSpPr.getTransform().getChDim().getWidth());
            
            float current_unRotated_x = 0;
            float current_unRotated_y = 0;
            float original_unRotated_x = 0;
            float original_unRotated_y = 0;
            
            left =  grpSpPr.getTransform().getPos().getLeft() +
                    ((left + original_unRotated_x - grpSpPr.getTransform().getChPos().getLeft()) * rx) - current_unRotated_x;
            top  =  grpSpPr.getTransform().getPos().getTop() +
                    ((top + original_unRotated_y - grpSpPr.getTransform().getChPos().getTop()) * ry) - current_unRotated_y;
        }
        
        pos.setLeft(left);
        pos.setTop(top);
        return pos;
    }
    
    /**
     * Converts cx and cy the same way as positions. In a group the values are scaled by the group
     * ratios only, because no offset applies to sizes: with rx 2, a child 40 wide becomes 80.
     */
    private Dimension.Builder getDimension(Node chNode, Properties.Builder grpSpPr) {
        
        Dimension.Builder dim = Dimension.newBuilder();
        
        NamedNodeMap map = chNode.getAttributes();
        float width = (Float.parseFloat(map.getNamedItem("cx").getNodeValue()) / PPTXConstants.COORDINATE_FACTOR ) * 96;
        float height = (Float.parseFloat(map.getNamedItem("cy").getNodeValue()) / PPTXConstants.COORDINATE_FACTOR) * 96;
        
        if (grpSpPr != null) {
            
            float ry = getGroupRatio(grpSpPr.getTransform().getDim().getHeight(), grpSpPr.getTransform().getChDim().getHeight());
            float rx = getGroupRatio(grpSpPr.getTransform().getDim().getWidth(), grpSpPr.getTransform().getChDim().getWidth());
            width = rx * width;
            height = ry * height;
        }
        
        dim.setWidth(width);
        dim.setHeight(height);
        return dim;
    }
    /**
     * Converts the chExt of this transform and, when it sits inside another group, scales it by
     * that group's ratios like ext. ext and chExt of a nested group are both scaled by the same rx
     * and ry, so their mutual ratio stays the same.
     */
    private Dimension.Builder getChDimension(Node chNode, Dimension.Builder dim, Properties.Builder grpSpPr) {
        
        Dimension.Builder chDim = Dimension.newBuilder();
        
        NamedNodeMap map = chNode.getAttributes();
        float width =  Float.parseFloat(map.getNamedItem("cx").getNodeValue());
        float height = Float.parseFloat(map.getNamedItem("cy").getNodeValue());
        
        width = (width / PPTXConstants.COORDINATE_FACTOR) * 96; ;
        height = (height / PPTXConstants.COORDINATE_FACTOR) * 96;
        
        if (grpSpPr != null) {
            
            float ry = getGroupRatio(grpSpPr.getTransform().getDim().getHeight(), grpSpPr.getTransform().getChDim().getHeight());
            float rx = getGroupRatio(grpSpPr.getTransform().getDim().getWidth(), grpSpPr.getTransform().getChDim().getWidth());
            
            width = rx * width;
            height = ry * height;
        }
        
        chDim.setWidth(width);
        chDim.setHeight(height);
        
        return chDim;
    }
    /**
     * Ratio of a group's extent to its child extent on one axis. ext 300 with chExt 150 gives 2; a
     * zero child extent returns 1 instead of dividing by zero.
     */
    private float getGroupRatio(float extValue, float chExtValue) {
        return (chExtValue == 0) ? 1f : extValue / chExtValue;
    }

    /**
     * @param xfrm
     * @param xfrmMap
     */
    private void populateShapeTransforms(Transform.Builder xfrm, NamedNodeMap xfrmMap) {
        if (xfrmMap != null) {
            Node attrNode = xfrmMap.getNamedItem("rot");
            if (attrNode != null) {
                String rotation = attrNode.getNodeValue();
                float angle = Float.parseFloat(rotation);
                xfrm.setRotAngle(angle / PPTXConstants.ANGLE_FACTOR);
                xfrm.setRotate(Math.round(angle / PPTXConstants.ANGLE_FACTOR));
            }
            attrNode = xfrmMap.getNamedItem("flipH");
            if (attrNode != null) {
                String value = attrNode.getNodeValue();
                boolean boolVal = value.equals("1") || value.equals("true");
                xfrm.setFliph(boolVal);
            }
            attrNode = xfrmMap.getNamedItem("flipV");
            if (attrNode != null) {
                String value = attrNode.getNodeValue();
                boolean boolVal = value.equals("1") || value.equals("true");
                xfrm.setFlipv(boolVal);
                
            }
        }
    }

    /**
     * This method returns the drawing attributes and the click and hover links
     * 
     * @param cNvPrNode
     * @param presProps
     */

    public NonVisualDrawingProps.Builder getNonVisualDrawingProps(Node cNvPrNode, Map presProps) {
        NonVisualDrawingProps.Builder nvDrawPr = NonVisualDrawingProps.newBuilder();
        NamedNodeMap map = cNvPrNode.getAttributes();
        if (map != null) {
            int len = map.getLength();

            for (int j = 0; j < len; j++) {
                Node attrNode = map.item(j);
                String name = attrNode.getLocalName();
                String value = attrNode.getNodeValue();

                if (name.equals("descr")) {
                    nvDrawPr.setDescr(value);
                }
                else if (name.equals("hidden")) {
                    // Only 1 or true marks the shape hidden; 0, false or any other text leaves it
                    // visible.
                    boolean isHidden = value.equals("1") || value.equals("true");
                    nvDrawPr.setHidden(isHidden);
                }
                else if (name.equals("id")) {
                    // The attribute's own value is not used: a fresh random UUID is set whenever
                    // an id attribute exists.
                    nvDrawPr.setId(UUID.randomUUID().toString());
                }
                else if (name.equals("name")) {
                    nvDrawPr.setName(value);
                }
                else if (name.equals("title")) {
                    nvDrawPr.setTitle(value);
                }
            }
        }
        NodeList chNodes = cNvPrNode.getChildNodes();
        int len = chNodes.getLength();

        for (int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j).cloneNode(true);
            String nodeName = chNode.getLocalName();
            if (nodeName == null) {
                continue;
            }
            if (nodeName.equals("hlinkClick")) {
                HyperLink.Builder link = PPTXImportFactory.getInstance().getLinkImporter().getHyperLinkProp(chNode, presProps);
                // A null from the link importer leaves the click action unset.
                if (link != null) {
                    nvDrawPr.setClick(link);
                }
            }
            else if (nodeName.equals("hlinkHover")) {
                // Hover links go through the same importer as click links and are stored
                // separately.
                HyperLink.Builder link = PPTXImportFactory.getInstance().getLinkImporter().getHyperLinkProp(chNode, presProps);
                if (link != null) {
                    nvDrawPr.setHover(link);
                }
            }
        }
        return nvDrawPr;
    }

    /**
     * This method returns the shape Id attribute
     * 
     * @param nvPrNode
     * @param layout
     * @param slideType
     * @param value
     * @param presProps
     */

    public String getShapeId(Node nvPrNode, String layout, SlideType slideType, String value, Map presProps) {
        String uniqueID = null;

        if (slideType == SlideType.MASTER) {
            try {
                // Any exception in the master branch is logged and leaves uniqueID null, so the
                // shapeIdMap step below still assigns an id.
                boolean isPlaceHolder = (boolean) isPhExpr.evaluate(nvPrNode, XPathConstants.BOOLEAN);

                if (!isPlaceHolder) {
                    // Non-placeholder master shapes get a fresh UUID, which the final step then
                    // records in shapeIdMap under their numeric id.
                    uniqueID = java.util.UUID.randomUUID().toString();
                }
                else {
                    PlaceHolderType phType = null;
                    try {
                        phType = getPlaceHolderType(nvPrNode);
                    } catch(Exception e) {
                        logger.log(Level.SEVERE, "Error with getting phType for master placeholder is {0}",
                                new String[] { IOUtil.getExceptionAsString(e) });
                    }
                    // If the placeholder type cannot be read, TXTBODY is used for the fixed-id
                    // lookup.
                    if (phType == null) {
                        phType = PlaceHolderType.TXTBODY;
                    }
                    uniqueID = ConversionBuildUtil.slideMasterPhIdMap.get(phType);
                    if(uniqueID == null) {
                        logger.log(Level.INFO, "The shapeId is not identifiable for master phType {0}",
                                new String[] { phType.toString() });
                        // Placeholder types without a fixed master id get a fresh UUID after an
                        // INFO log.
                        uniqueID = java.util.UUID.randomUUID().toString();
                    }
                }
            }
            catch (Exception e) {
                logger.log(Level.WARNING, "Error with getting shape Id {0}",
                           new String[] { IOUtil.getExceptionAsString(e) });
            }
        }
        else if (slideType == SlideType.LAYOUT) {
            try {
                boolean isPlaceHolder = (boolean) isPhExpr.evaluate(nvPrNode, XPathConstants.BOOLEAN);
                if (!isPlaceHolder) {
                    uniqueID = java.util.UUID.randomUUID().toString();
                }
                else {
                    // A missing idx evaluates to NaN, which intValue turns into 0, so a
                    // placeholder without idx is stored under key 0.
                    int idx = ((Double) phIndexExpr.evaluate(nvPrNode, XPathConstants.NUMBER)).intValue();
                    // Layouts whose name starts with cust_ skip the fixed table and always get a
                    // fresh id.
                    if(layout.startsWith("cust_")){
                        uniqueID = java.util.UUID.randomUUID().toString();
                    } else {
                        // The fixed table is keyed by layout name plus "_" plus idx, e.g. a layout
                        // named x with idx 1 uses key x_1.
                        uniqueID = ConversionBuildUtil.slidePhMap.get(layout + "_" + idx);
                    }
                    // Creates this layout's idx-to-id map on first use; getPhRelId later reads it
                    // to link slide placeholders to this layout placeholder. presProps must
                    // already hold layoutPhIdMap.
                    Map<String, Map<Integer, String>> layoutPhIdMap = (Map) presProps.get("layoutPhIdMap");
                    Map<Integer, String> phIdMap = layoutPhIdMap.get(layout);
                    if (phIdMap == null) {
                        phIdMap = new HashMap <>();
                        layoutPhIdMap.put(layout, phIdMap);
                    }
                    if (uniqueID == null ) {
                        // Without a fixed id, the id already recorded for the same numeric value
                        // is reused before falling back to a fresh UUID.
                        Map<Integer, String> shapeIdMap = (Map) presProps.get("shapeIdMap");
                        uniqueID = shapeIdMap.get(Integer.parseInt(value));
                        if(uniqueID == null){
                            uniqueID = java.util.UUID.randomUUID().toString();
                        }    
                    }
                    // A later placeholder with the same idx on the same layout replaces the
                    // earlier entry.
                    phIdMap.put(idx, uniqueID);
                }

            }
            catch (Exception e) {
                logger.log(Level.WARNING, "Error with getting shape Id {0}",
                           new String[] { IOUtil.getExceptionAsString(e) });
            }
        }
        // Runs for every slide type and sits outside the try blocks, so value must be an integer
        // string or a NumberFormatException reaches the caller.
        int id = Integer.parseInt(value);
        if (id == 0) {
            // Id 0 discards any id chosen above, including a fixed master or layout id, and
            // nothing is recorded in shapeIdMap for it.
            uniqueID = java.util.UUID.randomUUID().toString();
        }
        else {
            // presProps must hold shapeIdMap for any nonzero id.
            Map<Integer, String> shapeIdMap = (Map) presProps.get("shapeIdMap");
            if (uniqueID == null) {
                uniqueID = shapeIdMap.get(id);
                if (uniqueID == null) {
                    uniqueID = java.util.UUID.randomUUID().toString();
                    shapeIdMap.put(id, uniqueID);
                }
            }
            else {
                // A fixed or freshly chosen id overwrites whatever shapeIdMap held for this
                // numeric id.
                shapeIdMap.put(id, uniqueID);
            }
        }

        return uniqueID;
    }

    /**
     * Builds the preset from a "type:modifier,modifier" string
     * 
     * @param typeStr
     * @return preset
     */

    private Preset.Builder getPresetShape(String typeStr) {
        String arr[] = typeStr.split(COLON);
        String presetType = arr[0];
        Preset.Builder preset = Preset.newBuilder();
        PresetShapeGeometry type = PPTXConstants.getPresetShapeType(presetType);
        if (type == null) {
        	type = PresetShapeGeometry.valueOf(presetType);
        	logger.log(Level.INFO, "The custom shape type is {0}", new String[]{type.toString()});
        }
        if (type == null) {
            logger.log(Level.INFO, "The shape not yet supported {0}", new String[] { typeStr });
            preset.setType(PresetShapeGeometry.RECT);
            return preset;
        }
        preset.setType(type);
        if (arr.length > 1) {
            String modifiers[] = arr[1].split(COMMA);
            for (String modifier : modifiers) {
                // Tag modifiers are stored as given, unlike prstGeom guides, which are divided by
                // a base value.
                preset.addModifiers(Float.parseFloat(modifier));
            }
        }
        return preset;
    }
    
    /**
     * Builds the preset from a prstGeom node
     * 
     * @param prstGeomNode
     * @return preset
     */

    private Preset.Builder getPresetShape(Node prstGeomNode) {

        Preset.Builder preset = Preset.newBuilder();

        NamedNodeMap map = prstGeomNode.getAttributes();
        Node attrNode = map.getNamedItem("prst");
        String typeStr = attrNode.getNodeValue();

        PresetShapeGeometry type = PPTXConstants.getPresetShapeType(typeStr);
        if (type == null) {
            logger.info("The shape not yet supported " + typeStr);
            preset.setType(PresetShapeGeometry.RECT);
            return preset;
        }
        preset.setType(type);

        NodeList chNodes = prstGeomNode.getChildNodes();
        int len = chNodes.getLength();

        for (int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j).cloneNode(true);
            String nodeName = chNode.getLocalName();
            if (nodeName == null) {
                continue;
            }

            if (nodeName.equals("avLst")) {
                populateShapeModifiers(preset, type, chNode.getChildNodes());
            }
        }
        return preset;
    }

    /**
     * A guide's position in avLst picks its modifier type from
     * PPTXConstants.getModifiersTypeForShape; that type supplies the base value that divides the
     * guide's literal. A shape with no modifier table gets no modifiers.
     */
    private void populateShapeModifiers(Preset.Builder preset, PresetShapeGeometry shapeType, NodeList gdListNodes) {
        int gdLen = gdListNodes.getLength();

        int[] modTypeArr = PPTXConstants.getModifiersTypeForShape(shapeType);
        if (modTypeArr == null) {
            return;
        }
        int modLen = modTypeArr.length;

        if (gdLen == 0 && modLen > 0) {
            modLen = 0;
        }

        for (int j = 0; j < gdLen; j++) {
            Node gdNode = gdListNodes.item(j).cloneNode(true);

            NamedNodeMap map = gdNode.getAttributes();
            Node attrNode = map.getNamedItem("name");
            String name = attrNode.getNodeValue();
            attrNode = map.getNamedItem("fmla");
            String formula = attrNode.getNodeValue();

            // Guides named vf or hf add no modifier, but they still advance j, so later guides
            // take their modifier type from their position in avLst.
            if ( name.equals("vf") || name.equals("hf")) {
                continue;
            }

            Float[] baseValue = PPTXConstants.getBaseValueForModifierType(modTypeArr[j]);
            // Only literal val formulas give a value; any other formula adds 0.
            float modVal = getModifierValue(formula, baseValue[0]);

            // Teardrop values are remapped: above 1 clamps to 1, otherwise v becomes 0.5 + 0.5 ×
            // v. So 0.4 turns into 0.7, and 1 stays 1.
            if (shapeType == PresetShapeGeometry.TEARDROP) {
                if (modVal > 1) {
                    modVal = 1;
                }
                else {
                    modVal = 0.5f + (0.5f * modVal);
                }
            }
            preset.addModifiers(modVal);
        }
        // For these two shapes the finished list is reversed, so modifiers [a, b] are stored as
        // [b, a].
        if(shapeType == PresetShapeGeometry.SNIP_DIAGONAL_RECT || shapeType == PresetShapeGeometry.ROUND_DIAGONAL_RECT) {
            List<Float> modList = new ArrayList<>(preset.getModifiersList());
            Collections.reverse(modList);
            preset.clearModifiers();
            preset.addAllModifiers(modList);
        }
    }

    /**
     * @param formula
     * @param baseValue
     */

    public float getModifierValue(String formula, float baseValue) {
        String strArr[] = formula.split(EMPTY_SPACE);
        float modifier = 0;
        if (strArr[0].equals(VAL_STR)) {
            long val = Long.parseLong(strArr[1]);
            modifier = val / baseValue;
        }
        return modifier;
    }

    /**
     * @param modifierType
     * @param modVal
     */
    private float changeModifierValueForType(int modifierType, float modVal) {
        if (modifierType == 21 || modifierType == 22) {
            modVal = (1 - modVal) / 2;
        }
        else if (modifierType == 23) {
            modVal = ConversionUtil.getSmileyModifier(0.718f, 0.811f, modVal);
        }
        return modVal;
    }

    /**
     * 
     * @param spLocksNode
     * @param presProps
     */
    
    public Locks.Builder getShapeLocks(Node spLocksNode, Map presProps) {
        NamedNodeMap map = spLocksNode.getAttributes();
        Locks.Builder locks = null;
        if (map != null) {
            
            locks = Locks.newBuilder();
            
            int len = map.getLength();
            for (int j = 0; j < len; j++) {
                Node attrNode = map.item(j);
                String name = attrNode.getLocalName();
                String val = attrNode.getNodeValue();
                // Any value other than 1 or true, including 0 or false, stores an explicit false.
                boolean value = (val.equals("1") || val.equals("true"));
                
                if (name.equals("noAdjustHandles")) {
                    locks.setNoHandles(value);
                } else if (name.equals("noChangeArrowheads")) {
                    locks.setNoArrowHeadChange(value);
                } else if (name.equals("noChangeAspect")) {
                    locks.setNoAspectChange(value);
                } else if (name.equals("noChangeShapeType")) {
                    locks.setNoShapeTypeChange(value);
                } else if (name.equals("noGrp")) {
                    locks.setNoGroup(value);
                } else if (name.equals("noUngrp")) {
                    locks.setNoUnGroup(value);
                } else if (name.equals("noMove")) {
                    locks.setNoMove(value);
                } else if (name.equals("noResize")) {
                    locks.setNoResize(value);
                } else if (name.equals("noRot")) {
                    locks.setNoRotation(value);
                } else if (name.equals("noSelect")) {
                    locks.setNoSelect(value);
                } else if (name.equals("noCrop")) {
                    locks.setNoCrop(value);
                }
            }
            
            // A locks:noModify tag from populateTagsData replaces noSelect with noModify. It is
            // removed afterwards so the next shape does not inherit it.
            String noModKey = "locks:noModify";
            if(presProps.get(noModKey) != null) {
                locks.clearNoSelect();
                // Boolean.valueOf gives true only for the text true in any letter case; anything
                // else gives false.
                locks.setNoModify(Boolean.valueOf(((String)presProps.get(noModKey))));
                presProps.remove(noModKey);
            }
            
            // Each comma-separated lockers entry is read as protobuf text format into a LockedBy,
            // so an entry cannot itself contain a comma. A parse failure is logged and the builder
            // is added regardless.
            if(presProps.get("lockers") != null) {
                String lockers = (String) presProps.get("lockers");
                String[] lockersArr = lockers.split(",");
                for (String locker : lockersArr) {
                    LockedBy.Builder lockedBy =  LockedBy.newBuilder();
                    try {
                        TextFormat.merge(locker, lockedBy);
                    } catch (TextFormat.ParseException ex) {
                        logger.log(Level.INFO, "Exception while parsing the custom tags for locked by {0} is {1} ", new String[] { locker, IOUtil.getExceptionAsString(ex) } );
                    }
                    locks.addLockers(lockedBy);
                }
            }
        }
        return locks;
    }
    
    /**
     * Reads userDrawn from the nvPr attributes, then the placeholder, media and extension
     * children, and finally an embedUrl tag. Each embed found replaces the previous one: with
     * several media children the last one wins, and an embedUrl tag overrides them all.
     */
    public NonVisualProps.Builder getNonVisualProps(Node nvPrNode, String layout, SlideType slideType, Map presProps) throws Exception {
        NonVisualProps.Builder nvProps = NonVisualProps.newBuilder();
        NamedNodeMap map = nvPrNode.getAttributes();
        if (map != null) {
            int len = map.getLength();

            for (int j = 0; j < len; j++) {
                Node attrNode = map.item(j);
                String name = attrNode.getLocalName();
                String value = attrNode.getNodeValue();

                if (name.equals("isPhoto")) {
                    boolean isPhoto = (value.equals("1") || value.equals("true"));
                }
                else if (name.equals("userDrawn")) {
                    // Only 1 or true counts as user-drawn.
                    boolean isUserDrawn = (value.equals("1") || value.equals("true"));
                    nvProps.setUserDrawn(isUserDrawn);
                }
            }
        }
        // presProps must hold mediaRels; media relationships found below are appended to it.
        List<Relationship.Builder> mediaRels = (List<Relationship.Builder>) presProps.get("mediaRels");
        NodeList chNodes = nvPrNode.getChildNodes();
        int len = chNodes.getLength();
        for (int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j).cloneNode(true);
            String nodeName = chNode.getLocalName();
            if (nodeName == null) {
                continue;
            }
            if (nodeName.equals("ph")) {
                // The nvPr node itself is passed, not the ph child, because the placeholder XPath
                // paths begin with ./p:ph.
                PlaceHolder.Builder ph = getPlaceHolder(nvPrNode, layout, slideType, presProps);
                nvProps.setPlaceHolder(ph);
            }
            else if (nodeName.equals("audioCd")) {
                getAudioCd(chNode, presProps);
            }
            else if (nodeName.equals("audioFile")) {
                // An absent r:link evaluates to an empty string, so nothing is embedded unless
                // slideMediaMap holds that key. presProps must hold slideMediaMap.
                String relId = (String) linkIdExpr.evaluate(chNode, XPathConstants.STRING);
                if (relId != null) {
                    Map<String, Long> slideMediaMap = (Map) presProps.get("slideMediaMap");
                    Long mediaId = slideMediaMap.get(relId);
                    // Audio is handled here, not through populateVideo, so it is never resolved as
                    // an external URL. The embed's fresh media id is tied to the slide media id
                    // through a Relationship added to mediaRels.
                    EmbedFile.Builder embed = getEmbeddedMedia();
                    if (mediaId != null) {
                        Relationship.Builder mediaRel = Relationship.newBuilder();
                        mediaRel.setKey(mediaId.toString());
                        mediaRel.setId(embed.getMediaObject().getMediaId());
                        nvProps.setEmbed(embed);
                        mediaRels.add(mediaRel);
                    }
                }
            }
            else if (nodeName.equals("quickTimeFile")) {
                // QuickTime, WAV and video references share populateVideo, which also tries
                // external URLs.
                String relId = (String) linkIdExpr.evaluate(chNode, XPathConstants.STRING);
                if (relId != null) {
                    populateVideo(presProps, relId, nvProps, mediaRels);
                }
            }
            else if (nodeName.equals("wavAudioFile")) {
                String relId = (String) linkIdExpr.evaluate(chNode, XPathConstants.STRING);
                if (relId != null) {
                    populateVideo(presProps, relId, nvProps, mediaRels);
                }
            }
            else if (nodeName.equals("videoFile")) {
                String relId = (String) linkIdExpr.evaluate(chNode, XPathConstants.STRING);
                if (relId != null) {
                    populateVideo(presProps, relId, nvProps, mediaRels);
                }
            }
            else if (nodeName.equals("extLst")) {
                NodeList extNdes = chNode.getChildNodes();
                for (int i=0, length = extNdes.getLength(); i<length; i++) {
                    Node extNode = extNdes.item(i);
                    String uri ;
                    // Children without attributes, such as text nodes, or without a uri are passed
                    // over.
                    if(extNode.getAttributes() != null && extNode.getAttributes().getNamedItem("uri") != null) {
                        uri = extNode.getAttributes().getNamedItem("uri").getNodeValue();
                    } else {
                        uri = null;
                    }
                    if (uri != null && uri.equals("{DAA4B4D4-6D71-4841-9C94-3DE7FCFB9230}")) {
                        NodeList nodes = extNode.getChildNodes();
                        for (int k = 0; k < nodes.getLength(); k++) {
                            Node node = nodes.item(k);
                            if ("media".equals(node.getLocalName())) {
                                String relId = (String) linkEmbedExpr.evaluate(node, XPathConstants.STRING);
                                if (relId != null) {
                                    populateVideo(presProps, relId, nvProps, mediaRels);
                                }
                            }
                        }
                    }
                }

            }
        }
        String embedUrlKey = "embedUrl";
        // The embedUrl tag holds an EmbedFile in protobuf text format. code defaults to an empty
        // string when the text omits it, and malformed text throws TextFormat.ParseException to
        // the caller.
        if (presProps.get(embedUrlKey) != null) {
            EmbedFile.Builder embed = EmbedFile.newBuilder();
            TextFormat.merge ((String)presProps.get(embedUrlKey), embed);
            if(!embed.hasCode()){
                embed.setCode("");
            }
            nvProps.setEmbed(embed);
            presProps.remove(embedUrlKey);
        }
        return nvProps;
    }

    /**
     * The method used to extract the embedded media or external image url.
     */
    private void populateVideo(Map presProps, String relId, NonVisualProps.Builder nvProps, List<Relationship.Builder> mediaRels) {
        Map<String, Long> slideMediaMap = (Map) presProps.get("slideMediaMap");
        Long mediaId = slideMediaMap.get(relId);
        EmbedFile.Builder embed = null;
        if (mediaId != null) {
            embed = getEmbeddedMedia();
            Relationship.Builder mediaRel = Relationship.newBuilder();
            mediaRel.setKey(mediaId.toString());
            mediaRel.setId(embed.getMediaObject().getMediaId());
            nvProps.setEmbed(embed);
            mediaRels.add(mediaRel);
        }
        else {
            Map<String, String> extImagesMap = (Map) presProps.get("externalImagesMap");
            // Only reached when the relId is not packaged media; a URL that getEmbedddedObject
            // rejects leaves the embed unset.
            String url = extImagesMap.get(relId);
            if (url != null) {
                embed = getEmbedddedObject(url, presProps);
                if(embed != null) {
                    nvProps.setEmbed(embed);
                }
            }
        }
    }

    /**
     * The only youtube video is supported.
     */
    private EmbedFile.Builder getEmbedddedObject(String urlString, Map presProps) {
        EmbedFile.Builder embed = EmbedFile.newBuilder();
        embed.setType(EmbedType.EXTERNAL);
        embed.setCode("");
        EmbedObject.Builder embedObject = EmbedObject.newBuilder();
        embedObject.setType(EmbedObjectType.IFRAME);
        try {
            URL url = new URL(urlString);
            URLProtos.URL.Builder urlBuilder = URLProtos.URL.newBuilder();
            String protocol = url.getProtocol();
            // The scheme is mapped exactly: https and http map to their enum values, and anything
            // else becomes NO_SCHEME.
            if(protocol.equals("https")) {
                urlBuilder.setScheme(ProtocolScheme.HTTPS);
            } else if(protocol.equals("http")) {
                urlBuilder.setScheme(ProtocolScheme.HTTP);
            } else {
                urlBuilder.setScheme(ProtocolScheme.NO_SCHEME);
            }
            String domain = url.getHost();
            if(domain.contains("youtube.com")) {
                DomainName.Builder domainName = DomainName.newBuilder();
                domainName.setMain(AllowedDomains.YOUTUBE_COM);
                domainName.setType(DomainType.ALLOWED_DOMAIN);
                String path = url.getPath();
                String query = url.getQuery();
                if(query != null) {
                    // The query is kept on the path, so a URL ending in /watch?v=x stores the path
                    // /watch?v=x.
                    path = (path + "?" + query);
                }
                urlBuilder.setPath(path);
                urlBuilder.setDomain(domainName);
                // The frame is half the slide size, so a slide 960 wide gives a width of 480.
                // slideWidth and slideHeight must be Floats in presProps; a failed cast lands in
                // the catch block and returns null.
                float width = (float) presProps.get("slideWidth") / 2;
                float height = (float) presProps.get("slideHeight") / 2;
                Dimension.Builder dim = Dimension.newBuilder();
                dim.setWidth(width);
                dim.setHeight(height);
                embedObject.setDim(dim);
                // FULLSCREEN is set true and BORDER, SCROLLING and TRANSPARENCY false, each as a
                // predefined boolean variable.
                embedObject.addVariables(getVariableMap(VariableMap.Key.DefinedKey.BORDER, false));
                embedObject.addVariables(getVariableMap(VariableMap.Key.DefinedKey.SCROLLING, false));
                embedObject.addVariables(getVariableMap(VariableMap.Key.DefinedKey.FULLSCREEN, true));
                embedObject.addVariables(getVariableMap(VariableMap.Key.DefinedKey.TRANSPARENCY, false));
                embedObject.setUrl(urlBuilder);
                embed.setEmbedObject(embedObject);
                embed.setSite(EmbeddedSite.YOUTUBE);
                return embed;
            } 
            logger.log(Level.WARNING, "The embedded content is not the youtube domain. URL : {0} ", new String[] {urlString});
            
        } catch(Exception exception) {
            logger.log(Level.SEVERE, "Exception occured while parsing the embedded URL. URL : {0} , Exception : {1}", new String[] {urlString,IOUtil.getExceptionAsString(exception) } );
        }
        return null;
    }
    
    /**
     * The method used to get the variable map.
     */
    private VariableMap.Builder getVariableMap(VariableMap.Key.DefinedKey definedKey, boolean bool) {
        VariableMap.Builder variable = VariableMap.newBuilder();
        VariableMap.Key.Builder key = VariableMap.Key.newBuilder();
        key.setDefined(definedKey);
        key.setKeyType(VariableMap.Key.KeyType.DEFINED);
        Value.Builder value = Value.newBuilder();
        value.setBooleanValue(bool);
        value.setValueType(ValueType.BOOLEAN);
        variable.setKey(key);
        variable.setValue(value);
        return variable;
    }

    private void getAudioCd(Node cdNode, Map presProps) {

    }

    /**
     * The method used to parse the Tags data referenced from the Custom Data.
     */
    public void populateCustomDatas(Node custDataLstNode, Map presProps) throws Exception {
        NodeList chNodes = custDataLstNode.getChildNodes();
        int len = chNodes.getLength();

        for (int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j).cloneNode(true);
            String nodeName = chNode.getLocalName();
            if (nodeName == null) {
                continue;
            }
            if (nodeName.equals("tags")) {
                populateTagsData(chNode, presProps);
            }
        }
    }
    
    /**
     * The method used to get the Tags data.
     */
    private void populateTagsData(Node tagsNode, Map presProps) throws Exception {
        NamedNodeMap map = tagsNode.getAttributes();
        if (map != null) {
            Node attrNode = map.getNamedItem("r:id");
            if(attrNode != null) {
                String tagsId = attrNode.getNodeValue();
                try {
                    Map<String, Map<String, String>> slideTagsMap = (Map) presProps.get("slideTagsMap");
                    Map<String, String> tagsMap = slideTagsMap.get(tagsId);
                    for (String key : tagsMap.keySet()) {
                        if(key.equals("embedUrl")) {
                            presProps.put(key, tagsMap.get(key));
                        } else if(key.equals("presetShape")) {
                        	presProps.put("presetShape", tagsMap.get(key));
                        } else if(key.startsWith("animData")) {
                        	presProps.put(key, tagsMap.get(key));
                        } else if(key.startsWith("locks")) {
                        	presProps.put(key, tagsMap.get(key));
                        } else if(key.startsWith("lockers")) {
                        	presProps.put(key, tagsMap.get(key));
                        } else if(key.equals("silhouette")) {
                            presProps.put(key, Boolean.valueOf(tagsMap.get(key)));
                        } else if(key.equals("patternFill")) {
                        	presProps.put(key, tagsMap.get(key));
                        } else if(key.equals("patternRotate")) {
                        	presProps.put(key, tagsMap.get(key));
                        }else if(key.equals("smartElement")){	
                        	presProps.put(key, tagsMap.get(key));                        	
                        }else if(key.startsWith("tableAnim")){	
                        	presProps.put(key, tagsMap.get(key));                        	
                        }
                    }
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception while parsing the Tags file : {0} is {1} ", new Object[] { tagsId, IOUtil.getExceptionAsString(e) });
                }
            }
        }
    }

    /**
     * The method used to extract the embedded file.
     */
    private EmbedFile.Builder getEmbeddedFile(String relId, Map<String, RelationshipObject> relsMap) {
        EmbedFile.Builder embed = EmbedFile.newBuilder();
        embed.setType(EmbedType.INTERNAL);
        RelationshipObject r = relsMap.get(relId);
        String target = (r.getTarget() != null) ? r.getTarget() : "";
        String mode = r.getTargetMode();
        if (mode != null && mode.equals("External")) {
            embed.setType(EmbedType.EXTERNAL);
        }
        embed.setCode(target);
        EmbeddedSite site = PPTXUtil.getEmbeddedSite(target);
        if (site != null) {
            embed.setSite(site);
        }
        return embed;
    }

    /**
     * The method used to extract the embedded media.
     */
    private EmbedFile.Builder getEmbeddedMedia() {
        EmbedFile.Builder embed = EmbedFile.newBuilder();
        embed.setType(EmbedType.MEDIA);
        embed.setCode("");
        MediaObject.Builder mediaObj = MediaObject.newBuilder();
        mediaObj.setMediaId(UUID.randomUUID().toString());
        embed.setMediaObject(mediaObj);
        return embed;
    }

    /**
     * @param nvPrNode
     * @param layout
     * @param slideType
     * @param presProps
     */
    private PlaceHolder.Builder getPlaceHolder(Node nvPrNode, String layout, SlideType slideType, Map presProps) throws Exception {
        PlaceHolder.Builder ph = PlaceHolder.newBuilder();
        PlaceHolderType phType = getPlaceHolderType(nvPrNode);
        ph.setType(phType);
        
        Map footerDetails = (HashMap)presProps.get("footerDetails");
        // Types are matched by protobuf enum number: 2 sets hasDate, 3 sets hasFooter and 4 sets
        // hasSlideNum. Any other type leaves footerDetails untouched.
        switch(phType.getNumber()){
            case 2 :
                footerDetails.put("hasDate",true);
                break;

            case 3 :
                footerDetails.put("hasFooter",true);
                break;

            case 4 :
                footerDetails.put("hasSlideNum",true);
                break;
        }
        // Master placeholders have no parent placeholder, so relId stays unset.
        if (slideType == SlideType.MASTER) {
            return ph;
        }
        String relId = getPhRelId(nvPrNode, layout, slideType, phType, presProps);
        // relId is left unset when no parent id is found.
        if(relId != null) {
            ph.setRelId(relId);
        }
        return ph;
    }
    
    /**
     * @param nvPrNode
     */
    private PlaceHolderType getPlaceHolderType(Node nvPrNode) throws Exception{
        PlaceHolderType phType = PlaceHolderType.CONTENT;
        
        String phTypeStr = (String) phTypeExpr.evaluate(nvPrNode, XPathConstants.STRING);
        
        if (phTypeStr.equals("ctrTitle")) {
            phType = PlaceHolderType.TITLE;
        }
        else {
            phType = PPTXConstants.getPlaceHolderType(phTypeStr);
        }
        
        return phType;
    }

    /**
     * @param nvPrNode
     * @param layout
     * @param slideType
     * @param phType
     * @param presProps
     * @throws Exception 
     */
    private String getPhRelId(Node nvPrNode, String layout, SlideType slideType, PlaceHolderType phType, Map presProps) throws Exception {

        String relId = null;
        if (slideType == SlideType.LAYOUT) {
            relId = ConversionBuildUtil.slideMasterPhIdMap.get(phType);
            if (relId == null) {
                relId = ConversionBuildUtil.slideMasterPhIdMap.get(PlaceHolderType.TXTBODY);
            }
        }
        else if (slideType == SlideType.SLIDE) {
            Map<String, Map<Integer, String>> layoutPhIdMap = (Map) presProps.get("layoutPhIdMap");
            int phIdx = ((Double) phIndexExpr.evaluate(nvPrNode, XPathConstants.NUMBER)).intValue();
            Map<Integer, String> phIdMap = layoutPhIdMap.get(layout);
            // A layout with no recorded placeholders, such as one that has not been processed yet,
            // yields null and an INFO log line.
            if(phIdMap == null){
                logger.log(Level.INFO, "No phIdMap available for layout {0}", new String[] {layout});
                return null;
            } else {
                relId = phIdMap.get(phIdx);
            }
        }
        return relId;
    }
}
