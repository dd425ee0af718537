package com.zoho.show.conversion.pptx.util;
import java.util.regex.Pattern;

public class PPTXConstants {
    /**
     * Extension without a leading dot.
     */
    public static final String WEBFONT_EXTN                  = "eot";
    public static final String SLIDE_ID                      = "slideId";
    public static final String LAYOUT_ID                     = "layoutId";
    public static final String MASTER_ID                     = "masterUID";
    /**
     * Not final. Any reassignment is seen by every reader in the JVM.
     */
    public static String langCode = "en-US";


    /**
     * The *_NS values are relationship type URIs for the Type attribute in .rels parts, not XML
     * namespaces. Lookups compare the whole URI, so one changed character stops the relationship
     * from being found.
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
     * Relationship types under schemas.microsoft.com are Office extensions. A part can carry both
     * this and the VIDEO_NS or AUDIO_NS relationship to the same media, each with its own id.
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

    public static final String SMARTART_COLORS_NS		= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors";

    public static final String SMARTART_LAYOUT_NS		= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout";

    public static final String SMARTART_DATA_NS		= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData";

    public static final String SMARTART_STYLE_NS		= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle";

    public static final String SMARTART_DRAWING_NS		= "http://schemas.microsoft.com/office/2007/relationships/diagramDrawing";

    public static final String NOTES_MASTER_NS		   = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster";

    public static final String NOTES_SLIDE_NS		      = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide";

    public static final String PRES_PROPS_NS		      = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps";

    public static final String VIEW_PROPS_NS		      = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps";

    public static final String COMMENT_NS                    = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments";

    public static final String COMMENT_AUTHOR_NS             = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/commentAuthors";

    /**
     * The 2018/10 authors and comments relationships belong to the newer comment format.
     * COMMENT_NS and COMMENT_AUTHOR_NS belong to the legacy one, and a file may carry either set.
     */
    public static final String LATEST_COMMENT_AUTHOR_NS      = "http://schemas.microsoft.com/office/2018/10/relationships/authors";

    public static final String LATEST_COMMENT_NS      = "http://schemas.microsoft.com/office/2018/10/relationships/comments";


    //Content types
    public static final String CT_SLIDE_MASTER              = "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml";
    public static final String CT_THEME                     = "application/vnd.openxmlformats-officedocument.theme+xml";
    public static final String CT_SLIDE_LAYOUT              = "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml";
    public static final String CT_SLIDE                     = "application/vnd.openxmlformats-officedocument.presentationml.slide+xml";
    /**
     * The main part's content type differs by package kind. It is presentation.main for .pptx,
     * slideshow.main for .ppsx and template.main for .potx, so a reader that checks only this one
     * rejects the other two.
     */
    public static final String CT_PRESENTATION              = "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml";
    public static final String CT_SLIDESHOW                 = "application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml";
    public static final String CT_TEMPLATE                  = "application/vnd.openxmlformats-officedocument.presentationml.template.main+xml";
    public static final String CT_TABLESTYLES               = "application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml";

    public static final String CT_PRES_PROPS                = "application/vnd.openxmlformats-officedocument.presentationml.presProps+xml";
    public static final String CT_VIEW_PROPS                = "application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml";

    public static final String CT_CORE_PROPS                = "application/vnd.openxmlformats-package.core-properties+xml";
    public static final String CT_EXT_PROPS                  = "application/vnd.openxmlformats-officedocument.extended-properties+xml";

    /**
     * Registered in [Content_Types].xml as the Default for the "rels" extension, not as an
     * Override per part.
     */
    public static final String CT_RELS                      = "application/vnd.openxmlformats-package.relationships+xml";
    public static final String CT_XML                       = "application/xml";

    public static final String CT_CHART_STYLE			= "application/vnd.ms-office.chartstyle+xml";
    public static final String CT_CHART_COLOR 		      = "application/vnd.ms-office.chartcolorstyle+xml";
    public static final String CT_CHART_THEME_SUPERCEDE   = "application/vnd.openxmlformats-officedocument.themeOverride+xml";
    public static final String CT_CHART			      = "application/vnd.openxmlformats-officedocument.drawingml.chart+xml";

    public static final String CT_TAGS                      = "application/vnd.openxmlformats-officedocument.presentationml.tags+xml";
    /**
     * Content type of embedded font data reached through FONT_NS.
     */
    public static final String CT_FONT                      = "application/x-fontdata";


    public static final String CT_NOTES_MASTER                      = "application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml";
    public static final String CT_NOTES_SLIDE                       = "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml";

    public static final String CT_COMMENTS                  = "application/vnd.openxmlformats-officedocument.presentationml.comments+xml";
    public static final String CT_COMMENTS_AUTHORS          = "application/vnd.openxmlformats-officedocument.presentationml.commentAuthors+xml";
    /**
     * Content type for parts reached through LATEST_COMMENT_NS. CT_COMMENTS pairs with the legacy
     * COMMENT_NS.
     */
    public static final String CT_LATEST_COMMENTS           = "application/vnd.ms-powerpoint.comments+xml";
    public static final String CT_LATEST_COMMENTS_AUTHORS   = "application/vnd.ms-powerpoint.authors+xml";
    //Type items for Item
    public static final int TYPE_ITEM          = 0;
    public static final int TYPE_ITEMPROPS     = 1;

    /**
     * Font sizes in DrawingML are in hundredths of a point. Dividing by 75 gives pixels at 96 dpi:
     * 1800 (18 pt) / 75 = 24.
     */
    public static final float FONTSIZE_FACTOR           = 75f;
    /**
     * DrawingML angles are in 60000ths of a degree, so rot="5400000" / 60000 = 90. This is an int,
     * so dividing an int by it truncates: 5430000 / 60000 gives 90, not 90.5. Cast to float first
     * to keep the fraction.
     */
    public static final int ANGLE_FACTOR               = 60000;
    /**
     * EMUs per pixel at 96 dpi (914400 / 96 = 9525). A line width w="19050" is 2 px. It is a
     * float, so the quotient keeps its fraction.
     */
    public static final float STROKE_WIDTH_FACTOR       = 9525;
    /**
     * DrawingML percentages are in 1000ths of a percent, so lumMod val="75000" / 1000 = 75. This
     * is an int, so an int dividend truncates: 12500 / 1000 gives 12.
     */
    public static final int PERCENTAGE_FACTOR          = 1000;
    /**
     * EMUs per inch. The default slide width of 9144000 / 914400 is 10 inches.
     */
    public static final float COORDINATE_FACTOR         = 914400;
    public static final int PIXEL_COORDINATE_FACTOR    = 685800;
    /**
     * PresentationML animation times are in milliseconds, so dur="1500" / 1000 = 1.5 seconds.
     */
    public static final float ANIM_TIME_FACTOR          = 1000f;
    public static final float PERCENT_STACKED_FACTOR    = 100f;
    //Default slide size in EMU
    public static long slideWidth   = 9144000;
    public static long slideHeight  = 6858000;

    /**
     * Must be used as a regex, not compared as a string. With matches() the whole value must be
     * digit, "_A", digit, such as "1_A2". With find(), "x1_A2y" also matches. Only single digits
     * qualify, so "12_A3" fails matches().
     */
    public static final Pattern SHOW_TABLESTYLES = Pattern.compile("\\d_A\\d");
    
    //TextStyle Types
    public static final int TEXTSTYLE_TITLE     = 0;
    public static final int TEXTSTYLE_BODY      = 1;
    public static final int TEXTSTYLE_OTHER     = 2;
        
    //LayoutTypes
    public static final String LAYOUTTYPE_BLANK                 = "blank";
    /**
     * Layout type tokens. XML attribute values are case-sensitive, so each value has to keep its
     * exact spelling.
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
    public static final String STROKE_CAPTYPE_CROUND_STR         = "rnd";
    public static final String STROKE_CAPTYPE_SQUARE_STR         = "sq";

    //MARKER Types (LineEndProperties)
    public static final String MARKER_TYPE_NONE_STR              = "none";
    /**
     * The value, not the constant name, is the DrawingML token. OPEN is written as "arrow", BLOCK
     * as "triangle" and CLASSIC as "stealth".
     */
    public static final String MARKER_TYPE_OPEN_STR              = "arrow";
    public static final String MARKER_TYPE_BLOCK_STR             = "triangle";
    public static final String MARKER_TYPE_CLASSIC_STR           = "stealth";
    public static final String MARKER_TYPE_DIAMOND_STR           = "diamond";
    public static final String MARKER_TYPE_OVAL_STR              = "oval";

    //MARKER SIZE (LineEndProperties)
    public static final String MARKER_SIZE_SMALL_STR             = "sm";
    public static final String MARKER_SIZE_MEDIUM_STR            = "med";
    public static final String MARKER_SIZE_LONG_STR              = "lg";

    //TEXT_ANCHOR
    public static final String TEXT_ANCHOR_TOP_STR              = "t";
    public static final String TEXT_ANCHOR_CENTER_STR           = "ctr";
    public static final String TEXT_ANCHOR_BOTTOM_STR           = "b";
    public static final String TEXT_ANCHOR_JUSTIFIED_STR        = "just";
    public static final String TEXT_ANCHOR_DISTRIBUTED_STR      = "dist";

    //TEXT_OVERFLOW
    public static final String TEXTOVERFLOW_CLIP_STR            = "clip";
    public static final String TEXTOVERFLOW_ELLIPSIS_STR        = "ellipsis";
    public static final String TEXTOVERFLOW_OVERFLOW_STR        = "overflow";

    //TEXT_VERTICAL
    public static final String VERTICAL_TEXT_HORIZONTAL_STR              = "horz";
    public static final String VERTICAL_TEXT_VERTICAL_STR                = "vert";
    public static final String VERTICAL_TEXT_VERTICAL_270_STR            = "vert270";
    public static final String VERTICAL_TEXT_WORDART_VERTICAL_STR        = "wordArtVert";
    public static final String VERTICAL_TEXT_EAVERTICAL_STR              = "eaVert";
    public static final String VERTICAL_TEXT_MONGOLIAN_VERTICAL_STR      = "mongolianVert";
    public static final String VERTICAL_TEXT_WORDART_RTL_VERTICAL_STR    = "wordArtVertRtl";

    //TEXT_WRAP
    public static final String TEXT_WRAP_NONE_STR               = "none";
    public static final String TEXT_WRAP_SQUARE_STR             = "square";

    //Halign
    public static final String HALIGN_LEFT_STR                  = "l";
    /**
     * "ctr", "just" and "dist" are also used by TEXT_ANCHOR and FONT_ALIGN constants. A value
     * alone does not show which attribute it came from.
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
    public static final String SINGLE_STRIKE_STR                    = "sngStrike";
    public static final String DOUBLE_STRIKE_STR                    = "dblStrike";

    //underline strings
    public static final String UNDERLINE_NONE_STR                   = "none";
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
    public static final String FONT_CAP_SMALL_STR               = "small";
    public static final String FONT_CAP_ALL_STR                 = "all";

    public static final String TARGET_TOP_STR                   = "_top";
    public static final String TARGET_SELF_STR                  = "_self";
    public static final String TARGET_PARENT_STR                = "_parent";
    public static final String TARGET_BLANK_STR                 = "_blank";



    //Placeholder indexes
    public static final int PHINDEX_BODY        = 1;
    /**
     * Placeholder idx values for date, footer and slide number.
     */
    public static final int PHINDEX_DATE        = 10;
    public static final int PHINDEX_FOOTER      = 11;
    public static final int PHINDEX_SLIDENUMBER = 12;
    /**
     * Has the same value as PHINDEX_BODY. An index of 1 alone cannot tell body from subtitle, and
     * the two cannot both be case labels in one switch, since that is a duplicate-label compile
     * error.
     */
    public static final int PHINDEX_SUBTITLE    = 1;
    
    
    //Scheme colors
    public static final String BG1         = "bg1";
    /**
     * bg1, tx1, bg2 and tx2 are mapped through the master's color map to dk1, lt1, dk2 or lt2.
     * They need that map to resolve to a theme color.
     */
    public static final String TX1         = "tx1";
    public static final String BG2         = "bg2";
    public static final String TX2         = "tx2";
    /**
     * phClr in a theme style is replaced by the color given where that style is referenced. It has
     * no color of its own.
     */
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
     * A typeface of "+mj-lt", "+mn-lt", "+mj-ea" and so on is not a font name. It refers to the
     * major or minor Latin, East Asian or complex-script font of the theme, and must be resolved
     * against the theme before use.
     */
    public static final String MINOR_LATIN_STR                   = "+mn-lt";
    public static final String MAJOR_EASTASIAN_STR               = "+mj-ea";
    public static final String MINOR_EASTASIAN_STR               = "+mn-ea";
    public static final String MAJOR_COMPLEX_STR                 = "+mj-cs";
    public static final String MINOR_COMPLEX_STR                 = "+mn-cs";
    public static final String MAJOR_FONT_STR                    = "major";
    public static final String MINOR_FONT_STR                    = "minor";
    /**
     * "none" here means no theme font. The same string is used by MARKER_TYPE_NONE_STR,
     * TEXT_WRAP_NONE_STR, UNDERLINE_NONE_STR and FONT_CAP_NONE_STR, so its meaning depends on the
     * attribute it was read from.
     */
    public static final String CUSTOM_FONT_STR                   = "none";

    //Font Families
    public static final int FONTFAMILY_UNKNOWN                   = 0;
    /**
     * Font family values as stored in the high four bits of a pitchFamily byte. pitchFamily="34"
     * (0x22) gives family 2 (swiss) and pitch 2.
     */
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

}
