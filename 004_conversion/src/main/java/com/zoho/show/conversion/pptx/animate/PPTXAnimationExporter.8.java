package com.zoho.show.conversion.pptx.animate;
import com.zoho.shapes.AnimationDetailProtos.AnimationDetail;
import com.zoho.show.conversion.pptx.util.PPTXConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class maps the Show's runtime animations to PPTX (PowerPoint's format)
 * animations and provides methods to facilitate that conversion.
 */
public class PPTXAnimationExporter {

  /**
   * These are attribute names for ease-in and ease-out on cTn nodes. OOXML gives their values in
   * thousandths of a percent, so 100000 is the whole duration and 50000 half of it.
   */
  private String accelVar = "accel";
  private String decelVar = "decel";

  /**
   * Adds the "Float" exit animation: a rotation, a short backward drift and
   * then a fly-off, followed by hiding the shape.
   */
  private void addExitFloat(Document doc, Node childTnLstNode,
                            AnimationDetail animDetail, Map<String, Integer> animProps) {
    // This is read before animDetail is rebuilt below, so every phase is scaled from the incoming
    // duration. With 2 s, the effect and rotation start at 0.5 s and last 2 s, the drift runs 0.5
    // s from 0, and the fly-off starts at 0.5 s and lasts 2 s.
    float duration = animDetail.getDuration();
    // Protobuf messages are immutable, so each timing change goes through toBuilder() and build().
    // Reassigning the parameter leaves the caller's detail as it was.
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
    // cTnAttribs still holds the accel set for the effect, so the rotation eases in the same way.
    // It is cleared only after this call.
    addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs,
        animProps);
    cTnAttribs.clear();
    tav.clear();
    temp = animDetail.toBuilder();
    // The drift starts at zero delay and lasts a quarter of the duration, so it runs before the
    // delayed rotation and fly-off begin.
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
    // The drift is 0.05 on x and 0.1 on y. Both axes share this timing and the decel set above.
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
    // The fly-off keeps the quarter-duration delay of the first phase but runs for the full
    // original duration.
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
    // The 0.05 and 0.1 terms equal the sizes of the earlier drift on each axis.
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
    // The hide timing comes from the last rebuilt detail, which is the fly-off phase.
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
    // fill=hold reaches only the width animation, because cTnAttribs is cleared before the height
    // and rotation calls.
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
    // The rotation goes from 90 back to 0 while the size shrinks to zero, all on the same timing.
    tav.put(0f, "90");
    tav.put(1.0f, "0");
    addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs,
        animProps);

    cTnAttribs.clear();
    tav.clear();
    // The out effect and the hide come after the motion nodes and use the unmodified detail.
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
    // 720 degrees is two full turns over the effect's duration, while height and width shrink to
    // zero.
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
    // This is read before animDetail is rebuilt, so both vertical phases are fractions of the
    // incoming duration.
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
    // x is animated to its own value with fill=hold, which keeps the horizontal position for the
    // whole effect.
    tav.put(0f, "ppt_x");
    tav.put(1.0f, "ppt_x");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    // Only the duration changes, so the rise keeps the incoming delay. The fall below replaces the
    // delay with an absolute 10% of the duration. With 1 s, the rise lasts 0.1 s and the fall runs
    // from 0.1 s for 0.9 s.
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
    // The short .03 rise with decel is followed by a fall of 1 with accel.
    tav.put(1.0f, "ppt_y+1");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();
    // The hide uses the fall's timing, the last detail built.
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
    float duration = animDetail.getDuration();
    boolean isAbs = false;
    Map<String, String> cBhvrAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    Map<String, String> animAttribs = new HashMap<String, String>();
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    List<String> paramNames = new ArrayList<String>();
    Map<Float, String> tav = new LinkedHashMap<Float, String>();
    // There are three keyframes: x swings out by .1 at the midpoint and returns, so the net
    // horizontal position is unchanged.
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
    // y is animated to its own value, so the whip moves only horizontally.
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
    // Height and width swell by .01 at the midpoint, then end at a tenth of their size.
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
    // The out effect and the hide share the full, unmodified timing.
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
    addAnimEffect(doc, childTnLstNode, 10, "",
        animDetail, "out", animProps);
    // The entry for type must hold at least four values. Indices 1 and 3 are the start x and y,
    // and 0 and 2 are the end, so each pair is used in the reverse of its stored order.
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
    Map<String, String> animAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    List<String> paramValues = PPTXConstants.animParamValuesMap.get(type);
    List<String> paramNames = new ArrayList<String>();
    paramNames.add("ppt_x");
    Map<Float, String> tav = new LinkedHashMap<Float, String>();
    // The x offsets follow 0.155 times sin(pi t). At t = 0.25 that is 0.155 × 0.7071 ≈ 0.1096, and
    // the peak is 0.155 at t = 0.5. With the y table below, the shape traces a half circle of
    // radius 0.155.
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
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        null, cTnAttribs, animProps);

    float duration = animDetail.getDuration();
    AnimationDetail.Builder temp = animDetail.toBuilder();
    // The hold phases run from one duration to 5/3 of it. With a 3 s duration, the arcs play from
    // 0 to 3 s and these holds from 3 to 5 s.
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
    // The delay is reset to zero here, while the x arc above kept the incoming delay. cTnAttribs
    // still carries the 50000 decel from the x arc.
    temp.setDelay(0);
    animDetail = temp.build();
    tav = new LinkedHashMap<Float, String>();
    // The y offsets follow 0.155 times (1 − cos(pi t)). They reach 0.155 at t = 0.5 and 0.31 at t
    // = 1, pairing with the x table to form the half circle.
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
    // The fade starts at 1.5 times the duration and lasts a sixth of it, so it ends at 5/3 of the
    // duration, together with the hold phases. With 3 s, it fades from 4.5 to 5 s, and the hide
    // uses this timing.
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
    Map<String, String> cBhvrAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    Map<String, String> animAttribs = new HashMap<String, String>();
    addAnimEffect(doc, childTnLstNode, 10, "",
        animDetail, "out", animProps);
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    // This uses the same lookup and the same index pairing as addExitFloatUp.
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

    // fill=hold reaches only the width animation, because cTnAttribs is cleared before the height
    // call.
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
    // Keys are inserted with 1 before 0, and LinkedHashMap keeps that insertion order.
    tav.put(new Float(1), "#ppt_h");
    tav.put(new Float(0), "0");
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs,
        cBhvrAttribs, cTnAttribs, animProps);
    cTnAttribs.clear();
    paramNames.clear();
    tav.clear();

    tav.put(new Float(0), "0");
    // One full turn happens while width and height shrink.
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

}
