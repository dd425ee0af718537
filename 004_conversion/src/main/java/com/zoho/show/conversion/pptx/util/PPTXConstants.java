/*
 * Holds the string constants, unit factors and two-way lookup tables that translate PPTX (OOXML)
 * attribute values, relationship types and preset ids into the Show protobuf enums and back. All
 * state is static: each table starts as an empty collection from its field initializer, then the
 * static block runs every init method and, after it, the matching reverse method, which inverts
 * the forward table by walking its entries. Most tables end up as unmodifiable views, and the
 * public get methods look a key up, some of them substituting a default when it is absent. Beside
 * the tables sit EMU and inch conversion, currency symbol and format-code helpers, and animation
 * formula strings keyed by preset and subtype ids.
 */
package com.zoho.show.conversion.pptx.util;
import java.util.regex.Pattern;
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
import com.zoho.common.NumberFormatProtos;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.StyleAnimationProtos;
import com.zoho.shapes.TableStyleProtos;
import com.zoho.shapes.TextAnimationCategoryProtos;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import Show.Fields.AnimationField.Axis;
import Show.Fields.AnimationField.Direction;
import Show.Fields.AnimationField.TransitionDirection;
import java.util.Iterator;
import java.util.Set;
import Show.Fields.SlideField.LayoutType;
import com.zoho.common.PageSetupProtos.PageSetup.ScreenType;
import com.zoho.shapes.ColorMapProtos.ColorMap.ColorSchemeIndex;
import com.zoho.shapes.PictureValueProtos.PictureValue.LicenseDetails.CreativeCommonsLicense;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType;
import Show.Fields.StrokeField.CapType;
import Show.Fields.StrokeField.MarkerType;
import Show.Fields.StrokeField.Size;
import Show.Fields.StrokeField.StrokeType;
import com.zoho.common.HorizontalAlignTypeProtos.HorizontalAlignType;
import com.zoho.shapes.FontRefProtos.FontRef;
import com.zoho.shapes.LineTypeProtos.LineType;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.LangDirection;
import Show.Fields.GeometryField.PresetShapeGeometry;
import Show.Fields.ShapeField;
import Show.Fields.ShapeField.PlaceHolderType;
import com.google.protobuf.Descriptors;
import com.zoho.shapes.ScaleProtos;

/**
 * Constant strings and lookup tables used to map PPTX pattern, datetime, animation,
 * shadow, font and color names to their internal counterparts.
 *
 * Shared lookup tables used for PPTX conversion. The static initializer fills them
 * through the init and reverse helpers.
 *
 * Static lookup tables for PPTX animation and transition settings, along with the helpers
 * that fill and reverse them.
 *
 * Lookup tables and helpers that map color scheme names, preset color names and numbered list
 * types to their stored values.
 *
 * Lookup tables and conversion helpers for numbered lists, stroke types, caps and markers,
 * horizontal alignment, font references and strikethrough.
 *
 * Lookup tables that convert between PPTX string values and shape, line, font and
 * hyperlink enum values, along with the helpers that build and reverse those tables.
 *
 * Static lookup tables for PPTX conversion: the adjust-value modifier types of preset shapes, a
 * base value per modifier type, and placeholder type names in both directions.
 *
 * Lookup tables between PPTX attribute strings and the Show and proto enums. Each init method
 * fills a local HashMap and then reassigns the field to an unmodifiable view, so the public fields
 * are empty until their init method has run. Every getter reads the field's current value.
 *
 * Two-way lookup tables between PPTX attribute values or preset ids and the Show proto enums.
 * Every map starts as an empty mutable HashMap. The init and reverse methods then replace it with
 * an unmodifiable map, so put on a filled map throws UnsupportedOperationException.
 *
 * Static lookup tables for the PPTX conversion. Each public field starts as an empty, mutable
 * collection. Its init method then replaces it with an unmodifiable one, so anything read before
 * that init runs sees an empty table.
 */
public class PPTXConstants {
    public static final String WEBFONT_EXTN                  = "eot";
    public static final String SLIDE_ID                      = "slideId";
    public static final String LAYOUT_ID                     = "layoutId";
    public static final String MASTER_ID                     = "masterUID";
    /**
     * Unlike the constants around it, this field is not final, so any code can reassign it and
     * every later reader sees the new tag. Its starting value is a language tag in the usual
     * language-region form.
     */
    public static String langCode = "en-US";


    /**
     * OPC and OOXML relationship type URIs. A relationship's Type attribute is compared against
     * these strings exactly, so even a difference in case or a trailing character means no match.
     */
    public static final String CORE_PROPS_NS                = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
    public static final String APP_PROPS_NS                = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties";
    public static final String MAIN_DOC_NS                   = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
    public static final String SLIDE_MASTER_NS               = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster";
    public static final String SLIDE_LAYOUT_NS               = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout";
    public static final String SLIDE_NS                      = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide";
    public static final String THEME_NS                      = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme";
    public static final String IMAGE_NS                      = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";
    public static final String TAGS_NS                       = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tags";
    public static final String AUDIO_NS                      = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio";
    public static final String VIDEO_NS                      = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/video";
    /**
     * Unlike AUDIO_NS and VIDEO_NS, this type sits under the Microsoft base URI rather than the
     * openxmlformats one, so code that checks media relationships has to compare against both
     * kinds of string.
     */
    public static final String MEDIA_NS                      = "http://schemas.microsoft.com/office/2007/relationships/media";
    public static final String THUMBNAIL_NS                  = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail";
    public static final String FONT_NS                       = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/font";
    public static final String LINK_NS                       = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink";
    public static final String CUSTOMXML_NS                  = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml";
    public static final String CUSTOMXML_PROPS_NS            = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps";

    public static final String THEME_OVERRIDE_NS             = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride";
    public static final String TABLESTYLES_NS                = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles";

    public static final String CHART_NS			       = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart";

    public static final String PACKAGE_NS                   = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/package";

    public static final String CHART_STYLE_NS			= "http://schemas.microsoft.com/office/2011/relationships/chartStyle";

    public static final String CHART_COLOR_NS		      = "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle";

    /**
     * The SmartArt part types use the standard's diagram names, so the style part is
     * "diagramQuickStyle". Of the five, only SMARTART_DRAWING_NS lives under the Microsoft base
     * URI.
     */
    public static final String SMARTART_COLORS_NS		= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors";

    public static final String SMARTART_LAYOUT_NS		= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout";

    public static final String SMARTART_DATA_NS		= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData";

    public static final String SMARTART_STYLE_NS		= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle";

    public static final String SMARTART_DRAWING_NS		= "http://schemas.microsoft.com/office/2007/relationships/diagramDrawing";

    public static final String NOTES_MASTER_NS		   = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster";

    public static final String NOTES_SLIDE_NS		      = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide";

    public static final String PRES_PROPS_NS		      = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps";

    public static final String VIEW_PROPS_NS		      = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps";

    /**
     * COMMENT_NS and COMMENT_AUTHOR_NS use the transitional base, while the LATEST_ variants below
     * use a Microsoft base. A reader that accepts both comment formats has to test each
     * relationship against both pairs of strings.
     */
    public static final String COMMENT_NS                    = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments";

    public static final String COMMENT_AUTHOR_NS             = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/commentAuthors";

    public static final String LATEST_COMMENT_AUTHOR_NS      = "http://schemas.microsoft.com/office/2018/10/relationships/authors";

    public static final String LATEST_COMMENT_NS      = "http://schemas.microsoft.com/office/2018/10/relationships/comments";


    //Content types
    public static final String CT_SLIDE_MASTER              = "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml";
    /**
     * Content types as written in the package's content type list. CT_PRESENTATION, CT_SLIDESHOW
     * and CT_TEMPLATE differ only in the word before ".main+xml", and initMainContentTypeMap
     * repeats the first two literally for the pptx and ppsx extensions.
     */
    public static final String CT_THEME                     = "application/vnd.openxmlformats-officedocument.theme+xml";
    public static final String CT_SLIDE_LAYOUT              = "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml";
    public static final String CT_SLIDE                     = "application/vnd.openxmlformats-officedocument.presentationml.slide+xml";
    public static final String CT_PRESENTATION              = "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml";
    public static final String CT_SLIDESHOW                 = "application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml";
    public static final String CT_TEMPLATE                  = "application/vnd.openxmlformats-officedocument.presentationml.template.main+xml";
    public static final String CT_TABLESTYLES               = "application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml";

    public static final String CT_PRES_PROPS                = "application/vnd.openxmlformats-officedocument.presentationml.presProps+xml";
    public static final String CT_VIEW_PROPS                = "application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml";

    /**
     * CT_CORE_PROPS is an openxmlformats-package type and CT_EXT_PROPS an officedocument type. The
     * two strings are not interchangeable even though both describe document properties.
     */
    public static final String CT_CORE_PROPS                = "application/vnd.openxmlformats-package.core-properties+xml";
    public static final String CT_EXT_PROPS                  = "application/vnd.openxmlformats-officedocument.extended-properties+xml";

    /**
     * Per OPC, these are the default content types for parts whose names end in .rels and .xml.
     * Parts with a more specific type use one of the override strings above.
     */
    public static final String CT_RELS                      = "application/vnd.openxmlformats-package.relationships+xml";
    public static final String CT_XML                       = "application/xml";

    /**
     * The chart style and chart color content types use the ms-office vendor tree, unlike CT_CHART
     * and CT_CHART_THEME_SUPERCEDE, which use openxmlformats.
     */
    public static final String CT_CHART_STYLE			= "application/vnd.ms-office.chartstyle+xml";
    public static final String CT_CHART_COLOR 		      = "application/vnd.ms-office.chartcolorstyle+xml";
    public static final String CT_CHART_THEME_SUPERCEDE   = "application/vnd.openxmlformats-officedocument.themeOverride+xml";
    public static final String CT_CHART			      = "application/vnd.openxmlformats-officedocument.drawingml.chart+xml";

    public static final String CT_TAGS                      = "application/vnd.openxmlformats-officedocument.presentationml.tags+xml";
    public static final String CT_FONT                      = "application/x-fontdata";


    public static final String CT_NOTES_MASTER                      = "application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml";
    public static final String CT_NOTES_SLIDE                       = "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml";

    public static final String CT_COMMENTS                  = "application/vnd.openxmlformats-officedocument.presentationml.comments+xml";
    public static final String CT_COMMENTS_AUTHORS          = "application/vnd.openxmlformats-officedocument.presentationml.commentAuthors+xml";
    public static final String CT_LATEST_COMMENTS           = "application/vnd.ms-powerpoint.comments+xml";
    public static final String CT_LATEST_COMMENTS_AUTHORS   = "application/vnd.ms-powerpoint.authors+xml";
    //Type items for Item
    public static final int TYPE_ITEM          = 0;
    public static final int TYPE_ITEMPROPS     = 1;

    public static final float FONTSIZE_FACTOR           = 75f;
    /**
     * OOXML stores angles in 60000ths of a degree, so rot="5400000" divided by this factor gives
     * 90 degrees. As an int, dividing an int attribute by it truncates, so 30000 becomes 0 unless
     * the caller converts to float first.
     */
    public static final int ANGLE_FACTOR               = 60000;
    /**
     * Equals COORDINATE_FACTOR / 96, since 914400 / 96 = 9525. A line width of w="19050" divided
     * by it gives 2.0, and as a float the division keeps fractions, so 4762 gives about 0.5.
     */
    public static final float STROKE_WIDTH_FACTOR       = 9525;
    /**
     * Many OOXML percentages are stored in 1000ths of a percent, so 50000 divided by 1000 gives
     * 50. Integer division truncates, so 12500 / 1000 is 12 unless one side is made floating
     * point.
     */
    public static final int PERCENTAGE_FACTOR          = 1000;
    /**
     * Same number as EMU_PER_INCH, but held as a float so that dividing an EMU value by it is
     * floating-point division: 457200 / 914400f gives 0.5 rather than integer 0.
     */
    public static final float COORDINATE_FACTOR         = 914400;
    /**
     * 685800 is three quarters of 914400 and one tenth of the default slideHeight. Being an int,
     * it truncates when an int or long is divided by it.
     */
    public static final int PIXEL_COORDINATE_FACTOR    = 685800;
    /**
     * OOXML timing durations are in milliseconds; as a float divisor, dur="500" becomes 0.5 and
     * dur="1250" becomes 1.25 without truncation.
     */
    public static final float ANIM_TIME_FACTOR          = 1000f;
    /**
     * A float 100, so an integer percentage divided by it becomes a fraction, for example 75 /
     * 100f = 0.75.
     */
    public static final float PERCENT_STACKED_FACTOR    = 100f;
    //Default slide size in EMU
    public static long slideWidth   = 9144000;
    /**
     * With slideWidth, the default is 9144000 x 6858000 EMU, which is 10 x 7.5 inches at
     * EMU_PER_INCH. Neither field is final, so a reassignment by any code changes the size every
     * later reader gets.
     */
    public static long slideHeight  = 6858000;

    /**
     * Matches a digit, the literal "_A" and another digit, such as "2_A1". matches() needs the
     * whole string to have that form, while find() accepts it anywhere inside a longer style name.
     */
    public static final Pattern SHOW_TABLESTYLES = Pattern.compile("\\d_A\\d");
    
    //TextStyle Types
    public static final int TEXTSTYLE_TITLE     = 0;
    public static final int TEXTSTYLE_BODY      = 1;
    public static final int TEXTSTYLE_OTHER     = 2;
        
    //LayoutTypes
    public static final String LAYOUTTYPE_BLANK                 = "blank";
    /**
     * Together with LAYOUTTYPE_BLANK above, every value from here through LAYOUTTYPE_OBJ_TXT, and
     * LAYOUTTYPE_CUSTOM below, is a key of layoutTypeMap, so getLayoutType turns each into its
     * LayoutType.
     */
    public static final String LAYOUTTYPE_TITLE                 = "title";
    public static final String LAYOUTTYPE_OBJ                   = "obj";
    public static final String LAYOUTTYPE_SEC_HEADER            = "secHead";
    public static final String LAYOUTTYPE_TWO_OBJ               = "twoObj";
    public static final String LAYOUTTYPE_TXT                   = "tx";
    public static final String LAYOUTTYPE_TWO_TXT               = "twoColTx";
    public static final String LAYOUTTYPE_TWO_OBJ_TWO_TXT       = "twoTxTwoObj";
    public static final String LAYOUTTYPE_TITLE_ONLY            = "titleOnly";
    public static final String LAYOUTTYPE_OBJ_AND_TXT           = "objAndTx";
    public static final String LAYOUTTYPE_TXT_OBJ               = "txAndObj";
    public static final String LAYOUTTYPE_PIC_TXT               = "picTx";
    public static final String LAYOUTTYPE_OBJ_ONLY              = "objOnly";
    public static final String LAYOUTTYPE_TWO_OBJ_TXT           = "twoObjAndTx";
    public static final String LAYOUTTYPE_TXT_TWO_OBJ           = "txAndTwoObj";
    public static final String LAYOUTTYPE_OBJ_TWO_OBJ           = "objAndTwoObj";
    public static final String LAYOUTTYPE_TWO_OBJ_OBJ           = "twoObjAndObj";
    public static final String LAYOUTTYPE_FOUR_OBJ              = "fourObj";
    public static final String LAYOUTTYPE_TXT_OVER_OBJ          = "txOverObj";
    public static final String LAYOUTTYPE_OBJ_OVER_TXT          = "objOverTx";
    public static final String LAYOUTTYPE_TWO_OBJ_OVER_TXT      = "twoObjOverTx";
    public static final String LAYOUTTYPE_TXT_CLIPART           = "txAndClipArt";
    public static final String LAYOUTTYPE_CLIPART_TXT           = "clipArtAndTx";
    public static final String LAYOUTTYPE_CLIPART_VERT_TXT      = "clipArtAndVertTx";
    public static final String LAYOUTTYPE_TXT_CHART             = "txAndChart";
    public static final String LAYOUTTYPE_CHART_TXT             = "chartAndTx";
    public static final String LAYOUTTYPE_VERT_TITLE_TX_OVER_CHART = "vertTitleAndTxOverChart";
    public static final String LAYOUTTYPE_TXT_MEDIA             = "txAndMedia";
    public static final String LAYOUTTYPE_MEDIA_TXT             = "mediaAndTx";
    public static final String LAYOUTTYPE_TABLE                 = "tbl";
    public static final String LAYOUTTYPE_SMARTART              = "dgm";

    public static final String LAYOUTTYPE_CHART                 = "chart";
    public static final String LAYOUTTYPE_VERT_TXT              = "vertTx";
    public static final String LAYOUTTYPE_VERT_TITLE_TXT        = "vertTitleAndTx";
    public static final String LAYOUTTYPE_OBJ_TXT               = "objTx";
    /**
     * These nine values are keys of showLayoutTypeMap, not of layoutTypeMap, so getLayoutType
     * returns null for them. Callers that meet one must read showLayoutTypeMap directly;
     * LAYOUTTYPE_CUSTOM after them is back in layoutTypeMap.
     */
    public static final String LAYOUTTYPE_TITLE_THREE_PICT_TXT  = "threePicAndTx";
    public static final String LAYOUTTYPE_FOUR_PICT             = "fourPic";
    public static final String LAYOUTTYPE_TXT_TWO_PICT          = "txAndtwoPic";
    public static final String LAYOUTTYPE_PIC_TITLE_LFT         = "picTitleLft";
    public static final String LAYOUTTYPE_PIC_TITLE_RGT         = "picTitleRgt";
    public static final String LAYOUTTYPE_PIC_TITLE_CENTER      = "picTitleCntr";
    public static final String LAYOUTTYPE_PIC_TITLE_TXT_LFT     = "picTitleTxtLft";
    public static final String LAYOUTTYPE_PIC_TITLE_TXT_RGT     = "picTitleTxtRgt";
    public static final String LAYOUTTYPE_THREE_PICT_TXT        = "threePicTxt";
    public static final String LAYOUTTYPE_CUSTOM                = "cust";
    //Line styles
    public static final String STROKE_TYPE_SOLID_STR            = "solid";
    /**
     * Of the nine dash names here, strokeTypeMap holds every one except "dot", so
     * getStrokeDashType("dot") falls back to SOLID. In that table "sysDot" becomes SQUARE_DOT and
     * "sysDash" becomes ROUND_DOT.
     */
    public static final String STROKE_TYPE_DASH_STR             = "dash";
    public static final String STROKE_TYPE_DOT_STR              = "dot";
    public static final String STROKE_TYPE_SYS_DOT_STR          = "sysDot";
    public static final String STROKE_TYPE_SYS_DASH_STR         = "sysDash";
    public static final String STROKE_TYPE_LONG_DASH_STR        = "lgDash";
    public static final String STROKE_TYPE_DASH_DOT_STR         = "dashDot";
    public static final String STROKE_TYPE_LONG_DASH_DOT_STR    = "lgDashDot";
    public static final String STROKE_TYPE_LONG_DASH_DOT_DOT_STR= "lgDashDotDot";

    //Compound Types
    public static final String STROKE_COMPOUND_TYPE_SINGLE_STR   = "sng";
    public static final String STROKE_COMPOUND_TYPE_DOUBLE_STR   = "dbl";
    public static final String STROKE_COMPOUND_TYPE_THICKTHIN_STR= "thickThin";
    public static final String STROKE_COMPOUND_TYPE_THINTHICK_STR= "thinThick";
    public static final String STROKE_COMPOUND_TYPE_TRI_STR      = "tri";

    //PenAlignment Types
    public static final String STROKE_PEN_ALIGN_CENTER_STR       = "ctr";
    public static final String STROKE_PEN_ALIGN_INSET_STR        = "in";

    //Caps Types
    public static final String STROKE_CAPTYPE_FLAT_STR           = "flat";
    /**
     * Keys of strokeCapTypeMap; "rnd" maps to CapType.CAPROUND, and an unknown cap falls back to
     * FLAT in getStrokeCapType.
     */
    public static final String STROKE_CAPTYPE_CROUND_STR         = "rnd";
    public static final String STROKE_CAPTYPE_SQUARE_STR         = "sq";

    //MARKER Types (LineEndProperties)
    public static final String MARKER_TYPE_NONE_STR              = "none";
    /**
     * Keys of strokeMarkerMap. The Show names differ from these strings: "arrow" is OPEN,
     * "triangle" is BLOCK and "stealth" is CLASSIC.
     */
    public static final String MARKER_TYPE_OPEN_STR              = "arrow";
    public static final String MARKER_TYPE_BLOCK_STR             = "triangle";
    public static final String MARKER_TYPE_CLASSIC_STR           = "stealth";
    public static final String MARKER_TYPE_DIAMOND_STR           = "diamond";
    public static final String MARKER_TYPE_OVAL_STR              = "oval";

    //MARKER SIZE (LineEndProperties)
    public static final String MARKER_SIZE_SMALL_STR             = "sm";
    /**
     * markerSizeMap turns "sm", "med" and "lg" into NARROW, MEDIUM and WIDE.
     */
    public static final String MARKER_SIZE_MEDIUM_STR            = "med";
    public static final String MARKER_SIZE_LONG_STR              = "lg";

    //TEXT_ANCHOR
    public static final String TEXT_ANCHOR_TOP_STR              = "t";
    /**
     * Only "t", "ctr" and "b" are keys of textAnchorMap. "just" and "dist" fall through to the
     * MIDDLE default in getTextAnchor.
     */
    public static final String TEXT_ANCHOR_CENTER_STR           = "ctr";
    public static final String TEXT_ANCHOR_BOTTOM_STR           = "b";
    public static final String TEXT_ANCHOR_JUSTIFIED_STR        = "just";
    public static final String TEXT_ANCHOR_DISTRIBUTED_STR      = "dist";

    //TEXT_OVERFLOW
    public static final String TEXTOVERFLOW_CLIP_STR            = "clip";
    /**
     * textOverflowMap knows "clip" and "overflow" only; "ellipsis" is not a key, and
     * getTextOverflow gives ALLOW for it.
     */
    public static final String TEXTOVERFLOW_ELLIPSIS_STR        = "ellipsis";
    public static final String TEXTOVERFLOW_OVERFLOW_STR        = "overflow";

    //TEXT_VERTICAL
    public static final String VERTICAL_TEXT_HORIZONTAL_STR              = "horz";
    /**
     * "eaVert" and "mongolianVert" are keys of none of vertTextDirectionMap, vertTextRotateMap or
     * vertTextTypeMap, so all three vertical-text getters return null for those two values.
     */
    public static final String VERTICAL_TEXT_VERTICAL_STR                = "vert";
    public static final String VERTICAL_TEXT_VERTICAL_270_STR            = "vert270";
    public static final String VERTICAL_TEXT_WORDART_VERTICAL_STR        = "wordArtVert";
    public static final String VERTICAL_TEXT_EAVERTICAL_STR              = "eaVert";
    public static final String VERTICAL_TEXT_MONGOLIAN_VERTICAL_STR      = "mongolianVert";
    public static final String VERTICAL_TEXT_WORDART_RTL_VERTICAL_STR    = "wordArtVertRtl";

    //TEXT_WRAP
    public static final String TEXT_WRAP_NONE_STR               = "none";
    /**
     * textWrapTypeMap maps "none" to NONE and "square" to TextWrap.RECT; both round-trip through
     * textWrapTypeStrMap.
     */
    public static final String TEXT_WRAP_SQUARE_STR             = "square";

    //Halign
    public static final String HALIGN_LEFT_STR                  = "l";
    /**
     * halignMap has entries for "l", "ctr", "r" and "just" only, so getHAlign turns "dist" into
     * LEFT.
     */
    public static final String HALIGN_CENTER_STR                = "ctr";
    public static final String HALIGN_RIGHT_STR                 = "r";
    public static final String HALIGN_JUSTIFIED_STR             = "just";
    public static final String HALIGN_DISTRIBUTED_STR           = "dist";

    //Font align
    public static final String FONT_ALIGN_TOP_STR               = "l";
    public static final String FONT_ALIGN_CENTER_STR            = "ctr";
    public static final String FONT_ALIGN_BASE_STR              = "base";
    public static final String FONT_ALIGN_BOTTOM_STR            = "b";

    //StrikeString
    public static final String NO_STRIKE_STR                        = "noStrike";
    /**
     * "dblStrike" is not a key of strikeTypeMap, so getStrikeType returns null for it; only the
     * other two convert.
     */
    public static final String SINGLE_STRIKE_STR                    = "sngStrike";
    public static final String DOUBLE_STRIKE_STR                    = "dblStrike";

    //underline strings
    public static final String UNDERLINE_NONE_STR                   = "none";
    /**
     * lineTypeMap holds only "sng" and "none". getLineType maps every other underline name here,
     * such as "dbl" or "wavy", to SINGLE.
     */
    public static final String UNDERLINE_WORDS_STR                  = "words";
    public static final String UNDERLINE_SINGLE_STR                 = "sng";
    public static final String UNDERLINE_DOUBLE_STR                 = "dbl";
    public static final String UNDERLINE_HEAVY_STR                  = "heavy";
    public static final String UNDERLINE_DOTTED_STR                 = "dotted";
    public static final String UNDERLINE_DOTTED_HEAVY_STR           = "dottedHeavy";
    public static final String UNDERLINE_DASH_STR                   = "dash";
    public static final String UNDERLINE_DASH_HEAVY_STR             = "dashHeavy";
    public static final String UNDERLINE_DASH_LONG_STR              = "dashLong";
    public static final String UNDERLINE_DASH_LONG_HEAVY_STR        = "dashLongHeavy";
    public static final String UNDERLINE_DOT_DASH_STR               = "dotDash";
    public static final String UNDERLINE_DOT_DASH_HEAVY_STR         = "dotDashHeavy";
    public static final String UNDERLINE_DOT_DOT_DASH_STR           = "dotDotDash";
    public static final String UNDERLINE_DOT_DOT_DASH_HEAVY_STR     = "dotDotDashHeavy";
    public static final String UNDERLINE_WAVY_STR                   = "wavy";
    public static final String UNDERLINE_WAVY_HEAVY_STR             = "wavyHeavy";
    public static final String UNDERLINE_WAVY_DOUBLE_STR            = "wavyDouble";


    //Caps
    public static final String FONT_CAP_NONE_STR                = "none";
    /**
     * fontCapTypeMap maps "small", "all" and "none" to SMALLCAPS, ALLCAPS and NONE.
     */
    public static final String FONT_CAP_SMALL_STR               = "small";
    public static final String FONT_CAP_ALL_STR                 = "all";

    public static final String TARGET_TOP_STR                   = "_top";
    /**
     * "_self" and "_blank" are keys of linkOpenTypeMap. "_top" and "_parent" are not, and
     * getLinkTargetFrameType returns SELF for them.
     */
    public static final String TARGET_SELF_STR                  = "_self";
    public static final String TARGET_PARENT_STR                = "_parent";
    public static final String TARGET_BLANK_STR                 = "_blank";



    //Placeholder indexes
    public static final int PHINDEX_BODY        = 1;
    /**
     * Same numbers as phIndexMap and presetLayoutsPhIdxMap: 10, 11 and 12 for date, footer and
     * slide number, while body and subtitle share 1.
     */
    public static final int PHINDEX_DATE        = 10;
    public static final int PHINDEX_FOOTER      = 11;
    public static final int PHINDEX_SLIDENUMBER = 12;
    public static final int PHINDEX_SUBTITLE    = 1;
    
    
    //Scheme colors
    public static final String BG1         = "bg1";
    /**
     * "bg1", "bg2", "tx1", "tx2" and "phClr" are keys of colorRefMap only, "dk2" and "lt2" of
     * colorSchemeMap only, and the accents, "dk1", "lt1", "hlink" and "folHlink" of both.
     */
    public static final String TX1         = "tx1";
    public static final String BG2         = "bg2";
    public static final String TX2         = "tx2";
    public static final String PHCOLOR     = "phClr";
    public static final String ACCENT1     = "accent1";
    public static final String ACCENT2     = "accent2";
    public static final String ACCENT3     = "accent3";
    public static final String ACCENT4     = "accent4";
    public static final String ACCENT5     = "accent5";
    public static final String ACCENT6     = "accent6";
    public static final String HLINK       = "hlink";
    public static final String FOL_HLINK   = "folHlink";
    public static final String DARK1       = "dk1";
    public static final String DARK2       = "dk2";
    public static final String LIGHT1      = "lt1";
    public static final String LIGHT2      = "lt2";

    //Theme Fonts (Major And Minor Latins)
    public static final String MAJOR_LATIN_STR                   = "+mj-lt";
    /**
     * MAJOR_FONT_STR and MINOR_FONT_STR are the two keys of fontRefMap. The "+mj-" and "+mn-"
     * names are keys of no table in this class.
     */
    public static final String MINOR_LATIN_STR                   = "+mn-lt";
    public static final String MAJOR_EASTASIAN_STR               = "+mj-ea";
    public static final String MINOR_EASTASIAN_STR               = "+mn-ea";
    public static final String MAJOR_COMPLEX_STR                 = "+mj-cs";
    public static final String MINOR_COMPLEX_STR                 = "+mn-cs";
    public static final String MAJOR_FONT_STR                    = "major";
    public static final String MINOR_FONT_STR                    = "minor";
    public static final String CUSTOM_FONT_STR                   = "none";

    //Font Families
    public static final int FONTFAMILY_UNKNOWN                   = 0;
    public static final int FONTFAMILY_ROMAN                     = 1;
    public static final int FONTFAMILY_SWISS                     = 2;
    public static final int FONTFAMILY_MODERN                    = 3;
    public static final int FONTFAMILY_SCRIPT                    = 4;
    public static final int FONTFAMILY_DECORATIVE                = 5;
    //System colors
    public static final String SCROLL_BAR_COLOR = "scrollBar";
    public static final String BACKGROUND_COLOR = "background";
    public static final String ACTIVE_CAPTION_COLOR = "activeCaption";
    public static final String INACTIVE_CAPTION_COLOR = "inactiveCaption";
    public static final String MENU_COLOR = "menu";
    public static final String WINDOW_COLOR = "window";
    public static final String WINDOW_FRAME_COLOR = "windowFrame";
    public static final String MENU_TEXT_COLOR = "menuText";
    public static final String WINDOW_TEXT_COLOR = "windowText";
    public static final String CAPTION_TEXT_COLOR = "captionText";
    public static final String ACTIVE_BORDER_COLOR = "activeBorder";


    /**
     * Same id that dispAnimPresetIdMap maps to TransitionType.FLIP.
     */
    public static final int DISPLAYANIM_FLIP = 56;

    /**
     * Preset pattern fill names. No table in this class maps them, so they are plain string
     * constants for callers to compare against.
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
     * "datetime1" to "datetime13" are keys of dateTimeMap; the plain "datetime" is not, and
     * getDateTimeType returns null for it.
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
    public static final String CHART_SUBEL_ALLPOINTS           = "allPts";
    public static final String CHART_SUBEL_SERIES              = "series";
    public static final String CHART_SUBEL_CATEGORY            = "category";
    public static final String CHART_SUBEL_POINT_IN_SERIES     = "ptInSeries";
    public static final String CHART_SUBEL_POINT_IN_CATEGORY   = "ptInCategory";

    public static final String ANIMATION_VARIANT_ENTRY     = "entr";
    /**
     * "verb" is the one name here with no entry in animVariantMap, so getAnimationVariant returns
     * null for it; "mediacall" maps to MEDIA.
     */
    public static final String ANIMATION_VARIANT_EXIT      = "exit";
    public static final String ANIMATION_VARIANT_EMPHASIS  = "emph";
    public static final String ANIMATION_VARIANT_PATH      = "path";
    public static final String ANIMATION_VARIANT_VERB      = "verb";
    public static final String ANIMATION_VARIANT_MEDIACALL = "mediacall";

    public static final String ANIMATION_TRIGGER_ON_BEGIN       = "onBegin";
    /**
     * animTriggerMap has only "onClick", so the String overload of getAnimationTriggerEvent
     * returns null for every other trigger name listed here.
     */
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
    /**
     * The first three are keys of animStartMap, giving CLICK, WITHEFFECT and AFTEREFFECT. The
     * sequence, group and root names are keys of no table.
     */
    public static final String ANIM_TIMENODE_TYPE_WITH        = "withEffect";
    public static final String ANIM_TIMENODE_TYPE_AFTER       = "afterEffect";
    public static final String ANIM_TIMENODE_TYPE_MAIN        = "mainSeq";
    public static final String ANIM_TIMENODE_TYPE_INTERACTIVE = "interactiveSeq";
    public static final String ANIM_TIMENODE_TYPE_PARAGRAPH   = "clickPar";
    public static final String ANIM_TIMENODE_TYPE_WITHGROUP   = "withGroup";
    public static final String ANIM_TIMENODE_TYPE_AFTERGROUP  = "afterGroup";
    public static final String ANIM_TIMENODE_TYPE_ROOT        = "tmRoot";

    public static final String ANIM_TEXT_TYPE_BOX           = "whole";
    /**
     * "whole", "allAtOnce" and "p" map to BOX, PARA and LEVEL in txtAnimTypeMap; "cust" has no
     * entry, so getTextAnimationType returns null for it.
     */
    public static final String ANIM_TEXT_TYPE_ALLPARAS      = "allAtOnce";
    public static final String ANIM_TEXT_TYPE_PARA          = "p";
    public static final String ANIM_TEXT_TYPE_CUSTOM        = "cust";

    /**
     * Preset ids. Most equal keys of styleAnimPresetIdMap, for example ANIM_STYLE_LINE_COLOR 7
     * maps to STROKE_COLOR and ANIM_STYLE_BLINK 35 to FLASH. The ids 2, 4, 5, 14, 20, 31, 33 and
     * 45 have no entry there.
     */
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

    public static final String ANIM_STYLE_ITERATE_LETTER   = "lt";
    /**
     * Keys of styleAnimIterateTypeMap, giving PER_LETTER and PER_WORD.
     */
    public static final String ANIM_STYLE_ITERATE_WORD     = "wd";

    /**
     * Keys of shadowPresetMap, which holds one Shadow builder per name.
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

    public static final int FONT_PITCH_DEFAULT            = 0;
    public static final int FONT_PITCH_FIXED              = 1;
    public static final int FONT_PITCH_VARIABLE           = 2;

    ///Supported Media Types
    public static List<String>     audioFormats = new ArrayList<String>();
    /**
     * initSupportedVideoFormats fills this with lowercase extensions without a dot. contains is
     * case-sensitive, so "MP4" or ".mp4" is not found.
     */
    public static List<String>     videoFormats = new ArrayList<String>();
    /**
     * In this map "mp4" audio resolves to AudioFormat.MP3, the same value as "mp3", not to a
     * separate value.
     */
    public static Map<String, MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat> audioEnums = new HashMap<>();
    public static Map<String, MediaPropertiesProtos.MediaProperties.VideoMedia.VideoFormat> videoEnums = new HashMap<>();

    /**
     * The content type lists are built apart from the extension lists, so a listed content type
     * does not imply a listed extension and the positions of the two lists do not correspond.
     */
    public static List<String>     audioContentTypes = new ArrayList<String>();
    public static List<String>     videoContentTypes = new ArrayList<String>();

    /**
     * Only six license values have a string; any other CreativeCommonsLicense value gets null from
     * get.
     */
    public static Map<PictureValueProtos.PictureValue.LicenseDetails.CreativeCommonsLicense, String> ccLicenseString = new HashMap<>();

    /**
     * The private animation tables below are reachable only through their get methods, and every
     * one of those returns null for an unknown key instead of a default.
     */
    private static Map<String, Fields.AnimationField.Axis>            axisMap = new HashMap<>();
    private static Map<Fields.AnimationField.Axis, String>            axisRevMap = new HashMap<>();
    private static Map<String, Fields.AnimationField.Direction>       dirMap = new HashMap<>();
    private static Map<Fields.AnimationField.Direction, String>       dirRevMap = new HashMap<>();
    /**
     * Public table with the same eight entries as dirMap, built by a separate init method and with
     * no reverse partner.
     */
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

    /**
     * Filled by initRelatedModeMap and initOriginRelsMap. No get methods exist for these four, so
     * callers read the fields directly.
     */
    public static Map<String, PathAnimationProtos.PathAnimation.RelatedMode>  relatedModeMap = new HashMap<>();
    public static Map<PathAnimationProtos.PathAnimation.RelatedMode, String>  relatedModeRevMap = new HashMap<>();
    public static Map<String, PathAnimationProtos.PathAnimation.OriginRelation>  originRelsMap = new HashMap<>();
    public static Map<PathAnimationProtos.PathAnimation.OriginRelation, String>  originRelsRevMap = new HashMap<>();

    /**
     * Built by inverting shapeTypeMap, so LINE, which two strings map to, keeps only one of them.
     */
    public static Map<Fields.GeometryField.PresetShapeGeometry, String>          shapeTypeStrMap = new HashMap<>();
    /**
     * OOXML preset geometry names to Show presets; getPresetShapeType reads it and returns null
     * for names it lacks.
     */
    public static Map<String, Fields.GeometryField.PresetShapeGeometry>          shapeTypeMap = new HashMap<>();
    /**
     * Raw type: puts are not type-checked, so a wrong key or value type only shows up as a
     * ClassCastException where a caller casts the entry.
     *
     * Raw map from PresetShapeGeometry to int[]; readers must cast each value to int[].
     */
    private static Map                          shapeAdjMap = new HashMap();
    /**
     * Each value is a shared mutable array, so writing into an element returned by get changes it
     * for every later caller; copy the array before altering it.
     *
     * Keyed by modifier type, the same ints stored in shapeAdjMap's arrays.
     */
    private static Map<Integer, Float[]>        baseValueMap = new HashMap<Integer, Float[]>();

    public static Map<String, Fields.ShapeField.PlaceHolderType> phTypeMap = new HashMap<>();
    /**
     * CONTENT, the default of getPlaceHolderType, is no value of phTypeMap, so this reverse table
     * has no string for it.
     */
    public static Map<Fields.ShapeField.PlaceHolderType, String> phTypeStrMap = new HashMap<>();
    /**
     * Values are boxed Integer; assigning get() for an unknown placeholder name straight to an int
     * throws NullPointerException rather than giving 0.
     *
     * Placeholder type string to index. "body" and "subTitle" share index 1, so the index alone
     * cannot tell them apart.
     */
    public static Map<String, Integer> phIndexMap = new HashMap<String, Integer>();

    /**
     * PresentationML scheme names; docxColorSchemeMap holds the WordprocessingML spellings of the
     * same indexes.
     */
    public static Map<String, ColorMapProtos.ColorMap.ColorSchemeIndex> colorSchemeMap = new HashMap<>();
    public static Map<ColorMapProtos.ColorMap.ColorSchemeIndex, String> colorSchemeStrMap = new HashMap<>();

    public static Map<String, ColorMapProtos.ColorMap.ColorSchemeIndex> docxColorSchemeMap = new HashMap<>();
    public static Map<ColorMapProtos.ColorMap.ColorSchemeIndex, String> docxColorSchemeStrMap = new HashMap<>();

    /**
     * colorRefMap and docxColorRefMap are read together by getColorReference, the PresentationML
     * one first.
     */
    public static Map<String, ColorProtos.Color.ColorReference> colorRefMap = new HashMap<>();

    public static Map<ColorProtos.Color.ColorReference, String> colorRefStrMap = new HashMap<>();

    public static Map<String, ColorProtos.Color.ColorReference> docxColorRefMap = new HashMap<>();
    public static Map<ColorProtos.Color.ColorReference, String> docxColorRefStrMap = new HashMap<>();

    /**
     * Preset color name to hex string, filled by initPresetColorMap and read through
     * getPresetColor.
     */
    public static Map<String, String>   prstColorMap = new HashMap<String, String>();

    /**
     * Several list schemes collapse onto one type, so the parenthesis or period style cannot be
     * rebuilt from the stored value.
     *
     * Every map here starts as an empty mutable HashMap, so lookups before the matching init
     * method runs return null and the getters fall back to their defaults. Most init methods
     * replace the field with a new unmodifiable map rather than filling the old one.
     */
    public static Map<String, ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType> numListTypeMap = new HashMap<>();

    /**
     * numListPrefixMap and numListSuffixMap are keyed by the same scheme names as numListTypeMap,
     * so one name yields all three parts of its style.
     */
    public static Map<String, String> numListPrefixMap = new HashMap<String, String>();
    public static Map<String, String> numListSuffixMap = new HashMap<String, String>();
    public static Map<String, String> numListSuffixStrMap = new HashMap<String, String>();
    /**
     * Keyed by prefix, "_", bullet type, "_" and suffix, which is how getNumListTypeStr rebuilds a
     * scheme name from its three parts.
     */
    public static Map<String, String> numListStyleMap = new HashMap<String, String>();

    /**
     * Each forward map here has a reverse partner filled from it, and their get methods substitute
     * a default in both directions.
     */
    public static Map<String, Fields.StrokeField.StrokeType> strokeTypeMap = new HashMap<>();
    public static Map<Fields.StrokeField.StrokeType, String> strokeTypeStrMap = new HashMap<>();
    public static Map<String, Fields.StrokeField.CapType> strokeCapTypeMap = new HashMap<>();
    public static Map<Fields.StrokeField.CapType, String> strokeCapTypeStrMap = new HashMap<>();
    public static Map<String, Fields.StrokeField.MarkerType> strokeMarkerMap = new HashMap<>();
    public static Map<Fields.StrokeField.MarkerType, String> strokeMarkerStrMap = new HashMap<>();
    public static Map<String, Fields.StrokeField.Size> markerSizeMap = new HashMap<>();
    public static Map<Fields.StrokeField.Size, String> markerSizeStrMap = new HashMap<>();

    /**
     * Filled by initTextAnchorMap; getTextAnchor defaults to MIDDLE and getTextAnchorStr has no
     * default.
     */
    public static Map<String, VerticalAlignTypeProtos.VerticalAlignType> textAnchorMap = new HashMap<>();
    public static Map<VerticalAlignTypeProtos.VerticalAlignType, String> textAnchorStrMap = new HashMap<>();

    public static Map<String, TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow> textOverflowMap = new HashMap<>();
    /**
     * One direction only, table text direction to string, with no forward table.
     */
    public static Map<Fields.TableField.TextDirection, String>   textDirectionRevMap = new HashMap<>();
    public static Map<String, TextBoxPropsProtos.TextBoxProps.TextDirection>   vertTextDirectionMap = new HashMap<>();
    /**
     * Rotation in degrees for each vert value, returned boxed so that an unknown value gives null.
     */
    public static Map<String, Float>   vertTextRotateMap = new HashMap<String, Float>();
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
     * Speed name to duration; the reverse map is keyed by exact Float values.
     */
    public static Map<String, Float> transitionSpeedMap = new HashMap<String, Float>();
    public static Map<Float, String> transitionSpeedStrMap = new HashMap<Float, String>();

    /**
     * Transition element names to Show types; its reverse map has two entries forced in after
     * inversion.
     */
    public static Map<String, Fields.AnimationField.TransitionType> transTypeMap = new HashMap<>();
    public static Map<Fields.AnimationField.TransitionType, String> transTypeStrMap = new HashMap<>();
    /**
     * Keyed by the same ids as shapeAnimTypes, giving the transition element name for each shape.
     */
    public static Map<Integer, String> shapeTransTypeMap = new HashMap<Integer, String>();
    /**
     * Transition names checked by callers; partly covered by transTypeMap and partly by
     * shapeTransTypeMap.
     */
    public static List<String>        oldTransTypeList = new ArrayList<String>();

    public static Map<HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType, String> dynSlideTypeMap = new HashMap<>();


    /**
     * Standard layouts live in layoutTypeMap and the nine picture layouts in showLayoutTypeMap,
     * each with its own reverse table.
     */
    public static Map<String, Fields.SlideField.LayoutType> layoutTypeMap = new HashMap<String, Fields.SlideField.LayoutType> ();
    public static Map<Fields.SlideField.LayoutType, String> layoutTypeStrMap = new HashMap<Fields.SlideField.LayoutType, String> ();
    public static Map<String, Fields.SlideField.LayoutType> showLayoutTypeMap = new HashMap<String, Fields.SlideField.LayoutType> ();
    public static Map<Fields.SlideField.LayoutType, String> showLayoutTypeStrMap = new HashMap<Fields.SlideField.LayoutType, String> ();

    /**
     * "datetime1" to "datetime13" and FORMAT1 to FORMAT13, one-to-one both ways.
     */
    public static Map<String, Fields.PortionField.DateTimeField> dateTimeMap = new HashMap<String, Fields.PortionField.DateTimeField>();
    public static Map<Fields.PortionField.DateTimeField, String> dateTimeStrMap = new HashMap<Fields.PortionField.DateTimeField, String>();

    /**
     * Effect preset id to Show type; several ids share GEOMETRIC or FLOAT, so the reverse map
     * loses ids.
     */
    public static Map<Integer, Fields.AnimationField.TransitionType> dispAnimPresetIdMap = new HashMap<Integer, Fields.AnimationField.TransitionType>();
    public static Map<Fields.AnimationField.TransitionType, Integer> revDispAnimPresetIdMap = new HashMap<Fields.AnimationField.TransitionType, Integer>();
    /**
     * The four preset ids that select a geometric shape, with an exact reverse in
     * revShapeAnimTypes.
     */
    public static Map<Integer, Fields.GeometryField.PresetShapeGeometry> shapeAnimTypes = new HashMap<Integer, Fields.GeometryField.PresetShapeGeometry>();
    public static Map<Fields.GeometryField.PresetShapeGeometry, Integer> revShapeAnimTypes = new HashMap<Fields.GeometryField.PresetShapeGeometry, Integer>();

    /**
     * A separate name table for shape animations; it has no reverse partner.
     */
    public static Map<String, Fields.AnimationField.TransitionType> animTransTypeMap = new HashMap<String, Fields.AnimationField.TransitionType>();

    /**
     * Entry-side subtype to direction; reverse loses keys for IN and OUT, which several subtypes
     * share.
     */
    public static Map<Integer, Fields.AnimationField.TransitionDirection> subTypeTransDirMap = new HashMap<Integer, Fields.AnimationField.TransitionDirection>();
    public static Map<Fields.AnimationField.TransitionDirection, Integer> revSubTypeTransDirMap = new HashMap<Fields.AnimationField.TransitionDirection, Integer>();

    /**
     * Exit-side subtype to direction; all values differ, so its reverse is exact.
     */
    public static Map<Integer, Fields.AnimationField.TransitionDirection> exitSubTypeTransDirMap = new HashMap<Integer, Fields.AnimationField.TransitionDirection>();
    public static Map<Fields.AnimationField.TransitionDirection, Integer> revExitSubTypeTransDirMap = new HashMap<Fields.AnimationField.TransitionDirection, Integer>();

    /**
     * Direction subtypes as bit values; the exit tables below give the opposite direction for
     * each.
     */
    public static Map<Integer, Fields.AnimationField.Direction> subTypeDirMap = new HashMap<Integer, Fields.AnimationField.Direction>();
    public static Map<Fields.AnimationField.Direction, Integer> revSubTypeDirMap = new HashMap<Fields.AnimationField.Direction, Integer>();

    public static Map<Integer, Fields.AnimationField.Direction> exitSubTypeDirMap = new HashMap<Integer, Fields.AnimationField.Direction>();
    public static Map<Fields.AnimationField.Direction, Integer> revExitSubTypeDirMap = new HashMap<Fields.AnimationField.Direction, Integer>();

    /**
     * Axis part of a combined subtype; no reverse table.
     */
    public static Map<Integer, Fields.AnimationField.Axis> subTypeAxisMap = new HashMap<Integer, Fields.AnimationField.Axis>();

    /**
     * Emphasis preset ids; 21 and 22 share a value, so the reverse map keeps one of them.
     */
    public static Map<Integer, StyleAnimationProtos.StyleAnimation.StyleAnimationType> styleAnimPresetIdMap = new HashMap<Integer, StyleAnimationProtos.StyleAnimation.StyleAnimationType> ();
    public static Map<StyleAnimationProtos.StyleAnimation.StyleAnimationType, Integer> revStyleAnimPresetIdMap = new HashMap<StyleAnimationProtos.StyleAnimation.StyleAnimationType, Integer> ();
    public static Map<String, TextAnimationCategoryProtos.TextAnimationCategory> styleAnimIterateTypeMap = new HashMap<String, TextAnimationCategoryProtos.TextAnimationCategory> ();
    public static Map<TextAnimationCategoryProtos.TextAnimationCategory, String> revStyleAnimIterateTypeMap = new HashMap<TextAnimationCategoryProtos.TextAnimationCategory, String> ();

    /**
     * Values are builders, which stay mutable even after the map is wrapped.
     */
    public static Map<String, EffectsProtos.Effects.Shadow.Builder> shadowPresetMap = new HashMap<String, EffectsProtos.Effects.Shadow.Builder>();

    /**
     * Four formula strings per direction subtype: x start, x end, y start, y end.
     */
    public static Map<Integer, List<String>> animParamValuesMap = new HashMap<Integer, List<String>>();
    /**
     * Same four-slot layout, keyed by effect preset id.
     */
    public static Map<Integer, List<String>> typeAnimParamValuesMap = new HashMap<Integer, List<String>>();
    /**
     * Preset id, then subtype, then property name, then time fraction to formula.
     */
    public static Map<Integer, Map<Integer, Map<String, Map<Float, String>>>> entrySubTypeAnimParamValuesMap = new HashMap<Integer, Map<Integer, Map<String, Map<Float, String>>>>();

    /**
     * Exit counterpart with the same four levels.
     */
    public static Map<Integer, Map<Integer, Map<String, Map<Float, String>>>> exitSubTypeAnimParamValuesMap = new HashMap<Integer, Map<Integer, Map<String, Map<Float, String>>>>();
    /**
     * Lowercase names of one enum read from a protobuf descriptor.
     */
    public static List<String> fwValues = new ArrayList<String> ();


    /**
     * Extension to the content type of the main presentation part.
     */
    public static Map<String, String> mainContentTypeMap = new HashMap<String, String>();


    /**
     * Filled by initPlaceholderIdxMap; the master table numbers from 0, the preset layout table
     * uses 10 to 12.
     */
    public static Map<Fields.ShapeField.PlaceHolderType, Integer> masterPhIdxMap = new HashMap<Fields.ShapeField.PlaceHolderType, Integer>();
    public static Map<Fields.ShapeField.PlaceHolderType, Integer> presetLayoutsPhIdxMap = new HashMap<Fields.ShapeField.PlaceHolderType, Integer>();
    public static Map<String, TableStyleProtos.TableStyle> tableStyles = null;
    /**
     * Country to (symbol, ISO code); the only table this class reads when it converts currency.
     */
    private static Map<NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry, AbstractMap.SimpleEntry<String, String>> currency = new HashMap<NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry, AbstractMap.SimpleEntry<String, String>>();
    /**
     * Country to (symbol format code, code format code), built from the symbols in currency.
     */
    private static Map<NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry, AbstractMap.SimpleEntry<String, String>> currency_formatcode = new HashMap<NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry, AbstractMap.SimpleEntry<String, String>>();

    /**
     * Both sets stay null until initCurrencySymbolAndCode creates them.
     */
    private static HashSet<String> allCurrencySymbolSet = null;
    private static HashSet<String> allCurrencyCodeSet = null;

    /**
     * Lowercase weight name to FontWeight; getFontWeight adds the NORMAL default.
     */
    private static Map<String, Fields.PortionField.FontWeight> fontWeightMap = new HashMap<String, Fields.PortionField.FontWeight>();

    /**
     * A long constant, so EMU_PER_INCH * inch in getEMUFromInch is done in double because inch is
     * a double.
     */
    public static final long EMU_PER_INCH = 914400l;

    static {
        // Runs once during class initialization and comes after every field initializer in the
        // source, so each table already holds its empty starting collection when its init method
        // replaces it. Order matters inside each pair: a reverse method reads its forward field,
        // so it must come after the matching init or it would invert an empty map.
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
        // No reverseShapeAnimTypesMap call follows, because initShapeAnimTypesMap calls it itself.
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
        // reverseExitSubTypeDirMap reads both subTypeDirMap and exitSubTypeDirMap, so it has to
        // follow both of their init calls, as it does here.
        reverseExitSubTypeDirMap();
        initSubTypeAxisMap();
        initShapeModifierBaseValueMap();
        // Reads a generated protobuf descriptor. If that enum list has fewer than four entries,
        // get(3) throws, and an exception from any call in this block makes the class fail to
        // initialize; after that, every use of the class throws NoClassDefFoundError.
        storeFontWeightDescriptors();
        initSupportedAudioFormats();
        initSupportedVideoFormats();
        // Creates the currency sets that getCurrencyInfo reads; until this call they are null.
        initCurrencySymbolAndCode();
        initFontWeightMap();
    }
    
    /**
     * Fills currency with a (symbol, ISO code) pair for four countries, then builds
     * currency_formatcode from those symbols, so the four currency puts have to come first. For
     * UNITED_STATES the key becomes "[$" + "$".concat("-409]") = "[$$-409]" and the value
     * "[$USD]". Last, it copies every symbol and code into the two sets. Only currency_formatcode
     * is wrapped unmodifiable; currency stays the HashMap created at its declaration.
     */
    private static void initCurrencySymbolAndCode () {
        currency.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.INDIA, new AbstractMap.SimpleEntry<String,String>("₹","INR"));
        currency.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNITED_STATES, new AbstractMap.SimpleEntry<String,String>("$","USD"));
        currency.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.EUROPE, new AbstractMap.SimpleEntry<String,String>("€","EUR"));
        currency.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNITED_KINGDOM, new AbstractMap.SimpleEntry<String,String>("£","GBP"));
        currency_formatcode.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.INDIA, 
        		new AbstractMap.SimpleEntry<String,String>("[$"+currency.get(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.INDIA).getKey().concat("-20]"),"[$INR]"));
        currency_formatcode.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNITED_STATES, 
        		new AbstractMap.SimpleEntry<String,String>("[$"+currency.get(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNITED_STATES).getKey().concat("-409]"),"[$USD]"));
        currency_formatcode.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.EUROPE, 
        		new AbstractMap.SimpleEntry<String,String>("[$"+currency.get(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.EUROPE).getKey().concat("-2]"), "[$EUR]"));
        currency_formatcode.put(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNITED_KINGDOM, 
        		new AbstractMap.SimpleEntry<String,String>("[$"+currency.get(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNITED_KINGDOM).getKey().concat("-809]"),"[$GBP]"));
        // The sets are created here rather than at their declaration, so both fields are null
        // until this method runs.
        allCurrencyCodeSet = new HashSet<String>();
        allCurrencySymbolSet = new HashSet<String>();
        for (AbstractMap.SimpleEntry<String, String> symbol_code : currency.values()) {
        	allCurrencySymbolSet.add(symbol_code.getKey());
        	allCurrencyCodeSet.add(symbol_code.getValue());
        }
        currency_formatcode = Collections.unmodifiableMap(currency_formatcode);
    }

    /**
     * Builds two index tables. masterPhIdxMap numbers the five master placeholders 0 to 4 in
     * title, body, date, footer and slide-number order. presetLayoutsPhIdxMap gives date, footer
     * and slide number 10, 11 and 12, the same numbers as PHINDEX_DATE, PHINDEX_FOOTER and
     * PHINDEX_SLIDENUMBER. A type absent from either map, such as SUBTITLE, gets null from get, so
     * callers must not unbox the result blindly.
     */
    private static void initPlaceholderIdxMap() {
        Map<Fields.ShapeField.PlaceHolderType, Integer> _masterPhIdxMap = new HashMap<Fields.ShapeField.PlaceHolderType, Integer>();
        Map<Fields.ShapeField.PlaceHolderType, Integer> _presetLayoutsPhIdxMap = new HashMap<Fields.ShapeField.PlaceHolderType, Integer>();

        _masterPhIdxMap.put(Fields.ShapeField.PlaceHolderType.TITLE, 0);
        _masterPhIdxMap.put(Fields.ShapeField.PlaceHolderType.TXTBODY, 1);
        _masterPhIdxMap.put(Fields.ShapeField.PlaceHolderType.DATETIME, 2);
        _masterPhIdxMap.put(Fields.ShapeField.PlaceHolderType.FOOTER, 3);
        _masterPhIdxMap.put(Fields.ShapeField.PlaceHolderType.SLIDENUM, 4);
        masterPhIdxMap = Collections.unmodifiableMap(_masterPhIdxMap);

        _presetLayoutsPhIdxMap.put(Fields.ShapeField.PlaceHolderType.DATETIME, 10);
        _presetLayoutsPhIdxMap.put(Fields.ShapeField.PlaceHolderType.FOOTER, 11);
        _presetLayoutsPhIdxMap.put(Fields.ShapeField.PlaceHolderType.SLIDENUM, 12);
        presetLayoutsPhIdxMap = Collections.unmodifiableMap(_presetLayoutsPhIdxMap);
    }

    /**
     * Keys are preset ids that dispAnimPresetIdMap knows: 47 and 42 map to FLOAT, 30 to
     * CURVY_FLOAT, 53 to FADED_ZOOM and 23 to ZOOM. For 47 and 30 the y start "#ppt_y+.1" lies 0.1
     * of the slide below the resting position, for 42 "#ppt_y-.1" lies 0.1 above it, and x does
     * not move. 53 and 23 instead take width and height from 0 to full size.
     */
    private static void initTypeAnimationParamValuesMap() {
        Map<Integer, List<String>> _typeAnimParamValuesMap = new HashMap<Integer, List<String>>();
        // list is rebound to a fresh ArrayList before each key, because put stores the list object
        // itself; refilling one list would leave every key sharing the last four values.
        List<String> list = null;

        //start and end of x, then start and end of y
        list = new ArrayList<String>();
        list.add("#ppt_x");
        list.add("#ppt_x");
        list.add("#ppt_y+.1");
        list.add("#ppt_y");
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
        // Only the outer map is wrapped. The lists inside are the original ArrayLists, so a caller
        // that gets one can still add to or change it.
        typeAnimParamValuesMap = Collections.unmodifiableMap(_typeAnimParamValuesMap);
    }

    /**
     * Four-level table for entry effects: preset id, subtype, animated property name, then
     * keyframes from time fraction (0 to 1) to formula. Presets 12, 23 and 19 are PEEK, ZOOM and
     * SWIVEL in dispAnimPresetIdMap. Property and keyframe maps are LinkedHashMaps, so iteration
     * gives properties and times in the order they are put here, for example ppt_w before ppt_h
     * and time 0 before 1. The subtype and preset levels are plain HashMaps with no fixed order.
     */
    private static void initEntrySubTypeAnimationParamValuesMap() {
        Map<Integer, Map<Integer, Map<String, Map<Float, String>>>> _entrySubTypeAnimParamValuesMap = new HashMap<Integer, Map<Integer, Map<String, Map<Float, String>>>>();
        Map<Integer, Map<String, Map<Float, String>>> map = null;
        Map<String, Map<Float, String>> paramMap = null;
        Map<Float, String> tav = null;

        //preset 12, subType - 4 (from bottom)
        map = new HashMap<Integer, Map<String, Map<Float, String>>>();
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        // Subtype 4 starts the shape 1.125 of its own height below its resting y and ends at
        // #ppt_y. The other three subtypes of preset 12 use the same factor on the other sides: 8
        // from the left, 2 from the right, 1 from above.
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
        // With map just recreated for preset 23, each subtype still needs its own paramMap and
        // keyframe maps, since every put stores a reference and a reused map would mix subtypes
        // together.
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        tav.put(0.0f, "0");
        tav.put(1.0f, "#ppt_w");
        paramMap.put("ppt_w", tav);
        // tav is rebound before the height keyframes. Reusing the width map would make ppt_w and
        // ppt_h share one keyframe map, and the height puts would overwrite the width values.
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
        // x and y start at the fixed value 0.5 instead of the shape's own #ppt_x and #ppt_y, so
        // the growth always begins at the same point whatever the shape's position.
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
        // Starts at two thirds of the final size and grows to it: a shape 0.3 of the slide wide
        // begins 0.2 wide.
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
        // Starts at four times the final size and shrinks to it: a width of 0.3 begins at 1.2.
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
        // The start factor k = (6·min(max(w·h, .3), 1) − 7.4) / −.7 depends on the shape's area.
        // For w·h = 0.25 the max lifts it to 0.3, 6·0.3 − 7.4 = −5.6 and k = 8; for w·h = 1, 6 −
        // 7.4 = −1.4 and k = 2. Small shapes therefore start relatively larger.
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
        // Starts y at 1 + k·#ppt_h/2 with the same k, past y = 1 by half the enlarged height. With
        // k = 8 and height 0.1 that is 1.4, while x starts at the fixed 0.5.
        tav.put(0.0f, "1+(6*min(max(#ppt_w*#ppt_h,.3),1)-7.4)/-.7*#ppt_h/2");
        tav.put(1.0f, "#ppt_y");
        paramMap.put("ppt_y", tav);

        map.put(36, paramMap);

        //preset 23, subType - 288
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
        // Starts at four thirds of the final size: a height of 0.3 begins at 0.4.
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
        // Same keyframes as subtype 16. The two subtypes differ elsewhere: subTypeAxisMap maps 26
        // to HOR and has no entry for 16.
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
        // Subtype 5 keeps the width at #ppt_w and takes the height from "0" to "1"; subtype 10
        // below does the reverse on the width. subTypeAxisMap gives these two subtypes VER and
        // HOR.
        paramMap = new LinkedHashMap<String, Map<Float, String>>();
        tav = new LinkedHashMap<Float, String>();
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

        // As in the other tables only the outermost level is unmodifiable; the nested HashMaps and
        // LinkedHashMaps can still be changed by any caller that reaches them.
        entrySubTypeAnimParamValuesMap = Collections.unmodifiableMap(_entrySubTypeAnimParamValuesMap);
    }

    /**
     * Exit counterpart of the entry table with the same nesting, keyed by presets 12, 23 and 19.
     * Keyframes run the other way: the shape starts at its own position or size and ends away from
     * it, so subtype 1 of preset 12 moves y from #ppt_y to #ppt_y-#ppt_h*1.125000. Every preset 23
     * subtype used here (32, 544, 288, 16, 20, 272) is a key of exitSubTypeTransDirMap.
     */
    private static void initExitSubTypeAnimationParamValuesMap() {
        Map<Integer, Map<Integer, Map<String, Map<Float, String>>>> _exitSubTypeAnimParamValuesMap = new HashMap<>();
        Map<Integer, Map<String, Map<Float, String>>> map = new HashMap<>();
        Map<String, Map<Float, String>> paramMap = new LinkedHashMap<>();
        Map<Float, String> tav = new LinkedHashMap<>();
        paramMap = new LinkedHashMap<>();
        // The tav created at the top of the method serves subtype 1; every later property gets a
        // new tav, so no two properties share a keyframe map.
        tav.put(0f, "#ppt_y");
        tav.put(1f, "#ppt_y-#ppt_h*1.125000");
        paramMap.put("ppt_y", tav);
        map.put(1, paramMap);
        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        tav.put(0f, "#ppt_x");
        tav.put(1f, "#ppt_x+#ppt_w*1.125000");
        paramMap.put("ppt_x", tav);
        map.put(2, paramMap);
        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        tav.put(0f, "#ppt_y");
        tav.put(1f, "#ppt_y+#ppt_h*1.125000");
        paramMap.put("ppt_y", tav);
        map.put(4, paramMap);
        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        tav.put(0f, "#ppt_x");
        tav.put(1f, "#ppt_x-#ppt_w*1.125000");
        paramMap.put("ppt_x", tav);
        map.put(8, paramMap);
        _exitSubTypeAnimParamValuesMap.put(12, map);
        // A new subtype map for preset 23, so its subtypes do not land in preset 12's map, which
        // was stored by reference just above.
        map = new HashMap<>();
        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        // Subtype 32 takes width and height from their current value to "0";
        // exitSubTypeTransDirMap maps 32 to IN.
        tav.put(0f, "ppt_w");
        tav.put(1f, "0");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_h");
        tav.put(1f, "0");
        paramMap.put("ppt_h", tav);
        map.put(32, paramMap);
        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_w");
        tav.put(1f, "0");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_h");
        tav.put(1f, "0");
        paramMap.put("ppt_h", tav);
        tav = new LinkedHashMap<>();
        // x and y end at the fixed "0.5" while width and height go to 0, so the shape shrinks into
        // one point regardless of where it started.
        tav.put(0f, "ppt_x");
        tav.put(1f, "0.5");
        paramMap.put("ppt_x", tav);
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_y");
        tav.put(1f, "0.5");
        paramMap.put("ppt_y", tav);
        map.put(544, paramMap);
        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        // Ends at two thirds of the starting size, the reverse of entry subtype 272; here 288 maps
        // to IN_SLIGHTLY.
        tav.put(0f, "ppt_w");
        tav.put(1f, "2/3*ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_h");
        tav.put(1f, "2/3*ppt_h");
        paramMap.put("ppt_h", tav);
        map.put(288, paramMap);
        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        // Subtype 16 ends at four times the starting size; exitSubTypeTransDirMap maps 16 to OUT.
        tav.put(0f, "ppt_w");
        tav.put(1f, "4*ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_h");
        tav.put(1f, "4*ppt_h");
        paramMap.put("ppt_h", tav);
        map.put(16, paramMap);
        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_w");
        // Same area-dependent factor k as entry subtype 36, applied at time 1 instead of 0, so the
        // shape ends k times larger with its y pushed past the bottom.
        tav.put(1f, "(6*min(max(ppt_w*ppt_h,.3),1)-7.4)/-.7*ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_h");
        tav.put(1f, "(6*min(max(ppt_w*ppt_h,.3),1)-7.4)/-.7*ppt_h");
        paramMap.put("ppt_h", tav);
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_y");
        tav.put(1f, "1+(6*min(max(ppt_w*ppt_h,.3),1)-7.4)/-.7*ppt_h/2");
        paramMap.put("ppt_y", tav);
        map.put(20, paramMap);
        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        // Ends at four thirds of the starting size; 272 maps to OUT_SLIGHTLY in
        // exitSubTypeTransDirMap.
        tav.put(0f, "ppt_w");
        tav.put(1f, "4/3*ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_h");
        tav.put(1f, "4/3*ppt_h");
        paramMap.put("ppt_h", tav);
        map.put(272, paramMap);
        _exitSubTypeAnimParamValuesMap.put(23, map);
        // Preset 19 gets its own subtype map for the same reason as preset 23.
        map = new HashMap<>();
        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_w");
        tav.put(1f, "ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_h");
        // Keyframes every 0.05 follow ppt_h·cos(450°·t) rounded to two places: t = 0.05 is cos
        // 22.5° ≈ 0.92, t = 0.1 is cos 45° ≈ 0.71, t = 0.4 is cos 180° = −1, and t = 1 is cos 450°
        // = 0. The height passes through zero and negative values, flipping the shape one and a
        // quarter times.
        tav.put(0.05f, "0.92*ppt_h");
        tav.put(0.1f, "0.71*ppt_h");
        tav.put(0.15f, "0.38*ppt_h");
        tav.put(0.2f, "0");
        tav.put(0.25f, "-0.38*ppt_h");
        tav.put(0.3f, "-0.71*ppt_h");
        tav.put(0.35f, "-0.92*ppt_h");
        tav.put(0.4f, "-ppt_h");
        tav.put(0.45f, "-0.92*ppt_h");
        tav.put(0.5f, "-0.71*ppt_h");
        tav.put(0.55f, "-0.38*ppt_h");
        tav.put(0.6f, "0");
        tav.put(0.65f, "0.38*ppt_h");
        tav.put(0.7f, "0.71*ppt_h");
        tav.put(0.75f, "0.92*ppt_h");
        tav.put(0.8f, "ppt_h");
        tav.put(0.85f, "0.92*ppt_h");
        tav.put(0.9f, "0.71*ppt_h");
        tav.put(0.95f, "0.38*ppt_h");
        tav.put(1f, "0");
        paramMap.put("ppt_h", tav);
        map.put(5, paramMap);

        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        // Mirror of subtype 5: height is held and width follows the same cosine series, so the
        // flip runs about the other axis.
        tav.put(0f, "ppt_h");
        tav.put(1f, "ppt_h");
        paramMap.put("ppt_h", tav);
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_w");
        tav.put(0.05f, "0.92*ppt_w");
        tav.put(0.1f, "0.71*ppt_w");
        tav.put(0.15f, "0.38*ppt_w");
        tav.put(0.2f, "0");
        tav.put(0.25f, "-0.38*ppt_w");
        tav.put(0.3f, "-0.71*ppt_w");
        tav.put(0.35f, "-0.92*ppt_w");
        tav.put(0.4f, "-ppt_w");
        tav.put(0.45f, "-0.92*ppt_w");
        tav.put(0.5f, "-0.71*ppt_w");
        tav.put(0.55f, "-0.38*ppt_w");
        tav.put(0.6f, "0");
        tav.put(0.65f, "0.38*ppt_w");
        tav.put(0.7f, "0.71*ppt_w");
        tav.put(0.75f, "0.92*ppt_w");
        tav.put(0.8f, "ppt_w");
        tav.put(0.85f, "0.92*ppt_w");
        tav.put(0.9f, "0.71*ppt_w");
        tav.put(0.95f, "0.38*ppt_w");
        tav.put(1f, "0");
        paramMap.put("ppt_w", tav);
        map.put(10, paramMap);
        _exitSubTypeAnimParamValuesMap.put(19, map);
        exitSubTypeAnimParamValuesMap = Collections.unmodifiableMap(_exitSubTypeAnimParamValuesMap);
    }

    /**
     * Start and end formulas for fly-in style motion keyed by the direction subtypes of
     * subTypeDirMap, in the order x start, x end, y start, y end. The subtypes act as bit flags: 1
     * starts above the slide at y "0-#ppt_h/2", 2 right of it at x "1+#ppt_w/2", 4 below, 8 left.
     * Sums combine them, so 9 = 1 + 8 starts above and to the left. An axis with no flag keeps the
     * shape's own coordinate.
     */
    private static void initAnimationParamValuesMap() {
        Map<Integer, List<String>> _animParamValuesMap = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add("#ppt_x");
        list.add("#ppt_x");
        list.add("1+#ppt_h/2");
        list.add("#ppt_y");
        _animParamValuesMap.put(new Integer(4), list);
        list = new ArrayList<>();
        list.add("0-#ppt_w/2");
        list.add("#ppt_x");
        list.add("#ppt_y");
        list.add("#ppt_y");
        _animParamValuesMap.put(new Integer(8), list);
        list = new ArrayList<>();
        list.add("1+#ppt_w/2");
        list.add("#ppt_x");
        list.add("#ppt_y");
        list.add("#ppt_y");
        _animParamValuesMap.put(new Integer(2), list);
        list = new ArrayList<>();
        list.add("#ppt_x");
        list.add("#ppt_x");
        list.add("0-#ppt_h/2");
        list.add("#ppt_y");
        _animParamValuesMap.put(new Integer(1), list);
        list = new ArrayList<>();
        list.add("0-#ppt_w/2");
        list.add("#ppt_x");
        list.add("1+#ppt_h/2");
        list.add("#ppt_y");
        _animParamValuesMap.put(new Integer(12), list);
        list = new ArrayList<>();
        list.add("1+#ppt_w/2");
        list.add("#ppt_x");
        list.add("1+#ppt_h/2");
        list.add("#ppt_y");
        _animParamValuesMap.put(new Integer(6), list);
        list = new ArrayList<>();
        list.add("0-#ppt_w/2");
        list.add("#ppt_x");
        list.add("0-#ppt_h/2");
        list.add("#ppt_y");
        _animParamValuesMap.put(new Integer(9), list);
        list = new ArrayList<>();
        list.add("1+#ppt_w/2");
        list.add("#ppt_x");
        list.add("0-#ppt_h/2");
        list.add("#ppt_y");
        _animParamValuesMap.put(new Integer(3), list);
        animParamValuesMap = Collections.unmodifiableMap(_animParamValuesMap);
    }

    /**
     * Subtypes of zoom-like effects to a direction. 16 and 32 are the base IN and OUT; 21 and 26
     * are 16 plus 5 or 10 and stay IN, while 37 and 42 are 32 plus 5 or 10 and stay OUT, the 5 or
     * 10 being the axis that subTypeAxisMap records. Because several keys share IN or OUT, the
     * reverse map cannot give them all back.
     */
    private static void initSubTypeTransDirMap() {
        Map<Integer, TransitionDirection> _subTypeTransDirMap = new HashMap<>();
        _subTypeTransDirMap.put(16, TransitionDirection.IN);
        _subTypeTransDirMap.put(32, TransitionDirection.OUT);
        _subTypeTransDirMap.put(21, TransitionDirection.IN);
        _subTypeTransDirMap.put(37, TransitionDirection.OUT);
        _subTypeTransDirMap.put(26, TransitionDirection.IN);
        _subTypeTransDirMap.put(42, TransitionDirection.OUT);
        _subTypeTransDirMap.put(36, TransitionDirection.OUT_FROM_BOTTOM);
        _subTypeTransDirMap.put(272, TransitionDirection.IN_SLIGHTLY);
        _subTypeTransDirMap.put(288, TransitionDirection.OUT_SLIGHTLY);
        _subTypeTransDirMap.put(528, TransitionDirection.IN_FROM_CENTER);
        _subTypeTransDirMap.put(544, TransitionDirection.OUT_TO_CENTER);
        _subTypeTransDirMap.put(20, TransitionDirection.IN_TO_BOTTOM);
        subTypeTransDirMap = Collections.unmodifiableMap(_subTypeTransDirMap);
    }

    /**
     * Inverts subTypeTransDirMap by putting each value with its key. For IN (16, 21 or 26) and OUT
     * (32, 37 or 42) later puts overwrite earlier ones, so the surviving key follows HashMap
     * iteration order, which the code does not fix. The other six directions map back to one key
     * each, for example IN_FROM_CENTER to 528.
     */
    private static void reverseSubTypeTransDirMap() {
        Map<TransitionDirection, Integer> _revSubTypeTransDirMap = new HashMap<>();
        for(Integer key : subTypeTransDirMap.keySet()) {
            TransitionDirection transDir = subTypeTransDirMap.get(key);
            _revSubTypeTransDirMap.put(transDir, key);
        }
        revSubTypeTransDirMap = Collections.unmodifiableMap(_revSubTypeTransDirMap);
    }

    /**
     * Exit version in which each entry-side direction is swapped for its opposite: 16 is OUT here
     * and IN there, 528 is OUT_TO_CENTER here and IN_FROM_CENTER there. The combined subtypes 21,
     * 26, 37 and 42 are absent, so get(21) on this map gives null. All eight values differ, so the
     * reverse map is exact.
     */
    private static void initExitSubTypeTransDirMap() {
        Map<Integer, TransitionDirection> _subTypeTransDirMap = new HashMap<>();
        _subTypeTransDirMap.put(16, TransitionDirection.OUT);
        _subTypeTransDirMap.put(32, TransitionDirection.IN);
        _subTypeTransDirMap.put(36, TransitionDirection.IN_TO_BOTTOM);
        _subTypeTransDirMap.put(272, TransitionDirection.OUT_SLIGHTLY);
        _subTypeTransDirMap.put(288, TransitionDirection.IN_SLIGHTLY);
        _subTypeTransDirMap.put(528, TransitionDirection.OUT_TO_CENTER);
        _subTypeTransDirMap.put(544, TransitionDirection.IN_FROM_CENTER);
        _subTypeTransDirMap.put(20, TransitionDirection.OUT_FROM_BOTTOM);
        exitSubTypeTransDirMap = Collections.unmodifiableMap(_subTypeTransDirMap);
    }

    /**
     * Exact inversion, since the exit map has eight distinct values; OUT comes back as 16 and IN
     * as 32.
     */
    private static void reverseExitSubTypeTransDirMap() {
        Map<TransitionDirection, Integer> _revSubTypeTransDirMap = new HashMap<>();
        for(Integer key : exitSubTypeTransDirMap.keySet()) {
            TransitionDirection transDir = exitSubTypeTransDirMap.get(key);
            _revSubTypeTransDirMap.put(transDir, key);
        }
        revExitSubTypeTransDirMap = Collections.unmodifiableMap(_revSubTypeTransDirMap);
    }

    /**
     * Same bit values as animParamValuesMap: 1 UP, 2 RIGHT, 4 DOWN and 8 LEFT, and the sums 3, 6,
     * 9 and 12 are the diagonals, for example 9 = 1 + 8 is LEFT_UP. Any other number, such as 5,
     * has no entry.
     */
    private static void initSubTypeDirMap() {
        Map<Integer, Direction> _subTypeDirMap = new HashMap<>();
        _subTypeDirMap.put(1, Direction.UP);
        _subTypeDirMap.put(2, Direction.RIGHT);
        _subTypeDirMap.put(3, Direction.RIGHT_UP);
        _subTypeDirMap.put(4, Direction.DOWN);
        _subTypeDirMap.put(6, Direction.RIGHT_DOWN);
        _subTypeDirMap.put(8, Direction.LEFT);
        _subTypeDirMap.put(9, Direction.LEFT_UP);
        _subTypeDirMap.put(12, Direction.LEFT_DOWN);
        subTypeDirMap = Collections.unmodifiableMap(_subTypeDirMap);
    }

    /**
     * One-to-one, so every direction maps back to one subtype, for example RIGHT_DOWN to 6.
     */
    private static void reverseSubTypeDirMap() {
        Map<Direction, Integer> _revSubTypeDirMap = new HashMap<>();
        for(Integer key : subTypeDirMap.keySet()) {
            Direction dir = subTypeDirMap.get(key);
            _revSubTypeDirMap.put(dir, key);
        }
        revSubTypeDirMap = Collections.unmodifiableMap(_revSubTypeDirMap);
    }

    /**
     * Each direction is the opposite of the entry one for the same subtype: 1 is DOWN here and UP
     * in subTypeDirMap, 9 is RIGHT_DOWN here and LEFT_UP there.
     */
    private static void initExitSubTypeDirMap() {
        Map<Integer, Direction> _subTypeDirMap = new HashMap<>();
        _subTypeDirMap.put(1, Direction.DOWN);
        _subTypeDirMap.put(2, Direction.LEFT);
        _subTypeDirMap.put(3, Direction.LEFT_DOWN);
        _subTypeDirMap.put(4, Direction.UP);
        _subTypeDirMap.put(6, Direction.LEFT_UP);
        _subTypeDirMap.put(8, Direction.RIGHT);
        _subTypeDirMap.put(9, Direction.RIGHT_DOWN);
        _subTypeDirMap.put(12, Direction.RIGHT_UP);
        exitSubTypeDirMap = Collections.unmodifiableMap(_subTypeDirMap);
    }

    /**
     * Walks subTypeDirMap's keys but reads the values from exitSubTypeDirMap. Both maps were given
     * the same eight keys, so every exit entry is reversed, for example DOWN back to 1. Both init
     * methods must have run first.
     */
    private static void reverseExitSubTypeDirMap() {
        Map<Direction, Integer> _revSubTypeDirMap = new HashMap<>();
        for(Integer key : subTypeDirMap.keySet()) {
            Direction dir = exitSubTypeDirMap.get(key);
            _revSubTypeDirMap.put(dir, key);
        }
        revExitSubTypeDirMap = Collections.unmodifiableMap(_revSubTypeDirMap);
    }

    /**
     * 5 and 10 are the vertical and horizontal axes. 21 and 37 are 5 plus 16 or 32, and 26 and 42
     * are 10 plus 16 or 32, so a combined subtype such as 37 reads as OUT in subTypeTransDirMap
     * and VER here.
     */
    private static void initSubTypeAxisMap() {
        Map<Integer, Axis> _subTypeAxisMap = new HashMap<>();
        _subTypeAxisMap.put(5, Axis.VER);
        _subTypeAxisMap.put(10, Axis.HOR);
        _subTypeAxisMap.put(21, Axis.VER);
        _subTypeAxisMap.put(26, Axis.HOR);
        _subTypeAxisMap.put(37, Axis.VER);
        _subTypeAxisMap.put(42, Axis.HOR);
        subTypeAxisMap = Collections.unmodifiableMap(_subTypeAxisMap);
    }

    private static void reverseStringKeyMap(Map destMap, Map srcMap) {
        for(Object key : srcMap.keySet()) {
            destMap.put(srcMap.get(key), key);
        }
    }

    /**
     * Twenty transition element names. All but "circle", "diamond" and "plus" are keys of
     * transTypeMap; those three appear as values of shapeTransTypeMap instead. The list is
     * unmodifiable, and contains is a linear, case-sensitive scan.
     */
    private static void initOldTransitionTypeList() {
        List<String> _oldTransTypeList = new ArrayList<>();
        _oldTransTypeList.add("blinds");
        _oldTransTypeList.add("checker");
        _oldTransTypeList.add("circle");
        _oldTransTypeList.add("comb");
        _oldTransTypeList.add("cover");
        _oldTransTypeList.add("cut");
        _oldTransTypeList.add("dissolve");
        _oldTransTypeList.add("diamond");
        _oldTransTypeList.add("fade");
        _oldTransTypeList.add("newsflash");
        _oldTransTypeList.add("plus");
        _oldTransTypeList.add("pull");
        _oldTransTypeList.add("push");
        _oldTransTypeList.add("random");
        _oldTransTypeList.add("randomBar");
        _oldTransTypeList.add("split");
        _oldTransTypeList.add("strips");
        _oldTransTypeList.add("wedge");
        _oldTransTypeList.add("wipe");
        _oldTransTypeList.add("whip");
        oldTransTypeList = Collections.unmodifiableList(_oldTransTypeList);
    }

    /**
     * "horz" and "vert" become HOR and VER; any other string, or null, gets null from
     * getTransDirection.
     */
    private static void initTransitionDirection() {
        Map<String, Axis> _axisMap = new HashMap<>();
        _axisMap.put("horz", Axis.HOR);
        _axisMap.put("vert", Axis.VER);
        axisMap = Collections.unmodifiableMap(_axisMap);
    }

    /**
     * Inverts axisMap through its entry set using raw types and casts. The two values differ, so
     * HOR reads back as "horz" and VER as "vert".
     */
    private static void reverseTransitionDirection() {
        Map<Axis, String> _axisRevMap = new HashMap<>();
        Set set = axisMap.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            _axisRevMap.put((Axis)entry.getValue(), (String) entry.getKey());
        }
        axisRevMap = Collections.unmodifiableMap(_axisRevMap);
    }

    /**
     * No default: an unknown dir gives null, and so does null itself, since the wrapped HashMap
     * answers a null key with null.
     */
    public static Axis getTransDirection(String dir)
    {
        return axisMap.get(dir);
    }
    /**
     * Null for any Axis other than HOR and VER.
     */
    public static String getTransDirectionRev(Axis dir)
    {
        return axisRevMap.get(dir);
    }

    /**
     * One- and two-letter direction codes: "l", "r", "u", "d" and the diagonals "ld", "lu", "rd",
     * "ru". animDirStrMap is built with the same eight entries by its own method.
     */
    private static void initTransitionAdvDirection() {
        Map<String, Direction> _dirMap = new HashMap<>();

        _dirMap.put("l", Direction.LEFT);
        _dirMap.put("d", Direction.DOWN);
        _dirMap.put("r", Direction.RIGHT);
        _dirMap.put("u", Direction.UP);
        _dirMap.put("ld", Direction.LEFT_DOWN);
        _dirMap.put("lu", Direction.LEFT_UP);
        _dirMap.put("rd", Direction.RIGHT_DOWN);
        _dirMap.put("ru", Direction.RIGHT_UP);

        dirMap = Collections.unmodifiableMap(_dirMap);
    }

    /**
     * All eight directions are distinct, so the inversion is exact: LEFT_UP gives back "lu".
     */
    private static void reverseTransitionAdvDirMap(){
        Map<Direction, String> _dirRevMap = new HashMap<>();
        Set set = dirMap.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Direction> entry = (Map.Entry<String, Direction>) iter.next();
            _dirRevMap.put(entry.getValue(), entry.getKey());
        }

        dirRevMap = Collections.unmodifiableMap(_dirRevMap);
    }

    /**
     * No default: an unlisted code such as "rl" gives null.
     */
    public static Direction getTransAdvDirection(String dir)
    {
        return dirMap.get(dir);
    }

    /**
     * Null for any Direction without a code.
     */
    public static String getTransAdvDirectionRev(Direction dir)
    {
        return dirRevMap.get(dir);
    }

    /**
     * Builds its own map instead of reusing dirMap, so changing one of these two init methods
     * leaves the other table as it was.
     */
    private static void initAnimDirStrMap() {
        Map<String, Direction> _dirMap = new HashMap<>();

        _dirMap.put("l", Direction.LEFT);
        _dirMap.put("d", Direction.DOWN);
        _dirMap.put("r", Direction.RIGHT);
        _dirMap.put("u", Direction.UP);
        _dirMap.put("ld", Direction.LEFT_DOWN);
        _dirMap.put("lu", Direction.LEFT_UP);
        _dirMap.put("rd", Direction.RIGHT_DOWN);
        _dirMap.put("ru", Direction.RIGHT_UP);

        animDirStrMap = Collections.unmodifiableMap(_dirMap);
    }
    /**
     * "in" and "out" become IN and OUT; the other TransitionDirection values have no string here.
     */
    private static void initTransitionOrientation() {
        Map<String, TransitionDirection> _orientMap = new HashMap<>();

        _orientMap.put("in", TransitionDirection.IN);
        _orientMap.put("out", TransitionDirection.OUT);

        orientMap = Collections.unmodifiableMap(_orientMap);
    }

    /**
     * Two distinct values, so IN and OUT map back to "in" and "out", and every other direction to
     * null.
     */
    private static void reverseTransitionOrientation(){
        Map<TransitionDirection, String> _orientRevMap = new HashMap<>();
        Set set = orientMap.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, TransitionDirection> entry = (Map.Entry<String, TransitionDirection>) iter.next();
            _orientRevMap.put(entry.getValue(), entry.getKey());
        }

        orientRevMap = Collections.unmodifiableMap(_orientRevMap);
    }

    /**
     * No default: anything but "in" or "out" gives null.
     */
    public static TransitionDirection getTransOrientation(String dir)
    {
        return orientMap.get(dir);
    }

    /**
     * Null for any direction other than IN and OUT, for example IN_FROM_CENTER.
     */
    public static String getTransOrientationRev(TransitionDirection dir)
    {
        return orientRevMap.get(dir);
    }

  
    /**
     * Slide-size names to ScreenType. "screen4x3" is also the fallback in both directions, through
     * getScreenType and getScreenTypeStr.
     */
    private static void initScreenTypeMap(){
        Map<String, ScreenType> _screenTypeMap = new HashMap<String, ScreenType>();

        _screenTypeMap.put("screen4x3", ScreenType.FOUR_BY_THREE);
        _screenTypeMap.put("screen16x10", ScreenType.SIXTEEN_BY_TEN);
        _screenTypeMap.put("screen16x9", ScreenType.SIXTEEN_BY_NINE);
        _screenTypeMap.put("custom", ScreenType.CUSTOM);

        screenTypeMap = Collections.unmodifiableMap(_screenTypeMap);
    }

    /**
     * Four distinct values, so the inversion is exact.
     */
    private static void reverseScreenTypeMap(){

        Map<ScreenType, String> _screenTypeStrMap = new HashMap<ScreenType, String>();
        Set set = screenTypeMap.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ScreenType> entry = (Map.Entry<String, ScreenType>) iter.next();
            _screenTypeStrMap.put(entry.getValue(), entry.getKey());
        }

        screenTypeStrMap = Collections.unmodifiableMap(_screenTypeStrMap);
    }

    /**
     * An unknown or null type becomes FOUR_BY_THREE, so the result is never null: "screen16x9"
     * gives SIXTEEN_BY_NINE and "ledger" gives FOUR_BY_THREE.
     */
    public static ScreenType getScreenType(String type) {
        ScreenType screenType = screenTypeMap.get(type);
        if (null == screenType) {
            screenType = ScreenType.FOUR_BY_THREE;
        }
        return screenType;
    }

    /**
     * Mirrors getScreenType: a ScreenType with no entry, or null, gives "screen4x3", so the caller
     * always has a string to write.
     */
    public static String getScreenTypeStr(ScreenType type) {
        String screenType =  screenTypeStrMap.get(type);
        if (null == screenType) {
            screenType = "screen4x3";
        }
        return screenType;
    }

    /**
     * Holds the nine picture layout names that layoutTypeMap lacks. getLayoutType does not consult
     * this table, so callers that need these names read showLayoutTypeMap directly.
     */
    private static void initShowLayoutTypeMap(){
        Map<String, LayoutType> _showLayoutTypeMap = new HashMap<String, LayoutType>();

        _showLayoutTypeMap.put("threePicAndTx", LayoutType.TITLE_THREE_PICT_TXT);
        _showLayoutTypeMap.put("fourPic", LayoutType.TITLE_FOUR_PICT);
        _showLayoutTypeMap.put("txAndtwoPic", LayoutType.TITLE_TXT_TWO_PICT);
        _showLayoutTypeMap.put("picTitleLft", LayoutType.PIC_TITLE_LFT);
        _showLayoutTypeMap.put("picTitleRgt", LayoutType.PIC_TITLE_RGT);
        _showLayoutTypeMap.put("picTitleCntr", LayoutType.PIC_TITLE_CENTER);
        _showLayoutTypeMap.put("picTitleTxtLft", LayoutType.PIC_TITLE_TXT_LFT);
        _showLayoutTypeMap.put("picTitleTxtRgt", LayoutType.PIC_TITLE_TXT_RGT);
        _showLayoutTypeMap.put("threePicTxt", LayoutType.THREE_PICT_TXT);

        showLayoutTypeMap = Collections.unmodifiableMap(_showLayoutTypeMap);
    }

    /**
     * Nine distinct values, so each picture layout maps back to its one name.
     */
    private static void reverseShowLayoutTypeMap(){

        Map<LayoutType, String> _showLayoutTypeStrMap = new HashMap<LayoutType, String>();
        Set set = showLayoutTypeMap.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, LayoutType> entry = (Map.Entry<String, LayoutType>) iter.next();
            _showLayoutTypeStrMap.put(entry.getValue(), entry.getKey());
        }

        showLayoutTypeStrMap = Collections.unmodifiableMap(_showLayoutTypeStrMap);
    }

    /**
     * Maps each Creative Commons license value to a display string made of the license name, a
     * comma and its deed address. Six values have entries; any other gets null.
     */
    private static void initCCLicenseString() {
        Map<CreativeCommonsLicense, String> _ccLicenseString = new HashMap<CreativeCommonsLicense, String>();
        _ccLicenseString.put(CreativeCommonsLicense.ANCS, "Attribution Non Commercial Share Alike license , http://creativecommons.org/licenses/by-nc-sa/2.0/");
        _ccLicenseString.put(CreativeCommonsLicense.ANC, "Attribution Non Commercial license , http://creativecommons.org/licenses/by-nc/2.0/");
        _ccLicenseString.put(CreativeCommonsLicense.ANN, "Attribution Non Commercial No-Derivs license , http://creativecommons.org/licenses/by-nc-nd/2.0/");
        _ccLicenseString.put(CreativeCommonsLicense.A, "Attribution license , http://creativecommons.org/licenses/by/2.0/");
        _ccLicenseString.put(CreativeCommonsLicense.AS, "Attribution Share Alike , http://creativecommons.org/licenses/by-sa/2.0/");
        _ccLicenseString.put(CreativeCommonsLicense.AN, "Attribution No-Derivs , http://creativecommons.org/licenses/by-nd/2.0/");

        ccLicenseString = Collections.unmodifiableMap(_ccLicenseString);
    }

    /**
     * Thirty-six layout names, each mapped to a different LayoutType, so reverseLayoutTypeMap
     * loses nothing. "objTx" and "objAndTx" are separate keys giving OBJ_TXT and OBJ_AND_TXT.
     */
    private static void initLayoutTypeMap(){
        Map<String, LayoutType> _layoutTypeMap = new HashMap<String, LayoutType>();
        _layoutTypeMap.put("blank", LayoutType.BLANK);
        _layoutTypeMap.put("title", LayoutType.TITLE);
        _layoutTypeMap.put("obj", LayoutType.OBJ);
        _layoutTypeMap.put("secHead", LayoutType.SEC_HEADER);
        _layoutTypeMap.put("twoObj", LayoutType.TWO_OBJ);
        _layoutTypeMap.put("tx", LayoutType.TXT);
        _layoutTypeMap.put("twoColTx", LayoutType.TWO_TXT);
        _layoutTypeMap.put("twoTxTwoObj", LayoutType.TWO_OBJ_TWO_TXT);
        _layoutTypeMap.put("titleOnly", LayoutType.TITLE_ONLY);
        _layoutTypeMap.put("objTx", LayoutType.OBJ_TXT);
        _layoutTypeMap.put("objAndTx", LayoutType.OBJ_AND_TXT);
        _layoutTypeMap.put("txAndObj", LayoutType.TXT_OBJ);
        _layoutTypeMap.put("picTx", LayoutType.PIC_TXT);
        _layoutTypeMap.put("objOnly", LayoutType.OBJ_ONLY);
        _layoutTypeMap.put("twoObjAndTx", LayoutType.TWO_OBJ_TXT);
        _layoutTypeMap.put("txAndTwoObj", LayoutType.TXT_TWO_OBJ);
        _layoutTypeMap.put("cust", LayoutType.CUSTOM);
        _layoutTypeMap.put("objAndTwoObj", LayoutType.OBJ_TWO_OBJ);
        _layoutTypeMap.put("twoObjAndObj", LayoutType.TWO_OBJ_OBJ);
        _layoutTypeMap.put("fourObj", LayoutType.FOUR_OBJ);
        _layoutTypeMap.put("txOverObj", LayoutType.TXT_OVER_OBJ);
        _layoutTypeMap.put("objOverTx", LayoutType.OBJ_OVER_TXT);
        _layoutTypeMap.put("twoObjOverTx", LayoutType.TWO_OBJ_OVER_TXT);
        _layoutTypeMap.put("txAndClipArt", LayoutType.TXT_CLIPART);
        _layoutTypeMap.put("clipArtAndTx", LayoutType.CLIPART_TXT);
        _layoutTypeMap.put("clipArtAndVertTx", LayoutType.CLIPART_VERT_TXT);
        _layoutTypeMap.put("txAndChart", LayoutType.TXT_CHART);
        _layoutTypeMap.put("chartAndTx", LayoutType.CHART_TXT);
        _layoutTypeMap.put("vertTitleAndTxOverChart", LayoutType.VERT_TITLE_TX_OVER_CHART);
        _layoutTypeMap.put("txAndMedia", LayoutType.TXT_MEDIA);
        _layoutTypeMap.put("mediaAndTx", LayoutType.MEDIA_TXT);
        _layoutTypeMap.put("tbl", LayoutType.TABLE);
        _layoutTypeMap.put("dgm", LayoutType.SMARTART);
        _layoutTypeMap.put("chart", LayoutType.CHART);
        _layoutTypeMap.put("vertTx", LayoutType.VERT_TXT);
        _layoutTypeMap.put("vertTitleAndTx", LayoutType.VERT_TITLE_TXT);

        layoutTypeMap = Collections.unmodifiableMap(_layoutTypeMap);
    }

    /**
     * Exact inversion of layoutTypeMap; it holds none of the picture layouts.
     */
    private static void reverseLayoutTypeMap(){

        Map<LayoutType, String> _layoutTypeStrMap = new HashMap<LayoutType, String>();
        Set set = layoutTypeMap.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, LayoutType> entry = (Map.Entry<String, LayoutType>) iter.next();
            _layoutTypeStrMap.put(entry.getValue(), entry.getKey());
        }

        layoutTypeStrMap = Collections.unmodifiableMap(_layoutTypeStrMap);
    }

    /**
     * Reads only layoutTypeMap and has no default, so a picture layout such as "fourPic", an
     * unknown name or null gives null.
     */
    public static LayoutType getLayoutType(String type) {
        LayoutType layout = layoutTypeMap.get(type);
        return layout;
    }

    /**
     * Looks only in layoutTypeStrMap, so TITLE_FOUR_PICT and the other picture layouts give null;
     * their names are in showLayoutTypeStrMap.
     */
    public static String getLayoutTypeStr (LayoutType type) {
        String layout = layoutTypeStrMap.get(type);
        return layout;
    }

    /**
     * Builds two maps onto the same ColorSchemeIndex: PresentationML short names such as "dk1" and
     * "accent1", and WordprocessingML long names such as "dark1" and "hyperlink". The second map
     * has six entries and no accent names.
     */
    private static void initColorSchemeMap() {
        Map<String, ColorSchemeIndex> _colorSchemeMap = new HashMap<String, ColorSchemeIndex>();
        //map of the presentationml keywords of color map
        _colorSchemeMap.put("dk1", ColorSchemeIndex.DARK1);
        _colorSchemeMap.put("lt1", ColorSchemeIndex.LIGHT1);
        _colorSchemeMap.put("dk2", ColorSchemeIndex.DARK2);
        _colorSchemeMap.put("lt2", ColorSchemeIndex.LIGHT2);
        _colorSchemeMap.put("accent1", ColorSchemeIndex.ACCENT1);
        _colorSchemeMap.put("accent2", ColorSchemeIndex.ACCENT2);
        _colorSchemeMap.put("accent3", ColorSchemeIndex.ACCENT3);
        _colorSchemeMap.put("accent4", ColorSchemeIndex.ACCENT4);
        _colorSchemeMap.put("accent5", ColorSchemeIndex.ACCENT5);
        _colorSchemeMap.put("accent6", ColorSchemeIndex.ACCENT6);
        _colorSchemeMap.put("hlink", ColorSchemeIndex.HLINK);
        _colorSchemeMap.put("folHlink", ColorSchemeIndex.FOLLOWHLINK);
        
        colorSchemeMap = Collections.unmodifiableMap(_colorSchemeMap);
        
        Map<String, ColorSchemeIndex> _docxColorSchemeMap = new HashMap<String, ColorSchemeIndex>();
        //map of the wordprocessingml keywords of color map
        _docxColorSchemeMap.put("light1", ColorSchemeIndex.LIGHT1);
        _docxColorSchemeMap.put("light2", ColorSchemeIndex.LIGHT2);
        _docxColorSchemeMap.put("dark1", ColorSchemeIndex.DARK1);
        _docxColorSchemeMap.put("dark2", ColorSchemeIndex.DARK2);
        _docxColorSchemeMap.put("hyperlink", ColorSchemeIndex.HLINK);
        _docxColorSchemeMap.put("followedHyperlink", ColorSchemeIndex.FOLLOWHLINK);
        
        docxColorSchemeMap = Collections.unmodifiableMap(_docxColorSchemeMap);
    }

    /**
     * Inverts each map separately. Both are one-to-one, so DARK1 gives "dk1" from the first and
     * "dark1" from the second.
     */
    private static void reverseColorSchemeMap() {
        Map<ColorSchemeIndex, String> _colorSchemeStrMap = new HashMap<ColorSchemeIndex, String>();
        Set colorSchemeSet = colorSchemeMap.entrySet();
        Iterator colorSchemeIter = colorSchemeSet.iterator();
        while (colorSchemeIter.hasNext()) {
            Map.Entry<String, ColorSchemeIndex> entry = (Map.Entry<String, ColorSchemeIndex>) colorSchemeIter.next();
            _colorSchemeStrMap.put(entry.getValue(), entry.getKey());
        }

        colorSchemeStrMap = Collections.unmodifiableMap(_colorSchemeStrMap);
        
        Map<ColorSchemeIndex, String> _docxColorSchemeStrMap = new HashMap<ColorSchemeIndex, String>();
        Set docxColorSchemeSet = docxColorSchemeMap.entrySet();
        Iterator docxColorSchemeIter = docxColorSchemeSet.iterator();
        while (docxColorSchemeIter.hasNext()) {
            Map.Entry<String, ColorSchemeIndex> entry = (Map.Entry<String, ColorSchemeIndex>) docxColorSchemeIter.next();
            _docxColorSchemeStrMap.put(entry.getValue(), entry.getKey());
        }

        docxColorSchemeStrMap = Collections.unmodifiableMap(_docxColorSchemeStrMap);
    }
    
    /**
     * Tries the PresentationML names first, then the WordprocessingML ones. The key sets do not
     * overlap, so the order never changes a result, and a name in neither map returns null.
     */
    public static ColorSchemeIndex getColorSchemeIndex(String color) {
        ColorSchemeIndex index = colorSchemeMap.get(color);
        if (index == null) {
            index = docxColorSchemeMap.get(color);
        }
        return index;
    }

    /**
     * Every value of the WordprocessingML map also appears in colorSchemeStrMap, so this always
     * answers with the PresentationML name, for example "dk1" for DARK1. The fallback never
     * supplies a name, and an index in neither map gives null.
     */
    public static String getColorSchemeStr(ColorSchemeIndex color) {
        String toRet = colorSchemeStrMap.get(color);
        if (toRet == null) {
            toRet = docxColorSchemeStrMap.get(color);
        }
        return toRet;
    }

    /**
     * Scheme color names to ColorReference. The WordprocessingML side maps "light1" and "light2"
     * to BG1 and BG2 and "dark1" and "dark2" to TX1 and TX2, so there a light name becomes a
     * background reference rather than LT1. The method is public; calling it again builds equal
     * maps and swaps the fields.
     */
    public static void initReferenceColorsMap(){
        Map<String,ColorProtos.Color.ColorReference> _colorRefMap = new HashMap<String, ColorProtos.Color.ColorReference>();
        _colorRefMap.put("phClr",ColorProtos.Color.ColorReference.HOLDER);
        _colorRefMap.put("bg1",ColorProtos.Color.ColorReference.BG1);
        _colorRefMap.put("bg2",ColorProtos.Color.ColorReference.BG2);
        _colorRefMap.put("tx1",ColorProtos.Color.ColorReference.TX1);
        _colorRefMap.put("tx2",ColorProtos.Color.ColorReference.TX2);
        _colorRefMap.put("accent1",ColorProtos.Color.ColorReference.A1);
        _colorRefMap.put("accent2",ColorProtos.Color.ColorReference.A2);
        _colorRefMap.put("accent3",ColorProtos.Color.ColorReference.A3);
        _colorRefMap.put("accent4",ColorProtos.Color.ColorReference.A4);
        _colorRefMap.put("accent5",ColorProtos.Color.ColorReference.A5);
        _colorRefMap.put("accent6",ColorProtos.Color.ColorReference.A6);
        _colorRefMap.put("dk1",ColorProtos.Color.ColorReference.DK1);
        _colorRefMap.put("lt1",ColorProtos.Color.ColorReference.LT1);
        _colorRefMap.put("hlink",ColorProtos.Color.ColorReference.HLINK);
        _colorRefMap.put("folHlink",ColorProtos.Color.ColorReference.FOLLOWHLINK);
        colorRefMap = Collections.unmodifiableMap(_colorRefMap);

        Map<String,ColorProtos.Color.ColorReference> _docxColorRefMap = new HashMap<String, ColorProtos.Color.ColorReference>();
        _docxColorRefMap.put("light1",ColorProtos.Color.ColorReference.BG1);
        _docxColorRefMap.put("light2",ColorProtos.Color.ColorReference.BG2);
        _docxColorRefMap.put("dark1",ColorProtos.Color.ColorReference.TX1);
        _docxColorRefMap.put("dark2",ColorProtos.Color.ColorReference.TX2);
        _docxColorRefMap.put("hyperlink",ColorProtos.Color.ColorReference.HLINK);
        _docxColorRefMap.put("followedHyperlink",ColorProtos.Color.ColorReference.FOLLOWHLINK);
        docxColorRefMap = Collections.unmodifiableMap(_docxColorRefMap);
    }

    /**
     * All six WordprocessingML values (BG1, BG2, TX1, TX2, HLINK, FOLLOWHLINK) also occur in
     * colorRefMap, so getColorReferenceStr returns the PresentationML name for them: BG1 gives
     * "bg1", never "light1".
     */
    public static void reverseReferenceColorsMap() {
        Map<ColorProtos.Color.ColorReference, String> _colorRefStrMap = new HashMap<ColorProtos.Color.ColorReference, String>();
        Set set = colorRefMap.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()){
            Map.Entry ConvertedEntry = (Map.Entry) iter.next();
            _colorRefStrMap.put((ColorProtos.Color.ColorReference)ConvertedEntry.getValue(),(String)ConvertedEntry.getKey());
        }
        colorRefStrMap= Collections.unmodifiableMap(_colorRefStrMap);

        Map<ColorProtos.Color.ColorReference, String> _docxColorRefStrMap = new HashMap<ColorProtos.Color.ColorReference, String>();
        Set docxset = docxColorRefMap.entrySet();
        Iterator _iter = docxset.iterator();
        while(_iter.hasNext()){
            Map.Entry _ConvertedEntry = (Map.Entry) _iter.next();
            _docxColorRefStrMap.put((ColorProtos.Color.ColorReference)_ConvertedEntry.getValue(),(String)_ConvertedEntry.getKey());
        }
        docxColorRefStrMap= Collections.unmodifiableMap(_docxColorRefStrMap);
    }

    /**
     * PresentationML name first, then WordprocessingML: "dark1" misses the first map and becomes
     * TX1 from the second. A name in neither map gives null.
     */
    public static ColorProtos.Color.ColorReference getColorReference(String schemeClr) {
        ColorProtos.Color.ColorReference ref = colorRefMap.get(schemeClr);
        if(ref == null) {
            ref = docxColorRefMap.get(schemeClr);
        }
        return ref;
    }

    /**
     * Because the first reverse map covers every reference the second does, the answer is always
     * the PresentationML spelling whenever any name exists.
     */
    public static String getColorReferenceStr(ColorProtos.Color.ColorReference schemeClr) {
        String ref = colorRefStrMap.get(schemeClr);
        if(ref == null) {
            ref = docxColorRefStrMap.get(schemeClr);
        }
        return ref;
    }

    /**
     * Preset color names to RGB hex with no leading '#'. Long and short spellings ("darkBlue" and
     * "dkBlue", "medBlue" and "mediumBlue") and gray and grey forms are separate keys with one
     * shared value, for example "dkSlateGrey" and "darkSlateGray" both give "2F4F4F". Apart from
     * "transparent", every value is six uppercase hex digits.
     */
    public static void initPresetColorMap(){
        Map<String, String> _prstColorMap = new HashMap<String, String>();

        _prstColorMap.put("aliceBlue","F0F8FF");
        _prstColorMap.put("antiqueWhite","FAEBD7");
        _prstColorMap.put("aqua","00FFFF");
        _prstColorMap.put("aquamarine","7FFFD4");
        _prstColorMap.put("azure","F0FFFF");
        _prstColorMap.put("beige","F5F5DC");
        _prstColorMap.put("bisque","FFE4C4");
        _prstColorMap.put("black","000000");
        _prstColorMap.put("blanchedAlmond","FFEBCD");
        _prstColorMap.put("blue","0000FF");
        _prstColorMap.put("blueViolet","8A2BE2");
        _prstColorMap.put("brown","A52A2A");
        _prstColorMap.put("burlyWood","DEB887");
        _prstColorMap.put("cadetBlue","5F9EA0");
        _prstColorMap.put("chartreuse","7FFF00");
        _prstColorMap.put("chocolate","D2691E");
        _prstColorMap.put("coral","FF7F50");
        _prstColorMap.put("cornflowerBlue","6495ED");
        _prstColorMap.put("cornsilk","FFF8DC");
        _prstColorMap.put("crimson","DC143C");
        _prstColorMap.put("cyan","00FFFF");
        _prstColorMap.put("darkBlue","00008B");
        _prstColorMap.put("darkCyan","008B8B");
        _prstColorMap.put("darkGoldenrod","B8860B");
        _prstColorMap.put("darkGray","A9A9A9");
        _prstColorMap.put("darkGrey","A9A9A9");
        _prstColorMap.put("darkGreen","006400");
        _prstColorMap.put("darkKhaki","BDB76B");
        _prstColorMap.put("darkMagenta","8B008B");
        _prstColorMap.put("darkOliveGreen","556B2F");
        _prstColorMap.put("darkOrange","FF8C00");
        _prstColorMap.put("darkOrchid","9932CC");
        _prstColorMap.put("darkRed","8B0000");
        _prstColorMap.put("darkSalmon","E9967A");
        _prstColorMap.put("darkSeaGreen","8FBC8F");
        _prstColorMap.put("darkSlateBlue","483D8B");
        _prstColorMap.put("darkSlateGray","2F4F4F");
        _prstColorMap.put("darkSlateGrey","2F4F4F");
        _prstColorMap.put("darkTurquoise","00CED1");
        _prstColorMap.put("darkViolet","9400D3");
        _prstColorMap.put("dkBlue","00008B");
        _prstColorMap.put("dkCyan","008B8B");
        _prstColorMap.put("dkGoldenrod","B8860B");
        _prstColorMap.put("dkGray","A9A9A9");
        _prstColorMap.put("dkGrey","A9A9A9");
        _prstColorMap.put("dkGreen","006400");
        _prstColorMap.put("dkKhaki","BDB76B");
        _prstColorMap.put("dkMagenta","8B008B");
        _prstColorMap.put("dkOliveGreen","556B2F");
        _prstColorMap.put("dkOrange","FF8C00");
        _prstColorMap.put("dkOrchid","9932CC");
        _prstColorMap.put("dkRed","8B0000");
        _prstColorMap.put("dkSalmon","E9967A");
        _prstColorMap.put("dkSeaGreen","8FBC8F");
        _prstColorMap.put("dkSlateBlue","483D8B");
        _prstColorMap.put("dkSlateGray","2F4F4F");
        _prstColorMap.put("dkSlateGrey","2F4F4F");
        _prstColorMap.put("dkTurquoise","00CED1");
        _prstColorMap.put("dkViolet","9400D3");
        _prstColorMap.put("deepPink","FF1493");
        _prstColorMap.put("deepSkyBlue","00BFFF");
        _prstColorMap.put("dimGray","696969");
        _prstColorMap.put("dimGrey","696969");
        _prstColorMap.put("dodgerBlue","1E90FF");
        _prstColorMap.put("firebrick","B22222");
        _prstColorMap.put("floralWhite","FFFAF0");
        _prstColorMap.put("forestGreen","228B22");
        _prstColorMap.put("fuchsia","FF00FF");
        _prstColorMap.put("gainsboro","DCDCDC");
        _prstColorMap.put("ghostWhite","F8F8FF");
        _prstColorMap.put("gold","FFD700");
        _prstColorMap.put("goldenrod","DAA520");
        _prstColorMap.put("gray","808080");
        _prstColorMap.put("grey","808080");
        _prstColorMap.put("green","008000");
        _prstColorMap.put("greenYellow","ADFF2F");
        _prstColorMap.put("honeydew","F0FFF0");
        _prstColorMap.put("hotPink","FF69B4");
        _prstColorMap.put("indianRed","CD5C5C");
        _prstColorMap.put("indigo","4B0082");
        _prstColorMap.put("ivory","FFFFF0");
        _prstColorMap.put("khaki","F0E68C");
        _prstColorMap.put("lavender","E6E6FA");
        _prstColorMap.put("lavenderBlush","FFF0F5");
        _prstColorMap.put("lawnGreen","7CFC00");
        _prstColorMap.put("lemonChiffon","FFFACD");
        _prstColorMap.put("lightBlue","ADD8E6");
        _prstColorMap.put("lightCoral","F08080");
        _prstColorMap.put("lightCyan","E0FFFF");
        _prstColorMap.put("lightGoldenrodYellow","FAFAD2");
        _prstColorMap.put("lightGray","D3D3D3");
        _prstColorMap.put("lightGrey","D3D3D3");
        _prstColorMap.put("lightGreen","90EE90");
        _prstColorMap.put("lightPink","FFB6C1");
        _prstColorMap.put("lightSalmon","FFA07A");
        _prstColorMap.put("lightSeaGreen","20B2AA");
        _prstColorMap.put("lightSkyBlue","87CEFA");
        _prstColorMap.put("lightSlateGray","778899");
        _prstColorMap.put("lightSlateGrey","778899");
        _prstColorMap.put("lightSteelBlue","B0C4DE");
        _prstColorMap.put("lightYellow","FFFFE0");
        _prstColorMap.put("ltBlue","ADD8E6");
        _prstColorMap.put("ltCoral","F08080");
        _prstColorMap.put("ltCyan","E0FFFF");
        _prstColorMap.put("ltGoldenrodYellow","FAFAD2");
        _prstColorMap.put("ltGray","D3D3D3");
        _prstColorMap.put("ltGrey","D3D3D3");
        _prstColorMap.put("ltGreen","90EE90");
        _prstColorMap.put("ltPink","FFB6C1");
        _prstColorMap.put("ltSalmon","FFA07A");
        _prstColorMap.put("ltSeaGreen","20B2AA");
        _prstColorMap.put("ltSkyBlue","87CEFA");
        _prstColorMap.put("ltSlateGray","778899");
        _prstColorMap.put("ltSlateGrey","778899");
        _prstColorMap.put("ltSteelBlue","B0C4DE");
        _prstColorMap.put("ltYellow","FFFFE0");
        _prstColorMap.put("lime","00FF00");
        _prstColorMap.put("limeGreen","32CD32");
        _prstColorMap.put("linen","FAF0E6");
        _prstColorMap.put("magenta","FF00FF");
        _prstColorMap.put("maroon","800000");
        _prstColorMap.put("medAquamarine","66CDAA");
        _prstColorMap.put("medBlue","0000CD");
        _prstColorMap.put("medOrchid","BA55D3");
        _prstColorMap.put("medPurple","9370DB");
        _prstColorMap.put("medSeaGreen","3CB371");
        _prstColorMap.put("medSlateBlue","7B68EE");
        _prstColorMap.put("medSpringGreen","00FA9A");
        _prstColorMap.put("medTurquoise","48D1CC");
        _prstColorMap.put("medVioletRed","C71585");
        _prstColorMap.put("mediumAquamarine","66CDAA");
        _prstColorMap.put("mediumBlue","0000CD");
        _prstColorMap.put("mediumOrchid","BA55D3");
        _prstColorMap.put("mediumPurple","9370DB");
        _prstColorMap.put("mediumSeaGreen","3CB371");
        _prstColorMap.put("mediumSlateBlue","7B68EE");
        _prstColorMap.put("mediumSpringGreen","00FA9A");
        _prstColorMap.put("mediumTurquoise","48D1CC");
        _prstColorMap.put("mediumVioletRed","C71585");
        _prstColorMap.put("midnightBlue","191970");
        _prstColorMap.put("mintCream","F5FFFA");
        _prstColorMap.put("mistyRose","FFE4E1");
        _prstColorMap.put("moccasin","FFE4B5");
        _prstColorMap.put("navajoWhite","FFDEAD");
        _prstColorMap.put("navy","000080");
        _prstColorMap.put("oldLace","FDF5E6");
        _prstColorMap.put("olive","808000");
        _prstColorMap.put("oliveDrab","6B8E23");
        _prstColorMap.put("orange","FFA500");
        _prstColorMap.put("orangeRed","FF4500");
        _prstColorMap.put("orchid","DA70D6");
        _prstColorMap.put("paleGoldenrod","EEE8AA");
        _prstColorMap.put("paleGreen","98FB98");
        _prstColorMap.put("paleTurquoise","AFEEEE");
        _prstColorMap.put("paleVioletRed","DB7093");
        _prstColorMap.put("papayaWhip","FFEFD5");
        _prstColorMap.put("peachPuff","FFDAB9");
        _prstColorMap.put("peru","CD853F");
        _prstColorMap.put("pink","FFC0CB");
        _prstColorMap.put("plum","DDA0DD");
        _prstColorMap.put("powderBlue","B0E0E6");
        _prstColorMap.put("purple","800080");
        _prstColorMap.put("red","FF0000");
        _prstColorMap.put("rosyBrown","BC8F8F");
        _prstColorMap.put("royalBlue","4169E1");
        _prstColorMap.put("saddleBrown","8B4513");
        _prstColorMap.put("salmon","FA8072");
        _prstColorMap.put("sandyBrown","F4A460");
        _prstColorMap.put("seaGreen","2E8B57");
        _prstColorMap.put("seaShell","FFF5EE");
        _prstColorMap.put("sienna","A0522D");
        _prstColorMap.put("silver","C0C0C0");
        _prstColorMap.put("skyBlue","87CEEB");
        _prstColorMap.put("slateBlue","6A5ACD");
        _prstColorMap.put("slateGray","708090");
        _prstColorMap.put("slateGrey","708090");
        _prstColorMap.put("snow","FFFAFA");
        _prstColorMap.put("springGreen","00FF7F");
        _prstColorMap.put("steelBlue","4682B4");
        _prstColorMap.put("tan","D2B48C");
        _prstColorMap.put("teal","008080");
        _prstColorMap.put("thistle","D8BFD8");
        _prstColorMap.put("tomato","FF6347");
        _prstColorMap.put("transparent","");
        _prstColorMap.put("turquoise","40E0D0");
        _prstColorMap.put("violet","EE82EE");
        _prstColorMap.put("wheat","F5DEB3");
        _prstColorMap.put("white","FFFFFF");
        _prstColorMap.put("whiteSmoke","F5F5F5");
        _prstColorMap.put("yellow","FFFF00");
        _prstColorMap.put("yellowGreen","9ACD32");

        prstColorMap = Collections.unmodifiableMap(_prstColorMap);
    }

    /**
     * Case-sensitive lookup with no default, so "Red" or an unknown name returns null; callers
     * must check before parsing the hex.
     */
    public static String getPresetColor(String prstClr){
        String color = prstColorMap.get(prstClr);
        return color;
    }

    /**
     * Each of the eighteen scheme names maps to one of five bullet types by its alphabet and case
     * alone; the parenthesis or period part is kept in numListPrefixMap and numListSuffixMap under
     * the same key.
     */
    public static void initNumListTypeMap(){
        Map<String, NumberedBulletType> _numListTypeMap = new HashMap<String, NumberedBulletType>();
        _numListTypeMap.put("alphaLcParenBoth", NumberedBulletType.LCALPHABET);
        _numListTypeMap.put("alphaUcParenBoth", NumberedBulletType.UCALPHABET);
        _numListTypeMap.put("alphaLcParenR", NumberedBulletType.LCALPHABET);
        _numListTypeMap.put("alphaUcParenR", NumberedBulletType.UCALPHABET);
        _numListTypeMap.put("alphaLcPeriod", NumberedBulletType.LCALPHABET);
        _numListTypeMap.put("alphaUcPeriod", NumberedBulletType.UCALPHABET);
        _numListTypeMap.put("romanLcParenBoth", NumberedBulletType.LCROMAN);
        _numListTypeMap.put("romanUcParenBoth", NumberedBulletType.UCROMAN);
        _numListTypeMap.put("romanLcParenR", NumberedBulletType.LCROMAN);
        _numListTypeMap.put("romanUcParenR", NumberedBulletType.UCROMAN);
        _numListTypeMap.put("romanLcPeriod", NumberedBulletType.LCROMAN);
        _numListTypeMap.put("romanUcPeriod", NumberedBulletType.UCROMAN);
        _numListTypeMap.put("arabicParenBoth", NumberedBulletType.NUMERIC);
        _numListTypeMap.put("arabicParenR", NumberedBulletType.NUMERIC);
        _numListTypeMap.put("arabicPeriod", NumberedBulletType.NUMERIC);
        _numListTypeMap.put("arabicPlain", NumberedBulletType.NUMERIC);
        _numListTypeMap.put("arabicDbPeriod", NumberedBulletType.NUMERIC);
        _numListTypeMap.put("arabicDbPlain", NumberedBulletType.NUMERIC);
        numListTypeMap = Collections.unmodifiableMap(_numListTypeMap);
    }

    /**
     * "(" for the three ParenBoth schemes and "" for the other fifteen. A scheme outside these
     * eighteen gives null, not "".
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

    /**
     * ")" for ParenBoth and ParenR, "." for the Period schemes, "" for the Plain ones. With prefix
     * and type this describes the scheme fully: "romanUcParenR" gives "", UCROMAN and ")".
     */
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
     * An unknown or null scheme becomes NUMERIC rather than null, so an unlisted scheme is read as
     * plain numbers.
     */
    public static NumberedBulletType getNumListType(String type) {
        NumberedBulletType numBuType = numListTypeMap.get(type);
        if(numBuType == null) {
            numBuType = NumberedBulletType.NUMERIC;
        }
        return numBuType;
    }

    /**
     * No default: an unknown scheme gives null, which getNumListTypeStr would turn into the text
     * "null" inside its key, so that lookup finds nothing.
     */
    public static String getNumListPrefix(String type) {
        return numListPrefixMap.get(type);
    }

    /**
     * Same as getNumListPrefix: null for an unknown scheme.
     */
    public static String getNumListSuffix(String type) {
        return numListSuffixMap.get(type);
    }

    /**
     * Inverts the three forward maps together: the key is prefix, "_", bullet type, "_", suffix,
     * and the value is the scheme name, so "(" + "_" + LCROMAN + "_" + ")" gives
     * "romanLcParenBoth". Sixteen keys exist; "arabicDbPeriod" and "arabicDbPlain" would produce
     * the same keys as "arabicPeriod" and "arabicPlain", so they have none of their own.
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
     * Builds the key exactly as initNumListStyleMap does. Tracing "arabicDbPeriod": prefix "",
     * type NUMERIC and suffix "." give the same key as "arabicPeriod", so that name is returned. A
     * null part becomes the text "null" and the lookup returns null.
     */
    public static String getNumListTypeStr(String pre, NumberedBulletType type, String suf) {
        return numListStyleMap.get(pre+"_"+type+"_"+suf);
    }

    // 914400 EMU per inch
    public static long getEMUFromInch(double inch) {
        // Multiplies by 914400 in double and casts to long, which truncates toward zero: 1.5
        // inches gives 1371600 and 0.0000001 inches (about 0.09 EMU) gives 0. The narrowing cast
        // clamps out-of-range values at Long.MAX_VALUE or Long.MIN_VALUE.
        return (long)(EMU_PER_INCH * inch);
    }

    /**
     * Divides by the double 914400.0, so the long is widened and no integer division happens:
     * 457200 gives 0.5 and the default slideWidth, 9144000, gives 10.0.
     */
    public static double getInchFromEMU(long emu) {
        return (emu/914400.0);
    }

    /**
     * Eight dash names to StrokeType, each to a different value, so the reverse map is exact;
     * "dot" is not a key.
     */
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

    /**
     * Three cap names, each to a different CapType, so reverseStrokeCapTypeMap is exact.
     */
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

    /**
     * Line-end names to MarkerType. "arrow" becomes OPEN, the same value getStrokeArrowType falls
     * back to for an unknown name.
     */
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

    /**
     * Three size names to three different Size values.
     */
    public static void initStrokeMarkerSizeMap() {
        Map<String, Size> _markerSizeMap = new HashMap<String, Size>();

        _markerSizeMap.put("sm", Size.NARROW);
        _markerSizeMap.put("med", Size.MEDIUM);
        _markerSizeMap.put("lg", Size.WIDE);

        markerSizeMap = Collections.unmodifiableMap(_markerSizeMap);        
    }

    /**
     * The eight dash types are distinct, so the inversion is exact: LONG_DASH_DOT_DOT gives back
     * "lgDashDotDot".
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
     * Exact inversion: CAPROUND gives back "rnd".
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
     * Six distinct marker types, so each maps back to one name, for example CLASSIC to "stealth".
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
     * Exact inversion: NARROW gives "sm" and WIDE gives "lg".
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

    /**
     * A StrokeType without a string, or null, becomes "solid", so the caller always gets a value
     * to write.
     */
    public static String getStrokeDashTypeStr(StrokeType strokeType) {
        String typeStr = strokeTypeStrMap.get(strokeType);
        if(typeStr == null) {
            typeStr = "solid";
        }
        return typeStr;
    }

    /**
     * An unmapped or null CapType becomes "flat".
     */
    public static String getStrokeCapTypeStr(CapType capType) {
        String typeStr = strokeCapTypeStrMap.get(capType);
        if(typeStr == null) {
            typeStr = "flat";
        }
        return typeStr;
    }

    /**
     * An unmapped or null type becomes "arrow", not "none", so it exports as an arrowhead.
     */
    public static String getStrokeArrowTypeStr(MarkerType type) {
        String typeStr = strokeMarkerStrMap.get(type);
        if(typeStr == null) {
            typeStr = "arrow";
        }
        return typeStr;
    }

    /**
     * The fallback is "lg" here while getStrokeMarkerSize falls back to MEDIUM, so an unmapped
     * Size written out and read back arrives as WIDE.
     */
    public static String getStrokeMarkerSizeStr(Size size) {
        String sizeStr = markerSizeStrMap.get(size);
        if(sizeStr == null) {
            sizeStr = "lg";
        }
        return sizeStr;
    }

    /**
     * "dot", any other unmapped name and null all give SOLID.
     */
    public static StrokeType getStrokeDashType(String strokeType) {
        StrokeType typeStr = strokeTypeMap.get(strokeType);
        if(typeStr == null) {
            typeStr = StrokeType.SOLID;
        }
        return typeStr;
    }

    /**
     * Unknown or null gives FLAT.
     */
    public static CapType getStrokeCapType(String capType) {
        CapType typeStr = strokeCapTypeMap.get(capType);
        if(typeStr == null) {
            typeStr = CapType.FLAT;
        }
        return typeStr;
    }

    /**
     * A null or unknown name gives OPEN, an arrowhead, rather than NONE.
     */
    public static MarkerType getStrokeArrowType(String type) {
        MarkerType typeStr = strokeMarkerMap.get(type);
        if(typeStr == null) {
            typeStr = MarkerType.OPEN;
        }
        return typeStr;
    }

    /**
     * Unknown or null gives MEDIUM.
     */
    public static Size getStrokeMarkerSize(String size) {
        Size sizeStr = markerSizeMap.get(size);
        if(sizeStr == null) {
            sizeStr = Size.MEDIUM;
        }
        return sizeStr;
    }

    /**
     * Four alignment names to HorizontalAlignType; "dist" is not among them.
     */
    public static void initHAlignMap() {
        Map<String, HorizontalAlignType> _halignMap = new HashMap<String, HorizontalAlignType>();

        _halignMap.put("l", HorizontalAlignType.LEFT);
        _halignMap.put("ctr", HorizontalAlignType.CENTER);
        _halignMap.put("r", HorizontalAlignType.RIGHT);
        _halignMap.put("just", HorizontalAlignType.JUSTIFY);

        halignMap = Collections.unmodifiableMap(_halignMap); 
    }

    /**
     * Unknown, null and "dist" all give LEFT.
     */
    public static HorizontalAlignType getHAlign(String align) {
        HorizontalAlignType hAlign = halignMap.get(align);
        if(hAlign == null) {
            hAlign = HorizontalAlignType.LEFT;
        }
        return hAlign;
    }

    /**
     * Four distinct values, so the inversion is exact.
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
     * No default: any type other than the four mapped ones gives null.
     */
    public static String getHAlignStr(HorizontalAlignType type) {
        String hAlign = halignStrMap.get(type);
        return hAlign;
    }

    /**
     * Only true gives RTL; false gives LTR.
     */
    public static LangDirection getHorizTextDirection(boolean rtl) {
        LangDirection dir = LangDirection.LTR;
        if(rtl == true){
            dir = LangDirection.RTL;
        }

        return dir;
    }

    /**
     * Both null and LTR give false; only RTL gives true.
     */
    public static boolean isHorizTextDirRTL(LangDirection dir) {
        if (dir == LangDirection.RTL) {
            return true;
        }

        return false;
    }

    /**
     * Puts straight into the field's original HashMap instead of building a local map and wrapping
     * it, so fontRefMap stays mutable and a second call just rewrites the same two keys.
     */
    private static void initFontRefMap () {
        fontRefMap.put("major", FontRef.MAJOR);
        fontRefMap.put("minor", FontRef.MINOR);
    }

    /**
     * Also fills the original fontRefStrMap in place: MAJOR gives "major" and MINOR gives "minor".
     * Run before initFontRefMap, it would find nothing to invert.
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
     * Two names only, SINGLE and NONE; "dblStrike" has no entry.
     */
    private static void initStrikeTypeMap () {
        Map<String, LineType> _strikeTypeMap = new HashMap<String, LineType>();

        _strikeTypeMap.put("sngStrike", LineType.SINGLE); 
        _strikeTypeMap.put("noStrike", LineType.NONE); 

        strikeTypeMap = Collections.unmodifiableMap(_strikeTypeMap); 
    }

    /**
     * Exact inversion: SINGLE gives "sngStrike" and NONE gives "noStrike".
     */
    private static void reverseStrikeTypeMap() {
        Map<LineTypeProtos.LineType, String> _strikeTypeStrMap = new HashMap<LineTypeProtos.LineType, String>();
        Set set = strikeTypeMap.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            _strikeTypeStrMap.put((LineTypeProtos.LineType)entry.getValue(), (String)entry.getKey());
        }
        strikeTypeStrMap = Collections.unmodifiableMap(_strikeTypeStrMap);
    }

    /**
     * No default: "dblStrike", an unknown name or null gives null.
     */
    public static LineTypeProtos.LineType getStrikeType(String strikeTypeStr) {
        LineTypeProtos.LineType lineType = strikeTypeMap.get(strikeTypeStr);

        return lineType;
    }

    /**
     * Null for any LineType other than SINGLE and NONE.
     */
    public static String getStrikeTypeStr(LineTypeProtos.LineType strikeType) {
        return strikeTypeStrMap.get(strikeType);
    }

    /**
     * Underline names; only "sng" and "none" are keys.
     */
    private static void initLineTypeMap() {

        Map<String, LineTypeProtos.LineType> _lineTypeMap = new HashMap<String, LineTypeProtos.LineType>();

        _lineTypeMap.put("sng", LineTypeProtos.LineType.SINGLE);
        _lineTypeMap.put("none", LineTypeProtos.LineType.NONE);

        lineTypeMap = Collections.unmodifiableMap(_lineTypeMap);
    }

    /**
     * Exact inversion: SINGLE gives "sng" and NONE gives "none".
     */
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

    /**
     * Every name other than "none" that is unmapped, including null, becomes SINGLE, so "dbl" and
     * "wavy" are read as single underlines.
     */
    public static LineTypeProtos.LineType getLineType(String lineTypeStr) {
        LineTypeProtos.LineType lineType = lineTypeMap.get(lineTypeStr);
        if (lineType == null) {
            lineType = LineTypeProtos.LineType.SINGLE;
        }

        return lineType;
    }

    /**
     * No default: only SINGLE and NONE have a name.
     */
    public static String getLineTypeStr(LineTypeProtos.LineType lineType) {
        return lineTypeStrMap.get(lineType);
    }

    /**
     * Three names to three FontVariant values; CAPITALIZE has no key.
     */
    private static void initFontCapTypeMap() {

        Map<String, Fields.PortionField.FontVariant> _fontCapTypeMap = new HashMap<String, Fields.PortionField.FontVariant>();

        _fontCapTypeMap.put("small", Fields.PortionField.FontVariant.SMALLCAPS);
        _fontCapTypeMap.put("all", Fields.PortionField.FontVariant.ALLCAPS);
        _fontCapTypeMap.put("none", Fields.PortionField.FontVariant.NONE);

        fontCapTypeMap = Collections.unmodifiableMap(_fontCapTypeMap);
    }

    /**
     * Exact inversion of the three entries.
     */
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
     * Returns fontCapTypeMap's value: "small" is SMALLCAPS, "all" ALLCAPS, "none" NONE, and
     * anything else null.
     */
    public static Fields.PortionField.FontVariant getFontCapitalizeType(String fontCapitalizeTypeStr) {
        Fields.PortionField.FontVariant fontCapitalizeType = fontCapTypeMap.get(fontCapitalizeTypeStr);
        if (fontCapitalizeType == null && fontCapitalizeTypeStr.equals("none")) {
            fontCapitalizeType = null;
        }
        return fontCapitalizeType;
    }

    /**
     * Looks the variant up, then replaces the result with "none" for CAPITALIZE, which has no
     * string of its own. CAPITALIZE and NONE therefore both export as "none", and any other
     * unmapped variant gives null.
     */
    public static String getFontCapitalizeTypeStr(Fields.PortionField.FontVariant fontCapitalizeType) {
        String caseType = fontCapTypeStrMap.get(fontCapitalizeType);
        if (fontCapitalizeType == Fields.PortionField.FontVariant.CAPITALIZE) {
            caseType = "none";
        }

        return caseType;
    }

    /**
     * "_self" to SELF and "_blank" to NEW; no other target has an entry.
     */
    private static void initLinkOpenTypeMap() {
        Map<String, HyperLinkProtos.HyperLink.LinkOpenType> _linkOpenTypeMap = new HashMap<String, HyperLinkProtos.HyperLink.LinkOpenType>();

        _linkOpenTypeMap.put("_self", HyperLinkProtos.HyperLink.LinkOpenType.SELF);
        _linkOpenTypeMap.put("_blank", HyperLinkProtos.HyperLink.LinkOpenType.NEW);

        linkOpenTypeMap = Collections.unmodifiableMap(_linkOpenTypeMap);
    }

    /**
     * Exact inversion: NEW gives "_blank" and SELF gives "_self".
     */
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

    /**
     * "_blank" gives NEW; "_top", "_parent", unknown names and null give SELF.
     */
    public static HyperLinkProtos.HyperLink.LinkOpenType getLinkTargetFrameType(String linkTargetFrameTypeStr) {
        HyperLinkProtos.HyperLink.LinkOpenType linkOpenType = linkOpenTypeMap.get(linkTargetFrameTypeStr);
        if (linkOpenType == null) {
            linkOpenType = HyperLinkProtos.HyperLink.LinkOpenType.SELF;
        }

        return linkOpenType;
    }

    /**
     * No default: only SELF and NEW have a string.
     */
    public static String getLinkTargetFrameTypeStr(HyperLinkProtos.HyperLink.LinkOpenType linkOpenType) {
        return linkOpenTypeStrMap.get(linkOpenType);
    }

    private static void initFontPitchMap() {
    }

    private static void reverseFontPitchMap() {
    }

    /**
     * OOXML prstGeom names (ST_ShapeType) to the Show preset geometry. Show's own shapes with no
     * OOXML preset are left out, so they are exported as custom geometry.
     */
    private static void initShapeTypeMap() {
        Map<String, PresetShapeGeometry> _shapeTypeMap = new HashMap<String, PresetShapeGeometry>();
        _shapeTypeMap.put("accentBorderCallout1", PresetShapeGeometry.ACCENT_BORDER_CALLOUT1);
        _shapeTypeMap.put("accentBorderCallout2", PresetShapeGeometry.ACCENT_BORDER_CALLOUT2);
        _shapeTypeMap.put("accentBorderCallout3", PresetShapeGeometry.ACCENT_BORDER_CALLOUT3);
        _shapeTypeMap.put("accentCallout1", PresetShapeGeometry.ACCENT_CALLOUT1);
        _shapeTypeMap.put("accentCallout2", PresetShapeGeometry.ACCENT_CALLOUT2);
        _shapeTypeMap.put("accentCallout3", PresetShapeGeometry.ACCENT_CALLOUT3);
        _shapeTypeMap.put("actionButtonBeginning", PresetShapeGeometry.ACTION_BEGIN);
        _shapeTypeMap.put("actionButtonBlank", PresetShapeGeometry.ACTION_CUSTOM);
        _shapeTypeMap.put("actionButtonDocument", PresetShapeGeometry.ACTION_DOCUMENT);
        _shapeTypeMap.put("actionButtonEnd", PresetShapeGeometry.ACTION_END);
        _shapeTypeMap.put("actionButtonHelp", PresetShapeGeometry.ACTION_HELP);
        _shapeTypeMap.put("actionButtonHome", PresetShapeGeometry.ACTION_HOME);
        _shapeTypeMap.put("actionButtonInformation", PresetShapeGeometry.ACTION_INFORMATION);
        _shapeTypeMap.put("actionButtonMovie", PresetShapeGeometry.ACTION_MOVIE);
        _shapeTypeMap.put("actionButtonForwardNext", PresetShapeGeometry.ACTION_NEXT);
        _shapeTypeMap.put("actionButtonBackPrevious", PresetShapeGeometry.ACTION_PREVIOUS);
        _shapeTypeMap.put("actionButtonReturn", PresetShapeGeometry.ACTION_RETURN);
        _shapeTypeMap.put("actionButtonSound", PresetShapeGeometry.ACTION_SOUND);
        _shapeTypeMap.put("arc", PresetShapeGeometry.ARC);
        _shapeTypeMap.put("bentArrow", PresetShapeGeometry.BENT_ARROW);
        _shapeTypeMap.put("bentUpArrow", PresetShapeGeometry.BENT_UP_ARROW);
        _shapeTypeMap.put("bevel", PresetShapeGeometry.BEVEL);
        _shapeTypeMap.put("blockArc", PresetShapeGeometry.BLOCK_ARC);
        _shapeTypeMap.put("borderCallout1", PresetShapeGeometry.BORDER_CALLOUT1);
        _shapeTypeMap.put("borderCallout2", PresetShapeGeometry.BORDER_CALLOUT2);
        _shapeTypeMap.put("borderCallout3", PresetShapeGeometry.BORDER_CALLOUT3);
        _shapeTypeMap.put("callout1", PresetShapeGeometry.CALLOUT1);
        _shapeTypeMap.put("callout2", PresetShapeGeometry.CALLOUT2);
        _shapeTypeMap.put("callout3", PresetShapeGeometry.CALLOUT3);
        _shapeTypeMap.put("can", PresetShapeGeometry.CAN);
        _shapeTypeMap.put("chevron", PresetShapeGeometry.CHEVRON);
        _shapeTypeMap.put("chord", PresetShapeGeometry.CHORD);
        _shapeTypeMap.put("circularArrow", PresetShapeGeometry.CIRCULAR_ARROW);
        _shapeTypeMap.put("cloud", PresetShapeGeometry.CLOUD);
        _shapeTypeMap.put("cloudCallout", PresetShapeGeometry.CLOUD_CALLOUT);
        _shapeTypeMap.put("plus", PresetShapeGeometry.CROSS);
        _shapeTypeMap.put("cube", PresetShapeGeometry.CUBE);
        _shapeTypeMap.put("curvedConnector2", PresetShapeGeometry.CURVED_CONNECTOR2);
        _shapeTypeMap.put("curvedConnector3", PresetShapeGeometry.CURVED_CONNECTOR3);
        _shapeTypeMap.put("curvedConnector4", PresetShapeGeometry.CURVED_CONNECTOR4);
        _shapeTypeMap.put("curvedConnector5", PresetShapeGeometry.CURVED_CONNECTOR5);
        _shapeTypeMap.put("curvedDownArrow", PresetShapeGeometry.CURVED_DOWN_ARROW);
        _shapeTypeMap.put("ellipseRibbon", PresetShapeGeometry.CURVED_DOWN_RIBBON);
        _shapeTypeMap.put("curvedLeftArrow", PresetShapeGeometry.CURVED_LEFT_ARROW);
        _shapeTypeMap.put("curvedRightArrow", PresetShapeGeometry.CURVED_RIGHT_ARROW);
        _shapeTypeMap.put("curvedUpArrow", PresetShapeGeometry.CURVED_UP_ARROW);
        _shapeTypeMap.put("ellipseRibbon2", PresetShapeGeometry.CURVED_UP_RIBBON);
        _shapeTypeMap.put("decagon", PresetShapeGeometry.DECAGON);
        _shapeTypeMap.put("diagStripe", PresetShapeGeometry.DIAGONAL_STRIPE);
        _shapeTypeMap.put("diamond", PresetShapeGeometry.DIAMOND);
        _shapeTypeMap.put("mathDivide", PresetShapeGeometry.DIVIDE);
        _shapeTypeMap.put("dodecagon", PresetShapeGeometry.DODECAGON);
        _shapeTypeMap.put("donut", PresetShapeGeometry.DONUT);
        _shapeTypeMap.put("bracePair", PresetShapeGeometry.DOUBLE_BRACE);
        _shapeTypeMap.put("bracketPair", PresetShapeGeometry.DOUBLE_BRACKET);
        _shapeTypeMap.put("doubleWave", PresetShapeGeometry.DOUBLE_WAVE);
        _shapeTypeMap.put("downArrow", PresetShapeGeometry.DOWN_ARROW);
        _shapeTypeMap.put("downArrowCallout", PresetShapeGeometry.DOWN_ARROW_CALLOUT);
        _shapeTypeMap.put("ribbon", PresetShapeGeometry.DOWN_RIBBON);
        _shapeTypeMap.put("star8", PresetShapeGeometry.EIGHT_POINT_STAR);
        _shapeTypeMap.put("bentConnector2", PresetShapeGeometry.ELBOW_CONNECTOR2);
        _shapeTypeMap.put("bentConnector3", PresetShapeGeometry.ELBOW_CONNECTOR3);
        _shapeTypeMap.put("bentConnector4", PresetShapeGeometry.ELBOW_CONNECTOR4);
        _shapeTypeMap.put("bentConnector5", PresetShapeGeometry.ELBOW_CONNECTOR5);
        _shapeTypeMap.put("mathEqual", PresetShapeGeometry.EQUAL);
        _shapeTypeMap.put("irregularSeal1", PresetShapeGeometry.EXPLOSION1);
        _shapeTypeMap.put("irregularSeal2", PresetShapeGeometry.EXPLOSION2);
        _shapeTypeMap.put("star5", PresetShapeGeometry.FIVE_POINT_STAR);
        _shapeTypeMap.put("foldedCorner", PresetShapeGeometry.FOLDED_CORNER);
        _shapeTypeMap.put("star4", PresetShapeGeometry.FOUR_POINT_STAR);
        _shapeTypeMap.put("frame", PresetShapeGeometry.FRAME);
        _shapeTypeMap.put("halfFrame", PresetShapeGeometry.HALF_FRAME);
        _shapeTypeMap.put("heart", PresetShapeGeometry.HEART);
        _shapeTypeMap.put("heptagon", PresetShapeGeometry.HEPTAGON);
        _shapeTypeMap.put("hexagon", PresetShapeGeometry.HEXAGON);
        _shapeTypeMap.put("horizontalScroll", PresetShapeGeometry.HORIZONTAL_SCROLL);
        _shapeTypeMap.put("triangle", PresetShapeGeometry.ISOSCELES_TRIANGLE);
        _shapeTypeMap.put("leftArrow", PresetShapeGeometry.LEFT_ARROW);
        _shapeTypeMap.put("leftArrowCallout", PresetShapeGeometry.LEFT_ARROW_CALLOUT);
        _shapeTypeMap.put("leftBrace", PresetShapeGeometry.LEFT_BRACE);
        _shapeTypeMap.put("leftBracket", PresetShapeGeometry.LEFT_BRACKET);
        _shapeTypeMap.put("leftRightArrow", PresetShapeGeometry.LEFT_RIGHT_ARROW);
        _shapeTypeMap.put("leftRightArrowCallout", PresetShapeGeometry.LEFT_RIGHT_ARROW_CALLOUT);
        _shapeTypeMap.put("leftRightUpArrow", PresetShapeGeometry.LEFT_RIGHT_UP_ARROW);
        _shapeTypeMap.put("leftUpArrow", PresetShapeGeometry.LEFT_UP_ARROW);
        _shapeTypeMap.put("lightningBolt", PresetShapeGeometry.LIGHTNING_BOLT);
        _shapeTypeMap.put("line", PresetShapeGeometry.LINE);
        _shapeTypeMap.put("straightConnector1", PresetShapeGeometry.LINE);
        _shapeTypeMap.put("corner", PresetShapeGeometry.LSHAPE);
        _shapeTypeMap.put("mathMinus", PresetShapeGeometry.MINUS);
        _shapeTypeMap.put("moon", PresetShapeGeometry.MOON);
        _shapeTypeMap.put("mathMultiply", PresetShapeGeometry.MULTIPLY);
        _shapeTypeMap.put("notchedRightArrow", PresetShapeGeometry.NOTCHED_RIGHT_ARROW);
        _shapeTypeMap.put("mathNotEqual", PresetShapeGeometry.NOT_EQUAL);
        _shapeTypeMap.put("noSmoking", PresetShapeGeometry.NO_SYMBOL);
        _shapeTypeMap.put("octagon", PresetShapeGeometry.OCTAGON);
        _shapeTypeMap.put("ellipse", PresetShapeGeometry.OVAL);
        _shapeTypeMap.put("wedgeEllipseCallout", PresetShapeGeometry.OVAL_CALLOUT);
        _shapeTypeMap.put("parallelogram", PresetShapeGeometry.PARALLELOGRAM);
        _shapeTypeMap.put("pentagon", PresetShapeGeometry.PENTAGON);
        _shapeTypeMap.put("homePlate", PresetShapeGeometry.PENTAGON_ARROW);
        _shapeTypeMap.put("pie", PresetShapeGeometry.PIE);
        _shapeTypeMap.put("plaque", PresetShapeGeometry.PLAQUE);
        _shapeTypeMap.put("mathPlus", PresetShapeGeometry.PLUS);
        _shapeTypeMap.put("quadArrow", PresetShapeGeometry.QUAD_ARROW);
        _shapeTypeMap.put("quadArrowCallout", PresetShapeGeometry.QUAD_ARROW_CALLOUT);
        _shapeTypeMap.put("rect", PresetShapeGeometry.RECT);
        _shapeTypeMap.put("wedgeRectCallout", PresetShapeGeometry.RECTANGULAR_CALLOUT);
        _shapeTypeMap.put("rightArrow", PresetShapeGeometry.RIGHT_ARROW);
        _shapeTypeMap.put("rightArrowCallout", PresetShapeGeometry.RIGHT_ARROW_CALLOUT);
        _shapeTypeMap.put("rightBrace", PresetShapeGeometry.RIGHT_BRACE);
        _shapeTypeMap.put("rightBracket", PresetShapeGeometry.RIGHT_BRACKET);
        _shapeTypeMap.put("rtTriangle", PresetShapeGeometry.RIGHT_TRIANGLE);
        _shapeTypeMap.put("wedgeRoundRectCallout", PresetShapeGeometry.ROUNDED_RECTANGULAR_CALLOUT);
        _shapeTypeMap.put("round2DiagRect", PresetShapeGeometry.ROUND_DIAGONAL_RECT);
        _shapeTypeMap.put("roundRect", PresetShapeGeometry.ROUND_RECT);
        _shapeTypeMap.put("round2SameRect", PresetShapeGeometry.ROUND_SAMESIDE_RECT);
        _shapeTypeMap.put("round1Rect", PresetShapeGeometry.ROUND_SINGLE_RECT);
        _shapeTypeMap.put("star7", PresetShapeGeometry.SEVEN_POINT_STAR);
        _shapeTypeMap.put("star16", PresetShapeGeometry.SIXTEEN_POINT_STAR);
        _shapeTypeMap.put("star6", PresetShapeGeometry.SIX_POINT_STAR);
        _shapeTypeMap.put("smileyFace", PresetShapeGeometry.SMILEY);
        _shapeTypeMap.put("snip2DiagRect", PresetShapeGeometry.SNIP_DIAGONAL_RECT);
        _shapeTypeMap.put("snipRoundRect", PresetShapeGeometry.SNIP_ROUND_SINGLE_RECT);
        _shapeTypeMap.put("snip2SameRect", PresetShapeGeometry.SNIP_SAMESIDE_RECT);
        _shapeTypeMap.put("snip1Rect", PresetShapeGeometry.SNIP_SINGLE_RECT);
        _shapeTypeMap.put("stripedRightArrow", PresetShapeGeometry.STRIPED_RIGHT_ARROW);
        _shapeTypeMap.put("sun", PresetShapeGeometry.SUN);
        _shapeTypeMap.put("teardrop", PresetShapeGeometry.TEARDROP);
        _shapeTypeMap.put("star10", PresetShapeGeometry.TEN_POINT_STAR);
        _shapeTypeMap.put("star32", PresetShapeGeometry.THIRTY_TWO_POINT_STAR);
        _shapeTypeMap.put("trapezoid", PresetShapeGeometry.TRAPEZOID);
        _shapeTypeMap.put("star12", PresetShapeGeometry.TWELVE_POINT_STAR);
        _shapeTypeMap.put("star24", PresetShapeGeometry.TWENTY_FOUR_POINT_STAR);
        _shapeTypeMap.put("upArrow", PresetShapeGeometry.UP_ARROW);
        _shapeTypeMap.put("upArrowCallout", PresetShapeGeometry.UP_ARROW_CALLOUT);
        _shapeTypeMap.put("upDownArrow", PresetShapeGeometry.UP_DOWN_ARROW);
        _shapeTypeMap.put("ribbon2", PresetShapeGeometry.UP_RIBBON);
        _shapeTypeMap.put("uturnArrow", PresetShapeGeometry.U_TURN_ARROW);
        _shapeTypeMap.put("verticalScroll", PresetShapeGeometry.VERTICAL_SCROLL);
        _shapeTypeMap.put("wave", PresetShapeGeometry.WAVE);
        _shapeTypeMap.put("flowChartAlternateProcess", PresetShapeGeometry.ALTERNATE_PROCESS);
        _shapeTypeMap.put("flowChartCollate", PresetShapeGeometry.COLLATE);
        _shapeTypeMap.put("flowChartInputOutput", PresetShapeGeometry.DATA);
        _shapeTypeMap.put("flowChartDecision", PresetShapeGeometry.DECISION);
        _shapeTypeMap.put("flowChartDelay", PresetShapeGeometry.DELAY);
        _shapeTypeMap.put("flowChartMagneticDrum", PresetShapeGeometry.DIRECT_ACCESS_STORAGE);
        _shapeTypeMap.put("flowChartDisplay", PresetShapeGeometry.DISPLAY);
        _shapeTypeMap.put("flowChartExtract", PresetShapeGeometry.EXTRACT);
        _shapeTypeMap.put("flowChartConnector", PresetShapeGeometry.FLOWCHART_CONNECTOR);
        _shapeTypeMap.put("flowChartDocument", PresetShapeGeometry.FLOWCHART_DOCUMENT);
        _shapeTypeMap.put("flowChartInternalStorage", PresetShapeGeometry.INTERNAL_STORAGE);
        _shapeTypeMap.put("flowChartMagneticDisk", PresetShapeGeometry.MAGNETIC_DISK);
        _shapeTypeMap.put("flowChartManualInput", PresetShapeGeometry.MANUAL_INPUT);
        _shapeTypeMap.put("flowChartManualOperation", PresetShapeGeometry.MANUAL_OPERATION);
        _shapeTypeMap.put("flowChartMerge", PresetShapeGeometry.MERGE);
        _shapeTypeMap.put("flowChartMultidocument", PresetShapeGeometry.MULTI_DOCUMENT);
        _shapeTypeMap.put("flowChartOffpageConnector", PresetShapeGeometry.OFFPAGE_CONNECTOR);
        _shapeTypeMap.put("flowChartOr", PresetShapeGeometry.OR);
        _shapeTypeMap.put("flowChartPredefinedProcess", PresetShapeGeometry.PREDEFINED_PROCESS);
        _shapeTypeMap.put("flowChartPreparation", PresetShapeGeometry.PREPARATION);
        _shapeTypeMap.put("flowChartProcess", PresetShapeGeometry.PROCESS);
        _shapeTypeMap.put("flowChartPunchedCard", PresetShapeGeometry.PUNCHED_CARD);
        _shapeTypeMap.put("flowChartPunchedTape", PresetShapeGeometry.PUNCHED_TAPE);
        _shapeTypeMap.put("flowChartMagneticTape", PresetShapeGeometry.SEQUENTIAL_ACCESS_STORAGE);
        _shapeTypeMap.put("flowChartSort", PresetShapeGeometry.SORT);
        _shapeTypeMap.put("flowChartOnlineStorage", PresetShapeGeometry.STORED_DATA);
        _shapeTypeMap.put("flowChartSummingJunction", PresetShapeGeometry.SUMMING_JUNCTION);
        _shapeTypeMap.put("flowChartTerminator", PresetShapeGeometry.TERMINATOR);

        shapeTypeMap = Collections.unmodifiableMap(_shapeTypeMap);
    }

    /**
     * LINE is the value of both "line" and "straightConnector1". The entry visited last in HashMap
     * iteration wins, so which name comes back for LINE is not fixed by this code; every other
     * preset maps back to its single name.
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

    /**
     * No default: a name outside the table, or null, gives null.
     */
    public static Fields.GeometryField.PresetShapeGeometry getPresetShapeType(String shapeTypeStr)
    {
        return shapeTypeMap.get(shapeTypeStr);
    }
	
	/**
	 * No default: presets absent from the table, such as CLOCK, give null.
	 */
	public static String getPresetShapeTypeString(PresetShapeGeometry type) {
		return shapeTypeStrMap.get(type);
	}
	
	// Each shape maps to the modifier types of its adjust values, in order
	private static void initShapeModifierMap() {
		// Each array lists one modifier type per adjust value, in adjust-value order, and each
		// number is a key of baseValueMap. RIGHT_ARROW {2, 3} has two adjust values whose bases
		// come from types 2 and 3, and ARC {11, 11} takes both from type 11. CLOCK has an entry
		// here although shapeTypeMap has none.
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

		shapeAdjMap = Collections.unmodifiableMap(_shapeAdjMap);
		
	}
	
	
	/**
	 * Casts the raw value to int[]. A shape with no entry, such as RECT or OVAL, gives null. The
	 * array returned is the one stored in the map, so writing into it changes what every later
	 * caller gets.
	 */
	public static int[] getModifiersTypeForShape(PresetShapeGeometry shape) {
		return (int[])shapeAdjMap.get(shape);
	}
	
	/**
	 * Autoboxes modType for the lookup; a type with no entry, such as 13, gives null. For 11 the
	 * single base is toDegrees(60000f), about 3437746.8, and for 12 that same angle followed by
	 * 100000.
	 */
	public static Float[] getBaseValueForModifierType(int modType) {
		return baseValueMap.get(modType);
	}
	
	/**
	 * Types 1 to 10, 21 and 22 all share the base 100000 and 23 has 1, while 11 and 12 carry the
	 * angle base.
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
		// toDegrees(60000f) = 60000 × 180 / π ≈ 3437746.8, computed in float precision.
		_baseValueMap.put(11, new Float[]{toDegrees(60000.0f)});
		_baseValueMap.put(12, new Float[]{toDegrees(60000.0f), 100000.0f});
		_baseValueMap.put(23,  new Float[]{1f});
		
		baseValueMap = Collections.unmodifiableMap(_baseValueMap);
	}
	
	/**
	 * Radians to degrees in float: angle × 180 first, then division by π as a float, so
	 * toDegrees((float) Math.PI) gives 180 up to float rounding.
	 */
	private static float toDegrees(float angle) {
		return angle * 180/(float)Math.PI; 
	}
	
	private static float toRadians(float angle) {
		return angle * (float)Math.PI / 180f; 
	}
	
	/**
	 * Twelve placeholder names to twelve distinct types, so reversePlaceHolderMap is exact.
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
	 * CONTENT, which getPlaceHolderType uses as its default, is no value here, so
	 * getPlaceHolderTypeStr(CONTENT) gives null.
	 */
	private static void reversePlaceHolderMap() {
		Map<PlaceHolderType, String> _phTypeStrMap = new HashMap<PlaceHolderType, String>();
		Set set = phTypeMap.entrySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			_phTypeStrMap.put((ShapeField.PlaceHolderType)entry.getValue(), (String)entry.getKey());
		}
		phTypeStrMap = Collections.unmodifiableMap(_phTypeStrMap);
	}
	
	// Function to get place holder type
	public static ShapeField.PlaceHolderType getPlaceHolderType(String phType) {
		// An absent or null type becomes CONTENT; the PresentationML type "obj", which is not a
		// key, lands here too.
		ShapeField.PlaceHolderType type = phTypeMap.get(phType);
		if (type == null) {
			type = ShapeField.PlaceHolderType.CONTENT;
		}
		return type;
	}
	
	// Function to get place holder string
	public static String getPlaceHolderTypeStr(ShapeField.PlaceHolderType phType) {
		// No default: CONTENT and every type not in the table give null.
		return phTypeStrMap.get(phType);
	}

    private static void initPlaceHolderIndexMap()
    {
        Map<String, Integer> _phIndexMap = new HashMap<String, Integer>();
        
        _phIndexMap.put("body", 1);
        _phIndexMap.put("subTitle", 1);
        
        // Same indexes as presetLayoutsPhIdxMap, but keyed by the type string rather than the
        // enum.
        _phIndexMap.put("dt", 10);
        _phIndexMap.put("ftr", 11);
        _phIndexMap.put("sldNum", 12);
        
        phIndexMap = Collections.unmodifiableMap(_phIndexMap);
    }
    
    /**
     * Checks for null before unboxing, so unknown names give -1 rather than throwing: "dt" gives
     * 10, "title" gives -1.
     */
    public static int getPlaceHolderIndex(String phType){
        Integer obj = phIndexMap.get(phType);

        if(obj == null){
            return -1;
        }
        
        return obj;
    }
    
    /**
     * Three anchor names; "just" and "dist" are not keys.
     */
    private static void initTextAnchorMap()
    {
        Map<String, VerticalAlignTypeProtos.VerticalAlignType> _textAnchorMap = new HashMap<String, VerticalAlignTypeProtos.VerticalAlignType>();
        
        _textAnchorMap.put("t", VerticalAlignTypeProtos.VerticalAlignType.TOP);
        _textAnchorMap.put("ctr", VerticalAlignTypeProtos.VerticalAlignType.MIDDLE);
        _textAnchorMap.put("b", VerticalAlignTypeProtos.VerticalAlignType.BOTTOM);
        
        textAnchorMap = (Collections.unmodifiableMap(_textAnchorMap));
    }
    
    /**
     * Exact inversion: TOP gives "t", MIDDLE "ctr", BOTTOM "b".
     */
    private static void reverseTextAnchorMap()
    {
        Map<VerticalAlignTypeProtos.VerticalAlignType, String> _textAnchorStrMap = new HashMap<VerticalAlignTypeProtos.VerticalAlignType, String>();
        
        Set<Map.Entry<String, VerticalAlignTypeProtos.VerticalAlignType>> set = textAnchorMap.entrySet();
        Iterator<Map.Entry<String, VerticalAlignTypeProtos.VerticalAlignType>> iter = set.iterator();
        while(iter.hasNext()){
            Map.Entry<String, VerticalAlignTypeProtos.VerticalAlignType> entry = iter.next();
            _textAnchorStrMap.put(entry.getValue(), entry.getKey());
        }
        
        textAnchorStrMap = Collections.unmodifiableMap(_textAnchorStrMap);
    }
    
    /**
     * Unknown, null, "just" and "dist" all give MIDDLE.
     */
    public static VerticalAlignTypeProtos.VerticalAlignType getTextAnchor(String anchor){
        VerticalAlignTypeProtos.VerticalAlignType var = textAnchorMap.get(anchor);
        if(var == null){
            var = VerticalAlignTypeProtos.VerticalAlignType.MIDDLE;
        }
        
        return var;
    }
    
    /**
     * No default: a VerticalAlignType other than TOP, MIDDLE or BOTTOM gives null.
     */
    public static String getTextAnchorStr(VerticalAlignTypeProtos.VerticalAlignType valign){
        return textAnchorStrMap.get(valign);
    }
    
    /**
     * "wheel" and "wheelReverse" both map to WHEEL_WIPE and "warp" to ZOOM. "circle", "diamond"
     * and "plus" have no entry here; shapeTransTypeMap names those.
     */
    private static void initTransitionTypeMap()
    {
        Map<String, Fields.AnimationField.TransitionType> _transTypeMap = new HashMap<String, Fields.AnimationField.TransitionType>();
        
        // PPT transition type    Show transition type
        _transTypeMap.put("blinds", Fields.AnimationField.TransitionType.BLINDS);
        _transTypeMap.put("checker", Fields.AnimationField.TransitionType.CHECKERS);
        _transTypeMap.put("whip", Fields.AnimationField.TransitionType.WHIP);
        _transTypeMap.put("comb", Fields.AnimationField.TransitionType.COMB);
        _transTypeMap.put("cover", Fields.AnimationField.TransitionType.COVER);
        _transTypeMap.put("cut", Fields.AnimationField.TransitionType.CUT);
        _transTypeMap.put("dissolve", Fields.AnimationField.TransitionType.DISSOLVE);
        _transTypeMap.put("fade", Fields.AnimationField.TransitionType.FADE);
        _transTypeMap.put("newsflash", Fields.AnimationField.TransitionType.NEWSFLASH);
        _transTypeMap.put("pull", Fields.AnimationField.TransitionType.PULL);
        _transTypeMap.put("push", Fields.AnimationField.TransitionType.PUSH);
        _transTypeMap.put("random", Fields.AnimationField.TransitionType.RANDOM);
        _transTypeMap.put("randomBar", Fields.AnimationField.TransitionType.RANDOMBAR);
        _transTypeMap.put("split", Fields.AnimationField.TransitionType.SPLIT);
        _transTypeMap.put("strips", Fields.AnimationField.TransitionType.STRIPS);
        _transTypeMap.put("wedge", Fields.AnimationField.TransitionType.WEDGE);
        _transTypeMap.put("wheel", Fields.AnimationField.TransitionType.WHEEL_WIPE);
        _transTypeMap.put("wheelReverse", Fields.AnimationField.TransitionType.WHEEL_WIPE);
        _transTypeMap.put("wipe", Fields.AnimationField.TransitionType.WIPE);
        _transTypeMap.put("warp", Fields.AnimationField.TransitionType.ZOOM);
        _transTypeMap.put("flip", Fields.AnimationField.TransitionType.FLIP);
        _transTypeMap.put("gallery", Fields.AnimationField.TransitionType.GALLERY);
        _transTypeMap.put("reveal", Fields.AnimationField.TransitionType.REVEAL);
        _transTypeMap.put("flash", Fields.AnimationField.TransitionType.FLASH);
        _transTypeMap.put("ripple", Fields.AnimationField.TransitionType.RIPPLE);
        _transTypeMap.put("honeycomb", Fields.AnimationField.TransitionType.HONEYCOMB);
        _transTypeMap.put("glitter", Fields.AnimationField.TransitionType.GLITTER);
        _transTypeMap.put("vortex", Fields.AnimationField.TransitionType.VORTEX);
        _transTypeMap.put("pan", Fields.AnimationField.TransitionType.PAN);
        _transTypeMap.put("ferris", Fields.AnimationField.TransitionType.FERRISWHEEL);
        _transTypeMap.put("conveyor", Fields.AnimationField.TransitionType.CONVEYOR);
        _transTypeMap.put("window", Fields.AnimationField.TransitionType.WINDOW);
        _transTypeMap.put("flythrough", Fields.AnimationField.TransitionType.FLYTHRU);
        _transTypeMap.put("doors", Fields.AnimationField.TransitionType.DOOR);
        _transTypeMap.put("shred", Fields.AnimationField.TransitionType.SHRED);
        _transTypeMap.put("switch", Fields.AnimationField.TransitionType.SWAP);
        
        transTypeMap = Collections.unmodifiableMap(_transTypeMap);
    }
    
    /**
     * After inversion, WHEEL_WIPE keeps whichever of "wheel" or "wheelReverse" iteration visits
     * last. Two entries are then forced: FADE to "fade", the same as the inverted entry, and WHEEL
     * to "wheel", a type no key maps to, so exporting WHEEL writes "wheel" while reading "wheel"
     * back gives WHEEL_WIPE.
     */
    private static void reverseTransTypeMap()
    {
        Map<Fields.AnimationField.TransitionType, String> _transTypeStrMap = new HashMap<Fields.AnimationField.TransitionType, String>();
        
        Set<Map.Entry<String, Fields.AnimationField.TransitionType>> set = transTypeMap.entrySet();
        Iterator<Map.Entry<String, Fields.AnimationField.TransitionType>> iter = set.iterator();
        while(iter.hasNext()){
            Map.Entry<String, Fields.AnimationField.TransitionType> entry = iter.next();
            _transTypeStrMap.put(entry.getValue(), entry.getKey());
        }
        
        _transTypeStrMap.put(Fields.AnimationField.TransitionType.FADE, "fade");
        _transTypeStrMap.put(Fields.AnimationField.TransitionType.WHEEL, "wheel");
        
        transTypeStrMap = Collections.unmodifiableMap(_transTypeStrMap);
    }
    
    /**
     * Keys 4, 6, 8 and 13 are the ids that dispAnimPresetIdMap sends to GEOMETRIC and
     * shapeAnimTypes to RECT, OVAL, DIAMOND and PLUS; here each id gives its transition element
     * name, "box" for the rectangle.
     */
    private static void initShapeTransitionTypeMap()
    {
        Map<Integer, String> _shapeTransTypeMap = new HashMap<Integer, String>();
        
        _shapeTransTypeMap.put(4, "box");
        _shapeTransTypeMap.put(6, "circle");
        _shapeTransTypeMap.put(8, "diamond");
        _shapeTransTypeMap.put(13, "plus");
        
        shapeTransTypeMap = Collections.unmodifiableMap(_shapeTransTypeMap);
    }
    
    /**
     * No default: "circle", "diamond", "plus", unknown names and null give null.
     */
    public static Fields.AnimationField.TransitionType getTransitionType(String trans){
        return transTypeMap.get(trans);
    }
    
    /**
     * Null for any type that neither the inversion nor the two forced entries produce.
     */
    public static String getTransitionTypeStr(Fields.AnimationField.TransitionType trans){
        return transTypeStrMap.get(trans);
    }
    
    /**
     * Three speed names to the durations 0.25, 0.75 and 1.0.
     */
    private static void initTransSpeedMap()
    {
        Map<String, Float> _transitionSpeedMap = new HashMap<String, Float>();
        
        _transitionSpeedMap.put("fast", 0.25f);
        _transitionSpeedMap.put("med", 0.75f);
        _transitionSpeedMap.put("slow", 1.0f);
        
        transitionSpeedMap = Collections.unmodifiableMap(_transitionSpeedMap);
    }
    
    /**
     * Float keys compare by exact value, so only 0.25f, 0.75f and 1.0f find a name;
     * getTransitionSpeedStr does not read this map and uses ranges instead.
     */
    private static void reverseTransSpeedMap()
    {
        Map<Float, String> _transitionSpeedStrMap = new HashMap<Float, String>();
        
        Set<Map.Entry<String, Float>> set = transitionSpeedMap.entrySet();
        Iterator<Map.Entry<String, Float>> iter = set.iterator();
        while(iter.hasNext()){
            Map.Entry<String, Float> entry = iter.next();
            _transitionSpeedStrMap.put(entry.getValue(), entry.getKey());
        }
        
        transitionSpeedStrMap = Collections.unmodifiableMap(_transitionSpeedStrMap);
    }
    
    /**
     * Returns a boxed Float, or null for an unknown name; assigning a null result to a float
     * throws NullPointerException.
     */
    public static Float getTransitionSpeed(String speed){
        return transitionSpeedMap.get(speed);
    }
    
    /**
     * Buckets any duration instead of looking it up: dur >= 1 gives "slow", dur <= 0.25 gives
     * "fast", anything between gives "med", so 0.5 and 0.75 both give "med" and 3.0 gives "slow".
     * The comparison unboxes dur, so a null argument throws NullPointerException.
     */
    public static String getTransitionSpeedStr(Float dur){
        if(dur >= 1) return "slow";
        else if(dur <= 0.25f) return "fast";
        else return "med";
    }
    
    /**
     * One-way map from the five dynamic slide targets to the names written for them; there is no
     * reverse table.
     */
    private static void initDynamicSlideTypeMap()
    {
        Map<HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType, String> _dynSlideTypeMap = new HashMap<HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType, String>();
        
        _dynSlideTypeMap.put(HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType.NEXT, "nextslide");
        _dynSlideTypeMap.put(HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType.PREVIOUS, "previousslide");
        _dynSlideTypeMap.put(HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType.FIRST, "firstslide");
        _dynSlideTypeMap.put(HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType.LAST, "lastslide");
        _dynSlideTypeMap.put(HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType.LASTVIEWED, "lastslideviewed");
        
        dynSlideTypeMap = Collections.unmodifiableMap(_dynSlideTypeMap);
    }
    
    /**
     * Null for any DynamicSlideType outside the five listed.
     */
    public static String getDynSlideStr(HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType type){
        return dynSlideTypeMap.get(type);
    }
    
    /**
     * Four table text directions to their vert names; any other direction gets null from
     * getTextDirectionValue.
     */
    private static void initRevertTextDirectionMap(){
        Map<Fields.TableField.TextDirection, String> _textDirectionRevMap = new HashMap<Fields.TableField.TextDirection, String>();
        
        _textDirectionRevMap.put(Fields.TableField.TextDirection.HORIZONTAL, "horz");
        _textDirectionRevMap.put(Fields.TableField.TextDirection.VERTICAL, "vert");
        _textDirectionRevMap.put(Fields.TableField.TextDirection.VERTICAL270, "vert270");
        _textDirectionRevMap.put(Fields.TableField.TextDirection.WORDARTVERTICAL, "wordArtVert");
        
        textDirectionRevMap = Collections.unmodifiableMap(_textDirectionRevMap);
    }
    
    public static String getTextDirectionValue(Fields.TableField.TextDirection textDirection){
        return textDirectionRevMap.get(textDirection);
    }
    
    /**
     * "vert" and "wordArtVertRtl" give RIGHT_TO_LEFT and the other three LEFT_TO_RIGHT. Several
     * names share a value, and no reverse exists.
     */
    private static void initVerticalTextDirectionMap(){
        Map<String, TextBoxPropsProtos.TextBoxProps.TextDirection> _vertTextDirectionMap = new HashMap<String, TextBoxPropsProtos.TextBoxProps.TextDirection>();
        
        _vertTextDirectionMap.put("horz", TextBoxPropsProtos.TextBoxProps.TextDirection.LEFT_TO_RIGHT);
        _vertTextDirectionMap.put("vert", TextBoxPropsProtos.TextBoxProps.TextDirection.RIGHT_TO_LEFT);
        _vertTextDirectionMap.put("vert270", TextBoxPropsProtos.TextBoxProps.TextDirection.LEFT_TO_RIGHT); // vertical270 is left to right
        _vertTextDirectionMap.put("wordArtVert", TextBoxPropsProtos.TextBoxProps.TextDirection.LEFT_TO_RIGHT);
        _vertTextDirectionMap.put("wordArtVertRtl", TextBoxPropsProtos.TextBoxProps.TextDirection.RIGHT_TO_LEFT);
        
        vertTextDirectionMap = Collections.unmodifiableMap(_vertTextDirectionMap);
    }
    
    public static TextBoxPropsProtos.TextBoxProps.TextDirection getVerticalTextDirection(String value){
        return vertTextDirectionMap.get(value);
    }
    
    /**
     * Rotation in degrees per vert value: 0, 90 or 270. With getVerticalTextType and
     * getVerticalTextDirection a value splits into three parts, so "vert270" is VERTICAL,
     * LEFT_TO_RIGHT and 270.
     */
    private static void initVerticalRotateMap(){
        Map<String, Float> _vertTextRotateMap = new HashMap<String, Float>();
        
        _vertTextRotateMap.put("horz", 0f);
        _vertTextRotateMap.put("vert", 90f);
        _vertTextRotateMap.put("vert270", 270f);
        _vertTextRotateMap.put("wordArtVert", 270f);
        _vertTextRotateMap.put("wordArtVertRtl", 90f);
        
        vertTextRotateMap = Collections.unmodifiableMap(_vertTextRotateMap);
    }
    
    /**
     * Boxed result, null for an unknown value.
     */
    public static Float getVerticalTextRotate(String value){
        return vertTextRotateMap.get(value);
    }
    
    /**
     * "clip" to CLIP and "overflow" to ALLOW; "ellipsis" is not a key.
     */
    private static void initTextOverflowMap()
    {
        Map<String, TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow> _textOverflowMap = new HashMap<String, TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow>();
        
        _textOverflowMap.put("clip", TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow.CLIP);
        _textOverflowMap.put("overflow", TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow.ALLOW);
        
        textOverflowMap = (Collections.unmodifiableMap(_textOverflowMap));
    }

    /**
     * Fills textOverflowStrMap in place rather than replacing it, so that field stays the HashMap
     * created at its declaration. CLIP gives "clip" and ALLOW gives "overflow".
     */
    private static void reverseTextOverflowMap()
    {
        // reverse textOverflowMap
        Set<Map.Entry<String, TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow>> set = textOverflowMap.entrySet();
        Iterator<Map.Entry<String, TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow>> iter = set.iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow> entry = iter.next();
            textOverflowStrMap.put(entry.getValue(), entry.getKey());
        }
    }
    
    /**
     * "ellipsis", unknown names and null all give ALLOW.
     */
    public static TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow getTextOverflow(String overflow){
        TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow var = textOverflowMap.get(overflow);
        if(var == null){
            var = TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow.ALLOW;
        }
        
        return var;
    }
    
    /**
     * Null for any TextOverflow other than CLIP and ALLOW.
     */
    public static String getTextOverflowStr(TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow overflow){
        return textOverflowStrMap.get(overflow);
    }
    
    /**
     * "horz" is HORIZONTAL and the other four names VERTICAL, so this table alone cannot tell
     * "vert" from "vert270".
     */
    private static void initVerticalTextTypeMap(){
        Map<String, TextBoxPropsProtos.TextBoxProps.TextWritingMode> _vertTextTypeMap = new HashMap<String, TextBoxPropsProtos.TextBoxProps.TextWritingMode>();
        
        _vertTextTypeMap.put("horz", TextBoxPropsProtos.TextBoxProps.TextWritingMode.HORIZONTAL);
        _vertTextTypeMap.put("vert", TextBoxPropsProtos.TextBoxProps.TextWritingMode.VERTICAL);
        _vertTextTypeMap.put("vert270", TextBoxPropsProtos.TextBoxProps.TextWritingMode.VERTICAL);
        _vertTextTypeMap.put("wordArtVert", TextBoxPropsProtos.TextBoxProps.TextWritingMode.VERTICAL);
        _vertTextTypeMap.put("wordArtVertRtl", TextBoxPropsProtos.TextBoxProps.TextWritingMode.VERTICAL);
        
        vertTextTypeMap = Collections.unmodifiableMap(_vertTextTypeMap);
    }
    
    /**
     * Null for "eaVert", "mongolianVert" and any other value outside the five keys.
     */
    public static TextBoxPropsProtos.TextBoxProps.TextWritingMode getVerticalTextType(String overflow){
        return vertTextTypeMap.get(overflow);
    }
    
    /**
     * "none" to NONE and "square" to RECT.
     */
    private static void initTextWrapTypeMap()
    {
        Map<String, TextBoxPropsProtos.TextBoxProps.TextWrap> _textWrapTypeMap = new HashMap<String, TextBoxPropsProtos.TextBoxProps.TextWrap>();
        
        _textWrapTypeMap.put("none", TextBoxPropsProtos.TextBoxProps.TextWrap.NONE);
        _textWrapTypeMap.put("square", TextBoxPropsProtos.TextBoxProps.TextWrap.RECT);
        
        textWrapTypeMap = Collections.unmodifiableMap(_textWrapTypeMap);
    }
    
    /**
     * Exact inversion: RECT gives "square".
     */
    private static void reverseTextWrapTypeMap()
    {
        Map<TextBoxPropsProtos.TextBoxProps.TextWrap, String> _textWrapTypeStrMap = new HashMap<TextBoxPropsProtos.TextBoxProps.TextWrap, String>();
        
        Set<Map.Entry<String, TextBoxPropsProtos.TextBoxProps.TextWrap>> set = textWrapTypeMap.entrySet();
        Iterator<Map.Entry<String, TextBoxPropsProtos.TextBoxProps.TextWrap>> iter = set.iterator();
        while(iter.hasNext()){
            Map.Entry<String, TextBoxPropsProtos.TextBoxProps.TextWrap> entry = iter.next();
            _textWrapTypeStrMap.put(entry.getValue(), entry.getKey());
        }
        
        textWrapTypeStrMap = Collections.unmodifiableMap(_textWrapTypeStrMap);
    }
    
    /**
     * Unknown or null names give NONE.
     */
    public static TextBoxPropsProtos.TextBoxProps.TextWrap getTextWrapType(String type){
        TextBoxPropsProtos.TextBoxProps.TextWrap var = textWrapTypeMap.get(type);
        if(var == null){
            var = TextBoxPropsProtos.TextBoxProps.TextWrap.NONE;
        }
        
        return var;
    }
    
    /**
     * No default: only NONE and RECT have a name.
     */
    public static String getTextWrapTypeStr(TextBoxPropsProtos.TextBoxProps.TextWrap type){
        return textWrapTypeStrMap.get(type);
    }
    /**
     * The table ends with a single entry, so the reverse map turns CLICK into "onClick" and every
     * other AnimationStart into null.
     */
    private static void initAnimationTriggerEventMap()
    {
        //only onClick was considered 
        Map<String, Fields.AnimationField.AnimationStart> _animTriggerMap = new HashMap<String, Fields.AnimationField.AnimationStart>();
        
        _animTriggerMap.put("onClick", Fields.AnimationField.AnimationStart.CLICK);
        
        animTriggerMap = Collections.unmodifiableMap(_animTriggerMap);
    }
    
    private static void reverseAnimationTriggerEventMap()
    {
        Map<Fields.AnimationField.AnimationStart, String> _animTriggerRevMap = new HashMap<Fields.AnimationField.AnimationStart, String>();
        
        Set<Map.Entry<String, Fields.AnimationField.AnimationStart>> set = animTriggerMap.entrySet();
        Iterator<Map.Entry<String, Fields.AnimationField.AnimationStart>> iter = set.iterator();
        while(iter.hasNext()){
            Map.Entry<String, Fields.AnimationField.AnimationStart> entry = iter.next();
            _animTriggerRevMap.put(entry.getValue(), entry.getKey());
        }
        
        animTriggerRevMap = Collections.unmodifiableMap(_animTriggerRevMap);
    }
    
    /**
     * Two overloads share this name, and the argument's static type picks the direction; a bare
     * null literal does not compile because both overloads match, so cast it to the type wanted.
     */
    public static Fields.AnimationField.AnimationStart getAnimationTriggerEvent(String evt){
        return animTriggerMap.get(evt);
    }
    
    public static String getAnimationTriggerEvent(Fields.AnimationField.AnimationStart evt){
        return animTriggerRevMap.get(evt);
    }

    /**
     * Five variant names to five distinct values; "verb" is not a key.
     */
    private static void initAnimationVariantMap()
    {
        Map<String, AnimationDataProtos.AnimationData.AnimationVariant> _animVariantMap = new HashMap<String, AnimationDataProtos.AnimationData.AnimationVariant>();
        
        _animVariantMap.put("entr", AnimationDataProtos.AnimationData.AnimationVariant.ENTRY);
        _animVariantMap.put("exit", AnimationDataProtos.AnimationData.AnimationVariant.EXIT);
        _animVariantMap.put("emph", AnimationDataProtos.AnimationData.AnimationVariant.EMPHASIS);
        _animVariantMap.put("path", AnimationDataProtos.AnimationData.AnimationVariant.PATH);
        _animVariantMap.put("mediacall", AnimationDataProtos.AnimationData.AnimationVariant.MEDIA);
        
        animVariantMap = Collections.unmodifiableMap(_animVariantMap);
    }

    /**
     * Exact inversion: MEDIA gives "mediacall".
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
     * No default: "verb", unknown names and null give null.
     */
    public static AnimationDataProtos.AnimationData.AnimationVariant getAnimationVariant(final String variant) {
        return animVariantMap.get(variant);
    }

    /**
     * Null for any variant other than the five mapped ones.
     */
    public static String getAnimationVariantRev(final AnimationDataProtos.AnimationData.AnimationVariant variant) {
        return animVariantRevMap.get(variant);
    }

    /**
     * Time node types to AnimationStart. CLICK also appears in animTriggerMap under "onClick"; the
     * two tables reverse separately, so CLICK reads back as "clickEffect" here and "onClick"
     * there.
     */
    private static void initAnimationStartMap() {
        final Map<String, Fields.AnimationField.AnimationStart> _animStartMap = new HashMap<>();
        _animStartMap.put("clickEffect", Fields.AnimationField.AnimationStart.CLICK);
        _animStartMap.put("withEffect", Fields.AnimationField.AnimationStart.WITHEFFECT);
        _animStartMap.put("afterEffect", Fields.AnimationField.AnimationStart.AFTEREFFECT);
        animStartMap = Collections.unmodifiableMap(_animStartMap);
    }

    /**
     * "layout" maps to SLIDE and "parent" to PARENT.
     */
    private static void initOriginRelsMap() {
        final Map<String, PathAnimationProtos.PathAnimation.OriginRelation> _originRelsMap = new HashMap<>();
        _originRelsMap.put("layout", PathAnimationProtos.PathAnimation.OriginRelation.SLIDE);
        _originRelsMap.put("parent", PathAnimationProtos.PathAnimation.OriginRelation.PARENT);
        originRelsMap = Collections.unmodifiableMap(_originRelsMap);
    }

    /**
     * Exact inversion: SLIDE gives "layout".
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
     * "fixed" and "relative" to FIXED and RELATIVE.
     */
    private static void initRelatedModeMap() {
        final Map<String, PathAnimationProtos.PathAnimation.RelatedMode> _relatedModeMap = new HashMap<>();
        _relatedModeMap.put("fixed", PathAnimationProtos.PathAnimation.RelatedMode.FIXED);
        _relatedModeMap.put("relative", PathAnimationProtos.PathAnimation.RelatedMode.RELATIVE);
        relatedModeMap = Collections.unmodifiableMap(_relatedModeMap);
    }

    /**
     * Exact inversion of the two entries.
     */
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
     * WITHEFFECT and AFTEREFFECT give "withEffect" and "afterEffect", and CLICK gives
     * "clickEffect".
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
     * No default: sequence names such as "mainSeq" give null.
     */
    public static Fields.AnimationField.AnimationStart getAnimationStart(final String start) {
        return animStartMap.get(start);
    }

    public static String getAnimationStartRev(final Fields.AnimationField.AnimationStart start) {
        return animStartRevMap.get(start);
    }

    /**
     * "allAtOnce" maps to PARA and "p" to LEVEL; "cust" has no entry.
     */
    private static void initTextAnimTypeMap() {
        final Map<String, AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType> _txtAnimTypeMap = new HashMap<>();
        _txtAnimTypeMap.put("whole", AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX);
        _txtAnimTypeMap.put("allAtOnce", AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.PARA);
        _txtAnimTypeMap.put("p", AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.LEVEL);
        txtAnimTypeMap = Collections.unmodifiableMap(_txtAnimTypeMap);
    }

    /**
     * Exact inversion: LEVEL gives "p".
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
     * Null for "cust", unknown names and null.
     */
    public static AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType getTextAnimationType(final String type) {
        return txtAnimTypeMap.get(type);
    }

    public static String getTextAnimationTypeRev(final AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType type) {
        return txtAnimTypeRevMap.get(type);
    }

    /**
     * Thirteen numbered names to FORMAT1 through FORMAT13.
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
     * Thirteen distinct values, so FORMAT7 gives back "datetime7".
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
     * Null for the plain "datetime" and any name outside the thirteen.
     */
    public static Fields.PortionField.DateTimeField getDateTimeType(final String type) {
        return dateTimeMap.get(type);
    }

    public static String getDateTimeTypeStr(final Fields.PortionField.DateTimeField type) {
        return dateTimeStrMap.get(type);
    }

    /**
     * Effect preset ids to TransitionType. 4, 6, 8 and 13 all give GEOMETRIC, with the shape
     * chosen through shapeAnimTypes, and 42 and 47 both give FLOAT. Ids absent here, such as 7, 17
     * or 27, give null.
     */
    private static void initDispAnimPresetIdMap() {
        final Map<Integer, Fields.AnimationField.TransitionType> _dispAnimPresetIdMap = new HashMap<>();
        _dispAnimPresetIdMap.put(1, Fields.AnimationField.TransitionType.APPEAR);
        _dispAnimPresetIdMap.put(2, Fields.AnimationField.TransitionType.FLY);
        _dispAnimPresetIdMap.put(3, Fields.AnimationField.TransitionType.BLINDS);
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
     * GEOMETRIC and FLOAT each come from several ids, so their reverse value is whichever id
     * iteration visits last. Every other type round-trips, for example FLIP back to 56, the value
     * of DISPLAYANIM_FLIP.
     */
    private static void reverseDispAnimPresetIdMap() {
        final Map<Fields.AnimationField.TransitionType, Integer> _revDispAnimPresetIdMap = new HashMap<>();
        for (Integer presetId : dispAnimPresetIdMap.keySet()) {
            Fields.AnimationField.TransitionType type = dispAnimPresetIdMap.get(presetId);
            _revDispAnimPresetIdMap.put(type, presetId);
        }
        revDispAnimPresetIdMap = Collections.unmodifiableMap(_revDispAnimPresetIdMap);
    }

    /**
     * Calls reverseShapeAnimTypesMap itself once shapeAnimTypes holds the filled map, so the
     * reverse never sees the empty initial one.
     */
    private static void initShapeAnimTypesMap() {
        final Map<Integer, Fields.GeometryField.PresetShapeGeometry> _shapeAnimTypes = new HashMap<>();
        _shapeAnimTypes.put(4, Fields.GeometryField.PresetShapeGeometry.RECT);
        _shapeAnimTypes.put(6, Fields.GeometryField.PresetShapeGeometry.OVAL);
        _shapeAnimTypes.put(8, Fields.GeometryField.PresetShapeGeometry.DIAMOND);
        _shapeAnimTypes.put(13, Fields.GeometryField.PresetShapeGeometry.PLUS);
        shapeAnimTypes = Collections.unmodifiableMap(_shapeAnimTypes);
        reverseShapeAnimTypesMap();
    }

    /**
     * Four distinct shapes, so the inversion is exact: OVAL gives 6.
     */
    private static void reverseShapeAnimTypesMap() {
        final Map<Fields.GeometryField.PresetShapeGeometry, Integer> _revShapeAnimTypes = new HashMap<>();
        for (Integer typeInt : shapeAnimTypes.keySet()) {
            _revShapeAnimTypes.put(shapeAnimTypes.get(typeInt), typeInt);
        }
        revShapeAnimTypes = Collections.unmodifiableMap(_revShapeAnimTypes);
    }

    /**
     * Emphasis preset ids to StyleAnimationType. 21 and 22 both give COMPLEMENTARY_COLOR, 6 gives
     * GROW and 35 gives FLASH. Keys are put out of numeric order, which a HashMap ignores.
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
     * COMPLEMENTARY_COLOR maps back to 21 or 22, whichever iteration visits last; every other type
     * round-trips.
     */
    private static void reverseStyleAnimPresetIdMap() {
        final Map<StyleAnimationProtos.StyleAnimation.StyleAnimationType, Integer> _revStyleAnimPresetIdMap = new HashMap<>();
        for (Integer presetId : styleAnimPresetIdMap.keySet()) {
            StyleAnimationProtos.StyleAnimation.StyleAnimationType type = styleAnimPresetIdMap.get(presetId);
            _revStyleAnimPresetIdMap.put(type, presetId);
        }
        revStyleAnimPresetIdMap = Collections.unmodifiableMap(_revStyleAnimPresetIdMap);
    }

    /**
     * "lt" and "wd" to PER_LETTER and PER_WORD.
     */
    private static void initStyleAnimIterateMap() {
        Map<String, TextAnimationCategoryProtos.TextAnimationCategory> _styleAnimIterateTypeMap = new HashMap<>();
        _styleAnimIterateTypeMap.put("lt", TextAnimationCategoryProtos.TextAnimationCategory.PER_LETTER);
        _styleAnimIterateTypeMap.put("wd", TextAnimationCategoryProtos.TextAnimationCategory.PER_WORD);
        styleAnimIterateTypeMap = Collections.unmodifiableMap(_styleAnimIterateTypeMap);
    }

    /**
     * Two distinct values, so the inversion is exact.
     */
    private static void reverseStyleAnimIterateMap() {
        Map<TextAnimationCategoryProtos.TextAnimationCategory, String> _revStyleAnimIterateTypeMap = new HashMap<>();
        for(String iter : styleAnimIterateTypeMap.keySet()) _revStyleAnimIterateTypeMap.put(styleAnimIterateTypeMap.get(iter), iter);
        revStyleAnimIterateTypeMap = Collections.unmodifiableMap(_revStyleAnimIterateTypeMap);
    }

    /**
     * Effect names for shape animations, kept apart from transTypeMap: "fade" gives APPEAR here
     * but FADE there, and "barn" gives SPLIT. No reverse table exists.
     */
    private static void initAnimTransTypeMap() {
        Map<String, Fields.AnimationField.TransitionType> _animTransTypeMap = new HashMap<>();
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

    /**
     * Twenty preset shadows, each a builder with a distance angle and sometimes a scale; nothing
     * else is set. startAngle stays 0, so the angles are the literals: 135 for shdw1, 9, 10, 13,
     * 17 and 18; 180 with y scale 0.5 for shdw3, 4, 11, 12 and 19, with −0.5 for shdw7, 8, 15 and
     * 16, and −1 for shdw20.
     */
    private static void initShadowPresetsMap() {
        Map<String, EffectsProtos.Effects.Shadow.Builder> _shadowPresetMap = new HashMap<>();
        float startAngle = 0;
        ScaleProtos.Scale.Builder scale = null;
        EffectsProtos.Effects.Distance.Builder dist = null;
        EffectsProtos.Effects.Shadow.Builder shadow = EffectsProtos.Effects.Shadow.newBuilder();

        dist = EffectsProtos.Effects.Distance.newBuilder();
        dist.setAngle(135f + startAngle);
        shadow.setDistance(dist);
        _shadowPresetMap.put("shdw1",	shadow);
        // A new builder for each preset, because put stores the builder object; reusing one would
        // make every key share the last settings.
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
        // shdw9 and shdw10 scale both axes, by 0.75 and 1.25, at the same 135-degree angle as
        // shdw1.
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
        scale.setY(-1f);
        shadow.setScale(scale);
        _shadowPresetMap.put("shdw20",	shadow);

        // The map is unmodifiable but the builders are not: a caller that sets a field on a
        // returned builder changes that preset for every later caller, so build() or clone() it
        // first.
        shadowPresetMap = Collections.unmodifiableMap(_shadowPresetMap);
    }

    /**
     * Reads enum number 3 (the fourth, counting from zero) declared in PortionField's protobuf
     * descriptor and stores each value name in lower case; a value named BOLD would become "bold".
     * The index is positional, so adding or reordering enums declared before it in the proto
     * changes which enum is read.
     */
    private static void storeFontWeightDescriptors() {
        Descriptors.EnumDescriptor eDesc = Fields.PortionField.getDescriptor().getEnumTypes().get(3);
        List<Descriptors.EnumValueDescriptor> enumValues = eDesc.getValues();
        List<String> _fwValues = new ArrayList<>();
        for(Descriptors.EnumValueDescriptor descr : enumValues) _fwValues.add(descr.getName().toLowerCase());
        fwValues = Collections.unmodifiableList(_fwValues);
    }

    /**
     * Extension to main part content type, the same strings as CT_PRESENTATION and CT_SLIDESHOW;
     * any other extension, such as "potx", gives null.
     */
    private static void initMainContentTypeMap() {
        Map<String, String> _mainContentTypeMap = new HashMap<String, String>();
        _mainContentTypeMap.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml");
        _mainContentTypeMap.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml");
        mainContentTypeMap = Collections.unmodifiableMap(_mainContentTypeMap);
    }

    /**
     * Builds three views: accepted extensions, extension to AudioFormat, and accepted content
     * types. All three are unmodifiable and kept separately, so a new format has to be added to
     * each one.
     */
    private static void initSupportedAudioFormats() {
        List<String> _audioFormats = new ArrayList<>();
        _audioFormats.add("mp3");
        _audioFormats.add("wav");
        _audioFormats.add("m4a");
        _audioFormats.add("mp4");
        audioFormats = Collections.unmodifiableList(_audioFormats);

        Map<String, MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat> audioProtoEnums = new HashMap<>();
        audioProtoEnums.put("mp3", MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat.MP3);
        audioProtoEnums.put("wav", MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat.WAV);
        audioProtoEnums.put("m4a", MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat.M4A);
        audioProtoEnums.put("mp4", MediaPropertiesProtos.MediaProperties.AudioMedia.AudioFormat.MP3);
        audioEnums = Collections.unmodifiableMap(audioProtoEnums);

        List<String> _audioContentTypes = new ArrayList<>();
        _audioContentTypes.add("audio/mpeg"); // mp3
        _audioContentTypes.add("audio/vnd.wave"); // wav
        _audioContentTypes.add("audio/mp4"); // m4a, mp4
        audioContentTypes = Collections.unmodifiableList(_audioContentTypes);
    }

    /**
     * Nine extensions, each with its own VideoFormat value. The content type list is longer and
     * not one-to-one with them: some types have no extension here and "mkv" has two types.
     */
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
        // Only the four countries put in initCurrencySymbolAndCode have entries. For any other,
        // including UNKNOWN_COUNTRY, get returns null and getKey throws NullPointerException;
        // UNITED_KINGDOM gives "£".
        return currency.get(country).getKey();
    }

    public static String getFormatCodeForCurrencySymbol(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry country) {
        // Same four-country precondition. For EUROPE the result is "[$€-2]", the symbol wrapped as
        // built in initCurrencySymbolAndCode.
        return currency_formatcode.get(country).getKey();
    }

    public static String getFormatCodeForCurrencyCode(NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry country) {
        // Returns the code form, for example "[$INR]" for INDIA, with the same four-country
        // precondition.
        return currency_formatcode.get(country).getValue();
    }

    /**
     * Puts "isSupported", true when currency is one of the four codes or symbols. Only then does
     * it add "isFirst", from isSymbolFirst on the format value, and "isSymbol", true for a symbol
     * and false for a code. For an unsupported currency the map holds only isSupported = false, so
     * get("isFirst") is null and unboxing it throws. ("$", "$#,##0") gives true, true, true;
     * ("USD", "#,##0") gives true, false, false.
     */
    public static HashMap<String, Boolean> getCurrencyInfo(String currency, String value) {
        HashMap<String, Boolean> currencyInfo = new HashMap<>();
        currencyInfo.put("isSupported", allCurrencyCodeSet.contains(currency) || allCurrencySymbolSet.contains(currency));
        // The Boolean read here is never null, because isSupported was put on the line before.
        if (currencyInfo.get("isSupported")) {
            currencyInfo.put("isFirst", isSymbolFirst(value));
            currencyInfo.put("isSymbol", getAllCurrencySymbolSet().contains(currency));
        }
        return currencyInfo;
    }

    // Decides whether the currency sign comes before the number in a format code
    private static boolean isSymbolFirst(String value) {
        // Checks in order: a "[$" prefix means a bracketed symbol leads, and a leading '#' means
        // digits lead. Otherwise it scans left to right and the first '#' or known symbol
        // character decides; with neither it returns true. So "0.00" gives true, "0 €" gives true
        // at the '€' and "#,##0 £" gives false at index 0. Symbols are compared one character at a
        // time, which matches because each stored symbol is a single character.
        if (value.startsWith("[$")) return true;
        if (value.startsWith("#")) return false;
        if (getAllCurrencySymbolSet().contains(value.substring(0, 1))) return true;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == '#') return false;
            if (getAllCurrencySymbolSet().contains(value.substring(i, i + 1))) return true;
        }
        return true;
    }

    /**
     * Returns the live set itself, not a copy, so adding to it changes what getCurrencyInfo and
     * isSymbolFirst accept.
     */
    public static HashSet<String> getAllCurrencySymbolSet() {
        return allCurrencySymbolSet;
    }

    /**
     * Matches by substring against each entry's toString, which for SimpleEntry is symbol, "=",
     * code, as in "$=USD". So "USD", "$" and even "US" find UNITED_STATES, and a string found in
     * no entry gives UNKNOWN_COUNTRY. Countries are tried in HashMap order, so a string contained
     * in several entries returns whichever comes first.
     */
    public static NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry getCountryForCurrency(String curr) {
        for (NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry country : currency.keySet()) {
            AbstractMap.SimpleEntry<String, String> symbol_code = currency.get(country);
            if (symbol_code.toString().contains(curr)) return country;
        }
        return NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry.UNKNOWN_COUNTRY;
    }

    /**
     * Lowercase weight names to FontWeight, several sharing a value: "extralight", "semilight" and
     * "ultralight" give EXTRA_LIGHT, "demibold" and "semibold" DEMI_BOLD, "extrabold" and "heavy"
     * HEAVY. No name maps to NORMAL; getFontWeight supplies it as the default.
     */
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

    /**
     * Exact, case-sensitive lookup: "bold" gives BOLD, but "Bold", "regular" or null give NORMAL.
     */
    public static Fields.PortionField.FontWeight getFontWeight(String value) {
        Fields.PortionField.FontWeight fontWeight = fontWeightMap.get(value);
        if (fontWeight == null) fontWeight = Fields.PortionField.FontWeight.NORMAL;
        return fontWeight;
    }
}
