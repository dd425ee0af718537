/*
 * Shared static settings for presentation import and export: size limits, unit conversion factors,
 * regex patterns that sort file extensions, MIME content types and integer codes for package part
 * kinds. Most entries are final constants, while a few public static fields are mutable and start
 * null or empty, so they hold useful values only after other code assigns or fills them at
 * runtime.
 */
package com.adventnet.zoho.show.server.util;

import com.zoho.security.validator.zip.ZipSanitizerRule;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ConversionConstants {
	/**
	 * 60 * 1024 * 1024 bytes, so the 60MB here means mebibytes.
	 */
	public static final long MAX_BLOCK_SIZE=62914560; // 60MB
	public static final int CONTENTARRAY_LENGTH = 4096;
	/**
	 * Roughly 96 / 72, the ratio of screen pixels per inch to points per inch, so a 12pt size
	 * comes to about 16px.
	 */
	public static final float PIXELS_PER_POINT = 1.333f;
	/**
	 * Non-final, so any code can replace this charset name for every later reader in the same JVM.
	 */
	public static String encoding = "Cp1252";
	public static final int DOTS_PER_INCH = 72;
	public static final float PIXELS_PER_INCH = 96;
	/**
	 * Computed once at class load as 96 / 25.4, about 3.78 pixels per millimetre.
	 */
	public static final float PIXELS_PER_MM = (float) (PIXELS_PER_INCH / 25.4);
	public static final float FONTSIZE_FACTOR = 1.333f;
	public static final String PPTX_STR = "pptx";
	public static final String PPSX_STR = "ppsx";
	public static final String POTX_STR = "potx"; //NO I18N
	public static final String THMX_STR = "thmx"; //NO I18N
	public static final String PPTM_STR = "pptm";
	public static final String PPSM_STR = "ppsm";
	public static final String POTM_STR = "potm";
	
	public static final String PPT_STR = "ppt";
	public static final String ODP_STR = "odp";
	public static final String PDF_STR = "pdf";
	public static final String TEXT_STR = "txt";
	public static final String PPS_STR = "pps"; 
	public static final String EMBED_FONT_PN = "font/font.dat";
	
	public static String ccImagePath = null;
	public static String fontServer = null;
	public static String showStaticVersion=null;
	/**
	 * 1024 cubed bytes, held as a boxed Long, so == against another Long compares identity, not
	 * value.
	 */
	public static final Long IMPORT_MAX_SIZE = 1073741824l; // 1GB
	/**
	 * The pattern below is compiled from this string once at class load, so reassigning the string
	 * later leaves the pattern unchanged. With matches() the whole input must equal one listed
	 * extension, and matching is case-sensitive, so PPTX fails unless lowercased first.
	 */
	public static String fileExtnExp = "ppt|pps|odp|sxi|pptx|ppsx|potx|thmx|pptm|ppsm|potm|zslides|zip|txt|zshow"; //NO I18N
	public static Pattern showFileExtnPattern = Pattern.compile(fileExtnExp);
	public static final String NO_EXTN="none";
	
	public static String ooxmlExtnExp = "pptx|ppsx|potx|thmx|pptm|ppsm|potm"; //NO I18N
	public static Pattern ooxmlExtnPattern = Pattern.compile(ooxmlExtnExp);
	
	public static String binaryExtnExp = "ppt|pps|pot"; //NO I18N
	public static Pattern binaryExtnPattern = Pattern.compile(binaryExtnExp);
	
	public static String libreOffExtnExp = "odp|otp|sxi"; //NO I18N
	public static Pattern libreOffExtnPattern = Pattern.compile(libreOffExtnExp);
		
	public static String exportExtnExp = "ppt|pps|odp|sxi|pptx|ppsx|zslides|pdf|pptm|ppsm|potm|zstemplate|zstheme|zsslidedoc"; //NO I18N
	public static Pattern exportExtnPattern = Pattern.compile(exportExtnExp);
	
	/**
	 * Each branch ends in a hyphen plus an extension, so with matches() a value like deck-pptx
	 * passes but deck.pptx does not.
	 */
	public static String fileExtnRegExp = ".*-ppt|.*-pps|.*-odp|.*-sxi|.*-pptx|.*-ppsx|.*-pptm|.*-ppsm|.*-potm";//may be no need cause we have common exp
	public static Pattern fileExtnPattern = Pattern.compile(fileExtnRegExp);

	/**
	 * The class \S\D\W covers every character, so this accepts one or more of any characters, one
	 * or more dots, then a listed extension at the very end: report.pdf and a..pptx match, while a
	 * bare pdf or report.PDF does not.
	 */
	public static String fileExtnRegEx_Export = "^[\\S\\D\\W]+\\.+(?:ppt|pps|sxi|odp|pptx|ppsx|pptm|ppsm|potm|pdf)$"; //NO I18N
	public static final Pattern FILE_EXTN_PATTERN_FOR_EXPORT = Pattern.compile(fileExtnRegEx_Export);
	public static String showVideoExtnExp = "mp4|mov|wmv|avi|webm|m4v|mkv|mpeg|mwv|mpg"; //NO I18N
	public static Pattern showVideoExtnPattern = Pattern.compile(showVideoExtnExp);
	/**
	 * mpeg appears in both this list and the video list above, so both patterns accept it.
	 */
	public static String showAudioExtnExp = "mp3|wav|wma|mpeg|m4a"; //NO I18N
	public static Pattern showAudioExtnPattern = Pattern.compile(showAudioExtnExp);
	
	/**
	 * Starts empty and is filled at runtime; an ArrayList has no synchronization if threads add
	 * and read at once.
	 */
	public static List<String> openOfficeServers = new ArrayList<String>();
	
	public static final String GDRIVE_EXTN = "zslides";
	public static final String SHOW_EXTN = "zslides"; //NO I18N
	public static final String SHOWDRAFT_EXTN = "zshow"; //NO I18N
	public static final String ZIP_EXTN = "zip";//NO I18N
	public static final String XML_EXTN = "xml";//NO I18N
    public static final String ZOHOSHOW_THEME_EXPORT_META = "ZohoShowThemeExportMeta";

    public static List<String> convContentTypes = new ArrayList<String>();

    public static ZipSanitizerRule zipRule = null;
    
    public static final String CONTENTTYPE_PPT = "application/vnd.ms-powerpoint"; //NO I18N
    public static final String CONTENTTYPE_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation"; //NO I18N
    public static final String CONTENTTYPE_PPSX = "application/vnd.openxmlformats-officedocument.presentationml.slideshow"; //NO I18N
    public static final String CONTENTTYPE_POTX = "application/vnd.openxmlformats-officedocument.presentationml.template"; //NO I18N
    public static final String CONTENTTYPE_PPTM = "application/vnd.ms-powerpoint.presentation.macroEnabled.12"; //NO I18N
    public static final String CONTENTTYPE_POTM = "application/vnd.ms-powerpoint.template.macroEnabled.12"; //NO I18N
    public static final String CONTENTTYPE_PPSM = "application/vnd.ms-powerpoint.slideshow.macroEnabled.12"; //NO I18N
    public static final String CONTENTTYPE_ODP = "application/vnd.oasis.opendocument.presentation"; //NO I18N

    public static final String CT_PRESENTATION_MAIN = "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml"; //NO I18N
    public static final String CT_SLIDESHOW_MAIN = "application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml"; //NO I18N
    public static final String CT_TEMPLATE_MAIN = "application/vnd.openxmlformats-officedocument.presentationml.template.main+xml"; //NO I18N
    public static final String CT_PRESENTATION_MACROS_MAIN = "application/vnd.ms-powerpoint.presentation.macroEnabled.main+xml"; //NO I18N
    public static final String CT_SLIDESHOW_MACROS_MAIN = "application/vnd.ms-powerpoint.slideshow.macroEnabled.main+xml"; //NO I18N
    public static final String CT_TEMPLATE_MACROS_MAIN = "application/vnd.ms-powerpoint.template.macroEnabled.main+xml"; //NO I18N
    public static final String MAIN_DOC_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"; //NO I18N

    public static final String EXCEPTION_INVALID_EXTN = "Invalid extension";//NO I18N
    public static final String EXCEPTION_FILE_NOT_AVAILABLE = "File not found";//NO I18N

	
    public static final String AUTH_PARAMS = "auth-params";//NO I18N
    public static final String UPLOAD_PARAMS = "upload-params";//NO I18N
    public static final String NOTIFY_PARAMS = "notify-params";//NO I18N

    /**
     * Distinct codes 0 to 5 that tag the kind of part a file holds.
     */
    public static final int MASTER_FILE_TYPE = 0;
    public static final int LAYOUT_FILE_TYPE = 1;
    public static final int SLIDE_FILE_TYPE = 2;
    public static final int IMAGE_FILE_TYPE = 3;
    public static final int MEDIA_FILE_TYPE = 4;
    public static final int EMBEDDED_FONT_FILE_TYPE=5;
}
