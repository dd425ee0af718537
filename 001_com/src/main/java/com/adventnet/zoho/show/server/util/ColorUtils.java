/*
 * Holds two lookup tables and a set of static colour conversions. A static initialiser fills
 * prstColorMap, which maps preset colour names to hex strings, and colorRefMap, which maps theme
 * colour keys to Color.ColorReference values; each table ends as an unmodifiable view. RGBToHSL
 * and HSLToRGB convert between RGB and HSL with every component scaled to 0-255. getHexaColor
 * turns clamped channels into hex text through limitRange and getHexaString. rgbToScrgb and
 * scrgbToRgb move channels between gamma-encoded 0-255 values and linear 0-1 values, and no method
 * keeps state between calls.
 */
package com.adventnet.zoho.show.server.util;

import com.zoho.shapes.ColorProtos.Color;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ColorUtils {

	
	/**
	 * Keys are preset colour names and values are uppercase RRGGBB text; short and long spellings
	 * share values, so dkBlue and darkBlue, ltGray and lightGrey, and medBlue and mediumBlue give
	 * the same string, while unknown names give null from get.
	 */
	public static Map<String,String> prstColorMap = new HashMap<String,String>();
	/**
	 * phClr maps to HOLDER and folHlink to FOLLOWHLINK; only the fifteen keys put in
	 * initReferenceColorsMap resolve, and any other key gives null from get.
	 */
	public static Map<String,Color.ColorReference> colorRefMap = new HashMap<String,Color.ColorReference>();
	
    static {
    	// The two tables do not depend on each other, so their order here does not matter; both
    	// are built before any static method of the class can run.
    	initPresetColorMap();
    	initReferenceColorsMap();
    }

	/**
	 * Fills a local map and assigns it in one step, so prstColorMap is swapped for a complete
	 * table rather than filled in place; calling this again rebuilds and replaces the whole table.
	 */
	public static void initPresetColorMap() {
		Map<String, String> _prstColorMap = new HashMap<String, String>();
		_prstColorMap.put("aliceBlue", "F0F8FF");
		_prstColorMap.put("antiqueWhite", "FAEBD7");
		_prstColorMap.put("aqua", "00FFFF");
		_prstColorMap.put("aquamarine", "7FFFD4");
		_prstColorMap.put("azure", "F0FFFF");
		_prstColorMap.put("beige", "F5F5DC");
		_prstColorMap.put("bisque", "FFE4C4");
		_prstColorMap.put("black", "000000");
		_prstColorMap.put("blanchedAlmond", "FFEBCD");
		_prstColorMap.put("blue", "0000FF");
		_prstColorMap.put("blueViolet", "8A2BE2");
		_prstColorMap.put("brown", "A52A2A");
		_prstColorMap.put("burlyWood", "DEB887");
		_prstColorMap.put("cadetBlue", "5F9EA0");
		_prstColorMap.put("chartreuse", "7FFF00");
		_prstColorMap.put("chocolate", "D2691E");
		_prstColorMap.put("coral", "FF7F50");
		_prstColorMap.put("cornflowerBlue", "6495ED");
		_prstColorMap.put("cornsilk", "FFF8DC");
		_prstColorMap.put("crimson", "DC143C");
		_prstColorMap.put("cyan", "00FFFF");
		_prstColorMap.put("darkBlue", "00008B");
		_prstColorMap.put("darkCyan", "008B8B");
		_prstColorMap.put("darkGoldenrod", "B8860B");
		_prstColorMap.put("darkGray", "A9A9A9");
		_prstColorMap.put("darkGrey", "A9A9A9");
		_prstColorMap.put("darkGreen", "006400");
		_prstColorMap.put("darkKhaki", "BDB76B");
		_prstColorMap.put("darkMagenta", "8B008B");
		_prstColorMap.put("darkOliveGreen", "556B2F");
		_prstColorMap.put("darkOrange", "FF8C00");
		_prstColorMap.put("darkOrchid", "9932CC");
		_prstColorMap.put("darkRed", "8B0000");
		_prstColorMap.put("darkSalmon", "E9967A");
		_prstColorMap.put("darkSeaGreen", "8FBC8F");
		_prstColorMap.put("darkSlateBlue", "483D8B");
		_prstColorMap.put("darkSlateGray", "2F4F4F");
		_prstColorMap.put("darkSlateGrey", "2F4F4F");
		_prstColorMap.put("darkTurquoise", "00CED1");
		_prstColorMap.put("darkViolet", "9400D3");
		_prstColorMap.put("dkBlue", "00008B");
		_prstColorMap.put("dkCyan", "008B8B");
		_prstColorMap.put("dkGoldenrod", "B8860B");
		_prstColorMap.put("dkGray", "A9A9A9");
		_prstColorMap.put("dkGrey", "A9A9A9");
		_prstColorMap.put("dkGreen", "006400");
		_prstColorMap.put("dkKhaki", "BDB76B");
		_prstColorMap.put("dkMagenta", "8B008B");
		_prstColorMap.put("dkOliveGreen", "556B2F");
		_prstColorMap.put("dkOrange", "FF8C00");
		_prstColorMap.put("dkOrchid", "9932CC");
		_prstColorMap.put("dkRed", "8B0000");
		_prstColorMap.put("dkSalmon", "E9967A");
		_prstColorMap.put("dkSeaGreen", "8FBC8F");
		_prstColorMap.put("dkSlateBlue", "483D8B");
		_prstColorMap.put("dkSlateGray", "2F4F4F");
		_prstColorMap.put("dkSlateGrey", "2F4F4F");
		_prstColorMap.put("dkTurquoise", "00CED1");
		_prstColorMap.put("dkViolet", "9400D3");
		_prstColorMap.put("deepPink", "FF1493");
		_prstColorMap.put("deepSkyBlue", "00BFFF");
		_prstColorMap.put("dimGray", "696969");
		_prstColorMap.put("dimGrey", "696969");
		_prstColorMap.put("dodgerBlue", "1E90FF");
		_prstColorMap.put("firebrick", "B22222");
		_prstColorMap.put("floralWhite", "FFFAF0");
		_prstColorMap.put("forestGreen", "228B22");
		_prstColorMap.put("fuchsia", "FF00FF");
		_prstColorMap.put("gainsboro", "DCDCDC");
		_prstColorMap.put("ghostWhite", "F8F8FF");
		_prstColorMap.put("gold", "FFD700");
		_prstColorMap.put("goldenrod", "DAA520");
		_prstColorMap.put("gray", "808080");
		_prstColorMap.put("grey", "808080");
		_prstColorMap.put("green", "008000");
		_prstColorMap.put("greenYellow", "ADFF2F");
		_prstColorMap.put("honeydew", "F0FFF0");
		_prstColorMap.put("hotPink", "FF69B4");
		_prstColorMap.put("indianRed", "CD5C5C");
		_prstColorMap.put("indigo", "4B0082");
		_prstColorMap.put("ivory", "FFFFF0");
		_prstColorMap.put("khaki", "F0E68C");
		_prstColorMap.put("lavender", "E6E6FA");
		_prstColorMap.put("lavenderBlush", "FFF0F5");
		_prstColorMap.put("lawnGreen", "7CFC00");
		_prstColorMap.put("lemonChiffon", "FFFACD");
		_prstColorMap.put("lightBlue", "ADD8E6");
		_prstColorMap.put("lightCoral", "F08080");
		_prstColorMap.put("lightCyan", "E0FFFF");
		_prstColorMap.put("lightGoldenrodYellow", "FAFAD2");
		_prstColorMap.put("lightGray", "D3D3D3");
		_prstColorMap.put("lightGrey", "D3D3D3");
		_prstColorMap.put("lightGreen", "90EE90");
		_prstColorMap.put("lightPink", "FFB6C1");
		_prstColorMap.put("lightSalmon", "FFA07A");
		_prstColorMap.put("lightSeaGreen", "20B2AA");
		_prstColorMap.put("lightSkyBlue", "87CEFA");
		_prstColorMap.put("lightSlateGray", "778899");
		_prstColorMap.put("lightSlateGrey", "778899");
		_prstColorMap.put("lightSteelBlue", "B0C4DE");
		_prstColorMap.put("lightYellow", "FFFFE0");
		_prstColorMap.put("ltBlue", "ADD8E6");
		_prstColorMap.put("ltCoral", "F08080");
		_prstColorMap.put("ltCyan", "E0FFFF");
		_prstColorMap.put("ltGoldenrodYellow", "FAFAD2");
		_prstColorMap.put("ltGray", "D3D3D3");
		_prstColorMap.put("ltGrey", "D3D3D3");
		_prstColorMap.put("ltGreen", "90EE90");
		_prstColorMap.put("ltPink", "FFB6C1");
		_prstColorMap.put("ltSalmon", "FFA07A");
		_prstColorMap.put("ltSeaGreen", "20B2AA");
		_prstColorMap.put("ltSkyBlue", "87CEFA");
		_prstColorMap.put("ltSlateGray", "778899");
		_prstColorMap.put("ltSlateGrey", "778899");
		_prstColorMap.put("ltSteelBlue", "B0C4DE");
		_prstColorMap.put("ltYellow", "FFFFE0");
		_prstColorMap.put("lime", "00FF00");
		_prstColorMap.put("limeGreen", "32CD32");
		_prstColorMap.put("linen", "FAF0E6");
		_prstColorMap.put("magenta", "FF00FF");
		_prstColorMap.put("maroon", "800000");
		_prstColorMap.put("medAquamarine", "66CDAA");
		_prstColorMap.put("medBlue", "0000CD");
		_prstColorMap.put("medOrchid", "BA55D3");
		_prstColorMap.put("medPurple", "9370DB");
		_prstColorMap.put("medSeaGreen", "3CB371");
		_prstColorMap.put("medSlateBlue", "7B68EE");
		_prstColorMap.put("medSpringGreen", "00FA9A");
		_prstColorMap.put("medTurquoise", "48D1CC");
		_prstColorMap.put("medVioletRed", "C71585");
		_prstColorMap.put("mediumAquamarine", "66CDAA");
		_prstColorMap.put("mediumBlue", "0000CD");
		_prstColorMap.put("mediumOrchid", "BA55D3");
		_prstColorMap.put("mediumPurple", "9370DB");
		_prstColorMap.put("mediumSeaGreen", "3CB371");
		_prstColorMap.put("mediumSlateBlue", "7B68EE");
		_prstColorMap.put("mediumSpringGreen", "00FA9A");
		_prstColorMap.put("mediumTurquoise", "48D1CC");
		_prstColorMap.put("mediumVioletRed", "C71585");
		_prstColorMap.put("midnightBlue", "191970");
		_prstColorMap.put("mintCream", "F5FFFA");
		_prstColorMap.put("mistyRose", "FFE4E1");
		_prstColorMap.put("moccasin", "FFE4B5");
		_prstColorMap.put("navajoWhite", "FFDEAD");
		_prstColorMap.put("navy", "000080");
		_prstColorMap.put("oldLace", "FDF5E6");
		_prstColorMap.put("olive", "808000");
		_prstColorMap.put("oliveDrab", "6B8E23");
		_prstColorMap.put("orange", "FFA500");
		_prstColorMap.put("orangeRed", "FF4500");
		_prstColorMap.put("orchid", "DA70D6");
		_prstColorMap.put("paleGoldenrod", "EEE8AA");
		_prstColorMap.put("paleGreen", "98FB98");
		_prstColorMap.put("paleTurquoise", "AFEEEE");
		_prstColorMap.put("paleVioletRed", "DB7093");
		_prstColorMap.put("papayaWhip", "FFEFD5");
		_prstColorMap.put("peachPuff", "FFDAB9");
		_prstColorMap.put("peru", "CD853F");
		_prstColorMap.put("pink", "FFC0CB");
		_prstColorMap.put("plum", "DDA0DD");
		_prstColorMap.put("powderBlue", "B0E0E6");
		_prstColorMap.put("purple", "800080");
		_prstColorMap.put("red", "FF0000");
		_prstColorMap.put("rosyBrown", "BC8F8F");
		_prstColorMap.put("royalBlue", "4169E1");
		_prstColorMap.put("saddleBrown", "8B4513");
		_prstColorMap.put("salmon", "FA8072");
		_prstColorMap.put("sandyBrown", "F4A460");
		_prstColorMap.put("seaGreen", "2E8B57");
		_prstColorMap.put("seaShell", "FFF5EE");
		_prstColorMap.put("sienna", "A0522D");
		_prstColorMap.put("silver", "C0C0C0");
		_prstColorMap.put("skyBlue", "87CEEB");
		_prstColorMap.put("slateBlue", "6A5ACD");
		_prstColorMap.put("slateGray", "708090");
		_prstColorMap.put("slateGrey", "708090");
		_prstColorMap.put("snow", "FFFAFA");
		_prstColorMap.put("springGreen", "00FF7F");
		_prstColorMap.put("steelBlue", "4682B4");
		_prstColorMap.put("tan", "D2B48C");
		_prstColorMap.put("teal", "008080");
		_prstColorMap.put("thistle", "D8BFD8");
		_prstColorMap.put("tomato", "FF6347");
		_prstColorMap.put("transparent", "");
		_prstColorMap.put("turquoise", "40E0D0");
		_prstColorMap.put("violet", "EE82EE");
		_prstColorMap.put("wheat", "F5DEB3");
		_prstColorMap.put("white", "FFFFFF");
		_prstColorMap.put("whiteSmoke", "F5F5F5");
		_prstColorMap.put("yellow", "FFFF00");
		_prstColorMap.put("yellowGreen", "9ACD32");
		// Wrapping makes later put or remove calls through prstColorMap throw
		// UnsupportedOperationException.
		prstColorMap = Collections.unmodifiableMap(_prstColorMap);
	}
	
	/**
	 * Uses the same build-locally-then-assign pattern as initPresetColorMap, leaving colorRefMap
	 * read-only.
	 */
	public static void initReferenceColorsMap() {
		Map<String,Color.ColorReference> _colorRefMap = new HashMap<String,Color.ColorReference>();
		_colorRefMap.put("phClr", Color.ColorReference.HOLDER);
        _colorRefMap.put("bg1", Color.ColorReference.BG1);
        _colorRefMap.put("bg2", Color.ColorReference.BG2);
        _colorRefMap.put("tx1", Color.ColorReference.TX1);
        _colorRefMap.put("tx2", Color.ColorReference.TX2);
        _colorRefMap.put("accent1", Color.ColorReference.A1);
        _colorRefMap.put("accent2", Color.ColorReference.A2);
        _colorRefMap.put("accent3", Color.ColorReference.A3);
        _colorRefMap.put("accent4", Color.ColorReference.A4);
        _colorRefMap.put("accent5", Color.ColorReference.A5);
        _colorRefMap.put("accent6", Color.ColorReference.A6);
        _colorRefMap.put("dk1", Color.ColorReference.DK1);
        _colorRefMap.put("lt1", Color.ColorReference.LT1);
        _colorRefMap.put("hlink", Color.ColorReference.HLINK);
        _colorRefMap.put("folHlink", Color.ColorReference.FOLLOWHLINK);
        colorRefMap = Collections.unmodifiableMap(_colorRefMap);        
	}
	
	
	/**
	 * Expects rgb[0..2] in 0-255 and returns hue, saturation and lightness each scaled to 0-255,
	 * the form HSLToRGB takes; pure green {0,255,0} gives max 1, min 0, l 0.5, s 1 and hue 2/6, so
	 * the result is {85,255,128}.
	 */
	public static int [] RGBToHSL(int [] rgb) {
	    float r = rgb[0] / 255f;
	    float g = rgb[1] / 255f;
	    float b = rgb[2] / 255f;

	    // Strict comparisons pick the largest and smallest channel; on a tie the later channel's
	    // value is taken, which is equal anyway, so max and min always hold one of the three
	    // channel values.
	    float max = (r > g && r > b) ? r : (g > b) ? g : b;
	    float min = (r < g && r < b) ? r : (g < b) ? g : b;

	    float h, s, l;
	    h = s = l = 0.0f;
	    l = (max + min) / 2.0f; 

	    // Equal channels mean a grey, where the hue formula would divide by zero; {128,128,128}
	    // therefore returns {170,0,128}.
	    if (max == min) {     
	        // achromatic colours get a default hue of 0.6667
	        h = 0.6667f;
	        s = 0.0f; 
	    } else {
	        float d = max - min;
	        // Dividing by 2 - max - min above half lightness keeps s within 0-1; max 1 and min 0.6
	        // give l 0.8 and s 0.4/0.4 = 1.
	        s = (l > 0.5f) ? d / (2.0f - max - min) : d / (max + min);

	        // Hue is measured in sixths from the largest channel: red from 0, green from 2 and
	        // blue from 4. Because max is one of r, g and b, one branch always runs, and r is
	        // checked first when channels tie.
	        if(Float.compare(r, max) == 0) {
	            // When b exceeds g the quotient is negative, and adding 6 wraps it; {255,0,128}
	            // gives (0 - 0.502) + 6 = 5.498, and 5.498/6 * 255 rounds to 234.
	            h = (g - b) / d + (g < b ? 6.0f : 0.0f);
	        }
	        else if(Float.compare(g, max) == 0) {
	            h = (b - r) / d + 2.0f;
	        }
	        else if(Float.compare(b, max) == 0){
	            h = (r - g) / d + 4.0f;
	        }

	        // Scales hue from the 0-6 range to 0-1 before the final multiplication by 255.
	        h /= 6.0f;
	    }

	    // Math.round rounds halves up, so a lightness of exactly 0.5 becomes 128.
	    return new int [] {Math.round(h*255),Math.round(s*255),Math.round(l*255)};
	}
	
	/**
	 * Expects each of h, s and l in 0-255, as RGBToHSL produces. For example {0, 255, 127} gives l
	 * of about 0.498 and maxChannel of about 0.996, so the result is {254, 0, 0}.
	 */
	public static int[] HSLToRGB(int[] hsl) {
		float h = hsl[0] / 255.0f;
		float s = hsl[1] / 255.0f;
		float l = hsl[2] / 255.0f;
		float r = 0.0f;
		float g = 0.0f;
		float b = 0.0f;
		float maxChannel = 0.0f;
		float minChannel = 0.0f;

		// Zero saturation ignores hue, so the grey {170,0,128} from RGBToHSL comes back as
		// {128,128,128}.
		if (Float.compare(s, 0.0f) == 0) {
			r = g = b = l;
		} else {
			// maxChannel and minChannel are the brightest and darkest channel levels and average
			// to l; for s 1 and l near 0.502 they come out as 1 and about 1/255.
			if (l < 0.5) {
				maxChannel = l * (1.0f + s);
			} else {
				maxChannel = (l + s) - (l * s);
			}
			minChannel = (2.0f * l) - maxChannel;

			// Red, green and blue read the hue circle one third apart; each offset is wrapped back
			// into 0-1 before the same four-step ramp is applied.
			float r3 = h + (1.0f / 3.0f);
			if (r3 < 0.0) {
				r3 += 1.0f;
			} else if (r3 > 1) {
				r3 -= 1.0f;
			}
			// The ramp rises from minChannel over the first sixth, stays at maxChannel up to one
			// half, falls back to minChannel by two thirds and stays there beyond.
			if (6.0f * r3 < 1.0) {
				r = minChannel + ((maxChannel - minChannel) * 6.0f * r3);
			} else if (2.0f * r3 < 1) {
				r = maxChannel;
			} else if (3.0f * r3 < 2.0) {
				r = minChannel + ((maxChannel - minChannel) * ((2.0f / 3.0f) - r3) * 6.0f);
			} else {
				r = minChannel;
			}

			// A hue of 255 (g3 = 1) and a hue of 0 (g3 = 0) both end on minChannel, so the two ends of
			// the hue circle agree.
			float g3 = h;
			if (g3 < 0.0) {
				g3 += 1.0f;
			} else if (g3 > 1) {
				g3 -= 1.0f;
			}
			// For hue 85, about 1/3, green falls in the flat top, so g equals maxChannel.
			if (6.0f * g3 < 1.0) {
				g = minChannel + ((maxChannel - minChannel) * 6.0f * g3);
			} else if (2.0f * g3 < 1) {
				g = maxChannel;
			} else if (3.0f * g3 < 2.0) {
				g = minChannel + ((maxChannel - minChannel) * ((2.0f / 3.0f) - g3) * 6.0f);
			} else {
				g = minChannel;
			}

			float b3 = h - (1.0f / 3.0f);
			if (b3 < 0.0) {
				b3 += 1.0f;
			} else if (b3 > 1) {
				b3 -= 1.0f;
			}
			// With hue 85, b3 wraps to 0 and b equals minChannel; the input {85,255,128} thus
			// returns {1,255,1} rather than pure green, because rounding lightness to 128 leaves
			// minChannel at about 1/255.
			if (6.0f * b3 < 1.0) {
				b = minChannel + ((maxChannel - minChannel) * 6.0f * b3);
			} else if (2.0f * b3 < 1) {
				b = maxChannel;
			} else if (3.0f * b3 < 2.0) {
				b = minChannel + ((maxChannel - minChannel) * ((2.0f / 3.0f) - b3) * 6.0f);
			} else {
				b = minChannel;
			}
		}
		// No clamping is needed here: with h, s and l in 0-255, maxChannel stays at most 1 and
		// minChannel at least 0, and every ramp stays between them.
		int[] toRet = { Math.round(r * 255), Math.round(g * 255),
				Math.round(b * 255) };
		return toRet;
	}
	
	/**
	 * Clamps each channel first so getHexaString always gets 0-255 and returns two digits; (300,
	 * 15, -4) becomes 255, 15 and 0, then "ff0f00". Letters come out lowercase, unlike the
	 * uppercase values in prstColorMap.
	 */
	public static String getHexaColor(int r, int g, int b){
        r = limitRange(0, r, 255);
        g = limitRange(0, g, 255);
        b = limitRange(0, b, 255);
        final StringBuilder buff = new StringBuilder();
        buff.append(getHexaString(r));
        buff.append(getHexaString(g));
        buff.append(getHexaString(b));
        return buff.toString();
	}
	
	/**
	 * Assumes min is not above max; otherwise the second check wins and max is returned, so
	 * limitRange(10, 5, 3) gives 3.
	 */
	public static int limitRange(final int min, int val, final int max){
        if(val < min){
            val = min;
        }
        if(val > max){
            val = max;
        }
        return val;
    }
	
	/**
	 * Pads only to two digits, which suits 0-255: 15 gives "0f" and 255 gives "ff", but 256 gives
	 * "100" and negative values give eight hex digits from their two's-complement form.
	 */
	public static String getHexaString(int integer){
        String returnVal = Integer.toHexString(integer);
        if(returnVal.length() == 1){
            returnVal = "0"+returnVal;
        }
        return returnVal;
    }
	
	/**
	 *  Converts sRGB component values to linear scRGB values</br>
	 *  Values outside 0-255 are clamped to 0 or 1
	 *  
	 * @param arr An int array of R, G and B values in the range 0-255
	 * @return	A float array of converted values in the range 0-1
	 */
	public static float[] rgbToScrgb(int[] arr) {
		// The output has the input's length, so arrays with more or fewer than three channels are
		// converted element by element.
		float[] toRet = new float[arr.length];
		int j = 0;
		for (int i : arr) {
			float val = i;
			val = val/255.0f;
			if (val < 0.0f) {
				val = 0.0f;
			} else if (val <= 0.0405f) {
				val = val / 12.92f;
			} else if (val <= 1.0f) {
				// The upper part of the curve; 128 gives ((0.502 + 0.055)/1.055)^2.4, about 0.216.
				val = (float) (Math.pow(((val + 0.055f) / 1.055f), 2.4f));
			} else {
				val = 1.0f;
			}
			toRet[j++] = val;
		}
		return toRet;
	}
	
	/**
	 *  Converts linear scRGB values to sRGB component values</br>
	 *  Values outside 0-1 are clamped to 0 or 255
	 *  
	 * @param arr A float array of normalised R, G and B values
	 * @return	An int array of converted values in the range 0-255
	 */
	public static int [] scrgbToRgb(float[] arr) {
		int [] toRet = new int[arr.length];
		int j = 0;
		for (float val : arr) {
			if (val < 0.0f) {
				val = 0.0f;
			} else if (val <= 0.0031308f) {
				// Linear segment for small values; 0.003 gives 0.0388, which times 255 rounds to
				// 10.
				val = (float) (val * 12.92);
			} else if (val <= 1.0f) {
				// The exponent 0.416666667 is 1/2.4, the inverse of the power in rgbToScrgb, so
				// 0.216 returns to about 0.502 and then to 128.
				val = 1.055f * (float) Math.pow(val, 0.416666667f) - 0.055f;
			} else {
				val = 1.0f;
			}
			val = val*255;
			// Rounding rather than truncating avoids losing one step when a round trip lands just
			// below an integer, such as 127.99.
			toRet[j++] = Math.round(val);
		}
		return toRet;
	}
	
}
