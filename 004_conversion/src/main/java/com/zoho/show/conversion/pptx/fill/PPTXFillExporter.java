/*
 * Writes a Fill protobuf into DrawingML XML as a child of a given node: a:noFill, a:solidFill,
 * a:gradFill, a:blipFill, a:grpFill or a:pattFill. exportFillValue picks the element from the fill
 * type and hands the matching sub-message to a private helper. Colors are written through the
 * factory's color exporter, and picture data through its picture props exporter. Fractional values
 * are scaled by 100000, and tile offsets are turned from pixels into EMU. The presProps map goes
 * to every helper and can supply a text-style fill for group fills.
 */
package com.zoho.show.conversion.pptx.fill;

import Show.Fields;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.JSONFormatUtil;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.GradientFillProtos.GradientFill;
import com.zoho.shapes.GradientFillProtos.GradientFill.GradientProperties;
import com.zoho.shapes.OffsetProtos.Offset;
import com.zoho.shapes.PatternFillProtos.PatternFill;
import com.zoho.shapes.PictureFillProtos.PictureFill;
import com.zoho.shapes.PictureFillProtos.PictureFill.PictureFillType;
import com.zoho.shapes.PictureFillProtos.PictureFill.PictureFillType.Tile;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.ScaleProtos.Scale;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.zoho.show.conversion.pptx.util.PPTXConstants;

public class PPTXFillExporter {

    public static Logger logger = Logger.getLogger(PPTXFillExporter.class.getName());

    /**
     * Writes at most one fill element under parentNode. A type not matched below writes nothing. A
     * SOLID fill with no solid message also writes nothing. The gradient, picture and pattern
     * branches read their sub-message even when it is absent, so protobuf defaults are exported.
     */
    public void exportFillValue(Document doc, Node parentNode, Fill fill, Map presProps) throws Exception {
        Fields.FillField.FillType fillType = fill.getType();

        if (fillType == Fields.FillField.FillType.NONE) {
            XMLNodeUtil.addChildNode(doc, parentNode, "a:noFill", null);
        }
        else if (fillType == Fields.FillField.FillType.SOLID) {
            if (fill.hasSolid()) {
                addSolidFill(doc, parentNode, fill.getSolid(), presProps);
            }
        }
        else if (fillType == Fields.FillField.FillType.GRADIENT) {
            addGradientFill(doc, parentNode, fill.getGradient(), presProps);
        }
        else if (fillType == Fields.FillField.FillType.PICT) {
            // The a:blipFill element is created before the picture is exported. If addPictureFill
            // gets no blip node back, this element stays empty.
            Node blipFillNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:blipFill", null);
            addPictureFill(doc, blipFillNode, fill.getPict(), presProps);
        }
        else if (fillType == Fields.FillField.FillType.GRP) {

            // Group fill explicitly set to false writes no fill element at all.
            if (fill.hasGrp() && (!fill.getGrp())) {
                return;
            }
            // When the group flag is true and presProps holds a "textStyleFill" Fill, that fill is
            // exported in place of a:grpFill, passing the same presProps along.
            if ((fill.hasGrp() && fill.getGrp()) && (presProps.get("textStyleFill") != null)) {
                Fill txPropsFill = (Fill) presProps.get("textStyleFill");
                exportFillValue(doc, parentNode, txPropsFill, presProps);
                return;
            }

            // This is reached when the group flag is unset, or true with no text style fill
            // available.
            XMLNodeUtil.addChildNode(doc, parentNode, "a:grpFill", null);
        }
        else if (fillType == Fields.FillField.FillType.PATTERN) {
            addPatternFill(doc, parentNode, fill.getPattern(), presProps);
        }
    }

    /**
     * Writes a:pattFill with optional foreground and background colors. A preset also records the
     * raw pattern as custom tags on the shape's non-visual properties.
     */
    private void addPatternFill(Document doc, Node parentNode, PatternFill pattern, Map presProps) throws InvalidProtocolBufferException {
        Map<String, String> tagsMap = new HashMap<>();
        // The rotation is only kept as a tag. tagsMap is written only inside the preset branch, so
        // a pattern without a preset drops its rotation.
        if(pattern.hasRotate()) {
            tagsMap.put("patternRotate", String.valueOf(pattern.getRotate()));
        }
        Map<String, String> attribs = new HashMap<>();
        Node fillNode = null;

        if (pattern.hasPreset()) {

            String preset = pattern.getPreset();

            // The whole pattern is stored as JSON text. This keeps the original values alongside
            // the PPTX preset it is mapped to below.
            tagsMap.put("patternFill", JSONFormatUtil.printToString(pattern));
            // The shape element is taken to be parentNode's parent. Tags go to the first p:nvPr
            // under each p:nvSpPr child. The break ends only the inner loop.
            Node pNode = parentNode.getParentNode();
            NodeList spChildren = pNode.getChildNodes();
            int len = spChildren.getLength();
            for (int j = 0; j < len; j++) {
                Node chNode = spChildren.item(j);
                if (chNode.getNodeName().equals("p:nvSpPr")) {
                    NodeList nvChildren = chNode.getChildNodes();
                    int len1 = nvChildren.getLength();
                    for (int k = 0; k < len1; k++) {
                        Node nvNode = nvChildren.item(k);
                        if (nvNode.getNodeName().equals("p:nvPr")) {
                            Node nvPrNode = nvNode;
                            try {
                                PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, nvPrNode, tagsMap, presProps);
                            } catch (Exception e) {
                                // A tag failure is only logged, and the pattern is still written
                                // below.
                                logger.log(Level.WARNING, "Could not add custom tags for pattern fill preset for {0}", new String[]{preset});
                            }
                            break;
                        }
                    }
                }
            }


            //To map to nearest preset in PPTX
            if (preset.equals("PRESET8")) {
                // "PRESET8" maps to "wave" and any other "PRESET"-prefixed name maps to "pct5".
                // Values without that prefix pass through unchanged as the prst attribute.
                preset = "wave";
            } else if (preset.startsWith("PRESET")) {
                preset = "pct5";
            }
            
            attribs.put("prst", preset);
        }
        // Without a preset, attribs is empty and a:pattFill gets no prst attribute.
        fillNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:pattFill", attribs);

        // Only the first foreground entry is used, and its color comes from that entry's solid
        // fill.
        if (pattern.getForegroundCount() > 0) {
            PatternFill.ForegroundShape frGrndShape = pattern.getForeground(0);
            PatternFill.FillValue fillVal = frGrndShape.getFill();
            SolidFillProtos.SolidFill solid = fillVal.getSolid();
            Node foreClrNode = XMLNodeUtil.addChildNode(doc, fillNode, "a:fgClr", null);
            
            PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, foreClrNode, solid.getColor(), presProps);
        }

        // The background color is taken from the background's solid fill, whatever other kind of
        // fill value it holds.
        if (pattern.hasBackground()) {

            PatternFill.FillValue backGrnd = pattern.getBackground();
            SolidFillProtos.SolidFill solid = backGrnd.getSolid();
            Node bckClrNode = XMLNodeUtil.addChildNode(doc, fillNode, "a:bgClr", null);
            
            PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, bckClrNode, solid.getColor(), presProps);
        }

    }
    
    /**
     * Writes an a:solidFill with no attributes and lets the color exporter write the color element
     * inside it.
     */
    private void addSolidFill(Document doc, Node parentNode, SolidFillProtos.SolidFill solid, Map presProps) {
    
        Map<String, String> attribs = new HashMap<String, String>();
        Node solidFillNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:solidFill", attribs);
        attribs.clear();
        
        PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, solidFillNode, solid.getColor(), presProps);
    
    }

    private void addGradientFill(Document doc, Node parentNode, GradientFill grad, Map presProps) {
    
        Map<String, String> attribs = new HashMap<String, String>();
        // rotWithShape="1" is always set, so the gradient turns with the shape.
        attribs.put("rotWithShape", "1");
        Node gradFillNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:gradFill", attribs);
        attribs.clear();

        Fields.FillField.GradientFillType gradType = grad.getType();
        // angle
        String rotate = String.valueOf(grad.getRotate() * PPTXConstants.ANGLE_FACTOR);

        List<GradientFill.Stop> stops = grad.getStopsList();
        int gradLen = stops.size();

        if (gradLen > 0) {
            // The one attribs map is reused for every child element, so each use is followed by
            // clear() to keep keys from leaking into the next element.
            Node gsLstNode = XMLNodeUtil.addChildNode(doc, gradFillNode, "a:gsLst", attribs);

            for (int j = 0; j < gradLen; j++) {
                GradientFill.Stop stop = stops.get(j);

                float stpPos = stop.getPosition() * 100;
                // Show stores position in 0-1 range
                // Presentation accepts gradient position in percentage
                int rounded = Math.round(stpPos * 1000);
                // Worked example: a position of 0.25 becomes 25.0 percent, then 25000. That is
                // thousandths of a percent, the unit of the pos attribute.
                String stopPos = String.valueOf(rounded);
                attribs.put("pos", stopPos);

                Node gsNode = XMLNodeUtil.addChildNode(doc, gsLstNode, "a:gs", attribs);
                attribs.clear();

                try {                    
                    // If exporting one stop color throws, the error is logged and the loop moves
                    // on. The a:gs element already added stays in the list.
                    Node stopClrNode = PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, gsNode, stop.getColor(), presProps);
                    gsNode.appendChild(stopClrNode);
                }
                catch (Exception e) {
                    logger.log(Level.SEVERE, "Problem with exporting stop color {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
                }
            }
        }

        GradientProperties gradProps = null;
        // A linear gradient writes a:lin only when a rotation is set. The angle is the rotation
        // times ANGLE_FACTOR, with scaled="0".
        if (gradType == Fields.FillField.GradientFillType.LINEAR) {
            if (grad.hasRotate()) {
                int rotate1 = grad.getRotate();
                attribs.put("ang", String.valueOf(rotate1 * PPTXConstants.ANGLE_FACTOR));
                attribs.put("scaled", "0");

                XMLNodeUtil.addChildNode(doc, gradFillNode, "a:lin", attribs);
                attribs.clear();
            }
        }
        else if (gradType == Fields.FillField.GradientFillType.RADIAL) {
            if (grad.hasRadial()) {
                gradProps = grad.getRadial();
            }
            // Without radial data, gradProps stays null and a bare a:path with path="circle" is
            // written.
            addGradientPath(doc, gradFillNode, "circle", gradProps);
        }
        else if (gradType == Fields.FillField.GradientFillType.RECTANGULAR) {
            if (grad.hasRect()) {
                gradProps = grad.getRect();
            }
            addGradientPath(doc, gradFillNode, "rect", gradProps);
        }
        else if (gradType == Fields.FillField.GradientFillType.PATH) {
            // A path gradient never carries fillToRect or tileRect.
            addGradientPath(doc, gradFillNode, "shape", null);
        }
        else {
            // Any other gradient type falls back to the linear handling.
            if (grad.hasRotate()) {
                int rotate1 = grad.getRotate();
                attribs.put("ang", String.valueOf(rotate1 * PPTXConstants.ANGLE_FACTOR));
                attribs.put("scaled", "0");

                XMLNodeUtil.addChildNode(doc, gradFillNode, "a:lin", attribs);
                attribs.clear();
            }
        }
    }

    /*
     * // <!-- * This element defines the general shape of the gradient applied to the fill. A path gradient is applied with a path which has the final color at its border and * its original color in the form as specified by the // path property.// --> <complexType name="CT_PathShadeProperties">
     * <sequence> <element name="fillToRect" type="Offset" minOccurs="0" maxOccurs="1"/> </sequence> <attribute name="path" use="optional" type="PathShadeType"/> </complexType>
     */
    private void addGradientPath(Document doc, Node gradFillNode, String path, GradientProperties gradProps) {
    
        // a:fillToRect is nested inside a:path. a:tileRect is appended to a:gradFill after a:path,
        // so it ends up as the last child there.
        Map<String, String> attribs = new HashMap<String, String>();
        attribs.put("path", path);
        Node pathNode = XMLNodeUtil.addChildNode(doc, gradFillNode, "a:path", attribs);
        attribs.clear();
        if (gradProps != null) {
            if (gradProps.hasFillToRect()) {
                addOffset(doc, pathNode, gradProps.getFillToRect(), "a:fillToRect");
            }
            if (gradProps.hasTileRect()) {
                addOffset(doc, gradFillNode, gradProps.getTileRect(), "a:tileRect");
            }
        }
        attribs.clear();
    }

    /**
     * The dpi and rotWithShape attributes, the picture props and the stretch or tile element are
     * added only when the picture exporter returns a blip node.
     */
    private void addPictureFill(Document doc, Node parentNode, PictureFill pic, Map presProps) {
        Map<String, String> attribs = new HashMap<String, String>();

        Node blipNode = PPTXConverterFactory.getInstance().getPicturePropsExporter().exportPicture(doc, parentNode, pic.getValue(), presProps);

        if (blipNode != null) {
            XMLNodeUtil.addAttribute(doc, parentNode, "dpi", "0");
            XMLNodeUtil.addAttribute(doc, parentNode, "rotWithShape", "1");

            PPTXConverterFactory.getInstance().getPicturePropsExporter().addPictureProps(doc, blipNode, pic.getProps());

            float scaleFactor = 1;

            // Texture pictures have their tile scale reduced to 0.75 of the stored value in
            // addPictureTile. Other picture types keep a factor of 1.
            if (pic.getValue().getType() == PictureValueProtos.PictureValue.PictureType.TEXTURE) {
                scaleFactor = 0.75f;
            }
            addResizeImage(doc, parentNode, pic, scaleFactor);
        }  
    }


    /**
     * A FRAME fill writes a:stretch, and a TILE fill writes a:tile. Any other fill-as value adds
     * no resize element.
     */
    private void addResizeImage(final Document doc, final Node parentNode, final PictureFill pic, final float scaleFactor) {
    
        Map<String, String> attribs = new HashMap<String, String>();
        attribs.clear();
        PictureFillType type = pic.getType();
        PictureFillType.FillPictureAs picType = type.getType();

        if (picType == PictureFillType.FillPictureAs.FRAME) {
            addPictureFrame(doc, parentNode, type);
        }
        else if (picType == PictureFillType.FillPictureAs.TILE) {
            addPictureTile(doc, parentNode, type, scaleFactor);
        }
    }

    private void addPictureFrame(Document doc, Node parentNode, PictureFillType picFillType) {
    
        Map<String, String> attribs = new HashMap<String, String>();
        Node stretchNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:stretch", attribs);
        attribs.clear();

        if (picFillType.hasFrame()) {
            Offset off = picFillType.getFrame();
            addPictureOffset(doc, stretchNode, off);
        }
        else {
            // With no frame stored, an empty Offset is used. This yields an a:fillRect with no
            // attributes, so the picture stretches over the whole shape.
            addPictureOffset(doc, stretchNode, Offset.newBuilder().build());
        }
    }

    protected void addPictureOffset(Document doc, Node stretchNode, Offset off) {    
        addOffset(doc, stretchNode, off, "a:fillRect");
    }

    /**
     * Writes an element named tagName carrying l, t, r and b for each side that is set. Unset
     * sides are left out. Each fraction is multiplied by 100000 and rounded, so a left of 0.1
     * gives l="10000".
     */
    public void addOffset(Document doc, Node parentNode, Offset off, String tagName) {
    
        Map<String, String> attribs = new HashMap<String, String>();
        if (off.hasLeft()) {
            float stpPos = off.getLeft() * 1000 * 100;
            String l = String.valueOf(Math.round(stpPos));
            attribs.put("l", l);
        }

        if (off.hasTop()) {
            float stpPos = off.getTop() * 1000 * 100;
            String t = String.valueOf(Math.round(stpPos));
            attribs.put("t", t);
        }

        if (off.hasRight()) {
            float stpPos = off.getRight() * 1000 * 100;
            String r = String.valueOf(Math.round(stpPos));
            attribs.put("r", r);
        }

        if (off.hasBottom()) {
            float stpPos = off.getBottom() * 1000 * 100;
            String b = String.valueOf(Math.round(stpPos));
            attribs.put("b", b);
        }

        XMLNodeUtil.addChildNode(doc, parentNode, tagName, attribs);
        attribs.clear();
    }

    /**
     * Writes a:tile with offsets in EMU and scales in thousandths of a percent. algn is always
     * "tl".
     */
    private void addPictureTile(Document doc, Node parentNode, PictureFillType picFillType, float scaleFactor) {
    
        Map<String, String> attribs = new HashMap<String, String>();
        Tile tile = picFillType.getTile();

        if (tile.hasOffsetX()) {
            // pixels to emu
            float offX = tile.getOffsetX() * 9525;
            String off_x = String.valueOf(Math.round(offX));
            attribs.put("tx", off_x);
        }

        if (tile.hasOffsetY()) {
            // pixels to emu
            float offY = tile.getOffsetY() * 9525;
            String off_y = String.valueOf(Math.round(offY));
            attribs.put("ty", off_y);
        }

        if (tile.hasScale()) {
            Scale scale = tile.getScale();
            if (scale.hasX()) {
                // Worked example: a scale of 1.0 for a texture, with factor 0.75, gives 1.0 *
                // 100000 * 0.75 = 75000.
                float width = scale.getX() * 1000 * 100 * scaleFactor;
                String w = String.valueOf(Math.round(width));
                attribs.put("sx", w);
            }

            if (scale.hasY()) {
                float height = scale.getY() * 1000 * 100 * scaleFactor;
                String h = String.valueOf(Math.round(height));
                attribs.put("sy", h);
            }
        }

        attribs.put("algn", "tl");
        XMLNodeUtil.addChildNode(doc, parentNode, "a:tile", attribs);
        attribs.clear();

    }

}
