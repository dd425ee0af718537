/*
 * Converts the theme XML of a PPTX package into theme protobuf builders. importTheme reads the
 * theme name and walks themeElements through populateThemeElements. importThemeSupercede applies
 * the same scheme dispatch directly to an override node's children. Both send clrScheme,
 * fontScheme and fmtScheme elements to getColorScheme, getFontScheme and getFormatScheme, which
 * hand the actual color, font, fill, stroke and shape parsing to importers obtained from
 * PPTXImportFactory. The presProps map is shared state across all of these: its "themeImport"
 * value decides whether schemes are flagged modified, "themeColorMap" collects raw color builders
 * per theme name, and "themeFonts" collects font family names.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.ColorMapProtos.ColorMap;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.FontProtos.Font;
import com.zoho.shapes.StrokeProtos.Stroke;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import com.zoho.theme.ColorSchemeProtos.ColorScheme;
import com.zoho.theme.ColorSchemeProtos.ColorScheme.ColorStyle;
import com.zoho.theme.FillSchemeProtos.FillScheme;
import com.zoho.theme.FontSchemeProtos.FontScheme;
import com.zoho.theme.StrokeSchemeProtos.StrokeScheme;
import com.zoho.theme.ThemeDefaultProtos.ThemeDefault;
import com.zoho.theme.ThemeDefaultProtos.ThemeDefault.ObjectDefaults;
import com.zoho.theme.ThemeInfoProtos.ThemeInfo;
import com.zoho.theme.ThemeProtos.Theme;
import com.zoho.theme.ThemeSupercedeProtos.ThemeSupercede;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXThemeImporter {
    /**
     * Compiles the fill XPath once so that every getFillStyleList call can reuse it; if creating
     * or compiling fails, the exception is only logged at INFO and fillNodeExpr stays null.
     */
    public PPTXThemeImporter() {
        try {
            xpath = XMLNodeUtil.getXPath();
            fillNodeExpr = xpath.compile(fillNodePath);
        } catch(Exception e) {
            logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
        }
    }
    /**
     * Dispatches on each child's local name and ignores any other child. Fill, stroke and
     * background-fill schemes are set only when getFormatScheme put that key, so an fmtScheme
     * without bgFillStyleLst leaves the background fill scheme unset.
     */
    public ThemeSupercede.Builder importThemeSupercede(Node themeNode, Map presProps) throws Exception {
        ThemeSupercede.Builder themeOvr = ThemeSupercede.newBuilder();
        NodeList chNodes = themeNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if(nodeName.equals("clrScheme")) {
                ColorScheme.Builder clrScheme = getColorScheme(chNode,presProps);
                themeOvr.setColorScheme(clrScheme);
            } else if(nodeName.equals("fontScheme")) {
                FontScheme.Builder fontScheme = getFontScheme(chNode,presProps);
                themeOvr.setFontScheme(fontScheme);
            } else if(nodeName.equals("fmtScheme")) {
                HashMap schemes = getFormatScheme(chNode,presProps);
                FillScheme.Builder fillScheme = (FillScheme.Builder)schemes.get("fill");
                if(fillScheme != null) {
                    themeOvr.setFillScheme(fillScheme);
                }
                StrokeScheme.Builder strokeScheme = (StrokeScheme.Builder)schemes.get("stroke");
                if(strokeScheme != null) {
                    themeOvr.setStrokeScheme(strokeScheme);
                }
                FillScheme.Builder bgFillScheme = (FillScheme.Builder)schemes.get("bgFill");
                if(bgFillScheme != null) {
                    themeOvr.setBgFillScheme(bgFillScheme);
                }
            }
        }
        return themeOvr;
    }

    /**
     * The clrMap argument is attached to the defaults on both paths: when an objectDefaults child
     * exists, and in the fallback below. A theme element without a name attribute gets the name
     * "Theme".
     */
    public ThemeInfo.Builder importTheme(String masterPartName, Node themeNode, ColorMap.Builder clrMap,Map presProps) throws Exception {
        ThemeInfo.Builder themeInfo = ThemeInfo.newBuilder();
        Theme.Builder theme = Theme.newBuilder();
        NamedNodeMap map = themeNode.getAttributes();
        Node attrNode = map.getNamedItem("name");
        if(attrNode != null) {
            String themeName = attrNode.getNodeValue();
            theme.setName(themeName);
        } else {
            theme.setName("Theme");                
        }
        NodeList chNodes = themeNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if(nodeName.equals("themeElements")) {
                populateThemeElements(theme,chNode,presProps);
            } else if(nodeName.equals("objectDefaults")) {
                ThemeDefault.Builder themeDef = getThemeObjectDefaults(chNode,presProps);
                themeDef.setColorMap(clrMap);
                themeInfo.setDefaultValues(themeDef);
            } else if(nodeName.equals("extraClrSchemeLst")) {
                populateColorSchemeList(theme,chNode);
            }
        }
        // Gives themes without objectDefaults the same bg 0, fill 0 and stroke 1 values that
        // getThemeObjectDefaults sets, so the returned ThemeInfo carries default values and the
        // color map in either case.
        if(!themeInfo.hasDefaultValues()) {
            ThemeDefault.Builder themeDef = ThemeDefault.newBuilder();
            themeDef.setBg(0);
            themeDef.setFill(0);
            themeDef.setStroke(1);
            themeDef.setColorMap(clrMap);
            themeInfo.setDefaultValues(themeDef);
        }
        themeInfo.setTheme(theme);
        return themeInfo;
    }

    /**
     * Because each scheme is set rather than appended, a second clrScheme, fontScheme or fmtScheme
     * child replaces the one found earlier.
     */
    private void populateThemeElements(Theme.Builder theme, Node themeElementsNode, Map presProps) throws Exception {
        NodeList chNodes = themeElementsNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if(nodeName.equals("clrScheme")) {
                ColorScheme.Builder clrScheme = getColorScheme(chNode,presProps);
                theme.setColorScheme(clrScheme);
            } else if(nodeName.equals("fontScheme")) {
                FontScheme.Builder fontScheme = getFontScheme(chNode,presProps);
                theme.setFontScheme(fontScheme);
            } else if(nodeName.equals("fmtScheme")) {
                HashMap schemes = getFormatScheme(chNode,presProps);
                FillScheme.Builder fillScheme = (FillScheme.Builder)schemes.get("fill");
                if(fillScheme != null) {
                    theme.setFillScheme(fillScheme);
                }
                StrokeScheme.Builder strokeScheme = (StrokeScheme.Builder)schemes.get("stroke");
                if(strokeScheme != null) {
                    theme.setStrokeScheme(strokeScheme);
                }
                FillScheme.Builder bgFillScheme = (FillScheme.Builder)schemes.get("bgFill");
                if(bgFillScheme != null) {
                    theme.setBgFillScheme(bgFillScheme);
                }
            }
        }
    }

    /**
     * Each call generates a new random UUID for the scheme id. presProps must contain
     * "themeImport", because equals is called on its value; only the string "false" marks the
     * scheme modified.
     */
    private ColorScheme.Builder getColorScheme(Node clrsSchemeNode,Map presProps) throws Exception {
        ColorScheme.Builder clrScheme = ColorScheme.newBuilder();
        clrScheme.setId(UUID.randomUUID().toString());
        if(presProps.get("themeImport").equals("false"))
            clrScheme.setModified(true);
        String clrThemeName = null;
        NamedNodeMap map = clrsSchemeNode.getAttributes();
        Node attrNode = map.getNamedItem("name");
        if(attrNode != null) {
            clrThemeName = attrNode.getNodeValue();
            if(clrThemeName != null) {
                clrScheme.setName(clrThemeName);
            }
        }
        // Each slot child's first child is the concrete color element that gets passed to the
        // color importer, for example the sysClr inside dk1. Every child name is also recorded in
        // clrMap, even when it matches none of the twelve slots below. Only the RGB list of each
        // color is copied into the style.
        ColorStyle.Builder clrStyle = ColorStyle.newBuilder();
        NodeList chNodes = clrsSchemeNode.getChildNodes();
        int len = chNodes.getLength();
        Map<String, ColorProtos.Color.Builder> clrMap = new HashMap<>();
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(chNode.getFirstChild(),presProps);
            clrMap.put(nodeName, color);
            if(nodeName.equals("dk1")) {
                clrStyle.addAllDark1(color.getRgbList());
            } else if(nodeName.equals("lt1")) {
                clrStyle.addAllLight1(color.getRgbList());
            } else if(nodeName.equals("dk2")) {
                clrStyle.addAllDark2(color.getRgbList());
            } else if(nodeName.equals("lt2")) {
                clrStyle.addAllLight2(color.getRgbList());
            } else if(nodeName.equals("accent1")) {
                clrStyle.addAllAccent1(color.getRgbList());
            } else if(nodeName.equals("accent2")) {
                clrStyle.addAllAccent2(color.getRgbList());
            } else if(nodeName.equals("accent3")) {
                clrStyle.addAllAccent3(color.getRgbList());
            } else if(nodeName.equals("accent4")) {
                clrStyle.addAllAccent4(color.getRgbList());
            } else if(nodeName.equals("accent5")) {
                clrStyle.addAllAccent5(color.getRgbList());
            } else if(nodeName.equals("accent6")) {
                clrStyle.addAllAccent6(color.getRgbList());
            } else if(nodeName.equals("hlink")) {
                clrStyle.addAllHlink(color.getRgbList());
            } else if(nodeName.equals("folHlink")) {
                clrStyle.addAllFollowhlink(color.getRgbList());
            }
        }
        // presProps must already hold a "themeColorMap" map. The raw color builders are stored
        // under the current "themeName", so a later color scheme parsed with the same themeName
        // replaces the earlier entry.
        Map<String,Map<String, ColorProtos.Color.Builder>> themeClrMap = (Map)presProps.get("themeColorMap");
        String themeName = (String)presProps.get("themeName");
        themeClrMap.put(themeName,clrMap);
        presProps.put("themeColorMap",themeClrMap);
        clrScheme.setColorStyle(clrStyle);
        return clrScheme;
    }

    /**
     * majorFont and minorFont both feed getFontList on the same builder, so the latin list holds
     * entries in document order. For example, with major latin first and minor latin second, index
     * 0 is the major font and index 1 the minor font.
     */
    private FontScheme.Builder getFontScheme(Node fontSchemeNode, Map presProps) {
        FontScheme.Builder fontScheme = FontScheme.newBuilder();
        fontScheme.setId(UUID.randomUUID().toString());
        if(presProps.get("themeImport").equals("false"))
            fontScheme.setModified(true);
        NamedNodeMap map = fontSchemeNode.getAttributes();
        Node attrNode = map.getNamedItem("name");
        if(attrNode != null) {
            String fontThemeName = attrNode.getNodeValue();
            if(fontThemeName != null) {
                fontScheme.setName(fontThemeName);
            }
        }
        NodeList chNodes = fontSchemeNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if(nodeName.equals("majorFont")) {
                getFontList(fontScheme, chNode,presProps);
            } else if(nodeName.equals("minorFont")) {
                getFontList(fontScheme, chNode,presProps);
            }
        }
        return fontScheme;
    }

    /**
     * Only latin fonts are added to the scheme. Font family names from latin, ea and cs entries
     * are added to the "themeFonts" set in presProps, which must already exist; because it is a
     * Set, a repeated name is kept once.
     */
    private void getFontList(FontScheme.Builder fontScheme, Node fontNode,Map presProps) {
        Set<String> webFonts = (Set)presProps.get("webFonts");
        Set<String> themeFonts = (Set)presProps.get("themeFonts");
        NodeList chNodes = fontNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if(nodeName.equals("latin")) {
                Font.Builder font = PPTXImportFactory.getInstance().getFontImporter().getFontFamilyProp(chNode,presProps);
                if(font.hasFontFamily())
                    themeFonts.add(font.getFontFamily().getName());
                fontScheme.addLatin(font);
            } else if(nodeName.equals("ea")) {
                Font.Builder font = PPTXImportFactory.getInstance().getFontImporter().getFontFamilyProp(chNode,presProps);
                if(font.hasFontFamily())
                    themeFonts.add(font.getFontFamily().getName());
                themeFonts.add(font.getFontFamily().getName());
            } else if(nodeName.equals("cs")) {
                Font.Builder font = PPTXImportFactory.getInstance().getFontImporter().getFontFamilyProp(chNode,presProps);
                if(font.hasFontFamily())
                    themeFonts.add(font.getFontFamily().getName());
                themeFonts.add(font.getFontFamily().getName());
            }
        }
    }

    /**
     * Returns a map whose keys "fill", "stroke" and "bgFill" are present only when the matching
     * list element was found. When the fmtScheme has a name attribute, that name is copied onto
     * each scheme built here.
     */
    private HashMap getFormatScheme( Node formatSchemeNode, Map presProps) throws Exception {
        HashMap schemes = new HashMap();
        NamedNodeMap map = formatSchemeNode.getAttributes();
        Node attrNode = map.getNamedItem("name");
        String formatThemeName = null;
        if(attrNode != null) {
            formatThemeName = attrNode.getNodeValue();                
        }
        NodeList chNodes = formatSchemeNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if(nodeName.equals("fillStyleLst")) {
                FillScheme.Builder fillScheme = getFillStyleList(chNode,presProps);
                if(formatThemeName != null)
                    fillScheme.setName(formatThemeName);
                schemes.put("fill", fillScheme);
            } else if(nodeName.equals("lnStyleLst")) {
                StrokeScheme.Builder strokeScheme = getStrokeStyleList(chNode,presProps);
                if(formatThemeName != null)
                    strokeScheme.setName(formatThemeName);
                schemes.put("stroke", strokeScheme);
            } else if(nodeName.equals("effectStyleLst")) {
                getEffectStyleList(chNode);
            } else if(nodeName.equals("bgFillStyleLst")) {
                FillScheme.Builder fillScheme = getFillStyleList(chNode,presProps);
                if(formatThemeName != null)
                    fillScheme.setName(formatThemeName);
                schemes.put("bgFill", fillScheme);
            }
        }
        return schemes;
    }

    /**
     * The precompiled XPath keeps only child elements whose qualified name contains the
     * case-sensitive text "Fill", such as solidFill or gradFill, and skips other children. Fills
     * are added in the order the expression returns them, so positions in the list follow the
     * style list.
     */
    private FillScheme.Builder getFillStyleList(Node fillStyleLstNode,Map presProps) throws Exception {
        FillScheme.Builder fillScheme = FillScheme.newBuilder();
        fillScheme.setId(UUID.randomUUID().toString());
        if(presProps.get("themeImport").equals("false"))
            fillScheme.setModified(true);
        NodeList fillNodeList = (NodeList)fillNodeExpr.evaluate(fillStyleLstNode,XPathConstants.NODESET);
        int fillLen = fillNodeList.getLength();
        for(int j = 0; j < fillLen; j++) {
            Node fillNode = fillNodeList.item(j);
            Fill.Builder fill = PPTXImportFactory.getInstance().getFillImporter().getFill(fillNode,presProps);
            fillScheme.addFill(fill);
        }
        return fillScheme;
    }

    /**
     * Unlike fills, no name filtering is applied here: every child node is passed to the stroke
     * importer and appended in order.
     */
    private StrokeScheme.Builder getStrokeStyleList(Node lnStyleLstNode,Map presProps) throws Exception {
        StrokeScheme.Builder strokeScheme = StrokeScheme.newBuilder();
        strokeScheme.setId(UUID.randomUUID().toString());
        if(presProps.get("themeImport").equals("false"))
            strokeScheme.setModified(true);
        NodeList chNodes = lnStyleLstNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            Stroke.Builder val = PPTXImportFactory.getInstance().getStrokeImporter().getStrokeProp(chNode,presProps);
            strokeScheme.addStroke(val);
        }
        return strokeScheme;
    }
    private void getEffectStyleList(Node effectStyleLstNode) throws Exception {

    }

    /**
     * An spDef child becomes the shape defaults and an lnDef child the line defaults. The bg, fill
     * and stroke indices are fixed at 0, 0 and 1 regardless of the XML contents.
     */
    private ThemeDefault.Builder getThemeObjectDefaults(Node objDefNode, Map presProps) throws Exception {
        ThemeDefault.Builder themeDef = ThemeDefault.newBuilder();
        NodeList chNodes = objDefNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if(nodeName.equals("spDef")) {
                ObjectDefaults.Builder spDef = getShapeDefaults(chNode,presProps);
                themeDef.setShape(spDef);
            } else if(nodeName.equals("txDef")) {
                ObjectDefaults.Builder txDef = getShapeDefaults(chNode,presProps);
            } else if(nodeName.equals("lnDef")) {
                ObjectDefaults.Builder lnDef = getShapeDefaults(chNode,presProps);
                themeDef.setLine(lnDef);
            }
        }
        themeDef.setBg(0);
        themeDef.setFill(0);
        themeDef.setStroke(1);
        return themeDef;
    }

    /**
     * The spPr child supplies the shape properties and the style child supplies the theme
     * reference. A later child of the same name overwrites the earlier value.
     */
    private ObjectDefaults.Builder getShapeDefaults(Node spDefNode,Map presProps) throws Exception {
        TextBody.Builder txBody = TextBody.newBuilder();
        boolean addTextBody = false;
        ObjectDefaults.Builder spDef = ObjectDefaults.newBuilder();
        NodeList chNodes = spDefNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if(nodeName.equals("bodyPr")) {
                TextBoxProps.Builder txBoxProps = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBodyProps(chNode);
                if(txBoxProps != null) {
                    txBody.setProps(txBoxProps);
                    addTextBody = true;
                }
            } else if(nodeName.equals("lstStyle")) {
                addTextBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().populateListStyleProp(txBody,chNode,presProps);
            } else if(nodeName.equals("spPr")) {
                spDef.setProps(PPTXImportFactory.getInstance().getShapePropsImporter().getShapeProp(chNode,presProps));
            } else if(nodeName.equals("style")) {
                spDef.setThemeRef(PPTXImportFactory.getInstance().getShapeImporter().getShapeThemeRef(chNode,presProps));
            }
        }
        return spDef;
    }

    private void populateColorSchemeList( Theme.Builder theme, Node extraClrSchemeLstNode) throws Exception {

    }

    XPath xpath = null;
    String fillNodePath = "./*[contains(name(), 'Fill')]"; // child elements whose name contains "Fill"
    /**
     * Built from fillNodePath in the constructor and shared by every getFillStyleList call on this
     * instance.
     */
    XPathExpression fillNodeExpr = null;

    public static Logger logger = Logger.getLogger(PPTXThemeImporter.class.getName());
}
