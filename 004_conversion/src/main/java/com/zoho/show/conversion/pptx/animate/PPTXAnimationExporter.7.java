package com.zoho.show.conversion.pptx.animate;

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
 * Builds PPTX animation timing nodes for shapes, appending them under the given child time-node
 * list.
 */
public class PPTXAnimationExporter {

  public static Logger logger = Logger.getLogger(PPTXAnimationExporter.class.getName());
  
  private String decelVar = "decel";

  /**
   * Shows the shape, rotates and drops it in, rebounds, and then settles at its own position.
   */
  private void addEntryDrop(Document doc, Node childTnLstNode, AnimationDetailProtos.AnimationDetail animDetail,
          Map<String, Integer> animProps) {
    boolean isAbs = false;
    
    // Captured before any reassignment, because animDetail is overwritten below and every later
    // timing is a fraction of this original length.
    float duration = animDetail.getDuration();
    // The shape is made visible first through a 0.001 s step. The original duration is restored
    // straight after for the steps that follow.
    animDetail = setDelayDuration(animDetail, -1.0f, 0.001f);
    setShapeVisible(doc, childTnLstNode, animDetail, animProps);
    animDetail = setDelayDuration(animDetail, -1.0f, duration);
    
    Map<String, String> cBhvrAttribs = new HashMap<String, String>();
    Map<String, String> cTnAttribs = new HashMap<String, String>();
    Map<String, String> animAttribs = new HashMap<String, String>();
    List<String> paramNames = new ArrayList<String>();
    
    cTnAttribs.put("fill", "hold");
    // With original duration d, the timeline runs as follows. The first rotation and the fall both
    // take 0 to 0.455d. The swing runs from 0.455d to 0.91d. The rebound starts at 0.455d for
    // 0.156d. The settle runs from 0.864d to 1.0d. For d = 2 s, the settle starts at 1.728 s and
    // ends at 2.0 s.
    animDetail = setDelayDuration(animDetail, -1.0f, 0.455f*duration);
    addShapeRotation(doc, childTnLstNode, animDetail, -45, cTnAttribs, animProps);
    
    animDetail = setDelayDuration(animDetail, 0.455f*duration, 0.455f*duration);
    
    animAttribs.put("calcmode", "lin");
    animAttribs.put("valueType", "num");
    
    
    // LinkedHashMap keeps keyframes in insertion order, so times are added in ascending order. The
    // rotation reaches 45 at 0.69 of this step and then returns to 0.
    Map<Float, String> tav = new LinkedHashMap<Float, String>();
    tav.put(0f, "-45");
    tav.put(0.69f, "45");
    tav.put(1f, "0");
    addShapeRotation(doc, childTnLstNode, animDetail, tav, cTnAttribs, animProps);
    
    // A zero delay makes the fall run alongside the first rotation, both lasting 0.455d.
    animDetail = setDelayDuration(animDetail, 0.0f, 0.455f*duration);
    tav.clear();
    
    paramNames.add("ppt_y");
    // The fall starts one unit above the resting #ppt_y.
    tav.put(0.0f, "#ppt_y-1");
    tav.put(1.0f, "#ppt_y-(0.354*#ppt_w-0.172*#ppt_h)");
    
    addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
    // paramNames and tav are reused across steps, so both are cleared before the next step is
    // built.
    paramNames.clear();
    tav.clear();
    
    cTnAttribs.put(decelVar, "50000");
    cTnAttribs.put("autoRev","1");
    animDetail = setDelayDuration(animDetail, 0.455f*duration, 0.156f*duration);
    paramNames.add("ppt_y");
    // Starts where the fall ended, so the shape does not jump. The settle step below starts from
    // the same value and ends at #ppt_y.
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
   * Protobuf messages are immutable, so this returns a changed copy and callers must keep the
   * result. Any argument at or below -1 leaves that field as it was. A value of 0 is still
   * applied, which the zero delay set later in addEntryDrop relies on.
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
  
  private String removeHash(String val) {
    // '#' has no special meaning in a Java regular expression, so every '#' is removed literally:
    // "#ppt_x" becomes "ppt_x".
    return val.replaceAll("#", "");
  }
  
  // Delay in milliseconds, one millisecond before the effect ends
  private String getHideDelayString(AnimationDetailProtos.AnimationDetail animDetail) {
    // For a duration of 1.5 this gives "1499". A duration of 0 gives "-1".
    return String.valueOf(Math.round(animDetail.getDuration() * 1000 - 1));
  }
 
  /**
   * Appends the nodes for one exit effect chosen by type, with subType selecting the direction or
   * variant. Throws for types not handled here.
   */
  private void addExitDisplayAnimTimeNodeElements(Document doc,
      Node childTnLstNode, int type, int subType,
      AnimationDataProtos.AnimationData animData, Map<String, Integer> animProps)
      throws Exception {

    AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();
    Map<String, String> animAttribs;
    Map<String, String> cBhvrAttribs;
    Map<String, String> cTnAttribs;
    List<String> paramNames;

    Map<Float, String> tav;
    
    Map<String, Map<Float, String>> paramMap;
    
    // Types 1, 11 and 24 only hide the shape, with delay "0". Type 10 runs its effect but also
    // hides at "0" rather than at the end.
    if (type == 1) {
      setShapeVisible(doc, childTnLstNode, false, "0", animProps);
    } else if (type == 2) {
      // The list needs at least four entries. Index 1 then 0 go to ppt_x, and index 3 then 2 go to
      // ppt_y, each with '#' stripped.
      List<String> paramValues = PPTXConstants.animParamValuesMap.get(subType);
      cBhvrAttribs = new HashMap<String, String>();
      cBhvrAttribs.put("additive", "base");
      cTnAttribs = new HashMap<String, String>();
      setAnimWithTav(doc, childTnLstNode, "ppt_x", removeHash(paramValues.get(1)),
          removeHash(paramValues.get(0)), animDetail, cBhvrAttribs, cTnAttribs, animProps);
      setAnimWithTav(doc, childTnLstNode, "ppt_y", removeHash(paramValues.get(3)),
          removeHash(paramValues.get(2)), animDetail, cBhvrAttribs, cTnAttribs, animProps);
      // Hiding is appended after the effect with a delay one millisecond short of its end, so the
      // shape disappears only as the effect finishes.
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
      // This type reads exitAxisMap with its key offset by 10, so subType 2 looks up key 12.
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
      
      // If the table holds nothing for this type or subType, get returns null and the keySet loop
      // throws NullPointerException. Each parameter gets its own addAnim call because paramNames
      // is cleared after each one.
      Map<Integer, Map<String, Map<Float, String>>> subTypeMap = PPTXConstants.exitSubTypeAnimParamValuesMap.get(type);
      paramMap = subTypeMap.get(subType);
      
      for(String paramName : paramMap.keySet()) {
        tav = paramMap.get(paramName);
        paramNames.add(paramName);
        addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, animProps);
        paramNames.clear();
      }
      
      String subTypeStr = PPTXAnimationConstants.exitDirMap.get(subType);
      // Passes 22 rather than this type to addAnimEffect, with the direction from exitDirMap as
      // type 22 itself uses.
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
      // The subType is wrapped in parentheses, so subType 3 gives "(3)".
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
      // Any type not listed above is logged and then fails the export with an Exception.
      logger.log(Level.INFO, "The exit animation export is not supported {0}", new String[]{String.valueOf(type)});
      throw new Exception("Exit animation not supported");
    }
    
  }
 
 
 /**
  * Shrinks width and height to 0 over the full duration while moving the shape along keyframed x
  * and y paths, then hides it at the end.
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
   
   // Keyframes sit every 0.05 of the effect, and the factor before each bracket equals that key's
   // time, so the offset grows from nothing at the start. Time and factor must change together. At
   // time 1 the expression reduces to ppt_x - ppt_x = 0.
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
   
   // Same stepping as ppt_x. At time 1 it reduces to ppt_y + (1 - ppt_y) = 1.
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
  
}
