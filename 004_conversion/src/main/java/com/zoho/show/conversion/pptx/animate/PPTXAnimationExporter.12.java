package com.zoho.show.conversion.pptx.animate;

import com.zoho.shapes.AnimationDetailProtos;
import com.zoho.shapes.StyleAnimationProtos;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes PowerPoint timing XML for style animations. The String fields are keys into the animProps
 * map that every helper reads.
 */
public class PPTXAnimationExporter {

    protected String shapeIdVar = "shapeId";
    protected String paraIdVar = "paraId";
    private String cTnCountVar = "cTnCount";
    protected String animBgVar = "animBg";
    protected String bldStep = "bldStep";
    protected String catAnimIdxVar = "categoryIdx";
    protected String serAnimIdxVar = "seriesIdx";
    
    /**
     * This paraId is the one negative value that still gets a p:txEl text range, and its range
     * bounds are written as 4294967295.
     */
    private int noBgParaId = -9;

    

    ////////////////// Effect helper methods /////////////////////
    private void addObjectColor(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, StyleAnimationProtos.StyleAnimation styleAnim, Map<String, Integer> animProps) {
        // add animation element
        Map<String, String> cBhvrAttribs = new HashMap<>();
        cBhvrAttribs.put("override", "childStyle");
        Map<String, String> cTnAttribs = new HashMap<>();
        cTnAttribs.put("fill", "hold");

        addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getProps().getFill().getSolid().getColor(), "style", false, false, cBhvrAttribs, cTnAttribs, true, false, animProps);

        // cBhvrAttribs is cleared so the fill animation has no override. cTnAttribs is reused
        // rather than cleared, so any entries left from the first call carry into the second.
        cBhvrAttribs.clear();
        cTnAttribs.put("fill", "hold");

        addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getFill().getSolid().getColor(), "fill", true, true, cBhvrAttribs, cTnAttribs, true, false, animProps);
    }

    private void addPulse(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, StyleAnimationProtos.StyleAnimation styleAnim, Map<String, Integer> animProps) {
        Map<String, String> attribs = new HashMap<>();
        attribs.put("filter", "fade");
        attribs.put("transition", "out");
        Node animEffectNode = XMLNodeUtil.addChildNode(doc, childTnLstNode, "p:animEffect", attribs);
        attribs.clear();

        Map<String, String> cTnAttribs = new HashMap<>();
        // Time filter of (time, progress) pairs: the effect ramps to half, holds from 0.2 to 0.8,
        // then returns to zero.
        cTnAttribs.put("tmFilter", "0, 0; .2, .5; .8, .5; 1, 0");
        // With null paramNames no attrNameLst is written, and with addDelay false no stCondLst is
        // written.
        addCommonBehavior(doc, animEffectNode, null, animDetail, false, false, new HashMap<String, String>(), cTnAttribs, animProps);
        // This clears the id and dur that addCommonBehavior put in, so the scale animation starts
        // from fresh attributes.
        cTnAttribs.clear();

        cTnAttribs.put("autoRev", "true");
        cTnAttribs.put("fill", "hold");

        addAnimScaleBy(doc, childTnLstNode, animDetail, styleAnim.getTransform().getDim(), new HashMap<String, String>(), cTnAttribs, animProps);
    }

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
        // cBhvrAttribs was cleared above, so override is set again before the font-size animation.
        String attrName = "style.fontSize";
        Map<String, String> animAttribs = new HashMap<>();
        animAttribs.put("to", "1.5");

        setAnim(doc, childTnLstNode, attrName, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
    }

    private void addTeeter(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail, StyleAnimationProtos.StyleAnimation styleAnim, Map<String, Integer> animProps) {
        // Defaults to 2 when there is no transform.
        int rotate = 2;
        if (styleAnim.hasTransform()) {
            rotate = styleAnim.getTransform().getRotate();
        }
        // Each step is timed as a fraction of the full duration.
        float delayDur = animDetail.getDuration() / 10;
        // add first animation
        animDetail = setDelayDuration(animDetail, -1, delayDur);

        addAnimRotateBy(doc, childTnLstNode, animDetail, rotate, true, true, animProps);

        // add Second animation
        delayDur *= 2;
        animDetail = setDelayDuration(animDetail, delayDur, delayDur);
        // The rotations +r, -2r, +2r, -2r and +r add up to zero, so the shape ends at its starting
        // angle.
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
        // The insertion order gives the time points 0 then 0.5. With discrete calcmode the target
        // is hidden for the first half and visible from the midpoint.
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
        Node cBhvrNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:cBhvr", cBhvrAttribs);

        // animProps must hold isMasterAnim, and also shapeId, paraId and animBg for the target, or
        // unboxing throws. Master animations get no cTn id.
        boolean isMasterAnim = (animProps.get("isMasterAnim") == 1);
        if (!isMasterAnim) {
            Integer cTnCount = animProps.get(cTnCountVar);
            // Pre-increment, then store the value back, so each cTn gets the next id: a count of 4
            // writes id "5" and leaves 5 in the map. This writes into the caller's cTnAttribs.
            cTnAttribs.put("id", String.valueOf(++cTnCount));
            animProps.put(cTnCountVar, cTnCount);
        }
        float dur = animDetail.getDuration();
        // Only an exact match with Float.MAX_VALUE becomes "indefinite". A zero or negative
        // duration falls back to 500 ms, and other values are truncated to milliseconds, so 1.25 s
        // is written as "1250".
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
            // Delay is converted from seconds to whole milliseconds, so 0.25 is written as "250".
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

    private void addTargetElement(Document doc, Node parentNode, Map<String, Integer> animProps) {
        int shapeId = animProps.get(shapeIdVar);
        int paraId = animProps.get(paraIdVar);
        boolean isShapeBg = animProps.get(animBgVar).intValue() == 1;
        
        Map<String, String> attribs = new HashMap<>();

        // The shared map is still empty here, so p:tgtEl gets no attributes. spid has to be added
        // only after this call.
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
            // st and end are equal, so the range covers a single paragraph.
            attribs.put("st", paraIdStr);
            attribs.put("end", paraIdStr);

            XMLNodeUtil.addChildNode(doc, txElNode, "p:pRg", attribs);
            attribs.clear();
        }
    }

    private void addGraphicElement(Document doc, Node spTgtNode, Map<String, Integer> animProps) {
        // Called only when animProps contains the bldStep key.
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

            // Any non-null evt other than onBegin targets the slide.
            if (evt.equals("onBegin")) {
                attribs.put("val", "2");
                XMLNodeUtil.addChildNode(doc, condNode, "p:tn", attribs);
            } else {
                Node tgtElNode = XMLNodeUtil.addChildNode(doc, condNode, "p:tgtEl", attribs);
                XMLNodeUtil.addChildNode(doc, tgtElNode, "p:sldTgt", attribs);
            }
        }
    }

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
