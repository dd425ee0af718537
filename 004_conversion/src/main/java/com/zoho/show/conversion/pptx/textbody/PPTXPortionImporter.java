/*
 * Converts DrawingML text-run XML nodes (runs, fields and line breaks, plus their rPr property
 * elements) into Portion protobuf builders. Each of getRun, getField and getLineBreak starts a
 * fresh Portion and walks the node's children, skipping comments. Any rPr child goes to
 * getRunProps, which reads its attributes through populateRunNodeAttribs and its child elements
 * through importers obtained from PPTXImportFactory. The presProps map is passed unchanged to
 * those importers, and this code itself reads its "tableTextProp" and "txFillClr" entries. The
 * text XPath expression is compiled once in the constructor and reused whenever field text is
 * read.
 */
package com.zoho.show.conversion.pptx.textbody;

import Show.Fields;

import com.zoho.common.FontFamilyProtos;
import com.zoho.common.FontStyleProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.FontProtos;
import com.zoho.shapes.HyperLinkProtos;
import com.zoho.shapes.LineTypeProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TextFieldProtos;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a Internal class which will parse the run nodes for PPTX documents
 */
public class PPTXPortionImporter {

    /**
     * Exceptions from the constructor and from highlight parsing are logged here at INFO and not
     * rethrown.
     */
    public Logger logger= Logger.getLogger(PPTXPortionImporter.class.getName());
    /**
     * Set in the constructor, and stays null if XMLNodeUtil.getXPath throws.
     */
    XPath xpath =null;
    String fillNodePath ="./*[contains(name(), 'Fill')]"; 
    String effectsNodePath ="a:effectLst"; 
    /**
     * Relative to a field node, this selects the text of its a:t child; it is compiled into
     * textExpr.
     */
    String textPath ="a:t/text()"; 

    /**
     * Stays null if compilation fails. Evaluating it then throws inside populateFieldProperties,
     * whose catch blocks fall back to default field values.
     */
    XPathExpression textExpr =null;

    /**
     * Any exception while getting the XPath or compiling textExpr is logged and swallowed, so
     * construction never throws.
     */
    public PPTXPortionImporter(){
        try {
            xpath = XMLNodeUtil.getXPath();
            textExpr = xpath.compile(textPath);
        }
        catch (Exception e) {
            logger.log(Level.INFO,"Exception: {0} ",IOUtil.getExceptionAsString(e));
        }	
    }

    /**
     * Builds a text portion from a run node: rPr fills props, t sets text, and other children are
     * ignored. Returns null when no t child held non-empty text, so callers can drop empty runs.
     * For example, a run whose only children are an rPr and an empty t yields null even if the rPr
     * set bold.
     */
    protected PortionProtos.Portion.Builder getRun(Node rNode, Map presProps) throws XPathExpressionException{
        PortionProtos.Portion.Builder run= PortionProtos.Portion.newBuilder();
        NodeList chNodes = rNode.getChildNodes();
        int len = chNodes.getLength();
        boolean hasText = false;
        for(int j=0; j<len ; j++){
            // The deep clone hands a detached copy of the child to the property importers.
            Node chNode = chNodes.item(j).cloneNode(true);
            if(chNode.getNodeType() != Node.COMMENT_NODE){
                String nodeName = chNode.getLocalName();
                // With repeated rPr or t children, a later one replaces what an earlier one set.
                if(nodeName.equals("rPr")){
                    populateRunProp(run,chNode, presProps);
                } else if(nodeName.equals("t")){
                    boolean val = populateRunText(run,chNode);
                    if(val) {
                        hasText = true;
                    }
                }
            }
        }

        // A missing key gives null and is skipped. A present value must be a PortionProps builder.
        // It is cloned so each run gets its own copy rather than sharing the table's builder.
        PortionPropsProtos.PortionProps.Builder tblTxProp = (PortionPropsProtos.PortionProps.Builder)presProps.get("tableTextProp");
        if(!run.hasProps()&& tblTxProp != null){
            run.setProps(tblTxProp.clone());
        }
        if(!hasText) {
            return null;
        }
        return run;

    }

    /**
     * Builds a portion from a field node. The attributes are read first to set the field type,
     * then the children. Unlike getRun, it returns the builder even when there is no text, and it
     * applies no table text properties. A t child with non-empty text overwrites any text set from
     * the attributes.
     */
    protected PortionProtos.Portion.Builder getField(Node fldNode, Map presProps) throws XPathExpressionException{
        PortionProtos.Portion.Builder run= PortionProtos.Portion.newBuilder();
        populateFieldProperties(run,fldNode);
        NodeList chNodes = fldNode.getChildNodes();
        int len = chNodes.getLength();
        boolean hasText = false;
        for(int j=0; j<len ; j++){
            Node chNode = chNodes.item(j).cloneNode(true);
            if(chNode.getNodeType() == Node.COMMENT_NODE){
                continue;
            }
            String nodeName = chNode.getLocalName();
            if(nodeName.equals("rPr")){
                PortionPropsProtos.PortionProps.Builder runProps = getRunProps(chNode, presProps);
                if(runProps != null)
                    run.setProps(runProps);
            } else if(nodeName.equals("t")){
                boolean val = populateRunText(run,chNode);
                if(val){
                    hasText = true;
                }
            }
        }
        return run;

    }

    /**
     * Builds a LINEBREAK portion. Only an rPr child is read, never text, and the builder is always
     * returned.
     */
    protected PortionProtos.Portion.Builder getLineBreak(Node brNode, Map presProps) throws XPathExpressionException{
        PortionProtos.Portion.Builder run= PortionProtos.Portion.newBuilder();
        run.setType(PortionProtos.Portion.PortionType.LINEBREAK);
        NodeList chNodes = brNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j=0; j<len ; j++){
            Node chNode = chNodes.item(j).cloneNode(true);
            if(chNode.getNodeType() == Node.COMMENT_NODE){
                continue;
            }
            String nodeName = chNode.getLocalName();
            if(nodeName.equals("rPr")){
                PortionPropsProtos.PortionProps.Builder runProps = getRunProps(chNode, presProps);
                if(runProps != null)
                    run.setProps(runProps);
            }
        }
        return run;
    }

    /**
     * Only the type attribute matters. A value of slidenum gives a SLIDENUM field, and any value
     * starting with datetime gives a DATETIME field. For any other value the run keeps its default
     * type and gets no field.
     */
    private void populateFieldProperties(PortionProtos.Portion.Builder run, Node fldNode) {
        NamedNodeMap map =fldNode.getAttributes();
        if(map != null ){
            int len = map.getLength();
            for(int j=0; j<len ; j++){
                Node attrNode = map.item(j);
                String name = attrNode.getLocalName();
                String value = attrNode.getNodeValue();
                if(name.equals("type")){
                    TextFieldProtos.TextField.Builder field = TextFieldProtos.TextField.newBuilder();
                    if(value.equals("slidenum")){
                        field.setType(TextFieldProtos.TextField.FieldType.SLIDENUM);
                        String fieldValue="";
                        try {
                            // The field's a:t text as a string. XPath string evaluation of an
                            // empty node set gives an empty string.
                            fieldValue = (String) textExpr.evaluate(fldNode,XPathConstants.STRING);
                            // This fixed placeholder text is accepted as NUM2 without parsing.
                            if(fieldValue.equals("\u2039#\u203A")){
                                field.setSlidenum(Fields.PortionField.SlideNumberField.NUM2);
                            } else {
                                // The parsed number is discarded; the call only tests the text.
                                // For example, "12" gives NUM2, while "Page" or "" throws and goes
                                // to NUM1.
                                Integer.parseInt(fieldValue);
                                field.setSlidenum(Fields.PortionField.SlideNumberField.NUM2);
                            }
                        } catch(NumberFormatException nfe){
                            // Non-numeric text, such as "Page", sets NUM1 and keeps the text as
                            // the run's text.
                            field.setSlidenum(Fields.PortionField.SlideNumberField.NUM1);
                            run.setT(fieldValue);
                        }
                        catch (Exception e) {
                            // Any other failure, such as a null textExpr, falls back to NUM2.
                            field.setSlidenum(Fields.PortionField.SlideNumberField.NUM2);
                        }
                    } else if(value.startsWith("datetime")){
                        field.setType(TextFieldProtos.TextField.FieldType.DATETIME);
                        // When getDateTimeType has no mapping and the value is not
                        // datetimeFigureOut, the field is still typed DATETIME but has no datetime
                        // format set.
                        Fields.PortionField.DateTimeField dtType = PPTXConstants.getDateTimeType(value);
                        if(dtType != null){
                            field.setDatetime(dtType);
                        } else if(value.equals("datetimeFigureOut")){
                            try {
                                String fieldValue = (String) textExpr.evaluate(fldNode,XPathConstants.STRING);
                                // getDateTime returns FORMAT1 whatever the text, so both this path
                                // and the catch give FORMAT1.
                                field.setDatetime(getDateTime(fieldValue));
                            } catch (Exception e) {
                                field.setDatetime(Fields.PortionField.DateTimeField.FORMAT1);
                            }
                        }
                    } else {
                        // Skips the FIELD type assignment below and moves to the next attribute.
                        continue;
                    }
                    // Reached only for slidenum and datetime-prefixed type values.
                    run.setType(PortionProtos.Portion.PortionType.FIELD);
                    run.setField(field);
                }
            }

        }
    }

    /**
     * Ignores its argument and returns FORMAT1 for every input.
     */
    private Fields.PortionField.DateTimeField getDateTime(String fieldValue){
        //TODO:Need to implement other formats
        return Fields.PortionField.DateTimeField.FORMAT1;
    }
    /**
     * Uses only the value of the t node's first child. For example, a t holding "Hi" sets "Hi" and
     * returns true. An empty t has no first child, so it returns false and the run's text is left
     * unchanged.
     */
    private boolean populateRunText(PortionProtos.Portion.Builder run, Node tNode)
    {
        boolean notEmpty =false;
        Node valNode = tNode.getFirstChild();
        if(valNode != null){
            String value = valNode.getNodeValue();
            if(value != null && value.length()>0){
                run.setT(value);
                notEmpty = true;
            }
        }
        return notEmpty;
    }

    /**
     * Leaves any existing props on the run untouched when getRunProps finds nothing.
     */
    public void populateRunProp(PortionProtos.Portion.Builder run, Node rPrNode, Map presProps) throws XPathExpressionException
    {
        PortionPropsProtos.PortionProps.Builder runProps = getRunProps(rPrNode, presProps);
        if(runProps != null){
            run.setProps(runProps);
        }
    }

    /**
     * Reads attributes first and child elements second, and returns null unless at least one
     * recognized property was recorded. Because children are read after attributes, a child can
     * override an attribute's effect. For example, the font weight from latin replaces the weight
     * from the b attribute.
     */
    public PortionPropsProtos.PortionProps.Builder getRunProps(Node rPrNode, Map presProps) throws XPathExpressionException 
    {
        PortionPropsProtos.PortionProps.Builder runProps = PortionPropsProtos.PortionProps.newBuilder();
        boolean isRunProp =populateRunNodeAttribs(runProps, rPrNode);
        NodeList chNodes = rPrNode.getChildNodes();
        int len = chNodes.getLength();
        for(int j=0; j<len ; j++){
            Node chNode = chNodes.item(j).cloneNode(true);
            if(chNode.getNodeType() == Node.COMMENT_NODE){
                continue;
            }
            String nodeName = chNode.getLocalName();
            // Covers fill elements such as solidFill or noFill, since any local name ending in
            // Fill is sent to the fill importer. A null fill records nothing.
            if(nodeName.endsWith("Fill")){
                FillProtos.Fill.Builder fill= PPTXImportFactory.getInstance().getFillImporter().getFill(chNode,presProps);
                if(fill != null){
                    runProps.setFill(fill);
                    isRunProp =true;
                }

            } else if(nodeName.equals("highlight")){
                // The highlight's first child is taken as its color element. Any exception drops
                // the highlight after logging, and no property is counted.
                try {
                    FillProtos.Fill.Builder hFillBuilder=FillProtos.Fill.newBuilder();
                    hFillBuilder.setType(Fields.FillField.FillType.SOLID);
                    SolidFillProtos.SolidFill.Builder solidFill=SolidFillProtos.SolidFill.newBuilder();
                    Node colorNode = chNode.getFirstChild();
                    ColorProtos.Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(colorNode, presProps);
                    solidFill.setColor(color);
                    hFillBuilder.setSolid(solidFill);
                    runProps.setHighlight(hFillBuilder);
                    isRunProp = true;
                } catch(Exception e){
                    logger.log(Level.INFO,"Error:=> {0}",IOUtil.getExceptionAsString(e));
                }
            }


            // This is a second, separate if chain. None of its names ends in Fill or equals
            // highlight, so each child matches at most one branch across both chains.
            if(nodeName.equals("hlinkClick")){
                HyperLinkProtos.HyperLink.Builder link = PPTXImportFactory.getInstance().getLinkImporter().getHyperLinkProp(chNode ,presProps);
                if(link != null){
                    runProps.setClick(link);
                    isRunProp =true;	
                }
            } else if(nodeName.equals("hlinkMouseOver")){
                HyperLinkProtos.HyperLink.Builder link = PPTXImportFactory.getInstance().getLinkImporter().getHyperLinkProp(chNode ,presProps);
                if(link != null){
                    runProps.setHover(link);
                    isRunProp =true;	
                }
            } else if(nodeName.equals("ln")){ 	
                // The ln element becomes the text outline stroke.
                StrokeProtos.Stroke.Builder stroke = PPTXImportFactory.getInstance().getStrokeImporter().getStrokeProp(chNode,presProps);
                runProps.setStroke(stroke);
                isRunProp = true;
            } else if(nodeName.equals("uLn")){
                PPTXImportFactory.getInstance().getStrokeImporter().getStrokeProp(chNode,presProps);
            } else if(nodeName.equals("latin")){
                // Any font weight on the font's first style replaces the weight set from the b
                // attribute. setFont replaces the whole font, which discards a symbol family added
                // by an earlier sym element.
                FontProtos.Font.Builder font = PPTXImportFactory.getInstance().getFontImporter().getFontFamilyProp(chNode, presProps );
                if(font.getStylesCount() > 0){
                    FontStyleProtos.FontStyle style = font.getStyles(0);
                    if(style.hasFontweight())
                        runProps.setFontweight(style.getFontweight());
                }
                runProps.setFont(font);
                isRunProp = true;
            } else if(nodeName.equals("sym")){
                // Merges the symbol typeface into the font already built, so a latin element
                // coming after sym would overwrite it.
                addSymbolFont(runProps, chNode);
                isRunProp = true;
            } else if(nodeName.equals("effectLst")){
                // A null effects list from the importer records nothing.
                EffectsProtos.Effects.Builder effects = PPTXImportFactory.getInstance().getGeneralPropsImporter().getEffectsList(chNode,presProps);
                if(effects != null){
                    runProps.setEffects(effects);
                    isRunProp = true;	
                }
            }

        }
        // When presProps holds txFillClr, the current fill becomes a solid fill of the list's
        // first color, cloned. This runs after all children, so it overrides any fill from rPr. It
        // also makes the method return props even for an empty rPr. The list must not be empty, or
        // get(0) throws.
        if(runProps.getFill()!= null && presProps.containsKey("txFillClr")){
            List<ColorProtos.Color.Builder> color=(List<ColorProtos.Color.Builder>)presProps.get("txFillClr");  
            FillProtos.Fill.Builder fill =runProps.getFill().toBuilder();
            fill.setType(Fields.FillField.FillType.SOLID);
            SolidFillProtos.SolidFill.Builder solid=SolidFillProtos.SolidFill.newBuilder();
            solid.setColor(color.get(0).clone());
            fill.setSolid(solid);
            runProps.setFill(fill);
            isRunProp =true;	
        }
        // Null tells callers such as populateRunProp and getField to leave props unset.
        if(isRunProp)
            return runProps;
        else
            return null;	
    }
    /**
     * Keeps the existing font's fields and adds only a symbol family named from getSymbolTypeFace.
     * Without an existing font, a new one holding just the symbol family is created.
     */
    private void addSymbolFont(PortionPropsProtos.PortionProps.Builder runProps,Node chNode) throws XPathExpressionException{
        String symbolFont = PPTXImportFactory.getInstance().getFontImporter().getSymbolTypeFace(chNode);
        if(runProps.hasFont()){
            FontProtos.Font.Builder font=runProps.getFont().toBuilder();
            FontFamilyProtos.FontFamily.Builder fam = FontFamilyProtos.FontFamily.newBuilder();
            fam.setName(symbolFont);
            font.setSymbol(fam);
            runProps.setFont(font);
        }
        else {
            FontProtos.Font.Builder font=FontProtos.Font.newBuilder();
            FontFamilyProtos.FontFamily.Builder fam = FontFamilyProtos.FontFamily.newBuilder();
            fam.setName(symbolFont);
            font.setSymbol(fam);
            runProps.setFont(font);
        }
    }
    /**
     * Returns true only for attributes that set a formatting field. lang, dirty, err and kern
     * never count. For example, an rPr with just a lang attribute and no children stores chk, but
     * getRunProps still returns null unless presProps holds txFillClr.
     */
    private boolean populateRunNodeAttribs(PortionPropsProtos.PortionProps.Builder runProps,Node rPrNode)
    {
        NamedNodeMap map =rPrNode.getAttributes();
        // The review state starts as PROCESSED. err set to 1 makes it ERROR, and dirty set to 0
        // resets it to PROCESSED. So with both present, the result depends on the order in which
        // the attribute map yields them.
        PortionPropsProtos.PortionProps.ReviewCheck.Builder reviewCheck= PortionPropsProtos.PortionProps.ReviewCheck.newBuilder();
        reviewCheck.setState(PortionPropsProtos.PortionProps.ReviewCheck.ReviewState.PROCESSED);
        boolean isRunProp =false;
        if(map != null ){
            int len = map.getLength();
            for(int j=0; j<len ; j++){
                Node attrNode = map.item(j);
                String name = attrNode.getLocalName();
                String value = attrNode.getNodeValue();
                if(name.equals("b")){
                    // Only "1" or "true" gives BOLD. Any other value, such as "0", sets NORMAL
                    // explicitly rather than leaving the weight unset.
                    boolean boolVal= value.equals("1") ||value.equals("true");
                    if(boolVal)
                        runProps.setFontweight(Fields.PortionField.FontWeight.BOLD);
                    else 
                        runProps.setFontweight(Fields.PortionField.FontWeight.NORMAL);
                    isRunProp =true;
                } else if(name.equals("i")){
                    boolean boolVal= value.equals("1") ||value.equals("true");
                    runProps.setItalic(boolVal);
                    isRunProp =true;
                } else if(name.equals("sz")){
                    // Divides by 100, so "1800" gives 18.0. A non-numeric value throws
                    // NumberFormatException out of getRunProps.
                    float size =Float.parseFloat(value)/100f;
                    runProps.setSize(size);
                    isRunProp =true;
                } else if(name.equals("u")){
                    LineTypeProtos.LineType type = PPTXConstants.getLineType(value);
                    if(type != null){
                        runProps.setUnderline(type);
                        isRunProp =true;
                    }
                } else if(name.equals("strike")){
                    LineTypeProtos.LineType type = PPTXConstants.getStrikeType(value);
                    if(type != null){
                        runProps.setStrike(type);
                        isRunProp =true;
                    }
                } else if(name.equals("cap")){
                    Fields.PortionField.FontVariant fontVar = PPTXConstants.getFontCapitalizeType(value);
                    if(fontVar != null){
                        runProps.setCap(fontVar);
                        isRunProp =true;
                    }
                } else if(name.equals("baseline")){
                    // The helper's result is divided by 1000 and then by 100. For example, a
                    // helper result of 30000 is stored as 0.3.
                    runProps.setBaseline((PPTXUtil.getPercentorFloatValue(value)/1000f)/100f);
                    isRunProp =true;
                }else if(name.equals("kern")){
                    // kerning is parsed but not stored
                    float kern = Float.parseFloat(value)/75f;
                } else if(name.equals("spc")){
                    // Divides by 75, so "150" gives 2.0. A non-numeric value throws
                    // NumberFormatException.
                    float charSpace =Float.parseFloat(value)/75f;
                    runProps.setSpace(charSpace);
                    isRunProp =true;
                }else if(name.equals("dirty")){
                    if(value.equals("0"))
                        reviewCheck.setState(PortionPropsProtos.PortionProps.ReviewCheck.ReviewState.PROCESSED);
                }else if(name.equals("err")){
                    if(value.equals("1"))
                        reviewCheck.setState(PortionPropsProtos.PortionProps.ReviewCheck.ReviewState.ERROR);
                }else if(name.equals("lang")){
                    reviewCheck.setLang(value);
                }

            }
            // chk is set whenever the attribute map exists, even when no formatting attribute was
            // found.
            runProps.setChk(reviewCheck);
        }
        return isRunProp;
    }
}
