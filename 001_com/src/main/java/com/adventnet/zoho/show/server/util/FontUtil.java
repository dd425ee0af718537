/*
 * Loads font catalogues from two files under the app home into shared static JSON fields, writes
 * the web and Zoho font data out as JavaScript files, and offers helpers for bullet characters and
 * for reading weight, italic style and a file key from an AWT font. The static block fills the
 * fixed symbol-code map first, then parses the catalogues, so callers see these fields only after
 * class initialisation. The bullet helpers read that map: getBulletCharacter and
 * getCodePointForCharacter shift Wingdings and Webdings codes into and out of the 0xf000 to 0xf0ff
 * range, and getCorrectedCodePoint folds some code points onto keys of the map.
 */
package com.adventnet.zoho.show.server.util;

import Show.Fields;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.sas.container.AppResources;
import com.zoho.show.server.vo.FontWeightVO;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontUtil {
	public static Logger logger = Logger.getLogger(FontUtil.class.getName());
	/**
	 * Map from a code point to a replacement code point, filled by initFontCodes and then wrapped
	 * unmodifiable; getHTMLBulletCharacter and getCodeForCodePoint read it.
	 */
	private static Map<Integer,Integer> fontCodeHash = new HashMap<Integer, Integer>();
	/**
	 * These initialisers run before the static block because they come first in the class text, so
	 * setFontConstants replaces them when parsing gets that far and they keep these defaults if it
	 * fails early.
	 */
	public static Set<String> showWebFontsSet = new HashSet<String>();
	public static List<String> zohoWebFonts = new ArrayList<String>();
	public static JSONObject webFontsData = null;
	public static JSONObject zohoFontsData = null;
	public static JSONObject fontMetaData = null;
	public static JSONArray oldFontListArray = null;
	public static JSONArray webFontListArray = null;
	public static JSONArray zohoFontListArray = null;
	public static JSONArray fontListArray=null;
	public static JSONArray oldWebFontListArray=null;
	public static JSONArray systemFontListArray=null;
	public static JSONArray oldSystemFontListArray=null;
	public static JSONObject oldWebFontsData = null;
	
	/**
	 * Bounds of the block that Wingdings and Webdings bullet codes are shifted into and out of.
	 */
	private static final int WINGDINGS_MIN = 0xf000;
	private static final int WINGDINGS_MAX = 0xf0ff;

	/**
	 * Reads fonts.db as a JSON object keyed by font name and fontdetails.txt as a "fonts" array,
	 * builds every list and lookup in locals, and only then assigns them to the static fields, so
	 * an early failure leaves the fields untouched.
	 */
	private static void setFontConstants(){
		BuildConstants.appContextPath = "/show/";
		// The app home is the app.contextPath property plus "/show/"; the two input files and the
		// two generated scripts all live there.
		BuildConstants.appHome = AppResources.getProperty("app.contextPath") + BuildConstants.appContextPath;
		String fontListPath = BuildConstants.appHome + "fontdetails.txt";
		String webFontListPath = BuildConstants.appHome + "fonts.db";
		try{
			String webFontsList = IOStreamUtils.readFile(webFontListPath);
			JSONObject webdata = new JSONObject(webFontsList);
			// These locals shadow the static fields of the same names; the statics are assigned
			// only at the end.
			JSONObject webFontsData=new JSONObject();
			JSONObject zohoFontsData=new JSONObject();
			JSONObject oldWebFontsData=new JSONObject();

			JSONArray names = webdata.names();

			List<String> _showWebFonts = new ArrayList<String>();

			// Every top-level name in fonts.db goes into showWebFontsSet, whether or not
			// fontdetails.txt lists it.
			for(int j=0; j< names.length(); j++){
			  _showWebFonts.add(names.get(j).toString());
			}
			List<String> showWebFonts = Collections.unmodifiableList(_showWebFonts);

			String fontList = IOStreamUtils.readFile(fontListPath);
			JSONObject data= new JSONObject(fontList);
			// The sections are read by fixed position, 0 to 6, so reordering the file breaks
			// parsing and sends control to the outer catch.
			JSONArray fonts = data.getJSONArray("fonts");

			JSONArray webFonts = fonts.getJSONObject(0).getJSONArray("webFonts");
			JSONArray systemFonts = fonts.getJSONObject(1).getJSONArray("systemFonts");
			JSONArray libraryFonts = fonts.getJSONObject(2).getJSONArray("libraryFonts");
			JSONArray oldWebFonts = fonts.getJSONObject(3).getJSONArray("oldWebFonts");
			JSONArray oldSystemFonts = fonts.getJSONObject(4).getJSONArray("oldSystemFonts");
			JSONArray zohoFonts = fonts.getJSONObject(5).getJSONArray("zohoFonts");
			JSONObject zohoFontStyles = fonts.getJSONObject(5).getJSONObject("zohoFontStyles");

			JSONObject fontMetaData = fonts.getJSONObject(6).getJSONObject("fontMetaData");

			List<String> zohoWebFonts = new ArrayList<String>();
			for(int i=0; i< zohoFonts.length(); i++){
				zohoWebFonts.add(zohoFonts.get(i).toString());
			}
			JSONArray fontListArray =new JSONArray();
			JSONArray oldFontListArray =new JSONArray();
			// Each web font name is added to fontListArray even when its details below fail, so
			// the list can hold names missing from webFontsData.
			for(int i=0;i<webFonts.length();i++){
				fontListArray.put(webFonts.get(i));
				try{
					JSONObject detailObj = (JSONObject)webdata.get(webFonts.get(i).toString());
					JSONObject fontObj = new JSONObject();
					JSONObject styles =(JSONObject) detailObj.get("styles");

					@SuppressWarnings("rawtypes")
					Iterator keys = styles.keys();

					// Rewrites the styles object in place, replacing each style's array with an
					// object holding only its first element, e.g. "bold": ["f12", ...] becomes
					// "bold": {"fontId": "f12"}.
					while(keys.hasNext()) {
						String key =(String)keys.next();
						JSONObject fontId =new JSONObject();
						fontId.put("fontId",styles.getJSONArray(key).get(0).toString());
						styles.put(key,fontId);
					}
					fontObj.put("styles",styles);
					webFontsData.put(webFonts.get(i).toString(),fontObj);
				}catch(Exception e){
				}
			}
			
			for(int i=0;i<systemFonts.length();i++){
				fontListArray.put(systemFonts.get(i));
			}

			for(int i=0;i<libraryFonts.length();i++){
				// Library fonts are appended to the parsed webFonts array itself, so
				// webFontListArray ends up holding web fonts followed by library fonts.
				webFonts.put(libraryFonts.get(i));
				fontListArray.put(libraryFonts.get(i));
				try{
					JSONObject detailObj = (JSONObject)webdata.get(libraryFonts.get(i).toString());
					JSONObject fontObj = new JSONObject();
					JSONObject styles =(JSONObject) detailObj.get("styles");

					@SuppressWarnings("rawtypes")
					Iterator keys = styles.keys();

					while(keys.hasNext()) {
						String key =(String)keys.next();
						JSONObject fontId =new JSONObject();
						fontId.put("fontId",styles.getJSONArray(key).get(0).toString());
						styles.put(key,fontId);
					}
					fontObj.put("styles",styles);
					webFontsData.put(libraryFonts.get(i).toString(),fontObj);
				}catch(Exception e){
				}
			}

			for(int i=0;i<oldWebFonts.length();i++){
				oldFontListArray.put(oldWebFonts.get(i));

				// Because styles are rewritten in place, a name already handled by an earlier loop
				// fails getJSONArray here and is skipped, leaving it out of oldWebFontsData.
				try{
					JSONObject detailObj = (JSONObject)webdata.get(oldWebFonts.get(i).toString());
					JSONObject fontObj = new JSONObject();
					JSONObject styles =(JSONObject) detailObj.get("styles");

					@SuppressWarnings("rawtypes")
					Iterator keys = styles.keys();

					while(keys.hasNext()) {
						String key =(String)keys.next();
						JSONObject fontId =new JSONObject();
						fontId.put("fontId",styles.getJSONArray(key).get(0).toString());
						styles.put(key,fontId);
					}
					fontObj.put("styles",styles);
					webFontsData.put(oldWebFonts.get(i).toString(),fontObj);
					// Old web fonts go into both maps, so webFontsData covers web, library and old
					// web fonts.
					oldWebFontsData.put(oldWebFonts.get(i).toString(),fontObj);
				}catch(Exception e){
				}
			}

			for(int i=0;i<oldSystemFonts.length();i++){
				oldFontListArray.put(oldSystemFonts.get(i));
			}

			// Every Zoho font gets a fresh styles object copied from the one shared zohoFontStyles
			// section.
			for(int i=0;i<zohoFonts.length();i++){
				JSONObject fontObj = new JSONObject();
				JSONObject styles = new JSONObject();
				@SuppressWarnings("rawtypes")
				Iterator keys = zohoFontStyles.keys();

				while(keys.hasNext()) {
					String key =(String)keys.next();
					JSONObject fontId =new JSONObject();
					fontId.put("fontId",zohoFontStyles.getJSONArray(key).get(0).toString());
					styles.put(key,fontId);
				}

				fontObj.put("styles",styles);
				zohoFontsData.put(zohoFonts.get(i).toString(),fontObj);
			}

			// All fields are published together here; the generated scripts below come after, so a
			// failure while writing them leaves the fields set.
			FontUtil.oldFontListArray=oldFontListArray;
			FontUtil.webFontListArray=webFonts;
			FontUtil.zohoFontListArray=zohoFonts;
			FontUtil.showWebFontsSet = new HashSet<String>(showWebFonts);
			FontUtil.zohoWebFonts = zohoWebFonts;
			FontUtil.webFontsData = webFontsData;
			FontUtil.fontListArray=fontListArray;
			FontUtil.systemFontListArray=systemFonts;
			FontUtil.oldWebFontListArray=oldWebFonts;
			FontUtil.oldSystemFontListArray=oldSystemFonts;
			FontUtil.zohoFontsData=zohoFontsData;
			FontUtil.oldWebFontsData=oldWebFontsData;
			FontUtil.fontMetaData = fontMetaData;

			ByteArrayInputStream is1 = null;
			ByteArrayInputStream is2 = null;

			try{

				String fontJsonString = webFontsData.toString();

				// Each map is written as a script assigning it to a global variable, e.g. var
				// fontsData={...}; for a client page to load.
				String jsStr = "var fontsData="+fontJsonString;

				jsStr = jsStr + ";";

				is1 = new ByteArrayInputStream(jsStr.getBytes());

				IOStreamUtils.saveBinaryFile(BuildConstants.appHome,"WebfontsData.js",is1);

				String zohoFontJsonString = zohoFontsData.toString();

				jsStr = "var zohoFontsData="+zohoFontJsonString;

				jsStr = jsStr + ";";

				is2 = new ByteArrayInputStream(jsStr.getBytes());

				IOStreamUtils.saveBinaryFile(BuildConstants.appHome,"ZohofontsData.js",is2);

			}catch (Exception ex) {
				logger.log(Level.INFO, "Exception in PresentationConstants static block : {0} ", new Object[]{IOUtil.getExceptionAsString(ex)});
			}finally{

				if(is1!=null){ try {
					is1.close();
				} catch (Exception e) {
					e.printStackTrace();
				}}
			}
		}catch(Exception e){
			logger.log(Level.INFO, "Exception in getting webfonts data : {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
		}
	}

	static {
		// The code map is filled before the catalogues are read; the two steps share no state.
		initFontCodes();
		setFontConstants();
	}

	/**
	 * Parses buCode as a decimal code point; for Wingdings or Webdings it adds 0xf000, e.g. "108"
	 * becomes 61548 (0xf06c), but a sum above 0xf0ff is undone, so "300" stays 300.
	 */
	public static String getBulletCharacter(String buCode, String charset) {
		try {
			buCode = buCode.trim();
			if(buCode.length()==0) {
				return "";
			}
			int code = Integer.parseInt(buCode);
			if(charset.startsWith("Wingdings") || charset.startsWith("Webdings")) {
				code += WINGDINGS_MIN;
				if(code > WINGDINGS_MAX) {
					code -= WINGDINGS_MIN;
				}
			}
			char[] c = Character.toChars(code);
			return new String(c);
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
		}
		return buCode;
	}
	/**
	 * Maps the first code point of buCode through fontCodeHash, e.g. "l" (108) gives the character
	 * 8226.
	 */
	public static String getHTMLBulletCharacter(String buCode) {
		try {
			buCode = buCode.trim();
			if(buCode.length()==0) {
				return "";
			}
			int codePoint = buCode.codePointAt(0);
			// A code point with no entry makes get return null, and unboxing it throws, so the
			// catch returns the trimmed input.
			int code = fontCodeHash.get(codePoint);
			// The cast keeps only 16 bits, which holds for every value now in the map.
			char c = (char) code;
			return new String(new char[]{c});
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
		}
		return buCode;
	}
	/**
	 * Reverses the Wingdings and Webdings shift, e.g. 0xf06c gives "108"; the comparison is
	 * strict, so 0xf000 itself stays 61440.
	 */
	public static String getCodePointForCharacter(String buCode, String charset) {
		try {
			int codePoint = buCode.codePointAt(0);
			if((charset.startsWith("Wingdings") || charset.startsWith("Webdings")) 
				&& codePoint>WINGDINGS_MIN) {
				codePoint -= WINGDINGS_MIN;
			}
			String s = ""+ (codePoint);

			return s;
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception: {0} and buCode {1}", new Object[]{IOUtil.getExceptionAsString(e),buCode});
		}
		return null;
	}

	/**
	 * Maps 61656 to 216, 8226 to 108, 167 and 61550 to 110, and 8211 to 45, all keys of
	 * fontCodeHash; any other value is returned unchanged.
	 */
	public static int getCorrectedCodePoint(int codePoint) {
		if(codePoint == 61656 ){ codePoint = 0x00d8; }
		else if(codePoint == 8226) { codePoint = 0x006c;}
		else if(codePoint == 167 || codePoint == 61550) {  codePoint = 0x006e; }
		else if(codePoint  == 8211) { codePoint = 0x002d;  } 
		return codePoint;
	 }
	/**
	 * Get the code for the given codePoint; falls back to the codePoint itself
	 * when no mapping exists.
	 */
	public static String getCodeForCodePoint(String codePoint, String typeFace) {
		Integer mappedCode = null;
		try {
			// E.g. "108" gives "8226", while "999" and "abc" come back unchanged.
			mappedCode = fontCodeHash.get(Integer.valueOf(codePoint));
		} catch (NumberFormatException e) {
			// not a number, so there is no mapping
		}
		String code = mappedCode == null ? null : String.valueOf(mappedCode);
		if(code == null) {
			code = codePoint;
		}
		return code;
	}

	/**
	 * Returns a sample first label for the numbering type; an unknown type gives "1)", and a null
	 * type throws since nothing here catches it.
	 */
	public static String getNumericBulletCharacter(String type) {
		if(type.equals("arabicParenR")) {
			return "1)";
		} else if(type.equals("romanUcParenR")) {
			return "I)";
		} else if(type.equals("romanLcParenR")) {
			return "i)";
		} else if(type.equals("alphaUcParenR")) {
			return "A)";
		} else if(type.equals("alphaLcParenR")) {
			return "a)";
		} else if(type.equals("arabicPeriod")) {
			return "1.";
		} else if(type.equals("romanUcPeriod")) {
			return "I.";
		} else if(type.equals("romanLcPeriod")) {
			return "i.";
		} else if(type.equals("alphaUcPeriod")) {
			return "A.";
		} else if(type.equals("alphaLcPeriod")) {
			return "a.";
		}
		return "1)";
	}

	private static void initFontCodes() {

		// Keys 108 and 159 both map to 8226, and 45 maps to 8211, so getCorrectedCodePoint turns
		// those values back into keys of this map.
		Map<Integer,Integer> _fontCodeHash = new HashMap<Integer, Integer>();
		_fontCodeHash.put(40, 9742);
		_fontCodeHash.put(41, 9990);
		_fontCodeHash.put(42, 9993);
		_fontCodeHash.put(45, 8211);
		_fontCodeHash.put(54, 9000);
		_fontCodeHash.put(62, 9991);
		_fontCodeHash.put(63, 9997);
		_fontCodeHash.put(65, 9996);
		_fontCodeHash.put(69, 9756);
		_fontCodeHash.put(70, 9758);
		_fontCodeHash.put(71, 9757);
		_fontCodeHash.put(72, 9759);
		_fontCodeHash.put(74, 9786);
		_fontCodeHash.put(76, 9785);
		_fontCodeHash.put(78, 9760);
		_fontCodeHash.put(81, 9992);
		_fontCodeHash.put(82, 9788);
		_fontCodeHash.put(84, 1005);
		_fontCodeHash.put(86, 1001);
		_fontCodeHash.put(88, 10016);
		_fontCodeHash.put(89, 10017);
		_fontCodeHash.put(90, 9770);
		_fontCodeHash.put(91, 9775);
		_fontCodeHash.put(92, 2384);
		_fontCodeHash.put(93, 9784);
		_fontCodeHash.put(94, 9800);
		_fontCodeHash.put(95, 9801);
		_fontCodeHash.put(108, 8226);
		_fontCodeHash.put(110, 9632);
		_fontCodeHash.put(111, 9633);

		_fontCodeHash.put(113, 10065);
		_fontCodeHash.put(114, 10066);
		_fontCodeHash.put(118, 10070);
		_fontCodeHash.put(116, 9830);
		_fontCodeHash.put(150, 9899);
		_fontCodeHash.put(159, 8226);


		_fontCodeHash.put(161, 9675);

		_fontCodeHash.put(167, 9632);
		_fontCodeHash.put(216, 10146);
		_fontCodeHash.put(251, 10007);
		_fontCodeHash.put(252, 10003);

		// The map is assigned once during class initialisation and cannot be changed afterwards.
		fontCodeHash = Collections.unmodifiableMap(_fontCodeHash);
	}

	/*
	 * Swaps the weights at index 6 and 7 so they are matched in that order.
	 * */
	private static FontWeightVO[] sortFontWeights(
			FontWeightVO[] fontWeights) {
		// Swaps in place, so the array must hold at least eight weights or this throws.
		FontWeightVO fontWeightVOtemp = fontWeights[6];
		fontWeights[6]=fontWeights[7];
		fontWeights[7]=fontWeightVOtemp;

		return fontWeights;
	}

	/*
	 * font.getFontName() - font name eg StagSans-Book,
	 * font.getFamily() - family name eg StagSans
	 * */
	public static Fields.PortionField.FontWeight getFontWeightFromFont(Font font) {
		// Collects the names and compared strings so one log line shows how the weight was chosen.
		Map<String,String> fontDetailsToLog = new HashMap<String,String>();
		FontWeightVO[] fontWeights = FontWeightVO.values();
		fontWeights = sortFontWeights(fontWeights);
		
		// Name and family are compared with all whitespace removed and in lower case.
		String fontName = font.getFontName().replaceAll("\\s+", "").toLowerCase();
		String fontFamily = font.getFamily().replaceAll("\\s+", "").toLowerCase();

		fontDetailsToLog.put("Original FontName", font.getFontName());
		fontDetailsToLog.put("Original FontFamily", font.getFamily());
		fontDetailsToLog.put("fontName to compare", fontName);
		fontDetailsToLog.put("fontFamily to compare", fontFamily);


		List<String> fontWeightInOrder = new ArrayList<String>();
		for(FontWeightVO fontWeight: fontWeights){
			fontWeightInOrder.add(fontWeight.getWeightRegex());
		}

		// The first weight in the swapped order whose string is contained in the name or family
		// wins, so order matters when one weight string contains another.
		for(FontWeightVO fontWeight:fontWeights){
			String regex = fontWeight.getWeightRegex();
			String fontWeightRegex = regex.replaceAll("\\s+","").replaceAll("\\s+","").toLowerCase();
			fontDetailsToLog.put("font weight regex", regex);
			fontDetailsToLog.put("fontWeight Regex to compare", fontWeightRegex);
			// This is a plain substring test, not a regex match; e.g. "stagsans-book" matches a
			// weight string "Book" after it becomes "book".
			if(fontName.contains(fontWeightRegex) || fontFamily.contains(fontWeightRegex)){
				fontDetailsToLog.put("Matched Regex", regex);
				logger.log(Level.INFO, "Font Details = {0}", new String[]{(fontDetailsToLog.toString())});
				// The weight string is mapped to an enum name and resolved with valueOf, which
				// throws if that name is not a FontWeight constant.
				return Fields.PortionField.FontWeight.valueOf(FontWeightVO.getFontWeightEnumForRegex(regex));
			}
		}

		fontDetailsToLog.put("Matched Regex", "no match/ default=normal");
		logger.log(Level.INFO, "Font Details = {0}", new String[]{(fontDetailsToLog.toString())});
		// With no weight string found, NORMAL is the fallback.
		return Fields.PortionField.FontWeight.NORMAL;
	}
	
	public static boolean checkItalicFromFont(Font font) {
		// italic if the name or family contains "slanted" or "italic", ignoring case
		String fontName = font.getFontName();
      String fontFamily = font.getFamily();
      String regex1 = "slanted";
      String regex2 = "italic";
      // Pattern.quote makes both words literal, so this is a case-insensitive substring search in
      // the name and the family.
      boolean matches1 = Pattern.compile(Pattern.quote(regex1), Pattern.CASE_INSENSITIVE).matcher(fontName).find();
      boolean matches2 = Pattern.compile(Pattern.quote(regex1), Pattern.CASE_INSENSITIVE).matcher(fontFamily).find();
      boolean matches3 = Pattern.compile(Pattern.quote(regex2), Pattern.CASE_INSENSITIVE).matcher(fontName).find();
      boolean matches4 = Pattern.compile(Pattern.quote(regex2), Pattern.CASE_INSENSITIVE).matcher(fontFamily).find();
      if(matches1 || matches2 || matches3 || matches4) {
          return true;
      }
      return false;
  }
	
	/**
	 * Builds a font file key from the font's family name and the given extension.
	 * The key is the letters of the family name in lower case followed by the lower-cased extension.
	 * @param font                  -- The font
	 * @param font_extn             -- extension, say '.msfont'
	 * @return the key, or null if the font has no family name
	 */
	public static String getFontFileKey(Font font,String font_extn) {
        String fontName = font.getFamily();
        if(fontName != null) {
            StringBuilder fontFileKey = new StringBuilder();
            // Digits, spaces and punctuation are dropped, e.g. family "Stag Sans 2" with ".MSFONT"
            // gives "stagsans.msfont".
            for(int i = 0; i < fontName.length(); i++) {
                char current_char = fontName.charAt(i);
                if(Character.isLetter(current_char)) {
                    fontFileKey.append(Character.toLowerCase(current_char));
                }
            }
            fontFileKey.append(font_extn.toLowerCase());
            return fontFileKey.toString();
        }
        return null;
    }

}
