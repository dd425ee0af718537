package com.zoho.show.conversion.pptx.util;

import Show.Fields.AnimationField.Axis;
import Show.Fields.AnimationField.Direction;
import Show.Fields.AnimationField.TransitionDirection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static lookup tables for PPTX animation and transition settings, along with the helpers
 * that fill and reverse them.
 */
public class PPTXConstants {
    private static Map<String, Axis> axisMap = new HashMap<>();
    private static Map<Axis, String> axisRevMap = new HashMap<>();
    public static List<String> oldTransTypeList = new ArrayList<>();
    /**
     * Every table is replaced by an unmodifiable view once its init method runs. Writing to it
     * afterwards throws UnsupportedOperationException.
     */
    public static Map<Integer, TransitionDirection> subTypeTransDirMap = new HashMap<>();
    public static Map<TransitionDirection, Integer> revSubTypeTransDirMap = new HashMap<>();
    public static Map<Integer, TransitionDirection> exitSubTypeTransDirMap = new HashMap<>();
    public static Map<TransitionDirection, Integer> revExitSubTypeTransDirMap = new HashMap<>();
    public static Map<Integer, Direction> subTypeDirMap = new HashMap<>();
    public static Map<Direction, Integer> revSubTypeDirMap = new HashMap<>();
    public static Map<Integer, Direction> exitSubTypeDirMap = new HashMap<>();
    public static Map<Direction, Integer> revExitSubTypeDirMap = new HashMap<>();
    public static Map<Integer, Axis> subTypeAxisMap = new HashMap<>();
    public static Map<Integer, List<String>> animParamValuesMap = new HashMap<>();
    /**
     * Outer key groups the effects; the middle key is a subtype; the inner map goes from attribute
     * name to keyframe time (0 to 1) to formula text. Only the outer map is made unmodifiable; the
     * nested maps can still be changed.
     */
    public static Map<Integer, Map<Integer, Map<String, Map<Float, String>>>> exitSubTypeAnimParamValuesMap = new HashMap<>();

    private static void initExitSubTypeAnimationParamValuesMap() {
        Map<Integer, Map<Integer, Map<String, Map<Float, String>>>> _exitSubTypeAnimParamValuesMap = new HashMap<>();
        Map<Integer, Map<String, Map<Float, String>>> map = new HashMap<>();
        // LinkedHashMap keeps attributes and keyframes in insertion order, so callers iterate
        // keyframes in ascending time.
        Map<String, Map<Float, String>> paramMap = new LinkedHashMap<>();
        Map<Float, String> tav = new LinkedHashMap<>();
        paramMap = new LinkedHashMap<>();
        tav.put(0f, "#ppt_y");
        // Ends the element 1.125 heights away from its start, e.g. ppt_y 0.5 and ppt_h 0.2 end at
        // 0.275.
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
        map = new HashMap<>();
        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_w");
        tav.put(1f, "0");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_h");
        tav.put(1f, "0");
        paramMap.put("ppt_h", tav);
        // Keys 32, 544, 288, 16, 20 and 272 are the same subtype values used in
        // subTypeTransDirMap.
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
        // Clamps ppt_w*ppt_h to [0.3, 1] before scaling. A product of 1 gives (6-7.4)/-0.7 = 2,
        // 0.5 gives 6.29, and 0.3 or less gives 8, so small elements grow more.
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
        tav.put(0f, "ppt_w");
        tav.put(1f, "4/3*ppt_w");
        paramMap.put("ppt_w", tav);
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_h");
        tav.put(1f, "4/3*ppt_h");
        paramMap.put("ppt_h", tav);
        map.put(272, paramMap);
        _exitSubTypeAnimParamValuesMap.put(23, map);
        map = new HashMap<>();
        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_w");
        tav.put(1f, "ppt_w");
        paramMap.put("ppt_w", tav);
        // Twenty keyframes spaced 0.05 apart; 0.92, 0.71 and 0.38 step the height through a
        // cosine-like curve. One full swing takes 0.8 and the value ends at 0, with negative
        // values in between.
        tav = new LinkedHashMap<>();
        tav.put(0f, "ppt_h");
        // Float keys such as 0.05f are inexact, so lookups must use the same float literals.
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
        // Subtype 5 animates height and 10 animates width, matching the VER and HOR axes that
        // subTypeAxisMap gives those keys.
        map.put(5, paramMap);

        paramMap = new LinkedHashMap<>();
        tav = new LinkedHashMap<>();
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
     * Each list holds four expressions: indexes 0 and 1 are x values, indexes 2 and 3 are y
     * values. Callers depend on this order.
     */
    private static void initAnimationParamValuesMap() {
        Map<Integer, List<String>> _animParamValuesMap = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add("#ppt_x");
        list.add("#ppt_x");
        list.add("1+#ppt_h/2");
        list.add("#ppt_y");
        // Keys are the subTypeDirMap values; e.g. with ppt_h 0.2, subtype 4 starts y at 1.1.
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
        // Diagonal entries combine two straight ones: 12 takes x from 8 and y from 4. Likewise 6
        // is 2 with 4, 9 is 8 with 1, and 3 is 2 with 1.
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
     * Must run after initSubTypeTransDirMap; before that the source is the empty field map and the
     * result is empty.
     */
    private static void reverseSubTypeTransDirMap() {
        Map<TransitionDirection, Integer> _revSubTypeTransDirMap = new HashMap<>();
        // Several subtypes share a direction (16, 21 and 26 are all IN; 32, 37 and 42 are all
        // OUT). Which one survives in the reverse map depends on HashMap iteration order, so
        // reverse lookups for IN and OUT may return any of those keys.
        for(Integer key : subTypeTransDirMap.keySet()) {
            TransitionDirection transDir = subTypeTransDirMap.get(key);
            _revSubTypeTransDirMap.put(transDir, key);
        }
        revSubTypeTransDirMap = Collections.unmodifiableMap(_revSubTypeTransDirMap);
    }

    /**
     * Mirrors the entry map with each direction swapped, e.g. 16 becomes OUT here where it is IN
     * there.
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
     * Must run after initExitSubTypeTransDirMap. Its values are all distinct, so this reversal
     * loses no keys.
     */
    private static void reverseExitSubTypeTransDirMap() {
        Map<TransitionDirection, Integer> _revSubTypeTransDirMap = new HashMap<>();
        for(Integer key : exitSubTypeTransDirMap.keySet()) {
            TransitionDirection transDir = exitSubTypeTransDirMap.get(key);
            _revSubTypeTransDirMap.put(transDir, key);
        }
        revExitSubTypeTransDirMap = Collections.unmodifiableMap(_revSubTypeTransDirMap);
    }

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

    private static void reverseSubTypeDirMap() {
        Map<Direction, Integer> _revSubTypeDirMap = new HashMap<>();
        for(Integer key : subTypeDirMap.keySet()) {
            Direction dir = subTypeDirMap.get(key);
            _revSubTypeDirMap.put(dir, key);
        }
        revSubTypeDirMap = Collections.unmodifiableMap(_revSubTypeDirMap);
    }

    /**
     * Each entry is the opposite of the same key in subTypeDirMap, e.g. 1 is UP there and DOWN
     * here.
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

    private static void reverseExitSubTypeDirMap() {
        Map<Direction, Integer> _revSubTypeDirMap = new HashMap<>();
        // Looks up exit directions using the entry map's keys, so this assumes subTypeDirMap is
        // already filled and that both maps share the keys 1, 2, 3, 4, 6, 8, 9 and 12. A key only
        // in subTypeDirMap would reverse to a null key.
        for(Integer key : subTypeDirMap.keySet()) {
            Direction dir = exitSubTypeDirMap.get(key);
            _revSubTypeDirMap.put(dir, key);
        }
        revExitSubTypeDirMap = Collections.unmodifiableMap(_revSubTypeDirMap);
    }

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

    /**
     * Raw types let any map through. When two keys share a value, the last one iterated wins.
     */
    private static void reverseStringKeyMap(Map destMap, Map srcMap) {
        for(Object key : srcMap.keySet()) {
            destMap.put(srcMap.get(key), key);
        }
    }

    /**
     * Names are matched case-sensitively by List.contains, so "randomBar" must keep its casing.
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

    private static void initTransitionDirection() {
        Map<String, Axis> _axisMap = new HashMap<>();
        _axisMap.put("horz", Axis.HOR);
        _axisMap.put("vert", Axis.VER);
        axisMap = Collections.unmodifiableMap(_axisMap);
    }

    /**
     * Must run after initTransitionDirection, or it reverses the empty initial map. The casts
     * always hold because axisMap is typed String to Axis.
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

}
