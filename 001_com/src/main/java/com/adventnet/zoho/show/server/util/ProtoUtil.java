/*
 * Static helpers that read, search and rebuild the protobuf messages of a presentation: the
 * document, its masters, layouts and slides, and the shape nodes on them. Document-level lookups
 * walk Relationship lists, where each entry pairs a numeric key held as a decimal string with a
 * string id, and convert between the two forms. Slide-level helpers walk a slide's ShapeObject
 * list and switch on ShapeNodeType to reach the drawing id, placeholder or properties of each node
 * kind. Messages are immutable, so every change goes through toBuilder and is set back outward
 * level by level. Picture ids are gathered in two ways: by a dotted field-path walk over protobuf
 * descriptors, or by a reflective rebuild that also strips picture sub-messages from fills of
 * other types.
 */
package com.adventnet.zoho.show.server.util;

import Show.Fields;
import Show.Fields.FillField.FillType;
import Show.Fields.GeometryField.PresetShapeGeometry;
import Show.Fields.GeometryField.ShapeGeometryType;
import Show.Fields.ShapeField.PlaceHolderType;
import Show.Fields.SlideField.LayoutType;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor.JavaType;
import com.google.protobuf.Message;
import com.google.protobuf.ProtocolStringList;
import com.zoho.chart.ChartProtos.Chart;
import com.zoho.common.DimensionProtos.Dimension;
import com.zoho.common.EmbeddedFontProtos.EmbeddedFont;
import com.zoho.common.MediaPropertiesProtos.MediaProperties;
import com.zoho.common.PageSetupProtos.PageSetup;
import com.zoho.common.PageSetupProtos.PageSetup.PageOrientation;
import com.zoho.common.PageSetupProtos.PageSetup.ScreenType;
import com.zoho.common.PageSizeProtos.PageSize;
import com.zoho.common.PicPropertiesProtos;
import com.zoho.common.PicPropertiesProtos.PicProperties;
import com.zoho.common.PositionProtos.Position;
import com.zoho.common.RelationshipProtos.Relationship;
import com.zoho.common.URLProtos.URL;
import com.zoho.common.URLProtos.URL.DomainName.AllowedDomains;
import com.zoho.common.URLProtos.URL.ProtocolScheme;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.BackgroundProtos.Background;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.ColorProtos.Color.ColorReference;
import com.zoho.shapes.ConnectorProtos.Connector;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.FontProtos.Font;
import com.zoho.shapes.FontRefProtos.FontRef;
import com.zoho.shapes.FontReferenceProtos.FontReference;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.GraphicObject;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps;
import com.zoho.shapes.LocksProtos.Locks;
import com.zoho.shapes.NonVisualConnectorPropsProtos.NonVisualConnectorProps;
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps;
import com.zoho.shapes.NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps;
import com.zoho.shapes.NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps;
import com.zoho.shapes.NonVisualPicturePropsProtos.NonVisualPictureProps;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps;
import com.zoho.shapes.NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.OffsetProtos;
import com.zoho.shapes.ParaStyleProtos.ParaStyle;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle.BulletData;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle.BulletData.CharacterBullet;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle.BulletData.PictureBullet;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.PictureFillProtos.PictureFill;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PictureProtos.Picture;
import com.zoho.shapes.PictureValueProtos.PictureValue;
import com.zoho.shapes.PictureValueProtos.PictureValue.PictureType;
import com.zoho.shapes.PlaceHolderProtos.PlaceHolder;
import com.zoho.shapes.PortionPropsProtos.PortionProps;
import com.zoho.shapes.PortionProtos.Portion;
import com.zoho.shapes.PresetProtos.Preset;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ReferenceProtos.Reference;
import com.zoho.shapes.ReferenceProtos.Reference.Ref;
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject.GroupShape;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.TableProtos.Table;
import com.zoho.shapes.TableProtos.Table.TableRow;
import com.zoho.shapes.TableProtos.Table.TableRow.TableCell;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.ThemeReferenceProtos.ThemeReference;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.show.DocumentProtos;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.DocumentProtos.Document.CustomShow;
import com.zoho.show.DocumentProtos.Document.Layouts;
import com.zoho.show.DocumentProtos.Document.SlideShow;
import com.zoho.show.DocumentProtos.Document.SlideShow.SlideRange;
import com.zoho.show.DocumentProtos.Document.SlideShow.SlideShowType;
import com.zoho.show.MasterProtos;
import com.zoho.show.MasterProtos.Master;
import com.zoho.show.SlideDataProtos.SlideData;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.SlideProtos.Slide.HeaderFooterDisplay;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.theme.ColorSchemeProtos.ColorScheme;
import com.zoho.theme.FillSchemeProtos.FillScheme;
import com.zoho.theme.FontSchemeProtos.FontScheme;
import com.zoho.theme.StrokeSchemeProtos;
import com.zoho.theme.StrokeSchemeProtos.StrokeScheme;
import com.zoho.theme.ThemeInfoProtos.ThemeInfo;
import com.zoho.theme.ThemeProtos.Theme;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProtoUtil {
    /**
     * Used by the picture copy helpers, the proto parsers and the URL parser to record an
     * exception before it is skipped or rethrown.
     */
    private static Logger logger = Logger.getLogger(ProtoUtil.class.getName());
    public static Map<String, String> slidePhMap = new HashMap<String, String>();
    public static final String LAYOUT = "LAYOUT";
    public static final String SLIDE = "SLIDE";
    public static final String MASTER = "MASTER";
    
    /**
     * Returns a builder copy of the first top-level SHAPE node whose placeholder type equals
     * phType, or null. Pictures, frames, connectors, groups and shapes without a placeholder are
     * passed over, and members inside groups are not searched.
     */
    public static ShapeObject.Builder getShapeObjectWithType(Slide.Builder slide, Fields.ShapeField.PlaceHolderType phType)
    {
        List<ShapeObject> shapeObjList = slide.getShapesList();
        int size = shapeObjList.size();
        for (int j=0; j<size; j++)
        {
            ShapeObject shapeObj = shapeObjList.get(j);
            ShapeNodeType type = shapeObj.getType();
            if (type == ShapeNodeType.SHAPE)
            {
                PlaceHolder ph = getPlaceHolder(shapeObj);
                if (ph != null)
                {
                    if (ph.getType() == phType)
                    {
                        return shapeObj.toBuilder();
                    }
                }
                
            }
        }
        return null;
    }
    
    /**
     * Returns null when the shape's non-visual props are unset; otherwise the placeholder check is
     * left to the NonVisualProps overload, which the picture and graphic-frame overloads below
     * also share.
     */
    public static PlaceHolder getPlaceHolder(Shape shape)
    {
        NonVisualShapeProps nvShapeProps = shape.getNvOProps();
        if (nvShapeProps.hasNvProps())
        {
            NonVisualProps nvProps = nvShapeProps.getNvProps();
            return getPlaceHolder(nvProps);
        }
        return null;
    }
    
    public static PlaceHolder getPlaceHolder(Picture pic)
    {
        NonVisualPictureProps nvPicProps = pic.getNvOProps();
        if (nvPicProps.hasNvProps())
        {
            NonVisualProps nvProps = nvPicProps.getNvProps();
            return getPlaceHolder(nvProps);
        }
        return null;
    }
    
    public static PlaceHolder getPlaceHolder(GraphicFrame graphicFrame)
    {
        NonVisualGraphicFrameProps nvGraphicFrameProps = graphicFrame.getNvOProps();
        
        if (nvGraphicFrameProps.hasNvProps())
        {
            NonVisualProps nvProps = nvGraphicFrameProps.getNvProps();
            return getPlaceHolder(nvProps);
        }
        return null;
    }

    /**
     * hasPlaceHolder is checked because a protobuf getter on an unset field returns a default
     * instance, not null. Callers across this class treat null as meaning the node is not a
     * placeholder.
     */
    public static PlaceHolder getPlaceHolder(NonVisualProps nvProps)
    {
        if (nvProps.hasPlaceHolder())
        {
            return nvProps.getPlaceHolder();
        }
        return null;
    }
    
    /**
     * Works on a plain shape list rather than a slide builder and returns the Shape message
     * itself, not a builder. The first top-level SHAPE whose placeholder type matches wins.
     */
    public static Shape getPlaceholderShape(List<ShapeObject> shapes,Fields.ShapeField.PlaceHolderType phType) {

        int size = shapes.size();
        for (int j=0; j<size; j++)
        {
            ShapeObject shObj = shapes.get(j);
            ShapeNodeType type = shObj.getType();
            if (type == ShapeNodeType.SHAPE)
            {
                Shape shape = shObj.getShape();
                NonVisualShapeProps nvSpProps = shape.getNvOProps();
                if (nvSpProps.hasNvProps())
                {
                    NonVisualProps nvProps = nvSpProps.getNvProps();
                    if (nvProps.hasPlaceHolder() && phType == nvProps.getPlaceHolder().getType() )
                    {
                        return shape;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Each node kind keeps its drawing id at nvOProps.nvDProps.id. This getter and the four after
     * it each read that id for one kind, and getShapeIndex picks among them by node type.
     */
    private static String getConnectorShapeId(Connector shape)
    {
        NonVisualConnectorProps nvShapeProps = shape.getNvOProps();
        NonVisualDrawingProps nvDrawProps = nvShapeProps.getNvDProps();
        return nvDrawProps.getId();
    }
    
    private static String getPictureShapeId(Picture shape)
    {
        NonVisualPictureProps nvShapeProps = shape.getNvOProps();
        NonVisualDrawingProps nvDrawProps = nvShapeProps.getNvDProps();
        return nvDrawProps.getId();
    }
    
    public static String getGroupShapeId(GroupShape shape)
    {
        NonVisualGroupShapeProps nvShapeProps = shape.getNvOProps();
        NonVisualDrawingProps nvDrawProps = nvShapeProps.getNvDProps();
        return nvDrawProps.getId();
    }
    
    public static String getShapeId(Shape shape)
    {
        NonVisualShapeProps nvShapeProps = shape.getNvOProps();
        NonVisualDrawingProps nvDrawProps = nvShapeProps.getNvDProps();
        return nvDrawProps.getId();
    }
    
    public static String getGraphiFrameId(GraphicFrame grFrame)
    {
        NonVisualGraphicFrameProps nvGfProps = grFrame.getNvOProps();
        NonVisualDrawingProps nvdProps = nvGfProps.getNvDProps();
        return nvdProps.getId();
    }
    
    /**
     * Changes the builder in place and returns that same builder. When no placeholder is set, the
     * props are returned untouched and no empty placeholder is created.
     */
    public static NonVisualProps.Builder updateRelId(NonVisualProps.Builder nvProps, String relId)
    {
        if (nvProps.hasPlaceHolder())
        {
            // The placeholder is a nested immutable message, so it is copied, edited and set back;
            // editing the copy alone would leave nvProps unchanged.
            PlaceHolder.Builder ph = nvProps.getPlaceHolder().toBuilder();
            ph.setRelId(relId);
            nvProps.setPlaceHolder(ph);
        }
        return nvProps;
    }
    
    /**
     * Works on a copy, so sh is not modified. The non-visual props are written back even when
     * nvProps is absent, in which case the result equals the input.
     */
    public static Shape.Builder setShapeRelId(Shape sh, String relId)
    {
        Shape.Builder shape = sh.toBuilder();
        NonVisualShapeProps.Builder nvSpProps = shape.getNvOProps().toBuilder();
        if (nvSpProps.hasNvProps())
        {
            NonVisualProps.Builder nvProps = updateRelId(nvSpProps.getNvProps().toBuilder(),relId);
            nvSpProps.setNvProps(nvProps);
        }
        shape.setNvOProps(nvSpProps);
        return shape;
    }
    
    /**
     * Turns a layout placeholder's non-visual props into those of a new slide copy. The
     * placeholder's relId takes the old drawing id, so the copy points back at the layout shape,
     * and the drawing id is replaced with a random UUID. Example: a layout shape with id L1 yields
     * relId L1 and a fresh id.
     */
    public static NonVisualShapeProps.Builder updateNvOProps(NonVisualShapeProps nvOProps)
    {
        NonVisualProps nvProps = nvOProps.getNvProps();
        NonVisualDrawingProps nvdProps = nvOProps.getNvDProps();
        PlaceHolder pH = nvProps.getPlaceHolder();
        PlaceHolder.Builder newPH = pH.toBuilder();
        String relId = nvdProps.getId();
        newPH.setRelId(relId);
        NonVisualProps.Builder newNvProps = nvProps.toBuilder();
        newNvProps.setPlaceHolder(newPH);
        // The copy needs an id of its own, because lookups by drawing id such as getShapeIndex and
        // findShapeObject return the first match.
        String newId = UUID.randomUUID().toString();
        NonVisualDrawingProps.Builder newNvdProps = nvdProps.toBuilder();
        newNvdProps.setId(newId);
        NonVisualShapeProps.Builder newNvOProps = nvOProps.toBuilder();
        newNvOProps.setNvProps(newNvProps);
        newNvOProps.setNvDProps(newNvdProps);
        return newNvOProps;
    }
    
    /**
     * Delegates to the list overload on the slide's current top-level shapes.
     */
    public static int getShapeIndex(Slide.Builder slide, String shapeId)
    {
        List<ShapeObject> shapeObjList = slide.getShapesList();
        return getShapeIndex(shapeObjList, shapeId);
    }
    
    /**
     * Returns the top-level position of the node whose drawing id equals shapeId, checking shapes,
     * groups, pictures, connectors and frames; -1 when none matches. For a group only the group's
     * own id is compared; its members are not searched.
     */
    public static int getShapeIndex(List<ShapeObject> shapeObjList, String shapeId)
    {
        int size = shapeObjList.size();
        for (int j=0; j<size; j++)
        {
            ShapeObject shapeObj = shapeObjList.get(j);
            if (shapeObj.getType() == ShapeNodeType.SHAPE)
            {
                Shape shape = shapeObj.getShape();
                if (shape != null)
                {
                    String id = ProtoUtil.getShapeId(shape);
                    if (id.equals(shapeId))
                    {
                        return j;
                    }
                }
            }
            else if (shapeObj.getType() == ShapeNodeType.GROUPSHAPE)
            {
                GroupShape grpShape = shapeObj.getGroupshape();
                if (grpShape != null)
                {
                    String id = ProtoUtil.getGroupShapeId(grpShape);
                    if (id.equals(shapeId))
                    {
                        return j;
                    }
                }
            }
            else if (shapeObj.getType() == ShapeNodeType.PICTURE)
            {
                Picture shape = shapeObj.getPicture();
                if (shape != null)
                {
                    String id = getPictureShapeId(shape);
                    if (id.equals(shapeId))
                    {
                        return j;
                    }
                }
            }
            else if (shapeObj.getType() == ShapeNodeType.CONNECTOR)
            {
                Connector shape = shapeObj.getConnector();
                if (shape != null)
                {
                    String id = getConnectorShapeId(shape);
                    if (id.equals(shapeId))
                    {
                        return j;
                    }
                }
            }
            else if (shapeObj.getType() == ShapeNodeType.GRAPHICFRAME)
            {
                GraphicFrame frame = shapeObj.getGraphicframe();
                if (frame != null)
                {
                    String id = getGraphiFrameId(frame);
                    if (id.equals(shapeId))
                    {
                        return j;
                    }
                }
            }
        }
        return -1;
    }
    
    /**
     * Finds the node by the drawing id of the given shape, so a shape edited elsewhere still
     * resolves to its slot as long as its id is unchanged.
     */
    public static int getShapeIndex(Slide.Builder slide, Shape shape)
    {
        NonVisualShapeProps nvOProps = shape.getNvOProps();
        NonVisualDrawingProps nvDProps = nvOProps.getNvDProps();
        String shapeId = nvDProps.getId();
        return getShapeIndex(slide, shapeId);
    }
    
    /**
     * Only SHAPE nodes are examined, and the built Slide is read rather than a builder; null when
     * no shape has that id.
     */
    public static Shape getShape(Slide slide, String shapeId)
    {
        List<ShapeObject> shapeObjList = slide.getShapesList();
        int size = shapeObjList.size();
        for (int j=0; j<size; j++)
        {
            ShapeObject shapeObj = shapeObjList.get(j);
            if (shapeObj.getType() == ShapeNodeType.SHAPE)
            {
                Shape shape = shapeObj.getShape();
                if (shape != null)
                {
                    String id = ProtoUtil.getShapeId(shape);
                    if (id.equals(shapeId))
                    {
                        return shape;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Replaces the node that has the same drawing id as shape. The shape must already be on the
     * slide: a missing id gives index -1, and getShapes(-1) throws IndexOutOfBoundsException.
     */
    public static Slide.Builder updateShape(Slide.Builder slideBuilder, Shape shape)
    {
        int index = getShapeIndex(slideBuilder, shape);
        return updateShape(slideBuilder, index, shape);        
    }
    
    private static Slide.Builder updateShape(Slide.Builder slideBuilder, int index, Shape shape)
    {
        // Rebuilding from the existing ShapeObject keeps its type and other fields; only the shape
        // payload is swapped.
        ShapeObject.Builder shapeObjBuilder = slideBuilder.getShapes(index).toBuilder();
        Shape.Builder shapeBuilder = shape.toBuilder();
        shapeObjBuilder.setShape(shapeBuilder);
        slideBuilder.setShapes(index, shapeObjBuilder);
        return slideBuilder;
    }
    
    /**
     * Returns the props of a shape, group, picture or connector when set, and the chart props when
     * a graphic frame holds a chart. Null is returned for unset props, for frames holding tables
     * or nothing, and for unknown node types.
     */
    public static Properties getProperties(ShapeObject shapeObj)
    {
        ShapeNodeType type = shapeObj.getType();
        if (type == ShapeNodeType.SHAPE)
        {
            Shape shape = shapeObj.getShape();
            if (shape.hasProps())
            {
                return shape.getProps();
            }
        }
        else if (type == ShapeNodeType.GROUPSHAPE)
        {
            GroupShape grpShape = shapeObj.getGroupshape();
            if (grpShape.hasProps())
            {
                return grpShape.getProps();
            }
        }
        else if (type == ShapeNodeType.PICTURE)
        {
            Picture shape = shapeObj.getPicture();
            if (shape.hasProps())
            {
                return shape.getProps();
            }
        }
        else if (type == ShapeNodeType.CONNECTOR)
        {
            Connector shape = shapeObj.getConnector();
            if (shape.hasProps())
            {
                return shape.getProps();
            }
        }
        else if (type == ShapeNodeType.GRAPHICFRAME)
        {
            GraphicFrame frame = shapeObj.getGraphicframe();
            if (frame.hasObj())
            {
                GraphicObject graphicObj = frame.getObj();
                if (graphicObj.getType() == GraphicObjectType.CHART)
               {
                   Chart chart = graphicObj.getChart();
                   if (chart.hasProps())
                   {
                       return chart.getProps();
                   }
               }
            }
           
        }
        return null;
    }
    
    /**
     * Writes props into whichever payload the node type selects and returns the same builder.
     * Graphic frames are changed only when they hold a chart; other frames and unknown types pass
     * through unchanged.
     */
    public static ShapeObject.Builder setShapeObjProps(ShapeObject.Builder shapeObj, Properties.Builder props)
    {
        ShapeNodeType type = shapeObj.getType();
        if (type == ShapeNodeType.SHAPE)
        {
            Shape.Builder shape = shapeObj.getShape().toBuilder();
            shape.setProps(props);
            shapeObj.setShape(shape);
        }
        else if (type == ShapeNodeType.GROUPSHAPE)
        {
            GroupShape.Builder shape = shapeObj.getGroupshape().toBuilder();
            shape.setProps(props);
            shapeObj.setGroupshape(shape);
        }
        else if (type == ShapeNodeType.PICTURE)
        {
            Picture.Builder shape = shapeObj.getPicture().toBuilder();
            shape.setProps(props);
            shapeObj.setPicture(shape);
        }
        else if (type == ShapeNodeType.CONNECTOR)
        {
            Connector.Builder shape = shapeObj.getConnector().toBuilder();
            shape.setProps(props);
            shapeObj.setConnector(shape);
        }
        else if (type == ShapeNodeType.GRAPHICFRAME)
        {
            GraphicFrame.Builder frame = shapeObj.getGraphicframe().toBuilder();
            if (frame.hasObj())
            {
                GraphicObject.Builder graphicObj = frame.getObj().toBuilder();
                GraphicObjectType frameType = graphicObj.getType();
                if (frameType == GraphicObjectType.CHART)
                {
                    Chart.Builder chart = graphicObj.getChart().toBuilder();
                    chart.setProps(props);
                    graphicObj.setChart(chart);
                    // The chart must be set into the graphic object, the object into the frame and
                    // the frame into shapeObj; skipping any of these steps would drop the edit.
                    frame.setObj(graphicObj);
                    shapeObj.setGraphicframe(frame);
                }
            }
           
        }
        return shapeObj;
    }
    
    /**
     * Builds a CHARACTER bullet whose character is the given string, used by
     * createParagraphWithStyle.
     */
    public static BulletData.Builder getCharacterBulletData(String bullet)
    {
        BulletData.Builder buData = BulletData.newBuilder();
        buData.setType(BulletType.CHARACTER);
        CharacterBullet.Builder chBuilder = CharacterBullet.newBuilder();
        chBuilder.setCh(bullet);
        buData.setCharacter(chBuilder);
        return buData;
    }
    
    /**
     * Null signals a non-preset geometry; importShapeFillStyle checks for this before reading an
     * enum number.
     */
    public static PresetShapeGeometry getPresetShapeType(ShapeGeometry geom)
    {
        if (geom.getType() == ShapeGeometryType.PRESET)
        {
            Preset preset = geom.getPreset();
            return preset.getType();
        }
        return null;
    }
    
    
    
    /**
     * Builds a CUSTOM colour whose rgb list holds r, g and b in that order. The values are not
     * range-checked.
     */
    public static Color.Builder getColorProto(int r, int g, int b)
    {
        Color.Builder color = Color.newBuilder();
        color.setType(ColorReference.CUSTOM);
        color.addRgb(r);
        color.addRgb(g);
        color.addRgb(b);
        return color;
    }
    
    /**
     * Builds a paragraph with one portion holding text. A level of -1 means no level is set, and a
     * null bulletChar means no bullet. A style is attached only when at least one of them is
     * given. Example: ("Item", -1, "-") yields a style with only a list style holding the "-"
     * bullet.
     */
    public static ParagraphProtos.Paragraph.Builder createParagraphWithStyle(String text, int level, String bulletChar)
    {
        ParagraphProtos.Paragraph.Builder para = ParagraphProtos.Paragraph.newBuilder();
        Portion.Builder run = Portion.newBuilder();
        run.setT(text);
        para.addPortions(run);
        ParaStyle.Builder paraStyle = null;
        if (level != -1)
        {
            paraStyle = ParaStyle.newBuilder();
            paraStyle.setLevel(level);
        }
        if (bulletChar != null)
        {
            // Reuses the style created for the level, if any, so level and bullet end up in one
            // ParaStyle.
            paraStyle = (paraStyle == null) ? ParaStyle.newBuilder() : paraStyle;
            ListStyle.Builder lstStyle = ListStyle.newBuilder();
            lstStyle.setBullet(getCharacterBulletData(bulletChar));
            paraStyle.setListStyle(lstStyle);
        }
        if (paraStyle != null)
        {
            para.setStyle(paraStyle);
        }
        return para;
    }
    
    /**
     * Builds a new SHAPE node flagged as a textbox, with a random drawing id, rectangle preset
     * geometry and a transform taken from the four arguments. No text body and no placeholder are
     * added.
     */
    public static ShapeObject.Builder createTextShape(float left, float top, float width, float height) {
        ShapeObject.Builder shObjBuilder = ShapeObject.newBuilder();

        shObjBuilder.setType(ShapeNodeType.SHAPE);

        Shape.Builder shape = Shape.newBuilder();

        NonVisualShapeProps.Builder nvOProps = NonVisualShapeProps.newBuilder();

        NonVisualDrawingProps.Builder nvDProps = NonVisualDrawingProps.newBuilder();

        // A random id keeps later lookups by drawing id from colliding with existing shapes.
        String id = UUID.randomUUID().toString();

        nvDProps.setId(id);

        nvOProps.setNvDProps(nvDProps);
        
        NonVisualShapeDrawingProps.Builder nvODProps = NonVisualShapeDrawingProps.newBuilder();
        
        nvODProps.setTextbox(true);
        
        nvOProps.setNvODProps(nvODProps);

        shape.setNvOProps(nvOProps);

        ShapeGeometry.Builder geom = ShapeGeometry.newBuilder();

        geom.setType(ShapeGeometryType.PRESET);

        Preset.Builder preset = Preset.newBuilder();

        preset.setType(PresetShapeGeometry.RECT);

        geom.setPreset(preset);
        
        Properties.Builder props = Properties.newBuilder();
        
        Transform.Builder xfrm = Transform.newBuilder();

        Dimension.Builder dim = Dimension.newBuilder();
        
        dim.setWidth(width);
        
        dim.setHeight(height);
        
        xfrm.setDim(dim);
        
        Position.Builder pos = Position.newBuilder();
        
        pos.setLeft(left);
        
        pos.setTop(top);
        
        xfrm.setPos(pos);

        props.setTransform(xfrm);
        
        props.setGeom(geom);

        shape.setProps(props);

        shObjBuilder.setShape(shape);

        return shObjBuilder;
    }


    /**
     * Returns a builder copy of the first top-level SHAPE whose text body holds a portion with no
     * t field set. A portion whose t is set, even to an empty string, does not count.
     * updateShapeText creates such unset portions for new placeholders. The placeholder type is
     * not checked.
     */
    public static ShapeObject.Builder getEmptyTxtPlaceHolder(Slide.Builder slide) {
        List<ShapeObject> shapeObjList = slide.getShapesList();
        
        for (int j=0; j<shapeObjList.size(); j++)
        {
            ShapeObject shapeObj = shapeObjList.get(j);
            if (shapeObj.getType() == ShapeNodeType.SHAPE)
            {
                Shape shape = shapeObj.getShape();
                if (shape.hasTextBody())
                {
                    TextBody txBody = shape.getTextBody();
                    List<Paragraph> paras = txBody.getParasList();
                    for (Paragraph para : paras)
                    {
                        List<Portion> portions = para.getPortionsList();
                        for (Portion run : portions)
                        {
                            if (!run.hasT())
                            {
                                return shapeObj.toBuilder();
                            }
                        }
                    }
                    
                }
            }
        }
        
        return null;
    }
    
    /**
     * Like getEmptyTxtPlaceHolder, but only PICT or CONTENT placeholders qualify. Here a portion
     * counts as empty when t is unset or holds only whitespace, because of the trim.
     */
    public static ShapeObject.Builder getEmptyPictPlaceHolder(Slide.Builder slide) {
        List<ShapeObject> shapeObjList = slide.getShapesList();
        for (int j=0; j<shapeObjList.size(); j++)
        {
            ShapeObject shapeObj = shapeObjList.get(j);
            if (shapeObj.getType() == ShapeNodeType.SHAPE)
            {
                Shape shape = shapeObj.getShape();
                PlaceHolderType phType = shape.getNvOProps().getNvProps().getPlaceHolder().getType();
                if (shape.hasTextBody() && (phType == PlaceHolderType.PICT || phType == PlaceHolderType.CONTENT))
                {
                    TextBody txBody = shape.getTextBody();
                    List<Paragraph> paras = txBody.getParasList();
                    for (Paragraph para : paras)
                    {
                        List<Portion> portions = para.getPortionsList();
                        for (Portion run : portions)
                        {
                            if (!run.hasT() || run.getT().trim().length() == 0)
                            {
                               return shapeObj.toBuilder();
                            }
                            
                        }
                    }
                    
                }
            }
        }
        
        return null;
    }

    /**
     * Builds a PICTURE node. A null nvDProps is replaced by one with a random id, and a supplied
     * builder is used as is. nvProps and props are attached only when non-null. Aspect ratio
     * changes are locked, and the picture value gets its own random id, the USERDEFINED type and
     * the name when given.
     */
    public static ShapeObject.Builder createPictureWithDefaultNvOProps(NonVisualDrawingProps.Builder nvDProps,
            NonVisualProps.Builder nvProps, Properties.Builder props, String pictName) {
        ShapeObject.Builder shObjBuilder = ShapeObject.newBuilder();

        shObjBuilder.setType(ShapeNodeType.PICTURE);

        Picture.Builder picture = Picture.newBuilder();

        NonVisualPictureProps.Builder nvOProps = NonVisualPictureProps.newBuilder();

        if (nvDProps == null) {
            nvDProps = NonVisualDrawingProps.newBuilder();
            String id = UUID.randomUUID().toString();
            nvDProps.setId(id);
        }

        nvOProps.setNvDProps(nvDProps);
        NonVisualPictureDrawingProps.Builder nvODProps = NonVisualPictureDrawingProps.newBuilder();
        Locks.Builder locks = Locks.newBuilder();
        locks.setNoAspectChange(true);
        nvODProps.setLocks(locks);
        nvOProps.setNvODProps(nvODProps);

        if (nvProps != null)
            nvOProps.setNvProps(nvProps);

        picture.setNvOProps(nvOProps);

        if (props != null) {
            picture.setProps(props);
        }

        PictureValue.Builder pictureValue = PictureValue.newBuilder();

        // The picture value id is separate from the drawing id. It is the id that
        // getPictureValueIds collects and that getPictureKeys matches against the ids of the
        // document's picture relationships.
        String imageUID = UUID.randomUUID().toString();

        pictureValue.setId(imageUID);
        pictureValue.setType(PictureType.USERDEFINED);
        if (pictName != null)
        {
            pictureValue.setPictureName(pictName);
        }

        picture.setValue(pictureValue);

        shObjBuilder.setPicture(picture);

        return shObjBuilder;
    }
    
    /**
     * Searches top-level nodes only and reads the drawing id from the payload that matches the
     * node type; null when nothing matches.
     */
    public static ShapeObject getShapeObject(Slide.Builder slide, String id)
    {
        List<ShapeObject> shapes = slide.getShapesList();
        for (int i=0; i<shapes.size(); i++)
        {
             ShapeObject shapeObj = shapes.get(i);
             String shapeId = null;
             ShapeNodeType type = shapeObj.getType();
             if (type == ShapeNodeType.SHAPE)
             {
                 shapeId = shapeObj.getShape().getNvOProps().getNvDProps().getId();
             }
             else if (type == ShapeNodeType.PICTURE)
             {
                 shapeId = shapeObj.getPicture().getNvOProps().getNvDProps().getId();
             }
             else if (type == ShapeNodeType.GROUPSHAPE)
             {
                 shapeId = shapeObj.getGroupshape().getNvOProps().getNvDProps().getId();
             }
             else if (type == ShapeNodeType.CONNECTOR)
             {
                 shapeId = shapeObj.getConnector().getNvOProps().getNvDProps().getId();
             }
             else if (type == ShapeNodeType.GRAPHICFRAME)
             {
                 shapeId = shapeObj.getGraphicframe().getNvOProps().getNvDProps().getId();
             }
             if (shapeId.equals(id))
             {
                 return shapeObj;
             }
        }
        return null;
    }
    
    /**
     * Maps each master's theme id, parsed as a long, to the theme name. Masters whose theme has no
     * id are skipped, a non-numeric id throws NumberFormatException, and a repeated id keeps the
     * name from the later master.
     */
    public static Map<Long, String> getAllThemeDocIds(Collection<Master> masters)
    {
        Map<Long, String> themes = new HashMap<Long, String>();
        Iterator<Master> iter = masters.iterator();
        while (iter.hasNext())
        {
            Master master = iter.next();
            Theme theme = master.getThemeInfo().getTheme();
            if (theme.hasThemeId())
            {
                themes.put(Long.parseLong(theme.getThemeId()), theme.getName());
            }
        }
        return themes;
    }
    
    /**
     * Fills idMap with source key to destination key by pairing list positions: masters, each
     * master's layout group j, slides, then pictures. Example: source master key "10" at position
     * 0 and destination "20" at position 0 give 10 to 20. dest must be at least as long as src in
     * each paired list, or get throws IndexOutOfBoundsException.
     */
    public static void getResourceIdMap(Map<Long, Long> idMap, Document dest, Document src)
    {
        List<Relationship> srcMasters = src.getMastersList();
        List<Relationship> destMasters = dest.getMastersList();
        int len = srcMasters.size();
        for (int j=0; j<len; j++)
        {
             Long srcId = Long.parseLong(srcMasters.get(j).getKey());
             Long destId = Long.parseLong(destMasters.get(j).getKey());
             idMap.put(srcId, destId);
             Layouts srcLayout = src.getLayouts(j);
             List<Relationship> srcLays = srcLayout.getKeysList();
             // Layout pairing for master j happens only when dest has a layout group at j and that
             // group is not empty. Within a group, keys are paired by position up to the source
             // group's size.
             if (dest.getLayoutsCount() > j)
             {
                 Layouts destLayout = dest.getLayouts(j);
                 List<Relationship> destLays = destLayout.getKeysList();
                 if (destLays.size() != 0)
                 {
                     int layLen = srcLays.size();
                     for (int k=0; k<layLen; k++)
                     {
                         Long srcLayId = Long.parseLong(srcLays.get(k).getKey());
                         Long destLayId = Long.parseLong(destLays.get(k).getKey());
                         idMap.put(srcLayId, destLayId);
                     }
                 }
             }
        }
        List<Relationship> srcSlides = src.getSlidesList();
        List<Relationship> destSlides = dest.getSlidesList();
        len = srcSlides.size();
        for (int j=0; j<len; j++)
        {
             Long srcId = Long.parseLong(srcSlides.get(j).getKey());
             Long destId = Long.parseLong(destSlides.get(j).getKey());
             idMap.put(srcId, destId);
        }
        List<Relationship> srcPics = src.getPicturesList();
        List<Relationship> destPics = dest.getPicturesList();
        len = srcPics.size();
        for (int j=0; j<len; j++)
        {
             Long srcId = Long.parseLong(srcPics.get(j).getKey());
             Long destId = Long.parseLong(destPics.get(j).getKey());
             idMap.put(srcId, destId);
        }
    }
    
    /**
     * If the font has a family, the whole font field is cleared from props. A font with no family,
     * or no font at all, is left as it is.
     */
    public static void clearFontFamily(PortionProps.Builder props)
    {
        if (props.hasFont())
        {
            Font.Builder font = props.getFont().toBuilder();
            if (font.hasFontFamily())
            {
                font.clearFontFamily();
                props.clearFont();
            }
        }
    }
    
    /**
     * Builds a CUSTOM page setup of the given size. Orientation is PORTRAIT only when height is
     * strictly greater than width, so 540 by 720 is portrait and a square page is LANDSCAPE.
     */
    public static PageSetup getPageSetup(float width, float height)
    {
        PageSetup.Builder pgsetup = PageSetup.newBuilder();
        pgsetup.setScreenType(ScreenType.CUSTOM);
        PageSize.Builder size = PageSize.newBuilder();
        size.setHeight(height);
        size.setWidth(width);
        pgsetup.setSize(size.build());
        if (height > width)
        {
            pgsetup.setOrient(PageOrientation.PORTRAIT);
        }
        else
        {
            pgsetup.setOrient(PageOrientation.LANDSCAPE);
        }
        return pgsetup.build();
    }
    
    /**
     * Finds the text body belonging to shapeId. It looks at the node itself if it is a shape,
     * searches the members of a group recursively, and checks table cells in a frame. Pictures,
     * connectors and charts give null.
     */
    public static TextBody.Builder getShapeObjectTxBodyByShapeId(ShapeObject spObj, String shapeId)
    {
        TextBody.Builder txbody = null;
        ShapeNodeType type = spObj.getType();
        if (type == ShapeNodeType.SHAPE)
        {
           txbody = getShapeTextBodyByShapeId(spObj.getShape(),shapeId);
           if(txbody != null)
           {
        	   return txbody;
           }
        }
        else if (type == ShapeNodeType.GROUPSHAPE)
        {
            txbody = getGroupShapeTextBodyByShapeId(spObj.getGroupshape(), shapeId);
            if(txbody != null)
            {
            	return txbody;
            }
        }
        else if (type == ShapeNodeType.GRAPHICFRAME)
        {
            txbody = getFrameTextBody(spObj.getGraphicframe(), shapeId);
            if(txbody != null)
            {
            	return txbody;
            }
        }
        return null;
    }
    
    /**
     * When the id matches, this returns a builder of the text body, which is an empty default body
     * if the shape has none; otherwise null.
     */
    private static TextBody.Builder getShapeTextBodyByShapeId(Shape shape, String shapeId)
    {
        TextBody.Builder txbody = null;
        if (shapeId.equals(ProtoUtil.getShapeId(shape)))
        {
            txbody = shape.getTextBody().toBuilder();

        }
        return txbody;
    }
    
    /**
     * Each member goes back through getShapeObjectTxBodyByShapeId, so groups nested to any depth
     * are searched. The first hit in member order is returned.
     */
    private static TextBody.Builder getGroupShapeTextBodyByShapeId(GroupShape grpShape, String shapeId)
    {
        List<ShapeObject> shapeObjList = grpShape.getShapesList();
        int len = shapeObjList.size();
        for (int i=0; i<len; i++)
        {
            ShapeObject spObj = shapeObjList.get(i);
            TextBody.Builder txbody = getShapeObjectTxBodyByShapeId(spObj, shapeId);
            if(txbody != null)
            {
            	return txbody;
            }
        }
        return null;
    }
    
    /**
     * Only tables are searched; a chart or any other object type yields null.
     */
    private static TextBody.Builder getFrameTextBody(GraphicFrame frame, String shapeId)
    {
        GraphicObjectType type = frame.getObj().getType();
        if (type == GraphicObjectType.TABLE)
        {
            TextBody.Builder txbody = getTableCellTxBodyByShapeId(frame.getObj().getTable(), shapeId);
            if(txbody != null)
            {
            	return txbody;
            }
        }
        else if (type == GraphicObjectType.CHART)
        {
            return null;
        }
        return null;
    }
    
    /**
     * Every cell of every row is checked with no early exit, so if several cells share the id, the
     * last one in row-major order wins.
     */
    private static TextBody.Builder getTableCellTxBodyByShapeId(Table table, String shapeId)
    {
        TextBody.Builder txbody = null;
        List<TableRow> rowList = table.getRowList();
        int rowLen = rowList.size();
        for (int i=0; i<rowLen; i++)
        {
            TableRow row = rowList.get(i);
            List<TableCell> cellList = row.getCellList();
            int colLen = cellList.size();
            for (int j=0; j<colLen; j++)
            {
                TableCell cell = cellList.get(j);
                if (shapeId.equals(cell.getId()))
                {
                    txbody = cell.getTextBody().toBuilder();
                }
            }
        }
        return txbody;
    }
    
    /**
     * Slide keys are returned in document order. Each key string is parsed as a long and throws
     * NumberFormatException if it is not numeric.
     */
    public static Collection<Long> getSlideIdList(Document doc)
    {
         Collection<Long> slideIdList = new ArrayList<Long>();
         Collection<Relationship> slideRels = doc.getSlidesList();
         for (Relationship slideRel : slideRels)
         {
             slideIdList.add(Long.parseLong(slideRel.getKey()));
         }
         return slideIdList;
    }
    
    /**
     * Maps slide id to slide key; if ids repeat, the later entry wins.
     */
    public static Map<String, Long> getSlidesMap(Document doc) {
		Map<String, Long> slidesMap = new HashMap<String, Long>();
		Collection<Relationship> slideRels = doc.getSlidesList();
		for (Relationship slideRel : slideRels)
		{
			Long slideKey = Long.parseLong(slideRel.getKey());
			String slideId = slideRel.getId();
			
			slidesMap.put(slideId, slideKey);
		}
		
		return slidesMap;
	}
    
    /**
     * Returns up to limit slide keys starting at position from. A from at or past the end restarts
     * at 0: with 5 slides, from 7 and limit 3 give positions 0 to 2, while from 3 and limit 5 give
     * positions 3 and 4. from must not be negative.
     */
    private static Collection<Long> getSlideIdList(Document doc, int from, int limit)
    {
         Collection<Long> slideIdList = new ArrayList<Long>();
         Collection<Relationship> slideRels = doc.getSlidesList();
         List<Relationship> slideRelsList = new ArrayList<Relationship>(slideRels);
         
         if (from >= slideRelsList.size()) {
        	 from = 0;
         }
         
         for (int i = from; limit > 0  && slideRelsList.size() > i; i++, limit--) {
        	 slideIdList.add(Long.parseLong(slideRelsList.get(i).getKey()));
         }
         return slideIdList;
    }
    
    /**
     * Returns a window of up to limit slide keys roughly centred on slideKey. Example with 10
     * slides and limit 4: index 8 gives from 6 (slides 6 to 9). Index 9 gives from 7, then len 11
     * exceeds 10, so from moves back to 6. Index 1 gives -1, which is clamped to 0.
     */
    private static Collection<Long> getSlideIdList(Document doc, Long slideKey, int limit) {
   	 Collection<Long> slideIdList = new ArrayList<Long>();
	         Collection<Relationship> slideRels = doc.getSlidesList();
	         int index = getSlideIndex(slideRels, slideKey);
	         List<Relationship> slideRelsList = new ArrayList<Relationship>(slideRels);
	         int size  = slideRelsList.size();
	         int from = 0;
	         // When the key is not found, or the whole deck fits within limit, the window starts
	         // at the first slide.
	         if (index != -1 && size > limit) {
	        	 from = index - (limit/2);
	        	 int len = from+limit;
	        	 if (len > size) {
	        		 from -= (len - size);
	        	 }
	        	 from = from < 0 ? 0 : from;
	         }
	         
	         for (int i = from; limit > 0  && size > i; i++, limit--) {
	        	 slideIdList.add(Long.parseLong(slideRelsList.get(i).getKey()));
	         }
	         return slideIdList;
	    }
    
    /**
     * Returns the document's slide keys that are absent from slideKeys, in document order.
     * List.contains makes this a linear scan per slide.
     */
    private static Collection<Long> getRemainingSlideIdList(Document doc, List<Long> slideKeys)
    {
         Collection<Long> slideIdList = new ArrayList<Long>();
         Collection<Relationship> slideRels = doc.getSlidesList();
         for (Relationship slideRel : slideRels)
         {
        	 Long slideKey = Long.parseLong(slideRel.getKey());
        	 if(!slideKeys.contains(slideKey)) {
        		 slideIdList.add(slideKey);
        	 }
            
         }
         return slideIdList;
    }
    
    /**
     * Returns the position of the key in iteration order, or -1. getLayoutIndex reuses it for
     * layout groups.
     */
    public static int getSlideIndex(Collection<Relationship> slideRels, Long slideKey)
    {
        int i=0;
        for (Relationship slideRel : slideRels)
        {
           Long _slideKey = Long.parseLong(slideRel.getKey());
           if (_slideKey.equals(slideKey))
           {
               return i;
           }
           i++;
        }
        return -1;
    }
    
    /**
     * The index returned is the position within the layout group that holds the key, not a
     * position across all groups. Example: groups [a, b] and [c] give 0 for c; -1 means the key is
     * in no group.
     */
    public static int getLayoutIndex(Document doc, Long layoutKey)
    {
    	List<Layouts> layoutsList = doc.getLayoutsList();
    	for(Layouts layout : layoutsList ) {
    		List<Relationship> layoutkeysList =  layout.getKeysList();
    		int layoutIdx = getSlideIndex(layoutkeysList,layoutKey);
    		if(layoutIdx!=-1) {
    			return layoutIdx;
    		}
    	}
    	return -1;
    }
    
    public static Long[] getSlideIds(Document doc,Long slideKey,int limit)
    {
        Collection<Long> slideKeys = getSlideIdList(doc,slideKey,limit);
        return slideKeys.toArray(new Long[0]);
    }
    
    public static Long[] getSlideIds(Document doc)
    {
        Collection<Long> slideKeys = getSlideIdList(doc);
        return slideKeys.toArray(new Long[0]);
    }
    
    public static Long[] getSlideIds(Document doc, int from, int limit)
    {
        Collection<Long> slideKeys = getSlideIdList(doc, from, limit);
        return slideKeys.toArray(new Long[0]);
    }
    
    public static Long[] getRemainingSlideIds(Document doc, List<Long> slideKeyList)
    {
        Collection<Long> slideKeys = getRemainingSlideIdList(doc, slideKeyList);
        return slideKeys.toArray(new Long[0]);
    }
    
    /**
     * Collects slide ids for the given keys in document order; keys that are not in the document
     * are ignored. The key array is wrapped as a list on each pass.
     */
    private static Collection<String> getSlideIdsFromKeys(Document doc, Long[] slideKeys)
    {
         Collection<String> slideIdList = new ArrayList<String>();
         Collection<Relationship> slideRels = doc.getSlidesList();
         for (Relationship slideRel : slideRels)
         {
             Long slidekey = Long.parseLong(slideRel.getKey());
             if (Arrays.asList(slideKeys).contains(slidekey))
             {
                 slideIdList.add(slideRel.getId());
             }
         }
         return slideIdList;
    }
    
    /**
     * Keeps the slides whose data id belongs to one of slideKeys. The order of the input slides is
     * kept, not the order of the keys.
     */
    public static Collection<Slide> getSlideList(Document doc, Collection<Slide> slides, Long[] slideKeys)
    {
        Collection<String> slideIdList = getSlideIdsFromKeys(doc,slideKeys);
        Collection<Slide> newSlides = new ArrayList<Slide>();
        Iterator<Slide> iterator = slides.iterator();
        while (iterator.hasNext()) {
               Slide slide = iterator.next();
               if (slideIdList.contains(slide.getData().getId())) {
                   newSlides.add(slide);
               }
          }
        return newSlides;
    }
    
    /**
     * Concatenates the layout keys of every master in master order. This relies on layout group i
     * belonging to master i, as getMasterIndex assumes.
     */
    public static Long[] getAllLayoutIds(Document doc)
    {
         Long[] masterIds = getMasterSlideIds(doc);
         Collection<Long> layoutIdList = new ArrayList<Long>();
         for (int i=0; i<masterIds.length; i++)
         {
             Collection<Long> list = getLayoutSlideIdList(doc, masterIds[i]);
             layoutIdList.addAll(list);
         }
         return layoutIdList.toArray(new Long[0]);
    }

    public static String[] getAllLayoutUIDs(Document doc)
    {
         Long[] masterIds = getMasterSlideIds(doc);
         Collection<String> layoutUIDList = new ArrayList<String>();
         for (int i=0; i<masterIds.length; i++)
         {
             Collection<String> list = getLayoutSlideUIDList(doc, masterIds[i]);
             layoutUIDList.addAll(list);
         }
         return layoutUIDList.toArray(new String[0]);
    }
    
    public static Relationship createRelationship(String key, String id)
    {
        Relationship.Builder builder = Relationship.newBuilder();
        builder.setKey(key);
        builder.setId(id);
        return builder.build();
    }
    
    /**
     * Matches by numeric key; the public overload below matches by string id.
     */
    private static Relationship getSlideRelationship(Collection<Relationship> slideRels, Long slideKey)
    {
        for (Relationship slideRel : slideRels)
        {
           Long _slideKey = Long.parseLong(slideRel.getKey());
           if (_slideKey.equals(slideKey))
           {
               return slideRel;
           }
        }
        return null;
    }
    
    public static Relationship getSlideRelationship(Collection<Relationship> slideRels, String slideId)
    {
        for (Relationship slideRel : slideRels)
        {
           if (slideRel.getId().equals(slideId))
           {
               return slideRel;
           }
        }
        return null;
    }
    
    /**
     * Returns a raw map. When the flag is true, it maps relationship id to key as a Long; when
     * false, it maps key to id. Long.valueOf throws on a non-numeric key, and duplicate map keys
     * keep the later value.
     */
    public static Map getRelationshipsAsMap(Collection<Relationship> relationships, boolean isMathuuidAsKey)
    {
    	Map relsMap = new HashMap();
    	for(Relationship relationship : relationships )
    	{
    		if(isMathuuidAsKey)
    		{
    			relsMap.put(relationship.getId(), Long.valueOf(relationship.getKey()));
    		}
    		else
    		{
    			relsMap.put(Long.valueOf(relationship.getKey()), relationship.getId());
    		}
    	}
    	return relsMap;
    }
    
    /**
     * Defaults to the id-to-key direction.
     */
    public static Map getRelationshipsAsMap(Collection<Relationship> relationships)
    {
    	return getRelationshipsAsMap(relationships, true);
    }
    
    public static boolean isSlideKeyExists(Collection<Relationship> slides, Long slideKey)
    {
        Relationship slideRel = getSlideRelationship(slides,slideKey);
        if (slideRel != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Merges the id-to-key maps of all layout groups into one; an id appearing in two groups keeps
     * the later group's key.
     */
    public static Map getLayoutsRelsMap(List<Layouts> layoutsList) {
         Map relsMap = new HashMap();
         for(Layouts layout : layoutsList) 
         {
        	 relsMap.putAll(getRelationshipsAsMap(layout.getKeysList()));
         }
         return relsMap;
	}
    
    // Scales the image to cover the shape and crops the overflow equally from both sides.
    public static OffsetProtos.Offset.Builder getCropBuilder(float imgWidth, float imgHeight,float shapeWidth, float shapeHeight)
    {
        OffsetProtos.Offset.Builder cropBuilder = OffsetProtos.Offset.newBuilder();       
        // Crop values are fractions of the scaled image taken from each side. Example: a 400 by
        // 300 image (ratio 1.333) into a 200 by 200 shape takes the else branch. Fitting the
        // height to 200 gives a width of 266.67, which overflows by 66.67, so left and right each
        // get 66.67 / 266.67 * 0.5 = 0.125.
        float ratio = imgWidth/imgHeight;
        float cropVal = 0f;
        // For a tall or square image, width is fitted first; if the resulting height falls short,
        // height is fitted instead and the width overflow is cropped. Example: 300 by 400 into 200
        // by 100 gives a height of 266.67, so top and bottom each get 166.67 / 266.67 * 0.5 =
        // 0.3125.
        if(imgHeight >= imgWidth)
        {
            float nW = shapeWidth;
            float nH = nW/ratio;
            if(nH - shapeHeight < 0)
            {
                nH = shapeHeight;
                nW = nH * ratio;
                cropVal = ((nW - shapeWidth) / nW) * 0.5f;
                cropBuilder.setLeft(cropVal);
                cropBuilder.setRight(cropVal);
            }
            else
            {
                cropVal = ((nH - shapeHeight) / nH) * 0.5f;
                cropBuilder.setTop(cropVal);
                cropBuilder.setBottom(cropVal);
            }
        }
        else
        {
            float nH = shapeHeight;
            float nW = nH * ratio;
            if(nW - shapeWidth < 0)
            {
                nW = shapeWidth;
                nH = nW / ratio;
                cropVal = ((nH - shapeHeight) / nH) * 0.5f;
                cropBuilder.setTop(cropVal);
                cropBuilder.setBottom(cropVal);
            }
            else
            {
                cropVal = ((nW - shapeWidth) / nW) * 0.5f;
                cropBuilder.setLeft(cropVal);
                cropBuilder.setRight(cropVal);
            }
        }
        return cropBuilder;
    }
    
    /**
     * Reads the dimension from the node's own transform, for a shape or a picture. Without a
     * transform, it finds the master slide's top-level shape whose drawing id equals the
     * placeholder's relId and resolves again from there, so chains of placeholders are followed.
     * Once a transform is set, its dim getter returns a value even if the dim is unset.
     */
    public static Dimension getPlaceHolderDim(ShapeObject shapeObj, Master master)
    {
        Dimension dim = null;
        Properties props = null;
        if(shapeObj.hasShape())
        {
            Shape shape = shapeObj.getShape();
            props = shape.getProps();
        }
        else if(shapeObj.hasPicture())
        {
            Picture picture = shapeObj.getPicture();
            props = picture.getProps();
        }
        if(props != null && props.hasTransform()) 
        {
            dim = props.getTransform().getDim();
        }
        if(dim == null)
        {
            PlaceHolder ph = getPlaceHolder(shapeObj);
            if(ph != null)
            {
                String relId = ph.getRelId();
                ShapeObject _shapeObj = findShapeObject(relId,master.getSlide().getShapesList());
                return getPlaceHolderDim(_shapeObj, master);
            }
        }
        return dim;
    }
    
    /**
     * Same resolution as getPlaceHolderDim, applied to the position: own transform first, then the
     * master shape named by the placeholder relId.
     */
    public static Position getPlaceHolderPos(ShapeObject shapeObj, Master master)
    {
        Position pos = null;
        Properties props = null;
        if(shapeObj.hasShape())
        {
            Shape shape = shapeObj.getShape();
            props = shape.getProps();
        }
        else if(shapeObj.hasPicture())
        {
            Picture picture = shapeObj.getPicture();
            props = picture.getProps();
        }
        if(props != null && props.hasTransform()) 
        {
            pos = props.getTransform().getPos();
        }
        if(pos == null)
        {
            PlaceHolder ph = getPlaceHolder(shapeObj);
            if(ph != null)
            {
                String relId = ph.getRelId();
                ShapeObject _shapeObj = findShapeObject(relId,master.getSlide().getShapesList());
                return getPlaceHolderPos(_shapeObj, master);
            }
        }
        return pos;
    }
    
    /**
     * A paragraph with no portions counts as empty. An unset t reads as an empty string, so only a
     * portion with at least one character, whitespace included, makes it non-empty.
     */
    private static boolean isEmptyPortions(Paragraph para)
    {
        boolean isEmpty = true;
        List<Portion> portions = para.getPortionsList();
        Iterator<Portion> pIter  = portions.iterator();
        while (pIter.hasNext())
        {
            Portion portion = pIter.next();
            String text = portion.getT();
            if (text.length() > 0)
            {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }
    
    /**
     * Handles PICT placeholders and picture nodes in CONTENT placeholders. The layout counterpart
     * is found by relId. If the node has no picture value, the result is false. A layout
     * counterpart that is a Shape gives true. A layout picture whose value id differs gives true.
     * A missing counterpart, or one without a value, gives false.
     */
    private static boolean isPictPlaceHolderEditedBefore(ShapeObject shapeObj,Slide layout)
    {
        boolean isEdited =false;
        PlaceHolder ph = getPlaceHolder(shapeObj);
        if (ph != null && ( ph.getType() == Fields.ShapeField.PlaceHolderType.PICT|| (shapeObj.getType() == ShapeNodeType.PICTURE && ph.getType() == Fields.ShapeField.PlaceHolderType.CONTENT )))
        {
            String relId = ph.getRelId();
            Message message = getPlaceHolder(relId, layout);
            PictureValue pValue = getPictureValue(shapeObj);
            if (pValue != null)
            {
                PictureValue picValue = null;
                if(message instanceof Shape){
                    return true;
                }
                if(message instanceof Picture){
                    Picture picture = (Picture)message;
                    picValue = getPictureValue(picture);
                }
                if(picValue!=null&&!(picValue.getId().equals(pValue.getId())))
                {
                    isEdited = true;
                }
            }
        }
        return isEdited;
    }

    private static PictureValue getPictureValue(Picture picture) {
        if(picture.hasValue()){
            return picture.getValue();       
        }
        return null;
    }

    /**
     * Null when the node holds no picture or the picture has no value.
     */
    public static PictureValue getPictureValue(ShapeObject shapeObj){
        if(shapeObj.hasPicture())
            return getPictureValue(shapeObj.getPicture());
        return null;
    }

    /**
     * A node without a placeholder counts as edited. Picture placeholders are checked first. Then
     * a SHAPE counts as edited once any paragraph has a non-empty portion; whitespace-only text
     * counts here, unlike the trimmed check in getEmptyPictPlaceHolder.
     */
    public static boolean isPlaceHolderEditedBefore(ShapeObject shapeObj,Slide layout)
    {        
        PlaceHolder ph = getPlaceHolder(shapeObj);
        boolean isEdited =false;
        if(ph == null)
            return true;
        Fields.ShapeField.PlaceHolderType phType = ph.getType();
        if (phType== Fields.ShapeField.PlaceHolderType.PICT || (shapeObj.getType() == ShapeNodeType.PICTURE && phType == Fields.ShapeField.PlaceHolderType.CONTENT))
        {
            isEdited = isPictPlaceHolderEditedBefore(shapeObj, layout);
            if(isEdited){
                return isEdited;
            }
        }
        if (shapeObj.getType() == ShapeNodeType.SHAPE)
        {
            Shape shape = shapeObj.getShape();
            if (shape.hasTextBody())
            {
                TextBody textBody = shape.getTextBody();
                List<Paragraph> paras = textBody.getParasList();
                Iterator<Paragraph> iter = paras.iterator();
                while(iter.hasNext())
                {
                    Paragraph para = iter.next();
                    isEdited = !isEmptyPortions(para);
                    if(isEdited)
                        break;
                }
            }
        }
        return isEdited;
    }
    
    /**
     * Dispatches on which payload is set, not on the type field. Connectors and groups give null.
     */
    public static PlaceHolder getPlaceHolder(ShapeObject shapeObj)
    {
        if(shapeObj.hasShape())
            return getPlaceHolder(shapeObj.getShape());
        else if(shapeObj.hasPicture())
            return getPlaceHolder(shapeObj.getPicture());
        else if(shapeObj.hasGraphicframe())
        {
            return getPlaceHolder(shapeObj.getGraphicframe());
        }
        return null;
    }
    
    /**
     * Maps each embedded font's id to the font; a repeated id keeps the later font.
     */
    public static Map<String,EmbeddedFont> getEmbeddedFontMap(Document doc)
    {
        Map<String,EmbeddedFont> idVsEmbeddedFontId = new HashMap<String,EmbeddedFont>();
        List<EmbeddedFont> embeddedFonts = doc.getEmbeddedFontsList();
        for(EmbeddedFont embedFont:embeddedFonts)
        {
            String id = embedFont.getId();
            idVsEmbeddedFontId.put(id,embedFont);
        }
        return idVsEmbeddedFontId;
    }
    
    /**
     * Maps each picture relationship id to its numeric key. This map turns picture value ids into
     * document picture keys for getPictureKey, getPictureKeys and getThemePictureRels.
     */
    public static Map<String, Long> getPicturesMap(Document doc)
    {
        Map<String, Long> picMap = new HashMap<String, Long>();
		Collection<Relationship> pics = doc.getPicturesList();
		for (Relationship pic : pics)
		{
			Long picKey = Long.parseLong(pic.getKey());
			String picId = pic.getId();
			picMap.put(picId, picKey);
		}
		
		return picMap;
    }
    
	/**
	 * The full map is rebuilt on each call, so looking up many ids this way repeats that work each
	 * time.
	 */
	public static Long getPictureKey(Document doc, String imageId) {
		Map<String, Long> picMap = getPicturesMap(doc);
		return picMap.get(imageId);
	}

	/**
	 * Linear scan of the picture relationships comparing parsed keys.
	 */
	public static boolean isPictureExists(Document doc, Long pictureKey) {
		Map<String, Long> picMap = new HashMap<String, Long>();
		Collection<Relationship> pics = doc.getPicturesList();
		String picId = null;
		for (Relationship pic : pics) {
			Long picKey = Long.parseLong(pic.getKey());
			if (picKey.equals(pictureKey)) {
				return true;
			}
		}

		return false;
	}
    
    /**
     * Duplicate keys collapse in the HashSet, so the array order is unspecified.
     */
    public static Long[] getPictureIds(Document doc)
    {
         Set<Long> pictures = new HashSet<Long>();
         Collection<Relationship> pics = doc.getPicturesList();
         for (Relationship pic : pics)
         {
             Long picKey = Long.parseLong(pic.getKey());
             pictures.add(picKey);
         }
         return pictures.toArray(new Long[0]);
    }
    
    /**
     * Unique parsed keys of the given relationships; non-numeric keys throw NumberFormatException.
     */
    public static Set<Long> getRelKeys(List<Relationship> rels)
    {
    	Set<Long> relKeys = new HashSet<Long>();
    	for(Relationship rel : rels)
    	{
    		relKeys.add(Long.parseLong(rel.getKey()));
    	}
    	return relKeys;
    }
    
    /**
     * Adds the drawing ids of picture nodes, not their value ids, recursing into groups to any
     * depth. The passed set is filled in place and returned.
     */
    public static Set<String> getPictureIds(Set<String> picIds, List<ShapeObject> shapeObjList)
    {
        for (ShapeObject shapeObj : shapeObjList)
        {
            if (shapeObj.getType() == ShapeNodeType.PICTURE)
            {
                Picture pic = shapeObj.getPicture();
                if (pic != null)
                {
                    NonVisualPictureProps nvPicProps = pic.getNvOProps();
                    String id = nvPicProps.getNvDProps().getId();
                    picIds.add(id);
                }
            }
            else if (shapeObj.getType() == ShapeNodeType.GROUPSHAPE)
            {
                GroupShape grpShape = shapeObj.getGroupshape();
                if (grpShape != null)
                {
                    picIds = getPictureIds(picIds, grpShape.getShapesList());
                }
            }
        }
        return picIds;
    }
    
    /**
     * Adds picture value ids, skipping pictures with no value, and recurses into groups. The
     * passed set is filled in place and returned.
     */
    public static Set<String> getPictureValueIds(Set<String> picIds, List<ShapeObject> shapeObjList)
    {
        for (ShapeObject shapeObj : shapeObjList)
        {
            if (shapeObj.getType() == ShapeNodeType.PICTURE)
            {
                Picture pic = shapeObj.getPicture();
                if (pic != null)
                {
                    PictureValue picVal = getPictureValue(pic);
                    if (picVal != null)
                    {
                        String id = picVal.getId();
                        picIds.add(id);
                    }
                }
            }
            else if (shapeObj.getType() == ShapeNodeType.GROUPSHAPE)
            {
                GroupShape grpShape = shapeObj.getGroupshape();
                if (grpShape != null)
                {
                    picIds = getPictureValueIds(picIds, grpShape.getShapesList());
                }
            }
        }
        return picIds;
    }
    
    /**
     * Master keys in document order, as an array.
     */
    public static Long[] getMasterSlideIds(Document doc)
    {
         Collection<Long> masterIds = getMasterSlideIdList(doc);
         return masterIds.toArray(new Long[0]);
    }

    public static Long[] getLayoutSlideIds(Document doc, Long masterId)
    {
        Collection<Long> layoutIds = getLayoutSlideIdList(doc, masterId);
        return layoutIds.toArray(new Long[0]);
    }
    
    /**
     * Searches every layout group and returns the key of the first layout whose id matches, or
     * null.
     */
    public static Long getLayoutId(Document doc, String layoutUId)
    {
    	Collection<Layouts> layouts = doc.getLayoutsList();
    	for(Layouts layout : layouts)
    	{
    		Collection<Relationship> keys = layout.getKeysList();
    		for(Relationship keyRel : keys)
    		{
    			if(keyRel.getId().equals(layoutUId))
    			{
    				return Long.parseLong(keyRel.getKey());
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Collects the keys of all layouts whose ids are in layoutUIds, across every group; ids not
     * present are ignored.
     */
    public static Set<Long> getLayoutKeys(Document doc, Set<String> layoutUIds)
    {
    	Set<Long> layoutKeys = new HashSet<>();
    	Collection<Layouts> layouts = doc.getLayoutsList();
    	for(Layouts layout : layouts)
    	{
    		Collection<Relationship> keys = layout.getKeysList();
    		for(Relationship keyRel : keys)
    		{
    			if(layoutUIds.contains(keyRel.getId()))
    			{
    				layoutKeys.add(Long.parseLong(keyRel.getKey()));
    			}
    		}
    	}
    	return layoutKeys;
    }
    
    /**
     * Despite the parameter name, this returns the numeric key of the slide whose relationship id
     * matches, or null.
     */
    public static Long getSlideId(Document doc, String slideId)
    {
    	List<Relationship> slideRels = doc.getSlidesList();
    	for(Relationship slideRel : slideRels)
        {
           String _slideId = slideRel.getId();
           if (_slideId.equals(slideId))
           {
               return Long.parseLong(slideRel.getKey());
           }
        }
        return null;
    }

    /**
     * Returns the key of the master whose relationship id matches, or null.
     */
    public static Long getMasterId(Document doc, String masterUID)
    {
        List<Relationship> masterRels = doc.getMastersList();
        for(Relationship masterRel : masterRels)
        {
           String _masterId = masterRel.getId();
           if (_masterId.equals(masterUID))
           {
               return Long.parseLong(masterRel.getKey());
           }
        }
        return null;
    }

    /**
     * Keys of all masters whose ids are in masterUIDs.
     */
    public static Set<Long> getMasterKeys(Document doc, Set<String> masterUIDs)
    {
    	List<Relationship> masterRels = doc.getMastersList();
    	Set<Long> masterKeys = new HashSet<>();
    	for(Relationship masterRel : masterRels)
    	{
    		String _masterId = masterRel.getId();
    		if (masterUIDs.contains(_masterId))
    		{
    			masterKeys.add(Long.parseLong(masterRel.getKey()));
    		}
    	}
    	return masterKeys;
    }
    
    public static Collection<Long> getMasterSlideIdList(Document doc)
    {
        Collection<Long> masterIds = new ArrayList<Long>();
        Collection<Relationship> masters = doc.getMastersList();
        for (Relationship master : masters)
        {
            masterIds.add(Long.parseLong(master.getKey()));
        }
        return masterIds;
    }
    
    public static List<String> getMasterUIDList(Document doc)
    {
        List<String> masterUIDs = new ArrayList<String>();
        Collection<Relationship> masters = doc.getMastersList();
        for (Relationship master : masters)
        {
            masterUIDs.add(master.getId());
        }
        return masterUIDs;
    }
    
    /**
     * Returns the position of the master whose key equals masterId written as a decimal string, so
     * a stored key such as "007" does not match 7. When nothing matches, the loop ends with index
     * equal to the number of masters. Example: keys 5 and 9 give 1 for 9 and 2 for 3.
     */
    public static int getMasterIndex(Document doc, Long masterId)
    {
    	Collection<Relationship> masters = doc.getMastersList();
    	int index = 0;
        for (Relationship master : masters)
        {
            String key = master.getKey();
            if (key.equals(""+masterId))
            {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * If the master is missing, getMasterIndex returns the master count, and a layout group is
     * read only if that index is below the layout group count.
     */
    public static Collection<Long> getLayoutSlideIdList(Document doc, Long masterId)
    {
        int index = getMasterIndex(doc, masterId);
        return getLayoutSlideIdList(doc, index);
    }

    private static Collection<Long> getLayoutSlideIdList(Document doc, int index)
    {
        Collection<Long> layoutIds = new ArrayList<Long>();
        if(index < doc.getLayoutsCount()){
            Layouts layout = doc.getLayouts(index);
            Collection<Relationship> layoutRels = layout.getKeysList();
            for (Relationship layoutRel : layoutRels)
            {
                Long key = Long.parseLong(layoutRel.getKey());
                layoutIds.add(key);
            }
        }
        return layoutIds;
    }

    /**
     * Returns the key of the layout with id layoutId inside the given master's group, or null when
     * the master or layout is not found.
     */
    public static Long getLayoutKey(Document doc, Long masterId, String layoutId) {
           int index = getMasterIndex(doc, masterId);
           Long layoutKey = null;
           if(index < doc.getLayoutsCount()){
               Layouts layout = doc.getLayouts(index);
               Collection<Relationship> layoutRels = layout.getKeysList();
               for (Relationship layoutRel : layoutRels)
                 {
                       if (layoutId.equals(layoutRel.getId()))
                             {
                             layoutKey = Long.parseLong(layoutRel.getKey());
                             break;
                       }
               }
           }
           return layoutKey;
    }

    
    /**
     * Layout ids of the master's group in order; empty when the computed index has no group.
     */
    public static Collection<String> getLayoutSlideUIDList(Document doc, Long masterId)
    {
        int index = getMasterIndex(doc, masterId);
        Collection<String> layoutIds = new ArrayList<String>();
        if(index < doc.getLayoutsCount()){
            Layouts layout = doc.getLayouts(index);
            Collection<Relationship> layoutRels = layout.getKeysList();
            for (Relationship layoutRel : layoutRels)
            {
                layoutIds.add(layoutRel.getId());
            }
        }
        return layoutIds;
    }
    
    /**
     * The id is compared against the master relationship ids, and the matching master key is
     * returned, or null.
     */
    public static Long getMasterSlideId(Document doc, String layoutUID)
    {
        Collection<Relationship> masterRels = doc.getMastersList();
        for (Relationship masterRel : masterRels)
        {
             String id = masterRel.getId();
             if (id.equals(layoutUID))
             {
                 return Long.parseLong(masterRel.getKey());
             }
        }
        return null;
    }
    
    /**
     * Returns a copy of themeinfo in which the font, colour, background fill, fill and stroke
     * schemes each get a new random id. All other fields are copied by mergeFrom, and the input is
     * unchanged.
     */
    public static ThemeInfo setSchemesId(ThemeInfo themeinfo)
    {
        Theme theme = themeinfo.getTheme();
        FontScheme fontscheme = theme.getFontScheme();
        FontScheme.Builder fontschemeBuilder = FontScheme.newBuilder();
        fontschemeBuilder.mergeFrom(fontscheme);
        fontschemeBuilder.setId(UUID.randomUUID().toString());
        
        ColorScheme colorscheme = theme.getColorScheme();
        ColorScheme.Builder colorschemeBuilder = ColorScheme.newBuilder();
        colorschemeBuilder.mergeFrom(colorscheme);
        colorschemeBuilder.setId(UUID.randomUUID().toString());
        
        FillScheme bgfillscheme = theme.getBgFillScheme();
        FillScheme.Builder bgfillschemeBuilder = FillScheme.newBuilder(); 
        bgfillschemeBuilder.mergeFrom(bgfillscheme);
        bgfillschemeBuilder.setId(UUID.randomUUID().toString());
        
        FillScheme fillscheme = theme.getFillScheme();
        FillScheme.Builder fillschemeBuilder = FillScheme.newBuilder(); 
        fillschemeBuilder.mergeFrom(fillscheme);
        fillschemeBuilder.setId(UUID.randomUUID().toString());
        
        StrokeSchemeProtos.StrokeScheme strokescheme = theme.getStrokeScheme();
        StrokeSchemeProtos.StrokeScheme.Builder strokeschemeBuilder = StrokeSchemeProtos.StrokeScheme.newBuilder(); 
        strokeschemeBuilder.mergeFrom(strokescheme);
        strokeschemeBuilder.setId(UUID.randomUUID().toString());
                
        Theme.Builder themebuilder = Theme.newBuilder(); 
        // The whole theme is merged first and the five schemes are set afterward, so the new
        // scheme ids replace the merged ones.
        themebuilder.mergeFrom(theme);
        themebuilder.setFontScheme(fontschemeBuilder);
        themebuilder.setColorScheme(colorschemeBuilder);
        themebuilder.setBgFillScheme(bgfillschemeBuilder);
        themebuilder.setFillScheme(fillschemeBuilder);
        themebuilder.setStrokeScheme(strokeschemeBuilder);
        
        ThemeInfo.Builder themeinfobuilder = ThemeInfo.newBuilder(); 
        themeinfobuilder.mergeFrom(themeinfo);
        themeinfobuilder.setTheme(themebuilder.build());
        return themeinfobuilder.build();        
    }
    
    /**
     * Returns the first top-level SHAPE whose placeholder type equals pHType, or null. Nodes that
     * are not shapes and shapes without a placeholder are skipped.
     */
    public static ShapeObject getMasterPlaceHolderByType(Slide masterSlide, PlaceHolderType pHType)
    {
        List<ShapeObject> shapes = masterSlide.getShapesList();
        ShapeObject newShapeObj = null;
        for(ShapeObject shapeObj : shapes)
        {
            ShapeNodeType type = shapeObj.getType();
            if(type != ShapeNodeType.SHAPE)
                continue;
            Shape shape = shapeObj.getShape();
            PlaceHolder ph = getPlaceHolder(shape);
            if(ph == null)
                continue;
            PlaceHolderType pType = ph.getType();  
            if(ph != null && pType == pHType)
            {
                newShapeObj = shapeObj;
                break;
            }            
        }
        return newShapeObj;
    }
    
    /**
     * Removes the theme id from the theme and from each of its five schemes, then writes the
     * rebuilt theme back into masterBuilder, which is changed in place.
     */
    public static void clearThemeDocId(Master.Builder masterBuilder)
    {
        ThemeInfo.Builder themeInfo = masterBuilder.getThemeInfo().toBuilder();
        Theme.Builder theme = themeInfo.getTheme().toBuilder();
        FontScheme.Builder fontSch = theme.getFontScheme().toBuilder();
        fontSch.clearThemeId();
        theme.setFontScheme(fontSch);
        ColorScheme.Builder colorSch = theme.getColorScheme().toBuilder();
        colorSch.clearThemeId();
        theme.setColorScheme(colorSch);
        FillScheme.Builder bgSch = theme.getBgFillScheme().toBuilder();
        bgSch.clearThemeId();
        theme.setBgFillScheme(bgSch);
        FillScheme.Builder fillSch = theme.getFillScheme().toBuilder();
        fillSch.clearThemeId();
        theme.setFillScheme(fillSch);
        StrokeScheme.Builder strSch = theme.getStrokeScheme().toBuilder();
        strSch.clearThemeId();
        theme.setStrokeScheme(strSch);
        theme.clearThemeId();
        themeInfo.setTheme(theme);
        masterBuilder.setThemeInfo(themeInfo);
    }
    
    /**
     * Stores themeDocId as a decimal string on the theme and each of its five schemes, the reverse
     * of clearThemeDocId; getAllThemeDocIds later parses it back.
     */
    public static void updateThemeDocId(Master.Builder masterBuilder, Long themeDocId)
    {
        ThemeInfo.Builder themeInfo = masterBuilder.getThemeInfo().toBuilder();
        Theme.Builder theme = themeInfo.getTheme().toBuilder();
        FontScheme.Builder fontSch = theme.getFontScheme().toBuilder();
        fontSch.setThemeId(String.valueOf(themeDocId));
        theme.setFontScheme(fontSch);
        ColorScheme.Builder colorSch = theme.getColorScheme().toBuilder();
        colorSch.setThemeId(String.valueOf(themeDocId));
        theme.setColorScheme(colorSch);
        FillScheme.Builder bgSch = theme.getBgFillScheme().toBuilder();
        bgSch.setThemeId(String.valueOf(themeDocId));
        theme.setBgFillScheme(bgSch);
        FillScheme.Builder fillSch = theme.getFillScheme().toBuilder();
        fillSch.setThemeId(String.valueOf(themeDocId));
        theme.setFillScheme(fillSch);
        StrokeScheme.Builder strSch = theme.getStrokeScheme().toBuilder();
        strSch.setThemeId(String.valueOf(themeDocId));
        theme.setStrokeScheme(strSch);
        theme.setThemeId(String.valueOf(themeDocId));
        themeInfo.setTheme(theme);
        masterBuilder.setThemeInfo(themeInfo);
    }
    /**
     * Returns the drawing id for any of the five node kinds, or null for an unknown type.
     * findShapeObject depends on this.
     */
    public static String getShapeId(ShapeObject shapeObject) {
        
        String shapeId = null;
        
        ShapeNodeType nodeType = shapeObject.getType();
        
        switch (nodeType) {
            case SHAPE:
                Shape s = shapeObject.getShape();
                shapeId = s.getNvOProps().getNvDProps().getId();
                break;
            case PICTURE:
                Picture p = shapeObject.getPicture();
                shapeId = p.getNvOProps().getNvDProps().getId();
                break;
            case CONNECTOR:
                Connector c = shapeObject.getConnector();
                shapeId = c.getNvOProps().getNvDProps().getId();
                break;
            case GROUPSHAPE:
                GroupShape gs = shapeObject.getGroupshape();
                shapeId = gs.getNvOProps().getNvDProps().getId();
                break;
            case GRAPHICFRAME:
                GraphicFrame gf = shapeObject.getGraphicframe();
                shapeId = gf.getNvOProps().getNvDProps().getId();
                break;

            default:
                break;
        }
        
        return shapeId;
    }
    /**
     * False unless nvProps is present and its userDrawn flag is set. The deprecation warning from
     * that generated getter is suppressed.
     */
    @SuppressWarnings("deprecation")
    public static boolean isUserDrawn(ShapeObject shapeObject) {
        boolean userDrawn = false;
        ShapeNodeType nodeType = shapeObject.getType();
        
        switch (nodeType) {
            case SHAPE:
                Shape s = shapeObject.getShape();
                NonVisualShapeProps nvOProps = s.getNvOProps();
                if(nvOProps.hasNvProps() && nvOProps.getNvProps().hasUserDrawn()) {
                    userDrawn = nvOProps.getNvProps().getUserDrawn();
                }
                break;
            case PICTURE:
                Picture p = shapeObject.getPicture();
                if(p.getNvOProps().hasNvProps() && p.getNvOProps().getNvProps().hasUserDrawn()) {
                    userDrawn = p.getNvOProps().getNvProps().getUserDrawn();
                }
                break;
            case CONNECTOR:
                Connector c = shapeObject.getConnector();
                if(c.getNvOProps().hasNvProps() && c.getNvOProps().getNvProps().hasUserDrawn()) {
                    userDrawn = c.getNvOProps().getNvProps().getUserDrawn();
                }
                break;
            case GROUPSHAPE:
                GroupShape gs = shapeObject.getGroupshape();
                if(gs.getNvOProps().hasNvProps() && gs.getNvOProps().getNvProps().hasUserDrawn()) {
                    userDrawn = gs.getNvOProps().getNvProps().getUserDrawn();
                }
                break;
            case GRAPHICFRAME:
                GraphicFrame gf = shapeObject.getGraphicframe();
                if(gf.getNvOProps().hasNvProps() && gf.getNvOProps().getNvProps().hasUserDrawn()) {
                    userDrawn = gf.getNvOProps().getNvProps().getUserDrawn();
                }
                break;
    
            default:
                break;
        }
        return userDrawn;
    }
    
    /**
     * Keeps the nodes that are not user drawn, in slide order; it is the complement of
     * getUserDrawnShapes.
     */
    public static Collection<ShapeObject> getThemeShapes(Slide slide) {
        Collection<ShapeObject> themeShapes = new ArrayList<ShapeObject>();
        Collection<ShapeObject> shapes = slide.getShapesList();
        for (ShapeObject shapeObj : shapes)
        {
            boolean userDrawn = ProtoUtil.isUserDrawn(shapeObj);
            if(!userDrawn)
            {
                themeShapes.add(shapeObj);
            }
        }
        return themeShapes;
    }

    /**
     * Splits each dotted path and walks it from msg. Results are concatenated in path order, and
     * each repeated field along a path fans out into one result per element.
     */
    private static Collection<Message> traverseAndGetFieldValues(Message msg, String[] fieldsPath, Map<String, String[]> recursiveFieldsMap)
    {
        Collection<Message> list = new ArrayList<Message>();
        for(String fieldPath : fieldsPath)
        {
            String[] fieldsArr = fieldPath.split("\\.");
            List fieldsList = Arrays.asList(fieldsArr);
            Collection<Message> values = traverseAndGetFieldValue(msg, fieldsList, recursiveFieldsMap);
            list.addAll(values);
        }
        return list;
    }



    /**
     * Walks one list of field names through nested messages by descriptor lookup. i is the
     * position of the current name, so the remainder of the path is subList(i + 1). Example:
     * ["bg", "fill", "pict", "value"] on a Slide descends through each set field and adds the
     * final PictureValue.
     */
    private static Collection<Message> traverseAndGetFieldValue(Message msg, List fieldsList, Map<String, String[]> recursiveFieldsMap)
    {
        Iterator iter = fieldsList.iterator();
        Message value = msg;
        Collection<Message> values = new ArrayList<Message>();
        int i = 0;
        while(iter.hasNext())
        {
            Descriptor descriptor = value.getDescriptorForType();
            
            String fieldStr = (String)iter.next();
            FieldDescriptor field = descriptor.findFieldByName(fieldStr);
            // A step continues only when the name exists and is a message field, or is the last
            // step. An unknown name or a scalar field in mid-path ends the walk and keeps what was
            // collected so far.
            if(field != null && (field.getJavaType() == JavaType.MESSAGE || !(iter.hasNext())))
            {
                // For a repeated field, each element is walked with the rest of the path, then the
                // loop stops because the recursion has handled that rest. Example:
                // "shapes.picture.value" on a GroupShape walks ["picture", "value"] on every
                // ShapeObject.
                if(field.isRepeated())
                {
                    int count = value.getRepeatedFieldCount(field);
                    for (int j=0; j<count; j++)
                    {
                        Message repeatedValue = (Message)value.getRepeatedField(field, j);
                        List subList  = fieldsList.subList(i+1, fieldsList.size());
                        values.addAll(traverseAndGetFieldValue(repeatedValue, subList, recursiveFieldsMap));
                    }
                    break;
                }
                else
                {
                    if (value.hasField(field))
                    {
                        // A set field that is the last step and whose name is a key in
                        // recursiveFieldsMap is redirected. Every path listed for it is followed
                        // from that field's value. This is how "groupshape" reaches
                        // nested groups to any depth, because one of its own paths ends in
                        // "shapes.groupshape".
                        String[] recursiveFieldsArr = recursiveFieldsMap.get(field.getName());
                        if (recursiveFieldsArr != null && !(iter.hasNext()))
                        {
                            for(String fieldPath : recursiveFieldsArr)
                            {
                                String[] fieldsArr = fieldPath.split("\\.");
                                List recFieldsList = Arrays.asList(fieldsArr);
                                values.addAll(traverseAndGetFieldValue((Message)value.getField(field), recFieldsList, recursiveFieldsMap));
                            }
                            break;
                        }
                    }
                    else
                    {
                        // An unset singular field yields nothing for this path, so optional parts
                        // of a message are simply skipped.
                        break;
                    }
                    
                    value = (Message)value.getField(field);
                    if (!(iter.hasNext()))
                    {
                        values.add(value);
                        break;
                    }
                    // Advancing i keeps subList aligned with the name that the iterator will
                    // return next.
                    i++;
                }
            }
            else
            {
                break;
            }
        }
        return values;
    }

    /**
     * Returns the key of the first layout, in map iteration order, whose layout type equals that
     * of layoutToMatch; null when no type matches.
     */
    public static Long findMatchingLayout(Map<Long,Slide> layouts, Slide layoutToMatch)
    {
        Fields.SlideField.LayoutType type = layoutToMatch.getData().getLayout().getType();
        Set<Long> keys = layouts.keySet();
        for (Long key : keys)
        {
           Slide layout = layouts.get(key);
           Fields.SlideField.LayoutType layoutType = layout.getData().getLayout().getType();
           if (layoutType == type)
           {
               return key;
           }
        }
        return null;
    }

    /**
     * Searches top-level nodes by drawing id. idToFind must be non-null, since equals is called on
     * it.
     */
    public static ShapeObject findShapeObject(String idToFind, Collection<ShapeObject> shapes)
    {
        for(ShapeObject sObj : shapes)
        {
            String shapeId = ProtoUtil.getShapeId(sObj);
            if (idToFind.equals(shapeId))
            {
                return sObj;
            }
        }
        return null;
    }
    
    /**
     * User-drawn nodes in slide order; the complement of getThemeShapes.
     */
    public static Collection<ShapeObject> getUserDrawnShapes(Slide slide) {
        Collection<ShapeObject> shapes = slide.getShapesList();
        Collection<ShapeObject> userDrawnShapes = new ArrayList<ShapeObject>();
        for(ShapeObject sObj : shapes)
        {
            boolean userDrawn = ProtoUtil.isUserDrawn(sObj);
            if (userDrawn)
            {
                userDrawnShapes.add(sObj);
            }
        }
        return userDrawnShapes;
    }
    
    /**
     * Collects picture value ids from the master's theme fill, background fill and stroke schemes,
     * the master slide background, and the master's shapes that are not user drawn. It then does
     * the same for the background and shapes of each non-CUSTOM layout, and turns those ids into
     * picture relationships through the document's pictures map.
     */
    public static Collection<Relationship> getThemePictureRels(Document doc, Master master, Map<Long,Slide> layouts)
    {        
        String[] masterPictureFields = {"themeInfo.theme.fillScheme.fill.pict.value", "themeInfo.theme.bgFillScheme.fill.pict.value", "themeInfo.theme.strokeScheme.stroke.fill.pict.value", "slide.bg.fill.pict.value"};
        String[] slidePictureFields = {"bg.fill.pict.value"};
        // Shape paths start at ShapeObject field names. The bare "groupshape" entry has no further
        // step, so the walk redirects it through recursiveFieldsMap to cover group members.
        String[] shapePictureFields = {"shape.props.fill.pict.value","shape.props.stroke.fill.pict.value","picture.value","picture.props.fill.pict.value","picture.props.stroke.fill.pict.value", "groupshape.props.fill.pict.value", "groupshape.props.stroke.fill.pict.value", "groupshape"};
        String[] recursiveFieldsArr = {"shapes.groupshape.props.fill.pict.value","shapes.groupshape.props.stroke.fill.pict.value","shapes.picture.value","shapes.picture.props.fill.pict.value","shapes.picture.props.stroke.fill.pict.value","shapes.shape.props.fill.pict.value","shapes.shape.props.stroke.fill.pict.value", "shapes.groupshape"};
        Map<String, String[]> recursiveFieldsMap = new HashMap<String, String[]>();
        recursiveFieldsMap.put("groupshape", recursiveFieldsArr);
        
        Map<String, Long> picturesMap = getPicturesMap(doc);
        Collection<String> pictureIdList = new ArrayList<String>();
        
        /** Get master pictures **/
        pictureIdList.addAll(getPictureIdList(master, masterPictureFields, recursiveFieldsMap));
        pictureIdList.addAll(getPictureIdList(master.getSlide(), slidePictureFields, recursiveFieldsMap));
        Collection<ShapeObject> shapes = ProtoUtil.getThemeShapes(master.getSlide());
        for(ShapeObject shape : shapes)
        {
            pictureIdList.addAll(getPictureIdList(shape, shapePictureFields, recursiveFieldsMap));
        }
        
        /** Get layout pictures **/
        Set<Long> keys = layouts.keySet();
        for (Long key : keys)
        {
           Slide layout = layouts.get(key);
           LayoutType type = layout.getData().getLayout().getType();
           // CUSTOM layouts are skipped, so pictures used only by them are not included.
           if (type != LayoutType.CUSTOM)
           {
               pictureIdList.addAll(getPictureIdList(layout, slidePictureFields, recursiveFieldsMap));
               Collection<ShapeObject> lShapes = ProtoUtil.getThemeShapes(layout);
               for(ShapeObject shape : lShapes)
               {
                   pictureIdList.addAll(getPictureIdList(shape, shapePictureFields, recursiveFieldsMap));
               }
           }
        }
        
        // The LinkedHashSet removes duplicate ids while keeping first-seen order, so each picture
        // appears once in the result.
        pictureIdList = new LinkedHashSet<String>(pictureIdList);
        
        Collection<Relationship> pictureRels = new ArrayList<Relationship>();
        for(String pictureId : pictureIdList)
        {
            // Ids that are not in the document's pictures list are dropped instead of producing a
            // relationship with no key.
            Long pictureKey = picturesMap.get(pictureId);
            if(pictureKey != null)
            {
                Relationship.Builder builder = Relationship.newBuilder();
                builder.setKey(""+pictureKey);
                builder.setId(pictureId);
                pictureRels.add(builder.build());
            }
        }
        
        return pictureRels;
    }
    
    /**
     * Maps each picture-properties key, parsed as a long, to its entry; a repeated key keeps the
     * later entry.
     */
    public static Map<Long, PicProperties> populatePicProps(Document doc) {
    	Map<Long, PicProperties> picProps = new HashMap<Long, PicProperties>();
        
        Collection<PicProperties> docPicProps = doc.getPicPropsList();
        for (PicProperties _picProp : docPicProps)
        {
        	Long picKey = Long.parseLong(_picProp.getKey());
        	picProps.put(picKey, _picProp);
        }
		return picProps;
	}
    
    public static PicPropertiesProtos.PicProperties getPicPropForPicRel(Relationship picRel, Document doc)
    {
        String pictureKey = picRel.getKey();
        return getPicPropForPicKey(pictureKey, doc);
    }
    
    /**
     * Returns the first entry whose key string equals pictureKey, or null.
     */
    private static PicProperties getPicPropForPicKey(String pictureKey, Document doc) {
        Collection<PicProperties> docPicProps = doc.getPicPropsList();
        PicProperties picProp = null;
        for (PicProperties _picProp : docPicProps)
        {
           String picKey = _picProp.getKey();
           if(pictureKey.equals(picKey))
           {
               picProp = _picProp;
               break;
           }
        }
        return picProp;
	}

	/**
	 * Translates the picture id into its key first; an unknown id leaves the key null, which
	 * becomes the text "null" in the comparison.
	 */
	public static PicProperties getPicPropForPictureId(String pictureId, Document doc)
    {
        Long pictureKey = ProtoUtil.getPictureKey(doc, pictureId);
        return getPicPropForPicKey(""+pictureKey, doc);
    }
    
    /**
     * Every message the paths reach is cast to PictureValue, so the paths given must end at
     * PictureValue fields.
     */
    private static Collection<String> getPictureIdList(Message message, String[] fieldsPath, Map<String, String[]> recursiveFieldsMap)
    {
        Collection<Message> pictureValueMsgs = traverseAndGetFieldValues(message, fieldsPath, recursiveFieldsMap);
        Collection<String> pictureIds = new ArrayList<String>();
        for(Message msg : pictureValueMsgs)
        {
            PictureValue value = (PictureValue)msg;
            pictureIds.add(value.getId());
        }
        return pictureIds;
    }
    
    /**
     * Returns the top-level Shape or Picture message whose drawing id equals relId, typed as
     * Message so callers can test which kind it is; other node kinds are not examined.
     */
    public static Message getPlaceHolder(String relId, Slide slide)
    {
        List<ShapeObject> shapes = slide.getShapesList();
        for(ShapeObject shapeObj : shapes)
        {
            if (shapeObj.hasShape() && shapeObj.getShape().getNvOProps().getNvDProps().getId().equals(relId))
            {
                return shapeObj.getShape();
            }
            else if (shapeObj.hasPicture() && shapeObj.getPicture().getNvOProps().getNvDProps().getId().equals(relId))
            {
                return shapeObj.getPicture();
            }
        }
        return null;
    }
    
    /**
     * Reads the shape field of every entry whatever its type and returns the first Shape whose
     * drawing id equals relId.
     */
    public static Shape getPlaceHolder(Slide slide, String relId)
    {
        List<ShapeObject> shapes = slide.getShapesList();
        for(ShapeObject shapeObj : shapes)
        {
            if (shapeObj.getShape().getNvOProps().getNvDProps().getId().equals(relId))
            {
                return shapeObj.getShape();
            }
        }
        return null;
    }
    
    
    /**
     * The loop has no break, so if several custom shows share the id, the last one's slide list is
     * returned. Null when customShowId is null or no show matches.
     */
    private static List<String> getCustomShowSlideList(String customShowId, Document.Builder doc)
    {
        ProtocolStringList list = null;
        if (customShowId != null)
        {
            List<CustomShow> customShows = doc.getCustomShowList();
            Iterator<CustomShow> iter = customShows.iterator();
            
            while (iter.hasNext())
            {
                CustomShow customShow = iter.next();
                String csId = customShow.getId();
                if(csId.equals(customShowId))
                {
                    list = customShow.getSlidesList();
                }
            }   
        }
        return list;
    }
    
    /**
     * A custom show gives the size of its slide list, falling back to the total when the show is
     * not found. A range gives end - start + 1; for example, 3 to 7 counts 5, with no clamping
     * against the real slide count. Any other type counts all slides.
     */
    public static int getSlideShowSlidesCount(Document doc)
    {
        SlideShow slideshow = doc.getSlideShow();
        int slidesCount = doc.getSlidesCount();
        if(slideshow.getType() == SlideShowType.CUSTOM) 
        {
            String customShowId = slideshow.getCustomShowId();
            // The custom-show helper takes a Document.Builder, so the built document is converted
            // for the call.
            List<String> customSlidesList = getCustomShowSlideList(customShowId,doc.toBuilder());
            if (customSlidesList != null)
            {
                slidesCount = customSlidesList.size();
            }
        }
        else if(slideshow.getType() == SlideShowType.RANGE) 
        {
            SlideRange slideRange = slideshow.getRange();
            int start = slideRange.getStart();
            int end = slideRange.getEnd();
            slidesCount = (end - start) + 1;
        }
        return slidesCount; 
    }
    
    private static String getCustomShowId(Document.Builder doc)
    {
        String customShowId = null;
        SlideShow slideshow = doc.getSlideShow();
        if(slideshow.getType() == SlideShowType.CUSTOM) 
        {
            customShowId = slideshow.getCustomShowId();
        }
        return customShowId;
    }
    
    /**
     * An explicit customShowId overrides the document's own custom show. For a custom show, slides
     * are returned in the custom list's order, and an id listed twice yields the slide twice.
     * Throws when that show is missing or empty. For a range, slides are chosen by their 1-based
     * position in the input. Otherwise the input collection is returned as is.
     */
    public static Collection<Slide> getSlideShowSlides(String customShowId, Collection<Slide> slides, Document.Builder doc) throws Exception
    {
        String customShow = customShowId == null ?  getCustomShowId(doc) :   customShowId;
        ArrayList<Slide> customShowSlides = null;
        if (customShow != null)
        {
            List<String> customSlidesList = getCustomShowSlideList(customShow,doc);
            if(customSlidesList == null || customSlidesList.size() == 0)
            {
                throw new Exception("Custom slideshow not present");
            }
            else
            {
                customShowSlides = new ArrayList<Slide>();
                Collection<Relationship> slideRels = doc.getSlidesList();
                Document.Builder docBuilder = doc.clone();
                docBuilder.clearSlides();
                for(String customShowSldId: customSlidesList)
                {
                    Iterator<Slide> sldIter = slides.iterator();
                    while(sldIter.hasNext())
                    {
                        Slide sld = sldIter.next();
                        String sldId = sld.getData().getId();
                        if (customShowSldId.equals(sldId))
                        {
                            customShowSlides.add(sld);
                            Relationship slideRel = ProtoUtil.getSlideRelationship(slideRels, sldId);
                            docBuilder.addSlides(slideRel);
                        }
                    }
                }
                doc = docBuilder;
                slides = customShowSlides;
            }
            
        } 
        else
        {
            SlideShow slideShow = doc.getSlideShow();
            if(slideShow.getType() == SlideShowType.RANGE)
            {
                Collection<Relationship> slideRels = doc.getSlidesList();
                customShowSlides = new ArrayList<Slide>();
                Document.Builder docBuilder = doc.clone();
                docBuilder.clearSlides();
                SlideRange slideRange = slideShow.getRange();
                int start = slideRange.getStart();
                int end = slideRange.getEnd();
                // index is the 1-based position in slides, so start 2 and end 3 on five slides
                // select the second and third.
                int index = 1;
                Iterator<Slide> sldIter = slides.iterator();
                while(sldIter.hasNext())
                {
                    Slide sld = sldIter.next();
                    String sldId = sld.getData().getId();
                    if(index>=start && index<=end)
                    {
                        customShowSlides.add(sld);
                        Relationship slideRel = ProtoUtil.getSlideRelationship(slideRels, sldId);
                        docBuilder.addSlides(slideRel);
                    }
                    index++;
                }
                doc = docBuilder;
                slides = customShowSlides;
            }
        }
        
        return slides;
    }

	/**
	 * Returns the first layout relationship, across all groups, whose key parses to layoutId, or
	 * null.
	 */
	public static Relationship getLayoutRelationship(Document doc, Long layoutId) {
		Collection<Layouts> layouts = doc.getLayoutsList();
    	for(Layouts layout : layouts)
    	{
    		Collection<Relationship> keys = layout.getKeysList();
    		for(Relationship keyRel : keys)
    		{
    			if(new Long(keyRel.getKey()).equals(layoutId))
    			{
    				return keyRel;
    			}
    		}
    	}
    	
		return null;
	}

	/**
	 * Builds default theme references: a fill reference from importShapeFillStyle, a MINOR font
	 * reference, and a stroke reference at theme index 1, each carrying a fixed custom colour.
	 */
	public static ThemeReference.Builder getDefaultThemeRef(Properties.Builder props)
    {
        ThemeReference.Builder themeRef = ThemeReference.newBuilder();
        Reference.Builder ref = importShapeFillStyle(props);
        themeRef.setFillRef(ref);
        FontReference.Builder fontRef = importFontRefStyle();
        themeRef.setFontRef(fontRef);
        ref = importStrokeRefStyle();
        themeRef.setStrokeRef(ref);
        return themeRef;
    }

	private static Reference.Builder importShapeFillStyle(Properties.Builder props)
    {
        PresetShapeGeometry presetType = getPresetShapeType(props.getGeom());
        Reference.Builder ref =  Reference.newBuilder();
        int fillIndex = 0;
        // Presets whose enum numbers lie between LINE and CURVED_CONNECTOR5, inclusive, get fill
        // index -1 instead of 0, so this check depends on that enum numbering. Non-preset geometry
        // keeps index 0.
        if((presetType != null) && (presetType.getNumber()>=PresetShapeGeometry.LINE.getNumber() && presetType.getNumber()<=PresetShapeGeometry.CURVED_CONNECTOR5.getNumber()))
        {
            fillIndex = -1;
        }
        ref.setRef(Ref.THEMEINDEX);
        ref.setIndex(fillIndex);
        Color.Builder color = ProtoUtil.getColorProto(187,224,227);
        ref.setColor(color);
        return ref;
    }
    private static FontReference.Builder importFontRefStyle()
    {
        FontReference.Builder fontRef = FontReference.newBuilder();
        fontRef.setRef(FontRef.MINOR);
        Color.Builder color = ProtoUtil.getColorProto(255,255,255);
        fontRef.setColor(color);
        return fontRef;
    }
    private static Reference.Builder importStrokeRefStyle()
    {
        Reference.Builder ref =  Reference.newBuilder();
        int strokeIndex = 1;
        ref.setRef(Ref.THEMEINDEX);
        ref.setIndex(strokeIndex);
        Color.Builder color = ProtoUtil.getColorProto(0,0,0);
        ref.setColor(color);
        return ref;
    }
    
    /**
     * Same lookup as getSlideId with the arguments swapped: the key of the slide whose id matches,
     * or null.
     */
    public static Long getSlideKey(String slideId, Document doc) 
    {
        List<Relationship> slideRels = doc.getSlidesList();
        Long slideKey = null;
        for(Relationship slideRel : slideRels)
        {
           String _slideId = slideRel.getId();
           if (_slideId.equals(slideId))
           {
               slideKey = Long.parseLong(slideRel.getKey());
               return slideKey;
           }
        }
        return null;
    }
    
	/**
	 * Builds a new slide with a random id whose relId names the layout. Only SHAPE nodes carrying
	 * a placeholder are copied; other shapes are not placed on the slide. Each copy is relinked to
	 * its layout shape through updateNvOProps.
	 */
	public static Slide createSlideForLayout(Slide layout, Slide masterSlide) 
	{
        String layoutId = layout.getData().getId();
        Slide.Builder slideBuilder = Slide.newBuilder();
        SlideData.Builder dataBuilder = SlideData.newBuilder();
        String slideId = UUID.randomUUID().toString();
        dataBuilder.setRelId(layoutId);
        dataBuilder.setId(slideId);
        dataBuilder.setType(SlideType.SLIDE);
        slideBuilder.setData(dataBuilder);
        List<ShapeObject> shapes =  layout.getShapesList();
        for(int j = 0;j < shapes.size(); j++)
        {
            ShapeObject shapeObj = shapes.get(j);
            ShapeNodeType shapeType = shapeObj.getType();
            if(shapeType.equals(ShapeNodeType.SHAPE))
            {
                Shape shape = shapeObj.getShape();
                NonVisualShapeProps nvOProps = shape.getNvOProps();
                NonVisualProps nvProps = nvOProps.getNvProps();
                NonVisualDrawingProps nvdProps = nvOProps.getNvDProps();
                if(nvProps != null && nvProps.hasPlaceHolder())
                {
                    PlaceHolder pH = nvProps.getPlaceHolder();
                    Boolean hidden = nvdProps.getHidden();
                    if(pH != null || hidden != null)
                    {
                         NonVisualShapeProps.Builder newNvOProps = ProtoUtil.updateNvOProps(nvOProps);
                         PlaceHolderType pHType = pH.getType();
                    
                         Shape.Builder newShape = Shape.newBuilder();
                         newShape.mergeFrom(shape);
                         newShape.setNvOProps(newNvOProps);
                         if(pHType != PlaceHolderType.DATETIME && pHType != PlaceHolderType.FOOTER && pHType != PlaceHolderType.SLIDENUM)
                         {
                             // Body placeholders keep no properties of their own and get a fresh
                             // blank text body. Such nodes have no transform, so getPlaceHolderDim
                             // and getPlaceHolderPos resolve them by following relId.
                             newShape.clearProps();
                             newShape = updateShapeText(newShape, layout, pHType, false);
                         }
                         else
                         {
                             // Date, footer and slide-number placeholders are dropped when
                             // headerFooterStatus says so. updateHeaderFooter can also return
                             // null, for example when the master has no placeholder of that type,
                             // and such shapes are dropped too.
                             boolean skipShape = ProtoUtil.headerFooterStatus(masterSlide, layout, pHType);
                             if(skipShape) {
                                 continue;
                             }
                             newShape = ProtoUtil.updateHeaderFooter(masterSlide, layout, pHType, newShape);
                             if(newShape == null) {
                                 continue;
                             }
                         }
                         ShapeObject.Builder newShapeObject = ShapeObject.newBuilder();
                         newShapeObject.setType(ShapeNodeType.SHAPE);
                         newShapeObject.setShape(newShape);
                         ShapeObject newSh = newShapeObject.build();
                         slideBuilder.addShapes(newSh);
                     }
                }
            }
        }
        return slideBuilder.build();
	}
	
    /**
     * For placeholders other than date, footer and slide number, replaces the text body with one
     * paragraph holding one portion. t is set only for title and subtitle in a theme document;
     * otherwise the portion is left without t, which getEmptyTxtPlaceHolder treats as empty. Other
     * types are returned unchanged.
     */
    public static Shape.Builder updateShapeText(Shape.Builder shape, Slide layout, PlaceHolderType pHType, boolean themeDoc)
    {
        if(pHType != PlaceHolderType.DATETIME && pHType != PlaceHolderType.FOOTER && pHType != PlaceHolderType.SLIDENUM)
        {
            TextBody.Builder textBodyBuilder = TextBody.newBuilder();
            Paragraph.Builder paraBuilder = Paragraph.newBuilder();
            Portion.Builder portionBuilder = Portion.newBuilder();
            
            if(themeDoc && (pHType == PlaceHolderType.TITLE || pHType == PlaceHolderType.SUBTITLE))
            {
                String t = pHType == PlaceHolderType.TITLE ? "Presentation Title" : "Subtitle";
                portionBuilder.setT(t);
            }
            paraBuilder.addPortions(portionBuilder);
            textBodyBuilder.addParas(paraBuilder);
            shape.setTextBody(textBodyBuilder);
        }
        return shape;
    }

    /**
     * The layout's header/footer flags take priority over the master's. When neither slide has
     * flags, date, footer and slide-number placeholders are skipped. Example: layout flags with
     * footer off make a FOOTER placeholder skip.
     */
    public static boolean headerFooterStatus(Slide masterSlide, Slide titleLayout, PlaceHolderType pHType)
    {
        boolean layoutHf = titleLayout.hasHf();
        boolean masterHf = masterSlide.hasHf();
        boolean skipShape = false;
        if(layoutHf)
        {
            HeaderFooterDisplay lHf= titleLayout.getHf();
            skipShape = ProtoUtil.checkHeaderFooter(lHf, pHType);
        }
        else if(masterHf)
        {
            HeaderFooterDisplay mHf = masterSlide.getHf();
            skipShape = ProtoUtil.checkHeaderFooter(mHf, pHType);
        }
        else if(pHType == PlaceHolderType.DATETIME || pHType == PlaceHolderType.FOOTER || pHType == PlaceHolderType.SLIDENUM)
        {
            skipShape = true;
        }
        return skipShape;
    }
    
    /**
     * Skip is the inverse of the flag for the matching type; any other placeholder type is never
     * skipped.
     */
    public static boolean checkHeaderFooter(HeaderFooterDisplay hf, PlaceHolderType pHType)
    {
        boolean skipShape = false;
        if(pHType == PlaceHolderType.FOOTER)
        {
            skipShape = !hf.getFooter();
        }
        else if(pHType == PlaceHolderType.DATETIME)
        {
            skipShape = !hf.getDatetime();
        }
        else if(pHType == PlaceHolderType.SLIDENUM)
        {
            skipShape = !hf.getSlidenum();
        }
        return skipShape;
    }
    
    /**
     * Uses the same skip decision as headerFooterStatus and returns null when the shape is
     * skipped. When only the master has flags and the shape is kept, the shape's paragraphs are
     * replaced by the first paragraph of the master placeholder of the same type. That placeholder
     * must have at least one paragraph, or getParas(0) throws.
     */
    public static Shape.Builder updateHeaderFooter(Slide masterSlide, Slide titleLayout, PlaceHolderType pHType, Shape.Builder shape)
    {
        boolean layoutHf = titleLayout.hasHf();
        boolean masterHf = masterSlide.hasHf();
        boolean skipShape = false;
        if(layoutHf)
        {
            HeaderFooterDisplay lHf= titleLayout.getHf();
            skipShape = ProtoUtil.checkHeaderFooter(lHf, pHType);
        }
        else if(masterHf)
        {
            HeaderFooterDisplay mHf = masterSlide.getHf();
            skipShape = ProtoUtil.checkHeaderFooter(mHf, pHType);
            if(!skipShape)
            {
                ShapeObject shapeObject = getMasterPlaceHolderByType(masterSlide, pHType);
                if(shapeObject == null)
                {
                    return null;
                }
                Shape masterShape = shapeObject.getShape();
                TextBody textBody = masterShape.getTextBody();
                Paragraph paragraph = textBody.getParas(0);
                TextBody oldTextBody = shape.getTextBody();
                // Merging the old body and then clearing its paragraphs keeps the body's other
                // settings while swapping the text for the master's.
                TextBody.Builder oldTB = TextBody.newBuilder();
                oldTB.mergeFrom(oldTextBody);
                oldTB.clearParas();
                oldTB.addParas(paragraph);
                shape.setTextBody(oldTB);
            }
        }
        else if(pHType == PlaceHolderType.DATETIME || pHType == PlaceHolderType.FOOTER || pHType == PlaceHolderType.SLIDENUM)
        {
            skipShape = true;
        }
        if(skipShape)
        {
            shape = null;
        }
        return shape;
    }
    /**
     * Finds the first source entry whose key equals sourcePicKey, ignoring case, and appends a
     * copy of its property under destPicKey. With no match, destDocBuilder is returned unchanged.
     */
    public static Document.Builder copyPictureProps(Long sourcePicKey, Long destPicKey,Document sourceDoc, Document.Builder destDocBuilder){
        List<PicProperties> picPropertiesList = sourceDoc.getPicPropsList();
        for(ListIterator listIterator = picPropertiesList.listIterator();listIterator.hasNext();){
            PicProperties oldPicProps = (PicProperties)listIterator.next();
            PicProperties.Builder newPicPropsBuilder = PicProperties.newBuilder();
            if(oldPicProps.getKey().equalsIgnoreCase(sourcePicKey.toString())){
                PicProperties.Property prop = oldPicProps.getProp();
                newPicPropsBuilder.setKey(destPicKey.toString());
                newPicPropsBuilder.setProp(prop);
                destDocBuilder.addPicProps(newPicPropsBuilder);
                return destDocBuilder;
            }
        }
        return destDocBuilder;
    }
    
    /**
     * Appends each source picture-properties entry whose key parses to a member of picKeys. A key
     * that fails to parse is logged and skipped, so one bad entry does not stop the copy. destDoc
     * is changed in place and returned.
     */
    public static Document.Builder copyPictureProps(Document sourceDoc,Document.Builder destDoc,Set<Long> picKeys){
        List<PicProperties> picPropertiesList = sourceDoc.getPicPropsList();
        for(ListIterator listIterator = picPropertiesList.listIterator();listIterator.hasNext();){
            PicProperties picProps = (PicProperties)listIterator.next();
            try{
                Long picKey = Long.valueOf(picProps.getKey());
                if(picKeys.contains(picKey))
                {
                    destDoc.addPicProps(picProps);
                }
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "Exception : {0}", IOUtil.getExceptionAsString(e));
            }
        }
        return destDoc;
    }
    
    /**
     * Same filter as copyPictureProps, applied to picture relationships; non-numeric keys are
     * logged and skipped.
     */
    public static Document.Builder copyPictureRels(Document sourceDoc,Document.Builder destDoc,Set<Long> picKeys)
    {
        List<Relationship> picRels = sourceDoc.getPicturesList();
        for(ListIterator listIterator = picRels.listIterator();listIterator.hasNext();){
            Relationship picRel = (Relationship)listIterator.next();
            try{
                Long picKey = Long.valueOf(picRel.getKey());
                if(picKeys.contains(picKey))
                {
                    destDoc.addPictures(picRel);
                }
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "Exception : {0}", IOUtil.getExceptionAsString(e));
            }
        }
        return destDoc;
    }
    
    /**
     * Collects the value ids of all picture nodes, including those inside groups, plus the
     * background's picture fill id when the background fill is of type PICT.
     */
    public static Set<String> getPicutreValueIds(Slide slide) {
        Set<String> picIdSet = new HashSet<String>();
        List<ShapeObject> shapes = slide.getShapesList();
        picIdSet = ProtoUtil.getPictureValueIds(picIdSet, shapes);
        if(slide.hasBg())
        {
            Background bg = slide.getBg();
            if(bg.hasFill())
            {
                Fill fill = bg.getFill();
                FillType fillType = fill.getType();
                if(fillType == FillType.PICT)
                {
                    PictureFill pictureFill = fill.getPict();
                    picIdSet.add(pictureFill.getValue().getId());
                }
            }
        }
        return picIdSet;
    }

    /**
     * Maps picture value ids to document picture keys, silently dropping ids that have no
     * relationship.
     */
    public static Set<Long> getPictureKeys(Document doc, Set<String> picValueIds){
        Set<Long> pictKeysMap = new HashSet<Long>();
        Map<String,Long> allPicKeys = getPicturesMap(doc);
        for (Iterator<String> iterator = picValueIds.iterator(); iterator.hasNext();) {
            String picValueId = iterator.next();
            if(allPicKeys.containsKey(picValueId))
            {
                Long picKey = allPicKeys.get(picValueId);
                pictKeysMap.add(picKey);
            }
        }
        return pictKeysMap;
    }

    /**
     * Builds a map in slideIds order. Ids that have a stream are parsed as the message type
     * fieldNum selects; others take their value from unComposedSlideMap, which is null when absent
     * there too. One parse failure is logged and rethrown, so no partial map is returned.
     */
    public static Map getMessageMap(Map<Long, InputStream> streamMap, Long[] slideIds, Map unComposedSlideMap, int fieldNum) throws Exception{
        Map messageMap = new LinkedHashMap();
        for (Long fileId : slideIds) {
                if (streamMap.containsKey(fileId)) {
                    try {
                        InputStream is = streamMap.get(fileId);
                        Message message = getMessage(is, fieldNum);
                        messageMap.put(fileId, message);
                    } catch (Exception e) {
                        logger.log(Level.SEVERE,"Exception occurred while parsing proto. FileId - {0}, FieldNum - {1}, Exception - {2}", new String[] { String.valueOf(fileId), String.valueOf(fieldNum), IOUtil.getExceptionAsString(e) });
                        throw e;
                    }
                } else {
                    messageMap.put(fileId, unComposedSlideMap.get(fileId));
                }
        }
        return messageMap;
    }
    
    /**
     * fieldNum 1 parses a Slide, 2 a Master and 3 a Document. mergeFrom reads the stream to its
     * end, and the stream is not closed here.
     */
    private static Message getMessage(InputStream is ,int fieldNum) throws Exception{
        Object o =null;
        Message.Builder message;
        try
        {
            if(fieldNum == 2) {
                    o =MasterProtos.Master.newBuilder();
            }
            else if(fieldNum == 1) {
                    o =SlideProtos.Slide.newBuilder();
            }
            else if(fieldNum == 3){
                    o =DocumentProtos.Document.newBuilder();
            }
            message = (Message.Builder) o;
            message = message.mergeFrom(is);        
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE, "Exception while parsing the proto file. fieldNum {0} exception trace {1}",new String[] {String.valueOf(fieldNum),IOUtil.getExceptionAsString(e)});
            throw e;
        }
        return message.build();
    }
    
    /**
     * Unique parsed keys, in no particular order, as an array.
     */
    public static Long[] getKeys(Collection<Relationship> relations) {
        Set<Long> keys = new HashSet<Long>();
        for (Relationship relation : relations) {
            Long key = Long.parseLong(relation.getKey());
            keys.add(key);
        }
        return keys.toArray(new Long[]{});
    }

    /**
     * Adds picture value ids from the theme's fill and background fill schemes to picValue; the
     * stroke scheme is not read. It then processes the master slide through
     * addSlidePictureMediaVal and returns a master carrying that rebuilt slide. picValue and
     * mediaValue are filled in place.
     */
    public static Master addMasterPictureMediaVal(Master master, Set<String> picValue, Set<String>  mediaValue) {
        Master.Builder masterBuilder = master.toBuilder();
        List<Fill> fillSchemeList = masterBuilder.getThemeInfo().getTheme().getFillScheme().getFillList();
        for(Fill fill : fillSchemeList)
        {
            if(fill.getType()==FillType.PICT)
            {
                picValue.add(fill.getPict().getValue().getId());
            }
        }
        List<Fill> bgFillSchemeList = masterBuilder.getThemeInfo().getTheme().getBgFillScheme().getFillList();
        for(Fill bgFill : bgFillSchemeList)
        {
            if(bgFill.getType()==FillType.PICT)
            {
                picValue.add(bgFill.getPict().getValue().getId());
            }
        }
        Slide slide = addSlidePictureMediaVal(masterBuilder.getSlide(),picValue,mediaValue);
        masterBuilder.setSlide(slide);
        return masterBuilder.build();
    }
    
    /**
     * Handles the background fill through addFillPictureValue, which collects a picture id or
     * strips a stray picture, then rebuilds every shape. Returns a new slide, with the passed sets
     * filled in place.
     */
    public static Slide addSlidePictureMediaVal(Slide slide, Set<String> picValue, Set<String> mediaValue){
        Slide.Builder slideBuilder = slide.toBuilder();
        if(slideBuilder.hasBg())
        {
            Background.Builder bg = slideBuilder.getBg().toBuilder();
            if(bg.hasFill())
            {
                Fill.Builder fill = addFillPictureValue(bg.getFill(), picValue);
                bg.setFill(fill.build());
                slideBuilder.setBg(bg);
            }
        }
        List<ShapeObject> updatedShapeProtoList = addShapePictureMediaValue(slideBuilder.getShapesList(),picValue,mediaValue);
        // Clearing and re-adding replaces each node with its rebuilt copy while keeping slide
        // order.
        slideBuilder.clearShapes();
        slideBuilder.addAllShapes(updatedShapeProtoList);
        return slideBuilder.build();
    }

    /**
     * Rebuilds each node by kind. Pictures add their value id and, if embedded media, the media
     * id. Shapes, charts and tables are rebuilt reflectively. Groups have their fill handled and
     * their members processed recursively. Connectors and other kinds are copied unchanged.
     */
    private static List<ShapeObject> addShapePictureMediaValue(List<ShapeObject> shapesList, Set<String> picValue, Set<String> mediaValue) {
        List<ShapeObject> updatedShapeList = new ArrayList<ShapeObject>();
        for(ShapeObject shapeObject : shapesList)
        {
            ShapeObject.Builder spObjectBuilder = shapeObject.toBuilder(); 
            if(spObjectBuilder.getType() == ShapeNodeType.PICTURE)
            {
                Picture picture = spObjectBuilder.getPicture();
                picValue.add(picture.getValue().getId());
                // Media ids are collected only when a mediaValue set is supplied and the embed
                // type is MEDIA.
                if((mediaValue!=null) && picture.getNvOProps().hasNvProps() && picture.getNvOProps().getNvProps().hasEmbed() && picture.getNvOProps().getNvProps().getEmbed().hasType() && 
                        picture.getNvOProps().getNvProps().getEmbed().getType() == com.zoho.shapes.NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbedType.MEDIA )
                {
                    mediaValue.add(spObjectBuilder.getPicture().getNvOProps().getNvProps().getEmbed().getMediaObject().getMediaId());
                }
            }
            else if(spObjectBuilder.getType() == ShapeNodeType.SHAPE)
            {
                Shape shape = spObjectBuilder.getShape();
                if( (mediaValue!=null) && shape.getNvOProps().hasNvProps() && shape.getNvOProps().getNvProps().hasEmbed() && shape.getNvOProps().getNvProps().getEmbed().hasType() && 
                        shape.getNvOProps().getNvProps().hasEmbed() && shape.getNvOProps().getNvProps().getEmbed().getType() == com.zoho.shapes.NonVisualPropsProtos.NonVisualProps.EmbedFile.EmbedType.MEDIA)
                {
                    mediaValue.add(shape.getNvOProps().getNvProps().getEmbed().getMediaObject().getMediaId());
                }
                // The whole shape is walked reflectively, so fills anywhere inside it, such as in
                // props or text, are collected and cleaned.
                shape = (Shape) addPropsPictureValue(shape,picValue);
                spObjectBuilder.setShape(shape);
            }
            else if(spObjectBuilder.getType() == ShapeNodeType.GRAPHICFRAME)
            {
                GraphicFrame.Builder graphicFrame = spObjectBuilder.getGraphicframe().toBuilder();
                GraphicObject.Builder graphicObject = graphicFrame.getObj().toBuilder();
                if(graphicObject.getType() == GraphicObjectType.CHART)
                {
                    Chart chart = (Chart) addPropsPictureValue(graphicObject.getChart(),picValue);
                    graphicObject.setChart(chart);
                }
                else if(graphicObject.getType() == GraphicObjectType.TABLE)
                {
                    Table table = (Table) addPropsPictureValue(graphicObject.getTable(),picValue); 
                    graphicObject.setTable(table);
                    
                }
                graphicFrame.setObj(graphicObject);
                spObjectBuilder.setGraphicframe(graphicFrame);
            }
            else if(spObjectBuilder.getType()==ShapeNodeType.GROUPSHAPE)
            {
                GroupShape.Builder groupShape = spObjectBuilder.getGroupshape().toBuilder();
                if(groupShape.hasProps())
                {
                    Properties.Builder props = groupShape.getProps().toBuilder();
                    if(props.hasFill())
                    {
                        Fill.Builder fill = addFillPictureValue(props.getFill(),picValue);
                        props.setFill(fill.build());
                        groupShape.setProps(props.build());
                    }
                }
                // Members are read from the original group and their rebuilt copies replace the
                // builder's list, so nesting of any depth is handled.
                List<ShapeObject> updatedGroupShapeList = addShapePictureMediaValue(spObjectBuilder.getGroupshape().getShapesList(),picValue, mediaValue);
                groupShape.clearShapes();
                groupShape.addAllShapes(updatedGroupShapeList);
                spObjectBuilder.setGroupshape(groupShape.build());
            }
            updatedShapeList.add(spObjectBuilder.build());
        }
        return updatedShapeList;
    }

    /**
     * Rebuilds a message by visiting every set field. Fields named fill or picture (any case) are
     * handled directly and not descended into. Repeated fields are rebuilt element by element,
     * singular fields recursively, and values that are not messages are returned unchanged. The
     * input is not modified.
     */
    private static Object addPropsPictureValue(Object message, Set<String> picValue) {
        if(message instanceof Message)
        {
            Map<FieldDescriptor, Object> map = ((Message)message).getAllFields();
            Message.Builder messageBuilder = ((Message)message).toBuilder();
            Set<FieldDescriptor> fieldDescriptors = map.keySet();
            for (FieldDescriptor fieldDescriptor : fieldDescriptors)
            {
                Object obj = map.get(fieldDescriptor);
                // A Fill is collected or cleaned, while a Picture, PictureBullet or PictureValue
                // only has its value id recorded. A field with one of these names but another type
                // is kept as it is.
                if(fieldDescriptor.getName().equalsIgnoreCase("fill") || fieldDescriptor.getName().equalsIgnoreCase("picture"))
                {
                    if(obj instanceof FillProtos.Fill)
                    {
                        Fill.Builder fill = addFillPictureValue((Fill)obj,picValue);
                        messageBuilder.setField(fieldDescriptor, fill.build());
                    }
                    else if(obj instanceof PictureProtos.Picture)
                    {
                        Picture pic = (Picture)obj;
                        picValue.add(pic.getValue().getId());
                    }
                    else if(obj instanceof PictureBullet)
                    {
                        PictureBullet pictureBullet = (PictureBullet)obj;
                        picValue.add(pictureBullet.getValue().getId());
                    }
                    else if(obj instanceof PictureValue)
                    {
                        PictureValue pictureValue = (PictureValue)obj;
                        picValue.add(pictureValue.getId());
                    }
                    continue;
                }
                if(fieldDescriptor.isRepeated())
                {
                    List messageList = (List)obj;
                    // Clearing and re-adding keeps element order while each element is replaced by
                    // its rebuilt copy.
                    messageBuilder.clearField(fieldDescriptor);
                    for(int i=0;i<messageList.size();i++)
                    {
                        Object updatedObj = addPropsPictureValue(messageList.get(i),picValue);
                        messageBuilder.addRepeatedField(fieldDescriptor, updatedObj);
                    }
                }
                else
                {
                    Object updatedObj = addPropsPictureValue(obj,picValue);
                    messageBuilder.setField(fieldDescriptor,updatedObj);
                }
            }
            return messageBuilder.build();
        }
        return message;
    }
    
    /**
     * A PICT fill records its picture value id. A fill of any other type has its pict sub-message
     * removed, so it carries no picture id.
     */
    private static Fill.Builder addFillPictureValue(Fill fill, Set<String> picValue)
    {
        Fill.Builder fillBuilder = fill.toBuilder();
        if(fillBuilder.getType() == Fields.FillField.FillType.PICT)
        {
            picValue.add(fillBuilder.getPict().getValue().getId());
        }
        else{
            if(fillBuilder.hasPict())
            {
                fillBuilder.clearPict();
            }
        }
        return fillBuilder;
    }

    /**
     * Returns the first media properties entry whose key equals mediaKey, or null.
     */
    public static MediaProperties getMediaProperties(String mediaKey,Document docProto) {
    	List<MediaProperties> mediaPropertiesList = docProto.getMediaPropsList();
    	for(MediaProperties mediaProperty : mediaPropertiesList){
    		if(mediaProperty.getKey().equals(mediaKey)){
    			return mediaProperty;
    		}
    	}
    	return null;
	}
    
    /**
     * Position of the slide with the given id in iteration order, or -1; the string-id counterpart
     * of getSlideIndex.
     */
    public static int getSlideIndexFromId(String slideId, Collection<Relationship> slideRels)
    {
        int i=0;
        for (Relationship slideRel : slideRels)
        {
           String _slideId = slideRel.getId();
           if (_slideId.equals(slideId))
           {
               return i;
           }
           i++;
        }
        return -1;
    }

    /**
     * Rebuilds a URL string. The main domain enum name is lower-cased with underscores turned into
     * dots, so a constant A_B gives a.b. A set sub domain is prefixed with a dot, and the path is
     * appended. The prefix is fixed as https and the scheme field is not read.
     */
    public static String getUrlStringFromUrlProto(URL url) {
        String mainDomain = url.getDomain().getMain().toString().toLowerCase().replace('_' , '.');
        String subDomain = url.getDomain().hasSub() ? url.getDomain().getSub().toLowerCase() : "";
        String baseDomain = subDomain.isEmpty() ? mainDomain : subDomain + "." + mainDomain ;
        String path = url.hasPath() ? url.getPath() : "";
        return "https://" + baseDomain + path;
    }
    
    public static URL getUrlProtoFromUrlString(String urlString) throws Exception {
        try {
            java.net.URL url = new java.net.URL(urlString);
            String scheme = url.getProtocol();
            String host = url.getHost();
            if (host.startsWith("www.")) host = host.substring(host.indexOf(".") + 1, host.length());
            String path = url.getPath() + ((url.getQuery() != null) ? "?" + url.getQuery() : "");
            String[] hostParts= host.split("\\.");
            // A host with two labels is all main domain with an empty sub; a single-label host
            // becomes the main domain as is.
            String mainDomain = (hostParts.length >= 2) ? hostParts[hostParts.length - 2] + "." + hostParts[hostParts.length - 1] : host;
            String subDomain = (hostParts.length > 2) ? hostParts[0] : "";
            
            return constructURLProto(scheme, mainDomain, subDomain, path);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while parsing embed url {0}. Exception: {1}", new String[] {String.valueOf(urlString), IOUtil.getExceptionAsString(e)});
            throw e;
        }
    }
    
    /**
     * A main domain that matches no AllowedDomains constant leaves the domain's main field unset,
     * and an empty sub domain or path is not written, so the has-checks in
     * getUrlStringFromUrlProto see them as absent.
     */
    public static URL constructURLProto(String scheme, String mainDomain, String subDomain, String path) {
        URL.Builder urlBuilder = URL.newBuilder();
        urlBuilder.setScheme(getProtocolSchemeEnumForScheme(scheme));
        
        URL.DomainName.Builder domainBuilder = URL.DomainName.newBuilder();
        URL.DomainName.AllowedDomains allowedDomain =  getAllowedDomainsEnumForDomain(mainDomain);
        if(allowedDomain != null) {
            domainBuilder.setMain(allowedDomain);
        }
        if(!subDomain.isEmpty()) {
            domainBuilder.setSub(subDomain);
        }
        urlBuilder.setDomain(domainBuilder);
        if(!path.isEmpty()) {
            urlBuilder.setPath(path);
        }
        
        return urlBuilder.build();
        
    }
    
    public static AllowedDomains getAllowedDomainsEnumForDomain(String mainDomain) {
        if(mainDomain !=null && !mainDomain.isEmpty()) {
            // Example: "y.z" becomes Y_Z before valueOf. A name with no matching constant throws
            // IllegalArgumentException, which is turned into null, as is a null or empty input.
            String formattedDomain = mainDomain.trim().replace(".", "_").toUpperCase();
            try {
              return AllowedDomains.valueOf(formattedDomain);
            }
            catch(IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }
    
    public static ProtocolScheme getProtocolSchemeEnumForScheme(String scheme) {
        if(scheme != null && !scheme.isEmpty()) {
            try {
                // The scheme is trimmed and upper-cased to match a constant name; an unknown, null
                // or empty scheme gives null.
                return ProtocolScheme.valueOf(scheme.trim().toUpperCase());
            }
            catch(IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }


}
