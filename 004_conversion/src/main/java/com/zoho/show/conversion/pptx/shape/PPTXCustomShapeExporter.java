/*
 * Writes a CustomGeometry as a DrawingML a:custGeom element under a given spPr node.
 * addCustomShape first lays down a fixed skeleton: empty avLst, gdLst, ahLst and cxnLst, a text
 * rect, then pathLst. It then writes one a:path per geometry path, with width and height converted
 * from pixels to EMU. addPath turns each PathObject into the matching moveTo, lnTo, cubicBezTo,
 * quadBezTo, arcTo or close element. Coordinates pass through getX and getY, which scale by
 * COORDINATE_FACTOR/96 and round to whole numbers, the reverse of the scaling the importer
 * applies.
 */
package com.zoho.show.conversion.pptx.shape;

import com.zoho.shapes.CustomGeometryProtos.CustomGeometry;
import com.zoho.shapes.CustomGeometryProtos.CustomGeometry.Path;
import com.zoho.shapes.PathObjectProtos.PathObject;
import com.zoho.shapes.PathObjectProtos.PathObject.EllipticalArc;
import com.zoho.shapes.PathObjectProtos.PathObject.PathType;
import com.zoho.shapes.PointProtos.Point;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import com.zoho.show.conversion.pptx.util.PPTXConstants;

/**
 * Holds no per-call state apart from the shared logger, so one instance can export any number of
 * shapes.
 */
public class PPTXCustomShapeExporter {
       
    public static Logger logger = Logger.getLogger(PPTXCustomShapeExporter.class.getName());
    
    /**
     * This method exports the CustomGeometry present in the given {@link CustomGeometry}
     * 
     * @param spPrNode The node of {@code Document} which can have the child of {@code CustomGeometry}
     * @param custom The {@code CustomGeometry} class from which the {@code CustomGeometry} must be exported
     */
    public void addCustomShape(Document doc, Node spPrNode, CustomGeometry custom, float[] factorArr) {
        // One attribute map is reused for the elements below. Each element must see only its own
        // attributes, which is why the map is cleared between uses.
        Map<String, String> attribs = new HashMap<>();
        
        Node custGeomNode = XMLNodeUtil.addChildNode(doc, spPrNode, "a:custGeom", attribs);
        
        // These children follow the order the DrawingML schema fixes for custGeom. The four lists
        // are written empty because guides, adjust handles and connection sites are not exported.
        XMLNodeUtil.addChildNode(doc, custGeomNode, "a:avLst", attribs);
        XMLNodeUtil.addChildNode(doc, custGeomNode, "a:gdLst", attribs);
        XMLNodeUtil.addChildNode(doc, custGeomNode, "a:ahLst", attribs);
        XMLNodeUtil.addChildNode(doc, custGeomNode, "a:cxnLst", attribs);

        // r and b are the schema's built-in guide names for the shape's right and bottom edges, so
        // the text rectangle spans the whole shape.
        attribs.put("l", "0");
        attribs.put("t", "0");
        attribs.put("r", "r");
        attribs.put("b", "b");
        XMLNodeUtil.addChildNode(doc, custGeomNode, "a:rect", attribs);
        
        // Cleared so the l, t, r and b values do not land on pathLst or on the a:path elements.
        attribs.clear();
        Node pathLstNode = XMLNodeUtil.addChildNode(doc, custGeomNode, "a:pathLst", attribs);
        
        custom.getTextboxList();
        
        // Guides are not exported; each path carries its own width and height instead
        int len = custom.getPathListCount();

        for(int j = 0; j < len; j++) {
            Path path = custom.getPathList(j);
            // Dividing by 96 and multiplying by COORDINATE_FACTOR turns pixels into EMU. For
            // example, a width of 192 becomes 2 × COORDINATE_FACTOR before rounding.
            float w = path.getWidth() /96 * PPTXConstants.COORDINATE_FACTOR;
            float h = path.getHeight()/96 * PPTXConstants.COORDINATE_FACTOR;
            
            attribs.put("w", String.valueOf(Math.round(w)));
            attribs.put("h", String.valueOf(Math.round(h)));
            
            Node pathNode = XMLNodeUtil.addChildNode(doc, pathLstNode, "a:path", attribs);
            
            attribs.clear();
            
            int pathSize = path.getPathCount();
            
            // Fragments are written in list order, which is their drawing order within the path.
            for(int n = 0; n < pathSize; n++) {
                PathObject frag = path.getPath(n);
                addPath(doc, pathNode, frag, factorArr);
            }
        }
    }
    
    /**
     * Each fragment becomes one child of pathNode, chosen by its type. A type not handled here
     * writes nothing.
     */
    private void addPath(Document doc, Node pathNode, PathObject frag, float[] factorArr) {
        Map<String, String> attribs = new HashMap<>();
        
        Node node;
        
        PathType type = frag.getType();
        
        if(type == PathType.M) { 
            Point p = frag.getM();
            // The moveTo element is created while the map is still empty, so it gets no
            // attributes; the x and y go on its a:pt child.
            node = XMLNodeUtil.addChildNode(doc, pathNode, "a:moveTo", attribs);
                        
            String x = getX(p.getX(), factorArr);
            String y = getY(p.getY(), factorArr);
            attribs.put("x", x);
            attribs.put("y", y);                        
            node = XMLNodeUtil.addChildNode(doc, node, "a:pt", attribs);
            attribs.clear();
            
        } else if(type == PathType.L) { 
            Point p = frag.getL();
            node = XMLNodeUtil.addChildNode(doc, pathNode, "a:lnTo", attribs);
                        
            String x = getX(p.getX(), factorArr);
            String y = getY(p.getY(), factorArr);
            attribs.put("x", x);
            attribs.put("y", y);                        
            node = XMLNodeUtil.addChildNode(doc, node, "a:pt", attribs);
            attribs.clear();
            
        } else if(type == PathType.CC) { 
            // Only the points at indexes 0, 1 and 2 are read: two control points and the end
            // point. A fragment holding fewer points throws from the index getter, and any extra
            // points are dropped.
            Node cubicNode = XMLNodeUtil.addChildNode(doc, pathNode, "a:cubicBezTo", attribs);
            frag.getCcCount();
            //here we are assuming that the ppt will have 3 points by default for Cubic Bezier Curves
            Point p1 = frag.getCc(0);
            attribs.put("x", getX(p1.getX(), factorArr));
            attribs.put("y", getX(p1.getY(), factorArr));
            
            node = XMLNodeUtil.addChildNode(doc, cubicNode, "a:pt", attribs);
            attribs.clear();
            
            Point p2 = frag.getCc(1);
            attribs.put("x", getX(p2.getX(), factorArr));
            attribs.put("y", getX(p2.getY(), factorArr));
            node = XMLNodeUtil.addChildNode(doc, cubicNode, "a:pt", attribs);
            attribs.clear();
            
            Point p3 = frag.getCc(2);
            attribs.put("x", getX(p3.getX(), factorArr));
            attribs.put("y", getX(p3.getY(), factorArr));
            node = XMLNodeUtil.addChildNode(doc, cubicNode, "a:pt", attribs);
            attribs.clear();
            
        } else if(type == PathType.QC) { 
            // Reads indexes 0 and 1, the control point and the end point. Too few or too many
            // points behave as in the cubic case.
            Node quadNode = XMLNodeUtil.addChildNode(doc, pathNode, "a:quadBezTo", attribs);
            
            frag.getQcCount();
            //here we are assuming that the ppt will have 2 points by default for Quadratic Bezier Curves
            Point p1 = frag.getQc(0);
            attribs.put("x", getX(p1.getX(), factorArr));
            attribs.put("y", getX(p1.getY(), factorArr));
            
            node = XMLNodeUtil.addChildNode(doc, quadNode, "a:pt", attribs);
            attribs.clear();
            
            Point p2 = frag.getQc(1);          
            attribs.put("x", getX(p2.getX(), factorArr));
            attribs.put("y", getX(p2.getY(), factorArr));
            
            node = XMLNodeUtil.addChildNode(doc, quadNode, "a:pt", attribs);
            attribs.clear();
            
        } else if(type == PathType.EA) {
            EllipticalArc arc = frag.getEa();
            // Radii get the same pixel-to-EMU scaling as points, and angles are multiplied by
            // ANGLE_FACTOR. All four values are rounded to whole numbers.
            attribs.put("wR", String.valueOf(Math.round(arc.getXRadius()*PPTXConstants.COORDINATE_FACTOR/96)));
            attribs.put("hR", String.valueOf(Math.round(arc.getYRadius()*PPTXConstants.COORDINATE_FACTOR/96)));
            attribs.put("stAng", String.valueOf(Math.round(arc.getStAngle()* PPTXConstants.ANGLE_FACTOR)));
            attribs.put("swAng", String.valueOf(Math.round(arc.getSwAngle()* PPTXConstants.ANGLE_FACTOR)));
            
            node = XMLNodeUtil.addChildNode(doc, pathNode, "a:arcTo", attribs);
            attribs.clear();
            
        } else if(type == PathType.C) {
            frag.getC();
            // close is written with no attributes and no children.
            node = XMLNodeUtil.addChildNode(doc, pathNode, "a:close", attribs);
        }

    }
    
    //The factor array is not applied yet; points are only converted from pixels to EMU
    private String getX(float x, float[] factorArr) {
        // Multiplies before dividing. For example, x = 48 becomes 48 × COORDINATE_FACTOR / 96,
        // which is half of COORDINATE_FACTOR, and is then rounded to the nearest whole number.
        float toRet = (x *PPTXConstants.COORDINATE_FACTOR) / 96;
        return String.valueOf(Math.round(toRet));
    }
    
    /**
     * Same scaling as getX, applied to the vertical coordinate.
     */
    private String getY(float y, float[] factorArr) {
        float toRet = (y * PPTXConstants.COORDINATE_FACTOR) / 96;
        return String.valueOf(Math.round(toRet)); 
    }

}
