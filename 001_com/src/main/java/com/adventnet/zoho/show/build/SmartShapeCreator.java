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

/*
 * Builder helpers that assemble shape objects and their property parts from protobuf builders.
 */
public class SmartShapeCreator {

  /**
   * Builds a preset shape of fixed size 18.786701 x 32, rotated by 90, at leftPos/topPos, with a
   * light grey custom fill of RGB 232,232,232. It differs from setPGramAttrib1 only in the fill
   * colour.
   */
  public static ShapeObjectProtos.ShapeObject.Builder setPGramAttrib(PresetProtos.Preset.Builder prst, float leftPos, float topPos, String id){

    ShapeObjectProtos.ShapeObject.Builder shapePGram= ShapeObjectProtos.ShapeObject.newBuilder();
    setShapeNodeType(shapePGram,ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

    int rgb[] = {232,232,232};
    // The rgb values are kept only because the reference is CUSTOM; setColorAtt drops them for any
    // other reference.
    ColorProtos.Color.Builder col = setColorAtt(rgb, ColorProtos.Color.ColorReference.CUSTOM);
    SolidFillProtos.SolidFill.Builder sfl = setSolidFillAtt(col);
    FillProtos.Fill.Builder fl = setFillAtt(null, sfl);

    ShapeGeometryProtos.ShapeGeometry.Builder shpGmy = setShapeGeometry(prst, Fields.GeometryField.ShapeGeometryType.PRESET);

    DimensionProtos.Dimension.Builder dmsn1 = setDimension(18.786701f, 32.0f);
    PositionProtos.Position.Builder psn1 = setPosition(leftPos, topPos);
    // No child dimension or position is set here. The 90 is boxed to a non-null Integer, so the
    // rotation is written.
    TransformProtos.Transform.Builder trsfrm1 = setTransform(null, null, dmsn1, psn1, 90);

    // Fill, geometry and transform are built into prps at this point, so they must be fully
    // populated before this call.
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
   * Same shape as setPGramAttrib, but the fill uses the A2 colour reference instead of explicit
   * RGB values.
   */
  public static ShapeObjectProtos.ShapeObject.Builder setPGramAttrib1(PresetProtos.Preset.Builder prst, float leftPos, float topPos, String id){

    ShapeObjectProtos.ShapeObject.Builder shapePGram= ShapeObjectProtos.ShapeObject.newBuilder();
    setShapeNodeType(shapePGram,ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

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
   * Rectangle variant with a fixed 50 x 120 size, no rotation and a light grey custom fill.
   * setRectAttrib1 is identical except for an A2 fill.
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
    // Passing null for rt leaves the rotation field unset rather than writing 0.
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
   * Like setRectAttrib, but 100 x 500, and the fill reference comes from the caller. A CUSTOM crf
   * gives a colour with no RGB values, since none are passed.
   */
  public static ShapeObjectProtos.ShapeObject.Builder setChartAttrib(PresetProtos.Preset.Builder prst, float leftPos, float topPos, String id, ColorProtos.Color.ColorReference crf ){

    ShapeObjectProtos.ShapeObject.Builder charAtt= ShapeObjectProtos.ShapeObject.newBuilder();
    setShapeNodeType(charAtt,ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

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
    shapeObj.setType(shapeNodeType);
  }

  public static DimensionProtos.Dimension.Builder setDimension(float width, float height){
    DimensionProtos.Dimension.Builder dmsn = DimensionProtos.Dimension.newBuilder();
    dmsn.setWidth(width);
    dmsn.setHeight(height);
    return dmsn;
  }

  public static PositionProtos.Position.Builder setPosition(float left, float top){
    PositionProtos.Position.Builder psn = PositionProtos.Position.newBuilder();
    psn.setLeft(left);
    psn.setTop(top);
    return psn;
  }
  /**
   * Start and end are unboxed by the setters, so a null value throws NullPointerException.
   */
  public static SmartTextProtos.SmartText.NumericSmartText.Builder setNumericSmartText(Float start, Float end){
    SmartTextProtos.SmartText.NumericSmartText.Builder numeric =SmartTextProtos.SmartText.NumericSmartText.newBuilder();
    numeric.setStart(start);
    numeric.setEnd(end);
    return numeric;
  }

  /**
   * The type is set to NUMERIC alongside the numeric payload so the two always agree.
   */
  public static SmartTextProtos.SmartText.Builder setSmartText(SmartTextProtos.SmartText.NumericSmartText.Builder numeric){
    SmartTextProtos.SmartText.Builder text = SmartTextProtos.SmartText.newBuilder();
    text.setNumeric(numeric);
    text.setType(SmartTextProtos.SmartText.SmartTextType.NUMERIC);
    return text;
  }

  public static SmartTextFieldProtos.SmartTextField.Builder setSmartTextField(SmartTextProtos.SmartText.Builder text){
    SmartTextFieldProtos.SmartTextField.Builder smart = SmartTextFieldProtos.SmartTextField.newBuilder();
    smart.setText(text);
    return smart;
  }

  /**
   * Same as the single-argument overload, but also attaches an animation, which must not be null.
   */
  public static SmartTextFieldProtos.SmartTextField.Builder setSmartTextField(SmartTextProtos.SmartText.Builder text, AnimateThyselfProtos.AnimateThyself.Builder animate){
    SmartTextFieldProtos.SmartTextField.Builder smart = SmartTextFieldProtos.SmartTextField.newBuilder();
    smart.setText(text);
    smart.setAnimate(animate);
    return smart;
  }

  public static TextFieldProtos.TextField.Builder setTextField(TextFieldProtos.TextField.FieldType type, SmartTextFieldProtos.SmartTextField.Builder smart){
    TextFieldProtos.TextField.Builder field = TextFieldProtos.TextField.newBuilder();
    field.setType(type);
    field.setSmart(smart);
    return field;
  }

  /**
   * Protobuf setters throw NullPointerException on null, so t, field and props must all be given.
   */
  public static PortionProtos.Portion.Builder setAPortionWithField(String t, TextFieldProtos.TextField.Builder field, PortionPropsProtos.PortionProps.Builder props){
    PortionProtos.Portion.Builder portion = PortionProtos.Portion.newBuilder();
    portion.setT(t);
    portion.setField(field);
    portion.setProps(props);
    return portion;
  }

  /**
   * chDim, chPos and rt are optional and skipped when null, but dmsn and psn are required. Each
   * builder is built when it is set, so later edits to the passed builders do not reach this
   * transform.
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

  public static TweakProtos.Tweak.Builder setATweak(TweakProtos.Tweak.TweakMode mode, float value){
    TweakProtos.Tweak.Builder tweak = TweakProtos.Tweak.newBuilder();
    tweak.setMode(mode);
    tweak.setValue(value);
    return tweak;
  }

  /**
   * Every tweak goes into the HSL luminance list in array order, and no other HSL entries are
   * produced. An empty array still sets an empty HSL block, and a null array throws.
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

  /**
   * RGB components are copied only when crf is CUSTOM; for any other reference rgb is ignored. crf
   * must not be null, because equals is called on it. The array length is not checked, so
   * {232,232,232} yields three entries.
   */
  public static ColorProtos.Color.Builder setColorAtt(int[] rgb,ColorProtos.Color.ColorReference crf){
    ColorProtos.Color.Builder col = ColorProtos.Color.newBuilder();
    if(rgb != null && crf.equals(ColorProtos.Color.ColorReference.CUSTOM)){
      for(int i = 0 ; i < rgb.length ; i++) {
        col.addRgb(rgb[i]);
      }
    }
    col.setType(crf);
    return col;
  }
  /**
   * Unlike setColorAtt, this copies rgb whatever the reference type, and tweaks is required.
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
  public static SolidFillProtos.SolidFill.Builder setSolidFillAtt(ColorProtos.Color.Builder col){
    SolidFillProtos.SolidFill.Builder sfl = SolidFillProtos.SolidFill.newBuilder();
    sfl.setColor(col);
    return sfl;
  }

  /**
   * fl and srkTp must not be null. The width is written as given, including 0.
   */
  public static StrokeProtos.Stroke.Builder setStrokeAtt(FillProtos.Fill.Builder fl, Fields.StrokeField.StrokeType srkTp, float width){
    StrokeProtos.Stroke.Builder strk = StrokeProtos.Stroke.newBuilder();
    strk.setFill(fl);
    strk.setType(srkTp);
    strk.setWidth(width);
    return strk;
  }

  /**
   * A null type defaults to SOLID. A null sfl leaves the solid part unset, so the fill then has a
   * type but no colour.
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

  public static ShapeGeometryProtos.ShapeGeometry.Builder setShapeGeometry(PresetProtos.Preset.Builder prst,Fields.GeometryField.ShapeGeometryType shGmTp ){
    ShapeGeometryProtos.ShapeGeometry.Builder shpGmy = ShapeGeometryProtos.ShapeGeometry.newBuilder();
    shpGmy.setPreset(prst);
    shpGmy.setType(shGmTp);
    return shpGmy;
  }

  /**
   * All three parts are required, and each builder is built here, so finish them before calling.
   */
  public static PropertiesProtos.Properties.Builder setChildProps(FillProtos.Fill.Builder fl, ShapeGeometryProtos.ShapeGeometry.Builder shpGmy, TransformProtos.Transform.Builder trsfrm){
    PropertiesProtos.Properties.Builder prps = PropertiesProtos.Properties.newBuilder();
    prps.setFill(fl);
    prps.setGeom(shpGmy);
    prps.setTransform(trsfrm);
    return prps;
  }
}
