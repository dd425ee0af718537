/*
 * Converts a DrawingML text body element into a TextBody protobuf builder. getTextBody walks the
 * element's children and hands each one on: bodyPr goes to getTextBodyProps, which reads the
 * element's attributes through populateTextBodyAttribs and its autofit child; lstStyle goes to
 * populateListStyleProp; each p goes to the paragraph importer from PPTXImportFactory. The
 * presProps map is passed unchanged to every importer it reaches. The result always has at least
 * one paragraph, and every imported paragraph has at least one portion. The bodyPr case replaces
 * the body's props outright, so styling added earlier from a defPPr would be lost if lstStyle came
 * before bodyPr.
 */
package com.zoho.show.conversion.pptx.textbody;

import com.zoho.shapes.AutoFitProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.MarginProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXUtil;

import java.util.Map;
import java.util.logging.Logger;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXTextBodyPropImporter {

    public Logger logger = Logger.getLogger(PPTXTextBodyPropImporter.class.getName());
    
    /**
     * Local names of the child elements matched under the text body and its list style; matching
     * uses getLocalName, so namespace prefixes do not matter here.
     */
    private static final String PARA = "p";
    private static final String PARA_PROP = "pPr";
    private static final String BODY_PROP = "bodyPr";
    private static final String LIST_STYLE = "lstStyle";
    private static final String DEF_PPR = "defPPr";
    private static final String DEF_RPR = "defRPr";
    
    /**
     * Returns the filled builder, or null only when nothing was added; since an empty paragraph is
     * inserted whenever none was read, a body with no p children still comes back with one
     * paragraph.
     */
    public TextBodyProtos.TextBody.Builder getTextBody(Node txBodyNode, Map presProps) throws XPathExpressionException {
        NodeList chNodes = txBodyNode.getChildNodes();
        int len = chNodes.getLength();
        Node chNode;
        String nodeName;
        boolean addTextBody = false;
        PPTXParagraphImporter paraImporter;
        TextBodyProtos.TextBody.Builder txBody = TextBodyProtos.TextBody.newBuilder();
        for (int j = 0; j < len; j++) {
            // Each child is deep-cloned, so whatever the importers do to the copy does not reach
            // the source tree.
            chNode = chNodes.item(j).cloneNode(true);
            nodeName = chNode.getLocalName();
            // Text and whitespace nodes have no local name and are skipped.
            if (nodeName == null) {
                continue;
            }
            switch (nodeName) {
                case BODY_PROP:
                    // A null result means bodyPr had no attributes and no recognised autofit
                    // child, and the body props are left untouched.
                    TextBoxPropsProtos.TextBoxProps.Builder txBoxProps = getTextBodyProps(chNode);
                    if (txBoxProps != null) {
                        txBody.setProps(txBoxProps);
                        addTextBody = true;
                    }
                    break;
                case LIST_STYLE:
                    if (populateListStyleProp(txBody, chNode, presProps)) {
                        addTextBody = true;
                    }
                    break;
                case PARA:
                    paraImporter = PPTXImportFactory.getInstance().getParagraphImporter();
                    ParagraphProtos.Paragraph.Builder para = paraImporter.getParagraph(chNode, presProps);
                    if (para == null) {
                        break;
                    }
                    // The portion's props come from an earlier paragraph at the same level,
                    // located using the count of paragraphs already added, which is this
                    // paragraph's index; when none is found the portion is added without props.
                    if (para.getPortionsCount() == 0) {          // added because, at least a span (portion) should exist for a paragraph by default
                        PortionProtos.Portion.Builder run = PortionProtos.Portion.newBuilder();
                        PortionPropsProtos.PortionProps.Builder runProps = ConversionUtil.getPreviousPortionPropsWithSameLevel(txBody, txBody.getParasCount(), para);
                        if (runProps != null) {
                            run.setProps(runProps);
                        }
                        para.addPortions(run);
                    }
                    txBody.addParas(para);
                    addTextBody = true;
                    break;
            }
        }
        
        if (txBody.getParasCount() == 0) {     // added because, at least one paragraph (para) should exist for a textbody by default
            txBody.addParas(ConversionProtoUtil.createEmptyPara());
            addTextBody = true;
        }
        if (!addTextBody) {
            return null;
        }
        return txBody;
    }

    /**
     * Returns false only for an lstStyle with no child nodes at all; otherwise it returns true,
     * even if no child was recognised.
     */
    public boolean populateListStyleProp(TextBodyProtos.TextBody.Builder txBody, Node lstStyleNode, Map presProps) {
        NodeList chNodes = lstStyleNode.getChildNodes();
        int len = chNodes.getLength();
        if (len == 0) {
            return false;
        }
        Node chNode;
        String nodeName;
        ParaStyleProtos.ParaStyle.Builder style;
        PPTXParagraphImporter paraImporter = PPTXImportFactory.getInstance().getParagraphImporter();
        for (int j = 0; j < len; j++) {
            chNode = chNodes.item(j).cloneNode(true);
            nodeName = chNode.getLocalName();
            if (nodeName == null) {
                continue;
            }
            // The suffix test matches the lvl1pPr to lvl9pPr elements; defPPr ends in PPr, so
            // case-sensitive matching keeps it out of this branch.
            if (nodeName.endsWith(PARA_PROP)) {
                // The level is the fourth character of the name taken as a digit, for example
                // lvl3pPr gives 3.
                int level = nodeName.charAt(3) - '0';
                // The whole lstStyle node is passed along with the level element, so the paragraph
                // importer can look at the other levels.
                style = paraImporter.getParagraphProps(lstStyleNode, chNode, presProps);
                style.setLevel(level);
                txBody.addListStyles(style); 
            }
            if (nodeName.endsWith(DEF_PPR)) {
                // The defPPr run styling is merged into the body's existing props builder and then
                // written back with setProps.
                TextBoxPropsProtos.TextBoxProps.Builder textBoxProps = getTextStyleProps(txBody, chNode, presProps);
                txBody.setProps(textBoxProps);
            }
        }
        return true;
    }

    private TextBoxPropsProtos.TextBoxProps.Builder getTextStyleProps(TextBodyProtos.TextBody.Builder txBody, Node defPprNode, Map presProps) {

        // Reuses the body's nested props builder so that insets, autofit and other values read
        // from bodyPr are kept alongside the text style.
        TextBoxPropsProtos.TextBoxProps.Builder textBoxProps = txBody.getProps() != null ? txBody.getPropsBuilder() : TextBoxPropsProtos.TextBoxProps.newBuilder();
        TextBoxPropsProtos.TextBoxProps.TextStyleProps.Builder txtStyleProbs = TextBoxPropsProtos.TextBoxProps.TextStyleProps.newBuilder();
        TextBoxPropsProtos.TextBoxProps.TextStyleProps.TextProperties.Builder txProps = TextBoxPropsProtos.TextBoxProps.TextStyleProps.TextProperties.newBuilder();

        NodeList chNodes = defPprNode.getChildNodes();
        for (int i = 0; i < chNodes.getLength(); i++) {
            Node chNode = chNodes.item(i);
            // Only the defRPr child of defPPr is read; its other children are ignored.
            if (DEF_RPR.equals(chNode.getLocalName())) {
                NodeList defRprNodeChList = chNode.getChildNodes();
                for (int j = 0; j < defRprNodeChList.getLength(); j++) {
                    FillProtos.Fill.Builder fill;
                    StrokeProtos.Stroke.Builder stroke;
                    Node defRprChNode = defRprNodeChList.item(j);
                    // These cases match qualified names, so only stroke and solid fill children
                    // written with the a prefix are recognised; a later duplicate overwrites an
                    // earlier one.
                    String nodeName = defRprChNode.getNodeName();
                    switch (nodeName) {
                        case "a:ln":
                            stroke = PPTXImportFactory.getInstance().getStrokeImporter().getStrokeProp(defRprChNode, presProps);
                            txProps.setStroke(stroke);
                            break;
                        case "a:solidFill":
                            fill = PPTXImportFactory.getInstance().getFillImporter().getSolidFill(defRprChNode, presProps);
                            txProps.setFill(fill);
                            break;
                    }
                }
            }

        }

        // Text properties are attached only when a fill, effects or stroke is present, and the
        // text style only when it has props, so an empty defRPr leaves the props unchanged.
        if (txProps.hasFill() || txProps.hasEffects() || txProps.hasStroke()) {
            txtStyleProbs.setProps(txProps);
        }
        if (txtStyleProbs.hasProps()) {
            textBoxProps.setTextStyle(txtStyleProbs);
        }
        return textBoxProps;
    }

    /**
     * Returns null unless bodyPr has at least one attribute or one of the three autofit children;
     * any recognised autofit child makes the props worth keeping.
     */
    public TextBoxPropsProtos.TextBoxProps.Builder getTextBodyProps(Node bodyPrNode) {

        TextBoxPropsProtos.TextBoxProps.Builder txBodyProps = TextBoxPropsProtos.TextBoxProps.newBuilder();
        boolean addBox = populateTextBodyAttribs(txBodyProps, bodyPrNode);

        NodeList chNodes = bodyPrNode.getChildNodes();
        int len = chNodes.getLength();
        Node chNode;
        String nodeName;
        AutoFitProtos.AutoFit.Builder fit = null;

        for (int j = 0; j < len; j++) {
            chNode = chNodes.item(j).cloneNode(true);
            nodeName = chNode.getLocalName();
            if (nodeName == null) {
                continue;
            }
            switch (nodeName) {
                // normAutofit is kept whenever its attribute map exists, even if it is empty,
                // which gives a NORMAL fit with default scales.
                case "normAutofit":
                    NamedNodeMap fitMap = chNode.getAttributes();
                    if (fitMap != null) {
                        addBox = true;
                        fit = getNormalAutoFit(fitMap);
                        txBodyProps.setAutoFit(fit);
                    }
                    break;
                // Later autofit children replace earlier ones, so the last of these three in
                // document order wins.
                case "spAutoFit":
                    fit = AutoFitProtos.AutoFit.newBuilder();
                    fit.setType(AutoFitProtos.AutoFit.AutoFitType.SHAPE);
                    txBodyProps.setAutoFit(fit);
                    addBox = true;
                    break;
                case "noAutofit":
                    fit = AutoFitProtos.AutoFit.newBuilder();
                    fit.setType(AutoFitProtos.AutoFit.AutoFitType.NONE);
                    txBodyProps.setAutoFit(fit);
                    addBox = true;
                    break;
            }
        }
        if(!addBox) {
            return null;
        }
        return txBodyProps;
    }
    
    /**
     * Returns false when bodyPr has no attributes, and true as soon as it has any, whether or not
     * they are recognised.
     */
    private boolean populateTextBodyAttribs(TextBoxPropsProtos.TextBoxProps.Builder txBodyProps, Node bodyPrNode) {
        
        MarginProtos.Margin.Builder margin = MarginProtos.Margin.newBuilder();
        TextBoxPropsProtos.TextBoxProps.ColumnLayout.Builder colLayout = TextBoxPropsProtos.TextBoxProps.ColumnLayout.newBuilder();
        int len, j, noOfCols, space;
        boolean isMargin = false, rtlCol, teb, spcPara, isColLay = false;
        NamedNodeMap map;
        Node attrNode;
        String name, value;
        float f;
        
        map = bodyPrNode.getAttributes();
        if (map != null) {
            len = map.getLength();
            if(len == 0){
                return false;
            }
            for (j = 0; j < len; j++) {
                attrNode = map.item(j);
                name = attrNode.getLocalName();
                value = attrNode.getNodeValue();
                if (name.equals("lIns")) {          // TODO: check PPTXImageimport's lins, rins ...
                    // Insets are divided by PPTXConstants.COORDINATE_FACTOR and multiplied by 96;
                    // each side is set only if its attribute appears.
                    margin.setLeft(Float.parseFloat(value) / PPTXConstants.COORDINATE_FACTOR * 96f);
                    isMargin = true;
                } else if (name.equals("rIns")) {
                    margin.setRight(Float.parseFloat(value) / PPTXConstants.COORDINATE_FACTOR * 96f);
                    isMargin = true;
                } else if (name.equals("tIns")) {
                    margin.setTop(Float.parseFloat(value) / PPTXConstants.COORDINATE_FACTOR * 96f);
                    isMargin = true;
                } else if (name.equals("bIns")) {
                    margin.setBottom(Float.parseFloat(value) / PPTXConstants.COORDINATE_FACTOR * 96f);
                    isMargin = true;
                } else if (name.equals("numCol")) {
                    // numCol is parsed as an integer, so a non-numeric value throws
                    // NumberFormatException out of the importer.
                    noOfCols = Integer.parseInt(value);
                    isColLay = true;
                    colLayout.setNum(noOfCols);
                } else if (name.equals("spcCol")) {
                    // The column gap goes through the same scaling as the insets but is truncated
                    // to an int.
                    space = (int) (Float.parseFloat(value) / PPTXConstants.COORDINATE_FACTOR * 96f);
                    colLayout.setGap(space);
                    // A gap without a column count defaults the count to 1; if numCol is read
                    // afterwards it overwrites that 1 with the real count.
                    if(!colLayout.hasNum()){
                        colLayout.setNum(1);
                    }
                    isColLay = true;
                } else if (name.equals("anchor")) {
                    // Vertical alignment of the text inside the box comes from the anchor value
                    // through PPTXConstants.
                    txBodyProps.setValign(PPTXConstants.getTextAnchor(value));
                } else if (name.equals("anchorCtr")) {
                    teb = (value.equals("1") || value.equals("true"));
                } else if (name.equals("rtlCol")) {
                    rtlCol = (value.equals("1") || value.equals("true"));
                } else if (name.equals("rot")) {              // TODO: is it allowed in textbody for sidebar layout?
                    f = Integer.parseInt(value) / PPTXConstants.ANGLE_FACTOR;
                } else if (name.equals("spcFirstLastPara")) {
                    // Spacing before the first paragraph and after the last is only ever set to
                    // true; a false or 0 value leaves spcProps unset.
                    spcPara = (value.equals("1") || value.equals("true"));
                    if (spcPara) {
                        TextBoxPropsProtos.TextBoxProps.ParaSpacingProps.Builder paraSpcProp = TextBoxPropsProtos.TextBoxProps.ParaSpacingProps.newBuilder();
                        paraSpcProp.setSpcBefFirst(spcPara);
                        paraSpcProp.setSpcAftLast(spcPara);
                        txBodyProps.setSpcProps(paraSpcProp);
                    }
                } else if (name.equals("vert")) {
                    // The writing mode is derived from the vert value by PPTXUtil, which hands
                    // back the builder to continue with.
                    txBodyProps = PPTXUtil.setTextWritingMode(value, txBodyProps);
                } else if (name.equals("wrap")) {
                    TextBoxPropsProtos.TextBoxProps.TextWrap wrapType = PPTXConstants.getTextWrapType(value);
                    txBodyProps.setWrap(wrapType);
                }
            }
            // Inset and column layout are attached only if at least one of their attributes was
            // seen, so absent attributes leave those fields unset.
            if (isMargin) {
                txBodyProps.setInset(margin);
            }
            if(isColLay) {
                txBodyProps.setColumn(colLayout);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Builds a NORMAL autofit from the fontScale and lnSpcReduction attributes; other attributes
     * are ignored, and a missing one leaves its scale at the protobuf default.
     */
    private AutoFitProtos.AutoFit.Builder getNormalAutoFit(NamedNodeMap fitMap) {
        
        AutoFitProtos.AutoFit.Builder fit = AutoFitProtos.AutoFit.newBuilder();
        int fitLen = fitMap.getLength();
        AutoFitProtos.AutoFit.NormalAutoFit.Builder normFit = AutoFitProtos.AutoFit.NormalAutoFit.newBuilder();
        Node attrNode;
        String name, value;
        for (int k = 0; k < fitLen; k++) {
            attrNode = fitMap.item(k);
            name = attrNode.getLocalName();
            value = attrNode.getNodeValue();
            if (name.equals("fontScale")) {
                // The parsed value is divided by 1000 and then by 100, for example 62500 gives
                // 62500 / 1000 / 100 = 0.625.
                normFit.setFontScale(PPTXUtil.getPercentorFloatValue(value) / 1000f / 100f);
            } else if (name.equals("lnSpcReduction")) {
                // The reduction is turned into a remaining line-spacing scale, for example 20000
                // gives 1 - 0.2 = 0.8.
                normFit.setLineSpaceScale(1 - PPTXUtil.getPercentorFloatValue(value) / 1000f / 100f);
            }
        }
        fit.setType(AutoFitProtos.AutoFit.AutoFitType.NORMAL);
        fit.setNormal(normFit);
        return fit;
    }
}
