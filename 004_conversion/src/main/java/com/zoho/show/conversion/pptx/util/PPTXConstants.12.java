package com.zoho.show.conversion.pptx.util;

import Show.Fields;

import com.show.protobuf.Descriptors;
import com.zoho.common.MediaPropertiesProtos;
import com.zoho.common.NumberFormatProtos;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.ScaleProtos;
import com.zoho.shapes.TextAnimationCategoryProtos;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Static lookup tables for the PPTX conversion. Each public field starts as an empty, mutable
 * collection. Its init method then replaces it with an unmodifiable one, so anything read before
 * that init runs sees an empty table.
 */
public class PPTXConstants {

    public static List<String> audioFormats                                                                 = new ArrayList<>();
    public static List<String> videoFormats                                                                 = new ArrayList<>();
    public static Map<String, MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat> audioEnums       = new HashMap<>();
    public static Map<String, MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat> videoEnums       = new HashMap<>();
    public static List<String> audioContentTypes                                                            = new ArrayList<>();
    public static List<String> videoContentTypes                                                            = new ArrayList<>();
    public static Map<String, Fields.AnimationField.TransitionType> animTransTypeMap                        = new HashMap<>();
    public static Map<String, TextAnimationCategoryProtos.TextAnimationCategory> styleAnimIterateTypeMap    = new HashMap<>();
    public static Map<TextAnimationCategoryProtos.TextAnimationCategory, String> revStyleAnimIterateTypeMap = new HashMap<>();
    public static Map<String, EffectsProtos.Effects.Shadow.Builder> shadowPresetMap                         = new HashMap<>();
    public static List<String> fwValues                                                                     = new ArrayList<>();
    public static Map<String, String> mainContentTypeMap                                                    = new HashMap<String, String>();
    private static Map<NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry, AbstractMap.SimpleEntry<String, String>> currency             = new HashMap<NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry, AbstractMap.SimpleEntry<String, String>>();
    private static Map<NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry, AbstractMap.SimpleEntry<String, String>> currency_formatcode    = new HashMap<NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry, AbstractMap.SimpleEntry<String, String>>();
    /**
     * Both sets stay null until assigned. Every currency lookup dereferences them directly.
     */
    private static HashSet<String> allCurrencySymbolSet = null;
    private static HashSet<String> allCurrencyCodeSet   = null;
    private static Map<String, Fields.PortionField.FontWeight> fontWeightMap                                 = new HashMap<String, Fields.PortionField.FontWeight>();

    private static void initStyleAnimIterateMap() {
        Map<String, TextAnimationCategoryProtos.TextAnimationCategory> _styleAnimIterateTypeMap = new HashMap<>();
        // Only these two keys are recognized. Any other value gets null from this map.
        _styleAnimIterateTypeMap.put("lt", TextAnimationCategoryProtos.TextAnimationCategory.PER_LETTER);
        _styleAnimIterateTypeMap.put("wd", TextAnimationCategoryProtos.TextAnimationCategory.PER_WORD);
        styleAnimIterateTypeMap = Collections.unmodifiableMap(_styleAnimIterateTypeMap);
    }

    private static void reverseStyleAnimIterateMap() {
        Map<TextAnimationCategoryProtos.TextAnimationCategory, String> _revStyleAnimIterateTypeMap = new HashMap<>();
        // This must run after initStyleAnimIterateMap. Before that, styleAnimIterateTypeMap is
        // still the empty map from its declaration, and the reverse map would come out empty. If
        // two keys ever shared one category, only one key would survive, and which one depends on
        // HashMap iteration order.
        for(String iter : styleAnimIterateTypeMap.keySet()) _revStyleAnimIterateTypeMap.put(styleAnimIterateTypeMap.get(iter), iter);
        revStyleAnimIterateTypeMap = Collections.unmodifiableMap(_revStyleAnimIterateTypeMap);
    }

    private static void initAnimTransTypeMap() {
        Map<String, Fields.AnimationField.TransitionType> _animTransTypeMap = new HashMap<>();
        // Keys are matched exactly and case-sensitively, e.g. "randomBars" and not "randombars".
        _animTransTypeMap.put("checkerboard",   Fields.AnimationField.TransitionType.CHECKERS);
        _animTransTypeMap.put("circle",         Fields.AnimationField.TransitionType.CIRCLE);
        _animTransTypeMap.put("diamond",        Fields.AnimationField.TransitionType.DIAMOND);
        _animTransTypeMap.put("fade",           Fields.AnimationField.TransitionType.APPEAR);
        _animTransTypeMap.put("plus",           Fields.AnimationField.TransitionType.PLUS);
        _animTransTypeMap.put("barn",           Fields.AnimationField.TransitionType.SPLIT);
        _animTransTypeMap.put("randomBars",     Fields.AnimationField.TransitionType.RANDOMBAR);
        _animTransTypeMap.put("strips",         Fields.AnimationField.TransitionType.STRIPS);
        _animTransTypeMap.put("wedge",          Fields.AnimationField.TransitionType.WEDGE);
        _animTransTypeMap.put("wheel",          Fields.AnimationField.TransitionType.WHEEL);
        _animTransTypeMap.put("wipe",           Fields.AnimationField.TransitionType.WIPE);
        animTransTypeMap = Collections.unmodifiableMap(_animTransTypeMap);
    }

    private static void initShadowPresetsMap() {
        Map<String, EffectsProtos.Effects.Shadow.Builder> _shadowPresetMap = new HashMap<>();
        // This offset is added to every preset angle. Changing it rotates all twenty presets
        // together. For example, 30 turns shdw1 from 135 into 165.
        float startAngle = 0;
        ScaleProtos.Scale.Builder scale = null;
        EffectsProtos.Effects.Distance.Builder dist = null;
        // The map stores live Builders, not built messages, and unmodifiableMap does not freeze
        // them. A caller that mutates a preset changes it for every later lookup, so build or copy
        // it before editing.
        EffectsProtos.Effects.Shadow.Builder shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(135f + startAngle);
        shadow.setDistance(dist);
        _shadowPresetMap.put("shdw1",	shadow);
        // A fresh builder is required after each put. Reusing the stored one would make the next
        // preset overwrite this entry.
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(225f + startAngle);
        shadow.setDistance(dist);
        _shadowPresetMap.put("shdw2",	shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(180f + startAngle);
        shadow.setDistance(dist);
        scale = ScaleProtos.Scale.newBuilder();
        // Only Y is set. X is left at whatever the Scale builder holds when it is not set.
        scale.setY(0.5f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw3",	shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(180f + startAngle);
        shadow.setDistance(dist);
        scale = ScaleProtos.Scale.newBuilder();
        scale.setY(0.5f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw4",	shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(45f + startAngle);
        shadow.setDistance(dist);
        _shadowPresetMap.put("shdw5", shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(315f + startAngle);
        shadow.setDistance(dist);
        _shadowPresetMap.put("shdw6",	shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();


        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(180f + startAngle);
        shadow.setDistance(dist);
        scale = ScaleProtos.Scale.newBuilder();
        // A negative Y scale flips the shadow vertically as well as halving it.
        scale.setY(-0.5f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw7",	shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(180f + startAngle);
        shadow.setDistance(dist);
        scale = ScaleProtos.Scale.newBuilder();
        scale.setY(-0.5f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw8",	shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(135f + startAngle);
        shadow.setDistance(dist);
        scale = ScaleProtos.Scale.newBuilder();
        scale.setX(0.75f);
        scale.setY(0.75f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw9", shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(135f + startAngle);
        shadow.setDistance(dist);
        scale = ScaleProtos.Scale.newBuilder();
        scale.setX(1.25f);
        scale.setY(1.25f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw10", shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();


        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(180f + startAngle);
        shadow.setDistance(dist);
        scale = ScaleProtos.Scale.newBuilder();
        scale.setY(0.5f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw11", shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(180f + startAngle);
        shadow.setDistance(dist);
        scale = ScaleProtos.Scale.newBuilder();
        scale.setY(0.5f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw12",	shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();


        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(135f + startAngle);
        shadow.setDistance(dist);
        _shadowPresetMap.put("shdw13", shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(315f + startAngle);
        shadow.setDistance(dist);
        _shadowPresetMap.put("shdw14", shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();


        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(180f + startAngle);
        shadow.setDistance(dist);
        scale = ScaleProtos.Scale.newBuilder();
        scale.setY(-0.5f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw15", shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(180f + startAngle);
        shadow.setDistance(dist);
        scale = ScaleProtos.Scale.newBuilder();
        scale.setY(-0.5f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw16",	shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(135f + startAngle);
        shadow.setDistance(dist);
        _shadowPresetMap.put("shdw17", shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(135f + startAngle);
        shadow.setDistance(dist);
        _shadowPresetMap.put("shdw18", shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();


        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(180f + startAngle);
        shadow.setDistance(dist);
        scale = ScaleProtos.Scale.newBuilder();
        scale.setY(0.5f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw19",	shadow);
        shadow = EffectsProtos.Effects.Shadow.newBuilder();


        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(180f + startAngle);
        shadow.setDistance(dist);
        scale = ScaleProtos.Scale.newBuilder();
        // A Y scale of -1 mirrors the shadow at full height.
        scale.setY(-1f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw20",	shadow);

        shadowPresetMap = Collections.unmodifiableMap(_shadowPresetMap);
    }

    private static void storeFontWeightDescriptors() {
        // The enum is picked by its declaration position (the fourth enum type in PortionField),
        // not by name. Reordering or inserting enums there silently changes which names land in
        // fwValues.
        Descriptors.EnumDescriptor eDesc = Fields.PortionField.getDescriptor().getEnumTypes().get(3);
        List<Descriptors.EnumValueDescriptor> enumValues = eDesc.getValues();
        List<String> _fwValues = new ArrayList<>();
        // Names are only lowercased and keep their underscores, so a value named "ABC_DEF" is
        // stored as "abc_def". They will not line up with fontWeightMap keys, which have no
        // separators.
        for(Descriptors.EnumValueDescriptor descr : enumValues) _fwValues.add(descr.getName().toLowerCase());
        fwValues = Collections.unmodifiableList(_fwValues);
    }

    private static void initMainContentTypeMap() {
        Map<String, String> _mainContentTypeMap = new HashMap<String, String>();
        // Keyed by lowercase file extension. Any other extension gets null.
        _mainContentTypeMap.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml");
        _mainContentTypeMap.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml");
        mainContentTypeMap = Collections.unmodifiableMap(_mainContentTypeMap);
    }

    private static void initSupportedAudioFormats() {
        List<String> _audioFormats = new ArrayList<>();
        _audioFormats.add("mp3");
        _audioFormats.add("wav");
        _audioFormats.add("m4a");
        _audioFormats.add("mp4");
        // Order is preserved because this is a List, but it is not index-aligned with
        // audioContentTypes. There are four formats and three content types, and "audio/mp4"
        // covers both m4a and mp4.
        audioFormats = Collections.unmodifiableList(_audioFormats);

        Map<String, MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat> audioProtoEnums = new HashMap<>();
        audioProtoEnums.put("mp3", MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat.MP3);
        audioProtoEnums.put("wav", MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat.WAV);
        audioProtoEnums.put("m4a", MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat.M4A);
        audioProtoEnums.put("mp4", MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat.MP3);
        // Keys match audioFormats one for one, so every listed format resolves to an enum.
        audioEnums = Collections.unmodifiableMap(audioProtoEnums);

        List<String> _audioContentTypes = new ArrayList<>();
        _audioContentTypes.add("audio/mpeg"); // mp3
        _audioContentTypes.add("audio/vnd.wave"); // wav
        _audioContentTypes.add("audio/mp4"); // m4a, mp4
        audioContentTypes = Collections.unmodifiableList(_audioContentTypes);
    }

    private static void initSupportedVideoFormats() {
        List<String> _videoFormats = new ArrayList<>();
        _videoFormats.add("mp4");
        _videoFormats.add("mov");
        _videoFormats.add("wmv");
        _videoFormats.add("avi");
        _videoFormats.add("mpg");
        _videoFormats.add("mpeg");
        _videoFormats.add("m4v");
        _videoFormats.add("mkv");
        _videoFormats.add("webm");
        // This list is not parallel to videoContentTypes, which has twelve entries and includes
        // types with no extension here.
        videoFormats = Collections.unmodifiableList(_videoFormats);

        Map<String, MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat> videoProtoEnums = new HashMap<>();
        videoProtoEnums.put("mp4",  MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat.MP4);
        videoProtoEnums.put("mov",  MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat.MOV);
        videoProtoEnums.put("wmv",  MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat.WMV);
        videoProtoEnums.put("avi",  MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat.AVI);
        videoProtoEnums.put("mpg",  MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat.MPG);
        videoProtoEnums.put("mpeg", MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat.MPEG);
        videoProtoEnums.put("m4v",  MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat.M4V);
        videoProtoEnums.put("mkv",  MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat.MKV);
        videoProtoEnums.put("webm", MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat.WEBM);
        // Keys match videoFormats one for one.
        videoEnums = Collections.unmodifiableMap(videoProtoEnums);

        List<String> _videoContentTypes = new ArrayList<>();
        _videoContentTypes.add("video/mp4"); // mp4, m4v
        _videoContentTypes.add("video/quicktime"); // mov
        _videoContentTypes.add("video/x-ms-asf"); // asf
        _videoContentTypes.add("video/x-msvideo"); // avi
        _videoContentTypes.add("video/mpv");
        _videoContentTypes.add("video/mpeg"); // mpeg
        _videoContentTypes.add("video/x-m4v"); // m4v
        _videoContentTypes.add("video/x-matroska"); // mkv
        _videoContentTypes.add("application/x-matroska"); // mkv
        _videoContentTypes.add("video/x-ms-wmv"); // wmv
        _videoContentTypes.add("video/webm"); // webm
        _videoContentTypes.add("video/3gpp");
        videoContentTypes = Collections.unmodifiableList(_videoContentTypes);
    }

    public static String getCurrencySymbol(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry country) {
        // An unknown or null country has no entry, so getKey() throws NullPointerException.
        return currency.get(country).getKey();
    }

    public static String getFormatCodeForCurrencySymbol(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry country) {
        // The key holds the format code that uses the currency symbol. An absent country throws,
        // as in getCurrencySymbol.
        return currency_formatcode.get(country).getKey();
    }

    public static String getFormatCodeForCurrencyCode(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry country) {
        // The value holds the format code that uses the currency code. An absent country throws
        // NullPointerException.
        return currency_formatcode.get(country).getValue();
    }

    public static HashMap<String, Boolean> getCurrencyInfo(String currency, String value) {
        HashMap<String, Boolean> currencyInfo = new HashMap<>();
        // Both currency sets start as null and must be assigned before this runs. The match is
        // exact and case-sensitive, against either a code or a symbol.
        currencyInfo.put("isSupported", allCurrencyCodeSet.contains(currency) || allCurrencySymbolSet.contains(currency));
        // "isFirst" and "isSymbol" are only put in the map when the currency is supported. A
        // caller that unboxes them for an unsupported currency gets null.
        if (currencyInfo.get("isSupported")) {
            currencyInfo.put("isFirst", isSymbolFirst(value));
            currencyInfo.put("isSymbol", getAllCurrencySymbolSet().contains(currency));
        }
        return currencyInfo;
    }

    // Decides whether the currency sign comes before the number in a format code
    private static boolean isSymbolFirst(String value) {
        if (value.startsWith("[$")) return true;
        if (value.startsWith("#")) return false;
        if (getAllCurrencySymbolSet().contains(value.substring(0, 1))) return true;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == '#') return false;
            if (getAllCurrencySymbolSet().contains(value.substring(i, i + 1))) return true;
        }
        return true;
    }

    public static HashSet<String> getAllCurrencySymbolSet() {
        return allCurrencySymbolSet;
    }

    public static NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry getCountryForCurrency(String curr) {
        for (NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry country : currency.keySet()) {
            AbstractMap.SimpleEntry<String, String> symbol_code = currency.get(country);
            // This matches against SimpleEntry.toString(), which is "symbol=code". So curr matches
            // any substring of the symbol or the code, or a span across the "=". When several
            // countries match, HashMap iteration order decides which one is returned.
            if (symbol_code.toString().contains(curr)) return country;
        }
        // Only returned when no entry's text contains curr.
        return NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNKNOWN_COUNTRY;
    }

    private static void initFontWeightMap() {
        Map<String, Fields.PortionField.FontWeight> _fontWeightMap = new HashMap<String, Fields.PortionField.FontWeight>();
        _fontWeightMap.put("thin",       Fields.PortionField.FontWeight.THIN);
        _fontWeightMap.put("extralight", Fields.PortionField.FontWeight.EXTRA_LIGHT);
        _fontWeightMap.put("semilight",   Fields.PortionField.FontWeight.EXTRA_LIGHT);
        _fontWeightMap.put("ultralight", Fields.PortionField.FontWeight.EXTRA_LIGHT);
        _fontWeightMap.put("light",      Fields.PortionField.FontWeight.LIGHT);
        _fontWeightMap.put("medium",     Fields.PortionField.FontWeight.MEDIUM);
        _fontWeightMap.put("demibold",    Fields.PortionField.FontWeight.DEMI_BOLD);
        _fontWeightMap.put("semibold",    Fields.PortionField.FontWeight.DEMI_BOLD);
        _fontWeightMap.put("bold",       Fields.PortionField.FontWeight.BOLD);
        _fontWeightMap.put("extrabold",   Fields.PortionField.FontWeight.HEAVY);
        _fontWeightMap.put("heavy",      Fields.PortionField.FontWeight.HEAVY);
        _fontWeightMap.put("black",      Fields.PortionField.FontWeight.BLACK);
        fontWeightMap = Collections.unmodifiableMap(_fontWeightMap);
    }

    public static Fields.PortionField.FontWeight getFontWeight(String value) {
        Fields.PortionField.FontWeight fontWeight = fontWeightMap.get(value);
        // Unknown names, differently cased names and null all fall back to NORMAL. Keys are
        // lowercase with no separators, so callers must normalize first: "SemiBold" or "semi_bold"
        // yields NORMAL, not DEMI_BOLD.
        if (fontWeight == null) fontWeight = Fields.PortionField.FontWeight.NORMAL;
        return fontWeight;
    }
}
