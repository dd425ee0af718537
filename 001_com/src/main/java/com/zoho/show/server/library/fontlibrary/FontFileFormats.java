/*
 * Builds lookup tables linking each protobuf FontFileFormat constant's name, its lowercase form
 * (used as a file extension) and its numeric id. initialise must run before the three get lookups,
 * because the maps start empty and otherwise every lookup returns null. The supported-set methods
 * and isValidFontFileFormat read the enum directly, so they work without initialise. They also
 * leave out UNKNOWN_FONT_FILE, which the maps still contain.
 */
package com.zoho.show.server.library.fontlibrary;

import com.zoho.common.FontDocumentProtos.FontDocument.FontFile.FontFileFormat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FontFileFormats {

    /**
     * Shared static tables filled only by initialise: extension to enum name, enum name to id, and
     * id to extension.
     */
    public static Map<String,String> fontExtnNameMap  = new HashMap<>();
    public static Map<String,Integer> fontNameTypeMap = new HashMap<>();
    public static Map<Integer,String> fontTypeExtnMap = new HashMap<>();

    /**
     * Calling this more than once rewrites the same keys with the same values, so the tables do
     * not grow.
     */
    public static void initialise(){
        // UNRECOGNIZED is dropped because a protobuf enum's UNRECOGNIZED constant throws on
        // getNumber.
        FontFileFormat[] fontFileFormatsFromProto = Arrays.stream(FontFileFormat.values()).filter
                (fontFormats -> fontFormats != FontFileFormat.UNRECOGNIZED)
                .toArray(FontFileFormat[]::new);
        for(FontFileFormat fontFileFormat:fontFileFormatsFromProto){
            String formatName = fontFileFormat.name();
            // For example, UNKNOWN_FONT_FILE maps to the extension "unknown_font_file".
            String extension = formatName.toLowerCase();
            int formatId = fontFileFormat.getNumber();
            fontExtnNameMap.put(extension,formatName);
            fontNameTypeMap.put(formatName,formatId);
            fontTypeExtnMap.put(formatId,extension);
        }
    }

    /**
     * The match is case-sensitive against the upper-case enum name. An unknown name gives null,
     * not an exception.
     */
    public static Integer getFontTypefromFontName(String fontFormatName){

        return fontNameTypeMap.get(fontFormatName);
    }

    /**
     * The int is boxed to an Integer key. An id with no entry gives null.
     */
    public static String getFontFormatExtnFromFontType(int fontFormat){
        return fontTypeExtnMap.get(fontFormat);
    }

    /**
     * Expects the lowercase extension as stored. Upper-case input finds nothing and returns null.
     */
    public static String getFontNameFromFontExtn(String fontExtn){
        return fontExtnNameMap.get(fontExtn);
    }

    /**
     * Builds a new set on each call, so callers may change it without touching shared state.
     */
    public static Set<String> getAllSupportedFontExtn() {
        Set<String> supportedExtn = new HashSet<>();

        FontFileFormat[] fontFileFormatsFromProto = Arrays.stream(FontFileFormat.values())
                .filter(fontFileFormat -> fontFileFormat != FontFileFormat.UNRECOGNIZED)
                .toArray(FontFileFormat[]::new);
        for (FontFileFormat fontFileFormat : fontFileFormatsFromProto) {
            if (fontFileFormat != FontFileFormat.UNKNOWN_FONT_FILE) {
                supportedExtn.add(fontFileFormat.name().toLowerCase());
            }
        }
        return supportedExtn;
    }

    /**
     * Returns the upper-case enum names, which are the keys of fontNameTypeMap, without
     * UNKNOWN_FONT_FILE.
     */
    public static Set<String> getAllSupportedFonts() {
        Set<String> supportedFormatNames = new HashSet<>();
        FontFileFormat[] fontFileFormatsFromProto = Arrays.stream(FontFileFormat.values()).filter
                (fontFormats -> fontFormats != FontFileFormat.UNRECOGNIZED)
                .toArray(FontFileFormat[]::new);
        for (FontFileFormat fontFileFormat : fontFileFormatsFromProto) {
            if (fontFileFormat != FontFileFormat.UNKNOWN_FONT_FILE) {
                supportedFormatNames.add(fontFileFormat.name());
            }
        }
        return supportedFormatNames;
    }

    public static boolean isValidFontFileFormat(int formatCode) {
        for (FontFileFormat fontFileFormatsFromProto : FontFileFormat.values()) {
            // UNRECOGNIZED is tested first so that the && short-circuits before getNumber, which
            // would throw for that constant.
            if (fontFileFormatsFromProto != FontFileFormat.UNRECOGNIZED
                    && fontFileFormatsFromProto != FontFileFormat.UNKNOWN_FONT_FILE
                    && formatCode == fontFileFormatsFromProto.getNumber()) {
                return true;
            }
        }
        return false;
    }
}
