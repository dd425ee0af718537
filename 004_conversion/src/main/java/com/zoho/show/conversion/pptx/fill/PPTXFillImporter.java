/*
 * Converts DrawingML fill elements from a PPTX part into fill protobuf builders. getFill is the
 * entry point: it dispatches on the element's local name to the solid, gradient, pattern, picture,
 * group or no-fill builders, and unwraps a uFill element by recursing on its first child. The
 * shared presProps map carries context into those builders, including the theme colour maps, the
 * group properties, an error record and pattern overrides that the pattern builder removes after
 * one use. A fill that fails to import is logged, and getFill returns null for it, except for
 * picture fills, which fall back to no fill.
 */
package com.zoho.show.conversion.pptx.fill;

import Show.Fields;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.JSONFormatUtil;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.GradientFillProtos;
import com.zoho.shapes.OffsetProtos;
import com.zoho.shapes.PatternFillProtos;
import com.zoho.shapes.PictureFillProtos;
import com.zoho.shapes.PicturePropertiesProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.zoho.show.conversion.pptx.util.PPTXConstants;

public class PPTXFillImporter {
    
    /**
     * Shared by all instances; errors are logged at SEVERE with the stack trace rendered as text
     * by IOUtil.
     */
    public static Logger logger = Logger.getLogger(PPTXFillImporter.class.getName());
    
    /**
     * Returns null when the element's local name matches none of the handled fill kinds. It also
     * returns null when a handler throws: fill is still unassigned at that point because every
     * handler assigns only on return. presProps may be null for most kinds, but the solid fill
     * without a colour child and the pattern fill with a prst attribute read from it directly.
     */
    public FillProtos.Fill.Builder getFill(Node fillNode, Map presProps) {
        String fillType = fillNode.getLocalName();
        FillProtos.Fill.Builder fill = null;
        try {
            if (fillType.equals("solidFill")) {
                fill = getSolidFill(fillNode, presProps);
            }
            else if (fillType.equals("gradFill")) {
                fill = getGradientFill(fillNode, presProps);
            }
            else if (fillType.equals("blipFill")) {
                // The nested catch means a picture failure gets a no-fill substitute and is not
                // recorded in shapeErrors. Pattern and gradient failures, by contrast, are
                // recorded there and yield null.
                try {
                    fill = getPictureFill(fillNode, presProps);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Error with getting picture fill so substituting with no fill {0}", new String[]{IOUtil.getExceptionAsString(e)});
                    fill = ConversionProtoUtil.getNoFill();
                }
            }
            else if (fillType.equals("pattFill")) {
                fill = getPatternFill(fillNode, presProps);
            }
            else if (fillType.equals("grpFill")) {
                PropertiesProtos.Properties.Builder grpProps = null;
                // A group shape's resolved properties arrive under "grpSpPr". Copying its fill
                // makes the child take the group's actual fill rather than a placeholder.
                if(presProps != null && presProps.containsKey("grpSpPr")) {
                    grpProps = (PropertiesProtos.Properties.Builder)presProps.get("grpSpPr");
                }
                if (grpProps != null) {
                     // toBuilder gives a separate builder, so later edits to this child's fill do
                     // not touch the group's properties.
                     fill = grpProps.getFill().toBuilder();
                }
                else {
                    // With no group properties available, a GRP-typed marker fill with the grp
                    // flag set is returned instead.
                    fill = getGroupFill();
                }
            }
            else if (fillType.equals("noFill")) {
                fill = ConversionProtoUtil.getNoFill();
            }
            else if (fillType.equals("uFill")) {
                // Returns straight away, so the outer catch here does not wrap the recursive call;
                // the inner call has its own catch.
                return getFill(fillNode.getFirstChild(), presProps);
            }
               
        }
        catch (Exception e) {
            // If the caller passed an error object under "shapeErrors", the failure is recorded
            // there as fill = "not_imported" before logging.
            JSONObject shapeErrors = presProps != null ? (JSONObject) presProps.get("shapeErrors") : null;
            if(shapeErrors != null) {
                shapeErrors.put("fill", "not_imported");
            }
            logger.log(Level.SEVERE, "Exception while importing the fill :: {0}", new String[]{IOUtil.getExceptionAsString(e)});
        }
        return fill;
    }

    /**
     * If presProps holds a "patternFill" JSON string, that string is merged into the builder and
     * returned as the whole pattern. In that case the preset and the fgClr and bgClr children are
     * ignored.
     */
    private FillProtos.Fill.Builder getPatternFill(Node pattFillNode, Map presProps) throws InvalidProtocolBufferException {
        FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.PATTERN);
        PatternFillProtos.PatternFill.Builder patternFill = PatternFillProtos.PatternFill.newBuilder();
        NamedNodeMap map = pattFillNode.getAttributes();
        if (map != null) {
            Node attrNode = map.getNamedItem("prst");
            if (attrNode != null) {
                String patternPreset = attrNode.getNodeValue();
                // presProps is read here with no null check, so a pattFill with a prst attribute
                // needs a non-null map.
                Object pattObj =  presProps.get("patternFill");
                if(pattObj  != null) {
                    String patternStr = (String) pattObj;
                    JSONFormatUtil.merge(patternStr, patternFill);
                    // Removing the key makes the override apply to one pattern fill only; the next
                    // pattFill imported with the same map falls back to its own XML.
                    presProps.remove("patternFill");
                    Object pattRot = presProps.get("patternRotate");
                    if(pattRot != null) {
                        // The rotation is expected as a decimal integer string. A non-numeric
                        // value throws NumberFormatException, which getFill catches, so the whole
                        // fill becomes null.
                        int rotate = Integer.parseInt((String) pattRot); 
                        patternFill.setRotate(rotate);
                        presProps.remove("patternRotate");
                    }
                    fill.setPattern(patternFill);
                    return fill;
                }else{
                    // The preset is set only when no JSON override exists; a missing prst
                    // attribute leaves it unset.
                    patternFill.setPreset(patternPreset);
                }
            }
        }
        NodeList chNodes = pattFillNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            // Each fgClr adds another foreground entry, so two fgClr children give two
            // foregrounds. The colour is taken from the element's first child node.
            if (nodeName.equals("fgClr")) {
                PatternFillProtos.PatternFill.ForegroundShape.Builder frGrndShape = PatternFillProtos.PatternFill.ForegroundShape.newBuilder();
                PatternFillProtos.PatternFill.FillValue.Builder fillVal = PatternFillProtos.PatternFill.FillValue.newBuilder();
                fillVal.setType(Fields.FillField.FillType.SOLID);
                SolidFillProtos.SolidFill.Builder solid = SolidFillProtos.SolidFill.newBuilder();
                ColorProtos.Color.Builder fgColor = PPTXImportFactory.getInstance().getColorImporter().getColor(chNode.getFirstChild(),presProps);
                solid.setColor(fgColor);
                fillVal.setSolid(solid);
                frGrndShape.setFill(fillVal);
                patternFill.addForeground(frGrndShape);
            }
            else if (nodeName.equals("bgClr")) {
                PatternFillProtos.PatternFill.FillValue.Builder fillVal = PatternFillProtos.PatternFill.FillValue.newBuilder();
                fillVal.setType(Fields.FillField.FillType.SOLID);
                SolidFillProtos.SolidFill.Builder solid = SolidFillProtos.SolidFill.newBuilder();
                ColorProtos.Color.Builder bgColor = PPTXImportFactory.getInstance().getColorImporter().getColor(chNode.getFirstChild(),presProps);
                solid.setColor(bgColor);
                fillVal.setSolid(solid);
                // Background is a single field, so with several bgClr children the last one wins.
                patternFill.setBackground(fillVal);
            }
        }
        fill.setPattern(patternFill);
        return fill;
    }

    private FillProtos.Fill.Builder getGroupFill() {
        FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.GRP);
        fill.setGrp(true);
        return fill;
    }

    /**
     * The colour comes from the first child node of the solidFill element. When there is none, the
     * accent1 colour of the current theme is used, which needs "themeColorMap" in presProps and an
     * accent1 entry in it. Being public, direct callers see any exception this throws; only calls
     * made through getFill catch it.
     */
    public FillProtos.Fill.Builder getSolidFill(Node solidFillNode, Map presProps) {
        FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.SOLID);
        SolidFillProtos.SolidFill.Builder solidFill = SolidFillProtos.SolidFill.newBuilder();
        Node colorNode = solidFillNode.getFirstChild();
        if(colorNode != null) {
            ColorProtos.Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(colorNode, presProps);
            solidFill.setColor(color);
        }
        else {
            String themeName = (String) presProps.get("themeName");
            Map<String, Map<String, ColorProtos.Color.Builder>> themeClrMap = (Map<String, Map<String, ColorProtos.Color.Builder>>) presProps.get("themeColorMap");
            // With no "themeName", the first key in the theme map's iteration order is used. That
            // order depends on the map implementation the caller supplied.
            if(themeName == null) {
                Set<String> themes = themeClrMap.keySet();
                Iterator<String> iter = themes.iterator();
                themeName = iter.next();
            }
            Map<String, ColorProtos.Color.Builder> clrMap = themeClrMap.get(themeName);
            // clone keeps later changes to this fill's colour from altering the shared theme map
            // entry.
            ColorProtos.Color.Builder clrBuilder = clrMap.get("accent1").clone();
            solidFill.setColor(clrBuilder);
        }
        fill.setSolid(solidFill);
        return fill;
    }

    private FillProtos.Fill.Builder getGradientFill(Node gradFillNode, Map presProps) {
        FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.GRADIENT);
        GradientFillProtos.GradientFill.Builder gFill = GradientFillProtos.GradientFill.newBuilder();
        NamedNodeMap map = gradFillNode.getAttributes();
        if (map != null) {
            Node attrNode = map.getNamedItem("flip");
            if (attrNode != null) {
                attrNode.getNodeValue(); // Flip The fill property is how the gradient stops get flipped
            }
            attrNode = map.getNamedItem("rotWithShape");
            if (attrNode != null) {
                attrNode.getNodeValue(); // rotWithShape is Boolean value which specifies if the color of 
                                         // each gradient stop rotates when the shape is rotated
            }
        }
       
        GradientFillProtos.GradientFill.GradientProperties.Builder gradProps = GradientFillProtos.GradientFill.GradientProperties.newBuilder();
        NodeList chNodes = gradFillNode.getChildNodes();
        int len = chNodes.getLength();
        // Children are handled in document order, and lin and path each set the gradient type. The
        // last one seen therefore decides the type.
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            
            if (nodeName.equals("gsLst")) {
                populateGradientStops(gFill, chNode.getChildNodes(), presProps);
            }
           
            else if (nodeName.equals("lin")) {
                populateLinearGradientProps(gFill, chNode);
            }
            else if(nodeName.equals("path")) {
                populatePathGradientProps(gFill, chNode, gradProps);
            }
            else if(nodeName.equals("tileRect")) {
                OffsetProtos.Offset.Builder tileRect = PPTXUtil.getOffset(chNode.getAttributes());
                if(tileRect != null) {
                    gradProps.setTileRect(tileRect);
                }
            }else{
                // Any child whose local name is not gsLst, lin, path or tileRect sets the type to
                // RADIAL.
                gFill.setType(Fields.FillField.GradientFillType.RADIAL);
            }
        }
        // The collected fillToRect and tileRect are kept only for RADIAL or RECTANGULAR gradients;
        // for LINEAR or PATH they are dropped. isInitialized is the protobuf check that all
        // required fields of the properties message are set.
        if (gradProps.isInitialized()) {
            if (gFill.getType() == Fields.FillField.GradientFillType.RADIAL) {
                gFill.setRadial(gradProps);
            }
            else if (gFill.getType() == Fields.FillField.GradientFillType.RECTANGULAR) {
                gFill.setRect(gradProps);
            }
        }
        // A gradient with no lin, path or other child that set a type defaults to LINEAR.
        if(!gFill.hasType()) {
            gFill.setType(Fields.FillField.GradientFillType.LINEAR);
        }
        fill.setGradient(gFill);
        return fill;
    }

    /**
     * Every child of gsLst is treated as a stop, and each must have a pos attribute. A stop with
     * no colour child is still added, without a colour.
     */
    private void populateGradientStops(GradientFillProtos.GradientFill.Builder gFill, NodeList gsListNodes, Map presProps) {
        int gsLen = gsListNodes.getLength();
        for(int j = 0; j < gsLen; j++) {
            GradientFillProtos.GradientFill.Stop.Builder stop = GradientFillProtos.GradientFill.Stop.newBuilder();
            Node gsNode = gsListNodes.item(j);
            NamedNodeMap map = gsNode.getAttributes();
            Node attrNode = map.getNamedItem("pos");
            
            int pos = PPTXUtil.getPercentorIntValue(attrNode.getNodeValue()); // 1000 represents one percent, pos is percentage
            // pos/1000 is integer division before the float division by 100. If
            // getPercentorIntValue returns 50000, the position is 50/100f = 0.5. A value of 12345
            // gives 12, then 0.12, so fractions of a percent are dropped.
            stop.setPosition(pos/1000/(float)100);
            
            NodeList chNodes = gsNode.getChildNodes();
            int len = chNodes.getLength();
            for(int k = 0 ; k < len; k++) {
                Node chNode = chNodes.item(k);
                String nodeName = chNode.getLocalName();
                // Any child whose name ends in "Clr" is read as the stop colour, and the last such
                // child wins. The whole child element is passed to the colour importer, unlike
                // solid and pattern fills, which pass the first grandchild.
                if(nodeName.endsWith("Clr")) {
                    ColorProtos.Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(chNode, presProps);
                    stop.setColor(color);
                }
            }
            gFill.addStops(stop);
        }
    }

    private void populateLinearGradientProps(GradientFillProtos.GradientFill.Builder gFill, Node linNode) {
        gFill.setType(Fields.FillField.GradientFillType.LINEAR);
        NamedNodeMap map = linNode.getAttributes();
        if(map != null) {
            Node attrNode = map.getNamedItem("ang");
            if (attrNode != null) {
                // Integer division by ANGLE_FACTOR truncates toward zero, so fractional degrees
                // are lost. With the 60000-per-degree scale in the comment, 5400000 becomes 90.
                int angle = Integer.parseInt(attrNode.getNodeValue()); // 60000 represents 1 degree
                angle = angle/PPTXConstants.ANGLE_FACTOR;
                gFill.setRotate(angle);
            }
            attrNode = map.getNamedItem("scaled");
            if (attrNode != null) {
                attrNode.getNodeValue(); // Specifies Whether the gradient angle scales with the fill region
            }
        }
    }

    /**
     * Sets PATH first and then refines it: "circle" becomes RADIAL and "rect" becomes RECTANGULAR,
     * while any other value stays PATH. fillToRect is read only when the path attribute is
     * present.
     */
    private void populatePathGradientProps(GradientFillProtos.GradientFill.Builder gFill, Node pathNode, GradientFillProtos.GradientFill.GradientProperties.Builder gradProps) {
        gFill.setType(Fields.FillField.GradientFillType.PATH);
        NamedNodeMap map = pathNode.getAttributes();
        if(map != null) {
            Node attrNode = map.getNamedItem("path");
            if (attrNode != null) {
                String pathType = attrNode.getNodeValue();
                if(pathType.equals("circle")){
                    gFill.setType(Fields.FillField.GradientFillType.RADIAL);
                }
                else if(pathType.equals("rect")) {
                    gFill.setType(Fields.FillField.GradientFillType.RECTANGULAR);
                }
                populateGradientDirProps(pathNode, gradProps);
            }
        }
    }

    /**
     * Only fillToRect children are used. If several appear, the last one with a parseable offset
     * is kept, and a null offset from PPTXUtil leaves the field unchanged.
     */
    private void populateGradientDirProps(Node pathNode, GradientFillProtos.GradientFill.GradientProperties.Builder gradProps) {
        NodeList chNodes = pathNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if(nodeName.equals("fillToRect")) {
                OffsetProtos.Offset.Builder fillRect = PPTXUtil.getOffset(chNode.getAttributes());
                if(fillRect != null) {
                    gradProps.setFillToRect(fillRect);
                }
            }
            
        }
    }
    
    @SuppressWarnings(value = { "unused" })
    private int getGradientDirection(NamedNodeMap map) {
        double left = 0;
        double top = 0;
        double right = 0;
        double bottom = 0;
        Node attrNode = map.getNamedItem("l"); 
        if (attrNode != null) {
            left = (PPTXUtil.getPercentorIntValue(attrNode.getNodeValue()))/1000 - 50;
        }
        attrNode = map.getNamedItem("t");
        if (attrNode != null) {
            top = (PPTXUtil.getPercentorIntValue(attrNode.getNodeValue()))/1000 - 50;
        }
        attrNode = map.getNamedItem("r");
        if (attrNode != null) {
            right = PPTXUtil.getPercentorIntValue(attrNode.getNodeValue())/1000;
            if (!(right < 0)) {
                if (right > 50) {
                    left = 50 - right;
                }
                else {
                    left = right - 50;
                }
            }
        }
        attrNode = map.getNamedItem("b");
        if (attrNode != null) {
            bottom = (PPTXUtil.getPercentorIntValue(attrNode.getNodeValue()))/1000;
            if (bottom < 0) {
                top = 50 - bottom;
            }
            else {
                if (bottom > 50) {
                    top = 50 - bottom;
                }
                else {
                    top = bottom - 50;
                }
            }
        }
        double rotation = ConversionUtil.getPolarAngle(left, -1 * top);
        if(left == 0 && top == 0) {
            rotation = -1;
        }
        return (int)Math.round(rotation);
    }

    /**
     * Every picture fill starts with the FRAME fill-as type set before the picture importer runs.
     * The importer receives the builder along with the blipFill node and presProps. If it returns
     * null, props is left unset and the fill is still returned.
     */
    private FillProtos.Fill.Builder getPictureFill(Node blipFillNode, Map presProps) throws Exception {
        FillProtos.Fill.Builder fill =  FillProtos.Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.PICT);
        PictureFillProtos.PictureFill.Builder picFill = PictureFillProtos.PictureFill.newBuilder();
        com.zoho.shapes.PictureFillProtos.PictureFill.PictureFillType.Builder picType = 
                                            com.zoho.shapes.PictureFillProtos.PictureFill.PictureFillType.newBuilder();
        picType.setType(PictureFillProtos.PictureFill.PictureFillType.FillPictureAs.FRAME);
        picFill.setType(picType);
        PicturePropertiesProtos.PictureProperties.Builder picProp = PPTXImportFactory.getInstance().getPicturePropsImporter().getPictureProp(picFill, blipFillNode, presProps);
        if(picProp != null) {
            picFill.setProps(picProp);
        }
        fill.setPict(picFill);
        return fill;
    }
}
