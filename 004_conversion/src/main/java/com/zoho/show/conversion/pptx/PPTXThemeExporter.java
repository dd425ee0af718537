/*
 * Writes a presentation theme from the protobuf ThemeInfo model into a DrawingML theme element:
 * object defaults, color scheme, font scheme and format scheme. The format scheme holds fill,
 * line, effect and background fill lists. Most content is delegated to exporters obtained from
 * PPTXConverterFactory. All of these share the caller's presProps map, which carries state both
 * ways. Some values are read from it (themeColors, webFonts), some are left in it for later steps
 * (themeBgIndex, majorFont, minorFont and others), and some exist only for the duration of a call
 * (runIndex, slideRels). exportThemeSupercede writes the same scheme parts into a theme override,
 * but only those parts the model actually has.
 */
package com.zoho.show.conversion.pptx;

import com.adventnet.zoho.show.server.util.ColorUtils;
import com.zoho.common.FontFamilyProtos;
import com.zoho.common.HorizontalAlignTypeProtos;
import com.zoho.common.VerticalAlignTypeProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.FontProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import com.zoho.theme.ColorSchemeProtos;
import com.zoho.theme.FillSchemeProtos;
import com.zoho.theme.FontSchemeProtos;
import com.zoho.theme.StrokeSchemeProtos;
import com.zoho.theme.ThemeDefaultProtos;
import com.zoho.theme.ThemeInfoProtos;
import com.zoho.theme.ThemeProtos;
import com.zoho.theme.ThemeSupercedeProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXThemeExporter {
    public static Logger logger = Logger.getLogger(PPTXThemeExporter.class.getName());

    /**
     * Entry point for a full theme. It sets the theme's name attribute, builds the content through
     * addTheme and returns the relationship list collected during that export.
     */
    public List<RelationshipObject> exportTheme(Document doc, Node themeNode, ThemeInfoProtos.ThemeInfo themeInfo, Map presProps) throws Exception {
        ThemeProtos.Theme theme = themeInfo.getTheme();
        String name = theme.getName();
        XMLNodeUtil.addAttribute(doc, themeNode, "name", name);
        List<RelationshipObject> slideRels = addTheme(doc, themeNode, themeInfo, presProps);
        presProps.put("slideRels", slideRels);
        // Resets the relationship counter after addTheme has removed it. The reset value of 0
        // stays in presProps for whatever runs next, but the slideRels list does not.
        presProps.put("slideRelId", new Integer(0));

        presProps.remove("slideRels");
        return slideRels;
    }


    /**
     * The bg, fill and stroke indexes are left in presProps and are not removed here, so later
     * exports can read them. The shape default is written before the line default.
     */
    private void addDefaultObjects(Document doc, Node objDefNode, ThemeDefaultProtos.ThemeDefault themeDef, Map presProps) throws Exception {
        presProps.put("themeBgIndex", themeDef.getBg());
        presProps.put("themeFillIndex", themeDef.getFill());
        presProps.put("themeStrokeIndex", themeDef.getStroke());

        if (themeDef.hasShape()) {
            addDefaultShape(doc, objDefNode, themeDef.getShape(), "a:spDef", presProps);
        }

        if (themeDef.hasLine()) {
            addDefaultShape(doc, objDefNode, themeDef.getLine(), "a:lnDef", presProps);
        }
    }

    // This method also used to export line, hence ThemeDefault.objectDefaults is used
    private void addDefaultShape(Document doc, Node objDefNode, ThemeDefaultProtos.ThemeDefault.ObjectDefaults spDef, String tagName, Map presProps) throws Exception {
        // The element is created even when spDef has no props, so spPr, the text body and the
        // style all land under the tagName element (a:spDef or a:lnDef).
        Node spDefNode = XMLNodeUtil.addChildNode(doc, objDefNode, tagName, null);

        if (spDef.hasProps()) {
            // Passed as false so that addShapeProps is told not to add a preset shape for a theme
            // default.
            boolean addPreset = false;
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, spDefNode, spDef.getProps(), addPreset, "a:spPr", presProps);
        } else {
            // Without props, an empty a:spPr is still written so that the default element keeps
            // its spPr child.
            XMLNodeUtil.addChildNode(doc, spDefNode, "a:spPr", null);
        }

        // For export default textbox properties, preparing default text body and adding into existing method.
        Integer[] runIndex = new Integer[3];
        // A three-slot array with every slot null is placed in presProps for addTextBodyProperties
        // to use. It is removed again at the end of this method, so it never leaks to other
        // exports.
        presProps.put("runIndex", runIndex);
        TextBodyProtos.TextBody txBody = getTextBody();
        boolean addEndParaRunProps = false;
        // The text body is synthetic (see getTextBody), so the exported defaults always say middle
        // vertical and centered horizontal text. The shape's own props are passed along with it.
        PPTXConverterFactory.getInstance().getShapeExporter().addTextBodyProperties(doc, spDefNode, txBody, spDef.getProps(), addEndParaRunProps, presProps);

        // If fillRef or StrokeRef or FontRef is available only, the style node will be exported.
        if (spDef.hasThemeRef() && (spDef.getThemeRef().hasFillRef() || spDef.getThemeRef().hasStrokeRef() || spDef.getThemeRef().hasFontRef())) {
            // A themeRef that has none of the three references produces no a:style element at all.
            PPTXConverterFactory.getInstance().getShapeExporter().addStyleProps(doc, spDefNode, spDef.getThemeRef(), "a:style", presProps);
        }
        presProps.remove("runIndex");
    }

    /**
     * Builds a text body whose box props have only a middle vertical alignment, with a single list
     * style that has only a center horizontal alignment.
     */
    private TextBodyProtos.TextBody getTextBody() {
        TextBodyProtos.TextBody.Builder builder = TextBodyProtos.TextBody.newBuilder();
        TextBoxPropsProtos.TextBoxProps.Builder txBoxProps = TextBoxPropsProtos.TextBoxProps.newBuilder();
        VerticalAlignTypeProtos.VerticalAlignType valign = VerticalAlignTypeProtos.VerticalAlignType.MIDDLE;
        txBoxProps.setValign(valign);
        builder.setProps(txBoxProps);
        ParaStyleProtos.ParaStyle.Builder pStyle = ParaStyleProtos.ParaStyle.newBuilder();
        pStyle.setHalign(HorizontalAlignTypeProtos.HorizontalAlignType.CENTER);
        builder.addListStyles(pStyle);
        return builder.build();
    }

    /**
     * Unlike addTheme, each part here is optional. A color or font scheme is written only if
     * present, and the format scheme only if at least one of its fill, background fill or stroke
     * schemes is present.
     */
    public void exportThemeSupercede(Document doc, Node themeOvrNode, ThemeSupercedeProtos.ThemeSupercede theme, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        // Color Scheme
        if (theme.hasColorScheme()) {
            addColorScheme(doc, themeOvrNode, theme.getColorScheme());
        }

        // Font Scheme
        if (theme.hasFontScheme()) {
            Map<String, Set<String>> webFonts = (Map) presProps.get("webFonts");
            addFontScheme(doc, themeOvrNode, theme.getFontScheme(), webFonts, presProps);
        }

        // formatScheme
        if (theme.hasFillScheme() || theme.hasBgFillScheme() || theme.hasStrokeScheme()) {
            // The fmtScheme name always comes from the fill scheme, even when only a background
            // fill or stroke scheme is set.
            attribs.put("name", theme.getFillScheme().getName());
            Node fmtSchemeNode = XMLNodeUtil.addChildNode(doc, themeOvrNode, "a:fmtScheme", attribs);
            attribs.clear();

            // fill style list
            if (theme.hasFillScheme()) {
                // The lists are appended as fill, line, effect and background fill. That is the
                // child order DrawingML requires inside fmtScheme, so reordering these calls would
                // produce XML that does not fit that order.
                addFillStyleList(doc, fmtSchemeNode, theme.getFillScheme(), presProps);
            }

            // line style list
            if (theme.hasStrokeScheme()) {
                addStrokeStyleList(doc, fmtSchemeNode, theme.getStrokeScheme(), presProps);
            }

            // effect style list
            addEffectStyleList(doc, fmtSchemeNode);

            // background fill style list
            if (theme.hasBgFillScheme()) {
                addBGFillStyleList(doc, fmtSchemeNode, theme.getBgFillScheme(), presProps);
            }
        }
    }

    /**
     * The three children of themeNode are created first, in the order themeElements,
     * objectDefaults, extraClrSchemeLst. Content added to themeElements afterwards does not move
     * it, so themeElements stays first. The returned list is the same object that was put into
     * presProps as slideRels, so any relationships the exporters called below add through
     * presProps end up in the result.
     */
    private List<RelationshipObject> addTheme(Document doc, Node themeNode, ThemeInfoProtos.ThemeInfo themeInfo, Map presProps) throws Exception {
        ThemeProtos.Theme theme = themeInfo.getTheme();
        List<RelationshipObject> slideRels = new ArrayList<RelationshipObject> ();
        presProps.put("slideRels", slideRels);
        presProps.put("slideRelId", new Integer(0));

        Map<String, String> attribs = new HashMap<String, String> ();

        // theme elements
        Node elsNode = XMLNodeUtil.addChildNode(doc, themeNode, "a:themeElements", null);

        //Object Defaults
        Node objDefNode = XMLNodeUtil.addChildNode(doc, themeNode, "a:objectDefaults", null);
        // Object defaults are exported before the schemes. The bg, fill and stroke indexes it
        // stores are therefore already in presProps when the fill and stroke exporters run.
        addDefaultObjects(doc, objDefNode, themeInfo.getDefaultValues(), presProps);

        // extra color scheme list
        XMLNodeUtil.addChildNode(doc, themeNode, "a:extraClrSchemeLst", null);

        // Color Scheme
        addColorScheme(doc, elsNode, theme.getColorScheme());
        // themeColors must already be a map in presProps. The theme's color scheme is stored under
        // the theme's name, which replaces any earlier scheme stored under the same name.
        Map<String, ColorSchemeProtos.ColorScheme> themeClrMap =  (Map) presProps.get("themeColors");
        themeClrMap.put(theme.getName(), theme.getColorScheme());
        presProps.put("themeColors", themeClrMap);

        // Font Scheme
        Map<String, Set<String>> webFonts = (Map) presProps.get("webFonts");
        // webFonts is taken from presProps unchanged and handed to the font exporter for every
        // font it writes.
        addFontScheme(doc, elsNode, theme.getFontScheme(), webFonts, presProps);

        // formatScheme
        attribs.put("name", theme.getFillScheme().getName());
        Node fmtSchemeNode = XMLNodeUtil.addChildNode(doc, elsNode, "a:fmtScheme", attribs);
        attribs.clear();

        // fill style list
        addFillStyleList(doc, fmtSchemeNode, theme.getFillScheme(), presProps);

        // line style list
        addStrokeStyleList(doc, fmtSchemeNode, theme.getStrokeScheme(), presProps);

        // effect style list
        addEffectStyleList(doc, fmtSchemeNode);

        // background fill style list
        addBGFillStyleList(doc, fmtSchemeNode, theme.getBgFillScheme(), presProps);

        // Only the counter is removed here. The slideRels entry is left for exportTheme to handle.
        presProps.remove("slideRelId");
        return slideRels;
    }

    /**
     * Writes the twelve theme colors in the fixed order dk1, lt1, dk2, lt2, accent1 to accent6,
     * hlink, folHlink. That is the order DrawingML expects inside clrScheme.
     */
    private void addColorScheme(Document doc, Node elsNode, ColorSchemeProtos.ColorScheme colorScheme) {
        Map<String, String> attribs = new HashMap<String, String> ();
        attribs.put("name", colorScheme.getName());
        Node clrSchemeNode = XMLNodeUtil.addChildNode(doc, elsNode, "a:clrScheme", attribs);
        attribs.clear();

        ColorSchemeProtos.ColorScheme.ColorStyle style = colorScheme.getColorStyle();

        // dark1
        addColor(doc, clrSchemeNode, "a:dk1", style.getDark1List());

        // light1
        addColor(doc, clrSchemeNode, "a:lt1", style.getLight1List());

        // dark2
        addColor(doc, clrSchemeNode, "a:dk2", style.getDark2List());

        // light2
        addColor(doc, clrSchemeNode, "a:lt2", style.getLight2List());

        // accent1
        addColor(doc, clrSchemeNode, "a:accent1", style.getAccent1List());

        // accent2
        addColor(doc, clrSchemeNode, "a:accent2", style.getAccent2List());

        // accent3
        addColor(doc, clrSchemeNode, "a:accent3", style.getAccent3List());

        // accent4
        addColor(doc, clrSchemeNode, "a:accent4", style.getAccent4List());

        // accent5
        addColor(doc, clrSchemeNode, "a:accent5", style.getAccent5List());

        // accent6
        addColor(doc, clrSchemeNode, "a:accent6", style.getAccent6List());

        // hlink
        addColor(doc, clrSchemeNode, "a:hlink", style.getHlinkList());

        // followhlink
        addColor(doc, clrSchemeNode, "a:folHlink", style.getFollowhlinkList());
    }

    /**
     * val holds color components in order, and the first three are read as red, green and blue.
     * For example, a list of 255, 0, 0 gives the hex string that ColorUtils produces for pure red.
     * A list with fewer than three entries fails with an index exception. The named element gets
     * no attributes; the color goes into its a:srgbClr child.
     */
    private void addColor(Document doc, Node clrSchemeNode, String name, List<Integer> val) {
        Map<String, String> attribs = new HashMap<String, String> ();
        String color = ColorUtils.getHexaColor(val.get(0), val.get(1), val.get(2));
        Node clrNode = XMLNodeUtil.addChildNode(doc, clrSchemeNode, name, attribs);
        attribs.clear();
        attribs.put("val", color);
        XMLNodeUtil.addChildNode(doc, clrNode, "a:srgbClr", attribs);
        attribs.clear();
    }

    private void addFontScheme(Document doc, Node elsNode, FontSchemeProtos.FontScheme fontScheme, Map<String, Set<String>> webFonts, Map presProps) {
        Map<String, String> attribs = new HashMap<String, String> ();
        // fontScheme
        attribs.put("name", fontScheme.getName());
        // majorFont and minorFont are both created under this node, major first, and each gets
        // latin, ea and cs children in that order.
        Node fontSchemeNode = XMLNodeUtil.addChildNode(doc, elsNode, "a:fontScheme", attribs);
        attribs.clear();
        // major font
        Node majorFontNode = XMLNodeUtil.addChildNode(doc, fontSchemeNode, "a:majorFont", attribs);

        // latin font
        int latinCount = fontScheme.getLatinCount();
        // The first latin font in the scheme is the major font. With no latin fonts, no a:latin is
        // written for it and majorFont is not set in presProps.
        if (latinCount > 0) {
            FontProtos.Font latin = fontScheme.getLatin(0);
            PPTXConverterFactory.getInstance().getFontExporter().exportFontValue(doc, majorFontNode, latin, "a:latin", webFonts, "400", presProps);
            FontFamilyProtos.FontFamily fontFam = latin.getFontFamily();
            String majorFont = fontFam.getName();
            presProps.put("majorFont", majorFont);
        }

        // The same font from getDefaultFont is written as the ea and cs entry under both major and
        // minor fonts. Theme data for those scripts is never read.
        FontProtos.Font font = getDefaultFont();
        // eastern asian font
        PPTXConverterFactory.getInstance().getFontExporter().exportFontValue(doc, majorFontNode, font, "a:ea", webFonts, "400", presProps);

        // complex script font
        PPTXConverterFactory.getInstance().getFontExporter().exportFontValue(doc, majorFontNode, font, "a:cs", webFonts, "400", presProps);

        // minor font
        Node minorFontNode = XMLNodeUtil.addChildNode(doc, fontSchemeNode, "a:minorFont", attribs);

        // latin font
        latinCount = fontScheme.getLatinCount();
        // The second latin font is the minor font, so a scheme with only one latin font gets a
        // major latin but no minor latin, and minorFont stays unset.
        if (latinCount > 1) {
            FontProtos.Font latin = fontScheme.getLatin(1);
            PPTXConverterFactory.getInstance().getFontExporter().exportFontValue(doc, minorFontNode, latin, "a:latin", webFonts, "400", presProps);
            FontFamilyProtos.FontFamily fontFam = latin.getFontFamily();
            String minorFont = fontFam.getName();
            presProps.put("minorFont", minorFont);
        }

        // eastern asian font
        PPTXConverterFactory.getInstance().getFontExporter().exportFontValue(doc, minorFontNode, font, "a:ea", webFonts, "400", presProps);

        // complex script font
        PPTXConverterFactory.getInstance().getFontExporter().exportFontValue(doc, minorFontNode, font, "a:cs", webFonts, "400", presProps);
    }

    /**
     * Builds a font whose only content is a font family with its name set to an empty string.
     */
    private FontProtos.Font getDefaultFont() {
        FontProtos.Font.Builder font = FontProtos.Font.newBuilder();
        FontFamilyProtos.FontFamily.Builder fontFam = FontFamilyProtos.FontFamily.newBuilder();
        fontFam.setName("");
        font.setFontFamily(fontFam);
        return font.build();
    }

    /**
     * Each fill is exported in list order, so the position of a fill in the XML list equals its
     * position in the scheme. An empty scheme yields an empty a:fillStyleLst.
     */
    private void addFillStyleList(Document doc, Node fmtSchemeNode, FillSchemeProtos.FillScheme fillScheme, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String> ();
        // fillStyleList
        Node fillStyleLstNode = XMLNodeUtil.addChildNode(doc, fmtSchemeNode, "a:fillStyleLst", attribs);
        attribs.clear();
        for(FillProtos.Fill fill: fillScheme.getFillList()) {
            PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, fillStyleLstNode, fill, presProps);
        }
    }

    /**
     * Same as addFillStyleList but into a:bgFillStyleLst. Background fills keep their scheme order
     * in the same way.
     */
    private void addBGFillStyleList(Document doc, Node fmtSchemeNode, FillSchemeProtos.FillScheme bgFillScheme, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String> ();
        // bgFillScheme
        Node bgFillStyleLstNode = XMLNodeUtil.addChildNode(doc, fmtSchemeNode, "a:bgFillStyleLst", attribs);
        attribs.clear();
        for(FillProtos.Fill fill: bgFillScheme.getFillList()) {
            PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, bgFillStyleLstNode, fill, presProps);
        }
    }

    /**
     * Strokes are written in scheme order into a:lnStyleLst, with one child per stroke. An empty
     * scheme gives an empty list element.
     */
    private void addStrokeStyleList(Document doc, Node fmtSchemeNode, StrokeSchemeProtos.StrokeScheme strokeScheme, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String> ();
        // line style list
        Node lnStyleLstNode = XMLNodeUtil.addChildNode(doc, fmtSchemeNode, "a:lnStyleLst", attribs);
        attribs.clear();
        for (StrokeProtos.Stroke stroke: strokeScheme.getStrokeList()) {
            PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, lnStyleLstNode, stroke, presProps);
        }
    }

    /**
     * Writes a fixed effect style list that does not depend on the theme model. There are three
     * effect styles, each with a black outer shadow. The third style also carries a 3D scene and a
     * top bevel.
     */
    private void addEffectStyleList(Document doc, Node fmtSchemeNode) {
        Map<String, String> attribs = new HashMap<String, String> ();

        // effect style list
        Node effectStyleLstNode = XMLNodeUtil.addChildNode(doc, fmtSchemeNode, "a:effectStyleLst", attribs);
        attribs.clear();

        // first
        Node effectStyleNode = XMLNodeUtil.addChildNode(doc, effectStyleLstNode, "a:effectStyle", attribs);

        Node effectLstNode = XMLNodeUtil.addChildNode(doc, effectStyleNode, "a:effectLst", attribs);

        // These values follow DrawingML units. dir is in 60000ths of a degree, so 5400000 is 90
        // degrees. blurRad and dist are in EMUs.
        attribs.put("blurRad", "40000");
        attribs.put("dist", "20000");
        attribs.put("dir", "5400000");
        attribs.put("rotWithShape", "0");
        Node outerShadowNode = XMLNodeUtil.addChildNode(doc, effectLstNode, "a:outerShdw", attribs);
        attribs.clear();
        attribs.put("val", "000000");
        Node colorNode = XMLNodeUtil.addChildNode(doc, outerShadowNode, "a:srgbClr", attribs);
        attribs.clear();
        // Alpha is in thousandths of a percent, so 38000 makes the shadow 38 percent opaque. The
        // second and third styles use 35000, which is 35 percent.
        attribs.put("val", "38000");
        Node alphaNode = XMLNodeUtil.addChildNode(doc, colorNode, "a:alpha", attribs);
        attribs.clear();

        // second
        effectStyleNode = XMLNodeUtil.addChildNode(doc, effectStyleLstNode, "a:effectStyle", attribs);

        effectLstNode = XMLNodeUtil.addChildNode(doc, effectStyleNode, "a:effectLst", attribs);

        attribs.put("blurRad", "40000");
        attribs.put("dist", "23000");
        attribs.put("dir", "5400000");
        attribs.put("rotWithShape", "0");
        outerShadowNode = XMLNodeUtil.addChildNode(doc, effectLstNode, "a:outerShdw", attribs);
        attribs.clear();
        attribs.put("val", "000000");
        colorNode = XMLNodeUtil.addChildNode(doc, outerShadowNode, "a:srgbClr", attribs);
        attribs.clear();
        attribs.put("val", "35000");
        alphaNode = XMLNodeUtil.addChildNode(doc, colorNode, "a:alpha", attribs);
        attribs.clear();

        // third
        effectStyleNode = XMLNodeUtil.addChildNode(doc, effectStyleLstNode, "a:effectStyle", attribs);

        effectLstNode = XMLNodeUtil.addChildNode(doc, effectStyleNode, "a:effectLst", attribs);

        attribs.put("blurRad", "40000");
        attribs.put("dist", "23000");
        attribs.put("dir", "5400000");
        attribs.put("rotWithShape", "0");
        outerShadowNode = XMLNodeUtil.addChildNode(doc, effectLstNode, "a:outerShdw", attribs);
        attribs.clear();
        attribs.put("val", "000000");
        colorNode = XMLNodeUtil.addChildNode(doc, outerShadowNode, "a:srgbClr", attribs);
        attribs.clear();
        attribs.put("val", "35000");
        alphaNode = XMLNodeUtil.addChildNode(doc, colorNode, "a:alpha", attribs);
        attribs.clear();

        // scene3d and sp3d are added only to the third effectStyle, because effectStyleNode still
        // refers to it at this point.
        Node scene3dNode = XMLNodeUtil.addChildNode(doc, effectStyleNode, "a:scene3d", attribs);

        attribs.put("prst", "orthographicFront");
        Node cameraNode = XMLNodeUtil.addChildNode(doc, scene3dNode, "a:camera", attribs);
        attribs.clear();
        attribs.put("lat", "0");
        attribs.put("lon", "0");
        attribs.put("rev", "0");
        Node rotNode = XMLNodeUtil.addChildNode(doc, cameraNode, "a:rot", attribs);
        attribs.clear();
        attribs.put("rig", "threePt");
        attribs.put("dir", "t");
        Node lightRigNode = XMLNodeUtil.addChildNode(doc, scene3dNode, "a:lightRig", attribs);
        attribs.clear();
        attribs.put("lat", "0");
        attribs.put("lon", "0");
        attribs.put("rev", "1200000");
        rotNode = XMLNodeUtil.addChildNode(doc, lightRigNode, "a:rot", attribs);
        attribs.clear();

        Node sp3dNode = XMLNodeUtil.addChildNode(doc, effectStyleNode, "a:sp3d", attribs);
        // The bevel width and height are in EMUs. 63500 and 25400 correspond to 5 and 2 points at
        // 12700 EMUs per point.
        attribs.put("w", "63500");
        attribs.put("h", "25400");
        XMLNodeUtil.addChildNode(doc, sp3dNode, "a:bevelT", attribs);
        attribs.clear();
    }
}
