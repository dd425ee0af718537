/*
 * Converts the animation timing tree of a PresentationML slide into protobuf animation records on
 * a Slide builder. It reads the XML through XPath expressions that the first constructor compiles
 * into static fields, so an instance must exist before any method runs. getAnimation walks the
 * main sequence recursively, and each effect node goes to addAnimationData. That method builds the
 * effect's AnimationData through getAnimationData and the display, style, path and media helpers,
 * attaches it to paragraphs, the background, table rows, cells and columns or a chart, and adds
 * AnimationList entries to the slide. Calls share state through presProps: shapeIdMap,
 * shapeAnimMap, animParasDeletedMap, chartAnimInfo and stored overrides.
 */
package com.zoho.show.conversion.pptx.animate;

import Show.Fields.AnimationField;
import Show.Fields.AnimationField.Axis;
import Show.Fields.AnimationField.Direction;
import Show.Fields.AnimationField.TransitionDirection;
import Show.Fields.CommonField;
import Show.Fields.FillField;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.google.protobuf.TextFormat;
import com.zoho.common.DimensionProtos;
import com.zoho.common.MediaObjectProtos.MediaObject;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.JSONFormatUtil;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.AnimationDataProtos.AnimationData;
import com.zoho.shapes.AnimationDetailProtos.AnimationDetail;
import com.zoho.shapes.AnimationProtos;
import com.zoho.shapes.AnimationProtos.Animation;
import com.zoho.shapes.AnimationProtos.Animation.AnimationObject;
import com.zoho.shapes.AnimationProtos.Animation.ChartAnimation;
import com.zoho.shapes.AnimationProtos.Animation.ChartAnimation.ChartAnimationDeliveryModel;
import com.zoho.shapes.AnimationProtos.Animation.ShapeAnimation;
import com.zoho.shapes.AnimationProtos.Animation.TableAnimation;
import com.zoho.shapes.AnimationProtos.Animation.TableAnimation.CellDeliveryModel;
import com.zoho.shapes.AnimationProtos.Animation.TableAnimation.TableAnimationDeliveryModel;
import com.zoho.shapes.AnimationRepeatProtos.AnimationRepeat;
import com.zoho.shapes.AnimationTriggerProtos.AnimationTrigger;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.ColorTweaksProtos.ColorTweaks;
import com.zoho.shapes.CustomGeometryProtos.CustomGeometry;
import com.zoho.shapes.DisplayAnimationProtos;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.FontProtos.Font;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.GraphicObject;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType;
import com.zoho.shapes.LineTypeProtos.LineType;
import com.zoho.shapes.MediaAnimationProtos.MediaAnimation;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.PathAnimationProtos.PathAnimation;
import com.zoho.shapes.PathObjectProtos.PathObject;
import com.zoho.shapes.PathObjectProtos.PathObject.PathType;
import com.zoho.shapes.PointProtos.Point;
import com.zoho.shapes.PortionPropsProtos.PortionProps;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos.Stroke;
import com.zoho.shapes.StyleAnimationProtos;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation.StyleAnimationProp;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation.StyleAnimationType;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation.StyleAnimationValues;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation.StyleAnimationValues.AnimationConfiguration.Cyclic.CyclicCategory;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation.StyleAnimationValues.AnimationConfiguration.Gradual;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation.StyleAnimationValues.AnimationConfiguration.StyleAnimationCategory;
import com.zoho.shapes.TableProtos.Table;
import com.zoho.shapes.TableProtos.Table.TableGrid;
import com.zoho.shapes.TableProtos.Table.TableGrid.GridColumn;
import com.zoho.shapes.TableProtos.Table.TableProperties;
import com.zoho.shapes.TableProtos.Table.TableRow;
import com.zoho.shapes.TableProtos.Table.TableRow.TableCell;
import com.zoho.shapes.TextAnimationCategoryProtos.TextAnimationCategory;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.AnimationListProtos;
import com.zoho.show.AnimationListProtos.AnimationList;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXAnimationImporter {

    /**
     * Instance logger. The constructor, the per-node loop in getTimeNodesSequence, the audio pass
     * and the table override parsing all catch their exceptions and report them here, so those
     * failures do not reach the caller.
     */
    public Logger logger = Logger.getLogger(PPTXAnimationImporter.class.getName());

    /**
     * Shared by all instances and set by the first constructor run. getAnimationBuilder and
     * getFontStyle also compile fresh expressions with it on every call, so those methods depend
     * on construction having happened as well.
     */
    private static XPath xpath = null;

    /**
     * Matches one ASCII letter at a time. splitPath uses it to cut a motion path such as "M 0 0 L
     * 0.5 0.25" into alternating coordinate text and command letters, which getCustomPath then
     * pairs up.
     */
    private static Pattern pathSegPattern = Pattern.compile("[a-zA-Z]");

    // XPath of animation nodes in timing node
    private static String rootSeq = "p:tnLst/p:par/p:cTn[@nodeType='tmRoot']";
    /**
     * Relative to the tmRoot cTn that rootSeq returns, not to the timing node, which is why
     * getAnimation evaluates the two expressions one after the other.
     */
    private static String mainSeq = "p:childTnLst/p:seq/p:cTn[@nodeType='mainSeq']";
    private static String interSeq = "cTn[@nodeType='interactiveSeq']";
    private static String mainSeqList = "p:tnLst/p:par/p:cTn[@nodeType='tmRoot']/p:childTnLst/p:seq/p:cTn[@nodeType='mainSeq']/p:childTnLst/*";
    private static String interSeqList = "p:tnLst/p:par/p:cTn[@nodeType='tmRoot']/p:childTnLst/p:seq/p:cTn[@nodeType='interactiveSeq']/p:childTnLst/*";
    /**
     * Matches every element child of a childTnLst, such as par or seq wrappers. getChildTimeNodes
     * iterates these, and getTimeNodesSequence then looks for the cTn inside each one.
     */
    private static String seqList = "p:childTnLst/*";
    private static String cmdList = "p:childTnLst/p:cmd";
    /**
     * Evaluated as a string, so only the cmd attribute of the first p:cmd child in document order
     * is seen; an effect with no cmd child yields the empty string.
     */
    private static String cmdAttribute = "p:childTnLst/p:cmd/@cmd";

    /**
     * A cTn without presetID is treated as a container whose children must be walked again; a cTn
     * that carries presetID is a single effect and goes to addAnimationData.
     */
    private static String notATimeNode = "not(@presetID)";

    private static String cTnStr = "p:cTn";
    /**
     * Trigger shape of an interactive sequence. It is read as a number, so a missing spid becomes
     * NaN and then 0 after intValue.
     */
    private static String triggerShape = "p:stCondLst/p:cond/p:tgtEl/p:spTgt/@spid";
    private static String startConds = "p:cTn/p:stCondLst/*";
    private static String condEvent = "@evt";

    // Node path to get target element in the animation node
    private static String targetShape = "p:cBhvr/p:tgtEl/p:spTgt/@spid";
    /**
     * The // step searches all descendants, and numeric evaluation takes the first match in
     * document order, so the first behavior's target decides which shape the whole effect node
     * belongs to.
     */
    private static String shapeTarget = "p:childTnLst//p:cBhvr/p:tgtEl/p:spTgt/@spid";
    /**
     * Present only when the effect is limited to part of the text; its pRg child supplies the
     * paragraph range read through the two paths below.
     */
    private static String txtTarget = "p:childTnLst//p:cBhvr/p:tgtEl/p:spTgt/p:txEl";
    /**
     * st and end are both inclusive. addAnimationToParagraphs loops from st through end, so st=2
     * end=2 touches only paragraph 2.
     */
    private static String startParaTarget = "p:pRg/@st";
    private static String endParaTarget = "p:pRg/@end";
    /**
     * A bg target marks the effect as applying to the shape background; addAnimationData then
     * skips the paragraph, table and chart handling for it.
     */
    private static String bgNodePath = "p:childTnLst//p:cBhvr/p:tgtEl/p:spTgt/p:bg";

    // Common attributes in animation/time node
    private static String timeNodeType = "@nodeType";
    private static String animType = "@presetID";
    private static String animSubType = "@presetSubtype";
    private static String animVariant = "@presetClass";
    private static String autoRevPath = "@autoRev";
    private static String animGroupId = "@grpId";
    /**
     * boolean() of an attribute node set is true as soon as grpId exists, so a grpId of 0 still
     * counts as grouped.
     */
    private static String isGroup = "boolean(@grpId)";
    private static String spId = "@spid";

 // Delay, duration and repeat count attributes
    private static String delays = "p:childTnLst/*/p:cBhvr/p:cTn/p:stCondLst/p:cond/@delay";
    private static String duration = "p:childTnLst/*/p:cBhvr/p:cTn/@dur";
    /**
     * The effect's own start delay in milliseconds, read as a number. getAnimationDetail turns a
     * missing value (NaN) into 0.
     */
    private static String delay = "p:stCondLst/p:cond/@delay";

    /**
     * repeatCount on the effect cTn is either "indefinite" or a count in thousandths;
     * getAnimationRepeat handles both forms.
     */
    private static String repeat = "@repeatCount";
    /**
     * End condition event. getAnimationRepeat compares it with onNext to choose between repeating
     * until the next click and repeating until the slide ends.
     */
    private static String endEvt = "./p:endCondLst/p:cond/@evt";
    private static String afterDelayPath = "../../../p:stCondLst/p:cond/@delay";

    private static String buildList = "/p:sld/p:timing/p:bldLst//@spid=";

    // Common attributes in text animation node
    private static String textAnimType = "@build";
    private static String textAnimBuildLevel = "@bldLvl";
    /**
     * Follows the same node-set-to-boolean rule as isGroup: true whenever bldLvl is present,
     * whatever its value. getLevelAnimation uses level 1 when it is false.
     */
    private static String isTextAnimLevel = "boolean(@bldLvl)";
    private static String isUiExpand = "boolean(@uiExpand)";
    private static String textAnimReverse = "@rev";
    private static String textAnimDelay = "@advAuto";

    /**
     * Target colour element of the first animClr child. The fill and stroke colour helpers hand it
     * to the fill importer's getSolidFill.
     */
    private static String animClrPath = "p:childTnLst/p:animClr/p:to";
    /**
     * String value of the first set behavior. Its meaning depends on the preset: font family for
     * preset 2, an opacity fraction for transparency, "bold" for bold reveal and "true" for brush
     * underline.
     */
    private static String setStringPath = "p:childTnLst/p:set/p:to/p:strVal/@val";

    private static String fontColorPath = "p:childTnLst/p:animClr/p:to";
    /**
     * Finds the attrName whose text is style.fontSize, climbs three parents (attrNameLst, cBhvr,
     * anim) and reads the anim's to attribute. The three paths below climb the same way to a set
     * element and read its string value.
     */
    private static String fontSizePath = "p:childTnLst/p:anim/p:cBhvr/p:attrNameLst/*[text()='style.fontSize']/../../../@to";
    private static String fontStylePath = "p:childTnLst/p:set/p:cBhvr/p:attrNameLst/*[text()='style.fontStyle']/../../../p:to/p:strVal/@val";
    private static String fontWeightPath = "p:childTnLst/p:set/p:cBhvr/p:attrNameLst/*[text()='style.fontWeight']/../../../p:to/p:strVal/@val";
    private static String textDecorPath = "p:childTnLst/p:set/p:cBhvr/p:attrNameLst/*[text()='style.textDecorationUnderline']/../../../p:to/p:strVal/@val";

    // Common attributes in transformation animation node
    private static String scaleXPath = "p:childTnLst/p:animScale/p:by/@x";
    private static String scaleYPath = "p:childTnLst/p:animScale/p:by/@y";
    private static String animRotPath = "p:childTnLst/p:animRot/@by";
    private static String scaleToXPath = "p:childTnLst/p:animScale/p:to/@x";
    private static String scaleToYPath = "p:childTnLst/p:animScale/p:to/@y";

    private static String tavListPath = "p:tavLst/*[name='tav']";
    private static String tavTimePath = "@tm";
    private static String tavStrValPath = "p:val/p:strVal/@val";

    // Common attributes in iterate animate color and set animation node
    private static String iterTypePath = "p:iterate/@type";
    private static String rltveIterDurPath = "p:iterate/p:tmPct/@val";
    private static String absIterDurPath = "p:iterate/p:tmAbs/@val";

    private static String fillClrPath = "p:childTnLst/p:set/p:cBhvr/p:attrNameLst/*[text()='fillcolor']/../../../p:to/p:clrVal/*";
    private static String styleClrPath = "p:childTnLst/p:set/p:cBhvr/p:attrNameLst/*[text()='style.color']/../../../p:to/p:clrVal/*";
    private static String fillTypePath = "p:childTnLst/p:set/p:cBhvr/p:attrNameLst/*[text()='fillcolor']/../../../p:to/p:strVal/@val";
    private static String rgbFillClrPath = "p:childTnLst/p:animClr[@clrSpc='rgb']/p:cBhvr/p:attrNameLst/*[text()='fillcolor']/../../../p:to/*";
    private static String rgbStyleClrPath = "p:childTnLst/p:animClr[@clrSpc='rgb']/p:cBhvr/p:attrNameLst/*[text()='style.color']/../../../p:to/*";
    private static String hslFillClrTransPath = "p:childTnLst/p:animClr[@clrSpc='hsl']/p:cBhvr/p:attrNameLst/*[text()='fillcolor']/../../../p:by/p:hsl";
    private static String hslStyleClrTransPath = "p:childTnLst/p:animClr[@clrSpc='hsl']/p:cBhvr/p:attrNameLst/*[text()='style.color']/../../../p:by/p:hsl";
    private static String hslStrokeClrTransPath = "p:childTnLst/p:animClr[@clrSpc='hsl']/p:cBhvr/p:attrNameLst/*[text()='stroke.color']/../../../p:by/p:hsl";
    private static String rgbFillClrTransPath = "p:childTnLst/p:animClr[@clrSpc='rgb']/p:cBhvr/p:attrNameLst/*[text()='fillcolor']/../../../p:by/p:rgb";
    private static String rgbStyleClrTransPath = "p:childTnLst/p:animClr[@clrSpc='rgb']/p:cBhvr/p:attrNameLst/*[text()='style.color']/../../../p:by/p:rgb";

    private static String childNodeListPath = "p:childTnLst/*";

    private static String attrNamePath = "p:cBhvr/p:attrNameLst/p:attrName/text()";
    private static String attrValuePath = "p:to/p:strVal/@val";

    // Common attributes in time filter animation node
    private static String tmFilterPath = "p:cBhvr/p:cTn/@tmFilter";
    private static String transTypePath = "@filter";
    private static String transDirPath = "@transition";

    private static String animDurationPath = "p:cBhvr/p:cTn/@dur";
    private static String animDelayPath = "p:cBhvr/p:cTn/p:stCondLst/p:cond/@delay";

    /**
     * Path string of the first animMotion child. getWave parses it through getCustomPath into
     * custom geometry.
     */
    private static String animPathVal = "p:childTnLst/p:animMotion/@path";

    /**
     * Selects the whole animMotion element, which getPathAnimation passes unchanged to the path
     * animation importer.
     */
    private static String animMotion = "p:childTnLst/p:animMotion";
    private static String tavParamPath = "p:cBhvr/p:attrNameLst/p:attrName/text()";

    private static String fromPath = "p:from/*";
    private static String toPath = "p:to/*";
    private static String xfrmPath = "p:by/*";
    private static String rotCtrPath = "p:rCtr/*";
    private static String calcModePath = "@calcmode";
    private static String valueTypePath = "@valueType";

     // Chart animation render conditions
    private static String graphicElpath = "p:childTnLst//p:cBhvr/p:tgtEl/p:spTgt/p:graphicEl";
    private static String chartAnimType = "a:chart/@bldStep";

    /**
     * Absolute path from the document root, so it finds the build list whichever node of the slide
     * it is evaluated against.
     */
    private static String buildChartPath = "/p:sld/p:timing/p:bldLst/p:bldGraphic";
    private static String bldAsOnePath = "p:bldAsOne";
    /**
     * A bldSub/bldChart element under a bldGraphic carries the chart's build type;
     * getChartAnimation maps its bld attribute to a delivery model.
     */
    private static String bldChartPath = "p:bldSub/a:bldChart";
    private static String bldTypePath = "@bld";

    private static String serIdxPath = "a:chart/@seriesIdx";
    private static String catIdxPath = "a:chart/@categoryIdx";

    /**
     * Evaluated only against the tmRoot cTn, so addAudioProperties finds only audio nodes that sit
     * directly in the root's child list.
     */
    private static String audioNodePath = "p:childTnLst/p:audio";
    private static String mediaShapeTarget = "p:cMediaNode/p:tgtEl/p:spTgt/@spid";
    /**
     * repeatCount on the media node's cTn. Only the value "indefinite" changes anything, by
     * turning looping on.
     */
    private static String repeatMediaAttrib = "p:cMediaNode/p:cTn/@repeatCount";


    // Root node
    private static XPathExpression rootSeqExpr = null;

    // Expressions to get time nodes
    private static XPathExpression mainSeqExpr = null;
    private static XPathExpression interSeqExpr = null;

    private static XPathExpression trigShapeExpr = null;

    // Expressions to get time node list
    private static XPathExpression mainSeqListExpr = null;
    private static XPathExpression seqListExpr = null;

    // Expressions to get cmd list
    private static XPathExpression cmdListExpr = null;
    private static XPathExpression cmdAttribExpr = null;

    private static XPathExpression iscTnExpr = null;
    private static XPathExpression stCondExpr = null;
    private static XPathExpression condEvtExpr = null;

    private static XPathExpression spTgtExpr = null;
    private static XPathExpression txtTargetExpr = null;

    private static XPathExpression stParaExpr = null;
    private static XPathExpression endParaExpr = null;

    private static XPathExpression cTnExpr = null;

    private static XPathExpression bgNodeExpr = null;
    private static XPathExpression animGroupIdExpr = null;
    private static XPathExpression isGroupExpr = null;
    private static XPathExpression spIdExpr = null;

    private static XPathExpression textAnimTypeExpr = null;
    private static XPathExpression textAnimRevExpr = null;
    private static XPathExpression textAnimDelayExpr = null;
    private static XPathExpression textAnimBuildLevelExpr = null;
    private static XPathExpression isTextAnimLevelExpr = null;
    private static XPathExpression isUIExpandExpr = null;

    private static XPathExpression animVarExpr = null;
    private static XPathExpression animTypeExpr = null;
    private static XPathExpression animSubTypeExpr = null;
    private static XPathExpression autoRevExpr = null;
    private static XPathExpression timeNodeTypeExpr = null;

    // Delay, duration and repeat expressions
    private static XPathExpression delayExpr = null;
    private static XPathExpression durExpr = null;
    private static XPathExpression delaysExpr = null;
    private static XPathExpression afterDelayExpr = null;
    private static XPathExpression repeatExpr = null;

    private static XPathExpression endEvtExpr = null;
    private static XPathExpression chartAnimTypeExpr = null;
    private static XPathExpression graphicElExpr = null;

    // Expressions to get chart specific elements
    private static XPathExpression buildChartExpr = null;
    private static XPathExpression bldAsOneExpr = null;
    private static XPathExpression bldChartExpr = null;
    private static XPathExpression bldTypeExpr = null;

    private static XPathExpression serIdxExpr = null;
    private static XPathExpression catIdxExpr = null;

    private static XPathExpression animClrExpr = null;
    private static XPathExpression setStringExpr = null;

    private static XPathExpression fontColorExpr = null;
    private static XPathExpression fontSizeExpr = null;
    private static XPathExpression fontStyleExpr = null;
    private static XPathExpression fontWeightExpr = null;
    private static XPathExpression textDecorExpr = null;

    private static XPathExpression scaleXExpr = null;
    private static XPathExpression scaleYExpr = null;
    private static XPathExpression animRotExpr = null;
    private static XPathExpression scaleToXExpr = null;
    private static XPathExpression scaleToYExpr = null;

    private static XPathExpression tavListExpr = null;
    private static XPathExpression tavTimeExpr = null;
    private static XPathExpression tavStrValExpr = null;

    private static XPathExpression iterTypeExpr = null;
    private static XPathExpression rltveIterDurExpr = null;
    private static XPathExpression absIterDurExpr = null;

    private static XPathExpression grpIdExpr = null;
    private static XPathExpression fillTypeExpr = null;
    private static XPathExpression styleClrExpr = null;
    private static XPathExpression fillClrExpr = null;

    private static XPathExpression rgbFillClrExpr = null;
    private static XPathExpression rgbStyleClrExpr = null;

    private static XPathExpression hslFillClrTransExpr = null;
    private static XPathExpression hslStyleClrTransExpr = null;
    private static XPathExpression hslStrokeClrTransExpr = null;

    private static XPathExpression rgbFillClrTransExpr = null;
    private static XPathExpression rgbStyleClrTransExpr = null;

    private static XPathExpression rgbFillClrToExpr = null;
    private static XPathExpression rgbStyleClrToExpr = null;
    private static XPathExpression rgbTransExpr = null;

    private static XPathExpression tmFilterExpr = null;
    private static XPathExpression transTypeExpr = null;
    private static XPathExpression transDirExpr = null;

    private static XPathExpression animDelayExpr = null;
    private static XPathExpression animDurationExpr = null;

    private static XPathExpression targetShapeExpr = null;

    private static XPathExpression animPathExpr = null;
    private static XPathExpression animMotionExpr = null;

    private static XPathExpression tavParamExpr = null;
    private static XPathExpression fromExpr = null;
    private static XPathExpression toExpr = null;
    private static XPathExpression xfrmExpr = null;
    private static XPathExpression rotCtrExpr = null;

    private static XPathExpression calcModeExpr = null;
    private static XPathExpression valueTypeExpr = null;

    private static XPathExpression childNodeListExpr = null;
    private static XPathExpression attrNameExpr = null;
    private static XPathExpression attrValueExpr = null;

    private static XPathExpression audioNodeExpr = null;
    private static XPathExpression mediaShapeTargetExpr = null;
    private static XPathExpression repeatMediaExpr = null;

    /**
     * Becomes true only after every compile below succeeds. If one compile throws, the flag stays
     * false and the next constructor call compiles the whole set again.
     */
    private static boolean initialized = false;

    /**
     * Compiles each XPath string once into the static expressions; later constructions return at
     * once and share them. Exceptions are logged instead of thrown, so a failed compile leaves the
     * expressions after it null while the instance is still returned.
     */
    public PPTXAnimationImporter() {
        try {
            if (initialized) return;

            xpath = XMLNodeUtil.getXPath();
            rootSeqExpr = xpath.compile(rootSeq);
            mainSeqExpr = xpath.compile(mainSeq);
            interSeqExpr = xpath.compile(interSeq);

            trigShapeExpr = xpath.compile(triggerShape);

            mainSeqListExpr = xpath.compile(mainSeqList);
            seqListExpr = xpath.compile(seqList);

            cmdListExpr = xpath.compile(cmdList);
            cmdAttribExpr = xpath.compile(cmdAttribute);

            iscTnExpr = xpath.compile(notATimeNode);
            stCondExpr = xpath.compile(startConds);
            condEvtExpr = xpath.compile(condEvent);
            spTgtExpr = xpath.compile(shapeTarget);
            txtTargetExpr = xpath.compile(txtTarget);
            stParaExpr = xpath.compile(startParaTarget);
            endParaExpr = xpath.compile(endParaTarget);

            cTnExpr = xpath.compile(cTnStr);
            bgNodeExpr = xpath.compile(bgNodePath);
            spIdExpr = xpath.compile(spId);
            animGroupIdExpr = xpath.compile(animGroupId);
            isGroupExpr = xpath.compile(isGroup);

            textAnimTypeExpr = xpath.compile(textAnimType);
            textAnimRevExpr = xpath.compile(textAnimReverse);
            isTextAnimLevelExpr = xpath.compile(isTextAnimLevel);
            textAnimDelayExpr = xpath.compile(textAnimDelay);
            textAnimBuildLevelExpr = xpath.compile(textAnimBuildLevel);
            isUIExpandExpr = xpath.compile(isUiExpand);

            animVarExpr = xpath.compile(animVariant);
            animTypeExpr = xpath.compile(animType);
            animSubTypeExpr = xpath.compile(animSubType);
            autoRevExpr = xpath.compile(autoRevPath);
            timeNodeTypeExpr = xpath.compile(timeNodeType);

            delayExpr = xpath.compile(delay);
            durExpr = xpath.compile(duration);
            delaysExpr = xpath.compile(delays);
            afterDelayExpr = xpath.compile(afterDelayPath);
            repeatExpr = xpath.compile(repeat);

            endEvtExpr = xpath.compile(endEvt);
            chartAnimTypeExpr = xpath.compile(chartAnimType);
            graphicElExpr = xpath.compile(graphicElpath);

            bldAsOneExpr = xpath.compile(bldAsOnePath);
            buildChartExpr = xpath.compile(buildChartPath);
            bldChartExpr = xpath.compile(bldChartPath);
            bldTypeExpr = xpath.compile(bldTypePath);

            serIdxExpr = xpath.compile(serIdxPath);
            catIdxExpr = xpath.compile(catIdxPath);

            animClrExpr = xpath.compile(animClrPath);
            setStringExpr = xpath.compile(setStringPath);

            fontColorExpr = xpath.compile(fontColorPath);
            fontSizeExpr = xpath.compile(fontSizePath);
            fontStyleExpr = xpath.compile(fontStylePath);
            fontWeightExpr = xpath.compile(fontWeightPath);
            textDecorExpr = xpath.compile(textDecorPath);

            scaleXExpr = xpath.compile(scaleXPath);
            scaleYExpr = xpath.compile(scaleYPath);
            animRotExpr = xpath.compile(animRotPath);
            scaleToXExpr = xpath.compile(scaleToXPath);
            scaleToYExpr = xpath.compile(scaleToYPath);

            tavListExpr = xpath.compile(tavListPath);
            tavTimeExpr = xpath.compile(tavTimePath);
            tavStrValExpr = xpath.compile(tavStrValPath);

            iterTypeExpr = xpath.compile(iterTypePath);
            rltveIterDurExpr = xpath.compile(rltveIterDurPath);
            absIterDurExpr = xpath.compile(absIterDurPath);

            fillTypeExpr = xpath.compile(fillTypePath);
            styleClrExpr = xpath.compile(styleClrPath);
            fillClrExpr = xpath.compile(fillClrPath);

            rgbFillClrExpr = xpath.compile(rgbFillClrPath);
            rgbStyleClrExpr = xpath.compile(rgbStyleClrPath);

            hslFillClrTransExpr = xpath.compile(hslFillClrTransPath);
            hslStyleClrTransExpr = xpath.compile(hslStyleClrTransPath);
            hslStrokeClrTransExpr = xpath.compile(hslStrokeClrTransPath);

            rgbFillClrTransExpr = xpath.compile(rgbFillClrTransPath);
            rgbStyleClrTransExpr = xpath.compile(rgbStyleClrTransPath);

            tmFilterExpr = xpath.compile(tmFilterPath);
            transTypeExpr = xpath.compile(transTypePath);
            transDirExpr = xpath.compile(transDirPath);

            animDelayExpr = xpath.compile(animDelayPath);
            animDurationExpr = xpath.compile(animDurationPath);

            animPathExpr = xpath.compile(animPathVal);
            animMotionExpr = xpath.compile(animMotion);

            tavParamExpr = xpath.compile(tavParamPath);
            targetShapeExpr = xpath.compile(targetShape);

            fromExpr = xpath.compile(fromPath);
            toExpr = xpath.compile(toPath);
            xfrmExpr = xpath.compile(xfrmPath);
            rotCtrExpr = xpath.compile(rotCtrPath);

            calcModeExpr = xpath.compile(calcModePath);
            valueTypeExpr = xpath.compile(valueTypePath);
            childNodeListExpr = xpath.compile(childNodeListPath);

            attrNameExpr = xpath.compile(attrNamePath);
            attrValueExpr = xpath.compile(attrValuePath);


            // Audio
            audioNodeExpr = xpath.compile(audioNodePath);
            mediaShapeTargetExpr = xpath.compile(mediaShapeTarget);
            repeatMediaExpr = xpath.compile(repeatMediaAttrib);

            initialized = true;
        } catch(Exception e) {
            logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)} );
        }

    }

    /**
     * Per-slide entry point. It returns silently when the timing node has no tmRoot or the root
     * has no main sequence. Otherwise it converts every effect, turns on audio looping, fills the
     * leftover paragraphs of grouped text effects and appends the chart lists. presProps must
     * already hold shapeIdMap. At the end shapeAnimMap is removed, the pending-paragraph map is
     * removed only when it was non-empty, and chartAnimInfo stays.
     */
    public void getAnimation(Slide.Builder slide, Node timingNode, Map presProps) throws Exception {
        Node rootNode = (Node)rootSeqExpr.evaluate(timingNode, XPathConstants.NODE);
        if(rootNode == null) return;

        Node mainSeqNode = (Node)mainSeqExpr.evaluate(rootNode, XPathConstants.NODE);
        if(mainSeqNode == null) return;

        // Keyed "shapeId:grpId". The first effect of a group stores its parent Animation here, and
        // later effects of the same group read back its data id as their parentId.
        Map<String, AnimationProtos.Animation.Builder> shapeAnimMap = new HashMap<>();
        presProps.put("shapeAnimMap", shapeAnimMap);

        // Registered in presProps before the walk. Afterwards its chartAnimList entry, if present
        // and non-empty, is appended to the slide.
        Map<String, Map> chartAnimInfo = new HashMap<>();
        presProps.put("chartAnimInfo", chartAnimInfo);

        // Passed unchanged through every level of the recursion and cleared when the walk ends.
        Map<Integer, String> grpAnimMap = new HashMap<>();
        // The walk starts with no trigger shape. Only an interactiveSeq cTn met during the walk
        // sets one, for the effects under it.
        getChildTimeNodes(slide, mainSeqNode, null, grpAnimMap, presProps);
        grpAnimMap.clear();

        // Audio properties
        addAudioProperties(rootNode, slide, presProps);
        // Fill the animation data where ever paragraphs are missing
        Map<String, List<Integer>> deleteMap = (Map)presProps.get("animParasDeletedMap");
        // This step runs after the walk, so every explicit paragraph effect has already removed
        // its range. Each paragraph still listed gets a NONE-type copy of its group's data.
        if (deleteMap != null && deleteMap.size() > 0) {  //No I18N
            addAnimDataDeletedInfo(slide, deleteMap, presProps);
            deleteMap.clear();
            presProps.remove("animParasDeletedMap"); //No I18N
        }

        // Chart parse and add the latest animation for chart grouped animation info
        LinkedHashMap<String, AnimationListProtos.AnimationList.Builder> animListMap = (LinkedHashMap)chartAnimInfo.get("chartAnimList");
        // The map is a LinkedHashMap, so the chart lists reach the slide in the order they were
        // recorded.
        if (animListMap != null && animListMap.size() > 0) {
            addNoneChartAnimation(animListMap, slide);
        }

        shapeAnimMap.clear();
        presProps.remove("shapeAnimMap");
    }

    /**
     * Sets loop on the embedded media object of each audio shape whose media node repeats
     * indefinitely. The whole loop sits in one try, so an exception for one audio node, such as a
     * shape id with no matching shape, ends processing of the remaining nodes and is logged as
     * SEVERE.
     */
    private void addAudioProperties(Node mediaNode, Slide.Builder slide, Map presProps) {
        try {
            NodeList audioList = (NodeList)audioNodeExpr.evaluate(mediaNode, XPathConstants.NODESET);
            for (int i = 0; i < audioList.getLength(); i++) {
                Node audioNode = audioList.item(i);
                //Getting the audio shapeId
                Integer shapeId = ((Double)mediaShapeTargetExpr.evaluate(audioNode, XPathConstants.NUMBER)).intValue();

                // shapeIdMap comes from presProps and maps the numeric spid to the shape UID that
                // ProtoUtil.getShapeIndex looks up.
                Map<Integer, String> shapeIdMap = (Map)presProps.get("shapeIdMap");
                String shapeUID = shapeIdMap.get(shapeId);

                //Getting the repeat property
                String repeat = (String)repeatMediaExpr.evaluate(audioNode, XPathConstants.STRING);
                // XPath string results are never null; a missing attribute yields "", so only an
                // explicit indefinite value enables looping.
                if(repeat != null && repeat.equalsIgnoreCase("indefinite")) {
                    int shapeIndex = ProtoUtil.getShapeIndex(slide, shapeUID);
                    // Protobuf messages are immutable, so the nested builders are each written
                    // back to their parent, ending with slide.setShapes, which stores the rebuilt
                    // shape object at its index.
                    ShapeObject.Builder shapeObject = slide.getShapes(shapeIndex).toBuilder();
                    Shape.Builder shape = shapeObject.getShapeBuilder();
                    NonVisualShapeProps.Builder nvoProps = shape.getNvOPropsBuilder();
                    NonVisualProps.Builder nvProps = nvoProps.getNvPropsBuilder();
                    NonVisualProps.EmbedFile.Builder embedFile = nvProps.getEmbedBuilder();
                    MediaObject.Builder mediaObject = embedFile.getMediaObjectBuilder();
                    mediaObject.setLoop(true);
                    //Now setting back to proto
                    embedFile.setMediaObject(mediaObject);
                    // Adds an empty code only when the embed has none, so an existing code is kept
                    // as it was.
                    if(!embedFile.hasCode()) {
                        embedFile.setCode(""); //No I18N
                    }
                    nvProps.setEmbed(embedFile);
                    nvoProps.setNvProps(nvProps);
                    shape.setNvOProps(nvoProps);
                    shapeObject.setShape(shape);
                    slide.setShapes(shapeIndex, shapeObject);
                }
            }
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Exception occured while adding the audio properties. Exception = {0} ", new String[]{IOUtil.getExceptionAsString(exp)}); //No I18N
        }
    }

    /**
     * Handles each pending key "shapeUID:groupAnimId". It finds the group's AnimationData among
     * the shape's anim entries, copies it under a new id with the group id as parent and sets the
     * variant's type to NONE. The copy then goes to each listed paragraph, with a PARA list entry
     * for each. The lookup has no fallback, so the group data must be present on the shape.
     */
    private void addAnimDataDeletedInfo(Slide.Builder slide, Map<String, List<Integer>> deleteMap, Map presProps) throws Exception {
        for (String key : deleteMap.keySet()) {
            // Keys come from addDeleteParasList as shapeUID + ":" + grpAnimId. grpAnimId is a UUID
            // string and holds no colon, so index 0 and index 1 recover both parts.
            String[] arr = key.split(":");
            String shapeUID = arr[0];
            String grpAnimId = arr[1];
            int shapeIndex = ProtoUtil.getShapeIndex(slide, shapeUID);
            ShapeObject.Builder shapeObj = slide.getShapes(shapeIndex).toBuilder();
            Shape.Builder shape = shapeObj.getShape().toBuilder();
            Properties props = shape.getProps();
            AnimationData.Builder animData = null;
            int count = props.getAnimCount();
            // Linear search of the shape's anims for the one whose data id is the group id; that
            // is the parent data stored when the group was first seen.
            for (int j=0; j<count; j++) {
                AnimationData grpAnimData = props.getAnim(j).getData();
                if (grpAnimData.getId().equals(grpAnimId)) {
                    animData = grpAnimData.toBuilder();
                    break;
                }
            }
            // A single id serves all leftover paragraphs of this key, so every PARA entry added
            // below points to the same data under the same parent.
            String animId = UUID.randomUUID().toString();
            animData.setId(animId);
            animData.setParentId(grpAnimId);
            // Only the sub-message that matches the variant has its type set to NONE. Path effects
            // already stored as EMPHASIS fall into that case, and MEDIA data passes through
            // unchanged.
            AnimationDataProtos.AnimationData.AnimationVariant variant = animData.getVariant();
            if (variant == AnimationDataProtos.AnimationData.AnimationVariant.ENTRY) {
                DisplayAnimationProtos.DisplayAnimation.Builder dispAnim = animData.getEntry().toBuilder();
                dispAnim.setType(AnimationField.TransitionType.NONE);
                animData.setEntry(dispAnim);
            } else if (variant == AnimationDataProtos.AnimationData.AnimationVariant.EXIT) {
                DisplayAnimationProtos.DisplayAnimation.Builder dispAnim = animData.getExit().toBuilder();
                dispAnim.setType(AnimationField.TransitionType.NONE);
                animData.setExit(dispAnim);
            } else if (variant == AnimationDataProtos.AnimationData.AnimationVariant.EMPHASIS) {
                StyleAnimationProtos.StyleAnimation.Builder styleAnim = animData.getEmphasis().toBuilder();
                styleAnim.setType(StyleAnimationProtos.StyleAnimation.StyleAnimationType.NONE);
                animData.setEmphasis(styleAnim);
            }
            TextBody.Builder txBody = shape.getTextBody().toBuilder();
            List<Integer> parasList = deleteMap.get(key);
            // start and end are both paraIndex, so addAnimationToParagraphs touches exactly one
            // paragraph. That paragraph's existing data count still selects any stored override.
            for (Integer paraIndex : parasList) {
                addAnimationToParagraphs(shapeIndex, txBody, paraIndex, paraIndex, animData, presProps);
                addDeletedParaAnimList(slide, shapeUID, paraIndex, animId, grpAnimId);
            }
            shape.setTextBody(txBody);
            shapeObj.setShape(shape);
            slide.setShapes(shapeIndex, shapeObj);
        }
    }

    /**
     * Appends every stored chart AnimationList builder to the slide, keeping the map's insertion
     * order.
     */
    private void addNoneChartAnimation(LinkedHashMap<String, AnimationListProtos.AnimationList.Builder> animListMap, Slide.Builder slide) throws Exception {
        Collection<AnimationListProtos.AnimationList.Builder> animListSet = animListMap.values();
        Iterator animIter = animListSet.iterator();
        while (animIter.hasNext()) {
            AnimationListProtos.AnimationList.Builder animList = (AnimationListProtos.AnimationList.Builder)animIter.next();
            slide.addAnimList(animList);
        }
    }

    /**
     * Builds the PARA list entry for one leftover paragraph, linking animId to the group's parent
     * id so the entry belongs to that group.
     */
    private void addDeletedParaAnimList(Slide.Builder slide, String shapeUID, int paraIndex, String animId, String parentId) throws Exception {
        AnimationList.Builder animList = AnimationList.newBuilder();
        animList.setShapeId(shapeUID);
        animList.setAnimId(animId);
        AnimationList.AnimationTarget.Builder animTarget = AnimationList.AnimationTarget.newBuilder();
        animTarget.setNode(AnimationList.AnimationTarget.AnimationNode.PARA);
        animTarget.setPara(paraIndex);
        animList.setTarget(animTarget);
        animList.setParentId(parentId);
        slide.addAnimList(animList);
    }
    /**
     * Calls getTimeNodesSequence for each element child of cTnNode's childTnLst and returns their
     * count. The two methods call each other through nested par and seq wrappers until they reach
     * effect cTns. A node without a childTnLst yields zero children and ends that branch.
     */
    private int getChildTimeNodes(Slide.Builder slide, Node cTnNode, Integer trigShapeId, Map<Integer, String> grpAnimMap, Map presProps) throws Exception {
        // Check for the child time node
        NodeList seqListNodes = (NodeList)seqListExpr.evaluate(cTnNode, XPathConstants.NODESET);
        int listLen = seqListNodes.getLength();
        int animLen = listLen;
        for(int j = 0; j < listLen; j ++) {
            Node seqListNode = seqListNodes.item(j);

            getTimeNodesSequence(slide, seqListNode, trigShapeId, listLen, grpAnimMap, presProps);

        }
        return animLen;
   }

    /**
     * Handles every direct cTn child of one wrapper: containers recurse and effects go to
     * addAnimationData. Meeting an interactiveSeq replaces triggerShapeId with its trigger spid,
     * and the new value stays for the rest of this loop and for the recursion beneath it. Each cTn
     * has its own try, so one failing effect is logged and the others still convert.
     */
    private void getTimeNodesSequence(Slide.Builder slide, Node parNode, Integer triggerShapeId, int animLen, Map<Integer, String> grpAnimMap, Map presProps) throws Exception {
        NodeList parNodeList = (NodeList)cTnExpr.evaluate(parNode, XPathConstants.NODESET);
        int evtLen = parNodeList.getLength();

        for(int j = 0; j < evtLen; j ++) {
            try {
                Node cTnNode = parNodeList.item(j);

                // the child node is either a node with one or more time elements or an animation
                boolean notTimeNode = (boolean)iscTnExpr.evaluate(cTnNode, XPathConstants.BOOLEAN);
                // @nodeType evaluates to "" when absent, so the equals call below never receives
                // null.
                String nodeType = (String)timeNodeTypeExpr.evaluate(cTnNode, XPathConstants.STRING);
                boolean isEvt = false;
                if(nodeType.equals("interactiveSeq")) {
                    triggerShapeId = ((Double)trigShapeExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();
                    isEvt = true;
                }

                // Containers recurse with whatever trigger is current; effects pass it on to
                // getAnimationData, which turns it into a click trigger.
                if(notTimeNode) {

                    getChildTimeNodes(slide, cTnNode, triggerShapeId, grpAnimMap, presProps);
                    isEvt = false;
                } else {
                    addAnimationData(slide, cTnNode, triggerShapeId, presProps);
                }

            } catch (Exception e){
                logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
            }
        }
    }

    /**
     * Converts one effect cTn and stores it on its target shape. The target comes from the first
     * behavior's spid, and video shapes and unsupported effects are skipped. Grouped effects and
     * fill or stroke colour effects share a cached parent per shapeId:grpId, while pictures,
     * connectors, group shapes and media get a fresh parent each time. The effect itself then goes
     * to paragraphs, to all paragraphs, to a chart or to a table, and the changed shape object is
     * written back at its index.
     */
    private void  addAnimationData(Slide.Builder slide, Node cTnNode, Integer triggerShapeId, Map presProps) throws Exception {

        // Getting the shape id to shape UID map
        Map<Integer, String> shapeIdMap = (Map)presProps.get("shapeIdMap");

        //Getting the shape index
        Integer shapeId = ((Double)spTgtExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();
        String shapeUID = shapeIdMap.get(shapeId);
        // A negative index means no shape on the slide carries this UID, so the effect is dropped
        // after an INFO log.
        int shapeIndex = ProtoUtil.getShapeIndex(slide, shapeUID);
        if(shapeIndex < 0){
            logger.log(Level.INFO,"Could not find corresponding to shapeId {0} with shapeUID {1} ",new String[]{String.valueOf(shapeId),shapeUID});
            return; //Can't add animation
        }

        ShapeObject.Builder shObj = slide.getShapes(shapeIndex).toBuilder();
        boolean isVideoAnimation = PPTXUtil.isVideoShapeObject(shObj);

        // Currently Video animation is not supported from the client so skipping the animation import
        if (isVideoAnimation) {
            logger.log(Level.INFO,"Video animation is not supported from the client yet so skipped the video animation");
            return;
        }

        // Getting the animation data
        AnimationData.Builder animData = getAnimationData(cTnNode, triggerShapeId, shObj, presProps);


        // null comes back when presetClass, the emphasis preset or the motion path is unsupported.
        if(animData == null) {
            logger.log(Level.INFO, "Animation data is null for shapeId {0}", new Object[] { triggerShapeId });
            return;
        }

        Properties.Builder props = null;
        boolean isTable = false;
        Table.TableProperties.Builder tblProps = null;
        // Index the next anim will take on the object, read from table properties for tables and
        // from shape properties otherwise. It forms the override key below; for example, a shape
        // at index 3 with two anims looks up "animData:3:2".
        int shapeAnimIndex = -1;
        // Tables keep their anims in table properties, so props stays null for them.
        if(shObj.getType() == ShapeNodeType.GRAPHICFRAME && shObj.getGraphicframe().getObj().getType() == GraphicObjectType.TABLE) {
            isTable = true;
            tblProps = ConversionProtoUtil.getTableProperties(slide.getShapes(shapeIndex)).toBuilder();
            shapeAnimIndex = tblProps.getAnimCount();
        }
        else {
            props = ProtoUtil.getProperties(slide.getShapes(shapeIndex)).toBuilder();
            shapeAnimIndex = props.getAnimCount();
        }

        String custAnimDataKey = "animData:"+shapeIndex+":"+shapeAnimIndex; //No I18N
        Object val = presProps.get(custAnimDataKey);
        if (val != null) {
            AnimationData.Builder custData = AnimationData.newBuilder();
            // The stored override is in protobuf text format. mergeFrom overwrites the scalar
            // fields it sets and appends repeated ones, and the key is removed afterwards so the
            // override applies to one effect only.
            TextFormat.merge(val.toString(), custData);
            animData.mergeFrom(custData.build());
            presProps.remove(custAnimDataKey);
        }

        // -1 means no group. getAnimationBuilder then returns a bare SHAPE animation, and
        // addDeleteParasList does nothing for negative ids.
        Integer grpId = -1;
        Animation.Builder anim = null;
        String parentId = null;
        // bgNode and txtElNode decide below whether the effect goes to the paragraphs, the
        // background or the whole object.
        Node bgNode = (Node)bgNodeExpr.evaluate(cTnNode, XPathConstants.NODE);
        Node txtElNode = (Node)txtTargetExpr.evaluate(cTnNode, XPathConstants.NODE);
        boolean isGrp = (boolean)isGroupExpr.evaluate(cTnNode, XPathConstants.BOOLEAN);
        //<bg/> is not having any value added. So for detecting background animation.
        boolean specialStyleAnim = isFillOrLineColorStyleAnimation(animData);
        // Media Animation
        boolean isMediaAnim = isMediaAnimation(animData);
        // Audio shapes are treated like media effects: they get a box-level parent and never a
        // text animation.
        boolean isAudioShape = false;
        if (shObj.hasShape()) {
            Shape shapeObj = shObj.getShape();
            isAudioShape = PPTXUtil.isAudioShape(shapeObj);
        }
        // Grouped effects on a non-group shape, and every fill or stroke colour emphasis, share
        // one parent Animation per shapeId:grpId. The first effect of a key builds and caches that
        // parent; later effects only take its data id as parentId.
        if((isGrp && shObj.getType() != ShapeNodeType.GROUPSHAPE) || specialStyleAnim) {
            // A fill or stroke colour effect without grpId reads NaN here, which becomes group 0.
            grpId = ((Double)animGroupIdExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();

            // Add all the animations within the group to the first trigger shape id
            Map<String, Animation.Builder> shapeAnimMap = (Map)presProps.get("shapeAnimMap");

            String key = shapeId + ":" + grpId;
            // Left in presProps as the key of the most recent grouped effect.
            presProps.put("shapeAnimKey", key); //No I18N

            Animation.Builder shAnim = shapeAnimMap.get(key);
            if(shAnim == null) {
                // Reads this spid's entries in the slide's build list to fill the text delivery,
                // background and chart settings.
                anim = getAnimationBuilder(cTnNode, shapeId, grpId);
                // The parent gets a copy of the data with its own UUID, so the effect's own
                // animData keeps its original id for the paragraph entries below.
                AnimationData.Builder shAnimData = animData.clone();
                parentId = UUID.randomUUID().toString();
                shAnimData.setId(parentId);
                anim.setData(shAnimData);
                AnimationList.Builder shAnimList = AnimationList.newBuilder();
                shAnimList.setShapeId(shapeUID);
                shAnimList.setAnimId(parentId);
                // An entry with no target and no parent marks the parent animation of this shape.
                slide.addAnimList(shAnimList);

                // For grouped shape and smartart the group shape animation for text should be added once
                // along with target as paragraph
                if(anim.hasShapeAnim() || specialStyleAnim) {
                    // Text delivery type from bldP. Only PARA and LEVEL builds register pending
                    // paragraphs further down.
                    ShapeAnimation.TextAnimation.TextAnimationType txAnimType = anim.getShapeAnim().getText().getType();
                    // hasAnimShape is set only when bldP carried animBg or autoUpdateAnimBg. In
                    // that case a background entry is added only when the value is true.
                    if(anim.getShapeAnim().hasAnimShape()) {
                        boolean isAnimBg = anim.getShapeAnim().getAnimShape();
                        if(isAnimBg) {
                            AnimationData.Builder bgAnimData = animData.clone();
                            String animId = UUID.randomUUID().toString();
                            bgAnimData.setId(animId);
                            if (parentId != null) {
                                bgAnimData.setParentId(parentId);
                            }
                            // Tables keep their data in table properties, so props is not touched
                            // for them; the BG list entry is still added.
                            if (!isTable) {
                                props.addAnimData(bgAnimData);
                            }
                            slide.addAnimList(ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.BG));
                        }
                    }
                    else {
                        // Without animBg information, a non-placeholder shape gets a background
                        // entry, and a placeholder gets one only for fill or stroke colour
                        // effects. clone().build() reads the state without changing the builder.
                        if(!ConversionProtoUtil.isPlaceHolderProps(shObj.clone().build())) {
                            AnimationData.Builder bgAnimData = animData.clone();
                            String animId = UUID.randomUUID().toString();
                            bgAnimData.setId(animId);
                            if (parentId != null) {
                                bgAnimData.setParentId(parentId);
                            }
                            if (!isTable) {
                                props.addAnimData(bgAnimData);
                            }
                            slide.addAnimList(ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.BG));
                        }
                        else {
                            // case having empty srtlst, txbody, tg
                            if (specialStyleAnim) {
                                AnimationData.Builder bgAnimData = animData.clone();
                                String animId = UUID.randomUUID().toString();
                                bgAnimData.setId(animId);
                                if (parentId != null) {
                                    bgAnimData.setParentId(parentId);
                                }
                                props.addAnimData(bgAnimData);
                                slide.addAnimList(ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.BG));
                            }
                        }
                    }

                    // Paragraph and level builds must cover every paragraph, so all indices are
                    // registered as pending under the group. Explicit paragraph effects later
                    // remove their ranges, and getAnimation gives the rest NONE fillers.
                    if(txAnimType == ShapeAnimation.TextAnimation.TextAnimationType.PARA || txAnimType == ShapeAnimation.TextAnimation.TextAnimationType.LEVEL) {
                        addDeleteParasList(slide, shapeUID, grpId, parentId, presProps);
                    }
                }

                // A clone is cached, so the builder stored on the shape and the cached one stay
                // independent; only the cached data id is read later.
                shapeAnimMap.put(key, anim.clone());
                if (isTable) {
                    tblProps.addAnim(anim);
                }
                else {
                    props.addAnim(anim); // These animation can be applied to all the paragraphs
                }
            }
            else {
                // Later effects of the group join the cached parent and add no new parent or list
                // entry of their own here.
                parentId = shAnim.getData().getId();
            }
        }
        else if (shObj.getType() == ShapeNodeType.PICTURE || shObj.getType() == ShapeNodeType.CONNECTOR || shObj.getType() == ShapeNodeType.GROUPSHAPE || isMediaAnim || isAudioShape) {
            // Pictures, connectors, group shapes, media and audio shapes get a new parent
            // Animation and a background entry for every effect, with no caching across effects.
            anim = Animation.newBuilder();
            anim.setObj(AnimationObject.SHAPE);

            AnimationData.Builder shAnimData = animData.clone();
            parentId = UUID.randomUUID().toString();
            shAnimData.setId(parentId);
            anim.setData(shAnimData);
            // Media and audio are animated as a whole box, with the shape itself marked as
            // animated.
            if(isMediaAnim || isAudioShape) {
                ShapeAnimation.Builder shapeAnimation = ShapeAnimation.newBuilder();
                shapeAnimation.setAnimShape(true);
                ShapeAnimation.TextAnimation.Builder textAnimation = ShapeAnimation.TextAnimation.newBuilder();
                textAnimation.setType(ShapeAnimation.TextAnimation.TextAnimationType.BOX);
                shapeAnimation.setText(textAnimation);
                anim.setShapeAnim(shapeAnimation);
            }
            props.addAnim(anim);
            AnimationList.Builder shAnimList = AnimationList.newBuilder();
            shAnimList.setShapeId(shapeUID);
            shAnimList.setAnimId(parentId);
            slide.addAnimList(shAnimList);
            AnimationData.Builder bgAnimData = animData.clone();
            String animId = UUID.randomUUID().toString();
            bgAnimData.setId(animId);
            if (parentId != null) {
                bgAnimData.setParentId(parentId);
            }
            props.addAnimData(bgAnimData);
            slide.addAnimList(ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.BG));
        }

        // Add animation and animation data within the shape
        if(txtElNode != null && !isAudioShape && !isMediaAnim) { // Audio, video should not have text animation
            // pRg bounds are inclusive, so st=1 end=3 puts the effect on paragraphs 1, 2 and 3
            // with one PARA list entry for the range. A missing attribute reads as 0.
            int start = ((Double)stParaExpr.evaluate(txtElNode, XPathConstants.NUMBER)).intValue();
            int end = ((Double)endParaExpr.evaluate(txtElNode, XPathConstants.NUMBER)).intValue();

            // Only grouped effects carry the parent id inside the data. The list entry below
            // always receives parentId, which is null when no parent was set.
            if(isGrp) {
                animData.setParentId(parentId);
            }

            Shape.Builder sh = shObj.getShape().toBuilder();
            TextBody.Builder txBody = sh.getTextBody().toBuilder();

            // The effect keeps the id it got in getAnimationData, so every paragraph in the range
            // shares one id and one list entry.
            addAnimationToParagraphs(shapeIndex, txBody, start, end, animData, presProps);
            slide.addAnimList(ConversionProtoUtil.getAnimList(shapeUID, animData.getId(), parentId, AnimationList.AnimationTarget.AnimationNode.PARA));
            sh.setTextBody(txBody);
            shObj.setShape(sh);

            // The covered range no longer needs a NONE filler for this group.
            if(parentId != null) {
                removeFromDeletedParas(shapeUID, parentId, start, end, presProps);
            }

        }
        else if(bgNode == null && !specialStyleAnim) {
            // Handles whole-object effects with no background target and no fill or stroke colour,
            // spread according to the object type.
            if(shObj.getType() == ShapeNodeType.SHAPE || shObj.getType() == ShapeNodeType.CONNECTOR) {
                // addShapeAnimation re-reads the shape from the slide and gives each paragraph its
                // own copy of the data; a connector comes back unchanged.
                shObj = addShapeAnimation(slide, shapeUID, animData.clone(), parentId, presProps);
            }
            else if(shObj.getType() == ShapeNodeType.GRAPHICFRAME && shObj.getGraphicframe().getObj().getType() == GraphicObjectType.CHART) {
                // anim is non-null only when this effect created a new group parent or took the
                // picture and media branch, so only then is the chart parent populated before the
                // chart effect itself is added.
                if(anim != null)  {
                    PPTXConverterFactory.getInstance().getChartAnimationImporter().populateChartAnimation(shObj, props, slide, shapeUID, animData.clone(), anim.clone(), parentId, grpId, presProps);
                }
                PPTXConverterFactory.getInstance().getChartAnimationImporter().addChartAnimation(shObj, props, slide, shapeUID, animData.clone(), parentId, cTnNode, presProps);
            }
            else if(shObj.getType() == ShapeNodeType.GRAPHICFRAME && shObj.getGraphicframe().getObj().getType() == GraphicObjectType.TABLE) {
                // The table is rebuilt from the inside out: table, then graphic object, then
                // frame, then the shape object.
                GraphicFrame.Builder frame = shObj.getGraphicframe().toBuilder();
                GraphicObject.Builder obj = frame.getObj().toBuilder();
                Table.Builder table = obj.getTable().toBuilder();
                table = getTableAnimation(slide, table, animData, shapeUID, presProps);
                obj.setTable(table);
                frame.setObj(obj);
                shObj.setGraphicframe(frame);
            }
            else {
               logger.log(Level.SEVERE, "I AM YET TO HANDLE THE ANIMATION IN {0}", new Object[]{shObj.getType()});
            }
        }

        // Shape props go back onto the object for everything except tables, whose data lives in
        // table properties.
        if (!isTable) {
            ProtoUtil.setShapeObjProps(shObj, props);
        }
        // The shape is written back at the same index, replacing the copy taken at the start.
        slide.setShapes(shapeIndex, shObj);
    }

    /**
     * True only for MEDIA data that actually holds a media sub-message.
     */
    private boolean isMediaAnimation(AnimationData.Builder animData) {
        boolean isMediaAnim = false;
        if((animData.getVariant() == AnimationData.AnimationVariant.MEDIA) && (animData.hasMedia())) {
            isMediaAnim = true;
        }
        return isMediaAnim;
    }

    /**
     * Adds a WHOLE table animation, then one data entry per row, per cell and per grid column.
     * Each entry gets a fresh id, the table data's id as parent and its own list entry. JSON
     * overrides stored in presProps are merged first; a parse error is logged and the copy stays
     * as it was.
     */
    private Table.Builder getTableAnimation(Slide.Builder slide, Table.Builder table, AnimationData.Builder animData, String shapeUID, Map presProps) {
        String parentId = animData.getId();
        Animation.Builder anim = Animation.newBuilder();

        AnimationData.Builder tblAnimData = animData.clone();
        anim.setObj(AnimationObject.TABLE);
        anim.setData(tblAnimData);

        TableAnimation.Builder tblAnim = TableAnimation.newBuilder();
        tblAnim.setType(TableAnimation.TableAnimationDeliveryModel.WHOLE);
        anim.setTableAnim(tblAnim);

        TableProperties.Builder tblProps = table.getProps().toBuilder();
        // Index the new anim takes, used to find its overrides. For the first table anim the keys
        // are "tableAnim:0", "tableAnim:0-row-1" for row 1 and "tableAnim:0-cell-1,2" for row 1,
        // cell 2.
        int animIndex = tblProps.getAnimCount();

        String animStr = (String)presProps.get("tableAnim:"+animIndex);
        if(animStr != null) {
            try {
                JSONObject obj = new JSONObject(animStr);
                // The override may switch delivery to CELL and column-wise, which is checked right
                // below. The data id is reset afterwards so the children still point to it.
                JSONFormatUtil.merge(obj.toString(), anim);
                AnimationData.Builder _animData = anim.getData().toBuilder();
                _animData.setId(parentId);
                anim.setData(_animData);
            }
            catch(Exception e) {
                logger.log(Level.SEVERE, "Could not parse table anim {0} due to {1}", new String[]{animStr, IOUtil.getExceptionAsString(e)});
            }
        }

        //Temporary add the anim lists here and add them in last
        List<AnimationList.Builder> colWiseAnims = new ArrayList<AnimationList.Builder>();
        boolean isCellColWise = false;
        TableAnimationDeliveryModel tableAnimType = anim.getTableAnim().getType();
        // Column-wise cell delivery needs the cell entries reordered, so they are held back
        // instead of being added in row order.
        if(tableAnimType == TableAnimationDeliveryModel.CELL && CellDeliveryModel.COLUMN_WISE == anim.getTableAnim().getCell()) {
            isCellColWise = true;
        }

        tblProps.addAnim(anim);
        table.setProps(tblProps);
        // Parent entry for the table animation, with no parent and no target.
        slide.addAnimList(ConversionProtoUtil.getAnimList(shapeUID, animData.getId(), null, null));

        // Rows - handling the animDatas if any
        int rows = table.getRowCount();
        for(int j=0; j<rows; j++) {
            TableRow.Builder rw = table.getRow(j).toBuilder();
            // Each child starts from the incoming table data, not from the override-merged anim
            // data.
            AnimationData.Builder rwAnimData = animData.clone();

            String rwanimStr = (String)presProps.get("tableAnim:"+animIndex+"-row-"+j);
            if(rwanimStr != null) {
                try {
                    JSONObject obj = new JSONObject(rwanimStr);
                    JSONFormatUtil.merge(obj.toString(), rwAnimData);
                }
                catch(Exception e) {
                    logger.log(Level.SEVERE, "Could not parse table row anim {0} due to {1}", new String[]{rwanimStr, IOUtil.getExceptionAsString(e)});
                }
            }

            String rwAnimId = UUID.randomUUID().toString();
            rwAnimData.setId(rwAnimId);
            rwAnimData.setParentId(parentId);
            rw.addAnimDatas(rwAnimData);
            slide.addAnimList(ConversionProtoUtil.getAnimList(shapeUID, rwAnimId, parentId, AnimationList.AnimationTarget.AnimationNode.TABLE_ROW));

            int cols = rw.getCellCount();
            for(int k=0; k<cols; k++) {
                TableCell.Builder cell = rw.getCell(k).toBuilder();
                AnimationData.Builder cellAnimData = animData.clone();

                String cellAnimStr = (String)presProps.get("tableAnim:"+animIndex+"-cell-"+j+","+k);
                if(cellAnimStr != null) {
                    try {
                        JSONObject obj = new JSONObject(cellAnimStr);
                        JSONFormatUtil.merge(obj.toString(), cellAnimData);
                    }
                    catch(Exception e) {
                        logger.log(Level.SEVERE, "Could not parse table cell anim {0} due to {1}", new String[]{cellAnimStr, IOUtil.getExceptionAsString(e)});
                    }
                }

                String cellAnimId = UUID.randomUUID().toString();
                cellAnimData.setId(cellAnimId);
                cellAnimData.setParentId(parentId);
                cell.addAnimDatas(cellAnimData);
                // The column wise animation will start from first column so collect the cell anims
                if(isCellColWise) {
                    colWiseAnims.add(ConversionProtoUtil.getAnimList(shapeUID, cellAnimId, parentId, AnimationList.AnimationTarget.AnimationNode.TABLE_CELL));
                }
                else {
                    slide.addAnimList(ConversionProtoUtil.getAnimList(shapeUID, cellAnimId, parentId, AnimationList.AnimationTarget.AnimationNode.TABLE_CELL));
                }
                rw.setCell(k, cell);
            }

            table.setRow(j, rw);
        }

        // All rows in first column then second column and so on
        if(isCellColWise) {
            // Cells were collected row by row, so cell (row k, column j) sits at k*cols+j. With 2
            // rows and 3 columns the order becomes 0,3, then 1,4, then 2,5. The column count comes
            // from the first row, so every row is expected to have that many cells.
            int cols = table.getRow(0).getCellCount();
            for(int j=0; j<cols; j++) {
                for(int k=0; k<rows; k++) {
                    int index = (k*cols)+j;
                    slide.addAnimList(colWiseAnims.get(index));
                }
            }
        }

        // Grid columns get their entries after all rows and cells, each linked to the same parent.
        TableGrid.Builder grid = table.getGrid().toBuilder();
        int cols = grid.getColCount();
        for(int j=0; j<cols; j++) {
            GridColumn.Builder col = grid.getCol(j).toBuilder();
            AnimationData.Builder colAnimData = animData.clone();

            String colAnimStr = (String)presProps.get("tableAnim:"+animIndex+"-col-"+j);
            if(colAnimStr != null) {
                try {
                    JSONObject obj = new JSONObject(colAnimStr);
                    JSONFormatUtil.merge(obj.toString(), colAnimData);
                }
                catch(Exception e) {
                    logger.log(Level.SEVERE, "Could not parse table col anim {0} due to {1}", new String[]{colAnimStr, IOUtil.getExceptionAsString(e)});
                }
            }

            String colAnimId = UUID.randomUUID().toString();
            colAnimData.setId(colAnimId);
            colAnimData.setParentId(parentId);
            col.addAnimDatas(colAnimData);
            slide.addAnimList(ConversionProtoUtil.getAnimList(shapeUID, colAnimId, parentId, AnimationList.AnimationTarget.AnimationNode.TABLE_COLUMN));

            grid.setCol(j, col);
        }

        table.setGrid(grid);

        return table;
    }

    /**
     * True only for EMPHASIS data of type FILL_COLOR or STROKE_COLOR. addAnimationData groups
     * these even without grpId and gives them background entries.
     */
    private boolean isFillOrLineColorStyleAnimation(AnimationData.Builder animData) {
        boolean specialStyleAnim = false;
        if ((animData.getVariant() == AnimationData.AnimationVariant.EMPHASIS) && (animData.hasEmphasis())) {
            StyleAnimation styleAnim = animData.getEmphasis();
            StyleAnimation.StyleAnimationType type = styleAnim.getType(); //No I18N
            if (type == StyleAnimationType.FILL_COLOR || type == StyleAnimationType.STROKE_COLOR) {
                specialStyleAnim = true;
            }
        }
        return specialStyleAnim;
    }

    /**
     * Removes the inclusive range start..end from the leftover list under "shapeUID:parentId".
     * Nothing is removed when that key has no list.
     */
    private void removeFromDeletedParas(String shapeUID, String parentId, int start, int end, Map presProps) throws Exception {
        Map<String, List<Integer>> deleteMap = (Map) presProps.get("animParasDeletedMap");

        // An absent or empty map means nothing is pending, so there is nothing to remove.
        if (deleteMap != null && deleteMap.size() > 0) {
            String key = shapeUID + ":" + parentId;
            List<Integer> parasList = deleteMap.get(key);
            if (parasList == null) {
                return;
            }
            for (int k=start; k<=end; k++) {
                // new Integer(k) selects List.remove(Object), deleting the value k; passing the
                // int would remove by position instead. Values not in the list are ignored.
                parasList.remove(new Integer(k));
            }
            // The list is changed in place; the two puts only keep the map registered under the
            // same keys.
            deleteMap.put(key, parasList);
            presProps.put("animParasDeletedMap", deleteMap); //No I18N
        }
    }
    /**
     * Re-reads the shape from the slide by UID. For a SHAPE, each paragraph gets its own copy of
     * the data with a fresh id and its own PARA list entry; other types come back unchanged. The
     * caller applies its props to the returned object afterwards.
     */
    private ShapeObject.Builder addShapeAnimation(Slide.Builder slide, String shapeUID, AnimationData.Builder parentAnimData, String parentId, Map presProps) throws Exception {
        int shapeIndex = ProtoUtil.getShapeIndex(slide, shapeUID);
        ShapeObject.Builder shObj = slide.getShapes(shapeIndex).toBuilder();

        if(shObj.getType() == ShapeNodeType.SHAPE) {
            // Iterate over the paragraphs - create animData for each and add it to the paragraph
            Shape.Builder sh = shObj.getShape().toBuilder();
            TextBody.Builder txBody = sh.getTextBody().toBuilder();
            int parasLen = txBody.getParasCount();

            // A shape with zero paragraphs gets no data and no list entries.
            for(int paraIndex = 0; paraIndex < parasLen; paraIndex ++) {
                AnimationData.Builder animData = parentAnimData.clone();
                String animId = UUID.randomUUID().toString();
                animData.setId(animId);
                if (parentId != null) {
                    animData.setParentId(parentId);
                }
                addAnimationToParagraphs(shapeIndex, txBody, paraIndex, paraIndex, animData, presProps);
                slide.addAnimList(ConversionProtoUtil.getAnimList(shapeUID, animId, parentId, AnimationList.AnimationTarget.AnimationNode.PARA));
            }

            sh.setTextBody(txBody);
            shObj.setShape(sh);
        }

        return shObj;
    }

    /**
     * Appends a clone of animData to each paragraph from start through end. An override stored
     * under "animData:shapeIndex:start:count" is merged into animData itself, so it carries into
     * later paragraphs of the range and back to the caller. The key always uses start: range 1..3
     * on shape 0 with no prior data reads "animData:0:1:0" three times. An index past the last
     * paragraph throws.
     */
    private void addAnimationToParagraphs(int shapeIndex, TextBody.Builder txBody, int start, int end, AnimationData.Builder animData, Map presProps) throws Exception {
        for (int j=start; j<=end; j++) {
            Paragraph.Builder para = txBody.getParas(j).toBuilder();
            int paraAnimIndex = para.getAnimationDatasCount();

            Object custVal = presProps.get("animData:"+shapeIndex+":"+start+":"+paraAnimIndex);
            if (custVal != null) {
                AnimationData.Builder custData = AnimationData.newBuilder();
                TextFormat.merge(custVal.toString(), custData);
                animData.mergeFrom(custData.build());
            }
            // Cloning keeps later changes to animData out of data already stored on a paragraph.
            AnimationData.Builder paraAnimData = animData.clone();
            para.addAnimationDatas(paraAnimData);
            txBody.setParas(j, para);
        }
    }

    /**
     * Registers every paragraph index 0..n-1 of the shape as pending under "shapeUID:grpAnimId",
     * unless that key already has a list, and stores the map in presProps. For a negative grpId it
     * does nothing and returns null.
     */
    private List<Integer> addDeleteParasList(Slide.Builder slide, String shapeUID, int grpId, String grpAnimId, Map presProps) throws Exception {
        List<Integer> parasList = null;
        if (grpId > -1) {
            Map<String, List<Integer>> deleteMap = (Map)presProps.get("animParasDeletedMap");  //No I18N
            if (deleteMap == null) {
                parasList = new ArrayList<Integer>();
                int count = ConversionProtoUtil.getParagraphsCount(slide, shapeUID);
                for (int n = 0; n < count; n++) {
                    parasList.add(new Integer(n));
                }
                deleteMap = new HashMap<String, List<Integer>>();
            }
            else {
                parasList = deleteMap.get(shapeUID+":"+grpAnimId);  //No I18N
            }
            if (parasList == null) {
                parasList = new ArrayList<Integer>();
                int count = ConversionProtoUtil.getParagraphsCount(slide, shapeUID);
                for (int n = 0; n < count; n++) {
                    parasList.add(new Integer(n));
                }
            }
            deleteMap.put(shapeUID+":"+grpAnimId, parasList); //No I18N
            presProps.put("animParasDeletedMap", deleteMap); //No I18N
        }
        return parasList;
    }

    /**
     * Starts a SHAPE animation. For a non-negative grpId it reads this spid's bldP and bldGraphic
     * entries from the build list, and a bldGraphic switches the object to CHART. Both expressions
     * embed the shape id, so they are compiled on every call; their absolute paths reach the root
     * from any node of the slide.
     */
    private Animation.Builder getAnimationBuilder(Node cTnNode, Integer shapeId, int grpId) throws Exception {
        Animation.Builder anim = Animation.newBuilder();

        // Chart target also cTn has group id for the text animation of the chart or innerId in the chart
        anim.setObj(AnimationObject.SHAPE);

        if(grpId < 0) return anim;

        // Get Build para for the build list
        String buildPara = "/p:sld/p:timing/p:bldLst/p:bldP[@spid='" + shapeId + "']";
        XPathExpression buildParaExpr = xpath.compile(buildPara);
        Node bldPNode = (Node)buildParaExpr.evaluate(cTnNode, XPathConstants.NODE);

        if(bldPNode != null) {
            ShapeAnimation.Builder shAnim = getShapeAnimation(bldPNode);
            anim.setShapeAnim(shAnim);
        }

        // Get Build chart for the build list
        String buildChart = "/p:sld/p:timing/p:bldLst/p:bldGraphic" + "[@spid='" + shapeId + "']";
        XPathExpression buildChartExpr = xpath.compile(buildChart);
        Node bldChartNode = (Node)buildChartExpr.evaluate(cTnNode, XPathConstants.NODE);

        if(bldChartNode != null) {
            anim.setObj(AnimationObject.CHART);
            ChartAnimation.Builder chartAnim = getChartAnimation(bldChartNode);
            anim.setChartAnim(chartAnim);
        }

        return anim;
    }


    /**
     * Defaults to WHOLE and uses the bldSub chart build type when present, looked up in
     * chartbldSubTypeMap.
     */
    private ChartAnimation.Builder getChartAnimation(Node bldChartNode) throws Exception {
        ChartAnimation.Builder chartAnim = ChartAnimation.newBuilder();
        chartAnim.setType(ChartAnimationDeliveryModel.WHOLE);

        Node bldSubNode = (Node)bldChartExpr.evaluate(bldChartNode, XPathConstants.NODE);
        if(bldSubNode != null) {
            // Chart animation delivery model

            String bldType = (String)bldTypeExpr.evaluate(bldSubNode, XPathConstants.STRING);
            ChartAnimationDeliveryModel type = PPTXChartConstants.chartbldSubTypeMap.get(bldType);
            chartAnim.setType(type);
        }

        return chartAnim;
    }

    /**
     * Only "1" and "true" count as true. animBg is read first and autoUpdateAnimBg second, so when
     * both exist the second decides. Text settings are always added.
     */
    private ShapeAnimation.Builder getShapeAnimation(Node bldPNode) throws Exception {
        ShapeAnimation.Builder shAnim = ShapeAnimation.newBuilder();

        NamedNodeMap attrs = bldPNode.getAttributes();
        Node attrNode = attrs.getNamedItem("animBg");
        if(attrNode != null) {
            String value = attrNode.getNodeValue();
            boolean animBg = value.equals("1") || value.equals("true");
            shAnim.setAnimShape(animBg);
        }

        // The autoUpdateAnimBg attribute also marks the shape as animated
        attrNode = attrs.getNamedItem("autoUpdateAnimBg");
        if(attrNode != null) {
            String value = attrNode.getNodeValue();
            boolean animBg = value.equals("1") || value.equals("true");
            shAnim.setAnimShape(animBg);
        }

        ShapeAnimation.TextAnimation.Builder txtAnim = getTextAnimation(bldPNode);
        shAnim.setText(txtAnim);

        return shAnim;
     }
    private ShapeAnimation.TextAnimation.Builder getTextAnimation(Node bldPNode) throws Exception {
        ShapeAnimation.TextAnimation.Builder textAnim = ShapeAnimation.TextAnimation.newBuilder();

        // Text animation delivery model
        String type = ((String)textAnimTypeExpr.evaluate(bldPNode, XPathConstants.STRING)).trim();
        // An absent build attribute is treated as a whole build.
        if(type == null || type.length() == 0) {
            type = "whole";
        }

        ShapeAnimation.TextAnimation.TextAnimationType textType = PPTXConstants.getTextAnimationType(type);
        textAnim.setType(textType);

        // Level settings are read only for LEVEL builds.
        if(textType == ShapeAnimation.TextAnimation.TextAnimationType.LEVEL) {
            ShapeAnimation.TextAnimation.LevelAnimation.Builder levelAnim = getLevelAnimation(bldPNode);
            textAnim.setLevel(levelAnim);
        }

        NamedNodeMap attrs = bldPNode.getAttributes();
        // Reverse is set only when rev is present on bldP, so an absent rev keeps the protobuf
        // default.
        if(attrs.getNamedItem("rev") != null) {
            boolean isReverse = (boolean)textAnimRevExpr.evaluate(bldPNode, XPathConstants.BOOLEAN);
            textAnim.setReverse(isReverse);
        }

        return textAnim;
    }

    private ShapeAnimation.TextAnimation.LevelAnimation.Builder getLevelAnimation(Node bldPNode) throws Exception {
        ShapeAnimation.TextAnimation.LevelAnimation.Builder levelAnim = ShapeAnimation.TextAnimation.LevelAnimation.newBuilder();

        NamedNodeMap attrs = bldPNode.getAttributes();
        if(attrs.getNamedItem("advAuto") != null) {
            // advAuto is in milliseconds and becomes whole seconds: 1500 becomes 1.5, which rounds
            // to 2.
            float delay = ((Double)textAnimDelayExpr.evaluate(bldPNode, XPathConstants.NUMBER)).floatValue()/1000;
            levelAnim.setDelay(Math.round(delay));
        }

        // Without a build level the level defaults to 1
        Boolean isLevel = (Boolean)isTextAnimLevelExpr.evaluate(bldPNode, XPathConstants.BOOLEAN);
        if(!isLevel) {
            levelAnim.setNum(Integer.valueOf(1));
            return levelAnim;
        }

        Integer level = ((Double)textAnimBuildLevelExpr.evaluate(bldPNode, XPathConstants.NUMBER)).intValue();
        if(level == null) {
            level = Integer.valueOf(1);
        }

        levelAnim.setNum(level);

        return levelAnim;
    }

    /**
     * Builds one AnimationData with a fresh UUID. presetClass picks the variant and the variant's
     * helper fills its sub-message; then the start trigger, an optional click trigger and the
     * timing detail are added. PATH effects are stored as EMPHASIS with a PATH style. Returns null
     * when the variant, the emphasis preset or the path is unsupported, which makes
     * addAnimationData skip the node.
     */
    private AnimationData.Builder getAnimationData(Node cTnNode, Integer triggerShapeId, ShapeObject.Builder shObj, Map presProps) throws Exception {
        AnimationData.Builder animData = AnimationData.newBuilder();
        String id = UUID.randomUUID().toString();
        animData.setId(id);
        boolean isExit = false;

        String variant = (String)animVarExpr.evaluate(cTnNode, XPathConstants.STRING);
        AnimationData.AnimationVariant animVar = PPTXConstants.getAnimationVariant(variant);
        if(animVar == null) return null;
        animData.setVariant(animVar);

        if(animVar == AnimationData.AnimationVariant.ENTRY) {
            DisplayAnimationProtos.DisplayAnimation.Builder dispAnim = getDisplayAnimation(cTnNode, animVar);
            animData.setEntry(dispAnim);
        }
        else if(animVar == AnimationData.AnimationVariant.EXIT) {
            DisplayAnimationProtos.DisplayAnimation.Builder dispAnim = getDisplayAnimation(cTnNode, animVar);
            animData.setExit(dispAnim);
            // isExit changes how getAnimDuration treats the final behavior.
            isExit = true;
        }
        else if(animVar == AnimationData.AnimationVariant.EMPHASIS) {
            StyleAnimation.Builder styleAnim = getStyleAnimation(cTnNode, presProps);
            if(styleAnim == null) return null;
            animData.setEmphasis(styleAnim);
        }
        else if(animVar == AnimationData.AnimationVariant.PATH) {
            PathAnimation.Builder pathAnim = getPathAnimation(cTnNode, shObj, presProps);
            if (pathAnim == null) return null;
            // Convert path animations as style animation of type path.
            animData.setVariant(AnimationData.AnimationVariant.EMPHASIS);
            StyleAnimation.Builder styleAnim = StyleAnimation.newBuilder();
            styleAnim.setPath(pathAnim);
            styleAnim.setType(StyleAnimation.StyleAnimationType.PATH);
            animData.setEmphasis(styleAnim);
        }
        else if (animVar == AnimationData.AnimationVariant.MEDIA) {
            MediaAnimation.Builder mediaAnimation = getMediaAnimation(cTnNode, shObj, presProps);
            animData.setVariant(animVar);
            animData.setMedia(mediaAnimation);
        }

        AnimationTrigger.Builder trigger = getAnimationTrigger(cTnNode);
        // Effects under an interactive sequence start on a click of the trigger shape, identified
        // by its UID from shapeIdMap.
        if(triggerShapeId != null) {
            Map<Integer, String> shapeIdMap = (Map)presProps.get("shapeIdMap");
            AnimationTrigger.AnimationClick.Builder click = AnimationTrigger.AnimationClick.newBuilder();
            click.setId(shapeIdMap.get(triggerShapeId));

            trigger.setClick(click);
        }
        animData.setTrigger(trigger);

        AnimationDetail.Builder animDetail = getAnimationDetail(cTnNode, isExit);
        animData.setDetail(animDetail);

        return animData;
    }

    // Maps the media command to the play or stop animation type
    private MediaAnimation.Builder getMediaAnimation(Node cTnNode, ShapeObject.Builder shObj, Map presProps) throws Exception {
        MediaAnimation.Builder mediaAnimation = MediaAnimation.newBuilder();
        mediaAnimation.setType(MediaAnimation.MediaAnimationType.NONE);
        // Empty when there is no cmd child. A value starting with playFrom plays, stop and
        // togglePause stop, and anything else keeps NONE.
        String cmd = (String) cmdAttribExpr.evaluate(cTnNode, XPathConstants.STRING);
        if (cmd.startsWith("playFrom")) {
            mediaAnimation.setType(MediaAnimation.MediaAnimationType.PLAY);
        } else if (cmd.equalsIgnoreCase("stop") || cmd.equalsIgnoreCase("togglePause")) {
            mediaAnimation.setType(MediaAnimation.MediaAnimationType.STOP);
        }
        return mediaAnimation;
    }

    /**
     * The start kind comes from the effect cTn's nodeType through PPTXConstants.getAnimationStart.
     */
    private AnimationTrigger.Builder getAnimationTrigger(Node cTnNode) throws Exception {
        String start = (String)timeNodeTypeExpr.evaluate(cTnNode, XPathConstants.STRING);
        AnimationTrigger.Builder animTrigger = AnimationTrigger.newBuilder();
        animTrigger.setStart(PPTXConstants.getAnimationStart(start));

        // Iterate and delay property set in the AnimationDetail
        return animTrigger;
    }

    /**
     * Duration and delay are converted from milliseconds to seconds: a delay of 500 becomes 0.5,
     * and a missing delay (NaN) becomes 0. Repeat and text iteration are added only when the XML
     * has them.
     */
    private AnimationDetail.Builder getAnimationDetail(Node cTnNode, boolean isExit) throws Exception {
        AnimationDetail.Builder animDetail = AnimationDetail.newBuilder();

        animDetail.setDuration(getAnimDuration(cTnNode, isExit));

        float delay = 0;
        Float del = ((Double)delayExpr.evaluate(cTnNode, XPathConstants.NUMBER)).floatValue();
        if(!del.isNaN()) {
            delay = del.floatValue();
        }
        animDetail.setDelay(delay/1000);

        AnimationRepeat.Builder animRepeat = getAnimationRepeat(cTnNode);
        if(animRepeat != null) {
            animDetail.setRepeat(animRepeat);
        }

        AnimationDetail.TextAnimationVariant.Builder animVarient = getTextAnimationVarient(cTnNode);
        if(animVarient != null) {
            animDetail.setTextVariant(animVarient);
        }

        return animDetail;
    }

    /**
     * Returns the latest end time, delay plus duration, over the behavior children, in seconds.
     * Pairing is by position, so behavior j takes the j-th delay found. For example, durations 500
     * and 1000 with delays 0 and 250 give max(500, 1250) = 1250 ms, returned as 1.25. "indefinite"
     * counts as Float.MAX_VALUE.
     */
    private float getAnimDuration(Node cTnNode, boolean isExit) throws Exception {
        NodeList durList = (NodeList) durExpr.evaluate(cTnNode, XPathConstants.NODESET);
        int len = durList.getLength();
        NodeList delayList = (NodeList) delaysExpr.evaluate(cTnNode, XPathConstants.NODESET);
        // For exit effects the final behavior's duration is left out of the loop.
        if(isExit) {
            len -= 1; //Exit animation end to be set
        }
        int delayLen = delayList.getLength();
        float dur = 0;
        for(int j = 0; j < len; j ++) {
            float delay = 0;
            Node delayNode = delayList.item(j);
            if (delayNode != null) {
                String delayStr = delayNode.getNodeValue();
                if (delayStr.equals("indefinite")) {
                    delay = Float.MAX_VALUE;
                }
                else {
                    delay = Float.parseFloat(delayStr);
                }
            }
            // For exit effects the delay at the last delay position is zeroed as well.
            if(isExit &&  j == delayLen - 1) { //Exit animation end to be set
                delay = 0;
            }

            float val = 0;
            Node durNode = durList.item(j);
            // len counts duration nodes, so a duration node exists for every j in the loop.
            String durStr = durNode.getNodeValue();
            if (durStr.equals("indefinite")) {
                val = Float.MAX_VALUE;
            }
            else {
                val = Float.parseFloat(durStr);
            }

            val = delay + val;

            if (val > dur) {
                dur = val;
            }
        }
        return dur/1000;
    }

    /**
     * Returns null when repeatCount is absent. "indefinite" repeats until the next click when the
     * end event is onNext, and until the next slide otherwise. A number is in thousandths and is
     * truncated, so 3000 gives 3 and 2500 gives 2.
     */
    private AnimationRepeat.Builder getAnimationRepeat(Node cTnNode) throws Exception {
        String repeatVal = ((String)repeatExpr.evaluate(cTnNode, XPathConstants.STRING)).trim();
        if(repeatVal == null || repeatVal.length() == 0) return null;

        AnimationRepeat.Builder animRepeat = AnimationRepeat.newBuilder();
        if(repeatVal.equals("indefinite")) {
            try {
                // A failure while reading the end event is logged, and the repeat is returned
                // without a type.
                String event = (String)endEvtExpr.evaluate(cTnNode, XPathConstants.STRING);
                if(event != null && event.equals("onNext")) {
                    animRepeat.setType(AnimationRepeat.AnimationRepeatType.NEXTCLICK);
                } else {
                    animRepeat.setType(AnimationRepeat.AnimationRepeatType.NEXTSLIDE);
                }
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)} );
            }
        } else {
            animRepeat.setType(AnimationRepeat.AnimationRepeatType.REPEATCOUNT);
            animRepeat.setRepeatCount((int)(Float.parseFloat(repeatVal)/1000));
        }

        return animRepeat;
    }

    /**
     * Maps presetID through dispAnimPresetIdMap; an unknown id falls back to FADE and is logged.
     * getSubType then fills the direction field for the chosen type.
     */
    private DisplayAnimationProtos.DisplayAnimation.Builder getDisplayAnimation(Node cTnNode, AnimationData.AnimationVariant animVar) throws Exception {
        DisplayAnimationProtos.DisplayAnimation.Builder dispAnim = DisplayAnimationProtos.DisplayAnimation.newBuilder();

        // A missing presetID or presetSubtype is NaN, which intValue turns into 0.
        Integer type = ((Double) animTypeExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();
        Integer subType = ((Double) animSubTypeExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();

        AnimationField.TransitionType animType = PPTXConstants.dispAnimPresetIdMap.get(type);
        if(animType == null){
            logger.log(Level.INFO, "The animType is NULL for type {0}",type);
            animType = AnimationField.TransitionType.FADE;
            logger.log(Level.WARNING, "The animType not supported is {0} with subtype {1} "
                ,new String[]{String.valueOf(type), String.valueOf(subType)});
        }

        dispAnim.setType(animType);

        getSubType(dispAnim, animType, type, subType, animVar);

        return dispAnim;
    }
    /**
     * Sets the one sub-field that belongs to the chosen type, using the subtype lookup maps. A
     * type not listed here gets no sub-field.
     */
    private void getSubType(DisplayAnimation.Builder dispAnim, AnimationField.TransitionType type, int typeInt, int subType, AnimationData.AnimationVariant animVar) {
        if(type == AnimationField.TransitionType.BLINDS) {
            dispAnim.setBlinds(getAxis(subType));
        }
        else if(type == AnimationField.TransitionType.GEOMETRIC) {
            DisplayAnimation.Geometric.Builder geom = DisplayAnimation.Geometric.newBuilder();
            // The geometric shape comes from the preset id, not the subtype; the subtype only
            // gives the in or out direction.
            geom.setGeom(PPTXConstants.shapeAnimTypes.get(typeInt));
            geom.setTransDir(getTransitionDirection(subType));
            dispAnim.setGeometric(geom);
        }
        else if(type == AnimationField.TransitionType.CHECKERS){
            dispAnim.setChecker(getAxis(subType));
        }
        else if(type == AnimationField.TransitionType.COMB){
            dispAnim.setComb(getAxis(subType));
        }
        else if(type == AnimationField.TransitionType.COVER){
            dispAnim.setCover(getDirection(subType, animVar));
        }
        else if(type == AnimationField.TransitionType.CUT){
            // Cut and fade ignore the subtype and always pass through black.
            DisplayAnimation.TransBlack.Builder cut = DisplayAnimation.TransBlack.newBuilder();
            cut.setThruBlack(true);
            dispAnim.setCut(cut);
        }
        else if(type == AnimationField.TransitionType.FADE){
            DisplayAnimation.TransBlack.Builder fade = DisplayAnimation.TransBlack.newBuilder();
            fade.setThruBlack(true);
            dispAnim.setFade(fade);
        }
        else if(type == AnimationField.TransitionType.FLY){
            // Fly and peek use the entry direction map even for exit effects, unlike cover, pull,
            // push, strips and wipe, which go through getDirection.
            dispAnim.setFly(PPTXConstants.subTypeDirMap.get(subType));
        }
        else if(type == AnimationField.TransitionType.PULL){
            dispAnim.setPull(getDirection(subType, animVar));
        }
        else if(type == AnimationField.TransitionType.PUSH){
             dispAnim.setPush(getDirection(subType, animVar));
        }
        else if(type == AnimationField.TransitionType.RANDOMBAR){
            dispAnim.setRandombar(getAxis(subType));
        }
        else if(type == AnimationField.TransitionType.SPLIT){
            DisplayAnimation.Split.Builder split = DisplayAnimation.Split.newBuilder();
            split.setDir(getAxis(subType));
            split.setTransDir(getTransitionDirection(subType));
            dispAnim.setSplit(split);

        }
        else if(type == AnimationField.TransitionType.STRIPS){
            dispAnim.setStrips(getDirection(subType, animVar));
        }
        else if(type == AnimationField.TransitionType.WHEEL){
            // Wheel keeps the raw subtype number.
            dispAnim.setWheel(subType);
        }
        else if(type == AnimationField.TransitionType.WIPE){
            dispAnim.setWipe(getDirection(subType, animVar));
        }
        else if(type == AnimationField.TransitionType.ZOOM){
           dispAnim.setZoom(getTransitionDirection(subType));
        }
        else if(type == AnimationField.TransitionType.FLOAT){
            // Subtype 42 gives UP and 47 gives DOWN. Any other subtype falls back to the preset
            // id, where 42 gives DOWN and 47 gives UP, and other presets set no float direction.
            Direction dir = getFloatDirection(subType);
            if(dir != null) {
                dispAnim.setFloat(dir);
            } else {
                if(typeInt == 42) {
                    dispAnim.setFloat(Direction.DOWN);
                } else if(typeInt == 47) {
                    dispAnim.setFloat(Direction.UP);
                }
            }
        }
        else if(type == AnimationField.TransitionType.PEEK){
            dispAnim.setPeek(PPTXConstants.subTypeDirMap.get(subType));
        }
        else if(type == AnimationField.TransitionType.SWIVEL){
           dispAnim.setSwivel(getAxis(subType));
        }
        else if(type == AnimationField.TransitionType.FADED_ZOOM){
            dispAnim.setFadedZoom(getTransitionDirection(subType));
        }
        else if(type == AnimationField.TransitionType.FLIP){
            // Flip ignores the subtype and always uses LEFT.
            dispAnim.setFlip(Direction.LEFT);
        }
    }

    private Direction getFloatDirection(int subType) {
        Direction dir = null;
        switch(subType) {
        case 42:
            dir = Direction.UP;
            break;
        case 47:
            dir = Direction.DOWN;
            break;
        default :
            break;
        }
        return dir;
    }

    /**
     * An unmapped subtype returns null.
     */
    private Axis getAxis(int subType) {
        return PPTXConstants.subTypeAxisMap.get(subType);
    }
    /**
     * Exit effects use their own subtype map; entry and every other variant use the common one.
     */
    private Direction getDirection(int subType, AnimationData.AnimationVariant animVar) {
        if (animVar == AnimationData.AnimationVariant.EXIT) {
            return PPTXConstants.exitSubTypeDirMap.get(subType);
        }
        return PPTXConstants.subTypeDirMap.get(subType);
    }
    /**
     * Unmapped subtypes default to IN.
     */
    private TransitionDirection getTransitionDirection(int subType) {
        TransitionDirection transDir = PPTXConstants.subTypeTransDirMap.get(subType);

        if(transDir == null) {
            transDir = TransitionDirection.IN;
        }

        return transDir;
    }

    /**
     * Returns null without an iterate element. tmPct is in thousandths of a percent, so 10000
     * becomes a RELATIVE delay of 0.1. Without tmPct the result is NaN, and tmAbs in milliseconds
     * is used instead as an ABSOLUTE delay, so 250 becomes 0.25.
     */
    private AnimationDetail.TextAnimationVariant.Builder getTextAnimationVarient(Node cTnNode) throws Exception {
        String iterType = (String)iterTypeExpr.evaluate(cTnNode, XPathConstants.STRING);
        if(iterType == null || iterType.equals("")) return null;

        AnimationDetail.TextAnimationVariant.Builder textVarient = AnimationDetail.TextAnimationVariant.newBuilder();

        // An unmapped iterate type gives a null category.
        TextAnimationCategory cat = PPTXConstants.styleAnimIterateTypeMap.get(iterType);
        float iterDur = ((Double)rltveIterDurExpr.evaluate(cTnNode, XPathConstants.NUMBER)).floatValue()/1000 / 100;
        textVarient.setDelayVariant(CommonField.ValueVariant.RELATIVE);
        if(Float.isNaN(iterDur)) {
            // Get the absolute delay between the animations
            iterDur = ((Double)absIterDurExpr.evaluate(cTnNode, XPathConstants.NUMBER)).floatValue()/1000;
            textVarient.setDelayVariant(CommonField.ValueVariant.ABSOLUTE);
        }
        textVarient.setDelay(iterDur);
        textVarient.setType(cat);

        return textVarient;
    }

    /**
     * Maps presetID to a style type and returns null for unsupported presets, which drops the
     * effect. Each preset number then calls its helper. Presets 2, 4 and 5 collect text properties
     * in runProps, which is set at the end; the other helpers set their own props. Presets 21 to
     * 25 and 30 share the HSL transform helper, and 28 and 33 share the colour-with-scale helper.
     */
    private StyleAnimation.Builder getStyleAnimation(Node cTnNode, Map presProps) throws Exception {
        StyleAnimation.Builder styleAnim = StyleAnimation.newBuilder();
        boolean isXfrm = false;
        boolean isProps = false;
        StyleAnimation.StyleAnimationType styleType = null;

        Integer type = ((Double)animTypeExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();
        Integer subType = ((Double)animSubTypeExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();

        styleType = PPTXConstants.styleAnimPresetIdMap.get(type);

        if(styleType == null){
            logger.log(Level.INFO, "The style anim not supported in show is {0} subtype is {1}",new String[]{String.valueOf(type), String.valueOf(subType)});
            return null;
        }

        styleAnim.setType(styleType);

        PortionProps.Builder runProps = PortionProps.newBuilder();

        if(type == 1) {
            // Get fill color
            getFillColor(cTnNode, styleAnim, presProps);
        }
        if(type == 2) {
            //Get font
            String fontFamily = getSetStringValue(cTnNode);
            Font.Builder font = ConversionProtoUtil.getFontBuilder(fontFamily);
            runProps.setFont(font);
            isProps = true;
        }

        if(type == 3) {
            // Font color
            getFontColor(cTnNode, styleAnim, presProps);
        }
        if(type == 4) {
            //Get font size
            float fontScale = ((Double)fontSizeExpr.evaluate(cTnNode, XPathConstants.NUMBER)).floatValue();
            // The fontSize anim's to value is stored as the size without conversion; a missing
            // value is NaN.
            runProps.setSize(fontScale);
            isProps = true;
        }
        if(type == 5) {
            //Get font bold etc.
            getFontStyle(runProps, cTnNode);
            isProps = true;
        }
        if(type == 6) { // Grow or shrink
            getGrowShrink(cTnNode, styleAnim);
        }
        if(type == 7) {
            // Stroke color
            getStrokeColor(cTnNode, styleAnim, presProps);
        }
        if(type == 8) {
            // Spin
            getSpin(cTnNode, styleAnim);
        }
        if(type == 9) {
            // Transparency
            getTransparency(cTnNode, styleAnim);
        }
        if(type == 10) {
            // Bold flash
            getBoldFlash(cTnNode, styleAnim);
        }
        if(type == 14) {
            // Blast/Fill Color
            getBlast(cTnNode, styleAnim, presProps);
        }
        if(type == 15) {
            // Bold reveal
            getBoldReveal(cTnNode, styleAnim);
        }
        if(type == 16) {
            // Brush on color
            getBrushOnColor(cTnNode, styleAnim, presProps);
        }

        if(type == 18) {
            getBrushUnderline(cTnNode, styleAnim);
        }

        if(type == 19) {
            getObjectColor(cTnNode, styleAnim, presProps);
        }
        if(type == 20) {
            getColorWave(cTnNode, presProps);
        }
        // These presets all use relative HSL changes, so one helper serves them.
        if(type == 21 || type == 22 || type == 23 || type == 24 || type == 25 || type == 30) {
            getHslColorTransform(cTnNode, styleAnim, presProps);
        }
        if(type == 26) {
            getPulse(cTnNode, styleAnim, presProps);
        }
        if(type == 27) {
            getColorPulse(cTnNode, styleAnim, presProps);
        }

        if(type == 28) {
            getColorWithScale(cTnNode, styleAnim, presProps);
        }
        if(type == 31) {
            getStyleEmphasis(cTnNode, styleAnim, presProps);
        }
        if(type == 32) {
            //Teeter
            getTeeter(cTnNode, styleAnim);
        }
        if(type == 33) {
            getColorWithScale(cTnNode, styleAnim, presProps);
        }

        if (type == 34) {
            getWave(cTnNode, styleAnim, presProps);
        }

        if (type == 36) {
            getShimmer(cTnNode, styleAnim);
        }

        // Set only for presets 2, 4 and 5; otherwise setProps would replace props already set by a
        // helper with the empty runProps.
        if(isProps) {
            styleAnim.setProps(runProps);
        }

        return styleAnim;
    }

    /**
     * Passes the motion node, the shape and presProps to the path animation importer, which builds
     * the PathAnimation. A null result makes getAnimationData drop the effect.
     */
    private PathAnimation.Builder getPathAnimation(Node cTnNode, ShapeObject.Builder shObj, Map presProps) throws Exception {
        Integer type = ((Double)animTypeExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();
        Integer subType = ((Double)animSubTypeExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();
        Boolean autoRev = (Boolean)autoRevExpr.evaluate(cTnNode, XPathConstants.BOOLEAN);

        // The motion node carries the path of the animation
        Node animMotionNode = (Node)animMotionExpr.evaluate(cTnNode, XPathConstants.NODE);
        return PPTXConverterFactory.getInstance().getPathAnimationImporter().getPathAnimation(animMotionNode, shObj, presProps);
    }

    private String getTavStringValue(Node tavNode) throws Exception {
        String val = (String)tavStrValExpr.evaluate(tavNode, XPathConstants.STRING);
        return val;
    }

    /**
     * Compiles a union of the fontStyle, fontWeight and underline set values on each call and
     * applies them in document order. "normal" clears bold, italic and underline, so a later
     * "bold" turns bold back on. Unrecognised values are ignored.
     */
    private void getFontStyle(PortionProps.Builder prop, Node cTnNode) throws Exception {
        XPathExpression styleExpr = xpath.compile(fontStylePath + " | " + fontWeightPath + " | " + textDecorPath);
        NodeList styleList = (NodeList) styleExpr.evaluate(cTnNode, XPathConstants.NODESET);
        int len = styleList.getLength();
        for(int j = 0; j < len; j ++) {
            Node styleNode = styleList.item(j);
            String style = styleNode.getNodeValue();
            if (style.equals("normal")) {  //No I18N
                prop.setBold(false);
                prop.setItalic(false);
                prop.setUnderline(LineType.NONE);
            }
            else if (style.equals("bold")) {  //No I18N
                prop.setBold(true);
            }
            else if (style.equals("italic")) {  //No I18N
                prop.setItalic(true);
            }
            else if (style.equals("true")) {  //No I18N
                prop.setUnderline(LineType.SINGLE);
            }
        }
    }

    /**
     * The set value is an opacity fraction, and the alpha is 1 minus it: 0.25 gives 0.75. An empty
     * or non-numeric value throws NumberFormatException.
     */
    private FillProtos.Fill.Builder  getOpacityFill(Node cTnNode) throws Exception {
        String opacityStr = getSetStringValue(cTnNode);
        float trans = new Double(opacityStr).floatValue();
        trans = 1 - trans;

        return getOpacityFill(trans);
    }
    /**
     * Builds a SOLID fill whose CUSTOM colour carries only the alpha tweak.
     */
    private FillProtos.Fill.Builder  getOpacityFill(float trans) throws Exception {
        // Custom color carrying only the alpha tweak
        Color.Builder colorObj = Color.newBuilder();
        colorObj.setType(Color.ColorReference.CUSTOM);
        ColorTweaks.Builder tweaks = ColorTweaks.newBuilder();
        tweaks.setAlpha(trans);
        colorObj.setTweaks(tweaks);
        FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
        fill.setType(FillField.FillType.SOLID);
        SolidFillProtos.SolidFill.Builder solidFill = SolidFillProtos.SolidFill.newBuilder();
        solidFill.setColor(colorObj);
        fill.setSolid(solidFill);

        return fill;
    }

    private String getSetStringValue(Node cTnNode) throws Exception {
        String val = (String)setStringExpr.evaluate(cTnNode, XPathConstants.STRING);
        return val;
    }

    /**
     * The text colour comes from the style.color set, the highlight fill from the fillcolor set
     * and a relative scale from animScale by. No StyleAnimationValues are added for this preset.
     */
    private void getBlast(Node cTnNode, StyleAnimation.Builder styleAnim, Map presProps) throws Exception {
        String fillType = (String)fillTypeExpr.evaluate(cTnNode, XPathConstants.STRING);

        Node styleClrNode = (Node)styleClrExpr.evaluate(cTnNode, XPathConstants.NODE);
        PortionProps.Builder runProps = PortionProps.newBuilder();
        runProps.setFill(getFill(styleClrNode, presProps));
        styleAnim.setProps(runProps); // For text color

        // From fillClr
        Node fillClrNode = (Node)fillClrExpr.evaluate(cTnNode, XPathConstants.NODE);

        styleAnim.setFill(getFill(fillClrNode, presProps)); // For text fill in highlighted

        // Scale transformation
        DimensionProtos.Dimension.Builder dim = getDimensionScale(cTnNode);

        TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
        xfrm.setDim(dim);
        styleAnim.setTransform(xfrm);
    }

    /**
     * Adds a bold props value, reached gradually, only when the first set value is "bold";
     * otherwise only the type stays on the style animation.
     */
    private void getBoldReveal(Node cTnNode, StyleAnimation.Builder styleAnim) throws Exception {
        String fontWeight = (String) fontWeightExpr.evaluate(cTnNode, XPathConstants.STRING);
        String iterType = (String) iterTypeExpr.evaluate(cTnNode, XPathConstants.STRING);
        boolean isBold = getSetStringValue(cTnNode).equals("bold");
        if (isBold) {
            PortionProps.Builder runProps = PortionProps.newBuilder();
            runProps.setBold(isBold);
            styleAnim.setProps(runProps);

            StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
            styleAnimVal.setPropType(StyleAnimationProp.PROPS);
            StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
            animConfig.setCategory(StyleAnimationCategory.GRADUAL);
            styleAnimVal.setConfig(animConfig);
            styleAnim.addValues(styleAnimVal);
        }
    }

    /**
     * Bold is applied for one peak-and-return cycle, and the effect ends back at its start state.
     */
    private void getBoldFlash(Node cTnNode, StyleAnimation.Builder styleAnim) throws Exception {
        PortionProps.Builder runProps = PortionProps.newBuilder();
        runProps.setBold(true);
        styleAnim.setProps(runProps);

        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.PROPS);

        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.CYCLIC);

        StyleAnimationValues.AnimationConfiguration.Cyclic.Builder cyclic = StyleAnimationValues.AnimationConfiguration.Cyclic.newBuilder();
        cyclic.setCycle(1);
        cyclic.setCategory(CyclicCategory.PEAK_AND_RETURN);
        animConfig.setCyclic(cyclic);

        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);
        styleAnim.setReturnToStart(true);
    }

    /**
     * Only a set value of "true" turns on single underline, reached gradually.
     */
    private void getBrushUnderline(Node cTnNode, StyleAnimation.Builder styleAnim) throws Exception {
        String iterType = (String)iterTypeExpr.evaluate(cTnNode, XPathConstants.STRING);
        boolean isUnderline = getSetStringValue(cTnNode).equals("true");
        if(isUnderline) {
            PortionProps.Builder runProps = PortionProps.newBuilder();
            runProps.setUnderline(LineType.SINGLE);
            styleAnim.setProps(runProps);

            StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
            styleAnimVal.setPropType(StyleAnimationProp.PROPS);
            StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
            animConfig.setCategory(StyleAnimationCategory.GRADUAL);
            styleAnimVal.setConfig(animConfig);
            styleAnim.addValues(styleAnimVal);
        }
    }

    /**
     * The text colour is reached gradually (PROPS), then the fill runs one peak-and-return cycle
     * (FILL). The order list records PROPS then FILL, and the effect does not return to start.
     */
    private void getBrushOnColor(Node cTnNode, StyleAnimation.Builder styleAnim, Map presProps) throws Exception {
        String iterType = (String)iterTypeExpr.evaluate(cTnNode, XPathConstants.STRING);
        String fillType = (String)fillTypeExpr.evaluate(cTnNode, XPathConstants.STRING);

        Node styleClrNode = (Node)styleClrExpr.evaluate(cTnNode, XPathConstants.NODE);
        PortionProps.Builder runProps = PortionProps.newBuilder();
        runProps.setFill(getFill(styleClrNode, presProps));
        styleAnim.setProps(runProps); // For text color

        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.PROPS);

        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.GRADUAL);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);
        styleAnim.addOrder(StyleAnimationProp.PROPS);

        // From fillClr
        Node fillClrNode = (Node)fillClrExpr.evaluate(cTnNode, XPathConstants.NODE);

        styleAnim.setFill(getFill(fillClrNode, presProps)); // For text fill in highlighted

        // Specify cyclic
        StyleAnimationValues.Builder fillStyleAnimVal = StyleAnimationValues.newBuilder();
        fillStyleAnimVal.setPropType(StyleAnimationProp.FILL);

        StyleAnimationValues.AnimationConfiguration.Builder fillAnimConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        fillAnimConfig.setCategory(StyleAnimationCategory.CYCLIC);

        StyleAnimationValues.AnimationConfiguration.Cyclic.Builder cyclic = StyleAnimationValues.AnimationConfiguration.Cyclic.newBuilder();
        cyclic.setCycle(1);
        cyclic.setCategory(CyclicCategory.PEAK_AND_RETURN);
        fillAnimConfig.setCyclic(cyclic);

        fillStyleAnimVal.setConfig(fillAnimConfig);
        styleAnim.addValues(fillStyleAnimVal);
        styleAnim.addOrder(StyleAnimationProp.FILL);
        styleAnim.setReturnToStart(false);
    }

    /**
     * Uses the rgb animClr targets: the text colour and the fill colour, each with a GRADUAL,
     * UNTIL_PROP value.
     */
    private void getObjectColor(Node cTnNode, StyleAnimation.Builder styleAnim, Map presProps) throws Exception {
        String fillType = (String)fillTypeExpr.evaluate(cTnNode, XPathConstants.STRING);
        Node styleClrNode = (Node)rgbStyleClrExpr.evaluate(cTnNode, XPathConstants.NODE);
        PortionProps.Builder runProps = PortionProps.newBuilder();
        runProps.setFill(getFill(styleClrNode, presProps));
        styleAnim.setProps(runProps); // For text color

        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.PROPS);

        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.GRADUAL);
        animConfig.setGradual(Gradual.UNTIL_PROP);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);

        Node fillClrNode = (Node)rgbFillClrExpr.evaluate(cTnNode, XPathConstants.NODE);
        styleAnim.setFill(getFill(fillClrNode, presProps));

        StyleAnimationValues.Builder fillStyleAnimVal = StyleAnimationValues.newBuilder();
        fillStyleAnimVal.setPropType(StyleAnimationProp.FILL);

        StyleAnimationValues.AnimationConfiguration.Builder fillAnimConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        fillAnimConfig.setCategory(StyleAnimationCategory.GRADUAL);
        fillAnimConfig.setGradual(Gradual.UNTIL_PROP);
        fillStyleAnimVal.setConfig(fillAnimConfig);
        styleAnim.addValues(fillStyleAnimVal);
    }

    /**
     * The fill target comes from the first animClr's to colour through the shared fill importer,
     * with one GRADUAL, UNTIL_PROP FILL value.
     */
    private void getFillColor(Node cTnNode, StyleAnimation.Builder styleAnim, Map presProps) throws Exception {
        Node fillNode = (Node)animClrExpr.evaluate(cTnNode, XPathConstants.NODE);
        FillProtos.Fill.Builder fill = PPTXImportFactory.getInstance().getFillImporter().getSolidFill(fillNode, presProps);
        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.FILL);

        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.GRADUAL);
        animConfig.setGradual(Gradual.UNTIL_PROP);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);
        styleAnim.setFill(fill);
    }

    /**
     * Uses the same source as getFillColor, but stores the colour as the stroke fill with a STROKE
     * value.
     */
    private void getStrokeColor(Node cTnNode, StyleAnimation.Builder styleAnim, Map presProps) throws Exception {
        Stroke.Builder stroke = Stroke.newBuilder();
        Node fillNode = (Node)animClrExpr.evaluate(cTnNode, XPathConstants.NODE);
        FillProtos.Fill.Builder fill = PPTXImportFactory.getInstance().getFillImporter().getSolidFill(fillNode, presProps);
        stroke.setFill(fill);
        styleAnim.setStroke(stroke);
        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.STROKE);

        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.GRADUAL);
        animConfig.setGradual(Gradual.UNTIL_PROP);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);
    }

    /**
     * Uses the same animClr colour, stored as the text fill in props with a PROPS value.
     */
    private void getFontColor(Node cTnNode, StyleAnimation.Builder styleAnim, Map presProps) throws Exception {
        Node fontClrNode = (Node)fontColorExpr.evaluate(cTnNode, XPathConstants.NODE);
        PortionProps.Builder runProps = PortionProps.newBuilder();
        FillProtos.Fill.Builder fill = PPTXImportFactory.getInstance().getFillImporter().getSolidFill(fontClrNode, presProps);
        runProps.setFill(fill);
        styleAnim.setProps(runProps);

        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.PROPS);
        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.GRADUAL);
        animConfig.setGradual(Gradual.UNTIL_PROP);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);
    }

    /**
     * Resolves the style.color and fillcolor set colours through the colour importer into local
     * builders.
     */
    private void getColorWave(Node cTnNode, Map presProps) throws Exception {
        String iterType = (String)iterTypeExpr.evaluate(cTnNode, XPathConstants.STRING);
        String fillType = (String)fillTypeExpr.evaluate(cTnNode, XPathConstants.STRING);

        Node styleClrNode = (Node)styleClrExpr.evaluate(cTnNode, XPathConstants.NODE);
        Color.Builder fillClr = PPTXImportFactory.getInstance().getColorImporter().getColor(styleClrNode, presProps);

        // From fillClr
        Node fillClrNode = (Node)fillClrExpr.evaluate(cTnNode, XPathConstants.NODE);

        Color.Builder fillClr1 = PPTXImportFactory.getInstance().getColorImporter().getColor(fillClrNode, presProps);

    }

    /**
     * The opacity from the set value becomes the fill alpha, reached gradually.
     */
    private void getTransparency(Node cTnNode, StyleAnimation.Builder styleAnim) throws Exception {
        FillProtos.Fill.Builder fill = getOpacityFill(cTnNode);
        styleAnim.setFill(fill);

        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.FILL);
        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.GRADUAL);
        animConfig.setGradual(Gradual.UNTIL_PROP);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);
    }

    /**
     * Reads relative HSL changes from p:by/p:hsl for the text colour, the fill and the stroke,
     * each added as a GRADUAL, UNTIL_PROP value in that order.
     */
    private void getHslColorTransform(Node cTnNode, StyleAnimation.Builder styleAnim, Map presProps) throws Exception {
        String fillType = (String)fillTypeExpr.evaluate(cTnNode, XPathConstants.STRING);
        Node styleClrNode = (Node)hslStyleClrTransExpr.evaluate(cTnNode, XPathConstants.NODE);

        PortionProps.Builder runProps = PortionProps.newBuilder();
        runProps.setFill(getFill(styleClrNode, presProps));
        styleAnim.setProps(runProps); // For text color

        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.PROPS);

        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.GRADUAL);
        animConfig.setGradual(Gradual.UNTIL_PROP);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);

        // From hsl fill color transform
        Node fillClrNode = (Node)hslFillClrTransExpr.evaluate(cTnNode, XPathConstants.NODE);
        styleAnim.setFill(getFill(fillClrNode, presProps));

        StyleAnimationValues.Builder fillStyleAnimVal = StyleAnimationValues.newBuilder();
        fillStyleAnimVal.setPropType(StyleAnimationProp.FILL);

        StyleAnimationValues.AnimationConfiguration.Builder fillAnimConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        fillAnimConfig.setCategory(StyleAnimationCategory.GRADUAL);
        fillAnimConfig.setGradual(Gradual.UNTIL_PROP);

        fillStyleAnimVal.setConfig(fillAnimConfig);
        styleAnim.addValues(fillStyleAnimVal);

        Node strokeClrNode = (Node)hslStrokeClrTransExpr.evaluate(cTnNode, XPathConstants.NODE);
        Stroke.Builder stroke = Stroke.newBuilder();
        stroke.setFill(getFill(strokeClrNode, presProps));
        styleAnim.setStroke(stroke);
        StyleAnimationValues.Builder strokeStyleAnimVal = StyleAnimationValues.newBuilder();
        strokeStyleAnimVal.setPropType(StyleAnimationProp.FILL); // It is stroke prop

        StyleAnimationValues.AnimationConfiguration.Builder strokeAnimConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        strokeAnimConfig.setCategory(StyleAnimationCategory.GRADUAL);
        strokeAnimConfig.setGradual(Gradual.UNTIL_PROP);

        strokeStyleAnimVal.setConfig(strokeAnimConfig);
        styleAnim.addValues(strokeStyleAnimVal);
    }

    /**
     * Wraps whatever the colour importer returns for clrNode in a SOLID fill; every colour helper
     * above goes through it.
     */
    private FillProtos.Fill.Builder getFill(Node clrNode, Map presProps) throws Exception {
        SolidFillProtos.SolidFill.Builder solid = SolidFillProtos.SolidFill.newBuilder();
        Color.Builder fillColor = PPTXImportFactory.getInstance().getColorImporter().getColor(clrNode, presProps);
        solid.setColor(fillColor);
        FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
        fill.setType(FillField.FillType.SOLID);
        fill.setSolid(solid);
        return fill;
    }

    /**
     * Full alpha (1) held until the end, plus a relative scale that peaks once and returns, so the
     * effect ends at its start state.
     */
    private void  getPulse(Node cTnNode, StyleAnimation.Builder styleAnim, Map presProps) throws Exception {
        // Hide and show - no font size
        FillProtos.Fill.Builder fill = getOpacityFill((float)1);
        styleAnim.setFill(fill);

        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.FILL);

        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.GRADUAL);
        animConfig.setGradual(Gradual.UNTIL_END);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);

        TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
        DimensionProtos.Dimension.Builder dim = getDimensionScale(cTnNode);
        xfrm.setDim(dim);
        styleAnim.setTransform(xfrm);

        styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.TRANSFORM);

        animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.CYCLIC);
        StyleAnimationValues.AnimationConfiguration.Cyclic.Builder cyclic = StyleAnimationValues.AnimationConfiguration.Cyclic.newBuilder();
        cyclic.setCycle(1);
        cyclic.setCategory(CyclicCategory.PEAK_AND_RETURN);
        animConfig.setCyclic(cyclic);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);
        styleAnim.setReturnToStart(true);
    }

    /**
     * Absolute scale from animScale to, converted like getDimensionScale: 120000 becomes 1.2.
     */
    private DimensionProtos.Dimension.Builder getDimensionToScale(Node cTnNode) throws Exception {
        float scaleX = ((Double)scaleToXExpr.evaluate(cTnNode, XPathConstants.NUMBER)).floatValue()/1000 / 100;
        float scaleY = ((Double)scaleToYExpr.evaluate(cTnNode, XPathConstants.NUMBER)).floatValue()/1000 / 100;
        DimensionProtos.Dimension.Builder dim = DimensionProtos.Dimension.newBuilder();
        dim.setWidth(scaleX);
        dim.setHeight(scaleY);
        return dim;
    }
    /**
     * Relative scale from animScale by: 150000 / 1000 / 100 = 1.5. A missing attribute gives NaN.
     */
    private DimensionProtos.Dimension.Builder getDimensionScale(Node cTnNode) throws Exception {
        float scaleX = ((Double)scaleXExpr.evaluate(cTnNode, XPathConstants.NUMBER)).floatValue()/1000 / 100;
        float scaleY = ((Double)scaleYExpr.evaluate(cTnNode, XPathConstants.NUMBER)).floatValue()/1000 / 100;
        DimensionProtos.Dimension.Builder dim = DimensionProtos.Dimension.newBuilder();
        dim.setWidth(scaleX);
        dim.setHeight(scaleY);
        return dim;
    }

    /**
     * Text and fill colours from the rgb animClr targets, each reached gradually; the effect
     * returns to start.
     */
    private void getColorPulse(Node cTnNode, StyleAnimation.Builder styleAnim, Map presProps) throws Exception {
        String fillType = (String)fillTypeExpr.evaluate(cTnNode, XPathConstants.STRING);
        PortionProps.Builder runProps = PortionProps.newBuilder();

        Node styleClrNode = (Node)rgbStyleClrExpr.evaluate(cTnNode, XPathConstants.NODE);
        runProps.setFill(getFill(styleClrNode, presProps));

        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.PROPS);
        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.GRADUAL);
        animConfig.setGradual(Gradual.UNTIL_PROP);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);
        styleAnim.setProps(runProps); // For text color

        // From rgbFillClr
        Node fillClrNode = (Node)rgbFillClrExpr.evaluate(cTnNode, XPathConstants.NODE);
        styleAnim.setFill(getFill(fillClrNode, presProps));

        StyleAnimationValues.Builder fillStyleAnimVal = StyleAnimationValues.newBuilder();
        fillStyleAnimVal.setPropType(StyleAnimationProp.FILL);

        StyleAnimationValues.AnimationConfiguration.Builder fillAnimConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        fillAnimConfig.setCategory(StyleAnimationCategory.GRADUAL);
        fillAnimConfig.setGradual(Gradual.UNTIL_PROP);
        fillStyleAnimVal.setConfig(fillAnimConfig);
        styleAnim.addValues(fillStyleAnimVal);
        styleAnim.setReturnToStart(true);
    }

    /**
     * Builds three values with the order FILL, PROPS, PROPS: the fill colour gradually, the text
     * colour gradually, then the font size as one cyclic cycle. runProps holds both the text
     * colour and the size and is set at the end.
     */
    private void getColorWithScale(Node cTnNode, StyleAnimation.Builder styleAnim, Map presProps) throws Exception {
        String iterType = (String) iterTypeExpr.evaluate(cTnNode, XPathConstants.STRING);
        String fillType = (String) fillTypeExpr.evaluate(cTnNode, XPathConstants.STRING);

        // From rgbFillClr
        Node fillClrNode = (Node) rgbFillClrExpr.evaluate(cTnNode, XPathConstants.NODE);
        styleAnim.setFill(getFill(fillClrNode, presProps));

        StyleAnimationValues.Builder fillStyleAnimVal = StyleAnimationValues.newBuilder();
        fillStyleAnimVal.setPropType(StyleAnimationProp.FILL);

        StyleAnimationValues.AnimationConfiguration.Builder fillAnimConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        fillAnimConfig.setCategory(StyleAnimationCategory.GRADUAL);
        fillAnimConfig.setGradual(Gradual.UNTIL_PROP);
        fillStyleAnimVal.setConfig(fillAnimConfig);
        styleAnim.addValues(fillStyleAnimVal);
        styleAnim.addOrder(StyleAnimationProp.FILL);

        PortionProps.Builder runProps = PortionProps.newBuilder();

        Node styleClrNode = (Node) rgbStyleClrExpr.evaluate(cTnNode, XPathConstants.NODE);
        runProps.setFill(getFill(styleClrNode, presProps));

        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.PROPS);
        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.GRADUAL);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);
        styleAnim.addOrder(StyleAnimationProp.PROPS);


        // The fontSize to value is stored unconverted; it is NaN when absent.
        float fontScale = ((Double) fontSizeExpr.evaluate(cTnNode, XPathConstants.NUMBER)).floatValue();
        runProps.setSize(fontScale);

        styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.PROPS);
        animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.CYCLIC);
        StyleAnimationValues.AnimationConfiguration.Cyclic.Builder cyclic = StyleAnimationValues.AnimationConfiguration.Cyclic.newBuilder();
        cyclic.setCycle(1);
        animConfig.setCyclic(cyclic);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);

        styleAnim.setProps(runProps);
        styleAnim.addOrder(StyleAnimationProp.PROPS);
    }

    /**
     * Takes the text colour from the style.color set, with single underline whenever the underline
     * set node has a value attribute, whatever that value is. One GRADUAL, UNTIL_PROP props value
     * is added.
     */
    private void getStyleEmphasis(Node cTnNode, StyleAnimation.Builder styleAnim, Map presProps) throws Exception {
            Node styleClrNode = (Node)styleClrExpr.evaluate(cTnNode, XPathConstants.NODE);
            PortionProps.Builder runProps = PortionProps.newBuilder();
            runProps.setFill(getFill(styleClrNode, presProps));
            String fontWeight = (String)fontWeightExpr.evaluate(cTnNode, XPathConstants.STRING);
            boolean  isUnderline = ((Boolean)textDecorExpr.evaluate(cTnNode, XPathConstants.BOOLEAN)).booleanValue();
            if(isUnderline) {
                runProps.setUnderline(LineType.SINGLE);
            }

            styleAnim.setProps(runProps);

            StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
            styleAnimVal.setPropType(StyleAnimationProp.PROPS);
            StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
            animConfig.setCategory(StyleAnimationCategory.GRADUAL);
            animConfig.setGradual(Gradual.UNTIL_PROP);
            styleAnimVal.setConfig(animConfig);
            styleAnim.addValues(styleAnimVal);
    }

    /**
     * Stores the absolute to-scale from animScale as the transform.
     */
    private void  getShimmer(Node cTnNode, StyleAnimation.Builder styleAnim) throws Exception {
        DimensionProtos.Dimension.Builder dim = getDimensionToScale(cTnNode);
        int animRotate = ((Double)animRotExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue()/PPTXConstants.ANGLE_FACTOR;
        float repeatCnt = ((Double)durExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();
        float delay = ((Double)delayExpr.evaluate(cTnNode, XPathConstants.NUMBER)).floatValue()/1000;

        TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
        xfrm.setDim(dim);
        styleAnim.setTransform(xfrm);
    }

    /**
     * The relative scale from animScale by is stored as the transform with GRADUAL, UNTIL_PROP
     * TRANSFORM values, and the effect does not return to start.
     */
    private void getGrowShrink(Node cTnNode, StyleAnimation.Builder styleAnim) throws Exception {
            DimensionProtos.Dimension.Builder dim = getDimensionScale(cTnNode);

            StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
            styleAnimVal.setPropType(StyleAnimationProp.TRANSFORM);
            StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
            animConfig.setCategory(StyleAnimationCategory.GRADUAL);
            animConfig.setGradual(Gradual.UNTIL_PROP);
            styleAnimVal.setConfig(animConfig);
            styleAnim.addValues(styleAnimVal);

            TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
            xfrm.setDim(dim);
            styleAnim.setTransform(xfrm);

            styleAnimVal.setConfig(animConfig);
            styleAnim.addValues(styleAnimVal);
            styleAnim.setReturnToStart(false);
    }

    /**
     * The rotation is animRot by, truncated to int and divided by ANGLE_FACTOR. One
     * peak-and-return cycle brings the object back to its start.
     */
    private void getSpin(Node cTnNode, StyleAnimation.Builder styleAnim) throws Exception {
        TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();

        int animRotate = ((Double)animRotExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue()/PPTXConstants.ANGLE_FACTOR;
        xfrm.setRotate(animRotate);
        styleAnim.setTransform(xfrm);

        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.TRANSFORM);
        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.CYCLIC);
        StyleAnimationValues.AnimationConfiguration.Cyclic.Builder cyclic = StyleAnimationValues.AnimationConfiguration.Cyclic.newBuilder();
        cyclic.setCycle(1);
        cyclic.setCategory(CyclicCategory.PEAK_AND_RETURN);
        animConfig.setCyclic(cyclic);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);
        styleAnim.setReturnToStart(true);
    }

    /**
     * Two TOGGLE cycles around the rotation, with diff set to twice the angle: a rotation of 4
     * gives diff 8. The effect returns to start.
     */
    private void getTeeter(Node cTnNode, StyleAnimation.Builder styleAnim) throws Exception {
        float repeatCount = ((Double)durExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();
        float delay = ((Double)delayExpr.evaluate(cTnNode, XPathConstants.NUMBER)).floatValue()/1000;

        TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
        int animRotate = ((Double)animRotExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue()/PPTXConstants.ANGLE_FACTOR;

        xfrm.setRotate(animRotate);
        styleAnim.setTransform(xfrm);

        StyleAnimationValues.Builder styleAnimVal = StyleAnimationValues.newBuilder();
        styleAnimVal.setPropType(StyleAnimationProp.TRANSFORM);

        StyleAnimationValues.AnimationConfiguration.Builder animConfig = StyleAnimationValues.AnimationConfiguration.newBuilder();
        animConfig.setCategory(StyleAnimationCategory.CYCLIC);

        StyleAnimationValues.AnimationConfiguration.Cyclic.Builder cyclic = StyleAnimationValues.AnimationConfiguration.Cyclic.newBuilder();
        cyclic.setCycle(2);
        cyclic.setDiff(2 * animRotate);
        cyclic.setCategory(CyclicCategory.TOGGLE);
        animConfig.setCyclic(cyclic);
        styleAnimVal.setConfig(animConfig);
        styleAnim.addValues(styleAnimVal);
        styleAnim.setReturnToStart(true);
    }

    /**
     * Parses the motion path into custom geometry and stores the rotation from animRot as the
     * transform.
     */
    private void getWave(Node cTnNode, StyleAnimation.Builder styleAnim, Map presProps) throws Exception {
        String animPath = (String) animPathExpr.evaluate(cTnNode, XPathConstants.STRING);
        List<CustomGeometry.Path> pathList = getCustomPath(animPath);
        int animRotate = ((Double) animRotExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue() / PPTXConstants.ANGLE_FACTOR;
        float repeatCnt = ((Double) durExpr.evaluate(cTnNode, XPathConstants.NUMBER)).intValue();
        float delay = ((Double)delayExpr.evaluate(cTnNode, XPathConstants.NUMBER)).floatValue() / 1000;

        TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
        xfrm.setRotate(animRotate);
        styleAnim.setTransform(xfrm);

    }

    /**
     * splitPath alternates coordinate text and letters, so "M 0 0 L 0.5 0.25" becomes ["", "M", "
     * 0 0 ", "L", " 0.5 0.25"]. The loop starts at 1 and steps two at a time because of the extra
     * ++n, pairing each letter with the text after it. The array always has odd length, so
     * arr[++n] stays in range. Only M and L produce path objects, and the path's size is then its
     * bounding box.
     */
    private List<CustomGeometry.Path> getCustomPath(String animPath) throws Exception {
        List<CustomGeometry.Path> pathList = new ArrayList<CustomGeometry.Path>();
        String[] arr = splitPath(animPath, pathSegPattern);

        CustomGeometry.Path.Builder path = CustomGeometry.Path.newBuilder();
        for(int n=1; n<arr.length; n++) {
            String seg = arr[n].trim();
            String pointsStr = arr[++n].trim();
            String[] pts_Arr = pointsStr.split("\\s+");

            if(seg.matches("M|m")) {
                path.addPath(addMovePath(pts_Arr));
            }
            else if(seg.matches("L|l")) {
                path.addPath(addLinePath(pts_Arr));
            }
        }

        setPathDimension(path);

        pathList.add(path.build());
        return pathList;
    }
    /**
     * The first two tokens are x and y. Fewer than two tokens throws, and extra tokens are
     * ignored.
     */
    private PathObject.Builder addMovePath(String[] pts_Arr) {
        int j = 0;
        String x = pts_Arr[j];
        String y = pts_Arr[++j];

        Point.Builder p = getPoint(x, y);
        PathObject.Builder pathObj = PathObject.newBuilder();
        pathObj.setM(p);
        pathObj.setType(PathType.M);

        return pathObj;
    }
    /**
     * Same token rule as addMovePath, but the point becomes a line-to.
     */
    private PathObject.Builder addLinePath(String[] pts_Arr) {
        int j = 0;
        String x = pts_Arr[j];
        String y = pts_Arr[++j];

        Point.Builder p = getPoint(x, y);
        PathObject.Builder pathObj = PathObject.newBuilder();
        pathObj.setL(p);
        pathObj.setType(PathType.L);

        return pathObj;
    }
    /**
     * Non-numeric text throws NumberFormatException.
     */
    private Point.Builder getPoint(String xVal, String yVal) {
        Point.Builder p = Point.newBuilder();
        p.setX(Float.parseFloat(xVal));
        p.setY(Float.parseFloat(yVal));
        return p;
    }

    /**
     * A null path is treated as empty and gives [""], so getCustomPath adds nothing. The text
     * after the last letter is always appended, even when empty.
     */
    private String[] splitPath(String path, Pattern pattern) {
        if(path == null) {
            path = "";
        }

        int last_match = 0;
        List<String> list = new ArrayList<String>();
        Matcher m = pattern.matcher(path);
        while(m.find()) {
            list.add(path.substring(last_match, m.start()));
            list.add(m.group());
            last_match = m.end();
        }

        list.add(path.substring(last_match));

        return list.toArray(new String[list.size()]);
    }

    /**
     * The bounding box starts at 0,0,0,0, so the origin is always inside it: points (0.2, 0.3) and
     * (0.5, 0.1) give width 0.5 and height 0.3. Cubic and quadratic segments count all their
     * points.
     */
    private void setPathDimension(CustomGeometry.Path.Builder path) {
        float[] dimArr = new float[] {0, 0, 0, 0};
        for(PathObject pathObj : path.getPathList()) {
            PathType type = pathObj.getType();
            Point p = null;
            if(type == PathType.M) {
                p = pathObj.getM();
                dimArr = checkBounds(dimArr, p);
            }
            else if(type == PathType.L) {
                p = pathObj.getL();
                dimArr = checkBounds(dimArr, p);
            }
            else if(type == PathType.CC) {
                for(Point pt : pathObj.getCcList()) {
                    dimArr = checkBounds(dimArr, pt);
                }
            }
            else if(type == PathType.QC) {
                for(Point pt : pathObj.getQcList()) {
                    dimArr = checkBounds(dimArr, pt);
                }
            }
        }

        float w = dimArr[2]-dimArr[0];
        float h = dimArr[3]-dimArr[1];
        path.setWidth(w);
        path.setHeight(h);
    }
    /**
     * The array layout is minX, minY, maxX, maxY; it is updated in place and also returned.
     */
    private float[] checkBounds(float[] dimArr, Point p) {
        float x = p.getX();
        float y = p.getY();

        if(x < dimArr[0]) {
            dimArr[0] = x;
        }
        if(y < dimArr[1]) {
            dimArr[1] = y;
        }
        if(x > dimArr[2]) {
            dimArr[2] = x;
        }
        if(y > dimArr[3]) {
            dimArr[3] = y;
        }
        return dimArr;
    }

}
