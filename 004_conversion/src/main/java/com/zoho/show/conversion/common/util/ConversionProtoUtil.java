/*
 * Static helpers that read, build and rewrite the protobuf presentation model used during
 * conversion: slides, layouts, masters, shapes, text bodies, animations, colors and theme data.
 * Since the messages are immutable, edits to nested fields copy each level with toBuilder, change
 * the innermost builder and set every level back up to the slide or master builder the caller
 * holds. Many lookups are linear scans that return the first match, or null or -1 when nothing
 * matches. Callers share state through a loosely typed presProps map, whose keys such as
 * themeName, themeColors, picRels and shapeIdMap must be filled beforehand, and through a
 * JSONObject that export and layout checks fill with counters and finding lists.
 */
package com.zoho.show.conversion.common.util;

import Show.Fields;
import Show.Fields.FillField.FillType;
import Show.Fields.GeometryField.PresetShapeGeometry;
import Show.Fields.GeometryField.ShapeGeometryType;
import Show.Fields.PortionField.FontWeight;
import Show.Fields.ShapeField.PlaceHolderType;
import Show.Fields.SlideField.LayoutType;

import com.adventnet.zoho.show.server.util.ColorUtils;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.zoho.chart.ChartProtos;
import com.zoho.chart.SeriesDetailsProtos;
import com.zoho.comment.CommentAssociationProtos;
import com.zoho.comment.CommentListProtos;
import com.zoho.common.FontFamilyProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.common.RelationshipProtos.Relationship;
import com.zoho.common.TweakProtos;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.AnimationDataProtos.AnimationData;
import com.zoho.shapes.AnimationProtos;
import com.zoho.shapes.BackgroundProtos.Background;
import com.zoho.shapes.CategoryProtos;
import com.zoho.shapes.ColorMapProtos.ColorMap;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.ConnectorProtos;
import com.zoho.shapes.CustomGeometryProtos;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.FontProtos;
import com.zoho.shapes.FontRefProtos;
import com.zoho.shapes.GradientFillProtos.GradientFill;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.GraphicObject;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType;
import com.zoho.shapes.HSLTweakProtos;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.NonVisualConnectorPropsProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps;
import com.zoho.shapes.NonVisualGroupShapePropsProtos;
import com.zoho.shapes.NonVisualPictureDrawingPropsProtos;
import com.zoho.shapes.NonVisualPicturePropsProtos;
import com.zoho.shapes.NonVisualPicturePropsProtos.NonVisualPictureProps;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps;
import com.zoho.shapes.NonVisualShapeDrawingPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.NumberReferenceProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParaStyleProtos.ParaStyle;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PatternFillProtos.PatternFill;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.PlaceHolderProtos.PlaceHolder;
import com.zoho.shapes.PortionPropsProtos.PortionProps;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PortionProtos.Portion;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.RGBTweakProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject.GroupShape;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.SolidFillProtos.SolidFill;
import com.zoho.shapes.StringReferenceProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.StyleAnimationProtos;
import com.zoho.shapes.StyleAnimationProtos.StyleAnimation.StyleAnimationType;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.AnimationListProtos.AnimationList;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.HideMasterProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.MasterProtos.Master;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.TextStyleProtos.TextStyle;
import com.zoho.show.util.LogUtil;
import com.zoho.theme.ColorSchemeProtos.ColorScheme;
import com.zoho.theme.FillSchemeProtos.FillScheme;
import com.zoho.theme.FontSchemeProtos.FontScheme;
import com.zoho.theme.StrokeSchemeProtos.StrokeScheme;
import com.zoho.theme.ThemeDefaultProtos.ThemeDefault;
import com.zoho.theme.ThemeInfoProtos.ThemeInfo;
import com.zoho.theme.ThemeProtos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state besides the logger; every member is static, so the helpers are called directly
 * from any conversion step without an instance.
 */
public class ConversionProtoUtil {
    /**
     * Used for informational messages when a master lacks a title or body placeholder, and for
     * warnings when a list style's fill cannot be resolved from the master.
     */
    private static final Logger LOGGER = java.util.logging.Logger.getLogger(ConversionProtoUtil.class.getName());
    /**
     * Returns the text body of the first placeholder matching phType, where a TXTBODY request also
     * accepts a CONTENT placeholder through getShapeIndexWithType. Only that first match is
     * examined: if it is not a plain SHAPE node, or has no text body, the result is null even when
     * a later shape would qualify. The returned body is an immutable message, so a caller's
     * changes must be written back through the slide builder.
     */
    public static TextBodyProtos.TextBody getTextBody(SlideProtos.Slide.Builder slide, PlaceHolderType phType) {
        int index = getShapeIndexWithType(slide, phType);
        if (index < 0) {
            return null;
        }
        ShapeObjectProtos.ShapeObject shapeObj = slide.getShapes(index);
        // Pictures and graphic frames can also be placeholders; they carry no text body here and
        // fall through to null.
        if (shapeObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
            ShapeProtos.Shape shape = shapeObj.getShape();
            if (shape.hasTextBody()) {
                return shape.getTextBody();
            }
        }
        return null;
    }
    
    /**
     * Returns the relationship id stored on the shape's placeholder, which getPlaceHolderProps and
     * checkAllPropsAndTransform use to look up the matching shape on a layout or master. Each
     * level is checked with has* before descending, so a shape without non-visual props, without a
     * placeholder, or with a placeholder lacking a rel id yields null rather than a default value.
     */
    public static String getShapeRelId(ShapeProtos.Shape shape) {
        NonVisualShapePropsProtos.NonVisualShapeProps nvShapeProps = shape.getNvOProps();
        if (nvShapeProps.hasNvProps()) {
            NonVisualPropsProtos.NonVisualProps nvProps = nvShapeProps.getNvProps();
            if (nvProps.hasPlaceHolder()) {
                PlaceHolderProtos.PlaceHolder ph = nvProps.getPlaceHolder();
                if (ph.hasRelId()) {
                    return ph.getRelId();
                }
            }
        }
        return null;
    }
    
    /**
     * Linear search over the animations attached to a shape's properties, matching on each
     * animation's data id and returning the first hit or null. animId must not be null because
     * equals is called on it.
     */
    public static AnimationProtos.Animation getShapeAnimation(PropertiesProtos.Properties props, String animId) {
        for (AnimationProtos.Animation anim : props.getAnimList()) {
            String id = anim.getData().getId();
            if (animId.equals(id)) {
                return anim;
            }
        }
        
        return null;
    }

    /**
     * Despite its name this returns the picture itself, not an index: the first top-level picture
     * whose drawing id equals relId, or null. Shapes nested in groups are not searched and
     * non-picture objects with that id are ignored; getLayoutParentPicture runs a wider search
     * that also accepts plain shapes.
     */
    private static PictureProtos.Picture getPicPlaceHolderIndex(SlideProtos.Slide slide, String relId) {
        PictureProtos.Picture picture = null;
        List<ShapeObjectProtos.ShapeObject> shapes = slide.getShapesList();
        for (ShapeObjectProtos.ShapeObject shapeObj : shapes) {
            if (shapeObj.hasPicture() && shapeObj.getPicture().getNvOProps().getNvDProps().getId().equals(relId)) {
                return shapeObj.getPicture();
            }
        }
        return picture;
    }

    /**
     * One-based paragraph level: 1 when the paragraph has no style or its style leaves the level
     * unset, otherwise the stored level as is. getParagraphDepth gives the same value minus one.
     */
    public static int getParaLevel(ParagraphProtos.Paragraph para) {
        int p_lvl = 1;
        if (para.hasStyle()) {
            ParaStyleProtos.ParaStyle style = para.getStyle();
            if (style.hasLevel()) {
                p_lvl = style.getLevel();
            }
        }
        return p_lvl;
    }
    
    /**
     * Flattens a text body to plain text by concatenating every portion's text and ending each
     * paragraph with a newline. For paragraphs "Hi" and "there" the result is "Hi\nthere\n";
     * portions without text add nothing, and a body without paragraphs gives an empty string.
     */
    public static String getTextBodyText(TextBody.Builder txBody) {
        StringBuilder buff = new StringBuilder();
        for (ParagraphProtos.Paragraph para : txBody.getParasList()) {
            for (PortionProtos.Portion run : para.getPortionsList()) {
                if (run.hasT()) {
                    buff.append(run.getT());
                }
            }
            buff.append("\n");
        }
        return buff.toString();
    }

    /**
     * Returns the preset geometry enum of the shape, or null when its geometry type is anything
     * other than PRESET, such as a custom path.
     */
    public static PresetShapeGeometry getShapeType(Shape.Builder shape) {
        ShapeGeometry geom = shape.getProps().getGeom();
        if (geom.getType() == ShapeGeometryType.PRESET) {
            return geom.getPreset().getType();
        }
        return null;
    }

    /**
     * True only when the node is a SHAPE whose non-visual shape drawing props explicitly set the
     * textbox flag to true; an absent flag, or any other node type, yields false.
     */
    public static boolean isTextBox(ShapeObjectProtos.ShapeObject shapeObj) {
        
        if (shapeObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
            ShapeProtos.Shape shape = shapeObj.getShape();
            if (shape != null) {
                NonVisualShapePropsProtos.NonVisualShapeProps nvShapeProps = shape.getNvOProps();
                NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps nvODProps = nvShapeProps.getNvODProps();
                if (nvODProps.hasTextbox()) {
                    return nvODProps.getTextbox();
                }
            }
        }
        return false;
    }


    /**
     * Dispatches to the ProtoUtil id getter for shapes, graphic frames and group shapes. Pictures,
     * connectors and any other node types return null here even though they carry drawing ids.
     */
    public static String getShapeObjectId(ShapeObjectProtos.ShapeObject shapeObj) {
        ShapeNodeTypeProtos.ShapeNodeType type = shapeObj.getType();
        if (type == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
            return ProtoUtil.getShapeId(shapeObj.getShape());
        } else if (type == ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME) {
            return ProtoUtil.getGraphiFrameId(shapeObj.getGraphicframe());
        } else if (type == ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE){
            return ProtoUtil.getGroupShapeId(shapeObj.getGroupshape());
        } else {
            return null;
        }
    }

    /**
     * Rewrites the placeholder relationship id of a shape or picture node through
     * ProtoUtil.updateRelId. Each nested message is copied to a builder, changed and set back in
     * turn, since editing a copy alone would leave the node untouched. Nodes without non-visual
     * props keep their rel id, other node types pass through unchanged, and the same builder that
     * was passed in is returned.
     */
    public static ShapeObjectProtos.ShapeObject.Builder updateRelId(ShapeObjectProtos.ShapeObject.Builder shapeObj, String relId) {
        ShapeNodeTypeProtos.ShapeNodeType type = shapeObj.getType();
        
        if (type == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
            Shape.Builder shape = shapeObj.getShape().toBuilder();
            NonVisualShapeProps.Builder nvSpProps = shape.getNvOProps().toBuilder();
            if (nvSpProps.hasNvProps()) {
                NonVisualProps.Builder nvProps = ProtoUtil.updateRelId(nvSpProps.getNvProps().toBuilder(), relId);
                nvSpProps.setNvProps(nvProps);
            }
            shape.setNvOProps(nvSpProps);
            shapeObj.setShape(shape);
        } else if (type == ShapeNodeTypeProtos.ShapeNodeType.PICTURE) {
            PictureProtos.Picture.Builder pic = shapeObj.getPicture().toBuilder();
            NonVisualPictureProps.Builder nvPicProps = pic.getNvOProps().toBuilder();
            if (nvPicProps.hasNvProps()) {
                NonVisualProps.Builder nvProps = ProtoUtil.updateRelId(nvPicProps.getNvProps().toBuilder(), relId);
                nvPicProps.setNvProps(nvProps);
            }
            pic.setNvOProps(nvPicProps);
            shapeObj.setPicture(pic);
        }
        
        return shapeObj;
    }
    
    /**
     * Returns a new builder copied from shProto with only the drawing id replaced; shProto is an
     * immutable message and stays unchanged.
     */
    public static Shape.Builder setShapeId(Shape shProto, String id) {
        Shape.Builder shape = shProto.toBuilder();
        NonVisualShapeProps.Builder nvOProps = shape.getNvOProps().toBuilder();
        NonVisualDrawingProps.Builder nvDProps = nvOProps.getNvDProps().toBuilder();
        nvDProps.setId(id);
        nvOProps.setNvDProps(nvDProps);
        shape.setNvOProps(nvOProps);
        return shape;
    }

    /**
     * Marks the object at index as hidden by rebuilding the chain shape object, shape, non-visual
     * props and drawing props, then writing the object back at the same index. The index must lie
     * within the slide's shape list, and the node is read through getShape, so it should point at
     * a SHAPE node.
     */
    public static void hideShape(SlideProtos.Slide.Builder slideProto, int index) {
        ShapeObjectProtos.ShapeObject.Builder shapeObj = slideProto.getShapes(index).toBuilder();
        Shape.Builder shape = shapeObj.getShape().toBuilder();
        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvOProps = shape.getNvOProps().toBuilder();
        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDProps = nvOProps.getNvDProps().toBuilder();
        nvDProps.setHidden(true);
        nvOProps.setNvDProps(nvDProps);
        shape.setNvOProps(nvOProps);
        shapeObj.setShape(shape);
        // Without this write-back the hidden flag would exist only on the local builder copies.
        slideProto.setShapes(index, shapeObj);
    }
    
    /**
     * Overload that resolves the node's properties through ProtoUtil first; a node without
     * properties gives null instead of a search.
     */
    public static AnimationProtos.Animation getShapeAnimation(ShapeObjectProtos.ShapeObject shapeObj, String animId) {
        PropertiesProtos.Properties props = ProtoUtil.getProperties(shapeObj);
        if (props == null) {
            return null;
        }
        return getShapeAnimation(props, animId);
    }
    
    /**
     * Same search as getShapeAnimation but returns the zero-based position in the animation list.
     * The counter is advanced before the comparison, so a match on the first animation yields 0
     * and on the third yields 2; no match gives -1.
     */
    public static int getShapeAnimationIndex(PropertiesProtos.Properties props, String animId) {
        int index = -1;
        for (AnimationProtos.Animation anim : props.getAnimList()) {
            index++;
            String id = anim.getData().getId();
            if (animId.equals(id)) {
                return index;
            }
        }
        return -1;
    }
    
    /**
     * Looks up a top-level shape by its uid through ProtoUtil.getShapeIndex and returns its
     * properties, or null when the uid is not found.
     */
    public static PropertiesProtos.Properties getShapeProperties(SlideProtos.Slide slide, String shapeUID) {
        int shIndex = ProtoUtil.getShapeIndex(slide.getShapesList(), shapeUID);
        if (shIndex < 0) {
            return null;
        }
        ShapeObjectProtos.ShapeObject shapeObj = slide.getShapesList().get(shIndex);
        return ProtoUtil.getProperties(shapeObj);
    }
    
    /**
     * Reaches the table properties of a graphic frame node, returning null unless the frame holds
     * an object of type TABLE that has props. On a node that is not a graphic frame,
     * getGraphicframe returns the empty default message, whose missing object also leads to null.
     */
    public static TableProtos.Table.TableProperties getTableProperties(ShapeObjectProtos.ShapeObject shapeObj) {
        GraphicFrameProtos.GraphicFrame frame = shapeObj.getGraphicframe();
        if (frame.hasObj()) {
            GraphicFrameProtos.GraphicFrame.GraphicObject graphicObj = frame.getObj();
            if (graphicObj.getType() == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE) {
                TableProtos.Table table = graphicObj.getTable();
                if (table.hasProps()) {
                    return table.getProps();
                }
            }
        }
        return null;
    }
    
    /**
     * Matches on the same animation data id as getShapeAnimation and returns the first hit or
     * null; parentId must not be null.
     */
    public static AnimationProtos.Animation getAnimationForParentId(PropertiesProtos.Properties props, String parentId) {
        for (AnimationProtos.Animation anim : props.getAnimList()) {
            String id = anim.getData().getId();
            if (parentId.equals(id)) {
                return anim;
            }
        }
        return null;
    }

    /**
     * Unlike the lookups above, scans the standalone animation data list of the properties and
     * matches each entry's parentId field rather than its own id, returning the first entry linked
     * to that parent or null.
     */
    public static AnimationDataProtos.AnimationData getBgAnimationDataForParentId(PropertiesProtos.Properties props, String parentId) {
        for (AnimationDataProtos.AnimationData animData : props.getAnimDataList()) {
            String id = animData.getParentId();
            if (parentId.equals(id)) {
                return animData;
            }
        }
        return null;
    }

    /**
     * Finds which paragraph of the shape's text body holds an animation data entry with this id
     * and returns its zero-based index; the counter is incremented before the inner scan, so the
     * first paragraph is 0. Shapes without a text body, or no match, give -1.
     */
    public static int getParaIndexForAnimationId(Shape shape, String animId) {
        int paraIndex = -1;
        if (shape.hasTextBody()) {
            TextBody txBody = shape.getTextBody();
            for (ParagraphProtos.Paragraph para : txBody.getParasList()) {
                paraIndex++;
                for (AnimationDataProtos.AnimationData animData : para.getAnimationDatasList()) {
                    String id = animData.getId();
                    if (animId.equals(id)) {
                        return paraIndex;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as getParaIndexForAnimationId but returns the matching animation data itself,
     * taking the first match in paragraph order.
     */
    public static AnimationDataProtos.AnimationData getParaAnimationData(Shape shape, String animId) {
        if (shape.hasTextBody()) {
            TextBody txBody = shape.getTextBody();
            for (ParagraphProtos.Paragraph para : txBody.getParasList()) {
                for (AnimationDataProtos.AnimationData animData : para.getAnimationDatasList()) {
                    String id = animData.getId();
                    if (animId.equals(id)) {
                        return animData;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Looks only at the paragraph at paraIndex, which must exist when the shape has a text body or
     * getParas throws; an index of -1, as returned by getParaIndexForAnimationId on a miss, would
     * throw here.
     */
    public static AnimationDataProtos.AnimationData getAnimationData(Shape shape, int paraIndex, String animId) {
        if (shape.hasTextBody()) {
            TextBody txBody = shape.getTextBody();
            ParagraphProtos.Paragraph para = txBody.getParas(paraIndex);
            for (AnimationDataProtos.AnimationData animData : para.getAnimationDatasList()) {
                String id = animData.getId();
                if (animId.equals(id)) {
                    return animData;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first entry with the given id and, as a side effect, records its zero-based
     * position in animProps under key, so the caller gets both the data and its index. When
     * nothing matches, the map is left untouched and null is returned, so a value stored earlier
     * under the same key remains.
     */
    public static AnimationDataProtos.AnimationData getAnimationDataWithIndex(List<AnimationDataProtos.AnimationData> animDataList, String animId, String key, Map<String, Integer> animProps) {
        AnimationDataProtos.AnimationData toRet = null;
        int animIndex = -1;
        for (AnimationDataProtos.AnimationData animData : animDataList) {
            ++animIndex;
            if (animId.equals(animData.getId())) {
                toRet = animData;
                animProps.put(key, animIndex);
                break;
            }
        }
        return toRet;
    }


    /**
     * Bullet data that explicitly switches bullets off, as opposed to leaving the bullet type
     * unset.
     */
    public static ParaStyleProtos.ParaStyle.ListStyle.BulletData.Builder getBulletNoneData(){
        ParaStyleProtos.ParaStyle.ListStyle.BulletData.Builder buData = ParaStyleProtos.ParaStyle.ListStyle.BulletData.newBuilder();
        buData.setType(ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.NONE);
        return buData;
    }

    /**
     * Builds a character bullet by passing a fixed bullet string to
     * ProtoUtil.getCharacterBulletData, which decides what the string means.
     */
    public static ParaStyleProtos.ParaStyle.ListStyle.BulletData.Builder getDefaultCharacterBulletData(){
        String bulletStr = "8226";
        return ProtoUtil.getCharacterBulletData( bulletStr);
    }

    /**
     * Font builder carrying only a fixed family name; size, weight and color stay unset. It has
     * the same structure getFontBuilder produces.
     */
    public static FontProtos.Font.Builder getDefaultBulletFont(){
        FontProtos.Font.Builder font = FontProtos.Font.newBuilder();
        FontFamilyProtos.FontFamily.Builder fontFam = FontFamilyProtos.FontFamily.newBuilder();
        fontFam.setName("Arial");
        font.setFontFamily(fontFam);
        return font;
    }

    /**
     * Walks backwards from paragraph paraCount - 1 to the nearest earlier paragraph at the same
     * level as emptyPara and returns a copy of its last portion's props. Paragraphs at another
     * level or without portions are skipped by recursing with paraCount - 1. If the nearest
     * same-level paragraph's last portion has no props, the search ends with null instead of
     * continuing. Once paraCount reaches zero, or points past the body's end, emptyPara's own last
     * portion supplies the props. Example: levels [1, 2, 1], emptyPara at level 2, paraCount 3:
     * index 2 differs, index 1 matches and its props are returned.
     */
    public static PortionProps.Builder getPreviousPortionPropsWithSameLevel(TextBody.Builder txBody, int paraCount, ParagraphProtos.Paragraph.Builder emptyPara) {
        // The level is read from a built clone so the caller's builder is not touched; a paragraph
        // without a level counts as level 1.
        int emptyLevel = getParagraphLevel(emptyPara.clone().build());
        // Both bounds are checked because paraCount may exceed the body's size; an index past the
        // end goes straight to the fallback branch.
        if (paraCount - 1 < txBody.getParasCount() && paraCount > 0) {
            ParagraphProtos.Paragraph para = txBody.getParas(paraCount - 1);
            int level = getParagraphLevel(para);
            if (level != emptyLevel) {
                return getPreviousPortionPropsWithSameLevel(txBody, paraCount - 1, emptyPara);
            }
            else {
                int rSize = para.getPortionsCount();
                if (rSize <= 0) {
                    return getPreviousPortionPropsWithSameLevel(txBody, paraCount - 1, emptyPara);
                }
                PortionProtos.Portion run = para.getPortions(rSize - 1);
                if (run.hasProps()) {
                    return run.getProps().toBuilder().clone();
                }
            }
        }
        else {
            // Fallback when no earlier paragraph is available: the empty paragraph's own last
            // portion gives the props, and a paragraph without portions or without props on its
            // last portion gives null.
            int rSize = emptyPara.getPortionsCount();
            if (rSize > 0) {
                PortionProtos.Portion run = emptyPara.getPortions(rSize - 1);
                if (run.hasProps()) {
                    return run.getProps().toBuilder().clone();
                }
            }
        }

        return null;
    }

    /**
     * Finds the master whose slide data id equals masUID, scanning the collection in its iteration
     * order and returning the first hit or null.
     */
    public static Master getMasterProto(String masUID, Collection<Master> masters) {
        for (Master masterProto : masters) {
            String id = masterProto.getSlide().getData().getId();
            if (id.equals(masUID)) {
                return masterProto;
            }
        }
        return null;
    }

    /**
     * Zero-based depth derived from the paragraph level: level 1 gives 0, level 3 gives 2, and a
     * paragraph without style or level gives 0, matching getParaLevel's default of 1.
     */
    public static int getParagraphDepth(ParagraphProtos.Paragraph para) {
        int depth = 0;
        if (para.hasStyle()) {
            ParaStyleProtos.ParaStyle style = para.getStyle();
            if (style.hasLevel()) {
                depth = style.getLevel() - 1;
            } 
        }
        return depth;
    }

    /**
     * Paragraph builder holding a single portion with no text or props; createEmptyPara builds the
     * same structure.
     */
    public static ParagraphProtos.Paragraph.Builder getEmptyParagraph() {
        ParagraphProtos.Paragraph.Builder para = ParagraphProtos.Paragraph.newBuilder();
        para.addPortions(PortionProtos.Portion.newBuilder());
        return para;
    }

    /**
     * Darkens a color by converting the RGB triple to scRGB through ColorUtils, multiplying each
     * component by shade and converting back. A shade of 1 keeps the color and 0 drives every
     * component to 0; a component of 0.8 with shade 0.5 becomes 0.4 before the conversion back to
     * RGB.
     */
    public static int[] applyShade(int[] arr, float shade) {
        float[] scrgb = ColorUtils.rgbToScrgb(arr);
        int i = 0;
        int j = 0;
        for (float c : scrgb) {
            // i takes the current index and j moves to the next, so each component is scaled once,
            // in order.
            i = j++;
            scrgb[i] = scrgb[i] * shade;
        }
        return ColorUtils.scrgbToRgb(scrgb);
    }
    
    /**
     * Lightens a color in scRGB space by blending each component toward 1: c becomes tint * c + (1
     * - tint). With tint 0.5 a component of 0.2 becomes 0.6, tint 1 leaves the color unchanged and
     * tint 0 sets every component to 1.
     */
    public static int[] applyTint(int[] arr, float tint) {
        float[] scrgb = ColorUtils.rgbToScrgb(arr);
        int j = 0;
        for (float c : scrgb) {
            scrgb[j++] = ((tint * c) + (1 - tint));
        }
        return ColorUtils.scrgbToRgb(scrgb);
    }
    
    /**
     * Applies the red, green and blue tweak lists in order to channels 0, 1 and 2 of arr, each
     * tweak working on the previous result. The array is changed in place and the same array is
     * returned, so a caller that needs the original must pass a copy. Results are not clamped, so
     * an OFFSET or MODIFY tweak can push a channel outside 0 to 255.
     */
    public static int[] getRgbTweaks(int[] arr, RGBTweakProtos.RGBTweak rgbTweak) {
        int count = rgbTweak.getRedCount();
        if (count > 0) {
            int i = 0;
            int j = 0;
            for (i = 0; i < count; i++) {
                TweakProtos.Tweak tw = rgbTweak.getRed(i);
                arr[j] = applyTweak(arr[j], tw);
            }
        }
        count = rgbTweak.getGreenCount();
        if (count > 0) {
            int i = 0;
            int j = 1;
            for (i = 0; i < count; i++) {
                TweakProtos.Tweak tw = rgbTweak.getGreen(i);
                arr[j] = applyTweak(arr[j], tw);
            }
        }
        count = rgbTweak.getBlueCount();
        if (count > 0) {
            int i = 0;
            int j = 2;
            for (i = 0; i < count; i++) {
                TweakProtos.Tweak tw = rgbTweak.getBlue(i);
                arr[j] = applyTweak(arr[j], tw);
            }
        }
        
        return arr;
    }
    
    /**
     * Converts the color to HSL through ColorUtils, applies the hue, saturation and luminance
     * tweak lists to components 0, 1 and 2 in list order, and converts back. Tweaks therefore work
     * on the integer HSL scale that ColorUtils.RGBToHSL produces, so an OFFSET still adds val *
     * 255 on that scale.
     */
    public static int[] getHslTweaks(int[] arr, HSLTweakProtos.HSLTweak hslTweak) {
        int[] hsl = ColorUtils.RGBToHSL(arr);
        int count = hslTweak.getHueCount();
        if (count > 0) {
            int i = 0;
            int j = 0;
            for (i = 0; i < count; i++) {
                TweakProtos.Tweak tw = hslTweak.getHue(i);
                hsl[j] = applyTweak(hsl[j], tw);
            }
        }
        count = hslTweak.getSaturationCount();
        if (hslTweak.getSaturationCount() > 0) {
            int i = 0;
            int j = 1;
            for (i = 0; i < count; i++) {
                TweakProtos.Tweak tw = hslTweak.getSaturation(i);
                hsl[j] = applyTweak(hsl[j], tw);
            }
        }
        count = hslTweak.getLuminanceCount();
        if (hslTweak.getLuminanceCount() > 0) {
            int i = 0;
            int j = 2;
            for (i = 0; i < count; i++) {
                TweakProtos.Tweak tw = hslTweak.getLuminance(i);
                hsl[j] = applyTweak(hsl[j], tw);
            }
        }
        
        return ColorUtils.HSLToRGB(hsl);
    }
    
    /**
     * Null-tolerant twin of getParaLevel used by getPreviousPortionPropsWithSameLevel: a null
     * paragraph, a missing style or a missing level all count as level 1.
     */
    private static int getParagraphLevel(ParagraphProtos.Paragraph para) {
        if (para != null && para.hasStyle()) {
            ParaStyleProtos.ParaStyle style = para.getStyle();
            if (style.hasLevel()) {
                return style.getLevel();
            }
        }
        return 1;
    }
    
    /**
     * Applies one tweak to an integer component. MODIFY multiplies and truncates toward zero, so
     * 100 with val 1.8 gives 180; OFFSET treats val as a fraction of 255 and rounds, so val 0.1
     * adds 26 because 25.5 rounds up; ABSOLUTE replaces the value with the rounded val. Any other
     * mode returns the value unchanged, and no mode clamps the result.
     */
    private static int applyTweak(int value, TweakProtos.Tweak tw) {
        TweakProtos.Tweak.TweakMode mode = tw.getMode();
        float val = tw.getValue();
        if (mode == TweakProtos.Tweak.TweakMode.MODIFY) {
            value = (int) (value * val);
        } else if (mode == TweakProtos.Tweak.TweakMode.OFFSET) {
            value += Math.round(val * 255);
        } else if (mode == TweakProtos.Tweak.TweakMode.ABSOLUTE) {
            value = Math.round(val);
        }
        return value;
    }

    /**
     * Returns a copy of the slide in which placeholder text is emptied: for SHAPE placeholders
     * with a text body every paragraph is removed, while the rest of the text body, such as its
     * list styles, is kept. Date, footer and slide-number placeholders with a text body hit
     * continue, so they are left out of the copy entirely rather than copied unchanged.
     * Non-placeholder shapes and other node types are copied as they are, in original order, and
     * the passed builder is not modified.
     */
    public static SlideProtos.Slide.Builder removeSlideProtoText(SlideProtos.Slide.Builder slide) {
        // The clone keeps every other slide field; its shapes are cleared and refilled below so
        // the original order is preserved.
        SlideProtos.Slide.Builder cloneSlide =slide.clone();
        cloneSlide.clearShapes();
        List<ShapeObjectProtos.ShapeObject> shapeObjList = slide.getShapesList();
        for (ShapeObjectProtos.ShapeObject shObj : shapeObjList) {
            ShapeObjectProtos.ShapeObject.Builder shapeObj = shObj.toBuilder();
            if (shapeObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
                Shape.Builder shape = shapeObj.getShape().toBuilder();
                if (shape != null) {
                    NonVisualShapeProps nvShapeProps = shape.getNvOProps();
                    if (nvShapeProps.hasNvProps()) {
                        NonVisualProps nvProps = nvShapeProps.getNvProps();
                        if (nvProps.hasPlaceHolder()) {
                            PlaceHolder ph = nvProps.getPlaceHolder();
                            if (ph != null && shape.hasTextBody()) {
                                if (ph.getType() == PlaceHolderType.DATETIME
                                        || ph.getType() == PlaceHolderType.FOOTER
                                        || ph.getType() == PlaceHolderType.SLIDENUM) {
                                    continue;
                                }
                                TextBody.Builder txBody = shape.getTextBody().toBuilder();
                                txBody.clearParas();
                                shape.setTextBody(txBody);
                                shapeObj.setShape(shape);
                            }
                        }
                    }
                }
            }
            cloneSlide.addShapes(shapeObj);
        }
        return cloneSlide;
    }

    /**
     * Returns the first style whose explicit level equals level; styles without a level never
     * match, and null is returned when none does.
     */
    public static ParaStyle getLayoutStyleAtLevel(List<ParaStyle> layoutStyles, int level) {
        for (ParaStyle style : layoutStyles) {
            if (style.hasLevel()) {
                if (level == style.getLevel()) {
                    return style;
                }
            }
        }
        return null;
    }

    /**
     * Smallest complete text body: one paragraph holding one portion with the text. The text is
     * stored as is, so a newline inside it does not start a second paragraph.
     */
    public static TextBody createTextBody(String text) {
        TextBody.Builder txBody = TextBody.newBuilder();
        ParagraphProtos.Paragraph.Builder para = ParagraphProtos.Paragraph.newBuilder();
        PortionProtos.Portion.Builder run = PortionProtos.Portion.newBuilder();
        run.setT(text);
        para.addPortions(run);
        txBody.addParas(para);
        return txBody.build();
    }

    /**
     * Same structure as getEmptyParagraph: a paragraph builder with one empty portion.
     */
    public static ParagraphProtos.Paragraph.Builder createEmptyPara() {
        ParagraphProtos.Paragraph.Builder para = ParagraphProtos.Paragraph.newBuilder();
        PortionProtos.Portion.Builder run = PortionProtos.Portion.newBuilder();
        para.addPortions(run);
        return para;
    }

    /**
     * Derives a master text style from the master slide's own placeholders. Each title paragraph
     * becomes a title style: its paragraph style with the first portion's props as default run
     * props. Each body paragraph, found through a TXTBODY or CONTENT placeholder, becomes a body
     * style whose list style also takes the first portion's font, plus an other-style copy without
     * the list style. Every paragraph must hold at least one portion, since getPortions(0) is read
     * unguarded; a missing placeholder is only logged.
     */
    public static TextStyle.Builder getMasterTextStyle(SlideProtos.Slide.Builder slide) {
        TextStyle.Builder txStyle = TextStyle.newBuilder();
        TextBody txBody = getTextBody(slide, PlaceHolderType.TITLE);
        ParaStyle styleProto = null;
        if (txBody != null) {
            for (ParagraphProtos.Paragraph para : txBody.getParasList()) {
                ParaStyle.Builder paraStyle = para.getStyle().toBuilder();
                paraStyle.setDefPrProps(para.getPortions(0).getProps());
                styleProto = paraStyle.build();
                txStyle.addTitleStyles(styleProto);
            }
        }else{
            LOGGER.info("@@@@@@@@ Title Text body not present in this slide master @@@@@@22");
        }    
        txBody = getTextBody(slide, PlaceHolderType.TXTBODY);
        if (txBody != null) {
            for (ParagraphProtos.Paragraph para : txBody.getParasList()) {
                ParaStyle.Builder paraStyle = para.getStyle().toBuilder();
                ListStyle.Builder listStyle = paraStyle.getListStyle().toBuilder();
                PortionProps rPr = para.getPortions(0).getProps();
                listStyle.setFont(rPr.getFont());
                Fill fill = rPr.getFill();
                paraStyle.setListStyle(listStyle);
                paraStyle.setDefPrProps(rPr);
                // The other-style entry is a clone with the list style cleared, so clearing it
                // leaves paraStyle, which still carries the list style into the body styles on the
                // next lines, untouched.
                txStyle.addOtherStyles(paraStyle.clone().clearListStyle().build());
                styleProto = paraStyle.build();
                txStyle.addTxtbodyStyles(styleProto);
            }
        }else{
            LOGGER.log(Level.INFO, "Content Text body not present in this slide master");
        }
        return txStyle;
    }
    
    /**
     * Numbers every shape, picture, group, connector and graphic frame of the slide depth-first,
     * keyed by drawing id. Counting starts at 1 and is incremented before each entry, so the first
     * object gets 2.
     */
    public static Map<String, Integer> getShapeIdMap(SlideProtos.Slide slide) {
        Map<String, Integer> shapeIdMap = new HashMap<>();
        populateShapeIdMap(shapeIdMap, slide.getShapesList(), 1);
        return shapeIdMap;
    }

    /**
     * Recursive numbering step: each recognized node takes the next number, a group takes its
     * number before its children, and the last number used is returned so the caller continues
     * after the group's contents. A picture with a license reserves four more numbers after its
     * own. Example: [shape A, licensed picture P, group G holding shape B, connector C] with j = 1
     * gives A=2, P=3, G=8, B=9, C=10. A repeated id keeps the number of its later occurrence, and
     * unrecognized node types use no number.
     */
    private static int populateShapeIdMap(Map<String, Integer> shapeIdMap, List<ShapeObjectProtos.ShapeObject> shapeObjList, int j) {
        for (ShapeObjectProtos.ShapeObject shapeObj : shapeObjList) {
            if (shapeObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
                Shape shape = shapeObj.getShape();
                if (shape != null) {
                    NonVisualShapePropsProtos.NonVisualShapeProps nvShapeProps = shape.getNvOProps();
                    String id = nvShapeProps.getNvDProps().getId();
                    j++;
                    shapeIdMap.put(id, j);
                }
            }else if (shapeObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.PICTURE){
                PictureProtos.Picture pic = shapeObj.getPicture();
                if (pic != null) {
                    NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps = pic.getNvOProps();
                    String id = nvPicProps.getNvDProps().getId();
                    j++;
                    shapeIdMap.put(id, j);
                    if(pic.getValue().hasLicense()){
                        j = j + 4;
                    }
                }
            }else if (shapeObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE){
                GroupShape grpShape = shapeObj.getGroupshape();
                if (grpShape != null) {
                    NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps nvGrpSpProps = grpShape.getNvOProps();
                    String id = nvGrpSpProps.getNvDProps().getId();
                    j++;
                    shapeIdMap.put(id, j);
                    // The recursive call returns the last number used inside the group, which must
                    // replace j so that later siblings do not reuse numbers.
                    j = ConversionProtoUtil.populateShapeIdMap(shapeIdMap, grpShape.getShapesList(), j);
                }
            }else if (shapeObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR){
                ConnectorProtos.Connector conn = shapeObj.getConnector();
                if (conn != null) {
                    NonVisualConnectorPropsProtos.NonVisualConnectorProps nvCxnProps = conn.getNvOProps();
                    String id = nvCxnProps.getNvDProps().getId();
                    j++;
                    shapeIdMap.put(id, j);
                }
            }else if (shapeObj.getType() == ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME){
                GraphicFrameProtos.GraphicFrame graphFram = shapeObj.getGraphicframe();
                if (graphFram != null) {
                    GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps nvGraphFramProps = graphFram.getNvOProps();
                    String id = nvGraphFramProps.getNvDProps().getId();
                    j++;
                    shapeIdMap.put(id, j);
                }
            }

        }
        return j;
    }

    
    /**
     * Builds a custom color from a fixed RGB triple with a tint of 0.5 and an HSL tweak that
     * multiplies saturation by 1.8; through applyTweak a saturation of 100 would become 180.
     * getSepiaModeColors returns it as its second color.
     */
    public static ColorProtos.Color.Builder getSepiaColorProto() {
        ColorProtos.Color.Builder color2 = ColorProtos.Color.newBuilder();
        color2.setType(ColorProtos.Color.ColorReference.CUSTOM);
        color2.addRgb(217);
        color2.addRgb(195);
        color2.addRgb(165);
        ColorTweaksProtos.ColorTweaks.Builder tweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
        tweaks.setTint(0.5f);
        HSLTweakProtos.HSLTweak.Builder hsl = HSLTweakProtos.HSLTweak.newBuilder();
        TweakProtos.Tweak.Builder tweak = TweakProtos.Tweak.newBuilder();
        tweak.setMode(TweakProtos.Tweak.TweakMode.MODIFY);
        tweak.setValue(1.8f);
        hsl.addSaturation(tweak);
        tweaks.setHsl(hsl);
        color2.setTweaks(tweaks);
        
        return color2;
    }
    
    /**
     * Returns two colors in fixed order: a custom color with all three channels 0, then the tinted
     * color from getSepiaColorProto. Both are newly built on each call.
     */
    public static List<ColorProtos.Color> getSepiaModeColors() {
        ColorProtos.Color.Builder clr1 = ColorProtos.Color.newBuilder();
        ArrayList<Integer> colorVal = new ArrayList<>();
        colorVal.add(0);
        colorVal.add(0);
        colorVal.add(0);
        clr1.setType(ColorProtos.Color.ColorReference.CUSTOM);
        clr1.addAllRgb(colorVal);
        
        ColorProtos.Color.Builder clr2 = getSepiaColorProto();
        List<ColorProtos.Color> colors = new ArrayList<>();
        colors.add(clr1.build());
        colors.add(clr2.build());
        return colors;
    }
    
    /**
     * Color builder holding only a scheme reference such as A1 or TX1; no RGB values are set, so
     * the actual color must be resolved from a theme, as getRGB does.
     */
    public static ColorProtos.Color.Builder getSchemeColor(ColorProtos.Color.ColorReference ref) {
        ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
        color.setType(ref);
        return color;
    }

    /**
     * Adds a web font entry to the document for each font in webFonts that is not a theme font.
     * removeAll changes the caller's set, so after the call it holds only the fonts that were
     * added. Entries follow the set's iteration order, and a font already listed in the document
     * is appended again.
     */
    public static void addWebFonts(Document.Builder doc, Set<String> webFonts, Set<String> themeFonts) {
        webFonts.removeAll(themeFonts);
        for (String webFont : webFonts) {
            FontProtos.Font.Builder font = getFontBuilder(webFont);
            doc.addWebFonts(font);
        }
    }

    /**
     * Font builder with only a family name, used by addWebFonts for each web font.
     */
    public static FontProtos.Font.Builder getFontBuilder(String family) {
        FontProtos.Font.Builder font = FontProtos.Font.newBuilder();
        FontFamilyProtos.FontFamily.Builder fontFam = FontFamilyProtos.FontFamily.newBuilder();
        fontFam.setName(family);
        font.setFontFamily(fontFam);
        return font;
    }

    /**
     * Applies a font weight stored by modifyFontWeight for a master text style level. The key is
     * fontWeight:<nodeType>:<level - 1>, the form modifyFontWeight stores when the edit name
     * starts with fontWeight, and the value has the form <runIndex>:<weight number>, of which only
     * the part after the colon is used. For nodeType 1 and level 2 the key is fontWeight:1:1, and
     * a value of 0:5 sets the weight whose enum number is 5. The entry is removed after use, so it
     * applies once; a missing key leaves the style unchanged.
     */
    public static void setFontWeight(ParaStyle.Builder paraStyle, int nodeType, int level, Map presProps) {
        String key = "fontWeight:" + nodeType + ":" + (level - 1);
        String value = (String) presProps.get(key);
        if (value != null) {
            String[] valArr = value.split(":");
            // The part after the colon must be an integer that is a valid FontWeight enum number;
            // a non-numeric part throws NumberFormatException.
            int fontWt = Integer.parseInt(valArr[1]);
            FontWeight fw = FontWeight.valueOf(fontWt);
            PortionProps.Builder rPr = paraStyle.getDefPrProps().toBuilder();
            rPr.setFontweight(fw);
            paraStyle.setDefPrProps(rPr);
            presProps.remove(key);
        }
    }

    /**
     * Returns the paragraph count of the text body of the top-level shape with this uid. The uid
     * must exist, since a negative index is rejected by getShapes, and for a node that is not a
     * SHAPE the empty default shape yields 0.
     */
    public static int getParagraphsCount(SlideProtos.Slide.Builder slide, String shapeUID) {
        int shapeIndex     = ProtoUtil.getShapeIndex(slide, shapeUID);
        ShapeObjectProtos.ShapeObject shapeObj = slide.getShapes(shapeIndex);
        ShapeProtos.Shape shape      = shapeObj.getShape();
        
        TextBody txBody = shape.getTextBody();
        
        return txBody.getParasCount();
    }


    /**
     * Applies a font weight edit whose target is encoded in name as
     * prefix:shapeIndex:paraIndex:runIndex, with value holding the weight enum number. On a
     * master, the weight goes into every list style with default run props of a date, footer or
     * slide-number placeholder at shapeIndex, and the edit is also stored in presProps for
     * setFontWeight. On a layout or slide, shapeIndex is translated to a shape id through
     * presProps' shapeIdMap, then the text body is found anywhere on the slide, including groups
     * and table cells, edited and written back.
     */
    public static void modifyFontWeight(SlideProtos.Slide.Builder slide,SlideTypeProtos.SlideType slideType, String name, String value, Map presProps) {
        // Parts 1 to 3 must be integers, and a name with fewer than four parts throws
        // ArrayIndexOutOfBoundsException.
        String[] arr = name.split(":");
        int shapeIndex = Integer.parseInt(arr[1]);
        int paraIndex  = Integer.parseInt(arr[2]);
        int runIndex   = Integer.parseInt(arr[3]);
        if (slideType == SlideTypeProtos.SlideType.MASTER) {
            // Only SHAPE nodes are edited here; for other nodes the master branch still stores the
            // pending edit below.
            if (slide.getShapes(shapeIndex).getType() == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
                ShapeObjectProtos.ShapeObject.Builder shapeObj = slide.getShapes(shapeIndex).toBuilder();
                ShapeProtos.Shape.Builder shape = shapeObj.getShape().toBuilder();
                
                if (shape != null) {
                    NonVisualShapePropsProtos.NonVisualShapeProps nvShapeProps = shape.getNvOProps();
                    if (nvShapeProps.hasNvProps()) {
                        NonVisualPropsProtos.NonVisualProps nvProps = nvShapeProps.getNvProps();
                        if (nvProps.hasPlaceHolder()) {
                            PlaceHolderProtos.PlaceHolder placeHolder = nvProps.getPlaceHolder();
                            if (placeHolder.getType() == PlaceHolderType.SLIDENUM
                                    || placeHolder.getType() == PlaceHolderType.DATETIME
                                    || placeHolder.getType() == PlaceHolderType.FOOTER) {
                                TextBody.Builder txBody = shape.getTextBody().toBuilder();
                                int listStylesCount = txBody.getListStylesCount();

                                for (int i = 0; i < listStylesCount; i++) {
                                    ParaStyle.Builder paraStyle = txBody.getListStyles(i).toBuilder();
                                    if (paraStyle.hasDefPrProps()) {
                                        PortionProps.Builder portionProps = paraStyle.getDefPrProps().toBuilder();
                                        portionProps.getFontweight();
                                        portionProps.setFontweight(Fields.PortionField.FontWeight.valueOf(Integer.parseInt(value)));
                                        paraStyle.setDefPrProps(portionProps);
                                    }
                                    txBody.setListStyles(i, paraStyle);
                                }
                                shape.setTextBody(txBody);
                            }
                        }
                    }
                }
                shapeObj.setShape(shape);
                slide.setShapes(shapeIndex, shapeObj);
            }

            // Stores the edit for setFontWeight under prefix:shapeIndex:paraIndex with value
            // runIndex:weight, so setFontWeight finds it when its nodeType and level - 1 equal
            // shapeIndex and paraIndex.
            String key = arr[0] + ":" + shapeIndex + ":" + paraIndex;
            String val = runIndex + ":" + value;
            presProps.put(key, val);
            // Masters stop here; the shape id lookup below serves layouts and slides only.
            return;
        }

        // Maps the numeric index from the name to a shape id; presProps must hold this map, or the
        // get below throws NullPointerException.
        Map<Integer, String> shapeIdMap = (Map) presProps.get("shapeIdMap");
        TextBody.Builder txBody   = getTextBodyByShapeId(slide, shapeIdMap.get(shapeIndex));
        if (txBody != null) {
            // With no list styles the weight goes onto the run itself; otherwise the list style at
            // paraIndex, which must exist, gets the weight in its default run props.
            if (slideType == SlideTypeProtos.SlideType.LAYOUT) {
                if(txBody.getListStylesCount() == 0){
                    txBody = modifyFontWeightInPortion(txBody, paraIndex, runIndex, value);
                }else {
                    ParaStyle.Builder paraStyle = txBody.getListStyles(paraIndex).toBuilder();
                    PortionProps.Builder rPr = paraStyle.getDefPrProps().toBuilder();
                    FontWeight fw = FontWeight.valueOf(Integer.parseInt(value));
                    rPr.setFontweight(fw);
                    paraStyle.setDefPrProps(rPr);
                    txBody.setListStyles(paraIndex, paraStyle);
                }
            }
            else if (slideType == SlideTypeProtos.SlideType.SLIDE) {
                // Slides edit the run only when paraIndex is inside the body; an out-of-range
                // paragraph is skipped, while runIndex must still be valid.
                if (paraIndex < txBody.getParasCount()){
                    txBody = modifyFontWeightInPortion(txBody, paraIndex, runIndex, value);
                }
            }
            
            // Writes the edited body back into the first object containing the shape id, replacing
            // that object in the slide builder.
            addTextBodyByShapeId(slide, txBody, shapeIdMap.get(shapeIndex));
        }
    }
    
    




    /**
     * Sets the font weight on one run while keeping its other props; a run without props gets a
     * fresh props message holding only the weight. Both indices must be in range. The paragraph
     * and run are copied, edited and set back in turn, and the same txBody builder is returned.
     */
    private static TextBody.Builder modifyFontWeightInPortion(TextBody.Builder txBody, int paraIndex, int runIndex, String value) {

        ParagraphProtos.Paragraph.Builder para = txBody.getParas(paraIndex).toBuilder();
        PortionProtos.Portion.Builder run = para.getPortions(runIndex).toBuilder();

        PortionProps.Builder runProps = PortionProps.newBuilder();
        if(run.hasProps()){
            runProps = run.getProps().toBuilder();
        }
        runProps.setFontweight(FontWeight.valueOf(Integer.parseInt(value)));

        run.setProps(runProps);

        para.setPortions(runIndex,run);

        txBody.setParas(paraIndex,para);

        return txBody;
    }

    /**
     * Searches top-level objects in order and lets ProtoUtil look inside each one; the first text
     * body found for shapeId is returned, or null.
     */
    private static TextBody.Builder getTextBodyByShapeId(SlideProtos.Slide.Builder slide, String shapeId) {
        List<ShapeObjectProtos.ShapeObject> spObjList = slide.getShapesList();
        int len = spObjList.size();
        for (int i = 0; i < len; i++) {
            ShapeObjectProtos.ShapeObject spObj = spObjList.get(i);
            TextBody.Builder txbody = ProtoUtil.getShapeObjectTxBodyByShapeId(spObj, shapeId);
            if (txbody != null) {
                return txbody;
            }
        }
        
        return null;
    }

    /**
     * Replaces the first top-level object that contains shapeId, directly or nested in a group or
     * table, with a copy carrying txBody. The loop stops after that replacement, so a duplicated
     * id is updated only at its first occurrence, and no match leaves the slide unchanged.
     */
    private static void addTextBodyByShapeId(SlideProtos.Slide.Builder slide, TextBody.Builder txBody, String shapeId) {
        List<ShapeObjectProtos.ShapeObject> spObjList = slide.getShapesList();
        int len = spObjList.size();
        for (int i = 0; i < len; i++) {
            ShapeObjectProtos.ShapeObject spObj = spObjList.get(i);
            ShapeObjectProtos.ShapeObject.Builder spObjBuild = ConversionProtoUtil.addTextBodyToShapeObject(spObj, txBody, shapeId);
            if (spObjBuild != null) {
                slide.setShapes(i, spObjBuild);
                break;
            }
        }
    }

    /**
     * Maps a picture key to the document's picture relationship id. Every relationship key is
     * parsed as a long, so a non-numeric key throws NumberFormatException. The loop does not stop
     * at a match, so when several relationships share the key the last one wins; no match, or a
     * null pictureKey, gives null.
     */
    public static String getPictureId(Document doc, Long pictureKey){
        Collection<Relationship> pics = doc.getPicturesList();
        String picId = null;
        for(Relationship pic : pics){
            Long picKey = Long.parseLong(pic.getKey());
            if(picKey.equals(pictureKey)) picId = pic.getId();
        }
        return picId;
    }

    /**
     * Decides whether a slide picture and a layout picture refer to the same stored image by
     * mapping both relationship ids to their keys through presProps' picRels list, which must be
     * present. True only when both ids are found and their keys are equal; for a repeated id the
     * last relationship's key counts.
     */
    private static boolean isSamePicture(String sldPicId, String layoutPicId, Map presProps) {
        String sldPicKey = null;
        String layPicKey = null;
        List<Relationship> picRels = (List<Relationship>) presProps.get("picRels");
        for(Relationship rels : picRels) {
            if(rels.getId().equals(sldPicId)) sldPicKey = rels.getKey();
            if(rels.getId().equals(layoutPicId)) layPicKey = rels.getKey();
        }
        if (sldPicKey != null && layPicKey != null && sldPicKey.equals(layPicKey)) {
            return true;
        }
        return false;
    }

    /**
     * New shape whose drawing id is a random UUID, so each shape added by addPresetShape or
     * addCustomShape gets a distinct id.
     */
    private static ShapeProtos.Shape.Builder getShapeProto() {
        ShapeProtos.Shape.Builder shape = ShapeProtos.Shape.newBuilder();
        NonVisualShapeProps.Builder nvSpProps = NonVisualShapeProps.newBuilder();
        NonVisualDrawingProps.Builder nvDProps = NonVisualDrawingProps.newBuilder();
        nvDProps.setId(UUID.randomUUID().toString());
        nvSpProps.setNvDProps(nvDProps);
        shape.setNvOProps(nvSpProps);
        return shape;
    }

    /**
     * Combines an animation's own data with paragraph-level data under protobuf merge rules:
     * fields set in paraAnim override the animation's, repeated fields are appended and nested
     * messages are merged field by field. Neither input changes; a new message is returned.
     */
    public static AnimationDataProtos.AnimationData getMergedParaAnimData(AnimationProtos.Animation anim, AnimationDataProtos.AnimationData paraAnim) {
        AnimationData.Builder animDataBuilder = anim.getData().toBuilder().mergeFrom(paraAnim);
        return animDataBuilder.build();
    }
    
    /**
     * True when the active variant of the data, entry, exit or emphasis, carries an effect type of
     * NONE, the case treated as a deleted paragraph animation. The matching sub-message must be
     * present, and emphasis also needs an explicit type. Any other variant, or a missing
     * sub-message, gives false.
     */
    public static boolean isParaAnimDeleted(AnimationDataProtos.AnimationData animData) {
        AnimationDataProtos.AnimationData.AnimationVariant var = animData.getVariant();
        if (var == AnimationDataProtos.AnimationData.AnimationVariant.ENTRY) {
            if (animData.hasEntry()) {
                if (Fields.AnimationField.TransitionType.NONE == animData.getEntry().getType()) {
                    return true;
                }
            }
        } else if (var == AnimationDataProtos.AnimationData.AnimationVariant.EXIT) {
            if (animData.hasExit()) {
                if (Fields.AnimationField.TransitionType.NONE == animData.getExit().getType()) {
                    return true;
                }
            }
        } else if (var == AnimationDataProtos.AnimationData.AnimationVariant.EMPHASIS) {
            if (animData.hasEmphasis()) {
                StyleAnimationProtos.StyleAnimation styleAnim = animData.getEmphasis();
                if (styleAnim.hasType()) {
                    if (styleAnim.getType() == StyleAnimationType.NONE) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Appends a new SHAPE node with preset geometry at the end of the slide's shape list. props is
     * modified in place, since its geometry is replaced before it is attached, and the new shape
     * gets a random id from getShapeProto.
     */
    public static void addPresetShape(SlideProtos.Slide.Builder slide, PresetProtos.Preset.Builder preset, PropertiesProtos.Properties.Builder props){
        ShapeGeometryProtos.ShapeGeometry.Builder shapeGeom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
        shapeGeom.setType(Fields.GeometryField.ShapeGeometryType.PRESET);
        shapeGeom.setPreset(preset);
        props.setGeom(shapeGeom);
        Shape.Builder shape = ConversionProtoUtil.getShapeProto();
        shape.setProps(props);
        ShapeObjectProtos.ShapeObject.Builder shObj = ShapeObjectProtos.ShapeObject.newBuilder();
        shObj.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
        shObj.setShape(shape);
        slide.addShapes(shObj);
    }

    /**
     * Same as addPresetShape but with custom geometry; props also receives the geometry, so
     * reusing one props builder for several shapes carries the last geometry set.
     */
    public static void addCustomShape(SlideProtos.Slide.Builder slide, CustomGeometryProtos.CustomGeometry.Builder customShape, PropertiesProtos.Properties.Builder props) {
        ShapeGeometryProtos.ShapeGeometry.Builder shapeGeom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
        shapeGeom.setType(Fields.GeometryField.ShapeGeometryType.CUSTOM);
        shapeGeom.setCustom(customShape);
        props.setGeom(shapeGeom);
        Shape.Builder shape = ConversionProtoUtil.getShapeProto();
        shape.setProps(props);
        ShapeObjectProtos.ShapeObject.Builder shObj = ShapeObjectProtos.ShapeObject.newBuilder();
        shObj.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
        shObj.setShape(shape);
        slide.addShapes(shObj);
    }

    /**
     * Builds an animation list entry for a shape and animation id. The target node, and with it
     * the parent id, is set only when node is non-null, so a parentId passed with a null node is
     * ignored.
     */
    public static AnimationList.Builder getAnimList(String shapeUID, String animId, String parentId, AnimationList.AnimationTarget.AnimationNode node) {
        AnimationList.Builder animList = AnimationList.newBuilder();
        animList.setShapeId(shapeUID);
        animList.setAnimId(animId);
        if(node != null) {
            AnimationList.AnimationTarget.Builder animTarget = AnimationList.AnimationTarget.newBuilder();
            animTarget.setNode(node);
            animList.setTarget(animTarget);
            if(parentId != null){
                animList.setParentId(parentId);
            }
        }
        return animList;
    }


    /**
     * True only for placeholder nodes whose own properties set a fill of a type other than NONE,
     * or any stroke at all, even one without a fill. Non-placeholders give false.
     */
    public static boolean isPlaceHolderProps(ShapeObjectProtos.ShapeObject shapeObj){

        Properties props = ProtoUtil.getProperties(shapeObj);
        PlaceHolder ph = ProtoUtil.getPlaceHolder(shapeObj);
        if (ph!=null) {
            if(props.hasFill() && props.getFill().getType() != FillType.NONE){
                return true;
            }
            if(props.hasStroke()){
                return true;
            }
        }
        return false;

    }

    /**
     * Resolves a placeholder's inherited properties from the layout shape with the placeholder's
     * rel id and, when a master is given, from the master shape that layout shape links to. If the
     * master sets a stroke and the layout sets only a fill, the result has both, with the layout's
     * fill fields overriding the master's. Without a rel id or a layout the result is null.
     */
    public static Properties getPlaceHolderProps(PlaceHolder ph, SlideProtos.Slide layout, MasterProtos.Master master){
        Properties props = null;
        if (ph.hasRelId() && layout != null ) {
            String phRelId = ph.getRelId();
            Shape layoutSp = ProtoUtil.getShape(layout, phRelId);
            // A layout shape without props still yields an empty props message, so the master
            // merge below can apply.
            props = layoutSp.hasProps() ? layoutSp.getProps() : Properties.newBuilder().build();
            if(master != null){
                String layoutPhRelId = ConversionProtoUtil.getShapeRelId(layoutSp);
                Shape masterSp = ProtoUtil.getShape(master.getSlide(), layoutPhRelId);
                if(masterSp.hasProps()){
                    Properties.Builder masterSpProps = masterSp.getProps().toBuilder();
                    // mergeFrom overlays the layout props onto a copy of the master props, so any
                    // field the layout sets replaces the master's value while unset fields keep
                    // the master's.
                    props = masterSpProps.mergeFrom(props).build();
                }
            }
        }
        return props;

    }

    /**
     * True when the node's picture is a PICT placeholder whose picture value id appears among the
     * ids in presProps' picRels, which must be set. Pictures that are not placeholders, or
     * placeholders of another type, give false.
     */
    public static boolean isLayoutPicturePlaceHolder(ShapeObjectProtos.ShapeObject shObj, Map presProps){
        PictureProtos.Picture pic = shObj.getPicture();
        String sldPicId = pic.getValue().getId();
        NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps = pic.getNvOProps();
        if(nvPicProps.hasNvProps()){
            NonVisualPropsProtos.NonVisualProps nvProps = nvPicProps.getNvProps();
            if(nvProps.hasPlaceHolder()){
                PlaceHolderProtos.PlaceHolder ph = nvProps.getPlaceHolder();
                if(ph.getType() == PlaceHolderType.PICT){
                    List<Relationship> picRels = (List<Relationship>) presProps.get("picRels");
                    for(Relationship rels : picRels) {
                        if(rels.getId().equals(sldPicId)){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when a PICT placeholder picture shows the same stored image as the layout picture it
     * links to. The placeholder's rel id finds the layout picture by drawing id, then
     * isSamePicture compares the keys behind both picture value ids. Without a rel id, or when the
     * layout has no matching top-level picture, the result is false.
     */
    public static boolean isSlidePicturePlaceHolder(ShapeObjectProtos.ShapeObject shObj, SlideProtos.Slide layout, Map presProps){
        PictureProtos.Picture pic = shObj.getPicture();
        String sldPicId = pic.getValue().getId();
        NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps = pic.getNvOProps();
        if(nvPicProps.hasNvProps()){
            NonVisualPropsProtos.NonVisualProps nvProps = nvPicProps.getNvProps();
            if(nvProps.hasPlaceHolder()){
                PlaceHolderProtos.PlaceHolder ph = nvProps.getPlaceHolder();
                if(ph.getType() == PlaceHolderType.PICT){
                    if(ph.hasRelId()){
                        String relId = ph.getRelId();
                        // Only top-level layout pictures are searched; a linked layout object that
                        // is not a picture leaves the result false.
                        PictureProtos.Picture layPic = getPicPlaceHolderIndex(layout, relId);
                        if(layPic != null) {
                            String layoutPicId = layPic.getValue().getId();
                            return isSamePicture(sldPicId, layoutPicId, presProps);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Turns a picture node into a SHAPE node that keeps the picture's drawing props, non-visual
     * props and properties, so the id and placeholder link carry over. The picture value is
     * dropped, and the shape gets a text body with one empty paragraph and portion. The input node
     * is not changed.
     */
    public static ShapeObjectProtos.ShapeObject.Builder convertPictureToShape(ShapeObjectProtos.ShapeObject picObj) {
        ShapeObjectProtos.ShapeObject.Builder shObj = ShapeObjectProtos.ShapeObject.newBuilder();
        shObj.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
        Shape.Builder sh = Shape.newBuilder();
        NonVisualShapeProps.Builder nvOProps = NonVisualShapeProps.newBuilder();
        NonVisualDrawingProps.Builder nvDProps = NonVisualDrawingProps.newBuilder();
        nvDProps.mergeFrom(picObj.getPicture().getNvOProps().getNvDProps());
        nvOProps.setNvDProps(nvDProps);
        NonVisualProps.Builder nvProps = NonVisualProps.newBuilder();
        nvProps.mergeFrom(picObj.getPicture().getNvOProps().getNvProps());
        nvOProps.setNvProps(nvProps);
        sh.setNvOProps(nvOProps);
        Properties.Builder props = Properties.newBuilder();
        props.mergeFrom(picObj.getPicture().getProps());
        sh.setProps(props);
        TextBody.Builder txBody = TextBody.newBuilder();
        ParagraphProtos.Paragraph.Builder para = ParagraphProtos.Paragraph.newBuilder();
        PortionProtos.Portion.Builder run = PortionProtos.Portion.newBuilder();
        para.addPortions(run);
        txBody.addParas(para);
        sh.setTextBody(txBody);
        shObj.setShape(sh);
        return shObj;
    }

    /**
     * Inverse of convertPictureToShape: builds a PICTURE node from a shape's drawing props,
     * non-visual props and properties, pointing its value at picId with type USERDEFINED. Any text
     * body of the shape is dropped.
     */
    public static ShapeObjectProtos.ShapeObject.Builder convertShapeToPicture(ShapeObjectProtos.ShapeObject picObj, String picId) {
        ShapeObjectProtos.ShapeObject.Builder shObj = ShapeObjectProtos.ShapeObject.newBuilder();
        shObj.setType(ShapeNodeTypeProtos.ShapeNodeType.PICTURE);
        PictureProtos.Picture.Builder pic = PictureProtos.Picture.newBuilder();
        NonVisualPicturePropsProtos.NonVisualPictureProps.Builder nvOProps = NonVisualPicturePropsProtos.NonVisualPictureProps.newBuilder();
        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDProps = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        nvDProps.mergeFrom(picObj.getShape().getNvOProps().getNvDProps());
        nvOProps.setNvDProps(nvDProps);
        NonVisualPropsProtos.NonVisualProps.Builder nvProps = NonVisualPropsProtos.NonVisualProps.newBuilder();
        nvProps.mergeFrom(picObj.getShape().getNvOProps().getNvProps());
        nvOProps.setNvProps(nvProps);
        pic.setNvOProps(nvOProps);
        PictureValueProtos.PictureValue.Builder picVal = PictureValueProtos.PictureValue.newBuilder();
        picVal.setId(picId);
        picVal.setType(PictureValueProtos.PictureValue.PictureType.USERDEFINED);
        pic.setValue(picVal);
        Properties.Builder props = Properties.newBuilder();
        props.mergeFrom(picObj.getShape().getProps());
        pic.setProps(props);
        shObj.setPicture(pic);
        return shObj;
    }

    /**
     * Returns the properties of the layout object that a PICT or CONTENT placeholder picture
     * inherits from. The placeholder's rel id is compared with the drawing id of each top-level
     * layout object, testing the picture before the shape, and the first match wins. Null when the
     * picture is not such a placeholder, has no rel id, or nothing matches.
     */
    public static PropertiesProtos.Properties getLayoutParentPicture(PictureProtos.Picture pic, SlideProtos.Slide layout, Map presProps){
        pic.getValue().getId();
        NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps = pic.getNvOProps();
        if(nvPicProps.hasNvProps()){
            NonVisualPropsProtos.NonVisualProps nvProps = nvPicProps.getNvProps();
            if(nvProps.hasPlaceHolder()){
                PlaceHolderProtos.PlaceHolder ph = nvProps.getPlaceHolder();
                if(ph.getType() == PlaceHolderType.PICT || ph.getType() == PlaceHolderType.CONTENT){
                    if(ph.hasRelId()){
                        String relId = ph.getRelId();
                        List<ShapeObjectProtos.ShapeObject> shapes = layout.getShapesList();
                        for (ShapeObjectProtos.ShapeObject shapeObj : shapes) {
                            if (shapeObj.hasPicture() && shapeObj.getPicture().getNvOProps().getNvDProps().getId().equals(relId)) {
                                return shapeObj.getPicture().getProps();
                            }
                            if (shapeObj.hasShape() && shapeObj.getShape().getNvOProps().getNvDProps().getId().equals(relId)) {
                                return shapeObj.getShape().getProps();
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Slide show settings whose type is ALL, with nothing else filled.
     */
    public static Document.SlideShow.Builder getSlideShow(){
        Document.SlideShow.Builder slideShow = Document.SlideShow.newBuilder();
        slideShow.setType(Document.SlideShow.SlideShowType.ALL);
        return slideShow;
    }

    /**
     * Returns the chart inside a graphic frame node, or null when the node has no graphic frame,
     * the frame no object, or the object no chart.
     */
    public static ChartProtos.Chart populateChart(ShapeObjectProtos.ShapeObject shapeObj) {
        if (shapeObj.hasGraphicframe()) {
            GraphicFrame frame = shapeObj.getGraphicframe();
            if(frame.hasObj()) {
                GraphicObject grphObj = frame.getObj();
                if(grphObj.hasChart())
                    return grphObj.getChart();
            }
        }
        return null;
    }

    /**
     * Number of categories in a chart series, read from the size of the string cache for string
     * categories and of the number cache for numeric ones. Other category types give 0, as does an
     * empty cache.
     */
    public static Integer getCategoryCount(SeriesDetailsProtos.SeriesDetails details){
        int noOfCat = 0;
        CategoryProtos.Category cat = details.getCat();
        CategoryProtos.Category.ElementType eleType = cat.getType();
        if (eleType != null && eleType == CategoryProtos.Category.ElementType.STR) {
            StringReferenceProtos.StringReference strRef = cat.getStrRef();
            noOfCat = strRef.getStringCacheCount();
        }
        else if (eleType != null && eleType == CategoryProtos.Category.ElementType.NUM) {
            NumberReferenceProtos.NumberReference numRef = cat.getNumRef();
            noOfCat = numRef.getNumberCacheCount();
        }
        return noOfCat;
    }

    /**
     * Non-visual picture drawing props whose only setting locks the aspect ratio against change.
     */
    public static NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.Builder getNVPictureDrawingProps(){
        NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.Builder nvdoProps = NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.newBuilder();
        LocksProtos.Locks.Builder locks = LocksProtos.Locks.newBuilder();
        locks.setNoAspectChange(true);
        nvdoProps.setLocks(locks);
        return nvdoProps;
    }

    /**
     * Recursive helper for addTextBodyByShapeId: returns a copy of spObj carrying txBody at the
     * shape, group member or table cell whose id equals shapeId, or null when spObj does not
     * contain that id. Pictures, connectors and charts never match.
     */
    private static ShapeObjectProtos.ShapeObject.Builder addTextBodyToShapeObject(ShapeObjectProtos.ShapeObject spObj, TextBody.Builder txBody, String shapeId){
        ShapeObjectProtos.ShapeObject.Builder spObjBuilder = null;
        ShapeNodeTypeProtos.ShapeNodeType type =  spObj.getType();
        if(type == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
            Shape.Builder shape = addShapeTextBodyByShapeId(spObj.getShape(), txBody, shapeId );
            if(shape != null){
                spObjBuilder = spObj.toBuilder().setShape(shape);
            }
        } else if (type == ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE) {
            GroupShape.Builder grShapeObj = addGroupShapeTextBodyByShapeId(spObj.getGroupshape(), txBody, shapeId);
            if(grShapeObj != null){
                spObjBuilder = spObj.toBuilder().setGroupshape(grShapeObj);
            }
        }  else if (type == ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME) {
            GraphicFrame.Builder frameObj = addFramTextBody(spObj.getGraphicframe(), txBody, shapeId);
            if(frameObj != null){
                spObjBuilder = spObj.toBuilder().setGraphicframe(frameObj);
            }
        }
        return spObjBuilder;
    }

    /**
     * Matches on the shape's id from ProtoUtil.getShapeId and replaces the whole text body;
     * shapeId must not be null.
     */
    private static Shape.Builder addShapeTextBodyByShapeId(Shape shape, TextBody.Builder txBody, String shapeId){
        Shape.Builder shapeObj = null;
        if(shapeId.equals(ProtoUtil.getShapeId(shape))){
            shapeObj = shape.toBuilder().setTextBody(txBody);
        }
        return shapeObj;
    }

    /**
     * Searches group members in order, recursing through nested groups, frames and shapes; only
     * the first member containing shapeId is replaced, in a copy of the group.
     */
    private static GroupShape.Builder addGroupShapeTextBodyByShapeId(GroupShape grShape, TextBody.Builder txBody, String shapeId) {
        GroupShape.Builder grShapeObj = null;
        List<ShapeObjectProtos.ShapeObject> shapeObjList = grShape.getShapesList();
        int listLen = shapeObjList.size();
        for (int i = 0; i < listLen; i++) {
            ShapeObjectProtos.ShapeObject.Builder shapeObj = addTextBodyToShapeObject(shapeObjList.get(i), txBody, shapeId);
            if (shapeObj != null) {
                grShapeObj = grShape.toBuilder().setShapes(i, shapeObj);
                break;
            }
        }
        return grShapeObj;
    }

    /**
     * Only tables are searched for a cell with the id; charts return null explicitly and any other
     * object type also gives null.
     */
    private static GraphicFrame.Builder addFramTextBody(GraphicFrame frame, TextBody.Builder txBody, String shapeId){
        GraphicFrame.Builder frameObj = null;
        GraphicObject graphicObj = frame.getObj();
        GraphicObjectType type = graphicObj.getType();
        if(type == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE) {
            TableProtos.Table.Builder tblObj = addTableCellTextBody(graphicObj.getTable(), txBody, shapeId);
            if(tblObj != null){
                frameObj = frame.toBuilder().setObj(graphicObj.toBuilder().setTable(tblObj));
            }
        } else if (type == GraphicObjectType.CHART) {
            return null;
        }
        return frameObj;
    }

    /**
     * Scans rows and cells in order for a cell whose id equals shapeId, replaces its text body in
     * copies of the cell, row and table, and stops at the first hit. The inner break leaves the
     * cell loop and the rowObj check then leaves the row loop, so a later cell with the same id
     * stays unchanged.
     */
    private static TableProtos.Table.Builder addTableCellTextBody(TableProtos.Table table, TextBody.Builder txBody, String shapeId) {
        TableProtos.Table.Builder tblObj = null;
        TableProtos.Table.TableRow.Builder rowObj = null;
        List<TableProtos.Table.TableRow> rowList = table.getRowList();
        int rowLen = rowList.size();
        for (int i = 0; i < rowLen; i++) {
            TableProtos.Table.TableRow row = rowList.get(i);
            List<TableProtos.Table.TableRow.TableCell>  cellList = row.getCellList();
            int cellLen = cellList.size();
            for(int j =0; j < cellLen; j++){
                TableProtos.Table.TableRow.TableCell cell = cellList.get(j);
                if(shapeId.equals(cell.getId())){
                    TableProtos.Table.TableRow.TableCell.Builder cellObj = cell.toBuilder().setTextBody(txBody);
                    rowObj = row.toBuilder().setCell(j, cellObj);
                    break;
                }
            }
            if(rowObj != null){
                tblObj = table.toBuilder().setRow(i, rowObj);
                break;
            }
        }
        return tblObj;
    }

    /**
     * Index of the first top-level object whose placeholder type equals phType, or -1. Any node
     * type with a placeholder can match, so callers such as getTextBody check the node type before
     * reading a shape.
     */
    public static int getShapeIndexWithType(SlideProtos.Slide.Builder slide, Fields.ShapeField.PlaceHolderType phType) {
        List<ShapeObjectProtos.ShapeObject> shapeObjList = slide.getShapesList();
        int size = shapeObjList.size();
        for (int j = 0; j < size; j++) {
            ShapeObjectProtos.ShapeObject shapeObj = shapeObjList.get(j);
            PlaceHolder ph = ProtoUtil.getPlaceHolder(shapeObj);
            if (ph != null) {
                if (ph.getType() == phType) {
                    return j;
                }
                // A content placeholder also matches a text body request.
                else if (phType == Fields.ShapeField.PlaceHolderType.TXTBODY
                        && ph.getType() == Fields.ShapeField.PlaceHolderType.CONTENT) {
                    return j;
                }
            }
        }
        
        return -1;
    }

    /**
     * Position in the document's master relationships of the first entry whose key, parsed as a
     * long, equals masterID; -1 when none matches or masterID is null. Keys are parsed up to the
     * match, so a non-numeric key before it throws NumberFormatException.
     */
    public static int getMasterIndex(Document.Builder doc, Long masterID) {
        int masterIndex = -1;
        int index = -1;
        String masterUID = null;
        Collection<RelationshipProtos.Relationship> masterRels = doc.getMastersList();
        for (RelationshipProtos.Relationship masterRel : masterRels) {
            index++;
            Long masterKey = Long.parseLong(masterRel.getKey());
            if (masterKey.equals(masterID)) {
                masterUID = masterRel.getId();
                masterIndex = index;
                break;
            }
        }
        return masterIndex;
    }
    
    /**
     * Gives the layout a new random id and sets its rel id to the id of the master with key
     * masterID. When no master matches, the first master is used, so the document must hold at
     * least one master or getMasters(0) throws. The layout builder is changed in place and
     * returned.
     */
    public static SlideProtos.Slide.Builder setRelIdForLayout(Document.Builder doc, SlideProtos.Slide.Builder layoutProto,
            Long masterID) {
        SlideDataProtos.SlideData.Builder data = layoutProto.getData().toBuilder();
        String layoutUID = UUID.randomUUID().toString();
        data.setId(layoutUID);
        
        int masterIndex = ConversionProtoUtil.getMasterIndex(doc, masterID);
        if (masterIndex < 0) {
            masterIndex = 0;
        }
        
        String masterUID = doc.getMasters(masterIndex).getId();
        if (masterUID != null) {
            data.setRelId(masterUID);
        }
        layoutProto.setData(data);
        
        return layoutProto;
    }

    /**
     * Fill with type NONE and no sub-fill, used for strokes without color and as the default fill
     * when nothing is inherited.
     */
    public static Fill.Builder getNoFill() {
        Fill.Builder fill = Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.NONE);
        return fill;
    }

    /**
     * Stroke with zero width and a NONE fill; unlike getDefaultStroke it sets no line type, cap or
     * join.
     */
    public static StrokeProtos.Stroke.Builder getNoStroke() {
        StrokeProtos.Stroke.Builder stroke = StrokeProtos.Stroke.newBuilder();
        stroke.setFill(getNoFill());
        stroke.setWidth(0);
        return stroke;
    }
    /**
     * Solid, flat-capped, round-joined stroke of width 1 whose fill is NONE; getUpdatedProps and
     * chart props use it when no stroke is set.
     */
    public static StrokeProtos.Stroke.Builder getDefaultStroke() {
        StrokeProtos.Stroke.Builder stroke = StrokeProtos.Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.SOLID);
        stroke.setCaptype(Fields.StrokeField.CapType.FLAT);
        stroke.setJointype(Fields.StrokeField.JoinType.ROUND);
        stroke.setFill(getNoFill());
        stroke.setWidth(1f);
        return stroke;
    }
    /**
     * Fills gaps in a slide shape's transform from its layout shape's transform, but only when the
     * slide transform has a position. Dimension comes from the layout when the slide has none or
     * one with neither width nor height; position when the slide's has neither left nor top.
     * Rotation takes the slide's rotate, else its rotAngle, else the layout's in the same order,
     * and is written to both fields: rotAngle 45.7 gives rotate 45 and rotAngle 45.7. layoutSpXfrm
     * may be null; a transform without position is returned unchanged.
     */
    public static TransformProtos.Transform mergeLayoutShapeTransforms(TransformProtos.Transform slideSpXfrm, TransformProtos.Transform layoutSpXfrm) {
        TransformProtos.Transform.Builder spXfrm = slideSpXfrm.toBuilder();
        Float spRot = null;
        if (slideSpXfrm.hasPos()) {
            if (!slideSpXfrm.hasDim() && layoutSpXfrm != null) {
                spXfrm.setDim(layoutSpXfrm.getDim());
            } else if (slideSpXfrm.hasDim() && !slideSpXfrm.getDim().hasWidth() && !slideSpXfrm.getDim().hasHeight() && layoutSpXfrm != null) {
                spXfrm.setDim(layoutSpXfrm.getDim());
            }
            if (!slideSpXfrm.getPos().hasLeft() && !slideSpXfrm.getPos().hasTop() && layoutSpXfrm != null) {
                spXfrm.setPos(layoutSpXfrm.getPos());
            }

            if (slideSpXfrm.hasRotAngle()) {
                spRot = slideSpXfrm.getRotAngle();
            }
            if (slideSpXfrm.hasRotate()) {
                spRot = (float) slideSpXfrm.getRotate();
            }
            if (spRot == null && layoutSpXfrm != null) {
                if (layoutSpXfrm.hasRotAngle()) {
                    spRot = layoutSpXfrm.getRotAngle();
                }
                if (layoutSpXfrm.hasRotate()) {
                    spRot = (float) layoutSpXfrm.getRotate();
                }
            }
            if (spRot != null) {
                // intValue truncates toward zero, so -12.9 becomes -12 in the integer field while
                // rotAngle keeps the fraction.
                spXfrm.setRotate(Float.valueOf(spRot).intValue());
                spXfrm.setRotAngle(spRot);
            }
        }
        return spXfrm.build();
    }

    /**
     * Looks up the color map slot for a theme color reference, so BG1 yields whichever scheme
     * color the map assigns to background 1. Only the twelve background, text, accent and
     * hyperlink references are handled; any other, including CUSTOM, gives null.
     */
    private static ColorMap.ColorSchemeIndex getColorSchemeIndex(ColorMap clrMap, ColorProtos.Color.ColorReference type) {

        if (type == ColorProtos.Color.ColorReference.BG1) {
            return clrMap.getBg1();
        } else if (type == ColorProtos.Color.ColorReference.TX1) {
            return clrMap.getTx1();
        } else if (type == ColorProtos.Color.ColorReference.BG2) {
            return clrMap.getBg2();
        } else if (type == ColorProtos.Color.ColorReference.TX2) {
            return clrMap.getTx2();
        } else if (type == ColorProtos.Color.ColorReference.A1) {
            return clrMap.getA1();
        } else if (type == ColorProtos.Color.ColorReference.A2) {
            return clrMap.getA2();
        } else if (type == ColorProtos.Color.ColorReference.A3) {
            return clrMap.getA3();
        } else if (type == ColorProtos.Color.ColorReference.A4) {
            return clrMap.getA4();
        } else if (type == ColorProtos.Color.ColorReference.A5) {
            return clrMap.getA5();
        } else if (type == ColorProtos.Color.ColorReference.A6) {
            return clrMap.getA6();
        } else if (type == ColorProtos.Color.ColorReference.HLINK) {
            return clrMap.getHlink();
        } else if (type == ColorProtos.Color.ColorReference.FOLLOWHLINK) {
            return clrMap.getFollowhlink();
        }
        return null;
    }

    /**
     * Resolves a theme color reference to RGB values in two steps: the color map picks a scheme
     * slot, then the slot selects a list from the color scheme. With a map assigning BG1 to
     * LIGHT1, a BG1 reference returns the scheme's light1 list. A reference the map does not cover
     * gives null.
     */
    public static List<Integer> getColorSchemeValues(ColorScheme colorScheme, ColorProtos.Color.ColorReference type, ColorMap clrMap) {
        ColorMap.ColorSchemeIndex index = ConversionProtoUtil.getColorSchemeIndex(clrMap, type);
        List<Integer> rgb = null;

        if (index == ColorMap.ColorSchemeIndex.DARK1) {
            rgb = colorScheme.getColorStyle().getDark1List();
        } else if (index == ColorMap.ColorSchemeIndex.LIGHT1) {
            rgb = colorScheme.getColorStyle().getLight1List();
        } else if (index == ColorMap.ColorSchemeIndex.DARK2) {
            rgb = colorScheme.getColorStyle().getDark2List();
        } else if (index == ColorMap.ColorSchemeIndex.LIGHT2) {
            rgb = colorScheme.getColorStyle().getLight2List();
        } else if (index == ColorMap.ColorSchemeIndex.ACCENT1) {
            rgb = colorScheme.getColorStyle().getAccent1List();
        } else if (index == ColorMap.ColorSchemeIndex.ACCENT2) {
            rgb = colorScheme.getColorStyle().getAccent2List();
        } else if (index == ColorMap.ColorSchemeIndex.ACCENT3) {
            rgb = colorScheme.getColorStyle().getAccent3List();
        } else if (index == ColorMap.ColorSchemeIndex.ACCENT4) {
            rgb = colorScheme.getColorStyle().getAccent4List();
        } else if (index == ColorMap.ColorSchemeIndex.ACCENT5) {
            rgb = colorScheme.getColorStyle().getAccent5List();
        } else if (index == ColorMap.ColorSchemeIndex.ACCENT6) {
            rgb = colorScheme.getColorStyle().getAccent6List();
        } else if (index == ColorMap.ColorSchemeIndex.HLINK) {
            rgb = colorScheme.getColorStyle().getHlinkList();
        } else if (index == ColorMap.ColorSchemeIndex.FOLLOWHLINK) {
            rgb = colorScheme.getColorStyle().getFollowhlinkList();
        }

        return rgb;
    }

    /**
     * Map-free variant that resolves only accent and hyperlink references directly; BG1, BG2, TX1,
     * TX2 and CUSTOM give null.
     */
    public static List<Integer> getColorSchemeValues(ColorScheme colorScheme, ColorProtos.Color.ColorReference type) {
        List<Integer> rgb = null;
        
        if (type == ColorProtos.Color.ColorReference.A1) {
            rgb = colorScheme.getColorStyle().getAccent1List();
        } else if (type == ColorProtos.Color.ColorReference.A2) {
            rgb = colorScheme.getColorStyle().getAccent2List();
        } else if (type == ColorProtos.Color.ColorReference.A3) {
            rgb = colorScheme.getColorStyle().getAccent3List();
        } else if (type == ColorProtos.Color.ColorReference.A4) {
            rgb = colorScheme.getColorStyle().getAccent4List();
        } else if (type == ColorProtos.Color.ColorReference.A5) {
            rgb = colorScheme.getColorStyle().getAccent5List();
        } else if (type == ColorProtos.Color.ColorReference.A6) {
            rgb = colorScheme.getColorStyle().getAccent6List();
        } else if (type == ColorProtos.Color.ColorReference.HLINK) {
            rgb = colorScheme.getColorStyle().getHlinkList();
        } else if (type == ColorProtos.Color.ColorReference.FOLLOWHLINK) {
            rgb = colorScheme.getColorStyle().getFollowhlinkList();
        }
        
        return rgb;
    }


    /**
     * Returns the RGB values of a color; theme references are looked up in the
     * color scheme of the current (or first known) theme.
     */
    public static List<Integer> getRGB(ColorProtos.Color color, Map presProps) {
        List<Integer> rgb = null;
        ColorProtos.Color.ColorReference ref = color.getType();
        // Custom colors carry their RGB values directly; any other reference is resolved against a
        // theme color scheme from presProps.
        if (ref == ColorProtos.Color.ColorReference.CUSTOM) {
            rgb = color.getRgbList();
        } else {
            String themeName = (String) presProps.get("themeName");
            Map<String, ColorScheme> themeClrMap   = (Map<String, ColorScheme>) presProps.get("themeColors");
            // presProps must hold themeColors, a map from theme name to color scheme. Without
            // themeName the first key the map's iterator yields is used, and an empty map throws
            // NoSuchElementException. The two-argument getColorSchemeValues is used, so background
            // and text references return null.
            if (themeName == null) {
                Set<String> themes = themeClrMap.keySet();
                Iterator<String> iter = themes.iterator();
                themeName = iter.next();
            }
            ColorScheme clrScheme = themeClrMap.get(themeName);
            rgb = getColorSchemeValues(clrScheme, ref);
        }
        return rgb;
    }


    /**
     * @param rgb
     * @return True, if the color is dark, in general
     */
    public static boolean isDark(List<Integer> rgb) {
        // Only the first three values are read, so the list needs at least three entries.
        int r = rgb.get(0);
        int g = rgb.get(1);
        int b = rgb.get(2);

        // Weighted brightness on a 0 to 255 scale with green weighted most. Pure red gives 255 *
        // 0.299 = 76.2, below 127.5, so it counts as dark; pure green gives 149.7 and does not.
        float brightness = ((r * 0.299f) + (g * 0.587f) + (b * 0.114f));
        boolean isDark = brightness < 127.5f;
        return isDark;
    }


    /**
     * Lightens the first three RGB values through applyTint with determinant clamped to 0 to 1. A
     * determinant of 1.4 is cut to 1, leaving the color unchanged, and -0.2 becomes 0, which sets
     * every scRGB component to 1.
     */
    public static int[] lighten(List<Integer> rgb, float determinant) {
        int[] rgbArr = {rgb.get(0), rgb.get(1), rgb.get(2)};
        determinant = limitRange(determinant, 0f, 1f);
        return applyTint(rgbArr, determinant);
    }

    /**
     * Darkens the first three RGB values through applyShade with determinant clamped to 0 to 1: 1
     * keeps the color, 0.5 halves each scRGB component and 0 drives all components to 0.
     */
    public static int[] darken(List<Integer> rgb, float determinant) {
        int[] rgbArr = {rgb.get(0), rgb.get(1), rgb.get(2)};
        determinant = limitRange(determinant, 0f, 1f);
        return applyShade(rgbArr, determinant);
    
    }


    /**
     * Clamps val between min and max. The lower bound is applied first, so when min exceeds max
     * the result is always max.
     */
    public static float limitRange(float min, float val, float max) {
        if (val < min) {
            val = min;
        }
        if (val > max) {
            val = max;
        }
        return val;
    }

    /**
     * New slide builder of the given type with a random UUID id and relId as its rel id; it holds
     * no shapes.
     */
    public static SlideProtos.Slide.Builder getDefaultSlide(SlideTypeProtos.SlideType type, String relId) {
        SlideProtos.Slide.Builder slide = SlideProtos.Slide.newBuilder();
        SlideDataProtos.SlideData.Builder slideData = SlideDataProtos.SlideData.newBuilder();
        slideData.setId(UUID.randomUUID().toString());
        slideData.setType(type);
        slideData.setRelId(relId);
        slide.setData(slideData.build());
        return slide;
    }

    /**
     * Layout slide of type BLANK linked to relId, built on getDefaultSlide; the slide data is
     * copied, given the layout block and set back.
     */
    public static SlideProtos.Slide.Builder getDefaultLayout(String relId) {
        SlideProtos.Slide.Builder slideLayout = getDefaultSlide(SlideTypeProtos.SlideType.LAYOUT, relId);
        SlideDataProtos.SlideData.Layout.Builder layout = SlideDataProtos.SlideData.Layout.newBuilder();
        layout.setType(LayoutType.BLANK);
        SlideDataProtos.SlideData.Builder slideData = slideLayout.getData().toBuilder();
        slideData.setLayout(layout);
        slideLayout.setData(slideData);
        return slideLayout;
    }

    /**
     * Recursively strips or records values for a theme or template export, walking only the fields
     * set on each message. Non-message values come back unchanged and a Theme message is returned
     * whole. Fills lose inactive variants, comment data, commentIds and embeddedFontId are
     * cleared, placeholders are counted and slide ids are recorded into jsonObject. Theme exports
     * also reset userDrawn and, on layouts, reduce paragraph styles to their level; template
     * exports of layouts force a CUSTOM layout type and turn hideMaster shapes on. Other fields
     * are rebuilt from recursively cleaned values.
     */
    public static Object removeUnusedValueForThemes(Object message, JSONObject jsonObject, boolean isLayout, boolean isThemeExport, boolean isSlideTemplateExport){
        if(message instanceof Message){
            if(message instanceof ThemeProtos.Theme) {
                return message;
            }
            // getAllFields returns only the set fields, so absent fields are never visited or
            // created; the map comes from the unchanged message while edits go to the builder.
            Map<Descriptors.FieldDescriptor, Object> map = ((Message)message).getAllFields();
            Message.Builder messageBuilder = ((Message)message).toBuilder();
            Set<Descriptors.FieldDescriptor> fieldDescriptors = map.keySet();
            for (Descriptors.FieldDescriptor fieldDescriptor : fieldDescriptors) {
                Object obj = map.get(fieldDescriptor);
                String name = fieldDescriptor.getName();
                // Branch order matters: a Fill is handled here and not walked further, and a
                // PlaceHolder is only counted, so nothing inside either reaches the later
                // branches.
                if(obj instanceof Fill) {
                    Fill.Builder fill = checkAndRemoveUnusedFill((Fill) obj, jsonObject);
                    messageBuilder.setField(fieldDescriptor, fill.build());
                } else if(obj instanceof CommentAssociationProtos.CommentAssociation || obj instanceof CommentListProtos.CommentList
                        || (obj instanceof  ColorMap && (isThemeExport && message instanceof SlideProtos.Slide))) {
                    // Color maps are cleared only on Slide messages during theme export; elsewhere
                    // they fall through to the generic recursion at the end.
                    messageBuilder.clearField(fieldDescriptor);
                } else if (name.equalsIgnoreCase("commentIds")) {
                    messageBuilder.clearField(fieldDescriptor);
                } else if (name.equalsIgnoreCase("embeddedFontId")){
                    messageBuilder.clearField(fieldDescriptor);
                }else if (obj instanceof PlaceHolder){
                    addValue("PLACEHOLDER", jsonObject);
                }else if(isThemeExport && obj instanceof NonVisualPropsProtos.NonVisualProps) {
                    obj = removeUnusedValueForThemes(obj, jsonObject, isLayout, isThemeExport, isSlideTemplateExport);
                    NonVisualPropsProtos.NonVisualProps.Builder nvProps = ((NonVisualPropsProtos.NonVisualProps) obj).toBuilder();
                    // Only a userDrawn flag explicitly set to true is reset to false and stored.
                    if(nvProps.hasUserDrawn() && nvProps.getUserDrawn()){
                        nvProps.setUserDrawn(false);
                        messageBuilder.setField(fieldDescriptor, nvProps.build());
                    }
                }else if(isSlideTemplateExport && isLayout && obj instanceof HideMasterProtos.HideMaster){
                    HideMasterProtos.HideMaster.Builder hideMaster = ((HideMasterProtos.HideMaster) obj).toBuilder();
                    // A hideMaster shapes flag explicitly set to false becomes true; an unset flag
                    // stays unset.
                    if(hideMaster.hasShapes() && !hideMaster.getShapes()){
                        hideMaster.setShapes(true);
                        messageBuilder.setField(fieldDescriptor,hideMaster.build());
                    }
                } else if(isSlideTemplateExport && isLayout && obj instanceof SlideDataProtos.SlideData.Layout) {
                    SlideDataProtos.SlideData.Layout.Builder layout = ((SlideDataProtos.SlideData.Layout)obj).toBuilder();
                    // Any non-custom layout type is turned into CUSTOM.
                    if(layout.getType() != LayoutType.CUSTOM) {
                        layout.setType(LayoutType.CUSTOM);
                        messageBuilder.setField(fieldDescriptor, layout.build());
                    }
                }else if(isLayout && isThemeExport && obj instanceof ParaStyle){
                    ParaStyle.Builder paraStyle = ((ParaStyle)obj).toBuilder();
                    // The style is emptied except for its level, so a level-2 style with fonts and
                    // spacing keeps only level 2.
                    if(paraStyle.hasLevel()){
                        int level = paraStyle.getLevel();
                        paraStyle.clear();
                        paraStyle.setLevel(level);
                    }else{
                        paraStyle.clear();
                    }
                    messageBuilder.setField(fieldDescriptor, paraStyle.build());
                } else if (obj instanceof SlideDataProtos.SlideData){
                    SlideDataProtos.SlideData slideData = (SlideDataProtos.SlideData) obj;
                    String id = slideData.getId();
                    // The field stays on the message; only its id and rel id, or an empty rel id
                    // when absent, go to jsonObject, and a later SlideData of the same kind
                    // overwrites the earlier values.
                    String relId = slideData.hasRelId() ? slideData.getRelId() : "";
                    if(isLayout) {
                        jsonObject.put("LAYOUT_ID", id);
                        jsonObject.put("LAYOUT_REL_ID", relId);
                    } else {
                        jsonObject.put("SLIDE_ID", id);
                        jsonObject.put("SLIDE_REL_ID", relId);
                    }
                } else if (fieldDescriptor.isRepeated()) {
                    // Repeated fields are emptied and refilled element by element, so order is
                    // kept while each element is cleaned recursively.
                    List messageList = (List) obj;
                    messageBuilder.clearField(fieldDescriptor);
                    for (int i = 0; i < messageList.size(); i++) {
                        obj = removeUnusedValueForThemes(messageList.get(i), jsonObject, isLayout, isThemeExport, isSlideTemplateExport);
                        messageBuilder.addRepeatedField(fieldDescriptor, obj);
                    }
                } else {
                    obj = removeUnusedValueForThemes(obj, jsonObject, isLayout, isThemeExport, isSlideTemplateExport);
                    messageBuilder.setField(fieldDescriptor, obj);
                }
            }
            return messageBuilder.build();
        }
        return message;
    }

    /**
     * Counter kept in jsonObject: the first call writes 1 and each later call adds one, so three
     * placeholders give PLACEHOLDER = 3. An existing non-integer value under key makes getInt
     * throw.
     */
    private static void addValue(String key, JSONObject jsonObject){
        if(jsonObject.has(key)){
            int value = jsonObject.getInt(key);
            value++;
            jsonObject.put(key, value);
        }else{
            jsonObject.put(key, 1);
        }
    }

    /**
     * Keeps only the sub-fill that matches the fill's type, so a GRADIENT fill that also carries
     * solid data loses the solid part. The remaining variant, checked as solid, then gradient,
     * then pattern, is scanned for custom colors that are added to jsonObject; picture and group
     * sub-fills are not scanned.
     */
    private static Fill.Builder checkAndRemoveUnusedFill(Fill fill, JSONObject jsonObject) {
        Fill.Builder fillBuilder = fill.toBuilder();
        if(fillBuilder.hasPict() && fillBuilder.getType() != FillType.PICT){
            fillBuilder.clearPict();
        }
        if(fillBuilder.hasSolid() && fillBuilder.getType() != FillType.SOLID){
            fillBuilder.clearSolid();
        }
        if(fillBuilder.hasGradient() && fillBuilder.getType() != FillType.GRADIENT){
            fillBuilder.clearGradient();
        }
        if(fillBuilder.hasPattern() && fillBuilder.getType() != FillType.PATTERN){
            fillBuilder.clearPattern();
        }
        if(fillBuilder.hasGrp() && fillBuilder.getType() != FillType.GRP){
            fillBuilder.clearGrp();
        }
        if(fillBuilder.hasSolid()){
            isCustomSolidFill(fillBuilder.getSolid(), jsonObject);
        } else if(fillBuilder.hasGradient()){
            isCustomGradientFill(fillBuilder.getGradient(), jsonObject);
        } else if (fillBuilder.hasPattern()){
            List<PatternFill.ForegroundShape> foregroundShapesList = fillBuilder.getPattern().getForegroundList();
            for (PatternFill.ForegroundShape foregroundShape : foregroundShapesList){
                if(foregroundShape.hasFill()){
                    isCustomFillValue(foregroundShape.getFill(), jsonObject);
                }
            }
            if(fillBuilder.getPattern().hasBackground()) {
                isCustomFillValue(fillBuilder.getPattern().getBackground(), jsonObject);
            }
        }
        return fillBuilder;
    }

    /**
     * A pattern foreground or background value may hold both solid and gradient data, and both are
     * scanned, unlike the single-variant choice in checkAndRemoveUnusedFill.
     */
    private static void isCustomFillValue(PatternFill.FillValue fill, JSONObject jsonObject) {
        if(fill.hasSolid())
            isCustomSolidFill(fill.getSolid(), jsonObject);
        if(fill.hasGradient())
            isCustomGradientFill(fill.getGradient(), jsonObject);
    }

    /**
     * Scans every gradient stop; stops without a color are skipped.
     */
    private static void isCustomGradientFill(GradientFill gradientFill, JSONObject jsonObject) {
        List<GradientFill.Stop> stops = gradientFill.getStopsList();
        for(GradientFill.Stop stop: stops){
            if (stop.hasColor())
                isCustomColor(stop.getColor(), jsonObject);
        }
    }

    private static void isCustomSolidFill(SolidFill solidFill, JSONObject jsonObject) {
        if(solidFill.hasColor())
            isCustomColor(solidFill.getColor(), jsonObject);
    }

    /**
     * Records a custom color as the hex string ColorUtils builds from its first three RGB values,
     * appended to the Custom Color Present list; a color found twice is listed twice. A custom
     * color with fewer than three values makes getRgb throw. Theme references are not recorded.
     */
    private static void isCustomColor(ColorProtos.Color color, JSONObject jsonObject) {
        if(color.getType() == ColorProtos.Color.ColorReference.CUSTOM){
            String rgbStr = ColorUtils.getHexaColor(color.getRgb(0), color.getRgb(1), color.getRgb(2));
            addListValue("Custom Color Present", rgbStr, jsonObject);
        }
    }

    /**
     * Appends value to the JSONArray under key, creating the array on first use. An existing value
     * under key that is not a JSONArray makes the cast throw ClassCastException.
     */
    private static void addListValue(String key, String value, JSONObject jsonObject) {
        JSONArray jsonArray = null;
        if(jsonObject.has(key)){
            jsonArray = (JSONArray) jsonObject.get(key);
        } else {
            jsonArray = new JSONArray();
        }
        jsonArray.put(value);
        jsonObject.put(key, jsonArray);
    }

    /**
     * Removes hidden plain shapes from the slide, except hidden date, footer and slide-number
     * placeholders, which stay. Visible shapes, shapes whose hidden flag is unset and nodes of
     * other types are all kept in original order. A hidden shape without non-visual props or
     * without a placeholder is dropped. The slide builder is changed in place and returned.
     */
    public static SlideProtos.Slide.Builder removeHiddenShapesInSlide(SlideProtos.Slide.Builder slide) {
        List<ShapeObject> oldShapeObject = slide.getShapesList();
        List<ShapeObject> newShapeObject = new ArrayList<>();
        for (ShapeObject shapeObject : oldShapeObject) {
            if (shapeObject.hasShape() && shapeObject.getShape().getNvOProps().getNvDProps().hasHidden() && shapeObject.getShape().getNvOProps().getNvDProps().getHidden()) {
                if (shapeObject.getShape().getNvOProps().hasNvProps()) {
                    NonVisualProps nvProps = shapeObject.getShape().getNvOProps().getNvProps();
                    if (nvProps.hasPlaceHolder()) {
                        PlaceHolderType pType = nvProps.getPlaceHolder().getType();
                        if (pType == PlaceHolderType.DATETIME || pType == PlaceHolderType.FOOTER || pType == PlaceHolderType.SLIDENUM) {
                            newShapeObject.add(shapeObject);
                        }
                    }
                }
            } else {
                newShapeObject.add(shapeObject);
            }
        }
        // The kept objects were collected into a separate list first, so clearing and refilling
        // replaces the shapes in one step.
        slide.clearShapes();
        slide.addAllShapes(newShapeObject);
        return slide;
    }

    /**
     * Replaces fixed font families in the master text styles with a font reference: wherever a
     * style's default run props have a font, its family is cleared and the reference set, MAJOR
     * for title styles and MINOR for body and other styles. Styles without a font are kept
     * unchanged, and the master builder is returned.
     */
    public static Master.Builder removeFontFamilyAndRef(Master.Builder masterBuilder) {
        TextStyle.Builder textStyle = masterBuilder.getTextStyleBuilder();
        List<ParaStyle.Builder> titleStyleList = textStyle.getTitleStylesBuilderList();
        List<ParaStyleProtos.ParaStyle> newtitleStyleList = getNewStyleList(titleStyleList, FontRefProtos.FontRef.MAJOR);
        List<ParaStyle.Builder> txtBodyStyleList = textStyle.getTxtbodyStylesBuilderList();
        List<ParaStyleProtos.ParaStyle> newtxtBodyStyleList = getNewStyleList(txtBodyStyleList, FontRefProtos.FontRef.MINOR);
        List<ParaStyle.Builder> otherStyleList = textStyle.getOtherStylesBuilderList();
        List<ParaStyleProtos.ParaStyle> newotherStyleList = getNewStyleList(otherStyleList, FontRefProtos.FontRef.MINOR);
        // The new lists are built messages taken before this clear, which would otherwise empty
        // the builder lists they come from. The clear also drops every other TextStyle field
        // besides the three lists.
        textStyle.clear();
        textStyle.addAllTitleStyles(newtitleStyleList);
        textStyle.addAllTxtbodyStyles(newtxtBodyStyleList);
        textStyle.addAllOtherStyles(newotherStyleList);
        masterBuilder.setTextStyle(textStyle);
        return masterBuilder;
    }

    /**
     * Edits each style builder in place and collects its built form; fontRef is applied only where
     * a font is present.
     */
    private static List<ParaStyle> getNewStyleList(List<ParaStyle.Builder> styleList, FontRefProtos.FontRef fontRef) {
        List<ParaStyle> newStyleList = new ArrayList<>();
        for (ParaStyle.Builder style : styleList) {
            if (style.hasDefPrProps()) {
                PortionProps.Builder pProps = style.getDefPrPropsBuilder();
                if (pProps.hasFont()) {
                    FontProtos.Font.Builder font = pProps.getFontBuilder();
                    font.clearFontFamily();
                    font.setRef(fontRef);
                    pProps.setFont(font);
                    style.setDefPrProps(pProps);
                }
            }
            newStyleList.add(style.build());
        }
        return newStyleList;
    }

    /**
     * Lists, under Slide Has Empty PlaceHolder in jsonObject, top-level html-box placeholder
     * shapes, other than slide-number and date placeholders, whose first paragraph starts with a
     * textless LINEBREAK portion. The recorded index counts every top-level object, so it equals
     * the object's position in the slide's shape list.
     */
    public static void checkPlaceHolder(SlideProtos.Slide slide, JSONObject jsonObject){
        List<ShapeObject> shapeObjectList = slide.getShapesList();
        int i = 0;
        for (ShapeObject shapeObject: shapeObjectList) {
            if(shapeObject.hasShape() && shapeObject.getShape().getEdit().getHtmlbox()) {
                if (shapeObject.getShape().getNvOProps().hasNvProps() && shapeObject.getShape().getNvOProps().getNvProps().hasPlaceHolder()) {
                    PlaceHolderType placeHolderType = shapeObject.getShape().getNvOProps().getNvProps().getPlaceHolder().getType();
                    if (!(placeHolderType == PlaceHolderType.SLIDENUM || placeHolderType == PlaceHolderType.DATETIME)) {
                        if (shapeObject.getShape().hasTextBody()) {
                            if (!shapeObject.getShape().getTextBody().getParasList().isEmpty()) {
                                if (!shapeObject.getShape().getTextBody().getParas(0).getPortionsList().isEmpty()) {
                                    Portion portion = shapeObject.getShape().getTextBody().getParas(0).getPortions(0);
                                    if(!portion.hasT() && portion.hasType() && portion.getType() == Portion.PortionType.LINEBREAK) {
                                        addListValue("Slide Has Empty PlaceHolder", "Shape Object Index : " + i, jsonObject);
                                    }
                                }
                            }
                        }

                    }
                }
            }
            i++;
        }
    }
    /**
     * Renames and re-identifies the theme stored on a master. A themeStyle of 1 or 2 also rewrites
     * the default color map, 1 mapping backgrounds to light and text to dark colors and 2 the
     * reverse; other values leave the map alone. Each font, color, stroke, fill and background
     * fill scheme loses its theme id and modified marker and takes themeName, then the theme gets
     * themeId and themeName. The master builder is changed in place and returned.
     */
    public static Master.Builder setThemeNameStyleAndId(Master.Builder masterBuilder, String themeName, String themeId, int themeStyle) {
        ThemeInfo.Builder themeInfo = masterBuilder.getThemeInfoBuilder();
        if(themeStyle == 1 || themeStyle == 2) {
            ThemeDefault.Builder themeDefault = themeInfo.getDefaultValuesBuilder();
            ColorMap.Builder colorMap =  getColorMap(themeStyle, themeDefault);
            themeDefault.setColorMap(colorMap);
            themeInfo.setDefaultValues(themeDefault);
        }
        ThemeProtos.Theme.Builder theme = themeInfo.getThemeBuilder();
        FontScheme.Builder fontScheme = theme.getFontSchemeBuilder();
        fontScheme.clearThemeId();
        fontScheme.clearModified();
        fontScheme.setName(themeName);
        theme.setFontScheme(fontScheme);
        ColorScheme.Builder colorScheme = theme.getColorSchemeBuilder();
        colorScheme.clearThemeId();
        colorScheme.clearModified();
        colorScheme.setName(themeName);
        theme.setColorScheme(colorScheme);
        StrokeScheme.Builder strokeScheme = theme.getStrokeSchemeBuilder();
        strokeScheme.clearThemeId();
        strokeScheme.clearModified();
        strokeScheme.setName(themeName);
        theme.setStrokeScheme(strokeScheme);
        theme.setFillScheme(removeFillSchemeId(theme.getFillSchemeBuilder(), themeName));
        theme.setBgFillScheme(removeFillSchemeId(theme.getBgFillSchemeBuilder(), themeName));
        theme.setThemeId(themeId);
        theme.setName(themeName);
        themeInfo.setTheme(theme);
        masterBuilder.setThemeInfo(themeInfo);
        return masterBuilder;
    }

    /**
     * Only the background and text slots change; accent and hyperlink slots keep their mapping.
     * Any themeStyle other than 1 takes the dark background branch, and the caller passes only 1
     * or 2.
     */
    private static ColorMap.Builder getColorMap(int themeStyle, ThemeDefault.Builder themeDefault) {
        ColorMap.Builder colorMap = themeDefault.getColorMapBuilder();
        if(themeStyle == 1) {
            colorMap.setBg1(ColorMap.ColorSchemeIndex.LIGHT1);
            colorMap.setBg2(ColorMap.ColorSchemeIndex.LIGHT2);
            colorMap.setTx1(ColorMap.ColorSchemeIndex.DARK1);
            colorMap.setTx2(ColorMap.ColorSchemeIndex.DARK2);
        } else {
            colorMap.setBg1(ColorMap.ColorSchemeIndex.DARK1);
            colorMap.setBg2(ColorMap.ColorSchemeIndex.DARK2);
            colorMap.setTx1(ColorMap.ColorSchemeIndex.LIGHT1);
            colorMap.setTx2(ColorMap.ColorSchemeIndex.LIGHT2);
        }
        return colorMap;
    }

    /**
     * Shared by the fill and background fill schemes, which use the same FillScheme type.
     */
    private static FillScheme.Builder removeFillSchemeId(FillScheme.Builder fillSchemeBuilder, String themeName) {
        fillSchemeBuilder.clearThemeId();
        fillSchemeBuilder.clearModified();
        fillSchemeBuilder.setName(themeName);
        return fillSchemeBuilder;
    }

    /**
     * Gives a layout without a background a solid custom white fill, RGB 255, 255, 255; an
     * existing background, whatever its fill, is left unchanged.
     */
    public static SlideProtos.Slide.Builder checkLayoutBG(SlideProtos.Slide.Builder layoutBuilder) {
        if(!layoutBuilder.hasBg()) {
            Fill.Builder fill = Fill.newBuilder();
            fill.setType(FillType.SOLID);
            SolidFill.Builder solidFill = SolidFill.newBuilder();
            ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
            color.setType(ColorProtos.Color.ColorReference.CUSTOM);
            color.addRgb(255);
            color.addRgb(255);
            color.addRgb(255);
            solidFill.setColor(color);
            fill.setSolid(solidFill);
            Background.Builder bg = Background.newBuilder();
            bg.setFill(fill);
            layoutBuilder.setBg(bg);
        }
        return layoutBuilder;
    }

    /**
     * Fills missing defaults in the list styles of layout placeholder shapes from the master, for
     * placeholder type numbers up to 7 other than 2, 3 and 4. A matching shape without list styles
     * is reported under Other Data in jsonObject. Otherwise each list style gets cap NONE, the
     * first theme latin font family when its font has none, and alignment, fill, weight and size
     * from the master's first title style, each only where unset. The master must have a title
     * style, and a latin font when one is needed.
     */
    public static SlideProtos.Slide.Builder checkLayoutListStyles(SlideProtos.Slide.Builder layoutBuilder, JSONObject jsonObject, Master masterRel) {
        List<ShapeObject.Builder> shapeObjectList = layoutBuilder.getShapesBuilderList();
        List<ShapeObject> newshapeObjectList = new ArrayList<>();
        for (ShapeObject.Builder shapeObject: shapeObjectList) {
            if (shapeObject.getType() == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
                if (shapeObject.getShape().getNvOProps().hasNvProps() && shapeObject.getShape().getNvOProps().getNvProps().hasPlaceHolder()) {
                    int pHType = shapeObject.getShape().getNvOProps().getNvProps().getPlaceHolder().getType().getNumber();
                    if (pHType <= 7 && pHType != 2 && pHType != 3 && pHType != 4) {
                        if(shapeObject.getShape().getTextBody().getListStylesList().isEmpty()) {
                            addListValue("Other Data", "liststyle is Empty", jsonObject);
                        } else {
                            Shape.Builder shape = shapeObject.getShapeBuilder();
                            TextBody.Builder txtBody = shape.getTextBodyBuilder();
                            List<ParaStyle.Builder> listStyleList = txtBody.getListStylesBuilderList();
                            List<ParaStyle> newListStyleList = new ArrayList<>();
                            for (ParaStyle.Builder listStyle: listStyleList) {
                                PortionProps.Builder defPrProps = listStyle.getDefPrProps().toBuilder();
                                if(!defPrProps.hasCap()) {
                                    defPrProps.setCap(Fields.PortionField.FontVariant.NONE);
                                }
                                if(defPrProps.hasFont() && !defPrProps.getFont().hasFontFamily()) {
                                    FontProtos.Font.Builder font = defPrProps.getFontBuilder();
                                    // Reads the first latin entry of the master's font scheme; a
                                    // scheme without one throws.
                                    FontFamilyProtos.FontFamily fontFamily = masterRel.getThemeInfo().getTheme().getFontScheme().getLatin(0).getFontFamily();
                                    font.setFontFamily(fontFamily);
                                }
                                if(!listStyle.hasHalign()) {
                                    listStyle.setHalign(masterRel.getTextStyle().getTitleStyles(0).getHalign());
                                }
                                if(!defPrProps.hasFill()) {
                                    // Resolving the master title style's color reference can fail,
                                    // for example when getColorStyleList has no list for it; the
                                    // exception is logged and the list style keeps no fill.
                                    try {
                                        Color.ColorReference colorReference = masterRel.getTextStyle().getTitleStyles(0).getDefPrProps().getFill().getSolid().getColor().getType();
                                        defPrProps.setFill(getMasterFillAsCustom(masterRel, colorReference));
                                    } catch (Exception exp) {
                                        LOGGER.log(Level.WARNING, "Exceptioin occured while setting the default master in the liststyles . Exception : {0}", new String[]{LogUtil.getExceptionAsString(exp)});
                                    }
                                }
                                if(!defPrProps.hasFontweight()) {
                                    defPrProps.setFontweight(masterRel.getTextStyle().getTitleStyles(0).getDefPrProps().getFontweight());
                                }
                                if(!defPrProps.hasSize())
                                    defPrProps.setSize(masterRel.getTextStyle().getTitleStyles(0).getDefPrProps().getSize());


                                // The edited copy of the default run props must be set back, since
                                // defPrProps was taken with toBuilder.
                                listStyle.setDefPrProps(defPrProps);
                                newListStyleList.add(listStyle.build());
                            }
                            txtBody.clearListStyles();
                            txtBody.addAllListStyles(newListStyleList);
                            shape.setTextBody(txtBody);
                            shapeObject.setShape(shape);


                        }
                    }
                }
            }

            newshapeObjectList.add(shapeObject.build());
        }
        // Every shape, edited or not, was rebuilt into the new list, which replaces the layout's
        // shapes in original order.
        layoutBuilder.clearShapes();
        layoutBuilder.addAllShapes(newshapeObjectList);
        return layoutBuilder;
    }

    /**
     * Turns a theme color reference into a literal custom solid fill using the master theme's
     * color scheme directly, without a color map: BG1 and BG2 take the light colors and TX1 and
     * TX2 the dark ones.
     */
    private static Fill getMasterFillAsCustom(Master masterRel, Color.ColorReference colorReference) {
        Fill.Builder fill = Fill.newBuilder();
        fill.setType(FillType.SOLID);
        SolidFill.Builder solidFill = SolidFill.newBuilder();
        ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
        color.setType(ColorProtos.Color.ColorReference.CUSTOM);
        ColorScheme.ColorStyle colorStyle = masterRel.getThemeInfo().getTheme().getColorScheme().getColorStyle();
        List<Integer> rgbList = getColorStyleList(colorStyle, colorReference);
        color.addAllRgb(rgbList);
        solidFill.setColor(color);
        fill.setSolid(solidFill);
        return fill.build();
    }

    /**
     * Fixed mapping from reference to scheme list used by getMasterFillAsCustom; HLINK,
     * FOLLOWHLINK, CUSTOM and any other reference give null.
     */
    private static List<Integer> getColorStyleList(ColorScheme.ColorStyle colorStyle, Color.ColorReference colorReference) {
        switch (colorReference) {
            case A1:
                return colorStyle.getAccent1List();
            case A2:
                return colorStyle.getAccent2List();
            case A3:
                return colorStyle.getAccent3List();
            case A4:
                return colorStyle.getAccent4List();
            case A5:
                return colorStyle.getAccent5List();
            case A6:
                return colorStyle.getAccent6List();
            case BG1:
                return colorStyle.getLight1List();
            case BG2:
                return colorStyle.getLight2List();
            case TX1:
                return colorStyle.getDark1List();
            case TX2:
                return colorStyle.getDark2List();
            default:
                return null;
        }
    }

    /**
     * Finds the layout whose id equals the slide's rel id, or null when the slide has no rel id or
     * no layout matches.
     */
    public static SlideProtos.Slide getRelationalSlide(SlideProtos.Slide.Builder slideBuilder, List<SlideProtos.Slide> layoutsList) {
        if(slideBuilder.getData().hasRelId()) {
            String relId = slideBuilder.getData().getRelId();
            for (SlideProtos.Slide layout: layoutsList) {
                if(layout.getData().getId().equals(relId)) {
                    return layout;
                }
            }
        }
        return null;
    }

    /**
     * Normalizes every top-level object of a slide or layout against its related layout,
     * rebuilding the shape list in original order; groups are handled recursively by the private
     * overload.
     */
    public static SlideProtos.Slide.Builder checkAllPropsAndTransform(SlideProtos.Slide.Builder slideBuilder, SlideProtos.Slide relLayout, boolean isLayout) {
        List<ShapeObject.Builder> shapeObjectList = slideBuilder.getShapesBuilderList();
        List<ShapeObject> newShapeObjectList = new ArrayList<>();
        for (ShapeObject.Builder shapeObject: shapeObjectList) {
            ShapeObject spObject = checkAllPropsAndTransform(shapeObject, relLayout, isLayout);
            newShapeObjectList.add(spObject);
        }
        slideBuilder.clearShapes();
        slideBuilder.addAllShapes(newShapeObjectList);
        return slideBuilder;
    }

    /**
     * Per-object normalization. relProps starts as an empty message and is replaced by the related
     * layout shape's props when the node is a placeholder with a rel id, so later merges otherwise
     * fall back to defaults. Shapes and pictures with props go through getUpdatedProps, graphic
     * frames only inherit a missing transform, and charts with props get a NONE fill and the
     * default stroke where unset. Group members are normalized recursively against the same
     * layout.
     */
    private static ShapeObject checkAllPropsAndTransform(ShapeObject.Builder shapeObject, SlideProtos.Slide relLayout, boolean isLayout) {
        ShapeNodeType spType = shapeObject.getType();
        Properties relProps = Properties.newBuilder().build();
        switch (spType) {
            case SHAPE:
                Shape.Builder shape = shapeObject.getShape().toBuilder();
                // A shape that is not a placeholder has no rel id and keeps the empty relProps.
                String relId = ConversionProtoUtil.getShapeRelId(shape.build());
                if (relId != null) {
                    Shape relShape = ProtoUtil.getShape(relLayout, relId);
                    relProps = relShape.getProps();
                }
                if(shape.hasProps()) {
                    Properties.Builder props = getUpdatedProps(shape.getProps().toBuilder(),relProps, false);
                    shape.setProps(props);
                }
                // Default run props are copied from the first portion for every shape with a text
                // body, except layout placeholders whose type number is 7 or lower.
                if(!(shape.getNvOProps().hasNvProps() && shape.getNvOProps().getNvProps().hasPlaceHolder() && isLayout && shape.getNvOProps().getNvProps().getPlaceHolder().getType().getNumber() <= 7) && shape.hasTextBody()) {
                    TextBody.Builder txtBody = getUpdatedDefPrPropsTxtBody(shape.getTextBody());
                    shape.setTextBody(txtBody);
                }
                shapeObject.setShape(shape);
                break;
            case PICTURE:
                PictureProtos.Picture.Builder picture = shapeObject.getPicture().toBuilder();
                if(picture.getNvOProps().hasNvProps() && picture.getNvOProps().getNvProps().hasPlaceHolder()) {
                    if(picture.getNvOProps().getNvProps().getPlaceHolder().hasRelId()) {
                        String picRelId = picture.getNvOProps().getNvProps().getPlaceHolder().getRelId();
                        Shape picRelShape = ProtoUtil.getShape(relLayout, picRelId);
                        relProps = picRelShape.getProps();
                    }
                }
                if(picture.hasProps()) {
                    Properties.Builder props = getUpdatedProps(picture.getProps().toBuilder(), relProps, true);
                    picture.setProps(props);
                    // The picture is written back only when it had props; otherwise the node stays
                    // as it was.
                    shapeObject.setPicture(picture);
                }
                break;
            case GROUPSHAPE:
                ShapeObject.GroupShape.Builder grpShape = shapeObject.getGroupshapeBuilder();
                List<ShapeObject> grpShapeObjectList = grpShape.getShapesList();
                List<ShapeObject> newGrpShapeObjectList = new ArrayList<>();
                for (ShapeObject spObject: grpShapeObjectList) {
                    ShapeObject shapeObject1 = checkAllPropsAndTransform(spObject.toBuilder(), relLayout, isLayout);
                    newGrpShapeObjectList.add(shapeObject1);
                }
                grpShape.clearShapes();
                grpShape.addAllShapes(newGrpShapeObjectList);
                shapeObject.setGroupshape(grpShape);
                break;
            case GRAPHICFRAME:
                GraphicFrameProtos.GraphicFrame.Builder gFrame = shapeObject.getGraphicframe().toBuilder();
                if(gFrame.getNvOProps().hasNvProps() && gFrame.getNvOProps().getNvProps().hasPlaceHolder()) {
                    if(gFrame.getNvOProps().getNvProps().getPlaceHolder().hasRelId()) {
                        String gFrameRelId = gFrame.getNvOProps().getNvProps().getPlaceHolder().getRelId();
                        Shape gFrameRelShape = ProtoUtil.getShape(relLayout, gFrameRelId);
                        relProps = gFrameRelShape.getProps();
                    }
                }
                if(gFrame.hasProps()) {
                    GraphicFrameProtos.GraphicFrame.GraphicFrameProps.Builder gProps = gFrame.getProps().toBuilder();
                    // An empty transform is detected by its text form being empty, which happens
                    // when no field inside it is set.
                    if((!gProps.hasTransform() || gProps.getTransform().toString().isEmpty()) && relProps.hasTransform()) {
                        gProps.setTransform(relProps.getTransform());
                        gFrame.setProps(gProps);
                    }
                }
                if(gFrame.hasObj()) {
                    GraphicObject.Builder graphicObj = gFrame.getObjBuilder();
                    if(graphicObj.getType() == GraphicObjectType.CHART && graphicObj.hasChart()) {
                        ChartProtos.Chart.Builder chart = graphicObj.getChartBuilder();
                        if(chart.hasProps()) {
                            Properties.Builder props = chart.getPropsBuilder();
                            if(!props.hasFill() ) {
                                props.setFill(getNoFill());
                            }
                            if(!props.hasStroke() ) {
                                props.setStroke(getDefaultStroke());
                            }
                            chart.setProps(props);
                            graphicObj.setChart(chart);
                            gFrame.setObj(graphicObj);
                        }
                    }
                }
                shapeObject.setGraphicframe(gFrame);
                break;
            default:
                break;
        }
        return shapeObject.build();
    }

    /**
     * For each paragraph that has non-empty text but no default run props, copies the first
     * portion's props into its style as default run props. Paragraphs without text, with default
     * run props already, or whose first portion has no props are kept as they were. hasTextInPara
     * guarantees at least one portion, so reading portion 0 stays in range.
     */
    private static TextBody.Builder getUpdatedDefPrPropsTxtBody(TextBody textBody) {
        List<ParagraphProtos.Paragraph> paragraphList = textBody.getParasList();
        List<ParagraphProtos.Paragraph> newParaGraphList = new ArrayList<>();
        for(ParagraphProtos.Paragraph paragraph : paragraphList) {
            if(hasTextInPara(paragraph) && hasNoDefPrProps(paragraph) && paragraph.getPortions(0).hasProps()) {
                ParagraphProtos.Paragraph.Builder para = paragraph.toBuilder();
                ParaStyle.Builder style = para.getStyleBuilder();
                style.setDefPrProps(paragraph.getPortions(0).getProps());
                para.setStyle(style);
                newParaGraphList.add(para.build());
            } else {
                newParaGraphList.add(paragraph);
            }
        }
        TextBody.Builder txtBodyBuilder = textBody.toBuilder();
        txtBodyBuilder.clearParas();
        txtBodyBuilder.addAllParas(newParaGraphList);
        return txtBodyBuilder;
    }

    /**
     * True unless the paragraph has a style with default run props set.
     */
    private static boolean hasNoDefPrProps(ParagraphProtos.Paragraph paragraph) {
        if(paragraph.hasStyle() && paragraph.getStyle().hasDefPrProps()) {
            return false;
        }
        return true;
    }

    /**
     * True when any portion has text other than the empty string; portions without text are
     * ignored.
     */
    private static boolean hasTextInPara(ParagraphProtos.Paragraph paragraph) {
        List<Portion> portionList = paragraph.getPortionsList();
        for(Portion portion : portionList) {
            if(portion.hasT()) {
                if(!portion.getT().equals("")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Completes props from the related layout shape's props or fixed defaults. A missing or empty
     * transform takes the layout's transform. A missing or empty stroke takes the layout stroke,
     * or getDefaultStroke, keeping its fill only for non-pictures whose stroke fill is non-empty
     * and otherwise setting it to NONE. A missing or empty fill takes the layout fill or a NONE
     * fill. The builder passed in is changed and returned.
     */
    private static Properties.Builder getUpdatedProps(Properties.Builder props, Properties relProps, boolean isPicture) {
        Fill fill;
        if((!props.hasTransform() || props.getTransform().toString().isEmpty()) && relProps.hasTransform()) {
            props.setTransform(relProps.getTransform());
        }
        if(!props.hasStroke() || props.getStroke().toString().isEmpty()) {
            StrokeProtos.Stroke.Builder stroke = (relProps.hasStroke() && !relProps.getStroke().toString().isEmpty()) ? relProps.getStroke().toBuilder() : getDefaultStroke();
            fill = getNoFill().build();
            // Example: a shape without a stroke on a layout whose stroke has a solid fill inherits
            // that stroke and fill; a picture in the same case gets the layout stroke with a NONE
            // fill.
            if(!isPicture && stroke.hasFill() && !stroke.getFill().toString().isEmpty()) {
                fill = stroke.getFill();
            }
            stroke.setFill(fill);
            props.setStroke(stroke);
        }
        // An unset fill reads as the empty default message, so pictures without a fill are filled
        // here too.
        if((!isPicture && !props.hasFill()) || props.getFill().toString().isEmpty()) {
            fill = (relProps.hasFill() && !relProps.getFill().toString().isEmpty()) ? relProps.getFill() : getNoFill().build();
            props.setFill(fill);
        }
        return props;
    }

    /**
     * Finds the master whose slide id equals the layout's rel id, or null when the layout has none
     * or no master matches.
     */
    public static Master getRelationalMaster(SlideProtos.Slide.Builder layoutBuilder, List<Master> mastersList) {
        if(layoutBuilder.getData().hasRelId()) {
            String relId = layoutBuilder.getData().getRelId();
            for (Master master: mastersList) {
                if(master.getSlide().getData().getId().equals(relId)) {
                    return master;
                }
            }
        }
        return null;
    }

    /**
     * Copies the fill, size and bullet color of the fifth body style, index 4, onto every later
     * body style, leaving styles 0 to 4 unchanged. With nine body styles, indices 5 to 8 are
     * updated; with five or fewer nothing changes. A fill goes only to styles with default run
     * props and a color only to styles with a list style. A source size of 0 counts as no size, so
     * it is never copied.
     */
    public static Master.Builder setTextBodyStyleFill(Master.Builder masterBuilder) {
        TextStyle.Builder txtStyle    = masterBuilder.getTextStyleBuilder();
        List<ParaStyleProtos.ParaStyle.Builder> txtBodyStyles = txtStyle.getTxtbodyStylesBuilderList();
        Fill          fill;
        float fontSize = 0;
        Color         color;
        // Fewer than five body styles means there is no source style at index 4.
        if(txtBodyStyles.size() <= 4) {
            return masterBuilder;
        }
        fill = null;
        color = null;
        if(txtBodyStyles.get(4).hasDefPrProps()){
            if(txtBodyStyles.get(4).getDefPrProps().hasFill()){
                fill = txtBodyStyles.get(4).getDefPrProps().getFill();
            }
            fontSize = txtBodyStyles.get(4).getDefPrProps().getSize();
        }
        if(txtBodyStyles.get(4).hasListStyle() && txtBodyStyles.get(4).getListStyle().hasColor()){
            color = txtBodyStyles.get(4).getListStyle().getColor();
        }
        for (int i = 5; i < txtBodyStyles.size(); i++) {
            ParaStyle.Builder paraStyle = txtBodyStyles.get(i);
            if(paraStyle.hasDefPrProps()){
                PortionProps.Builder defPrProps = paraStyle.getDefPrPropsBuilder();
                if(fill != null) {
                    defPrProps.setFill(fill);
                }
                if(fontSize != 0) {
                    defPrProps.setSize(fontSize);
                }
                paraStyle.setDefPrProps(defPrProps);
            }
            if(paraStyle.hasListStyle() && color != null){
                ParaStyleProtos.ParaStyle.ListStyle.Builder listStyle = paraStyle.getListStyleBuilder();
                listStyle.setColor(color);
                paraStyle.setListStyle(listStyle);
            }
            txtStyle.setTxtbodyStyles(i, paraStyle);
        }
        masterBuilder.setTextStyle(txtStyle);
        return masterBuilder;

    }

}
