package com.zoho.show.conversion.pptx.animate;

import Show.Fields;
import com.zoho.common.DimensionProtos;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.AnimationDetailProtos;
import com.zoho.shapes.DisplayAnimationProtos;
import com.zoho.shapes.StyleAnimationProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXAnimationExporter {

	public static Logger logger = Logger.getLogger(PPTXAnimationExporter.class.getName());
	
	protected String shapeIdVar = "shapeId", paraIdVar = "paraId";
	private String cTnCountVar = "cTnCount";
	protected String shapeIndexVar = "shapeIndex";
	private String shapeAnimIndexVar = "shapeAnimIndex", paraAnimIndexVar = "paraAnimIndex";
	
	private void addVideoNode(Document doc, Node rootChildNode, AnimationDetailProtos.AnimationDetail animDetail, 
			Map<String, Integer> animProps) {
		Map<String, String> attribs = new HashMap<>();
		Node videoNode = XMLNodeUtil.addChildNode(doc, rootChildNode, "p:video", attribs);
		attribs.put("vol", "80000");
		Node cmediaNode = XMLNodeUtil.addChildNode(doc, videoNode, "p:cMediaNode", attribs);
		attribs.clear();
		Integer cTnCount = animProps.get(cTnCountVar);
		// Each p:cTn needs its own id, so the running counter is bumped and written back to
		// animProps. animProps must already hold cTnCount, or unboxing a null throws
		// NullPointerException.
		attribs.put("id", String.valueOf(cTnCount = ++cTnCount));
		animProps.put(cTnCountVar, cTnCount);
		attribs.put("display", "0");
		attribs.put("fill", "hold");
		Node cTnNode = XMLNodeUtil.addChildNode(doc, cmediaNode, "p:cTn", attribs);
		attribs.clear();
		Node stCondLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:stCondLst", attribs);
		String delay = "indefinite";
		int shapeId = animProps.get(shapeIdVar);
		// The start condition uses an "indefinite" delay, so the media node does not start on a
		// timer.
		addCondition(doc, stCondLstNode, null, delay, -1);
		Node tgtElNode = XMLNodeUtil.addChildNode(doc, cmediaNode, "p:tgtEl", attribs);
		attribs.put("spid", String.valueOf(shapeId));
		XMLNodeUtil.addChildNode(doc, tgtElNode, "p:spTgt", attribs);
	}
	
	private void addCustomAnimation(Document doc, AnimationDataProtos.AnimationData animData, Map<String, Integer> animProps, 
			Map presProps) {
		Map<String, String> map = new HashMap<String, String>();
		int shapeId = animProps.get(shapeIdVar);
		int paraId = animProps.get(paraIdVar);
		int shapeIndex = animProps.get(shapeIndexVar);
		
		// Builds the custom-property key. A paragraph (paraId > -1) takes precedence over a shape
		// animation index. For example, shapeIndex 2, paraId 0 and paraAnimIndex 1 give
		// "animData:2:0:1". With no paragraph and shapeAnimIndex 3 the key is "animData:2:3". With
		// neither it is "animData:2".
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
		// The parentId is cleared on a builder copy, so the stored text never carries it and
		// animData itself is left unchanged.
		temp.clearParentId();
		map.put(buff.toString(), temp.build().toString());
		
		Node nvPrNode = getNvPrNode(doc.getDocumentElement(), shapeId);
		// If no nvPr node matches shapeId, the custom property is dropped without any error.
		if (nvPrNode != null) {
			PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, nvPrNode, map, presProps);
		}
	}

	/**
	 * Returns {type, subType}, or null when the transition type has no mapping. Callers must
	 * handle null.
	 */
	private int[] getDisplayAnimTypeArr(DisplayAnimationProtos.DisplayAnimation dispAnim, AnimationDataProtos.AnimationData.AnimationVariant animVar) {

		int type = 1, subType = 0;
		if (dispAnim.getType() == Fields.AnimationField.TransitionType.GEOMETRIC) {
			DisplayAnimationProtos.DisplayAnimation.Geometric geom = dispAnim.getGeometric();
			// This unboxing throws NullPointerException if the geometry is missing from
			// revShapeAnimTypes.
			type = PPTXConstants.revShapeAnimTypes.get(geom.getGeom());
			Fields.AnimationField.TransitionDirection transDir = geom.getTransDir();
			subType = getTransitionDirectionSubType(transDir);
			if (transDir == Fields.AnimationField.TransitionDirection.IN || transDir == Fields.AnimationField.TransitionDirection.OUT) {
				// IN and OUT directions are shifted down by 10 from their mapped subtype. Zoom and
				// faded zoom apply the same shift.
				subType = subType - 10;
			}
			return new int[]{type, subType};
		}

		Integer typeObj = PPTXConstants.revDispAnimPresetIdMap.get(dispAnim.getType());
		
		if (typeObj != null) {
			type = typeObj;
			subType = getSubType(dispAnim, animVar);
			// For FLOAT, the direction can replace the preset type: UP gives 42 and DOWN gives 47.
			// Any other direction returns 0, which keeps the mapped type. With no float data the
			// type falls back to 42.
			if (dispAnim.getType() == Fields.AnimationField.TransitionType.FLOAT) {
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
				// Back transitions all use subtype 16, whatever their direction.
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
			// A vertical split subtracts the VER axis value, which is 5, from the direction
			// subtype.
			if (split.getDir() == Fields.AnimationField.Axis.VER) {
				subType = subType - getAxisSubType(split.getDir());
			}
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.STRIPS) {
			subType = getDirectionSubType(dispAnim.getStrips());
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.WHEEL) {
			subType = dispAnim.getWheel();
		} else if (dispAnim.getType() == Fields.AnimationField.TransitionType.WIPE) {
			// Exit wipes take their subtype from a separate exit map and not from the general
			// direction map.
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
	 * VER maps to 5 and HOR to 10. Any other axis gives 0.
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

	/**
	 * Unboxing throws NullPointerException if dir has no entry in the map.
	 */
	private int getDirectionSubType(Fields.AnimationField.Direction dir) {
		return PPTXConstants.revSubTypeDirMap.get(dir);
	}

	private int getTransitionDirectionSubType(Fields.AnimationField.TransitionDirection dir) {
		return PPTXConstants.revSubTypeTransDirMap.get(dir);
	}

	/**
	 * Type 9 gives subtype 0. Every other type gives 2.
	 */
	private int getStyleAnimSubType(int type, StyleAnimationProtos.StyleAnimation styleAnim) {
		if (type == 9) {
			return 0;
		} else {
			return 2;
		}
	}

	/**
	 * Writes the emphasis behaviour that matches the numeric type. An unlisted type is logged and
	 * then throws, so the caller must be ready to catch it.
	 */
	private void addEmphasisAnimTimeNodeElements(Document doc, Node childTnLstNode, int type, int subType,
			AnimationDataProtos.AnimationData animData, StyleAnimationProtos.StyleAnimation styleAnim, 
			Map<String, Integer> animProps) throws Exception {
		AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();
		Map<String, String> cBhvrAttribs = new HashMap<String, String>();
		Map<String, String> cTnAttribs = new HashMap<String, String>();
		
		cTnAttribs.put("fill", "hold");
		if (type == 1) {
			// This sets paraId to -1 in the shared animProps map, and the change stays after this
			// call. A later addCustomAnimation with the same map then skips the paragraph part of
			// its key.
			animProps.put(paraIdVar, -1);
			addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getFill().getSolid().getColor(), "fill", true, true, 
					cBhvrAttribs, cTnAttribs, true, false, animProps);
		} else if (type == 3) {
			cBhvrAttribs.put("override", "childStyle");
			addAnimColor(doc, childTnLstNode, animDetail, styleAnim.getProps().getFill().getSolid().getColor(), "style", false, false, 
					cBhvrAttribs, cTnAttribs, true, false, animProps);
			// cBhvrAttribs is cleared here so that override="childStyle" does not carry over.
			cBhvrAttribs.clear();
		} else if (type == 6) {
			// Without a transform, the scale defaults to 1.5 on both axes.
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
			// Without a rotate value, the rotation defaults to one full 360-degree turn.
			int rotation = 360;
			if (styleAnim.hasTransform() && styleAnim.getTransform().hasRotate()) {
				rotation = styleAnim.getTransform().getRotate();
			}
			addAnimRotateBy(doc, childTnLstNode, animDetail, rotation, true, false, animProps);
		} else if(type == 9) {
			// The stored alpha is inverted before export. For example, an alpha of 0.25 is written
			// as "0.75".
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
}
