/*
 * Converts PresentationML slide and slide-layout XML into Slide protobuf builders.
 * importSlideLayout and importSlide name and identify the part and read its root attributes. They
 * then hand its children to getSlide, which handles cSld, colour-map overrides, timing and
 * transitions, and cSld is further split into background, shape tree and custom tag data. All of
 * these share the caller's presProps map: they read lookup tables from it and put short-lived
 * per-slide entries into it, removing those entries before the import returns. Failures in parts
 * such as a shape, the background or animation are caught and recorded in a nested corruptedDatas
 * JSON, and a layout must be imported before the slides that refer to it so its type string is
 * registered.
 */
package com.zoho.show.conversion.pptx;

import Show.Fields.GeometryField.PresetShapeGeometry;
import Show.Fields.ShapeField.PlaceHolderType;
import Show.Fields.SlideField.LayoutType;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.google.protobuf.TextFormat;
import com.zoho.comment.CommentAssociationProtos.CommentAssociation;
import com.zoho.common.PositionProtos.Position;
import com.zoho.common.RelationshipProtos.Relationship;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.BackgroundProtos.Background;
import com.zoho.shapes.ColorMapProtos.ColorMap;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.ConnectorProtos.Connector;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.LocksProtos.Locks;
import com.zoho.shapes.NonVisualConnectorPropsProtos.NonVisualConnectorProps;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.PictureProtos.Picture;
import com.zoho.shapes.PlaceHolderProtos.PlaceHolder;
import com.zoho.shapes.PortionProtos.Portion;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ReferenceProtos.Reference;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.show.HideMasterProtos.HideMaster;
import com.zoho.show.SlideDataProtos.SlideData;
import com.zoho.show.SlideDataProtos.SlideData.Layout;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.SlideProtos.Slide.HeaderFooterDisplay;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.TransitionProtos.Transition;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.pptx.shape.PPTXShapePropsImporter;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only XPath expressions compiled once in the constructor and reused for every part; all
 * per-slide state lives in the presProps map passed to each call.
 */
public class PPTXSlideImporter {

    public static Logger logger = Logger.getLogger(PPTXSlideImporter.class.getName());

    /**
     * Used only in the constructor to compile the expressions below; the p:, a:, c: and mc:
     * prefixes in the paths must be resolvable through it for compilation to succeed.
     */
    XPath xpath = null;

    /**
     * Matches every cNvPr id beneath the context node at any depth, so getShapeIdMap also collects
     * ids from nested groups.
     */
    String shapeIdPath = ".//p:cNvPr/@id";
    /**
     * Evaluated as a string, this gives an empty string when cSld has no name attribute, and
     * callers then fall back to the file name.
     */
    String sldNamePath = "p:cSld/@name";
    /**
     * Selects children whose qualified name contains Fill, such as a:solidFill, a:gradFill or
     * a:blipFill; evaluated as NODE, only the first match is used.
     */
    String fillNodePath = "./*[contains(name(), 'Fill')]";
    String effectsNodePath = "a:effectLst";
    /**
     * Read by getLayoutType to find the custom tags of a custom layout.
     */
    String custDataPath = "p:cSld/p:custDataLst";
    
    /**
     * True as soon as the root has an hf child, even one with no attributes.
     */
    String isFooters = "boolean(p:hf)";
    /**
     * These four select attributes of hf; getHeaderFooter evaluates them as booleans, so they test
     * whether the attribute is present, not what its value is.
     */
    String isHeader = "./p:hf/@hdr";
    String isFooter = "./p:hf/@ftr";
    String isDate = "./p:hf/@dt";
    String isSlideNum = "./p:hf/@sldNum";

    /**
     * Instance field initializers run before this body, so the path strings declared further down
     * are already set, and the static ones are set at class initialization. If one compile throws,
     * the error is logged and that expression and every one after it stay null, so later evaluate
     * calls on them throw.
     */
    public PPTXSlideImporter() {
        try {
            this.xpath = XMLNodeUtil.getXPath();
            this.shapeIdExpr = xpath.compile(this.shapeIdPath);
            this.cNvPrExpr = xpath.compile(this.cNvPrPath);
            this.isChartExpr = xpath.compile(this.isChartStr);
            this.isNewChartExpr = xpath.compile(this.isNewChartStr);
            this.smartElementExpr = xpath.compile(this.smartElementPath);
            this.grpSpsExpr = xpath.compile(this.grpSpsPath);
            this.sldNameExpr = xpath.compile(this.sldNamePath);
            this.fillNodeExpr = xpath.compile(this.fillNodePath);
            this.effectsNodeExpr = xpath.compile(this.effectsNodePath);
            this.custDataExpr = xpath.compile(this.custDataPath);
            this.isFootersExpr = xpath.compile(this.isFooters);
            this.showHeaderExpr = xpath.compile(this.isHeader);
            this.showFooterExpr = xpath.compile(this.isFooter);
            this.showDateExpr = xpath.compile(this.isDate);
            this.showSlideNumberExpr = xpath.compile(this.isSlideNum);
            this.tagsExpr = xpath.compile(this.tagsPath);
            this.shapeCustDataExpr = xpath.compile(this.shapeCustDataPath);
        } catch (Exception E) {
            logger.log(Level.SEVERE, "Exception while initializing the PPTXSlideImporter :: {0}", new String[] { IOUtil.getExceptionAsString(E) });
        }
    }

    /**
     * Relationship id of a shape's tags entry; getPictureId resolves a picture placeholder's image
     * through it.
     */
    String tagsPath = "./p:nvSpPr/p:nvPr/p:custDataLst/p:tags/@r:id";
    String shapeCustDataPath = "./p:nvSpPr/p:nvPr/p:custDataLst/p:custData/@r:id";
    
    /**
     * Drops a trailing .xml, so slideLayout2.xml becomes slideLayout2, while a cSld name such as
     * Title Slide is kept unchanged.
     */
    protected SlideData.Builder getSlideData(String slideName) {
        SlideData.Builder slideData = SlideData.newBuilder();

        if (slideName.endsWith(".xml")) {
            slideName = slideName.substring(0, slideName.lastIndexOf(".xml"));
        }
        slideData.setName(slideName);
        return slideData;
    }
    /**
     * Imports the transition from the first child of each Choice element inside an
     * mc:AlternateContent wrapper; with several Choices the last one wins. Fallback children are
     * ignored, and null is returned when no Choice exists, which getSlide records as a transition
     * that was not imported.
     */
    protected Transition.Builder getSlideTransition(Node altContNode) {
        Transition.Builder trans = null;
        NodeList chNodes = altContNode.getChildNodes();
        int len = chNodes.getLength();

        for (int j = 0; j < len; j++) {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if (nodeName.equals("Choice")) {
                trans = PPTXImportFactory.getInstance().getTransitionImporter().importTransition(chNode.getFirstChild());
            }
        }
        return trans;
    }

    /**
     * The name is the cSld name attribute when it is not blank, otherwise the file name. The id
     * comes from slideNameUIDMap keyed by the full part name, so that map must already be in
     * presProps and hold this part.
     */
    public Slide.Builder importSlideLayout(String partName, Node sldLayoutNode, String masterRelId, Map presProps) throws Exception {
        String slideName = (new File(partName)).getName();
        String layName= (String) this.sldNameExpr.evaluate(sldLayoutNode, XPathConstants.STRING);
    	if(layName != null && layName.trim().length() > 0) {
        	slideName = layName;
    	}
        SlideData.Builder slideData = this.getSlideData(slideName);
        Map<String,String> slideNameUIDMap = (Map<String,String>) presProps.get("slideNameUIDMap" );
        String uniqueID = slideNameUIDMap.get(partName);
        slideData.setId(uniqueID);
        slideData.setType(SlideType.LAYOUT);

        if (masterRelId != null) {
            slideData.setRelId(masterRelId);
        }

        // getLayoutType runs before populateSlideNodeAttribs, so the Layout it sets already exists
        // when userDrawn merges its modified flag into it instead of replacing it.
        String layoutType = this.getLayoutType(slideData, sldLayoutNode, partName, presProps);

        // A string flag that stays in presProps only while this layout is built; it is removed
        // just before returning.
        presProps.put("isLayout", "true");
        this.populateSlideNodeAttribs(slideData, sldLayoutNode);

        // corruptedDatas must already be in presProps; layout problems end up under layouts, then
        // errors, keyed by layout id.
        JSONObject corruptedDatas =(JSONObject) presProps.get("corruptedDatas");
        JSONObject layoutCorruptedDatas = ConversionUtil.createJSONIfNeeded(corruptedDatas, "layouts");
        JSONObject layoutErrorDatas = ConversionUtil.createJSONIfNeeded(layoutCorruptedDatas, "errors");

        Slide.Builder slide = getSlide(sldLayoutNode, slideData, SlideType.LAYOUT, layoutType, presProps, layoutErrorDatas);
        // populateShapeTree stored this map for the layout's shapes; removing it stops the next
        // part from resolving ids against it.
        presProps.remove("shapeIdMap");
        String layoutId = slideData.getId();

        // Without an hf element, no HeaderFooterDisplay is set on the layout here.
        boolean isFooters = (boolean) this.isFootersExpr.evaluate(sldLayoutNode, XPathConstants.BOOLEAN);

        if(isFooters){
            try {
                Slide.HeaderFooterDisplay.Builder hf = this.getHeaderFooter(sldLayoutNode);
                slide.setHf(hf);
            }catch (Exception e) {
                // Builds the nesting layouts.errors.layoutId.errors.hf = not_imported, writing
                // every level back with put so the whole path exists in the result.
                JSONObject layoutIdErrors  = ConversionUtil.createJSONIfNeeded(layoutErrorDatas, layoutId);
                JSONObject layoutErrors  = ConversionUtil.createJSONIfNeeded(layoutIdErrors, "errors");
                layoutErrors.put("hf", "not_imported");
                layoutIdErrors.put("errors", layoutErrors);
                layoutErrorDatas.put(layoutId, layoutIdErrors);
                logger.log(Level.SEVERE, "Exception while importing layout footers :: layoutId - {0}, Exception - {1}", 
                    new String[] { layoutId, IOUtil.getExceptionAsString(e) });
            }
        }

        // A failure here is only logged; it adds nothing to corruptedDatas.
        try {
            PPTXUtil.populateFootersIfMissing(slide, presProps);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while adding missing footers in slide layout:: id - {0}, Exception - {1}", 
                        new String[] { uniqueID, IOUtil.getExceptionAsString(e) });
        }

        // The layouts branch is written back only when at least one layout error was recorded.
        if (!layoutErrorDatas.isEmpty()) {
            layoutCorruptedDatas.put("errors", layoutErrorDatas);
            corruptedDatas.put("layouts", layoutCorruptedDatas);
        }

        presProps.remove("isLayout");
        return slide;
    }

    /**
     * Finds the layout's type string and LayoutType, stores the LayoutType on slideData and
     * registers the string in layoutTypesMap under the layout id. The type attribute is tried
     * first against the PowerPoint names, then against the names in showLayoutTypeMap, and an
     * unmatched value becomes CUSTOM with the string cust.
     */
    private String getLayoutType(SlideData.Builder slideData, Node sldLayoutNode, String partName, Map presProps) throws Exception {

        String layoutType = null;

        NamedNodeMap map = sldLayoutNode.getAttributes();

        if (map != null) {

            LayoutType layType = LayoutType.CUSTOM;
            int len = map.getLength();

            for (int j = 0; j < len; j++) {

                Node attrNode = map.item(j);
                String name = attrNode.getLocalName();
                String value = attrNode.getNodeValue();

                if (name.equals("type")) {

                    layoutType = value;
                    layType = PPTXConstants.getLayoutType(layoutType);

                    // When the PowerPoint lookup fails, the value is treated as one of the app's
                    // own names: showLayoutTypeMap gives the enum and showLayoutTypeStrMap turns
                    // it back into the canonical string.
                    if (layType == null) {
                        layType = PPTXConstants.showLayoutTypeMap.get(layoutType);
                        layoutType = PPTXConstants.showLayoutTypeStrMap.get(layType);
                    }

                    if (layType == null) {
                        layType = LayoutType.CUSTOM;
                        layoutType = "cust";
                    }
                }
            }

            Layout.Builder layout = Layout.newBuilder();

            // Custom layouts, including those without a type attribute, may carry a LAYOUT tag in
            // their custom data; a supported value replaces both the enum and the string.
            if (layType == LayoutType.CUSTOM) {

                Node custDataNode = (Node) this.custDataExpr.evaluate(sldLayoutNode, XPathConstants.NODE);

                if (custDataNode != null) {

                    LayoutType showLayout = getCustomShowLayoutType(custDataNode, presProps);
                    if (showLayout != null) {
                        layoutType = PPTXConstants.showLayoutTypeStrMap.get(showLayout);
                        layType = showLayout;
                    }
                }
            }

            layout.setType(layType);

            // With several blank layouts, defaultLayoutId ends up holding the id of the last one
            // imported.
            if (layType == LayoutType.BLANK) {
                presProps.put("defaultLayoutId", slideData.getId());
            }
            slideData.setLayout(layout);
        }

        // Layouts without a known type get a per-part key: slideLayouts/slideLayout7.xml gives
        // cust_slideLayout7, so distinct custom layouts do not share one type string. This also
        // happens when the root has no attributes, and then no Layout is set on slideData.
        if (layoutType == null || layoutType.equals("cust")) {
            String part_Name = (new File(partName)).getName();
            layoutType = "cust_"+ part_Name.substring(0, part_Name.lastIndexOf(".xml"));
        }
        
        // layoutTypesMap must already exist in presProps; importSlide later reads it using the
        // slide's layoutRelId.
        Map<String, String> layoutTypesMap = (Map<String, String>)presProps.get("layoutTypesMap");
        layoutTypesMap.put(slideData.getId(), layoutType);

        return layoutType;
    }

    /**
     * The layout type is looked up in layoutTypesMap by layoutRelId. It is found only when
     * layoutRelId equals the id under which a layout was registered and that layout was imported
     * earlier; otherwise layoutType is null. Unlike in importSlideLayout, relId is always set,
     * even when it is null.
     */
    public Slide.Builder importSlide(String partName, Node slideNode, String layoutRelId, Map presProps) throws Exception {
        logger.log(Level.INFO, "importing slide {0}", new String[] { partName });

        String slideName = (new File(partName)).getName();
        String sldName= (String) this.sldNameExpr.evaluate(slideNode, XPathConstants.STRING);
    	if(sldName != null && sldName.trim().length() > 0) {
        	slideName = sldName;
    	}
    	
        SlideData.Builder slideData = this.getSlideData(slideName);

        Map<String, String> layoutTypesMap = (Map<String, String>) presProps.get("layoutTypesMap");
        String layoutType = layoutTypesMap.get(layoutRelId);
        Map<String, String> slideNameUIDMap = (Map<String, String>) presProps.get("slideNameUIDMap");
        String uniqueID = slideNameUIDMap.get(partName);
        slideData.setId(uniqueID);
        slideData.setType(SlideType.SLIDE);
        slideData.setRelId(layoutRelId);

        // Marks the slide pass for code that runs during getSlide; the flag is removed before
        // returning.
        presProps.put("isLayout", "false");
        this.populateSlideNodeAttribs(slideData, slideNode);

        JSONObject corruptedDatas = (JSONObject) presProps.get("corruptedDatas");
        JSONObject slideCorruptedDatas = ConversionUtil.createJSONIfNeeded(corruptedDatas, "slides");
        JSONObject slideErrorDatas = ConversionUtil.createJSONIfNeeded(slideCorruptedDatas, "errors");

        Slide.Builder slide = getSlide(slideNode, slideData, SlideType.SLIDE, layoutType, presProps, slideErrorDatas);

        this.populateComments(slide, presProps);
        
        if (!slideErrorDatas.isEmpty()) {
            slideCorruptedDatas.put("errors", slideErrorDatas);
            corruptedDatas.put("slides", slideCorruptedDatas);
        }
        // These removals mirror importSlideLayout, so per-slide entries do not carry over into the
        // next part.
        presProps.remove("shapeIdMap");
        presProps.remove("isLayout");
        return slide;
    }

    private void populateComments(Slide.Builder slide, Map presProps) {
    	// Comments are attached only when all three entries are present. All three, and the
    	// anchor maps, are removed either way, so they cannot attach to a later slide.
    	if(presProps.get("commentAssociations") != null && presProps.get("commentIds") != null && presProps.get("commentListMap") != null) {
    		// Each builder is built at this point, so changes made to these builders afterwards do
    		// not reach the slide.
    		List<CommentAssociation.Builder> commentAssociations = (List<CommentAssociation.Builder>)presProps.get("commentAssociations");
        	for(CommentAssociation.Builder commentAssociation: commentAssociations) {
        		slide.addCommentAssociation(commentAssociation.build());
        	}
        	
        	List commentIds = (List)presProps.get("commentIds");
        	slide.addAllCommentIds(commentIds);
        	
        	Map commentListMap = (Map)presProps.get("commentListMap");
        	// Only the map's values are added, in the map's iteration order.
        	Collection commentLists = commentListMap.values();
        	slide.addAllCommentList(commentLists);
    	}
    	presProps.remove("commentAssociations");
    	presProps.remove("commentIds");
    	presProps.remove("commentListMap");
    	presProps.remove("shapeComments");
    	presProps.remove("textComments");
    	presProps.remove("cellComments");
    }

    /**
     * Handles the root's children in document order. An exception that is not caught by a
     * per-child handler ends the loop and is logged, and the slide is still returned with whatever
     * had been added before it.
     */
    private Slide.Builder getSlide(Node slideNode, SlideData.Builder slideData, SlideType slideType, String layout, Map presProps, JSONObject slideErrorDatas) {

        Slide.Builder slide = Slide.newBuilder();
        slide.setData(slideData);
        String slideId = slideData.getId();

        try {

            NodeList chNodes = slideNode.getChildNodes();
            int len = chNodes.getLength();

            for (int j = 0; j < len; j++) {

                Node chNode = chNodes.item(j);
                String nodeName = chNode.getLocalName();

                switch (nodeName) {

                    case "cSld":
                        this.populateCommonSlideData(slide, chNode, layout, slideType, presProps, slideErrorDatas);
                        break;

                    case "clrMapOvr":
                        ColorMap.Builder clrMap = getOverridingColorMap(slide, chNode);
                        if (clrMap != null) {
                            slide.setColorMap(clrMap);
                        }
                        break;
                    

                    // An animation failure marks only animation as not_imported for this slide;
                    // the remaining children are still processed.
                    case "timing":                        
                        try {
                            PPTXImportFactory.getInstance().getAnimationImporter().getAnimation(slide, chNode, presProps);
                        } catch (Exception e) {
                            JSONObject slideErrors  = ConversionUtil.createJSONIfNeeded(slideErrorDatas, slideId);
                            JSONObject errors  = ConversionUtil.createJSONIfNeeded(slideErrors, "errors");
                            errors.put("animation", "not_imported");
                            slideErrors.put("errors", errors);
                            slideErrorDatas.put(slideId, slideErrors);
                            logger.log(Level.SEVERE, "Exception while importing the animation for the slide :: {0} and slideType - {1} and Exception - {2}", 
                            new String[] { slideId, slideType.name(), IOUtil.getExceptionAsString(e) });
                        }
                        break;

                    // A null result means the transition is unsupported and is recorded as
                    // not_imported. Because children are handled in order, this branch or the
                    // AlternateContent one replaces any transition set earlier from custom tags
                    // inside cSld.
                    case "transition":
                        Transition.Builder trans = PPTXImportFactory.getInstance().getTransitionImporter().importTransition(chNode);
                        if (trans != null) {
                            slide.setTransition(trans);
                        } else {
                            logger.log(Level.INFO, "Unsupported Transition found");
                            JSONObject slideErrors  = ConversionUtil.createJSONIfNeeded(slideErrorDatas, slideId);
                            JSONObject errors  = ConversionUtil.createJSONIfNeeded(slideErrors, "errors");
                            errors.put("transition", "not_imported");
                            slideErrors.put("errors", errors);
                            slideErrorDatas.put(slideId, slideErrors);
                        }
                        break;

                    // Every AlternateContent child of the root is treated as a transition wrapper;
                    // the outcome is recorded under the same transition key as a plain transition
                    // element.
                    case "AlternateContent":
                        Transition.Builder slideTrans = getSlideTransition(chNode);
                        if (slideTrans != null) {
                            slide.setTransition(slideTrans);
                        } else {
                            logger.log(Level.INFO, "Unsupported Slide Transition found");
                            JSONObject slideErrors  = ConversionUtil.createJSONIfNeeded(slideErrorDatas, slideId);
                            JSONObject errors  = ConversionUtil.createJSONIfNeeded(slideErrors, "errors");
                            errors.put("transition", "not_imported");
                            slideErrors.put("errors", errors);
                            slideErrorDatas.put(slideId, slideErrors);
                        }
                        break;

                    default:
                        break;
                }
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in parsing slide : {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
        }

        // rehearseTiming is set from a TIMING custom tag while cSld is read; removing it here
        // keeps one slide's timing from applying to the next.
        presProps.remove("rehearseTiming");
        return slide;
    }

    /**
     * Copies root attributes onto slideData; a boolean attribute counts as true only when its
     * value is 1 or true.
     */
    private void populateSlideNodeAttribs(SlideData.Builder slideData, Node slideNode) {
        NamedNodeMap map = slideNode.getAttributes();

        if (map != null) {
        	boolean hideMasterSp;
            int len = map.getLength();

            for (int j = 0; j < len; j++) {

                Node attrNode = map.item(j);
                String name = attrNode.getLocalName();
                String value = attrNode.getNodeValue();

                if (name.equals("showMasterSp")) {

                	// The value is inverted into HideMaster.shapes: showMasterSp=0 hides master
                	// shapes and showMasterSp=1 shows them. Without the attribute, no HideMaster
                	// is set.
                	hideMasterSp = (value.equals("1") || value.equals("true")) ? false : true;
                    HideMaster.Builder hideMaster = HideMaster.newBuilder();
                    hideMaster.setShapes(hideMasterSp);
                    slideData.setHideMaster(hideMaster);
                    
                } else if (name.equals("matchingName")) {
                    // matchingName replaces the name chosen from cSld or from the file name.
                    slideData.setName(value);
                } else if (name.equals("preserve")) {
                    boolean preserve = (value.equals("1") || value.equals("true")) ? true : false;
                } else if (name.equals("userDrawn")) {

                    // Merges into the Layout already on slideData, so the type set by
                    // getLayoutType is kept and only modified changes.
                    boolean isUserDrawn = (value.equals("1") || value.equals("true")) ? true : false;
                    Layout.Builder layout = null;
                    if(slideData.hasLayout()){
                        layout = slideData.getLayout().toBuilder();
                    } else{
                        layout = Layout.newBuilder();
                    }
                    layout.setModified(isUserDrawn);
                    slideData.setLayout(layout);
                } else if (name.equals("showMasterPhAnim")) {
                    boolean layerTransition = (value.equals("1") || value.equals("true")) ? true : false;
                } else if (name.equals("show")) {
                    // show=0 makes the slide hidden; without the attribute, hidden is left
                    // untouched.
                    boolean show = (value.equals("1") || value.equals("true")) ? true : false;
                    slideData.setHidden(!show);
                }
            }
        }
    }

    /**
     * Children are visited in document order. In the PresentationML schema, bg and spTree come
     * before custDataLst, so custom tags such as fontWeight and transition are applied after the
     * shapes have been added.
     */
    public void populateCommonSlideData(Slide.Builder slide, Node csldNode, String layout, SlideType slideType, Map presProps, JSONObject slideErrorDatas) {

        // The slide's error object is fetched up front but put back into slideErrorDatas here only
        // when the background fails; populateShapeTree writes back its own errors.
        String slideId = slide.getData().getId();
        JSONObject slideErrors = ConversionUtil.createJSONIfNeeded(slideErrorDatas, slideId);
        JSONObject errors = ConversionUtil.createJSONIfNeeded(slideErrors, "errors");
        NodeList chNodes = csldNode.getChildNodes();
        int len = chNodes.getLength();

        for (int j = 0; j < len; j++) {

            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();

            if (nodeName.equals("bg")) {
                try {
                    populateBackGroundInfo(slide, chNode, presProps);
                } catch (Exception e) {
                    errors.put("bg", "not_imported");
                    slideErrors.put("errors", errors);
                    slideErrorDatas.put(slideId, slideErrors);
                    logger.log(Level.SEVERE, "Exception while parsing the slide background : {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
                }
            } else if (nodeName.equals("spTree")) {
                this.populateShapeTree(slide, chNode, layout, slideType, presProps, slideErrorDatas);
                // The chart-group id list applies to this shape tree only and is dropped once the
                // tree is done.
                presProps.remove("populateChartGrp");
            } else if (nodeName.equals("custDataLst")) {
                this.populateCustomDatas(slide, chNode, slideType, presProps);
            }
        }
    }

    /**
     * Returns the result for the first custData or tags child, even when that result is null;
     * later entries in the list are not consulted.
     */
    private LayoutType getCustomShowLayoutType(Node custDataLstNode, Map presProps) {

        NodeList chNodes = custDataLstNode.getChildNodes();
        int len = chNodes.getLength();

        for (int j = 0; j < len; j++) {

            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();

            if (nodeName.equals("custData")) {
                return getCustomLayoutType(chNode, presProps);
            }

            if (nodeName.equals("tags")) {
                return getCustomLayoutType(chNode, presProps);
            }
        }

        return null;
    }

    /**
     * Resolves the element's r:id through slideTagsMap, which must be in presProps, and maps its
     * LAYOUT value through showLayoutTypeMap. The attribute is looked up by its qualified name, so
     * the prefix must be r. An unknown id, a missing LAYOUT key or an unsupported value gives
     * null, and the layout stays CUSTOM.
     */
    private LayoutType getCustomLayoutType(Node tagsNode, Map presProps) {

        NamedNodeMap map = tagsNode.getAttributes();
        if (map != null) {

            Node attrNode = map.getNamedItem("r:id");
            if (attrNode != null) {

                String tagsId = attrNode.getNodeValue();
                Map<String, Map<String, String>> slideTagsMap = (Map<String, Map<String, String>>) presProps.get("slideTagsMap");
                
                Map<String, String> tagsMap = slideTagsMap.get(tagsId);
                
                if (tagsMap == null) {
                    logger.log(Level.INFO, "The tagsMap is null for tagsId {0}", new String[] { tagsId });
                    return null;
                }

                for (String name : tagsMap.keySet()) {

                    String value = tagsMap.get(name);

                    if (name.equals("LAYOUT")) {

                        LayoutType layoutType = PPTXConstants.showLayoutTypeMap.get(value);
                        if (layoutType == null) {
                            logger.log(Level.INFO, "Layout type not supported in show : {0}", new String[] { value });
                            return null;
                        }
                        return layoutType;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Unlike getCustomShowLayoutType, this applies every custData and tags entry, so a later entry
     * can overwrite values such as the transition.
     */
    private void populateCustomDatas(Slide.Builder slide, Node custDataLstNode, SlideType slideType, Map presProps) {

        NodeList chNodes = custDataLstNode.getChildNodes();
        int len = chNodes.getLength();

        for (int j = 0; j < len; j++) {

            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();

            if (nodeName.equals("custData")) {
                this.populateTagsData(slide, chNode, slideType, presProps);
            }

            if (nodeName.equals("tags")) {
                this.populateTagsData(slide, chNode, slideType, presProps);
            }
        }
    }

    /**
     * Any exception while applying the map, such as a malformed transition, is logged and skips
     * the remaining pairs of that map; other tag lists are still applied.
     */
    private void populateTagsData(Slide.Builder slide, Node tagsNode, SlideType slideType, Map presProps) {

        NamedNodeMap map = tagsNode.getAttributes();
        if (map != null) {

            Node attrNode = map.getNamedItem("r:id");
            if (attrNode != null) {

                String tagsId = attrNode.getNodeValue();
                try {

                    Map<String, Map<String, String>> slideTagsMap = (Map<String, Map<String, String>>) presProps.get("slideTagsMap");
                    
                     Map<String, String> tagsMap = slideTagsMap.get(tagsId);

                    if (tagsMap != null) {
                        this.modifySlideWithCustomData(slide, tagsMap, slideType, presProps);
                    }

                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception while parsing the Tags file : {0} is {1} ", new Object[] { tagsId, IOUtil.getExceptionAsString(e) });
                }
            }
        }
    }

    /**
     * Names are matched exactly (TIMING, LAYOUT, transition) or by prefix (fontWeight, locks,
     * lockers). The name lockers does not start with locks, so those two branches never both run
     * for one name.
     */
    private void modifySlideWithCustomData(Slide.Builder slide, Map<String, String> tagsMap, SlideType slideType, Map presProps) throws Exception {
        for (String name : tagsMap.keySet()) {
            String value = tagsMap.get(name);
            if (name.equals("TIMING")) {
                // Stays in presProps only until getSlide finishes with this slide.
                presProps.put("rehearseTiming", value);
            }
            if (name.equals("LAYOUT")) {
                // Only records the requested layout in presProps as showLayoutType; the slide's
                // own SlideData layout is not changed here.
                this.modifySlideLayout(presProps, value);
            }
            if (name.equals("transition")) {
                Transition.Builder trans = Transition.newBuilder();
                // The value is a Transition in protobuf text format; a parse error throws out to
                // populateTagsData.
                TextFormat.merge(value, trans);
                slide.setTransition(trans);
            }
            if (name.startsWith("fontWeight") && slide != null) {
                ConversionProtoUtil.modifyFontWeight(slide, slideType, name, value, presProps);
            }
           // Names look like locks:nomodify, and the part after the first colon picks the flag,
           // ignoring case. Boolean.valueOf treats only a case-insensitive true as true, so the
           // value yes gives false. slideData is copied, edited and set back because slide.getData
           // returns a built message, and existing locks are merged.
           if (name.startsWith("locks")) {
             SlideData.Builder slideData = slide.getData().toBuilder();
             Locks.Builder locks = null;
             if(slideData.hasLocks()) {
                 locks = slideData.getLocks().toBuilder();
             } else {
                 locks = Locks.newBuilder();
             }
             if(name.split(":")[1].equalsIgnoreCase("nomodify")) {
                 locks.setNoModify(Boolean.valueOf(value));
             }
             slideData.setLocks(locks);
             slide.setData(slideData);
           }
           if (name.startsWith("lockers")) {
            SlideData.Builder slideData = slide.getData().toBuilder();
            Locks.Builder locks = null;
            if(slideData.hasLocks()) {
                locks = slideData.getLocks().toBuilder();
            } else {
                locks = Locks.newBuilder();
            }
            // The value is a comma-separated list of LockedBy messages in text format; two entries
            // append two lockers to any existing ones. An entry that fails to parse is logged, and
            // its builder is still added with whatever fields were merged before the error.
            String[] lockersArr = value.split(",");
            for(String locker : lockersArr) {
                Locks.LockedBy.Builder lockedBy = Locks.LockedBy.newBuilder();
                try {
                    TextFormat.merge(locker, lockedBy);
                } catch (TextFormat.ParseException ex) {
                    logger.log(Level.INFO, "Exception while parsing the custom tags for locked by {0} is {1} ", new String[] {locker, IOUtil.getExceptionAsString(ex)});
                }
                locks.addLockers(lockedBy);
            }
            slideData.setLocks(locks);
            slide.setData(slideData);
          }
        }
    }

    /**
     * An unsupported name is logged and leaves any earlier showLayoutType in place.
     */
    private void modifySlideLayout(Map presProps, String layoutTypeStr) throws Exception {
        LayoutType layoutType = PPTXConstants.showLayoutTypeMap.get(layoutTypeStr);
        if (layoutType == null) {
            logger.log(Level.INFO, "Layout type not supported in show : {0}", new String[] { layoutTypeStr });
            return;
        }
        presProps.put("showLayoutType", layoutType);
    }

    /**
     * Sends bgPr to an explicit fill and bgRef to a theme reference; if both are present, each
     * sets the background and the later one wins.
     */
    private void populateBackGroundInfo(Slide.Builder slide, Node bgNode, Map presProps) throws Exception {

        NamedNodeMap map = bgNode.getAttributes();
        Node attrNode = map.getNamedItem("x");
        if (attrNode != null) {
            attrNode.getNodeValue();
        }

        NodeList chNodes = bgNode.getChildNodes();
        int len = chNodes.getLength();

        for (int j = 0; j < len; j++) {

            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();

            if (nodeName.equals("bgPr")) {
                populateBackGroundProp(slide, chNode, presProps);
            } else if (nodeName.equals("bgRef")) {
                populateBackGroundReference(slide, chNode, presProps);
            }
        }
    }

    /**
     * The background is set even when no fill child is found or the fill importer returns null,
     * which leaves an empty Background.
     */
    private void populateBackGroundProp(Slide.Builder slide, Node bgPrNode, Map presProps) throws Exception {

        NamedNodeMap bgMap = bgPrNode.getAttributes();
        Node attrNode = bgMap.getNamedItem("shadeToTitle");
        if (attrNode != null) {
            boolean shadeToTitle = Boolean.valueOf(attrNode.getNodeValue());
        }

        Background.Builder bg = Background.newBuilder();

        Node fillNode = (Node) this.fillNodeExpr.evaluate(bgPrNode, XPathConstants.NODE);
        if (fillNode != null) {
            Fill.Builder fill = PPTXImportFactory.getInstance().getFillImporter().getFill(fillNode, presProps);
            if (fill != null) {
                bg.setFill(fill);
            }
        }

        slide.setBg(bg);
    }

    /**
     * idx follows the DrawingML style-matrix numbering. Values above 1000 point into the theme's
     * background fill list, so idx 1001 becomes index 0 and idx 1003 becomes index 2, with the
     * colour read from the first child. Values from 1 to 999 only set useShapeFill, idx 0 or 1000
     * gives an empty Background, and a missing idx sets no background. A non-numeric idx throws
     * NumberFormatException, which populateCommonSlideData records as bg not_imported.
     */
    private void populateBackGroundReference(Slide.Builder slide, Node bgRefNode, Map presProps) throws Exception {
        NamedNodeMap bgMap = bgRefNode.getAttributes();
        Node idxNode = bgMap.getNamedItem("idx");

        if (idxNode != null) {
            int index = Integer.parseInt(idxNode.getNodeValue());
            Background.Builder bg = Background.newBuilder();
            if (index > 1000) {
                int bgIndex = index - 1000 - 1;
                Fill.Builder bgFillStyle = Fill.newBuilder();
                Reference.Builder ref = Reference.newBuilder();
                ref.setRef(Reference.Ref.THEMEINDEX);
                ref.setIndex(bgIndex);
                Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(bgRefNode.getFirstChild(), presProps);
                ref.setColor(color);
                bg.setBgRef(ref);
            }  else if (index > 0 && index < 1000) {
                bg.setUseShapeFill(true);
            }

            slide.setBg(bg);
        }
    }

    /**
     * Turns each child of a shape tree, or of a chart-bearing group when called recursively, into
     * ShapeObjects in document order and collects per-shape errors. Before the loop it puts
     * shapeIdMap, a removedShapes counter object and footerDetails flags into presProps for the
     * importers it calls; removedShapes is removed again at the end.
     */
    private void populateShapeTree(Slide.Builder slide, Node spTreeNode, String layout, SlideType slideType, Map presProps, JSONObject slideErrorDatas) {
        NodeList chNodes = spTreeNode.getChildNodes();
        // Every cNvPr id in this tree gets a new UUID; a recursive call for a group replaces the
        // map with one built for that group's subtree.
        Map<Integer, String> shapeIdMap = this.getShapeIdMap(chNodes);
        presProps.put("shapeIdMap", shapeIdMap);

        String slideId = slide.getData().getId();
        // Collects shape error objects keyed by the id the importers leave in shapeNvDrawId.
        JSONObject corruptedShapeDetails = new JSONObject();
        JSONObject slideErrors = ConversionUtil.createJSONIfNeeded(slideErrorDatas, slideId);
        JSONObject errors = ConversionUtil.createJSONIfNeeded(slideErrors, "errors");
        JSONObject removedShapes = ConversionUtil.createJSONIfNeeded(slideErrors, "removed");
        presProps.put("removedShapes", removedShapes);
        // Footer, slide-number and date flags start false for every tree, recursive calls
        // included.
        Map footerDetails = new HashMap();
        footerDetails.put("hasFooter", false);
        footerDetails.put("hasSlideNum", false);
        footerDetails.put("hasDate", false);
        presProps.put("footerDetails", footerDetails);

        int len = chNodes.getLength();

        for (int j = 0; j < len; j++) {

            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            // Text and comment nodes have no local name and are skipped.
            if (nodeName == null) {
                continue;
            }

            // A fresh object for each child lets the importers record problems for that shape
            // alone; it is read back after the branch.
            JSONObject shapeErrors = new JSONObject();
            presProps.put("shapeErrors", shapeErrors);

            if (nodeName.equals("sp")) {

                boolean isConnector = false;
                try {
                    Shape.Builder shape = PPTXImportFactory.getInstance().getShapeImporter().importShape(chNode, layout, slideType, presProps);

                    ShapeObject.Builder shapeObject = ShapeObject.newBuilder();
                    PresetShapeGeometry shType = ConversionProtoUtil.getShapeType(shape);

                    // A preset LINE shape is imported a second time through the connector importer
                    // and stored as a connector, keeping the non-visual properties from the shape
                    // import.
                    if (shType == PresetShapeGeometry.LINE) {

                        isConnector = true;
                        Connector.Builder cxn = PPTXImportFactory.getInstance().getShapeConnectorImporter().importConnector(chNode, layout, slideType, presProps);
                        cxn.setNvOProps(this.getConnectorPropsFromShape(shape));
                        shapeObject.setType(ShapeNodeType.CONNECTOR);
                        shapeObject.setConnector(cxn);

                    } else {

                        shapeObject.setType(ShapeNodeType.SHAPE);

                        // The placeholder is read from a message built from a clone, so the shape
                        // builder itself is left as it is.
                        PlaceHolder ph = ProtoUtil.getPlaceHolder(shape.clone().build()); 

                        if (ph != null) {
                            PlaceHolderType phType = ph.getType();

                            shapeObject.setShape(shape);

                            // Picture placeholders on layouts and slides whose tags lead to an
                            // image become pictures carrying the id from getPictureId; without
                            // that id they stay shapes.
                            if (phType == PlaceHolderType.PICT && (slideType == SlideType.LAYOUT || slideType == SlideType.SLIDE)) {
                                String picId = this.getPictureId(chNode, presProps);
                                if (picId != null) {
                                    shapeObject = ConversionProtoUtil.convertShapeToPicture(shapeObject.build(), picId);
                                }
                            }
                        } else {
							shapeObject.setShape(shape);
                        }
                    }
                    slide.addShapes(shapeObject);
                } catch (Exception e) {
                    // A failed sp is counted under connector or shape in removedShapes; a second
                    // failing shape turns shape 1 into shape 2. isConnector is true only when the
                    // failure came after the LINE check.
                    String key = isConnector ? "connector" : "shape";
                    int shapeCount = 1;
                    if(removedShapes.has(key)) {
                        shapeCount += removedShapes.getInt(key);
                    }
                    removedShapes.put(key, shapeCount);
                    logger.log(Level.SEVERE, "Exception while parsing the Shape :: {0}  - Exception - {1}", new Object[] { key,  IOUtil.getExceptionAsString(e) });
                }
            } else if (nodeName.equals("pic")) {
                // addPicture counts its own failures in removedShapes and returns null, so nothing
                // is added for them.
                ShapeObject.Builder shapeObject = addPicture(chNode, layout, slideType,  presProps,  removedShapes);
                if(shapeObject != null) {
                    slide.addShapes(shapeObject);
                }
            } else if (nodeName.equals("cxnSp")) {

                try {

                    Connector.Builder cxn = PPTXImportFactory.getInstance().getShapeConnectorImporter().importConnector(chNode, layout, slideType, presProps);
                    ShapeObject.Builder shapeObject = ShapeObject.newBuilder();
                    shapeObject.setType(ShapeNodeType.CONNECTOR);
                    shapeObject.setConnector(cxn);
                    slide.addShapes(shapeObject);

                } catch (Exception e) {
                    int shapeCount = 1;
                    if(removedShapes.has("connector")) {
                        shapeCount += removedShapes.getInt("connector");
                    }
                    removedShapes.put("connector", shapeCount);
                    logger.log(Level.SEVERE, "Exception while importing the connector shape which is in the connector node :: {0}", new String[] { IOUtil.getExceptionAsString(e) });
                }

            } else if (nodeName.equals("grpSp")) { 
                // grpSpsExpr selects this group and every nested group in document order, so item
                // 0 is this group. populateChartGrp lists the ids of chart-bearing groups and
                // their enclosing groups; when this group's id is not yet listed, a fresh list is
                // built for it by populateGroup.
                try {
                    NodeList grpSpsList = (NodeList) this.grpSpsExpr.evaluate(chNode, XPathConstants.NODESET);
                    int grpSpsLen = grpSpsList.getLength();
                    ArrayList<String> populateChartGrp = (ArrayList<String>) (presProps.get("populateChartGrp") != null ? presProps.get("populateChartGrp") : null);
                    Node grpSpNode = grpSpsList.item(0);
                    Node cNvPr = (Node) this.cNvPrExpr.evaluate(grpSpNode, XPathConstants.NODE);
                    String id = cNvPr.getAttributes().getNamedItem("id").getNodeValue();
                    if (populateChartGrp == null || !populateChartGrp.contains(id)) {
                        populateChartGrp = new ArrayList<String>();
                        presProps.put("populateChartGrp", populateChartGrp);
                        populateGroup(grpSpsList, presProps);
                    }

                    ShapeObject.Builder shapeObject;

                    PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

                    // With no chart groups, the whole group is imported normally after any
                    // inherited grpSpPr is cleared.
                    if (populateChartGrp == null || populateChartGrp.isEmpty()) {
                        presProps.remove("grpSpPr");
                        shapeObject = PPTXImportFactory.getInstance().getGroupShapeImporter().addGroupShape(chNode, layout, slideType, presProps);
                        if (shapeObject != null) {
                            slide.addShapes(shapeObject);
                        }
                    } else {
                        // Groups not on the list are imported as normal groups. The first listed
                        // group is dissolved: its properties are stored as grpSpPr, its children
                        // are added directly to the slide by recursion, and the loop stops. For
                        // group A holding group B with a chart, both ids are listed, A is
                        // dissolved, and B is handled the same way inside that call.
                        for (int i = 0; i < grpSpsLen; i++) {
                            grpSpNode = grpSpsList.item(i);
                            cNvPr = (Node) this.cNvPrExpr.evaluate(grpSpNode, XPathConstants.NODE);
                            id = cNvPr.getAttributes().getNamedItem("id").getNodeValue();

                            if (populateChartGrp.isEmpty() || !populateChartGrp.contains(id)) {
                                shapeObject = PPTXImportFactory.getInstance().getGroupShapeImporter().addGroupShape(grpSpNode, layout, slideType,
                                        presProps);
                                if (shapeObject != null) {
                                    slide.addShapes(shapeObject);
                                }
                                continue;
                            }

                            for (int l = 0; l < grpSpNode.getChildNodes().getLength(); l++) {
                                if (!grpSpNode.getChildNodes().item(l).getLocalName().equals("grpSpPr")) {
                                    continue;
                                }
                                Properties.Builder props = spPropsImporter
                                        .getShapeProp(grpSpNode.getChildNodes().item(l), presProps);

                                // When the group transform lacks chPos, its pos is used as chPos.
                                if (props.hasTransform() && !props.getTransform().hasChPos()) {
                                    Position.Builder posBuilder = props.getTransformBuilder().getPosBuilder();
                                    props.getTransformBuilder().setChPos(posBuilder);
                                }

                                presProps.put("grpSpPr", props);
                                break;
                            }

                            populateShapeTree(slide, grpSpNode, layout, slideType, presProps, slideErrorDatas);
                            presProps.remove("grpSpPr");
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the group branch is counted once under groupshape, however
                    // many shapes the group held.
                    int shapeCount = 1;
                    if(removedShapes.has("groupshape")) {
                        shapeCount += removedShapes.getInt("groupshape");
                    }
                    removedShapes.put("groupshape",   shapeCount);
                    logger.log(Level.SEVERE, "Exception while importing the groupshape :: {0}", IOUtil.getExceptionAsString(e));
                }

            } else if (nodeName.equals("graphicFrame")) {
                ShapeObject.Builder shapeObject = null ;
                try {
                    // Only XPathExpressionException is caught and counted here, under
                    // graphicframe; a null result adds nothing.
                    shapeObject = PPTXImportFactory.getInstance().getGraphicFrameImporter().getGraphicFrameShapeObject(chNode, layout, slideType, presProps);
                } catch (XPathExpressionException e) {
                    int shapeCount = 1;
                    if(removedShapes.has("graphicframe")) {
                        shapeCount += removedShapes.getInt("graphicframe");
                    }
                    removedShapes.put("graphicframe", shapeCount);
                    logger.log(Level.SEVERE, "Exception while parsing the graphicframe :: {0}", new String[] { IOUtil.getExceptionAsString(e) });
                }

                if(shapeObject != null) {
                    slide.addShapes(shapeObject);
                }
            }else if(nodeName.equals("AlternateContent")) {
                NodeList altrchNodes = chNode.getChildNodes();
                for (int i = 0; i < altrchNodes.getLength(); i++) {
                    Node fallback = altrchNodes.item(i);
                    if(fallback.getLocalName().equals("Fallback")) {
                        NodeList fallbackChNodes = fallback.getChildNodes();
                        for(int k=0 ; k < fallbackChNodes.getLength() ; k++){
                            Node picNode = fallbackChNodes.item(k);
                            if(picNode.getLocalName().equals("pic")) {
                                ShapeObject.Builder shapeObject = addPicture(picNode, layout, slideType,  presProps, removedShapes);
                                if(shapeObject != null) {
                                    slide.addShapes(shapeObject);
                                }
                            }
                        }
                    }
                }
            }
            // shapeErrors is read back because importers may have replaced the object. It is kept
            // only when it is non-empty and a shapeNvDrawId was left, and shapeNvDrawId is removed
            // so it cannot be credited to the next child.
            shapeErrors = (JSONObject) presProps.get("shapeErrors");
			String shapeId = presProps.containsKey("shapeNvDrawId") ? (String) presProps.get("shapeNvDrawId") : null;
            if (shapeErrors != null && !shapeErrors.isEmpty() && shapeId != null) {
                corruptedShapeDetails.put(shapeId, shapeErrors);
            }
            presProps.remove("shapeNvDrawId");
        }

        // Read back from presProps in case importers replaced the object; it is attached under
        // removed only when something was counted.
        removedShapes = (JSONObject) presProps.get("removedShapes");
        if(removedShapes != null && !removedShapes.isEmpty()) {
            slideErrors.put("removed", removedShapes); 
        }

        // Shape errors go under errors.shapes, keyed by shape id.
        if (corruptedShapeDetails.keySet() != null && !corruptedShapeDetails.isEmpty()) {
            errors.put("shapes", corruptedShapeDetails);
            slideErrors.put("errors", errors);
        }

        // The slide entry is written back only when it holds removed counts or errors.
        if (!slideErrors.isEmpty()) {
            slideErrorDatas.put(slideId, slideErrors);
        }
        presProps.remove("removedShapes");
    }

    /**
     * For each group whose direct graphicFrame child holds a chart, or whose mc:Choice holds a
     * graphicFrame with any graphicData, it walks up through the enclosing grpSp elements and adds
     * each cNvPr id once. The walk stops at the first ancestor that is not a group, such as
     * spTree. The list is read from presProps and stored back there.
     */
    private void populateGroup(NodeList grpSpNodeList, Map presProps) throws Exception {

        ArrayList<String> grpShape = (ArrayList<String>) presProps.get("populateChartGrp");

        for (int i = grpSpNodeList.getLength() - 1; i >= 0; i--) {

            Node grpNode = grpSpNodeList.item(i);
            boolean hasChart = (boolean) this.isChartExpr.evaluate(grpNode, XPathConstants.BOOLEAN);
            boolean isNewChart = (boolean) this.isNewChartExpr.evaluate(grpNode, XPathConstants.BOOLEAN);

            if (hasChart || isNewChart) {
                while (grpNode.getLocalName().equals("grpSp")) {
                    Node cNvPr = (Node) this.cNvPrExpr.evaluate(grpNode, XPathConstants.NODE);
                    if (cNvPr != null) {
                        String id = cNvPr.getAttributes().getNamedItem("id").getNodeValue();
                        if (grpShape != null && !grpShape.contains(id)) {
                            grpShape.add(id);
                        }
                    }
                    grpNode = grpNode.getParentNode();
                }
            }
        }
        
        presProps.put("populateChartGrp", grpShape);
    }

    /**
     * Imports a pic element as a picture, or as a plain shape with properties from PPTXUtil when
     * it is an audio file or an embedded YouTube video; audio is checked first. Failures are
     * counted under audio or picture in the given JSON, which is removedShapes, and null is
     * returned.
     */
    private ShapeObject.Builder addPicture(Node chNode, String layout, SlideType slideType, Map presProps, JSONObject corruptedShapeDetails) {
        boolean isAudioFile = false;
        boolean isYoutubeEmbed = false;
        try{
            ShapeObject.Builder shapeObject = ShapeObject.newBuilder();
            Picture.Builder pic = PPTXImportFactory.getInstance().getPictureImporter().importPicture(chNode, layout, slideType, presProps);
            isAudioFile = PPTXUtil.isAudioFile(chNode);
            if(pic.getNvOProps().hasNvProps()) {
                isYoutubeEmbed = PPTXUtil.isEmbedYouTubeVideo(pic.getNvOProps().getNvProps());
            }
            if(isAudioFile){
                Shape.Builder shape = getShapeFromPic(pic, isAudioFile);
                shape.setProps(PPTXUtil.getDefaultAudioProperties(pic));
                shapeObject.setType(ShapeNodeType.SHAPE);
                shapeObject.setShape(shape);
            } else if(isYoutubeEmbed) {
                Shape.Builder shape = getShapeFromPic(pic, isAudioFile);
                shape.setProps(PPTXUtil.getYouTubeEmbedProps(pic));
                shapeObject.setType(ShapeNodeType.SHAPE);
                shapeObject.setShape(shape);
            } else {
                shapeObject.setType(ShapeNodeType.PICTURE);
                shapeObject.setPicture(pic);
            }
            return shapeObject;
        } catch (Exception e) {
            // isAudioFile is set only after importPicture succeeds, so a failure inside
            // importPicture is counted as picture.
            String shapeKey = isAudioFile ? "audio" : "picture";
            int shapeCount = 1;
            if(corruptedShapeDetails.has(shapeKey)) {
                shapeCount += corruptedShapeDetails.getInt(shapeKey);
            }
            corruptedShapeDetails.put(shapeKey, shapeCount);
            logger.log(Level.SEVERE, "Exception while parsing the Picture : {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
        }
        return null;
    }

    /**
     * Builds a shape that carries the picture's non-visual properties and a text body with one
     * paragraph holding one empty portion. For audio the placeholder is cleared, so the shape is
     * not tied to a layout placeholder.
     */
    private Shape.Builder getShapeFromPic(Picture.Builder pic, boolean isAudioFile) {
        Shape.Builder shape = Shape.newBuilder();

        NonVisualShapeProps.Builder nvShapeProps = NonVisualShapeProps.newBuilder();
        nvShapeProps.setNvDProps(pic.getNvOProps().getNvDProps());
        NonVisualProps.Builder nvProps = pic.getNvOProps().getNvProps().toBuilder();
        if(isAudioFile){
            nvProps.clearPlaceHolder();
        }
        nvShapeProps.setNvProps(nvProps);
        shape.setNvOProps(nvShapeProps);

        TextBody.Builder textBody = TextBody.newBuilder();
        Paragraph.Builder para = Paragraph.newBuilder();
        Portion.Builder poriton = Portion.newBuilder();
        para.addPortions(poriton);
        textBody.addParas(para);
        shape.setTextBody(textBody);

        return shape;
    }

    /**
     * Maps the shape's tags r:id through picPhMap to an image id, then searches picRels for a
     * relation whose key is that id as a string, so 42 gives the key 42. If none exists, a
     * relation with a new UUID is appended, so later placeholders using the same image share one
     * id. Returns null when the shape has no tags r:id or picPhMap has no entry for it.
     */
    private String getPictureId(Node spNode, Map presProps) throws Exception {
        String relId = null;

        relId = (String) this.tagsExpr.evaluate(spNode, XPathConstants.STRING);

        if (relId != null && relId.length() > 0) {

            Map<String, Long> picPhMap = (Map<String, Long>) presProps.get("picPhMap");
            Long imageId = picPhMap.get(relId);

            if (imageId != null) {

                List<Relationship.Builder> picRels = (List<Relationship.Builder>) presProps.get("picRels");

                for (Relationship.Builder picRel : picRels) {

                    String picKey = picRel.getKey();
                    if (picKey.equals(imageId.toString())) {

                        return picRel.getId();
                    }
                }

                String uniqueId = java.util.UUID.randomUUID().toString();
                Relationship.Builder picRel = Relationship.newBuilder();
                picRel.setKey(String.valueOf(imageId));
                picRel.setId(uniqueId);
                picRels.add(picRel);

                return uniqueId;
            }
        }

        return null;
    }

    /**
     * nvDProps is always copied; nvProps is copied only when the shape has it.
     */
    private NonVisualConnectorProps.Builder getConnectorPropsFromShape(Shape.Builder shape) {

        NonVisualShapeProps shapeNvOProps = shape.getNvOProps();
        NonVisualConnectorProps.Builder nvOProps = NonVisualConnectorProps.newBuilder();
        nvOProps.setNvDProps(shapeNvOProps.getNvDProps().toBuilder());

        if (shapeNvOProps.hasNvProps()) {
            nvOProps.setNvProps(shapeNvOProps.getNvProps().toBuilder());
        }

        return nvOProps;
    }

    private static String smartElementPath = "p:nvGrpSpPr/p:nvPr/p:custDataLst";
    /**
     * Compiled in the constructor from the path strings; each stays null until then, or for good
     * if its compilation failed.
     */
    XPathExpression shapeIdExpr = null;
    XPathExpression cNvPrExpr = null;
    XPathExpression fillNodeExpr = null;
    XPathExpression effectsNodeExpr = null;
    XPathExpression sldNameExpr = null;
    XPathExpression custDataExpr = null;
    XPathExpression isFootersExpr = null;
    XPathExpression showHeaderExpr = null;
    XPathExpression showFooterExpr = null;
    XPathExpression showDateExpr = null;
    XPathExpression showSlideNumberExpr = null;
    XPathExpression tagsExpr = null;
    XPathExpression shapeCustDataExpr = null;
    XPathExpression isChartExpr = null;
    XPathExpression isNewChartExpr = null;
    XPathExpression smartElementExpr = null;
    XPathExpression grpSpsExpr = null;

    /**
     * True when the context group has a direct graphicFrame child that holds a c:chart.
     */
    private static String isChartStr = "boolean(p:graphicFrame/a:graphic/a:graphicData/c:chart)";
    /**
     * True for any graphicData inside an mc:Choice graphicFrame directly under the group, not only
     * for charts.
     */
    private static String isNewChartStr = "boolean(mc:AlternateContent/mc:Choice/p:graphicFrame/a:graphic/a:graphicData)";
    /**
     * Union of the context node and all its descendant groups, returned in document order, so the
     * context group comes first.
     */
    private static String grpSpsPath = ".//p:grpSp|.";
    private static String cNvPrPath = "./p:nvGrpSpPr/p:cNvPr";

    /**
     * For each child of the tree, gives every cNvPr id at any depth a new random UUID. A repeated
     * id is overwritten by a later UUID, so one mapping per id survives, and a non-numeric id
     * throws and ends the scan of that child.
     */
    private Map<Integer, String> getShapeIdMap(NodeList chNodes) {
        Map<Integer, String> shapeIdMap = new HashMap<Integer, String>();
        int len = chNodes.getLength();

        for (int j = 0; j < len; j++) {

            try {

                Node chNode = chNodes.item(j);
                NodeList idNodeList = (NodeList) this.shapeIdExpr.evaluate(chNode, XPathConstants.NODESET);
                int idLen = idNodeList.getLength();

                for (int i = 0; i < idLen; i++) {
                    Node idNode = idNodeList.item(i);
                    int id = Integer.valueOf(idNode.getNodeValue());
                    shapeIdMap.put(id, java.util.UUID.randomUUID().toString());
                }
            } catch (Exception e) {
                // nodes whose ids cannot be read are skipped
            }
        }

        return shapeIdMap;
    }

    /**
     * Only a:overrideClrMapping yields a map. With a:masterClrMapping, null is returned and
     * getSlide sets no colour map on the slide.
     */
    private ColorMap.Builder getOverridingColorMap(Slide.Builder slide, Node clrMapOvrNode) {

        ColorMap.Builder clrMap = null;

        NodeList chNodes = clrMapOvrNode.getChildNodes();
        int len = chNodes.getLength();

        for (int j = 0; j < len; j++) {

            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();

            if (nodeName.equals("overrideClrMapping")) {
                clrMap = PPTXUtil.getColorMapProto(chNode);
            }
        }

        return clrMap;
    }
    
    /**
     * Also used for layouts, despite the parameter name. For an hf element carrying only ftr=0,
     * footer is false while header, slide number and date are true.
     */
    protected SlideProtos.Slide.HeaderFooterDisplay.Builder getHeaderFooter(Node sldMasterNode) throws Exception {
        
        HeaderFooterDisplay.Builder hfBuilder = HeaderFooterDisplay.newBuilder();
        
        // Each item is shown only when its attribute is absent from the hf element
        boolean showFooter =  !(boolean) this.showFooterExpr.evaluate(sldMasterNode, XPathConstants.BOOLEAN);
        boolean showHeader =  !(boolean) this.showHeaderExpr.evaluate(sldMasterNode, XPathConstants.BOOLEAN);
        boolean showSlideNumber =  !(boolean) this.showSlideNumberExpr.evaluate(sldMasterNode, XPathConstants.BOOLEAN);
        boolean showDate =  !(boolean) this.showDateExpr.evaluate(sldMasterNode, XPathConstants.BOOLEAN);

        hfBuilder.setFooter(showFooter);
        hfBuilder.setHeader(showHeader);
        hfBuilder.setSlidenum(showSlideNumber);
        hfBuilder.setDatetime(showDate);
        
        return hfBuilder;
    }

}
