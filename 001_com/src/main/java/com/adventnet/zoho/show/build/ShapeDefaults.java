/*
 * Builds a fixed set of Protocol Buffers shape messages (selection and resize handles, crop and
 * edit-point markers, and default templates for shapes, text, pictures, fills and tools) and
 * writes them out as JavaScript. The work runs as a single pass in main. Each entry starts from a
 * builder made by getShape, getShapeObject or getGroupShape. It is then styled through the shared
 * helpers: setPreset or setCustom for geometry, setFillStroke, getFill and getColor for colours,
 * and setPositionAndDimension for the transform. The built message is put into a raw HashMap under
 * a lookup key. The maps are turned into JSON with JSONUtil, wrapped in jQuery closures and saved
 * with IOStreamUtils. The helpers keep no state, so they can run in any order.
 */
package com.adventnet.zoho.show.build;

import Show.Fields;

import com.zoho.common.DimensionProtos.Dimension;
import com.zoho.common.HorizontalAlignTypeProtos.HorizontalAlignType;
import com.zoho.common.PositionProtos.Position;
import com.zoho.common.TweakProtos.Tweak;
import com.zoho.common.VerticalAlignTypeProtos.VerticalAlignType;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.shapes.AutoFitProtos.AutoFit;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.ColorProtos.Color.ColorReference;
import com.zoho.shapes.ColorTweaksProtos.ColorTweaks;
import com.zoho.shapes.CustomGeometryProtos.CustomGeometry;
import com.zoho.shapes.EditorCompatibleProtos.EditorCompatible;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.FontRefProtos.FontRef;
import com.zoho.shapes.FontReferenceProtos.FontReference;
import com.zoho.shapes.GradientFillProtos.GradientFill;
import com.zoho.shapes.HSLTweakProtos.HSLTweak;
import com.zoho.shapes.LocksProtos.Locks;
import com.zoho.shapes.MarginProtos.Margin;
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps;
import com.zoho.shapes.NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps;
import com.zoho.shapes.NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps;
import com.zoho.shapes.NonVisualPicturePropsProtos.NonVisualPictureProps;
import com.zoho.shapes.NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.OffsetProtos.Offset;
import com.zoho.shapes.ParaStyleProtos.ParaStyle;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.PathObjectProtos.PathObject;
import com.zoho.shapes.PatternFillProtos;
import com.zoho.shapes.PatternFillProtos.PatternFill;
import com.zoho.shapes.PatternFillProtos.PatternFill.ForegroundShape;
import com.zoho.shapes.PictureProtos.Picture;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.PictureValueProtos.PictureValue;
import com.zoho.shapes.PictureValueProtos.PictureValue.PictureType;
import com.zoho.shapes.PointProtos.Point;
import com.zoho.shapes.PortionProtos.Portion;
import com.zoho.shapes.PresetProtos.Preset;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ReferenceProtos.Reference;
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.SolidFillProtos.SolidFill;
import com.zoho.shapes.StrokeProtos.Stroke;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps;
import com.zoho.shapes.ThemeReferenceProtos.ThemeReference;
import com.zoho.shapes.TransformProtos.Transform;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds only static helpers and the main entry point, with no instance state. Every builder that a
 * helper returns or fills is owned by its caller until build() is called.
 */
public class ShapeDefaults {

    // Builds the bounding-box and default shape definitions and writes them out as JS files.
    public static void main(String[] args) throws Exception {
        // Keyed by handle name, with each value a built ShapeObject. The "value" index map is
        // added near the end, and the whole map becomes the BBoxConstants JSON.
        HashMap bbox = new HashMap();
        // Holds a subset of the bbox entries plus its own "value" index, for the shape-only set of
        // handles.
        HashMap shapebbox = new HashMap();


        // The wrapper gets type SHAPE from getShapeObject. The inner Shape carries the id "corner"
        // in its non-visual drawing props.
        ShapeObject.Builder cornerBBoxData = getShapeObject();
        Shape.Builder corner_shape = getShape("corner");
        // Each handle block below starts with a fresh Properties builder, so that fill, stroke or
        // geometry set for the previous handle does not carry over.
        Properties.Builder props  = Properties.newBuilder();
        // Replaces any geometry on props with a PRESET geometry of the given preset type.
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.OVAL);
        // Three-argument overload: a solid fill of the first colour and a solid, 1-wide,
        // MITER-joined stroke of the second colour. Each int array is read in order as RGB
        // entries.
        setFillStroke(props,new int[] {10,136,250}, new int[] {255,255,255});
        // Argument order is width, height, left, top, zIndex. So this is a 9 by 9 box at left 10,
        // top 10, with zindex 10000.
        setPositionAndDimension(props,9,9,10,10,10000);
        corner_shape.setProps(props);
        cornerBBoxData.setShape(corner_shape);
        // build() snapshots the builder's current state. Calling it again on the next line gives
        // an equal, separate message for shapebbox.
        bbox.put("corner", cornerBBoxData.build());
        shapebbox.put("corner", cornerBBoxData.build());

        // Edit-point border: a rectangle with fill type NONE and a grey solid stroke. The fill and
        // stroke are built by hand here rather than through setFillStroke, so that ROUND joins and
        // FLAT caps can be set.
        ShapeObject.Builder editBorderBBoxData = getShapeObject();
        Shape.Builder editborder_shape = getShape("editPointborder");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        // A fill of type NONE is still attached, so the fill field is present with type NONE
        // rather than left unset.
        Fill.Builder editBorderFill = Fill.newBuilder();
        editBorderFill.setType(Fields.FillField.FillType.NONE);
        props.setFill(editBorderFill);
        Stroke.Builder editborderStroke = Stroke.newBuilder();
        editborderStroke.setType(Fields.StrokeField.StrokeType.SOLID);
        editborderStroke.setWidth(1f);
        editborderStroke.setJointype(Fields.StrokeField.JoinType.ROUND);
        editborderStroke.setCaptype(Fields.StrokeField.CapType.FLAT);

        // The stroke's colour is held in its own Fill of type SOLID. This nesting (Stroke → Fill →
        // SolidFill → Color) is the same shape that getFill produces.
        Fill.Builder epborderStrokeFill = Fill.newBuilder();
        epborderStrokeFill.setType(Fields.FillField.FillType.SOLID);
        SolidFill.Builder epborderDashedFill = SolidFill.newBuilder();
        Color.Builder epborderColor = getColor(new int[]{166,166,166});
        epborderDashedFill.setColor(epborderColor);
        epborderStrokeFill.setSolid(epborderDashedFill);
        editborderStroke.setFill(epborderStrokeFill);
        props.setStroke(editborderStroke);

        // A 10 by 10 box at left 0, top 0, with zindex 10000. The three edit-point line entries
        // all share this transform.
        setPositionAndDimension(props,10,10,0,0,10000);
        editborder_shape.setProps(props);
        editBorderBBoxData.setShape(editborder_shape);
        // Stored only in bbox. None of the edit-point entries is copied into shapebbox.
        bbox.put("editPointborder", editBorderBBoxData.build());

        // The builder variables from the border block are reassigned to new builders here, so the
        // highlighter shares nothing with the border entry already put into bbox.
        editBorderBBoxData = getShapeObject();
        editborder_shape = getShape("editPointhighlighter");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        editBorderFill = Fill.newBuilder();
        editBorderFill.setType(Fields.FillField.FillType.NONE);
        props.setFill(editBorderFill);
        editborderStroke = Stroke.newBuilder();
        editborderStroke.setType(Fields.StrokeField.StrokeType.SOLID);
        editborderStroke.setWidth(1f);
        // Differs from the border entry in its MITER join and its blue stroke colour; the width
        // and FLAT cap are the same.
        editborderStroke.setJointype(Fields.StrokeField.JoinType.MITER);
        editborderStroke.setCaptype(Fields.StrokeField.CapType.FLAT);

        epborderStrokeFill = Fill.newBuilder();
        epborderStrokeFill.setType(Fields.FillField.FillType.SOLID);
        epborderDashedFill = SolidFill.newBuilder();
        epborderColor = getColor(new int[]{0,133,254});
        epborderDashedFill.setColor(epborderColor);
        epborderStrokeFill.setSolid(epborderDashedFill);
        editborderStroke.setFill(epborderStrokeFill);

        props.setStroke(editborderStroke);
        setPositionAndDimension(props,10,10,0,0,10000);
        editborder_shape.setProps(props);
        editBorderBBoxData.setShape(editborder_shape);
        bbox.put("editPointhighlighter",editBorderBBoxData.build());


        // Control-line entry: the same construction as the highlighter except for a lighter grey
        // stroke colour.
        editBorderBBoxData = getShapeObject();
        editborder_shape = getShape("editPointcontrolline");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        editBorderFill = Fill.newBuilder();
        editBorderFill.setType(Fields.FillField.FillType.NONE);
        props.setFill(editBorderFill);
        editborderStroke = Stroke.newBuilder();
        editborderStroke.setType(Fields.StrokeField.StrokeType.SOLID);
        editborderStroke.setWidth(1f);
        editborderStroke.setJointype(Fields.StrokeField.JoinType.MITER);
        editborderStroke.setCaptype(Fields.StrokeField.CapType.FLAT);

        epborderStrokeFill = Fill.newBuilder();
        epborderStrokeFill.setType(Fields.FillField.FillType.SOLID);
        epborderDashedFill = SolidFill.newBuilder();
        epborderColor = getColor(new int[]{170,170,170});
        epborderDashedFill.setColor(epborderColor);
        epborderStrokeFill.setSolid(epborderDashedFill);
        editborderStroke.setFill(epborderStrokeFill);

        props.setStroke(editborderStroke);
        setPositionAndDimension(props,10,10,0,0,10000);
        editborder_shape.setProps(props);
        editBorderBBoxData.setShape(editborder_shape);
        bbox.put("editPointcontrolline",editBorderBBoxData.build());

        // Oval edit-point marker. The Shape id is "editPoint" but the bbox key is "editPointend",
        // and bbox lookups use the key.
        ShapeObject.Builder editPointEnd = getShapeObject();
        Shape.Builder endPoint_end = getShape("editPoint");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.OVAL);
        // Four-argument overload: white fill, with the stroke width passed explicitly as 2 instead
        // of the default 1.
        setFillStroke(props,new int[] {255,255,255}, new int[] {0,133,254},2);
        // 9 by 9 box at the origin. All three edit-point ovals use this same transform and differ
        // only in colours and stroke width.
        setPositionAndDimension(props,9,9,0,0,10000);
        endPoint_end.setProps(props);
        editPointEnd.setShape(endPoint_end);
        bbox.put("editPointend", editPointEnd.build());


        // Control-point oval with a light green fill, a dark grey stroke and stroke width 1.
        ShapeObject.Builder editPointControl = getShapeObject();
        Shape.Builder endPoint_control = getShape("editPointscontrol");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.OVAL);
        setFillStroke(props,new int[] {195,234,115}, new int[] {64,64,64},1);
        setPositionAndDimension(props,9,9,0,0,10000);
        endPoint_control.setProps(props);
        editPointControl.setShape(endPoint_control);
        bbox.put("editPointcontrol", editPointControl.build());

        // New-point oval with a light grey fill, a black stroke and the widest stroke of the three
        // ovals at 3.
        ShapeObject.Builder editPointnew = getShapeObject();
        Shape.Builder endPoint_new = getShape("editPointnew");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.OVAL);
        setFillStroke(props,new int[] {222,222,222}, new int[] {0,0,0},3);
        setPositionAndDimension(props,9,9,0,0,10000);
        endPoint_new.setProps(props);
        editPointnew.setShape(endPoint_new);
        bbox.put("editPointnew", editPointnew.build());



        // FRAME preset with a pale blue fill and stroke. It is stored only in bbox, yet both value
        // index maps below name "borderframe".
        ShapeObject.Builder graphicframeBBoxData = getShapeObject();
        Shape.Builder border_frame = getShape("borderframe");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.FRAME);
        setFillStroke(props,new int[] {225,236,250}, new int[] {203,222,248});
        // 10 by 10 at left 10, top 10, with zindex 10000.
        setPositionAndDimension(props,10,10,10,10,10000);
        border_frame.setProps(props);
        graphicframeBBoxData.setShape(border_frame);
        bbox.put("borderframe", graphicframeBBoxData.build());

        // The resizer is a picture node. It is built with ShapeObject.newBuilder() and the type is
        // set to PICTURE by hand, because getShapeObject always sets SHAPE.
        ShapeObject.Builder resizerObject  = ShapeObject.newBuilder();
        resizerObject.setType(ShapeNodeType.PICTURE);
        Picture.Builder resizer = Picture.newBuilder();
        // Picture nodes use NonVisualPictureProps in place of NonVisualShapeProps, so getShape
        // cannot be reused here. The id "resizerbox" is set through the same drawing-props path.
        NonVisualPictureProps.Builder nvOProps = NonVisualPictureProps.newBuilder();
        NonVisualDrawingProps.Builder nvDProps = NonVisualDrawingProps.newBuilder();
        nvDProps.setId("resizerbox");
        nvOProps.setNvDProps(nvDProps);
        resizer.setNvOProps(nvOProps);
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        setPositionAndDimension(props,10,10,10,10,10000);
        resizer.setProps(props);
        // The picture value shares the id "resizerbox" with the drawing props.
        PictureValue.Builder picValue = PictureValueProtos.PictureValue.newBuilder();
        picValue.setId("resizerbox");
        // EXTERNAL type with the literal url string "url". Nothing in this class resolves that
        // value.
        picValue.setType(PictureType.EXTERNAL);
        picValue.setUrl("url");
        resizer.setValue(picValue);
        resizerObject.setPicture(resizer);
        bbox.put("resizerbox", resizerObject.build());


        // Edge handle used for the nbox, ebox, sbox and wbox positions in the index maps: a
        // blue-filled rectangle with a white stroke, stored in both maps.
        ShapeObject.Builder otherBBoxData  = getShapeObject();
        Shape.Builder other_shape = getShape("other");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        setFillStroke(props,new int[] {10,136,250}, new int[] {255,255,255});
        // 8 by 8, one unit smaller on each side than the 9 by 9 corner oval, at the same left 10,
        // top 10.
        setPositionAndDimension(props,8,8,10,10,10000);
        other_shape.setProps(props);
        otherBBoxData.setShape(other_shape);
        bbox.put("other", otherBBoxData.build());
        shapebbox.put("other", otherBBoxData.build());

        // Crop corner marker: LSHAPE preset with a yellow fill and black stroke.
        ShapeObject.Builder cropCornerData = getShapeObject();
        Shape.Builder cropcorner = getShape("cropcorner");
        props  = Properties.newBuilder();
        // LSHAPE is a preset type, so the corner outline comes from the preset itself and no
        // custom path is needed.
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.LSHAPE);
        setFillStroke(props,new int[] {252,240,23}, new int[] {0,0,0});
        setPositionAndDimension(props,10,10,10,10,10000);
        cropcorner.setProps(props);
        cropCornerData.setShape(cropcorner);
        bbox.put("cropcorner", cropCornerData.build());

        ShapeObject.Builder cropMiddleData = getShapeObject();
        Shape.Builder cropmiddle = getShape("cropmiddle");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        setFillStroke(props,new int[] {252,240,23}, new int[] {0,0,0});
        // Width 5 by height 15, a tall thin bar. The cropcenter entry below swaps these to 15 by
        // 5.
        setPositionAndDimension(props,5,15,10,10,10000);
        cropmiddle.setProps(props);
        cropMiddleData.setShape(cropmiddle);
        bbox.put("cropmiddle", cropMiddleData.build());

        ShapeObject.Builder cropCenterData = getShapeObject();
        Shape.Builder cropcenter = getShape("cropcenter");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        setFillStroke(props,new int[] {252,240,23}, new int[] {0,0,0});
        // The transposed 15 by 5 bar. Otherwise the crop middle and center entries are identical.
        setPositionAndDimension(props,15,5,10,10,10000);
        cropcenter.setProps(props);
        cropCenterData.setShape(cropcenter);
        bbox.put("cropcenter", cropCenterData.build());

        // Diamond handle with a yellow fill and dark grey stroke, stored in both maps.
        ShapeObject.Builder handleBBoxData  = getShapeObject();
        Shape.Builder handle = getShape("handle");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.DIAMOND);
        setFillStroke(props,new int[] {252,240,23}, new int[] {64,64,64});
        setPositionAndDimension(props,9,9,10,10,10000);
        handle.setProps(props);
        handleBBoxData.setShape(handle);
        bbox.put("handle", handleBBoxData.build());
        shapebbox.put("handle", handleBBoxData.build());

        // A rectangle in the handle's colours and size.
        ShapeObject.Builder cropBBoxData = getShapeObject();
        Shape.Builder crop = getShape("handle");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        setFillStroke(props,new int[] {252,240,23}, new int[] {64,64,64});
        setPositionAndDimension(props,9,9,10,10,10000);
        crop.setProps(props);
        cropBBoxData.setShape(crop);
        // Stored in bbox only, under the key "crop".
        bbox.put("crop",cropBBoxData.build());

        // Rotation handle: a light green oval with a dark grey stroke, 8 by 8, stored in both
        // maps.
        ShapeObject.Builder rotateBBoxData  = getShapeObject();
        Shape.Builder rotate = getShape("rotate");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.OVAL);
        setFillStroke(props,new int[] {195,234,115}, new int[] {64,64,64});
        setPositionAndDimension(props,8,8,10,10,10000);
        rotate.setProps(props);
        rotateBBoxData.setShape(rotate);
        bbox.put("rotate", rotateBBoxData.build());
        shapebbox.put("rotate", rotateBBoxData.build());

        // Line handle that uses the LINE preset with the handle's yellow and dark grey colours.
        ShapeObject.Builder liBBoxData  = getShapeObject();
        Shape.Builder line = getShape("li");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.LINE);
        setFillStroke(props,new int[] {252,240,23}, new int[] {64,64,64});
        // Width 0 and height 25, so the line box has no horizontal extent.
        setPositionAndDimension(props,0,25,10,10,10000);
        line.setProps(props);
        liBBoxData.setShape(line);
        bbox.put("li", liBBoxData.build());
        shapebbox.put("li", liBBoxData.build());

        // Connector handle: a BEVEL preset with a hand-built fill and stroke, so that alpha tweaks
        // can be attached to both colours.
        ShapeObject.Builder connectorBBoxData = getShapeObject();
        Shape.Builder connector = getShape("connector");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.BEVEL);
        Fill.Builder fill = Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.SOLID);
        SolidFill.Builder solidFill = SolidFill.newBuilder();
        // getColor returns a Builder, so tweaks can still be added to it before it is placed into
        // the SolidFill.
        Color.Builder color = getColor(new int[]{240,110,100});
        ColorTweaks.Builder tweaks = ColorTweaks.newBuilder();
        // Alpha 0 on the fill colour. The stroke below uses alpha 0.5.
        tweaks.setAlpha(0f);
        color.setTweaks(tweaks);
        solidFill.setColor(color);
        fill.setSolid(solidFill);
        props.setFill(fill);
        Stroke.Builder stroke = Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.SOLID);
        stroke.setWidth(1f);
        stroke.setJointype(Fields.StrokeField.JoinType.ROUND);
        Fill.Builder strokeFill = Fill.newBuilder();
        strokeFill.setType(Fields.FillField.FillType.SOLID);
        SolidFill.Builder strokeSolidFill = SolidFill.newBuilder();
        // Near-white stroke colour, given an alpha of 0.5 through its own ColorTweaks.
        Color.Builder strokeColor = getColor(new int[]{245,245,245});
        ColorTweaks.Builder strokeTweaks = ColorTweaks.newBuilder();
        strokeTweaks.setAlpha(0.5f);
        strokeColor.setTweaks(strokeTweaks);
        strokeSolidFill.setColor(strokeColor);
        strokeFill.setSolid(strokeSolidFill);
        stroke.setFill(strokeFill);
        props.setStroke(stroke);
        // 8 by 8 at left 10, top 10, with zindex 10000.
        setPositionAndDimension(props,8,8,10,10,10000);
        connector.setProps(props);
        connectorBBoxData.setShape(connector);
        bbox.put("connector", connectorBBoxData.build());
        shapebbox.put("connector", connectorBBoxData.build());

        // Selection border: a rectangle with a DASH stroke of width 1, ROUND joins, FLAT caps and
        // a mid-grey solid colour.
        ShapeObject.Builder borderBBoxData = getShapeObject();
        Shape.Builder border_shape = getShape("border");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        // borderFill is built with type NONE. Only the stroke is attached to props below.
        Fill.Builder borderFill = Fill.newBuilder();
        borderFill.setType(Fields.FillField.FillType.NONE);
        Stroke.Builder borderStroke = Stroke.newBuilder();
        // DASH here versus SOLID in the lock border further down. These two blocks differ only in
        // the stroke type and the variable names.
        borderStroke.setType(Fields.StrokeField.StrokeType.DASH);
        borderStroke.setWidth(1f);
        borderStroke.setJointype(Fields.StrokeField.JoinType.ROUND);
        borderStroke.setCaptype(Fields.StrokeField.CapType.FLAT);

        Fill.Builder borderStrokeFill = Fill.newBuilder();
        borderStrokeFill.setType(Fields.FillField.FillType.SOLID);
        SolidFill.Builder borderDashedFill = SolidFill.newBuilder();
        Color.Builder borderColor = getColor(new int[]{111,111,111});
        borderDashedFill.setColor(borderColor);
        borderStrokeFill.setSolid(borderDashedFill);
        borderStroke.setFill(borderStrokeFill);

        props.setStroke(borderStroke);

        // zindex 9999, one below the 10000 used by the other handles in this method.
        setPositionAndDimension(props,8,8,10,10,9999);
        border_shape.setProps(props);
        borderBBoxData.setShape(border_shape);
        bbox.put("border",borderBBoxData.build());
        shapebbox.put("border",borderBBoxData.build());
        // Highlight entry, stored in bbox only.
        ShapeObject.Builder highlightBBoxData = getShapeObject();
        Shape.Builder highlight_shape = getShape("highlight");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        // Only the RECT geometry is set on these props. No fill, stroke or transform is assigned,
        // so those fields stay unset in the stored message.
        highlight_shape.setProps(props);
        highlightBBoxData.setShape(highlight_shape);
        bbox.put("highlight",highlightBBoxData.build());


        // Lock badge: the LOCK_SYMBOL preset with a grey fill and black stroke, stored in both
        // maps. It uses its own lock_props variable instead of reusing props.
        ShapeObject.Builder lockBBoxData = getShapeObject();
        Shape.Builder lock_shape = getShape("lock");
        Properties.Builder lock_props  = Properties.newBuilder();
        setPreset(lock_props, Fields.GeometryField.PresetShapeGeometry.LOCK_SYMBOL);
        setFillStroke(lock_props,new int[] {124,124,124}, new int[] {0,0,0});
        setPositionAndDimension(lock_props,8,8,10,10,10000);
        lock_shape.setProps(lock_props);
        lockBBoxData.setShape(lock_shape);
        bbox.put("lock", lockBBoxData.build());
        shapebbox.put("lock", lockBBoxData.build());

        // Border drawn around a locked object. It uses the same grey, width and zindex 9999 as the
        // "border" entry but a SOLID stroke type.
        ShapeObject.Builder lockBorderData = getShapeObject();
        Shape.Builder lock_border_shape = getShape("border");
        props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        Fill.Builder lock_borderFill = Fill.newBuilder();
        lock_borderFill.setType(Fields.FillField.FillType.NONE);

        Stroke.Builder lock_borderStroke = Stroke.newBuilder();
        lock_borderStroke.setType(Fields.StrokeField.StrokeType.SOLID);
        lock_borderStroke.setWidth(1f);
        lock_borderStroke.setJointype(Fields.StrokeField.JoinType.ROUND);
        lock_borderStroke.setCaptype(Fields.StrokeField.CapType.FLAT);

        Fill.Builder lock_borderStrokeFill = Fill.newBuilder();
        lock_borderStrokeFill.setType(Fields.FillField.FillType.SOLID);
        SolidFill.Builder lock_borderDashedFill = SolidFill.newBuilder();
        Color.Builder lock_borderColor = getColor(new int[]{111,111,111});
        lock_borderDashedFill.setColor(lock_borderColor);
        lock_borderStrokeFill.setSolid(lock_borderDashedFill);
        lock_borderStroke.setFill(lock_borderStrokeFill);

        props.setStroke(lock_borderStroke);

        // The same width, height, position and zindex as the "border" entry.
        setPositionAndDimension(props, 8, 8, 10, 10, 9999);
        lock_border_shape.setProps(props);
        lockBorderData.setShape(lock_border_shape);
        bbox.put("lock_border", lockBorderData.build());
        shapebbox.put("lock_border", lockBorderData.build());


        // Maps each bounding-box handle name to the shape key it is drawn with
        HashMap bboxvalues = new LinkedHashMap();
        // A LinkedHashMap keeps insertion order, so the JSON lists these entries in the order
        // written. The four corner keys map to "corner", the four edge keys map to "other", and
        // the rest map to entries of the same name.
        bboxvalues.put("li","li");
        bboxvalues.put("border","border");
        bboxvalues.put("borderframe","borderframe");
        bboxvalues.put("nwbox","corner");
        bboxvalues.put("nbox","other");
        bboxvalues.put("nebox","corner");
        bboxvalues.put("ebox","other");
        bboxvalues.put("sebox","corner");
        bboxvalues.put("sbox","other");
        bboxvalues.put("swbox","corner");
        bboxvalues.put("wbox","other");
        bboxvalues.put("rotate","rotate");
        bboxvalues.put("resizerbox","resizerbox");

        // The same thirteen pairs in the same order as bboxvalues, kept as a separate map object
        // for shapebbox.
        HashMap shapebboxvalues = new LinkedHashMap();
        shapebboxvalues.put("li","li");
        shapebboxvalues.put("border","border");
        shapebboxvalues.put("borderframe", "borderframe");
        shapebboxvalues.put("nwbox","corner");
        shapebboxvalues.put("nbox","other");
        shapebboxvalues.put("nebox","corner");
        shapebboxvalues.put("ebox","other");
        shapebboxvalues.put("sebox","corner");
        shapebboxvalues.put("sbox","other");
        shapebboxvalues.put("swbox","corner");
        shapebboxvalues.put("wbox","other");
        shapebboxvalues.put("rotate","rotate");
        shapebboxvalues.put("resizerbox","resizerbox");

        // The index map sits under the key "value" next to the shape entries, so that key cannot
        // also be used as a handle name.
        bbox.put("value",bboxvalues);
        shapebbox.put("value",shapebboxvalues);

        // Both maps are serialized here, after every entry has been added. Entries put later would
        // not appear in the JSON.
        String bboxJson = JSONUtil.toJSONString(bbox);
        String shapeBboxJson= JSONUtil.toJSONString(shapebbox);



        // Collects the default templates keyed by name. After the font maps are added it becomes
        // the ShapeDefaults JSON.
        HashMap defaults = new HashMap();
        // Flags are isTextBodyNeed, then isTweakNeeded. "shape" gets a centred text body and a
        // half-shaded theme stroke colour.
        setDefaultShape(defaults, "shape", true, true);
        // A cell shape with a theme reference, a single-portion text body and 10/5 insets.
        setDefaultCellShape(defaults, "cellshape", true);
        // Tweaked stroke colour but no text body.
        setDefaultShape(defaults, "staticshape", false, true);
        // Neither a text body nor a stroke tweak, so its theme stroke colour is a plain A1.
        setDefaultShape(defaults, "connector", false, false);
        // Group default whose child frame matches its own frame, 50 by 50 at left 10, top 10.
        setDefaultGroupShape(defaults,"groupshape");
        setDefaultPicture(defaults,"picture");
        setDefaultText(defaults,"text");
        setDefaultGrid(defaults,"grid");
        setDefaultGuide(defaults,"guide");
        setDefaultPointer(defaults,"pointer");
        // Default fill templates referencing theme colour A1. The keys SOLID, GRADIENT and PATTERN
        // name each fill kind.
        HashMap defaultFill = new HashMap();
        defaultFill.put("SOLID", getSolidFill(ColorReference.A1));
        // Three gradient variants share the same three stops (see getGradientStop) and differ in
        // gradient type and, for RADIAL, the fill-to and tile rectangles.
        HashMap gradientFills = new HashMap();
        gradientFills.put("LINEAR",getGradientLinearFill(ColorReference.A1));
        gradientFills.put("RADIAL",getGradientRadialFill(ColorReference.A1));
        gradientFills.put("ANGULAR",getGradientAngularFill(ColorReference.A1));
        HashMap grads = new HashMap();
        gradientFills.put("LINEAR",getGradientLinearFill(ColorReference.A1));
        // The GRADIENT entry is itself a map keyed by gradient type.
        defaultFill.put("GRADIENT",gradientFills);
        // One pattern fill built by getPatternFill with A1 as the foreground line colour.
        defaultFill.put("PATTERN",getPatternFill(ColorReference.A1));
        defaults.put("fill", defaultFill);

        // Background fill templates reference BG2 instead of A1 and hold only SOLID and GRADIENT
        // entries.
        HashMap defaultBgFill = new HashMap();
        defaultBgFill.put("SOLID", getSolidFill(ColorReference.BG2));
        HashMap gradientBgFills = new HashMap();
        gradientBgFills.put("LINEAR",getGradientLinearFill(ColorReference.BG2));
        gradientBgFills.put("RADIAL",getGradientRadialFill(ColorReference.BG2));
        gradientBgFills.put("ANGULAR",getGradientAngularFill(ColorReference.BG2));
        defaultBgFill.put("GRADIENT",gradientBgFills);
        defaults.put("bgfill", defaultBgFill);
        // These calls each add one or more keys to defaults: bgshape, groupselect, custom,
        // selection, cropBox, pen and highlighter.
        setDefaultBgShape(defaults);
        setGroupSelectShape(defaults);
        setCustomShape(defaults);
        setSlideShowSelection(defaults);
        setCropBox(defaults);
        setPenToolShape(defaults);
        setHighlightToolShape(defaults);

       // The key is the enum constant concatenated with an empty string, which gives the
       // constant's name. Each constant is mapped to a text-transform word.
       HashMap fontVariants = new HashMap();
        // SMALLCAPS is mapped to "lowercase" and ALLCAPS to "uppercase", exactly as written here.
        fontVariants.put(Fields.PortionField.FontVariant.SMALLCAPS + "","lowercase");
        fontVariants.put(Fields.PortionField.FontVariant.ALLCAPS + "","uppercase");
        fontVariants.put(Fields.PortionField.FontVariant.CAPITALIZE + "","capitalize");
        fontVariants.put(Fields.PortionField.FontVariant.NONE + "","none");
        defaults.put("FontVariants",fontVariants);                 
       // Maps each FontWeight constant name to a numeric weight string in steps of 100, from THIN
       // "100" to BLACK "900".
       HashMap fontweight = new HashMap();
       fontweight.put(Fields.PortionField.FontWeight.THIN + "","100");
       fontweight.put(Fields.PortionField.FontWeight.EXTRA_LIGHT + "","200");
       fontweight.put(Fields.PortionField.FontWeight.LIGHT + "","300");
       fontweight.put(Fields.PortionField.FontWeight.NORMAL + "","400");
       fontweight.put(Fields.PortionField.FontWeight.MEDIUM + "","500");
       fontweight.put(Fields.PortionField.FontWeight.DEMI_BOLD + "","600");
       fontweight.put(Fields.PortionField.FontWeight.BOLD + "","700");
       fontweight.put(Fields.PortionField.FontWeight.HEAVY + "","800");
       fontweight.put(Fields.PortionField.FontWeight.BLACK + "","900");
       defaults.put("FontWeight",fontweight);                           
        // Serialized after the font maps are added, so the JSON contains both of them.
        String defaultsJson = JSONUtil.toJSONString(defaults);

        // Wrap the JSON into jQuery plugin scripts
        String jsStr = "(function($) { var BBoxConstants=";
        // The JSON is pasted directly into a JavaScript assignment, so it has to form a valid JS
        // object literal.
        jsStr += bboxJson;
        jsStr += ";$.BBoxConstant = BBoxConstants; })(jQuery);";
        // The defaults script assigns $.ShapeDefault, while the bbox script assigns
        // $.BBoxConstant.
        String jsStr1 = "(function($) { var ShapeDefaults=";
        jsStr1 += defaultsJson;
        // The argument passed in is window.ZSjQuery when that is truthy, and otherwise the global
        // jQuery.
        jsStr1 += ";$.ShapeDefault = ShapeDefaults; })(window.ZSjQuery || jQuery);";
        String jsStr3 = "(function($) { var BBoxConstants=";
        jsStr3 += shapeBboxJson;
        jsStr3 += ";$.BBoxConstant = BBoxConstants; })(jQuery);";
        // Declared outside the try so the finally block can close whichever streams were created.
        ByteArrayInputStream bis = null;
        ByteArrayInputStream bjs = null;
        try {
            // getBytes() with no argument encodes with the platform's default charset.
            bis = new ByteArrayInputStream(jsStr.getBytes());
            bjs = new ByteArrayInputStream(jsStr1.getBytes());
            // Both writes pass an empty first argument and a fixed file name. If the first save
            // throws, the second is skipped and the error is only printed.
            IOStreamUtils.saveBinaryFile("","bboxconstants.js",bis);
            IOStreamUtils.saveBinaryFile("","shapedefaults.js",bjs);
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(bis != null) {
                try {
                    bis.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(bjs != null) {
                try {
                    bjs.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Crop-box template: a rectangle with no fill and a width-1 dashed stroke in light grey, ROUND
     * joins and FLAT caps. It is stored in defaults under "cropBox".
     */
    public static void setCropBox(HashMap defaults) {
        Shape.Builder cropBox = getShape("cropBox");
        Properties.Builder props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        Fill.Builder fill = Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.NONE);
        props.setFill(fill);
        Stroke.Builder stroke = Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.DASH);
        stroke.setWidth(1f);
        stroke.setJointype(Fields.StrokeField.JoinType.ROUND);
        stroke.setCaptype(Fields.StrokeField.CapType.FLAT);

        // getFill gives a SOLID fill of this colour, which serves as the stroke's colour holder.
        Fill.Builder strokeFill = getFill( new int[]{164,164,164});
        stroke.setFill(strokeFill);
        props.setStroke(stroke);
        setPositionAndDimension(props,8,8,10,10,10000);
        cropBox.setProps(props);
        defaults.put("cropBox",cropBox.build());
    }

    /**
     * Group-selection rectangle: a translucent blue fill at alpha 0.6 with a solid, width-1, dark
     * blue stroke. It is stored under "groupselect".
     */
    public static void setGroupSelectShape(HashMap defaults) {
        Shape.Builder groupSelect = getShape("groupselect");
        Properties.Builder props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        Fill.Builder fill = Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.SOLID);
        SolidFill.Builder solidFill = SolidFill.newBuilder();
        Color.Builder color = getColor(new int[]{149,179,215});
        // The alpha tweak is attached to the fill colour only. The stroke colour from getFill has
        // no tweaks.
        ColorTweaks.Builder tweaks = ColorTweaks.newBuilder();
        tweaks.setAlpha(0.6f);
        color.setTweaks(tweaks);
        solidFill.setColor(color);
        fill.setSolid(solidFill);
        props.setFill(fill);
        Stroke.Builder stroke = Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.SOLID);
        stroke.setWidth(1f);
        stroke.setJointype(Fields.StrokeField.JoinType.ROUND);
        // Same dark blue stroke colour as the slideshow selection. The two differ in fill alpha
        // (0.6 vs 0.7) and stroke width (1 vs 2).
        Fill.Builder strokeFill = getFill( new int[]{54,93,140});
        stroke.setFill(strokeFill);
        props.setStroke(stroke);
        setPositionAndDimension(props,8,8,10,10,10000);
        groupSelect.setProps(props);
        defaults.put("groupselect",groupSelect.build());
    }

    /**
     * Custom-geometry template with a theme reference and a centred text body, stored under
     * "custom".
     */
    public static void setCustomShape(HashMap defaults) {
        Shape.Builder customShape = getShape("custom");
        // bgShape=false and isShape=false: fill reference A1, stroke reference A1 with shade 0.5,
        // and font colour TX1 instead of white.
        setDefaultThemeReference(customShape,false,false,true);
        Properties.Builder props  = Properties.newBuilder();
        // Sets the two-point custom path from setCustom. setPositionAndDimension afterwards only
        // touches the transform, so the geometry stays.
        setCustom(props);
        setPositionAndDimension(props,8,8,10,10,10000);
        customShape.setProps(props);
        // getTextBody returns a builder. setTextBody builds its value at the time of the call.
        TextBody.Builder textBody = getTextBody();
        customShape.setTextBody(textBody);
        defaults.put("custom",customShape.build());
    }

    /**
     * Slideshow selection template: a blue fill at alpha 0.7 with a width-2 dark blue stroke,
     * stored under "selection".
     */
    public static void setSlideShowSelection(HashMap defaults) {
        Shape.Builder selection = getShape("selection");
        Properties.Builder props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        Fill.Builder fill = Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.SOLID);
        SolidFill.Builder solidFill = SolidFill.newBuilder();
        Color.Builder color = getColor(new int[]{149,179,215});
        ColorTweaks.Builder tweaks = ColorTweaks.newBuilder();
        tweaks.setAlpha(0.7f);
        color.setTweaks(tweaks);
        solidFill.setColor(color);
        fill.setSolid(solidFill);
        props.setFill(fill);
        Stroke.Builder stroke = Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.SOLID);
        // Stroke width 2, double the group-select outline.
        stroke.setWidth(2f);
        stroke.setJointype(Fields.StrokeField.JoinType.ROUND);
        Fill.Builder strokeFill = getFill( new int[]{54,93,140});
        stroke.setFill(strokeFill);
        props.setStroke(stroke);
        setPositionAndDimension(props,8,8,10,10,10000);
        selection.setProps(props);
        defaults.put("selection",selection.build());
    }

    /**
     * Pen tool template: custom geometry, no fill, and a solid width-2 red stroke with ROUND
     * joins. It is stored under "pen".
     */
    public static void setPenToolShape(HashMap defaults) {
        Shape.Builder penTool = getShape("pen");
        Properties.Builder props  = Properties.newBuilder();
        // The geometry comes from the same path setCustom builds for "custom", with both points at
        // (1,1).
        setCustom(props);
        Fill.Builder fill = Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.NONE);
        props.setFill(fill);
        Stroke.Builder stroke = Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.SOLID);
        stroke.setWidth(2f);
        stroke.setJointype(Fields.StrokeField.JoinType.ROUND);
        Fill.Builder strokeFill = getFill( new int[]{255,0,0});
        stroke.setFill(strokeFill);
        props.setStroke(stroke);
        setPositionAndDimension(props,8,8,10,10,10000);
        penTool.setProps(props);
        defaults.put("pen",penTool.build());
    }

    /**
     * Highlighter tool template: custom geometry, no fill, and a width-18 yellow stroke at alpha
     * 0.6. It is stored under "highlighter".
     */
    public static void setHighlightToolShape(HashMap defaults) {
        Shape.Builder highlighter = getShape("highlighter");
        Properties.Builder props  = Properties.newBuilder();
        setCustom(props);
        Fill.Builder fill = Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.NONE);
        props.setFill(fill);
        Stroke.Builder stroke = Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.SOLID);
        // Width 18, nine times the pen's width of 2.
        stroke.setWidth(18f);
        stroke.setJointype(Fields.StrokeField.JoinType.ROUND);
        Fill.Builder strokeFill = Fill.newBuilder();
        strokeFill.setType(Fields.FillField.FillType.SOLID);
        SolidFill.Builder strokeSolidFill = SolidFill.newBuilder();
        Color.Builder strokecolor = getColor(new int[]{255, 255, 0});
        ColorTweaks.Builder tweaks = ColorTweaks.newBuilder();
        // The translucency sits on the stroke colour, because this shape has no fill colour to
        // carry it.
        tweaks.setAlpha(0.6f);
        strokecolor.setTweaks(tweaks);
        strokeSolidFill.setColor(strokecolor);
        strokeFill.setSolid(strokeSolidFill);
        stroke.setFill(strokeFill);
        props.setStroke(stroke);
        setPositionAndDimension(props,8,8,10,10,10000);
        highlighter.setProps(props);
        defaults.put("highlighter",highlighter.build());
    }


    /**
     * Builds a SolidFill whose colour is the given theme reference, with no RGB values or tweaks.
     * It is used by the default fills and by pattern foregrounds.
     */
    public static SolidFill getSolidFill(ColorReference refType) {
        SolidFill.Builder solidFill = SolidFill.newBuilder();
        // The colour type is the reference itself, such as A1, BG2 or TX1, in place of CUSTOM.
        Color.Builder solidColor  = Color.newBuilder();
        solidColor.setType(refType);
        solidFill.setColor(solidColor);
        return solidFill.build();
    }

    /**
     * Builds one pattern fill: a single line foreground in the referenced theme colour over a
     * white background, rotated 315 with 8 by 8 spacing.
     */
    public static PatternFillProtos.PatternFill getPatternFill(ColorReference refType) {
        PatternFill.Builder patternFill = PatternFill.newBuilder();
        // Rotation 315 is stored as given; this class does not interpret its unit.
        patternFill.setRotate(315);
        // Left and top spacing of 8 each between repeated foreground shapes.
        PatternFill.DistanceBetweenShapes distance = getDistanceBetweenShapes(8,8);
        patternFill.setDistance(distance);
        // The foreground is a LINE preset with a dimension of width 0 and height 10 and a solid
        // stroke of width 3. Its fill is a solid fill of refType.
        ForegroundShape foreground = getForeground(0,10,3,refType);
        patternFill.addForeground(foreground);
        // The background is a white SOLID fill value built by getFillValue.
        PatternFill.FillValue.Builder background = getFillValue(new int[]{255,255,255});
        patternFill.setBackground(background);
        // The preset name string is stored as given next to the explicit foreground, spacing and
        // background.
        patternFill.setPreset("wdDnDiag");
        return patternFill.build();
    }

    /**
     * Linear gradient at rotation 0 with three stops at positions 0, 0.35 and 1, all on the same
     * theme colour.
     */
    public static GradientFill getGradientLinearFill(ColorReference refType) {
        GradientFill.Builder gradientFill = GradientFill.newBuilder();
        gradientFill.setType(Fields.FillField.GradientFillType.LINEAR);
        gradientFill.setRotate(0);
        // Arguments are saturation, tint and position. So this first stop is saturation 3, tint
        // 0.5, at position 0.
        GradientFill.Stop stop1 = getGradientStop(refType,3,0.5f,0);
        gradientFill.addStops(stop1);
        GradientFill.Stop stop2 = getGradientStop(refType,3,0.37f,0.35f);
        gradientFill.addStops(stop2);
        GradientFill.Stop stop3 = getGradientStop(refType,3.5f,0.15f,1);
        gradientFill.addStops(stop3);
        return gradientFill.build();
    }

    /**
     * Radial gradient with the same three stops as the linear one, plus fill-to and tile
     * rectangles in its radial properties.
     */
    public static GradientFill getGradientRadialFill(ColorReference refType) {
        GradientFill.Builder gradientFill = GradientFill.newBuilder();
        gradientFill.setType(Fields.FillField.GradientFillType.RADIAL);
        gradientFill.setRotate(0);
        // Argument order is left, top, right, bottom, so all four edges of the fill-to rectangle
        // are 0.5.
        Offset fillRect = getOffset(0.5f,0.5f,0.5f,0.5f);
        // A tile rectangle with all four edges at 0.
        Offset tileRect = getOffset(0f,0f,0f,0f);
        GradientFill.GradientProperties.Builder radial =GradientFill.GradientProperties.newBuilder();
        radial.setFillToRect(fillRect);
        radial.setTileRect(tileRect);
        // The radial properties are built before being set, so later changes to radial would not
        // reach the gradient.
        gradientFill.setRadial(radial.build());
        GradientFill.Stop stop1 = getGradientStop(refType,3,0.5f,0);
        gradientFill.addStops(stop1);
        GradientFill.Stop stop2 = getGradientStop(refType,3,0.37f,0.35f);
        gradientFill.addStops(stop2);
        GradientFill.Stop stop3 = getGradientStop(refType,3.5f,0.15f,1);
        gradientFill.addStops(stop3);
        return gradientFill.build();
    }


    /**
     * Angular gradient at rotation 0 with the same three stops as the linear fill and no extra
     * properties attached.
     */
    public static GradientFill getGradientAngularFill(ColorReference refType) {
        GradientFill.Builder gradientFill = GradientFill.newBuilder();
        gradientFill.setType(Fields.FillField.GradientFillType.ANGULAR);
        gradientFill.setRotate(0);
        GradientFill.GradientProperties.newBuilder();
        GradientFill.Stop stop1 = getGradientStop(refType,3,0.5f,0);
        gradientFill.addStops(stop1);
        GradientFill.Stop stop2 = getGradientStop(refType,3,0.37f,0.35f);
        gradientFill.addStops(stop2);
        GradientFill.Stop stop3 = getGradientStop(refType,3.5f,0.15f,1);
        gradientFill.addStops(stop3);
        return gradientFill.build();
    }

    /**
     * Builds an Offset from four edges. The setters run in a different order from the parameters,
     * which does not matter for the result.
     */
    public static Offset getOffset(float left, float top, float right, float bottom ) {
        Offset.Builder offset = Offset.newBuilder();
        offset.setLeft(left);
        offset.setRight(right);
        offset.setTop(top);
        offset.setBottom(bottom);
        return offset.build();
    }

    /**
     * Builds one gradient stop. Its colour references refType, with an HSL saturation tweak in
     * MODIFY mode and a tint value, placed at stopPosition. For example, (A1, 3.5, 0.15, 1) gives
     * an A1 stop at position 1 with saturation 3.5 and tint 0.15.
     */
    public static GradientFill.Stop getGradientStop(ColorReference refType, float saturationValue, float tint, float stopPosition) {
        GradientFill.Stop.Builder stop = GradientFill.Stop.newBuilder();
        Color.Builder color = Color.newBuilder();
        color.setType(refType);
        ColorTweaks.Builder tweaks =  ColorTweaks.newBuilder();
        HSLTweak.Builder tweak = HSLTweak.newBuilder();
        Tweak.Builder saturation = Tweak.newBuilder();
        // MODIFY is the mode applied to the saturation value. This class does not define how that
        // mode is applied.
        saturation.setMode(Tweak.TweakMode.MODIFY);
        saturation.setValue(saturationValue);
        tweak.addSaturation(saturation);
        tweaks.setHsl(tweak);
        // Tint sits beside the HSL tweak in the same ColorTweaks. The stops used here lower tint
        // from 0.5 to 0.37 to 0.15 across the gradient.
        tweaks.setTint(tint);
        color.setTweaks(tweaks);
        stop.setColor(color);
        // The position is stored as given, without checking it against the other stops or sorting
        // them.
        stop.setPosition(stopPosition);
        return stop.build();
    }

    /**
     * Builds the spacing message from left and top values only.
     */
    public static PatternFill.DistanceBetweenShapes getDistanceBetweenShapes(float left, float top) {
        PatternFill.DistanceBetweenShapes.Builder distance = PatternFill.DistanceBetweenShapes.newBuilder();
        distance.setLeft(left);
        distance.setTop(top);
        return distance.build();
    }

    /**
     * Builds one pattern foreground: a LINE preset of the given width and height with a solid
     * stroke of strokeWidth. Its fill is a solid fill of the theme reference.
     */
    public static ForegroundShape getForeground(float width, float height, float strokeWidth,ColorReference refType) {
        ForegroundShape.Builder foreground = ForegroundShape.newBuilder();
        PatternFill.StrokeValue.Builder stroke = PatternFill.StrokeValue.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.SOLID);
        // The stroke colour is not set here. Only the stroke type and width are.
        stroke.setWidth(strokeWidth);
        ShapeGeometry.Builder geom = ShapeGeometry.newBuilder();
        geom.setType(Fields.GeometryField.ShapeGeometryType.PRESET);
        Preset.Builder preset = Preset.newBuilder();
        preset.setType(Fields.GeometryField.PresetShapeGeometry.LINE);
        geom.setPreset(preset);
        Dimension.Builder dim = Dimension.newBuilder();
        // For the pattern above this is width 0 and height 10.
        dim.setWidth(width);
        dim.setHeight(height);
        PatternFill.FillValue.Builder fill = PatternFill.FillValue.newBuilder();
        // getSolidFill returns a built message, so it is set directly without a builder.
        SolidFill solid = getSolidFill(refType);
        fill.setSolid(solid);
        fill.setType(Fields.FillField.FillType.SOLID);
        foreground.setGeom(geom);
        foreground.setStroke(stroke);
        foreground.setDim(dim);
        foreground.setFill(fill);
        return foreground.build();
    }

    /**
     * Template shape with an id, a theme reference, and a 50 by 50 transform at left 10, top 10
     * with no zindex. It has a centred text body when isTextBodyNeed is true. No geometry is set.
     */
    public static void  setDefaultShape(HashMap defaults, String id, boolean isTextBodyNeed, boolean isTweakNeeded) {

        Shape.Builder shape = getShape(id);
        // bgShape=false and isShape=true: fill A1, stroke A1 (shaded 0.5 only when isTweakNeeded),
        // and font colour white.
        setDefaultThemeReference(shape,false,true,isTweakNeeded);
        Properties.Builder props  = Properties.newBuilder();
        // The four-argument overload leaves zindex unset, while the handle shapes in main all set
        // it.
        setPositionAndDimension(props, 50, 50, 10, 10);
        shape.setProps(props);
        // When false, the stored shape has no text body field at all.
        if(isTextBodyNeed) {
            TextBody.Builder textBody = getTextBody();
            shape.setTextBody(textBody);
        }
        defaults.put(id, shape.build());
    }

    /**
     * Cell template: like setDefaultShape with a text body, except the text body has no paragraph
     * style or autofit. Its insets are left and right 10, top and bottom 5.
     */
    public static void  setDefaultCellShape(HashMap defaults, String id, boolean isTweakNeeded) {

        Shape.Builder shape = getShape(id);
        setDefaultThemeReference(shape,false,true,isTweakNeeded);
        Properties.Builder props  = Properties.newBuilder();
        setPositionAndDimension(props, 50, 50, 10, 10);
        // One paragraph with one empty portion, so the body always has a place to insert text.
        TextBody.Builder textBody = TextBody.newBuilder();
        Paragraph.Builder para = Paragraph.newBuilder();
        Portion.Builder portion = Portion.newBuilder();
        para.addPortions(portion);
        textBody.addParas(para);

        // Insets only. No vertical alignment or autofit is set, unlike getTextBody.
        TextBoxProps.Builder textBoxProps = TextBoxProps.newBuilder();
        Margin.Builder margin = Margin.newBuilder();
        margin.setLeft(10);
        margin.setRight(10);
        margin.setBottom(5);
        margin.setTop(5);
        textBoxProps.setInset(margin);

        textBody.setProps(textBoxProps);
        shape.setTextBody(textBody);


        shape.setProps(props);
        defaults.put(id, shape.build());
    }



    /**
     * Group-shape template stored under id. It has a child frame and an outer frame but no fill,
     * stroke or theme reference.
     */
    public static void  setDefaultGroupShape(HashMap defaults, String id) {
        ShapeObject.GroupShape.Builder groupshape = getGroupShape(id);
        Properties.Builder props  = Properties.newBuilder();
        // Child width, height, left and top come first, then the outer ones. Here both frames are
        // 50 by 50 at left 10, top 10, so child coordinates map to the group one to one.
        setGroupShapeTransform(props,50,50,10,10,50,50,10,10);
        groupshape.setProps(props);
        defaults.put(id,groupshape.build());
    }

    /**
     * Returns an unbuilt text body with one empty portion, centred horizontally and vertically,
     * and autofit NONE. It is shared by the "shape" and "custom" templates.
     */
    public static TextBody.Builder getTextBody() {
        TextBody.Builder textBody = TextBody.newBuilder();
        Paragraph.Builder para = Paragraph.newBuilder();
        Portion.Builder portion = Portion.newBuilder();
        para.addPortions(portion);
        ParaStyle.Builder paraStyle = ParaStyle.newBuilder();
        // Horizontal centring is set on the paragraph style. Vertical centring is set on the text
        // box props below.
        paraStyle.setHalign(HorizontalAlignType.CENTER);
        para.setStyle(paraStyle);
        textBody.addParas(para);

        TextBoxProps.Builder textBoxProps = TextBoxProps.newBuilder();
        // AutoFit NONE here versus SHAPE in setDefaultText.
        AutoFit.Builder autoFit = AutoFit.newBuilder();
        autoFit.setType(AutoFit.AutoFitType.NONE);
        textBoxProps.setAutoFit(autoFit);
        textBoxProps.setValign(VerticalAlignType.MIDDLE);
        textBody.setProps(textBoxProps);
        return  textBody;
    }

    /**
     * Grid template: a GRID preset with a dotted dark grey stroke that cannot be selected or
     * moved. It is stored under the fixed key "grid" whatever id is passed.
     */
    public static void setDefaultGrid(HashMap defaults,String id) {

        Shape.Builder grid = getShape(id);
        Properties.Builder props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.GRID);
        // Stroke only (ROUND_DOT, width 1, CAPROUND caps). No fill is attached.
        setGridFillStroke(props,new int[] {64,64,64});
        setPositionAndDimension(props,1,1,10,10,10000);
        grid.setProps(props);
        // The locks sit in the shape-specific drawing props, which getShape does not create.
        NonVisualShapeDrawingProps.Builder nvODProps = NonVisualShapeDrawingProps.newBuilder();
        Locks.Builder locks = Locks.newBuilder();
        locks.setNoSelect(true);
        locks.setNoMove(true);
        nvODProps.setLocks(locks);
        // Copies the existing nvOProps so the id set by getShape survives. Replacing it with a
        // fresh builder would drop nvDProps.
        NonVisualShapeProps.Builder nvOProps = grid.getNvOProps().toBuilder();
        nvOProps.setNvODProps(nvODProps);
        grid.setNvOProps(nvOProps);
        defaults.put("grid",grid.build());
    }

    /**
     * Guide template: a LINE preset with a dashed red stroke and square caps, stored under the
     * fixed key "guide".
     */
    public static void setDefaultGuide(HashMap defaults,String id) {

        Shape.Builder guide = getShape(id);
        Properties.Builder props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.LINE);
        // Stroke only, with no fill, as for the grid.
        setGuideFillStroke(props,new int[] {255,0,0});
        setPositionAndDimension(props,1,1,10,10,10000);
        guide.setProps(props);
        defaults.put("guide",guide.build());
    }

    /**
     * Pointer template: a DONUT preset with a red fill and a white stroke of width 0, 20 by 20. It
     * is stored under the fixed key "pointer".
     */
    public static void setDefaultPointer(HashMap defaults,String id) {

        Shape.Builder guide = getShape(id);
        Properties.Builder props  = Properties.newBuilder();
        // Fill and stroke are set before the geometry. They live in separate fields of props, so
        // the order does not matter.
        setFillStroke(props, new int[] {255,0,0}, new int[] {255,255,255},0);
        setPositionAndDimension(props,20,20,10,10,10000);
        ShapeGeometry.Builder geom = ShapeGeometry.newBuilder();
        geom.setType(Fields.GeometryField.ShapeGeometryType.PRESET);
        Preset.Builder preset = Preset.newBuilder();
        // One modifier of 0.25 is added to the preset. The handle presets in main carry no
        // modifiers.
        preset.setType(Fields.GeometryField.PresetShapeGeometry.DONUT);
        preset.addModifiers(0.25f);
        geom.setPreset(preset);
        props.setGeom(geom);
        guide.setProps(props);
        defaults.put("pointer",guide.build());
    }

    public static void setDefaultText(HashMap defaults, String id) {
        // Built by hand instead of through getShape because the textbox flag also has to be placed
        // in the shape drawing props.
        Shape.Builder shape = Shape.newBuilder();
        NonVisualShapeProps.Builder nvOProps = NonVisualShapeProps.newBuilder();
        NonVisualDrawingProps.Builder nvDProps = NonVisualDrawingProps.newBuilder();
        nvDProps.setId("shape");
        NonVisualShapeDrawingProps.Builder nvODProps = NonVisualShapeDrawingProps.newBuilder();
        // Marks the shape as a text box. The id set above is "shape", not the id argument, which
        // is used only as the map key.
        nvODProps.setTextbox(true);
        nvOProps.setNvODProps(nvODProps);
        nvOProps.setNvDProps(nvDProps);
        shape.setNvOProps(nvOProps);
        Properties.Builder props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        // 300 wide by 50 high at left 10, top 10, with zindex 10000.
        setPositionAndDimension(props,300,50,10,10,10000);
        shape.setProps(props);
        TextBody.Builder textBody = TextBody.newBuilder();
        Paragraph.Builder para = Paragraph.newBuilder();
        Portion.Builder portion = Portion.newBuilder();
        para.addPortions(portion);
        textBody.addParas(para);
        TextBoxProps.Builder textBoxProps = TextBoxProps.newBuilder();
        AutoFit.Builder autoFit = AutoFit.newBuilder();
        // SHAPE autofit, unlike the NONE in getTextBody.
        autoFit.setType(AutoFit.AutoFitType.SHAPE);
        Margin.Builder margin = Margin.newBuilder();
        margin.setLeft(10);
        margin.setRight(10);
        margin.setBottom(5);
        margin.setTop(5);
        textBoxProps.setInset(margin);
        textBoxProps.setAutoFit(autoFit);
        textBody.setProps(textBoxProps);
        shape.setTextBody(textBody);
        // The editor-compatibility message with htmlbox set to true is attached to the shape.
        EditorCompatible.Builder editorCompatible = EditorCompatible.newBuilder();
        editorCompatible.setHtmlbox(true);
        shape.setEdit(editorCompatible);
        defaults.put(id, shape.build());
    }

    /**
     * Picture template with a locked aspect ratio and a USERDEFINED picture value. Both the
     * drawing props and the picture value use id.
     */
    public static void setDefaultPicture(HashMap defaults, String id) {

        Picture.Builder shape  = Picture.newBuilder();
        NonVisualPictureProps.Builder nvOProps = NonVisualPictureProps.newBuilder();
        NonVisualDrawingProps.Builder nvDProps = NonVisualDrawingProps.newBuilder();
        NonVisualPictureDrawingProps.Builder nvODProps = NonVisualPictureDrawingProps.newBuilder();
        Locks.Builder locks = Locks.newBuilder();
        // The aspect lock is the only lock set on the picture.
        locks.setNoAspectChange(true);
        nvODProps.setLocks(locks);

        nvDProps.setId(id);
        nvOProps.setNvDProps(nvDProps);
        nvOProps.setNvODProps(nvODProps);
        shape.setNvOProps(nvOProps);

        Properties.Builder props  = Properties.newBuilder();
        // 16 by 16 at left 10, top 10, with zindex 10000.
        setPositionAndDimension(props,16,16,10,10,10000);
        shape.setProps(props);

        PictureValue.Builder picValue = PictureValueProtos.PictureValue.newBuilder();
        picValue.setId(id);
        // USERDEFINED type with no url, unlike the EXTERNAL resizer picture in main.
        picValue.setType(PictureType.USERDEFINED);
        shape.setValue(picValue);

        defaults.put(id, shape.build());



    }


    /**
     * Slide background template: a 1 by 1 rectangle at the origin with zindex 100, a BG1 fill
     * reference, no stroke reference, and selection locked.
     */
    public static void  setDefaultBgShape(HashMap defaults) {
        Shape.Builder shape = getShape("bgshape");
        // bgShape=true: the fill colour is BG1 and the stroke reference is built but not attached.
        // isShape=false gives font colour TX1.
        setDefaultThemeReference(shape,true,false,true);
        Properties.Builder props  = Properties.newBuilder();
        setPreset(props, Fields.GeometryField.PresetShapeGeometry.RECT);
        // zindex 100, well below the 10000 used by the handles and tool shapes.
        setPositionAndDimension(props,1,1,0,0,100);
        shape.setProps(props);
        NonVisualShapeDrawingProps.Builder nvODProps = NonVisualShapeDrawingProps.newBuilder();
        Locks.Builder locks = Locks.newBuilder();
        // Only noSelect is set. Unlike the grid, noMove is left unset.
        locks.setNoSelect(true);
        nvODProps.setLocks(locks);
        // As in setDefaultGrid, the existing nvOProps is copied so the "bgshape" id is kept.
        NonVisualShapeProps.Builder nvOProps = shape.getNvOProps().toBuilder();
        nvOProps.setNvODProps(nvODProps);
        shape.setNvOProps(nvOProps);
        defaults.put("bgshape", shape.build());
    }

    /**
     * Returns a Shape builder whose only content is the drawing-props id. Callers add props, theme
     * reference and text body, and decide when to build.
     */
    public static Shape.Builder getShape(String id) {

        Shape.Builder shape = Shape.newBuilder();
        NonVisualShapeProps.Builder nvOProps = NonVisualShapeProps.newBuilder();
        NonVisualDrawingProps.Builder nvDProps = NonVisualDrawingProps.newBuilder();
        nvDProps.setId(id);
        nvOProps.setNvDProps(nvDProps);
        shape.setNvOProps(nvOProps);

        return shape;
    }

    /**
     * Group equivalent of getShape. It sets the id through NonVisualGroupShapeProps and returns
     * the unbuilt builder.
     */
    public static ShapeObject.GroupShape.Builder  getGroupShape(String id){

        ShapeObject.GroupShape.Builder groupshape = ShapeObject.GroupShape.newBuilder();
        NonVisualGroupShapeProps.Builder nvOProps = NonVisualGroupShapeProps.newBuilder();
        NonVisualDrawingProps.Builder nvDProps = NonVisualDrawingProps.newBuilder();
        nvDProps.setId(id);
        nvOProps.setNvDProps(nvDProps);
        groupshape.setNvOProps(nvOProps);

        return groupshape;

    }

    /**
     * Returns a ShapeObject builder pre-typed SHAPE with no shape content. Callers must still call
     * setShape.
     */
    public static ShapeObject.Builder getShapeObject(){

        ShapeObject.Builder shapeObject = ShapeObject.newBuilder();
        shapeObject.setType(ShapeNodeType.SHAPE);
        return shapeObject;
    }

    /**
     * Sets a CUSTOM geometry with one 1 by 1 path that moves to (1,1) and draws a line to (1,1).
     * Both path entries carry their point in the field that matches their type, M or L.
     */
    public static void setCustom(Properties.Builder props) {
        ShapeGeometry.Builder geom = ShapeGeometry.newBuilder();
        geom.setType(Fields.GeometryField.ShapeGeometryType.CUSTOM);
        CustomGeometry.Builder custom  = CustomGeometry.newBuilder();
        CustomGeometry.Path.Builder path = CustomGeometry.Path.newBuilder();
        PathObject.Builder pathObjectM = PathObject.newBuilder();
        // The move point is (1,1), the corner of the 1 by 1 path box set below.
        Point.Builder pointM = Point.newBuilder();
        pointM.setX(1);
        pointM.setY(1);
        pathObjectM.setM(pointM);
        pathObjectM.setType(PathObject.PathType.M);
        PathObject.Builder pathObjectL = PathObject.newBuilder();
        Point.Builder pointL = Point.newBuilder();
        pointL.setX(1);
        pointL.setY(1);
        pathObjectL.setL(pointL);
        pathObjectL.setType(PathObject.PathType.L);
        path.addPath(pathObjectM);
        path.addPath(pathObjectL);
        // The path box is 1 by 1, so the points lie in the same units as the box.
        path.setHeight(1);
        path.setWidth(1);
        custom.addPathList(path);
        geom.setCustom(custom);
        props.setGeom(geom);
    }

    /**
     * Replaces the geometry on props with a PRESET of the given type. Any earlier custom geometry
     * on props is overwritten.
     */
    public static void setPreset(Properties.Builder props, Fields.GeometryField.PresetShapeGeometry type) {
        Preset.Builder  preset = Preset.newBuilder();
        preset.setType(type);
        ShapeGeometry.Builder geom = ShapeGeometry.newBuilder();
        geom.setType(Fields.GeometryField.ShapeGeometryType.PRESET);
        geom.setPreset(preset);
        props.setGeom(geom);

    }


    /**
     * Attaches theme fill, stroke and font references. bgShape picks BG1 or A1 for the fill and
     * decides whether the stroke reference is attached. isTweakNeeded adds shade 0.5 to the stroke
     * colour. isShape picks a white custom font colour or TX1.
     */
    public static void setDefaultThemeReference(Shape.Builder shape, boolean bgShape, boolean isShape, boolean isTweakNeeded) {
        ThemeReference.Builder themeRef = ThemeReference.newBuilder();
        Reference.Builder fillRef = Reference.newBuilder();
        fillRef.setRef(Reference.Ref.THEME);
        Color.Builder color = Color.newBuilder();
        // Both branches set the fill colour on fillRef, so the fill reference always has a colour.
        if (bgShape) {
            color.setType(ColorReference.BG1);
            fillRef.setColor(color);
        } else {
            color.setType(ColorReference.A1);
            fillRef.setColor(color);
        }
        themeRef.setFillRef(fillRef);
        // The stroke reference is always built with colour A1, even when it is not attached below.
        Reference.Builder strokeRef = Reference.newBuilder();
        strokeRef.setRef(Reference.Ref.THEME);
        color = Color.newBuilder();
        color.setType(ColorReference.A1);
        // For example, "shape" (true) gets a stroke colour of A1 shaded 0.5, while "connector"
        // (false) gets plain A1.
        if(isTweakNeeded) {
            ColorTweaks.Builder tweaks = ColorTweaks.newBuilder();
            tweaks.setShade(0.5f);
            color.setTweaks(tweaks);
        }
        strokeRef.setColor(color);
        // Background shapes get no stroke reference at all.
        if (!bgShape) {
            themeRef.setStrokeRef(strokeRef);
        }
        FontReference.Builder fontRef = FontReference.newBuilder();
        fontRef.setRef(FontRef.MINOR);
        Color.Builder fontColor = Color.newBuilder();
        // getColor returns a new builder, replacing the empty one created above.
        if (isShape) {
            fontColor = getColor(new int[]{255,255,255});
        } else {
            fontColor.setType(ColorReference.TX1);
        }
        fontRef.setColor(fontColor);
        themeRef.setFontRef(fontRef);
        shape.setThemeRef(themeRef);
    }

    /**
     * Solid fill of fillColor, plus a SOLID, MITER-joined stroke of strokeColor at the given
     * width. Any fill or stroke already on props is replaced.
     */
    public static void setFillStroke(Properties.Builder props, int []fillColor, int [] strokeColor, float strokeWidth) {
        Fill.Builder fill = getFill(fillColor);
        props.setFill(fill);
        Stroke.Builder stroke  = Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.SOLID);
        // A width of 0 is accepted as is, as the pointer template passes.
        stroke.setWidth(strokeWidth);
        stroke.setJointype(Fields.StrokeField.JoinType.MITER);
        Fill.Builder strokeFill = getFill(strokeColor);
        stroke.setFill(strokeFill);
        props.setStroke(stroke);
    }

    /**
     * The same as the four-argument overload with the stroke width fixed at 1.
     */
    public static void setFillStroke(Properties.Builder props, int []fillColor, int [] strokeColor) {
        Fill.Builder fill = getFill(fillColor);
        props.setFill(fill);
        Stroke.Builder stroke  = Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.SOLID);
        stroke.setWidth(1f);
        stroke.setJointype(Fields.StrokeField.JoinType.MITER);
        Fill.Builder strokeFill = getFill(strokeColor);
        stroke.setFill(strokeFill);
        props.setStroke(stroke);
    }

    /**
     * Sets only a ROUND_DOT stroke of width 1 with MITER joins and CAPROUND caps, leaving any fill
     * on props untouched.
     */
    public static void setGridFillStroke(Properties.Builder props, int []strokeColor) {
        Stroke.Builder stroke  = Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.ROUND_DOT);
        stroke.setWidth(1f);
        stroke.setJointype(Fields.StrokeField.JoinType.MITER);
        // The cap type is set here, whereas setFillStroke leaves caps unset.
        stroke.setCaptype(Fields.StrokeField.CapType.CAPROUND);
        Fill.Builder strokeFill = getFill(strokeColor);
        stroke.setFill(strokeFill);
        props.setStroke(stroke);
    }

    /**
     * Sets only a DASH stroke of width 1 with MITER joins and SQUARE caps in the given colour.
     */
    public static void setGuideFillStroke(Properties.Builder props, int []strokeColor) {
        Stroke.Builder stroke  = Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.DASH);
        stroke.setWidth(1f);
        stroke.setJointype(Fields.StrokeField.JoinType.MITER);
        stroke.setCaptype(Fields.StrokeField.CapType.SQUARE);
        Fill.Builder strokeFill = getFill(strokeColor);
        stroke.setFill(strokeFill);
        props.setStroke(stroke);
    }


    /**
     * Writes a transform with flips off, position (left, top), dimension (width, height) and
     * zindex. Note that width and height come before left and top in the parameter list.
     */
    public static void setPositionAndDimension(Properties.Builder props, float width, float height, float left, float top, int zIndex) {
        Position.Builder pos = Position.newBuilder();
        pos.setLeft(left);
        pos.setTop(top);
        // Only this overload sets zindex.
        pos.setZindex(zIndex);
        Dimension.Builder dim = Dimension.newBuilder();
        dim.setWidth(width);
        dim.setHeight(height);
        Transform.Builder transform = Transform.newBuilder();
        transform.setFliph(false);
        transform.setFlipv(false);
        transform.setPos(pos);
        transform.setDim(dim);
        props.setTransform(transform);
    }

    /**
     * Same as the overload above, but the position gets no zindex.
     */
    public static void setPositionAndDimension(Properties.Builder props, float width, float height, float left, float top) {
        Position.Builder pos = Position.newBuilder();
        pos.setLeft(left);
        pos.setTop(top);
        Dimension.Builder dim = Dimension.newBuilder();
        dim.setWidth(width);
        dim.setHeight(height);
        Transform.Builder transform = Transform.newBuilder();
        transform.setFliph(false);
        transform.setFlipv(false);
        transform.setPos(pos);
        transform.setDim(dim);
        props.setTransform(transform);
    }

    /**
     * Writes a group transform: the ch* values fill chPos and chDim, and the rest fill pos and
     * dim, with both flips false.
     */
    public static void setGroupShapeTransform(Properties.Builder  props, float chwidth, float chheight, float chleft, float chtop, float width, float height, float left, float top){
        Position.Builder chPos = Position.newBuilder();
        chPos.setLeft(chleft);
        chPos.setTop(chtop);
        Dimension.Builder chDim = Dimension.newBuilder();
        chDim.setWidth(chwidth);
        chDim.setHeight(chheight);
        Position.Builder pos = Position.newBuilder();
        pos.setLeft(left);
        pos.setTop(top);
        Dimension.Builder dim = Dimension.newBuilder();
        dim.setWidth(width);
        dim.setHeight(height);
        Transform.Builder transform = Transform.newBuilder();
        transform.setFliph(false);
        transform.setFlipv(false);
        transform.setChPos(chPos);
        transform.setChDim(chDim);
        transform.setPos(pos);
        transform.setDim(dim);
        props.setTransform(transform);
    }

    /**
     * Returns a CUSTOM colour builder whose rgb list holds the array values in order. The values
     * are not range-checked or counted, so an empty array gives a colour with no rgb entries.
     */
    public static Color.Builder getColor(int[] rgb) {

        Color.Builder color = Color.newBuilder();
        color.setType(ColorReference.CUSTOM);
        // Values are appended, so the list order matches the array: {10,136,250} gives rgb entries
        // 10, 136, 250.
        for (int val : rgb) {
            color.addRgb(val);
        }
        return color;
    }

    /**
     * Wraps getColor in a SOLID Fill builder. It is used both for shape fills and as the colour
     * holder inside strokes.
     */
    public static Fill.Builder getFill(int [] fillColor) {

        Fill.Builder fill = Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.SOLID);
        SolidFill.Builder solidFill = SolidFill.newBuilder();
        Color.Builder color = getColor(fillColor);
        solidFill.setColor(color);
        fill.setSolid(solidFill);

        return fill;
    }

    /**
     * The pattern-fill counterpart of getFill: the same SOLID type and custom colour, but as the
     * PatternFill.FillValue type that the pattern background needs.
     */
    public static PatternFill.FillValue.Builder getFillValue(int [] fillColor) {

        PatternFill.FillValue.Builder fill = PatternFill.FillValue.newBuilder();
        fill.setType(Fields.FillField.FillType.SOLID);
        SolidFill.Builder solidFill = SolidFill.newBuilder();
        Color.Builder color = getColor(fillColor);
        solidFill.setColor(color);
        fill.setSolid(solidFill);
        return fill;
    }



}
