/*
 * Writes a stroke model as DrawingML line-properties XML under a given parent node. Each overload
 * creates the line element with width and cap attributes and hands the fill to the fill exporter
 * from PPTXConverterFactory. It then adds dash, join and arrow-end children in that order, using
 * addMarkerNode for each arrow end. The first overload always uses a:ln and writes only the parts
 * the stroke has. The second takes the element name from the caller, adds fixed cmpd and algn
 * attributes, and writes empty head and tail ends when the stroke has none. One attribute map is
 * reused and emptied between elements.
 */
package com.zoho.show.conversion.pptx.storke;

import Show.Fields;

import com.zoho.shapes.FillProtos;
import com.zoho.shapes.MarkerProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXStrokeExporter
{
    public static Logger logger = Logger.getLogger(PPTXStrokeExporter.class.getName());
     
    public void exportStrokeValue(Document doc, Node parentNode, StrokeProtos.Stroke stroke, Map presProps) throws Exception
    {
        Map<String, String> attribs = new HashMap<String, String>();
        
        if(stroke.hasWidth())
        {
            // Width is multiplied by STROKE_WIDTH_FACTOR and rounded to a whole number, the
            // reverse of the importer's division. The fraction is dropped, so a round trip can
            // differ by that rounding.
            String width = String.valueOf(Math.round(stroke.getWidth() * PPTXConstants.STROKE_WIDTH_FACTOR));
            attribs.put("w", width);
        }
        
        if(stroke.hasCaptype())
        {
            String capType = PPTXConstants.getStrokeCapTypeStr(stroke.getCaptype());
            attribs.put("cap", capType);
        }
        
        Node lnNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:ln", attribs);
        // Emptied after each element so the next element starts with no attributes.
        attribs.clear();
        
        // Fill goes first inside the line element. DrawingML expects fill, then dash, then join,
        // then head and tail ends, so this order of steps must be kept.
        if(stroke.hasFill())
        {
            FillProtos.Fill fill = stroke.getFill();
            PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, lnNode, fill, presProps);
        }

        //Stroke style dash
        if(stroke.hasType())
        {
            String strokeType = PPTXConstants.getStrokeDashTypeStr(stroke.getType());
            attribs.put("val", strokeType);
            XMLNodeUtil.addChildNode(doc, lnNode, "a:prstDash", attribs);
            attribs.clear();
        }
        
        // Only ROUND, BEVEL and MITER write an element; any other join value writes nothing.
        if(stroke.hasJointype())
        {
            Fields.StrokeField.JoinType join = stroke.getJointype();
            if(join == Fields.StrokeField.JoinType.ROUND)
            {
                XMLNodeUtil.addChildNode(doc, lnNode, "a:round", attribs);
            }
            else if(join == Fields.StrokeField.JoinType.BEVEL)
            {
                XMLNodeUtil.addChildNode(doc, lnNode, "a:bevel", attribs);
            }
            else if(join == Fields.StrokeField.JoinType.MITER)
            {
                // The miter limit is a fixed value and does not come from the stroke.
                attribs.put("lim", "800000");
                XMLNodeUtil.addChildNode(doc, lnNode, "a:miter", attribs);
            }
            attribs.clear();
        }
        
        if(stroke.hasHeadend())
        {
            addMarkerNode(doc, lnNode, stroke.getHeadend(), "a:headEnd");
        }
        
        if(stroke.hasTailend())
        {
            addMarkerNode(doc, lnNode, stroke.getTailend(), "a:tailEnd");
        }
    }
    
    /**
     * Differs from the other overload in three ways. The element name comes from tagName, cmpd and
     * algn are always set, and head and tail end elements are always present.
     */
    public void exportStrokeValue(Document doc, Node parentNode, StrokeProtos.Stroke stroke, String tagName, Map presProps) throws Exception
    {
        Map<String, String> attribs = new HashMap<String, String>();
        
        if(stroke.hasWidth())
        {
            String width = String.valueOf(Math.round(stroke.getWidth() * PPTXConstants.STROKE_WIDTH_FACTOR));
            attribs.put("w", width);
        }
        
        if(stroke.hasCaptype())
        {
            String capType = PPTXConstants.getStrokeCapTypeStr(stroke.getCaptype());
            attribs.put("cap", capType);
        }
        // These two attributes are written for every stroke, whatever the stroke holds.
        attribs.put("cmpd", "sng");
        attribs.put("algn", "ctr");
        
        Node lnNode = XMLNodeUtil.addChildNode(doc, parentNode, tagName, attribs);
        attribs.clear();
        
        if(stroke.hasFill())
        {
            FillProtos.Fill fill = stroke.getFill();
            PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, lnNode, fill, presProps);
        }

        //Stroke style dash
        if(stroke.hasType())
        {
            String strokeType = PPTXConstants.getStrokeDashTypeStr(stroke.getType());
            attribs.put("val", strokeType);
            XMLNodeUtil.addChildNode(doc, lnNode, "a:prstDash", attribs);
            attribs.clear();
        }
        
        if(stroke.hasJointype())
        {
            Fields.StrokeField.JoinType join = stroke.getJointype();
            if(join == Fields.StrokeField.JoinType.ROUND)
            {
                XMLNodeUtil.addChildNode(doc, lnNode, "a:round", attribs);
            }
            else if(join == Fields.StrokeField.JoinType.BEVEL)
            {
                XMLNodeUtil.addChildNode(doc, lnNode, "a:bevel", attribs);
            }
            else if(join == Fields.StrokeField.JoinType.MITER)
            {
                attribs.put("lim", "800000");
                XMLNodeUtil.addChildNode(doc, lnNode, "a:miter", attribs);
            }
            attribs.clear();
        }
        
        if(stroke.hasHeadend())
        {
            addMarkerNode(doc, lnNode, stroke.getHeadend(), "a:headEnd");
        }
        else
        {
            // A stroke without a head end still gets an empty a:headEnd with no attributes.
            XMLNodeUtil.addChildNode(doc, lnNode, "a:headEnd", null);
        }
        
        if(stroke.hasTailend())
        {
            addMarkerNode(doc, lnNode, stroke.getTailend(), "a:tailEnd");
        }
        else
        {
            // Likewise, a missing tail end gives an empty a:tailEnd.
            XMLNodeUtil.addChildNode(doc, lnNode, "a:tailEnd", null);
        }
    }
    
    /**
     * Writes one arrow-end element. PPTXConstants turns the marker type and both sizes into
     * attribute strings, and the marker's height is written as len.
     */
    private void addMarkerNode(Document doc, Node lnNode, MarkerProtos.Marker marker, String tag)
    {
        String arrType = PPTXConstants.getStrokeArrowTypeStr(marker.getType());
        String width = PPTXConstants.getStrokeMarkerSizeStr(marker.getWidth());
        String height = PPTXConstants.getStrokeMarkerSizeStr(marker.getHeight());
        
        Map<String, String> attribs = new HashMap<String, String>();
        attribs.put("type", arrType);
        attribs.put("w", width);
        attribs.put("len", height);
        
        XMLNodeUtil.addChildNode(doc, lnNode, tag, attribs);
        attribs.clear();
    }
}
