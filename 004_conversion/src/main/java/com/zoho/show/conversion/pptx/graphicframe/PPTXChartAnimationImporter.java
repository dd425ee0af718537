/*
 * Imports PowerPoint chart build animations into the chart protobuf model in two passes that share
 * state through the presProps map. The first pass, populateChartAnimation, pads a chart with
 * placeholder animation entries for one build group: background entries in the shape properties,
 * category entries on the chart details, and series, per-value and per-category entries on every
 * series. Each placeholder gets a random UUID and is registered in the ordered chartAnimList map
 * under chartAnimInfo. The public addChartAnimation then reads a timing node's group id, bldStep,
 * seriesIdx and categoryIdx through precompiled XPath expressions, replaces or appends the
 * matching entry, drops the replaced placeholder's id from chartAnimList, and adds the new target
 * to the slide. It depends on the first pass having run for the same group, because it reads
 * positions and the serCount and catCount stored under shapeAnimKey.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields.AnimationField.TransitionType;
import Show.Fields.ChartField.ChartType;

import com.zoho.chart.AreaChartDetailsProtos.AreaChartDetails;
import com.zoho.chart.AreaChartProtos.AreaChart;
import com.zoho.chart.AreaChartSeriesProtos.AreaChartSeries;
import com.zoho.chart.BarChartDetailsProtos.BarChartDetails;
import com.zoho.chart.BarChartDetailsProtos.BarChartDetails.BarChartSeries;
import com.zoho.chart.BarChartProtos.BarChart;
import com.zoho.chart.BubbleChartProtos.BubbleChart;
import com.zoho.chart.BubbleChartProtos.BubbleChart.BubbleChartDetails;
import com.zoho.chart.BubbleChartProtos.BubbleChart.BubbleChartDetails.BubbleChartSeries;
import com.zoho.chart.ChartProtos.Chart;
import com.zoho.chart.ChartProtos.Chart.ChartObj;
import com.zoho.chart.DoughnutChartProtos.DoughnutChart;
import com.zoho.chart.LineChartDetailsProtos.LineChartDetails;
import com.zoho.chart.LineChartProtos.LineChart;
import com.zoho.chart.LineChartSeriesProtos.LineChartSeries;
import com.zoho.chart.PieChartDetailsProtos.PieChartDetails;
import com.zoho.chart.PieChartDetailsProtos.PieChartDetails.PieChartSeries;
import com.zoho.chart.PieChartProtos.PieChart;
import com.zoho.chart.PlotAreaProtos.PlotArea;
import com.zoho.chart.PlotAreaProtos.PlotArea.ChartDetails;
import com.zoho.chart.RepresentivePieChartProtos.RepresentivePieChart;
import com.zoho.chart.ScatterChartDetailsProtos.ScatterChartDetails;
import com.zoho.chart.ScatterChartProtos.ScatterChart;
import com.zoho.chart.SeriesDetailsProtos.SeriesDetails;
import com.zoho.chart.SeriesValueProtos.SeriesValue;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.AnimateElementProtos.AnimateElement;
import com.zoho.shapes.AnimationDataProtos.AnimationData;
import com.zoho.shapes.AnimationDataProtos.AnimationData.AnimationVariant;
import com.zoho.shapes.AnimationProtos.Animation;
import com.zoho.shapes.AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel;
import com.zoho.shapes.CategoryProtos.Category;
import com.zoho.shapes.CategoryProtos.Category.ElementType;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.GraphicObject;
import com.zoho.shapes.NumberReferenceProtos.NumberReference;
import com.zoho.shapes.NumberReferenceProtos.NumberReference.NumberCache;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.StringReferenceProtos.StringReference;
import com.zoho.shapes.StringReferenceProtos.StringReference.StringCache;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation.StyleAnimationType;
import com.zoho.show.AnimationListProtos.AnimationList;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.Node;

/**
 * Each instance compiles its own XPath expressions once in the constructor and reuses them for
 * every timing node. Those expressions are mutable javax.xml.xpath objects, so one instance should
 * not evaluate nodes from several threads at once without outside locking.
 */
public class PPTXChartAnimationImporter {
    
    public Logger logger = Logger.getLogger(PPTXChartAnimationImporter.class.getName());

    /**
     * Comes from XMLNodeUtil in the constructor. The p: and a: prefixes in the paths below only
     * match if this XPath's namespace context binds them.
     */
    XPath                  xpath               = null;

    /**
     * Evaluated against a timing node. It selects the first graphic element targeted by any
     * behavior in that node's child list. The descendant step means the behavior may sit at any
     * depth below childTnLst.
     */
    String                 graphicElpath       = "p:childTnLst//p:cBhvr/p:tgtEl/p:spTgt/p:graphicEl";
    
    /**
     * The chart build step attribute of the targeted graphic element. Its string drives the choice
     * between the background path ("gridLegend") and the delivery-model lookup.
     */
    String                 chartAnimType       = "a:chart/@bldStep";
    
    /**
     * Series position of the animated element. Read as a number, so an absent attribute becomes
     * NaN and then 0 after intValue.
     */
    String                 serIdxPath          = "a:chart/@seriesIdx";
    
    /**
     * Category position of the animated element, read the same way as the series index.
     */
    String                 catIdxPath          = "a:chart/@categoryIdx";
    
    /**
     * The group id attribute of the timing node itself. It selects the placeholder block that the
     * first pass created for that group.
     */
    String                 animGroupId         = "@grpId";
    
    /**
     * These compiled forms stay null if compilation in the constructor throws. In that case the
     * first evaluate in addChartAnimation fails with a NullPointerException.
     */
    XPathExpression        animGroupIdExpr     = null;

    XPathExpression        chartAnimTypeExpr   = null;

    XPathExpression        graphicElExpr       = null;
    
    XPathExpression        serIdxExpr          = null;
    
    XPathExpression        catIdxExpr          = null;
    
    /**
     * Compiles every path once so that addChartAnimation only evaluates expressions. Any failure
     * is logged and swallowed, leaving the remaining expressions null.
     */
    public PPTXChartAnimationImporter() {
        try {
            xpath = XMLNodeUtil.getXPath();
            animGroupIdExpr = xpath.compile(animGroupId);
            chartAnimTypeExpr = xpath.compile(chartAnimType);
            graphicElExpr = xpath.compile(graphicElpath);  
            serIdxExpr = xpath.compile(serIdxPath);
            catIdxExpr = xpath.compile(catIdxPath);
        } catch (Exception e) {
            // Logs at INFO with the full stack text and does not rethrow, so construction always
            // succeeds even when the expressions are unusable.
            logger.log(Level.INFO, "Exception: {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
        }
    }
    
    /**
     * First pass for one build group. It appends placeholder animation entries to the chart's
     * first plot entry and to the shape properties, then writes the rebuilt graphic frame back
     * into shapeObj. It needs presProps to hold a chartAnimInfo map and a shapeAnimKey string. It
     * should run for a group before addChartAnimation overwrites that group's placeholders.
     */
    public void populateChartAnimation(ShapeObject.Builder shapeObj, Properties.Builder props,
            Slide.Builder slide, String shapeUID, AnimationData.Builder parentAnimData,
            Animation.Builder anim, String parentId, Integer grpIndex, Map presProps) throws Exception {
        
        // Handed to every populate method so each chart type gets the same delivery model, though
        // the placeholders built below do not branch on it.
        ChartAnimationDeliveryModel animType = anim.getChartAnim().getType();
        
        GraphicFrame.Builder frame           = shapeObj.getGraphicframe().toBuilder();
        
        GraphicObject.Builder gObj           = frame.getObj().toBuilder();
        
        Chart.Builder chart                  = gObj.getChart().toBuilder();
        
        ChartObj.Builder chartObj            = chart.getObj().toBuilder();
        
        PlotArea.Builder plotArea            = chartObj.getPlotArea().toBuilder();
        
        // Only the first chart entry of the plot area receives animations. A plot area with no
        // entries makes this repeated-field get throw.
        ChartDetails.Builder chartDetail     = plotArea.getChart(0).toBuilder();
        
        ChartType chartType                  = chartDetail.getType();
        
        // The clone keeps the caller's template builder untouched. The clone is then reused as the
        // template for every placeholder: each add call below captures a built copy of its current
        // id and parent.
        AnimationData.Builder animData       = parentAnimData.clone();
        
        // Forces the effect of the template's active variant to NONE, so placeholders carry
        // structure and ids but no visible transition.
        animData = setNoneType(animData);
        
        // Chart types outside these eight still reach populateBGAnimation below, so they get
        // background placeholders but no category or series entries.
        if (chartType == ChartType.BAR) {
            BarChart.Builder barChart = chartDetail.getBar().toBuilder();
            populateBarChart(barChart, shapeUID, animData, animType, parentId, grpIndex, presProps);
            chartDetail.setBar(barChart);
        } else if (chartType == ChartType.LINE) {
            LineChart.Builder lineChart = chartDetail.getLine().toBuilder();
            populateLineChart(lineChart, shapeUID, animData, animType, parentId, grpIndex, presProps);
            chartDetail.setLine(lineChart);
        } else if (chartType == ChartType.AREA) {
            AreaChart.Builder areaChart = chartDetail.getArea().toBuilder();
            populateAreaChart(areaChart, shapeUID, animData, animType, parentId, grpIndex, presProps);
            chartDetail.setArea(areaChart);
        } else if (chartType == ChartType.PIE) {
            PieChart.Builder pieChart = chartDetail.getPie().toBuilder();
            populatePieChart(pieChart, shapeUID, animData, animType, parentId, grpIndex, presProps);
            chartDetail.setPie(pieChart);
        } else if (chartType == ChartType.REPPIE) {
            RepresentivePieChart.Builder repPieChart = chartDetail.getReppie().toBuilder();
            populateRepPieChart(repPieChart, shapeUID, animData, animType, parentId, grpIndex, presProps);
            chartDetail.setReppie(repPieChart);
        } else if (chartType == ChartType.DOUGHNUT) {
            DoughnutChart.Builder doughnutChart = chartDetail.getDoughnut().toBuilder();
            populateDoughnutChart(doughnutChart, shapeUID, animData, animType, parentId, grpIndex, presProps);
            chartDetail.setDoughnut(doughnutChart);
        } else if (chartType == ChartType.SCATTER) {
            ScatterChart.Builder scatterChart = chartDetail.getScatter().toBuilder();
            populateScatterChartChart(scatterChart, shapeUID, animData, animType, parentId, grpIndex, presProps);
            chartDetail.setScatter(scatterChart);
        } else if (chartType == ChartType.BUBBLE) {
            BubbleChart.Builder bubbleChart = chartDetail.getBubble().toBuilder();
            populateBubbleChartChart(bubbleChart, shapeUID, animData, animType, parentId, grpIndex, presProps);
            chartDetail.setBubble(bubbleChart);
        }
        // Runs after the chart-specific pass with the same template. It fills the properties'
        // animData list by group index, independently of the chart body.
        populateBGAnimation(props, shapeUID, parentId, grpIndex, animData, presProps);

        // Each toBuilder above produced a detached copy. The edits therefore reach shapeObj only
        // by setting each level back from the inside out, chart entry first and graphic frame
        // last. Skipping a level drops every change below it.
        plotArea.setChart(0, chartDetail);
        chartObj.setPlotArea(plotArea);
        chart.setObj(chartObj);
        gObj.setChart(chart);
        frame.setObj(gObj);
        shapeObj.setGraphicframe(frame);
    }

    /**
     * Pads props' animData list so it has at least grpIndex + 1 entries, one background
     * placeholder per missing group position. Example: grpIndex 2 with one existing entry gives
     * index 3, so two entries are added and getAnimData(2) becomes valid for addChartAnimation.
     * When the list is already long enough, nothing is added.
     */
    private void populateBGAnimation(Properties.Builder props, String shapeUID, String parentId, 
            Integer grpIndex, AnimationData.Builder animData, Map presProps) throws Exception {
        // presProps must already hold chartAnimInfo. Only the chartAnimList inside it is created
        // on demand.
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>) chartAnimInfo.get("chartAnimList");
        if(animListMap == null){
            animListMap = new LinkedHashMap<String, AnimationList.Builder>();
        }
        int noOfAnimToAdd = 0;
        int animDataCount =  props.getAnimDataCount();
        // Group ids are zero-based, so group n needs a list length of n + 1.
        int index = grpIndex + 1;
        if(index > animDataCount ){
            noOfAnimToAdd = index - animDataCount;
        }
        // The same builder is reused on every turn. Each addAnimData stores a built copy, so every
        // entry keeps the fresh id assigned on its own turn.
        for (int i = 0; i < noOfAnimToAdd; i++) {
            String animId = UUID.randomUUID().toString();
            animData.setId(animId);
            if (parentId != null) {
                animData.setParentId(parentId);
            }
            // Registers the placeholder as a background target, keyed by its id, so a later
            // replacement can remove it by id.
            AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.BG);
            animListMap.put(animId, animList);
            props.addAnimData(animData);
        }
        
        // Storing the map back matters when it was created on demand above. Without this, later
        // passes would not see the entries.
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
    }

    /**
     * Bubble variant of the first pass. It appends category placeholders up to this group's block,
     * then one series entry, one entry per value point, and one entry per category cache on every
     * series. It finally records serCount and catCount under shapeAnimKey for the second pass.
     * Series 0 must exist, because its category count sizes the category block.
     */
    private void populateBubbleChartChart(BubbleChart.Builder bubbleChart, String shapeUID, AnimationData.Builder animData,
            ChartAnimationDeliveryModel animType, String parentId, Integer grpIndex, Map presProps) throws Exception {
        // Per-shape key under chartAnimInfo. The serCount and catCount stored with it let
        // addChartAnimation turn a group id and category index into a flat position.
        String animKey = (String)presProps.get("shapeAnimKey");
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        Map<String, Integer> animInfo = (Map)chartAnimInfo.get(animKey);
        if(animInfo == null){
            animInfo = new HashMap<String, Integer>();
        }
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
        if(animListMap == null){
            animListMap = new LinkedHashMap<String, AnimationList.Builder>();
        }
        BubbleChartDetails.Builder details = bubbleChart.getDetails().toBuilder();
        // Only the first series is measured. All series are assumed to share that category count
        // when sizing the category block.
        SeriesDetails serDetail = details.getSeries(0).getDetails();
        
        int catAnimCount = details.getCatAnimCount();
        int noOfCat = ConversionProtoUtil.getCategoryCount(serDetail);
        
        // Example: 4 categories, group 1 and 4 existing category entries gives 4 * 2 - 4 = 4 new
        // entries. The list then holds one block of 4 per group.
        int catCount = getPopulatedCategoryCount(noOfCat, catAnimCount, grpIndex);
        
        // Each turn assigns a new id to the shared template, registers it as a category target,
        // and appends a built copy to catAnim.
        for (int i = 0; i < catCount; i++) {
            String animId = UUID.randomUUID().toString();
            animData.setId(animId);
            if (parentId != null) {
                animData.setParentId(parentId);
            }
            AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.CATEGORY);
            animListMap.put(animId, animList);
            details.addCatAnim(animData);
        }
        
        // Series pass. Each series with details gets one more entry on its value list, so after n
        // populate calls that list holds n entries, read back by group id.
        int serLen = details.getSeriesCount();
        for(int i = 0; i < serLen ; i++){
            BubbleChartSeries.Builder bubbleSer = details.getSeries(i).toBuilder();
            if(bubbleSer.hasDetails()){
                SeriesDetails.Builder serDetails = bubbleSer.getDetails().toBuilder();
                serDetails = populateBySeries(serDetails, animData, shapeUID, parentId, animListMap);
                bubbleSer.setDetails(serDetails);
            }
            details.setSeries(i, bubbleSer);
        }
        
        // Passing LINE rather than REPPIE means no extra entry is added on the last value point
        // for bubble charts.
        for(int j = 0; j < serLen; j++){
            BubbleChartSeries.Builder bubbleSer = details.getSeries(j).toBuilder();
            if(bubbleSer.hasDetails()){
                SeriesDetails.Builder serDetails = bubbleSer.getDetails().toBuilder();
                serDetails = populateByPerSeriesValue(serDetails, animData, shapeUID, parentId, ChartType.LINE, animListMap);
                bubbleSer.setDetails(serDetails);
            }
            details.setSeries(j, bubbleSer);
        }
        
        // The per-category pass walks category positions from the first series only. It applies
        // each position to every series in turn, so the entry order interleaves series within each
        // category.
        BubbleChartSeries.Builder firstLineSer = details.getSeries(0).toBuilder();
        if(firstLineSer.hasDetails()){
            SeriesDetails.Builder firstSerDet = firstLineSer.getDetails().toBuilder();
            int count = getStrOrNumRefCount(firstSerDet);
            if(count > 0){
                // k runs from 1 to count and k-1 is the zero-based cache index. Series with fewer
                // caches than the first hit the fallback branch of populateByPerCategory.
                for(int k = 1; k <= count; k++){
                    for(int l = 0; l < serLen; l++){
                        BubbleChartSeries.Builder bubbleSer = details.getSeries(l).toBuilder();
                        if(bubbleSer.hasDetails()){
                            SeriesDetails.Builder serDetails = bubbleSer.getDetails().toBuilder();
                            serDetails = populateByPerCategory(serDetails, animData, shapeUID, parentId, k-1, animListMap);
                            bubbleSer.setDetails(serDetails);
                        }
                        details.setSeries(l, bubbleSer);
                    }
                }
            }
        }
        bubbleChart.setDetails(details);
        // catCount is stored as the per-group category count (noOfCat), not the number added in
        // this call. The second pass multiplies it by the group id to find a group's block in
        // catAnim.
        animInfo.put("serCount", serLen);
        animInfo.put("catCount", noOfCat);
        
        chartAnimInfo.put(animKey, animInfo);
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
    }

    /**
     * Scatter variant of the first pass, following the same steps as the bubble variant. Scatter
     * details hold LineChartSeries entries, which is why the line series type appears below.
     */
    private void populateScatterChartChart(ScatterChart.Builder scatterChart, String shapeUID, AnimationData.Builder animData,
            ChartAnimationDeliveryModel animType, String parentId, Integer grpIndex, Map presProps) throws Exception {
        String animKey = (String)presProps.get("shapeAnimKey");
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        Map<String, Integer> animInfo = (Map)chartAnimInfo.get(animKey);
        if(animInfo == null){
            animInfo = new HashMap<String, Integer>();
        }
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
        if(animListMap == null){
            animListMap = new LinkedHashMap<String, AnimationList.Builder>();
        }
        ScatterChartDetails.Builder details = scatterChart.getDetails().toBuilder();
        
        SeriesDetails serDetail = details.getSeries(0).getDetails();
        
        int catAnimCount = details.getCatAnimCount();
        int noOfCat = ConversionProtoUtil.getCategoryCount(serDetail);
        
        int catCount = getPopulatedCategoryCount(noOfCat, catAnimCount, grpIndex);
        
        for (int i = 0; i < catCount; i++) {
            String animId = UUID.randomUUID().toString();
            animData.setId(animId);
            if (parentId != null) {
                animData.setParentId(parentId);
            }
            AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.CATEGORY);
            animListMap.put(animId, animList);
            details.addCatAnim(animData);
        }
        
        int serLen = details.getSeriesCount();
        for(int i = 0; i < serLen ; i++){
            // Scatter series share the line series message type, so the same series builders and
            // setters apply.
            LineChartSeries.Builder lineSer = details.getSeries(i).toBuilder();
            if(lineSer.hasDetails()){
                SeriesDetails.Builder serDetails = lineSer.getDetails().toBuilder();
                serDetails = populateBySeries(serDetails, animData, shapeUID, parentId, animListMap);
                lineSer.setDetails(serDetails);
            }
            details.setSeries(i, lineSer);
        }
        
        for(int j = 0; j < serLen; j++){
            LineChartSeries.Builder lineSer = details.getSeries(j).toBuilder();
            if(lineSer.hasDetails()){
                SeriesDetails.Builder serDetails = lineSer.getDetails().toBuilder();
                // LINE is passed only to keep the REPPIE extra value entry out of scatter charts.
                serDetails = populateByPerSeriesValue(serDetails, animData, shapeUID, parentId, ChartType.LINE, animListMap);
                lineSer.setDetails(serDetails);
            }
            details.setSeries(j, lineSer);
        }
        
        LineChartSeries.Builder firstLineSer = details.getSeries(0).toBuilder();
        if(firstLineSer.hasDetails()){
            SeriesDetails.Builder firstSerDet = firstLineSer.getDetails().toBuilder();
            int count = getStrOrNumRefCount(firstSerDet);
            if(count > 0){
                for(int k = 1; k <= count; k++){
                    for(int l = 0; l < serLen; l++){
                        LineChartSeries.Builder lineSer = details.getSeries(l).toBuilder();
                        if(lineSer.hasDetails()){
                            SeriesDetails.Builder serDetails = lineSer.getDetails().toBuilder();
                            serDetails = populateByPerCategory(serDetails, animData, shapeUID, parentId, k-1, animListMap);
                            lineSer.setDetails(serDetails);
                        }
                        details.setSeries(l, lineSer);
                    }
                }
            }
        }
        scatterChart.setDetails(details);
        
        animInfo.put("serCount", serLen);
        animInfo.put("catCount", noOfCat);
        
        chartAnimInfo.put(animKey, animInfo);
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
    }

    /**
     * Doughnut charts reuse the pie details layout. All the work is done by
     * populatePieChartDetailAnimation, and the details are written back afterwards.
     */
    private void populateDoughnutChart(DoughnutChart.Builder doughnutChart, String shapeUID, AnimationData.Builder animData,
            ChartAnimationDeliveryModel animType, String parentId, Integer grpIndex, Map presProps) throws Exception {
        PieChartDetails.Builder details = doughnutChart.getDetails().toBuilder();
        populatePieChartDetailAnimation(details, shapeUID, animData, animType, parentId, grpIndex, ChartType.DOUGHNUT, presProps);
        doughnutChart.setDetails(details);
    }

    /**
     * Passes REPPIE so the shared pie routine adds the extra category, value and per-category
     * entries for this type.
     */
    private void populateRepPieChart(RepresentivePieChart.Builder repPieChart, String shapeUID, AnimationData.Builder animData,
            ChartAnimationDeliveryModel animType, String parentId, Integer grpIndex, Map presProps) throws Exception {
        PieChartDetails.Builder details = repPieChart.getDetails().toBuilder();
        populatePieChartDetailAnimation(details, shapeUID, animData, animType, parentId, grpIndex, ChartType.REPPIE, presProps);
        repPieChart.setDetails(details);
    }
    
    /**
     * Plain pie charts go through the shared pie routine without any REPPIE extras.
     */
    private void populatePieChart(PieChart.Builder pieChart, String shapeUID, AnimationData.Builder animData,
            ChartAnimationDeliveryModel animType, String parentId, Integer grpIndex, Map presProps) throws Exception {
        PieChartDetails.Builder details = pieChart.getDetails().toBuilder();
        populatePieChartDetailAnimation(details, shapeUID, animData, animType, parentId, grpIndex, ChartType.PIE, presProps);
        pieChart.setDetails(details);
    }
    
    /**
     * Shared first pass for pie, doughnut and REPPIE details, following the bubble steps. REPPIE
     * adds one extra category placeholder, one extra entry on each series' last value point, and
     * one extra per-category step that lands on the last category cache.
     */
    private void populatePieChartDetailAnimation(PieChartDetails.Builder details, String shapeUID, AnimationData.Builder animData,
            ChartAnimationDeliveryModel animType, String parentId, Integer grpIndex, ChartType chartType, Map presProps) throws Exception {
        String animKey = (String)presProps.get("shapeAnimKey");
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        Map<String, Integer> animInfo = (Map)chartAnimInfo.get(animKey);
        if(animInfo == null){
            animInfo = new HashMap<String, Integer>();
        }
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
        if(animListMap == null){
            animListMap = new LinkedHashMap<String, AnimationList.Builder>();
        }
        
        SeriesDetails serDetail = details.getSeries(0).getDetails();
        
        int catAnimCount = details.getCatAnimCount();
        int noOfCat = ConversionProtoUtil.getCategoryCount(serDetail);
        
        int catCount = getPopulatedCategoryCount(noOfCat, catAnimCount, grpIndex);
        
        // Example: 3 categories, group 0 and no existing entries gives 3, raised to 4 for REPPIE.
        // The stored catCount stays 3.
        if(chartType == ChartType.REPPIE){
            catCount++;
        }
        
        for (int i = 0; i < catCount; i++) {
            String animId = UUID.randomUUID().toString();
            animData.setId(animId);
            if (parentId != null) {
                animData.setParentId(parentId);
            }
            AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.CATEGORY);
            animListMap.put(animId, animList);
            details.addCatAnim(animData);
        }
        
        int serLen = details.getSeriesCount();
        for(int i = 0; i < serLen ; i++){
            PieChartSeries.Builder pieSer = details.getSeries(i).toBuilder();
            if(pieSer.hasDetails()){
                SeriesDetails.Builder serDetails = pieSer.getDetails().toBuilder();
                serDetails = populateBySeries(serDetails, animData, shapeUID, parentId, animListMap);
                pieSer.setDetails(serDetails);
            }
            details.setSeries(i, pieSer);
        }
        
        for(int j = 0; j < serLen; j++){
            PieChartSeries.Builder pieSer = details.getSeries(j).toBuilder();
            if(pieSer.hasDetails()){
                SeriesDetails.Builder serDetails = pieSer.getDetails().toBuilder();
                // The real chart type is passed here, so populateByPerSeriesValue adds the second
                // entry on the last value point only for REPPIE.
                serDetails = populateByPerSeriesValue(serDetails, animData, shapeUID, parentId, chartType, animListMap);
                pieSer.setDetails(serDetails);
            }
            details.setSeries(j, pieSer);
        }
        
        PieChartSeries.Builder firstAreaSer = details.getSeries(0).toBuilder();
        if(firstAreaSer.hasDetails()){
            SeriesDetails.Builder firstSerDet = firstAreaSer.getDetails().toBuilder();
            int count = getStrOrNumRefCount(firstSerDet);
            // With count raised by one, the last turn asks for cache index count. That is past the
            // end, so populateByPerCategory falls back to the last cache and gives it a second
            // entry.
            if(chartType == ChartType.REPPIE){
                count++;
            }
            if(count > 0){
                for(int k = 1; k <= count; k++){
                    for(int l = 0; l < serLen; l++){
                        PieChartSeries.Builder pieSer = details.getSeries(l).toBuilder();
                        if(pieSer.hasDetails()){
                            SeriesDetails.Builder serDetails = pieSer.getDetails().toBuilder();
                            serDetails = populateByPerCategory(serDetails, animData, shapeUID, parentId, k-1, animListMap);
                            pieSer.setDetails(serDetails);
                        }
                        details.setSeries(l, pieSer);
                    }
                }
            }
        }
        animInfo.put("serCount", serLen);
        animInfo.put("catCount", noOfCat);
        
        chartAnimInfo.put(animKey, animInfo);
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
    }

    /**
     * Area variant of the first pass, with the same steps and stored counts as the bubble variant.
     */
    private void populateAreaChart(AreaChart.Builder areaChart, String shapeUID, AnimationData.Builder animData,
            ChartAnimationDeliveryModel animType, String parentId, Integer grpIndex, Map presProps) throws Exception {
        
        String animKey = (String)presProps.get("shapeAnimKey");
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        Map<String, Integer> animInfo = (Map)chartAnimInfo.get(animKey);
        if(animInfo == null){
            animInfo = new HashMap<String, Integer>();
        }
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
        if(animListMap == null){
            animListMap = new LinkedHashMap<String, AnimationList.Builder>();
        }
        
        AreaChartDetails.Builder details = areaChart.getDetails().toBuilder();
        
        SeriesDetails serDetail = details.getSeries(0).getDetails();
        
        int catAnimCount = details.getCatAnimCount();
        int noOfCat = ConversionProtoUtil.getCategoryCount(serDetail);
        
        int catCount = getPopulatedCategoryCount(noOfCat, catAnimCount, grpIndex);
        
        for (int i = 0; i < catCount; i++) {
            String animId = UUID.randomUUID().toString();
            animData.setId(animId);
            if (parentId != null) {
                animData.setParentId(parentId);
            }
            AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.CATEGORY);
            animListMap.put(animId, animList);
            details.addCatAnim(animData);
        }
        
        // setDetails stores a built copy of the current state. The intermediate calls are
        // overwritten by the last one after the per-category pass.
        areaChart.setDetails(details);
        
        int serLen = details.getSeriesCount();
        for(int i = 0; i < serLen ; i++){
            AreaChartSeries.Builder areaSer = details.getSeries(i).toBuilder();
            if(areaSer.hasDetails()){
                SeriesDetails.Builder serDetails = areaSer.getDetails().toBuilder();
                serDetails = populateBySeries(serDetails, animData, shapeUID, parentId, animListMap);
                areaSer.setDetails(serDetails);
            }
            details.setSeries(i, areaSer);
        }
        areaChart.setDetails(details);
        
        for(int j = 0; j < serLen; j++){
            AreaChartSeries.Builder areaSer = details.getSeries(j).toBuilder();
            if(areaSer.hasDetails()){
                SeriesDetails.Builder serDetails = areaSer.getDetails().toBuilder();
                // AREA is passed only so that the REPPIE extra is not applied.
                serDetails = populateByPerSeriesValue(serDetails, animData, shapeUID, parentId, ChartType.AREA, animListMap);
                areaSer.setDetails(serDetails);
            }
            details.setSeries(j, areaSer);
        }
        areaChart.setDetails(details);
        
        AreaChartSeries.Builder firstAreaSer = details.getSeries(0).toBuilder();
        if(firstAreaSer.hasDetails()){
            SeriesDetails.Builder firstSerDet = firstAreaSer.getDetails().toBuilder();
            int count = getStrOrNumRefCount(firstSerDet);
            if(count > 0){
                for(int k = 1; k <= count; k++){
                    for(int l = 0; l < serLen; l++){
                        AreaChartSeries.Builder areaSer = details.getSeries(l).toBuilder();
                        if(areaSer.hasDetails()){
                            SeriesDetails.Builder serDetails = areaSer.getDetails().toBuilder();
                            serDetails = populateByPerCategory(serDetails, animData, shapeUID, parentId, k-1, animListMap);
                            areaSer.setDetails(serDetails);
                        }
                        details.setSeries(l, areaSer);
                    }
                }
            }
        }
        areaChart.setDetails(details);
        
        animInfo.put("serCount", serLen);
        animInfo.put("catCount", noOfCat);
        
        chartAnimInfo.put(animKey, animInfo);
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
    }

    /**
     * Line variant of the first pass, with the same steps and stored counts as the bubble variant.
     */
    private void populateLineChart(LineChart.Builder lineChart, String shapeUID, AnimationData.Builder animData,
            ChartAnimationDeliveryModel animType, String parentId, Integer grpIndex, Map presProps) throws Exception {
            
        String animKey = (String)presProps.get("shapeAnimKey");
        
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        
        Map<String, Integer> animInfo = (Map)chartAnimInfo.get(animKey);
        if(animInfo == null){
            animInfo = new HashMap<String, Integer>();
        }
        
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
        if(animListMap == null){
            animListMap = new LinkedHashMap<String, AnimationList.Builder>();
        }
        
        LineChartDetails.Builder details = lineChart.getDetails().toBuilder();
        
        // Series 0 must be present. A line chart without series makes this repeated-field get
        // throw before anything is added.
        SeriesDetails serDetail = details.getSeries(0).getDetails();
        
        int catAnimCount = details.getCatAnimCount();
        int noOfCat = ConversionProtoUtil.getCategoryCount(serDetail);
        
        int catCount = getPopulatedCategoryCount(noOfCat, catAnimCount, grpIndex);
        
        for (int i = 0; i < catCount; i++) {
            String animId = UUID.randomUUID().toString();
            animData.setId(animId);
            if (parentId != null) {
                animData.setParentId(parentId);
            }
            AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.CATEGORY);
            animListMap.put(animId, animList);
            details.addCatAnim(animData);
        }
        lineChart.setDetails(details);
        
        int serLen = details.getSeriesCount();
        for(int i = 0; i < serLen ; i++){
            LineChartSeries.Builder lineSer = details.getSeries(i).toBuilder();
            if(lineSer.hasDetails()){
                SeriesDetails.Builder serDetails = lineSer.getDetails().toBuilder();
                serDetails = populateBySeries(serDetails, animData, shapeUID, parentId, animListMap);
                lineSer.setDetails(serDetails);
            }
            details.setSeries(i, lineSer);
        }
        lineChart.setDetails(details);
        
        for(int j = 0; j < serLen; j++){
            LineChartSeries.Builder lineSer = details.getSeries(j).toBuilder();
            if(lineSer.hasDetails()){
                SeriesDetails.Builder serDetails = lineSer.getDetails().toBuilder();
                serDetails = populateByPerSeriesValue(serDetails, animData, shapeUID, parentId, ChartType.LINE, animListMap);
                lineSer.setDetails(serDetails);
            }
            details.setSeries(j, lineSer);
        }
        lineChart.setDetails(details);
        
        LineChartSeries.Builder firstLineSer = details.getSeries(0).toBuilder();
        if(firstLineSer.hasDetails()){
            SeriesDetails.Builder firstSerDet = firstLineSer.getDetails().toBuilder();
            int count = getStrOrNumRefCount(firstSerDet);
            if(count > 0){
                for(int k = 1; k <= count; k++){
                    for(int l = 0; l < serLen; l++){
                        LineChartSeries.Builder lineSer = details.getSeries(l).toBuilder();
                        if(lineSer.hasDetails()){
                            SeriesDetails.Builder serDetails = lineSer.getDetails().toBuilder();
                            serDetails = populateByPerCategory(serDetails, animData, shapeUID, parentId, k-1, animListMap);
                            lineSer.setDetails(serDetails);
                        }
                        details.setSeries(l, lineSer);
                    }
                }
            }
        }
        lineChart.setDetails(details);
        
        animInfo.put("serCount", serLen);
        animInfo.put("catCount", noOfCat);
        
        chartAnimInfo.put(animKey, animInfo);
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
    }

    /**
     * Bar variant of the first pass, with the same steps and stored counts as the bubble variant.
     */
    private void populateBarChart(BarChart.Builder barChart, String shapeUID, AnimationData.Builder animData,
            ChartAnimationDeliveryModel animType, String parentId, Integer grpIndex, Map presProps) throws Exception {
            
        String animKey = (String)presProps.get("shapeAnimKey");
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        Map<String, Integer> animInfo = (Map)chartAnimInfo.get(animKey);
        if(animInfo == null){
            animInfo = new HashMap<String, Integer>();
        }
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
        
        if(animListMap == null){
            animListMap = new LinkedHashMap<String, AnimationList.Builder>();
        }
        
        BarChartDetails.Builder details = barChart.getDetails().toBuilder();
        
        
        SeriesDetails serDetail = details.getSeries(0).getDetails();
        int catAnimCount = details.getCatAnimCount();
        
        int noOfCat = ConversionProtoUtil.getCategoryCount(serDetail);
        int catCount = getPopulatedCategoryCount(noOfCat, catAnimCount, grpIndex);
        
        for (int i = 0; i < catCount; i++) {
            String animId = UUID.randomUUID().toString();
            animData.setId(animId);
            if (parentId != null) {
                animData.setParentId(parentId);
            }
            AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.CATEGORY);
            animListMap.put(animId, animList);
            details.addCatAnim(animData);
        }
        barChart.setDetails(details);
        
        int serLen = details.getSeriesCount();
        for(int i = 0; i < serLen ; i++){
            BarChartSeries.Builder barSer = details.getSeries(i).toBuilder();
            if(barSer.hasDetails()){
                SeriesDetails.Builder serDetails = barSer.getDetails().toBuilder();
                serDetails = populateBySeries(serDetails, animData, shapeUID, parentId, animListMap);
                barSer.setDetails(serDetails);
            }
            details.setSeries(i, barSer);
        }
        barChart.setDetails(details);
        
        for(int j = 0; j < serLen; j++){
            BarChartSeries.Builder barSer = details.getSeries(j).toBuilder();
            if(barSer.hasDetails()){
                SeriesDetails.Builder serDetails = barSer.getDetails().toBuilder();
                // BAR is passed only so that the REPPIE extra value entry is not applied.
                serDetails = populateByPerSeriesValue(serDetails, animData, shapeUID, parentId, ChartType.BAR, animListMap);
                barSer.setDetails(serDetails);
            }
            details.setSeries(j, barSer);
        }
        barChart.setDetails(details);
        
        BarChartSeries.Builder firstBarSer = details.getSeries(0).toBuilder();
        if(firstBarSer.hasDetails()){
            SeriesDetails.Builder firstSerDet = firstBarSer.getDetails().toBuilder();
            int count = getStrOrNumRefCount(firstSerDet);
            if(count > 0){
                for(int k = 1; k <= count; k++){
                    for(int l = 0; l < serLen; l++){
                        BarChartSeries.Builder barSer = details.getSeries(l).toBuilder();
                        if(barSer.hasDetails()){
                            SeriesDetails.Builder serDetails = barSer.getDetails().toBuilder();
                            serDetails = populateByPerCategory(serDetails, animData, shapeUID, parentId, k-1, animListMap);
                            barSer.setDetails(serDetails);
                        }
                        details.setSeries(l, barSer);
                    }
                }
            }
        }
        barChart.setDetails(details);
        
        animInfo.put("serCount", serLen);
        animInfo.put("catCount", noOfCat);
        chartAnimInfo.put(animKey, animInfo);
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
    }

    /**
     * Number of category points in a series: the string cache size for string categories, the
     * number cache size for numeric ones. Returns 0 when the series has no category or it is of
     * another type, which skips the per-category pass.
     */
    private int getStrOrNumRefCount(SeriesDetails.Builder serDetails) throws Exception {
        int count = 0;
        if(serDetails.hasCat()){
            Category.Builder category = serDetails.getCat().toBuilder();
            ElementType type = category.getType();
            if(type == ElementType.STR){
                StringReference.Builder strRef = category.getStrRef().toBuilder();
                count = strRef.getStringCacheCount();
            } else if(type == ElementType.NUM){
                NumberReference.Builder numRef = category.getNumRef().toBuilder();
                count = numRef.getNumberCacheCount();
            }
        }
        return count;
    }

    /**
     * Appends one per-category placeholder to the category cache at animIndex and registers it as
     * a PER_CATEGORY target. Because each call appends, the entry's position in that cache's list
     * matches the order of populate calls, which addPerCategoryAnimation later reads by group
     * index. A series without a category is returned unchanged.
     */
    private SeriesDetails.Builder populateByPerCategory(SeriesDetails.Builder serDetails, AnimationData.Builder animData,
         String shapeUID, String parentId, Integer animIndex, LinkedHashMap<String, AnimationList.Builder> animListMap) throws Exception {
        
        if(serDetails.hasCat()){
            Category.Builder category = serDetails.getCat().toBuilder();
            ElementType type = category.getType();
            if(type == ElementType.STR){
                StringReference.Builder strRef = category.getStrRef().toBuilder();
                // In-range case: the cache at animIndex exists, and its animation (an empty one if
                // unset) gets the new entry.
                if(strRef.getStringCacheCount() > animIndex){
                    StringCache.Builder strCache = strRef.getStringCache(animIndex).toBuilder();
                    AnimateElement.Builder animation = strCache.getAnimation().toBuilder();
                    String animId = UUID.randomUUID().toString();
                    animData.setId(animId);
                    if (parentId != null) {
                        animData.setParentId(parentId);
                    }
                    AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList. AnimationTarget.AnimationNode.PER_CATEGORY);
                    animListMap.put(animId, animList);
                    animation.addAnimationDatas(animData);
                    strCache.setAnimation(animation);
                    strRef.setStringCache(animIndex, strCache);
                } else {
                    int index = animIndex - 1;
                    StringCache.Builder strCache = strRef.getStringCache(index).toBuilder();
                    AnimateElement.Builder animation = strCache.getAnimation().toBuilder();
                    String animId = UUID.randomUUID().toString();
                    animData.setId(animId);
                    if (parentId != null) {
                        animData.setParentId(parentId);
                    }
                    AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList. AnimationTarget.AnimationNode.PER_CATEGORY);
                    animListMap.put(animId, animList);
                    animation.addAnimationDatas(animData);
                    strCache.setAnimation(animation);
                    strRef.setStringCache(index, strCache);
                }
                category.setStrRef(strRef);
            } else if(type == ElementType.NUM){
                NumberReference.Builder numRef = category.getNumRef().toBuilder();
                if(numRef.getNumberCacheCount() > animIndex){
                    NumberCache.Builder numCache = numRef.getNumberCache(animIndex).toBuilder();
                    AnimateElement.Builder animation = numCache.getAnimation().toBuilder();
                    String animId = UUID.randomUUID().toString();
                    animData.setId(animId);
                    if (parentId != null) {
                        animData.setParentId(parentId);
                    }
                    AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList. AnimationTarget.AnimationNode.PER_CATEGORY);
                    animListMap.put(animId, animList);
                    animation.addAnimationDatas(animData);
                    numCache.setAnimation(animation);
                    numRef.setNumberCache(animIndex, numCache);
                } else {
                    int index = animIndex - 1;
                    NumberCache.Builder numCache = numRef.getNumberCache(index).toBuilder();
                    AnimateElement.Builder animation = numCache.getAnimation().toBuilder();
                    String animId = UUID.randomUUID().toString();
                    animData.setId(animId);
                    if (parentId != null) {
                        animData.setParentId(parentId);
                    }
                    AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList. AnimationTarget.AnimationNode.PER_CATEGORY);
                    animListMap.put(animId, animList);
                    animation.addAnimationDatas(animData);
                    numCache.setAnimation(animation);
                    numRef.setNumberCache(index, numCache);
                }
                category.setNumRef(numRef);
            }
            serDetails.setCat(category);
        }
        return serDetails;
    }

    /**
     * Adds one PER_SERIES_VALUE placeholder to every value point of the series and registers each
     * one. Repeated populate calls give each point's animation list one entry per call, read back
     * by group index in addPerSeriesValueAnimation. A series without a value is returned
     * unchanged.
     */
    private SeriesDetails.Builder populateByPerSeriesValue(SeriesDetails.Builder serDetails, AnimationData.Builder animData,
             String shapeUID, String parentId, ChartType chartType,LinkedHashMap<String, AnimationList.Builder> animListMap) throws Exception {
        
        if(serDetails.hasVal()){
            SeriesValue.Builder val = serDetails.getVal().toBuilder();
            NumberReference.Builder numRef = val.getNumRef().toBuilder();
            int nCount = numRef.getNumberCacheCount();
            for(int j = 0; j < nCount; j++){
                NumberCache.Builder numCache = numRef.getNumberCache(j).toBuilder();
                // Starts from the point's existing animation when present, so entries from earlier
                // groups are kept and the new one is appended after them.
                AnimateElement.Builder animation = getNumCacheAnimation(numCache);
                String animId = UUID.randomUUID().toString();
                animData.setId(animId);
                if (parentId != null) {
                    animData.setParentId(parentId);
                }
                AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList. AnimationTarget.AnimationNode.PER_SERIES_VALUE);
                animListMap.put(animId, animList);
                animation.addAnimationDatas(animData);
                numCache.setAnimation(animation);
                numRef.setNumberCache(j, numCache);
            }
            
            // REPPIE only: the last value point gets a second entry, pairing with the extra
            // category added for that chart type.
            if(chartType == ChartType.REPPIE){
                int j = nCount-1;
                NumberCache.Builder numCache = numRef.getNumberCache(j).toBuilder();
                AnimateElement.Builder animation = getNumCacheAnimation(numCache);
                String animId = UUID.randomUUID().toString();
                animData.setId(animId);
                if (parentId != null) {
                    animData.setParentId(parentId);
                }
                AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList. AnimationTarget.AnimationNode.PER_SERIES_VALUE);
                animListMap.put(animId, animList);
                animation.addAnimationDatas(animData);
                numCache.setAnimation(animation);
                numRef.setNumberCache(j, numCache);
            }
            val.setNumRef(numRef);
            serDetails.setVal(val);
        }
        return serDetails;
    }

    /**
     * Appends one SERIES_VALUE placeholder to the series value and registers it. The position of
     * that entry in the value's list equals the number of earlier populate calls, which
     * addSeriesValueAnimation uses as the group index.
     */
    private SeriesDetails.Builder populateBySeries(SeriesDetails.Builder serDetails, AnimationData.Builder animData,
            String shapeUID, String parentId, LinkedHashMap<String, AnimationList.Builder> animListMap) throws Exception {
        
        if(serDetails.hasVal()){
            SeriesValue.Builder val = serDetails.getVal().toBuilder();
            String animId = UUID.randomUUID().toString();
            animData.setId(animId);
            if (parentId != null) {
                animData.setParentId(parentId);
            }
            AnimationList.Builder animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList. AnimationTarget.AnimationNode.SERIES_VALUE);
            animListMap.put(animId, animList);
            val.addAnimationDatas(animData);
            serDetails.setVal(val);
        }
        return serDetails;
    }

    /**
     * Returns an editable copy of the point's animation, or a new empty one when none is set, so
     * callers can always append to it.
     */
    private AnimateElement.Builder getNumCacheAnimation(NumberCache.Builder numCache) throws Exception {
        AnimateElement.Builder animation = null;
        if(numCache.hasAnimation()){
            animation = numCache.getAnimation().toBuilder();
        } else {
            animation = AnimateElement.newBuilder();
        }
        return animation;
    }

    /**
     * Sets the effect type to NONE only for the template's active variant: entry, exit or
     * emphasis. Any other variant returns the builder unchanged. It edits and returns the same
     * builder it was given.
     */
    private AnimationData.Builder setNoneType(AnimationData.Builder animData) throws Exception {
        AnimationVariant animVarient = animData.getVariant();
        if (animVarient == AnimationVariant.ENTRY) {
            DisplayAnimation.Builder dispAnim = animData.getEntry().toBuilder();
            dispAnim.setType(TransitionType.NONE);
            animData.setEntry(dispAnim);
        } else if (animVarient == AnimationVariant.EXIT) {
            DisplayAnimation.Builder exitAnim = animData.getExit().toBuilder();
            exitAnim.setType(TransitionType.NONE);
            animData.setExit(exitAnim);
        } else if (animVarient == AnimationVariant.EMPHASIS) {
            StyleAnimation.Builder styleAnim = animData.getEmphasis().toBuilder();
            styleAnim.setType(StyleAnimationType.NONE);
            animData.setEmphasis(styleAnim);
        }
        return animData;
    }

    /**
     * Number of category placeholders still needed so that catAnim holds noOfCat entries for every
     * group up to grpIndex. Example: noOfCat 5, grpIndex 2, catAnimCount 12 gives total 15, so 3
     * are added. If catAnimCount already exceeds the total, the result is 0 rather than negative.
     */
    private Integer getPopulatedCategoryCount(Integer noOfCat, Integer catAnimCount, Integer grpIndex) throws Exception {
        int totalCat = noOfCat * (grpIndex+1);
        if(catAnimCount > totalCat){
            noOfCat = 0;
        } else {
            noOfCat = totalCat - catAnimCount;
        }
        return noOfCat;
    }
    
    /**
     * Second pass for one timing node. Without a targeted graphic element, or with bldStep
     * "gridLegend", it replaces the background placeholder at the node's group id. Otherwise it
     * maps the build step to a delivery model and replaces the matching series or category
     * placeholder. It needs spProps to hold an entry at the group id and chartAnimInfo to hold
     * chartAnimList, both left there by populateChartAnimation.
     */
    public void addChartAnimation(ShapeObject.Builder shapeObj, Properties.Builder spProps, Slide.Builder slide,
            String shapeUID, AnimationData.Builder parentAnimData, String parentId, Node cTnNode, Map presProps) throws Exception {
        // Null when no behavior in the node targets a graphic element, which sends control to the
        // whole-background branch at the end.
        Node graphicEl = (Node) graphicElExpr.evaluate(cTnNode, XPathConstants.NODE);
        // XPath number of a missing attribute is NaN, and Double.intValue turns NaN into 0. A node
        // without grpId is therefore treated as group 0.
        Integer grpId = ((Double) animGroupIdExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();
        logger.log(Level.INFO, "================= grpId " + grpId);
        if(graphicEl != null){
            // XPath string evaluation gives an empty string, not null, for a missing attribute.
            // That value then reaches the map lookup below.
            String animType = (String)chartAnimTypeExpr.evaluate(graphicEl, XPathConstants.STRING);
            if (animType != null && animType.equals("gridLegend")) {
                // A fresh clone keeps the caller's builder unchanged while the real background
                // animation takes a new id.
                AnimationData.Builder bgAnimData = parentAnimData.clone();
                // The placeholder at the group id is read first so its id can be removed from
                // chartAnimList. A list shorter than grpId + 1 makes this get throw.
                AnimationData.Builder defBgAnimData = spProps.getAnimData(grpId).toBuilder();
                String animId = UUID.randomUUID().toString();
                bgAnimData.setId(animId);
                if (parentId != null) {
                    bgAnimData.setParentId(parentId);
                }
                // Replaces the placeholder in place, keeping the list positions of other groups
                // unchanged.
                spProps.setAnimData(grpId, bgAnimData);
                // Added directly to the slide rather than to chartAnimList, while the
                // placeholder's entry is dropped from that map below.
                slide.addAnimList(ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.BG));
                
                Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
                LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
                animListMap.remove(defBgAnimData.getId());
                chartAnimInfo.put("chartAnimList", animListMap);
                presProps.put("chartAnimInfo", chartAnimInfo);
                
            } else {
                // Build steps missing from the constant map give null, and a null delivery model
                // matches no branch in the private overload, so no slide entry is added.
                ChartAnimationDeliveryModel stepType = PPTXChartConstants.chartbldStepTypeMap.get(animType);
                // Absent seriesIdx or categoryIdx attributes become 0 through the same NaN
                // conversion used for grpId.
                Integer serIndex = ((Double)serIdxExpr.evaluate(graphicEl, XPathConstants.NUMBER)).intValue();
                Integer catIndex = ((Double)catIdxExpr.evaluate(graphicEl, XPathConstants.NUMBER)).intValue();
                addChartAnimation(shapeObj, slide, shapeUID, parentAnimData, parentId, stepType, serIndex, catIndex, grpId, presProps);
            }
        } else {
            // No targeted graphic element: the whole chart is animated as background, handled
            // exactly like the gridLegend case.
            AnimationData.Builder bgAnimData = parentAnimData.clone();
            AnimationData.Builder defBgAnimData = spProps.getAnimData(grpId).toBuilder();
            String animId = UUID.randomUUID().toString();
            bgAnimData.setId(animId);
            if (parentId != null) {
                bgAnimData.setParentId(parentId);
            }
            spProps.setAnimData(grpId, bgAnimData);
            slide.addAnimList(ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.BG));
            
            Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
            LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
            animListMap.remove(defBgAnimData.getId());
            chartAnimInfo.put("chartAnimList", animListMap);
            presProps.put("chartAnimInfo", chartAnimInfo);
        }
        
    }
    
    /**
     * Applies one real animation to a chart's first plot entry by dispatching on chart type,
     * writes the frame back into shapeObj, and adds the returned list entry to the slide. It
     * assigns the new id and parent to the caller's builder itself rather than to a clone.
     */
    private void addChartAnimation(ShapeObject.Builder shapeObj, Slide.Builder slide, String shapeUID,
            AnimationData.Builder animData, String parentId, ChartAnimationDeliveryModel delvType, 
            Integer serIndex, Integer catIndex, Integer grpId, Map presProps) throws Exception {
        
        GraphicFrame.Builder frame = shapeObj.getGraphicframe().toBuilder();
        
        GraphicObject.Builder graphicObj = frame.getObj().toBuilder();
        
        Chart.Builder chart = graphicObj.getChart().toBuilder();
        
        ChartObj.Builder chartObj = chart.getObj().toBuilder();
        
        String animId = UUID.randomUUID().toString();
        
        animData.setId(animId);
        
        if(parentId != null){
            animData.setParentId(parentId);
        }
        
        AnimationList.Builder animList = null;
        
        // Charts without a plot area are left untouched, and nothing is added to the slide.
        if(chartObj.hasPlotArea()){
            PlotArea.Builder plotArea = chartObj.getPlotArea().toBuilder();
            
            ChartDetails.Builder chartDetail = plotArea.getChart(0).toBuilder();
            
            ChartType type = chartDetail.getType();
            
            if(type == ChartType.BAR){
                BarChart.Builder barChart = chartDetail.getBar().toBuilder();
                animList = addBarChartAnimData(barChart, shapeUID, delvType, animData, animId, parentId, serIndex, catIndex, grpId, presProps);
                chartDetail.setBar(barChart);
            } else if(type == ChartType.LINE){
                LineChart.Builder lineChart = chartDetail.getLine().toBuilder();
                animList = addLineChartAnimData(lineChart, shapeUID, delvType, animData, animId, parentId, serIndex, catIndex, grpId, presProps);
                chartDetail.setLine(lineChart);
            } else if(type == ChartType.AREA){
                AreaChart.Builder areaChart = chartDetail.getArea().toBuilder();
                animList = addAreaChartAnimData(areaChart, shapeUID, delvType, animData, animId, parentId, serIndex, catIndex, grpId, presProps);
                chartDetail.setArea(areaChart);
            } else if(type == ChartType.PIE){{
                PieChart.Builder pieChart = chartDetail.getPie().toBuilder();
                animList = addPieChartAnimData(pieChart, shapeUID, delvType, animData, animId, parentId, serIndex, catIndex, grpId, presProps);
                chartDetail.setPie(pieChart);
            }} else if(type == ChartType.REPPIE){
                RepresentivePieChart.Builder repPieChart = chartDetail.getReppie().toBuilder();
                animList = addRepPieChartAnimData(repPieChart, shapeUID, delvType, animData, animId, parentId, serIndex, catIndex, grpId, presProps);
                chartDetail.setReppie(repPieChart);
            } else if(type == ChartType.DOUGHNUT){
                DoughnutChart.Builder doughnutChart = chartDetail.getDoughnut().toBuilder();
                animList = addDoughtnutAnimData(doughnutChart, shapeUID, delvType, animData, animId, parentId, serIndex, catIndex, grpId, presProps);
                chartDetail.setDoughnut(doughnutChart);
            } else if(type == ChartType.SCATTER){
                ScatterChart.Builder scatterChart = chartDetail.getScatter().toBuilder();
                animList = addScatterChartAnimData(scatterChart, shapeUID, delvType, animData, animId, parentId, serIndex, catIndex, grpId, presProps);
                chartDetail.setScatter(scatterChart);
            } else if(type == ChartType.BUBBLE){
                BubbleChart.Builder bubbleChart = chartDetail.getBubble().toBuilder();
                animList = addBubbleChartAnimData(bubbleChart, shapeUID, delvType, animData, animId, parentId, serIndex, catIndex, grpId, presProps);
                chartDetail.setBubble(bubbleChart);
            }
            
            plotArea.setChart(0, chartDetail);
            chartObj.setPlotArea(plotArea);
            chart.setObj(chartObj);
            graphicObj.setChart(chart);
            frame.setObj(graphicObj);
            shapeObj.setGraphicframe(frame);
            
            // Null when the delivery model matched none of the branches in the type-specific
            // method, or the chart type matched none here.
            if(animList != null){
                slide.addAnimList(animList);
            }
        }
    }

    /**
     * Bubble variant of the second pass. CATEGORY picks a flat position in catAnim. SERIES_VALUE,
     * PER_SERIES_VALUE and PER_CATEGORY edit series serIndex at list position grpId. Each branch
     * returns the list entry for the new id. animInfo under shapeAnimKey must exist, so
     * populateChartAnimation must have run for this shape.
     */
    private AnimationList.Builder addBubbleChartAnimData(BubbleChart.Builder bubbleChart, String shapeUID, ChartAnimationDeliveryModel animType,
            AnimationData.Builder animData, String animId, String parentId, Integer serIndex,
            Integer catIndex, Integer grpId, Map presProps) throws Exception {
        BubbleChartDetails.Builder details = bubbleChart.getDetails().toBuilder();
        String animKey = (String)presProps.get("shapeAnimKey");
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
        
        Map<String, Integer> animInfo = (Map)chartAnimInfo.get(animKey);
        // Unboxing catCount below fails if the first pass never stored counts for this shape.
        Integer serCount = animInfo.get("serCount");
        Integer catCount = animInfo.get("catCount");
        AnimationList.Builder animList = null;
        if(animType == ChartAnimationDeliveryModel.CATEGORY){
            // Each group owns a block of catCount entries. Example: catCount 4, grpId 1, catIndex
            // 2 gives 6, the third category of the second block.
            int animIndex = catCount * grpId + catIndex;
            // A position that already exists holds a placeholder, which is replaced and
            // unregistered. Past the end, the animation is appended and no placeholder id is
            // removed.
            if(details.getCatAnimCount() > animIndex){
                AnimationData.Builder defAnimData = details.getCatAnim(animIndex).toBuilder();
                animListMap.remove(defAnimData.getId());
                details.setCatAnim(animIndex, animData);
            } else {
                details.addCatAnim(animData);
            }
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.CATEGORY);
        } else if(animType == ChartAnimationDeliveryModel.SERIES_VALUE){
            int count = details.getSeriesCount();
            // serIndex must name an existing series; otherwise this repeated-field get throws.
            BubbleChartSeries.Builder bubbleSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = bubbleSer.getDetails().toBuilder();
            serDetail = addSeriesValueAnimation(serDetail, animData, grpId, animListMap);
            bubbleSer.setDetails(serDetail);
            details.setSeries(serIndex, bubbleSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.SERIES_VALUE);
        } else if(animType == ChartAnimationDeliveryModel.PER_SERIES_VALUE){
            int count = details.getSeriesCount();
            BubbleChartSeries.Builder bubbleSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = bubbleSer.getDetails().toBuilder();
            // catIndex chooses the value point and grpId chooses the entry in that point's
            // animation list.
            serDetail = addPerSeriesValueAnimation(serDetail, animData, catIndex, grpId, animListMap);
            bubbleSer.setDetails(serDetail);
            details.setSeries(serIndex, bubbleSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PER_SERIES_VALUE);
        } else if(animType == ChartAnimationDeliveryModel.PER_CATEGORY){
            int count = details.getSeriesCount();
            BubbleChartSeries.Builder bubbleSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = bubbleSer.getDetails().toBuilder();
            // catIndex chooses the category cache and grpId the entry within it. Out-of-range
            // caches leave the series unchanged.
            serDetail = addPerCategoryAnimation(serDetail, animData, catIndex, grpId, animListMap);
            bubbleSer.setDetails(serDetail);
            details.setSeries(serIndex, bubbleSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PER_CATEGORY);
        }
        bubbleChart.setDetails(details);
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
        return animList;
    }

    /**
     * Scatter variant of the second pass, with the same branches and index rules as the bubble
     * variant but on line series.
     */
    private AnimationList.Builder addScatterChartAnimData(
            ScatterChart.Builder scatterChart, String shapeUID, ChartAnimationDeliveryModel animType,
            AnimationData.Builder animData, String animId, String parentId, Integer serIndex,
            Integer catIndex, Integer grpId, Map presProps) throws Exception {
        ScatterChartDetails.Builder details = scatterChart.getDetails().toBuilder();
        String animKey = (String)presProps.get("shapeAnimKey");
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
        Map<String, Integer> animInfo = (Map)chartAnimInfo.get(animKey);
        Integer serCount = animInfo.get("serCount");
        Integer catCount = animInfo.get("catCount");
        AnimationList.Builder animList = null;
        if(animType == ChartAnimationDeliveryModel.CATEGORY){
            int animIndex = catCount * grpId + catIndex;
            if(details.getCatAnimCount() > animIndex){
                AnimationData.Builder defAnimData = details.getCatAnim(animIndex).toBuilder();
                animListMap.remove(defAnimData.getId());
                details.setCatAnim(animIndex, animData);
            } else {
                details.addCatAnim(animData);
            }
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.CATEGORY);
        } else if(animType == ChartAnimationDeliveryModel.SERIES_VALUE){
            int count = details.getSeriesCount();
            LineChartSeries.Builder lineSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = lineSer.getDetails().toBuilder();
            serDetail = addSeriesValueAnimation(serDetail, animData, grpId, animListMap);
            lineSer.setDetails(serDetail);
            details.setSeries(serIndex, lineSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.SERIES_VALUE);
        } else if(animType == ChartAnimationDeliveryModel.PER_SERIES_VALUE){
            int count = details.getSeriesCount();
            LineChartSeries.Builder lineSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = lineSer.getDetails().toBuilder();
            serDetail = addPerSeriesValueAnimation(serDetail, animData, catIndex, grpId, animListMap);
            lineSer.setDetails(serDetail);
            details.setSeries(serIndex, lineSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PER_SERIES_VALUE);
        } else if(animType == ChartAnimationDeliveryModel.PER_CATEGORY){
            int count = details.getSeriesCount();
            LineChartSeries.Builder lineSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = lineSer.getDetails().toBuilder();
            serDetail = addPerCategoryAnimation(serDetail, animData, catIndex, grpId, animListMap);
            lineSer.setDetails(serDetail);
            details.setSeries(serIndex, lineSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PER_CATEGORY);
        }
        scatterChart.setDetails(details);
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
        return animList;
    }

    /**
     * Doughnut charts share the pie details handling. The edited details are set back after the
     * shared routine.
     */
    private AnimationList.Builder addDoughtnutAnimData(DoughnutChart.Builder doughnutChart, String shapeUID,
            ChartAnimationDeliveryModel animType, AnimationData.Builder animData,
            String animId, String parentId, Integer serIndex, Integer catIndex, Integer grpId, Map presProps) throws Exception {
        PieChartDetails.Builder details = doughnutChart.getDetails().toBuilder();
        AnimationList.Builder animList = addPieChartDetailsAnimation(details, shapeUID, animType, animData, animId, parentId, serIndex, catIndex, grpId, presProps);
        doughnutChart.setDetails(details);
        return animList;
    }

    /**
     * Pie charts delegate to the shared details routine and write its result back.
     */
    private AnimationList.Builder addPieChartAnimData(PieChart.Builder pieChart, String shapeUID,
            ChartAnimationDeliveryModel animType, AnimationData.Builder animData,
            String animId, String parentId, Integer serIndex, Integer catIndex, Integer grpId, Map presProps) throws Exception {
        PieChartDetails.Builder details = pieChart.getDetails().toBuilder();
        AnimationList.Builder animList = addPieChartDetailsAnimation(details, shapeUID, animType, animData, animId, parentId, serIndex, catIndex, grpId, presProps);
        pieChart.setDetails(details);
        return animList;
    }

    /**
     * REPPIE charts use the same indexing as other pies here, without the extra positions added in
     * the first pass.
     */
    private AnimationList.Builder addRepPieChartAnimData(RepresentivePieChart.Builder repPieChart, String shapeUID,
            ChartAnimationDeliveryModel animType, AnimationData.Builder animData,
            String animId, String parentId, Integer serIndex, Integer catIndex, Integer grpId, Map presProps) throws Exception {
        PieChartDetails.Builder details = repPieChart.getDetails().toBuilder();
        AnimationList.Builder animList = addPieChartDetailsAnimation(details, shapeUID, animType, animData, animId, parentId, serIndex, catIndex, grpId, presProps);
        repPieChart.setDetails(details);
        return animList;
    }

    /**
     * Shared second pass for pie-type details, with the same branches and index rules as the
     * bubble variant. The caller's details builder is edited in place, and each wrapper sets it
     * back on its chart.
     */
    private AnimationList.Builder addPieChartDetailsAnimation(PieChartDetails.Builder details,
            String shapeUID, ChartAnimationDeliveryModel animType, AnimationData.Builder animData,
            String animId, String parentId, Integer serIndex, Integer catIndex, Integer grpId, Map presProps) throws Exception{
        
        String animKey = (String)presProps.get("shapeAnimKey");
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
        Map<String, Integer> animInfo = (Map)chartAnimInfo.get(animKey);
        Integer serCount = animInfo.get("serCount");
        Integer catCount = animInfo.get("catCount");
        AnimationList.Builder animList = null;
        
        if(animType == ChartAnimationDeliveryModel.CATEGORY){
            // Same flat block indexing as the first pass. Example: catCount 3, grpId 2, catIndex 0
            // gives 6.
            int animIndex = catCount * grpId + catIndex;
            if(details.getCatAnimCount() > animIndex){
                AnimationData.Builder defAnimData = details.getCatAnim(animIndex).toBuilder();
                animListMap.remove(defAnimData.getId());
                details.setCatAnim(animIndex, animData);
            } else {
                details.addCatAnim(animData);
            }
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.CATEGORY);
        } else if(animType == ChartAnimationDeliveryModel.SERIES_VALUE){
            int count = details.getSeriesCount();
            PieChartSeries.Builder pieSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = pieSer.getDetails().toBuilder();
            serDetail = addSeriesValueAnimation(serDetail, animData, grpId, animListMap);
            pieSer.setDetails(serDetail);
            details.setSeries(serIndex, pieSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.SERIES_VALUE);
        } else if(animType == ChartAnimationDeliveryModel.PER_SERIES_VALUE){
            int count = details.getSeriesCount();
            PieChartSeries.Builder pieSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = pieSer.getDetails().toBuilder();
            serDetail = addPerSeriesValueAnimation(serDetail, animData, catIndex, grpId, animListMap);
            pieSer.setDetails(serDetail);
            details.setSeries(serIndex, pieSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PER_SERIES_VALUE);
        } else if(animType == ChartAnimationDeliveryModel.PER_CATEGORY){
            int count = details.getSeriesCount();
            PieChartSeries.Builder pieSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = pieSer.getDetails().toBuilder();
            serDetail = addPerCategoryAnimation(serDetail, animData, catIndex, grpId, animListMap);
            pieSer.setDetails(serDetail);
            details.setSeries(serIndex, pieSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PER_CATEGORY);
        } 
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
        return animList;
    }

    /**
     * Area variant of the second pass, with the same branches and index rules as the bubble
     * variant.
     */
    private AnimationList.Builder addAreaChartAnimData(AreaChart.Builder areaChart, String shapeUID,
            ChartAnimationDeliveryModel animType, AnimationData.Builder animData,
            String animId, String parentId, Integer serIndex, Integer catIndex, Integer grpId, Map presProps) throws Exception {
            
        AreaChartDetails.Builder details = areaChart.getDetails().toBuilder();
        String animKey = (String)presProps.get("shapeAnimKey");
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
        Map<String, Integer> animInfo = (Map)chartAnimInfo.get(animKey);
        Integer serCount = animInfo.get("serCount");
        Integer catCount = animInfo.get("catCount");
        AnimationList.Builder animList = null;
        if(animType == ChartAnimationDeliveryModel.CATEGORY){
            int animIndex = catCount * grpId + catIndex;
            if(details.getCatAnimCount() > animIndex){
                AnimationData.Builder defAnimData = details.getCatAnim(animIndex).toBuilder();
                animListMap.remove(defAnimData.getId());
                details.setCatAnim(animIndex, animData);
            } else {
                details.addCatAnim(animData);
            }
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.CATEGORY);
        } else if(animType == ChartAnimationDeliveryModel.SERIES_VALUE){
            int count = details.getSeriesCount();
            AreaChartSeries.Builder areaSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = areaSer.getDetails().toBuilder();
            serDetail = addSeriesValueAnimation(serDetail, animData, grpId, animListMap);
            areaSer.setDetails(serDetail);
            details.setSeries(serIndex, areaSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.SERIES_VALUE);
        } else if(animType == ChartAnimationDeliveryModel.PER_SERIES_VALUE){
            int count = details.getSeriesCount();
            AreaChartSeries.Builder areaSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = areaSer.getDetails().toBuilder();
            serDetail = addPerSeriesValueAnimation(serDetail, animData, catIndex, grpId, animListMap);
            areaSer.setDetails(serDetail);
            details.setSeries(serIndex, areaSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PER_SERIES_VALUE);
        } else if(animType == ChartAnimationDeliveryModel.PER_CATEGORY){
            int count = details.getSeriesCount();
            AreaChartSeries.Builder areaSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = areaSer.getDetails().toBuilder();
            serDetail = addPerCategoryAnimation(serDetail, animData, catIndex, grpId, animListMap);
            areaSer.setDetails(serDetail);
            details.setSeries(serIndex, areaSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PER_CATEGORY);
        } 
        areaChart.setDetails(details);
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
        return animList;
    }

    /**
     * Line variant of the second pass, with the same branches and index rules as the bubble
     * variant.
     */
    private AnimationList.Builder addLineChartAnimData(LineChart.Builder lineChart, String shapeUID, ChartAnimationDeliveryModel animType,
                                        AnimationData.Builder animData, String animId, String parentId,
                                            Integer serIndex, Integer catIndex, Integer grpId, Map presProps) throws Exception {
            
        LineChartDetails.Builder details = lineChart.getDetails().toBuilder();
        String animKey = (String)presProps.get("shapeAnimKey");
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
        Map<String, Integer> animInfo = (Map)chartAnimInfo.get(animKey);
        Integer serCount = animInfo.get("serCount");
        Integer catCount = animInfo.get("catCount");
        AnimationList.Builder animList = null;
        if(animType == ChartAnimationDeliveryModel.CATEGORY){
            int animIndex = catCount * grpId + catIndex;
            if(details.getCatAnimCount() > animIndex){
                AnimationData.Builder defAnimData = details.getCatAnim(animIndex).toBuilder();
                animListMap.remove(defAnimData.getId());
                details.setCatAnim(animIndex, animData);
            } else {
                details.addCatAnim(animData);
            }
            animInfo.remove(animListMap);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.CATEGORY);
        } else if(animType == ChartAnimationDeliveryModel.SERIES_VALUE){
            int count = details.getSeriesCount();
            LineChartSeries.Builder lineSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = lineSer.getDetails().toBuilder();
            serDetail = addSeriesValueAnimation(serDetail, animData, grpId, animListMap);
            lineSer.setDetails(serDetail);
            details.setSeries(serIndex, lineSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.SERIES_VALUE);
        } else if(animType == ChartAnimationDeliveryModel.PER_SERIES_VALUE){
            int count = details.getSeriesCount();
            LineChartSeries.Builder lineSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = lineSer.getDetails().toBuilder();
            serDetail = addPerSeriesValueAnimation(serDetail, animData, catIndex, grpId, animListMap);
            lineSer.setDetails(serDetail);
            details.setSeries(serIndex, lineSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PER_SERIES_VALUE);
        } else if(animType == ChartAnimationDeliveryModel.PER_CATEGORY){
            int count = details.getSeriesCount();
            LineChartSeries.Builder lineSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = lineSer.getDetails().toBuilder();
            serDetail = addPerCategoryAnimation(serDetail, animData, catIndex, grpId, animListMap);
            lineSer.setDetails(serDetail);
            details.setSeries(serIndex, lineSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PER_CATEGORY);
        } 
        lineChart.setDetails(details);
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
        return animList;
    }

    /**
     * Bar variant of the second pass, with the same branches and index rules as the bubble
     * variant.
     */
    private AnimationList.Builder addBarChartAnimData(BarChart.Builder barChart, String shapeUID,
            ChartAnimationDeliveryModel animType, AnimationData.Builder animData,
            String animId, String parentId, Integer serIndex, Integer catIndex, Integer grpId, Map presProps) throws Exception {
        
        BarChartDetails.Builder details = barChart.getDetails().toBuilder();
        String animKey = (String)presProps.get("shapeAnimKey");
        Map<String, Map> chartAnimInfo = (Map)presProps.get("chartAnimInfo");
        LinkedHashMap<String, AnimationList.Builder> animListMap = (LinkedHashMap<String, AnimationList.Builder>)chartAnimInfo.get("chartAnimList");
        Map<String, Integer> animInfo = (Map)chartAnimInfo.get(animKey);
        Integer serCount = animInfo.get("serCount");
        Integer catCount = animInfo.get("catCount");
        AnimationList.Builder animList = null;
        if(animType == ChartAnimationDeliveryModel.CATEGORY){
            int animIndex = catCount * grpId + catIndex;
            if(details.getCatAnimCount() > animIndex){
                AnimationData.Builder defAnimData = details.getCatAnim(animIndex).toBuilder();
                animListMap.remove(defAnimData.getId());
                details.setCatAnim(animIndex, animData);
            } else {
                details.addCatAnim(animData);
            }
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.CATEGORY);
        } else if(animType == ChartAnimationDeliveryModel.SERIES_VALUE){
            BarChartSeries.Builder barSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = barSer.getDetails().toBuilder();
            serDetail = addSeriesValueAnimation(serDetail, animData, grpId, animListMap);
            barSer.setDetails(serDetail);
            details.setSeries(serIndex, barSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.SERIES_VALUE);
        } else if(animType == ChartAnimationDeliveryModel.PER_SERIES_VALUE){
            int count = details.getSeriesCount();
            BarChartSeries.Builder barSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = barSer.getDetails().toBuilder();
            serDetail = addPerSeriesValueAnimation(serDetail, animData, catIndex, grpId, animListMap);
            barSer.setDetails(serDetail);
            details.setSeries(serIndex, barSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PER_SERIES_VALUE);
        } else if(animType == ChartAnimationDeliveryModel.PER_CATEGORY){
            int count = details.getSeriesCount();
            BarChartSeries.Builder barSer = details.getSeries(serIndex).toBuilder();
            SeriesDetails.Builder serDetail = barSer.getDetails().toBuilder();
            serDetail = addPerCategoryAnimation(serDetail, animData, catIndex, grpId, animListMap);
            barSer.setDetails(serDetail);
            details.setSeries(serIndex, barSer);
            animList = ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PER_CATEGORY);
        } 
        barChart.setDetails(details);
        chartAnimInfo.put("chartAnimList", animListMap);
        presProps.put("chartAnimInfo", chartAnimInfo);
        return animList;
    }

    /**
     * Replaces the series value's entry at animIndex, the group id, with the real animation. It
     * then removes the placeholder's id from the map passed in as animInfo, which is
     * chartAnimList. A series without a value is returned unchanged.
     */
    private SeriesDetails.Builder addSeriesValueAnimation(SeriesDetails.Builder details, AnimationData.Builder animData,
            Integer animIndex, LinkedHashMap<String, AnimationList.Builder> animInfo) throws Exception {
        if(details.hasVal()){
            SeriesValue.Builder val = details.getVal().toBuilder();
            // Requires at least animIndex + 1 entries, meaning populate ran for that group;
            // otherwise this get throws.
            AnimationData.Builder defAnimData = val.getAnimationDatas(animIndex).toBuilder();
            String animId = defAnimData.getId();
            val.setAnimationDatas(animIndex, animData);
            details.setVal(val);
            animInfo.remove(animId);
        }
        return details;
    }
    
    /**
     * Replaces entry grpIndex of value point animIndex with the real animation and unregisters the
     * placeholder. An out-of-range point leaves the value unchanged but still sets it back.
     */
    private SeriesDetails.Builder addPerSeriesValueAnimation(SeriesDetails.Builder details, AnimationData.Builder animData,
            Integer animIndex, Integer grpIndex, LinkedHashMap<String, AnimationList.Builder> animInfo) throws Exception {
        if(details.hasVal()){
            SeriesValue.Builder val = details.getVal().toBuilder();
            NumberReference.Builder numRef = val.getNumRef().toBuilder();
            if(numRef.getNumberCacheCount() > animIndex){
                NumberCache.Builder numCache = numRef.getNumberCache(animIndex).toBuilder();
                AnimateElement.Builder animEle = numCache.getAnimation().toBuilder(); 
                // The point's animation must already hold an entry at grpIndex. The first pass
                // appends one per group, so this holds only after populate ran for that group.
                AnimationData.Builder defAnimData = animEle.getAnimationDatas(grpIndex).toBuilder();
                String animId = defAnimData.getId();
                animEle.setAnimationDatas(grpIndex, animData);
                numCache.setAnimation(animEle);
                numRef.setNumberCache(animIndex, numCache);
                animInfo.remove(animId);
            }
            val.setNumRef(numRef);
            details.setVal(val);
        }
        return details;
    }
    
    /**
     * Replaces entry grpIndex of category cache animIndex with the real animation, for string or
     * numeric categories. It unregisters the placeholder only when a replacement took place.
     */
    private SeriesDetails.Builder addPerCategoryAnimation(SeriesDetails.Builder serDetails, AnimationData.Builder animData,
            Integer animIndex, Integer grpIndex, LinkedHashMap<String, AnimationList.Builder> animInfo) throws Exception {
        if(serDetails.hasCat()){
            Category.Builder category = serDetails.getCat().toBuilder();
            ElementType type = category.getType();
            AnimationData.Builder defAnimData = null;
            if(type == ElementType.STR){
                StringReference.Builder strRef = category.getStrRef().toBuilder();
                if(strRef.getStringCacheCount() > animIndex){
                    StringCache.Builder strCache = strRef.getStringCache(animIndex).toBuilder();
                    AnimateElement.Builder animation = strCache.getAnimation().toBuilder(); 
                    defAnimData = animation.getAnimationDatas(grpIndex).toBuilder();
                    animation.setAnimationDatas(grpIndex, animData);
                    strCache.setAnimation(animation);
                    strRef.setStringCache(animIndex, strCache);
                }
                category.setStrRef(strRef);
            } else if(type == ElementType.NUM){
                NumberReference.Builder numRef = category.getNumRef().toBuilder();
                if(numRef.getNumberCacheCount() > animIndex){
                    NumberCache.Builder numCache = numRef.getNumberCache(animIndex).toBuilder();
                    AnimateElement.Builder animation = numCache.getAnimation().toBuilder();
                    defAnimData = animation.getAnimationDatas(grpIndex).toBuilder();
                    animation.setAnimationDatas(grpIndex, animData);
                    numCache.setAnimation(animation);
                    numRef.setNumberCache(animIndex, numCache);
                }
                category.setNumRef(numRef);
            }
            // Null means the cache was out of range or the category type was neither string nor
            // number. In those cases nothing was replaced, so no id is removed.
            if(defAnimData != null){
                String defAnimId = defAnimData.getId();
                animInfo.remove(defAnimId);
            }
            serDetails.setCat(category);
        }
        return serDetails;
    }
}
