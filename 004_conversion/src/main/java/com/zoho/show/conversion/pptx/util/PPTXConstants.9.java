package com.zoho.show.conversion.pptx.util;

import Show.Fields.GeometryField.PresetShapeGeometry;
import Show.Fields.ShapeField;
import Show.Fields.ShapeField.PlaceHolderType;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Static lookup tables for PPTX conversion: the adjust-value modifier types of preset shapes, a
 * base value per modifier type, and placeholder type names in both directions.
 */
public class PPTXConstants {
	
	/**
	 * Raw map from PresetShapeGeometry to int[]; readers must cast each value to int[].
	 */
	private static Map shapeAdjMap = new HashMap();
	/**
	 * Keyed by modifier type, the same ints stored in shapeAdjMap's arrays.
	 */
	private static Map<Integer, Float[]> baseValueMap = new HashMap<Integer, Float[]>();
	
	public static Map<PresetShapeGeometry, String> shapeTypeStrMap = new HashMap<PresetShapeGeometry, String>();
	
	public static Map<String, ShapeField.PlaceHolderType> phTypeMap = new HashMap<String, PlaceHolderType>();
	public static Map<ShapeField.PlaceHolderType, String> phTypeStrMap = new HashMap<PlaceHolderType, String>();
	
	/**
	 * Returns null for any type with no entry in shapeTypeStrMap.
	 */
	public static String getPresetShapeTypeString(PresetShapeGeometry type) {
		return shapeTypeStrMap.get(type);
	}
	
	// Each shape maps to the modifier types of its adjust values, in order
	private static void initShapeModifierMap() {
		// The map is filled first and published below as an unmodifiable view, so callers can read
		// it but cannot change it.
		Map _shapeAdjMap = new HashMap();
		_shapeAdjMap.put(PresetShapeGeometry.ROUND_RECT, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.SNIP_SINGLE_RECT, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.SNIP_SAMESIDE_RECT, new int[] {1, 1});
		_shapeAdjMap.put(PresetShapeGeometry.SNIP_DIAGONAL_RECT, new int[] {1, 1});
		_shapeAdjMap.put(PresetShapeGeometry.SNIP_ROUND_SINGLE_RECT, new int[] {1, 1});
		_shapeAdjMap.put(PresetShapeGeometry.ROUND_SINGLE_RECT, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.ROUND_SAMESIDE_RECT, new int[] {1, 1});
		_shapeAdjMap.put(PresetShapeGeometry.ROUND_DIAGONAL_RECT, new int[] {1, 1});
		_shapeAdjMap.put(PresetShapeGeometry.ISOSCELES_TRIANGLE, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.PARALLELOGRAM, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.TRAPEZOID, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.HEXAGON, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.OCTAGON, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.PIE, new int[]{11, 11});
		_shapeAdjMap.put(PresetShapeGeometry.CHORD, new int[]{11, 11});
		_shapeAdjMap.put(PresetShapeGeometry.TEARDROP, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.FRAME, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.HALF_FRAME, new int[] {2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.DIAGONAL_STRIPE, new int[] {2});
		_shapeAdjMap.put(PresetShapeGeometry.CROSS, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.PLAQUE, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.CAN, new int[] {2});
		_shapeAdjMap.put(PresetShapeGeometry.CUBE, new int[] {2});
		_shapeAdjMap.put(PresetShapeGeometry.BEVEL, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.DONUT, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.NO_SYMBOL, new int[] {1});
		// Mixed types: the first two adjust values use the angle base of type 11 and the third
		// uses the base of type 1.
		_shapeAdjMap.put(PresetShapeGeometry.BLOCK_ARC, new int[] {11, 11, 1});
		_shapeAdjMap.put(PresetShapeGeometry.FOLDED_CORNER, new int[] {3});
		_shapeAdjMap.put(PresetShapeGeometry.SMILEY, new int[] {2});
		_shapeAdjMap.put(PresetShapeGeometry.SUN, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.MOON, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.ARC, new int[]{11, 11});	// Arc(starting and ending angle)
		_shapeAdjMap.put(PresetShapeGeometry.DOUBLE_BRACKET, new int[] {2});
		_shapeAdjMap.put(PresetShapeGeometry.DOUBLE_BRACE, new int[] {2});
		_shapeAdjMap.put(PresetShapeGeometry.LEFT_BRACKET, new int[] {2});
		_shapeAdjMap.put(PresetShapeGeometry.RIGHT_BRACKET, new int[] {2});
		_shapeAdjMap.put(PresetShapeGeometry.LEFT_BRACE, new int[] {2, 2});
		_shapeAdjMap.put(PresetShapeGeometry.RIGHT_BRACE, new int[] {2, 2});
		_shapeAdjMap.put(PresetShapeGeometry.LSHAPE, new int[] {2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.RIGHT_ARROW, new int[] {2, 3});
		_shapeAdjMap.put(PresetShapeGeometry.LEFT_ARROW, new int[] {2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.UP_ARROW, new int[] {2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.DOWN_ARROW, new int[] {1, 2});
		_shapeAdjMap.put(PresetShapeGeometry.LEFT_RIGHT_ARROW, new int[] {2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.UP_DOWN_ARROW, new int[] {1, 2});
		_shapeAdjMap.put(PresetShapeGeometry.QUAD_ARROW, new int[] {5, 5, 2});
		_shapeAdjMap.put(PresetShapeGeometry.LEFT_RIGHT_UP_ARROW, new int[] {5, 5, 2});
		_shapeAdjMap.put(PresetShapeGeometry.BENT_ARROW, new int[] {1, 2, 1, 1});
		_shapeAdjMap.put(PresetShapeGeometry.U_TURN_ARROW, new int[] {1, 1, 2, 1, 2});
		_shapeAdjMap.put(PresetShapeGeometry.LEFT_UP_ARROW, new int[] {2, 1, 2});
		_shapeAdjMap.put(PresetShapeGeometry.BENT_UP_ARROW, new int[] {2, 1, 2});
		_shapeAdjMap.put(PresetShapeGeometry.CURVED_RIGHT_ARROW, new int[] {8, 8, 3});
		_shapeAdjMap.put(PresetShapeGeometry.CURVED_LEFT_ARROW, new int[] {8, 8, 1});
		_shapeAdjMap.put(PresetShapeGeometry.CURVED_UP_ARROW, new int[] {7, 7, 2});
		_shapeAdjMap.put(PresetShapeGeometry.CURVED_DOWN_ARROW, new int[] {7, 7, 2});
		_shapeAdjMap.put(PresetShapeGeometry.STRIPED_RIGHT_ARROW, new int[] {2, 3});
		_shapeAdjMap.put(PresetShapeGeometry.NOTCHED_RIGHT_ARROW, new int[] {2, 3});
		_shapeAdjMap.put(PresetShapeGeometry.PENTAGON_ARROW, new int[] {3});
		_shapeAdjMap.put(PresetShapeGeometry.CHEVRON, new int[] {3});
		_shapeAdjMap.put(PresetShapeGeometry.RIGHT_ARROW_CALLOUT, new int[] {6, 6, 3, 1});
		_shapeAdjMap.put(PresetShapeGeometry.DOWN_ARROW_CALLOUT, new int[] {1, 1, 2, 2});	
		_shapeAdjMap.put(PresetShapeGeometry.LEFT_ARROW_CALLOUT, new int[] {6, 6, 3, 1});
		_shapeAdjMap.put(PresetShapeGeometry.UP_ARROW_CALLOUT, new int[] {3, 1, 6, 6});
		_shapeAdjMap.put(PresetShapeGeometry.LEFT_RIGHT_ARROW_CALLOUT, new int[] {6, 6, 3, 1});
		_shapeAdjMap.put(PresetShapeGeometry.QUAD_ARROW_CALLOUT, new int[] {3, 1, 6, 6});
		// Only the middle three values use the angle type; the first and last use type 1.
		_shapeAdjMap.put(PresetShapeGeometry.CIRCULAR_ARROW, new int[] {1, 11, 11, 11, 1});
		_shapeAdjMap.put(PresetShapeGeometry.PLUS, new int[] {6});
		_shapeAdjMap.put(PresetShapeGeometry.MINUS, new int[] {6});
		_shapeAdjMap.put(PresetShapeGeometry.MULTIPLY, new int[] {2});
		_shapeAdjMap.put(PresetShapeGeometry.DIVIDE, new int[] {2, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.EQUAL, new int[] {2, 2});
		_shapeAdjMap.put(PresetShapeGeometry.NOT_EQUAL, new int[] {2, 11, 2});
		_shapeAdjMap.put(PresetShapeGeometry.FOUR_POINT_STAR, new int[] {6});
		_shapeAdjMap.put(PresetShapeGeometry.FIVE_POINT_STAR, new int[] {6});
		_shapeAdjMap.put(PresetShapeGeometry.SIX_POINT_STAR, new int[] {6});
		_shapeAdjMap.put(PresetShapeGeometry.SEVEN_POINT_STAR, new int[] {6});
		_shapeAdjMap.put(PresetShapeGeometry.EIGHT_POINT_STAR, new int[] {6});
		_shapeAdjMap.put(PresetShapeGeometry.TEN_POINT_STAR, new int[] {6});
		_shapeAdjMap.put(PresetShapeGeometry.TWELVE_POINT_STAR, new int[] {6});
		_shapeAdjMap.put(PresetShapeGeometry.SIXTEEN_POINT_STAR, new int[] {6});
		_shapeAdjMap.put(PresetShapeGeometry.TWENTY_FOUR_POINT_STAR, new int[] {6});
		_shapeAdjMap.put(PresetShapeGeometry.THIRTY_TWO_POINT_STAR, new int[] {6});
		_shapeAdjMap.put(PresetShapeGeometry.UP_RIBBON, new int[] {4, 5});
		_shapeAdjMap.put(PresetShapeGeometry.DOWN_RIBBON, new int[] {2, 5});
		_shapeAdjMap.put(PresetShapeGeometry.CURVED_UP_RIBBON, new int[] {4, 5, 2});
		_shapeAdjMap.put(PresetShapeGeometry.CURVED_DOWN_RIBBON, new int[] {2, 5, 4});
		_shapeAdjMap.put(PresetShapeGeometry.VERTICAL_SCROLL, new int[] {2});
		_shapeAdjMap.put(PresetShapeGeometry.HORIZONTAL_SCROLL, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.WAVE, new int[] {2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.DOUBLE_WAVE, new int[] {2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.RECTANGULAR_CALLOUT, new int[] {1, 2});
		_shapeAdjMap.put(PresetShapeGeometry.ROUNDED_RECTANGULAR_CALLOUT, new int[] {1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.OVAL_CALLOUT, new int[] {1, 2});
		_shapeAdjMap.put(PresetShapeGeometry.CLOUD_CALLOUT, new int[] {1, 2});
		_shapeAdjMap.put(PresetShapeGeometry.CALLOUT1, new int[] {2, 1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.CALLOUT2, new int[] {2, 1, 2, 1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.CALLOUT3, new int[] {2, 1, 2, 1, 2, 1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.ACCENT_CALLOUT1, new int[] {2, 1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.ACCENT_CALLOUT2, new int[] {2, 1, 2, 1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.ACCENT_CALLOUT3, new int[] {2, 1, 2, 1, 2, 1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.BORDER_CALLOUT1, new int[] {2, 1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.BORDER_CALLOUT2, new int[] {2, 1, 2, 1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.BORDER_CALLOUT3, new int[] {2, 1, 2, 1, 2, 1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.ACCENT_BORDER_CALLOUT1, new int[] {2, 1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.ACCENT_BORDER_CALLOUT2, new int[] {2, 1, 2, 1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.ACCENT_BORDER_CALLOUT3, new int[]{
				2, 1, 2, 1, 2, 1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.ELBOW_CONNECTOR3, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.ELBOW_CONNECTOR4, new int[] {1, 2});
		_shapeAdjMap.put(PresetShapeGeometry.ELBOW_CONNECTOR5, new int[] {1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.CURVED_CONNECTOR3, new int[] {1});
		_shapeAdjMap.put(PresetShapeGeometry.CURVED_CONNECTOR4, new int[] {1, 2});
		_shapeAdjMap.put(PresetShapeGeometry.CURVED_CONNECTOR5, new int[] {1, 2, 1});
		_shapeAdjMap.put(PresetShapeGeometry.CLOCK, new int[] {11, 11});	// start and stop angle 

		// Any shape not put above has no entry, so getModifiersTypeForShape returns null for it.
		shapeAdjMap = Collections.unmodifiableMap(_shapeAdjMap);
		
	}
	
	
	/**
	 * Returns null for shapes with no entry. Index i of the array is the modifier type of the
	 * shape's i-th adjust value, so the array length equals the number of adjust values.
	 */
	public static int[] getModifiersTypeForShape(PresetShapeGeometry shape) {
		return (int[])shapeAdjMap.get(shape);
	}
	
	/**
	 * Returns null for any type not registered in initShapeModifierBaseValueMap, for example 13.
	 * The shared array is returned, not a copy, so changing its elements changes the value every
	 * caller sees.
	 */
	public static Float[] getBaseValueForModifierType(int modType) {
		return baseValueMap.get(modType);
	}
	
	/**
	 * Most types share the base 100000. Types 11 and 12 use an angle base, and type 12 holds two
	 * bases: the angle one first, then 100000.
	 */
	private static void initShapeModifierBaseValueMap() {
		Map<Integer, Float[]> _baseValueMap = new HashMap<Integer, Float[]>();
		_baseValueMap.put(1, new Float[]{100000.0f});
		_baseValueMap.put(2, new Float[]{100000.0f});
		_baseValueMap.put(21, new Float[]{100000.0f});
		_baseValueMap.put(22, new Float[]{100000.0f});

		_baseValueMap.put(3, new Float[]{100000.0f});
		_baseValueMap.put(4, new Float[]{100000.0f});
		_baseValueMap.put(5, new Float[]{100000.0f});
		_baseValueMap.put(6, new Float[]{100000.0f});
		_baseValueMap.put(7, new Float[]{100000.0f});
		_baseValueMap.put(8, new Float[]{100000.0f});
		_baseValueMap.put(9, new Float[]{100000.0f});
		_baseValueMap.put(10, new Float[]{100000.0f});
		// toDegrees(60000) = 60000 * 180 / PI, about 3437746.8.
		_baseValueMap.put(11, new Float[]{toDegrees(60000.0f)});
		_baseValueMap.put(12, new Float[]{toDegrees(60000.0f), 100000.0f});
		_baseValueMap.put(23,  new Float[]{1f});
		
		baseValueMap = Collections.unmodifiableMap(_baseValueMap);
	}
	
	/**
	 * Float arithmetic: the multiply by 180 runs before the divide, and PI is narrowed to float
	 * first, so the result can differ from the double version in its last digits.
	 */
	private static float toDegrees(float angle) {
		return angle * 180/(float)Math.PI; 
	}
	
	private static float toRadians(float angle) {
		return angle * (float)Math.PI / 180f; 
	}
	
	/**
	 * Keys are case-sensitive, so "Title" gets no match and falls back to CONTENT in
	 * getPlaceHolderType.
	 */
	private static void initPlaceHolderMap() {
		Map<String, ShapeField.PlaceHolderType> _phTypeMap = new HashMap<String, PlaceHolderType>();
		_phTypeMap.put("title", ShapeField.PlaceHolderType.TITLE);
		_phTypeMap.put("body", ShapeField.PlaceHolderType.TXTBODY);
		_phTypeMap.put("dt", ShapeField.PlaceHolderType.DATETIME);
		_phTypeMap.put("ftr", ShapeField.PlaceHolderType.FOOTER);
		_phTypeMap.put("sldNum", ShapeField.PlaceHolderType.SLIDENUM);
		_phTypeMap.put("subTitle", ShapeField.PlaceHolderType.SUBTITLE);
		_phTypeMap.put("pic", ShapeField.PlaceHolderType.PICT);
		_phTypeMap.put("tbl", ShapeField.PlaceHolderType.TABLE);
		_phTypeMap.put("media", ShapeField.PlaceHolderType.MEDIA);
		_phTypeMap.put("dgm", ShapeField.PlaceHolderType.SMARTART);
		_phTypeMap.put("chart", ShapeField.PlaceHolderType.CHART);
		_phTypeMap.put("clipArt", ShapeField.PlaceHolderType.CLIPART);
		phTypeMap = Collections.unmodifiableMap(_phTypeMap);
	}
	
	/**
	 * Reads phTypeMap, so it must run after initPlaceHolderMap. If it runs first, the reverse map
	 * is built from whatever phTypeMap holds at that time.
	 */
	private static void reversePlaceHolderMap() {
		Map<PlaceHolderType, String> _phTypeStrMap = new HashMap<PlaceHolderType, String>();
		Set set = phTypeMap.entrySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			// If two names mapped to the same type, the one iterated last would win, and HashMap
			// order is not fixed. Every value put in initPlaceHolderMap is distinct, so each type
			// keeps exactly one name.
			_phTypeStrMap.put((ShapeField.PlaceHolderType)entry.getValue(), (String)entry.getKey());
		}
		phTypeStrMap = Collections.unmodifiableMap(_phTypeStrMap);
	}
	
	// Function to get place holder type
	public static ShapeField.PlaceHolderType getPlaceHolderType(String phType) {
		// A null name also finds no entry, because HashMap.get(null) returns null when no null key
		// exists.
		ShapeField.PlaceHolderType type = phTypeMap.get(phType);
		// Unknown names become CONTENT rather than null, so callers never get null back from this
		// method.
		if (type == null) {
			type = ShapeField.PlaceHolderType.CONTENT;
		}
		return type;
	}
	
	// Function to get place holder string
	public static String getPlaceHolderTypeStr(ShapeField.PlaceHolderType phType) {
		// CONTENT is never put in the forward map, so this returns null for it. A round trip of an
		// unknown name goes name -> CONTENT -> null.
		return phTypeStrMap.get(phType);
	}
	
}
