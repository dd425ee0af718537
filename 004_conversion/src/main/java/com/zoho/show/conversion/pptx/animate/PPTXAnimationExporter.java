package com.zoho.show.conversion.pptx.animate;

import Show.Fields;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.instrument.Stats;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.AnimationProtos;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.AnimationListProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.zoho.shapes.AnimationTriggerProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import com.zoho.shapes.AnimationDetailProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import java.util.Iterator;
import org.w3c.dom.NamedNodeMap;
import com.zoho.common.MediaPropertiesProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.shapes.AnimationRepeatProtos;
import com.zoho.shapes.DisplayAnimationProtos;
import com.zoho.shapes.MediaAnimationProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.PathAnimationProtos;
import com.zoho.shapes.PathObjectProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PointProtos;
import com.zoho.shapes.StyleAnimationProtos;
import com.zoho.shapes.TextAnimationCategoryProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.common.DimensionProtos;
import java.util.LinkedHashMap;
import com.zoho.shapes.AnimationDetailProtos.AnimationDetail;
import com.zoho.shapes.ColorProtos;
import com.zoho.common.DimensionProtos.Dimension;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation;

/**
 * Exports slide and master animations into PPTX timing XML.
 *
 * Ensure that ids of contextnodes, shape and para is retrieved and updated as and when required. Slide processing is cumbersome if shape and para id updation is required after animation export process.
 * A shape can have one anim data with bgAnimData
 * The anim data will be considered only if animShape is true.
 *
 * splAnim - The animation is defined in shape but the output is para animation
 *
 * ppt build node contains anim id and shapeId with and without animBg
 *
 * Turns animation data into PPTX timing XML.
 *
 * Writes PowerPoint entry-animation timing nodes into a DOM Document.
 *
 * Builds PPTX animation timing nodes for shapes, appending them under the given child time-node
 * list.
 *
 * This class maps the Show's runtime animations to PPTX (PowerPoint's format)
 * animations and provides methods to facilitate that conversion.
 *
 * Builds PPTX timing nodes for several exit effects out of moves, scales and rotations. Each piece
 * is timed as a fraction of the animation's duration and appended to the given child list.
 *
 * Builds the PresentationML timing nodes (p:set, p:anim, p:tav and related) for individual
 * animation effects. The counter kept under cTnCountVar in animProps is read and written back so
 * that p:cTn ids stay unique across calls.
 *
 * Builds PresentationML timing nodes (p:anim, p:set, p:animClr, p:animScale, p:animRot,
 * p:animEffect) under a given child time-node list. The order in which children are appended is
 * the element order written, and the schema fixes that sequence, so cBhvr is always added before
 * tavLst, to, by or from.
 *
 * Writes PowerPoint timing XML for style animations. The String fields are keys into the animProps
 * map that every helper reads.
 */
public class PPTXAnimationExporter {

    public static Logger logger = Logger.getLogger(PPTXAnimationExporter.class.getName());

    /**
     * Stays null when XMLNodeUtil.getXPath throws in the constructor. addTableAnimation's compile
     * call then fails inside its try block, and the table lookup falls back to the DOM walk in
     * getNvPrNode.
     */
    private XPath xpath = null;
    /**
     * animProps key for the running offset, in milliseconds, at which the next after-effect column
     * starts inside the current click group. addSequenceDelay keeps it up to date, and a new click
     * row resets it to 0.
     */
    private String seqDelay = "seqDelay";

    /**
     * These strings are the key names in the shared animProps map. That map also holds group
     * counts keyed by parent animation id.
     *
     * Keys into the animProps map, which is shared across calls and carries running counters and
     * the current shape id.
     */
    protected String shapeIdVar = "shapeId";
    /**
     * animProps key for the paragraph index that addTargetElement targets. -1 or below means the
     * shape itself, its background or a chart element. noBgParaId is a separate sentinel that
     * writes an unsigned paragraph range instead.
     */
    protected String paraIdVar = "paraId";
    /**
     * animProps key for the last group id issued. exportAnimation seeds it with -1, and
     * addTimeNode writes a grpId attribute only when the value is 0 or more.
     */
    private String grpCountVar = "grpCount";

    /**
     * animProps key for the last p:cTn id written. Each writer reads it, pre-increments it, uses
     * the result as the id and stores it back, so ids rise by one for each p:cTn in document order
     * within a slide.
     */
    private String cTnCountVar = "cTnCount";
    /**
     * animProps key for the shape's index in the slide's shape list. addAnimationToAllParas uses
     * it to reach the text body, and addCustomAnimation uses it to build the custom-property key.
     */
    protected String shapeIndexVar = "shapeIndex";
    /**
     * animProps key passed with animProps to getAnimationDataWithIndex for shape-level data.
     * addCustomAnimation reads it back to add the data index to its key when no paragraph is
     * targeted.
     */
    private String shapeAnimIndexVar = "shapeAnimIndex";
    /**
     * Paragraph counterpart of shapeAnimIndexVar. addCustomAnimation reads it when paraIdVar is 0
     * or more, so it must be set whenever a paragraph target is active.
     */
    private String paraAnimIndexVar = "paraAnimIndex";
    /**
     * animProps key holding 1 or 0. addTargetElement reads it when the paragraph id is -1 or
     * below: 1 writes a p:bg target, and 0 leaves a bare p:spTgt unless a chart build step is
     * present.
     */
    protected String animBgVar = "animBg";

    /**
     * Attribute names put into cTn attribute maps. Their values are in thousandths of a percent:
     * 100000 means 100% and 50000 means 50%.
     *
     * These are attribute names for ease-in and ease-out on cTn nodes. OOXML gives their values in
     * thousandths of a percent, so 100000 is the whole duration and 50000 half of it.
     *
     * accel and decel are given "50000". OOXML reads these in thousandths of a percent, so the
     * value means 50% of the behavior's time.
     */
    private String accelVar = "accel";
    private String decelVar = "decel";
    /**
     * When this key is present in animProps, addTargetElement writes a chart p:graphicEl for
     * non-paragraph, non-background targets. Its value is looked up in
     * PPTXChartConstants.buildStepString to give the bldStep attribute.
     */
    protected String bldStep = "bldStep";
    /**
     * Used both as an animProps key and, by addGraphicElement, as the attribute name on a:chart,
     * so the stored index is written under the same name.
     */
    protected String catAnimIdxVar = "categoryIdx";
    protected String serAnimIdxVar = "seriesIdx";
    protected Integer negCatIdx = -3;
    protected Integer negSerIdx = -3;
    private static final String FILL_STR = "fill";
    private static final String HOLD_STR = "hold";
    private static final String ANIM_X_VAR = "ppt_x";
    private static final String ANIM_Y_VAR = "ppt_y";
    private static final String ANIM_W_VAR = "ppt_w";
    private static final String ANIM_H_VAR = "ppt_h";
    private static final String ANIM_VISIBILITY_VAR = "style.visibility";
    private static final String ANIM_VISIBLE_STR = "visible";

    /**
     * Paragraph sentinel that addAnimationToAllParas stores when animBg is 0. addTargetElement
     * treats it as a text-range target with a fixed unsigned value rather than as a background
     * target.
     */
    private int noBgParaId = -9;

    /**
     * Obtains the XPath instance once per exporter. A failure is only logged at INFO, so
     * construction still succeeds and xpath stays null.
     */
    public PPTXAnimationExporter() {
        try {
            xpath = XMLNodeUtil.getXPath();
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
        }
    }

    /**
     * Looks through the direct children of rootNode for the first p:timing, then through that
     * element's children for the first p:bldLst, and returns that list's last child, which is the
     * most recently added build entry. It returns null when no p:timing or p:bldLst is found or
     * the list has no children, and exportMasterAnimation then stops without writing anything.
     */
    private Node getBuildParaNode(Node rootNode) {
        NodeList chNodes = rootNode.getChildNodes();
        int len = chNodes.getLength();
        for (int j=0;j<len;j++) {
            Node timingNode = chNodes.item(j);
            String nodeName = timingNode.getNodeName();
            if (nodeName.equals("p:timing")) {
                NodeList timingNodes = timingNode.getChildNodes();
                int len1 = timingNodes.getLength();
                for (int k=0;k<len1;k++) {
                    Node bldLst = timingNodes.item(k);
                    String bldName = bldLst.getNodeName();
                    if (bldName.equals("p:bldLst")) {
                        return bldLst.getLastChild();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes master-slide animations as p:tmpl templates under the last existing build entry
     * instead of building a main sequence. Each usable entry gets its own animProps with
     * isMasterAnim set to 1, so addTimeNode, setShapeVisible and addCommonBehavior leave the cTn
     * id attributes out. Only entries that have a target with a paragraph index of 0 or more
     * produce output; entries without a target are passed over.
     */
    public void exportMasterAnimation(SlideProtos.Slide slide, Document doc, Node rootNode, List<AnimationListProtos.AnimationList> list, Map<String, Integer> shapeIdMap, Map presProps) {
        int size = list.size();
        // An empty list writes nothing and does not even look up the build node.
        if (size>0) {
            Node bldPNode = getBuildParaNode(rootNode);
            // Without a build entry there is nothing to hang the templates on, so the method
            // returns before adding build="p" or p:tmplLst.
            if (bldPNode == null) {
                logger.log(Level.INFO, "No bldPNode for master anim");
                return;
            }
            Map<String, String> attribs = new HashMap<String, String>();
            // The build entry is marked as a paragraph build, and the same attribs map is cleared
            // and reused for the empty p:tmplLst and the p:tnLst children.
            attribs.put("build", "p");
            XMLNodeUtil.addAttributes(doc, bldPNode, attribs);
            attribs.clear();
            Node tmplLstNode = XMLNodeUtil.addChildNode(doc, bldPNode, "p:tmplLst", attribs);

            for (int j=0;j<size;j++) {
                AnimationListProtos.AnimationList animList = list.get(j);
                String animId = animList.getAnimId();
                String shapeUID = animList.getShapeId();
                // Entries whose shape UID is missing from the slide, or from shapeIdMap just
                // below, are logged and skipped without touching the output.
                int index = ProtoUtil.getShapeIndex(slide.getShapesList(), shapeUID);
                if (index < 0) {
                    logger.log(Level.INFO, "No shape for master anim");
                    continue;
                }
                Integer shapeIdObj = shapeIdMap.get(shapeUID);
                if (shapeIdObj == null) {
                    logger.log(Level.INFO, "No shapeId for master anim");
                    continue;
                }
                // A fresh map for each entry keeps counters from running across entries. The group
                // count is -1 so no grpId is written, and cTnCount starts at 0 even though ids are
                // suppressed for master output.
                Map<String, Integer> animProps = new HashMap<String, Integer>();
                int shapeId = shapeIdObj.intValue();
                animProps.put(shapeIdVar, shapeId);
                animProps.put(shapeIndexVar, index);
                animProps.put(grpCountVar, -1);
                animProps.put("isShapeBg", -1);
                animProps.put(cTnCountVar, 0);
                animProps.put("isMasterAnim", 1);
                ShapeObjectProtos.ShapeObject shapeObj = slide.getShapesList().get(index);
                int paraIndex = -1;
                // Only targeted entries are exported here. paraIndex keeps -1 when the target has
                // no paragraph, and that entry is then skipped by the check below.
                if (animList.hasTarget()) {
                    AnimationListProtos.AnimationList.AnimationTarget target = animList.getTarget();
                    if (target.hasPara()) {
                        paraIndex = target.getPara();
                    }
                    if (paraIndex < 0) {
                        continue;
                    }
                    // Tries the paragraph's own animation data for this anim id first, then falls
                    // back to the data of the shape-level animation with the same id.
                    AnimationDataProtos.AnimationData animData = ConversionProtoUtil.getAnimationData(shapeObj.getShape(), paraIndex, animId);
                    if (animData == null) {
                        AnimationProtos.Animation anim = ConversionProtoUtil.getShapeAnimation(shapeObj, animId);
                        animData = anim.getData();
                    }
                    if (animData == null) {
                        continue;
                    }
                    // Path animations are not written into master templates and are only logged.
                    if (animData.getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.PATH) {
                        logger.log(Level.INFO, "No path anim for master anim");
                        continue;
                    }
                    // lvl is 1-based, so paragraph index 0 becomes lvl "1" and index 2 becomes lvl
                    // "3".
                    attribs.put("lvl", String.valueOf(paraIndex+1));
                    Node tmplNode = XMLNodeUtil.addChildNode(doc, tmplLstNode, "p:tmpl", attribs);
                    attribs.clear();
                    Node tnLstNode = XMLNodeUtil.addChildNode(doc, tmplNode, "p:tnLst", attribs);
                    // paraIdVar is set to -1 rather than the paragraph index, so the targets
                    // written for the template point at the shape rather than a text range.
                    animProps.put(paraIdVar, -1);
                    Fields.AnimationField.AnimationStart start = animData.getTrigger().getStart();
                    // A failure inside addTimeNode is logged at SEVERE. The p:tmpl and p:tnLst
                    // already added for this entry stay in the document.
                    try {
                        addTimeNode(doc, null, tnLstNode, animData, start, animProps, shapeObj, presProps);
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Exception with time node export in master animation {0}", new String[]{IOUtil.getExceptionAsString(e)});
                    }
                }
            }
        }
    }

    /**
     * Builds the p:timing tree for one slide. The root p:par/p:cTn (id 1, tmRoot) holds the main
     * sequence (id 2), and every list entry is routed to the exporter for its kind of target.
     * Entries are processed in list order, and seqNodeArr carries the row and column child lists
     * of the previous effect, so with-effect and after-effect entries join the group of the entry
     * before them. Empty p:bldLst and p:timing elements are removed at the end.
     */
    public void exportAnimation(SlideProtos.Slide slide, Document doc, Node rootNode, List<AnimationListProtos.AnimationList> list, Map<String, Integer> shapeIdMap, Map presProps) {
        int size = list.size();
        if (size>0) {
            Map<String, String> attribs = new HashMap<String, String>();
            Map<String, Integer> animProps = new HashMap<String, Integer>();
            // The root time node takes id 1. addMainSequenceNode reads the counter from animProps,
            // so the counter is stored there before that call.
            int cTnCount = 0;
            // timing, time node list and build list nodes
            Node timingNode = XMLNodeUtil.addChildNode(doc, rootNode, "p:timing", attribs);
            Node tnLstNode = XMLNodeUtil.addChildNode(doc, timingNode, "p:tnLst", attribs);
            Node bldLstNode = XMLNodeUtil.addChildNode(doc, timingNode, "p:bldLst", attribs);
            Node parNode = XMLNodeUtil.addChildNode(doc, tnLstNode, "p:par", attribs);
            cTnCount++;
            attribs.put("id", String.valueOf(cTnCount));
            attribs.put("dur", "indefinite");
            attribs.put("restart", "never");
            attribs.put("nodeType", "tmRoot");
            animProps.put(cTnCountVar, cTnCount);
            animProps.put("isMasterAnim", 0);
            animProps.put(grpCountVar, -1);
            Node rootTimeNode = XMLNodeUtil.addChildNode(doc, parNode, "p:cTn", attribs);
            attribs.clear();
            Node rootChildNode = XMLNodeUtil.addChildNode(doc, rootTimeNode, "p:childTnLst", attribs);
            attribs.clear();
            Node mainSeqChildNode = addMainSequenceNode(doc, rootChildNode, animProps);
            // Add properties to pass between methods
            presProps.put("animProps", animProps);
            presProps.put("shapeIdMap", shapeIdMap);
            // Built lazily from the whole list the first time a chart entry is met, then reused
            // for every later chart entry on this slide.
            Map<String, AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel> chartParentType = null;
            Node seqChildNode = null;
            // Holds the row child list at index 0 and the column child list at index 1 of the last
            // exported effect. A null array or null elements make the next with-effect or
            // after-effect entry open a new group.
            Node[] seqNodeArr = null;
            // Records the parent ids of tables already exported, so each table animation is
            // written once even when several cell, row or column entries share a parent. Its size
            // at call time becomes the animIndex in the custom-property keys.
            List<String> tableAnims = new ArrayList<String>();
            // Maps each shape-level animation id to the group nodes it ended with. A background
            // entry with that parent id can then continue in the same click group.
            Map<String, Node[]> parentAnimNodes = new HashMap<String, Node[]>();
            for (int j=0;j<size;j++) {
                AnimationListProtos.AnimationList animList = list.get(j);
                String animId = animList.getAnimId();
                String shapeUID = animList.getShapeId();
                // Entries for shapes that are no longer on the slide, or that have no properties,
                // are logged and skipped, and seqNodeArr is left unchanged for the next entry.
                int shIndex = ProtoUtil.getShapeIndex(slide.getShapesList(), shapeUID);
                if (shIndex < 0) {
                    logger.log(Level.SEVERE, "No shape available with ID {0} so animId {1} is skipped", new Object[]{shapeUID, animId});
                    continue;
                }
                PropertiesProtos.Properties props = ConversionProtoUtil.getShapeProperties(slide, shapeUID);
                if (props == null) {
                    logger.log(Level.SEVERE, "No props for this shape {0}", new String[]{shapeUID});
                    continue;
                }
                // An entry without a target is a whole-shape animation, and its group nodes are
                // saved under its own anim id at the end of this branch.
                if (!animList.hasTarget()) {
                    String parentId = null;
                    for (int n=j; n>=0; n--) {
                        AnimationListProtos.AnimationList check = list.get(n);
                        if (!check.hasParentId()) {
                            parentId = check.getParentId();
                            break;
                        }
                    }
                    // When a parent id is found, the group nodes stored for it are reused as the
                    // starting point for this entry.
                    if ((parentId != null) && (parentId.length() > 0)) {
                        seqNodeArr = parentAnimNodes.get(parentId);
                    }
                    ShapeObjectProtos.ShapeObject shapeObj = slide.getShapesList().get(shIndex);
                    AnimationProtos.Animation parentAnim = getParentAnimation(shapeObj, parentId);
                    // A text animation that is not BOX sets animBg to 1, so a shape-level target
                    // is written as the shape background. BOX text, or no text animation at all,
                    // leaves animBg at 0.
                    if ((parentAnim != null) && parentAnim.hasShapeAnim() && parentAnim.getShapeAnim().hasText()) {
                        AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType txType = parentAnim.getShapeAnim().getText().getType();
                        if (txType != AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX) {
                            animProps.put(animBgVar, 1);
                        } else {
                            animProps.put(animBgVar, 0);
                        }
                    } else {
                        animProps.put(animBgVar, 0);
                    }
                    // checkForShapeAnim writes the shape's own effect, and the
                    // backward-compatibility pass may then add more. Each call receives the array
                    // returned by the previous one, so the effects stay chained in one group.
                    seqNodeArr = checkForShapeAnim(animList, rootChildNode, mainSeqChildNode, bldLstNode, seqNodeArr, doc, slide, presProps);
                    seqNodeArr = checkForBackwardCompatibilityAnimation(animList, slide, doc, bldLstNode, rootChildNode, mainSeqChildNode, seqNodeArr, presProps);
                    parentAnimNodes.put(animId, seqNodeArr);
                } else {
                    AnimationListProtos.AnimationList.AnimationTarget target = animList.getTarget();
                    if (target.hasNode()) {
                        AnimationListProtos.AnimationList.AnimationTarget.AnimationNode targetNode = target.getNode();
                        String shapeId = animList.getShapeId();
                        ShapeObjectProtos.ShapeObject spObj = ProtoUtil.getShapeObject(slide.toBuilder(), shapeId);
                        if (spObj == null) {
                            logger.log(Level.SEVERE, "The shape object could not be obtained for shapeId {0}", new Object[]{shapeId});
                            continue;
                        }
                        // Null for shapes that are not graphic frames. The TABLE and CHART
                        // comparisons below therefore fail for ordinary shapes and pictures, while
                        // the BG test still passes.
                        GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType grObjType = getGraphicFrameObjectType(spObj);

                        if (targetNode == AnimationListProtos.AnimationList.AnimationTarget.AnimationNode.PARA) {
                            seqNodeArr = addParaAnimation(slide, doc, bldLstNode, rootChildNode, mainSeqChildNode, seqNodeArr, animList, presProps);
                        } else if ((targetNode == AnimationListProtos.AnimationList.AnimationTarget.AnimationNode.BG) && (grObjType != GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.CHART)) {
                            boolean animBg = false;
                            AnimationProtos.Animation anim = ConversionProtoUtil.getAnimationForParentId(props, animList.getParentId());
                            if ((anim != null) && (anim.hasShapeAnim())) {
                                AnimationProtos.Animation.ShapeAnimation shAnim = anim.getShapeAnim();
                                if (shAnim.hasAnimShape()) {
                                    animBg = shAnim.getAnimShape();
                                    if (animBg) {
                                        // background already added
                                        continue;
                                    }
                                } else {
                                    AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType txAnimType = shAnim.getText().getType();
                                    if ((txAnimType == AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX) || (spObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.PICTURE)) {
                                        // box anim added with parent animation
                                        continue;
                                    }
                                }
                            } else {
                                ShapeNodeTypeProtos.ShapeNodeType spType = spObj.getType();
                                if ((spType == ShapeNodeTypeProtos.ShapeNodeType.PICTURE) && (anim != null) && (anim.getObj() == AnimationProtos.Animation.AnimationObject.SHAPE)) {
                                    // picture shape anim will be added with main animation
                                    continue;
                                }
                            }
                            // When the parent animation exists, the group nodes saved for that
                            // parent are used, so the background effect lands in the parent's
                            // click group rather than after the current one.
                            if (anim != null) {
                                seqNodeArr = parentAnimNodes.get(animList.getParentId());
                            }
                            seqNodeArr = addBgAnimation(slide, doc, bldLstNode, rootChildNode, mainSeqChildNode, seqNodeArr, animList, presProps);
                        } else if (grObjType == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE) {
                            // Only the first entry seen for a table parent exports the table;
                            // later entries with the same parent id are ignored.
                            if (!tableAnims.contains(animList.getParentId())) {
                                seqNodeArr = addTableAnimation(doc, rootChildNode, mainSeqChildNode, seqNodeArr, animList, tableAnims.size(), spObj, presProps);
                                tableAnims.add(animList.getParentId());
                            }
                        } else if (grObjType == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.CHART) {
                            if (chartParentType == null) {
                                chartParentType = populateParentIdWithType(slide, list);
                            }
                            String parentId = animList.getParentId();
                            AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel parentAnimLevel = chartParentType.get(parentId);
                            AnimationListProtos.AnimationList.AnimationTarget.AnimationNode animTarget = animList.getTarget().getNode();
                            // Chart group ids are cached in animProps under the parent id itself,
                            // next to the fixed keys. The first entry of each chart parent writes
                            // the p:bldGraphic entry, and later entries reuse the cached id.
                            Integer chartGrpId = animProps.get(parentId);
                            if (chartGrpId == null) {
                                // The counter is kept per chart shape UID. A chart's first parent
                                // gets group 0, its second parent gets group 1, and so on,
                                // independently of the shared group counter.
                                chartGrpId = incrementChartGrpId(animProps, shapeUID);
                                String shapeIdx = String.valueOf(shapeIdMap.get(shapeUID));

                                attribs.clear();
                                attribs.put("spid", String.valueOf(shapeIdx));
                                attribs.put("grpId" , String.valueOf(chartGrpId));
                                Node grphBldList = XMLNodeUtil.addChildNode(doc, bldLstNode, "p:bldGraphic", attribs);
                                attribs.clear();

                                // A delivery model with no entry in revChartbldSubTypeMap builds
                                // the chart as one piece (p:bldAsOne). Otherwise the mapped value
                                // goes into a:bldChart under p:bldSub.
                                String chartBld = PPTXChartConstants.revChartbldSubTypeMap.get(parentAnimLevel);
                                if (chartBld == null) {
                                    XMLNodeUtil.addChildNode(doc, grphBldList, "p:bldAsOne", attribs);
                                } else {
                                    Node subBld = XMLNodeUtil.addChildNode(doc, grphBldList, "p:bldSub", attribs);
                                    attribs.put("bld", chartBld);
                                    XMLNodeUtil.addChildNode(doc, subBld, "a:bldChart", attribs);
                                    attribs.clear();
                                }
                                animProps.put(parentId, chartGrpId);
                            }
                            // The chart group becomes the current group, so addTimeNode writes it
                            // as grpId on the effect's p:cTn.
                            animProps.put(grpCountVar, chartGrpId);

                            // The target node that matches the parent's delivery level. Only
                            // entries whose target equals it are exported as chart element
                            // effects.
                            AnimationListProtos.AnimationList.AnimationTarget.AnimationNode parentAnimTarget = PPTXChartConstants.chartAnimNodeMap.get(parentAnimLevel);

                            // Whole-chart parents export their BG entry as an ordinary background
                            // effect. Parents split by series or category export BG through the
                            // grid and legend path. A null level, or a target that matches neither
                            // case, writes nothing.
                            if ((parentAnimLevel != null) && (parentAnimLevel == AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel.WHOLE) && (animTarget == AnimationListProtos.AnimationList.AnimationTarget.AnimationNode.BG)) {
                                seqNodeArr = addBgAnimation(slide, doc, bldLstNode, rootChildNode, mainSeqChildNode, seqNodeArr, animList, presProps);
                            } else if ((parentAnimLevel != null) && (parentAnimLevel != AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel.WHOLE) && (animTarget == AnimationListProtos.AnimationList.AnimationTarget.AnimationNode.BG)) {
                                seqNodeArr = addGridLegendAnimation(slide, doc, rootChildNode, mainSeqChildNode, seqNodeArr, animList, presProps);
                            } else if ((parentAnimLevel != null) && (parentAnimTarget == animTarget)) {
                                seqNodeArr = addChartAnimation(slide, doc, rootChildNode, mainSeqChildNode, seqNodeArr, animList, presProps);
                            }
                        }
                    }
                }
            }
            // An empty build list is not kept, and a main sequence with no effects removes the
            // whole p:timing from the slide node.
            if (!bldLstNode.hasChildNodes()){
                timingNode.removeChild(bldLstNode);
            }
            if (!mainSeqChildNode.hasChildNodes()) {
                rootNode.removeChild(timingNode);
            }
        }
    }

    /**
     * Returns the graphic object type only when the shape has a graphic frame whose object is set,
     * and null in every other case.
     */
    private GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType getGraphicFrameObjectType(ShapeObjectProtos.ShapeObject shapeObj) {
        if (shapeObj.hasGraphicframe()) {
            GraphicFrameProtos.GraphicFrame frame = shapeObj.getGraphicframe();
            if (frame.hasObj()) {
                return frame.getObj().getType();
            }
        }
        return null;
    }

    /**
     * Example: the first call for a shape finds no entry, starts from -1 and stores and returns 0;
     * the next call for the same shape returns 1.
     */
    private Integer incrementChartGrpId(Map<String, Integer> animProps, String shapeUID) {
        Integer animGrpId = animProps.get(shapeUID);
        if (animGrpId == null) {
            animGrpId = -1;
        }
        animGrpId = animGrpId+1;
        animProps.put(shapeUID, animGrpId);
        return animGrpId;
    }

    /**
     * Adds the main p:seq with concurrent="1" and nextAc="seek", whose p:cTn has dur indefinite
     * and nodeType mainSeq. Its id is the counter plus one, which is 2 when called from
     * exportAnimation. The returned p:childTnLst is where each click group goes. The previous and
     * next conditions use onPrev and onNext with delay 0, and addCondition gives them a slide
     * target.
     */
    private Node addMainSequenceNode(Document doc, Node rootChildNode, Map<String, Integer> animProps){
        // add main sequence node
        Map<String, String> attribs = new HashMap<String, String>();
        attribs.put("concurrent", "1");
        attribs.put("nextAc", "seek");
        Node seqNode = XMLNodeUtil.addChildNode(doc, rootChildNode, "p:seq", attribs);
        attribs.clear();
        Integer cTnCount = animProps.get(cTnCountVar);
        // The Integer is boxed, so the incremented value has to be written back to animProps below
        // for later writers to continue from it.
        attribs.put("id", String.valueOf(++cTnCount));
        attribs.put("dur", "indefinite");
        attribs.put("nodeType", "mainSeq");
        Node mainSeqTimeNode = XMLNodeUtil.addChildNode(doc, seqNode, "p:cTn", attribs);
        attribs.clear();
        animProps.put(cTnCountVar, cTnCount);
        Node mainSeqChildNode = XMLNodeUtil.addChildNode(doc, mainSeqTimeNode, "p:childTnLst", attribs);
        Node prevTnLstNode = XMLNodeUtil.addChildNode(doc, seqNode, "p:prevCondLst", attribs);
        addCondition(doc, prevTnLstNode, "onPrev", "0");
        Node nextTnLstNode = XMLNodeUtil.addChildNode(doc, seqNode, "p:nextCondLst", attribs);
        addCondition(doc, nextTnLstNode, "onNext", "0");
        return mainSeqChildNode;
    }

    /**
     * Exports the shape animation whose id equals this entry's anim id, unless its animShape flag
     * is set and false, in which case seqNodeArr is returned unchanged. It writes a p:bldP with
     * grpId, spid and animBg="1", except for entry-variant data without entry details, which goes
     * to the media path and only increments a stats counter. The animBg value already set in
     * animProps by the caller decides whether the target becomes p:bg.
     */
    private Node[] checkForShapeAnim(AnimationListProtos.AnimationList animList, Node rootChildNode, Node mainSeqChildNode, Node bldLstNode, Node[] seqNodeArr, Document doc, SlideProtos.Slide slide, Map presProps){
        String animId = animList.getAnimId();
        String shapeUID = animList.getShapeId();
        int shIndex = ProtoUtil.getShapeIndex(slide.getShapesList(), shapeUID);
        PropertiesProtos.Properties props = ConversionProtoUtil.getShapeProperties(slide, shapeUID);
        AnimationProtos.Animation anim = ConversionProtoUtil.getAnimationForParentId(props, animId);
        if (anim.hasShapeAnim()) {
            AnimationProtos.Animation.ShapeAnimation shAnim = anim.getShapeAnim();
            if (shAnim.hasAnimShape()) {
                boolean animBg = shAnim.getAnimShape();
                if (!animBg) {
                    return seqNodeArr;
                }
            }
        }
        Map<String, Integer> shapeIdMap = (Map<String, Integer>)presProps.get("shapeIdMap");
        Map<String, Integer> animProps = (Map<String, Integer>)presProps.get("animProps");
        // paraIdVar is set to -1 just below, so the effect targets the shape, or its background
        // when the caller set animBg to 1, and never a paragraph.
        int shapeId = shapeIdMap.get(shapeUID).intValue();
        animProps.put(shapeIdVar, shapeId);
        animProps.put(shapeIndexVar, shIndex);
        animProps.put(paraIdVar, -1);
        ShapeObjectProtos.ShapeObject shObj = slide.getShapesList().get(shIndex);
        Map<String, String> attribs = new HashMap<String, String>();
        // Each shape-level export takes the next group id, and the same value stays in
        // grpCountVar, so addTimeNode stamps it on the effect's p:cTn.
        int grpCount = incrementGroupCount(animProps);
        attribs.put("grpId", String.valueOf(grpCount));
        attribs.put("spid", String.valueOf(shapeId));
        attribs.put(animBgVar, "1");
        AnimationDataProtos.AnimationData animData = anim.getData();
        // Entry data without entry details is treated as media, which gets no build entry;
        // addTimeNode later routes it to addMediaAnimation.
        if (animData.getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.ENTRY && !animData.hasEntry()){
            Stats.increment("MediaExport", 1L);
        } else {
            XMLNodeUtil.addChildNode(doc, bldLstNode, "p:bldP", attribs);
        }

        seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, animData, shObj, presProps);
        return seqNodeArr;
    }


    private static final String TMFILTER = "tmFilter";
    private static final String DEFAULT_TM_FILTER = "0,0; 0.14,0.31; 0.43,0.73; 0.71,0.91; 1.0,1.0";
    private static final String DUP_TM_FILTER = "0.0,0.0;0.25,0.07;0.50,0.2;0.75,0.467;1.0,1.0";
    private static final String BOUNCY_TM_FILTER = "0, 0; 0.125,0.2665; 0.25,0.4; 0.375,0.465; 0.5,0.5;  0.625,0.535; 0.75,0.6; 0.875,0.7335; 1,1";
        
        /**
         * Handles older data in which a shape-level animation should also animate its paragraphs.
         * It does nothing when the shape is missing, has no properties, has background data under
         * this id, has animShape set to false, is a placeholder carrying placeholder properties
         * without the animShape flag, or uses a path animation. Otherwise it sets animBg to 1 and
         * passes the animation to addAnimDataToAllParas.
         */
        private Node [] checkForBackwardCompatibilityAnimation(AnimationListProtos.AnimationList animList,
                                         SlideProtos.Slide slide, Document doc, Node bldLstNode,
                                         Node rootChildNode, Node mainSeqChildNode, Node [] seqNodeArr,
                                                               Map presProps) {
    
                String animId = animList.getAnimId();
                String shapeUID  = animList.getShapeId();
                
                int shIndex = ProtoUtil.getShapeIndex(slide.getShapesList(),
                                                      shapeUID);
                if(shIndex < 0){
                    logger.log(Level.SEVERE, "No shape available with ID {0} so animId {1} is skipped",
                                  new Object[] {shapeUID, animId});
                    return seqNodeArr;
                }
                ShapeObjectProtos.ShapeObject shapeObj = slide.getShapesList().get(shIndex);
                PropertiesProtos.Properties props = ConversionProtoUtil.getShapeProperties(slide, shapeUID);
                if(props == null) {
                    return seqNodeArr;
                }

                AnimationDataProtos.AnimationData bgAnimData = ConversionProtoUtil.getBgAnimationDataForParentId(props, animId);

                if(bgAnimData != null) {
                    // Backward compatibility not required if the parent id matches with the bg Anim Data.
                    return seqNodeArr;
                }

                
                // The lookup result is used without a null check, so every entry reaching this
                // point is expected to have a shape animation under its id.
                AnimationProtos.Animation anim = ConversionProtoUtil.getAnimationForParentId(props, animId);
                
                if(anim.hasShapeAnim()) {
                    AnimationProtos.Animation.ShapeAnimation shAnim = anim.getShapeAnim();
                    if(shAnim.hasAnimShape()){
                        boolean animBg = shAnim.getAnimShape();
                        if(!animBg) {
                            return seqNodeArr;
                        }
                    } else {
                        // Skip placeholders that carry their own placeholder properties
                        PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder(shapeObj);
                        if(ph != null && ConversionProtoUtil.isPlaceHolderProps(shapeObj)){
                            return seqNodeArr;
                        }
                    }
                }

                // Path animations are skipped here because addAnimDataToAllParas would copy them
                // once per paragraph.
                if(anim.getData().getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.PATH) {
                    return seqNodeArr;
                }
                
                Map<String, Integer> shapeIdMap = (Map<String, Integer>)presProps.get("shapeIdMap");
                Map<String, Integer> animProps = (Map<String, Integer>)presProps.get("animProps");

                int shapeId = shapeIdMap.get(shapeUID);
                animProps.put(shapeIdVar, shapeId);
                animProps.put(shapeIndexVar, shIndex);
                // animBg is set to 1 before delegating, but addAnimDataToAllParas replaces it
                // whenever the animation carries an animShape flag.
                animProps.put(animBgVar, 1);
                seqNodeArr = addAnimDataToAllParas(slide, doc, bldLstNode, rootChildNode,
                                                   mainSeqChildNode, seqNodeArr,
                                                   anim, shapeObj, presProps);
                
                return seqNodeArr;
        }
        
        
        /**
         * Exports an entry that targets a paragraph. A negative paragraph index leads either to a
         * shape-level animation copied to all paragraphs or to custom paragraph data with no
         * group. Otherwise the paragraph's own data is merged with its parent and added in the
         * parent's build group, and all paragraphs of one parent share one p:bldP and one grpId.
         */
        private Node[] addParaAnimation(SlideProtos.Slide slide, Document doc, Node bldLstNode,
                                        Node rootChildNode, Node mainSeqChildNode,
                                        Node [] seqNodeArr, AnimationListProtos.AnimationList animList,
                                        Map presProps) {
    
                String animId = animList.getAnimId();
                String shapeUID  = animList.getShapeId();

                int shIndex = ProtoUtil.getShapeIndex(slide.getShapesList(),
                                                      shapeUID);
                if(shIndex < 0){
                    return seqNodeArr;
                }

                Map<String, Integer> shapeIdMap = (Map<String, Integer>)presProps.get("shapeIdMap");
                Map<String, Integer> animProps = (Map<String, Integer>)presProps.get("animProps");

                int shapeId = shapeIdMap.get(shapeUID);
                animProps.put(shapeIdVar, shapeId);
                animProps.put(shapeIndexVar, shIndex);
                
                ShapeObjectProtos.ShapeObject shapeObj = slide.getShapesList().get(shIndex);
                ShapeProtos.Shape shape = shapeObj.getShape();
                TextBodyProtos.TextBody txBody = shape.getTextBody();
                // Looks up which paragraph holds data with this anim id; a value below 0 is
                // handled by the cases described in the comments below.
                int paraIndex = ConversionProtoUtil.getParaIndexForAnimationId(shape, animId);
                // If the para index is less than 0, it could represent three values
                // 1. text has not been added at all. So, there is no para present.
                // 2. The anim is a bg anim
                // 3. The animId is of custom anim data

                // If the animation is background animation, the paraIndex will be less than 0
                if(paraIndex < 0){
                    AnimationProtos.Animation shapeAnim = getParentAnimation(shapeObj, animId);
                    if(shapeAnim != null){
                        // The anim Id exists in shape animation
                        animProps.put(animBgVar, 0);
                        // The group counter advances here and again inside addAnimDataToAllParas.
                        // Starting from -1, this call gives 0 and that one gives 1, and 1 ends up
                        // in both the p:bldP and grpCountVar.
                        int grpCount = incrementGroupCount(animProps);
                        animProps.put(grpCountVar, grpCount);
                        seqNodeArr = addAnimDataToAllParas(slide, doc, bldLstNode, rootChildNode,
                                                           mainSeqChildNode, seqNodeArr,
                                                           shapeAnim, shapeObj, presProps);
                    //PS: This is for backward compatibility of providing
                    //     grp id to all paras of the shape
                    } else {
                        // The anim Id exists as custom anim data
                        AnimationDataProtos.AnimationData paraAnimData = ConversionProtoUtil.getParaAnimationData(shape, animId);
                        if(paraAnimData != null){
                            animProps.put(animBgVar, 0);
                            // Custom paragraph data gets no group, so its p:cTn carries no grpId.
                            animProps.put(grpCountVar, -1);
                            seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, paraAnimData, shapeObj, presProps);
                        }
                    }
                    return seqNodeArr;
                }
                
                
                ParagraphProtos.Paragraph para = txBody.getParas(paraIndex);
                // From here on the effect targets a text range with this paragraph index, written
                // as st and end of p:pRg.
                animProps.put(paraIdVar, paraIndex);
                // The key paraAnimIndexVar and animProps go along with the lookup;
                // addCustomAnimation later reads that key when this paragraph effect is stored as
                // a custom property.
                AnimationDataProtos.AnimationData paraAnimData = ConversionProtoUtil.getAnimationDataWithIndex(para.getAnimationDatasList(),
                                                                                                               animId,
                                                                                                               paraAnimIndexVar,
                                                                                                               animProps);
                // If there is no animation in para, it could be ignored.
                if(paraAnimData == null) {
                    return seqNodeArr;
                }

                // Path data on paragraphs is not exported.
                if(paraAnimData.getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.PATH) {
                    return seqNodeArr;
                }

                ConversionProtoUtil.getParaLevel(para);
                boolean animBg = false;
                boolean noAnimBg = false;

                if(animList.hasParentId()){
                    
                    String parentId = animList.getParentId();
                    AnimationProtos.Animation parentAnim = getParentAnimation(shapeObj, parentId);
                    // The parent animation's settings are merged into the paragraph data, and data
                    // that the merge marks as deleted produces no output.
                    paraAnimData = ConversionProtoUtil.getMergedParaAnimData(parentAnim, paraAnimData);
                    
                    if(ConversionProtoUtil.isParaAnimDeleted(paraAnimData)){
                        return seqNodeArr;
                    }
                    
                    PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder(shapeObj);
                    boolean isTxBox = ConversionProtoUtil.isTextBox(shapeObj);

                    // animShape sets the animBg value. When the flag is absent, noAnimBg records
                    // that, and a BOX text animation then ends the export unless animShape is
                    // explicitly false.
                    if(parentAnim.hasShapeAnim()){
                        AnimationProtos.Animation.ShapeAnimation shAnim =  parentAnim.getShapeAnim();
                        AnimationProtos.Animation.ShapeAnimation.TextAnimation txAnim = shAnim.getText();
                        if(shAnim.hasAnimShape()){
                            animBg = shAnim.getAnimShape();
                            noAnimBg = false;
                        } else {
                            noAnimBg = true;
                        }

                        if(txAnim.getType() == AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX
                           && (noAnimBg || animBg)) {
                            return seqNodeArr;
                        }
                    }

                    animProps.put(animBgVar, animBg ? 1 : 0);
                    //TODO if the style update is requested for anim id which
                    //     does not exists in the shape, no need to export yet.
                    if(noAnimBg && ph == null && !isTxBox){
                        return seqNodeArr;
                    }
                    Map<String, String> attribs = new HashMap<String, String>();
                    // The first paragraph seen for a parent creates the group and the p:bldP and
                    // caches the group id under the parent id. Later paragraphs of the same parent
                    // reuse it, so three animated paragraphs under one parent share one grpId.
                    Integer grpCount = animProps.get(parentId);
                                        
                    if(grpCount == null) {
                        grpCount = incrementGroupCount(animProps);
                        attribs.put("spid", String.valueOf(shapeId));
                        if(animBg) {
                            attribs.put(animBgVar, "1");
                        }
                        attribs.put("grpId", String.valueOf(grpCount));
                        addBuildListNode(doc, bldLstNode, parentAnim, attribs);
                        animProps.put(parentId, grpCount);
                    }
                    animProps.put(grpCountVar, grpCount);
                    seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, paraAnimData, shapeObj, presProps);
                } else {
                    // Paragraph data without a parent has no build entry and no group, and it
                    // targets the text, not the background.
                    animProps.put(animBgVar, 0);
                    animProps.put(grpCountVar, -1);
                    seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, paraAnimData, shapeObj, presProps);
                }        
                return seqNodeArr;
        }

        /**
         * Returns a copy of the paragraph data whose start is forced to WITHEFFECT for deeper
         * paragraphs; otherwise it returns the same object. Forward order changes paragraphs
         * deeper than the level number, and reverse order also includes the equal level. Example:
         * with level number 2, a paragraph at level 3 always becomes with-effect, and a level-2
         * paragraph only in reverse. A level number of 1 or less never changes anything.
         */
        private AnimationDataProtos.AnimationData updateAnimStart(AnimationDataProtos.AnimationData paraAnimData,
                                                                  int paraLvl, AnimationProtos.Animation.ShapeAnimation.TextAnimation txAnim){
            
            AnimationProtos.Animation.ShapeAnimation.TextAnimation.LevelAnimation lvlAnim = txAnim.getLevel();
            boolean isReverse = false;
            if(txAnim.hasReverse()){
                isReverse = txAnim.getReverse();
            }
                        
            if(lvlAnim.hasNum()){
                int animLvl = lvlAnim.getNum();
                if(isReverse){
                    if(animLvl > 1 && paraLvl >= animLvl){
                        AnimationDataProtos.AnimationData.Builder animData = paraAnimData.toBuilder();
                        AnimationTriggerProtos.AnimationTrigger.Builder trigger = animData.getTrigger().toBuilder();
                        trigger.setStart(Fields.AnimationField.AnimationStart.WITHEFFECT);
                        animData.setTrigger(trigger);
                        paraAnimData = animData.build();
                    }
                } else {
                    if(animLvl > 1 && paraLvl > animLvl){
                        AnimationDataProtos.AnimationData.Builder animData = paraAnimData.toBuilder();
                        AnimationTriggerProtos.AnimationTrigger.Builder trigger = animData.getTrigger().toBuilder();
                        trigger.setStart(Fields.AnimationField.AnimationStart.WITHEFFECT);
                        animData.setTrigger(trigger);
                        paraAnimData = animData.build();
                    }
                }
            }
            return paraAnimData;
        }


        /**
         * Exports a background entry from the shape's animation data with this anim id. The
         * shapeAnimIndexVar key and animProps go along with the lookup for later use by
         * addCustomAnimation. With a parent, the data is merged and added to the parent's build
         * group; without one, it opens its own group whose p:bldP and target both use the
         * background.
         */
        private Node [] addBgAnimation(SlideProtos.Slide slide, Document doc, Node bldLstNode,
                                       Node rootChildNode, Node mainSeqChildNode, Node [] seqNodeArr,
                                       AnimationListProtos.AnimationList animList, Map presProps) {
    
                String animId = animList.getAnimId();
                String shapeUID  = animList.getShapeId();
                int shIndex = ProtoUtil.getShapeIndex(slide.getShapesList(),
                                                      shapeUID);
                if(shIndex < 0){
                    return seqNodeArr;
                }                

                Map<String, Integer> shapeIdMap = (Map<String, Integer>)presProps.get("shapeIdMap");
                Map<String, Integer> animProps = (Map<String, Integer>)presProps.get("animProps");

                int shapeId = shapeIdMap.get(shapeUID);
                animProps.put(shapeIdVar, shapeId);
                // A paragraph id of -1 sends the target to p:bg or a bare p:spTgt, depending on
                // the animBg value set further down.
                animProps.put(paraIdVar, -1);
                animProps.put(shapeIndexVar, shIndex);
                
                ShapeObjectProtos.ShapeObject shapeObj = slide.getShapesList().get(shIndex);
                PropertiesProtos.Properties props = ProtoUtil.getProperties(shapeObj);

                
                AnimationDataProtos.AnimationData bgAnimData = ConversionProtoUtil.getAnimationDataWithIndex(props.getAnimDataList(),
                                                                                                             animId, shapeAnimIndexVar, animProps);
                if(bgAnimData == null) {
                    return seqNodeArr;
                }

                if(bgAnimData.getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.PATH) {
                    return seqNodeArr;
                }
                
                
                boolean animBg = false;

                // With a parent, a true animShape flag on the parent ends the export here, and no
                // build entry is written for it.
                if(animList.hasParentId()){
                    
                    String parentId = animList.getParentId();
                    AnimationProtos.Animation parentAnim = getParentAnimation(shapeObj, parentId);
                    bgAnimData = ConversionProtoUtil.getMergedParaAnimData(parentAnim, bgAnimData);
                    if(ConversionProtoUtil.isParaAnimDeleted(bgAnimData)){
                        return seqNodeArr;
                    }

                    // BOX is the default when the parent has no shape animation, which keeps the
                    // text-box and placeholder checks below from returning.
                    AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType txType =
                        AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX;
                    
                    if(parentAnim.hasShapeAnim()){
                        AnimationProtos.Animation.ShapeAnimation shAnim =  parentAnim.getShapeAnim();
                        if(shAnim.hasAnimShape()){
                            animBg = shAnim.getAnimShape();
                            if(animBg) {
                                return seqNodeArr;
                            }
                        }
                        txType = parentAnim.getShapeAnim().getText().getType();
                    }

                    PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder(shapeObj);
                    boolean isTxBox = ConversionProtoUtil.isTextBox(shapeObj);
                    
                    // Text boxes and placeholders without their own placeholder properties do not
                    // get a background effect when the parent animates the text by something other
                    // than BOX.
                    if(isTxBox && !ConversionProtoUtil.isPlaceHolderProps(shapeObj) && 
                       txType != AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX) {
                        return seqNodeArr;
                    }
                    
                    if(ph != null && !ConversionProtoUtil.isPlaceHolderProps(shapeObj) &&
                       txType != AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX){
                        return seqNodeArr;
                    }
                    
                    // The first background or paragraph effect of a parent creates the group and
                    // the p:bldP, and later effects of the same parent reuse the cached id.
                    Integer grpCount = animProps.get(parentId);
                    if(grpCount == null){
                        int grpId = incrementGroupCount(animProps);
                        
                        Map<String, String> attribs = new HashMap<String, String>();
                        
                        attribs.put("spid", String.valueOf(shapeId));

                        if(animBg){
                            attribs.put(animBgVar, "1");
                        }
                        
                        attribs.put("grpId", String.valueOf(grpId));

                        addBuildListNode(doc, bldLstNode, parentAnim, attribs);
                        // The grpId is cached under the parent id, so a later lookup for this
                        // parent reads the same group id.
                        animProps.put(parentId, grpId);                                                     
                    }

                    // The background is targeted only when the parent has a shape animation whose
                    // text type is not BOX. In every other case animBg stays 0, and with paragraph
                    // id -1 the target is the bare shape.
                    animProps.put(animBgVar, 0);

                    if(parentAnim.hasShapeAnim() && txType != AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX){
                        animProps.put(animBgVar, 1);
                    }

                    seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode,
                                                  seqNodeArr, bgAnimData, shapeObj, presProps);
                } else {

                    // Add the build node for the shape id
                    Map<String, String> attribs = new HashMap<String, String>();

                    int grpCount = incrementGroupCount(animProps);
                    attribs.put("grpId", String.valueOf(grpCount));
                    
                    attribs.put("spid", String.valueOf(shapeId));

                    // Write the animBg to true for all other shapeNodes which are not id associated
                    attribs.put(animBgVar, "1");
                    animProps.put(animBgVar, 1);

                    XMLNodeUtil.addChildNode(doc, bldLstNode, "p:bldP", attribs);
                    
                    seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode,
                                                  seqNodeArr, bgAnimData, shapeObj, presProps);                    
                }

                return seqNodeArr;
         }

    /**
     * Exports a table's own animation whose data id equals the entry's parent id. The paragraph id
     * is -1 and animBg is 0, so the target is the table shape. For any delivery model other than
     * WHOLE, row, cell and column data are also serialized as custom properties on the shape's
     * p:nvPr, so they can be read back later.
     */
    private Node [] addTableAnimation(Document doc, Node rootChildNode, Node mainSeqChildNode, Node [] seqNodeArr,
                                      AnimationListProtos.AnimationList animList, int animIndex, ShapeObjectProtos.ShapeObject spObj,
                                      Map presProps) {
        animList.getAnimId();
        String parAnimId = animList.getParentId();
        String shapeUID  = animList.getShapeId();
        Node rootNode = doc.getDocumentElement();
        
        GraphicFrameProtos.GraphicFrame.GraphicObject grObj = spObj.getGraphicframe().getObj();
	// Shapes whose graphic object holds no table return seqNodeArr unchanged.
	if(grObj.hasTable()) {
            TableProtos.Table table = grObj.getTable();
            List<AnimationProtos.Animation> anims = table.getProps().getAnimList();
				
            Map<String, Integer> shapeIdMap = (Map<String, Integer>)presProps.get("shapeIdMap");
            Map<String, Integer> animProps = (Map<String, Integer>)presProps.get("animProps");
            animProps.put(paraIdVar, -1);
            
            animProps.put(animBgVar, 0);
            int shapeId = shapeIdMap.get(shapeUID);
            animProps.put(shapeIdVar, shapeId);

            Node nvPrNode = null;

            try{
                // The expression is an absolute path, so it searches from the document root
                // whatever the context node. It selects the p:nvPr next to the p:cNvPr whose id
                // equals the exported shape id.
                String nvPrPath = "/p:sld//*/p:cNvPr[@id='" + shapeId + "']/../p:nvPr";
                XPathExpression nvPrExpr = xpath.compile(nvPrPath);
                nvPrNode = (Node) nvPrExpr.evaluate(mainSeqChildNode, XPathConstants.NODE);
            } catch(Exception e) {
                logger.log(Level.WARNING, "The nvPrNode cannot be got for TableAnimation due to {0}",
                           new String [] {IOUtil.getExceptionAsString(e)});
            }
            // Fall back to a DOM lookup when the XPath query finds nothing
            if(nvPrNode == null){
                // The DOM fallback only scans direct p:sp and p:graphicFrame children of the first
                // shape tree.
                nvPrNode = getNvPrNode(rootNode, shapeId);
            }

            Map<String, String> map = new HashMap<>();
            // Only TABLE animations whose data id matches the parent are exported. Several matches
            // would each add their own effect in list order.
            for (AnimationProtos.Animation anim : anims){
                
                if( anim.getObj() == AnimationProtos.Animation.AnimationObject.TABLE ) {
                    if(!anim.getData().getId().equals(parAnimId)) {
                        continue;
                    }
		
                    if( anim.hasTableAnim() ) {
                        AnimationProtos.Animation.TableAnimation tableAnim = anim.getTableAnim();
                        AnimationDataProtos.AnimationData tableAnimData = anim.getData();
                        
                        AnimationProtos.Animation.TableAnimation.TableAnimationDeliveryModel tableAnimType = tableAnim.getType();
                        // Both branches write the same timing. Only non-WHOLE delivery adds the
                        // serialized row, cell and column data, and only when a p:nvPr was found.
                        if(tableAnimType == AnimationProtos.Animation.TableAnimation.TableAnimationDeliveryModel.WHOLE){
                            seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode,
                                                          seqNodeArr, tableAnimData, spObj, presProps);
                        }else{
                            seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode,
                                                          seqNodeArr, tableAnimData, spObj, presProps);
                            if(nvPrNode != null){
                                getTableRowCellAnims(table, animIndex, anim, map);
                            }
                        }
                    }
                }
            }

            // Entries are added to the map only while nvPrNode is non-null, so a non-empty map
            // means there is a node to write to.
            if(map.size() > 0) { 
                PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, nvPrNode, map, presProps);
            }
	}
	return seqNodeArr;
    }

    /**
     * Fills map with JSON text keyed by table animation index. "tableAnim:N" holds the whole
     * animation, "tableAnim:N-row-R" a row, "tableAnim:N-cell-R,C" a cell and "tableAnim:N-col-J"
     * a grid column, where R, C and J are zero-based. Example: animIndex 0, second row, third cell
     * gives "tableAnim:0-cell-1,2". Each serialization failure is logged on its own and the rest
     * continue. A second match in the same row, cell or column overwrites the earlier value under
     * the same key.
     */
    private void getTableRowCellAnims(TableProtos.Table table, int animIndex, AnimationProtos.Animation anim, Map<String, String> map) {
        String parentId = anim.getData().getId();
        try{
            String tbl = com.zoho.graphics.common.util.JSONFormatUtil.printToString(anim);
            String key = "tableAnim:"+animIndex;
            map.put(key,tbl);
        }catch(Exception te) {
            logger.log(Level.SEVERE, "Exception with table anim is {0}", new String[]{IOUtil.getExceptionAsString(te)});
        }
		
        List<AnimationDataProtos.AnimationData> animDatas = null;
        List<TableProtos.Table.TableRow> rows = table.getRowList();
        // Both counters start at -1 and are incremented before use, so the first row and the first
        // cell are numbered 0.
        int r=-1;
        int c=-1;
        for(TableProtos.Table.TableRow rw: rows) {
            r++;
            //Rows
            animDatas = rw.getAnimDatasList();
            for(AnimationDataProtos.AnimationData animData: animDatas) {
                if(animData.getParentId().equals(parentId)) {
                    try{
                        String rwAnim = com.zoho.graphics.common.util.JSONFormatUtil.printToString(animData);
                        map.put("tableAnim:"+animIndex+"-row-"+r,rwAnim);
                    }catch(Exception re) {
                        logger.log(Level.SEVERE, "Exception with row anim {0} is {1}", new String[]{String.valueOf(r), IOUtil.getExceptionAsString(re)});
                    }
                }
            }

            List<TableProtos.Table.TableRow.TableCell> cells = rw.getCellList();
            for(TableProtos.Table.TableRow.TableCell cell:cells) {
                c++;
                //cells
                animDatas = cell.getAnimDatasList();
                for(AnimationDataProtos.AnimationData animData: animDatas) {
                    if(animData.getParentId().equals(parentId)) {
                        try{
                            String cellAnim = com.zoho.graphics.common.util.JSONFormatUtil.printToString(animData);
                            map.put("tableAnim:"+animIndex+"-cell-"+r+","+c,cellAnim);
                        }catch(Exception cellE) {
                            logger.log(Level.SEVERE, "Exception with cell anim {0} is {1}", new String[]{(new StringBuilder()).append(r).append(",").append(c).toString(), IOUtil.getExceptionAsString(cellE)});
                        }
                    }
                }

            }
            // The cell counter is reset after each row, so cell numbers restart at 0 in every row.
            c=-1;
        }
        TableProtos.Table.TableGrid grid = table.getGrid();
        int cols  = grid.getColCount();
        // Column data sits on the table grid rather than on the rows, so it is scanned once after
        // all rows.
        for(int j=0; j<cols; j++){
            TableProtos.Table.TableGrid.GridColumn col = grid.getCol(j);
            animDatas  = col.getAnimDatasList();
            for(AnimationDataProtos.AnimationData animData: animDatas) {
                if(animData.getParentId().equals(parentId)) {
                    try{    
                        map.put("tableAnim:"+animIndex+"-col-"+j, com.zoho.graphics.common.util.JSONFormatUtil.printToString(animData));
                    }catch(Exception colE) {
                        logger.log(Level.SEVERE, "Exception with grid anim {0} is {1}", new String[]{String.valueOf(j), IOUtil.getExceptionAsString(colE)});
                    }
                }
            }
        }
    }
	
    /**
     * Exports the grid and legend part of a chart whose parent is split by series or category. The
     * chart animation exporter builds the data from the entry and animProps; it is then merged
     * with the parent and dropped if marked deleted. This method sets shapeIndexVar but not
     * shapeIdVar, paraIdVar or animBgVar.
     */
    private Node[] addGridLegendAnimation(SlideProtos.Slide slide, Document doc, Node rootChildNode, Node mainSeqChildNode, Node[] seqNodeArr, AnimationListProtos.AnimationList animList, Map presProps) {

        String shapeUID = animList.getShapeId();
        
        int shIndex = ProtoUtil.getShapeIndex(slide.getShapesList(), shapeUID);
        if(shIndex < 0) {
        	return seqNodeArr;
        }
        
        Map<String, Integer> shapeIdMap = (Map) presProps.get("shapeIdMap");
        Map<String, Integer> animProps = (Map) presProps.get("animProps");
        animProps.put(shapeIndexVar, shIndex);
        
        int shapeId = shapeIdMap.get(shapeUID);
        
        shapeUID = animList.getShapeId();
        
        ShapeObjectProtos.ShapeObject shapeObj = ProtoUtil.getShapeObject(slide.toBuilder(), shapeUID);
        
        // A null result means the chart exporter has nothing for this entry, and seqNodeArr is
        // returned unchanged.
        AnimationDataProtos.AnimationData chartAnimData = PPTXConverterFactory.getInstance().getChartAnimationExporter().getGridLegendAnimation(slide, shapeId, animList, animProps);
        
        if(chartAnimData != null) {
            if(animList.hasParentId()) {
                String parentId = animList.getParentId();
                AnimationProtos.Animation parentAnim = getParentAnimation(shapeObj, parentId);
                chartAnimData = ConversionProtoUtil.getMergedParaAnimData(parentAnim, chartAnimData);
                if(ConversionProtoUtil.isParaAnimDeleted(chartAnimData)) {
                    return seqNodeArr;
                }
            }
            seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, chartAnimData, shapeObj, presProps);
        }
        return seqNodeArr;
    }

    /**
     * Exports a chart series or category element in the same way as addGridLegendAnimation but
     * with the chart exporter's element data. This method does not set shapeIndexVar, shapeIdVar,
     * paraIdVar or animBgVar.
     */
    private Node[] addChartAnimation(SlideProtos.Slide slide, Document doc, Node rootChildNode, Node mainSeqChildNode, Node[] seqNodeArr, AnimationListProtos.AnimationList animList, Map presProps) {
        
        String shapeUID = animList.getShapeId();
        
        Map<String, Integer> shapeIdMap = (Map) presProps.get("shapeIdMap");
        
        int shapeId = shapeIdMap.get(shapeUID);
        
        shapeUID = animList.getShapeId();
        
        ShapeObjectProtos.ShapeObject shapeObj = ProtoUtil.getShapeObject(slide.toBuilder(), shapeUID);
        
        Map<String, Integer> animProps = (Map) presProps.get("animProps");
        
        AnimationDataProtos.AnimationData chartAnimData = PPTXConverterFactory.getInstance().getChartAnimationExporter().getChartAnimation(slide, shapeId, animList, animProps);
        
        if(chartAnimData != null) {
            if(animList.hasParentId()) {
                String parentId = animList.getParentId();
                AnimationProtos.Animation parentAnim = getParentAnimation(shapeObj, parentId);
                chartAnimData = ConversionProtoUtil.getMergedParaAnimData(parentAnim, chartAnimData);
                if(ConversionProtoUtil.isParaAnimDeleted(chartAnimData)) {
                    return seqNodeArr;
                }
            }
            seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, chartAnimData, shapeObj, presProps);
        }
        return seqNodeArr;
    }

    /**
     * Maps each parent id in the slide's list to its chart delivery model. It looks only at the
     * first entry seen for each parent and loads each shape's properties once. When no chart
     * animation matches, the parent id is stored with a null value, and exportAnimation's branches
     * then export nothing for it.
     */
    private Map<String, AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel> populateParentIdWithType(SlideProtos.Slide slide, List<AnimationListProtos.AnimationList> animationList) {
        
        Map<String, AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel> parentIdTypeMap = new HashMap<String, AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel>();

        Map<String, PropertiesProtos.Properties> spIdWithProps = new HashMap<String, PropertiesProtos.Properties>();
        Iterator animIterator = animationList.iterator();
        while (animIterator.hasNext()) {
            AnimationListProtos.AnimationList animList = (AnimationListProtos.AnimationList) animIterator.next();
            if(animList.hasParentId()) {
                String parentId = animList.getParentId();
                if(!parentIdTypeMap.containsKey(parentId)) {
                    String shapeUID =  animList.getShapeId();
                    PropertiesProtos.Properties chartProps = spIdWithProps.get(shapeUID);
                    if(chartProps == null) {
                        chartProps = ConversionProtoUtil.getShapeProperties(slide, shapeUID);
                        spIdWithProps.put(shapeUID, chartProps);
                    }
                    AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel delvLvl = getChartParentAnimNode(chartProps, parentId);
                    parentIdTypeMap.put(parentId, delvLvl);
                }
            }
        }
        spIdWithProps = null;
        return parentIdTypeMap;        
    }

    /**
     * Returns the type of the first animation whose data id equals parentId and that has chart
     * animation data. Matching animations without chart data are passed over, and null is returned
     * when none qualifies.
     */
    private AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel getChartParentAnimNode(PropertiesProtos.Properties chartProps, String parentId) {

        List<AnimationProtos.Animation> animList = chartProps.getAnimList();
        Iterator iter = animList.iterator();
        while (iter.hasNext()) {
            AnimationProtos.Animation anim = (AnimationProtos.Animation) iter.next();
            if(parentId.equals(anim.getData().getId())){
                if(anim.hasChartAnim()){
                    AnimationProtos.Animation.ChartAnimation chartAnim = anim.getChartAnim();
                    return chartAnim.getType();
                }
            }
        }
        return null;
    }

    /**
     * Returns the shape animation whose index ConversionProtoUtil finds for parentId, or null when
     * that index is -1 or below.
     */
    private AnimationProtos.Animation getParentAnimation(ShapeObjectProtos.ShapeObject shapeObj, String parentId) {
        
        AnimationProtos.Animation anim = null;
        
        PropertiesProtos.Properties props = ProtoUtil.getProperties(shapeObj);
        
        int animIndex = ConversionProtoUtil.getShapeAnimationIndex(props, parentId);
        if(animIndex > -1) { 
            anim = props.getAnim(animIndex);
        }
        return anim;
    }
    
    /**
     * Writes one p:bldP for the animation, with spid, a new grpId and either autoUpdateAnimBg="0"
     * or animBg="1", plus the text-build attributes from addBuildListNode. It then exports the
     * animation once on the shape when the text type is BOX and animBg is 1, and otherwise once
     * per paragraph. shapeIdVar and animBgVar must already be set in animProps.
     */
    private Node[] addAnimDataToAllParas(SlideProtos.Slide slide, Document doc, Node bldLstNode, Node rootChildNode, Node mainSeqChildNode, Node[] seqNodeArr, AnimationProtos.Animation anim, ShapeObjectProtos.ShapeObject shapeObj, Map presProps) {
                
        Map<String, String> attribs = new HashMap<String, String>();
        
        Map<String, Integer> animProps = (Map) presProps.get("animProps");
        
        int shapeId = animProps.get(shapeIdVar);
        attribs.put("spid", String.valueOf(shapeId));
        
        int grpCount = incrementGroupCount(animProps);
        attribs.put("grpId", String.valueOf(grpCount));
        
        // BOX is the default for animations without shape data, which sends them down the
        // whole-shape branch whenever animBg is 1.
        AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType txType = AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX;

        if (anim.hasShapeAnim()) {

            AnimationProtos.Animation.ShapeAnimation shAnim = anim.getShapeAnim();

            AnimationProtos.Animation.ShapeAnimation.TextAnimation txAnim = shAnim.getText();

            txType = txAnim.getType();

            // An explicit animShape flag overrides the animBg value left by the caller; without
            // it, the caller's value is kept.
            if (shAnim.hasAnimShape()) {
                boolean animBg = shAnim.getAnimShape();
                animProps.put(animBgVar, animBg ? 1 : 0);

            }
        }

        // animBg 0 marks the build as not auto-updating the background, and animBg 1 adds
        // animBg="1". addBuildListNode may add autoUpdateAnimBg="0" again from the flag itself.
        if(animProps.get(animBgVar) == 0){
            attribs.put("autoUpdateAnimBg", "0");
        }else if(animProps.get(animBgVar) == 1){
            attribs.put(animBgVar, "1");
        }
               
        addBuildListNode(doc, bldLstNode, anim, attribs);
        
        // For a BOX build with background, animBg is cleared before the export, so the single
        // effect targets the bare shape while the build entry still says animBg="1".
        if (txType == AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX && animProps.get(animBgVar) == 1) {
            animProps.put(paraIdVar, -1);
            animProps.put(animBgVar, 0);
            seqNodeArr = addShapeAnimation(doc, rootChildNode, mainSeqChildNode, seqNodeArr, anim, shapeObj, presProps);
            
        } else {
            seqNodeArr = addAnimationToAllParas(slide, doc, rootChildNode, mainSeqChildNode, seqNodeArr, anim, presProps);
        } 
        return seqNodeArr;
    }
    
    
    private Node[] addShapeAnimation(Document doc, Node rootChildNode, Node mainSeqChildNode, Node[] seqNodeArr, AnimationProtos.Animation anim, ShapeObjectProtos.ShapeObject shapeObj, Map presProps) {
        AnimationDataProtos.AnimationData bgAnimData = anim.getData();
        seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, bgAnimData, shapeObj, presProps);
        return seqNodeArr;
    }
    
    /**
     * Adds one copy of the animation data for each paragraph of the shape at shapeIndexVar. With
     * animBg 1 the copies target paragraphs 0, 1, 2 and so on; with animBg 0 each copy targets the
     * noBgParaId sentinel. Example: three paragraphs and animBg 0 give three identical effects,
     * each on p:pRg with st and end "4294967295". Each copy goes through addAnimationData, so a
     * click start opens a new click group per paragraph.
     */
    private Node[] addAnimationToAllParas(SlideProtos.Slide slide, Document doc, Node rootChildNode, Node mainSeqChildNode, Node[] seqNodeArr,AnimationProtos.Animation anim, Map presProps) {
        Map<String, Integer> animProps = (Map) presProps.get("animProps");

        int shIndex = animProps.get(shapeIndexVar);
        
        ShapeObjectProtos.ShapeObject shapeObj = slide.getShapesList().get(shIndex);

        ShapeProtos.Shape shape = shapeObj.getShape();

        TextBodyProtos.TextBody txBody = shape.getTextBody();

        int count = txBody.getParasCount();
        
        boolean noBg = animProps.get(animBgVar) == 0;
        
        for (int j = 0; j < count; j++) {
            int paraIndex = j;
            if(noBg){
                paraIndex = noBgParaId;
            }
            animProps.put(paraIdVar, paraIndex);
            AnimationDataProtos.AnimationData paraAnimData = anim.getData().toBuilder().build();
            seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, paraAnimData, shapeObj, presProps);
        }
        return seqNodeArr;
    }
    
    /**
     * Adds a p:bldP with the caller's attribs, to which it adds its own entries. Non-BOX text adds
     * build from getTextAnimationTypeRev. LEVEL with a level number above 1 adds bldLvl, so number
     * 2 gives bldLvl="2" and number 1 adds nothing. Reverse order adds rev="1", and an animShape
     * flag of false adds autoUpdateAnimBg="0".
     */
    private void addBuildListNode(Document doc, Node bldLstNode, AnimationProtos.Animation anim, Map<String, String> attribs) {
        
        AnimationProtos.Animation.ShapeAnimation shAnim = anim.getShapeAnim();
        AnimationProtos.Animation.ShapeAnimation.TextAnimation txAnim = shAnim.getText();
        AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType txType = txAnim.getType();
        if(txType != AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX){
            String type = PPTXConstants.getTextAnimationTypeRev(txType);
            attribs.put("build", type);
            if(txType == AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.LEVEL && txAnim.hasLevel()) {
                AnimationProtos.Animation.ShapeAnimation.TextAnimation.LevelAnimation lvl = txAnim.getLevel();
                int level = -1;
                if(lvl.hasNum()) {
                    level = lvl.getNum();
                    if(level > 1) {
                        attribs.put("bldLvl", String.valueOf(level));
                    }
                }
            }
        }
        boolean isRev = false;
        if(txAnim.hasReverse()) {
            isRev = txAnim.getReverse();
            if(isRev){
                attribs.put("rev", "1");
            }
        }
        if(shAnim.hasAnimShape()) {
            boolean animBg = shAnim.getAnimShape();
            if(!animBg) {
                attribs.put("autoUpdateAnimBg", "0");
            }
        }
        XMLNodeUtil.addChildNode(doc, bldLstNode, "p:bldP", attribs);
    }

    /**
     * Places one effect in the main sequence and returns the row and column child lists that the
     * next entry should use. CLICK opens a new row (p:par whose cTn waits for an indefinite delay)
     * with a column at delay 0. WITHEFFECT joins the previous column, or opens a row when there is
     * none. AFTEREFFECT adds a new column to the previous row, starting at the running sequence
     * delay. Any other start value adds nothing and returns two nulls.
     */
    private Node[] addAnimationData(Document doc, Node rootChildNode, Node mainSeqChildNode, Node[] seqNodeArr, AnimationDataProtos.AnimationData animData, ShapeObjectProtos.ShapeObject shObj, Map presProps) {
        
        Map<String, Integer> animProps = (Map) presProps.get("animProps");

        Node rowChildNode = null;
        
        Node colChildNode = null;
        
        // The row's start condition waits with an indefinite delay, so the row begins on a trigger
        // rather than on a timer.
        String delay = "indefinite";
        
        Fields.AnimationField.AnimationStart start = animData.getTrigger().getStart();
        
        if(start == Fields.AnimationField.AnimationStart.CLICK) {
            // A click starts a new time line, so the running offset for after-effects starts again
            // from 0.
            animProps.put(seqDelay, 0);
            boolean onBegin = false;
            rowChildNode = addRowChildNode(doc, mainSeqChildNode, onBegin, delay, animProps);
            colChildNode = addColChildNode(doc, rowChildNode, 0, animProps);
            try {
                addTimeNode(doc, rootChildNode, colChildNode, animData, start, animProps, shObj, presProps);
            }catch (Exception e) {
                logger.log(Level.INFO, "Could not add click animation due to {0}", new String[]{IOUtil.getExceptionAsString(e)});
                mainSeqChildNode.removeChild(rowChildNode.getParentNode().getParentNode()); // Remove the p:par node two levels above, as built in addRowChildNode.
                rowChildNode = null;
                colChildNode = null;
                return new Node[]{rowChildNode, colChildNode};
            }
            addSequenceDelay(animData, animProps);
        } else if(start == Fields.AnimationField.AnimationStart.WITHEFFECT) {
            boolean onBegin = true;
            rowChildNode = null;
            colChildNode = null;
            // A null array means this is the first effect, or the previous one failed and its
            // nodes were removed, so a fresh row and column are needed.
            if(seqNodeArr != null) {
                rowChildNode = seqNodeArr[0];
                colChildNode = seqNodeArr[1]; 
            } else {
                rowChildNode = addRowChildNode(doc, mainSeqChildNode, onBegin, delay, animProps);
                colChildNode = addColChildNode(doc, rowChildNode, 0, animProps);
            }
            try {
                addTimeNode(doc, rootChildNode, colChildNode, animData, start, animProps, shObj, presProps);
            }catch (Exception e) {
                logger.log(Level.INFO, "Could not add with effect animation due to {0}", new String[]{IOUtil.getExceptionAsString(e)});
                // Remove the nodes that add childTnLst i.e colChildNode and set it to null (only for single animation, 
                // if multiple, the rowChildNode and colChildNode is already there with prev effect).
                // For preserving childTnLst for the previous animations.
                if(seqNodeArr == null) {  
                    mainSeqChildNode.removeChild(rowChildNode.getParentNode().getParentNode()); // Remove the p:par node two levels above, as built in addRowChildNode.
                    rowChildNode = null;
                    colChildNode = null;
                } else {
                    colChildNode.removeChild(colChildNode.getLastChild());     // Remove the last p:par present in the childTnLst/timeChildNode   
                }
                return new Node[]{rowChildNode, colChildNode};
            }
            addSequenceDelay(animData, animProps);
        } else if(start == Fields.AnimationField.AnimationStart.AFTEREFFECT) {
            boolean onBegin = true;
            rowChildNode = null;
            if(seqNodeArr != null) {
                rowChildNode = seqNodeArr[0];                
            } else {
                rowChildNode = addRowChildNode(doc, mainSeqChildNode, onBegin, delay, animProps);
                // A fresh row resets the offset, so an after-effect that starts a group begins at
                // 0.
                animProps.put(seqDelay, 0);
            }
            // Example: a click effect with 0.5 s delay and 2 s duration leaves an offset of 2500,
            // so this after-effect column starts with delay "2500".
            Integer delayInt = animProps.get(seqDelay);
            if(delayInt == null) {
                delayInt = 0;
            }
            colChildNode = addColChildNode(doc, rowChildNode, delayInt, animProps);
            try {
                addTimeNode(doc, rootChildNode, colChildNode, animData, start, animProps, shObj, presProps);
            }catch (Exception e) {
                logger.log(Level.INFO, "Could not add after effect animation due to {0}", new String[]{IOUtil.getExceptionAsString(e)});
                if(seqNodeArr == null){ // Remove the nodes that add childTnLst i.e colChildNode and set it to null (only for single animation) 
                    /*
                     * for preserving childTnLst for the previous animations
                     */
                    mainSeqChildNode.removeChild(rowChildNode.getParentNode().getParentNode()); // Remove the p:par node two levels above, as built in addRowChildNode.
                    rowChildNode = null;
                    colChildNode = null;
                } else {
                    rowChildNode.removeChild(colChildNode.getParentNode().getParentNode());  // Remove the p:par added by addColChildNode
                    colChildNode = null; // after removing it, the colChildNode needs to be set null
                } 
               return new Node[]{rowChildNode, colChildNode};
            }
            addSequenceDelay(animData, animProps);
        } 
        return new Node[]{rowChildNode, colChildNode};
    }

    /**
     * Advances the running offset, in milliseconds, by the effect's delay plus duration. Click and
     * after-effect starts add to the offset, while with-effect starts only raise it to the longer
     * of the two. Example: an offset of 2500 and a with-effect of 1 s delay plus 2 s duration give
     * 3000, while a with-effect totalling 1000 leaves 2500. A missing offset counts as 0.
     */
    private void addSequenceDelay(AnimationDataProtos.AnimationData animData, Map<String, Integer> animProps) {
        Fields.AnimationField.AnimationStart start = animData.getTrigger().getStart();
        Integer delay = animProps.get(seqDelay);
        if(delay == null) {
            delay = 0;
        }
        AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();
        float dur = (animDetail.getDelay() + animDetail.getDuration()) * 1000;
        if(start != Fields.AnimationField.AnimationStart.WITHEFFECT) {
            // Math.round turns the float sum into whole milliseconds, so 0.3333 s gives 333.
            int seqDelayVal = Math.round(delay + dur);
            animProps.put(seqDelay, seqDelayVal);
        } else {
            if(dur > delay && dur < Float.MAX_VALUE) {
                animProps.put(seqDelay, Math.round(dur));
            }
        }
    }
        
    /**
     * Adds p:par/p:cTn (new id, fill hold) with a start condition using the given delay and
     * returns its p:childTnLst. When onBegin is true, a second condition, evt onBegin with delay
     * 0, is added to the same p:stCondLst; addCondition gives it a p:tn child with val 2.
     */
    private Node addRowChildNode(Document doc, Node parentNode, boolean onBegin, String delay, Map<String, Integer> animProps) {

        Map<String, String> attribs = new HashMap<String, String>();

        Node parNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:par", attribs);

        Integer cTnCount = animProps.get(cTnCountVar);
        attribs.put("id", String.valueOf(++cTnCount));
        attribs.put("fill", "hold");
        Node timeNode = XMLNodeUtil.addChildNode(doc, parNode, "p:cTn", attribs);
        attribs.clear();
        animProps.put(cTnCountVar, cTnCount);

        Node stCondLstNode = XMLNodeUtil.addChildNode(doc, timeNode, "p:stCondLst", attribs);

        addCondition(doc, stCondLstNode, null, delay);

        Node timeChildNode = XMLNodeUtil.addChildNode(doc, timeNode, "p:childTnLst", attribs);
        
        if(onBegin) {
            addCondition(doc, stCondLstNode, "onBegin", "0");
        }

        return timeChildNode;
    }

    /**
     * Adds one column p:par/p:cTn (new id, fill hold) whose start condition carries the offset in
     * milliseconds, and returns its p:childTnLst, where addTimeNode puts the effect.
     */
    private Node addColChildNode(Document doc, Node rowChildNode, int delay, Map<String, Integer> animProps) {
        Map<String, String> attribs = new HashMap<String, String>();

        Node parNode = XMLNodeUtil.addChildNode(doc, rowChildNode, "p:par", attribs);

        attribs.clear();
        Integer cTnCount = animProps.get(cTnCountVar);
        attribs.put("id", String.valueOf(++cTnCount));
        attribs.put("fill", "hold");
        Node timeNode = XMLNodeUtil.addChildNode(doc, parNode, "p:cTn", attribs);
        attribs.clear();
        animProps.put(cTnCountVar, cTnCount);

        Node stCondLstNode = XMLNodeUtil.addChildNode(doc, timeNode, "p:stCondLst", attribs);

        addCondition(doc, stCondLstNode, null, String.valueOf(delay));

        Node timeChildNode = XMLNodeUtil.addChildNode(doc, timeNode, "p:childTnLst", attribs);

        return timeChildNode;
    }

    /**
     * Requires grpCountVar to be present, which exportAnimation ensures with -1. The first call
     * then returns 0, and each later call one more.
     */
    private int incrementGroupCount(Map<String, Integer> animProps) {
        Integer grpCount = animProps.get(grpCountVar);
        animProps.put(grpCountVar, ++grpCount);
        return grpCount;
    }
    
    /**
     * Assumes the slide element's first child is the common slide data and that element's first
     * child is the shape tree. Only direct p:sp and p:graphicFrame children are checked, so shapes
     * inside groups and other element kinds are not found, and null comes back.
     */
    private Node getNvPrNode(Node sldNode, int shapeId) {
        Node cSldNode = sldNode.getFirstChild();
        Node spTreeNode = cSldNode.getFirstChild();

        NodeList spNodes = spTreeNode.getChildNodes();
        int len = spNodes.getLength();        
        for (int j = 0; j < len; j++) {
            Node spNode = spNodes.item(j);
            Node nvPrNode = null;
            if (spNode.getNodeName().equals("p:sp")) {
                Node nvSpPr = spNode.getFirstChild();
                nvPrNode = getNvPrNodeForShape(nvSpPr, shapeId);
            } else if(spNode.getNodeName().equals("p:graphicFrame")){
                Node nvGraphicFramePr = spNode.getFirstChild();
                nvPrNode = getNvPrNodeForShape(nvGraphicFramePr, shapeId);
            }
            if (nvPrNode != null) {
                return nvPrNode;
            }
        }
        return null;
    }
    
    /**
     * Treats the first child of the non-visual properties as p:cNvPr and compares its numeric id
     * attribute. On a match it returns the p:nvPr sibling, otherwise null.
     */
    private Node getNvPrNodeForShape( Node parent, int shapeId) {
        Node cNvPr = parent.getFirstChild();
        NamedNodeMap attrs = cNvPr.getAttributes();
        Node attrNode = attrs.getNamedItem("id");
        if(attrNode != null) {
            int id = Integer.parseInt(attrNode.getNodeValue());
            if(id == shapeId) {
                NodeList nvProps = parent.getChildNodes();                            
                for(int n=0; n<nvProps.getLength(); n++) {
                    Node chNode = nvProps.item(n);
                    if(chNode.getNodeName().equals("p:nvPr")) {
                        return chNode;
                    }   
                }
            }
        }
        return null;
    }

    /**
     * Chooses the preset class, id and subtype for one effect and writes its p:par/p:cTn under
     * timeChildNode. Media data, and entry data without entry details, go to addMediaAnimation
     * instead. Effects without a preset mapping are stored as custom properties through
     * addCustomAnimation and are still written with a fallback preset. Exceptions from the element
     * builders propagate to addAnimationData, which removes the partly built group.
     */
    private void addTimeNode(Document doc, Node rootChildNode, Node timeChildNode, AnimationDataProtos.AnimationData animData, Fields.AnimationField.AnimationStart start, Map<String, Integer> animProps, ShapeObjectProtos.ShapeObject shObj, Map presProps) throws Exception {
        int grpCount = animProps.get(grpCountVar);
        boolean isMasterAnim = animProps.get("isMasterAnim") == 1;
        Map<String, String> attribs = new HashMap<>();

        AnimationDataProtos.AnimationData.AnimationVariant var = animData.getVariant();
        String varStr = PPTXConstants.getAnimationVariantRev(animData.getVariant());
        // Defaults used when the variant has no matching details, for example exit data without
        // exit fields, which is written as preset 1 subtype 0.
        int type = 1;
        int subType = 0;

        TextAnimationCategoryProtos.TextAnimationCategory txtAnimCat = null;
        Float txtAnimDelay = 0F;
        boolean isAbs = false;

        if(var == AnimationDataProtos.AnimationData.AnimationVariant.ENTRY) {
            if(!animData.hasEntry()) {
                addMediaAnimation(doc, rootChildNode, timeChildNode, shObj, animData, animProps, presProps);
                return;
            }

            DisplayAnimationProtos.DisplayAnimation entryAnim = animData.getEntry();
            // A null array means the transition has no preset mapping. The data is then kept as a
            // custom property and the effect is still written with type 1.
            int[] typeArr = getDisplayAnimTypeArr(entryAnim, var);

            if(typeArr != null) {
                type = typeArr[0];
                subType = typeArr[1];

                // Preset 56 is exported normally and is also stored as a custom property.
                if(type == 56) {
                    addCustomAnimation(doc, animData, animProps, presProps);
                }
            }
            else {
                logger.log(Level.WARNING, "Not preset animation type {0}", new String[] {String.valueOf(entryAnim.getType())});
                addCustomAnimation(doc, animData, animProps, presProps);
            }
        }
        else if(var == AnimationDataProtos.AnimationData.AnimationVariant.EXIT) {
            if(animData.hasExit()) {
                DisplayAnimationProtos.DisplayAnimation exitAnim = animData.getExit();
                int[] typeArr = getDisplayAnimTypeArr(exitAnim, var);

                if(typeArr != null) {
                    type = typeArr[0];
                    subType = typeArr[1];

                    if(type == 56) {
                        addCustomAnimation(doc, animData, animProps, presProps);
                    }
                }
                else {
                    addCustomAnimation(doc, animData, animProps, presProps);
                }
            }
        }
        else if(var == AnimationDataProtos.AnimationData.AnimationVariant.EMPHASIS) {
            if(animData.hasEmphasis()) {
                StyleAnimationProtos.StyleAnimation styleAnim = animData.getEmphasis();
                // Mapped style types take the subtype from getStyleAnimSubType. PATH switches the
                // class to "path" with preset 0. Unmapped types are stored as custom properties
                // and written as preset 32 subtype 2, which addEmphasisAnimTimeNodeElements sends
                // to addTeeter.
                Integer typeObj = PPTXConstants.revStyleAnimPresetIdMap.get(styleAnim.getType());

                if(typeObj != null) {
                    type = (int) typeObj;
                    subType = getStyleAnimSubType(type, styleAnim);
                }
                else if(styleAnim.getType() == StyleAnimationProtos.StyleAnimation.StyleAnimationType.PATH) {
                    varStr = "path";

                    type = 0;
                    subType = 0;
                }
                else {
                    addCustomAnimation(doc, animData, animProps, presProps);

                    type = 32;
                    subType = 2;
                }
            }
        } else if(var == AnimationDataProtos.AnimationData.AnimationVariant.MEDIA) {
            addMediaAnimation(doc, rootChildNode, timeChildNode, shObj, animData, animProps, presProps);
            return;
        }

        Node parNode = XMLNodeUtil.addChildNode(doc, timeChildNode, "p:par", attribs);
        attribs.clear();

        // Master templates carry no cTn ids, so the counter is neither read nor advanced for them.
        if(!isMasterAnim) {
            Integer cTnCount = animProps.get(cTnCountVar);
            attribs.put("id", String.valueOf(++cTnCount));
            animProps.put(cTnCountVar, cTnCount);
        }

        if(varStr.equals("path")) {
            attribs.put(accelVar, "50000");
            attribs.put(decelVar,"50000");
        }

        attribs.put("presetID", String.valueOf(type));
        attribs.put("presetClass", varStr);
        attribs.put("presetSubtype", String.valueOf(subType));
        attribs.put("nodeType", PPTXConstants.getAnimationStartRev(start));

        int delay = 0;

        if(animData.hasDetail()) {
            AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();

            if(animDetail.hasDelay()) {
                // Seconds become milliseconds, so a delay of 0.25 s gives stCondLst delay "250"; a
                // missing delay stays 0.
                delay = Math.round(animDetail.getDelay() * 1000f);
            }

            if(animDetail.hasRepeat()) {
                AnimationRepeatProtos.AnimationRepeat repeat = animDetail.getRepeat();
                AnimationRepeatProtos.AnimationRepeat.AnimationRepeatType repeatType = repeat.getType();

                if(repeatType == AnimationRepeatProtos.AnimationRepeat.AnimationRepeatType.REPEATCOUNT) {
                    int repCnt = repeat.getRepeatCount();

                    // repeatCount is written in thousandths, so a repeat count of 3 becomes
                    // "3000".
                    attribs.put("repeatCount", String.valueOf(Math.round(repCnt * 1000f)));
                }
            }

            if(animDetail.hasTextVariant()) {
                AnimationDetailProtos.AnimationDetail.TextAnimationVariant textVarient = animDetail.getTextVariant();
                // Text iteration settings are kept for after the child elements are written. An
                // absent type means no p:iterate, and an ABSOLUTE delay variant makes it p:tmAbs.
                txtAnimCat = textVarient.hasType() ? textVarient.getType() : null;
                txtAnimDelay = textVarient.getDelay();
                isAbs = textVarient.hasDelayVariant() && textVarient.getDelayVariant() == Fields.CommonField.ValueVariant.ABSOLUTE;
            }
        }

        // Every effect holds its end state except emphasis preset 9.
        if(var != AnimationDataProtos.AnimationData.AnimationVariant.EMPHASIS || type != 9) {
            attribs.put("fill", "hold");
        }

        if(type == 38) {
            attribs.put(accelVar, "50000");
        }

        // A group id of -1 means the effect is not tied to a build entry, so grpId is left out.
        if(grpCount > -1) {
            attribs.put("grpId", String.valueOf(grpCount));
        }

        Node cTnNode = XMLNodeUtil.addChildNode(doc, parNode, "p:cTn", attribs);
        attribs.clear();

        Node stCondLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:stCondLst", attribs);
        addCondition(doc, stCondLstNode, null, String.valueOf(delay));

        Node childTnLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:childTnLst", attribs);
        attribs.clear();

        // The child builders write into childTnLstNode and pick up the current target from
        // animProps through addCommonBehavior.
        if(var == AnimationDataProtos.AnimationData.AnimationVariant.ENTRY) {
            addEntryDisplayAnimTimeNodeElements(doc, childTnLstNode, type, subType, animData, animProps);
        }
        else if(var == AnimationDataProtos.AnimationData.AnimationVariant.EXIT) {
            addExitDisplayAnimTimeNodeElements(doc, childTnLstNode, type, subType, animData, animProps);
        }
        else if(var == AnimationDataProtos.AnimationData.AnimationVariant.EMPHASIS) {
            StyleAnimationProtos.StyleAnimation styleAnim = animData.getEmphasis();

            if(styleAnim.getType() == StyleAnimationProtos.StyleAnimation.StyleAnimationType.PATH) {
                addPathAnimation(doc, childTnLstNode, animData, animProps, presProps);
            }
            else {
                addEmphasisAnimTimeNodeElements(doc, childTnLstNode, type, subType, animData, styleAnim, animProps);
            }
        }

        // p:iterate goes into the same p:cTn and is inserted before the p:childTnLst already
        // added.
        if(txtAnimCat != null) {
            String txtType = PPTXConstants.revStyleAnimIterateTypeMap.get(txtAnimCat);
            addIteration(doc, childTnLstNode, txtType, txtAnimDelay, isAbs);
        }
    }

    /**
     * Writes a p:animMotion for a path emphasis. Every point is divided by the slide width and
     * height taken from presProps, so coordinates become fractions of the slide. ptsTypes has one
     * "A" per path object, so three objects give "AAA".
     */
    private void addPathAnimation(Document doc, Node childTnLstNode, AnimationDataProtos.AnimationData animData, Map<String, Integer> animProps, Map presProps) {
        StyleAnimationProtos.StyleAnimation styleAnim = animData.getEmphasis();
        AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();


        Map<String, String> motionAttribs = new HashMap<>();

        motionAttribs.put("origin", "layout");

        float w = ((Float) presProps.get("slideWidth"));
        float h = ((Float) presProps.get("slideHeight"));
        float[] factorArr = {w, h};

        String pathStr = getPathStr(styleAnim.getPath(), factorArr);

        int count = styleAnim.getPath().getListCount();
        StringBuilder buff = new StringBuilder();

        for(int j = 0; j < count; j++) {
            buff.append("A");
        }

        motionAttribs.put("path", pathStr);
        motionAttribs.put("pathEditMode", "relative");
        motionAttribs.put("ptsTypes", buff.toString());

        Map<String, String> cTnAttribs = new HashMap<>();
        cTnAttribs.put("fill", "hold");

        List<String> paramNames = new ArrayList<>();
        paramNames.add("ppt_x");
        paramNames.add("ppt_y");

        addAnimMotion(doc, childTnLstNode, animDetail, paramNames, motionAttribs, cTnAttribs, animProps);
    }

    /**
     * Concatenates every path fragment, each beginning with a space, and trims the result, so the
     * string starts directly with its first command.
     */
    private String getPathStr(PathAnimationProtos.PathAnimation pathAnim, float[] factorArr) {
        String str = null;
        StringBuilder buff = new StringBuilder();
        List<PathObjectProtos.PathObject> pathObjs = pathAnim.getListList();

        for(PathObjectProtos.PathObject pathObj: pathObjs) {
            addPath(buff, pathObj, factorArr);
        }

        return buff.toString().trim();
    }

    /**
     * Appends one fragment. M and L write a scaled point, C writes three points and Q writes two,
     * each point followed by a space. EA writes only " A ", and a close fragment writes "Z" when
     * its flag is true. Example: a move to (480, 270) on a 960 by 540 slide becomes " M 0.5 0.5".
     */
    private StringBuilder addPath(StringBuilder buff, PathObjectProtos.PathObject frag, float[] factorArr) {
        PathObjectProtos.PathObject.PathType type = frag.getType();

        if(type == PathObjectProtos.PathObject.PathType.M) {
            PointProtos.Point p = frag.getM();
            String x = getX(p.getX(), factorArr);
            String y = getY(p.getY(), factorArr);

            buff = buff.append(" M ").append(x).append(" ").append(y);
        }
        else if(type == PathObjectProtos.PathObject.PathType.L) {
            PointProtos.Point p = frag.getL();
            String x = getX(p.getX(), factorArr);
            String y = getY(p.getY(), factorArr);

            buff = buff.append(" L ").append(x).append(" ").append(y);
        }
        else if(type == PathObjectProtos.PathObject.PathType.CC) {
            buff = buff.append(" C ");

            PointProtos.Point p = frag.getCc(0);
            buff = buff.append(getX(p.getX(), factorArr)).append(" ").append(getY(p.getY(), factorArr)).append(" ");

            p = frag.getCc(1);
            buff = buff.append(getX(p.getX(), factorArr)).append(" ").append(getY(p.getY(), factorArr)).append(" ");

            p = frag.getCc(2);
            buff = buff.append(getX(p.getX(), factorArr)).append(" ").append(getY(p.getY(), factorArr)).append(" ");
        }
        else if(type == PathObjectProtos.PathObject.PathType.QC) {
            buff = buff.append(" Q ");

            frag.getQcCount();

            PointProtos.Point p = frag.getQc(0);
            buff = buff.append(getX(p.getX(), factorArr)).append(" ").append(getY(p.getY(), factorArr)).append(" ");

            p = frag.getQc(1);
            buff = buff.append(getX(p.getX(), factorArr)).append(" ").append(getY(p.getY(), factorArr)).append(" ");
        }
        else if(type == PathObjectProtos.PathObject.PathType.EA) {
            buff = buff.append(" A ");
            frag.getEa();
        }
        else if(type == PathObjectProtos.PathObject.PathType.C) {
            boolean close = frag.getC();

            if(close) {
                buff = buff.append("Z");
            }
        }

        return buff;
    }

    /**
     * Divides by the slide width; for example 240 on a width of 960 gives "0.25".
     */
    private String getX(float x, float[] factorArr) {
        float toRet = x / factorArr[0];

        return String.valueOf(toRet);
    }

    private String getY(float y, float[] factorArr) {
        float toRet = y / factorArr[1];

        return String.valueOf(toRet);
    }

    /**
     * Writes media timing only when the picture, or the shape with non-visual properties, embeds a
     * MEDIA file. It adds a p:par/p:cTn with preset 1 and a p:cmd that plays from the start or
     * stops. It then looks up the media in the document's media list, and for audio or video adds
     * a p:audio or p:video node to the root child list, next to the main sequence.
     */
    private void addMediaAnimation(Document doc, Node rootChildNode, Node timeChildNode, ShapeObjectProtos.ShapeObject shObj, AnimationDataProtos.AnimationData animData, Map<String, Integer> animProps, Map presProps) {
        NonVisualPropsProtos.NonVisualProps nvProps = null;
        if(shObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.PICTURE) {
            PictureProtos.Picture pic = shObj.getPicture();
            nvProps = pic.getNvOProps().getNvProps();
        }
        else if(shObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
            ShapeProtos.Shape shape = shObj.getShape();
            nvProps = shape.getNvOProps().hasNvProps() ? shape.getNvOProps().getNvProps() : null;
        }

        if(nvProps != null && nvProps.hasEmbed()) {
            NonVisualPropsProtos.NonVisualProps.EmbedFile embed = nvProps.getEmbed();

            if(embed.getType() == NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbedType.MEDIA) {
                Map<String, String> attribs = new HashMap<>();
                Node parNode = XMLNodeUtil.addChildNode(doc, timeChildNode, "p:par", attribs);
                attribs.clear();

                // The effect's p:cTn takes the next id, in the same way as in addTimeNode.
                Integer cTnCount = animProps.get(cTnCountVar);
                attribs.put("id", String.valueOf(++cTnCount));
                animProps.put(cTnCountVar, cTnCount);

                AnimationDataProtos.AnimationData.AnimationVariant animVariant = animData.getVariant();
                Fields.AnimationField.AnimationStart animStart = animData.getTrigger().getStart();

                attribs.put("presetID", "1");
                attribs.put("presetClass", PPTXConstants.getAnimationVariantRev(animVariant));
                attribs.put("presetSubtype", "0");
                attribs.put("nodeType", PPTXConstants.getAnimationStartRev(animStart));
                attribs.put("fill", "hold");

                Node cTnNode = XMLNodeUtil.addChildNode(doc, parNode, "p:cTn", attribs);
                attribs.clear();

                // When the data has no detail, this is the default detail instance, so
                // addCommonBehavior below falls back to its 0.5 s duration.
                AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();

                int delay = 0;

                if(animData.hasDetail()) {
                    animDetail = animData.getDetail();

                    if(animDetail.hasDelay()) {
                        delay = Math.round(animDetail.getDelay() * 1000f);
                    }

                    if(animDetail.hasRepeat()) {
                        AnimationRepeatProtos.AnimationRepeat repeat = animDetail.getRepeat();
                        AnimationRepeatProtos.AnimationRepeat.AnimationRepeatType repeatType = repeat.getType();

                        if(repeatType == AnimationRepeatProtos.AnimationRepeat.AnimationRepeatType.REPEATCOUNT) {
                            int repCnt = repeat.getRepeatCount();

                            attribs.put("repeatCount", String.valueOf(Math.round(repCnt * 1000f)));
                        }
                    }
                }

                Node stCondLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:stCondLst", attribs);
                addCondition(doc, stCondLstNode, null, String.valueOf(delay));

                Node childTnLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:childTnLst", attribs);
                attribs.clear();

                MediaAnimationProtos.MediaAnimation.MediaAnimationType mediaAnimationType = animData.getMedia().getType();

                String cmd = null;

                // Only PLAY and STOP map to a command string; other media types leave cmd null.
                if(mediaAnimationType == MediaAnimationProtos.MediaAnimation.MediaAnimationType.PLAY) {
                    cmd = "playFrom(0.0)";
                }
                else if(mediaAnimationType == MediaAnimationProtos.MediaAnimation.MediaAnimationType.STOP) {
                    cmd = "stop";
                }

                attribs.put("cmd", cmd);
                attribs.put("type", "call");

                Node cmdNode = XMLNodeUtil.addChildNode(doc, childTnLstNode, "p:cmd", attribs);
                attribs.clear();

                Map<String, String> cBhvrAttribs = new HashMap<>();
                Map<String, String> cTnAttribs = new HashMap<>();

                // addCommonBehavior assigns the written id itself, so after these two increments
                // the p:cTn under p:cmd gets the counter plus three. Example: a counter of 10 is
                // written as id 13.
                cTnCount = animProps.get(cTnCountVar);

                cTnAttribs.put("id", String.valueOf(++cTnCount));
                animProps.put(cTnCountVar, cTnCount);

                boolean addFill = true;
                boolean addDelay = false;

                cTnAttribs.clear();
                cTnAttribs.put("fill", "hold");
                cTnAttribs.put("id", String.valueOf(++cTnCount));
                animProps.put(cTnCountVar, cTnCount);

                // animDetail is the default detail here when the animation has no detail.
                addCommonBehavior(doc, cmdNode, null, animDetail, addFill, addDelay, cBhvrAttribs, cTnAttribs, animProps);

                String mediaId = embed.getMediaObject().getMediaId();
                DocumentProtos.Document docProto = (DocumentProtos.Document) presProps.get("docProto");
                boolean onLoop = embed.getMediaObject().getLoop();
                int mediaIndex = -1;

                // Each relationship whose id equals the media id is handled; the loop does not
                // stop at the first match.
                for(RelationshipProtos.Relationship rel: docProto.getMediaFilesList()) {
                    mediaIndex++;

                    if(rel.getId().equals(mediaId)) {
                        String mediaKey = rel.getKey();
                        MediaPropertiesProtos.MediaProperties mediaProp = ProtoUtil.getMediaProperties(mediaKey, docProto);

                        if(mediaProp != null && mediaProp.getFormat() == MediaPropertiesProtos.MediaProperties.MediaFormat.AUDIO) {
                            addAudioNode(doc, rootChildNode, animProps, mediaAnimationType, onLoop);
                        }
                        else if(mediaProp != null && mediaProp.getFormat() == MediaPropertiesProtos.MediaProperties.MediaFormat.VIDEO) {
                            addVideoNode(doc, rootChildNode, animDetail, animProps);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds p:audio/p:cMediaNode with vol 80000, which in OOXML's thousandths of a percent is 80%.
     * The node's cTn starts with an indefinite delay and ends on onStopAudio, and also on onNext
     * for PLAY. A looping file adds repeatCount="indefinite". The target is the current shape id.
     */
    private void addAudioNode(Document doc, Node rootChildNode, Map<String, Integer> animProps, MediaAnimationProtos.MediaAnimation.MediaAnimationType mediaAnimationType, boolean onLoop) {
        Map<String, String> attribs = new HashMap<>();
        Node audioNode = XMLNodeUtil.addChildNode(doc, rootChildNode, "p:audio", attribs);

        attribs.put("vol", "80000");

        Node cmediaNode = XMLNodeUtil.addChildNode(doc, audioNode, "p:cMediaNode", attribs);
        attribs.clear();

        Integer cTnCount = animProps.get(cTnCountVar);
        attribs.put("id", String.valueOf(++cTnCount));
        animProps.put(cTnCountVar, cTnCount);

        if(onLoop) {
            attribs.put("repeatCount", "indefinite");
        }

        attribs.put("display", "0");
        attribs.put("fill", "hold");

        Node cTnNode = XMLNodeUtil.addChildNode(doc, cmediaNode, "p:cTn", attribs);
        attribs.clear();

        Node stCondLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:stCondLst", attribs);
        String delay = "indefinite";

        addCondition(doc, stCondLstNode, null, delay);

        Node endCondLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:endCondLst", attribs);
        delay = "0";

        addCondition(doc, endCondLstNode, "onStopAudio", delay);

        if(mediaAnimationType == MediaAnimationProtos.MediaAnimation.MediaAnimationType.PLAY) {
            addCondition(doc, endCondLstNode, "onNext", delay);
        }

        Node tgtElNode = XMLNodeUtil.addChildNode(doc, cmediaNode, "p:tgtEl", attribs);

        int shapeId = animProps.get(shapeIdVar);
        attribs.put("spid", String.valueOf(shapeId));

        XMLNodeUtil.addChildNode(doc, tgtElNode, "p:spTgt", attribs);
        attribs.clear();
    }
	
	/**
	 * Adds p:video/p:cMediaNode in the same way as audio, but without end conditions or looping.
	 * Its start condition goes through the five-argument addCondition with -1, so no target
	 * element is added to it.
	 */
	private void addVideoNode(Document doc, Node rootChildNode, AnimationDetailProtos.AnimationDetail animDetail, 
			Map<String, Integer> animProps) {
		Map<String, String> attribs = new HashMap<>();
		Node videoNode = XMLNodeUtil.addChildNode(doc, rootChildNode, "p:video", attribs);
		attribs.put("vol", "80000");
		Node cmediaNode = XMLNodeUtil.addChildNode(doc, videoNode, "p:cMediaNode", attribs);
		attribs.clear();
		Integer cTnCount = animProps.get(cTnCountVar);
		attribs.put("id", String.valueOf(cTnCount = ++cTnCount));
		animProps.put(cTnCountVar, cTnCount);
		attribs.put("display", "0");
		attribs.put("fill", "hold");
		Node cTnNode = XMLNodeUtil.addChildNode(doc, cmediaNode, "p:cTn", attribs);
		attribs.clear();
		Node stCondLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:stCondLst", attribs);
		String delay = "indefinite";
		int shapeId = animProps.get(shapeIdVar);
		addCondition(doc, stCondLstNode, null, delay, -1);
		Node tgtElNode = XMLNodeUtil.addChildNode(doc, cmediaNode, "p:tgtEl", attribs);
		attribs.put("spid", String.valueOf(shapeId));
		XMLNodeUtil.addChildNode(doc, tgtElNode, "p:spTgt", attribs);
	}
	
	/**
	 * Stores the animation data as a custom property on the shape's p:nvPr. The key is "animData:"
	 * plus the shape index, then ":para:paraAnimIndex" when a paragraph is targeted, or
	 * ":shapeAnimIndex" when that key is present. Example: shape index 2, paragraph 1 and
	 * paragraph data index 0 give "animData:2:1:0". The value is the protobuf text form with the
	 * parent id cleared. Nothing is written when no p:nvPr is found.
	 */
	private void addCustomAnimation(Document doc, AnimationDataProtos.AnimationData animData, Map<String, Integer> animProps, 
			Map presProps) {
		Map<String, String> map = new HashMap<String, String>();
		int shapeId = animProps.get(shapeIdVar);
		int paraId = animProps.get(paraIdVar);
		int shapeIndex = animProps.get(shapeIndexVar);
		
		StringBuilder buff = new StringBuilder("animData:").append(shapeIndex);
		if(paraId > -1) {
			buff.append(":").append(paraId);
			int paraAnimIndex = animProps.get(paraAnimIndexVar);
			buff.append(":").append(paraAnimIndex);
		} else if(animProps.get(shapeAnimIndexVar) != null) {
			int shAnimIndex = animProps.get(shapeAnimIndexVar);
			buff.append(":").append(shAnimIndex);
		}
		
		AnimationDataProtos.AnimationData.Builder temp = animData.toBuilder();
		temp.clearParentId();
		map.put(buff.toString(), temp.build().toString());
		
		Node nvPrNode = getNvPrNode(doc.getDocumentElement(), shapeId);
		if (nvPrNode != null) {
			PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, nvPrNode, map, presProps);
		}
	}

	/**
	 * Returns the preset id and subtype for an entry or exit transition, or null when neither the
	 * preset map nor the fallback maps know the type. GEOMETRIC uses revShapeAnimTypes and a
	 * direction subtype, lowered by 10 for IN and OUT. Other mapped types use getSubType, with
	 * FLOAT replaced by 42 or 47 from its direction. Types in backTransTypeMap get subtype 16, and
	 * PIVOT becomes 30 with subtype 0.
	 */
	private int[] getDisplayAnimTypeArr(DisplayAnimationProtos.DisplayAnimation dispAnim, AnimationDataProtos.AnimationData.AnimationVariant animVar) {

		int type = 1, subType = 0;
		if (dispAnim.getType() == Fields.AnimationField.TransitionType.GEOMETRIC) {
			DisplayAnimationProtos.DisplayAnimation.Geometric geom = dispAnim.getGeometric();
			type = PPTXConstants.revShapeAnimTypes.get(geom.getGeom());
			Fields.AnimationField.TransitionDirection transDir = geom.getTransDir();
			subType = getTransitionDirectionSubType(transDir);
			if (transDir == Fields.AnimationField.TransitionDirection.IN || transDir == Fields.AnimationField.TransitionDirection.OUT) {
				subType = subType - 10;
			}
			return new int[]{type, subType};
		}

		Integer typeObj = PPTXConstants.revDispAnimPresetIdMap.get(dispAnim.getType());
		
		if (typeObj != null) {
			type = typeObj;
			subType = getSubType(dispAnim, animVar);
			if (dispAnim.getType() == Fields.AnimationField.TransitionType.FLOAT) {
				// UP and DOWN choose 42 or 47; any other direction keeps the mapped type, and
				// FLOAT without float data uses 42.
				if (dispAnim.hasFloat()) {
					int mod_type = getFloatDirectionSubType(dispAnim.getFloat());
					if (mod_type != 0) {
						type = mod_type;
					}
				} else {
					type = 42;
				}
			}
		} else {
			typeObj = PPTXAnimationConstants.backTransTypeMap.get(dispAnim.getType());
			if (typeObj != null) {
				type = typeObj;
				subType = 16;
			} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.PIVOT) {
				type = 30;
				subType = 0;
			} else {
				return null;
			}
		}

		return new int[]{type, subType};
	}

	/**
	 * Derives the subtype from the transition's own fields. Axis-based types use getAxisSubType.
	 * Direction-based types use revSubTypeDirMap, and WIPE uses revExitSubTypeDirMap for exits.
	 * ZOOM and FADED_ZOOM subtract 10 for IN and OUT. WHEEL uses its stored value as it is. Types
	 * not listed here give 0.
	 */
	private int getSubType(DisplayAnimationProtos.DisplayAnimation dispAnim,
			AnimationDataProtos.AnimationData.AnimationVariant animVar) {
		int subType = 0;
		
		if (dispAnim.getType() == Fields.AnimationField.TransitionType.BLINDS) {
			subType = getAxisSubType(dispAnim.getBlinds());
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.CHECKERS) {
			subType = getAxisSubType(dispAnim.getChecker());
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.FADE) {
			dispAnim.getFade().getThruBlack();
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.FLY) {
			subType = getDirectionSubType(dispAnim.getFly());
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.RANDOMBAR) {
			subType = getAxisSubType(dispAnim.getRandombar());
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.SPLIT) {
			DisplayAnimationProtos.DisplayAnimation.Split split = dispAnim.getSplit();
			subType = getTransitionDirectionSubType(split.getTransDir());
			// A vertical split subtracts the vertical axis value of 5 from the direction subtype,
			// which keeps vertical and horizontal splits apart.
			if (split.getDir() == Fields.AnimationField.Axis.VER) {
				subType = subType - getAxisSubType(split.getDir());
			}
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.STRIPS) {
			subType = getDirectionSubType(dispAnim.getStrips());
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.WHEEL) {
			subType = dispAnim.getWheel();
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.WIPE) {
			if (animVar == AnimationDataProtos.AnimationData.AnimationVariant.EXIT) {
				subType = PPTXConstants.revExitSubTypeDirMap.get(dispAnim.getWipe());
			} else {
				subType = getDirectionSubType(dispAnim.getWipe());
			}
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.ZOOM) {
			Fields.AnimationField.TransitionDirection transDir = dispAnim.getZoom();
			subType = getTransitionDirectionSubType(transDir);
			if (transDir == Fields.AnimationField.TransitionDirection.IN || transDir == Fields.AnimationField.TransitionDirection.OUT) {
				subType = subType - 10;
			}
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.PEEK) {
			subType = getDirectionSubType(dispAnim.getPeek());
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.SWIVEL) {
			subType = getAxisSubType(dispAnim.getSwivel());
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.FADED_ZOOM) {
			Fields.AnimationField.TransitionDirection transDir = dispAnim.getFadedZoom();
			subType = getTransitionDirectionSubType(transDir);
			if (transDir == Fields.AnimationField.TransitionDirection.IN || transDir == Fields.AnimationField.TransitionDirection.OUT) {
				subType = subType - 10;
			}
		}
		
		return subType;
	}

	private int getFloatDirectionSubType(Fields.AnimationField.Direction dir) {
		int subType = 0;
		if (dir == Fields.AnimationField.Direction.UP) {
			subType = 42;
		} else if (dir == Fields.AnimationField.Direction.DOWN) {
			subType = 47;
		}
		return subType;
	}

	/**
	 * VER gives 5, HOR gives 10 and anything else gives 0.
	 */
	private int getAxisSubType(Fields.AnimationField.Axis axis) {
		int subType = 0;
		if (axis == Fields.AnimationField.Axis.VER) {
			subType = 5;
		} else if (axis == Fields.AnimationField.Axis.HOR) {
			subType = 10;
		}
		return subType;
	}

	private int getDirectionSubType(Fields.AnimationField.Direction dir) {
		return PPTXConstants.revSubTypeDirMap.get(dir);
	}

	private int getTransitionDirectionSubType(Fields.AnimationField.TransitionDirection dir) {
		return PPTXConstants.revSubTypeTransDirMap.get(dir);
	}

	/**
	 * Preset 9 uses subtype 0 and every other emphasis preset uses 2; the style animation itself
	 * is not read.
	 */
	private int getStyleAnimSubType(int type, StyleAnimationProtos.StyleAnimation styleAnim) {
		if (type == 9) {
			return 0;
		} else {
			return 2;
		}
	}

	/**
	 * Writes the child elements for an emphasis preset by dispatching on its id. Presets 1 and 7
	 * switch the target to the whole shape by setting the paragraph id to -1. Preset 6 scales by
	 * the transform size or 1.5 by 1.5, written as 150000. Preset 8 rotates by the transform angle
	 * or 360. Preset 9 writes an opacity of one minus the colour's alpha tweak. Any other id
	 * throws, and addAnimationData then removes the group.
	 */
	private void addEmphasisAnimTimeNodeElements(Document doc, Node childTnLstNode, int type, int subType,
			AnimationDataProtos.AnimationData animData, StyleAnimationProtos.StyleAnimation styleAnim, 
			Map<String, Integer> animProps) throws Exception {
		AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();
		Map<String, String> cBhvrAttribs = new HashMap<String, String>();
		Map<String, String> cTnAttribs = new HashMap<String, String>();
		
		cTnAttribs.put("fill", "hold");
		if (type == 1) {
			animProps.put(paraIdVar, -1);
			addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getFill().getSolid().getColor(), "fill", true, true, 
					cBhvrAttribs, cTnAttribs, true, false, animProps);
		} else if (type == 3) {
			cBhvrAttribs.put("override", "childStyle");
			addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getProps().getFill().getSolid().getColor(), "style", false, false, 
					cBhvrAttribs, cTnAttribs, true, false, animProps);
			cBhvrAttribs.clear();
		} else if (type == 6) {
			DimensionProtos.Dimension dim = null;
			if (styleAnim.hasTransform()) {
				dim = styleAnim.getTransform().getDim();
			} else {
				DimensionProtos.Dimension.Builder dimension = DimensionProtos.Dimension.newBuilder();
				dimension.setWidth(1.5f);
				dimension.setHeight(1.5f);
				dim = dimension.build();
			}
			addAnimScaleBy(doc, childTnLstNode, animDetail, dim, new HashMap<>(), cTnAttribs, animProps);
		} else if(type == 7) {
			animProps.put(paraIdVar, -1);
			addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getStroke().getFill().getSolid().getColor(), "stroke", false, true, 
					cBhvrAttribs, cTnAttribs, true, false, animProps);
		} else if (type == 8) {
			int rotation = 360;
			if (styleAnim.hasTransform() && styleAnim.getTransform().hasRotate()) {
				rotation = styleAnim.getTransform().getRotate();
			}
			addAnimRotateBy(doc, childTnLstNode, animDetail, rotation, true, false, animProps);
		} else if(type == 9) {
			// Example: an alpha tweak of 0.25 gives the opacity string "0.75".
			String alpha = String.valueOf(1.0 - styleAnim.getFill().getSolid().getColor().getTweaks().getAlpha());
			addAnimTransparency(doc, childTnLstNode, animDetail, alpha, animProps);
		} else if(type == 10) {
			addBoldFlash(doc, childTnLstNode, animDetail, animProps);
		} else if(type == 15) {
			addBoldReveal(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 16) {
			addBrushColor(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 18) {
			addUnderline(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 19) {
			addObjectColor(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 21) {
			addComplementColor(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 22) {
			addComplementColor(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 23) {
			addContrastColor(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 24) {
			addContrastColor(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 25) {
			addContrastColor(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 26) {
			addPulse(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 27) {
			addColorPulse(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 28) {
			addGrowWithColor(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 30) {
			addContrastColor(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 32) {
			addTeeter(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else if(type == 35) {
			addBlink(doc, childTnLstNode, animDetail, styleAnim, animProps);
		} else {
			logger.log(Level.INFO, "The style anim could not be exported is {0}", new String[]{String.valueOf(type)});
			throw new Exception("Style Animation Export not available");
		}
	}

    // Entry display types
    private void addEntryDisplayAnimTimeNodeElements(Document doc, Node childTnLstNode, int type, int subType, AnimationDataProtos.AnimationData animData, Map<String, Integer> animProps) throws Exception {

        // Writes the child elements for an entry preset by dispatching on its id. Most presets
        // first make the shape visible and then add p:anim, p:animEffect, p:animScale, p:animRot
        // or p:animMotion pieces, each timed through its own detail. Subtype strings come from the
        // lookup maps, and a missing subtype entry leaves the string null. Preset 38 goes to
        // addEntryDrop, and any other id without a branch throws.
        AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();
        Map<String, String> cTnAttribs = new HashMap<String, String>();
        // Preset 1 only sets style.visibility to visible, using the effect's duration and delay.
        if (type == 1) {

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);
        }

        else if (type == 2) {

            setShapeVisible(doc, childTnLstNode, animProps);

            // Only the delay is changed, to 0; the duration stays, because a duration of -1 leaves
            // that field as it is.
            animDetail = setDelayDuration(animDetail, 0.0f, -1.0f);

            // Get Params names & values
            List<String> paramValues = PPTXConstants.animParamValuesMap.get(subType);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            cBhvrAttribs.put("additive", "base");

            cTnAttribs = new HashMap<String, String>();
            cTnAttribs.put("fill", "hold");

            Map<String, String> animAttribs = new HashMap<String, String>();
            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            // The list holds start and end values for ppt_x at indexes 0 and 1 and for ppt_y at
            // indexes 2 and 3, each applied as a linear p:anim over the full duration.
            tav.put(0.0f, paramValues.get(0));
            tav.put(1.0f, paramValues.get(1));

            List<String> paramNames = new ArrayList<String>();

            paramNames.add("ppt_x");
            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            tav.clear();
            tav.put(0.0f, paramValues.get(2));
            tav.put(1.0f, paramValues.get(3));

            paramNames.clear();
            paramNames.add("ppt_y");
            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

        }

        else if (type == 3) {
            String subTypeStr = PPTXAnimationConstants.entryAxisMap.get(subType);

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);

            addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, animProps);
        }

        else if (type == 4) {

            String subTypeStr = PPTXAnimationConstants.entryTransDirMap.get(subType);

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);

            addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, animProps);
        }

        else if (type == 5) {
            // Preset 5 looks up subType plus 10, so its axis codes use different keys in the same
            // map as preset 3.
            String subTypeStr = PPTXAnimationConstants.entryAxisMap.get(subType + 10);

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);

            addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, animProps);
        }

        else if (type == 6) {
            String subTypeStr = PPTXAnimationConstants.entryTransDirMap.get(subType);

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);

            addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, animProps);
        }

        else if (type == 8) {
            String subTypeStr = PPTXAnimationConstants.entryTransDirMap.get(subType);

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);

            addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, animProps);
        }

        else if (type == 9) {

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);

            addAnimEffect(doc, childTnLstNode, type, "", animDetail, "in", animProps);

        }

        else if (type == 10) {

            setShapeVisible(doc, childTnLstNode, animProps);

            addAnimEffect(doc, childTnLstNode, type, "", animDetail, animProps);

        }

        else if (type == 11) {

            setShapeVisible(doc, childTnLstNode, animProps);
        }

        else if (type == 12) {

            // Preset 12 animates each parameter from the nested preset map with the '#' removed
            // from its name, then adds a preset-22 effect with the subtype string from the peek
            // direction map.
            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            List<String> paramNames = new ArrayList<String>();

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();

            String subTypeStr = PPTXAnimationConstants.peekEntryDirMap.get(subType);

            Map<String, String> animAttribs = new HashMap<String, String>();
            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            paramNames.clear();

            cBhvrAttribs.put("additive", "base");

            Map<Integer, Map<String, Map<Float, String>>> subTypeMap = PPTXConstants.entrySubTypeAnimParamValuesMap.get(type);
            Map<String, Map<Float, String>> paramMap = subTypeMap.get(subType);

            for (String paramName : paramMap.keySet()) {

                Map<Float, String> tav = paramMap.get(paramName);
                paramNames.add(removeHash(paramName));
                addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
            }

            addAnimEffect(doc, childTnLstNode, 22, subTypeStr, animDetail, "in", animProps);
        }

        else if (type == 13) {
            String subTypeStr = PPTXAnimationConstants.entryTransDirMap.get(subType);

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);

            addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, animProps);
        }

        else if (type == 14) {

            String subTypeStr = PPTXAnimationConstants.entryAxisMap.get(subType);

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);

            addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, animProps);
        }

        else if (type == 15) {

            // The visibility set runs with a 1 ms duration so the shape shows at once. The
            // original duration is then restored for the size and position animations.
            float duration = animDetail.getDuration();

            animDetail = animDetail.toBuilder().setDuration(0.001f).build();

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            animDetail = animDetail.toBuilder().setDuration(duration).build();

            List<String> paramNames = new ArrayList<String>();

            Map<String, String> cTnAttribs1 = new HashMap<String, String>();
            cTnAttribs1.put("fill", "hold");

            paramNames.clear();

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();

            Map<String, String> animAttribs = new HashMap<String, String>();
            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            paramNames.add("ppt_w");
            tav.put(0.0f, "0");
            // Width and height grow from 0 to the shape's own size, written as "#ppt_w" and
            // "#ppt_h".
            tav.put(1.0f, "#ppt_w");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cBhvrAttribs.clear();
            paramNames.clear();
            tav.clear();

            paramNames.add("ppt_h");
            tav.put(0.0f, "0");
            tav.put(1.0f, "#ppt_h");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cBhvrAttribs.clear();
            paramNames.clear();
            tav.clear();

            Map<Float, String> fmlaMap = new LinkedHashMap<Float, String>();

            paramNames.add("ppt_x");
            tav.put(0.0f, "0");
            tav.put(1.0f, "1");
            // The formula is attached to the first keyframe only, so it drives the x position over
            // the whole animation while the tav values run from 0 to 1.
            fmlaMap.put(0.0f, "#ppt_x+(cos(-2*pi*(1-$))*-#ppt_x-sin(-2*pi*(1-$))*(1-#ppt_y))*(1-$)");

            addAnim(doc, childTnLstNode, paramNames, tav, fmlaMap, animDetail, animProps);

            cBhvrAttribs.clear();
            paramNames.clear();
            tav.clear();
            fmlaMap.clear();

            paramNames.add("ppt_y");
            tav.put(0.0f, "0");
            tav.put(1.0f, "1");
            fmlaMap.put(0.0f, "#ppt_y+(sin(-2*pi*(1-$))*-#ppt_x+cos(-2*pi*(1-$))*(1-#ppt_y))*(1-$)");

            addAnim(doc, childTnLstNode, paramNames, tav, fmlaMap, animDetail, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();
        }

        else if (type == 16) {

            String subTypeStr = PPTXAnimationConstants.splitSubTypeMap.get(subType);

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);

            addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, animProps);
        }

        else if (type == 18) {

            String subTypeStr = PPTXAnimationConstants.entryDirMap.get(subType);

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);

            addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, animProps);
        }

        else if (type == 19) {

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            List<String> paramNames = new ArrayList<String>();

            Map<String, String> cTnAttribs2 = new HashMap<String, String>();
            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();
            Map<Float, String> fmlaMap = new LinkedHashMap<Float, String>();

            Map<Integer, Map<String, Map<Float, String>>> subTypeMap = PPTXConstants.entrySubTypeAnimParamValuesMap.get(type);
            Map<String, Map<Float, String>> paramMap = subTypeMap.get(subType);

            // Only subtypes 10 and 5 produce animations here. Subtype 10 drives ppt_w with a sine
            // formula, subtype 5 drives ppt_h, and the other parameters of the map use plain
            // keyframes.
            for (String paramName : paramMap.keySet()) {
                Map<Float, String> tav = paramMap.get(paramName);
                paramNames.add(paramName);
                if (subType == 10) {
                    if (paramName.equals("ppt_w")) {
                        fmlaMap.put(0.0f, "#ppt_w*sin(2.5*pi*$)");
                        addAnim(doc, childTnLstNode, paramNames, tav, fmlaMap, animDetail, animProps);
                    }
                    else {
                        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs2, animProps);
                    }
                }
                else if (subType == 5) {
                    if (paramName.equals("ppt_h")) {
                        fmlaMap.put(0.0f, "#ppt_h*sin(2.5*pi*$)");
                        addAnim(doc, childTnLstNode, paramNames, tav, fmlaMap, animDetail, animProps);
                    }
                    else {
                        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs2, animProps);
                    }
                }
                paramNames.clear();
            }
        }

        else if (type == 20) {

            setShapeVisible(doc, childTnLstNode, animProps);

            addAnimEffect(doc, childTnLstNode, type, "", animDetail, animProps);

        }

        else if (type == 21) {

            // The numeric subtype is wrapped in parentheses, so subtype 8 becomes the filter
            // suffix "(8)".
            String subTypeStr = "(" + subType + ")";

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);

            addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, animProps);
        }

        else if (type == 22) {

            String subTypeStr = PPTXAnimationConstants.entryDirMap.get(subType);

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);

            addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, animProps);
        }

        else if (type == 23) {

            setShapeVisible(doc, childTnLstNode, animProps);

            List<String> paramValues = PPTXConstants.typeAnimParamValuesMap.get(type);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();

            Map<String, String> cTnAttribs2 = new HashMap<String, String>();
            cTnAttribs2.put("fill", "hold");

            Map<String, String> animAttribs = new HashMap<String, String>();
            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            List<String> paramNames = new ArrayList<String>();

            Map<Integer, Map<String, Map<Float, String>>> subTypeMap = PPTXConstants.entrySubTypeAnimParamValuesMap.get(type);

            Map<String, Map<Float, String>> paramMap = subTypeMap.get(subType);

            for (String paramName : paramMap.keySet()) {
                Map<Float, String> tav = paramMap.get(paramName);
                paramNames.add(paramName);

                addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs2, animProps);

                paramNames.clear();
            }
        }

        else if (type == 24) {

            setShapeVisible(doc, childTnLstNode, animProps);
        }

        else if (type == 30) {

            // Preset 30 shows the shape in 1 ms, fades it in with decel 100000, rotates it from
            // -90 to 0 and moves it. The last two moves start after the full duration and take a
            // quarter of it.
            float duration = animDetail.getDuration();

            animDetail = animDetail.toBuilder().setDuration(0.001f).build();

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();

            cTnAttribs1.put(decelVar, "100000");

            animDetail = animDetail.toBuilder().setDuration(duration).build();

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps, cBhvrAttribs, cTnAttribs1);

            cBhvrAttribs.clear();

            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            tav.put(0.0f, "-90");
            tav.put(1.0f, "0");

            cTnAttribs1.clear();
            cTnAttribs1.put("fill", "hold");

            addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs1, animProps);

            Map<String, String> animAttribs = new HashMap<String, String>();
            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            List<String> paramNames = new ArrayList<String>();

            paramNames.add("ppt_x");
            tav.clear();
            tav.put(0.0f, "#ppt_x+0.4");
            tav.put(1.0f, "#ppt_x-0.05");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            tav.clear();
            paramNames.clear();

            paramNames.add("ppt_y");
            tav.put(0.0f, "#ppt_y-0.4");
            tav.put(1.0f, "#ppt_y+0.1");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            tav.clear();
            paramNames.clear();

            cTnAttribs1.put("fill", "hold");
            cTnAttribs1.put(accelVar, "100000");

            paramNames.add("ppt_x");
            tav.put(0.0f, "#ppt_x-0.05");
            tav.put(1.0f, "#ppt_x");

            // The second builder call replaces the delay just set, so the last two pieces start at
            // the full duration. Example: a 2 s effect gives delay 2000 ms and duration 500 ms.
            animDetail = animDetail.toBuilder().setDelay(0.25f * duration).build();
            animDetail = animDetail.toBuilder().setDelay(duration).setDuration(0.25f * duration).build();

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            tav.clear();
            paramNames.clear();

            cTnAttribs1.put(accelVar, "100000");

            paramNames.add("ppt_y");
            tav.put(0.0f, "#ppt_y+0.1");
            tav.put(1.0f, "#ppt_y");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            tav.clear();
            paramNames.clear();
        }

        else if (type == 35) {

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            List<String> paramNames = new ArrayList<String>();

            cTnAttribs1.put("fill", "hold");

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            tav.put(0.0f, "720");
            tav.put(1.0f, "0");

            addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs1, animProps);

            paramNames.clear();
            tav.clear();

            paramNames.add("ppt_h");
            tav.put(0.0f, "0");
            tav.put(1.0f, "#ppt_h");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cBhvrAttribs.clear();
            paramNames.clear();
            tav.clear();

            paramNames.add("ppt_w");
            tav.put(0.0f, "0");
            tav.put(1.0f, "#ppt_w");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();
        }

        else if (type == 41) {

            setShapeVisible(doc, childTnLstNode, animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            cTnAttribs1.put("fill", "hold");

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            List<String> paramNames = new ArrayList<String>();
            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            paramNames.add("ppt_x");
            tav.put(0.0f, "#ppt_x");
            tav.put(0.5f, "#ppt_x+.1");
            tav.put(1.0f, "#ppt_x");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            paramNames.add("ppt_y");
            tav.put(0.0f, "#ppt_y");
            tav.put(1.0f, "#ppt_y");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            paramNames.add("ppt_h");
            tav.put(0.0f, "#ppt_h/10");
            tav.put(0.5f, "#ppt_h+.01");
            tav.put(1.0f, "#ppt_h");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            paramNames.add("ppt_w");
            tav.put(0.0f, "#ppt_w/10");
            tav.put(0.5f, "#ppt_w+.01");
            tav.put(1.0f, "#ppt_w");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            // The fade uses the time filter "0,0; .5, 1; 1, 1", so progress reaches its end
            // halfway through.
            cTnAttribs1.put("tmFilter", "0,0; .5, 1; 1, 1");

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps, cBhvrAttribs, cTnAttribs1);
        }

        else if (type == 42) {

            setShapeVisible(doc, childTnLstNode, animProps);

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, animProps);

            List<String> paramValues = PPTXConstants.typeAnimParamValuesMap.get(type);

            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            tav.put(0.0f, paramValues.get(0));
            tav.put(1.0f, paramValues.get(1));

            tav = new LinkedHashMap<Float, String>();

            tav.put(0.0f, paramValues.get(2));
            tav.put(1.0f, paramValues.get(3));

            // setAnimWithTav writes ppt_x and then ppt_y from the preset's four stored values,
            // indexes 0 to 1 and 2 to 3, over the full duration.
            setAnimWithTav(doc, childTnLstNode, "ppt_x", paramValues.get(0), paramValues.get(1), animDetail, new HashMap<String, String>(), new HashMap<String, String>(), animProps);

            setAnimWithTav(doc, childTnLstNode, "ppt_y", paramValues.get(2), paramValues.get(3), animDetail, new HashMap<String, String>(), new HashMap<String, String>(), animProps);
        }

        else if (type == 47) {

            setShapeVisible(doc, childTnLstNode, animProps);

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, animProps);

            List<String> paramValues = PPTXConstants.typeAnimParamValuesMap.get(type);

            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            tav.put(0.0f, paramValues.get(0));
            tav.put(1.0f, paramValues.get(1));

            tav = new LinkedHashMap<Float, String>();

            tav.put(0.0f, paramValues.get(2));
            tav.put(1.0f, paramValues.get(3));

            setAnimWithTav(doc, childTnLstNode, "ppt_x", paramValues.get(0), paramValues.get(1), animDetail, new HashMap<String, String>(), new HashMap<String, String>(), animProps);

            setAnimWithTav(doc, childTnLstNode, "ppt_y", paramValues.get(2), paramValues.get(3), animDetail, new HashMap<String, String>(), new HashMap<String, String>(), animProps);
        }

        else if (type == 43) {

            addCenterRevolve(doc, childTnLstNode, animDetail, animProps);
        }

        else if (type == 31) {

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            List<String> paramNames = new ArrayList<String>();

            cTnAttribs1.put("fill", "hold");

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            paramNames.add("ppt_w");

            tav.put(0.0f, "0");
            tav.put(1.0f, "#ppt_w");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();
            paramNames.add("ppt_h");
            tav.put(0.0f, "0");
            tav.put(1.0f, "#ppt_h");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();
            tav.put(0.0f, "90");
            tav.put(1.0f, "0");

            addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            tav.clear();

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps);
        }

        else if (type == 37) {

            // Preset 37 holds x, rises y from one slide height below to just above its place over
            // 90% of the time, then settles back in the last 10%. Example: for 1 s, the settle
            // starts at 900 ms and lasts 100 ms.
            float duration = animDetail.getDuration();

            animDetail = animDetail.toBuilder().setDuration(0.001f).build();

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            animDetail = animDetail.toBuilder().setDuration(duration).build();

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            List<String> paramNames = new ArrayList<String>();

            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            cTnAttribs1.put("fill", "hold");

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            paramNames.add("ppt_x");
            tav.put(0.0f, "#ppt_x");
            tav.put(1.0f, "#ppt_x");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            animDetail = animDetail.toBuilder().setDuration(duration * 0.9f).build();
            cTnAttribs1.put("fill", "hold");

            cTnAttribs1.put(decelVar, "100000");

            paramNames.add("ppt_y");
            tav.put(0.0f, "#ppt_y+1");
            tav.put(1.0f, "#ppt_y-.03");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            animDetail = animDetail.toBuilder().setDelay(duration * 0.9f).setDuration(duration * 0.1f).build();

            cTnAttribs1.put("fill", "hold");

            cTnAttribs1.put(accelVar, "100000");

            paramNames.add("ppt_y");
            tav.put(0.0f, "#ppt_y-.03");
            tav.put(1.0f, "#ppt_y");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();
        }

        else if (type == 49) {

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            List<String> paramNames = new ArrayList<String>();

            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            cTnAttribs1.put("fill", "hold");

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            paramNames.add("ppt_w");
            tav.put(0.0f, "0");
            tav.put(1.0f, "#ppt_w");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();
            paramNames.add("ppt_h");
            tav.put(0.0f, "0");
            tav.put(1.0f, "#ppt_h");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            tav.put(0.0f, "360");
            tav.put(1.0f, "0");

            addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            tav.clear();

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps);
        }

        else if (type == 25) {

            // Preset 25 runs in two halves. Rotation, width squeeze and position moves use the
            // first half, and the width recovers and y settles in the second half. Example: for 2
            // s the halves run from 0 to 1000 ms and from 1000 ms to 2000 ms. The fade-in starts
            // at the half-way point.
            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            float duration = animDetail.getDuration();

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            List<String> paramNames = new ArrayList<String>();

            cTnAttribs1.put("fill", "hold");

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            animDetail = animDetail.toBuilder().setDuration(0.5f * duration).build();

            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            tav.put(0.0f, "-90");
            tav.put(1.0f, "0");

            cTnAttribs1.put(decelVar, "50000");

            addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            tav.clear();

            cTnAttribs1.put(decelVar, "50000");
            paramNames.add("ppt_w");
            tav.put(0.0f, "#ppt_w");
            tav.put(1.0f, "#ppt_w*.05");
            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            // Only the delay changes here, so this piece keeps the half duration and starts at the
            // half-way point.
            animDetail = animDetail.toBuilder().setDelay(0.5f * duration).build();

            cTnAttribs1.put(accelVar, "50000");
            paramNames.add("ppt_w");
            tav.put(0.0f, "#ppt_w*.05");
            tav.put(1.0f, "#ppt_w");
            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            animDetail = animDetail.toBuilder().setDelay(0f).setDuration(duration).build();
            paramNames.add("ppt_h");
            tav.put(0.0f, "#ppt_h");
            tav.put(1.0f, "#ppt_h");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            animDetail = animDetail.toBuilder().setDelay(0f).setDuration(0.5f * duration).build();
            cTnAttribs1.put(decelVar, "50000");
            paramNames.add("ppt_x");
            tav.put(0.0f, "#ppt_x+.4");
            tav.put(1.0f, "#ppt_x");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            cTnAttribs1.put(decelVar, "50000");
            paramNames.add("ppt_y");
            tav.put(0.0f, "#ppt_y-.2");
            tav.put(1.0f, "#ppt_y+.1");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            animDetail = animDetail.toBuilder().setDelay(0.5f * duration).build();

            cTnAttribs1.put(accelVar, "50000");
            paramNames.add("ppt_y");
            tav.put(0.0f, "#ppt_y+.1");
            tav.put(1.0f, "#ppt_y");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            animDetail = animDetail.toBuilder().setDelay(0.5f * duration).setDuration(duration).build();

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps);
        }

        else if (type == 26) {

            // Preset 26 is a bounce built from fractions of the duration: a short drop,
            // height-shrinking sine arcs and quick vertical squashes. Example: for 1 s, the arcs
            // start at 0, 332, 662 and 828 ms, and each squash lasts 13 ms with an 83 ms recovery.
            float duration = animDetail.getDuration();

            // A delay of -1 keeps the effect's own delay, so only the duration changes to 1 ms for
            // the visibility set.
            animDetail = setDelayDuration(animDetail, -1.0f, 0.001f);

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            List<String> paramNames = new ArrayList<String>();

            Map<Float, String> tav = new LinkedHashMap<Float, String>();
            Map<Float, String> fmlaMap = new LinkedHashMap<Float, String>();

            animDetail = setDelayDuration(animDetail, -1.0f, 0.29f * duration);

            addAnimEffect(doc, childTnLstNode, 22, "(down)", animDetail, "in", animProps);

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            cTnAttribs.put("tmFilter","0,0; 0.14,0.36; 0.43,0.73; 0.71,0.91; 1.0,1.0");

            paramNames.add("ppt_x");
            tav.put(0.0f, "#ppt_x-0.25");
            tav.put(1.0f, "#ppt_x");
            animDetail = setDelayDuration(animDetail, -1.0f, 0.911f * duration);
            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs.clear();
            paramNames.clear();
            tav.clear();

            cTnAttribs.put("tmFilter","0.0,0.0; 0.25,0.07; 0.50,0.2; 0.75,0.467; 1.0,1.0");

            paramNames.add("ppt_y");
            tav.put(0.0f, "0.5");
            tav.put(1.0f, "1");
            fmlaMap.put(0.0f, "#ppt_y-sin(pi*$)/3");

            animDetail = setDelayDuration(animDetail, -1.0f, 0.332f * duration);

            addAnim(doc, childTnLstNode, paramNames, tav, fmlaMap, animDetail, animProps);

            cBhvrAttribs.clear();
            cTnAttribs.clear();
            paramNames.clear();
            tav.clear();
            fmlaMap.clear();

            cTnAttribs.put("tmFilter", "0, 0; 0.125,0.2665; 0.25,0.4; 0.375,0.465; 0.5,0.5;  0.625,0.535; 0.75,0.6; 0.875,0.7335; 1,1");

            paramNames.add("ppt_y");

            tav.put(0.0f, "0");
            tav.put(1.0f, "1");

            fmlaMap.put(0.0f, "#ppt_y-sin(pi*$)/9");

            animDetail = setDelayDuration(animDetail, 0.332f * duration, 0.332f * duration);

            addAnim(doc, childTnLstNode, paramNames, tav, fmlaMap, animDetail, animProps);

            cBhvrAttribs.clear();
            cTnAttribs.clear();
            paramNames.clear();
            tav.clear();
            fmlaMap.clear();

            cTnAttribs.put("tmFilter", "0, 0; 0.125,0.2665; 0.25,0.4; 0.375,0.465; 0.5,0.5;  0.625,0.535; 0.75,0.6; 0.875,0.7335; 1,1");

            paramNames.add("ppt_y");

            tav.put(0.0f, "0");
            tav.put(1.0f, "1");

            fmlaMap.put(0.0f, "#ppt_y-sin(pi*$)/27");

            animDetail = setDelayDuration(animDetail, 0.662f * duration, 0.166f * duration);

            addAnim(doc, childTnLstNode, paramNames, tav, fmlaMap, animDetail, animProps);

            cBhvrAttribs.clear();
            cTnAttribs.clear();
            paramNames.clear();
            tav.clear();
            fmlaMap.clear();

            cTnAttribs.put("tmFilter", "0, 0; 0.125,0.2665; 0.25,0.4; 0.375,0.465; 0.5,0.5;  0.625,0.535; 0.75,0.6; 0.875,0.7335; 1,1");

            paramNames.add("ppt_y");

            tav.put(0.0f, "0");
            tav.put(1.0f, "1");

            fmlaMap.put(0.0f, "#ppt_y-sin(pi*$)/81");

            animDetail = setDelayDuration(animDetail, 0.828f * duration, 0.082f * duration);

            addAnim(doc, childTnLstNode, paramNames, tav, fmlaMap, animDetail, animProps);

            cBhvrAttribs.clear();
            cTnAttribs.clear();
            paramNames.clear();
            tav.clear();
            fmlaMap.clear();

            DimensionProtos.Dimension.Builder to = DimensionProtos.Dimension.newBuilder();

            to.setWidth(1f);
            to.setHeight(0.6f);

            animDetail = setDelayDuration(animDetail, 0.325f * duration, 0.013f * duration);

            // Scale values are written in thousandths of a percent, so a height of 0.6 becomes
            // y="60000" and 1.0 becomes y="100000".
            addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);

            cTnAttribs.put(decelVar, "50000");

            to = DimensionProtos.Dimension.newBuilder();
            to.setWidth(1f);
            to.setHeight(1.0f);

            animDetail = setDelayDuration(animDetail, 0.338f * duration, 0.083f * duration);

            addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);

            cTnAttribs.clear();

            to = DimensionProtos.Dimension.newBuilder();
            to.setWidth(1f);
            to.setHeight(0.8f);

            animDetail = setDelayDuration(animDetail, 0.656f * duration, 0.023f * duration);

            addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);

            cTnAttribs.put(decelVar, "50000");

            to = DimensionProtos.Dimension.newBuilder();
            to.setWidth(1f);
            to.setHeight(1.0f);

            animDetail = setDelayDuration(animDetail, 0.669f * duration, 0.083f * duration);

            addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);

            cTnAttribs.clear();

            to = DimensionProtos.Dimension.newBuilder();
            to.setWidth(1f);
            to.setHeight(0.9f);

            animDetail = setDelayDuration(animDetail, 0.821f * duration, 0.013f * duration);

            addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);

            cTnAttribs.put(decelVar, "50000");

            to = DimensionProtos.Dimension.newBuilder();
            to.setWidth(1f);
            to.setHeight(1.0f);

            animDetail = setDelayDuration(animDetail, 0.834f * duration, 0.083f * duration);

            addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);

            cTnAttribs.clear();

            to = DimensionProtos.Dimension.newBuilder();
            to.setWidth(1f);
            to.setHeight(0.95f);

            animDetail = setDelayDuration(animDetail, 0.904f * duration, 0.013f * duration);

            addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);

            cTnAttribs.put(decelVar, "50000");

            to = DimensionProtos.Dimension.newBuilder();
            to.setWidth(1f);
            to.setHeight(1.0f);

            animDetail = setDelayDuration(animDetail, 0.917f * duration, 0.083f * duration);

            addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);

            cTnAttribs.clear();
        }

        else if (type == 28) {

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            cTnAttribs1.put("fill", "hold");

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            List<String> paramNames = new ArrayList<String>();
            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            paramNames.add("ppt_x");

            tav.put(0.0f, "#ppt_x");
            tav.put(1.0f, "#ppt_x");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cBhvrAttribs.clear();
            paramNames.clear();
            tav.clear();

            paramNames.add("ppt_y");
            tav.put(0.0f, "#ppt_y+1");
            tav.put(1.0f, "#ppt_y-1");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();
        }

        else if (type == 52) {

            // Preset 52 scales from 2.5 times the size (250000) down to 1 (100000) with decel,
            // follows a fixed motion path with accel, then fades in, all over the full duration.
            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();

            cTnAttribs1.put(decelVar, "50000");
            cTnAttribs1.put("fill", "hold");

            DimensionProtos.Dimension.Builder from = DimensionProtos.Dimension.newBuilder();
            from.setWidth(2.5f);
            from.setHeight(2.5f);

            DimensionProtos.Dimension.Builder to = DimensionProtos.Dimension.newBuilder();
            to.setWidth(1.0f);
            to.setHeight(1.0f);

            addAnimScale(doc, childTnLstNode, animDetail, from.build(), to.build(), cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            cTnAttribs1.put(accelVar, "50000");

            Map<String, String> motionAttribs = new HashMap<String, String>();
            motionAttribs.put("origin", "layout");
            motionAttribs.put("path", "M -0.46736 0.92887  C -0.37517 0.88508  -0.02552 0.75279  0.0908 0.66613  C  0.20747 0.57948  0.21649 0.50394  0.23177 0.40825  C 0.24705 0.31256  0.22118 0.15964   0.18264 0.09152  C 0.1441 0.02341  0.03802 0.0  0.0 0.0  ");
            motionAttribs.put("pathEditMode", "relative");
            motionAttribs.put("ptsTypes", "");

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("ppt_x");
            paramNames.add("ppt_y");

            addAnimMotion(doc, childTnLstNode, animDetail, paramNames, motionAttribs, cTnAttribs1, animProps);

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps);
        }

        else if (type == 45) {

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps);

            List<String> paramNames = new ArrayList<String>();

            Map<String, String> cTnAttribs1 = new HashMap<String, String>();
            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            cTnAttribs1.put("fill", "hold");

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            Map<Float, String> fmlaMap = new LinkedHashMap<Float, String>();
            fmlaMap.put(0.0f, "#ppt_w*sin(2.5*pi*$)");

            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            paramNames.add("ppt_w");
            tav.put(0.0f, "0");
            tav.put(1.0f, "1");

            addAnim(doc, childTnLstNode, paramNames, tav, fmlaMap, animDetail, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            paramNames.add("ppt_h");
            tav.put(0.0f, "#ppt_h");
            tav.put(1.0f, "#ppt_h");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();
        }

        else if (type == 53) {

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            cTnAttribs1.put("fill", "hold");

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            List<String> paramNames = new ArrayList<String>();
            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            paramNames.add("ppt_w");
            tav.put(0.0f, "0");
            tav.put(1.0f, "#ppt_w");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            paramNames.add("ppt_h");
            tav.put(0.0f, "0");
            tav.put(1.0f, "#ppt_h");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps);

            // Subtype 528 also moves the centre from 0.5 to the shape's own position on both axes.
            if (subType == 528) {

                paramNames.add("ppt_x");
                tav.put(0.0f, "0.5");
                tav.put(1.0f, "#ppt_x");

                addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

                cBhvrAttribs.clear();
                cTnAttribs1.clear();
                paramNames.clear();
                tav.clear();

                paramNames.add("ppt_y");
                tav.put(0.0f, "0.5");
                tav.put(1.0f, "#ppt_y");

                addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

                cBhvrAttribs.clear();
                cTnAttribs1.clear();
                paramNames.clear();
                tav.clear();
            }
        }

        else if (type == 55) {

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            cTnAttribs1.put("fill", "hold");

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            List<String> paramNames = new ArrayList<String>();
            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            paramNames.add("ppt_w");
            tav.put(0.0f, "#ppt_w*0.70");
            tav.put(1.0f, "#ppt_w");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            paramNames.add("ppt_h");
            tav.put(0.0f, "#ppt_h");
            tav.put(1.0f, "#ppt_h");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps);
        }

        else if (type == 56) {
            // Preset 56 flips by changing width by minus twice the width with autoRev, moves x by
            // half the width and y from half a height above to the shape's y, then rotates by 360.
            // The tav maps stay empty, so the values are carried only by the by, from and to
            // attributes on p:anim.
            boolean isAbs = false;
            float duration = animDetail.getDuration();

            animDetail = setDelayDuration(animDetail, -1.0f, 0.001f);

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            animDetail = setDelayDuration(animDetail, -1.0f, duration);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            cTnAttribs.put("fill", "hold");

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            List<String> paramNames = new ArrayList<String>();
            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            paramNames.add("ppt_w");
            animAttribs.put("by", "(-#ppt_w*2)");
            cBhvrAttribs.put("rctx", "PPT");
            cTnAttribs.put("autoRev", "1");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);

            cBhvrAttribs.clear();
            paramNames.clear();

            animAttribs.put("by", "(#ppt_w*0.50)");

            cTnAttribs.put(decelVar, "50000");
            paramNames.add("ppt_x");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);

            animAttribs.clear();
            paramNames.clear();

            animAttribs.put("from", "(-#ppt_h/2)");
            animAttribs.put("to", "(#ppt_y)");
            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            cTnAttribs.clear();
            cTnAttribs.put("fill", "hold");
            paramNames.add("ppt_y");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);

            paramNames.clear();

            addAnimRotateBy(doc, childTnLstNode, animDetail, 360, true, true, animProps);
        }

        else {
            // Preset 38 is the only id that reaches this branch and is supported; every other id
            // is logged and thrown.
            if (type != 38) {
                logger.log(Level.INFO, "The entry anim type is not supported {0}", String.valueOf(type));
                throw new Exception("Entry Animation not supported");
            }

            addEntryDrop(doc, childTnLstNode, animDetail, animProps);
        }
    }

  private void addEntryDrop(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail,
          Map<String, Integer> animProps) {
    // Builds the drop entry from timed pieces. Example: for 1 s, it rotates 0 to -45 over 455 ms,
    // swings -45 to 45 to 0 from 455 ms, falls from one slide height above over the first 455 ms,
    // bounces up at 455 ms for 156 ms with autoRev, and settles from 864 ms for 136 ms.
    boolean isAbs = false;
    
    float duration = animDetail.getDuration();
    animDetail = setDelayDuration(animDetail, -1.0f, 0.001f);
    setShapeVisible(doc, childTnLstNode, animDetail, animProps);
    animDetail = setDelayDuration(animDetail, -1.0f, duration);
    
    Map<String, String> cBhvrAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    Map<String, String> animAttribs = new HashMap<String, String>();
    List<String> paramNames = new ArrayList<String>();
    
    cTnAttribs.put("fill", "hold");
    animDetail = setDelayDuration(animDetail, -1.0f, 0.455f*duration);
    addShapeRotation(doc, childTnLstNode, animDetail, -45, cTnAttribs, animProps);
    
    animDetail = setDelayDuration(animDetail, 0.455f*duration, 0.455f*duration);
    
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    
    
    Map<Float, String> tav = new LinkedHashMap<Float, String>();
    tav.put(0f, "-45");
    // The middle keyframe at 0.69 is written as tm 69000, so the swing passes 45 degrees at 69% of
    // its time.
    tav.put(0.69f, "45");
    tav.put(1f, "0");
    addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs, animProps);
    
    animDetail = setDelayDuration(animDetail, 0.0f, 0.455f*duration);
    tav.clear();
    
    paramNames.add("ppt_y");
    tav.put(0.0f, "#ppt_y-1");
    tav.put(1.0f, "#ppt_y-(0.354*#ppt_w-0.172*#ppt_h)");
    
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
    paramNames.clear();
    tav.clear();
    
    cTnAttribs.put(decelVar, "50000");
    cTnAttribs.put("autoRev","1");
    animDetail = setDelayDuration(animDetail, 0.455f*duration, 0.156f*duration);
    paramNames.add("ppt_y");
    tav.put(0.0f, "#ppt_y-(0.354*#ppt_w-0.172*#ppt_h)");
    tav.put(1.0f, "#ppt_y-(0.354*#ppt_w-0.172*#ppt_h)-#ppt_h/2");
    
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
    paramNames.clear();
    tav.clear();
    cTnAttribs.clear();
    
    cTnAttribs.put("fill", "hold");
    animDetail = setDelayDuration(animDetail, 0.864f*duration, 0.136f*duration);
    paramNames.add("ppt_y");
    tav.put(0.0f, "#ppt_y-(0.354*#ppt_w-0.172*#ppt_h)");
    tav.put(1.0f, "#ppt_y");
    
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
    paramNames.clear();
    tav.clear();
    cTnAttribs.clear();
  }
  
  /**
   * Returns a copy of the detail with the given delay and duration set. A value of -1 or less
   * leaves that field as it is, so setDelayDuration(d, -1, 0.5f) changes only the duration.
   */
  private AnimationDetailProtos.AnimationDetail setDelayDuration(AnimationDetailProtos.AnimationDetail animDetail, float delay,
          float duration) {
    AnimationDetailProtos.AnimationDetail.Builder temp = animDetail.toBuilder();
    if (delay > -1) {
      temp.setDelay(delay);
    }
    if (duration > -1) {
      temp.setDuration(duration);
    }
    return temp.build();
  }
  
  /**
   * Strips every '#', so "#ppt_x+0.1" becomes "ppt_x+0.1".
   */
  private String removeHash(String val) {
    return val.replaceAll("#", "");
  }
  
  // Delay in milliseconds, one millisecond before the effect ends
  private String getHideDelayString(AnimationDetailProtos.AnimationDetail animDetail) {
    // Example: a 2 s duration gives "1999". The delay is not added, so the value is measured from
    // the start of the set's own parent. A zero duration gives "-1".
    return String.valueOf(Math.round(animDetail.getDuration() * 1000 - 1));
  }
 
  private void addExitDisplayAnimTimeNodeElements(Document doc,
      Node childTnLstNode, int type, int subType,
      AnimationDataProtos.AnimationData animData, Map<String, Integer> animProps)
      throws Exception {

    // Writes the child elements for an exit preset. Most branches play the effect with transition
    // "out" and then hide the shape one millisecond before the last piece's duration ends. Longer
    // exits go to dedicated helpers. Presets with no branch throw, so addAnimationData drops the
    // group.
    AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();
    Map<String, String> animAttribs;
    Map<String, String> cBhvrAttribs;
    Map<String, String> cTnAttribs;
    List<String> paramNames;

    Map<Float, String> tav;
    
    Map<String, Map<Float, String>> paramMap;
    
    if (type == 1) {
      setShapeVisible(doc, childTnLstNode, false, "0", animProps);
    } else if (type == 2) {
      List<String> paramValues = PPTXConstants.animParamValuesMap.get(subType);
      cBhvrAttribs = new HashMap<String, String>();
      cBhvrAttribs.put("additive", "base");
      cTnAttribs = new HashMap<String, String>();
      // The entry values are used in reverse order, from end to start, and without '#', so the
      // shape leaves along the path by which the matching entry brings it in.
      setAnimWithTav(doc, childTnLstNode, "ppt_x", removeHash(paramValues.get(1)),
          removeHash(paramValues.get(0)), animDetail, cBhvrAttribs, cTnAttribs, animProps);
      setAnimWithTav(doc, childTnLstNode, "ppt_y", removeHash(paramValues.get(3)),
          removeHash(paramValues.get(2)), animDetail, cBhvrAttribs, cTnAttribs, animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 3) {
      String subTypeStr = PPTXAnimationConstants.exitAxisMap.get(subType);
      addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 4) {
      String subTypeStr = PPTXAnimationConstants.exitTransDirMap.get(subType);
      addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 5) {
      String subTypeStr = PPTXAnimationConstants.exitAxisMap.get(subType + 10);
      addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 6) {
      String subTypeStr = PPTXAnimationConstants.exitTransDirMap.get(subType);
      addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 8) {
      String subTypeStr = PPTXAnimationConstants.exitTransDirMap.get(subType);
      addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 9) {
      addAnimEffect(doc, childTnLstNode, type, "", animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 10) {
      addAnimEffect(doc, childTnLstNode, type, "", animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, "0", animProps);
    } else if (type == 11) {
      setShapeVisible(doc, childTnLstNode, false, "0", animProps);
    } else if (type == 12) {
      cBhvrAttribs = new HashMap<String, String>();
      cTnAttribs = new HashMap<String, String>();

      animAttribs = new HashMap<String, String>();
      paramNames = new ArrayList<String>();

      animAttribs.put("calcmode", "lin");
      animAttribs.put("valueType", "num");
      cBhvrAttribs.put("additive", "base");
      
      // Each parameter of the preset-12 exit map gets its own p:anim. A preset-22 effect with the
      // exit direction string then follows, and finally the hide.
      Map<Integer, Map<String, Map<Float, String>>> subTypeMap = PPTXConstants.exitSubTypeAnimParamValuesMap.get(type);
      paramMap = subTypeMap.get(subType);
      
      for(String paramName : paramMap.keySet()) {
        tav = paramMap.get(paramName);
        paramNames.add(paramName);
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
        paramNames.clear();
      }
      
      String subTypeStr = PPTXAnimationConstants.exitDirMap.get(subType);
      addAnimEffect(doc, childTnLstNode, 22, subTypeStr, animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 13) {
      String subTypeStr = PPTXAnimationConstants.exitTransDirMap.get(subType);
      addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 14) {
      String subTypeStr = PPTXAnimationConstants.exitAxisMap.get(subType);
      addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 15) {
      addExitSpiral(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 16) {
      String subTypeStr = PPTXAnimationConstants.splitSubTypeMap.get(subType);
      addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 18) {
      String subTypeStr = PPTXAnimationConstants.exitDirMap.get(subType);
      addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 19) {
      cBhvrAttribs = new HashMap<String, String>();
      cTnAttribs = new HashMap<String, String>();

      animAttribs = new HashMap<String, String>();
      paramNames = new ArrayList<String>();

      animAttribs.put("calcmode", "lin");
      animAttribs.put("valueType", "num");
      
      Map<Integer, Map<String, Map<Float, String>>> subTypeMap = PPTXConstants.exitSubTypeAnimParamValuesMap.get(type);
      paramMap = subTypeMap.get(subType);
      
      // The list is cleared after every parameter, so each p:anim names exactly one attribute.
      for(String paramName : paramMap.keySet()) {
        tav = paramMap.get(paramName);
        paramNames.add(paramName);
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
        paramNames.clear();
      }
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 20) {
      addAnimEffect(doc, childTnLstNode, type, "", animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 21) {
      String subTypeStr = "(" + subType + ")";
      addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 22) {
      String subTypeStr = PPTXAnimationConstants.exitDirMap.get(subType);
      addAnimEffect(doc, childTnLstNode, type, subTypeStr, animDetail, "out", animProps);
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 23) {
      paramNames = new ArrayList<String>();
      cBhvrAttribs = new HashMap<String, String>();
      cTnAttribs = new HashMap<String, String>();

      animAttribs = new HashMap<String, String>();

      animAttribs.put("calcmode", "lin");
      animAttribs.put("valueType", "num");
      
      Map<Integer, Map<String, Map<Float, String>>> subTypeMap = PPTXConstants.exitSubTypeAnimParamValuesMap.get(type);
      paramMap = subTypeMap.get(subType);
      
      for(String paramName : paramMap.keySet()) {
        tav = paramMap.get(paramName);
        paramNames.add(paramName);
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
        paramNames.clear();
      }
      setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    } else if (type == 24) {
      setShapeVisible(doc, childTnLstNode, false, "0", animProps);
    } else if (type == 30) {
      addExitFloat(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 31) {
      addExitGrowShrinkTurn(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 35) {
      addExitPinWheel(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 37) {
      addExitRiseUpSinkDown(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 41) {
      addExitWhip(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 42) {
      addExitFloatUp(doc, childTnLstNode, animDetail, animProps, type);
    } else if (type == 43) {
      addExitCenterRevolve(doc, childTnLstNode, animDetail, animProps, type);
    } else if (type == 47) {
      addExitFloatDown(doc, childTnLstNode, animDetail, animProps, type);
    } else if (type == 49) {
      addExitSpinner(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 25) {
      addExitBoomerang(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 26) {
      addExitBounce(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 28) {
      addExitCredits(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 52) {
      addExitCurveUpDown(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 45) {
      addExitFadedSwivel(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 53) {
      addExitFadedZoom(doc, childTnLstNode, animDetail, animProps, subType);
    } else if (type == 55) {
      addExitExpandOrContract(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 56) {
      addExitFlip(doc, childTnLstNode, animDetail, animProps);
    } else if (type == 38) {
      addExitDrop(doc, childTnLstNode, animDetail, animProps);
    }else {
      logger.log(Level.INFO, "The exit animation export is not supported {0}", new String[]{String.valueOf(type)});
      throw new Exception("Exit animation not supported");
    }
    
  }
 
 
 /**
  * The spiral exit shrinks width and height to 0 and moves x and y through 21 keyframes each, at
  * 5% steps, then hides the shape. All pieces use the full duration and the default cTn
  * attributes.
  */
 private void addExitSpiral(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail,
         Map<String, Integer> animProps) {
   Map<String, String> cBhvrAttribs = new HashMap<String, String>(); 
   Map<String, String> cTnAttribs = new HashMap<String, String>();
   
   Map<String, String> animAttribs = new HashMap<String, String>();
   animAttribs.put("calcmode", "lin");
   animAttribs.put("valueType", "num");
   List<String> paramNames = new ArrayList<String>();
   
   Map<Float, String> tav = new LinkedHashMap<Float, String>();
   paramNames.add("ppt_w");
   tav.put(0f, "ppt_w");
   tav.put(1f, "0");
   addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
   cBhvrAttribs.clear();
   cTnAttribs.clear();
   paramNames.clear();
   tav.clear();
   
   paramNames.add("ppt_h");
   tav.put(0f, "ppt_h");
   tav.put(1f, "0");
   addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
   cBhvrAttribs.clear();
   cTnAttribs.clear();
   paramNames.clear();
   tav.clear();
   
   paramNames.add("ppt_x");
   tav.put(0f, "ppt_x");
   tav.put(0.05f, "ppt_x+-0.0500*(ppt_x*0.9511+(1-ppt_y)*0.3090)");
   tav.put(0.10f, "ppt_x+-0.1000*(ppt_x*0.8090+(1-ppt_y)*0.5878)");
   tav.put(0.15f, "ppt_x+-0.1500*(ppt_x*0.5878+(1-ppt_y)*0.8090)");
   tav.put(0.20f, "ppt_x+-0.2000*(ppt_x*0.3090+(1-ppt_y)*0.9511)");
   tav.put(0.25f, "ppt_x+-0.2500*(ppt_x*-0.0000+(1-ppt_y)*1.0000)");
   tav.put(0.30f, "ppt_x+-0.3000*(ppt_x*-0.3090+(1-ppt_y)*0.9511)");
   tav.put(0.35f, "ppt_x+-0.3500*(ppt_x*-0.5878+(1-ppt_y)*0.8090)");
   tav.put(0.40f, "ppt_x+-0.4000*(ppt_x*-0.8090+(1-ppt_y)*0.5878)");
   tav.put(0.45f, "ppt_x+-0.4500*(ppt_x*-0.9511+(1-ppt_y)*0.3090)");
   tav.put(0.50f, "ppt_x+-0.5000*(ppt_x*-1.0000+(1-ppt_y)*-0.0000)");
   tav.put(0.55f, "ppt_x+-0.5500*(ppt_x*-0.9511+(1-ppt_y)*-0.3090)");
   tav.put(0.60f, "ppt_x+-0.6000*(ppt_x*-0.8090+(1-ppt_y)*-0.5878)");
   tav.put(0.65f, "ppt_x+-0.6500*(ppt_x*-0.5878+(1-ppt_y)*-0.8090)");
   tav.put(0.70f, "ppt_x+-0.7000*(ppt_x*-0.3090+(1-ppt_y)*-0.9511)");
   tav.put(0.75f, "ppt_x+-0.7500*(ppt_x*0.0000+(1-ppt_y)*-1.0000)");
   tav.put(0.80f, "ppt_x+-0.8000*(ppt_x*0.3090+(1-ppt_y)*-0.9511)");
   tav.put(0.85f, "ppt_x+-0.8500*(ppt_x*0.5878+(1-ppt_y)*-0.8090)");
   tav.put(0.90f, "ppt_x+-0.9000*(ppt_x*0.8090+(1-ppt_y)*-0.5878)");
   tav.put(0.95f, "ppt_x+-0.9500*(ppt_x*0.9511+(1-ppt_y)*-0.3090)");
   tav.put(1f, "ppt_x+-1.0000*(ppt_x*1.0000+(1-ppt_y)*0.0000)");
   addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
   cBhvrAttribs.clear();
   cTnAttribs.clear();
   paramNames.clear();
   tav.clear();
   
   paramNames.add("ppt_y");
   tav.put(0f, "ppt_y");
   tav.put(0.05f, "ppt_y+-0.0500*(ppt_x*0.3090-(1-ppt_y)*0.9511)");
   tav.put(0.10f, "ppt_y+-0.1000*(ppt_x*0.5878-(1-ppt_y)*0.8090)");
   tav.put(0.15f, "ppt_y+-0.1500*(ppt_x*0.8090-(1-ppt_y)*0.5878)");
   tav.put(0.20f, "ppt_y+-0.2000*(ppt_x*0.9511-(1-ppt_y)*0.3090)");
   tav.put(0.25f, "ppt_y+-0.2500*(ppt_x*1.0000-(1-ppt_y)*-0.0000)");
   tav.put(0.30f, "ppt_y+-0.3000*(ppt_x*0.9511-(1-ppt_y)*-0.3090)");
   tav.put(0.35f, "ppt_y+-0.3500*(ppt_x*0.8090-(1-ppt_y)*-0.5878)");
   tav.put(0.40f, "ppt_y+-0.4000*(ppt_x*0.5878-(1-ppt_y)*-0.8090)");
   tav.put(0.45f, "ppt_y+-0.4500*(ppt_x*0.3090-(1-ppt_y)*-0.9511)");
   tav.put(0.50f, "ppt_y+-0.5000*(ppt_x*-0.0000-(1-ppt_y)*-1.0000)");
   tav.put(0.55f, "ppt_y+-0.5500*(ppt_x*-0.3090-(1-ppt_y)*-0.9511)");
   tav.put(0.60f, "ppt_y+-0.6000*(ppt_x*-0.5878-(1-ppt_y)*-0.8090)");
   tav.put(0.65f, "ppt_y+-0.6500*(ppt_x*-0.8090-(1-ppt_y)*-0.5878)");
   tav.put(0.70f, "ppt_y+-0.7000*(ppt_x*-0.9511-(1-ppt_y)*-0.3090)");
   tav.put(0.75f, "ppt_y+-0.7500*(ppt_x*-1.0000-(1-ppt_y)*0.0000)");
   tav.put(0.80f, "ppt_y+-0.8000*(ppt_x*-0.9511-(1-ppt_y)*0.3090)");
   tav.put(0.85f, "ppt_y+-0.8500*(ppt_x*-0.8090-(1-ppt_y)*0.5878)");
   tav.put(0.90f, "ppt_y+-0.9000*(ppt_x*-0.5878-(1-ppt_y)*0.8090)");
   tav.put(0.95f, "ppt_y+-0.9500*(ppt_x*-0.3090-(1-ppt_y)*0.9511)");
   tav.put(1f, "ppt_y+-1.0000*(ppt_x*0.0000-(1-ppt_y)*1.0000)");
   addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
   cBhvrAttribs.clear();
   cTnAttribs.clear();
   paramNames.clear();
   tav.clear();
   
   setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
 }

  /**
   * Adds the "Float" exit animation: a rotation, a short backward drift and
   * then a fly-off, followed by hiding the shape.
   */
  private void addExitFloat(Document doc, Node childTnLstNode,
                            AnimationDetail animDetail, Map<String, Integer> animProps) {
    // Example: for 2 s, the fade-out and the rotation from 0 to -90 start at 500 ms, the small
    // drift runs from 0 to 500 ms with decel, and the fly-off starts at 500 ms and lasts 2000 ms
    // with accel. The hide is at 1999 ms, measured from the duration alone.
    float duration = animDetail.getDuration();
    AnimationDetail.Builder temp = animDetail.toBuilder();
    temp.setDelay(0.25f * duration);
    animDetail = temp.build();
    Map<String, String> cBhvrAttribs = new HashMap<String, String>();
    Map<String, String> animAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    List<String> paramNames = new ArrayList<String>();
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    cTnAttribs.put(accelVar, "100000");
    addAnimEffect(doc, childTnLstNode, 10, "",
        animDetail, "out", animProps, cBhvrAttribs, cTnAttribs);
    cBhvrAttribs.clear();
    Map<Float, String> tav = new LinkedHashMap<Float, String>();
    tav.put(0f, "0");
    tav.put(1.0f, "-90");
    addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs,
        animProps);
    cTnAttribs.clear();
    tav.clear();
    // The builder steps are repeated with the same values, so the detail ends up with delay 0 and
    // a quarter of the duration.
    temp = animDetail.toBuilder();
    temp.setDelay(0); 
    temp.setDuration(0.25f * duration);
    animDetail = temp.build();
    temp = animDetail.toBuilder();
    temp.setDelay(0); 
    temp.setDuration(0.25f * duration);
    animDetail = temp.build();
    cTnAttribs.put(decelVar, "100000");
    paramNames.add("ppt_x");
    tav.put(0f, "#ppt_x");
    tav.put(1.0f, "#ppt_x-0.05");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    paramNames.clear();
    tav.clear();
    paramNames.add("ppt_y");
    tav.put(0f, "#ppt_y");
    tav.put(1.0f, "#ppt_y+0.1");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);

    paramNames.clear();
    tav.clear();
    cTnAttribs.clear();
    temp = animDetail.toBuilder();
    temp.setDelay(0.25f * duration); 
    temp.setDuration(duration);
    animDetail = temp.build();

    temp = animDetail.toBuilder();
    temp.setDuration(duration);
    animDetail = temp.build();
    cTnAttribs.put(accelVar, "100000");
    paramNames.add("ppt_x");
    tav.put(0f, "#ppt_x");
    tav.put(1.0f, "ppt_x+0.4+0.05");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    paramNames.clear();
    tav.clear();
    paramNames.add("ppt_y");
    tav.put(0f, "#ppt_y");
    tav.put(1.0f, "ppt_y-0.4-0.1");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    paramNames.clear();
    tav.clear();
    cTnAttribs.clear();
    setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail),
        animProps);
  }

  /**
   * Adds the "Grow and Turn" style exit animation: the shape shrinks to zero
   * size while rotating, then gets hidden.
   */
  private void addExitGrowShrinkTurn(Document doc, Node childTnLstNode,
                                     AnimationDetail animDetail, Map<String, Integer> animProps) {
    Map<String, String> cBhvrAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    Map<String, String> animAttribs = new HashMap<String, String>();
    List<String> paramNames = new ArrayList<String>();
    // Width and height shrink to 0 and the rotation runs from 90 to 0 over the full duration. The
    // fade-out and the hide follow.
    cTnAttribs.put("fill", "hold");
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    Map<Float, String> tav = new LinkedHashMap<Float, String>();
    paramNames.add("ppt_w");
    tav.put(0f, "#ppt_w");
    tav.put(1.0f, "0");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    paramNames.add("ppt_h");
    tav.put(0f, "#ppt_h");
    tav.put(1.0f, "0");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    tav.put(0f, "90");
    tav.put(1.0f, "0");
    addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs,
        animProps);

    cTnAttribs.clear();
    tav.clear();
    addAnimEffect(doc, childTnLstNode, 10, "",
        animDetail, "out", animProps);
    setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail),
        animProps);
  }

  /**
   * This method helps in adding an exit animation on a slide which is named
   * as "Pin Wheel" in PowerPoint, to the document (doc) received.
   *
   * @param doc document to be modified
   * @param childTnLstNode parent node to which the animation nodes need to be added
   * @param animDetail {@link AnimationDetail} which contains the runtime animation details
   * @param animProps containing information on list of animations
   */
  private void addExitPinWheel(Document doc, Node childTnLstNode,
                               AnimationDetail animDetail, Map<String, Integer> animProps) {
    // The fade-out, the rotation from 0 to 720 and the shrinking height and width all share the
    // full duration, and then the shape is hidden.
    addAnimEffect(doc, childTnLstNode, 10, "",
        animDetail, "out", animProps);
    Map<String, String> cBhvrAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    Map<String, String> animAttribs = new HashMap<String, String>();
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    List<String> paramNames = new ArrayList<String>();
    Map<Float, String> tav = new LinkedHashMap<Float, String>();
    tav.put(0f, "0");
    tav.put(1.0f, "720");
    cTnAttribs.clear();
    addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs,
        animProps);
    tav.clear();
    paramNames.add("ppt_h");
    tav.put(0f, "ppt_h");
    tav.put(1.0f, "0");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, animProps);
    cBhvrAttribs.clear();
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    paramNames.add("ppt_w");
    tav.put(0f, "ppt_w");
    tav.put(1.0f, "0");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, animProps);
    cBhvrAttribs.clear();
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail),
        animProps);
  }

  /**
   * This method helps in adding an exit animation on a slide which is named
   * as "Rise Up" in the PowerPoint file to the document received.
   *
   * @param doc document to be modified
   * @param childTnLstNode parent node of the <cBhv> node
   * @param animDetail runtime animation element
   * @param animProps containing information on list of animations
   */
  private void addExitRiseUpSinkDown(Document doc, Node childTnLstNode,
                                     AnimationDetail animDetail, Map<String, Integer> animProps) {
    addAnimEffect(doc, childTnLstNode, 10, "",
        animDetail, "out", animProps);
    // The shape first dips by 0.03 over the first 10% with decel, then falls by one slide height
    // over the remaining 90% with accel. Example: for 1 s, the fall starts at 100 ms and lasts 900
    // ms, and the hide is at 899 ms.
    float duration = animDetail.getDuration();
    Map<String, String> cBhvrAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    Map<String, String> animAttribs = new HashMap<String, String>();
    List<String> paramNames = new ArrayList<String>();
    cTnAttribs.put("fill", "hold");
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    Map<Float, String> tav = new LinkedHashMap<Float, String>();
    paramNames.add("ppt_x");
    tav.put(0f, "ppt_x");
    tav.put(1.0f, "ppt_x");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    AnimationDetail.Builder temp = animDetail.toBuilder();
    temp.setDuration(duration * 0.1f);
    animDetail = temp.build();
    cTnAttribs.put("fill", "hold");
    cTnAttribs.put(decelVar, "100000");
    paramNames.add("ppt_y");
    tav.put(0f, "ppt_y");
    tav.put(1.0f, "ppt_y-.03");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    temp = animDetail.toBuilder();
    temp.setDelay(duration * 0.1f);
    temp.setDuration(duration * 0.9f);
    animDetail = temp.build();
    cTnAttribs.put("fill", "hold");
    cTnAttribs.put(accelVar, "100000");
    paramNames.add("ppt_y");
    tav.put(0f, "ppt_y");
    tav.put(1.0f, "ppt_y+1");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail),
        animProps);
  }

  /**
   * This method helps in adding an exit animation on a slide which is named
   * as "Whip" in the PowerPoint file to the document received.
   *
   * @param doc document to be modified
   * @param childTnLstNode parent node of the <cBhv> node
   * @param animDetail runtime animation element
   * @param animProps containing information on list of animations
   */
  private void addExitWhip(Document doc, Node childTnLstNode,
                           AnimationDetail animDetail, Map<String, Integer> animProps) {
    // x bulges out and back, y holds, and width and height first grow slightly and then shrink to
    // a tenth. The fade-out and the hide follow, all over the full duration.
    float duration = animDetail.getDuration();
    boolean isAbs = false;
    Map<String, String> cBhvrAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    Map<String, String> animAttribs = new HashMap<String, String>();
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    List<String> paramNames = new ArrayList<String>();
    Map<Float, String> tav = new LinkedHashMap<Float, String>();
    paramNames.add("ppt_x");
    tav.put(0f, "ppt_x");
    tav.put(0.5f, "ppt_x+.1");
    tav.put(1f, "ppt_x");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, animProps);
    cBhvrAttribs.clear();
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    paramNames.add("ppt_y");
    tav.put(0f, "ppt_y");
    tav.put(1.0f, "ppt_y");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, animProps);
    cBhvrAttribs.clear();
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    paramNames.add("ppt_h");
    tav.put(0f, "ppt_h");
    tav.put(0.5f, "ppt_h+.01");
    tav.put(1f, "ppt_h/10");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, animProps);
    cBhvrAttribs.clear();
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    paramNames.add("ppt_w");
    tav.put(0f, "ppt_w");
    tav.put(0.5f, "ppt_w+.01");
    tav.put(1f, "ppt_w/10");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, animProps);
    cBhvrAttribs.clear();
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    cTnAttribs.put("tmFilter", "0,0; .5, 0; 1, 1");
    addAnimEffect(doc, childTnLstNode, 10, "",
        animDetail, "out", animProps);
    setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail),
        animProps);
  }

  /**
   * This method helps in adding an exit animation on a slide which is named
   * appropriately as "Float Up", in the PowerPoint file.
   *
   * @param doc document to be modified
   * @param childTnLstNode parent node of the <cBhv> node
   * @param animDetail runtime animation element
   * @param animProps containing information on list of animations
   */
  private void addExitFloatUp(Document doc, Node childTnLstNode,
                              AnimationDetail animDetail, Map<String, Integer> animProps, int type) {
    // Uses the float-up preset values reversed and without '#', so the shape moves back from its
    // entry end point to its entry start point while fading out.
    addAnimEffect(doc, childTnLstNode, 10, "",
        animDetail, "out", animProps);
    List<String> paramValues = PPTXConstants.typeAnimParamValuesMap.get(type);
    Map<String, String> cBhvrAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    Map<String, String> animAttribs = new HashMap<String, String>();
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    List<String> paramNames = new ArrayList<String>();
    Map<Float, String> tav = new LinkedHashMap<Float, String>();
    paramNames.add("ppt_x");
    tav.put(new Float(0), removeHash(paramValues.get(1)));
    tav.put(new Float(1), removeHash(paramValues.get(0)));
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, animProps);
    cBhvrAttribs.clear();
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    paramNames.add("ppt_y");
    tav.put(new Float(0), removeHash(paramValues.get(3)));
    tav.put(new Float(1), removeHash(paramValues.get(2)));
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, animProps);
    cBhvrAttribs.clear();
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();

    setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail),
        animProps);
  }

  /**
   * This method helps in adding an exit animation on a slide which is named
   * as "Center Revolve" in the PowerPoint file to the document received.
   *
   * @param doc document to be modified
   * @param childTnLstNode parent node of the <cBhv> node
   * @param animDetail runtime animation element
   * @param animProps containing information on list of animations
   */
  private void addExitCenterRevolve(Document doc, Node childTnLstNode,
                                    AnimationDetail animDetail, Map<String, Integer> animProps, int type) {
    // Example: for 3 s, x and y arc over the first 3000 ms, then x and y hold for 2000 ms starting
    // at 3000 ms. The fade-out starts at 4500 ms and lasts 500 ms, and the hide delay is 499 ms
    // because it uses only that last duration.
    Map<String, String> animAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    List<String> paramValues = PPTXConstants.animParamValuesMap.get(type);
    List<String> paramNames = new ArrayList<String>();
    paramNames.add("ppt_x");
    Map<Float, String> tav = new LinkedHashMap<Float, String>();
    tav.put(new Float(0), "ppt_x");
    tav.put(new Float(0.05), "ppt_x+0.0242");
    tav.put(new Float(0.10), "ppt_x+0.0479");
    tav.put(new Float(0.15), "ppt_x+0.0704");
    tav.put(new Float(0.20), "ppt_x+0.0911");
    tav.put(new Float(0.25), "ppt_x+0.1096");
    tav.put(new Float(0.30), "ppt_x+0.1254");
    tav.put(new Float(0.35), "ppt_x+0.1381");
    tav.put(new Float(0.40), "ppt_x+0.1474");
    tav.put(new Float(0.45), "ppt_x+0.1531");
    tav.put(new Float(0.50), "ppt_x+0.155");
    tav.put(new Float(0.55), "ppt_x+0.1531");
    tav.put(new Float(0.60), "ppt_x+0.1474");
    tav.put(new Float(0.65), "ppt_x+0.1381");
    tav.put(new Float(0.70), "ppt_x+0.1254");
    tav.put(new Float(0.75), "ppt_x+0.1096");
    tav.put(new Float(0.80), "ppt_x+0.0911");
    tav.put(new Float(0.85), "ppt_x+0.0704");
    tav.put(new Float(0.90), "ppt_x+0.0479");
    tav.put(new Float(0.95), "ppt_x+0.0242");
    tav.put(new Float(1), "ppt_x+0.0242");
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    cTnAttribs.put(decelVar, "50000");
    // The decel attribute is passed in the cTn map, and the same map, with the id added by
    // addCommonBehavior, is reused for the y arc below.
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        null, cTnAttribs, animProps);

    float duration = animDetail.getDuration();
    AnimationDetail.Builder temp = animDetail.toBuilder();
    temp.setDuration(2.0f * duration / 3); 
    temp.setDelay(duration); 
    animDetail = temp.build();
    paramNames = new ArrayList<String>();
    paramNames.add("ppt_x");
    tav = new LinkedHashMap<Float, String>();
    tav.put(new Float(0), "ppt_x");
    tav.put(new Float(1), "ppt_x");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        null, animProps);

    paramNames = new ArrayList<String>();
    paramNames.add("ppt_y");
    temp = animDetail.toBuilder();
    temp.setDuration(duration); 
    temp.setDelay(0);
    animDetail = temp.build();
    tav = new LinkedHashMap<Float, String>();
    tav.put(new Float(0), "ppt_y");
    tav.put(new Float(0.05), "ppt_y+0.0019");
    tav.put(new Float(0.10), "ppt_y+0.0076");
    tav.put(new Float(0.15), "ppt_y+0.0169");
    tav.put(new Float(0.20), "ppt_y+0.0296");
    tav.put(new Float(0.25), "ppt_y+0.0454");
    tav.put(new Float(0.30), "ppt_y+0.0639");
    tav.put(new Float(0.35), "ppt_y+0.0846");
    tav.put(new Float(0.40), "ppt_y+0.1071");
    tav.put(new Float(0.45), "ppt_y+0.1307");
    tav.put(new Float(0.50), "ppt_y+0.155");
    tav.put(new Float(0.55), "ppt_y+0.1792");
    tav.put(new Float(0.60), "ppt_y+0.2029");
    tav.put(new Float(0.65), "ppt_y+0.2253");
    tav.put(new Float(0.70), "ppt_y+0.2461");
    tav.put(new Float(0.75), "ppt_y+0.2646");
    tav.put(new Float(0.80), "ppt_y+0.2804");
    tav.put(new Float(0.85), "ppt_y+0.2931");
    tav.put(new Float(0.90), "ppt_y+0.3024");
    tav.put(new Float(0.95), "ppt_y+0.308");
    tav.put(new Float(1), "ppt_y+0.31");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        null, cTnAttribs, animProps);

    paramNames = new ArrayList<String>();
    paramNames.add("ppt_y");
    temp = animDetail.toBuilder();
    temp.setDuration(2.0f * duration / 3); 
    temp.setDelay(duration); 
    animDetail = temp.build();
    tav = new LinkedHashMap<Float, String>();
    tav.put(new Float(0), "ppt_y");
    tav.put(new Float(1), "ppt_y");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        null, animProps);

    temp = animDetail.toBuilder();
    temp.setDuration(duration / 6); 
    temp.setDelay(duration * 1.5f);
    animDetail = temp.build();
    addAnimEffect(doc, childTnLstNode, 10, "",
        animDetail, "out", animProps);
    setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail),
        animProps);
  }

  /**
   * This method helps in adding an exit animation on a slide which is named
   * appropriately as "Float Down", in the PowerPoint file.
   *
   * @param doc document to be modified
   * @param childTnLstNode parent node of the <cBhv> node
   * @param animDetail runtime animation element
   * @param animProps containing information on list of animations
   */
  private void addExitFloatDown(Document doc, Node childTnLstNode,
                                AnimationDetail animDetail, Map<String, Integer> animProps, int type) {
    // Same scheme as addExitFloatUp with the float-down preset values, so the shape returns from
    // the entry end point to its start point.
    Map<String, String> cBhvrAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    Map<String, String> animAttribs = new HashMap<String, String>();
    addAnimEffect(doc, childTnLstNode, 10, "",
        animDetail, "out", animProps);
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    List<String> paramValues = PPTXConstants.typeAnimParamValuesMap.get(type);
    List<String> paramNames = new ArrayList<String>();
    Map<Float, String> tav = new LinkedHashMap<Float, String>();
    paramNames.add("ppt_x");
    tav.put(new Float(0), removeHash(paramValues.get(1)));
    tav.put(new Float(1), removeHash(paramValues.get(0)));
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, animProps);
    cBhvrAttribs.clear();
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    paramNames.add("ppt_y");
    tav.put(new Float(0), removeHash(paramValues.get(3)));
    tav.put(new Float(1), removeHash(paramValues.get(2)));
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, animProps);
    cBhvrAttribs.clear();
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();

    setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail),
        animProps);
  }

  /**
   * This method helps in adding an exit animation on a slide which is named as
   * "Spin" in PowerPoint, to the document (doc) received.
   *
   * @param doc document to be modified
   * @param childTnLstNode parent node of the <cBhv> node
   * @param animDetail runtime animation element
   * @param animProps containing information on list of animations
   */
  private void addExitSpinner(Document doc, Node childTnLstNode,
                              AnimationDetail animDetail, Map<String, Integer> animProps) {
    Map<String, String> cBhvrAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    Map<String, String> animAttribs = new HashMap<String, String>();
    List<String> paramNames = new ArrayList<String>();
    Map<Float, String> tav = new LinkedHashMap<Float, String>();

    // Width and height shrink to 0 and the shape rotates from 0 to 360 over the full duration,
    // fading out before it is hidden.
    cTnAttribs.put("fill", "hold");
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    paramNames.add("ppt_w");
    tav.put(new Float(0), "#ppt_w");
    tav.put(new Float(1), "0");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    paramNames.add("ppt_h");
    // Keys are inserted with 0 before 1, and LinkedHashMap keeps that insertion order.
    tav.put(new Float(0), "#ppt_h");
    tav.put(new Float(1), "0");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();

    tav.put(new Float(0), "0");
    tav.put(new Float(1), "360");
    addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs,
        animProps);
    cTnAttribs.clear();
    tav.clear();
    addAnimEffect(doc, childTnLstNode, 10, "",
        animDetail, "out", animProps);
    setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail),
        animProps);
  }

    private void addExitBoomerang(Document doc, Node childTnLstNode,
                                    AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps) {
        // Example: for 2 s, y moves down 0.1 in the first 1000 ms and up 0.1 in the next 1000 ms,
        // while x moves 0.4 to the right. Width shrinks to 5% over the first second, then grows
        // again, and the last pieces rotate to -90.
        float duration = animDetail.getDuration();
        addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "out", animProps);
        // dur 0.5, move down .1
        Map<String, String> cBhvrAttribs = new HashMap<>();
        Map<String, String> cTnAttribs = new HashMap<>();
        Map<String, String> animAttribs = new HashMap<>();
        List<String> paramNames = new ArrayList<> ();
        Map<Float, String> tav = new LinkedHashMap<> ();

        cTnAttribs.put("fill", "hold");
        animAttribs.put("calcmode", "lin");
        animAttribs.put("valueType", "num");

        // only the duration changes here; the original delay is kept
        AnimationDetailProtos.AnimationDetail.Builder temp = animDetail.toBuilder();
        temp.setDuration(0.5f*duration);
        animDetail = temp.build();

        cTnAttribs.put(accelVar, "50000");
        paramNames.add("ppt_y");
        tav.put(0.0f, "ppt_y");
        tav.put(1.0f, "ppt_y+.1");
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();

        animDetail = setDelayDuration(animDetail, .5f*duration, .5f*duration);

        cTnAttribs.put(decelVar, "50000");
        paramNames.add("ppt_y");
        tav.put(0.0f, "ppt_y");
        tav.put(1.0f, "ppt_y-.1");
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();

        cTnAttribs.put(accelVar, "50000");
        paramNames.add("ppt_x");
        tav.put(0.0f, "ppt_x");
        tav.put(1.0f, "ppt_x+.4");
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();

        animDetail = setDelayDuration(animDetail, 0, duration);


        paramNames.add("ppt_h");
        tav.put(0.0f, "ppt_h");
        tav.put(1.0f, "ppt_h");
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();


        animDetail = setDelayDuration(animDetail, 0, .5f*duration);

        cTnAttribs.put(accelVar, "50000");
        paramNames.add("ppt_w");
        tav.put(0.0f, "ppt_w");
        tav.put(1.0f, "ppt_w*.05");
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();

        animDetail = setDelayDuration(animDetail, .5f*duration, .5f*duration);

        cTnAttribs.put(decelVar, "50000");
        paramNames.add("ppt_w");
        tav.put(0.0f, "ppt_w");
        tav.put(1.0f, "ppt_w/.05");
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();


        tav.put(0.0f, "0");
        tav.put(1.0f, "-90");
        cTnAttribs.put(accelVar, "50000");
        addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs, animProps);
        cTnAttribs.clear();
        tav.clear();
        setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    }

    private void addExitBounce(Document doc, Node childTnLstNode,
                                AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps) {
        // The bounce exit ends with a fall: the fade-out and the final drop run over the last 9%
        // of the time, and squashes at fixed fractions mark each landing. Example: for 1 s, the
        // fade-out starts at 910 ms and lasts 90 ms.
        float duration = animDetail.getDuration();

        Map<String, String> cBhvrAttribs = new HashMap<>();
        Map<String, String> cTnAttribs = new HashMap<>();
        Map<String, String> animAttribs = new HashMap<>();
        List<String> paramNames = new ArrayList<> ();
        Map<Float, String> tav = new LinkedHashMap<> ();
        Map<String, Object> scaleValues = new LinkedHashMap<> ();

        cTnAttribs.put(accelVar, "50000");
        animDetail = setDelayDuration(animDetail, 0.91f*duration, 0.09f*duration);
        addAnimEffect(doc, childTnLstNode, 22, "(down)", animDetail, "out", animProps, cBhvrAttribs, cTnAttribs, true);
        animAttribs.put("calcmode", "lin");
        animAttribs.put("valueType", "num");

        cTnAttribs.put(TMFILTER, DEFAULT_TM_FILTER);
        paramNames.add("ppt_x");
        tav.put(0.0f, "ppt_x");
        tav.put(1.0f, "#ppt_x+0.25");
        animDetail = setDelayDuration(animDetail, 0, 0.911f*duration);
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);

        cBhvrAttribs.clear();
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();

        paramNames.add("ppt_x");
        tav.put(0.0f, "ppt_x");
        tav.put(1.0f, "ppt_x");
        animDetail = setDelayDuration(animDetail, 0.911f*duration, 0.089f*duration);
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);

        cBhvrAttribs.clear();
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();


        // Each vertical arc gets its own time filter, and the arcs start at 0, 332, 662 and 828
        // thousandths of the duration.
        cTnAttribs.put(TMFILTER, DUP_TM_FILTER);
            paramNames.add("ppt_y");
            tav.put(0.0f, "ppt_y");
            tav.put(0.05f, "ppt_y+0.026");
            tav.put(0.10f, "ppt_y+0.052");
            tav.put(0.15f, "ppt_y+0.078");
            tav.put(0.20f, "ppt_y+0.103");
            tav.put(0.30f, "ppt_y+0.151");
            tav.put(0.40f, "ppt_y+0.196");
            tav.put(0.50f, "ppt_y+0.236");
            tav.put(0.60f, "ppt_y+0.270");
            tav.put(0.70f, "ppt_y+0.297");
            tav.put(0.80f, "ppt_y+0.317");
            tav.put(0.90f, "ppt_y+0.329");
            tav.put(1.0f,  "ppt_y+0.333");
            animDetail = setDelayDuration(animDetail, 0, 0.332f*duration);
            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
            cBhvrAttribs.clear();
            cTnAttribs.clear();
            paramNames.clear();
            tav.clear();

            cTnAttribs.put(TMFILTER, BOUNCY_TM_FILTER);
            paramNames.add("ppt_y");
            tav.put(0.0f,   "ppt_y");
            tav.put(0.10f,  "ppt_y-0.034");
            tav.put(0.20f,  "ppt_y-0.065");
            tav.put(0.30f,  "ppt_y-0.090");
            tav.put(0.40f,  "ppt_y-0.106");
            tav.put(0.50f,  "ppt_y-0.111");
            tav.put(0.60f,  "ppt_y-0.106");
            tav.put(0.70f,  "ppt_y-0.090");
            tav.put(0.80f,  "ppt_y-0.065");
            tav.put(0.90f,  "ppt_y-0.034");
            tav.put(1.0f,   "ppt_y");
            animDetail = setDelayDuration(animDetail,  0.332f*duration, 0.332f*duration);
            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
            cBhvrAttribs.clear();
            cTnAttribs.clear();
            paramNames.clear();
            tav.clear();

            cTnAttribs.put(TMFILTER, BOUNCY_TM_FILTER);
            paramNames.add("ppt_y");
            tav.put(0.0f,   "ppt_y");
            tav.put(0.10f,  "ppt_y-0.011");
            tav.put(0.20f,  "ppt_y-0.022");
            tav.put(0.30f,  "ppt_y-0.030");
            tav.put(0.40f,  "ppt_y-0.035");
            tav.put(0.50f,  "ppt_y-0.037");
            tav.put(0.60f,  "ppt_y-0.035");
            tav.put(0.70f,  "ppt_y-0.030");
            tav.put(0.80f,  "ppt_y-0.022");
            tav.put(0.90f,  "ppt_y-0.011");
            tav.put(1.0f,   "ppt_y");
            animDetail = setDelayDuration(animDetail,0.662f*duration, 0.166f*duration);
            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
            cBhvrAttribs.clear();
            cTnAttribs.clear();
            paramNames.clear();
            tav.clear();

            cTnAttribs.put(TMFILTER, BOUNCY_TM_FILTER);
            paramNames.add("ppt_y");
            tav.put(0.0f,   "ppt_y");
            tav.put(0.10f,  "ppt_y-0.004");
            tav.put(0.20f,  "ppt_y-0.007");
            tav.put(0.30f,  "ppt_y-0.010");
            tav.put(0.40f,  "ppt_y-0.012");
            tav.put(0.50f,  "ppt_y-0.0123");
            tav.put(0.60f,  "ppt_y-0.012");
            tav.put(0.70f,  "ppt_y-0.010");
            tav.put(0.80f,  "ppt_y-0.007");
            tav.put(0.90f,  "ppt_y-0.004");
            tav.put(1.0f,   "ppt_y");
            animDetail = setDelayDuration(animDetail, 0.828f*duration, 0.082f*duration);
            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
            cBhvrAttribs.clear();
            cTnAttribs.clear();
            paramNames.clear();
            tav.clear();

        cTnAttribs.put(accelVar, "50000");
        paramNames.add("ppt_y");
        tav.put(0.0f,   "ppt_y");
        tav.put(1.0f,   "ppt_y+ppt_h");
        animDetail = setDelayDuration(animDetail, 0.91f*duration, 0.09f*duration);
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
        cBhvrAttribs.clear();
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();

        DimensionProtos.Dimension.Builder to = DimensionProtos.Dimension.newBuilder();
        to.setWidth(1.0f);
        to.setHeight(.6f);
        // Scales are written in thousandths of a percent, so a height of 0.6 is y="60000". Each
        // squash lasts 1.3% of the duration and each recovery 8.3%.
        animDetail = setDelayDuration(animDetail, 0.31f*duration, 0.013f * duration);
        addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.put(decelVar, "50000");

        to = DimensionProtos.Dimension.newBuilder();
        to.setWidth(1.0f);
        to.setHeight(1.0f);
        animDetail = setDelayDuration(animDetail, 0.323f*duration, 0.083f * duration);
        addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.clear();

        to = DimensionProtos.Dimension.newBuilder();
        to.setWidth(1.0f);
        to.setHeight(.8f);
        animDetail = setDelayDuration(animDetail, 0.656f*duration, 0.013f * duration);
        addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.put(decelVar, "50000");

        to = DimensionProtos.Dimension.newBuilder();
        to.setWidth(1.0f);
        to.setHeight(1.0f);
        animDetail = setDelayDuration(animDetail, 0.669f*duration, 0.083f * duration);
        addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.clear();

        to = DimensionProtos.Dimension.newBuilder();
        to.setWidth(1.0f);
        to.setHeight(.9f);
        animDetail = setDelayDuration(animDetail, 0.821f*duration, 0.013f * duration);
        addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.put(decelVar, "50000");

        to = DimensionProtos.Dimension.newBuilder();
        to.setWidth(1.0f);
        to.setHeight(1.0f);
        animDetail = setDelayDuration(animDetail, 0.834f*duration, 0.083f * duration);
        addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.clear();

        to = DimensionProtos.Dimension.newBuilder();
        to.setWidth(1.0f);
        to.setHeight(.95f);
        animDetail = setDelayDuration(animDetail, 0.904f*duration, 0.013f * duration);
        addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.put(decelVar, "50000");

        to = DimensionProtos.Dimension.newBuilder();
        to.setWidth(1.0f);
        to.setHeight(1.0f);
        animDetail = setDelayDuration(animDetail, 0.917f*duration, 0.083f * duration);
        addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.clear();

        setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    }

    private void addExitCredits(Document doc, Node childTnLstNode,
                                   AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps) {
        // x holds while y moves from one slide height above to one below over the full duration;
        // the hide follows.
        Map<String, String> cBhvrAttribs = new HashMap<>();
        Map<String, String> cTnAttribs = new HashMap<>();
        Map<String, String> animAttribs = new HashMap<>();
        animAttribs.put("calcmode", "lin");
        animAttribs.put("valueType", "num");
        List<String> paramNames = new ArrayList<> ();
        Map<Float, String> tav = new LinkedHashMap<> ();

        paramNames.add("ppt_x");
        tav.put(0.0f, "ppt_x");
        tav.put(1.0f, "ppt_x");
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
        cBhvrAttribs.clear();
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();

        paramNames.add("ppt_y");
        tav.put(0.0f, "ppt_y-1");
        tav.put(1.0f, "ppt_y+1");
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
        cBhvrAttribs.clear();
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();
        setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    }

    private void addExitFadedSwivel(Document doc, Node childTnLstNode,
                                AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps) {
        // The width runs through signed keyframes, so the shape narrows, flips through zero to a
        // negative width and back while height holds, and it fades out and is hidden at the end.
        addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "out", animProps);
        Map<String, String> cBhvrAttribs = new HashMap<>();
        Map<String, String> cTnAttribs = new HashMap<>();
        Map<String, String> animAttribs = new HashMap<>();
        animAttribs.put("calcmode", "lin");
        animAttribs.put("valueType", "num");
        List<String> paramNames = new ArrayList<> ();
        Map<Float, String> tav = new LinkedHashMap<> ();

        paramNames.add("ppt_w");
        tav.put(0.0f, "ppt_w");
        tav.put(0.05f, "0.92*ppt_w");
        tav.put(0.10f, "0.71*ppt_w");
        tav.put(0.15f, "0.38*ppt_w");
        tav.put(0.20f, "0");
        tav.put(0.25f, "-0.38*ppt_w");
        tav.put(0.30f, "-0.71*ppt_w");
        tav.put(0.35f, "-0.92*ppt_w");
        tav.put(0.40f, "-ppt_w");
        tav.put(0.45f, "-0.92*ppt_w");
        tav.put(0.50f, "-0.71*ppt_w");
        tav.put(0.55f, "-0.38*ppt_w");
        tav.put(0.60f, "0");
        tav.put(0.65f, "0.38*ppt_w");
        tav.put(0.70f, "0.71*ppt_w");
        tav.put(0.75f, "0.92*ppt_w");
        tav.put(0.80f, "ppt_w");
        tav.put(0.85f, "0.92*ppt_w");
        tav.put(0.90f, "0.71*ppt_w");
        tav.put(0.95f, "0.38*ppt_w");
        tav.put(1.0f, "0");
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
        cBhvrAttribs.clear();
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();

        paramNames.add("ppt_h");
        tav.put(0.0f, "ppt_h");
        tav.put(1.0f, "ppt_h");
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
        cBhvrAttribs.clear();
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();
        setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    }
	
	/**
	 * Entry counterpart of the centre-revolve exit. The shape is shown and faded in, placed 0.31
	 * below its position, and then its x and y follow 21 keyframes back to the original place with
	 * decel 50000.
	 */
	private void addCenterRevolve(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps) {
		setShapeVisible(doc, childTnLstNode, animDetail, animProps);
					
		addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps);
		Map<String, String> cBhvrAttribs = new HashMap<String, String>();
		Map<String, String> cTnAttribs = new HashMap<String, String>();
		Map<String, String> animAttribs = new HashMap<String, String>();
		List<String> paramNames = new ArrayList<String>();
		
		cTnAttribs.put("fill", "hold");
		animAttribs.put("calcmode", "lin");
		animAttribs.put("valueType", "num");
				
		Map<Float, String> tav = new LinkedHashMap<Float, String>();
		paramNames.add("ppt_x");
		tav.put(0f, "#ppt_x");
		tav.put(1f, "#ppt_x");
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
		paramNames.clear();
		tav.clear();
		
		paramNames.add("ppt_y");
		tav.put(0f, "#ppt_y+0.31");
		tav.put(1f, "#ppt_y+0.31");
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
		paramNames.clear();
		tav.clear();
		
		cTnAttribs.put(decelVar, "50000");
		paramNames.add("ppt_x");
		tav.put(0f, "#ppt_x");
		tav.put(0.05f, "#ppt_x+0.0242");
		tav.put(0.10f, "#ppt_x+0.0479");
		tav.put(0.15f, "#ppt_x+0.0704");
		tav.put(0.20f, "#ppt_x+0.0911");
		tav.put(0.25f, "#ppt_x+0.1096");
		tav.put(0.30f, "#ppt_x+0.1254");
		tav.put(0.35f, "#ppt_x+0.1381");
		tav.put(0.40f, "#ppt_x+0.1474");
		tav.put(0.45f, "#ppt_x+0.1531");
		tav.put(0.50f, "#ppt_x+0.1550");
		tav.put(0.55f, "#ppt_x+0.1531");
		tav.put(0.60f, "#ppt_x+0.1474");
		tav.put(0.65f, "#ppt_x+0.1381");
		tav.put(0.70f, "#ppt_x+0.1254");
		tav.put(0.75f, "#ppt_x+0.1096");
		tav.put(0.80f, "#ppt_x+0.0911");
		tav.put(0.85f, "#ppt_x+0.0704");
		tav.put(0.90f, "#ppt_x+0.0479");
		tav.put(0.95f, "#ppt_x+0.0242");
		tav.put(1f, "#ppt_x");
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
		cBhvrAttribs.clear();
		paramNames.clear();
		tav.clear();
		
		paramNames.add("ppt_y");
		tav.put(0f, "#ppt_y+0.31");
		tav.put(0.05f, "#ppt_y+0.308");
		tav.put(0.10f, "#ppt_y+0.3024");
		tav.put(0.15f, "#ppt_y+0.2931");
		tav.put(0.20f, "#ppt_y+0.2804");
		tav.put(0.25f, "#ppt_y+0.2646");
		tav.put(0.30f, "#ppt_y+0.2461");
		tav.put(0.35f, "#ppt_y+0.2253");
		tav.put(0.40f, "#ppt_y+0.2029");
		tav.put(0.45f, "#ppt_y+0.1792");
		tav.put(0.50f, "#ppt_y+0.155");
		tav.put(0.55f, "#ppt_y+0.1307");
		tav.put(0.60f, "#ppt_y+0.1071");
		tav.put(0.65f, "#ppt_y+0.0846");
		tav.put(0.70f, "#ppt_y+0.0639");
		tav.put(0.75f, "#ppt_y+0.0454");
		tav.put(0.80f, "#ppt_y+0.0296");
		tav.put(0.85f, "#ppt_y+0.0169");
		tav.put(0.90f, "#ppt_y+0.0076");
		tav.put(0.95f, "#ppt_y+0.0019");
		tav.put(1f, "#ppt_y");
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
		cBhvrAttribs.clear();
		cTnAttribs.clear();
		paramNames.clear();
		tav.clear();
	}
	
	/**
	 * Scales the shape from 1 to 2.5 times its size (100000 to 250000) while following a fixed
	 * motion path, then fades it out and hides it, all over the full duration.
	 */
	private void addExitCurveUpDown(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps) {
		Map<String, String> cBhvrAttribs = new HashMap<String, String>();
		Map<String, String> cTnAttribs = new HashMap<String, String>();
		List<String> paramNames = new ArrayList<String>();
			
		cTnAttribs.put(accelVar, "50000");
		cTnAttribs.put("fill", "hold");
		
		DimensionProtos.Dimension.Builder from = DimensionProtos.Dimension.newBuilder();
		from.setWidth(1.0f);
		from.setHeight(1.0f);
		
		DimensionProtos.Dimension.Builder to = DimensionProtos.Dimension.newBuilder();
		to.setWidth(2.5f);
		to.setHeight(2.5f);
		
		addAnimScale(doc, childTnLstNode, animDetail, from.build(), to.build(), cBhvrAttribs, cTnAttribs, animProps);
		cTnAttribs.clear();
		
		cTnAttribs.put(accelVar, "50000");
		Map<String, String> motionAttribs = new HashMap<String, String>();
		motionAttribs.put("origin", "layout");
		motionAttribs.put("path", "M 0.0000 0.0000 C 0.03802 0.0 0.1441 0.02341 0.1826 0.0915 C 0.22118 0.15964 0.24705 0.31256 0.2318 0.4083 C 0.21649 0.50394 0.20747 0.57948 0.0908 0.6661 C -0.02552 0.75279 -0.37517 0.88508 -0.4674 0.9289");
		motionAttribs.put("pathEditMode", "relative");
		motionAttribs.put("ptsTypes", "");
		
		paramNames.add("ppt_x");
		paramNames.add("ppt_y");
		addAnimMotion(doc, childTnLstNode, animDetail, paramNames, motionAttribs, cTnAttribs, animProps);
		
		addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "out", animProps);
		setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
	}
	
	/**
	 * Width and height shrink to 0 and the shape fades out. Subtype 544 also moves it to 0.5 on
	 * both axes, and then it is hidden.
	 */
	private void addExitFadedZoom(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps, int subType) {
		Map<String, String> cBhvrAttribs = new HashMap<String, String>();
		Map<String, String> cTnAttribs = new HashMap<String, String>();
		Map<String, String> animAttribs = new HashMap<String, String>();
		
		cTnAttribs.put("fill", "hold");
		String calcMode = "lin";
		animAttribs.put("calcmode", calcMode);
		animAttribs.put("valueType", "num");
		List<String> paramNames = new ArrayList<String>();
		Map<Float, String> tav = new LinkedHashMap<Float, String>();
		float xTo = (float) 0.5;
		float yTo = (float) 0.5;
		paramNames.add("ppt_w");
		tav.put(0f, "ppt_w");
		tav.put(1f, "0");
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
		cBhvrAttribs.clear();
		cTnAttribs.clear();
		paramNames.clear();
		tav.clear();
		
		paramNames.add("ppt_h");
		tav.put(0f, "ppt_h");
		tav.put(1f, "0");
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
		cBhvrAttribs.clear();
		cTnAttribs.clear();
		paramNames.clear();
		tav.clear();
		
		addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "out", animProps);
		if(subType == 544) {
			paramNames.add("ppt_x");
			tav.put(0f, "ppt_x");
			tav.put(1f, xTo+"");
			addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
			cBhvrAttribs.clear();
			cTnAttribs.clear();
			paramNames.clear();
			tav.clear();
			
			paramNames.add("ppt_y");
			tav.put(0f, "ppt_y");
			tav.put(1f, yTo+"");
			addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
			cBhvrAttribs.clear();
			cTnAttribs.clear();
			paramNames.clear();
			tav.clear();
		}
		setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
	}
	
	/**
	 * Width contracts to 70% while height holds. The fade-out and the hide follow.
	 */
	private void addExitExpandOrContract(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps) {
		Map<String, String> cBhvrAttribs = new HashMap<String, String>();
		Map<String, String> cTnAttribs = new HashMap<String, String>();
		Map<String, String> animAttribs = new HashMap<String, String>();
		
		cTnAttribs.put("fill", "hold");
		String calcMode = "lin";
		animAttribs.put("calcmode", calcMode);
		animAttribs.put("valueType", "num");
		List<String> paramNames = new ArrayList<String>();
		Map<Float, String> tav = new LinkedHashMap<Float, String>();
		paramNames.add("ppt_w");
		tav.put(0f, "ppt_w");
		tav.put(1f, "ppt_w*0.70");
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
		cBhvrAttribs.clear();
		cTnAttribs.clear();
		paramNames.clear();
		tav.clear();
		
		paramNames.add("ppt_h");
		tav.put(0f, "ppt_h");
		tav.put(1f, "ppt_h");
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
		cBhvrAttribs.clear();
		cTnAttribs.clear();
		paramNames.clear();
		tav.clear();
		
		addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "out", animProps);
		setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
	}
	
	/**
	 * Example: for 2 s, the width flip and the x offset run for 1000 ms, the y move to just below
	 * the bottom and the 360 rotation run for 2000 ms, and the hide is at 1999 ms.
	 */
	private void addExitFlip(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps) {
		float duration = animDetail.getDuration();
		boolean isAbs = false;
		
		Map<String, String> cBhvrAttribs = new HashMap<String, String>();
		Map<String, String> cTnAttribs = new HashMap<String, String>();
		Map<String, String> animAttribs = new HashMap<String, String>();
		
		animAttribs.put("calcmode", "lin");
		animAttribs.put("valueType", "num");
		List<String> paramNames = new ArrayList<String>();
		Map<Float, String> tav = new LinkedHashMap<Float, String>();
		paramNames.add("ppt_w");
		animAttribs.put("from", "(ppt_w)");
		animAttribs.put("to", "(-ppt_w*2)");
		cBhvrAttribs.put("rctx", "PPT");
		cTnAttribs.put("autoRev", "1");
		animDetail = setDelayDuration(animDetail, -1, (duration*0.5f));
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
		paramNames.clear();
		cBhvrAttribs.clear();
		
		animAttribs.clear();
		animAttribs.put("calcmode", "lin");
		animAttribs.put("valueType", "num");
		animAttribs.put("by", "(ppt_w*0.50)");
		cTnAttribs.put(decelVar, "50000");
		paramNames.add("ppt_x");
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
		animAttribs.clear();
		paramNames.clear();
		
		animAttribs.put("from", "(ppt_y)");
		animAttribs.put("to", "(1+ppt_h/2)");
		animAttribs.put("calcmode", "lin");
		animAttribs.put("valueType", "num");
		cTnAttribs.clear();
		paramNames.add("ppt_y");
		animDetail = setDelayDuration(animDetail, -1, duration);
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
		paramNames.clear();
		
		addAnimRotateBy(doc, childTnLstNode, animDetail, 360, true, true, animProps);
		paramNames.clear();
		setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
	}
	
	/**
	 * Rotates from 0 to 45 and drops by one slide height over the full duration, then hides the
	 * shape.
	 */
	private void addExitDrop(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps) {
		Map<String, String> cBhvrAttribs = new HashMap<String, String>();
		Map<String, String> cTnAttribs = new HashMap<String, String>();
		Map<String, String> animAttribs = new HashMap<String, String>();
		List<String> paramNames = new ArrayList<String>();
		
		addShapeRotation(doc, childTnLstNode, animDetail, 45, cTnAttribs, animProps);
			
		Map<Float, String> tav = new LinkedHashMap<Float, String>();
		paramNames.add("ppt_y");
		tav.put(0f, "ppt_y");
		tav.put(1f, "ppt_y+1");
		animAttribs.put("calcmode", "lin");
		animAttribs.put("valueType", "num");
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
		cBhvrAttribs.clear();
		cTnAttribs.clear();
		paramNames.clear();
		tav.clear();
		
		setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
	}
	
	/**
	 * Wraps a single angle into two keyframes, 0 at the start and the given angle at the end, so
	 * rotValue 45 gives "0" and then "45".
	 */
	private void addShapeRotation(Document doc, Node parentNode, AnimationDetailProtos.AnimationDetail animDetail, int rotValue, Map<String, String> cTnAttribs, Map<String, Integer> animProps) {
		Map<Float, String> tav = new LinkedHashMap<Float, String>();
		tav.put(0f, "0");
		tav.put(1f, rotValue+"");
		addShapeRotation(doc, parentNode, animDetail, tav, cTnAttribs, animProps);
	}
	
	/**
	 * Writes a linear numeric p:anim on style.rotation with the given keyframes, using the
	 * caller's cTn attributes and no cBhvr attributes.
	 */
	private void addShapeRotation(Document doc, Node parentNode, AnimationDetailProtos.AnimationDetail animDetail, Map<Float, String> tav, Map<String, String> cTnAttribs, Map<String, Integer> animProps) {
		List<String> paramNames = new ArrayList<String>();
		paramNames.add("style.rotation");
		Map<String, String> animAttribs = new HashMap<String, String>();
		animAttribs.put("calcmode", "lin");
		animAttribs.put("valueType", "num");
		addAnim(doc, parentNode, paramNames, tav, animDetail, animAttribs, null, cTnAttribs, animProps);
	}
	
	/**
	 * Sets style.visibility to visible through setParam, with the detail's duration and delay and
	 * fill hold.
	 */
	private void setShapeVisible(Document doc, Node parentNode, AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps) {
		List<String> paramNames = new ArrayList<String>();
		paramNames.add("style.visibility");
		List<String> paramValues = new ArrayList<String>();
		paramValues.add("visible");
		
		Map<String, String> cTnAttribs = new HashMap<String, String>();
		cTnAttribs.put("fill", "hold");
		boolean addFill = true;
		boolean addDelay = true;
		setParam(doc, parentNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);
	}
	
	/**
	 * Makes the shape visible at delay 0.
	 */
	private void setShapeVisible(Document doc, Node parentNode, Map<String, Integer> animProps) {
		setShapeVisible(doc, parentNode, true, "0", animProps);
	}
	
	/**
	 * Writes p:set/p:cBhvr with a 1 ms p:cTn (fill hold, an id unless master), a start delay, the
	 * current target and the attribute name style.visibility, then sets the value to "visible" or
	 * "hidden".
	 */
	private void setShapeVisible(Document doc, Node parentNode, boolean isVisible, String delay, Map<String, Integer> animProps) {
		Map<String, String> attribs = new HashMap<String, String>();
		Node setNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:set", attribs);
		
		Node cBhvrNode = XMLNodeUtil.addChildNode(doc, setNode, "p:cBhvr", attribs);
		boolean isMasterAnim = animProps.get("isMasterAnim") == 1;
		if(!isMasterAnim) {
			Integer cTnCount = animProps.get(cTnCountVar);
			attribs.put("id", String.valueOf(++cTnCount));
			animProps.put(cTnCountVar, cTnCount);
		}
		attribs.put("dur", "1");
		attribs.put("fill", "hold");
		Node cTnNode = XMLNodeUtil.addChildNode(doc, cBhvrNode, "p:cTn", attribs);
		
		attribs.clear();
		Node stCondLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:stCondLst", attribs);
		addCondition(doc, stCondLstNode, null, delay);
		
		addTargetElement(doc, cBhvrNode, animProps);
		
		Node attrNameLstNode = XMLNodeUtil.addChildNode(doc, cBhvrNode, "p:attrNameLst", attribs);
		XMLNodeUtil.addTextNode(doc, attrNameLstNode, "p:attrName", "style.visibility");
		
		Node toNode = XMLNodeUtil.addChildNode(doc, setNode, "p:to", attribs);
		String visibleStr = "visible";
		if(!isVisible) {
			visibleStr = "hidden";
		}
		attribs.put("val", visibleStr);
		XMLNodeUtil.addChildNode(doc, toNode, "p:strVal", attribs);
		
		attribs.clear();
	}
	
	private void setAnimWithTav(Document doc, Node parentNode, String attrName, String start, String end, AnimationDetailProtos.AnimationDetail animDetail, Map<String, String> cBhvrAttribs, Map<String, String> cTnAttribs, Map<String, Integer> animProps) {
		Map<Float, String> tav = new LinkedHashMap<Float, String>();
		tav.put(0f, start);
		tav.put(1f, end);
		
		setAnimWithTav(doc, parentNode, attrName, tav, animDetail, cBhvrAttribs, cTnAttribs, animProps);
	}
	
	/**
	 * Keyframe times are stored as fractions and written in thousandths of a percent, so 0.5
	 * becomes tm "50000" and 1 becomes "100000".
	 */
	private void setAnimWithTav(Document doc, Node parentNode, String attrName, Map<Float, String> tav, AnimationDetailProtos.AnimationDetail animDetail, Map<String, String> cBhvrAttribs, Map<String, String> cTnAttribs, Map<String, Integer> animProps) {
		Node animNode = setAnim(doc, parentNode, attrName, animDetail, new HashMap<String, String>(), cBhvrAttribs, cTnAttribs, animProps);
		Map<String, String> attribs = new HashMap<String, String>();
		
		Node tavLstNode = XMLNodeUtil.addChildNode(doc, animNode, "p:tavLst", attribs);
		for (Float time : tav.keySet()) {
			String value = tav.get(time);
			String tm = String.valueOf(Math.round(time*100*1000));
			
			addTavNode(doc, tavLstNode, tm, null, value);
		}
		attribs.clear();
	}
	
	/**
	 * Writes one p:tav, with the fmla attribute only when a formula is given, and its value as a
	 * string.
	 */
	private void addTavNode(Document doc, Node tavLstNode, String time, String fmla, String value) {
		Map<String, String> attribs = new HashMap<String, String>();
		attribs.put("tm", time);
		if(fmla != null) {
			attribs.put("fmla", fmla);
		}
		Node tavNode = XMLNodeUtil.addChildNode(doc, tavLstNode, "p:tav", attribs);
		attribs.clear();
		
		Node valNode = XMLNodeUtil.addChildNode(doc, tavNode, "p:val", attribs);
		attribs.put("val", value);
		XMLNodeUtil.addChildNode(doc, valNode, "p:strVal", attribs);
		attribs.clear();
	}
	
	/**
	 * Adds calcmode lin and valueType num to the caller's animAttribs map, then writes the p:anim
	 * and its behavior with fill but without a start delay.
	 */
	private Node setAnim(Document doc, Node parentNode, String attrName, AnimationDetailProtos.AnimationDetail animDetail, Map<String, String> animAttribs, Map<String, String> cBhvrAttribs, Map<String, String> cTnAttribs, Map<String, Integer> animProps) {
		animAttribs.put("calcmode", "lin");
		animAttribs.put("valueType", "num");
		Node animNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:anim", animAttribs);
		
		List<String> paramNames = new ArrayList<String>();
		paramNames.add(attrName);
		boolean addFill = true;
		boolean addDelay = false;
		addCommonBehavior(doc, animNode, paramNames, animDetail, addFill, addDelay, cBhvrAttribs, cTnAttribs, animProps);
		return animNode;
	}
	
	/**
	 * Writes a p:set whose behavior names the given attributes and whose target value is a colour
	 * exported by the colour exporter.
	 */
	private void setColorValueParam(Document doc, Node childTnLstNode, List<String> paramNames, ColorProtos.Color color, AnimationDetailProtos.AnimationDetail animDetail, Map<String, String> cBhvrAttribs, Map<String, String> cTnAttribs, boolean addFill, boolean addDelay, Map<String, Integer> animProps) {
		Map<String, String> attribs = new HashMap<String, String>();
		Node setNode = XMLNodeUtil.addChildNode(doc, childTnLstNode, "p:set", attribs);
		attribs.clear();
		
		addCommonBehavior(doc, setNode, paramNames, animDetail, addFill, addDelay, cBhvrAttribs, cTnAttribs, animProps);
		
		Node toNode = XMLNodeUtil.addChildNode(doc, setNode, "p:to", attribs);
		attribs.clear();
		
		Node clrValNode = XMLNodeUtil.addChildNode(doc, toNode, "p:clrVal", attribs);
		PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, clrValNode, color, null);
	}
	
	private void addAnim(Document doc, Node childTnLstNode, List<String> paramNames, Map<Float, String> paramValues, AnimationDetailProtos.AnimationDetail animDetail, Map<String, String> animAttribs, Map<String, String> cBhvrAttribs, Map<String, Integer> animProps) {
		addAnim(doc, childTnLstNode, paramNames, paramValues, animDetail, animAttribs, cBhvrAttribs, new HashMap(), animProps);
	}


	/**
	 * Writes a p:anim with the given attributes and one p:tav per keyframe, in the map's iteration
	 * order. The callers use LinkedHashMap, so keyframes keep the order in which they were put.
	 * Example: 0.69 becomes tm "69000".
	 */
	private void addAnim(Document doc, Node childTnLstNode,
			List<String> paramNames, Map<Float, String> paramValues,
			AnimationDetail animDetail,
			Map<String,String>animAttribs,Map<String,String>cBhvrAttribs,Map<String,String>cTnAttribs,Map<String, Integer> animProps) {
		
		String tm;
		Map<String, String> attribs = new HashMap<>();
		Node animNode = XMLNodeUtil.addChildNode(doc, childTnLstNode, "p:anim",
					animAttribs);
		addCommonBehavior(doc, animNode, paramNames, animDetail, true, true,
					cBhvrAttribs,cTnAttribs,animProps);
				
		Node tavLstNode = XMLNodeUtil.addChildNode(doc, animNode, "p:tavLst",
					attribs);
		for (Float time : paramValues.keySet()) {
					
			String value = paramValues.get(time);
			tm = String.valueOf(Math.round((time * 100) * 1000));
			addTavNode(doc, tavLstNode, tm, null, value);
		}
	
	}
	
	private void addAnim(Document doc, Node childTnLstNode,
			List<String> paramNames, Map<Float, String> paramValues,
			Map<Float, String> fmlaMap, AnimationDetail animDetail,
			Map<String, Integer> animProps) {
		addAnim(doc, childTnLstNode, paramNames, paramValues, fmlaMap,
				animDetail, new HashMap<String, String>(), animProps);
	}

	/**
	 * Same as the plain form but with linear numeric attributes and empty cBhvr attributes. A
	 * formula is attached only to keyframes whose time is also a key in fmlaMap, for example only
	 * the first when fmlaMap holds 0.0.
	 */
	private void addAnim(Document doc, Node childTnLstNode,
			List<String> paramNames, Map<Float, String> paramValues,
			Map<Float, String> fmlaMap, AnimationDetail animDetail,
			Map<String,String> cTnAttribs,Map<String, Integer> animProps) {

		String tm;
		Map<String, String> cBhvrAttribs = new HashMap<>();
		Map<String, String> animAttribs = new HashMap<>();
		animAttribs.put("calcmode", "lin");
		animAttribs.put("valueType", "num");
		Map<String, String> attribs = new HashMap<>();
		Node animNode = XMLNodeUtil.addChildNode(doc, childTnLstNode, "p:anim",
				animAttribs);
		addCommonBehavior(doc, animNode, paramNames, animDetail, true, true,
				cBhvrAttribs,cTnAttribs,animProps);

		Node tavLstNode = XMLNodeUtil.addChildNode(doc, animNode, "p:tavLst",
				attribs);
		for (Float time : paramValues.keySet()) {

			String value = paramValues.get(time);
			tm = String.valueOf(Math.round((time * 100) * 1000));
			String fmla = null;
			if (fmlaMap.get(time) != null) {
				fmla = fmlaMap.get(time);
			}
			addTavNode(doc, tavLstNode, tm, fmla, value);
		}

	}

	/**
	 * Writes a p:animMotion with the given path attributes, and its behavior with fill and start
	 * delay.
	 */
	private void addAnimMotion(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, List<String> paramNames,
			Map<String, String> motionAttribs,Map<String,String>cTnAttribs,Map<String,Integer>animProps) {

		Map<String, String> cBhvrAttribs = new HashMap<>();
		Node animMotionNode = XMLNodeUtil.addChildNode(doc, childTnLstNode, "p:animMotion",
				motionAttribs);
		addCommonBehavior(doc, animMotionNode, paramNames, animDetail, true, true,
				cBhvrAttribs,cTnAttribs, animProps);


	}

	private void addAnimEffect(Document doc, Node childTnLstNode, int type,
			String subType, AnimationDetail animDetail, Map<String, Integer> animProps) {
		addAnimEffect(doc, childTnLstNode, type, subType, animDetail, "in", animProps);
	}

	private void addAnimEffect(Document doc, Node childTnLstNode, int type,
			String subType, AnimationDetail animDetail, String transition, Map<String, Integer> animProps) {
		addAnimEffect(doc, childTnLstNode, type, subType, animDetail,
				transition, animProps, new HashMap<String, String>(),
				new HashMap<String, String>());
	}

	private void addAnimEffect(Document doc, Node childTnLstNode, int type,
			String subType, AnimationDetail animDetail, String transition, Map<String, Integer> animProps,
			Map<String, String> cBhvrAttribs, Map<String, String> cTnAttribs) {
		boolean addDelay = false;
		addAnimEffect(doc, childTnLstNode, type, subType, animDetail,
				transition, animProps, cBhvrAttribs, cTnAttribs, addDelay);
	}

	/**
	 * Resolves the filter name from the preset id: it goes through dispAnimPresetIdMap and
	 * transTypeStrMap, with shapeTransTypeMap for geometric types. "split" becomes "barn" and
	 * "checker" becomes "checkerboard", and the subtype string is appended. When no name is found,
	 * nothing is written.
	 */
	private void addAnimEffect(Document doc, Node childTnLstNode, int type,
			String subType, AnimationDetail animDetail, String transition, Map<String, Integer> animProps,
			Map<String, String> cBhvrAttribs, Map<String, String> cTnAttribs, boolean addDelay) {
		Map<String, String> attribs = new HashMap<>();
		Fields.AnimationField.TransitionType animType = PPTXConstants.dispAnimPresetIdMap.get(type);
		String transTypeStr = PPTXConstants.transTypeStrMap.get(animType);
		if(transTypeStr == null && animType == Fields.AnimationField.TransitionType.GEOMETRIC)
		{
			transTypeStr = PPTXConstants.shapeTransTypeMap.get(type);
		}
		if (transTypeStr == null || transTypeStr.length() <= 0) {
			return;
		}
		if (transTypeStr.equals("split")) {
			transTypeStr = "barn";
		} else if (transTypeStr.equals("checker")) {
			transTypeStr = "checkerboard";
		}
		attribs.put("filter", transTypeStr + subType);
		attribs.put("transition", transition);
		Node animEffectNode = XMLNodeUtil.addChildNode(doc, childTnLstNode,
				"p:animEffect", attribs);
		attribs.clear();
		addCommonBehavior(doc, animEffectNode, null, animDetail, true, addDelay,
				cBhvrAttribs, cTnAttribs, animProps);
	}

	/**
	 * Writes p:animClr in RGB colour space to the given colour. "fill" becomes the attribute
	 * fillcolor, and other names get ".color", so "stroke" gives stroke.color. addFillType then
	 * adds a set of param.type to solid, and addFillOn adds a set of param.on to true. All pieces
	 * reuse the same cTn map, whose id and dur addCommonBehavior overwrites on each call.
	 */
	private void addAnimColor(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, Color color, String param, boolean addFillType,
			boolean addFillOn, Map<String,String> cBhvrAttribs,Map<String,String> cTnAttribs,boolean addFill,
			boolean addDelay,Map<String, Integer> animProps) {
		
		Map<String, String> attribs = new HashMap<>();
		attribs.put("dir", "cw");
		attribs.put("clrSpc", "rgb");
		Node animClrNode = XMLNodeUtil.addChildNode(doc, childTnLstNode,
				"p:animClr", attribs);
		attribs.clear();
		
		List<String> paramNames = new ArrayList<>();
		List<String> paramValues = new ArrayList<>();
		
		if(param.equals("fill"))
		{
			paramNames.add(param+"color");			
		}
		else
		{
			paramNames.add(param+".color");	
		}		
		
		addCommonBehavior(doc, animClrNode, paramNames, animDetail, true,
				false,cBhvrAttribs,cTnAttribs,animProps);
		Node toNode = XMLNodeUtil.addChildNode(doc, animClrNode, "p:to", attribs);
		PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, toNode, color,  null);
		if (addFillType) {
			paramNames=new ArrayList<>();
			paramNames.add(param+".type");
			paramValues.add("solid");			
			setParam(doc, childTnLstNode, paramNames,
				paramValues, animDetail,cBhvrAttribs,cTnAttribs,addFill,addDelay,animProps);
		}
		if (addFillOn) {
			paramNames=new ArrayList<>();
			paramNames.add(param+".on");
			paramValues=new ArrayList<>();
			paramValues.add("true");
			setParam(doc, childTnLstNode, paramNames,
				paramValues, animDetail,cBhvrAttribs,cTnAttribs,addFill,addDelay,animProps);
		}		
	}
	
	/**
	 * Same layout as addAnimColor, but in HSL with override childStyle and a p:by holding the
	 * colour's tweaks instead of a target colour. The follow-up sets use default fill and delay.
	 */
	private void addAnimColorBy(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, Color color, String param,Map<String,String>cTnAttribs, boolean addFillType,
			boolean addFillOn, Map<String, Integer> animProps) {
		
		Map<String, String> attribs = new HashMap<>();
				
		attribs.put("dir", "cw");
		attribs.put("clrSpc", "hsl");
		Node animClrNode = XMLNodeUtil.addChildNode(doc, childTnLstNode,
				"p:animClr", attribs);
		attribs.clear();
		
		List<String> paramNames = new ArrayList<>();
		List<String> paramValues = new ArrayList<>();
		
		if(param.equals("fill"))
		{
			paramNames.add(param+"color");			
		}
		else
		{
			paramNames.add(param+".color");	
		}
		Map<String,String> cBhvrAttribs = new HashMap<>();
		cBhvrAttribs.put("override", "childStyle");
		addCommonBehavior(doc, animClrNode, paramNames, animDetail,true,
				false,cBhvrAttribs,cTnAttribs,animProps);
		Node byNode = XMLNodeUtil.addChildNode(doc, animClrNode, "p:by", attribs);
		PPTXConverterFactory.getInstance().getColorExporter().addAnimTweak(doc, byNode, color.getTweaks());
		if (addFillType) {
			paramNames=new ArrayList<>();
			paramNames.add(param+".type");
			paramValues.add("solid");		
			setParam(doc, childTnLstNode, paramNames,
				paramValues, animDetail,animProps);
		}
		if (addFillOn) {
			paramNames=new ArrayList<>();
			paramNames.add(param+".on");
			paramValues=new ArrayList<>();
			paramValues.add("true");
			setParam(doc, childTnLstNode, paramNames,
				paramValues, animDetail,animProps);
		}		
	}
	
	/**
	 * Writes p:animScale, with p:from only when given and p:to in thousandths of a percent.
	 * Example: a height of 0.95 becomes y="95000".
	 */
	private void addAnimScale(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, Dimension from, Dimension to, Map<String,String> cBhvrAttribs,
			Map<String,String> cTnAttribs, Map<String, Integer> animProps) {

		Map<String, String> attribs = new HashMap<>();
		Node animScaleNode = XMLNodeUtil.addChildNode(doc, childTnLstNode,
				"p:animScale", attribs);
		attribs.clear();
		addCommonBehavior(doc, animScaleNode, null, animDetail, true,
				false,cBhvrAttribs,cTnAttribs,animProps);
		if(from != null)
		{
			attribs.put("x", String.valueOf(Math.round(from.getWidth() * 1000 * 100)));
			attribs.put("y", String.valueOf(Math.round(from.getHeight() * 1000 * 100)));
			XMLNodeUtil.addChildNode(doc, animScaleNode, "p:from", attribs);
		}
		attribs.put("x", String.valueOf(Math.round(to.getWidth() * 1000 * 100)));
		attribs.put("y", String.valueOf(Math.round(to.getHeight() * 1000 * 100)));
		XMLNodeUtil.addChildNode(doc, animScaleNode, "p:to", attribs);
	}

	/**
	 * Writes p:animScale with a p:by scale in thousandths of a percent, so 1.5 gives x="150000".
	 */
	private void addAnimScaleBy(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, Dimension dim,Map<String, String> cBhvrAttribs,
			Map<String, String> cTnAttribs, Map<String, Integer> animProps) {

		Map<String, String> attribs = new HashMap<>();
		Node animScaleNode = XMLNodeUtil.addChildNode(doc, childTnLstNode,
				"p:animScale", attribs);
		attribs.clear();
		addCommonBehavior(doc, animScaleNode, null, animDetail, true,
				false, cBhvrAttribs, cTnAttribs, animProps);
		attribs.put("x", String.valueOf(Math.round(dim.getWidth() * 1000 * 100)));
		attribs.put("y", String.valueOf(Math.round(dim.getHeight() * 1000 * 100)));
		XMLNodeUtil.addChildNode(doc, animScaleNode, "p:by", attribs);
	}
	
	/**
	 * The angle is multiplied by PPTXConstants.ANGLE_FACTOR for the by attribute, and the behavior
	 * animates attribute "r" with fill hold.
	 */
	private void addAnimRotateBy(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, int rotate, boolean addFill, boolean addDelay,
			Map<String,Integer>animProps) {

		Map<String, String> attribs = new HashMap<>();
		
		attribs.put("by", String.valueOf(rotate * PPTXConstants.ANGLE_FACTOR));
		Node animRotNode = XMLNodeUtil.addChildNode(doc, childTnLstNode,
				"p:animRot", attribs);
		attribs.clear();
		List<String> paramNames = new ArrayList<>();
		paramNames.add("r");
		Map<String, String> cBhvrAttribs = new HashMap<>();
		Map<String,String>cTnAttribs = new HashMap<>();
		cTnAttribs.put("fill", "hold");
		addCommonBehavior(doc, animRotNode, paramNames, animDetail, addFill,
				addDelay,cBhvrAttribs,cTnAttribs,animProps);
	}	
	
	/**
	 * First sets style.opacity with rctx PPT, then adds an image-filter p:animEffect with prLst
	 * "opacity: " plus the alpha. The same cBhvr map is switched to rctx IE, and the effect has
	 * neither fill nor a start delay.
	 */
	private void addAnimTransparency(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, String alpha, Map<String, Integer> animProps) {
		
		Map<String, String> attribs = new HashMap<>();
		List<String> paramNames = new ArrayList<>();
		List<String> paramValues = new ArrayList<>();
		paramNames.add("style.opacity");
		paramValues.add(alpha);
		Map<String,String>cBhvrAttribs=new HashMap<>();
		cBhvrAttribs.put("rctx","PPT");
		setParam(doc,childTnLstNode,paramNames,paramValues,animDetail,cBhvrAttribs, new HashMap<String, String>(),false,true,animProps);	
		
		attribs.put("filter", "image");
		attribs.put("prLst", "opacity: " + alpha);
		Node animEffectNode = XMLNodeUtil.addChildNode(doc, childTnLstNode,"p:animEffect", attribs);
		attribs.clear();		
		cBhvrAttribs.put("rctx","IE");
		addCommonBehavior(doc,animEffectNode,null,animDetail,false,false,cBhvrAttribs,new HashMap<String,String>(),animProps);
	}

	
	/**
	 * Discrete string keyframes switch fontWeight to bold at 50% and back to normal at 60%, and it
	 * stays normal to the end.
	 */
	private void addBoldFlash(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, Map<String, Integer> animProps) {
		Map<Float, String> tav = new LinkedHashMap<>();
		tav.put(0.0f, "normal");
		tav.put(0.5f, "bold");
		tav.put(0.6f, "normal");
		tav.put(1.0f, "normal");
		Map<String, String> animAttribs = new HashMap<>();
		animAttribs.put("calcmode", "discrete");
		animAttribs.put("valueType", "str");
		Map<String,String> cBhvrAttribs = new HashMap<>();
		cBhvrAttribs.put("override", "childStyle");
		List<String> paramNames = new ArrayList<>();
		paramNames.add("style.fontWeight");
		addAnim(doc, childTnLstNode,paramNames,tav,animDetail,animAttribs,cBhvrAttribs,animProps);
	}
	
	/**
	 * Sets the text colour and fillcolor to the style fill colour, then sets fill.type to solid,
	 * all with fill and no start delay.
	 */
	private void addBrushColor(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, StyleAnimation styleAnim, Map<String, Integer> animProps) {

		Map<String, String> cBhvrAttribs = new HashMap<>();
		cBhvrAttribs.put("override", "childStyle");
		Map<String,String>cTnAttribs = new HashMap<>();
		cTnAttribs.put("fill", "hold");

		List<String> paramNames = new ArrayList<>();
		paramNames.add("style.color");
		boolean addFill = true;
		boolean addDelay = false;
		setColorValueParam(doc, childTnLstNode, paramNames, styleAnim.getProps().getFill().getSolid().getColor(), animDetail,
				cBhvrAttribs, cTnAttribs, addFill, addDelay, animProps);

		paramNames.clear();
		paramNames.add("fillcolor");
		setColorValueParam(doc, childTnLstNode, paramNames, styleAnim.getProps().getFill().getSolid().getColor(), animDetail,
				cBhvrAttribs,cTnAttribs,addFill,addDelay,animProps);
		
		paramNames.clear();		
		paramNames.add("fill.type");
		List<String> paramValues=new ArrayList<>();
		paramValues.add("solid");
		setParam(doc, childTnLstNode, paramNames,
				paramValues, animDetail,new HashMap<String, String>(),cTnAttribs,addFill,addDelay,animProps);
	}

	private void addUnderline(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, StyleAnimation styleAnim, Map<String, Integer> animProps) {

		Map<String, String> cBhvrAttribs = new HashMap<>();
		cBhvrAttribs.put("override", "childStyle");
		List<String> paramNames = new ArrayList<>();
		paramNames.add("style.textDecorationUnderline");
		List<String> paramValues = new ArrayList<>();
		paramValues.add("true");
		Map<String,String>cTnAttribs=new HashMap<>();
		cTnAttribs.put("fill", "hold");
		boolean addFill = false;
		boolean addDelay = false;
		setParam(doc, childTnLstNode, paramNames, paramValues,animDetail,cBhvrAttribs,cTnAttribs,addFill,addDelay,animProps);

	}

	/**
	 * A bold set held with dur "indefinite" in the cTn map. addCommonBehavior replaces that dur
	 * with the detail's duration before writing.
	 */
	private void addBoldReveal(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, StyleAnimation styleAnim, Map<String, Integer> animProps) {

		Map<String, String> cBhvrAttribs = new HashMap<>();
		cBhvrAttribs.put("override", "childStyle");
		List<String> paramNames = new ArrayList<>();
		paramNames.add("style.fontWeight");
		List<String> paramValues = new ArrayList<>();
		paramValues.add("bold");
		Map<String,String>cTnAttribs=new HashMap<>();
		cTnAttribs.put("dur", "indefinite");
		boolean addFill = false;
		boolean addDelay = false;
		setParam(doc, childTnLstNode, paramNames, paramValues,animDetail,cBhvrAttribs,cTnAttribs,addFill,addDelay,animProps);

	}

	private void setParam(Document doc, Node childTnLstNode,
			List<String> paramNames, List<String> paramValues,
			AnimationDetail animDetail,Map<String,Integer> animProps) {
		Map<String, String> cBhvrAttribs = new HashMap<>();
		Map<String, String> cTnAttribs = new HashMap<>();
		boolean addFill = true;
		boolean addDelay = true;
		setParam(doc, childTnLstNode, paramNames, paramValues, animDetail,
				cBhvrAttribs,cTnAttribs,addFill,addDelay,animProps);
	}
	
	/**
	 * Writes a p:set, its behavior, and one p:to/p:strVal for each value in order.
	 */
	private void setParam(Document doc, Node childTnLstNode,
			List<String> paramNames, List<String> paramValues,
			AnimationDetail animDetail, Map<String, String> cBhvrAttribs, Map<String,String> cTnAttribs, boolean addFill, boolean addDelay,Map<String, Integer> animProps) {
		Map<String, String> attribs = new HashMap<>();
		Node setNode = XMLNodeUtil
				.addChildNode(doc, childTnLstNode, "p:set", attribs);
		attribs.clear();
		addCommonBehavior(doc, setNode, paramNames, animDetail,addFill, addDelay,
				cBhvrAttribs,cTnAttribs,animProps);
		for (String paramValue : paramValues) {
			Node toNode = XMLNodeUtil.addChildNode(doc, setNode, "p:to", attribs);
			attribs.clear();
			attribs.put("val", paramValue);
			XMLNodeUtil.addChildNode(doc, toNode, "p:strVal", attribs);
		}

	}
	
	/**
	 * Adds p:iterate to the p:cTn that owns siblingNode and moves it before siblingNode. A
	 * percentage step is written in thousandths of a percent (0.1 gives 10000), and an absolute
	 * step in milliseconds (0.1 gives 100).
	 */
	private void addIteration(Document doc, Node siblingNode, String iterType,
			float tmVal, boolean isAbs) {
		Map<String, String> attribs = new HashMap<>();
		Node cTnNode = siblingNode.getParentNode();
		attribs.put("type", iterType);
		Node iterNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:iterate",
				attribs);
		cTnNode.insertBefore(iterNode, siblingNode);
		attribs.clear();
		attribs.put("val", String.valueOf(Math.round(tmVal * 1000 * 100)));
		String tagName = "p:tmPct";
		if (isAbs) {
			tagName = "p:tmAbs";
			attribs.put("val", String.valueOf(Math.round(tmVal * 1000)));
		}
		XMLNodeUtil.addChildNode(doc, iterNode, tagName, attribs);
		attribs.clear();
	}

	/**
	 * Applies an HSL colour-by to the text style, then to the fill with fill.type solid, then to
	 * the stroke, each with fill hold and its own new id.
	 */
	private void addComplementColor(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, StyleAnimation styleAnim, Map<String, Integer> animProps) {

		Map<String, String> cTnAttribs = new HashMap<>();
		cTnAttribs.put("fill", "hold");
		addAnimColorBy(doc, childTnLstNode, animDetail,
				styleAnim.getProps().getFill().getSolid().getColor(), "style", cTnAttribs,
				false, false, animProps);
		cTnAttribs.put("fill", "hold");
		addAnimColorBy(doc, childTnLstNode, animDetail,
				styleAnim.getFill().getSolid().getColor(), "fill", cTnAttribs, true, false, animProps);
		cTnAttribs.put("fill", "hold");
		addAnimColorBy(doc, childTnLstNode, animDetail,styleAnim.getStroke().getFill().getSolid().getColor(),
				"stroke", cTnAttribs,  false, false, animProps);

	}
	
	/**
	 * Same three colour-by steps as addComplementColor, for text style, fill and stroke.
	 */
	private void addContrastColor(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, StyleAnimation styleAnim, Map<String, Integer> animProps) 
	{
		Map<String, String> cTnAttribs = new HashMap<>();
		cTnAttribs.put("fill", "hold");
		addAnimColorBy(doc, childTnLstNode, animDetail,
			styleAnim.getProps().getFill().getSolid().getColor(), "style",
				cTnAttribs,	false, false, animProps);
		
		cTnAttribs.put("fill", "hold");		
		addAnimColorBy(doc, childTnLstNode, animDetail,styleAnim.getFill().getSolid().getColor(), "fill",cTnAttribs,
				true, false,animProps);
		
		cTnAttribs.put("fill", "hold");	
		addAnimColorBy(doc, childTnLstNode, animDetail,styleAnim.getStroke().getFill().getSolid().getColor(),
				"stroke", cTnAttribs, false, false,animProps);
	}

    

    ////////////////// Effect helper methods /////////////////////
    private void addObjectColor(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, StyleAnimationProtos.StyleAnimation styleAnim, Map<String, Integer> animProps) {
        // add animation element
        Map<String, String> cBhvrAttribs = new HashMap<>();
        // Animates the text style colour to the style fill colour, then the fill colour, and sets
        // fill.type solid and fill.on true.
        cBhvrAttribs.put("override", "childStyle");
        Map<String, String> cTnAttribs = new HashMap<>();
        cTnAttribs.put("fill", "hold");

        addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getProps().getFill().getSolid().getColor(), "style", false, false, cBhvrAttribs, cTnAttribs, true, false, animProps);

        cBhvrAttribs.clear();
        cTnAttribs.put("fill", "hold");

        addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getFill().getSolid().getColor(), "fill", true, true, cBhvrAttribs, cTnAttribs, true, false, animProps);
    }

    private void addPulse(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, StyleAnimationProtos.StyleAnimation styleAnim, Map<String, Integer> animProps) {
        // A fade-out with time filter "0, 0; .2, .5; .8, .5; 1, 0" dims to half and back, while
        // the scale-by uses autoRev so the shape returns to its size.
        Map<String, String> attribs = new HashMap<>();
        attribs.put("filter", "fade");
        attribs.put("transition", "out");
        Node animEffectNode = XMLNodeUtil.addChildNode(doc, childTnLstNode, "p:animEffect", attribs);
        attribs.clear();

        Map<String, String> cTnAttribs = new HashMap<>();
        cTnAttribs.put("tmFilter", "0, 0; .2, .5; .8, .5; 1, 0");
        addCommonBehavior(doc, animEffectNode, null, animDetail, false, false, new HashMap<String, String>(), cTnAttribs, animProps);
        cTnAttribs.clear();

        cTnAttribs.put("autoRev", "true");
        cTnAttribs.put("fill", "hold");

        addAnimScaleBy(doc, childTnLstNode, animDetail, styleAnim.getTransform().getDim(), new HashMap<String, String>(), cTnAttribs, animProps);
    }

    /**
     * Both colour animations use fill remove and autoRev, so the colours go back to their start
     * values when the effect ends.
     */
    private void addColorPulse(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, StyleAnimationProtos.StyleAnimation styleAnim, Map<String, Integer> animProps) {
        Map<String, String> cBhvrAttribs = new HashMap<>();
        cBhvrAttribs.put("override", "childStyle");
        Map<String, String> cTnAttribs = new HashMap<>();
        cTnAttribs.put("fill", "remove");
        cTnAttribs.put("autoRev", "true");

        addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getProps().getFill().getSolid().getColor(), "style", false, false, cBhvrAttribs, cTnAttribs, false, false, animProps);

        cBhvrAttribs.clear();
        cTnAttribs.put("fill", "remove");
        cTnAttribs.put("autoRev", "true");

        addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getFill().getSolid().getColor(), "fill", true, true, cBhvrAttribs, cTnAttribs, false, false, animProps);

    }

    /**
     * Animates the style and fill colours, sets fill.type to solid, then scales style.fontSize to
     * 1.5. The cTn map keeps the id from the previous call until addCommonBehavior replaces it.
     */
    private void addGrowWithColor(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, StyleAnimationProtos.StyleAnimation styleAnim, Map<String, Integer> animProps) {
        Map<String, String> cBhvrAttribs = new HashMap<>();
        cBhvrAttribs.put("override", "childStyle");
        Map<String, String> cTnAttribs = new HashMap<>();
        cTnAttribs.put("fill", "hold");

        addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getProps().getFill().getSolid().getColor(), "style", false, false, cBhvrAttribs, cTnAttribs, false, false, animProps);

        cBhvrAttribs.clear();
        cTnAttribs.put("fill", "hold");

        addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getFill().getSolid().getColor(), "fill", true, false, cBhvrAttribs, cTnAttribs, false, false, animProps);

        // add font size animation
        cBhvrAttribs.put("override", "childStyle");
        String attrName = "style.fontSize";
        Map<String, String> animAttribs = new HashMap<>();
        animAttribs.put("to", "1.5");

        setAnim(doc, childTnLstNode, attrName, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
    }

    /**
     * Rocks the shape in five rotations: plus r, minus 2r, plus 2r, minus 2r and plus r, which add
     * up to 0. Example: rotate 2 and 1 s give a first piece of 100 ms, then pieces of 200 ms
     * starting at 200, 400, 600 and 800 ms.
     */
    private void addTeeter(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, StyleAnimationProtos.StyleAnimation styleAnim, Map<String, Integer> animProps) {
        int rotate = 2;
        if (styleAnim.hasTransform()) {
            rotate = styleAnim.getTransform().getRotate();
        }
        float delayDur = animDetail.getDuration() / 10;
        // add first animation
        animDetail = setDelayDuration(animDetail, -1, delayDur);

        addAnimRotateBy(doc, childTnLstNode, animDetail, rotate, true, true, animProps);

        // add Second animation
        delayDur *= 2;
        animDetail = setDelayDuration(animDetail, delayDur, delayDur);
        addAnimRotateBy(doc, childTnLstNode, animDetail, -2 * rotate, true, true, animProps);

        // add third animation
        animDetail = setDelayDuration(animDetail, 2 * delayDur, -1);
        addAnimRotateBy(doc, childTnLstNode, animDetail, 2 * rotate, true, true, animProps);

        // add the fourth animation
        animDetail = setDelayDuration(animDetail, 3 * delayDur, -1);
        addAnimRotateBy(doc, childTnLstNode, animDetail, -2 * rotate, true, true, animProps);

        // add fifth animation
        animDetail = setDelayDuration(animDetail, 4 * delayDur, -1);
        addAnimRotateBy(doc, childTnLstNode, animDetail, rotate, true, true, animProps);

    }

    private void addBlink(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, StyleAnimationProtos.StyleAnimation styleAnim, Map<String, Integer> animProps) {
        // Discrete keyframes switch style.visibility from hidden to visible halfway through.
        Map<Float, String> tav = new LinkedHashMap<>();
        tav.put(0f, "hidden");
        tav.put(.5f, "visible");
        Map<String, String> animAttribs = new HashMap<>();
        animAttribs.put("calcmode", "discrete");
        animAttribs.put("valueType", "str");
        Map<String, String> cBhvrAttribs = new HashMap<>();
        Map<String, String> cTnAttribs = new HashMap<>();
        cTnAttribs.put("fill", "hold");

        List<String> paramNames = new ArrayList<>();
        paramNames.add("style.visibility");

        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
    }


    ////////////////// Common helper methods /////////////////////

    private void addCommonBehavior(Document doc, Node parentNode, List<String> paramNames, AnimationDetailProtos.AnimationDetail animDetail, boolean addFill, boolean addDelay, Map<String, String> cBhvrAttribs, Map<String, String> cTnAttribs, Map<String, Integer> animProps) {
        // Writes p:cBhvr and, in schema order, its p:cTn (an id unless master, plus dur), the
        // optional start condition, p:tgtEl and p:attrNameLst. Example: a 1.25 s duration gives
        // dur "1250", and 0 or less gives "500". A duration equal to Float.MAX_VALUE after
        // multiplying by 1000 gives "indefinite". The delay is truncated to whole milliseconds.
        Node cBhvrNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:cBhvr", cBhvrAttribs);

        boolean isMasterAnim = (animProps.get("isMasterAnim") == 1);
        if (!isMasterAnim) {
            Integer cTnCount = animProps.get(cTnCountVar);
            cTnAttribs.put("id", String.valueOf(++cTnCount));
            animProps.put(cTnCountVar, cTnCount);
        }
        float dur = animDetail.getDuration();
        if ((dur * 1000) == Float.MAX_VALUE) {
            cTnAttribs.put("dur", "indefinite");
        } else {
            if (dur <= 0) {
                dur = .5f;
            }
            cTnAttribs.put("dur", String.valueOf((int) (dur * 1000)));
        }

        Node cTnNode = XMLNodeUtil.addChildNode(doc, cBhvrNode, "p:cTn", cTnAttribs);

        // for stCondNode
        float delay = animDetail.getDelay();
        if (addDelay) {
            Node stCondLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:stCondLst", null);
            addCondition(doc, stCondLstNode, null, String.valueOf((int) (delay * 1000)));
        }

        // target element
        addTargetElement(doc, cBhvrNode, animProps);

        // for attribNameList
        if (paramNames != null) {
            Node attrNameLstNode = XMLNodeUtil.addChildNode(doc, cBhvrNode, "p:attrNameLst", null);
            for (String attrName : paramNames) {
                XMLNodeUtil.addTextNode(doc, attrNameLstNode, "p:attrName", attrName);
            }
        }
    }

    /**
     * Writes p:tgtEl/p:spTgt for the current shape id. A paragraph id of 0 or more, or the
     * noBgParaId sentinel, adds p:txEl/p:pRg with the same start and end. Otherwise animBg 1 adds
     * p:bg, and a chart build step adds p:graphicEl. shapeIdVar, paraIdVar and animBgVar must all
     * be present, because they are unboxed.
     */
    private void addTargetElement(Document doc, Node parentNode, Map<String, Integer> animProps) {
        int shapeId = animProps.get(shapeIdVar);
        int paraId = animProps.get(paraIdVar);
        boolean isShapeBg = animProps.get(animBgVar).intValue() == 1;
        
        Map<String, String> attribs = new HashMap<>();

        Node tgtElNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:tgtEl", attribs);
        attribs.put("spid", String.valueOf(shapeId));
        Node spTgtNode = XMLNodeUtil.addChildNode(doc, tgtElNode, "p:spTgt", attribs);
        attribs.clear();

        String paraIdStr = String.valueOf(paraId);
        if (paraId == noBgParaId) {
            // noBgParaId is written as the unsigned 32-bit form of -1.
            paraIdStr = "4294967295";
        }

        // Background, chart series and category targets.
        if (paraId <= -1 && paraId != noBgParaId) {
            if (isShapeBg) {
                XMLNodeUtil.addChildNode(doc, spTgtNode, "p:bg", attribs);
            } else if (animProps.containsKey(bldStep)) {
                addGraphicElement(doc, spTgtNode, animProps);
            }
        } else {
            Node txElNode = XMLNodeUtil.addChildNode(doc, spTgtNode, "p:txEl", attribs);
            attribs.put("st", paraIdStr);
            attribs.put("end", paraIdStr);

            XMLNodeUtil.addChildNode(doc, txElNode, "p:pRg", attribs);
            attribs.clear();
        }
    }

    /**
     * Writes p:graphicEl/a:chart with the stored category and series indexes and the build step
     * string mapped from animProps. Missing indexes are written as "null".
     */
    private void addGraphicElement(Document doc, Node spTgtNode, Map<String, Integer> animProps) {
        String bldStepStr = PPTXChartConstants.buildStepString.get(animProps.get(bldStep));
        Integer catIdx = animProps.get(catAnimIdxVar);
        Integer serIdx = animProps.get(serAnimIdxVar);

        Node graphicEle = XMLNodeUtil.addChildNode(doc, spTgtNode, "p:graphicEl", null);
        Map<String, String> attr = new HashMap<>();
        attr.put(catAnimIdxVar, String.valueOf(catIdx));
        attr.put(serAnimIdxVar, String.valueOf(serIdx));
        attr.put(bldStep, bldStepStr);
        XMLNodeUtil.addChildNode(doc, graphicEle, "a:chart", attr);
        attr.clear();
    }

    /**
     * Adds a p:cond with the delay and the event when one is given. onBegin gets a p:tn with val
     * 2, and any other event, such as onPrev, onNext or onStopAudio, gets a slide target.
     */
    private void addCondition(Document doc, Node parentNode, String evt, String delay) {
        // evt may be -> null/onBegin/onEnd
        Map<String, String> attribs = new HashMap<>();
        if (evt != null) {
            attribs.put("evt", evt);
        }
        attribs.put("delay", delay);
        Node condNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:cond", attribs);
        attribs.clear();

        if (evt != null) {

            if (evt.equals("onBegin")) {
                attribs.put("val", "2");
                XMLNodeUtil.addChildNode(doc, condNode, "p:tn", attribs);
            } else {
                Node tgtElNode = XMLNodeUtil.addChildNode(doc, condNode, "p:tgtEl", attribs);
                XMLNodeUtil.addChildNode(doc, tgtElNode, "p:sldTgt", attribs);
            }
        }
    }

    /**
     * Adds a p:cond and, when targetShapeId is 0 or more, a shape target with that spid. Passing
     * -1 leaves only the delay.
     */
    private void addCondition(Document doc, Node parentNode, String evt, String delay, int targetShapeId) {
        // evt may be -> null/onBegin/onEnd
        Map<String, String> attribs = new HashMap<>();
        if (evt != null) {
            attribs.put("evt", evt);
        }
        attribs.put("delay", delay);
        Node condNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:cond", attribs);
        attribs.clear();

        // Check if there is any target Shape id available.
        if (targetShapeId > -1) {
            Node tgtElNode = XMLNodeUtil.addChildNode(doc, condNode, "p:tgtEl", attribs);

            // Triggers are added as shape triggers.
            attribs.put("spid", String.valueOf(targetShapeId));
            XMLNodeUtil.addChildNode(doc, tgtElNode, "p:spTgt", attribs);
        }
    }
}
