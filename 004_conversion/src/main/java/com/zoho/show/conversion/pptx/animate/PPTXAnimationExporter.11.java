package com.zoho.show.conversion.pptx.animate;

import Show.Fields;
import com.zoho.common.DimensionProtos.Dimension;
import com.zoho.shapes.AnimationDetailProtos.AnimationDetail;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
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
 * Builds PresentationML timing nodes (p:anim, p:set, p:animClr, p:animScale, p:animRot,
 * p:animEffect) under a given child time-node list. The order in which children are appended is
 * the element order written, and the schema fixes that sequence, so cBhvr is always added before
 * tavLst, to, by or from.
 */
public class PPTXAnimationExporter {

	private void addAnim(Document doc, Node childTnLstNode,
			List<String> paramNames, Map<Float, String> paramValues,
			AnimationDetail animDetail,
			Map<String,String>animAttribs,Map<String,String>cBhvrAttribs,Map<String,String>cTnAttribs,Map<String, Integer> animProps) {
		
		String tm;
		Map<String, String> attribs = new HashMap<>();
		Node animNode = XMLNodeUtil.addChildNode(doc, childTnLstNode, "p:anim",
					animAttribs);
		// Must run before tavLst is added, because cBhvr has to come first inside p:anim.
		addCommonBehavior(doc, animNode, paramNames, animDetail, true, true,
					cBhvrAttribs,cTnAttribs,animProps);
				
		Node tavLstNode = XMLNodeUtil.addChildNode(doc, animNode, "p:tavLst",
					attribs);
		// Keyframes are written in the key order of paramValues, so callers must pass an ordered
		// map (addBoldFlash uses LinkedHashMap); a HashMap could emit tav nodes out of time order.
		for (Float time : paramValues.keySet()) {
					
			String value = paramValues.get(time);
			// A fraction of the duration becomes thousandths of a percent: 0.5 gives 50000, 1.0
			// gives 100000. Math.round on a float yields an int.
			tm = String.valueOf(Math.round((time * 100) * 1000));
			addTavNode(doc, tavLstNode, tm, null, value);
		}
	
	}
	
	/**
	 * Convenience overload that passes an empty cTn attribute map.
	 */
	private void addAnim(Document doc, Node childTnLstNode,
			List<String> paramNames, Map<Float, String> paramValues,
			Map<Float, String> fmlaMap, AnimationDetail animDetail,
			Map<String, Integer> animProps) {
		addAnim(doc, childTnLstNode, paramNames, paramValues, fmlaMap,
				animDetail, new HashMap<String, String>(), animProps);
	}

	private void addAnim(Document doc, Node childTnLstNode,
			List<String> paramNames, Map<Float, String> paramValues,
			Map<Float, String> fmlaMap, AnimationDetail animDetail,
			Map<String,String> cTnAttribs,Map<String, Integer> animProps) {

		String tm;
		Map<String, String> cBhvrAttribs = new HashMap<>();
		Map<String, String> animAttribs = new HashMap<>();
		// A numeric value interpolated linearly. The keyframe values and any formulas are read as
		// numbers.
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
			// A keyframe with no formula passes null, and addTavNode gets no fmla for it.
			if (fmlaMap.get(time) != null) {
				fmla = fmlaMap.get(time);
			}
			addTavNode(doc, tavLstNode, tm, fmla, value);
		}

	}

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
		// Defaults the transition to "in".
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
		// Effects built through the shorter overloads never get a delay.
		boolean addDelay = false;
		addAnimEffect(doc, childTnLstNode, type, subType, animDetail,
				transition, animProps, cBhvrAttribs, cTnAttribs, addDelay);
	}

	private void addAnimEffect(Document doc, Node childTnLstNode, int type,
			String subType, AnimationDetail animDetail, String transition, Map<String, Integer> animProps,
			Map<String, String> cBhvrAttribs, Map<String, String> cTnAttribs, boolean addDelay) {
		Map<String, String> attribs = new HashMap<>();
		Fields.AnimationField.TransitionType animType = PPTXConstants.dispAnimPresetIdMap.get(type);
		String transTypeStr = PPTXConstants.transTypeStrMap.get(animType);
		// Geometric presets have no shared filter name, so the name is looked up by the raw preset
		// type instead.
		if(transTypeStr == null && animType == Fields.AnimationField.TransitionType.GEOMETRIC)
		{
			transTypeStr = PPTXConstants.shapeTransTypeMap.get(type);
		}
		// An unknown or empty filter name writes nothing at all, not even an empty p:animEffect.
		if (transTypeStr == null || transTypeStr.length() <= 0) {
			return;
		}
		// The internal names "split" and "checker" are written under the filter names "barn" and
		// "checkerboard".
		if (transTypeStr.equals("split")) {
			transTypeStr = "barn";
		} else if (transTypeStr.equals("checker")) {
			transTypeStr = "checkerboard";
		}
		// subType is joined to the filter name as-is, with no separator added here.
		attribs.put("filter", transTypeStr + subType);
		attribs.put("transition", transition);
		Node animEffectNode = XMLNodeUtil.addChildNode(doc, childTnLstNode,
				"p:animEffect", attribs);
		attribs.clear();
		addCommonBehavior(doc, animEffectNode, null, animDetail, true, addDelay,
				cBhvrAttribs, cTnAttribs, animProps);
	}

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
		
		// "fill" maps to "fillcolor" without a dot. Other targets get ".color", for example
		// "stroke" becomes "stroke.color".
		if(param.equals("fill"))
		{
			paramNames.add(param+"color");			
		}
		else
		{
			paramNames.add(param+".color");	
		}		
		
		// The colour animation itself never gets a delay. Only the follow-up p:set nodes use
		// addDelay.
		addCommonBehavior(doc, animClrNode, paramNames, animDetail, true,
				false,cBhvrAttribs,cTnAttribs,animProps);
		// p:to has to follow cBhvr inside p:animClr.
		Node toNode = XMLNodeUtil.addChildNode(doc, animClrNode, "p:to", attribs);
		PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, toNode, color,  null);
		if (addFillType) {
			// A new list is made so the colour attribute name is not set again as the type.
			paramNames=new ArrayList<>();
			paramNames.add(param+".type");
			paramValues.add("solid");			
			setParam(doc, childTnLstNode, paramNames,
				paramValues, animDetail,cBhvrAttribs,cTnAttribs,addFill,addDelay,animProps);
		}
		if (addFillOn) {
			paramNames=new ArrayList<>();
			paramNames.add(param+".on");
			// A new list is made so "solid" from the type step does not also become a value of
			// ".on".
			paramValues=new ArrayList<>();
			paramValues.add("true");
			setParam(doc, childTnLstNode, paramNames,
				paramValues, animDetail,cBhvrAttribs,cTnAttribs,addFill,addDelay,animProps);
		}		
	}
	
	private void addAnimColorBy(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, Color color, String param,Map<String,String>cTnAttribs, boolean addFillType,
			boolean addFillOn, Map<String, Integer> animProps) {
		
		Map<String, String> attribs = new HashMap<>();
				
		attribs.put("dir", "cw");
		// An HSL "by" animation. The colour's tweaks are written as a relative change, not an
		// absolute target.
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
			// The short setParam is used here, so these nodes always get fill and delay and ignore
			// cTnAttribs.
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
			// Scale factors become thousandths of a percent: width 1.5 gives 150000. from is
			// optional, but to must be non-null.
			attribs.put("x", String.valueOf(Math.round(from.getWidth() * 1000 * 100)));
			attribs.put("y", String.valueOf(Math.round(from.getHeight() * 1000 * 100)));
			XMLNodeUtil.addChildNode(doc, animScaleNode, "p:from", attribs);
		}
		// The same map is reused. These puts overwrite x and y from p:from, so no clear is needed.
		attribs.put("x", String.valueOf(Math.round(to.getWidth() * 1000 * 100)));
		attribs.put("y", String.valueOf(Math.round(to.getHeight() * 1000 * 100)));
		XMLNodeUtil.addChildNode(doc, animScaleNode, "p:to", attribs);
	}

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
	
	private void addAnimRotateBy(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, int rotate, boolean addFill, boolean addDelay,
			Map<String,Integer>animProps) {

		Map<String, String> attribs = new HashMap<>();
		
		// Degrees become 60000ths of a degree: 90 gives 5400000. The product is an int, so
		// |rotate| above 35791 overflows.
		attribs.put("by", String.valueOf(rotate * 60000));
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
	
	private void addAnimTransparency(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, String alpha, Map<String, Integer> animProps) {
		
		Map<String, String> attribs = new HashMap<>();
		List<String> paramNames = new ArrayList<>();
		List<String> paramValues = new ArrayList<>();
		paramNames.add("style.opacity");
		paramValues.add(alpha);
		Map<String,String>cBhvrAttribs=new HashMap<>();
		// Opacity is written twice: as a p:set for the "PPT" render context and as an image-filter
		// p:animEffect for "IE".
		cBhvrAttribs.put("rctx","PPT");
		setParam(doc,childTnLstNode,paramNames,paramValues,animDetail,cBhvrAttribs, new HashMap<String, String>(),false,true,animProps);	
		
		attribs.put("filter", "image");
		attribs.put("prLst", "opacity: " + alpha);
		Node animEffectNode = XMLNodeUtil.addChildNode(doc, childTnLstNode,"p:animEffect", attribs);
		attribs.clear();		
		// The same map is reused and only rctx changes, so the second behaviour keeps every other
		// attribute of the first.
		cBhvrAttribs.put("rctx","IE");
		addCommonBehavior(doc,animEffectNode,null,animDetail,false,false,cBhvrAttribs,new HashMap<String,String>(),animProps);
	}

	
	private void addBoldFlash(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, Map<String, Integer> animProps) {
		Map<Float, String> tav = new LinkedHashMap<>();
		// With discrete timing the weight is bold only from 50000 to 60000 (50% to 60% of the
		// duration), then normal again.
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
		// The same brush colour is applied twice, to the text colour and to the shape fill colour.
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

	private void addBoldReveal(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, StyleAnimation styleAnim, Map<String, Integer> animProps) {

		Map<String, String> cBhvrAttribs = new HashMap<>();
		cBhvrAttribs.put("override", "childStyle");
		List<String> paramNames = new ArrayList<>();
		paramNames.add("style.fontWeight");
		List<String> paramValues = new ArrayList<>();
		paramValues.add("bold");
		Map<String,String>cTnAttribs=new HashMap<>();
		// An indefinite duration keeps the text bold after the effect ends.
		cTnAttribs.put("dur", "indefinite");
		boolean addFill = false;
		boolean addDelay = false;
		setParam(doc, childTnLstNode, paramNames, paramValues,animDetail,cBhvrAttribs,cTnAttribs,addFill,addDelay,animProps);

	}

	/**
	 * Shorter form of setParam with empty attribute maps, fill and delay both on.
	 */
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
	
	private void setParam(Document doc, Node childTnLstNode,
			List<String> paramNames, List<String> paramValues,
			AnimationDetail animDetail, Map<String, String> cBhvrAttribs, Map<String,String> cTnAttribs, boolean addFill, boolean addDelay,Map<String, Integer> animProps) {
		Map<String, String> attribs = new HashMap<>();
		Node setNode = XMLNodeUtil
				.addChildNode(doc, childTnLstNode, "p:set", attribs);
		attribs.clear();
		addCommonBehavior(doc, setNode, paramNames, animDetail,addFill, addDelay,
				cBhvrAttribs,cTnAttribs,animProps);
		// Each value becomes its own p:to/p:strVal pair. Every caller in this class passes exactly
		// one value.
		for (String paramValue : paramValues) {
			Node toNode = XMLNodeUtil.addChildNode(doc, setNode, "p:to", attribs);
			attribs.clear();
			attribs.put("val", paramValue);
			XMLNodeUtil.addChildNode(doc, toNode, "p:strVal", attribs);
		}

	}
	
	/**
	 * Puts a p:iterate node into siblingNode's parent ahead of siblingNode. siblingNode must
	 * already have a parent.
	 */
	private void addIteration(Document doc, Node siblingNode, String iterType,
			float tmVal, boolean isAbs) {
		Map<String, String> attribs = new HashMap<>();
		Node cTnNode = siblingNode.getParentNode();
		attribs.put("type", iterType);
		Node iterNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:iterate",
				attribs);
		// addChildNode appends, and this moves the node in front of siblingNode.
		cTnNode.insertBefore(iterNode, siblingNode);
		attribs.clear();
		// A percentage step: 0.1 gives 10000.
		attribs.put("val", String.valueOf(Math.round(tmVal * 1000 * 100)));
		String tagName = "p:tmPct";
		if (isAbs) {
			tagName = "p:tmAbs";
			// An absolute step uses a factor of 1000 instead: 0.5 gives 500.
			attribs.put("val", String.valueOf(Math.round(tmVal * 1000)));
		}
		XMLNodeUtil.addChildNode(doc, iterNode, tagName, attribs);
		attribs.clear();
	}

	private void addComplementColor(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, StyleAnimation styleAnim, Map<String, Integer> animProps) {

		Map<String, String> cTnAttribs = new HashMap<>();
		cTnAttribs.put("fill", "hold");
		// Three "by" colour changes for the text colour, shape fill and stroke. Only the fill one
		// also sets fill.type to solid.
		addAnimColorBy(doc, childTnLstNode, animDetail,
				styleAnim.getProps().getFill().getSolid().getColor(), "style", cTnAttribs,
				false, false, animProps);
		// The shared map is set to "hold" again before each call.
		cTnAttribs.put("fill", "hold");
		addAnimColorBy(doc, childTnLstNode, animDetail,
				styleAnim.getFill().getSolid().getColor(), "fill", cTnAttribs, true, false, animProps);
		cTnAttribs.put("fill", "hold");
		addAnimColorBy(doc, childTnLstNode, animDetail,styleAnim.getStroke().getFill().getSolid().getColor(),
				"stroke", cTnAttribs,  false, false, animProps);

	}
	
	private void addContrastColor(Document doc, Node childTnLstNode,
			AnimationDetail animDetail, StyleAnimation styleAnim, Map<String, Integer> animProps) 
	{
		Map<String, String> cTnAttribs = new HashMap<>();
		cTnAttribs.put("fill", "hold");
		// Same three-target structure as addComplementColor. The result depends only on the tweaks
		// carried by styleAnim's colours.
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
	
}
