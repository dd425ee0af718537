package com.zoho.show.conversion.pptx.util;

import Show.Fields;
import com.zoho.shapes.HyperLinkProtos;
import com.zoho.shapes.LineTypeProtos;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/*
 * Lookup tables that convert between PPTX string values and shape, line, font and
 * hyperlink enum values, along with the helpers that build and reverse those tables.
 */
public class PPTXConstants {

    public static Map<Fields.GeometryField.PresetShapeGeometry, String> shapeTypeStrMap = new HashMap<>();
    public static Map<String,Fields.GeometryField.PresetShapeGeometry> shapeTypeMap = new HashMap<>();

    public static Map<String,LineTypeProtos.LineType> strikeTypeMap = new HashMap<>();
    public static Map<LineTypeProtos.LineType,String> strikeTypeStrMap =  new HashMap<>();

    public static Map<String,LineTypeProtos.LineType> lineTypeMap = new HashMap<>();
    public static Map<LineTypeProtos.LineType,String> lineTypeStrMap = new HashMap<>();

    public static Map<String,Fields.PortionField.FontVariant> fontCapTypeMap = new HashMap<>();
    public static Map<Fields.PortionField.FontVariant,String> fontCapTypeStrMap = new HashMap<>();

    public static Map<String,HyperLinkProtos.HyperLink.LinkOpenType> linkOpenTypeMap = new HashMap<>();
    public static Map<HyperLinkProtos.HyperLink.LinkOpenType,String> linkOpenTypeStrMap = new HashMap<>();

    /**
     * Builds the enum-to-string view from strikeTypeMap as it stands at call time, so it must run
     * after that map is filled. If two strings share one LineType, the entry iterated last wins,
     * and HashMap order is unspecified.
     */
    private static void reverseStrikeTypeMap() {
        Map<LineTypeProtos.LineType, String> _strikeTypeStrMap = new HashMap<LineTypeProtos.LineType, String>();
        Set set = strikeTypeMap.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            _strikeTypeStrMap.put((LineTypeProtos.LineType)entry.getValue(), (String)entry.getKey());
        }
        // The field is replaced by a read-only view, so code holding the earlier map keeps seeing
        // its old contents.
        strikeTypeStrMap = Collections.unmodifiableMap(_strikeTypeStrMap);
    }

    /**
     * Returns null for an unknown or null string, with no fallback, unlike getLineType.
     */
    public static LineTypeProtos.LineType getStrikeType(String strikeTypeStr) {
        LineTypeProtos.LineType lineType = strikeTypeMap.get(strikeTypeStr);

        return lineType;
    }

    public static String getStrikeTypeStr(LineTypeProtos.LineType strikeType) {
        return strikeTypeStrMap.get(strikeType);
    }

    /**
     * Reversed, these entries write SINGLE as "sng" and NONE as "none".
     */
    private static void initLineTypeMap() {

        Map<String, LineTypeProtos.LineType> _lineTypeMap = new HashMap<String, LineTypeProtos.LineType>();

        _lineTypeMap.put("sng", LineTypeProtos.LineType.SINGLE);
        _lineTypeMap.put("none", LineTypeProtos.LineType.NONE);

        lineTypeMap = Collections.unmodifiableMap(_lineTypeMap);
    }

    private static void reverseLineTypeMap() {
        Map<LineTypeProtos.LineType, String> _lineTypeStrMap = new HashMap<LineTypeProtos.LineType, String>();
        Set set = lineTypeMap.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            _lineTypeStrMap.put((LineTypeProtos.LineType)entry.getValue(), (String)entry.getKey());
        }
        lineTypeStrMap = Collections.unmodifiableMap(_lineTypeStrMap);
    }

    public static LineTypeProtos.LineType getLineType(String lineTypeStr) {
        LineTypeProtos.LineType lineType = lineTypeMap.get(lineTypeStr);
        // Unknown or null strings fall back to SINGLE.
        if (lineType == null) {
            lineType = LineTypeProtos.LineType.SINGLE;
        }

        return lineType;
    }

    public static String getLineTypeStr(LineTypeProtos.LineType lineType) {
        return lineTypeStrMap.get(lineType);
    }

    private static void initFontCapTypeMap() {

        Map<String, Fields.PortionField.FontVariant> _fontCapTypeMap = new HashMap<String, Fields.PortionField.FontVariant>();

        _fontCapTypeMap.put("small", Fields.PortionField.FontVariant.SMALLCAPS);
        _fontCapTypeMap.put("all", Fields.PortionField.FontVariant.ALLCAPS);
        _fontCapTypeMap.put("none", Fields.PortionField.FontVariant.NONE);

        fontCapTypeMap = Collections.unmodifiableMap(_fontCapTypeMap);
    }

    private static void reverseFontCapTypeMap() {
        Map<Fields.PortionField.FontVariant, String> _fontCapTypeStrMap = new HashMap<Fields.PortionField.FontVariant, String>();
        Set set = fontCapTypeMap.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            _fontCapTypeStrMap.put((Fields.PortionField.FontVariant)entry.getValue(), (String)entry.getKey());
        }
        fontCapTypeStrMap = Collections.unmodifiableMap(_fontCapTypeStrMap);
    }

    /**
     * "small", "all" and "none" map to enum values and any other string gives null. A null
     * argument misses the lookup and then throws NullPointerException at the equals call.
     */
    public static Fields.PortionField.FontVariant getFontCapitalizeType(String fontCapitalizeTypeStr) {
        Fields.PortionField.FontVariant fontCapitalizeType = fontCapTypeMap.get(fontCapitalizeTypeStr);
        if (fontCapitalizeType == null && fontCapitalizeTypeStr.equals("none")) {
            fontCapitalizeType = null;
        }
        return fontCapitalizeType;
    }

    public static String getFontCapitalizeTypeStr(Fields.PortionField.FontVariant fontCapitalizeType) {
        String caseType = fontCapTypeStrMap.get(fontCapitalizeType);
        // CAPITALIZE has no entry in the table, so it is written out as "none"; any other unmapped
        // variant gives null.
        if (fontCapitalizeType == Fields.PortionField.FontVariant.CAPITALIZE) {
            caseType = "none";
        }

        return caseType;
    }

    private static void initLinkOpenTypeMap() {
        Map<String, HyperLinkProtos.HyperLink.LinkOpenType> _linkOpenTypeMap = new HashMap<String, HyperLinkProtos.HyperLink.LinkOpenType>();

        // These are the HTML target frame names for the same frame and a new window.
        _linkOpenTypeMap.put("_self", HyperLinkProtos.HyperLink.LinkOpenType.SELF);
        _linkOpenTypeMap.put("_blank", HyperLinkProtos.HyperLink.LinkOpenType.NEW);

        linkOpenTypeMap = Collections.unmodifiableMap(_linkOpenTypeMap);
    }

    private static void reverseLinkOpenTypeMap() {
        Map<HyperLinkProtos.HyperLink.LinkOpenType, String> _linkOpenTypeStrMap = new HashMap<HyperLinkProtos.HyperLink.LinkOpenType, String>();
        Set set = linkOpenTypeMap.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            _linkOpenTypeStrMap.put((HyperLinkProtos.HyperLink.LinkOpenType)entry.getValue(), (String)entry.getKey());
        }
        linkOpenTypeStrMap = Collections.unmodifiableMap(_linkOpenTypeStrMap);
    }

    public static HyperLinkProtos.HyperLink.LinkOpenType getLinkTargetFrameType(String linkTargetFrameTypeStr) {
        HyperLinkProtos.HyperLink.LinkOpenType linkOpenType = linkOpenTypeMap.get(linkTargetFrameTypeStr);
        // Unknown or null targets open in the same frame.
        if (linkOpenType == null) {
            linkOpenType = HyperLinkProtos.HyperLink.LinkOpenType.SELF;
        }

        return linkOpenType;
    }

    /**
     * Returns null for any LinkOpenType other than SELF and NEW.
     */
    public static String getLinkTargetFrameTypeStr(HyperLinkProtos.HyperLink.LinkOpenType linkOpenType) {
        return linkOpenTypeStrMap.get(linkOpenType);
    }

    private static void initFontPitchMap() {
    }

    private static void reverseFontPitchMap() {
    }

    /**
     * Snapshots shapeTypeMap at call time, so run it once that map is filled. Duplicate values
     * follow the same last-wins rule as the other reverse methods.
     */
    public static void reverseShapeTypeMap()
    {
        Map<Fields.GeometryField.PresetShapeGeometry, String> _shapeTypeStrMap = new HashMap<Fields.GeometryField.PresetShapeGeometry, String>();
        Set set = shapeTypeMap.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            _shapeTypeStrMap.put((Fields.GeometryField.PresetShapeGeometry)entry.getValue(), (String)entry.getKey());
        }
        shapeTypeStrMap = Collections.unmodifiableMap(_shapeTypeStrMap);
    }

    public static Fields.GeometryField.PresetShapeGeometry getPresetShapeType(String shapeTypeStr)
    {
        // Returns null for an unknown shape name, with no default shape.
        return shapeTypeMap.get(shapeTypeStr);
    }
}
