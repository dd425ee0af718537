/*
 * Generates a JavaScript file of default line styles for the fourteen presets PRESET1 through
 * PRESET14. main first fills the static lookup tables from the private getter methods and parses
 * the per-preset stroke colour tweak arrays. It then calls getLinePreset for each preset, which
 * assembles a Properties protobuf from three parts: a stroke (join, width, dash type, solid fill,
 * head and tail markers), a fixed LINE geometry and an outer shadow. The populate methods read the
 * shared static tables keyed by preset, so those tables must be filled before any preset is built.
 * The map of preset name to Properties is serialised to JSON, wrapped in a jQuery closure that
 * publishes it as $.LinePresets, and handed to PresetShapeCreator.saveBinaryFile as
 * linepresets.js.
 */
package com.adventnet.zoho.show.build;

import Show.Fields.EffectsField;
import Show.Fields.FillField;
import Show.Fields.GeometryField;
import Show.Fields.StrokeField;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorTweaksProtos.ColorTweaks;
import com.zoho.shapes.EffectsProtos.Effects;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.MarkerProtos;
import com.zoho.shapes.MarkerProtos.Marker;
import com.zoho.shapes.PresetPropsProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry;
import com.zoho.shapes.SolidFillProtos.SolidFill;
import com.zoho.shapes.StrokeProtos.Stroke;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static state and static methods; nothing here creates an instance, and every table is
 * keyed by a PresetProps enum value.
 */
public class LineDefaults {

	/**
	 * Shared logger for the write step in main; exceptions are turned into text through
	 * IOUtil.getExceptionAsString before logging.
	 */
	public static Logger logger = Logger.getLogger(LineDefaults.class.getName());

	/**
	 * Join type for each preset's stroke; it starts empty and is replaced in main, so a
	 * getLinePreset call made before main fills it gets null from every lookup.
	 */
	public static Map<PresetPropsProtos.PresetProps, StrokeField.JoinType> strokeJoinTypes = new HashMap<PresetPropsProtos.PresetProps, StrokeField.JoinType>();

	/**
	 * Stroke width per preset, read by populateStroke; PRESET3 and PRESET11 map to 8, PRESET4 to
	 * 2, and the rest to 3.
	 */
	public static Map<PresetPropsProtos.PresetProps, Float> strokeWidths = new HashMap<PresetPropsProtos.PresetProps, Float>();

	/**
	 * Dash style per preset, one of SOLID, SQUARE_DOT, DASH or LONG_DASH in the filled table.
	 */
	public static Map<PresetPropsProtos.PresetProps, StrokeField.StrokeType> strokeTypes = new HashMap<PresetPropsProtos.PresetProps, StrokeField.StrokeType>();

	/**
	 * Two-element list per preset: element 0 is the head marker width and element 1 the tail
	 * marker width, as populateMarker reads them.
	 */
	public static Map<PresetPropsProtos.PresetProps, ArrayList<StrokeField.Size>> markerWidths = new HashMap<PresetPropsProtos.PresetProps, ArrayList<StrokeField.Size>>();

	/**
	 * Marker heights, with the same head-then-tail layout as markerWidths.
	 */
	public static Map<PresetPropsProtos.PresetProps, ArrayList<StrokeField.Size>> markerHeights = new HashMap<PresetPropsProtos.PresetProps, ArrayList<StrokeField.Size>>();

	/**
	 * Marker shapes, with the head-then-tail layout; a NONE entry still yields a Marker builder
	 * with its width and height set.
	 */
	public static Map<PresetPropsProtos.PresetProps, ArrayList<StrokeField.MarkerType>> markerTypes = new HashMap<PresetPropsProtos.PresetProps, ArrayList<StrokeField.MarkerType>>();

	/**
	 * Shadow offset distance per preset, passed as the radius of the shadow Distance message.
	 */
	public static Map<PresetPropsProtos.PresetProps, Float> shadowDistanceRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();

	/**
	 * Shadow offset angle per preset, paired with shadowDistanceRadius in the same Distance
	 * message.
	 */
	public static Map<PresetPropsProtos.PresetProps, Float> shadowDistanceAngles = new HashMap<PresetPropsProtos.PresetProps, Float>();

	/**
	 * Alpha applied as a colour tweak to each preset's shadow colour.
	 */
	public static Map<PresetPropsProtos.PresetProps, Float> shadowAlphas = new HashMap<PresetPropsProtos.PresetProps, Float>();

	/**
	 * Shadow blur radius per preset; PRESET1 to PRESET10 use 0 and the last four use 7 or 8.
	 */
	public static Map<PresetPropsProtos.PresetProps, Float> shadowBlurRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();


	/**
	 * Maps each preset name string to a JSON array whose elements 1, 2 and 3 are read as alpha,
	 * shade and tint for the stroke colour; element 0 is never read in this class. main replaces
	 * it with the parsed literal.
	 */
	public static JSONObject strokeTweaks = new JSONObject();

	/**
	 * Builds every preset and writes the script; any exception from building or writing leaves
	 * main, and a write failure is logged first.
	 */
	public static void main(String[] args) throws Exception {
		// These assignments must run before the loop below, because populateStroke, populateMarker
		// and populateEffects read these static fields instead of taking the tables as arguments.
		strokeJoinTypes = getStrokeJoinTypes();

		strokeWidths = getStrokeWidths();

		strokeTypes = getStrokeTypes();

		markerWidths = getMarkerWidths();

		markerHeights = getMarkerHeights();

		markerTypes = getmarkerTypes();

		shadowDistanceRadius = getShadowDistanceRadius();

		shadowDistanceAngles = getShadowDistanceAngle();

		shadowAlphas = getShadowAlphas();

		shadowBlurRadius = getShadowBlurRadius();

		// Every preset gets the array [0.0,0.0,0.0,0.0], so populateColorTweak sees alpha, shade
		// and tint of 0 for each and adds no tweak to the stroke colour. The single-quoted names
		// are accepted by the org.json tokenizer.
		String str = "{'PRESET1': [0.0,0.0,0.0,0.0], 'PRESET2': [0.0,0.0,0.0,0.0], 'PRESET3': [0.0,0.0,0.0,0.0], 'PRESET4': [0.0,0.0,0.0,0.0], 'PRESET5': [0.0,0.0,0.0,0.0], 'PRESET6': [0.0,0.0,0.0,0.0], 'PRESET7': [0.0,0.0,0.0,0.0], 'PRESET8': [0.0,0.0,0.0,0.0], 'PRESET9': [0.0,0.0,0.0,0.0], 'PRESET10': [0.0,0.0,0.0,0.0], 'PRESET11': [0.0,0.0,0.0,0.0], 'PRESET12': [0.0,0.0,0.0,0.0], 'PRESET13': [0.0,0.0,0.0,0.0], 'PRESET14': [0.0,0.0,0.0,0.0]}}";
		// populateStroke calls strokeTweaks.getJSONArray, which throws a JSONException for any
		// preset whose name is absent here, so a preset added to presetPropNames needs an entry in
		// this literal too.
		strokeTweaks = new JSONObject(str);

		// Only these fourteen presets are built and written; the entries for PRESET15 and PRESET16
		// in the join and width tables are never read.
		PresetPropsProtos.PresetProps presetPropNames[] = {
			PresetPropsProtos.PresetProps.PRESET1,
			PresetPropsProtos.PresetProps.PRESET2,
			PresetPropsProtos.PresetProps.PRESET3,
			PresetPropsProtos.PresetProps.PRESET4,
			PresetPropsProtos.PresetProps.PRESET5,
			PresetPropsProtos.PresetProps.PRESET6,
			PresetPropsProtos.PresetProps.PRESET7,
			PresetPropsProtos.PresetProps.PRESET8,
			PresetPropsProtos.PresetProps.PRESET9,
			PresetPropsProtos.PresetProps.PRESET10,
			PresetPropsProtos.PresetProps.PRESET11,
			PresetPropsProtos.PresetProps.PRESET12,
			PresetPropsProtos.PresetProps.PRESET13,
			PresetPropsProtos.PresetProps.PRESET14,
		};
		// Raw HashMap from the enum name string, such as "PRESET1", to the built Properties
		// message; these string keys become the property names in the emitted JSON.
		HashMap linePresets = new HashMap();
		for(PresetPropsProtos.PresetProps presetName: presetPropNames) {
			// A lookup miss in any table for this preset throws here and ends main before anything
			// is written.
			PropertiesProtos.Properties linePreset = getLinePreset(presetName);
			linePresets.put(presetName.name(), linePreset);
		}

		// Serialising the protobuf values is left to JSONUtil.toJSONString; the resulting text is
		// embedded as a JavaScript object literal.
		String str1 = JSONUtil.toJSONString(linePresets);
		// Together with the next line, this makes the output an immediately invoked function that
		// receives jQuery as $, so loading the script attaches the presets as $.LinePresets. The
		// text starts "(function($) { var linePresets=" followed by the serialised map and ends
		// "})(jQuery);".
		String jsStr = "(function($) { var linePresets="+str1;
		jsStr = jsStr+";$.LinePresets = linePresets; })(jQuery);";
		ByteArrayInputStream is = null;
		// getBytes with no argument encodes using the platform default charset.
		try {
			is = new ByteArrayInputStream(jsStr.getBytes());
			// The stream is handed to PresetShapeCreator.saveBinaryFile with an empty first
			// argument and the file name linepresets.js.
			PresetShapeCreator.saveBinaryFile("", "linepresets.js", is);
		} catch(Exception ex) {
			// The failure is logged at SEVERE and then rethrown, so main still ends with the
			// original exception.
			logger.log(Level.SEVERE,"Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(ex)});
			throw ex;
		} finally {
			// is stays null only if the ByteArrayInputStream constructor never completed, and the
			// close is then skipped.
			if(is != null) {
				try {
					is.close();
				} catch(Exception ex) {
					// A failure while closing is logged at INFO and swallowed, so it cannot
					// replace an exception already thrown from the try block.
					logger.log(Level.INFO,"Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(ex)});
				}
			}
		}
	}

	/**
	 * Combines the stroke, geometry and effects for one preset into a built Properties message; it
	 * depends on the static tables already being filled by main.
	 */
	public static PropertiesProtos.Properties getLinePreset(PresetPropsProtos.PresetProps presetName) throws Exception {
		PropertiesProtos.Properties.Builder properties = PropertiesProtos.Properties.newBuilder();

		// The stroke is the only part whose fill and markers depend on the preset: join, width,
		// type, colour tweaks and both markers come from tables keyed by presetName.
		Stroke.Builder stroke = populateStroke(presetName);
		properties.setStroke(stroke);

		// The geometry takes no preset, so every line preset shares the same LINE geometry.
		ShapeGeometry.Builder geom = populateGeom();
		properties.setGeom(geom);

		// The effects hold only an outer shadow, whose numbers come from the four shadow tables.
		Effects.Builder effects = populateEffects(presetName);
		properties.setEffects(effects);

		return properties.build();
	}

	/**
	 * Builds the stroke for one preset from the static tables; only the cap is fixed.
	 * strokeJoinTypes, strokeWidths, strokeTypes, strokeTweaks and the three marker tables all
	 * need an entry for the preset.
	 */
	public static Stroke.Builder populateStroke(PresetPropsProtos.PresetProps presetName) throws Exception {
		Stroke.Builder stroke = Stroke.newBuilder();
		// The cap is FLAT for every preset; no table varies it.
		StrokeField.CapType capType = StrokeField.CapType.FLAT;
		stroke.setCaptype(capType);

		// A missing entry leaves joinType null, and generated protobuf setters reject null with a
		// NullPointerException.
		StrokeField.JoinType joinType = strokeJoinTypes.get(presetName);
		stroke.setJointype(joinType);

		// For PRESET4 this yields 2, the thinnest stroke of the fourteen.
		Float strokeWidth = strokeWidths.get(presetName);
		stroke.setWidth( strokeWidth );

		StrokeField.StrokeType strokeType = strokeTypes.get(presetName);
		stroke.setType(strokeType);

		// The array is looked up by presetName.toString(), while main keys linePresets by name(),
		// so the keys in strokeTweaks must match the toString form.
		JSONArray stokeStopsData = strokeTweaks.getJSONArray(presetName.toString());
		// The fill's colour tweaks come from this array; with the all-zero arrays set in main, the
		// stroke colour carries no tweak.
		Fill.Builder fill = populateStrokeFill(presetName, stokeStopsData);
		stroke.setFill(fill);

		// Head and tail are built by two calls; populateMarker compares the string exactly, so
		// only "head" picks the head entries and every other value picks the tail entries.
		Marker.Builder markerHead = populateMarker(presetName, "head");
		stroke.setHeadend(markerHead);

		Marker.Builder markerTail = populateMarker(presetName, "tail");
		stroke.setTailend(markerTail);
		return stroke;
	}

	/**
	 * Returns the same geometry on every call: a PRESET-type geometry whose preset shape is LINE.
	 */
	public static ShapeGeometry.Builder populateGeom() throws Exception {
		ShapeGeometry.Builder geom = ShapeGeometry.newBuilder();
		geom.setType(GeometryField.ShapeGeometryType.PRESET);
		PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();
		preset.setType(GeometryField.PresetShapeGeometry.LINE);
		geom.setPreset(preset);
		return geom;
	}

	/**
	 * Builds a solid fill for the stroke. fillType is fixed to SOLID, so the block below always
	 * runs, and presetName is not used in this method.
	 */
	public static Fill.Builder populateStrokeFill(PresetPropsProtos.PresetProps presetName, JSONArray strokeTweaksArray) throws Exception {
		Fill.Builder fill = Fill.newBuilder();
		FillField.FillType fillType = FillField.FillType.SOLID;
		fill.setType(fillType);

		if(fillType != FillField.FillType.NONE) {
			// The A1 colour set here is overwritten below whenever populateStopColor returns a
			// builder, which it does on every call, so the stroke colour ends up CUSTOM.
			SolidFill.Builder solidFill = populateSolidFill(ColorProtos.Color.ColorReference.A1);
			ColorProtos.Color.Builder color = populateStopColor(strokeTweaksArray);
			if(color != null) {
				solidFill.setColor(color);
			}
			fill.setSolid(solidFill);
		}
		return fill;
	}

	/**
	 * Wraps a colour that holds only the given reference type; no RGB components or tweaks are
	 * set.
	 */
	public static SolidFill.Builder populateSolidFill(ColorProtos.Color.ColorReference colorReference) {
		SolidFill.Builder solidFill = SolidFill.newBuilder();
		ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
		color.setType(colorReference);
		solidFill.setColor(color);
		return solidFill;
	}

	/**
	 * Returns a CUSTOM colour whose tweaks come from elements 1 to 3 of the array; no RGB
	 * components are added here, and the method never returns null.
	 */
	public static  ColorProtos.Color.Builder populateStopColor(JSONArray stopsDataArray) throws Exception {
		ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
		// The type is always CUSTOM, so the null check below always passes.
		ColorProtos.Color.ColorReference colorType = ColorProtos.Color.ColorReference.CUSTOM;
		if(colorType != null) {
			color.setType(colorType);
		}

		// populateColorTweak returns null when all three values are zero, and the colour then gets
		// no tweaks field.
		ColorTweaks.Builder clrTweak = populateColorTweak(stopsDataArray);
		if(clrTweak != null) {
			color.setTweaks(clrTweak);
		}
		return color;
	}

	// Index 1..3 hold alpha, shade and tint; only non-zero values create a tweak
	public static ColorTweaks.Builder populateColorTweak (JSONArray stopTweaks) throws Exception {
		ColorTweaks.Builder clrTweak = null;
		Float alpha = null;
		Float shade = null;
		Float tint = null;

		// getDouble throws a JSONException if the array has fewer than four elements or an element
		// is not numeric. For example, [0.0,0.5,0.0,0.0] yields a tweak holding only alpha 0.5.
		alpha = (float)stopTweaks.getDouble(1);
		shade = (float)stopTweaks.getDouble(2);
		tint =(float)stopTweaks.getDouble(3);

		// The comparison unboxes the Float. Each branch creates the builder only when it is still
		// null, so one builder collects every non-zero value; negative values also count as
		// non-zero.
		if(alpha != 0) {
			clrTweak = ((clrTweak == null) ? ColorTweaks.newBuilder() : clrTweak);
			clrTweak.setAlpha(alpha);
		}
		if(shade != 0) {
			clrTweak = ((clrTweak == null) ? ColorTweaks.newBuilder() : clrTweak);
			clrTweak.setShade(shade);
		}
		if(tint != 0) {
			clrTweak = ((clrTweak == null) ? ColorTweaks.newBuilder() : clrTweak);
			clrTweak.setTint(tint);
		}
		return clrTweak;
	}

	/**
	 * Builds one end marker for a preset; width, height and type all come from the same index of
	 * the three marker tables, which must each hold at least two elements for the preset.
	 */
	public static MarkerProtos.Marker.Builder populateMarker(PresetPropsProtos.PresetProps presetName, String markerType) throws Exception {
		MarkerProtos.Marker.Builder marker = MarkerProtos.Marker.newBuilder();

		// A preset missing from any of these tables leaves its list null, and the get below then
		// throws a NullPointerException.
		ArrayList<StrokeField.Size> markerWidthArray = markerWidths.get(presetName);
		ArrayList<StrokeField.Size> markerHeightArray = markerHeights.get(presetName);
		ArrayList<StrokeField.MarkerType> markerTypeArray = markerTypes.get(presetName);

		// Index 0 is the head end, index 1 the tail end
		if(markerType.equals("head")) {
			// For PRESET9 the head gets width WIDE, height WIDE and type CLASSIC, while the tail
			// gets the same sizes with type OVAL.
			marker.setWidth(markerWidthArray.get(0));
			marker.setHeight(markerHeightArray.get(0));
			marker.setType(markerTypeArray.get(0));
		} else {
			marker.setWidth(markerWidthArray.get(1));
			marker.setHeight(markerHeightArray.get(1));
			marker.setType(markerTypeArray.get(1));
		}
		return marker;
	}

	/**
	 * Produces effects holding one OUTER shadow whose distance, angle, alpha and blur are looked
	 * up for the preset.
	 */
	public static Effects.Builder populateEffects(PresetPropsProtos.PresetProps presetName) throws Exception {
		Effects.Builder effects = Effects.newBuilder();

		// Every preset uses OUTER; only the numeric shadow values vary between presets.
		EffectsField.ShadowType shadowType = EffectsField.ShadowType.OUTER;
		// The class name qualifies the static fields because these local variables share their
		// names.
		Float shadowDistanceRadius = LineDefaults.shadowDistanceRadius.get(presetName);
		Float shadowDistanceAngle = shadowDistanceAngles.get(presetName);
		Float shadowAlpha = shadowAlphas.get(presetName);
		Float shadowBlurRadius = LineDefaults.shadowBlurRadius.get(presetName);

		// getShadowPreset takes primitive floats, so each Float is unboxed here, and a preset
		// absent from any shadow table throws a NullPointerException. For PRESET11 the call
		// receives radius 3, angle 50, alpha 0.1 and blur 8.
		Effects.Shadow.Builder shadow = getShadowPreset( shadowType ,shadowDistanceRadius ,shadowDistanceAngle ,shadowAlpha ,shadowBlurRadius);
		effects.setShadow(shadow);

		return effects;
	}



	/**
	 * Assembles a shadow from explicit values; the RGB is constant, so presets differ only in
	 * type, alpha, distance and blur.
	 */
	public static Effects.Shadow.Builder getShadowPreset(EffectsField.ShadowType shadowType ,float radius ,float angle ,float alpha ,float blurRadius) throws Exception {
		Effects.Shadow.Builder shadow = Effects.Shadow.newBuilder();
		shadow.setType(shadowType);

		ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
		color.setType(ColorProtos.Color.ColorReference.CUSTOM);
		// The three addRgb calls append components in order to the repeated rgb field; every
		// preset shares the same value of 63 for each component.
		color.addRgb(63);
		color.addRgb(63);
		color.addRgb(63);

		// The alpha goes into a colour tweak rather than into the RGB components.
		ColorTweaks.Builder colorTweak = ColorTweaks.newBuilder();
		colorTweak.setAlpha(alpha);
		color.setTweaks(colorTweak);
		shadow.setColor(color);

		// Radius and angle together give the shadow's offset from the line.
		Effects.Distance.Builder distance = Effects.Distance.newBuilder();
		distance.setRadius(radius);
		distance.setAngle(angle);
		shadow.setDistance(distance);

		// A blur radius of 0, as PRESET1 to PRESET10 have, is still set on the message.
		Effects.ShadowBlur.Builder shadowBlur = Effects.ShadowBlur.newBuilder();
		shadowBlur.setRadius(blurRadius);
		shadow.setBlur(shadowBlur);

		return shadow;
	}



	/**
	 * Besides PRESET1 to PRESET14, this table and getStrokeWidths also hold PRESET15 and PRESET16,
	 * which main does not build.
	 */
	private  static Map<PresetPropsProtos.PresetProps, StrokeField.JoinType> getStrokeJoinTypes() throws Exception {
		Map<PresetPropsProtos.PresetProps, StrokeField.JoinType> joinType = new HashMap<PresetPropsProtos.PresetProps, StrokeField.JoinType>();
		joinType.put(PresetPropsProtos.PresetProps.PRESET1, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET2, StrokeField.JoinType.ROUND);
		joinType.put(PresetPropsProtos.PresetProps.PRESET3, StrokeField.JoinType.ROUND);
		joinType.put(PresetPropsProtos.PresetProps.PRESET4, StrokeField.JoinType.ROUND);
		joinType.put(PresetPropsProtos.PresetProps.PRESET5, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET6, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET7, StrokeField.JoinType.ROUND);
		joinType.put(PresetPropsProtos.PresetProps.PRESET8, StrokeField.JoinType.ROUND);
		joinType.put(PresetPropsProtos.PresetProps.PRESET9, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET10, StrokeField.JoinType.ROUND);
		joinType.put(PresetPropsProtos.PresetProps.PRESET11, StrokeField.JoinType.ROUND);
		joinType.put(PresetPropsProtos.PresetProps.PRESET12, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET13, StrokeField.JoinType.ROUND);
		joinType.put(PresetPropsProtos.PresetProps.PRESET14, StrokeField.JoinType.ROUND);
		joinType.put(PresetPropsProtos.PresetProps.PRESET15, StrokeField.JoinType.MITER);
		joinType.put(PresetPropsProtos.PresetProps.PRESET16, StrokeField.JoinType.MITER);
		return joinType;
	}

	/**
	 * Float values are autoboxed from the float literals; populateStroke reads them through
	 * strokeWidths.
	 */
	private static Map<PresetPropsProtos.PresetProps, Float> getStrokeWidths() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> strokeWidth = new HashMap<PresetPropsProtos.PresetProps, Float>();
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET1, 3f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET2, 3f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET3, 8f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET4, 2f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET5, 3f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET6, 3f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET7, 3f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET8, 3f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET9, 3f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET10, 3f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET11, 8f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET12, 3f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET13, 3f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET14, 3f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET15, 3f);
		strokeWidth.put(PresetPropsProtos.PresetProps.PRESET16, 3f);
		return strokeWidth;
	}

	/**
	 * Covers PRESET1 to PRESET14 only; four of the fourteen presets use SQUARE_DOT and PRESET8
	 * alone uses LONG_DASH.
	 */
	private static Map<PresetPropsProtos.PresetProps, StrokeField.StrokeType> getStrokeTypes() throws Exception {
		Map<PresetPropsProtos.PresetProps, StrokeField.StrokeType> strokeType = new HashMap<PresetPropsProtos.PresetProps, StrokeField.StrokeType>();
		strokeType.put(PresetPropsProtos.PresetProps.PRESET1, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET2, StrokeField.StrokeType.SQUARE_DOT);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET3, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET4, StrokeField.StrokeType.DASH);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET5, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET6, StrokeField.StrokeType.SQUARE_DOT);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET7, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET8, StrokeField.StrokeType.LONG_DASH);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET9, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET10, StrokeField.StrokeType.SQUARE_DOT);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET11, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET12, StrokeField.StrokeType.DASH);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET13, StrokeField.StrokeType.SOLID);
		strokeType.put(PresetPropsProtos.PresetProps.PRESET14, StrokeField.StrokeType.SQUARE_DOT);
		return strokeType;
	}

	/**
	 * Each pair is copied from Arrays.asList into a new ArrayList, giving a separate resizable
	 * list per preset in head-then-tail order.
	 */
	private static Map<PresetPropsProtos.PresetProps, ArrayList<StrokeField.Size>> getMarkerWidths() throws Exception {
		Map<PresetPropsProtos.PresetProps, ArrayList<StrokeField.Size>> sizeWidth = new HashMap<PresetPropsProtos.PresetProps, ArrayList<StrokeField.Size>>();
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET1, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.NARROW)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET2, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.NARROW)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET3, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.NARROW)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET4, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.NARROW)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET5, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.WIDE)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET6, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.WIDE)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET7, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.WIDE)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET8, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.WIDE)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET9, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.WIDE)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET10, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.WIDE)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET11, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.NARROW)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET12, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.NARROW)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET13, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.WIDE)));
		sizeWidth.put(PresetPropsProtos.PresetProps.PRESET14, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.WIDE)));
		return sizeWidth;
	}

	/**
	 * Same layout as getMarkerWidths; PRESET6 is the only preset that uses MEDIUM, for its tail
	 * height.
	 */
	private static Map<PresetPropsProtos.PresetProps, ArrayList<StrokeField.Size>> getMarkerHeights() throws Exception {
		Map<PresetPropsProtos.PresetProps, ArrayList<StrokeField.Size>> sizeHeight = new HashMap<PresetPropsProtos.PresetProps, ArrayList<StrokeField.Size>>();
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET1, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.NARROW)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET2, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.NARROW)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET3, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.NARROW)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET4, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.NARROW)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET5, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.WIDE)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET6, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.MEDIUM)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET7, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.WIDE)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET8, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.NARROW)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET9, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.WIDE)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET10, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.WIDE)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET11, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.NARROW)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET12, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.WIDE,StrokeField.Size.NARROW)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET13, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.WIDE)));
		sizeHeight.put(PresetPropsProtos.PresetProps.PRESET14, new ArrayList<StrokeField.Size>(Arrays.asList(StrokeField.Size.NARROW,StrokeField.Size.WIDE)));
		return sizeHeight;
	}


	/**
	 * Types include NONE, CLASSIC, OPEN and OVAL; PRESET7, PRESET8 and PRESET9 are the only
	 * presets with a head marker other than NONE.
	 */
	private static Map<PresetPropsProtos.PresetProps, ArrayList<StrokeField.MarkerType>> getmarkerTypes() throws Exception {
		Map<PresetPropsProtos.PresetProps, ArrayList<StrokeField.MarkerType>> markerType = new HashMap<PresetPropsProtos.PresetProps, ArrayList<StrokeField.MarkerType>>();
		markerType.put(PresetPropsProtos.PresetProps.PRESET1, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.NONE,StrokeField.MarkerType.NONE)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET2, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.NONE,StrokeField.MarkerType.NONE)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET3, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.NONE,StrokeField.MarkerType.NONE)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET4, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.NONE,StrokeField.MarkerType.NONE)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET5, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.NONE,StrokeField.MarkerType.CLASSIC)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET6, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.NONE,StrokeField.MarkerType.OPEN)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET7, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.CLASSIC,StrokeField.MarkerType.CLASSIC)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET8, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.OPEN,StrokeField.MarkerType.OPEN)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET9, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.CLASSIC,StrokeField.MarkerType.OVAL)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET10, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.NONE,StrokeField.MarkerType.CLASSIC)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET11, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.NONE,StrokeField.MarkerType.NONE)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET12, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.NONE,StrokeField.MarkerType.NONE)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET13, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.NONE,StrokeField.MarkerType.CLASSIC)));
		markerType.put(PresetPropsProtos.PresetProps.PRESET14, new ArrayList<StrokeField.MarkerType>(Arrays.asList(StrokeField.MarkerType.NONE,StrokeField.MarkerType.CLASSIC)));
		return markerType;
	}


	/**
	 * PRESET1 to PRESET10 have distance 0, so their shadow has no offset whatever the angle;
	 * PRESET11 is offset by 3 and PRESET12 to PRESET14 by 2.
	 */
	private static Map<PresetPropsProtos.PresetProps, Float> getShadowDistanceRadius() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> shadowDistanceRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET1, 0f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET2, 0f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET3, 0f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET4, 0f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET5, 0f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET6, 0f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET7, 0f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET8, 0f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET9, 0f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET10, 0f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET11, 3f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET12, 2f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET13, 2f);
		shadowDistanceRadius.put(PresetPropsProtos.PresetProps.PRESET14, 2f);
		return shadowDistanceRadius;
	}


	/**
	 * Angle 45 for the first ten presets and 50 for the last four, matching the split in the
	 * distance table.
	 */
	private static Map<PresetPropsProtos.PresetProps, Float> getShadowDistanceAngle() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> shadowDistanceAngle = new HashMap<PresetPropsProtos.PresetProps, Float>();
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET1, 45f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET2, 45f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET3, 45f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET4, 45f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET5, 45f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET6, 45f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET7, 45f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET8, 45f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET9, 45f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET10, 45f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET11, 50f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET12, 50f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET13, 50f);
		shadowDistanceAngle.put(PresetPropsProtos.PresetProps.PRESET14, 50f);
		return shadowDistanceAngle;
	}

	/**
	 * The first ten presets use alpha 0.6; of the last four, PRESET13 alone uses 0.2 and the
	 * others use 0.1.
	 */
	private static Map<PresetPropsProtos.PresetProps, Float> getShadowAlphas() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> shadowAlpha = new HashMap<PresetPropsProtos.PresetProps, Float>();
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET1, 0.6f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET2, 0.6f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET3, 0.6f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET4, 0.6f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET5, 0.6f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET6, 0.6f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET7, 0.6f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET8, 0.6f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET9, 0.6f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET10, 0.6f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET11, 0.1f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET12, 0.1f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET13, 0.2f);
		shadowAlpha.put(PresetPropsProtos.PresetProps.PRESET14, 0.1f);
		return shadowAlpha;
	}

	/**
	 * Together with a zero distance, these zero blur values give the first ten presets a shadow
	 * with neither offset nor blur.
	 */
	private static Map<PresetPropsProtos.PresetProps, Float> getShadowBlurRadius() throws Exception {
		Map<PresetPropsProtos.PresetProps, Float> shadowBlurRadius = new HashMap<PresetPropsProtos.PresetProps, Float>();
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET1, 0f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET2, 0f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET3, 0f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET4, 0f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET5, 0f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET6, 0f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET7, 0f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET8, 0f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET9, 0f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET10, 0f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET11, 8f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET12, 7f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET13, 7f);
		shadowBlurRadius.put(PresetPropsProtos.PresetProps.PRESET14, 7f);
		return shadowBlurRadius;
	}



}
