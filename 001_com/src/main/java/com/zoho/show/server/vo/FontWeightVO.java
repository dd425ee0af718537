/*
 * Maps numeric font weights to labels and back through two static lookup maps, built once from the
 * constants. Weight 3 has no constant, so it has no label.
 */
package com.zoho.show.server.vo;

import java.util.HashMap;

public enum FontWeightVO {
    THIN(0,"Thin"),
    EXTRA_LIGHT(1,"Extra Light"),
    LIGHT(2,"Light"),
    NORMAL(4,"Regular"),
    MEDIUM(5,"Medium"),
    DEMI_BOLD(6,"Semi Bold"),
    BOLD(7,"Bold"),
    HEAVY(8,"Extra Bold"),
    BLACK(9,"Black"),
    ;
    private int fontWeight;
    private String weightRegex;
    private static HashMap<Integer,String> fontWeightRegexMap = new HashMap<>();
    /**
     * These maps must stay declared above the static block that fills them. If they were declared
     * below it, they would still be null when the block runs.
     */
    private static HashMap<String,Integer> regexEnumMap = new HashMap<>();
    static {
        FontWeightVO[] fontWeightsList = FontWeightVO.values();
        for (FontWeightVO fontWeight : fontWeightsList) {
            fontWeightRegexMap.put(fontWeight.getFontWeight(),fontWeight.getWeightRegex());
            regexEnumMap.put(fontWeight.getWeightRegex(),fontWeight.getFontWeight());
        }
    }

    private FontWeightVO(int font_weight,String font_weight_regex) {
        this.fontWeight = font_weight;
        this.weightRegex = font_weight_regex;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public String getWeightRegex() {
        return weightRegex;
    }

    public static int getFontWeightEnumForRegex(String regex) {
        // An unknown label makes get return null, and unboxing that to int throws
        // NullPointerException. getRegexForFontWeight(3), by contrast, just returns null.
        return regexEnumMap.get(regex);
    }

    public static String getRegexForFontWeight(int fontWeight) {
        return fontWeightRegexMap.get(fontWeight);
    }
}
