package com.zoho.show.conversion.pptx.util;

import Show.Fields;
import com.zoho.common.HorizontalAlignTypeProtos;
import com.zoho.common.MediaPropertiesProtos;
import com.zoho.common.PageSetupProtos;
import com.zoho.common.VerticalAlignTypeProtos;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.AnimationProtos;
import com.zoho.shapes.ColorMapProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.FontRefProtos;
import com.zoho.shapes.HyperLinkProtos;
import com.zoho.shapes.LineTypeProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.PathAnimationProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Constant strings and lookup tables used to map PPTX pattern, datetime, animation,
 * shadow, font and color names to their internal counterparts.
 */
public class PPTXConstants {

    public static final int DISPLAYANIM_FLIP = 56;

    /**
     * Values are the DrawingML preset pattern names and are compared exactly, case included, so
     * "dkHorz" and "dkhorz" differ. Change a value only to match the name as it appears in the
     * file.
     */
    public static final String PATTERN_CROSS                = "cross";
    public static final String PATTERN_DASH_DOWN_DIAGONAL   = "dashDnDiag";
    public static final String PATTERN_DASH_HORIZONTAL      = "dashHoriz";
    public static final String PATTERN_DASH_UP_DIAGONAL     = "dashUpDiag";
    public static final String PATTERN_DASH_VERTICAL        = "dashVert";
    public static final String PATTERN_DIAGONAL_BRICK       = "diagBrick";
    public static final String PATTERN_DIAGONAL_CROSS       = "diagCross";
    public static final String PATTERN_DIVOT                = "divot";
    public static final String PATTERN_DARK_DOWN_DIAGONAL   = "dkDnDiag";
    public static final String PATTERN_DARK_HORIZONTAL      = "dkHorz";
    public static final String PATTERN_DARK_UP_DIAGONAL     = "dkUpDiag";
    public static final String PATTERN_DARK_VERTICAL        = "dkVert";
    public static final String PATTERN_DOWN_DIAGONAL        = "dnDiag";
    public static final String PATTERN_DOT_DIAMOND          = "dotDmnd";
    public static final String PATTERN_DOT_GRID             = "dotGrid";
    public static final String PATTERN_HORIZONTAL           = "horz";
    public static final String PATTERN_HORIZONTAL_BRICK     = "horzBrick";
    public static final String PATTERN_LARGE_CHECKED        = "lgCheck";
    public static final String PATTERN_LARGE_CONFETTI       = "lgConfetti";
    public static final String PATTERN_LARGE_GRID           = "lgGrid";
    public static final String PATTERN_LIGHT_DOWN_DIAGONAL  = "ltDnDiag";
    public static final String PATTERN_LIGHT_HORIZONTAL     = "ltHorz";
    public static final String PATTERN_LIGHT_UP_DIAGONAL    = "ltUpDiag";
    public static final String PATTERN_LIGHT_VERTICAL       = "ltVert";
    public static final String PATTERN_NARROW_HORIZONTAL    = "narHorz";
    public static final String PATTERN_NARROW_VERTICAL      = "narVert";
    public static final String PATTERN_OPEN_DIAMOND         = "openDmnd";
    public static final String PATTERN_5_PERCENT            = "pct5";
    public static final String PATTERN_TEN_PERCENT          = "pct10";
    public static final String PATTERN_TWENTY_PERCENT       = "pct20";
    public static final String PATTERN_TWENTY_FIVE_PERCENT  = "pct25";
    public static final String PATTERN_THIRTY_PERCENT       = "pct30";
    public static final String PATTERN_FORTY_PERCENT        = "pct40";
    public static final String PATTERN_FIFTY_PERCENT        = "pct50";
    public static final String PATTERN_SIXTY_PERCENT        = "pct60";
    public static final String PATTERN_SEVENTY_PERCENT      = "pct70";
    public static final String PATTERN_SEVENTY_FIVE_PERCENT = "pct75";
    public static final String PATTERN_EIGHTY_PERCENT       = "pct80";
    public static final String PATTERN_NINETY_PERCENT       = "pct90";
    public static final String PATTERN_PLAID                = "plaid";
    public static final String PATTERN_SHINGLE              = "shingle";
    public static final String PATTERN_SMALL_CHECKED        = "smCheck";
    public static final String PATTERN_SMALL_CONFETTI       = "smConfetti";
    public static final String PATTERN_SMALL_GRID           = "smGrid";
    public static final String PATTERN_SOLID_DIAMOND        = "solidDmnd";
    public static final String PATTERN_SPHERE               = "sphere";
    public static final String PATTERN_TRELLIS              = "trellis";
    public static final String PATTERN_UP_DIAGONAL          = "upDiag";
    public static final String PATTERN_VERTICAL             = "vert";
    public static final String PATTERN_WAVE                 = "wave";
    public static final String PATTERN_WIDE_DOWN_DIAGONAL   = "wdDnDiag";
    public static final String PATTERN_WIDE_UP_DIAGONAL     = "wdUpDiag";
    public static final String PATTERN_WEAVE                = "weave";
    public static final String PATTERN_ZIGZAG               = "zigzag";

    /**
     * The bare "datetime" and the numbered forms 1 to 13 are distinct values. Matching must be
     * exact, since a prefix test on "datetime" would also catch every numbered form.
     */
    public static final String DATETIME                     = "datetime";
    public static final String DATETIME1                    = "datetime1";
    public static final String DATETIME2                    = "datetime2";
    public static final String DATETIME3                    = "datetime3";
    public static final String DATETIME4                    = "datetime4";
    public static final String DATETIME5                    = "datetime5";
    public static final String DATETIME6                    = "datetime6";
    public static final String DATETIME7                    = "datetime7";
    public static final String DATETIME8                    = "datetime8";
    public static final String DATETIME9                    = "datetime9";
    public static final String DATETIME10                   = "datetime10";
    public static final String DATETIME11                   = "datetime11";
    public static final String DATETIME12                   = "datetime12";
    public static final String DATETIME13                   = "datetime13";

    public static final String CHART_SUBEL_GRID                = "gridLegend";
    /**
     * Mixed-case values such as "allPts" and "ptInSeries" are matched as written; do not normalise
     * case.
     */
    public static final String CHART_SUBEL_ALLPOINTS           = "allPts";
    public static final String CHART_SUBEL_SERIES              = "series";
    public static final String CHART_SUBEL_CATEGORY            = "category";
    public static final String CHART_SUBEL_POINT_IN_SERIES     = "ptInSeries";
    public static final String CHART_SUBEL_POINT_IN_CATEGORY   = "ptInCategory";

    /**
     * "mediacall" is all lower case, unlike the camelCase values beside it, and must be matched
     * that way.
     */
    public static final String ANIMATION_VARIANT_ENTRY     = "entr";
    public static final String ANIMATION_VARIANT_EXIT      = "exit";
    public static final String ANIMATION_VARIANT_EMPHASIS  = "emph";
    public static final String ANIMATION_VARIANT_PATH      = "path";
    public static final String ANIMATION_VARIANT_VERB      = "verb";
    public static final String ANIMATION_VARIANT_MEDIACALL = "mediacall";

    /**
     * "begin" and "onBegin", and "end" and "onEnd", are separate trigger values and must not be
     * folded together.
     */
    public static final String ANIMATION_TRIGGER_ON_BEGIN       = "onBegin";
    public static final String ANIMATION_TRIGGER_ON_END         = "onEnd";
    public static final String ANIMATION_TRIGGER_BEGIN          = "begin";
    public static final String ANIMATION_TRIGGER_END            = "end";
    public static final String ANIMATION_TRIGGER_ON_CLICK       = "onClick";
    public static final String ANIMATION_TRIGGER_ON_DOUBLE_CLICK= "onDblClick";
    public static final String ANIMATION_TRIGGER_ON_MOUSE_OVER  = "onMouseOver";
    public static final String ANIMATION_TRIGGER_ON_MOUSE_OUT   = "onMouseOut";
    public static final String ANIMATION_TRIGGER_ON_NEXT        = "onNext";
    public static final String ANIMATION_TRIGGER_ON_PREVIOUS    = "onPrev";
    public static final String ANIMATION_TRIGGER_ON_STOP_AUDIO  = "onStopAudio";

    public static final String ANIM_TIMENODE_TYPE_CLICK       = "clickEffect";
    public static final String ANIM_TIMENODE_TYPE_WITH        = "withEffect";
    public static final String ANIM_TIMENODE_TYPE_AFTER       = "afterEffect";
    public static final String ANIM_TIMENODE_TYPE_MAIN        = "mainSeq";
    public static final String ANIM_TIMENODE_TYPE_INTERACTIVE = "interactiveSeq";
    /**
     * The value is "clickPar" whatever the constant is called; matching goes by the string, not
     * the name.
     */
    public static final String ANIM_TIMENODE_TYPE_PARAGRAPH   = "clickPar";
    public static final String ANIM_TIMENODE_TYPE_WITHGROUP   = "withGroup";
    public static final String ANIM_TIMENODE_TYPE_AFTERGROUP  = "afterGroup";
    public static final String ANIM_TIMENODE_TYPE_ROOT        = "tmRoot";

    /**
     * The single letter "p" is a complete value here, not an abbreviation to expand.
     */
    public static final String ANIM_TEXT_TYPE_BOX           = "whole";
    public static final String ANIM_TEXT_TYPE_ALLPARAS      = "allAtOnce";
    public static final String ANIM_TEXT_TYPE_PARA          = "p";
    public static final String ANIM_TEXT_TYPE_CUSTOM        = "cust";

    public static final int ANIM_STYLE_FILL_COLOR          = 1;
    public static final int ANIM_STYLE_FONT_FAMILY         = 2;
    public static final int ANIM_STYLE_FONT_COLOR          = 3;
    public static final int ANIM_STYLE_FONT_SIZE           = 4;
    public static final int ANIM_STYLE_FONT_STYLE          = 5;
    public static final int ANIM_STYLE_GROW_SHRINK         = 6;
    public static final int ANIM_STYLE_LINE_COLOR          = 7;
    public static final int ANIM_STYLE_SPIN                = 8;
    public static final int ANIM_STYLE_TRANSPARENCY        = 9;
    public static final int ANIM_STYLE_BOLD_FLASH          = 10;
    /**
     * Style ids are not contiguous: 11 to 13, 17, 29 and 37 to 44 have no constant. Treat them as
     * discrete codes and never loop over a range assuming every value is named.
     */
    public static final int ANIM_STYLE_BLAST               = 14;
    public static final int ANIM_STYLE_BOLD_REVEAL         = 15;
    public static final int ANIM_STYLE_BRUSH_COLOR         = 16;
    public static final int ANIM_STYLE_BRUSH_UNDERLINE     = 18;
    public static final int ANIM_STYLE_OBJECT_COLOR        = 19;
    public static final int ANIM_STYLE_COLOR_WAVE          = 20;
    public static final int ANIM_STYLE_COMPLEMENT_COLOR    = 21;
    public static final int ANIM_STYLE_COMPLEMENT_COLOR2   = 22;
    public static final int ANIM_STYLE_CONTRAST_COLOR      = 23;
    public static final int ANIM_STYLE_DARKEN              = 24;
    public static final int ANIM_STYLE_DESATURATE          = 25;
    public static final int ANIM_STYLE_PULSE               = 26;
    public static final int ANIM_STYLE_COLOR_PULSE         = 27;
    public static final int ANIM_STYLE_GROW_WITH_COLOR     = 28;
    public static final int ANIM_STYLE_LIGHTEN             = 30;
    public static final int ANIM_STYLE_STYLE_EMPHASIS      = 31;
    public static final int ANIM_STYLE_TEETER              = 32;
    public static final int ANIM_STYLE_VERTICAL_HIGHLIGHT  = 33;
    public static final int ANIM_STYLE_WAVE                = 34;
    public static final int ANIM_STYLE_BLINK               = 35;
    public static final int ANIM_STYLE_SHIMMER             = 36;
    public static final int ANIM_STYLE_FADED_SWIVEL        = 45;

    /**
     * Two-letter iterate codes, compared exactly.
     */
    public static final String ANIM_STYLE_ITERATE_LETTER   = "lt";
    public static final String ANIM_STYLE_ITERATE_WORD     = "wd";

    /**
     * Only shdw1 to shdw20 have constants; a preset number outside that range has none here.
     */
    public static final String SHADOW_PRESET_1             = "shdw1";
    public static final String SHADOW_PRESET_2             = "shdw2";
    public static final String SHADOW_PRESET_3             = "shdw3";
    public static final String SHADOW_PRESET_4             = "shdw4";
    public static final String SHADOW_PRESET_5             = "shdw5";
    public static final String SHADOW_PRESET_6             = "shdw6";
    public static final String SHADOW_PRESET_7             = "shdw7";
    public static final String SHADOW_PRESET_8             = "shdw8";
    public static final String SHADOW_PRESET_9             = "shdw9";
    public static final String SHADOW_PRESET_10            = "shdw10";
    public static final String SHADOW_PRESET_11            = "shdw11";
    public static final String SHADOW_PRESET_12            = "shdw12";
    public static final String SHADOW_PRESET_13            = "shdw13";
    public static final String SHADOW_PRESET_14            = "shdw14";
    public static final String SHADOW_PRESET_15            = "shdw15";
    public static final String SHADOW_PRESET_16            = "shdw16";
    public static final String SHADOW_PRESET_17            = "shdw17";
    public static final String SHADOW_PRESET_18            = "shdw18";
    public static final String SHADOW_PRESET_19            = "shdw19";
    public static final String SHADOW_PRESET_20            = "shdw20";

    /**
     * Pitch codes run 0 to 2; any other value has no constant here.
     */
    public static final int FONT_PITCH_DEFAULT            = 0;
    public static final int FONT_PITCH_FIXED              = 1;
    public static final int FONT_PITCH_VARIABLE           = 2;

    ///Supported Media Types
    public static List<String>     audioFormats = new ArrayList<String>();
    /**
     * These lists and maps are public, mutable, unsynchronized ArrayList and HashMap instances, so
     * every write has to finish before another thread reads them. List contains is an exact,
     * case-sensitive string match.
     */
    public static List<String>     videoFormats = new ArrayList<String>();
    /**
     * Lookup is an exact string match; get returns null for a format that has no entry, so callers
     * must handle null.
     */
    public static Map<String, MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat> audioEnums = new HashMap<>();
    public static Map<String, MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat> videoEnums = new HashMap<>();

    public static List<String>     audioContentTypes = new ArrayList<String>();
    public static List<String>     videoContentTypes = new ArrayList<String>();

    public static Map<PictureValueProtos.PictureValue.LicenseDetails.CreativeCommonsLicense, String> ccLicenseString = new HashMap<>();

    /**
     * The private maps can only be read or filled inside this class. Each forward map has a
     * reverse partner; keep them inverse, since two strings mapped to one enum leave the reverse
     * map holding only the last string put.
     */
    private static Map<String, Fields.AnimationField.Axis>            axisMap = new HashMap<>();
    private static Map<Fields.AnimationField.Axis, String>            axisRevMap = new HashMap<>();
    private static Map<String, Fields.AnimationField.Direction>       dirMap = new HashMap<>();
    private static Map<Fields.AnimationField.Direction, String>       dirRevMap = new HashMap<>();
    public static Map<String, Fields.AnimationField.Direction>       animDirStrMap = new HashMap<>();
    private static Map<String, Fields.AnimationField.TransitionDirection>       orientMap = new HashMap<>();
    private static Map<Fields.AnimationField.TransitionDirection, String>       orientRevMap = new HashMap<>();
    private static Map<String, Fields.AnimationField.AnimationStart>  animTriggerMap = new HashMap<>();
    private static Map<Fields.AnimationField.AnimationStart, String>  animTriggerRevMap = new HashMap<>();
    private static Map<String, AnimationDataProtos.AnimationData.AnimationVariant>  animVariantMap = new HashMap<>();
    private static Map<AnimationDataProtos.AnimationData.AnimationVariant, String>  animVariantRevMap = new HashMap<>();
    private static Map<String, Fields.AnimationField.AnimationStart>  animStartMap = new HashMap<>();
    private static Map<Fields.AnimationField.AnimationStart, String>  animStartRevMap = new HashMap<>();
    private static Map<String, AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType>  txtAnimTypeMap = new HashMap<>();
    private static Map<AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType, String>  txtAnimTypeRevMap = new HashMap<>();

    public static Map<String, PathAnimationProtos.PathAnimation.RelatedMode>  relatedModeMap = new HashMap<>();
    public static Map<PathAnimationProtos.PathAnimation.RelatedMode, String>  relatedModeRevMap = new HashMap<>();
    public static Map<String, PathAnimationProtos.PathAnimation.OriginRelation>  originRelsMap = new HashMap<>();
    public static Map<PathAnimationProtos.PathAnimation.OriginRelation, String>  originRelsRevMap = new HashMap<>();

    public static Map<Fields.GeometryField.PresetShapeGeometry, String>          shapeTypeStrMap = new HashMap<>();
    public static Map<String, Fields.GeometryField.PresetShapeGeometry>          shapeTypeMap = new HashMap<>();
    /**
     * Raw type: puts are not type-checked, so a wrong key or value type only shows up as a
     * ClassCastException where a caller casts the entry.
     */
    private static Map                          shapeAdjMap = new HashMap();
    /**
     * Each value is a shared mutable array, so writing into an element returned by get changes it
     * for every later caller; copy the array before altering it.
     */
    private static Map<Integer, Float[]>        baseValueMap = new HashMap<Integer, Float[]>();

    public static Map<String, Fields.ShapeField.PlaceHolderType> phTypeMap = new HashMap<>();
    public static Map<Fields.ShapeField.PlaceHolderType, String> phTypeStrMap = new HashMap<>();
    /**
     * Values are boxed Integer; assigning get() for an unknown placeholder name straight to an int
     * throws NullPointerException rather than giving 0.
     */
    public static Map<String, Integer> phIndexMap = new HashMap<String, Integer>();

    public static Map<String, ColorMapProtos.ColorMap.ColorSchemeIndex> colorSchemeMap = new HashMap<>();
    public static Map<ColorMapProtos.ColorMap.ColorSchemeIndex, String> colorSchemeStrMap = new HashMap<>();

    /**
     * The docx maps are separate from colorSchemeMap and colorRefMap, so one name may map
     * differently in each; pick the map by source format.
     */
    public static Map<String, ColorMapProtos.ColorMap.ColorSchemeIndex> docxColorSchemeMap = new HashMap<>();
    public static Map<ColorMapProtos.ColorMap.ColorSchemeIndex, String> docxColorSchemeStrMap = new HashMap<>();

    public static Map<String, ColorProtos.Color.ColorReference> colorRefMap = new HashMap<>();
    public static Map<ColorProtos.Color.ColorReference, String> colorRefStrMap = new HashMap<>();

    public static Map<String, ColorProtos.Color.ColorReference> docxColorRefMap = new HashMap<>();
    public static Map<ColorProtos.Color.ColorReference, String> docxColorRefStrMap = new HashMap<>();

    public static Map<String, String>   prstColorMap = new HashMap<String, String>();

    public static Map<String, ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType> numListTypeMap = new HashMap<>();
    public static Map<String, String> numListPrefixMap = new HashMap<String, String>();
    public static Map<String, String> numListSuffixMap = new HashMap<String, String>();
    public static Map<String, String> numListSuffixStrMap = new HashMap<String, String>();
    public static Map<String, String> numListStyleMap = new HashMap<String, String>();

    public static Map<String, Fields.StrokeField.StrokeType> strokeTypeMap = new HashMap<>();
    public static Map<Fields.StrokeField.StrokeType, String> strokeTypeStrMap = new HashMap<>();
    public static Map<String, Fields.StrokeField.CapType> strokeCapTypeMap = new HashMap<>();
    public static Map<Fields.StrokeField.CapType, String> strokeCapTypeStrMap = new HashMap<>();
    public static Map<String, Fields.StrokeField.MarkerType> strokeMarkerMap = new HashMap<>();
    public static Map<Fields.StrokeField.MarkerType, String> strokeMarkerStrMap = new HashMap<>();
    public static Map<String, Fields.StrokeField.Size> markerSizeMap = new HashMap<>();
    public static Map<Fields.StrokeField.Size, String> markerSizeStrMap = new HashMap<>();

    public static Map<String, VerticalAlignTypeProtos.VerticalAlignType> textAnchorMap = new HashMap<>();
    public static Map<VerticalAlignTypeProtos.VerticalAlignType, String> textAnchorStrMap = new HashMap<>();

    public static Map<String, TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow> textOverflowMap = new HashMap<>();
    /**
     * Keys are Fields.TableField.TextDirection, a different enum type from the
     * TextBoxProps.TextDirection values in vertTextDirectionMap, so a value from one cannot be
     * looked up in the other.
     */
    public static Map<Fields.TableField.TextDirection, String>   textDirectionRevMap = new HashMap<>();
    public static Map<String, TextBoxPropsProtos.TextBoxProps.TextDirection>   vertTextDirectionMap = new HashMap<>();
    /**
     * Rotation values unbox to float; reading a missing key into a primitive throws
     * NullPointerException.
     */
    public static Map<String, Float>   vertTextRotateMap = new HashMap<String, Float>();
    /**
     * This is the reverse of textOverflowMap even though it is declared apart from it; keep the
     * two in step.
     */
    public static Map<TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow, String> textOverflowStrMap = new HashMap<>();

    public static Map<String, TextBoxPropsProtos.TextBoxProps.TextWritingMode> vertTextTypeMap = new HashMap<>();

    public static Map<String, TextBoxPropsProtos.TextBoxProps.TextWrap> textWrapTypeMap = new HashMap<>();
    public static Map<TextBoxPropsProtos.TextBoxProps.TextWrap, String> textWrapTypeStrMap = new HashMap<>();

    public static Map<String, HorizontalAlignTypeProtos.HorizontalAlignType> halignMap = new HashMap<>();
    public static Map<HorizontalAlignTypeProtos.HorizontalAlignType, String> halignStrMap = new HashMap<>();

    public static Map<FontRefProtos.FontRef, String> fontRefStrMap = new HashMap<>();
    public static Map<String, FontRefProtos.FontRef> fontRefMap = new HashMap<>();

    public static Map<String, LineTypeProtos.LineType> strikeTypeMap = new HashMap<>();
    public static Map<LineTypeProtos.LineType, String> strikeTypeStrMap = new HashMap<>();

    public static Map<String, LineTypeProtos.LineType> lineTypeMap = new HashMap<>();
    public static Map<LineTypeProtos.LineType, String> lineTypeStrMap = new HashMap<>();

    public static Map<String, Fields.PortionField.FontVariant> fontCapTypeMap = new HashMap<>();
    public static Map<Fields.PortionField.FontVariant, String> fontCapTypeStrMap = new HashMap<>();

    public static Map<String, HyperLinkProtos.HyperLink.LinkOpenType> linkOpenTypeMap = new HashMap<>();
    public static Map<HyperLinkProtos.HyperLink.LinkOpenType, String> linkOpenTypeStrMap = new HashMap<>();

    public static Map<String, PageSetupProtos.PageSetup.ScreenType> screenTypeMap = new HashMap<>();
    public static Map<PageSetupProtos.PageSetup.ScreenType, String> screenTypeStrMap = new HashMap<>();

    /**
     * Values unbox to float, so reading a missing speed straight into a primitive throws
     * NullPointerException; check containsKey or use getOrDefault. Keep this map and
     * transitionSpeedStrMap inverse, or a speed written out will not read back to the same name.
     */
    public static Map<String, Float> transitionSpeedMap = new HashMap<String, Float>();
    /**
     * Keys are boxed Float, and Float.equals never matches a Double, so get(0.5) with a double
     * literal returns null while get(0.5f) can match. Look up with the exact float value; two
     * speeds that differ only by rounding are separate keys.
     */
    public static Map<Float, String> transitionSpeedStrMap = new HashMap<Float, String>();

    public static Map<String, Fields.AnimationField.TransitionType> transTypeMap = new HashMap<>();
    public static Map<Fields.AnimationField.TransitionType, String> transTypeStrMap = new HashMap<>();
    /**
     * Keyed by boxed Integer; get with a Long or Short key never matches, even when the number is
     * the same.
     */
    public static Map<Integer, String> shapeTransTypeMap = new HashMap<Integer, String>();
    public static List<String>        oldTransTypeList = new ArrayList<String>();

    public static Map<HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType, String> dynSlideTypeMap = new HashMap<>();

}
