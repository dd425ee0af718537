package com.zoho.show.conversion.pptx.util;

import Show.Fields.StrokeField.CapType;
import Show.Fields.StrokeField.MarkerType;
import Show.Fields.StrokeField.Size;
import Show.Fields.StrokeField.StrokeType;
import com.zoho.common.HorizontalAlignTypeProtos.HorizontalAlignType;
import com.zoho.shapes.FontRefProtos.FontRef;
import com.zoho.shapes.LineTypeProtos.LineType;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.LangDirection;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// Lookup tables and conversion helpers for numbered lists, stroke types, caps and markers,
// horizontal alignment, font references and strikethrough.
public class PPTXConstants {
    /**
     * Every map here starts as an empty mutable HashMap, so lookups before the matching init
     * method runs return null and the getters fall back to their defaults. Most init methods
     * replace the field with a new unmodifiable map rather than filling the old one.
     */
    public static Map<String, NumberedBulletType> numListTypeMap = new HashMap<String, NumberedBulletType>();

    /**
     * A known type with no prefix maps to "". This differs from null, which the getter returns for
     * an unknown type.
     */
    public static Map<String, String> numListPrefixMap = new HashMap<String, String>();
    public static Map<String, String> numListSuffixMap = new HashMap<String, String>();

    public static Map<String, StrokeType> strokeTypeMap = new HashMap<String, StrokeType>();
    public static Map<StrokeType, String> strokeTypeStrMap = new HashMap<StrokeType, String>();

    public static Map<String, CapType> strokeCapTypeMap = new HashMap<String, CapType>();
    public static Map<CapType, String> strokeCapTypeStrMap = new HashMap<CapType, String>();

    public static Map<String, MarkerType> strokeMarkerMap = new HashMap<String, MarkerType>();
    public static Map<MarkerType, String> strokeMarkerStrMap = new HashMap<MarkerType, String>();

    public static Map<String, Size> markerSizeMap = new HashMap<String, Size>();
    public static Map<Size, String> markerSizeStrMap = new HashMap<Size, String>();

    public static Map<String, HorizontalAlignType> halignMap = new HashMap<String, HorizontalAlignType>();
    public static Map<HorizontalAlignType, String> halignStrMap = new HashMap<HorizontalAlignType, String>();

    public static Map<FontRef, String> fontRefStrMap = new HashMap<FontRef, String>();
    public static Map<String, FontRef> fontRefMap = new HashMap<String, FontRef>();

    public static Map<String, LineType> strikeTypeMap = new HashMap<String, LineType>();

    /**
     * Keys must match those in initNumListSuffixMap so every known type yields both a prefix and a
     * suffix.
     */
    public static void initNumListPrefixMap() {
        Map<String, String> _numListPrefixMap = new HashMap<String, String>();

        _numListPrefixMap.put("alphaLcParenBoth", "(");
        _numListPrefixMap.put("alphaUcParenBoth", "(");
        _numListPrefixMap.put("alphaLcParenR", "");
        _numListPrefixMap.put("alphaUcParenR", "");
        _numListPrefixMap.put("alphaLcPeriod", "");
        _numListPrefixMap.put("alphaUcPeriod", "");

        _numListPrefixMap.put("romanLcParenBoth", "(");
        _numListPrefixMap.put("romanUcParenBoth", "(");
        _numListPrefixMap.put("romanLcParenR", "");
        _numListPrefixMap.put("romanUcParenR", "");
        _numListPrefixMap.put("romanLcPeriod", "");
        _numListPrefixMap.put("romanUcPeriod", "");

        _numListPrefixMap.put("arabicParenBoth", "(");
        _numListPrefixMap.put("arabicParenR", "");
        _numListPrefixMap.put("arabicPeriod", "");
        _numListPrefixMap.put("arabicPlain", "");

        _numListPrefixMap.put("arabicDbPeriod", "");
        _numListPrefixMap.put("arabicDbPlain", "");

        numListPrefixMap = Collections.unmodifiableMap(_numListPrefixMap);
    }

    public static void initNumListSuffixMap() {
        Map<String, String> _numListSuffixMap = new HashMap<String, String>();

        _numListSuffixMap.put("alphaLcParenBoth", ")");
        _numListSuffixMap.put("alphaUcParenBoth", ")");
        _numListSuffixMap.put("alphaLcParenR", ")");
        _numListSuffixMap.put("alphaUcParenR", ")");
        _numListSuffixMap.put("alphaLcPeriod", ".");
        _numListSuffixMap.put("alphaUcPeriod", ".");

        _numListSuffixMap.put("romanLcParenBoth", ")");
        _numListSuffixMap.put("romanUcParenBoth", ")");
        _numListSuffixMap.put("romanLcParenR", ")");
        _numListSuffixMap.put("romanUcParenR", ")");
        _numListSuffixMap.put("romanLcPeriod", ".");
        _numListSuffixMap.put("romanUcPeriod", ".");

        _numListSuffixMap.put("arabicParenBoth", ")");
        _numListSuffixMap.put("arabicParenR", ")");
        _numListSuffixMap.put("arabicPeriod", ".");
        _numListSuffixMap.put("arabicPlain", "");

        _numListSuffixMap.put("arabicDbPeriod", ".");
        _numListSuffixMap.put("arabicDbPlain", "");

        numListSuffixMap = Collections.unmodifiableMap(_numListSuffixMap);
    }

    /**
     * An unknown or null type falls back to NUMERIC, so the result is never null.
     */
    public static NumberedBulletType getNumListType(String type) {
        NumberedBulletType numBuType = numListTypeMap.get(type);
        if(numBuType == null) {
            numBuType = NumberedBulletType.NUMERIC;
        }
        return numBuType;
    }

    /**
     * Returns null for a type not in the map, and for every type before initNumListPrefixMap runs.
     */
    public static String getNumListPrefix(String type) {
        return numListPrefixMap.get(type);
    }

    public static String getNumListSuffix(String type) {
        return numListSuffixMap.get(type);
    }

    public static Map<String, String> numListStyleMap = new HashMap<String, String> ();

    /**
     * Keys are prefix, bullet type and suffix joined by underscores. For example, "(" with LCROMAN
     * and ")" gives "(_LCROMAN_)", which maps to "romanLcParenBoth". The plain arabic form has
     * empty ends, "_NUMERIC_". The arabicDb types have no entry here, so no combination maps back
     * to them.
     */
    private static void initNumListStyleMap() {
        Map<String, String> _numListStyleMap = new HashMap<String, String>();

        _numListStyleMap.put("("+"_"+ NumberedBulletType.LCALPHABET+"_"+")",    "alphaLcParenBoth");
        _numListStyleMap.put("("+"_"+ NumberedBulletType.UCALPHABET+"_"+")",    "alphaUcParenBoth");
        _numListStyleMap.put(""+"_"+ NumberedBulletType.LCALPHABET+"_"+")",    "alphaLcParenR");
        _numListStyleMap.put(""+"_"+ NumberedBulletType.UCALPHABET+"_"+")",    "alphaUcParenR");
        _numListStyleMap.put(""+"_"+ NumberedBulletType.LCALPHABET+"_"+".",   "alphaLcPeriod");
        _numListStyleMap.put(""+"_"+ NumberedBulletType.UCALPHABET+"_"+".",   "alphaUcPeriod");

        _numListStyleMap.put("("+"_"+ NumberedBulletType.LCROMAN+"_"+")",      "romanLcParenBoth");
        _numListStyleMap.put("("+"_"+ NumberedBulletType.UCROMAN+"_"+")",      "romanUcParenBoth");
        _numListStyleMap.put(""+"_"+ NumberedBulletType.LCROMAN+"_"+")",      "romanLcParenR");
        _numListStyleMap.put(""+"_"+ NumberedBulletType.UCROMAN+"_"+")",      "romanUcParenR");
        _numListStyleMap.put(""+"_"+ NumberedBulletType.LCROMAN+"_"+".",     "romanLcPeriod");
        _numListStyleMap.put(""+"_"+ NumberedBulletType.UCROMAN+"_"+".",     "romanUcPeriod");

        _numListStyleMap.put("("+"_"+ NumberedBulletType.NUMERIC+"_"+")",      "arabicParenBoth");
        _numListStyleMap.put(""+"_"+ NumberedBulletType.NUMERIC+"_"+")",      "arabicParenR");
        _numListStyleMap.put(""+"_"+ NumberedBulletType.NUMERIC+"_"+".",     "arabicPeriod");
        _numListStyleMap.put(""+"_"+ NumberedBulletType.NUMERIC+"_"+"",      "arabicPlain");

        numListStyleMap = Collections.unmodifiableMap(_numListStyleMap);

    }
    
    /**
     * Must build the key exactly as initNumListStyleMap does. A null pre or suf becomes the text
     * "null" and matches nothing. Any unmatched combination returns null.
     */
    public static String getNumListTypeStr(String pre, NumberedBulletType type, String suf) {
        return numListStyleMap.get(pre+"_"+type+"_"+suf);
    }

    // 914400 EMU per inch
    public static long getEMUFromInch(double inch) {
        // The cast truncates toward zero, so 1.5 in gives 1371600 and anything under one EMU
        // becomes 0. Values beyond the long range clamp to Long.MAX_VALUE or Long.MIN_VALUE, and
        // NaN gives 0.
        return (long)(914400.0 * inch);
    }

    public static double getInchFromEMU(long emu) {
        // Floating division keeps fractions, so 457200 gives 0.5.
        return (emu/914400.0);
    }

    public static void initStrokeTypeMap() {
        Map<String, StrokeType> _strokeTypeMap = new HashMap<String, StrokeType>();

        _strokeTypeMap.put("solid", StrokeType.SOLID);
        _strokeTypeMap.put("dash", StrokeType.DASH);
        _strokeTypeMap.put("lgDash", StrokeType.LONG_DASH);
        _strokeTypeMap.put("dashDot", StrokeType.DASHDOT);
        _strokeTypeMap.put("lgDashDot", StrokeType.LONG_DASH_DOT);
        _strokeTypeMap.put("lgDashDotDot", StrokeType.LONG_DASH_DOT_DOT);
        _strokeTypeMap.put("sysDot", StrokeType.SQUARE_DOT);
        _strokeTypeMap.put("sysDash", StrokeType.ROUND_DOT);

        strokeTypeMap = Collections.unmodifiableMap(_strokeTypeMap);
    }

    // Compound line types are not mapped.
    public static void initStrokeCmpdTypeMap() {
    }

    // Pen alignment is not mapped.
    public static void initStrokePenAlignMap() {
    }

    public static void initStrokeCapTypeMap() {
        Map<String, CapType> _strokeCapTypeMap = new HashMap<String, CapType>();

        /*
        flat (Flat)
        This shape type specifies that the stroke end is not to be capped and shall be drawn so that it literally terminates at the end point of the stroke.

        rnd (Round)
        This shape type specifies that a semicircle whose diameter is equal to the stroke width shall be drawn at the end of the stroke.

        sq (Square)
        This shape type specifies that a rectangle whose thickness is equal to half of the stroke width and whose length is equal to the stroke width shall be drawn at the end of the stroke with its midpoint equal to the end point of the path.
        */

        _strokeCapTypeMap.put("flat", CapType.FLAT);
        _strokeCapTypeMap.put("rnd", CapType.CAPROUND);
        _strokeCapTypeMap.put("sq", CapType.SQUARE);

        strokeCapTypeMap = Collections.unmodifiableMap(_strokeCapTypeMap);
    }

    public static void initStrokeMarkerMap() {
        Map<String, MarkerType> _strokeMarkerMap = new HashMap<String, MarkerType>();

        _strokeMarkerMap.put("none", MarkerType.NONE);
        _strokeMarkerMap.put("arrow", MarkerType.OPEN); 
        _strokeMarkerMap.put("triangle", MarkerType.BLOCK); 
        _strokeMarkerMap.put("stealth", MarkerType.CLASSIC); 
        _strokeMarkerMap.put("diamond", MarkerType.DIAMOND); 
        _strokeMarkerMap.put("oval", MarkerType.OVAL);

        strokeMarkerMap = Collections.unmodifiableMap(_strokeMarkerMap);    
    }

    public static void initStrokeMarkerSizeMap() {
        Map<String, Size> _markerSizeMap = new HashMap<String, Size>();

        _markerSizeMap.put("sm", Size.NARROW);
        _markerSizeMap.put("med", Size.MEDIUM);
        _markerSizeMap.put("lg", Size.WIDE);

        markerSizeMap = Collections.unmodifiableMap(_markerSizeMap);        
    }

    /**
     * Must run after initStrokeTypeMap. Otherwise it reverses the empty initial map, and
     * getStrokeDashTypeStr then always returns "solid". The forward values are distinct, so no
     * entry is lost; if two keys ever shared a value, the survivor would depend on HashMap
     * iteration order.
     */
    public static void reverseStrokeTypeMap() {
        Map<StrokeType, String> _strokeTypeStrMap = new HashMap<StrokeType, String>();

        Set set = strokeTypeMap.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            _strokeTypeStrMap.put((StrokeType)entry.getValue(), (String)entry.getKey());
        }

        strokeTypeStrMap = Collections.unmodifiableMap(_strokeTypeStrMap);
    }

    public static void reverseStrokeCmpdTypeMap() {

    }

    public static void reverseStrokePenAlignMap() {

    }

    /**
     * Must run after initStrokeCapTypeMap, or getStrokeCapTypeStr always returns "flat".
     */
    public static void reverseStrokeCapTypeMap() {
        Map<CapType, String> _strokeCapTypeStrMap = new HashMap<CapType, String>();

        Set set = strokeCapTypeMap.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            _strokeCapTypeStrMap.put((CapType)entry.getValue(), (String)entry.getKey());
        }

        strokeCapTypeStrMap = Collections.unmodifiableMap(_strokeCapTypeStrMap); 
    }

    /**
     * Must run after initStrokeMarkerMap, or getStrokeArrowTypeStr always returns "arrow".
     */
    public static void reverseStrokeMarkerMap() {
        Map<MarkerType, String> _strokeMarkerStrMap = new HashMap<MarkerType, String>();

        Set set = strokeMarkerMap.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            _strokeMarkerStrMap.put((MarkerType)entry.getValue(), (String)entry.getKey());
        }

        strokeMarkerStrMap = Collections.unmodifiableMap(_strokeMarkerStrMap); 
    }

    /**
     * Must run after initStrokeMarkerSizeMap, or getStrokeMarkerSizeStr always returns "lg".
     */
    public static void reverseStrokeMarkerSizeMap() {
        Map<Size, String> _markerSizeStrMap = new HashMap<Size, String>();

        Set set = markerSizeMap.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            _markerSizeStrMap.put((Size)entry.getValue(), (String)entry.getKey());
        }

        markerSizeStrMap = Collections.unmodifiableMap(_markerSizeStrMap); 
    }

    public static String getStrokeDashTypeStr(StrokeType strokeType) {
        String typeStr = strokeTypeStrMap.get(strokeType);
        if(typeStr == null) {
            typeStr = "solid";
        }
        return typeStr;
    }

    public static String getStrokeCapTypeStr(CapType capType) {
        String typeStr = strokeCapTypeStrMap.get(capType);
        if(typeStr == null) {
            typeStr = "flat";
        }
        return typeStr;
    }

    /**
     * An unmapped marker gives "arrow", not "none". Only MarkerType.NONE itself maps to "none".
     */
    public static String getStrokeArrowTypeStr(MarkerType type) {
        String typeStr = strokeMarkerStrMap.get(type);
        if(typeStr == null) {
            typeStr = "arrow";
        }
        return typeStr;
    }

    /**
     * An unmapped size gives "lg", while getStrokeMarkerSize falls back to MEDIUM for an unknown
     * string, so the two defaults do not round-trip.
     */
    public static String getStrokeMarkerSizeStr(Size size) {
        String sizeStr = markerSizeStrMap.get(size);
        if(sizeStr == null) {
            sizeStr = "lg";
        }
        return sizeStr;
    }

    public static StrokeType getStrokeDashType(String strokeType) {
        StrokeType typeStr = strokeTypeMap.get(strokeType);
        if(typeStr == null) {
            typeStr = StrokeType.SOLID;
        }
        return typeStr;
    }

    public static CapType getStrokeCapType(String capType) {
        CapType typeStr = strokeCapTypeMap.get(capType);
        if(typeStr == null) {
            typeStr = CapType.FLAT;
        }
        return typeStr;
    }

    /**
     * An unknown string gives OPEN, the same type that "arrow" maps to.
     */
    public static MarkerType getStrokeArrowType(String type) {
        MarkerType typeStr = strokeMarkerMap.get(type);
        if(typeStr == null) {
            typeStr = MarkerType.OPEN;
        }
        return typeStr;
    }

    public static Size getStrokeMarkerSize(String size) {
        Size sizeStr = markerSizeMap.get(size);
        if(sizeStr == null) {
            sizeStr = Size.MEDIUM;
        }
        return sizeStr;
    }

    public static void initHAlignMap() {
        Map<String, HorizontalAlignType> _halignMap = new HashMap<String, HorizontalAlignType>();

        _halignMap.put("l", HorizontalAlignType.LEFT);
        _halignMap.put("ctr", HorizontalAlignType.CENTER);
        _halignMap.put("r", HorizontalAlignType.RIGHT);
        _halignMap.put("just", HorizontalAlignType.JUSTIFY);

        halignMap = Collections.unmodifiableMap(_halignMap); 
    }

    /**
     * An unknown or null string gives LEFT.
     */
    public static HorizontalAlignType getHAlign(String align) {
        HorizontalAlignType hAlign = halignMap.get(align);
        if(hAlign == null) {
            hAlign = HorizontalAlignType.LEFT;
        }
        return hAlign;
    }

    /**
     * Must run after initHAlignMap, or getHAlignStr returns null for every type.
     */
    public static void reverseHAlignMap() {
        Map<HorizontalAlignType, String> _halignStrMap = new HashMap<HorizontalAlignType, String>();

        Set set = halignMap.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            _halignStrMap.put((HorizontalAlignType)entry.getValue(), (String)entry.getKey());
        }

        halignStrMap = Collections.unmodifiableMap(_halignStrMap); 
    }

    /**
     * There is no fallback here. Returns null for a type not in the map, or for any type before
     * reverseHAlignMap runs.
     */
    public static String getHAlignStr(HorizontalAlignType type) {
        String hAlign = halignStrMap.get(type);
        return hAlign;
    }

    public static LangDirection getHorizTextDirection(boolean rtl) {
        LangDirection dir = LangDirection.LTR;
        if(rtl == true){
            dir = LangDirection.RTL;
        }

        return dir;
    }

    /**
     * Both null and LTR give false.
     */
    public static boolean isHorizTextDirRTL(LangDirection dir) {
        if (dir == LangDirection.RTL) {
            return true;
        }

        return false;
    }

    /**
     * Unlike the other init methods, this fills the existing mutable map in place. Repeated calls
     * overwrite the same two entries rather than replacing the map.
     */
    private static void initFontRefMap () {
        fontRefMap.put("major", FontRef.MAJOR);
        fontRefMap.put("minor", FontRef.MINOR);
    }

    /**
     * Writes into fontRefStrMap in place. It must run after initFontRefMap, or nothing is added.
     */
    private static void reverseFontRefMap () {
        Set set = fontRefMap.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            fontRefStrMap.put((FontRef)entry.getValue(), (String)entry.getKey());
        }
    }

    /**
     * Only these two strings are mapped; any other value yields null from a lookup.
     */
    private static void initStrikeTypeMap () {
        Map<String, LineType> _strikeTypeMap = new HashMap<String, LineType>();

        _strikeTypeMap.put("sngStrike", LineType.SINGLE); 
        _strikeTypeMap.put("noStrike", LineType.NONE); 

        strikeTypeMap = Collections.unmodifiableMap(_strikeTypeMap); 
    }
}
