/*
 * Builds, once at start-up, the shared static tables that slide conversion reads: layout
 * templates, placeholder uids grouped by layout and placeholder type, a custom layout template as
 * JSON, smart and preset shapes, shadow and reflection presets, chart styles, table styles and the
 * zip sanitizer rule. initialize runs the loaders in a fixed order, because later steps read maps
 * that earlier ones fill. phTypeMap and custLayUIDArr feed the grouped placeholder map, and
 * slideMasterPhIdMap feeds the custom layout. Most loaders read files under
 * BuildConstants.SERVER_HOME or appHome. They log failures at INFO or SEVERE rather than throwing,
 * so a failed step leaves its fields at their previous values.
 */
package com.zoho.show.conversion.common.util;

import Show.Fields;

import com.adventnet.zoho.show.build.PresetShapeCreator;
import com.adventnet.zoho.show.build.SmartShapeCreator;
import com.adventnet.zoho.show.build.TableStyleGenerator;
import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.zoho.chart.ChartStyleProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.JSONFormatUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.util.XMLUtils;
import com.zoho.security.validator.zip.ZipSanitizerRule;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.PresetPropsProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TableStyleProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.build.ChartStyleDataProtos;
import com.zoho.show.build.PresetEffectsProtos;
import com.zoho.show.build.SlidePlaceHoldersProtos;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartStyleImporter;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains methods to initialize various build processes
 */
public class ConversionBuildUtil {

    private static Logger logger = Logger.getLogger(ConversionBuildUtil.class.getName());
    
    /**
     * Must hold a decimal long before initialize runs. getLayoutTypesMap parses it with
     * Long.parseLong outside its try block, so a null or non-numeric value throws out to
     * initSlidePlaceHoldersMap. That method's catch then leaves layoutTypesMap, slidePhMap,
     * slidePhObjectMap, slidePhJSON, slideMasterPhIdMap, customLayoutJSONStr and both preset
     * effect maps unassigned.
     */
    public static String plainThemeDocId = null;
    
    /**
     * Same text as the literal key under which getLayoutPlaceHoldersObjectMap stores the custom
     * layout's placeholder groups in slidePhObjectMap.
     */
    public static final String CUSTOM_STR="CUSTOM";
    
    /**
     * Compiled from styleIdPath inside getChartStyles, which recompiles it and replaces both this
     * field and xpath on every call.
     */
    private static XPathExpression styleIdExpr = null;

    private static XPath xpath = null;
    
    private static String styleIdPath="@styleId";
    
    /**
     * Starts as an empty mutable map. initialize replaces it with a read-only view of
     * SmartShapeCreator's result; if that call throws, the empty map stays.
     */
    public static Map<String, Message> showSmartElements = new HashMap<String, Message>();

    /**
     * Stays null when PresetShapeCreator fails during initialize, so code reading it must allow
     * for null.
     */
    public static Map presetShapes = null;

    /**
     * Keyed by the layout type found inside each decoded template file. After initialize it is a
     * read-only view, but the Slide builders it holds can still be changed, which is why
     * initSlidePlaceHoldersMap clones the TITLE_ONLY builder before editing it.
     */
    public static Map<Fields.SlideField.LayoutType, SlideProtos.Slide.Builder> layoutTypesMap = new HashMap<Fields.SlideField.LayoutType, SlideProtos.Slide.Builder>();

    /**
     * Maps keys of the form layout, underscore, idx, as read from layoutplaceholderids.txt, to
     * placeholder uids; filled by getLayoutPlaceHoldersMap.
     */
    public static Map<String, String> slidePhMap = new HashMap<String, String>();

    /**
     * The position of each layout in this list is the index that populateShowLayoutPhTypesOrder
     * uses, so addShowLayouts fixes its order.
     */
    public static List<Fields.SlideField.LayoutType> showLayoutTypes = new ArrayList<Fields.SlideField.LayoutType>();

    /**
     * For each show layout, its placeholder types in slot order; a type may repeat, for example
     * TWO_OBJ lists CONTENT twice, so a list rather than a set is kept.
     */
    public static Map<Fields.SlideField.LayoutType, List<Fields.ShapeField.PlaceHolderType>> layoutPhTypesOrder = new HashMap<Fields.SlideField.LayoutType, List<Fields.ShapeField.PlaceHolderType>>();

    /**
     * Maps a LayoutType name, or CUSTOM, to a map from placeholder type name to the list of uids
     * of that type, as built by getLayoutPlaceHoldersObjectMap.
     */
    public static Map<String, Map> slidePhObjectMap = new HashMap<String, Map>();
    
    /**
     * JSON text of the TITLE_ONLY template after getCustomLayoutDetails has turned it into the
     * custom layout; stays null if any earlier step in initSlidePlaceHoldersMap throws.
     */
    public static String customLayoutJSONStr=null;
    
    /**
     * JSON form of slidePhObjectMap; a serialization failure is logged, leaves this null and does
     * not stop the rest of initSlidePlaceHoldersMap.
     */
    public static String slidePhJSON = null;
    
    public static Map serializedShapes= new Hashtable();
    
    /**
     * Placeholder type to slide master uid, paired position by position from slideMasPhArr and
     * slideMasUIDArr.
     */
    public static Map<Fields.ShapeField.PlaceHolderType, String> slideMasterPhIdMap = new HashMap<Fields.ShapeField.PlaceHolderType, String>();

    /**
     * Style id to chart style builder; stays null when both the binary file and the XML fallback
     * fail in initChartStyleMap.
     */
    public static Map<String,ChartStyleProtos.ChartStyle.Builder> chartStyleMap = null;

    public static MasterProtos.Master.Builder defaultMasterProto = null;
    
    public static List<ParaStyleProtos.ParaStyle> presStylesList = new ArrayList<ParaStyleProtos.ParaStyle>();

    /**
     * Distinct lines of customlayoutphids.txt in file order. getCustomLayoutPlaceHoldersId reads
     * its first 14 entries by index, so it throws if this array is null or shorter.
     */
    private static String[] custLayUIDArr = null;

    /**
     * Holds 33 values, as many as sldTypes has names.
     */
    public static int[] noOfPhs = {0, 2, 2, 2, 3, 5, 1, 0, 3, 3, 2, 2, 1, 4, 4, 5, 3, 3, 4, 4, 3, 3, 3, 3, 3, 3, 3, 3,
            2, 2, 2, 7, 5};

    /**
     * The 33 layout names, starting with slideMaster, in the same order as the keys that
     * loadLayoutsPhNumMap inserts.
     */
    public static String[] sldTypes = {"slideMaster", "title", "obj", "secHead", "twoObj", "twoTxTwoObj", "titleOnly",
            "blank", "objTx", "picTx", "vertTx", "vertTitleAndTx", "objOnly", "objAndTwoObj", "twoObjAndObj", "fourObj",
            "txAndObj", "objAndTx", "txAndTwoObj", "twoObjAndTx", "txOverObj", "objOverTx", "txAndClipArt",
            "clipArtAndTx", "txAndChart", "chartAndTx", "txAndMedia", "mediaAndTx", "tbl", "dgm", "chart",
            "threePicAndTx", "fourPic"};

    /**
     * Must run once before conversion, and the order of its calls matters. addShowLayouts must
     * come before populateShowLayoutPhTypesOrder, which indexes showLayoutTypes. loadPhIds and
     * initPhTypeMap must come before initSlidePlaceHoldersMap, which reads custLayUIDArr and
     * phTypeMap. Most steps catch and log their own errors, so a failing step does not stop the
     * ones after it.
     */
    public static void initialize() {
        initZipSanitizerRule();
        addShowLayouts();
        populateShowLayoutPhTypesOrder();
        loadPhIds();
        initPhTypeMap();
        initSlidePlaceHoldersMap();
        // The two creator calls sit in separate try blocks, so a failure in the smart shapes does
        // not keep the preset shapes, chart styles or table styles from loading.
        try {
            showSmartElements = Collections.unmodifiableMap(SmartShapeCreator.getSmartShapes());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Show smart elements could not be got {0}", new String[] { IOUtil.getExceptionAsString(e) });
        }
        try {
            presetShapes = Collections.unmodifiableMap(PresetShapeCreator.getPresetShapes());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "preset shapes could not be got {0}", new String[] { IOUtil.getExceptionAsString(e) });
        }
        initChartStyleMap();
        populateTableStyles();
    }
    
    /**
     * Builds the zip sanitizer rule with the sanitize action and a maximum file count of 100000,
     * and publishes it through ConversionConstants.zipRule.
     */
    public static void initZipSanitizerRule( ) {
        ZipSanitizerRule zipSanitizerRule = new ZipSanitizerRule();
        zipSanitizerRule.setAction("sanitize");
        List<String> blockedExt = new ArrayList<String>();
        zipSanitizerRule.setBlockedExtensions(blockedExt);
        Pattern pattern = Pattern.compile("");
        zipSanitizerRule.setBlockedContentTypes(pattern);
        zipSanitizerRule.setMax_files_count(100000);
        ConversionConstants.zipRule=zipSanitizerRule;
    }

    /**
     * The position of each type in this array becomes its index in showLayoutTypes, from 0 for
     * TITLE to 10 for TITLE_FOUR_PICT. populateShowLayoutPhTypesOrder depends on exactly these
     * indexes.
     */
    private static void addShowLayouts() {
        Fields.SlideField.LayoutType[] layoutTypes = new Fields.SlideField.LayoutType[] { Fields.SlideField.LayoutType.TITLE,Fields.SlideField.LayoutType.OBJ,Fields.SlideField.LayoutType.SEC_HEADER, Fields.SlideField.LayoutType.TWO_OBJ, 
                Fields.SlideField.LayoutType.TWO_OBJ_TWO_TXT, Fields.SlideField.LayoutType.TITLE_ONLY, Fields.SlideField.LayoutType.BLANK, Fields.SlideField.LayoutType.OBJ_TXT,Fields.SlideField.LayoutType.PIC_TXT,Fields.SlideField.LayoutType.TITLE_THREE_PICT_TXT, Fields.SlideField.LayoutType.TITLE_FOUR_PICT };
        List<Fields.SlideField.LayoutType> _showLayoutTypes = Arrays.asList(layoutTypes);
        showLayoutTypes = Collections.unmodifiableList(_showLayoutTypes);
    }

    /**
     * Attaches to each show layout the ordered list of its placeholder types. Each list is keyed
     * by showLayoutTypes.get(n), so inserting or reordering layouts in addShowLayouts would
     * silently pair lists with the wrong layouts. Every list except BLANK's starts with TITLE, and
     * every list ends with DATETIME, FOOTER and SLIDENUM.
     */
    private static void populateShowLayoutPhTypesOrder() {
        Map<Fields.SlideField.LayoutType, List<Fields.ShapeField.PlaceHolderType>> _layoutPhTypesOrder = new HashMap<Fields.SlideField.LayoutType, List<Fields.ShapeField.PlaceHolderType>>();
        Fields.ShapeField.PlaceHolderType[] phArr = new Fields.ShapeField.PlaceHolderType[] { Fields.ShapeField.PlaceHolderType.TITLE, Fields.ShapeField.PlaceHolderType.SUBTITLE,
                Fields.ShapeField.PlaceHolderType.DATETIME, Fields.ShapeField.PlaceHolderType.FOOTER, Fields.ShapeField.PlaceHolderType.SLIDENUM };
        _layoutPhTypesOrder.put(showLayoutTypes.get(0), Arrays.asList(phArr));
        phArr = new Fields.ShapeField.PlaceHolderType[] { Fields.ShapeField.PlaceHolderType.TITLE, Fields.ShapeField.PlaceHolderType.CONTENT, Fields.ShapeField.PlaceHolderType.DATETIME,
                Fields.ShapeField.PlaceHolderType.FOOTER, Fields.ShapeField.PlaceHolderType.SLIDENUM };
        _layoutPhTypesOrder.put(showLayoutTypes.get(1), Arrays.asList(phArr));
        phArr = new Fields.ShapeField.PlaceHolderType[] { Fields.ShapeField.PlaceHolderType.TITLE, Fields.ShapeField.PlaceHolderType.TXTBODY,
            Fields.ShapeField.PlaceHolderType.DATETIME, Fields.ShapeField.PlaceHolderType.FOOTER, Fields.ShapeField.PlaceHolderType.SLIDENUM };
        _layoutPhTypesOrder.put(showLayoutTypes.get(2), Arrays.asList(phArr));
        phArr = new Fields.ShapeField.PlaceHolderType[] { Fields.ShapeField.PlaceHolderType.TITLE, Fields.ShapeField.PlaceHolderType.CONTENT, Fields.ShapeField.PlaceHolderType.CONTENT,
                Fields.ShapeField.PlaceHolderType.DATETIME, Fields.ShapeField.PlaceHolderType.FOOTER, Fields.ShapeField.PlaceHolderType.SLIDENUM };
        _layoutPhTypesOrder.put(showLayoutTypes.get(3), Arrays.asList(phArr));
        phArr = new Fields.ShapeField.PlaceHolderType[] { Fields.ShapeField.PlaceHolderType.TITLE, Fields.ShapeField.PlaceHolderType.TXTBODY,
                Fields.ShapeField.PlaceHolderType.CONTENT, Fields.ShapeField.PlaceHolderType.TXTBODY, Fields.ShapeField.PlaceHolderType.CONTENT, Fields.ShapeField.PlaceHolderType.DATETIME,
                Fields.ShapeField.PlaceHolderType.FOOTER, Fields.ShapeField.PlaceHolderType.SLIDENUM };
        _layoutPhTypesOrder.put(showLayoutTypes.get(4), Arrays.asList(phArr));
        phArr = new Fields.ShapeField.PlaceHolderType[] { Fields.ShapeField.PlaceHolderType.TITLE, Fields.ShapeField.PlaceHolderType.DATETIME, Fields.ShapeField.PlaceHolderType.FOOTER,
                Fields.ShapeField.PlaceHolderType.SLIDENUM };
        _layoutPhTypesOrder.put(showLayoutTypes.get(5), Arrays.asList(phArr));
        // Index 6 is BLANK, which gets only DATETIME, FOOTER and SLIDENUM.
        phArr = new Fields.ShapeField.PlaceHolderType[] { Fields.ShapeField.PlaceHolderType.DATETIME, Fields.ShapeField.PlaceHolderType.FOOTER, Fields.ShapeField.PlaceHolderType.SLIDENUM };
        _layoutPhTypesOrder.put(showLayoutTypes.get(6), Arrays.asList(phArr));
        
        phArr = new Fields.ShapeField.PlaceHolderType[] { Fields.ShapeField.PlaceHolderType.TITLE,Fields.ShapeField.PlaceHolderType.CONTENT,Fields.ShapeField.PlaceHolderType.TXTBODY, Fields.ShapeField.PlaceHolderType.DATETIME, Fields.ShapeField.PlaceHolderType.FOOTER, Fields.ShapeField.PlaceHolderType.SLIDENUM  };
        _layoutPhTypesOrder.put(showLayoutTypes.get(7), Arrays.asList(phArr));
        phArr = new Fields.ShapeField.PlaceHolderType[] { Fields.ShapeField.PlaceHolderType.TITLE, Fields.ShapeField.PlaceHolderType.PICT, Fields.ShapeField.PlaceHolderType.TXTBODY, Fields.ShapeField.PlaceHolderType.DATETIME, Fields.ShapeField.PlaceHolderType.FOOTER, Fields.ShapeField.PlaceHolderType.SLIDENUM  };
        _layoutPhTypesOrder.put(showLayoutTypes.get(8), Arrays.asList(phArr));
        // Index 9 is TITLE_THREE_PICT_TXT, where PICT and TXTBODY alternate three times in slot
        // order.
        phArr = new Fields.ShapeField.PlaceHolderType[] { Fields.ShapeField.PlaceHolderType.TITLE, Fields.ShapeField.PlaceHolderType.PICT, Fields.ShapeField.PlaceHolderType.TXTBODY,Fields.ShapeField.PlaceHolderType.PICT, Fields.ShapeField.PlaceHolderType.TXTBODY, Fields.ShapeField.PlaceHolderType.PICT, Fields.ShapeField.PlaceHolderType.TXTBODY, Fields.ShapeField.PlaceHolderType.DATETIME, Fields.ShapeField.PlaceHolderType.FOOTER, Fields.ShapeField.PlaceHolderType.SLIDENUM  };
        _layoutPhTypesOrder.put(showLayoutTypes.get(9), Arrays.asList(phArr));
        phArr = new Fields.ShapeField.PlaceHolderType[] { Fields.ShapeField.PlaceHolderType.TITLE, Fields.ShapeField.PlaceHolderType.PICT, Fields.ShapeField.PlaceHolderType.PICT, Fields.ShapeField.PlaceHolderType.PICT, Fields.ShapeField.PlaceHolderType.PICT, Fields.ShapeField.PlaceHolderType.DATETIME, Fields.ShapeField.PlaceHolderType.FOOTER, Fields.ShapeField.PlaceHolderType.SLIDENUM  };
        _layoutPhTypesOrder.put(showLayoutTypes.get(10), Arrays.asList(phArr));
        
        // Published only as a read-only view; the lists from Arrays.asList are fixed-size as well.
        layoutPhTypesOrder =  Collections.unmodifiableMap(_layoutPhTypesOrder);
    }

    /**
     * Both placeholderids.txt and customlayoutphids.txt must exist: the first is opened before the
     * second, and only the second file's lines are read. A missing file makes FileReader throw,
     * which is logged at INFO and leaves custLayUIDArr unchanged, null at start.
     */
    private static void loadPhIds() {
        String phIdsFile = BuildConstants.SERVER_HOME + "/conf/zohoshow/placeholderids.txt";
        BufferedReader br = null;
        try{
            br = new BufferedReader(new FileReader(phIdsFile));
            phIdsFile = BuildConstants.SERVER_HOME + "/conf/zohoshow/customlayoutphids.txt";
            br = new BufferedReader(new FileReader(phIdsFile));
            String line;
            // The LinkedHashSet drops duplicate lines and keeps the file order, which sets the
            // order of custLayUIDArr, and getCustomLayoutPlaceHoldersId pairs those uids with
            // placeholder types by position.
            Set<String> custSet = new LinkedHashSet<String>();
            while ((line = br.readLine()) != null) {
                custSet.add(line);
            }
            // toArray with a zero-length array returns a new array sized to the set. For example,
            // 14 distinct lines give 14 uids, the least that getCustomLayoutPlaceHoldersId
            // indexes.
            custLayUIDArr = custSet.toArray(new String[0]);
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting placeholder Ids : {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
        }
        
    }

    /**
     * Placeholder count per layout name. LinkedHashMap keeps insertion order, so iteration follows
     * sldTypes; for example, twoObj maps to 3 and blank to 0.
     */
    private static Map<String, Integer> loadLayoutsPhNumMap() {
        Map<String, Integer> layoutPhNumMap = new LinkedHashMap<String, Integer>();
        layoutPhNumMap.put("slideMaster", 2);
        layoutPhNumMap.put("title", 2);
        layoutPhNumMap.put("obj", 2);
        layoutPhNumMap.put("secHead", 2);
        layoutPhNumMap.put("twoObj", 3);
        layoutPhNumMap.put("twoTxTwoObj", 5);
        layoutPhNumMap.put("titleOnly", 1);
        layoutPhNumMap.put("blank", 0);
        layoutPhNumMap.put("objTx", 3);
        layoutPhNumMap.put("picTx", 3);
        layoutPhNumMap.put("vertTx", 2);
        layoutPhNumMap.put("vertTitleAndTx", 2);
        layoutPhNumMap.put("objOnly", 1);
        layoutPhNumMap.put("objAndTwoObj", 4);
        layoutPhNumMap.put("twoObjAndObj", 4);
        layoutPhNumMap.put("fourObj", 5);
        layoutPhNumMap.put("txAndObj", 3);
        layoutPhNumMap.put("objAndTx", 3);
        layoutPhNumMap.put("txAndTwoObj", 4);
        layoutPhNumMap.put("twoObjAndTx", 4);
        layoutPhNumMap.put("txOverObj", 3);
        layoutPhNumMap.put("objOverTx", 3);
        layoutPhNumMap.put("txAndClipArt", 3);
        layoutPhNumMap.put("clipArtAndTx", 3);
        layoutPhNumMap.put("txAndChart", 3);
        layoutPhNumMap.put("chartAndTx", 3);
        layoutPhNumMap.put("txAndMedia", 3);
        layoutPhNumMap.put("mediaAndTx", 3);
        layoutPhNumMap.put("tbl", 2);
        layoutPhNumMap.put("dgm", 2);
        layoutPhNumMap.put("chart", 2);
        layoutPhNumMap.put("threePicAndTx", 7);
        layoutPhNumMap.put("fourPic", 5);
        return layoutPhNumMap;
    }

    /**
     * Loads placeholder uids and layout templates, then derives the placeholder maps, the custom
     * layout JSON and the preset effect maps. Apart from slidePhJSON, one outer try covers every
     * step, so the first failure skips all later assignments. A missing TITLE_ONLY template makes
     * layoutProto null, so clone() throws and customLayoutJSONStr and the effect maps stay unset.
     */
    private static void initSlidePlaceHoldersMap() {
        try {
            // createPlaceHolders logs its own errors and returns whatever it read, so an empty
            // builder still flows on and yields an empty slidePhMap.
            SlidePlaceHoldersProtos.SlidePlaceHolders.Builder slidePh = createPlaceHolders();
            layoutTypesMap = Collections.unmodifiableMap(getLayoutTypesMap());
            slidePhMap = Collections.unmodifiableMap(getLayoutPlaceHoldersMap(slidePh));
            // getLayoutPlaceHoldersObjectMap reads phTypeMap and custLayUIDArr, so initPhTypeMap
            // and loadPhIds must have run. If custLayUIDArr is null or holds fewer than 14 uids,
            // this call throws and every step below is skipped.
            slidePhObjectMap = Collections.unmodifiableMap(getLayoutPlaceHoldersObjectMap(slidePh));
            try
            {
           slidePhJSON = JSONUtil.toJSONString(slidePhObjectMap);
           
            }catch(Exception e)
            {
                
                logger.log(Level.INFO, "Exception in getting default slide layout json : {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
            }
            
            // Must be assigned before getCustomLayoutDetails runs, because that method looks up
            // slide master uids in this map.
            slideMasterPhIdMap = Collections.unmodifiableMap(getSlideMasterPlaceHoldersId());

            SlideProtos.Slide.Builder layoutProto = layoutTypesMap.get(Fields.SlideField.LayoutType.TITLE_ONLY);
            // clone() gives a separate builder, so the shared TITLE_ONLY template in
            // layoutTypesMap keeps its own name and layout type.
            SlideProtos.Slide customlayout = getCustomLayoutDetails(layoutProto.clone());
            StringBuilder stBuf = new StringBuilder(); 
            JSONFormatUtil.print(customlayout, stBuf);
            customLayoutJSONStr = stBuf.toString();
            stBuf = null;
            // Both preset maps are published on ConversionUtil, and each one scans the effects
            // directory separately.
            ConversionUtil.presetShadowsMap = Collections.unmodifiableMap(getPresetShadowsMap());
            ConversionUtil.presetReflectionsMap = Collections.unmodifiableMap(getPresetReflectionsMap());
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
        }
    }

    /**
     * Reads one serialized Slide per LayoutType enum value from docdata/layouts. Each file is
     * named after the value in lower case, with underscores dropped and .dat appended; for
     * example, TITLE_ONLY gives titleonly.dat. A missing directory returns an empty map and a
     * missing file skips that value. A file that fails to parse is logged and skipped.
     */
    private static Map<Fields.SlideField.LayoutType, SlideProtos.Slide.Builder> getLayoutTypesMap() {
        long plainTdocid = Long.parseLong(plainThemeDocId);
        Map<Fields.SlideField.LayoutType, SlideProtos.Slide.Builder> layoutTypesMap = new HashMap<Fields.SlideField.LayoutType, SlideProtos.Slide.Builder>();
        StoreFactory storeFactory = StoreFactory.getInstance();
        
        try {
            String dir = BuildConstants.appHome + "docdata/layouts/";
            File dirF = new File(dir);
            if (!dirF.exists()) {
                return layoutTypesMap;
            }
            List<Descriptors.EnumValueDescriptor> values = Fields.SlideField.LayoutType.getDescriptor().getValues();
            // Visits every LayoutType value, including values with no template file; the exists
            // check below passes over those.
            for (Descriptors.EnumValueDescriptor val : values) {
                String layType = val.getName();
                
                // Two names break the rule: SEC_HEADER would give secheader and VERT_TITLE_TXT
                // would give verttitletxt, so they are renamed to sechead and verttitleandtxt.
                String fileName = layType.toLowerCase();  
                fileName = fileName.replaceAll("_", "");
                if (fileName.equals("secheader")) {
                    fileName = "sechead";
                } else if (fileName.equals("verttitletxt")) {
                    fileName = "verttitleandtxt";
                }
                
                fileName = dir + fileName + ".dat";
                InputStream is = null;
                if (new File(fileName).exists()) {
                    SlideProtos.Slide.Builder slide = SlideProtos.Slide.newBuilder();
                    try {
                        is = new FileInputStream(fileName);
                        // mergeFrom reads the whole stream as one Slide message into the fresh
                        // builder.
                        slide.mergeFrom(is);
                        SlideDataProtos.SlideData.Builder data = slide.getData().toBuilder();
                        // The stored template is always marked as a LAYOUT slide, whatever slide
                        // type the file held.
                        data.setType(SlideTypeProtos.SlideType.LAYOUT);
                        slide.setData(data);
                        // The key is the layout type stored inside the decoded slide, not the enum
                        // value that named the file. If two files declare the same type, the one
                        // read later replaces the earlier.
                        layoutTypesMap.put(slide.getData().getLayout().getType(), slide);
    
                    } catch (Exception e) {
                        logger.log(Level.INFO, "Exception in getting preset layout {0} is : {1} ", new String[] { fileName,IOUtil.getExceptionAsString(e) });
    
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (Exception e) {
                            logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
                        }
    
                    }
                }
            }
        } 
        catch (Exception e) {
            logger.log(Level.INFO, "Exception in getting preset layouts : {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
           
        }
        
        return layoutTypesMap;
    }

    /**
     * Turns the given layout builder into the custom layout: it names it Custom Layout and sets
     * its layout type to CUSTOM. For each of TITLE, DATETIME, FOOTER and SLIDENUM found as a
     * placeholder shape, it passes that shape and the matching slide master uid to
     * ProtoUtil.setShapeRelId. ProtoUtil.updateShape then puts the result back into the slide.
     * Types the template lacks are skipped.
     */
    private static SlideProtos.Slide getCustomLayoutDetails(SlideProtos.Slide.Builder slideBuilder) throws Exception {
        SlideDataProtos.SlideData.Builder slideDataBuilder = slideBuilder.getData().toBuilder();
        slideDataBuilder.setName("Custom Layout");
        SlideDataProtos.SlideData.Layout.Builder layoutBuilder = slideDataBuilder.getLayout().toBuilder();
        layoutBuilder.setType(Fields.SlideField.LayoutType.CUSTOM);        
        slideDataBuilder.setLayout(layoutBuilder);        
        slideBuilder.setData(slideDataBuilder);
        
        List<ShapeObjectProtos.ShapeObject> shapes = slideBuilder.getShapesList();
        Fields.ShapeField.PlaceHolderType[] phType = new Fields.ShapeField.PlaceHolderType[] {Fields.ShapeField.PlaceHolderType.TITLE,Fields.ShapeField.PlaceHolderType.DATETIME,Fields.ShapeField.PlaceHolderType.FOOTER,Fields.ShapeField.PlaceHolderType.SLIDENUM};
        for(int i=0; i < phType.length ; i++){            
            Fields.ShapeField.PlaceHolderType placeHolderType = phType[i];
            ShapeProtos.Shape shape = ProtoUtil.getPlaceholderShape(shapes,placeHolderType);
            if(shape != null){
                // slideMasterPhIdMap has entries for all four types looked up here, so once that
                // map is filled the uid passed is never null.
                ShapeProtos.Shape.Builder shapeBuilder = ProtoUtil.setShapeRelId(shape, slideMasterPhIdMap.get(placeHolderType)); 
                slideBuilder = ProtoUtil.updateShape(slideBuilder, shapeBuilder.build());
            }
        }
           
        return slideBuilder.build();
    }

    /**
     * Key of the form layout, underscore, idx to placeholder type, filled by initPhTypeMap. It
     * starts empty, so grouping placeholders before initPhTypeMap runs gives null types.
     */
    public static Map<String, Fields.ShapeField.PlaceHolderType> phTypeMap = new HashMap<String, Fields.ShapeField.PlaceHolderType>();
    
    
    /**
     * Short layout names matching the layout names used as keys in phTypeMap and sldTypes;
     * initLayoutTypeMap maps most of them to LayoutType values.
     */
    final public static String LAYOUTTYPE_BLANK = "blank";
    final public static String LAYOUTTYPE_TITLE = "title";
    final public static String LAYOUTTYPE_OBJ = "obj";
    final public static String LAYOUTTYPE_SEC_HEADER = "secHead";
    final public static String LAYOUTTYPE_TWO_OBJ = "twoObj";
    final public static String LAYOUTTYPE_TXT = "tx";
    final public static String LAYOUTTYPE_TWO_TXT = "twoColTx";
    final public static String LAYOUTTYPE_TWO_OBJ_TWO_TXT = "twoTxTwoObj";
    final public static String LAYOUTTYPE_TITLE_ONLY = "titleOnly";

    final public static String LAYOUTTYPE_OBJ_AND_TXT = "objAndTx";
    final public static String LAYOUTTYPE_TXT_OBJ = "txAndObj";
    final public static String LAYOUTTYPE_PIC_TXT = "picTx";
    final public static String LAYOUTTYPE_OBJ_ONLY = "objOnly";
    final public static String LAYOUTTYPE_TWO_OBJ_TXT = "twoObjAndTx";
    final public static String LAYOUTTYPE_TXT_TWO_OBJ = "txAndTwoObj";
    final public static String LAYOUTTYPE_OBJ_TWO_OBJ = "objAndTwoObj";
    final public static String LAYOUTTYPE_TWO_OBJ_OBJ = "twoObjAndObj";
    final public static String LAYOUTTYPE_FOUR_OBJ = "fourObj";
    final public static String LAYOUTTYPE_TXT_OVER_OBJ = "txOverObj";
    final public static String LAYOUTTYPE_OBJ_OVER_TXT = "objOverTx";
    final public static String LAYOUTTYPE_TXT_CLIPART = "txAndClipArt";
    final public static String LAYOUTTYPE_CLIPART_TXT = "clipArtAndTx";
    final public static String LAYOUTTYPE_TXT_CHART = "txAndChart";
    final public static String LAYOUTTYPE_CHART_TXT = "chartAndTx";
    final public static String LAYOUTTYPE_TXT_MEDIA = "txAndMedia";
    final public static String LAYOUTTYPE_MEDIA_TXT = "mediaAndTx";
    final public static String LAYOUTTYPE_TABLE = "tbl";
    final public static String LAYOUTTYPE_SMARTART = "dgm";
    final public static String LAYOUTTYPE_CHART = "chart";
    final public static String LAYOUTTYPE_VERT_TXT = "vertTx";
    final public static String LAYOUTTYPE_VERT_TITLE_TXT = "vertTitleAndTx";

    // for show layouts
    final public static String LAYOUTTYPE_OBJ_TXT = "objTx";
    /**
     * The threePicAndTx and fourPic names appear in sldTypes and phTypeMap but have no entry in
     * initLayoutTypeMap.
     */
    final public static String LAYOUTTYPE_TITLE_THREE_PICT_TXT = "threePicAndTx";
    final public static String LAYOUTTYPE_FOUR_PICT = "fourPic";
    
    //for show Custom layout types
    final public static String LAYOUTTYPE_TXT_TWO_PICT = "txAndtwoPic";
    /**
     * None of the custom layout names in this group, including the one just above, has an entry in
     * initLayoutTypeMap.
     */
    final public static String LAYOUTTYPE_PIC_TITLE_LFT = "picTitleLft";
    final public static String LAYOUTTYPE_PIC_TITLE_RGT = "picTitleRgt";
    final public static String LAYOUTTYPE_PIC_TITLE_CENTER = "picTitleCntr";
    final public static String LAYOUTTYPE_PIC_TITLE_TXT_LFT = "picTitleTxtLft";
    final public static String LAYOUTTYPE_PIC_TITLE_TXT_RGT = "picTitleTxtRgt";
    final public static String LAYOUTTYPE_THREE_PICT_TXT = "threePicTxt";
    
    /**
     * The only custom name mapped in initLayoutTypeMap, where it maps to LayoutType.CUSTOM.
     */
    final public static String LAYOUTTYPE_CUSTOM = "cust";

    /**
     * Maps short layout names to LayoutType and builds a fresh map on each call. It has no entry
     * for slideMaster, threePicAndTx or fourPic, so getLayoutPlaceHoldersObjectMap skips entries
     * whose lookup layout is one of those.
     */
    private static Map<String, Fields.SlideField.LayoutType> initLayoutTypeMap() {
        Map<String, Fields.SlideField.LayoutType> layoutTypeMap = new HashMap<String, Fields.SlideField.LayoutType>();
        layoutTypeMap.put(LAYOUTTYPE_BLANK, Fields.SlideField.LayoutType.BLANK);
        layoutTypeMap.put(LAYOUTTYPE_TITLE, Fields.SlideField.LayoutType.TITLE);
        layoutTypeMap.put(LAYOUTTYPE_OBJ, Fields.SlideField.LayoutType.OBJ);
        layoutTypeMap.put(LAYOUTTYPE_SEC_HEADER, Fields.SlideField.LayoutType.SEC_HEADER);
        layoutTypeMap.put(LAYOUTTYPE_TWO_OBJ, Fields.SlideField.LayoutType.TWO_OBJ);
        layoutTypeMap.put(LAYOUTTYPE_TXT, Fields.SlideField.LayoutType.TXT);
        layoutTypeMap.put(LAYOUTTYPE_TWO_TXT, Fields.SlideField.LayoutType.TWO_TXT);
        layoutTypeMap.put(LAYOUTTYPE_TWO_OBJ_TWO_TXT, Fields.SlideField.LayoutType.TWO_OBJ_TWO_TXT);
        layoutTypeMap.put(LAYOUTTYPE_TITLE_ONLY, Fields.SlideField.LayoutType.TITLE_ONLY);
        layoutTypeMap.put(LAYOUTTYPE_OBJ_TXT, Fields.SlideField.LayoutType.OBJ_TXT);
        layoutTypeMap.put(LAYOUTTYPE_OBJ_AND_TXT, Fields.SlideField.LayoutType.OBJ_AND_TXT);
        layoutTypeMap.put(LAYOUTTYPE_TXT_OBJ, Fields.SlideField.LayoutType.TXT_OBJ);
        layoutTypeMap.put(LAYOUTTYPE_PIC_TXT, Fields.SlideField.LayoutType.PIC_TXT);
        layoutTypeMap.put(LAYOUTTYPE_OBJ_ONLY, Fields.SlideField.LayoutType.OBJ_ONLY);
        layoutTypeMap.put(LAYOUTTYPE_TWO_OBJ_TXT, Fields.SlideField.LayoutType.TWO_OBJ_TXT);
        layoutTypeMap.put(LAYOUTTYPE_TXT_TWO_OBJ, Fields.SlideField.LayoutType.TXT_TWO_OBJ);
        layoutTypeMap.put(LAYOUTTYPE_CUSTOM, Fields.SlideField.LayoutType.CUSTOM);
        layoutTypeMap.put(LAYOUTTYPE_OBJ_TWO_OBJ, Fields.SlideField.LayoutType.OBJ_TWO_OBJ);
        layoutTypeMap.put(LAYOUTTYPE_TWO_OBJ_OBJ, Fields.SlideField.LayoutType.TWO_OBJ_OBJ);
        layoutTypeMap.put(LAYOUTTYPE_FOUR_OBJ, Fields.SlideField.LayoutType.FOUR_OBJ);
        layoutTypeMap.put(LAYOUTTYPE_TXT_OVER_OBJ, Fields.SlideField.LayoutType.TXT_OVER_OBJ);
        layoutTypeMap.put(LAYOUTTYPE_OBJ_OVER_TXT, Fields.SlideField.LayoutType.OBJ_OVER_TXT);
        layoutTypeMap.put(LAYOUTTYPE_TXT_CLIPART, Fields.SlideField.LayoutType.TXT_CLIPART);
        layoutTypeMap.put(LAYOUTTYPE_CLIPART_TXT, Fields.SlideField.LayoutType.CLIPART_TXT);
        layoutTypeMap.put(LAYOUTTYPE_TXT_CHART, Fields.SlideField.LayoutType.TXT_CHART);
        layoutTypeMap.put(LAYOUTTYPE_CHART_TXT, Fields.SlideField.LayoutType.CHART_TXT);
        layoutTypeMap.put(LAYOUTTYPE_TXT_MEDIA, Fields.SlideField.LayoutType.TXT_MEDIA);
        layoutTypeMap.put(LAYOUTTYPE_MEDIA_TXT, Fields.SlideField.LayoutType.MEDIA_TXT);
        layoutTypeMap.put(LAYOUTTYPE_TABLE, Fields.SlideField.LayoutType.TABLE);
        layoutTypeMap.put(LAYOUTTYPE_SMARTART, Fields.SlideField.LayoutType.SMARTART);
        layoutTypeMap.put(LAYOUTTYPE_CHART, Fields.SlideField.LayoutType.CHART);
        layoutTypeMap.put(LAYOUTTYPE_VERT_TXT, Fields.SlideField.LayoutType.VERT_TXT);
        layoutTypeMap.put(LAYOUTTYPE_VERT_TITLE_TXT, Fields.SlideField.LayoutType.VERT_TITLE_TXT);

        return layoutTypeMap;
    }

    

    /**
     * A file entry finds its placeholder type only if its layout name and idx form one of these
     * keys. Body slots count up from 0, and DATETIME, FOOTER and SLIDENUM sit at idx 10, 11 and 12
     * in every layout except slideMaster, which uses 2, 3 and 4.
     */
    private static void initPhTypeMap() {
        Map<String, Fields.ShapeField.PlaceHolderType> _phTypeMap = new HashMap<String, Fields.ShapeField.PlaceHolderType>();
        _phTypeMap.put("slideMaster_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("slideMaster_1", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("slideMaster_2", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("slideMaster_3", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("slideMaster_4", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("title_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("title_1", Fields.ShapeField.PlaceHolderType.SUBTITLE);
        _phTypeMap.put("title_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("title_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("title_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("obj_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("obj_1", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("obj_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("obj_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("obj_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("secHead_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("secHead_1", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("secHead_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("secHead_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("secHead_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("twoObj_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("twoObj_1", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("twoObj_2", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("twoObj_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("twoObj_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("twoObj_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("twoTxTwoObj_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("twoTxTwoObj_1", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("twoTxTwoObj_2", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("twoTxTwoObj_3", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("twoTxTwoObj_4", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("twoTxTwoObj_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("twoTxTwoObj_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("twoTxTwoObj_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("titleOnly_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("titleOnly_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("titleOnly_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("titleOnly_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("blank_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("blank_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("blank_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("objTx_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("objTx_1", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("objTx_2", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("objTx_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("objTx_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("objTx_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("picTx_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("picTx_1", Fields.ShapeField.PlaceHolderType.PICT);
        _phTypeMap.put("picTx_2", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("picTx_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("picTx_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("picTx_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("vertTx_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("vertTx_1", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("vertTx_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("vertTx_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("vertTx_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("vertTitleAndTx_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("vertTitleAndTx_1", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("vertTitleAndTx_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("vertTitleAndTx_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("vertTitleAndTx_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("objOnly_0", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("objOnly_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("objOnly_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("objOnly_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("objAndTwoObj_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("objAndTwoObj_1", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("objAndTwoObj_2", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("objAndTwoObj_3", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("objAndTwoObj_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("objAndTwoObj_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("objAndTwoObj_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("twoObjAndObj_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("twoObjAndObj_1", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("twoObjAndObj_2", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("twoObjAndObj_3", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("twoObjAndObj_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("twoObjAndObj_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("twoObjAndObj_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("fourObj_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("fourObj_1", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("fourObj_2", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("fourObj_3", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("fourObj_4", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("fourObj_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("fourObj_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("fourObj_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("txAndObj_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("txAndObj_1", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("txAndObj_2", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("txAndObj_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("txAndObj_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("txAndObj_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("objAndTx_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("objAndTx_1", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("objAndTx_2", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("objAndTx_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("objAndTx_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("objAndTx_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("txAndTwoObj_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("txAndTwoObj_1", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("txAndTwoObj_2", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("txAndTwoObj_3", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("txAndTwoObj_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("txAndTwoObj_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("txAndTwoObj_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("twoObjAndTx_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("twoObjAndTx_1", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("twoObjAndTx_2", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("twoObjAndTx_3", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("twoObjAndTx_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("twoObjAndTx_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("twoObjAndTx_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("txOverObj_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("txOverObj_1", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("txOverObj_2", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("txOverObj_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("txOverObj_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("txOverObj_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("objOverTx_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("objOverTx_1", Fields.ShapeField.PlaceHolderType.CONTENT);
        _phTypeMap.put("objOverTx_2", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("objOverTx_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("objOverTx_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("objOverTx_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("txAndClipArt_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("txAndClipArt_1", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("txAndClipArt_2", Fields.ShapeField.PlaceHolderType.CLIPART);
        _phTypeMap.put("txAndClipArt_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("txAndClipArt_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("txAndClipArt_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("clipArtAndTx_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("clipArtAndTx_1", Fields.ShapeField.PlaceHolderType.CLIPART);
        _phTypeMap.put("clipArtAndTx_2", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("clipArtAndTx_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("clipArtAndTx_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("clipArtAndTx_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("txAndChart_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("txAndChart_1", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("txAndChart_2", Fields.ShapeField.PlaceHolderType.CHART);
        _phTypeMap.put("txAndChart_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("txAndChart_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("txAndChart_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("chartAndTx_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("chartAndTx_1", Fields.ShapeField.PlaceHolderType.CHART);
        _phTypeMap.put("chartAndTx_2", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("chartAndTx_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("chartAndTx_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("chartAndTx_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("txAndMedia_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("txAndMedia_1", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("txAndMedia_2", Fields.ShapeField.PlaceHolderType.MEDIA);
        _phTypeMap.put("txAndMedia_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("txAndMedia_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("txAndMedia_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("mediaAndTx_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("mediaAndTx_1", Fields.ShapeField.PlaceHolderType.MEDIA);
        _phTypeMap.put("mediaAndTx_2", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("mediaAndTx_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("mediaAndTx_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("mediaAndTx_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("tbl_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("tbl_1", Fields.ShapeField.PlaceHolderType.TABLE);
        _phTypeMap.put("tbl_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("tbl_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("tbl_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("dgm_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("dgm_1", Fields.ShapeField.PlaceHolderType.SMARTART);
        _phTypeMap.put("dgm_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("dgm_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("dgm_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("chart_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("chart_1", Fields.ShapeField.PlaceHolderType.CHART);
        _phTypeMap.put("chart_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("chart_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("chart_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        // In threePicAndTx, slots 1 to 3 are TXTBODY and slots 4 to 6 are PICT.
        _phTypeMap.put("threePicAndTx_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("threePicAndTx_1", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("threePicAndTx_2", Fields.ShapeField.PlaceHolderType.TXTBODY);
        _phTypeMap.put("threePicAndTx_3", Fields.ShapeField.PlaceHolderType.TXTBODY);        
        _phTypeMap.put("threePicAndTx_4", Fields.ShapeField.PlaceHolderType.PICT);
        _phTypeMap.put("threePicAndTx_5", Fields.ShapeField.PlaceHolderType.PICT);
        _phTypeMap.put("threePicAndTx_6", Fields.ShapeField.PlaceHolderType.PICT); 
        _phTypeMap.put("threePicAndTx_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("threePicAndTx_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("threePicAndTx_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);
        _phTypeMap.put("fourPic_0", Fields.ShapeField.PlaceHolderType.TITLE);
        _phTypeMap.put("fourPic_1", Fields.ShapeField.PlaceHolderType.PICT);
        _phTypeMap.put("fourPic_2", Fields.ShapeField.PlaceHolderType.PICT);
        _phTypeMap.put("fourPic_3", Fields.ShapeField.PlaceHolderType.PICT);
        _phTypeMap.put("fourPic_4", Fields.ShapeField.PlaceHolderType.PICT);
        _phTypeMap.put("fourPic_10", Fields.ShapeField.PlaceHolderType.DATETIME);
        _phTypeMap.put("fourPic_11", Fields.ShapeField.PlaceHolderType.FOOTER);
        _phTypeMap.put("fourPic_12", Fields.ShapeField.PlaceHolderType.SLIDENUM);

         phTypeMap = Collections.unmodifiableMap(_phTypeMap);
    }

    /**
     * Flattens each entry to a layout, underscore, idx key pointing at its uid; for example,
     * layout title, idx 10 and uid U give title_10 mapped to U. A repeated key keeps the uid from
     * the later entry.
     */
    public static Map<String,String> getLayoutPlaceHoldersMap(SlidePlaceHoldersProtos.SlidePlaceHolders.Builder slidePh) {
        Map<String, String> phIdMap = new HashMap<String, String>();
        int len = slidePh.getPhIdCount();
        for (SlidePlaceHoldersProtos.SlidePlaceHolders.LayoutPlaceHolderId phId : slidePh.getPhIdList()) {
            String layout = phId.getLayout();
            phIdMap.put(layout + "_" + phId.getIdx(), phId.getUid());
        }
        return phIdMap;
    }

    /**
     * Groups the file's uids first by layout and then by placeholder type, walking entries in file
     * order. uId holds the running list of consecutive uids of one type, and phMap holds the
     * finished groups of the current layout. When the type changes, the run is saved under the
     * previous type. When the layout changes, phMap is copied into the result under the previous
     * layout's LayoutType name and then cleared. A layout appearing again later replaces its
     * earlier groups.
     */
    public static Map<String, Map> getLayoutPlaceHoldersObjectMap(SlidePlaceHoldersProtos.SlidePlaceHolders.Builder slidePh) {
        Map<String, Map> phIdMapArr = new HashMap<String, Map>();
        Map<String, ArrayList> phMap = new HashMap<String, ArrayList>();
        String prevLayoutName="",prevPHType="";
        ArrayList<String> uId= new ArrayList<String>();
        int count=slidePh.getPhIdCount();
        int i=0;
        // Fetched up front, so custLayUIDArr must already hold at least 14 uids, or this throws
        // before any entry is grouped.
        Map<Fields.ShapeField.PlaceHolderType, String> customPHs = getCustomLayoutPlaceHoldersId();
        Map<String, Fields.SlideField.LayoutType> layoutTypeMap = initLayoutTypeMap();
        for (SlidePlaceHoldersProtos.SlidePlaceHolders.LayoutPlaceHolderId phId : slidePh.getPhIdList()) {
            String layoutNameStr = phId.getLayout();
            // Every entry that reaches the grouping branches needs a phTypeMap entry for its key;
            // a null type throws from toString() in those branches or at the end of the pass.
            Fields.ShapeField.PlaceHolderType phType = phTypeMap.get(phId.getLayout() + "_" + phId.getIdx());
            // The lookup uses the previous entry's layout, because a layout's groups are stored
            // when the first entry of the next layout arrives, or at the file's last entry. An entry whose previous layout
            // name is missing from initLayoutTypeMap is skipped. The skip happens before i and the
            // previous-entry state are updated.
            String layoutType = prevLayoutName;
            if(prevLayoutName.equals(""))
            {
                layoutType = layoutNameStr;
            }
            Fields.SlideField.LayoutType lType = layoutTypeMap.get(layoutType);
            if(lType == null)
            {   
                    logger.log(Level.INFO, "Layout could not be obtained for {0}", new String[] { layoutType });
                    continue;
            }
             
            // slideMaster and threePicAndTx entries are passed over without touching
            // prevLayoutName, prevPHType or uId, so grouping runs as if they were absent. They
            // still advance i.
            if ( (layoutNameStr.equals("slideMaster")) || (layoutNameStr.equals("threePicAndTx"))) {
                i++;
                continue;
            }
            // The first kept entry only starts a run; nothing is stored until the type or the
            // layout changes.
            if(prevLayoutName.equals(""))
            {
                uId.add(phId.getUid());
            }
            else if(prevLayoutName.equals(layoutNameStr))
            {
                if(prevPHType.equals(phType.toString()))
                {
                    uId.add(phId.getUid());
                }
                else
                {
                    // The run is cloned before uId is cleared, because phMap would otherwise hold
                    // the very list that is emptied next.
                    ArrayList al1 = (ArrayList) uId.clone();
                    phMap.put(""+prevPHType, al1);
                    uId.clear();
                    uId.add(phId.getUid());
                }
                // count is the total number of file entries, so with 40 entries this fires when i
                // reaches 39. i counts slideMaster and threePicAndTx entries but not entries
                // skipped for an unknown layout.
                if(i == count-1 )
                {
                    ArrayList al2 = (ArrayList) uId.clone();
                    phMap.put(phType.toString(), al2);
                    // Stored as a copy because phMap is cleared on the next line.
                    phIdMapArr.put(lType.toString(), new HashMap<String, ArrayList>(phMap));
                    phMap.clear();
                    uId.clear();
                }
            }
            else {
                // Example: title_0 is TITLE with uid A, title_1 is SUBTITLE with uid B, and obj_0
                // is TITLE with uid C. When C arrives, B's run joins phMap as SUBTITLE holding B.
                // phMap, now holding TITLE with A and SUBTITLE with B, is stored under TITLE, and
                // C starts a new run for obj.
                Map<String, ArrayList> cloneMap= new HashMap<String, ArrayList>();
                if(prevPHType.equals(phType.toString()))
                {
                    uId.add(phId.getUid());
                }
                else
                {
                    ArrayList al1 = (ArrayList) uId.clone();
                    phMap.put(prevPHType, al1);
                    cloneMap.putAll(phMap);
                    phMap.clear();
                    uId.clear();
                    uId.add(phId.getUid());
                }
                phIdMapArr.put(lType.toString(), cloneMap);                
            }
             // Previous-entry state is updated only for entries that reached a grouping branch.
             prevLayoutName = layoutNameStr;
             prevPHType = phType.toString();
             i++;
        }
        // handled for custom layout placeholders
        Map.Entry<Fields.ShapeField.PlaceHolderType, String> entry;
        // The custom layout's groups come from getCustomLayoutPlaceHoldersId rather than the file.
        // Each placeholder type's uid is appended to uId and cloned into a list under the type's
        // name, then uId is cleared. The whole map is stored under CUSTOM, the same text as
        // CUSTOM_STR.
        Iterator<Map.Entry<Fields.ShapeField.PlaceHolderType, String>> entries = customPHs.entrySet().iterator();
        Map<String, ArrayList> cloneMap= new HashMap<String, ArrayList>();
        while (entries.hasNext()) {
            entry = entries.next();
            uId.add(entry.getValue());
            ArrayList al1 = (ArrayList) uId.clone();
            phMap.put(""+entry.getKey(), al1);
            cloneMap.putAll(phMap);
            phMap.clear();
            uId.clear();
        }
        phIdMapArr.put("CUSTOM", cloneMap);
        return phIdMapArr;
    }

    /**
     * Reads layoutplaceholderids.txt as one comma-separated layout, idx and uid entry per line;
     * for example, title,10,U adds layout title, idx 10 and uid U. Lines starting with # are
     * skipped. A line with fewer than three fields or a non-numeric idx throws, which ends
     * reading, but entries added before it are kept and returned.
     */
    private static SlidePlaceHoldersProtos.SlidePlaceHolders.Builder createPlaceHolders() {
        SlidePlaceHoldersProtos.SlidePlaceHolders.Builder slidePh = SlidePlaceHoldersProtos.SlidePlaceHolders.newBuilder();
        String phIdsFile = BuildConstants.SERVER_HOME + "/conf/zohoshow/layoutplaceholderids.txt";
        BufferedReader br = null;
        try{
            br = new BufferedReader(new FileReader(phIdsFile));
            String line;  
            while ((line = br.readLine()) != null) {
                if (line.startsWith("#")) {
                    continue;
                }
                String[] arr = line.split(",");
                slidePh.addPhId(getPlaceHolder(arr[0], Integer.parseInt(arr[1]), arr[2]));
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception in getting layout placeholder ids : {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
        }
       
        return slidePh;

    }

    /**
     * Builds one entry from a parsed line; it makes no check on the layout name or on whether the
     * same layout and idx were already added.
     */
    private static SlidePlaceHoldersProtos.SlidePlaceHolders.LayoutPlaceHolderId.Builder getPlaceHolder(String slideType, int idx, String uid) {

        SlidePlaceHoldersProtos.SlidePlaceHolders.LayoutPlaceHolderId.Builder layout = SlidePlaceHoldersProtos.SlidePlaceHolders.LayoutPlaceHolderId.newBuilder();
        layout.setLayout(slideType);
        layout.setIdx(idx);
        layout.setUid(uid);
        return layout;
    }
    
    /**
     * Pairs placeholder type numbers 0 to 13 with custLayUIDArr entries by position, so number 0
     * gets custLayUIDArr[0]. A protobuf valueOf(int) returns null for a number with no constant,
     * and that uid would then sit under a null key.
     */
    private static Map<Fields.ShapeField.PlaceHolderType, String> getCustomLayoutPlaceHoldersId() {
               
        Map<Fields.ShapeField.PlaceHolderType, String> custLayPhIdMap = new HashMap<Fields.ShapeField.PlaceHolderType, String>();
        for(int j=0; j <14 ; j++){
            custLayPhIdMap.put(Fields.ShapeField.PlaceHolderType.valueOf(j), custLayUIDArr[j]);
        }                
        return custLayPhIdMap;
    }
    
    /**
     * Parallel to slideMasUIDArr: entry j of one pairs with entry j of the other, so both must
     * keep the same order and at least this length.
     */
    public static Fields.ShapeField.PlaceHolderType[] slideMasPhArr = new Fields.ShapeField.PlaceHolderType[] {
        Fields.ShapeField.PlaceHolderType.TITLE,
        Fields.ShapeField.PlaceHolderType.TXTBODY,
        Fields.ShapeField.PlaceHolderType.CONTENT,
        Fields.ShapeField.PlaceHolderType.DATETIME,
        Fields.ShapeField.PlaceHolderType.FOOTER,
        Fields.ShapeField.PlaceHolderType.SLIDENUM
        
    };
    
    /**
     * The second and third entries are equal, so TXTBODY and CONTENT map to the same uid.
     */
    public static String slideMasUIDArr[] = new String[] {
        "91b9a8ac-a3d3-49e8-92f0-6e6bb8c96b01",
        "718d9ac1-6dad-49b3-96c5-de2504cc2a3b",
        "718d9ac1-6dad-49b3-96c5-de2504cc2a3b",
        "18d3ead5-bbb1-45bb-b2da-dfc511c4d497",
        "991ed34e-9e7d-4b01-aa0f-8ecaa4673f35",
        "a95687ce-86f4-4f32-8632-448245b3275a"	
    };
    
    /**
     * Builds the type-to-uid map by walking slideMasPhArr. A slideMasUIDArr shorter than
     * slideMasPhArr would throw ArrayIndexOutOfBoundsException here.
     */
    private static Map<Fields.ShapeField.PlaceHolderType, String> getSlideMasterPlaceHoldersId() {
               
        Map<Fields.ShapeField.PlaceHolderType, String> slideMasPhIdMap = new HashMap<Fields.ShapeField.PlaceHolderType, String>();
        int len = slideMasPhArr.length;        
        for(int j=0; j < len ; j++){
            slideMasPhIdMap.put(slideMasPhArr[j], slideMasUIDArr[j]);
        }                
        return slideMasPhIdMap;
    }

    /**
     * Prefers the serialized chartstyles1.dat and falls back to parsing chartStyles.xml only when
     * readChartStyle returns null, which happens when the file cannot be opened. If the binary
     * file opens but fails to parse, an empty or partial map comes back and no fallback runs. If
     * both sources fail, chartStyleMap stays null.
     */
    private static void initChartStyleMap() {
        try {
            Map<String, ChartStyleProtos.ChartStyle.Builder> stylesMap = null;
            String fileName = BuildConstants.SERVER_HOME + "/../show/docdata/chartstyles/chartstyles1.dat";
            stylesMap = readChartStyle(fileName);
            if (stylesMap == null) {
                logger.log(Level.INFO, "The chart styles are not in DFS");
                //here we read the chartStyles.xml and build the chartStyles Map
                String stylePath = BuildConstants.SERVER_HOME + "/../show/docdata/chartstyles/chartStyles.xml";
                File f = new File(stylePath);
                DocumentBuilder db = XMLUtils.getDocumentBuilder(true);
                Document xmlDoc = db.parse(f);
                Node stylesNode = xmlDoc.getDocumentElement();
                stylesMap = getChartStyles(stylesNode);
            }
            // Read-only view only; the ChartStyle builders inside remain mutable.
            chartStyleMap = Collections.unmodifiableMap(stylesMap);
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception in getting chart styles : {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
        }
    }

    /**
     * Decodes one ChartStyleData message and indexes its styles by style id; a later duplicate id
     * replaces the earlier one. Open and parse failures are logged rather than thrown, and only a
     * failure while closing the stream is rethrown to initChartStyleMap.
     */
    private static Map<String, ChartStyleProtos.ChartStyle.Builder> readChartStyle(String fileName) throws Exception {
        Map<String, ChartStyleProtos.ChartStyle.Builder> stylesMap = null;
        InputStream is = null;
        try {
            is = new FileInputStream(fileName);
            if (is == null) {
                logger.log(Level.INFO, "default chart styles doc is empty");
                return null;

            }
            stylesMap = new HashMap<String, ChartStyleProtos.ChartStyle.Builder>();
            ChartStyleDataProtos.ChartStyleData.Builder stylesProto = ChartStyleDataProtos.ChartStyleData.newBuilder();
            stylesProto.mergeFrom(is);
            List<ChartStyleDataProtos.ChartStyleData.ChartStyleDetail> list = stylesProto.getStylesList();
            Iterator<ChartStyleDataProtos.ChartStyleData.ChartStyleDetail> iter = list.iterator();
            while (iter.hasNext()) {
                ChartStyleDataProtos.ChartStyleData.ChartStyleDetail styleInfo = iter.next();
                stylesMap.put(styleInfo.getStyleId(), styleInfo.getData().toBuilder());
            }

        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting default chart styles doc : {0} ", new String[] { IOUtil.getExceptionAsString(e) });

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
                throw e;
            }

        }
        return stylesMap;

    }
    
    /**
     * Converts each child of the styles element with one PPTXChartStyleImporter and keys the
     * result by the child's styleId attribute. A single presProps map is shared across all
     * children. Every child node is passed, whatever its node type, and a repeated styleId keeps
     * the later style.
     */
    public static Map<String,ChartStyleProtos.ChartStyle.Builder> getChartStyles(Node stylesNode) throws Exception{
        PPTXChartStyleImporter chartStyleImp = new PPTXChartStyleImporter();
        xpath = XMLNodeUtil.getXPath();
        styleIdExpr = xpath.compile(styleIdPath);
        Map<String,ChartStyleProtos.ChartStyle.Builder> stylesMap = new HashMap<String, ChartStyleProtos.ChartStyle.Builder>();
        Map presProps = new HashMap();
        NodeList styleNodeList = stylesNode.getChildNodes();
        int styleLen = styleNodeList.getLength();
        for (int j = 0; j < styleLen; j++)
        {
            Node styleNode = styleNodeList.item(j);
            String styleId = (String) styleIdExpr.evaluate(styleNode, XPathConstants.STRING);
            ChartStyleProtos.ChartStyle.Builder chStyleObj = chartStyleImp.getChartStyeBuilder(styleNode,presProps);
            // A clone is stored, so the map entry is a builder separate from the one the importer
            // returned.
            stylesMap.put(styleId,chStyleObj.clone());
        }
        return stylesMap;
    }

    /**
     * Parses notesmaster1.xml and publishes the DOM document that owns its root as
     * PPTXUtil.notesMasterDoc. initialize does not call it, so callers must run it themselves. A
     * read or parse failure is logged and leaves the field unchanged, while a close failure is
     * rethrown.
     */
    public static void getNotesMaster() throws Exception{
        InputStream is = null;
        try {
            is = new FileInputStream(BuildConstants.appHome + "docdata/notesmaster/notesmaster1.xml");
            if (is == null) {
                logger.log(Level.INFO, "default notesMaster doc is empty");
                return;

            }
            Node notesMasterNode = XMLNodeUtil.getRootNode(is);
            PPTXUtil.notesMasterDoc= notesMasterNode.getOwnerDocument();            
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting default notesMaster doc : {0} ", new String[] { IOUtil.getExceptionAsString(e) });

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
                throw e;
            }

        }

    }
    
/**
 * Parses every file in docdata/effects as a PresetEffects message and indexes its shadows by their
 * PresetProps message. Protobuf messages compare by value, so a preset repeated in another file
 * replaces the earlier entry. File.listFiles gives no fixed order, so which file wins is not
 * defined.
 */
private static Map<PresetPropsProtos.PresetProps, EffectsProtos.Effects.Shadow.Builder> getPresetShadowsMap()
{
    Map<PresetPropsProtos.PresetProps, EffectsProtos.Effects.Shadow.Builder> shadowsMap = new HashMap<PresetPropsProtos.PresetProps, EffectsProtos.Effects.Shadow.Builder>();
    String dir = BuildConstants.appHome + "docdata/effects";
    File dirF = new File(dir);
    if (!dirF.exists()) 
    {
        return shadowsMap;
    }
    File[] list = dirF.listFiles();
    for(int j = 0, len = list.length; j < len; j++)
    {
        String fileName = list[j].getAbsolutePath();
        if(new File(fileName).exists())
        {
            PresetEffectsProtos.PresetEffects.Builder presets = getPresetEffectsProto(fileName);
            List<EffectsProtos.Effects.Shadow> shadows = presets.getShadowsList();
            for(EffectsProtos.Effects.Shadow shadow : shadows) 
            {
                PresetPropsProtos.PresetProps preset = shadow.getPreset();
                shadowsMap.put(preset, shadow.toBuilder());
            }
        }
    }
    return shadowsMap;
}

/**
 * Same scan as getPresetShadowsMap but collecting reflections, so each effects file is opened and
 * parsed a second time.
 */
private static Map<PresetPropsProtos.PresetProps, EffectsProtos.Effects.Reflection.Builder> getPresetReflectionsMap()
{
    Map<PresetPropsProtos.PresetProps, EffectsProtos.Effects.Reflection.Builder> reflectionsMap = new HashMap<PresetPropsProtos.PresetProps, EffectsProtos.Effects.Reflection.Builder>();
    String dir = BuildConstants.appHome + "docdata/effects";
    File dirF = new File(dir);
    if (!dirF.exists()) 
    {
        return reflectionsMap;
    }
    File[] list = dirF.listFiles();
    for(int j = 0, len = list.length; j < len; j++)
    {
        String fileName = list[j].getAbsolutePath();
                
            if(new File(fileName).exists())
            {
                PresetEffectsProtos.PresetEffects.Builder presets = getPresetEffectsProto(fileName);
                List<EffectsProtos.Effects.Reflection> reflections = presets.getReflectionsList();
                for(EffectsProtos.Effects.Reflection reflection : reflections) 
                {
                    PresetPropsProtos.PresetProps preset = reflection.getPreset();
                    reflectionsMap.put(preset, reflection.toBuilder());
                }
          }
    }
    return reflectionsMap;
}
/**
 * Always returns a builder: an open or parse failure is logged, and the builder is returned as it
 * stands. The calling map then gains nothing, or only what was merged, from that file.
 */
private static PresetEffectsProtos.PresetEffects.Builder getPresetEffectsProto(String fileName)
{
    PresetEffectsProtos.PresetEffects.Builder presets = PresetEffectsProtos.PresetEffects.newBuilder();
    FileInputStream fis = null;
    try
    {
        fis = new FileInputStream(fileName);
        presets.mergeFrom(fis);
    }
    catch (Exception e)
    {
        logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
    }
    finally
    {
        try
        {
                fis.close();
                fis = null;
        }
        catch (Exception ex)
        {
            logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(ex) }); 
        }
    }
    return presets;
}

    public static void serializeShapesAndCloneMasterSlide() {
    }

    /**
     * Reads tablestyles.xml through TableStyleGenerator and publishes an id-to-style map as
     * PPTXConstants.tableStyles; a later duplicate id replaces the earlier one. On any failure the
     * exception is logged and PPTXConstants.tableStyles is left as it was.
     */
    private static void populateTableStyles() {
    	Map<String, TableStyleProtos.TableStyle> styleMap = new HashMap<String, TableStyleProtos.TableStyle>();
    	try {
    		List<TableStyleProtos.TableStyle> styles = TableStyleGenerator.getTablestylesList(BuildConstants.appHome + "docdata/tablestyles/tablestyles.xml");
    		Iterator iter = styles.iterator() ;
            while(iter.hasNext()) {
    			TableStyleProtos.TableStyle style = (TableStyleProtos.TableStyle)iter.next();
    			styleMap.put(style.getId(), style);
    		}
    		PPTXConstants.tableStyles = Collections.unmodifiableMap(styleMap);
		} 
    	catch (Exception e) {
    		logger.log(Level.INFO, "Exception while getting default table styles : {0} ", new String[] { IOUtil.getExceptionAsString(e) });
		}
    	
    }
}
