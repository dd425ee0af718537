/*
 * Utility methods shared by the PPTX conversion in both directions. Reading helpers turn OOXML
 * attributes and DOM nodes into protobuf builders: colour maps, offsets, presets, percentages and
 * writing modes. Writing helpers emit DrawingML through XMLNodeUtil, add image parts and
 * relationships to the zip, and attach comment ids to shapes and text portions. Most methods share
 * state through the caller's untyped presProps map: counters such as "slideRelId", lists such as
 * "slideRels" and "commentAssociations", the "zipout" stream and scratch keys such as "shapeId".
 * Those entries must be populated before these methods run. The static lists and maps are built
 * once in the static block and are read-only afterwards.
 */
package com.zoho.show.conversion.pptx.util;

import Show.Fields;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.comment.CommentAssociationProtos;
import com.zoho.common.CompositeValueProtos;
import com.zoho.common.DataFieldProtos;
import com.zoho.common.DataLinkProtos;
import com.zoho.common.DimensionProtos;
import com.zoho.common.PageSetupProtos;
import com.zoho.common.PageSizeProtos;
import com.zoho.common.PositionProtos;
import com.zoho.common.TweakProtos;
import com.zoho.common.URLProtos;
import com.zoho.common.ValueProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.sas.container.AppResources;
import com.zoho.shapes.ColorMapProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.HSLTweakProtos;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.MarginProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.NonVisualShapeDrawingPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.OffsetProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PictureFillProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.util.ShowCommonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stateless holder of static helpers. Apart from the read-only tables, the only shared state is
 * the mutable defaultMargin builder and notesMasterDoc, which every caller in the JVM sees.
 */
public class PPTXUtil {
    public static Logger logger = Logger.getLogger(PPTXUtil.class.getName());
    
    /**
     * Default output encoding used by the single-argument getInputStream.
     */
    public static final String CHARSET_UTF_8 = "UTF-8";
    
    /**
     * MIME types written as part content types; contentTypesMap maps file extensions onto these.
     */
    public static final String IMAGE_JPEG = "image/jpeg";
    public static final String IMAGE_PNG = "image/png";
    public static final String IMAGE_GIF = "image/gif";
    public static final String IMAGE_BMP = "image/bmp";
    public static final String IMAGE_WEBP = "image/webp";
    public static final String IMAGE_SVG = "image/svg+xml";
    

    /**
     * Audio MIME types for embedded media parts.
     */
    public static final String MEDIA_MP3 = "audio/mpeg";
    public static final String MEDIA_WAV = "audio/wav";
    public static final String MEDIA_M4A = "audio/m4a";
    
    /**
     * Video MIME types; MPG and MPEG share the same value, so both extensions produce one content
     * type.
     */
    public static final String MEDIA_MP4 = "video/mp4";
    public static final String MEDIA_MOV = "video/quicktime";
    public static final String MEDIA_M4V = "video/x-m4v";
    public static final String MEDIA_MKV = "video/x-matroska";
    public static final String MEDIA_WMV = "video/x-ms-wmv";
    public static final String MEDIA_MPG = "video/mpeg";
    public static final String MEDIA_MPEG = "video/mpeg";
    public static final String MEDIA_AVI = "video/x-msvideo";
    public static final String MEDIA_WEBM = "video/webm";

    /**
     * Preset geometries treated as connectors: the line plus the elbow and curved connector
     * variants. It is replaced by an unmodifiable list in the static block, so adding to it later
     * throws.
     */
    public static List<Fields.GeometryField.PresetShapeGeometry> cxnShapeList = new ArrayList<>();
    
    /**
     * Preset geometries grouped under this name for callers to test membership against. It is made
     * unmodifiable in the static block.
     */
    public static List<Fields.GeometryField.PresetShapeGeometry> adj1List = new ArrayList<>();
    
    /**
     * Lower-case file extension to MIME type, for example "jpg" and "jpeg" both giving image/jpeg.
     * It is unmodifiable after class initialisation.
     */
    public static Map<String, String> contentTypesMap = new HashMap<>();
    
    /**
     * Shared mutable builder filled by initDefaultMargin. Any caller that modifies it changes the
     * default for every later caller, so callers should copy it before changing it.
     */
    public static MarginProtos.Margin.Builder defaultMargin = MarginProtos.Margin.newBuilder();
    
    /**
     * JVM-wide document slot that starts null. Because it is static, every conversion in the
     * process reads the same instance.
     */
    public static Document notesMasterDoc = null;
    
    static {
        // Static initialisers run in textual order, so this block must stay below the field
        // declarations. If it moved above them, the "= new ArrayList<>()" and "= new HashMap<>()"
        // initialisers would run afterwards and reset the tables to empty.
        initConnectorShapeList();
        initAdj1List();
        initDefaultMargin();
        initContentTypeMap();
    }
    
    /**
     * Names the JDK's built-in XSLTC factory explicitly, so serialisation does not depend on
     * whichever TransformerFactory the classpath would otherwise select.
     */
    private static final String TRANSFORMER_FACTORY_IMPL = "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl";
    
    /**
     * Number of leading bytes compared by isPasswordProtected.
     */
    public static final int PPTX_PASSWORD_CHECK_LEN = 8;
    
    /**
     * Serialises the DOM source as UTF-8.
     */
    public static InputStream getInputStream(DOMSource docSrc) throws Exception {
        return getInputStream(docSrc, CHARSET_UTF_8);
    }
    
    /**
     * Runs an identity transform of the DOM into an in-memory buffer and returns a stream over the
     * bytes, so the whole document is held in memory at once. Setting accessExternalDTD and
     * accessExternalStylesheet to the empty string is the standard JAXP way to forbid fetching any
     * external DTD or stylesheet during the transform. STANDALONE="yes" writes standalone="yes" in
     * the XML declaration.
     */
    public static InputStream getInputStream(DOMSource docSrc, String encoding) throws Exception {
        TransformerFactory tFactory = TransformerFactory.newInstance(TRANSFORMER_FACTORY_IMPL, null); 
        tFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
        tFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
        Transformer transformer = tFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        StreamResult result = new StreamResult(os);
        transformer.transform(docSrc, result);
        return new ByteArrayInputStream(os.toByteArray());
    }

    /**
     * Builds the connector preset list in a local list, then publishes it read-only.
     */
    private static void initConnectorShapeList() {
        List<Fields.GeometryField.PresetShapeGeometry> _cxnShapeList = new ArrayList<>();
        _cxnShapeList.add(Fields.GeometryField.PresetShapeGeometry.LINE);
        _cxnShapeList.add(Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR2);
        _cxnShapeList.add(Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR3);
        _cxnShapeList.add(Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR4);
        _cxnShapeList.add(Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR5);
        _cxnShapeList.add(Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR2);
        _cxnShapeList.add(Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR3);
        _cxnShapeList.add(Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR4);
        _cxnShapeList.add(Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR5);
        cxnShapeList = Collections.unmodifiableList(_cxnShapeList);
    }

    /**
     * Same pattern as initConnectorShapeList. ELBOW_CONNECTOR3 and CURVED_CONNECTOR3 appear in
     * both lists.
     */
    private static void initAdj1List() {
        List<Fields.GeometryField.PresetShapeGeometry> _adj1List = new ArrayList<>();
        _adj1List.add(Fields.GeometryField.PresetShapeGeometry.FRAME);
        _adj1List.add(Fields.GeometryField.PresetShapeGeometry.PLUS);
        _adj1List.add(Fields.GeometryField.PresetShapeGeometry.MINUS);
        _adj1List.add(Fields.GeometryField.PresetShapeGeometry.MULTIPLY);
        _adj1List.add(Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR3);
        _adj1List.add(Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR3);
        adj1List = Collections.unmodifiableList(_adj1List);
    }

    /**
     * Registers extensions in lower case only, so a lookup with "PNG" finds nothing unless the
     * caller lower-cases first.
     */
    private static void initContentTypeMap() {
        Map<String,String> _contentTypesMap = new HashMap<>();
        _contentTypesMap.put("jpeg", IMAGE_JPEG);
        _contentTypesMap.put("jpg", IMAGE_JPEG);
        _contentTypesMap.put("png", IMAGE_PNG);
        _contentTypesMap.put("gif", IMAGE_GIF);
        _contentTypesMap.put("bmp", IMAGE_BMP);
        _contentTypesMap.put("svg", IMAGE_SVG);
        _contentTypesMap.put("webp", IMAGE_WEBP);
        _contentTypesMap.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

        _contentTypesMap.put("mp3", MEDIA_MP3);        
        _contentTypesMap.put("wav", MEDIA_WAV);
        _contentTypesMap.put("m4a", MEDIA_M4A);
        
        _contentTypesMap.put("mp4", MEDIA_MP4);
        _contentTypesMap.put("mov", MEDIA_MOV);
        _contentTypesMap.put("m4v", MEDIA_M4V);
        _contentTypesMap.put("mkv", MEDIA_MKV);
        _contentTypesMap.put("wmv", MEDIA_WMV);
        _contentTypesMap.put("mpg", MEDIA_MPG);
        _contentTypesMap.put("mpeg", MEDIA_MPEG);
        _contentTypesMap.put("avi", MEDIA_AVI);
        _contentTypesMap.put("webm", MEDIA_WEBM);
        
        contentTypesMap = Collections.unmodifiableMap(_contentTypesMap);
    }

    /**
     * Recognises one exact colour pair. The first colour must be RGB (0,0,0). The second must be
     * RGB (217,195,165) with tint 0.5 and a first saturation tweak in MODIFY mode with value 1.8.
     * Every other input returns false.
     */
    public static boolean checkIfSepiaMode(ColorProtos.Color clr1, ColorProtos.Color clr2) {

        boolean isSepia = false;

        if (clr1.getRgbCount() > 0 && clr1.getRgb(0) == 0 && clr1.getRgb(1) == 0 && clr1.getRgb(2) == 0) {
            if (clr2.getRgbCount() > 0 && clr2.getRgb(0) == 217 && clr2.getRgb(1) == 195 && clr2.getRgb(2) == 165) {
                if (clr2.hasTweaks()) {
                    ColorTweaksProtos.ColorTweaks tweaks = clr2.getTweaks();
                    // Exact float comparison, so 0.5 and 1.8 must match the parsed float values
                    // exactly; a slightly different value fails the test.
                    if (tweaks.hasTint() && tweaks.getTint() == 0.5f) {
                        if (tweaks.hasHsl()) {
                            HSLTweakProtos.HSLTweak hsl = tweaks.getHsl();
                            if (hsl.getSaturationCount() > 0) {
                                TweakProtos.Tweak twk = hsl.getSaturation(0);
                                if (twk.getMode() == TweakProtos.Tweak.TweakMode.MODIFY && twk.getValue() == 1.8f) {
                                    isSepia = true;
                                    return isSepia;
                                }
                            }
                        }
                    }
                }
            }
        }

        return isSepia;
    }

    /**
     * Converts a clrMap element's attributes into scheme indexes through
     * PPTXConstants.getColorSchemeIndex. bg1, bg2 and accent1 to accent6 are read without a null
     * check, so they are expected on the node. The text and hyperlink slots accept an alternate
     * attribute name when the usual one is absent. If the node has no attribute map, an empty
     * builder is returned.
     */
    public static ColorMapProtos.ColorMap.Builder getColorMapProto(Node clrMapNode) {

        ColorMapProtos.ColorMap.Builder clrMap = ColorMapProtos.ColorMap.newBuilder();
        NamedNodeMap map = clrMapNode.getAttributes();
        if (map != null) {
            Node attrNode = map.getNamedItem("bg1");
            String bg1 = attrNode.getNodeValue();
            clrMap.setBg1(PPTXConstants.getColorSchemeIndex(bg1));
            attrNode = map.getNamedItem("bg2");
            String bg2 = attrNode.getNodeValue();
            clrMap.setBg2(PPTXConstants.getColorSchemeIndex(bg2));

            attrNode = map.getNamedItem("tx1");
            // The tx1 slot is taken from "tx1", or else from "t1". If both are absent, the field
            // stays unset.
            if (attrNode != null) {
                String tx1 = attrNode.getNodeValue();
                clrMap.setTx1(PPTXConstants.getColorSchemeIndex(tx1));
            } else {
                attrNode = map.getNamedItem("t1"); //Handling the color mapping name t1 explicitly
                if (attrNode != null) {
                    String tx1 = attrNode.getNodeValue();
                    clrMap.setTx1(PPTXConstants.getColorSchemeIndex(tx1));
                }
            }

            // The tx2 slot uses the same fallback rule, with "t2" as the alternate name.
            attrNode = map.getNamedItem("tx2");
            if (attrNode != null) {
                String tx2 = attrNode.getNodeValue();
                clrMap.setTx2(PPTXConstants.getColorSchemeIndex(tx2));
            } else {
                attrNode = map.getNamedItem("t2"); //Handling the color mapping name t2 explicitly
                if (attrNode != null) {
                    String tx2 = attrNode.getNodeValue();
                    clrMap.setTx2(PPTXConstants.getColorSchemeIndex(tx2));
                }
            }

            attrNode = map.getNamedItem("accent1");
            String accent1 = attrNode.getNodeValue();
            clrMap.setA1(PPTXConstants.getColorSchemeIndex(accent1));
            attrNode = map.getNamedItem("accent2");
            String accent2 = attrNode.getNodeValue();
            clrMap.setA2(PPTXConstants.getColorSchemeIndex(accent2));
            attrNode = map.getNamedItem("accent3");
            String accent3 = attrNode.getNodeValue();
            clrMap.setA3(PPTXConstants.getColorSchemeIndex(accent3));
            attrNode = map.getNamedItem("accent4");
            String accent4 = attrNode.getNodeValue();
            clrMap.setA4(PPTXConstants.getColorSchemeIndex(accent4));
            attrNode = map.getNamedItem("accent5");
            String accent5 = attrNode.getNodeValue();
            clrMap.setA5(PPTXConstants.getColorSchemeIndex(accent5));
            attrNode = map.getNamedItem("accent6");
            String accent6 = attrNode.getNodeValue();
            clrMap.setA6(PPTXConstants.getColorSchemeIndex(accent6));
            // The hlink slot falls back to the attribute "hyperlink".
            attrNode = map.getNamedItem("hlink");
            if (attrNode != null) {
                String hlink = attrNode.getNodeValue();
                clrMap.setHlink(PPTXConstants.getColorSchemeIndex(hlink));
            } else {
                attrNode = map.getNamedItem("hyperlink"); //Handling the color mapping name hyperlink explicitly
                if (attrNode != null) {
                    String hlink = attrNode.getNodeValue();
                    clrMap.setHlink(PPTXConstants.getColorSchemeIndex(hlink));
                }
            }
            // The followed-hyperlink slot falls back to "followedHyperlink".
            attrNode = map.getNamedItem("folHlink");
            if (attrNode != null) {
                String folHlink = attrNode.getNodeValue();
                clrMap.setFollowhlink(PPTXConstants.getColorSchemeIndex(folHlink));
            } else {
                attrNode = map.getNamedItem("followedHyperlink"); //Handling the color mapping name followedHyperlink explicitly
                if (attrNode != null) {
                    String folHlink = attrNode.getNodeValue();
                    clrMap.setFollowhlink(PPTXConstants.getColorSchemeIndex(folHlink));
                }
            }

        }

        return clrMap;
    }

    /**
     * Inverse of getColorMapProto for export. It always emits all twelve attribute names under
     * their usual OOXML spelling, including slots left unset in the proto, which then map whatever
     * getColorSchemeStr returns for the default index.
     */
    public static Map<String, String> getColorMap(ColorMapProtos.ColorMap clrMap) {

        Map<String, String> attribs = new HashMap<>();
        attribs.put("bg1", PPTXConstants.getColorSchemeStr(clrMap.getBg1()));
        attribs.put("tx1", PPTXConstants.getColorSchemeStr(clrMap.getTx1()));
        attribs.put("bg2", PPTXConstants.getColorSchemeStr(clrMap.getBg2()));
        attribs.put("tx2", PPTXConstants.getColorSchemeStr(clrMap.getTx2()));
        attribs.put("accent1", PPTXConstants.getColorSchemeStr(clrMap.getA1()));
        attribs.put("accent2", PPTXConstants.getColorSchemeStr(clrMap.getA2()));
        attribs.put("accent3", PPTXConstants.getColorSchemeStr(clrMap.getA3()));
        attribs.put("accent4", PPTXConstants.getColorSchemeStr(clrMap.getA4()));
        attribs.put("accent5", PPTXConstants.getColorSchemeStr(clrMap.getA5()));
        attribs.put("accent6", PPTXConstants.getColorSchemeStr(clrMap.getA6()));
        attribs.put("hlink", PPTXConstants.getColorSchemeStr(clrMap.getHlink()));
        attribs.put("folHlink", PPTXConstants.getColorSchemeStr(clrMap.getFollowhlink()));

        return attribs;
    }

    /**
     * Reads the l/t/r/b attributes of a fill or source rectangle as fractions. The value may be in
     * thousandths of a percent or in "%" form; getPercentorFloatValue normalises both. For
     * example, "50000" gives 50000/1000/100 = 0.5, and "50%" becomes 50000 first and then also
     * 0.5. It returns null rather than an empty builder when none of the four attributes is
     * present, so callers can tell "no offset" apart from an all-zero offset.
     */
    public static OffsetProtos.Offset.Builder getOffset(NamedNodeMap map) {

        OffsetProtos.Offset.Builder offset = OffsetProtos.Offset.newBuilder();
        boolean isOff = false;
        Node attrNode = map.getNamedItem("l"); // left
        if (attrNode != null) {
            float left = getPercentorFloatValue(attrNode.getNodeValue()) / 1000f / 100; //converting 1/1000 of percent into a fraction
            offset.setLeft(left);
            isOff = true;
        }
        attrNode = map.getNamedItem("t"); // top
        if (attrNode != null) {
            float top = getPercentorFloatValue(attrNode.getNodeValue()) / 1000f / 100;
            offset.setTop(top);
            isOff = true;
        }
        attrNode = map.getNamedItem("r"); // right
        if (attrNode != null) {
            float right = getPercentorFloatValue(attrNode.getNodeValue()) / 1000f / 100;
            offset.setRight(right);
            isOff = true;
        }
        attrNode = map.getNamedItem("b"); // bottom
        if (attrNode != null) {
            float bottom = getPercentorFloatValue(attrNode.getNodeValue()) / 1000f / 100;
            offset.setBottom(bottom);
            isOff = true;
        }

        if (!isOff) {
            return null;
        }

        return offset;
    }

    /**
     * Fills the shared defaultMargin builder; it is called once from the static block.
     */
    public static void initDefaultMargin() {
        defaultMargin.setLeft(9.6f);
        defaultMargin.setTop(4.8f);
        defaultMargin.setRight(9.6f);
        defaultMargin.setBottom(4.8f);
    }
    
    /**
     * Parses a plain number unchanged, or an "N%" string as N*1000 (for example "12.5%" gives
     * 12500). The result is in thousandths of a percent either way. The result is 0 when the
     * string is not numeric and has no "%" after its first character. Text before the "%" that is
     * not numeric still throws NumberFormatException out of the catch block.
     */
    public static float getPercentorFloatValue(String value) {
        float val = 0f;
        try {
            val = Float.parseFloat(value);
        } catch (NumberFormatException nfe) {
            if (value.indexOf("%") > 0) {
                value = value.substring(0, value.indexOf("%"));
                val = Float.parseFloat(value) * 1000; // percentage is interpreted into 1/1000 of percent
            }
        }
        return val;
    }
    
    /**
     * Integer variant of getPercentorFloatValue. A decimal string such as "12.5" fails
     * Integer.parseInt and has no "%", so it yields 0. "12.5%" rounds to 12500.
     */
    public static int getPercentorIntValue(String value) {
        int val = 0;
        try {
           val = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            if (value.indexOf("%") > 0) {
                value = value.substring(0, value.indexOf("%"));
                val = Math.round(Float.parseFloat(value) * 1000); // percentage is interpreted into 1/1000 of percent
            }
         }
        return val;
    }
    
    /**
     * Classifies an embed URL by substring. The dailymotion test runs second, so it wins if both
     * words appear. A match at position 0 is not counted. Null is returned when neither matches.
     */
    public static NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbeddedSite getEmbeddedSite(String url) {
        NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbeddedSite site = null;
        if (url.indexOf("youtube") > 0) {
            site = NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbeddedSite.YOUTUBE;
        }
        if (url.indexOf("dailymotion") > 0) {
            site = NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbeddedSite.DAILYMOTION;
        }
        return site;
    }


    /**
     * OOXML boolean attribute: only the exact strings "1" and "true" count as true. "True", "0"
     * and "false" all give false.
     */
    public static boolean getBooleanValue(Node node) {
        String value = node.getNodeValue();
        boolean boolVal = (value.equals("1") || value.equals("true"));
        return boolVal;
    }

    /**
     * Ignores presProps and always returns the same fixed picture name for charts exported as
     * pictures.
     */
    public static String getChartPictureName(Map presProps) throws Exception {
        return "e7e562c6-cc8d-11e4-8731-1681e6b88ec1_chart_as_picture";
    }
    

    /**
     * Maps an OOXML preset name to the internal enum. Unknown names are logged and fall back to a
     * plain RECT with no modifiers, so the shape still renders. Modifiers are a comma-separated
     * float list; for example, "50000,25000" adds 50000 then 25000 in that order. A non-numeric
     * entry throws NumberFormatException.
     */
    public static PresetProtos.Preset.Builder getPresetShape(String presetType, String modifiers) {

        PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();

        Fields.GeometryField.PresetShapeGeometry type = PPTXConstants.getPresetShapeType(presetType);
        if(type == null) {
        	logger.info("The shape not yet supported "+presetType);
        	preset.setType(Fields.GeometryField.PresetShapeGeometry.RECT);
        	return preset;
        }

        preset.setType(type);
        if (modifiers != null) {
            String[] modifiersArr = modifiers.split(",");
            for (String modifier : modifiersArr) {
                preset.addModifiers(Float.parseFloat(modifier));
            }
        }

        return preset;
    }
    
    /**
     * Compares the first PPTX_PASSWORD_CHECK_LEN bytes with a fixed signature and stops at the
     * first mismatch. Content of 8 bytes or fewer is never reported as protected, because the
     * length test is strictly greater.
     */
    public static boolean isPasswordProtected(byte[] content) throws Exception{
        boolean protectedFile = false;
        byte[] checkArr = new byte[] { -48, -49, 17, -32, -95, -79, 26, -31 };
            if (content.length > PPTX_PASSWORD_CHECK_LEN) {
                byte[] bArr = new byte[PPTX_PASSWORD_CHECK_LEN];
                for (int j = 0; j < PPTX_PASSWORD_CHECK_LEN; j++) {
                    if (content[j] == checkArr[j]) {
                        bArr[j] = content[j];
                    } else {
                        return protectedFile;
                    }
                }
                protectedFile = true;
            }

        return protectedFile;
    }
    
    /**
     * Convenience overload that leaves the target mode unset.
     */
    public static RelationshipObject addRelationship(Integer id, String type, String target) {
        return addRelationship(id, type, target, null);
    }
    
    /**
     * Relationship ids are "rId" followed by the number, so id 7 gives "rId7". TargetMode is
     * written only when a mode is supplied.
     */
    public static RelationshipObject addRelationship(Integer id, String type, String target, String mode) {
        RelationshipObject r = new RelationshipObject(type, target);
        String relId = "rId" + id;
        r.setId(relId);
        if(mode != null) {
            r.setTargetMode(mode);
        }
        return r;
    }

    /**
     * Walks p:pic, then nvPicPr, then nvPr by local name, and reports true as soon as any
     * audioFile child is found at the third level. Other children are skipped, and nothing deeper
     * is searched.
     */
    public static boolean isAudioFile(Node picNode) {
        NodeList chNodes = picNode.getChildNodes();
        for (int i=0; i < chNodes.getLength(); i++) {
            Node nvPicPrNode = chNodes.item(i);
            if (nvPicPrNode.getLocalName().equals("nvPicPr")) {
                NodeList childNodes = nvPicPrNode.getChildNodes();
                for (int j=0; j < childNodes.getLength(); j++) {
                    Node nvPrNode = childNodes.item(j);
                    if (nvPrNode.getLocalName().equals("nvPr")) {
                        NodeList nvPrNodeChildNodes = nvPrNode.getChildNodes();
                        for (int k=0; k < nvPrNodeChildNodes.getLength(); k++) {
                            Node chNode = nvPrNodeChildNodes.item(k);
                            if (chNode.getLocalName().equals("audioFile")) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Builds the properties for an audio shape: AUDIO preset geometry, with fill and stroke in the
     * same solid colour. Two separate getAudioFill calls keep the fill and the stroke from sharing
     * a builder.
     */
    public static PropertiesProtos.Properties.Builder getDefaultAudioProperties(PictureProtos.Picture.Builder pic) {
        PropertiesProtos.Properties.Builder probsBuilder = PropertiesProtos.Properties.newBuilder();
        
        ShapeGeometryProtos.ShapeGeometry.Builder geom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
        geom.setType(Fields.GeometryField.ShapeGeometryType.PRESET);
        PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();
        preset.setType(Fields.GeometryField.PresetShapeGeometry.AUDIO);
        geom.setPreset(preset);
        probsBuilder.setGeom(geom);
        probsBuilder.setFill(getAudioFill());

        StrokeProtos.Stroke.Builder stroke = StrokeProtos.Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.SOLID);
        stroke.setFill(getAudioFill());
        probsBuilder.setStroke(stroke);

        TransformProtos.Transform.Builder transform = TransformProtos.Transform.newBuilder();
        // Keeps the picture's own transform when it has one. Otherwise it places a 140x140 icon at
        // left 570, top 290 with z-index 2 and no flips.
        if (pic.hasProps() && pic.getProps() != null && pic.getProps().hasTransform() && pic.getProps().getTransform() != null) {
            transform = pic.getProps().getTransform().toBuilder();
        } else {
            DimensionProtos.Dimension.Builder dim = DimensionProtos.Dimension.newBuilder();
            dim.setHeight(140f);
            dim.setWidth(140f);
            transform.setDim(dim);

            PositionProtos.Position.Builder position = PositionProtos.Position.newBuilder();

            position.setLeft(570f);
            position.setTop(290f);
            position.setZindex(2);

            transform.setPos(position);
            transform.setFliph(false);
            transform.setFlipv(false);
        }

        probsBuilder.setTransform(transform);
        return probsBuilder;
    }

    /**
     * Creates the non-visual properties for a footer-type placeholder that is being added. On a
     * master, the id comes from ConversionBuildUtil.slideMasterPhIdMap for the placeholder type;
     * elsewhere, a fresh random UUID is used. On a layout, the placeholder's relId is set to the
     * master id for the same type, which links the layout placeholder to its master counterpart.
     * The chosen id is also left in presProps under "shapeNvDrawId" for later steps.
     */
    private static NonVisualShapePropsProtos.NonVisualShapeProps.Builder getNvSpPropsForShape(SlideTypeProtos.SlideType slideType, Fields.ShapeField.PlaceHolderType phType, Map presProps) {
        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvSpProps = NonVisualShapePropsProtos.NonVisualShapeProps.newBuilder();

        String uniqueId = null;
        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawPr = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        if (slideType == SlideTypeProtos.SlideType.MASTER) {
            uniqueId = ConversionBuildUtil.slideMasterPhIdMap.get(phType);
        } else {
            uniqueId = UUID.randomUUID().toString();
        }
        nvDrawPr.setId(uniqueId);
        nvDrawPr.setHidden(false);

        String nvDrawPrId = nvDrawPr.getId();
        presProps.put("shapeNvDrawId", nvDrawPrId);

        NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvODProps = NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.newBuilder();
        LocksProtos.Locks.Builder locks = LocksProtos.Locks.newBuilder();
        locks.setNoGroup(true);
        nvODProps.setLocks(locks);
        nvSpProps.setNvODProps(nvODProps);

        NonVisualPropsProtos.NonVisualProps.Builder nvProps = NonVisualPropsProtos.NonVisualProps.newBuilder();
        PlaceHolderProtos.PlaceHolder.Builder ph = PlaceHolderProtos.PlaceHolder.newBuilder();
        ph.setType(phType);

        if (slideType == SlideTypeProtos.SlideType.LAYOUT) {
            String relId = ConversionBuildUtil.slideMasterPhIdMap.get(phType);
            ph.setRelId(relId);
        }
        nvProps.setPlaceHolder(ph);

        // Enum numbers 2, 3 and 4 get the fixed names shown; any other placeholder type is left
        // without a name.
        switch (phType.getNumber()) {
        case 2:
            nvDrawPr.setName("Date Placeholder 3");
            break;
        case 3:
            nvDrawPr.setName("Footer Placeholder 4");
            break;
        case 4:
            nvDrawPr.setName("Slide Number Placeholder 5");
            break;
        default:
            break;
        }

        nvSpProps.setNvDProps(nvDrawPr);
        nvSpProps.setNvProps(nvProps);

        return nvSpProps;
    }

    /**
     * Solid fill in the custom RGB colour (45,141,255). Each call returns a new builder.
     */
    private static FillProtos.Fill.Builder getAudioFill() {
        FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.SOLID);

        SolidFillProtos.SolidFill.Builder solidFill = SolidFillProtos.SolidFill.newBuilder();
        ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
        color.setType(ColorProtos.Color.ColorReference.CUSTOM);

        color.addRgb(45);
        color.addRgb(141);
        color.addRgb(255);

        solidFill.setColor(color);
        fill.setSolid(solidFill);

        return fill;
    }

    /**
     * Copies the stream through the byte array stored under "contentArray" in presProps. That
     * buffer is shared, so it must already exist, and its length sets the chunk size. Errors are
     * logged and rethrown. In both success and failure, the finally block closes only the streams
     * whose flags are true, and flushes the output before closing it.
     */
    public static void writeStream(InputStream is, OutputStream out, Map presProps, boolean closeInputStream, boolean closeOutputStream) throws IOException {
        byte[] contentArray = (byte[]) presProps.get("contentArray");
        int size = contentArray.length;
        int available = 0;
        try {
	        while ((available = is.read(contentArray, 0, size)) != -1) {
				out.write(contentArray, 0, available);
	        }
        }catch(Exception ex) {
            logger.log(Level.SEVERE, "Exception occurred while converting the input stream to output stream");
            throw ex;
        }finally {
        	if (closeInputStream) {
        	    is.close();
        	}
        	if (closeOutputStream) {
        	    out.flush();
        	    out.close();
        	}
        }
    }

    /**
     * Looks up the comment ids recorded for the source shape id in "shapeComments" and copies them
     * onto the shape. Each commentAssociations entry with the same comment id gets this shape's
     * nvDrawPrId, so every duplicate association is updated. It does nothing when there is no map
     * or no entry for spId.
     */
    public static void setCommentToShape(NonVisualPropsProtos.NonVisualProps.Builder nvProps, String nvDrawPrId, String spId, Map presProps) {
        Map<String, List<String>> shapeComments = (presProps.get("shapeComments") != null) ? (Map<String, List<String>>) presProps.get("shapeComments") : null;
        if(shapeComments != null){
            List<String> commentIds = shapeComments.get(spId);
            if( commentIds != null){
                for (String commentId : commentIds) {
                    nvProps.addCommentIds(commentId);
                    // "commentAssociations" is read without a null check, so it must be present
                    // whenever "shapeComments" has an entry for this shape.
                    List<CommentAssociationProtos.CommentAssociation.Builder> commentAssociations = (List<CommentAssociationProtos.CommentAssociation.Builder>)presProps.get("commentAssociations");
                    for(CommentAssociationProtos.CommentAssociation.Builder commentAssociation : commentAssociations){
                        if(commentAssociation.getCommentId().equals(commentId)){
                            commentAssociation.setShapeId(nvDrawPrId);
                        }
                    } 
                }
            }
        }
    }

    /**
     * Selects the comment ranges for the current text body and hands them to addComments. Plain
     * shapes look up "textComments" by the "shapeId" in presProps. Table cells look up
     * "cellComments" by shape, then by the key "rowId_colId" built from presProps; for example,
     * row "r1" and column "c2" give "r1_c2".
     */
    public static void setCommentToPortion(TextBodyProtos.TextBody.Builder textBody, String showNvPrId, Map presProps, boolean isCellComments) throws Exception{
        if(!isCellComments){
            Map<String, Map<String,List<String>>> textComments = (presProps.get("textComments") != null) ? (Map<String, Map<String, List<String>>>) presProps.get("textComments") : null;
            if(textComments != null){
                String spId = (String) presProps.get("shapeId");
                Map<String, List<String>> portionComments = textComments.get(spId);
                if (portionComments != null) {
                    addComments(textBody, showNvPrId, portionComments, presProps);    
                }            
            }
        } else{
            Map<String, Map<String, Map<String,List<String>>>> cellComments = (presProps.get("cellComments") != null) ? (Map<String, Map<String, Map<String, List<String>>>>) presProps.get("cellComments") : null;
            if(cellComments != null){
                String spId = (String) presProps.get("shapeId");
                Map<String, Map<String,List<String>>> tableCellcomments = cellComments.get(spId);
                if (tableCellcomments != null) {
                    String rowId = (String) presProps.get("rowId");
                    String colId = (String) presProps.get("colId");
                    String cellId = rowId + "_" + colId;
                    Map<String, List<String>> portionComments = tableCellcomments.get(cellId);
                    if(portionComments != null){
                        addComments(textBody, showNvPrId, portionComments, presProps);
                    }
                }   
            }
        }

    }

    /**
     * Each key of portionComments encodes a character range as "start_length"; for example, "3_6"
     * starts at offset 3 and covers 6 characters. Every range rescans the paragraphs from the
     * start. Any failure while splitting portions or tagging associations is logged and rethrown
     * as GraphicsSecurityException code 100.
     */
    private static void addComments(TextBodyProtos.TextBody.Builder textBody, String showNvPrId, Map<String, List<String>> portionComments, Map presProps) throws GraphicsSecurityException {
        Set<String> keys = portionComments.keySet();
        for (String textId : keys) {
            List<String> commentIds = portionComments.get(textId);
            String[] indexAndLength = textId.split("_");
            int ppindex = Integer.parseInt(indexAndLength[0]);
            int pplength = Integer.parseInt(indexAndLength[1]);
            List<ParagraphProtos.Paragraph.Builder> paras = textBody.getParasBuilderList();
            // Iterates over a snapshot of the paragraph builders, so portions inserted while
            // splitting do not disturb this loop.
            CopyOnWriteArrayList<ParagraphProtos.Paragraph.Builder> copyOnWriteArrayList = new CopyOnWriteArrayList<>(paras);
            try {
                populateCommentIdsToPortion(copyOnWriteArrayList, commentIds, ppindex, pplength);
                setShapeIdToCommentAssociation(commentIds, presProps, showNvPrId);
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while adding the comments to the shape :: textId - {0}, nvPrId - {1}, Exception {2}", new String[] {textId, showNvPrId, IOUtil.getExceptionAsString(e)});
                throw new GraphicsSecurityException(100, new String[0]);
            }
        }
    }

    /**
     * Tags the character range [ppindex, ppindex+pplength) with comment ids, splitting portions at
     * the range edges. Offsets run across the whole text body: each portion adds its text length,
     * a LINEBREAK portion adds 1 more, and each paragraph end adds 1. For example, with portions
     * "Hello " and "world" and range 3_6: the first portion becomes "Hel" plus an inserted
     * commented "lo ". The second becomes commented "wor" plus an inserted "ld". The result is
     * [Hel, lo , wor, ld].
     */
    public static void populateCommentIdsToPortion(List<ParagraphProtos.Paragraph.Builder> paras, List<String> commentIds, int ppindex, int pplength) {
        int wholeLength = ppindex + pplength;
        int totalLength = 0;
        for (ParagraphProtos.Paragraph.Builder builder : paras) {
            int portionIndex = 0;
            List<PortionProtos.Portion.Builder> portionsBuilderList = builder.getPortionsBuilderList();
            // Loops over a snapshot, while inserts go into the live builder. portionIndex is
            // bumped for each inserted portion, so later inserts land after the pieces already
            // added.
            CopyOnWriteArrayList<PortionProtos.Portion.Builder> copyOnWriteArrayList = new CopyOnWriteArrayList<>(portionsBuilderList);
            for (PortionProtos.Portion.Builder portion : copyOnWriteArrayList) {
                portionIndex++;

                // Keeps the original text before any setT call, so the later substrings are taken
                // from the unsplit portion.
                String text = ((portion.getT() != null) ? portion.getT() : "");
                int addedLength = totalLength + text.length();
                if (portion.getType().equals(PortionProtos.Portion.PortionType.LINEBREAK)) {
                    addedLength = addedLength + 1; // increase by 1 if it is a new line
                }
                // This portion ends after the range start, so it overlaps the range. startIndex is
                // the offset inside the portion where the range begins, or 0 if the range began in
                // an earlier portion.
                if (ppindex < addedLength) {
                    int startIndex = 0;
                    if (ppindex > totalLength) {
                        startIndex = ppindex - totalLength;
                    }
                    String t1, t2, t3;
                    PortionProtos.Portion.Builder cloneBuilder;
                    // When the range starts inside the portion, the original keeps only the
                    // leading part, and the commented part becomes a clone. When it starts at the
                    // portion's beginning, the portion itself carries the comment.
                    if (startIndex != 0) {
                        t1 = text.substring(0, startIndex);
                        portion.setT(t1);
                        cloneBuilder = portion.clone();
                    }
                    else {
                        cloneBuilder = portion;
                    }
                    // The range ends inside this portion. cloneBuilder2 is cloned before the
                    // comment ids are added, so the trailing part stays uncommented. The method
                    // returns once the tail is inserted.
                    if (wholeLength < addedLength) {
                        PortionProtos.Portion.Builder cloneBuilder2 = portion.clone();
                        int endIndex = wholeLength - totalLength;
                        t2 = text.substring(startIndex, endIndex);
                        cloneBuilder.setT(t2);
                        addCommentIdsToPortion(commentIds, cloneBuilder.getPropsBuilder());

                        if (startIndex != 0) {
                            builder.addPortions(portionIndex, cloneBuilder);
                            portionIndex = portionIndex + 1; // the commented part is inserted after the leading part
                        }
                        t3 = text.substring(endIndex);
                        cloneBuilder2.setT(t3);

                        builder.addPortions(portionIndex, cloneBuilder2);
                        return;
                    }
                    else {
                        // The range runs to or past this portion's end. The remainder from
                        // startIndex is tagged, and scanning continues unless the range ends
                        // exactly at this boundary.
                        t2 = text.substring(startIndex);
                        cloneBuilder.setT(t2);
                        addCommentIdsToPortion(commentIds, cloneBuilder.getPropsBuilder());
                        if (startIndex != 0) {
                            builder.addPortions(portionIndex, cloneBuilder);
                            portionIndex = portionIndex + 1;
                        }
                        if (wholeLength == addedLength) {
                            return;
                        }
                    }
                }
                totalLength = addedLength;
            }
            // Counts the paragraph break as one character before the next paragraph.
            totalLength = totalLength + 1;
        }
    }

    /**
     * Appends ids to the portion's props. A null list adds nothing, and ids already present are
     * not deduplicated.
     */
    private static void addCommentIdsToPortion(List<String> commentIds, PortionPropsProtos.PortionProps.Builder portionProps) {
        if (commentIds != null) {
            for (String commentId : commentIds) {
                portionProps.addCommentIds(commentId);
            }

        }
    }

    /**
     * Points each matching comment association at the text's shape and marks it as attached to a
     * PORTION rather than to the whole shape.
     */
    private static void setShapeIdToCommentAssociation(List<String> commentIds, Map presProps, String nvDrawPrId) {
        if (commentIds != null) {
            for (String commentId : commentIds) {
                List<CommentAssociationProtos.CommentAssociation.Builder> commentAssociations = (List<CommentAssociationProtos.CommentAssociation.Builder>) presProps.get("commentAssociations");
                for (CommentAssociationProtos.CommentAssociation.Builder commentAssociation : commentAssociations) {
                    if (commentAssociation.getCommentId().equals(commentId)) {
                        commentAssociation.setShapeId(nvDrawPrId);
                        commentAssociation.setObj(CommentAssociationProtos.CommentAssociation.AssociatedObj.PORTION);
                    }
                }
            }
        }
    }

    /**
     * True only when the shape's preset geometry is AUDIO, the marker set by
     * getDefaultAudioProperties.
     */
    public static boolean isAudioShape(ShapeProtos.Shape shape) {
        return (shape.hasProps() && shape.getProps().hasGeom() && shape.getProps().getGeom().hasPreset() && shape.getProps().getGeom().getPreset().getType().equals(Fields.GeometryField.PresetShapeGeometry.AUDIO));
    }

    /**
     * Writes an audio shape as a p:pic element. Its non-visual part carries the numeric shape id,
     * a media hyperlink action and the embedded audio code. Its blip fill uses the static audio
     * icon, and its spPr holds the shape transform with a rect preset. "shapeIdMap" and
     * "textureImagesMap" must already be in presProps. As a side effect, the numeric id is stored
     * under "shapeId" for the embedded-code step.
     */
    public static Node addAudioPicture(Document doc, Node parentNode, ShapeProtos.Shape shape, Map presProps) {
        Map<String,String> attribs = new HashMap<>();
        
        Node picNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:pic", attribs);
        attribs.clear();
        
        // Adding Non Visual Picture Properties
        Node nvPicPrNode = XMLNodeUtil.addChildNode(doc, picNode, "p:nvPicPr", attribs);
        
        // Adding Non Visual Drawing Properties
        NonVisualDrawingPropsProtos.NonVisualDrawingProps nvDrawProps = shape.getNvOProps().getNvDProps();

        @SuppressWarnings("unchecked")

        Map<String,Integer> shapeIdMap = (Map<String, Integer>)presProps.get("shapeIdMap");
        // Maps the internal string drawing id to the numeric id used in the slide XML. If no
        // mapping exists, the id attribute is omitted.
        Integer shIdObj = shapeIdMap.get(nvDrawProps.getId());
        
        if (shIdObj != null) {
            int shapeId = shIdObj;
            attribs.put("id", String.valueOf(shapeId));
            presProps.put("shapeId", shapeId);
        }

        String name = "";
        if(nvDrawProps.hasName()){
            name = nvDrawProps.getName();
         }
        attribs.put("name", name);
        
        Node cNvPrNode = XMLNodeUtil.addChildNode(doc, nvPicPrNode, "p:cNvPr", attribs);
        attribs.clear();
        
        attribs.put("r:id", "");
        attribs.put("action", "ppaction://media");
        XMLNodeUtil.addChildNode(doc, cNvPrNode, "a:hlinkClick", attribs);
        attribs.clear();
        
        Node cNvPicPrNode = XMLNodeUtil.addChildNode(doc, nvPicPrNode, "p:cNvPicPr", attribs);
        
        // Assuming aspect ratio is kept as true
        attribs.put("noChangeAspect", "1");
        XMLNodeUtil.addChildNode(doc, cNvPicPrNode, "a:picLocks", attribs);
        attribs.clear();

        //Adding the non visual picture properties
        Node nvPrNode = XMLNodeUtil.addChildNode(doc, nvPicPrNode, "p:nvPr", attribs);   
        NonVisualPropsProtos.NonVisualProps.EmbedFile embed = shape.getNvOProps().getNvProps().getEmbed();
        // Adding embedded audio code
        PPTXConverterFactory.getInstance().getShapePropsExporter().addEmbeddedCode(doc, nvPrNode, embed, presProps);
        
        // Adding Blip Fill Properties
        Node blipFillNode = XMLNodeUtil.addChildNode(doc, picNode, "p:blipFill", attribs);
        
        // Context-relative path of the speaker icon. It is also the key under which
        // textureImagesMap remembers the exported part, so the image bytes are written to the zip
        // only once.
        String audioPicPath="/show/styles_4_0/images/audio.png";

        @SuppressWarnings("unchecked")
        Map<String,String> textureImagesMap = (Map<String,String>)presProps.get("textureImagesMap");
        String imageName = textureImagesMap.get(audioPicPath);
        String relId;

        // If the icon is already exported, its part is reused and only a relationship from the
        // current slide is looked up or added. Otherwise it is read from the application context
        // path and exported now.
        if (imageName != null) {
            relId = getImageRelId(imageName, presProps);
        } else {
            String imageUrl = AppResources.getProperty("app.contextPath") + audioPicPath;            
            String id = UUID.randomUUID().toString();
            relId = addStaticImage(imageUrl, id, presProps, textureImagesMap, audioPicPath);
        }
        attribs.put("r:embed", relId);
        XMLNodeUtil.addChildNode(doc, blipFillNode, "a:blip", attribs);
        attribs.clear();
        Node stretchNode = XMLNodeUtil.addChildNode(doc, blipFillNode, "a:stretch", attribs);
        XMLNodeUtil.addChildNode(doc, stretchNode, "a:fillRect", attribs);
        
        // Adding shape properties of the speaker
        Node spPrNode = XMLNodeUtil.addChildNode(doc, picNode, "p:spPr", attribs);
        addShapeTransforms(doc, spPrNode, shape.getProps().getTransform());
        attribs.put("prst", "rect");
        Node prstGeomNode = XMLNodeUtil.addChildNode(doc, spPrNode, "a:prstGeom", attribs);
        attribs.clear();
        XMLNodeUtil.addChildNode(doc, prstGeomNode, "a:avLst", attribs);
        
        return picNode;
    }

    /**
     * Copies a local image file into the zip as ppt/media/imageN.ext and registers a relationship
     * for it. N is the current size of "imageRelsMap" plus one; for example, two existing entries
     * give image3.png. The extension is recorded in "imgExtns", and picUrl is mapped to the part
     * name in textureImagesMap. Any failure is logged and null is returned instead of a
     * relationship id.
     */
    public static String addStaticImage(String imageUrl, String id, Map presProps, Map<String, String> textureImagesMap, String picUrl) {
        @SuppressWarnings("unchecked")
        Map<String,String> imageRelsMap = (Map<String,String>)presProps.get("imageRelsMap");
    
        @SuppressWarnings("unchecked")
        Set<String> imgExtns = (Set<String>)presProps.get("imgExtns");
        
        String relId = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imageUrl);
            String extn = imageUrl.substring(imageUrl.lastIndexOf(".") + 1);
            int j = imageRelsMap.size();
            j++;
            String imageName = "image" + j + "." + extn;
            String partName = "ppt/media/" + imageName;
            imgExtns.add(extn);

            ZipOutputStream out = (ZipOutputStream)presProps.get("zipout");
            out.putNextEntry(new ZipEntry(partName));
            
            byte[] barr = IOStreamUtils.getBytes(fis);
            out.write(barr, 0, barr.length);
            
            imageRelsMap.put(id, imageName);
            relId = addImageRel(partName, null, presProps);
            textureImagesMap.put(picUrl, partName);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while exporting static image : {0} ", new Object[] {IOUtil.getExceptionAsString(e)});
        }finally { 
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception while closing the stream :: {0}", new String[] {IOUtil.getExceptionAsString(ex)});
                }
            }
        }
        
        return relId;
    }

    /**
     * Takes the next id from the active counter and appends an image relationship to the matching
     * list. When "chartRelId" is present, the counter is "chartRelId" and the list is
     * "chartPicRels"; otherwise they are "slideRelId" and "slideRels". The incremented counter is
     * written back, so a counter at 4 yields "rId5" and is then 5. The target is made
     * slide-relative by replacing "ppt" with "..", as in ppt/media/image3.png becoming
     * ../media/image3.png.
     */
    public static String addImageRel(String imageName, String targetMode, Map presProps) {
        @SuppressWarnings("unchecked")
        List<RelationshipObject> slideRels = (List<RelationshipObject>)presProps.get("slideRels");
        int rid = (int)presProps.get("slideRelId");
        String relIdStr = "slideRelId";
        if (presProps.get("chartRelId") != null) {
            slideRels = (List<RelationshipObject>)presProps.get("chartPicRels");
            rid = (int)presProps.get("chartRelId");
            relIdStr = "chartRelId";            
        } 
        rid = rid + 1;
        String relId = "rId" + rid;
        presProps.put(relIdStr, rid);
        RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", imageName.replace("ppt", ".."));
        r.setId(relId);
        if(targetMode != null) {
        	r.setTargetMode(targetMode);
        }
        slideRels.add(r);
        return relId;
    }

    /**
     * Returns the id of an existing relationship in the active list that has the same relative
     * target, so one slide never gets two relationships to the same image. If none exists, it
     * falls through to addImageRel.
     */
    public static String getImageRelId(String imageName, Map presProps) {
        String imagePath = imageName.replace("ppt", "..");
        @SuppressWarnings("unchecked")
        List<RelationshipObject> slideRels = (List<RelationshipObject>)presProps.get("slideRels");
        if (presProps.get("chartRelId") != null) {
            slideRels = (List<RelationshipObject>)presProps.get("chartPicRels");
        }        
        for(RelationshipObject rel : slideRels) {
            String target = rel.getTarget();
            if(target != null && target.equals(imagePath)) {
                return rel.getId();
            }
        }       
        return addImageRel(imageName, null, presProps);
    }

    /**
     * Writes a:xfrm from the transform, converting pixel values with value * COORDINATE_FACTOR /
     * 96 and truncating to int. Children are appended in the order off, ext, chOff, chExt, which
     * is the sequence the DrawingML schema requires. a:xfrm is created lazily by each branch but
     * is always present when the method returns, because the rotation step creates it
     * unconditionally.
     */
    public static void addShapeTransforms(Document doc, Node spPrNode, TransformProtos.Transform xfrm) {
        Map<String,String> attribs = new HashMap<>();
        
        Node xfrmNode = null;
        if(xfrm.hasPos()) {
            PositionProtos.Position pos = xfrm.getPos();
            String l;
            // A missing left or top is written as 0, so an a:off element always has both x and y.
            if (pos.hasLeft()) {
                l = String.valueOf((int) (pos.getLeft() * PPTXConstants.COORDINATE_FACTOR / 96));
            } else {
                l = "0";
            }
            attribs.put("x", l);
            String t;
            if (pos.hasTop()) {
                t = String.valueOf((int) (pos.getTop() * PPTXConstants.COORDINATE_FACTOR / 96));
            } else {
                t = "0";
            }
            attribs.put("y", t);
            if(xfrmNode ==null) {
                xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, "a:xfrm", null);
            }
            XMLNodeUtil.addChildNode(doc, xfrmNode, "a:off", attribs);
        }
        attribs.clear();
        
        if(xfrm.hasDim()) {
            DimensionProtos.Dimension dim = xfrm.getDim();
            float w = dim.getWidth();
            float h = dim.getHeight();
            // Negative sizes are written as their absolute values, since extents cannot be
            // negative.
            if (w < 0) {
                w = w * -1;
            }
            if (h < 0) {
                h = h * -1;
            }
            attribs.put("cx", String.valueOf((int) (w * PPTXConstants.COORDINATE_FACTOR / 96)));
            attribs.put("cy", String.valueOf((int) (h * PPTXConstants.COORDINATE_FACTOR / 96)));
            if(xfrmNode ==null) {
                xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, "a:xfrm", null);
            }
            XMLNodeUtil.addChildNode(doc, xfrmNode, "a:ext", attribs);
            attribs.clear();
        }
        
        if (xfrm.hasChPos()) {
            PositionProtos.Position pos = xfrm.getChPos();
            String l = String.valueOf((int) (pos.getLeft() * PPTXConstants.COORDINATE_FACTOR / 96));
            attribs.put("x", l);
            String t = String.valueOf((int) (pos.getTop() * PPTXConstants.COORDINATE_FACTOR / 96));
            attribs.put("y", t);
    
            if (xfrmNode == null) {
                xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, "a:xfrm", null);
            }
            XMLNodeUtil.addChildNode(doc, xfrmNode, "a:chOff", attribs);
            attribs.clear();
         }
            
        // Child extents default to 1 and are replaced only when chDim is present.
        int ch_w = 1;
        int ch_h = 1;
    
        if (xfrm.hasChDim()) {
            DimensionProtos.Dimension dim = xfrm.getChDim();
            ch_w = (int) (dim.getWidth() * PPTXConstants.COORDINATE_FACTOR / 96);
            ch_h = (int) (dim.getHeight() * PPTXConstants.COORDINATE_FACTOR / 96);
            attribs.put("cx", String.valueOf(ch_w));
            attribs.put("cy", String.valueOf(ch_h));
    
            if (xfrmNode == null) {
                xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, "a:xfrm", null);
            }
            XMLNodeUtil.addChildNode(doc, xfrmNode, "a:chExt", attribs);
            attribs.clear();
        }
        
        String rotAngle = null;
        // rotAngle takes precedence over rotate; either one is scaled by ANGLE_FACTOR and rounded
        // before it becomes the rot attribute.
        if (xfrm.hasRotAngle()) {
            rotAngle = String.valueOf(Math.round(xfrm.getRotAngle()* PPTXConstants.ANGLE_FACTOR));
        } else if (xfrm.hasRotate()) {
            rotAngle = String.valueOf(Math.round(xfrm.getRotate() * PPTXConstants.ANGLE_FACTOR));
        }
        if (xfrmNode == null) {
            xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, "a:xfrm", null);
        }
        if (rotAngle != null) {
            XMLNodeUtil.addAttribute(doc, xfrmNode, "rot", rotAngle);

        }
        // Flip flags are written as "true" or "false" only when the field is set on the proto.
        if (xfrm.hasFliph()) {
            if (xfrmNode == null) {
                xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, "a:xfrm", null);
            }
            boolean boolVal = xfrm.getFliph();
            XMLNodeUtil.addAttribute(doc, xfrmNode, "flipH", String.valueOf(boolVal));
        }
        if (xfrm.hasFlipv()) {
            if (xfrmNode == null) {
                xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, "a:xfrm", null);
            }

            boolean boolVal = xfrm.getFlipv();
            XMLNodeUtil.addAttribute(doc, xfrmNode, "flipV", String.valueOf(boolVal));
        }
    
    }

    /**
     * Accepts audio only when the extension is in PPTXConstants.audioFormats and the detected
     * content type agrees. The stream is written into the document's import temp folder under
     * fileName. fileName must resolve strictly inside that folder; for example, "../x.mp3" is
     * refused before anything is written. Content detection then runs on the written file through
     * SecurityUtil.
     */
    public static boolean checkIfSupportedAudio(InputStream inputStream, String format, String fileName, Long docId) throws Exception {
        if (!PPTXConstants.audioFormats.contains(format)) {
            return false;
        }
        String tempFolder = ConversionUtil.createImportTempFolder(docId, true);
        String tmpFileName = tempFolder + File.separator + fileName;
        File file = new File(tmpFileName);
        if (!isInsideFolder(new File(tempFolder), file)) {
            logger.log(Level.INFO, "Audio file name resolves outside the temp folder :: format - {0}, fileName - {1}", new String[] {format, fileName});
            return false;
        }
        OutputStream outputStream = Files.newOutputStream(file.toPath());
        IOStreamUtils.write(inputStream, outputStream, false);
        String contentType = SecurityUtil.getMimeTypeUsingTika(file, fileName);
        
        if (PPTXConstants.audioContentTypes.contains(contentType)) {
            return true;
        }
        
        // Handling the case if the audio content type is not as expected then checking with m4a extension where the generic type comes as video/3gpp
        if ("video/3gpp".equals(contentType) && "m4a".equals(format)) {
            return true;
        }
        // If mp4 content is audio and it is not detected as audio format, then the conversion won't be performed as it cannot be distinguished
        else if (format.equals("mp4")) {
            return false;
        }

        logger.log(Level.INFO, "Unsupported audio found :: format - {0}, contentType - {1}, fileName - {2}", new String[] {format, contentType, fileName});
        // Removes the rejected temp file before returning false.
        ShowCommonUtil.deleteTempFolders(tmpFileName);
        return false;
    }

    /**
     * Video counterpart of checkIfSupportedAudio. It checks PPTXConstants.videoFormats and
     * videoContentTypes. A temp file that already exists under the same name is reused for
     * detection rather than overwritten.
     */
    public static boolean checkIfSupportedVideo(InputStream inputStream, String format, String fileName, Long docId) throws Exception {
        if (!PPTXConstants.videoFormats.contains(format)) {
            return false;
        }
        String tempFolder = ConversionUtil.createImportTempFolder(docId, true);
        String tmpFileName = tempFolder + File.separator + fileName;
        File file = new File(tmpFileName);
        if (!isInsideFolder(new File(tempFolder), file)) {
            logger.log(Level.INFO, "Video file name resolves outside the temp folder :: format - {0}, fileName - {1}", new String[] {format, fileName});
            return false;
        }
        if (!file.exists()) {
            OutputStream outputStream = Files.newOutputStream(file.toPath());
            IOStreamUtils.write(inputStream, outputStream, false);
        }
        String contentType = SecurityUtil.getMimeTypeUsingTika(file, fileName);

        if (PPTXConstants.videoContentTypes.contains(contentType)) {
            return true;
        }
        logger.log(Level.INFO, "Unsupported video found :: format - {0}, contentType - {1}, fileName - {2}", new String[] {format, contentType, fileName});
        ShowCommonUtil.deleteTempFolders(tmpFileName);
        return false;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. The folder itself does not count as inside; for example, an empty file name resolves
     * to the folder and is refused.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        Path base = folder.getCanonicalFile().toPath();
        Path target = file.getCanonicalFile().toPath();
        return target.startsWith(base) && !target.equals(base);
    }

    /**
     * True only when every level of the embed URL is set and the main domain is YOUTUBE_COM.
     */
    public static boolean isEmbedYouTubeVideo(NonVisualPropsProtos.NonVisualProps nvProps) {
        return nvProps.hasEmbed()
                && nvProps.getEmbed().hasEmbedObject()
                && nvProps.getEmbed().getEmbedObject().hasUrl()
                && nvProps.getEmbed().getEmbedObject().getUrl().getDomain().hasMain()
                && nvProps.getEmbed().getEmbedObject().getUrl().getDomain().getMain() == URLProtos.URL.DomainName.AllowedDomains.YOUTUBE_COM;
    }

    /**
     * A shape with non-visual props is a video only if it is a YouTube embed, and such a shape
     * never reaches the picture test. A picture with a MEDIA-type embed always counts as video.
     */
    public static boolean isVideoShapeObject(ShapeObjectProtos.ShapeObject.Builder shObj) {
        if (shObj.hasShape() && shObj.getShape().getNvOProps().hasNvProps()) {
            return isEmbedYouTubeVideo(shObj.getShape().getNvOProps().getNvProps());
        } else if (shObj.hasPicture()
                && shObj.getPicture().getNvOProps().hasNvProps()
                && shObj.getPicture().getNvOProps().getNvProps().hasEmbed()
                && shObj.getPicture().getNvOProps().getNvProps().getEmbed().getType() == NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbedType.MEDIA) {
            return true;
        }

        return false;
    }

    /**
     * Copies the picture's props and replaces the fill with a picture fill that shows the
     * picture's own value as a FRAME. The geometry is replaced with a plain RECT preset.
     */
    public static PropertiesProtos.Properties getYouTubeEmbedProps(PictureProtos.Picture.Builder pic) {
        PropertiesProtos.Properties.Builder props = pic.getProps().toBuilder().clone();
        FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.PICT);
        PictureFillProtos.PictureFill.Builder picFill = PictureFillProtos.PictureFill.newBuilder();
        picFill.setValue(pic.getValue());
        PictureFillProtos.PictureFill.PictureFillType.Builder pictureFillType = PictureFillProtos.PictureFill.PictureFillType.newBuilder();
        pictureFillType.setType(PictureFillProtos.PictureFill.PictureFillType.FillPictureAs.FRAME);
        picFill.setType(pictureFillType);
        fill.setPict(picFill);
        props.setFill(fill);

        ShapeGeometryProtos.ShapeGeometry.Builder geom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
        geom.setType(Fields.GeometryField.ShapeGeometryType.PRESET);
        PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();
        preset.setType(Fields.GeometryField.PresetShapeGeometry.RECT);
        geom.setPreset(preset);
        props.setGeom(geom);

        return props.build();
    }

    /**
     * Finds the first entry in "datalinks" whose field id matches, whose type is EXTERNAL and
     * whose value is a MATRIX. It stores that matrix under "dataFieldMatrix" and sets
     * "hasExternalField" to true. A matching id of any other type is skipped and the search
     * continues. With no list or no match, presProps is unchanged.
     */
    public static void addDataFieldMatrix(String dataFieldId, Map presProps) {
        @SuppressWarnings("unchecked")
        List<DataLinkProtos.DataLink> dataLinks = (presProps.get("datalinks") != null) ? (List<DataLinkProtos.DataLink>)presProps.get("datalinks") : null;
            if (dataLinks != null) {
                for (DataLinkProtos.DataLink dataLink : dataLinks) {
                    DataFieldProtos.DataField dataField = dataLink.getDataField();
                    String fieldId = dataField.getId();
                    if (fieldId.equals(dataFieldId)) {
                        DataFieldProtos.DataField.DataFieldType dataFieldType = dataField.getFieldType();
                        if (dataFieldType.equals(DataFieldProtos.DataField.DataFieldType.EXTERNAL)) {
                            CompositeValueProtos.CompositeValue dataFieldValue = dataField.getFieldValue();
                            if (dataFieldValue.getType().equals(Fields.CommonField.CompositeValueType.MATRIX)) {
                                presProps.put("dataFieldMatrix", dataFieldValue.getMatrix());
                                presProps.put("hasExternalField", true);
                                break;
                            }
                        }
                    }
                }
            }                            
    }

    /**
     * Flattens the matrix row by row using index C*i+j, so in a 2x2 matrix cell (1,0) is value 2.
     * Cells are joined with commas and no row separator; for example, [[a,b],[c,d]] gives
     * "a,b,c,d". A cell without a string, float or boolean value still gets its comma, leaving an
     * empty slot. String cells are cleaned of surrogate and non-printable characters and
     * emoji-escaped first.
     */
    public static String getMatrixAsString(CompositeValueProtos.CompositeValue.Matrix mat) {
        String matStr = "";
        int R = mat.getRow();
        int C = mat.getColumn();
        ValueProtos.Value val = null;
        
        for (int i = 0; i < R; i++) {
            for (int j = 0; j < C; j++) {
                val = mat.getValuesList().get((C*i)+j);
                if (val.hasStringValue()) {
                    String txt = val.getStringValue();
                    String temptxt = ConversionUtil.checkSurrogateCharacters(txt);
                    txt = ConversionUtil.filterNonPrintableCharacters(temptxt);
                    txt = EncodingUtil.escapeForEmoji(txt);
                    matStr = matStr.concat(txt);
                } else if (val.hasFloatValue()) {
                    matStr = matStr.concat(String.valueOf(val.getFloatValue()));
                } else if (val.hasBooleanValue()) {
                    matStr = matStr.concat(String.valueOf(val.getBooleanValue()));
                }
                if (!(i == R - 1 && j == C - 1)) {
                    matStr = matStr.concat(",");
                }
            }
        }
        return matStr;
    }

    /**
     * Adds the footer, slide-number and date placeholders the slide lacks, in that order, each
     * cloned from the default master through getMissingPlaceHolder. It runs only when
     * "footerDetails" is in presProps, and it removes that key at the end, so the same details are
     * applied once. Each of the hasFooter, hasSlideNum and hasDate flags must be present in the
     * map.
     */
    public static void populateFootersIfMissing(SlideProtos.Slide.Builder slide, Map presProps) {
        if(!presProps.containsKey("footerDetails")){
            return;
        }

        HashMap<String,Boolean> footerDetails = (HashMap <String,Boolean>)presProps.get("footerDetails");
        SlideTypeProtos.SlideType slideType =  slide.getData().getType();
        SlideProtos.Slide defaultMasterSlide = ConversionBuildUtil.defaultMasterProto.getSlide();
        
        // Adding footer text if not available
        if(!footerDetails.get("hasFooter")){
            ShapeObjectProtos.ShapeObject.Builder spObj = null;
            ShapeProtos.Shape.Builder sp = null;
            spObj = ShapeObjectProtos.ShapeObject.newBuilder();
            sp = getMissingPlaceHolder(slide,defaultMasterSlide, Fields.ShapeField.PlaceHolderType.FOOTER,slideType, presProps);
            spObj.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
            spObj.setShape(sp);
            slide.addShapes(spObj);
        }

        //Adding slide number if not available
        if(!footerDetails.get("hasSlideNum")){
            ShapeObjectProtos.ShapeObject.Builder spObj = null;
            ShapeProtos.Shape.Builder sp = null;
            spObj = ShapeObjectProtos.ShapeObject.newBuilder();
            sp = getMissingPlaceHolder(slide,defaultMasterSlide, Fields.ShapeField.PlaceHolderType.SLIDENUM,slideType, presProps);
            spObj.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
            spObj.setShape(sp);
            slide.addShapes(spObj);
        }

        //Adding date if not available
        if(!footerDetails.get("hasDate")){
            ShapeObjectProtos.ShapeObject.Builder spObj = null;
            ShapeProtos.Shape.Builder sp = null;
            spObj = ShapeObjectProtos.ShapeObject.newBuilder();
            sp = getMissingPlaceHolder(slide,defaultMasterSlide, Fields.ShapeField.PlaceHolderType.DATETIME,slideType, presProps);
            spObj.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
            spObj.setShape(sp);
            slide.addShapes(spObj);
        }

        presProps.remove("footerDetails");
    }

    /**
     * Sets the writing mode when the value maps to one. For VERTICAL it also sets the rotation
     * that PPTXConstants derives from the same value. An unknown value leaves the builder
     * unchanged.
     */
    public static TextBoxPropsProtos.TextBoxProps.Builder setTextWritingMode(String value,TextBoxPropsProtos.TextBoxProps.Builder textBoxProp){
        TextBoxPropsProtos.TextBoxProps.TextWritingMode writingMode =  PPTXConstants.getVerticalTextType(value);
        if (writingMode != null) {
            textBoxProp.setWritingMode(writingMode);
            if(writingMode == TextBoxPropsProtos.TextBoxProps.TextWritingMode.VERTICAL){
                textBoxProp.setRotate(PPTXConstants.getVerticalTextRotate(value));
            }    
        }
        return textBoxProp;
    }

    /**
     * Reverse of setTextWritingMode for export. STACK gives wordArtVert, or wordArtVertRtl when
     * the direction is right-to-left. VERTICAL gives vert, vert270 at rotation 270, or
     * mongolianVert at rotation 90 with left-to-right direction. HORIZONTAL and
     * DEFAULT_WRITING_MODE give horz. Null is returned when no mode is set.
     */
    public static String getTextWritingModeValue(TextBoxPropsProtos.TextBoxProps textBoxProps) {
        String value = null;
        if(textBoxProps.hasWritingMode()){
            TextBoxPropsProtos.TextBoxProps.TextWritingMode writingMode = textBoxProps.getWritingMode();
            switch(writingMode){
                case STACK:
                    value = "wordArtVert";
                    if(textBoxProps.hasDirection() && textBoxProps.getDirection() == TextBoxPropsProtos.TextBoxProps.TextDirection.RIGHT_TO_LEFT){
                        value = "wordArtVertRtl";
                    }
                    break;

                case VERTICAL:
                    value = "vert";
                    if(textBoxProps.hasRotate()){
                        if(textBoxProps.getRotate() == 270f){
                            value = "vert270";
                        }else if(textBoxProps.getRotate() == 90f && textBoxProps.hasDirection() && textBoxProps.getDirection() == TextBoxPropsProtos.TextBoxProps.TextDirection.LEFT_TO_RIGHT){
                            value = "mongolianVert";
                        }
                    }
                    break;

                case HORIZONTAL:
                case DEFAULT_WRITING_MODE:
                    value = "horz";
                    break;

                default:
                    break;        
            }
        }  
          
        return value;
    }
    
    /**
     * Clones the first shape of the given placeholder type from the default master, gives it new
     * non-visual props from getNvSpPropsForShape and adapts it to the target slide. On a layout,
     * the props and text box props are emptied and the first list style becomes a level-1 style,
     * so the layout inherits from the master. On a master, the shape is re-fitted for portrait
     * pages and then scaled from the 960x540 default to the page size stored under
     * "docSlideSetup".
     */
    private static ShapeProtos.Shape.Builder getMissingPlaceHolder(SlideProtos.Slide.Builder slide,SlideProtos.Slide defaultMasterSlide,Fields.ShapeField.PlaceHolderType phType, SlideTypeProtos.SlideType sldType, Map presProps){

        List<ShapeObjectProtos.ShapeObject> shapeList = defaultMasterSlide.getShapesList();
        ShapeProtos.Shape.Builder sp = null;
        for (ShapeObjectProtos.ShapeObject spObj : shapeList) {
            ShapeProtos.Shape shape = spObj.getShape();
            PlaceHolderProtos.PlaceHolder ph = shape.getNvOProps().getNvProps().getPlaceHolder();

            if(ph.getType() != phType){
                continue;
            }

            sp = shape.toBuilder().clone();

            // Copies the master's text body onto the clone if the clone has none.
            if(!sp.hasTextBody()){
                sp.setTextBody(shape.getTextBody());
            }

            break;
        }

        if(sp != null){
            NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvOProps = getNvSpPropsForShape(sldType, phType, presProps);
            sp.setNvOProps(nvOProps);
        }

        if(sldType == SlideTypeProtos.SlideType.LAYOUT){
            if(sp.hasProps()){
                sp.setProps(PropertiesProtos.Properties.newBuilder());
            }
            if(sp.hasTextBody()){
                TextBodyProtos.TextBody.Builder txBody = sp.getTextBody().toBuilder().clone();
                ParaStyleProtos.ParaStyle.Builder ps = ParaStyleProtos.ParaStyle.newBuilder();
                ps.setLevel(1);
                // Replaces the existing list style at index 0, so the master text body must
                // already have at least one list style.
                txBody.setListStyles(0, ps);
                txBody.setProps(TextBoxPropsProtos.TextBoxProps.newBuilder());
                sp.setTextBody(txBody);
            }
        }

        if(sldType == SlideTypeProtos.SlideType.MASTER){

            PageSetupProtos.PageSetup slideSetup = slide.getSlideSetup();
            if(slideSetup.getOrient().equals(PageSetupProtos.PageSetup.PageOrientation.PORTRAIT)){
                PropertiesProtos.Properties.Builder props = getShapePropsForPortraitMode(slide,defaultMasterSlide,sp);
                sp.setProps(props); 
            }

            PageSetupProtos.PageSetup newPageSetup = (PageSetupProtos.PageSetup) presProps.get("docSlideSetup");
            PageSizeProtos.PageSize newPageSize = newPageSetup.getSize();
            float defaultHeight = 540f;
            float defaultWidth = 960f; 

            // Scales the shape from the fixed 960x540 default page to the document's page size.
            ConversionUtil.transform(sp, newPageSize.getWidth(), newPageSize.getHeight(), defaultHeight, defaultWidth);
        }
    
        return sp;
    }

    /**
     * Rescales the shape's position and size from the slide's page size to the default master's
     * page size, axis by axis. For example, a width of 100 on a 540-wide slide with a 960-wide
     * master becomes 100*960/540 = about 177.8. The returned Properties carries only this
     * transform.
     */
    private static PropertiesProtos.Properties.Builder getShapePropsForPortraitMode(SlideProtos.Slide.Builder slide, SlideProtos.Slide masterSlide, ShapeProtos.Shape.Builder shape){
        PropertiesProtos.Properties.Builder props =  PropertiesProtos.Properties.newBuilder();
        //Page setup
        PageSetupProtos.PageSetup slideSetup = slide.getSlideSetup();
        PageSizeProtos.PageSize size = slideSetup.getSize();
        float slideWidth = size.getWidth();
        float slideHeight = size.getHeight();

        PageSetupProtos.PageSetup masterSlideSetup = masterSlide.getSlideSetup();
        PageSizeProtos.PageSize newSize = masterSlideSetup.getSize();
        float newSlideWidth = newSize.getWidth();
        float newSlideHeight = newSize.getHeight();
        
        //Existing transform values
        TransformProtos.Transform transform = shape.getProps().getTransform();

        DimensionProtos.Dimension dim = transform.getDim();
        PositionProtos.Position pos = transform.getPos();

        float width = dim.getWidth();
        float height = dim.getHeight();
        float left = pos.getLeft();
        float top = pos.getTop();
        float rotate = transform.getRotate();

        //New expected transform values
        //for rotated shapes the width and height are scaled against the interchanged slide dimensions.

        float newWidth = (width * newSlideWidth)/slideWidth;
        float newHeight = (height * newSlideHeight)/slideHeight;
        float newLeft = (left * newSlideWidth)/slideWidth;
        float newTop = (top * newSlideHeight)/slideHeight;

        // Shapes rotated by roughly a quarter turn (45 to 135 or 225 to 315 degrees) show their
        // width along the vertical axis. So width is scaled with the height ratio and height with
        // the width ratio. Left and top are then moved by half the size change, which keeps the
        // box centred where the unrotated scaling would place it.
        if((rotate >= 45f && rotate < 135f)|| (rotate >= 225f && rotate < 315f)){
            float actualWidth = newWidth;
            float actualHeight = newHeight;
            newWidth = (width * newSlideHeight)/slideHeight;
            newHeight = (height * newSlideWidth)/slideWidth;

            float valH = (newHeight - actualHeight)/2;
            float valW = (newWidth - actualWidth)/2;

            newLeft =  ((left * newSlideWidth)/slideWidth) - valW;         
            newTop = ((top * newSlideHeight)/slideHeight) - valH;
        }

        DimensionProtos.Dimension.Builder dimbuilder = dim.toBuilder();
        PositionProtos.Position.Builder posbuilder = pos.toBuilder();
        TransformProtos.Transform.Builder transformbuilder = transform.toBuilder();

        dimbuilder.setWidth(newWidth);
        dimbuilder.setHeight(newHeight);

        posbuilder.setLeft(newLeft);
        posbuilder.setTop(newTop); 

        transformbuilder.setDim(dimbuilder);
        transformbuilder.setPos(posbuilder);
        props.setTransform(transformbuilder);

        return props;
    }

}
