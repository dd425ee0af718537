package com.zoho.show.conversion.pptx.animate;

import Show.Fields;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.common.MediaPropertiesProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.AnimationDetailProtos;
import com.zoho.shapes.AnimationRepeatProtos;
import com.zoho.shapes.DisplayAnimationProtos;
import com.zoho.shapes.MediaAnimationProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.PathAnimationProtos;
import com.zoho.shapes.PathObjectProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PointProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.StyleAnimationProtos;
import com.zoho.shapes.TextAnimationCategoryProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

// Turns animation data into PPTX timing XML.
public class PPTXAnimationExporter {
    public static Logger logger = Logger.getLogger(PPTXAnimationExporter.class.getName());

    /**
     * Keys into the animProps map, which is shared across calls and carries running counters and
     * the current shape id.
     */
    protected String shapeIdVar = "shapeId";
    private String grpCountVar = "grpCount";
    private String cTnCountVar = "cTnCount";
    private String accelVar = "accel";
    private String decelVar = "decel";

    /**
     * Writes one p:par / p:cTn group for a single animation under timeChildNode. animProps must
     * hold grpCount, isMasterAnim and cTnCount, because they are unboxed to int and a missing key
     * throws. Media animations, and entry animations without entry data, go to addMediaAnimation
     * and return before any node is written here.
     */
    private void addTimeNode(Document doc, Node rootChildNode, Node timeChildNode, AnimationDataProtos.AnimationData animData, Fields.AnimationField.AnimationStart start, Map<String, Integer> animProps, ShapeObjectProtos.ShapeObject shObj, Map presProps) throws Exception {
        int grpCount = animProps.get(grpCountVar);
        // Master animations get no id on their cTn, and the cTn counter is not advanced for them.
        boolean isMasterAnim = animProps.get("isMasterAnim") == 1;
        Map<String, String> attribs = new HashMap<>();

        AnimationDataProtos.AnimationData.AnimationVariant var = animData.getVariant();
        String varStr = PPTXConstants.getAnimationVariantRev(animData.getVariant());
        int type = 1;
        int subType = 0;

        TextAnimationCategoryProtos.TextAnimationCategory txtAnimCat = null;
        Float txtAnimDelay = 0F;
        boolean isAbs = false;

        if(var == AnimationDataProtos.AnimationData.AnimationVariant.ENTRY) {
            if(!animData.hasEntry()) {
                addMediaAnimation(doc, rootChildNode, timeChildNode, shObj, animData, animProps, presProps);
                return;
            }

            DisplayAnimationProtos.DisplayAnimation entryAnim = animData.getEntry();
            int[] typeArr = getDisplayAnimTypeArr(entryAnim, var);

            if(typeArr != null) {
                type = typeArr[0];
                subType = typeArr[1];

                // Preset 56 and unmapped entry types also call addCustomAnimation. The preset time
                // node below is still written with the type and subtype found here.
                if(type == 56) {
                    addCustomAnimation(doc, animData, animProps, presProps);
                }
            }
            else {
                logger.log(Level.WARNING, "Not preset animation type {0}", new String[] {String.valueOf(entryAnim.getType())});
                addCustomAnimation(doc, animData, animProps, presProps);
            }
        }
        else if(var == AnimationDataProtos.AnimationData.AnimationVariant.EXIT) {
            if(animData.hasExit()) {
                DisplayAnimationProtos.DisplayAnimation exitAnim = animData.getExit();
                int[] typeArr = getDisplayAnimTypeArr(exitAnim, var);

                if(typeArr != null) {
                    type = typeArr[0];
                    subType = typeArr[1];

                    if(type == 56) {
                        addCustomAnimation(doc, animData, animProps, presProps);
                    }
                }
                else {
                    addCustomAnimation(doc, animData, animProps, presProps);
                }
            }
        }
        else if(var == AnimationDataProtos.AnimationData.AnimationVariant.EMPHASIS) {
            if(animData.hasEmphasis()) {
                StyleAnimationProtos.StyleAnimation styleAnim = animData.getEmphasis();
                Integer typeObj = PPTXConstants.revStyleAnimPresetIdMap.get(styleAnim.getType());

                if(typeObj != null) {
                    type = (int) typeObj;
                    subType = getStyleAnimSubType(type, styleAnim);
                }
                else if(styleAnim.getType() == StyleAnimationProtos.StyleAnimation.StyleAnimationType.PATH) {
                    // Path emphasis uses presetClass "path" with preset 0 and subtype 0. The
                    // "path" class is also what adds the accel and decel of 50000 further down.
                    varStr = "path";

                    type = 0;
                    subType = 0;
                }
                else {
                    // Unmapped emphasis types write a custom animation and then fall back to
                    // preset 32, subtype 2, for the time node.
                    addCustomAnimation(doc, animData, animProps, presProps);

                    type = 32;
                    subType = 2;
                }
            }
        } else if(var == AnimationDataProtos.AnimationData.AnimationVariant.MEDIA) {
            addMediaAnimation(doc, rootChildNode, timeChildNode, shObj, animData, animProps, presProps);
            return;
        }

        // The p:par is appended with no attributes. attribs is cleared afterwards and refilled for
        // the cTn.
        Node parNode = XMLNodeUtil.addChildNode(doc, timeChildNode, "p:par", attribs);
        attribs.clear();

        if(!isMasterAnim) {
            Integer cTnCount = animProps.get(cTnCountVar);
            // Integer is immutable, so the incremented count must be put back into the map.
            // Otherwise the next cTn would reuse the same id.
            attribs.put("id", String.valueOf(++cTnCount));
            animProps.put(cTnCountVar, cTnCount);
        }

        if(varStr.equals("path")) {
            attribs.put(accelVar, "50000");
            attribs.put(decelVar,"50000");
        }

        attribs.put("presetID", String.valueOf(type));
        attribs.put("presetClass", varStr);
        attribs.put("presetSubtype", String.valueOf(subType));
        attribs.put("nodeType", PPTXConstants.getAnimationStartRev(start));

        int delay = 0;

        if(animData.hasDetail()) {
            AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();

            if(animDetail.hasDelay()) {
                // Delay is converted from seconds to milliseconds, so 0.5 becomes "500".
                delay = Math.round(animDetail.getDelay() * 1000f);
            }

            if(animDetail.hasRepeat()) {
                AnimationRepeatProtos.AnimationRepeat repeat = animDetail.getRepeat();
                AnimationRepeatProtos.AnimationRepeat.AnimationRepeatType repeatType = repeat.getType();

                if(repeatType == AnimationRepeatProtos.AnimationRepeat.AnimationRepeatType.REPEATCOUNT) {
                    int repCnt = repeat.getRepeatCount();

                    // The repeat count is written in thousandths, so 2 becomes "2000". Other
                    // repeat types add no repeatCount attribute.
                    attribs.put("repeatCount", String.valueOf(Math.round(repCnt * 1000f)));
                }
            }

            if(animDetail.hasTextVariant()) {
                AnimationDetailProtos.AnimationDetail.TextAnimationVariant textVarient = animDetail.getTextVariant();
                txtAnimCat = textVarient.hasType() ? textVarient.getType() : null;
                txtAnimDelay = textVarient.getDelay();
                isAbs = textVarient.hasDelayVariant() && textVarient.getDelayVariant() == Fields.CommonField.ValueVariant.ABSOLUTE;
            }
        }

        // fill="hold" is left off only for emphasis preset 9. Every other preset keeps its end
        // state.
        if(var != AnimationDataProtos.AnimationData.AnimationVariant.EMPHASIS || type != 9) {
            attribs.put("fill", "hold");
        }

        if(type == 38) {
            attribs.put(accelVar, "50000");
        }

        // A grpCount of -1 or below means no grpId attribute.
        if(grpCount > -1) {
            attribs.put("grpId", String.valueOf(grpCount));
        }

        Node cTnNode = XMLNodeUtil.addChildNode(doc, parNode, "p:cTn", attribs);
        attribs.clear();

        // The start condition always gets the delay, which is "0" when the detail has no delay.
        Node stCondLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:stCondLst", attribs);
        addCondition(doc, stCondLstNode, null, String.valueOf(delay));

        Node childTnLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:childTnLst", attribs);
        attribs.clear();

        if(var == AnimationDataProtos.AnimationData.AnimationVariant.ENTRY) {
            addEntryDisplayAnimTimeNodeElements(doc, childTnLstNode, type, subType, animData, animProps);
        }
        else if(var == AnimationDataProtos.AnimationData.AnimationVariant.EXIT) {
            addExitDisplayAnimTimeNodeElements(doc, childTnLstNode, type, subType, animData, animProps);
        }
        else if(var == AnimationDataProtos.AnimationData.AnimationVariant.EMPHASIS) {
            StyleAnimationProtos.StyleAnimation styleAnim = animData.getEmphasis();

            if(styleAnim.getType() == StyleAnimationProtos.StyleAnimation.StyleAnimationType.PATH) {
                addPathAnimation(doc, childTnLstNode, animData, animProps, presProps);
            }
            else {
                addEmphasisAnimTimeNodeElements(doc, childTnLstNode, type, subType, animData, styleAnim, animProps);
            }
        }

        // Iteration is added after the behaviour nodes, and only when the text variant sets a
        // category. A delay with no category is ignored.
        if(txtAnimCat != null) {
            String txtType = PPTXConstants.revStyleAnimIterateTypeMap.get(txtAnimCat);
            addIteration(doc, childTnLstNode, txtType, txtAnimDelay, isAbs);
        }
    }

    /**
     * Emits an animMotion for a path emphasis. presProps must hold Float values under slideWidth
     * and slideHeight, or the cast or unboxing fails.
     */
    private void addPathAnimation(Document doc, Node childTnLstNode, AnimationDataProtos.AnimationData animData, Map<String, Integer> animProps, Map presProps) {
        StyleAnimationProtos.StyleAnimation styleAnim = animData.getEmphasis();
        AnimationDetailProtos.AnimationDetail animDetail = animData.getDetail();


        Map<String, String> motionAttribs = new HashMap<>();

        motionAttribs.put("origin", "layout");

        float w = ((Float) presProps.get("slideWidth"));
        float h = ((Float) presProps.get("slideHeight"));
        float[] factorArr = {w, h};

        // Path coordinates are scaled to fractions of the slide. For example, x = 480 on a
        // 960-wide slide becomes "0.5". A zero width or height gives Infinity or NaN strings, not
        // an exception.
        String pathStr = getPathStr(styleAnim.getPath(), factorArr);

        int count = styleAnim.getPath().getListCount();
        StringBuilder buff = new StringBuilder();

        // ptsTypes gets one "A" per path object, and that count includes move and close entries.
        for(int j = 0; j < count; j++) {
            buff.append("A");
        }

        motionAttribs.put("path", pathStr);
        motionAttribs.put("pathEditMode", "relative");
        motionAttribs.put("ptsTypes", buff.toString());

        Map<String, String> cTnAttribs = new HashMap<>();
        cTnAttribs.put("fill", "hold");

        List<String> paramNames = new ArrayList<>();
        paramNames.add("ppt_x");
        paramNames.add("ppt_y");

        addAnimMotion(doc, childTnLstNode, animDetail, paramNames, motionAttribs, cTnAttribs, animProps);
    }

    /**
     * Joins all path fragments in order. An empty list gives an empty string.
     */
    private String getPathStr(PathAnimationProtos.PathAnimation pathAnim, float[] factorArr) {
        String str = null;
        StringBuilder buff = new StringBuilder();
        List<PathObjectProtos.PathObject> pathObjs = pathAnim.getListList();

        for(PathObjectProtos.PathObject pathObj: pathObjs) {
            addPath(buff, pathObj, factorArr);
        }

        // trim removes the leading space that the first " M " adds.
        return buff.toString().trim();
    }

    /**
     * Appends one path fragment in place and returns the same builder. Types not matched here
     * append nothing.
     */
    private StringBuilder addPath(StringBuilder buff, PathObjectProtos.PathObject frag, float[] factorArr) {
        PathObjectProtos.PathObject.PathType type = frag.getType();

        if(type == PathObjectProtos.PathObject.PathType.M) {
            PointProtos.Point p = frag.getM();
            String x = getX(p.getX(), factorArr);
            String y = getY(p.getY(), factorArr);

            buff = buff.append(" M ").append(x).append(" ").append(y);
        }
        else if(type == PathObjectProtos.PathObject.PathType.L) {
            PointProtos.Point p = frag.getL();
            String x = getX(p.getX(), factorArr);
            String y = getY(p.getY(), factorArr);

            buff = buff.append(" L ").append(x).append(" ").append(y);
        }
        else if(type == PathObjectProtos.PathObject.PathType.CC) {
            // Exactly three points are read. A cubic fragment with fewer points throws an
            // IndexOutOfBoundsException.
            buff = buff.append(" C ");

            PointProtos.Point p = frag.getCc(0);
            buff = buff.append(getX(p.getX(), factorArr)).append(" ").append(getY(p.getY(), factorArr)).append(" ");

            p = frag.getCc(1);
            buff = buff.append(getX(p.getX(), factorArr)).append(" ").append(getY(p.getY(), factorArr)).append(" ");

            p = frag.getCc(2);
            buff = buff.append(getX(p.getX(), factorArr)).append(" ").append(getY(p.getY(), factorArr)).append(" ");
        }
        else if(type == PathObjectProtos.PathObject.PathType.QC) {
            // Exactly two points are read. A quadratic fragment with fewer points throws.
            buff = buff.append(" Q ");

            frag.getQcCount();

            PointProtos.Point p = frag.getQc(0);
            buff = buff.append(getX(p.getX(), factorArr)).append(" ").append(getY(p.getY(), factorArr)).append(" ");

            p = frag.getQc(1);
            buff = buff.append(getX(p.getX(), factorArr)).append(" ").append(getY(p.getY(), factorArr)).append(" ");
        }
        else if(type == PathObjectProtos.PathObject.PathType.EA) {
            buff = buff.append(" A ");
            frag.getEa();
        }
        else if(type == PathObjectProtos.PathObject.PathType.C) {
            // "Z" is appended with no leading space, and only when the close flag is true.
            boolean close = frag.getC();

            if(close) {
                buff = buff.append("Z");
            }
        }

        return buff;
    }

    /**
     * Divides by the slide width at factorArr[0]. getY uses the height at factorArr[1].
     */
    private String getX(float x, float[] factorArr) {
        float toRet = x / factorArr[0];

        return String.valueOf(toRet);
    }

    private String getY(float y, float[] factorArr) {
        float toRet = y / factorArr[1];

        return String.valueOf(toRet);
    }

    /**
     * Writes a media play or stop command. Only pictures and shapes whose non-visual props embed a
     * MEDIA file produce output. For anything else nothing is written and cTnCount is left
     * unchanged.
     */
    private void addMediaAnimation(Document doc, Node rootChildNode, Node timeChildNode, ShapeObjectProtos.ShapeObject shObj, AnimationDataProtos.AnimationData animData, Map<String, Integer> animProps, Map presProps) {
        NonVisualPropsProtos.NonVisualProps nvProps = null;
        if(shObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.PICTURE) {
            PictureProtos.Picture pic = shObj.getPicture();
            nvProps = pic.getNvOProps().getNvProps();
        }
        else if(shObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
            ShapeProtos.Shape shape = shObj.getShape();
            nvProps = shape.getNvOProps().hasNvProps() ? shape.getNvOProps().getNvProps() : null;
        }

        if(nvProps != null && nvProps.hasEmbed()) {
            NonVisualPropsProtos.NonVisualProps.EmbedFile embed = nvProps.getEmbed();

            if(embed.getType() == NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbedType.MEDIA) {
                Map<String, String> attribs = new HashMap<>();
                Node parNode = XMLNodeUtil.addChildNode(doc, timeChildNode, "p:par", attribs);
                attribs.clear();

                Integer cTnCount = animProps.get(cTnCountVar);
                attribs.put("id", String.valueOf(++cTnCount));
                animProps.put(cTnCountVar, cTnCount);

                AnimationDataProtos.AnimationData.AnimationVariant animVariant = animData.getVariant();
                // The node type comes from the animation's own trigger, not from a start value
                // passed by the caller.
                Fields.AnimationField.AnimationStart animStart = animData.getTrigger().getStart();

                attribs.put("presetID", "1");
                attribs.put("presetClass", PPTXConstants.getAnimationVariantRev(animVariant));
                attribs.put("presetSubtype", "0");
                attribs.put("nodeType", PPTXConstants.getAnimationStartRev(animStart));
                attribs.put("fill", "hold");

                Node cTnNode = XMLNodeUtil.addChildNode(doc, parNode, "p:cTn", attribs);
                attribs.clear();

                AnimationDetailProtos.AnimationDetail animDetail = null;

                int delay = 0;

                if(animData.hasDetail()) {
                    animDetail = animData.getDetail();

                    if(animDetail.hasDelay()) {
                        delay = Math.round(animDetail.getDelay() * 1000f);
                    }

                    if(animDetail.hasRepeat()) {
                        AnimationRepeatProtos.AnimationRepeat repeat = animDetail.getRepeat();
                        AnimationRepeatProtos.AnimationRepeat.AnimationRepeatType repeatType = repeat.getType();

                        if(repeatType == AnimationRepeatProtos.AnimationRepeat.AnimationRepeatType.REPEATCOUNT) {
                            int repCnt = repeat.getRepeatCount();

                            attribs.put("repeatCount", String.valueOf(Math.round(repCnt * 1000f)));
                        }
                    }
                }

                Node stCondLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:stCondLst", attribs);
                addCondition(doc, stCondLstNode, null, String.valueOf(delay));

                Node childTnLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:childTnLst", attribs);
                attribs.clear();

                MediaAnimationProtos.MediaAnimation.MediaAnimationType mediaAnimationType = animData.getMedia().getType();

                String cmd = null;

                // Play always starts from the beginning of the media.
                if(mediaAnimationType == MediaAnimationProtos.MediaAnimation.MediaAnimationType.PLAY) {
                    cmd = "playFrom(0.0)";
                }
                else if(mediaAnimationType == MediaAnimationProtos.MediaAnimation.MediaAnimationType.STOP) {
                    cmd = "stop";
                }

                attribs.put("cmd", cmd);
                attribs.put("type", "call");

                Node cmdNode = XMLNodeUtil.addChildNode(doc, childTnLstNode, "p:cmd", attribs);
                attribs.clear();

                Map<String, String> cBhvrAttribs = new HashMap<>();
                Map<String, String> cTnAttribs = new HashMap<>();

                cTnCount = animProps.get(cTnCountVar);

                cTnAttribs.put("id", String.valueOf(++cTnCount));
                animProps.put(cTnCountVar, cTnCount);

                boolean addFill = true;
                boolean addDelay = false;

                cTnAttribs.clear();
                cTnAttribs.put("fill", "hold");
                cTnAttribs.put("id", String.valueOf(++cTnCount));
                animProps.put(cTnCountVar, cTnCount);

                // animDetail may be null here when the animation has no detail.
                addCommonBehavior(doc, cmdNode, null, animDetail, addFill, addDelay, cBhvrAttribs, cTnAttribs, animProps);

                String mediaId = embed.getMediaObject().getMediaId();
                DocumentProtos.Document docProto = (DocumentProtos.Document) presProps.get("docProto");
                boolean onLoop = embed.getMediaObject().getLoop();
                int mediaIndex = -1;

                // Every relationship whose id matches mediaId adds a node, so duplicate ids give
                // duplicate audio or video nodes. Media without properties, or with another
                // format, adds nothing.
                for(RelationshipProtos.Relationship rel: docProto.getMediaFilesList()) {
                    mediaIndex++;

                    if(rel.getId().equals(mediaId)) {
                        String mediaKey = rel.getKey();
                        MediaPropertiesProtos.MediaProperties mediaProp = ProtoUtil.getMediaProperties(mediaKey, docProto);

                        if(mediaProp != null && mediaProp.getFormat() == MediaPropertiesProtos.MediaProperties.MediaFormat.AUDIO) {
                            // Audio and video nodes go under rootChildNode, beside the time tree
                            // rather than inside the animation's p:par.
                            addAudioNode(doc, rootChildNode, animProps, mediaAnimationType, onLoop);
                        }
                        else if(mediaProp != null && mediaProp.getFormat() == MediaPropertiesProtos.MediaProperties.MediaFormat.VIDEO) {
                            addVideoNode(doc, rootChildNode, animDetail, animProps);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a p:audio media node for the current shape, taken from animProps under shapeId. The
     * audio stops on onStopAudio. For PLAY it also stops on onNext.
     */
    private void addAudioNode(Document doc, Node rootChildNode, Map<String, Integer> animProps, MediaAnimationProtos.MediaAnimation.MediaAnimationType mediaAnimationType, boolean onLoop) {
        Map<String, String> attribs = new HashMap<>();
        Node audioNode = XMLNodeUtil.addChildNode(doc, rootChildNode, "p:audio", attribs);

        // vol is set after p:audio is created, so it lands on p:cMediaNode only.
        attribs.put("vol", "80000");

        Node cmediaNode = XMLNodeUtil.addChildNode(doc, audioNode, "p:cMediaNode", attribs);
        attribs.clear();

        Integer cTnCount = animProps.get(cTnCountVar);
        attribs.put("id", String.valueOf(++cTnCount));
        animProps.put(cTnCountVar, cTnCount);

        if(onLoop) {
            // Looping media repeats without limit.
            attribs.put("repeatCount", "indefinite");
        }

        attribs.put("display", "0");
        attribs.put("fill", "hold");

        Node cTnNode = XMLNodeUtil.addChildNode(doc, cmediaNode, "p:cTn", attribs);
        attribs.clear();

        Node stCondLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:stCondLst", attribs);
        // The start condition is "indefinite", so the node does not start on its own timing.
        String delay = "indefinite";

        addCondition(doc, stCondLstNode, null, delay);

        Node endCondLstNode = XMLNodeUtil.addChildNode(doc, cTnNode, "p:endCondLst", attribs);
        delay = "0";

        addCondition(doc, endCondLstNode, "onStopAudio", delay);

        if(mediaAnimationType == MediaAnimationProtos.MediaAnimation.MediaAnimationType.PLAY) {
            addCondition(doc, endCondLstNode, "onNext", delay);
        }

        // attribs is empty here because it was cleared after the cTn was added.
        Node tgtElNode = XMLNodeUtil.addChildNode(doc, cmediaNode, "p:tgtEl", attribs);

        int shapeId = animProps.get(shapeIdVar);
        attribs.put("spid", String.valueOf(shapeId));

        XMLNodeUtil.addChildNode(doc, tgtElNode, "p:spTgt", attribs);
        attribs.clear();
    }

}
