/*
 * Builds a Master protobuf from one PPTX slide master XML node, using XPath expressions that are
 * compiled once per instance and evaluated against that node. The slide data, header/footer,
 * animation and transition come from importers obtained through PPTXImportFactory, and this class
 * then adds placeholder margins, missing placeholders and the title, body and other text styles.
 * Failures in a single feature are written to presProps under
 * corruptedDatas.masters.errors.<masterId>.errors.<feature> = "not_imported" and the import
 * carries on, while any other exception becomes a GraphicsSecurityException. presProps is shared,
 * mutable state: it must supply "corruptedDatas", "slideNameUIDMap" and "docSlideSetup", and this
 * class removes "docSlideSetup", "shapeIdMap" and per-level "fontWeight:" keys after it has used
 * them.
 */
package com.zoho.show.conversion.pptx;

import Show.Fields;

import com.zoho.common.PageSetupProtos;
import com.zoho.common.PageSizeProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.shapes.MarginProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.TextStyleProtos;
import com.zoho.show.TransitionProtos;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no per-master state apart from the compiled expressions, so one instance can import
 * several masters in turn.
 */
public class PPTXSlideMasterImporter {

    public static Logger logger = Logger.getLogger(PPTXSlideMasterImporter.class.getName());

    XPath xpath = null;

    String cSld = "./p:cSld";
    String clrMap = "./p:clrMap";
    String layoutId = "./p:sldLayoutIdLst/*/@r:id";
    String titleExists = "boolean(p:cSld/p:spTree/p:sp/p:nvSpPr/p:nvPr/p:ph[@type='title'])";
    String bodyExists = "boolean(p:cSld/p:spTree/p:sp/p:nvSpPr/p:nvPr/p:ph[@type='body'])";
    String titleStyle = "./p:txStyles/p:titleStyle";
    String bodyStyle = "./p:txStyles/p:bodyStyle";
    String otherStyle = "./p:txStyles/p:otherStyle";
    String trans = "./p:transition";
    String anim = "./p:timing";

    /**
     * Transitions wrapped in mc:AlternateContent are looked for before a plain p:transition, and
     * the plain one is read only when no wrapper exists.
     */
    String transition = "./mc:AlternateContent";

    /**
     * The p:hf element is present only when the master has header/footer display settings, so this
     * boolean decides whether the header/footer importer runs at all.
     */
    String isFooters = "boolean(p:hf)";
    String isHeader = "./p:hf/@hdr";
    String isFooter = "./p:hf/@ftr";
    String isDate = "./p:hf/@dt";
    String isSlideNum = "./p:hf/@sldNum";

    XPathExpression cSldExpr = null;
    XPathExpression clrMapExpr = null;
    XPathExpression layoutIdExpr = null;
    XPathExpression isFootersExpr = null;
    XPathExpression showHeaderExpr = null;
    XPathExpression showFooterExpr = null;
    XPathExpression showDateExpr = null;
    XPathExpression showSlideNumberExpr = null;
    XPathExpression titleExistsExpr = null;
    XPathExpression bodyExistsExpr = null;
    XPathExpression titleStyleExpr = null;
    XPathExpression bodyStyleExpr = null;
    XPathExpression otherStyleExpr = null;
    XPathExpression animExpr = null;
    XPathExpression transitionExpr = null;
    XPathExpression transLatestExpr = null;

    /**
     * Each XPath string is compiled once here so every import reuses the compiled form; the p:, r:
     * and mc: prefixes must be bound by the namespace context of the XPath returned by
     * XMLNodeUtil.getXPath.
     */
    public PPTXSlideMasterImporter() {
        try {
            xpath = XMLNodeUtil.getXPath();

            cSldExpr = xpath.compile(cSld);
            clrMapExpr = xpath.compile(clrMap);
            layoutIdExpr = xpath.compile(layoutId);
            isFootersExpr = xpath.compile(isFooters);
            showHeaderExpr = xpath.compile(isHeader);
            showFooterExpr = xpath.compile(isFooter);
            showDateExpr = xpath.compile(isDate);
            showSlideNumberExpr = xpath.compile(isSlideNum);
            titleExistsExpr = xpath.compile(titleExists);
            bodyExistsExpr = xpath.compile(bodyExists);
            titleStyleExpr = xpath.compile(titleStyle);
            bodyStyleExpr = xpath.compile(bodyStyle);
            otherStyleExpr = xpath.compile(otherStyle);
            animExpr = xpath.compile(anim);
            transitionExpr = xpath.compile(trans);

            transLatestExpr = xpath.compile(transition);
        } catch (Exception i) {

        }
    }

    /**
     * partName is the full part path, and presProps is the shared conversion state whose keys are
     * read, added and removed here as the import moves through its steps.
     */
    public MasterProtos.Master.Builder importSlideMaster(String partName, Node sldMasterNode, Map presProps) throws GraphicsSecurityException {
        logger.log(Level.INFO, "Importing slide master {0}", new String[]{partName});
        JSONObject corruptedDatas = (JSONObject) presProps.get("corruptedDatas");
        // These two calls set up the nested error containers that every failure branch below
        // writes into.
        JSONObject masterCorruptedDatas = ConversionUtil.createJSONIfNeeded(corruptedDatas,"masters");
        JSONObject masterErrorDatas = ConversionUtil.createJSONIfNeeded(masterCorruptedDatas,"errors");
        try {
            String slideName = new File(partName).getName();
            MasterProtos.Master.Builder master = MasterProtos.Master.newBuilder();
            SlideProtos.Slide.Builder slide = SlideProtos.Slide.newBuilder();
            // The slide data is looked up by file name only, such as the last segment of partName,
            // but the unique id comes from slideNameUIDMap keyed by the full partName.
            SlideDataProtos.SlideData.Builder slideData = PPTXImportFactory.getInstance().getSlideImporter().getSlideData(slideName);
            Map<String, String> slideNameUIDMap = (Map) presProps.get("slideNameUIDMap");
            String uniqueID = slideNameUIDMap.get(partName);
            slideData.setId(uniqueID);
            slideData.setType(SlideTypeProtos.SlideType.MASTER);
            slide.setData(slideData);

            // to populate common slide properties
            Node cSldNode = (Node) cSldExpr.evaluate(sldMasterNode, XPathConstants.NODE);
            String layout = "slideMaster";
            // This fills the shapes and common properties from p:cSld, so it must run before the
            // margin and placeholder steps that walk slide.getShapesList().
            PPTXImportFactory.getInstance().getSlideImporter().populateCommonSlideData(slide, cSldNode, layout, SlideTypeProtos.SlideType.MASTER, presProps,masterErrorDatas);
            // Runs right after the shapes are imported, so only text bodies that came from the XML
            // and lack an inset get the default margin; placeholders added later keep whatever the
            // default master gives them.
            addPlaceHolderMarginsIfNotExist(slide, PPTXUtil.defaultMargin);
            // Read back from the built slide data and used as the key for every error entry of
            // this master.
            String masterId = slide.getData().getId();
            // Show footer attributes
            boolean isFooters = (boolean) isFootersExpr.evaluate(sldMasterNode, XPathConstants.BOOLEAN);
            // A header/footer failure only records "hf" as not imported; the rest of the master
            // still imports.
            if (isFooters) {
                try {
                    SlideProtos.Slide.HeaderFooterDisplay.Builder hf = PPTXImportFactory.getInstance().getSlideImporter().getHeaderFooter(sldMasterNode);
                    slide.setHf(hf);
                }catch(Exception e) {
                    JSONObject masterErrors = ConversionUtil.createJSONIfNeeded(masterErrorDatas,masterId);
                    JSONObject errors = ConversionUtil.createJSONIfNeeded(masterErrors,"errors");
                    errors.put("hf","not_imported");
                    masterErrors.put("errors",errors);
                    masterErrorDatas.put(masterId,masterErrors);
                    logger.log(Level.SEVERE, "Exception while importing the header footer for the master slide :: {0} and exception - {1}", new String[]{masterId, IOUtil.getExceptionAsString(e)});
                }
            }

            // Animation 

            Node animNode = (Node) animExpr.evaluate(sldMasterNode, XPathConstants.NODE);
            // Animation is imported only when p:timing exists, and a failure records "animation"
            // as not imported without stopping the import.
            if (animNode != null) {
                try {
                    PPTXImportFactory.getInstance().getAnimationImporter().getAnimation(slide, animNode, presProps);
                }catch (Exception e) {
                    JSONObject masterErrors = ConversionUtil.createJSONIfNeeded(masterErrorDatas,masterId);
                    JSONObject errors = ConversionUtil.createJSONIfNeeded(masterErrors,"errors");
                    errors.put("animation","not_imported");
                    masterErrors.put("errors",errors);
                    masterErrorDatas.put(masterId,masterErrors);
                    logger.log(Level.SEVERE, "Exception while importing the animation for the master slide :: {0} and exception - {1}", new String[]{masterId, IOUtil.getExceptionAsString(e)});
                }
            }

            // When mc:AlternateContent exists, the slide importer handles it, and a null result
            // counts as an unsupported transition and is recorded as "transition" not imported.
            Node altContentNode = (Node) transLatestExpr.evaluate(sldMasterNode, XPathConstants.NODE);
            if (altContentNode != null) {
                TransitionProtos.Transition.Builder trans = PPTXImportFactory.getInstance().getSlideImporter().getSlideTransition(altContentNode);
                if (trans != null) {
                    slide.setTransition(trans);
                }else {
                    logger.log(Level.INFO, "Unsupported Slide Transition found");
                    JSONObject masterErrors = ConversionUtil.createJSONIfNeeded(masterErrorDatas,masterId);
                    JSONObject errors = ConversionUtil.createJSONIfNeeded(masterErrors,"errors");
                    errors.put("transition","not_imported");
                    masterErrors.put("errors",errors);
                    masterErrorDatas.put(masterId,masterErrors);
                }
            }
            else {
                // Fallback path: a plain p:transition goes to the transition importer instead, and
                // a null result is recorded the same way.
                Node transitionNode = (Node) transitionExpr.evaluate(sldMasterNode, XPathConstants.NODE);
                if (transitionNode != null) {
                    TransitionProtos.Transition.Builder trans = PPTXImportFactory.getInstance().getTransitionImporter().importTransition(transitionNode);
                    if (trans != null) {
                        slide.setTransition(trans);
                    }else {
                        logger.log(Level.INFO, "Unsupported Transition found");
                        JSONObject masterErrors = ConversionUtil.createJSONIfNeeded(masterErrorDatas,masterId);
                        JSONObject errors = ConversionUtil.createJSONIfNeeded(masterErrors,"errors");
                        errors.put("transition","not_imported");
                        masterErrors.put("errors",errors);
                        masterErrorDatas.put(masterId,masterErrors);
                    }
                   
                }
            }
	    
            // Adding missing footers and placeholders in master slide
            try{
                // Footers are filled before the missing placeholders. docSlideSetup is removed
                // only after addMissingPlaceHolders has read it, and a failure here is only
                // logged, not recorded in the error JSON.
                PPTXUtil.populateFootersIfMissing(slide, presProps);
                addMissingPlaceHolders(slide, presProps);
                presProps.remove("docSlideSetup");
            }catch(Exception e){
                logger.log(Level.SEVERE, "Exception while adding missing footers in slide master:: id - {0}, Exception - {1}",new String[]{uniqueID, IOUtil.getExceptionAsString(e)});
            }
            // processing style properties
            try {
                // Text styles are stored on the master rather than on the slide; a failure records
                // "text_style" as not imported.
                populateParaStyles(master, sldMasterNode, presProps);
            }catch (Exception e) {
                JSONObject masterErrors = ConversionUtil.createJSONIfNeeded(masterErrorDatas,masterId);
                JSONObject errors = ConversionUtil.createJSONIfNeeded(masterErrors,"errors");
                errors.put("text_style","not_imported");
                masterErrors.put("errors",errors);
                masterErrorDatas.put(masterId,masterErrors);
                logger.log(Level.SEVERE, "Exception while importing text style of the master :: {0}, exception - {1}", new String[]{masterId, IOUtil.getExceptionAsString(e)});
            }
                                     
            // The master error container is attached to corruptedDatas only when at least one
            // entry was recorded for this master.
            if(!masterErrorDatas.isEmpty()){
                masterCorruptedDatas.put("errors",masterErrorDatas);
                corruptedDatas.put("masters",masterCorruptedDatas);
            }
            master.setSlide(slide);
            // Dropped after each master so that shape ids gathered for this slide do not carry
            // over into the next import.
            presProps.remove("shapeIdMap");
            return master;
        } catch (Exception e) {
            // Any exception not handled above, for example a missing presProps entry, is replaced
            // by error code 101 and the cause is not passed on.
            throw new GraphicsSecurityException(101, new String[]{});
        }
    }

    /*this method is used to add missing place holders in a master slide. 
    Placeholders of the default master that this slide lacks are added as hidden shapes,
    scaled to the document's slide size.*/
    private void addMissingPlaceHolders(SlideProtos.Slide.Builder slide, Map presProps) {
        // The placeholder type of every existing shape is collected, including the default type
        // for shapes that are not placeholders; duplicates do no harm because only membership is
        // checked.
        List<ShapeObjectProtos.ShapeObject> shapes = slide.getShapesList();
        List<Fields.ShapeField.PlaceHolderType> phList = new ArrayList<>();
        for(ShapeObjectProtos.ShapeObject shapeObj:shapes){
            phList.add(shapeObj.getShape().getNvOProps().getNvProps().getPlaceHolder().getType());
        }
        // Example: if the imported master has only title and body placeholders, every default
        // master shape with another placeholder type is copied in.
        List<ShapeObjectProtos.ShapeObject> defMasterShapes = ConversionBuildUtil.defaultMasterProto.getSlide().getShapesList();
        for(ShapeObjectProtos.ShapeObject masterShape:defMasterShapes){
            Fields.ShapeField.PlaceHolderType phType = masterShape.getShape().getNvOProps().getNvProps().getPlaceHolder().getType();
            if(!phList.contains(phType)){
                // The edits are made on a builder copy, so the shared default master proto stays
                // unchanged.
                ShapeObjectProtos.ShapeObject.Builder spObj = masterShape.toBuilder().clone();
                ShapeProtos.Shape.Builder sp = spObj.getShape().toBuilder();
                NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvOProps = sp.getNvOProps().toBuilder();
                NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDProps = nvOProps.getNvDProps().toBuilder();
                // Added placeholders are marked hidden; nested protobuf builders must be set back
                // level by level, nvDProps into nvOProps into sp, for the change to take effect.
                nvDProps.setHidden(true);
                nvOProps.setNvDProps(nvDProps);
                sp.setNvOProps(nvOProps);
                // Reads the document page setup from presProps, so this must run before
                // docSlideSetup is removed in importSlideMaster.
                PageSetupProtos.PageSetup newPageSetup = (PageSetupProtos.PageSetup) presProps.get("docSlideSetup");
                PageSizeProtos.PageSize newPageSize = newPageSetup.getSize();
                float defaultHeight = 540.0f;
                float defaultWidth = 960.0f;
                // The default master geometry is taken as 960 wide by 540 high; note that the
                // height is passed before the width in the last two arguments.
                ConversionUtil.transform(sp, newPageSize.getWidth(), newPageSize.getHeight(), defaultHeight, defaultWidth);
                spObj.setShape(sp);
                slide.addShapes(spObj.build());
            }
        }
    }

    private void populateNotesMasterStyle(SlideProtos.Slide.Builder slide, Node notesStyleNode, Map presProps) throws Exception {
        TextStyleProtos.TextStyle.Builder txtStyle = TextStyleProtos.TextStyle.newBuilder();
        populateParaListStyleProp(txtStyle, notesStyleNode, 1, presProps);
    }

    /**
     * Each of the three style groups comes from its p:txStyles child when present, otherwise it is
     * copied whole from the default master, so the master always gets title, body and other lists;
     * nodeType 0, 1 and 2 select the group.
     */
    private void populateParaStyles(MasterProtos.Master.Builder master, Node sldMasterNode, Map presProps) throws Exception {
        TextStyleProtos.TextStyle.Builder txtStyle = TextStyleProtos.TextStyle.newBuilder();
        Node titleStyleNode = (Node) titleStyleExpr.evaluate(sldMasterNode, XPathConstants.NODE);
        if (titleStyleNode != null) {
            populateParaListStyleProp(txtStyle, titleStyleNode, 0, presProps);
        } else {
            List<ParaStyleProtos.ParaStyle> titleStyles = ConversionBuildUtil.defaultMasterProto.getTextStyle().getTitleStylesList();
            for (ParaStyleProtos.ParaStyle paraStyle : titleStyles) {
                txtStyle.addTitleStyles(paraStyle.toBuilder());
            }
        }
        Node bodyStyleNode = (Node) bodyStyleExpr.evaluate(sldMasterNode, XPathConstants.NODE);
        if (bodyStyleNode != null) {
            populateParaListStyleProp(txtStyle, bodyStyleNode, 1, presProps);
        } else {
            List<ParaStyleProtos.ParaStyle> bodyStyles = ConversionBuildUtil.defaultMasterProto.getTextStyle().getTxtbodyStylesList();
            for (ParaStyleProtos.ParaStyle paraStyle : bodyStyles) {
                txtStyle.addTxtbodyStyles(paraStyle.toBuilder());
            }
        }
        Node otherStyleNode = (Node) otherStyleExpr.evaluate(sldMasterNode, XPathConstants.NODE);
        if (otherStyleNode != null) {
            populateParaListStyleProp(txtStyle, otherStyleNode, 2, presProps);
        } else {
            List<ParaStyleProtos.ParaStyle> otherStyles = ConversionBuildUtil.defaultMasterProto.getTextStyle().getOtherStylesList();
            for (ParaStyleProtos.ParaStyle paraStyle : otherStyles) {
                txtStyle.addOtherStyles(paraStyle.toBuilder());
            }
        }
        master.setTextStyle(txtStyle);
    }

    /**
     * Only children whose local name ends in "pPr" are turned into paragraph styles; text nodes
     * have a null local name and are skipped.
     */
    private void populateParaListStyleProp(TextStyleProtos.TextStyle.Builder txtStyle, Node styleNode, int nodeType, Map presProps) throws Exception {
        NodeList chNodes = styleNode.getChildNodes();
        int len = chNodes.getLength();
        for (int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if (nodeName != null && nodeName.endsWith("pPr")) {
                com.zoho.shapes.ParaStyleProtos.ParaStyle.Builder paraStyle = PPTXImportFactory.getInstance().getParagraphImporter().getParagraphProps(styleNode, chNode, presProps);
                // The level is the digit at index 3 of the element name, e.g. "lvl3pPr".charAt(3)
                // is '3', so the level is 3.
                int level = nodeName.charAt(3) - '0';
                paraStyle.setLevel(level);
                // Applied before the style is added, using nodeType and level to choose the
                // weight.
                ConversionProtoUtil.setFontWeight(paraStyle,nodeType,level,presProps);
                switch (nodeType) {
                    case 0: {
                        txtStyle.addTitleStyles(paraStyle);
                        break;
                    }
                    case 1: {
                        txtStyle.addTxtbodyStyles(paraStyle);
                        break;
                    }
                    case 2: {
                        // Default size for show other style properties will be 18
                        addPortionSizeIfNotExist(paraStyle);
                        txtStyle.addOtherStyles(paraStyle);
                        break;
                    }
                }
                // After each level is added, the font-weight key of the level below it is removed,
                // e.g. body level 3 removes "fontWeight:1:2".
                presProps.remove("fontWeight:" + nodeType + ":" + (level - 1));                           
            }
        }
    }	
    
    /**
     * The PortionProps builder is a copy, so it has to be set back into paraStyle for the size of
     * 18 to stick.
     */
    private void addPortionSizeIfNotExist(ParaStyleProtos.ParaStyle.Builder paraStyle) {
        if (paraStyle.hasDefPrProps()) {
            PortionPropsProtos.PortionProps.Builder props = paraStyle.getDefPrProps().toBuilder();
            if (!props.hasSize()) {
                props.setSize(18.0f);
                paraStyle.setDefPrProps(props);
            }
        }
    }


    /**
     * Only SHAPE entries whose text body already has props but no inset are changed; shapes
     * without a text body or without props are left untouched.
     */
    private void addPlaceHolderMarginsIfNotExist(SlideProtos.Slide.Builder slide, MarginProtos.Margin.Builder margin) {
        int n = slide.getShapesCount();
        for (int j = 0; j < n; j++) {
            ShapeObjectProtos.ShapeObject.Builder shObj = slide.getShapes(j).toBuilder();
            if (shObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
                ShapeProtos.Shape.Builder sh = shObj.getShape().toBuilder();
                if (sh.hasTextBody()) {
                    TextBodyProtos.TextBody.Builder txBody = sh.getTextBody().toBuilder();
                    if (txBody.hasProps()) {
                        TextBoxPropsProtos.TextBoxProps.Builder props = txBody.getProps().toBuilder();
                        if (!props.hasInset()) {
                            // Each shape gets its own clone so that later changes to one inset do
                            // not reach the shared margin builder or other shapes.
                            props.setInset(margin.clone());
                            txBody.setProps(props);
                            sh.setTextBody(txBody);
                            shObj.setShape(sh);
                            // Protobuf builders returned by getters are copies here, so the whole
                            // chain from props through txBody, sh and shObj must be written back
                            // into slide at index j.
                            slide.setShapes(j, shObj);
                        }
                    }
                }
            }
        }
    }
    
}
