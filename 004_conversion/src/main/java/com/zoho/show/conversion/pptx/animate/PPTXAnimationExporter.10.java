package com.zoho.show.conversion.pptx.animate;
import com.zoho.common.DimensionProtos;
import com.zoho.shapes.AnimationDetailProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Builds the PresentationML timing nodes (p:set, p:anim, p:tav and related) for individual
 * animation effects. The counter kept under cTnCountVar in animProps is read and written back so
 * that p:cTn ids stay unique across calls.
 */
public class PPTXAnimationExporter {

	/**
	 * Key in animProps that holds the last p:cTn id handed out. It is incremented before use, so
	 * the first id written is one above the stored value.
	 */
	private String cTnCountVar = "cTnCount";
	private String accelVar = "accel";
	private String decelVar = "decel";
	
	/**
	 * Entrance that swings the shape in along a half circle. Visibility is switched on first so
	 * the shape is shown while the path plays. Keyframe maps must be filled in ascending time
	 * order, because the LinkedHashMap keeps that order and it is the order the p:tav nodes are
	 * written.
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
				
		// The first two anims hold the shape at its own x and 0.31 below its own y for the whole
		// duration. This places it at the start of the arc.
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
		
		// The decel value stays in cTnAttribs for both arc anims and is cleared only at the end.
		// The x and y tables trace a half circle of radius 0.155 around (x, y+0.155). For example,
		// at 0.25 the offset is (0.1096, 0.2646), which is 0.1096 from the centre on each axis,
		// and 0.1096·√2 ≈ 0.155.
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
	 * Exit that grows the shape from 1.0 to 2.5 while it follows a curved path, then fades and
	 * hides it. accel 50000 is 50% of the duration.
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
		// Cleared so that fill="hold" from the scale step is not carried over, and only accel
		// applies to the motion.
		cTnAttribs.clear();
		
		cTnAttribs.put(accelVar, "50000");
		Map<String, String> motionAttribs = new HashMap<String, String>();
		motionAttribs.put("origin", "layout");
		// Relative path. It starts at the shape's position and ends at an offset of (-0.4674,
		// 0.9289).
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
	 * Exit that shrinks width and height to 0. The 8-argument addAnim overload passes a fresh
	 * empty cTn attribute map to each anim. When subType is 544, the shape also moves to 0.5, 0.5.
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
			// xTo+"" produces "0.5".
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
	 * Exit that narrows the width to 70% while the height stays the same, then fades and hides the
	 * shape.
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
	 * Exit that flips and falls. The tav map stays empty throughout, so each anim is driven only
	 * by its from, to or by attributes.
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
		// With autoRev, the width goes from ppt_w to -ppt_w*2 and then back again. The first two
		// anims use half the duration. For example, a duration of 2 gives 1 for each.
		cTnAttribs.put("autoRev", "1");
		animDetail = setDelayDuration(animDetail, -1, (duration*0.5f));
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
		paramNames.clear();
		cBhvrAttribs.clear();
		
		animAttribs.clear();
		animAttribs.put("calcmode", "lin");
		animAttribs.put("valueType", "num");
		animAttribs.put("by", "(ppt_w*0.50)");
		// cTnAttribs still holds autoRev here, so the x shift by half the width also reverses. It
		// eases out through decel 50000.
		cTnAttribs.put(decelVar, "50000");
		paramNames.add("ppt_x");
		addAnim(doc, childTnLstNode, paramNames, tav, animDetail, animAttribs, cBhvrAttribs, cTnAttribs, animProps);
		animAttribs.clear();
		paramNames.clear();
		
		animAttribs.put("from", "(ppt_y)");
		animAttribs.put("to", "(1+ppt_h/2)");
		animAttribs.put("calcmode", "lin");
		animAttribs.put("valueType", "num");
		// Cleared so that the fall, which runs over the full duration, has no autoRev or decel.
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
	 * Exit that tilts the shape to 45 degrees and moves it down by 1 in ppt_y units, then hides
	 * it.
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
	 * Builds a two-key rotation from 0 to rotValue.
	 */
	private void addShapeRotation(Document doc, Node parentNode, AnimationDetailProtos.AnimationDetail animDetail, int rotValue, Map<String, String> cTnAttribs, Map<String, Integer> animProps) {
		Map<Float, String> tav = new LinkedHashMap<Float, String>();
		tav.put(0f, "0");
		tav.put(1f, rotValue+"");
		addShapeRotation(doc, parentNode, animDetail, tav, cTnAttribs, animProps);
	}
	
	/**
	 * Rotation anim on style.rotation. It passes null cBhvr attributes.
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
	 * Shows the shape with fill="hold" so it stays visible after the set ends. The delay is taken
	 * from animDetail.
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
	 * Shows the shape at once, with a delay of "0".
	 */
	private void setShapeVisible(Document doc, Node parentNode, Map<String, Integer> animProps) {
		setShapeVisible(doc, parentNode, true, "0", animProps);
	}
	
	/**
	 * Writes a p:set of style.visibility to "visible" or "hidden" after the given delay. One
	 * attribs map is reused and cleared between nodes, so each node gets only its own attributes.
	 */
	private void setShapeVisible(Document doc, Node parentNode, boolean isVisible, String delay, Map<String, Integer> animProps) {
		Map<String, String> attribs = new HashMap<String, String>();
		Node setNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:set", attribs);
		
		Node cBhvrNode = XMLNodeUtil.addChildNode(doc, setNode, "p:cBhvr", attribs);
		// animProps must contain isMasterAnim, and when it is not 1, cTnCount must be present too;
		// otherwise unboxing throws a NullPointerException. Master animations get no id.
		boolean isMasterAnim = animProps.get("isMasterAnim") == 1;
		if(!isMasterAnim) {
			Integer cTnCount = animProps.get(cTnCountVar);
			attribs.put("id", String.valueOf(++cTnCount));
			// Written back because Integer is immutable, so the increment does not reach the map
			// by itself.
			animProps.put(cTnCountVar, cTnCount);
		}
		// dur is in milliseconds, so the set takes effect almost instantly and then holds.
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
	 * Each key is a fraction of the duration. It is scaled so that 1 becomes 100000, for example
	 * 0.05 becomes 5000 and 0.5 becomes 50000. Math.round removes float error such as 0.05f*100000
	 * not being exact.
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
	 * fmla is written only when it is non-null. The value is always written as a string value.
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
	 * calcmode and valueType are always set to lin and num, replacing any value the caller put in
	 * animAttribs. No delay condition is added.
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
	 * A p:set that assigns a colour. The colour itself is written by the shared colour exporter.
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
	
	/**
	 * Overload for callers that have no cTn attributes.
	 */
	private void addAnim(Document doc, Node childTnLstNode, List<String> paramNames, Map<Float, String> paramValues, AnimationDetailProtos.AnimationDetail animDetail, Map<String, String> animAttribs, Map<String, String> cBhvrAttribs, Map<String, Integer> animProps) {
		addAnim(doc, childTnLstNode, paramNames, paramValues, animDetail, animAttribs, cBhvrAttribs, new HashMap(), animProps);
	}
	
}
