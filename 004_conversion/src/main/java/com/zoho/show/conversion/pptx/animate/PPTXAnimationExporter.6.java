package com.zoho.show.conversion.pptx.animate;

import com.zoho.common.DimensionProtos;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.AnimationDetailProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes PowerPoint entry-animation timing nodes into a DOM Document.
 */
public class PPTXAnimationExporter {

    public static Logger logger = Logger.getLogger(PPTXAnimationExporter.class.getName());

    /**
     * Attribute names put into cTn attribute maps. Their values are in thousandths of a percent:
     * 100000 means 100% and 50000 means 50%.
     */
    private String accelVar = "accel";
    private String decelVar = "decel";

    // Entry display types
    private void addEntryDisplayAnimTimeNodeElements(Document doc, Node childTnLstNode, int type, int subType, AnimationDataProtos.AnimationData animData, Map<String, Integer> animProps) throws Exception {

        AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();
        Map<String, String> cTnAttribs = new HashMap<String, String>();
        // cTnAttribs is created once for the whole method. Types 26 and 56 put attributes into it
        // directly instead of using a per-branch map.
        if (type == 1) {

            List<String> paramNames = new ArrayList<String>();
            paramNames.add("style.visibility");

            List<String> paramValues = new ArrayList<String>();
            paramValues.add("visible");

            // fill hold keeps visibility on after the node's time ends. Without it the shape would
            // revert to hidden.
            cTnAttribs.put("fill", "hold");

            boolean addFill = true;
            boolean addDelay = true;

            setParam(doc, childTnLstNode, paramNames, paramValues, animDetail, null, cTnAttribs, addFill, addDelay, animProps);
        }

        else if (type == 2) {

            setShapeVisible(doc, childTnLstNode, animProps);

            // Gives the position tweens a delay of 0. The -1 in the duration slot is the same
            // value the other setDelayDuration calls pass in the slot they don't set.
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

            tav.put(0.0f, paramValues.get(0));
            tav.put(1.0f, paramValues.get(1));

            List<String> paramNames = new ArrayList<String>();

            paramNames.add("ppt_x");
            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);

            // The same tav is cleared and refilled for y, so the x pair must already have been
            // written by the call above.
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
            // Axis keys for this type are offset by 10, so subType 1 reads key 11. This is a
            // different part of entryAxisMap from the one types 3 and 14 read.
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

            // Unlike the types above, 9 passes the direction "in" explicitly.
            addAnimEffect(doc, childTnLstNode, type, "", animDetail, "in", animProps);

        }

        else if (type == 10) {

            setShapeVisible(doc, childTnLstNode, animProps);

            addAnimEffect(doc, childTnLstNode, type, "", animDetail, animProps);

        }

        else if (type == 11) {

            // Type 11, like 24, only switches visibility, so the shape appears with no effect.
            setShapeVisible(doc, childTnLstNode, animProps);
        }

        else if (type == 12) {

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            List<String> paramNames = new ArrayList<String>();

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();

            String subTypeStr = PPTXAnimationConstants.peekEntryDirMap.get(subType);

            Map<String, String> animAttribs = new HashMap<String, String>();
            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            paramNames.clear();

            cBhvrAttribs.put("additive", "base");

            // Both lookups assume entries exist for this type and subType. A missing one gives
            // null and the loop throws NullPointerException.
            Map<Integer, Map<String, Map<Float, String>>> subTypeMap = PPTXConstants.entrySubTypeAnimParamValuesMap.get(type);
            Map<String, Map<Float, String>> paramMap = subTypeMap.get(subType);

            for (String paramName : paramMap.keySet()) {

                // tav is the map held in the shared constant table. Nothing on this path may clear
                // or change it, unlike the local tav maps other branches reuse.
                Map<Float, String> tav = paramMap.get(paramName);
                // Table keys pass through removeHash before use as attribute names. Types 19 and
                // 23 use the keys as they are.
                paramNames.add(removeHash(paramName));
                addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
            }

            // Peek reuses effect 22, with the direction from peekEntryDirMap and an explicit "in".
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

            float duration = animDetail.getDuration();

            // The visibility step gets 0.001 so the shape appears at once. The real duration is
            // put back afterwards because the tweens read animDetail. Each toBuilder().build()
            // makes a new protobuf message, so the caller's detail is left as it was.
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
            // Spin-in curve where $ is the 0..1 progress driven by the tav pair above. At $=0,
            // cos(-2π)=1 and sin(-2π)=0, so x = #ppt_x - #ppt_x = 0. At $=1 the trailing (1-$)
            // factor is 0, so x ends at #ppt_x.
            fmlaMap.put(0.0f, "#ppt_x+(cos(-2*pi*(1-$))*-#ppt_x-sin(-2*pi*(1-$))*(1-#ppt_y))*(1-$)");

            addAnim(doc, childTnLstNode, paramNames, tav, fmlaMap, animDetail, animProps);

            cBhvrAttribs.clear();
            paramNames.clear();
            tav.clear();
            fmlaMap.clear();

            paramNames.add("ppt_y");
            tav.put(0.0f, "0");
            tav.put(1.0f, "1");
            // Pairs with the x formula and must use the same angle terms. At $=0 the value is
            // #ppt_y + (1-#ppt_y) = 1, and at $=1 it is #ppt_y, so the shape starts at the
            // bottom-left corner and rotates into place.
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

            for (String paramName : paramMap.keySet()) {
                Map<Float, String> tav = paramMap.get(paramName);
                paramNames.add(paramName);
                // Only subTypes 10 and 5 write anything here; for any other subType the loop walks
                // the table and adds no tween. fmlaMap is not cleared between iterations, which
                // holds because at most one key per subType takes the formula branch.
                if (subType == 10) {
                    if (paramName.equals("ppt_w")) {
                        // sin(2.5π$) is 0, 1, 0, -1, 0 and 1 at $ = 0, 0.2, 0.4, 0.6, 0.8 and 1.
                        // The width therefore passes through zero twice, flips sign once, and ends
                        // at full #ppt_w.
                        fmlaMap.put(0.0f, "#ppt_w*sin(2.5*pi*$)");
                        addAnim(doc, childTnLstNode, paramNames, tav, fmlaMap, animDetail, animProps);
                    }
                    else {
                        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs2, animProps);
                    }
                }
                else if (subType == 5) {
                    if (paramName.equals("ppt_h")) {
                        // Same curve as the width case above, applied to height for subType 5.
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

            // The direction string is the subType in brackets (4 becomes "(4)") rather than a
            // table lookup.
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

            // Same shared table as types 12 and 19. A missing type or subType entry gives null and
            // the loop throws.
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

            float duration = animDetail.getDuration();

            animDetail = animDetail.toBuilder().setDuration(0.001f).build();

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();

            cTnAttribs1.put(decelVar, "100000");

            // Restored after the 0.001 visibility step, so the effect, rotation and tweens below
            // use the full duration.
            animDetail = animDetail.toBuilder().setDuration(duration).build();

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps, cBhvrAttribs, cTnAttribs1);

            cBhvrAttribs.clear();

            Map<Float, String> tav = new LinkedHashMap<Float, String>();

            tav.put(0.0f, "-90");
            tav.put(1.0f, "0");

            cTnAttribs1.clear();
            cTnAttribs1.put("fill", "hold");

            // Quarter turn from -90 to 0 over the full duration, alongside the position tweens.
            addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs1, animProps);

            Map<String, String> animAttribs = new HashMap<String, String>();
            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            List<String> paramNames = new ArrayList<String>();

            paramNames.add("ppt_x");
            tav.clear();
            tav.put(0.0f, "#ppt_x+0.4");
            tav.put(1.0f, "#ppt_x-0.05");

            // x starts 0.4 right of its place and overshoots to 0.05 left of it. The settle step
            // below brings it from #ppt_x-0.05 back to #ppt_x.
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

            animDetail = animDetail.toBuilder().setDelay(0.25f * duration).build();
            // Settle phase starts when the main tween ends and lasts a quarter of its length. With
            // a 2 s duration this gives a delay of 2 s and a length of 0.5 s.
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

            // Two full turns (720 to 0) while height and width grow from zero.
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
            // x bulges .1 right at the midpoint and returns. Height and width below start at a
            // tenth of their size and overshoot by .01 at the same midpoint.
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

            // tmFilter pairs are time,progress. Progress reaches 1 at half the time and holds
            // there, so at 25% of the time the effect is at 50%, and it finishes in the first
            // half.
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

            // Values 0 and 1 are x from/to and 2 and 3 are y from/to, so the list for this type
            // must have four entries.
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
            // Quarter turn from 90 to 0 during the zoom. Type 49 uses a full 360 instead.
            tav.put(0.0f, "90");
            tav.put(1.0f, "0");

            addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            tav.clear();

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps);
        }

        else if (type == 37) {

            float duration = animDetail.getDuration();

            animDetail = animDetail.toBuilder().setDuration(0.001f).build();

            // Same squeeze as types 15 and 30: the visibility set runs for 0.001 and the duration
            // is restored on the next builder call.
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

            // Rise from one unit below the final place (#ppt_y+1) to .03 above it, over 90% of the
            // time, with full deceleration.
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

            // Settle starts at 0.9 of the duration and fills the last 0.1. With 1 s, the rise ends
            // at 0.9 s and the drop from #ppt_y-.03 to #ppt_y runs from 0.9 s to 1.0 s.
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

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            float duration = animDetail.getDuration();

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> cTnAttribs1 = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            List<String> paramNames = new ArrayList<String>();

            cTnAttribs1.put("fill", "hold");

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            // Every step below runs for half the duration until it is reset. With 2 s, the
            // rotation and width shrink run from 0 to 1 s.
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

            // Only the delay changes. The duration stays at half, so the width regrow fills the
            // second half (1 s to 2 s for a 2 s duration).
            animDetail = animDetail.toBuilder().setDelay(0.5f * duration).build();

            cTnAttribs1.put(accelVar, "50000");
            paramNames.add("ppt_w");
            tav.put(0.0f, "#ppt_w*.05");
            tav.put(1.0f, "#ppt_w");
            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            // Height is held at #ppt_h over the whole duration with no delay, while width is
            // animated.
            animDetail = animDetail.toBuilder().setDelay(0f).setDuration(duration).build();
            paramNames.add("ppt_h");
            tav.put(0.0f, "#ppt_h");
            tav.put(1.0f, "#ppt_h");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();

            // Back to the first half for the x/y sweep. The y settle below then uses the second
            // half, mirroring the width steps.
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

            // The effect starts at the midpoint but keeps the full duration.
            animDetail = animDetail.toBuilder().setDelay(0.5f * duration).setDuration(duration).build();

            addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "in", animProps);
        }

        else if (type == 26) {

            float duration = animDetail.getDuration();

            // The saved duration is the base for every fraction below. The detail is first cut to
            // 0.001 so that the visibility set takes effect at once.
            animDetail = setDelayDuration(animDetail, -1.0f, 0.001f);

            setShapeVisible(doc, childTnLstNode, animDetail, animProps);

            Map<String, String> cBhvrAttribs = new HashMap<String, String>();
            Map<String, String> animAttribs = new HashMap<String, String>();

            List<String> paramNames = new ArrayList<String>();

            Map<Float, String> tav = new LinkedHashMap<Float, String>();
            Map<Float, String> fmlaMap = new LinkedHashMap<Float, String>();

            // The type-22 "(down)" effect is given 0.29 of the total duration, shorter than the
            // bounce sequence.
            animDetail = setDelayDuration(animDetail, -1.0f, 0.29f * duration);

            addAnimEffect(doc, childTnLstNode, 22, "(down)", animDetail, "in", animProps);

            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            cTnAttribs.put("tmFilter","0,0; 0.14,0.36; 0.43,0.73; 0.71,0.91; 1.0,1.0");

            paramNames.add("ppt_x");
            tav.put(0.0f, "#ppt_x-0.25");
            tav.put(1.0f, "#ppt_x");
            // The horizontal drift from #ppt_x-0.25 spans 0.911 of the duration. It ends at about
            // the same point as the last bounce (0.828 + 0.082 = 0.910).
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
            // First segment of the bounce. tav runs 0.5 to 1, so sin(π$) goes from 1 to 0. The
            // shape starts 1/3 above #ppt_y and falls onto it. There is no rise.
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

            // Second bounce is a full arc (tav 0 to 1) that peaks 1/9 above #ppt_y, a third of the
            // first drop. The two arcs after it peak at 1/27 and 1/81.
            fmlaMap.put(0.0f, "#ppt_y-sin(pi*$)/9");

            // Bounce windows as fractions of the saved duration are: fall 0-0.332, then
            // 0.332-0.664, 0.662-0.828 and 0.828-0.910. With a 2 s duration the last arc runs from
            // 1.656 s to 1.820 s.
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

            // First squash: height goes to 0.6 from 0.325 to 0.338 of the duration, around the end
            // of the first arc at 0.332. The next step restores it.
            animDetail = setDelayDuration(animDetail, 0.325f * duration, 0.013f * duration);

            addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);

            // Each restore step carries decel 50000. cTnAttribs is cleared again before the next
            // squash, so squash steps carry no cTn attributes.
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

            // Later squashes get shallower (0.8, 0.9, 0.95) to match the lower bounces. Each one
            // sits around the end of one arc.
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
            // Moves from one unit below its place to one unit above it while x is held.
            tav.put(0.0f, "#ppt_y+1");
            tav.put(1.0f, "#ppt_y-1");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs1, animProps);

            cBhvrAttribs.clear();
            cTnAttribs1.clear();
            paramNames.clear();
            tav.clear();
        }

        else if (type == 52) {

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

            // Scales from 2.5 times its size down to normal with decel. The motion path below uses
            // the same timing.
            addAnimScale(doc, childTnLstNode, animDetail, from.build(), to.build(), cBhvrAttribs, cTnAttribs1, animProps);

            cTnAttribs1.clear();
            // Replaces decel and fill, so the motion node gets accel only.
            cTnAttribs1.put(accelVar, "50000");

            Map<String, String> motionAttribs = new HashMap<String, String>();
            motionAttribs.put("origin", "layout");
            // Relative path that ends at 0 0, so the shape finishes on its own position whatever
            // the curve before that point.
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

            // Only subType 528 adds a move from 0.5, 0.5 (the middle of the 0-1 range used for
            // ppt_x and ppt_y) into place.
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
            // Width grows from 70% while height is held.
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
            // "by" is a relative change of -2 × width. autoRev plays the change back, so the step
            // ends where it started.
            animAttribs.put("by", "(-#ppt_w*2)");
            cBhvrAttribs.put("rctx", "PPT");
            cTnAttribs.put("autoRev", "1");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);

            cBhvrAttribs.clear();
            paramNames.clear();

            // cTnAttribs still holds fill and autoRev from the width step, with decel added here,
            // so the x tween also auto-reverses.
            animAttribs.put("by", "(#ppt_w*0.50)");

            cTnAttribs.put(decelVar, "50000");
            paramNames.add("ppt_x");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);

            // Clearing drops "by", so the y tween has from/to only. calcmode and valueType have to
            // be put back.
            animAttribs.clear();
            paramNames.clear();

            animAttribs.put("from", "(-#ppt_h/2)");
            animAttribs.put("to", "(#ppt_y)");
            animAttribs.put("calcmode", "lin");
            animAttribs.put("valueType", "num");

            // Resets the cTn attributes so that the y tween carries neither autoRev nor decel.
            cTnAttribs.clear();
            cTnAttribs.put("fill", "hold");
            paramNames.add("ppt_y");

            addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);

            paramNames.clear();

            // A 360 turn is added on the same timing as the tweens above.
            addAnimRotateBy(doc, childTnLstNode, animDetail, 360, true, true, animProps);
        }

        else {
            // 38 is the only value reaching this else that is exported, through addEntryDrop. Any
            // other unmatched type, such as 7 or 17, logs the type and throws before anything is
            // appended.
            if (type != 38) {
                logger.log(Level.INFO, "The entry anim type is not supported {0}", String.valueOf(type));
                throw new Exception("Entry Animation not supported");
            }

            addEntryDrop(doc, childTnLstNode, animDetail, animProps);
        }
    }
}
