/*
 * Converts one shape model into a PresentationML p:sp element and appends it to a slide, layout or
 * master shape tree, writing non-visual properties, shape properties, an optional p:style block
 * and the text body in that order. exportShape drives the flow and hands most sub-elements to
 * exporters obtained from PPTXConverterFactory. The presProps map is state shared with those
 * exporters: placeholder dimensions and default text properties recorded from layout and master
 * placeholders are read back when slide placeholders are exported. Keys such as phType,
 * phFontFamily, runIndex and the textStyle* entries are set only for the duration of one shape or
 * text body and then removed.
 */
package com.zoho.show.conversion.pptx.shape;

import Show.Fields;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.shapes.AutoFitProtos.AutoFit;
import com.zoho.shapes.AutoFitProtos.AutoFit.AutoFitType;
import com.zoho.shapes.EditorCompatibleProtos.EditorCompatible;
import com.zoho.shapes.FontRefProtos.FontRef;
import com.zoho.shapes.FontReferenceProtos.FontReference;
import com.zoho.shapes.LocksProtos.Locks;
import com.zoho.shapes.MarginProtos.Margin;
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps;
import com.zoho.shapes.NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.ParaStyleProtos.ParaStyle;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.PlaceHolderProtos.PlaceHolder;
import com.zoho.shapes.PortionPropsProtos.PortionProps;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ReferenceProtos.Reference;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps.ColumnLayout;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps.ParaSpacingProps;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps.TextStyleProps;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps.TextStyleProps.TextProperties;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps.TextWritingMode;
import com.zoho.shapes.ThemeReferenceProtos.ThemeReference;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXShapeExporter {

    public static Logger logger = Logger.getLogger(PPTXShapeExporter.class.getName());

    /**
     * Returns the new p:sp node. Requires presProps to hold the layoutPlaceHoldersDim and
     * layoutPlaceHoldersTextProps maps and, depending on the branch, slideId or layoutUID as
     * strings, because these are cast and dereferenced without null checks. phType and
     * phFontFamily are visible to nested exporters only while this call runs.
     */
    public Node exportShape(Document doc, Node spTreeNode, Shape shape, SlideType slideType, Map presProps) throws Exception {

        Node spNode = XMLNodeUtil.addChildNode(doc, spTreeNode, "p:sp", null);
        // The non-visual block must come first inside p:sp, and its result decides which
        // placeholder branches below apply.
        boolean isPlaceHolder = addNonVisualShapeProps(doc, spNode, shape, slideType, presProps);
        if(isPlaceHolder) {
            Fields.ShapeField.PlaceHolderType phType = shape.getNvOProps().getNvProps().getPlaceHolder().getType();
            presProps.put("phType", phType);
             // For a body-text placeholder the theme reference is dropped from the local copy, so
             // the shape.hasThemeRef() check further down writes no p:style for it.
             if(phType == Fields.ShapeField.PlaceHolderType.TXTBODY){
                Shape.Builder shapeObj = shape.toBuilder();
                shapeObj.clearThemeRef();
                shape = shapeObj.build();
            }
        }
        boolean addPreset = true;
        // Builder whose props may be replaced by a merged transform for slide placeholders; the
        // text body below still reads the unmerged shape.getProps().
        Shape.Builder shapeProp = shape.toBuilder();
        // Every shape on a layout, and placeholders on a master, record their transform and
        // default run properties. Keys take the form "<slideId lowercased>;<shapeId>", for example
        // "abc;5", so that slide placeholders can find them later through their layout id and
        // relId.
        if(slideType == SlideType.LAYOUT || (slideType == SlideType.MASTER && isPlaceHolder)){
            Map<String, Transform> layoutPlaceHoldersDim = (Map<String, Transform>) presProps.get("layoutPlaceHoldersDim");
            NonVisualShapeProps nvShapeProps = shape.getNvOProps();
            NonVisualDrawingProps nvDrawProps = nvShapeProps.getNvDProps();
            String id = nvDrawProps.getId();
            if(shape.hasProps() && shape.getProps().hasTransform()){
                String layoutId = (String)presProps.get("slideId");
                layoutId = layoutId.toLowerCase();
                layoutPlaceHoldersDim.put(layoutId + ";" + id, shape.getProps().getTransform());
            }
            // Only the first list style is consulted, and only when it carries default portion
            // props.
            if(shape.hasTextBody() && shape.getTextBody().getListStylesCount() > 0 && shape.getTextBody().getListStyles(0).hasDefPrProps()){
                PortionProps portionProps = shape.getTextBody().getListStyles(0).getDefPrProps();
                String layoutId = ((String)presProps.get("slideId")).toLowerCase();
                Map<String, PortionProps> layoutPlaceHoldersTextProps = (Map<String, PortionProps>) presProps.get("layoutPlaceHoldersTextProps");
                layoutPlaceHoldersTextProps.put(layoutId + ";" + id, portionProps);
            }
        } else if(slideType == SlideType.SLIDE && isPlaceHolder) {
            NonVisualShapeProps nvoProps = shape.getNvOProps();
            PlaceHolder ph = nvoProps.getNvProps().getPlaceHolder();
            String relId = ph.getRelId();
            Map<String, Transform> layoutPlaceHoldersDim = (Map<String, Transform>) presProps.get("layoutPlaceHoldersDim");
            String layoutUID = (String) presProps.get("layoutUID");
            layoutUID = layoutUID.toLowerCase();
            if(shape.hasProps() && shape.getProps().hasTransform()) {
                PropertiesProtos.Properties.Builder propsObj = shape.getProps().toBuilder();
                Transform slideSpXfrm = shape.getProps().getTransform();
                Transform layoutSpXfrm = layoutPlaceHoldersDim.get(layoutUID + ";" + relId);
                // The slide transform is merged with the layout transform, which may be null when
                // no layout entry was recorded. The merged result replaces the transform in the
                // builder that goes to addShapeProps.
                slideSpXfrm = ConversionProtoUtil.mergeLayoutShapeTransforms(slideSpXfrm, layoutSpXfrm);
                propsObj.setTransform(slideSpXfrm);
                shapeProp.setProps(propsObj);
            }
            Map<String, PortionProps> layoutPlaceHoldersTextProps = (Map<String, PortionProps>) presProps.get("layoutPlaceHoldersTextProps");
            // The inherited font family is stored in presProps for the paragraph exporters and
            // cleared at the end of this method.
            if(!layoutPlaceHoldersTextProps.isEmpty()) {
                if(layoutPlaceHoldersTextProps.get(layoutUID + ";" + relId) != null) {
                    PortionProps portionProps = layoutPlaceHoldersTextProps.get(layoutUID + ";" + relId);
                    if(portionProps.hasFont() && portionProps.getFont().hasFontFamily()){
                        presProps.put("phFontFamily", portionProps.getFont().getFontFamily());
                    }
                }
            }
        }
        // Passes both the props and the full built shape, so the props exporter sees the merged
        // transform. Without props an empty p:spPr is still written, keeping the element order
        // inside p:sp intact.
        if(shapeProp.hasProps()) {
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, spNode, shapeProp.getProps(), addPreset, "p:spPr", shapeProp.build(), presProps);
        } else {
            XMLNodeUtil.addChildNode(doc, spNode, "p:spPr", null);
        }

        if(shape.hasThemeRef()){
            addStyleProps(doc, spNode, shape.getThemeRef(), presProps);
        }

        if(shape.hasTextBody()){
            boolean addEndParaRunProps = true;
            addTextBody(doc, spNode, shape.getTextBody(), shape.getProps(),  "p:txBody", addEndParaRunProps, presProps);
        }
        // Removed here so placeholder state does not leak into the next shape exported with the
        // same presProps.
        presProps.remove("phType");
        presProps.remove("phFontFamily");
        return spNode;
    }

    /**
     * Writes p:nvSpPr with its p:cNvPr (via addNonVisualDrawingProps), p:cNvSpPr and p:nvPr
     * children. Returns true when the shape has a placeholder or is exported as an HTML text box.
     */
    private boolean addNonVisualShapeProps(Document doc, Node spNode, Shape shape, SlideType slideType, Map presProps) throws Exception {
        boolean isPlaceHolder = false;
        // One attribute map is reused for every node in this method and cleared between nodes, so
        // attributes meant for one element do not spill onto the next.
        Map<String, String> attribs = new HashMap<String, String>();
        Node nvSpPrNode = XMLNodeUtil.addChildNode(doc, spNode, "p:nvSpPr", attribs);
        NonVisualShapeProps nvShapeProps = shape.getNvOProps();
        NonVisualDrawingProps nvDrawProps = nvShapeProps.getNvDProps();
        PPTXConverterFactory.getInstance().getShapePropsExporter().addNonVisualDrawingProps(doc, nvSpPrNode, nvDrawProps, presProps);

        PlaceHolder ph = ProtoUtil.getPlaceHolder(shape);

        NonVisualProps.EmbedFile embed = null;

        if(shape.hasEdit()){
            EditorCompatible edit = shape.getEdit();

            // An HTML box without a placeholder becomes a PowerPoint text box through txBox="1" on
            // p:cNvSpPr.
            if(edit.hasHtmlbox() && edit.getHtmlbox() &&  ph == null) {
                attribs.put("txBox", "1");
                isPlaceHolder = true;
            }
        }
        Node cNvSpPrNode = XMLNodeUtil.addChildNode(doc, nvSpPrNode, "p:cNvSpPr", attribs);
        attribs.clear();

        if(nvShapeProps.hasNvProps()){
            NonVisualProps nvProps = nvShapeProps.getNvProps();
            if(nvProps.hasUserDrawn() && nvProps.getUserDrawn()){
                attribs.put("userDrawn", "1");
            }
            if(nvProps.hasEmbed()){
                embed = nvProps.getEmbed();
            }
        }

        // p:nvPr receives userDrawn="1" only when the flag is set and true.
        Node nvPrNode = XMLNodeUtil.addChildNode(doc, nvSpPrNode, "p:nvPr", attribs);
        attribs.clear();

        if(ph != null){
            isPlaceHolder = true;
            String shapeId = nvDrawProps.getId();
            // The placeholder writer also receives the embedded file. Setting embed to null
            // afterwards stops addEmbeddedCode from writing it a second time. A placeholder
            // without nvProps is not written at all.
            if(nvShapeProps.hasNvProps()) {
                NonVisualProps nvProps = nvShapeProps.getNvProps();
                PPTXConverterFactory.getInstance().getShapePropsExporter().addPlaceHolder(doc, nvPrNode, ph, slideType, shapeId, nvProps, embed, presProps);
                embed = null;
            }
        }
        if(embed != null){
            PPTXConverterFactory.getInstance().getShapePropsExporter().addEmbeddedCode(doc, nvPrNode, embed, presProps);
        }
        attribs.clear();

        NonVisualShapeDrawingProps nvSpDProps = nvShapeProps.getNvODProps();
        if(nvSpDProps.hasLocks()) {
            // noUnGroup is cleared from a copy before export. The locks exporter gets both
            // p:cNvSpPr and p:nvPr because it may write into either.
            Locks.Builder locks = nvSpDProps.getLocks().toBuilder();
            locks.clearNoUnGroup();
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeLocks(doc, cNvSpPrNode, nvPrNode, locks.build(), "a:spLocks", presProps);
        }

        return isPlaceHolder;

    }

    /**
     * Writes p:style only when at least one of the stroke, font or fill references is present. An
     * effect reference alone does not trigger it.
     */
    public void addStyleProps(Document doc, Node spNode, ThemeReference themeRef, Map presProps) throws Exception {
        String tagName = "p:style";
        if(themeRef.hasStrokeRef() || themeRef.hasFontRef() || themeRef.hasFillRef()) {
            addStyleProps(doc, spNode, themeRef, tagName, presProps);
        }
    }

    /**
     * Children are added in the order lnRef, fillRef, effectRef, fontRef, which is the sequence
     * the DrawingML style element expects. Each helper writes a default element when its reference
     * is absent. useBgFill is set on spNode, the shape element, not on the style node, as the
     * string "true" or "false".
     */
    public void addStyleProps(Document doc, Node spNode, ThemeReference themeRef, String tagName, Map presProps) throws Exception {
        Node styleNode = XMLNodeUtil.addChildNode(doc, spNode, tagName, null);
        addLineRef(doc, styleNode, themeRef, presProps);
        addFillRef(doc, styleNode, themeRef, presProps);
        addEffectRef(doc, styleNode, themeRef);
        addFontRef(doc, styleNode, themeRef);
        if(themeRef.hasUseBGFill()){
            boolean isBgFill = themeRef.getUseBGFill();
            XMLNodeUtil.addAttribute(doc, spNode, "useBgFill", String.valueOf(isBgFill));
        }
    }

    /**
     * Same four references with the cs: prefix, added directly under parentNode with no wrapping
     * style element and no useBgFill.
     */
    public void addThemeReference(Document doc, Node parentNode, ThemeReference themeRef, Map presProps) throws Exception {
        addLineRef(doc, parentNode, themeRef, "cs:lnRef", presProps);
        addFillRef(doc, parentNode, themeRef, "cs:fillRef", presProps);
        addEffectRef(doc, parentNode, themeRef, "cs:effectRef");
        addFontRef(doc, parentNode, themeRef, "cs:fontRef");
    }

    private void addLineRef(Document doc, Node styleNode, ThemeReference themeRef, Map presProps) throws Exception {
        addLineRef(doc, styleNode, themeRef, "a:lnRef", presProps);
    }

    /**
     * The model index is zero-based and idx is written one higher. THEMEINDEX with index 2 gives
     * idx="3", while THEME takes the index from presProps, so themeStrokeIndex must be an Integer
     * there or unboxing fails. Any other ref type writes idx="-1". A missing stroke reference
     * gives idx="0" with no colour.
     */
    private void addLineRef(Document doc, Node styleNode, ThemeReference themeRef, String tagName, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        if(themeRef.hasStrokeRef()) {
            Reference ref = themeRef.getStrokeRef();
            com.zoho.shapes.ReferenceProtos.Reference.Ref refType = ref.getRef();
            int themeIndex = -1;
            if(refType == Reference.Ref.THEME){
                themeIndex = (int) presProps.get("themeStrokeIndex") + 1;
            } else if(refType == Reference.Ref.THEMEINDEX){
                themeIndex = ref.getIndex() + 1;
            }
            attribs.put("idx", String.valueOf(themeIndex));
            Node strokeRefNode = XMLNodeUtil.addChildNode(doc, styleNode, tagName, attribs);
            attribs.clear();

            // The reference colour becomes a child of the lnRef element.
            if(ref.hasColor()){
                PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, strokeRefNode, ref.getColor(), null);
            }
        } else {
            attribs.put("idx", "0");
            XMLNodeUtil.addChildNode(doc, styleNode, tagName, attribs);
            attribs.clear();
        }
    }


    private void addFillRef(Document doc, Node styleNode, ThemeReference themeRef, Map presProps) throws Exception {
        addFillRef(doc, styleNode, themeRef, "a:fillRef", presProps);
    }


    /**
     * Works like addLineRef but reads themeFillIndex for THEME references. For example, a stored
     * value of 0 gives idx="1". A missing fill reference gives idx="0".
     */
    private void addFillRef(Document doc, Node styleNode, ThemeReference themeRef, String tagName, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        if(themeRef.hasFillRef()) {
            Reference ref = themeRef.getFillRef();
            com.zoho.shapes.ReferenceProtos.Reference.Ref refType = ref.getRef();
            int themeIndex = -1;
            if(refType == Reference.Ref.THEME){
                themeIndex = (int) presProps.get("themeFillIndex") + 1;
            } else if(refType == Reference.Ref.THEMEINDEX){
                themeIndex = ref.getIndex() + 1;
            }
            attribs.put("idx", String.valueOf(themeIndex));
            Node fillRefNode = XMLNodeUtil.addChildNode(doc, styleNode, tagName, attribs);
            attribs.clear();

            if(ref.hasColor()){
                PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, fillRefNode, ref.getColor(), null);
            }
        } else {
            attribs.put("idx", "0");
            XMLNodeUtil.addChildNode(doc, styleNode, tagName, attribs);
            attribs.clear();
        }
    }

    private void addEffectRef(Document doc, Node styleNode, ThemeReference themeRef) throws Exception {
        addEffectRef(doc, styleNode, themeRef, "a:effectRef");

    }
    /**
     * Uses neither themeRef nor any effect data on it. The element always carries the scheme
     * colour accent1.
     */
    private void addEffectRef(Document doc, Node styleNode, ThemeReference themeRef, String tagName) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        // always export a:effectRef with idx = 0, ignoring any index on the reference.
        attribs.put("idx", "0");
        Node effectRefNode = XMLNodeUtil.addChildNode(doc, styleNode, tagName, attribs);
        attribs.clear();
        attribs.put("val", "accent1");
        XMLNodeUtil.addChildNode(doc, effectRefNode, "a:schemeClr", attribs);
        attribs.clear();
    }

    private void addFontRef(Document doc, Node styleNode, ThemeReference themeRef) throws Exception {
        addFontRef(doc, styleNode, themeRef, "a:fontRef");
    }

    /**
     * The idx falls back to "major" for any ref value other than MINOR. A missing font reference
     * still writes the element, with idx="none" and no colour child.
     */
    private void addFontRef(Document doc, Node styleNode, ThemeReference themeRef, String tagName) throws Exception {
        if(themeRef.hasFontRef()) {
            FontReference fontRef = themeRef.getFontRef();
            com.zoho.shapes.FontRefProtos.FontRef refType = fontRef.getRef();
            String fontIdx = "major";
            if(refType == FontRef.MAJOR){
                fontIdx = "major";
            } else if(refType == FontRef.MINOR){
                fontIdx = "minor";
            }
            Map<String, String> attribs = new HashMap<String, String>();
            attribs.put("idx", fontIdx);
            Node fontRefNode = XMLNodeUtil.addChildNode(doc, styleNode, tagName, attribs);
            attribs.clear();

            if(fontRef.hasColor()){
                PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, fontRefNode, fontRef.getColor(), null);
            }
        } else {
            Map<String, String> attribs = new HashMap<String, String>();
            attribs.put("idx", "none");
            XMLNodeUtil.addChildNode(doc, styleNode, tagName, attribs);
            attribs.clear();
        }
    }

    /**
     * Creates the text body element under spNode with the given tag, such as p:txBody, and fills
     * it through addTextBodyProperties.
     */
    public void addTextBody(Document doc, Node spNode, TextBody txBody, PropertiesProtos.Properties props, String tagName, boolean addEndParaRunProps, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        Node txBodyNode = XMLNodeUtil.addChildNode(doc, spNode, tagName, attribs);
        attribs.clear();

        addTextBodyProperties(doc, txBodyNode, txBody, props, addEndParaRunProps, presProps);
    }

    /**
     * Builds a:bodyPr, a:lstStyle and then the paragraphs, in the order the text body schema
     * requires. Requires presProps to hold an Integer[] of at least two slots under runIndex.
     * props must be non-null because its transform is read without a check.
     */
    public void addTextBodyProperties(Document doc, Node txBodyNode, TextBody txBody, PropertiesProtos.Properties props, boolean addEndParaRunProps, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        if(txBody.hasProps()){
            // The map from addTextBodyProps replaces the empty one, and rtlCol is then added to
            // every a:bodyPr.
            attribs = addTextBodyProps(txBody.getProps());
        }
        attribs.put("rtlCol", "0");

        /*
            Shapes uses rot attribute to flipv the text.
            In PPTX, when the shape is flipv (clockwise by 180) <a:bodyPr> has its rot property as 10800000.
         */
        if(props.hasTransform()) {
            Transform xfrm = props.getTransform();
            if(xfrm.hasFlipv() && xfrm.getFlipv()) {
                attribs.put("rot", String.valueOf(10800000));
            }
        }
        Node bodyPrNode = XMLNodeUtil.addChildNode(doc, txBodyNode, "a:bodyPr", attribs);
        // Cleared so the a:noAutofit and a:spAutoFit elements below are created with no
        // attributes.
        attribs.clear();

        if(txBody.hasProps()){
            TextBoxProps txtBoxProps = txBody.getProps();

            if(txtBoxProps.hasAutoFit()) {
                AutoFit fit = txtBoxProps.getAutoFit();
                AutoFitType type = fit.getType();
                if(type == AutoFitType.NONE){
                    XMLNodeUtil.addChildNode(doc, bodyPrNode, "a:noAutofit",  attribs);
                } else if(type == AutoFitType.SHAPE){
                    XMLNodeUtil.addChildNode(doc, bodyPrNode, "a:spAutoFit",  attribs);
                } else if(type == AutoFitType.NORMAL){
                    AutoFit.NormalAutoFit norm = fit.getNormal();
                    if(norm.hasFontScale()){
                        // The scale fraction becomes thousandths of a percent, so 0.925 is written
                        // as fontScale="92500".
                        attribs.put("fontScale", String.valueOf(Math.round(norm.getFontScale() * 1000f * 100f)));
                    }
                    if(norm.hasLineSpaceScale()){
                        // The reduction is stored as one minus the scale, so a lineSpaceScale of
                        // 0.8 gives round(0.2 * 100000) = lnSpcReduction="20000". Rounding absorbs
                        // float error such as 19999.999.
                        attribs.put("lnSpcReduction", String.valueOf(Math.round((1 - norm.getLineSpaceScale()) * 1000f * 100f)));
                    }
                    XMLNodeUtil.addChildNode(doc, bodyPrNode, "a:normAutofit", attribs);
                    attribs.clear();
                }
            }
        }

        Node lstStyleNode = XMLNodeUtil.addChildNode(doc, txBodyNode, "a:lstStyle", attribs);
        attribs.clear();

        if(txBody.hasProps()){
            TextBoxProps txtBoxProps = txBody.getProps();
            if(txtBoxProps.hasTextStyle()){
                TextStyleProps textStyle = txtBoxProps.getTextStyle();
                if(textStyle.hasProps()){
                    // The text style's stroke, fill and effects are written once as default run
                    // properties under a:defPPr.
                    Node defPPrNode = XMLNodeUtil.addChildNode(doc, lstStyleNode, "a:defPPr", null);
                    Node defRPrNode = XMLNodeUtil.addChildNode(doc, defPPrNode, "a:defRPr", null);
                    TextProperties txProps = textStyle.getProps();
                    if(txProps.hasStroke()){
                        PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, defRPrNode, txProps.getStroke(), presProps);
                        // Each part is also kept in presProps so the paragraph exporters can read
                        // it while this body's paragraphs are exported. The entries are removed
                        // after addParagraphs.
                        presProps.put("textStyleStroke", txProps.getStroke());
                    }
                    if(txProps.hasFill()){
                        PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, defRPrNode, txProps.getFill(), presProps);
                        presProps.put("textStyleFill", txProps.getFill());
                    }

                    if(txProps.hasEffects()){
                        PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeEffects(doc, defRPrNode, txProps.getEffects());
                        presProps.put("textStyleEffects", txProps.getEffects());
                    }
                }
            }
        }

        if(txBody.getListStylesCount() > 0){
            List<ParaStyle> styleList = txBody.getListStylesList();
            // List styles are written in ascending level order. See sortListStyle for what happens
            // with repeated levels.
            styleList = sortListStyle(styleList);
            PPTXConverterFactory.getInstance().getParagraphExporter().addToListStyle(doc, lstStyleNode, styleList, presProps);
        }

        // The array is updated in place. Slot 1 holds the paragraph index within this body and is
        // reset to 0 before the paragraphs are written.
        Integer[] runIndex = (Integer[]) presProps.get("runIndex");
        runIndex[1] = 0;
        presProps.put("runIndex", runIndex);

        addParagraphs(doc, txBodyNode, txBody.getParasList(), addEndParaRunProps, presProps);
        presProps.remove("textStyleStroke");
        presProps.remove("textStyleFill");
        presProps.remove("textStyleEffects");
    }

    /**
     * The TreeSet comparator treats styles with the same level as equal, so only the first style
     * seen for each level is kept. For example, levels [3, 1, 1] become [1, 3], keeping the first
     * level-1 style.
     */
    private List<ParaStyle> sortListStyle(List<ParaStyle> styleList) {
        TreeSet<ParaStyle> sortedStyles = new TreeSet<>((style1, style2) -> Integer.compare(style1.getLevel(), style2.getLevel()));

        sortedStyles.addAll(styleList);

        return new ArrayList<>(sortedStyles);
    }

    /**
     * Each inset side is scaled by COORDINATE_FACTOR, divided by 96 and truncated to an int, not
     * rounded. Sides that are not set add no attribute.
     */
    private void addMarginProps(Map<String, String> attribs, Margin margin){
        if(margin.hasLeft()){
            String marL = String.valueOf((int)((margin.getLeft() * PPTXConstants.COORDINATE_FACTOR) / 96));
            attribs.put("lIns", (marL));
        }
        if(margin.hasTop()){
            String marT = String.valueOf((int)((margin.getTop() * PPTXConstants.COORDINATE_FACTOR) / 96));
            attribs.put("tIns", (marT));
        }
        if(margin.hasRight()){
            String marR = String.valueOf((int)((margin.getRight() * PPTXConstants.COORDINATE_FACTOR) / 96));
            attribs.put("rIns", (marR));
        }
        if(margin.hasBottom()){
            String marB = String.valueOf((int)((margin.getBottom() * PPTXConstants.COORDINATE_FACTOR) / 96));
            attribs.put("bIns", (marB));
        }
    }

    /**
     * Returns a fresh attribute map for a:bodyPr. An inset, column, spacing or wrap property that
     * is not set contributes no attribute.
     */
    protected Map<String, String> addTextBodyProps(TextBoxProps txtBoxProps){
        Map<String, String> attribs = new HashMap<String, String>();

        String value = PPTXUtil.getTextWritingModeValue(txtBoxProps);
        if(value != null) {
            attribs.put("vert", value);
        }
        if(txtBoxProps.hasValign()){
            // The vertical alignment is mapped to an anchor string by PPTXConstants.
            attribs.put("anchor", PPTXConstants.getTextAnchorStr(txtBoxProps.getValign()));
        }

        if(txtBoxProps.hasInset()){
            Margin margin = txtBoxProps.getInset();
            addMarginProps(attribs, margin);
        }

        if(txtBoxProps.hasColumn()){
            ColumnLayout colLay = txtBoxProps.getColumn();
            int colNo = colLay.getNum();
            // numCol is written whenever a column layout exists, even if num was not set in the
            // model.
            attribs.put("numCol", String.valueOf(colNo));
            if(colLay.hasGap()) {
                // The gap is converted with 914400 / 96 = 9525 per unit and rounded, so a gap of
                // 12 gives spcCol="114300".
                attribs.put("spcCol", String.valueOf(Math.round((colLay.getGap() * 914400) / 96f)));
            }
        }

        if(txtBoxProps.hasSpcProps()){
            ParaSpacingProps paraSpcProp = txtBoxProps.getSpcProps();
            boolean first = false, last = false;
            if(paraSpcProp.hasSpcBefFirst()){
                first = paraSpcProp.getSpcBefFirst();
            }
            if(paraSpcProp.hasSpcAftLast()){
                last = paraSpcProp.getSpcAftLast();
            }
            // PowerPoint has a single flag for both cases, so either flag set true writes
            // spcFirstLastPara="true".
            if(first || last){
                attribs.put("spcFirstLastPara", "true");
            }
        }

        if(txtBoxProps.hasWrap()){
            String wrapType = PPTXConstants.getTextWrapTypeStr(txtBoxProps.getWrap());
            attribs.put("wrap", wrapType);
        }
        // This block runs after the vert value taken from getTextWritingModeValue and overwrites
        // it. VERTICAL with rotate 90 gives "vert" and with 270 gives "vert270". Any other rotate,
        // or no rotate, leaves the earlier value. HORIZONTAL always gives "horz".
        if(txtBoxProps.hasWritingMode()){
            TextWritingMode writingMode = txtBoxProps.getWritingMode();
            if(writingMode == TextWritingMode.VERTICAL){
                if(txtBoxProps.hasRotate()){
                    float rotate = txtBoxProps.getRotate();
                    if(rotate == 90){
                        attribs.put("vert", "vert");
                    } else if(rotate == 270){
                        attribs.put("vert", "vert270");
                    }
                }
            } else if(writingMode == TextWritingMode.HORIZONTAL) {
                attribs.put("vert", "horz");
            }
        }
        return attribs;
    }

    /**
     * Exports each paragraph, storing its index in runIndex slot 1 for the paragraph exporter.
     * pNode ends as the last paragraph node that was not null. para ends as the last paragraph in
     * the list, even if its export returned null.
     */
    private void addParagraphs(Document doc, Node txBodyNode, List<Paragraph> paraList, boolean addEndParaRunProps, Map presProps) throws Exception {
        Node pNode = null;
        Paragraph para = null;
        if(paraList != null && paraList.size() > 0){
            Integer[] runIndex = (Integer[]) presProps.get("runIndex");
            for(int j=0,len=paraList.size();j<len;j++){
                para = paraList.get(j);
                runIndex[1] = j;
                presProps.put("runIndex", runIndex);
                Node node = PPTXConverterFactory.getInstance().getParagraphExporter().exportParagraph(doc, txBodyNode, para, presProps);
                if(node != null){
                    pNode = node;
                }
            }
        }

        // An empty or null list still gets an empty a:p when end-run properties are requested, so
        // the body carries at least one paragraph. In that case addEndParaRunProps receives a null
        // paragraph.
        if(addEndParaRunProps) {
            if(pNode == null){
                pNode = XMLNodeUtil.addChildNode(doc, txBodyNode, "a:p", null);
            }
            PPTXConverterFactory.getInstance().getParagraphExporter().addEndParaRunProps(doc, pNode, para, presProps);
        }
    }

}
