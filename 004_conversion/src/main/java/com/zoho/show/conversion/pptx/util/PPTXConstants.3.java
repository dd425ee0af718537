package com.zoho.show.conversion.pptx.util;

import Show.Fields;
import com.zoho.common.NumberFormatProtos;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.StyleAnimationProtos;
import com.zoho.shapes.TableStyleProtos;
import com.zoho.shapes.TextAnimationCategoryProtos;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared lookup tables used for PPTX conversion. The static initializer fills them
 * through the init and reverse helpers.
 */
public class PPTXConstants {

    public static Map<String, Fields.SlideField.LayoutType> layoutTypeMap = new HashMap<String, Fields.SlideField.LayoutType> ();
    public static Map<Fields.SlideField.LayoutType, String> layoutTypeStrMap = new HashMap<Fields.SlideField.LayoutType, String> ();
    public static Map<String, Fields.SlideField.LayoutType> showLayoutTypeMap = new HashMap<String, Fields.SlideField.LayoutType> ();
    public static Map<Fields.SlideField.LayoutType, String> showLayoutTypeStrMap = new HashMap<Fields.SlideField.LayoutType, String> ();

    public static Map<String, Fields.PortionField.DateTimeField> dateTimeMap = new HashMap<String, Fields.PortionField.DateTimeField>();
    public static Map<Fields.PortionField.DateTimeField, String> dateTimeStrMap = new HashMap<Fields.PortionField.DateTimeField, String>();

    public static Map<Integer, Fields.AnimationField.TransitionType> dispAnimPresetIdMap = new HashMap<Integer, Fields.AnimationField.TransitionType>();
    public static Map<Fields.AnimationField.TransitionType, Integer> revDispAnimPresetIdMap = new HashMap<Fields.AnimationField.TransitionType, Integer>();
    public static Map<Integer, Fields.GeometryField.PresetShapeGeometry> shapeAnimTypes = new HashMap<Integer, Fields.GeometryField.PresetShapeGeometry>();
    public static Map<Fields.GeometryField.PresetShapeGeometry, Integer> revShapeAnimTypes = new HashMap<Fields.GeometryField.PresetShapeGeometry, Integer>();

    public static Map<String, Fields.AnimationField.TransitionType> animTransTypeMap = new HashMap<String, Fields.AnimationField.TransitionType>();

    public static Map<Integer, Fields.AnimationField.TransitionDirection> subTypeTransDirMap = new HashMap<Integer, Fields.AnimationField.TransitionDirection>();
    public static Map<Fields.AnimationField.TransitionDirection, Integer> revSubTypeTransDirMap = new HashMap<Fields.AnimationField.TransitionDirection, Integer>();

    public static Map<Integer, Fields.AnimationField.TransitionDirection> exitSubTypeTransDirMap = new HashMap<Integer, Fields.AnimationField.TransitionDirection>();
    public static Map<Fields.AnimationField.TransitionDirection, Integer> revExitSubTypeTransDirMap = new HashMap<Fields.AnimationField.TransitionDirection, Integer>();

    public static Map<Integer, Fields.AnimationField.Direction> subTypeDirMap = new HashMap<Integer, Fields.AnimationField.Direction>();
    public static Map<Fields.AnimationField.Direction, Integer> revSubTypeDirMap = new HashMap<Fields.AnimationField.Direction, Integer>();

    public static Map<Integer, Fields.AnimationField.Direction> exitSubTypeDirMap = new HashMap<Integer, Fields.AnimationField.Direction>();
    public static Map<Fields.AnimationField.Direction, Integer> revExitSubTypeDirMap = new HashMap<Fields.AnimationField.Direction, Integer>();

    public static Map<Integer, Fields.AnimationField.Axis> subTypeAxisMap = new HashMap<Integer, Fields.AnimationField.Axis>();

    public static Map<Integer, StyleAnimationProtos.StyleAnimation.StyleAnimationType> styleAnimPresetIdMap = new HashMap<Integer, StyleAnimationProtos.StyleAnimation.StyleAnimationType> ();
    public static Map<StyleAnimationProtos.StyleAnimation.StyleAnimationType, Integer> revStyleAnimPresetIdMap = new HashMap<StyleAnimationProtos.StyleAnimation.StyleAnimationType, Integer> ();
    public static Map<String, TextAnimationCategoryProtos.TextAnimationCategory> styleAnimIterateTypeMap = new HashMap<String, TextAnimationCategoryProtos.TextAnimationCategory> ();
    public static Map<TextAnimationCategoryProtos.TextAnimationCategory, String> revStyleAnimIterateTypeMap = new HashMap<TextAnimationCategoryProtos.TextAnimationCategory, String> ();

    public static Map<String, EffectsProtos.Effects.Shadow.Builder> shadowPresetMap = new HashMap<String, EffectsProtos.Effects.Shadow.Builder>();

    public static Map<Integer, List<String>> animParamValuesMap = new HashMap<Integer, List<String>>();
    public static Map<Integer, List<String>> typeAnimParamValuesMap = new HashMap<Integer, List<String>>();
    public static Map<Integer, Map<Integer, Map<String, Map<Float, String>>>> entrySubTypeAnimParamValuesMap = new HashMap<Integer, Map<Integer, Map<String, Map<Float, String>>>>();
    public static Map<Integer, Map<Integer, Map<String, Map<Float, String>>>> exitSubTypeAnimParamValuesMap = new HashMap<Integer, Map<Integer, Map<String, Map<Float, String>>>>();
    public static List<String> fwValues = new ArrayList<String> ();


    public static Map<String, String> mainContentTypeMap = new HashMap<String, String>();


    public static Map<Fields.ShapeField.PlaceHolderType, Integer> masterPhIdxMap = new HashMap<Fields.ShapeField.PlaceHolderType, Integer>();
    public static Map<Fields.ShapeField.PlaceHolderType, Integer> presetLayoutsPhIdxMap = new HashMap<Fields.ShapeField.PlaceHolderType, Integer>();
    /**
     * This starts as null, not as an empty map, so code reading it before it is assigned has to
     * handle null.
     */
    public static Map<String, TableStyleProtos.TableStyle> tableStyles = null;
    private static Map<NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry, AbstractMap.SimpleEntry<String, String>> currency = new HashMap<NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry, AbstractMap.SimpleEntry<String, String>>();
    private static Map<NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry, AbstractMap.SimpleEntry<String, String>> currency_formatcode = new HashMap<NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry, AbstractMap.SimpleEntry<String, String>>();
    private static HashSet<String> allCurrencySymbolSet = null;
    private static HashSet<String> allCurrencyCodeSet = null;

    private static Map<String, Fields.PortionField.FontWeight> fontWeightMap = new HashMap<String, Fields.PortionField.FontWeight>();

    /**
     * OOXML lengths are in EMU, 914400 per inch, so 1.5 inches is 1371600. The l suffix keeps this
     * a long.
     */
    public static final long EMU_PER_INCH = 914400l;

    static {
        // Java runs static initializers in textual order, so the field declarations above must
        // stay ahead of this block; a map field declared below it would be reset to a fresh empty
        // map after being filled here.
        initPlaceholderIdxMap();
        initLayoutTypeMap();
        reverseLayoutTypeMap();
        initMainContentTypeMap();
        initCCLicenseString();
        initShowLayoutTypeMap();
        reverseShowLayoutTypeMap();
        initStrokeTypeMap();
        reverseStrokeTypeMap();
        initStrokeCmpdTypeMap();
        reverseStrokeCmpdTypeMap();
        initStrokePenAlignMap();
        reverseStrokePenAlignMap();
        initStrokeCapTypeMap();
        reverseStrokeCapTypeMap();
        initStrokeMarkerMap();
        reverseStrokeMarkerMap();
        initStrokeMarkerSizeMap();
        reverseStrokeMarkerSizeMap();
        initTextAnchorMap();
        reverseTextAnchorMap();
        initTextOverflowMap();
        initRevertTextDirectionMap();
        initVerticalTextDirectionMap();
        initVerticalRotateMap();
        reverseTextOverflowMap();
        initVerticalTextTypeMap();
        initTextWrapTypeMap();
        reverseTextWrapTypeMap();
        initHAlignMap();
        reverseHAlignMap();
        initFontRefMap();
        reverseFontRefMap();
        initStrikeTypeMap();
        reverseStrikeTypeMap();
        initLineTypeMap();
        reverseLineTypeMap();
        initFontCapTypeMap();
        reverseFontCapTypeMap();
        initLinkOpenTypeMap();
        reverseLinkOpenTypeMap();
        initFontPitchMap();
        reverseFontPitchMap();
        initReferenceColorsMap();
        reverseReferenceColorsMap();
        initColorSchemeMap();
        reverseColorSchemeMap();
        initPresetColorMap();
        initShapeTypeMap();
        reverseShapeTypeMap();
        initShapeModifierMap();
        initPlaceHolderMap();
        reversePlaceHolderMap();
        initPlaceHolderIndexMap();
        initDateTimeMap();
        reverseDateTimeMap();
        initNumListTypeMap();
        initNumListPrefixMap();
        initNumListSuffixMap();
        initNumListStyleMap();
        initScreenTypeMap();
        reverseScreenTypeMap();
        initOldTransitionTypeList();
        initTransSpeedMap();
        reverseTransSpeedMap();
        initTransitionTypeMap();
        reverseTransTypeMap();
        initShapeTransitionTypeMap();
        initTransitionDirection();
        reverseTransitionDirection();
        initTransitionAdvDirection();
        reverseTransitionAdvDirMap();
        initTransitionOrientation();
        reverseTransitionOrientation();
        initAnimDirStrMap();
        initDynamicSlideTypeMap();
        initDispAnimPresetIdMap();
        reverseDispAnimPresetIdMap();
        initShapeAnimTypesMap();
        initAnimTransTypeMap();
        initStyleAnimPresetIdMap();
        reverseStyleAnimPresetIdMap();
        initStyleAnimIterateMap();
        reverseStyleAnimIterateMap();
        initAnimationTriggerEventMap();
        reverseAnimationTriggerEventMap();
        initAnimationVariantMap();
        reverseAnimationVariantMap();
        initTextAnimTypeMap();
        reverseTextAnimTypeMap();
        initAnimationStartMap();
        reverseAnimationStartMap();
        initRelatedModeMap();
        reverseRelatedModeMap();
        initOriginRelsMap();
        reverseOriginRelsMap();
        initShadowPresetsMap();
        initAnimationParamValuesMap();
        initTypeAnimationParamValuesMap();
        initEntrySubTypeAnimationParamValuesMap();
        initExitSubTypeAnimationParamValuesMap();
        initSubTypeTransDirMap();
        reverseSubTypeTransDirMap();
        initExitSubTypeTransDirMap();
        reverseExitSubTypeTransDirMap();
        initSubTypeDirMap();
        reverseSubTypeDirMap();
        initExitSubTypeDirMap();
        reverseExitSubTypeDirMap();
        initSubTypeAxisMap();
        initShapeModifierBaseValueMap();
        storeFontWeightDescriptors();
        initSupportedAudioFormats();
        initSupportedVideoFormats();
        // This runs near the end of the block, so any init method called earlier sees
        // allCurrencySymbolSet and allCurrencyCodeSet as null.
        initCurrencySymbolAndCode();
        initFontWeightMap();
    }
    
    private static void initCurrencySymbolAndCode () {
        currency.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.INDIA, new AbstractMap.SimpleEntry<String,String>("₹","INR"));
        currency.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNITED_STATES, new AbstractMap.SimpleEntry<String,String>("$","USD"));
        currency.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.EUROPE, new AbstractMap.SimpleEntry<String,String>("€","EUR"));
        currency.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNITED_KINGDOM, new AbstractMap.SimpleEntry<String,String>("£","GBP"));
        // Each format code is built from the symbol stored just above, so the currency puts must
        // come first or get() returns null and the concat throws. For INDIA the pair is "[$₹-20]"
        // and "[$INR]".
        currency_formatcode.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.INDIA, 
        		new AbstractMap.SimpleEntry<String,String>("[$"+currency.get(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.INDIA).getKey().concat("-20]"),"[$INR]"));
        currency_formatcode.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNITED_STATES, 
        		new AbstractMap.SimpleEntry<String,String>("[$"+currency.get(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNITED_STATES).getKey().concat("-409]"),"[$USD]"));
        currency_formatcode.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.EUROPE, 
        		new AbstractMap.SimpleEntry<String,String>("[$"+currency.get(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.EUROPE).getKey().concat("-2]"), "[$EUR]"));
        currency_formatcode.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNITED_KINGDOM, 
        		new AbstractMap.SimpleEntry<String,String>("[$"+currency.get(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNITED_KINGDOM).getKey().concat("-809]"),"[$GBP]"));
        // Both sets are built only from currency, so a country added to currency_formatcode but
        // not to currency gets no symbol or code here; countries sharing a symbol collapse to one
        // set entry.
        allCurrencyCodeSet = new HashSet<String>();
        allCurrencySymbolSet = new HashSet<String>();
        for (AbstractMap.SimpleEntry<String, String> symbol_code : currency.values()) {
        	allCurrencySymbolSet.add(symbol_code.getKey());
        	allCurrencyCodeSet.add(symbol_code.getValue());
        }
        // From here on, put or remove on currency_formatcode throws UnsupportedOperationException,
        // so every entry has to be added above this line.
        currency_formatcode = Collections.unmodifiableMap(currency_formatcode);
    }

    private static void initPlaceholderIdxMap() {
        Map<Fields.ShapeField.PlaceHolderType, Integer> _masterPhIdxMap = new HashMap<Fields.ShapeField.PlaceHolderType, Integer>();
        Map<Fields.ShapeField.PlaceHolderType, Integer> _presetLayoutsPhIdxMap = new HashMap<Fields.ShapeField.PlaceHolderType, Integer>();

        _masterPhIdxMap.put(Fields.ShapeField.PlaceHolderType.TITLE, 0);
        _masterPhIdxMap.put(Fields.ShapeField.PlaceHolderType.TXTBODY, 1);
        _masterPhIdxMap.put(Fields.ShapeField.PlaceHolderType.DATETIME, 2);
        _masterPhIdxMap.put(Fields.ShapeField.PlaceHolderType.FOOTER, 3);
        _masterPhIdxMap.put(Fields.ShapeField.PlaceHolderType.SLIDENUM, 4);
        // The field now points at a read-only view, and the HashMap made in its declaration is
        // dropped; the master indices run 0 to 4.
        masterPhIdxMap = Collections.unmodifiableMap(_masterPhIdxMap);

        _presetLayoutsPhIdxMap.put(Fields.ShapeField.PlaceHolderType.DATETIME, 10);
        _presetLayoutsPhIdxMap.put(Fields.ShapeField.PlaceHolderType.FOOTER, 11);
        _presetLayoutsPhIdxMap.put(Fields.ShapeField.PlaceHolderType.SLIDENUM, 12);
        // Preset layouts carry indices 10 to 12 for the date, footer and slide number placeholders
        // only; any other type returns null from get.
        presetLayoutsPhIdxMap = Collections.unmodifiableMap(_presetLayoutsPhIdxMap);
    }

    /**
     * Every list holds exactly four entries in this order: start and end of the first property,
     * then start and end of the second.
     */
    private static void initTypeAnimationParamValuesMap() {
        Map<Integer, List<String>> _typeAnimParamValuesMap = new HashMap<Integer, List<String>>();
        List<String> list = null;

        //start and end of x, then start and end of y
        list = new ArrayList<String>();
        list.add("#ppt_x");
        list.add("#ppt_x");
        // Presets 47 and 30 carry the same values; 42 differs only in starting at #ppt_y-.1 rather
        // than #ppt_y+.1.
        list.add("#ppt_y+.1");
        list.add("#ppt_y");
        // Keys are compared with equals, so a later get(47) with an autoboxed int finds this
        // entry.
        _typeAnimParamValuesMap.put(new Integer(47), list);

        //start and end of x, then start and end of y
        list = new ArrayList<String>();
        list.add("#ppt_x");
        list.add("#ppt_x");
        list.add("#ppt_y-.1");
        list.add("#ppt_y");
        _typeAnimParamValuesMap.put(new Integer(42), list);

        //start and end of x, then start and end of y
        list = new ArrayList<String>();
        list.add("#ppt_x");
        list.add("#ppt_x");
        list.add("#ppt_y+.1");
        list.add("#ppt_y");
        _typeAnimParamValuesMap.put(new Integer(30), list);

        //start and end of width, then start and end of height
        list = new ArrayList<String>();
        list.add("0");
        list.add("#ppt_w");
        list.add("0");
        list.add("#ppt_h");
        _typeAnimParamValuesMap.put(new Integer(53), list);

        //start and end of width, then start and end of height
        list = new ArrayList<String>();
        list.add("0");
        list.add("#ppt_w");
        list.add("0");
        list.add("#ppt_h");
        _typeAnimParamValuesMap.put(new Integer(23), list);
        // After this, put or remove on the outer map throws; the lists it holds are the ArrayLists
        // built above.
        typeAnimParamValuesMap = Collections.unmodifiableMap(_typeAnimParamValuesMap);
    }

    /**
     * Layout is preset id, then subtype, then property name, then keyframe time to formula.
     * Property names carry no '#' ("ppt_y"), while the formulas do ("#ppt_y"). Keyframe keys are
     * Float, so lookups must use a float such as 0.0f; a boxed Double never equals them.
     */
    private static void initEntrySubTypeAnimationParamValuesMap() {
        Map<Integer, Map<Integer, Map<String, Map<Float, String>>>> _entrySubTypeAnimParamValuesMap = new HashMap<Integer, Map<Integer, Map<String, Map<Float, String>>>>();
        Map<Integer, Map<String, Map<Float, String>>> map = null;
        Map<String, Map<Float, String>> paramMap = null;
        Map<Float, String> tav = null;

        //preset 12, subType - 4 (from bottom)
        map = new HashMap<Integer, Map<String, Map<Float, String>>>();
        // paramMap and tav are LinkedHashMaps so properties and keyframes come back in insertion
        // order, 0.0 before 1.0; the subtype map is a plain HashMap and keeps no order.
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        // The start frame is the shape's own y plus 1.125 of its height; with y = .4 and h = .2 it
        // starts at .625 and ends at .4.
        tav.put(0.0f, "#ppt_y+#ppt_h*1.125000");
        tav.put(1.0f, "#ppt_y");
        paramMap.put("ppt_y", tav);
        map.put(4, paramMap);

        //preset 12, subType - 8 (from Left)
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "#ppt_x-#ppt_w*1.125000");
        tav.put(1.0f, "#ppt_x");
        paramMap.put("ppt_x", tav);
        map.put(8, paramMap);

        //preset 12, subType - 2 (from Right)
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "#ppt_x+#ppt_w*1.125000");
        tav.put(1.0f, "#ppt_x");
        paramMap.put("ppt_x", tav);
        map.put(2, paramMap);

        //preset 12, subType - 1 (from top)
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "#ppt_y-#ppt_h*1.125000");
        tav.put(1.0f, "#ppt_y");
        paramMap.put("ppt_y", tav);
        map.put(1, paramMap);

        _entrySubTypeAnimParamValuesMap.put(12, map);

        //preset 23, subType - 16
        map = new HashMap<Integer, Map<String, Map<Float, String>>>();
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "0");
        tav.put(1.0f, "#ppt_w");
        paramMap.put("ppt_w", tav);
        // A new keyframe map is needed for each property, otherwise ppt_h would share ppt_w's map
        // and overwrite its values.
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "0");
        tav.put(1.0f, "#ppt_h");
        paramMap.put("ppt_h", tav);
        map.put(16, paramMap);

        //preset 23, subType - 528 (grows from the slide centre)
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "0");
        tav.put(1.0f, "#ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "0");
        tav.put(1.0f, "#ppt_h");
        paramMap.put("ppt_h", tav);
        tav = new LinkedHashMap<Float, String>();
        // Both position properties start at the literal 0.5 and end at the shape's own x and y,
        // while width and height grow from 0.
        tav.put(0.0f, "0.5");
        tav.put(1.0f, "#ppt_x");
        paramMap.put("ppt_x", tav);
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "0.5");
        tav.put(1.0f, "#ppt_y");
        paramMap.put("ppt_y", tav);
        map.put(528, paramMap);

        //preset 23, subType - 272
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        // The formulas are stored as text; 2/3 here means the shape starts at two thirds of its
        // size, where 288 starts at 4/3 and 32 at four times.
        tav.put(0.0f, "2/3*#ppt_w");
        tav.put(1.0f, "#ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "2/3*#ppt_h");
        tav.put(1.0f, "#ppt_h");
        paramMap.put("ppt_h", tav);
        map.put(272, paramMap);

        //preset 23, subType - 32
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "4*#ppt_w");
        tav.put(1.0f, "#ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "4*#ppt_h");
        tav.put(1.0f, "#ppt_h");
        paramMap.put("ppt_h", tav);
        map.put(32, paramMap);

        //preset 23, subType - 36
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        // The start scale is (6*clamp(w*h, .3, 1) - 7.4) / -.7, so it runs from 8 (product at or
        // below .3) down to 2 (product at or above 1); for w*h = .5 it is (3 - 7.4) / -.7 ≈ 6.29,
        // so the shape starts about 6.29 times its width.
        tav.put(0.0f, "(6*min(max(#ppt_w*#ppt_h,.3),1)-7.4)/-.7*#ppt_w");
        tav.put(1.0f, "#ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "(6*min(max(#ppt_w*#ppt_h,.3),1)-7.4)/-.7*#ppt_h");
        tav.put(1.0f, "#ppt_h");
        paramMap.put("ppt_h", tav);
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "0.5");
        tav.put(1.0f, "#ppt_x");
        paramMap.put("ppt_x", tav);
        tav = new LinkedHashMap<Float, String>();
        // The start y is 1 plus half the scaled height from the line above, so the oversized start
        // frame sits below the point the ppt_y keyframe ends at.
        tav.put(0.0f, "1+(6*min(max(#ppt_w*#ppt_h,.3),1)-7.4)/-.7*#ppt_h/2");
        tav.put(1.0f, "#ppt_y");
        paramMap.put("ppt_y", tav);

        map.put(36, paramMap);

        //preset 23, subType - 288
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "4/3*#ppt_w");
        tav.put(1.0f, "#ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "4/3*#ppt_h");
        tav.put(1.0f, "#ppt_h");
        paramMap.put("ppt_h", tav);
        map.put(288, paramMap);

        //preset 23, subType - 26
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "0");
        tav.put(1.0f, "#ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "0");
        tav.put(1.0f, "#ppt_h");
        paramMap.put("ppt_h", tav);
        map.put(26, paramMap);

        _entrySubTypeAnimParamValuesMap.put(23, map);

        //preset 19, subTypes 5 and 10
        map = new HashMap<Integer, Map<String, Map<Float, String>>>();
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        // Subtype 5 holds width at #ppt_w at both ends and takes height from 0 to the literal 1;
        // subtype 10 below swaps the two axes.
        tav.put(0.0f, "#ppt_w");
        tav.put(1.0f, "#ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "0");
        tav.put(1.0f, "1");
        paramMap.put("ppt_h", tav);
        map.put(5, paramMap);

        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "0");
        tav.put(1.0f, "1");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "#ppt_h");
        tav.put(1.0f, "#ppt_h");
        paramMap.put("ppt_h", tav);
        map.put(10, paramMap);

        _entrySubTypeAnimParamValuesMap.put(19, map);

        entrySubTypeAnimParamValuesMap = Collections.unmodifiableMap(_entrySubTypeAnimParamValuesMap);
    }
}
