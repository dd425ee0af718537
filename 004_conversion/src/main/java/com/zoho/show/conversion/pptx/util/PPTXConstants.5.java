package com.zoho.show.conversion.pptx.util;

import Show.Fields.AnimationField.Axis;
import Show.Fields.AnimationField.Direction;
import Show.Fields.AnimationField.TransitionDirection;
import Show.Fields.SlideField.LayoutType;
import com.zoho.common.PageSetupProtos.PageSetup.ScreenType;
import com.zoho.shapes.ColorMapProtos.ColorMap.ColorSchemeIndex;
import com.zoho.shapes.PictureValueProtos.PictureValue.LicenseDetails.CreativeCommonsLicense;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PPTXConstants {

    public static Map<CreativeCommonsLicense, String> ccLicenseString = new HashMap<>();

    private static Map<String, Axis> axisMap = new HashMap<>();
    private static Map<Axis, String> axisRevMap = new HashMap<>();

    /**
     * This returns null for any string that axisMap does not hold.
     */
    public static Axis getTransDirection(String dir)
    {
        return axisMap.get(dir);
    }
    public static String getTransDirectionRev(Axis dir)
    {
        return axisRevMap.get(dir);
    }

    private static Map<String, Direction> dirMap = new HashMap<>();
    private static Map<Direction, String> dirRevMap = new HashMap<>();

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

        // Once wrapped, any put or remove through this reference throws
        // UnsupportedOperationException. The mutable builder map is local and is not reachable
        // afterwards.
        dirMap = Collections.unmodifiableMap(_dirMap);
    }

    /**
     * This inverts dirMap, so it must run after initTransitionAdvDirection. The inversion is
     * one-to-one only because each direction appears under a single key. If a second key pointed
     * at the same direction, HashMap iteration order would decide which string survives.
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

    public static Direction getTransAdvDirection(String dir)
    {
        return dirMap.get(dir);
    }

    public static String getTransAdvDirectionRev(Direction dir)
    {
        return dirRevMap.get(dir);
    }

    public static Map<String, Direction> animDirStrMap = new HashMap<>();

    /**
     * This map holds the same eight keyword pairs as dirMap but is a separate map. Editing one
     * table does not change the other.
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
    private static Map<String, TransitionDirection> orientMap = new HashMap<>();
    private static Map<TransitionDirection, String> orientRevMap = new HashMap<>();
    private static void initTransitionOrientation() {
        Map<String, TransitionDirection> _orientMap = new HashMap<>();

        _orientMap.put("in", TransitionDirection.IN);
        _orientMap.put("out", TransitionDirection.OUT);

        orientMap = Collections.unmodifiableMap(_orientMap);
    }

    /**
     * This must run after initTransitionOrientation. "in" and "out" invert one-to-one.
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

    public static TransitionDirection getTransOrientation(String dir)
    {
        return orientMap.get(dir);
    }

    public static String getTransOrientationRev(TransitionDirection dir)
    {
        return orientRevMap.get(dir);
    }

    public static Map<String, ColorSchemeIndex> colorSchemeMap = new HashMap<String, ColorSchemeIndex>();
    public static Map<ColorSchemeIndex, String> colorSchemeStrMap = new HashMap<ColorSchemeIndex, String>();
    public static Map<String, ColorSchemeIndex> docxColorSchemeMap = new HashMap<String, ColorSchemeIndex>();
    public static Map<ColorSchemeIndex, String> docxColorSchemeStrMap = new HashMap<ColorSchemeIndex, String>();

    public static Map<String, ScreenType> screenTypeMap = new HashMap<String, ScreenType>();
    public static Map<ScreenType, String> screenTypeStrMap = new HashMap<ScreenType, String>();

    public static Map<String, LayoutType> layoutTypeMap = new HashMap<String, LayoutType>();

    public static Map<LayoutType, String> layoutTypeStrMap = new HashMap<LayoutType, String>();

    public static Map<String, LayoutType> showLayoutTypeMap = new HashMap<String, LayoutType>();

    public static Map<LayoutType, String> showLayoutTypeStrMap = new HashMap<LayoutType, String>();

  
    private static void initScreenTypeMap(){
        Map<String, ScreenType> _screenTypeMap = new HashMap<String, ScreenType>();

        _screenTypeMap.put("screen4x3", ScreenType.FOUR_BY_THREE);
        _screenTypeMap.put("screen16x10", ScreenType.SIXTEEN_BY_TEN);
        _screenTypeMap.put("screen16x9", ScreenType.SIXTEEN_BY_NINE);
        _screenTypeMap.put("custom", ScreenType.CUSTOM);

        screenTypeMap = Collections.unmodifiableMap(_screenTypeMap);
    }

    /**
     * This must run after initScreenTypeMap. The four screen types are distinct, so each maps back
     * to exactly one keyword.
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
     * An unknown or null keyword falls back to FOUR_BY_THREE instead of null, so callers always
     * get a screen type back.
     */
    public static ScreenType getScreenType(String type) {
        ScreenType screenType = screenTypeMap.get(type);
        if (null == screenType) {
            screenType = ScreenType.FOUR_BY_THREE;
        }
        return screenType;
    }

    /**
     * This mirrors getScreenType: any type without a keyword is written as "screen4x3".
     */
    public static String getScreenTypeStr(ScreenType type) {
        String screenType =  screenTypeStrMap.get(type);
        if (null == screenType) {
            screenType = "screen4x3";
        }
        return screenType;
    }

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
     * This must run after initShowLayoutTypeMap. The nine values are distinct, so the inversion is
     * exact.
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
     * Any license value not listed here maps to null.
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
     * Same ordering rule: layoutTypeMap must be filled first. All 36 layout values are distinct,
     * so each value maps back to exactly one keyword.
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
     * Only the presentation layout keywords are looked up here, not the picture layouts in
     * showLayoutTypeMap. An unknown keyword returns null rather than a default.
     */
    public static LayoutType getLayoutType(String type) {
        LayoutType layout = layoutTypeMap.get(type);
        return layout;
    }

    /**
     * This returns null for layouts that exist only in showLayoutTypeStrMap, such as
     * PIC_TITLE_LFT.
     */
    public static String getLayoutTypeStr (LayoutType type) {
        String layout = layoutTypeStrMap.get(type);
        return layout;
    }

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
        
        // Document keywords cover only the six non-accent slots. ACCENT1 to ACCENT6 resolve only
        // through the presentation map.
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
     * This must run after initColorSchemeMap. It copies whatever the forward maps hold when it is
     * called, so running it first leaves both reverse maps empty.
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
     * The two key sets share no keyword, so checking the presentation keywords first never changes
     * the result. Both "lt1" and "light1" give LIGHT1. Matching is exact and case-sensitive. An
     * unknown or null keyword returns null.
     */
    public static ColorSchemeIndex getColorSchemeIndex(String color) {
        ColorSchemeIndex index = colorSchemeMap.get(color);
        if (index == null) {
            index = docxColorSchemeMap.get(color);
        }
        return index;
    }

    /**
     * The presentation map is checked first, so an index found in both maps comes back in its
     * short form. For example, DARK1 gives "dk1", not "dark1". The document map is only a
     * fallback, and an index in neither map gives null.
     */
    public static String getColorSchemeStr(ColorSchemeIndex color) {
        String toRet = colorSchemeStrMap.get(color);
        if (toRet == null) {
            toRet = docxColorSchemeStrMap.get(color);
        }
        return toRet;
    }

}
