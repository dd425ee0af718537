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

/**
 * Exports slide and master animations into PPTX timing XML.
 */
public class PPTXAnimationExporter {

    public static Logger logger = Logger.getLogger(PPTXAnimationExporter.class.getName());

    /**
     * Stays null if the constructor fails to obtain an XPath. That failure is only logged at INFO
     * level.
     */
    private XPath xpath = null;
    private String seqDelay = "seqDelay";
    protected String shapeIdVar = "shapeId";
    protected String paraIdVar = "paraId";
    private String grpCountVar = "grpCount";
    private String cTnCountVar = "cTnCount";
    protected String shapeIndexVar = "shapeIndex";
    private String shapeAnimIndexVar = "shapeAnimIndex";
    private String paraAnimIndexVar = "paraAnimIndex";
    protected String animBgVar = "animBg";
    private String accelVar = "accel";
    private String decelVar = "decel";
    protected String bldStep = "bldStep";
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
    private int noBgParaId = -9;

    public PPTXAnimationExporter() {
        try {
            xpath = XMLNodeUtil.getXPath();
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
        }
    }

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
                        // Returns the last child of the first p:bldLst found, which is the most
                        // recently added build entry. This needs a p:timing with a p:bldLst
                        // already in rootNode. Otherwise the method returns null.
                        return bldLst.getLastChild();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each usable entry adds one p:tmpl under a p:tmplLst placed on that last build entry. Entries
     * are skipped when the shape, the shape id or a paragraph index is missing, or when the
     * variant is PATH. Entries without a target are ignored.
     */
    public void exportMasterAnimation(SlideProtos.Slide slide, Document doc, Node rootNode, List<AnimationListProtos.AnimationList> list, Map<String, Integer> shapeIdMap, Map presProps) {
        int size = list.size();
        if (size>0) {
            Node bldPNode = getBuildParaNode(rootNode);
            if (bldPNode == null) {
                logger.log(Level.INFO, "No bldPNode for master anim");
                return;
            }
            Map<String, String> attribs = new HashMap<String, String>();
            // Marks the build entry as paragraph based, because the templates below are written
            // per paragraph level.
            attribs.put("build", "p");
            XMLNodeUtil.addAttributes(doc, bldPNode, attribs);
            attribs.clear();
            Node tmplLstNode = XMLNodeUtil.addChildNode(doc, bldPNode, "p:tmplLst", attribs);

            for (int j=0;j<size;j++) {
                AnimationListProtos.AnimationList animList = list.get(j);
                String animId = animList.getAnimId();
                String shapeUID = animList.getShapeId();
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
                // A new map per entry, so every template's counters start fresh: cTnCount at 0 and
                // grpCount at -1.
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
                if (animList.hasTarget()) {
                    AnimationListProtos.AnimationList.AnimationTarget target = animList.getTarget();
                    if (target.hasPara()) {
                        paraIndex = target.getPara();
                    }
                    // A target without a paragraph keeps -1 and is skipped.
                    if (paraIndex < 0) {
                        continue;
                    }
                    AnimationDataProtos.AnimationData animData = ConversionProtoUtil.getAnimationData(shapeObj.getShape(), paraIndex, animId);
                    // Falls back to the shape's own animation data when none is found for the
                    // paragraph.
                    if (animData == null) {
                        AnimationProtos.Animation anim = ConversionProtoUtil.getShapeAnimation(shapeObj, animId);
                        animData = anim.getData();
                    }
                    if (animData == null) {
                        continue;
                    }
                    if (animData.getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.PATH) {
                        logger.log(Level.INFO, "No path anim for master anim");
                        continue;
                    }
                    // lvl is 1-based, so paragraph index 0 is written as lvl "1".
                    attribs.put("lvl", String.valueOf(paraIndex+1));
                    Node tmplNode = XMLNodeUtil.addChildNode(doc, tmplLstNode, "p:tmpl", attribs);
                    attribs.clear();
                    Node tnLstNode = XMLNodeUtil.addChildNode(doc, tmplNode, "p:tnLst", attribs);
                    animProps.put(paraIdVar, -1);
                    Fields.AnimationField.AnimationStart start = animData.getTrigger().getStart();
                    // An exception is logged and the loop goes on. The p:tmpl and p:tnLst already
                    // added stay in the document.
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
     * Builds p:timing with p:tnLst first and p:bldLst second, then a root p:par/p:cTn and the main
     * sequence, and then exports each list entry in order.
     */
    public void exportAnimation(SlideProtos.Slide slide, Document doc, Node rootNode, List<AnimationListProtos.AnimationList> list, Map<String, Integer> shapeIdMap, Map presProps) {
        int size = list.size();
        if (size>0) {
            Map<String, String> attribs = new HashMap<String, String>();
            Map<String, Integer> animProps = new HashMap<String, Integer>();
            int cTnCount = 0;
            // timing, time node list and build list nodes
            Node timingNode = XMLNodeUtil.addChildNode(doc, rootNode, "p:timing", attribs);
            Node tnLstNode = XMLNodeUtil.addChildNode(doc, timingNode, "p:tnLst", attribs);
            Node bldLstNode = XMLNodeUtil.addChildNode(doc, timingNode, "p:bldLst", attribs);
            Node parNode = XMLNodeUtil.addChildNode(doc, tnLstNode, "p:par", attribs);
            // The root time node takes id 1. The counter lives in animProps so that later time
            // nodes keep counting from there; the main sequence gets 2.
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
            Map<String, AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel> chartParentType = null;
            Node seqChildNode = null;
            Node[] seqNodeArr = null;
            List<String> tableAnims = new ArrayList<String>();
            Map<String, Node[]> parentAnimNodes = new HashMap<String, Node[]>();
            for (int j=0;j<size;j++) {
                AnimationListProtos.AnimationList animList = list.get(j);
                String animId = animList.getAnimId();
                String shapeUID = animList.getShapeId();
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
                if (!animList.hasTarget()) {
                    String parentId = null;
                    // Walks back from the current entry, including itself, and stops at the first
                    // entry with no parent id. parentId stays null if every entry up to here has
                    // one.
                    for (int n=j; n>=0; n--) {
                        AnimationListProtos.AnimationList check = list.get(n);
                        if (!check.hasParentId()) {
                            parentId = check.getParentId();
                            break;
                        }
                    }
                    // With a null or empty parentId, seqNodeArr carries over unchanged from the
                    // previous iteration of the loop.
                    if ((parentId != null) && (parentId.length() > 0)) {
                        seqNodeArr = parentAnimNodes.get(parentId);
                    }
                    ShapeObjectProtos.ShapeObject shapeObj = slide.getShapesList().get(shIndex);
                    AnimationProtos.Animation parentAnim = getParentAnimation(shapeObj, parentId);
                    // The parent animation decides animBg: 1 for any text animation type other
                    // than BOX, otherwise 0. It is set on every untargeted entry so a value from
                    // an earlier shape never carries over.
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
                    seqNodeArr = checkForShapeAnim(animList, rootChildNode, mainSeqChildNode, bldLstNode, seqNodeArr, doc, slide, presProps);
                    // Runs after checkForShapeAnim and receives its result, so both may append to
                    // the same sequence nodes.
                    seqNodeArr = checkForBackwardCompatibilityAnimation(animList, slide, doc, bldLstNode, rootChildNode, mainSeqChildNode, seqNodeArr, presProps);
                    // Stored under this entry's animId, so later targeted entries can look up
                    // these nodes by their parent id and continue the same sequence.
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
                        GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType grObjType = getGraphicFrameObjectType(spObj);

                        if (targetNode == AnimationListProtos.AnimationList.AnimationTarget.AnimationNode.PARA) {
                            seqNodeArr = addParaAnimation(slide, doc, bldLstNode, rootChildNode, mainSeqChildNode, seqNodeArr, animList, presProps);
                        } else if ((targetNode == AnimationListProtos.AnimationList.AnimationTarget.AnimationNode.BG) && (grObjType != GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.CHART)) {
                            boolean animBg = false;
                            AnimationProtos.Animation anim = ConversionProtoUtil.getAnimationForParentId(props, animList.getParentId());
                            if ((anim != null) && (anim.hasShapeAnim())) {
                                AnimationProtos.Animation.ShapeAnimation shAnim = anim.getShapeAnim();
                                if (shAnim.hasAnimShape()) {
                                    // When animShape is true, the background was already exported
                                    // together with the parent animation.
                                    animBg = shAnim.getAnimShape();
                                    if (animBg) {
                                        // background already added
                                        continue;
                                    }
                                } else {
                                    AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType txAnimType = shAnim.getText().getType();
                                    // Box text animations and pictures are exported with their
                                    // parent animation, so no separate background entry is
                                    // written.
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
                            // When a parent animation exists, its stored sequence nodes replace
                            // the carried-over ones. This may be null if the parent was not
                            // exported in this loop.
                            if (anim != null) {
                                seqNodeArr = parentAnimNodes.get(animList.getParentId());
                            }
                            seqNodeArr = addBgAnimation(slide, doc, bldLstNode, rootChildNode, mainSeqChildNode, seqNodeArr, animList, presProps);
                        } else if (grObjType == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE) {
                            // Only the first entry for a given parent id writes the table
                            // animation. tableAnims.size() gives a running index, which is 0 for
                            // the first table parent.
                            if (!tableAnims.contains(animList.getParentId())) {
                                seqNodeArr = addTableAnimation(doc, rootChildNode, mainSeqChildNode, seqNodeArr, animList, tableAnims.size(), spObj, presProps);
                                tableAnims.add(animList.getParentId());
                            }
                        } else if (grObjType == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.CHART) {
                            // The parent id to delivery model map is built once, the first time a
                            // chart entry appears, and reused for the rest of the list.
                            if (chartParentType == null) {
                                chartParentType = populateParentIdWithType(slide, list);
                            }
                            String parentId = animList.getParentId();
                            AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel parentAnimLevel = chartParentType.get(parentId);
                            AnimationListProtos.AnimationList.AnimationTarget.AnimationNode animTarget = animList.getTarget().getNode();
                            // A chart parent's group id is cached in animProps under the parent
                            // id, so p:bldGraphic is written only once per parent.
                            Integer chartGrpId = animProps.get(parentId);
                            if (chartGrpId == null) {
                                // Group ids count per shape: a chart's first parent gets 0, its
                                // second gets 1, and so on.
                                chartGrpId = incrementChartGrpId(animProps, shapeUID);
                                String shapeIdx = String.valueOf(shapeIdMap.get(shapeUID));

                                attribs.clear();
                                attribs.put("spid", String.valueOf(shapeIdx));
                                attribs.put("grpId" , String.valueOf(chartGrpId));
                                Node grphBldList = XMLNodeUtil.addChildNode(doc, bldLstNode, "p:bldGraphic", attribs);
                                attribs.clear();

                                // No mapped build subtype means the chart builds as one piece.
                                // Otherwise p:bldSub wraps an a:bldChart that carries the subtype.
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
                            // Every entry of this parent, not only the first, sets the current
                            // group id before export.
                            animProps.put(grpCountVar, chartGrpId);

                            AnimationListProtos.AnimationList.AnimationTarget.AnimationNode parentAnimTarget = PPTXChartConstants.chartAnimNodeMap.get(parentAnimLevel);

                            // A BG target exports a background animation for WHOLE delivery and a
                            // grid or legend animation for other models. Other targets are
                            // exported only when they match the parent's model node. Anything else
                            // adds no XML.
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
            // An empty p:bldLst is dropped. The whole p:timing is dropped when the main sequence
            // got no children, whether or not build entries exist.
            if (!bldLstNode.hasChildNodes()){
                timingNode.removeChild(bldLstNode);
            }
            if (!mainSeqChildNode.hasChildNodes()) {
                rootNode.removeChild(timingNode);
            }
        }
    }

    /**
     * Returns null when the shape has no graphic frame or the frame has no object. Enum
     * comparisons with that null are simply false.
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
     * Per-shape counter kept in animProps under the shape uid. It starts at -1, so the first call
     * returns 0.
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
     * Adds the main sequence p:seq with its p:cTn and its prev/next condition lists. It returns
     * the child list that every exported animation is appended to.
     */
    private Node addMainSequenceNode(Document doc, Node rootChildNode, Map<String, Integer> animProps){
        // add main sequence node
        Map<String, String> attribs = new HashMap<String, String>();
        attribs.put("concurrent", "1");
        attribs.put("nextAc", "seek");
        Node seqNode = XMLNodeUtil.addChildNode(doc, rootChildNode, "p:seq", attribs);
        attribs.clear();
        Integer cTnCount = animProps.get(cTnCountVar);
        // cTnCountVar must already be in animProps; unboxing a missing value throws a
        // NullPointerException. The incremented id is written back for the next time node.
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
     * Returns seqNodeArr unchanged when the shape animation explicitly sets animShape to false.
     * Otherwise it writes a p:bldP for the shape and exports the animation data.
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
        // shapeIdMap must contain the shape uid; unboxing a missing entry throws a
        // NullPointerException.
        int shapeId = shapeIdMap.get(shapeUID).intValue();
        animProps.put(shapeIdVar, shapeId);
        animProps.put(shapeIndexVar, shIndex);
        animProps.put(paraIdVar, -1);
        ShapeObjectProtos.ShapeObject shObj = slide.getShapesList().get(shIndex);
        Map<String, String> attribs = new HashMap<String, String>();
        // Each exported shape animation takes the next group id, and p:bldP refers to it through
        // grpId.
        int grpCount = incrementGroupCount(animProps);
        attribs.put("grpId", String.valueOf(grpCount));
        attribs.put("spid", String.valueOf(shapeId));
        attribs.put(animBgVar, "1");
        AnimationDataProtos.AnimationData animData = anim.getData();
        // An ENTRY variant without entry data is only counted in the stats. No p:bldP is written,
        // but its animation data is still exported below.
        if (animData.getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.ENTRY && !animData.hasEntry()){
            Stats.increment("MediaExport", 1L);
        } else {
            XMLNodeUtil.addChildNode(doc, bldLstNode, "p:bldP", attribs);
        }

        seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, animData, shObj, presProps);
        return seqNodeArr;
    }
}
