/*
 * Writes a shape's properties from protobuf messages into PPTX XML DOM nodes. It covers the
 * shape-properties element with its transform, preset or custom geometry, fill, stroke and
 * effects, and also non-visual drawing props, locks, placeholders and embedded media. Each entry
 * point appends children under a given parent through XMLNodeUtil. Fill, stroke, colour,
 * hyperlink, custom-shape and custom-tag output goes to exporters obtained from
 * PPTXConverterFactory. The raw presProps map is the shared per-conversion state: it supplies
 * lookups such as shapeIdMap, mediaRelsMap, layoutPhIdMap and docProto, and is updated with the
 * relationship counter slideRelId, the placeholder counter slidePhIdx, the current shapeId and the
 * slideRels list, so callers must seed those keys first.
 */
package com.zoho.show.conversion.pptx.shape;

import Show.Fields;

import com.zoho.common.DimensionProtos;
import com.zoho.common.MediaObjectProtos;
import com.zoho.common.MediaPropertiesProtos;
import com.zoho.common.PositionProtos;
import com.zoho.common.URLProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.CustomGeometryProtos;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.PresetPropsProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ScaleProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.shapes.build.PresetShapeProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no per-document state besides the logger; everything that must carry over between calls,
 * such as counters, relationship lists and id maps, travels in the presProps map passed to each
 * method.
 */
public class PPTXShapePropsExporter {
	
	/**
	 * Every message in this class is logged at INFO, and only for problems that are recovered
	 * from, such as modifier count mismatches, failed custom tags or missing layout placeholder
	 * ids.
	 */
	public Logger logger = Logger.getLogger(PPTXShapePropsExporter.class.getName());
		
	/**
	 * Passes a null shape, so an effect list is written only when props itself has effects; the
	 * theme-reference fallback needs a shape.
	 */
	public void addShapeProps(Document doc, Node spNode, PropertiesProtos.Properties props, 
			boolean addPreset, String tagName, Map presProps) throws Exception {
		addShapeProps(doc, spNode, props, addPreset, tagName ,null, presProps);
	}
	
	/**
	 * Children are appended in a fixed order: transform, geometry, fill, stroke, then effect list.
	 * The PPTX schema expects the children of a shape-properties element in that sequence, so
	 * reordering these steps would produce invalid output.
	 */
	protected void addShapeProps(Document doc, Node spNode, PropertiesProtos.Properties props, boolean addPreset, String tagName, ShapeProtos.Shape shape, Map presProps) throws Exception {
		Map<String, String> attribs = new HashMap<>();		
		
		Node spPrNode = XMLNodeUtil.addChildNode(doc, spNode, tagName, attribs);
		attribs.clear();
		// Add the transforms
		if (props.hasTransform()) {
			PPTXUtil.addShapeTransforms(doc, spPrNode, props.getTransform());
		}
		
		
		// Geometry is written only when the caller asks for it. A geometry type that is neither
		// PRESET nor CUSTOM writes no geometry element.
		if (addPreset && props.hasGeom()) {
			ShapeGeometryProtos.ShapeGeometry geom = props.getGeom();
			Fields.GeometryField.ShapeGeometryType type = geom.getType();
			if (type == Fields.GeometryField.ShapeGeometryType.PRESET) {
				
				PresetProtos.Preset preset = geom.getPreset();
				addShapePreset(doc, spPrNode, preset, props, presProps);
			} else if (type == Fields.GeometryField.ShapeGeometryType.CUSTOM) {
				// Custom paths are scaled by the shape's width and height, so without a transform
				// no custom geometry is written at all.
				if (props.hasTransform()) {
					TransformProtos.Transform xfrm = props.getTransform();
					DimensionProtos.Dimension dim = xfrm.getDim();
					float[] factorArr = { dim.getWidth(), dim.getHeight() };
					
					PPTXConverterFactory.getInstance().getCustomShapeExporter().addCustomShape(doc, spPrNode, geom.getCustom(), factorArr);
				}
			}
		}
		
		addShapeProperties(doc, spPrNode, props, presProps);
		// With effects, the shadow and reflection are written; with only a theme reference, an
		// empty a:effectLst is written because addShapeEffects creates the list before checking
		// for null effects; with neither, no effect list appears.
		if (props.hasEffects()) {
			addShapeEffects(doc, spPrNode, props.getEffects(), shape);	
		}else if (shape != null && shape.hasThemeRef()) {
				addShapeEffects(doc, spPrNode, null, shape);
		}
	}
	
	/**
	 * Each coordinate is multiplied by COORDINATE_FACTOR, divided by 96 and truncated to int, so a
	 * left of 96 becomes exactly COORDINATE_FACTOR. Sections are written in the order offset,
	 * size, child offset and child size, followed by the rot, flipH and flipV attributes on the
	 * same transform element.
	 */
	public void addGraphFramTransforms(Document doc, Node spPrNode, TransformProtos.Transform xfrm, String tagName) {
		
		Map<String, String> attribs = new HashMap<>();
		// Created by the first section that needs it, and at the latest just before rotation, so
		// the transform element is always present even when xfrm carries no fields.
		Node xfrmNode = null;
		// Adding offset
		if (xfrm.hasPos()) {
			PositionProtos.Position pos = xfrm.getPos();
			String l;
			// A missing left or top is written as "0", so a:off always carries both x and y.
			if (pos.hasLeft())
				l = String.valueOf((int) (pos.getLeft() * PPTXConstants.COORDINATE_FACTOR / 96.0F));
			else
				l = "0";
			attribs.put("x", l);

			String t;
			if (pos.hasTop()) {
				t = String.valueOf((int) (pos.getTop() * PPTXConstants.COORDINATE_FACTOR / 96.0F));
			} else {
				t = "0";
			}
			attribs.put("y", t);

			if (xfrmNode == null)
				xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, tagName, null);

			XMLNodeUtil.addChildNode(doc, xfrmNode, "a:off", attribs);
		}

		// The attribute map is reused for each child element; clearing it here keeps x and y from
		// leaking into a:ext.
		attribs.clear();

		// Adding size
		if (xfrm.hasDim()) {
			DimensionProtos.Dimension dim = xfrm.getDim();
			float w = dim.getWidth();
			float h = dim.getHeight();
			// Negative values are not allowed, so they are made positive
			if (w < 0) {
				w = w * -1;
			}
			if (h < 0) {
				h = h * -1;
			}
			attribs.put("cx", String.valueOf((int) (w * PPTXConstants.COORDINATE_FACTOR / 96.0F)));
			attribs.put("cy", String.valueOf((int) (h * PPTXConstants.COORDINATE_FACTOR / 96.0F)));
			if (xfrmNode == null)

				xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, tagName, null);

			XMLNodeUtil.addChildNode(doc, xfrmNode, "a:ext", attribs);

			attribs.clear();
		}

		// Adding child offset
		if (xfrm.hasChPos()) {
			// Unlike a:off, the child offset reads left and top without has-checks, so an unset
			// field contributes its protobuf default.
			PositionProtos.Position pos = xfrm.getChPos();
			String l = String.valueOf((int) (pos.getLeft() * PPTXConstants.COORDINATE_FACTOR / 96.0F));
			attribs.put("x", l);
			String t = String.valueOf((int) (pos.getTop() * PPTXConstants.COORDINATE_FACTOR / 96.0F));
			attribs.put("y", t);

			if (xfrmNode == null)

				xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, tagName, null);

			XMLNodeUtil.addChildNode(doc, xfrmNode, "a:chOff", attribs);

			attribs.clear();
		}
		// Adding child size
		int ch_w = 1;
		int ch_h = 1;
		// The child size is written only when chDim is present; the initial values of 1 are
		// replaced only in that case.
		if (xfrm.hasChDim()) {
			DimensionProtos.Dimension dim = xfrm.getChDim();
			ch_w = (int) (dim.getWidth() * PPTXConstants.COORDINATE_FACTOR / 96.0F);
			ch_h = (int) (dim.getHeight() * PPTXConstants.COORDINATE_FACTOR / 96.0F);

			attribs.put("cx", String.valueOf(ch_w));
			attribs.put("cy", String.valueOf(ch_h));

			if (xfrmNode == null)

				xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, tagName, null);

			XMLNodeUtil.addChildNode(doc, xfrmNode, "a:chExt", attribs);

			attribs.clear();
		}

		// Adding rotation, flip if present
		String rotAngle = null;
		// rotAngle takes precedence over rotate. Either value is multiplied by ANGLE_FACTOR and
		// rounded, so a 45-degree angle becomes round(45 * ANGLE_FACTOR).
		if (xfrm.hasRotAngle()){
			rotAngle = String.valueOf(Math.round(xfrm.getRotAngle() * PPTXConstants.ANGLE_FACTOR));
		}else if (xfrm.hasRotate()){
			rotAngle = String.valueOf(Math.round(xfrm.getRotate() * PPTXConstants.ANGLE_FACTOR));
		}
		
		if (xfrmNode == null)
			xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, tagName, null);

		if (rotAngle != null)
			XMLNodeUtil.addAttribute(doc, xfrmNode, "rot", rotAngle);

		// Flip flags are written as the strings "true" or "false", and only when the field is set.
		if (xfrm.hasFliph()) {
			if (xfrmNode == null)
				xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, tagName, null);
			
			boolean boolVal = xfrm.getFliph();
			XMLNodeUtil.addAttribute(doc, xfrmNode, "flipH", String.valueOf(boolVal));
		}

		if (xfrm.hasFlipv()) {
			if (xfrmNode == null)
				xfrmNode = XMLNodeUtil.addChildNode(doc, spPrNode, tagName, null);
			
			boolean boolVal = xfrm.getFlipv();
			XMLNodeUtil.addAttribute(doc, xfrmNode, "flipV", String.valueOf(boolVal));
		}

	}
	
	
	/**
	 * When presProps has isSilhouette set to true, the shape's fill is merged with the group fill
	 * from grpFill, and a solid stroke colour is replaced by grpStrokeColor. grpFill must be
	 * present whenever isSilhouette is true and the shape has a fill.
	 */
	private void addShapeProperties(Document doc, Node spPrNode, PropertiesProtos.Properties props, Map presProps)
			throws Exception {

		if (props.hasFill()) {
			FillProtos.Fill fill = props.getFill();
		    Object isSilhouette = presProps.get("isSilhouette");
		    // The cast unboxes the stored value, so isSilhouette must hold a Boolean if it is
		    // present.
		    if(isSilhouette != null && (boolean) isSilhouette) {
		    	FillProtos.Fill grpFill = (FillProtos.Fill) presProps.get("grpFill");
			    fill = getMergedFill(grpFill, fill);
		    }
			PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, spPrNode, fill, presProps);
		}
		if (props.hasStroke()) {
			StrokeProtos.Stroke stroke = props.getStroke();

			Object isSilhouette = presProps.get("isSilhouette");
			if(isSilhouette != null && (boolean) isSilhouette) {
				ColorProtos.Color grpStrokeColor = (ColorProtos.Color) presProps.get("grpStrokeColor");
				StrokeProtos.Stroke.Builder strObj = stroke.toBuilder();
				FillProtos.Fill.Builder strFill = strObj.getFill().toBuilder();
				// Only a solid stroke fill has its colour replaced; gradient and other stroke
				// fills keep their own colours.
				if(strFill.getType() == Fields.FillField.FillType.SOLID) {
					SolidFillProtos.SolidFill.Builder solid = strFill.getSolid().toBuilder();
					solid.setColor(grpStrokeColor);
					strFill.setSolid(solid);
				}
				strObj.setFill(strFill);
				stroke = strObj.build();
			}

			PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, spPrNode, stroke, presProps); 
		}
	}

	/**
	 * A preset type with a PPTX name becomes a:prstGeom with an a:avLst of adjust guides. A type
	 * without a name (a null string from getPresetShapeTypeString) is exported as custom geometry,
	 * with a custom tag recording its type and modifiers.
	 */
	private void addShapePreset(Document doc, Node spPrNode, PresetProtos.Preset preset, PropertiesProtos.Properties props,Map presProps) {
		
		Map<String, String> attribs = new HashMap<>();

		Fields.GeometryField.PresetShapeGeometry shapeTypeInt = preset.getType();
		
		String shapeType = PPTXConstants.getPresetShapeTypeString(shapeTypeInt);
		
		if(shapeType == null){
			addCustomPresetShapeType(doc, spPrNode, preset, props, presProps);
		}else{
					
			attribs.put("prst", shapeType);
			
			Node prstGeomNode = XMLNodeUtil.addChildNode(doc, spPrNode, "a:prstGeom", attribs);
			attribs.clear();
			
			// Add shape Modifiers
			Node avLstNode = XMLNodeUtil.addChildNode(doc, prstGeomNode, "a:avLst", attribs);
			
			// The copy is needed because the list from a protobuf message cannot be reordered in
			// place.
			List<Float> modifiersList = new ArrayList<>(preset.getModifiersList());
			
			// For these two shapes the stored modifiers are reversed, so the first stored value
			// becomes the last adjN guide.
			if(shapeTypeInt == Fields.GeometryField.PresetShapeGeometry.SNIP_DIAGONAL_RECT || shapeTypeInt == Fields.GeometryField.PresetShapeGeometry.ROUND_DIAGONAL_RECT){
				Collections.reverse(modifiersList);
			}
			
			// If writing a modifier fails, the failure is logged and the shape is still exported,
			// with an a:avLst that may be partial or empty.
			try{
				this.addShapeModifiers(doc, avLstNode, modifiersList, shapeTypeInt);
			}catch(Exception e){
				logger.log(Level.INFO,"Error with adding the modifiers for the shape {0} with modifiers size {1} is {2} ", new String[]{String.valueOf(shapeTypeInt), modifiersList.toString(), IOUtil.getExceptionAsString(e)});
			}
			
			attribs.clear();
		}
	}

	/**
	 * modTypeArr lists one modifier type per adjust value the shape expects; a null array means no
	 * guides are written. Each value goes through getValueForSpecificModType, is multiplied by
	 * baseValue[0] and rounded into "val N", so a value of 0.5 with a base of b becomes round(0.5
	 * * b).
	 */
	private void addShapeModifiers(Document doc, Node avLstNode, List<Float> modifiersList, Fields.GeometryField.PresetShapeGeometry shapeType) throws Exception {
		
		Map<String, String> attribs = new HashMap<>();

		int[] modTypeArr = PPTXConstants.getModifiersTypeForShape(shapeType);
		
		if(modTypeArr == null) return;
		
		int modArrLen = modTypeArr.length;
		int modLen = modifiersList.size();
		
		boolean extraModNeeded = false;
		
		if (modLen != modArrLen) {
			// The count is clamped so the loop never indexes past either list. With 3 stored and 2
			// expected, 2 guides are written and the third value is ignored. With 1 stored and 2
			// expected, 1 guide is written and extraModNeeded is set.
			modLen = modLen > modArrLen ? modArrLen : modLen;
			logger.log(Level.INFO,
					"Length mismatch between preset modifierArr : {0} and modifierList : {1} for preset shape : {2} ",
					new Object[] { modArrLen, modLen, PPTXConstants.getPresetShapeTypeString(shapeType) });
			if(modLen < modArrLen){
				extraModNeeded = true;
			}
		}

		
		for (int j = 0; j < modLen; j++) {
			
			Float val = modifiersList.get(j);

			String adjName = "adj";
			// A single guide is named "adj"; several are named adj1, adj2 and so on. Shapes listed
			// in adj1List name every guide "adj1".
			if (modLen > 1) {
				adjName += (j + 1);
			}

			if(PPTXUtil.adj1List.contains(shapeType)){
				adjName = "adj1";
			}
			
			attribs.put("name", adjName);

			// Only the first element of the base-value array is used as the multiplier.
			Float[] baseValue = PPTXConstants.getBaseValueForModifierType(modTypeArr[j]);
			
			val = getValueForSpecificModType(shapeType, modTypeArr[j], val);
			
			val = val * baseValue[0];

			String value = "val " + Math.round(val);

			attribs.put("fmla", value);

			XMLNodeUtil.addChildNode(doc, avLstNode, "a:gd", attribs);
			attribs.clear();
			
			// Runs once for each guide written, so the fixed guides for a shape follow each adjust
			// guide.
			addShapeSpecificGuideList(doc, avLstNode, shapeType);
		}
		
		if(extraModNeeded){ // Fewer modifiers than expected: add a default adj3 for the rounded rectangular callout
			
			if(shapeType == Fields.GeometryField.PresetShapeGeometry.ROUNDED_RECTANGULAR_CALLOUT){
				
				// The default adj3 is added only if at least one modifier was written; a callout
				// with no stored modifiers gets no guides from this method.
				if(modLen > 0){
					String value = "val 16667";
					attribs.put("fmla", value);
					attribs.put("name", "adj3");
					XMLNodeUtil.addChildNode(doc, avLstNode, "a:gd", attribs);
					attribs.clear();
				}
			
			}
		}
	}
	
	/**
	 * Only TEARDROP is remapped, as (val - 0.5) / 0.5: a stored 0 gives -1, 0.5 gives 0 and 1
	 * gives 1. Every other shape returns val unchanged.
	 */
	private float getValueForSpecificModType(Fields.GeometryField.PresetShapeGeometry shapeType, int modType, float val){
		
		if(shapeType == Fields.GeometryField.PresetShapeGeometry.TEARDROP){
			val = (val - 0.5f)/(0.5f);
		}
		
		return val;
	}

	/**
	 * Adds fixed hf and vf guides for hexagons and the five-, six-, seven- and ten-point stars;
	 * every other shape gets none.
	 */
	private void addShapeSpecificGuideList(Document doc, Node avLstNode, Fields.GeometryField.PresetShapeGeometry shapeType) {
		Map<String, String> attribs = new HashMap<>();

		
		if(shapeType == Fields.GeometryField.PresetShapeGeometry.HEXAGON){
			addShapeSpecificGuide(doc, avLstNode, "vf", "val 115470");
		}else if(shapeType == Fields.GeometryField.PresetShapeGeometry.FIVE_POINT_STAR){
			addShapeSpecificGuide(doc, avLstNode, "hf", "val 105146");
			addShapeSpecificGuide(doc, avLstNode, "vf", "val 110557");
		}else if(shapeType == Fields.GeometryField.PresetShapeGeometry.SIX_POINT_STAR){
			addShapeSpecificGuide(doc, avLstNode, "hf", "val 115470");
		}else if(shapeType == Fields.GeometryField.PresetShapeGeometry.SEVEN_POINT_STAR){
			addShapeSpecificGuide(doc, avLstNode, "hf", "val 102572");
			addShapeSpecificGuide(doc, avLstNode, "vf", "val 105210");
		}else if(shapeType == Fields.GeometryField.PresetShapeGeometry.TEN_POINT_STAR){
			addShapeSpecificGuide(doc, avLstNode, "hf", "val 105146");
		}
		
	}

	/**
	 * Appends one a:gd element with the given guide name and formula text.
	 */
	private void addShapeSpecificGuide(Document doc, Node avLstNode, String name, String value) {
		Map<String, String> attribs = new HashMap<>();
		
		attribs.put("name", name);
		attribs.put("fmla", value);
		
		XMLNodeUtil.addChildNode(doc, avLstNode, "a:gd", attribs);
		attribs.clear();
		
	}

	/**
	 * Each lock field that is set becomes a boolean attribute on one lock element, which is
	 * created only if at least one attribute exists. A true noModify also forces noSelect to
	 * "true", replacing any value already set, and is recorded as a custom property.
	 */
	public void addShapeLocks(Document doc, Node parentNode, Node nvPrNode, LocksProtos.Locks locks, String tagName, Map presProps) {

		Map<String, String> attribs = new HashMap<>();

		if (locks.hasNoHandles()) {
			attribs.put("noAdjustHandles", String.valueOf(locks.getNoHandles()));
		}

		if (locks.hasNoAspectChange()) {
			attribs.put("noChangeAspect", String.valueOf(locks.getNoAspectChange()));
		}

		if (locks.hasNoArrowHeadChange()) {
			attribs.put("noChangeArrowheads", String.valueOf(locks.getNoArrowHeadChange()));
		}
		
		if (locks.hasNoRotation()) {
			attribs.put("noRot", String.valueOf(locks.getNoRotation()));
		}

		if (locks.hasNoResize()) {
			attribs.put("noResize", String.valueOf(locks.getNoResize()));
		}

		if (locks.hasNoMove()) {
			attribs.put("noMove", String.valueOf(locks.getNoMove()));
		}

		if (locks.hasNoShapeTypeChange()) {
			attribs.put("noChangeShapeType", String.valueOf(locks.getNoShapeTypeChange()));
		}

		if (locks.hasNoCrop()) {
			attribs.put("noCrop", String.valueOf(locks.getNoCrop()));
		}
		if(locks.hasNoGroup()) {
			attribs.put("noGrp", String.valueOf(locks.getNoGroup()));
		}
		
		if(locks.hasNoUnGroup()) {
			attribs.put("noUngrp", String.valueOf(locks.getNoUnGroup()));
		}
		
		if(locks.hasNoSelect()) {
			attribs.put("noSelect", String.valueOf(locks.getNoSelect()));
		}
		
		// Holds values written as custom properties under nvPrNode rather than as lock attributes.
		Map<String,String> map = new HashMap<>();
		if (locks.hasNoModify() && locks.getNoModify()) {
			attribs.put("noSelect", String.valueOf(locks.getNoModify()));
			map.put("locks:noModify", String.valueOf(locks.getNoModify()));
		}
		
		int lockersSize = locks.getLockersCount();
		if(lockersSize > 0) {
			
			StringBuilder buff = new StringBuilder();
			
			// The lockers are joined into one comma-separated string using each locker's string
			// form.
			for(LocksProtos.Locks.LockedBy locker : locks.getLockersList()) {
				
				buff.append(locker);
				buff.append(",");
			}
			
			String lockedByStr = buff.toString();
			
			// Drops the trailing comma. This is always valid because the loop ran at least once
			// when lockersSize is positive.
			lockedByStr = lockedByStr.substring(0, lockedByStr.length() - 1);
			map.put("lockers", lockedByStr);
		}
	
		if(map.size() > 0) {
		try {
			// A failure while writing the custom properties is logged, and the lock attributes
			// below are still written.
			PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, nvPrNode, map, presProps);
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while adding noModify lock : {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
		}
		}		
		
		if (attribs.size() > 0) {
			XMLNodeUtil.addChildNode(doc, parentNode, tagName, attribs);
		}
	}

	/**
	 * Writes p:cNvPr with the mapped shape id, name, description, title and hidden flag, then any
	 * click and hover hyperlinks, then an extension list. Relationships returned by the link
	 * exporter are appended to slideRels.
	 */
	public void addNonVisualDrawingProps(Document doc, Node parentNode, NonVisualDrawingPropsProtos.NonVisualDrawingProps nvDrawProps, Map presProps) {

		Map<String, String> attribs = new HashMap<>();
		
		// shapeIdMap must be present. A proto id with no entry gets no id attribute and leaves the
		// earlier shapeId value in presProps unchanged.
		Map<String, Integer> shapeIdMap = (Map<String, Integer>)presProps.get("shapeIdMap");
		Integer shIdObj = shapeIdMap.get(nvDrawProps.getId());
		if(shIdObj != null) {
			int shapeId = shIdObj.intValue();
			attribs.put("id", String.valueOf(shapeId));
			// Stored in presProps under shapeId, overwriting the value left by the previous shape.
			presProps.put("shapeId", shapeId);
		}
		
		// The name attribute is always written, as an empty string when the proto has no name.
		String name = "";
		if (nvDrawProps.hasName()) {
			name = nvDrawProps.getName();		
		}
		attribs.put("name", name);
		
		if (nvDrawProps.hasDescr()) {
			attribs.put("descr", nvDrawProps.getDescr());
		}
		
		if (nvDrawProps.hasTitle()) {
			attribs.put("title", nvDrawProps.getTitle());
		}

		if (nvDrawProps.hasHidden()) {
			attribs.put("hidden", String.valueOf(nvDrawProps.getHidden()));
		}

		Node cNvPrNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:cNvPr", attribs);
		attribs.clear();

		// slideRels must be present whenever a hyperlink yields a relationship.
		List<RelationshipObject> slideRels = (List<RelationshipObject>) presProps.get("slideRels");
		if (nvDrawProps.hasClick()) {
			RelationshipObject r = PPTXConverterFactory.getInstance().getLinkExporter().exportHyperLink(doc, cNvPrNode, nvDrawProps.getClick(), "a:hlinkClick", presProps);
			if(r != null){
				slideRels.add(r);
			}
		}
		 if (nvDrawProps.hasHover()) {
			 RelationshipObject r = PPTXConverterFactory.getInstance().getLinkExporter().exportHyperLink(doc, cNvPrNode, nvDrawProps.getHover(), "a:hlinkMouseOver", presProps);
			 if(r != null){
				 slideRels.add(r);
			 }
		}
		 
		 addCNvPrExtendedList(doc, cNvPrNode);
	}
	
	/**
	 * Both the extension uri and the creation id are new random UUIDs, upper-cased and wrapped in
	 * braces, so the output differs on each run.
	 */
	private void addCNvPrExtendedList(Document doc, Node cNvPrNode) {
		
		Map<String, String> attribs = new HashMap<>();
		Node extLstNode = XMLNodeUtil.addChildNode(doc, cNvPrNode, "a:extLst", attribs);
		
		attribs.put("uri", "{" + UUID.randomUUID().toString().toUpperCase() + "}");
		Node extNode = XMLNodeUtil.addChildNode(doc, extLstNode, "a:ext", attribs);
		attribs.clear();
		
		attribs.put("xmlns:a16", "http://schemas.microsoft.com/office/drawing/2010/main");
		attribs.put("id", "{" + UUID.randomUUID().toString().toUpperCase() + "}");
		XMLNodeUtil.addChildNode(doc, extNode, "a16:creationId", attribs);
		attribs.clear();
			
	}
	
	/**
	 * Adds a p:extLst with a fixed extension uri whose p14:media child embeds the relationship
	 * relId.
	 */
	private void addMediaExtendedList(Document doc, Node cNvPrNode, String relId) {
		
		Map<String, String> attribs = new HashMap<>();
		Node extLstNode = XMLNodeUtil.addChildNode(doc, cNvPrNode, "p:extLst", attribs);
		
		attribs.put("uri", "{DAA4B4D4-6D71-4841-9C94-3DE7FCFB9230}");
		Node extNode = XMLNodeUtil.addChildNode(doc, extLstNode, "p:ext", attribs);
		attribs.clear();
		
		attribs.put("r:embed", relId);
		attribs.put("xmlns:p14", "http://schemas.microsoft.com/office/powerpoint/2010/main");
		XMLNodeUtil.addChildNode(doc, extNode, "p14:media", attribs);
		attribs.clear();
			
	}

	/**
	 * Writes p:ph with a type when the placeholder type maps to a string, and with an sz of half
	 * for DATETIME or quarter for FOOTER and SLIDENUM. An idx is written only when it is positive,
	 * so -1 and 0 are omitted. Any embedded media follows the p:ph element.
	 */
	public void addPlaceHolder(Document doc, Node nvPrNode, PlaceHolderProtos.PlaceHolder ph, SlideTypeProtos.SlideType slideType, 
			String shapeId, NonVisualPropsProtos.NonVisualProps nvProps, NonVisualPropsProtos.NonVisualProps.EmbedFile embed, Map presProps) {

		Map<String, String> attribs = new HashMap<>();

		Fields.ShapeField.PlaceHolderType phType = ph.getType();
		String phTypeStr = PPTXConstants.getPlaceHolderTypeStr(phType);
		if(phType != null && phTypeStr != null) {
			attribs.put("type", phTypeStr);
		}
		if(phType == Fields.ShapeField.PlaceHolderType.DATETIME) {
			
			attribs.put("sz", "half");
		}else if(phType == Fields.ShapeField.PlaceHolderType.FOOTER) {
			
			attribs.put("sz", "quarter");
		}else if(phType == Fields.ShapeField.PlaceHolderType.SLIDENUM) {
			
			attribs.put("sz", "quarter");
		}
		
		// getPhIdxValue may advance slidePhIdx and record entries in layoutPhIdMap, so the order
		// in which placeholders are exported decides their idx values.
		int idx = this.getPhIdxValue(phType, slideType, shapeId, nvProps, presProps);
		if(idx > 0) {
			attribs.put("idx", String.valueOf(idx));
		}
		
		XMLNodeUtil.addChildNode(doc, nvPrNode, "p:ph", attribs);
		
		if(embed != null) {
			addEmbeddedCode(doc, nvPrNode, embed, presProps);
		}

	}
	
	/**
	 * For MEDIA embeds, looks up the part name and media key, finds the matching MediaProperties
	 * by key, and writes an audio or video link plus a media extension. It returns null if no
	 * properties match. Other embed types are serialized into an embedUrl custom tag, and a video
	 * link is added only for external YouTube URLs.
	 */
	public Node addEmbeddedCode(Document doc,Node nvPrNode,NonVisualPropsProtos.NonVisualProps.EmbedFile embed, Map presProps) {
		
		NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbedType embedType = embed.getType();
		Node mediaNode = null;
		if (embedType == NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbedType.MEDIA) {
			MediaObjectProtos.MediaObject mediaObj = embed.getMediaObject();
			String mediaId = mediaObj.getMediaId();
			Map<String, String> mediaRelsMap = (Map<String, String>) presProps.get("mediaRelsMap");
			Map<String, Long> mediaIdKeyMap = (Map<String, Long>) presProps.get("mediaIdKeyMap");
			String partName = mediaRelsMap.get(mediaId);
			// mediaIdKeyMap must hold an entry for mediaId, because the key is converted to a
			// string without a null check.
			String mediaKeyStr = mediaIdKeyMap.get(mediaId).toString();
			String tagName = null;
			String nameSpace = null;

			DocumentProtos.Document docProto = (DocumentProtos.Document) presProps.get("docProto");
			boolean found = false;
			// Scans the document's media properties in order, and the first entry whose key
			// matches is used.
			for(MediaPropertiesProtos.MediaProperties props : docProto.getMediaPropsList()) {
				if(props.getKey().equals(mediaKeyStr)) {
					MediaPropertiesProtos.MediaProperties.MediaFormat format = props.getFormat();
					
					if (format == MediaPropertiesProtos.MediaProperties.MediaFormat.AUDIO) {
						tagName = "a:audioFile";
						nameSpace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio";
						
						// Records the media key in the pptxMediaIds set held in presProps.
						Set<String> existingMediaIds = (Set<String>) presProps.get("pptxMediaIds");
						existingMediaIds.add(mediaKeyStr);
					} else if (format == MediaPropertiesProtos.MediaProperties.MediaFormat.VIDEO) {
						tagName = "a:videoFile";
						nameSpace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/video";
						
						Set<String> existingMediaIds = (Set<String>) presProps.get("pptxMediaIds");
						existingMediaIds.add(mediaKeyStr);
					}
					
					found = true;
					break;
				}
			}

			// No media properties for this key: nothing to add
			if(!found) {
				return mediaNode;
			}

			// Two relationships are allocated in order, the link first and then the media
			// relationship. If slideRelId is 4, the link becomes rId5 and the extension rId6.
			String relId = addNewMediaRel(partName, nameSpace, null, presProps);
			Map<String, String> attribs = new HashMap<>();
			attribs.put("r:link", relId);
			
			mediaNode = XMLNodeUtil.addChildNode(doc, nvPrNode, tagName, attribs);
			
			relId = addNewMediaRel(partName, "http://schemas.microsoft.com/office/2007/relationships/media", null, presProps);
			addMediaExtendedList(doc, nvPrNode, relId);
			
			return mediaNode;
		} else {
			if (embed.hasTwitter()) {
				// Edits a builder copy, so the caller's message is untouched. Clearing the user id
				// keeps it out of the serialized tag, and setting code to "" when absent makes
				// that field appear in the output.
				NonVisualPropsProtos.NonVisualProps.EmbedFile.Builder embedBuilder = embed.toBuilder();
				NonVisualPropsProtos.NonVisualProps.EmbedFile.TwitterData twiter = embedBuilder.getTwitter();
				NonVisualPropsProtos.NonVisualProps.EmbedFile.TwitterData.Builder twiterBuilder = twiter.toBuilder();
				twiterBuilder.clearUserId();
				embedBuilder.setTwitter(twiterBuilder);
				if(!embedBuilder.hasCode()){
					embedBuilder.setCode("");
				}
				embed = embedBuilder.build();
			}
		}
		
		Map<String, String> attribs = new HashMap<>();
		Map<String,String> map = new HashMap<>();
		// toString on a protobuf message gives its text format, so the tag carries every set field
		// of the embed.
		map.put("embedUrl", embed.toString());
		
		// The embedUrl tag is written even when addVideoUrl returns null because the URL is not an
		// external YouTube link.
		mediaNode = addVideoUrl(doc, nvPrNode, embed, presProps);
		
		PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, nvPrNode, map, presProps);
		
		return mediaNode;
	}
	
	private Node addVideoUrl(Document doc, Node nvPrNode, NonVisualPropsProtos.NonVisualProps.EmbedFile embed, Map presProps) {
		
		Map<String, String> attribs = new HashMap<>();
		
		if (embed.getType() == NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbedType.EXTERNAL && embed.hasEmbedObject() && embed.getEmbedObject().hasUrl()) {
			URLProtos.URL url = embed.getEmbedObject().getUrl();
			StringBuilder targetUrl = new StringBuilder();
			String scheme = url.getScheme() == URLProtos.URL.ProtocolScheme.HTTP ? "http://" : "https://";
			targetUrl.append(scheme);
			if (url.getDomain().hasMain() && url.getDomain().getMain() == URLProtos.URL.DomainName.AllowedDomains.YOUTUBE_COM) {
				targetUrl.append("www.youtube.com");
				targetUrl.append(url.getPath());
				String relId = addNewMediaRel(targetUrl.toString(), "http://schemas.openxmlformats.org/officeDocument/2006/relationships/video", "External", presProps);
				attribs.put("r:link", relId);
				return XMLNodeUtil.addChildNode(doc, nvPrNode, "a:videoFile", attribs);		
			}
		}

		return null;
	}

	/**
	 * Takes the next relationship id from the slideRelId counter in presProps, stores the new
	 * value back and adds the relationship to slideRels. slideRelId must hold an Integer. A
	 * counter of 7 yields "rId8" and leaves 8 behind. targetMode is set only when it is non-null.
	 */
	public String addNewMediaRel(String url, String urlType, String targetMode, Map presProps) {
		
		List<RelationshipObject> slideRels = (List<RelationshipObject>) presProps.get("slideRels");
		int rid =  (int) presProps.get("slideRelId");
		rid++;
		String relId = "rId" + rid;
		presProps.put("slideRelId", new Integer(rid));
		RelationshipObject r = new RelationshipObject(urlType, url);
		r.setId(relId);
		if(targetMode != null) {
			r.setTargetMode(targetMode);
		}
		slideRels.add(r);
		
		return relId;
	}
	
	/**
	 * Uses the preset's own modifiers, or falls back to the default modifiers of the preset shape
	 * registered under the enum name when the preset has none. A type with no registered shape
	 * cannot be resolved.
	 */
	private List<Float> getShapeModifiers(PresetProtos.Preset preset){
		
		List<Float> modifiers = new ArrayList<>(preset.getModifiersList());
		
		if(modifiers.size() == 0){
		
			Fields.GeometryField.PresetShapeGeometry type = preset.getType();
			PresetShapeProtos.PresetShape shape = (PresetShapeProtos.PresetShape) ConversionBuildUtil.presetShapes.get(type.toString());
			modifiers = shape.getModifiersList();
		}
		
		return modifiers;
	}

	/**
	 * Records the preset as a presetShape tag of the form NAME:m1,m2. For example, modifiers 0.25
	 * and 0.5 give "NAME:0.25,0.5", and an empty list gives "NAME:". When the shape has a
	 * transform, the preset is also drawn as custom geometry built by ShowCustomShape and scaled
	 * by the width and height.
	 */
	private void addCustomPresetShapeType(Document doc, Node spPrNode, PresetProtos.Preset preset,
			PropertiesProtos.Properties props, Map presProps) {
		
		Fields.GeometryField.PresetShapeGeometry shapeTypeInt = preset.getType();
		// Converting through the number yields the enum constant's name.
		String shapeType = Fields.GeometryField.PresetShapeGeometry.valueOf(shapeTypeInt.getNumber()).name();
		
		StringBuilder mods = new StringBuilder();
		
		List<Float> modifiersList = getShapeModifiers(preset);
		for(Float modifier : modifiersList){
			mods.append(modifier.toString()).append(",");
		}
		
		String modifiers = "";
		if(modifiersList.size() > 0){
			// Removes the trailing comma left by the loop, which is possible only when there is at
			// least one modifier.
			modifiers = mods.deleteCharAt(mods.length()-1).toString();
		}
		
		Map<String, String> map = new HashMap<>();
		map.put("presetShape", shapeType+":"+modifiers);
		
		Node nvPrNode = null;
		// The shape element must already contain p:nvSpPr with a p:nvPr child before its
		// properties are written; if several match, the last one wins, and if none is found the
		// tag exporter receives a null node.
		NodeList spChildren = spPrNode.getParentNode().getChildNodes();
		int len = spChildren.getLength();
		for(int j = 0; j < len ; j++){
			Node chNode = spChildren.item(j);
			if(chNode.getNodeName().equals("p:nvSpPr")){
				NodeList nvChildren = chNode.getChildNodes();
				int len1 = nvChildren.getLength();
				for(int k = 0; k < len1; k++){
					Node nvNode = nvChildren.item(k);
					if(nvNode.getNodeName().equals("p:nvPr")){
						nvPrNode = nvNode;
					}
				}
			}
		}
		
		PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, nvPrNode, map, presProps);
		
		if(props.hasTransform()){
			TransformProtos.Transform xfrm = props.getTransform();
			DimensionProtos.Dimension dim = xfrm.getDim();
			float[] factorArr = { dim.getWidth(), dim.getHeight() };
			
			CustomGeometryProtos.CustomGeometry custShape = new ShowCustomShape().getCustomShape(shapeTypeInt, modifiersList, factorArr);
			// A null result from ShowCustomShape means no geometry element is written, while the
			// tag above is still kept.
			if(custShape != null){			
				
				PPTXConverterFactory.getInstance().getCustomShapeExporter().addCustomShape(doc, spPrNode, custShape, factorArr);
			}
		}
	}

	/**
	 * The idx depends on the slide type. Masters use a fixed map by placeholder type. Slides look
	 * up "layoutUID;relId" in layoutPhIdMap and return -1 when the key is missing or there is no
	 * relId. Layouts compute an idx and record it under "slideId;shapeId", the same key format the
	 * slide branch reads. Layouts must therefore be exported before their slides, and other slide
	 * types return -1.
	 */
	private int getPhIdxValue(Fields.ShapeField.PlaceHolderType phType, SlideTypeProtos.SlideType slideType, String shapeId, NonVisualPropsProtos.NonVisualProps nvProps, Map presProps) {

		String slideId = (String) presProps.get("slideId");
		// slideId must be present for every slide type, because it is lower-cased before the
		// branch is chosen.
		slideId = slideId.toLowerCase();

		int idx = -1;

		if (slideType == SlideTypeProtos.SlideType.MASTER) {
			// masterPhIdxMap must contain every placeholder type used on a master.
			idx = PPTXConstants.masterPhIdxMap.get(phType).intValue();
		} else if (slideType == SlideTypeProtos.SlideType.SLIDE) {
			Map<String, Integer> layoutPhIdMap = (Map<String, Integer>) presProps.get("layoutPhIdMap");

			String layoutId = (String) presProps.get("layoutUID");

			// Both layoutUID and slideId are lower-cased, so the two sides of the key match
			// regardless of case; relId and shapeId are compared as stored.
			layoutId = layoutId.toLowerCase();

			PlaceHolderProtos.PlaceHolder ph = nvProps.getPlaceHolder();
			if (ph.hasRelId()) {
				String relId = ph.getRelId();

				String shapeKey = layoutId + ";" + relId;

				Integer idxObj = layoutPhIdMap.get(shapeKey);
				if (idxObj == null) {
					StringBuilder strBuf = new StringBuilder();
					for (String key : layoutPhIdMap.keySet()) {
						strBuf.append(key).append(",");
					}
					logger.log(Level.INFO, "The layout ph Id missing for relId {0} keys are {1}", new String[] { shapeKey, strBuf.toString() });
				} else {
					idx = idxObj.intValue();
				}
			}
		} else if (slideType == SlideTypeProtos.SlideType.LAYOUT) {

			Fields.SlideField.LayoutType layoutType = (Fields.SlideField.LayoutType) presProps.get("slideLayoutType");

			if(layoutType == Fields.SlideField.LayoutType.CUSTOM){
				int idxVal = (int) presProps.get("slidePhIdx");
				if(phType == Fields.ShapeField.PlaceHolderType.TITLE){
					if(idxVal < 0){
						// On custom layouts, a title placeholder with a negative counter gets the
						// counter plus 11, so -1 becomes 10. Every other case adds 1, so 0 becomes
						// 1.
						idxVal = idxVal+11;
						idx = idxVal;
					}else{
						idxVal = idxVal + 1;
						idx = idxVal;
					}
				}else{
					idxVal = idxVal+1;
					idx = idxVal;
				}
				// The new value is saved so the next placeholder on this layout continues from it.
				presProps.put("slidePhIdx", idx);
			}else{
				if (phType == Fields.ShapeField.PlaceHolderType.DATETIME 
						|| phType == Fields.ShapeField.PlaceHolderType.FOOTER	|| phType == Fields.ShapeField.PlaceHolderType.SLIDENUM) {
					// On preset layouts, the date, footer and slide-number placeholders take fixed
					// indexes from presetLayoutsPhIdxMap and leave the counter unchanged.
					idx = PPTXConstants.presetLayoutsPhIdxMap.get(phType).intValue();
				} else {
					int idxVal = (int) presProps.get("slidePhIdx");
					idxVal = idxVal + 1;
					idx = idxVal;
					presProps.put("slidePhIdx", idx);
				}
			}

			Map<String, Integer> layoutPhIdMap = (Map<String, Integer>) presProps.get("layoutPhIdMap");

			layoutPhIdMap.put(slideId + ";" + shapeId, idx);

		}

		return idx;
	}

	/**
	 * Passes a null shape; the element list is the same either way.
	 */
	public void addShapeEffects(Document doc, Node spPrNode, EffectsProtos.Effects effects) {
		addShapeEffects(doc, spPrNode, effects, null);
	}

	/**
	 * Always creates a:effectLst, even if it stays empty, then adds the shadow before the
	 * reflection when each is present.
	 */
	private void addShapeEffects(Document doc, Node spPrNode, EffectsProtos.Effects effects, ShapeProtos.Shape shape) {

		Map<String, String> attribs = new HashMap<>();

		Node effectLstNode = XMLNodeUtil.addChildNode(doc, spPrNode, "a:effectLst", attribs);
		attribs.clear();

		if (effects != null) {

			if (effects.hasShadow()) {

				EffectsProtos.Effects.Shadow shadow = effects.getShadow();
				addShadow(doc, effectLstNode, shadow);
			}

			if (effects.hasReflection()) {
				EffectsProtos.Effects.Reflection refl = effects.getReflection();
				addReflection(doc, effectLstNode, refl);
			}
		}
	}
	
	/**
	 * Builds an outer shadow with distance 0 and a white colour whose alpha value is 0.
	 */
	private void addDefaultShadow(Document doc, Node effectLstNode) {
		
	
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("dist", "0");
		Node shadowNode = XMLNodeUtil.addChildNode(doc, effectLstNode, "a:outerShdw", attrMap);
		attrMap.clear();
		attrMap.put("val", "FFFFFF");
		Node clrNode = XMLNodeUtil.addChildNode(doc, shadowNode, "a:srgbClr", attrMap);
		attrMap.clear();
		attrMap.put("val", "0");
		XMLNodeUtil.addChildNode(doc, clrNode, "a:alpha", attrMap);
}

	/**
	 * Picks an inner or outer shadow tag, defaulting to outer for other types, and merges preset
	 * defaults first. Blur is radius × 9525 × 4 / 3, so 3 gives 38100. Distance is radius × 9525,
	 * so 4 gives 38100. Angles of 360 or more become 0, while smaller and negative angles pass
	 * through.
	 */
	private void addShadow(Document doc, Node effectLstNode, EffectsProtos.Effects.Shadow shadow) {

		Map<String, String> attribs = new HashMap<>();

		Fields.EffectsField.ShadowType type = shadow.getType();
		String tagName = "a:outerShdw";
		if (type == Fields.EffectsField.ShadowType.INNER) {
			tagName = "a:innerShdw";
		} else if (type == Fields.EffectsField.ShadowType.OUTER) {
			tagName = "a:outerShdw";
		}
		
		if(shadow.hasPreset()){
			PresetPropsProtos.PresetProps preset = shadow.getPreset();
			// The preset's default shadow is cloned so the shared entry in presetShadowsMap is
			// never changed. The shape's own shadow is then merged over it. Colour is set again
			// after the merge, when the shape has one, because mergeFrom merges a nested message field by field, which
			// could leave parts of the preset colour in place. setColor replaces the colour whole.
			// The map must hold an entry for every preset used.
			EffectsProtos.Effects.Shadow.Builder shade1 = ConversionUtil.presetShadowsMap.get(preset).clone();
			shade1.mergeFrom(shadow);
			if (shadow.hasColor()) {
				shade1.setColor(shadow.getColor());
			}
			shadow = shade1.build();
		}

		if (shadow.hasBlur()) {
			EffectsProtos.Effects.ShadowBlur shdwBlur =  shadow.getBlur();
			if(shdwBlur.hasRadius()){
				attribs.put("blurRad", String.valueOf(Math.round(shdwBlur.getRadius() * 9525.0F * 4.0F / 3.0F)));	
			}		
		}
		
		if (shadow.hasDistance()) {
			EffectsProtos.Effects.Distance dist = shadow.getDistance();
			if (dist.hasRadius()) {
				attribs.put("dist", String.valueOf(Math.round(dist.getRadius() * 9525.0F)));
			}
			if (dist.hasAngle()) {
				float angle = dist.getAngle();
				if(angle >= 360){
					angle = 0;
				}
				attribs.put("dir", String.valueOf(Math.round(angle * PPTXConstants.ANGLE_FACTOR)));
			}
		}
		
		if(shadow.hasScale()){
			
			addScaleFactor(attribs, shadow.getScale());
		}
		
		if(shadow.hasSkew()){
			addSkewFactor(attribs, shadow.getSkew());
		}
		
		// The attributes are collected before this call because they are applied when the element
		// is created; the colour is then added as a child.
		Node shadowNode = XMLNodeUtil.addChildNode(doc, effectLstNode, tagName, attribs);
		
		if(shadow.hasColor()){
			
			PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, shadowNode, shadow.getColor(), null);
		}
	}

	/**
	 * Insertion order is kept, so attributes are passed in the order range, distance, direction,
	 * scale, alignment and rotation. Preset defaults are merged as for shadows, but without
	 * resetting the colour. Without a scale, sy is set to -100000, the same value a y scale of -1
	 * would produce. Alignment and rotWithShape are always fixed.
	 */
	private void addReflection(Document doc, Node effectLstNode, EffectsProtos.Effects.Reflection refl) {
		
		Map<String, String> attribs = new LinkedHashMap<>();
		
		if(refl.hasPreset()){
			PresetPropsProtos.PresetProps preset = refl.getPreset();
			EffectsProtos.Effects.Reflection.Builder ref1 = ConversionUtil.presetReflectionsMap.get(preset).clone();
			ref1.mergeFrom(refl);
			refl = ref1.build();
		}
		
		addReflectionRange(attribs, refl);
		
		if(refl.hasDistance()){
			EffectsProtos.Effects.Distance dist = refl.getDistance();
			if (dist.hasRadius()) {
				attribs.put("dist", String.valueOf(Math.round(dist.getRadius() * 9525.0F)));
			}
			if (dist.hasAngle()) {
				float angle = dist.getAngle();
				if(angle >= 360){
					angle = 0;
				}
				attribs.put("dir", String.valueOf(Math.round(angle * PPTXConstants.ANGLE_FACTOR)));
			}
		}

		if(refl.hasScale()){
			addScaleFactor(attribs, refl.getScale());
		}else{
			attribs.put("sy", String.valueOf(Math.round(-100000.0F)));
		}
		
		attribs.put("algn", "bl");
		
		attribs.put("rotWithShape", "0");
		
		XMLNodeUtil.addChildNode(doc, effectLstNode, "a:reflection", attribs);
	}
	
	/**
	 * Scales multiply by 100 and then by 1000, so an x of 0.5 gives sx 50000.
	 */
	private void addScaleFactor(Map<String, String> attribs,ScaleProtos.Scale scale) {
		
		if(scale.hasX()){
			attribs.put("sx", String.valueOf(Math.round(scale.getX()*100 * 1000.0F)));
		}
		
		if(scale.hasY()){
			attribs.put("sy", String.valueOf(Math.round(scale.getY()*100 * 1000.0F)));
		}
	}
	
	/**
	 * Skew angles use the same factor, so an x angle of 0.1 gives kx 10000.
	 */
	private void addSkewFactor(Map<String, String> attribs,EffectsProtos.Effects.Skew skew) {
		
		if(skew.hasXAngle()){
			attribs.put("kx", String.valueOf(Math.round(skew.getXAngle()*100 * 1000.0F)));
		}
		
		if(skew.hasYAngle()){
			attribs.put("ky", String.valueOf(Math.round(skew.getYAngle()*100 * 1000.0F)));
		}
	}
	
	/**
	 * Alpha and position each give a start and an end value, written in the order stA, stPos,
	 * endA, endPos, each scaled as st × 100 × 1000, so a start of 0.5 gives 50000.
	 */
	private void addReflectionRange(Map<String, String> attribs,EffectsProtos.Effects.Reflection refl) {
		
		if(refl.hasAlpha()){
			EffectsProtos.Effects.Reflection.Range stAlpha = refl.getAlpha();
			if(stAlpha.hasSt()){
				attribs.put("stA", String.valueOf(Math.round(stAlpha.getSt()*100 * 1000.0F)));
			}
		}
		
		if(refl.hasPos()){
			EffectsProtos.Effects.Reflection.Range stPos = refl.getPos();
			if(stPos.hasSt()){
				attribs.put("stPos", String.valueOf(Math.round(stPos.getSt()*100 * 1000.0F)));
			}
		}
		
		if(refl.hasAlpha()){
			EffectsProtos.Effects.Reflection.Range endAlpha = refl.getAlpha();
			if(endAlpha.hasEnd()){
				attribs.put("endA", String.valueOf(Math.round(endAlpha.getEnd()*100 * 1000.0F)));
			}
		}
		
		if(refl.hasPos()){
			EffectsProtos.Effects.Reflection.Range endPos = refl.getPos();
			if(endPos.hasEnd()){
				attribs.put("endPos", String.valueOf(Math.round(endPos.getEnd()*100 * 1000.0F)));
			}
		}
	}

	/**
	 * Returns the shape fill unless both fills are solid. When both are solid, the result keeps
	 * the group's base colour. The shape colour's tweaks are merged over it with protobuf merge
	 * rules: set fields overwrite and repeated fields append. If the shape colour has no tweaks,
	 * the group fill is returned unchanged.
	 */
	private FillProtos.Fill getMergedFill(FillProtos.Fill grpFill, FillProtos.Fill spFill) {
		
		if(grpFill.hasSolid() && spFill.hasSolid()) {
			ColorProtos.Color.Builder spClr = spFill.getSolid().getColor().toBuilder();
			if(spClr.hasTweaks()) {
				FillProtos.Fill.Builder mergedFill = grpFill.toBuilder();
				SolidFillProtos.SolidFill.Builder mergedSolid = mergedFill.getSolid().toBuilder();
				ColorProtos.Color.Builder mergedColor = mergedSolid.getColor().toBuilder();
				mergedColor.mergeTweaks(spClr.getTweaks());
				mergedSolid.setColor(mergedColor);
				mergedFill.setSolid(mergedSolid);
				grpFill = mergedFill.build();
			}
		
		}else {
			return spFill;
		}
		return grpFill;
		
	}
	
	/**
	 * Replaces the builder's tweaks with the shape colour's tweaks when there are any, and returns
	 * the same builder.
	 */
	private ColorProtos.Color.Builder addTweaks(ColorProtos.Color.Builder colorObj, SolidFillProtos.SolidFill shapeFill) {
		if(shapeFill.hasColor()) {
			ColorProtos.Color spColor = shapeFill.getColor();
			if(spColor.hasTweaks()) {
				ColorTweaksProtos.ColorTweaks spTweaks = spColor.getTweaks();
				colorObj.setTweaks(spTweaks);
			}
		}
		return colorObj;
	}
	
	/**
	 * Mutates and returns the builder it was given, merging only the shade and tint taken from the
	 * group colour into its existing tweaks.
	 */
	private ColorProtos.Color.Builder mergeTweaks(ColorProtos.Color.Builder colorObj,SolidFillProtos.SolidFill grpFill) {

		ColorProtos.Color.Builder colorBuilder = colorObj;
		ColorTweaksProtos.ColorTweaks.Builder tweaks = colorObj.getTweaks().toBuilder();
		ColorTweaksProtos.ColorTweaks.Builder spTweaks = this.getTweaksForSilhout(grpFill);
		if(spTweaks != null) {
			tweaks = tweaks.mergeFrom(spTweaks.build());
		}
		colorBuilder.setTweaks(tweaks);
		return colorBuilder;
		
	}
	
	/**
	 * Returns null when the fill has no colour or the colour has no tweaks. Otherwise it returns a
	 * new builder holding only shade and tint, and every other tweak is dropped.
	 */
	private ColorTweaksProtos.ColorTweaks.Builder getTweaksForSilhout(SolidFillProtos.SolidFill solidFill) {

		ColorTweaksProtos.ColorTweaks.Builder tweaks = null;
		if(solidFill.hasColor()) {
			ColorProtos.Color spColor = solidFill.getColor();
			if(spColor.hasTweaks()) {
			ColorTweaksProtos.ColorTweaks spTweaks = spColor.getTweaks();
			tweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
			if(spTweaks.hasShade()) {
				tweaks.setShade(spTweaks.getShade());
			}
			if(spTweaks.hasTint()) {
				tweaks.setTint(spTweaks.getTint());
			}
			}
		}
		return tweaks;

	}
}
