/*
 * Reads a DrawingML line-properties element into a stroke builder. getStrokeProp first copies
 * width and cap from the element's attributes. It then hands the first child whose name contains
 * Fill to the fill importer and walks the element's children for dash, join, arrow-end and
 * custom-dash entries. A failure in that second stage is logged and recorded as stroke
 * not_imported in the shapeErrors object from presProps, and the partly filled builder is still
 * returned. getMarker turns an arrow-end element into a marker or null, and populateDashType maps
 * a preset dash name.
 */
package com.zoho.show.conversion.pptx.storke;

import Show.Fields;

import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.MarkerProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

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

public class PPTXStrokeImporter
{
    public static Logger logger = Logger.getLogger(PPTXStrokeImporter.class.getName());
    XPath xpath = null;
    /**
     * Matches child elements whose qualified name contains Fill, such as a:solidFill or a:noFill.
     * Evaluating it for a single NODE yields the first match in document order.
     */
    String fillNodePath = "./*[contains(name(), 'Fill')]";
    XPathExpression fillNodeExpr = null;

    /**
     * If compiling fails, fillNodeExpr stays null. Every getStrokeProp call then lands in its
     * catch block after width and cap have been read.
     */
    public PPTXStrokeImporter()
    {
        try
        {
            xpath = XMLNodeUtil.getXPath();
            fillNodeExpr = xpath.compile(fillNodePath);
        }
        catch(Exception e)
        {
            logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
        }
    }
    
    public StrokeProtos.Stroke.Builder getStrokeProp(Node lnNode, Map presProps)
    {
        StrokeProtos.Stroke.Builder stroke = StrokeProtos.Stroke.newBuilder();
        // Runs before the try block, so a w value that is not a number throws
        // NumberFormatException to the caller instead of being recorded in shapeErrors.
        populateStrokeNodeAttribs(stroke, lnNode);
        
        try
        {
            Node fillNode = (Node) fillNodeExpr.evaluate(lnNode, XPathConstants.NODE);
            FillProtos.Fill.Builder fill = null;
            // With no fill child the stroke keeps no fill at all.
            if(fillNode != null)
            {
                fill = PPTXImportFactory.getInstance().getFillImporter().getFill(fillNode, presProps);
                stroke.setFill(fill);
            }
            
            NodeList chNodes = lnNode.getChildNodes();
            int len = chNodes.getLength();
            
            for(int j = 0; j < len; j++)
            {
                Node chNode = chNodes.item(j);
                // Text nodes, such as whitespace between elements, are skipped.
                if(chNode.getNodeType() != Node.ELEMENT_NODE)
                {
                    continue;
                }
                // Names are compared without their prefix. This relies on a namespace-aware DOM,
                // where getLocalName is set.
                String nodeName = chNode.getLocalName();
                
                if(nodeName.equals("prstDash"))
                {
                    populateDashType(stroke, chNode);
                }
                else if(nodeName.equals("round"))
                {
                    // If several join elements appear, the last one read wins.
                    stroke.setJointype(Fields.StrokeField.JoinType.ROUND);
                }
                else if(nodeName.equals("bevel"))
                {
                    stroke.setJointype(Fields.StrokeField.JoinType.BEVEL);
                }
                else if(nodeName.equals("miter"))
                {
                    stroke.setJointype(Fields.StrokeField.JoinType.MITER); 
                }
                else if(nodeName.equals("headEnd"))
                {
                    // A null marker, from an end element with no attributes or with type none,
                    // leaves the head end unset.
                    MarkerProtos.Marker.Builder marker = getMarker(chNode);
                    if(marker != null)
                    {
                        stroke.setHeadend(marker);
                    }
                }
                else if(nodeName.equals("tailEnd"))
                {
                    MarkerProtos.Marker.Builder marker = getMarker(chNode);
                    if(marker != null)
                    {
                        stroke.setTailend(marker);
                    }
                }
                else if(nodeName.equals("custDash"))
                {
                    // Each child supplies a d and an sp attribute, appended in that order, so the
                    // pattern alternates d, sp, d, sp. Each value is divided by 1000 and then by
                    // 100; d="300000" becomes 3.0.
                    NodeList dsNodes = chNode.getChildNodes();
                    int dsLen = dsNodes.getLength();
                    
                    for(int k = 0; k < dsLen; k++)
                    {
                        Node dsNode = dsNodes.item(k);
                        NamedNodeMap attrMap = dsNode.getAttributes();

                        stroke.addDashPattern((Float.parseFloat(attrMap.getNamedItem("d").getNodeValue()) / 1000) / 100);
                        stroke.addDashPattern((Float.parseFloat(attrMap.getNamedItem("sp").getNodeValue()) / 1000) / 100);
                    }
                }
            }
            
        }
        catch(Exception e)
        {
            // presProps must hold a JSONObject under shapeErrors. If an exception occurs part-way
            // through the children, settings made before it are kept.
            JSONObject shapeErrors = (JSONObject) presProps.get("shapeErrors");
            shapeErrors.put("stroke", "not_imported");
            logger.log(Level.SEVERE, "Exception while importing the stroke :: {0}", IOUtil.getExceptionAsString(e));
        }
                
        return stroke;
    }
    
    /**
     * Sets the dash type only when a val attribute exists, mapping the name through PPTXConstants.
     */
    private void populateDashType(StrokeProtos.Stroke.Builder stroke, Node prstDashNode)
    {
        NamedNodeMap map = prstDashNode.getAttributes();
        
        if(map != null)
        {
            Node attrNode = map.getNamedItem("val");
            if(attrNode != null)
            {
                String dashType = attrNode.getNodeValue();
                stroke.setType(PPTXConstants.getStrokeDashType(dashType));
            }
        }
    }
    
    /**
     * Returns null for an element with no attributes, or when its type attribute maps to NONE.
     * Otherwise width and length default to MEDIUM. An element with w but no type attribute still
     * yields a marker, of type NONE.
     */
    private MarkerProtos.Marker.Builder getMarker(Node endNode)
    {
        NamedNodeMap map = endNode.getAttributes();
        MarkerProtos.Marker.Builder marker = null;
        if(map != null && map.getLength() > 0)
        {
            marker = MarkerProtos.Marker.newBuilder();
            marker.setWidth(Fields.StrokeField.Size.MEDIUM);
            marker.setHeight(Fields.StrokeField.Size.MEDIUM);
            marker.setType(Fields.StrokeField.MarkerType.NONE);
            
            Node attrNode = map.getNamedItem("type");
            if(attrNode != null)
            {
                String type = attrNode.getNodeValue();
                marker.setType(PPTXConstants.getStrokeArrowType(type));
                
                //If the arrow type is none, then no marker is imported
                if(marker.getType() == Fields.StrokeField.MarkerType.NONE)
                {
                    return null;
                }
            }
            
            attrNode = map.getNamedItem("w");
            if(attrNode != null)
            {
                String width = attrNode.getNodeValue();
                marker.setWidth(PPTXConstants.getStrokeMarkerSize(width));
            }
            
            attrNode = map.getNamedItem("len");
            if(attrNode != null)
            {
                String len = attrNode.getNodeValue();
                marker.setHeight(PPTXConstants.getStrokeMarkerSize(len));
            }
        }
        return marker;
    }
    private void populateStrokeNodeAttribs(StrokeProtos.Stroke.Builder stroke, Node lnNode)
    {
        NamedNodeMap map = lnNode.getAttributes();
        if(map != null)
        {
            Node attrNode = map.getNamedItem("w");
            if(attrNode != null)
            {
                float width = Float.parseFloat(attrNode.getNodeValue());
                // Divides by the same factor the exporter multiplies by, so the model gets back
                // its own width scale.
                stroke.setWidth(width / PPTXConstants.STROKE_WIDTH_FACTOR);
            }

            attrNode = map.getNamedItem("cap");
            if(attrNode != null)
            {
                String capType = attrNode.getNodeValue();
                // The cap name is mapped through PPTXConstants, the reverse of the exporter's
                // getStrokeCapTypeStr.
                stroke.setCaptype(PPTXConstants.getStrokeCapType(capType));
            }
            
            attrNode = map.getNamedItem("cmpd");
            if(attrNode != null)
            {
                String cmpd = attrNode.getNodeValue();
            }
            
            attrNode = map.getNamedItem("algn");
            if(attrNode != null)
            {
                String algn = attrNode.getNodeValue();
            }
        }
    }
    
}
