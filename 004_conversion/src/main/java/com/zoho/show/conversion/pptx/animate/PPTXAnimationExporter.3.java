package com.zoho.show.conversion.pptx.animate;

import Show.Fields;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.AnimationDetailProtos;
import com.zoho.shapes.AnimationProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.show.AnimationListProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXAnimationExporter {

	public static Logger logger = Logger.getLogger(PPTXAnimationExporter.class.getName());

	private String seqDelay = "seqDelay";
	protected String shapeIdVar = "shapeId";
	protected String paraIdVar = "paraId";
	private String grpCountVar = "grpCount";
	private String cTnCountVar = "cTnCount";
	protected String shapeIndexVar = "shapeIndex";
	protected String animBgVar = "animBg";

	private int noBgParaId = -9;
	
    /**
     * Same flow as addChartAnimation, but it first checks that the shape is on the slide and
     * records its index in animProps before the chart exporter runs.
     */
    private Node[] addGridLegendAnimation(SlideProtos.Slide slide, Document doc, Node rootChildNode, Node mainSeqChildNode, Node[] seqNodeArr, AnimationListProtos.AnimationList animList, Map presProps) {

        String shapeUID = animList.getShapeId();
        
        int shIndex = ProtoUtil.getShapeIndex(slide.getShapesList(), shapeUID);
        // An unknown shape adds nothing, and the current row and column stay usable.
        if(shIndex < 0) {
        	return seqNodeArr;
        }
        
        Map<String, Integer> shapeIdMap = (Map) presProps.get("shapeIdMap");
        Map<String, Integer> animProps = (Map) presProps.get("animProps");
        animProps.put(shapeIndexVar, shIndex);
        
        // shapeIdMap must contain the shape, or unboxing throws.
        int shapeId = shapeIdMap.get(shapeUID);
        
        shapeUID = animList.getShapeId();
        
        ShapeObjectProtos.ShapeObject shapeObj = ProtoUtil.getShapeObject(slide.toBuilder(), shapeUID);
        
        AnimationDataProtos.AnimationData chartAnimData = PPTXConverterFactory.getInstance().getChartAnimationExporter().getGridLegendAnimation(slide, shapeId, animList, animProps);
        
        if(chartAnimData != null) {
            if(animList.hasParentId()) {
                String parentId = animList.getParentId();
                AnimationProtos.Animation parentAnim = getParentAnimation(shapeObj, parentId);
                // A child animation takes its settings from the parent. If the merged result is
                // marked deleted, it is skipped and the sequence is left untouched.
                chartAnimData = ConversionProtoUtil.getMergedParaAnimData(parentAnim, chartAnimData);
                if(ConversionProtoUtil.isParaAnimDeleted(chartAnimData)) {
                    return seqNodeArr;
                }
            }
            seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, chartAnimData, shapeObj, presProps);
        }
        return seqNodeArr;
    }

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
     * Maps each parentId to the delivery type of that parent's chart animation. Only the first
     * child seen for a parentId is resolved, and the value may be null when no chart animation
     * matches.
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
                    // Properties are cached per shape, so several children of one chart look them
                    // up only once.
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
     * Returns the type of the first animation whose id matches parentId and has a chart animation,
     * or null if there is none.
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
     * Returns null when parentId is not among the shape's animations.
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
     * Writes the p:bldP entry for the shape, then emits either one shape-level animation or one
     * per paragraph. animBgVar must be present in animProps, because the comparisons below unbox
     * it.
     */
    private Node[] addAnimDataToAllParas(SlideProtos.Slide slide, Document doc, Node bldLstNode, Node rootChildNode, Node mainSeqChildNode, Node[] seqNodeArr, AnimationProtos.Animation anim, ShapeObjectProtos.ShapeObject shapeObj, Map presProps) {
                
        Map<String, String> attribs = new HashMap<String, String>();
        
        Map<String, Integer> animProps = (Map) presProps.get("animProps");
        
        int shapeId = animProps.get(shapeIdVar);
        attribs.put("spid", String.valueOf(shapeId));
        
        int grpCount = incrementGroupCount(animProps);
        attribs.put("grpId", String.valueOf(grpCount));
        
        AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType txType = AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX;

        if (anim.hasShapeAnim()) {

            AnimationProtos.Animation.ShapeAnimation shAnim = anim.getShapeAnim();

            AnimationProtos.Animation.ShapeAnimation.TextAnimation txAnim = shAnim.getText();

            txType = txAnim.getType();

            if (shAnim.hasAnimShape()) {
                boolean animBg = shAnim.getAnimShape();
                animProps.put(animBgVar, animBg ? 1 : 0);

            }
        }

        if(animProps.get(animBgVar) == 0){
            attribs.put("autoUpdateAnimBg", "0");
        }else if(animProps.get(animBgVar) == 1){
            attribs.put(animBgVar, "1");
        }
               
        addBuildListNode(doc, bldLstNode, anim, attribs);
        
        // Only a BOX text type with an animated background is played as a single shape animation.
        // paraId -1 marks it as not tied to a paragraph. animBg is cleared afterwards so later
        // animations of this shape do not inherit it.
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
     * Emits one copy of the animation per paragraph of the shape at shapeIndexVar. With no
     * paragraphs, nothing is added and seqNodeArr is returned unchanged.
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
            // When the background is not animated, every paragraph uses the same noBgParaId
            // instead of its own index.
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
     * The build attribute and bldLvl are written only for non-BOX types, and bldLvl only when the
     * level is above 1. Reverse and autoUpdateAnimBg are written only when set, overriding any
     * value the caller placed in attribs.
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
     * Appends one animation to the main sequence and returns the row and column childTnLst nodes
     * it wrote into, so the caller can pass them back as seqNodeArr for the next animation. A
     * click always starts a new row. A with-effect animation reuses both the row and the column.
     * An after-effect animation reuses the row and opens a new column.
     */
    private Node[] addAnimationData(Document doc, Node rootChildNode, Node mainSeqChildNode, Node[] seqNodeArr, AnimationDataProtos.AnimationData animData, ShapeObjectProtos.ShapeObject shObj, Map presProps) {
        
        Map<String, Integer> animProps = (Map) presProps.get("animProps");

        Node rowChildNode = null;
        
        Node colChildNode = null;
        
        String delay = "indefinite";
        
        Fields.AnimationField.AnimationStart start = animData.getTrigger().getStart();
        
        if(start == Fields.AnimationField.AnimationStart.CLICK) {
            // A click restarts the timeline, so the accumulated sequence delay goes back to 0
            // before the row is built.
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
                // Returns nulls, so the next with or after effect opens a fresh row instead of
                // attaching to the removed one.
                return new Node[]{rowChildNode, colChildNode};
            }
            // Runs only when the time node was added, so a failed animation never shifts the
            // delays of the ones after it.
            addSequenceDelay(animData, animProps);
        } else if(start == Fields.AnimationField.AnimationStart.WITHEFFECT) {
            boolean onBegin = true;
            rowChildNode = null;
            colChildNode = null;
            // A null seqNodeArr means nothing exists to join, for example after a failed click, so
            // a new row is opened.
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
            // Only the row is shared; the column below gets its own start delay.
            if(seqNodeArr != null) {
                rowChildNode = seqNodeArr[0];                
            } else {
                rowChildNode = addRowChildNode(doc, mainSeqChildNode, onBegin, delay, animProps);
                // A new row has nothing before it, so the delay is reset to match.
                animProps.put(seqDelay, 0);
            }
            Integer delayInt = animProps.get(seqDelay);
            if(delayInt == null) {
                delayInt = 0;
            }
            // The new column starts after everything already queued in the row. For example, with
            // seqDelay 2500 the p:cTn condition gets delay "2500".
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
     * Keeps seqDelay as the millisecond offset where the next after-effect animation should start.
     */
    private void addSequenceDelay(AnimationDataProtos.AnimationData animData, Map<String, Integer> animProps) {
        Fields.AnimationField.AnimationStart start = animData.getTrigger().getStart();
        Integer delay = animProps.get(seqDelay);
        if(delay == null) {
            delay = 0;
        }
        AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();
        // The detail values are multiplied by 1000 into milliseconds. For example, a delay of 0.5
        // and a duration of 2 give 2500.
        float dur = (animDetail.getDelay() + animDetail.getDuration()) * 1000;
        // Click and after-effect animations extend the timeline: a seqDelay of 1000 plus 2500
        // becomes 3500.
        if(start != Fields.AnimationField.AnimationStart.WITHEFFECT) {
            int seqDelayVal = Math.round(delay + dur);
            animProps.put(seqDelay, seqDelayVal);
        } else {
            // A with-effect animation runs in parallel, so it only raises seqDelay when it ends
            // later than the current value. The upper bound rejects infinity, and NaN fails both
            // tests, so neither is stored.
            if(dur > delay && dur < Float.MAX_VALUE) {
                animProps.put(seqDelay, Math.round(dur));
            }
        }
    }
        
    /**
     * Builds p:par > p:cTn > p:stCondLst + p:childTnLst and returns the childTnLst. Failure
     * handlers rely on this depth: two getParentNode() calls from the result reach the p:par.
     */
    private Node addRowChildNode(Document doc, Node parentNode, boolean onBegin, String delay, Map<String, Integer> animProps) {

        Map<String, String> attribs = new HashMap<String, String>();

        Node parNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:par", attribs);

        // cTnCountVar must already be in animProps, or unboxing throws. Every p:cTn takes the next
        // id and writes the count back, so ids stay unique across the slide.
        Integer cTnCount = animProps.get(cTnCountVar);
        attribs.put("id", String.valueOf(++cTnCount));
        attribs.put("fill", "hold");
        Node timeNode = XMLNodeUtil.addChildNode(doc, parNode, "p:cTn", attribs);
        attribs.clear();
        animProps.put(cTnCountVar, cTnCount);

        Node stCondLstNode = XMLNodeUtil.addChildNode(doc, timeNode, "p:stCondLst", attribs);

        addCondition(doc, stCondLstNode, null, delay);

        Node timeChildNode = XMLNodeUtil.addChildNode(doc, timeNode, "p:childTnLst", attribs);
        
        // The onBegin condition goes into the same stCondLst after the delay condition, even
        // though childTnLst was already added.
        if(onBegin) {
            addCondition(doc, stCondLstNode, "onBegin", "0");
        }

        return timeChildNode;
    }

    /**
     * Same structure as a row, but the start condition is the numeric millisecond delay rather
     * than "indefinite".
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
     * grpCountVar must be present in animProps. The incremented value is both stored and returned,
     * so each build entry gets a new grpId.
     */
    private int incrementGroupCount(Map<String, Integer> animProps) {
        Integer grpCount = animProps.get(grpCountVar);
        animProps.put(grpCountVar, ++grpCount);
        return grpCount;
    }
    
    /**
     * Assumes the slide's first child is cSld, whose first child is spTree. Only p:sp and
     * p:graphicFrame children are searched. The first match wins, and null is returned when none
     * matches.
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
     * parent's first child must be cNvPr. A non-numeric id makes parseInt throw.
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
}
