package com.zoho.show.conversion.pptx.util;

import Show.Fields;
import com.zoho.common.VerticalAlignTypeProtos;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.HyperLinkProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Lookup tables between PPTX attribute strings and the Show and proto enums. Each init method
 * fills a local HashMap and then reassigns the field to an unmodifiable view, so the public fields
 * are empty until their init method has run. Every getter reads the field's current value.
 */
public class PPTXConstants
{
    private static Map<String, Fields.AnimationField.AnimationStart> animTriggerMap = new HashMap<String, Fields.AnimationField.AnimationStart>();
    private static Map<Fields.AnimationField.AnimationStart, String> animTriggerRevMap = new HashMap<Fields.AnimationField.AnimationStart, String>();
    
    private static Map<String, AnimationDataProtos.AnimationData.AnimationVariant> animVariantMap = new HashMap<String, AnimationDataProtos.AnimationData.AnimationVariant>();
    
    /**
     * Placeholder type string to index. "body" and "subTitle" share index 1, so the index alone
     * cannot tell them apart.
     */
    public static Map<String, Integer> phIndexMap = new HashMap<String, Integer>();
    public static Map<String, VerticalAlignTypeProtos.VerticalAlignType> textAnchorMap = new HashMap<String, VerticalAlignTypeProtos.VerticalAlignType>();
    public static Map<VerticalAlignTypeProtos.VerticalAlignType, String> textAnchorStrMap = new HashMap<VerticalAlignTypeProtos.VerticalAlignType, String>();
    public static Map<String, TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow> textOverflowMap = new HashMap<String, TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow>();
    public static Map<Fields.TableField.TextDirection, String> textDirectionRevMap = new HashMap<Fields.TableField.TextDirection, String>();
    public static Map<String, TextBoxPropsProtos.TextBoxProps.TextDirection> vertTextDirectionMap = new HashMap<String, TextBoxPropsProtos.TextBoxProps.TextDirection>();
    public static Map<String, Float> vertTextRotateMap = new HashMap<String, Float>();
    public static Map<TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow, String> textOverflowStrMap = new HashMap<TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow, String>();
    public static Map<String, TextBoxPropsProtos.TextBoxProps.TextWritingMode> vertTextTypeMap = new HashMap<>();
    public static Map<String, TextBoxPropsProtos.TextBoxProps.TextWrap> textWrapTypeMap = new HashMap<>();
    public static Map<TextBoxPropsProtos.TextBoxProps.TextWrap, String> textWrapTypeStrMap = new HashMap<>();
    public static Map<String, Float> transitionSpeedMap = new HashMap<String, Float>();
    public static Map<Float, String> transitionSpeedStrMap = new HashMap<Float, String>();
    public static Map<String, Fields.AnimationField.TransitionType> transTypeMap = new HashMap<String, Fields.AnimationField.TransitionType>();
    public static Map<Fields.AnimationField.TransitionType, String> transTypeStrMap = new HashMap<Fields.AnimationField.TransitionType, String>();
    public static Map<Integer, String> shapeTransTypeMap = new HashMap<Integer, String>();
    public static Map<HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType, String> dynSlideTypeMap = new HashMap<HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType, String>();

    private static void initPlaceHolderIndexMap()
    {
        Map<String, Integer> _phIndexMap = new HashMap<String, Integer>();
        
        _phIndexMap.put("body", 1);
        _phIndexMap.put("subTitle", 1);
        
        _phIndexMap.put("dt", 10);
        _phIndexMap.put("ftr", 11);
        _phIndexMap.put("sldNum", 12);
        
        phIndexMap = Collections.unmodifiableMap(_phIndexMap);
    }
    
    /**
     * Returns -1 for any type not in the table, including null. Callers must treat -1 as "no fixed
     * index", not as a valid slot.
     */
    public static int getPlaceHolderIndex(String phType){
        Integer obj = phIndexMap.get(phType);

        if(obj == null){
            return -1;
        }
        
        return obj;
    }
    
    private static void initTextAnchorMap()
    {
        Map<String, VerticalAlignTypeProtos.VerticalAlignType> _textAnchorMap = new HashMap<String, VerticalAlignTypeProtos.VerticalAlignType>();
        
        _textAnchorMap.put("t", VerticalAlignTypeProtos.VerticalAlignType.TOP);
        _textAnchorMap.put("ctr", VerticalAlignTypeProtos.VerticalAlignType.MIDDLE);
        _textAnchorMap.put("b", VerticalAlignTypeProtos.VerticalAlignType.BOTTOM);
        
        textAnchorMap = (Collections.unmodifiableMap(_textAnchorMap));
    }
    
    /**
     * Must run after initTextAnchorMap, because it reads textAnchorMap. Run earlier, it reverses
     * the empty initial map and textAnchorStrMap stays empty. The forward values are distinct, so
     * each alignment maps back to exactly one string.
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
     * Unknown or null anchors fall back to MIDDLE, the same value "ctr" gives. A missing attribute
     * therefore reads as centred, never as null.
     */
    public static VerticalAlignTypeProtos.VerticalAlignType getTextAnchor(String anchor){
        VerticalAlignTypeProtos.VerticalAlignType var = textAnchorMap.get(anchor);
        if(var == null){
            var = VerticalAlignTypeProtos.VerticalAlignType.MIDDLE;
        }
        
        return var;
    }
    
    /**
     * Returns null for any alignment with no forward entry.
     */
    public static String getTextAnchorStr(VerticalAlignTypeProtos.VerticalAlignType valign){
        return textAnchorStrMap.get(valign);
    }
    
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
        // "wheel" and "wheelReverse" both map to WHEEL_WIPE, so the reverse map can keep only one
        // of them for that type.
        _transTypeMap.put("wheelReverse", Fields.AnimationField.TransitionType.WHEEL_WIPE);
        _transTypeMap.put("wipe", Fields.AnimationField.TransitionType.WIPE);
        // The PPTX name and the Show name differ here ("warp" to ZOOM), as they do for "switch" to
        // SWAP and "checker" to CHECKERS. Lookups must use the PPTX spelling.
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
     * Must run after initTransitionTypeMap, because it reads transTypeMap. When two strings share
     * a value, whichever one HashMap iterates last wins. HashMap does not specify that order, so
     * WHEEL_WIPE maps back to either "wheel" or "wheelReverse".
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
        
        // These puts run after the loop so they overwrite whatever the loop wrote. WHEEL has no
        // forward entry, so this is its only reverse string.
        _transTypeStrMap.put(Fields.AnimationField.TransitionType.FADE, "fade");
        _transTypeStrMap.put(Fields.AnimationField.TransitionType.WHEEL, "wheel");
        
        transTypeStrMap = Collections.unmodifiableMap(_transTypeStrMap);
    }
    
    /**
     * Integer codes mapped to PPTX shape transition names. Any code not listed returns null from a
     * lookup.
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
     * Returns null for any transition name not in the table, so callers must handle an unsupported
     * transition.
     */
    public static Fields.AnimationField.TransitionType getTransitionType(String trans){
        return transTypeMap.get(trans);
    }
    
    public static String getTransitionTypeStr(Fields.AnimationField.TransitionType trans){
        return transTypeStrMap.get(trans);
    }
    
    private static void initTransSpeedMap()
    {
        Map<String, Float> _transitionSpeedMap = new HashMap<String, Float>();
        
        // Durations in seconds: fast is 0.25, med is 0.75, slow is 1.0.
        _transitionSpeedMap.put("fast", 0.25f);
        _transitionSpeedMap.put("med", 0.75f);
        _transitionSpeedMap.put("slow", 1.0f);
        
        transitionSpeedMap = Collections.unmodifiableMap(_transitionSpeedMap);
    }
    
    /**
     * Must run after initTransSpeedMap. The three durations are distinct, so no entry is lost in
     * the reversal.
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
    
    public static Float getTransitionSpeed(String speed){
        return transitionSpeedMap.get(speed);
    }
    
    /**
     * Buckets by threshold rather than exact lookup, so any duration gets a name. For example, 2.0
     * gives "slow", 0.1 and 0.25 give "fast", and 0.5 gives "med". A null argument throws
     * NullPointerException when it is unboxed for the comparison.
     */
    public static String getTransitionSpeedStr(Float dur){
        if(dur >= 1) return "slow";
        else if(dur <= 0.25f) return "fast";
        else return "med";
    }
    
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
     * Returns null for any DynamicSlideType not listed.
     */
    public static String getDynSlideStr(HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType type){
        return dynSlideTypeMap.get(type);
    }
    
    private static void initRevertTextDirectionMap(){
        Map<Fields.TableField.TextDirection, String> _textDirectionRevMap = new HashMap<Fields.TableField.TextDirection, String>();
        
        _textDirectionRevMap.put(Fields.TableField.TextDirection.HORIZONTAL, "horz");
        _textDirectionRevMap.put(Fields.TableField.TextDirection.VERTICAL, "vert");
        _textDirectionRevMap.put(Fields.TableField.TextDirection.VERTICAL270, "vert270");
        _textDirectionRevMap.put(Fields.TableField.TextDirection.WORDARTVERTICAL, "wordArtVert");
        
        textDirectionRevMap = Collections.unmodifiableMap(_textDirectionRevMap);
    }
    
    /**
     * Returns null for any table text direction without an entry.
     */
    public static String getTextDirectionValue(Fields.TableField.TextDirection textDirection){
        return textDirectionRevMap.get(textDirection);
    }
    
    /**
     * The keys here are the same five used by the rotate and writing-mode maps. Adding a direction
     * means adding it to all three maps, or one getter returns null where the others do not.
     */
    private static void initVerticalTextDirectionMap(){
        Map<String, TextBoxPropsProtos.TextBoxProps.TextDirection> _vertTextDirectionMap = new HashMap<String, TextBoxPropsProtos.TextBoxProps.TextDirection>();
        
        _vertTextDirectionMap.put("horz", TextBoxPropsProtos.TextBoxProps.TextDirection.LEFT_TO_RIGHT);
        _vertTextDirectionMap.put("vert", TextBoxPropsProtos.TextBoxProps.TextDirection.RIGHT_TO_LEFT);
        _vertTextDirectionMap.put("vert270", TextBoxPropsProtos.TextBoxProps.TextDirection.LEFT_TO_RIGHT); // vertical270 is left to right
        _vertTextDirectionMap.put("wordArtVert", TextBoxPropsProtos.TextBoxProps.TextDirection.LEFT_TO_RIGHT);
        // Both the "vert" and "wordArtVertRtl" keys read right to left and rotate 90 degrees. The
        // other vertical keys read left to right and rotate 270 degrees.
        _vertTextDirectionMap.put("wordArtVertRtl", TextBoxPropsProtos.TextBoxProps.TextDirection.RIGHT_TO_LEFT);
        
        vertTextDirectionMap = Collections.unmodifiableMap(_vertTextDirectionMap);
    }
    
    /**
     * Returns null for any unknown value.
     */
    public static TextBoxPropsProtos.TextBoxProps.TextDirection getVerticalTextDirection(String value){
        return vertTextDirectionMap.get(value);
    }
    
    private static void initVerticalRotateMap(){
        Map<String, Float> _vertTextRotateMap = new HashMap<String, Float>();
        
        // Rotation in degrees for each direction key. "horz" maps to 0 so that horizontal text is
        // left unrotated.
        _vertTextRotateMap.put("horz", 0f);
        _vertTextRotateMap.put("vert", 90f);
        _vertTextRotateMap.put("vert270", 270f);
        _vertTextRotateMap.put("wordArtVert", 270f);
        _vertTextRotateMap.put("wordArtVertRtl", 90f);
        
        vertTextRotateMap = Collections.unmodifiableMap(_vertTextRotateMap);
    }
    
    /**
     * Returns null, not 0, for unknown keys. Unboxing the result without a check throws.
     */
    public static Float getVerticalTextRotate(String value){
        return vertTextRotateMap.get(value);
    }
    
    private static void initTextOverflowMap()
    {
        Map<String, TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow> _textOverflowMap = new HashMap<String, TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow>();
        
        _textOverflowMap.put("clip", TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow.CLIP);
        _textOverflowMap.put("overflow", TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow.ALLOW);
        
        textOverflowMap = (Collections.unmodifiableMap(_textOverflowMap));
    }

    /**
     * Must run after initTextOverflowMap. It writes into textOverflowStrMap in place instead of
     * building a local map and reassigning the field. Running it again overwrites the same two
     * keys with the same strings.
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
     * Unknown or null input falls back to ALLOW, the same as "overflow".
     */
    public static TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow getTextOverflow(String overflow){
        TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow var = textOverflowMap.get(overflow);
        if(var == null){
            var = TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow.ALLOW;
        }
        
        return var;
    }
    
    /**
     * Returns null for any overflow value not in the reversed table.
     */
    public static String getTextOverflowStr(TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow overflow){
        return textOverflowStrMap.get(overflow);
    }
    
    /**
     * Every direction key except "horz" maps to VERTICAL. The writing mode alone therefore loses
     * which vertical variant it was; the rotate map keeps that distinction.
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
    
    public static TextBoxPropsProtos.TextBoxProps.TextWritingMode getVerticalTextType(String overflow){
        return vertTextTypeMap.get(overflow);
    }
    
    private static void initTextWrapTypeMap()
    {
        Map<String, TextBoxPropsProtos.TextBoxProps.TextWrap> _textWrapTypeMap = new HashMap<String, TextBoxPropsProtos.TextBoxProps.TextWrap>();
        
        _textWrapTypeMap.put("none", TextBoxPropsProtos.TextBoxProps.TextWrap.NONE);
        _textWrapTypeMap.put("square", TextBoxPropsProtos.TextBoxProps.TextWrap.RECT);
        
        textWrapTypeMap = Collections.unmodifiableMap(_textWrapTypeMap);
    }
    
    /**
     * Must run after initTextWrapTypeMap. Note that the reverse of RECT is "square", not a string
     * spelled like the enum.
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
     * Unknown or null wrap types fall back to NONE.
     */
    public static TextBoxPropsProtos.TextBoxProps.TextWrap getTextWrapType(String type){
        TextBoxPropsProtos.TextBoxProps.TextWrap var = textWrapTypeMap.get(type);
        if(var == null){
            var = TextBoxPropsProtos.TextBoxProps.TextWrap.NONE;
        }
        
        return var;
    }
    
    public static String getTextWrapTypeStr(TextBoxPropsProtos.TextBoxProps.TextWrap type){
        return textWrapTypeStrMap.get(type);
    }
    private static void initAnimationTriggerEventMap()
    {
        //only onClick was considered 
        Map<String, Fields.AnimationField.AnimationStart> _animTriggerMap = new HashMap<String, Fields.AnimationField.AnimationStart>();
        
        // This is the only trigger string mapped, so any other event string looks up to null.
        _animTriggerMap.put("onClick", Fields.AnimationField.AnimationStart.CLICK);
        
        animTriggerMap = Collections.unmodifiableMap(_animTriggerMap);
    }
    
    /**
     * Must run after initAnimationTriggerEventMap. With one entry, only CLICK has a reverse
     * string.
     */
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
     * This overload takes a string and returns the enum. The overload below goes the other way,
     * and the argument type selects which one runs.
     */
    public static Fields.AnimationField.AnimationStart getAnimationTriggerEvent(String evt){
        return animTriggerMap.get(evt);
    }
    
    /**
     * Returns null for every AnimationStart except CLICK.
     */
    public static String getAnimationTriggerEvent(Fields.AnimationField.AnimationStart evt){
        return animTriggerRevMap.get(evt);
    }

    private static void initAnimationVariantMap()
    {
        Map<String, AnimationDataProtos.AnimationData.AnimationVariant> _animVariantMap = new HashMap<String, AnimationDataProtos.AnimationData.AnimationVariant>();
        
        // PPTX animation class strings mapped to variants. "mediacall" maps to MEDIA, so the key
        // is not the enum name.
        _animVariantMap.put("entr", AnimationDataProtos.AnimationData.AnimationVariant.ENTRY);
        _animVariantMap.put("exit", AnimationDataProtos.AnimationData.AnimationVariant.EXIT);
        _animVariantMap.put("emph", AnimationDataProtos.AnimationData.AnimationVariant.EMPHASIS);
        _animVariantMap.put("path", AnimationDataProtos.AnimationData.AnimationVariant.PATH);
        _animVariantMap.put("mediacall", AnimationDataProtos.AnimationData.AnimationVariant.MEDIA);
        
        animVariantMap = Collections.unmodifiableMap(_animVariantMap);
    }
    
}
