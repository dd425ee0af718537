package com.zoho.show.conversion.pptx.animate;

import Show.Fields;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.AnimationProtos;
import com.zoho.shapes.AnimationTriggerProtos;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.show.AnimationListProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/*
 * Ensure that ids of contextnodes, shape and para is retrieved and updated as and when required. Slide processing is cumbersome if shape and para id updation is required after animation export process.
 * A shape can have one anim data with bgAnimData
 * The anim data will be considered only if animShape is true.
 *
 * splAnim - The animation is defined in shape but the output is para animation
 *
 * ppt build node contains anim id and shapeId with and without animBg
 *
 */
public class PPTXAnimationExporter {

        public static Logger logger = Logger.getLogger(PPTXAnimationExporter.class.getName());

        private XPath xpath = null;

        /**
         * These strings are the key names in the shared animProps map. That map also holds group
         * counts keyed by parent animation id.
         */
        protected String shapeIdVar = "shapeId";
        protected String paraIdVar = "paraId";

        private String grpCountVar = "grpCount";

        protected String shapeIndexVar = "shapeIndex";
        private String shapeAnimIndexVar = "shapeAnimIndex";
        private String paraAnimIndexVar = "paraAnimIndex";

        protected String animBgVar = "animBg";
        
        /**
         * Runs when the parent id has no matching bg animation data. It exports the shape
         * animation to all paragraphs with animBg 1 so the shape still gets a background build.
         * Every skip returns seqNodeArr unchanged, so callers must always keep the returned array.
         */
        private Node [] checkForBackwardCompatibilityAnimation(AnimationListProtos.AnimationList animList,
                                         SlideProtos.Slide slide, Document doc, Node bldLstNode,
                                         Node rootChildNode, Node mainSeqChildNode, Node [] seqNodeArr,
                                                               Map presProps) {
    
                String animId = animList.getAnimId();
                String shapeUID  = animList.getShapeId();
                
                int shIndex = ProtoUtil.getShapeIndex(slide.getShapesList(),
                                                      shapeUID);
                if(shIndex < 0){
                    logger.log(Level.SEVERE, "No shape available with ID {0} so animId {1} is skipped",
                                  new Object[] {shapeUID, animId});
                    return seqNodeArr;
                }
                ShapeObjectProtos.ShapeObject shapeObj = slide.getShapesList().get(shIndex);
                PropertiesProtos.Properties props = ConversionProtoUtil.getShapeProperties(slide, shapeUID);
                if(props == null) {
                    return seqNodeArr;
                }

                AnimationDataProtos.AnimationData bgAnimData = ConversionProtoUtil.getBgAnimationDataForParentId(props, animId);

                if(bgAnimData != null) {
                    // Backward compatibility not required if the parent id matches with the bg Anim Data.
                    return seqNodeArr;
                }

                
                AnimationProtos.Animation anim = ConversionProtoUtil.getAnimationForParentId(props, animId);
                
                if(anim.hasShapeAnim()) {
                    AnimationProtos.Animation.ShapeAnimation shAnim = anim.getShapeAnim();
                    if(shAnim.hasAnimShape()){
                        boolean animBg = shAnim.getAnimShape();
                        // An explicit animShape false means no background build, so this path
                        // stops.
                        if(!animBg) {
                            return seqNodeArr;
                        }
                    } else {
                        // Skip placeholders that carry their own placeholder properties
                        PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder(shapeObj);
                        if(ph != null && ConversionProtoUtil.isPlaceHolderProps(shapeObj)){
                            return seqNodeArr;
                        }
                    }
                }

                // Path animations are never exported by this path. The same check in the other
                // methods returns before any build node is added.
                if(anim.getData().getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.PATH) {
                    return seqNodeArr;
                }
                
                Map<String, Integer> shapeIdMap = (Map<String, Integer>)presProps.get("shapeIdMap");
                Map<String, Integer> animProps = (Map<String, Integer>)presProps.get("animProps");

                // Unboxing throws NullPointerException when shapeUID has no entry in shapeIdMap.
                // The shape index check above does not cover that map.
                int shapeId = shapeIdMap.get(shapeUID);
                animProps.put(shapeIdVar, shapeId);
                animProps.put(shapeIndexVar, shIndex);
                animProps.put(animBgVar, 1);
                seqNodeArr = addAnimDataToAllParas(slide, doc, bldLstNode, rootChildNode,
                                                   mainSeqChildNode, seqNodeArr,
                                                   anim, shapeObj, presProps);
                
                return seqNodeArr;
        }
        
        
        /**
         * Exports one paragraph's animation. It records shapeId, shapeIndex, paraId, animBg and
         * grpCount in the shared animProps map before writing, because addAnimationData and the
         * build node helpers take their values from there.
         */
        private Node[] addParaAnimation(SlideProtos.Slide slide, Document doc, Node bldLstNode,
                                        Node rootChildNode, Node mainSeqChildNode,
                                        Node [] seqNodeArr, AnimationListProtos.AnimationList animList,
                                        Map presProps) {
    
                String animId = animList.getAnimId();
                String shapeUID  = animList.getShapeId();

                int shIndex = ProtoUtil.getShapeIndex(slide.getShapesList(),
                                                      shapeUID);
                if(shIndex < 0){
                    return seqNodeArr;
                }

                Map<String, Integer> shapeIdMap = (Map<String, Integer>)presProps.get("shapeIdMap");
                Map<String, Integer> animProps = (Map<String, Integer>)presProps.get("animProps");

                int shapeId = shapeIdMap.get(shapeUID);
                animProps.put(shapeIdVar, shapeId);
                animProps.put(shapeIndexVar, shIndex);
                
                ShapeObjectProtos.ShapeObject shapeObj = slide.getShapesList().get(shIndex);
                ShapeProtos.Shape shape = shapeObj.getShape();
                TextBodyProtos.TextBody txBody = shape.getTextBody();
                int paraIndex = ConversionProtoUtil.getParaIndexForAnimationId(shape, animId);
                // If the para index is less than 0, it could represent three values
                // 1. text has not been added at all. So, there is no para present.
                // 2. The anim is a bg anim
                // 3. The animId is of custom anim data

                // If the animation is background animation, the paraIndex will be less than 0
                if(paraIndex < 0){
                    AnimationProtos.Animation shapeAnim = getParentAnimation(shapeObj, animId);
                    if(shapeAnim != null){
                        // The anim Id exists in shape animation
                        animProps.put(animBgVar, 0);
                        int grpCount = incrementGroupCount(animProps);
                        animProps.put(grpCountVar, grpCount);
                        seqNodeArr = addAnimDataToAllParas(slide, doc, bldLstNode, rootChildNode,
                                                           mainSeqChildNode, seqNodeArr,
                                                           shapeAnim, shapeObj, presProps);
                    //PS: This is for backward compatibility of providing
                    //     grp id to all paras of the shape
                    } else {
                        // The anim Id exists as custom anim data
                        AnimationDataProtos.AnimationData paraAnimData = ConversionProtoUtil.getParaAnimationData(shape, animId);
                        if(paraAnimData != null){
                            animProps.put(animBgVar, 0);
                            animProps.put(grpCountVar, -1);
                            seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, paraAnimData, shapeObj, presProps);
                        }
                    }
                    return seqNodeArr;
                }
                
                
                ParagraphProtos.Paragraph para = txBody.getParas(paraIndex);
                // paraId holds the paragraph's position in the text body, not a separate
                // identifier.
                animProps.put(paraIdVar, paraIndex);
                AnimationDataProtos.AnimationData paraAnimData = ConversionProtoUtil.getAnimationDataWithIndex(para.getAnimationDatasList(),
                                                                                                               animId,
                                                                                                               paraAnimIndexVar,
                                                                                                               animProps);
                // If there is no animation in para, it could be ignored.
                if(paraAnimData == null) {
                    return seqNodeArr;
                }

                if(paraAnimData.getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.PATH) {
                    return seqNodeArr;
                }

                ConversionProtoUtil.getParaLevel(para);
                boolean animBg = false;
                boolean noAnimBg = false;

                if(animList.hasParentId()){
                    
                    String parentId = animList.getParentId();
                    AnimationProtos.Animation parentAnim = getParentAnimation(shapeObj, parentId);
                    // The paragraph data is merged with the parent animation before the deleted
                    // check. A paragraph whose merged result is deleted produces no output.
                    paraAnimData = ConversionProtoUtil.getMergedParaAnimData(parentAnim, paraAnimData);
                    
                    if(ConversionProtoUtil.isParaAnimDeleted(paraAnimData)){
                        return seqNodeArr;
                    }
                    
                    PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder(shapeObj);
                    boolean isTxBox = ConversionProtoUtil.isTextBox(shapeObj);

                    if(parentAnim.hasShapeAnim()){
                        AnimationProtos.Animation.ShapeAnimation shAnim =  parentAnim.getShapeAnim();
                        AnimationProtos.Animation.ShapeAnimation.TextAnimation txAnim = shAnim.getText();
                        if(shAnim.hasAnimShape()){
                            animBg = shAnim.getAnimShape();
                            noAnimBg = false;
                        } else {
                            noAnimBg = true;
                        }

                        // A BOX text animation is skipped when the parent animates the shape or
                        // carries no animShape flag. Paragraph output is produced only for non-BOX
                        // text types, or for BOX with animShape explicitly false.
                        if(txAnim.getType() == AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX
                           && (noAnimBg || animBg)) {
                            return seqNodeArr;
                        }
                    }

                    // animBg stays 0 unless the parent's animShape flag is present and true. The
                    // "no flag" case is tracked separately in noAnimBg and is not written as 1.
                    animProps.put(animBgVar, animBg ? 1 : 0);
                    //TODO if the style update is requested for anim id which
                    //     does not exists in the shape, no need to export yet.
                    if(noAnimBg && ph == null && !isTxBox){
                        return seqNodeArr;
                    }
                    Map<String, String> attribs = new HashMap<String, String>();
                    // Group ids are cached in animProps under the parent animation id. Only the
                    // first paragraph of a parent animation creates a grpId and its p:bldP node.
                    // Later paragraphs of the same parent reuse that grpId, so all of them share
                    // one build entry.
                    Integer grpCount = animProps.get(parentId);
                                        
                    if(grpCount == null) {
                        grpCount = incrementGroupCount(animProps);
                        attribs.put("spid", String.valueOf(shapeId));
                        if(animBg) {
                            attribs.put(animBgVar, "1");
                        }
                        attribs.put("grpId", String.valueOf(grpCount));
                        addBuildListNode(doc, bldLstNode, parentAnim, attribs);
                        animProps.put(parentId, grpCount);
                    }
                    animProps.put(grpCountVar, grpCount);
                    seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, paraAnimData, shapeObj, presProps);
                } else {
                    // Without a parent id the paragraph animation is ungrouped (grpCount -1) and
                    // never gets a build list entry.
                    animProps.put(animBgVar, 0);
                    animProps.put(grpCountVar, -1);
                    seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode, seqNodeArr, paraAnimData, shapeObj, presProps);
                }        
                return seqNodeArr;
        }

        /**
         * Returns a rebuilt copy with trigger start set to WITHEFFECT when the paragraph level
         * passes the text animation's level threshold. Otherwise it returns the input unchanged.
         * With no level number, or a number of 1 or less, the input always comes back unchanged.
         */
        private AnimationDataProtos.AnimationData updateAnimStart(AnimationDataProtos.AnimationData paraAnimData,
                                                                  int paraLvl, AnimationProtos.Animation.ShapeAnimation.TextAnimation txAnim){
            
            AnimationProtos.Animation.ShapeAnimation.TextAnimation.LevelAnimation lvlAnim = txAnim.getLevel();
            boolean isReverse = false;
            if(txAnim.hasReverse()){
                isReverse = txAnim.getReverse();
            }
                        
            if(lvlAnim.hasNum()){
                int animLvl = lvlAnim.getNum();
                if(isReverse){
                    // Reverse order treats the threshold level as inclusive and forward order as
                    // exclusive. With animLvl 2, reverse turns levels 2 and 3 into WITHEFFECT
                    // while level 1 keeps its start. Forward turns only level 3 and above.
                    if(animLvl > 1 && paraLvl >= animLvl){
                        AnimationDataProtos.AnimationData.Builder animData = paraAnimData.toBuilder();
                        AnimationTriggerProtos.AnimationTrigger.Builder trigger = animData.getTrigger().toBuilder();
                        trigger.setStart(Fields.AnimationField.AnimationStart.WITHEFFECT);
                        animData.setTrigger(trigger);
                        paraAnimData = animData.build();
                    }
                } else {
                    if(animLvl > 1 && paraLvl > animLvl){
                        AnimationDataProtos.AnimationData.Builder animData = paraAnimData.toBuilder();
                        AnimationTriggerProtos.AnimationTrigger.Builder trigger = animData.getTrigger().toBuilder();
                        trigger.setStart(Fields.AnimationField.AnimationStart.WITHEFFECT);
                        animData.setTrigger(trigger);
                        paraAnimData = animData.build();
                    }
                }
            }
            return paraAnimData;
        }


        /**
         * Exports a shape's own animation data. It writes a build node with the shape id and
         * group, except where the parent animation or shape type sends the output elsewhere.
         */
        private Node [] addBgAnimation(SlideProtos.Slide slide, Document doc, Node bldLstNode,
                                       Node rootChildNode, Node mainSeqChildNode, Node [] seqNodeArr,
                                       AnimationListProtos.AnimationList animList, Map presProps) {
    
                String animId = animList.getAnimId();
                String shapeUID  = animList.getShapeId();
                int shIndex = ProtoUtil.getShapeIndex(slide.getShapesList(),
                                                      shapeUID);
                if(shIndex < 0){
                    return seqNodeArr;
                }                

                Map<String, Integer> shapeIdMap = (Map<String, Integer>)presProps.get("shapeIdMap");
                Map<String, Integer> animProps = (Map<String, Integer>)presProps.get("animProps");

                int shapeId = shapeIdMap.get(shapeUID);
                animProps.put(shapeIdVar, shapeId);
                // paraId -1 marks the animation as shape-level, not tied to any paragraph.
                animProps.put(paraIdVar, -1);
                animProps.put(shapeIndexVar, shIndex);
                
                ShapeObjectProtos.ShapeObject shapeObj = slide.getShapesList().get(shIndex);
                PropertiesProtos.Properties props = ProtoUtil.getProperties(shapeObj);

                
                AnimationDataProtos.AnimationData bgAnimData = ConversionProtoUtil.getAnimationDataWithIndex(props.getAnimDataList(),
                                                                                                             animId, shapeAnimIndexVar, animProps);
                if(bgAnimData == null) {
                    return seqNodeArr;
                }

                if(bgAnimData.getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.PATH) {
                    return seqNodeArr;
                }
                
                
                boolean animBg = false;

                if(animList.hasParentId()){
                    
                    String parentId = animList.getParentId();
                    AnimationProtos.Animation parentAnim = getParentAnimation(shapeObj, parentId);
                    bgAnimData = ConversionProtoUtil.getMergedParaAnimData(parentAnim, bgAnimData);
                    if(ConversionProtoUtil.isParaAnimDeleted(bgAnimData)){
                        return seqNodeArr;
                    }

                    // BOX is the default when the parent has no shape animation, which lets the
                    // placeholder and text box checks below pass.
                    AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType txType =
                        AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX;
                    
                    if(parentAnim.hasShapeAnim()){
                        AnimationProtos.Animation.ShapeAnimation shAnim =  parentAnim.getShapeAnim();
                        if(shAnim.hasAnimShape()){
                            animBg = shAnim.getAnimShape();
                            // A parent that animates its shape is skipped here and written as a
                            // background build in the compatibility path instead.
                            if(animBg) {
                                return seqNodeArr;
                            }
                        }
                        txType = parentAnim.getShapeAnim().getText().getType();
                    }

                    PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder(shapeObj);
                    boolean isTxBox = ConversionProtoUtil.isTextBox(shapeObj);
                    
                    // Text boxes and placeholders without their own placeholder properties are
                    // exported here only for BOX text animations.
                    if(isTxBox && !ConversionProtoUtil.isPlaceHolderProps(shapeObj) && 
                       txType != AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX) {
                        return seqNodeArr;
                    }
                    
                    if(ph != null && !ConversionProtoUtil.isPlaceHolderProps(shapeObj) &&
                       txType != AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX){
                        return seqNodeArr;
                    }
                    
                    Integer grpCount = animProps.get(parentId);
                    if(grpCount == null){
                        int grpId = incrementGroupCount(animProps);
                        
                        Map<String, String> attribs = new HashMap<String, String>();
                        
                        attribs.put("spid", String.valueOf(shapeId));

                        if(animBg){
                            attribs.put(animBgVar, "1");
                        }
                        
                        attribs.put("grpId", String.valueOf(grpId));

                        addBuildListNode(doc, bldLstNode, parentAnim, attribs);
                        // The stored value here is 1 rather than grpId, so a later lookup for this
                        // parent reads 1 as its group count.
                        animProps.put(parentId, 1);                                                     
                    }

                    animProps.put(animBgVar, 0);

                    // When the parent has a shape animation with a non-BOX text type, the bg
                    // animation is marked animBg 1. A BOX type, or a parent without a shape
                    // animation, leaves it at 0.
                    if(parentAnim.hasShapeAnim() && txType != AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX){
                        animProps.put(animBgVar, 1);
                    }

                    seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode,
                                                  seqNodeArr, bgAnimData, shapeObj, presProps);
                } else {

                    // Add the build node for the shape id
                    Map<String, String> attribs = new HashMap<String, String>();

                    int grpCount = incrementGroupCount(animProps);
                    attribs.put("grpId", String.valueOf(grpCount));
                    
                    attribs.put("spid", String.valueOf(shapeId));

                    // Write the animBg to true for all other shapeNodes which are not id associated
                    attribs.put(animBgVar, "1");
                    animProps.put(animBgVar, 1);

                    XMLNodeUtil.addChildNode(doc, bldLstNode, "p:bldP", attribs);
                    
                    seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode,
                                                  seqNodeArr, bgAnimData, shapeObj, presProps);                    
                }

                return seqNodeArr;
         }

    /**
     * Exports the table animation that is the parent of this entry and attaches any row, cell and
     * column details to the shape's nvPr node as custom properties under keys numbered by
     * animIndex.
     */
    private Node [] addTableAnimation(Document doc, Node rootChildNode, Node mainSeqChildNode, Node [] seqNodeArr,
                                      AnimationListProtos.AnimationList animList, int animIndex, ShapeObjectProtos.ShapeObject spObj,
                                      Map presProps) {
        animList.getAnimId();
        String parAnimId = animList.getParentId();
        String shapeUID  = animList.getShapeId();
        Node rootNode = doc.getDocumentElement();
        
        GraphicFrameProtos.GraphicFrame.GraphicObject grObj = spObj.getGraphicframe().getObj();
	if(grObj.hasTable()) {
            TableProtos.Table table = grObj.getTable();
            List<AnimationProtos.Animation> anims = table.getProps().getAnimList();
				
            Map<String, Integer> shapeIdMap = (Map<String, Integer>)presProps.get("shapeIdMap");
            Map<String, Integer> animProps = (Map<String, Integer>)presProps.get("animProps");
            animProps.put(paraIdVar, -1);
            
            animProps.put(animBgVar, 0);
            int shapeId = shapeIdMap.get(shapeUID);
            animProps.put(shapeIdVar, shapeId);

            Node nvPrNode = null;

            try{
                // The path starts at /p:sld, so it is resolved from the document root and the
                // context node only fixes which document is searched. For shapeId 5 it selects the
                // p:nvPr that shares a parent with the p:cNvPr having id 5.
                String nvPrPath = "/p:sld//*/p:cNvPr[@id='" + shapeId + "']/../p:nvPr";
                XPathExpression nvPrExpr = xpath.compile(nvPrPath);
                nvPrNode = (Node) nvPrExpr.evaluate(mainSeqChildNode, XPathConstants.NODE);
            } catch(Exception e) {
                logger.log(Level.WARNING, "The nvPrNode cannot be got for TableAnimation due to {0}",
                           new String [] {IOUtil.getExceptionAsString(e)});
            }
            // Fall back to a DOM lookup when the XPath query finds nothing
            if(nvPrNode == null){
                nvPrNode = getNvPrNode(rootNode, shapeId);
            }

            Map<String, String> map = new HashMap<>();
            for (AnimationProtos.Animation anim : anims){
                
                if( anim.getObj() == AnimationProtos.Animation.AnimationObject.TABLE ) {
                    // Only the TABLE-object animation whose data id equals this entry's parent id
                    // is exported. Every other table animation is left to its own entry.
                    if(!anim.getData().getId().equals(parAnimId)) {
                        continue;
                    }
		
                    if( anim.hasTableAnim() ) {
                        AnimationProtos.Animation.TableAnimation tableAnim = anim.getTableAnim();
                        AnimationDataProtos.AnimationData tableAnimData = anim.getData();
                        
                        AnimationProtos.Animation.TableAnimation.TableAnimationDeliveryModel tableAnimType = tableAnim.getType();
                        // WHOLE and the other delivery models write the same table animation data.
                        // Only non-WHOLE tables also record per-row, per-cell and per-column data.
                        if(tableAnimType == AnimationProtos.Animation.TableAnimation.TableAnimationDeliveryModel.WHOLE){
                            seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode,
                                                          seqNodeArr, tableAnimData, spObj, presProps);
                        }else{
                            seqNodeArr = addAnimationData(doc, rootChildNode, mainSeqChildNode,
                                                          seqNodeArr, tableAnimData, spObj, presProps);
                            // Row, cell and column data are stored as custom properties on the
                            // nvPr node. Without that node they are not collected, but the table
                            // animation itself is still added above.
                            if(nvPrNode != null){
                                getTableRowCellAnims(table, animIndex, anim, map);
                            }
                        }
                    }
                }
            }

            // The custom property is written only when at least one entry was collected, so a
            // WHOLE table adds nothing to nvPr.
            if(map.size() > 0) { 
                PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, nvPrNode, map, presProps);
            }
	}
	return seqNodeArr;
    }

    /**
     * Serialises the table animation and every row, cell and column animation data whose parent id
     * matches into map. With animIndex 2 the keys are "tableAnim:2", "tableAnim:2-row-1",
     * "tableAnim:2-cell-1,3" and "tableAnim:2-col-0". A serialisation failure is logged and only
     * that key is left out.
     */
    private void getTableRowCellAnims(TableProtos.Table table, int animIndex, AnimationProtos.Animation anim, Map<String, String> map) {
        String parentId = anim.getData().getId();
        try{
            String tbl = com.zoho.graphics.common.util.JSONFormatUtil.printToString(anim);
            String key = "tableAnim:"+animIndex;
            map.put(key,tbl);
        }catch(Exception te) {
            logger.log(Level.SEVERE, "Exception with table anim is {0}", new String[]{IOUtil.getExceptionAsString(te)});
        }
		
        List<AnimationDataProtos.AnimationData> animDatas = null;
        List<TableProtos.Table.TableRow> rows = table.getRowList();
        // r and c start at -1 and are incremented before use, so the first row and the first cell
        // are both index 0.
        int r=-1;
        int c=-1;
        for(TableProtos.Table.TableRow rw: rows) {
            r++;
            //Rows
            animDatas = rw.getAnimDatasList();
            for(AnimationDataProtos.AnimationData animData: animDatas) {
                if(animData.getParentId().equals(parentId)) {
                    try{
                        String rwAnim = com.zoho.graphics.common.util.JSONFormatUtil.printToString(animData);
                        // If several row animation datas match the parent id, they share one key,
                        // so the last one wins. The same applies to cells and columns.
                        map.put("tableAnim:"+animIndex+"-row-"+r,rwAnim);
                    }catch(Exception re) {
                        logger.log(Level.SEVERE, "Exception with row anim {0} is {1}", new String[]{String.valueOf(r), IOUtil.getExceptionAsString(re)});
                    }
                }
            }

            List<TableProtos.Table.TableRow.TableCell> cells = rw.getCellList();
            for(TableProtos.Table.TableRow.TableCell cell:cells) {
                c++;
                //cells
                animDatas = cell.getAnimDatasList();
                for(AnimationDataProtos.AnimationData animData: animDatas) {
                    if(animData.getParentId().equals(parentId)) {
                        try{
                            String cellAnim = com.zoho.graphics.common.util.JSONFormatUtil.printToString(animData);
                            map.put("tableAnim:"+animIndex+"-cell-"+r+","+c,cellAnim);
                        }catch(Exception cellE) {
                            logger.log(Level.SEVERE, "Exception with cell anim {0} is {1}", new String[]{(new StringBuilder()).append(r).append(",").append(c).toString(), IOUtil.getExceptionAsString(cellE)});
                        }
                    }
                }

            }
            // Resetting c makes cell indexes count from 0 within each row rather than across the
            // whole table.
            c=-1;
        }
        TableProtos.Table.TableGrid grid = table.getGrid();
        int cols  = grid.getColCount();
        for(int j=0; j<cols; j++){
            TableProtos.Table.TableGrid.GridColumn col = grid.getCol(j);
            animDatas  = col.getAnimDatasList();
            for(AnimationDataProtos.AnimationData animData: animDatas) {
                if(animData.getParentId().equals(parentId)) {
                    try{    
                        map.put("tableAnim:"+animIndex+"-col-"+j, com.zoho.graphics.common.util.JSONFormatUtil.printToString(animData));
                    }catch(Exception colE) {
                        logger.log(Level.SEVERE, "Exception with grid anim {0} is {1}", new String[]{String.valueOf(j), IOUtil.getExceptionAsString(colE)});
                    }
                }
            }
        }
    }
}
