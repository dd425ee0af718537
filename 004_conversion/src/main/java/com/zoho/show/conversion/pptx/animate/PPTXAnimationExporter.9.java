package com.zoho.show.conversion.pptx.animate;
import com.zoho.common.DimensionProtos;
import com.zoho.shapes.AnimationDetailProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Builds PPTX timing nodes for several exit effects out of moves, scales and rotations. Each piece
 * is timed as a fraction of the animation's duration and appended to the given child list.
 */
public class PPTXAnimationExporter {

    private static final String TMFILTER = "tmFilter";
    /**
     * Each tmFilter is a list of time,progress pairs separated by semicolons, both in 0..1 and
     * pinned at 0,0 and 1,1. It changes the pace of a behavior without changing its keyframes.
     */
    private static final String DEFAULT_TM_FILTER = "0,0; 0.14,0.31; 0.43,0.73; 0.71,0.91; 1.0,1.0";
    private static final String DUP_TM_FILTER = "0.0,0.0;0.25,0.07;0.50,0.2;0.75,0.467;1.0,1.0";
    private static final String BOUNCY_TM_FILTER = "0, 0; 0.125,0.2665; 0.25,0.4; 0.375,0.465; 0.5,0.5;  0.625,0.535; 0.75,0.6; 0.875,0.7335; 1,1";

    /**
     * accel and decel are given "50000". OOXML reads these in thousandths of a percent, so the
     * value means 50% of the behavior's time.
     */
    private String accelVar = "accel";
    private String decelVar = "decel";

    private void addExitBoomerang(Document doc, Node childTnLstNode,
                                    AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps) {
        float duration = animDetail.getDuration();
        addAnimEffect(doc, childTnLstNode, 10, "", animDetail, "out", animProps);
        // dur 0.5, move down .1
        Map<String, String> cBhvrAttribs = new HashMap<>();
        Map<String, String> cTnAttribs = new HashMap<>();
        Map<String, String> animAttribs = new HashMap<>();
        List<String> paramNames = new ArrayList<> ();
        // Keys are time fractions in 0..1. The linked map keeps insertion order, so keyframes must
        // be put in ascending time.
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
        // The same map objects are reused for every call, so clearing after each one stops a
        // step's accel, decel or keyframes from carrying into the next.
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();

        // For a 2 s duration this half runs from 1 to 2 s. It brings the shape back up 0.1 while
        // decelerating, and the next step moves x right by 0.4 while accelerating.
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

        // Height is held for the whole duration with no accel or decel, because the maps were
        // cleared before it.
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
        // Dividing by .05 undoes the earlier *.05, a factor of 20. The width shrinks to 5% in the
        // first half and grows back in the second.
        tav.put(1.0f, "ppt_w/.05");
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
        cTnAttribs.clear();
        paramNames.clear();
        tav.clear();


        // This rotation reuses the last timing set, the second half of the duration.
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
        float duration = animDetail.getDuration();

        Map<String, String> cBhvrAttribs = new HashMap<>();
        Map<String, String> cTnAttribs = new HashMap<>();
        Map<String, String> animAttribs = new HashMap<>();
        List<String> paramNames = new ArrayList<> ();
        Map<Float, String> tav = new LinkedHashMap<> ();
        Map<String, Object> scaleValues = new LinkedHashMap<> ();

        cTnAttribs.put(accelVar, "50000");
        animDetail = setDelayDuration(animDetail, 0.91f*duration, 0.09f*duration);
        // The effect is timed to the last 9% of the duration (0.91 to 1.0), the same window as the
        // closing drop, and it picks up the accel set just above.
        addAnimEffect(doc, childTnLstNode, 22, "(down)", animDetail, "out", animProps, cBhvrAttribs, cTnAttribs, true);
        animAttribs.put("calcmode", "lin");
        animAttribs.put("valueType", "num");

        // The accel put before the effect call is still in cTnAttribs, so this x move carries both
        // accel and the time filter. The move spans 0 to 0.911 of the duration, and the next step
        // holds x for the remaining 0.089.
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


        cTnAttribs.put(TMFILTER, DUP_TM_FILTER);
            paramNames.add("ppt_y");
            tav.put(0.0f, "ppt_y");
            // The first fall runs from 0 to 0.332 of the duration and drops by 0.333. Each bounce
            // below rises a third as high as the one before (0.111, 0.037, 0.0123) and lasts about
            // half as long (0.332, 0.166, 0.082).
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

        // The final drop runs from 0.91 to 1.0 of the duration and moves the shape down by its own
        // height while accelerating.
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

        // Landings fall at 0.332, 0.664, 0.828 and 0.91 of the duration. Each squash starts just
        // before one, lasts 0.013, and the next step restores full height over 0.083. For a 1000
        // ms duration the first squash runs 310 to 323 ms and its restore 323 to 406 ms. Width
        // stays 1.0, so only height compresses.
        DimensionProtos.Dimension.Builder to = DimensionProtos.Dimension.newBuilder();
        to.setWidth(1.0f);
        to.setHeight(.6f);
        animDetail = setDelayDuration(animDetail, 0.31f*duration, 0.013f * duration);
        addAnimScale(doc, childTnLstNode, animDetail, null, to.build(), cBhvrAttribs, cTnAttribs, animProps);
        // decel is added after the squash call, so it applies only to the following restore. The
        // clear after that restore keeps it off the next squash.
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

        // The last timing set ends at 0.917 + 0.083 = 1.0 of the duration, and the hide delay is
        // taken from it.
        setShapeVisible(doc, childTnLstNode, false, getHideDelayString(animDetail), animProps);
    }

    private void addExitCredits(Document doc, Node childTnLstNode,
                                   AnimationDetailProtos.AnimationDetail animDetail, Map<String, Integer> animProps) {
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
        // Offsets of 1 equal a full slide height, so the shape travels from one slide height above
        // its place to one below. Both moves share the same timing and run together over the whole
        // duration.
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
        // Widths follow the cosine of a turn angle that advances 22.5 degrees per 0.05 of time:
        // cos 22.5° ≈ 0.92, cos 45° ≈ 0.71 and cos 67.5° ≈ 0.38. Width 0 at 0.20 is a quarter
        // turn, negative widths show the mirrored side, and 1.0 lands at 450 degrees, edge-on with
        // width 0.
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
}
