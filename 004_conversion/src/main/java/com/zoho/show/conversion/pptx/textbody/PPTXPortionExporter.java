/*
 * Writes one text portion from the internal slide model into a PPTX paragraph node as DrawingML.
 * exportPortion picks the child element from the portion type: a plain a:r run, an a:br break, or
 * a complete a:fld for date/time and slide-number fields. It then builds the a:rPr properties and
 * the a:t text. Run attributes come from getFontPropHash. Stroke, fill, effects, highlight, font
 * and hyperlinks are handed to exporters from PPTXConverterFactory. presProps is a shared untyped
 * map carrying slide-wide state; this code reads it and appends to its slideRels list and tagsMap.
 */
package com.zoho.show.conversion.pptx.textbody;

import Show.Fields;

import com.zoho.common.CompositeValueProtos;
import com.zoho.common.DataFieldProtos;
import com.zoho.common.DataLinkProtos;
import com.zoho.common.FontFamilyProtos;
import com.zoho.common.ValueProtos;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.FontProtos;
import com.zoho.shapes.FontRefProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TextFieldProtos;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXPortionExporter
{
    public Logger logger = Logger.getLogger(PPTXPortionExporter.class.getName());

    /**
     * Returns false only for a FIELD portion whose field type is not DATAFIELD, EMOJI, DATETIME or
     * SLIDENUM, because addTextField then yields null; every other path returns true. presProps
     * must be non-null, since several keys are looked up unconditionally.
     */
    public boolean exportPortion(Document doc, Node paraNode, PortionProtos.Portion run, Map presProps) throws Exception
    {
        PortionPropsProtos.PortionProps props = run.getProps();
        Node runNode = null; 
        boolean isDataLink = false;
        boolean isEmoji = false;
        // Portions without a type become plain a:r runs; DATAFIELD and EMOJI fields also become
        // a:r runs whose text is filled in further down.
        if (run.hasType()) 
        {
            PortionProtos.Portion.PortionType type = run.getType();
            if(type == PortionProtos.Portion.PortionType.FIELD) 
            {
                if(run.getField().getType().equals(TextFieldProtos.TextField.FieldType.DATAFIELD)){
                    isDataLink = true;
                    runNode = XMLNodeUtil.addChildNode(doc, paraNode, "a:r", null);
                    
                }else if(run.getField().getType().equals(TextFieldProtos.TextField.FieldType.EMOJI)){
                    runNode = XMLNodeUtil.addChildNode(doc, paraNode, "a:r", null);
                    isEmoji = true;
                    
                }
                else{
                    // DATETIME and SLIDENUM fields are written by addTextField as finished a:fld
                    // elements with their own a:t, so this returns early and no a:rPr is added for
                    // them.
                    runNode = addTextField(doc, paraNode, run.getField(), presProps);
                    return runNode != null;
                }
                
            } 
            
            else if (type == PortionProtos.Portion.PortionType.LINEBREAK)
               runNode = addLineBreak(doc, paraNode, true);
        }
        else
        {
            runNode = XMLNodeUtil.addChildNode(doc, paraNode,"a:r", null);
        }
        
        // a:rPr is appended before any a:t, because DrawingML expects the properties element to be
        // the first child of a run or break.
        if(runNode != null)
        {
            addPortionProperties(doc, runNode, "a:rPr", props, presProps);
        }
        // A line break carries only its properties and never gets text.
        if (run.hasType() && run.getType() == PortionProtos.Portion.PortionType.LINEBREAK)
        {
            return true;
        }
       
        if(run.hasT())
        {
            String txt = run.getT();
            // The flag may be stored as a Boolean or a String, since it is read through toString;
            // when it is true, cell text comes from the shared matrix instead of the portion's own
            // text.
            if(presProps.containsKey("hasExternalField") && Boolean.valueOf(presProps.get("hasExternalField").toString())){//external/dataField Table 
                addDataFieldMatrix(doc, runNode, presProps);
            }else{
                // Text is cleaned in three steps: surrogate check, removal of non-printable
                // characters, then emoji escaping. The same chain appears in addDataFieldMatrix
                // and addValueNode.
                String temptxt = ConversionUtil.checkSurrogateCharacters(txt);
                txt = ConversionUtil.filterNonPrintableCharacters(temptxt);
                txt = EncodingUtil.escapeForEmoji(txt);
                XMLNodeUtil.addTextNode(doc, runNode, "a:t", txt);
            }
        }
        else if(isDataLink){
            String dataFieldId = run.getField().getDatafieldId();
            // When no datalinks list is in presProps, the data-link run gets no a:t at all.
            List<DataLinkProtos.DataLink> dataLinks = presProps.get("datalinks") != null ? (List) presProps.get("datalinks") : null; 
            if(dataLinks != null){
                // There is no break after a match, so each data link whose field id equals the
                // portion's id appends its own a:t to the same run.
                for(DataLinkProtos.DataLink dataLink : dataLinks){
                    DataFieldProtos.DataField dataField  = dataLink.getDataField(); 
                    String fieldId = dataField.getId();
                    if(fieldId.equals(dataFieldId)){
                        DataFieldProtos.DataField.DataFieldType dataFieldType  = dataField.getFieldType(); 
                        
//                        Direct Data Field
                        if(dataFieldType.equals(DataFieldProtos.DataField.DataFieldType.DIRECT)){
                            CompositeValueProtos.CompositeValue dataFieldValue =  dataField.getFieldValue(); 
                            if(dataFieldValue.getType().equals(Fields.CommonField.CompositeValueType.BASIC) ){
                                addValueNode(doc,dataFieldValue, runNode);
                            }
                        }else if(dataFieldType.equals(DataFieldProtos.DataField.DataFieldType.EXTERNAL)){//External Data Field
                            CompositeValueProtos.CompositeValue dataFieldValue =  dataField.getFieldValue();
                            addValueNode(doc,dataFieldValue, runNode);
                        }
                    }
                }
            }
        
        }
        else if(isEmoji){
            String emoji = run.getField().getEmoji().getUnicode();
            XMLNodeUtil.addTextNode(doc, runNode, "a:t", emoji);
        }else if(!presProps.containsKey("hasExternalField")){
            XMLNodeUtil.addTextNode(doc, runNode, "a:t", null);
        }else{//external/dataField Table 
            // This branch is reached when the hasExternalField key exists; if its value is false,
            // addDataFieldMatrix writes an a:t with null content.
            addDataFieldMatrix(doc, runNode, presProps);
        }
        
        return true;
    }
    
    /**
     * Reads the current table cell's text from a row-major matrix in presProps. Example: with 3
     * columns, curr_row 1 and curr_col 2 give index 1*3+2 = 5. The hasExternalField key must
     * exist, or toString fails on null. An index past the list end throws from List.get. Each cell
     * is read through getStringValue whatever its value type.
     */
    private void addDataFieldMatrix(Document doc, Node runNode, Map presProps){
      Boolean hasExternalField = Boolean.valueOf(presProps.get("hasExternalField").toString());
      if(hasExternalField && presProps.containsKey("dataFieldMatrix") && presProps.containsKey("curr_row") && presProps.containsKey("curr_col")){
          CompositeValueProtos.CompositeValue.Matrix matrix = (CompositeValueProtos.CompositeValue.Matrix) presProps.get("dataFieldMatrix");
          int curr_row = Integer.valueOf(presProps.get("curr_row").toString());
          int curr_col = Integer.valueOf(presProps.get("curr_col").toString());
          String txt = matrix.getValuesList().get((curr_row*matrix.getColumn()) + curr_col).getStringValue();                
          String temptxt = ConversionUtil.checkSurrogateCharacters(txt);
          txt = ConversionUtil.filterNonPrintableCharacters(temptxt);
             txt = EncodingUtil.escapeForEmoji(txt);
             XMLNodeUtil.addTextNode(doc, runNode, "a:t", txt);
      }else{
          XMLNodeUtil.addTextNode(doc, runNode, "a:t", null);
      }
    }

    /**
     * Writes the text of a composite value into the run. A matrix is flattened to one string by
     * PPTXUtil.getMatrixAsString and cleaned. A basic value is written by type. A value that is
     * neither basic nor matrix, or a basic value of another type, adds no a:t.
     */
    private void addValueNode(Document doc, CompositeValueProtos.CompositeValue dataFieldValue, Node runNode){
        ValueProtos.Value value = null;
        if(dataFieldValue.hasBasic()){
            value = dataFieldValue.getBasic();
        }else if(dataFieldValue.hasMatrix()){
            String txt = PPTXUtil.getMatrixAsString(dataFieldValue.getMatrix());
            String temptxt = ConversionUtil.checkSurrogateCharacters(txt);
               txt = ConversionUtil.filterNonPrintableCharacters(temptxt);
                txt = EncodingUtil.escapeForEmoji(txt);
               XMLNodeUtil.addTextNode(doc, runNode, "a:t", txt);
                return;
        }

        if(value == null){
            return;
        }
        if(value.getValueType().equals(Fields.CommonField.ValueType.STRING)){
            String txt = value.getStringValue();
            String temptxt = ConversionUtil.checkSurrogateCharacters(txt);
               txt = ConversionUtil.filterNonPrintableCharacters(temptxt);
                txt = EncodingUtil.escapeForEmoji(txt);
               XMLNodeUtil.addTextNode(doc, runNode, "a:t", txt);
        }else if(value.getValueType().equals(Fields.CommonField.ValueType.FLOAT)){
            Float floatValue = value.getFloatValue();
            String txt = String.valueOf(floatValue);
            XMLNodeUtil.addTextNode(doc, runNode, "a:t", txt);
        }else if(value.getValueType().equals(Fields.CommonField.ValueType.BOOLEAN)){
            boolean booleanValue = value.getBooleanValue();
            String txt = String.valueOf(booleanValue);
            XMLNodeUtil.addTextNode(doc, runNode, "a:t", txt);
        }
    
    }

    /**
     * Only DATETIME and SLIDENUM are handled here; any other field type returns null, which
     * exportPortion reports as false. A missing slideNo leaves -1, so addSlideNumber writes the
     * field without text.
     */
    private Node addTextField(Document doc, Node pNode, TextFieldProtos.TextField field, Map presProps)
    {
        TextFieldProtos.TextField.FieldType type = field.getType();
        
        if (type == TextFieldProtos.TextField.FieldType.DATETIME)
        {
            return addDateTime(doc, pNode, field.getDatetime());
        }
        else if (type == TextFieldProtos.TextField.FieldType.SLIDENUM)
        {
            int slideNo = -1;
            if(presProps.get("slideNo") != null)
               slideNo = Integer.parseInt(presProps.get("slideNo").toString());
            return addSlideNumber(doc, pNode, field.getSlidenum(), slideNo);
        }

        return null;
    }

    /**
     * Returns null when isBreak is false; exportPortion always passes true.
     */
    private Node addLineBreak(Document doc, Node pNode, boolean isBreak)
    {
        Node runNode = null;
        if(isBreak)
        	runNode = XMLNodeUtil.addChildNode(doc, pNode, "a:br", null);
        return runNode;    
    }

    /**
     * Builds an a:fld with a fresh braced, upper-case UUID as id. Its type comes from
     * PPTXConstants, with "dateTimeFigureOut" when the format has no mapping. The cached a:t text
     * is the moment of conversion, formatted by getDateTimeString.
     */
    private Node addDateTime(Document doc, Node pNode, Fields.PortionField.DateTimeField dtType)
    {

        Map<String, String> attribHash = new HashMap<String, String>();
        attribHash.put("id", "{" + UUID.randomUUID().toString().toUpperCase() + "}");

        // Creating the type enumeration
        String type = PPTXConstants.getDateTimeTypeStr(dtType);
        if (type == null)
        {
            type = "dateTimeFigureOut";
        }
        attribHash.put("type", type);
        Node fldNode = XMLNodeUtil.addChildNode(doc, pNode, "a:fld", attribHash);

        // Adding the characters now
        String dateStr = getDateTimeString(dtType);
        XMLNodeUtil.addTextNode(doc, fldNode, "a:t", dateStr);
        return fldNode;
    }

    /**
     * Formats the current time in the JVM's default time zone. Month and weekday names are in US
     * English. Month, day and hour are not zero-padded. FORMAT1 gives month/day/year and FORMAT14
     * gives year/month/day. A format not matched by any branch gives an empty string.
     */
    private String getDateTimeString(Fields.PortionField.DateTimeField dtType)
    {
        StringBuilder buff = new StringBuilder();
        Calendar now = new GregorianCalendar();
        Date trialTime = new Date();
        now.setTime(trialTime);
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the usual month number.
        int mon = now.get(Calendar.MONTH) + 1;
        int dt = now.get(Calendar.DATE);
        now.get(Calendar.DAY_OF_WEEK);
        // HOUR is 0 to 11, so hour 0 is shown as 12. Minutes and seconds are
        // zero-padded, so 9:05:07 renders as "9:05:07".
        int h = now.get(Calendar.HOUR);
        if (h == 0)
        {
            h = 12;
        }
        // HOUR_OF_DAY runs 0 to 23 and is used only by the 24-hour FORMAT10 and FORMAT11. For
        // example, 14:05 gives "14:05" there, while FORMAT12 gives "2:05 PM".
        int hh = now.get(Calendar.HOUR_OF_DAY);
        String m = String.format(Locale.US, "%02d", now.get(Calendar.MINUTE));
        String s = String.format(Locale.US, "%02d", now.get(Calendar.SECOND));
        // Calendar.AM_PM is 0 before noon and 1 after.
        int isPM = now.get(Calendar.AM_PM);
        String merStr = "AM";
        if (isPM == 1)
        {
            merStr = "PM";
        }

        if (dtType == Fields.PortionField.DateTimeField.FORMAT1)
        {
            buff.append(mon + "/" + dt + "/" + year);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT2)
        {
            buff.append(now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US) + ", " + now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + " " + dt + ", " + year);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT3)
        {
            buff.append(dt + " " + now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + " " + year);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT4)
        {
            buff.append(now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + " " + dt + ", " + year);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT5)
        {
            buff.append(dt + "-" + now.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) + "-" + year);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT6)
        {
            buff.append(now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + " " + year);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT7)
        {
            buff.append(now.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) + " " + year);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT8)
        {
            buff.append(mon + "/" + dt + "/" + year + " " + h + ":" + m + " " + merStr);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT9)
        {
            buff.append(mon + "/" + dt + "/" + year + " " + h + ":" + m + ":" + s + " " + merStr);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT10)
        {
            buff.append(hh + ":" + m);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT11)
        {
            buff.append(hh + ":" + m + ":" + s);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT12)
        {
            buff.append(h + ":" + m + " " + merStr);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT13)
        {
            buff.append(h + ":" + m + ":" + s + " " + merStr);
        }
        else if (dtType == Fields.PortionField.DateTimeField.FORMAT14)
        {
            buff.append(year + "/" + mon + "/" + dt);
        }

        return buff.toString();
    }

    /**
     * Writes an a:fld of type "slidenum". Text is added only for a positive slide number, so the
     * -1 default from addTextField leaves the field without an a:t.
     */
    private Node addSlideNumber(Document doc, Node pNode, Fields.PortionField.SlideNumberField num, int slideNo)
    {
        Map<String, String> attribHash = new HashMap<String, String>();
        attribHash.put("id", "{" + UUID.randomUUID().toString().toUpperCase() + "}");
        attribHash.put("type", "slidenum");
        Node fldNode = XMLNodeUtil.addChildNode(doc, pNode, "a:fld", attribHash);
        if (slideNo > 0) {
            XMLNodeUtil.addTextNode(doc, fldNode, "a:t", String.valueOf(slideNo));
        }
        return fldNode;
    }

    /**
     * Adds the properties element with the given attributes and no children.
     */
    protected Node addPortionProperties(Document doc, Node parentNode, String nodeName, Map<String, String> attribs)
    {
        Node rPrNode = XMLNodeUtil.addChildNode(doc, parentNode, nodeName, attribs);
        return rPrNode;
    }
    
    /**
     * Children are appended in the order the DrawingML run-properties schema lists them: outline,
     * fill, effects, highlight, font, click link, hover link. Reordering these calls would give
     * out-of-order XML. For stroke, fill and effects, a value on the portion takes precedence over
     * the text-style fallback stored in presProps.
     */
    public Node addPortionProperties(Document doc, Node parentNode, String nodeName, PortionPropsProtos.PortionProps props, Map presProps) throws Exception
    {
        Map<String, String> attribs = getFontPropHash(props, presProps);
        
        // slideRels must be a mutable list in presProps whenever the portion has a click or hover
        // link, since new relationships are added to it below.
        List<RelationshipObject> slideRels = (List)presProps.get("slideRels");
        
        Node rPrNode = XMLNodeUtil.addChildNode(doc, parentNode, nodeName, attribs);

        if(props.hasStroke())
        {
            PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, rPrNode, props.getStroke(), presProps);
        }
        else if(presProps.get("textStyleStroke") != null)
        {
            StrokeProtos.Stroke txPropsStroke = (StrokeProtos.Stroke) presProps.get("textStyleStroke");
     	   	PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, rPrNode, txPropsStroke, presProps);
        }
                
        if(props.hasFill())
        {
            PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, rPrNode, props.getFill(), presProps);
        }
        else if(presProps.get("textStyleFill") != null)
        {
            FillProtos.Fill txPropsFill = (FillProtos.Fill) presProps.get("textStyleFill");
            PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, rPrNode, txPropsFill, presProps);
        }
        
        if(props.hasEffects())
        {
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeEffects(doc, rPrNode, props.getEffects());
        }
        else if(presProps.get("textStyleEffects") != null)
        {
            EffectsProtos.Effects txPropsEffects = (EffectsProtos.Effects) presProps.get("textStyleEffects");
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeEffects(doc, rPrNode, txPropsEffects);
        }
        
        
        // A highlight is written only when it is a solid fill with a color; NONE and other fill
        // kinds add nothing.
        if(props.hasHighlight() && !props.getHighlight().getType().equals(Fields.FillField.FillType.NONE))
        {
            String highlightTagNodeName = "a:highlight";
            if(props.getHighlight().hasSolid() && props.getHighlight().getSolid().hasColor())
            {
            	ColorProtos.Color color = props.getHighlight().getSolid().getColor();
            	Node highlight = XMLNodeUtil.addChildNode(doc, rPrNode, highlightTagNodeName, null);
            	PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, highlight, color, presProps);
            }
        }

        // Weight defaults to "400" and, when a fontweight is set, is computed by getFontWeight
        // from attributes already built, so an italic run gets an "i" suffix.
        if(props.hasFont())
        {
            String fontWeight = "400";
            if(props.hasFontweight()){
                fontWeight = getFontWeight(props.getFontweight(), attribs);
            }
            Map<String, Set<String>> webFonts = (Map)presProps.get("webFonts");
            PPTXConverterFactory.getInstance().getFontExporter().exportFont(doc, rPrNode, props.getFont(), "none", webFonts, fontWeight, presProps);            
        }else if(props.hasFontweight()){
            String fontWeight = getFontWeight(props.getFontweight(), attribs);
            Map<String, Set<String>> webFonts = (Map)presProps.get("webFonts");
            FontProtos.Font.Builder font = FontProtos.Font.newBuilder();

            Fields.ShapeField.PlaceHolderType phType = (Fields.ShapeField.PlaceHolderType) presProps.get("phType");
            
            if(presProps.containsKey("phFontFamily") && presProps.get("phFontFamily") != null){//for placeholder shapes
                FontFamilyProtos.FontFamily fontFamily = (FontFamilyProtos.FontFamily) presProps.get("phFontFamily");
                font.setFontFamily(fontFamily);
            }
            else if(phType != null && phType == Fields.ShapeField.PlaceHolderType.TITLE ) // for title placeholder shapes
            {
                font.setRef(FontRefProtos.FontRef.MAJOR);
           }
            else    //otherwise
            {
                font.setRef(FontRefProtos.FontRef.MINOR);
            }
            PPTXConverterFactory.getInstance().getFontExporter().exportFont(doc, rPrNode, font.build(), "none", webFonts, fontWeight, presProps);            
        }
        // The link exporter may return null, in which case no relationship is recorded for the
        // slide.
        if(props.hasClick()){
            RelationshipObject r = PPTXConverterFactory.getInstance().getLinkExporter().exportHyperLink(doc, rPrNode, props.getClick(), "a:hlinkClick", presProps);
            if (r != null)
            {
                slideRels.add(r);
            }
        }
        if(props.hasHover()){
            RelationshipObject r = PPTXConverterFactory.getInstance().getLinkExporter().exportHyperLink(doc, rPrNode, props.getHover(), "a:hlinkMouseOver", presProps);
            if (r != null)
            {
                slideRels.add(r);
            }            
        }
        
        return rPrNode;
    }

    /**
     * Maps the enum number to a CSS-style weight: numbers up to 3 become (1+n)*100 and larger ones
     * n*100. So 2 gives "300" and 7 gives "700". "i" is appended when the italic attribute is "1",
     * giving for example "700i".
     */
    private String getFontWeight(Fields.PortionField.FontWeight weight, Map<String, String> attribs)
    {
        String fontWeight = "400";
        int fw = weight.getNumber();
        if(fw > 3){
            fontWeight = String.valueOf(fw*100);
        }else{
            fontWeight = String.valueOf((1+fw)*100);
        }

        if(attribs.get("i") != null && attribs.get("i").equals("1"))
            fontWeight += "i";

        return fontWeight;
    }
    /**
     * Builds the a:rPr attribute map. lang and dirty="0" are set on every path, and err="1" only
     * when the review state is ERROR. Weight is handled after bold and before italic, so a weight
     * overrides the b value set from the bold flag.
     */
    private Map<String, String> getFontPropHash(PortionPropsProtos.PortionProps props, Map presProps)
    {
        Map<String, String> attribs = new HashMap<String, String>();
        
        if(props.hasChk())
        {
            PortionPropsProtos.PortionProps.ReviewCheck reviewCheck = props.getChk();
            // Falls back to the default language constant when the review check has no language of
            // its own.
            String lang = PPTXConstants.langCode;
            if(reviewCheck.hasLang())
            {
                lang = reviewCheck.getLang();
            }
            attribs.put("lang", lang);
            
            if(reviewCheck.getState() == PortionPropsProtos.PortionProps.ReviewCheck.ReviewState.ERROR)
            {
                attribs.put("err", "1");
            }
            
            attribs.put("dirty", "0");
        }
        else
        {
            attribs.put("lang", PPTXConstants.langCode);
            attribs.put("dirty", "0");
        }
        
        if(props.hasSize())
        {
            // DrawingML sz is in hundredths of a point, so a size of 18.5 becomes "1850" after
            // rounding.
            String fontSize = String.valueOf(Math.round(props.getSize() * 100.0F));
            attribs.put("sz", fontSize);
        }
        if (props.hasBold())
        {
            if (props.getBold())
            {
                attribs.put("b", "1");
            }
            else
            {
                attribs.put("b", "0");
            }
        }
        if(props.hasFontweight()){
            // tagsMap and a three-element runIndex array must be in presProps whenever a weight is
            // set. Weights other than normal and bold are recorded under a key of "fontWeight:"
            // plus the run index triple.
            Map<String, String> tagsMap = (Map<String, String>)presProps.get("tagsMap");
            Integer[] runIndex = (Integer[]) presProps.get("runIndex");
            String rIndex = runIndex[0]+":"+runIndex[1]+":"+runIndex[2];            
            int fw = props.getFontweight().getNumber();
            if(fw != Fields.PortionField.FontWeight.NORMAL.getNumber() && fw != Fields.PortionField.FontWeight.BOLD.getNumber() ){
                String weightStr = Fields.PortionField.FontWeight.valueOf(fw).toString().toLowerCase();
                String typeface = (String)presProps.get("typeface");
                typeface = typeface+"-"+weightStr;
                tagsMap.put("fontWeight:"+rIndex, String.valueOf(fw));               
            }

            // Normal forces b="0", while any weight whose enum number is at least bold's forces
            // b="1".
            if(fw != Fields.PortionField.FontWeight.NORMAL.getNumber()){
                if(fw >= Fields.PortionField.FontWeight.BOLD.getNumber()){
                    attribs.put("b", "1");
                }

                if(fw != Fields.PortionField.FontWeight.BOLD.getNumber()){
                    tagsMap.put("fontWeight:"+rIndex, String.valueOf(fw));               
                }
            }else if(fw == Fields.PortionField.FontWeight.NORMAL.getNumber()){
                attribs.put("b", "0");
            }
        }
        if (props.hasItalic())
        {
            if (props.getItalic())
            {
                attribs.put("i", "1");
            }
            else
            {
                attribs.put("i", "0");
            }
        }
        if (props.hasUnderline())
        {
            // Underline, strike and capitalization enums become attribute strings through lookups
            // in PPTXConstants.
            String uType = PPTXConstants.getLineTypeStr(props.getUnderline());
            attribs.put("u", uType);
        }
        if (props.hasStrike())
        {
            String sType = PPTXConstants.getStrikeTypeStr(props.getStrike());
            attribs.put("strike", sType);
        }
        if (props.hasBaseline())
        {
            String base = String.valueOf((int)((props.getBaseline() * 100.0F) * 1000.0F)); // fraction -> percentage (1.0 to 100.0) -> thousandths of a percent (100.0 to 100000)
            attribs.put("baseline", base);
        }
        if (props.hasCap())
        {
            String caseType = PPTXConstants.getFontCapitalizeTypeStr(props.getCap());
            attribs.put("cap", caseType);
        }
        if(props.hasSpace()){
            // Spacing is multiplied by 75 and rounded, so 2.0 becomes "150".
            attribs.put("spc", String.valueOf(Math.round(props.getSpace() * 75.0F)) );
        }
        
        return attribs;
    }
}
