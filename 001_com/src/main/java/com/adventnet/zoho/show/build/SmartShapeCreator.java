/*
 * Builds protobuf message builders for a presentation shape tree, one static helper per message,
 * each creating a fresh builder, filling it from its arguments and returning it for bottom-up
 * composition. A plain shape follows one chain: colour, solid fill and fill; preset and geometry;
 * dimension, position and transform; these three into properties; drawing props and locks into
 * non-visual props; then both into a shape set on a shape object. The five fixed shape factories
 * run exactly that chain. Group, text, smart-text, modifier and animation helpers compose the same
 * way, often skipping null arguments. Only saveBinaryFile's logger is shared state.
 */
package com.adventnet.zoho.show.build;

import Show.Fields;
import com.zoho.common.DimensionProtos;
import com.zoho.common.PositionProtos;
import com.zoho.common.SmartTextProtos;
import com.zoho.common.TweakProtos;
import com.zoho.shapes.AnimateThyselfProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.HSLTweakProtos;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualShapeDrawingPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.SmartTextFieldProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TextFieldProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.common.HorizontalAlignTypeProtos;
import com.zoho.common.VerticalAlignTypeProtos;
import com.zoho.shapes.DisplayAnimationProtos;
import com.zoho.shapes.EditorCompatibleProtos;
import com.zoho.shapes.MarginProtos;
import com.zoho.shapes.NonVisualGroupShapeDrawingPropsProtos;
import com.zoho.shapes.NonVisualGroupShapePropsProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import Show.Fields.AnimationField;
import Show.Fields.AnimationField.AnimationStart;
import Show.Fields.GeometryField;
import com.zoho.common.DateTimeModifierValueProtos.DateTimeModifierValue;
import com.zoho.common.DateTimeModifierValueProtos.DateTimeModifierValue.DateTimeModifierValueConstant;
import com.zoho.common.DateTimeModifierValueProtos.DateTimeModifierValue.DateTimeModifierValueType;
import com.zoho.common.SmartTextProtos.SmartText;
import com.zoho.common.SmartTextProtos.SmartText.SmartTextType;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.AnimateThyselfProtos.AnimateThyself;
import com.zoho.shapes.AnimateThyselfProtos.AnimateThyself.AnimateThyselfType;
import com.zoho.shapes.AnimateThyselfProtos.AnimateThyself.AnimationOrder;
import com.zoho.shapes.AnimateThyselfProtos.AnimateThyself.ModifierCycle;
import com.zoho.shapes.AnimationDetailProtos.AnimationDetail;
import com.zoho.shapes.AnimationDetailProtos.AnimationDetail.TextAnimationVariant;
import com.zoho.shapes.AnimationRepeatProtos.AnimationRepeat;
import com.zoho.shapes.AnimationRepeatProtos.AnimationRepeat.AnimationRepeatType;
import com.zoho.shapes.AnimationTriggerProtos.AnimationTrigger;
import com.zoho.shapes.AnimationTriggerProtos.AnimationTrigger.AnimationClick;
import com.zoho.shapes.LocksProtos.Locks;
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps;
import com.zoho.shapes.NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps;
import com.zoho.shapes.NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.PresetProtos.Preset;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject.GroupShape;
import com.zoho.shapes.SmartModifierProtos.SmartModifier;
import com.zoho.shapes.SmartModifierProtos.SmartModifier.SmartModifierValue.ModifierValueType;
import com.zoho.shapes.SmartModifierProtos.SmartModifier.SmartModifierValue.NumberValue;
import com.zoho.shapes.SmartModifierProtos.SmartModifier.SmartModifierValue.NumberValue.NumberValueType;
import com.zoho.shapes.TextAnimationCategoryProtos.TextAnimationCategory;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builder helpers that assemble shape objects and their property parts from protobuf builders.
 *
 * Static factory helpers that assemble protobuf builders for smart shapes, text bodies,
 * paragraphs, portions, locks, group shapes and animations.
 *
 * Static builder helpers that assemble shape, group, animation, modifier and
 * smart-text protocol messages, plus a helper that writes a byte stream to disk.
 */
public class SmartShapeCreator {

  /**
   * Builds a complete SHAPE node from the caller's preset at the given left and top, with a solid
   * fill in custom RGB 232,232,232, a fixed width of 18.786701 and height of 32.0, rotation 90,
   * full inner-shape locks, and the id argument used as the drawing-props name. Only the preset,
   * the position and the name vary between calls.
   */
  public static ShapeObjectProtos.ShapeObject.Builder setPGramAttrib(PresetProtos.Preset.Builder prst, float leftPos, float topPos, String id){

    ShapeObjectProtos.ShapeObject.Builder shapePGram= ShapeObjectProtos.ShapeObject.newBuilder();
    // The node type is set first, and the shape payload itself is attached only at the end by
    // setPropsAtt.
    setShapeNodeType(shapePGram,ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

    // These three values survive only because the reference passed with them is CUSTOM;
    // setColorAtt drops rgb for any other reference.
    int rgb[] = {232,232,232};
    ColorProtos.Color.Builder col = setColorAtt(rgb, ColorProtos.Color.ColorReference.CUSTOM);
    SolidFillProtos.SolidFill.Builder sfl = setSolidFillAtt(col);
    // A null fill type makes setFillAtt fall back to SOLID, which matches the solid fill just
    // built.
    FillProtos.Fill.Builder fl = setFillAtt(null, sfl);

    // The caller's preset builder becomes the geometry, so its type and modifiers are whatever the
    // caller set on it, for example through getSmartShape and setModifier.
    ShapeGeometryProtos.ShapeGeometry.Builder shpGmy = setShapeGeometry(prst, Fields.GeometryField.ShapeGeometryType.PRESET);

    DimensionProtos.Dimension.Builder dmsn1 = setDimension(18.786701f, 32.0f);
    PositionProtos.Position.Builder psn1 = setPosition(leftPos, topPos);
    // No child dimension or position is passed, so setTransform leaves chDim and chPos unset. The
    // literal 90 is autoboxed to the Integer rotation and is therefore written.
    TransformProtos.Transform.Builder trsfrm1 = setTransform(null, null, dmsn1, psn1, 90);

    PropertiesProtos.Properties.Builder prps = setChildProps(fl, shpGmy, trsfrm1);

    //NonVisualShapeProps
    NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdprps = setNonVisualDrawingProps(id);
    // Inner-shape locks set nine flags, including no move, resize, rotation and style. Fill and
    // stroke stay unlocked, unlike with setInnerTextShapeLocksAtt.
    LocksProtos.Locks.Builder locks = setInnerShapeLocksAtt();
    NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvodprps = setNonVisualShapeDrawingPropsIS(locks);

    // The drawing props carry the name and the shape drawing props carry the locks; both go into
    // the non-visual part of the shape.
    NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvoprps = setNvOPropsIS(nvdprps, nvodprps);

    // setShpAtt pairs the properties with the non-visual props but adds no text body, so the
    // resulting shape has no text.
    ShapeProtos.Shape.Builder shp =  setShpAtt(prps,nvoprps);
    setPropsAtt(shapePGram, shp);
    return shapePGram;
  }

  /**
   * Runs the same chain, with the same fixed size and rotation, as setPGramAttrib. The only
   * difference is the fill colour, which here is the A2 reference with no RGB values.
   */
  public static ShapeObjectProtos.ShapeObject.Builder setPGramAttrib1(PresetProtos.Preset.Builder prst, float leftPos, float topPos, String id){

    ShapeObjectProtos.ShapeObject.Builder shapePGram= ShapeObjectProtos.ShapeObject.newBuilder();
    setShapeNodeType(shapePGram,ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

    // rgb is null, so setColorAtt skips its loop without evaluating the reference check, and the
    // colour carries only its type.
    ColorProtos.Color.Builder col = setColorAtt(null, ColorProtos.Color.ColorReference.A2);
    SolidFillProtos.SolidFill.Builder sfl = setSolidFillAtt(col);
    FillProtos.Fill.Builder fl = setFillAtt(null, sfl);

    ShapeGeometryProtos.ShapeGeometry.Builder shpGmy = setShapeGeometry(prst, Fields.GeometryField.ShapeGeometryType.PRESET);

    DimensionProtos.Dimension.Builder dmsn1 = setDimension(18.786701f, 32.0f);
    PositionProtos.Position.Builder psn1 = setPosition(leftPos, topPos);
    TransformProtos.Transform.Builder trsfrm1 = setTransform(null, null, dmsn1, psn1, 90);

    PropertiesProtos.Properties.Builder prps = setChildProps(fl, shpGmy, trsfrm1);

    //NonVisualShapeProps
    NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdprps = setNonVisualDrawingProps(id);
    LocksProtos.Locks.Builder locks = setInnerShapeLocksAtt();
    NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvodprps = setNonVisualShapeDrawingPropsIS(locks);

    NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvoprps = setNvOPropsIS(nvdprps, nvodprps);

    ShapeProtos.Shape.Builder shp =  setShpAtt(prps,nvoprps);
    setPropsAtt(shapePGram, shp);
    return shapePGram;
  }

  /**
   * Runs the same chain as setPGramAttrib with custom RGB 232,232,232, but with a fixed width of
   * 50.0, a height of 120.0 and no rotation.
   */
  public static ShapeObjectProtos.ShapeObject.Builder setRectAttrib(PresetProtos.Preset.Builder prst, float leftPos, float topPos, String id){

    ShapeObjectProtos.ShapeObject.Builder shapePGram= ShapeObjectProtos.ShapeObject.newBuilder();
    setShapeNodeType(shapePGram,ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

    int rgb[] = {232,232,232};
    ColorProtos.Color.Builder col = setColorAtt(rgb, ColorProtos.Color.ColorReference.CUSTOM);
    SolidFillProtos.SolidFill.Builder sfl = setSolidFillAtt(col);
    FillProtos.Fill.Builder fl = setFillAtt(null, sfl);

    ShapeGeometryProtos.ShapeGeometry.Builder shpGmy = setShapeGeometry(prst, Fields.GeometryField.ShapeGeometryType.PRESET);

    DimensionProtos.Dimension.Builder dmsn1 = setDimension(50.0f, 120.0f);
    PositionProtos.Position.Builder psn1 = setPosition(leftPos, topPos);
    // A null rotation leaves the rotate field unset instead of writing 0.
    TransformProtos.Transform.Builder trsfrm1 = setTransform(null, null, dmsn1, psn1, null);

    PropertiesProtos.Properties.Builder prps = setChildProps(fl, shpGmy, trsfrm1);

    //NonVisualShapeProps
    NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdprps = setNonVisualDrawingProps(id);
    LocksProtos.Locks.Builder locks = setInnerShapeLocksAtt();
    NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvodprps = setNonVisualShapeDrawingPropsIS(locks);

    NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvoprps = setNvOPropsIS(nvdprps, nvodprps);

    ShapeProtos.Shape.Builder shp =  setShpAtt(prps,nvoprps);
    setPropsAtt(shapePGram, shp);
    return shapePGram;
  }

  /**
   * Runs the same chain as setRectAttrib1 with a fixed width of 100.0 and height of 500.0. The
   * fill colour reference comes from the caller as crf.
   */
  public static ShapeObjectProtos.ShapeObject.Builder setChartAttrib(PresetProtos.Preset.Builder prst, float leftPos, float topPos, String id, ColorProtos.Color.ColorReference crf ){

    ShapeObjectProtos.ShapeObject.Builder charAtt= ShapeObjectProtos.ShapeObject.newBuilder();
    setShapeNodeType(charAtt,ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

    // No RGB is passed, so even a CUSTOM crf yields a colour that holds only its type. crf is
    // written as that type, so it must not be null.
    ColorProtos.Color.Builder col = setColorAtt(null, crf);
    SolidFillProtos.SolidFill.Builder sfl = setSolidFillAtt(col);
    FillProtos.Fill.Builder fl = setFillAtt(null, sfl);

    ShapeGeometryProtos.ShapeGeometry.Builder shpGmy = setShapeGeometry(prst, Fields.GeometryField.ShapeGeometryType.PRESET);

    DimensionProtos.Dimension.Builder dmsn1 = setDimension(100.0f, 500.0f);
    PositionProtos.Position.Builder psn1 = setPosition(leftPos, topPos);
    TransformProtos.Transform.Builder trsfrm1 = setTransform(null, null, dmsn1, psn1, null);

    PropertiesProtos.Properties.Builder prps = setChildProps(fl, shpGmy, trsfrm1);

    //NonVisualShapeProps
    NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdprps = setNonVisualDrawingProps(id);
    LocksProtos.Locks.Builder locks = setInnerShapeLocksAtt();
    NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvodprps = setNonVisualShapeDrawingPropsIS(locks);

    NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvoprps = setNvOPropsIS(nvdprps, nvodprps);

    ShapeProtos.Shape.Builder shp =  setShpAtt(prps,nvoprps);
    setPropsAtt(charAtt, shp);
    return charAtt;
  }

  /**
   * Builds a rectangle of width 50.0 and height 120.0 with no rotation. It is filled with the A2
   * colour reference instead of the custom RGB used by setRectAttrib.
   */
  public static ShapeObjectProtos.ShapeObject.Builder setRectAttrib1(PresetProtos.Preset.Builder prst, float leftPos, float topPos, String id){

    ShapeObjectProtos.ShapeObject.Builder shapePGram= ShapeObjectProtos.ShapeObject.newBuilder();
    setShapeNodeType(shapePGram,ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

    ColorProtos.Color.Builder col = setColorAtt(null, ColorProtos.Color.ColorReference.A2);
    SolidFillProtos.SolidFill.Builder sfl = setSolidFillAtt(col);
    FillProtos.Fill.Builder fl = setFillAtt(null, sfl);

    ShapeGeometryProtos.ShapeGeometry.Builder shpGmy = setShapeGeometry(prst, Fields.GeometryField.ShapeGeometryType.PRESET);

    DimensionProtos.Dimension.Builder dmsn1 = setDimension(50.0f, 120.0f);
    PositionProtos.Position.Builder psn1 = setPosition(leftPos, topPos);
    TransformProtos.Transform.Builder trsfrm1 = setTransform(null, null, dmsn1, psn1, null);

    PropertiesProtos.Properties.Builder prps = setChildProps(fl, shpGmy, trsfrm1);

    //NonVisualShapeProps
    NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdprps = setNonVisualDrawingProps(id);
    LocksProtos.Locks.Builder locks = setInnerShapeLocksAtt();
    NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvodprps = setNonVisualShapeDrawingPropsIS(locks);

    NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvoprps = setNvOPropsIS(nvdprps, nvodprps);

    ShapeProtos.Shape.Builder shp =  setShpAtt(prps,nvoprps);
    setPropsAtt(shapePGram, shp);
    return shapePGram;
  }

  //SetShapeObject
  public static void setShapeNodeType(ShapeObjectProtos.ShapeObject.Builder shapeObj, ShapeNodeTypeProtos.ShapeNodeType shapeNodeType){
    // Only the node type is written here. The shape or group payload is attached separately, by
    // setPropsAtt or setShapeObject.
    shapeObj.setType(shapeNodeType);
  }

  /**
   * Width and height are stored as given, with no unit conversion or range check.
   */
  public static DimensionProtos.Dimension.Builder setDimension(float width, float height){
    DimensionProtos.Dimension.Builder dmsn = DimensionProtos.Dimension.newBuilder();
    dmsn.setWidth(width);
    dmsn.setHeight(height);
    return dmsn;
  }

  /**
   * Left and top are stored as given; setTransform pairs this position with a dimension.
   */
  public static PositionProtos.Position.Builder setPosition(float left, float top){
    PositionProtos.Position.Builder psn = PositionProtos.Position.newBuilder();
    psn.setLeft(left);
    psn.setTop(top);
    return psn;
  }
  /**
   * Both bounds are boxed Floats that are unboxed into the message, so neither may be null. A
   * start greater than end is stored unchanged.
   */
  public static SmartTextProtos.SmartText.NumericSmartText.Builder setNumericSmartText(Float start, Float end){
    SmartTextProtos.SmartText.NumericSmartText.Builder numeric =SmartTextProtos.SmartText.NumericSmartText.newBuilder();
    numeric.setStart(start);
    numeric.setEnd(end);
    return numeric;
  }

  /**
   * Always marks the text NUMERIC to match the numeric payload; getSmartTextDC builds the DATETIME
   * counterpart.
   */
  public static SmartTextProtos.SmartText.Builder setSmartText(SmartTextProtos.SmartText.NumericSmartText.Builder numeric){
    SmartTextProtos.SmartText.Builder text = SmartTextProtos.SmartText.newBuilder();
    text.setNumeric(numeric);
    text.setType(SmartTextProtos.SmartText.SmartTextType.NUMERIC);
    return text;
  }

  /**
   * Wraps the smart text alone; the overload below also attaches a self-animation.
   */
  public static SmartTextFieldProtos.SmartTextField.Builder setSmartTextField(SmartTextProtos.SmartText.Builder text){
    SmartTextFieldProtos.SmartTextField.Builder smart = SmartTextFieldProtos.SmartTextField.newBuilder();
    smart.setText(text);
    return smart;
  }

  public static SmartTextFieldProtos.SmartTextField.Builder setSmartTextField(SmartTextProtos.SmartText.Builder text, AnimateThyselfProtos.AnimateThyself.Builder animate){
    SmartTextFieldProtos.SmartTextField.Builder smart = SmartTextFieldProtos.SmartTextField.newBuilder();
    smart.setText(text);
    smart.setAnimate(animate);
    return smart;
  }

  /**
   * The field type is the caller's, while the payload set here is always the smart part, whatever
   * type is passed.
   */
  public static TextFieldProtos.TextField.Builder setTextField(TextFieldProtos.TextField.FieldType type, SmartTextFieldProtos.SmartTextField.Builder smart){
    TextFieldProtos.TextField.Builder field = TextFieldProtos.TextField.newBuilder();
    field.setType(type);
    field.setSmart(smart);
    return field;
  }

  /**
   * Works like setAPortion, with the text field built by setTextField also attached. t and props
   * are set exactly as they are there.
   */
  public static PortionProtos.Portion.Builder setAPortionWithField(String t, TextFieldProtos.TextField.Builder field, PortionPropsProtos.PortionProps.Builder props){
    PortionProtos.Portion.Builder portion = PortionProtos.Portion.newBuilder();
    portion.setT(t);
    portion.setField(field);
    portion.setProps(props);
    return portion;
  }

  /**
   * Dimension and position are required and always set. Child dimension, child position and
   * rotation are optional and are skipped when null. For example, the rectangle factories pass
   * null, null, dim, pos, null, which gives a transform with only dim and pos.
   */
  public static TransformProtos.Transform.Builder setTransform(DimensionProtos.Dimension.Builder chDim, PositionProtos.Position.Builder chPos, DimensionProtos.Dimension.Builder dmsn, PositionProtos.Position.Builder psn, Integer rt){
    TransformProtos.Transform.Builder trsfrm = TransformProtos.Transform.newBuilder();
    if(chDim != null) {
      trsfrm.setChDim(chDim);
    }
    if(chPos != null){
      trsfrm.setChPos(chPos);
    }
    trsfrm.setDim(dmsn);
    trsfrm.setPos(psn);
    if(rt != null){
      trsfrm.setRotate(rt);
    }
    return trsfrm;
  }

  /**
   * One tweak pairs a mode with a value; setColorTweaksAtt collects several of these.
   */
  public static TweakProtos.Tweak.Builder setATweak(TweakProtos.Tweak.TweakMode mode, float value){
    TweakProtos.Tweak.Builder tweak = TweakProtos.Tweak.newBuilder();
    tweak.setMode(mode);
    tweak.setValue(value);
    return tweak;
  }

  /**
   * Every tweak in the array goes, in order, into the luminance list of a single HSL tweak, and no
   * other HSL channel is filled. An empty array still attaches an HSL tweak, with no luminance
   * entries.
   */
  public static ColorTweaksProtos.ColorTweaks.Builder setColorTweaksAtt(TweakProtos.Tweak.Builder tweaksarr[]){
    ColorTweaksProtos.ColorTweaks.Builder tweaks= ColorTweaksProtos.ColorTweaks.newBuilder();
    HSLTweakProtos.HSLTweak.Builder hsl = HSLTweakProtos.HSLTweak.newBuilder();
    for(int i = 0 ; i < tweaksarr.length ; i++) {
      hsl.addLuminance(tweaksarr[i]);
    }
    tweaks.setHsl(hsl);
    return tweaks;
  }

  public static ColorProtos.Color.Builder setColorAtt(int[] rgb,ColorProtos.Color.ColorReference crf){
    ColorProtos.Color.Builder col = ColorProtos.Color.newBuilder();
    // RGB values are copied only for a CUSTOM reference. For example, {232,232,232} with CUSTOM
    // gives three rgb entries, while the same array with A2 gives none. When rgb is null, the
    // reference check is never evaluated.
    if(rgb != null && crf.equals(ColorProtos.Color.ColorReference.CUSTOM)){
      for(int i = 0 ; i < rgb.length ; i++) {
        col.addRgb(rgb[i]);
      }
    }
    col.setType(crf);
    return col;
  }
  /**
   * Unlike setColorAtt, this adds the RGB values whatever the reference is, and it always attaches
   * the tweaks built by setColorTweaksAtt.
   */
  public static ColorProtos.Color.Builder setColorAttWithTweaks(int[] rgb,ColorProtos.Color.ColorReference crf, ColorTweaksProtos.ColorTweaks.Builder tweaks){
    ColorProtos.Color.Builder col = ColorProtos.Color.newBuilder();
    if(rgb != null){
      for(int i = 0 ; i < rgb.length ; i++) {
        col.addRgb(rgb[i]);
      }
    }
    col.setType(crf);
    col.setTweaks(tweaks);
    return col;
  }
  /**
   * A solid fill holds just the colour; setFillAtt wraps it into a fill.
   */
  public static SolidFillProtos.SolidFill.Builder setSolidFillAtt(ColorProtos.Color.Builder col){
    SolidFillProtos.SolidFill.Builder sfl = SolidFillProtos.SolidFill.newBuilder();
    sfl.setColor(col);
    return sfl;
  }

  /**
   * A stroke needs its own fill, type and width; setChildPropsWithStroke attaches the result to
   * properties.
   */
  public static StrokeProtos.Stroke.Builder setStrokeAtt(FillProtos.Fill.Builder fl, Fields.StrokeField.StrokeType srkTp, float width){
    StrokeProtos.Stroke.Builder strk = StrokeProtos.Stroke.newBuilder();
    strk.setFill(fl);
    strk.setType(srkTp);
    strk.setWidth(width);
    return strk;
  }

  /**
   * A null type defaults to SOLID, and a null solid fill leaves that part unset, so
   * setFillAtt(null, null) yields a SOLID fill with no colour.
   */
  public static FillProtos.Fill.Builder setFillAtt(Fields.FillField.FillType type, SolidFillProtos.SolidFill.Builder sfl){
    FillProtos.Fill.Builder fl = FillProtos.Fill.newBuilder();
    if(type == null){
      fl.setType(Fields.FillField.FillType.SOLID);
    } else {
      fl.setType(type);
    }
    if(sfl != null) {
      fl.setSolid(sfl);
    }
    return fl;
  }

  /**
   * Both the preset and the geometry type are written; the shape factories always pass PRESET.
   */
  public static ShapeGeometryProtos.ShapeGeometry.Builder setShapeGeometry(PresetProtos.Preset.Builder prst,Fields.GeometryField.ShapeGeometryType shGmTp ){
    ShapeGeometryProtos.ShapeGeometry.Builder shpGmy = ShapeGeometryProtos.ShapeGeometry.newBuilder();
    shpGmy.setPreset(prst);
    shpGmy.setType(shGmTp);
    return shpGmy;
  }

  /**
   * Bundles fill, geometry and transform without a stroke; setChildPropsWithStroke is the variant
   * that adds one.
   */
  public static PropertiesProtos.Properties.Builder setChildProps(FillProtos.Fill.Builder fl, ShapeGeometryProtos.ShapeGeometry.Builder shpGmy, TransformProtos.Transform.Builder trsfrm){
    PropertiesProtos.Properties.Builder prps = PropertiesProtos.Properties.newBuilder();
    prps.setFill(fl);
    prps.setGeom(shpGmy);
    prps.setTransform(trsfrm);
    return prps;
  }


    /**
     * Used only by saveBinaryFile, to log failures while closing its output stream.
     */
    private static Logger logger = Logger.getLogger(SmartShapeCreator.class.getName());

    /**
     * The smart elements, keyed by the name the group carries in its drawing props (the key the
     * PPTX export looks them up by). No file of the program defines one, so the map is empty.
     */
    public static Map<String, ShapeObject> getSmartShapes() {
        // A new map is created on every call, so anything a caller puts into it is not seen by
        // later calls.
        return new HashMap<String, ShapeObject>();
    }


    /**
     * Does the same as setChildProps and also attaches a stroke built with setStrokeAtt.
     */
    public static PropertiesProtos.Properties.Builder setChildPropsWithStroke(FillProtos.Fill.Builder fl, StrokeProtos.Stroke.Builder strk, ShapeGeometryProtos.ShapeGeometry.Builder shpGmy, TransformProtos.Transform.Builder trsfrm){
        PropertiesProtos.Properties.Builder prps = PropertiesProtos.Properties.newBuilder();
        prps.setFill(fl);
        prps.setGeom(shpGmy);
        prps.setStroke(strk);
        prps.setTransform(trsfrm);

        return prps;
    }

    //Text Body
    public static TextBodyProtos.TextBody.Builder setTextBodyAtt(ParagraphProtos.Paragraph.Builder paras[], TextBoxPropsProtos.TextBoxProps.Builder tbprps){
        // Paragraphs are appended in array order. The text box props are optional and are skipped
        // when null.
        TextBodyProtos.TextBody.Builder textBody = TextBodyProtos.TextBody.newBuilder();
        for(int i=0;i<paras.length; i++){
            textBody.addParas(paras[i]);
        }

        if(tbprps != null){
            textBody.setProps(tbprps);
        }

        return textBody;
    }

//Same as setTextBodyAtt, but the text box insets are set to 0f

    public static TextBodyProtos.TextBody.Builder setTextBodyAttWithMargin(ParagraphProtos.Paragraph.Builder paras[], TextBoxPropsProtos.TextBoxProps.Builder tbprps){
        TextBodyProtos.TextBody.Builder textBody = TextBodyProtos.TextBody.newBuilder();
        for(int i=0;i<paras.length; i++){
            textBody.addParas(paras[i]);
        }
        // Builds a zero margin on all four sides. It is used only when text box props are given.
        MarginProtos.Margin.Builder margin = MarginProtos.Margin.newBuilder();
        margin.setBottom(0f);
        margin.setTop(0f);
        margin.setRight(0f);
        margin.setLeft(0f);

        if(tbprps != null){
            // The inset is written into the caller's own tbprps builder, so that builder keeps the
            // zero inset afterwards. It is set before setProps so that the props attached to the
            // text body include it. With a null tbprps the margin is discarded and the text body
            // gets no props.
            tbprps.setInset(margin);
            textBody.setProps(tbprps);
        }

        return textBody;
    }

    /**
     * Portions are added in array order, and a style is always set.
     */
    public static ParagraphProtos.Paragraph.Builder setAParas(PortionProtos.Portion.Builder portions[], ParaStyleProtos.ParaStyle.Builder style){
        ParagraphProtos.Paragraph.Builder paras = ParagraphProtos.Paragraph.newBuilder();
        for(int i=0; i<portions.length; i++){
            paras.addPortions(portions[i]);
        }
        paras.setStyle(style);

        return paras;
    }

    /**
     * Vertical alignment and wrap are both written; setTextBodyAtt or setTextBodyAttWithMargin
     * then attaches this to a text body.
     */
    public static TextBoxPropsProtos.TextBoxProps.Builder setTextBoxProps(VerticalAlignTypeProtos.VerticalAlignType vAT, TextBoxPropsProtos.TextBoxProps.TextWrap wrap){
        TextBoxPropsProtos.TextBoxProps.Builder tbprps = TextBoxPropsProtos.TextBoxProps.newBuilder();
        tbprps.setValign(vAT);
        tbprps.setWrap(wrap);

        return tbprps;
    }

    /**
     * Builds the check part that setPortionProps and setPortionPropsWithFill both require.
     */
    public static PortionPropsProtos.PortionProps.ReviewCheck.Builder setReviewCheck(String lang, PortionPropsProtos.PortionProps.ReviewCheck.ReviewState state){
        PortionPropsProtos.PortionProps.ReviewCheck.Builder chk = PortionPropsProtos.PortionProps.ReviewCheck.newBuilder();
        chk.setLang(lang);
        chk.setState(state);

        return chk;
    }

    /**
     * The size is a boxed Float that is unboxed into the message, so it must not be null.
     */
    public static PortionPropsProtos.PortionProps.Builder setPortionProps(PortionPropsProtos.PortionProps.ReviewCheck.Builder chk, Float size){
        PortionPropsProtos.PortionProps.Builder pprops = PortionPropsProtos.PortionProps.newBuilder();
        pprops.setChk(chk);
        pprops.setSize(size);

        return pprops;
    }

    /**
     * Does the same as setPortionProps and also sets the given fill; size must likewise be
     * non-null.
     */
    public static PortionPropsProtos.PortionProps.Builder setPortionPropsWithFill(PortionPropsProtos.PortionProps.ReviewCheck.Builder chk, FillProtos.Fill.Builder fl, Float size){
        PortionPropsProtos.PortionProps.Builder pprops = PortionPropsProtos.PortionProps.newBuilder();
        pprops.setChk(chk);
        pprops.setFill(fl);
        pprops.setSize(size);

        return pprops;
    }

    public static ParaStyleProtos.ParaStyle.Builder setParaStyle(HorizontalAlignTypeProtos.HorizontalAlignType halign){
        ParaStyleProtos.ParaStyle.Builder style = ParaStyleProtos.ParaStyle.newBuilder();
        style.setHalign(halign);

        return style;
    }

    /**
     * Builds a portion with t and props only; setAPortionWithField adds a text field on top of
     * these.
     */
    public static PortionProtos.Portion.Builder setAPortion(String t, PortionPropsProtos.PortionProps.Builder props){
        PortionProtos.Portion.Builder portion = PortionProtos.Portion.newBuilder();
        portion.setT(t);
        portion.setProps(props);

        return portion;
    }

    /**
     * Sets the same two parts as setNvOPropsIS. The text-box drawing props passed in come from
     * setNonVisualShapeDrawingProps or setNonVisualShapeDrawingPropsTB.
     */
    public static NonVisualShapePropsProtos.NonVisualShapeProps.Builder setNvOPropsTB(NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdp, NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvODProps){
        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvsp = NonVisualShapePropsProtos.NonVisualShapeProps.newBuilder();
        nvsp.setNvDProps(nvdp);
        nvsp.setNvODProps(nvODProps);

        return nvsp;
    }

//Takes params Shape with Text
    public static ShapeProtos.Shape.Builder setShpAttTB(EditorCompatibleProtos.EditorCompatible.Builder edit, PropertiesProtos.Properties.Builder prps, NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvsp, TextBodyProtos.TextBody.Builder textBody){
        // Builds a text shape. Properties, non-visual props and the text body are always set,
        // while the editor-compatibility part is optional.
        ShapeProtos.Shape.Builder shp = ShapeProtos.Shape.newBuilder();
        if(edit != null){ //when given
            shp.setEdit(edit);
        }
        shp.setProps(prps);
        shp.setNvOProps(nvsp);
        shp.setTextBody(textBody);

        return shp;
    }

    /**
     * htmlbox is unboxed, so a null Boolean cannot be passed.
     */
    public static EditorCompatibleProtos.EditorCompatible.Builder setEditAtt(Boolean htmlbox){
        EditorCompatibleProtos.EditorCompatible.Builder edit = EditorCompatibleProtos.EditorCompatible.newBuilder();
        edit.setHtmlbox(htmlbox);

        return edit;
  }


    /**
     * Sets the text box flag from the argument, without any locks, unlike
     * setNonVisualShapeDrawingPropsTB.
     */
    public static NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder setNonVisualShapeDrawingProps(Boolean textbox){
        NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvODProps = NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.newBuilder();
        nvODProps.setTextbox(textbox);

        return nvODProps;
    }

    /**
     * Sets the text box flag together with locks, for example those built by
     * setInnerTextShapeLocksAtt.
     */
    public static NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder setNonVisualShapeDrawingPropsTB(Boolean textbox, LocksProtos.Locks.Builder locks){
        NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvODProps = NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.newBuilder();
        nvODProps.setTextbox(textbox);
        nvODProps.setLocks(locks);

        return nvODProps;
    }

 /**
  * Builds a plain shape with no text body or editor part; all five shape factories end with this.
  */
 public static ShapeProtos.Shape.Builder setShpAtt(PropertiesProtos.Properties.Builder prps, NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvsp){
       ShapeProtos.Shape.Builder shp = ShapeProtos.Shape.newBuilder();
       shp.setProps(prps);
       shp.setNvOProps(nvsp);

       return shp;
   }

    /**
     * The argument becomes the name, while the id field is always the literal shape. The factories
     * pass their id argument here, so it lands in the name, and every shape they build gets the
     * same id.
     */
    public static NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder setNonVisualDrawingProps(String str){
        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdp = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        nvdp.setName(str);
        nvdp.setId("shape");

        return nvdp;
    }

    /**
     * Each flag is optional, and a null argument leaves it unset, which differs from writing
     * false. For example, setLocksAtt(true, null) sets only noAspectChange.
     */
    public static LocksProtos.Locks.Builder setLocksAtt(Boolean noAspectChange, Boolean noModify){
        LocksProtos.Locks.Builder locks = LocksProtos.Locks.newBuilder();
        if(noAspectChange != null){
            locks.setNoAspectChange(noAspectChange);
        }
        if(noModify != null){
            locks.setNoModify(noModify);
        }
        return locks;
    }

    /**
     * Sets nine flags, all true; fill, stroke and effects stay unlocked.
     */
    public static LocksProtos.Locks.Builder setInnerShapeLocksAtt(){
        LocksProtos.Locks.Builder locks = LocksProtos.Locks.newBuilder();
        locks.setNoMove(true);
        locks.setNoRotation(true);
        locks.setNoResize(true);
        locks.setNoAspectChange(true);
        locks.setNoGroup(true);
        locks.setNoUnGroup(true);
        locks.setNoTextProps(true);
        locks.setNoStyle(true);
        locks.setNoTextBodyProps(true);

        return locks;
    }

    /**
     * Sets the nine inner-shape flags plus noFill, noStroke and noEffects, twelve flags in all.
     */
    public static LocksProtos.Locks.Builder setInnerTextShapeLocksAtt(){
        LocksProtos.Locks.Builder locks = LocksProtos.Locks.newBuilder();
        locks.setNoMove(true);
        locks.setNoRotation(true);
        locks.setNoResize(true);
        locks.setNoAspectChange(true);
        locks.setNoGroup(true);
        locks.setNoUnGroup(true);
        locks.setNoTextProps(true);
        locks.setNoStyle(true);
        locks.setNoFill(true);
        locks.setNoStroke(true);
        locks.setNoEffects(true);
        locks.setNoTextBodyProps(true);

        return locks;
    }

    /**
     * These parent-level locks stop grouping, ungrouping, fill, stroke and text-prop changes, but
     * they leave move, resize and rotation free.
     */
    public static LocksProtos.Locks.Builder setParentShapeLocksAtt(boolean noAspectChange){
        LocksProtos.Locks.Builder locks = LocksProtos.Locks.newBuilder();

        // When the argument is false, the flag is left unset rather than written as false.
        if(noAspectChange){
        locks.setNoAspectChange(true);
        }
        locks.setNoGroup(true);
        locks.setNoUnGroup(true);
        locks.setNoFill(true);
        locks.setNoStroke(true);
        locks.setNoTextProps(true);

        return locks;
    }

     /**
      * Builds group drawing props with the caller's locks and always flags them as a smart
      * element.
      */
     public static NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps.Builder setNonVisualShapeDrawingPropsAR(LocksProtos.Locks.Builder locks){
       NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps.Builder nvodprpsg = NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps.newBuilder();

       nvodprpsg.setLocks(locks);
       nvodprpsg.setIsSmartElement(true);

       return nvodprpsg;
   }

     /**
      * Sets both non-visual parts of a group. setNonVisualGroupShapeProps, by contrast, omits the
      * group drawing props and so carries neither locks nor the smart-element flag.
      */
     public static NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder setNonVisualGroupShapePropsAR(NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdprpsg, NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps.Builder nvodprpsg){
         NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvoprpsg = NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.newBuilder();
         nvoprpsg.setNvDProps(nvdprpsg);
         nvoprpsg.setNvODProps(nvodprpsg);

         return nvoprpsg;
     }


     public static NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder setNonVisualGroupShapeProps(NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdprpsg){
         NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvoprpsg = NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.newBuilder();
         nvoprpsg.setNvDProps(nvdprpsg);

         return nvoprpsg;
     }

    /**
     * Sets only the drawing props, with no locks or text-box flag.
     */
    public static NonVisualShapePropsProtos.NonVisualShapeProps.Builder setNvOProps(NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdp){
        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvsp = NonVisualShapePropsProtos.NonVisualShapeProps.newBuilder();
        nvsp.setNvDProps(nvdp);

        return nvsp;
    }

    /**
     * Attaches the shape payload to the shape object; the factories call this last, after the node
     * type is set.
     */
    public static void setPropsAtt(ShapeObjectProtos.ShapeObject.Builder shpObj, ShapeProtos.Shape.Builder shp){
        shpObj.setShape(shp);
    }

    /**
     * Builds properties with only a transform, with no fill, geometry or animation.
     */
    public static PropertiesProtos.Properties.Builder setProperties(TransformProtos.Transform.Builder trsfrm){
        PropertiesProtos.Properties.Builder prps = PropertiesProtos.Properties.newBuilder();
        prps.setTransform(trsfrm);

        return prps;
    }

    /**
     * Collects every animation order, in array order, into one AnimateThyself on the properties.
     * Nothing else on it is set, so its type, duration and start stay unset.
     */
    public static PropertiesProtos.Properties.Builder setProperties(TransformProtos.Transform.Builder trsfrm, AnimateThyselfProtos.AnimateThyself.AnimationOrder.Builder animOrders[]){
        PropertiesProtos.Properties.Builder prps = PropertiesProtos.Properties.newBuilder();
        AnimateThyselfProtos.AnimateThyself.Builder animate = AnimateThyselfProtos.AnimateThyself.newBuilder();

        prps.setTransform(trsfrm);
        for(int i=0; i<animOrders.length; i++){
            animate.addAnimOrder(animOrders[i]);
        }

        prps.setAnimateThyself(animate);

        return prps;
    }

    /**
     * Does the same as the overload above and also sets the animation duration.
     */
    public static PropertiesProtos.Properties.Builder setProperties(TransformProtos.Transform.Builder trsfrm, AnimateThyselfProtos.AnimateThyself.AnimationOrder.Builder animOrders[], float duration){
        PropertiesProtos.Properties.Builder prps = PropertiesProtos.Properties.newBuilder();
        AnimateThyselfProtos.AnimateThyself.Builder animate = AnimateThyselfProtos.AnimateThyself.newBuilder();

        prps.setTransform(trsfrm);
        for(int i=0; i<animOrders.length; i++){
            animate.addAnimOrder(animOrders[i]);
        }
        // The duration is always written, even when 0, unlike getAnimateThyself, which skips a
        // zero duration.
        animate.setDuration(duration);

        prps.setAnimateThyself(animate);

        return prps;
    }


    /**
     * Builds a group shape with its non-visual props, its properties and its children appended in
     * array order. An empty array gives a group with no children.
     */
    public static ShapeObjectProtos.ShapeObject.GroupShape.Builder setGroupShapeAtt(NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvoprpsg, PropertiesProtos.Properties.Builder prps, ShapeObjectProtos.ShapeObject.Builder shapess[]){
        ShapeObjectProtos.ShapeObject.GroupShape.Builder grpShp = ShapeObjectProtos.ShapeObject.GroupShape.newBuilder();

        grpShp.setNvOProps(nvoprpsg);
        grpShp.setProps(prps);
        for(int i=0; i<shapess.length; i++){
            grpShp.addShapes(shapess[i]);
        }
        return grpShp;
    }

    /**
     * Takes the same steps as setGroupShapeAtt: it sets the non-visual props and properties, then
     * appends the children in array order.
     */
    public static ShapeObjectProtos.ShapeObject.GroupShape.Builder setGroupShapeAttA(NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvoprpsg, PropertiesProtos.Properties.Builder prps, ShapeObjectProtos.ShapeObject.Builder shapess[], String shapeIds[]){
    ShapeObjectProtos.ShapeObject.GroupShape.Builder grpShp = ShapeObjectProtos.ShapeObject.GroupShape.newBuilder();

    grpShp.setNvOProps(nvoprpsg);
    grpShp.setProps(prps);
    for(int i=0; i<shapess.length; i++){
        grpShp.addShapes(shapess[i]);

    }
    return grpShp;
}

    /**
     * Takes the same steps as setGroupShapeAtt, appending the children in array order after the
     * props.
     */
    public static ShapeObjectProtos.ShapeObject.GroupShape.Builder setGroupShapeAttGG(NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvoprpsg, PropertiesProtos.Properties.Builder prps, ShapeObjectProtos.ShapeObject.Builder shapess[], String shapeIds[],String textId){
        ShapeObjectProtos.ShapeObject.GroupShape.Builder grpShp = ShapeObjectProtos.ShapeObject.GroupShape.newBuilder();
        grpShp.setNvOProps(nvoprpsg);
        grpShp.setProps(prps);
        for(int i=0; i<shapess.length; i++){
            grpShp.addShapes(shapess[i]);

        }
        return grpShp;
    }


    /**
     * Builds a group-level self-animation of type GROUPSHAPE, with a wipe transition from the left
     * and a duration fixed at 1. Start and id come from the caller.
     */
    public static AnimateThyselfProtos.AnimateThyself.Builder getGroupShapeMFAnimate(Fields.AnimationField.AnimationStart start, String animId){

        AnimateThyselfProtos.AnimateThyself.Builder animate = AnimateThyselfProtos.AnimateThyself.newBuilder();
        animate.setType(AnimateThyselfProtos.AnimateThyself.AnimateThyselfType.GROUPSHAPE);

        AnimateThyselfProtos.AnimateThyself.GroupShapeCycle.Builder groupShape = AnimateThyselfProtos.AnimateThyself.GroupShapeCycle.newBuilder();

        DisplayAnimationProtos.DisplayAnimation.Builder anim = DisplayAnimationProtos.DisplayAnimation.newBuilder();
        anim.setType(Fields.AnimationField.TransitionType.WIPE);
        anim.setWipe(Fields.AnimationField.Direction.LEFT);

        groupShape.setAnim(anim);

        animate.setGroupshape(groupShape);
        animate.setDuration(1f);
        animate.setStart(start);
        animate.setId(animId);

        return animate;
    }

    /**
     * Takes the same steps as setGroupShapeAtt, appending the children in array order.
     */
    public static GroupShape.Builder setGroupShapeAttMF(NonVisualGroupShapeProps.Builder nvoprpsg, Properties.Builder prps, ShapeObject.Builder[] shapess, String[] shapeIds) {
        GroupShape.Builder grpShp = GroupShape.newBuilder();
        grpShp.setNvOProps(nvoprpsg);
        grpShp.setProps(prps);
        for (int i = 0; i < shapess.length; i++) {
            grpShp.addShapes(shapess[i]);
        }
        return grpShp;
    }

    /**
     * Puts a group payload on the shape object; the node type is set separately with
     * setShapeNodeType.
     */
    public static void setShapeObject(ShapeObject.Builder shapeObj, GroupShape.Builder grpShp) {
        shapeObj.setGroupshape(grpShp);
    }

    /**
     * Builds a preset with only its type. Modifier values and smart modifiers are added afterwards
     * with setModifier and setSmartModifier.
     */
    public static Preset.Builder getSmartShape(GeometryField.PresetShapeGeometry shapeType) {
        Preset.Builder preset = Preset.newBuilder();
        preset.setType(shapeType);
        return preset;
    }

    /**
     * Appends each value, in order, to the preset's modifier list. A second call adds its values
     * after the first set instead of replacing them.
     */
    public static void setModifier(Preset.Builder shape, float[] modifiers) {
        for (int i = 0; i < modifiers.length; i++) {
            shape.addModifiers(modifiers[i]);
        }
    }

    /**
     * Builds a smart modifier with an index and a self-animation but no value. modIndex is
     * unboxed, so it must not be null.
     */
    public static SmartModifier.Builder getSmartModifier(Integer modIndex, AnimateThyself.Builder selfAnimate) {
        SmartModifier.Builder smartModifier = SmartModifier.newBuilder();
        smartModifier.setModiferIndex(modIndex);
        smartModifier.setSelfAnimate(selfAnimate);
        return smartModifier;
    }

    /**
     * Marks the value as NUMBER with the given number type but stores no number; the overload
     * below also stores the value.
     */
    public static SmartModifier.Builder getSmartModifierT(Integer modIndex, NumberValueType type, AnimateThyself.Builder selfAnimate) {
        SmartModifier.Builder smartModifier = SmartModifier.newBuilder();
        smartModifier.setModiferIndex(modIndex);
        SmartModifier.SmartModifierValue.Builder smartModifierValue = SmartModifier.SmartModifierValue.newBuilder();
        smartModifierValue.setType(ModifierValueType.NUMBER);
        NumberValue.Builder numberValue = NumberValue.newBuilder();
        numberValue.setType(type);
        smartModifierValue.setNumber(numberValue);
        smartModifier.setSelfAnimate(selfAnimate);
        smartModifier.setValue(smartModifierValue);
        return smartModifier;
    }

    /**
     * Does the same as the overload above and also stores the numeric value, which is unboxed and
     * so must not be null.
     */
    public static SmartModifier.Builder getSmartModifierT(Integer modIndex, NumberValueType type, Float value, AnimateThyself.Builder selfAnimate) {
        SmartModifier.Builder smartModifier = SmartModifier.newBuilder();
        smartModifier.setModiferIndex(modIndex);
        SmartModifier.SmartModifierValue.Builder smartModifierValue = SmartModifier.SmartModifierValue.newBuilder();
        smartModifierValue.setType(ModifierValueType.NUMBER);
        NumberValue.Builder numberValue = NumberValue.newBuilder();
        numberValue.setType(type);
        numberValue.setValue(value);
        smartModifierValue.setNumber(numberValue);
        smartModifier.setSelfAnimate(selfAnimate);
        smartModifier.setValue(smartModifierValue);
        return smartModifier;
    }

    /**
     * Appends every smart modifier in array order, adding to any that are already on the preset.
     */
    public static void setSmartModifier(Preset.Builder shape, SmartModifier.Builder[] smartModifier) {
        for (int i = 0; i < smartModifier.length; i++) {
            shape.addSmartModifiers(smartModifier[i]);
        }
    }

    /**
     * Values are appended in order, and a null duration leaves the duration unset.
     */
    public static ModifierCycle.Builder setModifierCycle(float[] values, Float duration) {
        ModifierCycle.Builder modifierCycle = ModifierCycle.newBuilder();
        for (int i = 0; i < values.length; i++) {
            modifierCycle.addValues(values[i]);
        }
        if (duration != null) {
            modifierCycle.setDuration(duration);
        }
        return modifierCycle;
    }

    /**
     * Returns null, not an empty builder, when id is null. setAnimationTrigger accepts that null
     * and then omits the click. For example, setAnimationTrigger(null, setAnimationClick(null))
     * gives a trigger with start CLICK and no click part.
     */
    public static AnimationClick.Builder setAnimationClick(String id) {
        AnimationClick.Builder animationClick = AnimationClick.newBuilder();
        if (id != null) {
            animationClick.setId(id);
        } else {
            return null;
        }
        return animationClick;
    }

    /**
     * Builds shape drawing props with locks only and no text-box flag; the five shape factories
     * use it with inner-shape locks.
     */
    public static NonVisualShapeDrawingProps.Builder setNonVisualShapeDrawingPropsIS(Locks.Builder locks) {
        NonVisualShapeDrawingProps.Builder nvodprps = NonVisualShapeDrawingProps.newBuilder();
        nvodprps.setLocks(locks);
        return nvodprps;
    }

    /**
     * Sets both the drawing props and the lock-bearing shape drawing props.
     */
    public static NonVisualShapeProps.Builder setNvOPropsIS(NonVisualDrawingProps.Builder nvdp, NonVisualShapeDrawingProps.Builder nvODProps) {
        NonVisualShapeProps.Builder nvsp = NonVisualShapeProps.newBuilder();
        nvsp.setNvDProps(nvdp);
        nvsp.setNvODProps(nvODProps);
        return nvsp;
    }

    /**
     * A null start defaults to CLICK, and a null click part is skipped.
     */
    public static AnimationTrigger.Builder setAnimationTrigger(AnimationStart start, AnimationTrigger.AnimationClick.Builder click) {
        AnimationTrigger.Builder animationTrigger = AnimationTrigger.newBuilder();
        if (start != null) {
            animationTrigger.setStart(start);
        } else {
            animationTrigger.setStart(AnimationField.AnimationStart.CLICK);
        }
        if (click != null) {
            animationTrigger.setClick(click);
        }
        return animationTrigger;
    }

    /**
     * The type is always written, and the repeat count is set only when given.
     */
    public static AnimationRepeat.Builder setAnimationRepeat(AnimationRepeatType type, Integer repeatCount) {
        AnimationRepeat.Builder animationRepeat = AnimationRepeat.newBuilder();
        animationRepeat.setType(type);
        if (repeatCount != null) {
            animationRepeat.setRepeatCount(repeatCount);
        }
        return animationRepeat;
    }

    /**
     * Writes only the type, with no repeat count.
     */
    public static AnimationRepeat.Builder setAnimationRepeatTp(AnimationRepeatType type) {
        AnimationRepeat.Builder animationRepeat = AnimationRepeat.newBuilder();
        animationRepeat.setType(type);
        return animationRepeat;
    }

    /**
     * Each part is set only when given. When both are null the method returns null rather than an
     * empty variant, and setAnimationDetail then skips it. For example, (null, 0.5f) gives a
     * variant with only a delay.
     */
    public static TextAnimationVariant.Builder setTextAnimationVariant(TextAnimationCategory type, Float delay) {
        TextAnimationVariant.Builder textAnimationVariant = TextAnimationVariant.newBuilder();
        if (type != null) {
            textAnimationVariant.setType(type);
        }
        if (delay != null) {
            textAnimationVariant.setDelay(delay);
        }
        if (type == null && delay == null) {
            return null;
        }
        return textAnimationVariant;
    }

    /**
     * Every part is optional. Passing all four as null yields an empty detail, never null.
     */
    public static AnimationDetail.Builder setAnimationDetail(Float delay, Float duration, AnimationRepeat.Builder repeat, TextAnimationVariant.Builder textVariant) {
        AnimationDetail.Builder animationDetail = AnimationDetail.newBuilder();
        if (delay != null) {
            animationDetail.setDelay(delay);
        }
        if (duration != null) {
            animationDetail.setDuration(duration);
        }
        if (repeat != null) {
            animationDetail.setRepeat(repeat);
        }
        if (textVariant != null) {
            animationDetail.setTextVariant(textVariant);
        }
        return animationDetail;
    }

    /**
     * A duration of exactly 0 is treated as absent and left unset, so 1.5 is stored but 0 is not.
     * Start and repeat are skipped when null, while type and animId are always written.
     */
    public static AnimateThyself.Builder getAnimateThyself(AnimateThyselfType type, float duration, AnimationStart start, AnimationRepeat.Builder repeat, String animId) {
        AnimateThyself.Builder animate = AnimateThyself.newBuilder();
        animate.setType(type);
        if (duration != 0) {
            animate.setDuration(duration);
        }
        if (start != null) {
            animate.setStart(start);
        }
        if (repeat != null) {
            animate.setRepeat(repeat);
        }
        animate.setId(animId);
        return animate;
    }

    /**
     * Does the same as the five-argument overload, without an id.
     */
    public static AnimateThyself.Builder getAnimateThyself(AnimateThyselfType type, float duration, AnimationStart start, AnimationRepeat.Builder repeat) {
        AnimateThyself.Builder animate = AnimateThyself.newBuilder();
        animate.setType(type);
        if (duration != 0) {
            animate.setDuration(duration);
        }
        if (start != null) {
            animate.setStart(start);
        }
        if (repeat != null) {
            animate.setRepeat(repeat);
        }
        return animate;
    }

    /**
     * Takes the same steps as setGroupShapeAtt, appending the children in array order.
     */
    public static ShapeObject.GroupShape.Builder setGroupShapeAttGS(NonVisualGroupShapeProps.Builder nvoprpsg, Properties.Builder prps, ShapeObject.Builder[] shapess) {
        GroupShape.Builder grpShp = GroupShape.newBuilder();
        grpShp.setNvOProps(nvoprpsg);
        grpShp.setProps(prps);
        for (int i = 0; i < shapess.length; i++) {
            grpShp.addShapes(shapess[i]);
        }
        return grpShp;
    }

    /**
     * Links a shape id to an animation id; the setProperties overloads gather these links into one
     * AnimateThyself.
     */
    public static AnimationOrder.Builder setAnimOrder(String shapeId, String animId) {
        AnimationOrder.Builder animOrder = AnimationOrder.newBuilder();
        animOrder.setAnimId(animId);
        animOrder.setShapeId(shapeId);
        return animOrder;
    }

    /**
     * Modifier cycles are appended in order, and start is optional. No type, duration or id is
     * set.
     */
    public static AnimateThyself.Builder setAnimateThyself(ModifierCycle.Builder[] modifiers, AnimationStart start) {
        AnimateThyself.Builder animateThyself = AnimateThyself.newBuilder();
        for (int i = 0; i < modifiers.length; i++) {
            animateThyself.addModifiers(modifiers[i]);
        }
        if (start != null) {
            animateThyself.setStart(start);
        }
        return animateThyself;
    }

    /**
     * Does the same as setAnimateThyself, with the duration always written, including 0.
     */
    public static AnimateThyself.Builder setAnimateThyselfDur(ModifierCycle.Builder[] modifiers, AnimationStart start, float duration) {
        AnimateThyself.Builder animateThyself = AnimateThyself.newBuilder();
        for (int i = 0; i < modifiers.length; i++) {
            animateThyself.addModifiers(modifiers[i]);
        }
        if (start != null) {
            animateThyself.setStart(start);
        }
        animateThyself.setDuration(duration);
        return animateThyself;
    }

    /**
     * Does the same as the three-argument setAnimateThyselfDur and also writes the animation id.
     */
    public static AnimateThyself.Builder setAnimateThyselfDur(ModifierCycle.Builder[] modifiers, AnimationStart start, float duration, String animId) {
        AnimateThyself.Builder animateThyself = AnimateThyself.newBuilder();
        for (int i = 0; i < modifiers.length; i++) {
            animateThyself.addModifiers(modifiers[i]);
        }
        if (start != null) {
            animateThyself.setStart(start);
        }
        animateThyself.setDuration(duration);
        animateThyself.setId(animId);
        return animateThyself;
    }

    /**
     * Stores a date-time value with its type and constant under the given index. No self-animation
     * is attached, unlike in the number variants.
     */
    public static SmartModifier.Builder getSmartModifierC(Integer modIndex, DateTimeModifierValueConstant type, DateTimeModifierValueType valType) {
        SmartModifier.Builder smartModifier = SmartModifier.newBuilder();
        smartModifier.setModiferIndex(modIndex);
        SmartModifier.SmartModifierValue.Builder smartModifierValue = SmartModifier.SmartModifierValue.newBuilder();
        DateTimeModifierValue.Builder dataTimeValue = DateTimeModifierValue.newBuilder();
        dataTimeValue.setType(valType);
        dataTimeValue.setConstant(type);
        smartModifierValue.setDatetime(dataTimeValue);
        smartModifier.setValue(smartModifierValue);
        return smartModifier;
    }

    /**
     * Builds a smart text of type DATETIME whose value carries a type, a constant and a time
     * variant; it is the date counterpart of setSmartText's NUMERIC text.
     */
    public static SmartText.Builder getSmartTextDC(DateTimeModifierValueConstant type, DateTimeModifierValueType valType, DateTimeModifierValue.TimeVariant timeVariant) {
        SmartText.Builder smartText = SmartText.newBuilder();
        smartText.setType(SmartTextType.DATETIME);
        DateTimeModifierValue.Builder dataTimeValue = DateTimeModifierValue.newBuilder();
        dataTimeValue.setType(valType);
        dataTimeValue.setConstant(type);
        dataTimeValue.setTimeVariant(timeVariant);
        smartText.setDatetime(dataTimeValue);
        return smartText;
    }

    /**
     * Writes all remaining bytes of is into a file named path plus fileName. The two are joined as
     * plain strings, so path needs a trailing separator: path out/ with fileName a.bin gives
     * out/a.bin. Any write error reaches the caller.
     */
    public static void saveBinaryFile(String path, String fileName, ByteArrayInputStream is) throws Exception {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            File f = new File(path);
            // Creates any missing directories of path before the file is opened.
            if (!f.exists()) {
                f.mkdirs();
            }
            fos = new FileOutputStream(new File(path + fileName));
            // For a ByteArrayInputStream, available is the count of unread bytes, so one array and
            // one read take everything left in the stream.
            int available = is.available();

            byte[] b = new byte[available];
            is.read(b, 0, available);
            fos.write(b, 0, available);
        } catch (Exception e) {
            // The exception is rethrown unchanged, and the finally block closes the file stream
            // before the exception leaves the method.
            throw e;
        } finally {
            // A close failure is logged at INFO and swallowed, so it never replaces an exception
            // already thrown from the try block.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
                }
            }
        }
    }
}
