/*
 * Builds the ovals of a cycle-style SmartArt diagram from its data XML. It makes one oval for each
 * text element found by the point query, and lays them out evenly around a circle inscribed in the
 * frame's shorter side. The constructor compiles that query once. getSmartArt runs it, sizes the
 * ovals from the match count and asks getPositions for each oval's top-left corner. It then gives
 * every oval preset oval geometry and a default theme reference built by the small helper methods.
 * Any exception is printed, and the shapes built so far are returned, possibly none.
 */
package com.zoho.show.conversion.pptx.smartart;

import Show.Fields;

import com.zoho.common.DimensionProtos;
import com.zoho.common.PositionProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.FontRefProtos;
import com.zoho.shapes.FontReferenceProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ReferenceProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.ThemeReferenceProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CycleArt
{
    /**
     * Selects the dgm:t child of each point in dgm:ptLst that has a dgm:prSet carrying a phldrT
     * attribute. name()='pt' compares the qualified name, so only points written without a prefix
     * match.
     */
    String txBodyListPath = "dgm:ptLst/*[name()='pt']/dgm:prSet[@phldrT]/../dgm:t";
    XPath xpath = null;
    XPathExpression txBodyExpr = null;
    
    /**
     * If compiling fails, the trace is printed and txBodyExpr stays null. Every later getSmartArt
     * call then fails inside its try block and returns an empty list.
     */
    public CycleArt()
    {
        try
        {
            this.xpath = XMLNodeUtil.getXPath();
            this.txBodyExpr = this.xpath.compile(txBodyListPath);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Positions are measured from the top-left of a square whose side is the frame's shorter
     * dimension; the frame's own position is not added to them.
     */
    public List<ShapeProtos.Shape.Builder> getSmartArt(Node dataNode, TransformProtos.Transform.Builder frame_xfrm)
    {
        List<ShapeProtos.Shape.Builder> shapes = new ArrayList<>();
        
        try
        {
            float ss_dim = getShorterDimension(frame_xfrm.getDim());
            float radius = ss_dim/2;
            
            NodeList txBodyList = (NodeList) this.txBodyExpr.evaluate(dataNode, XPathConstants.NODESET);
            // With no matches, count is 0 and getPositions returns no points, so the returned list
            // stays empty.
            int count = txBodyList.getLength();
            float span = 360;
            //icon width is half the circumference divided by (icons + 1), leaving gaps between icons
            float shWidth = (float) Math.PI * radius / (count + 1);
            // Pulls the centre path inward by half an oval so the outer ovals stay inside the
            // square. For a 400 x 300 frame with three points, radius 150 gives shWidth = π·150/4
            // ≈ 117.8 and a centre radius of about 91.1, and 2·91.1 + 117.8 = 300.
            radius = radius - (shWidth / 2);
            
            DimensionProtos.Dimension.Builder dim = DimensionProtos.Dimension.newBuilder();
            dim.setWidth(shWidth);
            dim.setHeight(shWidth);
            
            List<Point2D> posArr = getPositions(count, span, radius, shWidth);
            
            for(Point2D pt : posArr)
            {
                ShapeProtos.Shape.Builder shape = ShapeProtos.Shape.newBuilder();
                // Each oval gets its own random id from getNonVisualShapeProp.
                shape.setNvOProps(getNonVisualShapeProp());
                
                PositionProtos.Position.Builder pos = PositionProtos.Position.newBuilder();
                pos.setLeft((float) pt.getX());
                pos.setTop((float) pt.getY());
                
                // Each shape takes its own copy of the shared width and height builder.
                DimensionProtos.Dimension.Builder shDim = dim.clone();
                
                PropertiesProtos.Properties.Builder props = PropertiesProtos.Properties.newBuilder();
                props.setGeom(getShapeGeom(Fields.GeometryField.PresetShapeGeometry.OVAL));
                
                TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
                xfrm.setDim(shDim);
                xfrm.setPos(pos);
                
                props.setTransform(xfrm);
                shape.setProps(props);
                // Every oval gets an identical theme reference, newly built for each shape.
                shape.setThemeRef(getDefaultThemeRef());
                
                shapes.add(shape);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return shapes;
    }
    
    /**
     * Each call makes a new random UUID for the drawing id and uses the fixed name Oval.
     */
    private NonVisualShapePropsProtos.NonVisualShapeProps.Builder getNonVisualShapeProp()
    {
        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawProps = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        nvDrawProps.setId(UUID.randomUUID().toString());
        nvDrawProps.setName("Oval");

        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvSpProps = NonVisualShapePropsProtos.NonVisualShapeProps.newBuilder();
        nvSpProps.setNvDProps(nvDrawProps);

        return nvSpProps;
    }
    
    private ShapeGeometryProtos.ShapeGeometry.Builder getShapeGeom(Fields.GeometryField.PresetShapeGeometry type)
    {
        PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();
        preset.setType(type);
        
        ShapeGeometryProtos.ShapeGeometry.Builder shapeGeom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
        shapeGeom.setType(Fields.GeometryField.ShapeGeometryType.PRESET);
        shapeGeom.setPreset(preset);
        return shapeGeom;
    }
    
    private ThemeReferenceProtos.ThemeReference.Builder getDefaultThemeRef()
    {
        // Fill uses theme index 0, stroke uses index 1 and the font uses the minor font, each with
        // the A1 colour reference from getColorProto.
        ThemeReferenceProtos.ThemeReference.Builder themeRef = ThemeReferenceProtos.ThemeReference.newBuilder();
        themeRef.setFillRef(getDefaultFillRef());
        themeRef.setStrokeRef(getDefaultLineRef());
        themeRef.setFontRef(getDefaultFontRef());
        return themeRef;
    }
    
    private ReferenceProtos.Reference.Builder getDefaultLineRef()
    {
        ReferenceProtos.Reference.Builder ref = ReferenceProtos.Reference.newBuilder();
        ref.setRef(ReferenceProtos.Reference.Ref.THEMEINDEX);
        ref.setIndex(1);
        ref.setColor(getColorProto());
        return ref;
    }
    private ReferenceProtos.Reference.Builder getDefaultFillRef()
    {
        ReferenceProtos.Reference.Builder ref = ReferenceProtos.Reference.newBuilder();
        ref.setRef(ReferenceProtos.Reference.Ref.THEMEINDEX);
        ref.setIndex(0);
        ref.setColor(getColorProto());
        return ref;
    }
    private FontReferenceProtos.FontReference.Builder getDefaultFontRef()
    {
        FontReferenceProtos.FontReference.Builder ref = FontReferenceProtos.FontReference.newBuilder();
        ref.setRef(FontRefProtos.FontRef.MINOR);
        ref.setColor(getColorProto());
        return ref;
    }
    private ColorProtos.Color.Builder getColorProto()
    {
        ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
        color.setType(ColorProtos.Color.ColorReference.A1);
        return color;
    }
    
    private float getShorterDimension(DimensionProtos.Dimension dim)
    {
        // Returns the smaller of width and height; when they are equal, the result is the same
        // either way.
        float w = dim.getWidth();
        float h = dim.getHeight();
        float ss_dim = 0;
        ss_dim = w > h ? h : w;
        return ss_dim;
    }
    
    //r = radius of the circle
    //span = sum of the angle through which circles reside
    private List<Point2D> getPositions(int count, float span, float r, float shDim)
    {
        // Steps are whole degrees. 360/3 gives 120, but 360/7 ≈ 51.4 rounds to 51, so the gap from
        // the seventh point back to the first is 360 - 6·51 = 54 degrees.
        int angleOff = Math.round(span / count);
        List<Point2D> posArr = new ArrayList<>();
        for(int j = 0; j < count; j++)
        {
            // Starts at 90 degrees, the top, and decreases. Because y grows downward, the ovals
            // run clockwise on screen.
            int angle =  90 - (j * angleOff);

            double rad = Math.toRadians(angle);
            // x and y run from 0 to 2r and are an oval's top-left corner. The oval's centre, half
            // an oval width further in each direction, lies on a circle of radius r. For angle 90
            // this gives (r, 0), the top-centre slot.
            float x = (r * (1 + (float)Math.cos(rad)));
            float y = (r * (1 - (float)Math.sin(rad)));

            Point2D.Float pt = new Point2D.Float(x,y);
            posArr.add(pt);
        }
        return posArr;
    }
}
