/*
 * Reads a DrawingML a:custGeom element into a CustomGeometry builder, turning EMU values back into
 * pixels. getCustomShape walks the children in document order. A gdLst fills a map from guide name
 * to value, and each child of pathLst becomes a Path through getCustomPath. getCustomPath reads
 * the path's w and h, then hands each fragment element to a builder method for moveTo, lnTo,
 * arcTo, quadBezTo, cubicBezTo or close. Coordinate and arc values may be numbers or guide names,
 * resolved through getNumberOrGuide against the shared map. The shape's own transform size fills
 * in any path size the XML leaves out or sets to zero.
 */
package com.zoho.show.conversion.pptx.shape;

import com.zoho.common.DimensionProtos.Dimension;
import com.zoho.shapes.CustomGeometryProtos.CustomGeometry;
import com.zoho.shapes.CustomGeometryProtos.CustomGeometry.Path;
import com.zoho.shapes.PathObjectProtos.PathObject;
import com.zoho.shapes.PathObjectProtos.PathObject.EllipticalArc;
import com.zoho.shapes.PathObjectProtos.PathObject.PathType;
import com.zoho.shapes.PointProtos.Point;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.show.conversion.pptx.PPTXImportFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.zoho.show.conversion.pptx.util.PPTXConstants;

/**
 * The guide map and size array are created per getCustomShape call and passed down, so nothing is
 * kept between calls.
 */
public class PPTXCustomShapeImporter {
    
    public static Logger logger = Logger.getLogger(PPTXCustomShapeImporter.class.getName());
    /**
     * Local names of the DrawingML attributes and elements read here. Matching uses getLocalName,
     * so the namespace prefix does not matter.
     */
    private static final String HEIGHT = "h";
    private static final String WIDTH = "w";
    private static final String NAME = "name";
    private static final String FORMULA = "fmla";
    private static final String START_ANGLE = "stAng";
    private static final String SWEEP_ANGLE = "swAng";
    private static final String POINT_Y = "y";
    private static final String POINT_X = "x";
    private static final String RADIUS_Y = "hR";
    private static final String RADIUS_X = "wR";
    private static final String MOVE = "moveTo";
    private static final String LINE = "lnTo";
    private static final String ARC = "arcTo";
    private static final String QUAD_CURVE = "quadBezTo";
    private static final String CUBIC_CURVE = "cubicBezTo";
    private static final String CLOSE = "close";
    private static final String PATHLIST = "pathLst";
    private static final String GUIDELIST = "gdLst";
    
    /**
     * Returns a builder rather than a built message, so callers can still change it. props is only
     * read for its transform size.
     */
    public CustomGeometry.Builder getCustomShape(Node custGeomNode, Properties.Builder props) {
        CustomGeometry.Builder custShape = CustomGeometry.newBuilder();
        
        float[] dimArr = getShapeDimensions(props);
        
        NodeList chNodes = custGeomNode.getChildNodes();
        int len = chNodes.getLength();
        // Guides are stored as they are met, so only a gdLst that comes before pathLst among the
        // children can resolve names used in the paths.
        Map<String, Float> guidesMap = new HashMap<>();
        
        for (int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j).cloneNode(true);
            String nodeName = chNode.getLocalName();
            
            // Other children, such as avLst, ahLst, cxnLst and rect, are passed over.
            if(GUIDELIST.equals(nodeName)) {
                populateGuidesListMap(guidesMap, chNode);
            } else if(PATHLIST.equals(nodeName)) {
                NodeList pathNodes = chNode.getChildNodes();
                int pathLen = pathNodes.getLength();
                
                // One Path is added for every child node of pathLst; the loop does not filter by
                // node type.
                for(int k = 0; k < pathLen; k++) {
                    Node pathNode = pathNodes.item(k).cloneNode(true);
                    Path.Builder path = getCustomPath(pathNode, dimArr, guidesMap);
                    
                    // A path without its own w or h takes the shape's width and height, when the
                    // shape has them, which are in pixels.
                    if(!path.hasWidth() && dimArr != null) {
                        path.setWidth(dimArr[0]);
                    }
                    
                    if(!path.hasHeight() && dimArr != null) {
                        path.setHeight(dimArr[1]);
                    }
                    
                    custShape.addPathList(path);
                }
                
            }
        }
        
        return custShape;
    }
    
    /**
     * Every guide element needs both name and fmla. getNamedItem returns null for a missing one,
     * and the following getNodeValue call then throws NullPointerException. Children without
     * attributes, such as text nodes, are skipped. A repeated name overwrites the earlier value.
     */
    private void populateGuidesListMap(Map<String, Float> guidesMap, Node gdLstNode) {
        PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
        NodeList chNodes = gdLstNode.getChildNodes();
        int gdlen = chNodes.getLength();
        
        for(int j = 0; j < gdlen; j++) {
            Node chNode = chNodes.item(j).cloneNode(true);
            NamedNodeMap map = chNode.getAttributes();
            if(map == null) {
                continue;
            }
            String key = map.getNamedItem(NAME).getNodeValue();
            String val = map.getNamedItem(FORMULA).getNodeValue();
            
            // The formula text is evaluated by the shape properties importer with a factor of 1.0.
            Float value = spPropsImporter.getModifierValue(val, 1.0F);
            
            guidesMap.put(key, value);
        }
    }
    
    /**
     * Reads w and h first because the returned factors are passed to every point. Fragments are
     * then added in document order.
     */
    private Path.Builder getCustomPath(Node pathNode, float[] dimArr, Map<String, Float> guidesMap) {
        Path.Builder path = Path.newBuilder();
        
        float[] factorArr = populateCustomPathAttributes(path, pathNode, dimArr);
        
        NodeList chNodes = pathNode.getChildNodes();
        int len = chNodes.getLength();
        
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j).cloneNode(true);
            String nodeName = chNode.getLocalName();
            PathObject.Builder pathFrag = null;
            
            // Text and comment nodes have no local name and are skipped.
            if(nodeName == null) {
                continue;
            }
            
            // An element name not listed here leaves pathFrag null, so nothing is added.
            switch(nodeName) {
                case MOVE : 
                    pathFrag = getMoveToPath(chNode, factorArr, guidesMap);
                    break;
                
                case LINE : 
                    pathFrag = getLineToPath(chNode, factorArr, guidesMap);
                    break;
                    
                case ARC : 
                    pathFrag = getArcToPath(chNode, guidesMap);
                    break;
                
                case QUAD_CURVE : 
                    pathFrag = getQuadraticBezierCurveToPath(chNode, factorArr, guidesMap);
                    break;
                
                case CUBIC_CURVE : 
                    pathFrag = getCubicBezierCurveToPath(chNode, factorArr, guidesMap);
                    break;
                
                // close carries only a flag. As the last case it needs no break.
                case CLOSE : 
                    pathFrag = PathObject.newBuilder();
                    pathFrag.setType(PathType.C);
                    pathFrag.setC(true);
            }
            
            if(pathFrag != null) {
                path.addPath(pathFrag);
            }
        }
        
        return path;
    }
    
    /**
     * The first child that has attributes is read as the a:pt element. If there is none, the
     * fragment keeps no point.
     */
    private PathObject.Builder getMoveToPath (Node moveToNode, float[] factorArr, Map<String, Float> guidesMap) {
        PathObject.Builder pathFrag = PathObject.newBuilder();
        pathFrag.setType(PathType.M);
        
        Point.Builder pt = getFirstPoint(moveToNode, factorArr, guidesMap);
        if(pt != null) {
            pathFrag.setM(pt);
        }
        return pathFrag;
    }
    
    /**
     * Works like getMoveToPath, but the point goes into the L field.
     */
    private PathObject.Builder getLineToPath (Node lnToNode, float[] factorArr, Map<String, Float> guidesMap) {
        PathObject.Builder pathFrag = PathObject.newBuilder();
        pathFrag.setType(PathType.L);
        
        Point.Builder pt = getFirstPoint(lnToNode, factorArr, guidesMap);
        if(pt != null) {
            pathFrag.setL(pt);
        }
        return pathFrag;
    }
    
    /**
     * Text children yield null from getPoint, so the loop returns the first element child, whether
     * or not it holds x or y.
     */
    private Point.Builder getFirstPoint(Node node, float[] factorArr, Map<String, Float> guidesMap) {
        NodeList chNodes = node.getChildNodes();
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            Point.Builder pt = getPoint(chNodes.item(j), factorArr, guidesMap);
            if(pt != null) {
                return pt;
            }
        }
        return null;
    }
    
    /**
     * Every child with attributes adds one point, in document order. Two a:pt elements give the
     * control point, then the end point.
     */
    private PathObject.Builder getQuadraticBezierCurveToPath (Node quadBezToNode, float[] factorArr, Map<String, Float> guidesMap) {
        PathObject.Builder pathFrag = PathObject.newBuilder();
        pathFrag.setType(PathType.QC);
        
        NodeList chNodes = quadBezToNode.getChildNodes();
        int len = chNodes.getLength();
        
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j).cloneNode(true);
            Point.Builder pt = getPoint(chNode, factorArr, guidesMap);
            if(pt != null) {
                pathFrag.addQc(pt);
            }
        }
        
        return pathFrag;
    }
    
    /**
     * Works like the quadratic case. Three a:pt elements give two control points, then the end
     * point, which is the count the exporter reads back.
     */
    private PathObject.Builder getCubicBezierCurveToPath (Node cubicBezToNode, float[] factorArr, Map<String, Float> guidesMap) {
        PathObject.Builder pathFrag = PathObject.newBuilder();
        pathFrag.setType(PathType.CC);
        
        NodeList chNodes = cubicBezToNode.getChildNodes();
        int len = chNodes.getLength();
        
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j).cloneNode(true);
            Point.Builder pt = getPoint(chNode, factorArr, guidesMap);
            if(pt != null) {
                pathFrag.addCc(pt);
            }
        }
        
        return pathFrag;
    }
    
    /**
     * Returns null only for nodes without attributes. An element with neither x nor y still
     * returns an empty point.
     */
    private Point.Builder getPoint(Node ptNode, float[] factorArr, Map<String, Float> guidesMap) {
        NamedNodeMap map = ptNode.getAttributes();
        if(map != null) {
            Point.Builder pt = Point.newBuilder();
            int len = map.getLength();
            for (int j = 0; j < len; j++) {
                Node attrNode = map.item(j);
                String name = attrNode.getLocalName();
                String value = attrNode.getNodeValue();
                if (name.equals(POINT_Y)) {
                    Float y = getNumberOrGuide(value, guidesMap);
                    // An unresolved value leaves that coordinate unset instead of failing.
                    if(y == null) {
                        continue;
                    }
                    // Converts EMU to pixels with the axis factor. For example, y =
                    // COORDINATE_FACTOR with a factor of 1 gives 96.
                    y = (y*factorArr[1])/PPTXConstants.COORDINATE_FACTOR*96 ;
                    pt.setY(y);
                } else if (name.equals(POINT_X)) {                   
                    Float x = getNumberOrGuide(value, guidesMap);
                    if(x == null) {
                        continue;
                    }
                    x = (x*factorArr[0])/PPTXConstants.COORDINATE_FACTOR*96;
                    pt.setX(x);
                }
            }
            return pt;
        }
        return null;
    }

    /**
     * A value that does not parse as a number is taken as a guide name and looked up in the guide
     * map. Null when it is neither.
     */
    private Float getNumberOrGuide(String value, Map<String, Float> guidesMap) {
        // "5000" gives 5000. A name defined in gdLst gives its stored value. An unknown name gives
        // null.
        try {
            return Float.parseFloat(value);
        }catch(NumberFormatException nfe) {
            return guidesMap.get(value);
        }
    }
    
    /**
     * Each attribute is resolved the same way as point coordinates, and an unresolved one is left
     * unset. The arc is attached whenever the node has attributes.
     */
    private PathObject.Builder getArcToPath(Node arcToNode, Map<String, Float> guidesMap) {
        PathObject.Builder pathFrag = PathObject.newBuilder();
        pathFrag.setType(PathType.EA);
        
        EllipticalArc.Builder arc = EllipticalArc.newBuilder();
               
        NamedNodeMap map = arcToNode.getAttributes();
        
        if(map != null) {
            int len = map.getLength();

            for (int j = 0; j < len; j++) {
                Node attrNode = map.item(j);
                String name = attrNode.getLocalName();
                String value = attrNode.getNodeValue();
                Float number = getNumberOrGuide(value, guidesMap);
                if(number == null) {
                    continue;
                }

                if (name.equals(RADIUS_Y)) {
                    // Radii use the point scaling without an axis factor, so wR =
                    // COORDINATE_FACTOR gives 96 pixels. Angles are divided by ANGLE_FACTOR,
                    // reversing the exporter's multiplication.
                    float yRad = (number/PPTXConstants.COORDINATE_FACTOR)*96;
                    arc.setYRadius(yRad);
                } else if (name.equals(RADIUS_X)) {
                    float xRad = (number/PPTXConstants.COORDINATE_FACTOR)*96;
                    arc.setXRadius(xRad);
                } else if (name.equals(START_ANGLE)) {
                    float startAngle = number/PPTXConstants.ANGLE_FACTOR;
                    arc.setStAngle(startAngle);
                } else if (name.equals(SWEEP_ANGLE)) {
                    float sweepAngle = number/PPTXConstants.ANGLE_FACTOR;
                    arc.setSwAngle(sweepAngle);
                }
            }
            
            pathFrag.setEa(arc);    
        }
        
        return pathFrag;
    }
    
    /**
     * The returned factors stay {1, 1}; nothing in this method changes them.
     */
    private float[] populateCustomPathAttributes(Path.Builder path, Node pathNode, float[] dimArr) {
        float[] factorArr = new float[] {1, 1};
        
        NamedNodeMap map = pathNode.getAttributes();
        
        if(map != null) {
            int len = map.getLength();
            for(int j = 0; j < len; j++) {
                Node attrNode = map.item(j);
                String name = attrNode.getLocalName();
                String value = attrNode.getNodeValue();
                
                // w and h must parse as numbers; a guide name here throws NumberFormatException to
                // the caller. A size of zero or less falls back to the shape's size when that is
                // positive. Otherwise the field stays unset for getCustomShape to fill.
                if(name.equals(HEIGHT)) {
                    float h = ((Float.parseFloat(value)) /PPTXConstants.COORDINATE_FACTOR)*96;
                    if(h > 0) {
                        path.setHeight(h);
                    } else if(dimArr != null && dimArr[1] > 0) {
                        path.setHeight(dimArr[1]);
                    }
                } else if(name.equals(WIDTH)) {
                    float w = ((Float.parseFloat(value)) /PPTXConstants.COORDINATE_FACTOR)*96;
                    if(w > 0) {
                        path.setWidth(w);
                    } else if(dimArr != null && dimArr[0] > 0) {
                        path.setWidth(dimArr[0]);
                    }
                } 
            }
        }
        
        return factorArr;
    }
    
    /**
     * The array holds {width, height}. It is null when there is no transform and {0, 0} when the
     * transform has no dim.
     */
    private float[] getShapeDimensions(Properties.Builder props) {
        float[] dimArr = null;
        
        if(props.hasTransform()) {
            dimArr = new float[2];
            Transform xfrm = props.getTransform();
            if(xfrm.hasDim()) {
                Dimension dim = xfrm.getDim();
                dimArr[0] = dim.getWidth();
                dimArr[1] = dim.getHeight();
            }
        }
        
        return dimArr;
    }
}
