/*
 * Builds a fixed catalog of shape, text, texture, shadow, reflection and pattern presets as
 * protobuf messages, and writes them to two files. main first fills the static per-preset tables
 * (fill, stroke, shadow, reflection and texture values, plus two JSON tables of gradient stops and
 * stroke color tweaks), then calls the preset builders, which read those tables by PresetProps
 * key. Shadows and reflections are also packed into preseteffects.dat. All the shape, shadow,
 * reflection and pattern presets are nested into one map and written as a script, shapepresets.js,
 * that sets $.ShapePresets. getRecolorMap builds picture color-mode presets and reads none of the
 * tables.
 */
package com.adventnet.zoho.show.build;

import Show.Fields.EffectsField;
import Show.Fields.EffectsField.ShadowType;
import Show.Fields.FillField;
import Show.Fields.FillField.FillType;
import Show.Fields.GeometryField;
import Show.Fields.StrokeField;
import Show.Fields.StrokeField.StrokeType;

import com.zoho.common.DimensionProtos;
import com.zoho.common.TweakProtos;
import com.zoho.common.TweakProtos.Tweak;
import com.zoho.common.TweakProtos.Tweak.TweakMode;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorProtos.Color.ColorReference;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.EffectsProtos.Effects;
import com.zoho.shapes.EffectsProtos.Effects.Reflection;
import com.zoho.shapes.EffectsProtos.Effects.Shadow;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.GradientFillProtos;
import com.zoho.shapes.HSLTweakProtos;
import com.zoho.shapes.PatternFillProtos;
import com.zoho.shapes.PictureFillProtos;
import com.zoho.shapes.PicturePropertiesProtos;
import com.zoho.shapes.PicturePropertiesProtos.PictureProperties;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.PresetPropsProtos;
import com.zoho.shapes.PresetPropsProtos.PresetProps;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ScaleProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.show.build.PresetEffectsProtos;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresetDefaults
{

	/**
	 * Each per-preset table starts empty and is replaced in main by the matching private get*
	 * method. The public builders read these tables with PresetProps keys, so a builder called
	 * before main has filled them finds no entries, and any key with no entry yields null.
	 */
	public static Map<PresetPropsProtos.PresetProps, FillField.FillType> fillTypes = new HashMap<PresetPropsProtos.PresetProps, FillField.FillType>();
	public static Map<PresetPropsProtos.PresetProps, StrokeField.StrokeType> strokeTypes = new HashMap<PresetPropsProtos.PresetProps, StrokeField.StrokeType>();
	public static Map<PresetPropsProtos.PresetProps, StrokeField.CapType> strokeCapTypes = new HashMap<PresetPropsProtos.PresetProps, StrokeField.CapType>();
	public static Map<PresetPropsProtos.PresetProps, StrokeField.JoinType> strokeJoinTypes = new HashMap<PresetPropsProtos.PresetProps, StrokeField.JoinType>();
	public static Map<PresetPropsProtos.PresetProps, Float> strokeWidths = new HashMap<PresetPropsProtos.PresetProps, Float>();
	public static Map<PresetPropsProtos.PresetProps, FillField.FillType> strokeFillTypes = new HashMap<PresetPropsProtos.PresetProps, FillField.FillType>();
	public static Map<PresetPropsProtos.PresetProps, Integer> gradientFillRotates = new HashMap<PresetPropsProtos.PresetProps, Integer>();
	public static Map<PresetPropsProtos.PresetProps, FillField.GradientFillType> gradientFillTypes = new HashMap<PresetPropsProtos.PresetProps, FillField.GradientFillType>();
	public static Map<PresetPropsProtos.PresetProps, ArrayList<Float>> gradientFillStopPositions = new HashMap<PresetPropsProtos.PresetProps, ArrayList<Float>>();
	public static Map<PresetPropsProtos.PresetProps, ColorReference> gradientFillColorReferences = new HashMap<PresetPropsProtos.PresetProps, ColorReference>();
	public static Map<PresetPropsProtos.PresetProps, String> fillHSLTweakTypes = new HashMap<PresetPropsProtos.PresetProps, String>();
	/**
	 * Keyed by preset name string, such as "PRESET4". Each value holds a "stops" array whose items
	 * are arrays laid out as color reference, position, alpha, shade, tint and an optional hsl
	 * object. getGradientFill and populateColorTweak read them, and main replaces the whole object
	 * before any builder runs.
	 */
	public static JSONObject fillGradientStops = new JSONObject();
	/**
	 * Keyed by preset name string. Most entries hold a "tweakData" array in the same layout as a
	 * gradient stop, which populateShapeStroke reads. The PRESET10 entry holds only an "hsl"
	 * object, which populateTextStroke reads.
	 */
	public static JSONObject strokeTweaks = new JSONObject();
	public static Map<PresetPropsProtos.PresetProps, EffectsField.ShadowType> shadowTypes = new HashMap<PresetPropsProtos.PresetProps, EffectsField.ShadowType>();
	public static Map<PresetPropsProtos.PresetProps, Float> shadowDistanceRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();
	public static Map<PresetPropsProtos.PresetProps, Float> shadowBlurRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();
	public static Map<PresetPropsProtos.PresetProps, Float> shadowDistanceAngle = new HashMap<PresetPropsProtos.PresetProps, Float>();
	public static Map<PresetPropsProtos.PresetProps, Float> shadowAlpha = new HashMap<PresetPropsProtos.PresetProps, Float>();
	public static Map<PresetPropsProtos.PresetProps, String> effectsTypes = new HashMap<PresetPropsProtos.PresetProps, String>();
	public static Map<PresetPropsProtos.PresetProps, Float> reflectionAlpha = new HashMap<PresetPropsProtos.PresetProps, Float>();
	public static Map<PresetPropsProtos.PresetProps, Float> reflectionPos = new HashMap<PresetPropsProtos.PresetProps, Float>();
	public static Map<PresetPropsProtos.PresetProps, Float> reflectionRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();
	public static Map<PresetPropsProtos.PresetProps, String> textureNames = new HashMap<PresetPropsProtos.PresetProps, String>();
	public static Map<PresetPropsProtos.PresetProps, String> textureRelIds = new HashMap<PresetPropsProtos.PresetProps, String>();
	public static Map<PresetPropsProtos.PresetProps, EffectsField.ShadowType> textureShadowTypes = new HashMap<PresetPropsProtos.PresetProps, EffectsField.ShadowType>();
	public static Map<PresetPropsProtos.PresetProps, EffectsField.ShadowType> textShadowTypes = new HashMap<PresetPropsProtos.PresetProps, EffectsField.ShadowType>();
	public static Map<PresetPropsProtos.PresetProps, Float> textureShadowDistanceRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();
	public static Map<PresetPropsProtos.PresetProps, Float> textureShadowBlurRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();
	public static Map<PresetPropsProtos.PresetProps, Float> textureShadowDistanceAngle = new HashMap<PresetPropsProtos.PresetProps, Float>();
	public static Map<PresetPropsProtos.PresetProps, Float> textureShadowAlpha = new HashMap<PresetPropsProtos.PresetProps, Float>();
	
	/**
	 * Shared by main and writePresetEffectDatFile to report write and close failures.
	 */
	public static Logger logger = Logger.getLogger(PresetDefaults.class.getName());

	/**
	 * The steps must run in this order: static tables first, then the two JSON tables, then the
	 * preset builders that read both, then the effects .dat file, and the script file last. It
	 * takes no arguments, and an exception from any builder propagates out of main before either
	 * file is written.
	 */
	public static void main(String[] args) throws Exception {
		// Every table fill must come before the get*Preset calls below, because
		// populateShapeStroke, populateShapeShadow, populatePictureValue and the other helpers
		// only look values up in these static maps.
		fillTypes = getFillTypes();
		strokeTypes = getStrokeTypes();
		strokeCapTypes = getStrokeCapTypes();
		strokeJoinTypes = getStrokeJoinTypes();
		strokeFillTypes = getStrokeFillTypes();
		strokeWidths = getStrokeWidths();
		gradientFillRotates = getGradientFillRotates();
		gradientFillTypes = getGradientFillTypes();
		gradientFillStopPositions = getGradientFillStopPositions();
		gradientFillColorReferences = getGradientFillColorReferences();
		fillHSLTweakTypes = getFillHSLTweakTypes();
		shadowTypes = getShadowTypes();
		shadowDistanceRadius = getShadowDistanceRadius();
		shadowBlurRadius = getShadowBlurRadius();
		shadowDistanceAngle = getShadowDistanceAngle();
		shadowAlpha = getShadowAlpha();
		effectsTypes = getEffectsTypes();
		reflectionAlpha = getReflectionAlpha();
		reflectionPos = getReflectionPos();
		reflectionRadius = getReflectionRadius();
		textureRelIds = getTextureRelIds();
		textureNames = getTextureNames();
		textureShadowTypes = getTextureShadowTypes();
		textShadowTypes = getTextShadowTypes();
		textureShadowDistanceRadius = getTextureShadowDistanceRadius();
		textureShadowBlurRadius = getTextureShadowBlurRadius();
		textureShadowDistanceAngle = getTextureShadowDistanceAngle();
		textureShadowAlpha = getTextureShadowAlpha();
    	// org.json accepts the single-quoted keys and strings used here. Worked stop: PRESET4's
    	// middle item ['A1',0.35,0.0,0.0,0.37,{sat 3.0 MODIFY}] becomes a stop at position 0.35
    	// with tint 0.37 and one MODIFY saturation tweak of 3.0. The zero alpha and zero shade are
    	// skipped. Each PRESET5 stop carries two luminance tweaks, MODIFY then OFFSET.
    	fillGradientStops = new JSONObject("{'PRESET4':{'stops':[['A1',0.0,0.0,0.0,0.5,{'hsl':{'sat':[[3.0,'MODIFY']]}}],['A1',0.35,0.0,0.0,0.37,{'hsl':{'sat':[[3.0,'MODIFY']]}}],['A1',1.0,0.0,0.0,0.15, {'hsl':{'sat':[[3.5,'MODIFY']]}}]]},'PRESET5':{'stops':[['A1',1.0,0.0,0.0,0.0,{'hsl':{'lum':[[0.2,'MODIFY'],[0.4,'OFFSET']]}}],['A1',0.75,0.0,0.0,0.0,{'hsl':{'lum':[[0.2,'MODIFY'],[0.4,'OFFSET']]}}],['A1',0.0,0.0,0.0,0.0,{'hsl':{'lum':[[0.2,'MODIFY'],[0.7,'OFFSET']]}}]]}}");
    	// PRESET1 to PRESET5 each carry shade 0.95 and a 1.05 MODIFY saturation tweak. PRESET6 to
    	// PRESET9 have five entries whose numbers are all zero, so populateColorTweak returns null
    	// for them and their stroke color gets no tweaks. PRESET10 has no tweakData; only
    	// populateTextStroke reads it.
    	strokeTweaks = new JSONObject("{'PRESET1':{'tweakData':['A1',0.0,0.0,0.95,0.0,{'hsl':{'sat':[[1.05,'MODIFY']]}}]}, 'PRESET2':{'tweakData':['A1',0.0,0.0,0.95,0.0,{'hsl':{'sat':[[1.05,'MODIFY']]}}]},'PRESET3':{'tweakData':['A1',0.0,0.0,0.95,0.0,{'hsl':{'sat':[[1.05,'MODIFY']]}}]}, 'PRESET4':{'tweakData':['A1',0.0,0.0,0.95,0.0,{'hsl':{'sat':[[1.05,'MODIFY']]}}]}, 'PRESET5':{'tweakData':['A1',0.0,0.0,0.95,0.0,{'hsl':{'sat':[[1.05,'MODIFY']]}}]}, 'PRESET6': {'tweakData':['A1',0.0,0.0,0.0,0.0]}, 'PRESET7': {'tweakData':['A1',0.0,0.0,0.0,0.0]}, 'PRESET8': {'tweakData':['A1',0.0,0.0,0.0,0.0]}, 'PRESET9': {'tweakData':['A1',0.0,0.0,0.0,0.0]}, 'PRESET10':{'hsl':{'lum':[[0.65,'MODIFY']]}}}");
    	
		// Groups the three shape families under "normal", "texture" and "textpresets". The group
		// is later stored under "BASICSHAPE".
		HashMap basicshape = new HashMap();   	
		// The three flags are fill, stroke and effects. PRESET1 to PRESET5 skip effects. PRESET6
		// to PRESET9 request them because only those keys exist in effectsTypes, and
		// getNormalShapePreset calls equals on the looked-up value.
		PropertiesProtos.Properties normalShapeFill1 = getNormalShapePreset(PresetPropsProtos.PresetProps.PRESET1, true, true, false);
		PropertiesProtos.Properties normalShapeFill2 = getNormalShapePreset(PresetPropsProtos.PresetProps.PRESET2, true, true, false);
		PropertiesProtos.Properties normalShapeFill3 = getNormalShapePreset(PresetPropsProtos.PresetProps.PRESET3, true, true, false);
		PropertiesProtos.Properties normalShapeFill4 = getNormalShapePreset(PresetPropsProtos.PresetProps.PRESET4, true, true, false);
		PropertiesProtos.Properties normalShapeFill5 = getNormalShapePreset(PresetPropsProtos.PresetProps.PRESET5, true, true, false);
		PropertiesProtos.Properties normalShapeFill6 = getNormalShapePreset(PresetPropsProtos.PresetProps.PRESET6, true, true, true);
		PropertiesProtos.Properties normalShapeFill7 = getNormalShapePreset(PresetPropsProtos.PresetProps.PRESET7, true, true, true);
		PropertiesProtos.Properties normalShapeFill8 = getNormalShapePreset(PresetPropsProtos.PresetProps.PRESET8, true, true, true);
		PropertiesProtos.Properties normalShapeFill9 = getNormalShapePreset(PresetPropsProtos.PresetProps.PRESET9, true, true, true);
		// Effects are requested only for PRESET3 to PRESET6, which are the keys present in all the
		// texture shadow tables. PRESET1 and PRESET2 get only a picture fill and a stroke whose
		// fill is NONE.
		PropertiesProtos.Properties textureShape1 = getTextureShapePreset(PresetPropsProtos.PresetProps.PRESET1, true, true, false);
		PropertiesProtos.Properties textureShape2 = getTextureShapePreset(PresetPropsProtos.PresetProps.PRESET2, true, true, false);
		PropertiesProtos.Properties textureShape3 = getTextureShapePreset(PresetPropsProtos.PresetProps.PRESET3, true, true, true);
		PropertiesProtos.Properties textureShape4 = getTextureShapePreset(PresetPropsProtos.PresetProps.PRESET4, true, true, true);
		PropertiesProtos.Properties textureShape5 = getTextureShapePreset(PresetPropsProtos.PresetProps.PRESET5, true, true, true);
		PropertiesProtos.Properties textureShape6 = getTextureShapePreset(PresetPropsProtos.PresetProps.PRESET6, true, true, true);
		
		// The second argument picks the fill from fillTypes, separately from the first: PRESET3
		// gives SOLID, PRESET10 gives the fixed PATTERN, and PRESET1 gives NONE. The last two
		// flags are stroke and shadow. The shadow flag is set only for PRESET4 to PRESET6, which
		// are the keys in textShadowTypes.
		PropertiesProtos.Properties textPreset1 = getTextPreset(PresetPropsProtos.PresetProps.PRESET1, PresetPropsProtos.PresetProps.PRESET3, true, false);
		PropertiesProtos.Properties textPreset2 = getTextPreset(PresetPropsProtos.PresetProps.PRESET2, PresetPropsProtos.PresetProps.PRESET10, true, false);
		PropertiesProtos.Properties textPreset3 = getTextPreset(PresetPropsProtos.PresetProps.PRESET3, PresetPropsProtos.PresetProps.PRESET1, true, false);
		PropertiesProtos.Properties textPreset4 = getTextPreset(PresetPropsProtos.PresetProps.PRESET4, PresetPropsProtos.PresetProps.PRESET3, false, true);
		PropertiesProtos.Properties textPreset5 = getTextPreset(PresetPropsProtos.PresetProps.PRESET5, PresetPropsProtos.PresetProps.PRESET3, false, true);
		PropertiesProtos.Properties textPreset6 = getTextPreset(PresetPropsProtos.PresetProps.PRESET6, PresetPropsProtos.PresetProps.PRESET1, true, true);
		
		
		// Keys are the enum names, so the serialized output uses strings such as "PRESET1".
		HashMap normalShape = new HashMap();
		normalShape.put(PresetPropsProtos.PresetProps.PRESET1.name(), normalShapeFill1);
		normalShape.put(PresetPropsProtos.PresetProps.PRESET2.name(), normalShapeFill2);
		normalShape.put(PresetPropsProtos.PresetProps.PRESET3.name(), normalShapeFill3);
		normalShape.put(PresetPropsProtos.PresetProps.PRESET4.name(), normalShapeFill4);
		normalShape.put(PresetPropsProtos.PresetProps.PRESET5.name(), normalShapeFill5);
		normalShape.put(PresetPropsProtos.PresetProps.PRESET6.name(), normalShapeFill6);
		normalShape.put(PresetPropsProtos.PresetProps.PRESET7.name(), normalShapeFill7);
		normalShape.put(PresetPropsProtos.PresetProps.PRESET8.name(), normalShapeFill8);
		normalShape.put(PresetPropsProtos.PresetProps.PRESET9.name(), normalShapeFill9);
		HashMap textureShape = new HashMap();
		textureShape.put(PresetPropsProtos.PresetProps.PRESET1.name(), textureShape1);
		textureShape.put(PresetPropsProtos.PresetProps.PRESET2.name(), textureShape2);
		textureShape.put(PresetPropsProtos.PresetProps.PRESET3.name(), textureShape3);
		textureShape.put(PresetPropsProtos.PresetProps.PRESET4.name(), textureShape4);
		textureShape.put(PresetPropsProtos.PresetProps.PRESET5.name(), textureShape5);
		textureShape.put(PresetPropsProtos.PresetProps.PRESET6.name(), textureShape6);
		HashMap textPreset = new HashMap();
		textPreset.put(PresetPropsProtos.PresetProps.PRESET1.name(), textPreset1);
		textPreset.put(PresetPropsProtos.PresetProps.PRESET2.name(), textPreset2);
		textPreset.put(PresetPropsProtos.PresetProps.PRESET3.name(), textPreset3);
		textPreset.put(PresetPropsProtos.PresetProps.PRESET4.name(), textPreset4);
		textPreset.put(PresetPropsProtos.PresetProps.PRESET5.name(), textPreset5);
		textPreset.put(PresetPropsProtos.PresetProps.PRESET6.name(), textPreset6);
		// These three keys become the sub-object names inside BASICSHAPE in the generated script.
		basicshape.put("normal", normalShape);
		basicshape.put("texture", textureShape);
		basicshape.put("textpresets", textPreset);
		
		// The arguments are type, distance radius, distance angle, alpha, blur radius and preset
		// tag. PRESET1 to PRESET9 are OUTER shadows at distance 10, with the angle stepping
		// through 45, 90, 135, 0, 180, 315, 270 and 225. PRESET5 instead has distance 0 and so no
		// offset. All use alpha 0.6 and blur 4.
		EffectsProtos.Effects.Shadow shadow1 = getShadowPreset(EffectsField.ShadowType.OUTER, 10,45,.6f,4,PresetPropsProtos.PresetProps.PRESET1);
		EffectsProtos.Effects.Shadow shadow2 = getShadowPreset(EffectsField.ShadowType.OUTER, 10,90,.6f,4,PresetPropsProtos.PresetProps.PRESET2);
		EffectsProtos.Effects.Shadow shadow3 = getShadowPreset(EffectsField.ShadowType.OUTER, 10,135,.6f,4,PresetPropsProtos.PresetProps.PRESET3);
		EffectsProtos.Effects.Shadow shadow4 = getShadowPreset(EffectsField.ShadowType.OUTER, 10,0,.6f,4,PresetPropsProtos.PresetProps.PRESET4);
		EffectsProtos.Effects.Shadow shadow5 = getShadowPreset(EffectsField.ShadowType.OUTER, 0,0,.6f,4,PresetPropsProtos.PresetProps.PRESET5);
		EffectsProtos.Effects.Shadow shadow6 = getShadowPreset(EffectsField.ShadowType.OUTER, 10,180,.6f,4,PresetPropsProtos.PresetProps.PRESET6);
		EffectsProtos.Effects.Shadow shadow7 = getShadowPreset(EffectsField.ShadowType.OUTER, 10,315,.6f,4,PresetPropsProtos.PresetProps.PRESET7);
		EffectsProtos.Effects.Shadow shadow8 = getShadowPreset(EffectsField.ShadowType.OUTER, 10,270,.6f,4,PresetPropsProtos.PresetProps.PRESET8);
		EffectsProtos.Effects.Shadow shadow9 = getShadowPreset(EffectsField.ShadowType.OUTER, 10,225,.6f,4,PresetPropsProtos.PresetProps.PRESET9);
		// PRESET10 to PRESET17 repeat the same distance, alpha and blur as INNER shadows, covering
		// the same eight angles.
		EffectsProtos.Effects.Shadow shadow10 = getShadowPreset(EffectsField.ShadowType.INNER, 10,45,.6f,4,PresetPropsProtos.PresetProps.PRESET10);
		EffectsProtos.Effects.Shadow shadow11 = getShadowPreset(EffectsField.ShadowType.INNER, 10,90,.6f,4,PresetPropsProtos.PresetProps.PRESET11);
		EffectsProtos.Effects.Shadow shadow12 = getShadowPreset(EffectsField.ShadowType.INNER, 10,135,.6f,4,PresetPropsProtos.PresetProps.PRESET12);
		EffectsProtos.Effects.Shadow shadow13 = getShadowPreset(EffectsField.ShadowType.INNER, 10,0,.6f,4,PresetPropsProtos.PresetProps.PRESET13);
		EffectsProtos.Effects.Shadow shadow14 = getShadowPreset(EffectsField.ShadowType.INNER, 10,180,.6f,4,PresetPropsProtos.PresetProps.PRESET14);
		EffectsProtos.Effects.Shadow shadow15 = getShadowPreset(EffectsField.ShadowType.INNER, 10,315,.6f,4,PresetPropsProtos.PresetProps.PRESET15);
		EffectsProtos.Effects.Shadow shadow16 = getShadowPreset(EffectsField.ShadowType.INNER, 10,270,.6f,4,PresetPropsProtos.PresetProps.PRESET16);
		EffectsProtos.Effects.Shadow shadow17 = getShadowPreset(EffectsField.ShadowType.INNER, 10,225,.6f,4,PresetPropsProtos.PresetProps.PRESET17);
		
		// The arguments are alpha start, position end and distance radius. PRESET1 to PRESET3 use
		// radius 0, PRESET4 to PRESET6 use radius 4, and PRESET7 to PRESET9 use radius 8. Within
		// each group of three the position end rises, for example 0.385, 0.555 and 0.9 at radius
		// 4. Only PRESET1 uses alpha 0.48; the rest use 0.5.
		EffectsProtos.Effects.Reflection ref1 = getReflectionPreset(.48f,.35f,0,PresetPropsProtos.PresetProps.PRESET1);
		EffectsProtos.Effects.Reflection ref2 = getReflectionPreset(.5f,.55f,0,PresetPropsProtos.PresetProps.PRESET2);
		EffectsProtos.Effects.Reflection ref3 = getReflectionPreset(.5f,.9f,0,PresetPropsProtos.PresetProps.PRESET3);
		EffectsProtos.Effects.Reflection ref4 = getReflectionPreset(.5f,.385f,4,PresetPropsProtos.PresetProps.PRESET4);
		EffectsProtos.Effects.Reflection ref5 = getReflectionPreset(.5f,.555f,4,PresetPropsProtos.PresetProps.PRESET5);
		EffectsProtos.Effects.Reflection ref6 = getReflectionPreset(.5f,.9f,4,PresetPropsProtos.PresetProps.PRESET6);
		EffectsProtos.Effects.Reflection ref7 = getReflectionPreset(.5f,.4f,8,PresetPropsProtos.PresetProps.PRESET7);
		EffectsProtos.Effects.Reflection ref8 = getReflectionPreset(.5f,.555f,8,PresetPropsProtos.PresetProps.PRESET8);
		EffectsProtos.Effects.Reflection ref9 = getReflectionPreset(.5f,.92f,8,PresetPropsProtos.PresetProps.PRESET9);
		
		
        // These are the geometry lists for getPatternPreset. Every foreground shape takes the last
        // type in its list, so the two LINE entries in list4 give both shapes LINE.
        ArrayList list1= new ArrayList();
        list1.add(GeometryField.PresetShapeGeometry.RECT);
        ArrayList list2= new ArrayList();
        list2.add(GeometryField.PresetShapeGeometry.LINE);
        
        ArrayList list3= new ArrayList();
        list3.add(GeometryField.PresetShapeGeometry.DIAMOND);
        ArrayList list4= new ArrayList();
        list4.add(GeometryField.PresetShapeGeometry.LINE);
        list4.add(GeometryField.PresetShapeGeometry.LINE);
		HashMap presets = new HashMap(); 
		// A single row makes the array length odd, so getPatternPreset builds one 2 by 2 RECT
		// foreground with no stroke or fill of its own, only the shared background.
		double[][] foregroundArr = new double[][]{{2,2}};
			
		// Across these rectangle patterns only the spacing changes, from 12 by 12 down to 3 by 3,
		// and all are rotated 45.
		PatternFillProtos.PatternFill patternpreset1 =getPatternPreset(45, (float)12,(float)12,foregroundArr,list1, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset2 =getPatternPreset(45, (float)10,(float)10,foregroundArr,list1, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset3 =getPatternPreset(45, (float)8,(float)8,foregroundArr,list1, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset4 =getPatternPreset(45, (float)6.5,(float)6.5,foregroundArr,list1, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset5 =getPatternPreset(45, (float)5.5,(float)5.5,foregroundArr,list1, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset6 =getPatternPreset(45, (float)4.5,(float)4.5,foregroundArr,list1, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset7 =getPatternPreset(45, (float)3,(float)3,foregroundArr,list1, StrokeField.StrokeType.SOLID);
		
		// These reuse spacings from the first seven, so each takes the same arguments as an
		// earlier preset: 4.5 as patternpreset6, 5.5 as patternpreset5, 8 as patternpreset3, 10 as
		// patternpreset2 and 6.5 as patternpreset4.
		PatternFillProtos.PatternFill patternpreset8 =getPatternPreset(45, (float)4.5,(float)4.5,foregroundArr,list1, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset9 =getPatternPreset(45, (float)5.5,(float)5.5,foregroundArr,list1, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset10 =getPatternPreset(45, (float)8,(float)8,foregroundArr,list1, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset11 =getPatternPreset(45, (float)10,(float)10,foregroundArr,list1, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset12 =getPatternPreset(45, (float)6.5,(float)6.5,foregroundArr,list1, StrokeField.StrokeType.SOLID);
		
		// Two rows make the length even: a LINE shape 0 wide and 100 high, followed by a stroke
		// width of 1. Changing the second row changes only the stroke thickness.
		double[][] foregroundArr1 = new double[][]{{0, 100},{1}};

		// Rotations 45 and 315 with spacing 3 by 100 give the two diagonal variants. The next
		// pairs raise the stroke to 2, and then to 4 with spacing 6.
		PatternFillProtos.PatternFill patternpreset13 =getPatternPreset(45, (float)3,(float)100,foregroundArr1,list2, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset14 =getPatternPreset(315, (float)3,(float)100,foregroundArr1,list2, StrokeField.StrokeType.SOLID);
		double[][] foregroundArr2 = new double[][]{{0, 100},{2}};

		PatternFillProtos.PatternFill patternpreset15 =getPatternPreset(315, (float)3,(float)100,foregroundArr2,list2, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset16 =getPatternPreset(45, (float)3,(float)100,foregroundArr2,list2, StrokeField.StrokeType.SOLID);
		double[][] foregroundArr3 = new double[][]{{0, 100},{4}};
		
		PatternFillProtos.PatternFill patternpreset17 =getPatternPreset(315, (float)6,(float)100,foregroundArr3,list2, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset18 =getPatternPreset(45, (float)6,(float)100,foregroundArr3,list2, StrokeField.StrokeType.SOLID);
		
		
		// Rotations 0 and 90 give the paired line presets. Spacings 4, 2.5 and 6 combine with
		// stroke widths 2, 2 and 4 respectively.
		PatternFillProtos.PatternFill patternpreset19 =getPatternPreset(0, (float)4,(float)100,foregroundArr2,list2, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset20 =getPatternPreset(90, (float)4,(float)100,foregroundArr2,list2, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset21 =getPatternPreset(0, (float)2.5,(float)100,foregroundArr2,list2, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset22 =getPatternPreset(90, (float)2.5,(float)100,foregroundArr2,list2, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset23 =getPatternPreset(0, (float)6,(float)100,foregroundArr3,list2, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset24 =getPatternPreset(90, (float)6,(float)100,foregroundArr3,list2, StrokeField.StrokeType.SOLID);
		
		// A 5 by 5 LINE with stroke 1. The spacing is swapped between the two presets (6 by 12 and
		// 12 by 6) to go with their rotations of 0 and 90.
		double[][] foregroundArr4 = new double[][]{{5, 5},{1}};
		PatternFillProtos.PatternFill patternpreset25 =getPatternPreset(0, (float)6,(float)12,foregroundArr4,list2, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset26 =getPatternPreset(90, (float)12,(float)6,foregroundArr4,list2, StrokeField.StrokeType.SOLID);
		
		// These are single-row arrays again, so the DIAMOND foregrounds below carry no stroke.
		// Only shape size, spacing and rotation differ between them.
		double[][] foregroundArr5 = new double[][]{{8.5,8.5}};
		PatternFillProtos.PatternFill patternpreset27 =getPatternPreset(0, (float)10,(float)10,foregroundArr5,list3, StrokeField.StrokeType.SOLID);
		
		double[][] foregroundArr6 = new double[][]{{8,8}};
		PatternFillProtos.PatternFill patternpreset28 =getPatternPreset(45, (float)8,(float)8,foregroundArr6,list3, StrokeField.StrokeType.SOLID);
		
		double[][] foregroundArr7 = new double[][]{{5.5,5.5}};
		PatternFillProtos.PatternFill patternpreset29 =getPatternPreset(45, (float)5,(float)5,foregroundArr7,list3, StrokeField.StrokeType.SOLID);
		
		
		// Four rows give two foreground shapes: a 0 by 100 LINE with stroke 2 and a 100 by 0 LINE
		// with stroke 2. getPatternPreset reads rows 0 and 2 as dimensions and rows 1 and 3 as
		// stroke widths.
		double[][] foregroundArr8 = new double[][]{{0, 100},{2},{100,0},{2}};
		PatternFillProtos.PatternFill patternpreset30 =getPatternPreset(0,4,4,foregroundArr8,list4, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset31 =getPatternPreset(0,10,10,foregroundArr8,list4, StrokeField.StrokeType.SOLID);
		
		PatternFillProtos.PatternFill patternpreset32 =getPatternPreset(45,7.5f,7.5f,foregroundArr8,list4, StrokeField.StrokeType.SOLID);
		
		
		// A 4 by 4 LINE with stroke 1, rotated 135 or 45. The following array raises the stroke to
		// 2 for one more preset at rotation 135.
		double[][] foregroundArr9 = new double[][]{{4,4},{1}};
		PatternFillProtos.PatternFill patternpreset33 =getPatternPreset(135,8,8,foregroundArr9,list2, StrokeField.StrokeType.SOLID);
		PatternFillProtos.PatternFill patternpreset34 =getPatternPreset(45,8,8,foregroundArr9,list2, StrokeField.StrokeType.SOLID);
		

		double[][] foregroundArr10 = new double[][]{{4,4},{2}};
		PatternFillProtos.PatternFill patternpreset35 =getPatternPreset(135,8,8,foregroundArr10,list2, StrokeField.StrokeType.SOLID);
		
		// Same rows as foregroundArr8, but the two presets below pass stroke type SQUARE_DOT
		// instead of SOLID. They use spacing 12 and differ only in rotation.
		double[][] foregroundArr11 = new double[][]{{0, 100},{2},{100,0},{2}};
		PatternFillProtos.PatternFill patternpreset36 =getPatternPreset(0,12,12,foregroundArr11,list4, StrokeField.StrokeType.SQUARE_DOT);
		PatternFillProtos.PatternFill patternpreset37 =getPatternPreset(45,12,12,foregroundArr11,list4, StrokeField.StrokeType.SQUARE_DOT);
        
        
		// Shadow and reflection keys follow the enum names; pattern keys are the fixed strings
		// below.
		HashMap shadowPresets = new HashMap();
		HashMap reflectionPresets = new HashMap();
		HashMap patternPresets = new HashMap();
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET1.name(), shadow1);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET2.name(), shadow2);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET3.name(), shadow3);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET4.name(), shadow4);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET5.name(), shadow5);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET6.name(), shadow6);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET7.name(), shadow7);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET8.name(), shadow8);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET9.name(), shadow9);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET10.name(), shadow10);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET11.name(), shadow11);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET12.name(), shadow12);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET13.name(), shadow13);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET14.name(), shadow14);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET15.name(), shadow15);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET16.name(), shadow16);
		shadowPresets.put(PresetPropsProtos.PresetProps.PRESET17.name(), shadow17);
		
		reflectionPresets.put(PresetPropsProtos.PresetProps.PRESET1.name(), ref1);
		reflectionPresets.put(PresetPropsProtos.PresetProps.PRESET2.name(), ref2);
		reflectionPresets.put(PresetPropsProtos.PresetProps.PRESET3.name(), ref3);
		reflectionPresets.put(PresetPropsProtos.PresetProps.PRESET4.name(), ref4);
		reflectionPresets.put(PresetPropsProtos.PresetProps.PRESET5.name(), ref5);
		reflectionPresets.put(PresetPropsProtos.PresetProps.PRESET6.name(), ref6);
		reflectionPresets.put(PresetPropsProtos.PresetProps.PRESET7.name(), ref7);
		reflectionPresets.put(PresetPropsProtos.PresetProps.PRESET8.name(), ref8);
		reflectionPresets.put(PresetPropsProtos.PresetProps.PRESET9.name(), ref9);
		
		// Writes the binary effects file before the script. A failure there is logged inside
		// writePresetEffectDatFile and does not stop the script from being written.
		writePresetEffectDatFile(shadowPresets,reflectionPresets);
		
		// These strings become the keys under PATTERN in the generated script, so renaming one
		// changes the key in the output.
		patternPresets.put("pct5", patternpreset1);
		patternPresets.put("pct10", patternpreset2);
		patternPresets.put("pct20", patternpreset3);
		patternPresets.put("pct25", patternpreset4);
		patternPresets.put("pct30", patternpreset5);
		patternPresets.put("pct40", patternpreset6);
		patternPresets.put("pct50", patternpreset7);
		patternPresets.put("pct60", patternpreset8);
		patternPresets.put("pct70", patternpreset9);
		patternPresets.put("pct80", patternpreset10);
		patternPresets.put("pct90", patternpreset11);
		patternPresets.put("pct75", patternpreset12);
		patternPresets.put("ltUpDiag", patternpreset13);
		patternPresets.put("ltDnDiag", patternpreset14);
		patternPresets.put("dkDnDiag", patternpreset15);
		patternPresets.put("dkUpDiag", patternpreset16);
		patternPresets.put("wdDnDiag", patternpreset17);
		patternPresets.put("wdUpDiag", patternpreset18);
		patternPresets.put("ltVert", patternpreset19);
		patternPresets.put("ltHorz", patternpreset20);
		patternPresets.put("narVert", patternpreset21);
		patternPresets.put("narHorz", patternpreset22);
		patternPresets.put("dkVert", patternpreset23);
		patternPresets.put("dkHorz", patternpreset24);
		patternPresets.put("dashDnDiag", patternpreset25);
		patternPresets.put("dashUpDiag", patternpreset26);
		patternPresets.put("solidDmnd", patternpreset27);
		patternPresets.put("lgCheck", patternpreset28);
		patternPresets.put("smCheck", patternpreset29);
		patternPresets.put("smGrid", patternpreset30);
		patternPresets.put("lgGrid", patternpreset31);
		patternPresets.put("openDmnd", patternpreset32);
		patternPresets.put("dashHorz", patternpreset33);
		patternPresets.put("dashVert", patternpreset34);
		patternPresets.put("trellis", patternpreset35);
		patternPresets.put("dotGrid", patternpreset36);
		patternPresets.put("dotDmnd", patternpreset37);
		
		
		// These are the top-level keys of the output object. getRecolorMap is not called, so
		// recolor presets are not part of this file.
		presets.put("REFLECTION", reflectionPresets);
		presets.put("SHADOW", shadowPresets);
		presets.put("BASICSHAPE", basicshape);
		presets.put("PATTERN", patternPresets);
		
		
		// Converts the nested maps into a single JSON string. The maps are HashMaps, which keep no
		// defined order, so keys may appear in the output in a different order from the puts
		// above.
		String str = JSONUtil.toJSONString(presets);
		
		// Wraps the JSON in a function that receives window.ZSjQuery, or jQuery when that is
		// absent, and stores the object as $.ShapePresets.
		String jsStr = "(function($) { var ShapePresets=";
		jsStr = jsStr + str;
		jsStr = jsStr + ";$.ShapePresets = ShapePresets; })(window.ZSjQuery || jQuery);";
		
		 ByteArrayInputStream is = null;
			 try
			 {
				 is = new ByteArrayInputStream(jsStr.getBytes());
		         // Any exception from saving is caught and logged with its full text, so main
		         // still returns normally when the file cannot be written.
		         PresetShapeCreator.saveBinaryFile("", "shapepresets.js", is);
			 }
			 catch (Exception e)
			 {
				 logger.log(Level.SEVERE, "Exception while writing shapepresets.js file: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
			 }
			 finally
			 {
				 // Close is attempted only when the stream was created. A failure to close is
				 // logged at INFO and otherwise ignored.
				 try
				 {
					 if(is!=null){
						 is.close();
					 }
				 }
				 catch(Exception e)
				 {
					 logger.log(Level.INFO, "Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
				 }
			 }
		
       
	}
	
	
	/**
	 * Packs every shadow and reflection into one PresetEffects message and saves its bytes as
	 * preseteffects.dat. The values come from HashMaps, whose iteration order is not defined, so
	 * the lists in the file are not ordered by preset number. Each message carries its own preset
	 * enum, set by getShadowPreset or getReflectionPreset.
	 */
	private static void writePresetEffectDatFile(HashMap shadowPresets,HashMap reflectionPresets) {
		ByteArrayInputStream bis = null;
		PresetEffectsProtos.PresetEffects.Builder presetEffects=PresetEffectsProtos.PresetEffects.newBuilder();
			// All seventeen shadows go into the shadows list and all nine reflections into the
			// reflections list of the same message.
			presetEffects.addAllShadows(shadowPresets.values());
			presetEffects.addAllReflections(reflectionPresets.values());
			
			try {
				bis = new ByteArrayInputStream(presetEffects.build().toByteArray());
				PresetShapeCreator.saveBinaryFile("","preseteffects.dat", bis);
			} catch (Exception e) {
				// On failure the file is not saved, a fixed message is logged, and the method
				// returns normally.
				logger.log(Level.SEVERE, "Exception while writing preseteffects.dat file");
			}
			finally
			{
				if(bis!=null){
					try
					{
						bis.close();
					}
					catch(Exception e)
					{
						logger.log(Level.INFO, "Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
					}
				}
			}
		
		
		

	}
	
	/**
	 * Builds one plain-shape preset from the static tables. SOLID fills get an A1 solid color,
	 * GRADIENT fills come from getGradientFill, and any other type, such as NONE, sets only the
	 * type. The stroke comes from populateShapeStroke, and effects are either a shadow or a
	 * reflection, chosen by effectsTypes. Example: PRESET8 with all flags gives a SOLID fill, a
	 * SOLID stroke of width 1 whose fill is NONE, and a reflection with alpha 0.48, position 0.2
	 * and radius 0.
	 */
	public static PropertiesProtos.Properties getNormalShapePreset(PresetProps presetName,Boolean needFill,Boolean needStroke,Boolean needEffects) throws Exception{
		PropertiesProtos.Properties.Builder properties = Properties.newBuilder();
		if(needFill){
			FillProtos.Fill.Builder fill = Fill.newBuilder();
			FillType fillType = fillTypes.get(presetName);
			if(fillType == FillType.SOLID){
				SolidFillProtos.SolidFill.Builder solidFill = PresetDefaults.populateSolidFill(ColorReference.A1);
				fill.setSolid(solidFill);
			}
			else if(fillType == FillType.GRADIENT){
				GradientFillProtos.GradientFill gradientFill = getGradientFill(presetName);
				fill.setGradient(gradientFill);
			}
			// The type is set on every branch, so a NONE preset still produces a fill carrying
			// NONE. A preset missing from fillTypes gives null here, which a generated protobuf
			// setter rejects with a NullPointerException.
			fill.setType(fillType);
			properties.setFill(fill);
		}
		
		if(needStroke){
			// populateShapeStroke needs the preset in the cap, join, width, type and strokeTweaks
			// tables, which hold PRESET1 to PRESET9.
			StrokeProtos.Stroke.Builder stroke = populateShapeStroke(presetName);
			properties.setStroke(stroke);
		}
		if(needEffects){
			Effects.Builder effects=EffectsProtos.Effects.newBuilder();
			// The exact string "shadow" selects populateShapeShadow. Any other value, here
			// "reflection", takes the reflection path.
			String effectsTypes = PresetDefaults.effectsTypes.get(presetName);
			if(effectsTypes.equals("shadow")){
				Shadow shadow=PresetDefaults.populateShapeShadow(presetName);
				effects.setShadow(shadow);
			}else{
				Reflection reflection=PresetDefaults.populateShapeReflection(presetName);
				effects.setReflection(reflection);
			}
			properties.setEffects(effects);
		}
		return properties.build();
	}
	
/**
 * Builds a texture preset from a tiled picture fill, a stroke whose fill is NONE, and an optional
 * shadow from the texture shadow tables. The preset must have entries in textureNames and
 * textureRelIds. When effects are requested it must also have entries in all five texture shadow
 * tables.
 */
public static PropertiesProtos.Properties getTextureShapePreset(PresetProps presetName,Boolean needFill,Boolean needStroke,Boolean needEffects) throws Exception{
		PropertiesProtos.Properties.Builder properties = Properties.newBuilder();
		if(needFill){
			FillProtos.Fill.Builder fill = Fill.newBuilder();
			PictureFillProtos.PictureFill pictureFill=PresetDefaults.populatePictFill(presetName);
			fill.setPict(pictureFill);
			FillType fillType = FillType.PICT;
			fill.setType(fillType);
			properties.setFill(fill);
		}
		if(needStroke){
			StrokeProtos.Stroke.Builder stroke = populateTextureStroke();
			properties.setStroke(stroke);
		}
		if(needEffects){
			Effects.Builder effects=EffectsProtos.Effects.newBuilder();
			Shadow shadow=PresetDefaults.populateTextureShadow(presetName);
			effects.setShadow(shadow);
			properties.setEffects(effects);
		}
		return properties.build();
	}

/**
 * Builds a text preset in which presetName selects the shadow and fillPresetName selects the fill,
 * so the two keys can differ. Example: getTextPreset(PRESET4, PRESET3, false, true) gives an A1
 * SOLID fill, no stroke and the OUTER text shadow.
 */
public static PropertiesProtos.Properties getTextPreset(PresetProps presetName,PresetProps fillPresetName,Boolean needStroke,Boolean needShadow) throws Exception{
	PropertiesProtos.Properties.Builder properties = Properties.newBuilder();
	
	FillProtos.Fill.Builder fill = Fill.newBuilder();
	FillType fillType = fillTypes.get(fillPresetName);
	if(fillType == FillType.SOLID){
		SolidFillProtos.SolidFill.Builder solidFill = PresetDefaults.populateSolidFill(ColorReference.A1);
		fill.setSolid(solidFill);
	}
	else if(fillType == FillType.PATTERN){
		ArrayList list2= new ArrayList();
        list2.add(GeometryField.PresetShapeGeometry.LINE);
		double[][] foregroundArr3 = new double[][]{{0, 100},{4}};
		PatternFillProtos.PatternFill patternPreset =getPatternPreset(315, (float)6,(float)100,foregroundArr3,list2, StrokeField.StrokeType.SOLID);
		fill.setPattern(patternPreset);
	}
	
	// For fill keys that are neither SOLID nor PATTERN, such as PRESET1 (NONE), only the type is
	// set.
	fill.setType(fillType);
	properties.setFill(fill);
	
	if(needStroke){
		StrokeProtos.Stroke.Builder stroke = populateTextStroke();
		properties.setStroke(stroke);
	}
	if(needShadow){
		// OUTER gets a shadow with distance 2, alpha 0.3 and blur 3. INNER, the only other value
		// in textShadowTypes, gets distance 1, alpha 0 and blur 8. Both use angle 45 and are
		// tagged PRESET1 whatever presetName is.
		ShadowType shadowType = textShadowTypes.get(presetName);
		Effects.Builder effects=EffectsProtos.Effects.newBuilder();
		if(shadowType == ShadowType.OUTER){
			Shadow shadow=PresetDefaults.getShadowPreset(shadowType, 2, 45, .3f, 3, PresetProps.PRESET1);
			effects.setShadow(shadow);
		}else{
			Shadow shadow=PresetDefaults.getShadowPreset(shadowType, 1, 45, .0f, 8, PresetProps.PRESET1);
			effects.setShadow(shadow);
		}
		properties.setEffects(effects);
	}
	return properties.build();
	}
	
	/**
	 * Combines the tile settings and the texture picture reference into a single PictureFill.
	 */
	public static PictureFillProtos.PictureFill populatePictFill(PresetProps presetName) throws Exception
	{
		PictureFillProtos.PictureFill.Builder pictureFill = PictureFillProtos.PictureFill.newBuilder();
		PictureFillProtos.PictureFill.PictureFillType.Builder picType = PresetDefaults.populatePictureType(presetName);
		PictureValueProtos.PictureValue.Builder picVal = PresetDefaults.populatePictureValue(presetName);
		pictureFill.setValue(picVal);
		pictureFill.setType(picType);
		return pictureFill.build();
	}

	/**
	 * Returns TILE placement with zero offsets and a scale of 1 on both axes. The result is the
	 * same for every preset.
	 */
	public static PictureFillProtos.PictureFill.PictureFillType.Builder populatePictureType(PresetProps presetName) throws Exception
	{
		PictureFillProtos.PictureFill.PictureFillType.Builder picType = PictureFillProtos.PictureFill.PictureFillType.newBuilder();
		picType.setType(PictureFillProtos.PictureFill.PictureFillType.FillPictureAs.TILE);
		
		PictureFillProtos.PictureFill.PictureFillType.Tile.Builder tile = PictureFillProtos.PictureFill.PictureFillType.Tile.newBuilder();
		tile.setOffsetX(0);
		tile.setOffsetY(0);
		
		ScaleProtos.Scale.Builder scale = ScaleProtos.Scale.newBuilder();
		scale.setX(1);
		scale.setY(1);
		tile.setScale(scale);
		picType.setTile(tile);
		return picType;
	}

	/**
	 * Fills in the picture reference from the texture tables and marks its type as TEXTURE.
	 */
	public static PictureValueProtos.PictureValue.Builder populatePictureValue(PresetProps presetName) throws Exception
	{
		
		PictureValueProtos.PictureValue.Builder picVal = PictureValueProtos.PictureValue.newBuilder();
		// A new random UUID is drawn on every call, so each run of main writes different ids even
		// when nothing else has changed.
		String id = UUID.randomUUID().toString();
		picVal.setId(id);
	
		// textureNames holds the bare file name and textureRelIds the path form for the same
		// preset. Both must hold the key, or a null reaches a protobuf setter.
		String name = PresetDefaults.textureNames.get(presetName);
		picVal.setPictureName(name);
		
		String relId = PresetDefaults.textureRelIds.get(presetName);
		picVal.setRelId(relId);
		picVal.setType(PictureValueProtos.PictureValue.PictureType.TEXTURE);
	
		return picVal;
}
	

	/**
	 * Reads the three reflection tables for the preset and passes the values to
	 * getReflectionPreset. The Float values are unboxed into float parameters, so a preset missing
	 * from any table throws NullPointerException. Only PRESET8 has entries.
	 */
	public static EffectsProtos.Effects.Reflection populateShapeReflection(PresetProps presetName) throws Exception{
		Float reflectionAlpha =PresetDefaults.reflectionAlpha.get(presetName);
		Float reflectionPos = PresetDefaults.reflectionPos.get(presetName);
		Float reflectionRadius = PresetDefaults.reflectionRadius.get(presetName);
		return PresetDefaults.getReflectionPreset(reflectionAlpha, reflectionPos, reflectionRadius, presetName);
	}
	
	/**
	 * All five shape shadow tables must hold the preset, as only PRESET6, PRESET7 and PRESET9 do.
	 * Example: PRESET7 gives an OUTER shadow at distance 5 and angle 45, with alpha 0.6 and blur
	 * 4.
	 */
	public static EffectsProtos.Effects.Shadow populateShapeShadow(PresetProps presetName) throws Exception{
			ShadowType shadowType = PresetDefaults.shadowTypes.get(presetName);
			Float shadowDistanceRadius = PresetDefaults.shadowDistanceRadius.get(presetName);
			Float shadowDistanceAngle = PresetDefaults.shadowDistanceAngle.get(presetName);
			Float shadowAlpha = PresetDefaults.shadowAlpha.get(presetName);
			Float shadowBlurRadius = PresetDefaults.shadowBlurRadius.get(presetName);
			
			return PresetDefaults.getShadowPreset(shadowType, shadowDistanceRadius, shadowDistanceAngle, shadowAlpha, shadowBlurRadius,presetName);
		}
	
	/**
	 * Reads the texture shadow tables, which are keyed PRESET3 to PRESET6. PRESET6 differs from
	 * the others only in its angle of 90.
	 */
	public static EffectsProtos.Effects.Shadow populateTextureShadow(PresetProps presetName) throws Exception{
		ShadowType shadowType = PresetDefaults.textureShadowTypes.get(presetName);
		Float shadowDistanceRadius = PresetDefaults.textureShadowDistanceRadius.get(presetName);
		Float shadowDistanceAngle = PresetDefaults.textureShadowDistanceAngle.get(presetName);
		Float shadowAlpha = PresetDefaults.textureShadowAlpha.get(presetName);
		Float shadowBlurRadius = PresetDefaults.textureShadowBlurRadius.get(presetName);
		
		return PresetDefaults.getShadowPreset(shadowType, shadowDistanceRadius, shadowDistanceAngle, shadowAlpha, shadowBlurRadius,presetName);
	}
	
	/**
	 * Assembles a shape stroke from the cap, join, width and type tables, then adds a fill derived
	 * from the preset's strokeTweaks entry. Example: PRESET2 gives a FLAT cap, MITER join, width 1
	 * and DASH type, with a SOLID A1 fill carrying shade 0.95 and a 1.05 MODIFY saturation.
	 */
	public static StrokeProtos.Stroke.Builder  populateShapeStroke(PresetProps presetName) throws Exception
	{
		StrokeProtos.Stroke.Builder stroke = StrokeProtos.Stroke.newBuilder();
		
		StrokeField.CapType capType = PresetDefaults.strokeCapTypes.get(presetName);
		stroke.setCaptype(capType);
		
		StrokeField.JoinType joinType = PresetDefaults.strokeJoinTypes.get(presetName);
		stroke.setJointype(joinType);
		
		Float strokeWidth = PresetDefaults.strokeWidths.get(presetName);
		stroke.setWidth(strokeWidth);
		
		StrokeType strokeType = PresetDefaults.strokeTypes.get(presetName);
		stroke.setType(strokeType);
		
		// JSONObject.getJSONObject throws JSONException when the key is absent, so every preset
		// passed here needs an entry in strokeTweaks. The table built in main has PRESET1 to
		// PRESET10.
		JSONObject strokeTweaksByType = PresetDefaults.strokeTweaks.getJSONObject(presetName.toString());
		
		if(strokeTweaksByType != null)
		{
			JSONArray stokeStopsData = strokeTweaksByType.getJSONArray("tweakData");
			FillProtos.Fill.Builder fill = populateStrokeFill(presetName, stokeStopsData);
			stroke.setFill(fill);
		}
		
		return stroke;
	}

	/**
	 * Returns a stroke holding only a fill of type NONE; width, type, cap and join are left unset.
	 */
	public static StrokeProtos.Stroke.Builder  populateTextureStroke() throws Exception{
		StrokeProtos.Stroke.Builder stroke = StrokeProtos.Stroke.newBuilder();
		FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
		FillType fillType =FillType.NONE;
		fill.setType(fillType);
		stroke.setFill(fill);
		return stroke;
	}
	
	/**
	 * Builds the text outline stroke shared by every text preset that asks for one. It is a SOLID
	 * stroke of width 1 with PRESET1's cap and join. Its colour is A1 solid, with the luminance
	 * tweaked from the PRESET10 entry in strokeTweaks.
	 */
	public static StrokeProtos.Stroke.Builder  populateTextStroke() throws Exception{
		StrokeProtos.Stroke.Builder stroke = StrokeProtos.Stroke.newBuilder();
		FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
		PropertiesProtos.Properties.Builder properties = Properties.newBuilder();
		FillType fillType =FillType.SOLID;
		StrokeType strokeType = StrokeField.StrokeType.SOLID;
		
		// This reads the PRESET1 entries of the shape stroke tables, so those tables must be
		// filled before any text preset is built.
		StrokeField.CapType capType = PresetDefaults.strokeCapTypes.get(PresetProps.PRESET1);
		stroke.setCaptype(capType);
		
		StrokeField.JoinType joinType = PresetDefaults.strokeJoinTypes.get(PresetProps.PRESET1);
		stroke.setJointype(joinType);
		
		fill.setType(fillType);
		
		SolidFillProtos.SolidFill.Builder solidFill = PresetDefaults.populateSolidFill(ColorReference.A1);
		
		// A separate colour is built so the tweaks can be attached. It replaces the untweaked A1
		// colour that populateSolidFill already placed in solidFill.
		ColorProtos.Color.Builder color =   ColorProtos.Color.newBuilder();
		color.setType(ColorReference.A1); 
		
		JSONObject strokeTweaksByType = PresetDefaults.strokeTweaks.getJSONObject(PresetProps.PRESET10.toString());
		
		if(strokeTweaksByType != null)
		{
			HSLTweakProtos.HSLTweak.Builder hslTweak = HSLTweakProtos.HSLTweak.newBuilder();
		
			ColorTweaksProtos.ColorTweaks.Builder colorTweak = ColorTweaksProtos.ColorTweaks.newBuilder();
			JSONObject hslData = strokeTweaksByType.getJSONObject("hsl");
	
			// The entry's "lum" list [[0.65,'MODIFY']] yields a single MODIFY luminance tweak of
			// 0.65. Saturation is not read here.
			JSONArray luminanceObj = hslData.getJSONArray("lum");	
			List<TweakProtos.Tweak> luminances=populateLuminance(luminanceObj);
			hslTweak.addAllLuminance(luminances);
			colorTweak.setHsl(hslTweak);
			if(colorTweak != null){
				color.setTweaks(colorTweak);
			}
		}
		 
		if(color != null){
			solidFill.setColor(color);
		}
		fill.setSolid(solidFill);
		
		stroke.setFill(fill);
		// The width is fixed at 1 here rather than taken from strokeWidths.
		stroke.setWidth(1);
		stroke.setType(strokeType);
		return stroke;
	}
	
	/**
	 * Turns one tweakData array into a stroke fill whose type comes from strokeFillTypes. For NONE
	 * the array is ignored and only the type is set; otherwise a solid A1 colour carrying the
	 * array's tweaks is added. PRESET3, PRESET5, PRESET7, PRESET8 and PRESET9 map to NONE.
	 */
	public static FillProtos.Fill.Builder populateStrokeFill(PresetProps presetName,JSONArray strokeTweaksArray) throws Exception
	{
		FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
		
		FillType fillType = PresetDefaults.strokeFillTypes.get(presetName);
		fill.setType(fillType);
		if(fillType != FillType.NONE)
		{
			SolidFillProtos.SolidFill.Builder solidFill = PresetDefaults.populateSolidFill(ColorReference.A1);
			// The returned colour replaces the plain A1 colour from populateSolidFill, with tweaks
			// attached when any were found.
			ColorProtos.Color.Builder color = populateStopColor(strokeTweaksArray);
			
			if(color != null){
				solidFill.setColor(color);
			}
			fill.setSolid(solidFill);
		}
		return fill;
	}
	
	/**
	 * Returns a solid-fill builder holding just a colour reference, with no RGB values or tweaks.
	 * Callers may replace the colour afterwards.
	 */
	public static SolidFillProtos.SolidFill.Builder populateSolidFill(ColorReference colorReference)
	{
		SolidFillProtos.SolidFill.Builder solidFill = SolidFillProtos.SolidFill.newBuilder();
		ColorProtos.Color.Builder color =   ColorProtos.Color.newBuilder();
		color.setType(colorReference); 
		solidFill.setColor(color);
		return solidFill;
	}
	

	/**
	 * Builds a shadow with a fixed CUSTOM colour of three RGB channels, each 63. The only colour
	 * tweak is the given alpha. Distance is stored as a radius plus an angle, blur as a radius,
	 * and presetShadow goes into the preset field. Example: getShadowPreset(OUTER, 10, 45, 0.6f,
	 * 4, PRESET1) gives an OUTER shadow at distance 10 and angle 45, with alpha 0.6 and blur 4.
	 */
	public static EffectsProtos.Effects.Shadow getShadowPreset(ShadowType shadowType,float radius,float angle, float alpha,float blurRadius,PresetProps presetShadow) throws Exception{
		EffectsProtos.Effects.Shadow.Builder shadow=EffectsProtos.Effects.Shadow.newBuilder();
		
		shadow.setType(shadowType);
		
		ColorProtos.Color.Builder color =   ColorProtos.Color.newBuilder();
		color.setType(ColorReference.CUSTOM); 
		color.addRgb(63);
		color.addRgb(63);
		color.addRgb(63);
		
		ColorTweaksProtos.ColorTweaks.Builder colorTweak=ColorTweaksProtos.ColorTweaks.newBuilder();
		// Alpha is set even when it is zero, as the INNER text shadow is, unlike
		// populateColorTweak, which skips zero values.
		colorTweak.setAlpha(alpha);
		color.setTweaks(colorTweak);
		shadow.setColor(color);
		
		EffectsProtos.Effects.Distance.Builder distance=EffectsProtos.Effects.Distance.newBuilder();
	    distance.setRadius(radius);
	    distance.setAngle(angle);
		shadow.setDistance(distance);
		
		EffectsProtos.Effects.ShadowBlur.Builder shadowBlur=EffectsProtos.Effects.ShadowBlur.newBuilder();
		shadowBlur.setRadius(blurRadius);
	    shadow.setBlur(shadowBlur);
	    
		shadow.setPreset(presetShadow);
		
		return shadow.build();
	}
	

	/**
	 * Builds a reflection in which alpha has only its start value and position only its end value.
	 * The other end of each range keeps its protobuf default. radius fills the distance radius and
	 * presetRef goes into the preset field. Example: the PRESET2 call in main stores alpha start
	 * 0.5, position end 0.55 and radius 0.
	 */
	public static EffectsProtos.Effects.Reflection getReflectionPreset(float alphaValue, float posValue, float radius,PresetProps presetRef) throws Exception{
		EffectsProtos.Effects.Reflection.Builder reflection=EffectsProtos.Effects.Reflection.newBuilder();
		
		EffectsProtos.Effects.Reflection.Range.Builder alpha=EffectsProtos.Effects.Reflection.Range.newBuilder();
	    alpha.setSt(alphaValue);

		EffectsProtos.Effects.Reflection.Range.Builder pos=EffectsProtos.Effects.Reflection.Range.newBuilder();
		pos.setEnd(posValue);
		
		EffectsProtos.Effects.Distance.Builder distance=EffectsProtos.Effects.Distance.newBuilder();
		distance.setRadius(radius);
		reflection.setAlpha(alpha);
		reflection.setPos(pos);
		reflection.setDistance(distance);
	    reflection.setPreset(presetRef);
		return reflection.build();
	}
	
	/**
	 * Builds one pattern fill from a rotation, a left and top spacing between shapes, foreground
	 * shapes from foregroundArr, and a solid BG1 background. Rows are read two at a time from
	 * index 0. With an even-length array, each second row's first value is the stroke width of the
	 * shape before it, and that shape also gets a solid A1 fill. With an odd-length array, shapes
	 * get neither. Example: {{0,100},{2},{100,0},{2}} gives a 0 by 100 shape and a 100 by 0 shape,
	 * each with stroke width 2.
	 */
	public static PatternFillProtos.PatternFill getPatternPreset(int rotate,float left,float top,double[][] foregroundArr,ArrayList types,StrokeType stroketype)
	{
		PatternFillProtos.PatternFill.Builder patternfill = PatternFillProtos.PatternFill.newBuilder();
		patternfill.setRotate(rotate); 
		
		PatternFillProtos.PatternFill.DistanceBetweenShapes.Builder distance  = PatternFillProtos.PatternFill.DistanceBetweenShapes.newBuilder();
		distance.setLeft(left); 
		distance.setTop(top);
		patternfill.setDistance(distance);
		
		// Entries alternate: shape dimensions, then (when the array length is even) the stroke width
		for (int i=0;i<foregroundArr.length;i=i+2)
		{
			double[] fgparameters = foregroundArr[i];
			
			PatternFillProtos.PatternFill.ForegroundShape.Builder foreground = PatternFillProtos.PatternFill.ForegroundShape.newBuilder();
			
	        ShapeGeometryProtos.ShapeGeometry.Builder geom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
	        geom.setType(GeometryField.ShapeGeometryType.PRESET);
	        
	        PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();
	        
	        DimensionProtos.Dimension.Builder dim =DimensionProtos.Dimension.newBuilder();
			// The parity test is on the whole array, not on i, so one odd length removes stroke
			// and fill from every shape. With an even length, i+1 stays in bounds because i only
			// takes even values.
			if(foregroundArr.length%2==0)
			{
					PatternFillProtos.PatternFill.StrokeValue.Builder stroke = PatternFillProtos.PatternFill.StrokeValue.newBuilder();
					// Only the first value of the stroke row is read, narrowed from double to
					// float.
					double[] stroketemp = foregroundArr[i+1];
					double strokestroke= stroketemp[0];
					float strokeWidth=(float)strokestroke;
					stroke.setWidth(strokeWidth);
					stroke.setType(stroketype);
		
					FillProtos.Fill.Builder strokeFill =FillProtos.Fill.newBuilder();
					
					SolidFillProtos.SolidFill.Builder solidFill = PresetDefaults.populateSolidFill(ColorReference.A1);
					strokeFill.setSolid(solidFill);
					strokeFill.setType(FillField.FillType.SOLID);
					
					foreground.setStroke(stroke);
					
					PatternFillProtos.PatternFill.FillValue.Builder patternFill = PatternFillProtos.PatternFill.FillValue.newBuilder();
					
					SolidFillProtos.SolidFill.Builder patternSolid = PresetDefaults.populateSolidFill(ColorReference.A1);
					patternFill.setSolid(patternSolid);
					patternFill.setType(FillField.FillType.SOLID);
					
					foreground.setFill(patternFill);
			}
			
			
			// A new BG1 background is built for each shape and set on the pattern every time. The
			// last one set is kept, and they are all alike.
			PatternFillProtos.PatternFill.FillValue.Builder background = PatternFillProtos.PatternFill.FillValue.newBuilder();
			
			background.setType(FillField.FillType.SOLID);
			
			SolidFillProtos.SolidFill.Builder bgFill = PresetDefaults.populateSolidFill(ColorReference.BG1);
			background.setSolid(bgFill);
			
	        // Each pass overwrites the single type field, so the shape ends up with the last
	        // geometry in types. An empty list leaves the type unset.
	        for(int k=0;k<types.size();k++)
	        {
	        	GeometryField.PresetShapeGeometry PresetValue = (GeometryField.PresetShapeGeometry) types.get(k);
	        	preset.setType(PresetValue);
	        }
	
	        //preset is done
	        geom.setPreset(preset);
	        
	        // Index 0 becomes the width and index 1 the height. Further values are ignored, and a
	        // one-value row sets only the width.
	        for(int j=0;j<fgparameters.length;j++)
	        {
	        	if(j==0)
	        	{
	        		double  width=fgparameters[j];
	        		float floatWidth=(float)width;
	        		dim.setWidth(floatWidth);        		
	        	}
	        	if(j==1)
	        	{
	        		double  height=fgparameters[j];
	        		float fheight=(float)height;
	        		dim.setHeight(fheight);
	        	}
	        }
	        
	        foreground.setGeom(geom);
	        foreground.setDim(dim);
	        
	        //Foreground is completely done
	        patternfill.addForeground(foreground);
	        patternfill.setBackground(background);
			
		}
        
        return patternfill.build();

        
        
	}
	
	/**
	 * Reads one stop or tweakData array and returns its colour tweaks, or null when there is
	 * nothing to set. Index 5, when present, must be an object containing an "hsl" object. Indexes
	 * 2, 3 and 4 are alpha, shade and tint, and each is set only when non-zero. Example:
	 * ['A1',0,0,0.95,0,{hsl sat 1.05 MODIFY}] gives shade 0.95 and a MODIFY saturation of 1.05.
	 */
	public static ColorTweaksProtos.ColorTweaks.Builder populateColorTweak(JSONArray stopTweaks) throws Exception
	{
		
		ColorTweaksProtos.ColorTweaks.Builder clrTweak = null;
		// The length test makes the hsl object optional. Arrays of five entries skip straight to
		// the numeric fields.
		if(stopTweaks.length() >= 6)
		{
			clrTweak = (clrTweak == null) ? ColorTweaksProtos.ColorTweaks.newBuilder(): clrTweak;
		
			JSONObject hslObject = stopTweaks.getJSONObject(5);
			JSONObject fillHSLTweakType = hslObject.getJSONObject("hsl");
			HSLTweakProtos.HSLTweak.Builder hslTweak = HSLTweakProtos.HSLTweak.newBuilder();
			// Saturation wins: an hsl object holding both "sat" and "lum" contributes only its
			// saturation tweaks. One holding neither still sets an empty HSL tweak.
			if(fillHSLTweakType.has("sat"))
			{
				JSONArray saturationObj = fillHSLTweakType.getJSONArray("sat");
				List<TweakProtos.Tweak> saturations=populateSaturation(saturationObj);
				hslTweak.addAllSaturation(saturations);
			}
			else if(fillHSLTweakType.has("lum"))
			{
				JSONArray luminanceObj = fillHSLTweakType.getJSONArray("lum");	
				List<TweakProtos.Tweak> luminances=populateLuminance(luminanceObj);
				hslTweak.addAllLuminance(luminances);
				
			}
			clrTweak.setHsl(hslTweak);
		}
		
		// Indexes 2 to 4 must be numbers, or getDouble throws JSONException. Indexes 0 and 1 are
		// not read here.
		Float alpha = (float)stopTweaks.getDouble(2);
		Float shade = (float)stopTweaks.getDouble(3);
		Float tint = (float)stopTweaks.getDouble(4);
		
		// A value of exactly zero counts as absent, so these three fields are never written with
		// zero.
		if(alpha != 0.0f)
		{
			clrTweak = (clrTweak == null) ? ColorTweaksProtos.ColorTweaks.newBuilder(): clrTweak;
			clrTweak.setAlpha(alpha);
		}
		if(shade != 0.0f)
		{
			clrTweak = (clrTweak == null) ? ColorTweaksProtos.ColorTweaks.newBuilder(): clrTweak;
			clrTweak.setShade(shade);
		}
		if(tint != 0.0f)
		{
			clrTweak = (clrTweak == null) ? ColorTweaksProtos.ColorTweaks.newBuilder(): clrTweak;
			clrTweak.setTint(tint);
		}
		return clrTweak;
	}
	
	
	/**
	 * Converts a list of [value, mode] pairs into saturation Tweak messages, keeping their order.
	 * Example: [[3.5,'MODIFY']] gives one Tweak with value 3.5 and mode MODIFY.
	 */
	public static List<Tweak> populateSaturation(JSONArray saturationObj) throws Exception
	{
		List<Tweak> saturationArr =new ArrayList<>();
		for(int i = 0; i < saturationObj.length(); i++)
		{
			JSONArray saturationObjs = saturationObj.getJSONArray(i);
			
			Tweak.Builder saturation = TweakProtos.Tweak.newBuilder();
			
			// The mode at index 1 is read with toString, and getTweakModeByString turns any
			// unrecognised text into ABSOLUTE.
			String mode=saturationObjs.get(1).toString();
			TweakMode saturationMode=PresetDefaults.getTweakModeByString(mode);
			saturation.setMode(saturationMode);
			
			Float saturationValue=(float)saturationObjs.getDouble(0);
			saturation.setValue(saturationValue);
			saturationArr.add(saturation.build());
		}
		return saturationArr;
	}
	
	public static List<Tweak> populateLuminance(JSONArray luminanceObj) throws Exception
	{
		 List<Tweak> luminanceArr =new ArrayList();
		 // One builder is reused for every pair. Each pass sets both mode and value before build,
		 // so every Tweak in the list holds only its own pair. Example:
		 // [[0.2,'MODIFY'],[0.4,'OFFSET']] gives two Tweaks, 0.2 MODIFY and then 0.4 OFFSET.
		 Tweak.Builder luminance=TweakProtos.Tweak.newBuilder();
		for(int i = 0; i < luminanceObj.length(); i++)
		{
			JSONArray luminanceObjs = luminanceObj.getJSONArray(i);
			
			
			String mode=luminanceObjs.get(1).toString();
			TweakMode luminanceMode=PresetDefaults.getTweakModeByString(mode);
			luminance.setMode(luminanceMode);
			
			Float luminanceValue=(float)luminanceObjs.getDouble(0);
			luminance.setValue(luminanceValue);
			luminanceArr.add(luminance.build());
		}
		return luminanceArr;
	}
	
	/**
	 * Maps the exact, case-sensitive strings "MODIFY" and "OFFSET" to their modes. Every other
	 * string, including lower-case forms, gives ABSOLUTE, and a null argument throws
	 * NullPointerException.
	 */
	public static TweakMode getTweakModeByString(String value)
	{
		TweakMode mode = TweakMode.ABSOLUTE;
		if(value.equals("MODIFY"))
		{
			mode = TweakMode.MODIFY;
		}
		else if(value.equals("OFFSET"))
		{
			mode = TweakMode.OFFSET;
		}
		return mode;
	}
	
	/**
	 * Builds a preset's gradient. Rotation and type come from their tables when present, and stops
	 * come from the fillGradientStops JSON in array order. Example: PRESET5 gives a LINEAR
	 * gradient rotated 270, with stops at 1.0, 0.75 and 0.0, each carrying two luminance tweaks.
	 */
	public static GradientFillProtos.GradientFill getGradientFill(PresetProps presetName) throws Exception{
		GradientFillProtos.GradientFill.Builder gradFill =GradientFillProtos.GradientFill.newBuilder();
		Integer rotate = gradientFillRotates.get(presetName);
		FillField.GradientFillType gradientFillType = gradientFillTypes.get(presetName);
		if(rotate != null){
			gradFill.setRotate(rotate);
		}
		if(gradientFillType != null){
			gradFill.setType(gradientFillType);
		}
		// As with strokeTweaks, getJSONObject throws JSONException for a missing key. Only presets
		// present in fillGradientStops, PRESET4 and PRESET5, may reach this line.
		JSONObject fillStopsDataByType = fillGradientStops.getJSONObject(presetName.toString());
		if(fillStopsDataByType != null)
		{
			JSONArray fillStopsDataArray = fillStopsDataByType.getJSONArray("stops");
			if(fillStopsDataArray != null)
			{
				// Stops are added in JSON order and not sorted, so PRESET5's stops stay in the
				// descending order 1.0, 0.75, 0.0.
				for(int i = 0; i < fillStopsDataArray.length(); i++)
				{
					GradientFillProtos.GradientFill.Stop.Builder stop=GradientFillProtos.GradientFill.Stop.newBuilder();
					
					JSONArray stopsDataArray = fillStopsDataArray.getJSONArray(i);
					
					ColorProtos.Color.Builder color = populateStopColor(stopsDataArray);	
					
					// Each stop's position comes from index 1 of its array, narrowed to float.
					Float stopPosition = (float)stopsDataArray.getDouble(1);
					stop.setPosition(stopPosition);
					if(color != null){
						stop.setColor(color);
					}
					gradFill.addStops(stop);
				}
			}
		}
		return gradFill.build();
	}
	
	/**
	 * Returns a colour of type A1 whatever reference is written at index 0 of the array, with
	 * tweaks attached when populateColorTweak returns any.
	 */
	public static ColorProtos.Color.Builder populateStopColor(JSONArray stopsDataArray) throws Exception
	{
		ColorProtos.Color.Builder color =ColorProtos.Color.newBuilder();
		
		ColorReference colorType =  ColorReference.A1;
		if(colorType != null){
			color.setType(colorType);
		}
		ColorTweaksProtos.ColorTweaks.Builder clrTweak = populateColorTweak(stopsDataArray);
		
		if(clrTweak != null){
			color.setTweaks(clrTweak);
		}
		
		return color;
	}
	
	
	
	/**
	 * Builds the picture recolour presets as a LinkedHashMap of four groups: NOVARIENTS,
	 * RECOLORMODE, DARKERVARIENTS and LIGHTERVARIENTS. LinkedHashMap keeps insertion order, so
	 * groups and entries iterate in the order written here. Duotone keys join the mode name, tone
	 * and accent number; for example, DUOTONE_BLACK_ACCENT_3 holds the A3 reference.
	 */
	public static Map getRecolorMap() throws Exception {
		
		// The four single-mode presets pass CUSTOM and an empty tone string. getColorModePreset
		// sets only the mode for these, so both arguments go unused.
		PicturePropertiesProtos.PictureProperties colorMode1=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.NONE, "", ColorProtos.Color.ColorReference.CUSTOM);
		PicturePropertiesProtos.PictureProperties colorMode2=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.GRAYSCALE, "", ColorProtos.Color.ColorReference.CUSTOM);
		PicturePropertiesProtos.PictureProperties colorMode3=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.BILEVEL, "", ColorProtos.Color.ColorReference.CUSTOM);
		PicturePropertiesProtos.PictureProperties colorMode4=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.SEPIA, "", ColorProtos.Color.ColorReference.CUSTOM);
		// The BLACK duotones pair black with each of A1 to A6, tweaked by a 4.0 MODIFY saturation
		// and tint 0.45.
		PicturePropertiesProtos.PictureProperties colorMode5=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "BLACK", ColorProtos.Color.ColorReference.A1);
		PicturePropertiesProtos.PictureProperties colorMode6=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "BLACK", ColorProtos.Color.ColorReference.A2);
		PicturePropertiesProtos.PictureProperties colorMode7=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "BLACK", ColorProtos.Color.ColorReference.A3);
		PicturePropertiesProtos.PictureProperties colorMode8=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "BLACK", ColorProtos.Color.ColorReference.A4);
		PicturePropertiesProtos.PictureProperties colorMode9=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "BLACK", ColorProtos.Color.ColorReference.A5);
		PicturePropertiesProtos.PictureProperties colorMode10=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "BLACK", ColorProtos.Color.ColorReference.A6);
		
		// The WHITE duotones pair each of A1 to A6, tweaked by a 1.35 MODIFY saturation and shade
		// 0.45, with white.
		PicturePropertiesProtos.PictureProperties colorMode11=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "WHITE", ColorProtos.Color.ColorReference.A1);
		PicturePropertiesProtos.PictureProperties colorMode12=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "WHITE", ColorProtos.Color.ColorReference.A2);
		PicturePropertiesProtos.PictureProperties colorMode13=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "WHITE", ColorProtos.Color.ColorReference.A3);
		PicturePropertiesProtos.PictureProperties colorMode14=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "WHITE", ColorProtos.Color.ColorReference.A4);
		PicturePropertiesProtos.PictureProperties colorMode15=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "WHITE", ColorProtos.Color.ColorReference.A5);
		PicturePropertiesProtos.PictureProperties colorMode16=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "WHITE", ColorProtos.Color.ColorReference.A6);
		
		// "WASHOUT" returns early from getColorModePreset, so this result holds only brightness
		// and contrast, and its DUOTONE mode is not stored.
		PicturePropertiesProtos.PictureProperties colorMode17=PresetDefaults.getColorModePreset(PictureProperties.ColorMode.Mode.DUOTONE, "WASHOUT", ColorProtos.Color.ColorReference.CUSTOM);
		
		
		// Each group is its own LinkedHashMap nested under a fixed string key.
		Map colorMode=new LinkedHashMap(); 
		
		Map noVarients =new LinkedHashMap();    
		noVarients.put(PictureProperties.ColorMode.Mode.NONE.name(), colorMode1);
		colorMode.put("NOVARIENTS", noVarients);
		
		Map reColorModes =new LinkedHashMap(); 
		reColorModes.put(PictureProperties.ColorMode.Mode.GRAYSCALE.name(), colorMode2);
		reColorModes.put(PictureProperties.ColorMode.Mode.BILEVEL.name(), colorMode3);
		reColorModes.put(PictureProperties.ColorMode.Mode.SEPIA.name(), colorMode4);
		colorMode.put("RECOLORMODE", reColorModes);
		
		Map darkerVarients =new LinkedHashMap(); 
		darkerVarients.put(PictureProperties.ColorMode.Mode.DUOTONE.name()+"_BLACK_ACCENT_1", colorMode5);
		darkerVarients.put(PictureProperties.ColorMode.Mode.DUOTONE.name()+"_BLACK_ACCENT_2", colorMode6);
		darkerVarients.put(PictureProperties.ColorMode.Mode.DUOTONE.name()+"_BLACK_ACCENT_3", colorMode7);
		darkerVarients.put(PictureProperties.ColorMode.Mode.DUOTONE.name()+"_BLACK_ACCENT_4", colorMode8);
		darkerVarients.put(PictureProperties.ColorMode.Mode.DUOTONE.name()+"_BLACK_ACCENT_5", colorMode9);
		darkerVarients.put(PictureProperties.ColorMode.Mode.DUOTONE.name()+"_BLACK_ACCENT_6", colorMode10);
		colorMode.put("DARKERVARIENTS", darkerVarients);
		
		Map lighterVarients =new LinkedHashMap(); 
		lighterVarients.put(PictureProperties.ColorMode.Mode.DUOTONE.name()+"_WHITE_ACCENT_1", colorMode11);
		lighterVarients.put(PictureProperties.ColorMode.Mode.DUOTONE.name()+"_WHITE_ACCENT_2", colorMode12);
		lighterVarients.put(PictureProperties.ColorMode.Mode.DUOTONE.name()+"_WHITE_ACCENT_3", colorMode13);
		lighterVarients.put(PictureProperties.ColorMode.Mode.DUOTONE.name()+"_WHITE_ACCENT_4", colorMode14);
		lighterVarients.put(PictureProperties.ColorMode.Mode.DUOTONE.name()+"_WHITE_ACCENT_5", colorMode15);
		lighterVarients.put(PictureProperties.ColorMode.Mode.DUOTONE.name()+"_WHITE_ACCENT_6", colorMode16);
		colorMode.put("LIGHTERVARIENTS", lighterVarients);
		
		return colorMode;
	}
	
	
	
	/**
	 * Builds one picture-properties preset in one of three ways. "WASHOUT" returns at once with
	 * brightness 0.7, contrast -0.7 and no colour mode. NONE, GRAYSCALE, BILEVEL and SEPIA store
	 * only the mode. Any other mode stores the mode plus a duotone colour list whose order depends
	 * on colorValue1.
	 */
	public static PicturePropertiesProtos.PictureProperties getColorModePreset(PictureProperties.ColorMode.Mode mode,String colorValue1,ColorProtos.Color.ColorReference colorValue2) throws Exception{
		PicturePropertiesProtos.PictureProperties.Builder picProps = PictureProperties.newBuilder();
                  
         if("WASHOUT".equals(colorValue1)){
        	 PicturePropertiesProtos.PictureProperties.Luminance.Builder lumin = PictureProperties.Luminance.newBuilder();
        	 lumin.setBrightness(0.7f);
             lumin.setContrast(-0.7f);  
             picProps.setLuminance(lumin);
        	 return picProps.build();
         }
         // Duotone example: DUOTONE, "BLACK", A2 gives black (0,0,0) and then A2 with a 4.0 MODIFY
         // saturation and tint 0.45. DUOTONE, "WHITE", A2 gives A2 with a 1.35 saturation and
         // shade 0.45, and then white (255,255,255).
         if(! (mode == PictureProperties.ColorMode.Mode.NONE || mode == PictureProperties.ColorMode.Mode.GRAYSCALE || mode == PictureProperties.ColorMode.Mode.BILEVEL || mode == PictureProperties.ColorMode.Mode.SEPIA)){
         
        PicturePropertiesProtos.PictureProperties.ColorMode.Builder colorMode = PictureProperties.ColorMode.newBuilder();
        colorMode.setMode(mode);
        
        ColorTweaksProtos.ColorTweaks.Builder colotTweak = ColorTweaksProtos.ColorTweaks.newBuilder();
        // The default is white, so clrArr needs changing only for BLACK. A colorValue1 that is
        // neither BLACK nor WHITE gets the lighter tweak and a one-colour list.
        int[] clrArr =  {255, 255, 255};
        if("BLACK".equals(colorValue1)){
        	
        	clrArr =  new int [] {0, 0, 0};
        	ColorProtos.Color.Builder color1 = PresetDefaults.getColor(clrArr);
        	// Black is added before colorValue2's colour, so it comes first in the list.
        	colorMode.addDuotone(color1);
        	colotTweak = PresetDefaults.getColorTweak(TweakMode.MODIFY, 4.0f, 0.0f, 0.45f);
        }else{
        	colotTweak = PresetDefaults.getColorTweak(TweakMode.MODIFY, 1.35f, 0.45f, 0.0f);
        }
        
        // colorValue2 is stored only as the colour's reference type; no RGB values are added.
        ColorProtos.Color.Builder color2 = ColorProtos.Color.newBuilder();
        
        color2.setType(colorValue2);
        color2.setTweaks(colotTweak);
       
        colorMode.addDuotone(color2);
        // White is added after colorValue2's colour, so it ends the list.
        if("WHITE".equals(colorValue1)){
        	ColorProtos.Color.Builder color1 = PresetDefaults.getColor(clrArr);
        	colorMode.addDuotone(color1);
        }	
                  
        picProps.setColorMode(colorMode);
        }else{
        	// For the four plain modes no duotone list is built, only the mode.
        	PicturePropertiesProtos.PictureProperties.ColorMode.Builder colorMode = PictureProperties.ColorMode.newBuilder();
            colorMode.setMode(mode);
            picProps.setColorMode(colorMode);
        }
   
     
    	  
    	return picProps.build();
}
	

	/**
	 * Always adds exactly one saturation tweak with the given mode and value, and sets shade and
	 * tint only when they are non-zero. Example: (MODIFY, 1.35f, 0.45f, 0.0f) gives saturation
	 * 1.35, shade 0.45 and no tint.
	 */
	public static ColorTweaksProtos.ColorTweaks.Builder getColorTweak(TweakMode mode,float saturationValue,float shade,float tint) throws Exception 
	{
		ColorTweaksProtos.ColorTweaks.Builder clrTweak = ColorTweaksProtos.ColorTweaks.newBuilder();
		TweakProtos.Tweak.Builder saturation = TweakProtos.Tweak.newBuilder();
			
		saturation.setMode(mode);
		saturation.setValue(saturationValue);
		HSLTweakProtos.HSLTweak.Builder hslTweak = HSLTweakProtos.HSLTweak.newBuilder();
		hslTweak.addSaturation(saturation);
		
		clrTweak.setHsl(hslTweak);
		
		
		if(shade != 0.0f)
		{
			clrTweak.setShade(shade);
		}
		
		if(tint != 0.0f)
		{
			clrTweak.setTint(tint);
		}
	
		return clrTweak;
	}
	
	/**
	 * Returns a CUSTOM colour with one RGB entry per array element, in order. The length is not
	 * checked, so a two- or four-element array gives that many entries.
	 */
	public static ColorProtos.Color.Builder getColor(int[] rgb)
	{
		ColorProtos.Color.Builder color =   ColorProtos.Color.newBuilder();
		color.setType(ColorReference.CUSTOM); 
		
		for(int i = 0; i < rgb.length; i++)
		{
			int val = rgb[i];
			color.addRgb(val);
		}
		
		return color;
	}
	
	
	/**
	 * Serves both as the shape fill table and as the fill selector in getTextPreset. PRESET10 maps
	 * to PATTERN, the only key with that type, which getTextPreset uses for text preset PRESET2.
	 * PRESET1 and PRESET2 produce fills of type NONE.
	 */
	private static Map<PresetProps, FillType> getFillTypes() throws Exception {
		Map<PresetProps, FillField.FillType> fillType = new HashMap<PresetPropsProtos.PresetProps, FillField.FillType>();
		
		fillType.put(PresetPropsProtos.PresetProps.PRESET1, FillField.FillType.NONE);
		fillType.put(PresetPropsProtos.PresetProps.PRESET2, FillField.FillType.NONE);
		fillType.put(PresetPropsProtos.PresetProps.PRESET3, FillField.FillType.SOLID);
		fillType.put(PresetPropsProtos.PresetProps.PRESET4, FillField.FillType.GRADIENT);
		fillType.put(PresetPropsProtos.PresetProps.PRESET5, FillField.FillType.GRADIENT);
		fillType.put(PresetPropsProtos.PresetProps.PRESET6, FillField.FillType.SOLID);
		fillType.put(PresetPropsProtos.PresetProps.PRESET7, FillField.FillType.SOLID);
		fillType.put(PresetPropsProtos.PresetProps.PRESET8, FillField.FillType.SOLID);
		fillType.put(PresetPropsProtos.PresetProps.PRESET9, FillField.FillType.SOLID);
		fillType.put(PresetPropsProtos.PresetProps.PRESET10, FillField.FillType.PATTERN);
		
		
		
		return fillType;
	}
	
	/**
	 * All of PRESET1 to PRESET9 use MITER. populateTextStroke also reads the PRESET1 entry.
	 */
	private static Map<PresetPropsProtos.PresetProps, StrokeField.JoinType> getStrokeJoinTypes() throws Exception
	{
		Map<PresetPropsProtos.PresetProps, StrokeField.JoinType> joinType = new HashMap<PresetPropsProtos.PresetProps, StrokeField.JoinType>();
		
		joinType.put(PresetPropsProtos.PresetProps.PRESET1, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET2, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET3, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET4, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET5, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET6, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET7, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET8, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET9, StrokeField.JoinType.MITER);
		
		return joinType;
	}
	
	/**
	 * All are FLAT, and populateTextStroke likewise reads the PRESET1 entry.
	 */
	private static Map<PresetProps, StrokeField.CapType> getStrokeCapTypes() throws Exception
	{
		Map<PresetPropsProtos.PresetProps, StrokeField.CapType> capType = new HashMap<PresetPropsProtos.PresetProps, StrokeField.CapType>();
		
		capType.put(PresetPropsProtos.PresetProps.PRESET1, StrokeField.CapType.FLAT);
		capType.put(PresetPropsProtos.PresetProps.PRESET2, StrokeField.CapType.FLAT);
		capType.put(PresetPropsProtos.PresetProps.PRESET3, StrokeField.CapType.FLAT);
		capType.put(PresetPropsProtos.PresetProps.PRESET4, StrokeField.CapType.FLAT);
		capType.put(PresetPropsProtos.PresetProps.PRESET5, StrokeField.CapType.FLAT);
		capType.put(PresetPropsProtos.PresetProps.PRESET6, StrokeField.CapType.FLAT);
		capType.put(PresetPropsProtos.PresetProps.PRESET7, StrokeField.CapType.FLAT);
		capType.put(PresetPropsProtos.PresetProps.PRESET8, StrokeField.CapType.FLAT);
		capType.put(PresetPropsProtos.PresetProps.PRESET9, StrokeField.CapType.FLAT);
		
		return capType;
	}
	
	/**
	 * Only PRESET2 is DASH; every other shape stroke is SOLID.
	 */
	private static Map<PresetProps, StrokeType> getStrokeTypes() throws Exception
	{
		Map<PresetPropsProtos.PresetProps, StrokeField.StrokeType> strokeType = new HashMap<PresetPropsProtos.PresetProps, StrokeField.StrokeType>();
		
		strokeType.put(PresetPropsProtos.PresetProps.PRESET1, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET2, StrokeField.StrokeType.DASH);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET3, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET4, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET5, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET6, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET7, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET8, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET9, StrokeField.StrokeType.SOLID);
		
		return strokeType;
	}
	
	/**
	 * Decides, for each shape preset, whether populateStrokeFill adds a tweaked solid colour
	 * (SOLID) or sets only the type (NONE).
	 */
	private static Map<PresetProps, FillType> getStrokeFillTypes() throws Exception
	{
		Map<PresetPropsProtos.PresetProps, FillField.FillType> fillType = new HashMap<PresetPropsProtos.PresetProps, FillField.FillType>();
		
		fillType.put(PresetPropsProtos.PresetProps.PRESET1, FillField.FillType.SOLID);
		fillType.put(PresetPropsProtos.PresetProps.PRESET2, FillField.FillType.SOLID);
		fillType.put(PresetPropsProtos.PresetProps.PRESET3, FillField.FillType.NONE);
		fillType.put(PresetPropsProtos.PresetProps.PRESET4, FillField.FillType.SOLID);
		fillType.put(PresetPropsProtos.PresetProps.PRESET5, FillField.FillType.NONE);
		fillType.put(PresetPropsProtos.PresetProps.PRESET6, FillField.FillType.SOLID);
		fillType.put(PresetPropsProtos.PresetProps.PRESET7, FillField.FillType.NONE);
		fillType.put(PresetPropsProtos.PresetProps.PRESET8, FillField.FillType.NONE);
		fillType.put(PresetPropsProtos.PresetProps.PRESET9, FillField.FillType.NONE);
		
		
		return fillType;
	}
	
	/**
	 * Every width is 1 except PRESET6, which is 3.
	 */
	private static Map<PresetProps, Float> getStrokeWidths() throws Exception
	{
		Map<PresetPropsProtos.PresetProps, Float> strokeWidth = new HashMap<PresetPropsProtos.PresetProps, Float>();
		
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET1, 1.0f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET2, 1.0f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET3, 1.0f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET4, 1.0f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET5, 1.0f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET6, 3.0f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET7, 1.0f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET8, 1.0f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET9, 1.0f);
		
		
		return strokeWidth;
	}
	
	
	
	/**
	 * The keys match the presets whose effectsTypes entry is "shadow". PRESET8 is absent because
	 * it takes the reflection path.
	 */
	private static Map<PresetPropsProtos.PresetProps, EffectsField.ShadowType> getShadowTypes() throws Exception {
		Map<PresetPropsProtos.PresetProps, EffectsField.ShadowType> shadowType = new HashMap<PresetPropsProtos.PresetProps, EffectsField.ShadowType>();
		
		shadowType.put(PresetPropsProtos.PresetProps.PRESET6, EffectsField.ShadowType.OUTER);
		shadowType.put(PresetPropsProtos.PresetProps.PRESET7, EffectsField.ShadowType.OUTER);
		shadowType.put(PresetPropsProtos.PresetProps.PRESET9, EffectsField.ShadowType.INNER);		
		
		return  shadowType;
	}

	/**
	 * PRESET6 has distance 0, so its angle of 45 produces no offset. Its blur of 8 is the largest
	 * of the three.
	 */
	private static Map<PresetPropsProtos.PresetProps, Float> getShadowDistanceRadius() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> shadowDistanceRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();
		
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET6, 0.0f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET7, 5.0f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET9, 5.0f);
		
		return shadowDistanceRadius;
	}

	private static Map<PresetPropsProtos.PresetProps, Float> getShadowBlurRadius() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> shadowBlurRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();
		
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET6, 8.0f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET7, 4.0f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET9, 4.0f);
		
		return shadowBlurRadius;
	}
	
	
	
	
	private static Map<PresetPropsProtos.PresetProps, Float> getShadowDistanceAngle() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> shadowDistanceAngle = new HashMap<PresetPropsProtos.PresetProps, Float>();
		
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET6, 45.0f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET7, 45.0f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET9, 45.0f);
		
		return shadowDistanceAngle;
	}
	
	
	
	
	private static Map<PresetPropsProtos.PresetProps, Float> getShadowAlpha() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> shadowAlpha = new HashMap<PresetPropsProtos.PresetProps, Float>();
		
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET6, 0.5f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET7, 0.6f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET9, 0.6f);
		
		return shadowAlpha;
	}
	
	/**
	 * getNormalShapePreset sends "shadow" to populateShapeShadow and every other string, here
	 * "reflection", to populateShapeReflection.
	 */
	private static Map<PresetPropsProtos.PresetProps, String> getEffectsTypes() throws Exception {
		Map<PresetPropsProtos.PresetProps, String> effectsType = new HashMap<PresetPropsProtos.PresetProps, String>();
		
		effectsType.put(PresetPropsProtos.PresetProps.PRESET6, "shadow");
		effectsType.put(PresetPropsProtos.PresetProps.PRESET7, "shadow");
		effectsType.put(PresetPropsProtos.PresetProps.PRESET8, "reflection");
		effectsType.put(PresetPropsProtos.PresetProps.PRESET9, "shadow");
		
		return effectsType;
	}
	
	
	/**
	 * Texture shadow keys PRESET3 to PRESET6 match the texture presets that main builds with
	 * effects.
	 */
	private static Map<PresetPropsProtos.PresetProps, EffectsField.ShadowType> getTextureShadowTypes() throws Exception {
		Map<PresetPropsProtos.PresetProps, EffectsField.ShadowType> textureShadowType = new HashMap<PresetPropsProtos.PresetProps, EffectsField.ShadowType>();
		
		textureShadowType.put(PresetPropsProtos.PresetProps.PRESET3, EffectsField.ShadowType.OUTER);
		textureShadowType.put(PresetPropsProtos.PresetProps.PRESET4, EffectsField.ShadowType.OUTER);
		textureShadowType.put(PresetPropsProtos.PresetProps.PRESET5, EffectsField.ShadowType.OUTER);
		textureShadowType.put(PresetPropsProtos.PresetProps.PRESET6, EffectsField.ShadowType.OUTER);
		
		return textureShadowType;
	}
	
	/**
	 * Only getTextPreset reads this table. PRESET5 is the only INNER entry.
	 */
	private static Map<PresetPropsProtos.PresetProps, EffectsField.ShadowType> getTextShadowTypes() throws Exception {
		Map<PresetPropsProtos.PresetProps, EffectsField.ShadowType> textureShadowType = new HashMap<PresetPropsProtos.PresetProps, EffectsField.ShadowType>();
		
		textureShadowType.put(PresetPropsProtos.PresetProps.PRESET4, EffectsField.ShadowType.OUTER);
		textureShadowType.put(PresetPropsProtos.PresetProps.PRESET5, EffectsField.ShadowType.INNER);
		textureShadowType.put(PresetPropsProtos.PresetProps.PRESET6, EffectsField.ShadowType.OUTER);
		
		return textureShadowType;
	}
	
	
	


	/**
	 * Every texture shadow uses distance 5.
	 */
	private static Map<PresetPropsProtos.PresetProps, Float> getTextureShadowDistanceRadius() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> textureShadowDistanceRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();
		
		textureShadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET3, 5.0f);
		textureShadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET4, 5.0f);
		textureShadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET5, 5.0f);
		textureShadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET6, 5.0f);
		
		return textureShadowDistanceRadius;
	}

	/**
	 * Every texture shadow uses blur 4.
	 */
	private static Map<PresetPropsProtos.PresetProps, Float> getTextureShadowBlurRadius() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> textureShadowBlurRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();
		
		textureShadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET3, 4.0f);
		textureShadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET4, 4.0f);
		textureShadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET5, 4.0f);
		textureShadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET6, 4.0f);
		
		return textureShadowBlurRadius;
	}
	
	private static Map<PresetPropsProtos.PresetProps, Float> getTextureShadowDistanceAngle() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> textureShadowDistanceAngle = new HashMap<PresetPropsProtos.PresetProps, Float>();
		
		textureShadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET3, 45.0f);
		textureShadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET4, 45.0f);
		textureShadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET5, 45.0f);
		textureShadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET6, 90.0f);
		
		return textureShadowDistanceAngle;
	}
	
	/**
	 * Every texture shadow uses alpha 0.6.
	 */
	private static Map<PresetPropsProtos.PresetProps, Float> getTextureShadowAlpha() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> textureShadowAlpha = new HashMap<PresetPropsProtos.PresetProps, Float>();
		
		textureShadowAlpha.put(PresetPropsProtos.PresetProps.PRESET3, 0.6f);
		textureShadowAlpha.put(PresetPropsProtos.PresetProps.PRESET4, 0.6f);
		textureShadowAlpha.put(PresetPropsProtos.PresetProps.PRESET5, 0.6f);
		textureShadowAlpha.put(PresetPropsProtos.PresetProps.PRESET6, 0.6f);
		
		return textureShadowAlpha;
	}
	
	/**
	 * Paired by key with textureNames; both feed populatePictureValue for PRESET1 to PRESET6.
	 */
	private static Map<PresetPropsProtos.PresetProps, String> getTextureRelIds() throws Exception {
		Map<PresetPropsProtos.PresetProps, String> textureName = new HashMap<PresetPropsProtos.PresetProps, String>();
		
		textureName.put(PresetPropsProtos.PresetProps.PRESET1, "/show/texture/texture1.png");
		textureName.put(PresetPropsProtos.PresetProps.PRESET2, "/show/texture/texture2.png");
		textureName.put(PresetPropsProtos.PresetProps.PRESET3, "/show/texture/texture9.png");
		textureName.put(PresetPropsProtos.PresetProps.PRESET4, "/show/texture/texture21.png");
		textureName.put(PresetPropsProtos.PresetProps.PRESET5, "/show/texture/texture13.png");
		textureName.put(PresetPropsProtos.PresetProps.PRESET6, "/show/texture/texture8.png");
		
		return textureName;
	}
	
	private static Map<PresetPropsProtos.PresetProps, String> getTextureNames() throws Exception {
		Map<PresetPropsProtos.PresetProps, String> textureName = new HashMap<PresetPropsProtos.PresetProps, String>();
		
		textureName.put(PresetPropsProtos.PresetProps.PRESET1, "texture1.png");
		textureName.put(PresetPropsProtos.PresetProps.PRESET2, "texture2.png");
		textureName.put(PresetPropsProtos.PresetProps.PRESET3, "texture9.png");
		textureName.put(PresetPropsProtos.PresetProps.PRESET4, "texture21.png");
		textureName.put(PresetPropsProtos.PresetProps.PRESET5, "texture13.png");
		textureName.put(PresetPropsProtos.PresetProps.PRESET6, "texture8.png");
		
		return textureName;
	}
	
	/**
	 * Only PRESET8 appears in the three reflection tables, matching its "reflection" entry in
	 * effectsTypes.
	 */
	private static Map<PresetPropsProtos.PresetProps, Float> getReflectionAlpha() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> reflectionAlpha = new HashMap<PresetPropsProtos.PresetProps, Float>();
		
		reflectionAlpha.put(PresetPropsProtos.PresetProps.PRESET8, .48f);
		
		return reflectionAlpha;
	}
	
	private static Map<PresetPropsProtos.PresetProps, Float> getReflectionPos() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> reflectionPos = new HashMap<PresetPropsProtos.PresetProps, Float>();
		
		reflectionPos.put(PresetPropsProtos.PresetProps.PRESET8, .2f);
		
		return reflectionPos;
	}
	
	private static Map<PresetPropsProtos.PresetProps, Float> getReflectionRadius() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> reflectionRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();
		
		reflectionRadius.put(PresetPropsProtos.PresetProps.PRESET8, 0.0f);
		
		return reflectionRadius;
	}
	
	/**
	 * getGradientFill reads this table; both gradient presets rotate 270.
	 */
	private static Map<PresetPropsProtos.PresetProps, Integer> getGradientFillRotates() throws Exception {
		Map<PresetPropsProtos.PresetProps, Integer> gradientFillRotate = new HashMap<PresetPropsProtos.PresetProps, Integer>();
		
		gradientFillRotate.put(PresetPropsProtos.PresetProps.PRESET4, 270);
		gradientFillRotate.put(PresetPropsProtos.PresetProps.PRESET5, 270);
		
		return gradientFillRotate;
	}
	
	/**
	 * Both gradient presets are LINEAR.
	 */
	private static Map<PresetPropsProtos.PresetProps, FillField.GradientFillType> getGradientFillTypes() throws Exception {
		Map<PresetPropsProtos.PresetProps, FillField.GradientFillType> gradientFillType = new HashMap<PresetPropsProtos.PresetProps, FillField.GradientFillType>();
		
		gradientFillType.put(PresetPropsProtos.PresetProps.PRESET4, FillField.GradientFillType.LINEAR);
		gradientFillType.put(PresetPropsProtos.PresetProps.PRESET5, FillField.GradientFillType.LINEAR);
		
		return gradientFillType;
	}
	
	/**
	 * For each preset, positions are listed in the same order as that preset's stops in
	 * fillGradientStops.
	 */
	private static Map<PresetPropsProtos.PresetProps, ArrayList<Float>> getGradientFillStopPositions() throws Exception {
		Map<PresetPropsProtos.PresetProps, ArrayList<Float>> gradientFillStopPosition = new HashMap<PresetPropsProtos.PresetProps, ArrayList<Float>>();
		
		gradientFillStopPosition.put(PresetPropsProtos.PresetProps.PRESET4, new ArrayList<Float>(Arrays.asList(0.0f, 0.35f, 1.0f)));
		gradientFillStopPosition.put(PresetPropsProtos.PresetProps.PRESET5, new ArrayList<Float>(Arrays.asList(1.0f, 0.75f, 0.0f)));
		
		return gradientFillStopPosition;
	}
	
	private static Map<PresetPropsProtos.PresetProps, ColorProtos.Color.ColorReference> getGradientFillColorReferences() throws Exception {
		Map<PresetPropsProtos.PresetProps, ColorProtos.Color.ColorReference> gradientFillColorReference = new HashMap<PresetPropsProtos.PresetProps, ColorProtos.Color.ColorReference>();
		
		gradientFillColorReference.put(PresetPropsProtos.PresetProps.PRESET4, ColorReference.A1);
		gradientFillColorReference.put(PresetPropsProtos.PresetProps.PRESET5, ColorReference.A1);
		
		return gradientFillColorReference;
	}
	
	/**
	 * PRESET4 is marked saturation and PRESET5 luminance, matching the "sat" and "lum" keys in
	 * their fillGradientStops entries.
	 */
	private static Map<PresetPropsProtos.PresetProps, String> getFillHSLTweakTypes() throws Exception {
		Map<PresetPropsProtos.PresetProps, String> fillHSLTweakTypes = new HashMap<PresetPropsProtos.PresetProps, String>();
		
		fillHSLTweakTypes.put(PresetPropsProtos.PresetProps.PRESET4, "saturation");
		fillHSLTweakTypes.put(PresetPropsProtos.PresetProps.PRESET5, "luminance");
		
		return fillHSLTweakTypes;
	}

}
