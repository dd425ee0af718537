package com.zoho.show.conversion.pptx.util;

import Show.Fields;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.AnimationProtos;
import com.zoho.shapes.PathAnimationProtos;
import com.zoho.shapes.StyleAnimationProtos;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Two-way lookup tables between PPTX attribute values or preset ids and the Show proto enums.
 * Every map starts as an empty mutable HashMap. The init and reverse methods then replace it with
 * an unmodifiable map, so put on a filled map throws UnsupportedOperationException.
 */
public class PPTXConstants {
    private static Map<String, AnimationDataProtos.AnimationData.AnimationVariant> animVariantMap = new HashMap<>();
    private static Map<AnimationDataProtos.AnimationData.AnimationVariant, String> animVariantRevMap = new HashMap<>();
    private static Map<String, Fields.AnimationField.AnimationStart> animStartMap = new HashMap<>();
    private static Map<Fields.AnimationField.AnimationStart, String> animStartRevMap = new HashMap<>();
    private static Map<String, AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType> txtAnimTypeMap = new HashMap<>();
    private static Map<AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType, String> txtAnimTypeRevMap = new HashMap<>();
    public static Map<String, PathAnimationProtos.PathAnimation.RelatedMode> relatedModeMap = new HashMap<>();
    public static Map<PathAnimationProtos.PathAnimation.RelatedMode, String> relatedModeRevMap = new HashMap<>();
    public static Map<String, PathAnimationProtos.PathAnimation.OriginRelation> originRelsMap = new HashMap<>();
    public static Map<PathAnimationProtos.PathAnimation.OriginRelation, String> originRelsRevMap = new HashMap<>();
    public static Map<String, Fields.PortionField.DateTimeField> dateTimeMap = new HashMap<>();
    public static Map<Fields.PortionField.DateTimeField, String> dateTimeStrMap = new HashMap<>();
    public static Map<Integer, Fields.AnimationField.TransitionType> dispAnimPresetIdMap = new HashMap<>();
    public static Map<Fields.AnimationField.TransitionType, Integer> revDispAnimPresetIdMap = new HashMap<>();
    public static Map<Integer, Fields.GeometryField.PresetShapeGeometry> shapeAnimTypes = new HashMap<>();
    public static Map<Fields.GeometryField.PresetShapeGeometry, Integer> revShapeAnimTypes = new HashMap<>();
    public static Map<Integer, StyleAnimationProtos.StyleAnimation.StyleAnimationType> styleAnimPresetIdMap = new HashMap<>();
    public static Map<StyleAnimationProtos.StyleAnimation.StyleAnimationType, Integer> revStyleAnimPresetIdMap = new HashMap<>();

    /**
     * Each reverse method reads the current forward field, so it must run after the matching init.
     * If it runs before, it captures the empty starting map and every reverse lookup returns null.
     * Duplicate forward values leave one key each, chosen by iteration order.
     */
    private static void reverseAnimationVariantMap() {
        Map<AnimationDataProtos.AnimationData.AnimationVariant, String> _animVariantRevMap = new HashMap<>();
        final Set set = animVariantMap.entrySet();
        final Iterator iter = set.iterator();
        while (iter.hasNext()) {
            final Map.Entry entry = (Map.Entry)iter.next();
            _animVariantRevMap.put((AnimationDataProtos.AnimationData.AnimationVariant)entry.getValue(), (String)entry.getKey());
        }
        animVariantRevMap = Collections.unmodifiableMap(_animVariantRevMap);
    }

    /**
     * Returns null for an unknown or null variant, and for every input while animVariantMap is
     * still empty.
     */
    public static AnimationDataProtos.AnimationData.AnimationVariant getAnimationVariant(final String variant) {
        return animVariantMap.get(variant);
    }

    public static String getAnimationVariantRev(final AnimationDataProtos.AnimationData.AnimationVariant variant) {
        return animVariantRevMap.get(variant);
    }

    /**
     * Keys are the PPTX start node types; any other value, including null, looks up as null.
     */
    private static void initAnimationStartMap() {
        final Map<String, Fields.AnimationField.AnimationStart> _animStartMap = new HashMap<>();
        _animStartMap.put("clickEffect", Fields.AnimationField.AnimationStart.CLICK);
        _animStartMap.put("withEffect", Fields.AnimationField.AnimationStart.WITHEFFECT);
        _animStartMap.put("afterEffect", Fields.AnimationField.AnimationStart.AFTEREFFECT);
        animStartMap = Collections.unmodifiableMap(_animStartMap);
    }

    private static void initOriginRelsMap() {
        final Map<String, PathAnimationProtos.PathAnimation.OriginRelation> _originRelsMap = new HashMap<>();
        // SLIDE is written back as "layout", so a round trip through both maps gives the same
        // string.
        _originRelsMap.put("layout", PathAnimationProtos.PathAnimation.OriginRelation.SLIDE);
        _originRelsMap.put("parent", PathAnimationProtos.PathAnimation.OriginRelation.PARENT);
        originRelsMap = Collections.unmodifiableMap(_originRelsMap);
    }

    /**
     * Both relations map to distinct strings, so the reverse map has the same two entries.
     */
    private static void reverseOriginRelsMap() {
        Map<PathAnimationProtos.PathAnimation.OriginRelation, String> _originRelsRevMap = new HashMap<>();
        final Set set = originRelsMap.entrySet();
        final Iterator iter = set.iterator();
        while (iter.hasNext()) {
            final Map.Entry entry = (Map.Entry)iter.next();
            _originRelsRevMap.put((PathAnimationProtos.PathAnimation.OriginRelation)entry.getValue(), (String)entry.getKey());
        }
        originRelsRevMap = Collections.unmodifiableMap(_originRelsRevMap);
    }

    /**
     * Only "fixed" and "relative" are recognised; other strings map to null.
     */
    private static void initRelatedModeMap() {
        final Map<String, PathAnimationProtos.PathAnimation.RelatedMode> _relatedModeMap = new HashMap<>();
        _relatedModeMap.put("fixed", PathAnimationProtos.PathAnimation.RelatedMode.FIXED);
        _relatedModeMap.put("relative", PathAnimationProtos.PathAnimation.RelatedMode.RELATIVE);
        relatedModeMap = Collections.unmodifiableMap(_relatedModeMap);
    }

    private static void reverseRelatedModeMap() {
        Map<PathAnimationProtos.PathAnimation.RelatedMode, String> _relatedModeRevMap = new HashMap<>();
        final Set set = relatedModeMap.entrySet();
        final Iterator iter = set.iterator();
        while (iter.hasNext()) {
            final Map.Entry entry = (Map.Entry)iter.next();
            _relatedModeRevMap.put((PathAnimationProtos.PathAnimation.RelatedMode)entry.getValue(), (String)entry.getKey());
        }
        relatedModeRevMap = Collections.unmodifiableMap(_relatedModeRevMap);
    }

    /**
     * All three start kinds are distinct, so this reverse map has exactly three entries after
     * init.
     */
    private static void reverseAnimationStartMap() {
        Map<Fields.AnimationField.AnimationStart, String> _animStartRevMap = new HashMap<>();
        final Set set = animStartMap.entrySet();
        final Iterator iter = set.iterator();
        while (iter.hasNext()) {
            final Map.Entry entry = (Map.Entry)iter.next();
            _animStartRevMap.put((Fields.AnimationField.AnimationStart)entry.getValue(), (String)entry.getKey());
        }
        animStartRevMap = Collections.unmodifiableMap(_animStartRevMap);
    }

    /**
     * Null for an unrecognised start string, and for every input before initAnimationStartMap
     * runs.
     */
    public static Fields.AnimationField.AnimationStart getAnimationStart(final String start) {
        return animStartMap.get(start);
    }

    /**
     * Null if the start has no entry, or if the reverse map has not been built yet.
     */
    public static String getAnimationStartRev(final Fields.AnimationField.AnimationStart start) {
        return animStartRevMap.get(start);
    }

    /**
     * Keys are matched exactly and case-sensitively, so "Whole" does not resolve to BOX.
     */
    private static void initTextAnimTypeMap() {
        final Map<String, AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType> _txtAnimTypeMap = new HashMap<>();
        _txtAnimTypeMap.put("whole", AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX);
        _txtAnimTypeMap.put("allAtOnce", AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.PARA);
        _txtAnimTypeMap.put("p", AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.LEVEL);
        txtAnimTypeMap = Collections.unmodifiableMap(_txtAnimTypeMap);
    }

    /**
     * The three text types are distinct, so this map is a full inverse of txtAnimTypeMap.
     */
    private static void reverseTextAnimTypeMap() {
        Map<AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType, String> _txtAnimTypeRevMap = new HashMap<>();
        final Set set = txtAnimTypeMap.entrySet();
        final Iterator iter = set.iterator();
        while (iter.hasNext()) {
            final Map.Entry entry = (Map.Entry)iter.next();
            _txtAnimTypeRevMap.put((AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType)entry.getValue(), (String)entry.getKey());
        }
        txtAnimTypeRevMap = Collections.unmodifiableMap(_txtAnimTypeRevMap);
    }

    /**
     * Null for any string other than the three keys above.
     */
    public static AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType getTextAnimationType(final String type) {
        return txtAnimTypeMap.get(type);
    }

    /**
     * Returns the string key for a text animation type, or null if it is not one of the three.
     */
    public static String getTextAnimationTypeRev(final AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType type) {
        return txtAnimTypeRevMap.get(type);
    }

    /**
     * Keys run "datetime1" to "datetime13" with no gaps, one per FORMATn value.
     */
    private static void initDateTimeMap() {
        final Map<String, Fields.PortionField.DateTimeField> _dateTimeMap = new HashMap<>();
        _dateTimeMap.put("datetime1", Fields.PortionField.DateTimeField.FORMAT1);
        _dateTimeMap.put("datetime2", Fields.PortionField.DateTimeField.FORMAT2);
        _dateTimeMap.put("datetime3", Fields.PortionField.DateTimeField.FORMAT3);
        _dateTimeMap.put("datetime4", Fields.PortionField.DateTimeField.FORMAT4);
        _dateTimeMap.put("datetime5", Fields.PortionField.DateTimeField.FORMAT5);
        _dateTimeMap.put("datetime6", Fields.PortionField.DateTimeField.FORMAT6);
        _dateTimeMap.put("datetime7", Fields.PortionField.DateTimeField.FORMAT7);
        _dateTimeMap.put("datetime8", Fields.PortionField.DateTimeField.FORMAT8);
        _dateTimeMap.put("datetime9", Fields.PortionField.DateTimeField.FORMAT9);
        _dateTimeMap.put("datetime10", Fields.PortionField.DateTimeField.FORMAT10);
        _dateTimeMap.put("datetime11", Fields.PortionField.DateTimeField.FORMAT11);
        _dateTimeMap.put("datetime12", Fields.PortionField.DateTimeField.FORMAT12);
        _dateTimeMap.put("datetime13", Fields.PortionField.DateTimeField.FORMAT13);
        dateTimeMap = Collections.unmodifiableMap(_dateTimeMap);
    }

    /**
     * Every FORMATn appears once, so each format maps back to exactly one "datetimeN".
     */
    private static void reverseDateTimeMap() {
        Map<Fields.PortionField.DateTimeField, String> _dateTimeStrMap = new HashMap<>();
        final Set set = dateTimeMap.entrySet();
        final Iterator iter = set.iterator();
        while (iter.hasNext()) {
            final Map.Entry entry = (Map.Entry)iter.next();
            _dateTimeStrMap.put((Fields.PortionField.DateTimeField)entry.getValue(), (String)entry.getKey());
        }
        dateTimeStrMap = Collections.unmodifiableMap(_dateTimeStrMap);
    }

    /**
     * Null for a name outside datetime1..datetime13, e.g. "datetime14".
     */
    public static Fields.PortionField.DateTimeField getDateTimeType(final String type) {
        return dateTimeMap.get(type);
    }

    /**
     * Null when the format has no entry or the reverse map has not been built yet.
     */
    public static String getDateTimeTypeStr(final Fields.PortionField.DateTimeField type) {
        return dateTimeStrMap.get(type);
    }

    /**
     * The ids are not contiguous: 7, 17, 27, 29 and others have no entry, so lookups of those ids
     * return null.
     */
    private static void initDispAnimPresetIdMap() {
        final Map<Integer, Fields.AnimationField.TransitionType> _dispAnimPresetIdMap = new HashMap<>();
        _dispAnimPresetIdMap.put(1, Fields.AnimationField.TransitionType.APPEAR);
        _dispAnimPresetIdMap.put(2, Fields.AnimationField.TransitionType.FLY);
        _dispAnimPresetIdMap.put(3, Fields.AnimationField.TransitionType.BLINDS);
        // 4, 6, 8 and 13 all collapse to GEOMETRIC here. The distinct shape for each of them is
        // kept in shapeAnimTypes under the same four ids.
        _dispAnimPresetIdMap.put(4, Fields.AnimationField.TransitionType.GEOMETRIC);
        _dispAnimPresetIdMap.put(5, Fields.AnimationField.TransitionType.CHECKERS);
        _dispAnimPresetIdMap.put(6, Fields.AnimationField.TransitionType.GEOMETRIC);
        _dispAnimPresetIdMap.put(8, Fields.AnimationField.TransitionType.GEOMETRIC);
        _dispAnimPresetIdMap.put(9, Fields.AnimationField.TransitionType.DISSOLVE);
        _dispAnimPresetIdMap.put(10, Fields.AnimationField.TransitionType.FADE);
        _dispAnimPresetIdMap.put(11, Fields.AnimationField.TransitionType.NEWSFLASH);
        _dispAnimPresetIdMap.put(12, Fields.AnimationField.TransitionType.PEEK);
        _dispAnimPresetIdMap.put(13, Fields.AnimationField.TransitionType.GEOMETRIC);
        _dispAnimPresetIdMap.put(14, Fields.AnimationField.TransitionType.RANDOMBAR);
        _dispAnimPresetIdMap.put(15, Fields.AnimationField.TransitionType.SPIRAL);
        _dispAnimPresetIdMap.put(16, Fields.AnimationField.TransitionType.SPLIT);
        _dispAnimPresetIdMap.put(18, Fields.AnimationField.TransitionType.STRIPS);
        _dispAnimPresetIdMap.put(19, Fields.AnimationField.TransitionType.SWIVEL);
        _dispAnimPresetIdMap.put(20, Fields.AnimationField.TransitionType.WEDGE);
        _dispAnimPresetIdMap.put(21, Fields.AnimationField.TransitionType.WHEEL);
        _dispAnimPresetIdMap.put(22, Fields.AnimationField.TransitionType.WIPE);
        _dispAnimPresetIdMap.put(23, Fields.AnimationField.TransitionType.ZOOM);
        _dispAnimPresetIdMap.put(24, Fields.AnimationField.TransitionType.RANDOM);
        _dispAnimPresetIdMap.put(25, Fields.AnimationField.TransitionType.BOOMER);
        _dispAnimPresetIdMap.put(26, Fields.AnimationField.TransitionType.BOUNCE);
        _dispAnimPresetIdMap.put(28, Fields.AnimationField.TransitionType.CREDITS);
        _dispAnimPresetIdMap.put(30, Fields.AnimationField.TransitionType.CURVY_FLOAT);
        _dispAnimPresetIdMap.put(31, Fields.AnimationField.TransitionType.GROW_OR_SHRINK_AND_TURN);
        _dispAnimPresetIdMap.put(35, Fields.AnimationField.TransitionType.PIN_WHEEL);
        _dispAnimPresetIdMap.put(37, Fields.AnimationField.TransitionType.RISEUP_SINKDOWN);
        _dispAnimPresetIdMap.put(38, Fields.AnimationField.TransitionType.DROP);
        _dispAnimPresetIdMap.put(41, Fields.AnimationField.TransitionType.WHIP);
        _dispAnimPresetIdMap.put(42, Fields.AnimationField.TransitionType.FLOAT);
        _dispAnimPresetIdMap.put(43, Fields.AnimationField.TransitionType.CENTER_REVOLVE);
        _dispAnimPresetIdMap.put(45, Fields.AnimationField.TransitionType.FADED_SWIVEL);
        _dispAnimPresetIdMap.put(47, Fields.AnimationField.TransitionType.FLOAT);
        _dispAnimPresetIdMap.put(49, Fields.AnimationField.TransitionType.SPINNER);
        _dispAnimPresetIdMap.put(52, Fields.AnimationField.TransitionType.CURVE_UP_OR_DOWN);
        _dispAnimPresetIdMap.put(53, Fields.AnimationField.TransitionType.FADED_ZOOM);
        _dispAnimPresetIdMap.put(55, Fields.AnimationField.TransitionType.EXPAND_OR_CONTRACT);
        _dispAnimPresetIdMap.put(56, Fields.AnimationField.TransitionType.FLIP);
        dispAnimPresetIdMap = Collections.unmodifiableMap(_dispAnimPresetIdMap);
    }

    /**
     * Must run after initDispAnimPresetIdMap. Types shared by several ids come back with only one
     * of them.
     */
    private static void reverseDispAnimPresetIdMap() {
        final Map<Fields.AnimationField.TransitionType, Integer> _revDispAnimPresetIdMap = new HashMap<>();
        // GEOMETRIC is stored under 4, 6, 8 and 13, and FLOAT under 42 and 47. Each later put for
        // the same type overwrites the earlier one, so the reverse map keeps one id per type.
        // Which id wins follows HashMap key iteration order, not the insertion order above.
        for (Integer presetId : dispAnimPresetIdMap.keySet()) {
            Fields.AnimationField.TransitionType type = dispAnimPresetIdMap.get(presetId);
            _revDispAnimPresetIdMap.put(type, presetId);
        }
        revDispAnimPresetIdMap = Collections.unmodifiableMap(_revDispAnimPresetIdMap);
    }

    private static void initShapeAnimTypesMap() {
        final Map<Integer, Fields.GeometryField.PresetShapeGeometry> _shapeAnimTypes = new HashMap<>();
        // These keys match the GEOMETRIC preset ids in dispAnimPresetIdMap, e.g. preset 6 is a
        // GEOMETRIC transition with an OVAL shape. Adding a GEOMETRIC id there without a shape
        // here leaves that lookup returning null.
        _shapeAnimTypes.put(4, Fields.GeometryField.PresetShapeGeometry.RECT);
        _shapeAnimTypes.put(6, Fields.GeometryField.PresetShapeGeometry.OVAL);
        _shapeAnimTypes.put(8, Fields.GeometryField.PresetShapeGeometry.DIAMOND);
        _shapeAnimTypes.put(13, Fields.GeometryField.PresetShapeGeometry.PLUS);
        shapeAnimTypes = Collections.unmodifiableMap(_shapeAnimTypes);
        // This is the only init method that builds its own reverse map. It runs right after the
        // forward map is assigned, so it does not need a separate reverse call.
        reverseShapeAnimTypesMap();
    }

    /**
     * The four shapes are distinct, so this is a full inverse, e.g. DIAMOND maps back to 8.
     */
    private static void reverseShapeAnimTypesMap() {
        final Map<Fields.GeometryField.PresetShapeGeometry, Integer> _revShapeAnimTypes = new HashMap<>();
        for (Integer typeInt : shapeAnimTypes.keySet()) {
            _revShapeAnimTypes.put(shapeAnimTypes.get(typeInt), typeInt);
        }
        revShapeAnimTypes = Collections.unmodifiableMap(_revShapeAnimTypes);
    }

    /**
     * The ids are inserted out of numeric order, which has no effect because a HashMap holds them.
     */
    private static void initStyleAnimPresetIdMap() {
        final Map<Integer, StyleAnimationProtos.StyleAnimation.StyleAnimationType> _styleAnimPresetIdMap = new HashMap<>();
        _styleAnimPresetIdMap.put(1, StyleAnimationProtos.StyleAnimation.StyleAnimationType.FILL_COLOR);
        _styleAnimPresetIdMap.put(10, StyleAnimationProtos.StyleAnimation.StyleAnimationType.BOLD_FLASH);
        _styleAnimPresetIdMap.put(3, StyleAnimationProtos.StyleAnimation.StyleAnimationType.FONT_COLOR);
        _styleAnimPresetIdMap.put(6, StyleAnimationProtos.StyleAnimation.StyleAnimationType.GROW);
        _styleAnimPresetIdMap.put(7, StyleAnimationProtos.StyleAnimation.StyleAnimationType.STROKE_COLOR);
        _styleAnimPresetIdMap.put(8, StyleAnimationProtos.StyleAnimation.StyleAnimationType.SPIN);
        _styleAnimPresetIdMap.put(9, StyleAnimationProtos.StyleAnimation.StyleAnimationType.TRANSPARENCY);
        _styleAnimPresetIdMap.put(15, StyleAnimationProtos.StyleAnimation.StyleAnimationType.BOLD_REVEAL);
        _styleAnimPresetIdMap.put(16, StyleAnimationProtos.StyleAnimation.StyleAnimationType.BRUSH);
        _styleAnimPresetIdMap.put(18, StyleAnimationProtos.StyleAnimation.StyleAnimationType.UNDERLINE);
        _styleAnimPresetIdMap.put(19, StyleAnimationProtos.StyleAnimation.StyleAnimationType.OBJECT_COLOR);
        _styleAnimPresetIdMap.put(21, StyleAnimationProtos.StyleAnimation.StyleAnimationType.COMPLEMENTARY_COLOR);
        _styleAnimPresetIdMap.put(22, StyleAnimationProtos.StyleAnimation.StyleAnimationType.COMPLEMENTARY_COLOR);
        _styleAnimPresetIdMap.put(23, StyleAnimationProtos.StyleAnimation.StyleAnimationType.CONTRAST_COLOR);
        _styleAnimPresetIdMap.put(24, StyleAnimationProtos.StyleAnimation.StyleAnimationType.DARKEN);
        _styleAnimPresetIdMap.put(25, StyleAnimationProtos.StyleAnimation.StyleAnimationType.DESATURATE);
        _styleAnimPresetIdMap.put(26, StyleAnimationProtos.StyleAnimation.StyleAnimationType.PULSE);
        _styleAnimPresetIdMap.put(27, StyleAnimationProtos.StyleAnimation.StyleAnimationType.COLORPULSE);
        _styleAnimPresetIdMap.put(30, StyleAnimationProtos.StyleAnimation.StyleAnimationType.LIGHTEN);
        _styleAnimPresetIdMap.put(32, StyleAnimationProtos.StyleAnimation.StyleAnimationType.TEETER);
        _styleAnimPresetIdMap.put(28, StyleAnimationProtos.StyleAnimation.StyleAnimationType.GROW_WITH_COLOR);
        _styleAnimPresetIdMap.put(35, StyleAnimationProtos.StyleAnimation.StyleAnimationType.FLASH);
        _styleAnimPresetIdMap.put(34, StyleAnimationProtos.StyleAnimation.StyleAnimationType.WAVE);
        _styleAnimPresetIdMap.put(36, StyleAnimationProtos.StyleAnimation.StyleAnimationType.SHIMMER);
        styleAnimPresetIdMap = Collections.unmodifiableMap(_styleAnimPresetIdMap);
    }

    /**
     * Must run after initStyleAnimPresetIdMap, or it captures the empty starting map.
     */
    private static void reverseStyleAnimPresetIdMap() {
        final Map<StyleAnimationProtos.StyleAnimation.StyleAnimationType, Integer> _revStyleAnimPresetIdMap = new HashMap<>();
        // COMPLEMENTARY_COLOR is stored under both 21 and 22, so only one of them survives here.
        // Which one depends on HashMap iteration order, so a round trip from 22 can come back as
        // 21.
        for (Integer presetId : styleAnimPresetIdMap.keySet()) {
            StyleAnimationProtos.StyleAnimation.StyleAnimationType type = styleAnimPresetIdMap.get(presetId);
            _revStyleAnimPresetIdMap.put(type, presetId);
        }
        revStyleAnimPresetIdMap = Collections.unmodifiableMap(_revStyleAnimPresetIdMap);
    }
}
